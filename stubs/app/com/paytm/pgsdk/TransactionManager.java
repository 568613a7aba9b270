// Stand-in for the Paytm payment SDK (com.paytm.pgsdk). The payment gateway is a billing service and
// is not rebuilt here: this plain stand-in takes no money and answers every payment unpaid
// (STATUS TXN_FAILURE) through the callback the app passed.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one payment for an order and reports its outcome to the callback, as a Bundle whose
 * "response" holds the gateway's JSON answer (ORDERID, TXNAMOUNT, STATUS, RESPMSG).
 */
public class TransactionManager {

    /**
     * The gateway's answer for an order. The stand-in's answer is always unpaid.
     */
    interface Gateway {
        String status(PaytmOrder order);
    }

    static Gateway gateway = order -> "TXN_FAILURE";

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setAppInvokeEnabled(boolean enabled) {
    }

    public void setShowPaymentUrl(String url) {
    }

    public void startTransaction(Activity activity, int requestCode) {
        String status = gateway.status(order);
        JSONObject answer = new JSONObject();
        try {
            answer.put("ORDERID", order.orderId);
            answer.put("TXNAMOUNT", order.amount);
            answer.put("STATUS", status);
            answer.put("RESPMSG", status.equals("TXN_SUCCESS") ? "Txn Success" : "Payment not made");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle response = new Bundle();
        response.putString("response", answer.toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
