/*
 * Makes extraImage_1 visible, then calls playSignInAnimation on it with extraImage_5 as the second
 * view.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class MainActivitySignInAnim1Runnable implements Runnable {
   MainActivity activity;

   @Override
   public void run() {
      this.activity.extraImage_1.setVisibility(View.VISIBLE);
      this.activity.playSignInAnimation(this.activity.extraImage_1, this.activity.extraImage_5);
   }
}
