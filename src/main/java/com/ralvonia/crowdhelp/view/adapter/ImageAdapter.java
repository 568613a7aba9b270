/*
 * A fixed array backs the list. getItemCount reports its length, and onBindViewHolder loads the
 * URL at a given position into that row's ImageView. The array must not be null. The adapter has
 * no setter and no notify call, so showing different images means building a new adapter.
 */
package com.ralvonia.crowdhelp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.R;
import com.ralvonia.crowdhelp.model.MyImageData;
import com.squareup.picasso.Picasso;

/**
 * Shows the given images in order, one recycler_image row each, loaded by Picasso from their URLs.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private MyImageData[] myImageData;
    private Context context;

    public ImageAdapter(MyImageData[] myImageData, Context context) {
        this.myImageData = myImageData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso loads the image off the main thread, and into() on a recycled view replaces any
        // earlier request for that view. With no placeholder set, the row keeps its old image
        // until the new one arrives.
        Picasso.get().load(myImageData[position].getImageUrl()).into(holder.imageOffer);
    }

    @Override
    public int getItemCount() {
        return myImageData.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageOffer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageOffer = itemView.findViewById(R.id.imageOffer);
        }
    }
}
