/*
 * Runs a one-to-one chat screen: the peer's nickname in the title, a paged emoji panel with a dot
 * indicator, and a text box that turns the send button on once it holds any text. onCreate reads
 * the peer's id, nickname and head code from the intent and the user's own id and token from
 * preferences, then wires up the views. After that it calls loadEmojis (which ends in
 * setupPageIndicator) and then requestAutoReply, so the views and ids must be set before those
 * calls. The field currentPage is shared by the page-change listener and the emoji grid click
 * handler, and inputText mirrors the edit box so that chosen emojis are appended to what was
 * already typed.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TalkAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.widget.LastInputEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on the view id for the back
 * button, the emoji toggle, the placeholder strip and the send button.
 */
public class Talk2Activity extends BaseActivity implements View.OnClickListener {
    private TalkAdapter talkAdapter;
    private TextView picPostButton;
    private LastInputEditText editInput;
    private LinearLayout keyboardLayout;
    private LinearLayout placeholderLayout;
    /**
     * Tracks whether the emoji panel (keyboardLayout) is open; the toggle button, the placeholder
     * strip and taps on the edit box keep it in step with the panel's visibility and the button
     * icon.
     */
    private boolean emojiPanelShown = false;
    private ImageView expressionButton;
    private TextView titleTextView;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<View> emojiPages;
    private int pageCount;
    private boolean isFirstLoad = true;
    /**
     * The user's own id and token come from preferences; the peer's values come from the intent
     * extras read in onCreate.
     */
    String yunxinToken, myYunxinId;
    String peerYunxinId,nickname,codeHead;

    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiStrings = new ArrayList<>();
    /**
     * Page size for the emoji grid; it is used both to split emojiStrings into pages and to map a
     * grid position back to an index in the list.
     */
    private static final int EMOJIS_PER_PAGE = 20;
    /**
     * Index of the ViewPager page now shown; it is kept up to date by the listener in
     * setupPageIndicator and read by the grid click handler.
     */
    private int currentPage = 0;
    /**
     * Copy of the edit box text, refreshed after every change by afterTextChanged and reset when a
     * message is sent.
     */
    String inputText = "";
    ListView listView;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Reads the asset emoji.json, which holds an array of objects each with a "list" array, and
     * flattens every list into emojiStrings in order. It then builds one GridView page per
     * EMOJIS_PER_PAGE entries and hands them to the ViewPager. Any read or parse error is caught
     * and printed, and paging then goes on with whatever strings were gathered up to that point.
     */
    private void loadEmojis()
    {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The whole file is joined line by line without separators, which is enough for
            // JSONArray to parse.
            InputStream inputStream = context.getResources().getAssets().open("emoji.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
            String emojiJson = stringBuilder.toString();
            Log.e("emojiJson===",emojiJson);
            JSONArray emojiJsonArray = new JSONArray(emojiJson);

            for (int i=0; i < emojiJsonArray.length(); i++)
            {
                JSONObject emojiJsonObject = emojiJsonArray.getJSONObject(i);
                EmojiModel emojiModel=new EmojiModel();
                emojiModel.setListArr(emojiJsonObject.optJSONArray("list"));
                emojiModels.add(emojiModel);
            }
            // Second pass: every group's entries are appended in group order, so a later group's
            // emojis follow all entries of the groups before it.
            for (int i = 0; i < emojiModels.size(); i ++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j ++)
                {
                    emojiStrings.add(emojiModels.get(i).getListArr().getString(j));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算页数
        pageCount = (int) Math.ceil(emojiStrings.size() * 1.0 / EMOJIS_PER_PAGE);
        emojiPages = new ArrayList<>();

        // pageCount is worked out before any padding, by rounding up: 45 emojis give ceil(45 / 20)
        // = 3 pages.
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.emoji_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // Pads the shared list with empty strings up to a whole number of pages. With 45
            // entries, 45 % 20 = 5, so 15 blanks are added to make 60. From the second page on,
            // the size is already a multiple of 20 and nothing more is added.
            if (emojiStrings.size() % EMOJIS_PER_PAGE != 0) {
                int count=emojiStrings.size() % EMOJIS_PER_PAGE;
                int count2=EMOJIS_PER_PAGE-count;
                for (int j = 0; j < count2; j++) {
                    emojiStrings.add("");
                }
            }
            // Each page's adapter gets the full list and its page index i, together with the page
            // size.
            EmojiAdapter adapter = new EmojiAdapter(emojiStrings, context,i,EMOJIS_PER_PAGE);
            gridView.setAdapter(adapter);
            emojiPages.add(view);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.e("TAG","189=="+i);
                        // A tap at position EMOJIS_PER_PAGE is skipped; any other position is
                        // turned into a list index.
                        if(i!=EMOJIS_PER_PAGE)
                        {
                            // Maps the grid position to the flat list through the currently shown
                            // page: position 3 on page 2 gives 3 + 2 * 20 = 43.
                            int pos = i + currentPage * EMOJIS_PER_PAGE;
                            Log.e("TAG","表情="+emojiStrings.get(pos).toString());
                            inputText=inputText+emojiStrings.get(pos).toString();
                            Log.e("TAG","表情strEdit="+inputText);
                            // Setting the text fires the TextWatcher, which copies the same value
                            // back into inputText and enables the send button.
                            editInput.setText(inputText);
                        }
                    }
                });
        }
        // The dot indicator has to be built after the pages exist, because it uses pageCount.
        viewPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
        setupPageIndicator();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
    }

    /**
     * The title back button works like the hardware back key: it closes an open emoji panel first,
     * and finishes the activity only when the panel is already hidden.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.title_left_btn:
                if(keyboardLayout.getVisibility()==View.VISIBLE){
                    keyboardLayout.setVisibility(View.GONE);
                }else{
                    finish();
                }
                break;
            case R.id.pic_expression:
                Log.e("TAG","emoji 表情按钮="+emojiPanelShown);
                // Opening the panel hides the soft keyboard. Closing it calls toggleSoftInput,
                // which switches the keyboard's shown state. In both branches the placeholder
                // strip stays visible.
                if (!emojiPanelShown)
                {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionButton.setImageResource(R.mipmap.ico_chat_keyboard);
                    emojiPanelShown = true;
                    hideKeyboard();
                }
                else
                {
                    keyboardLayout.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionButton.setImageResource(R.mipmap.ico_chat_expression);
                    emojiPanelShown = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // A tap on the placeholder strip closes everything: the emoji panel, the strip itself
            // and the keyboard. It also resets the toggle icon.
            case R.id.lin_zhanwei:
                Log.e("TAG","emoji 占位="+emojiPanelShown);
                keyboardLayout.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                expressionButton.setImageResource(R.mipmap.ico_chat_expression);
                emojiPanelShown = false;
                hideKeyboard();
                break;
            case R.id.pic_post:
                Log.e("TAG","382==发消息");
                Log.v("TAG","pic_post="+editInput.getText().toString());
                // The button turns on for any nonzero length, so text made only of spaces still
                // reaches this point and gets the "不能为空" toast because of the trim.
                if(editInput.getText().toString().trim().equals("")){
                    Toast.makeText(this,"不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    if (talkAdapter != null) {
                        talkAdapter.notifyDataSetChanged();
                    }
                    // Clearing the box fires the TextWatcher, which turns the send button off
                    // again; inputText is also reset so later emoji taps start from empty.
                    editInput.setText("");
                    inputText="";
                }
                Log.e("TAG","emoji 发消息="+emojiPanelShown);
                break;
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists, because getCurrentFocus can return null.
     */
    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && Talk2Activity.this.getCurrentFocus() != null)
        {
            if (Talk2Activity.this.getCurrentFocus().getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(Talk2Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void setupPageIndicator()
    {
        //初始化 dot视图
        for (int i = 0; i < pageCount; i ++)
        {
            // Adds one dot per emoji page, so the dot index matches the page index.
            dotLayout.addView(LayoutInflater.from(this).inflate(R.layout.emoji_dot, null));
        }

        //获取第一个dot 引用，修改图片为选中状态
        dotLayout.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected2);

        // The first dot is marked before the listener is set, which matches the starting value 0
        // of currentPage.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                //同样是线获取上一个dot，设置为未选中
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal2);
                //获取当前dot 设置为 选中状态
                dotLayout.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected2);
                //更新当前页
                currentPage = i;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }

    /**
     * Static reference that onCreate sets to an instance of the inner class. That instance holds
     * its enclosing activity, so onDestroy clears the field.
     */
    public static EditDelOneListener editDelOneListener;

    /**
     * The back key closes an open emoji panel first, and finishes the activity otherwise. The
     * method returns false in every case and does not call the superclass.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if(keyboardLayout.getVisibility()==View.VISIBLE){
                    keyboardLayout.setVisibility(View.GONE);
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Non-static inner class, so every instance keeps a reference to the Talk2Activity that
     * created it.
     */
    public abstract class EditDelOneListener
    {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk2);

        // These extras fill the title and the auto-reply request; a missing extra leaves the field
        // null.
        peerYunxinId=getIntent().getStringExtra("YUNXIN_ID");
        nickname=getIntent().getStringExtra("NICKNAME");
        codeHead=getIntent().getStringExtra("CODE_HEAD");
        Log.v("TAG","77=="+peerYunxinId+";"+nickname+";"+codeHead);

        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleTextView=findViewById(R.id.title_textview);
        titleTextView.setText(nickname);


        placeholderLayout = (LinearLayout) this.findViewById(R.id.lin_zhanwei);
        placeholderLayout.setOnClickListener(this);
        expressionButton = (ImageView) this.findViewById(R.id.pic_expression);
        expressionButton.setOnClickListener(this);
        keyboardLayout = (LinearLayout) this.findViewById(R.id.rela_keyboard);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) this.findViewById(R.id.ll_dot);
        picPostButton = (TextView) this.findViewById(R.id.pic_post);
        picPostButton.setOnClickListener(this);
        // The send button starts off, with the disabled background, until the TextWatcher sees
        // text.
        picPostButton.setEnabled(false);
        picPostButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        editInput = (LastInputEditText)this.findViewById(R.id.edit_input);
        // A tap on the edit box shows the cursor and closes the emoji panel. It leaves the
        // placeholder strip visible and puts the emoji icon back on the toggle.
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","edit获取焦点");
                editInput.setCursorVisible(true);
                keyboardLayout.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                expressionButton.setImageResource(R.mipmap.ico_chat_expression);
                emojiPanelShown=false;
            }
        });
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change that leaves at least one character turns the send button on with the
                // active background; an empty box turns it off. The text stays white either way.
                if (charSequence.length() != 0) {
                    picPostButton.setEnabled(true);
                    picPostButton.setBackgroundResource(R.drawable.chat_button_shape);
                    picPostButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    picPostButton.setEnabled(false);
                    picPostButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
                    picPostButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("TAG","edit_input 223="+editable.toString());
                inputText=editable.toString();
            }
        });

        // Hides any keyboard and marks the soft input state as hidden, so the screen opens without
        // the keyboard showing.
        InputMethodManager inputClose = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputClose.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        refreshLayout=findViewById(R.id.refreshLayout);
        listView=findViewById(R.id.rv1);
        // Only pull-down refresh is enabled. Its handler ends the refresh at once through a
        // zero-delay post, so nothing is reloaded.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);

        // Both values default to an empty string when they have never been saved.
        myYunxinId =preferences.getString("YUNXIN_ID","");
        yunxinToken=preferences.getString("YUNXIN_TOKEN","");

        Log.v("TAG","93=="+myYunxinId);

        // Emoji loading needs viewPager, dotLayout and editInput, which were all assigned above.
        loadEmojis();
        // The request reads peerYunxinId, nickname and myYunxinId, so it must come after they are
        // set.
        requestAutoReply();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("TAG","onPullDownToRefresh");
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        editDelOneListener=new EditDelOneListener() {
        };
    }

    /**
     * Sends the auto-reply request. It builds the JSON body, encrypts it with AES using the key
     * and IV from string resources, and posts it form-encoded as "para=<ciphertext>" to the
     * new_url resource. The reply goes to PrivateChatAutoReplyCallback.
     */
    private void requestAutoReply() {
        String url = getResources().getString(R.string.new_url);
        String para = null;
        try {
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            String content = getPrivateChatAutoReplyJSONObject().toString();
            // If encryption throws, the exception is printed and para stays null when the request
            // is built.
            para = "para=" + AES.encrypt(key, iv, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(url).content(para).build().execute(new PrivateChatAutoReplyCallback());
    }
    /**
     * Returns the JSON text with action privateChatAutoReply, the peer's id and nickname as the
     * assistant fields, and the user's own id as member_yxid. A JSONException leaves out the
     * remaining keys.
     */
    private String getPrivateChatAutoReplyJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "privateChatAutoReply");
            jsonObject.put("assis_yxid", peerYunxinId);
            jsonObject.put("assis_name", nickname);
            jsonObject.put("member_yxid", myYunxinId);
            Log.v("TAG","getPrivateChatAutoReplyJSONObject="+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Handles the auto-reply response. Errors from the request are ignored, and a successful body
     * is decrypted with the same key and IV used for sending.
     */
    private class PrivateChatAutoReplyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int id) {
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            // The decrypted text is parsed as JSON and logged. Any parse or missing-key exception
            // is caught and dropped.
            String result = AES.decrypt(key, iv, s);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.v("TAG","JSON PrivateChatAutoReplyCallback===="+jsonObject);
                "0".equals(jsonObject.getString("result"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that the destroyed activity is no longer reachable
        // through the listener.
        editDelOneListener = null;
    }
}
