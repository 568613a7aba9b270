/*
 * Holds per-level team rows (MyTeamList) together with overall user count, plan income, service
 * income and net earning. The totals are separate fields, not computed from the list here, so they
 * show whatever was set even if they disagree with the rows.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

public class MyTeamsModel {

    /**
     * Starts null rather than empty, so an unset list must be checked before looping over it.
     */
    private ArrayList<MyTeamList> teams = null;
    private String totalUserCount;
    private String totalPlanIncome;
    private String totalServiceIncome;
    private String netEarning;

    /**
     * The list is printed through each MyTeamList's toString, so every row's fields appear inline.
     */
    @Override
    public String toString() {
        return "MyTeamsModel{" +
                "teams=" + teams +
                ", totalUserCount='" + totalUserCount + '\'' +
                ", totalPlanIncome='" + totalPlanIncome + '\'' +
                ", totalServiceIncome='" + totalServiceIncome + '\'' +
                ", netEarning='" + netEarning + '\'' +
                '}';
    }

    public ArrayList<MyTeamList> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<MyTeamList> teams) {
        this.teams = teams;
    }

    public String getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(String totalUserCount) {
        this.totalUserCount = totalUserCount;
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

    public String getNetEarning() {
        return netEarning;
    }

    public void setNetEarning(String netEarning) {
        this.netEarning = netEarning;
    }
}
