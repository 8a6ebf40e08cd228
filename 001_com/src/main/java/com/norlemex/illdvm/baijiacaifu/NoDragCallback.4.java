package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * description: 禁止拖动AppBarLayout的回调
 */
class NoDragCallback extends AppBarLayout.Behavior.DragCallback {
    /**
     * Always refuses, so touching the app bar itself never drags it.
     */
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
