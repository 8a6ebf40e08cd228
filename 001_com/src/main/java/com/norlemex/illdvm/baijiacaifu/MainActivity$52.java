package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class MainActivity$52 implements Runnable {
   MainActivity activity;

   @Override
   public void run() {
      // Made visible first so the animation that follows can be seen.
      this.activity.spareImageJ.setVisibility(View.VISIBLE);
      this.activity.playSignInAnimation(this.activity.spareImageJ, this.activity.spareImageN);
   }
}
