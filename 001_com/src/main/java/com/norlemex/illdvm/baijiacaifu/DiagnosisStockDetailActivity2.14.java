package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.model.IndexListModel;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

// Stock detail screen. The top quote panel: it receives the stock snapshot over HTTP,
// refreshes the price and count fields, saves the result to the local database,
// and opens the socket subscription for the stock.
// Members used here that are declared elsewhere in this class:
//   private String getStockType(String code)
//   private Handler textHandler
//   private Handler priceHandler
//   private Handler changeHandler
//   Handler socketHandler
//   public class SuperPopupWindow extends PopupWindow
public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    String kaitongMessage;
    private String currentRequestTag;
    private MyScrollView scrollView;
    TextView countLabel,flatCountLabel,downCountLabel;
    public MyLoading loadingDialog;
    ImageView arrowImage;
    TextView listView,openPriceView,highPriceView,lowPriceView,turnoverRateView,volumeView,amountView;
    TextView statValue1,flatCountText,downCountText;
    private SuperPopupWindow superPopup;

    TextView cb0Text,cb2Text;
    ArrayList<Fragment> fragments;
    public Gson gson;
    private Type listType,lineListType; //使用Gson简化json数据解析
    List<IndexListModel> indexList;
    /**
     * When true, the statistics row shows market breadth counts instead of single-stock values.
     */
    boolean isDp=false;//沪深两市

    ImageButton refreshButton,backButton2;
    private RelativeLayout topLayout2;

    DaoSession daoSession;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    long requestStartTime,elapsedTime;

    private OSPopWindowListAdapter popListAdapter;
    private List<ZhenGuModel> zhenGuList;

    /**
     * A callback for the top snapshot request. Result "0" updates the views, fragments and local
     * row, "2" shows the server message, and "5" logs out.
     */
    public class MyStringCallbackTop extends StringCallback {
        @Override
        @TargetApi(16)
        public void onResponse(String response, int id) {
            try{
                // The time is in milliseconds since requestStartTime. It is shown only when pref
                // "cb_0" is "1" (the default) and the keytime resource is "1". Any failure here is
                // swallowed so that parsing still runs.
                elapsedTime = (System.currentTimeMillis() - requestStartTime) ;
                if("1".equals(prefs.getString("cb_0","1"))){
                    try{
                        if("1".equals(getResources().getString(R.string.keytime))){
                            cb0Text.setText("头部耗时："+elapsedTime);
                        }
                    }catch (Exception e){}
                }
                System.out.println("头部耗时："+elapsedTime);
            }catch (Exception e){}

            try{
                System.out.println("detail_top="+response);
                JSONObject jsonObject=new JSONObject(response);
                String result = jsonObject.getString("result");
                if("0".equals(result)){
                    JSONObject fiveObject = new JSONObject(jsonObject.getString("data"));
                    // Index 0 must be the minute-chart fragment and every other index a K-line
                    // fragment. A fragment of the wrong class throws ClassCastException, which the
                    // outer catch swallows, skipping every later step of the update. Null slots
                    // are skipped.
                    for(int i=0;i<fragments.size();i++){
                        Fragment f = fragments.get(i);
                        if(null!=f){
                            if(0==i){
                                if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                                    // Stock types "3" and "4" use the KeChuang minute fragment,
                                    // and all others use IndexActivityVertical2. The snapshot is
                                    // pushed only after both static loaded flags are set, and a
                                    // snapshot that arrives earlier is not passed on.
                                    if(IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded){
                                        ((IndexActivityVertical_KeChuang) f).setStockInfo(securityId,0,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",null,getStockType(securityId));
                                    }
                                }else{
                                    if(IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded){
                                        ((IndexActivityVertical2) f).setStockData(securityId,0,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",null,getStockType(securityId));
                                    }
                                }
                            }
                            if (0 != i) {
                                ((StockDetailKLineFragment2) f).setStockParams(securityId,1,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",getStockType(securityId));
                            }
                        }
                    }
                    // lastTradePrice starts at "0", so the first price that is not "0" always
                    // notifies textHandler.
                    if(!lastTradePrice.equals(fiveObject.getString("TradePrice"))){
                        // what is -1 and the target is null here, and sendMessage supplies
                        // textHandler as the target.
                        Message msg=Message.obtain(null, -1);
                        Bundle b = new Bundle();
                        b.putString("str",fiveObject.getString("TradePrice"));
                        msg.setData(b);
                        textHandler.sendMessage(msg);
                    }

                    stockColor=fiveObject.getString("color");
                    // color "0" is up (red), "1" is down (green), "2" is flat (theme colors). Any
                    // other value leaves every color unchanged and sends no price or change
                    // messages, though stockColor still stores it.
                    if("0".equals(fiveObject.getString("color"))){//涨
                        topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                        headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));
                        latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                        titleBottomText.setTextColor(Color.parseColor("#ea4444"));
                        listView.setTextColor(Color.parseColor("#ea4444"));
                        // The server value is sent twice: raw under "str2" and as display text
                        // under "str3" with a sign added here. Color "0" with UpDown "0.12" shows
                        // "+0.12", and the same value with color "1" shows "-0.12". A message goes
                        // out only when the value differs from lastUpDown.
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            System.out.println("+++++++++");
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3","+"+fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            b.putString("str3","+"+fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }else if("1".equals(fiveObject.getString("color"))){//跌
                        topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                        headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));
                        latestPriceText.setTextColor(Color.parseColor("#10b872"));
                        titleBottomText.setTextColor(Color.parseColor("#10b872"));
                        listView.setTextColor(Color.parseColor("#10b872"));
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3","-"+fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            b.putString("str3","-"+fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }else if("2".equals(fiveObject.getString("color"))){//平
                        topLayout2.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                        headerLayout3.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                        latestPriceText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        titleBottomText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        listView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3",fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            // A flat "--" percentage is shown bare, and any other flat value gets
                            // "%", e.g. "0.00" shows as "0.00%".
                            b.putString("str3","--".equals(fiveObject.getString("UpDownPer"))?"--":fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }

                    /**
                     *  data1="1" 停牌
                     */
                    String stop = jsonObject.getString("data1");
                    // data1 "1" marks a suspended stock. The change line and list are hidden and
                    // the status text is shown, and any other value restores them. The value is
                    // stored on the row as stop.
                    if("1".equals(stop)){
                        titleBottomText.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("停牌");
                    }else{
                        titleBottomText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.GONE);
                        statusText.setText("");
                    }
                    System.out.println("最高online"+fiveObject.getString("HQZGCJ"));
                    System.out.println("最低online"+fiveObject.getString("HQZDCJ"));
                    openPriceView.setText(fiveObject.getString("HQJRKP"));
                    highPriceView.setText(fiveObject.getString("HQZGCJ"));
                    lowPriceView.setText(fiveObject.getString("HQZDCJ"));
                    turnoverRateView.setText(fiveObject.getString("HQHSL"));
                    volumeView.setText(fiveObject.getString("HQCJSL"));
                    amountView.setText(fiveObject.getString("HQCJJE"));
                    // Open, high and low each carry their own color key with the same "0", "1" and
                    // "2" scheme. An unknown value keeps the previous color.
                    if("0".equals(fiveObject.getString("HQJRKP_color"))){//涨
                        openPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQJRKP_color"))){//跌
                        openPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQJRKP_color"))){//平
                        openPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    if("0".equals(fiveObject.getString("HQZGCJ_color"))){//涨
                        highPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQZGCJ_color"))){//跌
                        highPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQZGCJ_color"))){//平
                        highPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    if("0".equals(fiveObject.getString("HQZDCJ_color"))){//涨
                        lowPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQZDCJ_color"))){//跌
                        lowPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQZDCJ_color"))){//平
                        lowPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    // The whole-market view (isDp) shows advancing, flat and declining counts. A
                    // single stock shows total value, float value and amplitude in the same three
                    // slots, and the labels are rewritten to match on every response.
                    if(isDp){
                        countLabel.setText("上涨家数");
                        upNum=fiveObject.getString("UpNum");
                        statValue1.setText(fiveObject.getString("UpNum"));
                        statValue1.setTextColor(Color.parseColor("#ea4444"));
                        flatCountLabel.setText("平盘家数");
                        drawNum=fiveObject.getString("DrawNum");
                        flatCountText.setText(fiveObject.getString("DrawNum"));
                        flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        downCountLabel.setText("下跌家数");
                        downCountValue=fiveObject.getString("DownNum");
                        downCountText.setText(fiveObject.getString("DownNum"));
                        downCountText.setTextColor(Color.parseColor("#10b872"));
                    }else{
                        countLabel.setText("总值");
                        totalValue=fiveObject.getString("HQZSZ");
                        statValue1.setText(fiveObject.getString("HQZSZ"));
                        statValue1.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        flatCountLabel.setText("流值");
                        floatShares=fiveObject.getString("HQLTSZ");
                        flatCountText.setText(fiveObject.getString("HQLTSZ"));
                        flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        downCountLabel.setText("振幅");
                        amplitude=fiveObject.getString("HQZF");
                        downCountText.setText(fiveObject.getString("HQZF"));
                        downCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    //sqlite
                    StockDetail appEntity = daoSession.getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().unique();
                    if(null != appEntity){
                        if(isDp){
                            appEntity.setUpNum(fiveObject.getString("UpNum"));
                            appEntity.setDrawNum(fiveObject.getString("DrawNum"));
                            appEntity.setDownNum(fiveObject.getString("DownNum"));
                        }else{
                            appEntity.setHQZSZ(fiveObject.getString("HQZSZ"));
                            appEntity.setHQLTSZ(fiveObject.getString("HQLTSZ"));
                            appEntity.setHQZF(fiveObject.getString("HQZF"));
                        }
                        appEntity.setTradePrice(fiveObject.getString("TradePrice"));
                        appEntity.setUpDown(fiveObject.getString("UpDown"));
                        appEntity.setUpDownPer(fiveObject.getString("UpDownPer"));
                        appEntity.setColor(fiveObject.getString("color"));
                        appEntity.setStop(stop);
                        appEntity.setHQZGCJ(fiveObject.getString("HQZGCJ"));
                        appEntity.setHQJRKP(fiveObject.getString("HQJRKP"));
                        appEntity.setHQZDCJ(fiveObject.getString("HQZDCJ"));
                        appEntity.setHQZRSP(fiveObject.getString("HQZRSP"));
                        appEntity.setHQHSL(fiveObject.getString("HQHSL"));
                        appEntity.setHQCJSL(fiveObject.getString("HQCJSL"));
                        appEntity.setHQCJJE(fiveObject.getString("HQCJJE"));
                        appEntity.setHQJRKP_color(fiveObject.getString("HQJRKP_color"));
                        appEntity.setHQZDCJ_color(fiveObject.getString("HQZDCJ_color"));
                        appEntity.setHQZGCJ_color(fiveObject.getString("HQZGCJ_color"));
                        System.out.println("stockDetail_temp_top_update"+appEntity.getHQZTJ());
                        daoSession.getStockDetailDao().update(appEntity);
                    }else{
                        System.out.println("stockDetail_temp_top_insert");
                        appEntity=new StockDetail();
                        appEntity.setSecurityID(securityId);
                        if(isDp){
                            appEntity.setUpNum(fiveObject.getString("UpNum"));
                            appEntity.setDrawNum(fiveObject.getString("DrawNum"));
                            appEntity.setDownNum(fiveObject.getString("DownNum"));
                        }else{
                            appEntity.setHQZSZ(fiveObject.getString("HQZSZ"));
                            appEntity.setHQLTSZ(fiveObject.getString("HQLTSZ"));
                            appEntity.setHQZF(fiveObject.getString("HQZF"));
                        }
                        appEntity.setTradePrice(fiveObject.getString("TradePrice"));
                        appEntity.setUpDown(fiveObject.getString("UpDown"));
                        appEntity.setUpDownPer(fiveObject.getString("UpDownPer"));
                        appEntity.setColor(fiveObject.getString("color"));
                        appEntity.setStop(stop);
                        appEntity.setHQZGCJ(fiveObject.getString("HQZGCJ"));
                        appEntity.setHQJRKP(fiveObject.getString("HQJRKP"));
                        appEntity.setHQZDCJ(fiveObject.getString("HQZDCJ"));
                        appEntity.setHQZRSP(fiveObject.getString("HQZRSP"));
                        appEntity.setHQHSL(fiveObject.getString("HQHSL"));
                        appEntity.setHQCJSL(fiveObject.getString("HQCJSL"));
                        appEntity.setHQCJJE(fiveObject.getString("HQCJJE"));
                        appEntity.setHQJRKP_color(fiveObject.getString("HQJRKP_color"));
                        appEntity.setHQZDCJ_color(fiveObject.getString("HQZDCJ_color"));
                        appEntity.setHQZGCJ_color(fiveObject.getString("HQZGCJ_color"));
                        daoSession.getStockDetailDao().insert(appEntity);
                    }
                    // The loading dialog is dismissed only on result "0" and result "2", and never
                    // on result "5" or after an exception.
                    loadingDialog.dismiss();
                    // The KaitongPopupWindow is shown at most once per time isFirstLoad is set,
                    // because the flag is cleared right after.
                    if(isFirstLoad){
                        new KaitongPopupWindow(context,topLayout2,kaitongMessage);
                        isFirstLoad=false;
                    }
                    if (animation != null && refreshButton!=null) {
                        refreshButton.clearAnimation();
                    }
                    // data2, data3 and index_list are read with getString, which throws when a key
                    // is absent. The pager buttons, pool title and indexBar are then left as they
                    // were.
                    String remind_num = jsonObject.getString("data2");
                    Log.v("TAG","remind_num="+remind_num);
                    if(remind_num.equals("0")){

                    }

                    System.out.println("detail_top_data3=" + jsonObject.getString("data3"));
                    JSONObject jsonObject3=new JSONObject(jsonObject.getString("data3"));
                    // The old list object is emptied before being replaced, so anything still
                    // holding that list sees it empty.
                    if(indexList != null){
                        indexList.clear();
                    }

                    indexList = gson.fromJson(jsonObject3.getString("index_list"), listType);

                    // With more than one entry, the previous and next buttons are shown and
                    // headerLayout2 is disabled. With one or zero entries the buttons are hidden
                    // and the header is enabled.
                    if(indexList.size() > 1){
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        headerLayout2.setEnabled(false);
                    }else{
                        prevButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        headerLayout2.setEnabled(true);
                    }

                    if(hasListParam){
                        stockPoolText.setVisibility(View.VISIBLE);
                        stockPoolText.setText(jsonObject3.getString("title"));
                    }else{
                        stockPoolText.setVisibility(View.GONE);
                    }

                    indexBar = jsonObject3.getString("index_bar");

                }else if ("2".equals(result)) {
                    loadingDialog.dismiss();
                    // result "2" shows the server's msg text as a failure toast, and none of the
                    // views are updated.
                    MyToast.showToast(context,R.mipmap.ico_topup_failure,jsonObject.getString("msg"),0);
                } else if ("5".equals(result)) {
                    // Each preference is committed synchronously before the login screen starts
                    // and the app exits. This way the next screen already reads member_id "0" and
                    // isLogin 0.
                    prefsEditor.putString("member_id","0").commit();
                    prefsEditor.putString("member_img","").commit();
                    prefsEditor.putString("member_nick","").commit();
                    prefsEditor.putString("member_account","").commit();
                    prefsEditor.putString("greeting_word","").commit();
                    prefsEditor.putInt("isLogin",0).commit();
                    Intent intent=new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop","0");
                    startActivity(intent);
                    // exit() runs after startActivity, so the login activity is launched before
                    // the app's activities are closed.
                    ApplicationClass.getInstance().exit();

                }
            }catch (Exception e){
                e.printStackTrace();
            }finally{
                // 订阅该股票的实时推送
                if("1".equals(prefs.getString("cb_8","1"))){
                    try {
                        // The subscription frame is a JSON array of the event name and a list of
                        // one code. For securityId "600000" it reads
                        // ["joinGroupDetail",["600000"]].
                        pageTag="[\"joinGroupDetail\",[\""+securityId+"\"]]";
                        URI uri = new URI(getResources().getString(R.string.socket_new_url2));
                        System.out.println("webSocket_request="+pageTag);
                        // A connection is opened only while webSocketWorker is null, so later
                        // responses reuse the existing worker and never resend the subscription.
                        // If the first connect fails, the worker stays non-null and this block
                        // does not retry.
                        if (webSocketWorker == null) {
                            webSocketWorker = new WebSocketWorker(uri);
                            try {
                                // connectBlocking holds the thread running this callback until the
                                // handshake succeeds or fails. The subscription is sent only when
                                // the socket ended up OPEN.
                                webSocketWorker.connectBlocking();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (webSocketWorker.getReadyState().equals(ReadyState.OPEN)) {
                                webSocketWorker.send(pageTag);
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * These are static, so every instance of this activity shares one current stock, and opening
     * another stock overwrites them.
     */
    static String securityId,stockName,stockColor;
    /**
     * All of these start at "0", so the first response that differs triggers the handler messages.
     */
    String lastTradePrice="0",lastUpDown="0",lastUpDownPer="0",lastAmount="0";
    Context context;
    JSONObject jsonData;
    boolean isLoading=false,isFirstLoad=false,hasListParam;
    int lastDownX=0;
    ImageButton prevButton,nextButton;
    Animation animation;
    String upNum,drawNum,downCountValue,totalValue,floatShares,amplitude,pageTag;
    /**
     * This stays "0" until a response with data3 replaces it.
     */
    String indexBar="0";
    WebSocketWorker webSocketWorker=null;
    /**
     * A socket client for the detail subscription. Callbacks arrive on the socket library's own
     * thread, so nothing here touches views directly.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onError(Exception arg0) {
            System.out.println("WebSocketTopWorker_onError");
            // A flag of 1 is recorded on error and is never reset in this class.
            prefsEditor.putInt("tag_ws_error",1).commit();
        }

        @Override
        public void onClose(int arg0, String arg1, boolean arg2) {
            System.out.println("WebSocketTopWorker_close");
            // A flag of 1 is recorded on close and is never reset in this class.
            prefsEditor.putInt("tag_ws_close",1).commit();
        }

        @Override
        public void onMessage(String json_string) {
            Log.v("TAG","走总socket");
            // The raw frame is passed unparsed to socketHandler under "info", so parsing and view
            // updates happen on that handler's looper.
            Bundle bundle1 = new Bundle();
            bundle1.putString("info", json_string);
            Message msg1 = new Message();
            msg1.setData(bundle1);
            socketHandler.sendMessage(msg1);
        }

        @Override
        public void onOpen(ServerHandshake arg0) {
            System.out.println("WebSocketTopWorker_onOpen");
        }
    }

    NoSpaceTextView latestPriceText;
    TextView statusText,topTitleText,titleBottomText;
    TextView stockPoolText;
    RelativeLayout headerLayout2,bottomLayout4,headerLayout3;
    LinearLayout bottomLayout3;
}
