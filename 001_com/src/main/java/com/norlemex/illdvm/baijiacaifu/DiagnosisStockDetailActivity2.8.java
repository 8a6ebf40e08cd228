package com.norlemex.illdvm.baijiacaifu;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.model.IndexListModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.GroupInfoDelPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * The stock detail screen. It wires the tab and pager pair, the watchlist actions, the bottom
 * action sheet and the previous and next stock buttons, and it restarts itself to switch stocks.
 */
public class DiagnosisStockDetailActivity2 extends AppCompatActivity
        implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {

    /**
     * These are static, so they outlive an instance. A new instance started by the previous and
     * next buttons sees the values from the old one until it sets its own.
     */
    static String securityId, stockName, stockColor;
    /**
     * Set to "1" whenever an add or remove watchlist action is tapped, from either the page or the
     * bottom dialog.
     */
    static String sCurrentTab = "0";
    String characteristicIndexList;
    TextView changeText, statusText, changeLabel, addStockText, nameText, priceText, dialogStockText, addStockText2;
    RelativeLayout topLayout, buttonLayout2, headerLayout2, bottomLayout4, buttonLayout3, buttonLayout4, buttonLayout5, buttonLayout6, buttonLayout7, buttonLayout1;
    ImageView logoView, arrowImage, dayKIcon, line33Icon, line44Icon, dialogStockIcon, line11Icon, moreTabIcon, detailIcon;
    List<StockGroup> stockGroups;
    Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Bundle extras;
    DaoSession daoSession;
    LinearLayout bottomLayout2, bottomLayout3, footerLayout, addStockLayout, headerLayout, searchLayout;
    private SuperPopupWindow superPopup;
    List<IndexListModel> indexList;
    private PopupWindow popupWindow;
    RelativeLayout headerLayout3;
    private RelativeLayout characteristicBasicLayout, topLayout2, bottomLayout5;
    private Type listType;
    MyPagerAdapter pagerAdapter;
    private MyScrollView scrollView;
    ImageButton backButton, backButton2, refreshButton, prevButton, nextButton;
    DiagnosisStockDetailViewPage viewPager;
    ArrayList<Fragment> fragments;
    SendDajiashuoFragmentDialog sendDialog;
    private MediaPlayer mediaPlayer;
    GroupModifyPopupWindow groupModifyPopup;
    JSONObject jsonData;
    /**
     * pageNumber starts at 1. The other counters start at 0.
     */
    int pageIndex, currentTab, previousTab, pageNumber = 1;
    private int scrollOffset, scrollTop;
    private int refreshInterval = 60;
    Timer refreshTimer = new Timer();

    /**
     * Passed to requestOptionalStocks whenever the watchlist is reloaded after a group change.
     */
    public static String onlineMode = "online";

    String statusFlag = "0";

    private long lastClickTime = 0L;

    SegmentTabLayout segmentTabLayout;

    Long zixuanId;

    /**
     * Entry 4 is rewritten at run time, to "更多" or to the label of the page selected at position 4
     * or above. The array is then handed back through setTabData.
     */
    private String[] tabTitles = {"分时", "日K", "周K", "月K", "更多"};

    int type = 0;

    int lastIndex = 0;
    boolean isDp = false;
    JSONArray jsonArray = null;
    /**
     * "1" means the stock is in the watchlist and "0" means it is not. While the value is still
     * "", the add and remove taps do nothing. The bottom dialog treats any value other than "1" as
     * not added.
     */
    String collectState = "";

    WebSocketWorker webSocketWorker = null;

    String listParam;

    public String TAG = "DiagnosisStockDetailActivity2";

    private boolean isFavorite = false;

    String klineType = "0";

    int characteristicIndex = 0;

    /**
     * Every view field used here must already be bound before this runs, or the first
     * setOnClickListener call fails. The bottom dialog views are the exception, since they are
     * bound when the sheet opens.
     */
    public void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any video still playing is stopped before this screen is left.
                if (VideoPlayerManager.b().a() != null) {
                    if (VideoPlayerManager.b().a().isPlaying()) {
                        VideoPlayerManager.b().g();
                    }
                }

                // commit writes tag_resume synchronously, so the 0 is stored before the activity
                // finishes.
                prefsEditor.putInt("tag_resume", 0).commit();
                loadAllData();
                ApplicationClass.getInstance().removeKlineActivty();
                // If MainViewPager has been created, finishing returns to it. If not, it is
                // started with MAIN_FROM_JPUSH instead, and this activity is not finished on that
                // path.
                if(MainViewPager.isCreated) {
                    finish();
                }else{
                    startActivity(new Intent(context,MainViewPager.class)
                            .putExtra("MAIN_FROM_JPUSH", true));
                }
                InfoFragment11.isFirst = true;
            }
        });


        // isFavorite records whether this header last opened the popup. If showPopup leaves it
        // hidden, the flag stays false. If the popup was closed some other way, the next tap
        // rebuilds it rather than dismissing it.
        headerLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFavorite) {
                    showPopup(scrollView);

                    if (popupWindow.isShowing()) {
                        isFavorite = true;
                    }
                }else {
                    if(!popupWindow.isShowing()){
                        popupWindow = null;
                        showPopup(scrollView);
                        isFavorite = true;
                    }else{
                        popupWindow.dismiss();
                        popupWindow = null;
                        isFavorite = false;
                    }
                }
            }
        });


        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupModifyPopup = new GroupModifyPopupWindow(DiagnosisStockDetailActivity2.this, topLayout2, securityId, "个股", "修改分组") {
                    @Override
                    public void onCancel() {
                        groupModifyPopup.dismiss();
                    }

                    // The watchlist is reloaded first. collectState and the button then follow
                    // whether any group is still chosen for this stock.
                    @Override
                    public void onGroupsSelected(List<StockGroup> stockGroups) {
                        requestOptionalStocks(onlineMode);

                        if (hasChosenGroup(stockGroups)) {
                            collectState = "1";
                            arrowImage.setImageResource(R.mipmap.ico_minusstock);
                            addStockText2.setText("取消自选");
                        } else {
                            collectState = "0";
                            arrowImage.setImageResource(R.mipmap.ico_addstock);
                            addStockText2.setText("添加自选");
                        }
                    }
                };
            }
        });

        // With "0", the local table is checked first so that a stock already saved for this member
        // is not added twice. With "1", a member with exactly one group removes the stock directly
        // by its row id. A member with more groups picks the groups to remove it from.
        addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sCurrentTab = "1";
                if ("0".equals(collectState)) {
                    // The query matches on both the security id and the stored member_id. If no
                    // member_id is saved, the empty string is used.
                    List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().o(ZiXuanDao.Properties.SecurityID.a(securityId), ZiXuanDao.Properties.Member_id.a(prefs.getString("member_id", ""))).c().f();

                    if (ziXuanList.size() > 0) {
                        MyToast.show(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                    } else {
                        addToWatchlist();
                    }
                } else if ("1".equals(collectState)) {
                    stockGroups = daoSession.getStockGroupDao().queryBuilder().o(StockGroupDao.Properties.Member_id.a(prefs.getString("member_id", ""))).l(StockGroupDao.Properties.StockGroup_sort).c().f();
                    if (stockGroups.size() == 1) {
                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().o(ZiXuanDao.Properties.SecurityID.a(securityId), ZiXuanDao.Properties.Member_id.a(prefs.getString("member_id", ""))).c().f();

                        if(ziXuanList.size()>0) {
                            // zixuanId must be set before requestSecondInfo is called. Only the
                            // first matching row is used.
                            zixuanId = ziXuanList.get(0).getId();
                            requestSecondInfo();
                        }else{
                            MyToast.show(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                        }

                        // This is posted whether or not a local row was found.
                        LiveDataBus.get()
                                .with("OptionalFragment_initG")
                                .setValue(true);

                    } else {
                        new GroupInfoDelPopupWindow(context, topLayout2, securityId) {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onDeleteFinished(boolean isRefresh, boolean deleteResult) {
                                if (deleteResult) {
                                    MyToast.show(DiagnosisStockDetailActivity2.this.context, R.mipmap.ico_topup_succeed, "取消分组成功", Toast.LENGTH_SHORT);
                                }
                                // collectState and the add button only go back to "0" when the
                                // popup reports isRefresh. A successful delete without it only
                                // shows the toast.
                                if (isRefresh) {
                                    requestOptionalStocks(onlineMode);
                                    collectState = "0";
                                    arrowImage.setImageResource(R.mipmap.ico_addstock);
                                    addStockText2.setText("添加自选");
                                }
                            }
                        };
                    }
                }
            }
        });


        // The listener is built with a 1000 ms window, and only onNoDoubleClick opens the sheet.
        bottomLayout3.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {

                final BottomDialog bottomDialog = BottomDialog.D(getSupportFragmentManager());
                bottomDialog.J(new BottomDialog.ViewListener() {
                    @Override
                    public void a(View v) {


                        // These views live in the dialog layout, so they are looked up again and
                        // the fields are overwritten each time the sheet is built.
                        ImageView cancelView = (ImageView) v.findViewById(R.id.rl_cancel);
                        buttonLayout1 = (RelativeLayout) v.findViewById(R.id.go_future);
                        bottomLayout4 = (RelativeLayout) v.findViewById(R.id.go_alert);
                        buttonLayout2 = (RelativeLayout) v.findViewById(R.id.go_meridian);
                        buttonLayout3 = (RelativeLayout) v.findViewById(R.id.go_share);
                        // INVISIBLE keeps the space for the share and WeChat buttons in the
                        // layout. Their listeners are still attached.
                        buttonLayout3.setVisibility(View.INVISIBLE);
                        buttonLayout4 = (RelativeLayout) v.findViewById(R.id.go_wx);
                        buttonLayout4.setVisibility(View.INVISIBLE);
                        buttonLayout7 = (RelativeLayout) v.findViewById(R.id.go_nxyj);


                        buttonLayout5 = (RelativeLayout) v.findViewById(R.id.go_stock);
                        buttonLayout6 = (RelativeLayout) v.findViewById(R.id.go_group);
                        dialogStockIcon = (ImageView) v.findViewById(R.id.img_stock);
                        dialogStockText = (TextView) v.findViewById(R.id.txt_stock);

                        Log.v("TAG", "is_collect=" + collectState);
                        if (collectState.equals("1")) {
                            dialogStockIcon.setImageResource(R.mipmap.ico_details_minusstock);
                            dialogStockText.setText("取消自选");
                        } else {
                            dialogStockIcon.setImageResource(R.mipmap.ico_details_addstock);
                            dialogStockText.setText("添加自选");
                        }


                        buttonLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // extras is the activity's own bundle and is changed in place.
                                // Keys written here stay in it for later jumps from this screen.
                                extras.putString("security_id", securityId);
                                extras.putInt("mType", 0);
                                extras.putString("dTime", "1999-1-1");
                                extras.putString("symbol", stockName);
                                extras.putInt("backNumber", 1);
                                extras.putString("kline_type", klineType);
                                jumpTo(FutureKLineActivity.class, extras);
                                bottomDialog.dismiss();
                            }
                        });

                        bottomLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stock is flagged as "ISSTOP" only when the status text reads
                                // exactly "停牌".
                                String stopFlag = "";
                                if (statusText.getText().toString().equals("停牌")) {
                                    stopFlag = "ISSTOP";
                                }
                                // Nothing happens when securityId is "0".
                                if (!securityId.equals("0")) {

                                    Log.v("TAG", "aaaaaaaaaaaaaaaaaaa==" + type);

                                    startActivity(new Intent(context, Remind2Activity.class)
                                            .putExtra("isVisibleRedPoint", extras.getBoolean("isVisibleRedPoint"))
                                            .putExtra("CharacteristicIndex", characteristicIndex)
                                            .putExtra("CharacteristicIndexList", characteristicIndexList)
                                            .putExtra("ID", securityId)
                                            .putExtra("TITLE", stockName)
                                            .putExtra("TITLE2", securityId)
                                            .putExtra("COLOR", stockColor)
                                            .putExtra("FROM", "个股详情页2")
                                            .putExtra("TYPE", stopFlag)
                                            .putExtra("type", type)
                                            .putExtra("IS_DP", isDp)
                                            .putExtra("backNumber", 1)
                                            .putExtra("Remind", getIntent().getExtras().getInt("Remind", 0) == 0 ? 0 : 2)
                                    );
                                    // This screen closes without animation once Remind2Activity is
                                    // started.
                                    loadAllData();
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        });

                        buttonLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                startActivity(new Intent(context, ZWXActivity.class)
                                        .putExtra("security_id", securityId)
                                        .putExtra("symbol", stockName)
                                );
                                bottomDialog.dismiss();

                            }
                        });

                        buttonLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The timing popup only opens when the keytime string resource
                                    // is "1". If an exception is thrown, it is dropped before the
                                    // dismiss runs, so the sheet stays open.
                                    if ("1".equals(getResources().getString(R.string.keytime))) {
                                        showTimingPopup();
                                    }
                                    bottomDialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });

                        buttonLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });


                        buttonLayout5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sCurrentTab = "1";
                                if ("0".equals(collectState)) {
                                    List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().o(ZiXuanDao.Properties.SecurityID.a(securityId), ZiXuanDao.Properties.Member_id.a(prefs.getString("member_id", ""))).c().f();
                                    if (ziXuanList.size() > 0) {
                                        MyToast.show(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                                    } else {
                                        addToWatchlist();
                                    }
                                } else if ("1".equals(collectState)) {
                                    stockGroups = daoSession.getStockGroupDao().queryBuilder().o(StockGroupDao.Properties.Member_id.a(prefs.getString("member_id", ""))).l(StockGroupDao.Properties.StockGroup_sort).c().f();
                                    if (stockGroups.size() == 1) {
                                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().o(ZiXuanDao.Properties.SecurityID.a(securityId), ZiXuanDao.Properties.Member_id.a(prefs.getString("member_id", ""))).c().f();
                                        if(ziXuanList.size()>0) {
                                            zixuanId = ziXuanList.get(0).getId();
                                            requestSecondInfo();
                                        }else{
                                            MyToast.show(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                                        }


                                        LiveDataBus.get()
                                                .with("OptionalFragment_initG")
                                                .setValue(true);

                                    } else {
                                        new GroupInfoDelPopupWindow(context, topLayout2, securityId) {
                                            @Override
                                            public void onCancel() {
                                                dismiss();
                                            }

                                            @Override
                                            public void onDeleteFinished(boolean isRefresh, boolean deleteResult) {
                                                if (deleteResult) {
                                                    MyToast.show(DiagnosisStockDetailActivity2.this.context, R.mipmap.ico_topup_succeed, "取消分组成功", Toast.LENGTH_SHORT);
                                                }
                                                if (isRefresh) {
                                                    requestOptionalStocks(onlineMode);
                                                    collectState = "0";
                                                    arrowImage.setImageResource(R.mipmap.ico_addstock);
                                                    addStockText2.setText("添加自选");
                                                }
                                            }
                                        };
                                    }


                                }
                                bottomDialog.dismiss();
                            }
                        });

                        buttonLayout6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialog.dismiss();
                                groupModifyPopup = new GroupModifyPopupWindow(DiagnosisStockDetailActivity2.this, topLayout2, securityId, "个股", "修改分组") {
                                    @Override
                                    public void onCancel() {
                                        groupModifyPopup.dismiss();
                                    }

                                    @Override
                                    public void onGroupsSelected(List<StockGroup> stockGroups) {
                                        requestOptionalStocks(onlineMode);

                                        if (hasChosenGroup(stockGroups)) {
                                            collectState = "1";
                                            arrowImage.setImageResource(R.mipmap.ico_minusstock);
                                            addStockText2.setText("取消自选");
                                        } else {
                                            collectState = "0";
                                            arrowImage.setImageResource(R.mipmap.ico_addstock);
                                            addStockText2.setText("添加自选");
                                        }
                                    }
                                };
                            }
                        });

                        buttonLayout7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.v("TAG","牛="+prefs.getBoolean("OPEN_NIU",false));
                                // When the OPEN_NIU preference is false, which is also the
                                // default, the mall page opens with GOODS_TYPE "47" instead of
                                // QSYPActivity.
                                if(prefs.getBoolean("OPEN_NIU",false)) {
                                    extras.putString("security_id", securityId);
                                    extras.putInt("mType", 0);
                                    extras.putString("dTime", "1999-1-1");
                                    extras.putString("symbol", stockName);
                                    extras.putInt("backNumber", 1);
                                    extras.putString("kline_type", klineType);

                                    jumpTo(QSYPActivity.class, extras);
                                }else{
                                    startActivity(new Intent(context, SingleProductMallWebActivity.class)
                                            .putExtra("GOODS_TYPE", "47"));
                                }
                                bottomDialog.dismiss();
                            }
                        });


                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialog.dismiss();


                            }
                        });
                    }
                }).H(R.layout.dialog_diagnosis_layout2)
                        .F(0.5f)
                        .E(true)
                        .I("BottomDialog")
                        .K();
            }
        });

        characteristicBasicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Taps within 100 ms of the last accepted one are ignored. Each accepted tap
                    // builds a new SuperPopupWindow and hides bottomLayout5.
                    long nowTime = Calendar.getInstance().getTimeInMillis();
                    if (nowTime - lastClickTime > 100) {
                        lastClickTime = nowTime;
                        superPopup = new SuperPopupWindow(context, topLayout2);
                        bottomLayout5.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is opened for a result with request code 0 and searchNum 1.
                extras.putInt("searchNum",1);
                launchActivity(SearchActivity.class, extras, 0);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            // This listener keeps its own lastClickTime, which hides the activity field, so the 6
            // second refresh limit and the 100 ms guard on characteristicBasicLayout never affect
            // each other. It starts at 0, so the first tap always goes through.
            long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A rejected tap does not move lastClickTime, so the wait is always counted from
                // the last accepted refresh. For example, a tap 2500 ms after the last one gives
                // 2500 / 1000 = 2 in integer division, and the toast reads "请4秒后再刷新".
                if ((currentTime - lastClickTime) < 1000 * 6) {
                    MyToast.show(context, R.mipmap.ico_topup_succeed, "请" + (6 - (currentTime - lastClickTime) / 1000) + "秒后再刷新", Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = currentTime;
                requestSQF();
            }
        });

        bottomLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stopFlag = "";
                if (statusText.getText().toString().equals("停牌")) {
                    stopFlag = "ISSTOP";
                }
                if (!securityId.equals("0")) {

                    Log.v("TAG", "aaaaaaaaaaaaaaaaaaa==" + type);

                    startActivity(new Intent(context, Remind2Activity.class)
                            .putExtra("isVisibleRedPoint", extras.getBoolean("isVisibleRedPoint"))
                            .putExtra("CharacteristicIndex", characteristicIndex)
                            .putExtra("CharacteristicIndexList", characteristicIndexList)
                            .putExtra("ID", securityId)
                            .putExtra("TITLE", stockName)
                            .putExtra("TITLE2", securityId)
                            .putExtra("COLOR", stockColor)
                            .putExtra("FROM", "个股详情页2")
                            .putExtra("TYPE", stopFlag)
                            .putExtra("type", type)
                            .putExtra("IS_DP", isDp)
                            .putExtra("backNumber", 1)
                            .putExtra("Remind", getIntent().getExtras().getInt("Remind", 0) == 0 ? 0 : 2)
                    );
                    loadAllData();
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extras.putString("titile_color", stockColor);
                extras.putString("symbol", stockName);
                extras.putString("security_id", securityId);
                extras.putBoolean("is_dp", isDp);
                extras.putString("StockType", getStockType(securityId));
                extras.putInt("type", type);
                extras.putInt("CharacteristicIndex", characteristicIndex);
                jumpTo(DiagnosisStockDetailTopActivity.class, extras);
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "dianji rela_shuoba");
                NetWork.checkNetwork(DiagnosisStockDetailActivity2.this, "DiagnosisStockDetailActivity2", new NetWork.MyCallback() {
                    @Override
                    public void onSuccess() {
                        // The zero delay defers the dialog to a later message on the main thread,
                        // after the network check callback returns. The context check skips it
                        // when no context is set.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (context != null) {
                                    if (sendDialog == null) {
                                        sendDialog = SendDajiashuoFragmentDialog.newInstance(securityId, context);
                                    }
                                    // The same sendDialog instance is reused. If it is already
                                    // added, visible or being removed, this tap takes it off
                                    // instead of showing it, because showing an already added
                                    // fragment throws. commitAllowingStateLoss lets the removal
                                    // run even after the state has been saved.
                                    if (sendDialog.isAdded() || sendDialog.isVisible() || sendDialog.isRemoving()) {
                                        getSupportFragmentManager().beginTransaction().remove(sendDialog).commitAllowingStateLoss();
                                    } else {
                                        sendDialog.setCancelable(false);
                                        sendDialog.show(getSupportFragmentManager(), "Dajiashuo_DiagnosisStockDetail");
                                    }
                                }
                            }
                        }, 0);
                    }
                });
            }
        });

        // The observer is bound to this activity's lifecycle, so it stops once the activity is
        // destroyed. Only a true value opens or closes the dialog, using the same toggle as
        // headerLayout.
        LiveDataBus.get().with("DiagnosisStockDetailActivity2_shuoba").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isVisible) {
                Log.v("TAG", "280=" + isVisible);
                if (isVisible) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (context != null) {
                                if (sendDialog == null) {
                                    sendDialog = SendDajiashuoFragmentDialog.newInstance(securityId, context);
                                }
                                if (sendDialog.isAdded() || sendDialog.isVisible() || sendDialog.isRemoving()) {
                                    getSupportFragmentManager().beginTransaction().remove(sendDialog).commitAllowingStateLoss();
                                } else {
                                    sendDialog.setCancelable(false);
                                    sendDialog.show(getSupportFragmentManager(), "Dajiashuo_DiagnosisStockDetail");
                                }
                            }
                        }
                    }, 0);
                }
            }
        });

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            // This is kept between taps so that a popup which is still showing can be detected on
            // a reselect of tab 4.
            SelectTimePop timePop;

            @Override
            public void a(int position) {
                previousTab = currentTab;
                if (position == 4) {
                    moreTabIcon.setVisibility(View.VISIBLE);
                    // The popup is only built when DataTools.Utils.isFastClick() returns true.
                    // Otherwise the tap only shows moreTabIcon.
                    if (DataTools.Utils.isFastClick()) {
                        try {
                            // previousTab was set to currentTab just above, so both calls select
                            // the same tab. While the popup is open, this puts the highlight back
                            // on the page already shown instead of on tab 4.
                            if (timePop != null && timePop.isShowing()) {
                                segmentTabLayout.setCurrentTab(currentTab);
                                segmentTabLayout.setCurrentTab(previousTab);
                            } else {
                                timePop = new SelectTimePop(context, segmentTabLayout);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void b(int position) {
                previousTab = currentTab;
                line11Icon.setVisibility(View.GONE);
                dayKIcon.setVisibility(View.GONE);
                line33Icon.setVisibility(View.GONE);
                line44Icon.setVisibility(View.GONE);
                moreTabIcon.setVisibility(View.GONE);
                // Only positions 0 to 3 move the pager directly, and each one restores the label
                // of tab 4 to "更多" in case a page of 4 or more had renamed it. Position 4 only
                // opens SelectTimePop, and any page change from there comes back through
                // onPageSelected.
                if (position != 4) {
                    currentTab = position;
                    viewPager.setCurrentItem(position);
                    tabTitles[4] = "更多";
                    segmentTabLayout.setTabData(tabTitles);
                    Log.v("TAG", "选择的=" + position);
                    switch (position) {
                        case 0:
                            line11Icon.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            dayKIcon.setVisibility(View.VISIBLE);
                            Log.v("TAG", "2222=" + getStockType(securityId));
                            // On the daily K tab, phlShowListener is only called when the stock
                            // type is "3". Tabs 2 and 3 always call gonePhlListener, and tab 0
                            // calls neither. Both are static fields on StockDetailKLineFragment2
                            // and may be null, hence the checks.
                            if (StockDetailKLineFragment2.phlShowListener != null && getStockType(securityId).equals("3")) {
                                StockDetailKLineFragment2.phlShowListener.onShow();
                            }
                            LiveDataBus.get()
                                    .with("StockDetailKLineFragment2_onChanged")
                                    .setValue(false);
                            break;
                        case 2:
                            line33Icon.setVisibility(View.VISIBLE);

                            if (StockDetailKLineFragment2.gonePhlListener != null) {
                                StockDetailKLineFragment2.gonePhlListener.onGone();
                            }

                            LiveDataBus.get()
                                    .with("StockDetailKLineFragment2_onChanged")
                                    .setValue(false);

                            break;
                        case 3:
                            line44Icon.setVisibility(View.VISIBLE);

                            if (StockDetailKLineFragment2.gonePhlListener != null) {
                                StockDetailKLineFragment2.gonePhlListener.onGone();
                            }

                            LiveDataBus.get()
                                    .with("StockDetailKLineFragment2_onChanged")
                                    .setValue(false);

                            break;
                    }
                } else {
                    moreTabIcon.setVisibility(View.VISIBLE);
                    if (DataTools.Utils.isFastClick()) {
                        try {
                            timePop = new SelectTimePop(context, segmentTabLayout);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.v("TAG", "2396=" + position);
                currentTab = position;
                type = position;
                if (position < 4) {
                    tabTitles[4] = "更多";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(position);
                } else if (position == 4) {
                    tabTitles[4] = "30分";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 5) {
                    tabTitles[4] = "60分";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 6) {
                    tabTitles[4] = "80分";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 7) {
                    tabTitles[4] = "90分";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 8) {
                    tabTitles[4] = "120分";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 9) {
                    tabTitles[4] = "2日K";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 10) {
                    tabTitles[4] = "3日K";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 11) {
                    tabTitles[4] = "4日K";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 12) {
                    tabTitles[4] = "5日K";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                } else if (position == 13) {
                    tabTitles[4] = "10日K";
                    segmentTabLayout.setTabData(tabTitles);
                    segmentTabLayout.setCurrentTab(4);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //上一只
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexList == null || indexList.size() <= 0) {
                    return;
                }

                // The null and empty checks above are the only guard before the adjacent entry is
                // read. The direction strings "revious" and "next" are passed exactly as written.
                IndexListModel adjacentIndexModel = getAdjacentIndexModel("revious");

                prefsEditor.putInt("tag_resume", 0).commit();

                extras.putString("security_id", adjacentIndexModel.getSecurityID());
                extras.putString("symbol", adjacentIndexModel.getSymbol());
                // The next stock always opens with color "3", with its period code taken from the
                // entry's cycle, and with the red point off. The characteristic index, its list
                // and listParam are carried over unchanged.
                extras.putString("color", "3");
                extras.putInt("type", getPeriodCode(adjacentIndexModel.getCycle()));
                extras.putInt("CharacteristicIndex", characteristicIndex);
                extras.putString("CharacteristicIndexList", characteristicIndexList);

                extras.putString("list_param",listParam);
                extras.putBoolean("isVisibleRedPoint", false);

                // Before the replacement instance is started, the old pages, the adapter and the
                // socket worker are released, and the null assignments stop a second release.
                // loadAllData and finish run next, then KLineUntils is reset, and only then is
                // this class launched again with the updated extras.
                if (fragments != null) {
                    fragments.clear();
                    fragments = null;
                }

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }

                if (webSocketWorker != null) {
                    webSocketWorker.I();
                    webSocketWorker = null;
                }

                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.reset();
                jumpTo(DiagnosisStockDetailActivity2.class, extras);

            }
        });

        //下一只
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexList == null || indexList.size() <= 0) {
                    return;
                }

                IndexListModel adjacentIndexModel = getAdjacentIndexModel("next");

                prefsEditor.putInt("tag_resume", 0).commit();

                extras.putString("security_id", adjacentIndexModel.getSecurityID());
                extras.putString("symbol", adjacentIndexModel.getSymbol());
                extras.putString("color", "3");
                extras.putInt("type", getPeriodCode(adjacentIndexModel.getCycle()));
                extras.putInt("CharacteristicIndex", characteristicIndex);
                extras.putString("CharacteristicIndexList", characteristicIndexList);
                extras.putString("list_param",listParam);
                extras.putBoolean("isVisibleRedPoint", false);

                if (fragments != null) {
                    fragments.clear();
                    fragments = null;
                }

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }

                if (webSocketWorker != null) {
                    webSocketWorker.I();
                    webSocketWorker = null;
                }

                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.reset();
                jumpTo(DiagnosisStockDetailActivity2.class, extras);
            }
        });


    }

}
