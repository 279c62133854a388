/*
 * Binds each ThumbnailItem to a thumbnail image and a name, and reports taps to the listener given
 * at construction. Rows use the item_more_app layout, whose appImage and appName views hold the
 * thumbnail and the filter name.
 */
package com.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briledor.pipphotoeditor.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * Filter previews with their names. The first preview has no filter: choosing it hands on an
 * empty Filter, which leaves the photo as it is.
 */
public class FilterImageAdapter extends RecyclerView.Adapter<FilterImageAdapter.ViewHolder> {
    private final List<ThumbnailItem> thumbnailItems;
    private final ThumbnailsAdapterListener listener;

    public FilterImageAdapter(List<ThumbnailItem> thumbnailItems, ThumbnailsAdapterListener listener) {
        this.thumbnailItems = thumbnailItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ThumbnailItem item = thumbnailItems.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        // An empty filter name shows as "Normal".
        holder.filterName.setText(item.filterName.isEmpty() ? "Normal" : item.filterName);
        // Only the thumbnail reacts to taps. A missing filter is replaced by a new Filter, so the
        // listener never receives null.
        holder.thumbnail.setOnClickListener(view ->
                listener.onFilterSelected(item.filter != null ? item.filter : new Filter()));
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    /**
     * Holds the two views found once per row, so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView filterName;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.appImage);
            filterName = view.findViewById(R.id.appName);
        }
    }
}
