/*
 * Shows a per-date list of securities (name, code, close price, change, net sum) and a popup for
 * choosing among the dates the server offers. initViews binds the views and starts two requests: a
 * date calendar, handled by MyStringTimeCallback, and the list itself, handled by
 * MyStringCallback. When a list response for the same request JSON was stored earlier,
 * parseBillboardData shows it before the network answer arrives. Each request is JSON that is
 * AES-encrypted with the key and iv resources and posted form-encoded as "para=…", and each
 * response is decrypted the same way. Picking a date stores it in selectedDate, which the next
 * list request carries, and both date buttons share popupOpened to toggle the popup.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.BillboardListAdatper;
import com.norlemex.illdvm.baijiacaifu.adapter.BillboardTimeAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.BillboardListItemModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillboardActivity extends BaseActivity {
    private ImageButton leftBackButton;
    private LinearLayout searchLayout;
    private RelativeLayout rightTimeLayout;
    private RelativeLayout topRightTimeLayout;
    private TextView rightDateText;
    private TextView topRightDateText;
    private PopupWindow timePopupWindow;
    private ListView timeListView;
    /**
     * Dates from the calendar response, kept in server order. Popup row positions index straight
     * into this list, and entry 0 is marked selected when the list loads.
     */
    private List<IntradayCloudStockSelListTimeModel> timeList;
    private BillboardTimeAdapter timeAdapter;
    /**
     * Inflated once in initViews and reused as the content of every PopupWindow that showTimePopup
     * creates.
     */
    View timePopupView;

    private RecyclerView recyclerView;
    private BillboardListAdatper listAdapter;
    /**
     * Shared by reference with listAdapter, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter drawing the old one.
     */
    private List<BillboardListItemModel> billboardItems;
    private LinearLayout noRecordLayout;
    private ImageView noRecordImage;
    /**
     * Set to true by initViews and cleared by the first list response or parsed list.
     * loadBillboardWithCache reads the local store only while it is true.
     */
    private boolean loadFromCache;
    /**
     * Plaintext JSON of the latest list request, used as the local-store key; each
     * MyStringCallback copies it when the callback is constructed.
     */
    private String requestJson;
    /**
     * Whether the last tap on either date button opened the popup. The popup can also close
     * without a tap on the button (outside touch or row pick), so the touch handlers compare this
     * flag with isShowing().
     */
    private boolean popupOpened = false;
    /**
     * Empty until the user picks a date, so the first list request sends "date" as an empty
     * string.
     */
    private String selectedDate = "";
    AppBarLayout appBarLayout;

    //获取显示时间列表
    private void loadTimeList() {
        // A fresh list is made on each call because MyStringTimeCallback appends to the timeList
        // field when the response arrives.
        timeList = new ArrayList<>();
        String requestString = null;
        try {
            // The same JSON goes to the binder in onResume, but in plaintext; here it is encrypted
            // and prefixed with "para=" to form the body.
            requestString = buildCalendarRequest();
            requestString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestString);
        } catch (Exception e) {
            e.printStackTrace();
            requestString = null;
        }
        // Runs asynchronously. Until this succeeds, timeListView has no adapter and the popup
        // opens empty.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(requestString).build().execute(new MyStringTimeCallback());
    }

    /**
     * 弹出时间选择层
     *
     * @param v 哪个控件调用的该函数
     */
    private void showTimePopup(final View v) {
        // The row listener is installed again on each show. On a pick it moves the selection,
        // updates both date headers, re-requests the list and closes the popup.
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //设置选中的时间
                selectedDate = timeList.get(i).getData_time();
                // Clears every flag first, so exactly one row, the tapped one, ends up selected
                // after notifyDataSetChanged.
                for (int j = 0; j < timeList.size(); j++) {
                    IntradayCloudStockSelListTimeModel model = timeList.get(j);
                    model.setSelected(false);
                    timeList.set(j, model);
                }
                IntradayCloudStockSelListTimeModel model = timeList.get(i);
                model.setSelected(true);
                timeList.set(i, model);
                timeAdapter.notifyDataSetChanged();

                // The expanded and the collapsed header both show the same formatted date.
                rightDateText.setText(model.getShow_ymd());
                topRightDateText.setText(model.getShow_ymd());
                // Must follow the selectedDate assignment above, because buildListRequest reads
                // that field when the request is built.
                requestBillboard();
                try {
                    if (BillboardActivity.this.context != null) {
                        ApplicationClass.getInstance();
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            // Also pushes the plaintext list request over the binder, but only
                            // when the application's binder has been set.
                            ApplicationClass.mMyBinder.sendMessage(buildListRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the popup but leaves popupOpened true; the touch handlers see the window
                // is not showing and reopen it on the next tap.
                timePopupWindow.dismiss();
            }
        });
        // The touch handlers null timePopupWindow before calling here, so a new window is created
        // whenever needed.
        if (timePopupWindow == null)
            timePopupWindow = new PopupWindow();
        timePopupWindow.setContentView(timePopupView);
        // 设置宽度
        timePopupWindow.setWidth(DensityUtil.dip2px(context, 100));
        timePopupWindow.setHeight(DensityUtil.dip2px(context, 235));
        //设置弹出窗体可点击
        timePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        timePopupWindow.setFocusable(true);
        timePopupWindow.setOutsideTouchable(true);
        timePopupWindow.setTouchable(true);
        // 设置popup层的动画
        timePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style_right);

        //设置popup层偏移量
        int xOffset_smallScreenList = (int) DensityUtil.dip2px(context, 70.5f);
        if (v == topRightTimeLayout)
            xOffset_smallScreenList = (int) DensityUtil.dip2px(context, 120.5f);
        // The position comes from myUntils.calcPopupLocation, given the anchor view and a size of
        // screen width by 40 dp.
        int[] location = myUntils.calcPopupLocation(v, new int[]{myUntils.getScreenSize(this)[0], myUntils.dpToPx(this, 40f)}, this);
        // With Gravity.RIGHT the x offset is measured from the right edge, so subtracting 20 moves
        // the popup 20 px further right.
        location[0] -= 20;
        timePopupWindow.showAtLocation(timePopupView, Gravity.RIGHT | Gravity.TOP, location[0], location[1]);
    }

    /**
     * 储存本地文件
     *
     * @param request
     * @param result
     */
    public void saveLocalData(String request, String result) {
        // Works as an upsert keyed by the exact request string. If any row matches, the first one
        // keeps its id and gets the new result. Otherwise a row is inserted with a null id for the
        // DAO to assign.
        List<LocalData> users = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (users.size() > 0) {
            LocalData localData = new LocalData(users.get(0).getId(), users.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    @Override
    public void initViews() {

        // Makes the first list load check the local store before waiting for the network.
        loadFromCache = true;
        leftBackButton = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillboardActivity.this.context, SearchActivity.class);
                startActivity(intent);
            }
        });
        rightDateText = (TextView) findViewById(R.id.title_right_btn);
        topRightDateText = (TextView) findViewById(R.id.title_right_btn_top);
        rightTimeLayout = (RelativeLayout) findViewById(R.id.rela_right_time);
        // Only the lower date button is forced visible here; the top one keeps whatever visibility
        // the layout gives it.
        rightTimeLayout.setVisibility(View.VISIBLE);
        topRightTimeLayout = (RelativeLayout) findViewById(R.id.rela_right_time_top);

        recyclerView = (RecyclerView) findViewById(R.id.recy_billboardList);
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        billboardItems = new ArrayList<>();
        // The adapter gets the same list object that the parsers clear and refill.
        listAdapter = new BillboardListAdatper(billboardItems, this);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BillboardListAdatper.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes billboardItems. Code, name and file name are passed
                // to the detail page in launchBundle, which is reused across clicks.
                launchBundle.putString("security_id", billboardItems.get(position).getSecurityID());
                launchBundle.putString("symbol", billboardItems.get(position).getSymbol());
                launchBundle.putString("filename", billboardItems.get(position).getFile_name());
                startPage(BillboardDetailActivity.class, launchBundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        noRecordLayout = (LinearLayout) findViewById(R.id.linear_no);
        noRecordImage = (ImageView) findViewById(R.id.no_record);

        // Inflated once; each PopupWindow that showTimePopup creates reuses this view and its
        // ListView.
        timePopupView = View.inflate(context, R.layout.activity_billboardtimepop, null);
        timeListView = (ListView) timePopupView.findViewById(R.id.lv_billboardTime);
        if (timePopupWindow == null)
            timePopupWindow = new PopupWindow();

        // The calendar and list requests run at the same time and can finish in either order. Each
        // one writes the date headers, so the text shown depends on which finishes last.
        loadTimeList();

        loadBillboardWithCache();
        // initListeners uses appBarLayout and the other views found here, so initViews has to run
        // before it.
        appBarLayout = findViewById(R.id.appbar);
    }

    // 解析龙虎榜列表数据
    protected void parseBillboardData(String result) {
        // Parses the stored, already decrypted result, so no AES step is needed here. Any
        // exception is swallowed, and if it happens before the result code is read, the loading
        // dialog stays up until the network callback dismisses it.
        try {
            JSONObject listdata = new JSONObject(result);
            String resultCode = listdata.getString("result");
            loading.dismiss();
            if ("0".equals(resultCode)) {
                noRecordLayout.setVisibility(View.GONE);
                // Cleared before refilling. A missing key in a later entry makes getString throw,
                // which leaves the list partly filled and the adapter not notified.
                billboardItems.clear();
                JSONArray data = listdata.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        // Reads the same keys as MyStringCallback.onResponse, because the stored
                        // text is exactly what that callback received. A format change has to be
                        // made in both places.
                        JSONObject n = (JSONObject) data.opt(i);
                        BillboardListItemModel billboardListItemModel = new BillboardListItemModel();
                        billboardListItemModel.setSymbol(n.getString("sn_name"));
                        billboardListItemModel.setSecurityID(n.getString("sn"));
                        billboardListItemModel.setClosePrice(n.getString("spj"));
                        billboardListItemModel.setFall(n.getString("zdf"));
                        billboardListItemModel.setPurchase(n.getString("net_sum"));
                        billboardListItemModel.setSymbolDay(n.getString("series"));
                        billboardListItemModel.setSecurityIDInfo("");
                        billboardListItemModel.setFile_name(n.getString("file_name"));
                        billboardItems.add(billboardListItemModel);
                    }
                    // The header date comes from the top-level "date" field. An absent field gives
                    // optString's empty string.
                    rightDateText.setText(myUntils.formatDateChinese(listdata.optString("date")));
                    topRightDateText.setText(myUntils.formatDateChinese(listdata.optString("date")));
                    listAdapter.notifyDataSetChanged();
                    // Cleared only when a data array was parsed; a cached response with result "0"
                    // but no array leaves the flag set.
                    loadFromCache = false;
                }
            } else if ("2".equals(resultCode)) {
                noRecordLayout.setVisibility(View.VISIBLE);
                noRecordImage.setVisibility(View.VISIBLE);
            } else {
                noRecordLayout.setVisibility(View.VISIBLE);
                noRecordImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // Sets the layout that the findViewById calls in initViews look up.
        setContentView(R.layout.activity_billboard);
    }

    @Override
    public void initListeners() {
        //CollapsingToolbarLayout伸缩状态监听
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillboardActivity.this.finish();
            }
        });
        // Consumes every touch event by returning true. ACTION_DOWN shows the pressed color and
        // icon, and ACTION_UP restores them and toggles the popup.
        rightTimeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        rightDateText.setTextColor(ContextCompat.getColor(context, R.color.BillboardListDateTimeTextColor));
                        Drawable dulongtouTime = getResources().getDrawable(R.mipmap.ico_longhu_time_pre);
                        // setCompoundDrawables uses the drawable's own bounds, so they must be set
                        // first or the icon would not be drawn.
                        dulongtouTime.setBounds(0, 0, dulongtouTime.getMinimumWidth(), dulongtouTime.getMinimumHeight());
                        rightDateText.setCompoundDrawables(null, null, dulongtouTime, null);
                        break;
                    //手指弹起
                    case MotionEvent.ACTION_UP:
                        rightDateText.setTextColor(ContextCompat.getColor(context, R.color.BillboardListDateTimeSelTextColor));
                        Drawable dulongtouTime1 = getResources().getDrawable(R.mipmap.ico_longhu_time);
                        dulongtouTime1.setBounds(0, 0, dulongtouTime1.getMinimumWidth(), dulongtouTime1.getMinimumHeight());
                        rightDateText.setCompoundDrawables(null, null, dulongtouTime1, null);
                        // Trace: first tap opens the popup and sets the flag. A tap while it is
                        // showing dismisses it and clears the flag. A tap after it closed some
                        // other way finds the flag set but nothing showing, so it builds a new
                        // window and opens it.
                        if (!popupOpened) {
                            showTimePopup(rightTimeLayout);
                            if (timePopupWindow.isShowing()) {
                                popupOpened = true;
                            }
                        } else {
                            if (!timePopupWindow.isShowing()) {
                                timePopupWindow = null;
                                showTimePopup(rightTimeLayout);
                                popupOpened = true;
                            } else {
                                timePopupWindow.dismiss();
                                timePopupWindow = null;
                                popupOpened = false;
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // Same pressed/release and toggle logic as the lower button, but it styles the top date
        // text and anchors the popup to the top layout, which gives it its own offset.
        topRightTimeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        topRightDateText.setTextColor(ContextCompat.getColor(context, R.color.BillboardListDateTimeTextColor));
                        Drawable dulongtouTime = getResources().getDrawable(R.mipmap.ico_longhu_time_pre);
                        dulongtouTime.setBounds(0, 0, dulongtouTime.getMinimumWidth(), dulongtouTime.getMinimumHeight());
                        topRightDateText.setCompoundDrawables(null, null, dulongtouTime, null);
                        break;
                    //手指弹起
                    case MotionEvent.ACTION_UP:
                        topRightDateText.setTextColor(ContextCompat.getColor(context, R.color.BillboardListDateTimeSelTextColor));
                        Drawable dulongtouTime1 = getResources().getDrawable(R.mipmap.ico_longhu_time);
                        dulongtouTime1.setBounds(0, 0, dulongtouTime1.getMinimumWidth(), dulongtouTime1.getMinimumHeight());
                        topRightDateText.setCompoundDrawables(null, null, dulongtouTime1, null);
                        if (!popupOpened) {
                            showTimePopup(topRightTimeLayout);
                            if (timePopupWindow.isShowing()) {
                                popupOpened = true;
                            }
                        } else {
                            if (!timePopupWindow.isShowing()) {
                                timePopupWindow = null;
                                showTimePopup(topRightTimeLayout);
                                popupOpened = true;
                            } else {
                                timePopupWindow.dismiss();
                                timePopupWindow = null;
                                popupOpened = false;
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if one exists so it is not left attached to a destroyed activity.
        if (timePopupWindow != null) {
            timePopupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (this.context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // Sends the leave message over the binder whenever the activity pauses and a
                    // binder exists.
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit() writes the flag synchronously, so the value is stored before the pause
        // finishes.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // Sends the plaintext calendar request over the binder on each resume, not
                    // only the first.
                    ApplicationClass.mMyBinder.sendMessage(buildCalendarRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String buildListRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "LoongTigerList");
        object.put("date", selectedDate);
        // Falls back to member_id "0" when none is stored. The date is whatever selectedDate
        // holds, possibly empty.
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(object.toString());
        return object.toString();
    }

    public String buildCalendarRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "LoongTigerListCalendar");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return object.toString();
    }

    @Override
    public void startPage(Class<?> cls, Bundle b) {
        Intent intent = new Intent(context, cls);
        // 用Bundle携带数据
        if (b != null)
            intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Same network request as loadBillboardWithCache, without the cache lookup; used after a date
     * is picked.
     */
    protected void requestBillboard() {
        loading.show();
        String requestString = null;
        try {
            // requestJson must be assigned before the MyStringCallback below is created, because
            // that callback captures it as its cache key.
            requestJson = buildListRequest();
            requestString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            requestString = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(requestString).build().execute(new MyStringCallback());
    }

    /**
     * 龙虎榜接口链接
     */
    protected void loadBillboardWithCache() {
        // The first list load. The dialog shown here is dismissed by whichever of
        // parseBillboardData or the callback gets there first.
        loading.show();
        String requestString = null;
        try {
            requestJson = buildListRequest();
            requestString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadFromCache) {
            // A cache hit is rendered at once. The network request below is still sent, and its
            // response replaces the list and refreshes the stored copy.
            List<LocalData> users = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (users.size() > 0) {
                parseBillboardData(users.get(0).getResult());
            }
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(requestString).build().execute(new MyStringCallback());
        } else {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(requestString).build().execute(new MyStringCallback());
        }
    }

    /**
     * Fills timeList from the calendar response and creates the popup adapter; only result "0"
     * with a data array changes any state.
     */
    public class MyStringTimeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                JSONObject job = new JSONObject(result);
                String resultCode = job.getString("result");
                System.out.println("LoongTigerListCalendar=" + result);
                if ("0".equals(resultCode)) {
                    JSONArray data = job.optJSONArray("data");
                    if (data != null) {
                        for (int j = 0; j < data.length(); j++) {
                            IntradayCloudStockSelListTimeModel intradayCloudStockSelListTimeModel = new IntradayCloudStockSelListTimeModel();
                            // Each array element is a date string. It is kept raw for requests and
                            // formatted with formatDateChinese for display.
                            intradayCloudStockSelListTimeModel.setData_time(data.optString(j));
                            intradayCloudStockSelListTimeModel.setShow_ymd(myUntils.formatDateChinese(data.optString(j)));
                            intradayCloudStockSelListTimeModel.setSelected(false);
                            timeList.add(intradayCloudStockSelListTimeModel);
                        }
                        // Selects the newest-first entry 0 and shows it in both headers. An empty
                        // array makes get(0) throw, which the catch below absorbs after the loop.
                        timeList.get(0).setSelected(true);
                        rightDateText.setText(timeList.get(0).getShow_ymd());
                        topRightDateText.setText(timeList.get(0).getShow_ymd());
                        // timeAdapter stays null until this line runs. No row can be tapped before
                        // then, so showTimePopup's listener never sees it null.
                        timeAdapter = new BillboardTimeAdapter(timeList, BillboardActivity.this);
                        timeListView.setAdapter(timeAdapter);
                    }
                } else if ("2".equals(resultCode)) {
                    // Result "2" and all other codes only show a toast and leave timeList empty.
                    Toast.makeText(BillboardActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BillboardActivity.this, "未知错误，重试！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MyStringCallback extends StringCallback {
        /**
         * Captured when the callback is constructed. Example: picking date A and then date B
         * quickly stores each reply under its own request JSON, whichever reply arrives first.
         */
        private final String cacheKey = requestJson;

        @Override
        public void onError(Call call, Exception e, int i) {
            // Failure dismisses the loading dialog and shows a toast; billboardItems and the local
            // store are left unchanged.
            System.out.println("LoongTigerList" + e.getMessage());
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Toast.makeText(BillboardActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                // Any response, even a failure code, clears loadFromCache.
                loadFromCache = false;
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                JSONObject job = new JSONObject(result);
                String resultCode = job.getString("result");
                System.out.println("LoongTigerList" + result);
                if ("0".equals(resultCode)) {
                    noRecordLayout.setVisibility(View.GONE);
                    billboardItems.clear();
                    JSONArray data = job.optJSONArray("data");
                    if (data != null) {
                        // Mirrors parseBillboardData field for field. The decrypted text saved
                        // below is what that method later reads back from the store.
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject n = (JSONObject) data.opt(j);
                            BillboardListItemModel billboardListItemModel = new BillboardListItemModel();
                            billboardListItemModel.setSymbol(n.getString("sn_name"));
                            billboardListItemModel.setSecurityID(n.getString("sn"));
                            billboardListItemModel.setClosePrice(n.getString("spj"));
                            billboardListItemModel.setFall(n.getString("zdf"));
                            billboardListItemModel.setPurchase(n.getString("net_sum"));
                            billboardListItemModel.setSymbolDay(n.getString("series"));
                            billboardListItemModel.setSecurityIDInfo("");
                            billboardListItemModel.setFile_name(n.getString("file_name"));
                            billboardItems.add(billboardListItemModel);
                        }
                        listAdapter.notifyDataSetChanged();
                        // Only responses with result "0" and a data array are cached, stored under
                        // the request JSON that was current when this callback was created.
                        saveLocalData(cacheKey, result);
                    }

                } else if ("2".equals(resultCode)) {
                    // Result "2" and other codes show the empty view but do not clear earlier
                    // items, so old rows stay under it.
                    noRecordLayout.setVisibility(View.VISIBLE);
                    noRecordImage.setVisibility(View.VISIBLE);
                } else {
                    noRecordLayout.setVisibility(View.VISIBLE);
                    noRecordImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
