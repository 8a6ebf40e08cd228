/*
 * Shows a room's videos in four places: a horizontal strip of the teacher's videos and a
 * two-column album grid, both filled by one request, plus two slide-up panels with pageable lists
 * of recent videos and of albums. Each section has a load method that builds a JSON body,
 * AES-encrypts it into a "para" form field and posts it, and a matching callback that decrypts the
 * reply, checks for result "0" and fills its list and adapter. Pull-to-refresh resets a panel's
 * page to 1 and clears its data, while load-more adds one to the page and the callback appends. A
 * static listener lets other code flag the fragment, and the next onResume then reloads every
 * section. The page counters and lists are shared by the refresh handlers, onResume and the
 * callbacks.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoFragmentBusyAlbumAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoFragmentBusyAlbumListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoFragmentRecentlyReleasedAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoFragmentRecentlyReleasedHAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoRecentlyReleasedModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.cgUntils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment {
    /**
     * Backs the horizontal teacher strip. It is replaced on each successful teacher-video
     * response, so its click listener indexes the same list the current adapter was built from.
     */
    private List<VideoRecentlyReleasedModel> teacherVideoList;


    /**
     * Sent as "n" by buildMoreTeacherVideoJson, so it pages the recently released panel list. It
     * is reset to 1 on refresh and on reload.
     */
    private int teacherVideoPage = 1;//拉去更多老师课程传的页码
    /**
     * Sent as "n" by buildMoreSeriesJson for the album panel list. 1 is the first page, and each
     * load-more adds one.
     */
    private int seriesVideoPage = 1;//拉去主题视频传的页码
//---最近上新----

    private RelativeLayout recentlyReleasedLayout;//最近上新的外层布局
    private RecyclerView recentlyReleasedRecycler;//最近上新的横向recycler
    /**
     * Pages accumulated from the server. When it is empty, the callback replaces this reference
     * with the parsed list, so the ListView adapter is not bound to it directly.
     */
    private List<VideoRecentlyReleasedModel> recentlyReleasedItems;//最近上新数据
    private VideoFragmentRecentlyReleasedHAdapter recentlyReleasedHAdapter;
    private VideoFragmentRecentlyReleasedAdapter recentlyReleasedAdapter;
    /**
     * The list the panel's ListView adapter holds. The callback clears it and copies
     * recentlyReleasedItems into it, so the adapter keeps the same reference and its positions
     * match recentlyReleasedItems for the click handler.
     */
    private List<VideoRecentlyReleasedModel> recentlyReleasedAllItems;//最近上新的所有数据
    private TwinklingRefreshLayout recentlyReleasedRefresh;//最近上新列表的刷新控件
    private ListView recentlyReleasedListView;//最近上新的列表
    /**
     * Gson target type for the panel pages, also reused to parse the teacher strip's "data" field.
     */
    private Type recentlyReleasedListType;//最近上新列表的数据类型
    private LinearLayout recentlyReleasedPanel;//滑动隐藏的面板
    private RelativeLayout recentlyReleasedHideLayout;//隐藏最近更新面板的箭头
    /**
     * Read once in onViewCreated from the panel's starting translationY. The show and hide
     * animations use it as one end of the movement, with 2000 as the other end.
     */
    float recentlyReleasedPanelY;//记录滑动隐藏面板(最近上新)初始Y
//--热门合集-----
    private RelativeLayout busyAlbumLayout;//热门合集的外层布局
    private RecyclerView busyAlbumRecycler;//热门合集的网格recycler
    /**
     * Backs the album grid and is filled from the "data1" field of the teacher-video response. It
     * is separate from busyAlbumItems, which backs the panel list.
     */
    private List<VideoBusyAlbumModel> busyAlbumDataItems;//热门合集
    private VideoFragmentBusyAlbumAdapter busyAlbumAdapter;
    private Type busyAlbumListType;//热门合集列表的数据类型
    private RelativeLayout busyAlbumHideLayout;//隐藏热门合集面板的箭头
    private TwinklingRefreshLayout busyAlbumRefresh;//热门合集列表的刷新控件
    /**
     * Pages of the album panel. When it is empty, the callback replaces the reference, which is
     * why it creates a new list adapter on every response.
     */
    private List<VideoBusyAlbumModel> busyAlbumItems;//热门合集列表的数据
    private ListView busyAlbumListView;//热门合集的列表
    /**
     * Null until the first successful album response, so the refresh paths check it before
     * notifying.
     */
    private VideoFragmentBusyAlbumListAdapter busyAlbumListAdapter;
    private LinearLayout busyAlbumPanel;//滑动隐藏的面板
    float busyAlbumPanelY;//记录滑动隐藏面板(热门合集)初始Y

    /**
     * Hidden only when the teacher-video request succeeds with result "0"; otherwise it stays as
     * laid out.
     */
    private RelativeLayout fragmentMaskLayout;//当前fragment的遮罩

    private String roomId;//直播间ID
    private String teacherName;//老师的姓名
    /**
     * 动画时间
     */
    private long animDuration = 500;

    /**
     * Set through the static listener and consumed in onResume, which reloads every section and
     * then clears it.
     */
    boolean needReload = false;
    /**
     * Static and overwritten in every onViewCreated, so only the fragment that most recently built
     * its view receives onNeedReload. That fragment clears it when its view is destroyed.
     */
    public static RefreshIsLoadDataListener refreshIsLoadDataListener;
    /**
     * Holds the listener this instance installed, so onDestroyView clears the static field only if
     * no newer fragment has replaced it.
     */
    private RefreshIsLoadDataListener ownReloadListener;

    /**
     * An inner class, so each instance is tied to the VideoFragment that created it. The one
     * implementation here only sets needReload and leaves the reload to the next onResume.
     */
    public abstract class RefreshIsLoadDataListener {
        public abstract void onNeedReload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read from the host activity's intent. roomId goes into every request body and is
        // forwarded to the activities this fragment opens.
        roomId = getActivity().getIntent().getStringExtra("room_id");
        teacherName = getActivity().getIntent().getStringExtra("admin_name");
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Identity check: a newer fragment may have overwritten the static field in its own
        // onViewCreated, and clearing it here would cut that fragment off.
        if (refreshIsLoadDataListener == ownReloadListener) {
            refreshIsLoadDataListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         /*
       监听返回键，收起已展开的面板
        */
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只监听按键按下
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Only the key-down of BACK is handled, and the recently released panel is
                        // checked before the album panel. Returning false when neither panel is
                        // visible lets the host handle back as usual.
                        if (recentlyReleasedPanel.getVisibility() == View.VISIBLE) {//如果是最近上新的面板
                            cgUntils.AniTranslationY_hide(animDuration, recentlyReleasedPanelY, 2000, recentlyReleasedPanel);//收起面板动画
                        } else if (busyAlbumPanel.getVisibility() == View.VISIBLE) {//如果是热门合集的面板
                            cgUntils.AniTranslationY_hide(animDuration, busyAlbumPanelY, 2000, busyAlbumPanel);//收起面板动画
                        } else {
                            return false;
                        }
                        return true;
                    }

                }
                return false;
            }
        });

        Log.e("TAG", "isLoadData140==" + needReload);
        // Each page counter is reset and its list cleared before its load, so the callback finds
        // an empty list and replaces it instead of appending. loadTeacherVideos takes no page and
        // rebuilds its adapters whole.
        if (needReload) {
            loadTeacherVideos();//刷新老师直播列表

            teacherVideoPage = 1;
            recentlyReleasedItems.clear();//清空数据
            recentlyReleasedAllItems.clear();//清空数据
            recentlyReleasedAdapter.notifyDataSetChanged();
            loadRecentlyReleased();//刷新最近上新

            seriesVideoPage = 1;
            busyAlbumItems.clear();//清空数据
            if (busyAlbumListAdapter != null)
                busyAlbumListAdapter.notifyDataSetChanged();
            loadBusyAlbum();//刷新热门合集

            needReload = false;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The TypeToken captures the generic List type so Gson can build typed lists from the
        // "data" arrays.
        recentlyReleasedListType = new TypeToken<List<VideoRecentlyReleasedModel>>() {
        }.getType();
        recentlyReleasedLayout = (RelativeLayout) view.findViewById(R.id.rl_Recently_Released);
        recentlyReleasedRecycler = (RecyclerView) view.findViewById(R.id.rc_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout for the teacher strip. Its adapter is attached later, by
        // MyStringCallback.
        recentlyReleasedRecycler.setLayoutManager(manager);
        recentlyReleasedItems = new ArrayList<VideoRecentlyReleasedModel>();
        recentlyReleasedAllItems = new ArrayList<VideoRecentlyReleasedModel>();
        recentlyReleasedRefresh = view.findViewById(R.id.ptr_Recently_Released);
        recentlyReleasedListView = view.findViewById(R.id.lv);
        // Bound to recentlyReleasedAllItems rather than recentlyReleasedItems, because the
        // callback may swap the latter's reference.
        recentlyReleasedAdapter = new VideoFragmentRecentlyReleasedAdapter(getActivity(), recentlyReleasedAllItems);
        recentlyReleasedListView.setAdapter(recentlyReleasedAdapter);


        recentlyReleasedRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {//上拉加载
                // Posting with zero delay runs the work on a later pass of the main looper instead
                // of inside the refresh layout's callback. finishLoadmore runs right after the
                // request is queued, before its response arrives. For example, after the first
                // page (n=1), one pull-up sends n=2 and the callback appends those rows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        teacherVideoPage += 1;
                        loadRecentlyReleased();
                        refreshLayout.finishLoadmore();

                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Resetting the page and clearing both lists makes the callback take the
                        // replace path. Notifying at this point empties the visible list until the
                        // response arrives.
                        teacherVideoPage = 1;
                        recentlyReleasedItems.clear();
                        recentlyReleasedAllItems.clear();
                        recentlyReleasedAdapter.notifyDataSetChanged();
                        loadRecentlyReleased();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        recentlyReleasedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes recentlyReleasedItems, which mirrors the adapter's list. An
                // is_can_play value of "1" plays the video; any other value opens the not-opened
                // page.
                if (recentlyReleasedItems.get(position).getIs_can_play().equals("1")) {//如果可播放
                    playVideo(recentlyReleasedItems.get(position).getVideo_id(), recentlyReleasedItems.get(position).getVideo_url());
                } else {
                    openNoteNotOpen();
                }
            }
        });

        recentlyReleasedPanel = (LinearLayout) view.findViewById(R.id.linear_Recently_Released);
        // Captured before any animation moves the panel, so it is the panel's starting Y.
        recentlyReleasedPanelY = recentlyReleasedPanel.getTranslationY();
        recentlyReleasedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show call passes 2000 and then the recorded Y; the hide calls pass them in
                // the opposite order.
                cgUntils.AniTranslationY_show(animDuration, 2000, recentlyReleasedPanelY, recentlyReleasedPanel);
            }
        });
        recentlyReleasedHideLayout = (RelativeLayout) view.findViewById(R.id.img_Recently_Released_hide);
        recentlyReleasedHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, recentlyReleasedPanelY, 2000, recentlyReleasedPanel);
            }
        });


        busyAlbumListType = new TypeToken<List<VideoBusyAlbumModel>>() {
        }.getType();
        busyAlbumLayout = (RelativeLayout) view.findViewById(R.id.rl_Busy_Album);
        busyAlbumRecycler = (RecyclerView) view.findViewById(R.id.rc_Busy_Album);
        // Two-column grid for albums. Its adapter comes from the "data1" field handled in
        // MyStringCallback.
        busyAlbumRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        busyAlbumItems = new ArrayList<VideoBusyAlbumModel>();
        busyAlbumRefresh = view.findViewById(R.id.ptr_Busy_Album);
        // No adapter is set here; MyStringBusyAlbumCallback creates one for each response.
        busyAlbumListView = view.findViewById(R.id.lv2);


        busyAlbumRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {//上拉加载
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Same pattern as the recently released panel, but with seriesVideoPage
                        // and busyAlbumItems.
                        seriesVideoPage += 1;
                        loadBusyAlbum();
                        refreshLayout.finishLoadmore();

                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        seriesVideoPage = 1;
                        busyAlbumItems.clear();
                        // The null check is needed because the list adapter does not exist until
                        // the first album response arrives.
                        if (busyAlbumListAdapter != null)
                            busyAlbumListAdapter.notifyDataSetChanged();
                        loadBusyAlbum();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });


        busyAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Albums play their first video's URL under the album item's video id.
                if (busyAlbumItems.get(position).getIs_can_play().equals("1")) {//如果可播放
                    playVideo(busyAlbumItems.get(position).getVideo_id(), busyAlbumItems.get(position).getFirst_video_url());
                } else {
                    openNoteNotOpen();
                }
            }
        });
        busyAlbumPanel = (LinearLayout) view.findViewById(R.id.linear_Busy_Album);
        busyAlbumPanelY = busyAlbumPanel.getTranslationY();
        busyAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_show(animDuration, 2000, busyAlbumPanelY, busyAlbumPanel);
            }
        });
        busyAlbumHideLayout = (RelativeLayout) view.findViewById(R.id.img_Busy_Album_hide);
        busyAlbumHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, busyAlbumPanelY, 2000, busyAlbumPanel);
            }
        });
        fragmentMaskLayout= (RelativeLayout) view.findViewById(R.id.rela_fragmentzhedang);

        // All three requests start together, so their responses can arrive in any order. Each
        // callback updates only its own section, except that MyStringCallback also fills the album
        // grid.
        loadTeacherVideos();//老师直播的列表
        loadRecentlyReleased();//最近上新的列表
        loadBusyAlbum();//热门合集的列表

        // Installed after the views and lists exist, so a reload flagged through it finds them
        // ready in onResume. Each newly built fragment view replaces the previous listener.
        refreshIsLoadDataListener = new RefreshIsLoadDataListener() {
            @Override
            public void onNeedReload() {
                needReload = true;
            }
        };
        ownReloadListener = refreshIsLoadDataListener;
    }


    /**
     * 热门合集的回调接口
     */
    public class MyStringBusyAlbumCallback extends StringCallback {
        /**
         * Network errors are not handled, and the list keeps its current rows.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // Decrypts with the key and IV from string resources and acts only on result "0".
                // Result "2" or any other value leaves the list untouched, and any exception is
                // logged.
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    // A non-empty list means a load-more page, so the new rows are appended. An
                    // empty list means a first load or a refresh, so the parsed list becomes
                    // busyAlbumItems. For example, a first page of 10 rows followed by a second
                    // page of 10 leaves 20.
                    if (busyAlbumItems.size() > 0) {
                        List<VideoBusyAlbumModel> listTemp = gson.fromJson(json.getString("data"), busyAlbumListType);
                        if (listTemp.size() > 0) {
                            for (int i = 0; i < listTemp.size(); i++) {
                                busyAlbumItems.add(listTemp.get(i));
                            }
                        }

                    } else {
                        busyAlbumItems = gson.fromJson(json.getString("data"), busyAlbumListType);
                    }
                    // A new adapter is built each time because busyAlbumItems may now be a
                    // different list object.
                    busyAlbumListAdapter=new VideoFragmentBusyAlbumListAdapter(getActivity(),busyAlbumItems);
                    busyAlbumListView.setAdapter(busyAlbumListAdapter);

                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
                Log.e("VideoFragment", "行数:660 最近发布列表错误:" + e.getMessage());
            }

        }
    }

    /**
     * 最近发布的回调接口
     */
    public class MyStringRecentlyReleasedCallback extends StringCallback {
        /**
         * Network errors are not handled, and the panel keeps its current rows.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);
                Log.e("MyStringCallback", "行数:382 json:" + json.toString());
                String result = json.getString("result");
                if ("0".equals(result)) {
                    // The adapter's list is cleared first, and the whole accumulated list is
                    // copied back after the merge, so the adapter's reference never changes.
                    recentlyReleasedAllItems.clear();
                    // Same append-or-replace rule as the album callback: a non-empty list is
                    // appended to, and an empty one is replaced by the parsed page.
                    if (recentlyReleasedItems.size() > 0) {
                        List<VideoRecentlyReleasedModel> listTemp = gson.fromJson(json.getString("data"), recentlyReleasedListType);
                        if (listTemp.size() > 0) {
                            for (int i = 0; i < listTemp.size(); i++) {
                                recentlyReleasedItems.add(listTemp.get(i));
                            }
                        }

                    } else {
                        recentlyReleasedItems = gson.fromJson(json.getString("data"), recentlyReleasedListType);
                    }
                    recentlyReleasedAllItems.addAll(recentlyReleasedItems);
                    recentlyReleasedAdapter.notifyDataSetChanged();

                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
                Log.e("VideoFragment", "行数:530 最近发布列表错误:" + e.getMessage());
            }
        }
    }


    /**
     * 老师视频列表及热门专辑的回调接口
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);

                String result = json.getString("result");
                // On success, hides the mask and rebuilds the teacher strip from "data" and the
                // album grid from "data1", each with a new adapter and click listener. Any
                // failure, including a decryption failure, is swallowed without logging.
                if ("0".equals(result)) {
                    fragmentMaskLayout.setVisibility(View.GONE);
                    teacherVideoList = new ArrayList<>();
                    teacherVideoList = gson.fromJson(json.getString("data"), recentlyReleasedListType);
                    recentlyReleasedHAdapter = new VideoFragmentRecentlyReleasedHAdapter(getActivity(), teacherVideoList);
                    recentlyReleasedRecycler.setAdapter(recentlyReleasedHAdapter);//加载老师视频

                    //recycler item监听 --- 最近更新
                    recentlyReleasedHAdapter.setOnItemClickListener(new VideoFragmentRecentlyReleasedHAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position indexes teacherVideoList, the list this adapter was built
                            // from.
                            if (teacherVideoList.get(position).getIs_can_play().equals("1")) {//如果可播放
                                playVideo(teacherVideoList.get(position).getVideo_id(), teacherVideoList.get(position).getVideo_url());
                            } else {
                                openNoteNotOpen();
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });

                    busyAlbumDataItems=new ArrayList<>();
                    busyAlbumDataItems=gson.fromJson(json.getString("data1"), busyAlbumListType);
                    busyAlbumAdapter=new VideoFragmentBusyAlbumAdapter(getActivity(),busyAlbumDataItems);
                    busyAlbumRecycler.setAdapter(busyAlbumAdapter);//加载专辑

                    //recycler item监听 --- 热门专辑
                    busyAlbumAdapter.setOnItemClickListener(new VideoFragmentBusyAlbumAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Albums in the grid play their first video's URL, as the panel list
                            // does.
                            if (busyAlbumDataItems.get(position).getIs_can_play().equals("1")) {//如果可播放
                                playVideo(busyAlbumDataItems.get(position).getVideo_id(), busyAlbumDataItems.get(position).getFirst_video_url());
                            } else {
                                openNoteNotOpen();
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });

                } else if ("2".equals(result)) {
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载热门合集列表（专辑视频）
     */
    private void loadBusyAlbum() {
        // Encrypts the buildMoreSeriesJson body with the resource key and IV and posts it as form
        // field "para" to new_url. seriesVideoPage is read at call time, so callers must set the
        // page first.
        String json = null;
        try {
            String jsonString = buildMoreSeriesJson();
            json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(json).build().execute(new MyStringBusyAlbumCallback());
    }

    /**
     * 加载最近上新列表（老师直播视频）
     */
    private void loadRecentlyReleased() {
        // Same request scheme, with the recently released body. teacherVideoPage is read at call
        // time, so it must be set before this call.
        String json = null;
        try {
            String jsonString = buildMoreTeacherVideoJson();
            json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(json).build().execute(new MyStringRecentlyReleasedCallback());
    }

    /*
    加载老师直播和专辑视频
     */
    private void loadTeacherVideos() {
        // This body has no page number; one response fills both the teacher strip and the album
        // grid.
        String jsonString = "";
        String json = null;
        try {
            jsonString = buildTeacherVideoJson();
            json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(json).build().execute(new MyStringCallback());
    }


    /**
     * member_id falls back to "0" when none is stored, and n is the current seriesVideoPage.
     */
    public String buildMoreSeriesJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getMoreVideoSeriesList");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity()));
        json.put("n", seriesVideoPage);
        json.put("room_id", roomId);

        return json.toString();
    }

    /**
     * The same fields as the paging requests, but without n.
     */
    public String buildTeacherVideoJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getTeacherVideoList");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity()));
        json.put("room_id", roomId);
        return json.toString();
    }

    /**
     * n is the current teacherVideoPage.
     */
    public String buildMoreTeacherVideoJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getMoreTeacherVideoList");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity()));
        json.put("n", teacherVideoPage);
        json.put("room_id", roomId);
        return json.toString();
    }

    /**
     * 打开笔记未开通页面
     */
    public void openNoteNotOpen() {
        // Forwards the host activity's intent extras to the not-opened page, with pageNo set to 0.
        startActivity(new Intent(getActivity(), NoteNotOpenActivity.class)
                .putExtra("pageNo", 0)
                .putExtra("room_id", roomId)
                .putExtra("yunxin_id", getActivity().getIntent().getStringExtra("yunxin_id"))
                .putExtra("wyim_roomid", getActivity().getIntent().getStringExtra("wyim_roomid"))
                .putExtra("admin_name", getActivity().getIntent().getStringExtra("admin_name"))
                .putExtra("room_name", getActivity().getIntent().getStringExtra("room_name")));
    }

    /**
     * 播放视频
     *
     * @param videoId
     */
    public void playVideo(String videoId, String videoUrl) {
        // bundle is an inherited field that is reused, so each call overwrites the same keys
        // before the next activity starts.
        bundle.putString("videoid", videoId);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("room_id", roomId);
        bundle.putString("teacher_name", teacherName);

        bundle.putString("yunxin_id", getActivity().getIntent().getStringExtra("yunxin_id"));
        bundle.putString("wyim_roomid", getActivity().getIntent().getStringExtra("wyim_roomid"));
        bundle.putString("room_name", getActivity().getIntent().getStringExtra("room_name"));
        startActivityWithBundle(VideoListActivity.class, bundle);
    }

    //携带参数的intent方法
    public void startActivityWithBundle(Class<?> clz, Bundle bundle) {
        // A null bundle starts the activity without extras.
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
