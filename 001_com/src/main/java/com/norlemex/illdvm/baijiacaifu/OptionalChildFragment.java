/*
 * Shows one group of a member's watched stocks as a sortable list with live quotes. The list is
 * loaded through loadData(String), either from the cached response stored in LocalData or from a
 * network post, and MyStringCallback or renderData then rebuilds originalItems, items and
 * backupItems and a new ZhenGuList2Adapter. After a load with items, a WebSocketWorker subscribes
 * to those securities, and each pushed quote is merged into backupItems on the handler thread.
 * Header clicks sort copies of the rows locally, and the popup menu sends encrypted pin or delete
 * requests whose callbacks update the view. Work starts only after onCreateView has set isPrepared
 * and loadData() sees userVisible.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.adapter.ZhenGuList2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.CL_ListView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.PopupList;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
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

public class OptionalChildFragment extends BaseFragment{
    /**
     * Gson target type for the "data" array, built once in initViews and reused by every parse in
     * the response paths.
     */
    private Type listType;
    /**
     * Rows in the order the server returned them, never locally sorted; when a header sort is
     * active, pinning reorders this list instead of the adapter rows.
     */
    private List<ZhenGuModel> originalItems;
    /**
     * The list handed to the adapter as its first list; the header sorts replace its contents, and
     * the socket handler refills it from backupItems before each merge.
     */
    List<ZhenGuModel> items;
    /**
     * Second list handed to the adapter; the socket merge writes its results here, and each header
     * sort replaces it with the same sorted copies as items.
     */
    List<ZhenGuModel> backupItems;
    /**
     * Scratch list reused by every header sort; it holds fresh model copies so the sort never
     * reorders the models in items while they are being read.
     */
    List<ZhenGuModel> sortedItems;
    private RelativeLayout rootView;

    ZhenGuList2Adapter adapter;//自选股列表数据适配器
    private CL_ListView listView;
    private ImageView noDataImage;
    /**
     * The JSON text of the index request, kept so a network response can be stored in LocalData
     * under the same key the cache lookup uses.
     */
    String requestKey;//请求KEY
    public PullRefreshLayout refreshLayout;//列表刷新
    RelativeLayout changePctLayout,changeAmountLayout,stockNameLayout;
    ImageView changeAmountIcon,changePctIcon;//涨跌排名图标
    TextView stockNameText,changeAmountText,changePctText;//表头文字
    /**
     * memberStockIds is the ordered id string sent as stock_json by the pin request; stockGroupId
     * comes from the arguments in onCreate.
     */
    private String stockGroupId,memberStockIds = "";
    /**
     * Comma-separated ids of the row chosen for deletion; the delete request sends the member ids
     * and the delete callback reads the security ids.
     */
    String selectedMemberStockIds = "",selectedSecurityIds = "";
    /**
     * Both flags are static, so every instance of this fragment shares them; onDestroy of any
     * instance clears them for all.
     */
    public static boolean isPrepared;
    public static boolean isDataLoaded;
    /**
     * priceSortState cycles 0, 1, 2 for the change-amount header and changeSortState for the
     * change-percent header; each click on one header zeroes the other's state.
     */
    int priceSortState=0,changeSortState=0,defaultSortState=0;//涨跌额、涨跌幅表头排序状态及默认排序标记
    /**
     * scrollPosition and scrollOffset are recorded when scrolling stops and restored with
     * setSelectionFromTop after each rebuild of the adapter.
     */
    int selectedPosition,scrollPosition = 0,scrollOffset = 0;
    WebSocketWorker socketClient = null;
    String subscribeMessage;

    //行情WebSocket客户端
    class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // The subscription text is read when the connection opens, so it must already hold the
            // ids of the current list at connect time.
            send(subscribeMessage);
        }

        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            socketMessageHandler.sendMessage(msg);
        }

        @Override
        public void onError(Exception ex) {
            // Only raises a flag in shared preferences; nothing in this fragment reconnects after
            // an error.
            editor.putInt("tag_ws_error", 1).commit();
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            editor.putInt("tag_ws_close", 1).commit();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the fragment; every list change posts here to redraw the rows.
     */
    Handler adapterRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter may have been dropped by a reset or a reload, so a late message simply
            // does nothing.
            if(null != adapter){
                adapter.notifyDataSetChanged();
            }
        }
    };

    //socket消息返回
    Handler socketMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String socketInfo = msg.getData().getString("info");
            System.out.println(stockGroupId+"|super_socket=="+socketInfo);
            try {
                if (!"".equals(socketInfo) && new JSONTokener(socketInfo).nextValue() instanceof JSONArray) {
                    JSONArray socketJsonArray = new JSONArray(socketInfo);
                    if(null!=adapter && adapter.getCount()>0){
                        // items is first reset to the last merged state so the merge starts from
                        // the newest values, then the merged copies replace backupItems.
                        items.clear();
                        items.addAll(backupItems);
                        List<ZhenGuModel> mergedList = mergeSocketQuotes(items, socketJsonArray);
                        backupItems.clear();
                        backupItems.addAll(mergedList);
                        // Sets the adapter's displayMode to 0 before the redraw; every quote push
                        // sets it again.
                        adapter.displayMode = 0;
                        Message message = new Message();
                        adapterRefreshHandler.sendMessage(message);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    //合并socket实时行情
    public List<ZhenGuModel> mergeSocketQuotes(List<ZhenGuModel> quoteList, JSONArray socketArray) {
        List<ZhenGuModel> mergedList = new ArrayList<>();
        for (int y = 0; y < quoteList.size(); y++) {
            ZhenGuModel listModel = null;
            try{
                listModel = new ZhenGuModel();
                // The pushed array is read by position: 0 security id, 1 trade price, 2 change
                // amount, 3 change percent, 4 color, 5 the value stored as is_stop.
                if (socketArray.get(0).toString().equals(quoteList.get(y).getSecurityID())) {
                    listModel.setColor(socketArray.get(4).toString());
                    listModel.setDiagnosis_stock_des(quoteList.get(y).getDiagnosis_stock_des());
                    listModel.setDiagnosis_stock_id(quoteList.get(y).getDiagnosis_stock_id());
                    listModel.setMember_stock_id(quoteList.get(y).getMember_stock_id());
                    listModel.setSecurityID(quoteList.get(y).getSecurityID());
                    listModel.setSymbol(quoteList.get(y).getSymbol());
                    listModel.setTradePrice(socketArray.get(1).toString());
                    listModel.setUpDown(socketArray.get(2).toString());
                    listModel.setIs_stop(socketArray.get(5).toString());
                    // Example: elements 3 and 5 being "1.94" and "0" give "1.94%"; element 3 "--"
                    // is kept bare; element 5 "1" shows "停牌" whatever element 3 holds.
                    if ("1".equals(socketArray.get(5).toString())) {
                        // 判断是否为停牌股票
                        listModel.setUpDownPer("停牌");
                    } else if ("--".equals(socketArray.get(3).toString())) {
                        listModel.setUpDownPer(socketArray.get(3).toString());
                    } else {
                        listModel.setUpDownPer(socketArray.get(3).toString() + "%");
                    }
                    // When price, change and percent all arrive as "0.00", all three state fields
                    // are reset to "0" without comparing against the previous values.
                    if("0.00".equals(socketArray.get(1).toString())&&"0.00".equals(socketArray.get(2).toString())&&"0.00".equals(socketArray.get(3).toString())){
                        listModel.setTradePrice_state("0");
                        listModel.setUpDown_state("0");
                        listModel.setUpDownPer_state("0");
                    }else{
                        // The trade price state is set to "0" only when the pushed price equals
                        // the stored one; a changed price leaves the state unset on the new model.
                        if (quoteList.get(y).getTradePrice().equals(socketArray.get(1).toString())) {  // 实时价
                            listModel.setTradePrice_state("0");
                        }
                        // Same rule for the change amount: an equal value sets the state to "0", a
                        // different one leaves it unset.
                        if (quoteList.get(y).getUpDown().equals(socketArray.get(2).toString())) {  // 涨跌额
                            listModel.setUpDown_state("0");
                        }
                        if (quoteList.get(y).getUpDown().equals(socketArray.get(2).toString())) {  // 涨跌幅
                            listModel.setUpDownPer_state("0");
                        }
                    }
                } else {
                    listModel.setColor(quoteList.get(y).getColor());
                    listModel.setDiagnosis_stock_des(quoteList.get(y).getDiagnosis_stock_des());
                    listModel.setDiagnosis_stock_id(quoteList.get(y).getDiagnosis_stock_id());
                    listModel.setMember_stock_id(quoteList.get(y).getMember_stock_id());
                    listModel.setSecurityID(quoteList.get(y).getSecurityID());
                    listModel.setSymbol(quoteList.get(y).getSymbol());
                    listModel.setTradePrice(quoteList.get(y).getTradePrice());
                    listModel.setUpDown(quoteList.get(y).getUpDown());
                    listModel.setUpDownPer(quoteList.get(y).getUpDownPer());
                    listModel.setTradePrice_state("0");  // 实时价
                    listModel.setUpDown_state("0");  // 涨跌额
                    listModel.setUpDownPer_state("0");  // 涨跌幅
                    listModel.setIs_stop(quoteList.get(y).getIs_stop());
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            mergedList.add(listModel);
        }
        return mergedList;
    }

    //实例化frg
    public static OptionalChildFragment newInstance(String stockGroupId) {
        Bundle bundle = new Bundle();
        bundle.putString("MERCHANT_DETAILS_PAGE", stockGroupId);
        OptionalChildFragment articleListFragment = new OptionalChildFragment();
        articleListFragment.setArguments(bundle);
        System.out.println("super_list_newInstance"+stockGroupId);
        return articleListFragment;
    }

    //初始化View
    private void initViews() {
        context = this.getActivity();
        listType = new TypeToken<List<ZhenGuModel>>(){}.getType();
        gson = new Gson();
        originalItems = new ArrayList<>();
        items = new ArrayList<>();
        backupItems = new ArrayList<>();
        sortedItems = new ArrayList<>();

        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        refreshLayout.setColor(ContextCompat.getColor(context,R.color.RefreshColor));
        listView = (CL_ListView) rootView.findViewById(R.id.news_list);

        List<String> menuItems = new ArrayList<>();
        // The menu order matters: onItemClick below tells the actions apart only by index, 0 pin,
        // 1 delete, 2 edit.
        menuItems.add("置顶");
        menuItems.add("删除");
        menuItems.add("编辑");
        PopupList popupList = new PopupList(context);
        popupList.attachTo(listView, menuItems, new PopupList.PopupListListener() {
            @Override
            public void onItemClick(View view, int position, int index)  {
                if (0 == index) {
                    // With no header sort active, the adapter rows are in server order, so the
                    // adapter moves the row itself and the id order is rebuilt from its static
                    // stockList.
                    if(priceSortState==0&&changeSortState==0){
                        adapter.moveToTop(position);
                        memberStockIds = "";
                        for(int j=0;j<ZhenGuList2Adapter.stockList.size();j++){
                            if(j==ZhenGuList2Adapter.stockList.size()){
                                memberStockIds += ZhenGuList2Adapter.stockList.get(j).getMember_stock_id();
                            }else{
                                memberStockIds += ZhenGuList2Adapter.stockList.get(j).getMember_stock_id()+",";
                            }
                        }
                        if(isAdded()){
                            sendPinToTop();
                        }
                    }else{
                        // With a sort active, the tapped row is found by security id in
                        // originalItems; if several match, the last wins, and if none does, index
                        // 0 is used.
                        int originalPosition = 0;
                        for(int b=0;b<originalItems.size();b++){
                            if(ZhenGuList2Adapter.stockList.get(position).getSecurityID().equals(originalItems.get(b).getSecurityID())){
                                originalPosition = b;
                            }
                        }
                        ZhenGuModel tempModel = originalItems.get(originalPosition);
                        // Insert first, then remove one past the old index, because the insert
                        // shifted it. Example: [A,B,C] pinning C at 2 gives [C,A,B,C], then
                        // removing index 3 leaves [C,A,B].
                        originalItems.add(0, tempModel);
                        originalItems.remove(originalPosition+1);
                        memberStockIds = "";
                        // The pin request carries the server order from originalItems, not the
                        // sorted order on screen.
                        for(int j=0;j<originalItems.size();j++){
                            if(j==originalItems.size()){
                                memberStockIds += originalItems.get(j).getMember_stock_id();
                            }else{
                                memberStockIds += originalItems.get(j).getMember_stock_id()+",";
                            }
                        }
                        if(isAdded()){
                            sendPinToTop();
                        }
                    }
                } else if (1 == index) {
                    selectedPosition = position;
                    selectedSecurityIds = "";
                    selectedMemberStockIds = "";
                    for(int j=0;j<ZhenGuList2Adapter.stockList.size();j++){
                        // Only the tapped position is collected, so a single security id and
                        // member id end up in the strings; the trailing comma is cut off below.
                        if(position==j){
                            selectedSecurityIds +=  ZhenGuList2Adapter.stockList.get(j).getSecurityID() + ",";
                            selectedMemberStockIds +=  ZhenGuList2Adapter.stockList.get(j).getMember_stock_id() + ",";
                        }
                    }
                    selectedSecurityIds = selectedSecurityIds.substring(0,selectedSecurityIds.length()-1);
                    selectedMemberStockIds = selectedMemberStockIds.substring(0,selectedMemberStockIds.length()-1);
                    if(isAdded()){
                        sendBatchDelete();
                    }
                } else if (2 == index) {
                    // Edit opens the member stock list screen for a result, passing the bundle
                    // shared through the base class.
                    openActivityForResult(MemberStockListActivity.class, bundle, 0);
                }
            }

            @Override
            public boolean onItemLongClick2(View contextView, View view, int position) {
                return true;
            }
        });
        noDataImage = (ImageView) rootView.findViewById(R.id.no_data);

        stockNameText = (TextView)rootView.findViewById(R.id.tv_stockname);
        changeAmountText = (TextView)rootView.findViewById(R.id.tv_zhangdiee);
        changePctText = (TextView)rootView.findViewById(R.id.tv_zhangdiefu);
        changeAmountIcon = (ImageView) rootView.findViewById(R.id.iv_zhangdiee);
        changePctIcon = (ImageView) rootView.findViewById(R.id.iv_zhangdiefu);
        stockNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_stockname);
        changePctLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhangdiefu);
        changeAmountLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhangdiee);
        changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_default);
        changePctIcon.setBackgroundResource(R.mipmap.ico_optional_default);

        if (null != socketClient) {
            socketClient.close();
            socketClient = null;
        }

        if (null != adapter) {
            adapter = null;
        }

        if (null != items) {
            items.clear();
        }

        if (null != backupItems) {
            backupItems.clear();
        }


        loadData("");
    }

    //初始化控件监听事件
    private void setListeners() {
        //点击无数据图片，跳转至检索界面
        noDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three routes: a logged-in member (isLogin not 0) goes to search; otherwise
                // only_see "0" leads to login, and any other value shows the dialog.
                if(sharedPreferences.getInt("isLogin", 0)!=0){
                    openActivityForResult(SearchActivity.class, bundle, 0);
                }else {
                    if("0".equals(sharedPreferences.getString("only_see", "0"))){
                        Bundle bundle = new Bundle();
                        openActivity(MainLoginActivity.class,bundle);
                    }else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(),"PushSwitch");
                    }
                }
            }
        });

        //点击股票名称表头，打开自选股管理界面
        stockNameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Same login check as the empty-list image, but a logged-in member gets the stock
                // management screen, opened only while the fragment is attached.
                if(sharedPreferences.getInt("isLogin", 0)!=0){
                    if(isAdded()){
                        openActivityForResult(MemberStockListActivity.class, bundle, 0);
                    }
                }else {
                    if("0".equals(sharedPreferences.getString("only_see", "0"))){
                        Bundle bundle = new Bundle();
                        openActivity(MainLoginActivity.class,bundle);
                    }else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(),"PushSwitch");
                    }
                }
            }
        });

        //点击涨跌幅排名按钮，先将涨跌额排名图标置为默认，刷新列表并请求网络数据
        changePctLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each click first resets the change-amount header, since only one column shows a
                // sort at a time.
                changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                changeAmountText.setTextColor(Color.parseColor("#999999"));
                switch (changeSortState){
                    // State 0 sorts descending and moves to 1; state 1 sorts ascending and moves
                    // to 2; state 2 clears the sort and reloads, ending at 0.
                    case 0:
                        changePctIcon.setBackgroundResource(R.mipmap.ico_optional_descending);
                        changePctText.setTextColor(Color.parseColor("#ff5151"));
                        priceSortState = 0;
                        changeSortState = 1;
                        defaultSortState = 0;
                        if(adapter!=null&&adapter.getCount()>0){
                            sortedItems.clear();
                            // Rows are copied into new models carrying numeric sort keys, so
                            // sorting never disturbs the objects the adapter is drawing.
                            for(int f=0;f<items.size();f++){
                                ZhenGuModel model = new ZhenGuModel();
                                model.setDiagnosis_stock_id(items.get(f).getDiagnosis_stock_id());
                                model.setSecurityID(items.get(f).getSecurityID());
                                model.setDiagnosis_stock_des(items.get(f).getDiagnosis_stock_des());
                                model.setUpDownPer_state(items.get(f).getUpDownPer_state());
                                model.setMember_stock_id(items.get(f).getMember_stock_id());
                                model.setSymbol(items.get(f).getSymbol());
                                model.setTradePrice(items.get(f).getTradePrice());
                                model.setUpDown(items.get(f).getUpDown());
                                if("1".equals(items.get(f).getIs_stop())){
                                    model.setUpDownPer("停牌");
                                }else{
                                    model.setUpDownPer(items.get(f).getUpDownPer());
                                }
                                model.setTradePrice_state(items.get(f).getTradePrice_state());
                                model.setUpDown_state(items.get(f).getUpDown_state());
                                model.setIs_stop(items.get(f).getIs_stop());
                                model.setColor(items.get(f).getColor());
                                // Color "0": "--" or "停牌" count as 0.00. If the row is stopped,
                                // the percent key becomes 0 on both branches of the ternary.
                                if("0".equals(items.get(f).getColor())){
                                    if("1".equals(items.get(f).getIs_stop())){
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?0:Double.parseDouble("0.00"));
                                    }else{
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                    }
                                }
                                // Color "1" negates both keys by prefixing "-". Example: change
                                // "0.20" and percent "1.94%" give -0.2 and -1.94.
                                if("1".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("-"+items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("-"+items.get(f).getUpDownPer().replace("%","")));
                                }
                                // Color "2" parses both values as they are, with "--" or "停牌"
                                // again read as 0.00 and the "%" sign removed from the percent.
                                if("2".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                }
                                sortedItems.add(model);
                            }
                            if(sortedItems.size()>0){
                                ListSort<ZhenGuModel> listSort = new ListSort<ZhenGuModel>();
                                // ListSort receives the getter name and "desc", so the sort key is
                                // the computed percent value and not the display text.
                                listSort.Sort(sortedItems, "getUpDownPer_pre", "desc", 4);
                                // Both adapter lists get the same sorted copies, so the next
                                // socket merge starts from the sorted order.
                                items.clear();
                                items.addAll(sortedItems);
                                backupItems.clear();
                                backupItems.addAll(sortedItems);
                            }
                            Message message = new Message();
                            adapterRefreshHandler.sendMessage(message);
                        }
                        break;
                    case 1:
                        changePctIcon.setBackgroundResource(R.mipmap.ico_optional_ascending);
                        changePctText.setTextColor(Color.parseColor("#ff5151"));
                        priceSortState = 0;
                        changeSortState = 2;
                        defaultSortState = 0;
                        if(adapter!=null&&adapter.getCount()>0){
                            sortedItems.clear();
                            for(int f=0;f<items.size();f++){
                                ZhenGuModel model = new ZhenGuModel();
                                model.setDiagnosis_stock_id(items.get(f).getDiagnosis_stock_id());
                                model.setSecurityID(items.get(f).getSecurityID());
                                model.setDiagnosis_stock_des(items.get(f).getDiagnosis_stock_des());
                                model.setUpDownPer_state(items.get(f).getUpDownPer_state());
                                model.setMember_stock_id(items.get(f).getMember_stock_id());
                                model.setSymbol(items.get(f).getSymbol());
                                model.setTradePrice(items.get(f).getTradePrice());
                                model.setUpDown(items.get(f).getUpDown());
                                if("1".equals(items.get(f).getIs_stop())){
                                    model.setUpDownPer("停牌");
                                }else{
                                    model.setUpDownPer(items.get(f).getUpDownPer());
                                }
                                model.setTradePrice_state(items.get(f).getTradePrice_state());
                                model.setUpDown_state(items.get(f).getUpDown_state());
                                model.setIs_stop(items.get(f).getIs_stop());
                                model.setColor(items.get(f).getColor());
                                if("0".equals(items.get(f).getColor())){
                                    if("1".equals(items.get(f).getIs_stop())){
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?0:Double.parseDouble("0.00"));
                                    }else{
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                    }
                                }
                                if("1".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("-"+items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("-"+items.get(f).getUpDownPer().replace("%","")));
                                }
                                if("2".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                }
                                sortedItems.add(model);
                            }
                            if(sortedItems.size()>0){
                                ListSort<ZhenGuModel> listSort = new ListSort<ZhenGuModel>();
                                listSort.Sort(sortedItems, "getUpDownPer_pre", "asc", 4);
                                items.clear();
                                items.addAll(sortedItems);
                                backupItems.clear();
                                backupItems.addAll(sortedItems);
                            }
                            Message message = new Message();
                            adapterRefreshHandler.sendMessage(message);
                        }
                        break;
                    // Third click: the sort is cleared and, when connected, the list is reloaded
                    // from scratch; defaultSortState is set to 1 only on this path.
                    case 2:
                        changePctIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                        changePctText.setTextColor(Color.parseColor("#999999"));
                        priceSortState = 0;
                        changeSortState = 0;
                        defaultSortState = 1;
                        if (null != adapter) {
                            adapter = null;
                        }
                        if (null != items) {
                            items.clear();
                        }
                        if (null != backupItems) {
                            backupItems.clear();
                        }
                        // The socket is closed before reloading because MyStringCallback creates a
                        // new one only when socketClient is null.
                        if (connected){
                            if (null != socketClient) {
                                socketClient.close();
                                socketClient = null;
                            }
                            loadData("");
                        }
                        break;
                }
            }
        });

        //点击涨跌额排名按钮，先将涨跌幅排名图标置为默认，刷新列表并请求网络数据
        changeAmountLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Mirror of the percent header: it resets that header, then cycles priceSortState
                // through the same three states, sorting by the change-amount key.
                changePctIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                changePctText.setTextColor(Color.parseColor("#999999"));
                switch (priceSortState){
                    case 0:
                        changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_descending);
                        changeAmountText.setTextColor(Color.parseColor("#ff5151"));
                        priceSortState = 1;
                        changeSortState = 0;
                        defaultSortState = 0;
                        if(adapter!=null&&adapter.getCount()>0){
                            sortedItems.clear();
                            for(int f=0;f<items.size();f++){
                                ZhenGuModel model = new ZhenGuModel();
                                model.setDiagnosis_stock_id(items.get(f).getDiagnosis_stock_id());
                                model.setSecurityID(items.get(f).getSecurityID());
                                model.setDiagnosis_stock_des(items.get(f).getDiagnosis_stock_des());
                                model.setUpDownPer_state(items.get(f).getUpDownPer_state());
                                model.setMember_stock_id(items.get(f).getMember_stock_id());
                                model.setSymbol(items.get(f).getSymbol());
                                model.setTradePrice(items.get(f).getTradePrice());
                                model.setUpDown(items.get(f).getUpDown());
                                if("1".equals(items.get(f).getIs_stop())){
                                    model.setUpDownPer("停牌");
                                }else{
                                    model.setUpDownPer(items.get(f).getUpDownPer());
                                }
                                model.setTradePrice_state(items.get(f).getTradePrice_state());
                                model.setUpDown_state(items.get(f).getUpDown_state());
                                model.setIs_stop(items.get(f).getIs_stop());
                                model.setColor(items.get(f).getColor());
                                if("0".equals(items.get(f).getColor())){
                                    if("1".equals(items.get(f).getIs_stop())){
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?0:Double.parseDouble("0.00"));
                                    }else{
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                    }
                                }
                                if("1".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("-"+items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("-" + items.get(f).getUpDownPer().replace("%","")));
                                }
                                if("2".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                }
                                sortedItems.add(model);
                            }
                            if(sortedItems.size()>0){
                                ListSort<ZhenGuModel> listSort = new ListSort<ZhenGuModel>();
                                // The keys are computed exactly as for the percent header, but
                                // here the sort uses getUpDown_pre.
                                listSort.Sort(sortedItems, "getUpDown_pre", "desc", 4);
                                items.clear();
                                items.addAll(sortedItems);
                                backupItems.clear();
                                backupItems.addAll(sortedItems);
                            }
                            Message message = new Message();
                            adapterRefreshHandler.sendMessage(message);
                        }
                        break;
                    case 1:
                        changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_ascending);
                        changeAmountText.setTextColor(Color.parseColor("#ff5151"));
                        priceSortState = 2;
                        changeSortState = 0;
                        defaultSortState = 0;
                        if(adapter!=null&&adapter.getCount()>0){
                            sortedItems.clear();
                            for(int f=0;f<items.size();f++){
                                ZhenGuModel model = new ZhenGuModel();
                                model.setDiagnosis_stock_id(items.get(f).getDiagnosis_stock_id());
                                model.setSecurityID(items.get(f).getSecurityID());
                                model.setDiagnosis_stock_des(items.get(f).getDiagnosis_stock_des());
                                model.setUpDownPer_state(items.get(f).getUpDownPer_state());
                                model.setMember_stock_id(items.get(f).getMember_stock_id());
                                model.setSymbol(items.get(f).getSymbol());
                                model.setTradePrice(items.get(f).getTradePrice());
                                model.setUpDown(items.get(f).getUpDown());
                                if("1".equals(items.get(f).getIs_stop())){
                                    model.setUpDownPer("停牌");
                                }else{
                                    model.setUpDownPer(items.get(f).getUpDownPer());
                                }
                                model.setTradePrice_state(items.get(f).getTradePrice_state());
                                model.setUpDown_state(items.get(f).getUpDown_state());
                                model.setIs_stop(items.get(f).getIs_stop());
                                model.setColor(items.get(f).getColor());
                                if("0".equals(items.get(f).getColor())){
                                    if("1".equals(items.get(f).getIs_stop())){
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?0:Double.parseDouble("0.00"));
                                    }else{
                                        model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                        model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                    }
                                }
                                if("1".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("-"+items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("-"+items.get(f).getUpDownPer().replace("%","")));
                                }
                                if("2".equals(items.get(f).getColor())){
                                    model.setUpDown_pre(Double.parseDouble("--".equals(items.get(f).getUpDown())|"停牌".equals(items.get(f).getUpDown())?"0.00":items.get(f).getUpDown()));
                                    model.setUpDownPer_pre(Double.parseDouble("--".equals(items.get(f).getUpDownPer())|"停牌".equals(items.get(f).getUpDownPer())?"0.00":items.get(f).getUpDownPer().replace("%","")));
                                }
                                sortedItems.add(model);
                            }
                            if(sortedItems.size()>0){
                                ListSort<ZhenGuModel> listSort = new ListSort<ZhenGuModel>();
                                listSort.Sort(sortedItems, "getUpDown_pre", "asc", 4);
                                items.clear();
                                items.addAll(sortedItems);
                                backupItems.clear();
                                backupItems.addAll(sortedItems);
                            }
                            Message message = new Message();
                            adapterRefreshHandler.sendMessage(message);
                        }
                        break;
                    // Third click on this header clears the sort and reloads when connected,
                    // exactly as the percent header does.
                    case 2:
                        changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                        changeAmountText.setTextColor(Color.parseColor("#999999"));
                        priceSortState = 0;
                        changeSortState = 0;
                        defaultSortState = 1;
                        if (null != adapter) {
                            adapter = null;
                        }
                        if (null != items) {
                            items.clear();
                        }
                        if (null != backupItems) {
                            backupItems.clear();
                        }
                        if (connected){
                            if (null != socketClient) {
                                socketClient.close();
                                socketClient = null;
                            }
                            loadData("");
                        }
                        break;
                }
            }
        });

        //下拉刷新，刷新动画effect，执行网络请求
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A pull closes the socket and, when connected, passes the inherited onlineMode, which
        // sends loadData(String) straight to the network instead of the cache.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != socketClient) {
                    socketClient.close();
                    socketClient = null;
                }
                if(connected){
                    refreshLayout.setRefreshing(true);
                    loadData(onlineMode);
                }
            }
        });

        //列表点击事件监听，获取证券ID，股票名称，股票背景色，打开个股详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's security id, name and color are read from its views, with the color
                // coming from the name view's tag, rather than from the adapter's data.
                TextView security_id = (TextView) view.findViewById(R.id.tv_2_1);
                TextView symbol = (TextView) view.findViewById(R.id.tv_1);
                if (null != security_id) {
                    // Pending index requests are cancelled and any open detail screens are closed
                    // before the new detail screen opens.
                    cancelRequest();
                    KLineUntils.finishDetailActivities();
                    // The shared bundle is reused, so keys put here remain in it for later
                    // openActivity calls.
                    bundle.putString("security_id",(String) security_id.getText());
                    bundle.putString("symbol",(String) symbol.getText());
                    bundle.putString("color",(String) symbol.getTag());
                    bundle.putString("from","1");
                    openActivity(DiagnosisStockDetailActivity2.class, bundle);
                }
            }
        });

        //列表滑动监听，记录滚动位置
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only once scrolling stops; offset 0 is used when no child
                // view exists, for example on an empty list.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPosition = view.getFirstVisiblePosition();
                    View v = view.getChildAt(0);
                    scrollOffset = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    //打开Activity
    final void openActivity(Class<?> pClass, Bundle pBundle) {
        // Extras are copied into the intent only when a bundle is given.
        Intent intent = new Intent(context, pClass);
        if(null != pBundle) intent.putExtras(pBundle);
        startActivity(intent);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //取消网络请求
    public void cancelRequest() {
        // The tag is rebuilt from buildIndexRequest, which matches the tag set in loadData(String)
        // only while group id, member id and app version are unchanged.
        try {
            OkHttpUtils.getInstance().cancelTag(buildIndexRequest());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // The lazy-load gate: setup runs only once the view exists (isPrepared) and the page is
        // visible, and every call that passes rebuilds views, listeners and data.
        System.out.println(stockGroupId+"|OptionalChildFragment=isPrepared="+isPrepared+"|isVisible="+userVisible);
        if (!isPrepared || !userVisible) {
            return;
        }
        initViews();
        setListeners();
    }

    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int pRequestCode) {
        Intent intent = new Intent(context, pClass);
        if(null != pBundle) intent.putExtras(pBundle);
        startActivityForResult(intent, pRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, so instances must come from
        // newInstance.
        stockGroupId = getArguments().getString("MERCHANT_DETAILS_PAGE");
        context = this.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and prepared only once; later calls return the cached rootView with
        // its loaded list.
        if (null == rootView) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_optional_child_list_view, container, false);
            isPrepared = true;
            loadData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    //-----------------------------发送全部置顶请求-------------------------------
    public class MyStringCallback_3 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                // Result "0" is success; "5" clears the stored login and exits the app after
                // opening the login screen; any other result shows the server's msg.
                if("0".equals(result)){
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "置顶成功", 0);
                }else if("5".equals(result)){
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    // isLogin is reset along with the member fields, so the listeners above route
                    // the next taps to login or the dialog.
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                } else{
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, json.getString("msg"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loading!=null) {
                loading.dismiss();
            }
        }
    }

    //发送置顶排序请求
    private void sendPinToTop() {
        loading.show();
        String request = null;
        try {
            request = buildSortRequest();
            // Any failure building or encrypting the request is printed and the content is left
            // null.
            request = "para" + "=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), request);
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(request).build().execute(new MyStringCallback_3());
    }

    public String buildSortRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "stockSortByMember");
        // A stored MEMBER_STOCK_MPAGE other than -1 overrides this fragment's group id and is sent
        // as an integer, while the fallback is the string from the arguments.
        if(sharedPreferences.getInt("MEMBER_STOCK_MPAGE",-1)==-1){
            json.put("stockgroup_id", stockGroupId);
        }else {
            json.put("stockgroup_id", sharedPreferences.getInt("MEMBER_STOCK_MPAGE",-1));
        }
        json.put("stock_json", memberStockIds);
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println(json.toString());
        return json.toString();
    }
    //----------------------------------------------------------发送全部置顶-------------------------------------------------------

    //----------------------------------------------------------批量删除-------------------------------------------------------
    private void sendBatchDelete() {
        // Same form as the pin request: encrypted JSON posted as "para=<cipher>", answered by
        // MyStringCallback2.
        loading.show();
        String request = null;
        try {
            request = buildBatchDelRequest();
            System.out.println("批量删除request"+request);
            request = "para" + "=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), request);
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(request).build().execute(new MyStringCallback2());
    }

    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                // The response is decrypted before parsing; on result "0" the local watch rows are
                // removed and the row leaves the adapter.
                String oringinData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("批量删除response"+oringinData);
                JSONObject json = new JSONObject(oringinData);
                String result = json.getString("result");
                if("0".equals(result)){
                    String securityIds[] = selectedSecurityIds.split(",");
                    for(int i=0;i<securityIds.length;i++){
                        // Local rows are matched by both security id and the current member_id, so
                        // entries of other members stored on the device stay.
                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityIds[i]),ZiXuanDao.Properties.Member_id.eq(sharedPreferences.getString("member_id", ""))).build().list();
                        if(ziXuanList.size()>0){
                            for(int j=0;j<ziXuanList.size();j++){
                                getZiXuanDao().deleteByKey(ziXuanList.get(0).getId());
                            }
                        }
                        // The adapter row is removed by the saved position once per selected id;
                        // with the single id the menu collects, that is one removal.
                        adapter.removeItem(selectedPosition);
                    }
                    // When the last row is gone, the empty-state image replaces the list, matching
                    // what a failed load shows.
                    if(adapter.getCount()==0){
                        listView.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.VISIBLE);
                    }
                    // The success toast shows the server's "data" field, while a failure shows its
                    // "msg" field.
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, json.getString("data"), 0);
                } else{
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, json.getString("msg"), 0);
                }
                if (loading!=null) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loading!=null) {
                loading.dismiss();
            }
        }
    }

    /**
     * Carries selectedMemberStockIds and the same group id choice as buildSortRequest, with
     * MEMBER_STOCK_MPAGE taking priority when not -1.
     */
    public String buildBatchDelRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "batchDelMemberDiagnosis");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        json.put("member_stock_ids", selectedMemberStockIds);
        if(sharedPreferences.getInt("MEMBER_STOCK_MPAGE",-1)==-1){
            json.put("stockgroup_id", stockGroupId);
        }else {
            json.put("stockgroup_id", sharedPreferences.getInt("MEMBER_STOCK_MPAGE",-1));
        }
        return json.toString();
    }
    //----------------------------------------------------------批量删除-------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("OptionalChildFragment++onDestroy++");
        // Resetting the shared flags and nulling rootView makes the next onCreateView inflate
        // again and pass the loadData() gate afresh.
        isPrepared = false;
        isDataLoaded = false;
        // userVisible is set back to true, so a recreated instance loads as soon as its view is
        // prepared.
        this.userVisible = true;
        rootView = null;
        editor.putInt("tag_resume", 0).commit();

        if (null != adapter) {
            adapter = null;
        }
        if (null != items) {
            items.clear();
        }
        if (null != backupItems) {
            backupItems.clear();
        }
        if(null != originalItems) originalItems.clear();

        if (null != socketClient) {
            socketClient.close();
            socketClient = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (!isVisibleToUser) {
            if (null != socketClient) {
                socketClient.close();
                socketClient = null;
            }
            if (isDataLoaded && isAdded()) {
                try {
                    if (null != context) {
                        if (null != ApplicationClass.getInstance().mMyBinder) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            if (isAdded()) {
                try {
                    if (null != context) {
                        if (null != ApplicationClass.getInstance().mMyBinder) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildIndexRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }

    /**
     * Resets both sort states and both header styles, then either posts the index request or, when
     * the argument differs from BaseFragment.onlineMode, first tries the cached response.
     * defaultSortState is not touched here.
     */
    final void loadData(String onlineMode) {
        if (isAdded()) {
            try {
                priceSortState = 0;
                changeSortState = 0;
                changeAmountText.setTextColor(Color.parseColor("#999999"));
                changePctText.setTextColor(Color.parseColor("#999999"));
                changeAmountIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                changePctIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                // The same request text serves as the post body, the cache key and the request tag
                // that cancelRequest uses.
                String request = buildIndexRequest();
                requestKey = request;
                if (onlineMode.equals(BaseFragment.onlineMode)) {
                    try {
                        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url2)).content(request)
                                .tag(buildIndexRequest()).build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only the first cached row for this key is shown; renderData then starts a
                    // network load when connected, so cached data appears first and is later
                    // replaced.
                    List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestKey)).build().list();
                    //请求已缓存
                    if (localDataList.size()>0) {
                        renderData(localDataList.get(0).getResult());
                    }else{
                        try {
                            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url2)).content(request)
                                    .tag(buildIndexRequest()).build().execute(new MyStringCallback());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the index response, which, unlike the pin and delete responses, is parsed as plain
     * JSON without decryption.
     */
    public class MyStringCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG","diagnosisStockIndex_onError=" + e.toString());
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (OptionalFragment.refreshAnim != null && OptionalFragment.refreshButton != null) {
                OptionalFragment.refreshButton.clearAnimation();
            }
        }
        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG","diagnosisStockIndex_onResponse=" + response);
            try {
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                DataTools.showLog(stockGroupId+"super_list=", json.toString());
                if ("0".equals(result)) {
                    if (null != adapter) {
                        adapter = null;
                    }
                    if (null != originalItems) {
                        originalItems.clear();
                    }
                    if (null != items) {
                        items.clear();
                    }
                    if (null != backupItems) {
                        backupItems.clear();
                    }

                    // The data is parsed three times, so the three lists hold separate model
                    // objects and changes to one list's models do not show in the others.
                    originalItems = gson.fromJson(json.getString("data"), listType);
                    items = gson.fromJson(json.getString("data"), listType);
                    backupItems = gson.fromJson(json.getString("data"), listType);
                    //将https请求返回的数据存储到数据库
                    saveLocalData(requestKey, response);
                    // Adapter mode 1 is used when data was returned and mode 0 for the empty list
                    // below.
                    adapter = new ZhenGuList2Adapter(context, items, backupItems, 1);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    listView.setSelectionFromTop(scrollPosition, scrollOffset);
                    noDataImage.setVisibility(View.GONE);
                } else {
                    //将https请求返回的数据存储到数据库
                    saveLocalData(requestKey,response);
                    // On a non-zero result the existing lists are emptied in place and the
                    // empty-state image is shown.
                    originalItems.clear();
                    items.clear();
                    backupItems.clear();
                    Log.v("TAG", "ArticleList_data=" + items);
                    adapter = new ZhenGuList2Adapter(context, items, backupItems, 0);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.VISIBLE);
                }
                isDataLoaded = true;
                // Only a non-empty list subscribes to quotes and sends the loaded broadcast; an
                // empty result opens no socket.
                if (null != items && items.size() > 0) {
                    String symbolContent = "";
                    // Example: ids X and Y give the content "X","Y" after the trailing comma is
                    // cut, and the subscription ["joinGroupDay",["X","Y"]].
                    for (int i = 0; i < items.size(); i++) {
                        symbolContent += "\"" + items.get(i).getSecurityID() + "\",";
                    }
                    symbolContent = symbolContent.substring(0, symbolContent.length() - 1);
                    subscribeMessage = "[\"joinGroupDay\",[" + symbolContent + "]]";
                    URI socketUrl = null;
                    try {
                        socketUrl = new URI(context.getResources().getString(R.string.socket_list_url));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // A socket is created only when none exists. onOpen sends the subscription; if
                    // the socket does not open, no subscription is sent and nothing here retries.
                    if (null == socketClient) {
                        socketClient = new WebSocketWorker(socketUrl);
                        socketClient.connect();
                    }
                    if(isAdded()){
                        Intent intent = new Intent(Constants.ACTION_STOCK_LIST_LOADED);
                        getActivity().sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The spinner and the parent's refresh animation stop whether parsing succeeded or
                // threw.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (OptionalFragment.refreshAnim != null && OptionalFragment.refreshButton != null) {
                    OptionalFragment.refreshButton.clearAnimation();
                }
            }
        }
    }

    //将请求关键字请求数据存入数据库中
    public void saveLocalData(String request,String result){
        List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if(localDataList.size()>0){
            LocalData newData = new LocalData(localDataList.get(0).getId(),localDataList.get(0).getRequest(),result);
            getLocalDataDao().update(newData);
        }else {
            LocalData localData = new LocalData(null,request,result);
            getLocalDataDao().insert(localData);
        }
    }

    //界面渲染
    public void renderData(String response){
        try {
            JSONObject json = new JSONObject(response);
            DataTools.showLog(stockGroupId+"super_list_bendi", json.toString());
            if ("0".equals(json.getString("result"))) {
                if (null != adapter) {
                    adapter = null;
                }
                if (null != originalItems) {
                    originalItems.clear();
                }
                if (null != items) {
                    items.clear();
                }
                if (null != backupItems) {
                    backupItems.clear();
                }
                originalItems = (List<ZhenGuModel>) gson.fromJson(json.getString("data"), listType);
                items = (List<ZhenGuModel>) gson.fromJson(json.getString("data"), listType);
                backupItems = (List<ZhenGuModel>) gson.fromJson(json.getString("data"), listType);
                adapter = new ZhenGuList2Adapter(context, items, backupItems, 1);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(adapter);
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                noDataImage.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
            }
            if (connected){
                if (null != socketClient) {
                    socketClient.close();
                    socketClient = null;
                }
                loadData(onlineMode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The JSON text depends only on group id, member id and app version, so equal inputs give the
     * same text, which lets it work as the cache key and request tag.
     */
    public String buildIndexRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "diagnosisStockIndex");
        json.put("stockgroup_id", stockGroupId);
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("super_list="+json.toString());
        return json.toString();
    }
}
