/*
 * Shows a full-screen transparent popup with a points award as soon as it is constructed. The
 * constructor inflates the layout and slides its inner layout in from the top. A tap on the
 * content, or on OK when status is 1, slides it out and calls dismiss 500 ms later. Both
 * animations make the content unclickable while they run.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

public class SignInPopWinOk extends PopupWindow implements View.OnClickListener {
	/**
	 * Both fields refer to the private "data" preferences file.
	 */
	SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	private final int statusOk = 1;
	private final int statusFail = 2;

	private TextView okButton;
	private TextView messageText;
	private TextView pointsText;

	@Override
	public void onClick(View view) {
		// Only R.id.lin is wired to this method, and it just logs.
		int id = view.getId();
		if (id == R.id.lin) {
			Log.v("TAG", "消失2");
		}
	}

	public SignInPopWinOk(final Context mContext, View parent, int points,
			final int status) {
		prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		prefsEditor = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();
		final View view = View.inflate(mContext, R.layout.signin_ok_pop, null);
		view.findViewById(R.id.lin).setOnClickListener(this);
		okButton = (TextView) view.findViewById(R.id.ok);
		pointsText = (TextView) view.findViewById(R.id.tv1);
		messageText = (TextView) view.findViewById(R.id.tv2);

		final RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.ll_signin_pop);

		// 加载动画
		final Animation in = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_from_top);
		final Animation out = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_to_top);

		// Turning clicks off during the slide-in stops a tap from starting the slide-out too
		// early.
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
			}
		});
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
			}
		});
		layout.startAnimation(in);
		// FILL_PARENT on both sides makes the popup cover the screen, so a tap anywhere lands on
		// view.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置透明背景并可获取焦点
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// Shown from the constructor, so creating an instance displays it.
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// 点击弹出框时收起并关闭
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.startAnimation(out);
				final Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// 销毁弹出框
						dismiss();
					}
				};
				// The 500 ms delay lets the slide-out play before the window closes.
				handler.postDelayed(runnable, 500);
			}
		});
		// setOnClickListener made the view clickable; setting it false here leaves the end of the
		// slide-in as the point where taps start working.
		view.setClickable(false);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other status, such as 2, OK does nothing, but a tap on the surrounding
				// view still closes the popup.
				if (status == statusOk) {
					layout.startAnimation(out);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							dismiss();
						}
					};
					handler.postDelayed(runnable, 500);
				}
			}
		});
		// For example, points 5 shows "+5" and a message naming 5 牛币.
		pointsText.setText("+" + points);
		messageText.setText("恭喜您获得" + points + "牛币");

	}

}
