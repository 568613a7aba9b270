/*
 * Carries only a mobile number, set once in the constructor, with no getters.
 */
package com.ralvonia.crowdhelp.model;

public class ForgotPasswordModel {

    private String mobile;

    public ForgotPasswordModel(String mobile) {
        this.mobile = mobile;
    }
}
