/*
 * Five read-only strings, one ledger row per object, and nothing here sets them. txnDate and
 * amount stay text, so ordering or summing must parse them first; compared as strings, "100" sorts
 * before "9".
 */
package com.ralvonia.crowdhelp.model;

/**
 * One wallet ledger entry: date, order, order type, amount and commission type.
 */
public class WalletHistoryModel {

    private String txnDate;
    private String orderId;
    private String orderType;
    private String amount;
    private String commType;

    @Override
    public String toString() {
        return "WalletHistoryModel{" +
                "txnDate='" + txnDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", amount='" + amount + '\'' +
                ", commType='" + commType + '\'' +
                '}';
    }

    public String getTxnDate() {
        return txnDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCommType() {
        return commType;
    }
}
