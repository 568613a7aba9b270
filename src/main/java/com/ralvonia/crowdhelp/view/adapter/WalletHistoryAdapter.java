/*
 * Supplies pages to a ViewPager2 in which each of the eight positions gets a new AllFragment, so
 * every page loads and shows the same wallet history.
 */
package com.ralvonia.crowdhelp.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralvonia.crowdhelp.view.fragment.AllFragment;

public class WalletHistoryAdapter extends FragmentStateAdapter {


    public WalletHistoryAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        switch (position){
            default: return new AllFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Each of these eight pages is a separate AllFragment that sends its own request.
        return 8;
    }
}
