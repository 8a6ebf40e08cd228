/*
 * Shows push-message categories as a row of icon tabs above a ViewPager, one page per category.
 * Categories are read first from the local PushSortClass table for an immediate render.
 * loadPushClasses then posts an AES-encrypted "getMemberPushClass" request, and MyStringCallback
 * decrypts the reply, replaces the PushClass and PushSortClass tables, and rebuilds the tabs and
 * adapter. The list pushSortClasses is shared by refreshTabs, PagerAdapter and onPageSelected, so
 * tab, page and list entry line up by index only while every category id matches a topBarList
 * title. Selecting a page broadcasts its class id, and a result code of 1 from ChannelActivity
 * reloads the categories from the table.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.PushClass;
import com.norlemex.baijiacaifu.PushSortClass;
import com.norlemex.illdvm.baijiacaifu.custom.ScrollTabHolder;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.PushListTitleBean;
import com.norlemex.illdvm.baijiacaifu.model.PushModel;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own ViewPager's page changes, so swiping and tab taps stay in sync in both
 * directions.
 */
public class PushListActivity2_2 extends BaseFragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {

    /**
     * Request code passed to ChannelActivity; onActivityResult checks only the result code, not
     * this value.
     */
    private final static int REQUEST_CODE = 1;

    /**
     * Static, so only the most recently created view's listener is reachable; it is reassigned in
     * each onCreateView and cleared in onDestroy.
     */
    public static HaveNewListener haveNewListener;

    public static RefreshLis refreshListener;

    /**
     * Tab entries rebuilt by refreshTabs, one for each category whose id matches a topBarList
     * title.
     */
    private ArrayList<CustomTabEntity> tabEntities;

    private LinearLayout rootView;
    private RelativeLayout columnLayout;
    private CommonTabLayout tabLayout;
    private LinearLayout moreColumnsLayout;
    private ImageView moreColumnsButton;
    private ViewPager viewPager;
    /**
     * Fixed icon table; each bean's title is compared with a category's push class id to choose
     * its selected and unselected icons.
     */
    private ArrayList<PushListTitleBean> topBarList;
    private PagerAdapter pagerAdapter;
    private ApplicationClass applicationInstance;

    private LinearLayout refreshLayout;
    private TextView refreshText;
    RelativeLayout titleLayout;
    ImageButton leftTitleButton;
    TextView titleText;
    TextView titleRightButton;

    /**
     * Every class from the server's "data1" array, written to the PushClass table in
     * MyStringCallback.
     */
    List<PushClass> pushClasses = null;
    /**
     * Categories currently shown; index i is tab i and page i, and the adapter holds the same list
     * object.
     */
    List<PushSortClass> pushSortClasses = null;
    /**
     * One flag per category, set to true each time the category list is rebuilt.
     */
    private boolean[] pageInitialized;
    private Type pushModelListType;
    SharedPreferences updateNumPrefs;
    /**
     * Together with isDataLoaded and BaseFragment's userVisible, this gates loadData.
     */
    private boolean isPrepared;
    private boolean isDataLoaded;
    private boolean isUserVisible = false;
    /**
     * Needs rootView already inflated and topBarList already built by onCreate. When the table has
     * categories, tabs and pages are built from them at once; in both branches the server is still
     * asked, so its reply can replace what was shown.
     */
    private void initViews() {
        refreshLayout = (LinearLayout)rootView.findViewById(R.id.refresh_lin);
        refreshText = (TextView)rootView.findViewById(R.id.refresh_tv);
        pushModelListType = new TypeToken<List<PushModel>>() {}.getType();
        gson = new Gson();
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_1);
        titleLayout.setBackgroundColor(Color.parseColor("#1c263f"));
        leftTitleButton = (ImageButton) rootView.findViewById(R.id.title_left_btn);
        leftTitleButton.setVisibility(View.INVISIBLE);
        titleText = (TextView) rootView.findViewById(R.id.title_textview);
        titleText.setText("独家");
        titleRightButton = (TextView) rootView.findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.INVISIBLE);

        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.ctl_title);
        moreColumnsLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
        columnLayout = (RelativeLayout) rootView.findViewById(R.id.rl_column);
        moreColumnsButton = (ImageView) rootView.findViewById(R.id.button_more_columns);
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        pagerAdapter = new PagerAdapter(getFragmentManager());

        List<PushSortClass> pushSortList = getPushSortClassDao().queryBuilder().build().list();
        cursor.close();
        pushSortClasses.clear();

        if (pushSortList.size() > 0) {
            pushSortClasses = pushSortList;
            refreshTabs();
            // Sized to the category count, so it must be rebuilt whenever the list changes.
            pageInitialized = new boolean[pushSortClasses.size()];
            for (int i = 0; i < pageInitialized.length; i++) {
                pageInitialized[i] = true;
            }
            // Keeping as many offscreen pages as there are categories means no page is destroyed
            // while swiping between them.
            viewPager.setOffscreenPageLimit(pushSortClasses.size());
            pagerAdapter.setPushSortClasses(pushSortClasses);
            viewPager.setAdapter(pagerAdapter);
            Log.v("TAG", "ccc");
            loadPushClasses();
        } else {
            Log.v("TAG", "ddd");
            loadPushClasses();
        }
    }

    /**
     * The body is "para=" plus the request JSON encrypted with the key and iv string resources,
     * posted form-urlencoded to new_url. The reply arrives later on MyStringCallback. Any
     * exception while building the request is only printed, and nothing is sent.
     */
    private void loadPushClasses() {
        Log.v("TAG", "init");
        try {
            String requestJson = buildRequestJson();
            String postPara = "para="+ AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(postPara).build().execute(new MyStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs in onCreate, before any view exists, so refreshTabs always has icons to match against.
     */
    private void initTitleBeans(){
        tabEntities = new ArrayList<>();

        topBarList = new ArrayList<>();
        topBarList.add(new PushListTitleBean("0", R.mipmap.ico_commenttop_all_sel, R.mipmap.ico_commenttop_all_nor));
        topBarList.add(new PushListTitleBean("1", R.mipmap.ico_commenttop_book_sel, R.mipmap.ico_commenttop_book_nor));
        topBarList.add(new PushListTitleBean("3", R.mipmap.ico_commenttop_high_sel, R.mipmap.ico_commenttop_high_nor));
        topBarList.add(new PushListTitleBean("2", R.mipmap.ico_commenttop_radar_sel, R.mipmap.ico_commenttop_radar_nor));
        topBarList.add(new PushListTitleBean("7", R.mipmap.ico_commenttop_remind_sel, R.mipmap.ico_commenttop_remind_nor));
    }

    /**
     * A tab tap moves the pager, which calls onPageSelected, which sets the current tab again.
     * Tapping the more-columns area opens ChannelActivity for a result.
     */
    private void bindListeners() {
        moreColumnsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ChannelActivity.class);
                startActivityForResult(i, REQUEST_CODE);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * For each category in order, takes the first bean whose title equals its id. Example: ids
     * "1", "9", "0" give two tabs, "1" with the book icons and "0" with the all icons; "9" matches
     * no bean and gets no tab.
     */
    private void refreshTabs() {
        tabEntities.clear();
        for (int i = 0; i < pushSortClasses.size(); i++) {
            for (PushListTitleBean p : topBarList) {
                if (p.getTitle().equals(pushSortClasses.get(i).getPushClassId())) {
                    tabEntities.add(new TabEntity(pushSortClasses.get(i).getPushClassName(), p.getIconSelectId(), p.getIconUnselectId()));
                    break;
                }
            }
        }
        // Replaces all tabs on the layout with the new list.
        tabLayout.setTabData(tabEntities);
    }

    /**
     * Returns unless the fragment is prepared, BaseFragment's userVisible is true, and data is not
     * yet loaded. Otherwise it runs the same setup as onCreateView.
     */
    @Override
    protected void loadData() {
        if (!isPrepared || !userVisible || isDataLoaded) {
            return;
        }
        initViews();
        bindListeners();
    }
    /**
     * With no stored member id, the result is
     * {"action":"getMemberPushClass","member_id":"0","app_version":…,"show_type":0}.
     * sharedPreferences is a BaseFragment field.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("action", "getMemberPushClass");
        requestJsonObject.put("member_id", sharedPreferences.getString("member_id","0"));
        requestJsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        requestJsonObject.put("show_type",0);
        return requestJsonObject.toString();
    }

    /**
     * Unlike initViews, the server is asked only when the table is empty. Otherwise the existing
     * adapter is refreshed in place.
     */
    public void reloadPushClasses() {
        List<PushSortClass> pushSortList = getPushSortClassDao().queryBuilder().build().list();
        cursor.close();
        pushSortClasses.clear();
        if (pushSortList.size() > 0) {
            pushSortClasses = pushSortList;
            refreshTabs();
            pagerAdapter.setPushSortClasses(pushSortClasses);
            // Because getItemPosition returns POSITION_NONE, this drops and recreates every page.
            pagerAdapter.notifyDataSetChanged();
        } else {
            loadPushClasses();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED is 0, so in effect only a result code of exactly 1 reloads.
        if (resultCode != Activity.RESULT_CANCELED && resultCode == 1) {
            reloadPushClasses();
        }
    }


    /**
     * The lists are created here, before onCreateView, because initViews clears pushSortClasses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initTitleBeans();
        applicationInstance = (ApplicationClass) getActivity().getApplication();
        pushClasses = new ArrayList<>();
        pushSortClasses = new ArrayList<>();
    }

    /**
     * rootView is inflated and wired only once and reused when the view is recreated. It is
     * detached from any previous parent first, since a view may have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateNumPrefs = getActivity().getSharedPreferences("update_num", Context.MODE_PRIVATE);
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(
                    R.layout.activity_push_list_2_2, container, false);
            initViews();
            bindListeners();

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Each call replaces both static listeners with new empty instances bound to this
        // fragment.
        haveNewListener = new HaveNewListener() {


        };
        refreshListener = new RefreshLis() {

        };
        return rootView;
    }


        /**
         * Scroll progress is not used.
         */
        @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The first tab gets a 30 indicator width and every other tab 50. The position indexes
     * pushSortClasses directly, so the list must match the pages one to one.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
        if (position == 0) {
            tabLayout.setIndicatorWidth(30.0f);
        } else {
            tabLayout.setIndicatorWidth(50.0f);
        }
        // Other components receive the newly selected category's push_class_id through this
        // broadcast.
        Intent flushIntent = new Intent(Constants.flushMessagePageAction);
        flushIntent.putExtra("class_id", pushSortClasses.get(position).getPushClassId());
        getActivity().sendBroadcast(flushIntent);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * No extra work on resume or pause beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Keeps its own reference to the category list. setPushSortClasses must be called before
     * setAdapter, or getCount dereferences null.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        private SparseArrayCompat<ScrollTabHolder> scrollTabHolders;
        private List<PushSortClass> pushSortClasses;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            scrollTabHolders = new SparseArrayCompat<>();
        }

        public void setPushSortClasses(List<PushSortClass> pushSortClasses) {
            this.pushSortClasses = pushSortClasses;
        }

        @Override
        public int getCount() {
            return pushSortClasses.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pushSortClasses.get(position).getPushClassName();
        }

        @Override
        public Fragment getItem(int position) {

            return null;
        }

        /**
         * Marks every existing page as changed, so notifyDataSetChanged rebuilds all of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Copies the visibility hint into isUserVisible. loadData reads BaseFragment's userVisible
     * instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isUserVisible = true;
            Log.v("TAG", "可见!!");
        } else {
            isUserVisible = false;
            Log.v("TAG", "不可见!!");
        }
    }

    /**
     * Empty inner types that only give the static listener fields a type. Their instances hold a
     * reference to this fragment.
     */
    public abstract class HaveNewListener {

    }

    public abstract class RefreshLis {

    }

    /**
     * Replies are AES-decrypted with the same key and iv as the request. Any decrypt, parse or
     * missing-field error is printed and leaves the screen as it was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String decryStr = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv), response);
                JSONObject dataJsonObject = new JSONObject(decryStr);
                String result0 = dataJsonObject.getString("result");
                System.out.println("pushjson="+dataJsonObject);
                // Only a "result" of "0" changes anything; any other value leaves the lists,
                // tables and tabs unchanged.
                if ("0".equals(result0)) {
                    JSONArray jsonArray0 = dataJsonObject.getJSONArray("data");
                    // Cleared in place, so the adapter, which holds this same list, sees the new
                    // categories as soon as they are added.
                    pushSortClasses.clear();
                    for (int i = 0; i < jsonArray0.length(); i++) {
                        PushSortClass psc = new PushSortClass();

                        psc.setPushClassId(jsonArray0.getJSONObject(i).getString("push_class_id"));
                        psc.setPushClassName(jsonArray0.getJSONObject(i).getString("push_class_name"));
                        psc.setMemberPushClassId(jsonArray0.getJSONObject(i).getString("member_push_class_id"));

                        pushSortClasses.add(psc);
                    }

                    JSONArray jsonArray1 = dataJsonObject.getJSONArray("data1");
                    pushClasses.clear();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        PushClass pc = new PushClass();

                        pc.setIsPush(jsonArray1.getJSONObject(i).getString("is_push"));
                        pc.setPushClassId(jsonArray1.getJSONObject(i).getString("push_class_id"));
                        pc.setPushClassName(jsonArray1.getJSONObject(i).getString("push_class_name"));

                        pushClasses.add(pc);
                    }

                    // Each table is emptied and then refilled in one transaction, so the next
                    // initViews starts from this reply.
                    getPushClassDao().deleteAll();
                    getPushClassDao().insertInTx(pushClasses);
                    getPushSortClassDao().deleteAll();
                    getPushSortClassDao().insertInTx(pushSortClasses);

                    // Rebuilt after the tables are written and before the tabs and adapter,
                    // matching the new category count.
                    pageInitialized = new boolean[pushSortClasses.size()];
                    for (int i = 0; i < pageInitialized.length; i++) {
                        pageInitialized[i] = true;
                    }

                    refreshTabs();
                    viewPager.setOffscreenPageLimit(pushSortClasses.size());
                    pagerAdapter.setPushSortClasses(pushSortClasses);
                    // Setting the adapter again makes the pager recount pages from the refreshed
                    // list.
                    viewPager.setAdapter(pagerAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Network errors are ignored; whatever the table supplied stays on screen.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * Clearing the static fields stops them from keeping this fragment reachable after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        haveNewListener = null;
        refreshListener = null;
    }

    /**
     * The view field must be set before run. The view then moves up 50 pixels and fades from
     * opaque to transparent, both together over 500 ms.
     */
    static class FadeUpRunnable implements Runnable {
        View view;

        @Override
        public void run() {
            ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{0, -50});
            ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(this.view, "alpha", new float[]{1, 0});
            AnimatorSet setAnimator = new AnimatorSet();
            setAnimator.play(btnAnimator).with(textAlphaAnimator);
            setAnimator.setDuration(500);
            setAnimator.start();
        }
    }
}
