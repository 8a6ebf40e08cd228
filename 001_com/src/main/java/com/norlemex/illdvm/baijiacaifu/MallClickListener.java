/*
 * Click listener that opens the single-product mall web screen from the held activity, passing
 * goods type "4".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.view.View;

class MallClickListener implements View.OnClickListener {
     nBazhentuSingleListActivity activity;
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
        // Passing 0 for both animations switches screens with no transition.
        activity.overridePendingTransition(0, 0);
    }
}
