/*
 * Fills a dialog layout with a title and body taken from static fields that newInstance sets and
 * onCreateView reads, so nothing passes through the fragment's arguments bundle. The listener is a
 * plain field set after creation; confirm dismisses first and then calls it, and with no listener
 * confirm acts like cancel.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 权限说明弹框：申请权限之前告诉用户要用哪个权限、做什么用。“确定”后才去申请（onConfirm），“取消”只关闭。
 */
public class ShowMyTagFragmentDialog extends BaseDialogFragment {
    /**
     * Only the application context is stored, so this static field holds no Activity.
     */
    static Context context;
    static String title;
    static String content;
    /**
     * Not saved with the fragment, so a dialog the system recreates has no listener until one is
     * set again.
     */
    public btnClickListener clickListener;

    public interface btnClickListener {
        void onConfirm();
    }

    /**
     * title names the permission and content says what it is used for. The values are static, so
     * the last call wins.
     */
    public static ShowMyTagFragmentDialog newInstance(Context context, String title, String content) {
        ShowMyTagFragmentDialog f = new ShowMyTagFragmentDialog();
        ShowMyTagFragmentDialog.context = context.getApplicationContext();
        ShowMyTagFragmentDialog.title = title;
        ShowMyTagFragmentDialog.content = content;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be dropped before the dialog's content is set, which happens
        // after onCreateView returns; the transparent window leaves only the layout's own
        // background visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_my_tag, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can show a new dialog or a permission
                // request without this one on screen.
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 屏蔽返回键：只有两个按钮能关闭
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return view;
    }

    public void setClickListener(btnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
