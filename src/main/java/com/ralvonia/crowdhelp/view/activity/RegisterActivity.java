/*
 * Runs a sign-up screen: the form is validated, sent to the server's sign-up endpoint, and
 * confirmed with a six-digit OTP typed into a popup, after which the returned user data is saved
 * and the dashboard opens. Typing a ten-character referral mobile starts a referral lookup that
 * fills in and locks the referral name. The shared field mUserInfoModel is set on each sign-up tap
 * before doSignUp runs, and restoreReferral and the popup's cancel, resend and verify handlers all
 * read it afterwards. The terms and privacy links open a WebView inside a dialog.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.ExtraCash;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.SmsReceiver;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.ReferralDetailModel;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.model.VerifyOTPModel;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();

    Button btnSignUp;
    CheckBox checkAgreeTerms;
    TextView tv_registerText2, textViewCondition, textPrivacyPolicy;

    private AwesomeValidation awesomeValidation;
    /**
     * Null until the first valid sign-up tap and replaced on every later tap, so a resend or
     * verify always sends the form from the latest tap.
     */
    private UserInfoModel mUserInfoModel = null;
    TextInputEditText refMobile, refName, name, mobileNo, email, password, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must run before the listeners below, because each of them dereferences view fields that
        // stay null until findViewById has bound them.
        initComponents();
        textViewCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebViewPopup(RegisterActivity.this, AppConstants.TERMS_URL);
            }
        });
        textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebViewPopup(RegisterActivity.this, AppConstants.PRIVACY_URL);
            }
        });

        tv_registerText2.setOnClickListener(view -> {
            // The activity finishes after starting login, so pressing back from login does not
            // return to this form.
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        });

        // The checkbox listener below is what enables this button, so a tap is only possible while
        // the terms box is checked.
        btnSignUp.setOnClickListener(view -> {
            if(isValidInput()) {
                // A fresh model is filled from the fields before the referral inputs are cleared
                // below. That is why restoreReferral can later put the referral values back from
                // it.
                mUserInfoModel = new UserInfoModel();
                mUserInfoModel.setRefMobile(refMobile.getText().toString());
                mUserInfoModel.setRefName(refName.getText().toString());
                mUserInfoModel.setMobile(mobileNo.getText().toString());
                mUserInfoModel.setName(name.getText().toString());
                mUserInfoModel.setEmail(email.getText().toString());
                mUserInfoModel.setPassword(password.getText().toString());
                // Runs after the model has captured the referral fields. A non-empty referral
                // mobile clears both referral inputs; the cancel button and every sign-up or
                // verification that fails restore them from the model.
                if(refMobile.getText().toString().length() == 0){
                    mUserInfoModel.setRefMobile(refMobile.getText().toString());
                }else if (refMobile.getText().toString().length() > 0){
                    refMobile.setText("");
                    refName.setText("");
                }else if(refMobile.getText().toString().length() <=9){
                    refMobile.setText("");
                    refName.setText("");
                }
                // Without a network no request is sent, and the referral inputs that were just
                // cleared are restored straight away.
                if (ExtraCash.isNetworkConnected()) {
                    doSignUp(mUserInfoModel);
                } else{
                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    restoreReferral();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Invalid input...", Toast.LENGTH_SHORT).show();
            }
        });

        //look up referral detail according to referral phone number
        refMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup runs on exactly ten characters unless the name already holds ten or
                // more. Typing the tenth digit with an empty name calls referralDetail, and
                // deleting back to nine clears the name. Clearing refMobile with setText("") also
                // lands in the under-ten branch, so the name is cleared as well.
                if (refMobile.getText().toString().length() == 10) {
                    if(refName.length() == 0 || refName.length() < 10){
                        referralDetail(new ReferralDetailModel(refMobile.getText().toString()));
                    }
                } else if (refMobile.getText().toString().length() < 10 ) {
                    refName.setText("");
                }
            }
        });

        //check agree to term and condition
        checkAgreeTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The enabled state and the background drawable always change together, so the
                // button's look matches whether it can be tapped.
                if(b){
                    btnSignUp.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.reg_btn_enabled));
                    btnSignUp.setEnabled(true);
                }else{
                    btnSignUp.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.reg_btn_disabled));
                    btnSignUp.setEnabled(false);
                }
            }
        });
    }

    /**
     * Binds every view field by id from activity_register. Nothing in onCreate may touch these
     * fields before this call.
     */
    private void initComponents() {
        refMobile           = findViewById(R.id.et_ref_mob);
        refName             = findViewById(R.id.et_ref_name);
        name                = findViewById(R.id.et_name);
        mobileNo            = findViewById(R.id.et_mobile);
        email               = findViewById(R.id.et_email);
        password            = findViewById(R.id.et_pwd);
        confirmPassword     = findViewById(R.id.et_conf_pwd);
        btnSignUp           = findViewById(R.id.btn_register);
        checkAgreeTerms     = findViewById(R.id.chk_agree);
        tv_registerText2    = findViewById(R.id.tv_registerText2);
        textViewCondition   = findViewById(R.id.tv_condition);
        textPrivacyPolicy   = findViewById(R.id.tv_privacy);
    }

    private boolean isValidInput() {
        // A new validator is built on every call, so each tap checks the current field text
        // against exactly the six rules below.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The rules are: the name has only letters and whitespace, the email matches Android's
        // address pattern, the password has at least six characters, the confirmation equals the
        // password, and both mobile fields have at least ten characters of any kind. For example,
        // "12345abcde" passes the mobile rule.
        awesomeValidation.addValidation(this, R.id.et_name, "[a-zA-Z\\s]+", R.string.invalid_name);
        awesomeValidation.addValidation(this, R.id.et_email, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        awesomeValidation.addValidation(this, R.id.et_pwd, ".{6,}", R.string.invalid_password);
        awesomeValidation.addValidation(this, R.id.et_conf_pwd, R.id.et_pwd, R.string.invalid_confirm_password);
        awesomeValidation.addValidation(this, R.id.et_mobile, ".{10,}", R.string.invalid_mobile);
        awesomeValidation.addValidation(this, R.id.et_ref_mob, ".{10,}", R.string.invalid_referral_mobile);

        return awesomeValidation.validate();
    }

    /**
     * Posts the form with the header info from ApiServiceController. Both a non-success code and a
     * transport failure put the referral fields back, so the user can tap again without retyping
     * them.
     */
    private void doSignUp(UserInfoModel userInfoModel) {
        Call<UserInfoModel> call = Retrofit2Client
                .getInstance(AppConstants.BASE_URL).getExploreService().signUp(ApiServiceController.getHeaderInfo(RegisterActivity.this), userInfoModel);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Login response error code :: " + response.code());
                    // The toast text is the server's responseMessage header, not the HTTP status.
                    Toast.makeText(RegisterActivity.this,response.headers().get("responseMessage"),Toast.LENGTH_SHORT).show();
                    restoreReferral();
                    return;
                }
                Toast.makeText(RegisterActivity.this,response.headers().get("responseMessage"),Toast.LENGTH_SHORT).show();
                // Each successful sign-up, including one started by resend, opens a new OTP popup
                // with its own countdown.
                verifyOtpPopup();
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, "" + t.getMessage());
                Toast.makeText(RegisterActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                restoreReferral();
            }
        });
    }

    /** Puts back the referral fields that the sign-up tap cleared, so the form can be sent again. */
    private void restoreReferral() {
        // refMobile is set first while refName is still empty. If the restored number has ten
        // characters, the TextWatcher therefore starts a new referral lookup.
        refMobile.setText(mUserInfoModel.getRefMobile());
        refName.setText(mUserInfoModel.getRefName());
    }

    /**
     * Asks the server for the referrer behind a ten-character mobile. On success the returned name
     * fills the name field, which is then disabled; no code here turns it back on.
     */
    private void referralDetail(ReferralDetailModel referralDetailModel) {
        Call<ReferralDetailModel> call = Retrofit2Client
                .getInstance(AppConstants.BASE_URL).getExploreService().refDetail(ApiServiceController.getHeaderInfo(RegisterActivity.this), referralDetailModel);

        call.enqueue(new Callback<ReferralDetailModel>() {
            @Override
            public void onResponse(Call<ReferralDetailModel> call, Response<ReferralDetailModel> response) {
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Referral Detail response error code :: " + response.code());
                    Toast.makeText(RegisterActivity.this,response.headers().get("responseMessage"),Toast.LENGTH_SHORT).show();
                    // Both inputs are wiped when the server rejects the number. Clearing refMobile
                    // fires the TextWatcher's under-ten branch, which clears the name once more.
                    refName.setText("");
                    refMobile.setText("");
                    return;
                }
                ReferralDetailModel responseModel = response.body();
                XLog.d(TAG, "Ref Mob :: " +responseModel.getRefMobile());
                XLog.d(TAG, "Ref Name :: " +responseModel.getRefName());
                refName.setText(responseModel.getRefName());
                // Setting the same number again would fire the TextWatcher and repeat the lookup
                // for a name shorter than 10, so only a different number is set.
                if (!refMobile.getText().toString().equals(responseModel.getRefMobile())) {
                    refMobile.setText(responseModel.getRefMobile());
                }
                refName.setEnabled(false);
            }

            @Override
            public void onFailure(Call<ReferralDetailModel> call, Throwable t) {
                // On a transport failure only a log entry is written, and both fields keep what
                // the user typed.
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }

    //term and condition
    //==============================================
    // Web view popup ============================
    //============================================
    private void showWebViewPopup(Context context, String url) {
        // The WebView is created in code with JavaScript enabled and starts loading before its
        // client is attached. The client then shows a progress dialog when each page starts and
        // dismisses it once the page first becomes visible.
        WebView webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            // One progress dialog belongs to this client and is shown again on every page start
            // inside the same popup.
            ProgressDialog progressDialog = new ProgressDialog(context);
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.setTitle("Loading...");
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        // The OK button has no listener, so a tap just closes the dialog.
        new AlertDialog.Builder(context, 1).setView(webView)
                .setPositiveButton("OK", null)
                .show();
    }

    //show verify otp 6 character box for registration
    private void verifyOtpPopup() {
        // Uses the framework AlertDialog rather than the androidx one from the terms popup.
        // Because it cannot be cancelled, only Cancel, Verify or Resend close it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.activity_verify_otp, null);
        builder.setCancelable(false);
        builder.setView(view);
        android.app.AlertDialog dialog = builder.create();
        // The window background is set after create() and made transparent, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textMobile = view.findViewById(R.id.text_mobile);
        EditText inputCode1 = view.findViewById(R.id.et_code1);
        EditText inputCode2 = view.findViewById(R.id.et_code2);
        EditText inputCode3 = view.findViewById(R.id.et_code3);
        EditText inputCode4 = view.findViewById(R.id.et_code4);
        EditText inputCode5 = view.findViewById(R.id.et_code5);
        EditText inputCode6 = view.findViewById(R.id.et_code6);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnVerify = view.findViewById(R.id.btn_verify);

        TextView OTPTimer = view.findViewById(R.id.tv_OTP_timer);
        TextView resendOTP = view.findViewById(R.id.text_resend_otp);

        dialog.show();
        // Shows the number typed into the form's mobile field. The sign-up tap does not clear that
        // field, so it matches the model.
        textMobile.setText(mobileNo.getText().toString());
        // The OTP text message fills the six boxes.
        EditText[] codeBoxes = {inputCode1, inputCode2, inputCode3, inputCode4, inputCode5, inputCode6};
        // Puts one character of the OTP into each box in order; for example "482913" gives 4, 8,
        // 2, 9, 1, 3. The OTP must have at least six characters, and any after the sixth are
        // ignored.
        SmsReceiver.bindListener(otp -> {
            for (int i = 0; i < codeBoxes.length; i++) codeBoxes[i].setText(otp.substring(i, i + 1));
        });

        // On key-up, a box holding one character moves focus forward and an empty box (after a
        // backspace) moves it back. Box one only moves forward and box six only moves back. Each
        // listener returns false, so the EditText still handles the key itself.
        inputCode1.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(inputCode1.length() == 1) {
                    inputCode2.requestFocus();
                }
            }
            return false;
        });

        inputCode2.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCode2.length() == 1)
                {
                    inputCode3.requestFocus();
                }
                else if (inputCode2.length() == 0)
                {
                    inputCode1.requestFocus();
                }
            }
            return false;
        });

        inputCode3.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCode3.length() == 1)
                {
                    inputCode4.requestFocus();
                }
                else if (inputCode3.length() == 0)
                {
                    inputCode2.requestFocus();
                }
            }
            return false;
        });

        inputCode4.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCode4.length() == 1)
                {
                    inputCode5.requestFocus();
                }
                else if (inputCode4.length() == 0)
                {
                    inputCode3.requestFocus();
                }
            }
            return false;
        });

        inputCode5.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCode5.length() == 1)
                {
                    inputCode6.requestFocus();
                }
                else if (inputCode5.length() == 0)
                {
                    inputCode4.requestFocus();
                }
            }
            return false;
        });
        inputCode6.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCode6.length() == 0)
                {
                    inputCode5.requestFocus();
                }
            }
            return false;
        });

        // Counts down one minute in one-second ticks. Resend only becomes usable when it finishes.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Gives the seconds left within the current minute. For example, 59,400 ms gives
                // 59 − 0 = 59, while a full 60,000 ms would give 60 − 60 = 0.
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                OTPTimer.setText(String.format(" %02d SEC ", sec));

                if(sec == 1) {
                    // The Handler is made on the thread running onTick, so the delayed text change
                    // runs on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // show the last second as zero once it has passed
                            OTPTimer.setText("00 SEC");
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFinish() {
                // Once the minute is up, the timer text is hidden and resend is enabled and
                // coloured red.
                OTPTimer.setVisibility(View.GONE);
                resendOTP.setEnabled(true);
                resendOTP.setTextColor(getResources().getColor(R.color.redColor));
            }
        };
        countDownTimer.start();

        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signs up again with the held form for a new OTP. This popup closes; a successful
                // answer opens a fresh one with its own countdown.
                countDownTimer.cancel();
                dialog.dismiss();
                doSignUp(mUserInfoModel);
            }
        });

        // cancel button to cancel the verification
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is refilled from the model, and the confirm field gets the stored
                // password, so the form passes validation again. The referral inputs need this
                // because the sign-up tap had cleared them.
                countDownTimer.cancel();
                refMobile.setText(mUserInfoModel.getRefMobile());
                refName.setText(mUserInfoModel.getRefName());
                name.setText(mUserInfoModel.getName());
                mobileNo.setText(mUserInfoModel.getMobile());
                email.setText(mUserInfoModel.getEmail());
                password.setText(mUserInfoModel.getPassword());
                confirmPassword.setText(mUserInfoModel.getPassword());
                dialog.dismiss();
            }
        });

        // verify button to verify the user auth with otp
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer stops and the dialog closes only once all six boxes are filled. If any
                // box is empty, nothing is sent and the popup stays open.
                if (inputCode1.length() == 1 && inputCode2.length() == 1 && inputCode3.length() == 1 &&
                        inputCode4.length() == 1 && inputCode5.length() == 1 && inputCode6.length() == 1 && mUserInfoModel != null) {
                    countDownTimer.cancel();
                    dialog.dismiss();

                    // Joins the boxes in order; boxes holding 4, 8, 2, 9, 1 and 3 give "482913".
                    String otpEnteredByUser = inputCode1.getText().toString() + inputCode2.getText().toString() + inputCode3.getText().toString() + inputCode4.getText().toString() + inputCode5.getText().toString() + inputCode6.getText().toString();
                    // The verify request repeats every field of the submitted form and adds the
                    // OTP, so the server receives the whole sign-up again with the code.
                    VerifyOTPModel verifyOTPModel = new VerifyOTPModel();
                    verifyOTPModel.setRefMobile(mUserInfoModel.getRefMobile());
                    verifyOTPModel.setRefName(mUserInfoModel.getRefName());
                    verifyOTPModel.setName(mUserInfoModel.getName());
                    verifyOTPModel.setMobile(mUserInfoModel.getMobile());
                    verifyOTPModel.setEmail(mUserInfoModel.getEmail());
                    verifyOTPModel.setPassword(mUserInfoModel.getPassword());
                    verifyOTPModel.setOtp(otpEnteredByUser);
                    verifyOTPForNewUser(verifyOTPModel);
                }
            }
        });
    }

    /**
     * Sends the form and the OTP for confirmation. On success the user fields returned by the
     * server are stored and the dashboard replaces this screen. On a rejection or a failure, the
     * popup is already closed and the referral fields are put back.
     */
    private void verifyOTPForNewUser(VerifyOTPModel verifyOTPModel) {
        Call<UserInfoModel> call = Retrofit2Client
                .getInstance(AppConstants.BASE_URL).getExploreService().verifyOTP(ApiServiceController.getHeaderInfo(RegisterActivity.this), verifyOTPModel);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // A rejected OTP is only logged. The popup was already dismissed, so the user is
                // back on the form, with the referral fields put back.
                if (!response.isSuccessful()) {

                    // Reading the responseMessage header sits inside a try so that an exception
                    // while logging cannot stop restoreReferral below from running.
                    try {
                        XLog.e(TAG, "Verify OTP response error code :: " + response.code());
                        XLog.e(TAG, "Verify OTP response header :: " + response.headers().get("responseMessage"));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    restoreReferral();
                    return;
                }

                UserInfoModel userRegResponseModel = response.body();
                // Each stored value comes from the server's response body, not from the form,
                // including the referral data and the token fields.
                SharedPref.getInstance(RegisterActivity.this).putUserID(userRegResponseModel.getUserId());
                SharedPref.getInstance(RegisterActivity.this).putUserUniqueId(userRegResponseModel.getUserUniqueId());
                SharedPref.getInstance(RegisterActivity.this).putReferralUserMobile(userRegResponseModel.getRefMobile());
                SharedPref.getInstance(RegisterActivity.this).putReferralUserName(userRegResponseModel.getRefName());
                SharedPref.getInstance(RegisterActivity.this).putUserName(userRegResponseModel.getName());
                SharedPref.getInstance(RegisterActivity.this).putUserMobile(userRegResponseModel.getMobile());
                SharedPref.getInstance(RegisterActivity.this).putUserEmail(userRegResponseModel.getEmail());
                SharedPref.getInstance(RegisterActivity.this).putTokenID(userRegResponseModel.getTokenId());
                SharedPref.getInstance(RegisterActivity.this).putToken(userRegResponseModel.getToken());
                SharedPref.getInstance(RegisterActivity.this).putKYC(userRegResponseModel.isKycStatus());
                SharedPref.getInstance(RegisterActivity.this).putPlanStatus(userRegResponseModel.getPlanStatus());
                SharedPref.getInstance(RegisterActivity.this).putHasBankData(userRegResponseModel.isBankData());

                startActivity(new Intent(RegisterActivity.this, DashboardActivity.class));
                // Finishing here removes the registration screen, so pressing back from the
                // dashboard does not show it again.
                finish();
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, "" + t.getMessage());
                // A transport failure gets the same connection toast as the sign-up call and
                // restores the referral inputs on the form.
                Toast.makeText(RegisterActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                restoreReferral();
            }
        });
    }
}
