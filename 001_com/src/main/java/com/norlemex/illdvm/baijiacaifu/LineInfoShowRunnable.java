/*
 * Makes the activity's linear_lineInfo visible when run; activitiestemp must be set first.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class LineInfoShowRunnable implements Runnable {
    FloatListActivity activitiestemp;

    @Override
    public void run() {
        activitiestemp.linear_lineInfo.setVisibility(View.VISIBLE);
    }
}
