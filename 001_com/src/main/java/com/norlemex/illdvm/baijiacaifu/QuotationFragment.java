/*
 * Runs a market-quotes screen with three index tiles, a rise/fall distribution bar chart and
 * gauge, an eight-row sector list and a five-tab pager of ranking pages. Each data source is
 * fetched by posting the JSON from one of the build*Json methods. The index and sector responses
 * are also stored in a local table keyed by that exact request string, so a cache-first load can
 * paint stored data and then refetch online when connected. A successful index response opens a
 * WebSocket whose pushes reach csiHandler and update the tiles in place. The static flags
 * viewCreated and dataLoaded, with the inherited userVisible, gate the one-time view setup in
 * loadData. Broadcasts, a LiveDataBus event, pull-to-refresh and the refresh icon trigger reloads
 * or socket teardown.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.CommonTabPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecy2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TextViewLinesUtils;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the pager adapter's TabPagerListener, so getFragment supplies each of the five ranking
 * pages. The network callbacks are inner classes that write straight into this fragment's views
 * and fields, so they rely on the layout built by initViews still being in place when a response
 * arrives.
 */
public class QuotationFragment extends BaseFragment implements CommonTabPagerAdapter.TabPagerListener {
    /**
     * Static, so one value is shared by every instance. It is set when onCreateView inflates the
     * layout and cleared in onDestroyView and onDestroy; loadData builds the views only while it
     * is true.
     */
    public static boolean viewCreated = false;
    /**
     * Static flag set after index or sector responses are handled and cleared together with
     * viewCreated. loadData skips setup while it is true, the reselect observer shows the
     * indicator only when it is true, and setUserVisibleHint sends the leave message only when it
     * is true.
     */
    public static boolean dataLoaded = false;
    /**
     * Static and overwritten in every onCreate, so it refers to the most recently created
     * instance; onJump cancels that instance's tagged requests.
     */
    public static JumpListener jumpListener;
    /**
     * Created only in MyStringCallback3 after a successful index response, and only while this
     * field is null. Every reset path closes the client and sets the field back to null, which
     * lets the next index response open a fresh connection.
     */
    WebSocketWorker3 csiSocket = null;
    private YAxis leftAxis;
    private XAxis xAxis;
    private LinearLayout rootView;
    /**
     * Five tab titles. Positions 0 to 4 line up with CsiFragment.newInstance(position), the tab
     * strip and the underline views line11 to line55.
     */
    private String[] tabNames = {"涨幅榜", "换手率榜", "成交额榜", "振幅榜", "涨速榜"};

    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * Colors for the eleven bars, rebuilt in showRiseAndFallDistribution: five for the falling
     * buckets, one for the unchanged bucket and five for the rising buckets.
     */
    private List<Integer> barColors;
    private ArrayList<String> barLabels;
    /**
     * Entry list bound to barDataSet. applyRiseFallArray refills this same list in place, so
     * showRiseAndFallDistribution must have created it first.
     */
    private ArrayList<BarEntry> barEntries;
    private BarDataSet barDataSet;
    private BarData barData;
    /**
     * A single model written both by the HTTP distribution callback and by the socket parser. It
     * is created in initRiseFallChart, so both writers need initViews to have run.
     */
    private RTBP_RiseAndFallDistributionModel riseFallModel;
    private String realTimeJoinRequest;
    private RecyclerView recyclerView;
    private PinnedRecy2Adapter pinnedAdapter;
    private TextView shanghaiPrice, shanghaiChange, shanghaiPercent;
    private TextView shenzhenPrice, shenzhenChange, shenzhenPercent;
    private TextView chinextPrice, chinextChange, chinextPercent;
    /**
     * Closed and cleared together with csiSocket on every reset path. A WebSocketWorker forwards
     * its messages to rtbpHandler, which feeds the distribution chart.
     */
    WebSocketWorker indexSocket = null;
    /**
     * Server color code for each index tile, passed as the "color" extra when that tile is
     * clicked. "3" is the value before any data arrives. The codes "0", "1" and "2" choose the
     * tile background and whether "+", "-" or no sign goes in front of the change values.
     */
    String shanghaiColor = "3";
    String shenzhenColor = "3";
    String chinextColor = "3";
    private List<myTestModel> listModels = new ArrayList<>();
    /**
     * onlineRequest is the sector request JSON and its cache key. Each index render sets the three
     * last-price strings, and csiHandler compares a pushed price against them to decide on the
     * scale animation. The socket opens only after an HTTP index render has set them.
     */
    String onlineRequest, shanghaiLastPrice, shenzhenLastPrice, chinextLastPrice;
    ImageButton titleLeftButton, titleRightButton;
    LinearLayout titleSearchButton;
    TextView titleText, titleLeftText;
    ImageView flushIcon;
    Animation tipsAnimation;
    LinearInterpolator interpolator;
    RelativeLayout shanghaiLayout, shenzhenLayout, chinextLayout;
    /**
     * indexRequest is the index request JSON and its cache key. joinRequest is the subscription
     * text WebSocketWorker3 sends on open; MyStringCallback3 assigns it just before connecting.
     */
    String indexRequest, joinRequest;
    public PullRefreshLayout refreshLayout;
    RelativeLayout longhuLayout, calendarLayout, kechuangLayout, openAccountLayout;
    TextView longhuText, calendarText, openAccountText;
    SlidingTabLayout tabLayout;
    NoScrollViewPager viewPager;
    CommonTabPagerAdapter pagerAdapter;
    AppBarLayout appBarLayout;
    CoordinatorLayout.LayoutParams appBarLayoutParams;
    /**
     * Taken from the app bar's layout params in initViews. enableAppBarDrag installs a drag
     * callback on it when it is not null.
     */
    AppBarLayout.Behavior appBarBehavior;
    /**
     * Underline views under the five tabs. The tab listener shows only the one that belongs to the
     * selected tab.
     */
    private ImageView line11, line22, line33, line44, line55;
    /**
     * Chooses the chart's entry animation in showRiseAndFallDistribution: true gives a 1000 ms
     * vertical animation and false uses a duration of 0. The refresh icon and pull-to-refresh set
     * it true; the LiveDataBus reselect event sets it false.
     */
    boolean animateChart = true;
    //布局
    private LinearLayout riseFallLayout;
    private TextView riseFallInfoText, riseFallUpText, riseFallDownText;
    private BarChart riseFallChart;
    private mPre gaugeView;
    /**
     * Handles the two actions registered in onAttach. The flush action tears down both sockets,
     * then reloads the index, the distribution, the shortcut labels and the tab pages. The close
     * action only tears down the sockets and cancels tagged requests.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushCsiAction.equals(action)) {
                    if (csiSocket != null) {
                        csiSocket.close();
                        csiSocket = null;
                    }
                    if (indexSocket != null) {
                        indexSocket.close();
                        indexSocket = null;
                    }
                    loadIndexData("");
                    enableAppBarDrag();
                    requestDistribution();
                    requestMarketInitial();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                if (Constants.closeCsiAction.equals(action)) {
                    if (csiSocket != null) {
                        csiSocket.close();
                        csiSocket = null;
                    }
                    if (indexSocket != null) {
                        indexSocket.close();
                        indexSocket = null;
                    }
                    cancelRequests();
                }
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment, so socket frames posted from
     * WebSocketWorker3 are applied there. The "info" string is a JSON array [code, price, change,
     * percent, colorCode]. For example, ["999999","3105.22","12.10","0.39","0"] shows 3105.22,
     * "+12.10" and "+0.39%" on the first tile with the color-0 background.
     */
    Handler csiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String json = data.getString("info");
            System.out.println("CSI3_SOCKET=" + json);
            // Empty pushes skip parsing. The JSONTokener peek lets only array payloads through, so
            // an object or other text falls straight to the dismiss call without touching the
            // tiles.
            if (!"".equals(json)) {
                try {
                    if (new JSONTokener(json).nextValue() instanceof JSONArray) {
                        JSONArray array = new JSONArray(json);

                        // Element 0 names the index. Each of the three blocks below handles one
                        // code; other codes change nothing.
                        if ("999999".equals(array.get(0).toString())) {
                            //上证指数
                            shanghaiPrice.setText(array.get(1).toString());
                            // The scale animation is attached only when the pushed price differs
                            // from the last one shown; an unchanged price clears any animation.
                            if (shanghaiLastPrice.equals(array.get(1).toString())) {
                                shanghaiPrice.setAnimation(null);
                            } else {
                                shanghaiPrice.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale));
                            }

                            shanghaiLastPrice = array.get(1).toString();
                            shanghaiColor = array.get(4).toString();
                            // Color code "0" puts a "+" in front of both values, "1" puts a "-",
                            // and "2" shows them as sent. A "--" value is displayed as 0.00 or
                            // 0.00%.
                            if ("0".equals(array.get(4).toString())) {
                                shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shanghaiChange.setText("0.00");
                                } else {
                                    shanghaiChange.setText("+" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shanghaiPercent.setText("0.00%");
                                } else {
                                    shanghaiPercent.setText("+" + array.get(3).toString() + "%");
                                }
                            }
                            if ("1".equals(array.get(4).toString())) {
                                shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shanghaiChange.setText("0.00");
                                } else {
                                    shanghaiChange.setText("-" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shanghaiPercent.setText("0.00%");
                                } else {
                                    shanghaiPercent.setText("-" + array.get(3).toString() + "%");
                                }
                            }
                            if ("2".equals(array.get(4).toString())) {
                                shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shanghaiChange.setText("0.00");
                                } else {
                                    shanghaiChange.setText(array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shanghaiPercent.setText("0.00%");
                                } else {
                                    shanghaiPercent.setText(array.get(3).toString() + "%");
                                }
                            }

                        }
                        // Same handling as the first block, for the second index code, writing the
                        // shenzhen views and that tile's last price and color.
                        if ("000000".equals(array.get(0).toString())) {
                            //深证成指
                            shenzhenPrice.setText(array.get(1).toString());
                            if (shenzhenLastPrice.equals(array.get(1).toString())) {
                                shenzhenPrice.setAnimation(null);
                            } else {
                                shenzhenPrice.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale));
                            }

                            shenzhenLastPrice = array.get(1).toString();
                            shenzhenColor = array.get(4).toString();
                            if ("0".equals(array.get(4).toString())) {
                                shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shenzhenChange.setText("0.00");
                                } else {
                                    shenzhenChange.setText("+" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shenzhenPercent.setText("0.00%");
                                } else {
                                    shenzhenPercent.setText("+" + array.get(3).toString() + "%");
                                }
                            }
                            if ("1".equals(array.get(4).toString())) {
                                shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shenzhenChange.setText("0.00");
                                } else {
                                    shenzhenChange.setText("-" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shenzhenPercent.setText("0.00%");
                                } else {
                                    shenzhenPercent.setText("-" + array.get(3).toString() + "%");
                                }
                            }
                            if ("2".equals(array.get(4).toString())) {
                                shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                                if ("--".equals(array.get(2).toString())) {
                                    shenzhenChange.setText("0.00");
                                } else {
                                    shenzhenChange.setText(array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    shenzhenPercent.setText("0.00%");
                                } else {
                                    shenzhenPercent.setText(array.get(3).toString() + "%");
                                }
                            }

                        }
                        // Same handling again for the third index code, writing the chinext views,
                        // last price and color.
                        if ("399006".equals(array.get(0).toString())) {
                            //创业板指
                            chinextPrice.setText(array.get(1).toString());
                            if (chinextLastPrice.equals(array.get(1).toString())) {
                                chinextPrice.setAnimation(null);
                            } else {
                                chinextPrice.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale));
                            }

                            chinextLastPrice = array.get(1).toString();
                            chinextColor = array.get(4).toString();
                            if ("0".equals(array.get(4).toString())) {
                                chinextLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                                if ("--".equals(array.get(2).toString())) {
                                    chinextChange.setText("0.00");
                                } else {
                                    chinextChange.setText("+" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    chinextPercent.setText("0.00%");
                                } else {
                                    chinextPercent.setText("+" + array.get(3).toString() + "%");
                                }
                            }
                            if ("1".equals(array.get(4).toString())) {
                                chinextLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                                if ("--".equals(array.get(2).toString())) {
                                    chinextChange.setText("0.00");
                                } else {
                                    chinextChange.setText("-" + array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    chinextPercent.setText("0.00%");
                                } else {
                                    chinextPercent.setText("-" + array.get(3).toString() + "%");
                                }
                            }
                            if ("2".equals(array.get(4).toString())) {
                                chinextLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                                if ("--".equals(array.get(2).toString())) {
                                    chinextChange.setText("0.00");
                                } else {
                                    chinextChange.setText(array.get(2).toString());
                                }
                                if ("--".equals(array.get(3).toString())) {
                                    chinextPercent.setText("0.00%");
                                } else {
                                    chinextPercent.setText(array.get(3).toString() + "%");
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called after every message, including empty or non-array payloads and messages whose
            // parsing threw.
            loading.dismiss();
        }
    };
    /**
     * Receives frames from WebSocketWorker. Only text containing "[" is treated as the positional
     * distribution array and passed to parseRiseFallData.
     */
    Handler rtbpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String s = msg.obj.toString();
            if (s.contains("[")) {
                parseRiseFallData(s);
            }
        }
    };
    /**
     * Whether the summary text under the chart is shown in full. It is reset to false each time a
     * new summary is displayed.
     */
    Boolean textExpanded = false;

    /**
     * One-time view setup, reached through loadData once the view exists, the fragment is visible
     * and nothing has loaded. It binds the views, builds the five-page pager, ties the refresh
     * control to the app bar offset and prepares the chart. initRiseFallChart must run before any
     * distribution data arrives, because it creates the model and label list that the callbacks
     * write.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recy_pinned);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        //如果某个Type的ItemView要占用3个跨度，则要为这个Type覆写spanSize方法，在此方法中返回1-3，表示ItemView所占的跨度
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 4 are the two section headers that MyStringCallback4 and
                // parseBlockData put in the list (industry at 0, concept at 4), and each spans all
                // three columns. The three sector rows after each header take one column each, so
                // every section is one header row plus one row of three.
                if (position == 0 || position == 4)
                    return 3;
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        shanghaiLayout = rootView.findViewById(R.id.rl_2_1_single);
        shenzhenLayout = rootView.findViewById(R.id.rl_2_2_single);
        chinextLayout = rootView.findViewById(R.id.rl_2_3_single);

        shanghaiPrice = rootView.findViewById(R.id.tv_inner_1_2);
        shanghaiChange = rootView.findViewById(R.id.tv_inner_1_3);
        shanghaiPercent = rootView.findViewById(R.id.tv_inner_1_4);

        shenzhenPrice = rootView.findViewById(R.id.tv_inner_2_2);
        shenzhenChange = rootView.findViewById(R.id.tv_inner_2_3);
        shenzhenPercent = rootView.findViewById(R.id.tv_inner_2_4);

        chinextPrice = rootView.findViewById(R.id.tv_inner_3_2);
        chinextChange = rootView.findViewById(R.id.tv_inner_3_3);
        chinextPercent = rootView.findViewById(R.id.tv_inner_3_4);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setColor(ContextCompat.getColor(context, R.color.RefreshColor));

        longhuLayout = rootView.findViewById(R.id.rl_longhu);
        longhuText = rootView.findViewById(R.id.tv_longhu);

        calendarLayout = rootView.findViewById(R.id.rl_calendar);
        calendarText = rootView.findViewById(R.id.tv_calendar);

        kechuangLayout = rootView.findViewById(R.id.rl_kechuang);

        openAccountLayout = rootView.findViewById(R.id.rl_open);
        openAccountText = rootView.findViewById(R.id.tv_open);

        // The same "is_new" preference chooses the destination in the openAccountLayout click
        // listener, so the label and the target stay in step.
        if (sharedPreferences.getInt("is_new", 0) == 1) {
            openAccountText.setText("掘金股");
        } else {
            openAccountText.setText("低佣开户");
        }
        viewPager = rootView.findViewById(R.id.viewpager);
        // A limit of 5 keeps all five tab pages alive instead of rebuilding them on each switch.
        viewPager.setOffscreenPageLimit(5);
        tabFragments.add(CsiFragment.newInstance(0));
        tabFragments.add(CsiFragment.newInstance(1));
        tabFragments.add(CsiFragment.newInstance(2));
        tabFragments.add(CsiFragment.newInstance(3));
        tabFragments.add(CsiFragment.newInstance(4));
        // The page count 5 matches tabNames. Registering this fragment as the listener makes the
        // adapter obtain its pages through getFragment.
        pagerAdapter = new CommonTabPagerAdapter(getChildFragmentManager(), 5, Arrays.asList(tabNames), getActivity());
        pagerAdapter.setTabPagerListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // setNoScroll(true) is set on the NoScrollViewPager. Within this file, page changes come
        // from the tab strip's select listener.
        viewPager.setNoScroll(true);

        tabLayout = rootView.findViewById(R.id.tl_1);
        tabLayout.setViewPager(viewPager, tabNames);
        tabLayout.setCurrentTab(0);

        appBarLayout = rootView.findViewById(R.id.appbar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0. Any
        // collapse gives a negative offset and disables it, so a downward scroll inside collapsed
        // content is not taken as a refresh pull.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        titleSearchButton = rootView.findViewById(R.id.title_relative_search2);
        titleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        titleLeftButton = rootView.findViewById(R.id.title_left_btn);
        titleLeftButton.setVisibility(View.GONE);
        titleRightButton = rootView.findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);
        titleText = rootView.findViewById(R.id.title_textview);
        titleText.setText("行情");
        titleText.setVisibility(View.GONE);
        titleLeftText = rootView.findViewById(R.id.title_textview_left);
        titleLeftText.setText("行情");

        flushIcon = rootView.findViewById(R.id.ib_flush);
        tipsAnimation = AnimationUtils.loadAnimation(context, R.anim.tips);
        interpolator = new LinearInterpolator();
        tipsAnimation.setInterpolator(interpolator);
        // Manual refresh. It spins the icon (stopped in MyStringCallback4's finally block), shows
        // the indicator, reloads the distribution with animation, the shortcut labels, the index
        // and the sectors, then refreshes the tab pages. Unlike pull-to-refresh, it does not close
        // the sockets first.
        flushIcon.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //启动动画
                if (tipsAnimation != null) {
                    flushIcon.startAnimation(tipsAnimation);
                }
                refreshLayout.setRefreshing(true);
                animateChart = true;
                requestDistribution();
                requestMarketInitial();
                loadIndexData("");
                loadBlockData("");
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // The cast requires the app bar's parent to be a CoordinatorLayout. enableAppBarDrag
        // checks the resulting behavior for null.
        appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();


        line11 = rootView.findViewById(R.id.line11);
        line22 = rootView.findViewById(R.id.line22);
        line33 = rootView.findViewById(R.id.line33);
        line44 = rootView.findViewById(R.id.line44);
        line55 = rootView.findViewById(R.id.line55);

        // Starts with only the first underline visible, matching tab 0 selected above.
        line11.setVisibility(View.VISIBLE);
        line22.setVisibility(View.GONE);
        line33.setVisibility(View.GONE);
        line44.setVisibility(View.GONE);
        line55.setVisibility(View.GONE);

        // When the stored "position" and "position_temp" values are both 1, setup drops any open
        // sockets, loads the index right away and enables app bar dragging.
        int position = sharedPreferences.getInt("position", 0);
        int position_temp = sharedPreferences.getInt("position_temp", 0);
        if (position == 1 && position_temp == 1) {
            if (csiSocket != null) {
                csiSocket.close();
                csiSocket = null;
            }
            if (indexSocket != null) {
                indexSocket.close();
                indexSocket = null;
            }
            int position1 = sharedPreferences.getInt("position", 0);
            int position_temp1 = sharedPreferences.getInt("position_temp", 0);
            if (position1 == 1 && position_temp1 == 2) {
                loadBlockData("");
            }
            loadIndexData("");
            enableAppBarDrag();
        }
        realTimeJoinRequest = "[\"joinGroupRealTime\",[\"RealTime\"]]";
        riseFallLayout = rootView.findViewById(R.id.linear_RiseAndFallDistribution);
        riseFallInfoText = rootView.findViewById(R.id.txt_RiseAndFallDistributionInfo);
        riseFallChart = rootView.findViewById(R.id.barchart_RiseAndFallDistribution);
        riseFallUpText = rootView.findViewById(R.id.txt_RiseAndFallDistribution_up);
        riseFallDownText = rootView.findViewById(R.id.txt_RiseAndFallDistribution_down);
        // Creates the label list and model that every later distribution update uses.
        initRiseFallChart(rootView);
        /* 自定义View */
        gaugeView = rootView.findViewById(R.id.myPre_q);

        // Makes the first chart draw after setup use the animated path.
        animateChart = true;
    }

    /**
     * Configures the bar chart once. It turns off borders, the legend and the description text,
     * hides the right axis, and puts x labels at the bottom with none skipped, so all eleven
     * bucket labels show. The left axis is hidden and starts at 0, so bars grow from the baseline.
     * Touch is disabled, so the chart does not react to gestures.
     */
    private void initRiseFallChart(View view) {
        riseFallChart = view.findViewById(R.id.barchart_RiseAndFallDistribution);
        riseFallChart.setDrawBorders(false);///是否在折线图上添加边框
        riseFallChart.setBorderWidth(1);
        // 设置边框颜色
        riseFallChart.setBorderColor(Color.parseColor("#2D3945"));
        riseFallChart.setExtraBottomOffset(2f);
        // no description text
        riseFallChart.setDescription("");
        riseFallChart.setDragEnabled(true);
        riseFallChart.setScaleYEnabled(false);
        //永久关闭双击缩放
        riseFallChart.setDoubleTapToZoomEnabled(false);
        riseFallChart.setNoDataText("");
        riseFallChart.setAutoScaleMinMaxEnabled(true);
        riseFallChart.getLegend().setEnabled(false);
        ///X轴设置显示位置在底部
        xAxis = riseFallChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);///是否绘制X轴上的网格线(背景里面的竖线)
        xAxis.setGridColor(Color.parseColor("#2D3945"));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxis.setTextSize(9f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RiseAndFallDistribution_Info_TextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(0);
        ///左边Y轴
        leftAxis = riseFallChart.getAxisLeft();
        leftAxis.setAxisMinValue(0);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGridColor(Color.parseColor("#2D3945"));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setTextColor(Color.parseColor("#ffffff"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        ///右边Y轴
        riseFallChart.getAxisRight().setEnabled(false);
        riseFallChart.setDragDecelerationEnabled(false);
        riseFallChart.setTouchEnabled(false);

        barLabels = new ArrayList<>();
        riseFallModel = new RTBP_RiseAndFallDistributionModel();
    }

    /**
     * Encrypts the request JSON with the AES key and IV from resources and posts it as a single
     * "para" form field; MyRTBPStringCallback decrypts the reply with the same pair. Any failure
     * while building or sending is only logged, and the chart stays as it was.
     */
    final void requestDistribution() {
        try {
            String searchJSON = buildDistributionJson();

            String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), searchJSON);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyRTBPStringCallback());
        } catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }

    /**
     * Stores the request JSON in indexRequest first, because it is both the cache key and the key
     * MyStringCallback3 saves the response under. With a flag equal to onlineMode, it posts
     * straight away. Otherwise showLocalIndexData renders any cached response and refetches when
     * connected. On a cache miss, the request is posted only when connected. The post is tagged
     * with the same JSON so cancelRequests can cancel it.
     */
    final void loadIndexData(String flag) {
        String para = null;
        try {
            para = buildIndexJson();
            indexRequest = para;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag.equals(onlineMode)) {
            //在线版
            try {
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(para).tag(buildIndexJson()).build().execute(new MyStringCallback3());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //离线版
            List<LocalData> list = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(indexRequest)).build().list();
            if (list.size() > 0) {
                showLocalIndexData(list.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(para).tag(buildIndexJson()).build().execute(new MyStringCallback3());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same cache-first pattern as loadIndexData, applied to the sector list and keyed by
     * onlineRequest. Cached data goes to parseBlockData and fresh responses to MyStringCallback4.
     * cancelRequests does not cancel this tag.
     */
    final void loadBlockData(String flag) {
        String para = null;
        try {
            para = buildBlockJson();
            onlineRequest = para;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag.equals(onlineMode)) {
            //在线版
            try {
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(para).tag(buildBlockJson()).build().execute(new MyStringCallback4());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //离线版
            List<LocalData> list = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(onlineRequest)).build().list();
            if (list.size() > 0) {
                parseBlockData(list.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(para).tag(buildBlockJson()).build().execute(new MyStringCallback4());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts the shortcut-label request as plain JSON, without encryption.
     * MarketInitialStringCallback writes the two returned strings into the labels. Failures are
     * only logged.
     */
    final void requestMarketInitial() {
        //在线版
        try {
            String para = buildMarketInitialJson();
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(para).build().execute(new MarketInitialStringCallback());

        } catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }


    /**
     * Shows the summary first, then builds a new data set from the model with eleven buckets at x
     * 0 to 10. The colors are green for indexes 0 to 4, gray for 5 and red for 6 to 10, and the
     * same list colors the value text. For example, a getPrt0Num() of 300 becomes a gray bar at x
     * 5 labelled "0".
     */
    private void showRiseAndFallDistribution(RTBP_RiseAndFallDistributionModel riseAndFallDistributionModel) {
        showRiseFallSummary(riseAndFallDistributionModel);
        barLabels.clear();
        barLabels.add("跌停");
        barLabels.add(">7");
        barLabels.add("7~5");
        barLabels.add("5~2");
        barLabels.add("2~0");
        barLabels.add("0");
        barLabels.add("0~2");
        barLabels.add("2~5");
        barLabels.add("5~7");
        barLabels.add("7<");
        barLabels.add("涨停");
        barColors = new ArrayList<>();
        /*柱形*/
        barEntries = new ArrayList<>();
        // Each entry's x index is its position in barLabels. Reordering the labels means changing
        // these indexes, and applyRiseFallArray repeats the same order.
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getDTNum(), 0));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrt0Num(), 5));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(riseAndFallDistributionModel.getPrtZTNum(), 10));
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        }
        barColors.add(ContextCompat.getColor(context, R.color.RTBP_GRAY));
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_RED));
        }
        barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(9f);
        barDataSet.setValueTextColors(barColors);
        barDataSet.setValueFormatter(new RTBPFormatter());
        barDataSet.setColors(barColors);
        // Pairs the eleven labels with the single data set. Each call replaces the chart's data
        // with a new object.
        barData = new BarData(barLabels, barDataSet);
        riseFallChart.setData(barData);
        Log.v("TAG", "1785=" + animateChart);
        if (animateChart) {
            riseFallChart.animateY(1000);
        } else {
            riseFallChart.animateY(0);
        }
    }

    /**
     * Socket client built with a null URI. Each non-empty text frame is wrapped in a Message and
     * sent to the fragment's rtbpHandler, so the fragment field must be set before frames arrive.
     * Errors are logged, and open and close do nothing.
     */
    class WebSocketWorker extends WebSocketClient {

        QuotationFragment fragment;

        protected WebSocketWorker() {
            super(null);
        }

        @Override
        public void onError(Exception ex) {
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }

        @Override
        public void onMessage(String message) {
            if (!message.equals("")) {
                Message msg = new Message();
                msg.obj = message;
                fragment.rtbpHandler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {

        }
    }

    /**
     * Subscribes on open by sending joinRequest, so MyStringCallback3 assigns it before connect.
     * Frames arrive on the client's own thread. Each one is placed under the "info" key that
     * csiHandler reads and posted to that handler. Errors and closes are ignored; a new client
     * appears only when a later index response finds csiSocket null.
     */
    class WebSocketWorker3 extends WebSocketClient {

        public WebSocketWorker3(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            send(joinRequest);
        }

        @Override
        public void onMessage(String json) {
            Bundle bundle = new Bundle();
            bundle.putString("info", json);
            Message msg = new Message();
            msg.setData(bundle);
            csiHandler.sendMessage(msg);
        }

        @Override
        public void onError(Exception ex) {

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }
    }

    /**
     * Wires the user actions. The tile and shortcut clicks reuse the inherited bundle field, so
     * keys written by an earlier click, such as "title" or "go_type", remain in it for later ones.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //监听下拉刷新动作
                System.out.println("setOnRefreshListener");
                if (csiSocket != null) {
                    csiSocket.close();
                    csiSocket = null;
                }
                if (indexSocket != null) {
                    indexSocket.close();
                    indexSocket = null;
                }

                // When offline, the pull only closes the sockets. When online, it reloads with
                // animation: the index bypasses the cache through onlineMode, while the sectors
                // still load cache first.
                if (connected) {
                    refreshLayout.setRefreshing(true);
                    animateChart = true;
                    loadIndexData(onlineMode);
                    enableAppBarDrag();
                    requestDistribution();
                    requestMarketInitial();
                    loadBlockData("");

                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Finishes any open detail screens first, then opens the detail screen for this index with
        // its code, name and current color code.
        shanghaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLineUntils.finishDetailActivities();
                bundle.putString("security_id", "999999");
                bundle.putString("symbol", "上证指数");
                bundle.putString("color", shanghaiColor);
                startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        shenzhenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLineUntils.finishDetailActivities();
                bundle.putString("security_id", "000000");
                bundle.putString("symbol", "深证成指");
                bundle.putString("color", shenzhenColor);
                startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        // Opens the detail screen for the third index the same way, without the
        // finishDetailActivities call.
        chinextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle.putString("security_id", "399006");
                bundle.putString("symbol", "创业板指");
                bundle.putString("color", chinextColor);
                startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        // Cancels the tagged index and shortcut-label requests before opening the board screen.
        // The calendar shortcut below does the same.
        longhuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelRequests();
                startActivityWithExtras(BillboardActivity.class, bundle);
            }
        });
        kechuangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivityWithExtras(KeChuangWapActivity.class, bundle);
            }
        });
        // The "is_new" preference chooses between a web page screen with fixed page and share
        // addresses and DealDGWapActivity. DealDGWapActivity is opened with go_type "right" and an
        // empty security id.
        openAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPreferences.getInt("is_new", 0) == 1) {
                    startActivity(new Intent(context, MainSliderDetailWapActivity.class).putExtra("wap_detail_url", "http://www.quotes.example/app/Explore/Index/").putExtra("wap_title", "掘金股").putExtra("wap_share", "http://www.quotes.example/app/AILimitUp/SharePage"));
                } else {
                    bundle.putString("go_type", "right");
                    bundle.putString("security_id", "");
                    startActivityWithExtras(DealDGWapActivity.class, bundle);
                }
            }
        });
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelRequests();
                startActivityWithExtras(NewCalendarActivity.class, bundle);
            }
        });
        // Hides all five underlines, switches the pager, then shows only the selected underline. A
        // position outside 0 to 4 leaves none visible.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                line11.setVisibility(View.GONE);
                line22.setVisibility(View.GONE);
                line33.setVisibility(View.GONE);
                line44.setVisibility(View.GONE);
                line55.setVisibility(View.GONE);
                viewPager.setCurrentItem(position);
                switch (position) {
                    case 0:
                        line11.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        line22.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        line33.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        line44.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        line55.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tapping the distribution section opens the full view with no extras.
        riseFallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityWithExtras(RealTimeBigPlateMainActivity.class, null);
            }
        });

    }

    /**
     * Shows the summary collapsed to three lines with the expand suffix, plus the up and down
     * counts. The first tap sets textExpanded and lifts the line limit; later taps pass the
     * expanded state again. The gauge then receives the falling, unchanged and rising counts in
     * that order, with three ARGB colors, and refresh redraws it.
     */
    private void showRiseFallSummary(RTBP_RiseAndFallDistributionModel riseAndFallDistributionModel) {
        System.out.println("setRisAndFallDistributionTextValue");
        textExpanded = false;
        riseFallInfoText.setText(String.valueOf(riseAndFallDistributionModel.getShow_str()));
        riseFallInfoText.setMaxLines(3);
        TextViewLinesUtils.toggleEllipsize(context, riseFallInfoText, 3, String.valueOf(riseAndFallDistributionModel.getShow_str()), "  展开", Color.parseColor("#000000"), textExpanded);

        riseFallInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!textExpanded) {
                    textExpanded = true;
                    riseFallInfoText.setMaxLines(Integer.MAX_VALUE);
                }
                TextViewLinesUtils.toggleEllipsize(context, riseFallInfoText, 3, String.valueOf(riseAndFallDistributionModel.getShow_str()), "  展开", Color.parseColor("#000000"), textExpanded);
            }
        });
        riseFallUpText.setText("" + String.valueOf(riseAndFallDistributionModel.getUPNum()));
        riseFallDownText.setText("" + String.valueOf(riseAndFallDistributionModel.getDownNum()));

        //设置相关参数
        gaugeView.setmInclination(20);
        gaugeView.setOffset_width(15);
        gaugeView.setiColor(0xff2eba80);
        gaugeView.setmColor(0xffaaaaaa);
        gaugeView.setoColor(0xffea4444);
        System.out.println("aaaaa=" + riseAndFallDistributionModel.getDownNum() + "|" + riseAndFallDistributionModel.getPrt0Num() + "|" + riseAndFallDistributionModel.getUPNum());
        // Concatenating with "" and parsing turns each int count into a float. For example,
        // DownNum 1200, Prt0Num 300 and UPNum 2500 become 1200f, 300f and 2500f.
        gaugeView.setINum(Float.parseFloat("" + riseAndFallDistributionModel.getDownNum()));
        gaugeView.setmNum(Float.parseFloat("" + riseAndFallDistributionModel.getPrt0Num()));
        gaugeView.setONum(Float.parseFloat("" + riseAndFallDistributionModel.getUPNum()));
        gaugeView.refresh();
    }

    /**
     * Maps the positional array from rtbpHandler onto the model. Element 0 is the summary text, 8
     * the unchanged count and 16 TPNum. When element 33 is "0", elements 3 to 7 fill the falling
     * buckets, 9 to 13 the rising buckets, 14 UPNum and 15 DownNum. Any other value zeroes those
     * twelve counts and keeps the text, the unchanged count and TPNum.
     */
    private void applyRiseFallArray(JSONArray jsonArray) {
        riseFallModel.setShow_str(jsonArray.optString(0));
        // optString returns an empty string for a missing index, and Integer.parseInt rejects that
        // with NumberFormatException.
        riseFallModel.setPrt0Num(Integer.parseInt(jsonArray.optString(8)));
        riseFallModel.setTPNum(Integer.parseInt(jsonArray.optString(16)));
        if ("0".equals(jsonArray.optString(33))) {
            riseFallModel.setDTNum(Integer.parseInt(jsonArray.optString(3)));
            riseFallModel.setPrtD7Num(Integer.parseInt(jsonArray.optString(4)));
            riseFallModel.setPrtD5Num(Integer.parseInt(jsonArray.optString(5)));
            riseFallModel.setPrtD2Num(Integer.parseInt(jsonArray.optString(6)));
            riseFallModel.setPrtD0Num(Integer.parseInt(jsonArray.optString(7)));
            riseFallModel.setPrtZ0Num(Integer.parseInt(jsonArray.optString(9)));
            riseFallModel.setPrtZ2Num(Integer.parseInt(jsonArray.optString(10)));
            riseFallModel.setPrtZ5Num(Integer.parseInt(jsonArray.optString(11)));
            riseFallModel.setPrtZ7Num(Integer.parseInt(jsonArray.optString(12)));
            riseFallModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(13)));
            riseFallModel.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            riseFallModel.setDownNum(Integer.parseInt(jsonArray.optString(15)));
        } else {
            riseFallModel.setDTNum(0);
            riseFallModel.setPrtD7Num(0);
            riseFallModel.setPrtD5Num(0);
            riseFallModel.setPrtD2Num(0);
            riseFallModel.setPrtD0Num(0);
            riseFallModel.setPrtZ0Num(0);
            riseFallModel.setPrtZ2Num(0);
            riseFallModel.setPrtZ5Num(0);
            riseFallModel.setPrtZ7Num(0);
            riseFallModel.setPrtZTNum(0);
            riseFallModel.setUPNum(0);
            riseFallModel.setDownNum(0);
        }
        showRiseFallSummary(riseFallModel);
        // Rewrites the existing entries in place instead of building a new data set, so barEntries
        // must already be bound by showRiseAndFallDistribution. notifyDataSetChanged and
        // invalidate then redraw the chart without the entry animation.
        barEntries.clear();
        barEntries.add(new BarEntry(riseFallModel.getDTNum(), 0));
        barEntries.add(new BarEntry(riseFallModel.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(riseFallModel.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(riseFallModel.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(riseFallModel.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(riseFallModel.getPrt0Num(), 5));
        barEntries.add(new BarEntry(riseFallModel.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(riseFallModel.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(riseFallModel.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(riseFallModel.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(riseFallModel.getPrtZTNum(), 10));
        riseFallChart.setAutoScaleMinMaxEnabled(true);
        riseFallChart.notifyDataSetChanged();
        riseFallChart.invalidate();
    }

    /**
     * A malformed array is printed and dropped, and the chart stays as it was.
     */
    private void parseRiseFallData(String data) {
        try {
            JSONArray msgObjArray = new JSONArray(data);
            applyRiseFallArray(msgObjArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the reply with the same key and IV as requestDistribution. For result "0", "data"
     * is read as a string and parsed again, so it can arrive as a JSON object or as JSON text.
     * Each count is then read by name, and showRiseAndFallDistribution rebuilds the chart. Other
     * results, missing keys and decryption failures are logged or ignored.
     */
    public class MyRTBPStringCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            try {
                String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                JSONObject j = new JSONObject(jsonStr);
                String result = j.getString("result");
                Log.v("TAG", "实时大盘=" + j);
                if ("0".equals(result)) {
                    JSONObject data = new JSONObject(j.getString("data"));
                    riseFallModel.setShow_str(data.getString("show_str"));
                    riseFallModel.setDTNum(Integer.parseInt(data.getString("DTNum")));
                    riseFallModel.setPrtD7Num(Integer.parseInt(data.getString("PrtD7Num")));
                    riseFallModel.setPrtD5Num(Integer.parseInt(data.getString("PrtD5Num")));
                    riseFallModel.setPrtD2Num(Integer.parseInt(data.getString("PrtD2Num")));
                    riseFallModel.setPrtD0Num(Integer.parseInt(data.getString("PrtD0Num")));
                    riseFallModel.setPrt0Num(Integer.parseInt(data.getString("Prt0Num")));
                    riseFallModel.setPrtZ0Num(Integer.parseInt(data.getString("PrtZ0Num")));
                    riseFallModel.setPrtZ2Num(Integer.parseInt(data.getString("PrtZ2Num")));
                    riseFallModel.setPrtZ5Num(Integer.parseInt(data.getString("PrtZ5Num")));
                    riseFallModel.setPrtZ7Num(Integer.parseInt(data.getString("PrtZ7Num")));
                    riseFallModel.setPrtZTNum(Integer.parseInt(data.getString("PrtZTNum")));
                    riseFallModel.setUPNum(Integer.parseInt(data.getString("UPNum")));
                    riseFallModel.setDownNum(Integer.parseInt(data.getString("DownNum")));
                    riseFallModel.setTPNum(Integer.parseInt(data.getString("TPNum")));
                    showRiseAndFallDistribution(riseFallModel);
                }
            } catch (Exception e) {
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    }

    //指数
    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("CSI3_ONLINE_onError=" + e.getMessage());
        }

        /**
         * Handles the index response. For result "0", it caches the raw text under indexRequest
         * and fills the three tiles from data[0] to data[2], using the same sign and background
         * rules as csiHandler. It then records the color codes and opens the push socket if none
         * is held. The finally block always stops the refresh indicator and sets dataLoaded.
         */
        @Override
        public void onResponse(String s, int i) {
            //更新行情
            try {
                System.out.println("CSI3_ONLINE=" + s);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    //保存Local数据
                    saveLocalData(indexRequest, s);
                    try {
                        JSONArray dataArray = jsonObject.optJSONArray("data");

                        JSONObject shanghaiObject = dataArray.getJSONObject(0);
                        // "HQZJCJ" is the displayed price, and it becomes the last price that the
                        // first socket push for this tile is compared against.
                        shanghaiPrice.setText(shanghaiObject.getString("HQZJCJ"));
                        shanghaiLastPrice = shanghaiObject.getString("HQZJCJ");
                        if ("0".equals(shanghaiObject.getString("color"))) {
                            shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                            shanghaiChange.setText("+" + shanghaiObject.getString("UpDown"));
                            shanghaiPercent.setText("+" + shanghaiObject.getString("UpDownPer") + "%");
                        }
                        if ("1".equals(shanghaiObject.getString("color"))) {
                            shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                            shanghaiChange.setText("-" + shanghaiObject.getString("UpDown"));
                            shanghaiPercent.setText("-" + shanghaiObject.getString("UpDownPer") + "%");
                        }
                        if ("2".equals(shanghaiObject.getString("color"))) {
                            shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                            shanghaiChange.setText(shanghaiObject.getString("UpDown"));
                            shanghaiPercent.setText(shanghaiObject.getString("UpDownPer") + "%");
                        }

                        JSONObject shenzhenObject = dataArray.getJSONObject(1);
                        shenzhenPrice.setText(shenzhenObject.getString("HQZJCJ"));
                        shenzhenLastPrice = shenzhenObject.getString("HQZJCJ");
                        if ("0".equals(shenzhenObject.getString("color"))) {
                            shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                            shenzhenChange.setText("+" + shenzhenObject.getString("UpDown"));
                            shenzhenPercent.setText("+" + shenzhenObject.getString("UpDownPer") + "%");
                        }
                        if ("1".equals(shenzhenObject.getString("color"))) {
                            shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                            shenzhenChange.setText("-" + shenzhenObject.getString("UpDown"));
                            shenzhenPercent.setText("-" + shenzhenObject.getString("UpDownPer") + "%");
                        }
                        if ("2".equals(shenzhenObject.getString("color"))) {
                            shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                            shenzhenChange.setText(shenzhenObject.getString("UpDown"));
                            shenzhenPercent.setText(shenzhenObject.getString("UpDownPer") + "%");
                        }

                        JSONObject chinextObject = dataArray.getJSONObject(2);
                        chinextPrice.setText(chinextObject.getString("HQZJCJ"));
                        chinextLastPrice = chinextObject.getString("HQZJCJ");
                        if ("0".equals(chinextObject.getString("color"))) {
                            chinextLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                            chinextChange.setText("+" + chinextObject.getString("UpDown"));
                            chinextPercent.setText("+" + chinextObject.getString("UpDownPer") + "%");
                        }
                        if ("1".equals(chinextObject.getString("color"))) {
                            chinextLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                            chinextChange.setText("-" + chinextObject.getString("UpDown"));
                            chinextPercent.setText("-" + chinextObject.getString("UpDownPer") + "%");
                        }
                        if ("2".equals(chinextObject.getString("color"))) {
                            chinextLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                            chinextChange.setText(chinextObject.getString("UpDown"));
                            chinextPercent.setText(chinextObject.getString("UpDownPer") + "%");
                        }

                        // These assignments run only after all three tiles have rendered. An
                        // exception in any tile skips them and the socket step below.
                        shanghaiColor = shanghaiObject.getString("color");
                        shenzhenColor = shenzhenObject.getString("color");
                        chinextColor = chinextObject.getString("color");

                        // Subscribes to the three index codes the tiles show. It must be set
                        // before connect, because onOpen sends it.
                        joinRequest = "[\"joinGroupDay\",[\"999999\",\"000000\",\"399006\"]]";
                        URI uri = null;
                        try {
                            uri = new URI(getResources().getString(R.string.socket_list_url));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // A new client is opened only when no client is held; each reset path
                        // closes the old one and clears this field.
                        if (csiSocket == null) {
                            csiSocket = new WebSocketWorker3(uri);
                            csiSocket.connect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("2".equals(result)) {
                }
                Intent intent = new Intent(Constants.csiLoadedAction);
                // Sent whenever the outer JSON parsed, whatever the result value was.
                getActivity().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                dataLoaded = true;
            }
        }
    }

    //板块
    public class MyStringCallback4 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        /**
         * Handles the sector response. For result "0", it caches the response and rebuilds
         * listModels as a header, three industry rows, a header and three concept rows. That makes
         * eight items, with headers at 0 and 4 to match the grid's full-width spans. Only the
         * first three entries of "data" and "data1" are read; a shorter array throws JSONException
         * inside the inner try and leaves the adapter unchanged. The finally block always stops
         * the refresh icon's spin.
         */
        @Override
        public void onResponse(String s, int i) {
            try {
                System.out.println("http_handler4=" + s);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    //保存Local数据
                    saveLocalData(onlineRequest, s);

                    try {
                        JSONArray industryArray = jsonObject.optJSONArray("data");
                        JSONArray conceptArray = jsonObject.optJSONArray("data1");

                        listModels.clear();
                        myTestModel model = new myTestModel();   // 这是个空的分类名称
                        model.setTitle("行业板块");
                        model.setName("");
                        model.setRw_code("");
                        model.setUpdown("");
                        model.setColor("");
                        model.setFirst_name("");
                        model.setFirst_gpid("");
                        model.setFirst_updown("");
                        // Type 3 marks a header row and type 2 a sector row. Sordid 1 groups the
                        // industry section and 2 the concept section.
                        model.setType(3);
                        model.setSordid(1);
                        listModels.add(model);
                        for (int i1 = 0; i1 < 3; i1++) {
                            JSONObject sector = industryArray.getJSONObject(i1);
                            myTestModel sectorModel = new myTestModel();
                            sectorModel.setId(i1);
                            sectorModel.setTitle("行业板块");
                            sectorModel.setName(sector.getString("name"));
                            sectorModel.setRw_code(sector.getString("rw_code"));
                            sectorModel.setUpdown(sector.getString("updown"));
                            sectorModel.setColor(sector.getString("color"));

                            sectorModel.setFirst_name(sector.getString("first_name"));
                            sectorModel.setFirst_gpid(sector.getString("first_gpid"));
                            // Adds "%" here, so first_updown values reach the adapter already
                            // formatted as percentages.
                            sectorModel.setFirst_updown(sector.getString("first_updown") + "%");
                            sectorModel.setFirst_color(sector.getString("first_color"));
                            sectorModel.setType(2);
                            sectorModel.setSordid(1);
                            listModels.add(sectorModel);
                        }

                        myTestModel conceptModel = new myTestModel();   // 这是个空的分类名称
                        conceptModel.setTitle("概念板块");
                        model.setName("");
                        model.setRw_code("");
                        model.setUpdown("");
                        model.setColor("");
                        model.setFirst_name("");
                        model.setFirst_gpid("");
                        model.setFirst_updown("");
                        conceptModel.setType(3);
                        conceptModel.setSordid(2);
                        listModels.add(conceptModel);
                        for (int i1 = 0; i1 < 3; i1++) {
                            JSONObject sector = conceptArray.getJSONObject(i1);
                            myTestModel sectorModel = new myTestModel();
                            sectorModel.setId(i1);
                            sectorModel.setTitle("概念板块");
                            sectorModel.setName(sector.getString("name"));
                            sectorModel.setRw_code(sector.getString("rw_code"));
                            sectorModel.setUpdown(sector.getString("updown"));
                            sectorModel.setColor(sector.getString("color"));

                            sectorModel.setFirst_name(sector.getString("first_name"));
                            sectorModel.setFirst_gpid(sector.getString("first_gpid"));
                            sectorModel.setFirst_updown(sector.getString("first_updown") + "%");
                            sectorModel.setFirst_color(sector.getString("first_color"));
                            sectorModel.setType(2);
                            sectorModel.setSordid(2);
                            listModels.add(sectorModel);
                        }
                        // A new adapter is created on every response, so the click listener is
                        // attached again each time.
                        pinnedAdapter = new PinnedRecy2Adapter(listModels, getActivity());
                        recyclerView.setAdapter(pinnedAdapter);
                        pinnedAdapter.notifyDataSetChanged();
                        // The adapter supplies the type. Type 1 opens the stock list for the row's
                        // name and code. Type 2 routes by the row's title: both section titles
                        // open GetQuotationHygnActivity, and two ranking titles open the stock
                        // list by name. Any other type opens the stock detail with color "3".
                        pinnedAdapter.setOnItemClickListener(new PinnedRecy2Adapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position, int type) {

                                System.out.println("online_type=" + type + ";" + listModels.get(position).getFirst_gpid() + ";" + listModels.get(position).getRw_code());
                                if (type == 1) {
                                    bundle.putString("name", listModels.get(position).getName());
                                    bundle.putString("code", listModels.get(position).getRw_code());
                                    startActivityWithExtras(GetQuotationStocksByClassActivity.class, bundle);
                                } else if (type == 2) {///2是指板块
                                    String title = listModels.get(position).getTitle();
                                    if ("行业板块".equals(title) || "概念板块".equals(title)) {
                                        bundle.putString("title", listModels.get(position).getTitle());
                                        startActivityWithExtras(GetQuotationHygnActivity.class, bundle);
                                    } else if ("沪深A股涨幅榜".equals(title) || "创业板指涨幅榜".equals(title)) {
                                        bundle.putString("name", listModels.get(position).getTitle());
                                        startActivityWithExtras(GetQuotationStocksByClassActivity.class, bundle);
                                    }
                                } else {
                                    bundle.putString("security_id", listModels.get(position).getSecurityID());
                                    bundle.putString("symbol", listModels.get(position).getSymbol());
                                    bundle.putString("diagnosis_stock_id", "");
                                    bundle.putString("color", "3");
                                    startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
                                }
                            }
                        });

                        dataLoaded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("2".equals(result)) {
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                // Sent whenever the outer JSON parsed, even for results other than "0", and
                // dataLoaded is set either way.
                Intent intent = new Intent(Constants.csiLoadedAction);
                getActivity().sendBroadcast(intent);
                dataLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                // If the outer JSON fails to parse, the indicator is still stopped, but no
                // broadcast goes out and dataLoaded keeps its value.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            } finally {
                if (tipsAnimation != null && flushIcon != null) {
                    flushIcon.clearAnimation();
                }
            }
        }

    }

    /**
     * Fills the two shortcut labels from the "data" and "data1" strings when the result is "0".
     * Errors are logged, and the labels keep their previous text.
     */
    public class MarketInitialStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject j = new JSONObject(s);
                String result = j.getString("result");
                Log.v("TAG", "MarketInitial=" + j);
                if ("0".equals(result)) {
                    longhuText.setText(j.getString("data"));
                    calendarText.setText(j.getString("data1"));
                }
            } catch (Exception e) {
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }
        }
    }

    /**
     * Null extras are allowed; the intent then carries no extras.
     */
    private void startActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Runs only while the fragment is attached, because building the tags needs the activity. The
     * tags are the request JSON strings, so a tag matches only while member_id and the app version
     * are unchanged since the request was sent.
     */
    public void cancelRequests() {
        if (isAdded()) {
            try {
                OkHttpUtils.getInstance().cancelTag(buildIndexJson());
                OkHttpUtils.getInstance().cancelTag(buildMarketInitialJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four request builders produce the same three fields and differ only in action. member_id
     * falls back to "0" when no member is stored.
     */
    public String buildMarketInitialJson() throws JSONException {
        JSONObject auth_header = new JSONObject();
        auth_header.put("action", "MarketInitial");
        auth_header.put("member_id", sharedPreferences.getString("member_id", "0"));
        auth_header.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return auth_header.toString();
    }

    /**
     * This string is also the index cache key and request tag, so changing its fields changes
     * both, and rows cached under the old string are no longer found.
     */
    public String buildIndexJson() throws JSONException {
        JSONObject auth_header = new JSONObject();
        auth_header.put("action", "getQuotationIndex3");
        auth_header.put("member_id", sharedPreferences.getString("member_id", "0"));
        auth_header.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println(auth_header.toString());
        return auth_header.toString();
    }

    public String buildBlockJson() throws JSONException {
        JSONObject auth_header = new JSONObject();
        auth_header.put("action", "getQuotationIndex");
        auth_header.put("member_id", sharedPreferences.getString("member_id", "0"));
        auth_header.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return auth_header.toString();
    }

    public String buildDistributionJson() throws JSONException {
        JSONObject auth_header = new JSONObject();
        auth_header.put("action", "getRealTimeUpdownDistribution");
        auth_header.put("member_id", sharedPreferences.getString("member_id", "0"));
        auth_header.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return auth_header.toString();
    }

    /**
     * Installs a drag callback that returns true, so a drag on the app bar itself is accepted.
     * Nothing happens when the behavior is null.
     */
    public void enableAppBarDrag() {
        if (appBarBehavior != null) {
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * Inserts or updates a row keyed on the exact request string. An existing row keeps its id and
     * request and gets the new result; otherwise a row with a null id is inserted. If several rows
     * share one key, only the first match is updated.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> list = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (list.size() > 0) {
            LocalData localData = new LocalData(list.get(0).getId(), list.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders a cached index response with the same rules as MyStringCallback3, but does not cache
     * it or open the socket. When connected, it then calls loadIndexData(onlineMode), and that
     * response caches fresh data and opens the socket.
     */
    public void showLocalIndexData(String data) {
        try {
            System.out.println("CSI3_LOCAL=" + data);
            JSONObject j = new JSONObject(data);
            String result = j.getString("result");
            if ("0".equals(result)) {
                try {
                    JSONArray array = j.optJSONArray("data");

                    JSONObject shanghaiObject = array.getJSONObject(0);
                    shanghaiPrice.setText(shanghaiObject.getString("HQZJCJ"));
                    shanghaiLastPrice = shanghaiObject.getString("HQZJCJ");
                    if ("0".equals(shanghaiObject.getString("color"))) {
                        shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                        shanghaiChange.setText("+" + shanghaiObject.getString("UpDown"));
                        shanghaiPercent.setText("+" + shanghaiObject.getString("UpDownPer") + "%");
                    }
                    if ("1".equals(shanghaiObject.getString("color"))) {
                        shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                        shanghaiChange.setText("-" + shanghaiObject.getString("UpDown"));
                        shanghaiPercent.setText("-" + shanghaiObject.getString("UpDownPer") + "%");
                    }
                    if ("2".equals(shanghaiObject.getString("color"))) {
                        shanghaiLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                        shanghaiChange.setText(shanghaiObject.getString("UpDown"));
                        shanghaiPercent.setText(shanghaiObject.getString("UpDownPer") + "%");
                    }

                    JSONObject shenzhenObject = array.getJSONObject(1);
                    shenzhenPrice.setText(shenzhenObject.getString("HQZJCJ"));
                    shenzhenLastPrice = shenzhenObject.getString("HQZJCJ");
                    if ("0".equals(shenzhenObject.getString("color"))) {
                        shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                        shenzhenChange.setText("+" + shenzhenObject.getString("UpDown"));
                        shenzhenPercent.setText("+" + shenzhenObject.getString("UpDownPer") + "%");
                    }
                    if ("1".equals(shenzhenObject.getString("color"))) {
                        shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                        shenzhenChange.setText("-" + shenzhenObject.getString("UpDown"));
                        shenzhenPercent.setText("-" + shenzhenObject.getString("UpDownPer") + "%");
                    }
                    if ("2".equals(shenzhenObject.getString("color"))) {
                        shenzhenLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                        shenzhenChange.setText(shenzhenObject.getString("UpDown"));
                        shenzhenPercent.setText(shenzhenObject.getString("UpDownPer") + "%");
                    }

                    JSONObject chinextObject = array.getJSONObject(2);
                    chinextPrice.setText(chinextObject.getString("HQZJCJ"));
                    chinextLastPrice = chinextObject.getString("HQZJCJ");
                    if ("0".equals(chinextObject.getString("color"))) {
                        chinextLayout.setBackgroundResource(R.drawable.csi_hs_1_back);
                        chinextChange.setText("+" + chinextObject.getString("UpDown"));
                        chinextPercent.setText("+" + chinextObject.getString("UpDownPer") + "%");
                    }
                    if ("1".equals(chinextObject.getString("color"))) {
                        chinextLayout.setBackgroundResource(R.drawable.csi_hs_2_back);
                        chinextChange.setText("-" + chinextObject.getString("UpDown"));
                        chinextPercent.setText("-" + chinextObject.getString("UpDownPer") + "%");
                    }
                    if ("2".equals(chinextObject.getString("color"))) {
                        chinextLayout.setBackgroundResource(R.drawable.csi_hs_3_back);
                        chinextChange.setText(chinextObject.getString("UpDown"));
                        chinextPercent.setText(chinextObject.getString("UpDownPer") + "%");
                    }

                    shanghaiColor = shanghaiObject.getString("color");
                    shenzhenColor = shenzhenObject.getString("color");
                    chinextColor = chinextObject.getString("color");

                    if (connected) {
                        loadIndexData(onlineMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(result)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the dataLoaded assignment below. For any result value that
            // parsed, dataLoaded is still set.
            return;
        }
        dataLoaded = true;
    }

    /**
     * Rebuilds the sector list from a cached response in the same way MyStringCallback4 does. When
     * connected, it then requests fresh data with onlineMode.
     */
    public void parseBlockData(String data) {
        try {
            JSONObject j = new JSONObject(data);
            System.out.println("local_handler4=" + data);
            String result = j.getString("result");
            if ("0".equals(result)) {
                try {
                    JSONArray industryArray = j.optJSONArray("data");
                    JSONArray conceptArray = j.optJSONArray("data1");

                    listModels.clear();
                    myTestModel model = new myTestModel();   // 这是个空的分类名称
                    model.setTitle("行业板块");
                    model.setName("");
                    model.setRw_code("");
                    model.setUpdown("");
                    model.setColor("");
                    model.setFirst_name("");
                    model.setFirst_gpid("");
                    model.setFirst_updown("");
                    model.setType(3);
                    model.setSordid(1);
                    listModels.add(model);
                    for (int i1 = 0; i1 < 3; i1++) {
                        JSONObject sector = industryArray.getJSONObject(i1);
                        myTestModel sectorModel = new myTestModel();
                        sectorModel.setId(i1);
                        sectorModel.setTitle("行业板块");
                        sectorModel.setName(sector.getString("name"));
                        sectorModel.setRw_code(sector.getString("rw_code"));
                        sectorModel.setUpdown(sector.getString("updown"));
                        sectorModel.setColor(sector.getString("color"));

                        sectorModel.setFirst_name(sector.getString("first_name"));
                        sectorModel.setFirst_gpid(sector.getString("first_gpid"));
                        sectorModel.setFirst_updown(sector.getString("first_updown") + "%");
                        sectorModel.setFirst_color(sector.getString("first_color"));
                        sectorModel.setType(2);
                        sectorModel.setSordid(1);
                        listModels.add(sectorModel);
                    }

                    myTestModel conceptModel = new myTestModel();   // 这是个空的分类名称
                    conceptModel.setTitle("概念板块");
                    model.setName("");
                    model.setRw_code("");
                    model.setUpdown("");
                    model.setColor("");
                    model.setFirst_name("");
                    model.setFirst_gpid("");
                    model.setFirst_updown("");
                    conceptModel.setType(3);
                    conceptModel.setSordid(2);
                    listModels.add(conceptModel);
                    for (int i1 = 0; i1 < 3; i1++) {
                        JSONObject sector = conceptArray.getJSONObject(i1);
                        myTestModel sectorModel = new myTestModel();
                        sectorModel.setId(i1);
                        sectorModel.setTitle("概念板块");
                        sectorModel.setName(sector.getString("name"));
                        sectorModel.setRw_code(sector.getString("rw_code"));
                        sectorModel.setUpdown(sector.getString("updown"));
                        sectorModel.setColor(sector.getString("color"));

                        sectorModel.setFirst_name(sector.getString("first_name"));
                        sectorModel.setFirst_gpid(sector.getString("first_gpid"));
                        sectorModel.setFirst_updown(sector.getString("first_updown") + "%");
                        sectorModel.setFirst_color(sector.getString("first_color"));
                        sectorModel.setType(2);
                        sectorModel.setSordid(2);
                        listModels.add(sectorModel);
                    }

                    pinnedAdapter = new PinnedRecy2Adapter(listModels, getActivity());
                    recyclerView.setAdapter(pinnedAdapter);
                    pinnedAdapter.notifyDataSetChanged();
                    pinnedAdapter.setOnItemClickListener(new PinnedRecy2Adapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position, int type) {

                            System.out.println("local_type=" + type);
                            if (type == 1) {
                                bundle.putString("name", listModels.get(position).getName());
                                bundle.putString("code", listModels.get(position).getRw_code());
                                startActivityWithExtras(GetQuotationStocksByClassActivity.class, bundle);
                            } else if (type == 2) {               ///2是指板块
                                String title = listModels.get(position).getTitle();
                                if ("行业板块".equals(title) || "概念板块".equals(title)) {
                                    bundle.putString("title", listModels.get(position).getTitle());
                                    startActivityWithExtras(GetQuotationHygnActivity.class, bundle);
                                } else if ("沪深A股涨幅榜".equals(title) || "创业板指涨幅榜".equals(title)) {
                                    bundle.putString("name", listModels.get(position).getTitle());
                                    startActivityWithExtras(GetQuotationStocksByClassActivity.class, bundle);
                                }
                            } else {
                                bundle.putString("security_id", listModels.get(position).getSecurityID());
                                bundle.putString("symbol", listModels.get(position).getSymbol());
                                bundle.putString("diagnosis_stock_id", "");
                                bundle.putString("color", "3");
                                startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
                            }
                        }
                    });

                    // The online reload runs only after the cached list has rendered; a render
                    // failure skips it.
                    if (connected) {
                        loadBlockData(onlineMode);
                    }
                    dataLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(result)) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the one-time setup only when the view exists, the fragment is visible and no data has
     * loaded. onCreateView calls it right after the first inflation. The flags are static, so
     * another instance's state also affects this check.
     */
    @Override
    protected void loadData() {
        //只有Fragment onCreateView好了且Fragment在前台的时候才会开始加载数据
        if (viewCreated && userVisible && !dataLoaded) {
            initViews();
            initListeners();
        }
    }

    /**
     * This registration is paired with the unregister call in onDestroy.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushCsiAction);
        filter.addAction(Constants.closeCsiAction);
        // API 26 and up use the overload with flags. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out; this app's own still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)//8.0动态广播适配
            getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(actionReceiver, filter);
    }

    /**
     * setRetainInstance keeps this instance, and with it rootView, across activity recreation. The
     * LiveDataBus observer follows the activity's lifecycle. On each reselect event, it shows the
     * indicator when flush is true and data has loaded. It then drops both sockets and reloads
     * everything with animateChart false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        LiveDataBus.get().with("QuotationFragment_Reselect", Boolean.class).observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean flush) {
                System.out.println("QuotationFragment_Reselect_" + flush);
                if (flush) {
                    if (dataLoaded) {
                        refreshLayout.setRefreshing(true);
                    }
                }
                if (indexSocket != null) {
                    indexSocket.close();
                    indexSocket = null;
                }
                if (csiSocket != null) {
                    csiSocket.close();
                    csiSocket = null;
                }
                animateChart = false;
                requestDistribution();
                requestMarketInitial();
                loadIndexData("");
                loadBlockData("");
                enableAppBarDrag();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
        // Replaces the static listener with one bound to this instance. onJump only cancels the
        // tagged index and shortcut-label requests.
        jumpListener = new JumpListener() {
            @Override
            public void onJump() {

                cancelRequests();
            }
        };
    }

    /**
     * A non-static inner abstract class, so every listener instance belongs to a QuotationFragment
     * instance, as jumpListener does.
     */
    public abstract class JumpListener {

        public abstract void onJump();
    }

    /**
     * Inflates only on the first call and caches the layout in rootView. Later calls reuse it, so
     * loadData runs only after that first inflation.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_quotation, container, false);
            viewCreated = true;
            loadData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Resets the static flags, sets userVisible back to true, drops the cached layout, closes both
     * sockets and unregisters the receiver. An unregister failure is printed rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        dataLoaded = false;
        userVisible = true;
        rootView = null;
        if (csiSocket != null) {
            csiSocket.close();
            csiSocket = null;
        }
        if (indexSocket != null) {
            indexSocket.close();
            indexSocket = null;
        }
        try {
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flags but keeps rootView, so a later onCreateView reuses the cached layout
     * without calling loadData again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns a new CsiFragment for the requested page each time the adapter asks.
     */
    @Override
    public Fragment getFragment(int position) {
        return CsiFragment.newInstance(position);
    }

    /**
     * Before the view exists, only the super call runs: it records the hint that onCreateView's
     * loadData reads. Hiding sends the leave JSON over the binder (only once data has loaded) and
     * drops both sockets. Showing sends the market-initial JSON. Pending requests are cancelled in
     * both cases.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!viewCreated) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }

        if (!isVisibleToUser) {
            // The leave message is sent only after data has loaded and while attached. A JSON
            // error while building it is printed, and hiding continues.
            if (dataLoaded && isAdded()) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = false;
            if (csiSocket != null) {
                csiSocket.close();
                csiSocket = null;
            }
            if (indexSocket != null) {
                indexSocket.close();
                indexSocket = null;
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildMarketInitialJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
        // Runs for both hide and show, before the superclass records the new hint.
        cancelRequests();
        super.setUserVisibleHint(isVisibleToUser);
    }
}
