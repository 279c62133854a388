/*
 * Shows one sticker category as a grid, using the parent's default frame-image cell and handing
 * taps to the listener unchanged.
 */
package com.common.adapter;

import com.common.listener.ItemClickListener;
import com.common.model.ImageItem;

import java.util.ArrayList;

/**
 * The grid of one sticker category.
 */
public class MoreStickerAdapter extends HorizontalStickerAdapter {

    public MoreStickerAdapter(ArrayList<ImageItem> items, ItemClickListener listener) {
        super(items, listener);
    }
}
