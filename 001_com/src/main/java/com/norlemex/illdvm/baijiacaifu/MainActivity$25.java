package com.norlemex.illdvm.baijiacaifu;

class MainActivity$25 extends MainActivity.GetTouListener {
   final MainActivity activity;

   MainActivity$25(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onGetTou() {
      // Reloading the avatar is the whole effect of this callback.
      this.activity.loadUserAvatar();
   }
}
