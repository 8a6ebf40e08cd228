/*
 * Shows a full-screen confirm dialog as a PopupWindow. The constructor inflates the layout, sets
 * the title text, routes the two buttons to the abstract onCancel and onConfirm, and shows itself
 * centred over the anchor at once. Closing the popup on a button press is left to the subclass; a
 * click on the anchor dismisses it after 500 ms.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.lang.reflect.Field;

public abstract class GroupDelPopupWindow extends PopupWindow {

    public GroupDelPopupWindow(final Context context, View anchor, String content) {
        View view = View.inflate(context, R.layout.popwindow_group_del, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.exit_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.exit_ok);
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_title);
        final EditText editText=(EditText)view.findViewById(R.id.group_edit);
        tv_content.setText(content);
        // 取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        // 确定按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();

            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The fully transparent background means only the inflated layout is visible, and turning
        // clipping off lets the window extend past the screen bounds.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setClippingEnabled(false);
        // 通过反射让弹窗铺满整个屏幕（包括状态栏）
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.setOutsideTouchable(true);
        // Focus is turned off before showing and on afterwards, each time followed by update(), so
        // the change is applied to the window that is already on screen.
        this.setFocusable(false);
        this.update();
        this.setContentView(view);
        this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        this.setFocusable(true);
        this.update();
        // 点击后消失
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created on the thread that handles the click, so dismiss runs on
                // that same thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });

       view.setClickable(false);

    }

    /**
     * 点击确定回调
     */
    public abstract void onConfirm();

    /**
     * 点击取消回调
     */
    public abstract void onCancel();
}
