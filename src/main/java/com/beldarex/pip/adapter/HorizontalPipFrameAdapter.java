/*
 * Lists TemplateItem frames in a RecyclerView, drawing each item's image and showing a selection
 * marker for items flagged as selected. Taps pass the item to an OnPreviewTemplateClickListener.
 * The adapter itself never changes the selected flag, so for the marker to move the caller must
 * update the items and refresh the list. addItem puts new templates at the head of the shared
 * list.
 */
package com.beldarex.pip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.model.TemplateItem;
import com.common.utils.ImageUtils;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

public class HorizontalPipFrameAdapter extends RecyclerView.Adapter<HorizontalPipFrameAdapter.PreviewTemplateViewHolder> {

    private ArrayList<TemplateItem> mTemplateItems;
    private OnPreviewTemplateClickListener mListener;

    public HorizontalPipFrameAdapter(ArrayList<TemplateItem> templateItems, OnPreviewTemplateClickListener listener) {
        mTemplateItems = templateItems;
        mListener = listener;
    }

    @NonNull
    @Override
    public PreviewTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_pip_frame, parent, false);
        return new PreviewTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewTemplateViewHolder holder, int position) {
        final TemplateItem templateItem = mTemplateItems.get(position);

        ImageUtils.loadImageWithGlide(holder.mImageView.getContext(), holder.mImageView, templateItem.getImagePath() + templateItem.getImageFrameName());

        // Both branches are needed because holders are recycled: without the GONE case, a holder
        // that once showed a selected item would keep its marker for an unselected one.
        if (templateItem.isImageSelected()) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
        }

        // Replaced on every bind and capturing the item bound at that moment, so a recycled view
        // always reports its current item.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPreviewTemplateClick(templateItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTemplateItems.size();
    }

    public void addItem(TemplateItem templateItem) {
        // Inserts at index 0, shifting every existing position up by one. No notify call is made
        // here, so the caller must tell the RecyclerView about the insertion.
        mTemplateItems.add(0, templateItem);
    }

    static class PreviewTemplateViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private View mSelectedView;

        PreviewTemplateViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.image_item);
            mSelectedView = view.findViewById(R.id.selectedView);
        }
    }

    public interface OnPreviewTemplateClickListener {
        void onPreviewTemplateClick(TemplateItem templateItem);
    }
}
