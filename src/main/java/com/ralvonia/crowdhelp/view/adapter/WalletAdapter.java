/*
 * Supplies two pages to a ViewPager2: position 1 is a WalletHistoryFragment, and every other
 * position, which here can only be 0, is a WalletFragment. Each call builds a fresh fragment, and
 * FragmentStateAdapter keeps and restores its state.
 */
package com.ralvonia.crowdhelp.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralvonia.crowdhelp.view.fragment.WalletFragment;
import com.ralvonia.crowdhelp.view.fragment.WalletHistoryFragment;

public class WalletAdapter extends FragmentStateAdapter {


    public WalletAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position){
            case 1: return new WalletHistoryFragment();
            default: return new WalletFragment();
        }

    }

    @Override
    public int getItemCount() {
        // Must agree with createFragment, because any added position without its own case would
        // also get a WalletFragment.
        return 2;
    }
}
