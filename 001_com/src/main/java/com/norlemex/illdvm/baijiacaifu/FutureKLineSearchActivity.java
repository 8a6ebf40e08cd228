/*
 * A search screen for futures instruments that opens the chosen one on the K-line page. In
 * onCreate, the stock_list array from gupiao.txt is loaded into stockArray, and loadHistory fills
 * historyList and stockList with the member's three newest saved searches. Each change of the
 * search text starts searchStocks on a worker thread. The worker filters a fresh copy of
 * stockArray and posts the matches to searchResultHandler, tagged with searchSeq, so only the
 * newest search reaches the list. Clearing the text shows the history through historyResultHandler
 * instead. The three tabs set klineType, which goes to FutureKLineActivity with the chosen
 * security, and a custom keyboard (mKeyBoardUtil) runs alongside the system input method.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.baijiacaifu.FutureKLineSearchHistory;
import com.norlemex.baijiacaifu.FutureKLineSearchHistoryDao;
import com.norlemex.illdvm.baijiacaifu.adapter.FutureKlineListAdapter;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.mKeyBoardUtil;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureKLineSearchActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    TextView titleText;
    TextView bottomText;
    EditText searchEdit;
    ImageButton helpButton;
    ImageButton searchButton;
    private List<GuPiaoModel> stockList;
    RelativeLayout emptyLayout;
    ImageView emptyImage;
    private ListView searchListView;
    private FutureKlineListAdapter listAdapter;
    private JSONArray stockArray;
    String currentSecurityId;
    private RelativeLayout contentLayout;
    /**
     * When true, a tapped row only records pushSecurityId and pushSymbol, and a single search
     * match never opens the K-line page. It is set only from the launching intent's extras.
     */
    private boolean isIntelligentPush =false;
    private String oldSecurityId;
    private String smartStockFieldId;
    private String oldSecurityName;
    private String pushSecurityId;
    private String pushSymbol;
    private List<GuPiaoModel> historyList;
    ImageView mallImage;
    /**
     * Set by the text watcher: true after the field is cleared, false while it has text.
     * searchResultHandler drops results while it is true, so a search that ends after the field
     * was emptied cannot replace the history list.
     */
    private boolean isInputEmpty;
    /**
     * Raised by one on the UI thread for each searchStocks call and copied into the result
     * message's arg1. Example: typing "6" then "60" gives seq 1 and 2; if thread 1 finishes last,
     * its arg1 of 1 no longer equals 2 and the handler ignores it.
     */
    private int searchSeq;
    // result popup
    private RelativeLayout popupAnchor;
    private String resultId;
    private String resultData;
    private String resultSuccess;
    private boolean isPopupShowing=false;
    private BackPopupWindow backPopupWindow;
    private TextView futureTab;
    private TextView professionalTab;
    private TextView institutionTab;
    private LinearLayout searchNoLayout;
    private ImageView searchNoImage;
    private Activity mActivity;
    private Context mContext;
    private RelativeLayout keyboardLayout;
    private KeyboardView keyboardView;
    private TextView letterTab;
    private TextView digitTab;
    private TextView chineseTab;
    private TextView letterTabT;
    private TextView digitTabT;
    private TextView chineseTabT;
    private LinearLayout keyboardGoneLayout;
    private LinearLayout keyboardGoneLayoutT;
    private mKeyBoardUtil keyBoardUtil;
    private InputMethodManager inputMethodManager;
    /**
     * Mirrors whether the system input method is visible, as reported by SoftKeyBoardListener. A
     * touch on the search field opens the custom keyboard only while this is false.
     */
    private boolean isKeyboardShown;
    private LinearLayout menuKeyLayout;

    /**
     * Copied into the "kline_type" extra on each launch. Only the tab clicks in onClick change it,
     * and tabs 1 and 2 are chosen only for a logged-in user.
     */
    String klineType ="0";//0期货，1专业达人，2机构专区

    /**
     * Handles the three kline tabs, the empty-result area and the search-no image. All six tab
     * drawables are loaded on each click so the chosen tab can get the pressed image and red text
     * while the other two get the plain image and grey text.
     */
    @Override
    public void onClick(View view) {
        Drawable draw_futuresHao = getResources().getDrawable(R.mipmap.img_future_future_p);
        Drawable draw_futuresprofessionalsHao = getResources().getDrawable(R.mipmap.img_future_professional_p);
        Drawable draw_futuresinstitutionsHao = getResources().getDrawable(R.mipmap.img_future_institutions_p);

        Drawable draw_futuresHui = getResources().getDrawable(R.mipmap.img_future_future);
        Drawable draw_futuresprofessionalsHui = getResources().getDrawable(R.mipmap.img_future_professional);
        Drawable draw_futuresinstitutionsHui = getResources().getDrawable(R.mipmap.img_future_institutions);
        switch (view.getId()){

            case R.id.txt_FKS1Search://专业达人
                // A guest does not switch tabs. If the "only_see" preference is "0" the login page
                // opens; otherwise a dialog that cannot be dismissed by cancelling is shown.
                // Either way klineType keeps its old value.
                if (preferences.getInt("isLogin", 0) == 0) {//未登陆
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    }else{
                        ShowNoSeeFragmentDialog dialog= ShowNoSeeFragmentDialog.newInstance(mContext);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "PushSwitch");
                    }
                }else{//已登陆
                    // Both keyboards are closed before the tab changes, so the list below is
                    // visible again.
                    hideKeyboard();
                    klineType = "1";
                    futureTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresHui,null,null);
                    futureTab.setTextColor(Color.parseColor("#333333"));

                    professionalTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresprofessionalsHao,null,null);
                    professionalTab.setTextColor(Color.parseColor("#ea4444"));

                    institutionTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresinstitutionsHui,null,null);
                    institutionTab.setTextColor(Color.parseColor("#333333"));

                }
                break;
            case R.id.txt_FKS2Search://机构
                // Same login gate as the professional tab. klineType becomes "2" only for a
                // logged-in user.
                if (preferences.getInt("isLogin", 0) == 0) {//未登陆
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    }else{
                        ShowNoSeeFragmentDialog dialog= ShowNoSeeFragmentDialog.newInstance(mContext);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "PushSwitch");
                    }
                }else{//已登陆
                    hideKeyboard();
                    klineType = "2";
                    futureTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresHui,null,null);
                    futureTab.setTextColor(Color.parseColor("#333333"));

                    professionalTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresprofessionalsHui,null,null);
                    professionalTab.setTextColor(Color.parseColor("#333333"));

                    institutionTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresinstitutionsHao,null,null);
                    institutionTab.setTextColor(Color.parseColor("#ea4444"));
                }
                break;
            // A tap on the empty-result layout only closes the keyboards.
            case R.id.no_release_task_lay:
                hideKeyboard();
                break;
            case R.id.img_FKSSearchNO://广告图
                hideKeyboard();
                startActivity(new Intent(mContext, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "1"));
                break;
            // The futures tab has no login check, so any user can return to klineType "0".
            case R.id.txt_FKSSearchFutureKLine:
                klineType = "0";
                futureTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresHao,null,null);
                futureTab.setTextColor(Color.parseColor("#ea4444"));

                professionalTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresprofessionalsHui,null,null);
                professionalTab.setTextColor(Color.parseColor("#333333"));

                institutionTab.setCompoundDrawablesWithIntrinsicBounds(null,draw_futuresinstitutionsHui,null,null);
                institutionTab.setTextColor(Color.parseColor("#333333"));

                break;

        }
    }
    /**
     * Closes both keyboards: the system input method, through the window token of titleText (any
     * view in this window gives the same token), and the custom keyboard inside mKeyBoardUtil.
     * Called from tab clicks, row clicks, the hide areas and onPause.
     */
    private void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(titleText.getWindowToken(), 0); //强制隐藏键盘
        keyBoardUtil.hideKeyboard();
    }
    /**
     * Builds the screen, and the order matters. emptyLayout is looked up before the stock file is
     * read, because loadHistory(false) sets its visibility directly. stockArray is filled before
     * the adapter and before stockList is replaced. The keyboard views are bound before the tab
     * listeners that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveStrategyType("7");
        mContext = FutureKLineSearchActivity.this;
        setContentView(R.layout.activity_futurekline_search);
        isInputEmpty = false;
        isKeyboardShown = false;
        mContext = FutureKLineSearchActivity.this;
        mActivity = FutureKLineSearchActivity.this;
        // The three extra values are read only when the intent carries "isIntelligentPush";
        // otherwise push mode stays off.
        if (getIntent().hasExtra("isIntelligentPush")) {
            isIntelligentPush = getIntent().getBooleanExtra("isIntelligentPush",true);
            oldSecurityId = getIntent().getStringExtra("oldSecurityId");
            smartStockFieldId = getIntent().getStringExtra("smart_stock_field_id");
            oldSecurityName = getIntent().getStringExtra("oldSecurityName");
        }
        //result popup
        popupAnchor = (RelativeLayout) findViewById(R.id.sl_center);

        searchListView = (ListView) findViewById(R.id.search_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.no_release_task_lay);
        emptyImage = (ImageView) findViewById(R.id.no_task_img);
        emptyLayout.setOnClickListener(this);
        menuKeyLayout=(LinearLayout)findViewById(R.id.linear_menukey);
        // While the system input method is open, menuKeyLayout (the strip with the T-suffixed
        // tabs) is shown with zero margins; it is hidden again when the input method closes. The
        // same callbacks keep isKeyboardShown in step.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘打开
                RelativeLayout.LayoutParams yw=(RelativeLayout.LayoutParams) menuKeyLayout.getLayoutParams();
                yw.setMargins(0,0,0,0);
                menuKeyLayout.setLayoutParams(yw);
                menuKeyLayout.setVisibility(View.VISIBLE);
                isKeyboardShown=true;
            }
            @Override
            public void keyBoardHide(int height) {
                //软键盘关闭
                menuKeyLayout.setVisibility(View.GONE);
                isKeyboardShown=false;
            }
        });
        // A logged-in member reads gupiao.txt as UTF-8 from a path in the app's data directory,
        // while a guest reads the packaged asset with the platform's default charset. Both expect
        // a JSON object whose "stock_list" value is itself a JSON array string.
        if(preferences.getInt("isLogin", 0) != 0) {
            String json = "";
            FileInputStream fin = null;
            try {
                //从内部存储器中读取
                //读的时候要加上编码方式，不然中文乱码
                String filePath = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
                fin = new FileInputStream(filePath);
                // available() is used as the whole file size, and one read call fills the buffer.
                // If the file is missing or the JSON is bad, the exception is printed, stockArray
                // stays null and loadHistory is skipped.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                json = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                stockArray = new JSONArray(jsonObject.getString("stock_list"));
                loadHistory(false);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (fin!=null )
                    try{
                        fin.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }else{
            String json = "";
            InputStream input = null;
            try {
                input = getAssets().open("gupiao.txt");

                int length = input.available();

                byte[] buffer = new byte[length];

                input.read(buffer);
                json = new String(buffer);
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if the asset has no "date" key. The catch below then leaves
                // stockArray null, and the retry further down is the only other source.
                System.out.println("Assets_date=="+jsonObject.getString("date"));
                stockArray = new JSONArray(jsonObject.getString("stock_list"));
                loadHistory(false);
            } catch (Exception e) {
                Log.e("tag",e.getMessage());
            }finally {
                if (input!=null )
                    try{
                        input.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
        }


        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setImageResource(R.mipmap.ico_sun_back);
        // Leaves with result code 0 and an empty Intent, the same result the first back key press
        // gives in onKeyDown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                setResult(0, data);
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("透视未来");
        bottomText = (TextView)findViewById(R.id.tv_bottom);
        searchEdit = (EditText)findViewById(R.id.edit_textview);
        helpButton = (ImageButton) findViewById(R.id.title_right_btn);
        helpButton.setBackgroundResource(R.drawable.ico_future_help_selector);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FutureKLineSearchActivity.this, HelpKLineActivity.class);
                startActivity(intent);
            }
        });
        searchButton = (ImageButton) findViewById(R.id.title_right_btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        mallImage = (ImageView)findViewById(R.id.iv_right_bottom);
        mallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "1"));
            }
        });

        contentLayout = (RelativeLayout)findViewById(R.id.rela_FKSContent);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardView=(KeyboardView) findViewById(R.id.keyboard_views);
        keyboardLayout = (RelativeLayout)findViewById(R.id.rela_keyboard);
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(); //强制隐藏键盘
            }
        });
        // The helper is tied to searchEdit, so keys pressed on the custom keyboard edit this
        // field.
        keyBoardUtil=new mKeyBoardUtil(mActivity,mContext,searchEdit);
        //获得焦点弹出自定义键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Calls setShowSoftInputOnFocus(false) by reflection, so focusing the field does not raise
        // the system input method and the custom keyboard can take its place. If the method is
        // absent, the error is printed and the system keyboard may still appear.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(searchEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets the EditText still handle the touch (focus, cursor). The custom
        // keyboard is only added when the system one is not already up.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!isKeyboardShown){
                    keyBoardUtil.showKeyboard();
                }
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEdit.setBackgroundResource(R.drawable.et_kline_search_center);
                    searchEdit.setHintTextColor(Color.parseColor("#b6b6b6"));
                    searchEdit.setTextColor(Color.parseColor("#333333"));
                } else {
                    searchEdit.setBackgroundResource(R.drawable.et_kline_search_center_before);
                    searchEdit.setHintTextColor(Color.parseColor("#4d536c"));
                }
                contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                contentLayout.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        // Each text change either starts a search or restores the history. beforeTextChanged and
        // onTextChanged restyle the field and the content background on every keystroke.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after){
                searchEdit.setBackgroundResource(R.drawable.et_kline_search_center_before);
                searchEdit.setHintTextColor(Color.parseColor("#ea4444"));
                contentLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
            }
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count){
                if (s.toString().length() > 0) {
                    searchEdit.setBackgroundResource(R.drawable.et_kline_search_center);
                    searchEdit.setHintTextColor(Color.parseColor("#b6b6b6"));
                    searchEdit.setTextColor(Color.parseColor("#333333"));
                } else {
                    searchEdit.setBackgroundResource(R.drawable.et_kline_search_center_before);
                    searchEdit.setHintTextColor(Color.parseColor("#4d536c"));
                }
                contentLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
                // For an empty field, loadHistory(true) first queues an emptyViewHandler message,
                // then the history copy is queued on historyResultHandler. Both run on the main
                // looper in that order, so the history message sets the final visibility.
                if (!TextUtils.isEmpty(s.toString())) {
                    System.out.println("notnull");
                    isInputEmpty = false;
                    searchStocks(s.toString());
                } else {
                    System.out.println("null");
                    isInputEmpty = true;
                    List<GuPiaoModel> mList = new ArrayList<GuPiaoModel>();
                    loadHistory(true);
                    mList.addAll(historyList);
                    Message message = new Message();
                    message.obj = mList;
                    historyResultHandler.sendMessage(message);
                }
            }
            @Override
            public void afterTextChanged (Editable s){
            }
        });
        // The adapter receives the list built by loadHistory, so the page opens showing history.
        // stockList is reassigned below to a new object that is not passed to the adapter.
        listAdapter = new FutureKlineListAdapter(mContext,stockList,preferences,editor,null);
        searchListView.setAdapter(listAdapter);
        // A second attempt at reading the internal-storage copy of gupiao.txt when both loads
        // above left stockArray null, for example when the guest asset failed to parse. Unlike the
        // first attempt, this one does not call loadHistory.
        if(stockArray==null){
            try {
                //从内部存储器中读取
                //读的时候要加上编码方式，不然中文乱码
                String json;
                String filePath = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
                FileInputStream fin = new FileInputStream(filePath);
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                json = new String(buffer, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                stockArray = new JSONArray(jsonObject.getString("stock_list"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        stockList = loadStockModels();
        //item click
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView securityId_tv = (TextView) view.findViewById(R.id.security_id);
                TextView symbol_tv=(TextView) view.findViewById(R.id.symbol);
                if (securityId_tv != null && securityId_tv != null) {
                    // In push mode the tap only stores the choice; nothing is launched and the
                    // keyboards stay as they are.
                    if(isIntelligentPush){
                        pushSecurityId = securityId_tv.getText().toString();
                        pushSymbol = symbol_tv.getText().toString();
                    }else{
                        GuPiaoModel guPiaoModel = new GuPiaoModel();
                        guPiaoModel.setSymbol((String) (symbol_tv.getText()));
                        guPiaoModel.setSecurityID((String)securityId_tv.getText());
                        guPiaoModel.setAllCell((String)securityId_tv.getTag());
                        currentSecurityId = (String)securityId_tv.getText();
                        // launchBundle is reused between launches, so each key is overwritten before
                        // every start. kline_type carries the tab chosen when the page is opened.
                        launchBundle.putString("security_id", currentSecurityId);
                        launchBundle.putInt("mType", 0);
                        launchBundle.putString("dTime", "1999-1-1");
                        launchBundle.putString("symbol",symbol_tv.getText().toString());
                        launchBundle.putString("kline_type", klineType);
                        startPage(FutureKLineActivity.class, launchBundle);
                        hideKeyboard(); //强制隐藏键盘
                    }
                }
            }
        });
        futureTab = (TextView)findViewById(R.id.txt_FKSSearchFutureKLine);
        futureTab.setOnClickListener(this);
        professionalTab = (TextView)findViewById(R.id.txt_FKS1Search);
        professionalTab.setOnClickListener(this);
        institutionTab = (TextView)findViewById(R.id.txt_FKS2Search);
        institutionTab.setOnClickListener(this);
        searchNoLayout = (LinearLayout)findViewById(R.id.linear_FKSSearchNO);
        searchNoImage = (ImageView)findViewById(R.id.img_FKSSearchNO);
        searchNoImage.setOnClickListener(this);
        letterTab = (TextView)findViewById(R.id.txt_zimu);
        // Selects letter input: the letter tab is enlarged to 18 while the others drop to 15, the
        // system input method is closed and the custom keyboard is switched to mode 1. Mode 2 is
        // used for digits in the tab below.
        letterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digitTab.setTextSize(15);
                letterTab.setTextSize(18);
                chineseTab.setTextSize(15);
                letterTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.keyboardbg));
                letterTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardmenutextselcolor));
                digitTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                digitTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                chineseTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(1);
                keyBoardUtil.updateLetterMode(1);
            }
        });
        digitTab = (TextView)findViewById(R.id.txt_shuzi);
        digitTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digitTab.setTextSize(18);
                letterTab.setTextSize(15);
                chineseTab.setTextSize(15);
                letterTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                letterTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                chineseTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                digitTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.keyboardbg));
                digitTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardmenutextselcolor));
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyBoardUtil.switchKeyboard(2);
                keyBoardUtil.updateLetterMode(2);
            }
        });
        chineseTab = (TextView)findViewById(R.id.txt_zhongwen);
        // Chinese input uses the system input method: it is forced open with SHOW_FORCED and the
        // custom keyboard is hidden. The recolouring targets the T-suffixed tabs in the strip
        // shown above the system keyboard.
        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                letterTabT.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                chineseTabT.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor));
                digitTabT.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                digitTab.setTextSize(15);
                letterTab.setTextSize(15);
                chineseTabT.setTextSize(18);
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });
        letterTabT = (TextView)findViewById(R.id.txt_zimuT);
        // From the strip over the system keyboard, the system input method is asked to close, and
        // the custom keyboard is shown in letter mode 100 ms later rather than at once.
        letterTabT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        digitTab.setTextSize(15);
                        letterTab.setTextSize(18);
                        chineseTab.setTextSize(15);
                        letterTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.keyboardbg));
                        letterTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardmenutextselcolor));
                        digitTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        digitTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                        chineseTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(1);
                        keyBoardUtil.updateLetterMode(1);
                    }
                }, 100);
            }
        });
        digitTabT = (TextView)findViewById(R.id.txt_shuziT);
        // Same as the letter tab in the strip, but the custom keyboard opens in digit mode 2 after
        // the 100 ms delay.
        digitTabT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        digitTab.setTextSize(18);
                        letterTab.setTextSize(15);
                        chineseTab.setTextSize(15);
                        letterTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        letterTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                        chineseTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                        digitTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.keyboardbg));
                        digitTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardmenutextselcolor));
                        keyBoardUtil.showKeyboard();
                        keyBoardUtil.switchKeyboard(2);
                        keyBoardUtil.updateLetterMode(2);
                    }
                }, 100);
            }
        });
        chineseTabT = (TextView)findViewById(R.id.txt_zhongwenT);
        // Stays on the system input method: it is forced open again and the custom keyboard is
        // hidden.
        chineseTabT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digitTab.setTextSize(15);
                letterTab.setTextSize(15);
                chineseTabT.setTextSize(18);
                letterTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                chineseTabT.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor));
                digitTab.setTextColor(ContextCompat.getColor(mContext, R.color.keyboardtextcolor2));
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                keyBoardUtil.hideKeyboard();
            }
        });
        keyboardGoneLayoutT = (LinearLayout)findViewById(R.id.linear_keyboardGONET);
        // Both hide bars, one for each keyboard, close both keyboards through hideKeyboard.
        keyboardGoneLayoutT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(); //强制隐藏键盘
            }
        });
        keyboardGoneLayout = (LinearLayout)findViewById(R.id.linear_keyboardGONE);
        keyboardGoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(); //强制隐藏键盘
            }
        });
    }
    /**
     * Views, data and listeners are all set up in onCreate, so these base-class hooks stay empty.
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
    /**
     * Builds a new list from stockArray each time it is called, so callers may change the result
     * freely. An entry missing "Symbol", "SecurityID" or "allCell" is skipped after its
     * JSONException is printed, and a null stockArray gives an empty list.
     */
    private List<GuPiaoModel> loadStockModels() {
        List<GuPiaoModel> mList = new ArrayList<GuPiaoModel>();
        if (stockArray != null) {
            for (int i = 0; i < stockArray.length(); i++) {
                GuPiaoModel gpModel = new GuPiaoModel();
                try {
                    gpModel.setSymbol(stockArray.getJSONObject(i).getString("Symbol"));
                    gpModel.setSecurityID(stockArray.getJSONObject(i).getString("SecurityID"));
                    gpModel.setAllCell(stockArray.getJSONObject(i).getString("allCell"));
                    mList.add(gpModel);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mList;
    }
    //搜索股票ID
    private void searchStocks(final String keyword) {
        final int seq = ++searchSeq;
        if (!TextUtils.isEmpty(keyword) && historyList != null) {
            historyList.clear();
        }
        new Thread(new Runnable() {
            public void run() {
                List<GuPiaoModel> mList = new ArrayList<GuPiaoModel>();
                // The history path calls loadHistory(true), which reports its visibility change
                // through emptyViewHandler instead of touching the view from this thread.
                if(TextUtils.isEmpty(keyword)){
                    loadHistory(true);
                    mList.addAll(historyList);
                }else {
                    mList.clear();
                    // A fresh list is built from stockArray on every search. It stays local to
                    // this thread, so the stockList field keeps the history entries.
                    List<GuPiaoModel> stockList = loadStockModels();
                    synchronized (stockList) {
                        if (stockList != null && stockList.size() > 0) {
                            for(int i=0;i<stockList.size();i++){
                                GuPiaoModel gupiao = stockList.get(i);
                                String securityId = gupiao.getSecurityID();
                                String symbol = gupiao.getSymbol();
                                String allCell = gupiao.getAllCell();
                                // The keyword kind picks the field to match. Digits only:
                                // securityId containing it, e.g. "88" matches "108800" at index 2.
                                // Letters only: allCell, ignoring case. Anything else, such as
                                // Chinese or "ab1": the symbol with spaces removed. Since
                                // matches() needs the whole keyword to fit, a mix of letters and
                                // digits falls into the last branch.
                                if (keyword.matches("[0-9]+")){//keyword只包含数字
                                    if ((securityId.startsWith(keyword.toString())) || (securityId.indexOf(keyword.toString()) != -1)) {
                                        mList.add(gupiao);
                                    }
                                }else if(keyword.matches("^[a-zA-Z]*")){//keyword只包含字母
                                    if ((allCell.toLowerCase().startsWith(keyword.toLowerCase())) || (allCell.toLowerCase().indexOf(keyword.toLowerCase()) != -1)) {
                                        mList.add(gupiao);
                                    }
                                }else {
                                    if ((symbol.replace(" ","").startsWith(keyword.toString())) || (symbol.replace(" ","").indexOf(keyword.toString()) != -1)) {
                                        mList.add(gupiao);
                                    }
                                }
                            }
                        }
                        // A single match may open the K-line page straight away, unless push mode
                        // is on. Digits open only when the keyword is six characters long and
                        // equals the match's id exactly, so "12345" with one match just lists it.
                        // For letters and other text the condition repeats the filter's own test,
                        // so a sole match always opens.
                        if (mList.size() == 1 ) {
                            if (keyword.matches("[0-9]+")) {
                                if (!isIntelligentPush) {
                                    if(keyword.toString().length()==6){
                                        if(mList.get(0).getSecurityID().toString().equals(keyword.toString())){
                                            // startPage starts an activity and writes launchBundle, so
                                            // it is posted to the UI thread. mList is not changed
                                            // after this point, so the captured list still holds
                                            // the single match when the runnable runs.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    currentSecurityId = mList.get(0).getSecurityID();
                                                    launchBundle.putString("security_id", currentSecurityId);
                                                    launchBundle.putInt("mType", 0);
                                                    launchBundle.putString("dTime", "1999-1-1");
                                                    launchBundle.putString("symbol",mList.get(0).getSymbol().toString());
                                                    launchBundle.putString("kline_type",klineType);
                                                    startPage(FutureKLineActivity.class, launchBundle);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else if (keyword.matches("^[a-zA-Z]*")) {
                                if (!isIntelligentPush) {
                                    if((mList.get(0).getAllCell().replace(" ","").toLowerCase().equals(keyword.toLowerCase())) || (mList.get(0).getAllCell().replace(" ","").toLowerCase().startsWith(keyword.toLowerCase())) || (mList.get(0).getAllCell().replace(" ","").toLowerCase().indexOf(keyword.toLowerCase()) != -1)){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                currentSecurityId = mList.get(0).getSecurityID();
                                                launchBundle.putString("security_id", currentSecurityId);
                                                launchBundle.putInt("mType", 0);
                                                launchBundle.putString("dTime", "1999-1-1");
                                                launchBundle.putString("symbol",mList.get(0).getSymbol().toString());
                                                launchBundle.putString("kline_type",klineType);
                                                startPage(FutureKLineActivity.class, launchBundle);
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (!isIntelligentPush) {
                                    if((mList.get(0).getSymbol().toString().equals(keyword.toString()))|| (mList.get(0).getSymbol().toString().startsWith(keyword.toString())) ||(mList.get(0).getSymbol().toString().replace(" ","").indexOf(keyword.toString()) != -1)){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                currentSecurityId = mList.get(0).getSecurityID();
                                                launchBundle.putString("security_id", currentSecurityId);
                                                launchBundle.putInt("mType", 0);
                                                launchBundle.putString("dTime", "1999-1-1");
                                                launchBundle.putString("symbol",mList.get(0).getSymbol().toString());
                                                launchBundle.putString("kline_type",klineType);
                                                startPage(FutureKLineActivity.class, launchBundle);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                // The list is sent even when a page was launched above, so the list behind the new
                // page also shows the match.
                Message message = new Message();
                message.obj = mList;
                message.arg1 = seq;
                searchResultHandler.sendMessage(message);
            }
        }).start();
    }
    //接收股票输入信息：
    Handler searchResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!isInputEmpty && msg.arg1 == searchSeq){
                List<GuPiaoModel> newMlist = (List<GuPiaoModel>) msg.obj;
                if(newMlist.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                listAdapter.setStocks(newMlist);
            }
        }
    };
    /**
     * Shows the history copy sent by the text watcher. There is no sequence check, because this
     * path runs synchronously on the UI thread.
     */
    Handler historyResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<GuPiaoModel> newMlist = (List<GuPiaoModel>) msg.obj;
            if(newMlist.size()>0){
                emptyLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
            listAdapter.setStocks(newMlist);
        }
    };
    /**
     * what 1 makes emptyLayout visible and any other value hides it. loadHistory sends 1 when
     * history exists, and the history message that follows from the text watcher sets the
     * visibility again from the same list.
     */
    Handler emptyViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                emptyLayout.setVisibility(View.VISIBLE);
            }else{
                emptyLayout.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Closes the inherited loading dialog. No code in this class sends it a message.
     */
    Handler closeDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
        }
    };
    /**
     * 加载本地数据
     **/
    public void loadHistory(boolean showHandler) {
        historyList = new ArrayList<GuPiaoModel>();
        stockList = new ArrayList<GuPiaoModel>();
        QueryBuilder<FutureKLineSearchHistory> qBuilder = getFutureKLineSearchHistoryDao().queryBuilder();
        Query<FutureKLineSearchHistory> query = qBuilder.where(FutureKLineSearchHistoryDao.Properties.MemberId.eq(preferences.getString("member_id", ""))).orderDesc(FutureKLineSearchHistoryDao.Properties.Id).limit(3).build();
        List<FutureKLineSearchHistory> futureKLineSearchHistories = query.list();
        // The query returns rows in descending Id order, and inserting at index 0 while walking
        // backwards keeps that order. Example: ids 9, 7, 4 arrive; inserting 4, then 7, then 9 at
        // the front gives [9, 7, 4].
        for (int i=futureKLineSearchHistories.size()-1;i>=0;i--){
            GuPiaoModel model  = new GuPiaoModel();
            model.setSecurityID(futureKLineSearchHistories.get(i).getSecurityID());
            model.setSymbol(futureKLineSearchHistories.get(i).getSymbol());
            model.setAllCell(futureKLineSearchHistories.get(i).getAllCell());
            historyList.add(0,model);
            stockList.add(0,model);
        }
        if(showHandler){
            Message message = new Message();
            message.what = stockList.size()>0?1:0;
            emptyViewHandler.sendMessage(message);
        }else{
            if( stockList.size()>0){
                emptyLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    //result popup
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is used, and then data must carry extras with "id", "data" and
        // "is_success". The popup appears from here or from onStart.
        if(resultCode==1){
            resultId = data.getExtras().getString("id");
            resultData = data.getExtras().getString("data");
            resultSuccess = data.getExtras().getString("is_success");
            showResultPopup();
        }
    }
    @Override
    public void onStart() {
        showResultPopup();
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * A full-screen, focusable popup that shows resultData and closes on any touch of its content
     * or of the ll_3 area. It displays itself at the centre of parent inside the constructor.
     */
    public class BackPopupWindow extends PopupWindow {

        public BackPopupWindow(Context context, View parent) throws Exception {

            super();
            View view = View.inflate(context, R.layout.popwindow_back,null);
            RelativeLayout line = (RelativeLayout) view.findViewById(R.id.ll_popup);
            //设置弹出窗体的View
            this.setContentView(view);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());
            //点击外部可消失
            this.setOutsideTouchable(true);
            view.setClickable(true);
            showAtLocation(parent, Gravity.CENTER, 0, 0);

            ((ImageView) view.findViewById(R.id.iv_1)).setImageResource(R.mipmap.ico_succeed);
            TextView tv_parking = ((TextView) view.findViewById(R.id.tv_parking));
            ((TextView) view.findViewById(R.id.tv_date)).setVisibility(View.GONE);
            tv_parking.setText(resultData);
            TextView tv_price = ((TextView) view.findViewById(R.id.tv_in));
            ((RelativeLayout) view.findViewById(R.id.ll_3)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The handlers close the window through the outer backPopupWindow field, which
                    // showResultPopup assigns only after this constructor returns. A touch always
                    // comes after that assignment.
                    backPopupWindow.dismiss();
                    isPopupShowing = false;
                    return false;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    backPopupWindow.dismiss();
                    isPopupShowing = false;
                    return false;
                }
            });
        }
    }
    /**
     * Builds the popup only when resultSuccess is "0" or "1". If building or showing throws, the
     * error is printed and resultSuccess stays set, so the next onStart tries again.
     */
    private void showResultPopup(){
        if("0".equals(resultSuccess)||"1".equals(resultSuccess)) {
            isPopupShowing = false;
            try {
                backPopupWindow = new BackPopupWindow(FutureKLineSearchActivity.this, popupAnchor);
                resultSuccess = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            isPopupShowing = false;
        }
    }
    /**
     * The first press of the back key, not a repeat, ends the screen with result code 0, like the
     * title back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            Intent data = new Intent();
            setResult(0, data);
            finish();
        }
        return false;
    }
    @Override
    protected void onPause() {
        super.onPause();

        hideKeyboard(); //强制隐藏键盘
        try {
            if (mContext != null&&ApplicationClass.getInstance().mMyBinder!=null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        if(historyList!=null){
            historyList.clear();
        }
        if (mContext != null && ApplicationClass.getInstance().mMyBinder != null) {
            try {
                if (mContext != null && ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 发送的消息
     */
    public String buildRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "FutureKLineSearchActivity");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }
    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, clazz);
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
