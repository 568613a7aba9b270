/*
 * Seven request strings filled by setters, with no getters. The fields repeat the sign-up fields
 * of UserInfoModel and add otp, so a caller copies each value over one at a time. Nothing here
 * checks the OTP length or that refName belongs to refMobile, and an unset field stays null.
 */
package com.ralvonia.crowdhelp.model;

/**
 * The sign-up form together with the OTP the user typed, sent to verify a new account.
 */
public class VerifyOTPModel {

    private String refMobile;
    private String refName;
    private String name;
    private String mobile;
    private String email;
    private String password;
    /**
     * Held as text, so leading zeros, for example in "012345", are kept.
     */
    private String otp;

    @Override
    public String toString() {
        return "VerifyOTPModel{" +
                "refMobile='" + refMobile + '\'' +
                ", refName='" + refName + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }

    public void setRefMobile(String refMobile) {
        this.refMobile = refMobile;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
