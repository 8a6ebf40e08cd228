/*
 * Shows a WAP payment page in a WebView and hands WeChat payment links to outside apps. Every
 * navigation except wx.tenpay.com links is reloaded in the WebView with linkHead as the Referer
 * header. The activity stays open only until the user comes back to it. Its first onResume is
 * ignored, and any later one finishes the activity, for example on return from the payment app.
 * Each resume and pause reports the page to ApplicationClass's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WAP支付
 */
public class SinglePayWXOrAliWebActivity2 extends BaseActivity {

	/**
	 * True only until the first onResume; after that, every resume finishes the activity.
	 */
	private boolean isFirstResume = true;

	private ImageButton leftButton;//左按钮,右按钮
	private ImageButton rightButton;
	public WebView webView;

	@SuppressLint("NewApi")
	@Override
	public void initViews() {

		// The layout is set in initData here, so these lookups find the views only if initData has
		// already run.
		webView = (WebView) findViewById(R.id.wv);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);

		this.setupWebView();
	}
	@Override
	public void initData() {
		setContentView(R.layout.activity_single_pay_weixin_wap);
	}

	@Override
	public void initListeners() {
		//左按钮
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SinglePayWXOrAliWebActivity2.this.finish();
			}
		});
	}

	/**
	 * Describes this page to the binder: its URL extra, the member id (or "0" when none is
	 * stored), the app version and a fixed title.
	 */
	public String buildWapJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "SinglePayWXOrAliWebActivity2");
        jsonObject.put("wap_url", getIntent().getStringExtra("URL"));
        jsonObject.put("member_id", preferences.getString("member_id", "0") );
        jsonObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        jsonObject.put("title", "微信支付页面");
		System.out.println( jsonObject.toString() );
		return jsonObject.toString();
	}

	/**
	 * 初始化WebView
	 */
	public WebView setupWebView() {

		PayWapLink.allWebview2(webView, context);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("TAG", "url33~~"+url);
				// wx.tenpay.com links go to whatever app handles the URL through ACTION_VIEW
				// instead of loading in the WebView.
				if (url.startsWith("https://wx.tenpay.com")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					// Other URLs are reloaded by hand so that each load carries linkHead as the
					// Referer header; returning true stops the WebView from also loading them
					// without it.
					Map<String, String> extraHeaders = new HashMap<>();
					extraHeaders.put("Referer", linkHead);
					view.loadUrl(url, extraHeaders);  // 加载时带上默认的Referer
				}
				return true;
			}
			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				Log.v("TAG", "url33!!!"+request.getUrl());
				// The default request overload passes the URL string on to the overload above, so
				// both paths share the same routing.
				return super.shouldOverrideUrlLoading(webView, request);
			}
			@Override
			public  WebResourceResponse shouldInterceptRequest(WebView view, String url){
				Log.v("TAG", "url33 shouldInterceptRequest~~"+url);
				// http(s) requests load as usual and data: URLs return null to keep the default
				// load; any other scheme is sent out as an intent, and a missing handler is only
				// logged.
				if((url.startsWith("http") || url.startsWith("https")))
				{
					return super.shouldInterceptRequest(view, url);
				}else if(url.startsWith("data:")){
					return null;
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.v("TAG", "no activity for " + url);
					}
					return null;
				}
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.v("TAG", "url33 onPageStarted~~"+url);
                super.onPageStarted(view, url, favicon);
				try {
					if (null != loading)
						loading.show();
				} catch (Exception ignored) {
				}
            }

			@Override
			public void onPageFinished(WebView view, String url) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure hides the WebView; subresource errors leave the page
                // visible.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println(request + "++++++" + error);
                webView.setVisibility(View.GONE);
            }

			/**
			 *  ssl证书有问题时调用，默认处理会取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});
		/** 加载Url **/
		Log.v("TAG", "URL="+getIntent().getStringExtra("URL"));
		System.out.println( "URL="+getIntent().getStringExtra("URL") );
		// 加载时带上默认的Referer
		Map<String, String> extraHeaders = new HashMap<>();
		// The first load uses the same Referer header as the later loads in
		// shouldOverrideUrlLoading.
		extraHeaders.put("Referer", linkHead );
		webView.loadUrl(getIntent().getStringExtra("URL"),extraHeaders);
		webView.addJavascriptInterface(this, "wst");

		return webView;
	}

	@JavascriptInterface
	@NotProguard
	public void JumpPay(final String para1, String para2, String para3) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if( context !=null ) {
				ApplicationClass.getInstance();
				if( ApplicationClass.mMyBinder != null ) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAG", "onResume isFirst="+isFirstResume);
		//第一次不结束
		if (isFirstResume)
			isFirstResume = false;
		else
			this.finish();//直接结束
		// This still runs after finish() is called, so a closing page also reports itself to the
		// binder.
		try {
			if( context !=null ) {
				ApplicationClass.getInstance();
				if( ApplicationClass.mMyBinder != null ) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildWapJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void startPage(Class<?> destcls, Bundle extras) {
		// Copies extras only when a bundle is given, then starts destcls.
		Intent intent = new Intent(this.context, destcls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

}
