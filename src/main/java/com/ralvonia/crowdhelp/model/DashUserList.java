/*
 * One row of dashboard team data holding a level, a user count and an earning, all kept as
 * strings.
 */
package com.ralvonia.crowdhelp.model;

import com.google.gson.annotations.SerializedName;

public class DashUserList {

    @SerializedName("level")
    private String level;
    private String userCount;
    private String earning;

    @Override
    public String toString() {
        return "DashUserList{" +
                "level='" + level + '\'' +
                ", userCount='" + userCount + '\'' +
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

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }
}
