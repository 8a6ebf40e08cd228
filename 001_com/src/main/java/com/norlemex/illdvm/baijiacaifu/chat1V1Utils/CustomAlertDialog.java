/*
 * A plain AlertDialog subclass that adds only a constructor taking a context.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 查看图片页的等待对话框
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }
}
