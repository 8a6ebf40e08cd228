/*
 * Binds MainActivity's inner RefreshTotalLis2 to an activity instance, adding no overrides of its
 * own.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityRefreshTotalListener extends MainActivity.RefreshTotalLis2 {
   final MainActivity activity;

   MainActivityRefreshTotalListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
