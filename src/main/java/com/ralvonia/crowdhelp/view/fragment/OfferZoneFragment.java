/*
 * Shows six fixed offer images in a vertical list. The list is built in code, and each entry holds
 * only an image address that ImageAdapter displays.
 */
package com.ralvonia.crowdhelp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.MyImageData;
import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.ImageAdapter;

public class OfferZoneFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    RecyclerView recyclerViewImage;

    public OfferZoneFragment() {
        //empty constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_zone, container, false);

        recyclerViewImage = view.findViewById(R.id.rclview);
        ((DashboardActivity)getActivity()).toolbar.setTitle("Offer Zone");
        // Items are laid out one under another in array order; the title line above needs a
        // DashboardActivity host.
        recyclerViewImage.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The array order is the display order. Adding or removing an entry changes the list with
        // no other change needed here.
        MyImageData[] myImageData = new MyImageData[]{
                new MyImageData("https://offers.example/mob/offer_page1.jpg"),
                new MyImageData("https://offers.example/mob/offer_page2.jpg"),
                new MyImageData("https://offers.example/mob/offer_page3.jpg"),
                new MyImageData("https://offers.example/mob/offer_page4.jpg"),
                new MyImageData("https://offers.example/mob/offer_page5.jpg"),
                new MyImageData("https://offers.example/mob/offer_page6.jpg")
        };

        // The adapter receives the array and the activity as its context.
        ImageAdapter imageAdapter = new ImageAdapter(myImageData, getActivity());
        recyclerViewImage.setAdapter(imageAdapter);

        return view;
    }
}
