/*
 * Dismisses the activity's back popup on any touch event, without consuming that event.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.MotionEvent;
import android.view.View;

class BackPopupDismissTouchListener implements View.OnTouchListener {
   MainActivity.BackPopupWindow popupWindow;

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.popupWindow.activity.backPopupWindow.dismiss();
      // Returning false lets the view's own touch handling still run.
      return false;
   }
}
