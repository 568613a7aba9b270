/*
 * Wraps a list of DashUserList entries. The list starts null, not empty, so callers must check for
 * null before iterating.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

public class DashMyTeamModel {

    private ArrayList<DashUserList> teams = null;

    @Override
    public String toString() {
        return "DashMyTeamModel{" +
                "teams=" + teams +
                '}';
    }

    public ArrayList<DashUserList> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<DashUserList> teams) {
        this.teams = teams;
    }
}
