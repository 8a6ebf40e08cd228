/*
 * An Android screen that shows a web page in a WebView under a title bar, plus a tappable layout
 * that opens the system app-details settings page for this package. It runs in this order:
 * initViews sets the layout, initData reads the intent extras and finds the views, initWebView
 * configures and loads the page, and initListeners wires the title buttons. File-chooser requests
 * from the page go out with request code 100 and come back through onActivityResult and
 * handleFileResult. onPause and onResume pause and resume the WebView and send JSON messages
 * through an application-wide binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoAppSettingWebActivity extends BaseActivityNoNight {
	private TextView titleView;
	private ImageButton leftButton, rightButton;
	public WebView webView;
	private String title, description, url;
	/**
	 * webViewPaused becomes true only after the reflective WebView.onPause call succeeds, so
	 * onResume resumes only a view that was actually paused.
	 */
	private boolean initialized, webViewPaused;
	private LinearLayout goAppSettingLayout;
	/**
	 * Static, so it is reachable without an activity instance; initData sets it to an empty
	 * anonymous FinishListener and onDestroy nulls it so the static field stops referring to this
	 * activity.
	 */
	public static FinishListener finishListener;
	public abstract class FinishListener {
    }

	 private class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(pendingLabel, "shouldOverrideUrlLoading" + url);
				if (!TextUtils.isEmpty(url)) {
					isVideo = url.contains("video") ? true : false;
				}
				// Only the check uses the trimmed text; the intent gets the URL as received.
				if (url.trim().startsWith("tel")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					// 响应tel

				} else if (url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")).equals("808")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}

				return true;
			}

	 }

	    @JavascriptInterface
	    @NotProguard
	    public void JumpPay(String fileUrl,String payCourse,String moneyStr) {
	    	System.out.println("fileUrl222="+fileUrl+";"+payCourse+";"+moneyStr);
			dispatchJump(fileUrl,payCourse, moneyStr);
	    }

	private ValueCallback<Uri> uploadMessage;
	/**
	 * Holds the callback from onShowFileChooser until a result arrives; every branch that delivers
	 * a value sets it to null, so the page is answered once per request.
	 */
	private ValueCallback<Uri[]> uploadMessageArray;
	private boolean isVideo = false;
	private Uri cameraImageUri;
	/**
	 * Set when a chooser is launched so that the next onResume skips its page reload.
	 */
	private boolean choosingFile;
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 100) {
			Uri[] results = null;
			if (uploadMessageArray == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				if (intent == null) {
					results = new Uri[]{cameraImageUri};
				} else {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}

			uploadMessageArray.onReceiveValue(results);
			uploadMessageArray = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialized = false;
	}

	@Override
	public void startActivityWithExtras(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent(context, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}


	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		/*
		 * handleMessage() 定义了消息被处理时的操作
		 */
		@Override
		public void handleMessage(Message msg) {
			// Message what == -1 scrolls the page to the top and hides the scrollbar, and the
			// finally block takes the screenshot even if that step threw.
			String str = msg.getData().getString("str");
			if (msg.what == -1) {
				try {
					webView.scrollTo(0, 0);
					webView.setVerticalScrollBarEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					captureScreenshot();
				}
			}

		}
	};

	@Override
	@SuppressLint("NewApi")
	public void initData() {
		url = getIntent().getStringExtra("WEB");
		// A missing extra is null, which is not equal to "", so description becomes null; only an
		// empty string selects the built-in default text.
		if (!"".equals(getIntent().getStringExtra("DESCRIPTION"))) {
			description = getIntent().getStringExtra("DESCRIPTION");
		} else {
			description = "我正在使用“示例财经”查看股票信息，示例财经助您运筹帷幄、决胜掌中";
		}
		webView = (WebView) findViewById(R.id.wv);
		titleView = (TextView) findViewById(R.id.title_textview);
		titleView.setVisibility(View.VISIBLE);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setBackgroundResource(R.drawable.ico_share_selector);
		rightButton.setVisibility(View.GONE);

		// Must come after webView is found, because initWebView configures and loads it directly.
		initWebView();
		finishListener = new FinishListener() {
		};
		goAppSettingLayout=(LinearLayout) findViewById(R.id.go_app_setting);
		// OnDoubleClickListener delivers only clicks it does not treat as repeats to
		// onNoDoubleClick, so quick repeated taps do not open several settings screens.
		goAppSettingLayout.setOnClickListener(new OnDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// 跳转到系统的应用详情设置页
				Uri uri = Uri.parse("package:com.norlemex.illdvm.baijiacaifu");
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",uri);
				startActivity(intent);
			}
		});

	}

	@Override
	public void initViews() {
		// Must run before initData, whose findViewById calls need this layout.
		setContentView(R.layout.activity_single_pay_wap7);

	}

	@Override
	public void initListeners() {
		// The back arrow walks back through the WebView history first and leaves the screen only
		// when there is no history left.
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		// The three-second argument sets the repeat-click window; the handler body is empty.
		rightButton.setOnClickListener(new OnDoubleClickListener(3 * 1000) {
			@Override
			public void onNoDoubleClick(View v) {
			}
		});

	}

	/**
	 * Writes the WebView bitmap as a PNG to screenshot.png in the app's data directory,
	 * overwriting any previous file. FileOutputStream does not create the screenshot folder, so if
	 * the folder is missing the catch re-enables the scrollbar and returns without starting
	 * ScreenShotLong_Activity.
	 */
	void captureScreenshot() {
		Bitmap bitmap = CaptureUtils.getWebViewBitmap(GoAppSettingWebActivity.this.context, webView);//调用截屏了代码段
		System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
		FileOutputStream fos = null;
		String filePath = null;
		try {
			String screenShotDir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
			filePath = screenShotDir + File.separator + "screenshot.png";
			File targetFile = new File(filePath);
			fos = new FileOutputStream(targetFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			webView.setVerticalScrollBarEnabled(true);
			return;
		}
		bundle.putString("click", "1");
		bundle.putString("path", filePath);
		bundle.putString("orientation", "portrait");
		startActivityWithExtras(ScreenShotLong_Activity.class, bundle);
		// Zero animation resources make the screenshot screen appear without a transition.
		this.overridePendingTransition(0, 0);
		webView.setVerticalScrollBarEnabled(true);
	}

	/**
	 * Builds the message onResume sends through the binder. The title field stays null until
	 * onReceivedTitle sets it, and org.json's put with a null value drops the key, so early
	 * messages have no "title".
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("action", "allwebDetail");
		object.put("wap_url", url);
		object.put("member_id", preferences.getString("member_id", "0"));
		object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		object.put("title", title);
		System.out.println(object.toString());
		return object.toString();
	}

	public class MyStringMemberShareCallback extends StringCallback {

		GoAppSettingWebActivity activity;

		/**
		 * The response is AES-decrypted with the key and iv string resources before JSON parsing.
		 * Result "0" shows a fixed success toast, "2" shows the server's msg field, any other
		 * value shows nothing, and every exception is only printed.
		 */
		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("response=" + response);
				final String key = activity.getResources().getString(R.string.key);
				final String iv = activity.getResources().getString(R.string.iv);
				String decrypted = AES.decrypt(key, iv, response);
				System.out.println("str=" + decrypted);
				JSONObject jso = new JSONObject(decrypted);
				String ret_id = jso.getString("result");
				if ("0".equals(ret_id)) {
					MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
				} else if ("2".equals(ret_id)) {
					MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jso.getString("msg"), 0);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("" + e1);
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
		}
	}

	public WebView initWebView() {
		// setWebChromeClient replaces any earlier client, so only the second client, the one with
		// the title override, stays active after this method.
		PayWapLink.allWebview(webView, context);
		Log.v("TAG", "url==" + url);
        webView.setWebChromeClient(new MyChromeWebClient());
        // member_id comes from preferences and falls back to "0" when no id is stored.
        webView.loadUrl("http://wx.stockapp.example/WebH5Page/AuthInfo?member_id="+preferences.getString("member_id", "0"));
		webView.setWebChromeClient(new MyChromeWebClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.v("TAG", "title==" + title + "|TITLE=" + getIntent().getStringExtra("TITLE"));
				/* 获取web页的名称 */
				if (getIntent().getStringExtra("TITLE") != null) {
					titleView.setVisibility(View.VISIBLE);
					GoAppSettingWebActivity.this.title = getIntent().getStringExtra("TITLE");
				} else if (title.contains("http")) {
					titleView.setVisibility(View.GONE);

				} else {
					titleView.setVisibility(View.VISIBLE);
					GoAppSettingWebActivity.this.title = title;
				}

			}
		});
		// Exposes this activity's @JavascriptInterface methods, such as JumpPay, to page scripts
		// as the global "wst".
		webView.addJavascriptInterface(this, "wst");
		return webView;
	}

	public class MyChromeWebClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		/**
		 * Returning true tells the WebView that filePathCallback will be answered; the answer
		 * arrives through onActivityResult with request code 100.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			uploadMessageArray = filePathCallback;
			String[] acceptTypes = fileChooserParams.getAcceptTypes();
			startActivityForResult(fileChooserParams.createIntent(), 100);
			choosingFile = true;
			return true;

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 100 hands the array callback to handleFileResult, while code 120 answers with one
		// URI, or with an empty array or Uri.EMPTY on cancel or missing data. With no pending
		// callback, both codes return at once.
		if (requestCode == 100) {
			if (uploadMessage == null && uploadMessageArray == null) {
				return;
			}
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (uploadMessageArray != null) {
				handleFileResult(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		} else if (requestCode == 120) {
			if (uploadMessage == null && uploadMessageArray == null) {
				return;
			}
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();//获取图片/视频返回结果
			if (uploadMessageArray != null) {
				if (resultCode == RESULT_OK) {
					if (result != null) {
						uploadMessageArray.onReceiveValue(new Uri[]{result});
						uploadMessageArray = null;
					} else {
						uploadMessageArray.onReceiveValue(new Uri[]{});
						uploadMessageArray = null;
					}
				} else {
					uploadMessageArray.onReceiveValue(new Uri[]{});
					uploadMessageArray = null;
				}
			} else if (uploadMessage != null) {
				if (resultCode == RESULT_OK) {
					uploadMessage.onReceiveValue(result);
					uploadMessage = null;
				} else {
					uploadMessage.onReceiveValue(Uri.EMPTY);
					uploadMessage = null;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		finishListener = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same history-first rule as the title bar's back arrow.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				// WebView.onPause is called through reflection, and any failure is printed without
				// stopping the rest of onPause.
				Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView, (Object[]) null);
				webViewPaused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				// Sends buildLeaveJson only when a context exists and the application's binder is
				// set; a JSON build failure is printed and skipped.
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!choosingFile) {
			// Reloads on every return except the one right after a file chooser, whose flag is
			// then cleared for the next resume.
			webView.reload();
		}
		choosingFile = false;
		try {
			if (webViewPaused) {
				if (webView != null) {
					Class.forName("android.webkit.WebView").getMethod("onResume").invoke(webView, (Object[]) null);
				}
				webViewPaused = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				// Sends the request built by buildRequestJson under the same context and binder
				// check as onPause.
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
