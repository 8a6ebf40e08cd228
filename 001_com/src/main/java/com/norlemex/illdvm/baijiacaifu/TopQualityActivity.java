/*
 * Shows a course page for one room: a header with a background image, text and bar colour, a
 * horizontal strip of featured videos, a two-column album grid, and two slide-in panels that hold
 * paged lists of recent videos and albums. The three data sets are fetched the same way. A builder
 * method writes a JSON request from the intent extras, the page counters and the stored member id;
 * the load method wraps it and posts it; a matching StringCallback decrypts the reply and fills
 * lists and adapters. The page counters and list fields are shared by the refresh listeners,
 * onResume and the callbacks, so each reset clears the lists before the next reply lands. Every
 * item tap ends in openVideo, which packs the chosen row into launchBundle and starts
 * TopQualityVideoListActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.TopQualityAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TopVideoFragmentBusyAlbumAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TopVideoFragmentBusyAlbumListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoFragmentRecentlyReleasedAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoRecentlyReleasedModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.cgUntils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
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
 * Reads the intent extras room_team_type, room_id, admin_name, room_name and give_expire_time.
 * Both request builders call equals on room_team_type, so that extra must be present.
 */
public class TopQualityActivity extends BaseActivity
{
    private RelativeLayout main;
    private TextView tv_info;
    private ImageView img_bg;
    private ImageButton title_right_btn;
    private RelativeLayout rela_zuijin;
    private RelativeLayout rl_Recently_Released;
    private RecyclerView rc_list;


    /**
     * Backs the horizontal rc_list strip and is rebuilt from the home-page reply each time one
     * arrives.
     */
    private TopQualityAdapter topQualityAdapter;
    private List<VideoRecentlyReleasedModel> topQualityList;

    //最近发布
    private TwinklingRefreshLayout ptr_Recently_Released;
    /**
     * Accumulates every recent-video page loaded since the last reset. The item click handler of
     * lv indexes this list, while the adapter draws DisplayedList. The callback refills
     * DisplayedList as a full copy of this list, so positions in both match.
     */
    private List<VideoRecentlyReleasedModel> mVideoList;
    private List<VideoRecentlyReleasedModel> DisplayedList;

    private ListView lv;
    private VideoFragmentRecentlyReleasedAdapter mAdapter;
    /**
     * Gson needs a Type object to deserialize into a generic List, because a class literal cannot
     * carry the element type. Both tokens are built once in initViews.
     */
    private Type recentlyReleasedListType;
    private RelativeLayout img_Recently_Released_hide;
    private LinearLayout linear_Recently_Released;
    /**
     * Starting translations of the two slide panels, read in initViews before any animation runs.
     * Every show and hide call passes them to cgUntils together with the constant 2000.
     */
    float Recently_Released_translationY;
    float Busy_Album_translationY;
    //热门专辑
    private RelativeLayout rl_Busy_Album;
    private RecyclerView rc_Busy_Album;
    private List<VideoBusyAlbumModel> topBusyAlbumList;
    private TopVideoFragmentBusyAlbumAdapter topBusyAlbumAdapter;

    private Type busyAlbumListType;

    private RelativeLayout img_Busy_Album_hide;


    private TwinklingRefreshLayout ptr_Busy_Album;
    /**
     * Accumulates album pages for lv2; the album callback builds a fresh mAdapter2 from it on each
     * reply.
     */
    private List<VideoBusyAlbumModel> mBusyAlbumList;

    private ListView lv2;
    private TopVideoFragmentBusyAlbumListAdapter mAdapter2;
    private LinearLayout linear_Busy_Album;

    private RelativeLayout rela_fragmentzhedang;
    private TextView tv_expire_time;


    private String roomTeamType;
    private String roomId;
    private String adminName;
    private TextView titleLeftTextView;


    /**
     * Page number sent as n in the album request. It starts at 1, load-more raises it, and refresh
     * and the isLoadData path of onResume set it back to 1.
     */
    private int Busy_Album_page = 1;


    /**
     * When onResume sees this flag, it resets both page counters to 1 and empties the lists before
     * reloading. It then clears the flag, so the full reload happens once per setting.
     */
    private boolean isLoadData = false;    //为真时onResume重新加载两个列表


    //动画执行时间
   private long duration = 500;

    //请求精品首页数据
    private void loadHomePage(){

        String obj = null;
        try
        {
            String Json = buildHomePageRequest();
            // The form body is the literal para= followed by the AES.encrypt output for the JSON,
            // using the key and iv string resources. The home, recent and album loaders share this
            // wrapping and the new_url endpoint and differ only in the JSON and the callback.
            obj = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), Json);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The call returns at once; MyStringCallback handles the reply later, so nothing after
        // this line can rely on the new data.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(obj).build().execute(new MyStringCallback());



    }

    //请求Recently_Released数据
    private void loadRecentlyReleasedData(){
        String obj = null;
        try
        {
            String Json = buildRecentlyReleasedRequest();
            obj = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), Json);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The page sent is whatever Recently_Released_page holds when the builder runs, so callers
        // must set the counter before calling.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(obj).build().execute(new MyStringRecentlyReleasedCallback());
    }
    //请求BusyAlbum数据
    private void loadBusyAlbumData(){
        String obj = null;
        try
        {
            String Json = buildBusyAlbumRequest();
            obj = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), Json);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(obj).build().execute(new MyStringBusyAlbumCallback());
    }

    /**
     * Reads the extras, binds views, and wires the refresh and click handlers, then fires all
     * three loads. The loads come last because their callbacks write into the views and lists
     * created above.
     */
    @Override
    public void initViews()
    {
        setupTitleBar(true, "首席精品课");
        // Must be set before the loads at the end of this method, since both request builders
        // branch on it.
        roomTeamType = this.getIntent().getStringExtra("room_team_type");
        roomId = this.getIntent().getStringExtra("room_id");
        adminName = this.getIntent().getStringExtra("admin_name");
        titleLeftTextView = findViewById(R.id.title_textview_left);
        titleLeftTextView.setText(this.getIntent().getStringExtra("room_name"));
        main = findViewById(R.id.main);
        tv_info = findViewById(R.id.tv_info);
        img_bg = findViewById(R.id.img_bg);
        title_right_btn = findViewById(R.id.title_right_btn);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_btn.setBackgroundResource(R.mipmap.ico_top_customerservice_white);

        //点击联系客服
        title_right_btn.setOnClickListener(new OnDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                NetWork.checkBindPhoneThenChat(TopQualityActivity.this, "");
            }
        });

        //点击返回
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v)
            {
                // Works like onBackPressed without the video-player check. If the album panel is
                // visible it slides away, and only a press while it is hidden finishes the
                // activity.
                if (linear_Busy_Album.getVisibility() == View.VISIBLE)
                {
                    cgUntils.AniTranslationY_hide(duration, Busy_Album_translationY, 2000, linear_Busy_Album);
                } else
                {
                    finish();
                }
            }
        });

        //最近发布
        rela_zuijin = findViewById(R.id.rela_zuijin);
        recentlyReleasedListType = new TypeToken<List<VideoRecentlyReleasedModel>>()
        {
        }.getType();
        rl_Recently_Released = findViewById(R.id.rl_Recently_Released);
        rc_list = findViewById(R.id.rc_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the featured videos from the home-page data scroll sideways in a single
        // row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_list.setLayoutManager(linearLayoutManager);
        mVideoList = new ArrayList<>();
        DisplayedList = new ArrayList<>();
        ptr_Recently_Released = findViewById(R.id.ptr_Recently_Released);
        lv = findViewById(R.id.lv);
        // The adapter is bound to DisplayedList once. The callback mutates that same list in place
        // and calls notifyDataSetChanged, so the field must not be reassigned or the adapter would
        // keep drawing the old list.
        mAdapter = new VideoFragmentRecentlyReleasedAdapter(this, DisplayedList);
        lv.setAdapter(mAdapter);
        //最近发布加载更多与下拉刷新
        ptr_Recently_Released.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                // postDelayed with 0 queues the work behind messages already pending on this
                // thread's looper, instead of running it inside the listener call.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The counter is raised before loading, so the request asks for the next
                        // page. With page 1 shown, a load-more sends n = 2, and the callback
                        // appends the reply because mVideoList is not empty.
                        Recently_Released_page++;
                        // finishLoadmore runs right after the request is sent, not when the reply
                        // arrives, so the loading indicator stops before new rows appear.
                        loadRecentlyReleasedData();
                        //结束加载
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Refresh restarts at page 1 and empties both lists first. The callback
                        // then finds an empty mVideoList and takes its replace branch instead of
                        // appending.
                        Recently_Released_page = 1;
                        mVideoList.clear();
                        DisplayedList.clear();
                        loadRecentlyReleasedData();
                        //结束刷新
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });
        //点击课程播放页面
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position comes from lv, which shows DisplayedList. Indexing mVideoList works
                // because the callback keeps both lists with the same rows in the same order.
                openVideo(mVideoList.get(position).getVideo_id(),
                        mVideoList.get(position).getVideo_url(),
                        mVideoList.get(position).getSeries_name(),
                        mVideoList.get(position).getVideo_name());
            }
        });
        //隐藏最近更新页面
        linear_Recently_Released = findViewById(R.id.linear_Recently_Released);
        // Read before any animation so it captures the panel's layout offset, which the hide
        // handler below reuses.
        Recently_Released_translationY = linear_Recently_Released.getTranslationY();
        img_Recently_Released_hide = findViewById(R.id.img_Recently_Released_hide);
        img_Recently_Released_hide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cgUntils.AniTranslationY_hide(duration, Recently_Released_translationY, 2000, linear_Recently_Released);
            }
        });
        //热门专辑
        busyAlbumListType = new TypeToken<List<VideoBusyAlbumModel>>()
        {
        }.getType();
        rl_Busy_Album = findViewById(R.id.rl_Busy_Album);
        rc_Busy_Album = findViewById(R.id.rc_Busy_Album);
        // Two columns, so albums fill the grid two per row; six albums make three rows.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        rc_Busy_Album.setLayoutManager(mGridLayoutManager);

        // Turns off nested scroll dispatch for the grid, so it does not hand scroll deltas to a
        // scrolling parent.
        rc_Busy_Album.setNestedScrollingEnabled(false);

        mBusyAlbumList = new ArrayList<>();
        ptr_Busy_Album = findViewById(R.id.ptr_Busy_Album);
        // lv2 gets its adapter only inside MyStringBusyAlbumCallback, so it shows no rows until
        // the first album reply.
        lv2 = findViewById(R.id.lv2);

        //热门专辑加载更多与下拉刷新
        ptr_Busy_Album.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Same pattern as the recent list: raise the page, request it, and stop
                        // the indicator without waiting for the reply.
                        Busy_Album_page++;
                        loadBusyAlbumData();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Clearing mBusyAlbumList makes the album callback replace the list with
                        // page 1 instead of appending to stale rows.
                        Busy_Album_page = 1;
                        mBusyAlbumList.clear();
                        loadBusyAlbumData();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Album rows open the album's first_video_url, whereas recent-video rows use
                // video_url.
                openVideo(mBusyAlbumList.get(position).getVideo_id(),
                        mBusyAlbumList.get(position).getFirst_video_url(),
                        mBusyAlbumList.get(position).getSeries_name(),
                        mBusyAlbumList.get(position).getVideo_name());
            }
        });

        //热门专辑
        linear_Busy_Album = findViewById(R.id.linear_Busy_Album);
        // The album panel's starting offset is captured once here. The show handler below, the
        // hide button, the title back button and onBackPressed all reuse it.
        Busy_Album_translationY = linear_Busy_Album.getTranslationY();
        rl_Busy_Album.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.v("TAG", "热门专辑点击");
                // Show passes 2000 and the saved offset in the reverse order of every hide call.
                cgUntils.AniTranslationY_show(duration, 2000, Busy_Album_translationY, linear_Busy_Album);
            }
        });
        img_Busy_Album_hide = findViewById(R.id.img_Busy_Album_hide);
        img_Busy_Album_hide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cgUntils.AniTranslationY_hide(duration, Busy_Album_translationY, 2000, linear_Busy_Album);
            }
        });
        //课程到期日期
        rela_fragmentzhedang = findViewById(R.id.rela_fragmentzhedang);
        tv_expire_time = findViewById(R.id.tv_expire_time);
        // Only an exact empty string hides the label. A missing extra is null, which fails this
        // test and takes the else branch.
        if ("".equals(this.getIntent().getStringExtra("give_expire_time")))
        {
            tv_expire_time.setVisibility(View.GONE);
        } else
        {
            tv_expire_time.setVisibility(View.VISIBLE);
            tv_expire_time.setText("到期日期：" + this.getIntent().getStringExtra("give_expire_time"));
        }

        //加载首页数据
        loadHomePage();
        //加载最近发布数据
        loadRecentlyReleasedData();
        //加载热门专辑数据
        loadBusyAlbumData();


        // The static field gets an instance of the inner class with no members. An inner-class
        // instance holds a reference to this activity, which is why onDestroy sets the field back
        // to null.
        loadDataListener = new RefreshIsLoadDataListener()
        {

        };
    }

    public static  RefreshIsLoadDataListener loadDataListener;
    /**
     * Declares no methods, so the instance stored in loadDataListener carries no callbacks.
     */
    public abstract class RefreshIsLoadDataListener {
    }

    //请求首页数据
    public class MyStringCallback extends StringCallback
    {
        /**
         * A network failure is dropped without action; the header, strip and grid keep whatever an
         * earlier reply put there.
         */
        @Override
        public void onError(Call call, Exception e, int id)
        {
        }

        @Override
        public void onResponse(String response, int id)
        {
            try
            {
                String json = response;
                // The reply is decrypted with the same key and iv used for the request and parsed
                // as JSON. Any exception here or below jumps to the catch, and the remaining
                // updates in this method are skipped.
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
                JSONObject res = new JSONObject(result);
                Log.e("MyStringCallback", "精品首页接口=" + res.toString());
                String status = res.getString("result");
                // Only result 0 changes the screen; 2 and every other value leave it as it is.
                if ("0".equals(status))
                {

                    Log.v("TAG", "data2=" + res.optJSONObject("data2"));
                    // data2 holds the header: top_bg loads into img_bg, top_txt into tv_info, and
                    // top_bar_bg_color is parsed as a colour string for main. A colour that
                    // Color.parseColor rejects throws and skips both lists below.
                    JSONObject data2 = res.optJSONObject("data2");
                    Glide.with(context)
                            .load(data2.optString("top_bg"))
                            .into(img_bg);

                    tv_info.setText(data2.optString("top_txt"));
                    main.setBackgroundColor(Color.parseColor(data2.optString("top_bar_bg_color")));
                    // A successful reply hides rela_fragmentzhedang, which stays in place after a
                    // failed or non-zero reply.
                    rela_fragmentzhedang.setVisibility(View.GONE);

                    topQualityList = new ArrayList<>();
                    // The parsed list replaces the field. The click handler below reads the field
                    // at tap time, so it always indexes the newest list.
                    topQualityList = gson.fromJson(res.getString("data"), recentlyReleasedListType);
                    // An empty data array hides the whole strip section rather than showing an
                    // empty row.
                    if (topQualityList.size() > 0)           //判断有没有最近更新
                    {
                        rela_zuijin.setVisibility(View.VISIBLE);
                        // A new adapter is created on every reply, including the reload on each
                        // onResume, rather than updating the old one.
                        topQualityAdapter = new TopQualityAdapter(TopQualityActivity.this, topQualityList);
                        rc_list.setAdapter(topQualityAdapter);
                        topQualityAdapter.setOnItemClickLitener(new TopQualityAdapter.OnItemClickLitener()
                        {
                            @Override
                            public void onItemClick(View view, int position)
                            {

                                openVideo(topQualityList.get(position).getVideo_id(),
                                        topQualityList.get(position).getVideo_url(),
                                        topQualityList.get(position).getSeries_name(),
                                        topQualityList.get(position).getVideo_name());
                            }

                            @Override
                            public void onItemLongClick(View view, int position)
                            {
                            }
                        });

                    } else
                    {
                        rela_zuijin.setVisibility(View.GONE);
                    }


                    topBusyAlbumList = new ArrayList<>();
                    // Unlike data, data1 is bound even when it is empty. The extra true argument
                    // is interpreted inside TopVideoFragmentBusyAlbumAdapter.
                    topBusyAlbumList = gson.fromJson(res.getString("data1"), busyAlbumListType);            //首页data1是热门专辑数据
                    topBusyAlbumAdapter = new TopVideoFragmentBusyAlbumAdapter(TopQualityActivity.this, topBusyAlbumList, true);
                    rc_Busy_Album.setAdapter(topBusyAlbumAdapter);

                    topBusyAlbumAdapter.setOnItemClickLitener(new TopVideoFragmentBusyAlbumAdapter.OnItemClickLitener()
                    {
                        @Override
                        public void onItemClick(View view, int position)
                        {

                            // The grid opens an album's first_video_url, just as the album panel
                            // list does.
                            openVideo(topBusyAlbumList.get(position).getVideo_id(),
                                    topBusyAlbumList.get(position).getFirst_video_url(),
                                    topBusyAlbumList.get(position).getSeries_name(),
                                    topBusyAlbumList.get(position).getVideo_name());
                        }

                        @Override
                        public void onItemLongClick(View view, int position)
                        {
                        }
                    });

                } else if ("2".equals(status))
                {

                }
            } catch (Exception e)
            {
                Log.e("MyStringCallback", "精品首页接口错误:" + e.getMessage());
            }
        }
    }

    //请求最近发布数据
    public class MyStringRecentlyReleasedCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {
        }

        @Override
        public void onResponse(String response, int id)
        {
            try
            {
                String json = response;
                // Decrypted with the same key and iv as in the home-page callback; a decrypt or
                // parse failure lands in the catch and leaves both lists untouched.
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
                JSONObject res = new JSONObject(result);
                Log.e("MyStringCallback", "行数:382 json:" + res.toString());
                String status = res.getString("result");
                if ("0".equals(status))
                {
                    // DisplayedList is emptied and then refilled with all of mVideoList, so it
                    // ends as a full copy rather than holding only the new page.
                    DisplayedList.clear();
                    // A non-empty mVideoList means earlier pages are loaded, so the new page's
                    // rows are appended. For example, with 20 rows loaded and a 20-row page
                    // arriving, mVideoList grows to 40 and DisplayedList is rebuilt with all 40.
                    if (mVideoList.size() > 0)
                    {
                        List list = gson.fromJson(res.getString("data"), recentlyReleasedListType);
                        if (list.size() > 0)
                        {
                            for (int i = 0; i < list.size(); i++)
                            {
                                mVideoList.add((VideoRecentlyReleasedModel) list.get(i));
                            }
                        }
                    } else
                    {
                        // On a first load or after a reset the field is replaced by the parsed
                        // page. This is allowed because the adapter is bound to DisplayedList, not
                        // to mVideoList.
                        mVideoList = gson.fromJson(res.getString("data"), recentlyReleasedListType);
                    }
                    DisplayedList.addAll(mVideoList);


                    // The adapter holds DisplayedList itself, so this notification is enough to
                    // redraw lv with the merged rows.
                    mAdapter.notifyDataSetChanged();
                } else if ("2".equals(status))
                {
                }
            } catch (Exception e)
            {
                Log.e("VideoFragment", "行数:530 最近发布列表错误:" + e.getMessage());
            }
        }
    }


    //请求热门专辑
    public class MyStringBusyAlbumCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {
        }

        @Override
        public void onResponse(String response, int id)
        {
            try
            {
                String json = response;
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
                JSONObject res = new JSONObject(result);
                String status = res.getString("result");
                Log.e("VideoFragment", "热门专辑onResponse:" + res.toString());
                if ("0".equals(status))
                {
                    // Same append-or-replace rule as the recent list. A non-empty mBusyAlbumList
                    // gets the new page appended, and an empty one is replaced by it.
                    if (mBusyAlbumList.size() > 0)
                    {
                        List list = gson.fromJson(res.getString("data"), busyAlbumListType);
                        if (list.size() > 0)
                        {
                            for (int i = 0; i < list.size(); i++)
                            {
                                mBusyAlbumList.add((VideoBusyAlbumModel) list.get(i));
                            }
                        }

                    } else
                    {
                        mBusyAlbumList = gson.fromJson(res.getString("data"), busyAlbumListType);
                    }
                    // Each reply builds a new list adapter over the whole accumulated list and
                    // sets it on lv2, rather than notifying the old one.
                    mAdapter2 = new TopVideoFragmentBusyAlbumListAdapter(TopQualityActivity.this, mBusyAlbumList);
                    lv2.setAdapter(mAdapter2);
                } else if ("2".equals(status))
                {

                }

            } catch (Exception te)
            {
                Log.e("VideoFragment", "行数:660 最近发布列表错误:" + te.getMessage());
            }

        }
    }


    //请求首页数据参数
    public String buildHomePageRequest() throws JSONException
    {
        JSONObject msgObject = new JSONObject();

        // The room type picks the action: 4 maps to VideoCourseHomePage, and 9 and 10 map to the
        // same name with that number appended. Any other value writes no action key at all.
        if (roomTeamType.equals("4"))
        {
            msgObject.put("action", "VideoCourseHomePage");
        } else if (roomTeamType.equals("9"))
        {
            msgObject.put("action", "VideoCourseHomePage9");
        } else if (roomTeamType.equals("10"))
        {
            msgObject.put("action", "VideoCourseHomePage10");
        }
        // member_id comes from the shared preferences, with "0" sent when none is stored.
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this));
        // The home and album requests send the room id as room_group_id, while the recent-video
        // request sends it as room_id.
        msgObject.put("room_group_id", roomId);

        Log.e("VideoFragment", "行数:253 msgObject:" + msgObject.toString());

        return msgObject.toString();
    }

    public String buildRecentlyReleasedRequest() throws JSONException
    {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreTeacherVideoList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this));
        // n is the page number. This request uses one fixed action whatever the room type.
        msgObject.put("n", Recently_Released_page);
        msgObject.put("room_id", roomId);

        return msgObject.toString();
    }

    public String buildBusyAlbumRequest() throws JSONException
    {
        JSONObject msgObject = new JSONObject();

        // Same room-type mapping as buildHomePageRequest: 4, 9 and 10 pick an action suffix, and
        // other values leave the action out.
        if (roomTeamType.equals("4"))
        {
            msgObject.put("action", "getMoreCourseSeriseList");
        } else if (roomTeamType.equals("9"))
        {
            msgObject.put("action", "getMoreCourseSeriseList9");
        } else if (roomTeamType.equals("10"))
        {
            msgObject.put("action", "getMoreCourseSeriseList10");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(this));
        msgObject.put("n", Busy_Album_page);
        msgObject.put("room_group_id", roomId);
        Log.e("VideoFragment", "热门专辑msgObject:" + msgObject.toString());

        return msgObject.toString();
    }


    @Override
    public void initListeners()
    {

    }

    @Override
    public void initData()
    {
        // Sets the layout that the findViewById calls in initViews rely on; those lookups need it
        // in place before they run.
        setContentView(R.layout.activity_top_quality);
    }

    /**
     * Although declared down here, it is a field, so it already holds 1 before any method reads
     * it.
     */
    private int Recently_Released_page = 1;

    public void openVideo(String videoid, String videoUrl, String seriese_name, String video_name)  // 播放课程
    {
        // launchBundle is a shared field, so each call overwrites these seven keys, and any other
        // keys put there earlier remain.
        launchBundle.putString("videoid", videoid);
        launchBundle.putString("videoUrl", videoUrl);
        launchBundle.putString("room_id", roomId);
        launchBundle.putString("teacher_name", adminName);
        launchBundle.putString("series_name", seriese_name);
        launchBundle.putString("room_team_type", roomTeamType);
        launchBundle.putString("video_name", video_name);       //本节课视频名字
        // Goes through the startPage override below, which copies the bundle into the intent's
        // extras.
        startPage(TopQualityVideoListActivity.class, launchBundle);
    }

    @Override
    public void startPage(Class<?> activityClass, Bundle bd)
    {

        Intent intent = new Intent(this, activityClass);
        // A null bundle starts the activity with no extras.
        if (bd != null)
        {
            intent.putExtras(bd);
        }

        startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {
        // The video player gets the first chance at the back press; if it reports handling it,
        // nothing else happens.
        if (VideoPlayerManager.instance().onBackPressed())
        {
            return;
        }
        // Otherwise a visible album panel is slid away instead of closing the screen.
        if (linear_Busy_Album.getVisibility() == View.VISIBLE)
        {
            cgUntils.AniTranslationY_hide(duration, Busy_Album_translationY, 2000, linear_Busy_Album);
        } else
        {
            finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // Sends the message from buildLeaveRequest through the application's binder only when
            // both the context and the binder exist. A JSONException is printed, and onPause still
            // completes because super.onPause already ran.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
            {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("TAG", "isLoadData140=="+isLoadData);

        // The home page reloads on every resume, so returning from a video page refreshes the
        // header, strip and grid. The paged lists reload only when isLoadData is set.
        loadHomePage();

        if (isLoadData){
            Recently_Released_page = 1;
            mVideoList.clear();
            DisplayedList.clear();
            loadRecentlyReleasedData();
            Busy_Album_page = 1;
            mBusyAlbumList.clear();
            loadBusyAlbumData();
            // Cleared after both reloads are requested, so later resumes go back to reloading only
            // the home page.
            isLoadData = false;
        }

        try
        {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
            {
                // The JSON from buildHomePageRequest also goes through the binder as is, without
                // the para= wrapping used for the HTTP post.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildHomePageRequest());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed activity is no longer reachable through
        // loadDataListener.
        loadDataListener = null;
    }
}
