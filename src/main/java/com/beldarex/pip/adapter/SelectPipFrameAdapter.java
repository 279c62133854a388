/*
 * Shows TemplateItem frames as thumbnails in a RecyclerView and forwards a tapped item to an
 * ItemClickListener. It inflates the same row layout and image id as FrameLoadAdapter, but builds
 * the path from the template's image path and frame name.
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
import com.beldarex.pip.listener.ItemClickListener;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

public class SelectPipFrameAdapter extends RecyclerView.Adapter<SelectPipFrameAdapter.MyViewHolder> {

    /**
     * The field is final, but the list belongs to the caller, so its contents can still change
     * under the adapter.
     */
    private final ArrayList<TemplateItem> mItems;
    private ItemClickListener clickListener;

    public SelectPipFrameAdapter(ArrayList<TemplateItem> arrayList, ItemClickListener clickListener) {
        this.mItems = arrayList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pip_frame, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final TemplateItem templateItem = mItems.get(position);
        ImageUtils.loadImageWithGlide(holder.imageView.getContext(), holder.imageView, templateItem.getImagePath() + templateItem.getImageFrameName());

        // Set afresh on each bind, so the captured item matches what this holder now shows. A null
        // listener leaves taps without effect.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    clickListener.onClickRecyclerViewItem(templateItem);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.frame_image);

        }
    }

}
