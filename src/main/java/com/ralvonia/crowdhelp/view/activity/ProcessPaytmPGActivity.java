/*
 * Takes an order passed in as a parcel and pays for it. Wallet top-ups and plans go straight to
 * the Paytm payment gateway. Mobile and DTH recharges first use the user's wallet balance and send
 * only the shortfall through the gateway. The gateway result arrives either through the SDK
 * callback or through onActivityResult, and both send TXN_SUCCESS to processOrderAfterPayment,
 * which credits the wallet, stores the plan flag, or takes the pending wallet part and opens
 * ProcessRechargeActivity. The model's amount may be overwritten with the gateway share in
 * between, so mActualOrderAmount and mDeductionAmount hold what is needed to finish afterwards.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.ChangeOrderStatusModel;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.PaytmTxnID;
import com.ralvonia.crowdhelp.model.WalletDeductModel;
import com.ralvonia.crowdhelp.model.WalletModel;
import com.ralvonia.crowdhelp.model.WalletRDResponseModel;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProcessPaytmPGActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();


    /**
     * Request code passed to startTransaction. onActivityResult only parses results that come back
     * under this code.
     */
    private int ACTIVITY_REQUEST_CODE = 2;
    /**
     * The order being paid. It is shared by every step and also published on DashboardActivity's
     * static field.
     */
    private OrderDetailModel mOrderDetailModel = null;
    /**
     * Amount as received, before processRechargeWithWalletBalance may replace the model's amount
     * with the gateway share. rechargeWithWalletAndPG puts it back before the recharge.
     */
    private String mActualOrderAmount = null;
    /**
     * Whole-number part of the wallet balance kept back in the split case. Zero means no wallet
     * deduction is left to do after the gateway payment.
     */
    private int mDeductionAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_paytm_pg);

        receiveAndProcessOrderParcel();


    }

    private void receiveAndProcessOrderParcel() {
        if (getIntent().getExtras() != null) {
            // The same model object is written to DashboardActivity.orderDetailModel, so that
            // screen sees any amount change made here.
            DashboardActivity.orderDetailModel = mOrderDetailModel = getIntent().getParcelableExtra("orderInfo");
            mActualOrderAmount = mOrderDetailModel.getAmount();
        }
        // Order types are compared case-insensitively. A type other than the four listed starts no
        // request and leaves the screen open.
        if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Wallet")) {
            getPaytmTransactionToken();
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("DTH")) {
            processRechargeWithWalletBalance();
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Mobile")) {
            processRechargeWithWalletBalance();
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Plan")) {
            getPaytmTransactionToken();
        }

    }

    private void getPaytmTransactionToken() {
        // The model is sent as it stands, so in the split case the token is requested for the
        // reduced gateway amount, not the full order.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getPaytmTxnID(ApiServiceController.getHeaderInfo(this), mOrderDetailModel).enqueue(new Callback<PaytmTxnID>() {
            @Override
            public void onResponse(Call<PaytmTxnID> call, Response<PaytmTxnID> response) {

                if (!response.isSuccessful()) {
                    // The server's error text is read from the responseMessage header rather than
                    // the body.
                    Toast.makeText(ProcessPaytmPGActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    return;
                }
                PaytmTxnID mPTxnId = response.body();
                processPaytmPayment(mPTxnId);
            }

            @Override
            public void onFailure(Call<PaytmTxnID> call, Throwable t) {
                Toast.makeText(ProcessPaytmPGActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    private void processRechargeWithWalletBalance() { // is for Mobile and Dth ONLY !!!!
        try {

            // Both values arrive as strings. A null or non-numeric value throws here, and the
            // catch below shows "Internal error." and goes back.
            double walletBalance = Double.parseDouble(mOrderDetailModel.getWalletBalance());
            double orderAmount = Double.parseDouble(mOrderDetailModel.getAmount());

            if (walletBalance >= orderAmount) {
                // deduct full amount from wallet if wallet balance is sufficient

                WalletDeductModel walletDeductModel = new WalletDeductModel();
                walletDeductModel.setOrderId(mOrderDetailModel.getOrderId());
                walletDeductModel.setDeductAmount(mOrderDetailModel.getAmount()); // deduct full amount

                deductWalletBalance(walletDeductModel, new DeductWalletBalanceCallback() {
                    @Override
                    public void deductionResponse(WalletRDResponseModel walletRDResponseModel) {
                        // Only a body status of "Success", in any case, opens the recharge screen.
                        // Any other status returns without recharging.
                        if (walletRDResponseModel.getStatus().equalsIgnoreCase("Success")) {
                            proceedToRechargeScreen(mOrderDetailModel);
                        } else {
                            onBackPressed(); // go back
                        }
                    }
                });

            } else if (walletBalance < orderAmount) {
                // deduct whole wallet amount and deduct rest of the amount through Paytm PG

                int deductAmount = (int) walletBalance; // getting amount from wallet to deduct
                mDeductionAmount = deductAmount; // store it for later use

                // The cast drops the fraction of the balance, so the gateway also covers it.
                // Example: balance 45.70 and order 100.00 give deductAmount 45 and paytmAmount
                // 55.00.
                double paytmAmount = orderAmount - deductAmount;

                // A balance below 1 casts to 0, so mDeductionAmount stays 0 and the model keeps
                // the full amount for the gateway. Example: balance 0.60 means the whole order
                // goes through the gateway.
                if (walletBalance >= 1) {
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // giving text such as "55.00".
                    mOrderDetailModel.setAmount(String.format(Locale.US, "%.2f", paytmAmount)); // change order amount to paytm amount so that when paytm token is received its amount will be less
                    getPaytmTransactionToken();

                } else if (walletBalance < 1) {
                    getPaytmTransactionToken(); // whole amount is paid through Paytm PG
                }


            }
        } catch (Exception e) {
            Toast.makeText(ProcessPaytmPGActivity.this, "Internal error.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            onBackPressed();
        }

    }

    /**
     * Builds the gateway order from the model's order id, mId, the fetched token, the model's
     * current amount and the backend callback URL. It then starts the SDK transaction.
     */
    private void processPaytmPayment(PaytmTxnID paytmTxnId) {

        String callBackUrl = AppConstants.BASE_URL + AppConstants.ENDPOINT_CALLBACK;
        String transactionToken = paytmTxnId.getTxnToken();
        try {
            PaytmOrder paytmOrder = new PaytmOrder(mOrderDetailModel.getOrderId(),
                    mOrderDetailModel.getmId(),
                    transactionToken,
                    mOrderDetailModel.getAmount(),
                    callBackUrl);
            TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionResponse(Bundle inResponse) {

                    JSONObject responseObject;
                    String responseJSON;
                    String paymentStatus;
                    try {
                        String bundleText = inResponse.toString();
                        // The result is read from the Bundle's toString text. First the text
                        // between the first "[" and the next "]" is taken, then the text between
                        // "{response=" and the next "}". The closing brace is added back because
                        // substringBetween drops it. If a marker is missing, the parse throws and
                        // the catch finishes the screen.
                        responseJSON = StringUtils.substringBetween(bundleText, "[", "]");
                        responseJSON = StringUtils.substringBetween(responseJSON, "{response=", "}") + "}";
                        responseObject = new JSONObject(responseJSON);
                        paymentStatus = responseObject.getString("STATUS");
                        // Only TXN_FAILURE, TXN_SUCCESS and PENDING are acted on. Any other STATUS
                        // takes no branch and the screen stays open.
                        if (paymentStatus.equalsIgnoreCase("TXN_FAILURE"))
                            finish();
                        else if (paymentStatus.equalsIgnoreCase("TXN_SUCCESS"))
                            processOrderAfterPayment();
                        else if (paymentStatus.equalsIgnoreCase("PENDING")) {
                            Toast.makeText(ProcessPaytmPGActivity.this, "Your order is pending.", Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }

                @Override
                public void networkNotAvailable() {
                    // Unlike the other SDK callbacks, this one only shows a message and keeps the
                    // screen open.
                    Toast.makeText(ProcessPaytmPGActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                // Every error and cancel callback from here down closes the screen without a
                // message.
                @Override
                public void onErrorProceed(String s) {
                    finish();
                }

                @Override
                public void clientAuthenticationFailed(String s) {
                    finish();
                }

                @Override
                public void someUIErrorOccurred(String s) {
                    finish();
                }

                @Override
                public void onErrorLoadingWebPage(int i, String s, String s1) {
                    finish();
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    finish();
                }

                @Override
                public void onTransactionCancel(String s, Bundle bundle) {
                    finish();
                }
            });
            // With app invoke enabled, the payment can complete in another activity. Its result
            // then returns through onActivityResult under ACTIVITY_REQUEST_CODE rather than
            // through onTransactionResponse.
            transactionManager.setAppInvokeEnabled(true);
            transactionManager.setShowPaymentUrl(AppConstants.BASE_URL_PAYTM_PG + "theia/api/v1/showPaymentPage");
            transactionManager.startTransaction(this, ACTIVITY_REQUEST_CODE);

            // SDK logging is switched on only in debug builds, after the transaction has started.
            if (AppConstants.DEBUG_MODE)
                PaytmPGService.getService().enableLog(this);


        } catch (Exception e) {
            // A failure while building or starting the transaction is only printed, and the screen
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            JSONObject responseJSON;
            String orderId;
            String paytmPaymentStatus;

            if (requestCode == ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    // The result is expected as a JSON string in the "response" extra. A missing
                    // key makes getString throw, which ends in finish below.
                    responseJSON = new JSONObject(data.getStringExtra("response"));
                    orderId = responseJSON.getString("ORDERID");
                    if (orderId != null) {
                        paytmPaymentStatus = responseJSON.getString("STATUS");
                        if (paytmPaymentStatus.equalsIgnoreCase("TXN_FAILURE"))
                            finish();
                        else if (paytmPaymentStatus.equalsIgnoreCase("TXN_SUCCESS"))
                            processOrderAfterPayment();
                        else if (paytmPaymentStatus.equalsIgnoreCase("PENDING")) {
                            Toast.makeText(ProcessPaytmPGActivity.this, "Your order is pending.", Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Runs only after TXN_SUCCESS. Each order type gets its own follow-up, and an unknown type
     * does nothing.
     */
    private void processOrderAfterPayment() {
        if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Wallet")) {
            updateUserWallet(mOrderDetailModel.getOrderId());
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Plan")) {
            // The plan flag is stored as the string "true" before going back.
            SharedPref.getInstance(this).putPlanStatus("true");
            onBackPressed();
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Mobile")) {
            // For recharges the gateway covered only part of the order. rechargeWithWalletAndPG
            // still has to take the wallet part.
            rechargeWithWalletAndPG(mOrderDetailModel);
        } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("DTH")) {
            rechargeWithWalletAndPG(mOrderDetailModel);
        }

    }

    private void addMoneyToWallet(WalletModel walletModel) {

        // The credit request carries only the order id, as set by updateUserWallet. The screen
        // closes only if the returned order id matches the current order; otherwise it stays open.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().addMoneyToWallet(ApiServiceController.getHeaderInfo(this), walletModel).enqueue(new Callback<WalletModel>() {
            @Override
            public void onResponse(Call<WalletModel> call, Response<WalletModel> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(ProcessPaytmPGActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    return;
                }
                WalletModel model = response.body();
                if (model.getOrderId().equalsIgnoreCase(mOrderDetailModel.getOrderId())) {
                    onBackPressed();

                }

            }

            @Override
            public void onFailure(Call<WalletModel> call, Throwable t) {
                // A network failure goes back without a message.
                onBackPressed();
            }
        });
    }

    private void updateUserWallet(String orderId) {
        WalletModel walletModel = new WalletModel();
        walletModel.setOrderId(orderId);
        addMoneyToWallet(walletModel);
    }

    /**
     * Lets both deduction paths share one request method while each decides its own next step.
     */
    private interface DeductWalletBalanceCallback {
        void deductionResponse(WalletRDResponseModel walletRDResponseModel);
    }


    private void deductWalletBalance(WalletDeductModel walletDeductModel, DeductWalletBalanceCallback deductWalletBalanceCallback) {

        // A non-2xx reply shows the header message and goes back before the callback runs, so
        // callbacks only see successful bodies.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().userWalletBalanceDeduction(ApiServiceController.getHeaderInfo(this), walletDeductModel).enqueue(new Callback<WalletRDResponseModel>() {
            @Override
            public void onResponse(Call<WalletRDResponseModel> call, Response<WalletRDResponseModel> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(ProcessPaytmPGActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    return;
                }
                WalletRDResponseModel walletRDResponseModel = response.body();
                deductWalletBalanceCallback.deductionResponse(walletRDResponseModel);

            }

            @Override
            public void onFailure(Call<WalletRDResponseModel> call, Throwable t) {
                Toast.makeText(ProcessPaytmPGActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });

    }

    private void rechargeWithWalletAndPG(OrderDetailModel orderDetailModel) {
        // orderDetailModel is the same object as mOrderDetailModel here. Restoring the full amount
        // means the recharge screen sends the whole order value, not the gateway share.
        orderDetailModel.setAmount(mActualOrderAmount + "");
        // Zero means the wallet was not used (balance below 1), so the recharge can start at once.
        if (mDeductionAmount == 0) {

            proceedToRechargeScreen(mOrderDetailModel);

        } else {
            // get all wallet info
            try {
                // The wallet balance is read again from the server, because it may have changed
                // while the user was on the gateway.
                Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getAllWalletInfo(ApiServiceController.getHeaderInfo(this)).enqueue(new Callback<WalletModel>() {
                    @Override
                    public void onResponse(Call<WalletModel> call, Response<WalletModel> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(ProcessPaytmPGActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }
                        WalletModel model = response.body();
                        double walletBalance = Double.parseDouble(model.getCashWallet());

                        // The current balance must still cover the stored deduction. Example:
                        // stored 45 and current 40 means the order is marked FAILED instead of
                        // deducted.
                        if (walletBalance >= mDeductionAmount) {
                            WalletDeductModel walletDeductModel = new WalletDeductModel();
                            walletDeductModel.setOrderId(mOrderDetailModel.getOrderId());
                            walletDeductModel.setDeductAmount(mDeductionAmount + "");

                            deductWalletBalance(walletDeductModel, new DeductWalletBalanceCallback() {
                                @Override
                                public void deductionResponse(WalletRDResponseModel walletRDResponseModel) {
                                    if (walletRDResponseModel.getStatus().equalsIgnoreCase("Success")) {
                                        proceedToRechargeScreen(mOrderDetailModel);
                                    } else {
                                        onBackPressed(); // go back
                                    }
                                }
                            });

                        } else {
                            // The screen leaves only once the server replies with status FAILED.
                            changeOrderStatus(new ChangeOrderStatusModel(mOrderDetailModel.getOrderId(), "FAILED"));
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletModel> call, Throwable t) {
                        Toast.makeText(ProcessPaytmPGActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses the "orderInfo" key that ProcessRechargeActivity reads. finish removes this screen, so
     * going back from the recharge does not return here.
     */
    private void proceedToRechargeScreen(OrderDetailModel orderDetailModel) {
        Intent intent = new Intent(this, ProcessRechargeActivity.class);
        intent.putExtra("orderInfo", orderDetailModel);
        startActivity(intent);
        finish();
    }

    private void changeOrderStatus(ChangeOrderStatusModel changeOrderStatusModel) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().changeOrderStatusOnServer(ApiServiceController.getHeaderInfo(this), changeOrderStatusModel).enqueue(new Callback<ChangeOrderStatusModel>() {
            @Override
            public void onResponse(Call<ChangeOrderStatusModel> call, Response<ChangeOrderStatusModel> response) {
                // A non-2xx reply or a network failure leaves the screen open with no message.
                if (!response.isSuccessful()) {
                    return;
                }
                ChangeOrderStatusModel m = response.body();
                if (m.getOrderStatus().equalsIgnoreCase("FAILED")) {
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<ChangeOrderStatusModel> call, Throwable t) {

            }
        });
    }
}
