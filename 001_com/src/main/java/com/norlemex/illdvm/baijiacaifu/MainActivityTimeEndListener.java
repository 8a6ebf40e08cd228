/*
 * Opens SingleTimeEndWebActivity from MainActivity, passing payGoodsId, newMoneyNum and a FROM
 * extra of "MainActivity".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;

class MainActivityTimeEndListener extends MainActivity.GoTimeEndLis {
   final MainActivity activity;

   MainActivityTimeEndListener(MainActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onTimeEnd() {
      // The extras are read when the event fires, so the activity's latest payGoodsId and
      // newMoneyNum go into the intent.
      this.activity.startActivity(new Intent(this.activity.context, SingleTimeEndWebActivity.class).putExtra("pay_goods_id", this.activity.payGoodsId).putExtra("new_money_num", this.activity.newMoneyNum).putExtra("FROM", "MainActivity"));
   }
}
