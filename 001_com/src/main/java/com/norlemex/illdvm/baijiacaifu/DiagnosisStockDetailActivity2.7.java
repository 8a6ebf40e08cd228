package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import java.lang.reflect.Type;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity showing a stock's header quotes and a popup list of related items. It also acts as the
 * scroll, texture and dialog listener.
 */
public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener{
    Context context;

    ImageButton prevButton;
    ImageButton nextButton;
    private RelativeLayout topLayout2;
    RelativeLayout popupTriggerLayout,headerLayout3;
    private ListView popupListView;
    Long zixuanId;
    private Type lineListType;
    public Gson gson;
    private OSPopWindowListAdapter popupAdapter;
    private PopupWindow popupWindow;
    private List<ZhenGuModel> zhenGuList;
    ImageView logoView;

    TextView changeText,statValue1,flatCountText,downCountText,openPriceView,highPriceView,
            lowPriceView,turnoverRateView,volumeView,amountView,changeLabel,statusText,
            countLabel,flatCountLabel,downCountLabel;
    TextView titleText;
    NoSpaceTextView latestPriceText;
    boolean hasListParam;
    String pageTag;
    DaoSession daoSession;
    public SharedPreferences.Editor prefsEditor;
    String upNum,drawNum,totalValue,floatShares,amplitude;
    public static String onlineMode = "online";
    int lastIndex = 0;
    boolean isDp = false;
    boolean isFirstLoad = false;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    static String securityId;
    WebSocketWorker websocketWorker = null;
    int lastDownX = 0;
    int lastDownY = 0;
    private int detailTimeMillis;
    private boolean isNetworkAvailable = false;
    private MediaPlayer mediaPlayer;
    public String cachedData = "";

    public void updatePopList(String list_local){
        // Any failure here, such as malformed JSON, a missing "result" key or a null "data" list,
        // is caught below, so the remaining UI updates and the stock request at the end are
        // skipped.
        try{
        System.out.println("popListItemCount_local="+list_local);
        JSONObject json = new JSONObject(list_local);

        if("0".equals(json.getString("result"))){
            if(popupAdapter!=null){
                popupAdapter = null;
            }
            if(zhenGuList!=null) {
                zhenGuList.clear();
            }

            // Clearing the old list first also empties it for any adapter that still holds it.
            zhenGuList = gson.fromJson(json.getString("data"), lineListType);

            // This field holds the item count here.
            detailTimeMillis = zhenGuList.size();
            System.out.println("popListItemCount_local="+detailTimeMillis);
            if(detailTimeMillis>1){

                if(hasListParam){
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    popupTriggerLayout.setEnabled(false);
                }else{
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    popupTriggerLayout.setEnabled(true);
                }
                // Popup height grows with the item count, capped above five items
                if(detailTimeMillis>5){
                    // Each extra item adds 50dp (2 gives 113, 3 gives 163, 5 gives 263), so six or
                    // more items all share 313dp.
                    popupWindow.setHeight(DensityUtil.dip2px(context,313.0f));
                    // Every count of two or more re-enables the trigger here, overriding the
                    // disable applied above when hasListParam is set.
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==5){
                    popupWindow.setHeight(DensityUtil.dip2px(context,263.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==4){
                    popupWindow.setHeight(DensityUtil.dip2px(context,213.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==3){
                    popupWindow.setHeight(DensityUtil.dip2px(context,163.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==2){
                    popupWindow.setHeight(DensityUtil.dip2px(context,113.0f));
                    popupTriggerLayout.setEnabled(true);
                }else{
                    popupTriggerLayout.setEnabled(false);
                }

                popupAdapter = new OSPopWindowListAdapter(context,zhenGuList);
                popupListView.setAdapter(popupAdapter);

                // lastDownX is used as the item position and lastDownY as its pixel offset from
                // the top, restoring the earlier scroll spot.
                popupListView.setSelectionFromTop(lastDownX,lastDownY);

            }else{
                if(hasListParam){
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }else{
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }
                popupTriggerLayout.setEnabled(false);
                logoView.setVisibility(View.GONE);
            }
        }else{
            if(hasListParam){
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }else{
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
            popupTriggerLayout.setEnabled(false);
            logoView.setVisibility(View.GONE);
        }

        // This runs after every "result" branch, but only while the network flag is set.
        if(isNetworkAvailable){
            requestOptionalStocks(onlineMode);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refreshTopData(){
        // The flag is cleared on every refresh, even when no matching row is found.
        prefsEditor.putBoolean("IndexValueSelected", false).commit();
        List<StockDetail> list = daoSession.getStockDetailDao().queryBuilder()
                .o(StockDetailDao.Properties.SecurityID.a(securityId))
                .c().f();
        // Only the first matching row is used. With no row, the header keeps whatever it showed
        // before.
        if(list.size()>0){
            StockDetail stockDetail = list.get(0);
            Message msg = Message.obtain();
            msg.what = -1;
            Bundle data = new Bundle();
            data.putString("str", stockDetail.getTradePrice()==null?"--":stockDetail.getTradePrice());
            msg.setData(data);
            textHandler.sendMessage(msg);

            String separator = "";
            // Color "0" means a rise (red, "+"), "1" a fall (green, "-") and "2" neutral with no
            // sign. Any other value leaves the separator empty.
            if ("0".equals(stockDetail.getColor())) {
                separator = "+";
            } else if ("1".equals(stockDetail.getColor())) {
                separator = "-";

            } else if ("2".equals(stockDetail.getColor())) {
                separator = "";

            }

            // The % suffix is only appended when UpDown holds a value other than "--".
            String upDownPerChar = "";
            if (!"--".equals(stockDetail.getUpDown())){
                upDownPerChar = "%";
            }

            // A sent Message cannot be reused, so a fresh one is obtained for each handler.
            msg = Message.obtain();
            msg.what = -1;
            data = new Bundle();
            data.putString("str1", "initTopData_resetTopData");
            data.putString("str2", stockDetail.getUpDown()==null?"--":stockDetail.getUpDown());
            // A null, empty or "--" value shows "--". Otherwise the sign is prefixed, so color "1"
            // with "0.12" gives "-0.12".
            data.putString("str3", (stockDetail.getUpDown()!=null&&!"".equals(stockDetail.getUpDown())&&!"--".equals(stockDetail.getUpDown()))?separator + stockDetail.getUpDown():"--");
            msg.setData(data);
            priceHandler.sendMessage(msg);

            msg = Message.obtain();
            msg.what = -1;
            data = new Bundle();
            data.putString("str2", stockDetail.getUpDownPer()==null?"--":stockDetail.getUpDownPer());
            // The percent sign depends on UpDown, not UpDownPer. With color "0", "2.35" becomes
            // "+2.35%" when UpDown is not "--".
            data.putString("str3", (stockDetail.getUpDownPer()!=null&&!"".equals(stockDetail.getUpDownPer())&&!"--".equals(stockDetail.getUpDownPer()))?separator + stockDetail.getUpDownPer() + upDownPerChar:"--");
            msg.setData(data);
            changeHandler.sendMessage(msg);

            // An unknown color code leaves the previous background and text colors in place.
            if("0".equals(stockDetail.getColor())) {

                topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));
                latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                changeText.setTextColor(Color.parseColor("#ea4444"));
                changeLabel.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getColor())) {

                topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));
                latestPriceText.setTextColor(Color.parseColor("#10b872"));
                changeText.setTextColor(Color.parseColor("#10b872"));
                changeLabel.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getColor())) {
                topLayout2.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                headerLayout3.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                latestPriceText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                changeText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                changeLabel.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            // A stop value of "1" hides the change figures and shows the suspension label in their
            // place.
            if ("1".equals(stockDetail.getStop())) {

                changeText.setVisibility(View.GONE);
                changeLabel.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("停牌");
            }else{

                changeText.setVisibility(View.VISIBLE);
                changeLabel.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusText.setText("");
            }

            System.out.println("最高local"+stockDetail.getHQZGCJ());
            System.out.println("最低local"+stockDetail.getHQZDCJ());
            System.out.println("stockDetail_temp_top="+stockDetail.getHQJRKP()+"|"+stockDetail.getHQZGCJ()+"|"+stockDetail.getHQZDCJ());
            openPriceView.setText(stockDetail.getHQJRKP());
            highPriceView.setText(stockDetail.getHQZGCJ());
            lowPriceView.setText(stockDetail.getHQZDCJ());
            turnoverRateView.setText(stockDetail.getHQHSL());
            volumeView.setText(stockDetail.getHQCJSL());
            amountView.setText(stockDetail.getHQCJJE());

            if("0".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if("0".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if("0".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            // This branch shows the up, flat and down counts. The other shows total value, float
            // value and amplitude in the same three slots. DownNum is shown but not kept in a
            // field.
            if(isDp){
                countLabel.setText("上涨家数");
                upNum = stockDetail.getUpNum();
                statValue1.setText(stockDetail.getUpNum());
                statValue1.setTextColor(Color.parseColor("#ea4444"));

                flatCountLabel.setText("平盘家数");
                drawNum = stockDetail.getDrawNum();
                flatCountText.setText(stockDetail.getDrawNum());
                flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                downCountLabel.setText("下跌家数");
                downCountText.setText(stockDetail.getDownNum());
                downCountText.setTextColor(Color.parseColor("#10b872"));

            }else{
                countLabel.setText("总值");
                totalValue = stockDetail.getHQZSZ();
                statValue1.setText(stockDetail.getHQZSZ());
                statValue1.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));

                flatCountLabel.setText("流值");
                floatShares = stockDetail.getHQLTSZ();
                flatCountText.setText(stockDetail.getHQLTSZ());
                flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                downCountLabel.setText("振幅");
                amplitude = stockDetail.getHQZF();
                downCountText.setText( stockDetail.getHQZF());
                downCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }
        }
    }

    int characteristicIndex = 0;

    public void setCharacteristicIndex(int i){
        this.characteristicIndex = i;
        // Stores the index shifted down by one, with 0 kept as 0: 3 is stored as 2, while 1 and 0
        // are both stored as 0.
        prefsEditor.putInt("CHARACTERISTICINDEX",i==0?0:i-1).commit();
        // Each commit writes synchronously, so both keys are on disk before this method returns.
        prefsEditor.putInt("CHARACTERISTICINDEX_STATUS",1).commit();
    }

    public void setSelectedCode(String s){
        this.cachedData = s;
    }


}
