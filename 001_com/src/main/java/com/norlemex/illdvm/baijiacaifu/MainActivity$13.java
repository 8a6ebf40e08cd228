package com.norlemex.illdvm.baijiacaifu;

/**
 * Adds no overrides, so every callback keeps the parent's behaviour.
 */
class MainActivity$13 extends MainActivity.RefreshMainSigninListener {
   final MainActivity activity;

   MainActivity$13(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
