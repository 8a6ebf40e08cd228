/*
 * Disables the sign-in button layout before calling requestEverydaySign, so a second tap cannot
 * send another request.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class SignInPopupSignClickListener implements View.OnClickListener {
   MainActivity.SignInPopupWindow popupWindow;

   @Override
   public void onClick(View view) {
      this.popupWindow.activity.signInButtonLayout.setEnabled(false);
      this.popupWindow.activity.requestEverydaySign();
   }
}
