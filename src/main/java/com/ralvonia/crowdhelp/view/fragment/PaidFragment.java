/*
 * Shows the fragment_paid layout without binding any data; onCreateView only inflates it, and the
 * empty public constructor lets the framework re-create the fragment.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;

public class PaidFragment extends Fragment {
    public PaidFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_paid,container, false);



        return view;
    }
}
