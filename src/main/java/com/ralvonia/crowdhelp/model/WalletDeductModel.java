/*
 * Pairs an order id with a deduction amount, both strings set through setters. There is no
 * constructor, so either value stays null until it is set.
 */
package com.ralvonia.crowdhelp.model;

public class WalletDeductModel {

    private String orderId;
    /**
     * The amount is text, so its format is whatever the caller passes in.
     */
    private String deductAmount;

    @Override
    public String toString() {
        return "WalletDeductModel{" +
                "orderId='" + orderId + '\'' +
                ", deductAmount='" + deductAmount + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(String deductAmount) {
        this.deductAmount = deductAmount;
    }
}
