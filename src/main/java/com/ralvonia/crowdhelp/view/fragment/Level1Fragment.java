/*
 * Shows the team members of one referral level in a list. onCreateView reads the level from the
 * arguments, sets the toolbar title and posts that level to the team-detail service. The
 * response's user list is handed to Level1Adapter together with the activity captured in onAttach
 * and the level string. The mobile-number header view stays visible only for level 1.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.ReferralLevelModel;
import com.ralvonia.crowdhelp.model.TeamDetailModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.Level1Adapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Level1Fragment extends Fragment {

    private final String TAG=getClass().getSimpleName();

    /**
     * Host activity saved in onAttach; the adapter is built with it.
     */
    public Activity mActivity;

    /**
     * Level exactly as given in the arguments, passed unchanged to the adapter and parsed for the
     * request.
     */
    public String levelNumber;

    RecyclerView recyclerView1;

    TextView levelMobileNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_level_1, container, false);

        recyclerView1=view.findViewById(R.id.level1_recycler_view);
        levelMobileNo=view.findViewById(R.id.tv_level_mob_no);



        // The arguments must include "levelNumber" as an integer string, such as "1". They are
        // read for every new view, also one recreated from saved state.
        Bundle bundle=getArguments();

        levelNumber= bundle.getString("levelNumber");

        // Only level "1" keeps tv_level_mob_no visible.
        if(!levelNumber.equalsIgnoreCase("1")){
            levelMobileNo.setVisibility(View.GONE);
        }

        ((DashboardActivity)getActivity()).toolbar.setTitle("Level "+bundle.getString("levelNumber"));

        // parseInt throws NumberFormatException for a value like "one", and then no request is
        // sent.
        getTeamDetail(new ReferralLevelModel(Integer.parseInt(levelNumber)));



        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity=getActivity();
    }

    /**
     * Sends the level in the request body with the shared header set and fills the list when the
     * answer arrives; nothing is returned.
     */
    private void getTeamDetail(ReferralLevelModel referralLevelModel) {

        Map<String, String> header = new HashMap<>();

        header.put("Content-Type", "application/json");
        header.put("deviceType", "Android");
        header.put("deviceBrand", AppConstants.DEVICE_BRAND);
        header.put("deviceModel", AppConstants.DEVICE_MODEL);
        header.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        header.put("deviceUDID", AppConstants.DEVICE_UDID);
        header.put("appVersion", "1.0.1");
        header.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Call<TeamDetailModel> call = Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().teamDetail(header, referralLevelModel);
        call.enqueue(new Callback<TeamDetailModel>() {
            @Override
            public void onResponse(Call<TeamDetailModel> call, Response<TeamDetailModel> response) {
                // An error response is only logged, and the list stays empty with no message.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Level 1 response error code :: " + response.code());
                    return;
                }

                TeamDetailModel model = response.body();

                XLog.d(TAG,"team Detail List "+model.toString());

                //setup recycler view
                recyclerView1.setHasFixedSize(true);
                // The layout manager and adapter are set here, once per response, not in
                // onCreateView.
                recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));

                if (mActivity != null) {
                   Level1Adapter adapter=new Level1Adapter(mActivity,model.getUserLists(),levelNumber);
                    recyclerView1.setAdapter(adapter);
                }
            }

            // A network failure leaves the list empty and says so.
            @Override
            public void onFailure(Call<TeamDetailModel> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
