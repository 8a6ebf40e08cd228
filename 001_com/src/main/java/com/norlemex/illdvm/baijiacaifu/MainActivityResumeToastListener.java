/*
 * Records the message and sets showToastOnResume instead of showing anything; a later message
 * overwrites an earlier unshown one.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityResumeToastListener extends MainActivity.PopToastListener {
   final MainActivity activity;

   MainActivityResumeToastListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onPopToast(String message) {
      this.activity.showToastOnResume = true;
      this.activity.toastMessage = message;
   }
}
