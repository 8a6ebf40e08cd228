/*
 * One-to-one chat screen with the teacher whose yunxin_id comes in the launching intent. initData
 * sets the layout that initViews needs for its view lookups. initViews then posts an AES-encrypted
 * getTeacherName request; on result "0" GetTeacherNameCallback fills the anchor fields and calls
 * onChatReady, and after any response it sends a resetUnreadMessages request. onChatReady loads
 * sensitive words from preferences, builds the paged emoji picker, requests deleted-history times
 * and zeroes unread counters. The flags voiceMode, expressionPanelOpen and addPanelOpen track
 * which input area shows, and the click handlers set all three together with the views, while the
 * IN_1V1 preference is true between onCreate and onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.AudioPlayManager;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.AudioRecorderButton;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.VideoMessageHelper;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.FileProviderX;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SingleChatYunxinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on. SingleChatYunxinPickVideoListener starts
     * its picker with the literal 2, so changing REQUEST_CODE_PICK_VIDEO means changing that
     * literal too; SingleChatYunxinCaptureVideoListener passes 1 to CaptureVideoActivity.start.
     */
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 1;
    private static final int REQUEST_CODE_PICK_VIDEO = 2;
    private static final int REQUEST_CODE_SYSTEM_CAMERA = 100;
    private static final int REQUEST_CODE_SELECT_PHOTOS = 101;
    /**
     * Static; initListeners assigns it and onDestroy clears it.
     */
    public static EditDelOneListener editDelOneListener;
    /**
     * Temporary .mp4 path that SingleChatYunxinCaptureVideoListener assigns just before launching
     * capture, so it has to stay visible to that class in the same package.
     */
    String videoPath;
    private AudioRecorderButton audioRecorderButton;
    private LinearLayout keyboardPanel, addPanel, placeholderLayout;
    private ImageView audioToggleIcon, addIcon, expressionIcon;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    ViewPager emojiPager;
    LinearLayout emojiDotsLayout;
    private EditText editInput;
    private RecyclerView messageRecyclerView;
    private RelativeLayout processLayout;
    private TextView processText, titleTextView23, postButton;
    private ImageButton chatSettingsButton, serviceButton;
    private LinearLayout picLayout;
    private LinearLayout captureLayout;
    private LinearLayout videoLayout;
    /**
     * voiceMode true means the text field is in use and the next tap on the audio icon switches to
     * the recorder; toggleVoiceInput flips it, while the emoji and add handlers force it back to
     * true.
     */
    private boolean voiceMode = true, listLoaded = true, contactLoaded = true, chatVisible = true, sendingInProgress = false;
    /**
     * currentEmojiPage is kept by the page listener in initEmojiDots and turns a grid position
     * into an index in emojiStrings; emojiPerPage fixes both the page count and the padding in
     * loadEmojis.
     */
    private int emojiPageCount, currentEmojiPage = 0, emojiPerPage = 20;
    private String memberId = "0";
    private List<View> emojiViews;
    /**
     * Every emoji from emoji.json in file order, padded with empty strings to a whole number of
     * pages.
     */
    private List<String> emojiStrings = new ArrayList<>();

    String yunxinId,teacherYunxinId,headImage,anchorName,anchorId;
    /**
     * addPanelOpen tracks the plus panel the way expressionPanelOpen tracks the emoji panel;
     * hasForbiddenWord is cleared at the start of each send tap and set when any sensitive word
     * matches.
     */
    boolean addPanelOpen = false, hasForbiddenWord;
    /**
     * Replaced by a new instance on every getVideoMessageHelper call.
     */
    VideoMessageHelper videoMessageHelper;
    AudioManager audioManager;
    /**
     * Filled by loadSensitiveWords and scanned by the send button; it is only ever appended to, so
     * each load adds to what is already there.
     */
    List<String> sensitiveWords = new ArrayList<>();
    /**
     * Timestamps parsed from the DelHistoryTime reply; a non-numeric entry is stored as 0 because
     * optLong falls back to 0.
     */
    List<Long> deletedTimes = new ArrayList<>();
    List<EmojiModel> emojiModels = new ArrayList<>();
    /**
     * Copy of the input text: afterTextChanged overwrites it on every edit, and an emoji tap
     * appends to it and writes the whole string back into editInput.
     */
    String inputText = "";
    boolean expressionPanelOpen = false;
    /**
     * Set true when a helper video or a camera or picker photo enters processing.
     */
    private boolean videoSending = false;
    /**
     * Fixed file on external storage that the REQUEST_CODE_SYSTEM_CAMERA branch compresses after a
     * capture; it is static, so every instance of the screen uses the same path.
     */
    private static String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/000.jpg";
    private String teacherName = "";

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }
    /**
     * Hides the soft keyboard only when the input method is active and some view holds focus with
     * a window token; in any other case it does nothing, so callers can run it whether or not the
     * keyboard is up.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Builds a new VideoMessageHelper on each call, replacing the previous one. Its listener, on a
     * ready video file, sets videoSending, shows a sending toast, logs the clip's duration, height
     * and width, and collects the operator id with identity 0 in evMap.
     */
    private void initVideoMessageHelper() {
        // 视频消息录制及收发消息辅助类
        videoMessageHelper = new VideoMessageHelper(this, new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoReady(File file, String displayName) {
                videoSending = true;
                Toast.makeText(context,"正在发送视频...",Toast.LENGTH_SHORT).show();
                Map<String, Object> evMap;
                // createVideoPlayer returns null when the file can't be opened, so each value in
                // the log falls back to 0 and release is skipped; otherwise the player is released
                // right after its metadata is read.
                MediaPlayer mediaPlayer = createVideoPlayer(file);
                Log.v("TAG", "1041="+(mediaPlayer==null?0L:mediaPlayer.getDuration())+";"+
                        (mediaPlayer==null?0:mediaPlayer.getVideoHeight())+";"+(mediaPlayer==null?0:mediaPlayer.getVideoWidth()));
                if (mediaPlayer != null) mediaPlayer.release();
                evMap = new HashMap<>();
                evMap.put("oper_id", preferences.getString("member_id",""));
                evMap.put("identity", 0);
            }
        });
    }
    /**
     * Switches between typing and voice recording. With voiceMode true it shows the recorder,
     * hides the keyboard and both panels, and clears all three flags; otherwise it restores the
     * text field and the placeholder overlay, sets voiceMode back to true and calls
     * toggleSoftInput, which flips the keyboard's current state rather than forcing it open.
     */
    private void toggleVoiceInput() {
        if (voiceMode) {
            audioToggleIcon.setImageResource(R.mipmap.ico_lonechat_keyboard);
            audioRecorderButton.setVisibility(View.VISIBLE);
            hideKeyboard();
            keyboardPanel.setVisibility(View.GONE);
            addPanel.setVisibility(View.GONE);
            expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
            voiceMode = false;
            expressionPanelOpen = false;
            addPanelOpen = false;
        } else {
            editInput.setCursorVisible(true);
            audioToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
            audioRecorderButton.setVisibility(View.GONE);
            editInput.setVisibility(View.VISIBLE);
            keyboardPanel.setVisibility(View.GONE);
            addPanel.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
            voiceMode = true;
            expressionPanelOpen = false;
            addPanelOpen = false;
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Encrypts the resetUnreadMessages JSON with the key and iv string resources, prefixes it with
     * para= and posts it to new_url; resetUnreadMessagesCallback reads the reply. If encryption
     * throws, sendDataEncode stays null and null is what gets posted as the content.
     */
    private void sendResetUnreadMessages() {
        StringCallback resultCallback = new resetUnreadMessagesCallback();
        String senddata = buildResetUnreadMessagesJson();
        String sendDataEncode = null;
        try {
            sendDataEncode = "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),senddata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(sendDataEncode).build().execute(resultCallback);
    }

    /**
     * oper_id is anchorId, which GetTeacherNameCallback sets only on a result of "0"; since
     * org.json removes a key put with a null value, the field is left out while anchorId is still
     * null, as happens when the lookup returns another result.
     */
    private String buildResetUnreadMessagesJson() {
        JSONObject regJson = new JSONObject();
        try {
            regJson.put("action", "resetUnreadMessages");
            regJson.put("app_version", (MyUtils.getLocalVersion(getApplicationContext())));
            regJson.put("member_id", preferences.getString("member_id", "0"));
            regJson.put("module", "anchor");
            regJson.put("oper_id", anchorId);
            Log.v("TAG", "clickContactAssistant=" + regJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regJson.toString();
    }
    /**
     * Runs after a successful teacher lookup: reads the stored YUNXIN_ID, shows the anchor name as
     * the title, loads sensitive words and the emoji pages on this thread, requests
     * deleted-history times, then zeroes unread counts. An exception here, such as from an empty
     * emoji list, lands in GetTeacherNameCallback's catch, so the later steps are skipped but the
     * reset request still goes out.
     */
    private void onChatReady() {
        yunxinId = preferences.getString("YUNXIN_ID","");
        titleTextView23.setText(anchorName);
        loadSensitiveWords();
        loadEmojis();
        //删除历史消息
        sendDelHistoryTimeRequest();
        //更新主页列表未读状态
        MainActivity.SetNumListener setNumListener = MainActivity.setNumListener;
        if (setNumListener != null)
            setNumListener.onNumSet(0);
        LiveFragment2022.SetNumListener setNumListener2 = LiveFragment2022.setNumListener;
        if (setNumListener2 != null)
            setNumListener2.onNumSet(0);
        // Stores 0 under WINDOW_INT and passes 0 to ApplicationClass.showChatNum alongside the
        // listener resets above; commit writes the preference synchronously.
        editor.putInt("WINDOW_INT", 0).commit();
        ApplicationClass.showChatNum(0,preferences);
    }

    /**
     * Adds one dot per emoji page and highlights the first; the page listener then moves the
     * highlight as pages change. With no emoji pages no dot is added, getChildAt(0) returns null
     * and the following findViewById call throws a NullPointerException.
     */
    private void initEmojiDots() {
        for (int i = 0; i < emojiPageCount; i++) {
            emojiDotsLayout.addView(LayoutInflater.from( this ).inflate( R.layout.emoji_dot, null ));
        }
        emojiDotsLayout.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected2);
        emojiPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The old dot is unhighlighted using currentEmojiPage before that field is
                // overwritten with the new page, so these steps must keep this order; emoji taps
                // read the updated field to locate the tapped item.
                emojiDotsLayout.getChildAt(currentEmojiPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal2);
                emojiDotsLayout.getChildAt(arg0).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected2);
                currentEmojiPage = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        } );
    }

    /**
     * Returns a freshly built helper each time, so capture and pick results in onActivityResult
     * are handled by a new instance, not one kept from earlier.
     */
    private VideoMessageHelper getVideoMessageHelper() {
        initVideoMessageHelper();
        return videoMessageHelper;
    }

    /**
     * Parses the MIN_GAN_CI preference, a JSON array string, into sensitiveWords. The first
     * element has each | replaced by "," and is wrapped in [" and "] so it parses as a second
     * array; for example ab|cd||ef becomes ["ab","cd","","ef"] and adds ab, cd and ef, skipping
     * the empty item. Returns the list, or null when the preference is absent or either parse
     * fails, in which case nothing is added.
     */
    private List<String> loadSensitiveWords() {
        String sensitive = preferences.getString("MIN_GAN_CI",null);
        Log.v("TAG", "1111="+sensitive);
        if(sensitive !=null){
            // the first entry holds all words separated by "|"
            String st = "";
            try {
                JSONArray s = new JSONArray(sensitive);
                s.optString(0);
                st = s.optString(0).replace("|","\",\"");
                JSONArray c = new JSONArray("[\""+st+"\""+"]");
                for (int i = 0; i < c.length(); i++) {
                    if (!c.optString(i).isEmpty()) {
                        sensitiveWords.add(c.optString(i));
                    }
                }
                return sensitiveWords;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same encrypt-and-post pattern as sendResetUnreadMessages, for the DelHistoryTime request;
     * DelHistoryTimeCallback fills deletedTimes from the reply.
     */
    private void sendDelHistoryTimeRequest() {
        StringCallback resultCallback = new DelHistoryTimeCallback();
        String senddata = buildDelHistoryTimeJson();
        String sendDataEncode = null;
        try {
            sendDataEncode = "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),senddata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(sendDataEncode).build().execute(resultCallback);
    }

    /**
     * On result "0" appends every element of data to deletedTimes. A reply without a data array
     * leaves jsonArray null and the loop throws before adding anything; that, a reply that isn't
     * JSON after decryption, and any network error are all swallowed, leaving deletedTimes
     * unchanged.
     */
    private class DelHistoryTimeCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            String jsonresult = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
            try {
                JSONObject jsonObject = new JSONObject(jsonresult);
                Log.v("TAG", "JSON DelHistoryTimeCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        deletedTimes.add(jsonArray.optLong(i));
                    }
                    Log.v("TAG", "del的数据=" + deletedTimes.size());
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }
    /**
     * Reads assets/emoji.json, an array of objects each holding a list array, flattens every list
     * into emojiStrings, then builds one GridView page per emojiPerPage items and hands the pages
     * to emojiPager. A read or parse failure is caught, and the pages are built from whatever was
     * collected before it.
     */
    private void loadEmojis() {
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            InputStream input = context.getResources().getAssets().open("emoji.json");
            InputStreamReader reader = new InputStreamReader(input);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while ((line = bufferedReader.readLine()) != null) builder.append(line);
            bufferedReader.close();
            reader.close();
            input.close();
            String emojiJson = builder.toString();
            Log.e("emojiJson===", emojiJson);
            JSONArray jsonArray = new JSONArray(emojiJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmojiModel model = new EmojiModel();
                model.setListArr(jsonObject.optJSONArray("list"));
                emojiModels.add(model);
            }
            for (int i = 0; i < emojiModels.size(); i++) {
                    for (int j = 0; j <emojiModels.get(i).getListArr().length(); j++) {
                        emojiStrings.add(emojiModels.get(i).getListArr().getString(j));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounds up: 45 emojis at 20 per page give ceil(2.25) = 3 pages.
        emojiPageCount = (int) Math.ceil(emojiStrings.size() * 1.0 / emojiPerPage);
        emojiViews = new ArrayList<View>();
        for (int i = 0; i < emojiPageCount; i++) {
            View emojiView = LayoutInflater.from(this).inflate(R.layout.emoji_gridview, null);
            GridView gridView = emojiView.findViewById(R.id.gridview);
            // Pads the list to a page multiple with empty strings; only the first pass adds
            // anything, since afterwards the size divides evenly. With 45 items, 15 blanks bring
            // it to 60.
            if (emojiStrings.size() % emojiPerPage != 0) {
                int diff = emojiPerPage - emojiStrings.size() % emojiPerPage;
                for (int j = 0; j < diff; j++) {
                    emojiStrings.add("");
                }
            }
            gridView.setAdapter(new EmojiAdapter(emojiStrings, context, i, emojiPerPage));
            emojiViews.add(emojiView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Log.e("TAG", "189==" + arg2);
                    // Position 20 lies past a page's 20 emoji slots and is ignored. The index uses
                    // currentEmojiPage, not the loop's i, so it relies on the pager listener:
                    // position 3 on page 2 maps to 3 + 2 * 20 = 43. A padded blank appends an
                    // empty string and leaves the text unchanged.
                    if (arg2 != 20) {
                        int index = arg2 + currentEmojiPage * emojiPerPage;
                        Log.e("TAG", "表情=" + emojiStrings.get(index).toString());
                        inputText = inputText + emojiStrings.get(index).toString();
                        Log.e("TAG", "表情strEdit=" + inputText + ";" + editInput.getText().length());
                        // setText runs the text watcher, which re-syncs inputText and shows the
                        // post button; the cursor is then moved to the end.
                        editInput.setText(inputText);
                        editInput.setSelection(editInput.getText().length());
                    }
                }
            });
        }
        emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiViews));
        initEmojiDots();
    }
    private void closeActivity() {
        finish();
    }
    /**
     * DelHistoryTime request body: member id defaulting to "0", app version, and the stored
     * YUNXIN_ID defaulting to an empty string.
     */
    private String buildDelHistoryTimeJson() {
        JSONObject regJson = new JSONObject();
        try {
            regJson.put("action", "DelHistoryTime");
            regJson.put("member_id", preferences.getString("member_id","0"));
            regJson.put("app_version", (MyUtils.getLocalVersion(getApplicationContext())));
            regJson.put("yunxin_id", preferences.getString("YUNXIN_ID", ""));
            Log.v("TAG", "DelHistoryTime=" + regJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regJson.toString();
    }
    /**
     * Marker type with no members. initListeners stores an anonymous subclass in the static field,
     * and as an inner-class instance it holds this activity, so the static field keeps the
     * activity reachable until onDestroy sets it to null.
     */
    public abstract class EditDelOneListener {}
    /**
     * On result "0" saves the returned yunxin_id and yunxin_token to preferences. It reads its
     * activity field for resources and the editor, so that field has to be assigned before a reply
     * arrives; errors and unparseable replies are ignored.
     */
    private class RegYxMemberCallback extends StringCallback {
        SingleChatYunxinActivity activity;
        @Override
        public void onResponse(String response, int id) {
            String jsonresult = AES.decrypt(activity.getResources().getString(R.string.key),activity.getResources().getString(R.string.iv),response);
            try {
                JSONObject jsonObject = new JSONObject(jsonresult);
                Log.v("TAG", "JSON RegYxMemberCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID",json.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN",json.optString("yunxin_token")).commit();
                }
            } catch (Exception e) { }
        }

        @Override
        public void onError(Call call, Exception e, int id) { }
    }
    /**
     * Opens the file through a FileProviderX content URI. MediaPlayer.create returns null when it
     * can't prepare the media, and a thrown exception also yields null, so callers must check for
     * null.
     */
    private MediaPlayer createVideoPlayer(File file){
        MediaPlayer mediaPlayer;
        try{
            mediaPlayer = MediaPlayer.create(context, FileProviderX.getUriForFile(context, file));
            return mediaPlayer;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * getTeacherName request keyed by teacherYunxinId from the intent; with no yunxin_id extra
     * that key is dropped, since org.json removes keys put with null. initViews encrypts this JSON
     * for HTTP, while onResume sends the same JSON unencrypted through ApplicationClass.mMyBinder.
     */
    private String buildTeacherNameJson() {
        JSONObject regJson = new JSONObject();
        try {
            regJson.put("action", "getTeacherName");
            regJson.put("app_version", (MyUtils.getLocalVersion(getApplicationContext())));
            regJson.put("member_id", preferences.getString("member_id", "0"));
            regJson.put("yunxin_id", teacherYunxinId);
            Log.v("TAG", regJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regJson.toString();
    }
    /**
     * Looks up and wires the views; the post button starts disabled with the inactive shape until
     * the text watcher sees input, and the chat settings button replaces the right title button.
     */
    @Override
    public void initViews() {
        teacherYunxinId = getIntent().getStringExtra("yunxin_id");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        picLayout =  findViewById(R.id.go_pic);
        picLayout.setOnClickListener(this);
        captureLayout =  findViewById(R.id.go_capture);
        captureLayout.setOnClickListener(this);
        videoLayout =  findViewById(R.id.go_video);
        videoLayout.setOnClickListener(this);
        audioRecorderButton =  findViewById(R.id.audioRecorderButton);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleTextView23 =  findViewById(R.id.title_textview);
        chatSettingsButton =  findViewById(R.id.title_right_search);
        chatSettingsButton.setOnClickListener(this);
        chatSettingsButton.setBackgroundResource(R.mipmap.ico_lonechat_chatsettings);
        chatSettingsButton.setVisibility(View.VISIBLE);
        processLayout =  findViewById(R.id.rela_process);
        processText =  findViewById(R.id.tv_process);
        serviceButton =  findViewById(R.id.title_right_service);
        serviceButton.setVisibility(View.GONE);
        placeholderLayout =  findViewById(R.id.lin_zhanwei);
        placeholderLayout.setOnClickListener(this);
        expressionIcon = findViewById(R.id.pic_expression);
        expressionIcon.setOnClickListener(this);
        keyboardPanel =  findViewById(R.id.rela_keyboard);
        emojiPager =  findViewById(R.id.viewpager);
        emojiDotsLayout = findViewById(R.id.ll_dot);

        audioToggleIcon =  findViewById(R.id.pic_audio);
        audioToggleIcon.setOnClickListener(this);
        addIcon =  findViewById(R.id.pic_add);
        addIcon.setOnClickListener(this);
        addPanel =  findViewById(R.id.rela_add);
        postButton =  findViewById(R.id.pic_post);
        postButton.setOnClickListener(this);
        postButton.setEnabled(false);
        postButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        editInput = findViewById(R.id.edit_input);

        messageRecyclerView =  findViewById(R.id.rv1);
        messageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // stackFromEnd makes the list fill from the bottom, so it starts at its last item.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        messageRecyclerView.setLayoutManager(layoutManager);
        refreshLayout =  findViewById(R.id.sr_refresh_rtmsg);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        // Closes any keyboard and sets SOFT_INPUT_STATE_HIDDEN so the field's focus doesn't open
        // it when the screen appears.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The teacher lookup: the reply goes to GetTeacherNameCallback, which calls onChatReady.
        GetTeacherNameCallback teacherNameCallback = new GetTeacherNameCallback();
        teacherNameCallback.activity = this;
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url))
                .content("para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildTeacherNameJson()))
                .build().execute(teacherNameCallback);
    }

    /**
     * Only sets the layout, which every findViewById in initViews needs, so this must run before
     * initViews.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_single_chat);
    }

    /**
     * Tapping the field closes the emoji and add panels and shows the placeholder overlay. The
     * watcher shows and enables the post button only while the text is non-empty and mirrors the
     * text into inputText after each change. Pull-to-refresh does nothing.
     */
    @Override
    public void initListeners() {
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInput.setCursorVisible(true);
                keyboardPanel.setVisibility(View.GONE);
                addPanel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                expressionPanelOpen = false;
                addPanelOpen = false;
            }
        });
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    postButton.setEnabled(true);
                    postButton.setBackgroundResource(R.drawable.chat_button_shape);
                    postButton.setTextColor(Color.parseColor("#ffffff"));
                    postButton.setVisibility(View.VISIBLE);
                } else {
                    postButton.setEnabled(false);
                    postButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
                    postButton.setTextColor(Color.parseColor("#ffffff"));
                    postButton.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        editDelOneListener = new EditDelOneListener() {
        };
    }
    /**
     * Handles the teacher lookup reply. It dismisses the loading dialog, decrypts, and on result
     * "0" stores head image, anchor name and anchor id before calling onChatReady, so those fields
     * are set when it runs; on "2" it shows the server's msg. The finally block sends
     * resetUnreadMessages after every response, even one that fails to parse, while onError only
     * shows the no-network toast and sends nothing. activity must be set before executing, as
     * initViews does.
     */
    private class GetTeacherNameCallback extends StringCallback {
        SingleChatYunxinActivity activity;
        @Override
        public void onResponse(String response, int id) {
            if (activity.loading != null && activity.context != null && activity.loading.isShowing()) {
                activity.loading.dismiss();
            }
            String jsonresult = AES.decrypt(activity.getResources().getString(R.string.key),activity.getResources().getString(R.string.iv),response);
            try {
                JSONObject jsonObject = new JSONObject(jsonresult);
                Log.v("TAG", "JSON ClickContactCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    activity.headImage = json.optString("head_img");
                    activity.anchorName = json.optString("anchor_name");
                    activity.anchorId = json.optString("anchor_id");
                    activity.onChatReady();
                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }finally {
                activity.sendResetUnreadMessages();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (activity.context != null) {
                Toast.makeText(activity.context, R.string.NoNet, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Decrypts and logs the reply; neither result branch acts, and failures are swallowed.
     */
    private class resetUnreadMessagesCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            String jsonresult = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
            try {
                JSONObject jsonObject = new JSONObject(jsonresult);
                Log.v("TAG", "JSON resetUnreadMessages====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {

                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }
    /**
     * Request code 99 with no data returns at once; 99 is none of this class's codes. Video
     * capture and pick results go to a newly built VideoMessageHelper. Both photo branches set
     * videoSending and hand each file to Luban, where ignoreBy(100) leaves files under 100 KB
     * uncompressed and the filter passes only non-empty paths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("TAG", "resultCode="+resultCode+";"+data);
        if(requestCode==99 && data==null){
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_VIDEO:
                getVideoMessageHelper().onCameraResult(data);
                break;
            case REQUEST_CODE_PICK_VIDEO:
                getVideoMessageHelper().onPickResult(data);
                break;
            case REQUEST_CODE_SYSTEM_CAMERA:
                // RESULT_CANCELED is 0, so a cancelled capture compresses nothing; RESULT_OK and
                // any other nonzero code proceed.
                if(resultCode != 0){
                    videoSending = true;
                    File file = new File(tempImagePath);
                    Luban.with(context).load(file).ignoreBy(100).filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !TextUtils.isEmpty(path);
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                        }
                        @Override
                        public void onError(Throwable e) {
                            Log.v("TAG", "压缩失败="+e.toString());
                        }
                    }).launch();
                }
                break;
            case REQUEST_CODE_SELECT_PHOTOS:
                // Each selected photo starts its own Luban job, so picking three photos launches
                // three compressions.
                if(data!=null){
                    videoSending = true;
                    List<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        File file = new File(selectedPhotos.get(i));
                        Log.v("TAG", "去压缩="+file);
                        Luban.with(context).load(file).ignoreBy(100).filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path);
                            }
                        }).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(File file) {
                            }
                            @Override
                            public void onError(Throwable e) {
                                Log.v("TAG", "压缩失败="+e.toString());
                            }
                        }).launch();
                    }
                }
                break;
        }
    }

    /**
     * Routes each view click by id. Every panel branch sets the panel views, the icons and all
     * three mode flags together, which keeps the flags matching what is on screen.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回退
            case R.id.title_left_btn:
                // Each press of the title back arrow closes the emoji panel first, then the add
                // panel, and leaves the screen only when neither is showing; the hardware back key
                // in onKeyDown follows the same rule.
                if (keyboardPanel.getVisibility() == View.VISIBLE) {
                    keyboardPanel.setVisibility(View.GONE);
                } else if (addPanel.getVisibility() == View.VISIBLE) {
                    addPanel.setVisibility(View.GONE);
                }else{
                    closeActivity();
                }
                break;
            case R.id.title_right_search:
                startActivity(new Intent(context, SingleChatSettingActivity.class));
                break;
            //停止输入
            case R.id.lin_zhanwei:
                // The overlay tap closes both panels and the overlay itself and hides the
                // keyboard, leaving no input area open.
                keyboardPanel.setVisibility(View.GONE);
                addPanel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                expressionPanelOpen = false;addPanelOpen = false;
                hideKeyboard();
                break;
            //表情
            case R.id.pic_expression:
                // Opening the emoji panel forces text mode: the recorder is hidden, the field and
                // voice icon are restored, voiceMode is set true and the keyboard is hidden.
                // Closing it hides the panel and toggles the keyboard back.
                if (!expressionPanelOpen) {
                    keyboardPanel.setVisibility(View.VISIBLE);addPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionIcon.setImageResource(R.mipmap.ico_lonechat_keyboard);
                    expressionPanelOpen = true; addPanelOpen = false;
                    voiceMode =true;
                    hideKeyboard();
                    editInput.setVisibility(View.VISIBLE);
                    audioRecorderButton.setVisibility(View.GONE);
                    audioToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
                } else {
                    keyboardPanel.setVisibility(View.GONE);addPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                    voiceMode =true;
                    expressionPanelOpen = false; addPanelOpen = false;
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            //语音
            case R.id.pic_audio:
                // Without RECORD_AUDIO an explanation dialog is shown first, posted with zero
                // delay so it runs after this click returns, and the permission is requested only
                // after the user confirms. A permanent denial opens the app's permission settings,
                // any other denial shows a toast, and toggleVoiceInput runs only when all
                // requested permissions are granted.
                if (!BaseActivity.permissionHelper.checkPermissions(Manifest.permission.RECORD_AUDIO)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ShowMyTagFragmentDialog myTagFragmentDialog = ShowMyTagFragmentDialog.newInstance(context,"存储权限","使用客服实时聊天功能，将使用您的存储、摄像头和录音权限");
                            myTagFragmentDialog.setCancelable(false);
                            myTagFragmentDialog.setClickListener(new ShowMyTagFragmentDialog.btnClickListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.with(context).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                                            @Override
                                            public void onDenied(@NonNull List<String> deniedList, boolean never) {
                                                if(never) {
                                                    XXPermissions.startPermissionActivity(context, deniedList);
                                                }else{
                                                    Toast.makeText(context,"没有录音权限App录音不能正常使用",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            @Override
                                            public void onGranted(@NonNull List<String> grantedList, boolean allGranted) {
                                                if(!allGranted)return;
                                                toggleVoiceInput();
                                            }
                                    });
                                }
                            });
                            myTagFragmentDialog.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    },0);
                } else {
                    toggleVoiceInput();
                }
                break;
            //加号
            case R.id.pic_add:
                // The add panel branches mirror the emoji ones; the lines after the if run in both
                // cases and put the field, voice icon and emoji icon back in text mode.
                if (!addPanelOpen) {
                    addPanel.setVisibility(View.VISIBLE);
                    keyboardPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    addPanelOpen = true;
                    expressionPanelOpen = false;
                    voiceMode =true;
                    hideKeyboard();
                } else {
                    addPanel.setVisibility(View.GONE);
                    keyboardPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    voiceMode =true;
                    expressionPanelOpen = false;
                    addPanelOpen = false;
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                audioToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
                editInput.setVisibility(View.VISIBLE);
                audioRecorderButton.setVisibility(View.GONE);
                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                break;
            //发送按钮
            case R.id.pic_post:
                // Checks the trimmed text: empty gives a toast, no network gives another,
                // otherwise each sensitive word is looked for in the text with spaces removed.
                // With the word ab, the input "a b" becomes "ab" and matches, so the field is
                // cleared, which hides the post button, and hasForbiddenWord is set. Each matching
                // word shows its own toast.
                hasForbiddenWord = false;
                String str = editInput.getText().toString().trim();
                if (!str.equals("")) {
                    if (!NetworkAvailable.isNetworkAvailable(context)) {
                        Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < sensitiveWords.size(); i++) {
                            if(str.replaceAll(" ", "").contains(sensitiveWords.get(i))){
                                Toast.makeText(context,"发言内容不合规，请修改",Toast.LENGTH_SHORT).show();
                                editInput.setText("");
                                hasForbiddenWord = true;
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Writes IN_1V1 true to preferences when the screen is created; onDestroy writes false.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor.putBoolean("IN_1V1",true).commit();
    }
    /**
     * Clears the static listener so it stops holding this activity, resets IN_1V1 and releases
     * AudioPlayManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        editDelOneListener = null;
        editor.putBoolean("IN_1V1",false).commit();
        AudioPlayManager.release();
    }

    /**
     * Back follows the same panel-first rule as the title back arrow. Both volume keys are
     * consumed and adjust STREAM_MUSIC with a sound and the system volume UI, so on this screen
     * they always change media volume. Other keys go to the default handling.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("TAG", "硬件按钮="+keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (keyboardPanel.getVisibility() == View.VISIBLE) {
                    keyboardPanel.setVisibility(View.GONE);
                } else if (addPanel.getVisibility() == View.VISIBLE) {
                    addPanel.setVisibility(View.GONE);
                }else{
                    closeActivity();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND|AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND|AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses audio playback and, when the app's binder exists, sends the message from
     * buildLeaveRequest; a JSONException while building it is only printed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayManager.pause();
        try {
            if (context != null && ApplicationClass.mMyBinder != null) {
                ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Resumes audio and, when the binder exists, sends the getTeacherName JSON through it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayManager.resume();
        if (context != null && ApplicationClass.mMyBinder != null) {
            ApplicationClass.mMyBinder.sendMessage(buildTeacherNameJson());
        }
    }
}
