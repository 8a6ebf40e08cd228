/*
 * Shows a searchable list of buy-action items passed in through the intent extra "buyData",
 * opening a details screen for the tapped item. Typing in title_edit either restores the full list
 * or starts a background filter thread whose results come back through resultHandler. Results are
 * applied only if they carry the latest filter sequence number and the query is not empty. The
 * rest of the screen manages a custom keyboard (letters and digits via mKeyBoardUtil) alongside
 * the system keyboard, with a tab bar to switch between them. Entering and leaving the screen are
 * reported to the application binder in onResume and onPause.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.adapter.BuyingActionListAdapter;
import com.norlemex.illdvm.baijiacaifu.model.BuyingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.mKeyBoardUtil;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// 买入动作
public class CBLBuyingActionActivity extends BaseActivityNoNight {

    private ImageButton back;
    private TextView title;
    private EditText title_edit;
    private LinearLayout linear_novalue;
    private ListView listView;

    /**
     * Full, unfiltered item set copied from the intent once in loadBuyData; filtering always reads
     * from this list and never changes it.
     */
    private List<BuyingActionItemModel> allData;

    /**
     * The list the adapter displays; it is cleared and refilled in place by both the filter result
     * and the empty-query path.
     */
    private List<BuyingActionItemModel> mData;
    private BuyingActionListAdapter adapter;

    /**
     * True while the query is empty, so filter results that arrive after the user has cleared the
     * text are discarded instead of overwriting the restored full list.
     */
    private boolean isSearchResult;

    /**
     * Incremented on the main thread for each filter started; only the result tagged with the
     * current value is applied.
     */
    private int filterSeq;

    private Activity activity;

    private RelativeLayout rela_keyboard;
    private KeyboardView keyboard_views;

    private TextView txt_zimu, txt_shuzi, txt_zhongwen;// 键盘顶部菜单切换 字母，数字和中文
    private TextView txt_zimuT, txt_shuziT, txt_zhongwenT;// 键盘上按下呈现放大的字母数字中文
    private LinearLayout linear_keyboardGONE;// 点击收起键盘
    private LinearLayout linear_keyboardGONET;// 点击收起键盘
    private mKeyBoardUtil mKeyBoardUtil;

    // 软键盘管理类
    private InputMethodManager imm;

    private LinearLayout linear_menukey2;//不可点击的布局
    private LinearLayout linear_menukey;
    /**
     * Set by SoftKeyBoardListener callbacks, so it tracks whether the system keyboard (not the
     * custom one) is currently up.
     */
    private boolean isshowKEYBOARD;

    /**
     * Runs on the main thread. For example, typing "6" then "60" starts filters tagged 1 and 2; if
     * filter 1 finishes last, its arg1 of 1 differs from filterSeq 2 and is ignored.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!isSearchResult && msg.arg1 == filterSeq) {
                mData.clear();
                List<BuyingActionItemModel> results = (List<BuyingActionItemModel>) msg.obj;
                for (BuyingActionItemModel item : results) {
                    mData.add(item);
                }
                // A non-empty result gets a fresh adapter bound to mData. An empty result only
                // notifies an existing adapter, so the list clears, and shows the empty-state
                // layout.
                if (mData.size() > 0) {
                    linear_novalue.setVisibility(View.GONE);

                    adapter = new BuyingActionListAdapter(activity, mData);
                    listView.setAdapter(adapter);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    linear_novalue.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Closes both keyboards: the system one through InputMethodManager, and the custom one through
     * mKeyBoardUtil.
     */
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(title_edit.getWindowToken(), 0);

        mKeyBoardUtil.hideKeyboard();
    }

    /**
     * Scans allData off the main thread and posts the matches with their sequence number to
     * resultHandler. Which field is searched depends on what the query contains. All digits
     * matches anywhere in getSn(). All letters matches case-insensitively anywhere in getAllcell()
     * with spaces removed. Anything else, such as "a1" or Chinese text, matches anywhere in
     * getSna() with spaces removed.
     */
    private void filterItems(final String sort) {
        // The sequence is taken before the thread starts, so each thread carries the number that
        // was current when its query was typed.
        final int seq = ++filterSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<BuyingActionItemModel> search_results = new ArrayList<>();
                search_results.clear();

                for (BuyingActionItemModel item : allData) {
                    String sn = item.getSn();
                    String sna = item.getSna();
                    // Spaces are stripped only from the item's value, not from the query. For
                    // example, "X AB C" becomes "XABC", so the query "ab" matches it after
                    // lowercasing.
                    String allcell = item.getAllcell().replace(" ", "");

                    // 匹配数字
                    if (sort.matches("[0-9]+")) {
                        if (sn.startsWith(sort.toString()) || (sn.indexOf(sort.toString()) != -1)) {
                            search_results.add(item);
                        }
                    }
                    // 匹配字母
                    else if (sort.matches("^[a-zA-Z]*")) {
                        if (allcell.toLowerCase().startsWith(sort.toLowerCase()) || (allcell.toLowerCase().indexOf(sort.toLowerCase()) != -1)) {
                            search_results.add(item);
                        }
                    } else {
                        if (sna.replace(" ", "").startsWith(sort.toString()) || (sna.replace(" ", "").indexOf(sort.toString()) != -1)) {
                            search_results.add(item);
                        }
                    }
                }

                Message msg = new Message();
                msg.obj = search_results;
                msg.arg1 = seq;
                resultHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Requires the "buyData" extra to be present. A null Bundle or list would throw here.
     */
    private void loadBuyData() {

        Bundle extras = getIntent().getExtras();

        ArrayList<BuyingActionItemModel> mBuySelData = extras.getParcelableArrayList("buyData");

        if (mBuySelData.size() > 0) {
            linear_novalue.setVisibility(View.GONE);

            // allData gets its own copy, so clearing mData later during filtering leaves the full
            // set intact.
            for(int i = 0;i < mBuySelData.size(); i++){
                allData.add(mBuySelData.get(i));
            }

            // mData is replaced by the extras list itself, and the adapter is built on that same
            // reference, so in-place changes to mData show after notifyDataSetChanged. When the
            // list is empty, mData stays the empty list from initData.
            mData = extras.getParcelableArrayList("buyData");

            adapter = new BuyingActionListAdapter(this, mData);
            listView.setAdapter(adapter);
        } else {
            linear_novalue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the given activity, attaching extras only when they are non-null.
     */
    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);

        if (null != extras) {
            intent.putExtras(extras);
        }

        startActivity(intent);
    }

    /**
     * Looks up the views and creates the two item lists. Both lists must exist before loadBuyData
     * and any text change use them.
     */
    @Override
    public void initData() {
        back = findViewById(R.id.title_left_btn);
        title = findViewById(R.id.title_textview);
        title.setVisibility(View.VISIBLE);
        title.setText("买入动作");
        title_edit = findViewById(R.id.title_edit);

        linear_novalue = findViewById(R.id.linear_novalue);
        listView = findViewById(R.id.news_list);
        listView.setDividerHeight(0);
        allData = new ArrayList<>();
        mData = new ArrayList<>();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_buying_action);
    }

    @Override
    public void initListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Returns false so the EditText still handles the touch, for example to place the cursor.
        // The custom keyboard opens only if the system keyboard is not already showing.
        title_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isshowKEYBOARD) {
                    mKeyBoardUtil.showKeyboard();
                }

                return false;
            }
        });

        // Any change in scroll state, including the start of a drag, closes both keyboards so they
        // do not cover the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Indexes into mData, the list currently shown, so the tapped position matches the
        // filtered view rather than allData.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                bundle.putString("id", mData.get(position).getId());
                bundle.putString("title", mData.get(position).getSna());
                startActivityWithExtras(CBLBuyingActionDetailsActivity.class, bundle);

            }
        });

        title_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty query marks results as wanted and starts a new filter.
                if (!TextUtils.isEmpty(s.toString())) {
                    isSearchResult = false;

                    filterItems(s.toString());
                } else {
                    // Clearing the text turns off acceptance of results first, so a filter still
                    // running cannot replace the full list being restored below.
                    isSearchResult = true;

                    mData.clear();

                    for (int i = 0; i < allData.size(); i++) {
                        mData.add(allData.get(i));
                    }

                    // Unlike the filter path, no new adapter is made here. The existing adapter
                    // already points at mData, so notifying it is enough.
                    if (mData.size() > 0) {
                        linear_novalue.setVisibility(View.GONE);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        linear_novalue.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The views looked up here, and title_edit passed to mKeyBoardUtil, must already exist once
     * super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isshowKEYBOARD = false;

        activity = this;

        isSearchResult = false;

        linear_menukey2 = findViewById(R.id.linear_menukey2);
        // Empty click listeners make these bars clickable, so taps on them are consumed and do not
        // reach the views underneath.
        linear_menukey2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        linear_menukey = findViewById(R.id.linear_menukey);
        linear_menukey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 监听键盘高度变化
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {

                linear_menukey.setVisibility(View.GONE);
                isshowKEYBOARD = false;
            }

            // When the system keyboard appears, the tab bar's margins are reset to zero and the
            // bar is shown above it. keyBoardHide hides it again.
            @Override
            public void keyBoardShow(final int height) {

                // 设置自定义键盘布局的位置
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linear_menukey.getLayoutParams();
                int left = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
                lp.setMargins(left, topMargin, rightMargin, bottomMargin);
                linear_menukey.setLayoutParams(lp);

                linear_menukey.setVisibility(View.VISIBLE);

                isshowKEYBOARD = true;
            }
        });

        // 键盘管理类
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 自定义键盘
        keyboard_views = findViewById(R.id.keyboard_views);

        rela_keyboard = findViewById(R.id.rela_keyboard);
        rela_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // The custom keyboard helper types into title_edit. hideKeyboard and every tab handler
        // depend on this instance existing.
        mKeyBoardUtil = new mKeyBoardUtil(activity, context, title_edit);

        // Starts with the system keyboard hidden. The reflective call below turns off the
        // automatic system keyboard on focus, so that focusing title_edit leaves the choice to the
        // custom keyboard. If the method cannot be found or invoked, the exception is only printed
        // and the system keyboard keeps its default behaviour.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(title_edit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 键盘菜单切换
        txt_zimu = findViewById(R.id.txt_zimu);
        // Letter tab: highlights itself, closes the system keyboard, then switches the custom
        // keyboard to layout 1 in letter mode.
        txt_zimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_shuzi.setTextSize(15);
                txt_zimu.setTextSize(18);
                txt_zhongwen.setTextSize(15);

                txt_zimu.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                txt_zimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                txt_shuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txt_shuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txt_zhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                imm.hideSoftInputFromWindow(title_edit.getWindowToken(), 0);

                mKeyBoardUtil.switchKeyboard(1);// 用1表示字母

                mKeyBoardUtil.updateLetterMode(1);// 改变大小写键盘 // 英文键盘
            }
        });
        txt_shuzi = findViewById(R.id.txt_shuzi);
        // Digit tab: the same steps as the letter tab, but with layout and mode 2.
        txt_shuzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_shuzi.setTextSize(18);
                txt_zimu.setTextSize(15);
                txt_zhongwen.setTextSize(15);

                txt_zimu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txt_zimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txt_zhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txt_shuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                txt_shuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                imm.hideSoftInputFromWindow(title_edit.getWindowToken(), 0);

                mKeyBoardUtil.switchKeyboard(2);// 用2表示数字

                mKeyBoardUtil.updateLetterMode(2);// 改变大小写键盘

            }
        });

        txt_zhongwen = findViewById(R.id.txt_zhongwen);
        // Chinese tab: hands input to the system keyboard by force-showing it for title_edit and
        // closing the custom one.
        txt_zhongwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_zimuT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txt_zhongwenT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                txt_shuziT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                // 默认大小
                txt_shuzi.setTextSize(15);
                txt_zimu.setTextSize(15);
                txt_zhongwenT.setTextSize(18);

                imm.showSoftInput(title_edit, InputMethodManager.SHOW_FORCED);
                mKeyBoardUtil.hideKeyboard();
            }
        });

        // 提示的大小
        txt_zimuT = findViewById(R.id.txt_zimuT);
        // From the enlarged tab row, the system keyboard is asked to close first. The custom
        // letter keyboard is shown 100 ms later, so the two keyboards are not switched in the same
        // step.
        txt_zimuT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点键盘上的参数 txt_zimuT 系统键盘隐藏
                imm.hideSoftInputFromWindow(title_edit.getWindowToken(), 0);

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        txt_shuzi.setTextSize(15);
                        txt_zimu.setTextSize(18);
                        txt_zhongwen.setTextSize(15);

                        txt_zimu.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        txt_zimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                        txt_shuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        txt_shuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txt_zhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                        mKeyBoardUtil.showKeyboard();
                        mKeyBoardUtil.switchKeyboard(1);
                        mKeyBoardUtil.updateLetterMode(1);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        txt_shuziT = findViewById(R.id.txt_shuziT);
        // Digit version of the delayed switch above: after 100 ms it shows the custom keyboard in
        // layout and mode 2.
        txt_shuziT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(title_edit.getWindowToken(), 0);

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        txt_shuzi.setTextSize(18);
                        txt_zimu.setTextSize(15);
                        txt_zhongwen.setTextSize(15);

                        txt_zimu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        txt_zimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txt_zhongwen.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        txt_shuzi.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        txt_shuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                        mKeyBoardUtil.showKeyboard();
                        mKeyBoardUtil.switchKeyboard(2);// 用2表示数字
                        mKeyBoardUtil.updateLetterMode(2);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        txt_zhongwenT = findViewById(R.id.txt_zhongwenT);
        // Like txt_zhongwen, this hands input to the system keyboard and closes the custom
        // keyboard.
        txt_zhongwenT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_shuzi.setTextSize(15);
                txt_zimu.setTextSize(15);
                txt_zhongwenT.setTextSize(18);

                txt_zimu.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                txt_zhongwenT.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                txt_shuzi.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                imm.showSoftInput(title_edit, InputMethodManager.SHOW_FORCED);
                mKeyBoardUtil.hideKeyboard();

            }
        });

        // top 布局点击隐藏键盘
        linear_keyboardGONET = findViewById(R.id.linear_keyboardGONET);
        linear_keyboardGONET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // 布局点击隐藏键盘
        linear_keyboardGONE = findViewById(R.id.linear_keyboardGONE);
        linear_keyboardGONE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Runs last, after the views and lists are ready, so the list can be filled and the
        // empty-state view set.
        loadBuyData();
    }

    /**
     * Sends the leave message only when both the context and the application's binder exist. A
     * JSONException from building the message is printed, and the pause still completes.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On each resume, reports this screen's class name to the binder, under the same null checks
     * as onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage("CBLBuyingActionActivity");
            }
        }
    }
}
