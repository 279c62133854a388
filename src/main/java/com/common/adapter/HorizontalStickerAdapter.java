/*
 * Binds a list of ImageItem entries to image cells, loads each from imagePath joined to imageName,
 * and passes a tapped item to an ItemClickListener. Subclasses pick the cell layout and the id of
 * its ImageView through the protected constructor, while the public one uses the frame-picker
 * cell. The selection mark is optional: when a layout has no selectedView, no mark is shown.
 */
package com.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.common.utils.ImageUtils;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

/**
 * Images of a panel or grid; a tap hands the ImageItem to the listener. Where the item layout has
 * a selectedView, it follows the item's isSelected.
 */
public class HorizontalStickerAdapter extends RecyclerView.Adapter<HorizontalStickerAdapter.ViewHolder> {
    protected final ArrayList<ImageItem> mItems;
    private final ItemClickListener mListener;
    private final int layoutId;
    private final int imageViewId;

    public HorizontalStickerAdapter(ArrayList<ImageItem> items, ItemClickListener listener) {
        // The default cell is item_select_pip_frame, whose image view is frame_image.
        this(items, listener, R.layout.item_select_pip_frame, R.id.frame_image);
    }

    protected HorizontalStickerAdapter(ArrayList<ImageItem> items, ItemClickListener listener, int layoutId, int imageViewId) {
        mItems = items;
        mListener = listener;
        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // imageViewId goes to each holder because subclass layouts give their image view another
        // id.
        return new ViewHolder(view, imageViewId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageItem item = mItems.get(position);
        // imagePath ends in "/", so plain concatenation gives the full path, e.g. "/sdcard/DCIM/"
        // + "a.jpg".
        ImageUtils.loadImageWithGlide(holder.imageView.getContext(), holder.imageView, item.imagePath + item.imageName);
        // Visibility is set on every bind, not only for selected items, so a recycled cell does
        // not keep an earlier item's mark.
        if (holder.selectedView != null) {
            holder.selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        }
        holder.imageView.setOnClickListener(view -> {
            // With a null listener the cells only display images.
            if (mListener != null) {
                mListener.onClickRecyclerViewItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View selectedView;

        ViewHolder(View view, int imageViewId) {
            super(view);
            imageView = view.findViewById(imageViewId);
            // findViewById returns null when the layout has no selectedView, and onBindViewHolder
            // checks for that.
            selectedView = view.findViewById(R.id.selectedView);
        }
    }
}
