/*
 * On touch, closes the back popup and opens SingleProductMallWebActivity from the popup window's
 * activity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class BackPopupMallTouchListener implements View.OnTouchListener {
   MainActivity.BackPopupWindow popupWindow;

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.popupWindow.activity.backPopupWindow.dismiss();
      Intent intent = new Intent(this.popupWindow.activity.getActivity(), SingleProductMallWebActivity.class);
      this.popupWindow.activity.getActivity().startActivity(intent);
      // Returns false, so the touch is not marked as consumed and the view's own handling still
      // runs.
      return false;
   }
}
