/*
 * Shows a message bar at the top of a screen. make walks up from the given view to pick a host
 * layout and builds a horizontal row holding a message and an optional action. show attaches the
 * row once, slides it down from above its own height and posts hideRunnable for the chosen
 * duration. dismiss, run by that timer or by an action click, cancels the timer and detaches the
 * row without animation. The row and the single hideRunnable instance are the state these calls
 * share, so repeated show calls restart one timer rather than stacking several.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 顶部弹出的 Snackbar：一行消息和一个动作按钮，从屏幕顶部滑入，显示一段时间后收起。
 * Durations as Snackbar's: -2 stays, -1 short (1.5 s), 0 long (2.75 s), more is milliseconds.
 */
public class TSnackbar {

    /**
     * Slide-in time in milliseconds. It is used only by show; dismiss has no animation.
     */
    private static final int ANIMATION_DURATION = 250;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView messageView;
    private final TextView actionView;
    /**
     * Snackbar-style code that show turns into a delay: -2 keeps the bar up, -1 is 1500 ms, 0 is
     * 2750 ms, and any other value is used as milliseconds.
     */
    private int duration;

    /**
     * One shared instance, so removeCallbacks can find and cancel a hide that is still pending.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 12 dp in pixels; at density 3 that is 36 px on every side of the row.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        messageView = new TextView(parent.getContext());
        messageView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the message take all width left after the action button's
        // natural width.
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        actionView = new TextView(parent.getContext());
        actionView.setTextColor(Color.WHITE);
        // The action button stays hidden until setAction is given both a text and a listener.
        actionView.setVisibility(View.GONE);
        actionView.setPadding(padding, 0, 0, 0);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // The given view must sit under a CoordinatorLayout or a FrameLayout. Otherwise
        // findSuitableParent returns null and the constructor fails on parent.getContext().
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.messageView.setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    // 放在最外层的 CoordinatorLayout 或内容 FrameLayout 上
    private static ViewGroup findSuitableParent(View view) {
        // Each FrameLayout met while walking up overwrites this value, so it ends as the outermost
        // FrameLayout. The search itself stops at the nearest CoordinatorLayout or at the content
        // frame.
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            // The walk ends when the parent is not a View, as at the top of the window hierarchy.
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        // A null text or a null listener removes the action, so setAction(null, null) undoes an
        // earlier call.
        if (text == null || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    // The bar closes after the caller's listener has run.
                    dismiss();
                }
            });
        }
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        // The row is added only once, because adding a view that already has a parent would throw.
        if (view.getParent() == null) {
            parent.addView(view);
        }
        int height = view.getHeight();
        // Before the first layout pass the height is 0. The row is therefore measured at the
        // parent's exact width with unbounded height, to learn how far above the top it must
        // start.
        if (height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        view.setTranslationY(-height);
        view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        // Dropping any pending hide makes a second show restart the timer instead of hiding early.
        view.removeCallbacks(hideRunnable);
        if (duration != -2) {
            // For example, -1 gives 1500, 0 gives 2750 and 4000 stays 4000.
            int time = duration == -1 ? 1500 : duration == 0 ? 2750 : duration;
            view.postDelayed(hideRunnable, time);
        }
    }

    private void dismiss() {
        // Cancelling first stops a pending hide from running after a manual dismiss.
        view.removeCallbacks(hideRunnable);
        if (view.getParent() != null) {
            parent.removeView(view);
        }
    }
}
