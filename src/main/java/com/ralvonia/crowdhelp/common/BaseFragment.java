/*
 * Fragment base that satisfies OnBackPressed with an empty handler, so subclasses override it only
 * when they need to.
 */
package com.ralvonia.crowdhelp.common;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements OnBackPressed {

    @Override
    public void onBackPressed() {
    }
}
