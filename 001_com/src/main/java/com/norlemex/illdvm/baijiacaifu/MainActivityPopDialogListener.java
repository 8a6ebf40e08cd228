/*
 * Defers showing a dialog built from the received JSON by posting it with zero delay to a Handler
 * on the calling thread's looper.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;

import org.json.JSONObject;

class MainActivityPopDialogListener extends MainActivity.IsPopFragmentDialogListener {
   final MainActivity activity;

   MainActivityPopDialogListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onPopFragmentDialog(JSONObject json) {
      (new Handler()).postDelayed(new MainActivityPopDialogRunnable(this, json), 0L);
   }
}
