/*
 * On the first global layout, removes itself and installs a drag callback whose canDrag always
 * returns false, so touch drags on the app bar itself stop moving it. activity must be assigned
 * before registration.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class FourCatsBlockDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   FourCatsActivity activity;

   @Override
   public void onGlobalLayout() {
      this.activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      this.activity.setDragCallback2(new AppBarLayout.Behavior.DragCallback() {
         @Override
         public boolean canDrag(@NonNull AppBarLayout layout) {
            return false;
         }
      });
   }
}
