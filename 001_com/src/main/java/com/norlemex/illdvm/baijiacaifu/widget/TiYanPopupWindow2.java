/*
 * Shows a centred, full-screen popup from its constructor, using the tiyan_pop layout with
 * goodsName, 功能 and typeString as the message. go_use closes the pay pages and, for either
 * RemingSetting value of from, the reminder-settings screen. It then opens the help page for 智能策略
 * and dismisses. go_tiyan closes the pay pages, dismisses, and opens a screen chosen by from. The
 * transparent outer area slides the dialog out and dismisses it after 500 ms, and clickability is
 * switched off while an animation runs.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.AllStrategyActivity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.FinancialMasterActivity;
import com.norlemex.illdvm.baijiacaifu.KLineMainActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.RemindSetting_ZhuazhangtingActivity;
import com.norlemex.illdvm.baijiacaifu.SingleHelpWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayStrategyWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity;

public class TiYanPopupWindow2 extends PopupWindow {
	/**
	 * The animation listeners and the outer click handler share this view to toggle its
	 * clickability.
	 */
	View contentView;

	@SuppressLint("InflateParams")
	public TiYanPopupWindow2(final Context mContext, View parent, final String from, final String goodsName,
			final String type, String typeString) {
		// 初始化PopupWindow 样式
		Log.e("TAG", "from32=" + from + ";" + goodsName + ";" + type);
		contentView = View.inflate(mContext, R.layout.tiyan_pop, null);
		final TextView tiyan = (TextView) contentView.findViewById(R.id.go_tiyan);
		final TextView use = (TextView) contentView.findViewById(R.id.go_use);
		final TextView tv2 = (TextView) contentView.findViewById(R.id.tiyan_tv_2);
		final LinearLayout ll_top = (LinearLayout) contentView.findViewById(R.id.ll_top);
		// For example, goodsName A with typeString B shows A功能B.
		tv2.setText(goodsName + "功能" + typeString);

		// The empty listener makes the dialog body consume its own taps, so they do not reach the
		// outer view's slide-out handler.
		ll_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		use.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("TAG", "51使用技巧=" + from);
				SinglePayWebActivity.FinishListener listener = SinglePayWebActivity.finishListener;
				if (listener != null) {
					listener.onFinish();
				}

				// from must be non-null here. RemingSetting and RemingSettingAll both close the
				// same reminder-settings screen; any other value skips that step.
				if (from.equals("RemingSetting")) {
					RemindSetting_ZhuazhangtingActivity.FinishAcListener listener2 = RemindSetting_ZhuazhangtingActivity.finishListener;
					if (listener2 != null) {
						listener2.onFinish();
					}
				} else if (from.equals("RemingSettingAll")) {
					RemindSetting_ZhuazhangtingActivity.FinishAcListener listener2 = RemindSetting_ZhuazhangtingActivity.finishListener;
					if (listener2 != null) {
						listener2.onFinish();
					}
				}

				// The help page always receives 智能策略 as goods_name, whatever goodsName holds.
				mContext.startActivity(
						new Intent(mContext, SingleHelpWebActivity.class).putExtra("goods_name", "智能策略"));
				SinglePayStrategyWebActivity.FinishListener listener6 = SinglePayStrategyWebActivity.finishListener;
				if (listener6 != null) {
					listener6.onFinish();
				}
				dismiss();
			}
		});

		tiyan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("TAG", "立即体验=" + from);
				// Both pay pages are closed on every tap. The popup is dismissed before any
				// routing, so it is gone before a new screen starts.
				com.norlemex.illdvm.baijiacaifu.SinglePayStrategyWebActivity.FinishListener listener5 = SinglePayStrategyWebActivity.finishListener;
				if (listener5 != null) {
					listener5.onFinish();
				}
				SinglePayWebActivity.FinishListener listener = SinglePayWebActivity.finishListener;
				if (listener != null) {
					listener.onFinish();
				}

				dismiss();
				// RemingSetting opens FinancialMasterActivity with goodsName and type as extras.
				// RemingSettingAll opens the full strategy list instead; both close the reminder
				// screen first.
				if (from.equals("RemingSetting")) {
					final RemindSetting_ZhuazhangtingActivity.FinishAcListener listener2 = RemindSetting_ZhuazhangtingActivity.finishListener;
					if (listener2 != null) {
						listener2.onFinish();
					}
					final Intent intent = new Intent(mContext, FinancialMasterActivity.class);
					intent.putExtra("goods_name", goodsName);
					intent.putExtra("goods_type", type);
					mContext.startActivity(intent);
				} else if (from.equals("RemingSettingAll")) {
					RemindSetting_ZhuazhangtingActivity.FinishAcListener listener4 = RemindSetting_ZhuazhangtingActivity.finishListener;
					if (listener4 != null) {
						listener4.onFinish();
					}

					SinglePayWebActivity.FinishListener listener2 = SinglePayWebActivity.finishListener;
					if (listener2 != null) {
						listener2.onFinish();
					}
					mContext.startActivity(new Intent(mContext, AllStrategyActivity.class));
				} else if (from.equals("kline")) {
					// kline and kline2 hand control back to the K-line screen or the diagnosis
					// detail listener, each only if that static reference is currently set.
					Log.v("TAG", "从横屏来的!!!!");
					KLineMainActivity kLineMainActivity = KLineMainActivity.instance;
					if (kLineMainActivity != null) {
						kLineMainActivity.jumpToDiagnosis();
					}
				} else if (from.equals("kline2")) {
					Log.v("TAG", "从竖屏来的!!!!");
					DiagnosisStockDetailActivity2.Finish2Listener listener3 = DiagnosisStockDetailActivity2.finish2Listener;
					if (listener3 != null) {
						listener3.onFinish2();
					}
				} else if (from.equals("mall")) {
					// mall always opens the strategy list, whatever goodsName and type are. Any
					// unlisted from only dismisses.
					Log.e("TAG", "from32 mall=" + from + ";" + goodsName + ";" + type);
					mContext.startActivity(new Intent(mContext, AllStrategyActivity.class));
				}

			}
		});

		// 找到布局容器并实现动画效果
		final LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_signin_pop);
		// The listeners turn outer clickability off while the slide-in or slide-out plays and back
		// on at its end.
		final Animation start_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
		final Animation end_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
		start_anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				contentView.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				contentView.setClickable(true);
			}
		});
		end_anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				contentView.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				contentView.setClickable(true);
			}
		});
		ll_popup.startAnimation(start_anim);
		// 这里是为了能在最外层点一下消失
		this.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		this.setHeight(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);

		// The popup is shown from inside the constructor, so parent must already be attached to a
		// window.
		showAtLocation(parent, Gravity.CENTER, 0, 0);

		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The outer tap plays the slide-out, then dismiss is posted 500 ms later so the
				// animation is visible first.
				ll_popup.startAnimation(end_anim);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 500);
			}
		});

		// This follows setOnClickListener, which makes the view clickable; outer taps stay
		// disabled until the slide-in finishes.
		contentView.setClickable(false);
	}

}
