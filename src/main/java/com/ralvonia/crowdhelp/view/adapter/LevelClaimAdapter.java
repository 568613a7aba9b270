/*
 * Shows each bonus level with its claim status and a button. The button's text, background, check
 * icon and click action follow the entry's isCompleted and claimStatus strings. A tap on an active
 * button sends that level to the server through getClaimLevelBonus. On a successful reply that
 * method shows the server's responseMessage header as a toast and calls the fragment's
 * getLevelBonusList. onBindViewHolder resets the row first, then applies two condition blocks in
 * order, and the second can override the first.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.BonusList;
import com.ralvonia.crowdhelp.model.ClaimLevel;
import com.ralvonia.crowdhelp.model.LevelClaimModel;
import com.ralvonia.crowdhelp.view.fragment.ClaimLevelFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LevelClaimAdapter extends RecyclerView.Adapter<LevelClaimAdapter.MyViewHolder> {

    /**
     * mClaimLists is the caller's list, held by reference and read at both bind and tap time.
     */
    ArrayList<BonusList> mClaimLists, duplicateList;
    private final String TAG = getClass().getSimpleName();
    /**
     * Used only to call getLevelBonusList after a successful claim.
     */
    ClaimLevelFragment mFragment;
    FragmentActivity mActivity;

    public LevelClaimAdapter(FragmentActivity mActivity, ArrayList<BonusList> mClaimLists, ClaimLevelFragment claimLevelFragment) {
        this.mActivity = mActivity;
        this.mFragment = claimLevelFragment;
        this.mClaimLists = mClaimLists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cLevel, claimStatus;
        ImageView claimCompleted;
        Button claimLevel;


        public MyViewHolder(View view) {
            super(view);

            cLevel = view.findViewById(R.id.tv_level);
            claimStatus = view.findViewById(R.id.tv_claimStatus);
            claimCompleted = view.findViewById(R.id.tv_level_completed);
            claimLevel = view.findViewById(R.id.tv_claim_level1);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.claim_level_bonus_item_cell, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.cLevel.setText(mClaimLists.get(position).getLevel());
        holder.claimStatus.setText(mClaimLists.get(position).getClaimStatus());
        // A recycled row starts without the icon, style and listener of the level it showed before.
        holder.claimCompleted.setImageDrawable(null);
        holder.claimLevel.setBackground(mActivity.getResources().getDrawable(R.drawable.reg_btn2));
        holder.claimLevel.setOnClickListener(null);
        // Traced through both blocks: isCompleted "false" keeps the reset state, a plain Claim
        // button with no listener. "true" with "PENDING" gives the enabled Claim button that sends
        // a claim. "true" with "COMPLETED" or "PROCESSING" is enabled here, then restyled below as
        // Claimed on reg_btn2. "true" with any other status, such as "REJECTED", keeps this
        // block's enabled button and claim listener, because the else only sets text.
        if(mClaimLists.get(position).getIsCompleted().equalsIgnoreCase("true")) {
            holder.claimLevel.setText("Claim");
            holder.claimCompleted.setImageDrawable(mActivity.getDrawable(R.drawable.check));
            holder.claimLevel.setBackground(mActivity.getResources().getDrawable(R.drawable.reg_btn_enabled));
            holder.claimLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClaimLevel claimLevel = new ClaimLevel();
                    // The level is read through getAdapterPosition at tap time, so it follows the
                    // row if it has moved since binding.
                    claimLevel.setClaimLevel(mClaimLists.get(holder.getAdapterPosition()).getLevel());
                    getClaimLevelBonus(claimLevel);
                }
            });
        }

        // A null isCompleted throws at the earlier check. A null claimStatus throws here only when
        // isCompleted is "true", because && stops before reading it otherwise. For PENDING this
        // block repeats the first one, so the row ends the same either way.
        if(mClaimLists.get(position).getIsCompleted().equalsIgnoreCase("true") && mClaimLists.get(position).getClaimStatus().equalsIgnoreCase("PENDING")) {
            holder.claimLevel.setText("Claim");
            holder.claimCompleted.setImageDrawable(mActivity.getDrawable(R.drawable.check));
            holder.claimLevel.setBackground(mActivity.getResources().getDrawable(R.drawable.reg_btn_enabled));
            holder.claimLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClaimLevel claimLevel = new ClaimLevel();
                    claimLevel.setClaimLevel(mClaimLists.get(holder.getAdapterPosition()).getLevel());
                    getClaimLevelBonus(claimLevel);
                }
            });
        }else if(mClaimLists.get(position).getIsCompleted().equalsIgnoreCase("true") && (mClaimLists.get(position).getClaimStatus().equalsIgnoreCase("PROCESSING") || mClaimLists.get(position).getClaimStatus().equalsIgnoreCase("COMPLETED"))) {
            holder.claimLevel.setText("Claimed");
            holder.claimCompleted.setImageDrawable(mActivity.getDrawable(R.drawable.check));
            holder.claimLevel.setBackground(mActivity.getResources().getDrawable(R.drawable.reg_btn2));
            holder.claimLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClaimLevel claimLevel = new ClaimLevel();
                    claimLevel.setClaimLevel(mClaimLists.get(holder.getAdapterPosition()).getLevel());
                }
            });
        }else {
            // Only the text is set here. The background, icon and listener are those set above,
            // or the cleared ones a row starts binding with.
            holder.claimLevel.setText("Claim");
        }
    }

    @Override
    public int getItemCount() {
        if (mClaimLists != null) {
            return mClaimLists.size();
        }
        return 0;
    }

    public void getClaimLevelBonus(ClaimLevel claimLevel) {
        // Headers come from ApiServiceController.getHeaderInfo for the activity. The call is
        // queued, and its outcome reaches one of the callbacks below.
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().claimLevelBonus(ApiServiceController.getHeaderInfo(mActivity),claimLevel).enqueue(new Callback<LevelClaimModel>() {
            @Override
            public void onResponse(Call<LevelClaimModel> call, Response<LevelClaimModel> response) {
                // On a status outside 200–299, the code is logged and the responseMessage header
                // is toasted inside a try. The method then returns without calling
                // getLevelBonusList, so the rows keep their current state.
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Verify OTP response error code :: " + response.code());
                    try {
                        Toast.makeText(mActivity, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // On success the same header is toasted, then getLevelBonusList on the fragment is
                // called; this is the only path here that asks for the levels again after a claim.
                Toast.makeText(mActivity, response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                mFragment.getLevelBonusList();
            }

            @Override
            public void onFailure(Call<LevelClaimModel> call, Throwable t) {
                // Every transport or conversion failure shows this same message, whatever the
                // throwable was.
                Toast.makeText(mActivity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
