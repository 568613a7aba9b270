/*
 * Holds cash and pending wallet balances plus an order id, all strings. It has the same two
 * balance fields as CashWalletModel, with orderId added.
 */
package com.ralvonia.crowdhelp.model;

public class WalletModel {

    private String cashWallet;
    private String pendingWallet;
    private String orderId;

    /**
     * Prints all three fields quoted, so a balance that was never set shows as 'null'.
     */
    @Override
    public String toString() {
        return "WalletModel{" +
                "cashWallet='" + cashWallet + '\'' +
                ", pendingWallet='" + pendingWallet + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    public String getCashWallet() {
        return cashWallet;
    }

    public void setCashWallet(String cashWallet) {
        this.cashWallet = cashWallet;
    }

    public String getPendingWallet() {
        return pendingWallet;
    }

    public void setPendingWallet(String pendingWallet) {
        this.pendingWallet = pendingWallet;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
