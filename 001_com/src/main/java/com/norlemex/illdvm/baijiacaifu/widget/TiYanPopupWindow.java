/*
 * Shows a full-screen popup, centred over parent, as soon as it is constructed; loadType picks one
 * of three layouts, and title plus typeString fill the message line. Its buttons call static
 * finish listeners that other activities expose, which closes the pay pages and the screen named
 * by the from signal. They then dismiss the popup and may start a follow-up screen chosen from
 * from and title. The private helpers openByTitle and openByTitleAndType map a title to its screen
 * for the "mall" and "RemingSetting" cases. A tap on the transparent outer area slides the dialog
 * out and dismisses it 500 ms later.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.norlemex.illdvm.baijiacaifu.BazhentuListActivity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.IntradayCloudStockMainActivity;
import com.norlemex.illdvm.baijiacaifu.KLineMainActivity;
import com.norlemex.illdvm.baijiacaifu.MinFragmentActivity3;
import com.norlemex.illdvm.baijiacaifu.NotePayActivity;
import com.norlemex.illdvm.baijiacaifu.Notification_LiveDeadActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity;
import com.norlemex.illdvm.baijiacaifu.RemindSettingActivity;
import com.norlemex.illdvm.baijiacaifu.SingleHelpWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayStrategyWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity2;

/**
 * The constructor itself calls showAtLocation, so a caller only creates an instance; there is no
 * separate show step.
 */
public class TiYanPopupWindow extends PopupWindow {

	private SharedPreferences prefs;
	/**
	 * Holds title with 金融大师 replaced by 智能策略, and is set only when title contains 金融大师; it is used
	 * only to build the message text.
	 */
	private String titleString;

	// from是个信号参数，kline表示从横屏界面来的
	@SuppressLint("InflateParams")
	public TiYanPopupWindow(final Context mContext, View parent, final String title, int loadType, final String from,
			String typeString) {
		Log.v("TAG", "from47=" + from + ";" + title + ";" + typeString);
		this.prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// 初始化PopupWindow 样式
		View view;
		// loadType为0说明是购买成功后的弹出框
		if (loadType == 0) {
			// loadType 0 uses tiyan_pop3, whose go_tiyan button only dismisses. Value 1 inflates
			// tiyan_pop2 and every other value inflates tiyan_pop; both of those share the
			// go_tiyan wiring further down.
			view = View.inflate(mContext, R.layout.tiyan_pop3, null);
			final TextView tiyan = (TextView) view.findViewById(R.id.go_tiyan);
			final TextView tv2 = (TextView) view.findViewById(R.id.tiyan_tv_2);
			final LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
			tv2.setText(title);
			// For example, title 金融大师A is shown as 智能策略A功能开通成功. Any other title stays exactly as
			// set on the line above.
			if (title.contains("金融大师")) {
				titleString = title.replace("金融大师", "智能策略");
				tv2.setText(titleString + "功能开通成功");
			}
			// The empty listener makes the dialog body consume its own taps, so they never reach
			// the outer view's handler, which would slide the popup out and dismiss it.
			ll_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			tiyan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			if (loadType == 1) {
				// Only the tiyan_pop layout gets a go_use handler, so layout 1 has just the
				// go_tiyan button wired.
				view = View.inflate(mContext, R.layout.tiyan_pop2, null);
			} else {
				view = View.inflate(mContext, R.layout.tiyan_pop, null);
				final TextView use = (TextView) view.findViewById(R.id.go_use);
				use.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// First the screen named by from is told to finish or switch, each only if
						// its static hook is currently set. A null or unlisted from skips straight
						// to closing the pay pages.
						if (from != null) {
							Log.v("TAG", "111=" + from);
							if (from.equals("kline")) {
								Log.v("TAG", "从横屏来的!!!!");
								KLineMainActivity kLineMainActivity = KLineMainActivity.instance;
								if (kLineMainActivity != null) {
									kLineMainActivity.jumpToDiagnosis();
								}
							} else if (from.equals("kline2")) {
								Log.v("TAG", "从竖屏来的!!!!");
								DiagnosisStockDetailActivity2.Finish2Listener listener = DiagnosisStockDetailActivity2.finish2Listener;
								if (listener != null) {
									listener.onFinish2();
								}
							} else if (from.equals("RemingSetting")) {

								RemindSettingActivity.FinishAcListener listener = RemindSettingActivity.finishListener;
								if (listener != null) {
									listener.onFinish();
								}
							} else if (from.equals("biji")) {
								NotePayActivity.FinishListener listener = NotePayActivity.finishListener;
								if (listener != null) {
									listener.onFinish();
								}

							}
						}

						// Both pay-page listeners are called on every go_use tap, whatever from
						// is.
						SinglePayWebActivity.FinishListener listener = SinglePayWebActivity.finishListener;
						if (listener != null) {
							listener.onFinish();
						}
						SinglePayWebActivity2.FinishListener listener2 = SinglePayWebActivity2.finishListener;
						if (listener2 != null) {
							listener2.onFinish();
						}
						// The popup is dismissed before the help page starts. The help page
						// receives title as goods_name for the five listed titles and 抓涨停 for any
						// other title.
						dismiss();
						Log.v("TAG", "141==" + title);
						if (title.equals("盘中云股") || title.equals("生死信号") || title.equals("八阵图") || title.equals("红色货币") || title.equals("云股投顾")) {
							mContext.startActivity(new Intent(mContext, SingleHelpWebActivity.class).putExtra("goods_name", title));
						} else {
							mContext.startActivity(new Intent(mContext, SingleHelpWebActivity.class).putExtra("goods_name", "抓涨停"));
						}

					}
				});
			}

			final TextView tiyan = (TextView) view.findViewById(R.id.go_tiyan);
			final TextView tv2 = (TextView) view.findViewById(R.id.tiyan_tv_2);
			final LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
			// Message rules: a 金融大师 title is renamed and followed by 功能 plus typeString. A title
			// containing 支付成功 is shown as is, and any other title becomes, for example, 八阵图功能B for
			// typeString B. For from equal to biji, all of this is then overwritten with 笔记 plus
			// the raw title.
			if (title.contains("金融大师")) {
				titleString = title.replace("金融大师", "智能策略");
				tv2.setText(titleString + "功能" + typeString);
			} else {

				if (title.contains("支付成功")) {
					tv2.setText(title);
				} else {
					tv2.setText(title + "功能" + typeString);
				}

			}
			if ("biji".equals(from)) {
				tv2.setText("笔记" + title);
			}

			ll_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// go_tiyan closes both pay pages and dismisses, then routes on from. A null from only
			// opens MinFragmentActivity3, and only when the title contains 云股投顾.
			tiyan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					SinglePayWebActivity.FinishListener listener2 = SinglePayWebActivity.finishListener;
					if (listener2 != null) {
						listener2.onFinish();
					}
					SinglePayWebActivity2.FinishListener listener3 = SinglePayWebActivity2.finishListener;
					if (listener3 != null) {
						listener3.onFinish();
					}

					dismiss();
					Log.v("TAG", "222=" + from);
					if (from != null) {

						// RemingSetting closes the reminder-settings screen first, then opens the
						// title's list screen through openByTitleAndType.
						if (from.equals("RemingSetting")) {
							RemindSettingActivity.FinishAcListener listener = RemindSettingActivity.finishListener;
							if (listener != null) {
								listener.onFinish();
							}
							openByTitleAndType(title, mContext, typeString);
						} else if (from.equals("kline")) {
							Log.v("TAG", "从横屏来的!!!!");
							KLineMainActivity kLineMainActivity = KLineMainActivity.instance;
							if (kLineMainActivity != null) {
								kLineMainActivity.jumpToDiagnosis();
							}
						} else if (from.equals("kline2")) {
							Log.v("TAG", "从竖屏来的!!!!");
							DiagnosisStockDetailActivity2.Finish2Listener listener = DiagnosisStockDetailActivity2.finish2Listener;
							if (listener != null) {
								listener.onFinish2();
							}
						} else if (from.equals("yungu")) {
							// 来自盘中云股的购买
							Log.v("TAG", "title=" + title);
							// Only the 盘中云股 title acts here: the old cloud-stock screen is closed
							// and a new one started. Any other title arriving from yungu just ends
							// with the dismiss above.
							if ("盘中云股".equals(title)) {
								IntradayCloudStockMainActivity.FinishListener listener = IntradayCloudStockMainActivity.finishListener;
								if (listener != null) {
									listener.onFinish();
								}
								mContext.startActivity(new Intent(mContext, IntradayCloudStockMainActivity.class));
							}
						} else if (from.equals("mall")) {
							// mall hands off entirely to openByTitle, which also has a fallback
							// for unlisted titles.
							TiYanPopupWindow.this.openByTitle(title, mContext);
						} else if (from.equals("biji")) {
							NotePayActivity.FinishListener listener = NotePayActivity.finishListener;
							if (listener != null) {
								listener.onFinish();
							}
						} else if (from.equals("celue")) {
							// celue only closes the strategy pay page. The values 涨停宝, 涨停早知道 and
							// any unlisted from add nothing after the dismiss.
							SinglePayStrategyWebActivity.FinishListener listener = SinglePayStrategyWebActivity.finishListener;
							if (listener != null) {
								listener.onFinish();
							}
						} else if (from.equals("涨停宝")) {

						} else if (from.equals("涨停早知道")) {

						}

					} else {
						Log.v("TAG", "from2=" + from + ";" + title);
						if (title.contains("云股投顾")) {
							mContext.startActivity(new Intent(mContext, MinFragmentActivity3.class));
						}
					}

				}
			});
		}

		// 找到布局容器并实现动画效果
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_signin_pop);
		// The slide-in and slide-out animations run on the inner container. Their listeners switch
		// the outer view's clickability off while an animation plays and back on when it ends, so
		// outer taps are ignored mid-slide.
		final Animation start_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
		final Animation end_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
		start_anim.setAnimationListener(new AnimationListener() {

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
		end_anim.setAnimationListener(new AnimationListener() {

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
		ll_popup.startAnimation(start_anim);
		// 这里是为了能在最外层点一下消失
		this.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		// Width and height match the parent, so the content view's outer area covers the screen
		// and catches every tap outside the dialog body.
		this.setHeight(android.app.ActionBar.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);

		// Because the popup is shown from inside the constructor, parent must already be attached
		// to a window when the object is created.
		showAtLocation(parent, Gravity.CENTER, 0, 0);

		// An outer tap starts the slide-out, and dismiss is posted 500 ms later on this thread's
		// Handler so the animation can play before the window closes.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// This is set after setOnClickListener, which makes the view clickable; outer taps stay
		// disabled until the slide-in's onAnimationEnd re-enables them.
		view.setClickable(false);
	}

	/**
	 * Maps a purchased title to its screen. For most titles it calls that screen's static finish
	 * listener so an existing instance closes, then starts a fresh one. 抓涨停 and any unlisted title
	 * start AllStrategyActivity and then close the strategy pay page. The red-money listener is
	 * called through finish() rather than onFinish().
	 */
	private void openByTitle(String title, Context mContext) {
		Log.v("TAG", "350title=" + title);
		if ("盘中云股".equals(title)) {
			IntradayCloudStockMainActivity.FinishListener listener = IntradayCloudStockMainActivity.finishListener;
			if (listener != null) {
				listener.onFinish();
			}
			mContext.startActivity(new Intent(mContext, IntradayCloudStockMainActivity.class));
		} else {
			if (title.equals("抓涨停")) {
				Log.v("TAG", "q1抓涨停");
				Intent intent = new Intent(mContext, AllStrategyActivity.class);
				mContext.startActivity(intent);
				SinglePayStrategyWebActivity.FinishListener listener = SinglePayStrategyWebActivity.finishListener;
				if (listener != null) {
					listener.onFinish();
				}
			} else if (title.equals("生死信号")) {
				Log.v("TAG", "q1生死信号");
				Notification_LiveDeadActivity.FinishListener listener = Notification_LiveDeadActivity.finishListener;
				if (listener != null) {
					listener.onFinish();
				}
				mContext.startActivity(new Intent(mContext, Notification_LiveDeadActivity.class));
			} else if (title.equals("八阵图")) {
				Log.v("TAG", "q1八阵图");
				BazhentuListActivity.FinishListener listener = BazhentuListActivity.sFinishListener;
				if (listener != null) {
					listener.onFinish();
				}
				mContext.startActivity(new Intent(mContext, BazhentuListActivity.class));
			} else if (title.equals("红色货币")) {
				Log.v("TAG", "q1红色货币");
				com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity.FinishListener listener = RedMoneyListActivity.finishListener;
				if (listener != null) {
					listener.finish();
				}
				final Intent intent = new Intent(mContext, RedMoneyListActivity.class);
				mContext.startActivity(intent);
			} else if (title.equals("云股投顾") || title.equals("云股投顾机构版")) {
				mContext.startActivity(new Intent(mContext, MinFragmentActivity3.class));
			} else {
				final Intent intentToStrategy = new Intent(mContext, AllStrategyActivity.class);
				mContext.startActivity(intentToStrategy);
				SinglePayStrategyWebActivity.FinishListener listener = SinglePayStrategyWebActivity.finishListener;
				if (listener != null) {
					listener.onFinish();
				}
			}
		}
	}

	/**
	 * Uses the same title-to-screen mapping as openByTitle for red-money, 八阵图, 生死信号, 抓涨停 and both
	 * 云股投顾 titles. There is no fallback branch, so 盘中云股 or any unlisted title opens nothing.
	 */
	private void openByTitleAndType(final String title, final Context mContext, final String typeString) {
		if ("红色货币".equals(title)) {
			// 来自红色货币的RemindSettingActivity
			com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity.FinishListener listener = RedMoneyListActivity.finishListener;
			if (listener != null) {
				listener.finish();
			}
			final Intent intent = new Intent(mContext, RedMoneyListActivity.class);
			mContext.startActivity(intent);
		} else if ("八阵图".equals(title)) {
			BazhentuListActivity.FinishListener listener = BazhentuListActivity.sFinishListener;
			if (listener != null) {
				listener.onFinish();
			}
			Intent intent = new Intent(mContext, BazhentuListActivity.class);
			mContext.startActivity(intent);
		} else if ("生死信号".equals(title)) {
			Notification_LiveDeadActivity.FinishListener listener = Notification_LiveDeadActivity.finishListener;
			if (listener != null) {
				listener.onFinish();
			}
			mContext.startActivity(new Intent(mContext, Notification_LiveDeadActivity.class));
		} else if ("抓涨停".equals(title)) {
			final Intent intentToStrategy = new Intent(mContext, AllStrategyActivity.class);
			mContext.startActivity(intentToStrategy);
			com.norlemex.illdvm.baijiacaifu.SinglePayStrategyWebActivity.FinishListener listener = SinglePayStrategyWebActivity.finishListener;
			if (listener != null) {
				listener.onFinish();
			}
		} else if (title.equals("云股投顾") || title.equals("云股投顾机构版")) {
			mContext.startActivity(new Intent(mContext, MinFragmentActivity3.class));
		}
	}
}
