/*
 * Holds a mobile number and a password fixed at construction, with no getters or setters.
 */
package com.ralvonia.crowdhelp.model;

public class LoginModel {

    private String mobile;
    private String password;

    public LoginModel(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
