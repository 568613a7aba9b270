/*
 * Inflates the fragment_withdrawal layout and returns it as-is, with no listeners, state or server
 * calls.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;

public class WithdrawalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_withdrawal, container, false);
        return view;
    }
}
