/*
 * Holds one int referral level, set in the constructor and left with package visibility.
 */
package com.ralvonia.crowdhelp.model;

public class ReferralLevelModel {

    int refLevel;

    public ReferralLevelModel(int refLevel) {
        this.refLevel = refLevel;
    }
}
