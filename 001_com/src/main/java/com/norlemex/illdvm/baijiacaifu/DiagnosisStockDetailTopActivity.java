/*
 * Shows a detail screen for one security. The security id, symbol, color code and type flags come
 * from the launch extras. initViews picks one of four label layouts. The value cells are then
 * filled either from a cached StockDetail row or from an AES-encrypted POST; the decrypted JSON
 * reply is rendered and also copied into that row. A second encrypted request fetches the stocks
 * from recent search history; its decrypted reply is cached in LocalData, keyed by the plain
 * request text, and shown in a popup whose rows switch the app to another stock's detail page.
 * Badges for type, listing tag and margin trading come from a stock list file read lazily into
 * stockListArray. Cache-first loads pass on to an online request when the network was up at page
 * open, and initData must set the layout before initViews looks up any view.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.adapter.InfoSSBKAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.model.InfoSSBKModel;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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
 * 智能诊断个股详情页
 */
public class DiagnosisStockDetailTopActivity extends BaseActivity {
    /**
     * Captured once from ConnectionDetector in initViews and not refreshed afterwards.
     * bindStockDetail and loadLocalOptionalStocks read it to decide whether a cache-first load is
     * followed by an online request, so a page opened offline keeps showing cached values.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Preferences file "data", read for member_id (default "0"), the cb_4 switch (default "1") and
     * isNight. In this class it is assigned only in initViews, so nothing may read it before that
     * has run.
     */
    private SharedPreferences mPreferences;
    /**
     * Editor on the same "data" file; it only writes tag_resume, just before switching to another
     * stock's page.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * The stock_list array from the stock list file, filled lazily by loadStockListFromAssets.
     * getStockTag and getMarginTradingFlag share it, and each of them retries the load while it is
     * still null.
     */
    JSONArray stockListArray = null;
    /**
     * Header color code from the "titile_color" extra. "0" and "1" pick two fixed colors, "2" and
     * "3" pick the same theme color resources, and any other value leaves the layout's own
     * background.
     */
    String titleColor;
    /**
     * Display symbol from the "symbol" extra, shown as the title text.
     */
    String stockSymbol;
    /**
     * Security id from the "security_id" extra. It keys the StockDetail cache row and goes into
     * the detail request, and a "300" prefix selects the 38-row layout.
     */
    String securityId;
    /**
     * Type code from the "StockType" extra. "3" turns on the type badge and the 36-row layout, and
     * every branch tests it before the "300" prefix, so it takes precedence.
     */
    String stockType;
    /**
     * Read from "type" (default 0) and only passed on unchanged in the bundle when another stock
     * is picked from the popup.
     */
    int detailType;
    /**
     * Read from "CharacteristicIndex" (default 0) and passed on the same way; the list key that
     * goes with it is reset to "" on that switch.
     */
    int characteristicIndex;

    ImageButton lookButton;
    /**
     * Besides reloading the page, this button carries tipsAnimation while an online search-history
     * request is in flight.
     */
    ImageButton refreshButton;
    ImageButton backButton;
    /**
     * Arrow beside the title. It is shown only when more than one history stock is known, whether
     * the count comes from the database or from a list reply.
     */
    ImageView navSwitchIcon;
    /**
     * Title bar; its background follows titleColor together with mainLayout.
     */
    RelativeLayout titleLayout4;
    /**
     * Anchor that both listeners pass to showOptionalStockPopup, which selects the top-centre
     * placement 65dp below the window top.
     */
    private ScrollView scrollView2;
    /**
     * Tap target that opens and closes the history popup. It is enabled only while the known
     * history count is above one.
     */
    RelativeLayout centerTitleLayout;
    TextView titleText;
    TextView bottomTitleText2;
    private LinearLayout mainLayout;
    /**
     * Shows the round-trip time of the detail request in milliseconds, but only when both the cb_4
     * preference and the keytime string are "1".
     */
    TextView timingText;
    /**
     * Value cells, paired by number with the cellLabel cells (view tv_N_txt beside tv_N). What a
     * given number holds depends on the layout chosen in initViews. initViews, bindStockDetail and
     * the detail response handler all use the same numbering, so the three must change together.
     */
    TextView cellValue1;
    TextView cellValue2;
    TextView cellValue3;
    TextView cellValue4;
    TextView cellValue5;
    TextView cellValue6;
    TextView cellValue7;
    TextView cellValue8;
    TextView cellValue9;
    TextView cellValue10;
    TextView cellValue11;
    TextView cellValue12;
    TextView cellValue13;
    TextView cellValue14;
    TextView cellValue15;
    TextView cellValue16;
    TextView cellValue17;

    TextView cellValue18;
    TextView cellValue19;
    TextView cellValue20;
    TextView cellValue21;
    TextView cellValue22;
    TextView cellValue23;
    TextView cellValue24;
    TextView cellValue25;
    TextView cellValue26;
    TextView cellValue27;
    TextView cellValue28;
    TextView cellValue29;
    TextView cellValue30;
    TextView cellValue31;
    TextView cellValue32;
    TextView cellValue33;
    TextView cellValue34;
    TextView cellValue35;
    TextView cellValue36;
    TextView cellValue37;
    TextView cellValue38;


    /**
     * Label cells; initViews sets their text and visibility per layout. Label 19 or label 23 is
     * rewritten at render time to include the earnings period text.
     */
    TextView cellLabel1;
    TextView cellLabel2;
    TextView cellLabel3;
    TextView cellLabel4;
    TextView cellLabel5;
    TextView cellLabel6;
    TextView cellLabel7;
    TextView cellLabel8;
    TextView cellLabel9;
    TextView cellLabel10;
    TextView cellLabel11;
    TextView cellLabel12;
    TextView cellLabel13;
    TextView cellLabel14;
    TextView cellLabel15;
    TextView cellLabel16;
    TextView cellLabel17;
    TextView cellLabel18;
    TextView cellLabel19;
    TextView cellLabel20;
    TextView cellLabel21;
    TextView cellLabel22;
    TextView cellLabel23;
    TextView cellLabel24;
    TextView cellLabel25;
    TextView cellLabel26;
    TextView cellLabel27;
    TextView cellLabel28;
    TextView cellLabel29;
    TextView cellLabel30;
    TextView cellLabel31;
    TextView cellLabel32;
    TextView cellLabel33;
    TextView cellLabel34;
    TextView cellLabel35;
    TextView cellLabel36;
    TextView cellLabel37;
    TextView cellLabel38;

    /**
     * Sector list. It stays hidden unless the detail reply carries a data1 object whose
     * sshy_status is "0" and whose sshy_list is non-empty.
     */
    WholeListView ssbkListView;
    TextView ssbkTitleText;
    private InfoSSBKAdapter ssbkAdapter;
    /**
     * Handed to InfoSSBKAdapter in initViews. The response handler clears and refills this list
     * and then calls notifyDataSetChanged.
     */
    List<InfoSSBKModel> ssbkModels = new ArrayList<>();

    /**
     * From the "is_dp" extra. True selects the 10-row layout, and every branch checks it before
     * the type and prefix tests, so it overrides both.
     */
    boolean isDp = false;
    private ConnectionDetector connectionDetector2;
    /**
     * Start time in milliseconds. It is stamped only when loadStockDetail sends in online mode,
     * and the detail response subtracts it from the arrival time.
     */
    long requestStartTime2;
    /**
     * Last measured round-trip time of the detail request, in milliseconds.
     */
    long requestElapsed;
    /**
     * Set once the sector header view has been added, so later responses refill the list without
     * stacking another header above it.
     */
    private boolean isSsbkHeaderAdded = false;

    /**
     * Loaded in initViews with a linear interpolator. It is started on the refresh button for
     * online history requests and cleared when the history reply or its error arrives.
     */
    Animation tipsAnimation;
    /**
     * The history popup. The listeners set this to null whenever they want a fresh instance, and
     * showOptionalStockPopup recreates it. The list callbacks set the height through this field,
     * so they act on whichever instance it holds at that moment.
     */
    private PopupWindow optionalStockPopup;
    /**
     * Content view inflated once in initViews and reused by every popup instance created later.
     */
    View optionalStockPopupView;
    private ListView optionalStockListView;
    /**
     * Gson target type List<ZhenGuModel>, used to parse the "data" array of a history reply.
     */
    private Type optionalStockListType;
    /**
     * Rebuilt from the new list on every history reply with more than one entry.
     */
    private OSPopWindowListAdapter optionalStockAdapter;
    /**
     * Latest parsed history stocks; the previous list is cleared before the new one replaces it.
     */
    private List<ZhenGuModel> optionalStocks;
    /**
     * Plain JSON text of the most recent history request. It is the LocalData key both for the
     * cache lookup and for saving the online reply.
     */
    private String optionalStockRequest;
    /**
     * Last known history count, taken from the database in updateSearchHistoryView or from a
     * reply. showOptionalStockPopup sizes the popup from it.
     */
    private int popListItemCount;
    /**
     * Adapter position of the first visible popup row. It is captured before a refresh and
     * restored after the next list arrives.
     */
    int listScrollTop;
    /**
     * Pixel offset captured together with listScrollTop and passed to setSelectionFromTop; it
     * starts at 0.
     */
    int listScrollOffset;
    /**
     * Tracks whether the listeners treat the popup as open. Only the title and refresh handlers
     * set or clear it, so a popup closed by an outside touch leaves it true until the next tap.
     */
    private boolean isPopupShowing = false;

    /**
     * Three badges: one for type "3", one for the listing tag from getStockTag, and one for the
     * margin flag from getMarginTradingFlag.
     */
    ImageView kechuangBadge;
    ImageView newStockBadge;
    ImageView financingBadge;

    /**
     * Reads the launch extras, binds every view, sets the badges, header color and label layout,
     * then starts the detail load and prepares the history popup. The popup is created near the
     * end, before updateSearchHistoryView, because that call sets its height. The stock list is
     * first read inside the badge lookups, before the explicit null check further down.
     */
    @Override
    public void initViews() {
        // Connectivity is checked only here; later decisions use this snapshot.
        connectionDetector2 = new ConnectionDetector(getApplicationContext());//判断是否有网
        isNetworkAvailable = connectionDetector2.isConnected();
        mPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        mEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();//获取编辑器
        // launchBundle is kept and later mutated. The look button adds searchNum, and a popup pick
        // overwrites the stock keys before the bundle goes to the next page.
        launchBundle = getIntent().getExtras();
        // The key is spelled "titile_color" here, and callers must use the same spelling.
        titleColor = launchBundle.getString("titile_color");
        stockSymbol = launchBundle.getString("symbol");
        securityId = launchBundle.getString("security_id");
        // getBoolean returns false when "is_dp" is absent, which selects a stock layout rather
        // than the index layout.
        isDp = launchBundle.getBoolean("is_dp");
        stockType = launchBundle.getString("StockType");
        // Both ints default to 0 when the key is absent.
        detailType = launchBundle.getInt("type", 0);
        characteristicIndex = launchBundle.getInt("CharacteristicIndex", 0);

        System.out.println("security_id=" + securityId + "|" + isDp + "|" + stockType);
        mainLayout = (LinearLayout) findViewById(R.id.rl_main);
        titleLayout4 = (RelativeLayout) findViewById(R.id.title_relative_1);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        lookButton = (ImageButton) findViewById(R.id.title_look_btn_top);
        refreshButton = (ImageButton) findViewById(R.id.title_refresh_btn_top);

        lookButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);


        centerTitleLayout = (RelativeLayout) findViewById(R.id.rl_titleinner_center_top);
        titleText = (TextView) findViewById(R.id.title_textview_top);//中间的文字
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(stockSymbol);
        bottomTitleText2 = (TextView) findViewById(R.id.title_textview_bottom_top);//底部提示文字,可用于显示代码
        navSwitchIcon = (ImageView) findViewById(R.id.iv_details_nav_switch_top);
        navSwitchIcon.setVisibility(View.VISIBLE);
        kechuangBadge = (ImageView) findViewById(R.id.iv_new_top);//科创
        newStockBadge = (ImageView) findViewById(R.id.iv_new_top2);//新股、次新
        financingBadge = (ImageView) findViewById(R.id.iv_new_top3);//融资融券

        bottomTitleText2.setVisibility(View.VISIBLE);
        // The second title line shows the security id under the symbol.
        bottomTitleText2.setText(securityId);

        // Made visible first, then shown or hidden by the stockType test right below.
        kechuangBadge.setVisibility(View.VISIBLE);

        Log.v("TAG", "3427=" + stockType);
        // Only type "3" keeps the badge; any other value, null included, hides it.
        if ("3".equals(stockType)) {//判断是否科创股
            kechuangBadge.setVisibility(View.VISIBLE);
            kechuangBadge.setBackgroundResource(R.mipmap.ico_stock_kechuang);
        } else {
            kechuangBadge.setVisibility(View.GONE);
        }

        // Tag "0" hides the listing badge, while "1" and "2" show two different icons. Any other
        // value leaves the badge as the layout set it. Each getStockTag call scans the list again,
        // so a tag of "2" costs three scans.
        if ("0".equals(getStockTag(securityId))) {
            newStockBadge.setVisibility(View.GONE);
        } else if ("1".equals(getStockTag(securityId))) {
            newStockBadge.setVisibility(View.VISIBLE);
            newStockBadge.setBackgroundResource(R.mipmap.ico_stock_new);
        } else if ("2".equals(getStockTag(securityId))) {
            newStockBadge.setVisibility(View.VISIBLE);
            newStockBadge.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
        }

        // An RZRQ flag of "1" shows the financing badge. The default "0" hides it; that default is
        // also returned when the id is absent or the list failed to load.
        if ("1".equals(getMarginTradingFlag(securityId))) {
            financingBadge.setVisibility(View.VISIBLE);
            financingBadge.setBackgroundResource(R.mipmap.ico_stock_financing);
        } else {
            financingBadge.setVisibility(View.GONE);
        }

        lookButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        timingText = (TextView) findViewById(R.id.tv_cb_4);
        scrollView2 = (ScrollView) findViewById(R.id.scroll_view);

        // Making the first label focusable and requesting focus puts the initial focus at the top
        // of the scroll view. A ScrollView keeps its focused child visible, so the page opens at
        // its top.
        cellLabel1 = (TextView) findViewById(R.id.tv_1);
        cellLabel1.setFocusable(true);
        cellLabel1.setFocusableInTouchMode(true);
        cellLabel1.requestFocus();
        cellLabel2 = (TextView) findViewById(R.id.tv_2);
        cellLabel3 = (TextView) findViewById(R.id.tv_3);
        cellLabel4 = (TextView) findViewById(R.id.tv_4);
        cellLabel5 = (TextView) findViewById(R.id.tv_5);
        cellLabel6 = (TextView) findViewById(R.id.tv_6);
        cellLabel7 = (TextView) findViewById(R.id.tv_7);
        cellLabel8 = (TextView) findViewById(R.id.tv_8);
        cellLabel9 = (TextView) findViewById(R.id.tv_9);
        cellLabel10 = (TextView) findViewById(R.id.tv_10);
        cellLabel11 = (TextView) findViewById(R.id.tv_11);
        cellLabel12 = (TextView) findViewById(R.id.tv_12);
        cellLabel13 = (TextView) findViewById(R.id.tv_13);
        cellLabel14 = (TextView) findViewById(R.id.tv_14);
        cellLabel15 = (TextView) findViewById(R.id.tv_15);
        cellLabel16 = (TextView) findViewById(R.id.tv_16);
        cellLabel17 = (TextView) findViewById(R.id.tv_17);
        cellLabel18 = (TextView) findViewById(R.id.tv_18);
        cellLabel19 = (TextView) findViewById(R.id.tv_19);
        cellLabel20 = (TextView) findViewById(R.id.tv_20);
        cellLabel21 = (TextView) findViewById(R.id.tv_21);
        cellLabel22 = (TextView) findViewById(R.id.tv_22);
        cellLabel23 = (TextView) findViewById(R.id.tv_23);
        cellLabel24 = (TextView) findViewById(R.id.tv_24);
        cellLabel25 = (TextView) findViewById(R.id.tv_25);
        cellLabel26 = (TextView) findViewById(R.id.tv_26);
        cellLabel27 = (TextView) findViewById(R.id.tv_27);
        cellLabel28 = (TextView) findViewById(R.id.tv_28);
        cellLabel29 = (TextView) findViewById(R.id.tv_29);
        cellLabel30 = (TextView) findViewById(R.id.tv_30);
        cellLabel31 = (TextView) findViewById(R.id.tv_31);
        cellLabel32 = (TextView) findViewById(R.id.tv_32);
        cellLabel33 = (TextView) findViewById(R.id.tv_33);
        cellLabel34 = (TextView) findViewById(R.id.tv_34);
        cellLabel35 = (TextView) findViewById(R.id.tv_35);
        cellLabel36 = (TextView) findViewById(R.id.tv_36);
        cellLabel37 = (TextView) findViewById(R.id.tv_37);
        cellLabel38 = (TextView) findViewById(R.id.tv_38);


        // Looked up in the same order as the labels, so each cellValueN sits beside cellLabelN.
        cellValue1 = (TextView) findViewById(R.id.tv_1_txt);
        cellValue2 = (TextView) findViewById(R.id.tv_2_txt);
        cellValue3 = (TextView) findViewById(R.id.tv_3_txt);
        cellValue4 = (TextView) findViewById(R.id.tv_4_txt);
        cellValue5 = (TextView) findViewById(R.id.tv_5_txt);
        cellValue6 = (TextView) findViewById(R.id.tv_6_txt);
        cellValue7 = (TextView) findViewById(R.id.tv_7_txt);
        cellValue8 = (TextView) findViewById(R.id.tv_8_txt);
        cellValue9 = (TextView) findViewById(R.id.tv_9_txt);
        cellValue10 = (TextView) findViewById(R.id.tv_10_txt);
        cellValue11 = (TextView) findViewById(R.id.tv_11_txt);
        cellValue12 = (TextView) findViewById(R.id.tv_12_txt);
        cellValue13 = (TextView) findViewById(R.id.tv_13_txt);
        cellValue14 = (TextView) findViewById(R.id.tv_14_txt);
        cellValue15 = (TextView) findViewById(R.id.tv_15_txt);
        cellValue16 = (TextView) findViewById(R.id.tv_16_txt);
        cellValue17 = (TextView) findViewById(R.id.tv_17_txt);
        cellValue18 = (TextView) findViewById(R.id.tv_18_txt);
        cellValue19 = (TextView) findViewById(R.id.tv_19_txt);
        cellValue20 = (TextView) findViewById(R.id.tv_20_txt);
        cellValue21 = (TextView) findViewById(R.id.tv_21_txt);
        cellValue22 = (TextView) findViewById(R.id.tv_22_txt);
        cellValue23 = (TextView) findViewById(R.id.tv_23_txt);
        cellValue24 = (TextView) findViewById(R.id.tv_24_txt);
        cellValue25 = (TextView) findViewById(R.id.tv_25_txt);
        cellValue26 = (TextView) findViewById(R.id.tv_26_txt);
        cellValue27 = (TextView) findViewById(R.id.tv_27_txt);
        cellValue28 = (TextView) findViewById(R.id.tv_28_txt);
        cellValue29 = (TextView) findViewById(R.id.tv_29_txt);
        cellValue30 = (TextView) findViewById(R.id.tv_30_txt);
        cellValue31 = (TextView) findViewById(R.id.tv_31_txt);
        cellValue32 = (TextView) findViewById(R.id.tv_32_txt);
        cellValue33 = (TextView) findViewById(R.id.tv_33_txt);
        cellValue34 = (TextView) findViewById(R.id.tv_34_txt);
        cellValue35 = (TextView) findViewById(R.id.tv_35_txt);
        cellValue36 = (TextView) findViewById(R.id.tv_36_txt);
        cellValue37 = (TextView) findViewById(R.id.tv_37_txt);
        cellValue38 = (TextView) findViewById(R.id.tv_38_txt);


        // The adapter holds ssbkModels itself, so the detail handler only has to refill that list
        // and call notifyDataSetChanged.
        ssbkTitleText = (TextView) findViewById(R.id.tv_ssbk);
        ssbkListView = (WholeListView) findViewById(R.id.lv_ssbk);
        ssbkAdapter = new InfoSSBKAdapter(ssbkModels, context, true);
        ssbkListView.setAdapter(ssbkAdapter);
        // "2" and "3" use the same theme colors. With any other code neither the layouts nor the
        // first value cell is recolored.
        if ("0".equals(titleColor)) {
            mainLayout.setBackgroundColor(Color.parseColor("#ea4444"));
            titleLayout4.setBackgroundColor(Color.parseColor("#ea4444"));
            cellValue1.setTextColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(titleColor)) {
            mainLayout.setBackgroundColor(Color.parseColor("#10b872"));
            titleLayout4.setBackgroundColor(Color.parseColor("#10b872"));
            cellValue1.setTextColor(Color.parseColor("#10b872"));
        } else if ("2".equals(titleColor)) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            titleLayout4.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            cellValue1.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top_txt));
        } else if ("3".equals(titleColor)) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            titleLayout4.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            cellValue1.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top_txt));
        }
        // Index layout: ten rows with labels 1–10, and everything from 11 up hidden. Cell 2 holds
        // the change amount and cell 3 the change percent.
        if (isDp) {
            cellLabel1.setVisibility(View.VISIBLE);
            cellLabel2.setVisibility(View.VISIBLE);
            cellLabel3.setVisibility(View.VISIBLE);
            cellLabel4.setVisibility(View.VISIBLE);
            cellLabel5.setVisibility(View.VISIBLE);
            cellLabel6.setVisibility(View.VISIBLE);
            cellLabel7.setVisibility(View.VISIBLE);
            cellLabel8.setVisibility(View.VISIBLE);
            cellLabel9.setVisibility(View.VISIBLE);
            cellLabel10.setVisibility(View.VISIBLE);
            cellLabel11.setVisibility(View.GONE);
            cellLabel12.setVisibility(View.GONE);
            cellLabel13.setVisibility(View.GONE);
            cellLabel14.setVisibility(View.GONE);
            cellLabel15.setVisibility(View.GONE);
            cellLabel16.setVisibility(View.GONE);
            cellLabel17.setVisibility(View.GONE);
            cellLabel18.setVisibility(View.GONE);
            cellLabel19.setVisibility(View.GONE);
            cellLabel20.setVisibility(View.GONE);
            cellLabel21.setVisibility(View.GONE);
            cellLabel22.setVisibility(View.GONE);
            cellLabel23.setVisibility(View.GONE);
            cellLabel24.setVisibility(View.GONE);
            cellLabel25.setVisibility(View.GONE);
            cellLabel26.setVisibility(View.GONE);
            cellLabel27.setVisibility(View.GONE);
            cellLabel28.setVisibility(View.GONE);
            cellLabel29.setVisibility(View.GONE);
            cellLabel30.setVisibility(View.GONE);
            cellLabel31.setVisibility(View.GONE);
            cellLabel32.setVisibility(View.GONE);
            cellLabel33.setVisibility(View.GONE);
            cellLabel34.setVisibility(View.GONE);
            cellLabel35.setVisibility(View.GONE);
            cellLabel36.setVisibility(View.GONE);
            cellLabel37.setVisibility(View.GONE);
            cellLabel38.setVisibility(View.GONE);

            cellValue1.setVisibility(View.VISIBLE);
            cellValue2.setVisibility(View.VISIBLE);
            cellValue3.setVisibility(View.VISIBLE);
            cellValue4.setVisibility(View.VISIBLE);
            cellValue5.setVisibility(View.VISIBLE);
            cellValue6.setVisibility(View.VISIBLE);
            cellValue7.setVisibility(View.VISIBLE);
            cellValue8.setVisibility(View.VISIBLE);
            cellValue9.setVisibility(View.VISIBLE);
            cellValue10.setVisibility(View.VISIBLE);
            cellValue11.setVisibility(View.GONE);
            cellValue12.setVisibility(View.GONE);
            cellValue13.setVisibility(View.GONE);
            cellValue14.setVisibility(View.GONE);
            cellValue15.setVisibility(View.GONE);
            cellValue16.setVisibility(View.GONE);
            cellValue17.setVisibility(View.GONE);
            cellValue18.setVisibility(View.GONE);
            cellValue19.setVisibility(View.GONE);
            cellValue20.setVisibility(View.GONE);
            cellValue21.setVisibility(View.GONE);
            cellValue22.setVisibility(View.GONE);
            cellValue23.setVisibility(View.GONE);
            cellValue24.setVisibility(View.GONE);
            cellValue25.setVisibility(View.GONE);
            cellValue26.setVisibility(View.GONE);
            cellValue27.setVisibility(View.GONE);
            cellValue28.setVisibility(View.GONE);
            cellValue29.setVisibility(View.GONE);
            cellValue30.setVisibility(View.GONE);
            cellValue31.setVisibility(View.GONE);
            cellValue32.setVisibility(View.GONE);
            cellValue33.setVisibility(View.GONE);
            cellValue34.setVisibility(View.GONE);
            cellValue35.setVisibility(View.GONE);
            cellValue36.setVisibility(View.GONE);
            cellValue37.setVisibility(View.GONE);
            cellValue38.setVisibility(View.GONE);

            cellLabel1.setText("最新");
            cellLabel2.setText("涨跌");
            cellLabel3.setText("涨幅");
            cellLabel4.setText("换手");
            cellLabel5.setText("今开");
            cellLabel6.setText("昨收");
            cellLabel7.setText("量比");
            cellLabel8.setText("金额");
            cellLabel9.setText("最高");
            cellLabel10.setText("最低");
        } else {
            // Type "3" layout with 36 rows. Slots 1–20 carry the quote fields, the trading status,
            // the declaration unit and the after-hours rows. Slot 21 is the year-to-date change
            // and slots 22–36 hold valuation and share data.
            if ("3".equals(stockType)) {//判断是否科创股
                cellLabel1.setVisibility(View.VISIBLE);
                cellLabel2.setVisibility(View.VISIBLE);
                cellLabel3.setVisibility(View.VISIBLE);
                cellLabel4.setVisibility(View.VISIBLE);
                cellLabel5.setVisibility(View.VISIBLE);
                cellLabel6.setVisibility(View.VISIBLE);
                cellLabel7.setVisibility(View.VISIBLE);
                cellLabel8.setVisibility(View.VISIBLE);
                cellLabel9.setVisibility(View.VISIBLE);
                cellLabel10.setVisibility(View.VISIBLE);
                cellLabel11.setVisibility(View.VISIBLE);
                cellLabel12.setVisibility(View.VISIBLE);
                cellLabel13.setVisibility(View.VISIBLE);
                cellLabel14.setVisibility(View.VISIBLE);
                cellLabel15.setVisibility(View.VISIBLE);
                cellLabel16.setVisibility(View.VISIBLE);
                cellLabel17.setVisibility(View.VISIBLE);
                cellLabel18.setVisibility(View.VISIBLE);
                cellLabel19.setVisibility(View.VISIBLE);
                cellLabel20.setVisibility(View.VISIBLE);
                cellLabel21.setVisibility(View.VISIBLE);
                cellLabel22.setVisibility(View.VISIBLE);
                cellLabel23.setVisibility(View.VISIBLE);
                cellLabel24.setVisibility(View.VISIBLE);
                cellLabel25.setVisibility(View.VISIBLE);
                cellLabel26.setVisibility(View.VISIBLE);
                cellLabel27.setVisibility(View.VISIBLE);
                cellLabel28.setVisibility(View.VISIBLE);
                cellLabel29.setVisibility(View.VISIBLE);
                cellLabel30.setVisibility(View.VISIBLE);
                cellLabel31.setVisibility(View.VISIBLE);
                cellLabel32.setVisibility(View.VISIBLE);
                cellLabel33.setVisibility(View.VISIBLE);
                cellLabel34.setVisibility(View.VISIBLE);
                cellLabel35.setVisibility(View.VISIBLE);
                cellLabel36.setVisibility(View.VISIBLE);
                cellLabel37.setVisibility(View.GONE);
                cellLabel38.setVisibility(View.GONE);

                cellValue1.setVisibility(View.VISIBLE);
                cellValue2.setVisibility(View.VISIBLE);
                cellValue3.setVisibility(View.VISIBLE);
                cellValue4.setVisibility(View.VISIBLE);
                cellValue5.setVisibility(View.VISIBLE);
                cellValue6.setVisibility(View.VISIBLE);
                cellValue7.setVisibility(View.VISIBLE);
                cellValue8.setVisibility(View.VISIBLE);
                cellValue9.setVisibility(View.VISIBLE);
                cellValue10.setVisibility(View.VISIBLE);
                cellValue11.setVisibility(View.VISIBLE);
                cellValue12.setVisibility(View.VISIBLE);
                cellValue13.setVisibility(View.VISIBLE);
                cellValue14.setVisibility(View.VISIBLE);
                cellValue15.setVisibility(View.VISIBLE);
                cellValue16.setVisibility(View.VISIBLE);
                cellValue17.setVisibility(View.VISIBLE);
                cellValue18.setVisibility(View.VISIBLE);
                cellValue19.setVisibility(View.VISIBLE);
                cellValue20.setVisibility(View.VISIBLE);
                cellValue21.setVisibility(View.VISIBLE);
                cellValue22.setVisibility(View.VISIBLE);
                cellValue23.setVisibility(View.VISIBLE);
                cellValue24.setVisibility(View.VISIBLE);
                cellValue25.setVisibility(View.VISIBLE);
                cellValue26.setVisibility(View.VISIBLE);
                cellValue27.setVisibility(View.VISIBLE);
                cellValue28.setVisibility(View.VISIBLE);
                cellValue29.setVisibility(View.VISIBLE);
                cellValue30.setVisibility(View.VISIBLE);
                cellValue31.setVisibility(View.VISIBLE);
                cellValue32.setVisibility(View.VISIBLE);
                cellValue33.setVisibility(View.VISIBLE);
                cellValue34.setVisibility(View.VISIBLE);
                cellValue35.setVisibility(View.VISIBLE);
                cellValue36.setVisibility(View.VISIBLE);
                cellValue37.setVisibility(View.GONE);
                cellValue38.setVisibility(View.GONE);
                cellLabel1.setText("最新");
                cellLabel2.setText("均价");
                cellLabel3.setText("涨幅");
                cellLabel4.setText("涨跌");
                cellLabel5.setText("总手");
                cellLabel6.setText("金额");
                cellLabel7.setText("换手率");
                cellLabel8.setText("量比");
                cellLabel9.setText("最高");
                cellLabel10.setText("最低");
                cellLabel11.setText("今开");
                cellLabel12.setText("昨收");
                cellLabel13.setText("涨停");
                cellLabel14.setText("跌停");
                cellLabel15.setText("委比");
                cellLabel16.setText("振幅");
                cellLabel17.setText("交易状态");
                cellLabel18.setText("申报单位");
                cellLabel19.setText("盘后量");
                cellLabel20.setText("盘后额");
                cellLabel21.setText("今年涨幅");
                cellLabel22.setText("市盈率(动)");
                cellLabel23.setText("收益");
                cellLabel24.setText("市盈率(静)");
                cellLabel25.setText("市盈率(TTM)");
                cellLabel26.setText("市净率");
                cellLabel27.setText("每股净资产");
                cellLabel28.setText("净资产收益率");
                cellLabel29.setText("总股本");
                cellLabel30.setText("总值");
                cellLabel31.setText("流通股");
                cellLabel32.setText("流值");
                cellLabel33.setText("总注册股本");
                cellLabel34.setText("发行股本");
                cellLabel35.setText("是否盈利");
                cellLabel36.setText("是否同股同权");
            } else {
                // Ids starting with "300" get all 38 rows. Compared with the type "3" layout, row
                // 36 is relabeled and rows 37–38 are added.
                if (securityId.startsWith("300")) {
                    cellLabel1.setVisibility(View.VISIBLE);
                    cellLabel2.setVisibility(View.VISIBLE);
                    cellLabel3.setVisibility(View.VISIBLE);
                    cellLabel4.setVisibility(View.VISIBLE);
                    cellLabel5.setVisibility(View.VISIBLE);
                    cellLabel6.setVisibility(View.VISIBLE);
                    cellLabel7.setVisibility(View.VISIBLE);
                    cellLabel8.setVisibility(View.VISIBLE);
                    cellLabel9.setVisibility(View.VISIBLE);
                    cellLabel10.setVisibility(View.VISIBLE);
                    cellLabel11.setVisibility(View.VISIBLE);
                    cellLabel12.setVisibility(View.VISIBLE);
                    cellLabel13.setVisibility(View.VISIBLE);
                    cellLabel14.setVisibility(View.VISIBLE);
                    cellLabel15.setVisibility(View.VISIBLE);
                    cellLabel16.setVisibility(View.VISIBLE);
                    cellLabel17.setVisibility(View.VISIBLE);
                    cellLabel18.setVisibility(View.VISIBLE);
                    cellLabel19.setVisibility(View.VISIBLE);
                    cellLabel20.setVisibility(View.VISIBLE);
                    cellLabel21.setVisibility(View.VISIBLE);
                    cellLabel22.setVisibility(View.VISIBLE);
                    cellLabel23.setVisibility(View.VISIBLE);
                    cellLabel24.setVisibility(View.VISIBLE);
                    cellLabel25.setVisibility(View.VISIBLE);
                    cellLabel26.setVisibility(View.VISIBLE);
                    cellLabel27.setVisibility(View.VISIBLE);
                    cellLabel28.setVisibility(View.VISIBLE);
                    cellLabel29.setVisibility(View.VISIBLE);
                    cellLabel30.setVisibility(View.VISIBLE);
                    cellLabel31.setVisibility(View.VISIBLE);
                    cellLabel32.setVisibility(View.VISIBLE);
                    cellLabel33.setVisibility(View.VISIBLE);
                    cellLabel34.setVisibility(View.VISIBLE);
                    cellLabel35.setVisibility(View.VISIBLE);
                    cellLabel36.setVisibility(View.VISIBLE);
                    cellLabel37.setVisibility(View.VISIBLE);
                    cellLabel38.setVisibility(View.VISIBLE);

                    cellValue1.setVisibility(View.VISIBLE);
                    cellValue2.setVisibility(View.VISIBLE);
                    cellValue3.setVisibility(View.VISIBLE);
                    cellValue4.setVisibility(View.VISIBLE);
                    cellValue5.setVisibility(View.VISIBLE);
                    cellValue6.setVisibility(View.VISIBLE);
                    cellValue7.setVisibility(View.VISIBLE);
                    cellValue8.setVisibility(View.VISIBLE);
                    cellValue9.setVisibility(View.VISIBLE);
                    cellValue10.setVisibility(View.VISIBLE);
                    cellValue11.setVisibility(View.VISIBLE);
                    cellValue12.setVisibility(View.VISIBLE);
                    cellValue13.setVisibility(View.VISIBLE);
                    cellValue14.setVisibility(View.VISIBLE);
                    cellValue15.setVisibility(View.VISIBLE);
                    cellValue16.setVisibility(View.VISIBLE);
                    cellValue17.setVisibility(View.VISIBLE);
                    cellValue18.setVisibility(View.VISIBLE);
                    cellValue19.setVisibility(View.VISIBLE);
                    cellValue20.setVisibility(View.VISIBLE);
                    cellValue21.setVisibility(View.VISIBLE);
                    cellValue22.setVisibility(View.VISIBLE);
                    cellValue23.setVisibility(View.VISIBLE);
                    cellValue24.setVisibility(View.VISIBLE);
                    cellValue25.setVisibility(View.VISIBLE);
                    cellValue26.setVisibility(View.VISIBLE);
                    cellValue27.setVisibility(View.VISIBLE);
                    cellValue28.setVisibility(View.VISIBLE);
                    cellValue29.setVisibility(View.VISIBLE);
                    cellValue30.setVisibility(View.VISIBLE);
                    cellValue31.setVisibility(View.VISIBLE);
                    cellValue32.setVisibility(View.VISIBLE);
                    cellValue33.setVisibility(View.VISIBLE);
                    cellValue34.setVisibility(View.VISIBLE);
                    cellValue35.setVisibility(View.VISIBLE);
                    cellValue36.setVisibility(View.VISIBLE);
                    cellValue37.setVisibility(View.VISIBLE);
                    cellValue38.setVisibility(View.VISIBLE);
                    cellLabel1.setText("最新");
                    cellLabel2.setText("均价");
                    cellLabel3.setText("涨幅");
                    cellLabel4.setText("涨跌");
                    cellLabel5.setText("总手");
                    cellLabel6.setText("金额");
                    cellLabel7.setText("换手率");
                    cellLabel8.setText("量比");
                    cellLabel9.setText("最高");
                    cellLabel10.setText("最低");
                    cellLabel11.setText("今开");
                    cellLabel12.setText("昨收");
                    cellLabel13.setText("涨停");
                    cellLabel14.setText("跌停");
                    cellLabel15.setText("委比");
                    cellLabel16.setText("振幅");
                    cellLabel17.setText("交易状态");
                    cellLabel18.setText("申报单位");
                    cellLabel19.setText("盘后量");
                    cellLabel20.setText("盘后额");
                    cellLabel21.setText("今年涨幅");
                    cellLabel22.setText("市盈率(动)");
                    cellLabel23.setText("收益");
                    cellLabel24.setText("市盈率(静)");
                    cellLabel25.setText("市盈率(TTM)");
                    cellLabel26.setText("市净率");
                    cellLabel27.setText("每股净资产");
                    cellLabel28.setText("净资产收益率");
                    cellLabel29.setText("总股本");
                    cellLabel30.setText("总值");
                    cellLabel31.setText("流通股");
                    cellLabel32.setText("流值");
                    cellLabel33.setText("总注册股本");
                    cellLabel34.setText("发行股本");
                    cellLabel35.setText("是否盈利");
                    cellLabel36.setText("表决权差异");
                    cellLabel37.setText("协议控制架构");
                    cellLabel38.setText("是否注册制");
                } else {
                    // Default layout with 28 rows. It drops trading status, declaration unit and
                    // the two after-hours rows, so from slot 17 on every field sits four slots
                    // earlier than in the longer layouts. The year-to-date change is slot 17 here
                    // instead of 21.
                    cellLabel1.setVisibility(View.VISIBLE);
                    cellLabel2.setVisibility(View.VISIBLE);
                    cellLabel3.setVisibility(View.VISIBLE);
                    cellLabel4.setVisibility(View.VISIBLE);
                    cellLabel5.setVisibility(View.VISIBLE);
                    cellLabel6.setVisibility(View.VISIBLE);
                    cellLabel7.setVisibility(View.VISIBLE);
                    cellLabel8.setVisibility(View.VISIBLE);
                    cellLabel9.setVisibility(View.VISIBLE);
                    cellLabel10.setVisibility(View.VISIBLE);
                    cellLabel11.setVisibility(View.VISIBLE);
                    cellLabel12.setVisibility(View.VISIBLE);
                    cellLabel13.setVisibility(View.VISIBLE);
                    cellLabel14.setVisibility(View.VISIBLE);
                    cellLabel15.setVisibility(View.VISIBLE);
                    cellLabel16.setVisibility(View.VISIBLE);
                    cellLabel17.setVisibility(View.VISIBLE);
                    cellLabel18.setVisibility(View.VISIBLE);
                    cellLabel19.setVisibility(View.VISIBLE);
                    cellLabel20.setVisibility(View.VISIBLE);
                    cellLabel21.setVisibility(View.VISIBLE);
                    cellLabel22.setVisibility(View.VISIBLE);
                    cellLabel23.setVisibility(View.VISIBLE);
                    cellLabel24.setVisibility(View.VISIBLE);
                    cellLabel25.setVisibility(View.VISIBLE);
                    cellLabel26.setVisibility(View.VISIBLE);
                    cellLabel27.setVisibility(View.VISIBLE);
                    cellLabel28.setVisibility(View.VISIBLE);
                    cellLabel29.setVisibility(View.GONE);
                    cellLabel30.setVisibility(View.GONE);
                    cellLabel31.setVisibility(View.GONE);
                    cellLabel32.setVisibility(View.GONE);
                    cellLabel33.setVisibility(View.GONE);
                    cellLabel34.setVisibility(View.GONE);
                    cellLabel35.setVisibility(View.GONE);
                    cellLabel36.setVisibility(View.GONE);
                    cellLabel37.setVisibility(View.GONE);
                    cellLabel38.setVisibility(View.GONE);

                    cellValue1.setVisibility(View.VISIBLE);
                    cellValue2.setVisibility(View.VISIBLE);
                    cellValue3.setVisibility(View.VISIBLE);
                    cellValue4.setVisibility(View.VISIBLE);
                    cellValue5.setVisibility(View.VISIBLE);
                    cellValue6.setVisibility(View.VISIBLE);
                    cellValue7.setVisibility(View.VISIBLE);
                    cellValue8.setVisibility(View.VISIBLE);
                    cellValue9.setVisibility(View.VISIBLE);
                    cellValue10.setVisibility(View.VISIBLE);
                    cellValue11.setVisibility(View.VISIBLE);
                    cellValue12.setVisibility(View.VISIBLE);
                    cellValue13.setVisibility(View.VISIBLE);
                    cellValue14.setVisibility(View.VISIBLE);
                    cellValue15.setVisibility(View.VISIBLE);
                    cellValue16.setVisibility(View.VISIBLE);
                    cellValue17.setVisibility(View.VISIBLE);
                    cellValue18.setVisibility(View.VISIBLE);
                    cellValue19.setVisibility(View.VISIBLE);
                    cellValue20.setVisibility(View.VISIBLE);
                    cellValue21.setVisibility(View.VISIBLE);
                    cellValue22.setVisibility(View.VISIBLE);
                    cellValue23.setVisibility(View.VISIBLE);
                    cellValue24.setVisibility(View.VISIBLE);
                    cellValue25.setVisibility(View.VISIBLE);
                    cellValue26.setVisibility(View.VISIBLE);
                    cellValue27.setVisibility(View.VISIBLE);
                    cellValue28.setVisibility(View.VISIBLE);
                    cellValue29.setVisibility(View.GONE);
                    cellValue30.setVisibility(View.GONE);
                    cellValue31.setVisibility(View.GONE);
                    cellValue32.setVisibility(View.GONE);
                    cellValue33.setVisibility(View.GONE);
                    cellValue34.setVisibility(View.GONE);
                    cellValue35.setVisibility(View.GONE);
                    cellValue36.setVisibility(View.GONE);
                    cellValue37.setVisibility(View.GONE);
                    cellValue38.setVisibility(View.GONE);
                    cellLabel1.setText("最新");
                    cellLabel2.setText("均价");
                    cellLabel3.setText("涨幅");
                    cellLabel4.setText("涨跌");
                    cellLabel5.setText("总手");
                    cellLabel6.setText("金额");
                    cellLabel7.setText("换手率");
                    cellLabel8.setText("量比");
                    cellLabel9.setText("最高");
                    cellLabel10.setText("最低");
                    cellLabel11.setText("今开");
                    cellLabel12.setText("昨收");
                    cellLabel13.setText("涨停");
                    cellLabel14.setText("跌停");
                    cellLabel15.setText("委比");
                    cellLabel16.setText("振幅");
                    cellLabel17.setText("今年涨幅");
                    cellLabel18.setText("市盈率(动)");
                    cellLabel19.setText("收益");
                    cellLabel20.setText("市盈率(静)");
                    cellLabel21.setText("市盈率(TTM)");
                    cellLabel22.setText("市净率");
                    cellLabel23.setText("每股净资产");
                    cellLabel24.setText("净资产收益率");
                    cellLabel25.setText("总股本");
                    cellLabel26.setText("总值");
                    cellLabel27.setText("流通股");
                    cellLabel28.setText("流值");
                }
            }
        }

        // The animation comes from R.anim.tips; the linear interpolator keeps its speed even
        // through each cycle.
        tipsAnimation = AnimationUtils.loadAnimation(context,
                R.anim.tips);
        LinearInterpolator lin = new LinearInterpolator();
        tipsAnimation.setInterpolator(lin);

        // The badge lookups above have already tried to load the list; this call retries only if
        // that attempt failed.
        if (stockListArray == null) {//读取本地股票列表
            loadStockListFromAssets();
        }

        // If cb_4 holds anything other than "1", no detail request is made from here, and the
        // cells stay empty until refresh is pressed.
        if ("1".equals(mPreferences.getString("cb_4",
                "1"))) {
            // keytime "1" forces the online path, which also stamps the start time used by the
            // timing label. Any other value goes cache-first.
            if ("1".equals(getResources().getString(R.string.keytime))) {
                loadStockDetail(ONLINE_MODE);//请求个股详情数据
            } else {
                loadStockDetail("");
            }
        }


        // Inflated without a parent; every popup instance created later receives this same view.
        optionalStockPopupView = (View) View.inflate(context, R.layout.item_popwindow_optionalstock, null);
        optionalStockListView = (ListView) optionalStockPopupView.findViewById(R.id.lv_optionalstock);
        // An anonymous subclass, so Gson can read the generic element type at runtime.
        optionalStockListType = new TypeToken<List<ZhenGuModel>>() {
        }.getType();
        // The popup must exist before updateSearchHistoryView runs, because that method sets its
        // height.
        if (optionalStockPopup == null) {
            optionalStockPopup = new PopupWindow();
        }
        // Uses the local history table to decide whether the title tap is enabled before any reply
        // arrives.
        updateSearchHistoryView();
    }

    /**
     * Compared by content with equals, so any other string, "" included, selects a cache-first
     * load.
     */
    public static String ONLINE_MODE = "online";

    /**
     * Sends or reuses the detail data for securityId. The request JSON is AES-encrypted with the
     * key and iv string resources and posted as "para=<ciphertext>". Online mode always posts.
     * Otherwise a cached StockDetail row is rendered through bindStockDetail, and only a cache
     * miss posts. Replies go to getStockDetail16Callback. Any exception is caught and printed
     * here, including one thrown while rendering a cached row, so the screen stays as it was.
     */
    private void loadStockDetail(String pattern) {
        try {
            String jsonData=buildStockDetailRequest();
            String key=getResources().getString(R.string.key);
            String iv=getResources().getString(R.string.iv);
            // The callback decrypts the reply with the same key and iv resources, so both sides
            // must change together.
            String para= AES.encrypt(key,iv,jsonData);
            para="para="+para;
            // Online mode skips the cache entirely.
            if (pattern.equals(ONLINE_MODE)) {
                requestStartTime2 = System.currentTimeMillis();
                // The call's tag is the plain request JSON, built a second time.
                OkHttpUtils
                        .postString()
                        .mediaType(Constants.MEDIA_TYPE)
                        .url(getResources().getString(R.string.new_url))
                        .content(para)
                        .tag(buildStockDetailRequest())
                        .build()
                        .execute(new getStockDetail16Callback());
            }else {
                // Looks up rows by SecurityID and uses the first one found.
                List<StockDetail> stockDetail= getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().list();
                System.out.println("stockDetail_temp"+stockDetail.size());
                // On a hit the cached values are rendered, and bindStockDetail then requests an
                // online refresh itself if the network was up.
                if(stockDetail.size()>0){
                    System.out.println("stockDetail_temp"+stockDetail.get(0).getHQJRKP()+"|"+stockDetail.get(0).getHQZRSP());
                    bindStockDetail(stockDetail.get(0));
                }else {
                    // Cache miss: this sends the same request as the online branch, but
                    // requestStartTime2 keeps whatever value it already held.
                    OkHttpUtils
                            .postString()
                            .mediaType(Constants.MEDIA_TYPE)
                            .url(getResources().getString(R.string.new_url))
                            .content(para)
                            .tag(buildStockDetailRequest())
                            .build()
                            .execute(new getStockDetail16Callback());
                }
            }
        } catch (Exception e) {
            // Covers JSON building, encryption and a failed cached render alike.
            e.printStackTrace();
        }

    }

    /**
     * 用本地缓存的个股详情刷新界面
     */
    private void bindStockDetail(StockDetail detail) {
        // Index layout: ten cells.
        if (isDp) {
            cellValue1.setText(detail.getHQZJCJ() == null ? "--" : detail.getHQZJCJ());
            // For index records the response handler stores the change amount in the HQJJ field,
            // so this shows the change even when no color code was cached.
            cellValue2.setText(detail.getHQJJ() == null ? "--" : detail.getHQJJ());
            cellValue3.setText(detail.getHQZDF() == null ? "--" : detail.getHQZDF());
            cellValue4.setText(detail.getHQHSL() == null ? "--" : detail.getHQHSL());
            cellValue5.setText(detail.getHQJRKP() == null ? "--" : detail.getHQJRKP());
            cellValue6.setText(detail.getHQZRSP() == null ? "--" : detail.getHQZRSP());
            cellValue7.setText(detail.getHQLB() == null ? "--" : detail.getHQLB());
            cellValue8.setText(detail.getHQCJJE() == null ? "--" : detail.getHQCJJE());
            cellValue9.setText(detail.getHQZGCJ() == null ? "--" : detail.getHQZGCJ());
            cellValue10.setText(detail.getHQZDCJ() == null ? "--" : detail.getHQZDCJ());
            // Code "0" colors the cell red and adds "+", "1" colors it green, and "2" uses the
            // neutral text color. Any other code, null included, keeps the HQJJ text and color set
            // above. Example: code "0" with HQZDE "0.35" shows "+0.35" in red.
            if ("0".equals(detail.getZde_color())) {
                cellValue2.setTextColor(Color.parseColor("#ea4444"));
                cellValue2.setText("+" + detail.getHQZDE());
            } else if ("1".equals(detail.getZde_color())) {
                cellValue2.setTextColor(Color.parseColor("#10b872"));
                cellValue2.setText(detail.getHQZDE());
            } else if ("2".equals(detail.getZde_color())) {
                cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                cellValue2.setText(detail.getHQZDE());
            }

            // Guards against null, "" and "--" before parsing. Example: an open of "10.50" and a
            // previous close of "10.20" parse to 10.5 > 10.2, so cell 5 turns red; equal values
            // give the neutral color.
            if (!"".equals(detail.getHQJRKP()) && !"".equals(detail.getHQZRSP())
                    && detail.getHQJRKP() != null && detail.getHQZRSP() != null &&
                    !"--".equals(detail.getHQJRKP()) && !"--".equals(detail.getHQZRSP())) {
                if (Float.parseFloat(detail.getHQJRKP()) > Float.parseFloat(detail.getHQZRSP())) {
                    cellValue5.setTextColor(Color.parseColor("#ea4444"));
                } else if (Float.parseFloat(detail.getHQJRKP()) < Float.parseFloat(detail.getHQZRSP())) {
                    cellValue5.setTextColor(Color.parseColor("#10b872"));
                } else {
                    cellValue5.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                }
            } else {
                cellValue5.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            }
        } else {
            // Type "3" layout. Cells 3 and 4 are filled later by the color-code blocks that run
            // for every stock layout.
            if ("3".equals(stockType)) {//判断是否科创股
                cellValue1.setText(detail.getHQZJCJ() == null ? "--" : detail.getHQZJCJ());
                cellValue2.setText(detail.getHQJJ() == null ? "--" : detail.getHQJJ());
                cellValue5.setText(detail.getHQCJSL() == null ? "--" : detail.getHQCJSL());
                cellValue6.setText(detail.getHQCJJE() == null ? "--" : detail.getHQCJJE());
                cellValue7.setText(detail.getHQHSL() == null ? "--" : detail.getHQHSL());
                cellValue8.setText(detail.getHQLB() == null ? "--" : detail.getHQLB());
                cellValue9.setText(detail.getHQZGCJ() == null ? "--" : detail.getHQZGCJ());
                cellValue10.setText(detail.getHQZDCJ() == null ? "--" : detail.getHQZDCJ());
                cellValue11.setText(detail.getHQJRKP() == null ? "--" : detail.getHQJRKP());
                cellValue12.setText(detail.getHQZRSP() == null ? "--" : detail.getHQZRSP());
                cellValue13.setText(detail.getHQZTJ() == null ? "--" : detail.getHQZTJ());
                cellValue14.setText(detail.getHQDTJ() == null ? "--" : detail.getHQDTJ());
                cellValue15.setText(detail.getHQWB() == null ? "--" : detail.getHQWB());
                cellValue16.setText(detail.getHQZF() == null ? "--" : detail.getHQZF());
                cellValue17.setText(detail.getHQJYZT() == null ? "--" : detail.getHQJYZT());
                cellValue18.setText(detail.getHQSBDW() == null ? "--" : detail.getHQSBDW());
                cellValue19.setText(detail.getHQPHL() == null ? "--" : detail.getHQPHL());
                cellValue20.setText(detail.getHQPHE() == null ? "--" : detail.getHQPHE());
                cellValue22.setText(detail.getHQSYLD() == null ? "--" : detail.getHQSYLD());
                // Label 23 becomes "收益(<period>)", with "--" inside the brackets when the cached
                // text is null.
                cellLabel23.setText("收益(" + (detail.getHQSYTEXT() == null ? "--" : detail.getHQSYTEXT()) + ")");
                cellValue23.setText(detail.getHQSY() == null ? "--" : detail.getHQSY());
                cellValue24.setText(detail.getHQSYLJ() == null ? "--" : detail.getHQSYLJ());
                cellValue25.setText(detail.getHQSYLTTM() == null ? "--" : detail.getHQSYLTTM());
                cellValue26.setText(detail.getHQSJL() == null ? "--" : detail.getHQSJL());
                cellValue27.setText(detail.getHQMGJZC() == null ? "--" : detail.getHQMGJZC());
                cellValue28.setText(detail.getHQJZCSYL() == null ? "--" : detail.getHQJZCSYL());
                cellValue29.setText(detail.getHQZGB() == null ? "--" : detail.getHQZGB());
                cellValue30.setText(detail.getHQZSZ() == null ? "--" : detail.getHQZSZ());
                cellValue31.setText(detail.getHQLTGB() == null ? "--" : detail.getHQLTGB());
                cellValue32.setText(detail.getHQLTSZ() == null ? "--" : detail.getHQLTSZ());
                cellValue33.setText(detail.getHQZCZB() == null ? "--" : detail.getHQZCZB());
                cellValue34.setText(detail.getHQFXGB() == null ? "--" : detail.getHQFXGB());
                cellValue35.setText(detail.getHQYL() == null ? "--" : detail.getHQYL());
                cellValue36.setText(detail.getHQTGTQ() == null ? "--" : detail.getHQTGTQ());

                // Year-to-date change: any "-" gives green and exactly "0.00%" gives the neutral
                // color. Anything else, including "0%" or null, gives red, with "+" prepended
                // unless the value is null. Examples: "-3.21%" stays as it is in green, "5.10%"
                // becomes "+5.10%" in red, and null shows "--" in red.
                if (detail.getHQJNZF() != null && detail.getHQJNZF().contains("-")) {
                    cellValue21.setTextColor(Color.parseColor("#10b872"));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else if (detail.getHQJNZF() != null && "0.00%".equals(detail.getHQJNZF())) {
                    cellValue21.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else {
                    cellValue21.setTextColor(Color.parseColor("#ea4444"));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : "+" + detail.getHQJNZF());
                }
            } else if (securityId.startsWith("300")) {
                cellValue1.setText(detail.getHQZJCJ() == null ? "--" : detail.getHQZJCJ());
                cellValue2.setText(detail.getHQJJ() == null ? "--" : detail.getHQJJ());
                cellValue5.setText(detail.getHQCJSL() == null ? "--" : detail.getHQCJSL());
                cellValue6.setText(detail.getHQCJJE() == null ? "--" : detail.getHQCJJE());
                cellValue7.setText(detail.getHQHSL() == null ? "--" : detail.getHQHSL());
                cellValue8.setText(detail.getHQLB() == null ? "--" : detail.getHQLB());
                cellValue9.setText(detail.getHQZGCJ() == null ? "--" : detail.getHQZGCJ());
                cellValue10.setText(detail.getHQZDCJ() == null ? "--" : detail.getHQZDCJ());
                cellValue11.setText(detail.getHQJRKP() == null ? "--" : detail.getHQJRKP());
                cellValue12.setText(detail.getHQZRSP() == null ? "--" : detail.getHQZRSP());
                cellValue13.setText(detail.getHQZTJ() == null ? "--" : detail.getHQZTJ());
                cellValue14.setText(detail.getHQDTJ() == null ? "--" : detail.getHQDTJ());
                cellValue15.setText(detail.getHQWB() == null ? "--" : detail.getHQWB());
                cellValue16.setText(detail.getHQZF() == null ? "--" : detail.getHQZF());
                cellValue17.setText(detail.getHQJYZT() == null ? "--" : detail.getHQJYZT());
                cellValue18.setText(detail.getHQSBDW() == null ? "--" : detail.getHQSBDW());
                cellValue19.setText(detail.getHQPHL() == null ? "--" : detail.getHQPHL());
                cellValue20.setText(detail.getHQPHE() == null ? "--" : detail.getHQPHE());
                cellValue22.setText(detail.getHQSYLD() == null ? "--" : detail.getHQSYLD());
                // Here a null period text leaves the brackets empty, "收益()", instead of showing
                // "--".
                cellLabel23.setText("收益(" + (detail.getHQSYTEXT() == null ? "" : detail.getHQSYTEXT()) + ")");
                cellValue23.setText(detail.getHQSY() == null ? "--" : detail.getHQSY());
                cellValue24.setText(detail.getHQSYLJ() == null ? "--" : detail.getHQSYLJ());
                cellValue25.setText(detail.getHQSYLTTM() == null ? "--" : detail.getHQSYLTTM());
                cellValue26.setText(detail.getHQSJL() == null ? "--" : detail.getHQSJL());
                cellValue27.setText(detail.getHQMGJZC() == null ? "--" : detail.getHQMGJZC());
                cellValue28.setText(detail.getHQJZCSYL() == null ? "--" : detail.getHQJZCSYL());
                cellValue29.setText(detail.getHQZGB() == null ? "--" : detail.getHQZGB());
                cellValue30.setText(detail.getHQZSZ() == null ? "--" : detail.getHQZSZ());
                cellValue31.setText(detail.getHQLTGB() == null ? "--" : detail.getHQLTGB());
                cellValue32.setText(detail.getHQLTSZ() == null ? "--" : detail.getHQLTSZ());
                cellValue33.setText(detail.getHQZCZB() == null ? "--" : detail.getHQZCZB());
                cellValue34.setText(detail.getHQFXGB() == null ? "--" : detail.getHQFXGB());
                cellValue35.setText(detail.getHQYL() == null ? "--" : detail.getHQYL());
                // Cells 36–38 hold the fields only this layout shows; the type "3" layout uses
                // cell 36 for HQTGTQ instead.
                cellValue36.setText(detail.getHQBJQCY() == null ? "--" : detail.getHQBJQCY());
                cellValue37.setText(detail.getHQXYKZJG() == null ? "--" : detail.getHQXYKZJG());
                cellValue38.setText(detail.getHQZCZ() == null ? "--" : detail.getHQZCZ());

                if (detail.getHQJNZF() != null && detail.getHQJNZF().contains("-")) {
                    cellValue21.setTextColor(Color.parseColor("#10b872"));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else if (detail.getHQJNZF() != null && "0.00%".equals(detail.getHQJNZF())) {
                    cellValue21.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else {
                    cellValue21.setTextColor(Color.parseColor("#ea4444"));
                    cellValue21.setText(detail.getHQJNZF() == null ? "--" : "+" + detail.getHQJNZF());
                }
            } else {
                // Default layout: every field after cell 16 sits four slots earlier, and cell 17
                // receives the year-to-date change handled below.
                cellValue1.setText(detail.getHQZJCJ() == null ? "--" : detail.getHQZJCJ());
                cellValue2.setText(detail.getHQJJ() == null ? "--" : detail.getHQJJ());
                cellValue5.setText(detail.getHQCJSL() == null ? "--" : detail.getHQCJSL());
                cellValue6.setText(detail.getHQCJJE() == null ? "--" : detail.getHQCJJE());
                cellValue7.setText(detail.getHQHSL() == null ? "--" : detail.getHQHSL());
                cellValue8.setText(detail.getHQLB() == null ? "--" : detail.getHQLB());
                cellValue9.setText(detail.getHQZGCJ() == null ? "--" : detail.getHQZGCJ());
                cellValue10.setText(detail.getHQZDCJ() == null ? "--" : detail.getHQZDCJ());
                cellValue11.setText(detail.getHQJRKP() == null ? "--" : detail.getHQJRKP());
                cellValue12.setText(detail.getHQZRSP() == null ? "--" : detail.getHQZRSP());
                cellValue13.setText(detail.getHQZTJ() == null ? "--" : detail.getHQZTJ());
                cellValue14.setText(detail.getHQDTJ() == null ? "--" : detail.getHQDTJ());
                cellValue15.setText(detail.getHQWB() == null ? "--" : detail.getHQWB());
                cellValue16.setText(detail.getHQZF() == null ? "--" : detail.getHQZF());
                cellValue18.setText(detail.getHQSYLD() == null ? "--" : detail.getHQSYLD());
                // In this layout the earnings label is label 19, matching the shifted slots.
                cellLabel19.setText("收益(" + (detail.getHQSYTEXT() == null ? "--" : detail.getHQSYTEXT()) + ")");
                cellValue19.setText(detail.getHQSY() == null ? "--" : detail.getHQSY());
                cellValue20.setText(detail.getHQSYLJ() == null ? "--" : detail.getHQSYLJ());
                cellValue21.setText(detail.getHQSYLTTM() == null ? "--" : detail.getHQSYLTTM());
                cellValue22.setText(detail.getHQSJL() == null ? "--" : detail.getHQSJL());
                cellValue23.setText(detail.getHQMGJZC() == null ? "--" : detail.getHQMGJZC());
                cellValue24.setText(detail.getHQJZCSYL() == null ? "--" : detail.getHQJZCSYL());
                cellValue25.setText(detail.getHQZGB() == null ? "--" : detail.getHQZGB());
                cellValue26.setText(detail.getHQZSZ() == null ? "--" : detail.getHQZSZ());
                cellValue27.setText(detail.getHQLTGB() == null ? "--" : detail.getHQLTGB());
                cellValue28.setText(detail.getHQLTSZ() == null ? "--" : detail.getHQLTSZ());

                // Same coloring rule as in the longer layouts, applied to cell 17.
                if (detail.getHQJNZF() != null && detail.getHQJNZF().contains("-")) {
                    cellValue17.setTextColor(Color.parseColor("#10b872"));
                    cellValue17.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else if (detail.getHQJNZF() != null && "0.00%".equals(detail.getHQJNZF())) {
                    cellValue17.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                    cellValue17.setText(detail.getHQJNZF() == null ? "--" : detail.getHQJNZF());
                } else {
                    cellValue17.setTextColor(Color.parseColor("#ea4444"));
                    cellValue17.setText(detail.getHQJNZF() == null ? "--" : "+" + detail.getHQJNZF());
                }
            }

            // In the stock layouts the change amount goes to cell 4, colored by zde_color. An
            // unknown code leaves cell 4 untouched.
            if ("0".equals(detail.getZde_color())) {
                cellValue4.setTextColor(Color.parseColor("#ea4444"));
                cellValue4.setText(detail.getHQZDE() == null ? "--" : "+" + detail.getHQZDE());
            } else if ("1".equals(detail.getZde_color())) {
                cellValue4.setTextColor(Color.parseColor("#10b872"));
                cellValue4.setText(detail.getHQZDE() == null ? "--" : detail.getHQZDE());
            } else if ("2".equals(detail.getZde_color())) {
                cellValue4.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                cellValue4.setText(detail.getHQZDE() == null ? "--" : detail.getHQZDE());
            }

            // Opening price in cell 11, compared with the previous close using the same guard as
            // the index layout's cell 5.
            if (!"".equals(detail.getHQJRKP()) && !"".equals(detail.getHQZRSP())
                    && detail.getHQJRKP() != null && detail.getHQZRSP() != null
                    && !"--".equals(detail.getHQJRKP()) && !"--".equals(detail.getHQZRSP())) {
                if (Float.parseFloat(detail.getHQJRKP()) > Float.parseFloat(detail.getHQZRSP())) {
                    cellValue11.setTextColor(Color.parseColor("#ea4444"));
                } else if (Float.parseFloat(detail.getHQJRKP()) < Float.parseFloat(detail.getHQZRSP())) {
                    cellValue11.setTextColor(Color.parseColor("#10b872"));
                } else {
                    cellValue11.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                }
            } else {
                cellValue11.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            }

            // Average price in cell 2, compared with the previous close. Example: an average of
            // "9.80" below a close of "10.00" turns the cell green.
            if (!"".equals(detail.getHQJJ()) && !"".equals(detail.getHQZRSP())
                    && detail.getHQJJ() != null && detail.getHQZRSP() != null
                    && !"--".equals(detail.getHQJJ()) && !"--".equals(detail.getHQZRSP())) {
                if (Float.parseFloat(detail.getHQJJ()) > Float.parseFloat(detail.getHQZRSP())) {
                    cellValue2.setTextColor(Color.parseColor("#ea4444"));
                } else if (Float.parseFloat(detail.getHQJJ()) < Float.parseFloat(detail.getHQZRSP())) {
                    cellValue2.setTextColor(Color.parseColor("#10b872"));
                } else {
                    cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                }
            } else {
                cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            }
        }
        // Percentage change in cell 3, for every layout. Code "0" adds "+", so "2.15%" shows as
        // "+2.15%" in red, and null text shows "--". An unknown code leaves the cell as it was;
        // only the index layout fills it earlier.
        if ("0".equals(detail.getZdf_color())) {
            cellValue3.setTextColor(Color.parseColor("#ea4444"));
            cellValue3.setText(detail.getHQZDF() == null ? "--" : "+" + detail.getHQZDF());
        } else if ("1".equals(detail.getZdf_color())) {
            cellValue3.setTextColor(Color.parseColor("#10b872"));
            cellValue3.setText(detail.getHQZDF() == null ? "--" : detail.getHQZDF());
        } else if ("2".equals(detail.getZdf_color())) {
            cellValue3.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            cellValue3.setText(detail.getHQZDF() == null ? "--" : detail.getHQZDF());
        }

        // High in cell 9 here and low in cell 10 below, each compared with the previous close in
        // every layout. Missing or "--" values fall back to the neutral color.
        if (!"".equals(detail.getHQZGCJ()) && !"".equals(detail.getHQZRSP())
                && detail.getHQZGCJ() != null && detail.getHQZRSP() != null
                && !"--".equals(detail.getHQZGCJ()) && !"--".equals(detail.getHQZRSP())) {
            if (Float.parseFloat(detail.getHQZGCJ()) > Float.parseFloat(detail.getHQZRSP())) {
                cellValue9.setTextColor(Color.parseColor("#ea4444"));
            } else if (Float.parseFloat(detail.getHQZGCJ()) < Float.parseFloat(detail.getHQZRSP())) {
                cellValue9.setTextColor(Color.parseColor("#10b872"));
            } else {
                cellValue9.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            }
        } else {
            cellValue9.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
        }

        if (!"".equals(detail.getHQZDCJ()) && !"".equals(detail.getHQZRSP())
                && detail.getHQZDCJ() != null && detail.getHQZRSP() != null
                && !"--".equals(detail.getHQZDCJ()) && !"--".equals(detail.getHQZRSP())) {
            if (Float.parseFloat(detail.getHQZDCJ()) > Float.parseFloat(detail.getHQZRSP())) {
                cellValue10.setTextColor(Color.parseColor("#ea4444"));
            } else if (Float.parseFloat(detail.getHQZDCJ()) < Float.parseFloat(detail.getHQZRSP())) {
                cellValue10.setTextColor(Color.parseColor("#10b872"));
            } else {
                cellValue10.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
            }
        } else {
            cellValue10.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
        }
        // The online path renders from the reply and never returns here, so cache-then-online is a
        // single step, not a loop.
        if (isNetworkAvailable) {
            loadStockDetail(ONLINE_MODE);
        }
    }


    /**
     * Uses the local search history table, limited to the newest ten rows by id, to decide whether
     * the title tap opens the popup and how tall the popup is. More than one row enables the tap
     * and shows the arrow, and popListItemCount records the count for later sizing.
     */
    private void updateSearchHistoryView() {
        List<SearchHistory> searchHistory = daoSession.getSearchHistoryDao().queryBuilder().limit(10).orderDesc(SearchHistoryDao.Properties.Id).build().list();
        Log.v("TAG", "查询数据库里是否有历史记录=" + searchHistory.size());
        if (searchHistory.size() > 1) {
            navSwitchIcon.setVisibility(View.VISIBLE);

            centerTitleLayout.setEnabled(true);
            popListItemCount = searchHistory.size();
            // Height grows by 50dp per row, starting at 113dp for two rows, and stops at 313dp for
            // six or more. For example, four rows give 113 + 2 × 50 = 213dp, which
            // DensityUtil.dip2px converts to pixels.
            if (searchHistory.size() > 5) {
                optionalStockPopup.setHeight(DensityUtil.dip2px(context, 313.0F));
                centerTitleLayout.setEnabled(true);
            } else if (searchHistory.size() == 5) {
                optionalStockPopup.setHeight(DensityUtil.dip2px(context, 263.0F));
                centerTitleLayout.setEnabled(true);
            } else if (searchHistory.size() == 4) {
                optionalStockPopup.setHeight(DensityUtil.dip2px(context, 213.0F));
                centerTitleLayout.setEnabled(true);
            } else if (searchHistory.size() == 3) {
                optionalStockPopup.setHeight(DensityUtil.dip2px(context, 163.0F));
                centerTitleLayout.setEnabled(true);
            } else if (searchHistory.size() == 2) {
                optionalStockPopup.setHeight(DensityUtil.dip2px(context, 113.0F));
                centerTitleLayout.setEnabled(true);
            } else {
                centerTitleLayout.setEnabled(false);
            }
        } else {
            // With one row or none, the tap is disabled and the arrow hidden.
            centerTitleLayout.setEnabled(false);
            navSwitchIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the security ids of the newest ten search history rows, newest first, joined by
     * commas with no trailing comma. With no rows it returns "". The result becomes the
     * SecurityIDS field of the history request, so it also shapes the LocalData cache key.
     */
    public String buildSearchHistoryIds() {
        List<GuPiaoModel> beanList = new ArrayList<GuPiaoModel>();
        QueryBuilder<SearchHistory> qb = daoSession.getSearchHistoryDao().queryBuilder().limit(10);
        List<SearchHistory> userList;
        Query<SearchHistory> query = qb.orderDesc(SearchHistoryDao.Properties.Id).build();
        userList = new ArrayList<SearchHistory>();
        userList = query.list();
        if (userList.size() > 0) {
            // Of each model built here, only the security id is read below.
            for (SearchHistory user : userList) {
                GuPiaoModel guPiaoModel = new GuPiaoModel();
                guPiaoModel.setHistoryImg(true);
                guPiaoModel.setSecurityID(user.getSecurityID());
                guPiaoModel.setSymbol(user.getSymbol());
                guPiaoModel.setAllCell(user.getAllCell().replace(" ", ""));
                beanList.add(guPiaoModel);
            }

        }
        String ids = "";
        // Example: three rows with ids A, B and C, newest first, give "A,B,C".
        for (int i = 0; i < beanList.size(); i++) {
            if (i == beanList.size() - 1) {
                ids = ids + beanList.get(i).getSecurityID();
            } else {
                ids = ids + beanList.get(i).getSecurityID() + ",";
            }
        }
        return ids;

    }


    /**
     * Opens the history popup. It reinstalls the item listener and asks for the list cache-first.
     * Then it sets the content view, a 248dp width, a height from popListItemCount and the touch
     * settings, and shows the popup at a position chosen by the anchor view.
     */
    private void showOptionalStockPopup(View v) {
        optionalStockListView.setOnItemClickListener(new OptionalStockListViewOnItemClickListener());
        if (optionalStockPopup == null) {
            optionalStockPopup = new PopupWindow();
        }
        // Called before showing. A cache hit fills the list at once and may set a height, which
        // the sizing below then replaces.
        requestOptionalStocks("");
        optionalStockPopup.setContentView(optionalStockPopupView);
        optionalStockPopup.setWidth(DensityUtil.dip2px(context, 248.0F));

        // Same sizes as the list callbacks for 2–4 rows and for more than 5. Any other count,
        // meaning 5 or fewer than 2, gets 263dp.
        if (popListItemCount > 5) {
            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 313.0F));
        } else if (popListItemCount == 4) {
            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 213.0F));
        } else if (popListItemCount == 3) {
            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 163.0F));
        } else if (popListItemCount == 2) {
            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 113.0F));
        } else {
            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 263.0F));
        }

        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        optionalStockPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes key events and the back key closes it.
        optionalStockPopup.setFocusable(true);
        optionalStockPopup.setOutsideTouchable(true);
        optionalStockPopup.setTouchable(true);
        optionalStockPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        // update applies the new settings to this instance, which matters when it is already
        // showing.
        optionalStockPopup.update();

        // Both listeners pass scrollView2, so the top-centre placement 65dp down is the one in
        // use. Any other anchor gets the top-left position 10dp across and 109dp down.
        if (v == scrollView2) {
            optionalStockPopup.showAtLocation(
                    v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(context, 65.0F));
        } else {
            optionalStockPopup.showAtLocation(
                    v, Gravity.LEFT | Gravity.TOP, DensityUtil.dip2px(context, 10),
                    DensityUtil.dip2px(context, 109));
        }
    }

    /**
     * Fetches the history stock list, encrypting the request the same way as the detail request.
     * Online mode always posts and spins the refresh button. Any other pattern first looks for a
     * LocalData row whose request text equals this request and renders it through
     * loadLocalOptionalStocks; it posts only on a miss. Exceptions are printed, and the list is
     * left as it was.
     */
    final void requestOptionalStocks(final String pattern) {
        try {
            // Stored before sending, so the reply is saved under the same text. If the history
            // changes between requests, the key changes and the cache misses.
            optionalStockRequest = buildOptionalStockRequest();
            System.out.println("optionalStockRequest=" + optionalStockRequest);
            String jsonData=optionalStockRequest;
            String key=getResources().getString(R.string.key);
            String iv=getResources().getString(R.string.iv);
            String para= AES.encrypt(key,iv,jsonData);
            para="para="+para;
            if (pattern.equals(ONLINE_MODE)) {
                // Spins only while the button is visible; onError or the reply's finally block
                // clears it.
                if (refreshButton.getVisibility() == View.VISIBLE) {
                    if (tipsAnimation != null) {
                        refreshButton.startAnimation(tipsAnimation);
                    }
                }
                // The tag is the request text built again, which queries the history table a
                // second time.
                OkHttpUtils
                        .postString()
                        .mediaType(Constants.MEDIA_TYPE)
                        .url(getResources().getString(R.string.new_url))
                        .content(para)
                        .tag(buildOptionalStockRequest())
                        .build()
                        .execute(new OptionalStockStringCallback());
            } else {
                // The key is the whole plain request, including member_id and app_version, so each
                // member and app version gets its own row.
                List<LocalData> stockLocalList = daoSession.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(optionalStockRequest)).build().list();
                // A hit renders the cached reply, and loadLocalOptionalStocks then posts online if
                // the network was up. A miss posts without starting the refresh animation.
                if (stockLocalList.size() > 0) {
                    loadLocalOptionalStocks(stockLocalList.get(0).getResult());
                } else {
                    OkHttpUtils
                            .postString()
                            .mediaType(Constants.MEDIA_TYPE)
                            .url(getResources().getString(R.string.new_url))
                            .content(para)
                            .tag(buildOptionalStockRequest())
                            .build()
                            .execute(new OptionalStockStringCallback());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the plain history request. It holds the action MemberSearchHistory, the member id
     * ("0" when none is stored), the app version from MyUtils.getLocalVersion, and the
     * comma-joined ids from buildSearchHistoryIds.
     */
    public String buildOptionalStockRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "MemberSearchHistory");
        request.put("member_id", mPreferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        request.put("SecurityIDS", buildSearchHistoryIds());

        Log.v("TAG", "diagnosisStockIndex=" + request.toString());
        return request.toString();
    }

    /**
     * Switches the page to the tapped history stock. The id and symbol come from the row's text
     * views and the color code from the symbol view's tag. They are written into launchBundle with
     * the unchanged type and index values, and DiagnosisStockDetailActivity2 is opened.
     */
    class OptionalStockListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In the popup row layout, tv_2_1 holds the security id and tv_1 the symbol; the casts
            // below need their texts to be String instances.
            TextView bottomTv = (TextView) view.findViewById(R.id.tv_2_1);
            TextView centerTv = (TextView) view.findViewById(R.id.tv_1);
            // A row without tv_2_1 does nothing and leaves the popup open.
            if (null != bottomTv) {
                // commit writes synchronously, so the 0 is stored before the page finishes.
                mEditor.putInt("tag_resume", 0).commit();
                // This is the bundle the page was opened with, so extras not overwritten here,
                // such as is_dp or StockType, pass through unchanged.
                launchBundle.putString("security_id", (String) bottomTv.getText());
                launchBundle.putString("symbol", (String) centerTv.getText());
                launchBundle.putString("color", (String) centerTv.getTag());
                launchBundle.putInt("type", detailType);
                launchBundle.putInt("CharacteristicIndex", characteristicIndex);
                // Cleared, so the next page receives an empty index list.
                launchBundle.putString("CharacteristicIndexList", "");
                // This page is finished before the replacement starts, so it does not stay on the
                // back stack. The zero transition makes the switch look like an in-place reload.
                // KLineUntils.finishDetailActivities runs before the new page starts.
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.finishDetailActivities();
                startPage(DiagnosisStockDetailActivity2.class, launchBundle);

                // Dismissed after the new page has been started; the field is not set to null
                // here.
                if (optionalStockPopup != null) {
                    optionalStockPopup.dismiss();
                }
            }
        }
    }

    /**
     * Handles the online history reply. On result "0" it replaces the list, saves the decrypted
     * text under optionalStockRequest, sizes the popup and rebinds the list at the captured scroll
     * position. Other result codes, and lists of one entry or none, disable the title tap.
     */
    public class OptionalStockStringCallback extends StringCallback {

        /**
         * Stops the refresh animation started in requestOptionalStocks; the views stay as they are.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            if (null != refreshButton)
                refreshButton.clearAnimation();
        }

        /**
         * Whatever happens in the body, the finally block stops the spin.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                String key=getResources().getString(R.string.key);
                String iv=getResources().getString(R.string.iv);
                // Decrypted with the same key and iv as the request. A decryption or JSON failure
                // goes to the catch and leaves the views unchanged.
                String result = AES.decrypt(key,iv,response);
                System.out.println("popListItemCount_online=" + result);
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("result");
                // Only "0" counts as success; any other code hides the arrow.
                if (success.equals("0")) {
                    if (null != optionalStockAdapter) {
                        optionalStockAdapter = null;
                    }
                    // The old list is emptied before the new one is parsed.
                    if (null != optionalStocks) {
                        optionalStocks.clear();
                    }
                    optionalStocks = gson.fromJson(jsonObject.getString("data"),
                            optionalStockListType);
                    // Stores the decrypted JSON, not the ciphertext, which is the form
                    // loadLocalOptionalStocks parses. The key is the most recently built request
                    // text.
                    saveLocalOptionalStocks(optionalStockRequest, result);
                    popListItemCount = optionalStocks.size();
                    System.out.println("popListItemCount_online=" + popListItemCount);

                    // Same size table as updateSearchHistoryView, applied to the popup instance
                    // the field currently holds.
                    if (popListItemCount > 1) {
                        navSwitchIcon.setVisibility(View.VISIBLE);

                        centerTitleLayout.setEnabled(true);
                        if (popListItemCount > 5) {
                            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 313.0F));
                            centerTitleLayout.setEnabled(true);
                        } else if (popListItemCount == 5) {
                            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 263.0F));
                            centerTitleLayout.setEnabled(true);
                        } else if (popListItemCount == 4) {
                            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 213.0F));
                            centerTitleLayout.setEnabled(true);
                        } else if (popListItemCount == 3) {
                            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 163.0F));
                            centerTitleLayout.setEnabled(true);
                        } else if (popListItemCount == 2) {
                            optionalStockPopup.setHeight(DensityUtil.dip2px(context, 113.0F));
                            centerTitleLayout.setEnabled(true);
                        } else {
                            centerTitleLayout.setEnabled(false);
                        }

                        // A new adapter is created for each reply rather than notifying the old
                        // one.
                        optionalStockAdapter = new OSPopWindowListAdapter(context, optionalStocks);
                        optionalStockListView.setAdapter(optionalStockAdapter);
                        // Restores the position captured by the refresh handler. Before any
                        // capture both values are 0, which means the top of the list.
                        optionalStockListView.setSelectionFromTop(listScrollTop, listScrollOffset);
                    } else {
                        centerTitleLayout.setEnabled(false);
                        navSwitchIcon.setVisibility(View.GONE);
                    }

                } else {
                    centerTitleLayout.setEnabled(false);
                    navSwitchIcon.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared only if the animation was loaded and the button exists.
                if (null != tipsAnimation) {
                    if (null != refreshButton)
                        refreshButton.clearAnimation();
                }
            }
        }
    }

    /**
     * Inserts or updates the LocalData row for a request text. If a row exists, the first match is
     * rewritten with its own id and request and the new result. Otherwise a row with a null id is
     * inserted, and the DAO assigns the id.
     */
    public void saveLocalOptionalStocks(String request, String result) {
        List<LocalData> stockLocalList = daoSession.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (stockLocalList.size() > 0) {
            LocalData user = new LocalData(stockLocalList.get(0).getId(), stockLocalList.get(0).getRequest(), result);
            daoSession.getLocalDataDao().update(user);
        } else {
            LocalData localData = new LocalData(null, request, result);
            daoSession.getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders a cached, already decrypted history reply the same way as
     * OptionalStockStringCallback.onResponse, without saving it. It then posts an online request
     * if the network was up. A parse error is printed and also skips that online step.
     */
    public void loadLocalOptionalStocks(String response) {
        try {
            System.out.println("popListItemCount_local=" + response);
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("result");
            if (success.equals("0")) {
                if (null != optionalStockAdapter) {
                    optionalStockAdapter = null;
                }
                if (null != optionalStocks) {
                    optionalStocks.clear();
                }
                optionalStocks = gson.fromJson(jsonObject.getString("data"),
                        optionalStockListType);
                // The count drives the same size table and the same enable rule.
                popListItemCount = optionalStocks.size();
                System.out.println("popListItemCount_local=" + popListItemCount);
                if (popListItemCount > 1) {
                    navSwitchIcon.setVisibility(View.VISIBLE);

                    centerTitleLayout.setEnabled(true);
                    if (popListItemCount > 5) {
                        optionalStockPopup.setHeight(DensityUtil.dip2px(context, 313.0F));
                        centerTitleLayout.setEnabled(true);
                    } else if (popListItemCount == 5) {
                        optionalStockPopup.setHeight(DensityUtil.dip2px(context, 263.0F));
                        centerTitleLayout.setEnabled(true);
                    } else if (popListItemCount == 4) {
                        optionalStockPopup.setHeight(DensityUtil.dip2px(context, 213.0F));
                        centerTitleLayout.setEnabled(true);
                    } else if (popListItemCount == 3) {
                        optionalStockPopup.setHeight(DensityUtil.dip2px(context, 163.0F));
                        centerTitleLayout.setEnabled(true);
                    } else if (popListItemCount == 2) {
                        optionalStockPopup.setHeight(DensityUtil.dip2px(context, 113.0F));
                        centerTitleLayout.setEnabled(true);
                    } else {
                        centerTitleLayout.setEnabled(false);
                    }

                    optionalStockAdapter = new OSPopWindowListAdapter(context, optionalStocks);
                    optionalStockListView.setAdapter(optionalStockAdapter);
                    optionalStockListView.setSelectionFromTop(listScrollTop, listScrollOffset);
                } else {
                    centerTitleLayout.setEnabled(false);
                    navSwitchIcon.setVisibility(View.GONE);
                }

            } else {
                centerTitleLayout.setEnabled(false);
                navSwitchIcon.setVisibility(View.GONE);
            }
            // The online reply goes to OptionalStockStringCallback, which never calls back into
            // this method, so this does not loop.
            if (isNetworkAvailable) {
                requestOptionalStocks(ONLINE_MODE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only sets the content view; the lookups in initViews need this layout in place first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_diagnosis_stock_detail_top);
    }

    /**
     * Wires the title-bar buttons and the title tap; every handler uses fields bound in initViews.
     */
    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back simply finishes the page.
                finish();
            }
        });

        lookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds searchNum 1 to the shared launch bundle, so it also travels with any later
                // page opened with that bundle.
                launchBundle.putInt("searchNum", 1);
                startPage(SearchActivity.class, launchBundle);

            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {//刷新个股数据

            @Override
            public void onClick(View v) {
               // Goes online even if the network was down when the page opened; a failure reaches
               // the empty onError.
               loadStockDetail(ONLINE_MODE);

                // The popup list is reloaded only while the flag says it is open.
                if (isPopupShowing == true) {
                    if (optionalStockPopup.isShowing()) {
                        // Example: a first visible position of 3 and a first child whose bottom is
                        // at 120px, with no bottom padding, give listScrollTop 3 and
                        // listScrollOffset 120. The next list reply passes both to
                        // setSelectionFromTop. When there is no child, the offset is 0.
                        listScrollTop = optionalStockListView.getFirstVisiblePosition();
                        View itemView = optionalStockListView.getChildAt(0);
                        listScrollOffset = (itemView == null ? 0
                                : (itemView.getBottom() - optionalStockListView
                                .getPaddingBottom()));
                        // The popup reference is kept for the reload. Later height changes in the
                        // list callbacks go through the optionalStockPopup field and apply to the
                        // popup already showing.
                        requestOptionalStocks("");
                    } else {//消失
                        // Flag still set but the popup closed, for example by an outside touch: a
                        // fresh instance is built and shown.
                        optionalStockPopup = null;
                        showOptionalStockPopup(scrollView2);
                    }
                }
            }
        });

        // Toggles the popup. The flag and the real showing state are checked separately, because
        // an outside touch can close the popup without clearing the flag.
        centerTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is set only if the popup actually ended up showing.
                if (!isPopupShowing) {
                    showOptionalStockPopup(scrollView2);
                    if (optionalStockPopup.isShowing()) {
                        isPopupShowing = true;

                    }
                } else {
                    // Flag true but nothing showing: rebuild the popup and show it.
                    if (!optionalStockPopup.isShowing()) {
                        optionalStockPopup = null;
                        showOptionalStockPopup(scrollView2);
                        isPopupShowing = true;

                    } else {
                        // Open: dismiss it and drop the instance, so the next tap builds a fresh
                        // one.
                        optionalStockPopup.dismiss();
                        optionalStockPopup = null;
                        isPopupShowing = false;
                    }
                }
            }
        });
    }

    /**
     * Returns the RZRQ value of the first stock_list entry whose SecurityID equals the argument.
     * It returns "0" when nothing matches or the list could not be loaded. An entry that throws
     * while being read is logged and skipped, and the scan continues.
     */
    private String getMarginTradingFlag(String securityID) {
        String marginTradingFlag="0";
        if(stockListArray==null){
            loadStockListFromAssets();
        }
        if(null!=stockListArray){
            for (int i = 0; i < stockListArray.length(); i++) {
                try {
                    if(securityID.equals(stockListArray.getJSONObject(i).getString("SecurityID"))){
                        marginTradingFlag=stockListArray.getJSONObject(i).getString("RZRQ");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return marginTradingFlag;
    }

    /**
     * Reads the stock list file from the app's data directory, under assets/gupiao.txt, as UTF-8
     * JSON and keeps its stock_list array in stockListArray. Any failure is printed and leaves the
     * field null, so callers fall back to their defaults and try again on their next call.
     */
    private void loadStockListFromAssets() {
        // 从/data/data/包名/assets下读文件
        FileInputStream inputStream = null;
        String result = "";
        try {
            // An absolute path inside the app's own data directory, not inside the packaged
            // assets.
            String fileResults = "/data/data/" + getApplicationContext().getPackageName() + "/assets/"+"gupiao.txt";
            inputStream = new FileInputStream(fileResults);
            // The buffer size comes from available(), and the file is read in a single call, so
            // this depends on the local file reporting its full length.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            inputStream.close();
            result = new String(b, "UTF-8");
            JSONObject jsonObject = new JSONObject(result);
            // getString returns the text of the value even when stock_list is a nested array, and
            // new JSONArray parses that text back.
            stockListArray=new JSONArray(jsonObject.getString("stock_list"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On success the stream has already been closed, and closing a FileInputStream again
            // does nothing; this path matters when reading fails.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same scan as getMarginTradingFlag, returning the StockTag of the first matching entry, with
     * "0" as the default. initViews maps "1" and "2" to the two listing badges.
     */
    private String getStockTag(String securityID){
        String stockTag="0";
        if(stockListArray==null){
            loadStockListFromAssets();
        }
        if(null!=stockListArray){
            for (int i = 0; i < stockListArray.length(); i++) {
                try {
                    if(securityID.equals(stockListArray.getJSONObject(i).getString("SecurityID"))){
                        stockTag=stockListArray.getJSONObject(i).getString("StockTag");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stockTag;
    }

    /**
     * Builds the plain detail request: the action getStockDetail16, the security id, the member id
     * (default "0") and the app version. It is encrypted for HTTP, and onResume also passes this
     * same text, unencrypted, through the application binder.
     */
    public String buildStockDetailRequest() throws JSONException {

        JSONObject request = new JSONObject();
        request.put("action", "getStockDetail16");
        request.put("SecurityID", securityId);
        request.put("member_id", mPreferences.getString("member_id", "0"));
        request.put("app_version",
                MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(request.toString());
        return request.toString();
    }

    /**
     * Handles the encrypted detail reply. It records the timing, renders the data object with the
     * same layout rules as bindStockDetail, copies the values into the StockDetail row, and fills
     * the sector list from data1.
     */
    public class getStockDetail16Callback extends StringCallback {

        /**
         * A failed request changes nothing on screen; the cells keep their last values.
         */
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // Example: a request stamped at 1000 and answered at 1350 gives 350 ms.
                requestElapsed = System.currentTimeMillis() - requestStartTime2;
                try {
                    // The same two switches that chose the online path in initViews. A failure
                    // while updating the label is swallowed so that parsing still runs.
                    if ("1".equals(mPreferences.getString("cb_4",
                            "1"))) {
                        if ("1".equals(getResources().getString(R.string.keytime))) {
                            timingText.setText("展开项耗时：" + requestElapsed);
                        }
                    }
                } catch (Exception e) {

                }
                System.out.println("展开项耗时：" + requestElapsed);
            } catch (Exception e1) {

            }
            try {
                String key=getResources().getString(R.string.key);
                String iv=getResources().getString(R.string.iv);
                // Any failure from here on lands in the catch at the end, which dismisses loading.
                String result = AES.decrypt(key,iv,response);
                System.out.println("stockDetail=" + result);
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("result");
                // "0" renders and caches. "2" and "3" only dismiss loading, and any other code
                // leaves it as it is.
                if (success.equals("0")) {


                    // Index layout on the live path. Cell 2 gets HQZDE directly, and cell 3 is
                    // filled only by the percentage block after the layout branches.
                    if (isDp) {
                        cellValue1.setText(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                        cellValue2.setText(jsonObject.getJSONObject("data").getString("HQZDE"));
                        cellValue4.setText(jsonObject.getJSONObject("data").getString("HQHSL"));
                        cellValue5.setText(jsonObject.getJSONObject("data").getString("HQJRKP"));
                        cellValue6.setText(jsonObject.getJSONObject("data").getString("HQZRSP"));
                        cellValue7.setText(jsonObject.getJSONObject("data").getString("HQLB"));
                        cellValue8.setText(jsonObject.getJSONObject("data").getString("HQCJJE"));
                        cellValue9.setText(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                        cellValue10.setText(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                        // Code "0" colors red and prefixes "+", "1" colors green, and "2" uses the
                        // neutral color. Any other code leaves the plain HQZDE with its previous
                        // color.
                        if ("0".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue2.setTextColor(Color.parseColor("#ea4444"));
                            cellValue2.setText("+" + jsonObject.getJSONObject("data").getString("HQZDE"));
                        } else if ("1".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue2.setTextColor(Color.parseColor("#10b872"));
                            cellValue2.setText(jsonObject.getJSONObject("data").getString("HQZDE"));
                        } else if ("2".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                            cellValue2.setText(jsonObject.getJSONObject("data").getString("HQZDE"));
                        }

                        // The same guarded open-versus-close coloring as the cached path, applied
                        // to cell 5.
                        if (!"".equals(jsonObject.getJSONObject("data").getString("HQJRKP")) && !"".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))
                                && jsonObject.getJSONObject("data").getString("HQJRKP") != null && jsonObject.getJSONObject("data").getString("HQZRSP") != null &&
                                !"--".equals(jsonObject.getJSONObject("data").getString("HQJRKP")) && !"--".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJRKP")) > Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue5.setTextColor(Color.parseColor("#ea4444"));
                            } else if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJRKP")) < Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue5.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                cellValue5.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                            }

                        } else {
                            cellValue5.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        }
                    } else {
                        // Type "3" layout. getString throws JSONException for a missing key, which
                        // stops the whole handler before the cache update.
                        if ("3".equals(stockType)) {//判断是否科创股
                            cellValue1.setText(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                            cellValue2.setText(jsonObject.getJSONObject("data").getString("HQJJ"));
                            cellValue5.setText(jsonObject.getJSONObject("data").getString("HQCJSL"));
                            cellValue6.setText(jsonObject.getJSONObject("data").getString("HQCJJE"));
                            cellValue7.setText(jsonObject.getJSONObject("data").getString("HQHSL"));
                            cellValue8.setText(jsonObject.getJSONObject("data").getString("HQLB"));
                            cellValue9.setText(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                            cellValue10.setText(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                            cellValue11.setText(jsonObject.getJSONObject("data").getString("HQJRKP"));
                            cellValue12.setText(jsonObject.getJSONObject("data").getString("HQZRSP"));
                            cellValue13.setText(jsonObject.getJSONObject("data").getString("HQZTJ"));
                            cellValue14.setText(jsonObject.getJSONObject("data").getString("HQDTJ"));
                            cellValue15.setText(jsonObject.getJSONObject("data").getString("HQWB"));
                            cellValue16.setText(jsonObject.getJSONObject("data").getString("HQZF"));
                            cellValue17.setText(jsonObject.getJSONObject("data").getString("HQJYZT"));
                            cellValue18.setText(jsonObject.getJSONObject("data").getString("HQSBDW"));
                            cellValue19.setText(jsonObject.getJSONObject("data").getString("HQPHL"));
                            cellValue20.setText(jsonObject.getJSONObject("data").getString("HQPHE"));
                            cellValue22.setText(jsonObject.getJSONObject("data").getString("HQSYLD"));
                            // optString returns "" for a missing key, so the label becomes "收益()"
                            // instead of the handler failing.
                            cellLabel23.setText("收益(" + jsonObject.getJSONObject("data").optString("HQSYTEXT") + ")");
                            cellValue23.setText(jsonObject.getJSONObject("data").getString("HQSY"));
                            cellValue24.setText(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                            cellValue25.setText(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                            cellValue26.setText(jsonObject.getJSONObject("data").getString("HQSJL"));
                            cellValue27.setText(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                            cellValue28.setText(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                            cellValue29.setText(jsonObject.getJSONObject("data").getString("HQZGB"));
                            cellValue30.setText(jsonObject.getJSONObject("data").getString("HQZSZ"));
                            cellValue31.setText(jsonObject.getJSONObject("data").getString("HQLTGB"));
                            cellValue32.setText(jsonObject.getJSONObject("data").getString("HQLTSZ"));
                            cellValue33.setText(jsonObject.getJSONObject("data").getString("HQZCZB"));
                            cellValue34.setText(jsonObject.getJSONObject("data").getString("HQFXGB"));
                            cellValue35.setText(jsonObject.getJSONObject("data").getString("HQYL"));
                            cellValue36.setText(jsonObject.getJSONObject("data").getString("HQTGTQ"));

                            // Year-to-date rule as in bindStockDetail: a "-" gives green, exactly
                            // "0.00%" gives neutral, and anything else gives red with "+".
                            if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && jsonObject.getJSONObject("data").getString("HQJNZF").contains("-")) {
                                cellValue21.setTextColor(Color.parseColor("#10b872"));
                                cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                            } else if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && "0.00%".equals(jsonObject.getJSONObject("data").getString("HQJNZF"))) {
                                cellValue21.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                                cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                            } else {
                                cellValue21.setTextColor(Color.parseColor("#ea4444"));
                                cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF") == null ? "--" : "+" + jsonObject.getJSONObject("data").getString("HQJNZF"));
                            }
                        } else {
                            // Prefix "300" branch, with the extra cells 37–38 and cell 36 fed from
                            // HQBJQCY.
                            if (securityId.startsWith("300")) {
                                cellValue1.setText(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                                cellValue2.setText(jsonObject.getJSONObject("data").getString("HQJJ"));
                                cellValue5.setText(jsonObject.getJSONObject("data").getString("HQCJSL"));
                                cellValue6.setText(jsonObject.getJSONObject("data").getString("HQCJJE"));
                                cellValue7.setText(jsonObject.getJSONObject("data").getString("HQHSL"));
                                cellValue8.setText(jsonObject.getJSONObject("data").getString("HQLB"));
                                cellValue9.setText(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                                cellValue10.setText(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                                cellValue11.setText(jsonObject.getJSONObject("data").getString("HQJRKP"));
                                cellValue12.setText(jsonObject.getJSONObject("data").getString("HQZRSP"));
                                cellValue13.setText(jsonObject.getJSONObject("data").getString("HQZTJ"));
                                cellValue14.setText(jsonObject.getJSONObject("data").getString("HQDTJ"));
                                cellValue15.setText(jsonObject.getJSONObject("data").getString("HQWB"));
                                cellValue16.setText(jsonObject.getJSONObject("data").getString("HQZF"));
                                cellValue17.setText(jsonObject.getJSONObject("data").getString("HQJYZT"));
                                cellValue18.setText(jsonObject.getJSONObject("data").getString("HQSBDW"));
                                cellValue19.setText(jsonObject.getJSONObject("data").getString("HQPHL"));
                                cellValue20.setText(jsonObject.getJSONObject("data").getString("HQPHE"));
                                cellValue22.setText(jsonObject.getJSONObject("data").getString("HQSYLD"));
                                cellLabel23.setText("收益(" + jsonObject.getJSONObject("data").optString("HQSYTEXT") + ")");
                                cellValue23.setText(jsonObject.getJSONObject("data").getString("HQSY"));
                                cellValue24.setText(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                                cellValue25.setText(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                                cellValue26.setText(jsonObject.getJSONObject("data").getString("HQSJL"));
                                cellValue27.setText(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                                cellValue28.setText(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                                cellValue29.setText(jsonObject.getJSONObject("data").getString("HQZGB"));
                                cellValue30.setText(jsonObject.getJSONObject("data").getString("HQZSZ"));
                                cellValue31.setText(jsonObject.getJSONObject("data").getString("HQLTGB"));
                                cellValue32.setText(jsonObject.getJSONObject("data").getString("HQLTSZ"));
                                cellValue33.setText(jsonObject.getJSONObject("data").getString("HQZCZB"));
                                cellValue34.setText(jsonObject.getJSONObject("data").getString("HQFXGB"));
                                cellValue35.setText(jsonObject.getJSONObject("data").getString("HQYL"));
                                cellValue36.setText(jsonObject.getJSONObject("data").getString("HQBJQCY"));
                                cellValue37.setText(jsonObject.getJSONObject("data").getString("HQXYKZJG"));
                                cellValue38.setText(jsonObject.getJSONObject("data").getString("HQZCZ"));

                                if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && jsonObject.getJSONObject("data").getString("HQJNZF").contains("-")) {
                                    cellValue21.setTextColor(Color.parseColor("#10b872"));
                                    cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                } else if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && "0.00%".equals(jsonObject.getJSONObject("data").getString("HQJNZF"))) {
                                    cellValue21.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                                    cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                } else {
                                    cellValue21.setTextColor(Color.parseColor("#ea4444"));
                                    cellValue21.setText(jsonObject.getJSONObject("data").getString("HQJNZF") == null ? "--" : "+" + jsonObject.getJSONObject("data").getString("HQJNZF"));
                                }
                            } else {
                                // Default 28-row branch, using the shifted slots.
                                cellValue1.setText(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                                cellValue2.setText(jsonObject.getJSONObject("data").getString("HQJJ"));
                                cellValue5.setText(jsonObject.getJSONObject("data").getString("HQCJSL"));
                                cellValue6.setText(jsonObject.getJSONObject("data").getString("HQCJJE"));
                                cellValue7.setText(jsonObject.getJSONObject("data").getString("HQHSL"));
                                cellValue8.setText(jsonObject.getJSONObject("data").getString("HQLB"));
                                cellValue9.setText(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                                cellValue10.setText(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                                cellValue11.setText(jsonObject.getJSONObject("data").getString("HQJRKP"));
                                cellValue12.setText(jsonObject.getJSONObject("data").getString("HQZRSP"));
                                cellValue13.setText(jsonObject.getJSONObject("data").getString("HQZTJ"));
                                cellValue14.setText(jsonObject.getJSONObject("data").getString("HQDTJ"));
                                cellValue15.setText(jsonObject.getJSONObject("data").getString("HQWB"));
                                cellValue16.setText(jsonObject.getJSONObject("data").getString("HQZF"));
                                cellValue18.setText(jsonObject.getJSONObject("data").getString("HQSYLD"));
                                // Unlike the two longer layouts, this uses getString, so a missing
                                // HQSYTEXT throws and ends the handler in its catch.
                                cellLabel19.setText("收益(" + jsonObject.getJSONObject("data").getString("HQSYTEXT") + ")");
                                cellValue19.setText(jsonObject.getJSONObject("data").getString("HQSY"));
                                cellValue20.setText(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                                cellValue21.setText(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                                cellValue22.setText(jsonObject.getJSONObject("data").getString("HQSJL"));
                                cellValue23.setText(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                                cellValue24.setText(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                                cellValue25.setText(jsonObject.getJSONObject("data").getString("HQZGB"));
                                cellValue26.setText(jsonObject.getJSONObject("data").getString("HQZSZ"));
                                cellValue27.setText(jsonObject.getJSONObject("data").getString("HQLTGB"));
                                cellValue28.setText(jsonObject.getJSONObject("data").getString("HQLTSZ"));


                                // In this layout the year-to-date change goes to cell 17.
                                if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && jsonObject.getJSONObject("data").getString("HQJNZF").contains("-")) {
                                    cellValue17.setTextColor(Color.parseColor("#10b872"));
                                    cellValue17.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                } else if (jsonObject.getJSONObject("data").getString("HQJNZF") != null && "0.00%".equals(jsonObject.getJSONObject("data").getString("HQJNZF"))) {
                                    cellValue17.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                                    cellValue17.setText(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                } else {
                                    cellValue17.setTextColor(Color.parseColor("#ea4444"));
                                    cellValue17.setText(jsonObject.getJSONObject("data").getString("HQJNZF") == null ? "--" : "+" + jsonObject.getJSONObject("data").getString("HQJNZF"));
                                }

                            }

                        }


                        // Change amount into cell 4, for every stock layout.
                        if ("0".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue4.setTextColor(Color.parseColor("#ea4444"));
                            cellValue4.setText(jsonObject.getJSONObject("data").getString("HQZDE") == null ? "--" : "+" + jsonObject.getJSONObject("data").getString("HQZDE"));
                        } else if ("1".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue4.setTextColor(Color.parseColor("#10b872"));
                            cellValue4.setText(jsonObject.getJSONObject("data").getString("HQZDE") == null ? "--" : jsonObject.getJSONObject("data").getString("HQZDE"));
                        } else if ("2".equals(jsonObject.getJSONObject("data").getString("zde_color"))) {
                            cellValue4.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                            cellValue4.setText(jsonObject.getJSONObject("data").getString("HQZDE") == null ? "--" : jsonObject.getJSONObject("data").getString("HQZDE"));
                        }


                        // Opening price in cell 11, colored against the previous close.
                        if (!"".equals(jsonObject.getJSONObject("data").getString("HQJRKP")) && !"".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))
                                && jsonObject.getJSONObject("data").getString("HQJRKP") != null && jsonObject.getJSONObject("data").getString("HQZRSP") != null
                                && !"--".equals(jsonObject.getJSONObject("data").getString("HQJRKP")) && !"--".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))) {

                            if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJRKP")) > Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue11.setTextColor(Color.parseColor("#ea4444"));
                            } else if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJRKP")) < Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue11.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                cellValue11.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                            }
                        } else {
                            cellValue11.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        }

                        // Average price in cell 2, colored against the previous close.
                        if (!"".equals(jsonObject.getJSONObject("data").getString("HQJJ")) && !"".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))
                                && jsonObject.getJSONObject("data").getString("HQJJ") != null && jsonObject.getJSONObject("data").getString("HQZRSP") != null &&
                                !"--".equals(jsonObject.getJSONObject("data").getString("HQJJ")) && !"--".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJJ")) > Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue2.setTextColor(Color.parseColor("#ea4444"));
                            } else if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQJJ")) < Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                                cellValue2.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                            }

                        } else {
                            cellValue2.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        }

                    }
                    // Percentage change in cell 3 for every layout, the index layout included.
                    if ("0".equals(jsonObject.getJSONObject("data").getString("zdf_color"))) {
                        cellValue3.setTextColor(Color.parseColor("#ea4444"));
                        cellValue3.setText(jsonObject.getJSONObject("data").getString("HQZDF") == null ? "--" : "+" + jsonObject.getJSONObject("data").getString("HQZDF"));
                    } else if ("1".equals(jsonObject.getJSONObject("data").getString("zdf_color"))) {
                        cellValue3.setTextColor(Color.parseColor("#10b872"));
                        cellValue3.setText(jsonObject.getJSONObject("data").getString("HQZDF") == null ? "--" : jsonObject.getJSONObject("data").getString("HQZDF"));
                    } else if ("2".equals(jsonObject.getJSONObject("data").getString("zdf_color"))) {
                        cellValue3.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        cellValue3.setText(jsonObject.getJSONObject("data").getString("HQZDF") == null ? "--" : jsonObject.getJSONObject("data").getString("HQZDF"));
                    }

                    // High in cell 9 here and low in cell 10 below, compared with the previous
                    // close in every layout.
                    if (!"".equals(jsonObject.getJSONObject("data").getString("HQZGCJ")) && !"".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))
                            && jsonObject.getJSONObject("data").getString("HQZGCJ") != null && jsonObject.getJSONObject("data").getString("HQZRSP") != null &&
                            !"--".equals(jsonObject.getJSONObject("data").getString("HQZGCJ")) && !"--".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))) {

                        if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZGCJ")) > Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            cellValue9.setTextColor(Color.parseColor("#ea4444"));
                        } else if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZGCJ")) < Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            cellValue9.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            cellValue9.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        }
                    } else {
                        cellValue9.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                    }

                    if (!"".equals(jsonObject.getJSONObject("data").getString("HQZDCJ")) && !"".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))
                            && jsonObject.getJSONObject("data").getString("HQZDCJ") != null && jsonObject.getJSONObject("data").getString("HQZRSP") != null &&
                            !"--".equals(jsonObject.getJSONObject("data").getString("HQZDCJ")) && !"--".equals(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                        if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZDCJ")) > Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            cellValue10.setTextColor(Color.parseColor("#ea4444"));
                        } else if (Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZDCJ")) < Float.parseFloat(jsonObject.getJSONObject("data").getString("HQZRSP"))) {
                            cellValue10.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            cellValue10.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                        }
                    } else {
                        cellValue10.setTextColor(ContextCompat.getColor(context, R.color.adsdt_txt_3));
                    }

                    // unique() gives null when no row matches, and the rendered values are copied
                    // only when a row exists.
                    StockDetail stockDetail=daoSession.getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().unique();
                    if(stockDetail!=null){
                            // The stock layouts copy every field their branch rendered plus the
                            // two color codes, so a later cache-first load can redraw the same
                            // cells.
                            if(!isDp){
                                if("3".equals(stockType)){
                                    stockDetail.setHQZJCJ(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                                    stockDetail.setHQJJ(jsonObject.getJSONObject("data").getString("HQJJ"));
                                    stockDetail.setHQZDF(jsonObject.getJSONObject("data").getString("HQZDF"));
                                    stockDetail.setHQZDE(jsonObject.getJSONObject("data").getString("HQZDE"));
                                    stockDetail.setHQCJSL(jsonObject.getJSONObject("data").getString("HQCJSL"));
                                    stockDetail.setHQCJJE(jsonObject.getJSONObject("data").getString("HQCJJE"));
                                    stockDetail.setHQHSL(jsonObject.getJSONObject("data").getString("HQHSL"));
                                    stockDetail.setHQLB(jsonObject.getJSONObject("data").getString("HQLB"));
                                    stockDetail.setHQZGCJ(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                                    stockDetail.setHQZDCJ(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                                    stockDetail.setHQJRKP(jsonObject.getJSONObject("data").getString("HQJRKP"));
                                    stockDetail.setHQZRSP(jsonObject.getJSONObject("data").getString("HQZRSP"));
                                    stockDetail.setHQZTJ(jsonObject.getJSONObject("data").getString("HQZTJ"));
                                    stockDetail.setHQDTJ(jsonObject.getJSONObject("data").getString("HQDTJ"));
                                    stockDetail.setHQWB(jsonObject.getJSONObject("data").getString("HQWB"));
                                    stockDetail.setHQZF(jsonObject.getJSONObject("data").getString("HQZF"));
                                    stockDetail.setHQJYZT(jsonObject.getJSONObject("data").getString("HQJYZT"));
                                    stockDetail.setHQSBDW(jsonObject.getJSONObject("data").getString("HQSBDW"));
                                    stockDetail.setHQPHL(jsonObject.getJSONObject("data").getString("HQPHL"));
                                    stockDetail.setHQPHE(jsonObject.getJSONObject("data").getString("HQPHE"));
                                    stockDetail.setHQJNZF(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                    stockDetail.setHQSYLD(jsonObject.getJSONObject("data").getString("HQSYLD"));
                                    // optString here too, storing "" for a missing period text.
                                    stockDetail.setHQSYTEXT(jsonObject.getJSONObject("data").optString("HQSYTEXT"));
                                    stockDetail.setHQSY(jsonObject.getJSONObject("data").getString("HQSY"));
                                    stockDetail.setHQSYLJ(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                                    stockDetail.setHQSYLTTM(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                                    stockDetail.setHQSJL(jsonObject.getJSONObject("data").getString("HQSJL"));
                                    stockDetail.setHQMGJZC(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                                    stockDetail.setHQJZCSYL(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                                    stockDetail.setHQZGB(jsonObject.getJSONObject("data").getString("HQZGB"));
                                    stockDetail.setHQZSZ(jsonObject.getJSONObject("data").getString("HQZSZ"));
                                    stockDetail.setHQLTGB(jsonObject.getJSONObject("data").getString("HQLTGB"));
                                    stockDetail.setHQLTSZ(jsonObject.getJSONObject("data").getString("HQLTSZ"));
                                    stockDetail.setHQZCZB(jsonObject.getJSONObject("data").getString("HQZCZB"));
                                    stockDetail.setHQFXGB(jsonObject.getJSONObject("data").getString("HQFXGB"));
                                    stockDetail.setHQYL(jsonObject.getJSONObject("data").getString("HQYL"));
                                    stockDetail.setHQTGTQ(jsonObject.getJSONObject("data").getString("HQTGTQ"));
                                    stockDetail.setZdf_color(jsonObject.getJSONObject("data").getString("zdf_color"));
                                    stockDetail.setZde_color(jsonObject.getJSONObject("data").getString("zde_color"));
                                }else if(securityId.startsWith("300")){
                                    stockDetail.setHQZJCJ(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                                    stockDetail.setHQJJ(jsonObject.getJSONObject("data").getString("HQJJ"));
                                    stockDetail.setHQZDF(jsonObject.getJSONObject("data").getString("HQZDF"));
                                    stockDetail.setHQZDE(jsonObject.getJSONObject("data").getString("HQZDE"));
                                    stockDetail.setHQCJSL(jsonObject.getJSONObject("data").getString("HQCJSL"));
                                    stockDetail.setHQCJJE(jsonObject.getJSONObject("data").getString("HQCJJE"));
                                    stockDetail.setHQHSL(jsonObject.getJSONObject("data").getString("HQHSL"));
                                    stockDetail.setHQLB(jsonObject.getJSONObject("data").getString("HQLB"));
                                    stockDetail.setHQZGCJ(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                                    stockDetail.setHQZDCJ(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                                    stockDetail.setHQJRKP(jsonObject.getJSONObject("data").getString("HQJRKP"));
                                    stockDetail.setHQZRSP(jsonObject.getJSONObject("data").getString("HQZRSP"));
                                    stockDetail.setHQZTJ(jsonObject.getJSONObject("data").getString("HQZTJ"));
                                    stockDetail.setHQDTJ(jsonObject.getJSONObject("data").getString("HQDTJ"));
                                    stockDetail.setHQWB(jsonObject.getJSONObject("data").getString("HQWB"));
                                    stockDetail.setHQZF(jsonObject.getJSONObject("data").getString("HQZF"));
                                    stockDetail.setHQJYZT(jsonObject.getJSONObject("data").getString("HQJYZT"));
                                    stockDetail.setHQSBDW(jsonObject.getJSONObject("data").getString("HQSBDW"));
                                    stockDetail.setHQPHL(jsonObject.getJSONObject("data").getString("HQPHL"));
                                    stockDetail.setHQPHE(jsonObject.getJSONObject("data").getString("HQPHE"));
                                    stockDetail.setHQJNZF(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                    stockDetail.setHQSYLD(jsonObject.getJSONObject("data").getString("HQSYLD"));
                                    stockDetail.setHQSYTEXT(jsonObject.getJSONObject("data").optString("HQSYTEXT"));
                                    stockDetail.setHQSY(jsonObject.getJSONObject("data").getString("HQSY"));
                                    stockDetail.setHQSYLJ(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                                    stockDetail.setHQSYLTTM(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                                    stockDetail.setHQSJL(jsonObject.getJSONObject("data").getString("HQSJL"));
                                    stockDetail.setHQMGJZC(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                                    stockDetail.setHQJZCSYL(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                                    stockDetail.setHQZGB(jsonObject.getJSONObject("data").getString("HQZGB"));
                                    stockDetail.setHQZSZ(jsonObject.getJSONObject("data").getString("HQZSZ"));
                                    stockDetail.setHQLTGB(jsonObject.getJSONObject("data").getString("HQLTGB"));
                                    stockDetail.setHQLTSZ(jsonObject.getJSONObject("data").getString("HQLTSZ"));
                                    stockDetail.setHQZCZB(jsonObject.getJSONObject("data").getString("HQZCZB"));
                                    stockDetail.setHQFXGB(jsonObject.getJSONObject("data").getString("HQFXGB"));
                                    stockDetail.setHQYL(jsonObject.getJSONObject("data").getString("HQYL"));
                                    stockDetail.setHQBJQCY(jsonObject.getJSONObject("data").getString("HQBJQCY"));
                                    stockDetail.setHQXYKZJG(jsonObject.getJSONObject("data").getString("HQXYKZJG"));
                                    stockDetail.setHQZCZ(jsonObject.getJSONObject("data").getString("HQZCZ"));
                                    stockDetail.setZdf_color(jsonObject.getJSONObject("data").getString("zdf_color"));
                                    stockDetail.setZde_color(jsonObject.getJSONObject("data").getString("zde_color"));
                                }else {
                                    stockDetail.setHQZJCJ(jsonObject.getJSONObject("data").getString("HQZJCJ"));
                                    stockDetail.setHQJJ(jsonObject.getJSONObject("data").getString("HQJJ"));
                                    stockDetail.setHQZDF(jsonObject.getJSONObject("data").getString("HQZDF"));
                                    stockDetail.setHQZDE(jsonObject.getJSONObject("data").getString("HQZDE"));
                                    stockDetail.setHQCJSL(jsonObject.getJSONObject("data").getString("HQCJSL"));
                                    stockDetail.setHQCJJE(jsonObject.getJSONObject("data").getString("HQCJJE"));
                                    stockDetail.setHQHSL(jsonObject.getJSONObject("data").getString("HQHSL"));
                                    stockDetail.setHQLB(jsonObject.getJSONObject("data").getString("HQLB"));
                                    stockDetail.setHQZGCJ(jsonObject.getJSONObject("data").getString("HQZGCJ"));
                                    stockDetail.setHQZDCJ(jsonObject.getJSONObject("data").getString("HQZDCJ"));
                                    stockDetail.setHQJRKP(jsonObject.getJSONObject("data").getString("HQJRKP"));
                                    stockDetail.setHQZRSP(jsonObject.getJSONObject("data").getString("HQZRSP"));
                                    stockDetail.setHQZTJ(jsonObject.getJSONObject("data").getString("HQZTJ"));
                                    stockDetail.setHQDTJ(jsonObject.getJSONObject("data").getString("HQDTJ"));
                                    stockDetail.setHQWB(jsonObject.getJSONObject("data").getString("HQWB"));
                                    stockDetail.setHQZF(jsonObject.getJSONObject("data").getString("HQZF"));
                                    stockDetail.setHQJNZF(jsonObject.getJSONObject("data").getString("HQJNZF"));
                                    stockDetail.setHQSYLD(jsonObject.getJSONObject("data").getString("HQSYLD"));
                                    // getString in the default branch, as in its rendering above.
                                    stockDetail.setHQSYTEXT(jsonObject.getJSONObject("data").getString("HQSYTEXT"));
                                    stockDetail.setHQSY(jsonObject.getJSONObject("data").getString("HQSY"));
                                    stockDetail.setHQSYLJ(jsonObject.getJSONObject("data").getString("HQSYLJ"));
                                    stockDetail.setHQSYLTTM(jsonObject.getJSONObject("data").getString("HQSYLTTM"));
                                    stockDetail.setHQSJL(jsonObject.getJSONObject("data").getString("HQSJL"));
                                    stockDetail.setHQMGJZC(jsonObject.getJSONObject("data").getString("HQMGJZC"));
                                    stockDetail.setHQJZCSYL(jsonObject.getJSONObject("data").getString("HQJZCSYL"));
                                    stockDetail.setHQZGB(jsonObject.getJSONObject("data").getString("HQZGB"));
                                    stockDetail.setHQZSZ(jsonObject.getJSONObject("data").getString("HQZSZ"));
                                    stockDetail.setHQLTGB(jsonObject.getJSONObject("data").getString("HQLTGB"));
                                    stockDetail.setHQLTSZ(jsonObject.getJSONObject("data").getString("HQLTSZ"));
                                    stockDetail.setZdf_color(jsonObject.getJSONObject("data").getString("zdf_color"));
                                    stockDetail.setZde_color(jsonObject.getJSONObject("data").getString("zde_color"));
                                }
                            }else {
                                stockDetail.setHQZJCJ(jsonObject.getJSONObject("data").getString("HQZJCJ"));//最新价格
                                // The index branch stores the change amount in the HQJJ field,
                                // which bindStockDetail shows in cell 2. Color codes and HQZDE are
                                // not stored for index records.
                                stockDetail.setHQJJ(jsonObject.getJSONObject("data").getString("HQZDE"));//涨跌
                                stockDetail.setHQZDF(jsonObject.getJSONObject("data").getString("HQZDF"));//涨幅
                                stockDetail.setHQHSL(jsonObject.getJSONObject("data").getString("HQHSL"));//换手
                                stockDetail.setHQJRKP(jsonObject.getJSONObject("data").getString("HQJRKP"));//今开
                                stockDetail.setHQZRSP(jsonObject.getJSONObject("data").getString("HQZRSP"));//昨收
                                stockDetail.setHQLB(jsonObject.getJSONObject("data").getString("HQLB"));
                                stockDetail.setHQCJJE(jsonObject.getJSONObject("data").getString("HQCJJE"));//成交金额
                                stockDetail.setHQZGCJ(jsonObject.getJSONObject("data").getString("HQZGCJ"));//最高
                                stockDetail.setHQZDCJ(jsonObject.getJSONObject("data").getString("HQZDCJ"));//最低
                            }

                        // Writes the updated row back.
                        daoSession.getStockDetailDao().update(stockDetail);
                    }else {
                        // No row yet: an empty row holding only the security id is inserted, so
                        // the first reply for a stock caches no values. The next reply finds this
                        // row and fills it; a cached render before then shows "--" in most cells.
                        StockDetail stockDetail2=new StockDetail();
                        stockDetail2.setSecurityID(securityId);
                        daoSession.getStockDetailDao().insertOrReplace(stockDetail2);
                    }

                    // optString gives "" when data1 is missing, which hides the sector title and
                    // list.
                    if ("".equals(jsonObject.optString("data1"))) {
                        ssbkTitleText.setVisibility(View.GONE);
                        ssbkListView.setVisibility(View.GONE);
                    } else {
                        // Any status other than "0" hides the section.
                        if (jsonObject.getJSONObject("data1").optString("sshy_status").equals("0")) {
                            JSONArray sshy_list = jsonObject.getJSONObject("data1").optJSONArray("sshy_list");
                            // An empty list hides the section as well.
                            if (sshy_list.length() > 0) {
                                ssbkTitleText.setVisibility(View.VISIBLE);
                                ssbkListView.setVisibility(View.VISIBLE);
                                View header = View.inflate(context, R.layout.item_info_ssbk_head, null);
                                // The header is inflated on every reply but added only the first
                                // time.
                                if (!isSsbkHeaderAdded) {
                                    ssbkListView.addHeaderView(header);
                                    isSsbkHeaderAdded = true;
                                }
                                // Cleared and refilled in place because the adapter holds this
                                // same list.
                                ssbkModels.clear();
                                for (int i = 0; i < sshy_list.length(); i++) {
                                    JSONObject object = sshy_list.getJSONObject(i);
                                    InfoSSBKModel ssbkModel = new InfoSSBKModel();
                                    ssbkModel.setUpdown(object.optString("updown"));
                                    ssbkModel.setHymc(object.optString("hymc"));
                                    ssbkModel.setColor(object.optString("color"));
                                    ssbkModel.setRw_code(object.optString("rw_code"));
                                    ssbkModel.setSymbol(object.optString("Symbol"));
                                    ssbkModel.setUpDownPer(object.optString("UpDownPer"));

                                    ssbkModel.setStock_color(object.optString("stock_color"));
                                    ssbkModels.add(ssbkModel);
                                }
                                ssbkAdapter.notifyDataSetChanged();
                            } else {
                                ssbkTitleText.setVisibility(View.GONE);
                                ssbkListView.setVisibility(View.GONE);
                            }
                        } else {
                            ssbkTitleText.setVisibility(View.GONE);
                            ssbkListView.setVisibility(View.GONE);
                        }
                    }
                    // loading is dismissed after a successful render.
                    loading.dismiss();
                } else if (success.equals("2")) {
                    // Codes "2" and "3" only dismiss loading and leave the cells as they were.
                    loading.dismiss();

                } else if (success.equals("3")) {
                    loading.dismiss();

                }
            } catch (Exception e) {
                // On any parse or render failure the error is printed and loading dismissed. Cells
                // already written keep their new text, and the cache row is not updated.
                e.printStackTrace();
                loading.dismiss();

            }
        }
    }


    /**
     * Applies the saved day or night mode, adjusts the status bar through the base-class helpers,
     * and lets the content lay out under the status bar. mPreferences is read after super.onCreate
     * returns, and this class assigns it only in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 此段代码是实现全局点击夜间模式后 ，实现页面也变为夜间模式
         */
        if (!mPreferences.getBoolean("isNight", false)) {
            // When "isNight" is false or absent, day mode is used.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//白天模式
            System.out.println("detail_onCreate白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);//夜间模式
            System.out.println("detail_onCreate黑天");
        }
        // When supportsMiuiDarkStatusBar returns true, setMiuiStatusBarMode is called with false.
        if (supportsMiuiDarkStatusBar(getWindow(), true)) {
            setMiuiStatusBarMode(DiagnosisStockDetailTopActivity.this, false);
        }
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the window content extend under the status bar
        // while the bar stays visible.
        final int SHOW_HIDE_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(SHOW_HIDE_FLAG);
    }


    /**
     * Each time the page pauses and the application binder exists, the message from
     * buildLeaveRequest is sent through it, and a JSON failure is printed. onResume sends the
     * detail request the same way, so the two messages alternate with the page's foreground
     * periods.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
            try {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On every resume, if the application binder exists, the plain detail request is sent through
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
            try {
                ApplicationClass.getInstance().mMyBinder
                        .sendMessage(buildStockDetailRequest());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens cls with an explicit intent carrying the bundle's extras, or with no extras when the
     * bundle is null. This page stays open unless the caller finishes it.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent temIntent = new Intent(context, cls);
        if (bundle != null) {
            temIntent.putExtras(bundle);
        }
        startActivity(temIntent);
    }
}
