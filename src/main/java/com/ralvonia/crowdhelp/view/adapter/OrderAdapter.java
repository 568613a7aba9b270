/*
 * Shows order history entries as cards in a RecyclerView, one row per entry. onBindViewHolder
 * reads each entry's order and recharge parts and fills in the amount, the mobile number and a
 * reformatted creation time. It then picks a status text and colour and a type icon and label.
 * What a tap does depends on the static DashboardActivity.fromFlag: when it is null, the entry is
 * passed as text to a new OrderSummaryFragment placed in R.id.frameLayout; otherwise the order id
 * is written to DashboardActivity.orderID and the activity goes back.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.OrderHistory;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.OrderSummaryFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    
    /**
     * Supplies the context for every ContextCompat colour and drawable lookup, and its
     * onBackPressed ends the click path used when fromFlag is set.
     */
    FragmentActivity activity;
    List<OrderHistory> mOrderHistory;
    /**
     * Reassigned each time onCreateViewHolder inflates a row, so it refers to the most recently
     * created row view; the click handler only takes its context.
     */
    private View rootView;

    public OrderAdapter(FragmentActivity activity, List<OrderHistory> mOrderHistory) {
        this.activity = activity;
        this.mOrderHistory = mOrderHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_list,parent,false);
        return new MyViewHolder(rootView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // orderType and orderStatus must be non-null, since equalsIgnoreCase is called on both
        // below.
        String orderType = mOrderHistory.get(position).getOrder().getOrderType();
        String amount = mOrderHistory.get(position).getOrder().getAmount();
        String createdAt = mOrderHistory.get(position).getOrder().getCreatedAt();
        String orderStatus = mOrderHistory.get(position).getOrder().getOrderStatus();
        String mobileNo = mOrderHistory.get(position).getRecharge().getMobileNo();

        // Set on every bind before the type checks, so text left from a recycled row is replaced
        // even when the Wallet and Plan branches don't override it.
        holder.tv_orderMobileNumber.setText(mobileNo);
        holder.tv_orderAmount.setText(amount);

        // The trailing 'Z' is matched as a literal character, so the parsed instant takes its zone,
        // UTC as the 'Z' says, from setTimeZone on sdf. The output uses the device's default zone
        // and a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
        // If parsing fails, the stack trace is printed and tv_orderTime keeps whatever text it
        // already had.
        try {

            Date parse = sdf.parse(createdAt);
            // The instant is shown in the device zone, so a createdAt ending in T18:30:00.000Z
            // appears as 12:00:00 AM on the following day on a device set to UTC+05:30.
            String format = sdfs.format(parse);
            holder.tv_orderTime.setText(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
            // Status matching ignores case, and COMPLETED is displayed as SUCCESS. Any other
            // status, such as PENDING, is shown as it is.
            if(orderStatus.equalsIgnoreCase("PROCESSING")){

                holder.tv_orderStatus.setText("PROCESSING");
                holder.tv_orderStatus.setTextColor(ContextCompat.getColor(activity,R.color.golden));

            }
            else if(orderStatus.equalsIgnoreCase("FAILED")){

                holder.tv_orderStatus.setText("FAILED");
                holder.tv_orderStatus.setTextColor(ContextCompat.getColor(activity,R.color.red_color));

            }else if(orderStatus.equalsIgnoreCase("COMPLETED")){

                holder.tv_orderStatus.setText("SUCCESS");
                holder.tv_orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
            } else {
                // Unknown statuses reuse the golden colour of PROCESSING, and their raw text keeps
                // its original case.
                holder.tv_orderStatus.setText(orderStatus);
                holder.tv_orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.golden));
            }

            // The order type selects the icon and the label. Wallet and Plan rows replace the
            // mobile number set above with fixed text. Unmatched types show no icon and their own
            // name.
            if(orderType.equalsIgnoreCase("Mobile")){
               holder.iv_orderTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.smartphone));
               holder.tv_orderType.setText("Mobile Recharge");
            }
            else if(orderType.equalsIgnoreCase("DTH")){
                holder.iv_orderTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.tv));
                holder.tv_orderType.setText("DTH Recharge");
            }
            else if (orderType.equalsIgnoreCase("Wallet")){
                holder.iv_orderTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.wallet1));
                holder.tv_orderType.setText("Top Up");
                holder.tv_orderMobileNumber.setText("Cash Wallet");
            }else if(orderType.equalsIgnoreCase("Plan")){

                holder.iv_orderTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.plan_shedule));
                holder.tv_orderType.setText("Plan Activation");
                holder.tv_orderMobileNumber.setText("Account Active");
            } else {
                // Clearing the background is needed because holders are reused; without it, a
                // recycled row would keep the previous entry's icon.
                holder.iv_orderTypeIcon.setBackground(null);
                holder.tv_orderType.setText(orderType);
            }

        // A new listener is attached on every bind and replaces the one from the row's earlier
        // use; it captures the position given to this bind.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without a caller flag, open the order summary; otherwise hand the order id back to the caller
                    if (DashboardActivity.fromFlag==null){

                        // The row's context must be an AppCompatActivity for this cast to succeed.
                        AppCompatActivity activity   = (AppCompatActivity) rootView.getContext();
                        Fragment fragment = new OrderSummaryFragment();
                        Bundle bundle = new Bundle();
                        // The summary receives the entry's toString() text under "txnData", so
                        // what it can show depends on how OrderHistory renders itself.
                        bundle.putString("txnData", mOrderHistory.get(position).toString());
                        fragment.setArguments(bundle);
                        // addToBackStack lets the back button return to this list from the
                        // summary.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,fragment).addToBackStack(null).commit();
                    } else {
                        // Stored in a static field, so the screen reached by going back can read
                        // the chosen id.
                        DashboardActivity.orderID = mOrderHistory.get(position).getOrder().getOrderId();
                        activity.onBackPressed();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (mOrderHistory!=null){
            return mOrderHistory.size();
        }
        return 0;
    }

    /**
     * Caches the row's views. tv_orderStatus maps to tv_success.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_orderType,tv_orderAmount,tv_orderStatus,tv_orderTime,tv_orderMobileNumber;
        ImageView iv_orderTypeIcon;
        LinearLayout linearLayout;
        CardView cv_orderMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_orderType = itemView.findViewById(R.id.tv_orderType);
            tv_orderAmount = itemView.findViewById(R.id.tv_amt);
            tv_orderStatus = itemView.findViewById(R.id.tv_success);
            tv_orderTime = itemView.findViewById(R.id.tv_orderTime);
            tv_orderMobileNumber = itemView.findViewById(R.id.tv_orderMobileNo);
            iv_orderTypeIcon = itemView.findViewById(R.id.iv_image_order);
            linearLayout = itemView.findViewById(R.id.ll_orderId);
            cv_orderMain = itemView.findViewById(R.id.cv_orderMain);

        }
    }
}
