package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.lang.reflect.Field;

public abstract class MyPopupWindow4 extends PopupWindow {
    public abstract void onCancel();

    public abstract void onConfirm();

    /**
     * Same construction as the other exit popups but inflating exit_dialog4: title, cancel and ok
     * fill dialog_title, exit_cancel and exit_ok, and the popup is shown on parent before the
     * constructor returns.
     */
    public MyPopupWindow4(final Context context, View parent, String title, String cancel, String ok) {
        View view = View.inflate(context, R.layout.exit_dialog4, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_signin_pop);
        TextView tv_cencel = (TextView) view.findViewById(R.id.exit_cancel);
        tv_cencel.setText(cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.exit_ok);
        tv_ok.setText(ok);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        // Each button only forwards to its abstract hook; the popup stays open unless that hook
        // dismisses it.
        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow4.this.onCancel();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow4.this.onConfirm();
            }
        });
        // MATCH_PARENT (-1) in both directions with a fully transparent background.
        setWidth(-1);
        setHeight(-1);
        setBackgroundDrawable(new ColorDrawable(0));
        setClippingEnabled(false);
        // Sets a private PopupWindow field reflectively; on failure the exception is printed and
        // setup continues.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        setOutsideTouchable(true);
        setFocusable(false);
        update();
        setContentView(view);
        // 17 is Gravity.CENTER; shown non-focusable first, then made focusable and updated while
        // showing.
        showAtLocation(parent, 17, 0, 0);
        setFocusable(true);
        update();
        // Replaces parent's click listener; a click dismisses this popup 500 ms later.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyPopupWindow4.this.dismiss();
                    }
                }, 500L);
            }
        });
        view.setClickable(false);
    }
}
