/*
 * Shows one order's details from JSON passed in the fragment arguments. onCreateView binds every
 * view, sets the hosting activity's toolbar title, then, only when a "txnData" argument exists,
 * parses it with Gson into an OrderHistory and fills the views. The fields filled are the order
 * id, amount, a reformatted creation time, operator reference, a type-specific icon and label,
 * status icon and colour, gateway message, wallet amount, payment mode, gateway amount and bank
 * transaction id. The type branch runs after the operator-reference check, so Wallet and Plan
 * orders always end with that row hidden.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.model.OrderHistory;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OrderSummaryFragment extends Fragment {

    /**
     * View references are bound once in onCreateView and read only within that same call.
     */
    TextView orderId,orderMob,orderStatus,orderAmount,orderType,paidByPG,paidByPgAmount,walletAmount,orderMessage,operatorRefNo,orderDate,utrNumber;
    ImageView imageStatus,imageOrder;
    LinearLayout pgContainer,operatorRefNoContainer;
    RelativeLayout walletContainer,utrContainer;
    TextView paymentDetails;
    View    paymentDetailSeperater,paymentSeperater;

    /**
     * Set only when the "txnData" argument is present; otherwise it stays null.
     */
    OrderHistory mOrderHistory;
    private final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_order_summary,container, false);
        imageStatus = view.findViewById(R.id.iv_imageStatus);
        orderId = view.findViewById(R.id.tv_orderId);
        orderDate = view.findViewById(R.id.tv_orderDate);
        operatorRefNo = view.findViewById(R.id.tv_operatorRefNo);
        operatorRefNoContainer = view.findViewById(R.id.ll_operatorRef);

        orderMessage = view.findViewById(R.id.tv_orderMessage);
        imageOrder = view.findViewById(R.id.iv_image_order);
        orderType = view.findViewById(R.id.tv_orderType);
        orderMob = view.findViewById(R.id.tv_orderMob);
        orderAmount = view.findViewById(R.id.tv_orderAmount);
        orderStatus = view.findViewById(R.id.tv_orderStatus);
        paymentDetailSeperater = view.findViewById(R.id.paymentDetailSeperater);
        paymentDetails = view.findViewById(R.id.tv_paymentDetails);
        walletContainer = view.findViewById(R.id.rl_walletContainer);
        walletAmount = view.findViewById(R.id.tv_paidByWalletAmount);
        paymentSeperater = view.findViewById(R.id.paymentSeperater);
        pgContainer = view.findViewById(R.id.ll_pgContainer);
        paidByPG = view.findViewById(R.id.tv_paidByPG);
        paidByPgAmount= view.findViewById(R.id.tv_paidByPgAmount);
        utrContainer = view.findViewById(R.id.rl_utrContainer);
        utrNumber = view.findViewById(R.id.tv_UTR);

        ((DashboardActivity)getActivity()).toolbar.setTitle("Order Details");

       // The fragment must be created with an arguments bundle, since getString is called on it
       // without a null check.
       Bundle bundle = getArguments();
        String txnData =bundle.getString("txnData");
        // Without "txnData" every view keeps its layout defaults and the bare layout is returned.
        if(bundle.getString("txnData")!=null){
            XLog.d(TAG,"bundle Data"+bundle.getString("txnData"));
             mOrderHistory= new Gson().fromJson(bundle.getString("txnData"), OrderHistory.class);
             // Read up front so the visibility check below can test it before it is shown.
             String operatorRefId =mOrderHistory.getRecharge().getOpTxnId();

            orderId.setText(mOrderHistory.getOrder().getOrderId());
            orderAmount.setText(mOrderHistory.getOrder().getAmount());
            // The trailing 'Z' is a quoted literal, so the zone, UTC as the 'Z' says, comes from
            // setTimeZone and not from the string. outSDF sets no zone, so the output uses the
            // device's default zone and a 12-hour clock with an AM/PM marker.
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            inSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat outSDF= new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            try {
                // If createdAt does not match the input pattern, ParseException is caught and the
                // date view keeps its layout text.
                String resultDate =outSDF.format(inSDF.parse(mOrderHistory.getOrder().getCreatedAt()));
                orderDate.setText(resultDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The literal text "null", "NA" (any case) and the empty string all mean there is no
            // operator reference, so the row is hidden; for example "NA" hides it.
            if(!operatorRefId.equalsIgnoreCase("null")&&!operatorRefId.isEmpty()&&!operatorRefId.equalsIgnoreCase("NA")){
                operatorRefNoContainer.setVisibility(View.VISIBLE);
                operatorRefNo.setText(mOrderHistory.getRecharge().getOpTxnId());
            }else{
                operatorRefNoContainer.setVisibility(View.GONE);
                operatorRefNoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.redColor));
            }


            // Types compare case-insensitively; a type outside these four leaves the icon, label
            // and number as the layout defines them.
            if(mOrderHistory.getOrder().getOrderType().equalsIgnoreCase("Mobile")){
                imageOrder.setImageDrawable(getActivity().getDrawable(R.drawable.smartphone));
                orderType.setText("Mobile recharge");
                orderMob.setText(mOrderHistory.getRecharge().getMobileNo());
            }else if(mOrderHistory.getOrder().getOrderType().equalsIgnoreCase("DTH")){
                imageOrder.setImageDrawable(getActivity().getDrawable(R.drawable.tv));
                orderType.setText("DTH recharge");
                orderMob.setText(mOrderHistory.getRecharge().getMobileNo());
            }else if(mOrderHistory.getOrder().getOrderType().equalsIgnoreCase("Wallet")){
                imageOrder.setImageDrawable(getActivity().getDrawable(R.drawable.wallet1));
                orderType.setText("Top up");
                orderMob.setText("Cash Wallet");
                // Overrides any visibility set by the operator-reference check, because top-ups
                // show no operator reference.
                operatorRefNoContainer.setVisibility(View.GONE);

            }else if(mOrderHistory.getOrder().getOrderType().equalsIgnoreCase("Plan")){
                imageOrder.setImageDrawable(getActivity().getDrawable(R.drawable.plan_shedule));
                orderType.setText("Plan Activation");
                orderMob.setText("Account Active");
                operatorRefNoContainer.setVisibility(View.GONE);
            }

            // An unmatched status leaves the status icon and text as in the layout. COMPLETED is
            // shown to the user as "SUCCESS".
            if(mOrderHistory.getOrder().getOrderStatus().equalsIgnoreCase("PENDING")){
                imageStatus.setImageResource(R.drawable.pending);
                orderStatus.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
                orderStatus.setText("PENDING");
            }
            else if(mOrderHistory.getOrder().getOrderStatus().equalsIgnoreCase("PROCESSING")){
                imageStatus.setImageResource(R.drawable.pending);
                orderStatus.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
                // INVISIBLE rather than GONE keeps the space these views take, so the layout below
                // does not shift.
                paymentDetailSeperater.setVisibility(View.INVISIBLE);
                paymentDetails.setVisibility(View.INVISIBLE);
                orderStatus.setText("PROCESSING");
            }
            else if(mOrderHistory.getOrder().getOrderStatus().equalsIgnoreCase("FAILED")){
                imageStatus.setImageResource(R.drawable.cancel);
                orderStatus.setText("FAILED");
                orderStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
            else if(mOrderHistory.getOrder().getOrderStatus().equalsIgnoreCase("COMPLETED")){
                imageStatus.setImageResource(R.drawable.check);
                orderStatus.setText("SUCCESS");
                orderStatus.setTextColor(getResources().getColor(R.color.greenColor));


            }if(mOrderHistory.getPaymentGateway().getRespMsg().equalsIgnoreCase("null")){

                // The gateway sends the text "null" when there is no response message, so the
                // message view is hidden.
                orderMessage.setVisibility(View.GONE);
            }
            else{

                // The gateway's "Txn Success" is reworded; any other message is shown exactly as
                // received.
                if(mOrderHistory.getPaymentGateway().getRespMsg().equalsIgnoreCase("Txn Success")){
                    orderMessage.setText("Payment success");
                }
                else{
                    orderMessage.setText(mOrderHistory.getPaymentGateway().getRespMsg());

                }
                orderMessage.setVisibility(View.VISIBLE);
            }
            // A wallet amount of "null" means no wallet was used, so both the wallet row and its
            // separator are hidden.
            if(mOrderHistory.getOrder().getWalletTxnAmount().equalsIgnoreCase("null")){
                walletContainer.setVisibility(View.GONE);
                paymentSeperater.setVisibility(View.GONE);
            }else{
                walletContainer.setVisibility(View.VISIBLE);
                paymentSeperater.setVisibility(View.VISIBLE);
                // Every hyphen is removed so a debit shows as a positive amount, for example
                // "-150" becomes "150".
                String s = mOrderHistory.getOrder().getWalletTxnAmount().replaceAll("-","");

                walletAmount.setText(""+s);

            }

            // The literal "null" payment mode means no gateway payment, so the gateway row is
            // hidden.
            if(mOrderHistory.getPaymentGateway().getPaymentMode().equalsIgnoreCase("null")){
                pgContainer.setVisibility(View.GONE);

            }else{
                pgContainer.setVisibility(View.VISIBLE);
                paidByPG.setText(mOrderHistory.getPaymentGateway().getPaymentMode());

            }




            try{
                // The cast truncates toward zero, so "99.75" shows as 99. This runs even when the
                // gateway row is hidden. Non-numeric text is caught and leaves the amount view
                // unchanged.
                int intPrice = (int)Double.parseDouble(mOrderHistory.getPaymentGateway().getTxnAmount());
                paidByPgAmount.setText(intPrice+"");
            }catch(NumberFormatException ex){
                ex.printStackTrace();
            }
            // Here only the empty string marks a missing bank transaction id, unlike the "null"
            // checks above.
            if(mOrderHistory.getPaymentGateway().getBankTxnId().equalsIgnoreCase("")){
                utrContainer.setVisibility(View.GONE);
            }else{
                utrContainer.setVisibility(View.VISIBLE);
                utrNumber.setText(mOrderHistory.getPaymentGateway().getBankTxnId());

            }



        }
        // Returned whether or not the order data was filled in.
        return view;
    }
}
