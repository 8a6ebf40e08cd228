/*
 * Shows a full-screen rename popup as soon as it is constructed, with a title, an edit box
 * prefilled with the given text, and cancel and confirm buttons. Subclasses supply the two
 * callbacks. The buttons only call those callbacks and never dismiss the popup themselves. A click
 * on the parent view dismisses it after a delay.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.lang.reflect.Field;

public abstract class GroupRenamePopupWindow extends PopupWindow {
    public GroupRenamePopupWindow(Context context, View parent, String title, String hint) {
        super();
        View view = View.inflate(context, R.layout.popwindow_group, null);
        TextView exit_cancel = (TextView)view.findViewById(R.id.exit_cancel);
        TextView exit_ok = (TextView)view.findViewById(R.id.exit_ok);
        TextView dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        EditText exit_et = (EditText)view.findViewById(R.id.group_edit);
        exit_et.setText(hint);
        // Puts the cursor after the prefilled text so that typing appends to it.
        exit_et.setSelection(exit_et.getText().length());
        exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        exit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG","46=="+exit_et.getText().toString());
                // Only the ASCII space is stripped, so "a b c" becomes "abc" while other
                // whitespace is kept.
                onConfirm(exit_et.getText().toString().replace(" ",""));
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A colour of 0 is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setClippingEnabled(false);
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection; if the field is
            // absent, the exception is printed and the popup is still shown.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        setOutsideTouchable(true);
        // The popup is shown while not focusable and is made focusable only after showAtLocation;
        // each update() applies the current flags to the window.
        setFocusable(false);
        update();
        setContentView(view);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        setFocusable(true);
        update();

        // Replaces any click listener already on parent. The Handler posts to the looper of the
        // thread running this constructor, so dismiss runs 500 ms after the click.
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

        view.setClickable(false);

    }
    /**
     * Receives the text as edited with spaces removed, which may be empty.
     */
    public abstract void onConfirm(String eidt);
    public abstract void onCancel();
}
