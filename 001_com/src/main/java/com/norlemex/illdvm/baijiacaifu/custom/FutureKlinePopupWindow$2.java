package com.norlemex.illdvm.baijiacaifu.custom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup on any touch and leaves the event unconsumed.
 */
class FutureKlinePopupWindow$2 implements View.OnTouchListener {
    FutureKlinePopupWindow popupWindow;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        popupWindow.dismiss();
        return false;
    }
}
