/*
 * Contract for handling the back key, implemented by BaseFragment with an empty body.
 */
package com.ralvonia.crowdhelp.common;

public interface OnBackPressed {

    void onBackPressed();
}
