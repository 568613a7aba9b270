/*
 * Fetches the user's wallet history from the server and lists it. onCreateView finds the
 * RecyclerView and starts the request at once, and the Retrofit callback later sets the layout
 * manager and an AllWalletHistoryAdapter built from the response. The list therefore stays empty
 * until a successful response arrives. An error status is only logged, and a network failure shows
 * a toast if the fragment is still attached.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.WalletHistoryList;
import com.ralvonia.crowdhelp.view.adapter.AllWalletHistoryAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    RecyclerView allWalletHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        allWalletHistory = view.findViewById(R.id.allRecyclerView);

        getWalletHistory();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getWalletHistory() {

        // The map passed to walletHistory holds a content type, device details from AppConstants,
        // an app version, and an Authorization value made of "Bearer " and the saved token.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("deviceType", "Android");
        map.put("deviceBrand", AppConstants.DEVICE_BRAND);
        map.put("deviceModel", AppConstants.DEVICE_MODEL);
        map.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        map.put("deviceUDID", AppConstants.DEVICE_UDID);
        map.put("appVersion", "1.0.1");
        // The token is read from SharedPref on each request, so a newly stored token takes effect
        // on the next load.
        map.put("Authorization", "Bearer " + SharedPref.getInstance(getActivity()).getToken());

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the RecyclerView can be changed directly in onResponse.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().walletHistory(map).enqueue(new Callback<WalletHistoryList>() {
            @Override
            public void onResponse(Call<WalletHistoryList> call, Response<WalletHistoryList> response) {

                // A non-2xx response stops here after logging its code, leaving the list empty
                // with no message to the user.
                if(!response.isSuccessful()){
                    XLog.e(TAG, "Wallet History response error code :: "+response.code());
                    return;
                }

                WalletHistoryList walletHistoryList = response.body();

                // The layout manager and adapter are set only here, once data exists, rather than
                // in onCreateView.
                allWalletHistory.setHasFixedSize(true);
                allWalletHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The fragment itself is passed to the adapter along with the activity and the
                // list.
                AllWalletHistoryAdapter adapter = new AllWalletHistoryAdapter(getActivity(), walletHistoryList.getWalletHistory(), AllFragment.this);
                allWalletHistory.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<WalletHistoryList> call, Throwable t) {
                // Skips the toast when the fragment was detached before the failure arrived, since
                // getActivity() then returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
