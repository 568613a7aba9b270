package com.ralvonia.crowdhelp.model;

/**
 * Asks for the referrer registered under refMobile; the answer carries the referrer's name.
 */
public class ReferralDetailModel {

    private String refMobile;
    private String refName;

    public ReferralDetailModel(String refMobile) {
        this.refMobile = refMobile;
    }

    @Override
    public String toString() {
        return "ReferralDetailModel{" +
                "refMobile='" + refMobile + '\'' +
                ", refName='" + refName + '\'' +
                '}';
    }

    public String getRefMobile() {
        return refMobile;
    }

    public String getRefName() {
        return refName;
    }
}
