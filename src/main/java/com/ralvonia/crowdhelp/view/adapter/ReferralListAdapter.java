/*
 * Lists referred users, one row each showing a serial number, a name and a unique id. The
 * constructor keeps the given list and context, and rows are inflated with that context.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.RefChildModel;

import java.util.ArrayList;

public class ReferralListAdapter extends RecyclerView.Adapter<ReferralListAdapter.ViewHolder> {

    private final String TAG = this.getClass().getSimpleName();

    private Context context;
    private ArrayList<RefChildModel.User> userList;

    public ReferralListAdapter(Context context, ArrayList<RefChildModel.User> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView attaches the row.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.list_item_referral_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RefChildModel.User user = userList.get(position);

        // String.valueOf turns the serial number and unique id into text, so a numeric value is
        // displayed rather than, for an int, taken by setText as a string resource id.
        holder.slNoTextView.setText(String.valueOf(user.getSlNo()));
        holder.nameTextView.setText(user.getName());
        holder.userUniqueIdTextView.setText(String.valueOf(user.getUserUniqueId()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return userList != null ? userList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView slNoTextView, nameTextView, userUniqueIdTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            slNoTextView = itemView.findViewById(R.id.tv_slNo);
            userUniqueIdTextView = itemView.findViewById(R.id.tv_unique_id);
            nameTextView = itemView.findViewById(R.id.tv_name);
        }
    }
}
