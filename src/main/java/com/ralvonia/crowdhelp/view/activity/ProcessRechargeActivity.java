/*
 * Shows a recharge while it runs and then its result. The order parcel under "orderInfo" fills the
 * operator, amount and customer or mobile fields, and one recharge request built from it is sent
 * to the backend. rcStatus "1", "2" and "3" map to success, pending and failed text. An HTTP
 * error, a network failure or a "Service Down." message shows the error line. Every outcome then
 * schedules a back press after STOP_TIME_AFTER_RESULT on the shared Handler, which onDestroy
 * clears.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.RechargeRequestModel;
import com.ralvonia.crowdhelp.model.RechargeResponseModel;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProcessRechargeActivity extends AppCompatActivity {

    TextView tv_recharge_status_msg, tv_recharge_error_msg, tv_operatorName, tv_rechargeAmount, tv_customerIdOnOrderType, tv_customerIdOrMobileNo;
    ImageView iv_process_image;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Milliseconds the result stays visible before the screen closes itself (4000 ms is four
     * seconds).
     */
    private final int STOP_TIME_AFTER_RESULT = 4000;
    private OrderDetailModel mOrderDetailModel = null;
    /**
     * One Handler, created on the main thread, so onDestroy can drop every pending close with a
     * single call.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_recharge);
        tv_recharge_status_msg = findViewById(R.id.tv_recharge_status_msg);
        tv_recharge_error_msg = findViewById(R.id.tv_recharge_error);
        tv_operatorName = findViewById(R.id.tv_operatorName);
        tv_rechargeAmount = findViewById(R.id.tv_rechargeAmount);
        tv_customerIdOnOrderType = findViewById(R.id.tv_customerIdOnOrderType);
        tv_customerIdOrMobileNo = findViewById(R.id.tv_customerId);
        iv_process_image = findViewById(R.id.iv_process_image);

        // Loads the screen's image from PROCESS_PAGE_URL into iv_process_image.
        Picasso.get().load(AppConstants.PROCESS_PAGE_URL).into(iv_process_image);


        // Without extras, no request is sent and the fields keep their layout text.
        if (getIntent().getExtras() != null) {
            mOrderDetailModel = getIntent().getParcelableExtra("orderInfo");
            XLog.d(TAG, "Received Order Parcel Data :: " + mOrderDetailModel.toString());
            XLog.d(TAG, "deductionResponse() returned :: 1 ::  Mobile/Customer ID :: " + mOrderDetailModel.getMobileNo());
            XLog.d(TAG, "deductionResponse() returned :: 2 ::  Amount :: " + mOrderDetailModel.getAmount());
            XLog.d(TAG, "deductionResponse() returned :: 3 ::  Operator code :: " + mOrderDetailModel.getOperatorId());
            XLog.d(TAG, "deductionResponse() returned :: 4 ::  Order ID :: " + mOrderDetailModel.getOrderId());

            tv_operatorName.setText(mOrderDetailModel.getOperatorName());
            tv_rechargeAmount.setText(mOrderDetailModel.getAmount());
            // Only DTH and Mobile change the label. Other order types keep the layout's text.
            if (mOrderDetailModel.getOrderType().equalsIgnoreCase("DTH")) {
                tv_customerIdOnOrderType.setText("Customer Id");
            } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Mobile")) {
                tv_customerIdOnOrderType.setText("Mobile No.");
            }
            tv_customerIdOrMobileNo.setText(mOrderDetailModel.getMobileNo());

            // The request copies the mobile number, amount, operator id and order id. The amount
            // is the full order value coming from ProcessPaytmPGActivity.
            RechargeRequestModel rechargeRequestModel = new RechargeRequestModel();
            rechargeRequestModel.setMobileNo(mOrderDetailModel.getMobileNo());
            rechargeRequestModel.setAmount(mOrderDetailModel.getAmount());
            rechargeRequestModel.setOperatorCode(mOrderDetailModel.getOperatorId());
            rechargeRequestModel.setOrderId(mOrderDetailModel.getOrderId());

            // A screen recreated from saved state (rotation) sent its recharge already.
            if (savedInstanceState == null) {
                getRechargeResponse(rechargeRequestModel);
            }
        }
    }

    private void getRechargeResponse(RechargeRequestModel rechargeRequestModel) {
        // Every branch below, successful or not, ends in stopScreenForUser, so the screen always
        // closes itself after the delay.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().processRecharge(ApiServiceController.getHeaderInfo(this), rechargeRequestModel).enqueue(new Callback<RechargeResponseModel>() {
            @Override
            public void onResponse(Call<RechargeResponseModel> call, Response<RechargeResponseModel> response) {
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Order Detail response error code :: " + response.code());
                    // On an HTTP error, the server's text is taken from the responseMessage header
                    // and shown in the error line.
                    tv_recharge_error_msg.setText(response.headers().get("responseMessage"));
                    tv_recharge_error_msg.setVisibility(View.VISIBLE);
                    stopScreenForUser();
                    return;
                }
                RechargeResponseModel responseModel = response.body();
                XLog.d(TAG, "Recharge Response ::::::::::::::::: " + responseModel.toString());

                // Status codes arrive as strings. A value outside "1" to "3" leaves the status
                // text unchanged.
                if (responseModel.getRcStatus().equalsIgnoreCase("1")) {
                    tv_recharge_status_msg.setText("Recharge successful");
                } else if (responseModel.getRcStatus().equalsIgnoreCase("2")) {
                    tv_recharge_status_msg.setText("Recharge pending");
                } else if (responseModel.getRcStatus().equalsIgnoreCase("3")) {
                    tv_recharge_status_msg.setText("Recharge failed");
                }
                // Repeats the field fill from onCreate, using the same model.
                tv_operatorName.setText(mOrderDetailModel.getOperatorName());
                tv_rechargeAmount.setText(mOrderDetailModel.getAmount());
                if (mOrderDetailModel.getOrderType().equalsIgnoreCase("DTH")) {
                    tv_customerIdOnOrderType.setText("Customer Id");
                } else if (mOrderDetailModel.getOrderType().equalsIgnoreCase("Mobile")) {
                    tv_customerIdOnOrderType.setText("Mobile No.");
                }
                tv_customerIdOrMobileNo.setText(mOrderDetailModel.getMobileNo());

                // Only the exact message "Service Down.", compared ignoring case, shows the
                // service-down text. Other messages are not shown.
                if (responseModel.getMessage().equalsIgnoreCase("Service Down.")) {
                    tv_recharge_error_msg.setText(R.string.rc_msg_service_down);
                    tv_recharge_error_msg.setVisibility(View.VISIBLE);
                }

                stopScreenForUser();

            }

            @Override
            public void onFailure(Call<RechargeResponseModel> call, Throwable t) {
                tv_recharge_error_msg.setText("Please check your internet connection.");
                tv_recharge_error_msg.setVisibility(View.VISIBLE);
                stopScreenForUser();
            }
        });
    }

    private void stopScreenForUser() {
        try {
            // The close runs on the main looper after 4000 ms. Example: a result at time t closes
            // the screen at t plus 4 s, unless onDestroy has removed it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, STOP_TIME_AFTER_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls super. The delayed close from stopScreenForUser goes through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The pending close would otherwise act on this screen after it is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
