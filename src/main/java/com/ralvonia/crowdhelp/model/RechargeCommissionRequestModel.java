/*
 * Carries one order id. There is no constructor, so orderId stays null until setOrderId is called,
 * and toString prints the id quoted.
 */
package com.ralvonia.crowdhelp.model;

public class RechargeCommissionRequestModel {

    private String orderId;

    @Override
    public String toString() {
        return "RechargeStatusRequestModel{" +
                "orderId='" + orderId + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
