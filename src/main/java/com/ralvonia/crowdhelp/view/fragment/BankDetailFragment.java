/*
 * Lets the user enter and view one set of bank payout details stored on the server. On creation
 * the form is shown and a fetch is queued. A successful fetch fills the read-only summary and
 * hides the form. Submitting validates the four inputs, builds a model with the selected account
 * type and posts it, and a successful save triggers another fetch that switches back to the
 * summary. The edit icon shows the form again, prefilled from mBankDetailModel, the model shared
 * by the fetch, save and edit paths.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.BaseFragment;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.BankDetailModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();
    TextInputEditText bankName, bankAccount, bankReEnterAccount, bankIfsc;
    Button bankDetailSubmitButton;
    RadioButton rbtnSaving, rbtnCurrent;
    /**
     * Holds the latest known details. Each submit replaces it with a freshly built model, and each
     * successful save or fetch replaces it with the response body. The edit icon reads from it, so
     * its values come from whichever of these ran last.
     */
    BankDetailModel mBankDetailModel;
    LinearLayout bankDetailShow, bankDetail;
    TextView nameB, accountB, ifscB, accountTypeB;
    ImageView editButton;
    /**
     * Starts as "SAVING", so a submit without touching either radio button sends a saving account.
     * The two click listeners below change it, and so does the edit prefill, because setChecked
     * does not invoke an OnClickListener.
     */
    String accountType = "SAVING";

    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_bank_detail, container, false);
        initComponents(root);
        // The fetch is only queued here, and editBankDetail runs right after, so the form is what
        // the user sees until a successful answer calls viewBankDetail. If the fetch fails or
        // returns an error code, the form simply stays.
        getBankDetailsFromServer();
        editBankDetail();
        ((DashboardActivity) getActivity()).toolbar.setTitle("Bank Details");

        bankDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateBankDetails()) {
                    // A new model is built on every valid submit. Its type comes from accountType
                    // as last set by a radio click or the edit prefill, not from the radio buttons
                    // themselves.
                    mBankDetailModel = new BankDetailModel();
                    mBankDetailModel.setAcHolderName(bankName.getText().toString());
                    mBankDetailModel.setAcNumber(bankAccount.getText().toString());
                    mBankDetailModel.setIfsc(bankIfsc.getText().toString());
                    mBankDetailModel.setAcType(accountType);
                    editUpdateBankDetailsOnServer(mBankDetailModel);
                }
            }
        });

        rbtnSaving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountType = "SAVING";
            }
        });

        rbtnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountType = "CURRENT";
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the form before filling it. The re-enter field gets the stored
                // number too, so resubmitting an unchanged number passes the match check.
                editBankDetail();
                bankName.setText(mBankDetailModel.getAcHolderName());
                bankAccount.setText(mBankDetailModel.getAcNumber());
                bankReEnterAccount.setText(mBankDetailModel.getAcNumber());
                bankIfsc.setText(mBankDetailModel.getIfsc());
                // Only the type text decides the radio state: "saving" or "Saving" select Saving,
                // and any other value, "CURRENT" included, selects Current.
                if (mBankDetailModel.getAcType().equalsIgnoreCase("SAVING")) {
                    rbtnSaving.setChecked(true);
                    rbtnCurrent.setChecked(false);
                    accountType = "SAVING";
                } else {
                    rbtnSaving.setChecked(false);
                    rbtnCurrent.setChecked(true);
                    accountType = "CURRENT";
                }
            }
        });
        return root;

    }

    /**
     * Binds the view fields from the inflated layout; it must run before any listener is attached
     * or any response handler touches the views.
     */
    private void initComponents(View v) {
        bankName = v.findViewById(R.id.tv_bankName);
        bankAccount = v.findViewById(R.id.tv_bankAccount);
        bankReEnterAccount = v.findViewById(R.id.tv_bankReEnterAccount);
        bankIfsc = v.findViewById(R.id.tv_bankIfsc);
        bankDetailSubmitButton = v.findViewById(R.id.btn_submitBankDetail);
        rbtnSaving = v.findViewById(R.id.radio_saving_ac);
        rbtnCurrent = v.findViewById(R.id.radio_current_ac);
        bankDetailShow = v.findViewById(R.id.ll_bankDetailShow);
        bankDetail = v.findViewById(R.id.ll_bankDetail);
        nameB = v.findViewById(R.id.nameB);
        accountB = v.findViewById(R.id.accountB);
        ifscB = v.findViewById(R.id.ifscB);
        accountTypeB = v.findViewById(R.id.accountTypeB);
        editButton = v.findViewById(R.id.iv_editButton);
    }

    //checking for valid ifsc code
    private static boolean isValidateIFSCCode(String code) {
        // Four uppercase letters, a literal 0, then six uppercase letters or digits: "ABCD0123456"
        // matches, while "abcd0123456" and "ABCD1123456" do not.
        Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        if (code == null) {
            return false;
        }
        return pattern.matcher(code).matches();
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false: empty
     * field, account mismatch, IFSC length, then IFSC pattern. For example, with all fields
     * filled, a 10-character IFSC stops at the length check, while 11 characters go on to the
     * pattern.
     */
    private boolean validateBankDetails() {
        String name = bankName.getText().toString();
        String accountNumber = bankAccount.getText().toString();
        String reEnter = bankReEnterAccount.getText().toString();
        String ifsc = bankIfsc.getText().toString();
        if (name.length() == 0 || accountNumber.length() == 0 || reEnter.length() == 0 || ifsc.length() == 0) {
            Toast.makeText(getActivity(), "All fields are mandatory.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!accountNumber.equalsIgnoreCase(reEnter)) {
            Toast.makeText(getActivity(), "Account number doesn't " +
                    "match.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ifsc.length() > 0 && ifsc.length() != 11) {
            Toast.makeText(getActivity(), "Please enter correct IFSC " +
                    "code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ifsc.length() == 11) {
            if (!isValidateIFSCCode(bankIfsc.getText().toString())) {
                Toast.makeText(getActivity(), "Please enter valid IFSC " +
                        "code.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * On success, shows the server's responseMessage header, then refetches so the summary
     * reflects the stored details. A transport failure asks the user to check the connection.
     */
    private void editUpdateBankDetailsOnServer(BankDetailModel bankDetailModel) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().
                addUpdateBankDetail(ApiServiceController.getHeaderInfo(getActivity()),
                        bankDetailModel).enqueue(new Callback<BankDetailModel>() {
            @Override
            public void onResponse(Call<BankDetailModel> call, Response<BankDetailModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    // This body is replaced again by the refetch below, which also repaints the
                    // summary and hides the form.
                    mBankDetailModel = response.body();
                    XLog.d(TAG, "+++++++++++++++++++++" + mBankDetailModel.getAcNumber());
                    getBankDetailsFromServer();
                } else {
                    // On an error code only a log line is written, and the form stays open with
                    // the user's input.
                    XLog.e(TAG, "Order Detail response error code :: " + response.code());
                }
            }
            @Override
            public void onFailure(Call<BankDetailModel> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the stored details into the four summary texts and switches to the summary view.
     * Called on creation and after each successful save.
     */
    private void getBankDetailsFromServer() {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().
                getBankDetail(ApiServiceController.getHeaderInfo(getActivity())).
                enqueue(new Callback<BankDetailModel>() {
                    @Override
                    public void onResponse(Call<BankDetailModel> call, Response<BankDetailModel> response) {
                        if (response.isSuccessful()) {
                            mBankDetailModel = response.body();
                            XLog.d(TAG, "+++++++++++++++++++++" + mBankDetailModel.getAcNumber());
                            nameB.setText(mBankDetailModel.getAcHolderName());
                            accountB.setText(mBankDetailModel.getAcNumber());
                            ifscB.setText(mBankDetailModel.getIfsc());
                            accountTypeB.setText(mBankDetailModel.getAcType());
                            viewBankDetail();
                        } else {
                            XLog.e(TAG, "Bank Detail response error code :: " + response.code());
                        }
                    }
                    // A transport failure leaves the screen unchanged and shows nothing.
                    @Override
                    public void onFailure(Call<BankDetailModel> call, Throwable t) {

                    }
                });
    }

    /**
     * The summary and the form are shown one at a time. This hides the form and submit button and
     * shows the summary, and editBankDetail does the reverse.
     */
    private void viewBankDetail() {
        bankDetail.setVisibility(View.GONE);
        bankDetailSubmitButton.setVisibility(View.GONE);
        bankDetailShow.setVisibility(View.VISIBLE);
    }

    private void editBankDetail() {
        bankDetail.setVisibility(View.VISIBLE);
        bankDetailSubmitButton.setVisibility(View.VISIBLE);
        bankDetailShow.setVisibility(View.GONE);
    }
}
