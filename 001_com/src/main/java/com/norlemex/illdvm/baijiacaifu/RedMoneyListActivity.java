/*
 * Loads a table of rows with an HTTP POST whose body comes from buildRequestParams, shows them in
 * a TableGroupLayout with two sortable columns, and then keeps prices live through a WebSocket
 * joined to the listed SecurityIDs. Tabs, the signal popup, the date popup, pull-to-refresh and a
 * broadcast carrying flushKaitongPackageAction each change the filter fields (searchSignType,
 * dateType, dataTimeYmd), close the socket and call loadData again. MyStringCallback fills the
 * info panel, the table, both popup menus and the join message from the response, and opens a
 * socket only when none is held. Socket messages are handed to the main thread through
 * socketHandler, merged into redMoneyList by mergeRedMoneyList, re-sorted by the current column
 * state and pushed back to the table. The same filter JSON also goes to the binder in
 * ApplicationClass on tab changes and on resume, and a leave request goes on pause.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.table_group_lib.TableGroupLayout;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchRedMoneyListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentRedMoneyListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.RedMoneyModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RedMoneyListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Inflated from red_money_list_header in initViews; MyStringCallback shows it, sets its
     * background and makes it open SingleProductMallWebActivity when the response's have_new is
     * "1", and hides it otherwise.
     */
    View headerView;
    RelativeLayout headerLayout;
    AppBarLayout appBarLayout;
    private RelativeLayout titleLayout1;


    /**
     * Set to 1 before every reload path and decremented after a non-zero result; onResponse only
     * compares it with 1 to choose which empty-state views to show.
     */
    private int pageNum;
    /**
     * Built once in initViews so gson can turn the response's "data" array into a List of
     * RedMoneyModel.
     */
    private Type redMoneyListType;
    /**
     * Rows behind the table; MyStringCallback replaces the whole list from the response,
     * sortByColumn reorders it in place and socketHandler swaps in the merged copy.
     */
    private List<RedMoneyModel> redMoneyList;
    private TextView titleText1;

    private TextView profitText;
    private TextView chooseTab1;
    private TextView chooseTab2;
    private LinearLayout searchLayout;

    private myLine2 profitLine;
    private TextView profitText2;
    private TextView takeDayText;
    private TextView breakLineText;
    private SeekBar takeDaySeekBar;
    private TextView nameText,infoText,weekDataText,weekDataPreText,month1DataText,month1DataPreText
            ,month3DataText,month3DataPreText,yearDataText,yearDataPreText;

    private LinearLayout infoLayout;
    private LinearLayout contentLayout;
    private LinearLayout noRecordLayout;
    ImageView noRecordImage;
    private LinearLayout noRecordMainLayout;
    private ImageButton backButton;
    private TextView titleTextTop;
    LinearLayout twoTitleLayout;

    /**
     * Only read when a date item is clicked; the shown code never changes it from "0", so that
     * click takes the updateFilterStyle(0) branch.
     */
    private String dateTypeFlag = "0";
    /**
     * "-1" means no signal filter is picked; a signal item sets it to that item's date-type value.
     * While it is "-1", each successful response rebuilds signalMenuItems from the server's
     * "data2" array.
     */
    private String dateType = "-1";
    /**
     * "2" belongs to the first tab and "1" to the second; besides being sent with each request, it
     * picks which background image the new-items header uses.
     */
    private String searchSignType = "2";
    /**
     * "0" means no date resolved yet: the first successful response replaces it from "data1"
     * through myUntils.getDataTimeYmd, a date pick sets it directly, and a change of the buy state
     * resets it to "0".
     */
    private String dataTimeYmd = "0";
    View tab1Indicator, tab2Indicator;
    private TextView titleText2;
    /**
     * Last idle scroll position and top offset of the date list; kept on the activity so a
     * reopened date popup can return to where the user left it.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;


    /**
     * When true, the next successful response opens a KaitongPopupWindow built from socketData and
     * clears the flag.
     */
    boolean showKaitongPopup = false;
    RelativeLayout mainLayout;
    KaitongPopupWindow kaitongPopup;

    private LinearLayout remindSettingLayout;
    /**
     * Snapshot of otherUntils.hasBuySignal taken in onCreate; onResume compares it with a fresh
     * call and reloads with reset dates only when the two differ.
     */
    private boolean isBuy;


    private RelativeLayout notificationMenuLayout;
    private TextView signalConditioningText,  signalDateText;

    private LinearLayout signalConditioningLayout, signalDateLayout;

    /**
     * Records which popup was opened last: onCreate starts it at 3, the signal popup sets 2 and
     * the date popup sets 3.
     */
    private int popupType;

    /**
     * Items shown in the signal popup grid; starts as the three entries from initSignalMenu and is
     * replaced from "data2" whenever dateType is "-1" at response time. searchAdapter holds the
     * same list, so changes here show after notifyDataSetChanged.
     */
    private List<LifeAndDeathSignalMenuItem> signalMenuItems;
    private int signalSelectedMode = 0;//0:未选， 1：选中
    BackPopupWindow popupWindow;
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    /**
     * Set true by the OK button of the signal popup; the popup's dismiss listener reads it to
     * decide whether to keep or discard the picks.
     */
    boolean signalSelected = false;
    /**
     * Position committed by the OK button, or -1 when nothing was picked; the dismiss listener
     * only uses it as an index when it is 0 or more.
     */
    int selectedSignalIndex = -1;
    /**
     * Makes only the first response that carries dates write the first date into signalDateText;
     * onResume sets it back to true when the buy state changes.
     */
    private boolean firstDate = true;
    SearchRedMoneyListAdapter searchAdapter;
    private LifeAndDeathSignalAdapter dateAdapter;
    /**
     * Lets the first onResume load unconditionally; later resumes reload only when the buy state
     * has changed.
     */
    private boolean firstLoad = true;
    /**
     * 刷新数据时，先把之前的数据清空
     */
    private boolean refreshing = false;
    /**
     * Index into dateMenuItems that the date popup marks as selected and scrolls to; it must be
     * inside that list when the popup opens, and it is set back to 0 when the buy state changes.
     */
    int selectedDateIndex = 0;

    /**
     * Column of the last header click; socketHandler reads it to reapply the current sort to live
     * updates without cycling the direction.
     */
    private int clickedColumn;


    Boolean hasNew = false;
    /**
     * Static so it can be reached without a reference to this activity; onCreate points it at a
     * listener that finishes this instance and onDestroy sets it to null, so a caller must check
     * for null first.
     */
    public static FinishListener finishListener;
    /**
     * Lets only the first response that carries the info panel feed the profit chart; later
     * reloads leave the chart as drawn.
     */
    private boolean firstChart = true;
    private TableGroupLayout tableGroupLayout;

    /**
     * Shared header list; initViews, socketHandler, refreshHandler and sortByColumn each clear it
     * and rebuild the same four headers, so a change to the columns has to be made in all four
     * places.
     */
    List<ITableHeader> headerItems = new ArrayList<>();
    /**
     * Only MyStringCallback fills this field; socketHandler and sortByColumn build local lists
     * under the same name and leave this one untouched.
     */
    List<ITableContent> contentItems = new ArrayList<>();
    private TableGroupContentRedMoneyListAdapter contentAdapter;

    //0 降序、1 升序
    private int sortType1 = -1;
    /**
     * -1 means the column is unsorted; after a header click at most one of sortType1 and sortType2
     * is 0 or 1, because sorting one column sets the other back to -1.
     */
    private int sortType2 = -1;
    //接受Socket过来的消息
    Handler socketHandler = new Handler() {
        // Runs on the thread whose looper created this handler, which lets
        // WebSocketWorker.onMessage hand socket text over from its own thread before any view is
        // touched. Any failure inside, including a bad number in a price, is caught below and only
        // logged, so the table keeps its previous rows.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String info = bundle.getString("info");
            System.out.println("|red_money_socket==:" + info);
            JSONArray socketArray;
            try {
                if (!"".equals(info)) {
                    Object json = new JSONTokener(info).nextValue();
                    // Only a JSON array is treated as a price update; objects and other values
                    // that parse are ignored.
                    if (json instanceof JSONArray) {
                        socketArray = new JSONArray(info); //解析得到的JSONArray
                        // The merge reads redMoneyList before it is cleared; clearing first would
                        // hand mergeRedMoneyList an empty list and lose every row.
                        List<RedMoneyModel> rediList = mergeRedMoneyList(redMoneyList, socketArray);
                        redMoneyList.clear();
                        redMoneyList.addAll(rediList);


                        headerItems.clear();
                        ListSort listSort = new ListSort<RedMoneyModel>();
                        // Reapplies the current direction without stepping it, unlike
                        // sortByColumn: with sortType1 at 1 an update sorts ascending again, and
                        // with it at -1 nothing is sorted. Each branch also sets the other
                        // column's sort type back to -1.
                        if (clickedColumn == 2) {

                            if (sortType1 == 0) {
                                listSort.Sort(rediList, "getUpDownPer_sort", "desc", 4);
                            } else if (sortType1 == 1) {
                                listSort.Sort(rediList, "getUpDownPer_sort", "asc", 4);
                            }
                            sortType2 = -1;

                        }
                        if (clickedColumn == 3) {

                            if (sortType2 == 0) {
                                listSort.Sort(rediList, "getTradePrice_sort", "desc", 4);
                            } else if (sortType2 == 1) {
                                listSort.Sort(rediList, "getTradePrice_sort", "asc", 4);
                            }
                            sortType1 = -1;
                        }
                        System.out.println("sortType1=" + sortType1 + "|sortType2=" + sortType2);

                        // Rebuilds the same four headers, giving columns 2 and 3 their current
                        // sort state so the header arrows match the order below.
                        for (int i = 0; i < 4; i++) {
                            if (i == 0) {
                                headerItems.add(new TableGroupHeaderEntity("83", i, "5天成功率", false, -1));
                            } else if (i == 1) {
                                headerItems.add(new TableGroupHeaderEntity("83", i, "周期", false, -1));
                            } else if (i == 2) {
                                headerItems.add(new TableGroupHeaderEntity("83", i, "涨幅", true, sortType1));
                            } else if (i == 3) {
                                headerItems.add(new TableGroupHeaderEntity("83", i, "最新", true, sortType2));
                            }
                        }
                        tableGroupLayout.setHeaderData(headerItems, RedMoneyListActivity.this);
                        try {
                            // Each row is sent as a JSON string rebuilt from the model and
                            // includes isFlush from mergeRedMoneyList; the table gets
                            // updateContentData here, while sortByColumn and MyStringCallback call
                            // setContentData.
                            List<ITableContent> contentItems = new ArrayList<>();
                            for (int i = 0; i < rediList.size(); i++) {
                                JSONObject obj = new JSONObject();
                                obj.put("Symbol", rediList.get(i).getSymbol());
                                obj.put("SecurityID", rediList.get(i).getSecurityID());
                                obj.put("type", rediList.get(i).getType());
                                obj.put("day_up_value", rediList.get(i).getDay_up_value());
                                obj.put("day_down_value", rediList.get(i).getDay_down_value());
                                obj.put("day_up_value_per", rediList.get(i).getDay_up_value_per());
                                obj.put("day_down_value_per", rediList.get(i).getDay_down_value_per());
                                obj.put("TradePrice", rediList.get(i).getTradePrice());

                                obj.put("UpDownPer", rediList.get(i).getUpDownPer());
                                obj.put("TradePrice_sort", rediList.get(i).getTradePrice_sort());
                                obj.put("UpDownPer_sort", rediList.get(i).getUpDownPer_sort());
                                obj.put("isFlush", rediList.get(i).isFlush());
                                TableGroupContentEntity entity = new TableGroupContentEntity();
                                entity.setValue(obj.toString());
                                contentItems.add(entity);
                            }

                            tableGroupLayout.updateContentData(contentItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Red_" + e.getMessage());
            }

        }
    };

    /**
     * Listens only for flushKaitongPackageAction, is registered in onStart and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context2, Intent in) {

            if(in != null){
                String action = in.getAction();
                // Stores is_success and data for later use. On "0" the socket is closed and nulled
                // so the reload can open a fresh one with the new row IDs; any other value only
                // clears showKaitongPopup.
                if(Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = in.getStringExtra("is_success");
                    socketData = in.getStringExtra("data");
                    if("0".equals(isSuccess)){
                        showKaitongPopup = false;
                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }
                        loadData();
                    }else{
                        showKaitongPopup = false;
                    }
                }
            }
        }
    };

    /**
     * Fills the signal popup with three default entries whose date-type values are "0", "1" and
     * "2", none selected; the first successful response with dateType "-1" replaces them with
     * entries from "data2".
     */
    private void initSignalMenu() {
        signalMenuItems = new ArrayList<>();
        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
        item.setTitle("日");
        item.setdTimeValue("0");
        item.setSelected(false);
        signalMenuItems.add(item);
        LifeAndDeathSignalMenuItem item1 = new LifeAndDeathSignalMenuItem();
        item1.setTitle("周");
        item1.setdTimeValue("1");
        item1.setSelected(false);
        signalMenuItems.add(item1);
        LifeAndDeathSignalMenuItem item2 = new LifeAndDeathSignalMenuItem();
        item2.setTitle("月");
        item2.setdTimeValue("2");
        item2.setSelected(false);
        signalMenuItems.add(item2);
    }

    /**
     * Styles the two filter labels. Only 1 styles the signal label, in the selected or plain color
     * and arrow according to signalSelectedMode; 2, 3 and every other value, 0 included, put the
     * date label back to the plain color and arrow.
     */
    private void updateFilterStyle(int mView) {
        // setCompoundDrawables draws a drawable within its own bounds, so each arrow is given
        // bounds equal to its minimum size before use.
        Drawable selDownDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selDownDrawable.setBounds(0, 0, selDownDrawable.getMinimumWidth(), selDownDrawable.getMinimumHeight());
        Drawable downDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        switch (mView) {
            case 1:
                if (signalSelectedMode == 0) {// 没选择
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, downDrawable, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selDownDrawable, null);
                }
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, downDrawable, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, downDrawable, null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, downDrawable, null);
                break;
        }
    }

    /**
     * Needs the content view set by initData before it runs, since every view lookup below depends
     * on that layout. Besides binding views, it builds the initial headers with both columns
     * unsorted, creates the table's content adapter from the current filters and routes header
     * clicks to sortByColumn.
     */
    @Override
    public void initViews() {
        titleText1 = (TextView) findViewById(R.id.tv_title1);
        titleText2 = (TextView) findViewById(R.id.tv_title2);
        profitLine = (myLine2) findViewById(R.id.my_line2);
        profitText = (TextView) findViewById(R.id.myline_tv);
        profitText2 = (TextView) findViewById(R.id.myline_tv2);
        takeDayText = (TextView) findViewById(R.id.tva);
        breakLineText = (TextView) findViewById(R.id.tvd);
        takeDaySeekBar = (SeekBar) findViewById(R.id.sb);
        nameText = (TextView) findViewById(R.id.txt_Name);
        nameText.setText("红色货币");
        infoText = (TextView) findViewById(R.id.txt_info);
        weekDataText = (TextView) findViewById(R.id.txt_weekData);
        weekDataPreText = (TextView) findViewById(R.id.txt_weekDataPre);
        month1DataText = (TextView) findViewById(R.id.txt_month1Data);
        month1DataPreText = (TextView) findViewById(R.id.txt_month1DataPre);
        month3DataText = (TextView) findViewById(R.id.txt_month3Data);
        month3DataPreText = (TextView) findViewById(R.id.txt_month3DataPre);
        yearDataText = (TextView) findViewById(R.id.txt_yearData);
        yearDataPreText = (TextView) findViewById(R.id.txt_yearDataPre);

        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        contentLayout = (LinearLayout) findViewById(R.id.re_all);

        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        //给各个按钮添加点击事件

        chooseTab1 = (TextView) findViewById(R.id.choose_tv1);
        chooseTab1.setOnClickListener(this);
        chooseTab2 = (TextView) findViewById(R.id.choose_tv2);
        chooseTab2.setOnClickListener(this);
        tab1Indicator = findViewById(R.id.v_choose_tv1);
        tab1Indicator.setVisibility(View.VISIBLE);
        tab2Indicator = findViewById(R.id.v_choose_tv2);
        tab2Indicator.setVisibility(View.INVISIBLE);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        titleTextTop = (TextView) findViewById(R.id.title_textview_top);
        titleTextTop.setText("红色货币");
        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
        titleLayout1 = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        // Resets a stored notification count; onResume resets it again on every return to this
        // screen.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        redMoneyListType = new TypeToken<List<RedMoneyModel>>() {
        }.getType();
        gson = new Gson();

        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalConditioningText = (TextView) findViewById(R.id.txt_SignalConditioning3);

        signalConditioningLayout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setOnClickListener(this);

        signalDateText = (TextView) findViewById(R.id.txt_SignalDate);
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);
        redMoneyList = new ArrayList<>();
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        // First page for the initial load; each later reload path sets it back to 1 itself.
        pageNum = 1;
        LayoutInflater headerInflater = getLayoutInflater();

        headerView = (View) headerInflater
                .inflate(R.layout.red_money_list_header, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);

        tableGroupLayout = findViewById(R.id.tab_group_layout);
        tableGroupLayout.setRefreshLayoutEnableRefresh(true);

        // Initial headers: columns 0 and 1 are not sortable, and columns 2 and 3 are sortable with
        // sortType1 and sortType2, both -1 at this point.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "5天成功率", false, -1));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "周期", false, -1));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "涨幅", true, sortType1));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "最新", true, sortType2));
            }
        }


        tableGroupLayout.setHeaderItemTextSize(12);
        tableGroupLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableGroupLayout.setHeaderData(headerItems, RedMoneyListActivity.this);
        // The adapter gets dataTimeYmd while it is still "0" and the current request JSON;
        // MyStringCallback later calls setKlineDate and setJumpTag on it once the real date is
        // known.
        try {
            contentAdapter = new TableGroupContentRedMoneyListAdapter(dataTimeYmd, buildRequestParams(), context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableGroupLayout.setContentAdapter(contentAdapter);

        // Header clicks go through clickedColumn, so live socket updates keep using the column
        // picked here.
        tableGroupLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onHeaderClick(int column) {
                clickedColumn = column;
                sortByColumn(clickedColumn);
            }

            @Override
            public void onContentClick() {

            }
        });
    }

    /**
     * Sets the layout that initViews looks up its views from.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_red_money_list);
    }

    /**
     * Wires the title, remind, back and pull-to-refresh actions; it reads views bound in
     * initViews, which must already have run.
     */
    @Override
    public void initListeners() {
        // Opens SearchActivity with request code 0; CharacteristicIndex "2" is added only when the
        // stored isLogin is not 0.
        titleLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (preferences.getInt("isLogin", 0) != 0) {
                    bundle.putString("CharacteristicIndex", "2");
                }
                startActivityForResultWith(SearchActivity.class, bundle, 0);
            }
        });

        //AppBarLayout 监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                int offset = Math.abs(verticalOffset);

                int iH2 = twoTitleLayout.getBottom();
            }
        });

        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyUtils.fromJpush(RedMoneyListActivity.this);
            }
        });

        // handleMessage is called directly instead of being posted, so the reset and reload run at
        // once inside the refresh callback; arg1 0 is the only value refreshHandler acts on.
        tableGroupLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Full reset for pull-to-refresh: empties the rows, returns to page 1, drops the socket,
     * clears both sort states, redraws plain headers and reloads. clickedColumn is left as it was,
     * but with both sort types at -1 socketHandler sorts nothing until a header is clicked again.
     */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                redMoneyList.clear();
                pageNum = 1;
                // The socket is closed and nulled so that MyStringCallback opens a new one joined
                // to the reloaded IDs; a worker that was left in place would stop a new one from
                // being created.
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                sortType1 = -1;
                sortType2 = -1;
                headerItems.clear();
                System.out.println("sortType1=" + sortType1 + "|sortType2=" + sortType2);
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        headerItems.add(new TableGroupHeaderEntity("83", i, "5天成功率", false, -1));
                    } else if (i == 1) {
                        headerItems.add(new TableGroupHeaderEntity("83", i, "周期", false, -1));
                    } else if (i == 2) {
                        headerItems.add(new TableGroupHeaderEntity("83", i, "涨幅", true, sortType1));
                    } else if (i == 3) {
                        headerItems.add(new TableGroupHeaderEntity("83", i, "最新", true, sortType2));
                    }
                }
                tableGroupLayout.setHeaderData(headerItems, RedMoneyListActivity.this);
                loadData();
            }
        }

    };

    /**
     * Steps the clicked column through descending and ascending, sorts redMoneyList in place and
     * redraws headers and rows. For column 2: -1 becomes 0 (descending), 0 becomes 1 (ascending),
     * 1 becomes 0 again; column 3 follows the same cycle with sortType2. Clicks on columns 0 and 1
     * change no state but still redraw the table in its current order.
     */
    void sortByColumn(int column) {
        headerItems.clear();
        ListSort listSort = new ListSort<RedMoneyModel>();
        if (column == 2) {

            // The sort key is the numeric UpDownPer_sort value, not the displayed UpDownPer
            // string, so a change shown as "--" sorts as 0.00 after a socket merge.
            if (sortType1 == -1) {
                sortType1 = 0;
                listSort.Sort(redMoneyList, "getUpDownPer_sort", "desc", 4);
            } else if (sortType1 == 0) {
                sortType1 = 1;
                listSort.Sort(redMoneyList, "getUpDownPer_sort", "asc", 4);
            } else if (sortType1 == 1) {
                sortType1 = 0;
                listSort.Sort(redMoneyList, "getUpDownPer_sort", "desc", 4);
            }
            sortType2 = -1;

        }
        // Sorting column 3 uses the numeric TradePrice_sort and sets column 2's state back to -1,
        // so only one header shows an arrow.
        if (column == 3) {

            if (sortType2 == -1) {
                sortType2 = 0;
                listSort.Sort(redMoneyList, "getTradePrice_sort", "desc", 4);
            } else if (sortType2 == 0) {
                sortType2 = 1;
                listSort.Sort(redMoneyList, "getTradePrice_sort", "asc", 4);
            } else if (sortType2 == 1) {
                sortType2 = 0;
                listSort.Sort(redMoneyList, "getTradePrice_sort", "desc", 4);
            }
            sortType1 = -1;
        }
        System.out.println("sortType1=" + sortType1 + "|sortType2=" + sortType2);

        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "5天成功率", false, -1));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "周期", false, -1));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "涨幅", true, sortType1));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("83", i, "最新", true, sortType2));
            }
        }
        tableGroupLayout.setHeaderData(headerItems, RedMoneyListActivity.this);
        // Rows are rebuilt from the sorted models rather than reused, so the table follows the new
        // order; isFlush is not included here, unlike the rows built in socketHandler.
        try {
            List<ITableContent> contentItems = new ArrayList<>();
            for (int i = 0; i < redMoneyList.size(); i++) {
                System.out.println("UpDownPer=" + redMoneyList.get(i).getUpDownPer());
                JSONObject obj = new JSONObject();
                obj.put("Symbol", redMoneyList.get(i).getSymbol());
                obj.put("SecurityID", redMoneyList.get(i).getSecurityID());
                obj.put("type", redMoneyList.get(i).getType());
                obj.put("day_up_value", redMoneyList.get(i).getDay_up_value());
                obj.put("day_down_value", redMoneyList.get(i).getDay_down_value());
                obj.put("day_up_value_per", redMoneyList.get(i).getDay_up_value_per());
                obj.put("day_down_value_per", redMoneyList.get(i).getDay_down_value_per());
                obj.put("TradePrice", redMoneyList.get(i).getTradePrice());

                obj.put("UpDownPer", redMoneyList.get(i).getUpDownPer());
                obj.put("TradePrice_sort", redMoneyList.get(i).getTradePrice_sort());
                obj.put("UpDownPer_sort", redMoneyList.get(i).getUpDownPer_sort());
                TableGroupContentEntity entity = new TableGroupContentEntity();
                entity.setValue(obj.toString());
                contentItems.add(entity);
            }

            tableGroupLayout.setContentData(contentItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startActivityForResult, but copies a Bundle's extras into the intent when one is
     * given.
     */
    public void startActivityForResultWith(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading dialog, which MyStringCallback hides.
     */
    private void loadData() {
        // The body is built from dateType, searchSignType and dataTimeYmd at the moment of the
        // call, so callers set those fields before calling; every reload path also closes the
        // socket beforehand.
        loading.show();
        String params = null;
        try {
            params = buildRequestParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint comes from the new_url2 string resource and the JSON goes as the raw POST
        // body.
        String url = getResources().getString(R.string.new_url2);
        OkHttpUtils.postString().url(url).content(params).build().execute(new MyStringCallback());
    }

    /**
     * Request JSON for the list: action redCashListWithNetWorth, the stored member_id (default
     * "0"), app version, device id and the three filter fields. It is also sent to the binder and
     * handed to the content adapter as its jump tag.
     */
    public String buildRequestParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "redCashListWithNetWorth");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        object.put("date_type", dateType);
        object.put("search_sign_type", searchSignType);
        object.put("data_time_ymd", dataTimeYmd);
        System.out.println(object.toString());
        return object.toString();
    }



    /**
     * Lets other code close this screen through the static finishListener without holding the
     * activity.
     */
    public abstract class FinishListener {

        public abstract void finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recolors a checkable button by its id: the checked color when on and the plain color when
     * off. Ids not listed here are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.date_type_10min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_15min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_5min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }
    }

    /**
     * Handles the two tabs and the two filter bars. Both tabs reset the page, rows and socket
     * before reloading, and also send the new request JSON to the binder when one exists.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Second tab: searchSignType "1". The text weights and indicators swap so only this
            // tab looks active.
            case R.id.choose_tv2:
                chooseTab2.setTextColor(Color.parseColor("#333333"));
                chooseTab2.setTypeface(Typeface.DEFAULT_BOLD);
                chooseTab1.setTypeface(Typeface.DEFAULT);

                tab2Indicator.setVisibility(View.VISIBLE);
                chooseTab1.setTextColor(Color.parseColor("#aaaaaa"));
                tab1Indicator.setVisibility(View.INVISIBLE);
                searchSignType = "1";
                pageNum = 1;
                redMoneyList.clear();
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                loadData();
                // The binder lookup is skipped when the service has not been bound; a JSON failure
                // here is only logged, and the HTTP reload above has already started.
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        //服务是否为空
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRequestParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // First tab: searchSignType "2", the value the screen starts with.
            case R.id.choose_tv1:
                chooseTab1.setTextColor(Color.parseColor("#333333"));
                chooseTab1.setTypeface(Typeface.DEFAULT_BOLD);
                chooseTab2.setTypeface(Typeface.DEFAULT);

                tab1Indicator.setVisibility(View.VISIBLE);
                chooseTab2.setTextColor(Color.parseColor("#aaaaaa"));
                tab2Indicator.setVisibility(View.INVISIBLE);
                searchSignType = "2";
                pageNum = 1;
                redMoneyList.clear();
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                loadData();
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        //服务是否为空
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRequestParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Opens the signal grid. The constructor already shows the window and dims the screen,
            // so the dismiss listener below is attached while it is open; that listener brings the
            // dim back to full opacity on every close.
            case R.id.lin_SignalConditioning3://信号状态
                try {
                    popupWindow = new BackPopupWindow(context, notificationMenuLayout, 1);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            // If signalSelected is true (set by an OK press), a dateType other
                            // than "-1" re-marks selectedSignalIndex and takes back its value, and
                            // "-1" clears signalSelected. If it is false, all items and dateType are reset, so
                            // picks made without OK are discarded.
                            if (signalSelected) {

                                if (dateType.equals("-1")) {
                                    signalSelected = false;
                                } else {
                                    signalSelected = true;
                                    if (selectedSignalIndex >= 0) {
                                        dateType = signalMenuItems.get(selectedSignalIndex).getdTimeValue();
                                    }
                                    for (int i = 0; i < signalMenuItems.size(); i++) {
                                        if (i == selectedSignalIndex) {
                                            signalMenuItems.get(selectedSignalIndex).setSelected(true);
                                        } else {
                                            signalMenuItems.get(i).setSelected(false);
                                        }

                                        searchAdapter.notifyDataSetChanged();

                                    }
                                }

                            } else {
                                for (int i = 0; i < signalMenuItems.size(); i++) {
                                    signalMenuItems.get(i).setSelected(false);
                                }
                                dateType = "-1";
                                searchAdapter.notifyDataSetChanged();

                                signalSelectedMode = 0;
                                updateFilterStyle(1);
                            }
                        }
                    });

                    // updateFilterStyle(2) only restores the date label's plain style; the signal
                    // label keeps its style until a pick or a dismissal changes it.
                    popupType = 2;
                    updateFilterStyle(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the date list; its dismiss listener only restores the window opacity, because
            // picks there reload at the moment they are made.
            case R.id.lin_SignalDate://信号日期
                Log.v("TAG", "lin_SignalDate点击");
                try {
                    popupWindow = new BackPopupWindow(context, notificationMenuLayout, 3);

                    popupType = 3;
                    updateFilterStyle(3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Sets context before initSignalMenu and the popups use it, installs the static finishListener
     * and takes the first buy-state snapshot that onResume compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        popupType = 3;
        initSignalMenu();
        finishListener = new FinishListener() {
            @Override
            public void finish() {

                RedMoneyListActivity.this.finish();
            }
        };
        isBuy = otherUntils.hasBuySignal(preferences,2);
        saveStrategyType("3");
    }


    /**
     * Unregisters the receiver added in onStart, closes any open popup and closes the socket, so
     * no update reaches the views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(dataReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if(socketWorker != null){
            socketWorker.close();
            socketWorker = null;
        }
    }

    /**
     * Keeps onStart from registering dataReceiver a second time when the activity starts again
     * after being stopped.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        // From API 26 on the receiver is registered with RECEIVER_NOT_EXPORTED; older versions use
        // the plain two-argument registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter);
        }
    }

    /**
     * Back calls MyUtils.fromJpush and then still passes the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends buildLeaveRequest through the shared binder when it exists, then clears
     * come_from_JPush so the next buildPushRequestParams uses the plain action.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                //服务是否为空
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * The first resume loads the list. Later resumes reload only when otherUntils.hasBuySignal has
     * changed since the snapshot; in that case the date filter, the first-date label flag and the
     * date index are reset and the socket is dropped. Every resume then sends
     * buildPushRequestParams to the binder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        pageNum = 1;
        refreshing = true;
        if (firstLoad) {
            firstLoad = false;
            loadData();
        } else {
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences,2));
            // Example: isBuy was false and the check now returns true, so isBuy becomes true,
            // dataTimeYmd goes back to "0" and the reloaded response picks the date again from
            // "data1".
            if (isBuy != otherUntils.hasBuySignal(preferences,2)) {
                isBuy = otherUntils.hasBuySignal(preferences,2);
                dataTimeYmd = "0";
                firstDate = true;
                selectedDateIndex = 0;
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                loadData();
            }
        }
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildPushRequestParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the list response on the main thread. Every path, the exception path included,
     * dismisses the loading dialog that loadData showed.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * A failed request only logs and hides the loading dialog; the table keeps its previous
         * rows and pageNum stays as it was.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("redCashListWithNetWorth_data=" + e.getMessage());
            loading.dismiss();
        }

        /**
         * Fills the header texts and info panel from "data9", then branches on "result": "0" fills
         * rows, menus and the socket join list, and other values show an empty state or, for "5",
         * log the user out. Afterwards it always rebuilds the date menu from "data1". A missing
         * "data9" or "result" throws before any row changes, and the catch below only dismisses
         * the loading dialog.
         */
        @Override
        public void onResponse(String response, int id) {
            System.out.println("redCashListWithNetWorth_data=" + response);
            try {
                JSONObject ad = new JSONObject(response);
                String result = ad.getString("result");

                notificationMenuLayout.setVisibility(View.VISIBLE);
                titleText1.setText(ad.optJSONObject("data9").optString("font_name"));
                // A font_color of "1" selects the red title background; any other value, empty
                // included, selects the blue one.
                if(ad.optJSONObject("data9").optString("font_color").equals("1")){
                    titleText1.setBackgroundResource(R.drawable.title_red);
                }else{
                    titleText1.setBackgroundResource(R.drawable.title_blue);
                }
                titleText2.setText(ad.optJSONObject("data9").optString("font_des"));
                final String data11 = ad.getString("data11");
                String securityIdList = "";
                // The info panel is shown only when data11 is "1"; any other value hides it
                // without touching its texts.
                if ("1".equals(data11)) {
                    infoLayout.setVisibility(View.VISIBLE);
                    takeDayText.setText(ad.optJSONObject("data9").optString("take_day"));
                    breakLineText.setText(ad.optJSONObject("data9").optString("breake_line"));
                    // The seek bar takes the number left after "天" is removed from take_day; for
                    // "5天" the progress becomes 5, and a value that is not then a plain integer
                    // throws and skips the rest of this response.
                    takeDaySeekBar.setProgress(Integer.parseInt(ad.optJSONObject("data9").optString("take_day").replace("天", "")));
                    // The chart takes data9, data10 and the start and end times only once per
                    // screen instance, because firstChart is cleared here.
                    if(firstChart){
                        profitLine.setData2(ad.optJSONObject("data9").toString(),ad.optJSONObject("data10").toString(),ad.optJSONObject("data9").optString("end_time"),ad.optJSONObject("data9").optString("start_time"));
                        firstChart = false;
                    }
                    JSONObject obj = ad.optJSONObject("data9").optJSONArray("data_x").optJSONObject(0);

                    // Uses the first entry of data_x: "###" becomes "+", "%" is dropped and the
                    // number is multiplied by 100 before formatOneDecimal. Example: "###0.123%"
                    // becomes "+0.123", parses to 0.123 and becomes about 12.3 before rounding.
                    String profit = String.valueOf(myUntils.formatOneDecimal(Float.parseFloat(obj.optString("profit").replace("###", "+").replace("%","")) * 100));

                    profitText.setText(profit);

                    List<TextView> list = new ArrayList<>();
                    list.add(profitText);
                    list.add(profitText2);
                    otherUntils.setChangeTextColors(list, obj.optString("profit"));
                    // The period figures get the same "###" to "+" and "%" removal; their colors,
                    // and those of the matching Pre labels, come from the raw strings, markers
                    // included.
                    weekDataText.setText(ad.optJSONObject("data9").optString("week_profit").replace("###", "+").replace("%",""));
                    month1DataText.setText(ad.optJSONObject("data9").optString("month_profit").replace("###", "+").replace("%",""));
                    month3DataText.setText(ad.optJSONObject("data9").optString("month3_profit").replace("###", "+").replace("%",""));
                    yearDataText.setText(ad.optJSONObject("data9").optString("year_profit").replace("###", "+").replace("%",""));
                    otherUntils.setChangeTextColor(weekDataText, ad.optJSONObject("data9").optString("week_profit"));
                    otherUntils.setChangeTextColor(month1DataText, ad.optJSONObject("data9").optString("month_profit"));
                    otherUntils.setChangeTextColor(month3DataText, ad.optJSONObject("data9").optString("month3_profit"));
                    otherUntils.setChangeTextColor(yearDataText, ad.optJSONObject("data9").optString("year_profit"));
                    otherUntils.setChangeTextColor(weekDataPreText, ad.optJSONObject("data9").optString("week_profit"));
                    otherUntils.setChangeTextColor(month1DataPreText, ad.optJSONObject("data9").optString("month_profit"));
                    otherUntils.setChangeTextColor(month3DataPreText, ad.optJSONObject("data9").optString("month3_profit"));
                    otherUntils.setChangeTextColor(yearDataPreText, ad.optJSONObject("data9").optString("year_profit"));

                    CharSequence infoSpan = myUntils.buildHighlightText(RedMoneyListActivity.this,ad.optJSONObject("data9").optString("profit_des1"),ad.optJSONObject("data9").optString("profit_des2"),ad.optJSONObject("data9").optString("profit_des3"),ad.optJSONObject("data9").optString("profit_des4"),ad.optJSONObject("data9").optString("profit_des5"));
                    infoText.setText(infoSpan);
                } else {
                    infoLayout.setVisibility(View.GONE);
                }

                //红色货币数据列表更新
                if ("0".equals(result)) {
                    // A zero delay still runs after this response has been handled; it clears
                    // HONG_FIRST only when OPEN_HONG is on and HONG_FIRST is still true.
                    final Handler startHandler = new Handler();
                    startHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(preferences.getBoolean("OPEN_HONG",false) && preferences.getBoolean("HONG_FIRST",true)){
                                    editor.putBoolean("HONG_FIRST",false).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                    contentLayout.setVisibility(View.VISIBLE);
                    if (refreshing) {
                        redMoneyList.clear();
                    }

                    // The signal menu is rebuilt from "data2" only while no signal is picked, so a
                    // committed pick keeps pointing at the same entry across reloads.
                    if (dateType.equals("-1")) {
                        signalMenuItems.clear();
                        List<LifeAndDeathSignalMenuItem> dispranger = new ArrayList<>();
                        JSONArray signalArray = ad.getJSONArray("data2");
                        for (int i = 0; i < signalArray.length(); i++) {
                            LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                            item.setTitle(signalArray.getJSONObject(i).optString("date_show"));
                            item.setdTimeValue(signalArray.getJSONObject(i).optString("date_type"));
                            item.setSelected(false);
                            signalMenuItems.add(item);

                        }
                        signalMenuItems.addAll(dispranger);
                    }
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    tableGroupLayout.setVisibility(View.VISIBLE);
                    // The list is replaced as a whole by the parsed "data" array; the socket
                    // merge, sorting and the join list below all work on this new list.
                    redMoneyList = gson.fromJson(ad.getString("data"), redMoneyListType);
                    System.out.println("redCashListWithNetWorth_data="+ad.getString("data"));

                    // Resolved only while the date is still "0"; the first successful response
                    // fixes it for later requests and for the adapter's kline date.
                    if (dataTimeYmd.equals("0")) {
                        dataTimeYmd = myUntils.getDataTimeYmd(ad.optJSONArray("data1"));
                        contentAdapter.setKlineDate(dataTimeYmd);
                    }


                    // Table rows here are the raw JSON strings of "data", while sortByColumn and
                    // socketHandler rebuild theirs from the models.
                    JSONArray data = ad.getJSONArray("data");

                    if(contentItems != null){
                        contentItems.clear();
                    }
                    for (int i = 0; i < data.length(); i++) {
                        TableGroupContentEntity entity = new TableGroupContentEntity();
                        entity.setValue(data.getString(i));
                        contentItems.add(entity);
                    }
                    tableGroupLayout.setContentData(contentItems);


                    // Rebuilt after dataTimeYmd may have been resolved above, so the adapter's
                    // jump tag carries the actual date.
                    contentAdapter.setJumpTag(buildRequestParams());
                    // The join list quotes each SecurityID and drops the trailing comma. Example:
                    // IDs A and B give "A","B", and joinGroupMessage becomes
                    // ["joinGroupDay",["A","B"]]. An empty list skips this, so no socket is
                    // opened.
                    if(redMoneyList != null && redMoneyList.size() > 0){
                        for(int i = 0;i<redMoneyList.size(); i++){
                            securityIdList = securityIdList + "\""+redMoneyList.get(i).getSecurityID()+"\",";
                        }
                        securityIdList = securityIdList.substring(0, securityIdList.length()-1);
                        joinGroupMessage = "[\"joinGroupDay\",["+ securityIdList +"]]";
                        URI uri = null;
                        try {
                            uri = new URI(context.getResources().getString(R.string.socket_list_url));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // A worker is created only when none is held, which is why every reload
                        // path closes and nulls the old one first.
                        if(socketWorker == null){
                            socketWorker = new WebSocketWorker(uri);
                            // onOpen sends the join message. If the socket does not open, nothing
                            // is sent and the worker is kept.
                            socketWorker.connect();
                        }
                    }


                } else {
                    // Non-zero result. Pages after the first only switch empty-state views: "3"
                    // shows the main empty layout and hides the table, and "2" with no rows shows
                    // the plain empty layout.
                    contentLayout.setVisibility(View.VISIBLE);
                    if (pageNum != 1) {
                        if("3".equals(result)){
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            tableGroupLayout.setVisibility(View.GONE);
                        }else{
                            if ("2".equals(result) && redMoneyList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                            }
                        }


                    }
                    // First page: "2" with no rows shows the empty layout, "3" opens
                    // SingleProductMallWebActivity with GOODS_TYPE "5", "5" logs out, and any
                    // other code shows the blank image when there are no rows. The table is hidden
                    // in every case.
                    if (pageNum == 1) {
                        if ("2".equals(result) && redMoneyList.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            tableGroupLayout.setVisibility(View.GONE);
                        }
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            Toast.makeText(context,ad.getString("msg"),Toast.LENGTH_SHORT).show();
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();

                            editor.putInt("isLogin", 0).commit();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            intent.putExtra("show_pop", "0");
                            startActivity(intent);
                            ApplicationClass.getInstance().exit();

                        } else {
                            // 显示无数据界面
                            if (redMoneyList.size() < 1) {
                                // The blank layout becomes a retry button that clears the rows and
                                // reloads with the current filters.
                                noRecordImage.setImageResource(R.mipmap.img_blank_nofind);
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        redMoneyList.clear();
                                        loadData();
                                    }
                                });
                            }

                        }

                        tableGroupLayout.setVisibility(View.GONE);

                    }
                    final String msg2 = ad.getString("msg");
                    if ((msg2).equals("暂无权限查看")) {

                    }
                    // A failed page is taken back, so a first-page failure leaves pageNum at 0
                    // until the next reload path sets it to 1 again.
                    if (pageNum > 0) {
                        pageNum--;
                    }
                }

                // have_new "1" shows the header, with the down image on the first tab ("2") and
                // the up image on the second, and makes a tap open the mall page with GOODS_TYPE
                // "5"; any other value hides it.
                final String have_new = ad.getString("have_new");//1有
                if ("1".equals(have_new)) {
                    headerView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    if("2".equals(searchSignType)){
                        headerLayout.setBackgroundResource(R.mipmap.img_hongsehuobi_down_new);
                    }else{
                        headerLayout.setBackgroundResource(R.mipmap.img_hongsehuobi_up_new);
                    }
                    if(!hasNew){
                        hasNew = true;
                    }
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                            overridePendingTransition(0, 0);
                        }
                    });
                } else {
                    headerView.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                }


                // The date menu is rebuilt on every response, failures included; a response
                // without "data1" leaves it empty.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<>();
                } else {
                    dateMenuItems.clear();
                }
                final JSONArray data1 = ad.optJSONArray("data1");
                if(data1 != null){
                    for (int i = 0; i < data1.length(); i++) {
                        JSONObject msg1 = (JSONObject) data1.opt(i);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        // Each date entry shows show_ymd followed by the low and high counts;
                        // show_ymd alone goes into dTimeView for the label, and data_time_ymd
                        // becomes the value sent as the filter.
                        menuItem.setTitle(msg1.getString("show_ymd")+" (低点"+msg1.getString("low_count")+"条，高点"+msg1.getString("high_count")+"条)");
                        menuItem.setdTimeView((msg1.getString("show_ymd")));
                        menuItem.setdTimeValue(msg1.getString("data_time_ymd"));
                        menuItem.setSelected(false);
                        dateMenuItems.add(menuItem);

                    }
                    // The newest entry is marked selected in the data, but the date popup resets
                    // all marks and selects selectedDateIndex when it opens.
                    if (dateMenuItems.size() > 0) {
                        dateMenuItems.get(0).setSelected(true);
                    }
                    // Only the first response with dates sets the label, so a date picked later is
                    // not overwritten by reloads.
                    if (firstDate && dateMenuItems.size() > 0) {
                        firstDate = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());

                    }
                }

                // The popup is built from socketData, which the receiver stored from the
                // broadcast's "data" extra.
                if (showKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context,mainLayout, socketData);
                    showKaitongPopup = false;
                }


                loading.dismiss();
            } catch (Exception e) {
                // Any parse or view error ends here, so a partly applied response is possible,
                // such as new titles with the old rows.
                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * One popup class with two layouts chosen by flag: 1 builds the signal grid and 3 builds the
     * date list. The constructor shows the window and dims the activity to 0.4 alpha; the dismiss
     * listeners set in onClick restore full opacity. Any other flag builds nothing.
     */
    public class BackPopupWindow extends PopupWindow {

        public BackPopupWindow(Context context, View view, int flag) throws Exception {

            // Signal grid: three columns over signalMenuItems, where picks change dateType at once
            // but a reload happens only on OK.
            if (flag == 1) {// 信号状态
                final View menuView = View.inflate(context, R.layout.search_advanced_cloud_pop, null);

                final int[] size = myUntils.getScreenSize(RedMoneyListActivity.this);
                setContentView(menuView);

                int height = myUntils.dpToPx(RedMoneyListActivity.this, 160);
                setWidth(LayoutParams.MATCH_PARENT);
                setHeight(LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                // A background drawable is set together with focusable and outside-touchable, so a
                // touch outside the window dismisses it and runs the dismiss listener.
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                // The position comes from myUntils.calcPopupLocation for the anchor view at full
                // screen width and a 160 dp height; the window itself wraps its content.
                final int[] point = myUntils.calcPopupLocation(view, new int[]{size[0], height}, RedMoneyListActivity.this);

                int xOff = 0 - 0;
                showAtLocation(menuView, Gravity.START | Gravity.TOP, xOff + point[0], point[1]);

                final RecyclerView recyclerView = (RecyclerView) menuView.findViewById(R.id.rv);

                // The adapter shares signalMenuItems, so the selection flags changed below and in
                // the activity's dismiss listener are what it draws.
                searchAdapter = new SearchRedMoneyListAdapter(context, R.layout.item_advanced_cloud_signal_double_gold, signalMenuItems);

                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(searchAdapter);

                // A one-element array lets the click and OK listeners share a changeable index; it
                // starts at -1 on each popup, so OK without a tap commits -1.
                final int selectedIndex[] = {-1};
                searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        Log.v("TAG", "1188=" + signalMenuItems.get(position).isSelected());
                        // Tapping the selected item clears it and sets dateType to "-1"; tapping
                        // another one clears all marks, selects only it and copies its value into
                        // dateType. Example: tapping the second default item sets dateType to "1".
                        if (signalMenuItems.get(position).isSelected()) {
                            signalMenuItems.get(position).setSelected(false);
                            selectedIndex[0] = -1;
                            dateType = "-1";
                            adapter.notifyDataSetChanged();

                            signalSelectedMode = 0;
                            updateFilterStyle(1);
                        } else {
                            selectedIndex[0] = position;
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < signalMenuItems.size(); i++) {
                                signalMenuItems.get(i).setSelected(false);
                            }
                            signalMenuItems.get(position).setSelected(true);
                            dateType = signalMenuItems.get(position).getdTimeValue();
                            adapter.notifyDataSetChanged();

                            signalSelectedMode = 1;
                            updateFilterStyle(1);
                        }
                    }

                });
                // Commits the pick: signalSelected and selectedSignalIndex are set before dismiss
                // so the dismiss listener keeps the choice, and the reload reads dateType before
                // the window closes.
                final Button btn = (Button) menuView.findViewById(R.id.btn_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signalSelected = true;
                        selectedSignalIndex = selectedIndex[0];
                        pageNum = 1;
                        redMoneyList.clear();
                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }
                        loadData();
                        popupWindow.dismiss();
                        popupWindow = null;


                        // signalSelectedMode 0 means nothing is picked, and updateFilterStyle(0)
                        // then only touches the date label; otherwise the signal label is styled
                        // as selected.
                        if (signalSelectedMode == 0) {// 没选择
                            updateFilterStyle(0);
                        } else {
                            updateFilterStyle(1);
                        }
                    }
                });

                // Tapping this area discards the pick: all marks are cleared, dateType becomes
                // "-1" and the window closes without a reload, which the dismiss listener then
                // sees as no signal selected.
                LinearLayout ll_ld_pop = (LinearLayout) menuView.findViewById(R.id.ll_ld_pop);
                ll_ld_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("TAG","1531=");
                        for (int i = 0; i < signalMenuItems.size(); i++) {
                            signalMenuItems.get(i).setSelected(false);
                        }
                        dateType = "-1";
                        searchAdapter.notifyDataSetChanged();

                        signalSelectedMode =0;
                        updateFilterStyle(1);
                        dismiss();
                        popupWindow = null;

                    }
                });
            } else if (flag == 3) {//日期
                // Date list: marks selectedDateIndex as selected, restores the saved scroll
                // position and reloads at once when a date is tapped.
                final View menuView = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout ll = (LinearLayout) menuView.findViewById(R.id.ll_ld_pop_1);
                LinearLayout llMain = (LinearLayout) menuView.findViewById(R.id.linear_ld_main1);
                // Tapping the outer area closes the list without changing the date and restores
                // the date label's plain style.
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateFilterStyle(0);
                    }
                });
                final int[] size = myUntils.getScreenSize(RedMoneyListActivity.this);
                setContentView(menuView);
                // The list is fixed at 270 dp high below, and the same height is given to
                // calcPopupLocation.
                int height = myUntils.dpToPx(RedMoneyListActivity.this, 270);
                setWidth(LayoutParams.MATCH_PARENT);
                setHeight(LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                int[] point = myUntils.calcPopupLocation(view, new int[]{size[0], height}, RedMoneyListActivity.this);
                int xOff = 0 - 0;
                showAtLocation(menuView, Gravity.START | Gravity.TOP, xOff + point[0], point[1]);


                final ListView listView = (ListView) menuView.findViewById(R.id.lv_ldSignal1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, myUntils.dpToPx(RedMoneyListActivity.this, 270));
                listView.setLayoutParams(params);

                // All marks are cleared first, so only selectedDateIndex is shown as chosen even
                // though each response marks the first entry.
                for (int i = 0; i < dateMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem model = dateMenuItems.get(i);
                    model.setSelected(false);
                    dateMenuItems.set(i, model);
                }


                // Needs dateMenuItems to be filled and selectedDateIndex to be within it;
                // otherwise get throws out of the constructor and onClick's catch only logs it.
                LifeAndDeathSignalMenuItem mLM = dateMenuItems.get(selectedDateIndex);
                mLM.setSelected(true);
                dateMenuItems.set(selectedDateIndex, mLM);

                dateAdapter = new LifeAndDeathSignalAdapter(dateMenuItems , RedMoneyListActivity.this);
                listView.setAdapter(dateAdapter);
                // The first visible row and its top offset are saved whenever scrolling stops, so
                // the next popup can reopen at the same place.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // 记录当前滚动位置
                            scrollPosition = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(0);
                            scrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // 在滚动时不需要实现任何逻辑
                    }
                });

                // The saved offset is applied first, then setSelection moves the list to the
                // selected date.
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                listView.setSelection(selectedDateIndex);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a date sets the filter, the adapter's kline date, the label and
                        // the index, drops the socket and reloads before closing the window.
                        pageNum = 1;
                        dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                        contentAdapter.setKlineDate(dataTimeYmd);
                        signalDateText.setText(dateMenuItems.get(position).getdTimeView());
                        selectedDateIndex = position;
                        redMoneyList.clear();
                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }
                        loadData();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {

                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        // updateFilterStyle handles 0 and 2 the same way, so either branch leaves
                        // the date label in its plain style.
                        if(dateTypeFlag.equals("0")){
                            updateFilterStyle(0);
                        }else{
                            updateFilterStyle(2);
                        }

                    }
                });
            }
        }

    }

    /**
     * At most one worker is held; setting it to null after close is what lets MyStringCallback
     * open the next one.
     */
    WebSocketWorker socketWorker = null;
    /**
     * WebSocket client whose callbacks run on the library's own thread, so the only view-related
     * work done here is posting to socketHandler; errors and closes are only recorded in
     * preferences.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverURI) {
            super(serverURI);
        }

        @Override
        public void onError(Exception arg0) {
            editor.putInt("tag_ws_error",1).commit();
        }
        @Override
        public void onClose(int arg0, String arg1, boolean arg2) {
            editor.putInt("tag_ws_close",1).commit();
        }
        //接受Server传回来的消息
        @Override
        public void onMessage(String text) {
            // Wraps the text in a Bundle under "info", the key socketHandler reads back on the
            // main thread.
            Bundle bundle = new Bundle();
            bundle.putString("info", text);
            Message msg = new Message();
            msg.setData(bundle);
            socketHandler.sendMessage(msg);
        }

        /**
         * Joins the group built by MyStringCallback, which must set joinGroupMessage before
         * connect is called.
         */
        @Override
        public void onOpen(ServerHandshake arg0) {
            send(joinGroupMessage);
        }
    }

    /**
     * isSuccess and socketData are written by dataReceiver; joinGroupMessage is written by
     * MyStringCallback and sent by WebSocketWorker.onOpen.
     */
    String isSuccess, socketData,joinGroupMessage;


    /**
     * Returns a new list of the same length and order as the input, with only the row whose
     * SecurityID equals array[0] updated from the message; every other row is copied with flush
     * false. A bad number throws out of here, since only JSONException is caught inside.
     */
    public List<RedMoneyModel> mergeRedMoneyList(List<RedMoneyModel> redMoneyList,JSONArray array){
        List<RedMoneyModel> list = new ArrayList<>();
        for(int i = 0; i < redMoneyList.size();i++){
            RedMoneyModel entity = null;
            try {
                entity = new RedMoneyModel();
                // array: SecurityID, TradePrice, ?, UpDownPer, 跌标记
                if(array.get(0).toString().equals(redMoneyList.get(i).getSecurityID())){
                    entity.setSymbol(redMoneyList.get(i).getSymbol());
                    entity.setSecurityID(redMoneyList.get(i).getSecurityID());
                    entity.setType(redMoneyList.get(i).getType());
                    entity.setDay_up_value(redMoneyList.get(i).getDay_up_value());
                    entity.setDay_down_value(redMoneyList.get(i).getDay_down_value());
                    entity.setDay_up_value_per(redMoneyList.get(i).getDay_up_value_per());
                    entity.setDay_down_value_per(redMoneyList.get(i).getDay_down_value_per());

                    // Example: for a row with price "1.20" and change "0.50", the message
                    // ["X","1.25",…,"0.30","1"] sets price "1.25" with sort value 1.25, and
                    // because array[4] is "1" the change becomes "-0.30" with sort value -0.30.
                    entity.setTradePrice(array.get(1).toString());
                    entity.setTradePrice_sort(Double.parseDouble(array.get(1).toString()));
                    // A change of "--" is kept as text and sorts as 0.00, and the flag at array[4]
                    // is not read for it.
                    if("--".equals(array.get(3).toString())){
                        entity.setUpDownPer(array.get(3).toString());
                        entity.setUpDownPer_sort(0.00);
                    }else{
                        if("1".equals(array.get(4).toString())){
                            entity.setUpDownPer("-"+array.get(3).toString());
                            entity.setUpDownPer_sort(Double.parseDouble("-"+array.get(3).toString()));
                        }else{
                            entity.setUpDownPer(array.get(3).toString());
                            entity.setUpDownPer_sort(Double.parseDouble(array.get(3).toString()));
                        }
                    }
                    // Flush is set when either the price string or the final change string differs
                    // from the stored one; both are compared as text, so "1.2" and "1.20" count as
                    // different.
                    if(!array.get(1).toString().equals(redMoneyList.get(i).getTradePrice()) || !entity.getUpDownPer().equals(redMoneyList.get(i).getUpDownPer())){
                        entity.setFlush(true);
                    }
                }else{
                    // Rows not named by the message keep all their values, including both sort
                    // keys.
                    entity.setSymbol(redMoneyList.get(i).getSymbol());
                    entity.setSecurityID(redMoneyList.get(i).getSecurityID());
                    entity.setType(redMoneyList.get(i).getType());
                    entity.setDay_up_value(redMoneyList.get(i).getDay_up_value());
                    entity.setDay_down_value(redMoneyList.get(i).getDay_down_value());
                    entity.setDay_up_value_per(redMoneyList.get(i).getDay_up_value_per());
                    entity.setDay_down_value_per(redMoneyList.get(i).getDay_down_value_per());

                    entity.setTradePrice(redMoneyList.get(i).getTradePrice());

                    entity.setUpDownPer(redMoneyList.get(i).getUpDownPer());
                    entity.setTradePrice_sort(redMoneyList.get(i).getTradePrice_sort());
                    entity.setUpDownPer_sort(redMoneyList.get(i).getUpDownPer_sort());

                    entity.setFlush(false);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An entity is added even when a JSONException stopped it partway, so the list never
            // shrinks.
            list.add(entity);
        }
        return list;
    }

    // 构建上送服务器的数据
    public String buildPushRequestParams() throws JSONException {
        // Same JSON as buildRequestParams except the action, which gets the _Push suffix while
        // come_from_JPush is true; onResume sends it to the binder, and onPause clears that flag.
        JSONObject object = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            object.put("action", "redCashListWithNetWorth_Push");
        } else {
            object.put("action", "redCashListWithNetWorth");
        }

        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        object.put("date_type", dateType);
        object.put("search_sign_type", searchSignType);
        object.put("data_time_ymd", dataTimeYmd);

        System.out.println(object.toString());
        return object.toString();
    }

    /**
     * Starts an activity with the given class and copies the Bundle's extras only when one is
     * given.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Header cell handed to TableGroupLayout; the constructor values come back through the
     * interface getters, mapped as typeId to getTitle2, title to getKey, sortType to getWidth and
     * index to getWeight.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String title, typeId;
        private boolean sortable;
        private int sortType;
        private int index;

        public TableGroupHeaderEntity(String typeId, int index, String title, boolean sortable, int sortType) {
            this.title = title;
            this.sortable = sortable;
            this.sortType = sortType;
            this.index = index;
            this.typeId = typeId;
        }

        @Override
        public boolean isSortable() {
            return sortable;
        }

        @Override
        public String getTitle2() {
            return typeId;
        }

        @Override
        public String getKey() {
            return title;
        }

        /**
         * Returns the sort state of -1, 0 or 1 passed in by the header builders, not a width.
         */
        @Override
        public int getWidth() {
            return sortType;
        }

        /**
         * Returns the column index 0 to 3 given at construction.
         */
        @Override
        public int getWeight() {
            return index;
        }

    }

    //构建 ITableContent
    class TableGroupContentEntity implements ITableContent {
        /**
         * One table row held as a JSON string, either a raw element of the response's "data" array
         * or one rebuilt from a RedMoneyModel.
         */
        private String value;

        public void setValue(String value) {
            this.value = value;
        }

        public TableGroupContentEntity() {
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
