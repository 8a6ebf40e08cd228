/*
 * Shows the help and feedback web site in a WebView with its own settings, link routing, error
 * screen and cookie saving. initData builds wap_url from the stored member_id and app version and
 * binds the views; onCreate then calls loadPage, which configures the WebView and loads wap_url.
 * Links and subresources that are not http or https are handed to other apps by ACTION_VIEW
 * intents, and a main-frame load error swaps the WebView for a retry image whose tap reloads when
 * the network is up. Page script reaches JumpPay through "wst" to open feedback or chat. On pause
 * and destroy the cookies for wap_url's host are saved to the "cookie" preferences.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

public class HelpCenterWapActivity extends BaseActivityNoNight {

	public WebView webView;
	String wap_url;

	/**
	 * Starts true and is cleared by the first onPageStarted call.
	 */
	boolean firstLoad = true;
	String pageTitle;
	public TextView titleTextView;
	public ImageButton leftButton;
	ImageView retryImage;
	RelativeLayout retryLayout;

	private LinearLayout push_detail_layout;

	private String extractHost(String url) {
		String host = url.replace("http://", "").replace("https://", "");
		if (host.contains("/")) {
			host = host.substring(0, host.indexOf('/'));
		}
		return host;
	}
	@Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
    
	/**
     * 初始化数据
     */
    @Override
    public void initData() {

		// Sets context to this activity before it is used by the click handlers, toasts and
		// JumpPay.
		context = HelpCenterWapActivity.this;

		// For member_id 7 the address is HELP_CENTER followed by 7/version/<version>/; with no
		// stored id the segment is 0.
		wap_url = PayWapLink.HELP_CENTER + preferences.getString("member_id", "0") + "/version/" + MyUtils.getLocalVersion(getApplicationContext()) + "/";
		System.out.println("wap_url=" + wap_url);


		leftButton = (ImageButton) findViewById(R.id.title_left_btn);

		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("帮助与反馈");
		titleTextView.setVisibility(View.VISIBLE);


		webView = (WebView) findViewById(R.id.wv);

    	push_detail_layout = (LinearLayout) findViewById(R.id.push_detail_main);


		retryImage = (ImageView) findViewById(R.id.iv_1);
		retryLayout = (RelativeLayout) findViewById(R.id.rl_1_1);

    }

	/**
	 * Called from page script through "wst": "21" opens FeedBackActivity with the inherited
	 * bundle, "chat1v1" opens chat after NetWork.checkBindPhoneThenChat, and other values do
	 * nothing.
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String fileUrl1, String fileUrl2, String fileUrl3) {
		System.out.println("fileUrl="+fileUrl1+";"+fileUrl2+";"+fileUrl3);

		if(fileUrl1.equals("21")) {
			//跳转到意见反馈
			startActivityWithExtras(FeedBackActivity.class, bundle);
		}else if(fileUrl1.equals("chat1v1")) {
			NetWork.checkBindPhoneThenChat(context, "");
		}
	}

    @Override
    public void initViews() {
        // 绑定布局指定的XML文件。
        setContentView(R.layout.activity_help_center_wap);

    }
    
    @Override
    public void initListeners() {
		// Steps back through WebView history first and leaves the activity only when there is
		// none.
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

		// Tapping the retry image reloads only when NetworkAvailable reports a connection;
		// otherwise the NoNet toast shows and the error view stays.
		retryImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkAvailable.isNetworkAvailable(context)) {
					webView.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					loadPage();
				} else {
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The surrounding layout does the same as the retry image, so a tap anywhere in the retry
		// area retries.
		retryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkAvailable.isNetworkAvailable(context)) {
					webView.setVisibility(View.VISIBLE);
					retryImage.setVisibility(View.GONE);
					loadPage();
				} else {
					Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

	/**
	 * Reloads with a full reset of settings and clients; the empty argument is not read by
	 * loadWebPage, which always loads wap_url.
	 */
	public void loadPage() {

		loadWebPage("");

	}


    
	public WebView loadWebPage(String url) {
		// Settings are applied again on every call, so a retry restores JavaScript, DOM storage
		// and the wide viewport even after an error.
		WebSettings ws = webView.getSettings();

		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(false);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSupportZoom(true);  //支持缩放
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		webView.requestFocus();
		// A blank data: page is loaded first; the intercept handlers return null for data:
		// addresses, so this load never launches an outside app.
		webView.loadData("", "text/html", "UTF-8");

		// A download link is not fetched in the WebView but handed to whatever app handles
		// ACTION_VIEW for its URL.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});


		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view,url,message,result);
			}
		});


		//获取加载的网页的标题
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// pageTitle keeps the most recent title the page reported.
				pageTitle = title;
			}
		};

		webView.setWebChromeClient(webChromeClient);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url2, Bitmap favicon) {
				Log.v("TAG", "url11~~"+url2);

				// The native title is shown only for addresses containing "Home" and hidden on
				// every other page.
				if (url2.contains("Home")){
					Log.v("TAG", "首页");
					titleTextView.setVisibility(View.VISIBLE);
				} else{
					Log.v("TAG", "no首页");
					titleTextView.setVisibility(View.GONE);
				}
				super.onPageStarted(view, url2, favicon);
				if (firstLoad) {
					firstLoad = false;
				}
			}


			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Failures of images, scripts and other subresources are ignored; only a main-page
				// failure switches to the retry view.
				if (!request.isForMainFrame()) {
					return;
				}

				System.out.println(request + "++++++" +error);
				//断网或者网络连接超时
				webView.setVisibility(View.GONE);
				retryImage.setVisibility(View.VISIBLE);
				retryLayout.setEnabled(true);
				retryLayout.setClickable(true);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			/**
			 * Notify the host application of a resource request and allow the
			 * application to return the data.  If the return value is null, the WebView
			 * will continue to load the resource as usual.  Otherwise, the return
			 * response and data will be used.  NOTE: This method is called on a thread
			 * other than the UI thread so clients should exercise caution
			 * when accessing private data or the view system.
			 *
			 * @param view The {@link WebView} that is requesting the resource.
			 * @param url  The raw url of the resource.
			 * @return A {@link WebResourceResponse} containing the response data, or null if the
			 * WebView should load the resource itself.
			 */
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

				Log.v("TAG", "url22~~"+"shouldOverrideUrlLoading"+"~~"+url);


				// Any address beginning "http" passes through to the default loading, which also
				// covers https.
				if(url.startsWith("http") || url.startsWith("https")) {
					return super.shouldInterceptRequest(view, url);
				} else {

					// The blank data page from loadWebPage lands here and is left to the WebView.
					if (url.startsWith("data:text/html")){
						return null;
					}

					try{
						// 通过其他应用程序打开文件
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);

					}catch (Exception e) {
						e.printStackTrace();
						// The toast is posted to the UI thread because this callback runs on
						// another thread and toasts need the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context,"您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
							}
						});
					}

					return null;
				}
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.v("TAG", "url22~~"+url);


				// Custom schemes are opened by another app through ACTION_VIEW; returning true
				// stops the WebView from trying to load them itself.
				if (!url.startsWith("http:") && !url.startsWith("https:"))
				{
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
					}

					return true;
				}


				// http and https links stay inside this WebView.
				return  false;
			}




			@Override
			@TargetApi(24)
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				// Newer WebViews call this overload; non-web schemes get the same external-app
				// handling as the string version.
				if (!request.getUrl().toString().startsWith("http:")&& !request.getUrl().toString().startsWith("https:")){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
						startActivity(intent);


					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();

					}
					return true;
				}
				// Web links are passed to the string overload so both paths route links the same
				// way.
				return shouldOverrideUrlLoading(view,request.getUrl().toString());
			}

			@Override
			@TargetApi(21)
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

				// Web addresses are forwarded to the string overload, which returns the default
				// handling for them.
				if(request.getUrl().toString().startsWith("http") || request.getUrl().toString().startsWith("https")) {
					return shouldInterceptRequest(view, request.getUrl().toString());
				} else {

					// Any data: address, not only data:text/html, is left to the WebView here.
					if (request.getUrl().toString().startsWith("data:")){
						return null;
					}

					try{
						// 通过其他应用程序打开文件
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
						startActivity(intent);

					}catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
							}
						});
					}

					return null;
				}
			}

				@Override
				public void onPageFinished(WebView view, String url2) {

				}
		});

		// The JavaScript interface is added right after the load starts, with this activity
		// exposed as "wst".
		webView.loadUrl(wap_url);
		webView.addJavascriptInterface(this, "wst");


		return webView;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadPage reads webView and wap_url, so both must already be set by initData when this
		// runs.
		loadPage();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cookie is looked up by host alone, taken from wap_url by extractHost, and stored
		// under "cookies"; commit writes it before the activity goes.
		String CookieStr = CookieManager.getInstance().getCookie(extractHost(wap_url));
		SharedPreferences.Editor editor = getSharedPreferences("cookie",
				Context.MODE_PRIVATE).edit();
		editor.putString("cookies", CookieStr) ;
		editor.commit();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the WebView has history; otherwise the default handling closes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
    protected void onPause() {
		super.onPause();

		// Same cookie save as onDestroy, so the latest cookies are kept even if the activity is
		// stopped without being destroyed.
		String CookieStr = CookieManager.getInstance().getCookie(extractHost(wap_url));
		SharedPreferences.Editor editor = getSharedPreferences("cookie",
				Context.MODE_PRIVATE).edit();
		editor.putString("cookies", CookieStr) ;
		editor.commit();

    }
	@Override 
	protected void onResume() {
		super.onResume();
	}

    
}
