package com.norlemex.illdvm.baijiacaifu;

/**
 * Adds no overrides, so every callback keeps the parent's behaviour.
 */
class MainActivity$20 extends MainActivity.RightBottomGoneListener {
   final MainActivity activity;

   MainActivity$20(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
