/*
 * Updates MainActivity's single-chat badge from each count passed to onNumSet.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class MainActivityChatNumListener extends MainActivity.SetNumListener {
   final MainActivity activity;

   MainActivityChatNumListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onNumSet(int num) {
      // A count of zero hides the badge rather than showing "0".
      if (num == 0) {
         this.activity.singleChatText.setVisibility(View.GONE);
      } else {
         this.activity.singleChatText.setVisibility(View.VISIBLE);
         // Concatenation turns the int into text, since setText with a bare int would be read as a
         // resource id; negative counts are shown as they are.
         this.activity.singleChatText.setText("" + num);
      }

   }
}
