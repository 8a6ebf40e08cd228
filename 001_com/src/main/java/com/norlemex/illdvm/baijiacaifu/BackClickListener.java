/*
 * Click listener that finishes the activity stored in its activity field.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class BackClickListener implements View.OnClickListener {
     nBazhentuSingleListActivity activity;
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
