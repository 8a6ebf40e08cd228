package com.norlemex.illdvm.baijiacaifu;

/**
 * Adds no overrides, so every callback keeps the parent's behaviour.
 */
class MainActivity$14 extends MainActivity.RefreshTotalLis2 {
   final MainActivity activity;

   MainActivity$14(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
