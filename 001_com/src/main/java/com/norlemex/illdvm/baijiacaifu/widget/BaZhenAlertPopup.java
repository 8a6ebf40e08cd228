/*
 * Defines click and animation listeners meant for a PopupWindow. Their fields are package-private
 * and must be set by the creator before the listeners fire, or the callbacks fail on a null
 * reference. Two listeners dismiss the popup: one after an animation delay, one after opening
 * SingleProductMallWebActivity. The other two disable a view's clicks while an animation runs.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;

/**
 * Declares no members of its own. Its nested listener classes hold a reference to it.
 */
public class BaZhenAlertPopup extends PopupWindow {

    /**
     * Consumes a click without acting, so the click does not reach views behind.
     */
    static class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    static class AnimatedDismissClickListener implements View.OnClickListener {

        RelativeLayout targetLayout;

        Animation animation;
        BaZhenAlertPopup popup;

        @Override
        public void onClick(View v) {
            targetLayout.startAnimation(animation);

            // The Handler is bound to the looper of the thread handling the click. It dismisses
            // 500 ms later, giving the exit animation time to play.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    popup.dismiss();
                }
            }, 500);
        }
    }

    static class OpenMallClickListener implements View.OnClickListener {

        Context context;
        BaZhenAlertPopup popup;

        @Override
        public void onClick(View v) {
            // The activity is started before the popup is dismissed. context must be able to start
            // activities.
            Intent intentMain = new Intent(context, SingleProductMallWebActivity.class);
            context.startActivity(intentMain);

            popup.dismiss();
        }
    }

    static class TapGuardAnimationListener implements Animation.AnimationListener {

        View targetView;

        @Override
        public void onAnimationStart(Animation arg0) {
            // Clicks are disabled at the start so repeated taps cannot restart the animation.
            targetView.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            targetView.setClickable(true);
        }
    }

    static class ClickLockAnimationListener implements Animation.AnimationListener {

        View targetView;

        @Override
        public void onAnimationStart(Animation arg0) {
            // Behaves the same as TapGuardAnimationListener, re-enabling clicks when the animation
            // ends.
            targetView.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            targetView.setClickable(true);
        }
    }
}
