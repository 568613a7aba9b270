package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.view.adapter.WalletHistoryAdapter;

/**
 * Shows WalletHistoryAdapter pages in a ViewPager2 with no tabs. Pages are this fragment's own
 * children, in its child fragment manager, and follow its lifecycle.
 */
public class WalletHistoryFragment extends Fragment {

   ViewPager2 viewPager2;
   WalletHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_wallet_history, container, false);
        viewPager2=view.findViewById(R.id.viewPager);
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new WalletHistoryAdapter(fragmentManager, getLifecycle());
        viewPager2.setAdapter(adapter);




        return view;
    }
}
