/*
 * Shows one PDF document with a title and time header taken from the launching intent. When
 * pdf_file is an http or https URL, initViews loads it into the bundled pdf.js viewer in the
 * WebView. The class also has a PDFView path: downloadRunnable streams the file straight into
 * PDFView, and PdfDownloadListener posts -2 or -1 to messageHandler so the main thread renders the
 * saved file or shows a waiting image. While the screen is in front, it reports itself through the
 * application's binder, sending buildRequestJson on resume and a leave request on pause.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DownloadUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class PDFActivity extends BaseActivity {

	public ImageButton backButton, shareButton;
	String shareUrl, title, time;
	public TextView titleTextView17;
	TextView pdfTitleView, pdfTimeView;
	private LinearLayout mainLayout;
	ImageView pdfImageView;
	WebView webView;
	PDFView pdfView;
	/**
	 * Path of the saved PDF that messageHandler opens on message -2; it has to point at the
	 * downloaded file before that message arrives.
	 */
	String filePath;
	String pdfUrl;
	String pdfFileName;
	private boolean isLoaded;
	String tag;
	
	private long loadStartTime = 0;
	

	@Override
	public void startPage(Class<?> mClass, Bundle bundle) {

	}

	@Override
	public void initViews() {
		context = this;
		// Extras read here: wap_share, title, tag (shown in the title bar), time, pdf_file (the
		// document URL) and pdf_file_name.
		launchBundle = getIntent().getExtras();
		shareUrl = getIntent().getExtras().getString("wap_share");
		title = getIntent().getExtras().getString("title");
		tag = getIntent().getExtras().getString("tag");
		time = getIntent().getExtras().getString("time");
		pdfUrl = getIntent().getExtras().getString("pdf_file");
		pdfFileName = getIntent().getExtras().getString("pdf_file_name");

		System.out.println("pdf_file="+pdfUrl);
		System.out.println("pdf_name="+pdfFileName);

		mainLayout = (LinearLayout) findViewById(R.id.pdf_detail_main);
		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		shareButton = (ImageButton) findViewById(R.id.title_right_btn);
		shareButton.setBackgroundResource(R.drawable.ico_share_selector);
		shareButton.setVisibility(View.INVISIBLE);

		titleTextView17 = (TextView) findViewById(R.id.title_textview);
		titleTextView17.setVisibility(View.VISIBLE);
		titleTextView17.setText(tag);

		pdfTitleView = (TextView) findViewById(R.id.tv_pdftitle);
		pdfTitleView.setText(title);
		pdfTimeView = (TextView) findViewById(R.id.tv_pdftime);
		pdfTimeView.setText(time);

		// When the intent's FROM extra equals 首页轮播, the title and time rows are hidden and only
		// the document area shows.
		if ("首页轮播".equals(getIntent().getStringExtra("FROM"))) {
			pdfTitleView.setVisibility(View.GONE);
			pdfTimeView.setVisibility(View.GONE);
		}

		pdfImageView = (ImageView) findViewById(R.id.iv_pdf);

		pdfView = (PDFView) findViewById(R.id.pdfView);
		
		// Pixel height of the default display minus a fixed 250. On a display 1920 pixels tall,
		// the PDFView gets 1670.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pdfView
				.getLayoutParams();
		params.height = height - 250;
		pdfView.setLayoutParams(params);

		// Animated GIF placeholder, disk-cached as the decoded resource. It stays visible until a
		// PDFView load completes and hides it, or until an error swaps in the waiting image.
		Glide.with(this).asGif()
				.load(R.drawable.loading_img)
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
						.into(pdfImageView);

		// The viewer page is loaded from a file: URL and runs script, and these settings turn on
		// JavaScript and file-URL access for it.
		webView = (WebView) findViewById(R.id.wv_pdf);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
			settings.setAllowFileAccessFromFileURLs(true);
			settings.setAllowUniversalAccessFromFileURLs(true);
		// the bundled pdf.js viewer renders the remote file
		if (isRemoteUrl(pdfUrl)) {
			webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+Uri.encode(pdfUrl));
		}
	}

	private static boolean isRemoteUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_pdf);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isLoaded = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PDFActivity.this.onBackPressed();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * Uses OkHttp's blocking execute, so it has to run off the main thread; Android throws
	 * NetworkOnMainThreadException for network calls there. A non-2xx status becomes an
	 * IOException and, like any network failure, is only printed, so the placeholder stays.
	 */
	Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(pdfUrl).build();
			try {
				Response response = client.newCall(request).execute();
				if (!response.isSuccessful()) {
					throw new IOException("Unexpected code " + response);
				}

				InputStream inputStream = response.body().byteStream();
				// Opens at page 0 with swipe and double-tap zoom. onLoad hides the placeholder,
				// and onError replaces it with the waiting image.
				pdfView.fromStream(inputStream).defaultPage(0).enableSwipe(true).enableDoubletap(true)
						.onLoad(new OnLoadCompleteListener() {
							@Override
							public void loadComplete(int nbPages) {
								pdfImageView.setVisibility(View.GONE);
							}
						}).onError(new OnErrorListener() {
							@Override
							public void onError(Throwable t) {
								System.out.println("Throwable=" + t.getMessage());
								Glide.with(context).load(R.mipmap.img_announcement_wait).into(pdfImageView);
							}
						}).load();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Bound to the main looper, so messages sent from download threads are handled on the UI
	 * thread where views may be changed. -1 shows the waiting image, -2 renders the file at
	 * filePath, and other codes are ignored.
	 */
	Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				if (PDFActivity.this.context != null) {
					Glide.with(context).load(R.mipmap.img_announcement_wait).into(pdfImageView);
				} else {
					Log.i(text, "Picture loading failed,context is null");
				}
				break;
			case -2:
				if (PDFActivity.this.context != null) {
					// Same PDFView setup as downloadRunnable, but reading the saved file instead
					// of a network stream.
					pdfView.fromFile(new File(filePath)).defaultPage(0).enableSwipe(true).enableDoubletap(true)
							.onLoad(new OnLoadCompleteListener() { // called after document is loaded and starts to be rendered
								@Override
								public void loadComplete(int nbPages) {
									pdfImageView.setVisibility(View.GONE);
								}
							}).onError(new OnErrorListener() { // called on error while reading document
								@Override
								public void onError(Throwable t) {
									System.out.println("Throwable=" + t.getMessage());
									Glide.with(context).load(R.mipmap.img_announcement_wait).into(pdfImageView);
								}
							}).load();
				} else {
					Log.i(text, "Picture loading failed,context is null");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Page-view report sent on resume: action PDFActivity, the PDF URL as wap_url, the stored
	 * member_id ("0" if absent), the app version, title and tag. A null title or tag leaves that
	 * key out, because JSONObject.put with a null value removes the key.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject request = new JSONObject();
		request.put("action", "PDFActivity");
		request.put("wap_url", pdfUrl);
		request.put("member_id", preferences.getString("member_id", "0"));
		request.put("app_version",
				MyUtils.getLocalVersion(getApplicationContext()));
		request.put("title", title);
		request.put("tag", tag);
		return request.toString();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Enter and leave reports go out only while the application's binder is set. A JSONException
	 * while building one is printed and the lifecycle call goes on.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (PDFActivity.this.context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (PDFActivity.this.context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildRequestJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * activity has to be assigned before a response arrives, since its resources supply the AES
	 * key and iv and its context shows the toast. Result "0" shows a fixed success toast, "2"
	 * shows the server's msg, and any other result shows nothing.
	 */
	public class MyStringMemberShareCallback extends StringCallback {

		PDFActivity activity;

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("response=" + response);
				String str = AES.decrypt(activity.getResources().getString(
						R.string.key), activity.getResources().getString(
								R.string.iv), response);
				System.out.println("str=" + str);
				JSONObject jsonObj = new JSONObject(str);
				String result = jsonObj.getString("result");
				if ("0".equals(result)) {
					MyToast.showToast(activity.context,
							R.mipmap.ico_topup_succeed, "分享成功", 0);
				} else if ("2".equals(result)) {
					MyToast.showToast(activity.context,
							R.mipmap.ico_topup_succeed, jsonObj.getString("msg"),
							0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("" + e);
			}

		}
	}

	/**
	 * Static, so it holds no implicit outer reference; activity has to be set before a download
	 * ends. Success maps to message -2 and failure to -1 on messageHandler, and progress is
	 * ignored.
	 */
	static class PdfDownloadListener implements DownloadUtil.OnDownloadListener {
		PDFActivity activity;

		@Override
		public void onDownloadSuccess() {
			activity.messageHandler
					.sendEmptyMessage(-2);
		}

		@Override
		public void onDownloading(int progress) {

		}

		@Override
		public void onDownloadFailed() {
			activity.messageHandler
					.sendEmptyMessage(-1);
			System.out.println("下载失败");
		}
	}
}
