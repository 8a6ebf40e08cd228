/*
 * Builds and immediately shows a full-screen confirmation popup whose title, message and confirm
 * label depend on which of three fixed titles is passed in. Subclasses supply onCancelClick and
 * onConfirmClick, which the two buttons call. The popup does not dismiss itself on those clicks.
 * Constructing an instance shows the popup at once over parent, so parent must already be attached
 * to a window.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.lang.reflect.Field;

public abstract class CancelAccountPopupWindow extends PopupWindow {

    public CancelAccountPopupWindow(Context mContext, View parent,String title) {

        View view = View.inflate(mContext, R.layout.popwindow_cancel_account, null);

        TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        TextView dialog_txt=(TextView)view.findViewById(R.id.dialog_txt);
        TextView exit_cancel=(TextView)view.findViewById(R.id.exit_cancel);
        TextView exit_ok=(TextView)view.findViewById(R.id.exit_ok);

        // Any other title leaves the layout's default texts in place.
        if ("注销账号".equals(title)) {
            dialog_title.setText("确定注销此账号？");
            dialog_txt.setText("示例理财不会主动要求用户注销账号，请您确认是本人出于合理需求而操作，谨防诈骗。");
            exit_ok.setText("确认注销");
        } else if ("撤回账号".equals(title)) {
            dialog_title.setText("确定撤回此账号？");
            dialog_txt.setText("撤回授权后会清空相关个人信息且无法恢复");
            exit_ok.setText("确认撤回");
        }else if ("删除账号".equals(title)) {
            dialog_title.setText("确定删除此账号？");
            dialog_txt.setText("删除账号后会清空相关个人信息且无法恢复");
            exit_ok.setText("确认删除");
        }

        exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here, so the subclass must call dismiss if it wants
                // to.
                onCancelClick();
            }
        });

        exit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clipping is turned off so the window can extend past the screen bounds and cover the
        // status bar area.
        this.setClippingEnabled(false);

        // 通过反射让弹窗布局覆盖整个屏幕
        try {
            // The private PopupWindow field is set by reflection to lay the window out in screen
            // coordinates. If the field is absent or blocked, the error is only printed and the
            // popup shows without it.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        this.setOutsideTouchable(true);
        // The window is shown while not focusable and is made focusable only afterwards, with
        // update applying each change to the window.
        this.setFocusable(false);
        update();

        this.setContentView(view);//设置面板
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        this.setFocusable(true);
        this.update();
        // This replaces any click listener already on parent. A click on it dismisses the popup
        // after 500 ms.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dismiss();
                    }
                }, 500);
            }
        });
        // The content view is marked not clickable after its listeners are set.
        view.setClickable(false);

    }

    public abstract void onCancelClick();

    public abstract void onConfirmClick();
}
