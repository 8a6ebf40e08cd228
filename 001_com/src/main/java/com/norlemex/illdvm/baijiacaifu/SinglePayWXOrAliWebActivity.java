/*
 * Polls the server for the outcome of a payment that runs in an embedded WebView, and fans the
 * result out to other screens. initData loads the URL extra into the WebView and sends the first
 * status query. queryOrderStatus AES-encrypts the JSON from buildQueryOrderStatusJson and posts
 * it, and QueryOrderStatusCallback decrypts the reply. A pending result or a network error
 * schedules another query through handler19 three seconds later, and onDestroy cancels any queued
 * query. On success the callback picks a branch from payType, then finishes the activity, opens a
 * follow-up page, or only shows a toast.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePayWXOrAliWebActivity extends BaseActivityNoNight {

	/**
	 * Read from the TYPE extra in initData and compared with equals in both the query builder and
	 * the callback, so it must be non-null before the first query.
	 */
	private String payType;//支付类型
	private String goodsType4;//商品类型

	private ImageButton leftButton;//左按钮,右按钮  
	private ImageButton rightButton;
	public WebView webView;

	/**
	 * Bound to the looper of the thread that constructs the activity, so each queued query starts
	 * there; what 1 is the only message it handles.
	 */
	public Handler handler19 = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					queryOrderStatus();
					break;
			}
		}
	};
	/**
	 * Receives each status reply, handles success, and schedules the next poll for any other reply
	 * or failure.
	 */
	private class QueryOrderStatusCallback extends StringCallback
	{
        /**
         * 得到请求的网络数据返回后的操作
         */
		@Override
		public void onResponse(String response, int arg1)
		{
			try {
                // The reply is ciphertext under the same key and IV resources used for the
                // request, so it must be decrypted before it can be parsed as JSON.
                String decryptMessage = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                JSONObject jsonObject = new JSONObject(decryptMessage);
				Log.v("TAG", "QueryOrderStatusCallback="+jsonObject);
				// A result of "0" means the payment is confirmed and no further poll is scheduled
				// in any branch below; NB3000 only shows a toast and stays on screen.
				if ("0".equals(jsonObject.getString("result"))) {
					if ( payType.equals("NB3000") ) {
						MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
					}else{
						if ( payType.equals("REWARD") ) {
							//slider
							MainSliderDetailWapActivity.RefreshListener refreshListener1 = MainSliderDetailWapActivity.refreshListener;
							if( refreshListener1 != null )
								refreshListener1.refresh();
							//limitUp
							LimitUpDetailWapActivity.RefreshListener refreshListener2 = LimitUpDetailWapActivity.refreshListener;
							if( refreshListener2 != null )
								refreshListener2.onRefresh();
							requestAuthority();
							SinglePayWXOrAliWebActivity.this.finish();
							handler19.removeMessages(1);
						}else{
							// Covers every other confirmed type, such as NB, SINGLE and TIME_END:
							// treaty "1" closes this screen, while any other value opens
							// treaty_url in ForceWebActivity and leaves this activity open.
							if ( jsonObject.optString("treaty").equals("1") ) {
								requestAuthority();
								SinglePayWXOrAliWebActivity.this.finish();
								handler19.removeMessages(1);
							}else{
								Log.v("TAG", "跳转到新的WEB页面="+jsonObject.optString("treaty_url"));
								SinglePayWXOrAliWebActivity.this.startActivity( new Intent(context, ForceWebActivity.class).putExtra("WEB", jsonObject.optString("treaty_url")));
							}
							//AllWebActivity结束
							AllWebActivity.FinishListener finishListener = AllWebActivity.finishListener;
							if( finishListener != null )
								finishListener.onFinish();
							//StrategyFragment加载数据
							StrategyFragment.GetInitListener initListener = StrategyFragment.initListener;
							if( initListener != null )
								initListener.onInit();
							TeacherIntroPayWebActivity.FinishListener finishListener1 = TeacherIntroPayWebActivity.finishListener;
							if( finishListener1 != null )
								finishListener1.onFinish();
							TeacherIntroActivity.GetInitListener initListener1 = TeacherIntroActivity.initListener;
							if( initListener1 != null )
								initListener1.onInit();
							LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue( true );
							LiveDataBus.get().with("HotStrikeShotFragment_Reselect").setValue( true );
							LiveDataBus.get().with("TeacherAlbumFragment_Reselect").setValue( true );
							LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue( true );
							TeacherAlbumInfoVideoListActivity.GetInitListener initListener2 = TeacherAlbumInfoVideoListActivity.getInitListener;
							if (initListener2 != null)
								initListener2.loadData();
							LiveDataBus.get().with("RedMoneyActivity_Reselect").setValue( true );
							LiveDataBus.get().with("WervikLevelActivity_Reselect").setValue( true );
							LiveDataBus.get().with("MainActivity_Reselect").setValue( false );
						}
					}
				}
				else
				{
					// Any result other than "0" counts as still pending, and the next query is
					// queued three seconds out; the isDestroyed check stops a closed activity from
					// polling again.
					if (!isDestroyed()) handler19.sendEmptyMessageDelayed(1, 3000);
				}
			} catch (Exception e) {
				// An exception while decrypting or parsing lands here, and no new poll is
				// scheduled for that reply.
				System.out.println("SinglePayWXOrAliWebActivity="+e);
			}
		}
        /**
         * 网络访问失败后的调用方法
         */
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
			// Network failures retry at the same three-second interval as a pending result.
			if (!isDestroyed()) handler19.sendEmptyMessageDelayed(1, 3000);
		}

	}

	/**
	 * The action depends on payType: for example, "NB3000" gives QueryNBOrderStatus and "REWARD"
	 * gives QueryGratuityStatus. A type outside the six listed values produces JSON with no action
	 * key.
	 */
	private String buildQueryOrderStatusJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if ( payType.equals("NB") || payType.equals("NB3000") ) {
			jsonObject.put("action", "QueryNBOrderStatus");
		}else if ( payType.equals("SINGLE") || payType.equals("TIME_END") ) {
            jsonObject.put("action", "QueryOrderStatus");
		}else if ( payType.equals("REWARD") ) {
            jsonObject.put("action", "QueryGratuityStatus");
		}
        // member_id falls back to "0" when preferences hold none; goods_type is added only when
        // the intent carries it.
        jsonObject.put("member_id", preferences.getString("member_id", "0") );
        jsonObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        jsonObject.put("order_id", getIntent().getStringExtra("ORDER_ID"));
        if ( getIntent().getStringExtra("GOODS_TYPE") != null )
        	jsonObject.put("goods_type", getIntent().getStringExtra("GOODS_TYPE"));
        Log.v("TAG", "getQueryOrderStatusJSONObject=" + jsonObject.toString());
		return jsonObject.toString();
	}
	
	private void queryOrderStatus() {
		try {
			// The plain JSON is encrypted with the key and IV resources and sent as the single
			// form field para; the reply is handled by a new QueryOrderStatusCallback.
			String encryptMessage = AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),buildQueryOrderStatusJson());
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content("para="+encryptMessage)
                    .build()
                    .execute(new QueryOrderStatusCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startActivityWithExtras(Class<?> destcls, Bundle extras) {
		// Extras are copied only when a bundle is given; a null bundle starts destcls with a bare
		// intent.
		Intent intent = new Intent(this.context, destcls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {

		// TYPE selects both the query action and the success branch, while GOODS_TYPE stays null
		// when the extra is absent.
		payType = getIntent().getStringExtra("TYPE");
		if ( getIntent().getStringExtra("GOODS_TYPE") != null )
			goodsType4 = getIntent().getStringExtra("GOODS_TYPE");

		// These lookups depend on initViews having already set the layout, because before that
		// findViewById has no views to return.
		webView = (WebView) findViewById(R.id.wv);
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (ImageButton) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);

		this.setupWebView();
		/**  轮询查询 **/
		queryOrderStatus();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_single_pay_wap);
	}

	@Override
	public void initListeners() {
		//左按钮
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SinglePayWXOrAliWebActivity.this.finish();
			}
		});

	}

	/**
	 * 初始化WebView
	 */
	public WebView setupWebView() {

		// PayWapLink configures the WebView before the client below replaces its WebViewClient.
		PayWapLink.allWebview2(webView, context);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("TAG", "url22~~"+url);
                // 如果是跳转到支付宝客户端
                if ( url.startsWith("alipays:") || url.startsWith("alipay") ) {
                    if ( null == context ) {
                        return true;
                    }
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }else if(url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);// 处理http和https开头的url
                    return true;
                }
                // Links that are neither Alipay nor http(s) are consumed, so the WebView never
                // navigates to them.
                return true;
            }

			@Override
			public  WebResourceResponse shouldInterceptRequest(WebView view, String url){	  

				Log.v("TAG", "url22~~shouldOverrideUrlLoading~~"+url);
				// Web URLs take the default path and data: URLs return null so the WebView loads
				// them itself; any other scheme is fired as an ACTION_VIEW intent, and a missing
				// handler is only logged.
				if((url.startsWith("http") || url.startsWith("https")))
				{  
					return super.shouldInterceptRequest(view, url);  
				}else if(url.startsWith("data:")){
					return null;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.v("TAG", "no activity for " + url);
				}
				return null;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.v("TAG", "url22~~onPageStarted~~" + url);
                super.onPageStarted(view, url, favicon);
                try {
                    if (null != loading)
                        loading.show();
                } catch (Exception ignored) {
                }
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("TAG", "url22~~onPageFinished~~" + url);
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				Log.v("TAG", "url22~~onReceivedError~~");
                super.onReceivedError(view, request, error);
                // Failures in images, scripts and other subresources are ignored; only a
                // main-frame error hides the whole WebView.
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
				Log.v("TAG", "url22~~onReceivedSslError~~");
                super.onReceivedSslError(view, handler, error);
            }

		});
		/** 加载Url **/
		webView.loadUrl(getIntent().getStringExtra("URL"));
		// Exposes this activity to page JavaScript under the name wst, so methods marked
		// @JavascriptInterface, such as JumpPay, can be called from the page.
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
		// Drops any query still queued so the handler does not poll after the activity is gone.
		handler19.removeMessages(1);
	}

	@Override
	protected void onPause() {
		// Tells the bound service that the user has left this page; nothing is sent when the
		// binder is null.
		super.onPause();
		try {
			if( context !=null ) {
				ApplicationClass.getInstance();
				if( ApplicationClass.mMyBinder != null ) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume sends the same order-status JSON through the binder, separate from the HTTP
		// polling.
		try {
			if( context !=null ) {
				ApplicationClass.getInstance();
				if( ApplicationClass.mMyBinder != null ) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildQueryOrderStatusJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
