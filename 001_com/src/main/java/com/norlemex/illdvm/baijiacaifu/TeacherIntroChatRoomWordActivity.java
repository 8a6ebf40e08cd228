/*
 * Runs a live-room screen that combines a stream player, a chat input with an emoji panel, and the
 * server requests that fill in room details and speaking rights. initViews reads the room
 * identifiers from the launching Intent, wires every view and listener, and ends with
 * requestRoomInfo; the response goes through handleRoomInfo, which starts the stream when the room
 * status is "0" and otherwise shows the cover image. Several player callbacks release the player
 * and call initViews again, so setup has to be safe to repeat. Shared-preference keys and
 * LiveDataBus channels carry the typed text, picture-in-picture state and play or stop requests
 * between this screen and others. Static listener fields are set during setup and cleared in
 * onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.SMSCodeUtil;
import com.norlemex.illdvm.baijiacaifu.utils.SharedPreferencesHelper;
import com.norlemex.illdvm.baijiacaifu.widget.LastInputEditText;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnListenListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks for its own views, receives EasyPermissions results, and acts as the nine-photo
 * layout delegate so that a tapped picture opens the image preview.
 */
public class TeacherIntroChatRoomWordActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate {

    /**
     * These static hooks are reassigned on every initViews call and set to null in onDestroy. Only
     * playListener has a method, and it rebuilds the player screen.
     */
    public static IsPlayListener playListener;
    public static IsOutListener outListener;
    public static JudgeEmojiVisiListener judgeEmojiVisiListener;
    public static EditDelOneListener editDelOneListener;
    public static RefreshListener refreshListener;
    public static CloseEditListener closeEditListener;
    public static LookListener lookListener;
    public static AddDanmuListener addDanmuListener;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    boolean isPaused;
    private boolean isActive = true;
    private boolean isRunning = true;
    /**
     * Copied from each onScroll callback; no other shown code reads it.
     */
    int firstVisibleItem;//ListView的第一个可见条目
    private int playCount = 0;
    /**
     * Written by the list scroll listener and by discussHandler. Tapping the more-messages marker
     * resets it to true.
     */
    private boolean isAtBottom = true;//是否在底部
    private boolean isVisible = true;
    private boolean isWaiting = false;
    private boolean isFirstEnter = true;

    private LinearLayout linPlaceholder;
    private ImageButton titleRightButton;
    private ImageButton titleLeftButton;
    private TextView titleText;
    TwinklingRefreshLayout refreshLayout;
    private ListView chatListView;
    private LinearLayout speakTipLayout;
    private RelativeLayout advAudioLayout;
    private ImageView advAudioImage;
    private LinearLayout advAudioCloseLayout;

    private ImageView picExpression;//发言输入栏表情图片
    private LinearLayout relaKeyboard;//发言输入栏表情
    ViewPager emojiPager;
    LinearLayout dotLayout;

    private TextView picPost;
    private LastInputEditText editInput;//发言输入栏输入框
    String inputText = "";

    ImageView discussMoreImage;

    private ImageView chatroomGif;

    private ImageView picNews;
    private LinearLayout relaNews;
    private TextView tvNews;
    private JSONObject newsJson;

    //聊天室登陆部分字段
    private String coverUrl;
    private String yunxinId;
    private String wyimRoomId;
    private String hothitOpen;
    private String roomId;
    String streamUrl;
    private String anchorName;
    private String roomStatus;
    private String liveWelcome;
    private String defaultValue = "0";
    /**
     * Stays "0" until ChatRoomSpeakTypeCallback2 copies the server's "level" into it. It is then
     * sent as "level" with every chat message.
     */
    private String speakLevel = "0";

    //广告页
    ImageView advImage;
    RelativeLayout liveNoticeLayout;
    TextView liveNoticeText;

    //视频播放
    ConstraintLayout relaVideo;
    VideoPlayer videoPlayer;
    VideoPlayerController videoPlayerController;

    //聊天显示上下线人员部分字段
    private String adminName;
    private String roomName;
    private boolean isPlayerReady = false;
    private LinearLayout linUserCome;
    private LinearLayout linUserCome2;
    private LinearLayout linUserCome22;
    private TextView tvVip;
    private TextView tvUserCome;
    private TextView tvUserCome2;
    private TextView tvUserCome22;
    private Animation vipShowAnim;
    private Animation vipHideAnim;
    private Animation userShowAnim;
    private Animation userHideAnim;
    /**
     * vipUsers is consumed from its head by showVipUser, and userComeUsers by showUserCome2 and
     * showUserCome22 through hideUserCome.
     */
    private List<ChatRoomUserCome> enterUsers = new ArrayList<ChatRoomUserCome>();
    private List<ChatRoomUserCome> vipUsers = new ArrayList<ChatRoomUserCome>();
    private List<ChatRoomUserCome> userComeUsers = new ArrayList<ChatRoomUserCome>();

    private ImageView picHead1;

    private TextView tvName;
    private LinearLayout goLookVideo;
    private LinearLayout linLookVideo;

    private String chatStatus;

    private SMSCodeUtil smsCodeUtil;
    /**
     * Filled from the input field just before postLiveVideoInfo. buildSendInfoJson reads it and
     * then resets it to empty.
     */
    String pendingContent = "";

    //敏感词
    List<String> forbiddenWords = new ArrayList<String>();
    boolean isForbidden;

    private JSONObject extraJson = new JSONObject();
    private JSONObject secondExtraJson = new JSONObject();
    private TextView tvReceive;
    Gson gson = new Gson();

    DanmakuView danmakuView;//弹幕
    private DanmakuContext danmakuContext;//弹幕
    boolean danmakuPrepared;
    SeekBar seekBar;
    TextView timeTextView;
    //弹幕解析器
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            // The parser returns an empty collection, so the danmaku view would start with no
            // preloaded comments.
            return new Danmakus();
        }
    };

    private List<JSONObject> jsonList = new ArrayList<JSONObject>();
    List<EmojiModel> emojiModels = new ArrayList<EmojiModel>();
    private List<String> emojiList = new ArrayList<String>();//表情集合

    private List<View> emojiPages;//表情页集合
    /**
     * Used for the page count, for padding the last page, and for turning a grid position into an
     * emojiList index.
     */
    private int emojiPerPage = 20; // 每页显示20个表情
    private int currentPage = 0;

    boolean isEmojiPanelShown = false;
    boolean isWordsLoaded = false;
    boolean isEmojiLoaded = false;

    private int maxMessages = 100;
    private final int delayMillis = 5000; // 延迟时间，单位毫秒

    private int pageCount;
    private int chatListUnreadCount = 0;

    RelativeLayout drawerLayout;

    private BGANinePhotoLayout photoLayout;

    /**
     * A value of 0 means the next showVipUser call shows the head entry. A value of 1 means the
     * current entry has already been held for one extra five-second round. userAnimStep plays the
     * same role for the two user rows.
     */
    int vipAnimStep = 0;
    int userAnimStep = 0;

    //每5秒测一次速
    private Handler speedTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler posts the next message with what 1 five seconds ahead before it launches
            // SpeedTestTask. Once the first such message is queued, tests repeat until
            // removeMessages(1) runs in the back-key or title-left handler.
            if (msg.what == 1) {
                TeacherIntroChatRoomWordActivity.this.speedTestHandler.sendEmptyMessageDelayed(1, 5000L);
                new SpeedTestTask().execute();
            }
        }
    };

    Handler discussHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // If the list has scrolled away from the bottom, the marker is shown. Otherwise it is
            // hidden. onCompleted cancels pending what-1 messages.
            if (!isAtBottom) {
                discussMoreImage.setVisibility(View.VISIBLE);
            } else {
                discussMoreImage.setVisibility(View.GONE);
                isAtBottom = true;
            }
        }
    };

    /**
     * These are non-static inner classes, so every instance holds a reference to this activity.
     * That is why onDestroy clears the static fields that store them.
     */
    public abstract class IsPlayListener {
        public abstract void onPlayStarted();
    }

    public abstract class IsOutListener {
    }

    public abstract class LookListener {
    }

    //判断表情是否显示
    public abstract class JudgeEmojiVisiListener {
    }

    //表情删除一个
    public abstract class EditDelOneListener {
    }

    public abstract class DestroyReceive {
    }

    //查询刷新
    public abstract class RefreshListener {
    }

    //关闭键盘
    public abstract class CloseEditListener {
    }

    //加入用户发言列表的弹幕
    public abstract class AddDanmuListener {
    }


    /**
     * The method also runs again whenever a player callback releases videoPlayer. Views are looked
     * up again, listeners are replaced, observers are re-registered, and the room info is
     * requested again. Only the smsCodeUtil null check and the forbidden-word flag keep state
     * across runs. It relies on the layout set in initData having been applied before it is
     * called.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        context = this;
        // The launching Intent must carry extras. getExtras returns null when there are none, and
        // the getString calls would then throw.
        Bundle bundle = getIntent().getExtras();
        roomId = bundle.getString("room_id");
        wyimRoomId = bundle.getString("wyim_roomid");
        yunxinId = bundle.getString("yunxin_id");
        streamUrl = bundle.getString("stream");
        coverUrl = bundle.getString("url");
        hothitOpen = bundle.getString("hothit_isopen");
        new SharedPreferencesHelper(context);
        if (smsCodeUtil == null) {
            // Built only once per activity instance and keyed by "teacher" plus the room id. The
            // send path reads its Alive flag and shows a wait toast, which mentions a three-second
            // interval, while it is false.
            smsCodeUtil = new SMSCodeUtil(picPost, "teacher" + getIntent().getStringExtra("room_id"), 3, context);
            smsCodeUtil.restartTimer();
        }

        // Clears the only-look-teacher preference on every setup, so each entry starts with all
        // messages shown.
        editor.putBoolean("ChatRoomLive2022_onlyLookTeacher", false).commit();

        // The admin and room names stay empty here. They are passed on unchanged to
        // NoteNotOpenActivity from the news banner.
        chatStatus = "0";

        adminName = "";
        roomName = "";

        Log.e("TAG", "yunxin_id==" + yunxinId + ";wyim_roomid=" + wyimRoomId + ";roomId=" + roomId + ";admin_name=" + adminName + ";room_name=" + roomName + ";");

        drawerLayout = (RelativeLayout) findViewById(R.id.dl);
        //顶部bar控件
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        chatListView = (ListView) findViewById(R.id.rv1);

        discussMoreImage = (ImageView) findViewById(R.id.img_live_discuss_more);
        // Tapping the marker only hides it and marks the list as at the bottom. No scroll call is
        // made here.
        discussMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discussMoreImage.setVisibility(View.GONE);
                isAtBottom = true;
            }
        });

        // Pull-down refresh is on and load-more is off. The refresh callback below closes the
        // spinner without loading anything.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true); // 启用下拉刷新
        speakTipLayout = (LinearLayout) findViewById(R.id.lin1);

        linPlaceholder = (LinearLayout) findViewById(R.id.lin_zhanwei);
        linPlaceholder.setOnClickListener(this);
        picExpression = (ImageView) findViewById(R.id.pic_expression);
        picExpression.setOnClickListener(this);
        relaKeyboard = (LinearLayout) findViewById(R.id.rela_keyboard);

        emojiPager = (ViewPager) findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
        picPost = (TextView) findViewById(R.id.pic_post);
        picPost.setOnClickListener(this);
        // The send button starts disabled with the disabled shape. The TextWatcher switches it on
        // the first non-empty text.
        picPost.setEnabled(false);
        picPost.setBackgroundResource(R.drawable.chat_button_enable_shape);
        picPost.setTextColor(Color.parseColor("#ffffff"));

        linUserCome = (LinearLayout) findViewById(R.id.lin_user_come);
        linUserCome2 = (LinearLayout) findViewById(R.id.lin_user_come2);
        linUserCome22 = (LinearLayout) findViewById(R.id.lin_user_come22);

        tvVip = (TextView) findViewById(R.id.tv_vip);
        tvUserCome = (TextView) findViewById(R.id.tv_user_come);
        tvUserCome2 = (TextView) findViewById(R.id.tv_user_come2);
        tvUserCome22 = (TextView) findViewById(R.id.tv_user_come22);

        linLookVideo = (LinearLayout) findViewById(R.id.lin_look_video);
        picHead1 = (ImageView) findViewById(R.id.pic_head1);
        // The admin avatar URL comes from the "admin_head" extra and is drawn as a circle by
        // GlideCircleTransform.
        Glide.with(context).load(getIntent().getStringExtra("admin_head")).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(picHead1);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(getIntent().getStringExtra("anchor_name"));

        goLookVideo = (LinearLayout) findViewById(R.id.go_lookvideo);
        goLookVideo.setOnClickListener(this);

        chatroomGif = (ImageView) findViewById(R.id.chatroom_gif);
        Glide.with(this).load(R.drawable.chatroom3).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(chatroomGif);
        vipShowAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim5);
        vipHideAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim55);
        userShowAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim6);
        userHideAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim6);

        // The field takes focus here, but the soft keyboard is hidden further down and
        // SOFT_INPUT_STATE_HIDDEN is set, so the screen opens focused without a keyboard.
        editInput = (LastInputEditText) findViewById(R.id.edit_input);
        editInput.setFocusable(true);
        editInput.setFocusableInTouchMode(true);
        editInput.requestFocus();

        MyUtils.disableCopyAndPaste(editInput);
        // A tap first goes through NetWork.checkBindPhoneThenStart. The emoji panel closes and the
        // cursor appears only when that check calls back with onBindPhoneNotShown.
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "edit获取焦点");
                NetWork.checkBindPhoneThenStart(context, "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        editInput.setCursorVisible(true);
                        relaKeyboard.setVisibility(View.GONE);
                        linPlaceholder.setVisibility(View.VISIBLE);
                        picExpression.setImageResource(R.mipmap.ico_chat_expression);
                        isEmojiPanelShown = false;
                    }
                });
            }
        });

        // 添加 TextWatcher 来监听 EditText 内容的变化
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes between enabled and disabled. The text colour is
                // white in both branches.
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
                // inputText must mirror the field, because emoji clicks append to inputText and
                // then replace the whole field with it. Typed text that was not copied here would
                // be lost on the next emoji tap.
                inputText = s.toString();
                //保存输入的内容
                editor.putString("ChatRoomLive2022_input_content", inputText).commit();
                LiveDataBus.get().with("ChatRoomLive2022Fragment_editinput_synchronization").setValue(true);
            }
        });

        // 获取软键盘管理器
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        //设置隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tvReceive = (TextView) findViewById(R.id.tv_reciive);
        tvReceive.setOnClickListener(this);

        picNews = (ImageView) findViewById(R.id.pic_news);
        relaNews = (LinearLayout) findViewById(R.id.rela_news);
        relaNews.setOnClickListener(this);
        tvNews = (TextView) findViewById(R.id.tv_news);

        Log.v("TAG", "342==");

        // This guard keeps reruns of initViews from appending the same words to forbiddenWords
        // again.
        if (!isWordsLoaded) {
            loadForbiddenWords();
            isWordsLoaded = true;
        }

        // loadEmojis runs on every initViews call and rebuilds the emoji pages and the page dots
        // each time.
        loadEmojis();
        if (!isEmojiLoaded) {
            isEmojiLoaded = true;
        }

        // Both callbacks post their finish call with zero delay, so the header closes on the next
        // pass of the main loop.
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

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isAtBottom) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("ListView", "##### onScroll ######" + firstVisibleItem + ";" + visibleItemCount + ";" + totalItemCount);
                TeacherIntroChatRoomWordActivity.this.firstVisibleItem = firstVisibleItem;

                // When the first visible row is 0, the flag is left as it was. Example with 10 as
                // the first visible row and 8 rows visible: a total of 18 gives 10+8=18, so the
                // list is at the bottom. A total of 20 gives 19<20, so it is not. A total of 19
                // matches neither test and keeps the old value.
                if (firstVisibleItem != 0) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // 滚动到底部
                        Log.d("ListView", "##### 滚动到底部 ######");
                        isAtBottom = true;
                    } else if (firstVisibleItem + visibleItemCount + 1 < totalItemCount) {
                        // 正在滑动
                        Log.d("ListView", "##### 正在滑动 ######");
                        isAtBottom = false;
                    }
                }
            }
        });

        // Confirming the report only shows a local success toast; no request is sent. Returning
        // false leaves the long press unconsumed.
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup's private layout-in-screen flag is set to true through reflection
                // before it is used.
                setLayoutInScreen(new MyPopupWindow(context, drawerLayout, "我要举报该留言", "取消", "确定") {
                    @Override
                    public void onCancel() {
                        dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }, true);
                return false;
            }
        });

        // Empty subclasses are installed so the static hooks are non-null while this screen
        // exists. onDestroy resets them all.
        closeEditListener = new CloseEditListener() {
        };

        refreshListener = new RefreshListener() {
        };

        editDelOneListener = new EditDelOneListener() {
        };

        judgeEmojiVisiListener = new JudgeEmojiVisiListener() {
        };

        // Releases and drops the current player, then reruns all setup. That rerun ends in
        // requestRoomInfo, which restarts the stream if the room is still live.
        playListener = new IsPlayListener() {
            @Override
            public void onPlayStarted() {
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                initViews();
            }
        };

        outListener = new IsOutListener() {
        };

        lookListener = new LookListener() {
        };

        //输入框表情消息
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_eMoji_show").removeObservers(this);
        // Observers for this owner are removed just before each one is added. Without that, every
        // rerun of initViews would stack another observer, and one posted value would trigger the
        // handler several times.
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_eMoji_show").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                if (isShow) {
                    // Restoring the saved draft through setText also fires the TextWatcher. The
                    // TextWatcher saves the same text again and posts the sync event once more.
                    editInput.setText(preferences.getString("ChatRoomLive2022_input_content", ""));
                    relaKeyboard.setVisibility(View.VISIBLE);
                    linPlaceholder.setVisibility(View.VISIBLE);
                    picExpression.setImageResource(R.mipmap.ico_chat_keyboard);
                    isEmojiPanelShown = true;
                    //关闭键盘
                    hideKeyboard();
                }

            }
        });

        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_edit_input_show").removeObservers(this);
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_edit_input_show").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                if (isShow) {
                    editInput.setText(preferences.getString("ChatRoomLive2022_input_content", ""));
                }
            }
        });

        // A true value calls notifyEnterRoom, which only forwards a destroy event to
        // ChatRoomLive2022Fragment's static hook if one is set.
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_flush_regYxMember").removeObservers(this);
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_flush_regYxMember").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isQuitAloneRoom) {
                if (isQuitAloneRoom) {
                    notifyEnterRoom();
                }
            }
        });

        //标志位置为进入聊天室页面
        MyUtils.ChatisOut(context);

        if (context != null) {
            LiveUtils.remove(getApplicationContext());
        }

        relaVideo = (ConstraintLayout) findViewById(R.id.rela_video);
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        // The player does not resume from a saved position; each setUp starts the stream fresh.
        videoPlayer.setPlayerType(111);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");
        videoPlayerController = new VideoPlayerController(context, false);
        Log.v("TAG", "非全屏");
        videoPlayerController.setTopPadding(0);
        // The controller's static vertical-layout hook is called only if some other screen has
        // installed it.
        VideoPlayerController.ViewVerLive2022Listener verLiveListener = VideoPlayerController.viewVerLive2022Listener;
        if (verLiveListener != null) {
            verLiveListener.changeView();
        }
        videoPlayerController.setLive2022(true);
        videoPlayerController.setTopVisibility(false);
        videoPlayerController.setTitle("");
        //画中画
        videoPlayerController.setOnVideoRefreshListener(new OnVideoPipListener() {
            @Override
            public void onPip() {
                // Picture-in-picture needs the overlay permission, which is checked only on API 23
                // and above. On lower levels the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the permission, the user is sent to the system overlay settings
                    // screen, and the floating player is not started on this tap.
                    if (!Settings.canDrawOverlays(context)) {
                        Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        startActivity(intent);
                    } else {
                        // The inline player is paused and the cover is shown before the stream and
                        // room identifiers go to LiveUtils, so the inline and floating players are
                        // not both playing.
                        if (videoPlayer != null) {
                            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                                videoPlayer.pause();
                            }
                        }
                        advImage.setVisibility(View.VISIBLE);
                        liveNoticeLayout.setVisibility(View.GONE);
                        LiveUtils.initLive(context, streamUrl, "TeacherIntroChatRoomWordActivity");
                        LiveUtils.setRoom_id(roomId);
                        LiveUtils.setWyim_roomid(wyimRoomId);
                        LiveUtils.setYunxin_id(yunxinId);
                        // anchorName is null until handleRoomInfo has copied room_title into it.
                        LiveUtils.setAnchor_name(anchorName);
                        LiveUtils.setHothit_isopen(hothitOpen);
                        LiveUtils.setStream(streamUrl);
                        LiveUtils.setHot_cover(coverUrl);
                        // With IS_PIP true, onStop no longer pauses the inline player.
                        editor.putBoolean("IS_PIP", true).commit();
                    }
                }
            }
        });

        //全屏：交给Live2022FullVideoActivity，返回时由playListener重建
        videoPlayerController.setOnVideoRefreshListener(new OnVideoLive2022Listener() {
            @Override
            public void onLive2022Click() {
                // The stream is paused before the full-screen page opens. Only the stream URL and
                // the "from" tag are handed over.
                if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
                    videoPlayer.pause();
                }
                Bundle fullBundle = new Bundle();
                fullBundle.putString("stream", streamUrl);
                fullBundle.putString("from", "TeacherIntroChatRoomWordActivity");
                startPage(Live2022FullVideoActivity.class, fullBundle);
            }
        });

        //刷新
        videoPlayerController.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG", "刷新====");
                // A manual refresh uses the same release-and-rebuild path as the play listener.
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                initViews();
            }
        });
        //弹幕
        videoPlayerController.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                Log.v("TAG", "弹幕====" + preferences.getBoolean("DANMU_ISOPEN", true));
                // The preference defaults to true, so the first tap on a fresh install hides the
                // danmaku layer and stores false.
                if (preferences.getBoolean("DANMU_ISOPEN", true)) {
                    danmakuView.setVisibility(View.GONE);
                    editor.putBoolean("DANMU_ISOPEN", false).commit();
                    videoPlayerController.setDanmuState(false);

                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    editor.putBoolean("DANMU_ISOPEN", true).commit();
                    videoPlayerController.setDanmuState(true);

                }
            }
        });


        videoPlayerController.setOnListenListener(new OnListenListener() {
            @Override
            public void onListen() {

                Log.v("TAG", "只听====");
            }
        });
        videoPlayerController.setOnLookTvListener(new OnLookTvListener() {
            @Override
            public void onLookTv() {

                Log.v("TAG", "只听声音 显示遮罩层====");
                // The audio-only mask stays up until its close area is tapped.
                advAudioLayout.setVisibility(View.VISIBLE);
            }
        });


        videoPlayerController.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPause(boolean isPlaying) {
                Log.v("TAG", "isPlaying=" + isPlaying);
                // A pause reported by the controller releases the player and reruns setup, instead
                // of keeping a paused player. The room info request then decides whether playback
                // starts again.
                if (!isPlaying) {
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        videoPlayer = null;
                    }
                    initViews();
                }

            }
        });

        videoPlayerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
                System.out.println("onCompleted_");

                // When the stream ends, the discussion marker messages are cancelled and the cover
                // image replaces the video.
                discussHandler.removeMessages(1);
                liveNoticeLayout.setVisibility(View.GONE);
                advImage.setVisibility(View.VISIBLE);
            }
        });
        videoPlayerController.setTvAndAudioVisibility(true, false);
        videoPlayer.setController(videoPlayerController);

        // 获取WindowManager
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 实例化WindowManager.LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        // 设置WindowManager.LayoutParams的参数
        layoutParams.format = PixelFormat.RGB_565;
        // The strict test sends API 26 itself to the else branch, which uses the raw type value
        // instead of TYPE_APPLICATION_OVERLAY.
        int currentapiVersion = Build.VERSION.SDK_INT;
        Log.i("悬浮窗", "Build.VERSION.SDK_INT" + currentapiVersion);
        if (currentapiVersion > 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = 2002;
        }
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner. The
        // window is 600 by 350 px placed at (100, 600), and FLAG_NOT_FOCUSABLE leaves key input
        // with the screen underneath.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角，便于调整坐标
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置悬浮窗属性
        layoutParams.width = 600;//设置悬浮窗口长宽
        layoutParams.height = 350;
        layoutParams.x = 100;//设置悬浮窗口位置
        layoutParams.y = 600;

        advImage = (ImageView) findViewById(R.id.rl_adv);
        liveNoticeLayout = (RelativeLayout) findViewById(R.id.rl_live_notice);
        liveNoticeText = (TextView) findViewById(R.id.tv_live_notice);
        advAudioLayout = (RelativeLayout) findViewById(R.id.rl_adv_audio);
        advAudioImage = (ImageView) findViewById(R.id.iv_adv_audio);
        // The audio-only animation is loaded as a GIF, and only its decoded resource is cached on
        // disk.
        Glide.with(this).asGif().load(R.drawable.live2022_audio).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(advAudioImage);
        advAudioCloseLayout = (LinearLayout) findViewById(R.id.ll_adv_audio);
        advAudioCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advAudioLayout.setVisibility(View.GONE);
            }
        });


        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play", Boolean.class).removeObservers(this);
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isPlaying) {
                //播放
                if (isPlaying) {
                    // A play request drops the old player, hides the cover and notice, and
                    // rebuilds everything through initViews.
                    System.out.println("TeacherIntroChatRoomWordActivity_play_true");
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        videoPlayer = null;
                    }
                    advImage.setVisibility(View.GONE);
                    liveNoticeLayout.setVisibility(View.GONE);
                    initViews();
                } else {
                    //停止
                    if (roomId.equals(preferences.getString("SOCKET_SERVICE_ROOM_ID", "0"))) {
                        // A stop request acts only when this room's id equals the room id saved
                        // under SOCKET_SERVICE_ROOM_ID, which defaults to "0".
                        System.out.println("TeacherIntroChatRoomWordActivity_play_false");
                        // videoPlayer is not set to null here. If the cached data says the room is
                        // live, handleRoomInfo can call setUp and start on the same instance.
                        if (videoPlayer != null) {
                            videoPlayer.releasePlayer();
                        }
                        // Room data cached under SOCKET_SERVICE_EXTRA is parsed in place of a new
                        // network request. An empty or malformed string only logs the
                        // JSONException and dismisses the loading dialog.
                        String jsonStringLiveVideo = preferences.getString("SOCKET_SERVICE_EXTRA", "");
                        handleRoomInfo(jsonStringLiveVideo);
                        requestSpeakType();
                    }
                }
            }
        });

        addDanmuListener = new AddDanmuListener() {
        };

        // The room request is sent last, after all views it updates have been found.
        requestRoomInfo();
    }

    /**
     * Sets the PopupWindow's private mLayoutInScreen field through reflection. The same boolean
     * also controls accessibility, so only true can be written. With false, the
     * IllegalAccessException is caught and logged, and a missing field is logged the same way.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean isLayoutInScreen) {
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(isLayoutInScreen);
            field.set(popupWindow, isLayoutInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token. Otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void notifyEnterRoom() {
        ChatRoomLive2022Fragment.DestroyReceive destroyReceive = ChatRoomLive2022Fragment.destroyReceive;
        if (destroyReceive != null) {
            destroyReceive.onDestroyEvent();
        }
        Log.v("TAG", "进入聊天室 登录之前=" + wyimRoomId);
    }

    //敏感词以"|"分隔保存在第一项中
    private List<String> loadForbiddenWords() {
        // MIN_GAN_CI holds a JSON array whose first string lists the words joined by "|". If the
        // key is missing, null is returned and forbiddenWords stays empty.
        String words = preferences.getString("MIN_GAN_CI", null);
        Log.v("TAG", "1111=" + words);
        if (words != null) {
            try {
                JSONArray array = new JSONArray(words);
                array.optString(0);
                // Each "|" becomes a JSON quote-comma-quote so the string can be parsed as an
                // array. Example: abc|de||f becomes ["abc","de","","f"], and the empty item is
                // skipped, leaving abc, de and f. A word containing a double quote or backslash
                // breaks the parse, which returns null before anything is added.
                String joined = array.optString(0).replace("|", "\",\"");
                JSONArray wordArray = new JSONArray("[\"" + joined + "\"]");
                for (int i = 0; i < wordArray.length(); i++) {
                    if (!wordArray.optString(i).isEmpty()) {
                        forbiddenWords.add(wordArray.optString(i));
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

    private void requestRoomInfo() {
        Log.v("TAG", "initData");
        String jsonStr;
        try {
            jsonStr = buildRoomInfoJson();
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = null;
        }
        // Room info is sent as plain JSON to new_url2. The speaking-type request instead encrypts
        // its JSON and posts it as a form field to new_url.
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(jsonStr).build().
                execute(new TeacherIntroChatRoomWordActivity.MyStringCallback());

    }


    /**
     * buildSendInfoJson clears pendingContent as a side effect, so it is built exactly once for
     * each message sent.
     */
    private void postLiveVideoInfo() {
        String jsonStr;
        try {
            jsonStr = buildSendInfoJson();
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = null;
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(jsonStr).build().
                execute(new TeacherIntroChatRoomWordActivity.PostCallback());

    }

    private class PostCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                Log.v("TAG", "发送文字直播间json==" + jsonObject);
                // Result "0" needs no action. "2" shows the server message. "7" wipes the stored
                // login fields, opens the login screen and exits the application through
                // ApplicationClass.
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
                // A response that is not valid JSON, or lacks "result", ends here with the same
                // retry toast as a network error.
                Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Toast.makeText(context, "发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    private void requestSpeakType() {
        String jsonStr = null;
        try {
            // The speaking-type JSON is AES-encrypted with the key and iv string resources and
            // sent as the form field "para". If encryption throws, the error is only logged.
            jsonStr = AES.encrypt(getResources().getString(R.string.key),
                    this.getResources().getString(R.string.iv), buildSpeakTypeJson());
            jsonStr = "para=" + jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(jsonStr).build().
                execute(new ChatRoomSpeakTypeCallback2());

    }


    private class ChatRoomSpeakTypeCallback2 extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            try {
                //接收到服务器数据后调用
                String decryptedString = AES.decrypt(getResources().getString(R.string.key),
                        TeacherIntroChatRoomWordActivity.this.getResources().getString(R.string.iv), s);
                // The reply is decrypted with the same key and iv before parsing. Any failure,
                // including a non-"0" result, leaves the layout unchanged with no message.
                JSONObject jsonObject = new JSONObject(decryptedString);
                String result = jsonObject.getString("result");
                Log.v("TAG", "ChatRoomSpeakTypeCallback2=" + jsonObject.toString());

                if ("0".equals(result)) {
                    RelativeLayout.LayoutParams layoutParamsLinUserCome2 = (RelativeLayout.LayoutParams) linUserCome2.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParamsLinUserCome22 = (RelativeLayout.LayoutParams) linUserCome22.getLayoutParams();
                    // A speak_type of "0" hides the speaking tip, and both user-entry rows sit
                    // 10dp from the bottom. Any other value shows the tip and lifts the rows to
                    // 58dp so they stay above it.
                    if (jsonObject.getJSONObject("data").optString("speak_type").equals("0")) {
                        speakTipLayout.setVisibility(View.GONE);
                        //修改参数
                        layoutParamsLinUserCome2.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                        layoutParamsLinUserCome22.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));

                    } else {
                        //修改参数
                        speakTipLayout.setVisibility(View.VISIBLE);
                        layoutParamsLinUserCome2.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 58));
                        layoutParamsLinUserCome22.setMargins(0, 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 58));

                    }
                    // The level is kept for buildSendInfoJson and sent with every chat message.
                    speakLevel = jsonObject.getJSONObject("data").optString("level");
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }
    }

    public String buildSpeakTypeJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ChatRoomSpeakType");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        msgObject.put("room_id", roomId);
        Log.v("TAG", "ChatRoomSpeakType=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Shared by the back key, the title's left button and RegYxMemberCallback. It posts true on
     * ChatRoomLive2022Fragment's regYxMember channel and hides the soft keyboard.
     */
    private void leaveRoom() {
        MyUtils.fromJpush(this);
        LiveDataBus.get().with("ChatRoomLive2022Fragment_flush_regYxMember").setValue(true);
        MyUtils.hideInput(this);
    }

    /**
     * Precondition: userComeUsers must not be empty, because remove(0) would throw otherwise. Both
     * callers check the size first. Both rows are hidden at once, whichever one was showing.
     */
    private void hideUserCome() {
        userComeUsers.remove(0);
        linUserCome2.startAnimation(userHideAnim);
        linUserCome2.setVisibility(View.GONE);
        linUserCome22.startAnimation(userHideAnim);
        linUserCome22.setVisibility(View.GONE);
    }

    private void loadEmojis() {

        StringBuilder sb = new StringBuilder();
        try {

            if (context != null) {
                // assets/emoji.json must be a JSON array of objects, each with a "list" array of
                // emoji strings.
                InputStream inputStream = context.getResources().getAssets().open("emoji.json");
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                isr.close();
                inputStream.close();
            }
            // If reading or parsing fails, the error is logged and the pages are built from
            // whatever emojiList holds at that point.
            String json = sb.toString();
            JSONArray locationsArray = new JSONArray(json);
            emojiModels.clear();
            for (int i = 0; i < locationsArray.length(); i++) {
                JSONObject uploadObject = locationsArray.getJSONObject(i);
                EmojiModel info = new EmojiModel();
                info.setListArr(uploadObject.optJSONArray("list"));
                emojiModels.add(info);
            }
            emojiList.clear();

            // All lists are flattened in file order into one emojiList, which page and grid
            // positions index into.
            for (int j = 0; j < emojiModels.size(); j++) {
                for (int i = 0; i < emojiModels.get(j).getListArr().length(); i++) {
                    emojiList.add(emojiModels.get(j).getListArr().getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 计算页数（向上取整）
        pageCount = (int) Math.ceil(emojiList.size() * 1.0 / emojiPerPage);


        // pageCount is the ceiling of size over 20. Example: 45 emojis give ceil(2.25) = 3 pages.
        emojiPages = new ArrayList<View>();

        if (context != null) {

            for (int i = 0; i < pageCount; i++) {
                // 使用 LayoutInflater 从上下文中获取布局
                View view = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
                GridView gridView = (GridView) view.findViewById(R.id.gridview);

                //补足空白表情
                if (emojiList.size() % emojiPerPage != 0) {
                    // On the first page the list is padded with empty strings up to a multiple of
                    // 20. Example: 45 items get 15 blanks to reach 60, so every later page sees 60
                    // % 20 == 0 and adds nothing.
                    int count = emojiPerPage - emojiList.size() % emojiPerPage;
                    for (int j = 0; j < count; j++) {
                        emojiList.add("");
                    }
                }


                // Every page's adapter gets the whole list plus its page index and page size, and
                // works out its own slice.
                gridView.setAdapter(new EmojiAdapter(emojiList, context, i, emojiPerPage));
                emojiPages.add(view);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 第21项为删除键
                        if (position != 20) {

                            // The index uses currentPage, which the pager listener keeps, not the
                            // grid's own page number. Example: on the second page (currentPage 1),
                            // position 3 maps to emojiList index 23.
                            int currentPos = position + currentPage * emojiPerPage;
                            String itemData = emojiList.get(currentPos).toString();

                            // The emoji is appended to inputText and the field is reset to the
                            // result. The TextWatcher then saves the draft and enables sending.
                            inputText = inputText + itemData;
                            editInput.setText(inputText);
                        }
                    }
                });
            }
            // The pager adapter receives the list of inflated page views directly.
            EmojiViewPagerAdapter viewPagerAdapter = new EmojiViewPagerAdapter(emojiPages);
            emojiPager.setAdapter(viewPagerAdapter);

            // 初始化小黑点
            setupDots();
        }
    }

    /**
     * Adds one dot per emoji page and marks the first as selected. At least one page must exist,
     * because the first child is used without a null check.
     */
    private void setupDots() {
        dotLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = LayoutInflater.from(context).inflate(R.layout.emoji_dot, null);
            dotLayout.addView(dot);
        }
        // 设置第一个小黑点为选中状态
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 设置当前页的小黑点为选中状态
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal2);
                // The dot for the old currentPage is cleared before the new one is marked. The
                // emoji click index depends on currentPage being updated here.
                dotLayout.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String s, int i) {

            try {
                // A non-null body goes to handleRoomInfo. The loading dialog is dismissed both
                // there and in this finally block. A network error leaves it unchanged.
                if (s != null) {

                    handleRoomInfo(s);
                    Log.v("TAG", "getPrivateRoomInfo=" + s);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    }


    public String buildRoomInfoJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getLiveRoomInfo");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        msgObject.put("room_id", roomId);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Used both for the network room-info reply and for the cached room data in the stop branch.
     * Only result "0" changes the screen.
     */
    public void handleRoomInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            Log.v("TAG", "getPrivateRoomInfo_setdata=" + jsonObject);
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                JSONObject data = jsonObject.getJSONObject("data");

                titleText.setText(data.optString("room_title"));
                anchorName = data.optString("room_title");
                // The stream URL from the Intent is replaced by the server's value. The speed test
                // and the picture-in-picture hand-off use this newer URL.
                streamUrl = data.optString("stream");


                roomStatus = data.optString("status");

                relaVideo.setVisibility(View.VISIBLE);
                Log.v("TAG", "播放的流2=" + streamUrl);

                // Status "0" hides the cover and starts the stream. Any other status shows the
                // cover image. The notice bar is hidden in both cases.
                if ("0".equals(roomStatus)) {
                    //正在直播
                    liveNoticeLayout.setVisibility(View.GONE);
                    advImage.setVisibility(View.GONE);
                    videoPlayer.setUp(streamUrl, null);
                    videoPlayer.start();


                } else {
                    liveNoticeLayout.setVisibility(View.GONE);
                    advImage.setVisibility(View.VISIBLE);

                }
                liveWelcome = data.optString("live_welcome");
                liveNoticeText.setText(data.optString("live_notice"));
                // cover_img is loaded into the cover view, with a bundled background image if
                // loading fails.
                Glide.with(context).load(data.optString("cover_img")).apply(new RequestOptions().error(R.mipmap.img_live_top_bg)).into(advImage);

            } else if ("2".equals(result)) {
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } finally {
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    private void showVipUser() {
        // Precondition: vipUsers must hold at least one entry whenever vipAnimStep is 0. The badge
        // background follows viplevel: "1" and "2" have their own images, and any other value uses
        // the diamond image.
        if (vipAnimStep == 0) {
            linUserCome.setVisibility(View.VISIBLE);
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
        // Trace with one entry: it is shown, 5 s later the step becomes 1 and the method runs
        // again without re-showing, and 5 s after that the entry is removed and hidden, about 10 s
        // in all. With two or more entries, the head is dropped after 5 s and the next one is
        // shown at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (vipUsers.size() > 1) {
                    vipUsers.remove(0);
                    linUserCome.startAnimation(vipHideAnim);
                    linUserCome.setVisibility(View.GONE);
                    vipAnimStep = 0;
                    showVipUser();
                } else {
                    if (vipAnimStep < 1) {
                        vipAnimStep = vipAnimStep + 1;
                        showVipUser();
                    } else {
                        if (vipUsers.size() > 0) {
                            vipUsers.remove(0);
                            linUserCome.startAnimation(vipHideAnim);
                            linUserCome.setVisibility(View.GONE);
                        }
                        vipAnimStep = 0;
                    }
                }
            }
        }, 5000);
    }

    private void showUserCome2() {
        if (userAnimStep == 0) {
            linUserCome2.setVisibility(View.VISIBLE);
            linUserCome2.startAnimation(userShowAnim);
            tvUserCome2.setText(userComeUsers.get(0).getName());
        }
        // The two user rows take turns. Each timer fires after 2 s and hands off to
        // showUserCome22, which hands back to this method.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // With more than one user, the head is removed and the other row shows the next
                // name. With a single user, one extra 2 s round passes with no new display before
                // the entry is removed, about 4 s in all.
                if (userComeUsers.size() > 1) {

                    hideUserCome();
                    userAnimStep = 0;
                    showUserCome22();
                } else {
                    if (userAnimStep < 1) {
                        userAnimStep = userAnimStep + 1;
                        showUserCome22();
                    } else {
                        if (userComeUsers.size() > 0) {
                            hideUserCome();

                        }
                        userAnimStep = 0;
                    }
                }
            }
        }, 2000);
    }

    /**
     * This mirrors showUserCome2 with the rows swapped, so consecutive users show on alternate
     * rows.
     */
    private void showUserCome22() {
        if (userAnimStep == 0) {
            linUserCome22.setVisibility(View.VISIBLE);
            linUserCome22.startAnimation(userShowAnim);
            tvUserCome22.setText(userComeUsers.get(0).getName());
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (userComeUsers.size() > 1) {

                    hideUserCome();
                    userAnimStep = 0;
                    showUserCome2();
                } else {
                    if (userAnimStep < 1) {
                        userAnimStep = userAnimStep + 1;
                        showUserCome2();
                    } else {
                        if (userComeUsers.size() > 0) {
                            hideUserCome();

                        }
                        userAnimStep = 0;
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            Toast.makeText(context, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results are passed to EasyPermissions so that, once all permissions are granted, it
        // re-invokes the method annotated with the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public String buildSendInfoJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "LiveVideoSendInfo");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        msgObject.put("wyim_roomid", wyimRoomId);
        // The sender id is YUNXIN_ID from preferences, which RegYxMemberCallback stores, not the
        // yunxin_id extra from the Intent.
        msgObject.put("yunxin_id", preferences.getString("YUNXIN_ID", ""));
        msgObject.put("content", pendingContent);
        msgObject.put("level", speakLevel);
        Log.v("TAG", "LiveVideoSendInfo=" + msgObject.toString());
        // Clearing pendingContent here means a second build without a new send posts empty
        // content.
        pendingContent = "";
        return msgObject.toString();

    }


    @Override
    public void initData() {
        // The layout is set here, and findViewById in initViews depends on it.
        setContentView(R.layout.teacher_intro_chatroom_word);
    }

    @Override
    public void initListeners() {
        // The title's back button tears down in the same order as the back key: stop the
        // speed-test repeats, release the player, run leaveRoom, then finish.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedTestHandler.removeMessages(1);
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                leaveRoom();
                finish();

            }
        });

        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("hothit_isopen=" + hothitOpen);

                // When hothit_isopen is "1", tapping the right-hand title button starts a chat
                // after a phone-binding check. Otherwise it opens the pay web page with the cover
                // URL passed as "url".
                if ("1".equals(hothitOpen)) {
                    NetWork.checkBindPhoneThenChat(context, yunxinId);
                } else {
                    Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", coverUrl);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The TreasureHouseActivity hook is called only if it has been set. The prompt row
            // hides either way.
            case R.id.go_lookvideo: {
                TreasureHouseActivity.VisiableVideoListener listener = TreasureHouseActivity.visiableVideoListener;
                if (listener != null) {
                    listener.onVideoVisible();
                }
                linLookVideo.setVisibility(View.GONE);
                break;
            }
            // Tapping the placeholder area closes both the emoji panel and the soft keyboard.
            case R.id.lin_zhanwei:
                relaKeyboard.setVisibility(View.GONE);
                linPlaceholder.setVisibility(View.GONE);
                picExpression.setImageResource(R.mipmap.ico_chat_expression);
                isEmojiPanelShown = false;
                hideKeyboard();
                break;
            // The emoji icon toggles between two states. Showing the panel hides the keyboard.
            case R.id.pic_expression:
                if (!isEmojiPanelShown) {
                    relaKeyboard.setVisibility(View.VISIBLE);
                    linPlaceholder.setVisibility(View.VISIBLE);
                    picExpression.setImageResource(R.mipmap.ico_chat_keyboard);
                    isEmojiPanelShown = true;
                    hideKeyboard();
                    break;
                }
                // Switching back to typing hides the panel but keeps the placeholder visible, then
                // toggles the soft keyboard on.
                relaKeyboard.setVisibility(View.GONE);
                linPlaceholder.setVisibility(View.VISIBLE);
                picExpression.setImageResource(R.mipmap.ico_chat_expression);
                isEmojiPanelShown = false;
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.pic_post:
                NetWork.checkBindPhoneThenStart(context, "ChatRoomActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        // The whole send path runs only after the phone-binding check calls back
                        // with onBindPhoneNotShown. isForbidden is reset on each attempt.
                        isForbidden = false;
                        // Trimming only decides whether the message is empty. The text that is
                        // sent is read again without trimming.
                        String content = editInput.getText().toString().trim().toString();
                        if (!content.equals("")) {
                            if (NetworkAvailable.isNetworkAvailable(context)) {
                                // While the SMSCodeUtil timer is running, Alive is false and the
                                // message is refused with a wait toast.
                                if (!smsCodeUtil.Alive) {
                                    MyToast.showToast(context, R.mipmap.ico_topup_failure, "发言间隔3s，请耐心等待", 0);
                                } else {
                                    //检查敏感词
                                    for (int i = 0; i < forbiddenWords.size(); i++) {
                                        // Spaces are removed before matching, so "a b c" still
                                        // matches the word "abc". The loop does not stop at the
                                        // first match, so one toast appears for each matching
                                        // word.
                                        if (content.replaceAll(" ", "").contains(forbiddenWords.get(i))) {
                                            Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                            editInput.setText("");
                                            isForbidden = true;
                                        }
                                    }
                                    // A clean message starts the interval timer, moves the text
                                    // into pendingContent, clears the field and posts it.
                                    if (!isForbidden) {
                                        smsCodeUtil.startTimer();
                                        pendingContent = editInput.getText().toString();
                                        editInput.setText("");
                                        postLiveVideoInfo();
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
            // Banner data comes from MyStringCallback2. A jump_type of "1" opens jump_url in the
            // web page activity.
            case R.id.rela_news:
                if (newsJson.optString("jump_type").equals("1")) {
                    startActivity(new Intent(context, DealDGWapActivity.class).putExtra("WEB", newsJson.optString("jump_url")));
                    break;
                }
                if (newsJson.optString("jump_type").equals("2")) {
                    // For jump_type "2", a show_status of 0 calls ChatRoomActivity's go-page-two
                    // hook. Any other status opens NoteNotOpenActivity.
                    if (newsJson.optInt("show_status") == 0) {
                        ChatRoomActivity.GoPageTwoListener goPageTwoListener = ChatRoomActivity.goPageTwoListener;
                        if (goPageTwoListener != null) {
                            goPageTwoListener.onGoPageTwo();
                        }
                        break;
                    }
                    // pageNo is one less than "lv", so lv 3 opens page index 2. The room
                    // identifiers and the empty admin and room names are passed along.
                    startActivity(new Intent(context, NoteNotOpenActivity.class).putExtra("pageNo", newsJson.optInt("lv") - 1)
                            .putExtra("room_id", roomId).putExtra("yunxin_id", yunxinId).putExtra("wyim_roomid", wyimRoomId)
                            .putExtra("admin_name", adminName).putExtra("room_name", roomName));
                }
                break;
            default:
                break;
        }
    }

    public String buildHistoryJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getLiveHistoryData");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        msgObject.put("room_id", roomId);
        // An empty send_time is sent in the request. onResume posts this JSON through the
        // application's bound binder, not over HTTP.
        msgObject.put("send_time", "");
        Log.e("TAG", "msgObject711=" + msgObject.toString());
        return msgObject.toString();
    }


    private class RegYxMemberCallback extends StringCallback {

        TeacherIntroChatRoomWordActivity activity;

        @Override
        public void onResponse(String s, int i) {
            String decryptedString = AES.decrypt(activity.getResources().getString(R.string.key),
                    activity.getResources().getString(R.string.iv), s);

            try {
                JSONObject jsonObject = new JSONObject(decryptedString);
                Log.v("TAG", "JSON RegYxMemberCallback====" + jsonObject.optString("result"));
                String result = jsonObject.getString("result");
                // Result "0" stores the id and token that buildSendInfoJson sends later, then runs
                // notifyEnterRoom. Result "2" shows the server message and runs leaveRoom.
                if ("0".equals(result)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID", data.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN", data.optString("yunxin_token")).commit();

                    activity.notifyEnterRoom();
                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                    activity.leaveRoom();
                }
            } catch (Exception e) {

            }


        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("TAG", "JSON onError====" + e);
        }
    }


    private class MyStringCallback2 extends StringCallback {

        TeacherIntroChatRoomWordActivity activity;

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            try {
                String decryptedString = AES.decrypt(activity.getResources().getString(R.string.key),
                        activity.getResources().getString(R.string.iv), s);

                JSONObject jsonObject = new JSONObject(decryptedString);
                String result = jsonObject.getString("result");
                // On result "0" the whole reply goes to ChatRoomActivity's news hook, and "data1"
                // becomes the banner shown here.
                if ("0".equals(result)) {
                    ChatRoomActivity.GetNewsListener getNewsListener = ChatRoomActivity.getNewsListener;
                    if (getNewsListener != null) {
                        getNewsListener.onNewsReceived(jsonObject);
                    }
                    activity.newsJson = jsonObject.optJSONObject("data1");
                    if (activity.newsJson.length() > 0) {
                        activity.relaNews.setVisibility(View.VISIBLE);
                        activity.tvNews.setText(activity.newsJson.optString("content"));
                        // A jump_type of "0" hides the banner's arrow image, since a tap has no
                        // target.
                        if (activity.newsJson.optString("jump_type").equals("0")) {
                            activity.picNews.setVisibility(View.GONE);
                        }
                    } else {
                        activity.relaNews.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    public class MyLiveHistoryDataStringCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {

        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }
    }

    /**
     * Each run downloads from the current streamUrl through SpeedTestSocket. Results appear only
     * in the log, and doInBackground returns null.
     */
    public class SpeedTestTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {
                    Log.v("speedtest", "[COMPLETED] rate in octet/s : " + report.getTransferRateOctet());
                    Log.v("speedtest", "[COMPLETED] rate in bit/s   : " + report.getTransferRateBit());
                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    Log.v("speedtest", "[PROGRESS] progress : " + percent + "%");
                    Log.v("speedtest", "[PROGRESS] rate in octet/s : " + report.getTransferRateOctet());
                    Log.v("speedtest", "[PROGRESS] rate in bit/s   : " + report.getTransferRateBit());
                }

                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {
                    Log.v("speedtest", "[onError]   : " + errorMessage);
                }
            });
            speedTestSocket.startDownload(streamUrl);
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so the cleanup and finish run once for each press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown");
            speedTestHandler.removeMessages(1);
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
            leaveRoom();
            finish();
        }
        // The method returns false for every key, after the cleanup when the back key was pressed.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            if (videoPlayer.isPreparing() || videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                videoPlayer.pause();
                System.out.println("onpause");
            }
        }
        // After pausing, a leave message is sent through ApplicationClass.mMyBinder when it is
        // bound. onResume sends the history request through the same binder, so each pause and
        // resume pair leaves and then asks for history again.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a paused or buffering-paused player is restarted. A player released by a callback
        // has already been rebuilt by initViews.
        if (videoPlayer != null) {
            if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                videoPlayer.restart();
                System.out.println("onResume");
            }
        }

        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildHistoryJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        // While IS_PIP is true, the inline player is not paused here.
        if (!preferences.getBoolean("IS_PIP", false)) {
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                    videoPlayer.pause();
                    System.out.println("onStop");
                }
            }
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        smsCodeUtil.stopTimer();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
            danmakuContext = null;
        }
        // Static hooks are cleared after super.onDestroy. Each stored object is a non-static inner
        // class holding this activity, so the clearing keeps other classes from reaching the
        // destroyed screen.
        super.onDestroy();
        playListener = null;
        outListener = null;
        judgeEmojiVisiListener = null;
        editDelOneListener = null;
        refreshListener = null;
        closeEditListener = null;
        lookListener = null;
        addDanmuListener = null;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // The tapped layout is saved first, because photoPreviewWrapper takes no arguments and
        // EasyPermissions may call it again later.
        photoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {

    }


    /**
     * 图片预览
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        // With no saved layout there is nothing to preview. This can happen when EasyPermissions
        // calls the method before any photo has been tapped.
        if (photoLayout == null) {
            return;
        }
        System.out.println("mCurrentClickNpl.getItemCount=" + photoLayout.getItemCount());
        if (photoLayout.getItemCount() > 0) {
            // One picture opens alone at index 0. Several pictures open as a list starting at the
            // tapped position, and the download button is hidden in both cases.
            if (photoLayout.getItemCount() == 1) {
                // 预览一张照片
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setImage(photoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            } else if (photoLayout.getItemCount() > 1) {
                // 预览多张照片
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(photoLayout.getCurrentClickItemPosition())
                        .setImageList(photoLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }
        }
    }


    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    public void startPage(Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent(context, targetActivityClass);
        // Extras are attached only when a bundle is given. A null bundle starts the target with an
        // empty Intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
