/*
 * Shows a news-detail web page whose address comes from the launching intent's extras, inside a
 * WebView that page scripts can call back into under the name "wst". The base activity is expected
 * to call initViews (which sets the layout) before initData and initListeners look up views by id,
 * because onCreate then calls loadWebPage, which needs webView to be assigned. setupWebView
 * configures the WebView, installs the clients and loads detailUrl. A failed main-frame load swaps
 * the WebView for an error layout, and tapping that layout reloads the page if the network is up.
 * Script calls can forward a payment jump or open a stock-diagnosis screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class RTMsgWapActivity extends BaseActivityNoNight {

	public RTMsgWapActivity(){}

	String detailUrl;
	String commentUrl;
	String messageTitle;
	String newsId;
	String shareUrl;
	
	@Override
	public void startActivityWithExtras(Class<?> desiredActivityClass, Bundle bundle)
	{
		Intent intent = new Intent(context, desiredActivityClass);
		if (bundle != null)intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void initData() {
		context = this;
		bundle = getIntent().getExtras();
		// bundle is the intent's extras. If the activity was started without extras it is null and
		// this line throws.
		detailUrl = bundle.getString("wap_detail_url");
		// Java string concatenation turns a missing "wap_share" extra into the text "null". A
		// stored member id of "abc" therefore yields "null&member_id=abc". A missing member_id
		// contributes an empty value.
		shareUrl = bundle.getString("wap_share") + "&member_id=" + preferences.getString("member_id", "");
		messageTitle = bundle.getString("message_title");
		Log.v("TAG","title=" + messageTitle);
		newsId = bundle.getString("news_id");
		commentUrl = bundle.getString("comment_url");
		titleLeftButton = (ImageButton)findViewById(R.id.title_left_btn);
		titleRightButton = (ImageButton)findViewById(R.id.title_right_btn);
		// The share icon is assigned, but the button stays hidden, and its click handler below
		// does nothing.
		titleRightButton.setBackgroundResource(R.drawable.ico_share_selector);
		titleRightButton.setVisibility(View.GONE);
		titleTextView = (TextView)findViewById(R.id.title_textview);
		titleTextView.setText("资讯详情");
		titleTextView.setVisibility(View.VISIBLE);
		webView = (WebView)findViewById(R.id.wv);
		pushDetailLayout = (LinearLayout)findViewById(R.id.push_detail_main);

		errorImageLayout = (LinearLayout)findViewById(R.id.iv_1);
		reloadLayout = (RelativeLayout)findViewById(R.id.rl_1_1);
	}
	/**
	 * Called from page JavaScript on a WebView background thread, not the UI thread. It passes the
	 * three arguments unchanged, in the same order, to dispatchJump.
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String param4, String param1, String param2)
	{
		dispatchJump(param4,param1,param2);
	}
	/**
	 * Script calls to startFunction with no arguments land here and have no effect.
	 */
	@JavascriptInterface
	public void startFunction()
	{}
	/**
	 * Closes the stock-detail activities that are already open before starting a new one. It
	 * writes into this activity's own extras bundle, so the new screen also receives
	 * wap_detail_url and the other original extras, plus security_id, symbol and color "3".
	 */
	@JavascriptInterface
	@NotProguard
	public void startFunction(String param1,String param2)
	{
		KLineUntils.finishDetailActivities();
		bundle.putString("security_id",param1);
		bundle.putString("symbol",param2);
		bundle.putString("color","3");
		startActivityWithExtras(DiagnosisStockDetailActivity2.class,bundle);
	}
	/**
	 * The one-argument script call is accepted and ignored.
	 */
	@JavascriptInterface
	public void startFunction(String param1)
	{}
	@Override
	public void initViews() {
		setContentView(R.layout.activity_push_detail_wap);
	}

	@Override
	public void initListeners() {
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving through the title button reports result code 2 to the caller. The system
				// back key (see onKeyDown) finishes without setting it.
				setResult(2);
				finish();
			}
		});

		
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		errorImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before retrying, checks connectivity so that an offline tap shows a toast
				// instead of another failed load.
				if (NetworkAvailable.isNetworkAvailable(context)) {
					webView.setVisibility(View.VISIBLE);
					errorImageLayout.setVisibility(View.GONE);
					loadWebPage();
				} else {
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		reloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same retry path as the error image, so either view restores the WebView and
				// reloads.
				if (NetworkAvailable.isNetworkAvailable(context)) {
					webView.setVisibility(View.VISIBLE);
					errorImageLayout.setVisibility(View.GONE);
					loadWebPage();
				} else {
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void loadWebPage() {
		setupWebView("");
	}
	/**
	 * Rebuilds the settings and both clients on every call, including each retry, then loads
	 * detailUrl.
	 */
	public WebView setupWebView(String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开窗口
        webSettings.setSupportZoom(true);//设置允许缩放
	    webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		// Blanks the current content first, so a retry does not briefly show the previous page or
		// error page while detailUrl loads.
		webView.loadData("", "text/html", "UTF-8");
		webView.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
	                return super.onJsAlert(view, url, message, result);
	            }
		});
		webView.setWebViewClient(new WebViewClient() {

	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            	super.onPageStarted(view, url, favicon);
	            }
	            @Override
	            public void onReceivedError(WebView view, WebResourceRequest request,
	                    WebResourceError error) {
					super.onReceivedError(view, request, error);
					// Failures of images, scripts or other sub-resources are ignored. Only a
					// failed top-level document switches to the error layout.
					if (!request.isForMainFrame()) {
						return;
					}
					System.out.println("++++++");
					webView.setVisibility(View.GONE);
					errorImageLayout.setVisibility(View.VISIBLE);
					// The reload layout is re-enabled so that its click listener can trigger
					// loadWebPage again.
					reloadLayout.setEnabled(true);
					reloadLayout.setClickable(true);
	            }
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	                // the default implementation cancels the load on certificate errors
	                super.onReceivedSslError(view, handler, error);
				}
	            @Override
	            @SuppressWarnings("deprecation")
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	            }
				@Override
				public void onPageFinished(WebView view, String url) {
				}
	        });
		webView.loadUrl(detailUrl);
		// Registers the activity itself, so the @JavascriptInterface methods above become callable
		// from the page as wst.JumpPay and wst.startFunction.
		webView.addJavascriptInterface(this, "wst");
		return webView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent on every creation, before the page loads, to any receiver listening for
		// flushMessageIconAction2.
		sendBroadcast(new Intent(Constants.flushMessageIconAction2));

		isFirstLoad = false;
		loadWebPage();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through the WebView's history. Only when there is no
		// earlier page does it fall through to the default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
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
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Handles a share-report reply by AES-decrypting the response with the key and IV string
	 * resources and reading "result" from the JSON. A result of "0" shows a fixed success toast,
	 * "2" shows the server's "msg", and any other value shows nothing. Decryption or JSON errors
	 * are printed and swallowed.
	 */
	public class MyStringMemberShareCallback extends StringCallback {
		RTMsgWapActivity activity;

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("response=" + response);
				String str = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
				System.out.println("str=" + str);
				JSONObject jsonObject = new JSONObject(str);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功",0);
				}else if ("2".equals(result)) {
					MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jsonObject.getString("msg"),0);
				}

			}catch(Exception e){
				e.printStackTrace();
				System.out.println(""+e);
			}

		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}

	}
	/**
	 * Set to false in onCreate before the first load.
	 */
	private boolean isFirstLoad;
	public ImageButton titleLeftButton;
	public ImageButton titleRightButton;
	public TextView titleTextView;
	private LinearLayout pushDetailLayout;
	public WebView webView;
	LinearLayout errorImageLayout;
	RelativeLayout reloadLayout;
    private long lastClickTime = 0;
}
