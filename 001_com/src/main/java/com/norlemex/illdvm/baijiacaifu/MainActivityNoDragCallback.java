/*
 * AppBarLayout drag callback that always refuses, so the app bar cannot be dragged by direct
 * touch.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class MainActivityNoDragCallback extends AppBarLayout.Behavior.DragCallback {
   @Override
   public boolean canDrag(@NonNull AppBarLayout layout) {
      return false;
   }
}
