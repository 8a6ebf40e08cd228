/*
 * AppBarLayout drag callback that always permits dragging the app bar by touching it directly.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class MainActivityDragAllowCallback extends AppBarLayout.Behavior.DragCallback {
   @Override
   public boolean canDrag(@NonNull AppBarLayout layout) {
      return true;
   }
}
