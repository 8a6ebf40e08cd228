/*
 * Shows the strategy goods-detail page in a WebView and handles commands the page script sends
 * through the "wst" bridge. Some pay commands go through NetWork.checkBindPhoneThenStart and act
 * only in onBindPhoneNotShown. Order polling works as in the single-pay screen: an encrypted
 * QueryOrderStatus or QueryNBOrderStatus request is retried every three seconds via message 1
 * until result is "0". On a PAY success a status text and the data1 object go to the static
 * goTiYanListener, which opens TouristsOpenActivity or a TiYanPopupWindow2. The pay_success
 * command sends an unencrypted BindPhoneIsShow request whose reply leads to those same two
 * outcomes.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.norlemex.illdvm.baijiacaifu.widget.TiYanPopupWindow2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePayStrategyWebActivity extends BaseActivityNoNight {
	public WebView webView;
    /**
     * Set in initData and cleared in onDestroy; this class only installs it for other code to
     * call.
     */
    public static FinishListener finishListener;
	String goodsName;
	String goodsType;
	// Message 1 triggers another order status query
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                queryOrderStatus();
            }

        }
    };
    private String orderId;
    private String payType;
    private TextView titleTextView;
    private ImageButton leftButton;
    private ImageButton rightButton;
	/**
	 * Encrypts the JSON with the key and iv resources, prefixes "para=" and posts to new_url; an
	 * exception here is printed and no retry follows.
	 */
	private void queryOrderStatus() {
		try {
			String jsonString = buildQueryOrderStatusJson();
			String param = "para="
					+ AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), jsonString);
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(param).build()
					.execute(new QueryOrderStatusCallback());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "PAY" selects QueryOrderStatus and any other payType selects QueryNBOrderStatus.
	 */
	private String buildQueryOrderStatusJson() throws JSONException {
		JSONObject obj = new JSONObject();
		if(payType.equals("PAY")){
			obj.put("action","QueryOrderStatus");
		}else {
			obj.put("action","QueryNBOrderStatus");
		}
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
		obj.put("order_id",orderId);
		// When the launching intent carried a GOODS_TYPE extra, goods_type is sent with an empty
		// value.
		if(getIntent().getStringExtra("GOODS_TYPE")!=null){
			obj.put("goods_type","");
		}
		Log.v("TAG","getQueryOrderStatusJSONObject="+obj.toString());
		return obj.toString();
	}

	private class QueryOrderStatusCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			if (!isDestroyed()) handler.sendEmptyMessageDelayed(1,3000);
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				response = AES
						.decrypt(getResources().getString(R.string.key),
								getResources().getString(R.string.iv), response);
				JSONObject object = new JSONObject(response);
				Log.v("TAG", "QueryOrderStatusCallback="+object);
				// On "PAY" success, data "1" picks the renewal-success text and any other value
				// picks the opening-success text. For example, a reply without data gives
				// optString "" and thus the opening text. A missing data1 is replaced by an empty
				// object, so the listener's is_show check fails and the popup branch runs.
				if ("0".equals(object.getString("result"))) {
					if(payType.equals("PAY")){
						JSONObject tiyanObject=object.optJSONObject("data1");
						String isXufei=object.optString("data");
						if(isXufei.equals("1")){
							statusText="续费成功";
						}else{
							statusText="开通成功";
						}

						if(goTiYanListener!=null){
							goTiYanListener.onResult(statusText, tiyanObject != null ? tiyanObject : new JSONObject());
						}
						requestAuthority();
					}else{
						MyToast.showToast(context,R.mipmap.ico_topup_succeed,"充值成功",0);
					}

					// Removes queued retries so polling ends after the first success.
					handler.removeMessages(1);
				} else {
					if (!isDestroyed()) handler.sendEmptyMessageDelayed(1,3000);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Decrypt, JSON or missing-key failures are treated as unpaid and retried in 3000
				// ms unless the activity is destroyed.
				if (!isDestroyed()) handler.sendEmptyMessageDelayed(1,3000);
			}
		}
	}
    public abstract class FinishListener {
        public abstract void onFinish();
    }
	/**
	 * Static so the order-status callback can reach the popup logic; installed in initData and
	 * nulled in onDestroy.
	 */
	public static GoTiYanListener goTiYanListener;
	public abstract class GoTiYanListener {
		public abstract void onResult(String statusText, JSONObject object);
	}
	@Override
	public void startActivityWithExtras(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	@Override
	@SuppressLint("NewApi")
	public void initData() {
		// The FROM extra is kept because both back handlers compare it with "RemingSetting" and it
		// is passed to the screens opened on success.
		goodsType=getIntent().getStringExtra("goods_type");
		goodsName=getIntent().getStringExtra("goods_name");
		from=getIntent().getStringExtra("FROM");
		Log.v("TAG","3goods_type="+goodsType+";"+goodsName+";"+from);
		webView = (WebView) findViewById(R.id.wv);
		detailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setVisibility(View.GONE);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);
		setupWebView();
        finishListener=new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
		goTiYanListener=new GoTiYanListener() {
			@Override
			public void onResult(String type, JSONObject jsonObject) {
				// is_show "1" opens TouristsOpenActivity with the returned account and password,
				// goods name, source and status text; any other value shows TiYanPopupWindow2
				// anchored on detailLayout.
				if(jsonObject.optString("is_show").equals("1")){
					startActivity(new Intent(context,TouristsOpenActivity.class).putExtra("ACCOUNT",jsonObject.optString("member_account")).putExtra("PWD",jsonObject.optString("member_pw")).putExtra("TITLE",goodsName).putExtra("FROM",from).putExtra("TYPE",type));
				}else{
					new TiYanPopupWindow2(context,detailLayout,from,goodsName,goodsType,type);
				}
			}
		};
	}
	LinearLayout detailLayout;
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String str, final String fileUrl, final String goodsInfo) {
		// Saved before dispatching on any command, because BindPhoneIsShowCallback later sends
		// payUrl as the type of the screen it opens.
		payUrl=fileUrl;
		lastParam=goodsInfo;
		System.out.println("fileUrl2=" + str + ";" + fileUrl + ";" + goodsInfo);
		Log.v("TAG", "str==" + str);
		if (str.equals("pay_ali")) {
			// Opens the payment screen only from onBindPhoneNotShown, passing GOODS_TYPE along
			// with the order id.
			NetWork.checkBindPhoneThenStart(context, "支付宝", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {

					startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",fileUrl).putExtra("ORDER_ID",goodsInfo).putExtra("TYPE","SINGLE").putExtra("GOODS_TYPE",goodsType));
				}
			});

		} else if (str.equals("pay_loading")) {
			// Order id and pay type are set inside the callback, just before polling starts,
			// because the query reads both.
			NetWork.checkBindPhoneThenStart(context, "微信", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {

					startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",fileUrl));
					orderId=goodsInfo;
					payType="PAY";
					queryOrderStatus();
				}
			});

		}else if (str.equals("pay_ali_niubi")) {
			// The niubi variants skip the bind-phone check and open their screens directly.
			startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",fileUrl).putExtra("ORDER_ID",goodsInfo).putExtra("TYPE","NB3000"));
		}else if (str.equals("pay_loading_niubi")) {
			startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",fileUrl));
			orderId=goodsInfo;
			payType="NB3000";
			queryOrderStatus();
		} else if (str.equals("jump_web")) {
			startActivity(new Intent(context, ServiceAgreeWebActivity.class).putExtra("WEB",fileUrl).putExtra("TITLE",goodsInfo));
		}else if (str.equals("pay_niubi")) {
			// Opens the recharge screen only after the bind-phone check reports that nothing was
			// shown.
			NetWork.checkBindPhoneThenStart(context, "SingleNBRechargeWebActivity", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {

					startActivity(new Intent(context,SingleNBRechargeWebActivity.class));
				}
			});

		}else if (str.equals("pay_success")) {
			// Sends BindPhoneIsShow, reloads the page and refreshes authority. The reload is
			// posted to the WebView because bridge methods run off the thread that owns the
			// WebView.
			requestBindPhoneIsShow();
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});

			requestAuthority();

		}
	}
	String statusText;

	/**
	 * Unlike the order query, the body is plain JSON with no "para=" prefix or encryption, posted
	 * to new_url2.
	 */
	private void requestBindPhoneIsShow() {

		try {
			String json = buildBindPhoneIsShowJson();
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url2))
					.content(json)
					.build()
					.execute(new BindPhoneIsShowCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildBindPhoneIsShowJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("action", "BindPhoneIsShow");
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		Log.v("TAG", "getBindPhoneIsShowJSONObject="+obj.toString());
		return obj.toString();
	}
	String payUrl="";
	String lastParam="";
	/**
	 * Errors are ignored. The reply is parsed without decryption, and only result "0" with a data
	 * object leads anywhere. is_show "1" opens TouristsOpenActivity and anything else shows the
	 * popup. Any exception during parsing is swallowed and nothing is shown.
	 */
	private class BindPhoneIsShowCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			try {
				JSONObject object = new JSONObject(response);
				Log.v("TAG", "BindPhoneIsShowCallback="+object);
				if ("0".equals(object.getString("result"))) {
					JSONObject jsonObject=object.optJSONObject("data");
					if(jsonObject.optString("is_show").equals("1")){
						startActivity(new Intent(context,TouristsOpenActivity.class).putExtra("ACCOUNT",jsonObject.optString("member_account")).putExtra("PWD",jsonObject.optString("member_pw")).putExtra("TITLE",goodsName).putExtra("FROM",from).putExtra("TYPE",payUrl));
					}else{
						new TiYanPopupWindow2(context,detailLayout,from,goodsName,goodsType,payUrl);
					}
				}
			} catch (Exception e) {
			}
		}
	}

    @Override
	public void initViews() {
		setContentView(R.layout.activity_single_pay_wap);

	}
	 @Override
	public void initListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Steps back through WebView history or leaves the screen. In either case, a
				// screen started from "RemingSetting" also closes the reminder settings screen
				// through its static listener.
				if (webView.canGoBack()) {
					webView.goBack();// 返回前一个页面
				} else {
					onBackPressed();
				}
				if(from.equals("RemingSetting")){
					if(RemindSetting_ZhuazhangtingActivity.finishListener!=null){
						RemindSetting_ZhuazhangtingActivity.finishListener.onFinish();
					}
				}

			}
		});
	}
	/**
	 * Builds GOODS_DETAIL_STRATEGY + "/member_id/<id>/goods_type/<type>/app_version/<version>";
	 * goods type "3" with no stored member gives
	 * .../member_id/0/goods_type/3/app_version/<version>.
	 */
	public WebView setupWebView() {
		PayWapLink.allWebview(webView, context);
		Log.v("TAG", "97=="+PayWapLink.GOODS_DETAIL_STRATEGY+"/member_id/"+preferences.getString("member_id", "0")+"/goods_type/"+goodsType+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		webView
				.loadUrl(PayWapLink.GOODS_DETAIL_STRATEGY+"/member_id/"+preferences.getString("member_id", "0")+"/goods_type/"+goodsType+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		webView.addJavascriptInterface(this, "wst");
		return webView;
	}

	String from;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls both static listeners and drops queued retries so nothing calls back into this
		// destroyed activity.
		finishListener = null;
		goTiYanListener = null;
        handler.removeMessages(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key press finishes this screen rather than walking WebView history, unlike the
		// title-bar button, after the same reminder-screen close.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			if(from.equals("RemingSetting")){
				if(RemindSetting_ZhuazhangtingActivity.finishListener!=null){
					RemindSetting_ZhuazhangtingActivity.finishListener.onFinish();
				}
			}
			webView.goBack();
			finish();

		}
		return false;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume so the page reflects purchases made on the screens just left.
		webView.reload();
		
	}

}
