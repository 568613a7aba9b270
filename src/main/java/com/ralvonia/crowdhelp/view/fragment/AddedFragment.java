/*
 * Inflates fragment_add_money and returns it with no further setup, so none of its views get data
 * or listeners here.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;

public class AddedFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_money, container, false);

        return view;
    }
}
