/*
 * Binds a list of related apps to a RecyclerView, with one row per entry showing its logo, loaded
 * through ImageUtils, and its name. The list is kept by reference, so its current size sets the
 * item count. A tap on the logo passes the bound entry to the listener, if one was given.
 */
package com.briledor.pipphotoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.ImageUtils;
import com.briledor.pipphotoeditor.R;
import com.briledor.pipphotoeditor.model.MoreApps;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {
    private ArrayList<MoreApps> moreApps;
    private OnMoreAppsClickListener mListener;

    public MoreAppsAdapter(ArrayList<MoreApps> moreApps, OnMoreAppsClickListener listener) {
        this.moreApps = moreApps;
        mListener = listener;
    }

    @NonNull
    @Override
    public MoreAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
        return new MoreAppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppsAdapter.MoreAppsViewHolder holder, int position) {
        final MoreApps app = moreApps.get(position);
        ImageUtils.loadImageWithGlide(holder.mImageView.getContext(), holder.mImageView, app.getAppLogoUrl());
        holder.textView.setText(app.getAppName());
        // Set on every bind so that a recycled holder reports the app at its new position; a null
        // listener makes taps do nothing.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.setOnMoreAppClick(app);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreApps.size();
    }

    static class MoreAppsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView textView;

        MoreAppsViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder; the item layout must contain appImage and
            // appName or binding fails on a null view.
            this.mImageView = itemView.findViewById(R.id.appImage);
            this.textView = itemView.findViewById(R.id.appName);
        }
    }

    /**
     * Implemented by the screen that shows the list, to react to the chosen app.
     */
    public interface OnMoreAppsClickListener {
        void setOnMoreAppClick(MoreApps app);
    }


}
