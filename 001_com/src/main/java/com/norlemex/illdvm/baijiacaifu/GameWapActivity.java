/*
 * Hosts a browser game in a WebView and lets the page drive native screens through a JavaScript
 * bridge. loadGameUrl sets up the WebView, loads the game URL with the member id and registers
 * this activity under the name "wst". The page can then call the @JavascriptInterface methods to
 * open live rooms, chat rooms, PDFs or payment, store share data, reload, or send the app to the
 * background. The jump methods fill the inherited bundle and pass it to startActivityWithExtras. A
 * handler message with what -1 draws the whole page into a bitmap, saves it as a PNG and opens
 * ScreenShotActivity with its path.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class GameWapActivity extends BaseActivityNoNight {
    RelativeLayout reloadLayout;
    ImageView reloadImage;

    private LinearLayout mainLayout;

    public WebView webView;

    private boolean isLoaded;

    private long lastClickTime = 0;

    String shareTitle, shareImageUrl, shareContent;

    /**
     * Handles the encrypted reply to a share request.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        /**
         * Must be assigned before a response arrives, because onResponse reads resources and
         * context through it.
         */
        GameWapActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("response=" + response);
                // The body is AES-decrypted with the key and iv string resources before it is
                // parsed as JSON. Any failure here, in decryption, parsing or a missing "result",
                // is printed and swallowed, so no toast is shown.
                String decrypted = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
                System.out.println("str=" + decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                // A result of "0" shows a fixed success message and "2" shows the server's own
                // "msg". Any other value shows nothing.
                if ("0".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
                } else if ("2".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jsonObject.getString("msg"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + e);
            }
        }
    }

    private Bitmap captureWebView(WebView childViewParent) {
        Picture snapShot = childViewParent.capturePicture();
        // The bitmap covers the whole recorded page, not just the visible part. At 4 bytes per
        // ARGB_8888 pixel, a 1080×3000 page takes 12,960,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    public void startActivityWithExtras(Class<?> toClass, Bundle extras) {
        Intent intent = new Intent(context, toClass);
        // A null extras bundle starts the activity with a plain intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpBack() {
        // Sends the whole task to the background instead of finishing this activity, so the game
        // page stays loaded.
        this.moveTaskToBack(true);
    }

    @JavascriptInterface
    @NotProguard
    public void GlobalJump(final String type, final String fileUrl) {
        if ("JumpLiveUrl".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                // "JumpLiveUrl" needs six fields: room name, admin name, room id, yunxin id, wyim
                // room id, stream. For "R,A,12,y1,w1,s" the bundle gets room_id "12", STREAM "s"
                // and wyim_roomid "y1".
                String urls[] = fileUrl.split(",");
                String room_name = urls[0];
                String admin_name = urls[1];
                String room_id = urls[2];
                String yunxin_id = urls[3];
                String wyim_roomid = urls[4];
                String STREAM = urls[5];
                // The inherited bundle is written into and not cleared here, so keys set by an
                // earlier jump in this class can still be present.
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", yunxin_id);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                // "JumpLive" needs five fields. With "R,A,12,y1,w1", wyim_roomid gets "y1",
                // yunxin_id gets "w1" and admin_name gets "A".
                String urls[] = fileUrl.split(",");
                String room_name = urls[0];
                String admin_name = urls[1];
                String room_id = urls[2];
                String yunxin_id = urls[3];
                String wyim_roomid = urls[4];
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", yunxin_id);
                bundle.putString("admin_name", admin_name);
                bundle.putString("yunxin_id", wyim_roomid);
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String name, final String wyim_roomid, final String moneySign) {
        // Passes the three page arguments on unchanged.
        dispatchJump(name, wyim_roomid, moneySign);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpShare(final String title, final String content) {
    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl, String fileName) {
        System.out.println("fileUrl=" + fileUrl);
        System.out.println("fileName=" + fileName);
        // Opens PDFActivity with the document URL and display name that the page supplied.
        bundle.putString("pdf_file", fileUrl);
        bundle.putString("pdf_file_name", fileName);
        startActivityWithExtras(PDFActivity.class, bundle);
    }

    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String fileUrl) {
        // Runs on the UI thread so the share fields are written from the same thread as other
        // activity work.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + fileUrl);
                // Expects at least three comma-separated parts, in this order: title, image URL,
                // text. An empty string leaves the earlier share values in place.
                if (!"".equals(fileUrl)) {
                    String shares[] = fileUrl.split(",");
                    shareTitle = shares[0];
                    shareImageUrl = shares[1];
                    shareContent = shares[2];
                }
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload");
                // Reloads the URL saved under "target_url". If none is saved, the default is an
                // empty string.
                webView.loadUrl(preferences.getString("target_url", ""));
            }
        });
    }

    @Override
    public void initData() {
        context = this;
        // Relies on initViews having already set the layout. Otherwise findViewById finds nothing
        // and these fields stay null.
        webView = (WebView) findViewById(R.id.wv);
        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        reloadImage = (ImageView) findViewById(R.id.iv_1);
        reloadLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        // Starts disabled, so taps on the layout do not reach its click listener until something
        // enables it.
        reloadLayout.setEnabled(false);
    }

    @Override
    public void initViews() {
        // Must run before any WebView is created, so that capturePicture records the whole
        // document and not only the visible area.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_game_wap);
    }

    @Override
    public void initListeners() {
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reload targets retry the same way. With a network, the WebView is shown,
                // the reload image is hidden and the game reloads. Without one, only a toast
                // appears.
                boolean isOk = NetworkAvailable.isNetworkAvailable(context);
                if (isOk) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadGame();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOk = NetworkAvailable.isNetworkAvailable(context);
                if (isOk) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadGame();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler screenshotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("str");
            // Only what == -1 triggers a capture. Other messages are ignored.
            if (msg.what == -1) {
                try {
                    // Switches the WebView to software rendering, then waits one second before
                    // drawing it into a bitmap.
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the capture still happens if the wait is interrupted.
                    saveScreenshotAndOpen();
                }
            }
        }
    };

    void saveScreenshotAndOpen() {
        Bitmap bitmap = captureWebView(webView);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        String path = null;
        try {
            String filePath = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";

            // The PNG always goes to the same name inside the app's private data directory,
            // replacing the previous screenshot.
            path = filePath + File.separator + "screenshot.png";
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        bundle.putString("click", "1");
        bundle.putString("path", path);
        bundle.putString("orientation", "landscape");
        Intent intent = new Intent(context, ScreenShotActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0 for both animations opens the screenshot screen without a transition.
        overridePendingTransition(0, 0);
    }

    public void loadGame() {
        loadGameUrl("");
    }

    public WebView loadGameUrl(String fileUrl) {
        // For a member_id of "42", the URL becomes ".../Game/?userid=42". With no stored id it
        // uses "0".
        String url = "http://game.example/Game/";
        url += "?userid=" + preferences.getString("member_id", "0");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setDrawingCacheEnabled(true);
        // Clearing the cache (including disk files) and history on every load, then blanking the
        // view with empty data, keeps each load from showing the previous page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        webView.loadData("", "text/html", "UTF-8");
        System.out.println(url);
        Map<String, String> extraHeaders = new HashMap<>();
        // The request sends the inherited linkHead value as its Referer header.
        extraHeaders.put("Referer", linkHead);
        webView.loadUrl(url, extraHeaders);
        // Exposes this activity to page scripts as window.wst. Only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the game page's own history and only then falls back to the
        // default behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoaded = false;
        // loadGame uses webView, so webView must already have been assigned by initData at this
        // point.
        loadGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The app goes back in web history if it can, and otherwise moves
        // the task to the background instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            this.moveTaskToBack(true);
            return true;
        }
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
}
