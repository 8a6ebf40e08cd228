/*
 * Shows a searchable list of buying-action items passed in through the launching intent's
 * "buyData" extra, and opens a details screen with the tapped item's id. Typing in the title
 * search box starts a filter on a worker thread. That thread posts its result to handler5, which
 * applies only the newest result and only while the box is non-empty; clearing the box restores
 * the full list at once. A custom in-app keyboard (mKeyBoardUtil) replaces the system keyboard for
 * letters and numbers, while the Chinese tabs switch to the system input method. onCreate expects
 * the layout and searchEdit to be set up already when super.onCreate returns.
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuyingActionActivity extends BaseActivityNoNight {

    private TextView titleText;
    private EditText searchEdit;
    private ImageButton backButton;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Every item received from the intent; filled once by loadItems and after that only read,
     * including by search worker threads.
     */
    private List<BuyingActionItemModel> allItems;
    /**
     * The list shown in the list view; the text watcher and handler5 clear and refill it in place,
     * then notify the adapter or bind a new one.
     */
    private List<BuyingActionItemModel> displayItems;
    private BuyingActionListAdapter adapter;
    private Activity activity;
    private RelativeLayout keyboardContainer;
    private KeyboardView keyboardView;
     private TextView tabLetters, tabNumbers, tabChinese, tabLettersBottom, tabNumbersBottom, tabChineseBottom;
    private LinearLayout keyboardGoneLayout, keyboardGoneTLayout;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager inputMethodManager;
    private LinearLayout menuKeyLayout, menuKeyTwoLayout;
    /**
     * Set only by the SoftKeyBoardListener callbacks; a touch on the search box asks for the
     * custom keyboard only while this is false.
     */
    private boolean keyboardShown;
    /**
     * True while the search box is empty and the full list is shown; handler5 discards any search
     * result that arrives in that state, so a slow search for earlier text cannot overwrite the
     * restored list.
     */
    private boolean isFiltering;
    /**
     * Incremented for every search started; each result carries the value it started with and is
     * applied only if that still equals this field. Example: typing "6" then "60" starts searches
     * 1 and 2; if search 1 finishes last, its arg1 of 1 no longer matches 2 and it is dropped.
     */
    private int searchSeq;



    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        // Launches cls from this activity, attaching extras only when they are given.
        Intent intent = new Intent(BuyingActionActivity.this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Every lookup here needs the activity_buying_action layout already inflated; both lists
        // start empty so the text watcher and handler5 can clear and refill them before any data
        // arrives.
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("买入动作");
        searchEdit = (EditText) findViewById(R.id.title_edit);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_novalue);
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0);
        allItems = new ArrayList<BuyingActionItemModel>();
        displayItems = new ArrayList<BuyingActionItemModel>();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_buying_action);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BuyingActionActivity.this.finish();
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch itself (focus, cursor)
                // after the custom keyboard is requested.
                if (!keyboardShown) {
                    keyBoardUtil.showKeyboard();
                }
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll state change, including the start of a drag, closes both the system
                // and the custom keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the row position in displayItems, so the id sent comes from the filtered
                // list currently shown; bundle is not declared in this class and is reused for
                // each click.
                bundle.putString("id",displayItems.get(arg2).getId());
                startActivityWithExtras(BuyingActionDetailsActivity.class, bundle);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Non-empty text starts an asynchronous search and clears isFiltering so that its
                // result may be applied.
                if (!TextUtils.isEmpty(arg0.toString())) {
                    isFiltering = false;
                    search(arg0.toString());
                } else {
                    // Empty text restores every item synchronously; setting isFiltering first
                    // makes handler5 ignore searches still running. adapter is null here only when
                    // the intent delivered no items, and then only the empty view changes.
                    isFiltering = true;
                    displayItems.clear();
                    for (int i = 0; i < allItems.size(); i++) {
                        displayItems.add(allItems.get(i));
                    }
                    if (displayItems.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /*============================搜索功能==================================*/
    Handler handler5 = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs there, and the lists and views are only changed on that thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFiltering && msg.arg1 == searchSeq) {
                displayItems.clear();

                for (BuyingActionItemModel item : (List<BuyingActionItemModel>) msg.obj) {
                    displayItems.add(item);
                }

                if (displayItems.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    // A non-empty result binds a fresh adapter over displayItems rather than
                    // notifying the old one.
                    adapter = new BuyingActionListAdapter(BuyingActionActivity.this, displayItems);
                    listView.setAdapter(adapter);
                } else {
                    // An empty result only notifies the existing adapter, if there is one, and
                    // shows the empty view.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Takes the new sequence number before starting the thread, so each worker reports the number
     * that was current when its query was typed.
     */
    private void search(final String searchTxt) {
        final int seq = ++searchSeq;
        new Thread(new Runnable() {
            public void run() {
                List searchItems = new ArrayList();
                BuyingActionItemModel item;
                searchItems.clear();
                // Scans allItems on the worker thread; the kind of text typed picks which field is
                // matched.
                for (int i = 0; i < allItems.size(); i++) {
                    item = allItems.get(i);
                    String sn = item.getSn();
                    String sna = item.getSna();
                    String allCell = item.getAllcell().replace(" ", "");
                    // All digits: keep items whose sn contains the text, e.g. "123" keeps an sn of
                    // "01234".
                    if (searchTxt.matches("[0-9]+")) { // 数字
                        if (sn.startsWith(searchTxt.toString()) || sn.indexOf(searchTxt.toString()) != -1) {
                            searchItems.add(item);
                        }
                    } else if (searchTxt.matches("^[a-zA-Z]*")) {// 纯字母
                        if (allCell.toLowerCase().startsWith(searchTxt.toLowerCase()) || allCell.toLowerCase().indexOf(searchTxt.toLowerCase()) != -1) {
                            searchItems.add(item);
                        }
                    } else {
                        if (sna.replace(" ", "").startsWith(searchTxt.toString()) || sna.replace(" ", "").indexOf(searchTxt.toString()) != -1) {
                            searchItems.add(item);
                        }
                    }
                }
                // The result list and its sequence number go back to handler5; nothing on this
                // thread touches views.
                Message msg = new Message();
                msg.obj = searchItems;
                msg.arg1 = seq;
                handler5.sendMessage(msg);
            }
        }).start();
    }
    /*============================搜索功能==================================*/

    /*============================隐藏键盘==================================*/
    private void hideKeyboard() {
        // Closes both keyboards: the system input method for the search box's window and the
        // custom keyboard.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        keyBoardUtil.hideKeyboard();
    }
    /*============================隐藏键盘==================================*/

    private void loadItems() {
        // Requires the launching intent to carry a parcelable list under "buyData".
        Intent intent = this.getIntent();
        Bundle mBundle = intent.getExtras();
        ArrayList<BuyingActionItemModel> arrayAL = mBundle.getParcelableArrayList("buyData");
        if (arrayAL.size()>0){
            emptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < arrayAL.size(); i++) {
                allItems.add(arrayAL.get(i));
            }

            // displayItems becomes the list read again from the extras, while allItems is its own
            // ArrayList, so clearing displayItems during a search leaves allItems intact.
            displayItems = mBundle.getParcelableArrayList("buyData");
            adapter = new BuyingActionListAdapter(BuyingActionActivity.this, displayItems);
            listView.setAdapter(adapter);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every findViewById below needs the layout inflated, and keyBoardUtil needs searchEdit;
        // this method does neither, so both must be done by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        keyboardShown =false;
        activity = this;
        isFiltering = false;

        // The empty click listeners make these bars clickable, so taps on them are consumed
        // instead of reaching views underneath.
        menuKeyTwoLayout = (LinearLayout) findViewById(R.id.linear_menukey2);
        menuKeyTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        menuKeyLayout = (LinearLayout) findViewById(R.id.linear_menukey);
        menuKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // show the key menu bar while the soft keyboard is up
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Hiding only hides the menu bar and clears the flag; showing also resets the
                // bar's margins to zero before it becomes visible.
                menuKeyLayout.setVisibility(View.GONE);
                keyboardShown =false;
            }

            @Override
            public void keyBoardShow(int height) {

                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)menuKeyLayout.getLayoutParams();
                mLayoutParams.setMargins(0,0,0,0);
                menuKeyLayout.setLayoutParams(mLayoutParams);
                menuKeyLayout.setVisibility(View.VISIBLE);
                keyboardShown =true;
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardView = (KeyboardView) this.findViewById(R.id.keyboard_views);
        keyboardContainer = (RelativeLayout) this.findViewById(R.id.rela_keyboard);
        // Tapping this container closes both keyboards.
        keyboardContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // context is not declared in this class; the helper is bound to searchEdit, which receives
        // the custom keyboard's input.
        keyBoardUtil = new mKeyBoardUtil(activity, context, searchEdit);
        // Starts with the system keyboard hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Turns off the system keyboard on focus for the search box, so focus brings up no system
        // keyboard; a failure is printed and the box keeps its default behaviour.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(searchEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabLetters = (TextView) findViewById(R.id.txt_zimu);
        // These listeners use tabNumbers and tabChinese, which are assigned further down; that
        // works because they run only on a click, after onCreate has finished.
        tabLetters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabNumbers.setTextSize(15);
                tabLetters.setTextSize(18);
                tabChinese.setTextSize(15);

                tabLetters.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                tabLetters.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                tabNumbers.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tabNumbers.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabChinese.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));

                // Letter tab: highlight letters and dim the others, close the system keyboard,
                // then switch the custom keyboard and its letter mode to 1; the numbers tab
                // mirrors this with 2.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(1);
                keyBoardUtil.updateLetterMode(1);
            }
        });
        tabNumbers = (TextView) findViewById(R.id.txt_shuzi);
        tabNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabNumbers.setTextSize(18);
                tabLetters.setTextSize(15);
                tabChinese.setTextSize(15);

                tabLetters.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tabLetters.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabChinese.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabNumbers.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                tabNumbers.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(2);
                keyBoardUtil.updateLetterMode(2);
            }

        });
        tabChinese = (TextView) findViewById(R.id.txt_zhongwen);
        tabChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bottom Chinese tab is enlarged and recoloured here, while the top
                // letter and number tabs shrink back to 15.
                tabLettersBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabChineseBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                tabNumbersBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabNumbers.setTextSize(15);
                tabLetters.setTextSize(15);
                tabChineseBottom.setTextSize(18);

                // The system keyboard is used for
                // Chinese input and the custom keyboard is hidden.
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });

        tabLettersBottom = (TextView) findViewById(R.id.txt_zimuT);
        tabLettersBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The system keyboard is dismissed first and the custom one is shown 100 ms later
                // on the main thread, so the two are not asked for at the same moment; the delayed
                // step also restores the top-row letter highlighting.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                Handler delayhandler = new Handler();
                delayhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabNumbers.setTextSize(15);
                        tabLetters.setTextSize(18);

                        tabChinese.setTextSize(15);

                        tabLetters.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        tabLetters.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                        tabNumbers.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        tabNumbers.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        tabChinese.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(1);
                        keyBoardUtil.updateLetterMode(1);
                    }
                }, 100);
            }
        });
        tabNumbersBottom = (TextView) findViewById(R.id.txt_shuziT);
        tabNumbersBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the bottom letter tab, ending with mode 2 for numbers.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                Handler delayhandler = new Handler();
                delayhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabNumbers.setTextSize(18);
                        tabLetters.setTextSize(15);
                        tabChinese.setTextSize(15);
                        tabLetters.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        tabLetters.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        tabChinese.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                        tabNumbers.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                        tabNumbers.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));

                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(2);
                        keyBoardUtil.updateLetterMode(2);
                    }
                }, 100);
            }
        });
        tabChineseBottom = (TextView) findViewById(R.id.txt_zhongwenT);
        tabChineseBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as the top Chinese tab: system input method forced up, custom
                // keyboard hidden.
                tabNumbers.setTextSize(15);
                tabLetters.setTextSize(15);
                tabChineseBottom.setTextSize(18);
                tabLetters.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                tabChineseBottom.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                tabNumbers.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });

        // Like the container above and list scrolling, both of these views close every keyboard
        // when tapped.
        keyboardGoneTLayout = (LinearLayout) findViewById(R.id.linear_keyboardGONET);
        keyboardGoneTLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
            }
        });

        keyboardGoneLayout = (LinearLayout) findViewById(R.id.linear_keyboardGONE);
        keyboardGoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
            }
        });
        // Runs last, after every listener is attached; the search box is still empty here, so the
        // full list is shown.
        loadItems();
    }
}
