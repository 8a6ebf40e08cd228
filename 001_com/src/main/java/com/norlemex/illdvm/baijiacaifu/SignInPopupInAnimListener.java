/*
 * Makes the view unclickable while the animation runs and clickable again when it ends, so taps
 * during the animation are ignored.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;

class SignInPopupInAnimListener implements Animation.AnimationListener {
   View view;

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.setClickable(true);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      this.view.setClickable(false);
   }
}
