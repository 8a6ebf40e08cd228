/*
 * Binds MainActivity's inner RefreshMainSigninListener to an activity instance, adding no
 * overrides of its own.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityRefreshSignInListener extends MainActivity.RefreshMainSigninListener {
   final MainActivity activity;

   MainActivityRefreshSignInListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }
}
