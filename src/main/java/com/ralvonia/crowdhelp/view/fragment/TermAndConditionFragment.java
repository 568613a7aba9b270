/*
 * Shows the terms page in a WebView that loads AppConstants.TERMS_URL, with JavaScript on, and
 * puts the screen title in the toolbar of the host DashboardActivity.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;

public class TermAndConditionFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    WebView termConditionWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_term_and_condition, container, false);

        termConditionWebView = rootView.findViewById(R.id.termConditionWebView);

        // The cast assumes DashboardActivity; any other host throws ClassCastException before the
        // page loads.
        DashboardActivity activity = (DashboardActivity) getActivity();
        activity.toolbar.setTitle("Term And Condition");

        // WebChromeClient handles JavaScript dialogs, page titles and progress; without a
        // WebViewClient, links tapped on the page go to the system to pick an app instead of
        // loading here.
        termConditionWebView.setWebChromeClient(new WebChromeClient());
        // JavaScript is off by default in WebView, so pages that render with scripts need this.
        termConditionWebView.getSettings().setJavaScriptEnabled(true);
        termConditionWebView.loadUrl(AppConstants.TERMS_URL);

        return rootView;
    }
}
