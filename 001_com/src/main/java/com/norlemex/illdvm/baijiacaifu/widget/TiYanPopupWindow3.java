/*
 * Builds a full-screen popup from the tiyan_pop layout and shows it at once, since the constructor
 * inflates the views, wires the listeners, starts the slide-in animation and calls showAtLocation.
 * The mode string decides which button is visible: "stockdetail" shows the go_tiyan button and
 * "mall" shows the i_know button. Tapping the background plays the slide-out animation and
 * dismisses the popup 500 ms later. The go_tiyan button first notifies the finish listeners held
 * in static fields of two pay web activities, then dismisses, then opens an activity chosen by
 * type.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.NXFJActivity;
import com.norlemex.illdvm.baijiacaifu.QSYPActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity2;

public class TiYanPopupWindow3 extends PopupWindow {
	View rootView;

	public TiYanPopupWindow3(final Context context, View parent, final String type, String function_name,final String security_id,final String symbol, String suffix , String mode) {
		Log.e("TAG", "from36="+type+";"+function_name+";"+security_id+";"+symbol);
		rootView = View.inflate(context, R.layout.tiyan_pop, null);
		TextView checkView = rootView.findViewById(R.id.go_tiyan);
		TextView tiyanTextView = rootView.findViewById(R.id.tiyan_tv_2);
		TextView goUseView = rootView.findViewById(R.id.go_use);
		TextView tv_i_know =  rootView.findViewById(R.id.i_know);
		goUseView.setVisibility(View.GONE);

		// Calling equals on mode means a null mode throws. Any value other than these two leaves
		// both buttons with the visibility set in the layout XML.
		if(mode.equals("stockdetail")) {
			//串详情
			checkView.setVisibility(View.VISIBLE);
            tv_i_know.setVisibility(View.GONE);
		}else if(mode.equals("mall")) {
			//商城
            checkView.setVisibility(View.GONE);
            tv_i_know.setVisibility(View.VISIBLE);
		}

		// Produces, for example, "X功能" followed by the suffix, where the function_name is "X".
		tiyanTextView.setText(function_name+"功能"+suffix);

        LinearLayout ll_top = rootView.findViewById(R.id.ll_top);
        // The empty listener makes ll_top clickable, so taps inside it are consumed there and
        // never reach the background listener on rootView that dismisses the popup.
        ll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		tv_i_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG", "立即体验="+type);
				// Both finish listeners are checked for null because either activity may not have
				// set one; each is notified before dismissing and launching the next screen.
				if (SinglePayWebActivity2.finishListener != null) {
					SinglePayWebActivity2.finishListener.onFinish();

				}
				if (SinglePayWebActivity.finishListener != null) {
					SinglePayWebActivity.finishListener.onFinish();
				}

				dismiss();

				// Type "47" opens NXFJActivity and "48" opens QSYPActivity, each with security_id
				// and symbol as extras; any other type only dismisses the popup.
				if(type.equals("47")){
                    context.startActivity(new Intent(context, NXFJActivity.class)
                            .putExtra("security_id",security_id)
                            .putExtra("symbol",symbol));
                }else if(type.equals("48")){
					context.startActivity(new Intent(context, QSYPActivity.class)
							.putExtra("security_id",security_id)
							.putExtra("symbol",symbol));
                }


			}
		});
		//初始化view
		final LinearLayout layout = rootView.findViewById(R.id.ll_signin_pop);
		//获取动画
		final Animation show = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
		final Animation exit = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
		//设置动画监听
		show.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rootView.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rootView.setClickable(true);
			}
		});
		exit.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rootView.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rootView.setClickable(true);
			}
		});
		// The slide-in animation is started on the content layout before the window is shown, so
		// it plays as the popup appears.
		layout.startAnimation(show);
		//初始化pop
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable( true );
		// With focus and outside touches enabled, together with the transparent background, the
		// window takes key input and a touch outside it can close it.
		this.setOutsideTouchable(true);
		this.setContentView(rootView);
		//弹出窗口
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		//点击背景执行消失动画
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit animation and the delayed dismiss run in parallel. The 500 ms delay
				// lets the slide-out finish before the window is removed, and a Handler created
				// without a Looper posts to the current thread's looper.
				layout.startAnimation(exit);
				//延时500毫秒执行dismiss
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 500);
			}
		});
		//进入动画结束前不可点击
		rootView.setClickable(false);




	}
}
