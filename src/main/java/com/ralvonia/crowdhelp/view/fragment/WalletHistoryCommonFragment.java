/*
 * Pairs a two-tab TabLayout, "Wallet" and "History", with a ViewPager2 whose pages come from
 * WalletAdapter. Tapping a tab moves the pager, and swiping selects the matching tab, so the two
 * stay in step. When a tab tap moves the pager, the page callback selects a tab that is already
 * selected. That only fires the empty reselect handler, so no loop starts.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.view.adapter.WalletAdapter;
import com.google.android.material.tabs.TabLayout;

public class WalletHistoryCommonFragment extends Fragment {
    TabLayout tabLayout;
     ViewPager2 viewPager;
    WalletAdapter adapter;
    private final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_wallet_history_common, container, false);
        tabLayout=view.findViewById(R.id.tab_layout1);
        viewPager=view.findViewById(R.id.viewPager1);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager and this fragment's lifecycle make the pages children of this
        // fragment.
        adapter = new WalletAdapter(fragmentManager, getLifecycle());
        viewPager.setAdapter(adapter);
        // The tab position is used directly as the page index, so tab order must match
        // WalletAdapter's page order.
        tabLayout.addTab(tabLayout.newTab().setText("Wallet"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                tabLayout.selectTab(tabLayout.getTabAt(position));
                // These pager settings are applied again on every page change: nested scrolling
                // off and swiping on.
                viewPager.setNestedScrollingEnabled(false);
                viewPager.setUserInputEnabled(true);
            }
        });



        return view;
    }

}
