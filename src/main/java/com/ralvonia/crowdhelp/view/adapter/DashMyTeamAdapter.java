/*
 * Shows one row per team level with its level, member count and earning, each set straight from
 * the list passed to the constructor. Rows are inflated from dash_my_team_cell and filled in
 * onBindViewHolder, with no click handling.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.DashUserList;

import java.util.ArrayList;

public class DashMyTeamAdapter extends RecyclerView.Adapter<DashMyTeamAdapter.ViewHolder> {

    Context context;
    ArrayList<DashUserList> dashUserLists;

    public DashMyTeamAdapter(Context context, ArrayList<DashUserList> dashUserLists) {
        this.context=context;
        this.dashUserLists = dashUserLists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dashLevel,dashNoOfPeople,dashEarning;

        public ViewHolder(View view) {
            super(view);
            dashLevel=view.findViewById(R.id.tv_dashLevel);
            dashNoOfPeople=view.findViewById(R.id.tv_dashNoOfPeople);
            dashEarning=view.findViewById(R.id.tv_dashEarning);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dash_my_team_cell, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each value is set as the getter returns it. A null element in the list throws here, and
        // nothing catches it.
        holder.dashLevel.setText(dashUserLists.get(position).getLevel());
        holder.dashNoOfPeople.setText(dashUserLists.get(position).getUserCount());
        holder.dashEarning.setText(dashUserLists.get(position).getEarning());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls onBindViewHolder and the gets
        // above are never reached.
        if (dashUserLists != null) {
            return dashUserLists.size();
        }
        return 0;
    }
}
