/*
 * On the first global layout, removes itself and clears the app bar's drag callback through
 * setDragCallback2; activity must be assigned beforehand.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class FourCatsAllowDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   FourCatsActivity activity;

   @Override
   public void onGlobalLayout() {
      this.activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      this.activity.setDragCallback2(null);
   }
}
