/*
 * Hosts a WebView note page and follows up on two kinds of payment, PAY and NB3000, by polling the
 * server. initData reads the launch extras, builds the page URL and registers this activity with
 * the page as the JS object wst. The page calls JumpPay, which opens a payment or web screen; for
 * the two loading actions it also records the order and starts queryOrderStatus. Each query posts
 * AES-encrypted JSON, and QueryOrderStatusCallback re-queries every 3 seconds through handler
 * until the server answers result "0", then notifies other screens through their static listeners.
 * The static openPopListener and finishListener are set in initData and cleared in onDestroy,
 * together with any queued retry.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.norlemex.illdvm.baijiacaifu.widget.TiYanPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NotePayActivity extends BaseActivityNoNight {


    public WebView webView;
    private ImageButton backButton;
    private String level;
    private int roomId;
    private String status;
    String isVideo;
    private TextView titleText;
    LinearLayout pushDetailLayout;
    private String videoId;


    /**
     * Built with the looper of the thread that constructs the activity, the main thread; message 1
     * is the only one handled, and it starts another order-status query, which is how the 3-second
     * retries in QueryOrderStatusCallback keep polling.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        // 子类必须重写此方法，接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                queryOrderStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //pay_ali_niubi	调用	支付宝牛币web页
        // pay_loading_niubi	调用	 loading页转跳网页 牛币
        //pay_ali	调用	支付宝支付web页
        //pay_loading	调用	loading页转跳网页
        //jump_web	调用	跳转网页
        super.onCreate(savedInstanceState);


    }

    /**
     * Order id and payment kind of the order being polled; JumpPay must set both before
     * queryOrderStatus, because buildQueryOrderStatusJson reads payType and a null one throws
     * inside the try of queryOrderStatus, ending polling with no retry.
     */
    private String orderId5;
    private String payType;


    /**
     * Static, so one value is shared by every instance; the callback calls it with the result
     * message and the data1 object after a PAY order succeeds.
     */
    public static OpenPopListener openPopListener = null;//定义监听器

    /**
     * Being an inner class, each instance keeps a reference to its NotePayActivity, which is why
     * onDestroy clears the static field.
     */
    public abstract class OpenPopListener {        //回调接口

        public abstract void onOpenPop(String message,JSONObject mJson);

    }


    @NotProguard
    @JavascriptInterface//JavascriptInterface为安卓新增对应JS的接口，必须添加
    public void JumpPay(String str, String str1, String str2) {

        System.out.println("fileUrl2=" + str + ";" +str1 + ";" + str2);
        Log.e("NotePayActivity","行数:111 str:"+str+" str1:"+str1+" str2:"+str2);



        if (str.equals("pay_ali")) {

            Intent mIntent = new Intent(context, SinglePayWXOrAliWebActivity.class);
            startActivity(mIntent.putExtra("URL", str1).putExtra("ORDER_ID", str2).putExtra("TYPE", "SINGLE").putExtra("FROM","笔记"));

        } else if (str.equals("pay_loading")) {
            Intent mIntent = new Intent(context, SinglePayWXOrAliWebActivity2.class);
            startActivity(mIntent.putExtra("URL", str1));
            orderId5= str2;
            payType = "PAY";
            // Starts the first query at once; every later one comes from a 3-second retry.
            queryOrderStatus();
        }else if (str.equals("pay_ali_niubi")) {
            Intent mIntent = new Intent(context, SinglePayWXOrAliWebActivity.class);
            startActivity(mIntent.putExtra("URL", str1).putExtra("ORDER_ID", str2).putExtra("TYPE", "NB3000"));
        } else if (str.equals("pay_loading_niubi")) {
            Intent mIntent = new Intent(context, SinglePayWXOrAliWebActivity2.class);
            startActivity(mIntent.putExtra("URL", str1));
            orderId5= str2;
            payType = "NB3000";
            queryOrderStatus();
        } else if (str.equals("jump_web")) {
            startActivity(new Intent(context, ServiceAgreeWebActivity.class).putExtra("WEB", str1).putExtra("TITLE", str2));
        }
    }


    @Override
    public void startActivityWithExtras(Class<?> targetClass, Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the note page every time the activity resumes, including on return from any
        // screen JumpPay opened.
        webView.reload();
    }



    @Override
    public void initViews() {
        setContentView(R.layout.activity_note_pay);

        context = this;
    }

    @Override
    public void initData() {

        // Expects the launch intent to carry extras; a missing room_id becomes 0, and missing
        // isVideo or videoId become "0".
        Bundle bundle1 = getIntent().getExtras();
        level = bundle1.getString("lv");
        roomId = bundle1.getInt("room_id");
        status = bundle1.getString("status");
        isVideo = bundle1.getString("isVideo", "0");
        videoId = bundle1.getString("videoId", "0");

        Log.v("TAG", "88==" + level + ";" + roomId + ";" + status + ";" + isVideo+";"+videoId);

        backButton = findViewById(R.id.title_left_btn);
        titleText = findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);

        pushDetailLayout = findViewById(R.id.push_detail_main);
        webView = (WebView) findViewById(R.id.wv);

        initWebView();


        // Opens TouristsOpenActivity when data1 has is_show "1", passing its account and password
        // fields, and otherwise shows a TiYanPopupWindow over pushDetailLayout with the message.
        openPopListener = new OpenPopListener() {//实现回调接口


            @Override
            public void onOpenPop(String message, JSONObject mJson) {
                if (mJson.optString("is_show").equals("1")){
                    startActivity(new Intent( context, TouristsOpenActivity.class)
                            .putExtra("ACCOUNT", mJson.optString("member_account"))
                            .putExtra("PWD", mJson.optString("member_pw"))
                            .putExtra("TITLE", message)
                            .putExtra("FROM", "biji").putExtra("TYPE", "支付"));
                }else {
                    new TiYanPopupWindow(context, pushDetailLayout, message, 1,"biji","支付");
                }
            }
        };


        // Closes this screen and then routes on isVideo: "1" closes NoteNotOpenActivity and asks
        // VideoFragment to reload; any other value closes NoteNotOpenActivity, calls
        // ChatRoomActivity's page-two and finish listeners, and opens a new ChatRoomActivity for
        // the same room.
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {

                NotePayActivity.this.finish();

                Log.e("TAG", "137==" + isVideo);
                if (!isVideo.equals("1")) {
                    if (NoteNotOpenActivity.finishListener != null) {

                        NoteNotOpenActivity.finishListener.onFinish();
                    }

                    if (ChatRoomActivity.goPageTwoListener != null) {
                        ChatRoomActivity.goPageTwoListener.onGoPageTwo();
                    }

                    if (ChatRoomActivity.finishListener != null) {
                        ChatRoomActivity.finishListener.onFinish();
                    }

                    Log.v("TAG", "99==" + getIntent().getIntExtra("room_id", 0));
                    Log.v("TAG", "99==" + getIntent().getStringExtra("yunxin_id"));
                    Log.v("TAG", "99==" + getIntent().getStringExtra("wyim_roomid"));
                    Log.v("TAG", "99==" + getIntent().getStringExtra("admin_name"));
                    Log.v("TAG", "99==" + getIntent().getStringExtra("room_name"));
                    Intent mIntent = new Intent(context, ChatRoomActivity.class);
                    Bundle dataBundle = new Bundle();
                    // isVideo "3" maps to jump type "3"; every other value reaching here, such as
                    // the default "0", maps to "2".
                    dataBundle.putString("jump_type_note", isVideo.equals("3") ? "3" : "2");
                    Log.e("TAG", "161==" + isVideo);

                    // room_id arrives as an int extra but is passed on as a string, so 15 becomes
                    // "15", or "0" when the extra is absent.
                    dataBundle.putString("room_id", "" + getIntent().getIntExtra("room_id", 0));
                    dataBundle.putString("yunxin_id", getIntent().getStringExtra("yunxin_id"));
                    dataBundle.putString("wyim_roomid", getIntent().getStringExtra("wyim_roomid"));
                    dataBundle.putString("admin_name", getIntent().getStringExtra("admin_name"));
                    dataBundle.putString("room_name", getIntent().getStringExtra("room_name"));
                    mIntent.putExtras(dataBundle);
                    context.startActivity(mIntent);


                } else {
                    Log.v("TAG", "跳转到VideoListActivity了");
                    //完成视频直播跳转 跳转到VideoListActivity
                    NotePayActivity.this.finish();


                    if (NoteNotOpenActivity.finishListener != null) {

                        NoteNotOpenActivity.finishListener.onFinish();
                    }
                    if (VideoFragment.refreshIsLoadDataListener != null) {//刷新视频列表
                        VideoFragment.refreshIsLoadDataListener.onNeedReload();
                    }



                }
            }
        };
    }

    /**
     * Allows mixed content, applies PayWapLink's shared settings, queues the page load and exposes
     * this activity to the page as wst. The load is posted, so it runs after this method returns,
     * with wst already registered.
     */
    @SuppressLint("AddJavascriptInterface")
    public WebView initWebView() {
        //在5.0以上 使用了https和http混合模式，导致https中嵌套的http内容被拦截
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        PayWapLink.allWebview(webView, context);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The URL appends path segments to NOTE_WEB: level "2", room 15 and no stored
                // member id give lv/2/room_id/15/member_id/0/app_version/ followed by the app
                // version and a slash.
                webView.loadUrl(PayWapLink.NOTE_WEB + "lv/" + level + "/room_id/" + roomId + "/member_id/" + preferences.getString("member_id", "0") + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()) + "/");


                Log.e("TAG","NOTE_WEB="+PayWapLink.NOTE_WEB + "lv/" + level + "/room_id/" + roomId + "/member_id/" + preferences.getString("member_id", "0") + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()) + "/");
            }
        });

        // 向网页注册 JS 接口对象 wst
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }


    @Override
    protected void onDestroy() {
        // Clears both static listeners so they stop referring to this activity and drops any
        // queued retry; a request already in flight can still reach the callback, whose
        // isDestroyed checks keep it from scheduling another.
        super.onDestroy();
        openPopListener = null;
        finishListener = null;
        handler.removeMessages(1);
    }

    @Override
    public void initListeners() {
        // Closing by the title button asks the video list to reload, the same as the hardware back
        // key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotePayActivity.this.finish();
                if (VideoFragment.refreshIsLoadDataListener != null) {//刷新视频列表

                    VideoFragment.refreshIsLoadDataListener.onNeedReload();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("TAG", "硬件返回=onKeyDown=" + webView.canGoBack());
        // Back always closes the screen rather than stepping back through the WebView history, and
        // returns true so the key is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v("TAG", "硬件返回=onKeyDown");

                finish();

                if (VideoFragment.refreshIsLoadDataListener != null) {//刷新视频列表

                    VideoFragment.refreshIsLoadDataListener.onNeedReload();
                }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static like openPopListener and cleared in onDestroy; its onFinish is set in initData.
     */
    public static FinishListener finishListener = null;//定义监听器

    public abstract class FinishListener {        //回调接口

        public abstract void onFinish();

    }

    private String resultMessage;

    /**
     * Builds the plain JSON query: action QueryOrderStatus for PAY and QueryNBOrderStatus
     * otherwise, with the member id (default "0"), app version and order id. If the launch intent
     * has a GOODS_TYPE extra, an empty goods_type field is added.
     */
    private String  buildQueryOrderStatusJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        if (payType.equals("PAY")) {
            msgObject.put("action", "QueryOrderStatus");
        } else {
            msgObject.put("action", "QueryNBOrderStatus");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("order_id", orderId5);
        if (getIntent().getStringExtra("GOODS_TYPE")!=null){
            msgObject.put("goods_type","");
        }
        Log.e("TAG", "msgObject=" + msgObject.toString()+";"+getIntent().getStringExtra("GOODS_TYPE"));
        return msgObject.toString();
    }



    private void queryOrderStatus() {
        try {
            String  msg=buildQueryOrderStatusJson();
            // The body is one form field, para, holding the AES-encrypted JSON, with key and IV
            // taken from string resources; an exception thrown while building or sending here is
            // only printed and schedules no retry.
            String s = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msg);
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(s)
                    .build()
                    .execute(new QueryOrderStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each response ends one polling step: a network error, a result other than "0", or a decrypt
     * or parse failure schedules message 1 after 3 seconds unless the activity is destroyed, while
     * result "0" stops polling.
     */
    private class QueryOrderStatusCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Decrypted with the same key and IV as the request; a missing result field throws
                // and so counts as a retry.
                String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jObject = new JSONObject(res);
                Log.v("TAG", "微信支付=" + jObject.toString());
                if ("0".equals(jObject.getString("result"))) {
                    if (payType.equals("PAY")) {
                        JSONObject mJson=  jObject.optJSONObject("data1");

                        Log.v("TAG", "msg="+jObject.optString("msg"));
                        // data "1" gives the renewal message and any other non-empty value the
                        // subscription message; empty data leaves resultMessage as an earlier
                        // response set it, null the first time.
                        if (!jObject.optString("data").equals("")) {
                            if (jObject.optString("data").equals("1")) {//续费成功
                                resultMessage = "续费成功";
                            } else {//购买成功
                                resultMessage = "订阅成功";
                            }
                        }

                        // Each listener runs in its own try, so a failure in one still lets the
                        // later ones and the popup run.
                        try {
                            if (ChatRoomActivity.noteLevelListener != null) {
                                System.out.println("ChatRoomActivity.noteLevelListener1");
                                ChatRoomActivity.noteLevelListener.onNoteLevelChanged();//笔记晋级回调
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (ChatRoomFragment.noteLevelListener != null) {
                                System.out.println("ChatRoomActivity.noteLevelListener2");
                                ChatRoomFragment.noteLevelListener.onNoteLevelUp();//笔记晋级回调
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (NoteNotOpenActivity.noteCallBack != null) {
                                System.out.println("ChatRoomActivity.noteLevelListener3");
                                NoteNotOpenActivity.noteCallBack.onReset();//笔记晋级回调
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (LiveFragmentActivity.initListener != null) {
                                System.out.println("ChatRoomActivity.noteLevelListener4");
                                LiveFragmentActivity.initListener.reload();//刷新笔记晋级回调
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (BoutiqueNotesListActivity.callBackData != null) {
                                System.out.println("ChatRoomActivity.noteLevelListener5");
                                BoutiqueNotesListActivity.callBackData.reloadNotes();//刷新笔记晋级回调
                            }
                        } catch (Exception e) {

                        }


                        if (openPopListener != null) {
                            // data1 may be missing, so an empty object is passed; its is_show then
                            // reads as empty and the popup window branch is taken.
                            openPopListener.onOpenPop(resultMessage,mJson != null ? mJson : new JSONObject());
                        }
                        requestAuthority();
                    } else {
                        // NB3000 orders only show a success toast.
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
                    }
                    // Clears any retry queued in the meantime, so polling ends here.
                    handler.removeMessages(1);
                } else {
                    if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
            }

        }
    }
}
