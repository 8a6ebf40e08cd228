/*
 * Hosts a brokerage trading web page in a WebView and bridges it to native screens, file picking,
 * saved cookies and a background binder. onCreate reads the launch extras and the stored
 * "data4_dg" JSON to pick wapUrl, then calls loadWebPage, which leads to setupWebView.
 * setupWebView configures the WebView, copies the cookies saved under the "cookie" preferences
 * into CookieManager for wapUrl's host, loads the page and exposes this activity to the page's
 * script as "wst". onPause and onDestroy write that host's cookies back to the same preference, so
 * the next launch restores the session. File choosers started by the page pass through
 * filePathCallback, request code 100 and onActivityResult.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealDGWapActivity extends BaseActivityNoNight {

	/**
	 * Set in initData and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static DealDGWapActivity activeInstance;

	ImageView retryIcon;
	RelativeLayout retryLayout;

	private LinearLayout mainLayout;
	/**
	 * Log tag, set in onCreate to the class's simple name.
	 */
	private String pendingLabel;

	private String extractHost(String url) {
		String host = url.replace("http://", "").replace("https://", "");
		if(host.contains("/")) {
			host = host.substring(0, host.indexOf('/'));
		}
		return host;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode,
										 Intent intent) {
		// Only request 100 is handled here; with no pending callback there is nothing to deliver
		// to.
		if (requestCode != 100) {
			return;
		}
		if (filePathCallback == null) {
			return;
		}
		Uri[] results = null;
		// A cancelled result leaves results null. An OK result with no intent falls back to
		// cameraUri. A single data string replaces any array built from the clip data.
		if (resultCode == RESULT_OK) {
			if (intent == null) {
				results = new Uri[] { cameraUri };
			} else {
				String path = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (path != null) {
					results = new Uri[] { Uri.parse(path) };
				}
			}
		}
		// The callback is answered once and then cleared, because WebView keeps waiting on an
		// unanswered chooser callback before it will show another chooser.
		filePathCallback.onReceiveValue(results);
		filePathCallback = null;
	}

	@Override
	public void startActivityWithExtras(Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent(context, activityClass);
		// Null extras just start the activity without extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	public TextView titleView;//标题栏

	public ImageButton backButton;//返回键
	public TextView rightTitleView;
	public TextView leftTitleView;

	/**
	 * Looks up views with findViewById, so the layout from initViews must already be set. It also
	 * records this instance as activeInstance.
	 */
	@Override
	public void initData() {
		DealDGWapActivity.activeInstance = this;
		backButton = findViewById(R.id.title_left_btn_dg);
		leftTitleView = findViewById(R.id.title_left_tv);
		rightTitleView = findViewById(R.id.title_right_btn);
		rightTitleView.setText("切换券商");
		titleView = findViewById(R.id.title_textview);//标题栏
		titleView.setText("东莞证券");
		titleView.setVisibility(View.VISIBLE);
		webView = findViewById(R.id.wv_dg);//WebView
		mainLayout = findViewById(R.id.push_detail_main);
		retryIcon = findViewById(R.id.iv_1);
		retryLayout = findViewById(R.id.rl_1_1);
	}

	/**
	 * Callable from page script through the "wst" interface. Only type 21 does anything: it opens
	 * FeedBackActivity with the extras this activity was started with. url and extra are not read.
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(int type, String url, String extra) {
		System.out.println("fileUrl=" + type);
		if (type == 21) {
			startActivityWithExtras(FeedBackActivity.class,  bundle);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_deal_wap_dg_activity);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With history present, the activity finishes instead of stepping back when the
				// current entry is one of three fixed entry pages. Those addresses are compared as
				// exact strings.
				if(webView.canGoBack()) {
					WebBackForwardList webBackForwardList = webView.copyBackForwardList();
					for(int i=0; i<webBackForwardList.getSize(); i++) {
						System.out.println(webBackForwardList.getCurrentIndex() + "|" + webBackForwardList.getCurrentItem().getUrl());
					}
					if("https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=031700&MAC=&CPU=#!/account/activePhone.html".equals(webBackForwardList.getCurrentItem().getUrl()) ||
							"https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=031700&MAC=&CPU=#!/account/login.html".equals(webBackForwardList.getCurrentItem().getUrl()) ||
							"https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=031700&MAC=&CPU=#!/stock/stockBuy.html".equals(webBackForwardList.getCurrentItem().getUrl())) {
						finish();
					} else {
						webView.goBack();
					}
				} else {
					finish();
				}
			}
		});
		leftTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens DealMainActivity on top; this activity is not finished.
				startActivity(new Intent(context, DealMainActivity.class));
			}
		});
		
		retryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On a working network, retry shows the WebView and rebuilds it through
				// loadWebPage. Otherwise it only shows a toast.
				if(NetworkAvailable.isNetworkAvailable(context)){
					webView.setVisibility(View.VISIBLE);
					retryIcon.setVisibility(View.GONE);
					loadWebPage();
				}else{
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Behaves exactly like the retry icon above.
		retryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkAvailable.isNetworkAvailable(context)){
					webView.setVisibility(View.VISIBLE);
					retryIcon.setVisibility(View.GONE);
					loadWebPage();
				}else{
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}



	/**
	 * Builds the message sent to the binder in onResume. member_id falls back to "0" when none is
	 * stored.
	 */
	public String buildTradeJson() throws JSONException {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("action", "DealDGWapActivity");
		mJsonObject.put("wap_url", wapUrl);
		String mMemberID = preferences.getString("member_id", "0");
		mJsonObject.put("member_id", mMemberID);
		mJsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		mJsonObject.put("title",  "东莞开户");
		String mJsonTrade = mJsonObject.toString();
		System.out.println(mJsonTrade);
		return mJsonTrade;
	}

	public void loadWebPage() {
		// setupWebView does not read its argument; it always loads wapUrl.
		setupWebView("");
	}
	public WebView webView;
	String wapUrl;
	boolean enabled = true;



	/**
	 * Restores cookies saved by onPause or onDestroy. The stored string is split on ';' and each
	 * piece at its first '=' into name and value. For example, "a=1; b=x=y" sets "a=1" and "
	 * b=x=y", the second with name " b" and value "x=y".
	 */
	public void syncCookies(String url) {
		Map<String, String> cookieMap = new HashMap<String, String>();

		SharedPreferences trulysaSharedPreferences = getSharedPreferences(
				"cookie", MODE_PRIVATE);

		String cookieStr = trulysaSharedPreferences
				.getString("cookies", "");

		// Nothing is restored when no cookies were saved yet.
		if(TextUtils.isEmpty(cookieStr))
			return;

		String cookies[] = cookieStr.split(";");
		for (int i = 0; i < cookies.length; i++) {

			int firstEqIndex = cookies[i].indexOf("=");
			String cookiestr = cookies[i].substring(0, firstEqIndex)
					+ "="
					+ cookies[i].substring(firstEqIndex + 1,
					cookies[i].length());
			// only the cookie name is logged, never its value
			Log.i("cookie", cookies[i].substring(0, firstEqIndex));
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(extractHost(url), cookiestr);

		}
	}

	/**
	 * Runs on every load, including retries, so settings and clients are reapplied each time.
	 */
	public WebView setupWebView(String url) {

		WebSettings settings = webView.getSettings();

		// Set webview settings

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.setSafeBrowsingEnabled(false);
		}
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		// Set webview client

		webView.setWebViewClient(new MyWebViewClient());

		webView.setWebChromeClient(new MyChromeWebClient());

		// Focus set
		webView.requestFocus();

		// 初始化webview
		webView.loadData("", "text/html", "UTF-8");

		// Downloads are not handled in the WebView; the URL is handed to whatever app handles
		// ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				pageTitle = title;
			}
		};
		// Cookies must be in CookieManager before loadUrl so the first request carries them.
		syncCookies(wapUrl);
		Log.v("TAG", "336=" + wapUrl);
		webView.loadUrl(wapUrl);
		webView.addJavascriptInterface(this, "wst");
		return webView;


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		super.onActivityResult(requestCode, resultCode, mIntent);

		// For request 100, result is the returned data only on RESULT_OK. The array callback is
		// delegated to handleFileChooserResult, while the single-Uri callback gets result
		// directly.
		if (requestCode == 100) {
			if (uploadCallback == null && filePathCallback == null)
				return;
			Uri result = mIntent == null || resultCode != RESULT_OK ? null
					: mIntent.getData();

			if (filePathCallback != null) {
				handleFileChooserResult(requestCode, resultCode, mIntent);
				return;
			}
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}

		}

		// For request 120, the array callback gets a one-element array on success, or an empty
		// array on cancel or missing data. The single-Uri callback gets Uri.EMPTY on cancel.
		if (requestCode == 120) {
			if (uploadCallback == null && filePathCallback == null)
				return;

			Uri result = mIntent == null || resultCode != RESULT_OK ? null
					: mIntent.getData();

			if (filePathCallback != null) {
				if (resultCode == RESULT_OK) {
					if (result != null) {
						filePathCallback
								.onReceiveValue(new Uri[]{result});
						filePathCallback = null;
					} else {
						filePathCallback.onReceiveValue(new Uri[0]);
						filePathCallback = null;
					}
				} else {
					filePathCallback.onReceiveValue(new Uri[0]);
					filePathCallback = null;
				}
			} else {
				if (uploadCallback != null) {
					if (resultCode == RESULT_OK) {
						uploadCallback.onReceiveValue(result);
						uploadCallback = null;
					} else {
						uploadCallback.onReceiveValue(Uri.EMPTY);
						uploadCallback = null;
					}
				}
			}
		}

	}

	/**
	 * Expects the launching intent to carry extras, since bundle is used without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.pendingLabel = DealDGWapActivity.class.getSimpleName();
		bundle = getIntent().getExtras();
		webUrl = bundle.getString("WEB");
		goType = bundle.getString("go_type");
		securityId = bundle.getString("security_id");
		try {
			// An empty or malformed "data4_dg" makes the JSONObject constructor throw, which
			// selects the fixed login URL in the catch.
			JSONObject tradeData = new JSONObject(preferences.getString("data4_dg", ""));
			// A "WEB" extra always wins. Otherwise go_type "right" selects trader_right_url, and a
			// security_id of exactly "" selects trader_left_url. Any other security_id, null
			// included, selects trader_buy_url. optString gives "" for a missing key.
			if(webUrl != null) {
				Log.v("TAG", "94==");
				wapUrl = webUrl;
			} else {
				Log.v("TAG", "94====");
				if("right".equals(goType)) {
					wapUrl = tradeData.optString("trader_right_url");
				} else if("".equals(securityId)) {
					wapUrl = tradeData.optString("trader_left_url");
				} else {
					wapUrl = tradeData.optString("trader_buy_url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			wapUrl = "https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=031700&MAC=XXXXXXXX&CPU=XXXXXXXX#!/account/login.html";
		}
		System.out.println(securityId + "wap_url=" + wapUrl);

		// When "ForceWebActivity_cancel" is posted, a pending chooser is answered with an empty
		// array and cleared, so the page can open a chooser again.
		LiveDataBus.get()
				.with("ForceWebActivity_cancel", Boolean.class)
				.observe(this, new Observer<Boolean>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onChanged(@Nullable Boolean aBoolean) {
						//回调会在主线程中执行
						aBoolean.booleanValue();
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(new Uri[0]);
							filePathCallback = null;
						}
						return;
					}
				});
		// Runs last, after wapUrl has been chosen.
		loadWebPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DealDGWapActivity.activeInstance == this) {
			DealDGWapActivity.activeInstance = null;
		}
		// Saves the cookie string from CookieManager ("n1=v1; n2=v2") in the format syncCookies
		// splits on ';'. This happens before the WebView is destroyed.
		String cookieStr = CookieManager.getInstance().getCookie(extractHost(wapUrl));
		SharedPreferences sp = getSharedPreferences("cookie", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cookies", cookieStr);
		editor.commit();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed. Unlike the title back button, only one fixed page
		// finishes the activity rather than stepping back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				WebBackForwardList webBackForwardList = webView.copyBackForwardList();
				if("https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=031700&MAC=&CPU=#!/account/activePhone.html".equals(webBackForwardList.getCurrentItem().getUrl())) {
					finish();
					return true;
				} else {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				}
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes the newest intent visible to getIntent; wapUrl is still the one chosen in
		// onCreate.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Reports leaving the page to the binder when one exists. A JSON error is only printed
			// and does not stop the cookie save below.
			if (context != null) {
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String cookieStr = CookieManager.getInstance().getCookie(extractHost(wapUrl));
		SharedPreferences sp = getSharedPreferences("cookie", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously, so the cookies are stored before the activity can be killed
		// in the background.
		editor.putString("cookies", cookieStr);
		editor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			if (context != null) {
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance();
					// Sends buildTradeJson's message each time the screen returns to the
					// foreground, when the binder exists.
					ApplicationClass.mMyBinder.sendMessage(buildTradeJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so WebView never loads a URL by itself. Non-tel URLs are either
		 * sent out or loaded explicitly with loadUrl.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView mWebView, String mStr) {
			Log.d(pendingLabel, "shouldOverrideUrlLoading" + mStr);

			if (mStr != null && mStr.length() > 0) {
				if (!TextUtils.isEmpty(mStr)) {
					hasVideo = mStr.contains("video");
				}
				// Links starting with "tel" are handed to the system dialer or viewer.
				if (mStr.trim().startsWith("tel")) {
					Intent itent = new Intent(Intent.ACTION_VIEW);
					itent.setData(Uri.parse(mStr));
					startActivity(itent);
				} else if (mStr.length() > 0) {
					int portStart = mStr.lastIndexOf(":") + 1;
					int portEnd = mStr.lastIndexOf("/");
					String targetport = portStart <= portEnd
							? mStr.substring(portStart, portEnd) : "";

					if (targetport.equals("808")) {
						Intent itent = new Intent(Intent.ACTION_VIEW);
						itent.setData(Uri.parse(mStr));
						startActivity(itent);
					} else {
						mWebView.loadUrl(mStr);
					}

				}

			}
			return true;
		}

	}

	/**
	 * Single-Uri chooser callback; onActivityResult answers it and clears it.
	 */
	private ValueCallback<Uri> uploadCallback;

	/**
	 * Set by onShowFileChooser and cleared once answered, or once the cancel event arrives.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	/**
	 * Returned when the chooser reports success without an intent.
	 */
	private Uri cameraUri;

	/**
	 * Set on each intercepted navigation according to whether the URL contains "video".
	 */
	private boolean hasVideo = false;

	/**
	 * Updated by onReceivedTitle in MyChromeWebClient.
	 */
	String pageTitle;//网页的标题

	public class MyChromeWebClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			pageTitle = title;
		}


		/**
		 * Stores the page's callback and opens the system chooser built from the page's parameters
		 * with request code 100. Returning true tells WebView the callback will be answered later
		 * in onActivityResult.
		 */
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView,//在webview通过系统文件选择器选择文件的方法
										 ValueCallback<Uri[]> filePathCallback4,
										 FileChooserParams fileChooserParams) {
			Log.d(pendingLabel,
					"onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)"
							+ fileChooserParams.getAcceptTypes()[0]);

			filePathCallback = filePathCallback4;

			String[] acceptTypes = fileChooserParams.getAcceptTypes();
			startActivityForResult(fileChooserParams.createIntent(), 100);

			return true;

		}

	}

	/**
	 * Copied from the launch extras in onCreate and used only there to choose wapUrl.
	 */
	String webUrl;
	String goType;
	String securityId;

	/**
	 * Sheet item listener that ignores every click.
	 */
	static class NoOpSheetItemListener implements ActionSheetDialog.OnSheetItemClickListener{
		@Override
		public void onItemClick(int which) {

		}
	}
}
