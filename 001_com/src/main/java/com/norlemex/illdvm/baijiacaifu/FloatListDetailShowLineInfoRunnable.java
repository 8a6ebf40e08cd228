/*
 * Shows the activity's line-info layout when run; the activity field must be set first.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class FloatListDetailShowLineInfoRunnable implements Runnable{FloatListDetailActivity activity;@Override public void run() {
activity.lineInfoLayout.setVisibility(View.VISIBLE);

}
}
