package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Makes canDrag always false, so a touch on the AppBarLayout itself cannot drag it.
 */
class NoDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
