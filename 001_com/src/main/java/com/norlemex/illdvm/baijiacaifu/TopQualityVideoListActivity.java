/*
 * Plays a series of course videos with an episode strip, a related-videos grid and a grid of other
 * albums, and moves playback between episodes. initData reads the intent extras, builds the player
 * through initPlayer, wires the title bar and the two sliding panels, and starts loadVideoList,
 * which posts an AES-encrypted JSON request whose reply MyStringCallback turns into videoDetails
 * and the adapters. Every episode switch goes through playEpisode: it saves the index, resets the
 * player, shows the episode text, marks the selection through updateSelection and lets
 * changeVideoPlay choose between playback and the pay layout. A handler polls the player once a
 * second and rebuilds it when it claims to be playing while AudioManager reports no music. The
 * lifecycle methods keep VIDEOLIST_POSITION in preferences and either suspend or release the
 * shared player, depending on the home-key flag.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.TopQualityVideoListXuanJiRecyclerViewAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TopVideoFragmentBusyAlbumAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TopVideoList2Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;
import com.norlemex.illdvm.baijiacaifu.myRecyclerView.TopSmoothScroller;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.cgUntils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class TopQualityVideoListActivity extends BaseActivityNoNight {
    private ImageView titleLeftButton;
    private ImageView titleRightButton;
    private TextView titleText;
    private RelativeLayout titleBar;
    private RelativeLayout goPayLayout;
    private TextView titleBottomText;
    private ImageButton titleLeftImageButton;
    private RelativeLayout mainLayout;
    private VideoPlayer videoPlayer;
    /**
     * Episodes parsed from the "data1" array of the list reply. currentPosition indexes this list,
     * and both episode adapters are given this same instance.
     */
    List<VideoDetailModel> videoDetails;

    private TextView videoNameText;
    private TextView introText;
    private LinearLayout contentLayout;
    private TextView contentTitleText;
    private LinearLayout contentHideButton;
    private TextView detailText, updateText;
    /**
     * Translation of the content panel when it is hidden, captured once in initData and given to
     * every show and hide animation of that panel.
     */
    private float contentHiddenY;
    private int level;

    private TextView playNumText, briefText, episodeCountText;
    private RecyclerView episodeRecycler;
    /**
     * Size of videoDetails after a load. onCompleted uses it to wrap from the last episode back to
     * the first.
     */
    int episodeCount = 0;
    /**
     * Index into videoDetails of the episode on screen. It is set from the videoId match, from the
     * saved preference, from a tap, or by completion.
     */
    int currentPosition = 0;
    private LinearLayoutManager episodeLayoutManager;
    private TopQualityVideoListXuanJiRecyclerViewAdapter episodeAdapter;
    private TopSmoothScroller smoothScroller;
    /**
     * Translation of the episode list panel when it is hidden, captured the same way as
     * contentHiddenY.
     */
    private float listHiddenY;
    private RelativeLayout listLayout;
    private LinearLayout listHideButton;
    private GridView relatedGrid;
    private TopVideoList2Adapter relatedAdapter;
    private RecyclerView busyAlbumRecycler;
    private List<VideoBusyAlbumModel> busyAlbums;
    private TopVideoFragmentBusyAlbumAdapter busyAlbumAdapter;

    private ScrollView scrollView;
    /**
     * Set when the list request answers with result "4". onResume then runs loadVideoList once and
     * clears it.
     */
    private boolean needReload = false;
    private String videoId;
    private String videoName;
    private String videoUrl;
    private String teacherName;
    private String roomId;
    private String roomTeamType;
    private View bgBlack;
    /**
     * Duration in milliseconds passed to every cgUntils show and hide call.
     */
    private long animDuration = 500;

    /**
     * Interval in milliseconds between the handler's player checks.
     */
    private final int messageDelay = 1000;


    private LinearLayout markLayout;
    VideoPlayerController playerController;

    //是否在home页
    private boolean homePressed;
    //设置home页监控器
    private HomeKeyWatcher homeKeyWatcher;

    /**
     * Gson target type for the "data2" album array, built once in initData.
     */
    private Type listType;


    public TopQualityVideoListActivity() {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_top_quality_video);
    }

    @Override
    public void startActivityWithExtras(Class<?> targetActivity, Bundle bundle){

        Intent intent = new Intent(TopQualityVideoListActivity.this, targetActivity);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

        // The watcher's callback only sets homePressed. onStop reads that flag to choose between
        // suspending and releasing the player.
        homeKeyWatcher = new HomeKeyWatcher(this);

        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressed = true;
            }
        });

        homePressed = false;
        homeKeyWatcher.startWatch();

        // These extras drive the first request. videoId picks the starting episode, roomTeamType
        // picks the action name and roomId is sent as room_group_id.
        Bundle bundle = getIntent().getExtras();
        videoId = bundle.getString("videoid");
        videoUrl = bundle.getString("videoUrl");
        roomId = bundle.getString("room_id");
        roomTeamType = bundle.getString("room_team_type");
        Log.e("TAG", "room_id111=" + roomId);
        teacherName = bundle.getString("teacher_name");
        videoName = bundle.getString("video_name");

        // The player and its completion listener are set up before the other views are looked up.
        // The listener reads those views only when it fires, so they are assigned by then.
        initPlayer();

        titleBar = (RelativeLayout) findViewById(R.id.title_relative_1);
        titleLeftButton = (ImageView) findViewById(R.id.back);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "返回====");
                MyUtils.fromJpush(TopQualityVideoListActivity.this);

            }
        });
        titleRightButton = (ImageView) findViewById(R.id.pic_right_btn);
        // The button is hidden, but its click handler is still attached below.
        titleRightButton.setVisibility(View.GONE);
        titleRightButton.setImageResource(R.mipmap.ico_top_customerservice);
        titleRightButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                NetWork.checkBindPhoneThenChat(TopQualityVideoListActivity.this, "");

            }
        });
        titleText = (TextView) findViewById(R.id.title);
        // The title comes from "series_name".
        titleText.setText(getIntent().getStringExtra("series_name"));
        goPayLayout = (RelativeLayout) findViewById(R.id.go_pay);
        titleBottomText = (TextView) findViewById(R.id.title_tv);
        titleLeftImageButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleLeftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Back is handled in this order: first the player manager, then the open episode
                // list, then the open content panel, and only after that is the screen left.
                // onBackPressed uses the same order.
                if (VideoPlayerManager.instance().onBackPressed()) {
                    return;
                }

                if (listLayout.getVisibility() == View.VISIBLE) {
                    cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
                } else if (contentLayout.getVisibility() == View.VISIBLE) {
                    cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
                } else {
                    MyUtils.fromJpush(TopQualityVideoListActivity.this);

                }
            }
        });

        bgBlack = (View) findViewById(R.id.bg_black);

        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);

        videoNameText = (TextView) findViewById(R.id.txt_videoName);
        introText = (TextView) findViewById(R.id.txt_jianjie);
        introText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_show(animDuration, 2000, contentHiddenY, contentLayout);
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scr);
        contentLayout = (LinearLayout) findViewById(R.id.liearn_content);
        contentTitleText = (TextView) findViewById(R.id.txt_contentTitle);
        contentHideButton = (LinearLayout) findViewById(R.id.img_content_hide);
        detailText = (TextView) findViewById(R.id.txt_xiangContent);
        updateText = (TextView) findViewById(R.id.txt_zhang);
        // Read before any animation has run, so this is the panel's resting hidden offset.
        contentHiddenY = contentLayout.getTranslationY();
        contentHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
            }
        });

        playNumText = (TextView) findViewById(R.id.txt_con);
        briefText = (TextView) findViewById(R.id.txt_content);
        episodeCountText = (TextView) findViewById(R.id.txt_xuanji);
        episodeRecycler = (RecyclerView) findViewById(R.id.rc_xuanji);
        episodeLayoutManager = new LinearLayoutManager(this);
        episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smoothScroller = new TopSmoothScroller(this);
        episodeRecycler.setLayoutManager(episodeLayoutManager);


        episodeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_show(animDuration, 2000, listHiddenY, listLayout);
            }
        });

        listLayout = (RelativeLayout) findViewById(R.id.liearn_list);
        listHiddenY = listLayout.getTranslationY();
        listHideButton = (LinearLayout) findViewById(R.id.img_list_hide);
        listHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
            }
        });

        relatedGrid = (GridView) findViewById(R.id.gridView);

        markLayout = (LinearLayout) findViewById(R.id.linear_mark);

        listType = new TypeToken<List<VideoBusyAlbumModel>>() {
        }.getType();
        busyAlbumRecycler = (RecyclerView) findViewById(R.id.rc_Busy_Album);
        // Other albums are laid out in two columns.
        busyAlbumRecycler.setLayoutManager(new GridLayoutManager(TopQualityVideoListActivity.this, 2));


        // Only sends the request. The lists, adapters and the first playback are all set up later
        // in MyStringCallback.onResponse.
        loadVideoList();

        // Both static fields receive empty anonymous subclasses of the empty abstract classes
        // declared at the end of the class.
        isHengListenerInstance = new IsHengListener() {
        };

        changeIsLoadDataListener = new ChangeIsLoadData() {
        };


        // Sends the first message of the polling loop. handleMessage reschedules message 1 on
        // every pass until onDestroy removes it.
        handler.sendEmptyMessageDelayed(1, messageDelay);

    }


    /**
     * Builds a new controller with back and completion listeners and attaches it to the player
     * view. The polling handler calls this again to rebuild the player.
     */
    private void initPlayer() {

        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);


        videoPlayer.setPlayerType(222);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");
        playerController = new VideoPlayerController(this);
        playerController.setTitle("");
        playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        playerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                MyUtils.fromJpush(TopQualityVideoListActivity.this);
            }
        });

        // Advances to the next episode and wraps at the end. For example, with episodeCount 5 and
        // currentPosition 4, the next index is 0. The new index is saved under VIDEOLIST_POSITION
        // before the player is set up.
        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {

                if (videoDetails != null && videoDetails.size() > 0) {

                    if (currentPosition + 1 < episodeCount) {
                        currentPosition = currentPosition + 1;
                    } else {
                        currentPosition = 0;
                    }


                    editor.putInt("VIDEOLIST_POSITION", currentPosition).commit();
                    Log.v("TAG", "onCompleted==" + currentPosition + ";;;" + level + ";;;" + Integer.parseInt(videoDetails.get(currentPosition).getIs_vip()) + ";;;" + videoDetails.get(currentPosition).getVideo_url());
                    videoPlayer.setUp(videoDetails.get(currentPosition).getVideo_url(), null);

                    // An is_can_play value of "2" hides the player and shows the pay layout. In
                    // full screen the black background is also shown. Any other value makes the
                    // player visible and restarts it.
                    if ("2".equals(videoDetails.get(currentPosition).getIs_can_play())) {
                        goPayLayout.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);


                        if (isFullScreen()) {
                            bgBlack.setVisibility(View.VISIBLE);
                        }

                    } else {
                        goPayLayout.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.restart();
                    }


                    // The episode name appears only in full screen. In portrait both titles are
                    // cleared, as in onConfigurationChanged.
                    if (isFullScreen()) {
                        playerController.setTitle(videoDetails.get(currentPosition).getVideo_name());
                        titleBottomText.setText(videoDetails.get(currentPosition).getVideo_name());
                    } else {
                        playerController.setTitle("");
                        titleBottomText.setText("");
                    }
                    episodeRecycler.scrollToPosition(currentPosition);


                    showVideoInfo(currentPosition);

                    // The 300 ms delay gives the RecyclerView time to lay out after
                    // scrollToPosition, so findViewByPosition can return the item view. If it
                    // still returns null, scrollToCenter skips the scroll.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSelection(currentPosition, episodeRecycler.getLayoutManager().findViewByPosition(currentPosition), true);
                        }
                    }, 300);
                }
            }
        });

        boolean havePlayAuth = false;
        // havePlayAuth is always false at this point.
        playerController.setTvAndAudioVisibility(havePlayAuth, false);


        videoPlayer.setController(playerController);
    }


    /**
     * Builds the plain JSON for the episode-list request. The action is chosen from roomTeamType
     * "4", "9" or "10", and any other value leaves out the "action" key. video_id is the id from
     * the intent, and member_id falls back to "0".
     */
    public String buildVideoDetailJson() throws JSONException {
        JSONObject msgObject = new JSONObject();


        if (roomTeamType.equals("4")) {
            msgObject.put("action", "getCourseVideoDetail");

        } else if (roomTeamType.equals("9")) {
            msgObject.put("action", "getCourseVideoDetail9");
        } else if (roomTeamType.equals("10")) {
            msgObject.put("action", "getCourseVideoDetail10");
        }

        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_group_id", roomId);
        msgObject.put("video_id", videoId);
        msgObject.put("title", videoName);
        Log.e("VideoFragment", "initData2_msgObject:" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Same payload as buildVideoDetailJson, except video_id is taken from the episode at
     * currentPosition. It is called only after videoDetails is filled.
     */
    public String buildSelectedVideoJson() throws JSONException {
        JSONObject msgObject = new JSONObject();


        if (roomTeamType.equals("4")) {
            msgObject.put("action", "getCourseVideoDetail");

        } else if (roomTeamType.equals("9")) {
            msgObject.put("action", "getCourseVideoDetail9");
        } else if (roomTeamType.equals("10")) {
            msgObject.put("action", "getCourseVideoDetail10");
        }

        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_group_id", roomId);
        msgObject.put("video_id", videoDetails.get(currentPosition).getVideo_id());
        msgObject.put("title", videoName);
        Log.e("VideoFragment", "initData2_msgObject:" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Empties videoDetails, shows the loading dialog, and posts the encrypted payload as the form
     * body "para=…" to the new_url resource. The key and iv string resources are used to encrypt
     * it.
     */
    private void loadVideoList() {


        videoDetails = new ArrayList<>();


        loading.show();
        String bodyData = null;
        try {
            String action = buildVideoDetailJson();

            bodyData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), action);


        } catch (Exception e) {
            // If building or encrypting throws, the trace is printed and the post still goes out,
            // with bodyData left null.
            e.printStackTrace();
        }


        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(bodyData)
                .build()
                .execute(new TopQualityVideoListActivity.MyStringCallback());
    }

    /**
     * Handles the list reply. Errors only dismiss the loading dialog. On success the reply is
     * decrypted with the same key and iv. Result "0" fills the screen, "2" shows the server's msg
     * as a toast, and "4" marks the list for reload in onResume. Other results change nothing, and
     * any exception is only logged.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String s, int i) {
            loading.dismiss();
            try {
                String strData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);

                JSONObject json = new JSONObject(strData);
                String result = json.getString("result");


                Log.e("MyStringCallback", "行数:393 json:" + json.toString());
                if ("0".equals(result)) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    markLayout.setVisibility(View.GONE);
                    JSONObject dataObject = json.getJSONObject("data");
                    videoNameText.setText(dataObject.getString("video_name"));
                    playNumText.setText(dataObject.getString("video_play_num") + "次播放");
                    briefText.setText(dataObject.getString("video_brief"));
                    contentTitleText.setText(dataObject.getString("video_name"));
                    detailText.setText(dataObject.getString("video_des"));
                    // Each entry of "data1" becomes one model numbered from 1. For example, with
                    // ids [12, 17, 20] and videoId "17", the entry at index 1 is selected and
                    // currentPosition becomes 1. If several entries match, currentPosition ends at
                    // the last of them.
                    JSONArray list = json.getJSONArray("data1");
                    if (list.length() > 0) {
                        boolean matched = false;
                        for (int index = 0; index < list.length(); index++) {
                            JSONObject jsobj = list.getJSONObject(index);
                            VideoDetailModel model = new VideoDetailModel();
                            model.setNumber(index + 1);
                            model.setVideo_name(jsobj.getString("video_name"));
                            model.setImg(jsobj.getString("img"));
                            model.setVideo_id(jsobj.getString("video_id"));
                            model.setVideo_url(jsobj.getString("video_url"));
                            model.setVideo_tag(jsobj.getString("video_tag"));
                            model.setVideo_des(jsobj.getString("video_des"));
                            model.setVideo_play_num(jsobj.getString("video_play_num"));
                            model.setGreeting_num(jsobj.getString("greeting_num"));
                            model.setVideo_brief(jsobj.getString("video_brief"));
                            model.setIs_vip(jsobj.getString("is_vip"));
                            model.setIs_can_play(jsobj.getString("is_can_play"));
                            model.setItem(jsobj.getString("item"));

                            if (jsobj.getString("video_id").equals(videoId)) {
                                currentPosition = index;
                                matched = true;
                                model.setSel(true);
                            } else {
                                model.setSel(false);
                            }
                            videoDetails.add(model);
                        }
                        episodeCount = videoDetails.size();
                        episodeCountText.setText("共" + episodeCount + "节");
                        // The name of the last entry in the list is shown as the latest update.
                        updateText.setText("更新至" + videoDetails.get(videoDetails.size() - 1).getVideo_name());


                        episodeAdapter = new TopQualityVideoListXuanJiRecyclerViewAdapter(TopQualityVideoListActivity.this, videoDetails);
                        episodeRecycler.setAdapter(episodeAdapter);

                        Log.v("TAG", "666nowVideoPosition=" + currentPosition);
                        // When nothing matches, the position saved under VIDEOLIST_POSITION is
                        // used instead.
                        if (!matched) {
                            currentPosition = preferences.getInt("VIDEOLIST_POSITION", 0);

                        }
                        episodeRecycler.scrollToPosition(currentPosition);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                playEpisode(currentPosition, episodeRecycler.getLayoutManager().findViewByPosition(currentPosition), true);
                            }
                        }, 300);


                        Log.v("TAG", "list_url1=" + videoDetails.get(0).getVideo_name());
                        Log.v("TAG", "list_url2=" + videoDetails.get(0).getNumber());

                        // The grid shares the videoDetails instance, so selection flags set in
                        // updateSelection show in both adapters after notifyDataSetChanged.
                        relatedAdapter = new TopVideoList2Adapter(videoDetails, context);
                        relatedGrid.setAdapter(relatedAdapter);


                        videoPlayer.setUp(videoDetails.get(currentPosition).getVideo_url(), null);
                        videoPlayer.start();


                        // Taps in the episode strip pass notSwitch true, so the tapped item is
                        // also scrolled toward the centre.
                        episodeAdapter.setOnItemClickLitener(new TopQualityVideoListXuanJiRecyclerViewAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (videoPlayer.isPlaying()) {
                                    videoPlayer.pause();
                                }

                                playEpisode(position, view, true);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });


                        // Grid taps pass false, so the episode strip is not scrolled.
                        relatedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                Log.v("TAG", "651==" + position);
                                if (videoPlayer.isPlaying()) {
                                    videoPlayer.pause();
                                }

                                playEpisode(position, view, false);

                            }
                        });

                        Log.v("TAG", "856=" + json.getString("data2"));
                        busyAlbums = new ArrayList<>();
                        // The parsed "data2" list replaces the empty list created on the line
                        // above. The album adapter and its click handler both use the result.
                        busyAlbums = gson.fromJson(json.getString("data2"), listType);
                        busyAlbumAdapter = new TopVideoFragmentBusyAlbumAdapter(TopQualityVideoListActivity.this, busyAlbums, false);
                        busyAlbumRecycler.setAdapter(busyAlbumAdapter);

                        busyAlbumAdapter.setOnItemClickLitener(new TopVideoFragmentBusyAlbumAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                openVideoDetail(busyAlbums, position);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("4".equals(result)) {

                    needReload = true;
                }
            } catch (Exception ex) {
                Log.e("MyStringCallback", "行数:471 视频播放页面数据加载错误：" + ex.getMessage());
            }
        }

    }

    /**
     * Handles the reply to requestSelectedVideo by decrypting and logging it only. Errors and
     * parse failures are ignored.
     */
    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                String strData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);


                JSONObject json = new JSONObject(strData);

                Log.e("MyStringCallback", "每次点item都得走接口" + json.toString());
            } catch (Exception ex) {
            }
        }

    }


    /**
     * Sends the encrypted payload of buildSelectedVideoJson to the same endpoint as loadVideoList,
     * without the loading dialog. The reply goes to MyStringCallback2.
     */
    private void requestSelectedVideo() {
        String bodyData2 = null;
        try {
            String action2 = buildSelectedVideoJson();

            bodyData2 = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), action2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(bodyData2)
                .build()
                .execute(new MyStringCallback2());
    }


    /**
     * Opens a new instance of this activity for the chosen album. Its series name travels under
     * the keys "teacher_name" and "series_name".
     */
    public void openVideoDetail(List<VideoBusyAlbumModel> list, int position) {
        // The keys match those that initData reads, so the new instance loads this album's video
        // with the current room id and team type.
        bundle.putString("videoid", list.get(position).getVideo_id());
        bundle.putString("videoUrl", list.get(position).getFirst_video_url());
        bundle.putString("room_id", roomId);
        bundle.putString("teacher_name", list.get(position).getSeries_name());
        bundle.putString("series_name", list.get(position).getSeries_name());
        bundle.putString("room_team_type", roomTeamType);
        startActivityWithExtras(TopQualityVideoListActivity.class, bundle);

    }


    @Override
    public void onBackPressed() {
        // Same order as the title bar's back button, except that the last step calls finish()
        // instead of MyUtils.fromJpush.
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        if (listLayout.getVisibility() == View.VISIBLE) {
            cgUntils.AniTranslationY_hide(animDuration, listHiddenY, 2000, listLayout);
        } else if (contentLayout.getVisibility() == View.VISIBLE) {
            cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000, contentLayout);
        } else {
            finish();
        }
    }


    private boolean isFullScreen() {
        return videoPlayer.isFullScreen();
    }


    //对播放类型进行更改
    private void changeVideoPlay() {

        // Only an is_can_play value of exactly "2" shows the pay layout. Every other value,
        // including null, shows the player and calls start().
        Log.v("TAG", "changeVideoPlay==" + currentPosition + ";;;" + videoDetails.get(currentPosition).getIs_can_play() + ";;;" + videoDetails.get(currentPosition).getVideo_url());
        if ("2".equals(videoDetails.get(currentPosition).getIs_can_play())) {
            goPayLayout.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

        } else {
            goPayLayout.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.start();
        }

    }


    /**
     * 滚动区域到当前选项卡
     */
    private void scrollToCenter(View view, int position) {
        // Scrolls so the tapped item sits in the middle of the strip's visible area. For example,
        // with a visible width of 1000 and an item width of 200, center2 is 800. An item whose
        // left edge is at 600 is scrolled by 600 − 400 = 200, which puts it at 400..600.
        if (view != null) {
            int w2 = view.getWidth();
            Rect outRect3 = new Rect();
            episodeRecycler.getGlobalVisibleRect(outRect3);

            int center2 = (outRect3.right - outRect3.left - w2);

            int firstVisItemPosition = episodeLayoutManager.findFirstVisibleItemPosition();
            // 从0开始计数
            View childAt = episodeRecycler.getChildAt(position - firstVisItemPosition);

            int outRect = childAt.getLeft();
            int outRect2 = outRect - center2 / 2;
            episodeRecycler.smoothScrollBy(outRect2, 0);
        }
    }

    /**
     * Records pos as the current episode and sends the selected-video request. When notSwitch is
     * true it also scrolls the strip. It then sets the selection flag on exactly the entry at pos
     * and refreshes both adapters.
     */
    private void updateSelection(int pos, View view, boolean notSwitch) {

        Log.v("TAG", "595=" + pos);
        currentPosition = pos;
        Log.e("TAG", "nowVideoPosition===" + currentPosition);

        requestSelectedVideo();

        if (notSwitch) {
            scrollToCenter(view, pos);

        }
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == pos) {
                videoDetails.get(i).setSel(true);
            } else {
                videoDetails.get(i).setSel(false);
            }
        }

        episodeAdapter.notifyDataSetChanged();
        relatedAdapter.notifyDataSetChanged();

    }


    /**
     * The central episode switch. The saved position is committed first, and the player is
     * released before setUp so the old stream is not reused.
     */
    private void playEpisode(int pos, View view, boolean notSwitch) {
        currentPosition = pos;
        Log.e("TAG", "nowVideoPosition===" + currentPosition);

        editor.putInt("VIDEOLIST_POSITION", currentPosition).commit();
        videoPlayer.release();
        videoPlayer.setUp(videoDetails.get(currentPosition).getVideo_url(), null);
        // showVideoInfo runs first, so the request sent from inside updateSelection and the binder
        // message below both carry the new name.
        showVideoInfo(currentPosition);
        updateSelection(currentPosition, view, notSwitch);
        changeVideoPlay();


        // When a context and a bound binder exist, the selected-video JSON is also sent through
        // the binder. A JSON failure is only printed.
        try {
            if (context != null)
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildSelectedVideoJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the episode's fields into the visible texts. It also updates videoName, which both
     * request builders send as "title".
     */
    private void showVideoInfo(int position) {
        videoNameText.setText(videoDetails.get(position).getVideo_name());
        videoName = videoDetails.get(position).getVideo_name();
        playNumText.setText(videoDetails.get(position).getVideo_play_num() + "次播放");
        briefText.setText(videoDetails.get(position).getVideo_brief());
        contentTitleText.setText(videoDetails.get(position).getVideo_name());
        detailText.setText(videoDetails.get(position).getVideo_des());


    }

    @Override
    public void onResume() {
        super.onResume();

        // This screen always runs in day mode. onPause restores the user's choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        bgBlack.setVisibility(View.GONE);

        Log.v("TAG", "onResume=" + needReload);
        // Reloads the list once after a result-"4" reply and then clears the flag.
        if (needReload) {
            loading.show();
            loadVideoList();
            needReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores the night mode from the "isNight" preference, which defaults to day. It then
        // sends the leave message from buildLeaveJson through the binder when a context and a
        // binder exist.
        if (!preferences.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }


        try {
            if (context != null)
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a panel is open, back goes to super so that onBackPressed closes it. Otherwise this
        // returns false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The key is handled here only when the controller's onBackPressed returns 2. Any
            // other return value falls through to return false.
            if (playerController.onBackPressed() == 2) {
                if (listLayout.getVisibility() == View.VISIBLE || contentLayout.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                MyUtils.fromJpush(TopQualityVideoListActivity.this);
            }
        }
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the scroll area and title bar and shows the current episode name once
        // videoDetails holds currentPosition.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            Log.v("TAG", "横屏");

            // In landscape the main layout is made transparent. In portrait it returns to white
            // and the black background is hidden.
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            scrollView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            if (currentPosition < videoDetails.size()) {
                playerController.setTitle(videoDetails.get(currentPosition).getVideo_name());
                titleBottomText.setText(videoDetails.get(currentPosition).getVideo_name());
            }


        } else {
            // 切换为竖屏
            Log.v("TAG", "竖屏");

            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            scrollView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bgBlack.setVisibility(View.GONE);
            playerController.setTitle("");
            titleBottomText.setText("");
        }
    }

    /**
     * Polling loop for message 1. It reschedules itself first, so the one-second cycle keeps going
     * on every pass, whatever the checks below do.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                handler.sendEmptyMessageDelayed(1, messageDelay);

                Log.v("TAG", "两个条件=" + videoPlayer.isError() + ";;;" + videoPlayer.isPlaying());
                Log.v("TAG", "附加条件=" + videoPlayer.isPaused() + ";;;" + videoPlayer.getPlayType() + ";;;" + videoPlayer.isIdle());


                Log.v("TAG", "附加条件22=" + videoPlayer.isPrepared() + ";;;" + videoPlayer.isPreparing() + ";;;" + videoPlayer.isBufferingPlaying() + ";;;" + videoPlayer.isBufferingPaused());


                // When l() is false and isPlaying() is true, but AudioManager reports no music
                // playing, the manager is told d() and the player is rebuilt through initPlayer and
                // given the current episode again.
                if (!videoPlayer.isError() && videoPlayer.isPlaying()) {
                    if (context != null) {
                        Log.v("TAG", "正在播放？" + isMusicActive(context));
                        if (!isMusicActive(context)) {
                            // Releases the manager's player, builds a new controller through
                            // initPlayer, and sets the current episode's URL again.
                            // changeVideoPlay then either starts playback or shows the pay layout.
                            VideoPlayerManager.instance().releaseVideoPlayer();

                            initPlayer();
                            videoPlayer.setUp(videoDetails.get(currentPosition).getVideo_url(), null);
                            changeVideoPlay();

                            Log.v("TAG", "断流了自动刷新");
                        }

                        // Runs once per activity instance. On the first pass in which the player
                        // is playing, the shared close-all-audio listener is called if one is set,
                        // and the flag is then cleared.
                        if (needCloseAudio) {
                            if (ApplicationClass.closeAllAudioListener != null)
                                ApplicationClass.closeAllAudioListener.closeAllAudio();
                            needCloseAudio = false;
                        }

                    }
                }


            }
        }
    };

    /**
     * True until the first playing poll has asked the application to close other audio.
     */
    private boolean needCloseAudio = true;


    /**
     * Asks the system AudioManager whether any music stream is active, across the whole device
     * rather than only this player.
     */
    private boolean isMusicActive(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        // Starts the home-key watch again, since onStop stopped it. It clears homePressed and
        // resumes the player that onStop suspended.
        super.onRestart();

        //重新注册监听器
        homeKeyWatcher.startWatch();

        homePressed = false;
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }


    @Override
    public void onStop() {
        super.onStop();

        //检测home页

        if (homePressed) {
            VideoPlayerManager.instance().suspendVideoPlayer();
        } else {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }


        homeKeyWatcher.stopWatch();   //  移除 OnHomePressedListener 监听器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets VIDEO_NOPUSH and the saved episode index to 0, so the next instance falls back to
        // the first episode when no id matches. It then removes pending poll messages, which stops
        // the loop.
        editor.putBoolean("VIDEO_NOPUSH", false).commit();
        editor.putInt("VIDEOLIST_POSITION", 0).commit();
        handler.removeMessages(1);
    }


    /**
     * Static hooks that initData fills with empty anonymous subclasses. Both abstract classes
     * declare no members.
     */
    public static IsHengListener isHengListenerInstance;

    public abstract class IsHengListener {

    }

    public static ChangeIsLoadData changeIsLoadDataListener;

    public abstract class ChangeIsLoadData {

    }


    /**
     * Reply handler that works through its activity field. Result "0" reads "lv" into level,
     * commits it as MY_LEVEL and calls changeVideoPlay. Result "2" shows the msg as a toast, and
     * any exception is ignored.
     */
    private class NoteAuthorityInfoCallback extends StringCallback {
        TopQualityVideoListActivity activity;


        @Override
        public void onResponse(String s, int i) {
            String strData = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), s);
            try {
                JSONObject json = new JSONObject(strData);

                Log.v("TAG", "JSON NoteAuthorityInfoCallback====" + json);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    JSONObject dataObj = json.optJSONObject("data");
                    activity.level = dataObj.optInt("lv");
                    activity.editor.putInt("MY_LEVEL", activity.level).commit();

                    activity.changeVideoPlay();

                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }

        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }
    }


}
