/*
 * Shows the signed-in state by swapping extraImage_8 and extraImage_4 to their gift images,
 * disabling the sign-in button layout and toasting "签到成功" with a success icon.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

class MainActivitySignInSuccessRunnable implements Runnable {
   MainActivity activity;

   @Override
   public void run() {
      this.activity.extraImage_8.setImageResource(R.mipmap.img_signature_goldfive);
      this.activity.extraImage_4.setImageResource(R.mipmap.ico_signature_giftget);
      // Keeping the button disabled blocks a repeat sign-in tap.
      this.activity.signInButtonLayout.setEnabled(false);
      MyToast.showToast(this.activity.context, R.mipmap.ico_topup_succeed, "签到成功", 0);
   }
}
