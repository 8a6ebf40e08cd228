/*
 * Adapter for MainActivity's GetTou callback: each onGetTou call makes the bound activity reload
 * the user avatar.
 */
package com.norlemex.illdvm.baijiacaifu;

class MainActivityAvatarReloadListener extends MainActivity.GetTouListener {
   final MainActivity activity;

   MainActivityAvatarReloadListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onGetTou() {
      this.activity.loadUserAvatar();
   }
}
