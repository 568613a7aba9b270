/*
 * Renders wallet transactions as rows, picking an icon, a label and an amount color from each
 * entry's order type and then, where it matches, its commission type. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it from the list passed to the
 * constructor. Tapping a row's transaction id area does something only while DashboardActivity's
 * static fromFlag is set. In that case it writes the entry's order id into DashboardActivity's
 * static orderID and goes back.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.WalletHistoryModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.AllFragment;

import java.util.ArrayList;

public class AllWalletHistoryAdapter extends RecyclerView.Adapter<AllWalletHistoryAdapter.MyViewHolder> {
    /**
     * The caller's list, held by reference and read at every bind and tap, so the rows follow
     * changes to it once the adapter is notified.
     */
    ArrayList<WalletHistoryModel> walletHistory;
    AllFragment allFragment;
    /**
     * Holds the row inflated most recently; each onCreateViewHolder overwrites it, and only that
     * method reads it.
     */
    private View rootView;
    FragmentActivity activity;

    public AllWalletHistoryAdapter(FragmentActivity activity, ArrayList<WalletHistoryModel> walletHistory, AllFragment allFragment) {
        this.activity = activity;
        this.allFragment = allFragment;
        this.walletHistory = walletHistory;
    }

    /**
     * Looks up the row's views once, so that binding only has to set text, images and colors.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView walletHisOrderAmount, walletHisOrderDate, walletHisOrderId, walletHisOrderType;
        ImageView walletHisImage;
        LinearLayout linearLayoutWalletTxnId;

        public MyViewHolder(View view) {
            super(view);

            walletHisOrderAmount = view.findViewById(R.id.tv_walletAmt);
            walletHisOrderDate = view.findViewById(R.id.tv_walletOrderDate);
            walletHisOrderId = view.findViewById(R.id.tv_walletHisOrderId);
            walletHisOrderType = view.findViewById(R.id.tv_walletHisOrderType);
            walletHisImage = view.findViewById(R.id.iv_walletHistoryImage);
            linearLayoutWalletTxnId=view.findViewById(R.id.ll_WalletTransactionId);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the row's layout params be resolved.
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.all_wallet_history, parent, false);

        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any exception is caught and printed, such as a null order or commission type failing on
        // equalsIgnoreCase. The fields after the failing step then keep what the recycled row last
        // showed, and the click listener below is still attached.
        try {
            holder.walletHisOrderDate.setText(walletHistory.get(position).getTxnDate());
            holder.walletHisOrderId.setText(walletHistory.get(position).getOrderId());
            // Types match without regard to case, so "wallet" and "WALLET" both land here. Wallet,
            // COMREF, COMPLAN and REFUND color the amount green, and Withdraw and Burn color it
            // red. A type matching none of the six sets no icon, label, amount or color, so the
            // row keeps its previous values.
            if (walletHistory.get(position).getOrderType().equalsIgnoreCase("Wallet")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.add_money));
                holder.walletHisOrderType.setText("Add Money");
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.greenColor));
                // The amount is joined to the rupee sign by string concatenation with no
                // formatting, so an amount of 500 shows as ₹500.
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
            } else if (walletHistory.get(position).getOrderType().equalsIgnoreCase("COMREF")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.cashback1));
                holder.walletHisOrderType.setText("Referral Cashback");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.greenColor));
            } else if (walletHistory.get(position).getOrderType().equalsIgnoreCase("COMPLAN")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.plan_cashback));
                holder.walletHisOrderType.setText("Plan Commission");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.greenColor));
            } else if (walletHistory.get(position).getOrderType().equalsIgnoreCase("REFUND")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.refund));
                holder.walletHisOrderType.setText("Refund");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.greenColor));
            } else if (walletHistory.get(position).getOrderType().equalsIgnoreCase("Withdraw")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.withdraw));
                holder.walletHisOrderType.setText("Withdrawal");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.red_color));
            } else if (walletHistory.get(position).getOrderType().equalsIgnoreCase("Burn")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.paid));
                holder.walletHisOrderType.setText("Paid");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.red_color));
            }
            // This check runs after the order type chain, so a COMREC commission type overrides
            // whatever that chain set. For example, order type "Wallet" with commission type
            // "COMREC" ends as "Recharge Commission" with the service cashback icon and a green
            // amount.
            if (walletHistory.get(position).getCommType().equalsIgnoreCase("COMREC")) {
                holder.walletHisImage.setImageDrawable(activity.getDrawable(R.drawable.service_cashback));
                holder.walletHisOrderType.setText("Recharge Commission");
                holder.walletHisOrderAmount.setText("₹" + walletHistory.get(position).getAmount());
                holder.walletHisOrderAmount.setTextColor(activity.getResources().getColor(R.color.greenColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When opened for selection, hand the tapped order id back to the dashboard and go back
        holder.linearLayoutWalletTxnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at tap time, so it follows moves of the row. If the row
                    // has left the adapter the position is -1, the get throws, and the catch
                    // prints the error.
                    if (DashboardActivity.fromFlag!=null) {
                        DashboardActivity.orderID=walletHistory.get(holder.getAdapterPosition()).getOrderId();
                        // The order id stays in the static field for DashboardActivity to read
                        // after the back press; nothing here resets fromFlag.
                        activity.onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before its data arrives shows no rows
        // instead of throwing.
        if (walletHistory != null) {
            return walletHistory.size();
        }
        return 0;
    }
}
