/*
 * Watches each global layout pass of root and infers the keyboard state from how far the visible
 * window frame ends above the bottom of the root view. A gap above a quarter of that height counts
 * as shown; the flag stops repeated layouts from reporting the same state twice, and the height
 * saved on show is the one passed on hide.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：看 root 所在窗口可见区域的底边离屏幕底部多远。收起只在弹出之后报告。
 */
public class SoftKeyboardHelper {

    private Activity activity;
    private boolean keyboardShown;
    private int keyboardHeight;

    public interface SoftKeyboardListener {
        void onSoftKeyboardShow(int softKeyboardHeight);

        void onSoftKeyboardHide(int softKeyboardHeight);
    }

    public SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardListener(final View root, final SoftKeyboardListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // With a 2000 px root view, a visible frame ending at 1200 leaves 800, above the
                // 500 threshold, so the keyboard counts as shown.
                if (heightDiff > screenHeight / 4) {
                    if (!keyboardShown) {
                        keyboardShown = true;
                        keyboardHeight = heightDiff;
                        listener.onSoftKeyboardShow(heightDiff);
                    }
                } else if (keyboardShown) {
                    keyboardShown = false;
                    listener.onSoftKeyboardHide(keyboardHeight);
                }
            }
        });
    }
}
