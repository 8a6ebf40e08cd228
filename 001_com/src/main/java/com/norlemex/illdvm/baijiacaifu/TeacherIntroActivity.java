/*
 * Shows one anchor's profile page: it posts a getTeacherInfo JSON request, renders the reply into
 * header views, a two-column function grid, a collapsible introduction and a tabbed pager, and
 * toggles the follow state through an AES-encrypted collectAnchor request. Loading goes through
 * loadTeacherInfo, which either posts straight to the network or first replays a reply cached in
 * the LocalData table under the exact request string and then refreshes online. Every online reply
 * is parsed and then stored back under that key. parseTeacherInfo writes shared fields
 * (hotHitOpen, yunxinId, collectStatus, hotPointShow) that the click handlers read later, so
 * clicks made before the first parse see the field defaults. The static initListener lets other
 * code trigger a network reload while this instance is alive.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherIntroAnchorFunctionAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AnchorFunctionModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TextViewLinesUtils;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * Views are looked up in initViews, which relies on initData having already set the layout; every
 * network reply lands on the callbacks below and ends up in parseTeacherInfo.
 */
public class TeacherIntroActivity extends BaseActivity implements OnClickListener {
    private ImageButton rightButton;
    private TextView titleView;
    private LinearLayout tableLayout, tab1Layout, tab4Layout, tab2Layout, tab3Layout;
    private TextView tab1Label, tab4Label, tab2Label, tab3Label;
    private ImageView line1, line4, line2, line3;
    private NoScrollViewPager contentPager;
    /**
     * anchorId comes from the "anchor_id" intent extra; collectStatus holds the last known follow
     * flag ("0" or otherwise); requestJson is the teacher-info request last built, and it doubles
     * as the cache key in LocalData.
     */
    private String anchorId, collectStatus, requestJson;
    private TextView nameView, teacherNumberView, introAuthView, fansView, rewardView, likeNumView, introductionView;
    private ImageView attentionButton, headPicView;
    LottieAnimationView animationView;
    ImageView userPicKeView, userPicHp1View;
    RecyclerView functionRecycler;
    private List<AnchorFunctionModel> anchorFunctions;
    private Type anchorFunctionType;
    private TeacherIntroAnchorFunctionAdapter anchorFunctionAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Defaults used until a reply arrives: with hotPointShow at "1" the tab-2 and tab-3 clicks
     * assume the four-page layout, and with hotHitOpen at "0" the title button opens the pay page
     * rather than the chat.
     */
    String hotPointShow = "1", hotHitOpen = "0", yunxinId = "";
    /**
     * Tracks whether the introduction has been expanded; it is reset to false each time a network
     * reply is rendered.
     */
    Boolean introExpanded = false;

    /**
     * Callback type for the static hook; it is an inner class, so each instance is tied to one
     * activity.
     */
    public abstract class GetInitListener {
        public abstract void onInit();
    }

    /**
     * Shared hook that other screens can call to make the live page reload from the network; it is
     * nulled in onDestroy only if it still points at this instance's listener.
     */
    public static GetInitListener initListener;
    /**
     * Remembers which listener this instance installed, so onDestroy does not clear a listener
     * that a newer instance of the page has put in place.
     */
    private GetInitListener ownInitListener;

    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        // All later requests use this id; if the extra is absent, the JSON field is simply set to
        // null.
        anchorId = getIntent().getStringExtra("anchor_id");

        rightButton = findViewById(R.id.title_right_btn);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleView = findViewById(R.id.title_textview);
        titleView.setText("");
        animationView = findViewById(R.id.animation_view);
        // The Lottie animation reads its image assets from "images/" and loops without end; it is
        // only started after a network reply arrives.
        animationView.setImageAssetsFolder("images/");
        animationView.setAnimation("teacher.json");
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(-1);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println("onAnimationStart+");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("onAnimationEnd+");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                System.out.println("onAnimationCancel+");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        userPicKeView = findViewById(R.id.img_userPic_ke);
        userPicHp1View = findViewById(R.id.img_userPic_hp1);
        contentPager = findViewById(R.id.vp_242);
        tableLayout = findViewById(R.id.lin_table);
        tab1Layout = findViewById(R.id.lin_tab1);
        tab1Layout.setOnClickListener(this);
        tab4Layout = findViewById(R.id.lin_tab4);
        tab4Layout.setOnClickListener(this);
        tab2Layout = findViewById(R.id.lin_tab2);
        tab2Layout.setOnClickListener(this);
        tab3Layout = findViewById(R.id.lin_tab3);
        tab3Layout.setOnClickListener(this);
        tab1Label = findViewById(R.id.tv_lab1);
        tab4Label = findViewById(R.id.tv_lab4);
        tab2Label = findViewById(R.id.tv_lab2);
        tab3Label = findViewById(R.id.tv_lab3);
        line1 = findViewById(R.id.line1);
        line4 = findViewById(R.id.line4);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        nameView = findViewById(R.id.tv_name);
        teacherNumberView = findViewById(R.id.tv_teacher_number);
        introAuthView = findViewById(R.id.tv_introduction_auth);
        fansView = findViewById(R.id.tv_funs);
        rewardView = findViewById(R.id.tv_yuanzhong);
        likeNumView = findViewById(R.id.tv_right);
        introductionView = findViewById(R.id.tv_introduction);
        attentionButton = findViewById(R.id.iv_teacher_attention);
        headPicView = findViewById(R.id.img_userPic_hp);
        attentionButton.setOnClickListener(this);

        gson = new Gson();
        anchorFunctionType = new TypeToken<List<AnchorFunctionModel>>() {
        }.getType();
        functionRecycler = findViewById(R.id.rv_rtmsg);
        // Two columns; the item animator is removed so that clearing and re-adding the whole list
        // on each reply does not animate.
        functionRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        anchorFunctionAdapter = new TeacherIntroAnchorFunctionAdapter(R.layout.fragment_teacher_intro_anchor_function_item, new ArrayList<>(), context);
        functionRecycler.setItemAnimator(null);
        anchorFunctionAdapter.bindToRecyclerView(functionRecycler);

        // Any mode other than networkMode takes the cache-first path, so the first render can come
        // from stored data before the network answers.
        loadTeacherInfo("");

        // Installed after the first load so that an external onInit always forces a network fetch.
        initListener = ownInitListener = new GetInitListener() {
            @Override
            public void onInit() {
                loadTeacherInfo(networkMode);
            }
        };
    }

    @Override
    public void initData() {
        // The layout must be set here, before initViews calls findViewById, or every lookup would
        // return null.
        setContentView(R.layout.activity_teacher_intro);
    }

    @Override
    public void initListeners() {
        // When hothit is open, the button goes to the chat flow for the anchor's yunxin id;
        // otherwise it opens the pay web page with the hot_cover URL that parseTeacherInfo saved
        // to preferences (default "0" if it has never been saved).
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(hotHitOpen)) {
                    NetWork.checkBindPhoneThenChat(context, yunxinId);
                } else {
                    Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", preferences.getString("getTeacherInfo_hot_cover", "0"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * The network path posts the plain JSON to new_url2, and MyStringCallback parses the reply and
     * caches it. The other path looks up a stored reply whose request text matches exactly; if one
     * is found, it is shown and then refreshed online through onDataLoaded. With no cached reply
     * and no connection, nothing is requested and the views keep their defaults. mode must not be
     * null, because equals is called on it.
     */
    final void loadTeacherInfo(String mode) {
        Log.v("TAG", "initData");
        String request = null;
        try {
            request = buildTeacherInfoRequest();
            // If building throws, request stays null and requestJson keeps its previous value, so
            // both the post body and the cache key would be stale.
            requestJson = request;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mode.equals(networkMode)) {
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(request).build().execute(new MyStringCallback());
        } else {
            // Show the cached response first, otherwise load from the network
            List<LocalData> list = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (list.size() > 0) {
                onDataLoaded(list.get(0).getResult());
            } else {
                if (isConnected) {
                    try {
                        // This path has no null check on the response before posting; it mirrors
                        // the direct branch but also tags the call with a freshly built request
                        // string.
                        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(request).tag(buildTeacherInfoRequest()).build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles teacher-info replies. A successful body is parsed in network mode, which sets up the
     * pager and introduction, then starts the animation and caches the raw body under requestJson
     * for the next cache-first load.
     */
    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("TeacherIntroActivity_online_json=" + e);
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("TAG", "TeacherIntroActivity_online_json=" + s);
            try {
                if (null != s) {
                    parseTeacherInfo(s, networkMode);
                    animationView.playAnimation();
                    // The stored text is the raw reply and not the parsed result, so a cached
                    // entry replays through the same parseTeacherInfo path.
                    saveLocalData(requestJson, s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * The key fields are action, anchor id, member id (default "0"), app version and the store id
     * from resources. The resulting string is both the request body and the cache key, so any
     * change in these values (for example, a different member_id after login) misses the earlier
     * cache entry.
     */
    public String buildTeacherInfoRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getTeacherInfo");
        msgObject.put("anchor_id", anchorId);
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("store_id", getResources().getString(R.string.client));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * collect_status carries the current status, the one held before this click, and is not
     * flipped; collectStatus only changes after the server reports success.
     */
    public String buildCollectRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "collectAnchor");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        msgObject.put("anchor_id", anchorId);
        msgObject.put("collect_status", collectStatus);
        Log.e("TAG", "msgObject711=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Upsert keyed by the exact request text: the first matching row keeps its id and request and
     * gets the new result; with no match, a new row is inserted with a null id.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> list = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        LocalData localData;
        if (list.size() > 0) {
            localData = new LocalData(list.get(0).getId(), list.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Cache hit: the cached reply is rendered in non-network mode (header only, with no pager or
     * introduction setup), and then, when online, a network reload follows that renders everything
     * again.
     */
    public void onDataLoaded(String s) {
        parseTeacherInfo(s, "");
        if (isConnected) {
            loadTeacherInfo(networkMode);
        }
    }

    /**
     * Only result "0" updates the screen; "2" and any other value leave the views unchanged.
     * Fields absent from data read as "" through optString, so the "0" checks then take their else
     * branches. Pager, tabs and introduction are only built when mode equals networkMode, so a
     * cached render never builds fragments.
     */
    public void parseTeacherInfo(String s, String mode) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            Log.v("TAG", "TeacherIntroActivity_setdata_json=" + jsonObject);
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                JSONObject data = jsonObject.getJSONObject("data");
                hotHitOpen = data.optString("hothit_isopen");
                yunxinId = data.optString("yunxin_id");

                // chat_room "0" hides the title-right button; any other value, including a missing
                // field, shows it.
                if ("0".equals(data.optString("chat_room"))) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                }

                if ("0".equals(data.optString("live_status"))) {
                    //直播
                    animationView.setVisibility(View.VISIBLE);
                    userPicHp1View.setVisibility(View.VISIBLE);
                    userPicKeView.setVisibility(View.GONE);
                    // The listener captures this reply's data object, so the room ids and cover
                    // URL it sends come from the reply that installed it, while hotHitOpen is read
                    // from the field at click time. When live_status is not "0", no new listener
                    // is set and an earlier one stays attached.
                    headPicView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(hotHitOpen)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("room_id", data.optString("room_id"));
                                bundle.putString("wyim_roomid", data.optString("wyim_roomid"));
                                bundle.putString("yunxin_id", data.optString("yunxin_id"));
                                bundle.putString("anchor_name", data.optString("anchor_name"));
                                bundle.putString("hothit_isopen", data.optString("hothit_isopen"));
                                bundle.putString("stream", data.optString("stream"));
                                bundle.putString("url", data.optString("hot_cover"));
                                Intent intent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.optString("hot_cover"));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    //非直播
                    animationView.setVisibility(View.GONE);
                    userPicHp1View.setVisibility(View.GONE);
                    userPicKeView.setVisibility(View.VISIBLE);
                }

                // Decodes the anchor_function string as a JSON array of AnchorFunctionModel; a
                // null or empty result hides the grid.
                anchorFunctions = gson.fromJson(data.optString("anchor_function"), anchorFunctionType);
                if (anchorFunctions != null && anchorFunctions.size() > 0) {
                    //显示
                    functionRecycler.setVisibility(View.VISIBLE);
                    // The adapter's list is cleared and refilled instead of replaced, so each
                    // reply shows only its own functions.
                    anchorFunctionAdapter.getData().clear();
                    anchorFunctionAdapter.addData(anchorFunctions);
                    anchorFunctionAdapter.setHothitOpen(hotHitOpen);
                    anchorFunctionAdapter.setYunxinId(data.optString("yunxin_id"));
                    anchorFunctionAdapter.setAnchorName(data.optString("anchor_name"));
                    anchorFunctionAdapter.setUrl(data.optString("hot_cover"));
                    functionRecycler.smoothScrollToPosition(0);
                } else {
                    //隐藏
                    functionRecycler.setVisibility(View.GONE);
                }
                anchorFunctionAdapter.disableLoadMoreIfNotFullPage();
                nameView.setText(data.optString("anchor_name"));
                introAuthView.setText(data.optString("introduction_auth"));
                fansView.setText(data.optString("fans"));
                rewardView.setText(data.optString("reward"));
                likeNumView.setText(data.optString("like_num"));
                // Stores the follow flag that the attention click and MyStringCallback2 rely on;
                // "0" shows the unselected icon and any other value shows the selected one.
                collectStatus = data.optString("collect_status");
                if ("0".equals(data.optString("collect_status"))) {
                    attentionButton.setImageResource(R.mipmap.img_teacher_attention_nor);
                } else {
                    attentionButton.setImageResource(R.mipmap.img_teacher_attention_sel);
                }
                Glide.with(context)
                        .load(data.optString("head_img"))
                        .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                        .into(headPicView);
                // These preference values are what the title-right button reads, so it keeps
                // working from the last saved reply even when the current one came from cache.
                editor.putString("getTeacherInfo_hothit_isopen", data.optString("hothit_isopen")).commit();//记录开关
                editor.putString("getTeacherInfo_hot_cover", data.optString("hot_cover")).commit();//记录点击出风暴出的普通url
                // Selects how tab clicks map to pager positions; see onClick.
                hotPointShow = data.optString("hothit_isshow");

                if (networkMode.equals(mode)) {
                    // The first click sets introExpanded and lifts the line limit; later clicks
                    // call toggleEllipsize again with true, so the text stays expanded.
                    introductionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置"展开"按钮的显示，并设置其点击事件
                            if (!introExpanded) {
                                introExpanded = true;
                                //去掉最大行数限制
                                introductionView.setMaxLines(Integer.MAX_VALUE);
                            }
                            // The text passed in has all spaces removed and is trimmed, the same
                            // as the text set below, so the collapsed and expanded forms match.
                            TextViewLinesUtils.toggleEllipsize(context, introductionView, 3, data.optString("introduction").replace(" ", "").trim(), "  展开", Color.parseColor("#000000"), introExpanded);
                        }
                    });
                    //默认折叠
                    introExpanded = false;
                    //限定展示3行 一定要先调该方法
                    introductionView.setText(data.optString("introduction").replace(" ", "").trim());
                    //设置最大显示行数
                    introductionView.setMaxLines(3);
                    TextViewLinesUtils.toggleEllipsize(context, introductionView, 3, data.optString("introduction").replace(" ", "").trim(), "  展开", Color.parseColor("#000000"), introExpanded);
                    // The fragment list is filled only while it is empty, so later replies keep
                    // the first layout even if hothit_isshow changes. A value other than "0" or
                    // "1" on the first reply leaves the list empty and the pager with no pages.
                    if ("0".equals(data.optString("hothit_isshow"))) {
                        tab4Layout.setVisibility(View.GONE);
                        // Three pages: 0 hot point, 1 album, 2 live. The hidden tab 4 has no page
                        // of its own.
                        if (fragments.isEmpty()) {
                            fragments.add(new HotPointFragment("2", anchorId));
                            fragments.add(new TeacherAlbumFragment(anchorId));
                            fragments.add(new TeacherLiveFragment(anchorId));
                        }
                    } else if ("1".equals(data.optString("hothit_isshow"))) {
                        tab4Layout.setVisibility(View.VISIBLE);
                        // Four pages: 0 hot point, 1 hot strike shot, 2 album, 3 live.
                        if (fragments.isEmpty()) {
                            fragments.add(new HotPointFragment("2", anchorId));
                            fragments.add(new HotStrikeShotFragment(anchorId));
                            fragments.add(new TeacherAlbumFragment(anchorId));
                            fragments.add(new TeacherLiveFragment(anchorId));
                        }
                    }
                    tableLayout.setVisibility(View.VISIBLE);
                    // A new adapter is attached on every network reply; it reads the shared
                    // fragments list, so the page count follows that list.
                    contentPager.setAdapter(new MyPagerAdapter2(getSupportFragmentManager()));
                    contentPager.setNoScroll(true);
                    contentPager.setCurrentItem(0);
                }
            } else if ("2".equals(result)) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every outcome, including parse errors, so the loading dialog does not stay
            // on screen.
            if (loading == null) return;
            loading.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Tab-to-page mapping follows hotPointShow. Example with "1" (four pages): tab 2 goes to 2
        // (album) and tab 3 goes to 3 (live). With "0" (three pages): tab 2 goes to 1 and tab 3
        // goes to 2. Tab 4 always goes to 1, which is the hot strike shot page only in the
        // four-page layout.
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Any playing video is suspended before the page closes, so playback does not go
                // on after the screen is gone.
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying())
                    VideoPlayerManager.instance().suspendVideoPlayer();
                finish();
                break;
            case R.id.lin_tab1:
                contentPager.setCurrentItem(0);
                // The tabs are reset before one is highlighted, so only the chosen tab stays bold
                // and dark with its underline shown.
                resetTabColors();
                tab1Label.setTextColor(Color.parseColor("#333333"));
                tab1Label.setTypeface(Typeface.DEFAULT_BOLD);
                line1.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_tab2:
                if ("0".equals(hotPointShow)) {
                    contentPager.setCurrentItem(1);
                } else {
                    contentPager.setCurrentItem(2);
                }
                resetTabColors();
                tab2Label.setTextColor(Color.parseColor("#333333"));
                tab2Label.setTypeface(Typeface.DEFAULT_BOLD);
                line2.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_tab3:
                if ("0".equals(hotPointShow)) {
                    contentPager.setCurrentItem(2);
                } else {
                    contentPager.setCurrentItem(3);
                }
                resetTabColors();
                tab3Label.setTextColor(Color.parseColor("#333333"));
                tab3Label.setTypeface(Typeface.DEFAULT_BOLD);
                line3.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_tab4:
                contentPager.setCurrentItem(1);
                resetTabColors();
                tab4Label.setTextColor(Color.parseColor("#333333"));
                tab4Label.setTypeface(Typeface.DEFAULT_BOLD);
                line4.setVisibility(View.VISIBLE);
                break;
            // The icon flips at once, ahead of the reply: a status of "1" shows the unselected
            // icon and anything else shows the selected one. MyStringCallback2 restores the icon
            // on a network error.
            case R.id.iv_teacher_attention:
                if ("1".equals(collectStatus)) {
                    attentionButton.setImageResource(R.mipmap.img_teacher_attention_nor);
                } else {
                    attentionButton.setImageResource(R.mipmap.img_teacher_attention_sel);
                }
                sendCollectRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Returns all four tabs to grey regular text and hides their underlines; each tab handler
     * calls this before highlighting its own tab.
     */
    private void resetTabColors() {
        tab1Label.setTextColor(Color.parseColor("#888888"));
        tab4Label.setTextColor(Color.parseColor("#888888"));
        tab2Label.setTextColor(Color.parseColor("#888888"));
        tab3Label.setTextColor(Color.parseColor("#888888"));
        tab1Label.setTypeface(Typeface.DEFAULT);
        tab4Label.setTypeface(Typeface.DEFAULT);
        tab2Label.setTypeface(Typeface.DEFAULT);
        tab3Label.setTypeface(Typeface.DEFAULT);
        line1.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment list is cleared and the pager reference dropped along with the activity.
        fragments.clear();
        contentPager = null;
        if (initListener == ownInitListener) {
            initListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without key repeat suspends any playing video and closes the page. The method
        // returns false for every key and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown");
            if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying())
                VideoPlayerManager.instance().suspendVideoPlayer();
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // On pause, a leave message goes through the application's binder, if one exists;
            // onResume sends the teacher-info request through the same channel.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildTeacherInfoRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves pages straight from the shared fragments list, and no page titles are shown.
     */
    private class MyPagerAdapter2 extends FragmentPagerAdapter {
        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int titlePosition) {
            return "";
        }
    }

    /**
     * The collect JSON is AES-encrypted with the key and iv string resources and posted as
     * "para=<cipher>" to new_url with Constants.MEDIA_TYPE. This differs from the teacher-info
     * request, which is sent as plain JSON to new_url2.
     */
    private void sendCollectRequest() {
        try {
            String requestJson = buildCollectRequest();
            String key = context.getResources().getString(R.string.key);
            String iv = context.getResources().getString(R.string.iv);
            String enc = AES.encrypt(key, iv, requestJson);
            String msg = "para=" + enc;
            String url = context.getResources().getString(R.string.new_url);
            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(url).content(msg).tag(buildCollectRequest()).build().execute(new MyStringCallback2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the collect reply: a network error restores the icon to match the unchanged
     * collectStatus. Success (result "0") shows the server's data text and flips collectStatus.
     * Result "2" shows the server's msg and leaves the status as it was.
     */
    public class MyStringCallback2 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            if ("0".equals(collectStatus)) {
                attentionButton.setImageResource(R.mipmap.img_teacher_attention_nor);
            } else {
                attentionButton.setImageResource(R.mipmap.img_teacher_attention_sel);
            }
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                // The reply is decrypted with the same key and iv as the request before JSON
                // parsing, and any decrypt or parse failure falls through to the catch.
                String ungetTeacherInfo = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), s);
                Log.e("TAG", "msgObject711=" + ungetTeacherInfo);
                JSONObject response = new JSONObject(ungetTeacherInfo);
                String result = response.getString("result");
                if ("0".equals(result)) {//当点出成功时
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, response.getString("data"), Toast.LENGTH_SHORT);
                    if ("1".equals(collectStatus)) {
                        collectStatus = "0";
                    } else {
                        collectStatus = "1";
                    }
                } else if ("2".equals(result)) {//当点出失败
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, response.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The refresh signal on "AllTeachersActivity_FLUSH" is posted whatever the
                // outcome, even after an exception, so listeners of that channel reload after
                // every collect reply.
                LiveDataBus.get().with("AllTeachersActivity_FLUSH").setValue(true);
            }
        }
    }
}
