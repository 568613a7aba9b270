/*
 * Shows a fixed web page about the business plan inside a WebView with JavaScript enabled, and
 * sets the dashboard toolbar title.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;

public class BusinessPlanFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    WebView planWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_plan, container, false);
        planWebView = view.findViewById(R.id.planWebView);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to a browser app.
        planWebView.setWebViewClient(new WebViewClient());
        planWebView.getSettings().setJavaScriptEnabled(true);
        planWebView.loadUrl("https://portal.example/mob/plan-details.html");
        ((DashboardActivity)getActivity()).toolbar.setTitle("Business Plan");
        return view;
    }
}
