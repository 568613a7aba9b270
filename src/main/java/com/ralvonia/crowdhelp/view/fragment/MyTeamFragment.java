/*
 * Fetches the team from the server and shows its members in a list, together with a total user
 * count. It builds its own request headers, including a bearer token read from SharedPref. The
 * toolbar title is set on every view creation. The save and restore hooks only log, so each new
 * view requests the data again.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.res.Configuration;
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
import com.ralvonia.crowdhelp.model.MyTeamsModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.MyTeamAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    RecyclerView recyclerView;
    TextView totalNoPeople;

    public MyTeamFragment() {
        //empty constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_team, container, false);

        // Views are looked up first. Then the title is set, which needs a DashboardActivity host
        // because the cast fails for any other.
        recyclerView = view.findViewById(R.id.rv_my_team);
        totalNoPeople = view.findViewById(R.id.tv_totalNoPeople);
        ((DashboardActivity) getActivity()).toolbar.setTitle("My Team");

        // Fetched for every new view, also one rebuilt from saved state.
        getTeamDetail();

        return view;
    }

    /**
     * Builds a new header map for each call and enqueues the request. A successful answer fills
     * the list and the count text, while failures only log or show a toast.
     */
    private void getTeamDetail() {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("deviceType", "Android");
        header.put("deviceBrand", AppConstants.DEVICE_BRAND);
        header.put("deviceModel", AppConstants.DEVICE_MODEL);
        header.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        header.put("deviceUDID", AppConstants.DEVICE_UDID);
        // The app version sent is the fixed string written here.
        header.put("appVersion", "1.0.1");
        // The token is read when the call is made, so the value saved at that moment is the one
        // sent.
        header.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        Retrofit2Client.getInstance(AppConstants.BASE_URL)
                .getExploreService()
                .myTeamDetail(header)
                .enqueue(new Callback<MyTeamsModel>() {
                    @Override
                    public void onResponse(Call<MyTeamsModel> call, Response<MyTeamsModel> response) {
                        // Error codes are only logged, and the list and count stay empty.
                        if (!response.isSuccessful()) {
                            XLog.e(TAG, "My team response error code :: " + response.code());
                            return;
                        }

                        MyTeamsModel myTeamsModel = response.body();
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                        MyTeamAdapter teamAdapter = new MyTeamAdapter(getActivity(), myTeamsModel.getTeams());
                        recyclerView.setAdapter(teamAdapter);

                        // Shows the count the server returns, not the size of the team list.
                        totalNoPeople.setText(myTeamsModel.getTotalUserCount());
                    }

                    @Override
                    public void onFailure(Call<MyTeamsModel> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only logs; nothing is stored, so the team is fetched again for the new view.
        super.onSaveInstanceState(outState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Logs the new orientation; other values log nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.d(TAG, "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.d(TAG, "Portrait");
        }
    }
}
