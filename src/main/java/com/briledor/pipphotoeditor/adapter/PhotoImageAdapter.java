/*
 * Shows photos given as URL strings, each in a card whose image is loaded through ImageUtils. Each
 * image view gets its URL as its transition name. A tap on the card hands the URL and that image
 * view to the listener, which can use them for a shared-element transition. setList swaps the
 * whole list and rebinds every row.
 */
package com.briledor.pipphotoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.ImageUtils;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

public class PhotoImageAdapter extends RecyclerView.Adapter<PhotoImageAdapter.PhotoViewHolder> {
    private ArrayList<String> imageModels;
    private OnPhotosClickListener mListener;

    public PhotoImageAdapter(ArrayList<String> imageModels, OnPhotosClickListener listener) {
        this.imageModels = imageModels;
        mListener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoImageAdapter.PhotoViewHolder holder, int position) {
        final String imageUrl = imageModels.get(position);
        ImageUtils.loadImageWithGlide(holder.mImageView.getContext(), holder.mImageView, imageUrl);
        // Two rows with the same URL end up with the same transition name.
        ViewCompat.setTransitionName(holder.mImageView, imageUrl);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The holder is captured here, and a recycled holder gets a fresh listener on
                    // its next bind, so the URL and view stay paired.
                    mListener.setOnPhotoClick(imageUrl, holder.mImageView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageModels.size();
    }

    /**
     * Replaces the reference without copying; notifyDataSetChanged makes every visible row rebind.
     */
    public void setList(ArrayList<String> list) {
        imageModels = list;
        notifyDataSetChanged();
    }

    public interface OnPhotosClickListener {
        void setOnPhotoClick(String url, View view);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private CardView cardView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            this.mImageView = itemView.findViewById(R.id.appImage);
            // The click target is the whole card, unlike MoreAppsAdapter, where only the image
            // responds.
            this.cardView = itemView.findViewById(R.id.cv_item_photo);
        }
    }
}
