/*
 * Shows a peak-ranking screen in one of two modes, chosen by the data_type extra. Product mode has
 * a date strip, a looping three-card ViewPager, a kline chart and a goods list; note mode has a
 * ranked note list. Each request AES-encrypts a JSON parameter string with the key and iv
 * resources and posts it as form field para to the new_url resource. Its callback decrypts the
 * reply and branches on result. MyStringCallback fills parallel per-security lists, which page
 * changes and double taps read at rankingIndex. initData sets the layout that initViews searches,
 * and initViews creates the lists that the requests clear.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.FloatListProductListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FloatListViewPageAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FloatTimeAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NoteRankAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.myKLine4;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.model.FloatListCustomLineModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListCustomViewInfoModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListModels;
import com.norlemex.illdvm.baijiacaifu.model.FloatListProductListModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeViewPageModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;
import com.norlemex.illdvm.baijiacaifu.model.NoteRankModel;
import com.norlemex.illdvm.baijiacaifu.model.mLinePoint;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatListDetailActivity extends BaseActivity {

    /**
     * Date entries from the GainsRankingDate reply. requestRankingDates replaces this with a new
     * list that MyStringTimeCallback appends to, and date-strip clicks read the chosen date from
     * it by position.
     */
    private List<IntradayCloudStockSelListTimeModel> timeList;
    private RecyclerView timeRecycler;
    /**
     * Horizontal manager of the date strip, also used to centre a tapped date with
     * scrollToPositionWithOffset.
     */
    LinearLayoutManager timeLayoutManager;
    private FloatTimeAdapter timeAdapter;
    private ImageView coverImage;
    /**
     * One FloatListModels per ranked security, in reply order; here it is only cleared before each
     * ranking request and appended to by MyStringCallback.
     */
    private List<FloatListModels> modelsList;
    /**
     * For each security, the info entries of its chart points. Entry 0 is a placeholder with null
     * info, so entry j+1 matches rose_list item j.
     */
    private List<List<FloatListCustomViewInfoModel>> customViewInfoLists;
    /**
     * Serves both as a ViewPager page number and as an index into the parallel per-security lists.
     * It starts from the Ranking extra, default 1, and onPageSelected sets it to the real page
     * minus one.
     */
    private int rankingIndex;
    /**
     * Chart line models, one per security, in the same order as the other per-security lists.
     */
    private List<FloatListCustomLineModel> customLineModels;
    /**
     * Chart view fed with kline strings by index whenever the page or the ranking data changes.
     */
    private myKLine4 klineChart;
    private TextView lineInfoText;
    /**
     * kline_x, kline_y and kline_tree strings of each security, passed unchanged to
     * klineChart.setData at the same index.
     */
    private List<String> klineXList;
    private List<String> klineYList;
    private List<String> klineTreeList;
    /**
     * Created lazily, and set to null by the date button's toggle so the next show builds a fresh
     * window; onDestroy dismisses it if one is left.
     */
    private PopupWindow timePopup;
    /**
     * Set on each page change to the first non-null info list of the selected security.
     */
    private List<String> lineInfoList;
    /**
     * Sent as ranking_type. It starts from the sType extra and becomes W or M when the week or
     * month row in the popup is tapped.
     */
    private String rankingType;
    RelativeLayout rootLayout;
    private GestureDetector gestureDetector;
    /**
     * Goods rows from the goods array of the ranking reply; the list's item click reads goods_type
     * and the product name from here by row position.
     */
    private List<FloatListProductListModel> productModels;
    private FloatListProductListAdapter productAdapter;
    private ListView productListView;
    private ViewPager viewPager;
    /**
     * The five pages are ordered 3, 1, 2, 3, 1. The outer two repeat the real last and first
     * cards, so swiping past either end can jump back to a real page.
     */
    private FloatListViewPageFragment fragmentType3First;
    private FloatListViewPageFragment fragmentType1First;
    private FloatListViewPageFragment fragmentType2;
    private FloatListViewPageFragment fragmentType3Last;
    private FloatListViewPageFragment fragmentType1Last;
    private List<Fragment> fragmentList;
    private FloatListViewPageAdapter pageAdapter;
    private View firstDot;
    private View secondDot;
    private View thirdDot;
    /**
     * The three page-indicator dots; dot i belongs to real page i+1.
     */
    private List<View> dotViews;
    /**
     * Card data per security: code, name, rose, type codes, signal dates and lift-deal text. The
     * pager needs at least three entries.
     */
    private List<FloatListThreeModel> threeModelList;
    private List<FloatListThreeViewPageModel> threeViewPageModelList;
    private LinearLayout lineLayout;
    /**
     * Position of the chosen date, handed to FloatTimeAdapter when the strip is rebuilt; the week
     * and month rows reset it to 0.
     */
    private int selectedTimeIndex = 0;
    private LinearLayout klineClickLayout;
    private TextView viewAllProductText;
    LinearLayout productLayout;
    private LinearLayout searchLayout;
    /**
     * Scroll view holding the whole page; it is scrolled to the top after loads and captured whole
     * for sharing.
     */
    private MyScrollView scrollView4;
    private RelativeLayout timeLayout;
    private RelativeLayout weekLayout;
    private RelativeLayout monthLayout;
    private TextView weekText;
    private TextView monthText;
    View popupView;
    /**
     * buy_txt of each security and its rose with a percent sign appended, joined by buildRedSpan
     * for lineInfoText at the same index.
     */
    private List<String> buyTextList;
    private List<String> roseList;
    /**
     * Date sent with ranking requests; empty means none was picked, and parseCharacteristicIndex
     * then takes the year from getCalendarField instead of from this string.
     */
    private String selectedDate = "";
    private ImageButton leftButton;
    private TextView titleText;
    private RelativeLayout productTab;
    private RelativeLayout noteTab;
    private TextView productTabText;
    private TextView noteTabText;
    ImageView backgroundImage;
    RelativeLayout titleLayout6;
    private TextView ma20Label;
    RelativeLayout noteLayout;
    RecyclerView noteRecycler;
    LinearLayoutManager noteLayoutManager;
    NoteRankAdapter noteAdapter;
    List<NoteRankModel> noteRankList = new ArrayList<>();
    /**
     * Gson runtime type for List<NoteRankModel>, built with an anonymous TypeToken subclass
     * because the generic argument is erased at run time.
     */
    private Type noteListType;
    private ImageButton rightButton;
    private TextView dateButton;
    /**
     * Whether the date popup was last opened by the date button; lets the touch handler tell a
     * popup closed by an outside tap from one still showing.
     */
    private boolean popupShown = false;
    LinearLayout lineInfoLayout;
    /**
     * ratingLayout opens maskLayout, an overlay holding popText, and tapping the overlay hides it
     * again.
     */
    LinearLayout ratingLayout,maskLayout;
    TextView popText;


    /**
     * Builds the NoteRankingList parameters; member_id falls back to 0 when unset. A JSONException
     * is only printed, and the string holds whatever was put before it.
     */
    private String buildNoteRankingParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "NoteRankingList");
            json.put("member_id", preferences.getString("member_id", "0"));
            json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            Log.v("TAG", "NoteRankingList=" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the full display width in pixels; the date strip uses it to centre a tapped item.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * Shows the loading dialog and empties every per-security list first, because MyStringCallback
     * only appends and index i must name the same security in each list.
     */
    private void requestRankingData() {
        loading.show();
        customLineModels.clear();
        customViewInfoLists.clear();
        modelsList.clear();
        productModels.clear();
        threeModelList.clear();
        threeViewPageModelList.clear();
        klineXList.clear();
        klineYList.clear();
        klineTreeList.clear();
        buyTextList.clear();
        roseList.clear();

        String requestBody = null;
        try {
            // The JSON comes from buildRankingDataRequest, which always uses the plain
            // GainsRankingData action whatever the push flag says.
            String jsonParams = buildRankingDataRequest();
            // The server receives a single form field, para, holding the AES ciphertext of the
            // JSON.
            requestBody = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is para=..., hence the form-urlencoded media type; the reply is handled by
        // MyStringCallback.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(requestBody)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Requests the note ranking in the same encrypted form; NoteRankingListCallback fills the note
     * list from the reply.
     */
    private void requestNoteRankingList() {
        String requestBody = null;
        try {
            String jsonParams = buildNoteRankingParams();
            requestBody = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(requestBody)
                .build()
                .execute(new NoteRankingListCallback());
    }

    /**
     * Starts a fresh timeList so the reply does not append to the dates of an earlier ranking
     * type.
     */
    private void requestRankingDates() {
        timeList = new ArrayList<>();
        String requestBody = null;
        try {
            String jsonParams = buildRankingDateParams();
            requestBody = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(requestBody)
                .build()
                .execute(new MyStringTimeCallback());
    }

    // 弹窗显示逻辑
    private void showTimePopup(View anchorView) {
        // Reuses or creates the window, sizes it to 100 by 235 dp and shows it under timeLayout
        // with no offset. The transparent background, together with focusable and
        // outside-touchable, lets a tap outside close it.
        if (timePopup == null) {
            timePopup = new PopupWindow();
        }
        timePopup.setContentView(popupView);
        timePopup.setWidth(DensityUtil.dip2px(context, 100));
        timePopup.setHeight(DensityUtil.dip2px(context, 235));
        timePopup.setBackgroundDrawable(new ColorDrawable(0));
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.setAnimationStyle(R.style.mypopwindow_anim_style_right);
        // update applies the new settings if the window is already showing.
        timePopup.update();
        timePopup.showAsDropDown(timeLayout, DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 0));
    }

    /**
     * Clears all three dots, then marks the one at index, which must be 0 to 2 or get throws.
     */
    private void updateDots(int index) {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setBackgroundResource(R.mipmap.ico_cloud_top_unselect);
        }
        dotViews.get(index).setBackgroundResource(R.mipmap.ico_cloud_top_select);
    }

    /**
     * Removes every tag except those starting with br. The lazy .*? ends each match at the first
     * >, so <p>a<br/>b</p> becomes a<br/>b.
     */
    public static String stripHtmlTags(String html) {
        // 去除除 br 以外的 HTML 标签
        String result = html.replaceAll("<(?!br).*?>", "");
        Log.v("TAG", "524=" + result);

        return result;
    }

    /**
     * Colours only the value part red. With prefix "Buy " and value "5.2%", the span runs from
     * index 4 to the end at 8; text later inserted at its start also takes the colour.
     */
    private SpannableString buildRedSpan(String prefix, String value) {
        String combined = prefix + value;
        SpannableString spannable = new SpannableString(combined);
        int startIndex = prefix.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), startIndex, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Measures each row unconstrained with measure(0, 0) and adds the dividers between rows, so a
     * ListView inside a scroll view can show every row. Three 100 px rows with 2 px dividers give
     * 304. It changes and returns the list's own LayoutParams.
     */
    public ViewGroup.LayoutParams fitListViewHeight(BaseAdapter adapter, ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        return layoutParams;
    }

    /**
     * Finds the views of the layout that initData set and creates the lists. It starts the chosen
     * mode's requests last, because requestRankingData clears lists made here.
     */
    @Override
    public void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_float_list);
        titleLayout6 = findViewById(R.id.title_layout_1);
        backgroundImage = findViewById(R.id.img_bg);
        ratingLayout = findViewById(R.id.lin_rating);
        maskLayout = findViewById(R.id.lin_zhedang);
        // Tapping the overlay hides it; it comes back only through ratingLayout.
        maskLayout.setOnClickListener(    new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskLayout.setVisibility(View.GONE);


            }
        });
        popText = findViewById(R.id.tv_pop);

        noteListType = new TypeToken<List<NoteRankModel>>() {
        }.getType();
        gson = new Gson();
        noteLayout = findViewById(R.id.rela_note);
        noteRecycler = findViewById(R.id.rv);
        noteRecycler.setItemAnimator(new DefaultItemAnimator());
        noteLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        noteRecycler.setLayoutManager(noteLayoutManager);
        noteRecycler.setHasFixedSize(true);
        // Nested scrolling is off so the note list moves with the enclosing scroll view instead of
        // scrolling on its own.
        noteRecycler.setNestedScrollingEnabled(false);

        productLayout = (LinearLayout) findViewById(R.id.ll_product_list);
        // sType sets the starting ranking type and Ranking the starting rankingIndex, default 1,
        // the first real page.
        rankingType = getIntent().getStringExtra("sType");
        rankingIndex = getIntent().getIntExtra("Ranking", 1);
        // A data_type of 0 selects product mode below; any other value, including a missing extra,
        // selects note mode.
        dataType = getIntent().getStringExtra("data_type");
        scrollView4 = (MyScrollView) findViewById(R.id.myscrollview);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview_left);
        productTab = (RelativeLayout) findViewById(R.id.rl_chanpin);
        noteTab = (RelativeLayout) findViewById(R.id.rl_biji);
        productTabText = (TextView) findViewById(R.id.tv_chanpin);
        noteTabText = (TextView) findViewById(R.id.tv_biji);
        coverImage = (ImageView) findViewById(R.id.iv_optional_cover);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);

        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        rightButton.setVisibility(View.GONE);
        dateButton = (TextView) findViewById(R.id.date_right_btn);
        // Starting label of the date button; the popup rows overwrite it with the week or month
        // label.
        dateButton.setText("周榜");
        timeLayout = (RelativeLayout) findViewById(R.id.rela_right_time);

        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        timeRecycler = (RecyclerView) findViewById(R.id.title_rv);
        // 初始化时间选择的适配器
        timeLayoutManager = new LinearLayoutManager(this);
        timeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeRecycler.setLayoutManager(timeLayoutManager);
        // The popup layout is inflated once and reused by every PopupWindow that showTimePopup
        // builds, so the row listeners set in initListeners survive recreation of the window.
        popupView = View.inflate(context, R.layout.activity_floattimepop, null);
        weekLayout = popupView.findViewById(R.id.rl_week);
        monthLayout = popupView.findViewById(R.id.rl_month);
        weekText = popupView.findViewById(R.id.tv_week);
        monthText = popupView.findViewById(R.id.tv_month);
        if (timePopup == null) {
            timePopup = new PopupWindow();
        }
        viewPager = (ViewPager) findViewById(R.id.vp_Security);
        viewPager.setPageMargin(myUntils.dpToPx(FloatListDetailActivity.this, 0));
        // A limit of 5 keeps all five pages created while the pager loops between them.
        viewPager.setOffscreenPageLimit(5);
        firstDot = (View) findViewById(R.id.dot_1);
        secondDot = (View) findViewById(R.id.dot_2);
        thirdDot = (View) findViewById(R.id.dot_3);
        // Dot order follows page order minus one: page 1 uses the first dot.
        dotViews = new ArrayList<>();
        dotViews.add(firstDot);
        dotViews.add(secondDot);
        dotViews.add(thirdDot);
        threeModelList = new ArrayList<>();
        threeViewPageModelList = new ArrayList<>();
        customViewInfoLists = new ArrayList<>();
        klineChart = (myKLine4) findViewById(R.id.myLine);
        customLineModels = new ArrayList<>();
        lineInfoLayout = findViewById(R.id.linear_lineInfo);
        lineInfoList = new ArrayList<>();
        ma20Label = (TextView) findViewById(R.id.txt_gao);

        klineXList = new ArrayList<>();
        klineYList = new ArrayList<>();
        klineTreeList = new ArrayList<>();
        buyTextList = new ArrayList<>();
        roseList = new ArrayList<>();

        klineClickLayout = (LinearLayout) findViewById(R.id.linear_klineclick);

        lineLayout = (LinearLayout) findViewById(R.id.linear_linelayout1);
        // Double taps on the chart area reach MyOnGestureListener through the touch listener set
        // in initListeners.
        gestureDetector = new GestureDetector(this, new MyOnGestureListener());
        lineInfoText = (TextView) findViewById(R.id.txt_lineInfo1);

        productListView = (ListView) findViewById(R.id.lv_product);
        productModels = new ArrayList<>();
        viewAllProductText = (TextView) findViewById(R.id.txt_proAll);
        modelsList = new ArrayList<>();
        emptyLayout = (LinearLayout) findViewById(R.id.linear_no);

        // Product mode requests dates and ranking data together and styles the header blue; note
        // mode only requests the note list and styles it purple.
        if ("0".equals(dataType)) {
            titleText.setText("巅峰榜·产品");

            productTab.setBackgroundResource(R.drawable.float_blue_shape);
            noteTab.setBackgroundResource(R.drawable.float_white_shape);
            productTabText.setTextColor(Color.parseColor("#ffffff"));
            noteTabText.setTextColor(Color.parseColor("#bbbbbb"));
            rootLayout.setBackgroundColor(Color.parseColor("#758cff"));
            titleLayout6.setBackgroundColor(Color.parseColor("#758cff"));
            backgroundImage.setBackgroundResource(R.mipmap.img_peaklist_products_top);


            productLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            requestRankingDates();
            requestRankingData();
        } else {
            titleText.setText("巅峰榜·笔记");

            productTab.setBackgroundResource(R.drawable.float_white_shape);
            noteTab.setBackgroundResource(R.drawable.float_zi_shape);
            productTabText.setTextColor(Color.parseColor("#bbbbbb"));
            noteTabText.setTextColor(Color.parseColor("#ffffff"));
            rootLayout.setBackgroundColor(Color.parseColor("#a375ff"));
            titleLayout6.setBackgroundColor(Color.parseColor("#a375ff"));
            backgroundImage.setBackgroundResource(R.mipmap.img_peaklist_notes_top);

            productLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.VISIBLE);
            requestNoteRankingList();
        }
    }

    /**
     * Variant that onResume sends through the binder. The action becomes GainsRankingData_Push
     * while come_from_JPush is true, and onPause clears that flag.
     */
    public String buildRankingDataParams() throws JSONException {
        JSONObject json = new JSONObject();
        if ((preferences.getBoolean("come_from_JPush", false))) {
            json.put("action", "GainsRankingData_Push");
        } else {
            json.put("action", "GainsRankingData");
        }
        json.put("ranking_type", rankingType);
        json.put("date", selectedDate);

        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(json.toString());
        return json.toString();
    }

    /**
     * Asks for the list of ranking periods of the current ranking_type; no date is sent.
     */
    public String buildRankingDateParams() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "GainsRankingDate");
        json.put("ranking_type", rankingType);
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return json.toString();
    }

    /**
     * Sets the layout; initViews looks its views up in it, so this must run first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_float_list_detail);
    }

    @Override
    public void initListeners() {
        // Product tab: restyles the header in blue, shows the product section and reloads both
        // dates and ranking data.
        productTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("巅峰榜·产品");

                productTab.setBackgroundResource(R.drawable.float_blue_shape);
                noteTab.setBackgroundResource(R.drawable.float_white_shape);
                productTabText.setTextColor(Color.parseColor("#ffffff"));
                noteTabText.setTextColor(Color.parseColor("#bbbbbb"));
                rootLayout.setBackgroundColor(Color.parseColor("#758cff"));

                titleLayout6.setBackgroundColor(Color.parseColor("#758cff"));
                backgroundImage.setBackgroundResource(R.mipmap.img_peaklist_products_top);

                productLayout.setVisibility(View.VISIBLE);
                noteLayout.setVisibility(View.GONE);
                requestRankingDates();
                requestRankingData();
            }
        });
        // Note tab: restyles the header in purple, shows the note section, loads the note ranking
        // and scrolls back to the top.
        noteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("巅峰榜·笔记");

                productTab.setBackgroundResource(R.drawable.float_white_shape);
                noteTab.setBackgroundResource(R.drawable.float_zi_shape);
                productTabText.setTextColor(Color.parseColor("#bbbbbb"));
                noteTabText.setTextColor(Color.parseColor("#ffffff"));
                rootLayout.setBackgroundColor(Color.parseColor("#a375ff"));

                titleLayout6.setBackgroundColor(Color.parseColor("#a375ff"));
                backgroundImage.setBackgroundResource(R.mipmap.img_peaklist_notes_top);

                productLayout.setVisibility(View.GONE);
                noteLayout.setVisibility(View.VISIBLE);
                requestNoteRankingList();
                scrollView4.smoothScrollTo(0, 0);

            }
        });

        // Week row: switches to ranking type W and clears the chosen date and strip position, so
        // the ranking request carries an empty date. It then reloads and closes the popup.
        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateButton.setText("周榜");
                weekText.setTextColor(Color.parseColor("#758cff"));
                monthText.setTextColor(Color.parseColor("#888888"));
                rankingType = "W";
                requestRankingDates();
                rankingIndex++;
                selectedDate = "";
                selectedTimeIndex = 0;
                requestRankingData();
                timePopup.dismiss();
            }
        });

        // Month row: the same steps as the week row, with type M.
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateButton.setText("月榜");
                weekText.setTextColor(Color.parseColor("#888888"));
                monthText.setTextColor(Color.parseColor("#758cff"));
                rankingType = "M";
                requestRankingDates();
                rankingIndex++;
                selectedDate = "";
                selectedTimeIndex = 0;
                requestRankingData();
                timePopup.dismiss();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the back key in onKeyDown.
                MyUtils.fromJpush(FloatListDetailActivity.this);
            }
        });
        // Sends message -1 to screenshotHandler, which scrolls to the top and then captures; 3000
        // is the interval given to OnDoubleClickListener.
        rightButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View view) {
                Message msg = Message.obtain();
                msg.what = -1;
                msg.setData(new Bundle());
                screenshotHandler.sendMessage(msg);
            }
        });


        // Acts on ACTION_UP only and consumes every event, so the button gets no click events. If
        // the flag says shown but the window is gone, as after an outside tap, a new window is
        // built and shown. If it is still showing, it is closed and dropped.
        dateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!popupShown) {
                        showTimePopup(dateButton);
                        // The flag is set only if the window really opened.
                        if (timePopup.isShowing()) {
                            popupShown = true;
                        }
                    } else {
                        if (!timePopup.isShowing()) {
                            timePopup = null;
                            showTimePopup(dateButton);
                            popupShown = true;
                        } else {
                            timePopup.dismiss();
                            timePopup = null;
                            popupShown = false;
                        }
                    }
                }
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 4 are copies, so page 0 jumps to page 3 and page 4 to page 1.
                // Afterwards the position is 1 to 3 and the list index is position minus one:
                // swiping left from page 1 ends on page 3 with index 2.
                if(position==0){
                    // 滑到首位的占位页，跳到对应的真实页
                    viewPager.setCurrentItem(3,false);
                    // The position is rewritten so the rest of this method works with the real
                    // page.
                    position=3;
                }
                if(position==4){
                    // 滑到末位的占位页，跳到对应的真实页
                    viewPager.setCurrentItem(1,false);
                    position=1;
                }
                updateDots(position - 1);
                rankingIndex = position - 1;
                // Redraws the chart and the buy text for the new index; every per-security list
                // needs an entry there.
                klineChart.setData(String.valueOf(rankingIndex), klineXList.get(rankingIndex), klineYList.get(rankingIndex), klineTreeList.get(rankingIndex));
                lineInfoText.setText(buildRedSpan(buyTextList.get(rankingIndex), roseList.get(rankingIndex)));
                ma20Label.setText("MA20");

                // 取第一个带信息的点的信息
                List<FloatListCustomViewInfoModel> infoModelList = customViewInfoLists.get(rankingIndex);
                // Entry 0 is the null placeholder, so the search returns the first real point with
                // info; if none has any, lineInfoList keeps its previous value.
                for (int i = 0; i < infoModelList.size(); i++) {
                    if (infoModelList.get(i).getList_info() != null) {
                        lineInfoList = infoModelList.get(i).getList_info();
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 列表点击事件监听
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goods types 18, 8, 1, 9, 10, 11, 13 and 14 open SingleProduct2Activity with
                // goods_type and goods_name in launchBundle. Any other type opens the mall web
                // page with GOODS_TYPE as an extra.
                launchBundle.putString("goods_type", productModels.get(position).getGoodsType());
                launchBundle.putString("goods_name", productModels.get(position).getProductName());
                if (productModels.get(position).getGoodsType().equals("18")
                        || productModels.get(position).getGoodsType().equals("8")
                        || productModels.get(position).getGoodsType().equals("1")
                        || productModels.get(position).getGoodsType().equals("9")
                        || productModels.get(position).getGoodsType().equals("10")
                        || productModels.get(position).getGoodsType().equals("11")
                        || productModels.get(position).getGoodsType().equals("13")
                        || productModels.get(position).getGoodsType().equals("14")) {
                    Log.v("TAG", "lv_product点击免费");
                    startPage(SingleProduct2Activity.class, launchBundle);
                } else {
                    Log.v("TAG", "lv_product点击收费");
                    startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", productModels.get(position).getGoodsType()));
                }
            }
        });

        // Opens the mall web page with no extras.
        viewAllProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(SingleProductMallWebActivity.class, null);
            }
        });
        // Returning true claims the whole touch sequence, which the detector needs in order to see
        // both taps of a double tap.
        klineClickLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    // 手势监听类
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Builds one CharacteristicIndexModel per type code of the selected security and opens the
         * diagnosis detail screen with them as JSON. Nothing happens before ranking data has
         * loaded.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (threeModelList.size() > 0) {
                String[] typeArray = null;
                String[] dateArray = null;
                String[] liftDealArray = null;
                // Relies on parseCharacteristicIndex keeping type, date and lift-deal slots in the
                // same order, so index i of all three arrays refers to one type. The dates keep
                // their empty slots, and each lift-deal entry keeps its comma, as the single-type one does.
                if (threeModelList.get(rankingIndex).getSecurityType().contains(",")) {
                    typeArray = threeModelList.get(rankingIndex).getSecurityType().split(",");
                    dateArray = threeModelList.get(rankingIndex).getSecurityTypeDate().split(",", -1);
                    liftDealArray = threeModelList.get(rankingIndex).getLiftDealInfo().split("(?<=,)");
                } else {
                    typeArray = new String[]{threeModelList.get(rankingIndex).getSecurityType()};
                    dateArray = new String[]{threeModelList.get(rankingIndex).getSecurityTypeDate()};
                    liftDealArray = new String[]{threeModelList.get(rankingIndex).getLiftDealInfo()};
                }
                List<CharacteristicIndexModel> indexList = new ArrayList<>();
                int firstKType = 1;
                int firstCIType = 0;
                String klineDateStr;
                for (int i = 0; i < typeArray.length; i++) {
                    CharacteristicIndexModel model = new CharacteristicIndexModel();
                    int kType;
                    // The default date is the signal date turned from yyyy.MM.dd into yyyyMMdd,
                    // used for the daily kline type 1.
                    klineDateStr = myUntils.reformatDate(dateArray[i], "yyyy.MM.dd", "yyyyMMdd");

                    // Type 1 with real lift-deal info, not the 9 placeholder, is handled as minute
                    // data. The text after | picks the period through getPeriodIndex, and the text
                    // before it, with that period, gives the time. A type code that is not an
                    // integer throws NumberFormatException here.
                    if (Integer.parseInt(typeArray[i]) ==1 && !liftDealArray[i].equals("9,")) { //分钟线
                        kType = myUntils.getPeriodIndex(liftDealArray[i].split("\\|")[1]);
                        klineDateStr = myUntils.formatTimeByPeriod(liftDealArray[i].split("\\|")[0], liftDealArray[i].split("\\|")[1]);
                    } else {
                        kType = 1; //默认类型
                    }
                    // Each model gets kline type kType, the index mapped from the type code, the
                    // date string and child type 0.
                    model.setKLineType(kType);
                    model.setCIType(myUntils.mapTypeToIndex(typeArray[i]));
                    model.setKLineDate(klineDateStr);
                    model.setChildType(0);
                    indexList.add(model);

                    // The first type decides which kline and index the detail screen opens on.
                    if (i == 0) {
                        firstCIType = myUntils.mapTypeToIndex(typeArray[i]);
                        firstKType = kType;
                    }
                }

                // Passes the code, the name, the literal 3, the first entry's kline and index
                // types and the whole list as JSON.
                JumpActivity.JumpDiagnosisStockDetailActivity(FloatListDetailActivity.this, DiagnosisStockDetailActivity2.class, threeModelList.get(rankingIndex).getSecurityCode(), threeModelList.get(rankingIndex).getSecurityName(), "3", firstKType, firstCIType, gson.toJson(indexList), true);
            }
            return super.onDoubleTap(e);
        }
    }

    /**
     * Captures the full scroll view, saves it as a PNG and opens ScreenShotLong_Activity with its
     * path. A failed write is dropped silently, and the screen still opens with that path.
     */
    void shareScrollViewScreenshot() {
        // 截取ScrollView的完整内容
        Bitmap bitmap = CaptureUtils.shotScrollView(context, scrollView4, 1);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        // 保存到本地
        String localPath = null;
        try {
            //保存的路径
            String path = getApplicationContext().getFilesDir().getParent() + "/screenshot";

            // getFilesDir().getParent() is the app's private data folder, so the file is
            // screenshot/screenshot.png beside files, replaced on every share.
            localPath = path + File.separator + "screenshot.png";
            //保存的文件的名字
            File file = new File(localPath);

            // FileOutputStream does not create folders.
            new File(path).mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {

        }
        // click 1, the path and portrait orientation go to the screenshot screen as extras.
        launchBundle.putString("click", "1");
        launchBundle.putString("path", localPath);
        launchBundle.putString("orientation", "portrait");
        Intent intent = new Intent(context, ScreenShotLong_Activity.class);
        if (null != launchBundle) {
            intent.putExtras(launchBundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0); // 禁止跳转动画
    }

    /**
     * Created with no looper, so it runs on the thread that builds the activity. Message -1
     * scrolls to the top, waits 500 ms and then captures. The capture sits in finally, so an
     * interrupted wait still shares.
     */
    private Handler screenshotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String ss = bundle.getString("str");
            switch (msg.what) {
                case -1:
                    scrollView4.fullScroll(ScrollView.FOCUS_UP);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        shareScrollViewScreenshot();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dismisses a still-open date popup so its window is not left attached after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timePopup != null) {
            timePopup.dismiss();
        }
    }

    /**
     * Back runs MyUtils.fromJpush first, and the default back handling in super still runs
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(FloatListDetailActivity.this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends buildLeaveRequest through the application's binder when one exists. It then clears
     * come_from_JPush with a synchronous commit, so later resumes send the plain action.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (null!= context&&ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * Sends the ranking parameters through the binder when it exists; the action follows
     * come_from_JPush as it stands at this resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null!= context&&ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRankingDataParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns two comma-terminated strings with one slot per type code. The first holds the date
     * of the first signal naming that type, or empty; the second holds that signal's info, or 9.
     * For types 1,5 and a single signal with type [5], info x and date D, the result is ",D," and
     * "9,x,".
     */
    public List<String> parseCharacteristicIndex(String securityType, JSONArray list) {
        List<FloatCharacteristicIndex> characteristicIndices = new ArrayList<>();
        String[] typeArray;
        if (securityType.contains(",")) {
            typeArray = securityType.split(",");
        } else {
            typeArray = new String[]{securityType};
        }

        // Every slot starts with empty data, so the matching below can tell which slots are
        // already filled.
        for (int i = 0; i < typeArray.length; i++) {
            FloatCharacteristicIndex index = new FloatCharacteristicIndex();
            index.setCharacteristicIndexType(typeArray[i]);
            index.setCharacteristicIndexData("");
            characteristicIndices.add(index);
        }

        try {
            JSONObject rose;

            // Items flagged is_signal 1 carry signal_data, a JSON string whose type and info
            // arrays line up entry by entry.
            for (int i = 0; i < list.length(); i++) {
                rose = (JSONObject) list.opt(i);
                if (rose.getString("is_signal").equals("1")) {
                    JSONObject signalData = new JSONObject(rose.getString("signal_data"));
                    JSONArray types = signalData.optJSONArray("type");
                    JSONArray infos = signalData.optJSONArray("info");

                    String txt = signalData.optString("txt");

                    for (int j = 0; j < types.length(); j++) {
                        for (int k = 0; k < characteristicIndices.size(); k++) {
                            // Only an empty slot takes a match, so the earliest signal for a type
                            // wins; a type repeated in securityType fills all its slots from the
                            // same signal.
                            if (characteristicIndices.get(k).getCharacteristicIndexType().equals(types.get(j)) && characteristicIndices.get(k).getCharacteristicIndexData().equals("")) {//匹配
                                // The year comes from getCalendarField(Y), or from the first four
                                // characters of selectedDate when a date was picked, and is joined
                                // with the item's date.
                                String year = myUntils.getCalendarField("Y");
                                if (!"".equals(selectedDate)) {
                                    year = selectedDate.substring(0, 4);
                                }
                                String date = year + "." + rose.getString("date");
                                Pattern pattern = Pattern.compile("\\d*-\\d*-\\d*");//yyyy-MM-dd
                                Matcher matcher = pattern.matcher(txt);

                                // A yyyy-MM-dd found in txt replaces the built date entirely, with
                                // dots in place of dashes.
                                if (matcher.find()) {
                                    date = matcher.group().replace("-", ".");
                                }
                                characteristicIndices.get(k).setCharacteristicIndexData(date);
                                characteristicIndices.get(k).setMinuteLiftDealInfo(infos.get(j).toString());
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any parse error is logged and ends the scan; slots filled so far keep their values,
            // and the rest stay empty and 9.
            Log.e("FloatListActivity", "行数:1182 数据转化错误：" + e.getMessage());
        }
        // Each slot is followed by a comma, so the string ends with one; onDoubleTap splits with
        // limit -1 to keep empty slots.
        String typeInfo = "";
        for (int i = 0; i < characteristicIndices.size(); i++) {
            typeInfo += characteristicIndices.get(i).getCharacteristicIndexData() + ",";
        }

        String liftDealInfo = "";
        for (int i = 0; i < characteristicIndices.size(); i++) {
            // Missing info becomes the 9 placeholder, which onDoubleTap recognises as the entry
            // 9,.
            liftDealInfo += (TextUtils.isEmpty(characteristicIndices.get(i).getMinuteLiftDealInfo()) ? "9" : characteristicIndices.get(i).getMinuteLiftDealInfo()) + ",";
        }
        List<String> stringList = new ArrayList<>();
        stringList.add(typeInfo);
        stringList.add(liftDealInfo);
        return stringList;
    }

    /**
     * Opens the class, adding the bundle as extras only when it is not null.
     */
    @Override
    public void startPage(Class<?> otherActivityClass, Bundle launchBundle) {
        Intent intent = new Intent(context, otherActivityClass);
        if (null != launchBundle) {
            intent.putExtras(launchBundle);
        }

        startActivity(intent);
    }

    /**
     * Used by requestRankingData; unlike buildRankingDataParams, it ignores come_from_JPush.
     */
    public String buildRankingDataRequest() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", "GainsRankingData");
        params.put("ranking_type", rankingType);
        params.put("date", selectedDate);
        params.put("member_id", preferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(params.toString());
        return params.toString();
    }

    /**
     * Fills the date strip from the GainsRankingDate reply; a failed request is ignored.
     */
    public class MyStringTimeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptedResponse = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(decryptedResponse);
                String result = json.getString("result");

                System.out.println("GainsRankingDate=" + decryptedResponse);
                if ("0".equals(result)) {
                    JSONArray jArray = json.optJSONArray("data");
                    if (jArray != null) {
                        // Each item gives a date, stored as data_time and later sent as the
                        // selected date, and periods, stored as show_ymd.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jMain = (JSONObject) jArray.opt(i);
                            IntradayCloudStockSelListTimeModel timeModel = new IntradayCloudStockSelListTimeModel();
                            timeModel.setData_time(jMain.getString("date"));
                            timeModel.setShow_ymd(jMain.getString("periods"));
                            timeModel.setSelected(false);
                            timeList.add(timeModel);
                        }
                        // The first date starts selected. An empty data array makes get(0) throw,
                        // which the catch below prints, so no adapter is set.
                        timeList.get(0).setSelected(true);
                        timeAdapter = new FloatTimeAdapter(timeList, FloatListDetailActivity.this, selectedTimeIndex);
                        timeRecycler.setAdapter(timeAdapter);

                        timeAdapter.setOnItemClickLitener(new FloatTimeAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Centres the tapped item: on a 1080 px screen a 200 px item gets
                                // offset 440. It then loads ranking data for that item's date.
                                selectedTimeIndex = position;
                                timeLayoutManager.scrollToPositionWithOffset(position, (getScreenWidth() - view.getWidth()) / 2);
                                selectedDate = timeList.get(position).getData_time();
                                rankingIndex++;
                                requestRankingData();
                            }
                        });

                        // setOnScrollListener keeps a single listener, so rebuilding the strip
                        // replaces the old listener instead of adding another.
                        timeRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            private boolean isScrollingForward = false;

                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                // The cover image hides only when scrolling stops with the last
                                // item fully visible and the latest step moving forward (dx > 0);
                                // any other stop shows it.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isScrollingForward) {
                                        coverImage.setVisibility(View.GONE);
                                    } else {
                                        coverImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Remembers the direction of the latest scroll step for the idle
                                // check.
                                isScrollingForward = dx > 0;
                            }
                        });
                    }
                } else if ("2".equals(result)) {
                    // Result 2 and any other non-zero result only show a toast; the strip keeps
                    // its old contents.
                    Toast.makeText(FloatListDetailActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FloatListDetailActivity.this, "未知错误，重试！", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dataType holds the data_type extra that picks the starting mode; emptyLayout is shown when
     * the ranking reply reports failure.
     */
    private String dataType;
    private LinearLayout emptyLayout;

    /**
     * Turns the GainsRankingData reply into the per-security lists, the five pages, the chart and
     * the goods list.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only closes the loading dialog.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptedResponse = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("GainsRankingData=" + decryptedResponse);
                JSONObject json = new JSONObject(decryptedResponse);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    JSONArray jArray = json.optJSONArray("data");
                    if (jArray != null) {
                        // Each data item is one ranked security. Every per-security list gets one
                        // entry per item, in the same order, which keeps index i aligned across
                        // them.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jMain = (JSONObject) jArray.opt(i);
                            System.out.println("jsonMain=" + jMain.toString());
                            FloatListModels models = new FloatListModels();
                            FloatListThreeModel threeModel = new FloatListThreeModel();
                            threeModel.setSecurityCode(jMain.getString("sn"));
                            threeModel.setSecurityName(jMain.getString("sn_name"));
                            threeModel.setSecurityRose(jMain.getString("rose"));
                            threeModel.setSecurityType(jMain.getString("is_type"));

                            // rose_list is read twice: here for the card's signal dates and
                            // lift-deal text, and below for the chart points.
                            List<String> dataList = parseCharacteristicIndex(jMain.getString("is_type"), jMain.optJSONArray("rose_list"));

                            threeModel.setSecurityTypeDate(dataList.get(0));
                            threeModel.setLiftDealInfo(dataList.get(1));

                            threeModelList.add(threeModel);
                            models.setList_cardModel(threeModelList);
                            List<String> typeList = new ArrayList<>();
                            String securityType = jMain.getString("is_type");
                            if (securityType.contains(",")) {
                                String[] types = securityType.split(",");
                                for (int k = 0; k < types.length; k++) {
                                    typeList.add(types[k]);
                                }
                            } else {
                                typeList.add(securityType);
                            }

                            klineXList.add(jMain.getString("kline_x"));
                            klineYList.add(jMain.getString("kline_y"));
                            klineTreeList.add(jMain.getString("kline_tree"));
                            buyTextList.add(jMain.getString("buy_txt"));
                            // The rose is stored with a percent sign for buildRedSpan.
                            roseList.add(jMain.getString("rose") + "%");

                            List<FloatListCustomViewInfoModel> infoModels = new ArrayList<>();
                            FloatListCustomLineModel customLineModel = new FloatListCustomLineModel();

                            List<Float> averageList = new ArrayList<>();
                            // y_axis is a comma list of numbers; one that fails to parse throws,
                            // and the catch at the end stops the whole parse.
                            String[] averageArray = jMain.getString("y_axis").split(",");
                            for (int j = 0; j < averageArray.length; j++) {
                                averageList.add(Float.parseFloat(averageArray[j]));
                            }
                            customLineModel.setList_date(averageList);

                            // This local hides the roseList field until the block ends; the field
                            // was filled with the percent text above.
                            JSONArray roseList = jMain.optJSONArray("rose_list");
                            if (roseList != null) {
                                List<FloatListKlineBottomDateModel> bottomDateModels = new ArrayList<>();
                                List<mLinePoint> linePoints = new ArrayList<>();
                                List<mLinePoint> rose300Points = new ArrayList<>();

                                // Index 0 of the info, date and both point lists is a zero
                                // placeholder labelled 00.00, so each list has one more entry than
                                // rose_list. Three rose_list items give four points with IDs 0 to
                                // 3.
                                FloatListCustomViewInfoModel infoModel1 = new FloatListCustomViewInfoModel();
                                infoModel1.setPointID(0);
                                infoModel1.setList_info(null);
                                infoModels.add(infoModel1);

                                FloatListKlineBottomDateModel bottomDateModel0 = new FloatListKlineBottomDateModel();
                                bottomDateModel0.setDraw(true);
                                bottomDateModel0.setmDate("00.00");
                                bottomDateModels.add(bottomDateModel0);

                                mLinePoint point0 = new mLinePoint();
                                point0.setList_info(null);
                                point0.setIsDrawPoint(0);
                                point0.setPointValue(0);
                                linePoints.add(point0);

                                mLinePoint point1 = new mLinePoint();
                                point1.setList_info(null);
                                point1.setIsDrawPoint(0);
                                point1.setPointValue(0);
                                rose300Points.add(point1);

                                for (int j = 0; j < roseList.length(); j++) {
                                    JSONObject jRose = (JSONObject) roseList.opt(j);
                                    FloatListCustomViewInfoModel infoModel = new FloatListCustomViewInfoModel();
                                    infoModel.setPointID(j + 1);

                                    FloatListKlineBottomDateModel bottomDateModel = new FloatListKlineBottomDateModel();
                                    bottomDateModel.setmDate(jRose.getString("date"));
                                    // x_axis 1 sets the draw flag of that date.
                                    if ("1".equals(jRose.getString("x_axis"))) {
                                        bottomDateModel.setDraw(true);
                                    } else {
                                        bottomDateModel.setDraw(false);
                                    }
                                    bottomDateModels.add(bottomDateModel);

                                    mLinePoint point = new mLinePoint();
                                    point.setPointValue(Float.parseFloat(jRose.getString("rose")));

                                    // Point draw flag: 1 for a signal, 0 otherwise, and 2 for the
                                    // last point whatever its signal.
                                    if (j != roseList.length() - 1) {
                                        point.setIsDrawPoint(jRose.getString("is_signal").equals("1") ? 1 : 0);
                                    } else {
                                        point.setIsDrawPoint(2);
                                    }

                                    // rose300 is a second series with no markers and no info.
                                    mLinePoint rose300Point = new mLinePoint();
                                    rose300Point.setPointValue(Float.parseFloat(jRose.getString("rose300")));
                                    rose300Point.setIsDrawPoint(0);
                                    rose300Point.setList_info(null);

                                    // A signal point gets type names from getSignalName, and its
                                    // info entry gets the txt lines. The last non-signal point
                                    // gets the security's rose with % on both; other points get
                                    // null.
                                    if ("1".equals(jRose.getString("is_signal"))) {
                                        JSONObject signalData = new JSONObject(jRose.getString("signal_data"));
                                        JSONArray typesArray = signalData.optJSONArray("type");
                                        List<String> typeName = new ArrayList<>();
                                        for (int k = 0; k < typesArray.length(); k++) {
                                            typeName.add(myUntils.getSignalName(typesArray.get(k).toString()));
                                        }
                                        point.setList_info(typeName);

                                        JSONArray txtArray = signalData.optJSONArray("txt");
                                        List<String> info = new ArrayList<>();
                                        for (int k = 0; k < txtArray.length(); k++) {
                                            info.add(txtArray.get(k).toString());
                                        }
                                        infoModel.setList_info(info);
                                    } else if (j == roseList.length() - 1) {
                                        List<String> info = new ArrayList<>();
                                        info.add(jMain.getString("rose") + "%");
                                        point.setList_info(info);

                                        infoModel.setList_info(info);
                                    } else {
                                        point.setList_info(null);
                                        infoModel.setList_info(null);
                                    }
                                    infoModels.add(infoModel);
                                    linePoints.add(point);
                                    rose300Points.add(rose300Point);
                                }

                                // Without rose_list, the line model keeps only its y-axis list and
                                // the security gets an empty info list.
                                customLineModel.setList_data(bottomDateModels);
                                customLineModel.setList_pointDate(linePoints);
                                customLineModel.setList_pointDate2(rose300Points);
                            }
                            customLineModels.add(customLineModel);
                            models.setcModel(customLineModel);
                            customViewInfoLists.add(infoModels);
                            models.setList_vModel(infoModels);
                            modelsList.add(models);
                        }
                        // The pages need at least three securities; with fewer, get(2) throws and
                        // the catch skips the rest. Labels 1, 2 and 3 match list indexes 0, 1 and
                        // 2.
                        fragmentType3First = FloatListViewPageFragment.newInstance("3", threeModelList.get(2));
                        fragmentType1First = FloatListViewPageFragment.newInstance("1", threeModelList.get(0));
                        fragmentType2 = FloatListViewPageFragment.newInstance("2", threeModelList.get(1));
                        fragmentType3Last = FloatListViewPageFragment.newInstance("3", threeModelList.get(2));
                        fragmentType1Last = FloatListViewPageFragment.newInstance("1", threeModelList.get(0));

                        fragmentList = new ArrayList<>();
                        fragmentList.add(fragmentType3First);
                        fragmentList.add(fragmentType1First);
                        fragmentList.add(fragmentType2);
                        fragmentList.add(fragmentType3Last);
                        fragmentList.add(fragmentType1Last);

                        // The same five-page order as fragmentList, handed to the adapter
                        // alongside it.
                        threeViewPageModelList.add(new FloatListThreeViewPageModel("3", threeModelList.get(2)));
                        threeViewPageModelList.add(new FloatListThreeViewPageModel("1", threeModelList.get(0)));
                        threeViewPageModelList.add(new FloatListThreeViewPageModel("2", threeModelList.get(1)));
                        threeViewPageModelList.add(new FloatListThreeViewPageModel("3", threeModelList.get(2)));
                        threeViewPageModelList.add(new FloatListThreeViewPageModel("1", threeModelList.get(0)));

                        pageAdapter = new FloatListViewPageAdapter(getSupportFragmentManager(), fragmentList, threeViewPageModelList);
                        viewPager.setAdapter(pageAdapter);
                        // rankingIndex serves as the page number here and as the list index in the
                        // next two lines.
                        viewPager.setCurrentItem(rankingIndex);

                        klineChart.setData(String.valueOf(rankingIndex), klineXList.get(rankingIndex), klineYList.get(rankingIndex), klineTreeList.get(rankingIndex));
                        lineInfoText.setText(buildRedSpan(buyTextList.get(rankingIndex), roseList.get(rankingIndex)));
                    }

                    // goods is read whether or not data was present, so the goods list can fill
                    // even when data is missing.
                    JSONArray jArrayP = json.optJSONArray("goods");
                    if (jArrayP != null) {
                        for (int i = 0; i < jArrayP.length(); i++) {
                            JSONObject jMain = (JSONObject) jArrayP.opt(i);
                            FloatListProductListModel productListModel = new FloatListProductListModel();
                            productListModel.setImageID(jMain.getString("goods_img"));
                            productListModel.setProductName(jMain.getString("goods_name"));
                            productListModel.setProductInfo(jMain.getString("goods_des"));
                            productListModel.setProductPrice(jMain.getString("discount_price_str"));
                            productListModel.setGoodsType(jMain.getString("goods_type"));
                            productModels.add(productListModel);
                        }
                        productAdapter = new FloatListProductListAdapter(FloatListDetailActivity.this, productModels);
                        // The height is fixed to the rows' total before the adapter is set, so the
                        // list inside the scroll view shows every product.
                        ViewGroup.LayoutParams layoutParams = productListView.getLayoutParams();
                        layoutParams.height = fitListViewHeight(productAdapter, productListView).height;
                        productListView.setLayoutParams(layoutParams);
                        productListView.requestLayout();
                        productListView.setAdapter(productAdapter);
                    }
                    // Success closes the dialog, hides the empty view and returns to the top;
                    // result 2 and other results show the empty view and a toast.
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    emptyLayout.setVisibility(View.GONE);

                    scrollView4.smoothScrollTo(0, 0);
                } else if ("2".equals(result)) {
                    loading.dismiss();
                    emptyLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(FloatListDetailActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
                } else {
                    loading.dismiss();
                    emptyLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(FloatListDetailActivity.this, "未知错误，重试！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the note ranking into noteRecycler and wires the rating overlay. Request errors and
     * results other than 0 leave the screen unchanged. Decryption runs before the try, so only the
     * JSON and Gson steps are caught.
     */
    private class NoteRankingListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String requestBody, int id) {
            String response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestBody);

            try {
                JSONObject json = new JSONObject(response);
                Log.v("TAG", "NoteRankingListCallback=" + json);

                String result = json.getString("result");
                if ("0".equals(result)) {
                    // data is a JSON array string of notes, mapped through noteListType.
                    noteRankList = gson.fromJson(json.getString("data"), noteListType);
                    noteAdapter = new NoteRankAdapter(noteRankList, FloatListDetailActivity.this);
                    noteRecycler.setAdapter(noteAdapter);

                    noteAdapter.setOnItemClickListener(new NoteRankAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tapped note opens ChatRoomActivity with jump_type_note 2 and the
                            // note's room identifiers and names in launchBundle.
                            launchBundle.putString("jump_type_note", "2");
                            launchBundle.putString("yunxin_id", noteRankList.get(position).getYunxin_id());
                            launchBundle.putString("room_id", noteRankList.get(position).getRoom_id());
                            launchBundle.putString("wyim_roomid", noteRankList.get(position).getWyim_roomid());
                            launchBundle.putString("admin_name", noteRankList.get(position).getAdmin_name());
                            launchBundle.putString("room_name", noteRankList.get(position).getRoom_name());
                            startPage(ChatRoomActivity.class, launchBundle);
                        }
                    });
                    // The listener keeps this reply, so a later load replaces the text it shows.
                    ratingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maskLayout.setVisibility(View.VISIBLE);

                            try {
                                // data1 has every tag but br removed and the rest rendered as
                                // HTML.
                                popText.setText(Html.fromHtml( stripHtmlTags(json.getString("data1"))));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {

            }
        }
    }

}
