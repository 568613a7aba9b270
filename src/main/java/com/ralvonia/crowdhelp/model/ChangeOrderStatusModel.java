/*
 * Both fields are fixed by the constructor and no setter exists, so each status change needs a new
 * object. Only orderStatus can be read back.
 */
package com.ralvonia.crowdhelp.model;

/**
 * An order id and the status it is set to.
 */
public class ChangeOrderStatusModel {

    private String orderId;
    private String orderStatus;

    public ChangeOrderStatusModel(String orderId, String orderStatus) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        return "ChangeOrderStatusModel{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
