/*
 * Runs the chat side of a live-room screen. It has a text input with a paged emoji panel and a
 * send button guarded by a phone-binding check, a per-room 3-second send interval and a
 * sensitive-word filter, and it posts each message over HTTP in encrypted form. onViewCreated
 * reads the stream address and room ids from the host activity's intent, wires the views, and
 * loads the word list from shared preferences and the emoji pages from an asset. It then publishes
 * static listener instances that outside code uses to hide the emoji panel, leave the room or show
 * the watch-video bar. Text that is typed or picked from the emoji pages is mirrored in inputText;
 * on send it moves into pendingContent, which buildSendJson consumes and clears before sendMessage
 * encrypts and posts it. The server's result code in each decrypted reply decides between doing
 * nothing, showing a toast, or logging the user out.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * One onClick handles the placeholder, emoji toggle, send and watch-video controls by view id. The
 * only-teacher button is also registered as a click listener but has no case of its own, so its
 * clicks fall through to default.
 */
public class LiveCBLFragment extends BaseFragment implements View.OnClickListener {

    private TextView sendButton;
    private ImageView teacherOnlyButton;
    private LinearLayout placeholderLayout;
    private LinearLayout streamLayout;
    private LinearLayout goLookVideoLayout;
    private ImageView chatGifView;
    private ImageView expressionToggle;
    private EditText inputEdit;
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;
    private String streamUrl;
    private String roomId;
    private String wyimRoomId;
    private List<View> emojiPages;
    private int pageCount;
    private int maxLength = 100;
    /**
     * Per-room send throttle. Its Alive flag is read as permission to send, and startTimer begins
     * a new interval after each accepted message.
     */
    private SMSCodeUtil smsTimer;
    private List<JSONObject> messages = new ArrayList<>();
    private JSONObject pendingJson = new JSONObject();
    private JSONObject cacheJson = new JSONObject();
    /**
     * Filled by loadSensitiveWords. Each entry is matched as a substring of the outgoing text
     * after spaces are removed.
     */
    List<String> sensitiveWords = new ArrayList<>();
    List<EmojiModel> emojiModels = new ArrayList<>();
    /**
     * Flat list of every emoji code across all groups in emoji.json, padded with empty strings up
     * to a whole number of pages. Grid click positions index into this list.
     */
    private List<String> emojiCodes = new ArrayList<>();
    /**
     * Emojis per page, and also the stride that turns a grid position on the current page into an
     * index into emojiCodes.
     */
    private int pageSize = 20;
    /**
     * Index of the emoji page last selected. The page-change listener in setupDots keeps it in
     * step, and emoji clicks use it to offset positions.
     */
    private int currentPage = 0;
    /**
     * Mirror of the input text, refreshed after every edit, so that an emoji click appends to what
     * was already typed instead of replacing it.
     */
    String inputText = "";
    LinearLayout emojiPanel;
    ViewPager emojiPager;
    LinearLayout dotLayout;
    boolean emojiPanelOpen = false;
    LinearLayout lookVideoLayout;
    private boolean timerReady = true;
    /**
     * Reset to false at the start of each send attempt and set to true when any sensitive word
     * matches, which stops the send.
     */
    boolean sendBlocked;
    private boolean keyboardVisible = false;
    private boolean autoScroll = true;
    View rootView;

    /**
     * Reads the stored word list: a JSON array whose first string holds words joined by "|". That
     * string is rewritten into a JSON array literal and parsed, so ab|cd becomes ["ab","cd"], and
     * the empty piece in ab||cd is skipped. The field is cleared only after both parses succeed.
     * Returns the field, or null when nothing is stored under MIN_GAN_CI or parsing throws.
     */
    private List<String> loadSensitiveWords() {
        String stringData = sharedPreferences.getString("MIN_GAN_CI", null);
        if (stringData != null) {
            try {
                JSONArray jsonArray = new JSONArray(stringData);
                jsonArray.optString(0);
                stringData = jsonArray.optString(0);
                stringData = stringData.replace("|", "\",\"");
                stringData = "[\"" + stringData + "\"]";
                JSONArray wordArray = new JSONArray(stringData);
                sensitiveWords.clear();
                for (int i = 0; i < wordArray.length(); i++) {
                    if (!wordArray.optString(i).isEmpty()) {
                        sensitiveWords.add(wordArray.optString(i));
                    }
                }
                return sensitiveWords;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the emoji codes and pager from scratch, clearing both lists first so that a repeat
     * call does not duplicate entries.
     */
    private void loadEmojis() {
        emojiModels.clear();
        emojiCodes.clear();
        //emoji表情
        StringBuilder stringBuffer = new StringBuilder();
        String line;
        try {
            //存放的是assets中emoji.json文件的路径
            InputStream in = context.getResources().getAssets().open("emoji.json");
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
            reader.close();
            in.close();
            String result = stringBuffer.toString();
            // Each array element is an object whose list array holds codes. Groups are kept as
            // models first and then flattened, in file order, into emojiCodes.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                EmojiModel model = new EmojiModel();
                model.setListArr(object.optJSONArray("list"));
                emojiModels.add(model);
            }
            for (int i = 0; i < emojiModels.size(); i++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j++) {
                    emojiCodes.add(emojiModels.get(i).getListArr().getString(j));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算页数
        pageCount = (int) Math.ceil(emojiCodes.size() * 1.0 / pageSize);
        emojiPages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            //每个页面都是inflate出一个新实例
            View pageView = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
            GridView gridview = (GridView) pageView.findViewById(R.id.gridview);
            // Padding happens on the first pass only. For example, 45 codes get 15 blanks to reach
            // 60, after which the size divides evenly and later passes add nothing. The blanks
            // fill out the last page's grid.
            if (emojiCodes.size() % pageSize != 0) {
                int num = pageSize - emojiCodes.size() % pageSize;
                for (int j = 0; j < num; j++) {
                    emojiCodes.add("");
                }
            }
            // Each page's adapter receives the whole padded list together with its own page index
            // and the page size.
            EmojiAdapter emojiAdapter = new EmojiAdapter(emojiCodes, context, i, pageSize);
            gridview.setAdapter(emojiAdapter);
            emojiPages.add(pageView); //把所有ViewPager页面都放到数组中
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int pos, long arg3) {
                    // A click at grid position 20 appends nothing. Any other position is shifted
                    // by the pager's current page; for example, position 3 on page 2 reads index
                    // 43. The code is appended to inputText and written to the input, which fires
                    // the TextWatcher and copies the text back into inputText.
                    if (pos != 20) {
                        pos = pos + currentPage * pageSize;
                        inputText = inputText + emojiCodes.get(pos).toString();
                        inputEdit.setText(inputText);
                    }
                }
            });
        }
        // 为ViewPager设置适配器
        EmojiViewPagerAdapter pagerAdapter2 = new EmojiViewPagerAdapter(emojiPages);
        emojiPager.setAdapter(pagerAdapter2);
        setupDots();
    }

    /**
     * Static hooks assigned in onViewCreated, so code without a reference to this fragment can
     * reach the latest instance. Each view creation replaces them. Because they are instances of
     * inner classes, each one keeps its fragment reachable until it is replaced.
     */
    public static EditDelOneListener editDelOneListener;

    public static JudgeEmojiVisiListener judgeEmojiVisiListener;

    public static IsOutListener isOutListener;

    public static LookListener lookListener;

    /**
     * Declares no members, yet an empty instance is still assigned in onViewCreated.
     */
    public abstract class EditDelOneListener {
    }

    /**
     * 表情面板显示时将其隐藏，返回是否隐藏
     */
    public abstract class JudgeEmojiVisiListener {
        public abstract boolean hideEmojiPanelIfShown();
    }

    /**
     * The instance set in onViewCreated implements onOut by calling refreshPushAndHideInput.
     */
    public abstract class IsOutListener {
        public abstract void onOut();
    }

    /**
     * The instance set in onViewCreated implements show2 by making the watch-video bar visible.
     */
    public abstract class LookListener {
        public abstract void show2();
    }

    /**
     * Each step checks isAdded on its own, because getActivity gives no activity once the fragment
     * is detached, and this method is reachable through a static hook.
     */
    final void refreshPushAndHideInput() {
        if (isAdded()) {
            MyUtils.fromJpush(getActivity());
        }
        if (isAdded()) {
            MyUtils.hideInput(getActivity());
        }
    }

    /**
     * Adds one dot per emoji page and lights the first. On a page change, the dot at the old
     * currentPage is dimmed before the new one is lit and currentPage is updated; in the reverse
     * order, the step that reads currentPage would dim the dot just lit. Child 0 is fetched
     * directly, so at least one page must exist.
     */
    private void setupDots() {
        // 添加小圆点
        for (int i = 0; i < pageCount; i++) {
            dotLayout.addView(LayoutInflater.from(context).inflate(R.layout.emoji_dot, null));
        }
        //默认第一个圆点高亮
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
        // 设置滑动监听事件，切换高亮圆点
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal2);
                dotLayout.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
                currentPage = arg0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the placeholder closes both the emoji panel and the placeholder itself,
            // resets the toggle icon and hides the keyboard.
            case R.id.lin_zhanwei:
                emojiPanel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                emojiPanelOpen = false;
                hideSoftKeyboard();
                break;
            case R.id.pic_expression:
                //表情
                if (!emojiPanelOpen) {
                    emojiPanel.setVisibility(View.VISIBLE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionToggle.setImageResource(R.mipmap.ico_chat_keyboard);
                    emojiPanelOpen = true;
                    // 把键盘隐藏起来
                    hideSoftKeyboard();
                } else {
                    // Closing the panel keeps the placeholder visible and toggles the soft
                    // keyboard so that typing can resume where the panel was.
                    emojiPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                    emojiPanelOpen = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.pic_post:
                //发送
                NetWork.checkBindPhoneThenStart(getActivity(), "LiveActivity2", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        // Cleared first so that a block from an earlier attempt does not carry
                        // over to this one.
                        sendBlocked = false;
                        String messageText = inputEdit.getText().toString().trim().toString();
                        // A message that is empty after trimming gets an empty-content toast, and
                        // no network gets the no-network string; neither case is sent.
                        if (!messageText.equals("")) {
                            if (NetworkAvailable.isNetworkAvailable(context)) {
                                // When Alive is false, the interval toast is shown and nothing is
                                // sent or cleared.
                                if (!smsTimer.Alive) {
                                    MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待", Toast.LENGTH_SHORT);
                                } else {
                                    // 循环遍历敏感词
                                    for (int i = 0; i < sensitiveWords.size(); i++) {
                                        // Spaces are stripped before matching, so the word abc
                                        // also catches "a b c". The loop does not stop at the
                                        // first hit, so each matching word shows its own toast and
                                        // clears the input again.
                                        if (messageText.replaceAll(" ","").contains(sensitiveWords.get(i))) {
                                            Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                            inputEdit.setText("");
                                            sendBlocked = true;
                                        }
                                    }

                                    if (!sendBlocked) {
                                        // 3秒发言间隔
                                        smsTimer.startTimer();
                                        // The untrimmed input is captured before the field is
                                        // cleared. sendMessage reads it indirectly through
                                        // buildSendJson.
                                        pendingContent = inputEdit.getText().toString();
                                        inputEdit.setText("");
                                        sendMessage();
                                    }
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
            case R.id.go_lookvideo:
                //立即观看
                if (LiveCBLActivity.visiableVideoListener != null) {
                    LiveCBLActivity.visiableVideoListener.onVideoVisible();
                }
                VideoPlayerManager.instance().resumeVideoPlayer();
                lookVideoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_cbl, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stream address and both room ids come from the host activity's intent; wyimRoomId is
        // sent with every message.
        streamUrl = getActivity().getIntent().getStringExtra("STREAM");
        roomId = getActivity().getIntent().getStringExtra("room_id");
        wyimRoomId = getActivity().getIntent().getStringExtra("wyim_roomid");
        Log.v("TAG","151=="+streamUrl+";;;"+roomId+";;;"+wyimRoomId+";;;"+getActivity().getIntent().getStringExtra("room_name"));
        teacherOnlyButton = (ImageView) view.findViewById(R.id.btn_only_teacher);
        teacherOnlyButton.setOnClickListener(this);
        streamLayout = (LinearLayout) view.findViewById(R.id.lin1);
        placeholderLayout = (LinearLayout) view.findViewById(R.id.lin_zhanwei);
        placeholderLayout.setOnClickListener(this);
        expressionToggle = (ImageView) view.findViewById(R.id.pic_expression);
        expressionToggle.setOnClickListener(this);
        emojiPanel = (LinearLayout) view.findViewById(R.id.rela_keyboard);
        emojiPager = (ViewPager) view.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        sendButton = (TextView) view.findViewById(R.id.pic_post);
        sendButton.setOnClickListener(this);
        // Send starts disabled, and the TextWatcher enables it once the input holds any text.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        inputEdit = (EditText) view.findViewById(R.id.edit_input);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        lookVideoLayout = (LinearLayout) view.findViewById(R.id.lin_look_video);
        goLookVideoLayout = (LinearLayout) view.findViewById(R.id.go_lookvideo);
        goLookVideoLayout.setOnClickListener(this);
        chatGifView = (ImageView) view.findViewById(R.id.chatroom_gif);
        // Glide loads the animated chat image and caches the decoded resource on disk.
        Glide.with(this).load(R.drawable.chatroom3).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(chatGifView);
        MyUtils.disableCopyAndPaste(inputEdit);
        // Tapping the input runs the same phone-binding check as sending. Only its callback shows
        // the cursor, closes the emoji panel and resets the icon.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "点击edit");
                NetWork.checkBindPhoneThenStart(getActivity(), "LiveActivity2", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        inputEdit.setCursorVisible(true);
                        emojiPanel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        expressionToggle.setImageResource(R.mipmap.ico_chat_expression);
                        emojiPanelOpen = false;
                    }
                });
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, including text made only of spaces, enables send; the send
                // handler trims the text and rejects such input.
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
                // Keeps inputText equal to the current input, so a later emoji click appends to
                // typed text and does not overwrite it.
                inputText = s.toString();
            }
        });
        // The keyboard starts hidden, both through this call and through the window's soft-input
        // mode.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);

        // The throttle is bound to the send button, keyed by "teacher" plus the room id, and given
        // an interval of 3. restartTimer is called immediately on view creation.
        smsTimer = new SMSCodeUtil(sendButton, "teacher" + getActivity().getIntent().getStringExtra("room_id"), 3, context);
        smsTimer.restartTimer();

        // The loaders use the context and resources, so they run only while the fragment is
        // attached. loadEmojis also depends on emojiPager and dotLayout, which are found above.
        if (isAdded()) {
            loadSensitiveWords();
            loadEmojis();
            initEmptyHook();
        }

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.rv1);
        // Pull-to-refresh is enabled, but both handlers only post an immediate finish, so the
        // gesture resets without loading anything.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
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
                        isAdded();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        editDelOneListener = new EditDelOneListener() {
        };

        // Returns true only when it actually hid a visible panel, so a caller can tell whether
        // anything was closed.
        judgeEmojiVisiListener = new JudgeEmojiVisiListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean hideEmojiPanelIfShown() {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        };

        isOutListener = new IsOutListener() {
            @Override
            public void onOut() {
                refreshPushAndHideInput();
            }
        };

        lookListener = new LookListener() {
            @Override
            public void show2() {
                lookVideoLayout.setVisibility(View.VISIBLE);
            }
        };

        MyUtils.ChatisOut(context);
    }

    /**
     * Text waiting to be sent. The send handler sets it, and buildSendJson reads and clears it.
     */
    String pendingContent = "";

    /**
     * Builds the plaintext request. member_id defaults to "0" and yunxin_id to empty when they are
     * not stored. pendingContent is cleared after it is put, so a second call without a new send
     * carries empty content.
     */
    public String buildSendJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("action", "LiveVideoSendInfo");
        root.put("member_id", sharedPreferences.getString("member_id", "0"));
        root.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        root.put("wyim_roomid", wyimRoomId);
        root.put("yunxin_id", sharedPreferences.getString("YUNXIN_ID", ""));
        root.put("content", pendingContent);
        Log.v("TAG", "LiveVideoSendInfo=" + root.toString());
        pendingContent = "";
        return root.toString();
    }

    /**
     * Encrypts the JSON with the key and iv from string resources, then posts it form-encoded as
     * para=<ciphertext> to the new_url resource. MyStringCallback2 handles the reply.
     */
    private void sendMessage() {
        String encryptedPara = null;
        try {
            String json = buildSendJson();
            encryptedPara = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    json
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(encryptedPara)
                .build()
                .execute(new MyStringCallback2());
    }

    private void initEmptyHook() {
    }

    /**
     * Decrypts a reply with the same key and iv. On result "0", it hands play_url to the
     * activity's stream listener when one is set. It then hides the stream area and message list
     * when data is "0", and shows them otherwise. It reaches the views through its fragment field,
     * and any exception is swallowed.
     */
    private class ChatRoomSpeakTypeCallback2 extends StringCallback {
        LiveCBLFragment fragment;

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String jsonString, int id) {
            try {
                jsonString = AES.decrypt(fragment.getResources().getString(R.string.key), fragment.getResources().getString(R.string.iv), jsonString);
                JSONObject rootJson = new JSONObject(jsonString);
                String statusCode = rootJson.getString("result");
                Log.v("TAG", "ChatRoomSpeakTypeCallback2=" + rootJson.toString());
                if ("0".equals(statusCode)) {
                    LiveCBLActivity.RefreshStreamListener refreshStreamListener = LiveCBLActivity.refreshStreamListener;
                    if (refreshStreamListener != null) {
                        refreshStreamListener.onStreamChanged(rootJson.optString("play_url"));
                    }
                    if (rootJson.optString("data").equals("0")) {
                        fragment.streamLayout.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.GONE);
                    } else {
                        fragment.streamLayout.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles the reply to a sent message; a transport error shows a toast asking the user to
     * retry.
     */
    private class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String jsonString, int id) {
            try {
                jsonString = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        jsonString
                );
                JSONObject rootJson = new JSONObject(jsonString);
                String statusCode = rootJson.getString("result");
                Log.v("TAG", "发送json==" + rootJson);

                // Result codes: 0 is success and nothing more is done, 2 shows the server's msg,
                // and 7 shows msg and then logs the user out. Any other code, and any decrypt or
                // parse failure, is silently ignored.
                if ("0".equals(statusCode)) {
                    return;
                }

                if ("2".equals(statusCode)) {
                    Toast.makeText(context, rootJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("7".equals(statusCode)) {
                    Toast.makeText(context, rootJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Login state is reset key by key, each committed at once, before the login
                    // screen opens and the application's exit routine runs.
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
                // Ignore parsing errors
            }
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists, so the call is skipped when nothing has focus.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Left empty; all loading for this fragment happens in onViewCreated.
     */
    @Override
    protected void loadData() {
    }
}
