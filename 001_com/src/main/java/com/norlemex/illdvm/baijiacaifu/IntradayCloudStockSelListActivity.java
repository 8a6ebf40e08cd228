/*
 * Shows intraday stock selection lists on four tabs, for the periods M60, D, C2 and W, and offers
 * a date picker popup. Setup builds tab titles with zero counts and one fragment per period, then
 * posts an AES-encrypted request. MyStringCallback decrypts the reply and rebuilds the titles from
 * the returned counts. It shows or hides no_record from the count of the tab in currentPager, and
 * on the first successful reply it fills the shared date list. Picking a date stores
 * data_time_ymd, resends the request and reloads every fragment for that date. Resume and pause
 * also send messages through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradayCloudStockSelListPageAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradayCloudStockSelListTimeAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response callback, both tab listeners and the popup all share list_title, currentPager, data
 * and data_time_ymd, so a change to the format or order of any of them must hold for all of them.
 */
public class IntradayCloudStockSelListActivity extends BaseActivity implements View.OnClickListener {

    Context context4;
    ImageView no_record;
    private ImageButton title_left_btn;
    private TextView title_textview12;
    private ImageButton title_right_btn;

    private LinearLayout line_intraday_menu;
    private CommonTabLayout tab_intraday;
    private TextView txt_SignalDate;//日期
    private TextView txt_flag;

    BackPopupWindow popupWindow;
    /**
     * Selectable dates, filled once from the first successful reply; the popup adapter is given
     * this same list, so selection flags set here are what it redraws.
     */
    private List<IntradayCloudStockSelListTimeModel> data = null;
    private IntradayCloudStockSelListTimeAdapter adapter;

    /**
     * Always four "label(count)" strings in tab order after setList_title; the number between the
     * parentheses is parsed back out to decide whether no_record is shown.
     */
    private List<String> list_title = new ArrayList<>();
    private ViewPager vp_intraday;
    private List<Fragment> fragmentList;
    private IntradayCloudStockSelListPageAdapter mAdapterpage;
    private IntradayCloudStockSelListFragment fragment_60;
    private IntradayCloudStockSelListFragment fragment_1;
    private IntradayCloudStockSelListFragment fragment_2;
    private IntradayCloudStockSelListFragment fragment_3;

    public SharedPreferences prefs;//读取登录状态
    public SharedPreferences.Editor prefsEditor;

    private String SearchDateType;//请求的日期类型参数
    private String data_time_ymd;//日期参数
    /**
     * True until a reply successfully fills the date list, so later replies refresh the counts
     * without appending the dates a second time.
     */
    private boolean isFirst;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Indexed by tab position in setList_title, so both icon arrays need at least as many entries
     * as there are titles.
     */
    private int[] mIconSelectIds = {R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] mIconUnSelectIds = {R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        /**
         * Runs for every reply, including the refreshes sent after a date is picked; any decrypt,
         * parse or index failure ends up in the catch below and is only printed.
         */
        @Override
        public void onResponse(String response, int id) {
            String Json2;
            try {
                // The reply body is decrypted with the key and iv string resources before it is
                // parsed as JSON.
                Json2 = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(Json2);
                String result = json.getString("result");
                Log.e("MyStringCallback", "行数:309 json:" + json.toString());
                //在数据返回更新角标
                if ("0".equals(result)) {
                    JSONArray array = json.optJSONArray("data1");

                    // setList_title appends, so both lists are cleared first; without this a
                    // second reply would grow list_title to eight entries and mIconSelectIds[4]
                    // would throw.
                    mTabEntities.clear();
                    list_title.clear();
                    setList_title(json.optString("M60_count"), json.optString("D_count"), json.optString("C2_count"), json.optString("W_count"));
                    tab_intraday.setTabData(mTabEntities);
                    //根据当前页面设置 无数据加载的图片展示
                    Log.v("TAG", "list_title11==" + list_title.get(currentPager).substring(list_title.get(currentPager).indexOf("(") + 1, list_title.get(currentPager).indexOf(")")));
                    // Takes the text between the first "(" and the first ")"; for example "1日(12)"
                    // gives 12, which is not 0, so no_record is hidden, while a non-numeric count
                    // throws and skips the date-list step.
                    if (Integer.parseInt(list_title.get(currentPager).substring(list_title.get(currentPager).indexOf("(") + 1, list_title.get(currentPager).indexOf(")"))) == 0) {
                        no_record.setVisibility(View.VISIBLE);
                    } else {
                        no_record.setVisibility(View.GONE);
                    }

                    // data.get(0) needs a non-empty data1 array; if it is empty the exception is
                    // caught and isFirst stays true, so the next reply tries again.
                    if (isFirst) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.opt(i);
                            IntradayCloudStockSelListTimeModel model = new IntradayCloudStockSelListTimeModel();
                            model.setData_time(object.getString("data_time"));
                            model.setShow_ymd(object.getString("show_ymd"));
                            model.setSelected(false);
                            data.add(model);
                        }
                        // The newest returned entry becomes the default date for both the label
                        // and later requests, and it is marked as the selected one.
                        data_time_ymd = data.get(0).getData_time();
                        txt_SignalDate.setText(data.get(0).getShow_ymd());

                        IntradayCloudStockSelListTimeModel model = data.get(0);
                        model.setSelected(true);
                        data.set(0, model);
                        isFirst = false;
                    }


                }
                // Checked separately from the "0" branch above; code 2 does nothing, code 4 opens
                // the mall page with goods type "3", and code 5 signs the user out.
                if ("2".equals(result)) {

                } else if ("4".equals(result)) {
                    startActivity(new Intent(context4, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
                    //禁用系统默认切换动画
                    overridePendingTransition(0, 0);
                } else if ("5".equals(result)) {
                    Toast.makeText(IntradayCloudStockSelListActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Resets each stored login field to its logged-out default and commits
                    // synchronously before opening the login screen and calling the application
                    // exit.
                    prefsEditor.putString("member_id", "0").commit();
                    prefsEditor.putString("member_img", "").commit();
                    prefsEditor.putString("member_nick", "").commit();
                    prefsEditor.putString("member_account", "").commit();
                    prefsEditor.putString("greeting_word", "").commit();
                    prefsEditor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(IntradayCloudStockSelListActivity.this, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the request from the current SearchDateType and data_time_ymd, encrypts it and posts
     * it as the form field para; if encryption throws, jdata stays null and is still posted, and
     * the reply arrives asynchronously in MyStringCallback.
     */
    private void GetNew() {
        String jdata = null;
        try {
            String request = buildRequestJson();
            jdata = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(jdata)
                .build()
                .execute(new IntradayCloudStockSelListActivity.MyStringCallback());
    }

    private IntradayCloudStockSelListActivity.ShowNotificationReceiver notificationReceiver = new IntradayCloudStockSelListActivity.ShowNotificationReceiver();

    //主界面页码
    private int currentPager = 0;

    /**
     * Appends four titles and four tab entities in the order M60, D, C2, W, which must match the
     * order of fragmentList; callers clear both lists first.
     */
    private void setList_title(String M60_count, String D_count, String C2_count, String W_count) {
        list_title.add("60分钟(" + M60_count + ")");
        list_title.add("1日(" + D_count + ")");
        list_title.add("2日(" + C2_count + ")");
        list_title.add("1周(" + W_count + ")");
        for (int i = 0; i < list_title.size(); i++) {
            mTabEntities.add(new TabEntity(list_title.get(i), mIconSelectIds[i], mIconUnSelectIds[i]));
        }
    }


    /**
     * Sets the request defaults (type "D", date "0") before anything can send a request, and
     * builds the shared date list and the fragments before GetNew, because the callback writes
     * into them.
     */
    private void initViews5() {
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = (getSharedPreferences("data", Context.MODE_PRIVATE)).edit();//获取SharedPreferences的编辑器
        SearchDateType = "D";
        data_time_ymd = "0";

        no_record = (ImageView) findViewById(R.id.no_record);

        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(this);
        title_textview12 = (TextView) findViewById(R.id.title_textview);
        title_textview12.setText("盘中云股");
        title_textview12.setVisibility(View.VISIBLE);
        title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
        title_right_btn.setVisibility(View.GONE);

        line_intraday_menu = (LinearLayout) findViewById(R.id.line_intraday_menu);
        tab_intraday = (CommonTabLayout) findViewById(R.id.tab_intraday);

        // Placeholder zero counts let the tabs and page titles exist before the first reply
        // arrives.
        setList_title("0", "0", "0", "0");
        tab_intraday.setTabData(mTabEntities);
        txt_SignalDate = (TextView) findViewById(R.id.txt_SignalDate);
        txt_flag= (TextView) findViewById(R.id.txt_flag);
        txt_SignalDate.setOnClickListener(this);
        data = new ArrayList<>();

        vp_intraday = findViewById(R.id.vp_intraday);
        vp_intraday.setOffscreenPageLimit(4);
        //预加载全部四个页面
        fragmentList = new ArrayList<>();
        // The second argument gives each fragment the initial date "0"; later dates reach the
        // fragments through reloadForDate.
        fragment_60 = IntradayCloudStockSelListFragment.newInstance("M60", "0");
        fragment_1 = IntradayCloudStockSelListFragment.newInstance("D", "0");
        fragment_2 = IntradayCloudStockSelListFragment.newInstance("C2", "0");
        fragment_3 = IntradayCloudStockSelListFragment.newInstance("W", "0");
        fragmentList.add(fragment_60);
        fragmentList.add(fragment_1);
        fragmentList.add(fragment_2);
        fragmentList.add(fragment_3);

        mAdapterpage = new IntradayCloudStockSelListPageAdapter(getSupportFragmentManager(), fragmentList, list_title);
        vp_intraday.setAdapter(mAdapterpage);//给ViewPager设置适配器

        // The "type" extra picks the starting tab, default 0; it must be in 0 to 3 because it
        // becomes currentPager, which is used as an index into list_title.
        vp_intraday.setCurrentItem(getIntent().getIntExtra("type", 0));//设置到指定类型
        tab_intraday.setCurrentTab(getIntent().getIntExtra("type", 0));//设置到指定类型
        currentPager = getIntent().getIntExtra("type", 0);

        tab_intraday.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected below, which updates no_record as
                // well.
                vp_intraday.setCurrentItem(position);//当点击跳转指定页面
                currentPager = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vp_intraday.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //把当前改变页面id 传过去让滑动的页面获得选中状态
                tab_intraday.setCurrentTab(position);
                Log.v("TAG", "list_title33==" + list_title.get(position).substring(list_title.get(position).indexOf("(") + 1, list_title.get(position).indexOf(")")));
                // Same count parsing as the reply callback, so swiping to a tab whose count is 0
                // shows the empty-state image without a new request.
                if (Integer.parseInt(list_title.get(position).substring(list_title.get(position).indexOf("(") + 1, list_title.get(position).indexOf(")"))) == 0) {
                    no_record.setVisibility(View.VISIBLE);
                } else {
                    no_record.setVisibility(View.GONE);
                }
                currentPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sent last, once prefs, data and all four fragments exist.
        GetNew();
    }

    @Override
    public void initViews() {
        // onPause and onResume send binder messages only when context4 is non-null, so nothing is
        // sent before this setup has run.
        context4 = this;
        initViews5();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The view lookups in initViews5 need this layout to be set first.
        setContentView(R.layout.activity_intraday_cloud_stock_sel_list);//设置界面layout的引用
    }

    @Override
    public void startPage(Class<?> destClass, Bundle data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.txt_SignalDate:
                try {
                    // Each tap builds a new popup, and its constructor shows it at once.
                    popupWindow = new BackPopupWindow(this, txt_SignalDate, 3);
                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the first successful reply of each new activity instance fills the date
        // list.
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still open so its window is not left attached to the destroyed
        // activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context4 != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // On pause a leave message is sent; on resume the same JSON as the HTTP
                    // request is sent unencrypted over the binder.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context4 != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Used both for the encrypted HTTP request and for the plain binder message; prefs must
     * already be set, so it only works after initViews5, and member_id falls back to "0" when no
     * one is signed in.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "intradayStockList");
        obj.put("member_id", prefs.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        obj.put("n", 0);
        obj.put("search_date_type", SearchDateType);
        obj.put("data_time_ymd", data_time_ymd);
        System.out.println("IntradayCloudStockSelListActivity_request" + obj.toString());
        return obj.toString();
    }


    /**
     * The constructor inflates the layout, shows the popup under the date label and fills its list
     * from the shared data list; selecting a date drives the whole reload.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(final Context mContext, View parent, int position) throws Exception {
            View view = View.inflate(mContext, R.layout.activity_intradaycloudstocksellistpop, null);
            final LinearLayout ll_ld_1 = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
            LinearLayout linear_ld_1 = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
            // Tapping this area closes the popup and clears the field, so the next date tap builds
            // a new popup.
            linear_ld_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    popupWindow = null;
                }
            });
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(false);
            this.setTouchable(true);
            this.setAnimationStyle(R.style.mypopwindow_anim_style_right);
            this.update();
            int[] locations = new int[2];
            parent.getLocationOnScreen(locations);

            int marginTop = myUntils.dpToPx(IntradayCloudStockSelListActivity.this, (float) 0.5);

            // Pinned to the top-right with y at the parent's bottom edge plus 0.5dp; for example,
            // a parent at screen y 200 that is 120px tall places the popup at 320px plus that
            // margin.
            this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, locations[1] + parent.getHeight() + marginTop);

            ListView mylv = (ListView) view.findViewById(R.id.lv_ldSignal1);
            // A fixed 75dp by 270dp list, so a long date list scrolls inside the popup.
            mylv.setLayoutParams(new LinearLayout.LayoutParams(myUntils.dpToPx(IntradayCloudStockSelListActivity.this, 75), myUntils.dpToPx(IntradayCloudStockSelListActivity.this, 270)));
            adapter = new IntradayCloudStockSelListTimeAdapter(data, IntradayCloudStockSelListActivity.this);
            mylv.setAdapter(adapter);
            mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    txt_SignalDate.setText(data.get(position).getShow_ymd());
                    // Every flag is cleared and then only the tapped row is set, so exactly one
                    // date is marked when the adapter redraws.
                    for (int i = 0; i < data.size(); i++) {
                        IntradayCloudStockSelListTimeModel model = data.get(i);
                        model.setSelected(false);
                        data.set(i, model);
                    }
                    IntradayCloudStockSelListTimeModel model = data.get(position);
                    model.setSelected(true);
                    data.set(position, model);
                    adapter.notifyDataSetChanged();

                    // GetNew refreshes the tab counts for the new date, and each fragment reloads
                    // its own list for it.
                    data_time_ymd = data.get(position).getData_time();
                    GetNew();
                    fragment_60.reloadForDate(data_time_ymd);
                    fragment_1.reloadForDate(data_time_ymd);
                    fragment_2.reloadForDate(data_time_ymd);
                    fragment_3.reloadForDate(data_time_ymd);
                    mAdapterpage.notifyDataSetChanged();

                    // Below API 24 the inner layout plays a slide-out animation for 500ms before
                    // dismissing. The field is cleared only if it still points to this popup,
                    // because a newer popup may have been opened during the delay. On newer
                    // versions it dismisses at once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
                        ll_ld_1.startAnimation(mAnimation);//开始动画
                        new Handler().postDelayed(new Runnable() {//开个延时消息让动画显示完毕
                            @Override
                            public void run() {
                                dismiss();
                                if (popupWindow == BackPopupWindow.this) {
                                    popupWindow = null;
                                }
                            }
                        }, 500);
                    } else {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
    }
}
