/*
 * Full-screen popup that shows itself centered over parent as soon as it is constructed, and
 * closes on any touch of its cancel view or of its root view.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

public class AddMemberDiagnosisPopupWindow extends PopupWindow {

    public AddMemberDiagnosisPopupWindow(final Context context, final View parent, final String money) throws Exception {
        View view = View.inflate(context, R.layout.popwindow_upper_limit, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗体的高
        // A background drawable together with outside-touchable lets touches outside the window
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体的背景
        setFocusable(true); // 设置弹出窗体可点击
        setOutsideTouchable(true);
        setContentView(view);
        // Because the popup shows itself here, creating the object is enough to display it; the
        // listeners below are attached once it is already on screen.
        showAtLocation(parent, Gravity.CENTER, 0, 0); // 设置弹出窗体的显示位置

        TextView exit_cancel = (TextView) view.findViewById(R.id.exit_cancel);
        exit_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AddMemberDiagnosisPopupWindow.this.dismiss();
                // The first touch event, such as the press, dismisses the popup, and false leaves
                // the event unconsumed.
                return false;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AddMemberDiagnosisPopupWindow.this.dismiss();
                return false;
            }
        });
    }

}
