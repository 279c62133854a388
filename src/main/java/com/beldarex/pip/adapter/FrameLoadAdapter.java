/*
 * Shows FrameModel entries as thumbnails in a RecyclerView and hands a tapped model, unchanged, to
 * an OnFrameLoadClick callback. Each row's image path is the model's resize path joined to its
 * thumb name.
 */
package com.beldarex.pip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.ImageUtils;
import com.beldarex.pip.model.FrameModel;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

public class FrameLoadAdapter extends RecyclerView.Adapter<FrameLoadAdapter.ViewHolderItem> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in the count
     * and in binding.
     */
    private ArrayList<FrameModel> mFrameModels;
    private OnFrameLoadClick mListener;

    public FrameLoadAdapter(ArrayList<FrameModel> frameModels, OnFrameLoadClick listener) {
        mFrameModels = frameModels;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolderItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pip_frame, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderItem holder, int position) {

        final FrameModel frameModel = mFrameModels.get(position);
        // The two parts are joined by plain string concatenation, so any separator must already be
        // part of the resize path or the thumb name.
        ImageUtils.loadImageWithGlide(holder.mImageView.getContext(), holder.mImageView, frameModel.getResizePath() + frameModel.getThumbName());
        // The listener is set again on every bind and captures the model bound at that moment, so
        // a recycled view reports its current model.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null listener is allowed, and taps are then ignored.
                if (mListener != null) {
                    mListener.setOnFrameLoadClick(frameModel);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFrameModels.size();
    }

    static class ViewHolderItem extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        ViewHolderItem(View view) {
            super(view);
            mImageView = view.findViewById(R.id.frame_image);

        }
    }

    public interface OnFrameLoadClick {
        void setOnFrameLoadClick(FrameModel frameModel);
    }
}
