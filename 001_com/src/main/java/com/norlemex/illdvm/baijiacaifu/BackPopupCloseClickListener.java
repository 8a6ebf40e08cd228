/*
 * Click handler that dismisses the back popup held by the popup window's activity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class BackPopupCloseClickListener implements View.OnClickListener {
   MainActivity.BackPopupWindow popupWindow;

   @Override
   public void onClick(View view) {
      this.popupWindow.activity.backPopupWindow.dismiss();
   }
}
