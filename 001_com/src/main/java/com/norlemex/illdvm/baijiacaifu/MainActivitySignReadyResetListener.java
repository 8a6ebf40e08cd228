/*
 * Resets MainActivity.isReady to false whenever the sign-network refresh callback fires; nothing
 * here sets it back.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivitySignReadyResetListener extends MainActivity.RefreshGetSignNetLis {
   final MainActivity activity;

   MainActivitySignReadyResetListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRefreshGetSignNet() {
      this.activity.isReady = false;
   }
}
