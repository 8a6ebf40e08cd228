/*
 * Binds MainActivity's inner UpDataZhangTingListener to an activity instance, adding no overrides
 * of its own.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityZhangTingUpdateListener extends MainActivity.UpDataZhangTingListener {
   final MainActivity activity;

   MainActivityZhangTingUpdateListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
