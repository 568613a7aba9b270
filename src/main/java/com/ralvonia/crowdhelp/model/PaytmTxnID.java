package com.ralvonia.crowdhelp.model;

/**
 * The payment gateway's transaction token for an order.
 */
public class PaytmTxnID {

    private String txnToken;

    @Override
    public String toString() {
        return "PaytmTxnID{" +
                "txnToken='" + txnToken + '\'' +
                '}';
    }

    public String getTxnToken() {
        return txnToken;
    }
}
