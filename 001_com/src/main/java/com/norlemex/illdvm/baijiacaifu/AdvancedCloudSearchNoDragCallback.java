/*
 * Refuses every direct touch drag on an app bar whose behavior uses this callback.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class AdvancedCloudSearchNoDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        // Always false, whatever the layout's state.
        return false;
    }
}
