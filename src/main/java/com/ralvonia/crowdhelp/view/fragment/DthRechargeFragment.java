/*
 * Lets the user order a DTH recharge by picking an operator and entering a customer ID and an
 * amount, then asks the backend for order details and opens the payment screen with them. The cash
 * wallet balance is fetched in the background on create and on every resume and kept in
 * walletBalance, which is copied into the order details when they arrive. A button click runs
 * validateInputs, builds a MobileRechargeOrder and enqueues the order request. A successful reply
 * also gets the stored user name and goes to ProcessPaytmPGActivity under the extra "orderInfo".
 * On resume the form is also cleared.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.MobileRechargeOrder;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.WalletModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.activity.ProcessPaytmPGActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DthRechargeFragment extends Fragment {
    /**
     * Taken from the runtime class name and used as the tag for every log call here.
     */
    private final String TAG = getClass().getSimpleName();
    ImageView image1;
    // Operator Spinner
    Spinner selectOperator;
    /**
     * Filled from R.array.operator_dth; validateInputs treats an item whose text is "Select
     * Operator" as no operator chosen.
     */
    private ArrayAdapter<CharSequence> operatorArrayAdapter;

    TextInputEditText customerId, dthRechargeAmount;
    Button processRechargeButton;
    /**
     * Cash wallet balance from the latest successful wallet response; it stays null until one
     * arrives, and whatever it holds when an order reply comes is passed on unchanged.
     */
    private String walletBalance = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dth_recharge, container, false);
        selectOperator = view.findViewById(R.id.sp_dthOperator);
        customerId = view.findViewById(R.id.tie_customerId);
        dthRechargeAmount = view.findViewById(R.id.tie_dthRechargeAmount);
        processRechargeButton = view.findViewById(R.id.btn_process_recharge);
        image1 = view.findViewById(R.id.iv_image1);
        // Must run after the view lookups above, since it sets the adapter and the click listener
        // on those views.
        initComponents();
        Picasso.get().load("https://cdn.example/mob/offer_page6.jpg").into(image1);
        return view;
    }

    private void initComponents() {
        // onResume also calls this, so on first show two wallet requests run and whichever answers
        // last sets walletBalance.
        getAllWalletInfo();

        ((DashboardActivity) getActivity()).toolbar.setTitle(R.string.dth_recharge);

        // Filling operator names in spinner list
        List<CharSequence> operatorList = Arrays.asList(getResources().getStringArray(R.array.operator_dth));
        // my_selected_item renders the closed spinner, and my_dropdown_item renders the rows of
        // the open list.
        operatorArrayAdapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.my_selected_item, operatorList);
        operatorArrayAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        selectOperator.setAdapter(operatorArrayAdapter);

        // Nothing is sent unless every check in validateInputs passes.
        processRechargeButton.setOnClickListener(v -> {
            if (validateInputs()) {
                MobileRechargeOrder newOrder = new MobileRechargeOrder();
                newOrder.setOrderType("DTH");
                newOrder.setOperatorName(selectOperator.getSelectedItem().toString());
                // DTH orders have no circle, so it is sent empty, and the customer ID travels in
                // the mobile-number field.
                newOrder.setCircleName("");
                newOrder.setMobileNo(customerId.getText().toString());
                newOrder.setAmount(dthRechargeAmount.getText().toString());

                getDTHRechargeOrderDetail(newOrder);
            }
        });
    }

    /**
     * Checks the customer ID, the operator, an empty amount and then an amount below 1, in that
     * order. The first failure shows a toast, focuses its field and returns false.
     */
    private boolean validateInputs() {
        int amountVal = 0;
        try {
            // Text that is not an int (for example "12.5", or a value above Integer.MAX_VALUE)
            // throws here and leaves amountVal at 0, so it fails the minimum-amount check below.
            amountVal = Integer.parseInt(dthRechargeAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        if (customerId.getText().toString().length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Enter Customer ID.", Toast.LENGTH_SHORT).show();
            customerId.requestFocus();
            return false;
        } else if (selectOperator.getSelectedItem().toString().equalsIgnoreCase("Select Operator")) {
            Toast.makeText(getActivity().getApplicationContext(), "Select Your Operator.", Toast.LENGTH_SHORT).show();
            selectOperator.requestFocus();
            return false;
        } else if (dthRechargeAmount.getText().toString().length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Enter Amount.", Toast.LENGTH_SHORT).show();
            dthRechargeAmount.requestFocus();
            return false;
        } else if (amountVal < 1) {
            Toast.makeText(getActivity().getApplicationContext(), "Minimum amount \u20B91 is allowed.", Toast.LENGTH_SHORT).show();
            dthRechargeAmount.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts the order with the shared header info. Only a successful reply starts the payment
     * activity; an error shows the server's "responseMessage" header, and a network failure shows
     * a connectivity toast.
     */
    private void getDTHRechargeOrderDetail(MobileRechargeOrder newOrder) {
        //creating a call object from the apiService and executing the call
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService()
                .getNewOrderDetail(ApiServiceController.getHeaderInfo(getActivity()), newOrder)
                .enqueue(new Callback<OrderDetailModel>() {
            @Override
            public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The error branch returns before the body is read, so no payment screen opens for
                // an error code.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Order Detail response error code :: " + response.code());
                    String responseMessage = response.headers().get("responseMessage");
                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                //we got the orderDetail we want
                OrderDetailModel orderDetailModel = response.body();
                // The balance attached is whatever the latest wallet response left. It is null if
                // none has arrived yet.
                orderDetailModel.setWalletBalance(walletBalance);
                orderDetailModel.setName(SharedPref.getInstance(getActivity()).getUserName());
                XLog.d(TAG, "Order detail :: " + orderDetailModel.toString());
                Intent intent = new Intent(getActivity(), ProcessPaytmPGActivity.class);
                // The payment activity reads the whole OrderDetailModel from this "orderInfo"
                // extra.
                intent.putExtra("orderInfo", orderDetailModel);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                // The same detach guard as in onResponse, because a toast needs a live Activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getAllWalletInfo() {
        //creating a call object from the apiService and executing the call
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService()
                .getAllWalletInfo(ApiServiceController.getHeaderInfo(getActivity()))
                .enqueue(new Callback<WalletModel>() {
            @Override
            public void onResponse(Call<WalletModel> call, Response<WalletModel> response) {
                // The toast is wrapped in try/catch so that any exception from building it, for
                // example once the fragment has left its Activity, is printed instead of thrown.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Cash Wallet response error code :: " + response.code());
                    try {
                        String responseMessage = response.headers().get("responseMessage");
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                //successfully get the response
                WalletModel walletModel = response.body();
                // Only a successful reply updates the balance; on errors the previous value stays.
                walletBalance = walletModel.getCashWallet();
                XLog.d(TAG, "Cash Wallet Balance 01 :: " + walletBalance);
            }

            @Override
            public void onFailure(Call<WalletModel> call, Throwable t) {
                // A network failure is only logged, and walletBalance keeps its earlier value.
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }

    /**
     * Refreshes the balance and clears the form each time the screen returns, for example when
     * coming back from the payment activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAllWalletInfo();
        resetInputs();
    }

    /**
     * Empties both text fields, sets the spinner back to position 0 and focuses the customer ID
     * field.
     */
    private void resetInputs() {
        customerId.setText("");
        dthRechargeAmount.setText("");
        selectOperator.setSelection(0);
        customerId.requestFocus();
    }
}
