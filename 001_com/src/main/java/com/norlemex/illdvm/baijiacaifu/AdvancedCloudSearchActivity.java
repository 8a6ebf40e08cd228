/*
 * Shows a paged list of cloud-search results from an encrypted HTTP endpoint, with filters for
 * trading session, signal and date. Each request is built by buildCloudSearchJson from the fields
 * stockType, searchType, dataTimeYmd and pageNumber at call time, AES-encrypted and posted by
 * requestCloudSearch. MyStringCallback decrypts the reply, fills cloudSearchList, refreshes the
 * signal chips and rebuilds the date menu. BackPopupWindow builds the signal popup (type 2) and
 * the date popup (type 3); each resets paging and calls requestCloudSearch. The flags pageNumber,
 * refreshData, noMoreData and loadPhase are shared by onResume, the load-more listener and the
 * callback to decide whether rows are appended or replaced, when paging ends and which empty state
 * is shown.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AdvancedCloudSearchAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.AdvancedCloudSearchSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchModel;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members that are not declared here, such as context, preferences, editor, gson, loading and
 * launchBundle. They come from BaseActivity. The layout is set in initData, and initViews and
 * initListeners depend on the views it provides.
 */
public class AdvancedCloudSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The field is static, so it is shared by all instances. onCreate assigns an empty
     * FinishListener to it and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;

    private LinearLayout contentLayout, infoLayout;
    private ImageButton titleLeftButton;
    private LinearLayout titleSearchButton;
    private TextView nameText, titleTextView, titleOneText, titleTwoText, signalDateText, signalConditioningText;

    RelativeLayout titleLayoutUnused;
    private RelativeLayout titleLayout;
    LinearLayout twoTitleLayout;
    RelativeLayout mainLayout;
    AppBarLayout appBarLayout;

    private LinearLayout remindSettingLayout;
    private RelativeLayout intradayLayout;
    private RelativeLayout afterHoursLayout;
    private TextView intradayText;
    private TextView afterHoursText;
    private View intradayLine;
    private View afterHoursLine;
    private LinearLayout noRecordLayout;
    private LinearLayout noRecordMainLayout;
    private RelativeLayout notificationTitleLayout;
    private RelativeLayout notificationMenuLayout;   //后边的菜单
    private LinearLayout signalConditioningLayout;
    private LinearLayout signalDateLayout;

    /**
     * Holds the value of otherUntils.hasBuySignal(preferences, 5) taken in onCreate. Each later
     * onResume compares it with a fresh reading, and a difference resets the date filter and
     * reloads the list.
     */
    private boolean lastBuyState;
    private LifeAndDeathSignalAdapter dateMenuAdapter;
    /**
     * Both are built once in initViews. Gson uses modelListType to parse the "data" array into
     * result rows and signalListType to parse "data2" into signal chips.
     */
    private Type modelListType, signalListType;
    /**
     * Backs the grid adapter of the signal popup, so the chip selections survive between openings.
     * The callback refills it from "data2" only while searchType is "0". At most one item has
     * is_choose set.
     */
    private List<AdvancedCloudSearchSignalModel> signalModels = new ArrayList<>();
    /**
     * The main adapter was built over this list, so rows are always cleared and added in place and
     * the list is never reassigned.
     */
    private List<AdvancedCloudSearchModel> cloudSearchList; //全数据
    /**
     * Holds the rows parsed from the latest successful response before they are appended to
     * cloudSearchList.
     */
    private List<AdvancedCloudSearchModel> responseModels;
    private List<AdvancedCloudSearchSignalModel> responseSignalModels;
    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    BackPopupWindow popupWindow;
    private AdvancedCloudSearchAdapter adapter;
    /**
     * In practice 0 means no selection. updateSignalMenuColors highlights the signal menu text
     * whenever the value is non-zero. The signal popup sets it to 1 or 0, and the date buttons in
     * BackPopupWindow.onClick toggle it among 1 to 8. popupScrollPosition, with popupScrollOffset,
     * stores where the date list stood the last time it went idle.
     */
    private int selectedDateType = 0, popupScrollPosition = 0;//当前的筛选日期(1：60min, 2：日K, 3：周K, 4：月K)
    private List<LifeAndDeathSignalMenuItem> signalMenuItems, dateMenuItems;
    View headerView;
    ImageView noRecordImage;
    /**
     * Records which menu was opened last: 1 after initViews, 2 for the signal popup and 3 for the
     * date popup.
     */
    private int filterType;
    private int popupScrollOffset;

    //datebtn控件
    TextView text60Min, textDay, textWeek, textMonth, text2Level,
            text3Level, text4Level, text5Level;

    Drawable selectedArrowDrawable, normalArrowDrawable;
    KaitongPopupWindow kaitongPopupWindow;
    String popupResult, popupData;
    /**
     * dateTextPending makes the first response that carries dates write the first date into
     * signalDateText. onResume sets it again when the buy state changes.
     */
    boolean showKaitongPopup = false, dateTextPending = true;
    /**
     * Index in dateMenuItems of the row marked selected when the date popup opens. It is set by a
     * date tap and reset to 0 when onResume detects a buy-state change.
     */
    int selectedDateIndex = 0;
    /**
     * firstResume makes only the first onResume load unconditionally. refreshData true makes the
     * next successful response clear the list before appending, and load-more sets it false so
     * pages accumulate. noMoreData, once set, makes the next load-more request end paging instead
     * of fetching.
     */
    private boolean firstResume = true, refreshData = false, noMoreData;
    /**
     * Written by saveScrollPosition: the adapter position of the first attached row and that row's
     * top in pixels, which is negative when the row is partly scrolled off.
     */
    private int scrollPosition, scrollOffset;
    /**
     * pageNumber is sent as "n" and starts at 1. loadPhase is set to 1 by initViews and onResume,
     * and each non-"0" result lowers it toward 0. Only while it is 1 do error results trigger the
     * redirect, logout and retry handling.
     */
    private int pageNumber = 1, loadPhase;

    /**
     * stockType is "1" for the lin_panzhong tab and "2" for the lin_panhou tab. searchType "0"
     * means no signal is chosen; otherwise it holds the chosen model's search_type. dataTimeYmd
     * stays "0" until a response supplies a date from "data1".
     */
    private String stockType = "1";
    private String searchType = "0";
    private String dataTimeYmd = "0";


    /**
     * Runs before any view lookups, so it only prepares state. It saves strategy type "1", builds
     * the signal menu items, sets the static listener and takes the first buy-state reading that
     * onResume compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        saveStrategyType("1");
        initSignalMenuItems();
        finishListener = new FinishListener() {
        };
        Log.v("TAG", "271 IS_BUY=" + lastBuyState + ";" + otherUntils.hasBuySignal(preferences, 5));
        lastBuyState = otherUntils.hasBuySignal(preferences, 5);
    }

    public abstract class FinishListener {
    }

    /**
     * Takes the first attached child, not the first adapter item. When the list is empty there is
     * no child and the previous values are kept. The cast relies on the LinearLayoutManager
     * installed in initViews.
     */
    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = layoutManager.getChildAt(0);
        if (view != null) {
            scrollOffset = view.getTop();
            scrollPosition = layoutManager.getPosition(view);
        }
    }


    /**
     * The JSON is built when this is called, so every filter or page field must be updated before
     * the call. The body is "para=" followed by the ciphertext made with the key and iv string
     * resources. An exception while building or encrypting is only printed, so the post still runs
     * with message as it stands. The reply goes to a new MyStringCallback, which also dismisses
     * the loading dialog.
     */
    private void requestCloudSearch() {
        loading.show();
        String message = null;
        try {
            String msgObject = buildCloudSearchJson();
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            message = "para="
                    + AES.encrypt(key, iv, msgObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.REQUEST_MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(message).build().execute(
                new MyStringCallback());
    }

    /**
     * Builds three fixed entries, and only the first starts selected.
     */
    private void initSignalMenuItems() {
        signalMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
        LifeAndDeathSignalMenuItem signalMenuItem1 = new LifeAndDeathSignalMenuItem();
        signalMenuItem1.setTitle("全部信号");
        signalMenuItem1.setSelected(true);
        signalMenuItems.add(signalMenuItem1);

        LifeAndDeathSignalMenuItem signalMenuItem2 = new LifeAndDeathSignalMenuItem();
        signalMenuItem2.setTitle("生命信号");
        signalMenuItem2.setSelected(false);
        signalMenuItems.add(signalMenuItem2);

        LifeAndDeathSignalMenuItem signalMenuItem3 = new LifeAndDeathSignalMenuItem();
        signalMenuItem3.setTitle("死亡信号");
        signalMenuItem3.setSelected(false);
        signalMenuItems.add(signalMenuItem3);
    }

    /**
     * Reaches the AppBarLayout.Behavior through the app bar's CoordinatorLayout params, so the app
     * bar must be laid out with that behavior attached, or the cast fails. The two layout
     * listeners in this package pass either null or a callback that refuses dragging.
     */
    final void setDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(dragCallback);
    }


    /**
     * The argument says what just happened: 1 for a chip tap, 2 when the signal popup opens or is
     * confirmed with a signal, 3 when the date popup opens, and 0 or anything else for a reset.
     * Bounds are set on the drawables on every call because setCompoundDrawables draws only with
     * bounds already set. For example, i = 0 with selectedDateType = 1 gives the signal text the
     * selected colour and arrow and leaves the date text normal.
     */
    private void updateSignalMenuColors(int i) {
        normalArrowDrawable = getResources().getDrawable(
                R.mipmap.ico_life_screentop_nor);
        selectedArrowDrawable = getResources().getDrawable(
                R.mipmap.ico_life_screentop_sel);
        selectedArrowDrawable.setBounds(0, 0,
                selectedArrowDrawable.getMinimumWidth(),
                selectedArrowDrawable.getMinimumHeight());
        normalArrowDrawable.setBounds(0, 0,
                normalArrowDrawable.getMinimumWidth(),
                normalArrowDrawable.getMinimumHeight());
        // Case 2 always highlights the signal text. Cases 1, 3 and the default highlight it only
        // when selectedDateType is non-zero. Only case 3 highlights the date text.
        switch (i) {
            case 1:
                if (selectedDateType == 0) {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            normalArrowDrawable,
                            null);
                } else {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            selectedArrowDrawable,
                            null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(
                        context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null,
                        normalArrowDrawable, null);
                break;
            case 2:
                signalConditioningText.setTextColor(ContextCompat
                        .getColor(context,
                                R.color.LifeAndDeathSignalMenuSelected));
                signalConditioningText.setCompoundDrawables(null,
                        null, selectedArrowDrawable, null);
                signalDateText.setTextColor(ContextCompat.getColor(
                        context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null,
                        normalArrowDrawable, null);
                break;
            case 3:
                if (selectedDateType == 0) {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            normalArrowDrawable,
                            null);
                } else {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            selectedArrowDrawable,
                            null);
                }
                signalDateText.setTextColor(ContextCompat
                        .getColor(context,
                                R.color.LifeAndDeathSignalMenuSelected));
                signalDateText.setCompoundDrawables(null, null,
                        selectedArrowDrawable, null);
                break;
            default:
                if (selectedDateType == 0) {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            normalArrowDrawable,
                            null);
                } else {
                    signalConditioningText
                            .setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(
                            null,
                            null,
                            selectedArrowDrawable,
                            null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(
                        context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null,
                        normalArrowDrawable, null);
                break;
        }
    }

    /**
     * Shows itself from the constructor. Type 2 builds the signal-chip grid, type 3 builds the
     * date list, and any other type shows nothing. It is placed by myUntils.calcPopupLocation
     * relative to parent. The constructor declares Exception, so the callers in onClick wrap it in
     * try/catch.
     */
    public class BackPopupWindow extends PopupWindow implements View.OnClickListener {

        public BackPopupWindow(Context context, View parent, int type) throws Exception {
            super();
            if (type == 2) {
                View popuView = View.inflate(context,
                        R.layout.search_advanced_cloud_pop, null);
                LinearLayout popupLayout = (LinearLayout) popuView
                        .findViewById(R.id.ll_ld_pop);

                // 使透明框覆盖全屏,并关闭popupWindow
                LinearLayout linearLayout = (LinearLayout) popuView
                        .findViewById(R.id.linear_ld_main2);
                // Tapping the full-screen transparent layer closes the popup. popupWindow is set
                // to null so dispatchTouchEvent stops swallowing touches, and the menu colours are
                // reset.
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;
                        updateSignalMenuColors(0);
                    }
                });

                // Only the width is used for layout hints. The pair is passed to
                // calcPopupLocation, which returns the x and y for showAtLocation.
                int[] screenParams = myUntils.getScreenSize(AdvancedCloudSearchActivity.this);
                int width = screenParams[0];
                // This height is only passed to calcPopupLocation to place the popup. The popup
                // itself wraps its content.
                int height = myUntils.dpToPx(AdvancedCloudSearchActivity.this, 160.0F);
                setContentView(popuView);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // PopupWindow has no getWindow, so this call resolves to the activity's window.
                // The alpha of 0.4 dims the whole screen behind the popup, and the onDismiss
                // listener set in the activity's onClick restores 1.
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 0.4f;
                getWindow().setAttributes(lp2);
                setBackgroundDrawable(new BitmapDrawable());
                // This popup is neither focusable nor outside-touchable, and the activity ignores
                // touches while it shows. It therefore closes only through the transparent layer
                // or the OK button.
                setFocusable(false);
                setOutsideTouchable(false);
                setTouchable(true);
                int xOffset = 0;
                int[] array = new int[]{width, height};
                array = myUntils.calcPopupLocation(parent, array,
                        AdvancedCloudSearchActivity.this);
                int x = array[0];
                x = x - xOffset;
                int y = array[1];
                showAtLocation(popuView, Gravity.START | Gravity.TOP, x, y);

                // The grid has five columns and is built over the shared signalModels list. Chip
                // states set here are still in place the next time the popup opens.
                RecyclerView rv = (RecyclerView) popuView.findViewById(R.id.rv);
                rv.setLayoutManager(new GridLayoutManager(context, 5));
                BaseQuickAdapter<AdvancedCloudSearchSignalModel, BaseViewHolder> adapter = new AdvancedCloudSearchSignalAdapter(context, R.layout.item_advanced_cloud_signal, signalModels);
                rv.setAdapter(adapter);
                // Selection is single and toggles, and no request is sent until OK. Tapping the
                // chosen chip clears it, resets searchType to "0" and sets selectedDateType to 0.
                // Tapping another chip clears every flag, marks that one, copies its search_type
                // and sets selectedDateType to 1.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG", "1188=" + signalModels.get(position).isIs_choose());
                        if (signalModels.get(position).isIs_choose()) {
                            signalModels.get(position).setIs_choose(false);
                            searchType = "0";
                            adapter.notifyDataSetChanged();
                            selectedDateType = 0;
                        } else {
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < signalModels.size(); i++) {
                                signalModels.get(i).setIs_choose(false);
                            }
                            signalModels.get(position).setIs_choose(true);
                            searchType = signalModels.get(position).getSearch_type();
                            adapter.notifyDataSetChanged();
                            selectedDateType = 1;
                        }
                        updateSignalMenuColors(1);
                    }
                });

                Button btn_ok = (Button) popuView.findViewById(R.id.btn_ok);
                // Restarts paging at page 1 with an empty list. noMoreData is set to true, and a
                // result of "0" clears it again. With a signal chosen, searchType is no longer
                // "0", so the reply leaves signalModels and the chip selection untouched.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageNumber = 1;
                        cloudSearchList.clear();
                        noMoreData = true;
                        Log.v("TAG", "走了1540==");
                        requestCloudSearch();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (selectedDateType == 0) {
                            updateSignalMenuColors(0);
                        } else {
                            updateSignalMenuColors(2);
                        }
                    }
                });
            } else if (type == 3) {
                // Builds the date popup. Unlike the signal popup it is focusable and
                // outside-touchable, so a touch outside it also dismisses it.
                View popuView = View.inflate(context,
                        R.layout.search_ld_pop_1, null);
                LinearLayout popupLayout = (LinearLayout) popuView
                        .findViewById(R.id.ll_ld_pop_1);

                // 使透明框覆盖全屏,并关闭popupWindow
                LinearLayout linearLayout = (LinearLayout) popuView
                        .findViewById(R.id.linear_ld_main1);
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;
                        updateSignalMenuColors(0);
                    }
                });

                int[] screenParams = myUntils.getScreenSize(AdvancedCloudSearchActivity.this);
                int width = screenParams[0];
                int height = myUntils.dpToPx(AdvancedCloudSearchActivity.this, 270.0F);
                setContentView(popuView);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 0.4f;
                getWindow().setAttributes(lp2);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                int xOffset = 0;

                int[] array = new int[]{width, height};
                array = myUntils.calcPopupLocation(parent, array,
                        AdvancedCloudSearchActivity.this);
                int x = array[0];
                x = x - xOffset;
                int y = array[1];
                showAtLocation(popuView, Gravity.START | Gravity.TOP, x, y);
                // 信号弹窗列表
                final ListView signalListView = (ListView) popuView
                        .findViewById(R.id.lv_ldSignal1);
                // Fixes the list height at 270 dp, matching the height passed to
                // calcPopupLocation.
                signalListView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(AdvancedCloudSearchActivity.this,
                        270.0F)));

                // Clears every selected flag and then marks selectedDateIndex, so exactly one row
                // shows as selected. The index must be below dateMenuItems.size(), or get throws.
                for (int pos = 0; pos < dateMenuItems.size(); pos++) {
                    LifeAndDeathSignalMenuItem item = dateMenuItems.get(pos);
                    item.setSelected(false);
                    dateMenuItems.set(pos, item);
                }

                LifeAndDeathSignalMenuItem item = dateMenuItems
                        .get(selectedDateIndex);

                item.setSelected(true);
                dateMenuItems.set(selectedDateIndex, item);

                dateMenuAdapter = new LifeAndDeathSignalAdapter(dateMenuItems,
                        AdvancedCloudSearchActivity.this);
                signalListView.setAdapter(dateMenuAdapter);


                // Stores the scroll position only when scrolling stops. Because the fields live in
                // the activity, the next popup restores it with setSelectionFromTop.
                signalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            popupScrollPosition = signalListView.getFirstVisiblePosition();
                            // 获取第一个可见项的顶部偏移量
                            View v = signalListView.getChildAt(0);
                            popupScrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });

                signalListView.setSelectionFromTop(popupScrollPosition, popupScrollOffset);
                signalListView.setSelection(selectedDateIndex);

                // A tap copies the row's data_time into dataTimeYmd and its show_ymd label into
                // signalDateText. It then reloads from page 1 with an empty list and closes the
                // popup.
                signalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {

                        dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                        Log.v("TAG", "search_data_time_ymd===" + dataTimeYmd);
                        signalDateText.setText(dateMenuItems.get(position)
                                .getdTimeView());
                        selectedDateIndex = position;
                        pageNumber = 1;
                        cloudSearchList.clear();
                        Log.v("TAG", "走了1800=");
                        noMoreData = true;
                        requestCloudSearch();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (selectedDateType == 0) {
                            updateSignalMenuColors(0);
                        } else {
                            updateSignalMenuColors(2);
                        }
                    }
                });

            }

        }

        /**
         * 重置datebtn控件的状态
         */
        private void resetDateButtons() {
            // Returns all eight date buttons to the unselected background and grey text, so the
            // onClick cases below start from a single selected state.
            text60Min.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            textDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            textWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            textMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            text2Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            text3Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            text4Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            text5Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            text60Min.setTextColor(Color.parseColor("#888888"));
            textDay.setTextColor(Color.parseColor("#888888"));
            textWeek.setTextColor(Color.parseColor("#888888"));
            textMonth.setTextColor(Color.parseColor("#888888"));
            text2Level.setTextColor(Color.parseColor("#888888"));
            text3Level.setTextColor(Color.parseColor("#888888"));
            text4Level.setTextColor(Color.parseColor("#888888"));
            text5Level.setTextColor(Color.parseColor("#888888"));
        }

        @Override
        public void onClick(View sv) {
            switch (sv.getId()) {
                case R.id.date_type_60min:  // 60分钟
                    resetDateButtons();
                    Log.v("TAG", "60min===" + selectedDateType);
                    if (selectedDateType == 1) {
                        text60Min
                                .setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        text60Min.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        text60Min
                                .setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        text60Min.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 1;
                    }
                    break;
                case R.id.date_type_day:  // 日
                    resetDateButtons();
                    if (selectedDateType == 2) {
                        textDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        textDay.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        textDay.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        textDay.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 2;
                    }
                    break;
                case R.id.date_type_week:  // 周
                    resetDateButtons();
                    if (selectedDateType == 3) {
                        textWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        textWeek.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        textWeek.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        textWeek.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 3;
                    }
                    break;
                case R.id.date_type_month:  // 月
                    resetDateButtons();
                    if (selectedDateType == 4) {
                        textMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        textMonth.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        textMonth.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        textMonth.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 4;
                    }
                    break;
                case R.id.date_type_2level:
                    resetDateButtons();
                    if (selectedDateType == 5) {
                        text2Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        text2Level.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        text2Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        text2Level.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 5;
                    }
                    break;
                case R.id.date_type_3level:
                    resetDateButtons();
                    if (selectedDateType == 6) {
                        text3Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        text3Level.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        text3Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        text3Level.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 6;
                    }
                    break;
                case R.id.date_type_4level:
                    resetDateButtons();
                    if (selectedDateType == 7) {
                        text4Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        text4Level.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        text4Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        text4Level.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 7;
                    }
                    break;
                case R.id.date_type_5level:
                    resetDateButtons();
                    if (selectedDateType == 8) {
                        text5Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        text5Level.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    } else {
                        text5Level
                                .setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        text5Level.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 8;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.re_all);
        titleOneText = (TextView) findViewById(R.id.tv_title1);
        titleOneText.setVisibility(View.GONE);
        titleTwoText = (TextView) findViewById(R.id.tv_title2);
        titleTwoText.setVisibility(View.GONE);

        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);
        nameText = (TextView) findViewById(R.id.txt_Name);
        nameText.setText("云搜索");
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);

        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleSearchButton = (LinearLayout) findViewById(R.id.title_ll_search);
        titleSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(context, SearchActivity.class));

            }
        });

        titleTextView = (TextView) findViewById(R.id.title_textview_top);
        titleTextView.setText("云搜索");
        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Resets the stored count to 0. onResume resets it again each time the screen comes back.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        modelListType = new TypeToken<List<AdvancedCloudSearchModel>>() {
        }.getType();
        signalListType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {
        }.getType();
        gson = new Gson();

        notificationTitleLayout = (RelativeLayout) findViewById(R.id.linear_notification_title);
        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalConditioningText = (TextView) findViewById(R.id.txt_SignalConditioning3);
        signalConditioningLayout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setOnClickListener(this);
        signalDateText = (TextView) findViewById(R.id.txt_SignalDate3);
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate3);
        signalDateLayout.setOnClickListener(this);

        cloudSearchList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_notification);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout
                .setProgressBackgroundColorSchemeColor(0xFFFFFFFF);
        swipeRefreshLayout.setColorSchemeResources(R.color.RefreshColor);

        intradayLayout = (RelativeLayout) findViewById(R.id.lin_panzhong);
        intradayLayout.setOnClickListener(this);
        intradayText = (TextView) findViewById(R.id.tv_panzhong);
        intradayLine = findViewById(R.id.view_panzhong);

        afterHoursLayout = (RelativeLayout) findViewById(R.id.lin_panhou);
        afterHoursLayout.setOnClickListener(this);
        afterHoursText = (TextView) findViewById(R.id.tv_panhou);
        afterHoursLine = findViewById(R.id.view_panhou);

        recyclerView = (RecyclerView) findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        adapter = new AdvancedCloudSearchAdapter(context, R.layout.strong_stocks_list_item, cloudSearchList);
        recyclerView.setAdapter(adapter);

        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);

        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        titleLayoutUnused = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        // Starting at 1 gives the first non-"0" reply the first-load handling in onResponse.
        loadPhase = 1;

        filterType = 1;
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        // Stores the first visible row every time the scroll state changes, including when
        // scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Guards the LinearLayoutManager cast in saveScrollPosition.
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                saveScrollPosition();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_advanced_cloud_search);

    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset是一个负数值，和刚才滑动对应进行变化的值
                if (Math.abs(verticalOffset) - twoTitleLayout
                        .getBottom() <= 1) {
                } else if (Math.abs(verticalOffset) - twoTitleLayout
                        .getBottom() > 1) {
                }
            }
        });
        // Hands back navigation to MyUtils.fromJpush, the same call onKeyDown makes for the back
        // key.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyUtils.fromJpush(AdvancedCloudSearchActivity.this);

            }
        });

        // Reads the security id from tv_2_1 and the symbol from the tv_1 of the tapped row. It
        // adds color "3" and opens DiagnosisStockDetailActivity2 with launchBundle. Nothing
        // happens when the row has no tv_2_1 view.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView security = (TextView) view.findViewById(R.id.tv_2_1);
                TextView symbol = (TextView) view.findViewById(R.id.tv_1);
                TextView date = (TextView) view.findViewById(R.id.tv_3);
                TextView price = (TextView) view.findViewById(R.id.tv_2);

                if (security != null) {
                    launchBundle
                            .putString("security_id", (String) security.getText());
                    launchBundle
                            .putString("symbol", (String) symbol.getText());
                    launchBundle.putString("color", "3");

                    startPage(DiagnosisStockDetailActivity2.class, launchBundle);

                }
            }
        });

        // When more data may exist, this moves to the next page and sets refreshData false so the
        // callback appends. Otherwise it ends paging and clears the flag. For example, page 3
        // coming back empty sets noMoreData, and the next call shows the end footer instead of
        // requesting page 4.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v("TAG", "520==" + pageNumber + ";" + noMoreData);
                if (!noMoreData) {
                    pageNumber++;
                    refreshData = false;
                    requestCloudSearch();
                } else {
                    adapter.loadMoreEnd();
                    noMoreData = false;
                }
            }
        }, recyclerView);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Calls handleMessage directly, so the refresh runs at once on the UI thread
                // instead of being queued.
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    /**
     * Only arg1 = 0 does anything. It clears and redraws the list, restarts at page 1, requests
     * again and stops the spinner straight away, without waiting for the reply.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:    //下拉刷新
                    cloudSearchList.clear();
                    adapter.notifyDataSetChanged();
                    pageNumber = 1;
                    requestCloudSearch();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            case R.id.lin_panzhong:
                pageNumber = 1;
                refreshData = true;
                stockType = "1";
                intradayText.setTextColor(Color.parseColor("#ff5151"));
                intradayLine.setVisibility(View.VISIBLE);
                afterHoursText.setTextColor(Color.parseColor("#666666"));
                afterHoursLine.setVisibility(View.INVISIBLE);
                requestCloudSearch();
                break;
            case R.id.lin_panhou:
                pageNumber = 1;
                refreshData = true;
                stockType = "2";
                afterHoursText.setTextColor(Color.parseColor("#ff5151"));
                afterHoursLine.setVisibility(View.VISIBLE);
                intradayText.setTextColor(Color.parseColor("#666666"));
                intradayLine.setVisibility(View.INVISIBLE);
                requestCloudSearch();
                break;
            case R.id.lin_SignalConditioning3:
                try {
                    popupWindow = new AdvancedCloudSearchActivity.BackPopupWindow(context, notificationTitleLayout, 2);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // 恢复窗口背景
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    filterType = 2;
                    updateSignalMenuColors(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate3:
                // The date popup reads dateMenuItems.get(selectedDateIndex). It only opens after a
                // response has filled the date menu.
                if (dateMenuItems == null || dateMenuItems.isEmpty()) {
                    break;
                }
                try {
                    popupWindow = new AdvancedCloudSearchActivity.BackPopupWindow(context, notificationTitleLayout, 3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            signalDateText.setTextColor(ContextCompat.getColor(
                                    context,
                                    R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null, null,
                                    normalArrowDrawable, null);
                            // 恢复窗口背景
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    filterType = 3;
                    updateSignalMenuColors(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(kaitongReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * onStart runs each time the activity becomes visible. This flag makes registration happen
     * once, which matches the single unregister in onDestroy.
     */
    private boolean receiverRegistered = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_KAITONG_RESULT);
        // The registerReceiver overload that takes flags exists from API 26. Older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(kaitongReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(kaitongReceiver, filter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        loadPhase = 1;
        refreshData = true;
        if (firstResume) {
            firstResume = false;
            noMoreData = false;
            Log.v("TAG", "走了251==");
            requestCloudSearch();
        } else {//非第一次resume，检查信号状态是否改变
            Log.v("TAG", "388 IS_BUY=" + lastBuyState + ";" + otherUntils.hasBuySignal(preferences, 5));
            if (lastBuyState != otherUntils.hasBuySignal(preferences, 5)) {
                lastBuyState = otherUntils.hasBuySignal(preferences, 5);
                dataTimeYmd = "0";
                dateTextPending = true;
                selectedDateIndex = 0;
                Log.v("TAG", "走了263==");
                noMoreData = false;
                requestCloudSearch();
            }
        }

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass
                            .getInstance().mMyBinder
                            .sendMessage(this.buildCloudSearchJson());
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * A result of "0" reloads the search, and any other result only clears showKaitongPopup.
     */
    private BroadcastReceiver kaitongReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            // popupData is kept for KaitongPopupWindow, which the response callback builds only
            // while showKaitongPopup is true.
            if (data != null) {
                String action = data.getAction();
                if (Constants.ACTION_KAITONG_RESULT.equals(action)) {
                    popupResult = data.getStringExtra("is_success");
                    popupData = data.getStringExtra("data");
                    if ("0".equals(popupResult)) {
                        showKaitongPopup = false;
                        Log.v("TAG", "走了1864==");
                        noMoreData = false;
                        requestCloudSearch();
                    } else {
                        showKaitongPopup = false;
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent i = new Intent(context, cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    /**
     * Handles the replies to requestCloudSearch on the UI thread and uses the same key and iv
     * resources to decrypt them.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading != null) {
                loading.dismiss();
            }
            // A failed load-more steps back, so the retry asks for the same page again.
            if (!refreshData && pageNumber > 1) {
                pageNumber--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String json, int arg1) {

            try {
                String key = getResources().getString(R.string.key);
                String iv = getResources().getString(R.string.iv);
                json = AES.decrypt(key, iv, json);
                System.out.println("高级云搜索json==" + json);
                JSONObject respObject = new JSONObject(json);
                String result = respObject.getString("result");

                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    noMoreData = false;

                    contentLayout.setVisibility(View.VISIBLE);
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // For example, after a tab click (refreshData true, page 1) the list is
                    // replaced. After a load-more (refreshData false, page 2) the rows are
                    // appended.
                    if (refreshData) {
                        cloudSearchList.clear();
                    }
                    responseModels = gson.fromJson(respObject.getString("data"),
                            modelListType);
                    // An empty first page shows the no-record view. An empty later page sets
                    // noMoreData, so the next load-more call ends paging.
                    if (responseModels != null && responseModels.size() > 0) {
                        for (AdvancedCloudSearchModel item : responseModels) {
                            cloudSearchList.add(item);
                        }
                    } else {
                        Log.v("TAG", "没数据=" + noMoreData);
                        if (pageNumber == 1) {
                            noRecordLayout
                                    .setVisibility(View.VISIBLE);
                            noRecordMainLayout
                                    .setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noMoreData = true;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }

                    // Chips are refreshed only while no signal is chosen. This keeps the user's
                    // chosen chip while its filter is applied.
                    if (searchType.equals("0")) {
                        signalModels.clear();
                        responseSignalModels = gson.fromJson(respObject.getString("data2"),
                                signalListType);
                        signalModels.addAll(responseSignalModels);
                    }

                    // Replaces the "0" placeholder with a date taken from "data1", so later pages
                    // and reloads send a concrete date.
                    if (dataTimeYmd.equals("0")) {
                        JSONArray dateArray = respObject.optJSONArray("data1");
                        dataTimeYmd = myUntils
                                .getDataTime(dateArray);
                    }

                } else {
                    // Every non-"0" result ends paging. While loadPhase is not 1, "3" shows
                    // noRecordMainLayout, and "2" on an empty list shows noRecordLayout.
                    adapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    if (loadPhase != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (cloudSearchList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // First-load handling. "3" hides the menu and opens
                    // SingleProductMallWebActivity with GOODS_TYPE "76" and no transition. "5"
                    // clears the stored member fields, opens the login screen and exits the
                    // application. Any other result on an empty list shows noRecordLayout, and a
                    // tap on it retries.
                    if (loadPhase == 1) {
                        if ("3".equals(result)) {
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout
                                    .setVisibility(View.VISIBLE);
                            startActivity(new Intent(context,
                                    SingleProductMallWebActivity.class).putExtra(
                                    "GOODS_TYPE",
                                    "76"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            Toast.makeText(context, respObject.getString("msg"),
                                    Toast.LENGTH_SHORT).show();
                            editor.putString("member_id", "0")
                                    .commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "")
                                    .commit();
                            editor.putString("member_account", "")
                                    .commit();
                            editor.putString("greeting_word", "")
                                    .commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent msgIntent = new Intent(context,
                                    MainLoginActivity.class);
                            startActivity(msgIntent);
                            ApplicationClass.getInstance().exit();
                        } else {
                            if (cloudSearchList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cloudSearchList.clear();
                                        Log.v("TAG", "走了1190==");
                                        noMoreData = false;
                                        requestCloudSearch();
                                    }
                                });
                            }
                        }
                        if ("3".equals(result) || cloudSearchList.size() < 1) {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Every message is shown as a toast except that one fixed text.
                    if (!respObject.getString("msg").equals(
                            "暂无权限查看")) {
                        Toast.makeText(context, respObject.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The value never goes below 0. For example, with loadPhase 1 a "3" reply
                    // redirects and drops it to 0, and a second "3" reply then only shows the
                    // no-record view.
                    if (loadPhase > 0) {
                        loadPhase--;
                    }
                    adapter.loadMoreEnd();
                }

                //Calendar
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<>();
                } else {
                    dateMenuItems.clear();
                }
                LifeAndDeathSignalMenuItem dateMenuItem = null;
                JSONArray data1JSONArray = respObject.optJSONArray("data1");
                if (data1JSONArray != null) {
                    for (int i = 0; i < data1JSONArray.length(); i++) {
                        JSONObject dateData1_data = (JSONObject) data1JSONArray.opt(i);
                        dateMenuItem = new LifeAndDeathSignalMenuItem();
                        dateMenuItem.setTitle(dateData1_data.getString("show_ymd"));
                        dateMenuItem.setdTimeView(dateData1_data.getString("show_ymd"));
                        dateMenuItem.setdTimeValue(dateData1_data.getString("data_time"));
                        dateMenuItem.setSelected(false);
                        dateMenuItems.add(dateMenuItem);
                    }
                    // 默认选择第一天显示
                    if (dateMenuItems.size() > 0) {
                        dateMenuItems.get(0).setSelected(true);
                    }
                    // After the first fill, later replies leave the label alone, and date taps set
                    // it directly.
                    if (dateTextPending && dateMenuItems.size() > 0) {//第一次请求要给text赋值
                        dateTextPending = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }

                if (showKaitongPopup) {
                    kaitongPopupWindow = new KaitongPopupWindow(
                            context, mainLayout, popupData);
                    showKaitongPopup = false;
                }
                // When the empty view is visible, the app bar behavior's offset is set back to 0
                // if it is not already there.
                if(noRecordLayout.getVisibility() == View.VISIBLE ){
                    CoordinatorLayout.LayoutParams params =
                            (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if(behavior instanceof AppBarLayout.Behavior){
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior)behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if(topAndBottomOffset != 0){
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                if (showKaitongPopup) {
                    kaitongPopupWindow = new KaitongPopupWindow(
                            context, mainLayout, popupData);
                    showKaitongPopup = false;
                }
                // Closes the loading dialog that requestCloudSearch opened.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }

    }

    /**
     * Gives the plaintext request that requestCloudSearch encrypts and onResume sends over the
     * binder. It reads the current field values. member_id falls back to "0" when it is absent.
     * For example, with fresh state the request carries stock_type "1", search_type "0",
     * data_time_ymd "0" and n 1.
     */
    public String buildCloudSearchJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getCloudSearchList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("stock_type", stockType);
        msgObject.put("search_type", searchType);
        msgObject.put("data_time_ymd", dataTimeYmd);
        msgObject.put("n", pageNumber);
        System.out.println("高级云搜索msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

}
