package com.norlemex.illdvm.baijiacaifu;

class MainActivity$18 extends MainActivity.PopToastListener {
   final MainActivity activity;

   MainActivity$18(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onPopToast(String message) {
      // Only stores the message and a flag; nothing is displayed here.
      this.activity.showToastOnResume = true;
      this.activity.toastMessage = message;
   }
}
