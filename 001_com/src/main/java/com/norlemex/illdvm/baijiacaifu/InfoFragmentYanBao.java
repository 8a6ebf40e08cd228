/*
 * Shows a stock's profile page in a WebView inside a detail screen and reports views to a service
 * binder held by the application. Constructing it with a member id other than "" sends a guest
 * message built from the constructor arguments alone. onCreateView inflates the layout, binds the
 * views and preferences, then configures the WebView and loads the page for stockCode. The page
 * calls back through the "wst" interface with its content height, and that height resizes the
 * WebView and the activity's shared frame. Each time the fragment is shown again, it sends a
 * member message and reapplies the last height recorded by JumpPay.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class InfoFragmentYanBao extends BaseWhiteFragment {

    private String stockCode;
    private String extraText;
    private String memberId;
    public WebView webView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    ImageView noDataImage;
    /**
     * Last pixel height set by JumpPay. Zero means none has arrived yet, so onHiddenChanged leaves
     * the frame alone. fetchHeight uses its own local variable and does not change this field.
     */
    int contentHeight = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment. The resize runnables run there rather than on the thread that called the
     * script interface.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the latest resize runnable. A new call replaces the reference, but runnables
     * already posted still run.
     */
    private Runnable resizeTask;
    private View rootView;
    private LinearLayout reportLayout;

    public InfoFragmentYanBao() {

    }

    /**
     * Sends the guest message at construction time, before any view or preference exists, which is
     * why it uses buildGuestMessage. A null memberId also passes the check, because
     * "".equals(null) is false.
     */
    @SuppressLint("ValidFragment")
    public InfoFragmentYanBao(String stockCode, String extraText, String memberId) {
        this.stockCode = stockCode;
        this.extraText = extraText;
        this.memberId = memberId;

        if (!"".equals(memberId)) {
            try {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildGuestMessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Needs rootView to be inflated first. prefs must be set here before buildMemberMessage can
     * run. The no-data background on reportLayout stays until a page finishes loading.
     */
    private void initViews() {
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        webView = (WebView) rootView.findViewById(R.id.wv);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_1);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.recearch_report_lay);
        reportLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Reads member_id from the "data" preferences and falls back to "0". It needs initViews to
     * have run first, because prefs is null before that.
     */
    public String buildMemberMessage() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "InfoFragmentYanBao");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("SecurityID", stockCode);
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }


    /**
     * Same message as buildMemberMessage, but it takes the member id from the constructor argument
     * instead of preferences, so it works before initViews.
     */
    public String buildGuestMessage() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "InfoFragmentYanBao");
        msgObject.put("member_id", memberId);
        msgObject.put("SecurityID", stockCode);
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * The page address is built from stockCode rather than from the argument. The view settings,
     * clients and script interface are all attached to the webView found in initViews.
     */
    public WebView setupWebView(String url) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 此处设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();

        // Loads an empty HTML document first, so the view starts blank while the real page is
        // requested.
        webView.loadData("", "text/html", "UTF-8");
        // 文件下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Passes the download URL to whichever activity handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        WebChromeClient myWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(myWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished page load hides the placeholder layout that holds the no-data
                // background.
                reportLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on images, scripts and other subresources are ignored. Only a main-frame
                // failure swaps the WebView for the no-data image.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link inside this same WebView and reports it handled, so no
                // external browser opens.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("http://m.stockinfo.example/MobileF10?stock_code=" + stockCode);
        System.out.println("资料=" + "http://m.stockinfo.example/MobileF10?stock_code=" + stockCode);
        // Exposes this fragment's @JavascriptInterface methods, JumpPay and fetchHeight, to page
        // scripts under the name "wst".
        webView.addJavascriptInterface(this, "wst");//添加js监听 这样html就能调用客户端
        return webView;
    }

    /**
     * Scales the page-supplied height by screen density, for example 600 × 2.0 = 1200 px, and
     * stores it in contentHeight. After 50 ms it applies that height to the WebView and to the
     * activity's static detailFrameLayout.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(int jsHeight) {
        System.out.println("JumpPay_height=" + jsHeight);
        final int height = contentHeight = (int) (jsHeight * getResources().getDisplayMetrics().density);
        resizeTask = new Runnable() {
            @Override
            public void run() {
                // webView的高度
                if (webView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.height = height;
                    webView.setLayoutParams(layoutParams);
                }
                // 上层frameLayout的高度
                android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) DiagnosisStockDetailActivity2.detailFrameLayout.getLayoutParams();
                layoutParams.height = height;
                DiagnosisStockDetailActivity2.detailFrameLayout.setLayoutParams(layoutParams);
            }
        };
        if (handler != null) {
            handler.postDelayed(resizeTask, 50);
        }
    }

    /**
     * Resizes only the WebView and does not record the height. The float is truncated after
     * scaling, so 333.5 × 3.0 = 1000.5 becomes 1000 px.
     */
    @JavascriptInterface
    public void fetchHeight(float height) {
        int contentHeight = (int) (height * getResources().getDisplayMetrics().density);
        resizeTask = new Runnable() {
            @Override
            public void run() {
                // webView的高度
                if (webView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.height = contentHeight;
                    webView.setLayoutParams(layoutParams);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(resizeTask, 50);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews needs rootView, and setupWebView needs the webView and
        // reportLayout that initViews binds.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info4, container, false);
        initViews();
        Log.v("TAG", "info4 InfoFragment4");
        setupWebView("");
        // Makes the activity's shared frame visible whenever this fragment builds its view.
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returns early when the fragment is detached, the base context is missing, the binder is
        // not connected, or initViews has not run yet.
        if (!isAdded() || context == null || ApplicationClass.getInstance().mMyBinder == null || prefs == null) {
            return;
        }
        //其余的刷新数据操作
        if (!hidden) {
            try {
                // Sent on every show, using the member id currently stored in preferences.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMemberMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Restores the frame height recorded by JumpPay. It stays at zero until the page has
            // reported one.
            if (contentHeight != 0) {
                android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) DiagnosisStockDetailActivity2.detailFrameLayout.getLayoutParams();
                layoutParams.height = contentHeight;
                DiagnosisStockDetailActivity2.detailFrameLayout.setLayoutParams(layoutParams);
            }

        }
    }

}
