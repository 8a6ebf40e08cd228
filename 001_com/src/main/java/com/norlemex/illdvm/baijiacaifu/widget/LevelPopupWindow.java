/*
 * Shows a full-screen popup as soon as it is constructed. It plays one of five Lottie animations,
 * picked by the "level" value of the given JSON object. The popup closes on a tap of the
 * iv_level_ain view, through onClick, or on the back key, through the key listener. The animator
 * listener only logs.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;
import com.norlemex.illdvm.baijiacaifu.R;

import org.json.JSONObject;

public class LevelPopupWindow extends PopupWindow implements View.OnClickListener {
    private LottieAnimationView animationView;
    private Context context;
    SharedPreferences preferences;
    String level;

    public LevelPopupWindow(Context context, View parent, JSONObject levelInfo) {
        super();
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        this.context = context;
        try {
            // optString yields an empty string for a missing key. A null levelInfo throws here
            // instead: the exception is printed and level stays null.
            level = levelInfo.optString("level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = View.inflate(context, R.layout.level_pop, null);
        animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        animationView.setImageAssetsFolder("images/");//图片的填充路径
        // Level "3" loads qizhi3.json. Any value outside "1" to "5", including empty or null,
        // leaves no animation set before playAnimation.
        if ("1".equals(level)) {
            animationView.setAnimation("qizhi1.json");
        } else if ("2".equals(level)) {
            animationView.setAnimation("qizhi2.json");
        } else if ("3".equals(level)) {
            animationView.setAnimation("qizhi3.json");
        } else if ("4".equals(level)) {
            animationView.setAnimation("qizhi4.json");
        } else if ("5".equals(level)) {
            animationView.setAnimation("qizhi5.json");
        }
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                System.out.println("onAnimationStart+");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                System.out.println("onAnimationEnd+");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                System.out.println("onAnimationCancel+");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        try {
            // A failure to play is printed, and the popup is still shown without the animation.
            animationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.iv_level_ain).setOnClickListener(this);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the key event unconsumed, so it still reaches other
                // handlers after dismiss.
                return false;
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        // The content view is set before showAtLocation, because a popup needs content to be
        // shown.
        setContentView(view);
        // With clipping disabled, the window may extend past the screen bounds.
        setClippingEnabled(false);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        view.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_level_ain) {
            Log.v("TAG", "消失2");
            dismiss();
        }
    }
}
