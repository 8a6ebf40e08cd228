/*
 * Clears MainActivity.showRemindPop each time the refresh-remind-all callback fires; it never sets
 * the flag back to true.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityRemindPopResetListener extends MainActivity.RefreshRemindAllListener {
   final MainActivity activity;

   MainActivityRemindPopResetListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRefreshRemindAll() {
      this.activity.showRemindPop = false;
   }
}
