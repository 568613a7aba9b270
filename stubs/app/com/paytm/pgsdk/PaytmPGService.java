// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), a billing service that is not rebuilt here:
// see TransactionManager.
package com.paytm.pgsdk;

import android.content.Context;

/**
 * The SDK's service object; the stand-in keeps no log.
 */
public class PaytmPGService {

    private static final PaytmPGService SERVICE = new PaytmPGService();

    public static PaytmPGService getService() {
        return SERVICE;
    }

    public void enableLog(Context context) {
    }
}
