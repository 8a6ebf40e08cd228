package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;

class BaZhenAlertPopup$3 implements View.OnClickListener {

    Context context;
    BaZhenAlertPopup popup;

    @Override
    public void onClick(View v) {
        // Opens the mall page through context, then closes the popup.
        Intent intentMain = new Intent(context, SingleProductMallWebActivity.class);
        context.startActivity(intentMain);

        popup.dismiss();
    }
}
