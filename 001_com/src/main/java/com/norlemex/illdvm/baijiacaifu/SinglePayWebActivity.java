/*
 * Shows a product page in a WebView and lets the page's script, registered as "wst", start a
 * purchase or a chat. initData takes the goods type, name and origin from the intent or a
 * deep-link URI, finds the views and calls setupWebView to load the page. JumpPay and the static
 * goPayWebListener pick the next payment screen from the numeric goods type. The title back button
 * and the Back key both notify the screen named by fromPage before stepping back. The static
 * instance and listener fields expose this activity to other screens until onDestroy clears them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

public class SinglePayWebActivity extends BaseActivityNoNight {
	public WebView webView;

	private TextView titleView;
	private ImageButton leftButton, rightButton;
	/**
	 * goodsType5 holds either a full http URL that is loaded as-is or a type code placed into the
	 * built page URL; goodsName4 becomes the title and is matched in openIntradayCloudStock.
	 */
	private String goodsType5,goodsName4;
	/**
	 * payGoodsType and payGoodsName are set only by JumpPay, so goPayWebListener needs JumpPay to
	 * have run first or Integer.parseInt gets null.
	 */
	String fromPage, payGoodsType, payGoodsName;

	/**
	 * Set in initData and cleared in onDestroy, but only while it still points at this activity.
	 */
	public static SinglePayWebActivity instance = null;
	public static FinishListener finishListener;
	public static GoPayWebLis goPayWebListener;

	/**
	 * Inner, not static, so each FinishListener is bound to the activity that created it; the same
	 * holds for GoPayWebLis.
	 */
	public abstract class FinishListener {
		public abstract void onFinish();
	}

	public abstract class GoPayWebLis {
		public abstract void onGoPay();
	}

	@Override
	public void startActivityWithExtras(final Class<?> activityClass,
			Bundle bundle) {
		// A null bundle simply starts the activity with no extras.
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		instance = this;

		context = this;

		finishListener = new FinishListener() {
			@Override
			public void onFinish() {
				finish();
			}
		};

		goPayWebListener = new GoPayWebLis() {
			@Override
			public void onGoPay() {
				boolean isNewStrategyGoodsType = false;
				// Example routing: 19 or 24 to 45 opens SinglePayStrategyWebActivity; 47 or 48
				// opens SinglePayWebActivity2 with this intent's security_id and symbol; any other
				// number, such as 23 or 46, opens SinglePayWebActivity2 without them. A
				// non-numeric type throws NumberFormatException.
				int gt = Integer.parseInt(payGoodsType);
				switch (gt) {
				case 19:
					isNewStrategyGoodsType = true;
					break;
				}
				if(isNewStrategyGoodsType || (gt>23 && gt<46)){
					startActivity(new Intent(SinglePayWebActivity.this, SinglePayStrategyWebActivity.class)
					.putExtra("goods_type", payGoodsType)
					.putExtra("goods_name", payGoodsName)
					.putExtra("FROM", fromPage)
					);
				}else{
						if(gt == 47 || gt==48){
							startActivity(new Intent(SinglePayWebActivity.this,
									SinglePayWebActivity2.class)
									.putExtra("goods_type", payGoodsType)
									.putExtra("goods_name", payGoodsName)
									.putExtra("FROM", fromPage)
									.putExtra("security_id", getIntent().getStringExtra("security_id"))
									.putExtra("symbol", getIntent().getStringExtra("symbol"))
									);
							
						}else{
						startActivity(new Intent(SinglePayWebActivity.this,
								SinglePayWebActivity2.class)
								.putExtra("goods_type", payGoodsType)
								.putExtra("goods_name", payGoodsName)
								.putExtra("FROM", fromPage)
								);
						}
				}

			}
		};

		goodsType5 = getIntent().getStringExtra("goods_type");
		goodsName4 = getIntent().getStringExtra("goods_name");
		fromPage = getIntent().getStringExtra("FROM");

		Uri uridata = getIntent().getData();
		Log.v("TAG", "uridata="+uridata);
		// A deep-link URI overrides all three extras, so a query parameter it lacks leaves that
		// field null; the origin is read from "from" here but from "FROM" in extras.
		if (uridata != null) {
			goodsType5 = uridata.getQueryParameter("goods_type");
			goodsName4 = uridata.getQueryParameter("goods_name");
			fromPage = uridata.getQueryParameter("from");
			Log.v("TAG", "mydata="+goodsType5+";"+goodsName4+";"+fromPage);
		}
		Log.v("TAG", "1goods_type="+goodsType5+";goods_name="+goodsName4+";from="+fromPage);
		
		// These lookups need the layout from initViews to be set already, or they return null.
		webView = (WebView) findViewById(R.id.wv);
		titleView = (TextView) findViewById(R.id.title_textview);
		titleView.setText(goodsName4);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);

		setupWebView();
	}
	
	/**
	 * 盘中云股的跳转
	 */
	private void openIntradayCloudStock() {
		// Acts only for that one product name: closes any open IntradayCloudStockMainActivity
		// through its listener, then starts a fresh one with no transition animation.
		if("盘中云股".equals(goodsName4)){
			// 盘中云股关闭
			if (IntradayCloudStockMainActivity.finishListener != null) {
				IntradayCloudStockMainActivity.finishListener.onFinish();
			}
			startActivity(new Intent(SinglePayWebActivity.this,
					IntradayCloudStockMainActivity.class));
			overridePendingTransition(0, 0);
		}
	}

	@JavascriptInterface
	@NotProguard
	public void JumpPay(String fileUrl2, String goodsType, final String goodsName) {
		// Called by page script through the "wst" interface, on a WebView background thread rather
		// than the main thread.
		System.out.println("fileUrl2=" + fileUrl2+";"+goodsType+";"+goodsName);
		payGoodsType = goodsType;
		payGoodsName = goodsName;

		// Only "pay_web" and "chat1v1" are handled; other values do nothing beyond storing the
		// goods fields above.
		if (fileUrl2.equals("pay_web")) {
			// The routing runs only inside onBindPhoneNotShown, with the same goods-type rules as
			// goPayWebListener but using the arguments passed here.
			NetWork.checkBindPhoneThenStart(this, "单品展示页面",
					new NetWork.MyCallback() {
						@Override
						public void onBindPhoneNotShown() {
							boolean isNewStrategyGoodsType = false;
							int gt = Integer.parseInt(goodsType);
							switch (gt) {
							case 19:
								isNewStrategyGoodsType = true;
								break;
							}
							if (isNewStrategyGoodsType || (gt>23 && gt<46)) {
								startActivity(new Intent(SinglePayWebActivity.this,
										SinglePayStrategyWebActivity.class)
										.putExtra("goods_type", goodsType)
										.putExtra("goods_name", goodsName)
										.putExtra("FROM", fromPage));
							} else {
								if(gt==47 || gt==48){
									startActivity(new Intent(SinglePayWebActivity.this,
											SinglePayWebActivity2.class)
											.putExtra("goods_type", goodsType)
											.putExtra("goods_name", goodsName)
											.putExtra("FROM", fromPage)
											.putExtra("security_id", getIntent().getStringExtra("security_id"))
											.putExtra("symbol", getIntent().getStringExtra("symbol"))
											);
									
								}else{
								startActivity(new Intent(SinglePayWebActivity.this,
										SinglePayWebActivity2.class)
										.putExtra("goods_type", goodsType)
										.putExtra("goods_name", goodsName)
										.putExtra("FROM", fromPage));
								}
							}

						}
					});
		} else if (fileUrl2.equals("chat1v1")) {
			NetWork.checkBindPhoneThenChat(this, "");

		}

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_single_pay_wap3);
	}

	

	@Override
	public void initListeners() {
		// The origin screen is notified first, then the WebView goes back through its history, and
		// only with no history left does MyUtils.fromJpush run.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("TAG", "150=="+fromPage);
				if (fromPage != null) {
					if (fromPage.equals("RemingSetting")) {
						if (RemindSettingActivity.finishListener != null) {
							RemindSettingActivity.finishListener.onFinish();
						}
					} else if (fromPage.equals("RemingSettingAll")) {
						if (RemindSetting_ZhuazhangtingActivity.finishListener != null) {
							RemindSetting_ZhuazhangtingActivity.finishListener
									.onFinish();
						}
					} else if(fromPage.equals("kline")){
						Log.v("TAG", "从横屏来的!!!!");
						if(KLineMainActivity.instance != null){
							KLineMainActivity.instance.jumpToDiagnosis();
						}
					}else if(fromPage.equals("kline2")){
						Log.v("TAG", "从竖屏来的!!!!");
						if(DiagnosisStockDetailActivity2.finish2Listener != null){
							DiagnosisStockDetailActivity2.finish2Listener.onFinish2();
						}
					}else if(fromPage.equals("yungu")){
						openIntradayCloudStock();
					}
				}
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MyUtils.fromJpush(SinglePayWebActivity.this);
				}
			}
		});
	}

	public WebView setupWebView() {
		PayWapLink.allWebview(webView, this);
		// Example of the built URL: goods_web "B", no stored member_id, type "12" and local
		// version "V" give "B/member_id/0/goods_type/12/app_version/V/".
		if (goodsType5 != null && goodsType5.contains("http")) {
			webView.loadUrl(goodsType5);
			
		} else {
			Log.v("TAG","URL="+preferences.getString("goods_web", "") + "/member_id/"
					+ preferences.getString("member_id", "0") + "/goods_type/"
					+ goodsType5 + "/app_version/"
					+ MyUtils.getLocalVersion(getApplicationContext()) + "/");
			webView.loadUrl(preferences.getString("goods_web", "") + "/member_id/"
					+ preferences.getString("member_id", "0") + "/goods_type/"
					+ goodsType5 + "/app_version/"
					+ MyUtils.getLocalVersion(getApplicationContext()) + "/");
		}
		
		// Page script calls methods such as JumpPay through the object named "wst"; only methods
		// marked @JavascriptInterface are reachable.
		webView.addJavascriptInterface(this, "wst");

		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("TAG", "url22~~" + url);

				// Returning false keeps http and https pages inside this WebView; other schemes go
				// to the system as ACTION_VIEW.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// With no app able to open the link it is only logged, and returning true
					// still stops the WebView from loading it.
					Log.v("TAG", "no activity for " + url);
				}
				return true;

			}

		});

		return webView;
	}

	/**
	 * Unlike the title button, the Back key calls MyUtils.fromJpush before notifying the origin
	 * screen, then calls goBack even with no history, and returns true so the default Back
	 * handling never runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			MyUtils.fromJpush(this);
			Log.v("TAG", "250=="+fromPage);
			if (fromPage != null) {
				if (fromPage.equals("RemingSetting")) {
					if (RemindSettingActivity.finishListener != null) {
						RemindSettingActivity.finishListener.onFinish();
					}
				} else if (fromPage.equals("RemingSettingAll")) {
					Log.e("TAG", "259=RemindSetting_ZhuazhangtingActivity.finishAcListener");
					if (RemindSetting_ZhuazhangtingActivity.finishListener != null) {
						RemindSetting_ZhuazhangtingActivity.finishListener
								.onFinish();
					}
				} else if(fromPage.equals("kline")){
					Log.v("TAG", "从横屏来的!!!!");
					if(KLineMainActivity.instance != null){
						KLineMainActivity.instance.jumpToDiagnosis();
					}
				}else if(fromPage.equals("kline2")){
					Log.v("TAG", "从竖屏来的!!!!");
					if(DiagnosisStockDetailActivity2.finish2Listener != null){
						DiagnosisStockDetailActivity2.finish2Listener.onFinish2();
					}
				} else if(fromPage.equals("yungu")){
					openIntradayCloudStock();
				}
			}
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		// Every key other than Back keeps its default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops a destroyed older instance from clearing the static fields that a newer
		// instance has already set.
		if (instance == this) {
			instance = null;
			finishListener = null;
			goPayWebListener = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplied on each start so the layout extends under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
}
