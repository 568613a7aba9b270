/*
 * Four request strings, each set through its own setter and never read back by a getter. Nothing
 * checks whether every setter was called, so an unset field stays null. amount and mobileNo are
 * kept as the text given, with no numeric check.
 */
package com.ralvonia.crowdhelp.model;

/**
 * Asks the operator to recharge mobileNo (or a DTH customer id) with amount for an order.
 */
public class RechargeRequestModel {

    private String mobileNo;
    private String amount;
    private String operatorCode;
    private String orderId;

    @Override
    public String toString() {
        return "RechargeRequestModel{" +
                "mobileNo='" + mobileNo + '\'' +
                ", amount='" + amount + '\'' +
                ", operatorCode='" + operatorCode + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
