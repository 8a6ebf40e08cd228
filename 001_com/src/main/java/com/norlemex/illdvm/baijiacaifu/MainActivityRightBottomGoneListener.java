/*
 * Binds MainActivity's inner RightBottomGoneListener to an activity instance, adding no overrides
 * of its own.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityRightBottomGoneListener extends MainActivity.RightBottomGoneListener {
   final MainActivity activity;

   MainActivityRightBottomGoneListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
