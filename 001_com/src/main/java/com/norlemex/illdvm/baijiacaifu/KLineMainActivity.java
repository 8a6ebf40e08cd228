/*
 * Shows a landscape chart screen for one security and switches the chart period shown inside
 * frag_kmain. onCreate opens the "data" SharedPreferences, the stock list file and the greenDAO
 * session before initViews runs. initViews reads the security id, period code and header values
 * from the launching Intent and then adds the first chart fragment. Menu taps in onClick and in
 * the multi-day popup hide the current fragment and add or show the chosen one, with
 * currentFragment and kType recording the selection. Two POST requests refresh the header and load
 * the stock list for the left popup. Choosing a stock, tapping refresh or regaining the network
 * finishes this activity and starts a new one with the current chart settings passed as extras.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every menu TextView, the help views and the close text share
 * the single onClick switch below. All state lives in instance fields that the lifecycle methods
 * fill in a fixed order.
 */
public class KLineMainActivity extends AppCompatActivity implements OnClickListener{
    /**
     * Set to this in onCreate before initViews, because the menu colour calls use
     * ContextCompat.getColor(context, ...) and would throw with a null context.
     */
    Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    /**
     * Registered in onStart and unregistered in onStop, so it only reacts to connectivity changes
     * while the activity is visible.
     */
    private MyNetworkStateChangedReceiver networkReceiver=new MyNetworkStateChangedReceiver();
    private boolean initialized=false;
    private String securityId;
    /**
     * Filled from prefs in onCreate. getCover reads "cover" from prefs again rather than returning
     * this field, so a value passed to setCover is not what getCover returns.
     */
    public String cover="";
    public Gson gson;

    public String getCover() {
        return  prefs.getString("cover", "");
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getUpChart() {
        return upChart;
    }

    public void setUpChart(int upChart) {
        this.upChart = upChart;
    }

    public void setDownChart(int downChart) {
        this.downChart = downChart;
    }

    public int getCharacteristicIndex() {
        return characteristicIndex;
    }

    public boolean isLd() {
        return isLd;
    }

    public boolean isBzt() {
        return isBzt;
    }

    public boolean isRed() {
        return isRed;
    }

    /**
     * Both chart selectors default to 1 and are replaced by the "UpChart"/"DownChart" extras in
     * onCreate. Every restart intent built in this class copies them back, so the chosen chart
     * layout carries over when the activity is recreated.
     */
    private int upChart=1;
    private int downChart=1;
    private int characteristicIndex=0;//特征指标
    private boolean isLd=false;
    private boolean isBzt=false;
    private boolean isRed=false;
    /**
     * Period code for the chart that is shown: 0 intraday, 1 day, 2 week, 3 month, 4 to 8 the five
     * minute tabs, 9 to 13 the 2/3/4/5/10-day charts, and 100 while the "more" popup is open.
     * refreshMenuColors and the restart intents both read it.
     */
    private int kType;
    /**
     * Help overlay step, running from 1 to 3. Each tap on the overlay advances it, and the third
     * tap resets it to 1.
     */
    private int helpStep;
    /**
     * Copied from the "isFlush" extra and handed only to the intraday fragments. The refresh
     * button restarts with 1, while network and stock-switch restarts pass 0.
     */
    private int isFlush;
    private String characteristicIndexList;
    /**
     * Copied from the "isVisibleRedPoint" extra and passed on unchanged to the diagnosis screen in
     * jumpToDiagnosis.
     */
    public boolean isRedPointVisible=false;
    /**
     * Other code that opens the parameter popup or dialog sets this flag through setPopupOpen.
     * onBackPressed checks it to decide between closing those overlays and leaving the screen.
     */
    public boolean isPopupOpen() {
        return popupOpen;
    }

    public void setPopupOpen(boolean popupOpen) {
        this.popupOpen = popupOpen;
    }

    public void setPopupLayout(LinearLayout popupLayout) {
        this.popupLayout = popupLayout;
    }

    public void setParameterPopup(PopupWindow parameterPopup) {
        this.parameterPopup = parameterPopup;
    }

    public void setParameterDialog(KLineParameterFragmentDialog parameterDialog) {
        this.parameterDialog = parameterDialog;
    }

    /**
     * Holds the last plain JSON built for the search-history request, before loadOptionalStocks
     * encrypts it.
     */
    private String requestJson;

    /**
     * Builds the request for the stock list shown in the left popup. It returns null instead of
     * throwing when anything fails, including a database error while the history is read.
     */
    public String buildSearchHistoryJson(){
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("action", "MemberSearchHistory");
            // A member that was never stored is sent as "0", the same default used for every
            // member_id in this class.
            msgObject.put("member_id", prefs.getString("member_id", "0"));
            msgObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
            msgObject.put("SecurityIDS", buildSecurityIdList());

            return msgObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    //搜索记录的股票代码，逗号分隔
    public String buildSecurityIdList(){
        List<GuPiaoModel> historyList=new ArrayList<>();
        QueryBuilder<SearchHistory> builder=daoSession.getSearchHistoryDao().queryBuilder().limit(10);
        Query<SearchHistory> query=builder.orderDesc(new Property[]{SearchHistoryDao.Properties.Id}).build();
        List<SearchHistory> searchHistories=new ArrayList<>();
        searchHistories=query.list();
        String securityIds="";
        if (searchHistories.size()>0){
            for (SearchHistory history:searchHistories){
                // Only getSecurityID is read back from these models. The other setters have no
                // effect on the returned string, but getAllCell must not be null or replace
                // throws.
                GuPiaoModel model=new GuPiaoModel();
                model.setHistoryImg(true);
                model.setSecurityID(history.getSecurityID());
                model.setSymbol(history.getSymbol());
                model.setAllCell(history.getAllCell().replace(" ", ""));
                historyList.add(model);
            }
        }
        // Adds a comma after every id except the last. For example, ids A, B and C give "A,B,C",
        // and a single id A gives "A" with no separator.
        for (int i=0;i<historyList.size();i++){
            if (i==historyList.size()-1){
                securityIds=securityIds+historyList.get(i).getSecurityID();
            }else{
                securityIds=securityIds+historyList.get(i).getSecurityID()+",";
            }
        }
        return securityIds;
    }

    /**
     * The header request body, sent as plain JSON by loadStockDetail and over the application
     * binder by onResume. It needs initViews to have set securityId first. The org.json put method
     * drops a key whose value is null, so a missing SecurityID extra leaves that field out of the
     * body.
     */
    public String buildDiagnosisJson() throws JSONException {
        JSONObject msgObject=new JSONObject();
        msgObject.put("action","diagnosisStockDetailTop");
        msgObject.put("member_id",prefs.getString("member_id","0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        msgObject.put("SecurityID",securityId);
        msgObject.put("mac_id", MyUtils.getIMEI(this.getApplicationContext()));
        msgObject.put("axis","Y");

        return msgObject.toString();
    }

    /**
     * Sent from onPause and paired with the diagnosis message sent in onResume. It carries only
     * the action and the member id.
     */
    public String buildLeaveJson() throws JSONException {
        JSONObject msgObject=new JSONObject();
        msgObject.put("action","leave");
        msgObject.put("member_id",prefs.getString("member_id","0"));
        System.out.println("msgObject="+msgObject.toString());
        return msgObject.toString();
    }


    /**
     * 自定义参数的popup
     */
    public PopupWindow parameterPopup=null;
    /**
     * These three fields are set from outside through the public setters. onBackPressed dismisses
     * whichever is present and then clears it to null, so a later back press leaves the screen
     * instead.
     */
    public boolean popupOpen=false;
    public LinearLayout popupLayout=null;
    public KLineParameterFragmentDialog parameterDialog=null;

    /**
     * Yellow tip banner. The LiveData observer in initViews shows and hides it, and its close icon
     * hides it for good through a stored flag.
     */
    LinearLayout popLayout;
    ImageView closePopIcon;
    FragmentTransaction transaction;
    /**
     * Assigned in onCreate and used by the static setIsBzt. Calling setIsBzt before any instance
     * has been created throws a NullPointerException.
     */
    public static KLineMainActivity instance;

    /**
     * With type 0 it maps a colour code to a hex colour, with any other code giving the default.
     * With any other type it prefixes a sign to strs[1] by that code, unless strs[1] already
     * contains a minus sign. For example, ("0","1.20") gives "+1.20", ("1","1.20") gives "-1.20",
     * ("1","-1.20") stays "-1.20", and code "2" returns strs[1] unchanged.
     */
    public String formatChange(int type, String... strs){
        // The type-0 branch has no catch, so a null strs[0] throws from the string switch. Only
        // the sign branch below falls back to "0.00" on errors such as a missing or null strs[1].
        if (type == 0){
            switch (strs[0]){
                case "0":
                    return "#ea4444";
                case "1":
                    return "#10b872";

                default:
                    return "#1c202f";
            }
        }else {
            try {
                if ("0".equals(strs[0])){
                    if (!strs[1].contains("-")){
                        return "+" + strs[1];
                    }else {
                        return strs[1];
                    }
                }else if ("1".equals(strs[0])){
                    if (!strs[1].contains("-")){
                        return "-" + strs[1];
                    }else {
                        return strs[1];
                    }
                }else {
                    return strs[1];
                }
            }catch (Exception e){
                // Reached when strs has fewer than two entries or the value is null, so the header
                // shows "0.00" instead of crashing.
                return "0.00";
            }
        }
    }
    /**
     * Must run after prefs, prefsEditor, context and daoSession are set, because it reads
     * preferences, sets menu colours and calls loadStockDetail, which queries the DAO. It ends by
     * adding the fragment for the period given in the Intent.
     */
    public void initViews(){
        popLayout=findViewById(R.id.lin_pop);
        closePopIcon=findViewById(R.id.close_pop);
        // Closing the banner also stores false under DIAGNOSIS_YELLOW_POP_ISSHOW, so later true
        // values posted on the bus no longer show it.
        closePopIcon.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popLayout.setVisibility(View.GONE);
                prefsEditor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
            }
        });
        // Shows the banner only when the posted value is true and the stored flag still holds its
        // default of true. onCreate posts true when the CharacteristicIndex extra is non-zero.
        LiveDataBus.get()
                .with("DIAGNOSIS_YELLOW_POP2", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean show) {
                        if (show && prefs.getBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", true)){
                            popLayout.setVisibility(View.VISIBLE);
                        }else {
                            popLayout.setVisibility(View.GONE);
                        }
                    }
                });

        // If there is no "kType" extra, the screen opens on the day chart (1).
        securityId=getIntent().getStringExtra("SecurityID");
        kType=getIntent().getIntExtra("kType",1);
        securityName=getIntent().getStringExtra("SecurityName");
        tColor=getIntent().getStringExtra("tColor");
        // tColor keeps the raw extra so it can be forwarded in restart intents and to the intraday
        // fragments. titleColor is the same value passed through getColorByState with prefs.
        // Color.parseColor throws on a value that is not a colour string, so the extra has to lead
        // to a valid one.
        titleColor=tColor;
        titleColor= myUntils.getColorByState(prefs,titleColor);

        newValue=getIntent().getStringExtra("newValue");
        preValue=getIntent().getStringExtra("preValue");
        preValue2=getIntent().getStringExtra("preValue2");
        // getStockType returns "0" when the id is not found in the stock file. The value "3" is
        // the only one that picks the KeChuang intraday fragment instead of
        // IndexActivityHorizontal2.
        stockType=getStockType(securityId);
        titleBar=findViewById(R.id.Rela_title);
        titleBar.setBackgroundColor(Color.parseColor(titleColor));
        changeSharesLayout=findViewById(R.id.linear_changeShares);
        changeSharesLayout.setClickable(false);
        changeSharesLayout.setOnClickListener(this);
        titleNameText=findViewById(R.id.txt_KLineMain_Title1);
        titleNameText.setText(securityName);
        priceText=findViewById(R.id.txt_KLineMain_Title2);
        // Starts from the values passed in the Intent. loadStockDetail, and later the header
        // response, replace them. percentText gets no text here and is filled only by those two.
        priceText.setText(newValue);
        changeText=findViewById(R.id.txt_KLineMain_Title3);
        changeText.setText(preValue);
        percentText=findViewById(R.id.txt_KLineMain_Title4);
        helpLayout=findViewById(R.id.rela_kdayHelpImg);
        helpLayout.setOnClickListener(this);
        helpStep=1;

        helpIcon=findViewById(R.id.img_kdayHelpICO);
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(this);
        helpRelativeLayout=findViewById(R.id.rela_kdayhelp);
        if ("2".equals(prefs.getString("LoginStock",""))){
            helpRelativeLayout.setVisibility(View.GONE);
        }else {
            helpRelativeLayout.setVisibility(View.GONE);
        }
        // Must come after titleBar, priceText, changeText and percentText are found, because
        // loadStockDetail writes into all four at once.
        loadStockDetail();
        titleRightButton=findViewById(R.id.title_right_btn2);
        // The refresh button rebuilds this screen with the current selections. It is the only
        // restart that passes isFlush 1.
        titleRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkState=0;
                Intent viewIntent=new Intent();
                viewIntent.setClass(KLineMainActivity.this,KLineMainActivity.class);
                viewIntent.putExtra("SecurityID", securityId);
                viewIntent.putExtra("kType",kType);
                viewIntent.putExtra("newValue",newValue);
                viewIntent.putExtra("preValue",preValue);
                viewIntent.putExtra("preValue2",preValue2);
                viewIntent.putExtra("SecurityName",securityName);
                viewIntent.putExtra("tColor",tColor);
                viewIntent.putExtra("UpChart",upChart);
                viewIntent.putExtra("DownChart",downChart);
                viewIntent.putExtra("CharacteristicIndex",characteristicIndex);
                viewIntent.putExtra("isLd",isLd);
                viewIntent.putExtra("isBZT", isBzt);
                viewIntent.putExtra("isRed",isRed);
                viewIntent.putExtra("isFlush",1);
                // The activity finishes before the new one starts, and
                // overridePendingTransition(0, 0) removes the transition animation, so the restart
                // looks like an in-place reload.
                finish();
                overridePendingTransition(0, 0);
                startActivity(viewIntent);
            }
        });

        // blinkAnimation runs on the refresh button while the stock-list request is pending, and
        // blinkOnceAnimation plays once for each refresh broadcast. Both share one linear
        // interpolator.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.tips);
        blinkOnceAnimation = AnimationUtils.loadAnimation(this, R.anim.tips_once);
        interpolator = new LinearInterpolator();
        blinkAnimation.setInterpolator(interpolator);
        blinkOnceAnimation.setInterpolator(interpolator);

        closeText = findViewById(R.id.txt_KLineMain_close);
        closeText.setOnClickListener(this);

        // menuLayout is also used to size the multi-day popup (a tenth of its width) and as that
        // popup's anchor.
        menuLayout=findViewById(R.id.linear_kMenu);
        //分时
        fenshiText=findViewById(R.id.txt_fenshi);
        fenshiLine=findViewById(R.id.line_fenshi);
        fenshiText.setOnClickListener(this);

        //日K
        dkText=findViewById(R.id.txt_dK);
        dkLine=findViewById(R.id.line_dk);
        dkText.setOnClickListener(this);
        //周K
        wkText=findViewById(R.id.txt_wK);
        wkLine=findViewById(R.id.line_wk);
        wkText.setOnClickListener(this);
        //月K
        mkText = findViewById(R.id.txt_mK);
        mkLine = findViewById(R.id.line_mk);
        mkText.setOnClickListener(this);

        //1分
        minute1Text=findViewById(R.id.txt_1MK);
        minute1Line=findViewById(R.id.line_1MK);
        minute1Text.setOnClickListener(this);
        //5分
        minute5Text=findViewById(R.id.txt_5MK);
        minute5Line=findViewById(R.id.line_5MK);
        minute5Text.setOnClickListener(this);
        //15分
        minute15Text=findViewById(R.id.txt_15MK);
        minute15Line=findViewById(R.id.line_15MK);
        minute15Text.setOnClickListener(this);
        //30分
        minute30Text=findViewById(R.id.txt_30MK);
        minute30Line=findViewById(R.id.line_30MK);
        minute30Text.setOnClickListener(this);
        //60分
        minute60Text=findViewById(R.id.txt_60MK);
        minute60Line=findViewById(R.id.line_60MK);
        minute60Text.setOnClickListener(this);

        //more
        moreText=findViewById(R.id.txt_more);
        moreLine=findViewById(R.id.line_more);
        moreText.setOnClickListener(this);
        fragContainer=findViewById(R.id.frag_kmain);
        // Any exception while choosing the first fragment is only logged. The container then stays
        // empty, while the views wired above keep working.
        try {
            fragmentManager=getSupportFragmentManager();
            // This local transaction hides the transaction field of the same name. The field is
            // set only at the start of onClick, so the code here never touches it.
            FragmentTransaction transaction=fragmentManager.beginTransaction();

            // Runs before the switch because it resets the "more" label to "更多". Cases 9 to 13
            // then overwrite the label with their own multi-day text.
            refreshMenuColors();
            Log.v("TAG","531=="+kType);
            // Each case creates its fragment only if the field is null, adds it only if it is not
            // already added, commits it with commitAllowingStateLoss, and records it in
            // currentFragment so a later tab can hide it. A kType that matches no case adds
            // nothing.
            switch (kType){
                case 0:
                    // The intraday chart shows no help icon, and unlike the K-line cases it does
                    // not touch the help overlay.
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.GONE);
                    }
                    fenshiText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    // Only stockType "3" uses the KeChuang intraday fragment, and both intraday
                    // variants receive isFlush and the raw tColor.
                    if ("3".equals(stockType)){
                        if (keChuangFragment==null){
                            keChuangFragment=IndexActivityHorizontal_KeChuang.newInstance(securityId,0,securityName,tColor,stockType,isFlush,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, keChuangFragment).commitAllowingStateLoss();
                        }else{
                            if (!keChuangFragment.isAdded()){
                                transaction.add(R.id.frag_kmain,keChuangFragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=keChuangFragment;
                    }else{
                        if (horizontalFragment==null){
                            horizontalFragment=IndexActivityHorizontal2.newInstance(securityId,0,securityName,tColor,stockType,isFlush,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, horizontalFragment).commitAllowingStateLoss();
                        }else{
                            if (!horizontalFragment.isAdded()){
                                transaction.add(R.id.frag_kmain,horizontalFragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=horizontalFragment;
                    }
                    break;
                case 1:
                    // The help overlay appears automatically only while "kdayHelp" is still "0".
                    // The third tap on the overlay stores "1", and after that it is hidden on
                    // every K-line tab.
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    dkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    System.out.println("klinemain_top="+kdayFragment);
                    if (kdayFragment==null){
                        kdayFragment=KdayFragment.newInstance(securityId,securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain,kdayFragment).commitAllowingStateLoss();
                    }else{
                        if (!kdayFragment.isAdded()){
                            transaction.add(R.id.frag_kmain,kdayFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kdayFragment;
                    break;
                case 2:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    wkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kweekWeekFragment==null){
                        kweekWeekFragment=KweekFragment.newInstance(securityId, "week", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kweekWeekFragment).commitAllowingStateLoss();
                    }else{
                        if (!kweekWeekFragment.isAdded()){
                            transaction.add(R.id.frag_kmain,kweekWeekFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kweekWeekFragment;
                    break;
                case 3:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    mkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kweekMonthFragment==null){
                        kweekMonthFragment=KweekFragment.newInstance(securityId, "month", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kweekMonthFragment).commitAllowingStateLoss();
                    }else{
                        if (!kweekMonthFragment.isAdded()){
                            transaction.add(R.id.frag_kmain,kweekMonthFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kweekMonthFragment;
                    break;
                case 4:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    minute1Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    // In order, the five minute tabs (kType 4 to 8) pass 30, 60, 80, 90 and 120 to
                    // KminuteFragment.newInstance, each with its own cached fragment field.
                    if (kminute30Fragment==null){
                        kminute30Fragment=KminuteFragment.newInstance(securityId, 30, securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kminute30Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute30Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kminute30Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute30Fragment;
                    break;
                case 5:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    minute5Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kminute60Fragment==null){
                        kminute60Fragment=KminuteFragment.newInstance(securityId, 60, securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kminute60Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute60Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kminute60Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute60Fragment;
                    break;
                case 6:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    minute15Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kminute80Fragment==null){
                        kminute80Fragment=KminuteFragment.newInstance(securityId, 80, securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kminute80Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute80Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kminute80Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute80Fragment;
                    break;
                case 7:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    minute30Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kminute90Fragment==null){
                        kminute90Fragment=KminuteFragment.newInstance(securityId, 90, securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kminute90Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute90Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kminute90Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute90Fragment;
                    break;
                case 8:
                    if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                        helpLayout.setVisibility(View.GONE);
                    }else {
                        helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                    if (helpIcon != null){
                        helpIcon=findViewById(R.id.img_kdayHelpICO);
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    minute60Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kminute120Fragment==null){
                        kminute120Fragment=KminuteFragment.newInstance(securityId, 120, securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kminute120Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute120Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kminute120Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute120Fragment;
                    break;
                // Multi-day cases reuse updateHelpVisibility, which does the same thing as the
                // inline help block in the cases above.
                case  9:
                    updateHelpVisibility();
                    Log.v("TAG","531====2日k");
                    moreText.setText("2日k");
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kmanyday2Fragment==null){
                        kmanyday2Fragment=KmanydayFragment.newInstance(securityId, "2", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kmanyday2Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kmanyday2Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kmanyday2Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kmanyday2Fragment;
                    break;
                case  10:
                    updateHelpVisibility();
                    Log.v("TAG","531====3日k");
                    moreText.setText("3日k");
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kmanyday3Fragment==null){
                        kmanyday3Fragment=KmanydayFragment.newInstance(securityId, "3", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kmanyday3Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kmanyday3Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kmanyday3Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kmanyday3Fragment;
                    break;
                case 11:
                    updateHelpVisibility();
                    moreText.setText("4日k");
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kmanyday4Fragment==null){
                        kmanyday4Fragment=KmanydayFragment.newInstance(securityId, "4", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kmanyday4Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kmanyday4Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kmanyday4Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kmanyday4Fragment;
                    break;
                case 12:
                    updateHelpVisibility();
                    moreText.setText("5日k");
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kmanyday5Fragment==null){
                        kmanyday5Fragment=KmanydayFragment.newInstance(securityId, "5", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kmanyday5Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kmanyday5Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kmanyday5Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kmanyday5Fragment;
                    break;
                case 13:
                    updateHelpVisibility();
                    moreText.setText("10日k");
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    if (kmanyday10Fragment==null){
                        kmanyday10Fragment=KmanydayFragment.newInstance(securityId, "10", securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        transaction.add(R.id.frag_kmain, kmanyday10Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kmanyday10Fragment.isAdded()){
                            transaction.add(R.id.frag_kmain, kmanyday10Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kmanyday10Fragment;
                    break;
                // 100 is the value onClick stores while the "more" popup is open. Restarting with
                // it only highlights the tab and adds no fragment.
                case 100:
                    moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    break;
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        // Assigned an empty subclass. Being static, it refers to whichever instance ran initViews
        // last.
        finish2Listener = new Finish2Listener() {
        };
    }

    /**
     * Parses the indicator list stored under CharacteristicIndexInfo. onCreate writes a default
     * list there first when the key is empty, so fromJson always receives JSON. This runs after
     * the Intent extras are read, so the stored list can override the isLd, isRed and isBzt values
     * those extras set.
     */
    private void loadCharacteristicFlags() {
        List<KLineCharacteristicIndex> pushPojoList = gson.fromJson(prefs.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        // This is a substring test on the FreeAdmission text. For example, a stored
        // "600001,600002" turns every flag on for security 600001, and would also do so for any id
        // that appears inside that text.
        if (prefs.getString("FreeAdmission", "").contains(securityId)) {
            index0Enabled = true;
            index1Enabled = true;
            isRed = true;
            index4Enabled = true;
            isLd = true;
            isBzt = true;
            index7Enabled = true;
            index9Enabled = true;
            index10Enabled = true;
            index11Enabled = true;
            index8Enabled = true;
            index12Enabled = true;
            index13Enabled = true;
            index14Enabled = true;
            index3Enabled = true;
            index15Enabled = true;
        } else {
            // Each entry's index picks one flag, and a non-zero isBuy means enabled. Indexes 2, 5
            // and 6 set isRed, isLd and isBzt. Indexes outside 0 to 15 are ignored, and a repeated
            // index keeps the last entry's value.
            for (int i = 0; i < pushPojoList.size(); i++) {
                switch (pushPojoList.get(i).getIndex()) {
                    case 0:
                        index0Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 1:
                        index1Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 2:
                        isRed = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 3:
                        index3Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;

                    case 4:
                        index4Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;

                    case 5:
                        isLd = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;

                    case 6:
                        isBzt = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;

                    case 7:
                        index7Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 8:
                        index8Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 9:
                        index9Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 10:
                        index10Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 11:
                        index11Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 12:
                        index12Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 13:
                        index13Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 14:
                        index14Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                    case 15:
                        index15Enabled = pushPojoList.get(i).isBuy() != 0 ? true : false;
                        break;
                }
            }
        }

    }

    /**
     * Gives each tab the highlight colour and shows its underline only when kType equals that
     * tab's code, and resets all other tabs to the default. For example, kType 11 highlights only
     * "more" and shows only moreLine.
     */
    public void refreshMenuColors(){
        Log.v("TAG","kType="+kType);
        // Resetting the label here means any call, including the one at the end of onClick,
        // replaces a multi-day label with "更多". The popup handlers run after that call and write
        // their own label back.
        moreText.setText("更多");
        if (kType==0){
            fenshiText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            fenshiLine.setVisibility(View.VISIBLE);
        }else{
            fenshiText.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            fenshiLine.setVisibility(View.GONE);
        }

        if (kType==1){
            dkText.setTextColor(ContextCompat.getColor(context, R.color.kline_menuline));
            dkLine.setVisibility(View.VISIBLE);
        }else{
            dkText.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            dkLine.setVisibility(View.GONE);
        }
        if (kType==2){
            wkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            wkLine.setVisibility(View.VISIBLE);
        }else{
            wkText.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            wkLine.setVisibility(View.GONE);
        }
        if (kType==3){
            mkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            mkLine.setVisibility(View.VISIBLE);
        }else{
            mkText.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            mkLine.setVisibility(View.GONE);
        }
        if (kType==4){
            minute1Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            minute1Line.setVisibility(View.VISIBLE);
        }else{
            minute1Text.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            minute1Line.setVisibility(View.GONE);
        }
        if (kType==5){
            minute5Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            minute5Line.setVisibility(View.VISIBLE);
        }else{
            minute5Text.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            minute5Line.setVisibility(View.GONE);
        }
        if (kType==6){
            minute15Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            minute15Line.setVisibility(View.VISIBLE);
        }else{
            minute15Text.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            minute15Line.setVisibility(View.GONE);
        }
        if (kType==7){
            minute30Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            minute30Line.setVisibility(View.VISIBLE);
        }else{
            minute30Text.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            minute30Line.setVisibility(View.GONE);
        }
        if (kType==8){
            minute60Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            minute60Line.setVisibility(View.VISIBLE);
        }else{
            minute60Text.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            minute60Line.setVisibility(View.GONE);
        }
        // Any code of 9 or more highlights "more", including 100 while the popup is open.
        if (kType>=9){
            moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
            moreLine.setVisibility(View.VISIBLE);
        }else{
            moreText.setTextColor(ContextCompat.getColor(context,R.color.memuTextColor));
            moreLine.setVisibility(View.GONE);
        }

    }

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private FrameLayout fragContainer;
    private RelativeLayout titleBar;
    private LinearLayout changeSharesLayout;
    private TextView titleNameText;
    private TextView priceText;
    private TextView changeText;
    private TextView percentText;

    private TextView closeText;
    private LinearLayout menuLayout;
    private TextView fenshiText;
    private View fenshiLine;
    private TextView dkText;
    private View dkLine;
    private TextView wkText;
    private View wkLine;
    private RelativeLayout helpLayout;
    private RelativeLayout helpRelativeLayout;

    private ImageView helpIcon;
    private TextView mkText;
    private View mkLine;
    private TextView minute1Text;
    private View minute1Line;
    private TextView minute5Text;
    private View minute5Line;
    private TextView minute15Text;
    private View minute15Line;
    private TextView minute30Text;
    private View minute30Line;
    private TextView minute60Text;
    private View minute60Line;
    private TextView moreText;
    private View moreLine;

    private KminuteFragment kminute30Fragment;//1分k
    private KminuteFragment kminute60Fragment;//5分k
    private KminuteFragment kminute80Fragment;//15分k
    private KminuteFragment kminute90Fragment;//30分k
    private KminuteFragment kminute120Fragment;//60分k
    private KdayFragment kdayFragment;//日k
    private KmanydayFragment kmanyday2Fragment;//2日k
    private KmanydayFragment kmanyday3Fragment;//3日k
    private KmanydayFragment kmanyday4Fragment;//4日k
    private KmanydayFragment kmanyday5Fragment;//5日k
    private KmanydayFragment kmanyday10Fragment;//10日k
    private KweekFragment kweekWeekFragment;//周K
    private KweekFragment kweekMonthFragment;//月k

    private IndexActivityHorizontal_KeChuang keChuangFragment;
    private IndexActivityHorizontal2 horizontalFragment;

    ImageButton titleRightButton;
    LinearInterpolator interpolator;
    static {
        System.loadLibrary("StockIndex");
    }

    private String securityName;
    private String tColor;
    private String titleColor;
    private String newValue;
    private String preValue;
    private String preValue2;

    Animation blinkAnimation;
    Animation blinkOnceAnimation;

    private String stockType;
    private int zhenGuCount;
    /**
     * Null until the first successful stock-list response. onClick opens the stock popup only when
     * this list holds more than one entry.
     */
    private List<ZhenGuModel> zhenGuList;
    private OSPopWindowListAdapter optionalAdapter;
    private ListView optionalListView;
    private View popupView;

    private PopupWindow popupWindow;

    /**
     * A popup that offers the 2, 3, 4, 5 and 10-day charts. Its constructor shows it at once, so
     * the caller does not need to keep the returned object.
     */
    public class SelectTimePop extends PopupWindow {

        public SelectTimePop(Context context, View v) throws Exception {
            View mPopView = View
                    .inflate(context, R.layout.spinner_time2, null);
            // The width is a tenth of the menu bar's current width. For example, a 1200 px bar
            // gives a 120 px popup.
            this.setWidth(menuLayout.getWidth()/10);
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);

            this.setContentView(mPopView);


            int[] location = new int[2];
            mPopView.getLocationOnScreen(location);
            // The popup is shown before the click listeners below are attached. This works because
            // those listeners sit on views inside mPopView, which the popup displays directly.
            this.showAsDropDown(v,getWindowManager().getDefaultDisplay().getWidth()-mPopView.getWidth(),0);

            TextView day2 = (TextView) mPopView.findViewById(R.id.day_2);
            TextView day3 = (TextView) mPopView.findViewById(R.id.day_3);
            TextView day4 = (TextView) mPopView.findViewById(R.id.day_4);
            TextView day5 = (TextView) mPopView.findViewById(R.id.day_5);
            TextView day10 = (TextView) mPopView.findViewById(R.id.day_10);
            // All five handlers dismiss the popup, set the "more" label, and switch fragments
            // using the transaction field that onClick began when "more" was tapped. Each opening
            // of the popup therefore allows one commit. Because onClick has just set kType to 100,
            // the kType guard in these handlers always passes.
            day2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    moreText.setText("2日k");
                    if (kType!=9){
                        kType=9;
                        // The first choice hides the current fragment and adds a new one. An
                        // existing instance that is still added is shown after the current one is
                        // hidden. An instance that is no longer added makes the code remove the
                        // current fragment and add a fresh instance in its place.
                        if (kmanyday2Fragment==null){
                            kmanyday2Fragment=KmanydayFragment.newInstance(securityId,"2",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, kmanyday2Fragment).commitAllowingStateLoss();
                        }else{
                            if (!kmanyday2Fragment.isAdded()){
                                transaction.remove(currentFragment);
                                kmanyday2Fragment=KmanydayFragment.newInstance(securityId,"2",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, kmanyday2Fragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(kmanyday2Fragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=kmanyday2Fragment;
                    }
                }
            });
            day3.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    dismiss();
                    moreText.setText("3日k");
                    if (kType!=10){
                        kType=10;
                        if (kmanyday3Fragment==null){
                            kmanyday3Fragment=KmanydayFragment.newInstance(securityId,"3",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, kmanyday3Fragment).commitAllowingStateLoss();
                        }else{
                            if (!kmanyday3Fragment.isAdded()){
                                transaction.remove(currentFragment);
                                kmanyday3Fragment=KmanydayFragment.newInstance(securityId,"3",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, kmanyday3Fragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(kmanyday3Fragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=kmanyday3Fragment;
                    }
                }
            });
            day4.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    dismiss();
                    moreText.setText("4日k");
                    if (kType!=11){
                        kType=11;
                        if (kmanyday4Fragment==null){
                            kmanyday4Fragment=KmanydayFragment.newInstance(securityId,"4",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, kmanyday4Fragment).commitAllowingStateLoss();
                        }else{
                            if (!kmanyday4Fragment.isAdded()){
                                transaction.remove(currentFragment);
                                kmanyday4Fragment=KmanydayFragment.newInstance(securityId,"4",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, kmanyday4Fragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(kmanyday4Fragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=kmanyday4Fragment;
                    }
                }
            });
            day5.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    dismiss();
                    moreText.setText("5日k");
                    if (kType!=12){
                        kType=12;
                        if (kmanyday5Fragment==null){
                            kmanyday5Fragment=KmanydayFragment.newInstance(securityId,"5",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, kmanyday5Fragment).commitAllowingStateLoss();
                        }else{
                            if (!kmanyday5Fragment.isAdded()){
                                transaction.remove(currentFragment);
                                kmanyday5Fragment=KmanydayFragment.newInstance(securityId,"5",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, kmanyday5Fragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(kmanyday5Fragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=kmanyday5Fragment;
                    }
                }
            });
            day10.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    dismiss();
                    moreText.setText("10日k");
                    if (kType!=13){
                        kType=13;
                        if (kmanyday10Fragment==null){
                            kmanyday10Fragment=KmanydayFragment.newInstance(securityId,"10",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, kmanyday10Fragment).commitAllowingStateLoss();
                        }else{
                            if (!kmanyday10Fragment.isAdded()){
                                transaction.remove(currentFragment);
                                kmanyday10Fragment=KmanydayFragment.newInstance(securityId,"10",securityName,titleColor,stockType,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, kmanyday10Fragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(kmanyday10Fragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=kmanyday10Fragment;
                    }
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

    /**
     * Every click starts a new transaction in the field, so hideCurrent and the branches below
     * share it. The final refreshMenuColors call re-syncs all tab highlights to kType, whatever
     * branch ran.
     */
    @Override
    public void onClick(View v) {
        transaction=fragmentManager.beginTransaction();
        switch (v.getId())
        {
            case R.id.txt_KLineMain_close:
                // When the night-mode flag differs from the one recorded at first launch, false is
                // posted on "MainViewPager3_recreate" before leaving. The back key does the same.
                if (prefs.getBoolean("first_isNight",false)!=prefs.getBoolean("isNight",false)){
                    LiveDataBus.get()
                            .with("MainViewPager3_recreate")
                            .postValue( false);
                }
                jumpToDiagnosis();
                break;
            case R.id.linear_changeShares:

                System.out.println("linear_changeShares="+(zhenGuList!=null?zhenGuList.size():0));
                // zhenGuList stays null until the stock-list response arrives, so a tap before
                // then, or with one stock or fewer, does nothing.
                if (zhenGuList!=null&&zhenGuList.size()>1){
                    showZhenGuPopup(titleNameText);
                }
                break;
            case R.id.txt_dK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                // Tapping the tab that is already selected only updates the help overlay and
                // colours. The guard prevents a second fragment being added for the same period.
                if (kType!=1)
                {
                    dkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));

                    kType=1;

                    if (kdayFragment==null){
                        kdayFragment=KdayFragment.newInstance(securityId,this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain, kdayFragment).commitAllowingStateLoss();
                    }else{
                        // An instance that exists but is no longer added makes the code remove the
                        // current fragment instead of hiding it and put a new instance in the
                        // field. A removed fragment whose field is still set takes this same path
                        // the next time its tab is chosen.
                        if (!kdayFragment.isAdded()){
                            transaction.remove(currentFragment);
                            kdayFragment=KdayFragment.newInstance(securityId,this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kdayFragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kdayFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kdayFragment;
                }
                break;
            case R.id.txt_wK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=2)
                {
                    wkText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=2;

                    if (kweekWeekFragment==null){
                        kweekWeekFragment=KweekFragment.newInstance(securityId, "week", this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kweekWeekFragment).commitAllowingStateLoss();
                    }else{
                        if (!kweekWeekFragment.isAdded()){
                            transaction.remove(currentFragment);
                            kweekWeekFragment=KweekFragment.newInstance(securityId, "week", this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kweekWeekFragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kweekWeekFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kweekWeekFragment;
                }
                break;
            case R.id.txt_mK:
                if (!"0".equals(prefs.getString("kdayHelp", "0"))) {
                    helpLayout.setVisibility(View.GONE);
                } else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null) {
                    helpIcon = findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType != 3) {
                    mkText.setTextColor(ContextCompat.getColor(context, R.color.kline_menuline));
                    kType = 3;

                    if (kweekMonthFragment == null) {
                        kweekMonthFragment = KweekFragment.newInstance(securityId, "month", this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain, kweekMonthFragment).commitAllowingStateLoss();
                    } else {
                        if (!kweekMonthFragment.isAdded()) {
                            transaction.remove(currentFragment);
                            kweekMonthFragment = KweekFragment.newInstance(securityId, "month", this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kweekMonthFragment).commitAllowingStateLoss();
                        } else {
                            transaction.hide(currentFragment);
                            transaction.show(kweekMonthFragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment = kweekMonthFragment;
                }
                break;
            // The intraday tab hides the help icon but leaves the help overlay as it was. The same
            // three add/show paths are used, split by stockType as in initViews.
            case R.id.txt_fenshi:
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.GONE);
                }
                if (kType!=0)
                {
                    fenshiText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=0;
                    if ("3".equals(stockType)){

                        if (keChuangFragment==null){
                            keChuangFragment=IndexActivityHorizontal_KeChuang.newInstance(securityId,0,securityName,tColor,stockType,isFlush,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, keChuangFragment).commitAllowingStateLoss();
                        }else{
                            if (!keChuangFragment.isAdded()){
                                transaction.remove(currentFragment);
                                keChuangFragment=IndexActivityHorizontal_KeChuang.newInstance(securityId,0,securityName,titleColor,stockType,isFlush,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain,keChuangFragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(keChuangFragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=keChuangFragment;

                    }else{
                        if (horizontalFragment==null){
                            horizontalFragment=IndexActivityHorizontal2.newInstance(securityId,0,securityName,tColor,stockType,isFlush,prefs.getString("member_id","0"));
                            hideCurrent().add(R.id.frag_kmain, horizontalFragment).commitAllowingStateLoss();
                        }else{
                            if (!horizontalFragment.isAdded()){
                                transaction.remove(currentFragment);
                                horizontalFragment=IndexActivityHorizontal2.newInstance(securityId,0,securityName,titleColor,stockType,isFlush,prefs.getString("member_id","0"));
                                transaction.add(R.id.frag_kmain, horizontalFragment).commitAllowingStateLoss();
                            }else{
                                transaction.hide(currentFragment);
                                transaction.show(horizontalFragment).commitAllowingStateLoss();
                            }
                        }
                        currentFragment=horizontalFragment;
                    }

                }
                break;
            case R.id.txt_1MK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=4)
                {
                    minute1Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=4;
                    if (kminute30Fragment==null){
                        kminute30Fragment=KminuteFragment.newInstance(securityId, 30, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kminute30Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute30Fragment.isAdded()){
                            transaction.remove(currentFragment);
                            kminute30Fragment=KminuteFragment.newInstance(securityId, 30, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kminute30Fragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kminute30Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute30Fragment;
                }
                break;
            case R.id.txt_5MK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=5)
                {
                    minute5Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=5;

                    if (kminute60Fragment==null){
                        kminute60Fragment=KminuteFragment.newInstance(securityId, 60, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kminute60Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute60Fragment.isAdded()){
                            transaction.remove(currentFragment);
                            kminute60Fragment=KminuteFragment.newInstance(securityId, 60, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kminute60Fragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kminute60Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute60Fragment;
                }
                break;
            case R.id.txt_15MK:
                if(!"0".equals(prefs.getString("kdayHelp", "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=6)
                {
                    minute15Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=6;
                    if (kminute80Fragment==null){
                        kminute80Fragment=KminuteFragment.newInstance(securityId, 80, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kminute80Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute80Fragment.isAdded()){
                            transaction.remove(currentFragment);
                            kminute80Fragment=KminuteFragment.newInstance(securityId, 80, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kminute80Fragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kminute80Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute80Fragment;
                }
                break;
            case R.id.txt_30MK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=7)
                {
                    minute30Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=7;

                    if (kminute90Fragment==null){
                        kminute90Fragment=KminuteFragment.newInstance(securityId, 90, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kminute90Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute90Fragment.isAdded()){
                            transaction.remove(currentFragment);
                            kminute90Fragment=KminuteFragment.newInstance(securityId, 90, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kminute90Fragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kminute90Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute90Fragment;
                }
                break;
            case R.id.txt_60MK:
                if(!"0".equals(prefs.getString("kdayHelp",  "0"))){
                    helpLayout.setVisibility(View.GONE);
                }else {
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (helpIcon != null){
                    helpIcon=findViewById(R.id.img_kdayHelpICO);
                    helpIcon.setVisibility(View.VISIBLE);
                }
                if (kType!=8)
                {
                    minute60Text.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                    kType=8;

                    if (kminute120Fragment==null){
                        kminute120Fragment=KminuteFragment.newInstance(securityId, 120, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                        hideCurrent().add(R.id.frag_kmain,kminute120Fragment).commitAllowingStateLoss();
                    }else{
                        if (!kminute120Fragment.isAdded()){
                            transaction.remove(currentFragment);
                            kminute120Fragment=KminuteFragment.newInstance(securityId, 120, this.securityName,titleColor,stockType,prefs.getString("member_id","0"));
                            transaction.add(R.id.frag_kmain, kminute120Fragment).commitAllowingStateLoss();
                        }else{
                            transaction.hide(currentFragment);
                            transaction.show(kminute120Fragment).commitAllowingStateLoss();
                        }
                    }
                    currentFragment=kminute120Fragment;
                }
                break;
            // kType is set to 100 before the popup opens, so the popup's guards always allow a
            // switch. Dismissing the popup without a choice leaves kType at 100, so "more" stays
            // highlighted.
            case R.id.txt_more:
                moreText.setTextColor(ContextCompat.getColor(context,R.color.kline_menuline));
                kType=100;
                try {
                    SelectTimePop bar = new SelectTimePop(context, menuLayout);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            // The help icon shows the overlay and runs the grow-in animation, starting from
            // whatever background step the overlay currently holds.
            case R.id.img_kdayHelpICO:
                helpLayout.setVisibility(View.VISIBLE);
                animateHelp(0);
                break;
            // Tapping the overlay moves through three images. Step 1 shows the currency image,
            // step 2 shows the eight image, and step 3 shrinks the overlay away and stores "1"
            // under kdayHelp so it no longer appears automatically.
            case R.id.rela_kdayHelpImg:
                if (helpStep==1){
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_currency);
                    helpStep++;
                }else if (helpStep==2){
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_eight);
                    helpStep++;
                }else if (helpStep==3){
                    helpStep=1;
                    animateHelp(1);
                    prefsEditor.putString("kdayHelp", "1").commit();
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including close and help taps, so the highlight always matches
        // kType when this method returns.
        refreshMenuColors();
    }

    /**
     * Uses the transaction field that onClick began, so it must only be called after that. With no
     * current fragment, which is the case before anything has been shown, it returns the
     * transaction unchanged so the caller can still chain add.
     */
    private FragmentTransaction hideCurrent(){
        if (currentFragment!=null){
            transaction.hide(currentFragment);
        }
        return transaction;
    }

    /**
     * Indicator permissions filled by loadCharacteristicFlags. They stay false unless the stored
     * list or the FreeAdmission match turns them on.
     */
    public boolean index0Enabled=false;
    public boolean index1Enabled=false;
    public boolean index3Enabled=false;
    public boolean index4Enabled=false ;
    public boolean index7Enabled=false;
    public boolean index8Enabled=false;
    public boolean index9Enabled=false;
    public boolean index10Enabled=false;
    public boolean index11Enabled=false;
    public boolean index12Enabled=false;
    public boolean index13Enabled=false;
    public boolean index14Enabled=false;
    public boolean index15Enabled=false;

    public boolean isIndex0Enabled() {
        return index0Enabled;
    }

    public boolean isIndex1Enabled() {
        return index1Enabled;
    }

    public boolean isIndex3Enabled() {
        return index3Enabled;
    }

    public boolean isIndex4Enabled() {
        return index4Enabled;
    }

    public boolean isIndex7Enabled() {
        return index7Enabled;
    }

    public boolean isIndex8Enabled() {
        return index8Enabled;
    }

    public boolean isIndex12Enabled() {
        return index12Enabled;
    }

    public boolean isIndex9Enabled() {
        return index9Enabled;
    }
    public boolean isIndex10Enabled() {
        return index10Enabled;
    }

    public boolean isIndex11Enabled() {
        return index11Enabled;
    }

    public boolean isIndex13Enabled() {
        return index13Enabled;
    }

    public boolean isIndex14Enabled() {
        return index14Enabled;
    }

    public boolean isIndex15Enabled() {
        return index15Enabled;
    }

    /**
     * Flag 0 grows the help overlay out of a point near the top right of the screen. Flag 1
     * shrinks it back to that point and then hides it. Any other flag does nothing. Both take 500
     * ms.
     */
    private void animateHelp(int flag){

        float currentViewX=helpLayout.getTranslationX();
        float currentViewY=helpLayout.getTranslationY();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float disPlayWidth=dm.widthPixels;
        float disPlayHeight=dm.heightPixels;
        ObjectAnimator animator1;
        ObjectAnimator animator2;
        ObjectAnimator animator3;
        ObjectAnimator animator4;
        ObjectAnimator animator5;
        if (flag==0){

            animator1=ObjectAnimator.ofFloat(helpLayout, "scaleY", 0.0f,1.0f);
            animator2=ObjectAnimator.ofFloat(helpLayout, "scaleX", 0.0f,1.0f);
            animator5=ObjectAnimator.ofFloat(helpLayout, "alpha", 0.0f,1.0f);
            // The start offset is half the screen width minus 100 dp across, and half the screen
            // height minus 10 dp upward. For example, on 1920×1080 with dpToPx(100) = 300, the
            // overlay starts 660 px right of its place and ends at offset 0.
            animator3=ObjectAnimator.ofFloat(helpLayout, "translationX", disPlayWidth/2-myUntils.dpToPx(this,100),0);
            animator4=ObjectAnimator.ofFloat(helpLayout, "translationY", -(disPlayHeight/2)+myUntils.dpToPx(this,10) ,0);
            AnimatorSet s = new AnimatorSet();
            // Every play call uses animator4 as its anchor, so all five animators start together
            // and run for the same 500 ms.
            s.play(animator4).with(animator3);
            s.play(animator4).with(animator1);
            s.play(animator4).with(animator2);
            s.play(animator4).with(animator5);
            s.setDuration(500);
            s.start();
        }else if (flag==1){

            // The shrink starts from the overlay's current translation, so it also works if the
            // view has been moved since it was shown.
            animator1=ObjectAnimator.ofFloat(helpLayout, "scaleY", 1.0f,0.0f);
            animator2=ObjectAnimator.ofFloat(helpLayout, "scaleX", 1.0f,0.0f);
            animator5=ObjectAnimator.ofFloat(helpLayout, "alpha", 1.0f,0.0f);
            animator3=ObjectAnimator.ofFloat(helpLayout, "translationX", currentViewX,disPlayWidth/2-myUntils.dpToPx(this,100));
            animator4=ObjectAnimator.ofFloat(helpLayout, "translationY", currentViewY ,-(disPlayHeight/2)+myUntils.dpToPx(this,10));
            AnimatorSet s = new AnimatorSet();
            s.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Hiding the overlay after the animation, and restoring the first help image,
                    // means the next automatic show starts again at step 1 with the right
                    // background.
                    helpLayout.setVisibility(View.GONE);
                    helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            s.play(animator4).with(animator3);
            s.play(animator4).with(animator1);
            s.play(animator4).with(animator2);
            s.play(animator4).with(animator5);
            s.setDuration(500);
            s.start();

        }
    }
    /**
     * Looks up the StockType of securityId in the cached stock array, loading the file first if
     * needed. If the file cannot be read or no entry matches, it returns "0". An entry that fails
     * to parse is logged and skipped.
     */
    private String getStockType(String securityId){
        if (stockArray==null){
            loadStockList();
        }

        if (stockArray!=null){
            for (int i=0;i<stockArray.length();i++){
                try {
                    // securityId must not be null. Only JSONException is caught here, so a
                    // NullPointerException from equals would leave the method.
                    if (securityId.equals(stockArray.getJSONObject(i).getString("SecurityID"))){
                        return stockArray.getJSONObject(i).getString("StockType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return "0";
    }
    /**
     * Cached parse of the stock list file. It stays null when loading fails, so each getStockType
     * call tries to load the file again.
     */
    JSONArray stockArray=null;
    /**
     * Reads gupiao.txt from an assets folder under the app's data directory, not from the APK
     * assets. The file must hold a JSON object whose "stock_list" value is an array of objects
     * with SecurityID and StockType.
     */
    private void loadStockList(){
        FileInputStream in = null;
        String result= "";
        String filePath = "/data/data/" + getApplicationContext().getPackageName()
                + "/assets/gupiao.txt";   //获取文件路径

        try {
            in = new FileInputStream(filePath);
            // available() on a local file gives the remaining byte count, and the whole file is
            // read with a single call into a buffer of that size.
            byte[] b = new byte[in.available()];
            in.read(b);
            in.close();
            result = new String(b, "UTF-8");
            JSONObject result2=new JSONObject(result);
            stockArray=new JSONArray(result2.getString("stock_list"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Set to 1 when a broadcast reports no connectivity. A later connected broadcast sees the 1
     * and asks networkHandler to rebuild the screen, and that rebuild resets it to 0.
     */
    private int networkState=0;

    /**
     * Turns connectivity broadcasts into a single restart once the network returns after a loss.
     * For example, losing the network sets networkState to 1, and then Wi-Fi or mobile
     * reconnecting sends what=1 to networkHandler.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver{
        private  Context lastContext;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            lastContext=context;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){

                NetworkInfo info=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherInfo=intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean noConnectivity=intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                boolean isFailOver=intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                // The loss flag is set before the type check, so one broadcast can both record a
                // loss and be tested for reconnection.
                if (noConnectivity){
                    networkState=1;
                }
                if (info.getType()==ConnectivityManager.TYPE_WIFI&&info.getState()==NetworkInfo.State.CONNECTED){

                    if (networkState==1){
                        Message m=new Message();
                        m.what=1;
                        networkHandler.sendMessage(m);
                    }
                }else if (info.getType()==ConnectivityManager.TYPE_MOBILE&&info.getState()==NetworkInfo.State.CONNECTED){
                    if (networkState==1){
                        Message m=new Message();
                        m.what=1;
                        networkHandler.sendMessage(m);
                    }
                }
            }
        }

    }
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * A what=1 message restarts the screen with isFlush 0, unless the app is behind the lock
     * screen.
     */
    Handler networkHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                // While locked nothing happens and networkState stays 1, so the next connected
                // broadcast retries the restart.
                if (isScreenLockedForApp()){


                }else{
                    networkState=0;
                    Intent viewIntent=new Intent();
                    viewIntent.setClass(KLineMainActivity.this,KLineMainActivity.class);
                    viewIntent.putExtra("SecurityID", securityId);
                    viewIntent.putExtra("kType",kType);
                    viewIntent.putExtra("newValue",newValue);
                    viewIntent.putExtra("preValue",preValue);
                    viewIntent.putExtra("preValue2",preValue2);
                    viewIntent.putExtra("SecurityName",securityName);
                    viewIntent.putExtra("tColor",tColor);
                    viewIntent.putExtra("UpChart",upChart);
                    viewIntent.putExtra("DownChart",downChart);
                    viewIntent.putExtra("CharacteristicIndex",characteristicIndex);
                    viewIntent.putExtra("isLd",isLd);
                    viewIntent.putExtra("isBZT", isBzt);
                    viewIntent.putExtra("isRed",isRed);
                    viewIntent.putExtra("isFlush",0);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(viewIntent);
                }
            }
        }
    };
    /**
     * Finds the first running process whose name starts with the app package and reports whether
     * keyguard input restriction is active. It returns false when there is no ActivityManager or
     * no matching process.
     */
    private boolean isScreenLockedForApp() {
        ActivityManager am=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km=(KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ai:am.getRunningAppProcesses()) {
            if (ai.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                if (ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                }
                if (km.inKeyguardRestrictedInputMode()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A result code of 1 from any started activity closes this screen as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            finish();
        }
    }

    /**
     * Back never reaches the default handling. With a parameter popup or dialog open, it closes
     * those and restores the window alpha to 1.0. Otherwise it leaves for the diagnosis screen,
     * just like the close text.
     */
    @Override
    public void onBackPressed() {

        if (isPopupOpen()){

            if (parameterPopup!=null&&parameterPopup.isShowing()){
                parameterPopup.dismiss();
                // popupLayout must have been set through setPopupLayout before the popup is shown,
                // because it is hidden here without a null check.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupLayout.setVisibility(View.GONE);
                parameterPopup=null;
            }
            if (parameterDialog!=null){
                parameterDialog.dismiss();
                parameterDialog=null;
            }
            setPopupOpen(false);
        }else{
            if (prefs.getBoolean("first_isNight",false)!=prefs.getBoolean("isNight",false)){
                LiveDataBus.get()
                        .with("MainViewPager3_recreate")
                        .postValue( false);
            }
            jumpToDiagnosis();
        }

    }

    /**
     * Writes through the static instance, so it changes the most recently created activity only.
     */
    public static void setIsBzt(boolean isBzt2){
        instance.isBzt=isBzt2;
    }
    /**
     * Static, so it is replaced each time a new instance runs initViews.
     */
    public static Finish2Listener finish2Listener;
    public abstract class Finish2Listener {
    }

    /**
     * Assigned in onCreate to finish this instance. Being static, it always targets the most
     * recently created screen.
     */
    public static FinishListener finishListener;
    public abstract class FinishListener {
        public abstract void onFinished();
    }
    /**
     * The order matters. prefs must be open before loadStockList and initDatabase, and both must
     * run before initViews. gson must exist before loadCharacteristicFlags, and blinkAnimation and
     * titleRightButton from initViews must exist before loadOptionalStocks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fullscreen and fixed to landscape before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kline_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        instance=this;
        context=this;
        prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = this.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        cover = prefs.getString("cover", "");

        if (stockArray == null) {
            loadStockList();
        }
        initDatabase();
        initViews();

        gson = new Gson();
        // Started after initViews because it starts the blink on titleRightButton, which initViews
        // sets up.
        loadOptionalStocks();

        // Stores "1" under LoginStock only the first time, when it is still empty.
        if ("".equals(prefs.getString("LoginStock", ""))){
            prefsEditor.putString("LoginStock", "1").commit();
        }

        if (getIntent().hasExtra("UpChart")){
            upChart=getIntent().getIntExtra("UpChart",1);
        }
        if (getIntent().hasExtra("DownChart")){
            downChart=getIntent().getIntExtra("DownChart",1);
        }
        // A missing extra selects characteristic index 3. A present, non-zero extra also posts
        // true to show the yellow banner.
        if (getIntent().hasExtra("CharacteristicIndex")){
            characteristicIndex=getIntent().getIntExtra("CharacteristicIndex",0);
            System.out.println("CharacteristicIndex==="+characteristicIndex);
            if (characteristicIndex!=0){
                LiveDataBus.get()
                        .with("DIAGNOSIS_YELLOW_POP2")
                        .setValue( true );
            }
        }else{
            characteristicIndex=3;
        }
        // These extras are read before loadCharacteristicFlags, which may overwrite isLd, isRed
        // and isBzt from the stored list.
        if (getIntent().hasExtra("isLd")){
            isLd=getIntent().getBooleanExtra("isLd",false);
        }
        if (getIntent().hasExtra("isRed")){
            isRed=getIntent().getBooleanExtra("isRed",false);
        }
        if (getIntent().hasExtra("isBZT")){
            isBzt=getIntent().getBooleanExtra("isBZT",false);
        }
        if (getIntent().hasExtra("isFlush")){
            isFlush=getIntent().getIntExtra("isFlush",0);
        }

        characteristicIndexList=getIntent().getStringExtra("CharacteristicIndexList");
        isRedPointVisible=getIntent().getBooleanExtra("isVisibleRedPoint",false);
        // Writes the default indicator list when the key is empty, so the Gson parse in
        // loadCharacteristicFlags never receives an empty string.
        if ("".equals(prefs.getString("CharacteristicIndexInfo", ""))){
            prefsEditor.putString("CharacteristicIndexInfo",gson.toJson(KLineUntils.createCharacteristicIndexList())).commit();
        }
        loadCharacteristicFlags();

        finishListener = new FinishListener() {
            @Override
            public void onFinished() {
                finish();
            }
        };

    }

    /**
     * Dismisses the stock popup so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    /**
     * Sends the leave message, paired with the diagnosis message in onResume. Nothing is sent
     * while the application binder is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context!=null ) {
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the diagnosis request over the binder each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context!=null ) {
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildDiagnosisJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered here and unregistered in onStop. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so these calls must stay paired. The refresh
     * receiver is registered as not exported, while the connectivity receiver is exported.
     */
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter refreshFilter=new IntentFilter();
        refreshFilter.addAction(Constants.flushKLineMainAction);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(refreshReceiver, refreshFilter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(refreshReceiver, refreshFilter);
        }

        IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(networkReceiver, filter,Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(networkReceiver, filter);
        }

    }

    /**
     * Releases the two receivers registered in onStart, so no broadcast reaches a stopped screen.
     */
    @Override
    public void onStop() {

        super.onStop();
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Fills the header from the first StockDetail row that matches securityId, then asks the
     * server for fresh values. For example, color "0", UpDown "0.52" and UpDownPer "1.3" show
     * "+0.52" and "+1.3%".
     */
    private void loadStockDetail(){
        List<StockDetail> stockDetailList= getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().list();
        if (stockDetailList.size()>0){
            final StockDetail stockDetail=stockDetailList.get(0);
            titleBar.setBackgroundColor(Color.parseColor(titleColor));
            priceText.setText(stockDetail.getTradePrice());
            changeText.setText(formatChange(1, stockDetail.getColor(), stockDetail.getUpDown()));
            // A null percentage shows "0.00%", while "--" is shown as-is without a sign or a
            // percent sign.
            if (stockDetail.getUpDownPer()==null){
                percentText.setText("0.00%");
            }else{
                if ("--".equals(stockDetail.getUpDownPer())){
                    percentText.setText(stockDetail.getUpDownPer());
                }else{
                    percentText.setText(formatChange(1, stockDetail.getColor(), stockDetail.getUpDownPer()) + "%");
                }
            }
        }

        String json=null;
        try {
            json = buildDiagnosisJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the plain diagnosis JSON sent form-encoded to new_url2, and
        // MyHeadStringCallback applies the reply to the header.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build()
                .execute(new MyHeadStringCallback());
    }
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Applies the header reply when "result" is "0". The "data" field is itself a JSON string and
     * is parsed a second time. Any parse error is logged, and whatever was already written stays
     * on screen.
     */
    public class MyHeadStringCallback extends StringCallback {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onResponse(String response, int id) {
            try {
                JSONObject jo=new JSONObject(response);
                String result=jo.getString("result");
                System.out.println("diagnosisStockDetailTop="+jo);
                if("0".equals(result)){
                    JSONObject jo2=new JSONObject(jo.getString("data"));
                    titleColor=jo2.optString("color");
                    titleColor= myUntils.getColorByState(prefs,titleColor);
                    titleBar.setBackgroundColor(Color.parseColor(titleColor));
                    priceText.setText(jo2.optString("TradePrice"));
                    // getString throws if "data1" is missing. In that case the colour and price
                    // above are already updated, but the change and percentage keep their old
                    // text.
                    if ("1".equals(jo.getString("data1"))){
                        changeText.setText("--");
                        percentText.setText("--");
                    }else{
                        changeText.setText(formatChange(1, jo2.optString("color"), jo2.optString("UpDown")));
                        percentText.setText(formatChange(1, jo2.optString("color"), jo2.optString("UpDownPer"))+"%");
                        if ("--".equals(jo2.optString("UpDownPer"))){
                            percentText.setText(jo2.optString("UpDownPer"));
                        }else{
                            percentText.setText(formatChange(1, jo2.optString("color"), jo2.optString("UpDownPer"))+"%");
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A failed header request shows the network-timeout toast and closes the screen.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(getApplicationContext(), "网络超时，请检查网络连接再重试。",Toast.LENGTH_SHORT).show();
            System.out.println("Exception:"+e);
            finish();
        }

    }

    /**
     * Inflates the stock popup content now, so optionalListView already exists when the response
     * sets its adapter. It then posts the encrypted history request. The refresh button blinks
     * until a response arrives.
     */
    private void loadOptionalStocks() {
        String para2 = null;
        popupView = View.inflate(this,R.layout.activity_klinemain_popwindow, null);
        optionalListView = (ListView) popupView.findViewById(R.id.lv_optionalstock);
        if (blinkAnimation!=null){
            titleRightButton.startAnimation(blinkAnimation);
        }
        try {
            // The JSON is AES-encrypted with the key and iv string resources and sent as "para="
            // followed by the ciphertext to new_url.
            requestJson=buildSearchHistoryJson();
            para2 = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para2)
                .build()
                .execute(new OptionalStockStringCallback());

    }
    /**
     * Decrypts the reply and, when "result" is "0", replaces zhenGuList and the popup adapter. The
     * blink stops after any reply that decrypts and parses. On an error nothing happens, so the
     * blink keeps running and the stock popup cannot open.
     */
    public class OptionalStockStringCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            System.out.println("diagnosisStockIndex="+response);

            try {
                String json= AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),response);

                JSONObject jo = new JSONObject(json);
                if ("0".equals(jo.getString("result"))) {

                    if (optionalAdapter != null) {
                        optionalAdapter = null;
                    }

                    if (zhenGuList != null) {
                        zhenGuList.clear();
                    }

                    Type type = new TypeToken<List<ZhenGuModel>>() {
                    }.getType();
                    // zhenGuList is replaced with the list parsed from "data", so the adapter and
                    // the item-click handler both index this new list.
                    zhenGuList = gson.fromJson(jo.getString("data"), type);
                    zhenGuCount = zhenGuList.size();


                    optionalAdapter = new OSPopWindowListAdapter(KLineMainActivity.this,zhenGuList);
                    optionalListView.setAdapter(optionalAdapter);



                }
                if (blinkAnimation!=null){
                    if (titleRightButton!=null){
                        titleRightButton.clearAnimation();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * Opens the writable "notes-db" database and creates the DAO session. This must run before
     * initViews, because loadStockDetail and buildSecurityIdList use daoSession.
     */
    private void initDatabase(){

        database= DaoMaster.DevOpenHelper.getInstance(context,"notes-db",null).getWritableDatabase();
        daoMaster=new DaoMaster(database);
        daoSession=daoMaster.newSession();
    }
    public StockDetailDao getStockDetailDao(){
        return daoSession.getStockDetailDao();
    }
    public String getCharacteristicIndexList(){
        return characteristicIndexList;
    }
    public boolean isRedPointVisible() {
        return isRedPointVisible;
    }
    /**
     * Opens the diagnosis detail screen with the current period, characteristic index and
     * red-point flag, then finishes this screen so it is not kept on the back stack.
     */
    public void jumpToDiagnosis(){

        System.out.println("JumpDiagnosisStock_CharacteristicIndex="+characteristicIndex);

        JumpActivity.JumpDiagnosisStockDetailActivity(this, DiagnosisStockDetailActivity2.class, securityId, securityName, tColor, this.kType, this.characteristicIndex,characteristicIndexList,isRedPointVisible);
        finish();
    }
    /**
     * Stores the index minus one, with 0 staying 0, and marks the status as 1. For example, an
     * index of 3 stores 2. Each write is committed synchronously.
     */
    public void saveCharacteristicIndex(int characteristicIndex){
        this.characteristicIndex=characteristicIndex;
        prefsEditor.putInt("CHARACTERISTICINDEX", characteristicIndex!=0?characteristicIndex-1:0).commit();
        prefsEditor.putInt("CHARACTERISTICINDEX_STATUS", 1).commit();
    }

    public abstract class updateCharacteristicIndexListener {
    }

    /**
     * Reuses one PopupWindow for the stock list: 228 dp wide, the screen height minus 30 dp tall,
     * shown at the left edge 30 dp from the top. A tap on an item restarts this screen for the
     * chosen stock.
     */
    private void showZhenGuPopup(View view){
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(DensityUtil.dip2px(this,228));
        int screenheight=myUntils.getScreenSize(this)[1]-myUntils.dpToPx(this,30);
        popupWindow.setHeight(screenheight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // 设置好参数之后再show
        popupWindow.update();
        View rootview = getLayoutInflater().inflate(R.layout.activity_kline_main, null);
        popupWindow.showAtLocation(rootview, Gravity.LEFT, 0, myUntils.dpToPx(this, 30));
        optionalListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View view, int position, long arg3) {

                // The tapped position indexes zhenGuList in the adapter's order.
                ZhenGuModel zhenGu=zhenGuList.get(position);
                // The new screen receives the picked stock's price, its signed change and
                // percentage from formatChange, and its raw colour, while keeping the current
                // period, chart layout and indicator flags.
                Intent viewIntent=new Intent();
                viewIntent.setClass(KLineMainActivity.this,KLineMainActivity.class);
                viewIntent.putExtra("SecurityID", zhenGu.getSecurityID());
                viewIntent.putExtra("kType",kType);
                viewIntent.putExtra("newValue",zhenGu.getTradePrice());
                viewIntent.putExtra("preValue",formatChange(1, zhenGu.getColor(), zhenGu.getUpDown()));
                viewIntent.putExtra("preValue2",formatChange(1, zhenGu.getColor(), zhenGu.getUpDownPer()));
                viewIntent.putExtra("SecurityName",zhenGu.getSymbol());
                viewIntent.putExtra("tColor",zhenGu.getColor());
                viewIntent.putExtra("UpChart",upChart);
                viewIntent.putExtra("DownChart",downChart);
                viewIntent.putExtra("CharacteristicIndex",characteristicIndex);
                viewIntent.putExtra("isLd",isLd);
                viewIntent.putExtra("isBZT", isBzt);
                viewIntent.putExtra("isRed",isRed);
                viewIntent.putExtra("isFlush",0);
                finish();
                overridePendingTransition(0, 0);
                startActivity(viewIntent);
            }
        });

    }
    /**
     * A refresh broadcast makes the refresh button blink once, provided the views from initViews
     * exist.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKLineMainAction.equals(action)) {
                    if (blinkOnceAnimation!=null){
                        if (titleRightButton!=null){
                            titleRightButton.startAnimation(blinkOnceAnimation);

                        }

                    }
                }
            }
        }
    };

    /**
     * Shows the help overlay, set to its first image, only while "kdayHelp" is still "0". It also
     * makes the help icon visible again for the multi-day charts.
     */
    private void updateHelpVisibility() {
        if (!"0".equals(this.prefs.getString("kdayHelp", "0"))) {
            this.helpLayout.setVisibility(View.GONE);
        } else {
            this.helpLayout.setBackgroundResource(R.mipmap.img_landscape_help_midline);
            this.helpLayout.setVisibility(View.VISIBLE);
        }
        if (this.helpIcon != null) {
            this.helpIcon = (ImageView) findViewById(R.id.img_kdayHelpICO);
            this.helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
