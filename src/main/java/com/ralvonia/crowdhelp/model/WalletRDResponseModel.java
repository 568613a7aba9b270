package com.ralvonia.crowdhelp.model;

/**
 * The answer to a wallet deduction: its status, "Success" when the amount was taken.
 */
public class WalletRDResponseModel {

    private String status;

    @Override
    public String toString() {
        return "WalletRDResponseModel{" +
                "status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }
}
