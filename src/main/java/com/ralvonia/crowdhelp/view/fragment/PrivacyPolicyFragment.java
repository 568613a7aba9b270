/*
 * Each time its view is created, it sets the dashboard's toolbar title and points the WebView at
 * the fixed policy URL. The cast expects the host to be DashboardActivity and throws
 * ClassCastException for any other activity.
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

/**
 * Loads the privacy policy from AppConstants.PRIVACY_URL into a WebView and sets the toolbar title.
 */
public class PrivacyPolicyFragment extends Fragment {

    WebView privacyPolicyWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        privacyPolicyWebView = rootView.findViewById(R.id.privacyPolicyWebView);

        DashboardActivity activity = (DashboardActivity) getActivity();
        activity.toolbar.setTitle("Privacy Policy");

        // The WebChromeClient handles page events such as titles and progress. JavaScript is
        // switched on before loadUrl, so scripts on the first page load run.
        privacyPolicyWebView.setWebChromeClient(new WebChromeClient());
        privacyPolicyWebView.getSettings().setJavaScriptEnabled(true);
        privacyPolicyWebView.loadUrl(AppConstants.PRIVACY_URL);

        return rootView;
    }
}
