/*
 * Closing the sign-in popup takes two steps: the close animation starts on extraLayout, and a
 * Handler dismisses the popup 500 ms later.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class SignInPopupCloseClickListener implements View.OnClickListener {
   Animation animation;
   MainActivity.SignInPopupWindow popupWindow;

   @Override
   public void onClick(View view) {
      this.popupWindow.activity.extraLayout.startAnimation(this.animation);
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            // The fixed 500 ms gives the animation time to play before the window goes; it is not
            // tied to the animation's actual duration.
            SignInPopupCloseClickListener.this.popupWindow.activity.signInPopupWindow.dismiss();
         }
      }, 500L);
   }
}
