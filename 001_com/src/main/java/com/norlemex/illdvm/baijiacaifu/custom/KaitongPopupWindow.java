/*
 * A full-screen popup that reports an opened service. It inflates its layout, shows itself centred
 * over parent, then sets a success icon and the given text and hides the date field. Touching the
 * content view or the ll_3 view dismisses it.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 开通服务结果弹出窗：成功图标和开通信息（支付页返回的 data），点击任意处关闭。
 * It shows itself from the constructor, so parent must already be attached to a window.
 */
public class KaitongPopupWindow extends PopupWindow {

    public KaitongPopupWindow(Context context, View parent, String data) {
        super();
        View view = View.inflate(context, R.layout.popwindow_back, null);
        //设置弹出窗体的View
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The popup is given a background drawable so that outside touches and the back key can
        // close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        //点击外部可消失
        this.setOutsideTouchable(true);
        view.setClickable(true);
        // The views are filled in after showing; they belong to the content view already on
        // screen, so the changes appear on the next draw.
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        ((ImageView) view.findViewById(R.id.iv_1)).setImageResource(R.mipmap.ico_succeed);
        ((TextView) view.findViewById(R.id.tv_date)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_parking)).setText(data);
        View.OnTouchListener dismissListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false lets the touch go on to the view's own handling after dismiss is
                // called.
                return false;
            }
        };
        view.findViewById(R.id.ll_3).setOnTouchListener(dismissListener);
        // The listener acts on every touch event, so any touch dismisses the popup, including the
        // start of a press or a scroll, not only a completed tap.
        view.setOnTouchListener(dismissListener);
    }
}
