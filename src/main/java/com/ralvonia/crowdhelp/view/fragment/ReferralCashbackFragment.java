/*
 * Shows the static fragment_referral_cashback layout, with no data, listeners or state of its own.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;

public class ReferralCashbackFragment extends Fragment{

    /**
     * A public no-argument constructor lets Android recreate the fragment after process death or
     * rotation.
     */
    public ReferralCashbackFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_referral_cashback, container, false);

        return rootView;

    }
}
