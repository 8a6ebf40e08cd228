/*
 * App bar drag callback whose canDrag returns false for every layout, so touch drags on the bar
 * itself never move it.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class FourCatsNoDragCallback extends AppBarLayout.Behavior.DragCallback {
   @Override
   public boolean canDrag(@NonNull AppBarLayout layout) {
      return false;
   }
}
