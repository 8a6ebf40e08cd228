/*
 * AppBarLayout drag callback whose canDrag returns false for every app bar, so the behavior
 * refuses to start drags.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

// 禁止拖动AppBarLayout
 class WervikLevelS1NoDragCallback extends AppBarLayout.Behavior.DragCallback {@Override

    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }

}
