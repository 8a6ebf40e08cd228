/*
 * Touch listeners for a popup window: one opens the single-product mall screen when goodsType is
 * "1", and both dismiss the popup on any touch.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;

public class FutureKlinePopupWindow extends PopupWindow {

    /**
     * The view's context must be an Activity. The mall screen is started for result with request
     * code 1 and GOODS_TYPE "1", then the popup is dismissed.
     */
    static class OpenMallTouchListener implements View.OnTouchListener {
        String goodsType;
        FutureKlinePopupWindow popupWindow;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if ("1".equals(goodsType)){
                Activity activity=(Activity)view.getContext();
                Intent intent=new Intent(activity,SingleProductMallWebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("GOODS_TYPE", "1");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,1);
            }
            popupWindow.dismiss();
            // Returns false, so the touch is not consumed by this listener.
            return false;
        }
    }

    static class DismissTouchListener implements View.OnTouchListener {
        FutureKlinePopupWindow popupWindow;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            popupWindow.dismiss();
            return false;
        }
    }
}
