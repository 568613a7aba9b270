/*
 * Collects a support request with an optional order id and a required description, and posts it to
 * the server. It also offers mail and phone shortcuts. Tapping the order id opens the wallet
 * history screen with the static DashboardActivity.fromFlag set to "contactUs". On resume, a
 * non-null static DashboardActivity.orderID is copied into the order id field and both statics are
 * cleared. A successful post toasts the server's responseMessage header and empties the form.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.Retrofit2Client;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.controller.ApiServiceController;
import com.ralvonia.crowdhelp.model.ContactUsModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    CardView phoneSupport, emailSupport;
    TextView orderId, description;
    Button submitContactForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        DashboardActivity activity = (DashboardActivity) getActivity();
        // Only the title call is guarded: a failure there is printed, and the view is still built
        // and returned.
        try {
            activity.toolbar.setTitle("Contact Us");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        phoneSupport = view.findViewById(R.id.phoneSupport);
        emailSupport = view.findViewById(R.id.emailSupport);
        orderId = view.findViewById(R.id.tv_orderId);
        description = view.findViewById(R.id.et_description);
        submitContactForm = view.findViewById(R.id.btn_submitOrder);


        emailSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with the message/rfc822 type, a fixed recipient and a blank subject
                // and body. It is offered through a chooser, so the user picks the mail app.
                Intent mail = new Intent(Intent.ACTION_SEND);
                mail.setType("message/rfc822");
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                mail.putExtra(Intent.EXTRA_SUBJECT, "");
                mail.putExtra(Intent.EXTRA_TEXT, "");
                getContext().startActivity(Intent.createChooser(mail, "Send mail..."));
            }
        });

        phoneSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "01100000000", null));
                startActivity(intent);
            }
        });
        orderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardActivity.fromFlag = "contactUs";
                // The wallet history replaces this fragment in frameLayout and is added to the
                // back stack, so back returns here and onResume runs again.
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frameLayout, new WalletHistoryFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        submitContactForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContactUsModel contactUsModel = new ContactUsModel();
                    // An empty order id is still sent, as an empty string; only the description is
                    // required.
                    if (orderId.getText().toString().isEmpty()) {
                        contactUsModel.setOrderId("");
                    } else {
                        contactUsModel.setOrderId(orderId.getText().toString());
                    }
                    if (description.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please tell us your issue.", Toast.LENGTH_SHORT).show();
                    } else {
                        contactUsModel.setDescription(description.getText().toString());
                        ContactUsDetail(contactUsModel);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Both success and error answers toast the responseMessage header, but only success clears the
     * form. A transport failure is only logged.
     */
    private void ContactUsDetail(ContactUsModel contactUsModel) {
        Retrofit2Client.getInstance(AppConstants.BASE_URL).getExploreService().getContactUs(ApiServiceController.getHeaderInfo(getActivity()), contactUsModel).enqueue(new Callback<ContactUsModel>() {
            @Override
            public void onResponse(Call<ContactUsModel> call, Response<ContactUsModel> response) {
                // An answer that arrives after the user left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                    resetContactUsForm();
                } else {
                    XLog.e(TAG, "Concat Us response :: " + response.code());
                    Toast.makeText(getActivity(), response.headers().get("responseMessage"), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ContactUsModel> call, Throwable t) {
                XLog.e(TAG, "" + t.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the pending order id once. Both statics are cleared after the copy, so the same
        // value is not applied again on a later resume.
        if (DashboardActivity.orderID != null) {
            orderId.setText(DashboardActivity.orderID);
            DashboardActivity.orderID = null;
            DashboardActivity.fromFlag = null;
        }
    }

    private void resetContactUsForm() {
        orderId.setText("");
        description.setText("");
    }
}
