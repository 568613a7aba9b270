/*
 * One button drives the whole flow. A click checks the UTR box, wraps the trimmed text in a
 * UtrModel and sends it with the account headers through the shared Retrofit client, whose answer
 * arrives on the main thread. Every answer, success or not, shows the server's responseMessage
 * header. Only a successful answer saves the plan as pending in SharedPref and then leaves the
 * screen.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.UtrModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user pays for the plan outside the app and sends the payment's UTR here. Once the server takes
 * it, the plan stands "pending" until the payment is verified, and the screen goes back.
 */
public class PayNowFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    EditText utr;
    Button submitUtr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_now, container, false);
        utr = view.findViewById(R.id.et_utr);
        submitUtr = view.findViewById(R.id.btn_submit_utr);
        ((DashboardActivity) getActivity()).toolbar.setTitle("Pay Now");

        submitUtr.setOnClickListener(v -> {
            // The text is trimmed, so a UTR made only of spaces is refused and the value sent
            // never carries outer spaces.
            if (utr.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter the UTR number.", Toast.LENGTH_SHORT).show();
            } else {
                UtrModel utrModel = new UtrModel();
                utrModel.setUtr(utr.getText().toString().trim());
                planActivation(utrModel);
            }
        });
        return view;
    }

    private void planActivation(UtrModel utrModel) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService()
                .planActivation(ApiServiceController.getHeaderInfo(getActivity()), utrModel).enqueue(new Callback<UtrModel>() {
            @Override
            public void onResponse(Call<UtrModel> call, Response<UtrModel> response) {
                // Shown before the status check, so failed answers also display the server's
                // message.
                Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                if (!response.isSuccessful()) {
                    XLog.e(TAG, "Plan activation response error code :: " + response.code());
                    return;
                }
                // Saved before going back, so any screen that reads the plan status afterwards
                // sees "pending".
                SharedPref.getInstance(getActivity()).putPlanStatus("pending");
                getActivity().onBackPressed();
            }

            @Override
            public void onFailure(Call<UtrModel> call, Throwable t) {
                // A network failure is only logged. The user gets no toast and the screen stays
                // open, so the button can be pressed again.
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }
}
