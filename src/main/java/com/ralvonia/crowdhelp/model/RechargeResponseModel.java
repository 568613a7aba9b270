/*
 * Both values are only read here. rcStatus stays a string, so callers must compare it as text, for
 * example "1", not the number 1.
 */
package com.ralvonia.crowdhelp.model;

/**
 * The operator's answer: rcStatus "1" success, "2" pending, "3" failed, and a message.
 */
public class RechargeResponseModel {

    private String rcStatus;
    private String message;

    @Override
    public String toString() {
        return "RechargeResponseModel{" +
                "rcStatus='" + rcStatus + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public String getRcStatus() {
        return rcStatus;
    }

    public String getMessage() {
        return message;
    }
}
