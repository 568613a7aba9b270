/*
 * Feeds a ViewPager with image slides. Each page is inflated from slide_item, its image is loaded
 * by Picasso from the item's featured image, and the page view itself is the key object the pager
 * tracks. destroyItem removes the same view that instantiateItem added.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.Slide_Items_Model_Class;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderImageAdapter extends PagerAdapter {

    FragmentActivity activity;
    List<Slide_Items_Model_Class> listItems;

    public SliderImageAdapter(FragmentActivity activity, List<Slide_Items_Model_Class> listItems) {
        this.activity = activity;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // listItems must be non-null, because its size is read with no check.
        return listItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with no parent, so the root's layout parameters in slide_item are
        // not applied at inflation.
        View view = inflater.inflate(R.layout.slide_item, null);

        ImageView slideImageView = view.findViewById(R.id.slide_image_view);

        // Picasso loads the image asynchronously, so the page may show empty until the fetch
        // completes.
        Picasso.get().load(listItems.get(position).getFeatured_image()).into(slideImageView);

        // A PagerAdapter must add its page to the container itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
