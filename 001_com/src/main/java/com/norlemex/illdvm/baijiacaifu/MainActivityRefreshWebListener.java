/*
 * On a web-refresh event, sets quick step 6 and, when a member_id other than "0" is stored, calls
 * requestVipEnd.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;

class MainActivityRefreshWebListener extends MainActivity.RefreshWebListener {
   final MainActivity activity;

   MainActivityRefreshWebListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRefreshWeb() {
      Log.v("TAG", "refreshWebListener=");
      this.activity.quickStep = 6;
      if (!"0".equals(BaseFragment.sharedPreferences.getString("member_id", "0"))) {
         this.activity.requestVipEnd();
      }

   }
}
