/*
 * Shows a stock's financial-data page in a WebView and lets the page's JavaScript resize the
 * WebView through the "wst" bridge. The stock code is kept in the fragment arguments; onCreateView
 * reads it back before setupWebView builds the page address from it. A resize call from the page
 * is converted to pixels and posted to a Handler, which applies it to the WebView's layout height,
 * and JumpPay also sets the detail activity's frame. The constructor that takes a target member
 * sends a request naming that member over the application binder, and onHiddenChanged sends one
 * naming the stored member each time the page is shown again.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentF10 extends BaseWhiteFragment {


    /**
     * The most recent resize task; each bridge call replaces it with a new one.
     */
    private Runnable heightTask;
    /**
     * Bound to the looper of the thread that creates the fragment, so resize tasks run there and
     * not on the thread that handles JavaScript bridge calls.
     */
    private Handler handler=new Handler();


    private String stockCode,targetMemberId;
    private View rootView;
    public WebView webView;
    ImageView errorImage;

    public SharedPreferences prefs;

    public InfoFragmentF10() {
    }

    /**
     * Names the stored member, or "0" when none is stored; onHiddenChanged sends this text.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObj = new JSONObject();
        msgObj.put("action", "InfoFragmentF10");
        msgObj.put("member_id", prefs.getString("member_id", "0"));
        msgObj.put("SecurityID", stockCode);
        Log.v("TAG","msgObject="+msgObj.toString());
        return msgObj.toString();
    }

    @SuppressLint("ValidFragment")
    public InfoFragmentF10(String stockCode,String targetMemberId) {
        this.stockCode = stockCode;
        this.targetMemberId = targetMemberId;
        // The arguments keep the stock code for a page that is recreated with the empty constructor.
        Bundle args = new Bundle();
        args.putString("SecurityID", stockCode);
        setArguments(args);

        // Only a non-empty target member triggers the request, and only while the binder exists; a
        // JSON error is printed and construction goes on.
        if(!"".equals(targetMemberId)) {

            try {

                if (ApplicationClass.getInstance().mMyBinder != null)


                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildTargetRequestJson());


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same fields as buildRequestJson, but member_id comes from the target member given to the
     * constructor.
     */
    public String buildTargetRequestJson() throws JSONException {
        JSONObject msgObj = new JSONObject();
        msgObj.put("action", "InfoFragmentF10");
        msgObj.put("member_id", targetMemberId);
        msgObj.put("SecurityID", stockCode);
        Log.v("TAG","msgObject="+msgObj.toString());
        return msgObj.toString();
    }

    /**
     * Needs webView and errorImage to be assigned first, which onCreateView does. It sets up
     * settings and clients, loads the page for stockCode, and registers this fragment as the "wst"
     * JavaScript object.
     */
    public WebView setupWebView(String url) {

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);// 不保存密码

        settings.setSaveFormData(false);// 不保存表单数据

        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以支持缩放
        settings.setSupportZoom(true);

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();

        // Loads an empty HTML document; the stock page loaded at the end of this method replaces
        // it.
        webView.loadData("",
                "text/html", "UTF-8");
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,

                                        String contentDisposition, String mimetype,

                                        long contentLength) {

                Uri uri = Uri.parse(url);

                // Downloads are handed to an ACTION_VIEW intent, so another app handles the file.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {



                return super.onJsAlert(view, url, message, result);
            }
        });


        WebChromeClient wvcc = new WebChromeClient() {

            @Override

            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

            }
        };
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

            }

            @Override

            public void onPageFinished(WebView view, String url) {



            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                // Only a failure of the main page swaps the WebView for the error image; a failed
                // image or script does not.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println(request + "|" + error);
                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);

            }

            @Override

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                //证书校验失败时由默认实现取消加载
                super.onReceivedSslError(view, handler, error);

            }



            @Override

            public boolean shouldOverrideUrlLoading(WebView view,

                                                    String url) {

                // Every link is loaded in this same WebView, and returning true marks it as
                // handled.
                view.loadUrl(url);

                return true;

            }

        });

        webView.loadUrl("http://m.finance-data.example/MobileF10/FinancialData?stock_code=" + stockCode);
        System.out.println("财务=" + "http://m.finance-data.example/MobileF10/FinancialData?stock_code=" + stockCode);
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    /**
     * Converts the page's CSS height to device pixels; for example, 300 at density 2.0 gives 600.
     * After 50 ms, it sets the WebView height only when the parent uses LinearLayout params, and
     * it always sets the detail frame's height, whose params must be LinearLayout params or the
     * cast throws.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(int height) {
        System.out.println("JumpPay_height="+height);
        //根据设备的密度转换算法
        final int pxHeight = (int) (height * getResources().getDisplayMetrics().density);
        heightTask =new Runnable() {

            @Override

            public void run() {

                if(webView.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.height=pxHeight;
                    webView.setLayoutParams(layoutParams);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) DiagnosisStockDetailActivity2.detailFrameLayout.getLayoutParams();
                layoutParams.height = pxHeight;
                DiagnosisStockDetailActivity2.detailFrameLayout.setLayoutParams(layoutParams);

            }

        };

        if (handler != null) {

            handler.postDelayed(heightTask, 50);

        }

    }

    /**
     * Like JumpPay, but it resizes only the WebView and takes a float; for example, 150.5 at
     * density 3.0 gives 451.5, which the cast cuts down to 451.
     */
    @JavascriptInterface

    public void fetchHeight(float height) {
        //根据设备的密度转换算法
        final int pxHeight = (int) (height * getResources().getDisplayMetrics().density);
        heightTask =new Runnable() {

            @Override

            public void run() {

                if(webView.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.height=pxHeight;
                    webView.setLayoutParams(layoutParams);
                }

            }

        };

        if (handler != null) {

            handler.postDelayed(heightTask, 50);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(

                getActivity()

        )
                .inflate(
                        R.layout.fragmentinfo_f10,
                        container,
                        false);
        webView = rootView.findViewById(R.id.wv);
        errorImage = rootView.findViewById(R.id.iv_1);
        // The code is read from the arguments set by the two-argument constructor, so setupWebView
        // builds the address from it.
        stockCode = getArguments().getString("SecurityID");
        setupWebView("");
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, it sends the stored-member request, but only while the
        // fragment is added and the context, binder and prefs are non-null.
        if (this.isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && prefs != null)
                if (!hidden) {

                    try {

                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
        }
    }
}
