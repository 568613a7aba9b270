/*
 * Requests the order history from the server with the shared header info when the view is created.
 * It shows the orders in a list, or a placeholder image and text when the history is empty.
 * Nothing is kept in the instance state, so a recreated view sends the request again.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.MyOrderResponseModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.OrderAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    RecyclerView orderRecycler;
    ImageView noData;
    TextView noDataAvailable;

    public MyOrderFragment() {
        // required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);

        orderRecycler = view.findViewById(R.id.order_recycler);
        noData = view.findViewById(R.id.iv_noData);
        noDataAvailable = view.findViewById(R.id.tv_noDataAvailable);

        // Set only on a fresh creation; when the fragment is rebuilt from saved state the title is
        // left as it is.
        if (savedInstanceState == null) {
            ((DashboardActivity) getActivity()).toolbar.setTitle(R.string.menu_order);
        }

        getMyOrders();

        return view;
    }

    private void getMyOrders() {
        // The try covers only building and enqueueing the call; the callbacks run later, outside
        // it.
        try {
            Retrofit2Client.getInstance(AppConstants.BASE_URL)
                    .getExploreService()
                    .getMyOrders(ApiServiceController.getHeaderInfo(getActivity()))
                    .enqueue(new Callback<MyOrderResponseModel>() {
                        @Override
                        public void onResponse(Call<MyOrderResponseModel> call, Response<MyOrderResponseModel> response) {
                            // Error codes are only logged, and the list and placeholder stay as
                            // the layout set them.
                            if(!response.isSuccessful()) {
                                XLog.e(TAG, "Order Detail response error code :: " + response.code());
                                return;
                            }

                            MyOrderResponseModel myOrderResponseModel = response.body();

                            // The layout manager is attached here, once data arrives, not in
                            // onCreateView.
                            orderRecycler.setHasFixedSize(true);
                            orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                            // An empty history shows the placeholder and hides the list. The
                            // adapter is attached below in both cases, so an empty adapter sits
                            // behind the placeholder.
                            if (myOrderResponseModel.getOrderHistory().size() == 0) {
                                orderRecycler.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                                noDataAvailable.setVisibility(View.VISIBLE);
                            } else {
                                orderRecycler.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                noDataAvailable.setVisibility(View.GONE);
                            }

                            OrderAdapter orderAdapter = new OrderAdapter(getActivity(), myOrderResponseModel.getOrderHistory());
                            orderRecycler.setAdapter(orderAdapter);
                        }

                        @Override
                        public void onFailure(Call<MyOrderResponseModel> call, Throwable t) {
                            // A network failure prints its stack trace and shows a toast only
                            // while the fragment still has an activity.
                            t.printStackTrace();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only logs; no order data goes into the bundle.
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
        // Logs the new orientation; values other than landscape and portrait log nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.d(TAG, "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.d(TAG, "Portrait");
        }
    }
}
