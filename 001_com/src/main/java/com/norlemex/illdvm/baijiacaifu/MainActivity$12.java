package com.norlemex.illdvm.baijiacaifu;

class MainActivity$12 extends MainActivity.RefreshGetSignNetLis {
   final MainActivity activity;

   MainActivity$12(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRefreshGetSignNet() {
      // Only clears isReady; what follows is up to whoever reads the flag.
      this.activity.isReady = false;
   }
}
