/*
 * Callback that receives the ImageItem the user tapped in a list.
 */
package com.common.listener;

import com.common.model.ImageItem;

public interface ItemClickListener {

    void onClickRecyclerViewItem(ImageItem imageItem);
}
