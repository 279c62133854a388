/*
 * Callback that receives the TemplateItem whose row was tapped.
 */
package com.beldarex.pip.listener;

import com.common.model.TemplateItem;

public interface ItemClickListener {
    void onClickRecyclerViewItem(TemplateItem templateItem);
}
