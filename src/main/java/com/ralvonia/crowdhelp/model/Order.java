package com.ralvonia.crowdhelp.model;

/**
 * The order part of a history entry. OrderHistory.toString() prints it and OrderSummaryFragment reads
 * it back with Gson, so toString keeps the {field='value'} form.
 */
public class Order {

    private String orderId;
    private String amount;
    private String createdAt;
    private String orderStatus;
    private String orderType;
    private String walletTxnAmount;

    @Override
    public String toString() {
        return "{" +
                "orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", walletTxnAmount='" + walletTxnAmount + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getWalletTxnAmount() {
        return walletTxnAmount;
    }
}
