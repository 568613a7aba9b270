/*
 * Wraps a list of BonusList entries. The list starts null, and toString prints it using each
 * entry's own toString.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

public class LevelClaimModel {

    private ArrayList<BonusList> bonusList = null;

    @Override
    public String toString() {
        return "LevelClaimModel{" +
                "bonusList=" + bonusList +
                '}';
    }

    public ArrayList<BonusList> getBonusList() {
        return bonusList;
    }

    public void setBonusList(ArrayList<BonusList> bonusList) {
        this.bonusList = bonusList;
    }
}
