/*
 * Wraps a list of WalletHistoryModel entries. The list starts null rather than empty.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

public class WalletHistoryList {

    /**
     * The field name starts with a capital W, so a name-based mapping expects the key
     * WalletHistory. The setter assigns the given list directly.
     */
    private ArrayList<WalletHistoryModel> WalletHistory = null;

    @Override
    public String toString() {
        return "{" +
                "WalletHistory=" + WalletHistory +
                '}';
    }

    public ArrayList<WalletHistoryModel> getWalletHistory() {
        return WalletHistory;
    }

    public void setWalletHistory(ArrayList<WalletHistoryModel> walletHistory) {
        this.WalletHistory = walletHistory;
    }
}
