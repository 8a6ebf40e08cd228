package com.norlemex.illdvm.baijiacaifu;

/**
 * Adds no overrides, so every callback keeps the parent's behaviour.
 */
class MainActivity$21 extends MainActivity.UpDataZhangTingListener {
   final MainActivity activity;

   MainActivity$21(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
