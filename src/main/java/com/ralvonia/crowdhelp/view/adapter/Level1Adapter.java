/*
 * Lists one level of referred users and lets a tap drill into the tapped user's own referrals.
 * onBindViewHolder fills a row and attaches a listener that builds a RefChildModel from the row's
 * id and name and passes it to getRefChildDetails. That method posts it through Retrofit2Client,
 * and its callback, if the reply holds users, replaces R.id.frameLayout with ReferraListlFragment
 * and adds the step to the back stack, so back returns here. The level string given to the
 * constructor decides whether mobile numbers are shown.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.RefChildModel;
import com.ralvonia.crowdhelp.model.UserList;
import com.ralvonia.crowdhelp.view.fragment.ReferraListlFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows referred users for one level. Tapping a row asks the server for that user's own referrals
 * and opens them in ReferraListlFragment when the answer holds any.
 */
public class Level1Adapter extends RecyclerView.Adapter<Level1Adapter.ViewHolder> {

    /**
     * Built from the runtime class name and used as the tag for both Log and XLog output.
     */
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    ArrayList<UserList> userLists;
    String level;
    /**
     * Set to the row inflated most recently; the click handler uses only its context, to reach the
     * hosting activity.
     */
    private View rootView;

    public Level1Adapter(Context mContext, ArrayList<UserList> userLists, String level) {
        this.mContext = mContext;
        this.userLists = userLists;
        this.level = level;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView S_no;
        TextView Id_no;
        TextView Name;
        TextView Mobile;
        LinearLayout ll_level_data_container;

        public ViewHolder(View view) {
            super(view);
            S_no = view.findViewById(R.id.s_no);
            Id_no = view.findViewById(R.id.id_no);
            Name = view.findViewById(R.id.name_level1);
            Mobile = view.findViewById(R.id.level1_mob);
            ll_level_data_container = view.findViewById(R.id.ll_level_data_container);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.level1_cell_item, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        holder.S_no.setText(userLists.get(position).getSlNo());
        holder.Id_no.setText(userLists.get(position).getUserUniqueId());
        holder.Name.setText(userLists.get(position).getName());
        // The level is fixed for the adapter's lifetime, so every row takes the same branch. Only
        // level "1" (in any case) shows the mobile number, and other levels hide the view with
        // GONE so it takes no space. A null level throws here.
        if(level.equalsIgnoreCase("1")) {
            holder.Mobile.setText(userLists.get(position).getMobile());
        }else {
            holder.Mobile.setVisibility(View.GONE);
        }

        // The lambda keeps this bind's position, and the id and name at that index of userLists
        // are read when the tap happens.
        holder.ll_level_data_container.setOnClickListener(view -> {
            // Casting the row's context to AppCompatActivity gives access to its support fragment
            // manager; a context of any other type throws ClassCastException here.
            AppCompatActivity activity = ((AppCompatActivity) rootView.getContext());
            RefChildModel refChildModel = new RefChildModel();
            refChildModel.setRefId(userLists.get(position).get_id());
            refChildModel.setRefName(userLists.get(position).getName());
            getRefChildDetails(refChildModel,activity);
        });
    }

    @Override
    public int getItemCount() {

        if (userLists != null) {
            return userLists.size();
        }
        return 0;
    }

    /**
     * Sends the referral id and name with device details and the stored bearer token as headers.
     * The reply arrives later through the callback, which opens the referral list.
     */
    private void getRefChildDetails(RefChildModel refChildModel, AppCompatActivity activity) {

        Log.d(TAG, "Referral ID ---->> " + refChildModel.getRefId());
        Log.d(TAG, "Referral Name ---->> " + refChildModel.getRefName());

        // The headers are built anew for each tap, so the token is read from SharedPref at tap
        // time rather than when the adapter was made. appVersion is a fixed string here.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("deviceType", "Android");
        header.put("deviceBrand", AppConstants.DEVICE_BRAND);
        header.put("deviceModel", AppConstants.DEVICE_MODEL);
        header.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        header.put("deviceUDID", AppConstants.DEVICE_UDID);
        header.put("appVersion", "1.0.1");
        header.put("Authorization", "Bearer " + SharedPref.getInstance(activity).getToken());

            // enqueue returns at once; the request runs in the background and exactly one of the
            // two callbacks handles its outcome later.
            Retrofit2Client.getInstance(AppConstants.BASE_URL)
                    .getExploreService()
                    .getRefChild(header, refChildModel)
                    .enqueue(new Callback<RefChildModel>() {
                        @Override
                        public void onResponse(Call<RefChildModel> call, Response<RefChildModel> response) {
                            // This branch needs both a 200–299 status and a parsed body; any other
                            // reply falls to the error log below.
                            if (response.isSuccessful() && response.body() != null) {
                                RefChildModel usersListResp = response.body();
                                ArrayList<RefChildModel.User> userListArray = usersListResp.getUserListArray();
                                // The child fragment opens only when the answer to this tap holds
                                // entries. A null or empty list leaves the user on this screen.
                                if(userListArray!=null && !userListArray.isEmpty()){
                                    Fragment referraListlFragment = new ReferraListlFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("referralId",refChildModel.getRefId());
                                    bundle.putString("referralName", refChildModel.getRefName());
                                    // The fetched children travel in the bundle as a Serializable
                                    // list, next to the id and name the new fragment receives.
                                    bundle.putSerializable("userListArray",userListArray);
                                    referraListlFragment.setArguments(bundle);
                                    activity.getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.frameLayout, referraListlFragment).addToBackStack(null).commit();
                                }

                            } else {
                                try {
                                    // Reading errorBody as a string consumes the response stream
                                    // and can throw IOException, which is logged instead.
                                    Log.e(TAG, "Response failed: " + response.code() + ", Error: " + response.errorBody().string());
                                } catch (IOException e) {
                                    Log.e(TAG, "Error reading error body: " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RefChildModel> call, Throwable t) {
                            // A network or conversion failure is only logged; the user sees no
                            // message and stays on this list.
                            XLog.e(TAG, "FAILED ::::::: " + t.getMessage());
                        }
                    });
                    Retrofit2Client.closeInstance();
            }
}
