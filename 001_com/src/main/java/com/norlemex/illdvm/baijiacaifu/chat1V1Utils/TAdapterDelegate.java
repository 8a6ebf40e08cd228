/*
 * Supplies TAdapter's view type count, per-position holder class and enabled state.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

public interface TAdapterDelegate {
    int getViewTypeCount();
    Class<? extends TViewHolder> getHolderClass(int position);
    boolean isItemEnabled(int position);
}
