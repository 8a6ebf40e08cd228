/*
 * Shows a web page inside the app, whose address comes from the launching intent with the app's
 * version name appended. The page gets a JavaScript bridge under the name "wst" through which it
 * can open a PDF viewer or a product mall screen. The layout is set by initViews, and initData
 * fills the fields and view references that setupWebView and the listeners later use. A loading
 * dialog tracks page start and finish, and a failed main-frame load swaps the WebView for a
 * tap-to-reload image. Each resume and pause sends a JSON message through the application-wide
 * binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementInfoWapActivity extends BaseActivityNoNight {

	public ImageButton leftButton;
	public ImageButton rightButton;
	private LinearLayout detailLayout;
	String wapUrl;
	String shareUrl;
	public TextView titleView;
	public WebView webView;

	private boolean initialized;
	private String extraTitle;

	private String tag;
	private long lastBackPressTime = 0;
	ImageView reloadImage;
	RelativeLayout reloadLayout;
	String pageTitle;
	/**
	 * Handles the encrypted reply to a share request. The activity field has to point at a live
	 * activity before a response arrives, because both the decryption key and the toast context
	 * are read through it.
	 */
	public class MyStringMemberShareCallback extends StringCallback {
		AnnouncementInfoWapActivity activity;

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("response=" + response);
				// The key and IV come from string resources, so the reply must have been encrypted
				// with those same resource values or parsing fails further down.
				String decrypted = AES.decrypt(
						activity.getResources().getString(R.string.key),
						activity.getResources().getString(R.string.iv),
						response);
				System.out.println("str=" + decrypted);
				JSONObject jsonObject = new JSONObject(decrypted);
				String result = jsonObject.getString("result");
				// Result "0" shows a fixed success toast, and "2" shows the server's "msg" text
				// with the same icon. Any other result gives no feedback at all. Decryption and
				// JSON errors are only printed.
				if ("0".equals(result)) {
					MyToast.showToast(activity.context,
							R.mipmap.ico_topup_succeed, "分享成功", 0);
				} else if ("2".equals(result)) {
					MyToast.showToast(activity.context,
							R.mipmap.ico_topup_succeed,
							jsonObject.getString("msg"), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e + "");
			}

		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	@Override
	public void startActivityWithExtras(Class<?> cls, Bundle extras) {
		// A null extras bundle is skipped, so the target activity simply starts with no extras.
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void initData() {
		PackageManager pm = getPackageManager();
		// If the package lookup throws, versionName stays empty and the URL still ends with
		// "/VerName/".
		String versionName = "";
		try {
			versionName = pm.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		context = this;
		// getExtras() must not be null here. For example, with base X and version 2.1, wapUrl
		// becomes "X/VerName/2.1".
		wapUrl = getIntent().getExtras().getString("wap_url")
				+"/VerName/"+versionName ;
		shareUrl = getIntent().getExtras().getString("wap_share");
		extraTitle = getIntent().getExtras().getString("title");
		tag = getIntent().getExtras().getString("tag");
		System.out.println("wap_url=" + wapUrl);

		// These lookups rely on the layout from initViews already being set; otherwise
		// findViewById returns null and the calls after it throw.
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setBackgroundResource(R.drawable.ico_share_selector);
		rightButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_textview);
		// The title bar shows the "tag" extra, not the "title" extra.
		titleView.setText(tag);
		titleView.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.wv);
		detailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
		reloadImage = (ImageView)findViewById(R.id.iv_1);
		reloadLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
	}




	@Override
	public void initViews() {
		setContentView(R.layout.activity_announcement_info_wap);

	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		reloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The reload image and the reload layout share this logic. They restore the
				// WebView and reload only when the network is up; otherwise they show a toast and
				// keep the error view.
				if (NetworkAvailable.isNetworkAvailable(context)){
					webView.setVisibility(View.VISIBLE);
					reloadImage.setVisibility(View.GONE);
					loadWapPage();
				}else{
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		reloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetworkAvailable.isNetworkAvailable(context)){
					webView.setVisibility(View.VISIBLE);
					reloadImage.setVisibility(View.GONE);
					loadWapPage();
				}else{
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}


	public String buildJsonParams() throws JSONException {
		JSONObject JsonParams = new JSONObject();
		JsonParams.put("action", "AnnouncementInfoWapActivity");
		JsonParams.put("wap_url", wapUrl);
		// member_id defaults to "0" when no member is stored.
		JsonParams.put("member_id", preferences.getString("member_id", "0"));
		JsonParams.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		// pageTitle stays null until the first onReceivedTitle, and org.json's put with a null
		// value removes the key, so the early messages carry no "title".
		JsonParams.put("title", pageTitle);
		JsonParams.put("tag", tag);
		return JsonParams.toString();
	}


	/** 加载link页面 */
	public void loadWapPage() {
		// Each call reapplies the settings, listeners and bridge, then reloads wapUrl from
		// scratch.
		setupWebView("");
	}

	/** 初始化 webview */
	public WebView setupWebView(String jumpUrl) {

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setSavePassword(false);
		mWebSettings.setSaveFormData(false);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		mWebSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		// Loading empty HTML first blanks any previous or error content before wapUrl is
		// requested.
		webView.loadData("", "text/html", "UTF-8");

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				// Downloads are not handled in-app; the URL is handed to whatever app can view it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// 覆盖JS的alert
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String arg1, String message,
									 JsResult arg3) {
				return super.onJsAlert(view, arg1, message, arg3);
			}


		});

		// This client stays registered, and the title it records feeds buildJsonParams.
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				pageTitle = title;
			}
		};
		webView.setWebChromeClient(mWebChromeClient);


		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
									  android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isFinishing check avoids showing a dialog on a closing window, which would
				// throw.
				if (loading != null && !isFinishing()) {
					loading.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loading!=null &&loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView, and returning true stops the default
				// handling.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Failures of images, scripts and other subresources are ignored. Only a
				// main-frame failure replaces the page with the reload view.
				if (!request.isForMainFrame()) {
					return;
				}
				System.out.println("++++++");
				webView.setVisibility(View.GONE);
				reloadImage.setVisibility(View.VISIBLE);
				reloadLayout.setEnabled(true);
				reloadLayout.setClickable(true);

				if (loading!=null &&loading.isShowing()){
					loading.dismiss();
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// 默认处理会取消加载
				super.onReceivedSslError(view, handler, error);
				if (loading!=null &&loading.isShowing()){
					loading.dismiss();
				}
			}

		});
		// Each call registers the same bridge object under "wst" again, replacing the previous
		// registration.
		webView.loadUrl(wapUrl);

		/** 增加与js混合交互的类 **/
		webView.addJavascriptInterface(AnnouncementInfoWapActivity.this, "wst");

		return webView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialized = false;
		// loadWapPage uses webView and wapUrl, so both must be set by the time super.onCreate
		// returns.
		loadWapPage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history. The activity's own back handling runs only once
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The message is sent only when the application holds a binder. A JSONException while
			// building it is printed and the pause continues.
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				// This mirrors onPause, announcing this screen with its URL, member, version,
				// title and tag on every resume.
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildJsonParams());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** pdf 阅读 startFunction方法 参数 fileUrl */
	@JavascriptInterface
	@NotProguard
	public void startFunction(String fileUrl,String fileName
	) {
		// Bridge methods run on a WebView background thread, not the UI thread. The shared bundle
		// field keeps keys from earlier calls as well as the two written here.
		System.out.println("fileUrl=" + fileUrl);
		System.out.println("fileName=" + fileName);
		bundle.putString("fileUrl", fileUrl);
		bundle.putString("fileName", fileName);
		startActivityWithExtras(PDFActivity.class, bundle);
	}

	@JavascriptInterface
	@NotProguard
	public  void JumpPay(String fileUrl){
		System.out.println("fileUrl=" + fileUrl);
		bundle.putString("fileUrl", fileUrl);
		Intent intent = new Intent(AnnouncementInfoWapActivity.this, SingleProductMallWebActivity.class);
		Bundle bundle = new Bundle();
		// Only "3" to "8" set GOODS_TYPE, and it equals the argument. For example, "5" gives
		// GOODS_TYPE "5", while "9" opens the mall with no GOODS_TYPE.
		if (fileUrl.equals("3")){
			bundle.putString("GOODS_TYPE","3");
		}else if (fileUrl.equals("4")){
			bundle.putString("GOODS_TYPE","4");
		}else if (fileUrl.equals("5")){
			bundle.putString("GOODS_TYPE","5");
		}else if (fileUrl.equals("6")){
			bundle.putString("GOODS_TYPE","6");
		}else if (fileUrl.equals("7")){
			bundle.putString("GOODS_TYPE","7");
		}else if (fileUrl.equals("8")){
			bundle.putString("GOODS_TYPE","8");
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@JavascriptInterface
	@NotProguard
	public void JumpPay(String param1, String param2, String param3) {
		// JavaScript that calls JumpPay with three arguments reaches this overload, and the
		// one-argument call reaches the one above. All the work is delegated to dispatchJump.
		dispatchJump(param1, param2, param3);
	}

}
