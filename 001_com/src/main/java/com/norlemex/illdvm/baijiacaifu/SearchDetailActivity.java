/*
 * Stock search screen: the query box is typed into with a custom letter/number keyboard or the
 * system keyboard, and matching stocks are listed below it. onCreate loads the full stock list
 * from a gupiao.txt JSON file into stockArray and the search history into stockModels, then wires
 * the keyboard tabs, the close buttons and the list. Each edit either shows the history (empty
 * box) or runs filterStocks on a worker thread, and resultHandler applies only the latest run's
 * result on the main thread. Tapping a result either opens the diagnosis detail screen and records
 * the stock in the greenDAO history table, or, when opened for intelligent push, posts an
 * AES-encrypted request and reacts to the decrypted reply.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.illdvm.baijiacaifu.adapter.GuPiaoListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.mKeyBoardUtil;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.Query;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares state between the UI thread and filter threads only through resultHandler messages;
 * filterGeneration and searchEmpty are read and written on the main thread alone.
 */
public class SearchDetailActivity extends BaseV4Activity implements View.OnClickListener {

    private Activity activity;
    EditText titleEditText;
    LinearLayout titleBarLayout;
    private LinearLayout rl1Layout;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager inputMethodManager;
    private RelativeLayout keyboardLayout;
    private TextView zimuText;
    private TextView shuziText;
    private TextView zhongwenText;

    private TextView zimuTextT;
    private TextView shuziTextT;
    private TextView zhongwenTextT;

    /**
     * Both collapse-keyboard rows hide the keyboards; only the one without the T suffix also
     * closes the screen.
     */
    private LinearLayout keyboardGoneLayout;// 收起键盘
    private LinearLayout keyboardGoneTLayout;// 收起键盘
    TextView titleRightBtn;
    TextView titleLeftBtn;
    private RelativeLayout slCenterLayout;
    /**
     * True while the query box is empty; resultHandler drops late filter results in that state so
     * they cannot replace the history list.
     */
    private boolean searchEmpty;
    /**
     * Search history shown when the box is empty; loadSearchHistory replaces this with a new list
     * on each call, and it stays null if the stock file could not be read.
     */
    private List<GuPiaoModel> stockModels;
    /**
     * Tracks the system keyboard only, as reported by SoftKeyBoardListener; the custom keyboard's
     * visibility is not recorded here.
     */
    private boolean keyboardShowing;
    private ListView searchList;
    private GuPiaoListAdapter stockListAdapter;
    private LinearLayout menuKeyLayout;// 菜单
    private LinearLayout menuKey2Layout;
    RelativeLayout noReleaseTaskLayout;
    private String colorType;//颜色标识
    /**
     * When true, tapping a result submits a smart push request instead of opening the detail
     * screen.
     */
    private boolean isIntelligentPush = false;
    /**
     * Also selects which earlier screen startTargetActivity finishes before opening the next one;
     * 0 finishes nothing and leaves this screen open.
     */
    private int searchNum = 0;//判断是哪一个页面点击的搜索。1: 速看 2: 智能推送
    int clickPosition = -1;
    /**
     * Set to 0 once a result has opened the detail screen, so onResume refreshes the list on
     * return.
     */
    int lastClickMode = -1;

    // 智能推送参数
    private String oldSecurityId;
    /**
     * securityId and symbolNow are copied from the tapped row just before submitSmartPush reads
     * them in buildSmartPushJson.
     */
    private String securityId;
    private String symbolNow;
    private String smartStockFieldId;
    private String oldSecurityName;

    /**
     * Every stock parsed from the stock_list entry of gupiao.txt; stays null if the file is
     * missing or unparsable, and then buildModelList yields an empty list.
     */
    private JSONArray stockArray;
    /**
     * Incremented on the main thread for each filter run; a result whose generation no longer
     * matches is discarded.
     */
    private int filterGeneration = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android 8.0 透明主题横竖屏切换异常修复
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // The orientation lock must be cleared before super.onCreate, because on Android 8.0
            // the platform rejects a fixed orientation for a translucent or floating activity
            // during that call.
            if (isTranslucent()) {
                if (clearOrientationLock()) {
                    // 清除成功
                }
            }
        }

        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar; the title bar is then adjusted by
        // TranslucentStatusUtil below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        context = this;
        setContentView(R.layout.activity_search_detail);


        Log.v("TAG", "isNight=" + preferences.getBoolean("isNight", false));

        keyboardShowing = false;
        activity = this;
        searchEmpty = false;
        // Only the intelligent push flow sends these extras; otherwise the push fields stay null
        // and isIntelligentPush stays false.
        if (getIntent().hasExtra("isIntelligentPush")) {
            isIntelligentPush = getIntent().getBooleanExtra("isIntelligentPush", true);
            oldSecurityId = getIntent().getStringExtra("oldSecurityId");
            smartStockFieldId = getIntent().getStringExtra("smart_stock_field_id");
            oldSecurityName = getIntent().getStringExtra("oldSecurityName");
        }
        searchNum = getIntent().getIntExtra("searchNum", 0);//判断是哪一个页面点击的搜索。1: 速看 2: 智能推送
        extras = getIntent().getExtras();
        // Reuses the caller's extras Bundle, which is later modified and forwarded to the detail
        // screen on a result tap.
        colorType = extras.getString("color");//颜色标识

        titleEditText = (EditText) findViewById(R.id.title_textview);// 输入搜索内容
        titleEditText.setFocusable(true);
        titleEditText.setFocusableInTouchMode(true);
        titleEditText.requestFocus();

        titleBarLayout = (LinearLayout) findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.initState(this, titleBarLayout);
        rl1Layout = (LinearLayout) findViewById(R.id.rl_1);

        // Picks the header colour from the caller: "0" a fixed red, "1" a fixed green, "2" and "3"
        // a theme resource; any other value leaves the layout's own background.
        if ("0".equals(colorType)) {// 红

            rl1Layout.setBackgroundColor(Color.parseColor("#ea4444"));
            titleBarLayout.setBackgroundColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(colorType)) {// 绿
            rl1Layout.setBackgroundColor(Color.parseColor("#10b872"));
            titleBarLayout.setBackgroundColor(Color.parseColor("#10b872"));
        } else if ("2".equals(colorType)) {
            rl1Layout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
        } else if ("3".equals(colorType)) {
            rl1Layout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
        }

        // 拦截点击
        menuKey2Layout = (LinearLayout) findViewById(R.id.linear_menukey2);
        // Empty listeners still make these bars clickable, so taps on them are consumed instead of
        // reaching the views underneath.
        menuKey2Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });


        menuKeyLayout = (LinearLayout) findViewById(R.id.linear_menukey);
        menuKeyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                // Resets the margins to zero each time so the menu bar sits flush while the system
                // keyboard is up.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuKeyLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                menuKeyLayout.setLayoutParams(params);

                menuKeyLayout.setVisibility(View.VISIBLE);
                keyboardShowing = true;
            }

            @Override
            public void keyBoardHide(int height) {
                menuKeyLayout.setVisibility(View.GONE);
                keyboardShowing = false;
            }
        });


        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardLayout = (RelativeLayout) findViewById(R.id.rela_keyboard);// 键盘区域
        keyboardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();

            }
        });

        // The custom keyboard writes into titleEditText; its modes 1 and 2 are switched by the tab
        // handlers below.
        keyBoardUtil = new mKeyBoardUtil(activity, context, titleEditText);// 键盘切换

        // The system keyboard starts hidden because the custom keyboard is shown instead at the
        // end of onCreate.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            // 获取焦点时不弹出系统输入法
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(titleEditText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileInputStream in = null;
        try {
            // Reads the whole file in one go: available() sizes the buffer, which assumes a local
            // file whose full length is reported at once.
            String filesStr = "/data/data/" + getApplicationContext().getPackageName() + "/assets/" + "gupiao.txt";
            in = new FileInputStream(filesStr);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();// 关闭文件
            String result = new String(buffer, "UTF-8");

            JSONObject jsonObject = new JSONObject(result);
            stockArray = new JSONArray(jsonObject.getString("stock_list"));
            // History is loaded only after the stock list parses; if reading or parsing throws,
            // stockModels stays null.
            loadSearchHistory();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 关闭页面
        slCenterLayout = (RelativeLayout) findViewById(R.id.sl_center);
        // Tapping the dimmed centre area closes the screen with result code 0 and no exit
        // animation, the same as the back arrow.
        slCenterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);// 关闭页面
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        searchList = (ListView) findViewById(R.id.search_list);

        // Opens the custom keyboard on touch only when the system keyboard is not up; returning
        // false lets the EditText still handle the touch, for example to place the cursor.
        titleEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!keyboardShowing) {

                    keyBoardUtil.showKeyboard();// 显示键盘
                }
                return false;
            }
        });

        titleRightBtn = (TextView) findViewById(R.id.title_right_btn);// 搜索

        // 添加文本输入框监听
        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Non-empty text starts a background filter; empty text switches back to the
                // history list right away.
                if (!TextUtils.isEmpty(s.toString())) {
                    Log.v("TAG", "ss=" + s.toString() + ";start=" + start + ";before=" + before + ";count=" + count);
                    // When the change starts at the front and inserts characters, the list is
                    // hidden until resultHandler shows the new matches.
                    if (start == 0 && count != 0) {
                        searchList.setVisibility(View.GONE);

                    }
                    Log.v("TAG", "不空=");
                    searchEmpty = false;
                    filterStocks(s.toString());// 过滤股票

                } else {
                    Log.v("TAG", "空=");
                    // Set before the reload so any filter result still arriving afterwards is
                    // ignored by resultHandler.
                    searchEmpty = true;
                    loadSearchHistory();
                    List<GuPiaoModel> models = stockModels;
                    if (models.size() > 0) {
                        noReleaseTaskLayout.setVisibility(View.GONE);
                    } else {
                        noReleaseTaskLayout.setVisibility(View.GONE);
                    }
                    stockListAdapter.setModels(models);// 刷新列表
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Assigned after the text watcher is added, but the watcher only reaches it on a later
        // edit, after onCreate has finished.
        noReleaseTaskLayout = (RelativeLayout) findViewById(R.id.no_release_task_lay);
        noReleaseTaskLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // The adapter starts with the history list (or null); it is replaced through setModels on
        // each search or clear.
        stockListAdapter = new GuPiaoListAdapter(context, stockModels, preferences, editor, loading, slCenterLayout);
        searchList.setAdapter(stockListAdapter);
        // Any scroll state change, including the start of a drag, closes both keyboards so they do
        // not cover the list.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 隐藏键盘
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // 某只股票被点击
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                hideKeyboard();

                // The row's id and name are read back from the row's views; the id view's tag
                // carries the allCell text and the name view's tag the diagnosis id.
                TextView security_idView = (TextView) view.findViewById(R.id.security_id);
                TextView symbolView = (TextView) view.findViewById(R.id.symbol);

                // Rows without a security id view are ignored, apart from the history reload
                // below.
                if (security_idView != null) {
                    if (isIntelligentPush) {
                        securityId = security_idView.getText().toString();
                        symbolNow = symbolView.getText().toString();
                        submitSmartPush();
                    } else {
                        lastClickMode = 0;
                        // 记住搜索记录
                        GuPiaoModel stockModel = new GuPiaoModel();
                        stockModel
                                .setSymbol((String) symbolView.getText());
                        stockModel
                                .setSecurityID((String) security_idView.getText());
                        stockModel.setAllCell((String) security_idView.getTag());
                        saveSearchHistory(stockModel);

                        // The detail screen gets the tapped stock's id, name and diagnosis id, and
                        // colour "3" for its header.
                        extras.putString("security_id", (String) security_idView.getText());
                        extras.putString("symbol", (String) symbolView.getText());
                        extras.putString("diagnosis_stock_id", (String) symbolView.getTag());
                        extras.putString("color", "3");
                        startTargetActivity(DiagnosisStockDetailActivity2.class, extras);
                    }
                }

                // Rebuilds the history field so it includes the stock just saved; the adapter is
                // not given this list here.
                loadSearchHistory();
            }
        });

        // 字母键盘被点击
        zimuText = (TextView) findViewById(R.id.txt_zimu);
        zimuText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Letter tab: enlarges and highlights it, resets the number tab, hides the system
                // keyboard and puts the custom keyboard in mode 1.
                shuziText.setTextSize(15);
                zimuText.setTextSize(18);
                zhongwenText.setTextSize(15);

                zimuText.setBackgroundColor(ContextCompat.getColor(context,R.color.keyboardbg));
                zimuText.setTextColor(ContextCompat.getColor(context,R.color.keyboardmenutextselcolor));

                shuziText.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                shuziText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                zhongwenText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                inputMethodManager.hideSoftInputFromWindow(
                        titleEditText.getWindowToken(), 0);// 隐藏键盘
                keyBoardUtil.switchKeyboard(1);// 切换为字母
                keyBoardUtil.updateLetterMode(1);// 设置标志位，强制切换成字母

            }
        });

        shuziText = (TextView) findViewById(R.id.txt_shuzi);
        shuziText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("TAG", "点击了数字");
                // Number tab: mirror of the letter tab, selecting custom keyboard mode 2.
                shuziText.setTextSize(18);
                zimuText.setTextSize(15);
                zhongwenText.setTextSize(15);

                zimuText.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                zimuText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                zhongwenText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));

                shuziText.setBackgroundColor(ContextCompat.getColor(context,R.color.keyboardbg));
                shuziText.setTextColor(ContextCompat.getColor(context,R.color.keyboardmenutextselcolor));

                inputMethodManager.hideSoftInputFromWindow(
                        titleEditText.getWindowToken(), 0);// 隐藏键盘
                keyBoardUtil.switchKeyboard(2);// 切换为数字
                keyBoardUtil.updateLetterMode(2);// 设置标志位，强制切换成数字

            }
        });

        zhongwenText = (TextView) findViewById(R.id.txt_zhongwen);
        zhongwenText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.v("TAG", "点击中文628");
                zimuTextT.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                zhongwenTextT.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor));
                shuziTextT.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));

                shuziText.setTextSize(15);
                zimuText.setTextSize(15);
                zhongwenTextT.setTextSize(18);

                // Flag 2 is InputMethodManager.SHOW_FORCED; the system keyboard is forced open for
                // Chinese input and the custom keyboard is hidden.
                inputMethodManager.showSoftInput(titleEditText, 2);// 显示键盘
                keyBoardUtil.hideKeyboard();// 隐藏键盘

            }
        });
        zimuTextT = (TextView) findViewById(R.id.txt_zimuT);
        zimuTextT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The T tabs are pressed while the system keyboard is showing, so it is hidden
                // first and the custom keyboard is opened 100 ms later, after the hide request.
                inputMethodManager.hideSoftInputFromWindow(
                        titleEditText.getWindowToken(), 0);// 隐藏键盘
                //100毫秒后显示悬浮键盘
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        shuziText.setTextSize(15);
                        zimuText.setTextSize(18);
                        zhongwenText.setTextSize(15);

                        zimuText.setBackgroundColor(ContextCompat.getColor(context,R.color.keyboardbg));
                        zimuText.setTextColor(ContextCompat.getColor(context,R.color.keyboardmenutextselcolor));

                        shuziText.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                        shuziText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                        zhongwenText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(1);// 切换为字母
                        keyBoardUtil.updateLetterMode(1);// 设置标志位，强制切换成字母
                    }
                }, 100);
            }
        });

        shuziTextT = (TextView) findViewById(R.id.txt_shuziT);
        shuziTextT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as the letter T tab, but ends in number mode 2.
                inputMethodManager.hideSoftInputFromWindow(
                        titleEditText.getWindowToken(), 0);// 隐藏键盘

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        shuziText.setTextSize(18);
                        zimuText.setTextSize(15);
                        zhongwenText.setTextSize(15);

                        zimuText.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                        zimuText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                        zhongwenText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));

                        shuziText.setBackgroundColor(ContextCompat.getColor(context,R.color.keyboardbg));
                        shuziText.setTextColor(ContextCompat.getColor(context,R.color.keyboardmenutextselcolor));

                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(2);// 切换为数字
                        keyBoardUtil.updateLetterMode(2);// 设置标志位，强制切换成数字
                    }
                }, 100);
            }
        });

        zhongwenTextT = (TextView) findViewById(R.id.txt_zhongwenT);
        zhongwenTextT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same effect as the other Chinese tab, but the highlight colours are applied to
                // the non-T letter and number tabs.
                Log.v("TAG", "点击中文708");
                shuziText.setTextSize(15);
                zimuText.setTextSize(15);
                zhongwenTextT.setTextSize(18);

                zimuText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));
                zhongwenTextT.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor));
                shuziText.setTextColor(ContextCompat.getColor(context,R.color.keyboardtextcolor2));

                inputMethodManager.showSoftInput(titleEditText, 2);// 显示键盘

                keyBoardUtil.hideKeyboard();// 隐藏键盘

            }
        });

        // 隐藏键盘
        keyboardGoneTLayout = (LinearLayout) findViewById(R.id.linear_keyboardGONET);
        keyboardGoneTLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();

            }
        });
        // 隐藏键盘并关闭页面
        keyboardGoneLayout = (LinearLayout) findViewById(R.id.linear_keyboardGONE);
        keyboardGoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent();
                setResult(0, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // The screen opens with the custom keyboard visible rather than the system one.
        keyBoardUtil.showKeyboard();
        requestAuthority();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides both keyboards: the system one through the window token and the custom one through
        // keyBoardUtil.
        inputMethodManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);// 隐藏键盘
        keyBoardUtil.hideKeyboard();
    }

    @Override
    public void loadData() {
    }

    /**
     * 根据stock_list构建全部股票列表
     *
     * @return
     */
    private List<GuPiaoModel> buildModelList() {
        // Builds fresh model objects on each call, so a filter thread never shares models with the
        // list on screen. Entries whose fields fail to parse are skipped, so the result can be
        // shorter than stockArray.
        List<GuPiaoModel> models = new ArrayList<>();
        if (null != stockArray) {
            for (int i = 0; i < stockArray.length(); i++) {
                GuPiaoModel indexModel = new GuPiaoModel();
                try {
                    indexModel.setSymbol(stockArray.getJSONObject(i).getString("Symbol"));
                    indexModel.setSecurityID(stockArray.getJSONObject(i).getString("SecurityID"));
                    // Spaces are removed from allCell so letter searches ignore them.
                    indexModel.setAllCell(stockArray.getJSONObject(i).getString("allCell").replace(" ", ""));
                    indexModel.setHistoryImg(false);
                    models.add(indexModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return models;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 过滤股票
     *
     * @param symbol
     */
    private void filterStocks(final String symbol) {
        // Each call starts its own thread and rebuilds the full list from stockArray. That list
        // stays local to the thread, so the stockModels field keeps the history list.
        final int generation = ++filterGeneration;
        // The thread filters a private copy and touches no views; only the Message goes back to
        // the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<GuPiaoModel> models = new ArrayList<GuPiaoModel>();
                models.clear();
                List<GuPiaoModel> stockModels = buildModelList(); // 生成所有的guPiao

                synchronized (stockModels) {
                    // 查询股票
                    if (stockModels != null && stockModels.size() > 0) {
                        for (int i = 0; i < stockModels.size(); i++) {

                            GuPiaoModel stockModel = stockModels.get(i);
                            String code = stockModel.getSecurityID();
                            String symbol_str = stockModel.getSymbol();
                            String allCellStr = stockModel.getAllCell().replace(" ", "");

                            // 判断是否为纯数字
                            if (symbol.matches("[0-9]+")) {

                                if (code.startsWith(symbol.toString())
                                        || code.indexOf(symbol.toString()) != -1) {
                                    models.add(stockModel); // 过滤股票代码
                                }

                            } else if (symbol.matches("^[a-zA-Z]*")) {

                                if (allCellStr.toLowerCase().startsWith(symbol.toLowerCase())
                                        || allCellStr.toLowerCase().indexOf(symbol.toLowerCase()) != -1) {
                                    models.add(stockModel); // 过滤股票拼音
                                }
                            } else {
                                if (symbol_str.replace(" ", "").startsWith(symbol.toString())
                                        || symbol_str.replace(" ", "").indexOf(symbol.toString()) != -1) {
                                    models.add(stockModel); // 过滤股票名字
                                }
                            }
                        }
                    }
                }

                // 传回主线程
                Message msg = new Message();
                msg.obj = models;
                // Tags the result with the run's generation so resultHandler can tell it from
                // older runs still in flight.
                msg.arg1 = generation;
                resultHandler.sendMessage(msg);
            }
        }).start();
    }

    // 搜索结果的handler
    @SuppressWarnings("rawtypes")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Typing "6" then "60" starts two threads; if the "6" result arrives last, its
            // generation is stale and it is dropped, so the list always matches the box.
            if (!searchEmpty && msg.arg1 == filterGeneration) {
                List<GuPiaoModel> models = (List) msg.obj;
                // The empty-result view is shown only when a real search finds nothing.
                if (models.size() > 0) {
                    noReleaseTaskLayout.setVisibility(View.GONE);
                } else {
                    noReleaseTaskLayout.setVisibility(View.VISIBLE);
                }
                stockListAdapter.setModels(models);// 刷新列表
                // Shows the list again after the text watcher hid it at the start of typing.
                searchList.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back key event closes the screen, without animation; key-repeat events
        // are ignored. Returning false for every key reports that none was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, 0);
        }

        return false;

    }

    /**
     * Android 8.0 透明主题横竖屏切换异常修复
     *
     * @return
     */
    private boolean clearOrientationLock() {
        try {
            // Sets the activity's recorded orientation to unspecified through the hidden
            // mActivityInfo field; any reflection error returns false and leaves it unchanged.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 透明主题横竖屏切换异常修复
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            //  Do nothing
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 判断主题是否透明
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            // Uses the internal Window styleable attributes and the hidden
            // ActivityInfo.isTranslucentOrFloating; if either lookup fails, the theme is treated
            // as opaque.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);

            Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloatingMethod.setAccessible(true);
            isTranslucentOrFloating = (boolean) isTranslucentOrFloatingMethod.invoke(null, ta);
            isTranslucentOrFloatingMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes both keyboards so neither stays visible over the next screen.
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the detail screen, the adapter redraws its rows; before any tap
        // this is skipped.
        if (lastClickMode == 0) {
            stockListAdapter.notifyDataSetChanged();
        }
    }

    // 保存搜索历史
    public void saveSearchHistory(GuPiaoModel model) {

        SearchHistoryDao searchHistoryDao = getSearchHistoryDao();

        //是否存在数据库
        Query<SearchHistory> qBuilder = searchHistoryDao.queryBuilder().where
                (SearchHistoryDao.Properties.SecurityID.eq(model.getSecurityID())).build();

        if (qBuilder.list().size() < 1) {

            //最多保存10条
            Query<SearchHistory> qAll = searchHistoryDao.queryBuilder()
                    .build();
            // When the table holds more than ten rows, rows are deleted from the front of an
            // unordered query before the new one is added; the loop bound re-runs the query on
            // each pass.
            if (qAll.list().size() > 10) {
                for (int i = 0; i < qAll.list().size() - 10; i++) {
                    List<SearchHistory> histories = searchHistoryDao.queryBuilder().list();
                    searchHistoryDao.delete(histories.get(0));
                }
            }
            //保存到数据库
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setSecurityID(model.getSecurityID());
            searchHistory.setSymbol(model.getSymbol());
            searchHistory.setAllCell(model.getAllCell());
            searchHistoryDao.insert(searchHistory);
        } else {//已存在，把旧的值删掉，再保存一条新的

            // 查询并删除此id
            List<SearchHistory> searchHistories = qBuilder.list();
            Long deleteId = null;
            for (int i = 0; i < searchHistories.size(); i++) {
                // Keeps the key of the first match; only that row is deleted.
                deleteId = searchHistories.get(0).getId();
            }
            searchHistoryDao.deleteByKey(deleteId);

            //重新保存到数据库
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setSecurityID(model.getSecurityID());
            searchHistory.setSymbol(model.getSymbol());
            searchHistory.setAllCell(model.getAllCell());
            searchHistoryDao.insert(searchHistory);
        }
    }

    /**
     * 加载历史搜索
     */
    public void loadSearchHistory() {
        stockModels = new ArrayList<GuPiaoModel>();

        // 查询最多10条
        SearchHistoryDao searchHistoryDao = getSearchHistoryDao();
        // At most ten rows, in descending Id order, become the history list; an empty table leaves
        // stockModels empty but not null.
        Query<SearchHistory> qAll = searchHistoryDao.queryBuilder().limit(10)
                .orderDesc(SearchHistoryDao.Properties.Id).build();
        List<SearchHistory> listCode = new ArrayList<>();
        listCode = qAll.list();
        if (listCode.size() >= 1) {
            for (SearchHistory sg : listCode) {
                GuPiaoModel gg = new GuPiaoModel();
                // Marks each entry as history, unlike buildModelList, which marks its entries
                // false.
                gg.setHistoryImg(true);
                gg.setSecurityID(sg.getSecurityID());
                gg.setSymbol(sg.getSymbol());
                gg.setAllCell(sg.getAllCell().replace(" ",""));
                stockModels.add(gg);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 启动指定Activity
     *
     * @param someActivity Activity所在的class
     * @param bundle       传给Activity的参数Bundle
     */
    public void startTargetActivity(Class<?> someActivity, Bundle bundle) {

        // Paints the centre area white before the next screen opens, so the dimmed overlay does
        // not show during the switch.
        slCenterLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        Intent mIntent = new Intent(context, someActivity);


        // Launched from the quick-look detail (1): its live instance is closed so the new detail
        // screen replaces it rather than stacking on it.
        if (searchNum == 1) {//判断是哪一个页面点击的搜索。1: 速看
            if (DiagnosisStockDetailActivity2.instance != null) {
                DiagnosisStockDetailActivity2.instance.overridePendingTransition(0, 0);
                DiagnosisStockDetailActivity2.instance.finish();
            }
        } else if (searchNum == 2) {//判断是哪一个页面点击的搜索。 2: 智能推送
            // Launched from the push list (2): that list is closed, and the reopened list from a
            // successful push takes its place.
            IntelligentPushListActivity.instance.finish();
        }

        if (null != bundle) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);

        //结束SearchActivity
        if (searchNum != 0) {
            finish();
        }
    }

    /**
     * 提交智能推送
     */
    private void submitSmartPush() {
        // 处理密文
        String risk_check = null;
        try {
            //构造Json
            String jsonRequest = buildSmartPushJson();
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append("para=");
            requestBuilder.append(AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                    jsonRequest));
            risk_check = requestBuilder.toString();
        } catch (Exception e) {
            Log.e("SearchActivity", "request:" + e.getMessage());
        }

        // 访问服务器(OkHttp3)
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(risk_check)
                .build().execute(new MyStringCallback());
    }


    /**
     * Runs when the POST to new_url completes; failures reach onError, which ignores them.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            // 结果处理
            try {
                // 解密
                String decryptStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                        response);

                JSONObject rep = new JSONObject(decryptStr);
                String result = rep.getString("result");
                // Result "0" opens the push list (closing this screen when searchNum is non-zero),
                // "4" means the stock was already added, and any other code is only logged.
                if ("0".equals(result)) {
                    startTargetActivity(IntelligentPushListActivity.class, null);
                } else if ("4".equals(result)) {
                    Toast.makeText(SearchDetailActivity.this, "请不要重复添加，您已添加过该股票", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("SearchActivity", "智能推送更新有错：" + result);
                }
            } catch (Exception e) {
                Log.e("SearchActivity", "try_Error:" + e.getMessage());
            }
        }
    }

    /**
     * 构造智能推送Json
     *
     * @return
     * @throws JSONException
     */
    public String buildSmartPushJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getEditLntelligentPush");
        // member_id falls back to "0" when no login value is stored.
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // smart_stock_field_id must be numeric; a parse failure throws here and is caught in
        // submitSmartPush.
        json.put("smart_stock_field_id",Integer.parseInt(smartStockFieldId));
        int type;
        // A non-empty old security id makes this a replacement (type 0) and sends the old id and
        // name; an empty one makes it a new addition (type 1).
        if (!oldSecurityId.equals("")) {
            type = 0;
            json.put("OldSecurityID", oldSecurityId);
            json.put("Symbol_from", oldSecurityName);
        } else {
            type = 1;
        }
        json.put("SecurityID", securityId);
        json.put("Symbol_now", symbolNow);
        json.put("type", type);
        return json.toString();
    }

}
