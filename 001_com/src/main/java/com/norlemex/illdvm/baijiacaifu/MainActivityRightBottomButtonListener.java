/*
 * Decides, each time the right-bottom-button callback fires, whether MainActivity's static
 * newPersonImage is visible, using data4 in the activity's dataJson.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.view.View;

import org.json.JSONException;

class MainActivityRightBottomButtonListener extends MainActivity.RightBottomButtonListener {
   final MainActivity activity;

   MainActivityRightBottomButtonListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onRightBottomButton() {
      Log.v("TAG", "589rightBottomButtonListener");

      // dataJson must already hold the loaded response before this callback runs.
      try {
         // Shown only when data4 has both is_show and show_type set to "1". A missing key throws
         // and leaves visibility unchanged.
         if ("1".equals(this.activity.dataJson.getJSONObject("data4").getString("is_show")) && "1".equals(this.activity.dataJson.getJSONObject("data4").getString("show_type"))) {
            MainActivity.newPersonImage.setVisibility(View.VISIBLE);
         } else {
            // Any other pair, such as is_show "1" with show_type "2", hides the image.
            MainActivity.newPersonImage.setVisibility(View.GONE);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }
}
