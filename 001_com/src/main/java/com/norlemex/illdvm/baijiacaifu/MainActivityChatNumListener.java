package com.norlemex.illdvm.baijiacaifu;

class MainActivityChatNumListener extends MainActivity.SetNumListener {
   final MainActivity activity;

   MainActivityChatNumListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onNumSet(int num) {
      // A count of zero hides the badge rather than showing "0". 8 is GONE, 0 is VISIBLE.
      if (num == 0) {
         this.activity.singleChatText.setVisibility(8);
      } else {
         this.activity.singleChatText.setVisibility(0);
         this.activity.singleChatText.setText("" + num);
      }

   }
}
