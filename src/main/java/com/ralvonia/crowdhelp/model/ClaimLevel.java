/*
 * Wraps a single claimLevel string. There is no constructor, so the value stays null until
 * setClaimLevel is called.
 */
package com.ralvonia.crowdhelp.model;

public class ClaimLevel {

    private String claimLevel;

    @Override
    public String toString() {
        return "ClaimLevel{" +
                "claimLevel='" + claimLevel + '\'' +
                '}';
    }

    public String getClaimLevel() {
        return claimLevel;
    }

    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }
}
