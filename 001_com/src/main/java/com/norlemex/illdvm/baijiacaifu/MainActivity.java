/*
 * Drives a home screen fragment: initViews finds the views, wires the chart and banner and assigns
 * the static listeners, then bindClickListeners attaches the remaining taps. Home data arrives by
 * two routes that meet in the same rendering. loadHomeInfo either posts the request JSON to the
 * server, where MyStringCallback caches the raw reply under that JSON and renders it, or replays
 * the cached reply through parseHomeData, which then asks for fresh online data. An online reply
 * read while pageNumber is still 1 fetches VIP-end data into dataJson and walks runQuickStep, a
 * numbered chain of popups whose progress lives in quickStep. The reply can also trigger an
 * AES-encrypted sign-in request and a privacy dialog. Other screens reach this instance through
 * the public static listener fields, which onDestroy clears again.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.Pop_show;
import com.norlemex.baijiacaifu.Pop_showDao;
import com.norlemex.illdvm.baijiacaifu.adapter.MainMenuFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.custom.myLine5;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.SquareCircleModel;
import com.norlemex.illdvm.baijiacaifu.model.SurePayModel;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.norlemex.illdvm.baijiacaifu.widget.LevelPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.NewPersonPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.norlemex.illdvm.baijiacaifu.widget.NuggetsPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.widget.ShowTagUpdateFragmentDialog;
import com.norlemex.illdvm.baijiacaifu.widget.SignInPopupWindowNew;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * A Fragment, not an Activity: it extends BaseFragment and inflates R.layout.activity_main in
 * onCreateView. The fields context, sharedPreferences, editor, bundle, gson and connected are not
 * declared here and come from the superclass.
 */
public class MainActivity extends BaseFragment implements View.OnClickListener {
    private XBanner banner;
    private CombinedChart combinedChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    /**
     * One date label per squareCircleList item, in the same order. The same list object is handed
     * to both the LineData and the BarData, so the x index i of every entry means item i.
     */
    private ArrayList<String> xValues;
    /**
     * The chart's LineData is built over this list. parseHomeData and MyStringCallback clear the
     * current LineData's values before refreshChartData, and that empties the list that
     * buildLineData then appends the fresh line set to.
     */
    ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<Entry> lineEntries;
    List<BarEntry> barEntries;
    private List<Integer> barColors;
    BarDataSet barDataSet;
    /**
     * Per-day records parsed from "square_circle". Item i is x index i in the chart, and
     * showZhfyToast and both chart tap handlers read item data by that index, so the list has to
     * stay in step with the chart entries.
     */
    private List<SquareCircleModel> squareCircleList;
    /**
     * Banner items parsed from "data1". The banner click handler reads topBarList.get(position),
     * so it must be the same list that was last passed to banner.setData.
     */
    private List<TopBarModel> topBarList;
    /**
     * The request JSON built by the last loadHomeInfo call. It serves both as the cache lookup key
     * and as the key saveLocalData stores the online reply under.
     */
    String requestPara;
    TextView singleChatText, zhfyText, zhfyToastText, c1Text, c2Text, c3Text, c4Text, c5Text, cSumText, s1Text, s2Text, s3Text,
            s4Text, s5Text, sSumText, date1Text, date2Text, date3Text, zxrqDateText, popularityBuy2Text, popularityBuy3Text,
            popularitySell2Text, popularitySell3Text, yjrqUpCountText, yjrqUpCountPerText, yjrqDownCountText,
            yjrqDownCountPerText, aiText, moneyText, plusText, plusNumText, aiTraderText;
    RelativeLayout zhfyToastLayout, zhfyToast2Layout, zhfyLayout,
            aiNoLayout, aiNoLayoutTop, aiYesLayout, unopenMoneyLayout, unopenLevelLayout,
            redTopMoneyLayout, topLevelLayout, aiLayout, todayIncomeLayout;
    private RelativeLayout singleChatLayout, homeChatLayout;
    ImageView zhfyToastImage, aiTraderImage, unopenLevelImage, topLevelImage;
    public PullRefreshLayout swipeRefreshLayout;
    private LinearLayout searchLayout;
    private TextView signNumText;
    /**
     * Gson needs a full generic Type to turn a JSON array into List<TopBarModel> or
     * List<SquareCircleModel>, so both types are captured once in initViews.
     */
    private Type topBarListType, squareCircleListType;
    String dayNum, memberId;
    private LinearLayout mainLayout, signInPanel;
    private ViewPager mainViewPager;
    /**
     * Starts at 1 and goes up on every pull-to-refresh and every MainActivity_Reselect event.
     * MyStringCallback starts the VIP-end popup chain only while it still equals 1, so after any
     * manual refresh later replies no longer run the popups.
     */
    private int pageNumber = 1;
    private LinearLayout signInGoLayout;
    public static int pendingCountA = 0;
    private int pendingCountB = 0, pendingCountC = 0, pendingCountD = 0, pendingCountE = 0, pendingCountF = 0;
    int pendingCountH = 0;

    /**
     * Stays "0" until an online home reply sets it from pw_status. The avatar tap and the settings
     * tap pass it on as the "pw_setting" extra.
     */
    private String pwStatus = "0";
    /**
     * The last VIP-end reply, stored whole by TimeOutCallback. Each runQuickStep case reads its
     * own fields from it (data1, data, data3 to data7), so it stays null until the first such
     * reply parses.
     */
    JSONObject dataJson;
    private String cachedJson = "", cachedUrl = "", cachedKey = "", cachedTag = "";
    private RelativeLayout mainContainer, menuPagerLayout;
    private LottieAnimationView animationView;
    NewPersonPopupWindow newPersonPopupWindow;
    /**
     * loadHomeInfo compares its argument with this value. A match goes straight to the network.
     * Any other string, such as the "" passed from onResume, tries the local cache first.
     */
    public static String dataSource = "online";
    private boolean isSignInAllowed = true;
    boolean isReady = true;
    LinearLayout extraLayout;
    private int menuPosition = 0;
    private int lastMenuPosition;
    boolean isViewCreated;
    /**
     * Static so other code can reach the floating gift image. Set in initViews, used as the shake
     * target in onResume, and cleared in onDestroy only by the instance that owns the listeners.
     */
    public static ImageView newPersonImage;
    private CommonTabLayout commonTab;
    String payGoodsId;
    /**
     * quickStep is the runQuickStep case to run next. Each case sets it before showing anything,
     * so onResume can re-enter the chain where it stopped while a payment is pending.
     */
    int newMoneyNum = 0, quickStep = 0;
    private NoScrollViewPager mainPager;
    RelativeLayout userPicLayout, userPicContainer;
    private ImageView userPicImage;
    /**
     * The weighted random reward picked by buildUserSignInJson. It is sent as nb_num and later
     * shown as "+N" by UserSignInCallback, so the number shown matches the number sent.
     */
    int signNumber = 1;
    private Animation showAnimation, hideAnimation;
    private TextView remindPopText, signInText;
    boolean showRemindPop = false;
    /**
     * Entry points for other screens. initViews assigns each of these to an anonymous subclass
     * bound to this instance, and onDestroy sets them back to null.
     */
    public static RefreshMainSigninListener refreshMainSigninListener;
    public static IsPopFragmentDialogListener isPopFragmentDialogListener;
    public static RefreshRemindAllListener refreshRemindAllListener;
    public static RefreshTotalLis2 refreshTotalListener;
    public static RefreshGetSignNetLis refreshGetSignNetListener;

    public static GetTouListener getTouListener;
    public static QuickMethodListener quickMethodListener;
    public static RefreshWebListener refreshWebListener;
    public static PopNewPersonListener popNewPersonListener; //弹出新人礼包
    public static PopToastListener popToastListener; //弹吐丝
    public static RightBottomButtonListener rightBottomButtonListener; //显示右下角按钮
    public static RightBottomGoneListener rightBottomGoneListener; //隐藏右下角按钮
    public static UpDataZhangTingListener upDataZhangTingListener;

    public static GoTimeEndLis goTimeEndListener;
    public static SetNumListener setNumListener;

    private ImageView signInEntryImage, signInExitImage;

    /**
     * Set to true in the finally block of MyStringCallback once any online home reply has been
     * handled. The reselect observer checks it before showing the spinner, and setUserVisibleHint
     * checks it before sending the leave message.
     */
    public static boolean hasRefreshed;

    public static List<SurePayModel> surePayList = new ArrayList<>(); // 确认支付列表
    private int[] tabUnselectedIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher},
            tabSelectedIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    /**
     * Shrunk to the single title "独家" in initViews. getPageTitle indexes this array by pager
     * position, and the tab loop reads the two icon arrays with the same index, so all three
     * lengths must match the fragments list.
     */
    private String[] tabTitles = new String[]{"头条", "独家"};
    private String appTitle;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Pages of mainPager. onDestroyView clears the list, and the list being empty is what lets the
     * next initViews rebuild the pages and the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    LinearLayout titleBarLayout;
    private final int itemSpacing = 400, itemHeight = 250;
    String toastMessage;
    boolean showToastOnResume = false;
    private List<Fragment> menuFragments;
    private MainMenuFragmentAdapter menuAdapter;
    private MainMenuFragment1 menuFragment;

    private ViewPager menuPager;
    ImageView extraImage_1, extraImage_2, extraImage_3, extraImage_4, extraImage_5, extraImage_6,
            extraImage_7, extraImage_8;
    RelativeLayout signInButtonLayout;
    RelativeLayout layout20;

    ConstraintLayout sliderLayout;

    BackPopupWindow backPopupWindow;

    SignInPopupWindowNew signInPopupWindow;

    CoordinatorLayout.LayoutParams appBarParams;
    AppBarLayout.Behavior appBarBehavior;

    AppBarLayout appBarLayout;

    /**
     * Set when chain step 0 opens the pay page. While it is true, onResume reruns
     * runQuickStep(quickStep), and step 0 does not move on to step 1 by itself.
     */
    boolean isPayPending = false;
    boolean showPop = true;

    RelativeLayout toutiaoLayout;

    public static boolean isShowingPopup = false;

    myLine5 upLine, downLine;

    /**
     * State of the tap-to-highlight bar. isHighlighted with highlightIndex names the bar drawn in
     * the dark colour, and 999 is written when the highlight is cleared.
     */
    boolean isHighlighted = false;
    int highlightIndex = 0;

    private long lastTime = 0L;

    /**
     * The server date (data9) of a sign-in request still in flight. It is saved under "SIGN_DATE"
     * plus member_id only after UserSignInCallback sees result "0", so a failed request leaves the
     * old date in place and the next home reply tries again.
     */
    private String pendingSignDate = "";

    /**
     * Remembers the SetNumListener this instance created. onDestroy compares the static field with
     * it to tell whether another instance has taken over the listeners since then.
     */
    private SetNumListener ownSetNumListener;

    public MainActivity() {
    }

    /**
     * Reports null, finishing or already destroyed as gone. loadUserAvatar checks it before
     * handing the context to Glide, which rejects loads for a destroyed activity.
     */
    public static boolean isActivityGone(Activity activity) {
        // 检查Activity本身是否为null
        if (activity == null) {
            return true;
        }

        // 检查Activity是否正在销毁流程中（例如按返回键）
        if (activity.isFinishing()) {
            return true;
        }

        // 如果Activity已经被系统销毁
        return activity.isDestroyed();
    }

    class SignInPopupWindow extends PopupWindow {
        MainActivity activity;
    }

    /**
     * The listener types below are non-static inner classes, so every instance is tied to the
     * MainActivity that created it. That is why they are only instantiated inside initViews.
     */
    public abstract class ClearOneListener {
    }

    public abstract class ClearTwoListener {
    }

    public abstract class FromListener {
    }

    public abstract class OpenOrColseXFC {
    }

    /**
     * Receives a pop JSON object. This instance's implementation turns it into a non-cancelable
     * IsPopFragmentDialog.
     */
    public abstract class IsPopFragmentDialogListener {
        public abstract void onPopFragmentDialog(JSONObject JSONData);
    }

    /**
     * Lets other screens resume the popup chain at a chosen step. This instance forwards the
     * number straight to runQuickStep.
     */
    public abstract class QuickMethodListener {
        public abstract void onQuickMethod(int quickMethod);
    }

    public abstract class RefreshWebListener {
        public abstract void onRefreshWeb();
    }

    /**
     * This instance's implementation gates on login, then sets quickStep to 0 and refetches
     * VIP-end data, so the chain starts over from step 0 once the reply arrives.
     */
    public abstract class PopNewPersonListener {
        public abstract void onPopNewPerson(boolean isFromPay);
    }

    public abstract class PopToastListener {
        public abstract void onPopToast(String popToastString);
    }

    public abstract class RefreshTotalLis2 {
    }

    public abstract class RefreshMainSigninListener {
    }

    public abstract class GetTouListener {
        public abstract void onGetTou();
    }

    public abstract class RefreshGetSignNetLis {
        public abstract void onRefreshGetSignNet();
    }

    public abstract class RefreshRemindAllListener {
        public abstract void onRefreshRemindAll();
    }

    public abstract class RightBottomButtonListener {
        public abstract void onRightBottomButton();
    }

    public abstract class RightBottomGoneListener {
    }

    public abstract class UpDataZhangTingListener {
    }

    public abstract class GoTimeEndLis {
        public abstract void onTimeEnd();
    }

    /**
     * This instance's implementation does nothing. It matters for its identity, which onDestroy
     * checks against ownSetNumListener.
     */
    public abstract class SetNumListener {
        public abstract void onNumSet(int newMessageNum);
    }

    /**
     * Labels x index n with the date of squareCircleList item n. The formatter therefore needs
     * squareCircleList to have at least as many items as the chart has x values, which holds
     * because xValues is filled from the same list.
     */
    private void setXAxisFormatter() {
        XAxisValueFormatter formatter = new XAxisValueFormatter() {
            @Override
            public String getXValue(String xAxisLabel, int index, ViewPortHandler viewPortHandler) {
                return squareCircleList.get(index).getDate();
            }
        };
        combinedChart.getXAxis().setValueFormatter(formatter);
    }

    /**
     * Dereferences views found in initViews, so onViewCreated calls it only after initViews.
     */
    private void bindClickListeners() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited shared bundle goes along, and request code 0 is used.
                // onActivityResult only logs a cancel, so nothing comes back from the search
                // screen.
                startPageForResult(SearchActivity.class, bundle, 0);
            }
        });

        // Pull-to-refresh shows the spinner first. MyStringCallback turns it off again in both
        // onError and the finally block of onResponse.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);

                // Raising pageNumber here keeps the refreshed reply from rerunning the VIP-end
                // popup chain.
                pageNumber++;
                if (connected) {
                    loadHomeInfo(dataSource);
                    // Also tells the hot-point list, through the bus key, to refresh itself.
                    LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(true);
                }
            }
        });

        signInEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInPopupWindow = new SignInPopupWindowNew(context, mainLayout);
            }
        });

        signInExitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the panel 300px down while fading it to alpha 0 over 400ms. Its
                // visibility is not changed, so it keeps its place in the layout.
                fadeOutView(signInGoLayout, 400);
            }
        });


        signInGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both the tab bar and the pager write td_position, so whichever the user moves, initViews
        // restores that page on the next view creation.
        commonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                System.out.println("onTabReselect:" + position);
            }

            @Override
            public void onTabSelect(int position) {
                mainPager.setCurrentItem(position);
                editor.putInt("td_position", position).commit();
                System.out.println("onTabSelect:" + position);
            }
        });

        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTab.setCurrentTab(position);
                editor.putInt("td_position", position).commit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Login gate repeated through this class: a non-zero isLogin opens the target; otherwise
        // only_see "0" opens the login screen, and any other only_see value shows a non-cancelable
        // ShowNoSeeFragmentDialog.
        userPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    // pwStatus is "0" until an online home reply has set pw_status.
                    bundle.putString("pw_setting", pwStatus);
                    startPage(MyActivity.class, bundle);
                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });

        aiNoLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    startActivity(new Intent(context, SingleProductMallWebActivity.class)
                            .putExtra("GOODS_TYPE", "3011"));
                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });


        // These four cards open their pages without the login gate.
        aiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(AiOperateActivity.class, bundle);
            }
        });

        unopenMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(RedMoneyActivity.class, bundle);
            }
        });

        unopenLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(WervikLevelActivity.class, bundle);
            }
        });

        redTopMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(RedMoneyActivity.class, bundle);
            }
        });

        topLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(WervikLevelActivity.class, bundle);
            }
        });
    }

    /**
     * Sets the date formatter, then puts the line data and the bar data into one CombinedData over
     * xValues.
     */
    private void refreshChartData() {
        setXAxisFormatter();
        CombinedData data = new CombinedData(xValues);  //圆图和点图都渲染出来
        data.setData(buildLineData());
        data.setData(buildBarData());
        // setData runs before the visible-range calls because those calls work from the x range of
        // the data already on the chart.
        combinedChart.setData(data);
        combinedChart.invalidate();
        // Maximum and minimum are both 7, which pins the window at 7 x values. Together with the
        // dragging disabled in initZhfyViews, a list longer than 7 shows only its first window.
        combinedChart.setVisibleXRangeMaximum(7);
        combinedChart.setVisibleXRangeMinimum(7);
    }

    /**
     * The keyframes swing the rotation to alternate sides, shrinking by one degree each tenth of
     * the time (-9, 8, -7 ... -1) and ending at 0 so the view comes to rest upright. With the
     * 1200ms used from onResume, each swing lasts 120ms. The null check covers the static image
     * after onDestroy has cleared it.
     */
    private void shakeView(View targetView, float maxAngle, long duration) {
        if (targetView == null) return;

        // 创建关键帧动画
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -9f),
                Keyframe.ofFloat(0.2f, 8f),
                Keyframe.ofFloat(0.3f, -7f),
                Keyframe.ofFloat(0.4f, 6f),
                Keyframe.ofFloat(0.5f, -5f),
                Keyframe.ofFloat(0.6f, 4f),
                Keyframe.ofFloat(0.7f, -3f),
                Keyframe.ofFloat(0.8f, 2f),
                Keyframe.ofFloat(0.9f, -1f),
                Keyframe.ofFloat(1f, 0f)
        );

        // 创建动画
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, holder);
        // The duration is spread over the keyframe fractions 0 to 1.
        animator.setDuration(duration);

        // 开始动画
        animator.start();
    }

    /**
     * Static so the banner handler can open a link with just a context. It wraps an ACTION_VIEW
     * intent in a chooser when some app can handle the URI, and otherwise only shows a toast.
     */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            // 如果没有可用浏览器，则进行提示
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the member's reminder query as plain JSON to new_url2 with the form-urlencoded media
     * type. HomeRemindCallback updates the avatar badge and the count bubble from the reply.
     */
    private void requestHomeRemind() {
        String requestJson = null;
        try {
            requestJson = buildHomeRemindJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2)).
                content(requestJson).build().execute(new HomeRemindCallback());
    }


    /**
     * Logs errors and changes nothing. On result "0" the reply's type picks the avatar state: 0
     * compares versions, 1 shows a count bubble, and 2 shows the red avatar without a count.
     */
    public class HomeRemindCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "HomeRemindCallback onError=" + e.toString());
        }

        @Override
        public void onResponse(String result, int id) {
            Log.v("TAG", "HomeRemindCallback onResponse=" + result);

            if (result != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    Log.e("TAG", "123SignInCallback=" + jsonObject);
                    String status = jsonObject.getString("result");
                    if ("0".equals(status)) {
                        if (jsonObject.optString("type").equals("0")) {
                            Log.v("TAG", "再判断更新是否该显示红点1=" + sharedPreferences.getString("version_red", ""));
                            Log.v("TAG", "再判断更新是否该显示红点2=" + sharedPreferences.getInt("AndroidVer", 0) + ";" + MyUtils.getLocalVersion(context));
                            // The red dot needs the stored AndroidVer to be above the installed
                            // version and version_red to be "1". For example, AndroidVer 12 with
                            // version 11 installed and version_red "1" gives the red avatar, while
                            // the same versions with version_red "" give the plain one.
                            if (sharedPreferences.getInt("AndroidVer", 0) > MyUtils.getLocalVersion(context) && !sharedPreferences.getString("version_red", "").equals("") && sharedPreferences.getString("version_red", "").equals("1")) {
                                Log.v("TAG", "1111显示红点");
                                userPicContainer.setBackgroundResource(R.mipmap.img_home_userremind_red);
                            } else {
                                Log.v("TAG", "1111隐藏红点");
                                userPicContainer.setBackgroundResource(R.mipmap.img_home_user);
                            }

                            remindPopText.setVisibility(View.INVISIBLE);
                        } else if (jsonObject.optString("type").equals("1")) {
                            userPicContainer.setBackgroundResource(R.mipmap.img_home_user);

                            // A count of 0 hides the bubble, 1 to 99 shows the number, and
                            // anything above 99 shows "99+". A non-integer data field throws
                            // JSONException, and the catch below logs it.
                            if (jsonObject.getInt("data") != 0) {
                                if (jsonObject.getInt("data") > 99)
                                    remindPopText.setText("99+");
                                else
                                    remindPopText.setText(jsonObject.getString("data"));
                                System.out.println("getAllRemindNum_showRemindPop=" + showRemindPop);
                                remindPopText.setVisibility(View.VISIBLE);
                            } else {
                                remindPopText.setVisibility(View.INVISIBLE);
                            }
                        } else if (jsonObject.optString("type").equals("2")) {
                            userPicContainer.setBackgroundResource(R.mipmap.img_home_userremind_red);
                            remindPopText.setVisibility(View.INVISIBLE);
                        }

                        // Posted for every result "0" reply, whatever its type. optString yields
                        // "" when explore_remind is missing.
                        LiveDataBus.get().with("juejingu_number").setValue(jsonObject.optString("explore_remind"));
                    } else if ("2".equals(status)) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Upserts the reply keyed by the exact request string. When rows match, a new LocalData
     * carrying the first match's id replaces that row. Otherwise a row with a null id is inserted,
     * and the DAO assigns the id.
     */
    public void saveLocalData(String request, String result) {
        // 查询localData表

        List<LocalData> localDataList = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(request)).build().list();

        // 判断localData表中是否存在此条数据：如果存在：执行修改操作；否则：执行添加操作
        if (localDataList.size() > 0) {
            // Only the first match is updated; any further rows with the same request stay as they
            // were.
            LocalData localData = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData newLocalData = new LocalData(null, request, result);
            getLocalDataDao().insert(newLocalData);
        }
    }

    /**
     * Rebuilds the request JSON on every call and stores it in requestPara. For example, onResume
     * passes "", which differs from "online", so the cache is checked. On a hit, parseHomeData
     * renders the stored reply and then calls this method again with dataSource, which fetches
     * fresh data from the server.
     */
    private void loadHomeInfo(String replyDataSource) {
        String requestJson = null;
        try {
            requestJson = buildHomeInfoJson();
            requestPara = requestJson;
            System.out.println("para==" + requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-to-refresh, reselect and web refresh all pass dataSource itself and so skip the
        // cache.
        if (replyDataSource.equals(dataSource)) {
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url2)).
                    content(requestJson).build()
                    .execute(new MainActivity.MyStringCallback());
        } else {
            // The cache key is the requestPara just built, so a row matches only while member_id
            // and app_version are the same as when it was saved.
            List<LocalData> localDataList = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(requestPara)).build().list();
            System.out.println("bendi" + localDataList.size());
            if (localDataList.size() > 0) {
                parseHomeData(localDataList.get(0).getResult());
            } else {
                OkHttpUtils.postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url2)).
                        content(requestJson).build()
                        .execute(new MainActivity.MyStringCallback());
            }
        }
    }

    /**
     * r is uniform over 0 to 999, and the cut points 600, 900, 980 and 999 give 600, 300, 80, 19
     * and 1 of the thousand values. For example, r=950 returns 3, and only r=999 returns 5.
     */
    private int randomWeight() {
        int r = new Random().nextInt(1000);
        // 权重分布：1(60%) 2(30%) 3(8%) 4(1.9%) 5(0.1%)
        if (r < 600) return 1;
        if (r < 900) return 2;
        if (r < 980) return 3;
        if (r < 999) return 4;
        return 5;  // 0.1%概率
    }

    /**
     * A null bundle starts the page with no extras.
     */
    private void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Reads member_img from preferences. An empty value, or a host activity that isGone reports,
     * gets the default portrait. Otherwise the background is cleared and Glide loads the URL
     * cropped to a circle.
     */
    final void loadUserAvatar() {
        String avatarUrl = sharedPreferences.getString("member_img", "");
        if (!"".equals(avatarUrl)) {
            userPicImage.setBackgroundResource(android.R.color.transparent);
            // The cast holds because onCreate stores getActivity() in context.
            if (!MainActivity.isActivityGone((Activity) context)) {
                Glide.with(context).load(avatarUrl).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(userPicImage);
            } else {
                userPicImage.setImageResource(R.mipmap.img_home_top_defportrait);
            }
        } else {
            userPicImage.setImageResource(R.mipmap.img_home_top_defportrait);
        }
    }

    /**
     * Scales the entry image up to 14 times over 250ms. The Handler delay of the same 250ms swaps
     * it for the exit image and shows the success toast at about the moment the scale-up ends.
     */
    final void playSignInAnimation(ImageView signInEntryImage, ImageView signInExitImage) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(signInEntryImage, "scaleY", 14);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(signInEntryImage, "scaleX", 14);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2);
        animSet.setDuration(250);
        animSet.start();
        // The scale is not reset, so the entry image keeps its enlarged scale while hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                signInEntryImage.setVisibility(View.GONE);
                signInExitImage.setVisibility(View.VISIBLE);
                MyToast.showToast(context, R.mipmap.ico_topup_succeed, "签到成功", 0);
            }
        }, 250);
    }

    /**
     * Called from onViewCreated on each new view. Besides finding views, it sizes the cards,
     * builds the pages, assigns every static listener, themes the header and sends the first
     * reminder request.
     */
    private void initViews(View rootView) {
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.initState(getActivity(), titleBarLayout);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim8);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim8);

        // Resets the stored JPUSH_LIST value to 0 each time the view is built.
        if (context != null)
            editor.putInt("JPUSH_LIST", 0).commit();

        // The anonymous TypeToken subclasses keep the generic element type, which a plain class
        // literal would lose.
        topBarListType = new TypeToken<List<TopBarModel>>() {
        }.getType(); // 获取类型
        squareCircleListType = new TypeToken<List<SquareCircleModel>>() {
        }.getType(); // 获取类型

        gson = new Gson();

        aiNoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ai_no);
        aiNoLayoutTop = (RelativeLayout) rootView.findViewById(R.id.rl_home_top_ai);
        unopenMoneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_unopen_money);
        unopenLevelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_unopen_level);
        // Card sizes come from the screen width in pixels. For example, 1080px wide at density 3
        // gives (1080 - 135) / 2 = 472px per card, and integer division gives heights of 599
        // (ratio 80/63), 277 (37/63) and 374 (50/63).
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) aiNoLayoutTop.getLayoutParams();
        // The casts to RelativeLayout.LayoutParams hold only while these cards sit inside a
        // RelativeLayout in the layout.
        lp2.width = (width - Util.dp2px(context, 45)) / 2;
        lp2.height = (lp2.width * 80) / 63;
        aiNoLayoutTop.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) unopenMoneyLayout.getLayoutParams();
        lp3.width = (width - Util.dp2px(context, 45)) / 2;
        lp3.height = (lp3.width * 37) / 63;
        unopenMoneyLayout.setLayoutParams(lp3);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) unopenLevelLayout.getLayoutParams();
        lp4.width = (width - Util.dp2px(context, 45)) / 2;
        lp4.height = (lp4.width * 37) / 63;
        unopenLevelLayout.setLayoutParams(lp4);
        aiYesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ai_yes);
        redTopMoneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_red_top_money);
        topLevelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_top_level);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) redTopMoneyLayout.getLayoutParams();
        lp5.width = (width - Util.dp2px(context, 45)) / 2;
        lp5.height = (lp5.width * 50) / 63;
        redTopMoneyLayout.setLayoutParams(lp5);
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) topLevelLayout.getLayoutParams();
        lp6.width = (width - Util.dp2px(context, 45)) / 2;
        lp6.height = (lp6.width * 50) / 63;
        topLevelLayout.setLayoutParams(lp6);
        unopenLevelImage = (ImageView) rootView.findViewById(R.id.iv_home_unopen_level);
        topLevelImage = (ImageView) rootView.findViewById(R.id.iv_home_top_level);
        aiText = (TextView) rootView.findViewById(R.id.tv_ai);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        plusText = (TextView) rootView.findViewById(R.id.tv_plus);
        plusNumText = (TextView) rootView.findViewById(R.id.tv_plus_num);
        aiTraderText = (TextView) rootView.findViewById(R.id.tv_home_aitrader);
        aiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ai);
        todayIncomeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_today_income);
        aiTraderImage = (ImageView) rootView.findViewById(R.id.iv_home_aitrader);

        sliderLayout = (ConstraintLayout) rootView.findViewById(R.id.rl_slider);

        topBarList = new ArrayList<>();
        banner = rootView.findViewById(R.id.banner);//获取对象
        banner.setPageTransformer(Transformer.Default);
        // Registers the banner's click handler and image loader before any data arrives. Both
        // home-data paths call setBannerClick again after setData.
        setBannerClick(banner);
        zhfyText = (TextView) rootView.findViewById(R.id.tv_zhfy);
        zhfyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhfy);

        // The chart section stays hidden until a reply with at least one square_circle item
        // arrives.
        zhfyText.setVisibility(View.GONE);
        zhfyLayout.setVisibility(View.GONE);
        initZhfyViews(rootView);

        zxrqDateText = (TextView) rootView.findViewById(R.id.tv_zxrq_date);
        popularityBuy2Text = (TextView) rootView.findViewById(R.id.tv_home_popularity_buy2);
        popularityBuy3Text = (TextView) rootView.findViewById(R.id.tv_home_popularity_buy3);
        popularitySell2Text = (TextView) rootView.findViewById(R.id.tv_home_popularity_sell2);
        popularitySell3Text = (TextView) rootView.findViewById(R.id.tv_home_popularity_sell3);
        yjrqUpCountText = (TextView) rootView.findViewById(R.id.tv_yjrq_UpCount);
        yjrqUpCountPerText = (TextView) rootView.findViewById(R.id.tv_yjrq_UpCountPer_LastNum);
        yjrqDownCountText = (TextView) rootView.findViewById(R.id.tv_yjrq_DownCount);
        yjrqDownCountPerText = (TextView) rootView.findViewById(R.id.tv_yjrq_DownCountPer_LastNum);

        upLine = (myLine5) rootView.findViewById(R.id.myLine_UpCount);
        // Five shades of one red, with alpha falling 100, 60, 20, 3, 0, are handed to the up line.
        // The down line below gets four shades of green.
        int[] colors = new int[5];
        colors[0] = Color.argb(100, 255, 86, 86);
        colors[1] = Color.argb(60, 255, 86, 86);
        colors[2] = Color.argb(20, 255, 86, 86);
        colors[3] = Color.argb(3, 255, 86, 86);
        colors[4] = Color.argb(0, 255, 86, 86);
        upLine.setShadeColors(colors);

        downLine = (myLine5) rootView.findViewById(R.id.myLine_DownCount);
        int[] colors2 = new int[4];
        colors2[0] = Color.argb(100, 86, 255, 86);
        colors2[1] = Color.argb(50, 86, 255, 86);
        colors2[2] = Color.argb(10, 86, 255, 86);
        colors2[3] = Color.argb(0, 86, 255, 86);
        downLine.setShadeColors(colors2);

        // The popularity title goes through the login gate, while the three areas below open the
        // same page without it.
        rootView.findViewById(R.id.rl_home_popularity_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    startPage(RealTimeBigPlateMainActivity.class, null);
                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });

        rootView.findViewById(R.id.rl_home_popularity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(RealTimeBigPlateMainActivity.class, null);
            }
        });

        rootView.findViewById(R.id.ll_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(RealTimeBigPlateMainActivity.class, null);
            }
        });

        rootView.findViewById(R.id.ll_nosafe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(RealTimeBigPlateMainActivity.class, null);
            }
        });

        // Looked up in the host activity's views rather than rootView, so the result is null if
        // the host layout has no main_view_pager.
        mainViewPager = (ViewPager) getActivity().findViewById(R.id.main_view_pager);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.main);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search);

        newPersonImage = (ImageView) rootView.findViewById(R.id.pic_new_person);
        newPersonImage.setOnClickListener(this);
        singleChatLayout = (RelativeLayout) rootView.findViewById(R.id.go_singlechat2);
        singleChatLayout.setOnClickListener(this);
        homeChatLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_chat);
        singleChatText = (TextView) rootView.findViewById(R.id.tv_singlechat2);

        swipeRefreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        signInPanel = (LinearLayout) rootView.findViewById(R.id.lin_sign);
        signNumText = (TextView) rootView.findViewById(R.id.tv_sign_num);

        commonTab = (CommonTabLayout) rootView.findViewById(R.id.commonTab);

        toutiaoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_toutiao);

        mainPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_24);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);

        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses.
        // Pull-to-refresh is only enabled at 0, so a downward drag on a collapsed header scrolls
        // the content back instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // The cast to AppBarLayout.Behavior needs the layout to give the app bar that behavior.
        appBarParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarBehavior = (AppBarLayout.Behavior) appBarParams.getBehavior();

        layout20 = (RelativeLayout) rootView.findViewById(R.id.rl_20);

        // 独家
        {
            homeChatLayout.setBackgroundResource(R.mipmap.ico_browse_set);

            layout20.setVisibility(View.GONE);

            System.out.println("mFragments2.size=" + fragments.size() + "|" + fragments.isEmpty());

            // Pages are built only while the list is empty. onDestroyView empties it, so every new
            // view gets a fresh single-page setup with the tab bar hidden and the headline header
            // shown.
            if (fragments.isEmpty()) {
                tabTitles = new String[]{"独家"};
                tabUnselectedIcons = new int[]{R.mipmap.ic_launcher};
                tabSelectedIcons = new int[]{R.mipmap.ic_launcher};
                if (!fragments.isEmpty()) {
                    fragments.remove(0);
                }
                fragments.add(new PushListFragment());

                commonTab.setVisibility(View.GONE);
                toutiaoLayout.setVisibility(View.VISIBLE);

                // Clearing the entries first keeps repeated builds from stacking duplicate tabs.
                tabEntities.clear();
                for (int i = 0; i < tabTitles.length; i++) {
                    tabEntities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i], tabUnselectedIcons[i]));
                }
                commonTab.setTabData(tabEntities);
                // The pages are nested in this fragment, so the adapter uses the child fragment
                // manager. setNoScroll(true) stops swiping between pages.
                mainPager.setAdapter(new MainActivity.MyPagerAdapter2(getChildFragmentManager()));
                mainPager.setNoScroll(true);
                // headlines_show_state 2 forces page 0; otherwise the page saved as td_position by
                // the tab and pager listeners is restored.
                if (sharedPreferences.getInt("headlines_show_state", 0) == 2) {
                    mainPager.setCurrentItem(0);
                    commonTab.setCurrentTab(0);
                } else {
                    mainPager.setCurrentItem(sharedPreferences.getInt("td_position", 0));
                    commonTab.setCurrentTab(sharedPreferences.getInt("td_position", 0));
                }
            }
        }

        swipeRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        swipeRefreshLayout.setColor(ContextCompat.getColor(context, R.color.RefreshColor));
        signInGoLayout = (LinearLayout) rootView.findViewById(R.id.signin_go);
        signInText = (TextView) rootView.findViewById(R.id.signin_tv1);
        signInExitImage = (ImageView) rootView.findViewById(R.id.signin_exit);
        signInEntryImage = (ImageView) rootView.findViewById(R.id.signin_rukou);
        isReady = true;

        // Observed with this fragment as lifecycle owner, so events arrive only while the fragment
        // is active. Both values reload from the network when connected and raise pageNumber; true
        // also shows the spinner, once a first reply has been handled.
        LiveDataBus.get().with("MainActivity_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean reselected) {
                System.out.println("MainActivity_Reselect" + reselected);
                pageNumber++;
                if (reselected) {
                    if (hasRefreshed) {
                        swipeRefreshLayout.scrollBy(0, 0);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    if (connected) {
                        loadHomeInfo(dataSource);
                    }
                } else {
                    if (connected) {
                        loadHomeInfo(dataSource);
                    }
                }
            }
        });

        // The anonymous listener is kept in ownSetNumListener as well, so onDestroy can tell
        // whether this instance still owns the static fields.
        setNumListener = new MainActivity.SetNumListener() {
            @Override
            public void onNumSet(int newMessageNum) {
            }
        };
        ownSetNumListener = setNumListener;

        goTimeEndListener = new MainActivity.GoTimeEndLis() {
            @Override
            public void onTimeEnd() {

            }
        };

        refreshGetSignNetListener = new MainActivity.RefreshGetSignNetLis() {
            @Override
            public void onRefreshGetSignNet() {

            }
        };

        refreshMainSigninListener = new MainActivity.RefreshMainSigninListener() {
        };

        refreshTotalListener = new MainActivity.RefreshTotalLis2() {
        };

        // Other screens resume the popup chain through this listener, for example after their own
        // popup closes.
        quickMethodListener = new MainActivity.QuickMethodListener() {
            @Override
            public void onQuickMethod(int quickMethod) {
                runQuickStep(quickMethod);
            }
        };

        // A logged-in user whose member_id is still "0" is sent to login; other logged-in users
        // restart the popup chain from step 0 through a fresh VIP-end request.
        popNewPersonListener = new MainActivity.PopNewPersonListener() {
            @Override
            public void onPopNewPerson(boolean isFromPay) {
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    if ("0".equals(sharedPreferences.getString("member_id", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        // requestVipEnd's callback runs runQuickStep(quickStep), so resetting
                        // quickStep here makes the chain start at step 0.
                        quickStep = 0;
                        requestVipEnd();
                    }
                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        };

        refreshWebListener = new MainActivity.RefreshWebListener() {
            @Override
            public void onRefreshWeb() {
                System.out.println("refreshWebListener_dataSource_connected=" + connected);
                if (connected) {
                    loadHomeInfo(dataSource);
                }
            }
        };

        popToastListener = new MainActivity.PopToastListener() {
            @Override
            public void onPopToast(String popToastString) {
                MyToast.showToast(context, R.mipmap.ico_topup_succeed, popToastString, 0);
            }
        };

        rightBottomButtonListener = new MainActivity.RightBottomButtonListener() {
            @Override
            public void onRightBottomButton() {
            }
        };

        rightBottomGoneListener = new MainActivity.RightBottomGoneListener() {
        };

        upDataZhangTingListener = new UpDataZhangTingListener() {
        };

        mainContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        menuPagerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vp_menu);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.animation_view);

        // The animation fills the screen width plus one dp at a 228:360 aspect. For example, 360dp
        // becomes 361dp wide and 361 * 228 / 360 = 228dp high, and both are converted to pixels
        // with dip2px.
        int screenWidthDp = MyUtils.getAndroiodScreenProperty(context);
        screenWidthDp += 1;
        int animationHeightDp = screenWidthDp * 228 / 360;
        RelativeLayout.LayoutParams animationParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        animationParams.width = DensityUtil.dip2px(context, screenWidthDp);
        animationParams.height = DensityUtil.dip2px(context, animationHeightDp);
        animationView.setLayoutParams(animationParams);

        menuPager = (ViewPager) rootView.findViewById(R.id.vp_menu);
        menuFragment = new MainMenuFragment1();
        menuFragments = new ArrayList<>();
        menuFragments.add(menuFragment);
        menuAdapter = new MainMenuFragmentAdapter(getChildFragmentManager(), menuFragments);
        menuPager.setAdapter(menuAdapter);

        menuPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                menuPosition = position;
                lastMenuPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // banner_type "0" gives an all-white header with the animation hidden. Any other value
        // gives a red header, a transparent menu strip and the looping spring.json animation.
        if ("0".equals(sharedPreferences.getString("banner_type", "0"))) {
            mainContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            titleBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            menuPagerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            animationView.setVisibility(View.GONE);
        } else {
            mainContainer.setBackgroundColor(Color.parseColor("#d70812"));
            titleBarLayout.setBackgroundColor(Color.parseColor("#d70812"));
            menuPagerLayout.setBackgroundColor(Color.parseColor("#00ffffff")); // 透明
            animationView.setVisibility(View.VISIBLE);
            // The image folder is set before the animation file so the animation's bitmap layers
            // are looked up under assets/images/. Any exception from starting playback is caught
            // and logged.
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("spring.json");
            animationView.loop(true);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    System.out.println("onAnimationStart+");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    System.out.println("onAnimationEnd+");
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    System.out.println("onAnimationCancel+");
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            try {
                animationView.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Shows a non-cancelable dialog built from the JSON that another screen passes in.
        isPopFragmentDialogListener = new MainActivity.IsPopFragmentDialogListener() {
            @Override
            public void onPopFragmentDialog(JSONObject popJson) {
                IsPopFragmentDialog popFragmentDialog = IsPopFragmentDialog.createFromJson(popJson);
                popFragmentDialog.setCancelable(false);
                popFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
            }
        };

        userPicLayout = (RelativeLayout) rootView.findViewById(R.id.rela_userPic);
        userPicContainer = (RelativeLayout) rootView.findViewById(R.id.rl_userPic);
        userPicImage = (ImageView) rootView.findViewById(R.id.img_userPic);
        // Runs after the three avatar views are found, because it writes into userPicImage.
        loadUserAvatar();

        getTouListener = new MainActivity.GetTouListener() {
            @Override
            public void onGetTou() {
                MyToast.showToast(context, 0, "恭喜您收到一张投顾牛人TA的名片", 0);
            }
        };

        remindPopText = (TextView) rootView.findViewById(R.id.remind_pop_tv);

        refreshRemindAllListener = new MainActivity.RefreshRemindAllListener() {
            @Override
            public void onRefreshRemindAll() {
                System.out.println("getAllRemindNum_showRemindPop2=" + showRemindPop);
                requestHomeRemind();

            }
        };

        // Sends the first reminder request as soon as the views exist. onResume sends another for
        // logged-in members.
        showRemindPop = true;
        requestHomeRemind();

        isReady = true;
        appTitle = "百家云股";
    }

    // 每日签到记录请求，参数经 AES 加密
    final void requestEverydaySign() {
        // The request JSON is encrypted with the key and iv string resources and sent as the
        // single form field "para" to new_url. GoSignInCallback decrypts the reply with the same
        // pair.
        String para = null;
        try {
            String requestJson = buildEverydaySignJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).
                content(para).build().execute(new GoSignInCallback());
    }

    /**
     * Asks the server for the VIP-end data that drives the popup chain. It is sent as plain JSON
     * to new_url2 and handled by TimeOutCallback.
     */
    final void requestVipEnd() {
        String jsonObject = null;
        try {
            jsonObject = buildVipEndJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2)).
                content(jsonObject).build().execute(new TimeOutCallback());
    }

    /**
     * Stores the reply and, on result "0", starts runQuickStep at quickStep. Both callers set
     * quickStep to 0 first.
     */
    public class TimeOutCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "TimeOutCallback onError=" + e.toString());
        }

        @Override
        public void onResponse(String result, int id) {
            Log.v("TAG", "TimeOutCallback onResponse=" + result);
            try {
                System.out.println("popNewPersonListener 到期=" + result);
                // dataJson is replaced before the status check, so even a non-zero reply becomes
                // what later runQuickStep calls read.
                dataJson = new JSONObject(result);
                String status = dataJson.getString("result");
                if ("0".equals(status)) {

                    Log.v("TAG", "data1=" + dataJson.optString("data1"));
                    // A successful VIP-end reply stores CAN_JPUSH_TOUTIAO as true before the chain
                    // starts.
                    editor.putBoolean("CAN_JPUSH_TOUTIAO", true).commit();
                    runQuickStep(quickStep);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps 0 to 8 form one chain. Each case sets quickStep to the next step and shows at most one
     * thing. Most then move straight on. Step 1 waits for its popup to close, and step 0 waits for
     * the pay page. A non-zero DAY_AND_NIGHT skips the whole chain, and a JSONException in any
     * step ends the chain there.
     */
    final void runQuickStep(int quickMethod) {
        if (sharedPreferences.getInt("DAY_AND_NIGHT", 0) == 0) {
            try {
                Log.v("TAG", "quickMethod=" + quickMethod);
                switch (quickMethod) {
                    case 0:
                        // data1 "1" opens the pay page for data.goods_id and stops the chain. With
                        // quickStep already 1 and isPayPending set, onResume continues at step 1
                        // when the user returns.
                        if ("1".equals(dataJson.optString("data1"))) {
                            quickStep = 1;
                            Log.v("TAG", "aaaaaaaaaaa1");
                            // A zero delay still runs the block on a later turn of the message
                            // loop, after the current call returns.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        payGoodsId = dataJson.getJSONObject("data").getString("goods_id");
                                        isPayPending = true;

                                        NetWork.checkBindPhoneThenStart(context, "SingleTimeEndWebActivity", new NetWork.MyCallback() {
                                            @Override
                                            public void onBindPhoneNotShown() {
                                                startActivity(new Intent(context, SingleTimeEndWebActivity.class)
                                                        .putExtra("pay_goods_id", payGoodsId)
                                                        .putExtra("new_money_num", newMoneyNum)
                                                        .putExtra("FROM", "MainActivity"));
                                            }
                                        });

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }, 0);
                        } else {
                            // With a payment pending, step 0 does not move on by itself; onResume
                            // continues the chain instead.
                            if (!isPayPending) {
                                runQuickStep(1);
                            }
                        }
                        break;
                    case 1:
                        Log.v("TAG", "1264==" + sharedPreferences.getBoolean("SIGNIN_SWITCH", true));
                        // data3 "0" with SIGNIN_SWITCH on (on by default) shows the sign-in popup,
                        // and the chain goes on to step 2 only when that popup is dismissed.
                        // Otherwise step 2 runs at once.
                        if ("0".equals(dataJson.optString("data3")) && sharedPreferences.getBoolean("SIGNIN_SWITCH", true)) {
                            quickStep = 2;
                            Log.v("TAG", "signInPopupWindow=" + signInPopupWindow);
                            if (signInPopupWindow == null) {
                                signInPopupWindow = new SignInPopupWindowNew(context, mainLayout);
                            } else {
                                // The old popup's dismiss listener is removed before it is
                                // dismissed, so closing it does not fire a second runQuickStep(2)
                                // for the old window.
                                signInPopupWindow.setOnDismissListener(null);
                                signInPopupWindow.dismiss();
                                signInPopupWindow = new SignInPopupWindowNew(context, mainLayout);
                            }
                            signInPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    Log.v("TAG", "OnDismiss1416");
                                    runQuickStep(2);
                                }
                            });

                        } else {
                            runQuickStep(2);
                        }
                        break;
                    case 2:
                        if (dataJson != null) {
                            // is_spread "1" posts the event reminder dialog and moves to step 3
                            // without waiting for it. Because the dialog is posted, the later
                            // steps run before it appears.
                            if ("1".equals(dataJson.getJSONObject("data").getString("is_spread"))) {
                                quickStep = 3;
                                Log.v("TAG", "aaaaaaaaaaa2");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            EventReminderFragmentDialog reminderFragmentDialog = EventReminderFragmentDialog.create(dataJson.getJSONObject("data"));
                                            reminderFragmentDialog.setCancelable(false);
                                            reminderFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }, 0);
                                runQuickStep(3);
                            } else {
                                runQuickStep(3);
                            }
                        }

                        break;
                    case 3:
                        if (dataJson != null) {
                            // pop_data arrives as a JSON string inside data and is parsed a second
                            // time. The pop dialog needs a non-empty img_url in both display
                            // modes.
                            if ("1".equals(dataJson.getJSONObject("data").getString("is_pop"))) { // 1表示需要弹窗，0表示不需要弹窗
                                quickStep = 4;
                                Log.v("TAG", "aaaaaaaaaaa3");
                                // Parsed outside the inner try, so a malformed pop_data string
                                // goes to the outer catch and ends the chain here.
                                JSONObject popData = new JSONObject(dataJson.getJSONObject("data").getString("pop_data"));
                                System.out.println("jump_url:" + dataJson.getJSONObject("data").getString("pop_data"));
                                try {
                                    // show_once "1" shows the pop only if its pop_id has no
                                    // Pop_show row. The row is inserted before the img_url check,
                                    // so the id counts as shown even when no dialog appears.
                                    if ("1".equals(popData.getString("show_once"))) { // 判断显示一次还是每次显示
                                        List<Pop_show> popShowList = getPopShowDao().queryBuilder()
                                                .where(Pop_showDao.Properties.Pop_id.eq(popData.getString("pop_id"))).build().list();
                                        if (popShowList.size() > 0) {

                                        } else {
                                            Pop_show newPopShow = new Pop_show(null, popData.getString("pop_id"));
                                            getPopShowDao().insert(newPopShow);
                                            if (!"".equals(popData.getString("img_url"))) {
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        IsPopFragmentDialog popFragmentDialog = IsPopFragmentDialog.createFromJson(popData);
                                                        popFragmentDialog.setCancelable(false);
                                                        popFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                                    }
                                                }, 0);
                                            }
                                        }
                                    } else if ("0".equals(popData.getString("show_once"))) {
                                        // show_once "0" shows the pop on every pass through step
                                        // 3.
                                        if (!"".equals(popData.getString("img_url"))) {
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    IsPopFragmentDialog popFragmentDialog = IsPopFragmentDialog.createFromJson(popData);
                                                    popFragmentDialog.setCancelable(false);
                                                    popFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                                }
                                            }, 0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The chain moves on right after posting the dialog and does not
                                // wait for it to close.
                                runQuickStep(4);
                            } else {
                                runQuickStep(4);
                            }
                        }
                        break;
                    // Only advances to step 5.
                    case 4:
                        quickStep = 5;
                        Log.v("TAG", "判断是否提示更新");
                        runQuickStep(5);
                        break;
                    // The gift popup shows once per preference key "MEMBER_ID" + member_id +
                    // day_num, which defaults to true. For example, member "88" with day_num "3"
                    // uses "MEMBER_ID883", which is set to false as soon as the popup is built.
                    // Closing the popup calls rightBottomButtonListener.
                    case 5:
                        quickStep = 6;

                        if (dataJson != null) {
                            Log.v("TAG", "判断是否提示新手礼包=" + dataJson.getJSONObject("data4"));
                            memberId = sharedPreferences.getString("member_id", "0");
                            dayNum = dataJson.getJSONObject("data4").getString("day_num");
                            Log.v("TAG", "~MEMBER_ID=MEMBER_ID" + memberId + dayNum);
                            Log.v("TAG", "!!MEMBER_ID=" + sharedPreferences.getBoolean("MEMBER_ID" + memberId + dayNum, true));
                            // is_show must also be "1". The flag is written to false in the same
                            // branch, so the next pass with the same key skips the popup.
                            if (sharedPreferences.getBoolean("MEMBER_ID" + memberId + dayNum, true) && "1".equals(dataJson.getJSONObject("data4").getString("is_show"))) {
                                newPersonPopupWindow = new NewPersonPopupWindow(context, mainLayout, dataJson.getJSONObject("data4"));
                                newPersonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        Log.v("TAG", "OnDismiss1545");
                                        rightBottomButtonListener.onRightBottomButton();
                                    }
                                });
                                editor.putBoolean("MEMBER_ID" + memberId + dayNum, false).commit();
                                Log.v("TAG", "~~~MEMBER_ID=MEMBER_ID" + memberId + dayNum);
                            }

                            Log.v("TAG", "newPersonPopupWindow=" + newPersonPopupWindow);
                            // The floating gift image appears, for show_type "1", only while no
                            // gift popup has ever been built by this instance, because the field
                            // is never reset.
                            if (newPersonPopupWindow == null) {
                                if ("1".equals(dataJson.getJSONObject("data4").getString("show_type"))) {
                                    newPersonImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        runQuickStep(6);
                        break;
                    // show_webview "1" opens ForceWebActivity with data5.web_url and moves on to
                    // step 7 without waiting.
                    case 6:
                        quickStep = 7;
                        Log.v("TAG", "2188=" + dataJson.getJSONObject("data5"));
                        Log.v("TAG", "2188==" + dataJson.getJSONObject("data5").getString("show_webview"));
                        if (dataJson != null) {
                            if ("1".equals(dataJson.getJSONObject("data5").getString("show_webview"))) {
                                startActivity(new Intent(context, ForceWebActivity.class)
                                        .putExtra("WEB", dataJson.getJSONObject("data5").getString("web_url")));
                            }
                        }
                        runQuickStep(7);
                        break;
                    // A data6 value of "" is skipped. Otherwise it must be a JSON object, or
                    // getJSONObject throws and the chain ends.
                    case 7:
                        quickStep = 8;
                        if (dataJson != null) {
                            if (!"".equals(dataJson.getString("data6"))) {
                                if (dataJson.getJSONObject("data6") != null) {
                                    Log.v("TAG", "data6==" + dataJson.getJSONObject("data6"));
                                    // NUGGETS_ID holds the last remind_id seen. For example, a
                                    // stored 5 with remind_id 6 shows the popup and stores 6, and
                                    // the next reply with 6 shows nothing. The id is stored
                                    // whether or not the popup appeared.
                                    if (sharedPreferences.getInt("NUGGETS_ID", 0) != dataJson.getJSONObject("data6").optInt("remind_id")) {
                                        new NuggetsPopupWindow(context, mainLayout, dataJson.getJSONObject("data6"));
                                    }
                                    editor.putInt("NUGGETS_ID", dataJson.getJSONObject("data6").optInt("remind_id")).commit();
                                }
                            }
                        }
                        runQuickStep(8);
                        break;
                    // The last step. level_popup "1" in data7 shows the level popup; quickStep
                    // stays 8 and nothing follows.
                    case 8:
                        if (dataJson != null) {
                            if (!"".equals(dataJson.getString("data7"))) {
                                if (dataJson.getJSONObject("data7") != null) {
                                    Log.v("TAG", "data7==" + dataJson.getJSONObject("data7"));
                                    if ("1".equals(dataJson.getJSONObject("data7").optString("level_popup"))) {
                                        new LevelPopupWindow(context, mainLayout, dataJson.getJSONObject("data7"));
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The click handler dispatches on the item's turn_type behind the login gate: 1 mall, 0 PDF or
     * web page, 3 activity pay page, 4 chat room, 5 live room, 6 deal page, 7 bus event, 8
     * external browser. Any other value does nothing.
     */
    private void setBannerClick(XBanner banner) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    Log.v("TAG", "839=" + topBarList.get(position).getTurn_type());
                    if (topBarList.get(position).getTurn_type().equals("1")) {
                        getActivity().startActivity(new Intent(MainActivity.this.getActivity(), SingleProductMallWebActivity.class));

                    } else if (topBarList.get(position).getTurn_type().equals("0")) {
                        System.out.println(topBarList.get(position).getUrl());
                        // Any URL containing ".pdf" anywhere opens the PDF viewer; every other URL
                        // opens the web detail page.
                        if (topBarList.get(position).getUrl().contains(".pdf")) {
                            Intent intent = new Intent(MainActivity.this.getActivity(), PDFActivity.class);
                            intent.putExtra("pdf_file", topBarList.get(position).getUrl());
                            intent.putExtra("pdf_file_name", topBarList.get(position).getPdf_title());
                            intent.putExtra("title", topBarList.get(position).getTitle());
                            intent.putExtra("wap_share", topBarList.get(position).getWap_share());
                            intent.putExtra("FROM", "首页轮播");
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this.getActivity(), MainSliderDetailWapActivity.class);
                            intent.putExtra("tag", "0");
                            intent.putExtra("wap_detail_url", topBarList.get(position).getUrl());
                            intent.putExtra("wap_title", topBarList.get(position).getTitle());
                            intent.putExtra("wap_share", topBarList.get(position).getWap_share());
                            getActivity().startActivity(intent);
                        }

                    } else if (topBarList.get(position).getTurn_type().equals("3")) {
                        Intent intent = new Intent(MainActivity.this.getActivity(), SinglePayActivityWeb2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", topBarList.get(position).getTitle());
                        bundle.putString("activity_id", topBarList.get(position).getActivity_id());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);

                    } else if (topBarList.get(position).getTurn_type().equals("4")) {
                        Intent intent = new Intent(MainActivity.this.getActivity(), ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
                        bundle.putString("admin_name", topBarList.get(position).getAdmin_name());
                        bundle.putString("yunxin_id", topBarList.get(position).getYunxin_id());
                        bundle.putString("room_id", topBarList.get(position).getRoom_id());
                        bundle.putString("room_name", topBarList.get(position).getRoom_name());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);

                    } else if (topBarList.get(position).getTurn_type().equals("5")) {
                        Intent intent = new Intent(MainActivity.this.getActivity(), LiveActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("STREAM", topBarList.get(position).getStream());
                        bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
                        bundle.putString("room_id", topBarList.get(position).getRoom_id());
                        bundle.putString("room_name", topBarList.get(position).getRoom_name());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);

                    } else if (topBarList.get(position).getTurn_type().equals("6")) {
                        Intent intent = new Intent(MainActivity.this.getActivity(), DealDGWapActivity.class);
                        bundle.putString("go_type", "right");
                        bundle.putString("security_id", "");
                        intent.putExtras(bundle);
                        (MainActivity.this).startActivity(intent);

                    } else if (topBarList.get(position).getTurn_type().equals("7")) {
                        // Turn type 7 opens no page; it posts to the MainViewPager_cangbaolou bus
                        // key and leaves the rest to whatever observes it.
                        LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
                    } else if (topBarList.get(position).getTurn_type().equals("8")) {
                        openInBrowser(context, topBarList.get(position).getUrl());
                    }

                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });
        // Banner models are TopBarModel items from setData. Glide shows buy_img_nor until the
        // image loads and caches the downloaded source data on disk.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TopBarModel topBarModel = (TopBarModel) model;
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.buy_img_nor);
                Glide.with(MainActivity.this.getActivity()).load(topBarModel.getImg()).apply(options).diskCacheStrategy(DiskCacheStrategy.DATA).into(((ImageView) view));
            }
        });
    }

    /**
     * Finds the chart overlay views and configures the combined chart. Dragging, Y scaling and
     * double-tap zoom are off, and highlight on tap and drag is off, while touch stays on so that
     * onChartSingleTapped does its own bar highlighting.
     */
    private void initZhfyViews(View rootView) {
        zhfyToastLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhfy_toast);
        zhfyToastImage = (ImageView) rootView.findViewById(R.id.iv_zhfy_toast);
        zhfyToastText = (TextView) rootView.findViewById(R.id.tv_zhfy_toast);
        zhfyToast2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_zhfy_toast2);

        c1Text = (TextView) rootView.findViewById(R.id.tv_c1_txt);
        c2Text = (TextView) rootView.findViewById(R.id.tv_c2_txt);
        c3Text = (TextView) rootView.findViewById(R.id.tv_c3_txt);
        c4Text = (TextView) rootView.findViewById(R.id.tv_c4_txt);
        c5Text = (TextView) rootView.findViewById(R.id.tv_c5_txt);
        cSumText = (TextView) rootView.findViewById(R.id.tv_c_sum_txt);
        s1Text = (TextView) rootView.findViewById(R.id.tv_s1_txt);
        s2Text = (TextView) rootView.findViewById(R.id.tv_s2_txt);
        s3Text = (TextView) rootView.findViewById(R.id.tv_s3_txt);
        s4Text = (TextView) rootView.findViewById(R.id.tv_s4_txt);
        s5Text = (TextView) rootView.findViewById(R.id.tv_s5_txt);
        sSumText = (TextView) rootView.findViewById(R.id.tv_s_sum_txt);

        date1Text = (TextView) rootView.findViewById(R.id.tv_date1);
        date2Text = (TextView) rootView.findViewById(R.id.tv_date2);
        date3Text = (TextView) rootView.findViewById(R.id.tv_date3);
        xValues = new ArrayList<>();
        lineDataSets = new ArrayList<>();
        lineEntries = new ArrayList<>();
        barEntries = new ArrayList<>();
        barColors = new ArrayList<>();

        combinedChart = (CombinedChart) rootView.findViewById(R.id.miCombinedchart);
        combinedChart.setNoDataText("");
        combinedChart.setDrawBorders(false);
        combinedChart.setBorderWidth(0.5f);
        combinedChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(false);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setTouchEnabled(true);
        combinedChart.getLegend().setEnabled(false);

        xAxis = combinedChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelsToSkip(20);

        leftYAxis = combinedChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawLabels(true);
        leftYAxis.setTextColor(Color.parseColor("#666666"));
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // true forces exactly four evenly spaced labels, starting at the 0 minimum set next.
        leftYAxis.setLabelCount(4, true);
        leftYAxis.setAxisMinValue(0);
        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);

        combinedChart.setDragDecelerationEnabled(false);
        combinedChart.setHighlightPerDragEnabled(false);
        combinedChart.setHighlightPerTapEnabled(false);

        combinedChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            // Toggles the dark bar. Tapping the highlighted bar again clears it and hides the
            // overlay, and tapping any other bar moves the highlight there. For example, with 10
            // items a tap on bar 4 rebuilds 10 colors with only index 4 dark, and a second tap on
            // 4 makes all 10 light.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                System.out.println("onChartSingleTapped" + me.getX());
                // Returns null when the touch maps to no entry, and then nothing changes.
                Entry e = combinedChart.getEntryByTouchPoint(me.getX(), me.getY());
                if (e == null) {
                    return;
                }
                if (barColors != null) {
                    barColors.clear();
                }
                // barColors is rebuilt with exactly one color per squareCircleList item, matching
                // the bar entries.
                if (isHighlighted) {
                    if (highlightIndex == e.getXIndex()) {
                        showZhfyToast(0, 0);
                        for (int i = 0; i < squareCircleList.size(); i++) {
                            barColors.add(Color.parseColor("#E0E9FF"));
                        }
                        highlightIndex = 999;
                        isHighlighted = false;
                    } else {
                        showZhfyToast(e.getXIndex(), 1);
                        for (int i = 0; i < squareCircleList.size(); i++) {
                            if (i == e.getXIndex()) {
                                barColors.add(Color.parseColor("#6B95FF"));
                            } else {
                                barColors.add(Color.parseColor("#E0E9FF"));
                            }
                        }
                        highlightIndex = e.getXIndex();
                        isHighlighted = true;
                    }
                } else {
                    showZhfyToast(e.getXIndex(), 1);
                    for (int i = 0; i < squareCircleList.size(); i++) {
                        if (i == e.getXIndex()) {
                            barColors.add(Color.parseColor("#6B95FF"));
                        } else {
                            barColors.add(Color.parseColor("#E0E9FF"));
                        }
                    }
                    highlightIndex = e.getXIndex();
                    isHighlighted = true;
                }

                barDataSet.setColors(barColors);
                combinedChart.invalidate();
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });

        // Records HAVE_HIGHLIGHT and colors the selected bar the same way a tap does.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                showZhfyToast(e.getXIndex(), 1);
                // Stops the scrolling parents from taking over the rest of this touch sequence.
                combinedChart.getParent().requestDisallowInterceptTouchEvent(true);

                if (barColors != null) {
                    barColors.clear();
                }
                for (int i = 0; i < squareCircleList.size(); i++) {
                    if (i == e.getXIndex()) {
                        barColors.add(Color.parseColor("#6B95FF"));
                    } else {
                        barColors.add(Color.parseColor("#E0E9FF"));
                    }
                }
                barDataSet.setColors(barColors);
                combinedChart.invalidate();

                highlightIndex = e.getXIndex();
                isHighlighted = true;

            }

            // Clears HAVE_HIGHLIGHT, hides the overlay and removes the chart highlight.
            // isHighlighted and the bar colors stay as they were.
            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                showZhfyToast(0, 0);
                combinedChart.highlightValues(null);
                combinedChart.setTouchEnabled(true);
            }
        });
    }

    /**
     * Renders a cached reply the same way as MyStringCallback, but skips re-caching, the popup
     * chain, sign-in, the privacy dialog and pw_status. After success, or after any exception, it
     * calls loadHomeInfo(dataSource) so fresh data replaces what the cache showed.
     */
    public void parseHomeData(String homeJson) {
        try {
            DataTools.showLog("localdatamain=", homeJson);
            JSONObject jsonObject = new JSONObject(homeJson);
            String status = jsonObject.getString("result");
            if ("0".equals(status)) {
                JSONObject homeData = jsonObject.getJSONObject("data");
                // Gson yields null for a JSON null, and that case hides the slider just like an
                // empty list.
                if (topBarList != null) topBarList.clear();
                topBarList = gson.fromJson(homeData.getString("data1"), topBarListType);
                System.out.println("onlinedatamain_data1=" + homeData.getString("data1"));

                if (topBarList != null) {
                    if (topBarList.size() > 0) {
                        sliderLayout.setVisibility(View.VISIBLE);
                        banner.setAutoPlayAble(topBarList.size() > 1);
                        banner.setData(topBarList, null);
                        setBannerClick(banner);
                    } else {
                        sliderLayout.setVisibility(View.GONE);
                    }
                } else {
                    sliderLayout.setVisibility(View.GONE);
                }

                if (squareCircleList != null) squareCircleList.clear();
                squareCircleList = gson.fromJson(homeData.getString("square_circle"), squareCircleListType);
                System.out.println("onlinedatamain_data2=" + homeData.getString("square_circle"));
                if (squareCircleList.size() > 0) {
                    zhfyText.setVisibility(View.VISIBLE);
                    zhfyLayout.setVisibility(View.VISIBLE);

                    if (xValues != null) xValues.clear();
                    if (lineEntries != null) lineEntries.clear();
                    if (barEntries != null) barEntries.clear();
                    if (barColors != null) barColors.clear();

                    // Sets three date labels: first, middle at (n - 1) / 2, and last. For n = 7
                    // they are items 0, 3 and 6. For n = 1 or 2 the middle index is 0, which the
                    // first branch takes, so date2Text keeps its previous text.
                    for (int i = 0; i < squareCircleList.size(); i++) {
                        xValues.add(squareCircleList.get(i).getDate());
                        if (i == 0) {
                            date1Text.setText(squareCircleList.get(i).getDate());
                        } else if (i == (squareCircleList.size() - 1) / 2) {
                            date2Text.setText(squareCircleList.get(i).getDate());
                        }
                        if (i == squareCircleList.size() - 1) {
                            date3Text.setText(squareCircleList.get(i).getDate());
                        }

                        // c_sum drives the line and s_sum the bars. Text that is not a number
                        // throws NumberFormatException, which the outer catch handles by falling
                        // back to the network.
                        lineEntries.add(new Entry(Float.parseFloat(squareCircleList.get(i).getC_sum()), i));
                        barEntries.add(new BarEntry(Float.parseFloat(squareCircleList.get(i).getS_sum()), i));
                        barColors.add(Color.parseColor("#E0E9FF"));

                    }
                    // Every bar has just been reset to the light color, so the tap toggle starts
                    // with no highlight.
                    isHighlighted = false;

                    if(combinedChart.getLineData() != null) combinedChart.getLineData().clearValues();
                    refreshChartData();

                    // Type 0 only hides both overlay panels; the position argument is not read.
                    showZhfyToast(squareCircleList.size() - 1, 0);
                } else {
                    zhfyText.setVisibility(View.GONE);
                    zhfyLayout.setVisibility(View.GONE);
                }

                // The popularity block writes "比上个交易日 " followed by the change, next to the raw
                // counts. optString gives "" for missing fields.
                JSONObject zxrqJson = jsonObject.getJSONObject("data").optJSONObject("zxrq");
                zxrqDateText.setText(zxrqJson.optString("date"));
                popularityBuy2Text.setText("比上个交易日 " + zxrqJson.optString("UpCountPer"));
                popularityBuy3Text.setText(zxrqJson.optString("UpCount"));
                popularitySell2Text.setText("比上个交易日 " + zxrqJson.optString("DownCountPer"));
                popularitySell3Text.setText(zxrqJson.optString("DownCount"));


                JSONObject yjrqJson = jsonObject.getJSONObject("data").optJSONObject("yjrq");
                yjrqUpCountText.setText(yjrqJson.optString("UpCount"));
                yjrqUpCountPerText.setText(yjrqJson.optString("UpCountPer") + "(" + yjrqJson.optString("UpCountLastNum") + ")");
                yjrqDownCountText.setText(yjrqJson.optString("DownCount"));
                yjrqDownCountPerText.setText(yjrqJson.optString("DownCountPer") + "(" + yjrqJson.optString("DownCountLastNum") + ")");
                // Both lines get the same yj_list string and differ only in the field name they
                // read.
                upLine.setData2(yjrqJson.optString("yj_list"), "UpCount", "", "");
                downLine.setData2(yjrqJson.optString("yj_list"), "DownCount", "", "");

                if("1".equals(yjrqJson.optString("new"))){
                    unopenLevelImage.setVisibility(View.VISIBLE);
                    topLevelImage.setVisibility(View.VISIBLE);
                }else{
                    unopenLevelImage.setVisibility(View.INVISIBLE);
                    topLevelImage.setVisibility(View.INVISIBLE);
                }

                // ai_open_state "0" shows the locked card. Otherwise the asset card shows a sign,
                // color and background from today_income_addorsub (1 red plus, 2 green minus, else
                // grey with no sign) and an icon from buy_sale_state (0, 1, 2, else empty); the
                // icon is shown in every case.
                JSONObject aiJson = jsonObject.getJSONObject("data").optJSONObject("ai");
                if ("0".equals(aiJson.optString("ai_open_state"))) {
                    aiNoLayout.setVisibility(View.VISIBLE);
                    aiYesLayout.setVisibility(View.GONE);
                    aiText.setVisibility(View.GONE);
                    aiLayout.setVisibility(View.GONE);
                } else {
                    aiNoLayout.setVisibility(View.GONE);
                    aiYesLayout.setVisibility(View.VISIBLE);
                    aiText.setVisibility(View.VISIBLE);
                    aiLayout.setVisibility(View.VISIBLE);

                    moneyText.setText(aiJson.optString("total_asset"));
                    if ("1".equals(aiJson.optString("today_income_addorsub"))) {
                        plusText.setText("+");
                        plusText.setTextColor(Color.parseColor("#FFE62525"));
                        plusNumText.setTextColor(Color.parseColor("#FFE62525"));
                        todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner1_corner);
                    } else if ("2".equals(aiJson.optString("today_income_addorsub"))) {
                        plusText.setText("-");
                        plusText.setTextColor(Color.parseColor("#009C5E"));
                        plusNumText.setTextColor(Color.parseColor("#009C5E"));
                        todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner2_corner);
                    } else {
                        plusText.setText("");
                        plusText.setTextColor(Color.parseColor("#aaaaaa"));
                        plusNumText.setTextColor(Color.parseColor("#aaaaaa"));
                        todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner3_corner);
                    }
                    plusNumText.setText(aiJson.optString("today_income"));

                    if ("0".equals(aiJson.optString("buy_sale_state"))) {
                        aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_buy);
                        aiTraderImage.setVisibility(View.VISIBLE);
                    } else if ("1".equals(aiJson.optString("buy_sale_state"))) {
                        aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_sell);
                        aiTraderImage.setVisibility(View.VISIBLE);
                    } else if ("2".equals(aiJson.optString("buy_sale_state"))) {
                        aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_divide);
                        aiTraderImage.setVisibility(View.VISIBLE);
                    } else {
                        aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_empty);
                        aiTraderImage.setVisibility(View.VISIBLE);
                    }

                    aiTraderText.setText(aiJson.optString("buy_sale_text"));
                }

                // The cached view is only a first paint; this online request replaces it.
                loadHomeInfo(dataSource);
            } else if ("5".equals(status)) {
                // Result "5" clears the stored login fields, opens the login screen with show_pop
                // "0" and calls exit on the application instance.
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                editor.putString("member_id", "0").commit();
                editor.putString("member_img", "").commit();
                editor.putString("member_nick", "").commit();
                editor.putString("member_account", "").commit();
                editor.putString("greeting_word", "").commit();
                editor.putInt("isLogin", 0).commit();

                Intent intent = new Intent(context, MainLoginActivity.class);
                intent.putExtra("show_pop", "0");
                startActivity(intent);
                ApplicationClass.getInstance().exit();
            }
        } catch (Exception e) {
            // A cache entry that fails to parse or render still ends in an online request.
            e.printStackTrace();
            loadHomeInfo(dataSource);
        }
    }

    /**
     * Type 1 fills the detail panel from item pos. Any other type hides both panels and does not
     * read pos.
     */
    public void showZhfyToast(int pos, int type) {
        if (type == 1) {
            zhfyToast2Layout.setVisibility(View.VISIBLE);
            // 获取布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zhfyToast2Layout.getLayoutParams();

            // Margins are raw pixels. Items 0 to 2 put the panel 400px from the left and later
            // items 68px.
            if (pos < 3) {
                params.leftMargin = 400;
                params.topMargin = 10;
            } else {
                params.leftMargin = 68;
                params.topMargin = 10;
            }

            // 应用新的布局参数
            zhfyToast2Layout.setLayoutParams(params);

            c1Text.setText(squareCircleList.get(pos).getC1_sum());
            c2Text.setText(squareCircleList.get(pos).getC2_sum());
            c3Text.setText(squareCircleList.get(pos).getC3_sum());
            c4Text.setText(squareCircleList.get(pos).getC4_sum());
            c5Text.setText(squareCircleList.get(pos).getC5_sum());
            cSumText.setText(squareCircleList.get(pos).getC_sum());
            s1Text.setText(squareCircleList.get(pos).getS1_sum());
            s2Text.setText(squareCircleList.get(pos).getS2_sum());
            s3Text.setText(squareCircleList.get(pos).getS3_sum());
            s4Text.setText(squareCircleList.get(pos).getS4_sum());
            s5Text.setText(squareCircleList.get(pos).getS5_sum());
            sSumText.setText(squareCircleList.get(pos).getS_sum());

            // Circle totals take precedence. For example, c_sum 1200 with s_sum 1500 shows the
            // circle message, c_sum 800 with s_sum 1500 the square one, and both under 1000 hide
            // the badge. Both values must parse as floats.
            if (Float.parseFloat(squareCircleList.get(pos).getC_sum()) >= 1000) {
                zhfyToastLayout.setVisibility(View.VISIBLE);
                zhfyToastLayout.setBackgroundResource(R.drawable.main_zhfy_yuan_bg_corner);
                zhfyToastImage.setBackgroundResource(R.mipmap.ico_fangyuan_yuan1000);
                zhfyToastText.setText("圆图1000以上，反弹一触即发");
                zhfyToastText.setTextColor(Color.parseColor("#E65F25"));
            } else if (Float.parseFloat(squareCircleList.get(pos).getS_sum()) >= 1000) {
                zhfyToastLayout.setVisibility(View.VISIBLE);
                zhfyToastLayout.setBackgroundResource(R.drawable.main_zhfy_fang_bg_corner);
                zhfyToastImage.setBackgroundResource(R.mipmap.ico_fangyuan_fang1000);
                zhfyToastText.setText("方图1000以上，反弹一触即发");
                zhfyToastText.setTextColor(Color.parseColor("#FF496ECC"));
            } else {
                zhfyToastLayout.setVisibility(View.GONE);
            }
        } else {
            zhfyToast2Layout.setVisibility(View.GONE);
            zhfyToastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pages come straight from the fragments list; getPageTitle needs tabTitles to be at least as
     * long.
     */
    private class MyPagerAdapter2 extends FragmentStatePagerAdapter {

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
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public void startPageForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Like requestEverydaySign, it AES-encrypts the body into "para" and posts it to new_url.
     * buildUserSignInJson also picks signNumber as a side effect.
     */
    public void requestUserSignIn() {
        String para = null;
        try {
            String requestJson = buildUserSignInJson();
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url)).
                content(para).build()
                .execute(new UserSignInCallback());
    }

    /**
     * Moves the view 300px down while fading it out, both over ms milliseconds. Visibility is left
     * unchanged.
     */
    public void fadeOutView(View view, int ms) {
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(view, "translationY", 0f, 300f);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveOut).with(fadeOut);
        animatorSet.setDuration(ms);
        animatorSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            System.out.println("onActivityResultBBBBBBBBBBBBBBBBBBBB");
        }
    }

    /**
     * The gift image goes through the login gate to the new-member pay page with activity_id "25",
     * created in the bind-phone callback. The chat entry opens settings with pw_setting and hides
     * its text badge.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pic_new_person) {
            if (sharedPreferences.getInt("isLogin", 0) != 0) {
                NetWork.checkBindPhoneThenStart(context, "SinglePayActivityWebActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        startActivity(new Intent(context, SinglePayActivityWebActivity.class)
                                .putExtra("goods_type", "")
                                .putExtra("goods_name", "新人注册优惠礼包")
                                .putExtra("activity_id", "25"));
                    }
                });

            } else {
                if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                    Bundle bundle = new Bundle();
                    startPage(MainLoginActivity.class, bundle);
                } else {
                    ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                    showNoSeeFragmentDialog.setCancelable(false);
                    showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                }
            }
        } else if (v.getId() == R.id.go_singlechat2) {
            bundle.putString("pw_setting", pwStatus);
            startPage(SettingActivity.class, bundle);
            singleChatText.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity is captured as context here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The fragment instance survives configuration changes, so field state such as quickStep
        // and pageNumber carries over while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These two are cleared by whichever instance is destroyed.
        refreshRemindAllListener = null;
        refreshGetSignNetListener = null;
        // The main screen can live twice; the rest is cleared only if this instance set it.
        if (setNumListener == ownSetNumListener) {
            setNumListener = null;
            goTimeEndListener = null;
            refreshMainSigninListener = null;
            refreshTotalListener = null;
            quickMethodListener = null;
            popNewPersonListener = null;
            refreshWebListener = null;
            popToastListener = null;
            rightBottomButtonListener = null;
            rightBottomGoneListener = null;
            upDataZhangTingListener = null;
            isPopFragmentDialogListener = null;
            getTouListener = null;
            newPersonImage = null;
        }
    }

    /**
     * Emptying fragments lets the next initViews pass its isEmpty check and build a new page set
     * and adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragments.clear();
        mainPager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs in this order: the pending toast, resuming the popup chain if a payment is pending, a
     * shake of the gift image after 1s if visible, the reminder request for logged-in members,
     * then a cache-first home load. super.onResume is called last.
     */
    @TargetApi(21)
    @Override
    public void onResume() {
        if (showToastOnResume) {
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, toastMessage, 0);
            showToastOnResume = false;
        }

        Log.v("TAG", "onResume firstB=" + isPayPending);
        // Resumes at the step saved before the pay page opened, normally step 1.
        if (isPayPending) {
            runQuickStep(quickStep);
        }

        // The shake is posted 1000ms later.
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    shakeView(newPersonImage, 10, 1200);
                }
            }, 1000);

        }

        if (!"0".equals(sharedPreferences.getString("member_id", "0"))) {
            requestHomeRemind();
        }

        if (isAdded()) {
            // "" never equals dataSource, so this load takes the cache-first path of loadHomeInfo.
            loadHomeInfo("");
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * initViews must come before bindClickListeners, because the latter dereferences views the
     * former finds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;
        initViews(view);
        bindClickListeners();
    }

    /**
     * Decrypts the reply with the key and iv resources. On result "0" it stores pendingSignDate
     * under SIGN_DATE plus member_id, so later home replies with the same data9 skip signing in,
     * and shows "+N" for 3s, then the hide animation, then GONE 800ms later.
     */
    public class UserSignInCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String result, int id) {
            try {
                String json = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), result);
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("result");
                Log.v("TAG", "UserSignInCallback==" + jsonObject.toString());
                if ("0".equals(status)) {
                    // The stored date comes from the home reply that triggered the request.
                    editor.putString("SIGN_DATE" + sharedPreferences.getString("member_id", "0"), pendingSignDate).commit();
                    signNumText.setText("+" + signNumber);
                    signInPanel.setVisibility(View.VISIBLE);
                    signInPanel.startAnimation(showAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            signInPanel.startAnimation(hideAnimation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    signInPanel.setVisibility(View.GONE);
                                }
                            }, 800);
                        }
                    }, 3000);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On result "0" sets isReady and clears isSignInAllowed; on "2" re-enables the sign-in button.
     */
    private class GoSignInCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String result, int id) {
            try {
                String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), result);
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("result");
                // Non-JSON plaintext ends in the JSONException catch.
                if ("0".equals(status)) {
                    isReady = true;
                    isSignInAllowed = false;
                } else if ("2".equals(status)) {
                    signInButtonLayout.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles every online home reply. Result "0" caches and renders it, then may run the popup
     * chain, sign-in and the privacy dialog. Result "5" logs out. The finally block stops the
     * spinner and sets hasRefreshed in every case.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * A failed request only stops the spinner; whatever is on screen stays.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("onError=" + e.toString());
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResponse(String result, int id) {
            try {
                Log.v("TAG", "response=" + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("result");
                if ("0".equals(status)) {
                    // The raw reply is cached before parsing, so the cache path later sees exactly
                    // the same shape in parseHomeData.
                    saveLocalData(requestPara, result);
                    JSONObject homeData = jsonObject.getJSONObject("data");
                    DataTools.showLog("onlinedatamain=", homeData.toString());
                    if (topBarList != null) topBarList.clear();
                    topBarList = gson.fromJson(homeData.getString("data1"), topBarListType);
                    System.out.println("onlinedatamain_data1=" + homeData.getString("data1"));

                    if (topBarList != null) {
                        if (topBarList.size() > 0) {
                            sliderLayout.setVisibility(View.VISIBLE);
                            banner.setAutoPlayAble(topBarList.size() > 1);
                            banner.setData(topBarList, null);
                            setBannerClick(banner);
                        } else {
                            sliderLayout.setVisibility(View.GONE);
                        }
                    } else {
                        sliderLayout.setVisibility(View.GONE);
                    }

                    if (squareCircleList != null) squareCircleList.clear();
                    squareCircleList = gson.fromJson(homeData.getString("square_circle"), squareCircleListType);
                    System.out.println("onlinedatamain_data2=" + homeData.getString("square_circle"));

                    if (squareCircleList.size() > 0) {
                        zhfyText.setVisibility(View.VISIBLE);
                        zhfyLayout.setVisibility(View.VISIBLE);
                        if (xValues != null) xValues.clear();
                        if (lineEntries != null) lineEntries.clear();
                        if (barEntries != null) barEntries.clear();
                        if (barColors != null) barColors.clear();
                        for (int i = 0; i < squareCircleList.size(); i++) {
                            xValues.add(squareCircleList.get(i).getDate());
                            if (i == 0) {
                                date1Text.setText(squareCircleList.get(i).getDate());
                            } else if (i == (squareCircleList.size() - 1) / 2) {
                                date2Text.setText(squareCircleList.get(i).getDate());
                            }
                            if (i == squareCircleList.size() - 1) {
                                date3Text.setText(squareCircleList.get(i).getDate());
                            }

                            lineEntries.add(new Entry(Float.parseFloat(squareCircleList.get(i).getC_sum()), i));
                            barEntries.add(new BarEntry(Float.parseFloat(squareCircleList.get(i).getS_sum()), i));
                            barColors.add(Color.parseColor("#E0E9FF"));

                        }
                        isHighlighted = false;

                        if(combinedChart.getLineData() != null) combinedChart.getLineData().clearValues();
                        refreshChartData();
                        showZhfyToast(squareCircleList.size() - 1, 0);
                    } else {
                        zhfyText.setVisibility(View.GONE);
                        zhfyLayout.setVisibility(View.GONE);
                    }

                    JSONObject zxrqJson = jsonObject.getJSONObject("data").optJSONObject("zxrq");
                    zxrqDateText.setText(zxrqJson.optString("date"));
                    popularityBuy2Text.setText("比上个交易日 " + zxrqJson.optString("UpCountPer"));
                    popularityBuy3Text.setText(zxrqJson.optString("UpCount"));
                    popularitySell2Text.setText("比上个交易日 " + zxrqJson.optString("DownCountPer"));
                    popularitySell3Text.setText(zxrqJson.optString("DownCount"));

                    JSONObject yjrqJson = jsonObject.getJSONObject("data").optJSONObject("yjrq");
                    yjrqUpCountText.setText(yjrqJson.optString("UpCount"));
                    yjrqUpCountPerText.setText(yjrqJson.optString("UpCountPer") + "(" + yjrqJson.optString("UpCountLastNum") + ")");
                    yjrqDownCountText.setText(yjrqJson.optString("DownCount"));
                    yjrqDownCountPerText.setText(yjrqJson.optString("DownCountPer") + "(" + yjrqJson.optString("DownCountLastNum") + ")");
                    upLine.setData2(yjrqJson.optString("yj_list"), "UpCount", "", "");
                    downLine.setData2(yjrqJson.optString("yj_list"), "DownCount", "", "");

                    // Loads from onResume do not change pageNumber, so until a manual refresh each
                    // online reply restarts the popup chain, for logged-in members only.
                    if (pageNumber == 1) {
                        quickStep = 0;
                        // 已登录才请求此接口
                        if (!"0".equals(sharedPreferences.getString("member_id", "0"))) {
                            requestVipEnd();
                        }
                    }

                    if("1".equals(yjrqJson.optString("new"))){
                        unopenLevelImage.setVisibility(View.VISIBLE);
                        topLevelImage.setVisibility(View.VISIBLE);
                    }else{
                        unopenLevelImage.setVisibility(View.INVISIBLE);
                        topLevelImage.setVisibility(View.INVISIBLE);
                    }

                    JSONObject aiJson = jsonObject.getJSONObject("data").optJSONObject("ai");
                    if ("0".equals(aiJson.optString("ai_open_state"))) {
                        aiNoLayout.setVisibility(View.VISIBLE);
                        aiYesLayout.setVisibility(View.GONE);
                        aiText.setVisibility(View.GONE);
                        aiLayout.setVisibility(View.GONE);
                    } else {
                        aiNoLayout.setVisibility(View.GONE);
                        aiYesLayout.setVisibility(View.VISIBLE);
                        aiText.setVisibility(View.VISIBLE);
                        aiLayout.setVisibility(View.VISIBLE);

                        moneyText.setText(aiJson.optString("total_asset"));
                        if ("1".equals(aiJson.optString("today_income_addorsub"))) {
                            plusText.setText("+");
                            plusText.setTextColor(Color.parseColor("#FFE62525"));
                            plusNumText.setTextColor(Color.parseColor("#FFE62525"));
                            todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner1_corner);
                        } else if ("2".equals(aiJson.optString("today_income_addorsub"))) {
                            plusText.setText("-");
                            plusText.setTextColor(Color.parseColor("#009C5E"));
                            plusNumText.setTextColor(Color.parseColor("#009C5E"));
                            todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner2_corner);
                        } else {
                            plusText.setText("");
                            plusText.setTextColor(Color.parseColor("#aaaaaa"));
                            plusNumText.setTextColor(Color.parseColor("#aaaaaa"));
                            todayIncomeLayout.setBackgroundResource(R.drawable.main_ai_inner3_corner);
                        }
                        plusNumText.setText(aiJson.optString("today_income"));

                        if ("0".equals(aiJson.optString("buy_sale_state"))) {
                            aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_buy);
                            aiTraderImage.setVisibility(View.VISIBLE);
                        } else if ("1".equals(aiJson.optString("buy_sale_state"))) {
                            aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_sell);
                            aiTraderImage.setVisibility(View.VISIBLE);
                        } else if ("2".equals(aiJson.optString("buy_sale_state"))) {
                            aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_divide);
                            aiTraderImage.setVisibility(View.VISIBLE);
                        } else {
                            aiTraderImage.setImageResource(R.mipmap.ico_home_aitrader_empty);
                            aiTraderImage.setVisibility(View.VISIBLE);
                        }

                        aiTraderText.setText(aiJson.optString("buy_sale_text"));
                    }

                    // The last signed date is kept per member_id. An empty value, or one that
                    // differs from the server's data9, sends a sign-in for data9. For example,
                    // stored "A" against data9 "B" signs in, and stored "B" against "B" does
                    // nothing.
                    String lastSignDate = sharedPreferences.getString("SIGN_DATE" + sharedPreferences.getString("member_id", "0"), "");
                    Log.v("TAG", "1372=" + lastSignDate);
                    if (!lastSignDate.equals("")) {
                        if (!lastSignDate.equals(homeData.optString("data9"))) {
                            Log.v("TAG", "说明今天没签到过");
                            pendingSignDate = homeData.optString("data9");
                            requestUserSignIn();// 请求签到
                        } else {
                            Log.v("TAG", "说明今天签到过");
                        }
                    } else {
                        Log.v("TAG", "说明今天没签到过并且第一次存状态");
                        pendingSignDate = homeData.optString("data9");
                        requestUserSignIn();// 请求签到
                    }

                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        // Only for only_see "0": a stored PrivacyVersion below the server's shows
                        // the non-cancelable update dialog, for example stored 2 against 3. A
                        // stored -1 never shows it.
                        if (sharedPreferences.getInt("PrivacyVersion", 0) < homeData.getInt("PrivacyVersion") && sharedPreferences.getInt("PrivacyVersion", 0) != -1) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ShowTagUpdateFragmentDialog showTagUpdateFragmentDialog = null;
                                    try {
                                        showTagUpdateFragmentDialog = ShowTagUpdateFragmentDialog.newInstance(context, homeData.getInt("PrivacyVersion"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    showTagUpdateFragmentDialog.setCancelable(false);
                                    showTagUpdateFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                }
                            }, 0);
                        }
                    }

                    // Read with getString, so a reply without pw_status throws into the catch and
                    // leaves pwStatus unchanged.
                    pwStatus = homeData.getString("pw_status");
                } else if ("5".equals(status)) {
                    // Same logout as in parseHomeData, but the login screen is opened without the
                    // show_pop extra.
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
                e.printStackTrace();
            } finally {

                // The spinner stops on success, on non-zero results and after exceptions alike.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hasRefreshed = true;

            }
        }
    }

    /**
     * Builds a new data set from barEntries and barColors on every call and keeps it in
     * barDataSet, so the tap handlers recolor the set that is actually on screen. The bar spacing
     * is 40 percent, and highlight and values are off.
     */
    public BarData buildBarData() {
        barDataSet = new BarDataSet(barEntries, "方");
        barDataSet.setBarSpacePercent(40);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setColors(barColors);
        barDataSet.setHighlightEnabled(false);//设置点击柱形图后是否有光亮效果
        barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
        barDataSet.setValueTextSize(10f);
        BarData barData = new BarData(xValues, barDataSet);
        barData.setDrawValues(false); //柱形图的顶的值不显示
        return barData;
    }

    /**
     * Decrypts the share reply with the key and iv, reading resources and context through the
     * activity field. Result "0" shows "分享成功", and "2" shows the server's msg.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        MainActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String result, int id) {
            try {
                System.out.println("response=" + result);
                String json = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), result);
                System.out.println("str=" + json);
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("result");
                if ("0".equals(status)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
                } else if ("2".equals(status)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jsonObject.getString("msg"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception" + e);
            }
        }
    }

    /**
     * sign_from is always 0 here; member_id defaults to "0" when none is stored.
     */
    public String buildEverydaySignJson() throws JSONException {
        return new JSONObject()
                .put("action", "eaySignEverydayLog")
                .put("member_id", sharedPreferences.getString("member_id", "0"))
                .put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()))
                .put("sign_from", 0)
                .toString();
    }

    /**
     * The same member and version fields as the other requests; the reply is read by
     * HomeRemindCallback.
     */
    public String buildHomeRemindJson() throws JSONException {
        return new JSONObject()
                .put("action", "HomeRemind")
                .put("member_id", sharedPreferences.getString("member_id", "0"))
                .put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()))
                .toString();
    }

    /**
     * Left empty; this fragment loads from onResume, pull-to-refresh, reselect events and the web
     * refresh listener instead.
     */
    @Override
    protected void loadData() {
    }

    /**
     * The JSON string is also the cache key, so for a given member_id and app version it has to
     * come out the same each time for cached rows to match.
     */
    public String buildHomeInfoJson() throws JSONException {
        JSONObject msgObject = new JSONObject()
                .put("action", "getHomeInfo")
                .put("member_id", sharedPreferences.getString("member_id", "0"))
                .put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()))
                .put("ios_and", "1")
                .put("is_android_pad", "0");
        System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Pager visibility changes do not pause or resume the fragment by themselves, so this calls
     * onResume and onPause directly. Becoming visible while resumed sends the home-info JSON over
     * mMyBinder. Becoming hidden, after a first reply, sends the leave message and suspends a
     * playing video.
     */
    @SuppressLint("SuspiciousIndentation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.v("TAG", "setUserVisibleHint=" + isVisibleToUser);
        if (isVisibleToUser) {// 执行切换到当前页面的操作
            if (this.isResumed()) {
                // 只在fragment已经加载完成后执行
                if (MainActivity.this.isAdded()) {
                    // Both null checks guard the send; a missing binder skips it quietly.
                    try {
                        if (context != null)
                            if (ApplicationClass.getInstance().mMyBinder != null)
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildHomeInfoJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onResume();
            }
        } else {// 执行切换到其他页面时的操作
            // Always true in this branch, so hiding always reaches onPause.
            if (!isVisibleToUser) {
                if (hasRefreshed) {
                    if (MainActivity.this.isAdded()) {
                        try {
                            if (context != null)
                                if (ApplicationClass.getInstance().mMyBinder != null)
                                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying())
                            VideoPlayerManager.instance().suspendVideoPlayer();
                    }
                }
                onPause();
            }
        }
    }

    /**
     * The line set is created fresh on each call from lineEntries and appended to lineDataSets,
     * which the caller emptied first.
     */
    public LineData buildLineData() {   //创建LineData 将创建的圆圈数据和线 维护在此对象中，将其 加入组合对象中 显示
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "圆");
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); //设置折线是线性还是曲线等问题
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.parseColor("#FF9B70"));
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setLineWidth(3.5f);
        lineDataSet.setValueTextSize(12f);
        // The whole chart switches to a software layer on every build.
        combinedChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        lineDataSet.setDrawShadow(true);   //设置是否有下方阴影
        lineDataSet.setShadowColor(Color.parseColor("#15FF9B70"));  //设置阴影的颜色
        lineDataSet.setHighlightEnabled(true);   //设置点击折线点后是否有光亮效果
        lineDataSet.setHighLightColor(Color.parseColor("#00ffffff"));  //设置光亮颜色
        // This append is what relies on the earlier clearValues call; without that, each reload
        // would draw one more line.
        lineDataSets.add(lineDataSet);
        LineData lineData = new LineData(xValues, lineDataSets);
        lineData.setDrawValues(false); //不显示折线上的值

        for (int i = 0; i < squareCircleList.size(); i++) {
            System.out.println(i + "_getLineData_" + squareCircleList.get(i).getC_sum());
        }
        return lineData;
    }

    public class BackPopupWindow extends PopupWindow {
        MainActivity activity;
    }

    /**
     * Logs the built JSON before returning it; the reply goes to TimeOutCallback.
     */
    public String buildVipEndJson() throws JSONException {
        JSONObject msgObject = new JSONObject()
                .put("action", "vipEndSend")
                .put("member_id", sharedPreferences.getString("member_id", "0"))
                .put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "popNewPersonListener msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Each call draws a new reward with randomWeight and stores it in signNumber, so the value
     * sent as nb_num and the "+N" shown after success come from the same draw.
     */
    public String buildUserSignInJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "UserSignIn");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        msgObject.put("type", 0);
        // A second build before the reply arrives would replace the shown number with a new draw.
        signNumber = randomWeight();
        msgObject.put("nb_num", signNumber);
        msgObject.put("phone_type", 0);
        Log.v("TAG", "getUserSignInJSONObject=" + msgObject.toString());
        return msgObject.toString();
    }

}
