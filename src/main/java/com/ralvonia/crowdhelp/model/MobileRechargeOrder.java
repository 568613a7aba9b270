/*
 * A request holder that is filled one field at a time: each of the five fields has a setter and
 * none has a getter. In the shown code only toString reads the values back, and a field whose
 * setter is never called stays null.
 */
package com.ralvonia.crowdhelp.model;

/**
 * What the app asks a new order for: its type (Mobile, DTH, Wallet, Withdraw), the operator, circle,
 * number and amount.
 */
public class MobileRechargeOrder {

    private String orderType;
    private String operatorName;
    private String circleName;
    private String mobileNo;
    /**
     * Kept as text, so nothing here parses it or checks its range; "0", "" or "abc" are stored
     * unchanged.
     */
    private String amount;

    @Override
    public String toString() {
        return "MobileRechargeOrder{" +
                "orderType='" + orderType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", circleName='" + circleName + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
