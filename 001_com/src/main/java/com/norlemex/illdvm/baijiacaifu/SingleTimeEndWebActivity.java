/*
 * Shows an expiry-reminder web page, loaded with the member id and app version, and exposes this
 * activity to the page's script as "wst" so the page can call JumpPay. JumpPay opens payment or
 * agreement screens. For the two loading states it also records the order id and type and starts
 * polling the server. Each poll builds an action JSON, AES-encrypts it with the key and iv
 * resources, posts it as "para", and decrypts the reply; polling repeats every three seconds
 * through handler20 until the reply's result is "0". Back and the title button open a confirm
 * dialog whose cancel button closes the page and reports it as shown.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleTimeEndWebActivity extends BaseActivityNoNight {
	public WebView webView;
	private LinearLayout pushDetailLayout;
	private ImageButton rightButton;
	private TextView titleLeftText;
	/**
	 * Order id and type are written only by JumpPay's loading branches and read by every later
	 * poll, so a new loading call retargets a poll loop that is already running.
	 */
	private String orderId11;
	private String orderType;
	/**
	 * Bound to the looper of the thread that constructs the activity. Message 1 means "poll once
	 * more", and the same what value is removed on success and in onDestroy to stop the loop.
	 */
	public Handler handler20=new Handler(Looper.myLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				queryOrderStatus();
			}
		}
	};

	/*
	获取订单查询数据
	 */
	private String buildQueryOrderStatusJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		// orderType "PAY" selects the ordinary status action; any other value, such as "NB3000",
		// selects the NB action.
		if (orderType.equals("PAY")){
			msgObject.put("action", "QueryOrderStatus");// 请求接口
		}else{
			msgObject.put("action", "QueryNBOrderStatus");// 请求接口
		}
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("order_id", orderId11);
		// goods_type is added only when the launching intent carried a GOODS_TYPE extra.
		if(getIntent().getStringExtra("GOODS_TYPE")!= null){
			msgObject.put("goods_type",getIntent().getStringExtra("GOODS_TYPE"));
		}
		Log.v("TAG", "getQueryOrderStatusJSONObject="+ msgObject.toString());
		return msgObject.toString();
	}
	/**
	 * If building or encrypting the request fails, the error is only logged, so no request is sent
	 * and no further poll is scheduled.
	 */
	private void queryOrderStatus() {
		try {
			String string = buildQueryOrderStatusJson();
			String key = getResources().getString(R.string.key);
			String iv = getResources().getString(R.string.iv);
			String str = AES.encrypt(key, iv, string);
			String para = "para=" + str;
			OkHttpUtils
					.postString()
					.mediaType(Constants.MEDIA_TYPE)
					.url(getResources().getString(R.string.new_url))
					.content(para)
					.build()
					.execute(new QueryOrderStatusCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class QueryOrderStatusCallback extends StringCallback {


		/**
		 * A failed request schedules nothing, so polling stops here.
		 */
		@Override
		public void onError(Call call, Exception e, int i) {

		}

		@Override
		public void onResponse(String s, int i) {
			// Decryption errors, parse errors or a missing result key all land in the empty catch,
			// which also ends polling.
			try {
				String key = getResources().getString(R.string.key);
				String iv = getResources().getString(R.string.iv);
				String str = AES.decrypt(key, iv, s);
				JSONObject orderObject = new JSONObject(str);

				Log.v("TAG", "QueryOrderStatusCallback="		+ orderObject);

					// Result "0" means the order is done. For PAY orders the static finish
					// listener closes this activity, the main activity shows the server msg and is
					// told to run quick method 1, and authority is requested. Other types only
					// show a success toast.
					if ("0".equals(orderObject.getString("result"))) {
						if (orderType.equals("PAY")) {
							if(finishListener!=null){
								Log.v("TAG", "走回调：SingleTimeEndWebActivity");
								finishListener.onFinish();
							}
							MainActivity.popToastListener
									.onPopToast(orderObject
											.optString("msg"));
							if (MainActivity.quickMethodListener != null)
								MainActivity.quickMethodListener
										.onQuickMethod(1);
							requestAuthority();
						}else{
							MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
						}
						// Clears any poll still queued, for example one scheduled by an earlier
						// loading call.
						handler20.removeMessages(1);
					} else {
						// Any other result retries after 3000 ms, unless the activity is already
						// destroyed, so no poll is queued for a dead page.
						if (!isDestroyed()) handler20.sendEmptyMessageDelayed(1, 3000);

				}
 			}catch (Exception ignored) {}
		}
	}
	
	@Override
	public void startActivityWithExtras(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	};

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		pushDetailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
		webView=(WebView)findViewById(R.id.wv);
		titleLeftText = (TextView) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);

		initWebView();
		// finishListener is static, so the PAY branch of the status callback can close this
		// instance; onDestroy sets it back to null.
		finishListener=new FinishListener() {
			@Override
			public void onFinish() {
				finish();
			}
		};
	}
	// 页面内部调用的方法
	@NotProguard
	@JavascriptInterface
	public void JumpPay(String state, String webUrl, String orderId) {
		// Called by page script through the "wst" bridge. For example, JumpPay("pay_loading", url,
		// id) opens the second pay web activity with url, sets orderId11 to id and orderType to
		// "PAY", and sends the first status query at once. States not listed do nothing.
		System.out.println("fileUrl2=" + state+";"+webUrl+";"+orderId);
		if (state.equals("pay_ali")) {//支付宝充值
			startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class)
					.putExtra("URL", webUrl).putExtra("ORDER_ID", orderId)
					.putExtra("TYPE", "TIME_END"));
		} else if (state.equals("pay_loading")) {
			startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class)
					.putExtra("URL", webUrl));
			orderId11=orderId;
			orderType="PAY";
			queryOrderStatus();
		}else if (state.equals("pay_ali_niubi")) {
			startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class)
					.putExtra("URL", webUrl).putExtra("ORDER_ID", orderId)
					.putExtra("TYPE","NB3000"));
		} else if (state.equals("pay_loading_niubi")) {
			startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class)
					.putExtra("URL", webUrl));
			orderId11=orderId;
			orderType="NB3000";
			queryOrderStatus();
		}else if (state.equals("pay_success")) {
			finish();
			MyToast.showToast(context, R.mipmap.ico_topup_succeed, webUrl, 0);
			requestAuthority();
		} else if (state.equals("jump_web")) {
			startActivity(new Intent(context, ServiceAgreeWebActivity.class)
					.putExtra("WEB",webUrl).putExtra("TITLE",orderId));
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_single_pay_wap5);
	}

	@Override
	public void initListeners() {
		titleLeftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting through a handler lets the click return before the dialog is built.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showLastPayDialog(context);
					}
				}, 0);

			}
		});
	}
	// 请求关闭到期提醒页面数据
	public class MyInitBackCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String s, int i) {
			try {
				String key=getResources().getString(R.string.key);
				String iv= getResources().getString(R.string.iv);
				String str = AES.decrypt(key, iv, s);
				System.out.println("str123=" + str);

				JSONObject returnObject = new JSONObject(str);

			// getString throws when result is absent, which skips both dismiss calls; the catch
			// then closes only the loading indicator.
			returnObject.getString("result");

				// Any reply that parses and has a result closes both the dialog and the loading
				// indicator, whatever the result value.
				dialog.dismiss();
					loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();

				if (loading != null && loading.isShowing())
					loading.dismiss();
			}
		}
	}
	private void sendHaveShowRequest() {
		// The loading indicator is shown before encryption. If building or encrypting fails, the
		// request still goes out with null content.
		loading.show();
		String haveShowJson = null;
		try {
			haveShowJson = buildHaveShowJson();
			String key=getResources().getString(R.string.key);
			String iv= getResources().getString(R.string.iv);
			String str = AES.encrypt(key, iv, haveShowJson);
			haveShowJson = "para=" + str;
		} catch (Exception e) {
			e.printStackTrace();
			haveShowJson = null;
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.MEDIA_TYPE)
				.url(getResources().getString(R.string.new_url))
				.content(haveShowJson)
				.build()
				.execute(new MyInitBackCallback());
	}
	public String buildHaveShowJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","haveShow");
		msgObject.put("member_id",preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("authority_type", getIntent().getStringExtra("pay_goods_id"));
		System.out.println("msgObject=" + msgObject.toString());
		return msgObject.toString();
	}

	public WebView initWebView() {
		PayWapLink.allWebview(webView,context);
		Log.v("TAG", "到期提醒页面=" + PayWapLink.END_TIME + preferences.getString("member_id", "0")
				+ "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
		// The URL is the END_TIME prefix followed by the member id, "/app_version/" and the local
		// version.
		webView.loadUrl(PayWapLink.END_TIME + preferences.getString("member_id", "0")
				+ "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
		// Registers this activity under the name "wst", which is how the page reaches JumpPay.
		webView.addJavascriptInterface(this, "wst");
		return webView;
	}

	@Override
	public void onBackPressed() {
		System.out.println("按下了back键   onBackPressed()");
		// super is not called, so back never closes the page directly; only the dialog's cancel
		// button finishes it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				showLastPayDialog(context);
			}
		}, 0);
		return;
	}

	/**
	 * Holds the latest dialog. Each showLastPayDialog call replaces it, and the haveShow callback
	 * and onDestroy dismiss whichever dialog is stored.
	 */
	AlertDialog dialog;
	private void showLastPayDialog(final Context context) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				// The window is styled after show(): a transparent background and the custom
				// layout replace the default dialog look.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.getWindow().setContentView(R.layout.last_pay_dialog);
				TextView exitCancel = (TextView) dialog.getWindow().findViewById(
						R.id.exit_cancel);
				TextView exitOk = (TextView) dialog.getWindow().findViewById(
						R.id.exit_ok);

				exitCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel finishes the activity and then reports the page as shown; the
						// reply's callback dismisses the dialog.
						finish();
						sendHaveShowRequest();
					}
				});

				exitOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishListener = null;
		// Drops any pending poll so no query is made for a destroyed activity.
		handler20.removeMessages(1);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page is reloaded each time the activity returns to the foreground, for example after
		// a payment screen closes.
		webView.reload();
	}
	public static FinishListener finishListener;
	/**
	 * A non-static inner abstract class, so each instance keeps a reference to the activity that
	 * created it.
	 */
	public abstract class FinishListener{
		public abstract void  onFinish();
	}
}
