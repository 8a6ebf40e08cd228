/*
 * Shows one activity's purchase page in a WebView and opens payment or agreement screens when the
 * page's script calls JumpPay through the "wst" bridge. For the two "loading" commands it also
 * polls the server for the order's status. Each query is AES-encrypted JSON posted form-encoded.
 * The encrypted reply is decrypted and checked, and anything other than result "0" re-sends
 * message 1 three seconds later to query again. A successful check notifies the static listeners,
 * calls requestAuthority and removes pending retries. The static finishListener is installed in
 * initData and cleared in onDestroy.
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

public class SinglePayActivityWebActivity extends BaseActivityNoNight {
	public WebView webView;
    /**
     * Static so code without a reference to this activity can close it; the success path below
     * calls it, and onDestroy nulls it so no destroyed activity stays reachable.
     */
    public static FinishListener finishListener;
	private String activityId;
	private String goodsName3;
	private String goodsType3;
	// Message 1 triggers another order status query
	public Handler handler18 = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                queryOrderStatus();
            }

        }
    };
    private String orderId9;
    private String payType;
    private TextView titleTextView;
    private ImageButton leftButton;
    private ImageButton rightButton;
	/**
	 * Encrypts the query with the key and iv string resources, prefixes "para=" and posts to
	 * new_url; if building or encrypting throws, the trace is printed and no retry is queued.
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
	 * payType "PAY" selects QueryOrderStatus and any other value, here "NB3000", selects
	 * QueryNBOrderStatus; member_id falls back to "0" when not stored.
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
		obj.put("order_id",orderId9);
		// Reads the uppercase GOODS_TYPE extra, a different key from the lowercase goods_type read
		// in initData, and adds goods_type only when that extra exists.
		if(getIntent().getStringExtra("GOODS_TYPE")!=null){
			obj.put("goods_type",getIntent().getStringExtra("GOODS_TYPE"));
		}
		Log.v("TAG","getQueryOrderStatusJSONObject="+obj.toString());
		return obj.toString();
	}

	private class QueryOrderStatusCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// A failed request is retried after 3000 ms unless the activity is already destroyed,
			// which keeps a late reply from restarting polling on a closed screen.
			if (!isDestroyed()) handler18.sendEmptyMessageDelayed(1,3000);
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				response = AES
						.decrypt(getResources().getString(R.string.key),
								getResources().getString(R.string.iv), response);
				JSONObject object = new JSONObject(response);
				Log.v("TAG", "QueryOrderStatusCallback="+object);
				// Only the exact string "0" counts as paid. With "PAY", the main screen's listener
				// gets true, finishListener closes this activity and authority is refreshed;
				// otherwise only the recharge-success toast shows.
				if ("0".equals(object.getString("result"))) {
					if(payType.equals("PAY")){
						Log.v("TAG", "MainActivity.popNewPersonListener");
						if(MainActivity.popNewPersonListener!=null){
							MainActivity.popNewPersonListener.onPopNewPerson(true);
						}
						if(finishListener!=null){
							finishListener.onFinish();
						}
						requestAuthority();
					}else{
						MyToast.showToast(context,R.mipmap.ico_topup_succeed,"充值成功",0);
					}

					// Drops any retry already queued, so polling stops after the first success.
					handler18.removeMessages(1);
				} else {
					if (!isDestroyed()) handler18.sendEmptyMessageDelayed(1,3000);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A decrypt failure, bad JSON or a missing result key is treated like an unpaid
				// order and retried.
				if (!isDestroyed()) handler18.sendEmptyMessageDelayed(1,3000);
			}
		}
	}
    /**
     * Non-static inner class, so an instance needs an enclosing activity; initData supplies this
     * one.
     */
    public abstract class FinishListener {
        public abstract void onFinish();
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
		Log.v("TAG","SinglePayActivityWebActivity");
		goodsType3=getIntent().getStringExtra("goods_type");
		goodsName3=getIntent().getStringExtra("goods_name");
		activityId=getIntent().getStringExtra("activity_id");
		Log.v("TAG","SinglePayActivityWebActivity="+goodsType3+";"+goodsName3+";"+activityId);
		webView = (WebView) findViewById(R.id.wv);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(goodsName3);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);
		loadPayPage();
        finishListener=new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };

	}

	/**
	 * Commands from the page script: pay_ali and pay_ali_niubi hand the order id to
	 * SinglePayWXOrAliWebActivity with TYPE SINGLE or NB3000. The two loading commands open the
	 * second screen and poll here, and jump_web opens the agreement page; an unknown command does
	 * nothing.
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String str, String fileUrl, String goodsInfo) {
		System.out.println("fileUrl2=" + str + ";" + fileUrl + ";" + goodsInfo);
		Log.v("TAG", "str==" + str);
		if (str.equals("pay_ali")) {

		startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",fileUrl).putExtra("ORDER_ID",goodsInfo).putExtra("TYPE","SINGLE"));
		} else if (str.equals("pay_loading")) {
            startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",fileUrl));
			// Order id and pay type must be set before the query, because
			// buildQueryOrderStatusJson reads both.
			orderId9=goodsInfo;
			payType="PAY";
			queryOrderStatus();
		}else if (str.equals("pay_ali_niubi")) {

			startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",fileUrl).putExtra("ORDER_ID",goodsInfo).putExtra("TYPE","NB3000"));
		}else if (str.equals("pay_loading_niubi")) {
			startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",fileUrl));
			orderId9=goodsInfo;
			payType="NB3000";
			queryOrderStatus();
		} else if (str.equals("jump_web")) {
			startActivity(new Intent(context, ServiceAgreeWebActivity.class).putExtra("WEB",fileUrl).putExtra("TITLE",goodsInfo));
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

				// Steps back through WebView history first and leaves the screen only when there
				// is none.
				if (webView.canGoBack()) {
					webView.goBack();// 返回前一个页面
				} else {
					onBackPressed();
				}
			}
		});

	}
	/**
	 * Builds NEW_ACTIVITY + activityId + "/member_id/<id>/app_version/<version>"; for activity
	 * "12" and no stored member this yields NEW_ACTIVITY12/member_id/0/app_version/<version>.
	 */
	public WebView loadPayPage() {

		PayWapLink.allWebview(webView,context);
		Log.v("TAG", "70="+PayWapLink.NEW_ACTIVITY+activityId+"/member_id/"+preferences.getString("member_id", "0")+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		webView
				.loadUrl(PayWapLink.NEW_ACTIVITY+activityId+"/member_id/"+preferences.getString("member_id", "0")+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		webView.addJavascriptInterface(this, "wst");
		return webView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static listener and queued retries here ends polling; a reply still in
		// flight sees isDestroyed and does not reschedule.
		finishListener = null;
        handler18.removeMessages(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while WebView history exists; otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so the page reflects changes made on the payment screens just
		// left.
		webView.reload();
		
	}

}
