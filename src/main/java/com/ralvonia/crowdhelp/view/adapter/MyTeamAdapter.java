/*
 * Shows team members grouped by level, each row giving a level and its member count. A row whose
 * count is not the string "0" gets a click listener. The listener replaces R.id.frameLayout with
 * Level1Fragment, passing the level under "levelNumber" and adding the step to the back stack so
 * back returns to this list.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.MyTeamList;
import com.ralvonia.crowdhelp.view.fragment.Level1Fragment;

import java.util.ArrayList;

public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ArrayList<MyTeamList> myTeamLists;
    /**
     * Holds the row inflated most recently; the click handler uses only its context to reach the
     * activity's fragment manager.
     */
    private View rootView;

    public MyTeamAdapter(Context mContext, ArrayList<MyTeamList> myTeamLists) {
        this.mContext = mContext;
        this.myTeamLists = myTeamLists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView plan_income, service_income, Level, no_of_people,earning;
        LinearLayout linearLayout;
        public ViewHolder(View view) {
            super(view);
            Level = view.findViewById(R.id.team_level);
            no_of_people = view.findViewById(R.id.team_people);
            linearLayout= view.findViewById(R.id.ll_rowId);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_cell_my_team, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {

        // Both values are set as the getters return them; a null element in the list throws here.
        holder.Level.setText(myTeamLists.get(position).getLevel());
        holder.no_of_people.setText(myTeamLists.get(position).getUserCount());

        // The count is compared as text, so only the exact string "0" is skipped; a count of "00"
        // would still get the listener. A null count throws here. A skipped row drops the listener
        // a recycled row may hold.
        if(!myTeamLists.get(position).getUserCount().equalsIgnoreCase("0")) {

            // The lambda keeps this bind's position, and the level passed on is read from
            // myTeamLists at that index when the tap happens.
            holder.linearLayout.setOnClickListener(view -> {
                // This local mContext shadows the field. It is the row's context cast to
                // AppCompatActivity, and the cast throws if the host is any other kind of context.
                AppCompatActivity mContext = ((AppCompatActivity) rootView.getContext());
                Fragment userDetailsFragment = new Level1Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("levelNumber", myTeamLists.get(position).getLevel());
                userDetailsFragment.setArguments(bundle);
                mContext.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, userDetailsFragment).addToBackStack(null).commit();
            });
        } else {
            holder.linearLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are bound and the gets above are never reached.
        if (myTeamLists != null) {
            return myTeamLists.size();
        }
        return 0;
    }
}
