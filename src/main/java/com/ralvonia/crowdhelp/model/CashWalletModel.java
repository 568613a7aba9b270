/*
 * Carries the cash and pending wallet balances as text. There is no constructor, so both fields
 * start null and stay null until their setters run.
 */
package com.ralvonia.crowdhelp.model;

public class CashWalletModel {

    private String cashWallet;
    private String pendingWallet;

    @Override
    public String toString() {
        return "CashWalletModel{" +
                "cashWallet='" + cashWallet + '\'' +
                ", pendingWallet='" + pendingWallet + '\'' +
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
}
