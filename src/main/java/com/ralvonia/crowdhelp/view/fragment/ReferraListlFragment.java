/*
 * Shows the users under one referral as a scrolling list. onCreateView reads a referral id, a name
 * and a serialized list of RefChildModel.User from the fragment arguments, puts the name in the
 * host toolbar and gives the list to a ReferralListAdapter in a vertical LinearLayoutManager. Any
 * exception in these steps, such as missing arguments or a host that is not DashboardActivity, is
 * logged and the view is returned with no adapter, so the list stays empty.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.RefChildModel;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.ReferralListAdapter;

import java.util.ArrayList;

public class ReferraListlFragment extends Fragment {

    /**
     * Filled from the arguments in onCreateView; null until then.
     */
    public String referralId;
    public String referralName;
    public Activity mActivity;
    private final String TAG = this.getClass().getSimpleName();
    private ArrayList<RefChildModel.User> mUserListArray;
    RecyclerView referralListRecyclerView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_referral_list, container, false);

        referralListRecyclerView = rootView.findViewById(R.id.referral_list_recycler_view);

        // Arguments are read for every new view, so a recreated list gets its adapter again.
        try {
            Bundle bundle = getArguments();

            // With no arguments set, bundle is null and this throws, which the catch below logs.
            referralId = bundle.getString("referralId");
            referralName = bundle.getString("referralName");

            // The cast is unchecked, so a list holding other element types fails only when an
            // element is read, not here.
            mUserListArray = (ArrayList<RefChildModel.User>) bundle.getSerializable("userListArray");

            DashboardActivity activity = (DashboardActivity) getActivity();
            activity.toolbar.setTitle(referralName);

            // Tells RecyclerView that adapter changes never resize it, so it can skip a full
            // layout pass on each change.
            referralListRecyclerView.setHasFixedSize(true);
            referralListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            if (getActivity() != null) {
                ReferralListAdapter referralListAdapter = new ReferralListAdapter(getActivity(), mUserListArray);
                referralListRecyclerView.setAdapter(referralListAdapter);
            } else {
                Log.e(TAG, "Activity is null");
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception :: " + exception.getMessage());
        }

        return rootView;
    }
}
