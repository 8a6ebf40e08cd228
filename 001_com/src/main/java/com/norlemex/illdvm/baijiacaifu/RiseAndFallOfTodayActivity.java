/*
 * Shows one of four daily limit-move stock lists and keeps its prices live. requestStockList posts
 * AES-encrypted JSON parameters, and MyStringCallback decrypts the reply and fills stockList,
 * which the adapter also holds. Once the list is non-empty, connectSocketAndJoin opens one
 * WebSocketWorker that sends a join message listing every sysno. Socket frames are passed through
 * messageHandler to the main thread, where each quote replaces one row. onResume and onPause also
 * send list and leave requests through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.RiseAndFallOfTodayAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallListModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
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

public class RiseAndFallOfTodayActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout searchLayout;

    private RecyclerView recyclerView;
    private RiseAndFallOfTodayAdapter stockAdapter;
    /**
     * The same list instance is given to the adapter, so it is only ever cleared, filled or set in
     * place and never reassigned.
     */
    private List<RTBP_RiseAndFallListModel> stockList;
    private LinearLayout emptyView;

    private Type listType;

    private int stockType;

    private AppBarLayout appBarLayout;

    /**
     * Set true in initViews and false when a "no1" frame arrives. It is read on the socket thread
     * to decide whether frames are still forwarded.
     */
    private boolean isActive;
    WebSocketWorker webSocketWorker = null;
    /**
     * Rebuilt on every successful list response but sent only from WebSocketWorker.onOpen.
     */
    String joinGroupMessage;

    /**
     * Created on the main thread, so this no-argument Handler runs on the main looper, where
     * adapter and list changes must happen.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = msg.getData().getString("info");
            // The flag change does not return early; "no1" has no "[", so it then falls through
            // the parse check.
            if (info.equals("no1")) {
                isActive = false;
            }
            try {
                // A quote frame is a JSON array of code, price, change, change percent and a
                // direction flag.
                if (!"".equals(info) && info.contains("[")) {
                    // 接收并刷新实时数据
                    JSONArray jsonArray = new JSONArray(info);

                    if (null != stockAdapter) {
                        String code = jsonArray.opt(0).toString();
                        String price = jsonArray.opt(1).toString();
                        String fall = jsonArray.opt(2).toString();
                        String fallPercent = jsonArray.opt(3).toString();
                        // Flag "1" marks a fall: ["600000","10.50","0.20","1.94","1"] gives fall
                        // "-0.20" and fallPercent "-1.94".
                        if ("1".equals(jsonArray.opt(4).toString())) {
                            fall = "-" + fall;
                            fallPercent = "-" + fallPercent;
                        }

                        // Stays 0 when no row has this code, so row 0 is the one notified in that
                        // case.
                        int position = 0;
                        for (int i = 0; i < stockList.size(); i++) {
                            if (code.equals(stockList.get(i).getSysno())) {
                                position = i;

                                // The new model copies only sysno and symbol from the old row,
                                // plus the three live values.
                                RTBP_RiseAndFallListModel diagnosisModel = new RTBP_RiseAndFallListModel();
                                diagnosisModel.setSysno(stockList.get(i).getSysno());
                                diagnosisModel.setSymbol(stockList.get(i).getSymbol());
                                diagnosisModel.setHQZJCJ(price);
                                diagnosisModel.setHQZDE(fall);
                                diagnosisModel.setHQZDL(fallPercent);
                                stockList.set(i, diagnosisModel);
                                break;
                            }
                        }
                        // The "cg" payload lets the adapter do a partial rebind of just this row.
                        stockAdapter.notifyItemChanged(position, "cg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps the stock_type extra to a title: 0 limit up today, 1 limit down today, 2 failed to
     * seal, 3 limit up yesterday; any other value shows a data-error title.
     */
    private String getTitleForStockType(int stockType) {
        String title;
        switch (stockType) {
            case 0:
                title = "今日涨停"; // 涨停板
                break;
            case 1:
                title = "今日跌停"; // 跌停板
                break;
            case 2:
                title = "封板未遂"; // 封板未遂
                break;
            case 3:
                title = "昨日涨停"; // 昨日涨停
                break;
            default:
                title = "数据错误";
                break;
        }
        return title;
    }

    @Override
    public void initViews() {
        gson = new Gson();
        isActive = true;
        backButton = findViewById(R.id.title_left_btn);
        searchLayout = findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,SearchActivity.class));
            }
        });
        titleView = findViewById(R.id.txt_title);
        titleView.setText(getTitleForStockType(stockType));

        emptyView = findViewById(R.id.linear_no);

        recyclerView = findViewById(R.id.recy_riseandfall_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(RiseAndFallOfTodayActivity.this, LinearLayoutManager.VERTICAL, false));
        stockList = new ArrayList<RTBP_RiseAndFallListModel>();
        stockAdapter = new RiseAndFallOfTodayAdapter(RiseAndFallOfTodayActivity.this, stockList, stockType);
        recyclerView.setAdapter(stockAdapter);
        stockAdapter.setOnItemClickLitener(new RiseAndFallOfTodayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转到股票详情页面
                String truth = "0";
                // truth tells the detail page the move direction: limit-down always gives "1" and
                // limit-up keeps "0".
                if (stockType == 1) { // 今日跌停
                    truth = "1";
                } else if (stockType == 0) { // 今日涨停
                } else { // 封板未遂、昨日涨停等
                    // For other lists it comes from the row: HQZDE "0.00" gives "2", an HQZDL like
                    // "-3.21" gives "1", anything else stays "0".
                    if ("0.00".equals(stockList.get(position).getHQZDE())) { // 平盘：2
                        truth = "2";
                    } else if (stockList.get(position).getHQZDL().contains("-")) { // 下跌：1
                        truth = "1";
                    }
                }

                JumpActivity.JumpDiagnosisStockDetailActivity(RiseAndFallOfTodayActivity.this, DiagnosisStockDetailActivity2.class,
                        stockList.get(position).getSysno(), stockList.get(position).getSymbol(), truth, 0);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        appBarLayout = findViewById(R.id.appbar);

        // Captures the generic List<RTBP_RiseAndFallListModel> type so Gson can build typed
        // elements from the "data" string.
        listType = new TypeToken<List<RTBP_RiseAndFallListModel>>() {
        }.getType();

        requestStockList();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_rise_and_fall_of_today);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    //展开状态

                } else if (state == State.COLLAPSED) {
                    //折叠状态

                } else {
                    //中间状态

                }
            }
        });
    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {

    }

    /**
     * Sends the list request: the JSON parameters are AES-encrypted with the key and iv from
     * resources, given a "para=" prefix and posted to new_url. MyStringCallback handles the reply.
     * Any exception is only logged, so no request is sent and the list stays as it was.
     */
    private void requestStockList() {
        try {
            //设置明文
            String parameter = buildStockListParams();
            System.out.println("raf=" + parameter);
            String jiami = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), parameter);
            jiami = "para=" + jiami;
            //发送post请求
            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(jiami).build().execute(new MyStringCallback());
        } catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }

    /**
     * Builds the plaintext request: the action name, the stored member_id (default "0"), the app
     * version and stockType. onResume reuses it for the binder message.
     */
    public String buildStockListParams() throws JSONException {
        //方法名
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getRealTimeStockList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("stock_type", stockType);

        return jsonObject.toString();
    }

    /**
     * The reply is encrypted with the same key and iv. Its result field "0" means success, and any
     * other value shows the msg field as a toast.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // 请求成功的回调
            JSONObject result = null;
            try {
                String jiemi = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                result = new JSONObject(jiemi);
                String resultString = result.getString("result");
                System.out.println("raf=" + result);
                if ("0".equals(resultString)) { // 成功
                    List<RTBP_RiseAndFallListModel> tempList = new ArrayList<>();
                    // data1: 0-有数据，刷新数据列表；其他-无数据，显示空数据
                    String status = result.getString("data1");
                    if ("0".equals(status)) { // 有数据
                        tempList = gson.fromJson(result.getString("data"), listType);
                        // The list is cleared and refilled rather than replaced, so the adapter
                        // keeps seeing it.
                        stockList.clear();
                        stockList.addAll(tempList);
                        emptyView.setVisibility(View.GONE);
                    } else { // 没有数据
                        if (stockList.size() > 0) {
                            tempList.clear();
                            stockList.clear();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    stockAdapter.notifyDataSetChanged();
                    // Called on both branches, but connectSocketAndJoin does nothing when the list
                    // ended up empty.
                    connectSocketAndJoin();

                } else { // 失败
                    Toast.makeText(RiseAndFallOfTodayActivity.this, result.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Decrypt, JSON or Gson failures are only logged, leaving the current list
                // unchanged.
                Log.e("RiseAndFallOfToday", "try_Error:" + e.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // 请求失败时的回调
        }
    }

    /**
     * 连接Socket并加入群组
     */
    private void connectSocketAndJoin() {
        // 连接Socket,并加入群组
        if (stockList.size() > 0) {
            // For sysnos A and B the loop gives "\"A\",\"B\",", and trimming the last comma yields
            // ["joinGroupDay",["A","B"]].
            String arr = "";
            for (int i = 0; i < stockList.size(); i++) {
                arr += "\"" + stockList.get(i).getSysno() + "\"" + ",";
            }
            // 去掉最后一个","
            int index = arr.length() - 1;//截取字符串长度
            arr = arr.substring(0, index);
            joinGroupMessage = "[\"joinGroupDay\",[" + arr + "]]";
            URI uri = null;
            try {
                uri = new URI(getResources().getString(R.string.socket_list_url));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // At most one worker is created per activity. When one already exists, nothing is sent
            // here, so an updated joinGroupMessage goes out only if onOpen runs again.
            if (null == webSocketWorker) {
                webSocketWorker = new WebSocketWorker(uri);
                webSocketWorker.connect();
            }
        }
    }

    /**
     * Its callbacks run on the client's own thread, not the main thread. That is why onMessage
     * hands frames to messageHandler instead of touching views.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            // Joining the group on open is what starts the quote frames for the listed codes.
            send(joinGroupMessage);
        }

        @Override
        public void onMessage(String message) {
            // Frames that arrive after a "no1" has been handled are dropped here.
            if (isActive) {
                Bundle data = new Bundle();
                data.putString("info", message);

                Message msg = new Message();
                msg.setData(data);
                messageHandler.sendMessage(msg);
            }

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Records in shared preferences, via the base class's editor, that the socket closed.
            // onError records a separate flag the same way.
            editor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            editor.putInt("tag_ws_error", 1).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing and clearing the worker stops further frames from reaching the handler after the
        // activity is gone.
        if (null != webSocketWorker) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so anything the base class runs during creation already sees
        // the requested list type.
        stockType = getIntent().getIntExtra("stock_type", 0);
        super.onCreate(savedInstanceState);
        boolean isNight = preferences.getBoolean("isNight", false);
        // Day mode asks for dark status-bar icons on a light bar; Xiaomi devices also get the
        // MIUI-specific call. Only this branch forces MODE_NIGHT_NO.
        if (!isNight) {
            // 白天模式，亮色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // MIUI 设置状态栏模式
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                setMiuiStatusBarMode(RiseAndFallOfTodayActivity.this, true);
            }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");
        } else {
            // 夜间模式，暗色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // MIUI 设置状态栏模式
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                setMiuiStatusBarMode(RiseAndFallOfTodayActivity.this, false);
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        try {
            if (null != context) {
                // Only sends when the application's binder already exists. onPause applies the
                // same guards before sending the leave request.
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockListParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
