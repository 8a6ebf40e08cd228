/*
 * Shows a list of selling actions that starts from items passed in the launching intent and grows
 * through encrypted, paged requests to a server. initData copies the intent list into allItems and
 * displayedItems. A search with text, or a load-more, calls requestData, and MyStringCallback
 * decrypts the reply and either replaces or appends to displayedItems, building a new adapter each
 * time. page and searchKeyword are shared by the listeners, the request builder and the callback,
 * so a reply is read against whatever page value is current when it arrives. A custom keyboard and
 * the system input method take turns on the search field, switched by six tab views.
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
import android.view.ViewGroup;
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

public class SellingActionActivity extends BaseActivityNoNight {
    private ImageButton backButton;
    private TextView titleView;
    private EditText searchEdit;
    private TextView searchButton;
    private LinearLayout emptyLayout;
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Holds the items from the intent and is not cleared anywhere in this class; an empty search
     * restores displayedItems from it, and SearchRunnable filters it.
     */
    List<SellingActionItemModel> allItems;
    /**
     * Backs the current adapter, so the item click listener can index it with the clicked
     * position.
     */
    private List<SellingActionItemModel> displayedItems;
    private SellingActionListAdapter adapter;

    private boolean firstPage = true;
    /**
     * Page number sent as n, starting at 1; a new search resets it to 1, load-more raises it, and
     * an empty first page lowers it by one.
     */
    private int page = 1;
    /**
     * Sent as search_str on every request, load-more included, until the search button is pressed
     * again.
     */
    private String searchKeyword = "";

    /**
     * Gson needs this captured generic type to build a List of SellingActionItemModel rather than
     * a list of untyped maps.
     */
    private Type listType = new TypeToken<List<SellingActionItemModel>>()
    {
    }.getType();
    /**
     * Read from the intent extras in initData; it is 0 when the extra is absent.
     */
    private int noteTypeId;
    private boolean isPaused;
    private Activity activity;
    private RelativeLayout keyboardLayout;
    private KeyboardView keyboardView;

    private TextView letterTab, numberTab, chineseTab;
    private TextView letterTabAlt, numberTabAlt, chineseTabAlt;
    private LinearLayout keyboardGone, keyboardGoneAlt;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager inputMethodManager;
    private LinearLayout menuKey2Layout;
    private LinearLayout menuKeyLayout;
    /**
     * Set by the SoftKeyBoardListener callbacks in onCreate; while it is true, touching the search
     * field does not open the custom keyboard.
     */
    private boolean keyboardShown;
    /**
     * Created with the default looper while the activity is being built on the main thread, so
     * SearchRunnable results are handled on that thread; while isPaused is true a result is
     * dropped.
     */
    Handler handler15 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isPaused) {
                displayedItems.clear();
                // msg.obj must be a List of SellingActionItemModel, as SearchRunnable sends; the
                // cast is unchecked.
                List<SellingActionItemModel> items = (List<SellingActionItemModel>) msg.obj;
                for (SellingActionItemModel item : items) {
                    displayedItems.add(item);
                }
                adapter = new SellingActionListAdapter(SellingActionActivity.this, displayedItems);
                listView.setAdapter(adapter);
            }
        }
    };

    /**
     * Closes both inputs: the system input method through the search field's window token, and the
     * custom keyboard through keyBoardUtil.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        keyBoardUtil.hideKeyboard();
    }

    /**
     * Sends an encrypted request for the current page, keyword and note type. The loading dialog
     * shown here is dismissed in MyStringCallback.
     */
    private void requestData() {
        loading.show();
        // If building or encrypting throws, the trace is printed and para stays null, which is
        // still passed on as the post body.
        String para = null;
        try {
            String requestJson = buildRequestJson();
            // The body is a single form field, para, that holds the AES-encrypted JSON made with
            // the key and iv string resources; the reply is decrypted with the same pair.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).content(para).build()
                .execute(new MyStringCallback());
    }

    @Override
    public void startActivityWithExtras(Class<?> targetClass, Bundle extras) {
        // Uses the context field, which initData sets to this activity; extras are copied into the
        // intent only when they are non-null.
        Intent intent = new Intent(context, targetClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Reads noteTypeId, searchKeyword and page at the time of the call, so callers update those
     * fields before calling requestData.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "saleStockList");
        // member_id comes from preferences, with "0" passed as the default.
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("notetype_id", noteTypeId);
        json.put("search_str", searchKeyword);
        // n carries page, so the first load-more after the initial list sends n=2.
        json.put("n", page);
        Log.v("TAG", "611=" + json.toString());
        return json.toString();
    }

    @Override
    public void initData() {
        // extras must be non-null and must carry sellData, since both are used below without
        // checks.
        Bundle extras = getIntent().getExtras();
        context = this;
        noteTypeId = extras.getInt("notetype_id");

        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("卖出动作");
        searchEdit = (EditText) findViewById(R.id.title_edit);
        searchButton = (TextView) findViewById(R.id.txt_search);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_novalue);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);


        // Only pull-up load-more is enabled; each load-more raises page and requests the next page
        // with the current keyword.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Posting with zero delay runs the page change and the request on a later turn of
                // the main message queue, not inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes the reply handler clear displayedItems before
                        // it adds the new items.
                        page = 1;
                        requestData();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request, so the reply for page 2 is appended
                        // after the rows already shown.
                        page++;
                        firstPage = false;
                        requestData();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        allItems = new ArrayList<SellingActionItemModel>();
        displayedItems = new ArrayList<SellingActionItemModel>();
        ArrayList<SellingActionItemModel> sellDataItems = extras.getParcelableArrayList("sellData");
        if (sellDataItems.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < sellDataItems.size(); i++) {
                allItems.add(sellDataItems.get(i));
            }
            // displayedItems is replaced by the list fetched from the extras again, while allItems
            // stays a separate ArrayList of the same elements, so clearing displayedItems later
            // leaves allItems intact.
            displayedItems = extras.getParcelableArrayList("sellData");
            adapter = new SellingActionListAdapter(this, displayedItems);
            listView.setAdapter(adapter);
        } else {
            // With no items only the empty view is shown; no adapter is set until a search or a
            // load-more returns data.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        // Sets the layout that the findViewById calls in initData and onCreate depend on.
        setContentView(R.layout.activity_selling_action);
    }

    @Override
    public void initListeners() {
        // These listeners use backButton, searchEdit, searchButton and listView, so initData must
        // have found those views first.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!keyboardShown) {
                    keyBoardUtil.showKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement.
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String searchText = searchEdit.getText().toString();
                boolean isEmpty = "".equals(searchText);
                // An empty field restores the intent items locally without any request; a field
                // with text makes the server search from page 1 with that keyword.
                if (isEmpty) {
                    searchKeyword = "";
                    if (allItems.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        page = 1;
                        // displayedItems is cleared and refilled from allItems, so any pages
                        // loaded for an earlier search are dropped.
                        displayedItems.clear();
                        for (int i = 0; i < allItems.size(); i++) {
                            displayedItems.add(allItems.get(i));
                        }
                        adapter = new SellingActionListAdapter(SellingActionActivity.this, displayedItems);
                        listView.setAdapter(adapter);
                    } else {
                        // When allItems is empty only the empty view is shown; the list view's
                        // visibility is left as it was.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchKeyword = searchEdit.getText().toString();
                    page = 1;
                    requestData();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, closes both
                // keyboards.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bundle is shared and reused, so each click overwrites its id entry before the
                // details screen starts.
                bundle.putString("id", displayedItems.get(position).getId());
                startActivityWithExtras(SellingActionDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views looked up below exist only if the content view from initViews has been set by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        keyboardShown = false;

        activity = this;
        isPaused = false;


        menuKey2Layout = (LinearLayout) findViewById(R.id.linear_menukey2);
        // An empty listener still makes the layout clickable, so taps on it are consumed instead
        // of reaching the views behind it.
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
            public void keyBoardHide(int height) {
                menuKeyLayout.setVisibility(View.GONE);
                keyboardShown = false;
            }

            @Override
            public void keyBoardShow(int height) {
                // The cast requires menuKeyLayout's parent to be a RelativeLayout; the menu is
                // pinned with zero margins and then shown.
                ViewGroup.MarginLayoutParams param = (RelativeLayout.LayoutParams) menuKeyLayout.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
                menuKeyLayout.setLayoutParams(param);
                menuKeyLayout.setVisibility(View.VISIBLE);
                keyboardShown = true;
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_views);
        keyboardLayout = (RelativeLayout) findViewById(R.id.rela_keyboard);
        // Tapping the keyboard container closes both inputs.
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });


        // mKeyBoardUtil receives searchEdit and context as they are now, so initData must already
        // have assigned them.
        keyBoardUtil = new mKeyBoardUtil(activity, context, searchEdit);
        // Keeps the system input method hidden when the window first gets focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keep the system input method from opening when the search field gets focus
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(searchEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        letterTab = (TextView) findViewById(R.id.txt_zimu);
        // Marks the letter tab as selected by size, background and text colour, resets the number
        // tab, and closes the system input method before it switches the custom keyboard.
        letterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numberTab and chineseTab are assigned further down; the listener reads these
                // fields only when clicked, by which time onCreate has set them.
                numberTab.setTextSize(15);
                letterTab.setTextSize(18);
                chineseTab.setTextSize(15);
                letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // Mode 1 pairs with the letter tab and mode 2 with the number tab. switchKeyboard
                // and updateLetterMode are always called with the same value.
                keyBoardUtil.switchKeyboard(1);
                keyBoardUtil.updateLetterMode(1);
            }
        });
        numberTab = (TextView) findViewById(R.id.txt_shuzi);
        numberTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberTab.setTextSize(18);
                letterTab.setTextSize(15);
                chineseTab.setTextSize(15);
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
        chineseTab = (TextView) findViewById(R.id.txt_zhongwen);
        // Colours the Alt set of tabs, enlarges the Chinese Alt tab, then forces the system input
        // method open and hides the custom keyboard, so only one input stays visible.
        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                letterTabAlt.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTabAlt.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                numberTabAlt.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                numberTab.setTextSize(15);
                letterTab.setTextSize(15);
                chineseTabAlt.setTextSize(18);

                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });
        letterTabAlt = (TextView) findViewById(R.id.txt_zimuT);
        letterTabAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // The tabs are restyled and the custom keyboard is shown 100 ms after the system
                // input method has been asked to hide, through a new Handler on the main thread.
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  numberTab.setTextSize(15);
                                                  letterTab.setTextSize(18);
                                                  chineseTab.setTextSize(15);
                                                  letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                                                  letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                                                  numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                                                  numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                                                  chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                                                  keyBoardUtil.showKeyboard();
                                                  keyBoardUtil.switchKeyboard(1);
                                                  keyBoardUtil.updateLetterMode(1);
                                              }
                                          }, 100
                );
            }
        });
        numberTabAlt = (TextView) findViewById(R.id.txt_shuziT);
        numberTabAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // Same sequence as the letter Alt tab, but it marks the number tab and ends in
                // mode 2.
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  numberTab.setTextSize(18);
                                                  letterTab.setTextSize(15);
                                                  chineseTab.setTextSize(15);
                                                  letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                                                  letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                                                  chineseTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                                                  numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                                                  numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                                                  keyBoardUtil.showKeyboard();
                                                  keyBoardUtil.switchKeyboard(2);
                                                  keyBoardUtil.updateLetterMode(2);
                                              }
                                          }, 100
                );
            }
        });
        chineseTabAlt = (TextView) findViewById(R.id.txt_zhongwenT);
        // Unlike the chineseTab handler, this one colours letterTab and numberTab from the main
        // set; both Chinese handlers end with the system input method forced open and the custom
        // keyboard hidden.
        chineseTabAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberTab.setTextSize(15);
                letterTab.setTextSize(15);
                chineseTabAlt.setTextSize(18);

                letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                chineseTabAlt.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor2));
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });

        // Both hide strips close the system input and the custom keyboard alike, through
        // hideKeyboard.
        keyboardGoneAlt = (LinearLayout) findViewById(R.id.linear_keyboardGONET);
        keyboardGoneAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        keyboardGone = (LinearLayout) findViewById(R.id.linear_keyboardGONE);
        keyboardGone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    /**
     * Handles the replies to requestData; both outcomes dismiss the loading dialog shown there.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only the dialog is dismissed; the list and page stay as they are.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                String decrypt = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                // The decrypted text must be a JSON object with a string result; a failure in
                // decrypting or parsing goes to the catch below and leaves the list unchanged.
                JSONObject json = new JSONObject(decrypt);
                String result = json.getString("result");
                Log.v("TAG", "677=" + json);
                // result "0" takes the data path, "2" the empty path, and any other value is only
                // logged.
                if ("0".equals(result)) {
                    // optJSONArray returns null when data is missing or not an array, and in that
                    // case nothing on screen changes.
                    if (json.optJSONArray("data") != null) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        String dataString = json.getString("data");

                        List<SellingActionItemModel> result2 = gson.fromJson(dataString, listType);
                        // Page 1 replaces the rows shown and later pages append; for example, a
                        // load-more that returns 10 items after 20 rows leaves 30.
                        if (page == 1) {
                            displayedItems.clear();
                        }
                        for (SellingActionItemModel item2 : result2) {
                            displayedItems.add(item2);
                        }
                        adapter = new SellingActionListAdapter(SellingActionActivity.this, displayedItems);
                        listView.setAdapter(adapter);
                    }

                } else if ("2".equals(result)) {
                    // On the first page the empty view replaces the list and page drops to 0, so
                    // the next load-more raises it back to 1 and that reply clears the list before
                    // adding; on later pages a toast is shown instead.
                    if (page < 2) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        page--;
                    } else {
                        Toast.makeText(SellingActionActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                // Exceptions from decrypting, parsing or Gson are only logged; the dialog was
                // already dismissed at the start of the try.
                e.printStackTrace();
                Log.e("MyStringCallback", "行数:649 error:" + e.getMessage());
            }
        }
    }
}
