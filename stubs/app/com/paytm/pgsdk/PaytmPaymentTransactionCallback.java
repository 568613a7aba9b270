// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), a billing service that is not rebuilt here:
// see TransactionManager.
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * How the payment's outcome reaches the app.
 */
public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void onErrorProceed(String s);

    void clientAuthenticationFailed(String s);

    void someUIErrorOccurred(String s);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
