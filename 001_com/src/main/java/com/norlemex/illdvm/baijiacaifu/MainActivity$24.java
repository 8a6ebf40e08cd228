package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;

import org.json.JSONObject;

class MainActivity$24 extends MainActivity.IsPopFragmentDialogListener {
   final MainActivity activity;

   MainActivity$24(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   /**
    * A zero-delay post still defers showing until the current looper message has finished.
    */
   @Override
   public void onPopFragmentDialog(JSONObject json) {
      (new Handler()).postDelayed(new MainActivity$24$1(this, json), 0L);
   }
}
