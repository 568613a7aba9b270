/*
 * Shows the user's cash and pending wallet balances from the server and lets them submit a
 * withdrawal from the cash balance. The amount is built by typing, by preset buttons that add to
 * it, or by the All button. A withdrawal is two chained server calls: generateWithdrawMoneyOrderId
 * creates an order, and withdrawFromWallet submits it and then refreshes the balances. The
 * displayed cash balance text is shared state: validation, the All button and the add-money order
 * all read it back. A bank-details flag that getBankDetailsFromServer stores in SharedPref decides
 * whether a withdrawal is sent or the user is sent to BankDetailFragment.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.BaseFragment;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.BankDetailModel;
import com.ralvonia.crowdhelp.model.MobileRechargeOrder;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.WalletModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.activity.ProcessPaytmPGActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends BaseFragment {
    /**
     * Preset buttons; in order they add 100, 500, 1000 and 5000 to the typed amount.
     */
    Button button5,button6,button7,button8;
    /**
     * cashWalletAmount holds the balance text exactly as the server sent it, and later code parses
     * it back into a number.
     */
    TextView cashWalletAmount, pendingAmt,completeKyc;
    EditText withdrawMoneyAmount;
    Button btnAll,walletWithdrawal;
    LinearLayout walletLayout;
    TextView withdrawalTextView;
    private final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        completeKyc = view.findViewById(R.id.tv_kyc);
        button5 = view.findViewById(R.id.btn5);
        button6 = view.findViewById(R.id.btn6);
        button7 = view.findViewById(R.id.btn7);
        button8 = view.findViewById(R.id.btn8);
        cashWalletAmount = view.findViewById(R.id.tv_cashWallet);
        pendingAmt = view.findViewById(R.id.tv_pendingWallet);
        withdrawMoneyAmount = view.findViewById(R.id.et_withdraw_money_amount);
        btnAll=view.findViewById(R.id.btn_all);
        walletLayout=view.findViewById(R.id.ll_walletLinearLayout);
        withdrawalTextView=view.findViewById(R.id.tv_withdrawal);
        walletWithdrawal=view.findViewById(R.id.btn_walletWithdrawal);
        // Setup runs for every new view, also one restored from saved state; onResume refreshes
        // balances and the KYC views again.
        ((DashboardActivity)getActivity()).toolbar.setTitle("Wallet");
        // Both requests are asynchronous, so the listeners below are attached before any answer
        // arrives. Until the bank answer lands, the flag in SharedPref keeps its earlier stored
        // value.
        getAllWalletInfo();
        getBankDetailsFromServer();
        buttonClickHandler();
        // The KYC flag can only hide these views; when it is false they keep their inflated
        // visibility.
        boolean kyc = SharedPref.getInstance(getActivity()).getKYC();
        if(kyc){
            completeKyc.setVisibility(View.GONE);
            withdrawalTextView.setVisibility(View.GONE);
        }
            return view;
        }


    /**
     * Fetches both balances and writes them into the text views unchanged. On an error code it
     * logs and toasts the server's "responseMessage" header. A network failure is only logged.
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
                        try {
                            // The header may be missing, and the toast is wrapped so a bad message
                            // or context cannot end the callback with an exception.
                            Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    WalletModel walletModel = response.body();
                    // Because these strings are later parsed with Double.parseDouble, validation
                    // and the All button only work once the server has written a numeric value
                    // here.
                    cashWalletAmount.setText(walletModel.getCashWallet());
                    pendingAmt.setText(walletModel.getPendingWallet());
                }

                @Override
                public void onFailure(Call<WalletModel> throwable, Throwable t) {
                    XLog.e(TAG, "" + t.getMessage());
                }
            });
}

    /**
     * Adds a preset to the typed amount. For example, "100" plus a tap on 500 gives "600", and an
     * empty field gets the preset itself. Text that is not an integer is left as it is.
     */
    private void setWithdrawalAmount(int amount) {
        try {
            if (withdrawMoneyAmount.getText().toString().length() == 0) {
                withdrawMoneyAmount.setText(amount + "");
            } else {
                int currentAmount = Integer.parseInt(withdrawMoneyAmount.getText().toString());
                currentAmount = currentAmount + amount;
                withdrawMoneyAmount.setText(currentAmount + "");
            }
            //move the cursor to the end of text
            withdrawMoneyAmount.setSelection(withdrawMoneyAmount.getText().length());
        }catch (NullPointerException | NumberFormatException e){
            e.printStackTrace();
        }
    }
    /**
     * Requests a new order for the given body. On success it adds the user name and the current
     * balance text, then opens ProcessPaytmPGActivity with the order as the "orderInfo" extra.
     */
    private void generateAddMoneyOrderId(MobileRechargeOrder mobileRechargeOrder) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .getNewOrderDetail(ApiServiceController.getHeaderInfo(getActivity()), mobileRechargeOrder)
                .enqueue(new Callback<OrderDetailModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                        if (!response.isSuccessful()) {
                            XLog.e(TAG, "Cash Wallet response error code :: " + response.code());
                            try {
                                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        OrderDetailModel orderDetailModel = response.body();
                        //add some details that are used for payment process
                        orderDetailModel.setName(SharedPref.getInstance(getActivity()).getUserName());
                        // The balance comes from the view, so it is whatever the last successful
                        // getAllWalletInfo wrote.
                        orderDetailModel.setWalletBalance(cashWalletAmount.getText() + "");
                        XLog.d(TAG, "Order Details :: " + orderDetailModel.toString());
                        //move to payment screen
                        Intent intent = new Intent(getActivity(), ProcessPaytmPGActivity.class);
                        intent.putExtra("orderInfo", orderDetailModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                        XLog.e(TAG, "" + t.getMessage());
                    }
                });
    }

    /**
     * First step of a withdrawal, using the same order endpoint as adding money. The click handler
     * disables the button first. Both ways this call can end here turn it back on; on success,
     * withdrawFromWallet takes over that duty.
     */
    private void generateWithdrawMoneyOrderId(MobileRechargeOrder mobileRechargeOrder) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .getNewOrderDetail(ApiServiceController.getHeaderInfo(getActivity()), mobileRechargeOrder)
                .enqueue(new Callback<OrderDetailModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                        if (!response.isSuccessful()) {
                            XLog.d(TAG, "generateWithdrawMoneyOrderId() returned: " + response.code());
                            walletWithdrawal.setEnabled(true);
                            try {
                                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        OrderDetailModel orderDetailModel = response.body();
                        XLog.d(TAG, "Order detail Money Withdraw :: " + orderDetailModel.toString());
                        withdrawFromWallet(orderDetailModel);
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                        XLog.e(TAG, "" + t.getMessage());
                        walletWithdrawal.setEnabled(true);
                    }
                });
    }

    /**
     * Second step: it submits the order returned by the first step. Both the response and failure
     * paths re-enable the withdraw button.
     */
    private void withdrawFromWallet(OrderDetailModel orderDetailModel) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .withdrawFromWallet(ApiServiceController.getHeaderInfo(getActivity()), orderDetailModel)
                .enqueue(new Callback<OrderDetailModel>() {
                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                        // This runs before the activity check, so the button is turned back on
                        // even when the answer is otherwise dropped.
                        walletWithdrawal.setEnabled(true);
                        // An answer that arrives after the user left this screen is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            XLog.e(TAG, "withdraw wallet response error code :: " + response.code());
                            XLog.d(TAG, "withdrawFromWallet() returned: " + response.headers().get("responseMessage"));
                            try {
                                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        OrderDetailModel orderDetailModel = response.body();
                        XLog.d(TAG, "Withdraw processing response :: " + orderDetailModel.toString());
                        //clear the amount to withdraw
                        withdrawMoneyAmount.setText("");
                        Toast.makeText(getActivity(), "Withdrawal request accepted.", Toast.LENGTH_LONG).show();
                        //update the values for wallet amount
                        getAllWalletInfo();
                    }

                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                        XLog.e(TAG, "" + t.getMessage());
                        walletWithdrawal.setEnabled(true);
                    }
                });
    }

    /**
     * Checks run in this order: empty text, zero, below 50, then above the cash balance. For
     * example, with a balance of "120", an amount of 60 passes, 30 fails the minimum, and 150
     * fails the balance check. If either text does not parse, the catch returns false with no
     * toast.
     */
    private boolean isValidMoneyWithdrawal() {
        if (withdrawMoneyAmount.getText().length() != 0) {
            try {
                double amount = Double.parseDouble(withdrawMoneyAmount.getText().toString());
                double cashBalance = Double.parseDouble(cashWalletAmount.getText().toString());

                // A zero entry also clears the field, which the other failures leave as typed.
                if (amount == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please enter a valid amount.", Toast.LENGTH_SHORT).show();
                    withdrawMoneyAmount.setText("");
                    return false;
                }
                // The minimum is inclusive, so exactly 50 passes this check.
                if (amount > 0 && amount < 50) {
                    Toast.makeText(getActivity().getApplicationContext(), "Minimum amount \u20B950 is allowed.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (amount > cashBalance) {
                    Toast.makeText(getActivity().getApplicationContext(), "Withdrawal amount can't be more than cash wallet balance.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void buttonClickHandler() {

        // On a valid amount it builds the order body, then sends it or redirects to bank entry
        // depending on the stored flag.
        walletWithdrawal.setOnClickListener(v -> {
            if (isValidMoneyWithdrawal()) {
                MobileRechargeOrder mobileRechargeOrder = new MobileRechargeOrder();
                mobileRechargeOrder.setOrderType("Withdraw");
                mobileRechargeOrder.setOperatorName("Wallet Withdraw");
                // Circle and mobile number are sent blank because a withdrawal has no recharge
                // target.
                mobileRechargeOrder.setCircleName("");
                mobileRechargeOrder.setMobileNo("");
                // The server receives the trimmed typed text, not the double parsed during
                // validation.
                mobileRechargeOrder.setAmount(withdrawMoneyAmount.getText().toString().trim());
                final boolean hasBankDetails = SharedPref.getInstance(getActivity()).getHasBankData();
                if (hasBankDetails) {
                    // Off until the withdrawal's answer, so a second tap sends no second order.
                    walletWithdrawal.setEnabled(false);
                    generateWithdrawMoneyOrderId(mobileRechargeOrder);
                }
                else{
                    //ask for bank details first
                    getActivity().getSupportFragmentManager()
                            .beginTransaction().replace(R.id.frameLayout,BankDetailFragment.class,null).commit();
                }
            }
        });
        completeKyc.setOnClickListener(v -> {
            KycBankFragment fragment = new KycBankFragment();
            // This page sits in the wallet screen's own manager; the KYC form replaces the
            // activity's content.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, fragment)
                    .commit();
        });

        btnAll.setOnClickListener(v -> {
            try {
                // The cast truncates, so a balance of "1234.75" puts "1234" in the field and never
                // more than the balance. Unlike the presets, this replaces the amount instead of
                // adding to it.
                double amount = Double.parseDouble(cashWalletAmount.getText().toString());
                withdrawMoneyAmount.setText((int) amount + "");
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // Each preset goes through setWithdrawalAmount, so repeated taps add up. For example, 100
        // and then 500 gives "600".
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWithdrawalAmount(100);

            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWithdrawalAmount(500);
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWithdrawalAmount(1000);
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWithdrawalAmount(5000);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean kyc = SharedPref.getInstance(getActivity()).getKYC();
        if(kyc){
            completeKyc.setVisibility(View.GONE);
            withdrawalTextView.setVisibility(View.GONE);
        }

        getAllWalletInfo();
    }
    /**
     * Stores the server's bank-data flag in SharedPref for the withdraw click to read. An error
     * code or failure leaves the stored flag as it was.
     */
    private void getBankDetailsFromServer() {
        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .getBankDetail(ApiServiceController.getHeaderInfo(getActivity()))
                .enqueue(new Callback<BankDetailModel>() {
                    @Override
                    public void onResponse(Call<BankDetailModel> call, Response<BankDetailModel> response) {
                        if (!response.isSuccessful()) {
                            XLog.e(TAG, "Bank Detail response error code :: " + response.code());
                            return;
                        }
                        BankDetailModel bankDetailModel = response.body();
                        SharedPref.getInstance(getActivity()).putHasBankData(bankDetailModel.isBankData());

                        XLog.d(TAG, "Is Banks Details Updated :: " + SharedPref.getInstance(getActivity()).getHasBankData());
                    }

                    @Override
                    public void onFailure(Call<BankDetailModel> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        tellFragments();
        super.onBackPressed();
    }

    /**
     * Passes the back event to every other BaseFragment held by the activity's fragment manager
     * before the base handling runs.
     */
    private void tellFragments() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            // Skipping this fragment is needed because calling its own onBackPressed would call
            // tellFragments again and recurse without end.
            if (fragment != null && fragment != this && fragment instanceof BaseFragment)
                ((BaseFragment) fragment).onBackPressed();
        }
    }
}
