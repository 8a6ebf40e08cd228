/*
 * Implements a stock search screen that loads a stock list from JSON, filters it on a background
 * thread as the user types into searchHead, and shows the matches in a ListView. When the field is
 * empty, the screen shows recent-search tags in a ZFlowLayout and a hot-search grid instead.
 * Picking a stock either posts an AES-encrypted edit request, when the activity was started with
 * isIntelligentPush, or records it in the greenDAO search-history table and opens
 * DiagnosisStockDetailActivity2 through startPage. Typing goes through the custom keyboard in
 * mKeyBoardUtil, with the system keyboard suppressed, and two tabs switch pages in a pager that
 * cannot be swiped. The main shared state is array (the parsed stock list), historyModels (rebuilt
 * by loadSearchHistory) and filterSeq, which lets late filter results be dropped.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.illdvm.baijiacaifu.adapter.GuPiaoListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchGvAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.model.SearchGvModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.mKeyBoardUtil;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.widget.ZFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.Query;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

public class SearchActivity extends BaseActivity implements OnClickListener {
    /**
     * Shows both filter results and search history; it is created with historyModels and later fed
     * through setModels by the handler and the clear-all button.
     */
    private GuPiaoListAdapter guPiaoListAdapter;
    ListView searchList;
    private Activity activity;
    //自定义软键盘
    private RelativeLayout rlKeyboard;
    private TextView txtZimu;
    private TextView txtShuzi;
    private TextView txtZhongwen;
    private TextView txtZimuT;
    private TextView txtShuziT;
    private TextView txtZhongwenT;
    private LinearLayout linearKeyboardGONE;
    private LinearLayout linearKeyboardGONET;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager manager;
    ImageView clearEdit;
    TextView backBtn;
    /**
     * Parsed stock_list from the stock file; it stays null if reading fails, and InitStockList
     * then returns an empty list, so every filter yields the no-data view.
     */
    private JSONArray array;

    private LinearLayout linearMenukey2;
    private LinearLayout linearMenukey;
    /**
     * Read from the launch intent; when true, a tap on a result submits an edit request instead of
     * saving history and opening the detail page.
     */
    private boolean isIntelligentPush = false;
    /**
     * oldSecurityId and the old name come from the intent; symbol and securityId are taken from
     * the tapped row just before submitIntelligentPush builds its body.
     */
    private String oldSecurityId, symbol, securityId;
    private String oldSecurityName;
    /**
     * Parsed with Integer.parseInt in buildIntelligentPushJson, so it must hold a decimal integer
     * string when the push path is used.
     */
    String smart_stock_field_id;
    /**
     * loadSearchHistory assigns a fresh list to this field on every call, so code that needs the
     * latest history must read the field after calling it.
     */
    private List<GuPiaoModel> historyModels;

    //搜索区域
    private LinearLayout linearLayout1;
    /**
     * Navigation mode from the intent: 1 also finishes the open DiagnosisStockDetailActivity2, 2
     * finishes IntelligentPushListActivity, and any non-zero value makes startPage finish this
     * activity too.
     */
    private int searchNum = 0;
    ZFlowLayout zFlowLayout;
    /**
     * Scratch list of tag views handed to zFlowLayout.setChildren; each builder clears it first,
     * so only one layout's views are kept at a time.
     */
    private List<View> listViews = new ArrayList<>();
    //编辑框
    EditText searchHead;
    //搜索框
    RelativeLayout searchCenter;
    //空数据时的提示
    RelativeLayout relaHaveNoData;
    //清空历史记录按钮
    private ImageView deleteHistory;
    private View zhanweiLine;
    TextView tvSearch;
    /**
     * Neither read nor written anywhere after this declaration.
     */
    private List<SearchGvModel> searchList1 = new ArrayList<>();
    /**
     * Hot-search entries, taken from the cached HOT_SEARCH JSON or from the network response; grid
     * positions index straight into this list.
     */
    List<SearchGvModel> listSearch1 = new ArrayList<>();
    /**
     * Grid position of the last hot-search tap, or -1 when none; onResume uses it when clickStatus
     * is 1.
     */
    int selectPosition = -1;
    /**
     * True while the field is empty; the handler then ignores filter results, so a late result
     * cannot cover the history view.
     */
    private boolean isSearch;
    // 标记最后的点击事件 0选择输入框的提示语 1通过搜索框的提示语
    int clickStatus = -1;

    /**
     * Kept in step by the SoftKeyBoardListener callbacks; touching the field opens the custom
     * keyboard only when this is false.
     */
    private boolean keyboardShowing;

    /**
     * Preference key holding the hot-search list as Gson JSON; a non-empty value makes onCreate
     * skip the network request.
     */
    private static final String HOT_SEARCH = "HOT_SEARCH";
    GridView gridview;
    private SearchGvAdapter searchGvAdapter;
    TextView txtRight;

    /**
     * Builds the edit body, AES-encrypts it with the key and iv string resources, and posts it as
     * "para=<ciphertext>" to new_url; MyStringCallback decrypts and handles the reply.
     */
    private void submitIntelligentPush() {
        String jsonString = null;
        try {
            jsonString = buildIntelligentPushJson();
            jsonString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
        } catch (Exception e) {
            Log.e("SearchActivity", "request:" + e.getMessage());
            jsonString = null;
        }
        OkHttpUtils.postString()
                .mediaType(Constants.REQUEST_TAG)
                .url(getResources().getString(R.string.new_url))
                .content(jsonString)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * 发送请求
     */
    private void requestAdvertisement() {
        String jsonString = null;
        try {
            jsonString = buildAdvertisementJson();
            System.out.println("StartActivity_request" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.REQUEST_TAG)
                .url(getResources().getString(R.string.new_url2))
                .content(jsonString)
                .build()
                .execute(new MyStringCallbackAdvertisementIsShow());
    }

    /**
     * Closes both input paths at once, the system keyboard through InputMethodManager and the
     * custom one through keyBoardUtil; the tap areas and onPause rely on this.
     */
    private void hideKeyboard() {
        manager.hideSoftInputFromWindow(searchHead.getWindowToken(), 0);
        keyBoardUtil.hideKeyboard();
    }

    /**
     * 编辑股票请求接口回调
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {

            try {
                String value = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(value);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    startPage(IntelligentPushListActivity.class, null);
                } else if ("4".equals(result)) {
                    Toast.makeText(SearchActivity.this, "请不要重复添加，您已添加过该股票", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("SearchActivity", "智能推送更新有错：" + result);
                }
            } catch (Exception e) {
                Log.e("SearchActivity", "try_Error:" + e.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }

    }

    /**
     * Created with the default constructor while the activity is being built, so it runs on the
     * main thread and filter threads can hand it their results for UI updates.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Accepts a result only for the newest filter. For example, typing "6", "60" and "600"
            // issues seq 1, 2 and 3; if the result for seq 2 arrives after seq 3 was issued, 2 !=
            // 3 and it is dropped.
            if (!isSearch && msg.arg1 == filterSeq) {
                List<GuPiaoModel> list = (List<GuPiaoModel>) msg.obj;
                // An empty match list shows the no-data panel, and any match hides it.
                if (list.size() > 0) {
                    relaHaveNoData.setVisibility(View.GONE);
                } else {
                    relaHaveNoData.setVisibility(View.VISIBLE);
                }
                guPiaoListAdapter.setModels(list);
                searchList.setVisibility(View.VISIBLE);
            }

        }

    };
    /**
     * Set from the launch bundle; "2" and "4" add type and CharacteristicIndex extras whenever a
     * stock page is opened from this screen.
     */
    private String characteristicIndex = "";
    /**
     * Only incremented in filterData and only compared in mHandler, both on the main thread.
     */
    private int filterSeq = 0;


    /**
     * Parses array into new GuPiaoModel objects on every call, so each filter pass works on its
     * own copy. An entry missing Symbol, SecurityID or allCell throws inside its own iteration and
     * is skipped, spaces are removed from allCell, and the history flag is false, unlike the
     * entries built by loadSearchHistory.
     */
    private List<GuPiaoModel> InitStockList() {
        List<GuPiaoModel> models = new ArrayList<>();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                GuPiaoModel model = new GuPiaoModel();
                try {
                    model.setSymbol(array.getJSONObject(i).getString("Symbol"));
                    model.setSecurityID(array.getJSONObject(i).getString("SecurityID"));

                    String allCell = array.getJSONObject(i).getString("allCell").replace(" ", "");
                    model.setAllCell(allCell);
                    model.setHistoryImg(false);
                    models.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return models;
    }


    /**
     * 按输入内容过滤股票列表
     *
     */
    private void filterData(final String filterStr) {

        // The sequence number is taken on the main thread before the worker starts, so each result
        // carries the number of the keystroke that produced it.
        final int seq = ++filterSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GuPiaoModel> list = new ArrayList<GuPiaoModel>();
                list.clear();

                String securityID = "";
                String symbol = "";
                String allcell = "";
                GuPiaoModel model;

                // Rebuilt from the JSON on the worker thread at every keystroke, which keeps the
                // parsing off the UI thread.
                List<GuPiaoModel> stockModels = InitStockList();

                synchronized (stockModels) {
                    if (null != stockModels && stockModels.size() > 0) {

                        for (int i = 0; i < stockModels.size(); i++) {
                            model = stockModels.get(i);
                            securityID = model.getSecurityID();
                            symbol = model.getSymbol();
                            allcell = model.getAllCell().replace(" ", "");

                            // String.matches needs the whole string to match, so "60a" does not
                            // take this branch.
                            if (filterStr.matches("[0-9]+")) {
                                if (securityID.startsWith(filterStr.toString())
                                        || ((securityID.indexOf(filterStr
                                        .toString())) != -1)) {

                                    list.add(model);

                                }
                            } else if (filterStr.matches("^[a-zA-Z]*")) {
                                if (allcell
                                        .toLowerCase()
                                        .startsWith(
                                                filterStr.toString()
                                                        .toLowerCase())
                                        || ((allcell
                                        .toLowerCase()
                                        .indexOf(
                                                filterStr
                                                        .toString()
                                                        .toLowerCase())) != -1)) {

                                    list.add(model);

                                }

                            } else {
                                if (symbol.replace(" ", "").startsWith(
                                        filterStr.toString())
                                        || ((symbol.replace(" ", "").indexOf(filterStr
                                        .toString())) != -1)) {

                                    list.add(model);

                                }

                            }
                        }
                    }
                }

                // Hands the list and its sequence number to mHandler, because views may only be
                // changed on the main thread.
                Message msg = new Message();
                msg.obj = list;
                msg.arg1 = seq;
                mHandler.sendMessage(msg);

            }
        }).start();


    }

    private TextView tab1Label;
    private TextView tab2Label;
    private ImageView tab1Line;
    private ImageView tab2Line;
    private NoScrollViewPager viewPager;
    RelativeLayout rl_market_more;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Setup order matters here: the stock file is read and loadSearchHistory runs before the
     * adapter and tags are created from historyModels. If reading fails before that call,
     * historyModels is still null at those points.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = SearchActivity.this;
        setContentView(R.layout.activity_search);
        launchBundle = getIntent().getExtras();
        if (null != launchBundle) {
            characteristicIndex = launchBundle.getString("CharacteristicIndex");
            System.out.println("CharacteristicIndex= " + characteristicIndex);
        }
        Log.v("TAG", "isNight=" + preferences.getBoolean("isNight", false));
        keyboardShowing = false;
        activity = this;
        //查询框是否为空
        isSearch = false;
        // The four push extras are read only when the flag extra is present; otherwise the
        // defaults keep the normal search-and-open path.
        if (getIntent().hasExtra("isIntelligentPush")) {
            isIntelligentPush = getIntent().getBooleanExtra("isIntelligentPush", true);
            oldSecurityId = getIntent().getStringExtra("oldSecurityId");
            smart_stock_field_id = getIntent().getStringExtra("smart_stock_field_id");
            oldSecurityName = getIntent().getStringExtra("oldSecurityName");
        }
        searchNum = getIntent().getIntExtra("searchNum", 0);

        searchHead = (EditText) this.findViewById(R.id.title_textview);

        searchHead.setFocusable(true);
        searchHead.setFocusableInTouchMode(true);
        searchHead.requestFocus();

        linearMenukey2 = (LinearLayout) this.findViewById(R.id.linear_menukey2);
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        linearMenukey2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        linearMenukey = (LinearLayout) this.findViewById(R.id.linear_menukey);
        linearMenukey.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Shows the linearMenukey bar while the system keyboard is up and hides it otherwise,
        // keeping keyboardShowing in step for the field's touch handler.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                linearMenukey.setVisibility(View.GONE);
                keyboardShowing = false;
            }

            @Override
            public void keyBoardShow(int height) {
                // The margins are reset to zero before the bar is shown.
                ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) linearMenukey.getLayoutParams();

                params.setMargins(0, 0, 0, 0);

                linearMenukey.setLayoutParams(params);
                linearMenukey.setVisibility(View.VISIBLE);
                keyboardShowing = true;
            }
        });
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rlKeyboard = (RelativeLayout) this.findViewById(R.id.rela_keyboard);
        rlKeyboard.setOnClickListener(new OnClickListener() {//点击弹出的键盘
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        //自定义键盘
        keyBoardUtil = new mKeyBoardUtil(activity, context, searchHead);
        //隐藏系统键盘没有,谨慎添加
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Calls the public EditText method setShowSoftInputOnFocus(false) through reflection, so
        // focusing the field does not bring up the system keyboard; if the call fails, the
        // exception is printed and the default behaviour remains.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(searchHead, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With isLogin at 0 (the default), the stock list comes from the bundled asset; otherwise
        // it is read from gupiao.txt under the app's data directory. Both paths re-parse the
        // "stock_list" value as a JSONArray and then load the history.
        if (preferences.getInt("isLogin", 0) == 0) {
            InputStream in = null;
            try {
                in = this.getAssets().open("gupiao.txt");
                // The buffer is sized from available() and filled by a single read before the
                // bytes are turned into text.
                int length = in.available();
                byte[] buffer = new byte[length];

                in.read(buffer);

                String res = new String(buffer);

                JSONObject json = new JSONObject(res);

                System.out.println("Assets_date==" + json.getString("date"));

                array = new JSONArray(json.getString("stock_list"));
                loadSearchHistory();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        } else {

            FileInputStream is = null;

            try {
                String path = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";

                is = new FileInputStream(path);

                try {
                    byte[] buffer = new byte[is.available()];

                    is.read(buffer);

                    is.close();

                    String res = new String(buffer, "UTF-8");

                    JSONObject json = new JSONObject(res);

                    array = new JSONArray(json.getString("stock_list"));

                    loadSearchHistory();

                } catch (Exception e) {//如果读取缓存报错

                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }


        linearLayout1 = (LinearLayout) findViewById(R.id.lin1);
        searchCenter = (RelativeLayout) findViewById(R.id.sl_center);
        zFlowLayout = (ZFlowLayout) findViewById(R.id.zFlowLayout);
        searchCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        clearEdit = (ImageView) findViewById(R.id.clear_edit);
        clearEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                searchHead.setText("");

            }
        });

        backBtn = (TextView) this.findViewById(R.id.title_left_btn);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
                Intent intent = new Intent();
                setResult(0, intent);
                SearchActivity.this.finish();
            }
        });
        searchList = (ListView) findViewById(R.id.search_list);

        zhanweiLine = findViewById(R.id.zhanwei);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        gridview = (GridView) findViewById(R.id.gridView);
        //热门搜索展示
        Log.v("TAG", "listSearch=" + preferences.getString(HOT_SEARCH, ""));
        //拿到网络请求的热门搜索的结果，判断若不为空，则展示，否则走网络请求
        if (!preferences.getString(HOT_SEARCH, "").equals("")) {
            Log.v("TAG", "正常走");
            listSearch1 = gson.fromJson(preferences.getString(HOT_SEARCH, ""), new TypeToken<List<SearchGvModel>>() {
            }.getType());
            searchGvAdapter = new SearchGvAdapter(listSearch1, context);
            gridview.setAdapter(searchGvAdapter);
        } else {
            Log.v("TAG", "走广告接口");
            requestAdvertisement();
        }
        // Opens the tapped hot stock, then records the tap through clickStatus 1 and
        // selectPosition so onResume can refresh the tags, and saves the stock to history right
        // away.
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listSearch1.size() > 0) {
                    Bundle b = new Bundle();

                    b.putString("security_id", listSearch1.get(position).getStock_no());
                    b.putString("symbol", listSearch1.get(position).getStock_name());
                    b.putString("color", "3");
                    // Only the values "2" and "4" add extras; any other value opens the detail
                    // page without type and CharacteristicIndex.
                    if ("2".equals(characteristicIndex)) {
                        b.putInt("type", 1);
                        b.putInt("CharacteristicIndex", KLineUntils.redCurrencySignal + 1);
                    } else if ("4".equals(characteristicIndex)) {
                        b.putInt("type", 1);
                        b.putInt("CharacteristicIndex", KLineUntils.domainLevelSignal + 1);
                    }
                    startPage(DiagnosisStockDetailActivity2.class, b);
                    clickStatus = 1;
                    selectPosition = position;
                    GuPiaoModel model = new GuPiaoModel();

                    model.setSymbol(listSearch1.get(position).getStock_name());
                    model.setSecurityID(listSearch1.get(position).getStock_no());
                    // Hot-search entries carry no allCell text, so an empty string is stored with
                    // the history row.
                    model.setAllCell("");
                    saveSearchHistory(model);
                    loadSearchHistory();

                }
            }
        });
        // Opens the custom keyboard only when the system one is not up; returning false lets the
        // EditText still handle the touch itself.
        searchHead.setOnTouchListener(new OnTouchListener() {
            //设置输入框监听事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!keyboardShowing) {
                    keyBoardUtil.showKeyboard();
                }
                return false;
            }
        });
        txtRight = (TextView) findViewById(R.id.title_right_btn);

        // Switches the screen between two states: results mode while text is present, and history
        // plus hot-search mode when the field is empty.
        searchHead.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    //查询框不为空

                    if (start == 0) {
                        if (count != 0) {
                            searchList.setVisibility(View.GONE);
                        }
                    }
                    Log.v("TAG", "不空=");
                    clearEdit.setVisibility(View.VISIBLE);
                    // Clearing isSearch lets mHandler accept the result of the filter started on
                    // the next line.
                    isSearch = false;
                    filterData(s.toString());
                    linearLayout1.setVisibility(View.GONE);
                    zhanweiLine.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.GONE);
                    gridview.setVisibility(View.GONE);
                    zFlowLayout.setVisibility(View.GONE);

                } else {
                    //查询框空了
                    Log.v("TAG", "空=");
                    clearEdit.setVisibility(View.GONE);
                    // Setting isSearch makes any filter result still in flight be ignored, so the
                    // history view stays in place.
                    isSearch = true;
                    List<GuPiaoModel> list = new ArrayList<>();
                    // The history is reloaded from the database so tags saved since the last load
                    // appear.
                    loadSearchHistory();

                    // Both branches hide the no-data panel, so it stays hidden while the field is
                    // empty.
                    if (historyModels.size() > 0) {
                        relaHaveNoData.setVisibility(View.GONE);
                    } else {
                        relaHaveNoData.setVisibility(View.GONE);
                    }
                    searchList.setVisibility(View.GONE);
                    zFlowLayout.setVisibility(View.VISIBLE);
                    initFlow_keyword(historyModels);
                    // The history header and divider appear only when at least one history entry
                    // exists.
                    if (historyModels.size()>0){
                        linearLayout1.setVisibility(View.VISIBLE);
                        zhanweiLine.setVisibility(View.VISIBLE);
                    }else {
                        linearLayout1.setVisibility(View.GONE);
                        zhanweiLine.setVisibility(View.GONE);
                    }
                    tvSearch.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        relaHaveNoData = (RelativeLayout) findViewById(R.id.no_release_task_lay);
        relaHaveNoData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyboard();
            }
        });


        // At first the list adapter holds the history entries, or null if the stock file could not
        // be read.
        guPiaoListAdapter = new GuPiaoListAdapter(context, historyModels, preferences, editor, loading, searchCenter);
        searchList.setAdapter(guPiaoListAdapter);


        initFlow_keyword(historyModels);
        // The null check covers a failed stock-file read, where loadSearchHistory never ran.
        if (historyModels != null) {
            if (historyModels.size() > 0) {
                linearLayout1.setVisibility(View.VISIBLE);
                zhanweiLine.setVisibility(View.VISIBLE);
            } else {
                linearLayout1.setVisibility(View.GONE);
                zhanweiLine.setVisibility(View.GONE);
            }
        }

        deleteHistory = (ImageView) findViewById(R.id.clear_all);
        deleteHistory.setOnClickListener(this);

        // Any change in scroll state closes both keyboards so the list can be read.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Reads the stock from the tapped row's views: the security TextView's tag is stored as
        // allCell, and the symbol TextView's tag is sent as diagnosis_stock_id.
        searchList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                TextView tvSecurityId = (TextView) view.findViewById(R.id.security_id);
                TextView tvSymbol = (TextView) view.findViewById(R.id.symbol);
                if (tvSecurityId != null) {
                    // The push path sends only the edit request; it does not save the stock to
                    // history.
                    if (isIntelligentPush) {
                        securityId = tvSecurityId.getText().toString();
                        symbol = tvSymbol.getText().toString();
                        submitIntelligentPush();
                    } else {
                        // clickStatus 0 makes onResume rebuild the tags from the current history.
                        clickStatus = 0;
                        GuPiaoModel model = new GuPiaoModel();
                        model.setSymbol((String) tvSymbol.getText());
                        model.setSecurityID((String) tvSecurityId.getText());
                        model.setAllCell((String) tvSecurityId.getTag());
                        saveSearchHistory(model);
                        Bundle b = new Bundle();
                        b.putString("security_id", (String) tvSecurityId.getText());
                        b.putString("symbol", (String) tvSymbol.getText());
                        b.putString("diagnosis_stock_id", (String) tvSymbol.getTag());
                        b.putString("color", "3");
                        if ("2".equals(characteristicIndex)) {
                            b.putInt("type", 1);
                            b.putInt("CharacteristicIndex", KLineUntils.redCurrencySignal + 1);
                        } else if ("4".equals(characteristicIndex)) {
                            b.putInt("type", 1);
                            b.putInt("CharacteristicIndex", KLineUntils.domainLevelSignal + 1);
                        }
                        startPage(DiagnosisStockDetailActivity2.class, b);
                    }
                }
                // Reloads history after every tap, so historyModels includes the stock just saved.
                loadSearchHistory();
            }
        });

        // Highlights this button, hides the system keyboard and switches the custom keyboard to
        // mode 1; txtShuzi below does the same for mode 2.
        txtZimu = (TextView) findViewById(R.id.txt_zimu);
        txtZimu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtShuzi.setTextSize(15.0f);
                txtZimu.setTextSize(18.0f);
                txtZhongwen.setTextSize(15.0f);
                txtZimu.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                txtZimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                txtShuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtShuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtZhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                manager.hideSoftInputFromWindow(searchHead.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(1);
                keyBoardUtil.updateLetterMode(1);
            }
        });
        txtShuzi = (TextView) findViewById(R.id.txt_shuzi);
        txtShuzi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "点击了数字");
                txtShuzi.setTextSize(18.0f);
                txtZimu.setTextSize(15.0f);
                txtZhongwen.setTextSize(15.0f);
                txtZimu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtZimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtZhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtShuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                txtShuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                manager.hideSoftInputFromWindow(searchHead.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(2);
                keyBoardUtil.updateLetterMode(2);
            }
        });
        // Styles the T-variant labels, forces the system keyboard open and hides the custom
        // keyboard, which is the reverse of the two buttons above.
        txtZhongwen = (TextView) findViewById(R.id.txt_zhongwen);
        txtZhongwen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "点击中文628");
                txtZimuT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtZhongwenT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                txtShuziT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtShuzi.setTextSize(15.0f);
                txtZimu.setTextSize(15.0f);
                txtZhongwenT.setTextSize(18.0f);
                manager.showSoftInput(searchHead, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });
        // Does what txtZimu does, but first hides the system keyboard and applies the change 100
        // ms later on a main-thread Handler.
        txtZimuT = (TextView) findViewById(R.id.txt_zimuT);
        txtZimuT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.hideSoftInputFromWindow(searchHead.getWindowToken(), 0);
                // 等系统键盘收起后再切换到字母键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtShuzi.setTextSize(15.0f);
                        txtZimu.setTextSize(18.0f);
                        txtZhongwen.setTextSize(15.0f);
                        txtZimu.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        txtZimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                        txtShuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        txtShuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txtZhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(1);
                        keyBoardUtil.updateLetterMode(1);
                    }
                }, 100L);
            }
        });
        // Mirrors txtZimuT, switching the custom keyboard to mode 2 after the same 100 ms delay.
        txtShuziT = (TextView) findViewById(R.id.txt_shuziT);
        txtShuziT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.hideSoftInputFromWindow(searchHead.getWindowToken(), 0);
                // 等系统键盘收起后再切换到数字键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtShuzi.setTextSize(18.0f);
                        txtZimu.setTextSize(15.0f);
                        txtZhongwen.setTextSize(15.0f);
                        txtZimu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        txtZimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txtZhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txtShuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        txtShuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(2);
                        keyBoardUtil.updateLetterMode(2);
                    }
                }, 100L);
            }
        });
        // Same behaviour as txtZhongwen, reached from the bar shown while the system keyboard is
        // up.
        txtZhongwenT = (TextView) findViewById(R.id.txt_zhongwenT);
        txtZhongwenT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "点击中文708");
                txtShuzi.setTextSize(15.0f);
                txtZimu.setTextSize(15.0f);
                txtZhongwenT.setTextSize(18.0f);
                txtZimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txtZhongwenT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                txtShuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                manager.showSoftInput(searchHead, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });

        // Both areas close every keyboard when tapped.
        linearKeyboardGONET = (LinearLayout) findViewById(R.id.linear_keyboardGONET);
        linearKeyboardGONET.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        linearKeyboardGONE = (LinearLayout) findViewById(R.id.linear_keyboardGONE);
        linearKeyboardGONE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });


        // The custom keyboard is opened as soon as the screen starts.
        keyBoardUtil.showKeyboard();

        requestAuthority();

        rl_market_more = findViewById(R.id.rl_market_more);
        rl_market_more.setOnClickListener(this);
        // Two HotTopicsFragment pages with arguments "0" and "1"; since swiping is disabled, the
        // lin_tab1 and lin_tab2 clicks in onClick are the only way to change pages.
        fragmentList.add(HotTopicsFragment.newInstance("0"));
        fragmentList.add(HotTopicsFragment.newInstance("1"));
        viewPager = findViewById(R.id.vp_24);
        viewPager.setAdapter(new MyPagerAdapter2(this.getSupportFragmentManager())); //给ViewPager设置适配器
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(0);//初始化显示模块
        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);
        tab1Label = (TextView) findViewById(R.id.tv_lab1);
        tab2Label = (TextView) findViewById(R.id.tv_lab2);
        tab1Line = (ImageView) findViewById(R.id.line1);
        tab2Line = (ImageView) findViewById(R.id.line2);
        // Reacts to the "MainViewPager_no_free" bus event. When the only_see preference is "0"
        // (its default), it opens MainLoginActivity. Otherwise it shows a ShowNoSeeFragmentDialog
        // that cannot be cancelled.
        LiveDataBus.get().with("MainViewPager_no_free", Boolean.class)
                .observe(SearchActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        System.out.println("-------MainViewPager_no_free-------");
                        if ("0".equals(preferences.getString("only_see", "0"))) {
                            Bundle bundle = new Bundle();
                            startPage(MainLoginActivity.class, bundle);
                        } else {
                            ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "PushSwitch");
                        }

                    }
                });
    }

    /**
     * Greys out both tab labels, hides both underlines and sets normal weight; the tab click cases
     * call this first and then restyle the chosen tab.
     */
    private void resetTabColors() {
        tab1Label.setTextColor(Color.parseColor("#888888"));
        tab2Label.setTextColor(Color.parseColor("#888888"));
        tab1Line.setVisibility(View.INVISIBLE);
        tab2Line.setVisibility(View.INVISIBLE);
        tab1Label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab2Label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    /**
     * The clear_all check runs before the switch. It deletes every history row, empties the list
     * in memory, hides the tags and header, and gives the emptied list to the adapter. The switch
     * then handles the tabs, the "more" link and title_left_btn.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_all) {
            getSearchHistoryDao().deleteAll();
            synchronized (historyModels) {
                historyModels.clear();
            }
            zFlowLayout.setVisibility(View.GONE);
            guPiaoListAdapter.setModels(historyModels);
            linearLayout1.setVisibility(View.GONE);
            zhanweiLine.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.lin_tab1:
                viewPager.setCurrentItem(0);
                resetTabColors();
                tab1Label.setTextColor(Color.parseColor("#ff5151"));
                tab1Line.setVisibility(View.VISIBLE);
                tab1Label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.lin_tab2:
                viewPager.setCurrentItem(1);
                resetTabColors();
                tab2Label.setTextColor(Color.parseColor("#ff5151"));
                tab2Line.setVisibility(View.VISIBLE);
                tab2Label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.rl_market_more:
                startPage(HotTopicsActivity.class, null);
                break;
            case R.id.title_left_btn:
                this.finish();
                break;
        }
    }

    /**
     * Serves the pages straight from fragmentList, in list order and with blank titles.
     */
    private class MyPagerAdapter2 extends FragmentStatePagerAdapter {
        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        //得到每个页面
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return fragmentList.size(); //页面的总个数
        }
    }


    /**
     * Reads the "data4" array into SearchGvModel entries, caches them under HOT_SEARCH, reads that
     * JSON back into listSearch1 and binds a new grid adapter. A missing "result" or "data4" field
     * throws, the exception is printed and the grid is left unchanged.
     */
    public class MyStringCallbackAdvertisementIsShow extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("!!StartActivity_response~~~" + response);
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    String strResult = jsonObject.getString("result");
                    JSONArray jsonArray = jsonObject.getJSONArray("data4");
                    List<SearchGvModel> listBean = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject opt = jsonArray.optJSONObject(i);
                        SearchGvModel bean = new SearchGvModel();
                        bean.setStock_no(opt.optString("stock_no"));
                        bean.setStock_name(opt.optString("stock_name"));
                        listBean.add(bean);
                    }
                    // commit() writes synchronously, so the cache is in place before it is read
                    // back on the next line.
                    editor.putString(HOT_SEARCH, gson.toJson(listBean)).commit();
                    listSearch1 = gson.fromJson(preferences.getString(HOT_SEARCH, ""), new TypeToken<List<SearchGvModel>>() {
                    }.getType());
                    searchGvAdapter = new SearchGvAdapter(listSearch1, context);
                    gridview.setAdapter(searchGvAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {


        }
    }

    /**
     * Builds historyModels from at most 30 rows, newest Id first, and marks each entry with the
     * history flag. It replaces the field rather than refreshing the views, so callers update the
     * list or tags afterwards.
     */
    public void loadSearchHistory() {
        historyModels = new ArrayList<>();
        Query<SearchHistory> query = getSearchHistoryDao().queryBuilder().limit(30).orderDesc(SearchHistoryDao.Properties.Id).build();
        List<GuPiaoModel> historyModelsTem = new ArrayList<>();
        List<SearchHistory> list = query.list();
        if (list.size() > 0) {

            for (SearchHistory bean : list) {
                GuPiaoModel model = new GuPiaoModel();
                model.setHistoryImg(true);
                model.setSecurityID(bean.getSecurityID());
                model.setSymbol(bean.getSymbol());
                model.setAllCell(bean.getAllCell().replace(" ", ""));
                historyModels.add(model);
            }
        }
    }

    /**
     * Produces the edit-request JSON. When oldSecurityId is non-empty, an existing stock is being
     * replaced: OldSecurityID and Symbol_from are added and type is 0. Otherwise type is 1. For
     * example, oldSecurityId "600000" gives type 0. A non-numeric smart_stock_field_id throws
     * NumberFormatException, which submitIntelligentPush catches along with JSONException.
     */
    public String buildIntelligentPushJson() throws JSONException {
        int intelligent;
        //记录智能推送股票id和股票名称
        JSONObject obj = new JSONObject();
        obj.put("action", "getEditLntelligentPush");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("smart_stock_field_id", Integer.parseInt(smart_stock_field_id));
        if (!oldSecurityId.equals("")) {
            obj.put("OldSecurityID", oldSecurityId);
            obj.put("Symbol_from", oldSecurityName);
            intelligent = 0;
        } else {
            intelligent = 1;
        }
        obj.put("SecurityID", securityId);
        obj.put("Symbol_now", symbol);
        obj.put("type", intelligent);
        return obj.toString();
    }

    /**
     * Minimal request body; member_id falls back to "0" when no member id is stored.
     */
    public String buildAdvertisementJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "advertisementIsShow");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return obj.toString();
    }

    /**
     * Keeps one row per SecurityID. A new stock triggers pruning when the table holds more than 30
     * rows, deleting rows from the front of an unordered query, and is then inserted. An existing
     * stock is deleted and inserted again as a new row, so under the descending-Id order of
     * loadSearchHistory it moves ahead of entries that were already there.
     */
    public void saveSearchHistory(GuPiaoModel model) {
        Query<SearchHistory> query = getSearchHistoryDao()
                .queryBuilder()
                .where(SearchHistoryDao.Properties.SecurityID.eq(model.getSecurityID()))
                .build();

        if (query.list().size() < 1) {

            Query<SearchHistory> query1 = getSearchHistoryDao().queryBuilder()
                    .build();
            if (query1.list().size() > 30) {
                for (int i = 0; i < query1.list().size() - 30; i++) {
                    getSearchHistoryDao()
                            .delete((SearchHistory) getSearchHistoryDao()
                                    .queryBuilder()
                                    .list()
                                    .get(0));
                }
            }
            SearchHistory bean = new SearchHistory();
            bean.setSecurityID(model.getSecurityID());
            bean.setSymbol(model.getSymbol());
            bean.setAllCell(model.getAllCell());
            getSearchHistoryDao().insert(bean);
        } else {

            List<SearchHistory> l = query.list();
            // The key is looked up from the existing match so the old row can be removed before
            // the new copy is inserted.
            Long id = null;
            if (l.size() > 0) {
                id = l.get(0).getId();
            }
            getSearchHistoryDao().deleteByKey(id);
            SearchHistory bean = new SearchHistory();
            bean.setSecurityID(model.getSecurityID());
            bean.setSymbol(model.getSymbol());
            bean.setAllCell(model.getAllCell());
            getSearchHistoryDao().insert(bean);
        }
    }

    //显示搜索历史标签
    private void initFlow_keyword(List<GuPiaoModel> lt) {

        listViews.clear();
        int i;
        if (lt != null) {
            for (i = 0; i < lt.size(); i++) {
                TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, zFlowLayout, false);
                view.setText(historyModels.get(i).getSymbol());
                listViews.add(view);
            }

            zFlowLayout.setChildren(listViews);
            zFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs once for each rebuild.
                    zFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lineCount = zFlowLayout.getLineCount();
                    int viewCount = zFlowLayout.getTwoLineViewCount();
                    int expandLine = zFlowLayout.getExpandLineViewCount();
                    if (lineCount > 3) {
                        showViewCountFlows(viewCount, expandLine);
                    }
                }
            });
            zFlowLayout.setOnTagClickListener((view, position) -> {
                Bundle b = new Bundle();

                b.putString("security_id", historyModels.get(position).getSecurityID());
                b.putString("symbol", historyModels.get(position).getSymbol());
                b.putString("color", "3");
                if ("2".equals(characteristicIndex)) {
                    b.putInt("type", 1);
                    b.putInt("CharacteristicIndex", KLineUntils.redCurrencySignal + 1);
                } else if ("4".equals(characteristicIndex)) {
                    b.putInt("type", 1);
                    b.putInt("CharacteristicIndex", KLineUntils.domainLevelSignal + 1);
                }
                startPage(DiagnosisStockDetailActivity2.class, b);
            });
        }
    }


    //先判断展开显示的view总个数，再获取展开的数量-1.
    private void showViewCountFlows(int viewCount, int expandViewCount) {
        listViews.clear();
        for (int i = 0; i < viewCount; i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, zFlowLayout, false);
            view.setText(historyModels.get(i).getSymbol());
            listViews.add(view);
        }
        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_search_history_img, zFlowLayout, false);
        imageView.setImageResource(R.mipmap.btn_service_open);
        imageView.setOnClickListener(v -> {
            showAllFlows(viewCount, expandViewCount);
        });
        listViews.add(imageView);

        zFlowLayout.setChildren(listViews);
        zFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                zFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = zFlowLayout.getLineCount();
                int viewCount = zFlowLayout.getTwoLineViewCount();
                if (lineCount > 3) {
                    showViewCountFlows(viewCount - 1, expandViewCount - 1);
                }
            }
        });
    }

    //先判断展开显示的view总个数，再加上收起的箭头显示
    private void showAllFlows(int viewCount, int expandViewCount) {
        listViews.clear();
        for (int i = 0; i < expandViewCount; i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, zFlowLayout, false);
            view.setText(historyModels.get(i).getSymbol());
            listViews.add(view);
        }
        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_search_history_img, zFlowLayout, false);
        imageView.setImageResource(R.mipmap.btn_service_close);
        imageView.setOnClickListener(v -> {
            showViewCountFlows(viewCount, expandViewCount);
        });
        listViews.add(imageView);
        zFlowLayout.setChildren(listViews);
    }

    /**
     * On the first back-key event, not on auto-repeats, it suspends any playing video, sets result
     * 0 and finishes. It returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                VideoPlayerManager.instance().suspendVideoPlayer();
            }
            Intent intent = new Intent();
            setResult(0, intent);
            this.finish();
        }
        return false;
    }

    /**
     * Sends the leave message to the application's binder when one exists, and closes both
     * keyboards so neither stays open while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hideKeyboard();
    }

    /**
     * Sends the authority message through the binder and then refreshes the tags based on the last
     * click. With clickStatus 1, the hot stock at selectPosition is saved again, which keeps it
     * first in the history, and the history is reloaded before the tags are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                try {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildAuthorityRequest());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (clickStatus == 0) {
            initFlow_keyword(historyModels);
        } else if (clickStatus == 1) {
            if (selectPosition != -1) {
                if (listSearch1.size() > 0) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    zhanweiLine.setVisibility(View.VISIBLE);
                    GuPiaoModel model = new GuPiaoModel();
                    model.setSymbol(listSearch1.get(selectPosition).getStock_name());
                    model.setSecurityID(listSearch1.get(selectPosition).getStock_no());
                    model.setAllCell("");
                    saveSearchHistory(model);
                    loadSearchHistory();
                    initFlow_keyword(historyModels);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every page this screen opens goes through here. Depending on searchNum, it first finishes
     * another open screen, then starts the target with no transition, and for any non-zero
     * searchNum it finishes this screen as well.
     */
    @Override
    public void startPage(Class<?> clazz, Bundle b) {

        Intent intent = new Intent(context, clazz);

        if (searchNum == 1) {
            if (DiagnosisStockDetailActivity2.instance != null) {

                DiagnosisStockDetailActivity2.instance.finish();
            }
        } else if (searchNum == 2) {
            IntelligentPushListActivity.instance.finish();
        }

        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);


        if (searchNum != 0) {

            this.finish();

            overridePendingTransition(0, 0);
        }

    }

    /**
     * Left empty; all view setup takes place in onCreate.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }


}
