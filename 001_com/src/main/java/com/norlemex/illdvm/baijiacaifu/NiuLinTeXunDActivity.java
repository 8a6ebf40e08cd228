/*
 * Shows an eight-column table of rows fetched by POSTing a JSON request, then keeps the rows'
 * price fields current from WebSocket pushes. loadData sends a request built from shareFilter and
 * reportDate. MyStringCallback parses the reply into models, fills the table, rebuilds the filter
 * and period menus, and opens a socket that joins a group of the rows' StockCode values. Each
 * pushed JSON array travels from WebSocketWorker's thread through socketHandler into
 * mergeRealPrices, and the current column sort is then reapplied. Header taps re-sort through
 * sortByColumn without a request, while the two popup menus, pull-to-refresh and one broadcast
 * close the socket and call loadData, so the next response opens a new one.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentNiuLinTeXunDAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.NiuLinTeXunDModel;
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
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("ALL")
public class NiuLinTeXunDActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener ,View.OnClickListener {
    /**
     * Static, so every instance of this activity shares it; onCreate assigns a fresh empty
     * FinishListener and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;
    /**
     * Parsed rows of the current response, reassigned from Gson in onResponse and refilled from
     * mergeRealPrices on each push; sortByColumn and the push handler render the table from it.
     */
    private List<NiuLinTeXunDModel> models;
    private TextView  nameText, infoText, weekDataText, weekDataPreText, month1DataText, month1DataPreText, month3DataText, month3DataPreText, yearDataText, yearDataPreText;
    private LinearLayout  infoLayout, remindSettingLayout;
    private SeekBar seekBar;
    private myLine2 lineView;
    private TextView lineText;
    private TextView lineText2;
    private TextView tvaText;
    private TextView tvdText;
    private TextView title1Text;
    private TextView title2Text;
    private LinearLayout contentLayout;
    private LinearLayout searchLayout;
    RelativeLayout mainLayout;

    private RelativeLayout menuLayout;
    private TextView  titleText;
    private TableGroupLayout tableGroupLayout;

    private int scrollPosition=0;// 用于记录滚动位置的变量

    private int scrollOffset=0;// 用于记录偏移量的变量
    LinearLayout twoTitleLayout;

    /**
     * Built once in initViews from the request JSON of that moment; later period and request
     * changes reach it through setKlineDate and setJumpTag rather than a new adapter.
     */
    private TableGroupContentNiuLinTeXunDAdapter contentAdapter;
    /**
     * Chooses the label style after a period is picked: "0" calls updateMenuStyle(0), any other
     * value calls updateMenuStyle(2).
     */
    private String firstSortState="0";
    private TextView signalConditioningText;
    private LinearLayout signalConditioningLayout;
    private TextView signalDateText;
    private LinearLayout signalDateLayout;
    /**
     * broadcastData and broadcastSuccess hold the extras of the last flushKaitongPackageAction
     * broadcast; onResponse shows a KaitongPopupWindow with broadcastData only while popupPending
     * is true, and clears the flag after.
     */
    String broadcastData;
    String broadcastSuccess;
    boolean popupPending=false;
    KaitongPopupWindow kaitongPopupWindow;
    /**
     * Last header index tapped. socketHandler reapplies that column's current direction to each
     * push without toggling it; it starts at 0, so before any tap pushes consult buyDateSort,
     * which is -1 and sorts nothing.
     */
    private int selectedColumn;
    /**
     * Snapshot of otherUntils.hasBuySignal(preferences, 2) taken in onCreate; onResume compares it
     * with a fresh reading and reloads from the first period when the two differ.
     */
    private boolean isBuy;
    /**
     * Set in onResponse just before connect and sent by WebSocketWorker.onOpen, so a socket joins
     * the codes of the response that opened it.
     */
    String joinGroupMessage;

    /**
     * 1 when the last tap in the filter grid selected an item, 0 when it deselected one or an
     * unconfirmed grid was closed; updateMenuStyle(1) colors the filter label from it.
     */
    private int signalSelected=0;
    /**
     * True until a response carries periods. onResume sets it back on a buy-signal change so the
     * period label is rewritten from the first period of the next response.
     */
    private boolean firstDateLoad=true;
    /**
     * initialLoad makes the first onResume issue the first loadData. resumed becomes true in
     * onResume and, from then on, makes onResponse clear models before refilling them.
     */
    private boolean initialLoad=true;
    private boolean resumed=false;
    /**
     * Index into shareMenuItems of the chosen period; the period popup marks and scrolls to it,
     * and onResume resets it to 0 when the buy-signal state changes.
     */
    int selectedDateIndex =0;
    private LinearLayout noRecordLayout;
    ImageView noRecordImage;
    private LinearLayout noRecordMainLayout;
    AppBarLayout appBarLayout;
    private TextView goHistoryText;
    private TextView chooseText;
    private RelativeLayout titleLayout;
    private ImageButton backButton;
    private boolean unusedFlag=true;

    List<ITableHeader> headerItems = new ArrayList<>();
    List<ITableContent> contentItems = new ArrayList<>();

    /**
     * Per-column sort states: -1 unsorted, 0 descending, 1 ascending. Each sort branch resets the
     * other six to -1 and the refresh resets all seven, so at most one column holds a direction at
     * a time; each state is handed to its header entity.
     */
    private int buyDateSort=-1;
    private int dateSort=-1;
    private int infomationSort=-1;
    private int sellDateSort=-1;
    private int profitSort=-1;
    private int realProfitSort=-1;
    private int priceSort=-1;
    int unusedCount = 0;

    /**
     * Current push connection, or null. Reload paths close and null it, because onResponse
     * connects only when it is null; a kept client stays joined to the codes of the response that
     * opened it.
     */
    WebSocketWorker socketClient = null;

    private String pushFilterUnused="0";
    private String secondFilterUnused="0";
    /**
     * "0" until the first successful response sets it from data1; afterwards it holds the
     * dTimeValue of the picked period and goes into every request as ReportDate.
     */
    private String reportDate="0";
    /**
     * "0" means no filter; otherwise the comma-joined dTimeValue of the confirmed filter items in
     * menu order. onResponse rebuilds the filter items from data2 only while it is "0".
     */
    private String shareFilter="0";

    /**
     * Set by the filter popup's OK; the popup's dismiss listener uses it to choose between
     * restoring the committed selection and resetting the filter.
     */
    boolean hasSelection=false;
    /**
     * selectedIndexes holds the confirmed filter positions and pendingIndexes the positions
     * toggled in the open grid; OK copies pending into selected, and each dismiss copies selected
     * back into pending.
     */
    private HashSet<Integer> selectedIndexes = new HashSet<>();
    HashSet<Integer> pendingIndexes = new HashSet<>();
    private String alias="";
    private String dueTime="";
    /**
     * The pull-to-refresh listener calls handleMessage directly instead of sendMessage, so this
     * reset runs at once on the caller's thread. Only arg1 0 is acted on.
     */
    private Handler refreshHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==0) {
                // Clearing the rows, closing the socket and setting every column to -1 makes the
                // reload start unsorted and lets the next response open a fresh socket.
                models.clear();
                if (socketClient != null) {
                    socketClient.close();
                    socketClient = null;
                }
                buyDateSort=-1;
                dateSort=-1;
                infomationSort=-1;
                sellDateSort=-1;
                profitSort=-1;
                realProfitSort=-1;
                priceSort=-1;

                headerItems.clear();
                System.out.println("sortType1=" + buyDateSort + "|sortType2=" + dateSort);
                // Rebuilds the eight header entities from the current sort states; column 2 is
                // created not sortable with a fixed state of -1.
                for (int i = 0; i < 8; i++) {
                    if (i == 0) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "推荐时间", true, buyDateSort));
                    } else if (i == 1) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "周期", true, dateSort));
                    } else if (i == 2) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "案例", false, -1));
                    } else if (i == 3) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "信息", true, infomationSort));
                    } else if (i == 4) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "卖出时间", true, sellDateSort));
                    } else if (i == 5) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "盈亏比例", true, profitSort));
                    }else if (i == 6) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "涨幅", true, realProfitSort));
                    }else if (i == 7) {
                        headerItems.add(new TableGroupHeaderEntity("123", i, "最新", true, priceSort));
                    }
                }
                // Headers are pushed to the table before loadData so the cleared sort states show
                // while the request runs.
                tableGroupLayout.setHeaderData(headerItems, NiuLinTeXunDActivity.this);
                loadData();
            }
        }
    };

    /**
     * Reacts only to Constants.flushKaitongPackageAction. An is_success of "0" drops the socket
     * and reloads; any other value only clears popupPending. Because the flag is cleared in both
     * branches, the reload started here does not open the KaitongPopupWindow.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                String actionString=intent.getAction();
                if(Constants.flushKaitongPackageAction.equals(actionString)){
                    broadcastSuccess=intent.getStringExtra("is_success");
                    broadcastData=intent.getStringExtra("data");
                    if("0".equals(broadcastSuccess)){
                        popupPending=false;
                        if(socketClient!=null){
                            socketClient.close();
                            socketClient=null;
                        }
                        loadData();
                    }else{
                        popupPending=false;
                    }
                }
            }
        }
    };
    /**
     * Created on the thread that constructs the activity, so messages sent from WebSocketWorker's
     * socket thread are handled on that thread's looper, where views may be updated. Any exception
     * while parsing, merging or rendering is printed and that push is dropped.
     */
    Handler socketHandler = new Handler() {
        public void handleMessage(Message msg) {
            System.out.println("|red_money_socket==:" + msg.getData().getString("info"));
            try {
                String value = msg.getData().getString("info");
                // Only a JSON array payload changes the table; mergeRealPrices reads it as code,
                // price, an element it skips, change, and a sign flag.
                if (!"".equals(value)) {
                    Object json = new JSONTokener(value).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) json;
                    } else if (json instanceof JSONArray) {
                        JSONArray ja = new JSONArray(value);

                        // mergedModels is a new list of new model objects; models is emptied and
                        // refilled from it instead of being reassigned.
                        List<NiuLinTeXunDModel> mergedModels = mergeRealPrices(models, ja);
                        models.clear();
                        models.addAll(mergedModels);
                        headerItems.clear();
                        ListSort listSort = new ListSort();
                        // Reapplies the stored column's current direction without toggling it,
                        // unlike sortByColumn. A state of -1 leaves the merge order as it is, and
                        // the other six states are reset just as a header tap does.
                        if (selectedColumn==0) {
                           if(buyDateSort==0){
                               listSort.Sort(mergedModels, "getBuyDateStamp", "desc", 3);
                           }else if(buyDateSort==1){
                               listSort.Sort(mergedModels, "getBuyDateStamp", "asc", 3);
                           }
                           dateSort=-1;
                           infomationSort=-1;
                           sellDateSort=-1;
                           profitSort=-1;
                           realProfitSort=-1;
                           priceSort=-1;
                         }
                          if (selectedColumn==1) {
                              if(dateSort==0){
                                  listSort.Sort(mergedModels, "getDateSort", "desc", 2);
                              }else if(dateSort==1){
                                  listSort.Sort(mergedModels, "getDateSort", "asc", 2);
                              }
                              buyDateSort=-1;
                              infomationSort=-1;
                              sellDateSort=-1;
                              profitSort=-1;
                              realProfitSort=-1;
                              priceSort=-1;
                          }
                          if (selectedColumn==3) {
                              if(infomationSort==0){
                                  listSort.Sort(mergedModels, "getInfomationSort", "desc", 2);
                              }else if(infomationSort==1){
                                  listSort.Sort(mergedModels, "getInfomationSort", "asc", 2);
                              }
                              buyDateSort=-1;
                              dateSort=-1;
                              sellDateSort=-1;
                              profitSort=-1;
                              realProfitSort=-1;
                              priceSort=-1;
                          }
                          if (selectedColumn==4) {
                             if(sellDateSort==0){
                                 listSort.Sort(mergedModels, "getSellDateStamp", "desc", 3);
                             }else if(sellDateSort==1){
                                 listSort.Sort(mergedModels, "getSellDateStamp", "asc", 3);
                             }
                             buyDateSort=-1;
                             dateSort=-1;
                             infomationSort=-1;
                             profitSort=-1;
                             realProfitSort=-1;
                             priceSort=-1;
                         }
                         if (selectedColumn==5) {
                             if(profitSort==0){
                                 listSort.Sort(mergedModels, "getStockProfit", "desc", 4);
                             }else if(profitSort==1){
                                 listSort.Sort(mergedModels, "getStockProfit", "asc", 4);
                             }
                             buyDateSort=-1;
                             dateSort=-1;
                             infomationSort=-1;
                             sellDateSort=-1;
                             realProfitSort=-1;
                             priceSort=-1;
                         }
                        if (selectedColumn==6) {
                            if(realProfitSort==0){
                                listSort.Sort(mergedModels, "getRealProfitSort", "desc", 4);
                            }else if(realProfitSort==1){
                                listSort.Sort(mergedModels, "getRealProfitSort", "asc", 4);
                            }
                            buyDateSort=-1;
                            dateSort=-1;
                            infomationSort=-1;
                            sellDateSort=-1;
                            profitSort=-1;
                            priceSort=-1;
                        }
                        if (selectedColumn==7) {
                            if(priceSort==0){
                                listSort.Sort(mergedModels, "getRealPrice", "desc", 4);
                            }else if(priceSort==1){
                                listSort.Sort(mergedModels, "getRealPrice", "asc", 4);
                            }
                            buyDateSort=-1;
                            dateSort=-1;
                            infomationSort=-1;
                            sellDateSort=-1;
                            profitSort=-1;
                            realProfitSort=-1;
                        }
                        // Headers are rebuilt after each push with the same eight columns, so the
                        // direction shown matches the sort just applied.
                        for (int i = 0; i < 8; i++) {
                            if (i == 0) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "推荐时间", true, buyDateSort));
                            } else if (i == 1) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "周期", true, dateSort));
                            } else if (i == 2) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "案例", false, -1));
                            } else if (i == 3) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "信息", true, infomationSort));
                            } else if (i == 4) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "卖出时间", true, sellDateSort));
                            } else if (i == 5) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "盈亏比例", true, profitSort));
                            }else if (i == 6) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "涨幅", true, realProfitSort));
                            }else if (i == 7) {
                                headerItems.add(new TableGroupHeaderEntity("123", i, "最新", true, priceSort));
                            }
                        }
                        tableGroupLayout.setHeaderData(headerItems, NiuLinTeXunDActivity.this);

                        // Each row goes to the table as a JSON string built from the merged model;
                        // this path uses updateContentData, while sortByColumn and onResponse use
                        // setContentData.
                        try {
                            List<ITableContent> contentItemsFushin = new ArrayList<>();
                            for (int i = 0; i < mergedModels.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("StockCode", mergedModels.get(i).getStockCode());
                                jsonObject.put("StockName", mergedModels.get(i).getStockName());
                                jsonObject.put("BuyDate1", mergedModels.get(i).getBuyDate1());
                                jsonObject.put("BuyDate2", mergedModels.get(i).getBuyDate2());
                                jsonObject.put("BuyDateStamp", mergedModels.get(i).getBuyDateStamp());
                                jsonObject.put("DateType", mergedModels.get(i).getDateType());
                                jsonObject.put("DateSort", mergedModels.get(i).getDateSort());
                                jsonObject.put("Case1", mergedModels.get(i).getCase1());
                                jsonObject.put("Case2", mergedModels.get(i).getCase2());
                                jsonObject.put("Infomation", mergedModels.get(i).getInfomation());
                                jsonObject.put("InfomationSort", mergedModels.get(i).getInfomationSort());
                                jsonObject.put("SellDate1", mergedModels.get(i).getSellDate1());
                                jsonObject.put("SellDate2", mergedModels.get(i).getSellDate2());
                                jsonObject.put("SellDateStamp", mergedModels.get(i).getSellDateStamp());
                                // StockProfit is written as a two-decimal string, so 3.14159
                                // becomes "3.14"; String.format uses the default locale, so the
                                // decimal separator follows the device.
                                jsonObject.put("StockProfit", String.format("%.2f", mergedModels.get(i).getStockProfit()));
                                jsonObject.put("Days", mergedModels.get(i).getDays());
                                Gson profitGson = new Gson();
                                // day_profit is embedded as a Gson-produced JSON string rather
                                // than a nested object, so a reader of the row has to parse it a
                                // second time.
                                jsonObject.put("day_profit", profitGson.toJson(mergedModels.get(i).getDay_profit()));
                                jsonObject.put("RealProfit", mergedModels.get(i).getRealProfit());
                                jsonObject.put("RealProfitSort", mergedModels.get(i).getRealProfitSort());
                                jsonObject.put("RealPrice", mergedModels.get(i).getRealPrice());
                                // Carries the change mark set by mergeRealPrices; of the row
                                // builders in this class, only this one writes the key.
                                jsonObject.put("isFlush", mergedModels.get(i).isFlush());
                                TableGroupContentEntity redCashContent = new TableGroupContentEntity();
                                redCashContent.setValue(jsonObject.toString());
                                contentItemsFushin.add(redCashContent);
                            }
                            tableGroupLayout.updateContentData(contentItemsFushin);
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
     * Generic list type handed to Gson in onResponse so fromJson returns a List of
     * NiuLinTeXunDModel instead of untyped maps; it is built in initViews.
     */
    private Type listType;

    /**
     * Seeds the filter grid with three unselected items whose dTimeValue are "0", "1" and "2". The
     * first successful response with shareFilter still "0" replaces them with the data2 entries.
     */
    private void initDateMenu() {
        dateMenuItems = new ArrayList<>();

        LifeAndDeathSignalMenuItem dayItem = new LifeAndDeathSignalMenuItem();
        dayItem.setTitle("日");
        dayItem.setdTimeValue("0");
        dayItem.setSelected(false);
        dateMenuItems.add(dayItem);

        LifeAndDeathSignalMenuItem weekItem = new LifeAndDeathSignalMenuItem();
        weekItem.setTitle("周");
        weekItem.setdTimeValue("1");
        weekItem.setSelected(false);
        dateMenuItems.add(weekItem);

        LifeAndDeathSignalMenuItem monthItem = new LifeAndDeathSignalMenuItem();
        monthItem.setTitle("月");
        monthItem.setdTimeValue("2");
        monthItem.setSelected(false);
        dateMenuItems.add(monthItem);
    }
    @Override
    public void initViews() {
        // Both extras can be absent; a null dueTime does not equal "", so it is passed to setText
        // and the view is made visible.
        dueTime=getIntent().getStringExtra("due_time");
        alias=getIntent().getStringExtra("alias");
        title1Text = (TextView) this.findViewById(R.id.tv_title1);
        title1Text.setVisibility(View.INVISIBLE);
        title2Text = (TextView) this.findViewById(R.id.tv_title2);
        if("".equals(dueTime)){
            title2Text.setVisibility(View.INVISIBLE);
        }else{
            title2Text.setText(dueTime);
            title2Text.setVisibility(View.VISIBLE);
        }
        lineView = (myLine2) this.findViewById(R.id.my_line2);
        lineText = (TextView) this.findViewById(R.id.myline_tv);
        lineText2 = (TextView) this.findViewById(R.id.myline_tv2);
        tvaText = (TextView) this.findViewById(R.id.tva);
        tvdText = (TextView) this.findViewById(R.id.tvd);
        seekBar = (SeekBar) this.findViewById(R.id.sb);
        nameText = (TextView) this.findViewById(R.id.txt_Name);
        nameText.setText(alias);
        infoText = (TextView) this.findViewById(R.id.txt_info);
        weekDataText = (TextView) this.findViewById(R.id.txt_weekData);
        weekDataPreText = (TextView) this.findViewById(R.id.txt_weekDataPre);
        month1DataText = (TextView) this.findViewById(R.id.txt_month1Data);
        month1DataPreText = (TextView) this.findViewById(R.id.txt_month1DataPre);
        month3DataText = (TextView) this.findViewById(R.id.txt_month3Data);
        month3DataPreText = (TextView) this.findViewById(R.id.txt_month3DataPre);
        yearDataText = (TextView) this.findViewById(R.id.txt_yearData);
        yearDataPreText = (TextView) this.findViewById(R.id.txt_yearDataPre);
        infoLayout = (LinearLayout) this.findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) this.findViewById(R.id.re_all);
        backButton = (ImageButton) this.findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) this.findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        titleText = (TextView) this.findViewById(R.id.title_textview_top);
        titleText.setText(alias);
        goHistoryText=this.findViewById(R.id.tv_go_history);
        goHistoryText.setVisibility(View.GONE);
        chooseText=this.findViewById(R.id.choose_tv1);
        chooseText.setText("全部股票");
        twoTitleLayout=this.findViewById(R.id.two_title);
        titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Zeroes the stored notification counter on first display; onResume zeroes it again on
        // every return.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        listType = new TypeToken<List<NiuLinTeXunDModel>>() {
        }.getType();
        gson = new Gson();
        menuLayout = (RelativeLayout) this.findViewById(R.id.rela_notification_menu);
        signalDateText = findViewById(R.id.txt_SignalDate);
        signalDateText.setText("分析周期");
        signalDateLayout = findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);
        signalConditioningText = findViewById(R.id.txt_SignalConditioning3);
        signalConditioningText.setText("股票过滤");
        signalConditioningLayout = findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setVisibility(View.VISIBLE);
        signalConditioningLayout.setOnClickListener(this);
        models = new ArrayList<>();
        noRecordLayout = (LinearLayout) this.findViewById(R.id.no_record_lay);
        noRecordImage = this.findViewById(R.id.no_record);
        noRecordMainLayout=findViewById(R.id.no_record_main);
        appBarLayout = findViewById(R.id.appbar);
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        tableGroupLayout = findViewById(R.id.tab_group_layout);
        tableGroupLayout.setRefreshLayoutEnableRefresh(true);
        // Initial headers: all seven states are still -1 here, so every column starts unsorted.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "推荐时间", true, buyDateSort));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "周期", true, dateSort));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "案例", false, -1));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "信息", true, infomationSort));
            } else if (i == 4) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "卖出时间", true, sellDateSort));
            } else if (i == 5) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "盈亏比例", true, profitSort));
            }else if (i == 6) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "涨幅", true, realProfitSort));
            }else if (i == 7) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "最新", true, priceSort));
            }
        }
        tableGroupLayout.setHeaderItemTextSize(12);
        tableGroupLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableGroupLayout.setHeaderData(headerItems, this);

        try {
            // The adapter receives the request JSON as it is now, with shareFilter and reportDate
            // still "0". On JSONException contentAdapter stays null and null is handed to
            // setContentAdapter.
            contentAdapter = new TableGroupContentNiuLinTeXunDAdapter(context,reportDate,getSupportFragmentManager(),buildRequestJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableGroupLayout.setContentAdapter(contentAdapter);
        tableGroupLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onHeaderClick(int i) {
                // The tapped index is stored first so later pushes keep sorting by it;
                // sortByColumn then toggles that column's direction.
                selectedColumn=i;
                sortByColumn(selectedColumn);
            }

            @Override
            public void onContentClick() {

            }
        });
    }

    @Override
    public void initData() {
        // Only sets the layout; every findViewById in initViews depends on this having run before
        // it.
        setContentView(R.layout.activity_niu_lin_te_xun_d);

    }

    @Override
    public void initListeners() {

            // Logged-in users, whose isLogin is not 0, get CharacteristicIndex "2" in the bundle;
            // the result of request code 0 only reaches super in onActivityResult.
            titleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (preferences.getInt("isLogin", 0) != 0) {
                        bundle.putString("CharacteristicIndex", "2");
                    }
                    startActivityWithResult(SearchActivity.class, bundle, 0);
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
                public void onClick(View v) {

                    // Same call as the hardware back key makes in onKeyDown.
                    MyUtils.fromJpush(NiuLinTeXunDActivity.this);
                }
            });
            //设置下拉刷新监听
            tableGroupLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
                @Override
                public void onRefresh() {
                    // 请求刷新
                    Message msg=new Message();
                    // A local Message with arg1 0 goes straight into handleMessage, so the reset
                    // and loadData run inside this refresh callback.
                    msg.arg1 =0;
                    refreshHandler.handleMessage(msg);
                }

                @Override
                public void onLoadMore() {

                }
            });
    }

    /**
     * Serializes the current filter and period into the list request, with member_id defaulting to
     * "0" when not stored. It feeds each loadData, the adapter at creation, and the adapter's jump
     * tag after each successful load, so each use sees the state of that moment.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", "getNiuLinDNews");
        jsonObj.put("member_id", preferences.getString("member_id", "0"));
        jsonObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObj.put("shareFilter",shareFilter);
        jsonObj.put("ReportDate", reportDate);

        System.out.println(jsonObj.toString());
        return jsonObj.toString();
    }

    /**
     * Toggles the tapped column: -1 or 1 becomes 0 and sorts descending, 0 becomes 1 and sorts
     * ascending, and the other six states drop to -1. For example, three taps on column 5 set
     * profitSort to 0, 1, then 0. Column 2 has no branch, so tapping it keeps all states and only
     * re-renders.
     */
    void sortByColumn(int columnIndex) {
        headerItems.clear();
        ListSort listSort=new ListSort();

        if (columnIndex == 0) {
            if (buyDateSort== -1||buyDateSort==1 ) {
                buyDateSort=0;
                listSort.Sort(models, "getBuyDateStamp", "desc", 3);
            } else if (buyDateSort==0) {
                buyDateSort=1;
                listSort.Sort(models, "getBuyDateStamp", "asc", 3);
            }
            dateSort=-1;
            infomationSort=-1;
            sellDateSort=-1;
            profitSort=-1;
            realProfitSort=-1;
            priceSort=-1;
        }

        if (columnIndex == 1) {
            if (dateSort== -1||dateSort==1 ) {
                dateSort=0;
                listSort.Sort(models, "getDateSort", "desc", 2);
            } else if (dateSort==0) {
                dateSort=1;
                listSort.Sort(models, "getDateSort", "asc", 2);
            }
            buyDateSort=-1;
            infomationSort=-1;
            sellDateSort=-1;
            profitSort=-1;
            realProfitSort=-1;
            priceSort=-1;
        }

        if (columnIndex == 3) {
            if (infomationSort== -1||infomationSort==1 ) {
                infomationSort=0;
                listSort.Sort(models, "getInfomationSort", "desc", 2);
            } else if (infomationSort==0) {
                infomationSort=1;
                listSort.Sort(models, "getInfomationSort", "asc", 2);
            }
            buyDateSort=-1;
            dateSort=-1;
            sellDateSort=-1;
            profitSort=-1;
            realProfitSort=-1;
            priceSort=-1;
        }

        if (columnIndex == 4) {
            if (sellDateSort== -1||sellDateSort==1) {
                sellDateSort=0;
                listSort.Sort(models, "getSellDateStamp", "desc", 3);
            } else if (sellDateSort==0) {
                sellDateSort=1;
                listSort.Sort(models, "getSellDateStamp", "asc", 3);
            }
            buyDateSort=-1;
            dateSort=-1;
            infomationSort=-1;
            profitSort=-1;
            realProfitSort=-1;
            priceSort=-1;
        }

        if (columnIndex == 5) {
            if (profitSort== -1||profitSort==1) {
                profitSort=0;
                listSort.Sort(models, "getStockProfit", "desc", 4);
            } else if (profitSort==0) {
                profitSort=1;
                listSort.Sort(models, "getStockProfit", "asc", 4);
            }
            buyDateSort=-1;
            dateSort=-1;
            infomationSort=-1;
            sellDateSort=-1;
            realProfitSort=-1;
            priceSort=-1;
        }
        if (columnIndex == 6) {
            if (realProfitSort== -1||realProfitSort==1) {
                realProfitSort=0;
                listSort.Sort(models, "getRealProfitSort", "desc", 4);
            } else if (realProfitSort==0) {
                realProfitSort=1;
                listSort.Sort(models, "getRealProfitSort", "asc", 4);
            }
            buyDateSort=-1;
            dateSort=-1;
            infomationSort=-1;
            sellDateSort=-1;
            profitSort=-1;
            priceSort=-1;
        }
        if (columnIndex == 7) {
            if (priceSort== -1||priceSort==1) {
                priceSort=0;
                listSort.Sort(models, "getRealPrice", "desc", 4);
            } else if (priceSort==0) {
                priceSort=1;
                listSort.Sort(models, "getRealPrice", "asc", 4);
            }
            buyDateSort=-1;
            dateSort=-1;
            infomationSort=-1;
            sellDateSort=-1;
            profitSort=-1;
            realProfitSort=-1;
        }
        System.out.println("sortType1=" + buyDateSort + "|sortType2=" + dateSort);
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "推荐时间", true, buyDateSort));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "周期", true, dateSort));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "案例", false, -1));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "信息", true, infomationSort));
            } else if (i == 4) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "卖出时间", true, sellDateSort));
            } else if (i == 5) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "盈亏比例", true, profitSort));
            }else if (i == 6) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "涨幅", true, realProfitSort));
            }else if (i == 7) {
                headerItems.add(new TableGroupHeaderEntity("123", i, "最新", true, priceSort));
            }
        }
        tableGroupLayout.setHeaderData(headerItems, this);

        // Rows are rebuilt from models with the same keys as the push path except isFlush, then
        // replace the table content through setContentData.
        try {
            List<ITableContent> contentItemsFushin = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("StockCode", models.get(i).getStockCode());
                jsonObject.put("StockName", models.get(i).getStockName());
                jsonObject.put("BuyDate1", models.get(i).getBuyDate1());
                jsonObject.put("BuyDate2", models.get(i).getBuyDate2());
                jsonObject.put("BuyDateStamp", models.get(i).getBuyDateStamp());
                jsonObject.put("DateType", models.get(i).getDateType());
                jsonObject.put("DateSort", models.get(i).getDateSort());
                jsonObject.put("Case1", models.get(i).getCase1());
                jsonObject.put("Case2", models.get(i).getCase2());
                jsonObject.put("Infomation", models.get(i).getInfomation());
                jsonObject.put("InfomationSort", models.get(i).getInfomationSort());
                jsonObject.put("SellDate1", models.get(i).getSellDate1());
                jsonObject.put("SellDate2", models.get(i).getSellDate2());
                jsonObject.put("SellDateStamp", models.get(i).getSellDateStamp());
                jsonObject.put("StockProfit", String.format("%.2f", models.get(i).getStockProfit()));
                jsonObject.put("Days", models.get(i).getDays());
                Gson profitGson = new Gson();
                jsonObject.put("day_profit", profitGson.toJson(models.get(i).getDay_profit()));
                jsonObject.put("RealProfit", models.get(i).getRealProfit());
                jsonObject.put("RealProfitSort", models.get(i).getRealProfitSort());
                jsonObject.put("RealPrice", models.get(i).getRealPrice());
                TableGroupContentEntity redCashContent = new TableGroupContentEntity();
                redCashContent.setValue(jsonObject.toString());
                contentItemsFushin.add(redCashContent);
            }
            tableGroupLayout.setContentData(contentItemsFushin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list holding one new model per input row, in input order. Only rows whose
     * StockCode equals element 0 of the pushed array take its values: element 1 becomes RealPrice,
     * element 3 the change, and element 4 equal to "1" makes the change negative. Example:
     * ["A1","10.5","x","2.3","1"] gives row A1 RealPrice 10.5, RealProfit "-2.3" and
     * RealProfitSort -2.3.
     */
    public List<NiuLinTeXunDModel> mergeRealPrices(List<NiuLinTeXunDModel> models, JSONArray realPrices) {
        List<NiuLinTeXunDModel> merged = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            NiuLinTeXunDModel model = null;
            try {
                model = new NiuLinTeXunDModel();
                // A JSONException while reading the array is caught per row, and the model built
                // so far is still added; an empty array therefore yields a blank model for every
                // row, since element 0 is read first.
                if (realPrices.get(0).toString().equals(models.get(i).getStockCode())) {
                    model.setStockName(models.get(i).getStockName());
                    model.setStockCode(models.get(i).getStockCode());
                    model.setBuyDate1(models.get(i).getBuyDate1());
                    model.setBuyDate2(models.get(i).getBuyDate2());
                    model.setBuyDateStamp(models.get(i).getBuyDateStamp());
                    model.setDateType(models.get(i).getDateType());
                    model.setDateSort(models.get(i).getDateSort());
                    model.setCase1(models.get(i).getCase1());
                    model.setCase2(models.get(i).getCase2());
                    model.setInfomation(models.get(i).getInfomation());
                    model.setInfomationSort(models.get(i).getInfomationSort());
                    model.setSellDate1(models.get(i).getSellDate1());
                    model.setSellDate2(models.get(i).getSellDate2());
                    model.setSellDateStamp(models.get(i).getSellDateStamp());
                    model.setStockProfit(models.get(i).getStockProfit());
                    model.setDays(models.get(i).getDays());
                    model.setDay_profit(models.get(i).getDay_profit());
                    // A non-numeric price or change throws NumberFormatException, which is not
                    // caught here; it leaves this method and socketHandler drops the whole push.
                    model.setRealPrice(Double.parseDouble(realPrices.get(1).toString()));
                    // "--" keeps the text as it came and sorts as 0.0 whatever element 4 holds;
                    // for example, element 3 "--" gives RealProfit "--" and RealProfitSort 0.0.
                    if ("--".equals(realPrices.get(3).toString())) {
                        model.setRealProfit(realPrices.get(3).toString());
                        model.setRealProfitSort(0.0);
                    } else {
                        if ("1".equals(realPrices.get(4).toString())) {
                            model.setRealProfit("-" + realPrices.get(3).toString());
                            model.setRealProfitSort(Double.parseDouble("-" + realPrices.get(3).toString()));
                        } else {
                            model.setRealProfit(realPrices.get(3).toString());
                            model.setRealProfitSort(Double.parseDouble(realPrices.get(3).toString()));
                        }
                    }

                    // Marks the row when the pushed price or the derived change differs from
                    // what the row held. The mark reaches the table as isFlush.
                    if(!String.valueOf(model.getRealPrice()).equals(String.valueOf(models.get(i).getRealPrice()))||(!model.getRealProfit().equals(models.get(i).getRealProfit()))){
                        model.setFlush(true);
                    }
                }else{
                    // Rows not named by the push copy every field, including the previous price
                    // and change, and have their mark cleared, so a mark lasts for one push only.
                    model.setStockName(models.get(i).getStockName());
                    model.setStockCode(models.get(i).getStockCode());
                    model.setBuyDate1(models.get(i).getBuyDate1());
                    model.setBuyDate2(models.get(i).getBuyDate2());
                    model.setBuyDateStamp(models.get(i).getBuyDateStamp());
                    model.setDateType(models.get(i).getDateType());
                    model.setDateSort(models.get(i).getDateSort());
                    model.setCase1(models.get(i).getCase1());
                    model.setCase2(models.get(i).getCase2());
                    model.setInfomation(models.get(i).getInfomation());
                    model.setInfomationSort(models.get(i).getInfomationSort());
                    model.setSellDate1(models.get(i).getSellDate1());
                    model.setSellDate2(models.get(i).getSellDate2());
                    model.setSellDateStamp(models.get(i).getSellDateStamp());
                    model.setStockProfit(models.get(i).getStockProfit());
                    model.setDays(models.get(i).getDays());
                    model.setDay_profit(models.get(i).getDay_profit());
                    model.setRealProfit(models.get(i).getRealProfit());
                    model.setRealProfitSort(models.get(i).getRealProfitSort());
                    model.setRealPrice(models.get(i).getRealPrice());
                    model.setFlush(false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            merged.add(model);
        }
        return merged;
    }

    /**
     * Its callbacks run on the socket library's own thread, so it updates no views: onMessage
     * forwards the raw text to socketHandler under the key "info", while onClose and onError only
     * record flags in preferences.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // Sends the join frame as soon as the connection opens, so joinGroupMessage has to be
            // set before connect is called.
            send(joinGroupMessage);
        }

        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            socketHandler.sendMessage(msg);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Only records a flag; nothing here reconnects, and socketClient keeps the closed
            // client until a reload closes and nulls it.
            editor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            editor.putInt("tag_ws_error", 1).commit();
        }
    }
    /**
     * Adapts one column header to ITableHeader: getKey returns the title, getTitle2 the header id,
     * getWidth the sort state of -1, 0 or 1, and getWeight the column index, so the table reads
     * those values through those method names.
     */
    class TableGroupHeaderEntity implements ITableHeader {

        private String title;
        private boolean sortable;
        private int sortState;
        private int columnIndex;
        private String headerId;

        public TableGroupHeaderEntity(String headerId, int columnIndex, String title, boolean sortable, int sortState) {
            this.title = title;
            this.sortable = sortable;
            this.sortState = sortState;
            this.columnIndex = columnIndex;
            this.headerId = headerId;
        }

        @Override
        public boolean isSortable() {
            return this.sortable;
        }

        @Override
        public String getTitle2() {
            return this.headerId;
        }

        @Override
        public String getKey() {
            return this.title;
        }

        @Override
        public int getWidth() {
            return this.sortState;
        }

        @Override
        public int getWeight() {
            return this.columnIndex;
        }

    }

    /**
     * Holds one row as a JSON object string: onResponse stores each element of data as raw text,
     * and the sort and push paths store rebuilt JSON.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;

        public TableGroupContentEntity() {
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return this.value;
        }
    }

    /**
     * Same fields as buildRequestJson, but the action takes the _Push form while the
     * come_from_JPush preference is true. onPause sets that preference to false, so later resumes
     * send the plain action.
     */
    public String buildPushRequestJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            jsonObj.put("action", "getNiuLinDNews_Push");
        } else {
            jsonObj.put("action", "getNiuLinDNews");
        }
        jsonObj.put("member_id", preferences.getString("member_id", "0"));
        jsonObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObj.put("shareFilter",shareFilter);
        jsonObj.put("ReportDate", reportDate);
        return jsonObj.toString();
    }

    /**
     * Copies the optional bundle into the intent's extras before starting cls.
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
     * Like startPage, but started for a result under the given request code.
     */
    public void startActivityWithResult(Class<?> cls, Bundle bundle, int result) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, result);
    }

    /**
     * Only passes the result to super; no request code is acted on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Recolors a compound button's text, checked buttons taking ld_checkbox_coled and unchecked
     * ones ld_checkbox_col. Only the eight listed ids react; any other id falls to default and is
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.date_type_day:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));

                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));

                }
                break;
            case R.id.date_type_60min:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));

                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));

                }
                break;
            case R.id.date_type_30min:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));

                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));

                }
                break;
            case R.id.date_type_15min:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));

                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));

                }
                break;
            case R.id.date_type_10min:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));

                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));

                }
                break;

            case R.id.dead_sign_type:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }

                break;
            case R.id.live_sign_type:
                if (isChecked) {
                    // 改变文字颜色
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }

                break;
            default:
                break;
        }
    }
    /**
     * Opens one of two popups: the period list (type 3) from lin_SignalDate or the filter grid
     * (type 1) from lin_SignalConditioning3. The constructor shows the popup and dims the window,
     * and each dismiss listener sets alpha back to 1.0. A construction error is printed and the
     * click is dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_SignalDate:
                Log.v("TAG","lin_SignalDate点击");
                try {
                    backPopupWindow = new BackPopupWindow(context, menuLayout, 3);
                    menuType = 3;
                    updateMenuStyle(3);
                    backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss () {
                            // 当PopupWindow消失时，恢复背景的亮度
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1.0f;
                            getWindow().setAttributes(params);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.lin_SignalConditioning3:
                try {
                    backPopupWindow = new BackPopupWindow(context, menuLayout, 1);

                    backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss () {
                            // 当PopupWindow消失时，恢复背景的亮度
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1.0f;
                            getWindow().setAttributes(params);
                            System.out.println("OnDismiss_selectedItems="+selectedIndexes.toString());
                            // After an OK that committed items, the grid is reset to the committed
                            // indexes, dropping taps made since; an OK that committed nothing
                            // clears hasSelection instead. Without any OK, the grid is synced to
                            // selectedIndexes and the filter is reset to "0" with its label
                            // unstyled.
                            if(hasSelection){
                                 if(selectedIndexes.size()>0){
                                     hasSelection=true;
                                     for(int i=0;i<dateMenuItems.size();i++){
                                         if(selectedIndexes.contains(i)){
                                             dateMenuItems.get(i).setSelected(true);
                                         }else{
                                             dateMenuItems.get(i).setSelected(false);
                                         }
                                     }
                                     searchAdapter.notifyDataSetChanged();
                                 }else{
                                     hasSelection=false;
                                 }

                            }else{
                                    for(int i=0;i<dateMenuItems.size();i++){
                                        if(selectedIndexes.contains(i)){
                                            dateMenuItems.get(i).setSelected(true);
                                        }else{
                                            dateMenuItems.get(i).setSelected(false);
                                        }
                                    }
                                    shareFilter="0";
                                    searchAdapter.notifyDataSetChanged();
                                    signalSelected=0;
                                    updateMenuStyle(1);

                            }

                            // pendingIndexes restarts from the committed set, so reopening the
                            // grid begins from the last confirmed choice.
                            pendingIndexes.clear();
                            pendingIndexes.addAll(selectedIndexes);
                            System.out.println("OnDismiss_selectedItems_temp="+pendingIndexes.toString());
                        }
                    });
                    menuType = 2;
                    updateMenuStyle(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
    /**
     * Case 1 colors the filter label selected or normal from signalSelected; cases 2 and 3 and any
     * other value, 0 included, reset the period label to the normal color and icon.
     */
    private void updateMenuStyle(int index) {
        Drawable selectedIcon = this.getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        // setBounds is required because setCompoundDrawables draws each drawable at the bounds it
        // already has.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        Drawable normalIcon = this.getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
        switch (index) {
            case 1:
                if (signalSelected == 0) {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, normalIcon, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selectedIcon, null);
                }

                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, normalIcon, null);

                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, normalIcon, null);

                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, normalIcon, null);
                break;
        }
    }
    BackPopupWindow backPopupWindow;

    /**
     * dateMenuItems backs the filter grid (type 1) and comes from initDateMenu or data2;
     * shareMenuItems backs the period list (type 3) and comes from data1.
     */
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    private List<LifeAndDeathSignalMenuItem> shareMenuItems;
    private int menuType;
    private LifeAndDeathSignalAdapter signalAdapter;
    SearchRedMoneyListAdapter searchAdapter;

    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context context, View v, int signalType) throws Exception {
            if (signalType == 1) {
                View view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                LinearLayout mDeleteItem = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                LinearLayout mainLinearLayout = view.findViewById(R.id.linear_ld_main2);
                mainLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the outer layout closes the popup and drops the reference; the
                        // dismiss listener still runs and restores the window alpha.
                        dismiss();
                        backPopupWindow = null;
                    }
                });
                int[] screenSize = myUntils.getScreenSize(NiuLinTeXunDActivity.this);
                this.setContentView(view);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the whole activity window to 40 percent while the popup is open; the
                // dismiss listener set in onClick restores full opacity.
                params.alpha = 0.4f;
                getWindow().setAttributes(params);
                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                // The expected content size, full screen width by 160dp, goes to calcPopupLocation
                // along with the anchor v, and the popup is shown at the offsets it returns.
                int econtent_width = screenSize[0];
                int econtent_height = myUntils.dpToPx(NiuLinTeXunDActivity.this, 160.0F);
                int[] out = myUntils.calcPopupLocation(v, new int[]{econtent_width, econtent_height}, NiuLinTeXunDActivity.this);
                this.showAtLocation(view, Gravity.TOP | Gravity.START, out[0], out[1]);

                RecyclerView recyclerView = view.findViewById(R.id.rv);
                searchAdapter = new SearchRedMoneyListAdapter(context, R.layout.item_advanced_cloud_signal_double_gold, dateMenuItems);
                // Three-column grid over dateMenuItems; the adapter is given that same list, so
                // selection flags set on the items show after notifyDataSetChanged.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(searchAdapter);

                // Taps only change pendingIndexes and the item flags; nothing is requested until
                // OK. signalSelected is set from this tap alone, 1 for a select and 0 for a
                // deselect.
                searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG","1188="+dateMenuItems.get(position).isSelected());
                       if(dateMenuItems.get(position).isSelected()){
                           dateMenuItems.get(position).setSelected(false);
                           pendingIndexes.remove(position);
                           adapter.notifyDataSetChanged();
                           signalSelected=0;
                           updateMenuStyle(1);
                        }else{
                           pendingIndexes.add(position);
                           Log.v("TAG","信号点击="+position);
                           dateMenuItems.get(position).setSelected(true);
                            adapter.notifyDataSetChanged();
                            signalSelected=1;
                            updateMenuStyle(1);
                        }
                       System.out.println("OnItemClick_selectedItems_temp="+pendingIndexes.toString());
                        System.out.println("OnItemClick_selectedItems="+selectedIndexes.toString());
                    }
                });

                Button bt_ok = (Button) view.findViewById(R.id.btn_ok);
                bt_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Commits the pending set, empties models and drops the socket so the
                        // filtered response opens a new subscription; items outside the committed
                        // set are unselected in the grid.
                        hasSelection=true;
                        selectedIndexes.clear();
                        selectedIndexes.addAll(pendingIndexes);
                        models.clear();
                        if (socketClient != null) {
                            socketClient.close();
                            socketClient = null;
                        }
                                for(int i=0;i<dateMenuItems.size();i++){
                                    if(selectedIndexes.contains(i)){
                                        String selectedValue  = dateMenuItems.get(i).getTitle();
                                    }else{
                                        dateMenuItems.get(i).setSelected(false);
                                    }
                                }

                                // 选中项的值以逗号拼接
                                if(selectedIndexes.size()>0){
                                    String selecteIndexs = "";
                                    for(int i=0;i<dateMenuItems.size();i++){
                                        if(selectedIndexes.contains(i)){
                                            selecteIndexs=selecteIndexs+dateMenuItems.get(i).getdTimeValue()+",";
                                        }
                                    }
                                    // Trims the trailing comma: selecting items whose dTimeValue
                                    // are "1" and "2" builds "1,2," and yields "1,2"; with no
                                    // selection the filter falls back to "0".
                                    shareFilter=selecteIndexs.substring(0,selecteIndexs.length()-1);
                                }else{
                                    shareFilter="0";
                                }

                        // loadData runs before dismiss, and the dismiss listener then sees
                        // hasSelection true and resyncs the grid to the committed set.
                        loadData();
                        backPopupWindow.dismiss();
                        backPopupWindow = null;
                        // updateMenuStyle(0) touches only the period label, leaving the filter
                        // label as the last tap set it; signalSelected 1 reapplies the selected
                        // filter style.
                        if(signalSelected==0){
                            updateMenuStyle(0);
                        }else{
                            updateMenuStyle(1);
                        }
                    }
                });

            } else if (signalType == 3) {
                View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout mDeleteItem = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout mainLinearLayout = view.findViewById(R.id.linear_ld_main1);
                mainLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopupWindow = null;
                        updateMenuStyle(0);
                    }
                });
                int[] screenSize = myUntils.getScreenSize(NiuLinTeXunDActivity.this);
                this.setContentView(view);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.4f;
                getWindow().setAttributes(params);

                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int econtent_width = screenSize[0];
                // Same placement logic as the grid but with a 270dp height, which also sizes the
                // ListView below.
                int econtent_height = myUntils.dpToPx(NiuLinTeXunDActivity.this, 270.0F);
                int[] out = myUntils.calcPopupLocation(v, new int[]{econtent_width, econtent_height}, NiuLinTeXunDActivity.this);
                this.showAtLocation(view, Gravity.TOP | Gravity.START, out[0], out[1]);

                ListView notificationMenu = (ListView) view.findViewById(R.id.lv_ldSignal1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , myUntils.dpToPx(NiuLinTeXunDActivity.this, 270.0F)); // 设置容器的宽高
                notificationMenu.setLayoutParams(layoutParams);
                // shareMenuItems is created by the first response that reaches the period-list
                // step; every flag is cleared here before selectedDateIndex is marked.
                for (int i = 0; i < shareMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem menuItem = shareMenuItems.get(i);
                    menuItem.setSelected(false);
                    shareMenuItems.set(i, menuItem);
                }
                // The chosen period is marked, so the list shows a single selected entry whatever
                // data1 flagged first.
                LifeAndDeathSignalMenuItem selectedItem = shareMenuItems.get(selectedDateIndex);

                selectedItem.setSelected(true);
                shareMenuItems.set(selectedDateIndex, selectedItem);

                signalAdapter = new LifeAndDeathSignalAdapter(shareMenuItems,NiuLinTeXunDActivity.this);

                notificationMenu.setAdapter(signalAdapter);
                notificationMenu.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 停止滚动时记录首个可见项及其顶部偏移
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            scrollPosition = notificationMenu.getFirstVisiblePosition();
                            View firstChild = notificationMenu.getChildAt(0);
                            scrollOffset = (firstChild == null) ? 0 : firstChild.getTop();
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                    }
                });
                // Restores the position saved when the list last came to rest, then setSelection
                // moves to the chosen period.
                notificationMenu.setSelectionFromTop(scrollPosition,scrollOffset);

                notificationMenu.setSelection(selectedDateIndex);

                notificationMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a period switches reportDate, informs the adapter, relabels the
                        // period tab and reloads with the socket dropped, so the new rows get
                        // their own subscription.
                        reportDate=shareMenuItems.get(position).getdTimeValue();
                        contentAdapter.setKlineDate(reportDate);

                        signalDateText.setText(shareMenuItems.get(position).getdTimeView());
                        selectedDateIndex =position;
                        models.clear();
                        if(socketClient!=null){
                            socketClient.close();
                            socketClient=null;
                        }
                        loadData();
                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                            backPopupWindow.dismiss();
                            backPopupWindow=null;
                        }else {
                            backPopupWindow.dismiss();
                            backPopupWindow=null;
                        }

                        if(firstSortState.equals("0")){
                            updateMenuStyle(0);
                        }else{
                            updateMenuStyle(2);
                        }

                    }
                });

            }
        }
    }


    /**
     * context is set before anything uses it; initDateMenu gives the filter grid its first three
     * items, and isBuy takes the snapshot onResume compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        menuType = 3;
        initDateMenu();
        finishListener=new FinishListener() {
        };
        isBuy = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }
    /**
     * Declares no members; the static finishListener holds one anonymous instance while an
     * activity is alive.
     */
    public abstract class FinishListener {
    }
    /**
     * Unregisters the receiver onStart registered, closes the socket and dismisses any open popup
     * so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(resultReceiver);
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
        if (backPopupWindow != null) {
            backPopupWindow.dismiss();
            backPopupWindow = null;
        }
    }

    /**
     * Back runs MyUtils.fromJpush and then the default handling in super, since this method
     * returns super's result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends the leave request over the shared binder when one exists, then clears come_from_JPush
     * so later resumes build the plain action.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * The first resume performs the first load. Later resumes reload only when the buy-signal
     * state differs from isBuy, restarting at period 0 with firstDateLoad set so the label is
     * rewritten; models need not be cleared here because onResponse clears them once resumed is
     * true. Each resume then sends the push request over the binder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        resumed=true;
        if (initialLoad) {
            initialLoad = false;
            loadData();
        }else{
            Log.v("TAG","388 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences, 2));
            // Example: isBuy true from onCreate and a reading of false now triggers the reload and
            // stores false.
            if(isBuy!=otherUntils.hasBuySignal(preferences, 2)){
                isBuy=otherUntils.hasBuySignal(preferences, 2);
                firstDateLoad=true;
                selectedDateIndex =0;
                if (socketClient != null) {
                    socketClient.close();
                    socketClient = null;
                }
                loadData();
            }
        }
        try {
            if (context != null) {
                // Sent on every resume, after any reload has been started, as long as the binder
                // exists.
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.mMyBinder.sendMessage(buildPushRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Guards onStart so the receiver is registered once per instance, matching the single
     * unregisterReceiver in onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Handles the list reply. result "0" fills rows and menus and opens the socket; "2", "3", "5"
     * and other codes hide the table with different follow-ups. The period list from data1 and the
     * pending popup are handled after either branch, and the finally block dismisses the loading
     * view even when parsing throws.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * A network failure only dismisses the loading view; rows, menus and the socket stay as
         * they were.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("redCashListWithNetWorth_data=" + e.getMessage());
            loading.dismiss();
        }
        @Override
        public void onResponse(String result, int i) {
            System.out.println("redCashListWithNetWorth_data=" + result);
            try {
                JSONObject jo = new JSONObject(result);
                String isSuccess = jo.getString("result");
                menuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(isSuccess)) {
                    // Posted with zero delay, so it runs on a later pass of the looper after this
                    // handler returns; it clears HONG_FIRST only while OPEN_HONG is true.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (preferences.getBoolean("OPEN_HONG", false)) {
                                    if (preferences.getBoolean("HONG_FIRST", true)) {
                                        editor.putBoolean("HONG_FIRST", false).commit();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                    contentLayout.setVisibility(View.VISIBLE);
                    if(resumed){
                        models.clear();
                    }

                    // The filter grid is rebuilt from data2 only while no filter is applied;
                    // positions found in selectedIndexes stay selected, so a committed choice
                    // survives the rebuild by position.
                    if("0".equals(shareFilter)){
                        dateMenuItems.clear();
                        List<LifeAndDeathSignalMenuItem> shareItems = new ArrayList<>();
                        JSONArray sharesData = jo.getJSONArray("data2");
                        for (int i1 = 0; i1 < sharesData.length(); i1++) {
                            LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                            item.setTitle(sharesData.getJSONObject(i1).optString("share_show"));
                            item.setdTimeValue(sharesData.getJSONObject(i1).optString("share_type"));
                            // Matching is by position, so if data2 reorders its entries, a
                            // committed index selects whatever entry now sits there.
                            if (selectedIndexes.contains(i1)) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            dateMenuItems.add(item);
                        }
                        dateMenuItems.addAll(shareItems);
                    }



                    // models is reassigned to the parsed list; pushes later merge into this list
                    // and header taps sort it.
                    models = gson.fromJson(jo.getString("data"), listType);
                    System.out.println("redCashListWithNetWorth_data=" + jo.getString("data"));
                    if (models.size() > 0) {
                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.VISIBLE);
                        // The table rows take each element of data as raw JSON text, while models
                        // holds the parsed copy used for sorting and merging.
                        JSONArray tableArrayData = jo.getJSONArray("data");
                        if (contentItems != null) {
                            contentItems.clear();
                        }
                        for (int i1 = 0; i1 < tableArrayData.length(); i1++) {
                            TableGroupContentEntity entity = new TableGroupContentEntity();
                            entity.setValue(tableArrayData.getString(i1));
                            contentItems.add(entity);
                        }
                        tableGroupLayout.setContentData(contentItems);
                        // The adapter's jump tag is refreshed with the request as it stands after
                        // this load.
                        contentAdapter.setJumpTag(buildRequestJson());
                        if (models != null && models.size() > 0) {
                            // Builds the join frame from every row's StockCode, quoted and
                            // comma-separated: codes A1 and B2 give ["joinGroupDay",["A1","B2"]].
                            // This block runs only with at least one row, so the substring always
                            // has a trailing comma to drop.
                            String stockCodes = "";
                            for (int i1 = 0; i1 < models.size(); i1++) {
                                stockCodes = stockCodes + "\"" + models.get(i1).getStockCode() + "\",";
                            }
                            stockCodes = stockCodes.substring(0, stockCodes.length() - 1);
                            joinGroupMessage = "[\"joinGroupDay\",[" + stockCodes + "]]";
                            //连接
                            URI uri = null;
                            try {
                                // The socket address comes from the socket_list_url resource; a
                                // malformed value is printed and leaves uri null.
                                uri = new URI(getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // An existing client is kept as it is, along with the codes it already
                            // joined; only a nulled socketClient gets a new connection.
                            if (socketClient == null) {
                                socketClient = new WebSocketWorker(uri);
                                // connect returns at once; onOpen sends the join message. If the
                                // socket does not open, nothing sends it later.
                                socketClient.connect();
                            }
                        }
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }

                    // On the first success reportDate is taken from data1 through
                    // myUntils.getDateType and handed to the adapter; after that it changes only
                    // when a period is picked.
                    if(reportDate.equals("0")){
                        reportDate = myUntils.getDateType(jo.optJSONArray("data1"));
                        contentAdapter.setKlineDate(reportDate);
                    }
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    // Code "2" shows the empty view; "3" shows the main empty view and opens
                    // SingleProductMallWebActivity with GOODS_TYPE "5" and no transition
                    // animation.
                    if ("2".equals(isSuccess)) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }
                    if ("3".equals(isSuccess)) {
                        noRecordMainLayout.setVisibility(View.VISIBLE);
                        startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                        NiuLinTeXunDActivity.this.overridePendingTransition(0, 0);
                    }else if ("5".equals(isSuccess)) {
                        // Code "5" shows the server msg, wipes the stored login fields, opens
                        // MainLoginActivity with show_pop "0" and then exits through
                        // ApplicationClass.
                        Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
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
                    }else {
                        // For other codes with no rows, the empty view becomes a tap target that
                        // clears models and calls loadData again; the socket is left as it is.
                        if (models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    models.clear();
                                    loadData();
                                }
                            });
                        }
                    }
                    tableGroupLayout.setVisibility(View.GONE);
                    // getString throws when msg is absent; the catch then skips the period list
                    // and popup below, and only the finally block runs.
                    if (jo.getString("msg").equals("暂无权限查看")) {
                    }
                }
                // The period list is emptied on each reply that gets this far, success or not, and
                // refilled from data1 when present: timeShow gives both title and view text,
                // dateType gives the value.
                if (shareMenuItems == null) {
                    shareMenuItems = new ArrayList<>();
                } else {
                    shareMenuItems.clear();
                }
                JSONArray data = jo.optJSONArray("data1");
                if (data != null) {
                    for (int i1 = 0; i1 < data.length(); i1++) {
                        JSONObject entity = (JSONObject) data.opt(i1);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        menuItem.setTitle(entity.getString("timeShow"));
                        menuItem.setdTimeView(entity.getString("timeShow"));

                        menuItem.setdTimeValue(entity.getString("dateType"));
                        menuItem.setSelected(false);
                        shareMenuItems.add(menuItem);
                    }
                    // The first period is flagged selected; the period popup later replaces the
                    // flags with selectedDateIndex.
                    if(shareMenuItems.size()>0){
                        shareMenuItems.get(0).setSelected(true);
                    }
                    // Only the first response with periods sets the period label; later ones leave
                    // the label the user chose.
                    if(firstDateLoad && shareMenuItems.size()>0){
                        firstDateLoad=false;
                        signalDateText.setText(shareMenuItems.get(0).getdTimeView());
                    }
                }

                // Opens the KaitongPopupWindow over mainLayout with the last broadcast data, then
                // clears the flag so it is shown once.
                if (popupPending) {
                    kaitongPopupWindow = new KaitongPopupWindow(context, mainLayout, broadcastData);
                    popupPending = false;
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after an exception alike, so the loading view shown by
                // loadData is dismissed even when parsing fails.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Shows the loading indicator before the request, and MyStringCallback dismisses it in onError
     * or in its response path's finally block. A failed JSON build leaves json null, and the
     * request is still sent.
     */
    private void loadData() {
        loading.show();
        String json = null;
        try {
            json = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts to the new_url2 resource URL, and each call creates its own MyStringCallback, so
        // overlapping loads each handle their own reply.
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(json).build().execute(new MyStringCallback());
    }
}
