/*
 * Shows the static fragment_refund layout, with no data, listeners or state of its own.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;

public class RefundFragment extends Fragment {

    /**
     * A public no-argument constructor lets Android recreate the fragment after process death or
     * rotation.
     */
    public RefundFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_refund, container, false);

        return rootView;

    }
}
