/*
 * Shows a list of sell-action items handed in through the launching Intent, lets the user search
 * it through a server request, pages in more rows on load-more, and opens a detail screen for a
 * tapped row. onCreate builds a custom keyboard panel around the search field: the letter and
 * number tabs drive mKeyBoardUtil, and the Chinese tabs hand input over to the system input
 * method. initData and initListeners set up the list and its listeners. Search and paging both go
 * through requestSellingList, which builds JSON, AES-encrypts it into a form parameter and posts
 * it; MyStringCallback decrypts the reply and fills displayItems according to page. allItems keeps
 * the passed-in list so an empty search can restore it, while page and searchKeyword are shared by
 * the listeners, the request builder and the callback.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.SellingActionListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.mKeyBoardUtil;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖出动作列表
 */
public class CBLSellingActionActivity extends BaseActivityNoNight {
    /**
     * Only ever assigned false (in onCreate), so resultHandler applies every filter result it
     * receives.
     */
    private boolean updateEnabled;//为false时才用筛选结果更新列表

    private LinearLayout menuKey2Layout, menuKeyLayout;
    private LinearLayout keyboardHideLayout;

    private RelativeLayout keyboardLayout;
    private KeyboardView keyboardView;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager inputMethodManager;
    private TextView letterTab, numberTab, chineseTab;
    private TextView letterTabBottom, numberTabBottom, chineseTabBottom;
    private LinearLayout keyboardHideLayoutBottom;
    private Activity activity;
    /**
     * Mirrors the system soft keyboard as reported by SoftKeyBoardListener; the search field's
     * touch listener opens the custom keyboard only while this is false.
     */
    private boolean keyboardVisible;

    private ImageButton backButton;
    private TextView titleView, searchButton;
    private EditText searchEdit;
    private ListView listView;
    private LinearLayout emptyLayout;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Holds the unfiltered list from the Intent; an empty search copies it back into displayItems,
     * and KeywordFilterRunnable filters over it.
     */
    List<SellingActionItemModel> allItems;//全部数据
    /**
     * Backing list of the current adapter; server pages and filter results are written into it,
     * and the adapter is rebuilt after each change.
     */
    private List<SellingActionItemModel> displayItems;//显示的数据
    private SellingActionListAdapter adapter;
    private boolean isRefresh = true;
    /**
     * One-based page number sent as "n"; load-more increments it, refresh and a new search reset
     * it to 1, and a failed request rolls an increment back.
     */
    private int page = 1;
    private int noteTypeId;
    private String searchKeyword = "";

    /**
     * Gson needs this captured generic type to turn the "data" JSON array into a List of
     * SellingActionItemModel rather than raw maps.
     */
    private Type itemListType = new TypeToken<List<SellingActionItemModel>>() {
    }.getType();

    //接收筛选结果并刷新列表
    Handler resultHandler = new Handler() {
        // Runs on the thread that created the activity, since the no-argument Handler binds to the
        // current thread's looper, so a filter result computed elsewhere is applied to the views
        // on the UI thread.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!updateEnabled) {
                displayItems.clear();
                // message.obj must be a List of SellingActionItemModel, which is what
                // KeywordFilterRunnable posts; the cast is unchecked.
                for (SellingActionItemModel data : (List<SellingActionItemModel>) message.obj) {
                    displayItems.add(data);
                }
                // A fresh adapter is set instead of notifying the old one, so the list redraws
                // from scratch on every result.
                adapter = new SellingActionListAdapter(CBLSellingActionActivity.this, displayItems);
                listView.setAdapter(adapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keyboards start hidden and filter results are accepted until something sets
        // updateEnabled.
        keyboardVisible = false;
        activity = this;
        updateEnabled = false;

        menuKey2Layout = (LinearLayout) findViewById(R.id.linear_menukey2);
        // Setting a click listener makes the layout clickable, so it consumes taps even though the
        // handler does nothing.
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
        // When the system keyboard opens, the menu bar is pinned with zero margins and shown; when
        // it closes, the bar is hidden. keyboardVisible follows both events.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                menuKeyLayout.setVisibility(View.GONE);
                keyboardVisible = false;
            }

            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) menuKeyLayout.getLayoutParams();
                lps.setMargins(0, 0, 0, 0);
                menuKeyLayout.setLayoutParams(lps);
                menuKeyLayout.setVisibility(View.VISIBLE);
                keyboardVisible = true;
            }
        });

        // 获取系统的inputmanager服务
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //UI界面
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_views);

        keyboardLayout = (RelativeLayout) findViewById(R.id.rela_keyboard);
        // A tap on the keyboard overlay closes both the system keyboard and the custom one through
        // hideKeyboard.
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

            }
        });

        //获取键盘对象
        keyBoardUtil = new mKeyBoardUtil(activity, context, searchEdit);

        // 隐藏系统键盘
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Calls setShowSoftInputOnFocus(false) by reflection so that focusing the search field
        // does not pop up the system keyboard; if the lookup or call throws, the trace is printed
        // and the field keeps its default behaviour.
        try { //获取是否存在这个方法
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            //setShowSoftInputOnFocus 为EditText源码隐藏的方法
            method.setAccessible(true);
            //true表示显示，false表示不显示系统键盘
            method.invoke(searchEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 字母点击事件
        letterTab = (TextView) findViewById(R.id.txt_zimu);
        // Selects the letter tab by enlarging and highlighting it and resetting the others, then
        // closes the system keyboard and switches the custom keyboard to mode 1.
        letterTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                numberTab.setTextSize(15.0f);
                letterTab.setTextSize(18.0f);
                chineseTab.setTextSize(15.0f);

                letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                // The system keyboard is closed first so it does not cover or compete with the
                // custom keyboard being switched in.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(1);
                keyBoardUtil.updateLetterMode(1);

            }
        });

        // 数字点击事件
        numberTab = (TextView) findViewById(R.id.txt_shuzi);
        // Same as the letter tab but selects the number tab and puts the custom keyboard into mode
        // 2.
        numberTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                numberTab.setTextSize(18.0f);
                letterTab.setTextSize(15.0f);
                chineseTab.setTextSize(15.0f);

                letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(2);
                keyBoardUtil.updateLetterMode(2);

            }
        });

        // 中文点击事件
        chineseTab = (TextView) findViewById(R.id.txt_zhongwen);
        // Hands input to the system keyboard by asking for it with flag 2, which is
        // InputMethodManager.SHOW_FORCED, and hides the custom keyboard; the bottom tab row is
        // recoloured to mark Chinese as active.
        chineseTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                letterTabBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTabBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                numberTabBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                numberTab.setTextSize(15.0f);
                letterTab.setTextSize(15.0f);
                chineseTabBottom.setTextSize(18.0f);

                inputMethodManager.showSoftInput(searchEdit, 2);
                keyBoardUtil.hideKeyboard();

            }
        });

        // 字母点击事件
        letterTabBottom = (TextView) findViewById(R.id.txt_zimuT);
        // Closes the system keyboard now and, 100 ms later, reopens the custom keyboard in letter
        // mode, so the system keyboard has started closing before the custom one appears.
        letterTabBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        numberTab.setTextSize(15.0f);
                        letterTab.setTextSize(18.0f);
                        chineseTab.setTextSize(15.0f);

                        letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                        numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(1);
                        keyBoardUtil.updateLetterMode(1);
                    }
                }, 100);
            }
        });

        // 数字点击事件
        numberTabBottom = (TextView) findViewById(R.id.txt_shuziT);
        // Bottom-row counterpart of the number tab: the same 100 ms sequence, ending with the
        // custom keyboard in mode 2.
        numberTabBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        numberTab.setTextSize(18.0f);
                        letterTab.setTextSize(15.0f);
                        chineseTab.setTextSize(15.0f);

                        letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                        numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(2);
                        keyBoardUtil.updateLetterMode(2);
                    }
                }, 100);
            }
        });

        // 中文点击事件
        chineseTabBottom = (TextView) findViewById(R.id.txt_zhongwenT);
        // Bottom-row Chinese tab; it resets the top tabs' sizes and colours, then shows the system
        // keyboard forced and hides the custom one.
        chineseTabBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                numberTab.setTextSize(15.0f);
                letterTab.setTextSize(15.0f);
                chineseTabBottom.setTextSize(18.0f);

                letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTabBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));


                inputMethodManager.showSoftInput(searchEdit, 2);
                keyBoardUtil.hideKeyboard();

            }
        });

        //隐藏键盘层
        keyboardHideLayoutBottom = (LinearLayout) findViewById(R.id.linear_keyboardGONET);
        // The bottom hide strip closes both keyboards, like the top strip and the overlay.
        keyboardHideLayoutBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        //隐藏键盘层
        keyboardHideLayout = (LinearLayout) findViewById(R.id.linear_keyboardGONE);
        keyboardHideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Closes both input paths, the system keyboard via the search field's window token and the
        // custom keyboard via mKeyBoardUtil, because either may be open.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        keyBoardUtil.hideKeyboard();

    }

    @Override
    public void initViews() {
        // The content view is set here, so the findViewById calls in onCreate and initData depend
        // on this having run first.
        setContentView(R.layout.activity_selling_action);
    }

    @Override
    public void initData() {
        Bundle bundle;
        // The Intent must carry extras with "notetype_id" and "sellData"; with no extras, bundle
        // is null and the getInt call below throws.
        bundle = this.getIntent().getExtras();
        // context is set here; the keyboard tab listeners, startActivityWithExtras and the onPause
        // and onResume checks all read it.
        context = this;
        noteTypeId = bundle.getInt("notetype_id");
        backButton = (ImageButton) findViewById(R.id.title_left_btn);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("卖出动作");

        searchEdit = (EditText) findViewById(R.id.title_edit);
        searchButton = (TextView) findViewById(R.id.txt_search);

        emptyLayout = (LinearLayout) findViewById(R.id.linear_novalue);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);
        // Pull-to-refresh is switched off, so only the load-more gesture starts requests from this
        // layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            // Resets to page 1 and re-requests; finishRefreshing runs straight after the
            // asynchronous request is sent, so the spinner stops before the reply arrives.
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        CBLSellingActionActivity.this.requestSellingList();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            // Moves to the next page before requesting, for example from 1 to 2; if the request
            // fails, onError lowers it back to 1.
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        isRefresh = false;
                        CBLSellingActionActivity.this.requestSellingList();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        allItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        // The "sellData" list must be present, since its size is read without a null check.
        ArrayList<SellingActionItemModel> items = bundle.getParcelableArrayList("sellData");

        //判断空界面是否显示
        if (items.size() > 0) {
            // A non-empty list hides the empty placeholder and copies every item into allItems.
            emptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < items.size(); i++) {
                allItems.add(items.get(i));
            }
            // Reads the same extra a second time, so displayItems holds the same items as allItems
            // in a separate list; clearing one leaves the other intact.
            displayItems = bundle.getParcelableArrayList("sellData");
            adapter = new SellingActionListAdapter(CBLSellingActionActivity.this, displayItems);
            listView.setAdapter(adapter);
        } else {
            // With no items, only the placeholder is shown and no adapter is attached.
            emptyLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CBLSellingActionActivity.this.finish();
            }
        });

        // On touch, the custom keyboard opens only if the system keyboard is not showing;
        // returning false lets the EditText still handle the touch for focus and cursor placement.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!keyboardVisible) {
                    keyBoardUtil.showKeyboard();

                }

                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box restores the original list locally without a request: page
                // goes back to 1 and displayItems is refilled from allItems, or the placeholder
                // shows if allItems is empty.
                if ("".equals(searchEdit.getText().toString())) {
                    //搜索框为空时的处理
                    searchKeyword = "";
                    if (allItems.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        page = 1;
                        displayItems.clear();
                        for (int i = 0; i < allItems.size(); i++) {
                            displayItems.add(allItems.get(i));
                        }
                        adapter = new SellingActionListAdapter(CBLSellingActionActivity.this, displayItems);
                        listView.setAdapter(adapter);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //搜索框不为空时的处理
                    searchKeyword = searchEdit.getText().toString();
                    // Page 1 makes the callback replace displayItems with the search result
                    // instead of appending to it.
                    page = 1;
                    CBLSellingActionActivity.this.requestSellingList();
                }
            }
        });

        // Any change of scroll state, such as the user starting to scroll the list, closes both
        // keyboards.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's id and symbol are put into the shared bundle under "id" and "title"
                // and passed to the detail activity, overwriting any earlier values under those
                // keys.
                bundle.putString("id", displayItems.get(position).getId());
                bundle.putString("title", displayItems.get(position).getSymbol());
                CBLSellingActionActivity.this.startActivityWithExtras(CBLSellingActionDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 构建请求参数
     */
    public String buildRequestJson() throws JSONException {
        // Builds the request body: action name, member_id from preferences (default "0"), app
        // version, room_id from the Intent, the current search keyword and page number "n".
        // onResume also sends this same JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "saleStockListTreasureHouse");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("room_id",getIntent().getStringExtra("room_id"));
        jsonObject.put("search_str", searchKeyword);
        jsonObject.put("n", page);
        Log.v("TAG", "611=" + jsonObject.toString());
        return jsonObject.toString();
    }

    private void requestSellingList() {
        // The loading dialog is dismissed in both MyStringCallback paths once the request ends.
        loading.show();

        String returnString = null;
        try {
            /*获取加密参数,json对象*/
            String originStr = buildRequestJson();
            // The JSON is AES-encrypted with the key and IV string resources and sent as the
            // single form field "para".
            String para1 = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), originStr);
            returnString = "para=" + para1;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Posted form-urlencoded to the new_url resource; the reply is handled asynchronously by
        // MyStringCallback.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(returnString)
                .build()
                .execute(new MyStringCallback());

    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            // Undoes the load-more increment so the next load-more asks for the same page again,
            // for example a failed page 3 sets page to 2 and the next gesture requests 3. Page 1
            // is left unchanged.
            if (page > 1) {
                page--;
            }
            e.printStackTrace();
        }

        @Override
        public void onResponse(String string, int i) {

            try {
                //结果回来
                if (loading.isShowing()) {
                    loading.dismiss();
                }

                // The reply is encrypted with the same key and IV as the request, so it is
                // decrypted before being parsed as JSON.
                string = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), string);

                //把新数据添加进来
                JSONObject jsonObject = new JSONObject(string);
                // "result" selects the case: "0" means data returned, "2" means nothing found, and
                // any other value is only logged.
                String result = jsonObject.getString("result");
                Log.v("TAG", "677=" + jsonObject);



                //更新成功
                if ("0".equals(result)) {


                    // optJSONArray returns null when "data" is missing or is not an array; in that
                    // case the list is left as it is.
                    if (jsonObject.optJSONArray("data") != null) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        List<SellingActionItemModel> datas = gson.fromJson(jsonObject.getString("data"), itemListType);
                        // Page 1 replaces the list and later pages append to it; for example, 20
                        // rows on page 1 followed by 20 on page 2 gives 40 displayed rows.
                        if (page == 1) {
                            displayItems.clear();
                        }
                        for (SellingActionItemModel data : datas) {
                            displayItems.add(data);
                        }
                        adapter = new SellingActionListAdapter(CBLSellingActionActivity.this, displayItems);
                        listView.setAdapter(adapter);
                    }
                } else if ("2".equals(result)) {
                    // With nothing on the first page, the placeholder replaces the list and page
                    // drops from 1 to 0. On later pages only a toast appears and page keeps its
                    // value, so the next load-more asks for the page after it.
                    if (page < 2) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        page--;
                    } else {
                        //目前没有数据加载
                        Toast.makeText(CBLSellingActionActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("MyStringCallback", "行数:228 " + "未知错误");
                }
            } catch (Exception e) {
                // Decrypt, JSON and Gson failures land here; the list stays unchanged and page is
                // not rolled back.
                e.printStackTrace();
                Log.e("MyStringCallback", "行数:649 error:" + e.getMessage());
            }

        }
    }

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        // Builds the Intent from the context field set in initData, and extras are attached only
        // when a bundle is given.
        Intent intent = new Intent(this.context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When context is set and the application-wide binder exists, a leave message from
        // buildLeaveJson is sent on pause; a JSONException is only printed.
        try {
            if (this.context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the same JSON as the list request, with the current page and keyword, is sent
        // through the shared binder when it exists.
        try {
            if (this.context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters allItems against keyword off the UI thread and posts the matches to the activity's
     * resultHandler; keyword and activity must both be set before run is called.
     */
    static class KeywordFilterRunnable
            implements Runnable {
        String keyword;
        CBLSellingActionActivity activity;

        @Override
        public void run(){
            List<SellingActionItemModel> stockVOList = new ArrayList<SellingActionItemModel>();
            stockVOList.clear();
            for (SellingActionItemModel stockVO : activity.allItems) {

                String securityID = stockVO.getSecurityID();
                String symbol = stockVO.getSymbol();
                String allCell = stockVO.getAllcell().replace(" ", "");

                // An all-digit keyword matches anywhere in securityID, and a letters-only keyword
                // matches case-insensitively anywhere in allCell with spaces removed. Because
                // "^[a-zA-Z]*" also accepts an empty string, an empty keyword takes the letter
                // branch and matches every item. Any other keyword is matched against symbol with
                // spaces removed; startsWith adds nothing beyond indexOf in each test.
                if (keyword.matches("[0-9]+")) {
                    //数字
                    if (securityID.startsWith(keyword.toString()) || securityID.indexOf(keyword.toString()) != -1) {
                        stockVOList.add(stockVO);
                    }
                } else if (keyword.matches("^[a-zA-Z]*")) {
                    //字母
                    if (allCell.toLowerCase().startsWith(keyword.toLowerCase()) || allCell.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                        stockVOList.add(stockVO);
                    }
                } else {
                    //汉字
                    if (symbol.replace(" ","").startsWith(keyword.toString()) || symbol.replace(" ","").indexOf(keyword.toString()) != -1) {
                        stockVOList.add(stockVO);
                    }
                }
            }
            // Sending the result as a Message hands the list to resultHandler, which copies it
            // into displayItems on the activity's thread.
            Message message = new Message();
            message.obj = stockVOList;
            activity.resultHandler.sendMessage(message);
        }
    }
}
