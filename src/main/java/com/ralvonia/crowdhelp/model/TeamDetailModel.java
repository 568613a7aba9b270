/*
 * Lists team members as UserList rows, with plan and service income totals kept as strings. The
 * totals are stored as given, not summed from the rows here, so they may differ from the per-row
 * values.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

public class TeamDetailModel {

    /**
     * Null until set, so a caller must guard before looping, and toString prints "null" for it in
     * that case.
     */
    private ArrayList<UserList> userLists = null;
    private String totalPlanIncome;
    private String totalServiceIncome;


    @Override
    public String toString() {
        return "TeamDetailModel{" +
                "userLists=" + userLists +
                ", totalPlanIncome='" + totalPlanIncome + '\'' +
                ", totalServiceIncome='" + totalServiceIncome + '\'' +
                '}';
    }

    public ArrayList<UserList> getUserLists() {
        return userLists;
    }

    public void setUserLists(ArrayList<UserList> userLists) {
        this.userLists = userLists;
    }

    public String getTotalPlanIncome() {
        return totalPlanIncome;
    }

    public void setTotalPlanIncome(String totalPlanIncome) {
        this.totalPlanIncome = totalPlanIncome;
    }

    public String getTotalServiceIncome() {
        return totalServiceIncome;
    }

    public void setTotalServiceIncome(String totalServiceIncome) {
        this.totalServiceIncome = totalServiceIncome;
    }
}
