/*
 * Shows a web page in a WebView with JavaScript enabled, loading AppConstants.ABOUT_URL and
 * setting the dashboard toolbar title. The host must be DashboardActivity, because getActivity()
 * is cast to it.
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

public class AboutExtraCashFragment extends Fragment {

    WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_extra_cash, container, false);
        webView = view.findViewById(R.id.aboutUsWebView);
        ((DashboardActivity)getActivity()).toolbar.setTitle("About Us");
        // The WebChromeClient handles browser UI events such as JavaScript dialogs and progress,
        // while no WebViewClient is set, so link loading follows WebView's default behaviour.
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConstants.ABOUT_URL);
        return view;
    }
}
