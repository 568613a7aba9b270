/*
 * A single flat holder of nineteen fields serves both directions. The app fills the name, contact,
 * password, referral and address fields and userUniqueId through setters. userId, token, tokenId,
 * the two profile picture fields, kycStatus, planStatus and bankData have getters only, so they
 * are read from what was filled in from outside. A field that was never filled is null, or false
 * for the two flags.
 */
package com.ralvonia.crowdhelp.model;

/**
 * The user's account and profile as the server sends it after sign-up, sign-in and profile calls, and
 * as the app sends it for sign-up and profile update. kycStatus and bankData are flags.
 */
public class UserInfoModel {

    private String name;
    private String mobile;
    private String email;
    private String password;
    private String refMobile;
    private String refName;
    private String dob;
    private String pin;
    private String city_village;
    private String state;
    /**
     * userId and userUniqueId are separate values: the app can set userUniqueId, but it can only
     * read userId.
     */
    private String userId;
    private String userUniqueId;
    /**
     * token and tokenId are distinct, read-only values with no link between them in this class;
     * sign-in code reads them, and this object never produces them.
     */
    private String token;
    private String tokenId;
    private String profilePicName;
    private String profilePicId;
    /**
     * kycStatus and bankData are primitives, not Boolean, so they can never be null; a missing
     * value and an explicit false read the same.
     */
    private boolean kycStatus;
    /**
     * Text rather than a flag, so it can hold more than two states; the shown code also stores
     * "pending" as a plan status.
     */
    private String planStatus;
    private boolean bankData;

    @Override
    public String toString() {
        // Prints all nineteen fields in declaration order, password and token included.
        return "UserInfoModel{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", refMobile='" + refMobile + '\'' +
                ", refName='" + refName + '\'' +
                ", dob='" + dob + '\'' +
                ", pin='" + pin + '\'' +
                ", city_village='" + city_village + '\'' +
                ", state='" + state + '\'' +
                ", userId='" + userId + '\'' +
                ", userUniqueId='" + userUniqueId + '\'' +
                ", token='" + token + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", profilePicName='" + profilePicName + '\'' +
                ", profilePicId='" + profilePicId + '\'' +
                ", kycStatus=" + kycStatus +
                ", planStatus='" + planStatus + '\'' +
                ", bankData=" + bankData +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRefMobile() {
        return refMobile;
    }

    public void setRefMobile(String refMobile) {
        this.refMobile = refMobile;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCity_village() {
        return city_village;
    }

    public void setCity_village(String city_village) {
        this.city_village = city_village;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The one server-side identifier that also has a setter; it is both read and written by the
     * app.
     */
    public String getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public String getToken() {
        return token;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getProfilePicName() {
        return profilePicName;
    }

    public String getProfilePicId() {
        return profilePicId;
    }

    public boolean isKycStatus() {
        return kycStatus;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public boolean isBankData() {
        return bankData;
    }
}
