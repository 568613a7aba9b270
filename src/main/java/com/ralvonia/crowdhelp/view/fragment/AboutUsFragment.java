/*
 * Builds the about screen: it loads a header image, sets the dashboard toolbar title and shows a
 * version label inside the toolbar. Its three text links each replace R.id.frameLayout with the
 * privacy policy, the terms, or the web-based about page. The label is shown in onCreateView and
 * hidden in onDestroyView, so it is visible only while this fragment's view exists. The host must
 * be DashboardActivity because of the cast.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.squareup.picasso.Picasso;

public class AboutUsFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * about belongs to the activity's toolbar, not to this fragment's layout.
     */
    TextView aboutUs, privacyPolicy, termsAndCondition, about;
    ImageView homeImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        aboutUs = view.findViewById(R.id.tv_aboutUs);
        privacyPolicy = view.findViewById(R.id.tv_privacyPolicy);
        termsAndCondition = view.findViewById(R.id.tv_termsAndCondition);
        homeImage = view.findViewById(R.id.iv_about_image);
        Picasso.get().load("https://app-host.example/mob/about.jpeg").into(homeImage);

        DashboardActivity activity = (DashboardActivity)getActivity();
        activity.toolbar.setTitle("About Crowd Help");
        // Finds tv_app_version inside the R.id.toolbar view within the toolbar, and sets its text
        // to a value fixed in code.
        about = activity.toolbar.findViewById(R.id.toolbar).findViewById(R.id.tv_app_version);
        about.setText("v1.0.1");
        about.setVisibility(View.VISIBLE);

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new PrivacyPolicyFragment();
                // Each link pushes a back-stack entry, so back returns here; replace destroys this
                // view, which hides the label while the child page is open, and onCreateView shows
                // it again on return.
                getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment)
                        .addToBackStack(null).commit();
            }
        });

        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new TermAndConditionFragment();
                getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment)
                        .addToBackStack(null).commit();
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new AboutExtraCashFragment();
                getParentFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment)
                        .addToBackStack(null).commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the toolbar label so that other screens sharing the toolbar don't show it.
        about.setVisibility(View.GONE);
    }
}
