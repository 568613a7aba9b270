/*
 * Builds the dashboard home screen: four image tiles that each open another fragment, two banner
 * images, an offline notice and a plan-status dialog. The offline and main layouts are static
 * fields, so the static toggleNetworkBasedUI can switch them for any caller that has a Context.
 * getProfileDetail runs on create and on every resume, copies the returned profile into
 * SharedPref, and logs out through ExtraCash on an "Invalid Token" reply. checkPlanPurchased runs
 * before that fetch and reads the plan status already stored, which comes from an earlier profile
 * response.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.NetworkUtil;
import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.ExtraCash;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    /**
     * Taken from the runtime class name and used as the tag for the log calls here.
     */
    private final String TAG = getClass().getSimpleName();
    private ImageView homeImage, iv_imageSecond;
    /**
     * These are static, so each onCreateView overwrites them, and toggleNetworkBasedUI always acts
     * on the views of the most recently created instance.
     */
    private static LinearLayout internetLayout, mainLayout;
    // image buttons
    private ImageView myTeam, wallet, referEarn, businessPlan;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        myTeam = view.findViewById(R.id.team);
        wallet = view.findViewById(R.id.wallet);
        referEarn = view.findViewById(R.id.refer);
        homeImage = view.findViewById(R.id.iv_homeImage);
        businessPlan = view.findViewById(R.id.businessPlan);
        iv_imageSecond = view.findViewById(R.id.iv_imageSecond);
        internetLayout = view.findViewById(R.id.ll_internet_layout);
        // Both layouts must be assigned before the toggleNetworkBasedUI call just below, which
        // reads them.
        mainLayout = view.findViewById(R.id.ll_main_layout);
        // check internet connection
        toggleNetworkBasedUI(getActivity());
        // checkPlanPurchased declares InterruptedException because of its sleep; here that
        // exception is rethrown unchecked.
        try {
            // check plan purchased or not
            checkPlanPurchased(getActivity());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ((DashboardActivity) getActivity()).toolbar.setTitle(R.string.app_name);
        Picasso.get().load("https://cdn.example/mob/home_ad01.jpg").into(homeImage);
        Picasso.get().load("https://cdn.example/mob/home_ad02.JPG").into(iv_imageSecond);
        // call getProfileDetail API
        getProfileDetail();

        // Each tile replaces the content of R.id.frameLayout and adds the change to the back
        // stack, so Back returns to this home screen.
        wallet.setOnClickListener(v -> {
            Fragment fr = new WalletHistoryCommonFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
        });

        myTeam.setOnClickListener(v -> {
            Fragment fr = new MyTeamFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
        });

        businessPlan.setOnClickListener(v -> {
            Fragment fr = new BusinessPlanFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
        });

        referEarn.setOnClickListener(v -> {
            Fragment fr = new ReferEarnFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
        });
        return view;
    }


    /**
     * When connected, hides the offline layout and shows the main one; otherwise it does the
     * reverse. Any exception, such as the static layouts still being null before the first
     * onCreateView, is printed and leaves visibility unchanged.
     */
    public static void toggleNetworkBasedUI(Context context) {
        try {
            if (NetworkUtil.isConnected(context)) {
                internetLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                internetLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header map here directly, not through ApiServiceController.getHeaderInfo. The
     * bearer token is whatever SharedPref holds at call time.
     */
    private void getProfileDetail() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("deviceType", "Android");
        hashMap.put("deviceBrand", AppConstants.DEVICE_BRAND);
        hashMap.put("deviceModel", AppConstants.DEVICE_MODEL);
        hashMap.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        hashMap.put("deviceUDID", AppConstants.DEVICE_UDID);
        hashMap.put("appVersion", "1.0.1");
        hashMap.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        //creating a call object from the apiService and executing the call
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getProfileDetail(hashMap)
                .enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                // On an error, only a "responseMessage" header equal to "Invalid Token" (case
                // ignored) triggers logout. A missing header makes equalsIgnoreCase throw on null,
                // and the catch just prints that.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Profile Update response error code :: " + response.code());
                    try {
                        String responseMessage = response.headers().get("responseMessage");
                        if (responseMessage.equalsIgnoreCase("Invalid Token")) {
                            ExtraCash.doLogout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                //successfully get the response
                UserInfoModel userInfoModel = response.body();
                // Every profile field is stored in SharedPref. Other screens read these values
                // later, such as the user name in DthRechargeFragment's order and the plan status
                // in checkPlanPurchased.
                SharedPref.getInstance(getActivity()).putUserMobile(userInfoModel.getMobile());
                SharedPref.getInstance(getActivity()).putUserName(userInfoModel.getName());
                SharedPref.getInstance(getActivity()).putUserEmail(userInfoModel.getEmail());
                SharedPref.getInstance(getActivity()).putUserPinCode(userInfoModel.getPin());
                SharedPref.getInstance(getActivity()).putUserCity(userInfoModel.getCity_village());
                SharedPref.getInstance(getActivity()).putUserState(userInfoModel.getState());
                SharedPref.getInstance(getActivity()).putUserDateOfBirth(userInfoModel.getDob());
                SharedPref.getInstance(getActivity()).putUserID(userInfoModel.getUserId());
                SharedPref.getInstance(getActivity()).putUserUniqueId(userInfoModel.getUserUniqueId());
                SharedPref.getInstance(getActivity()).putReferralUserName(userInfoModel.getRefName());
                SharedPref.getInstance(getActivity()).putReferralUserMobile(userInfoModel.getRefMobile());
                SharedPref.getInstance(getActivity()).putProfilePicName(userInfoModel.getProfilePicName());
                SharedPref.getInstance(getActivity()).putProfilePicId(userInfoModel.getProfilePicId());
                SharedPref.getInstance(getActivity()).putKYC(userInfoModel.isKycStatus());
                // The plan status stored here is what checkPlanPurchased checks the next time this
                // fragment's view is created.
                SharedPref.getInstance(getActivity()).putPlanStatus(userInfoModel.getPlanStatus());
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable t) {
                // A network failure is only logged, and the previously stored profile stays as it
                // was.
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }

    /**
     * Refreshes the stored profile each time the screen becomes visible. Together with the call in
     * onCreateView, this sends two requests on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        // call getProfileDetail API
        getProfileDetail();
    }

    /**
     * Builds the plan dialog, waits, shows it only when online, and then chooses a card from the
     * stored plan status. Both buttons navigate to another fragment and cancel the dialog.
     */
    public void checkPlanPurchased(final Context context) throws InterruptedException {

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_plan_choose, null);
        // Back and outside taps do not close the dialog; only the two buttons or the status
        // branches below do.
        mBuilder.setCancelable(false);
        mBuilder.setView(dialogView);
        ImageView planImage = dialogView.findViewById(R.id.iv_image4);
        Button activateNowButton = dialogView.findViewById(R.id.btn_activateNow1);
        Button payNowButton = dialogView.findViewById(R.id.btn_pay_now);
        CardView cardPlanChoose = dialogView.findViewById(R.id.cv_plan_choose);
        CardView cardPlanActivationWait = dialogView.findViewById(R.id.cv_plan_activation_wait);
        Picasso.get().load("https://cdn.example/mob/process_page.jpg").into(planImage);

        final AlertDialog mDialog = mBuilder.create();

        // A transparent window background lets only the cards from the dialog layout show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        activateNowButton.setOnClickListener(v -> {
            Fragment fr = new BusinessPlanFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
            mDialog.cancel();
        });

        payNowButton.setOnClickListener(v -> {
            Fragment fr = new PayNowFragment();
            getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fr).addToBackStack(null).commit();
            mDialog.cancel();
        });
        // Pauses the calling thread for 1000 ms before the connectivity check. Called from
        // onCreateView, that is the main thread.
        Thread.sleep(1000);
        if (NetworkUtil.isConnected(context)) {
            mDialog.show();
        } else {
            mDialog.cancel();
        }

        // The dialog may already be showing here. "false" shows the plan-choice card and "pending"
        // shows the waiting card; both comparisons ignore case.
        if (SharedPref.getInstance(context).getPlanStatus().equalsIgnoreCase("false")) {
            cardPlanChoose.setVisibility(View.VISIBLE);
            cardPlanActivationWait.setVisibility(View.GONE);
        } else if (SharedPref.getInstance(context).getPlanStatus().equalsIgnoreCase("pending")) {
            cardPlanChoose.setVisibility(View.GONE);
            cardPlanActivationWait.setVisibility(View.VISIBLE);
        } else {
            // Any other status, for example "true", cancels the dialog right after it was shown.
            mDialog.cancel();
        }
    }


}
