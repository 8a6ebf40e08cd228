package com.norlemex.illdvm.baijiacaifu;

class MainActivity$26 extends MainActivity.RefreshRemindAllListener {
   final MainActivity activity;

   MainActivity$26(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRefreshRemindAll() {
      // Only clears the flag; nothing is dismissed or shown here.
      this.activity.showRemindPop = false;
   }
}
