/*
 * Describes one recharge with opTxnId, operator, mobile number and rcStatus, all strings set
 * through setters. OrderHistory holds one of these as its recharge part.
 */
package com.ralvonia.crowdhelp.model;

public class Recharge {

    private String opTxnId;
    private String operator;
    private String mobileNo;
    private String rcStatus;

    /**
     * The class name is left out, so inside OrderHistory's output this reads as a plain brace
     * block. A null field prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "opTxnId='" + opTxnId + '\'' +
                ", operator='" + operator + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", rcStatus='" + rcStatus + '\'' +
                '}';
    }

    public String getOpTxnId() {
        return opTxnId;
    }

    public void setOpTxnId(String opTxnId) {
        this.opTxnId = opTxnId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRcStatus() {
        return rcStatus;
    }

    public void setRcStatus(String rcStatus) {
        this.rcStatus = rcStatus;
    }
}
