/*
 * Runs a two-step password reset: a 10-character mobile number requests an OTP from the server,
 * then the OTP and a new password of at least six characters are sent back to reset it. onCreate
 * binds the views, wires text watchers that enable the buttons as the fields fill, and builds a
 * 30-second CountDownTimer. forgotPassword starts that timer after a successful request, and the
 * timer keeps the OTP button off until it finishes. resetPassword clears and locks the form on
 * success. Both network calls go through Retrofit2Client asynchronously and show the server's
 * responseMessage header in a toast.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SmsReceiver;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.ForgotPasswordModel;
import com.ralvonia.crowdhelp.model.ResetPasswordModel;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    Button getOtp, passwordSubmit;
    TextInputEditText setNewPassword, confirmPassword;
    TextView signIn, registerUser, tv_forgot_title;
    EditText registerMobileNo, userOTP;
    TextView timer;
    /**
     * Built in onCreate before any click listener is attached, so the network callbacks that start
     * or cancel it always find it set.
     */
    CountDownTimer countDownTimer;
    /**
     * Log tag taken from the runtime class name, used for every XLog line in this screen.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgate_password);
        // Views must be bound before the next calls, which read and change them.
        initComponents();
        // Sets the OTP button's first state from the mobile field, so it starts disabled while
        // fewer than 10 characters are present.
        validateGetOtp();
        // The OTP text message fills the OTP field.
        SmsReceiver.bindListener(otp -> userOTP.setText(otp));
        tv_forgot_title.setText(Html.fromHtml(getString(R.string.forgot_title)));
        registerMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the number on every edit, so the OTP button turns on as soon as the
                // field holds 10 characters.
                validateGetOtp();
            }
        });
        setNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Under six characters the submit button is turned off. At six or more only the
                // confirm field is enabled here; the submit button is turned on by the confirm
                // field's own watcher.
                if (setNewPassword.getText().toString().length() < 6) {
                    passwordSubmit.setEnabled(false);
                    passwordSubmit.setBackground(getResources().getDrawable(R.drawable.reg_btn2));
                } else if (setNewPassword.getText().toString().length() >= 6) {
                    confirmPassword.setEnabled(true);
                    confirmPassword.setHintTextColor(getResources().getColor(R.color.secondaryColor));
                }

            }
        });
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button's state follows only the confirm field's length. The OTP and
                // whether the two passwords match are checked later, in validateUserInputs.
                // Example: a confirm value of "abcdef" enables the button even if the new password
                // is "abcdeg".
                if (confirmPassword.getText().toString().length() < 6) {
                    passwordSubmit.setEnabled(false);
                    passwordSubmit.setBackground(getResources().getDrawable(R.drawable.reg_btn2));
                } else if (confirmPassword.getText().toString().length() >= 6) {
                    passwordSubmit.setEnabled(true);
                    passwordSubmit.setBackground(getResources().getDrawable(R.drawable.reg_btn_enabled));
                }
            }
        });

        // 30 seconds in total, ticking once per second; only a successful OTP request starts it.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Seconds left within the current minute. For this 30-second timer the minute part
                // is always zero, so 29,400 ms left gives 29 - 0 = 29, shown as " 29 SEC ".
                long second = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timer.setText(String.format(" %02d SEC ", second));
                // The label would otherwise stop at 01, so a delayed post writes "00 SEC" one
                // second after the tick that shows 01.
                if (second==1){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timer.setText("00 SEC");
                        }
                    }, 1000);
                }
            }
            // Ends the wait: hides the countdown and re-enables the OTP button so a new code can
            // be requested.
            public void onFinish() {
                timer.setVisibility(View.GONE);
                getOtp.setEnabled(true);
                getOtp.setBackground(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.reg_btn3));
            }
        };

        // Sends the mobile number as typed; validateGetOtp enables this button only when the field
        // holds exactly 10 characters.
        getOtp.setOnClickListener(v -> {
            ForgotPasswordModel object = new ForgotPasswordModel(registerMobileNo.getText().toString());
            forgotPassword(object);
        });

        passwordSubmit.setOnClickListener(v -> {
            // validateUserInputs shows its own toast and returns false on the first failing check,
            // so nothing is sent in that case.
            if (validateUserInputs()) {
                passwordSubmit.setEnabled(true);
                passwordSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.submit_btn));
                ResetPasswordModel object = new ResetPasswordModel();
                object.setMobile(registerMobileNo.getText().toString());
                object.setOtp(userOTP.getText().toString());
                // The confirm value is sent as the new password; after validation it equals
                // setNewPassword.
                object.setNewPassword(confirmPassword.getText().toString());
                resetPassword(object);
            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen from the back stack, so Back on the login screen
                // does not return here.
                Intent intent_log_in = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent_log_in);
                finish();
            }
        });

        registerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as sign-in: this screen is finished so it is not left behind the
                // registration screen.
                Intent intent_reg = new Intent(ForgotPasswordActivity.this, RegisterActivity.class);
                startActivity(intent_reg);
                finish();
            }
        });

    }

    /**
     * Binds the fields to views in activity_forgate_password. Every other method here reads these
     * fields, so this runs first in onCreate.
     */
    private void initComponents() {
        getOtp = findViewById(R.id.btn_getOtp);
        setNewPassword = findViewById(R.id.et_setNewPassword);
        confirmPassword = findViewById(R.id.et_confPassword);
        passwordSubmit = findViewById(R.id.btn_submitPassword);
        signIn = findViewById(R.id.tv_signIn);
        registerUser = findViewById(R.id.tv_registerUser1);
        registerMobileNo = findViewById(R.id.et_registerMobile);
        userOTP = findViewById(R.id.et_verifyOtp);
        tv_forgot_title = findViewById(R.id.tv_forgot_title);
        timer = findViewById(R.id.tv_timer);
    }

    /**
     * Requests an OTP for the given number; Retrofit runs the callback later on the main thread,
     * where it updates the views.
     */
    private void forgotPassword(ForgotPasswordModel object) {
        Retrofit2Client retrofit2Client = Retrofit2Client.getInstance(AppConstants.BASE_URL);
        Call<UserInfoModel> call = retrofit2Client.getExploreService().forgotPassword(ApiServiceController.getHeaderInfo(this), object);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if(!response.isSuccessful()) {
                    XLog.e(TAG, "Forgot Password response error code :: "+response.code());
                    // On a server error any countdown from an earlier request is stopped and its
                    // label hidden. cancel does not call onFinish, so the OTP button is not
                    // re-enabled here.
                    timer.setVisibility(View.INVISIBLE);
                    countDownTimer.cancel();
                    Toast.makeText(ForgotPasswordActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    timer.setVisibility(View.VISIBLE);
                    // Starts the 30-second wait and turns the OTP button off until onFinish. The
                    // OTP and password fields are opened for input only from this point.
                    countDownTimer.start();
                    getOtp.setEnabled(false);
                    getOtp.setBackground(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.reg_btn2));
                    userOTP.setEnabled(true);
                    setNewPassword.setEnabled(true);
                    confirmPassword.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                // Reached when no HTTP response arrives; the form is left as it was.
                XLog.e(TAG, ""+t.getMessage());
                Toast.makeText(ForgotPasswordActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the mobile number, OTP and new password; on success the form goes back to its starting
     * state.
     */
    private void resetPassword(ResetPasswordModel object) {
        Retrofit2Client retrofit2Client = Retrofit2Client.getInstance(AppConstants.BASE_URL);
        Call<UserInfoModel> call = retrofit2Client.getExploreService().resetPassword(ApiServiceController.getHeaderInfo(this), object);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if(!response.isSuccessful()) {
                    XLog.e(TAG, "Reset Password response error code :: "+response.code());
                    Toast.makeText(ForgotPasswordActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_LONG).show();
                    // Clearing the mobile field fires its watcher, which disables the OTP button
                    // because the length is now 0. Clearing setNewPassword likewise makes its
                    // watcher disable the submit button.
                    registerMobileNo.setText("");
                    userOTP.setText("");
                    userOTP.setHintTextColor(getResources().getColor(R.color.second_otp_verify_color));
                    setNewPassword.setText("");
                    setNewPassword.setHintTextColor(getResources().getColor(R.color.second_otp_verify_color));
                    confirmPassword.setText("");
                    confirmPassword.setHintTextColor(getResources().getColor(R.color.second_otp_verify_color));
                    // The inputs stay locked until another OTP request succeeds.
                    userOTP.setEnabled(false);
                    setNewPassword.setEnabled(false);
                    confirmPassword.setEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                XLog.e(TAG, ""+t.getMessage());
                Toast.makeText(ForgotPasswordActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the OTP button on only at exactly 10 characters. A length above 10 matches neither
     * branch and leaves the button as it was.
     */
    private void validateGetOtp() {
            if (registerMobileNo.getText().toString().length() < 10) {
                getOtp.setEnabled(false);
                getOtp.setBackground(getResources().getDrawable(R.drawable.reg_btn2));
            } else if (registerMobileNo.getText().toString().length() == 10) {
                getOtp.setEnabled(true);
                getOtp.setBackground(getResources().getDrawable(R.drawable.reg_btn3));
            }
    }

    /**
     * Checks the OTP length, then the new password's length, then whether the two passwords match.
     * The first failure shows its toast and stops. Example: OTP "12345" with matching passwords
     * gives "Invalid OTP.".
     */
    private boolean validateUserInputs() {
        if (userOTP.length() < 6) {
            Toast.makeText(this, "Invalid OTP.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (setNewPassword.length() < 6) {
            Toast.makeText(this, "Password minimum length 6 characters allowed.", Toast.LENGTH_SHORT).show();
            return false;
        } else if(!setNewPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            Toast.makeText(this, "Password and confirm password do not match.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // A running OTP countdown would otherwise keep updating this closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
