/*
 * Handles the new-person popup event by closing the popup when asked, setting quick step 5,
 * calling requestVipEnd for a stored member, and hiding the new-person image.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.view.View;

class MainActivityNewPersonPopListener extends MainActivity.PopNewPersonListener {
   final MainActivity activity;

   MainActivityNewPersonPopListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onPopNewPerson(boolean dismiss) {
      Log.v("TAG", "popNewPersonListener558=" + MainActivity.popNewPersonListener);
      // Dismisses only when the caller asks and the popup exists and is still showing.
      if (this.activity.newPersonPopupWindow != null && this.activity.newPersonPopupWindow.isShowing() && dismiss) {
         this.activity.newPersonPopupWindow.dismiss();
      }

      this.activity.quickStep = 5;
      // A member_id of "0", also the default when unset, means no member, so requestVipEnd is
      // skipped.
      if (!"0".equals(BaseFragment.sharedPreferences.getString("member_id", "0"))) {
         this.activity.requestVipEnd();
      }

      MainActivity.newPersonImage.setVisibility(View.GONE);
   }
}
