/*
 * Shows the page at AppConstants.FAQ_URL in a WebView and titles the dashboard toolbar "FAQ". The
 * host must be DashboardActivity, because its toolbar is reached through a cast.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;

public class FAQFragment extends Fragment {
    WebView faqWebView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        faqWebView = view.findViewById(R.id.faq_webView);
        ((DashboardActivity) getActivity()).toolbar.setTitle("FAQ");
        // A plain WebViewClient keeps link taps loading inside this WebView instead of sending
        // them to an external browser.
        faqWebView.setWebViewClient(new WebViewClient());
        faqWebView.getSettings().setJavaScriptEnabled(true);
        faqWebView.loadUrl(AppConstants.FAQ_URL);
        return view;
    }
}
