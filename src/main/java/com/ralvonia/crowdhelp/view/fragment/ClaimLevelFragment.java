/*
 * Shows the level bonus list in a RecyclerView with an offer image above it. Each new view queues
 * a fetch. A successful answer sets up the layout manager and an adapter over the returned bonus
 * list, passing this fragment to the adapter. An error answer logs the code and toasts the
 * server's responseMessage header. The remaining lifecycle overrides only call through to the
 * superclass and log.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.LevelClaimModel;
import com.ralvonia.crowdhelp.view.adapter.LevelClaimAdapter;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimLevelFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    RecyclerView claimLevelRecyclerView;
    ImageView image3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_level, container, false);
        image3 = view.findViewById(R.id.iv_image3);
        claimLevelRecyclerView = view.findViewById(R.id.claim_level_RecyclerView);
        // The fetch and image load run for every new view, also one recreated from saved state.
        getLevelBonusList();
        // Picasso loads the image asynchronously from the offer URL constant into image3, and
        // nothing here waits for it.
        Picasso.get().load(AppConstants.OFFER_PAGE_URL).into(image3);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XLog.d(TAG, "onSaveInstanceState");
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    /**
     * Logs the new orientation; any orientation other than landscape or portrait logs nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.d(TAG, "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.d(TAG, "Portrait");
        }
    }

    /**
     * The list is empty until a successful answer, since the layout manager and adapter are set
     * only in onResponse. Each success builds a fresh adapter rather than updating an earlier one.
     */
    public void getLevelBonusList() {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().
                getLevelBonusList(ApiServiceController.getHeaderInfo(getActivity())).enqueue(new Callback<LevelClaimModel>() {
            @Override
            public void onResponse(Call<LevelClaimModel> call, Response<LevelClaimModel> response) {
                if (response.isSuccessful()) {
                    LevelClaimModel bonusModel = response.body();
                    // Fixed size tells the RecyclerView that adapter changes do not alter its own
                    // size, so it can skip re-measuring itself.
                    claimLevelRecyclerView.setHasFixedSize(true);
                    claimLevelRecyclerView
                            .setLayoutManager(new LinearLayoutManager(getActivity()));
                    LevelClaimAdapter mLevelClaimAdapter = new LevelClaimAdapter(getActivity(),
                            bonusModel.getBonusList(), ClaimLevelFragment.this);
                    claimLevelRecyclerView.setAdapter(mLevelClaimAdapter);

                } else {
                    XLog.e(TAG, "Verify OTP response error code :: " + response.code());
                    // Any exception while showing the toast is printed instead of thrown, so an
                    // error answer does not crash the callback.
                    try {
                        Toast.makeText(getActivity(), response.headers().get("responseMessage"),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(Call<LevelClaimModel> call, Throwable t) {

            }
        });
    }
}
