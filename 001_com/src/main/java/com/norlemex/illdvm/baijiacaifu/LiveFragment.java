/*
 * A live-room chat fragment. It reads the stream URL and room ids from the host activity's intent
 * and builds the chat input, a paged emoji picker and a send button. Before a message is sent, it
 * is checked against a locally stored forbidden-word list and a per-room cooldown, then
 * AES-encrypted JSON is posted with OkHttpUtils. Three listener objects are published through
 * static fields so other screens can hide the emoji panel or trigger exit cleanup. Static flags
 * set during creation gate the binder messages sent from setUserVisibleHint.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;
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

public class LiveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance: true between onCreateView and onDestroy.
     * setUserVisibleHint does nothing while it is false, because the view and fields it needs
     * would not exist yet.
     */
    public static boolean isCreated = false;
    private String streamUrl;//视频流播放地址
    private String roomId;//服务器端的房间id
    private String wyimRoomId;//云信的房间id
    LinearLayout emojiPanel;
    private LinearLayout contentContainer;
    ViewPager emojiPager;
    LinearLayout dotLayout;
    private LinearLayout placeholderLayout;
    private List<View> emojiPages;
    private TextView sendButton;
    private ImageView expressionToggle;
    private EditText inputEdit;
    /**
     * Number of emoji pages, computed in loadEmojis as ceil(items / pageItemCount).
     * setupEmojiPager reuses it to create one dot per page.
     */
    private int pageCount;
    /**
     * Cooldown gate for sending. Its Alive flag must be true for a message to go out, and
     * startTimer is called after each accepted message.
     */
    private SMSCodeUtil countdownTimer;
    View rootView;
    /**
     * Reset at every send press and set when any forbidden word matches, so one hit blocks the
     * whole message.
     */
    boolean containsForbidden;
    /**
     * These static slots are how other classes reach this fragment's behaviour. The private my*
     * copies below keep this instance's own objects so onDestroy can tell whether the slots still
     * hold them.
     */
    public static EditDelOneListener editDelOneListener;
    public static JudgeEmojiVisiListener judgeEmojiListener;
    public static IsOutListener outListener;
    private EditDelOneListener myEditDelOneListener;
    private JudgeEmojiVisiListener myJudgeEmojiListener;
    private IsOutListener myOutListener;
    /**
     * Set only after forbidden words and emojis are loaded while attached. The hidden-branch of
     * setUserVisibleHint will not send its message until this is true.
     */
    public static boolean isInitialized =false;
    private ListView messageList;
    TwinklingRefreshLayout refreshLayout;
    private int maxCount = 100;
    private List<JSONObject> messageItems = new ArrayList<>();
    private JSONObject paramsJson = new JSONObject();
    private JSONObject dataJson = new JSONObject();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery inserts the returned view into the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_live, container,false);
        isCreated = true;
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreated = false;
        isInitialized = false;
        // Each slot is cleared only if it still holds this instance's listener. A newer fragment
        // that already registered its own listener is therefore not unregistered by an older one
        // being destroyed.
        if (editDelOneListener == myEditDelOneListener) {
            editDelOneListener = null;
        }
        if (judgeEmojiListener == myJudgeEmojiListener) {
            judgeEmojiListener = null;
        }
        if (outListener == myOutListener) {
            outListener = null;
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All room data comes from the host activity's intent, not from fragment arguments, so the
        // activity must be started with these extras.
        Intent intent = getActivity().getIntent();
         streamUrl = intent.getStringExtra("STREAM");
        roomId = intent.getStringExtra("room_id");
         wyimRoomId = intent.getStringExtra("wyim_roomid");
        String roomTitle = intent.getStringExtra("room_name");

        Log.v("TAG","151=="+streamUrl+";;;"+roomId+";;;"+wyimRoomId+";;;"+roomTitle);

        contentContainer = (LinearLayout) view.findViewById(R.id.lin1);
        placeholderLayout = (LinearLayout) view.findViewById(R.id.lin_zhanwei);
        placeholderLayout.setOnClickListener(this);
        view.findViewById(R.id.tv_connect).setOnClickListener(this);
        expressionToggle = (ImageView) view.findViewById(R.id.pic_expression);
        expressionToggle.setOnClickListener(this);
        emojiPanel = (LinearLayout) view.findViewById(R.id.rela_keyboard);
        emojiPager =  view.findViewById(R.id.viewpager);
        dotLayout =  view.findViewById(R.id.ll_dot);
        sendButton = (TextView) view.findViewById(R.id.pic_post);
        sendButton.setOnClickListener(this);
        // Sending starts disabled with the disabled shape. The TextWatcher below enables it once
        // the field has any character.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        inputEdit = (EditText) view.findViewById(R.id.edit_input);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        MyUtils.disableCopyAndPaste(inputEdit);
        // Tapping the input goes through the bind-phone check first. Only when no bind prompt is
        // shown does the cursor appear and the emoji panel close, with the placeholder kept
        // visible and the toggle icon reset to the expression icon.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG","点击edit");
                NetWork.checkBindPhoneThenStart(getActivity(), "LiveActivity2", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        inputEdit.setCursorVisible(true);
                        emojiPanel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                        emojiPanelVisible = false;
                    }
                });
            }
        });
        // Keeps the send button state in step with the text. It also mirrors the text into
        // inputText, which emoji taps append to; their setText call re-enters this watcher, so
        // inputText stays equal to the field.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.chat_button_shape);
                    sendButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
                    sendButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                inputText=s.toString();
            }
        });

        // requestFocus above would normally raise the keyboard. These calls hide it and set the
        // window's soft-input state to hidden so the screen opens without it.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        new SharedPreferencesHelper(context);
        // The timer is keyed by "teacher" plus the room id, so the cooldown is tracked per room.
        // The send toast describes it as a 3-second interval.
        countdownTimer = new SMSCodeUtil(sendButton,"teacher"+getActivity().getIntent().getStringExtra("room_id"), 3, context);
        countdownTimer.restartTimer();

        // Both loaders read through context and sharedPreferences, so they run only while the
        // fragment is attached. isInitialized records that they ran.
        if (isAdded()){
            loadForbiddenWords();
            loadEmojis();
            isInitialized = true;
        }

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        messageList = (ListView) view.findViewById(R.id.rv1);
        // Pull-to-refresh is enabled but loads nothing. Each handler posts finishRefreshing or
        // finishLoadmore with a 0 ms delay, which runs it on a later pass of the main loop so the
        // indicator closes right after it opens. Load-more is disabled outright.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        editDelOneListener = myEditDelOneListener = new EditDelOneListener() {

        };
        // hideEmojiPanel reports whether it actually hid something: true if the panel was visible,
        // false if it was already gone. A caller can use the return value to decide whether the
        // event was consumed.
        judgeEmojiListener=myJudgeEmojiListener=new JudgeEmojiVisiListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean hideEmojiPanel() {
                if (emojiPanel.getVisibility()==View.VISIBLE){
                    emojiPanel.setVisibility(LinearLayout.GONE);
                    return true;
                }else{
                    return false;
                }
            }
        };

        // The exit hook just forwards to exitChatCleanup, which checks isAdded itself.
        outListener = myOutListener = new IsOutListener() {
            @Override
            public void onOut() {
                exitChatCleanup();
            }
        };

        MyUtils.ChatisOut(context);
    }

    /**
     * These are inner (non-static) classes, so each instance keeps a reference to the fragment
     * whose views it touches.
     */
    public abstract class EditDelOneListener{
    }
    public abstract class JudgeEmojiVisiListener{
        public abstract boolean hideEmojiPanel();
    }
    public abstract class IsOutListener{
        public abstract void onOut();
    }

    /**
     * Invoked by pager-style hosts when this page is shown or hidden. Hidden sends the leave JSON
     * through the application binder, but only after initialization. Shown sends buildSendParams,
     * which also empties pendingContent. Both branches need a context and a live binder.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) return;
        if (!isAdded()) return;
        if (!isVisibleToUser) {//对用户不可见
            if (!isInitialized) return;
            try {
                if (context!=null && ApplicationClass.getInstance().mMyBinder!= null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildSendParams());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userVisible = true;
        }
    }

    @Override
    protected void loadData() {
    }
    List<String> forbiddenWords = new ArrayList<>();
    /**
     * MIN_GAN_CI holds a JSON array whose first element is one string of words joined by '|'. The
     * code turns each '|' into "," and wraps the result in [" "], giving a new array of separate
     * words. For example, a|b||c becomes ["a","b","","c"], and the empty entry is skipped, leaving
     * a, b, c. The return value is null when the preference is missing or parsing fails. Callers
     * rely on the forbiddenWords field, which is cleared first, so failure leaves an empty list.
     */
    private List<String> loadForbiddenWords() {
        String minganciJson = sharedPreferences.getString("MIN_GAN_CI", null);
        forbiddenWords.clear();
        JSONArray jsonArray;
        if (minganciJson!=null) {
            try {
                jsonArray = new JSONArray(minganciJson);
                jsonArray.optString(0);
                String def = jsonArray.optString(0).replace("|", "\",\"");
                jsonArray = new JSONArray("[\""+def+"\"]");
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!jsonArray.optString(i).isEmpty()) {
                        forbiddenWords.add(jsonArray.optString(i));
                    }
                }
                return forbiddenWords;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiItems = new ArrayList<>();
    private int pageItemCount=20;
    private int currentPage = 0;
    /**
     * emoji.json is a JSON array of objects, each with a "list" array of strings. All the lists
     * are flattened in order into emojiItems. If reading or parsing fails, the exception is
     * printed and whatever was collected so far is used.
     */
    private void loadEmojis(){
        emojiModels.clear();
        emojiItems.clear();
//读取Json文件
        StringBuilder stringBuilder = new StringBuilder();
        try
        {
            InputStream inputStream = context.getResources().getAssets().open("emoji.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            String ji = stringBuilder.toString();
            JSONArray jsonArray = new JSONArray(ji);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmojiModel model = new EmojiModel();
                model.setListArr(jsonObject.optJSONArray("list"));
                emojiModels.add(model);
            }
            for (int i = 0; i < emojiModels.size(); i++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j++) {
                    emojiItems.add(emojiModels.get(i).getListArr().getString(j));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
//计算页数
        pageCount = (int) Math.ceil(emojiItems.size() * 1.0 / pageItemCount);
        emojiPages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // Padding runs on the first pass, before any adapter is built, so it pads the end of
            // the list. Every page's adapter shares this one list, which then has a multiple of 20
            // entries. For example, 45 items get 20 - 5 = 15 blanks, making 60.
            if(i==0 && emojiItems.size()%pageItemCount!=0){
                int blankCount = pageItemCount-(emojiItems.size()%pageItemCount);
                for(int j=0;j<blankCount;j++){
                    emojiItems.add("");
                }
            }
            gridView.setAdapter(new EmojiAdapter(emojiItems, context, i,pageItemCount));
            emojiPages.add(view);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 20 is ignored. Positions 0–19 map to position + currentPage × 20,
                    // so position 3 while currentPage is 1 reads index 23. currentPage comes from
                    // the pager listener, not from this grid's own page index i.
                    if (position != 20) {
                        int index = position + currentPage * pageItemCount;
                        inputText = inputText + emojiItems.get(index).toString();
                        inputEdit.setText(inputText);
                    }
                }
            });
        }
        emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
        setupEmojiPager();
    }
    String inputText ="";
    boolean emojiPanelVisible = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_connect:
                NetWork.checkBindPhoneThenChat(getActivity(),"");
                break;
            case R.id.pic_expression:
                // Opening the panel swaps the icon to the keyboard and hides the soft keyboard.
                // Closing it swaps the icon back and toggles the soft keyboard, so one of the two
                // input methods is shown at a time. The placeholder stays visible in both cases.
                if (!emojiPanelVisible) {
                    emojiPanel.setVisibility(View.VISIBLE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionToggle.setImageResource(R.mipmap.ico_chat_keyboard);
                    emojiPanelVisible = true;
                    hideKeyboard();
                } else {
                    emojiPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                    emojiPanelVisible = false;
                    InputMethodManager inputMthodManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMthodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.pic_post:
                    // The send path runs only after the bind-phone check, then checks in order:
                    // non-empty trimmed text, network available, cooldown not active, no forbidden
                    // word. Each failed check shows its own toast.
                    NetWork.checkBindPhoneThenStart(getActivity(), "LiveActivity2", new NetWork.MyCallback() {
                        @Override
                        public void onBindPhoneNotShown() {
                            containsForbidden = false;
                            String input = inputEdit.getText().toString().trim().toString();
                            if (!input.equals("")) {
                                if (NetworkAvailable.isNetworkAvailable(context)) {
                                    if (countdownTimer.Alive) {
                                        for (int j = 0; j < forbiddenWords.size(); j++) {
                                            // Spaces are stripped before matching, so the input "a
                                            // b" still matches the forbidden word "ab". A toast is
                                            // shown for every matching word.
                                            String cString = input.replaceAll(" ", "");
                                            if (cString.contains(forbiddenWords.get(j))) {
                                                Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                                inputEdit.setText("");
                                                containsForbidden = true;
                                            }
                                        }
                                        if (!containsForbidden) {
                                            countdownTimer.startTimer();
                                            // pendingContent takes the untrimmed field text and
                                            // the field is cleared before the request goes out.
                                            // The spaces-only case was already rejected above.
                                            pendingContent=inputEdit.getText().toString();
                                            inputEdit.setText("");
                                            sendMessage();
                                        }
                                    } else {
                                        MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待", 0);
                                    }
                                } else {
                                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                break;
            // Tapping the placeholder closes everything: emoji panel, placeholder and keyboard.
            case R.id.lin_zhanwei:
                emojiPanel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                emojiPanelVisible = false;
                hideKeyboard();
                break;
            default:
                break;
        }
    }


    /**
     * Each step is guarded by isAdded because both calls need a non-null activity, and the static
     * outListener can be invoked from outside at any time.
     */
    final void exitChatCleanup() {
        if (isAdded()){
            MyUtils.fromJpush(getActivity());
        }

        if (isAdded()){
            MyUtils.hideInput(getActivity());
        }
    }
    private boolean isFirstLoad =true;
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and the focused view has a
        // window token; otherwise the call is skipped.
        if (imm.isActive()
                && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Hand-off buffer between the send click and buildSendParams, which reads it once and then
     * resets it to "".
     */
    String pendingContent="";
    private void sendMessage() {
        String params;
        String para = null;
        try {
            params = buildSendParams();
            // The body is a form field, para=<ciphertext>, where the ciphertext is the JSON from
            // buildSendParams encrypted with the key and iv string resources. An exception here is
            // only printed.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)//
                .url(getResources().getString(R.string.new_url))//
                .content(para)
                .build()
                .execute(new LiveFragment.MyStringCallback2());
    }
    //监听接口请求成功或失败
    private class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String s, int i) {
            // The response is decrypted with the same key and iv. result "0" needs no action. "2"
            // shows the server's msg. "7" shows msg, resets the stored login fields (member_id
            // "0", isLogin 0, the others emptied), opens MainLoginActivity and exits the
            // application. Any decrypt or parse error gives the same toast as a network error.
            try {
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");
                Log.v("TAG","发送json=="+jsonObject);
                if ("0".equals(result)) {

                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("7".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    Intent intent = new Intent(context, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e) {
                Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * One dot is inflated per emoji page and the first one is highlighted. This requires at least
     * one page, since child 0 is read directly.
     */
    private void setupEmojiPager() {
        //初始dot
        for (int i = 0; i < pageCount; i++) {
            View dot = LayoutInflater.from(context).inflate(R.layout.emoji_dot, null);
            dotLayout.addView(dot);
        }
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);

        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old dot is cleared using currentPage before it is overwritten. currentPage
                // is also the value emoji taps use to compute their index, so this listener keeps
                // both in step.
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal2);
                dotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
                currentPage = position;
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
     * Builds the LiveVideoSendInfo request from stored member data, the Yunxin room id and
     * pendingContent. It then clears pendingContent, so each piece of content is sent at most
     * once, and a second call sends content "".
     */
    public String buildSendParams() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", "LiveVideoSendInfo");
        jsonObj.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsonObj.put("wyim_roomid", wyimRoomId);
        jsonObj.put("yunxin_id", sharedPreferences.getString("YUNXIN_ID", ""));
        jsonObj.put("content", pendingContent);
        Log.v("TAG","LiveVideoSendInfo="+jsonObj.toString());
        pendingContent="";
        return jsonObj.toString();
    }
    /**
     * Reads views through its fragment field, which must be assigned before a response arrives.
     * Any exception, including from decryption or missing views, is swallowed silently and errors
     * are ignored.
     */
    private class ChatRoomSpeakTypeCallback2 extends StringCallback {
        LiveFragment fragment;
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String s, int i) {
            try {
                String decrypt = AES.decrypt(fragment.getResources().getString(R.string.key), fragment.getResources().getString(R.string.iv), s);
                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");
                Log.v("TAG","ChatRoomSpeakTypeCallback2="+ jsonObject.toString());
                // On result "0", play_url goes to LiveActivity2's static stream listener if one is
                // registered. data "0" hides the chat content and message list; any other value
                // shows them.
                if ("0".equals(result)) {
                    //有数据，设置url和聊天框
                  LiveActivity2.RefreshStreamListener streamListener = LiveActivity2.refreshStreamListener;
                    if (streamListener!=null){
                        streamListener.playStream(jsonObject.optString("play_url"));
                    }
                   if (jsonObject.optString("data").equals("0")){
                       fragment.contentContainer.setVisibility(View.GONE);
                       fragment.refreshLayout.setVisibility(View.GONE);
                   }else {
                       fragment.contentContainer.setVisibility(View.VISIBLE);
                       fragment.refreshLayout.setVisibility(View.VISIBLE);
                   }
                }
            } catch (Exception e) {
            }
        }
    }

}
