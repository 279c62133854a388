package com.common.adapter;

import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;
import com.briledor.pipphotoeditor.R;

import java.util.ArrayList;

/**
 * The background panel: images with a selection mark.
 */
public class HorizontalBackgroundAdapter extends HorizontalStickerAdapter {

    public HorizontalBackgroundAdapter(ArrayList<ImageItem> items, ItemClickListener listener) {
        super(items, listener, R.layout.item_horizontal_pip_frame, R.id.image_item);
    }

    /**
     * Puts the item first; the caller notifies the adapter.
     */
    public void addItem(ImageItem imageItem) {
        mItems.add(0, imageItem);
    }
}
