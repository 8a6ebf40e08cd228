/*
 * Shows a strategy home screen: a looping banner carousel, a horizontal category strip, a grid of
 * goods for the chosen category, and a grid of goods the user pinned as common. Each resume builds
 * a JSON request and encrypts it, then looks for a cached encrypted reply stored under that plain
 * request. A hit is decrypted and shown at once and then refreshed from the network; a miss goes
 * straight to the network. Both paths refill the same four lists in place, and the adapters
 * created in initViews read those lists, so parsing ends with notifyDataSetChanged. The network
 * path also writes the raw reply back to the cache and reloads the common grid from shared
 * preferences, while a static handler, flags and ViewPager drive the banner auto-scroll and are
 * released in onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.Transformer.ScaleInTransformer;
import com.norlemex.illdvm.baijiacaifu.adapter.AddCommonAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.CloudStockHorAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.YunGuViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.custom.ViewPagerScroller;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CloudStockModel;
import com.norlemex.illdvm.baijiacaifu.model.PushSortClass2;
import com.norlemex.illdvm.baijiacaifu.model.YunGuBannerEntity;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinFragmentActivity5 extends BaseFragment {

    /**
     * Inflated once and reused by later onCreateView calls, so the view tree and its state survive
     * the fragment's view being recreated.
     */
    private LinearLayout rootView;
    ImageButton titleLeftBtn;
    TextView titleTextView;
    TextView titleRightBtn;

    private LinearLayout goCommonLayout;
    private TextView editTextView;
    /**
     * Static so the static handler and autoScrollNext can reach the carousel; onDestroy sets it to
     * null.
     */
    static ViewPager viewPager;
    LinearLayout dotsLayout;
    private List<YunGuBannerEntity> bannerList = new ArrayList<YunGuBannerEntity>();
    private YunGuViewPagerAdapter bannerAdapter;
    /**
     * Each flag guards the one-time setupViewPager call on one path: firstSetup on the cached path
     * and firstBannerSetup on the network path. The carousel can therefore be set up once from
     * each, and showBanners creates the adapter only on the first of those calls.
     */
    boolean firstSetup = true;
    boolean firstBannerSetup = true;
    private OtherGridView commonGridView;
    private LinearLayout addLayout;
    /**
     * Replaced wholesale by loadCommonList with what is read from preferences; the common grid's
     * click handler indexes into whichever list is current.
     */
    List<PushSortClass2> commonList = new ArrayList<PushSortClass2>();

    /**
     * Gson target type for the saved common list, built in initViews.
     */
    private Type type2;
    /**
     * Plain request JSON from the last requestData call; it is the cache key used for the lookup
     * and again by saveLocalData after a network reply.
     */
    private String requestParam;

    /**
     * Filler cells whose visibility follows the size of the selected category's goods, set in the
     * category click handler.
     */
    LinearLayout placeholder1Layout;
    LinearLayout placeholder2Layout;
    LinearLayout placeholder3Layout;
    private OtherGridView specialGridView;

    /**
     * Set once the root view is first inflated and never cleared in this class.
     */
    public static boolean viewCreated;
    /**
     * Handed to the horizontal adapter, so it must be cleared and refilled in place rather than
     * reassigned.
     */
    private List<CloudStockModel> categoryList = new ArrayList<CloudStockModel>();
    LinearLayoutManager layoutManager;
    private CustomRecycleView cloudStockRecyclerView;
    private CloudStockHorAdapter cloudStockAdapter;
    private AddCommonAdapter commonAdapter;
    /**
     * Index of the selected category; it is kept across reloads so a refresh filters the goods by
     * the same tab.
     */
    private int currentIndex = 0;
    /**
     * Holds every good of every category, each tagged with its category's class_type;
     * currentGoodsList below is the filtered subset backing the special grid adapter.
     */
    private List<PushSortClass2> allGoodsList = new ArrayList<>();
    private List<PushSortClass2> currentGoodsList = new ArrayList<>();
    private boolean pendingRefresh = false;
    /**
     * Static hooks through which other code can make this fragment reload its common list. They
     * hold inner-class instances and thus the fragment, which is why onDestroy clears them.
     */
    public static RefreshCommonListener refreshCommonListener;
    public static RefreshDataListener refreshDataListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and calls loadData; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(
                    R.layout.activity_min_fragment5, container, false);
            viewCreated = true;
            loadData();
        }
        // A view can have only one parent, and the cached root may still be attached to the
        // container of an earlier view, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // These run on every call, re-finding views and rebuilding adapters over the same backing
        // lists.
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static references and pending auto-scroll ticks so no delayed message touches
        // a ViewPager or fragment that is gone.
        refreshCommonListener = null;
        refreshDataListener = null;
        autoScrollHandler.removeCallbacksAndMessages(null);
        viewPager = null;
    }

    /**
     * Inner, not static, so each instance is bound to a fragment instance; the anonymous subclass
     * in initViews calls back into that fragment's loadCommonList.
     */
    public abstract class RefreshCommonListener {
        public abstract void refreshCommonList();
    }

    public abstract class RefreshDataListener {
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty mode takes the cache-first branch of requestData unless it equals onlineMode,
        // so each return to the screen can show cached data before the network refresh.
        requestData("");
    }



    @Override
    protected void loadData() {
    }



    private void initViews() {
        // context and gson are set here on every view creation, before any parsing or preference
        // read uses them.
        context = getActivity();
        gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic element type, letting gson build a
        // List of PushSortClass2 instead of generic maps.
        type2 = new TypeToken<List<PushSortClass2>>() {
        }.getType();
        titleLeftBtn = (ImageButton) rootView.findViewById(R.id.title_left_btn);
        titleLeftBtn.setVisibility(View.GONE);
        titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
        titleTextView.setText("策略");
        titleRightBtn = (TextView) rootView.findViewById(R.id.title_right_btn);
        titleRightBtn.setVisibility(View.GONE);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_show);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        goCommonLayout = (LinearLayout) rootView.findViewById(R.id.go_common);
        specialGridView = (OtherGridView) rootView.findViewById(R.id.tese_gv);
        placeholder1Layout = (LinearLayout) rootView.findViewById(R.id.lin_zhanwei1);
        placeholder2Layout = (LinearLayout) rootView.findViewById(R.id.lin_zhanwei2);
        placeholder3Layout = (LinearLayout) rootView.findViewById(R.id.lin_zhanwei3);
        addLayout = (LinearLayout) rootView.findViewById(R.id.lin_add);
        commonGridView = (OtherGridView) rootView.findViewById(R.id.grid_common);
        editTextView = (TextView) rootView.findViewById(R.id.edit_tv);
        cloudStockRecyclerView = (CustomRecycleView) rootView.findViewById(R.id.horizon_listview);
        // Horizontal orientation makes the categories a single scrolling row.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cloudStockRecyclerView.setLayoutManager(layoutManager);
        cloudStockAdapter = new CloudStockHorAdapter(context, categoryList);
        cloudStockRecyclerView.setAdapter(cloudStockAdapter);


        // The special grid shows currentGoodsList directly, so its content changes whenever that
        // list is refilled and the adapter is notified.
        commonAdapter = new AddCommonAdapter(currentGoodsList, getActivity());
        specialGridView.setAdapter(commonAdapter);
        // Fills the common grid from preferences right away; allGoodsList may still be empty here,
        // in which case no is_open value is refreshed yet.
        loadCommonList();



        // Published statically so code elsewhere can make this fragment reread the common list
        // from preferences.
        refreshCommonListener = new RefreshCommonListener() {
            @Override
            public void refreshCommonList() {
                loadCommonList();
            }
        };

        refreshDataListener = new RefreshDataListener() {

        };
    }

    private void requestData(String mode) {
        String para = null;
        try {
            // The plain request JSON is kept in requestParam as the cache key. Only the AES cipher
            // text, built with the key and iv string resources, is sent, as the form field para.
            requestParam = buildRequestJson();
            String content = AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), requestParam);
            para = "para=" + content;
        } catch (Exception e) {

            e.printStackTrace();
        }


        // onlineMode forces a network request; any other mode first tries the cache.
        if (mode.equals(onlineMode)) {
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources()
                            .getString(R.string.new_url)).content(para).build()
                    .execute(new MyStringCallback());
        } else {
            // Use the cached response for the same request if there is one
            List<LocalData> list = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(requestParam)).build()
                    .list();

            System.out.println("本地"+list);
            // Only the first matching row is read; saveLocalData updates the first matching row
            // rather than adding another.
            if (list.size() > 0) {
                // The stored result is the encrypted reply text, so parseHomeData decrypts it the
                // same way the network callback does, and it triggers the online request itself
                // when connected.
                parseHomeData(list.get(0).getResult());
            } else {

                OkHttpUtils
                        .postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources()
                                .getString(R.string.new_url)).content(para).build()
                        .execute(new MyStringCallback());
            }
        }
    }

    /**
     * Builds one dot per banner, each 7 by 3 dp with a 5 dp left margin. The selector background
     * changes with setSelected, which updateDotIndicator drives.
     */
    private void buildDots() {
        dotsLayout.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            int dotWidth = DensityUtil.dip2px(getContext(), 7);
            int dotMargin = DensityUtil.dip2px(getContext(), 5);
            int dotHeight = DensityUtil.dip2px(getContext(), 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            params.leftMargin = dotMargin;

            View view = new View(getContext());
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.yungu_selector_dot);
            dotsLayout.addView(view);
        }
    }

    private void setupViewPager() {
        // Sets a 10 dp gap between pages and applies ScaleInTransformer with reverse drawing
        // order.
        viewPager.setPageMargin(DensityUtil.dip2px(getContext(), 10));
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        try {
            // Swap in a scroller with a custom page switch duration
            Field mScroller;
            // Replaces ViewPager's private mScroller through reflection with a ViewPagerScroller
            // set to 500 ms. If the field cannot be found or set, the exception is printed and the
            // default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(getContext(),
                    new AccelerateInterpolator());
            scroller.setScrollDuration(500);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Banners appear only when the list is non-empty; an empty slide_list leaves the carousel
        // without an adapter.
        if (bannerList.size() > 0) {
            showBanners();
        }
    }

    /**
     * Receives the encrypted network reply and mirrors parseHomeData to rebuild the lists. It then
     * persists both the goods and the raw reply.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // The reply body is AES cipher text, decrypted with the same key and iv as the
                // request.
                String localData = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);

                JSONObject jsonObject = new JSONObject(localData);
                String result = jsonObject.getString("result");
                DataTools.showLog("minfragJson=", jsonObject.toString());

                // Only result "0" is handled; any other code leaves the current lists and views as
                // they were.
                if ("0".equals(result)) {
                    // Cleared in place because the adapters hold these same list objects.
                    bannerList.clear();
                    categoryList.clear();
                    allGoodsList.clear();
                    currentGoodsList.clear();
                    JSONObject data = jsonObject.optJSONObject("data");
                    String show = data.optString("is_show");

                    // Banner entries are read only when is_show is "1"; otherwise bannerList stays
                    // empty after the clear.
                    if (show.equals("1")) {
                        JSONArray jsonArray = data.optJSONArray("slide_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            YunGuBannerEntity entity = new YunGuBannerEntity();
                            entity.setGoods_name(object.optString("goods_name"));
                            entity.setGoods_color(object.optString("goods_color"));
                            entity.setGoods_type(object.optString("goods_type"));
                            entity.setYield(object.optString("yield"));
                            entity.setYield_color(object.optString("yield_color"));
                            entity.setYield_text(object.optString("yield_text"));
                            entity.setYield_text_color(object.optString("yield_text_color"));
                            entity.setGoods_text(object.optString("goods_text"));
                            entity.setGoods_text_color(object.optString("goods_text_color"));

                            entity.setTag_text(object.optString("tag_text"));
                            entity.setTag_color(object.optString("tag_color"));
                            entity.setBg_img(object.optString("bg_img"));

                            bannerList.add(entity);
                        }
                        // setupViewPager runs only on the first reply that carries banners; later
                        // replies refill bannerList in place without calling it again.
                        if (firstBannerSetup) {
                            firstBannerSetup = false;
                            setupViewPager();
                        }
                    }


                    // Each data1 entry is a category, and its class_goods become entries in
                    // allGoodsList.
                    JSONArray jsonArray2 = jsonObject.optJSONArray("data1");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject object = jsonArray2.optJSONObject(i);
                        CloudStockModel listModel = new CloudStockModel();
                        listModel.setClass_name(object.optString("class_name"));
                        listModel.setClass_under_str(object.optString("class_under_str"));
                        listModel.setClass_type(object.optString("class_type"));
                        categoryList.add(listModel);
                        JSONArray jsonArray3 = object.optJSONArray("class_goods");
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            JSONObject object1 = jsonArray3.optJSONObject(j);
                            PushSortClass2 detailModel = new PushSortClass2();
                            detailModel.setGoods_name(object1.optString("goods_name"));
                            detailModel.setGoods_type(object1.optString("goods_type"));
                            detailModel.setIs_tag(object1.optString("is_tag"));
                            detailModel.setTag_str(object1.optString("tag_str"));
                            detailModel.setIs_open(object1.optString("is_open"));
                            // Each good copies its parent category's class_type, which is the only
                            // link the filters use to group goods under a tab.
                            detailModel.setClass_type(object.optString("class_type"));
                            allGoodsList.add(detailModel);
                        }
                    }

                    // Marks the current tab and filters the goods by its class_type. For example,
                    // with categories of types "1" (three goods) and "2" (two goods) and
                    // currentIndex 1, currentGoodsList ends with the two goods of type "2".
                    categoryList.get(currentIndex).isChoose = true;

                    for (int k = 0; k < allGoodsList.size(); k++) {
                        if (allGoodsList.get(k).getClass_type().equals(categoryList.get(currentIndex).getClass_type())) {
                            currentGoodsList.add(allGoodsList.get(k));
                        }
                    }


                    commonAdapter.notifyDataSetChanged();
                    cloudStockAdapter.notifyDataSetChanged();
                    // Saves the whole goods set under AllCommonList as the list's toString text.
                    editor.putString("AllCommonList", allGoodsList.toString()).commit();
                    // Reruns after allGoodsList is rebuilt, so each saved common good picks up the
                    // latest is_open value by goods name.
                    loadCommonList();
                    // Stores the still-encrypted reply under the plain request text, so the next
                    // cache-first call can show it before going online.
                    saveLocalData(requestParam, response);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Network failures are ignored; whatever the cache or an earlier reply put on screen
         * remains.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * Upserts by request text. An existing row keeps its id and request and gets the new result;
     * otherwise a new row is inserted with a null id.
     */
    private void saveLocalData(String request, String result) {
        List<LocalData> list = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (list.size() > 0) {
            LocalData localData = new LocalData(list.get(0)
                    .getId(), list.get(0)
                    .getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Maps a goods_type code to the screen it opens, and codes with no branch do nothing. Several
     * branches pass 0, 0 to overridePendingTransition so the new screen appears without an
     * animation.
     */
    private void openGoodsPage(String goodsType, int i) {
        if (goodsType.equals("1")) {
            startActivity(new Intent(context,
                    FutureKLineSearchActivity.class));
        } else if (goodsType.equals("3")) {
            startActivity(new Intent(context,
                    Notification_LiveDeadActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("4")) {
            startActivity(new Intent(context,
                    BazhentuListActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("5")) {
            startActivity(new Intent(context,
                    RedMoneyListActivity.class));
        } else if (goodsType.equals("6")) {
            startActivity(new Intent(context,
                    MinFragmentActivity3.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("8")) {
            // Type 8 goes through startActivityWithBundle, so it is started for a result with
            // request code 1 and carries type 1 in the shared bundle.
            bundle.putInt("type", 1);
            startActivityWithBundle(
                    FutureKLineSpecialActivity.class, bundle);
        } else if (goodsType.equals("9")) {
            startActivity(new Intent(context,
                    KLineBookActivity.class));
        } else if (goodsType.equals("10")) {
            // Codes 10, 11, 13 and 14 share one screen, which receives the code and a display name
            // as extras.
            startActivity(new Intent(context,
                    SingleProduct2Activity.class).putExtra(
                    "goods_type", goodsType).putExtra("goods_name",
                    "中线信号"));
        } else if (goodsType.equals("11")) {
            startActivity(new Intent(context,
                    SingleProduct2Activity.class).putExtra(
                    "goods_type", goodsType).putExtra("goods_name",
                    "短线信号"));
        } else if (goodsType.equals("13")) {
            startActivity(new Intent(context,
                    SingleProduct2Activity.class).putExtra(
                    "goods_type", goodsType).putExtra("goods_name",
                    "子午线"));
        } else if (goodsType.equals("14")) {
            startActivity(new Intent(context,
                    SingleProduct2Activity.class).putExtra(
                    "goods_type", goodsType).putExtra("goods_name",
                    "域加级别"));
        } else if (goodsType.equals("16")) {
            startActivity(new Intent(getActivity(),
                    IntradayCloudStockMainActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("17")) {
            startActivity(new Intent(getActivity(),
                    AllStrategyActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("18")) {
            startActivity(new Intent(getActivity(),
                    OpportunityRiskActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (goodsType.equals("19")) {
            startActivity(new Intent(getActivity(),
                    AllStrategyActivity.class));
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Cache path: decrypts a stored reply and fills the lists exactly as the network callback
     * does, but writes neither preferences nor the cache.
     */
    private void parseHomeData(String localData) {
        try {
            String json = AES.decrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), localData);
            Log.e("TAG", "localdata=" + json);
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.getString("result");
            if ("0".equals(resultCode)) {
                bannerList.clear();
                categoryList.clear();
                allGoodsList.clear();
                currentGoodsList.clear();
                JSONObject data = jsonObject.optJSONObject("data");
                String show = data.optString("is_show");

                if (show.equals("1")) {
                    JSONArray jsonArray = data.optJSONArray("slide_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        YunGuBannerEntity entity = new YunGuBannerEntity();
                        entity.setGoods_name(object.optString("goods_name"));
                        entity.setGoods_color(object.optString("goods_color"));
                        entity.setGoods_type(object.optString("goods_type"));
                        entity.setYield(object.optString("yield"));
                        entity.setYield_color(object.optString("yield_color"));
                        entity.setYield_text(object.optString("yield_text"));
                        entity.setYield_text_color(object.optString("yield_text_color"));
                        entity.setGoods_text(object.optString("goods_text"));
                        entity.setGoods_text_color(object.optString("goods_text_color"));

                        entity.setTag_text(object.optString("tag_text"));
                        entity.setTag_color(object.optString("tag_color"));
                        entity.setBg_img(object.optString("bg_img"));

                        bannerList.add(entity);
                    }
                    // firstSetup is separate from the callback's flag, so a cached hit and a later
                    // network reply can each call setupViewPager once. The second call reuses the
                    // existing adapter.
                    if (firstSetup) {
                        firstSetup = false;
                        setupViewPager();
                    }
                }

                JSONArray jsonArray2 = jsonObject.optJSONArray("data1");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject object = jsonArray2.optJSONObject(i);
                    CloudStockModel listModel = new CloudStockModel();
                    listModel.setClass_name(object.optString("class_name"));
                    listModel.setClass_under_str(object.optString("class_under_str"));
                    listModel.setClass_type(object.optString("class_type"));
                    categoryList.add(listModel);
                    JSONArray jsonArray3 = object.optJSONArray("class_goods");
                    for (int j = 0; j < jsonArray3.length(); j++) {
                        JSONObject object1 = jsonArray3.optJSONObject(j);
                        PushSortClass2 detailModel = new PushSortClass2();
                        detailModel.setGoods_name(object1.optString("goods_name"));
                        detailModel.setGoods_type(object1.optString("goods_type"));
                        detailModel.setIs_tag(object1.optString("is_tag"));
                        detailModel.setTag_str(object1.optString("tag_str"));
                        detailModel.setIs_open(object1.optString("is_open"));
                        detailModel.setClass_type(object.optString("class_type"));
                        allGoodsList.add(detailModel);
                    }
                }
                categoryList.get(currentIndex).isChoose = true;
                for (int k = 0; k < allGoodsList.size(); k++) {
                    if (allGoodsList.get(k).getClass_type().equals(categoryList.get(currentIndex).getClass_type())) {
                        currentGoodsList.add(allGoodsList.get(k));
                    }

                }
                commonAdapter.notifyDataSetChanged();
                cloudStockAdapter.notifyDataSetChanged();
                // After cached data is shown, a connected device asks for fresh data with
                // onlineMode. That mode skips the cache, so this does not lead back into
                // parseHomeData.
                if (connected) {
                    requestData(onlineMode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a cache entry that will not decrypt or JSON of an unexpected
            // shape, also falls back to the network when connected.
            if (connected) {
                requestData(onlineMode);
            }
        }
    }

    /**
     * Reads the saved common list from the CommonList preference and shows it, or shows the add
     * prompt when that list is empty.
     */
    final void loadCommonList() {

        String localData = sharedPreferences.getString("CommonList", null);
        // With no saved value the string is null and gson returns null, so the null check below
        // leaves the views as they are.
        List<PushSortClass2> list = gson.fromJson(localData, type2);
        commonList = list;
        if (commonList != null) {
            if (commonList.size() > 0) {
                addLayout.setVisibility(View.GONE);
                commonGridView.setVisibility(View.VISIBLE);
                editTextView.setVisibility(View.VISIBLE);

                // Copies is_open from the good in allGoodsList with the same goods_name. A name
                // with no match keeps its saved value, and with duplicate names the last match
                // wins.
                for (int i = 0; i < commonList.size(); i++) {
                    for (int k = 0; k < allGoodsList.size(); k++) {
                        if (commonList.get(i).getGoods_name().equals(allGoodsList.get(k).getGoods_name()))
                            commonList.get(i).setIs_open(allGoodsList.get(k).getIs_open());
                    }
                }

                Log.v("TAG","云股首页读取常用="+commonList);
                // A new adapter is set each time because commonList is a new object after every
                // read.
                commonGridView.setAdapter(new AddCommonAdapter(commonList, getActivity()));
                // Written back as the list's toString text. The next read parses it with gson, so
                // the round trip holds only if PushSortClass2.toString emits JSON object text.
                editor.putString("CommonList", commonList.toString()).commit();
            } else {
                // An empty saved list shows the add prompt instead of the grid and its edit link.
                addLayout.setVisibility(View.VISIBLE);
                commonGridView.setVisibility(View.GONE);
                editTextView.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        // The add prompt and the edit link both open the same editing screen.
        goCommonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), AddCommonActivity.class));
            }
        });
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddCommonActivity.class));
            }
        });
        cloudStockAdapter.setOnItemClickListener(new CloudStockHorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tab tap selects that category and marks it chosen. It then refilters
                // currentGoodsList from allGoodsList by the category's class_type and notifies
                // both adapters.
                cloudStockRecyclerView.moveToPosition(position);
                currentIndex = position;
                categoryList.get(position).isChoose = true;
                cloudStockAdapter.notifyDataSetChanged();
                currentGoodsList.clear();
                for (int k = 0; k < allGoodsList.size(); k++) {
                    if (allGoodsList.get(k).getClass_type().equals(categoryList.get(position).getClass_type())) {
                        currentGoodsList.add(allGoodsList.get(k));
                    }

                }
                commonAdapter.notifyDataSetChanged();
                // The placeholder count falls as the goods count grows: up to 4 goods show all
                // three, 5 to 8 show two, 9 to 12 show one, and 13 or more show none. For example,
                // 6 goods leave placeholders 1 and 2 visible.
                if (currentGoodsList.size() <= 4) {
                    placeholder1Layout.setVisibility(View.VISIBLE);
                    placeholder2Layout.setVisibility(View.VISIBLE);
                    placeholder3Layout.setVisibility(View.VISIBLE);
                } else if (currentGoodsList.size() > 4 && currentGoodsList.size() < 9) {
                    placeholder1Layout.setVisibility(View.VISIBLE);
                    placeholder2Layout.setVisibility(View.VISIBLE);
                    placeholder3Layout.setVisibility(View.GONE);

                } else if (currentGoodsList.size() > 8 && currentGoodsList.size() < 13) {
                    placeholder1Layout.setVisibility(View.VISIBLE);
                    placeholder2Layout.setVisibility(View.GONE);
                    placeholder3Layout.setVisibility(View.GONE);
                } else {
                    placeholder1Layout.setVisibility(View.GONE);
                    placeholder2Layout.setVisibility(View.GONE);
                    placeholder3Layout.setVisibility(View.GONE);
                }
            }
        });

        commonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Position i indexes commonList, the list behind the adapter set by the last
                // loadCommonList.
                String goodsType = commonList.get(i).getGoods_type();
                openGoodsPage(goodsType, i);
            }
        });
        specialGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Here position i indexes currentGoodsList, the filtered goods of the selected
                // tab.
                String goodsType = currentGoodsList.get(i).getGoods_type();
                openGoodsPage(goodsType, i);
            }
        });
    }

    /**
     * Opens cls with an optional bundle, skipping a null one. The start uses request code 1, so a
     * result comes back to this fragment.
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Set when the user starts dragging the carousel; message 0 skips its advance while it is
     * true, and message 1 clears it.
     */
    public static boolean userDragging;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * initializes this class. Message 0 advances one page unless the user is dragging; message 1
     * clears the drag flag and advances regardless.
     */
    public static Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!userDragging) {
                        autoScrollNext();
                    }
                    break;
                case 1:
                    userDragging = false;
                    autoScrollNext();
                    break;
            }
        }
    };

    /**
     * Turned off while a finger is down or moving on the carousel and back on at ACTION_UP;
     * autoScrollNext does nothing while it is false.
     */
    public static boolean autoScrollEnabled = true;

    /**
     * Moves one page forward with smooth scrolling. The resulting settling state posts the next
     * message 0 after 3000 ms, which keeps the carousel cycling.
     */
    public static void autoScrollNext() {
        if (autoScrollEnabled) {
            Log.v("TAG","云股showNextPage"+viewPager.getCurrentItem());
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }

    }

    /**
     * Maps any page position to a dot by modulo; with 3 dots, page 7 selects dot 1. At least one
     * dot is required, since a zero count would divide by zero.
     */
    private void updateDotIndicator(int position) {
        int realPos = position % dotsLayout.getChildCount();
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setSelected(i == realPos);
        }
    }

    private void showBanners() {
        buildDots();
        // Keeps every banner page alive off screen.
        viewPager.setOffscreenPageLimit(bannerList.size());
        // The adapter and the first 3000 ms auto-scroll tick are created only once; later calls
        // just notify the adapter of the refilled bannerList.
        if (bannerAdapter == null) {
            bannerAdapter = new YunGuViewPagerAdapter(bannerList,
                    context);
            viewPager.setAdapter(bannerAdapter);
            autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
        Log.v("TAG","261=="+ viewPager.getAdapter().getCount() / 2);
        // Starts at the middle of the adapter's count rather than at page 0, and the modulo in
        // updateDotIndicator maps that page back to a dot.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() / 2);
        updateDotIndicator(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling follows both a drag release and an automatic page change, and each time
                // it schedules the next tick 3000 ms later.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        userDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDotIndicator(position);
            }
        });
        // Returning false lets the ViewPager still handle the touch, so this listener only toggles
        // the auto-scroll flag.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v("TAG","触摸事件="+event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按住事件发生后执行代码的区域
                        autoScrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动事件发生后执行代码的区域
                        autoScrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_UP: // 松开事件发生后执行代码的区域
                        autoScrollEnabled = true;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds the plain request JSON: the action name, the saved member_id (or "0" when none is
     * saved) and the app version. This text is also the cache key, so cached replies are kept
     * apart per member and per app version.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cloudStockHomeInfo");
        jsonObject.put("member_id",
                sharedPreferences.getString("member_id", "0"));
        jsonObject.put(
                "app_version",
                MyUtils.getLocalVersion(getActivity()
                        .getApplicationContext()));
        return jsonObject.toString();
    }


}
