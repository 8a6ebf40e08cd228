package com.norlemex.illdvm.baijiacaifu.widget;

import android.view.View;

/**
 * Performs no action when the view is clicked.
 */
class BaZhenAlertPopup$1 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
