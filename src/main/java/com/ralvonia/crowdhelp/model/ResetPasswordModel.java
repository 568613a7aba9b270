/*
 * Three request strings set by setters, with no getters. After filling, only toString exposes
 * them, and it prints the OTP and the new password along with the mobile number.
 */
package com.ralvonia.crowdhelp.model;

/**
 * Mobile number, the OTP sent to it and the new password.
 */
public class ResetPasswordModel {

    private String mobile;
    private String otp;
    private String newPassword;

    @Override
    public String toString() {
        return "ResetPasswordModel{" +
                "mobile='" + mobile + '\'' +
                ", otp='" + otp + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}';
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
