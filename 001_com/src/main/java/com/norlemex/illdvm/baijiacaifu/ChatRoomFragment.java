/*
 * Runs a chat-room screen: it reads the room's parameters from the host activity's intent, sets up
 * the input box, emoji pager, message list and banners, and posts typed messages to the server as
 * AES-encrypted JSON through OkHttpUtils. A send goes from the send button through sentMessage,
 * which checks for empty text, the network, a three-second per-room timer and a forbidden-word
 * list from shared preferences, to sendMessage and buildSendInfoJson, with the pendingContent
 * field carrying the text between them. Server replies are decrypted in StringCallback subclasses
 * that update the news banner, the live-status values on LiveDataBus, the video prompt and banner
 * margins. Arrival banners for VIP and normal users are fed from queues and advanced by
 * Handler-delayed callbacks that pop the head entry. Other screens reach this fragment through
 * static listener fields that onViewCreated fills and onDestroy clears, and through the static
 * isRoomOpen and isInRoom flags.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.baijiacaifu.ChatRoomUserCome;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for its own views, receives EasyPermissions results for image
 * preview, and acts as the delegate of the nine-photo layout whose taps open the preview.
 */
public class ChatRoomFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {
    private LinearLayout zhanweiLayout;
    private ImageView onlyTeacherBtn;
    private TextView newsText;
    TwinklingRefreshLayout refreshLayout;
    private ListView messageList;
    private BGANinePhotoLayout photoLayout;
    private ImageView expressionBtn;
    LinearLayout keyboardLayout;
    ViewPager emojiPager;
    LinearLayout dotLayout;
    /**
     * One inflated grid page per emoji page, handed to the ViewPager adapter in loadEmojis.
     */
    private List<View> emojiPages;
    /**
     * Number of emoji pages, computed in loadEmojis as the name count divided by emojiPerPage and
     * rounded up; setupEmojiDots makes one dot per page.
     */
    private int emojiPageCount;
    private TextView sendButton;
    /**
     * True while the emoji panel (keyboardLayout) is open; the expression button reads it to
     * choose between opening the panel and going back to the soft keyboard.
     */
    boolean emojiPanelShown;
    private TextView receiveText;
    LinearLayout lookVideoLayout;
    LastInputEditText inputEdit;
    private ImageView newsPic;
    private LinearLayout newsLayout;

    /**
     * Static, so every instance shares it: set in onCreateView, cleared in onDestroy, and
     * setUserVisibleHint does nothing while it is false.
     */
    public static boolean isRoomOpen = false;
    /**
     * Static flag read by setUserVisibleHint to decide whether hiding the fragment sends a leave
     * message; onDestroy resets it to false.
     */
    public static boolean isInRoom = false;
    /**
     * Chooses the branch taken in ChatRoomSpeakTypeCallback2 when the live status is 1: true shows
     * the look-video prompt, false hides it and notifies the video listener.
     */
    private boolean fromReceiveLive = false;

    private String streamUrl;
    private String roomType;
    private LinearLayout lin1Layout,userComeLayout, userComeLayout2, userComeLayout22, lookVideoButtonLayout;
    private TextView vipNameText, userComeName, userComeName2, userComeName22, adminNameText;
    private ImageView gifImage, headImage;

    private Animation vipShowAnim, vipHideAnim, normalShowAnim, normalHideAnim;

    /**
     * Parsed from the "status" field of the speak-type reply; 1 enables the live-video branch
     * there.
     */
    private int liveStatus = 0;
    private int maxMessageCount = 100;
    private boolean canShow = true;

    private String yunxinId,wyimRoomId,roomId,adminName,roomName;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    /**
     * Reset to 0 through the static refreshListener installed in onViewCreated.
     */
    int refreshCount = 0;
    private boolean onlyTeacherMode = false;

    Gson gson = new Gson();

    /**
     * newsJson holds the "data1" object of the news reply and is read when the news banner is
     * clicked.
     */
    private JSONObject bodyJson = new JSONObject(), dataJ = new JSONObject(), newsJson;

    private List<JSONObject> jsonList = new ArrayList<>();

    /**
     * Per-room send interval timer created in onCreateView; while its Alive flag is false,
     * sentMessage refuses to send.
     */
    private SMSCodeUtil sendTimer;
    /**
     * Set to true when the text contains a forbidden word, and reset to false at the start of each
     * send attempt.
     */
    boolean sendBlocked;

    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiNames = new ArrayList<>();
    /**
     * Page size of the emoji grid; names are padded with empty strings to a multiple of this
     * value.
     */
    private int emojiPerPage = 20;
    /**
     * Index of the emoji page on screen, kept by the pager listener and used to turn a grid
     * position into an index in emojiNames.
     */
    private int currentPage = 0;
    /**
     * Mirrors the input box through afterTextChanged, so an emoji click appends to what the user
     * has already typed.
     */
    String inputText = "";

    /**
     * Reads the emoji.json asset, an array of objects each holding a "list" array of emoji names,
     * flattens all lists into emojiNames, then builds one GridView page per 20 names and hands the
     * pages to the pager.
     */
    private void loadEmojis() {
        StringBuilder sb = new StringBuilder();
        emojiModels.clear();
        emojiNames.clear();
        // The pages are rebuilt from scratch, so the page index goes back to the first page.
        currentPage = 0;
        try {
            // When the fragment is not attached, nothing is read and the empty string fails to
            // parse as JSON; the exception is caught and both lists stay empty.
            if (isAdded() && context != null) {
                AssetManager assetManager = context.getResources().getAssets();
                InputStream is = assetManager.open("emoji.json");
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufr = new BufferedReader(isr);
                String line = null;
                while ((line = bufr.readLine()) != null) {
                    sb.append(line);
                }
                bufr.close();
                isr.close();
                is.close();
            }
            String json = sb.toString();
            JSONArray array1 = new JSONArray(json);
            for (int a = 0; a < array1.length(); a++) {
                JSONObject object1 = array1.getJSONObject(a);
                EmojiModel emoji = new EmojiModel();
                emoji.setListArr(object1.optJSONArray("list"));
                emojiModels.add(emoji);
            }
            for (int i = 0; i < emojiModels.size(); i++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j++) {
                    emojiNames.add(emojiModels.get(i).getListArr().getString(j));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: 45 names with 20 per page gives ceil(2.25) = 3 pages.
        emojiPageCount = (int) Math.ceil(emojiNames.size() * 1.0 / emojiPerPage);
        emojiPages = new ArrayList<>();
        if (context != null) {
            for (int i = 0; i < emojiPageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
                GridView gridView = (GridView) view.findViewById(R.id.gridview);

                // Padding runs in the first pass only: with 45 names, 45 % 20 = 5, so 15 empty
                // strings are added, making 60; after that the size is a multiple of 20 and later
                // passes add nothing.
                if (emojiNames.size() % emojiPerPage != 0) {
                    int dot = emojiPerPage - emojiNames.size() % emojiPerPage;
                    for (int e = 0; e < dot; e++) {
                        emojiNames.add("");
                    }
                }
                // Each adapter receives the whole padded list together with its page index and
                // page size.
                EmojiAdapter emojiAdapter = new EmojiAdapter(emojiNames, context, i, emojiPerPage);
                gridView.setAdapter(emojiAdapter);
                emojiPages.add(view);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 to 19 are emoji cells and are mapped through the current
                        // page; for example, position 3 on page 2 gives index 3 + 2 * 20 = 43.
                        if (position != 20) {
                            int index = position + currentPage * emojiPerPage;
                            // Padding entries are empty strings, so clicking a blank cell appends
                            // nothing.
                            inputText = inputText + emojiNames.get(index).toString();
                            // setText fires the TextWatcher, which stores the new text back into
                            // inputText and enables the send button.
                            inputEdit.setText(inputText);
                        }
                    }
                });
            }
            emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
            setupEmojiDots();
        }
    }

    /**
     * Both helper calls need a live activity, so each is guarded by isAdded.
     */
    final void leaveChatRoom() {
        if (isAdded()) {
            MyUtils.fromJpush(getActivity());
        }
        if (isAdded()) {
            MyUtils.hideInput(getActivity());
        }
    }

    /**
     * Hides the soft keyboard only when the input method is active and the focused view has a
     * window token; otherwise there is no window to hide it from.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void sendMessage() {
        // Captured before buildSendInfoJson clears pendingContent, so that PostCallback can put
        // the text back if the request fails.
        final String sentText = pendingContent;
        String postParam = null;
        try {
            String content = buildSendInfoJson();
            // The request body is "para=" followed by the JSON, encrypted with the key and IV from
            // string resources; replies are decrypted the same way.
            postParam = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.MEDIA_TYPE)
                .url(getResources().getString(R.string.new_url))
                .content(postParam)
                .build()
                .execute(new PostCallback(sentText));
    }

    /**
     * Builds the LiveVideoSendInfo request from the stored member id, app version, room ids and
     * pendingContent, and empties pendingContent as a side effect, so a second call without a new
     * pendingContent sends empty content.
     */
    public String buildSendInfoJson() throws JSONException {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("action", "LiveVideoSendInfo");
        // A logged-out user is sent as member id "0", the default used elsewhere in this class.
        mJSONObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        mJSONObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        mJSONObject.put("wyim_roomid", wyimRoomId);
        mJSONObject.put("yunxin_id", sharedPreferences.getString("YUNXIN_ID", ""));
        mJSONObject.put("content", pendingContent);
        Log.v("TAG", "LiveVideoSendInfo=" + mJSONObject.toString());
        pendingContent = "";
        return mJSONObject.toString();
    }

    /**
     * Handoff between sentMessage, which fills it from the input box, and buildSendInfoJson, which
     * reads and then clears it.
     */
    String pendingContent = "";

    /**
     * Checks the input in this order before sending: trimmed text not empty, network available,
     * send timer elapsed, no forbidden word. Only then does it start the timer and send.
     */
    private void sentMessage() {
        sendBlocked = false;
        // Trimming makes whitespace-only input count as empty.
        final String content = inputEdit.getText().toString().trim().toString();
        if (content.equals("")) {
            Toast.makeText(context, "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkAvailable.isNetworkAvailable(context)) {
                if (sendTimer.Alive == false) {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待", 0);
                } else {
                    for (int i = 0; i < forbiddenWords.size(); i++) {
                        // Spaces are removed before matching, so "a b c" still matches the
                        // forbidden word "abc"; a match clears the input box and blocks the send.
                        if (content.replaceAll(" ", "").contains(forbiddenWords.get(i))) {
                            Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                            inputEdit.setText("");
                            sendBlocked = true;
                        }
                    }
                    if (!sendBlocked) {
                        // The timer is started before the request, so a second tap within three
                        // seconds is refused even while the first send is still in flight.
                        sendTimer.startTimer();
                        // The untrimmed text is sent, not the trimmed copy used for the checks
                        // above.
                        pendingContent = inputEdit.getText().toString();
                        // Clearing the box fires the TextWatcher, which disables the send button
                        // until new text is typed.
                        inputEdit.setText("");
                        sendMessage();
                    }
                }
            } else {
                Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the banner-and-top-news reply: on result "0" it passes the whole reply to
     * ChatRoomActivity's news listener and fills the news banner from "data1", reaching the views
     * through its fragment field.
     */
    private class MyStringCallback2 extends StringCallback {

        ChatRoomFragment fragment;

        @Override
        public void onError(Call request, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int code) {
            try {
                String decrypted = AES.decrypt(fragment.getResources().getString(R.string.key), fragment.getResources().getString(R.string.iv), response);
                JSONObject rootJ = new JSONObject(decrypted);
                String result = rootJ.getString("result");
                if ("0".equals(result)) {
                    if (ChatRoomActivity.getNewsListener != null) {
                        ChatRoomActivity.getNewsListener.onNewsReceived(rootJ);
                    }
                    fragment.newsJson = rootJ.optJSONObject("data1");
                    // An empty data1 object hides the banner; otherwise its "content" is shown.
                    if (fragment.newsJson.length() > 0) {
                        fragment.newsLayout.setVisibility(View.VISIBLE);
                        fragment.newsText.setText(fragment.newsJson.optString("content"));
                        // jump_type "0" means the banner leads nowhere, so the arrow picture is
                        // hidden; other values leave it as it was.
                        if (fragment.newsJson.optString("jump_type").equals("0")) {
                            fragment.newsPic.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.newsLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles the speak-type reply: publishes live announcement, status, expiry and bar flags on
     * LiveDataBus, decides whether the look-video prompt is shown, forwards the play URL, and sets
     * banner margins depending on whether the lin1 bar is visible.
     */
    private class ChatRoomSpeakTypeCallback2 extends StringCallback {
        ChatRoomFragment fragment;

        @Override
        public void onError(Call request, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int code) {
            try {
                String decrypt = AES.decrypt(fragment.getResources().getString(R.string.key), fragment.getResources().getString(R.string.iv), response);
                JSONObject rootJ = new JSONObject(decrypt);
                String result = rootJ.getString("result");
                Log.v("TAG", "ChatRoomSpeakTypeCallback2=" + rootJ.toString());
                if ("0".equals(result)) {
                    LiveDataBus.get().with("LIVETIME").setValue(rootJ.getString("live_announcements"));
                    LiveDataBus.get().with("LIVE_STATUS").setValue(rootJ.getString("status"));
                    LiveDataBus.get().with("LIVE_GIVE_EXPIRE_TIME").setValue(rootJ.getString("give_expire_time"));
                    LiveDataBus.get().with("LIVE_IS_SHOW_BAR").setValue(rootJ.getString("is_show_bar"));
                    // A non-numeric "status" throws here, and the outer catch then skips all the
                    // view updates below.
                    fragment.liveStatus = Integer.parseInt(rootJ.getString("status"));
                    // room_style "0" is a room without video: the prompt is hidden and the host
                    // activity is told to hide the video and leave full screen.
                    if ("0".equals(rootJ.optString("room_style"))) {
                        fragment.lookVideoLayout.setVisibility(View.GONE);
                        if (TreasureHouseActivity.goneVideoListener != null) {
                            TreasureHouseActivity.goneVideoListener.onVideoGone();
                        }
                        if (TreasureHouseActivity.closeFullScreenListener != null) {
                            TreasureHouseActivity.closeFullScreenListener.onCloseFullScreen();
                        }
                    } else {
                        // For video rooms, only live status 1 changes the prompt; other statuses
                        // leave it as it was.
                        if(fragment.liveStatus == 1) {
                            Log.v("TAG","ChatRoomSpeakTypeCallback2 fromReceiveLive="+fragment.fromReceiveLive);
                            if(fragment.fromReceiveLive){
                                fragment.lookVideoLayout.setVisibility(View.VISIBLE);
                                if(TreasureHouseActivity.visiableStateListener!=null){
                                    TreasureHouseActivity.visiableStateListener.onVisibleStateChanged();
                                }
                            }else{
                                fragment.lookVideoLayout.setVisibility(View.GONE);
                                if(TreasureHouseActivity.visiableVideoListener!=null){
                                    TreasureHouseActivity.visiableVideoListener.onVideoVisible();
                                }
                            }
                        }
                    }
                    // The play URL is forwarded for every successful reply, whatever the room
                    // style.
                    if(TreasureHouseActivity.refreshStreamListener!=null){
                        TreasureHouseActivity.refreshStreamListener.onStreamRefresh(rootJ.optString("android_play_url"));
                    }
                    // The bottom margin of both normal-arrival banners follows lin1: 10dp when the
                    // bar is hidden, 58dp when it is shown, so the banners sit above the bar.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.userComeLayout2.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fragment.userComeLayout22.getLayoutParams();
                    // This roomType check is overridden by the "data" check that follows, so the
                    // reply's "data" field decides the final visibility and margins.
                    if (fragment.roomType != null) {
                        if (fragment.roomType.equals("1")) {
                            fragment.lin1Layout.setVisibility(View.GONE);
                            layoutParams.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 10));
                            layoutParams2.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 10));
                        } else {
                            fragment.lin1Layout.setVisibility(View.VISIBLE);
                            layoutParams.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 58));
                            layoutParams2.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 58));
                        }
                    }
                    // "data" equal to "0" hides the lin1 bar; any other value, including a missing
                    // field, shows it.
                    if (rootJ.optString("data").equals("0")) {
                        fragment.lin1Layout.setVisibility(View.GONE);
                        layoutParams.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 10));
                        layoutParams2.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 10));
                    } else {
                       fragment.lin1Layout.setVisibility(View.VISIBLE);
                       layoutParams.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 58));
                        layoutParams2.setMargins(0, 0, DensityUtil.dip2px(fragment.context, 10), DensityUtil.dip2px(fragment.context, 58));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reply handler for one sent message; it holds the exact text that was sent so a failure can
     * restore it.
     */
    private class PostCallback extends StringCallback {
        private final String sentText;

        PostCallback(String sentText) {
            this.sentText = sentText;
        }

        @Override
        public void onError(Call request, Exception e, int i) {
            // The text is put back only if the fragment is still attached and the user has not
            // typed anything new since.
            if (isAdded() && inputEdit != null) {
                if (inputEdit.getText().length() == 0) {
                    inputEdit.setText(sentText);
                }
                Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");
                Log.v("TAG", "发送文字直播间json==" + jsonObject);
                // Result "0" is success and needs nothing more; "2" shows the server message; "7"
                // also shows it and then logs the user out.
                if (!"0".equals(result)) {
                    if ("2".equals(result)) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else if ("7".equals(result)) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Logging out resets every stored login field to its logged-out value,
                        // opens the login screen, and exits the app through ApplicationClass.
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent intent6 = new Intent(context, MainLoginActivity.class);
                        startActivity(intent6);
                        ApplicationClass.getInstance().exit();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Filled by loadForbiddenWords and scanned by sentMessage before each send.
     */
    List<String> forbiddenWords = new ArrayList<>();

    /**
     * The MIN_GAN_CI preference holds a JSON array whose first element is a "|"-separated word
     * list; it is turned into a JSON array by replacing each "|" with a quote-comma-quote and
     * wrapping the result in brackets and quotes. Example: ["aa|bb||cc"] becomes
     * ["aa","bb","","cc"], and skipping the empty entry leaves aa, bb, cc.
     */
    private List<String> loadForbiddenWords() {
        String ss1 = sharedPreferences.getString("MIN_GAN_CI", null);
        forbiddenWords.clear();
        Log.v("TAG", "1111=" + ss1);
        // With no stored preference, or on a parse error, the list is left empty and null is
        // returned.
        if (ss1 != null) {
            try {
                JSONArray json = new JSONArray(ss1);
                json.optString(0);
                String s = json.optString(0).replace("|", "\",\"");
                JSONArray array = new JSONArray("[\"" + s + "\"]");
                for (int i = 0; i < array.length(); i++) {
                    if (!array.optString(i).isEmpty()) {
                        forbiddenWords.add(array.optString(i));
                    }
                }
                return forbiddenWords;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Pops the head of normalComeQueue and hides both normal arrival banners; callers first check
     * that the queue is not empty.
     */
    private void removeUserCome() {
        normalComeQueue.remove(0);
        userComeLayout2.startAnimation(normalHideAnim);
        userComeLayout2.setVisibility(View.GONE);
        userComeLayout22.startAnimation(normalHideAnim);
        userComeLayout22.setVisibility(View.GONE);
    }

    /**
     * Adds one dot per emoji page to dotLayout and marks the first as selected, so it assumes at
     * least one page exists.
     */
    private void setupEmojiDots() {
        for (int i = 0; i < emojiPageCount; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.emoji_dot, null);
            dotLayout.addView(v);
        }
        dotLayout.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected2);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int i) {
                // The old dot is cleared using currentPage before currentPage is updated, so
                // exactly one dot stays highlighted.
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal2);
                dotLayout.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected2);
                currentPage = i;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Updated by the list's scroll listener: true once the last row is visible, false while the
     * user is scrolled further up.
     */
    private boolean scrolledToBottom = true;

    private List<ChatRoomUserCome> comeUsers = new ArrayList<>();
    /**
     * The head of each queue is the arrival on screen; the show methods remove entries from the
     * front as banners time out.
     */
    private List<ChatRoomUserCome> vipComeQueue = new ArrayList<>();
    private List<ChatRoomUserCome> normalComeQueue = new ArrayList<>();

    /**
     * 0 means the head entry should be shown; 1 means a lone entry has already been kept for one
     * extra period and will be removed on the next tick.
     */
    int vipShowState = 0;
    int normalShowState = 0;

    /**
     * Shows the VIP arrival at the head of the queue and re-checks every 5 seconds. Trace with
     * queue [A]: A is shown; after 5s the size is 1, so the state becomes 1 and the method runs
     * again without redrawing; after another 5s A is removed and hidden. A lone arrival stays
     * about 10s, while a waiting second arrival replaces it after 5s.
     */
    private void showVipUserCome() {
        if (vipShowState == 0) {
            userComeLayout.setVisibility(View.VISIBLE);
            // VIP levels "1", "2" and "3" pick their own backgrounds, and any other level uses the
            // level-3 background.
            if (vipComeQueue.get(0).getViplevel().equals("1")) {
                userComeLayout.setBackgroundResource(R.mipmap.ico_chat_gold);
            } else if (vipComeQueue.get(0).getViplevel().equals("2")) {
                userComeLayout.setBackgroundResource(R.mipmap.ico_chat_platinuml);
            } else if (vipComeQueue.get(0).getViplevel().equals("3")) {
                userComeLayout.setBackgroundResource(R.mipmap.ico_chat_diamonds);
            } else {
                userComeLayout.setBackgroundResource(R.mipmap.ico_chat_diamonds);
            }
            vipNameText.setText(vipComeQueue.get(0).getVipname());
            userComeName.setText(vipComeQueue.get(0).getName());
            userComeLayout.startAnimation(vipShowAnim);
        }
        // The Handler is bound to the calling thread's looper, so the delayed check runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vipComeQueue.size() > 1) {
                    vipComeQueue.remove(0);
                    userComeLayout.startAnimation(vipHideAnim);
                    userComeLayout.setVisibility(View.GONE);
                    vipShowState = 0;
                    showVipUserCome();
                } else {
                    if (vipShowState < 1) {
                        vipShowState++;
                        showVipUserCome();
                    } else {
                        if (vipComeQueue.size() > 0) {
                            vipComeQueue.remove(0);
                            userComeLayout.startAnimation(vipHideAnim);
                            userComeLayout.setVisibility(View.GONE);
                        }
                        vipShowState = 0;
                    }
                }
            }
        }, 5000);
    }

    /**
     * Normal arrivals use two alternating banner layouts: this method shows the head in
     * userComeLayout2 and then hands over to showNormalUserCome, which uses userComeLayout22, with
     * 2-second ticks and the same keep-once rule as the VIP banner.
     */
    private void showUserCome() {
        if (normalShowState == 0) {
            userComeLayout2.setVisibility(View.VISIBLE);
            userComeLayout2.startAnimation(normalShowAnim);
            userComeName2.setText(normalComeQueue.get(0).getName());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (normalComeQueue.size() > 1) {
                    // removeUserCome hides both layouts before the next arrival is shown in the
                    // other one.
                    removeUserCome();
                    normalShowState = 0;
                    showNormalUserCome();
                } else {
                    if (normalShowState < 1) {
                        normalShowState++;
                        showNormalUserCome();
                    } else {
                        if (normalComeQueue.size() > 0) {
                            removeUserCome();
                        }
                        normalShowState = 0;
                    }
                }
            }
        }, 2000);
    }

    /**
     * Mirror of showUserCome for the second banner layout; the two call each other, so consecutive
     * arrivals swap layouts.
     */
    private void showNormalUserCome() {
        if (normalShowState == 0) {
            userComeLayout22.setVisibility(View.VISIBLE);
            userComeLayout22.startAnimation(normalShowAnim);
            userComeName22.setText(normalComeQueue.get(0).getName());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (normalComeQueue.size() > 1) {
                    removeUserCome();
                    normalShowState = 0;
                    showUserCome();
                } else {
                    if (normalShowState < 1) {
                        normalShowState++;
                        showUserCome();
                    } else {
                        if (normalComeQueue.size() > 0) {
                            removeUserCome();
                        }
                        normalShowState = 0;
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every room parameter comes from the host activity's intent, so the activity must start
        // with these extras.
        streamUrl = getActivity().getIntent().getStringExtra("STREAM");
        roomType = getActivity().getIntent().getStringExtra("room_type");
        yunxinId =getActivity().getIntent().getStringExtra("yunxin_id");
        wyimRoomId = getActivity().getIntent().getStringExtra("wyim_roomid");
        roomId = getActivity().getIntent().getStringExtra("room_id");
        adminName = getActivity().getIntent().getStringExtra("admin_name");
        roomName = getActivity().getIntent().getStringExtra("room_name");

        Log.e("TAG", "yunxin_id==" + yunxinId + ";wyim_roomid=" + wyimRoomId + ";roomId=" + roomId+";admin_name="+adminName+";room_name="+roomName+";stream="+streamUrl);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        messageList = view.findViewById(R.id.rv1);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        lin1Layout = view.findViewById(R.id.lin1);
        zhanweiLayout = view.findViewById(R.id.lin_zhanwei);
        zhanweiLayout.setOnClickListener(this);
        expressionBtn = view.findViewById(R.id.pic_expression);
        expressionBtn.setOnClickListener(this);
        keyboardLayout = view.findViewById(R.id.rela_keyboard);
        emojiPager = view.findViewById(R.id.viewpager);
        dotLayout = view.findViewById(R.id.ll_dot);
        sendButton = view.findViewById(R.id.pic_post);
        sendButton.setOnClickListener(this);
        // Disabled until the TextWatcher sees text; the drawable marks the disabled look.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        userComeLayout = view.findViewById(R.id.lin_user_come);
        userComeLayout2 = view.findViewById(R.id.lin_user_come2);
        userComeLayout22 = view.findViewById(R.id.lin_user_come22);
        vipNameText = view.findViewById(R.id.tv_vip);
        userComeName = view.findViewById(R.id.tv_user_come);
        userComeName2 = view.findViewById(R.id.tv_user_come2);
        userComeName22 = view.findViewById(R.id.tv_user_come22);
        lookVideoLayout = view.findViewById(R.id.lin_look_video);
        headImage = view.findViewById(R.id.pic_head1);
        Glide.with(context).load(getActivity().getIntent().getStringExtra("admin_head"))
                .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                .into(headImage);
        adminNameText = view.findViewById(R.id.tv_name);
        adminNameText.setText(getActivity().getIntent().getStringExtra("admin_name"));
        lookVideoButtonLayout = view.findViewById(R.id.go_lookvideo);
        lookVideoButtonLayout.setOnClickListener(this);
        gifImage = view.findViewById(R.id.chatroom_gif);
        Glide.with(this).load(R.drawable.chatroom3).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(gifImage);
        vipShowAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim5);
        vipHideAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim55);
        normalShowAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim6);
        normalHideAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim6);
        inputEdit = view.findViewById(R.id.edit_input);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        // Focus is requested, but the keyboard is hidden again further down, so the box is focused
        // without the keyboard popping up.
        inputEdit.requestFocus();
        // Copy and paste are turned off through MyUtils, so input arrives by typing or emoji
        // clicks only.
        MyUtils.disableCopyAndPaste(inputEdit);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "edit获取焦点");
                // Typing goes through the phone-binding check first; only its onBindPhoneNotShown
                // callback shows the cursor and closes the emoji panel, keeping the placeholder
                // view up so a tap outside can dismiss the keyboard.
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        if (isAdded()) {
                            inputEdit.setCursorVisible(true);
                            keyboardLayout.setVisibility(View.GONE);
                            zhanweiLayout.setVisibility(View.VISIBLE);
                            expressionBtn.setImageResource(R.mipmap.ico_chat_expression);
                            emojiPanelShown = false;
                        }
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
                // The send button's enabled state and look follow whether the box holds any text.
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
                inputText = s.toString();
            }
        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        onlyTeacherBtn = view.findViewById(R.id.btn_only_teacher);
        onlyTeacherBtn.setOnClickListener(this);
        receiveText = view.findViewById(R.id.tv_reciive);
        receiveText.setOnClickListener(this);
        newsPic = view.findViewById(R.id.pic_news);
        newsLayout = view.findViewById(R.id.rela_news);
        newsLayout.setOnClickListener(this);
        newsText = view.findViewById(R.id.tv_news);
        Log.v("TAG", "342==");
        // Forbidden words and emoji are loaded only when the fragment is attached, since both need
        // preferences or a context.
        if (isAdded()) {
            loadForbiddenWords();
            loadEmojis();
        }
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refresh) {
                // Pull-to-refresh loads nothing: the 0-ms post just ends the refresh animation on
                // the next turn of the message loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refresh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                    }
                }, 0);
            }
        });

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItem) {
                Log.d("ListView", "##### onScroll ######" + firstVisibleItem + ";" + visibleItemCount + ";" + totalItem);
                // A first visible row of 0 leaves the flag alone. Example with 10 visible rows
                // from row 5: a total of 15 means at the bottom; 17 means scrolled up (5 + 10 + 1
                // < 17); 16 meets neither test and keeps the old value.
                if (firstVisibleItem != 0) {
                    if (firstVisibleItem + visibleItemCount == totalItem) {
                        Log.d("ListView", "##### 滚动到底部 ######");
                        scrolledToBottom = true;
                    } else if (firstVisibleItem + visibleItemCount + 1 < totalItem) {
                        Log.d("ListView", "##### 正在滑动 ######");
                        scrolledToBottom = false;
                    }
                }
            }
        });

        // Records which instance installed the static listeners, so onDestroy of an older instance
        // does not clear the ones a newer instance set.
        listenerOwner = this;
        closeEditListener = new CloseEditListener() {
            @Override
            public void closeEdit(InputMethodManager imm) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        };
        refreshListener = new RefreshListener() {
            @Override
            public void onRefreshReset() {
                refreshCount = 0;
            }
        };
        // Deletes one character by sending the input box a DEL key down and key up, as a backspace
        // key would.
        editDelOneListener = new EditDelOneListener() {
            @Override
            public void deleteOneChar() {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                inputEdit.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
            }
        };

        // Lets the host close the emoji panel: it returns true only if the panel was open and has
        // now been hidden.
        judgeEmojiVisiListener = new JudgeEmojiVisiListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean judgeEmojiVisible() {
                if (keyboardLayout.getVisibility() == View.VISIBLE) {
                    keyboardLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        };

        isOutListener = new IsOutListener() {
            @Override
            public void onOut() {
                leaveChatRoom();
            }
        };

        lookListener = new LookListener() {
            @Override
            public void onLook() {
                lookVideoLayout.setVisibility(View.VISIBLE);
            }
        };

        MyUtils.ChatisOut(context);
    }

    /**
     * Reacts to the fragment being shown or hidden in a pager. When shown, it asks the bound
     * service for banners and top news; when hidden while in the room, it sends a leave message.
     * It does nothing before onCreateView has set isRoomOpen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isRoomOpen != true) {
            return;
        }
        if (isAdded()) {
            if (isVisibleToUser) {
                //可见
                try {
                    // The request goes through ApplicationClass's binder, and is skipped when no
                    // service is bound.
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildBannerJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.userVisible = true;
            } else {
                if (isInRoom == true) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the LiveRoomBannerAndTopNews request from the member id, app version and room id read
     * in onViewCreated.
     */
    public String buildBannerJson() throws JSONException {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("action", "LiveRoomBannerAndTopNews");
        mJSONObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        mJSONObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        mJSONObject.put("room_id", roomId);
        Log.v("TAG", "LiveRoomBannerAndTopNews=" + mJSONObject.toString());
        return mJSONObject.toString();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request code 1 matches the @AfterPermissionGranted(1) on photoPreviewWrapper.
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new SharedPreferencesHelper(getActivity());
        // The send timer is keyed by "teacher" plus the room id and runs for 3 seconds;
        // restartTimer resumes any countdown still stored under that key.
        sendTimer = new SMSCodeUtil(sendButton, "teacher" + getActivity().getIntent().getStringExtra("room_id"), 3, getActivity());
        sendTimer.restartTimer();
        // Set here, before the view exists, so setUserVisibleHint can act from this point on.
        isRoomOpen = true;
        return inflater.inflate(R.layout.fragment_chatroom, container, false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        isRoomOpen = false;
        isInRoom = false;
        // Stops the send countdown so it does not outlive the fragment.
        sendTimer.stopTimer();
        // Static listeners are cleared only by the instance that installed them, so a newer
        // chat-room fragment keeps its own.
        if (listenerOwner == this) {
            closeEditListener = null;
            refreshListener = null;
            editDelOneListener = null;
            judgeEmojiVisiListener = null;
            isOutListener = null;
            lookListener = null;
            listenerOwner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the layout extend under the status bar and asks for dark status-bar icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied and runs the method annotated with the matching request code once
        // permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stores the tapped layout so the preview can be started again after a permission grant,
        // when no layout is passed in.
        photoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (photoLayout == null) {
            return;
        }
        // A single image opens at index 0 with just the clicked item; several images open the
        // whole list at the clicked position. The download button is hidden in both cases.
        if (photoLayout.getItemCount() > 0) {
            if (photoLayout.getItemCount() == 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(0).setImage(photoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download").setShowDownButton(false).start();
            } else if (photoLayout.getItemCount() > 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(photoLayout.getCurrentClickItemPosition()).setImageList(photoLayout.getData())
                        .setFolderName("BigImageView/Download").setShowDownButton(false).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tells the host to show the video and hides the prompt that offered it.
            case R.id.go_lookvideo://跳转看视频
                if (TreasureHouseActivity.visiableVideoListener != null) {
                    TreasureHouseActivity.visiableVideoListener.onVideoVisible();
                }
                lookVideoLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_only_teacher://只看老师
                // Toggles the teacher-only flag and swaps the button icon to offer the opposite
                // mode.
                if (!onlyTeacherMode) {
                    onlyTeacherMode = true;
                    onlyTeacherBtn.setImageResource(R.drawable.chat_viewall_selector);
                    MyToast.showToast(context, 0, "只看老师", 0);
                } else {
                    onlyTeacherMode = false;
                    onlyTeacherBtn.setImageResource(R.drawable.see_teacher_selector);
                    MyToast.showToast(context, 0, "观看全部", 0);
                }
                break;
            // The placeholder covers the screen while typing; tapping it closes both the emoji
            // panel and the keyboard and removes itself.
            case R.id.lin_zhanwei://占位点击事件
                keyboardLayout.setVisibility(View.GONE);
                zhanweiLayout.setVisibility(View.GONE);
                expressionBtn.setImageResource(R.mipmap.ico_chat_expression);
                emojiPanelShown = false;
                hideKeyboard();
                break;
            case R.id.pic_expression:
                // Opening the emoji panel hides the soft keyboard; closing it toggles the soft
                // keyboard back on, and the placeholder stays up in both cases.
                if (!emojiPanelShown) {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    zhanweiLayout.setVisibility(View.VISIBLE);
                    expressionBtn.setImageResource(R.mipmap.ico_chat_keyboard);
                    emojiPanelShown = true;
                    hideKeyboard();
                } else {
                    keyboardLayout.setVisibility(View.GONE);
                    zhanweiLayout.setVisibility(View.VISIBLE);
                    expressionBtn.setImageResource(R.mipmap.ico_chat_expression);
                    emojiPanelShown = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.pic_post:
                // Sending also passes through the phone-binding check; sentMessage runs only if
                // that check shows nothing and the fragment is still attached.
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        if (isAdded()) {
                            sentMessage();
                        }
                    }
                });
                break;
            case R.id.rela_news:
                // Needs newsJson to have been set by the news reply. jump_type "1" opens jump_url
                // in a web page; "2" goes to page two when show_status is 0, and otherwise opens
                // NoteNotOpenActivity at page lv - 1, for example lv 3 opens page 2.
                if (newsJson.optString("jump_type").equals("1")) {
                    startActivity(new Intent(context, DealDGWapActivity.class).putExtra("WEB", newsJson.optString("jump_url")));
                } else if (newsJson.optString("jump_type").equals("2")) {
                    if (newsJson.optInt("show_status") == 0) {
                        if (ChatRoomActivity.goPageTwoListener != null) {
                            ChatRoomActivity.goPageTwoListener.onGoPageTwo();
                        }
                    } else {
                        startActivity(new Intent(context, NoteNotOpenActivity.class)
                                .putExtra("pageNo", (newsJson.optInt("lv") - 1))
                                .putExtra("room_id", roomId)
                                .putExtra("yunxin_id", yunxinId)
                                .putExtra("wyim_roomid", wyimRoomId)
                                .putExtra("admin_name", adminName)
                                .putExtra("room_name",roomName));
                    }
                }
                break;

        }
    }

    /**
     * These callback types are non-static inner classes, so each instance belongs to a
     * ChatRoomFragment; onViewCreated creates them as anonymous subclasses.
     */
    public abstract class DestroyReceive {
        public abstract void onDestroyReceived();
    }

    public abstract class RefreshListener {
        public abstract void onRefreshReset();
    }

    public abstract class CloseEditListener {
        public abstract void closeEdit(InputMethodManager imm);
    }

    public abstract class EditDelOneListener {
        public abstract void deleteOneChar();
    }

    public abstract class JudgeEmojiVisiListener {
        public abstract boolean judgeEmojiVisible();
    }

    public abstract class IsOutListener {
        public abstract void onOut();
    }

    public abstract class LookListener {
        public abstract void onLook();
    }

    public abstract class NoteLevelListener {
        public abstract void onNoteLevelUp();
    }

    /**
     * Static hooks that other screens call into; each one keeps the installing fragment reachable
     * until onDestroy clears it.
     */
    public static DestroyReceive destroyReceive;
    public static RefreshListener refreshListener;
    public static CloseEditListener closeEditListener;
    public static EditDelOneListener editDelOneListener;
    public static JudgeEmojiVisiListener judgeEmojiVisiListener;
    public static IsOutListener isOutListener;
    public static LookListener lookListener;
    /**
     * Owner of the listeners installed in onViewCreated, compared in onDestroy before they are
     * cleared.
     */
    private static ChatRoomFragment listenerOwner;
    public static NoteLevelListener noteLevelListener;
}
