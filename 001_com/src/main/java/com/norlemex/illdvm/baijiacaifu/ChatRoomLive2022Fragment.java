/*
 * Runs a live chat-room screen in a fragment: onViewCreated binds the views, loads banned words
 * from shared preferences and emoji pages from an asset, and installs click handlers, LiveDataBus
 * observers and static callback objects that the hosting activities call. Typed text is mirrored
 * into the inputText field and the ChatRoomLive2022_input_content preference. A send tap passes a
 * phone-binding check, an empty check, a network check, a cooldown and a banned-word scan before
 * the text goes into pendingContent and is posted as JSON with OkHttp. Replies come back through
 * inner StringCallback classes, and all except PostCallback AES-decrypt the body with the key and
 * iv string resources before reading its result code. Visibility changes send leave or banner
 * requests through the application's mMyBinder, and arrival banners for VIP and ordinary users are
 * shown from list queues that delayed Handler runnables step through.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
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
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChatRoomLive2022Fragment extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate{

    private int unreadCount = 0;
    private int maxMessages = 100;
    private boolean isFirstEnter = true;
    /**
     * The flush_regYxMember bus observer in onViewCreated sets this back to true whenever it
     * receives true.
     */
    private boolean needRegister = true;
    private boolean isFirstLoad = true;
    /**
     * True while the chat list shows its last row; onScroll updates it, discussHandler reads it to
     * choose between showing and hiding the jump-down arrow, and tapping that arrow sets it to
     * true again.
     */
    private boolean isAtBottom = true;
    /**
     * The send reply is parsed as plain JSON, unlike the other callbacks here, which decrypt
     * first. Result "0" needs no action. "2" shows the server message. "7" shows the message, then
     * logs the user out locally and returns to the login screen. Network errors and unparsable
     * replies show a send-failure toast.
     */
    private class PostCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Toasts only while the fragment is attached to its activity; an error that arrives
            // after detach is dropped silently.
            if (isAdded()) {
                Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            JSONObject json;
            try {
                json = new JSONObject(s);
                String state = json.getString("result");
                Log.v("TAG", "发送文字直播间json==" + json);
                if ("0".equals(state)) {
                } else if ("2".equals(state)) {
                    Toast.makeText(context,json.getString("msg"),0).show();
                } else if ("7".equals(state)) {
                    Toast.makeText(context,json.getString("msg"),0).show();
                    // Each session key is reset with commit, which writes synchronously, so the
                    // logged-out state is stored before the login screen starts; member_id returns
                    // to "0", the same default buildBannerRequest and buildSendInfoRequest fall
                    // back to.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent3 = new Intent(context, com.norlemex.illdvm.baijiacaifu.MainLoginActivity.class);
                    startActivity(intent3);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e) {
                if (isAdded()) {
                    Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Chat input; its TextWatcher keeps inputText, the stored input preference and the send
     * button's enabled state in step with the text.
     */
    LastInputEditText editInput;
    private ListView chatListView;
    ViewPager emojiPager;
    /**
     * Last first-visible row reported by the list's onScroll.
     */
    int firstVisibleItem;
    private TextView liveNoticeText;
    TwinklingRefreshLayout refreshLayout;
    private JSONObject secondExtraJson = new JSONObject();
    private JSONObject extraJson = new JSONObject();
    /**
     * Holds the data1 object of the latest successful banner reply; the news-bar click reads its
     * jump_type, jump_url, show_status and lv.
     */
    private JSONObject newsJson;
    private List<JSONObject> jsonList = new ArrayList<>();
    /**
     * Reset to false at each send tap and set to true by any banned-word match; the send goes
     * ahead only while it is still false after the scan.
     */
    boolean isContentForbidden;
    private TextView picPost;
    private LinearLayout relaNews;
    private TextView tvNews;
    private ImageView picNews;
    private TextView tvReceive;
    /**
     * 宣讲室id
     */
    private String roomId;
    /**
     * 当前老师云信id
     */
    private String yunxinId;
    /**
     * 网易云信id
     */
    private String wyimRoomId;
    private String adminName;
    private String roomName;
    //每次显示的表情数目
    private int emojiPerPage = 20;
    //当前页码
    private int currentPage2 = 0;
    //表情总页数
    private int pageCount;
    //是否显示表情模块
    boolean isEmojiPanelShown = false;
    LinearLayout dotLayout;
    private List<View> emojiPages;
    private String speakType;
    private LinearLayout speakTipLayout;
    /**
     * Filled by loadForbiddenWords; the send handler checks the space-stripped text against every
     * entry.
     */
    List<String> forbiddenWords = new ArrayList<>();
    private String liveNotice;
    /**
     * Cooldown between sends: its Alive flag must be true for a send to proceed, and startTimer
     * runs after each accepted message. The 3 passed in onCreateView lines up with the
     * three-second wait named in the toast.
     */
    private SMSCodeUtil sendCooldown;

    /**
     * 底部表情面板布局
     */
    private LinearLayout relaKeyboard;
    /**
     * 底部表情图片
     */
    private ImageView picExpression;
    private ImageView picHead1;
    private LinearLayout linUserCome;
    private LinearLayout linUserCome2;
    private LinearLayout linUserCome22;
    private TextView tvVip;
    private TextView tvUserCome;
    private TextView tvUserCome2;
    private TextView tvUserCome22;
    private LinearLayout linGoLookVideo;
    private LinearLayout relaVideo;

    private boolean isSpeakForbiddened2 = false;
    public static boolean isCreated = false;
    public static boolean isActive = false;
    private ImageView chatroomGif;
    /**
     * Any message posted here refreshes the jump-down arrow: visible when the user has scrolled
     * away from the bottom, hidden otherwise. The no-argument Handler binds to the looper of the
     * thread that constructs the fragment, so messages are handled on that thread.
     */
    Handler discussHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int flag = msg.what;
            if (!isAtBottom) {
                discussMoreImage.setVisibility(View.VISIBLE);
            } else {
                discussMoreImage.setVisibility(View.GONE);
                isAtBottom = true;
            }
        }
    };
    ImageView discussMoreImage;
    private BGANinePhotoLayout photoLayout;
    private List<ChatRoomUserCome> allUsers = new ArrayList<>();
    /**
     * Arrival queues: index 0 is the user on screen, and the banner runnables remove it when its
     * time is up, so the next entry moves to the front.
     */
    private List<ChatRoomUserCome> vipUsers = new ArrayList<>();
    private List<ChatRoomUserCome> userComeUsers = new ArrayList<>();
    private Animation vipShowAnim;
    private Animation vipHideAnim;
    private String lastVipLevel = "0";
    private Animation userShowAnim;
    private Animation userHideAnim;
    /**
     * Sent as the level of every chat message; starts at "0" and is replaced by the level field of
     * a successful speak-type reply.
     */
    private String speakLevel = "0";
    RelativeLayout drawerLayout;
    private boolean isLoadingMore = false;

    /**
     * Stores the room ids and notice text for later requests and extras; adminName and roomName
     * are not taken from here and are set to empty strings in onViewCreated.
     */
    public ChatRoomLive2022Fragment(String roomId, String wyimRoomId, String yunxinId, String liveNotice) {
        this.roomId = roomId;
        this.wyimRoomId = wyimRoomId;
        this.yunxinId = yunxinId;
        this.liveNotice = liveNotice;
    }

    /**
     * These static listeners are reassigned in onViewCreated, so they point at the most recently
     * created view's handlers until onDestroy clears them.
     */
    public static ChatRoomLive2022Fragment.IsOutListener outListener;

    public static ChatRoomLive2022Fragment.JudgeEmojiVisiListener judgeEmojiVisiListener;

    public static ChatRoomLive2022Fragment.EditDelOneListener editDelOneListener;

    /**
     * Unlike the other static listeners, destroyReceive is neither assigned in onViewCreated nor
     * reset in onDestroy.
     */
    public static DestroyReceive destroyReceive;

    public static CloseEditListener closeEditListener;

    public static ChatRoomLive2022Fragment.LookListener lookListener;

    /**
     * Called from RegYxMemberCallback on result "2". Each activity call is guarded by isAdded
     * because getActivity returns null once the fragment is detached; isInputVisible is cleared
     * either way.
     */
    private void resetInputState() {
        if (isAdded()) {
            MyUtils.fromJpush(getActivity());
        }
        isInputVisible = false;
        if (isAdded()) {
            MyUtils.hideInput(getActivity());
        }
    }
    /**
     * One model per asset entry, each holding that entry's "list" array; emojiList below is the
     * flattened list that every grid cell indexes into.
     */
    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiList = new ArrayList<>();
    /**
     * 加载表情及分页
     */
    private void loadEmojis() {
        String fileName = "emoji.json"; // 资产目录下的文件名
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // When the fragment is detached or context is null nothing is read; the empty string
            // then fails to parse as a JSONArray, and the catch leaves emojiModels and emojiList
            // as they were before this call.
            if (isAdded() && context != null) {

                InputStream inputStream = context.getResources().getAssets().open(fileName);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, which is harmless for JSON because line
                    // breaks there can only be whitespace between tokens.
                    stringBuilder.append(line);
                }
                reader.close();
                inputStreamReader.close();
                inputStream.close();
            }
            String jsonString = stringBuilder.toString();
            // The asset must be a JSON array of objects, each with a "list" array of strings;
            // every string becomes one emoji cell, in file order.
            JSONArray jsonArray = new JSONArray(jsonString);
            emojiModels.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmojiModel emoji = new EmojiModel();
                emoji.setListArr(jsonObject.optJSONArray("list"));
                emojiModels.add(emoji);
            }
            emojiList.clear();
            for (int i = 0; i < emojiModels.size(); i++) {
                for (int k = 0; k < emojiModels.get(i).getListArr().length(); k++) {
                    String emojiText = emojiModels.get(i).getListArr().getString(k);
                    emojiList.add(emojiText);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //表情页数
        pageCount = (int) Math.ceil(emojiList.size() * 1.0 / emojiPerPage);
        //分页添加GridView
        emojiPages = new ArrayList();
        if (context != null) {
            for (int i = 0; i < pageCount; i++) {
                //初始化
                View emojiPage = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
                GridView gridView = (GridView) emojiPage.findViewById(R.id.gridview);
                // Pads emojiList with empty strings to a whole number of pages before the adapters
                // read it. With 45 emojis, 45 % 20 = 5, so 15 blanks are added on the first pass
                // (60 entries); later passes find 60 % 20 = 0 and add nothing. pageCount was
                // computed before padding, so it stays 3.
                if (emojiList.size() % emojiPerPage != 0) {
                    int replenishCharNum = emojiPerPage - emojiList.size() % emojiPerPage;
                    for (int k = 0; k < replenishCharNum; k++) {
                        emojiList.add("");
                    }
                }
                EmojiAdapter emojiAdapter = new EmojiAdapter(emojiList, context, i, emojiPerPage);
                gridView.setAdapter(emojiAdapter);
                emojiPages.add(emojiPage);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A cell position equal to emojiPerPage is ignored; positions 0 to 19 on a
                        // 20-cell page map to emojis.
                        if (position != emojiPerPage) {
                            // 换算为整个表情列表中的位置
                            position += currentPage2 * emojiPerPage;
                            // Appends to the end of inputText and replaces the whole field, so the
                            // emoji lands at the end whatever the cursor position; setText fires
                            // the TextWatcher, which stores the new text again. A padding cell
                            // appends an empty string.
                            inputText = inputText + emojiList.get(position).toString();
                            editInput.setText(inputText);
                        }
                    }
                });
            }
            //设置适配器
            emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
            //添加小圆点
            setupDots();
        }
    }

    /**
     * Writes isBack_up into PopupWindow's private mLayoutInScreen field by reflection; if the
     * platform has no such field, the NoSuchFieldException is printed and the popup is left
     * unchanged. The long-press report popup calls it with true right after construction.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean isBack_up) {
        Class<PopupWindow> pwClass = PopupWindow.class;
        try {
            Field declaredField = pwClass.getDeclaredField("mLayoutInScreen");
            declaredField.setAccessible(isBack_up);
            declaredField.set(popupWindow, isBack_up);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the soft keyboard only when the input method is active and some view in the activity
     * holds focus with a window token; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Must run after pendingContent is set, since buildSendInfoRequest copies it into the body and
     * then clears it. The body is plain JSON posted to the new_url2 string resource, and
     * PostCallback handles the reply.
     */
    private void sendChatMessage(){
        String secondErrs = null;
        try {
            secondErrs = buildSendInfoRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(secondErrs).build().execute(new PostCallback());
    }
    /**
     * Drops the head of userComeUsers and hides both arrival views, since either one may be
     * showing the user being removed. Both callers check that the list is non-empty first, as
     * remove(0) throws on an empty list.
     */
    private void hideUserCome() {
        userComeUsers.remove(0);
        linUserCome2.startAnimation(userHideAnim);
        linUserCome2.setVisibility(View.GONE);
        linUserCome22.startAnimation(userHideAnim);
        linUserCome22.setVisibility(View.GONE);
    }
    /**
     * 添加底部小圆点
     */
    private void setupDots() {
        // Adds one dot per page and selects child 0, so it expects at least one page.
        for (int i = 0; i < pageCount; i++) {
            dotLayout.addView(LayoutInflater.from(getActivity()).inflate(R.layout.emoji_dot, null));
        }
        //默认第一个小圆点被选中
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Moves the selected drawable from the dot of the old currentPage2 to the new position
            // and only then stores the position, so currentPage2 must still hold the previous page
            // when this starts.
            @Override
            public void onPageSelected(int position) {
                //删除页面改变前的小圆点选中状态
                dotLayout.getChildAt(currentPage2).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal2);
                //为当前页面添加小圆点选中状态
                dotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
                currentPage2 = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Handles the speak-type reply. On result "0", a speak_type of "0" hides the speaking tip and
     * sets both arrival banners' bottom margin to 10 dp; any other value shows the tip and sets
     * the bottom margin to 58 dp. onError and parse failures change nothing, so speakLevel keeps
     * its last value.
     */
    private class ChatRoomSpeakTypeCallback2 extends StringCallback {


        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            JSONObject json;
            try {
                String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                json = new JSONObject(decrypted);
                String state = json.getString("result");
                Log.v("TAG", "ChatRoomSpeakTypeCallback2=" + json.toString());

                if ("0".equals(state)) {
                    // The casts require both arrival views to sit in a RelativeLayout; the margins
                    // are changed on their existing params objects.
                    ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) linUserCome2.getLayoutParams();
                    ViewGroup.MarginLayoutParams layoutParams2 = (RelativeLayout.LayoutParams) linUserCome22.getLayoutParams();

                    String speakType2 = json.getJSONObject("data").optString("speak_type");
                    if (speakType2.equals("0")) {
                        speakTipLayout.setVisibility(View.GONE);
                        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                        layoutParams2.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                    } else {
                        speakTipLayout.setVisibility(View.VISIBLE);
                        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 58));
                        layoutParams2.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 58));
                    }
                    speakLevel = json.getJSONObject("data").optString("level");

                }

            } catch (Exception e) {
                System.out.println("ChatRoomSpeakTypeCallback2=" + e);
            }
        }
    }

    /**
     * Steps the VIP arrival queue on five-second ticks, with vipQueueState counting ticks for the
     * head user. At state 0 it draws vipUsers.get(0), so the queue must not be empty then. A tick
     * with more users waiting drops the head and draws the next at once; for a lone user it raises
     * the state to 1 and re-enters without redrawing, waiting one more tick before hiding. So a
     * lone arrival stays 10 s, and with three queued users the first two stay 5 s each and the
     * last 10 s.
     */
    private void showVipUser(){
        if(vipQueueState == 0) {
            linUserCome.setVisibility(View.VISIBLE);
            // Levels "1", "2" and "3" pick their own backgrounds; any other level uses the same
            // background as "3".
            if (vipUsers.get(0).getViplevel().equals("1")) {
                linUserCome.setBackgroundResource(R.mipmap.ico_chat_gold);
            } else if (vipUsers.get(0).getViplevel().equals("2")) {
                linUserCome.setBackgroundResource(R.mipmap.ico_chat_platinuml);
            } else if (vipUsers.get(0).getViplevel().equals("3")) {
                linUserCome.setBackgroundResource(R.mipmap.ico_chat_diamonds);
            } else {
                linUserCome.setBackgroundResource(R.mipmap.ico_chat_diamonds);
            }
            tvVip.setText(vipUsers.get(0).getVipname());
            tvUserCome.setText(vipUsers.get(0).getName());
            linUserCome.startAnimation(vipShowAnim);
        }
        // A new Handler per call; each call schedules exactly one runnable, so each chain has a
        // single pending tick.
        Handler h = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(vipUsers.size()>1) { // 如果队列里有下一个用户，立即隐藏当前用户并展示下一个
                    vipUsers.remove(0);
                    linUserCome.startAnimation(vipHideAnim);
                    linUserCome.setVisibility(View.GONE);
                    vipQueueState = 0;
                    showVipUser();
                }else{
                    if(vipQueueState<1){
                        vipQueueState++;
                        showVipUser();
                    }else{
                        if (vipUsers.size() > 0) {
                            vipUsers.remove(0);
                            linUserCome.startAnimation(vipHideAnim);
                            linUserCome.setVisibility(View.GONE);
                        }
                        vipQueueState = 0;
                    }
                }
            }
        };
        h.postDelayed(runnable, 5000);
    }
    /**
     * Tick counters for the VIP chain and the two-view user chain: 0 means the head user still has
     * to be drawn, 1 means it is on its second and last tick.
     */
    int vipQueueState = 0;
    int userQueueState = 0;
    /**
     * Ordinary arrivals alternate between linUserCome2 and linUserCome22 on two-second ticks,
     * handing the chain to showUserCome22 and back. With more users queued, the head is removed
     * and the next one is drawn in the other view; a lone user gets one extra tick through the
     * other method, which draws nothing at state 1, so it stays about 4 s in the first view before
     * hideUserCome removes it.
     */
    private void showUserCome2(){
        if(userQueueState == 0) {
            linUserCome2.setVisibility(View.VISIBLE);
            linUserCome2.startAnimation(userShowAnim);
            tvUserCome2.setText(userComeUsers.get(0).getName());
        }
        Handler h = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(userComeUsers.size()>1) { // 如果队列里有下一个用户，立即隐藏当前用户并展示下一个
                    hideUserCome();
                    userQueueState = 0;
                    showUserCome22();
                }else{
                    if(userQueueState<1){
                        userQueueState++;
                        showUserCome22();
                    }else{
                        if (userComeUsers.size() > 0) {
                            hideUserCome();
                        }
                        userQueueState = 0;
                    }
                }
            }
        };
        h.postDelayed(runnable, 2000);
    }

    /**
     * Mirror of showUserCome2 for the second view; the two must keep the same state rules because
     * each finishes ticks that the other began.
     */
    private void showUserCome22(){
        if(userQueueState == 0) {
            linUserCome22.setVisibility(View.VISIBLE);
            linUserCome22.startAnimation(userShowAnim);
            tvUserCome22.setText(userComeUsers.get(0).getName());
        }
        Handler h = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(userComeUsers.size()>1) { // 如果队列里有下一个用户，立即隐藏当前用户并展示下一个
                    hideUserCome();
                    userQueueState = 0;
                    showUserCome2();
                }else{
                    if(userQueueState<1){
                        userQueueState++;
                        showUserCome2();
                    }else{
                        if (userComeUsers.size() > 0) {
                            hideUserCome();
                        }
                        userQueueState = 0;
                    }
                }
            }
        };
        h.postDelayed(runnable, 2000);
    }

    /**
     * Reads MIN_GAN_CI, expected to be a JSON array whose first element joins words with "|", and
     * rebuilds that element as a JSON array of strings. For ["ab|c||d"] the replace gives
     * ab","c","","d, the added quotes and brackets make ["ab","c","","d"], and the empty entry is
     * skipped, adding ab, c and d. Returns null when the key is missing or a parse fails;
     * onViewCreated uses only the words it adds to forbiddenWords.
     */
    private List<String> loadForbiddenWords() {
        String allGanci = "";
        allGanci = sharedPreferences.getString("MIN_GAN_CI", null);
        Log.v("TAG", "1111=" + allGanci);
        if (allGanci != null) {
            try {
                JSONArray parser = new JSONArray(allGanci);
                parser.optString(0);
                String temp = parser.optString(0).replace("|", "\",\"");
                temp = "[\"" + temp + "\"]";
                JSONArray dataArray = new JSONArray(temp);
                for (int i = 0; i < dataArray.length(); i++) {
                    String word = dataArray.optString(i);  // 获取数组中的每个字符串
                    if (!word.isEmpty()) {
                        forbiddenWords.add(word);
                    }
                }
                return forbiddenWords;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Per-instance guard: loadForbiddenWords appends without clearing, so a second onViewCreated
     * on the same instance would otherwise add every word twice.
     */
    boolean isWordsLoaded = false;
    boolean isEmojiLoaded = false;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        new SharedPreferencesHelper(getActivity());
        // The cooldown is keyed by "teacher" plus the host activity's room_id extra, and
        // restartTimer is called once as the view is created.
        sendCooldown = new SMSCodeUtil(picPost, "teacher"+getActivity().getIntent().getStringExtra("room_id"), 3 ,getActivity());
        sendCooldown.restartTimer();
        // Set before the view is returned, so setUserVisibleHint starts acting from here on.
        isCreated = true;
        View view = inflater.inflate(R.layout.fragment_chatroom_live2022, container, false);
        return view;
    }
    @Override
    public void onDestroy() {
        // Clears isCreated and isActive so setUserVisibleHint does nothing afterwards, and nulls
        // the static listeners so code holding the class's statics no longer reaches this
        // fragment; stopTimer ends the send cooldown with it.
        isCreated = false;
        isActive = false;
        closeEditListener = null;
        editDelOneListener = null;
        judgeEmojiVisiListener = null;
        outListener = null;
        lookListener = null;
        sendCooldown.stopTimer();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onResume() {

        super.onResume();
        System.out.println("chatroomlive2022_onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("chatroomlive2022_onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant for request code 1, reruns the
        // @AfterPermissionGranted(1) method photoPreviewWrapper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editor.putBoolean("ChatRoomLive2022_onlyLookTeacher", false).commit();//刚进入直播间时默认全部留言。
        // speakType starts at "0", and adminName and roomName start empty; the last two are later
        // passed as extras when the news bar opens NoteNotOpenActivity.
        speakType = "0";
        adminName = "";
        roomName = "";
        Log.e("TAG","yunxin_id=="+yunxinId+";wyim_roomid="+wyimRoomId+";roomId="+roomId+";admin_name="+adminName+";room_name="+roomName+";");

        liveNoticeText = view.findViewById(R.id.tv_live_notice);
        liveNoticeText.setText(liveNotice);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        chatListView = view.findViewById(R.id.rv1);
        discussMoreImage = view.findViewById(R.id.img_live_discuss_more);
        discussMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discussMoreImage.setVisibility(View.GONE);
                isAtBottom = true;
            }
        });
        // Only pull-to-refresh is enabled, and onRefresh below ends the spinner straight away, so
        // pulling loads nothing.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        drawerLayout = view.findViewById(R.id.dl);
        speakTipLayout = (LinearLayout) view.findViewById(R.id.lin1);
        linPlaceholder = (LinearLayout) view.findViewById(R.id.lin_zhanwei);
        // The placeholder, emoji icon, send button, news bar, tvReceive and video entry all route
        // to onClick by view id; tv_reciive has no case there, so its clicks do nothing.
        linPlaceholder.setOnClickListener(this);
        picExpression = (ImageView) view.findViewById(R.id.pic_expression);
        picExpression.setOnClickListener(this);
        relaKeyboard = (LinearLayout) view.findViewById(R.id.rela_keyboard);
        emojiPager = (ViewPager) view.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);

        picPost = (TextView) view.findViewById(R.id.pic_post);
        picPost.setOnClickListener(this);
        // The send button starts disabled and is enabled by the TextWatcher once the field has
        // text.
        picPost.setEnabled(false);
        picPost.setBackgroundResource(R.drawable.chat_button_enable_shape);
        picPost.setTextColor(Color.parseColor("#ffffff"));
        linUserCome = (LinearLayout) view.findViewById(R.id.lin_user_come);
        linUserCome2 = (LinearLayout) view.findViewById(R.id.lin_user_come2);
        linUserCome22 = (LinearLayout) view.findViewById(R.id.lin_user_come22);
        tvVip = (TextView) view.findViewById(R.id.tv_vip);
        tvUserCome = (TextView) view.findViewById(R.id.tv_user_come);
        tvUserCome2 = (TextView) view.findViewById(R.id.tv_user_come2);
        tvUserCome22 = (TextView) view.findViewById(R.id.tv_user_come22);
        relaVideo = (LinearLayout) view.findViewById(R.id.lin_look_video);
        picHead1 = (ImageView) view.findViewById(R.id.pic_head1);

        // Loads the host activity's admin_head extra as a circular avatar; the admin_name extra
        // fills tvName below.
        Glide.with(context)//下面的代码指明了这张图片要加载到哪个ImageView中
                .load(getActivity().getIntent().getStringExtra("admin_head"))
                .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                .into(picHead1);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(getActivity().getIntent().getStringExtra("admin_name"));
        linGoLookVideo = (LinearLayout) view.findViewById(R.id.go_lookvideo);
        linGoLookVideo.setOnClickListener(this);
        //新增gif动图
        chatroomGif = view.findViewById(R.id.chatroom_gif);
        // Glide.with(this) ties the GIF request to this fragment's lifecycle, and
        // DiskCacheStrategy.RESOURCE caches the decoded result rather than the source data.
        Glide.with(this).load(R.drawable.chatroom3)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(chatroomGif);
        // Show and hide animations for the VIP banner and for the two ordinary arrival views; the
        // queue methods replay these same Animation objects.
        vipShowAnim = AnimationUtils.loadAnimation(context,
                R.anim.popshow_anim5);
        vipHideAnim = AnimationUtils.loadAnimation(context,
                R.anim.pophidden_anim55);
        userShowAnim = AnimationUtils.loadAnimation(context,
                R.anim.popshow_anim6);
        userHideAnim = AnimationUtils.loadAnimation(context,
                R.anim.pophidden_anim6);
        editInput = (LastInputEditText) view.findViewById(R.id.edit_input);
        editInput.setFocusable(true);                      //设置可获得焦点
        editInput.setFocusableInTouchMode(true);          //设置可触摸获得焦点
        editInput.requestFocus();
        /**
         * 默认停止粘贴跟复制
         */
        MyUtils.disableCopyAndPaste(editInput);
        // Tapping the field first runs the phone-binding check; its onBindPhoneNotShown callback
        // then shows the cursor and closes the emoji panel while keeping the placeholder visible.
        editInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("TAG", "edit获取焦点");
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        if (isAdded()) {
                            editInput.setCursorVisible(true);
                            relaKeyboard.setVisibility(View.GONE);
                            linPlaceholder.setVisibility(View.VISIBLE);
                            picExpression.setImageResource(R.mipmap.ico_chat_expression);
                            isEmojiPanelShown = false;
                        }

                    }
                });
            }
        });
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables sending for any non-empty text, including spaces only; the send handler
                // trims and rejects blank input itself.
                if (s.length() != 0) {
                    picPost.setEnabled(true);
                    picPost.setBackgroundResource(R.drawable.chat_button_shape);
                    picPost.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    picPost.setEnabled(false);
                    picPost.setBackgroundResource(R.drawable.chat_button_enable_shape);
                    picPost.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("crl_fragment=" + s.toString());
                // Mirrors the text into inputText and the ChatRoomLive2022_input_content
                // preference, then posts true on the editinput_synchronization bus key; the
                // eMoji_show and edit_input_show observers below read the same preference back
                // into the field.
                inputText = s.toString();
                editor.putString("ChatRoomLive2022_input_content", inputText).commit();
                LiveDataBus.get().with("ChatRoomLive2022Fragment_editinput_synchronization").setValue(true);
            }
        });

        // Hides the keyboard and sets the window's soft-input state to hidden right after
        // requestFocus, so entering the room does not raise the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editInput.getWindowToken(), 0); //强制隐藏键盘
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//禁止输入法弹出
        tvReceive = (TextView) view.findViewById(R.id.tv_reciive);
        tvReceive.setOnClickListener(this);
        picNews = (ImageView) view.findViewById(R.id.pic_news);
        relaNews = view.findViewById(R.id.rela_news);
        relaNews.setOnClickListener(this);
        tvNews = view.findViewById(R.id.tv_news);
        Log.v("TAG", "342==");
        // Banned words load once per instance, while emojis are reloaded on every view creation
        // into the newly inflated pager and dot layout.
        if (isAdded()) {
            if (!isWordsLoaded) {
                loadForbiddenWords();
                isWordsLoaded = true;
            }
            loadEmojis();
            if (!isEmojiLoaded) {
                isEmojiLoaded = true;
            }
        }
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Posting with zero delay lets finishRefreshing run after the refresh callback
                // returns instead of inside it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 0);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {//下拉刷新
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener()

        {

            @Override

            public void onScrollStateChanged(AbsListView view, int scrollstate) {
                if (scrollstate == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ;
                }

            }

            @Override

            public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {

                Log.d("ListView", "##### onScroll ######" + firstItem + ";" + visibleCount + ";" + totalCount);

                firstVisibleItem = firstItem;

                // Row 0 at the top skips the update, so isAtBottom keeps its previous value. With
                // 8 visible rows starting at row 10: 18 rows in total counts as the bottom (10 + 8
                // = 18); 19 rows changes nothing (10 + 8 + 1 is not below 19); 20 rows clears
                // isAtBottom.
                if (firstItem != 0) {

                    if ((firstItem + visibleCount) == totalCount) {//滚动到底部

                        Log.d("ListView", "##### 滚动到底部 ######");
                        isAtBottom = true;
                    } else if (firstItem + visibleCount + 1 < totalCount) {
                        Log.d("ListView", "##### 正在滑动 ######");
                        isAtBottom = false;
                    }
                }
            }
        });
        // Long-pressing a message opens a report popup over drawerLayout; confirming shows a
        // success toast and dismisses. Returning false leaves the long press unconsumed, so the
        // list can still treat the touch as a normal item click.
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyPopupWindow myPopupWindow = new MyPopupWindow(context, drawerLayout, "我要举报该留言", "取消", "确定") {
                    @Override
                    public void onCancel() {
                        dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                };
                setLayoutInScreen(myPopupWindow, true);
                return false;
            }
        });

        // These abstract types declare no methods, so the anonymous instances assigned here and
        // below carry no behaviour beyond being non-null.
        closeEditListener = new CloseEditListener() {


        };
        // Deletes through a synthetic DEL key down and up, so the EditText removes the character
        // before the cursor, or the selection, by its own key handling, and the TextWatcher then
        // updates inputText and the preference.
        editDelOneListener = new EditDelOneListener() {
            @Override
            public void deleteLastChar() {
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editInput.onKeyDown(KeyEvent.KEYCODE_DEL, down);
                editInput.onKeyUp(KeyEvent.KEYCODE_DEL, up);
            }
        };

        judgeEmojiVisiListener = new JudgeEmojiVisiListener() {

        };
        outListener = new IsOutListener() {

        };
        lookListener = new LookListener() {

        };
        // Observers use the view lifecycle owner, so they stop when this view is destroyed and are
        // added again on the next onViewCreated. The emoji-show event restores the stored input
        // text and opens the panel the same way the emoji icon does.
        LiveDataBus.get().with("ChatRoomLive2022Fragment_eMoji_show").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    editInput.setText(sharedPreferences.getString("ChatRoomLive2022_input_content", ""));
                    relaKeyboard.setVisibility(View.VISIBLE);
                    linPlaceholder.setVisibility(View.VISIBLE);
                    picExpression.setImageResource(R.mipmap.ico_chat_keyboard);
                    isEmojiPanelShown = true;
                    hideKeyboard();
                }
            }
        });
        LiveDataBus.get().with("ChatRoomLive2022Fragment_edit_input_show").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    editInput.setText(sharedPreferences.getString("ChatRoomLive2022_input_content", ""));
                }
            }
        });
        // Only true values act; false leaves needRegister as it is.
        LiveDataBus.get().with("ChatRoomLive2022Fragment_flush_regYxMember").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    needRegister = true;
                }
            }
        });
        MyUtils.ChatisOut(context);
    }


    @Override
    protected void loadData() {

    }

    /**
     * The hint can arrive before onCreateView, so nothing happens until isCreated is set and the
     * fragment is attached. Becoming hidden sends a leave message through mMyBinder only while
     * isActive is true; becoming visible sends buildBannerRequest through the same binder and sets
     * userVisible. A null binder or context skips the send, and a JSON build error is only
     * printed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (isAdded()) {
            //不可见状态
            if (!isVisibleToUser) {
                if (isActive) {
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
            } else {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildBannerRequest());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                userVisible = true;
            }
        }

    }
    private LinearLayout linPlaceholder;

    /**
     * Banner request body; member_id falls back to "0", the same value PostCallback writes on
     * logout, and room_id is the id given to the constructor.
     */
    public String buildBannerRequest() throws JSONException {

        JSONObject postVariables = new JSONObject();
        postVariables.put("action", "LiveRoomBannerAndTopNews");
        postVariables.put("member_id", sharedPreferences.getString("member_id", "0"));
        postVariables.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        postVariables.put("room_id", roomId);
        Log.v("TAG", "LiveRoomBannerAndTopNews=" + postVariables.toString());
        return postVariables.toString();
    }

    /**
     * Send body: yunxin_id is the YUNXIN_ID preference that RegYxMemberCallback stores, empty
     * until that has succeeded, and level is speakLevel. pendingContent is cleared after being
     * copied, so a second call without a new send would carry empty content.
     */
    public String buildSendInfoRequest() throws JSONException {

        JSONObject postVariables = new JSONObject();
        postVariables.put("action", "LiveVideoSendInfo");
        postVariables.put("member_id", sharedPreferences.getString("member_id", "0"));
        postVariables.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        postVariables.put("wyim_roomid", wyimRoomId);
        postVariables.put("yunxin_id", sharedPreferences.getString("YUNXIN_ID", ""));
        postVariables.put("content", pendingContent);
        postVariables.put("level", speakLevel);
        Log.v("TAG", "LiveVideoSendInfo=" + postVariables.toString());
        pendingContent = "";
        return postVariables.toString();
    }

    /**
     * Banner and top-news reply. On result "0" the whole object goes to
     * ChatRoomActivity.getNewsListener, then data1 drives the news bar: a non-empty object shows
     * its content, and a jump_type of "0" hides the news picture while other values leave its
     * visibility as it was; an empty object hides the bar. A missing data1 makes newsJson null,
     * and the length call throws into the empty catch, leaving the bar unchanged.
     */
    private class MyStringCallback2 extends StringCallback {


        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            JSONObject json;
            try {


                String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                Log.v("TAG", "LiveRoomBannerAndTopNews=" + decrypted);

                json = new JSONObject(decrypted);
                String state = json.getString("result");
                if ("0".equals(state)) {
                    if (ChatRoomActivity.getNewsListener != null) {
                        ChatRoomActivity.getNewsListener.onNewsReceived(json);
                    }
                    newsJson = json.optJSONObject("data1");
                    if (newsJson.length() > 0) {
                        relaNews.setVisibility(View.VISIBLE);
                        tvNews.setText(newsJson.optString("content"));
                        if (newsJson.optString("jump_type").equals("0")) {
                            picNews.setVisibility(View.GONE);
                        }
                    } else {
                        relaNews.setVisibility(View.GONE);
                    }
                }


            } catch (Exception e) {
            }

        }
    }

    /**
     * EasyPermissions reruns this method after request code 1 is granted; it reads the photoLayout
     * field because the method takes no arguments.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (photoLayout == null) {
            return;
        }

        if (photoLayout.getItemCount() > 0) {

            // One image opens at index 0 with the clicked item; several open the whole list at the
            // clicked position. Both hide the download button.
            if (photoLayout.getItemCount() == 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(0)
                        .setImage(photoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            } else if (photoLayout.getItemCount() > 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(photoLayout.getCurrentClickItemPosition())
                        .setImageList(photoLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }


        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored first because photoPreviewWrapper reads the layout from this field.
        this.photoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {

    }

    private TextView tvName;
    /**
     * Copy of the input text kept by the TextWatcher; emoji clicks append to it and write it back
     * into the field.
     */
    String inputText = "";
    Gson gson2 = new Gson();

    private boolean isInputVisible = false;
    /**
     * Set from the field on an accepted send and cleared by buildSendInfoRequest once copied into
     * the request.
     */
    String pendingContent = "";

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * These abstract classes are inner, not static, so every instance made in onViewCreated holds
     * the fragment that created it; the static fields keep that fragment reachable until onDestroy
     * sets them to null.
     */
    public abstract class DestroyReceive {
        public abstract void onDestroyEvent();
    }


    public abstract class IsOutListener {

    }


    public abstract class JudgeEmojiVisiListener {

    }


    public abstract class EditDelOneListener {
        public abstract void deleteLastChar();
    }

    public abstract class CloseEditListener {

    }

    public abstract class RefreshListener {

    }

    public abstract class LookListener {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Checks run in order after the phone-binding callback: blank trimmed text, no
            // network, the cooldown, then banned words.
            case R.id.pic_post:  //点击发送按钮
                NetWork.checkBindPhoneThenStart(getActivity(), "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        if (isAdded()) {
                            isContentForbidden = false;
                            String edit = editInput.getText().toString().trim().toString();
                            if (!edit.equals("")) {
                                if (NetworkAvailable.isNetworkAvailable(context)) {
                                    // A false Alive flag blocks the send with the wait toast.
                                    if (!sendCooldown.Alive) {
                                        MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待",0);
                                    } else {
                                        // Matching ignores spaces: with the banned word "ab",
                                        // typing "a b" is blocked. The loop does not stop at the
                                        // first match, so each further match clears the field
                                        // again and repeats the toast.
                                        for (int i = 0; i < forbiddenWords.size(); i++) {
                                            if (edit.replaceAll(" ", "").contains(forbiddenWords.get(i))) {
                                                Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                                editInput.setText("");
                                                isContentForbidden = true;
                                            }

                                        }
                                        if (!isContentForbidden) {
                                            sendCooldown.startTimer();
                                            // The untrimmed field text is what gets sent; it is
                                            // read before the field is cleared, and
                                            // sendChatMessage then consumes it.
                                            pendingContent = editInput.getText().toString();
                                            editInput.setText("");
                                            sendChatMessage();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
            // Toggles between the emoji panel and the keyboard: opening the panel hides the
            // keyboard, closing it toggles the soft input back. The placeholder stays visible in
            // both states and is hidden only by tapping it.
            case R.id.pic_expression:
                if (!isEmojiPanelShown) {
                    relaKeyboard.setVisibility(View.VISIBLE);
                    linPlaceholder.setVisibility(View.VISIBLE);
                    picExpression.setImageResource(R.mipmap.ico_chat_keyboard);
                    isEmojiPanelShown = true;
                    hideKeyboard();
                } else {
                    relaKeyboard.setVisibility(View.GONE);
                    linPlaceholder.setVisibility(View.VISIBLE);
                    picExpression.setImageResource(R.mipmap.ico_chat_expression);
                    isEmojiPanelShown = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.lin_zhanwei:
                relaKeyboard.setVisibility(View.GONE);
                linPlaceholder.setVisibility(View.GONE);
                picExpression.setImageResource(R.mipmap.ico_chat_expression);
                isEmojiPanelShown = false;
                hideKeyboard();
                break;
            // Uses the data1 object saved by MyStringCallback2. jump_type "1" opens the web page
            // at jump_url; "2" with show_status 0 asks ChatRoomActivity to switch to its second
            // page, and otherwise opens NoteNotOpenActivity at pageNo lv minus one, so lv 3 gives
            // pageNo 2. Other jump_type values do nothing.
            case R.id.rela_news:
                if(newsJson.optString("jump_type").equals("1")){//1 跳转到DG Wap页
                    startActivity(new Intent(context, DealDGWapActivity.class).putExtra("WEB",newsJson.optString("jump_url")));
                }else if(newsJson.optString("jump_type").equals("2")){//2 跳转到留言板的某一页
                    if(newsJson.optInt("show_status")==0){
                        if(ChatRoomActivity.goPageTwoListener!=null){
                            ChatRoomActivity.goPageTwoListener.onGoPageTwo();
                        }
                    }else{
                        startActivity(new Intent(context, NoteNotOpenActivity.class).putExtra("pageNo",newsJson.optInt("lv")-1).putExtra("room_id",roomId).putExtra("yunxin_id",yunxinId).putExtra("wyim_roomid",wyimRoomId).putExtra("admin_name",adminName).putExtra("room_name",roomName));
                    }
                }
                break;
            // Notifies TreasureHouseActivity's listener when one is set, and hides the video entry
            // either way.
            case R.id.go_lookvideo:
                if(TreasureHouseActivity.visiableVideoListener!=null){
                    TreasureHouseActivity.visiableVideoListener.onVideoVisible();
                }
                relaVideo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * On result "0", stores yunxin_id and yunxin_token from data into preferences, where
     * buildSendInfoRequest later reads YUNXIN_ID. On "2", shows msg and resets the input state
     * through resetInputState. Parse errors inside the try are swallowed, and onError only logs.
     */
    private class RegYxMemberCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("TAG", "JSON onError====" + e);
        }

        @Override
        public void onResponse(String s, int i) {
            String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
            JSONObject json;
            try {
                json = new JSONObject(decrypted);
                Log.v("TAG", "JSON RegYxMemberCallback====" + json.optString("result"));
                String state = json.getString("result");
                if ("0".equals(state)) {
                    JSONObject dataObject = json.optJSONObject("data");
                    editor.putString("YUNXIN_ID", dataObject.optString("yunxin_id")).commit();
                    editor.putString("YUNXIN_TOKEN", dataObject.optString("yunxin_token")).commit();

                } else if ("2".equals(state)) {
                    Toast.makeText(getActivity(),json.optString("msg"),Toast.LENGTH_SHORT).show();
                    resetInputState();

                }
            } catch (Exception e) {

            }
        }
    }

}
