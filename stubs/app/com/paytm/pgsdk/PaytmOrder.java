// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), a billing service that is not rebuilt here:
// see TransactionManager.
package com.paytm.pgsdk;

/**
 * The order a payment is asked for.
 */
public class PaytmOrder {

    final String orderId;
    final String mid;
    final String txnToken;
    final String amount;
    final String callbackUrl;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.mid = mid;
        this.txnToken = txnToken;
        this.amount = amount;
        this.callbackUrl = callbackUrl;
    }
}
