/*
 * Makes extraImage_3 visible, then calls playSignInAnimation on it with extraImage_7 as the second
 * view.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class MainActivitySignInAnim3Runnable implements Runnable {
   MainActivity activity;

   @Override
   public void run() {
      this.activity.extraImage_3.setVisibility(View.VISIBLE);
      this.activity.playSignInAnimation(this.activity.extraImage_3, this.activity.extraImage_7);
   }
}
