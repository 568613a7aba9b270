/*
 * One team row holding a level, a user count, plan income, service income and earning, all as
 * strings. MyTeamsModel keeps a list of these next to its totals.
 */
package com.ralvonia.crowdhelp.model;

import com.google.gson.annotations.SerializedName;

public class MyTeamList {

    @SerializedName("level")
    private String level;
    private String userCount;
    /**
     * The income and earning values are text, so any sum or comparison needs parsing first, and
     * parsing fails if a value is not numeric.
     */
    private String planIncome;
    private String serviceIncome;
    private String earning;

    @Override
    public String toString() {
        return "MyTeamList{" +
                "level='" + level + '\'' +
                ", userCount='" + userCount + '\'' +
                ", planIncome='" + planIncome + '\'' +
                ", serviceIncome='" + serviceIncome + '\'' +
                ", earning='" + earning + '\'' +
                '}';
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getPlanIncome() {
        return planIncome;
    }

    public void setPlanIncome(String planIncome) {
        this.planIncome = planIncome;
    }

    public String getServiceIncome() {
        return serviceIncome;
    }

    public void setServiceIncome(String serviceIncome) {
        this.serviceIncome = serviceIncome;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }
}
