/*
 * Builds a referral screen whose shared message carries the signed-in user's mobile number.
 * onAttach composes that message once, reading the number from SharedPref, and onCreateView
 * inflates the layout, loads a remote banner with Picasso, shows the message and wires two ways to
 * share it. The button sends the message straight to a chooser, while tapping the text opens a
 * dialog from shareWithPlan that shows the same text and shares it from its own button. Both paths
 * read the shareBodyLink field, so it must be set first; Android calls onAttach before
 * onCreateView. The save, restore and configuration overrides only log.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.common.SharedPref;
import com.ralvonia.crowdhelp.common.XLog;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.squareup.picasso.Picasso;

public class ReferEarnFragment extends Fragment{
    /**
     * getClass() runs at construction, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    Button share;
    TextView shareLink;
    ImageView image;
    /**
     * Null until onAttach runs, then read by the text view and by both share listeners.
     */
    private String shareBodyLink;
    PackageManager packageManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_refer_earn, container, false);
        share = rootView.findViewById(R.id.share_app);
        shareLink = rootView.findViewById(R.id.et_shareLink);
        image = rootView.findViewById(R.id.iv_image);
        // The title, image, text and both click listeners are set on every new view, also one
        // recreated from saved state.

        DashboardActivity activity = (DashboardActivity) getActivity();
        // The cast assumes the host is DashboardActivity and uses its toolbar field; any other
        // host throws ClassCastException here.
        activity.toolbar.setTitle("Refer & Earn");
        packageManager = getActivity().getPackageManager();
        // Picasso fetches the image off the main thread and sets it into the ImageView when it
        // arrives, so the view can show empty at first.
        Picasso.get()
                .load("https://www.unitypool.example/mob/referearn.jpg")
                .into(this.image);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An implicit ACTION_SEND with type text/plain lets any app that accepts plain
                // text receive the message, with the app name as its subject.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,  getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyLink);
                // createChooser shows the picker on every tap, even when the user has set a
                // default app for sending text.
                startActivity(Intent.createChooser(sendIntent, "Share Using"));
            }
        });

        // shareWithPlan later copies this displayed text into its dialog, so it must be set before
        // the text can be tapped.
        shareLink.setText(shareBodyLink);

        shareLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareWithPlan();

            }
        });

        return rootView;

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Built here, not in a field initializer, because getActivity() is only available once the
        // fragment is attached. The mobile number is read once per attach, so a number saved later
        // shows only after the fragment is attached again. If getUserMobile returns null, string
        // concatenation writes the word null into the message.
        shareBodyLink = "Unity Pool – घर बैठे कमाई का नया तरीका! \n" +
                "\n" +
                "Unity Pool एक डिजिटल प्लेटफ़ॉर्म है जो क्राउड फंडिंग और मल्टी-लेवल मार्केटिंग (MLM) को मिलाकर लोगों को आर्थिक रूप से आत्मनिर्भर बनाता है। इसका उद्देश्य है कि हर व्यक्ति दूसरों की मदद करते हुए खुद के लिए भी एक मजबूत आमदनी बना सके। हमारा लक्ष्य है एक पारदर्शी और सहयोगी कम्युनिटी तैयार करना, जहाँ हर सदस्य एक-दूसरे के सपनों को साकार करने में मदद करता है।\n" +
                "अब सिर्फ ₹50 की सहयोग राशि से ₹50 लाख से भी अधिक की सहयोग राशि प्राप्त करे  – वो भी घर बैठे!\n" +
                "\n" +
                "अधिक जानकारी के लिए विजिट करें:  www.UnityPool.example \n" +
                "\n" +
                "\n" +
                "🏦 Withdrawal Options:- \n" +
                "* बैंक ट्रांसफर \n" +
                "* UPI (PhonePe, Google Pay) \n" +
                "* न्यूनतम Withdrawal: ₹50 \n" +
                "\n" +
                "\n" +
                "🚀 कम्युनिटी से कैसे जुड़े: \n" +
                "\n" +
                "1. Play Store से  App डाउनलोड करें\n" +
                "2. Sign up\n" +
                "3. Referral Mobile No. डालें: (My referral No. -" + SharedPref.getInstance(getActivity()).getUserMobile() + ")\n" +
                "4. ₹50 की सहयोग राशि देकर अपनी टीम बनाना शुरू करें.\n" +
                "5. और शुरू करें अनलिमिटेड कमाई! \n" +
                "\n" +
                "From Website: https://unitypool.example/ \n" +
                "From PlayStore: https://play.google.com/store/apps/details?id=com.ralvonia.crowdhelp \n" + "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        XLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait fall through and log nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.d(TAG, "Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.d(TAG, "Portrait");
        }
    }

    /**
     * Each call inflates a new layout and builds a new dialog, so repeated taps open separate
     * dialogs.
     */
    private void shareWithPlan(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.share_plan, null);
        mBuilder.setCancelable(true);
        mBuilder.setView(mView);
        Button btnShare = mView.findViewById(R.id.share_app1);
        TextView link = mView.findViewById(R.id.tv_shareLink1);
        // Copies from the on-screen view, not from shareBodyLink, so the dialog shows whatever
        // shareLink currently displays.
        link.setText(shareLink.getText().toString());
        final AlertDialog dialog = mBuilder.create();

        // The window exists only after create(), so the transparent background is set between
        // create() and show(); it removes the default dialog frame around the custom layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,  getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyLink);
                startActivity(Intent.createChooser(sendIntent, "Share Using"));
                // Closes the dialog once the chooser is launched; setCancelable(true) also lets
                // back or an outside tap close it without sharing.
                dialog.cancel();
            }
        });

    }
}
