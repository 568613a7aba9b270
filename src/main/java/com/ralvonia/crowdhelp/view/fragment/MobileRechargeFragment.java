/*
 * Shows a mobile recharge form, checks the input and sends it as an order request, then opens the
 * payment screen with the order details the server returns. The wallet balance is fetched in the
 * background when the view is built and again on each resume. It is kept in a field that is copied
 * into the order details when the order answer arrives. Each resume also clears the form, so
 * returning from the payment screen shows empty fields and the first spinner entries.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class MobileRechargeFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the cash wallet balance from the latest successful wallet response. It stays null
     * until one arrives, and the order details carry that null if the order answer comes first.
     */
    private String walletBalance = null;
    /**
     * Lowest whole amount the validation accepts: 9 is rejected, 10 passes.
     */
    private final int MIN_RECHARGE_AMT_ALLOWED = 10;

    Spinner selectOperator, selectCircle;
    TextInputEditText mobileNumber, rechargeAmount;
    Button processRechargeButton;
    ImageView image2;
    View rootView;

    /**
     * Both spinner setups in initComponents use this field, so afterwards it points to the
     * operator adapter, while each spinner keeps the adapter it was given.
     */
    ArrayAdapter<CharSequence> spinnerArrayAdapter;

    public MobileRechargeFragment() {
        //empty constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);
        processRechargeButton = rootView.findViewById(R.id.btn_process_recharge);

        mobileNumber = rootView.findViewById(R.id.tie_mobile_no);
        rechargeAmount = rootView.findViewById(R.id.tie_amount);

        selectOperator = rootView.findViewById(R.id.sp_operator);
        selectCircle = rootView.findViewById(R.id.sp_operator_circle);

        image2 = rootView.findViewById(R.id.iv_image2);
        initComponents();

        // Picasso fetches this fixed remote banner in the background and puts it into the image
        // view when loaded.
        Picasso.get().load("https://offers.example/mob/offer_page4.jpg").into(image2);

        return rootView;
    }

    /**
     * Runs from onCreateView after every view is looked up, since it sets adapters and a listener
     * on them. It starts the wallet request and sets the toolbar title, which needs a
     * DashboardActivity host because the cast throws for any other. It then fills both spinners
     * from string arrays and wires the button.
     */
    private void initComponents() {
        getAllWalletInfo();
        ((DashboardActivity) getActivity()).toolbar.setTitle(R.string.mobile_recharge);
        List<CharSequence> operatorCircle = Arrays.asList(getResources().getStringArray(R.array.operator_circle));
        spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.my_selected_item, operatorCircle);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        selectCircle.setAdapter(spinnerArrayAdapter);

        List<CharSequence> operatorMobile = Arrays.asList(getResources().getStringArray(R.array.operator_mobile));
        spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.my_selected_item, operatorMobile);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.my_dropdown_item);
        selectOperator.setAdapter(spinnerArrayAdapter);

        // A tap builds an order only when every check passes. The number and amount are trimmed
        // here, while the checks read the raw text.
        processRechargeButton.setOnClickListener(v -> {
            if(validateInputs()) {
                MobileRechargeOrder mobileRechargeOrder = new MobileRechargeOrder();
                mobileRechargeOrder.setOrderType("Mobile");
                mobileRechargeOrder.setOperatorName(selectOperator.getSelectedItem().toString());
                mobileRechargeOrder.setCircleName(selectCircle.getSelectedItem().toString());
                mobileRechargeOrder.setMobileNo(mobileNumber.getText().toString().trim());
                mobileRechargeOrder.setAmount(rechargeAmount.getText().toString().trim());
                getNewOrderDetail(mobileRechargeOrder);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and focuses
     * that field, so only the earliest problem is reported. Text that is not a plain int, such as
     * " 50" with a space or a value beyond int range, leaves amt at 0. It then fails the minimum
     * check, because its length is not zero.
     */
    private boolean validateInputs() {
        int amt = 0;
        try {
            amt = Integer.parseInt(rechargeAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A number shorter than 10 characters fails. The next two checks compare each spinner's
        // text with its prompt entry, ignoring case.
        if (mobileNumber.getText().toString().length() == 0 || mobileNumber.getText().toString().length() < 10) {
            Toast.makeText(getActivity().getApplicationContext(), "Please enter valid Mobile Number.", Toast.LENGTH_SHORT).show();
            mobileNumber.requestFocus();
            return false;
        } else if (selectOperator.getSelectedItem().toString().equalsIgnoreCase("Select Operator")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please select your Service Provider.", Toast.LENGTH_SHORT).show();
            selectOperator.requestFocus();
            return false;
        } else if (selectCircle.getSelectedItem().toString().equalsIgnoreCase("Select Circle")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please select your Operator Circle.", Toast.LENGTH_SHORT).show();
            selectCircle.requestFocus();
            return false;
        } else if (rechargeAmount.getText().toString().length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Please enter Recharge Amount.", Toast.LENGTH_SHORT).show();
            rechargeAmount.requestFocus();
            return false;
        } else if (amt < MIN_RECHARGE_AMT_ALLOWED) {
            Toast.makeText(getActivity().getApplicationContext(), "Please enter minimum amount \u20b9" + MIN_RECHARGE_AMT_ALLOWED, Toast.LENGTH_SHORT).show();
            rechargeAmount.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Posts the order with the shared header info and waits asynchronously. On success it adds the
     * stored wallet balance and the saved user name to the returned details and hands them to the
     * payment activity.
     */
    private void getNewOrderDetail(MobileRechargeOrder mobileRechargeOrder) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .getNewOrderDetail(ApiServiceController.getHeaderInfo(getActivity()), mobileRechargeOrder)
                .enqueue(new Callback<OrderDetailModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                        // An answer that arrives after the user left this screen is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if(!response.isSuccessful()) {
                            XLog.e(TAG, "Order Detail response error code :: " + response.code());
                            // The message shown comes from the response header named
                            // responseMessage, not from the body.
                            Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        OrderDetailModel orderDetailModel = response.body();
                        orderDetailModel.setWalletBalance(walletBalance);
                        orderDetailModel.setName(SharedPref.getInstance(getActivity()).getUserName());
                        XLog.d(TAG, "Order detail :: " + orderDetailModel.toString());

                        Intent intent = new Intent(getActivity(), ProcessPaytmPGActivity.class);
                        // The details travel as an intent extra under the key orderInfo, which the
                        // payment activity has to read back by that same key.
                        intent.putExtra("orderInfo", orderDetailModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only updates the walletBalance field, and nothing on screen shows it. Failures just log, so
     * the field keeps its previous value.
     */
    private void getAllWalletInfo() {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .getAllWalletInfo(ApiServiceController.getHeaderInfo(getActivity()))
                .enqueue(new Callback<WalletModel>() {
                    @Override
                    public void onResponse(Call<WalletModel> call, Response<WalletModel> response) {
                        if (!response.isSuccessful()) {
                            XLog.e(TAG, "Cash Wallet response error code :: " + response.code());
                            // Any exception from creating or showing the toast is caught and
                            // printed, so the callback still returns normally.
                            try {
                                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return;
                        }

                        WalletModel walletModel = response.body();
                        walletBalance = walletModel.getCashWallet();
                        XLog.d(TAG, "Cash Wallet Balance 01 :: " + walletBalance);
                    }

                    @Override
                    public void onFailure(Call<WalletModel> call, Throwable t) {
                        XLog.e(TAG, "" + t.getMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen comes back into view, so the next order
        // carries a recent value.
        getAllWalletInfo();
        resetInputs();
    }

    /**
     * Each spinner goes back to its first entry, and focus returns to the mobile number field.
     */
    private void resetInputs() {
        mobileNumber.setText("");
        rechargeAmount.setText("");

        selectOperator.setSelection(0);
        selectCircle.setSelection(0);

        mobileNumber.requestFocus();
    }
}
