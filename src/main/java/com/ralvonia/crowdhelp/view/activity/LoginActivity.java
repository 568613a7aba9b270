/*
 * Signs a user in: the login button checks connectivity and sends the user id and password through
 * Retrofit. On a confirmed success, doSignIn copies the returned profile into SharedPref and opens
 * DashboardActivity. initComponents binds the views and attaches the login and register listeners,
 * while onCreate adds the forgot-password link. Each move to another screen starts that screen and
 * finishes this one.
 */
package com.ralvonia.crowdhelp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.ExtraCash;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.LoginModel;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    EditText userId;
    TextInputEditText userPassword;
    Button btnLogin;
    TextView btnRegisterUser;
    TextView forgotPassword;

    private final String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binds the views and attaches the login and register listeners; the forgot-password
        // listener below needs the bound view.
        initComponents();

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing keeps the login screen off the back stack; the sign-in link in
                // ForgotPasswordActivity starts a new one.
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                finish();
            }
        });
    }

    private void initComponents() {

        userId = findViewById(R.id.et_user_id);
        userPassword =  findViewById(R.id.tie_user_pwd);
        btnLogin = findViewById(R.id.btn_login);
        btnRegisterUser = findViewById(R.id.tv_registerUser);
        forgotPassword = findViewById(R.id.tv_forgot_pwd);

        btnLogin.setOnClickListener(view -> {
            // Without a connection no request is made and only a toast is shown.
            if (ExtraCash.isNetworkConnected()) {
                // Field text is sent as typed, with no length or empty check here.
                LoginModel loginModel = new LoginModel(userId.getText().toString(), userPassword.getText().toString());
                doSignIn(loginModel);
            } else {
                Toast.makeText(LoginActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });

        btnRegisterUser.setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            finish();
        });
    }

    /**
     * Posts the credentials asynchronously. Retrofit runs both callbacks on the main thread, so
     * they can touch views and start activities directly.
     */
    private void doSignIn(LoginModel login) {
        Retrofit2Client retrofit2Client = Retrofit2Client.getInstance(AppConstants.BASE_URL);
        Call<UserInfoModel> call = retrofit2Client.getExploreService().signIn(ApiServiceController.getHeaderInfo(LoginActivity.this), login);

        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if(!response.isSuccessful()) {
                    // A non-2xx status ends here with the server's responseMessage header, and
                    // nothing is stored.
                    Log.e(TAG, "Login response error code :: "+response.code());
                    Toast.makeText(LoginActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A sign-in the server does not confirm with "response: success" stores nothing.
                if (!"success".equalsIgnoreCase(response.headers().get("response"))) {
                    Toast.makeText(LoginActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every profile value from the body is written to SharedPref before the dashboard
                // opens, so it can read them there. The password is taken from the typed field,
                // not from the response.
                UserInfoModel user = response.body();
                SharedPref.getInstance(LoginActivity.this).putToken(user.getToken());
                SharedPref.getInstance(LoginActivity.this).putTokenID(user.getTokenId());
                SharedPref.getInstance(LoginActivity.this).putUserMobile(user.getMobile());
                SharedPref.getInstance(LoginActivity.this).putPassword(userPassword.getText().toString());
                SharedPref.getInstance(LoginActivity.this).putUserName(user.getName());
                SharedPref.getInstance(LoginActivity.this).putUserEmail(user.getEmail());
                SharedPref.getInstance(LoginActivity.this).putUserPinCode(user.getPin());
                SharedPref.getInstance(LoginActivity.this).putUserCity(user.getCity_village());
                SharedPref.getInstance(LoginActivity.this).putUserState(user.getState());
                SharedPref.getInstance(LoginActivity.this).putUserDateOfBirth(user.getDob());
                SharedPref.getInstance(LoginActivity.this).putUserID(user.getUserId());
                SharedPref.getInstance(LoginActivity.this).putUserUniqueId(user.getUserUniqueId());
                SharedPref.getInstance(LoginActivity.this).putReferralUserName(user.getRefName());
                SharedPref.getInstance(LoginActivity.this).putReferralUserMobile(user.getRefMobile());
                SharedPref.getInstance(LoginActivity.this).putProfilePicName(user.getProfilePicName());
                SharedPref.getInstance(LoginActivity.this).putProfilePicId(user.getProfilePicId());
                SharedPref.getInstance(LoginActivity.this).putKYC(user.isKycStatus());
                SharedPref.getInstance(LoginActivity.this).putPlanStatus(user.getPlanStatus());

                try {
                    if (response.headers().get("response").equalsIgnoreCase("success")) {
                        // Opens the dashboard and finishes, so Back does not return to the login
                        // screen.
                        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                // Reached when no HTTP response arrives; the message is logged and a general
                // connectivity toast is shown.
                Log.e(TAG, ""+t.getMessage());
                Toast.makeText(LoginActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
