/*
 * Shows one security's detail screen: a quote header, a pager with an intraday page and thirteen
 * K-line pages, five lazily added info fragments, and watch-list, alert and navigation actions.
 * The header is filled by MyStringCallbackTop from an HTTP reply, or by updateTopData from the
 * cached StockDetail row. That callback opens a WebSocketWorker whose messages reach
 * socketHandler, which repaints the header, updates the row and feeds the pages. textHandler,
 * priceHandler and changeHandler own the price texts and the last* values used to skip repeats.
 * Switching stock, and recovering from home, screen-off or network loss, restart this screen with
 * rewritten extras.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.model.IndexListModel;
import com.norlemex.illdvm.baijiacaifu.model.Info11;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.adapter.SuperGridAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.AddMemberDiagnosisPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.model.SuperModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.GroupInfoDelPopupWindow;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import de.greenrobot.dao.query.Query;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import me.shaohui.bottomdialog.BottomDialog;
import okhttp3.Call;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.java_websocket.enums.ReadyState;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Stock detail screen: quote header, chart tabs, info tabs, video and live socket updates.
 *
 * Stock diagnosis detail screen. It listens to scrolling of its MyScrollView, to a TextureView
 * surface, and to the SendDajiashuoFragmentDialog callback. Preferences are read through prefs and
 * written through prefsEditor, so both must be set before any helper below runs.
 *
 * 诊股详情界面
 *
 * Activity showing a stock's header quotes and a popup list of related items. It also acts as the
 * scroll, texture and dialog listener.
 *
 * The stock detail screen. It wires the tab and pager pair, the watchlist actions, the bottom
 * action sheet and the previous and next stock buttons, and it restarts itself to switch stocks.
 *
 * Stock detail screen that holds the chart tabs, the pager of detail pages and the add/remove
 * watchlist actions, and receives scroll, texture and dialog callbacks.
 *
 * Stock detail screen. The top quote panel: it receives the stock snapshot over HTTP,
 * refreshes the price and count fields, saves the result to the local database,
 * and opens the socket subscription for the stock.
 * Members used here that are declared elsewhere in this class:
 * private String getStockType(String code)
 * private Handler textHandler
 * private Handler priceHandler
 * private Handler changeHandler
 * Handler socketHandler
 * public class SuperPopupWindow extends PopupWindow
 */
public class DiagnosisStockDetailActivity2 extends AppCompatActivity  implements  MyScrollView.OnScrollListener,TextureView.SurfaceTextureListener,SendDajiashuoFragmentDialog.DialogListener {

    /**
     * Assigned the newly created screen in onCreate. Nothing in this class clears it, so after a
     * restart it refers to the newest instance.
     */
    public static DiagnosisStockDetailActivity2 instance;
    /**
     * Static, so it outlives one screen. onPublished cancels any task left by an earlier 'click'
     * before it stores and schedules a new one on refreshTimer.
     */
    public static TimerTask countdownTask;
    /**
     * Static frame that hosts the info fragments added by showBottomFragment. That method resets
     * its height to WRAP_CONTENT for tabs 0, 1 and 2, and the Frame_Layout_VISIBLE observer
     * registered in onCreate makes it visible.
     */
    public static FrameLayout detailFrameLayout;

    /**
     * Callback types for the static listener fields below. onCreate installs an implementation
     * built around this activity in every one of those fields except sRefreshDaPanWeTalkListener.
     */
    public abstract class Finish3Listener {
        public abstract void onFinish3();
    }

    public abstract class Finish2Listener {
        public abstract void onFinish2();
    }

    public abstract class FinishListener {
        public abstract void onFinish();
    }
    public abstract class CheckLocalGroupListener {
        public abstract List<StockGroup> getLocalGroups();
    }

    /**
     * Declares no method, so its field can only be tested for null or handed around as a marker
     * object.
     */
    public abstract class RefreshRemindNumListener {
    }
    public abstract class GoOtherNetListener {
        public abstract void onGoOtherNet();
    }
    public abstract class GoOtherBottomNetListener {
        public abstract void onGoOtherBottomNet();
    }
    public abstract class RefreshDaPanWeTalkListener {
        public abstract void onRefreshDaPanWeTalk();
    }
    public abstract class GoKListener {
        public abstract void onGoK();
    }

    /**
     * Option model for the picker built by showOptionsPicker. Only getCode is read there: its
     * value is stored in flagList for the current page and passed to every K-line page through
     * setFuQuan.
     */
    class FuQuang {
        private int code;
        private String label;

        public FuQuang(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Serves the chart pages from the list it is given. initView passes the same ArrayList that
     * the fragments field holds, so clearing fragments also empties what this adapter reports.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragmentList) {
            super(manager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // The prev/next and popup-item handlers clear the shared list and then call
            // notifyDataSetChanged. The count therefore drops to 0 and the pager lets go of every
            // page before the screen finishes. A null list is also reported as 0.
            ArrayList<Fragment> list = this.fragmentList;
            return list != null ? list.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow initView's order: 0 is the intraday page, and every later position
            // holds a StockDetailKLineFragment2.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bottomTabTitles[position];
        }
    }

    /**
     * Static fields that onCreate overwrites with listeners bound to the new instance, so after a
     * restart they target the newest screen.
     */
    public static FinishListener finishListener;
    public static Finish2Listener finish2Listener;
    public static Finish3Listener finish3Listener;

    public static CheckLocalGroupListener checkLocalGroupListener;
    public static RefreshRemindNumListener refreshRemindNumListener;
    public static GoOtherNetListener goOtherNetListener;
    public static GoOtherBottomNetListener goOtherBottomNetListener;
    public static RefreshDaPanWeTalkListener sRefreshDaPanWeTalkListener;
    public static GoKListener goKListener;

    /**
     * Created in onCreate with MyLoading.create. Response callbacks dismiss it on success and on
     * failure, and MyTask shows it while a screenshot is being taken.
     */
    public MyLoading loadingDialog;

    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in onCreate and unregistered in onDestroy. The
     * 'homekey' reason sets tag_resume and tag_home_resume to 1, and onResume uses tag_resume to
     * decide whether to check the socket and restart the screen.
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(reasonKey);
                // A broadcast without a reason extra is ignored, and reason values other than
                // homekey leave both flags unchanged.
                if(reason != null){
                    if(reason.equals(homeKeyValue)){
                        // home键处理点
                        System.out.println("home键监听");
                        prefsEditor.putInt("tag_resume",1).commit();
                        prefsEditor.putInt("tag_home_resume",1).commit();
                    }
                }
            }
        }
    };
    /**
     * Same effect for ACTION_SCREEN_OFF: turning the screen off marks the next onResume as one
     * that must check the socket connection.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered for the receiver, so the check passes for every
            // delivery it gets.
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                System.out.println("电源键监听");
                prefsEditor.putInt("tag_resume",1).commit();
                prefsEditor.putInt("tag_home_resume",1).commit();
            }

        }
    };

    //websocket
    WebSocketWorker ws = null;
    /**
     * Socket client for live quotes of this stock. onOpen sends pageTag, which MyStringCallbackTop
     * sets before calling connect. onMessage runs on the client's own thread and only forwards the
     * text to socketHandler. onClose and onError leave flags in prefs for onResume.
     */
    private class WebSocketWorker extends  WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            System.out.println("WebSocketTopWorker_onOpen");
            // pageTag is a JSON array such as ["joinGroupDetail",["123456"]] for securityId
            // 123456, and it is sent once for each connection that opens.
            send(pageTag);
        }
        @Override
        public void onMessage(String message) {
            android.util.Log.v("TAG", "走总socket");
            final String content = message;
            // The text crosses threads inside a Bundle under the key 'info', because only
            // socketHandler, on the main looper, may touch the views; socketHandler reads the same
            // key.
            Bundle data = new Bundle();
            data.putString("info",content);
            Message msg = new Message();
            msg.setData(data);
            socketHandler.sendMessage(msg);
        }
        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketTopWorker_close");
            // Only records the close in prefs; the worker object is kept. After a home-key or
            // screen-off resume, onResume clears tag_ws_close and restarts the screen when it
            // finds this flag set.
            prefsEditor.putInt("tag_ws_close",1).commit();
        }
        @Override
        public void onError(Exception ex) {
            System.out.println("WebSocketTopWorker_onError");
            // Errors are recorded as tag_ws_error in the same way, and onResume treats that flag
            // like a close.
            prefsEditor.putInt("tag_ws_error",1).commit();
        }
    }

    static String from;

    int scrollDistance;
    RealTimeBigPlateMainFragment bigPlateFragment;
    private FragmentManager fragmentManager;
    LinearLayout bottomTabContainer;
    LinearLayout basicLayout;
    SegmentTabLayout bottomTabLayout;
    Long requestTime;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    SendDajiashuoFragmentDialog sendDialog;
    private ImageView fundTabImage;
    String draftDiscuz;
    private RelativeLayout guideLayout;
    TextView draftTextView;
    private ImageView aiTabImage;
    Context context;
    private int screenHeight;
    private ImageView noticeTabImage;
    private ImageView financeTabImage;
    public SharedPreferences.Editor prefsEditor;
    private RelativeLayout fuquanLayout;
    TextView changeText;
    ImageView fundTabIndicator;
    public SharedPreferences prefs;
    private TextView fuquanOkText;
    TextView changeLabel;
    ImageView aiTabIndicator;
    private TextView fuquanCancelText;
    NoSpaceTextView latestPriceText;
    ImageView noticeTabIndicator;
    SQLiteDatabase database;
    TextView stockNameText;
    ImageView financeTabIndicator;
    private DaoMaster daoMaster;
    private OptionsPickerView fuquanPicker;
    ImageView profileTabIndicator;
    DaoSession daoSession;
    private List<FuQuang> fuquanList;
    List<Info11> infoList;
    public Cursor cursor;
    List pickerItems;
    LinearLayout fundTabLayout;
    public Bundle extras;
    LinearLayout aiTabLayout;
    public Gson gson;
    LinearLayout noticeTabLayout;
    List<StockGroup> stockGroups;
    TextView openPriceView;
    LinearLayout financeTabLayout;
    TextView highPriceView;
    LinearLayout profileTabLayout;
    Animation fadeInAnimation;
    TextView lowPriceView;
    RelativeLayout buttonLayout1;
    Animation fadeOutAnimation;
    TextView turnoverRateView;
    RelativeLayout buttonLayout2;
    TextView volumeView;
    RelativeLayout buttonLayout3;
    String videoPath;
    TextView amountView;
    RelativeLayout buttonLayout4;
    long requestStartTime;
    TextView stockCodeText;
    RelativeLayout buttonLayout5;
    TextView amplitudeView;
    RelativeLayout buttonLayout6;
    long lastUpdateTime;
    private MyScrollView scrollView;
    RelativeLayout buttonLayout7;
    long customTimeMillis;
    ImageButton backButton;
    TextView prevCloseView;
    ImageView addStockIcon;
    long lastTimePrice;
    ImageButton backButton2;
    TextView marketValueView;
    TextView addStockText;
    long lastLatestPrice;
    ImageButton refreshButton;
    TextView peRatioView;
    GroupModifyPopupWindow groupModifyPopup;
    TextView discuzNumEmptyView;
    RelativeLayout topLayout;
    TextView pbRatioView;
    ImageView closeImage;
    TextView zhenGuEmptyView;
    ImageView logoImage;
    TextView volumeRatioView;
    TextView closeText;
    TextView advTextView;
    ImageButton shareButton;
    String openPrice;
    ImageView profileTabImage;
    private boolean isPopupShowing = false;
    ImageButton searchButton;
    String highPrice;
    TextView addStockText2;
    private PopupWindow morePopup;
    String lowPrice;
    RelativeLayout advLayout;
    private PopupWindow sharePopup;
    String prevClose;
    private RelativeLayout advCloseLayout;
    View popupView;
    private PermissionHelper permissionHelper;
    List<IndexListModel> indexListModels;
    String volume;
    private RelativeLayout advCloseLayout2;
    private ListView popupListView;
    private Type indexListType;
    String amount;
    private SuperPopupWindow superPopupWindow;
    private String popupSelection;
    boolean isIndexes;
    ImageView upDownImage;
    private RelativeLayout videoLayout;
    private OSPopWindowListAdapter popupListAdapter;
    String marketType;
    TextView videoTimeText;
    private List<ZhenGuModel> zhenGuModels;
    JSONObject stockJson;
    AudioManager audioManager;
    private Type zhenGuListType;
    ImageView upCountImage;
    SegmentTabLayout tabLayout;
    private TextureView textureView;
    ImageView flatCountImage;
    DiagnosisStockDetailViewPage detailViewPager;
    private MediaPlayer mediaPlayer;
    ImageView downCountImage;
    private Surface surface;
    private ConnectionDetector connectionDetector;
    TextView upCountText;
    MyPagerAdapter pagerAdapter;
    TextView flatCountText;
    ArrayList<Fragment> fragments;
    private int currentTabIndex;
    TextView downCountText;
    private ArrayList<Fragment> bottomFragments;
    MediaMetadataRetriever metadataRetriever;
    InfoFragment11 fundFragment;
    RelativeLayout bottomLayout;
    int scrollViewHeight;
    private Bitmap videoThumbnail;
    InfoFragmentAI aiFragment;
    private View dividerView;
    InfoFragmentGongGao gongGaoFragment;
    LinearLayout addStockLayout;
    private TextView videoDurationText;
    InfoFragmentF10 f10Fragment;
    int headerHeight;
    InfoFragmentYanBao yanBaoFragment;
    private int titleHeight;
    RelativeLayout headerLayout2;
    private FragmentTransaction fragmentTransaction;
    int pageIndex = 1;
    String stockStatus = "0";
    boolean isRefreshing = false;
    private int countdownSeconds = 60;
    Timer timer = new Timer();
    /**
     * lastTradePrice, lastUpDown and lastUpDownPer hold the raw values last shown. socketHandler
     * and MyStringCallbackTop message the handlers only when a new value differs from these, so
     * repeated pushes of the same price leave the views alone. Because they start at '0', any
     * first value other than '0' is shown.
     */
    String lastTradePrice = "0";
    String lastUpDown = "0";
    String lastUpDownPer = "0";
    /**
     * Receives the signed change text from priceHandler, for example '+0.35'. onScrolled2 puts it
     * first in the collapsed title line.
     */
    String stockCode = "0";
    /**
     * Signed percent text from changeHandler, such as '-1.20%'. onScrolled2 uses it as the last
     * part of the collapsed title line.
     */
    String lastChangeLabel = "0";
    private long lastClickTime = 0L;
    private long currentClickTime = 0L;
    private String[] klineTabTitles = {"\u5206\u65f6", "\u65e5K", "\u5468K", "\u6708K", "\u66f4\u591a"};
    int klineTabIndex = 0;
    int bottomTabIndex = 0;
    /**
     * Info tab labels handed to bottomTabLayout. The selected tab position goes unchanged to
     * showBottomFragment, so the order of these labels must follow that method's cases 0 to 4.
     */
    private String[] bottomTabTitles = {"\u8d44\u91d1", "AI\u6d4b\u80a1", "\u516c\u544a", "\u8d22\u52a1", "\u8d44\u6599"};
    int videoState = 0;
    private boolean isVideoPlaying = false;
    private int videoProgress = 0;
    boolean isTrading = false;
    boolean isSuspended = false;
    JSONArray quoteArray = null;
    boolean isSocketConnected = false;
    String onResumeTag = "";
    public String activityTag = "DiagnosisStockDetailActivity2";
    private MyNetworkStateChangedReceiver mNetWorkChangerReceiver = new MyNetworkStateChangedReceiver();
    int retryCount = 0;
    final FrameLayout.LayoutParams fullWidthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    int listPage = 0;
    int listTotal = 0;
    private boolean isLoading = false;
    private boolean isFragmentAdded = false;
    String selfStockFlag = "0";
    int groupIndex = 0;
    private List<Integer> fuquanCodes = new ArrayList<>();
    String fuquanType = "2";
    String fuquanName = "";
    Bitmap screenshotTop = null;
    Bitmap screenshotMiddle = null;
    Bitmap screenshotBottom = null;
    Bitmap screenshotMerged = null;
    private boolean isVideoPrepared = false;
    private int videoPosition = 0;
    public String shareContent = "";
    int clickCount = 0;

    /**
     * Main-thread handler for the latest price. what -1 carries the price under 'str', and the
     * handler sizes and sets latestPriceText. what 1 clears the discussion draft on screen and in
     * prefs and asks the market discussion list to refresh.
     */
    private Handler textHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String price = msg.getData().getString("str");
            int what = msg.what;
            if (what == -1) {
                android.util.Log.v("TAG", "文字内容=" + price);

                if (!"--".equals(price)) {
                    // Throws NumberFormatException for any text other than "--" that is not a
                    // number; a null price throws as well, so senders must pass either "--" or a
                    // numeric price.
                    float len = Float.parseFloat(price);
                    System.out.println("多长= " + len);

                    // Smaller text and a larger top margin the more digits the price has
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Worked cases: '12345.60' gives text size 18 with a 15 dp top margin,
                    // '1520.00' gives 21 and 14 dp, and '8.45' gives 24 and 12 dp. A '--' price
                    // keeps the current size and margins.
                    if (len > 10000) {
                        latestPriceText.setTextSize(18);
                        param.setMargins(Util.dp2px(context, 5), Util.dp2px(context, 15), 0, 0);
                        android.util.Log.v("TAG", "五位数");
                    } else if (len > 1000) {
                        latestPriceText.setTextSize(21);
                        param.setMargins(Util.dp2px(context, 5), Util.dp2px(context, 14), 0, 0);
                        android.util.Log.v("TAG", "四位数");
                    } else {
                        latestPriceText.setTextSize(24);
                        param.setMargins(Util.dp2px(context, 5), Util.dp2px(context, 12), 0, 0);
                        android.util.Log.v("TAG", "1-3位数");
                    }

                    latestPriceText.setLayoutParams(param);
                }
                // lastTradePrice is updated only here, so senders compare against what was
                // actually displayed, including a '--' sent for a cached row that has no price.
                latestPriceText.setText(price);
                lastTradePrice = price;
            } else if(what == 1) {
                draftTextView.setText("");
                // Resetting SendDiscuzActivity_draft to '0' stores the cleared draft. The list
                // refresh runs only when InfoFragmentDaJiaShuo_dapan has a refresh listener set.
                prefsEditor.putString("SendDiscuzActivity_draft", "0").commit();
                if (InfoFragmentDaJiaShuo_dapan.refreshListener != null) {
                    InfoFragmentDaJiaShuo_dapan.refreshListener.onRefresh();
                }
            }
        }
    };

    /**
     * Main-thread handler for the absolute change. 'str2' is the raw value, kept in lastUpDown for
     * change checks. 'str3' is the signed text that is shown. 'str1' only names the sender in the
     * log. For example, raw '0.35' with color '1' arrives as '-0.35'.
     */
    private Handler priceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sourceTag = msg.getData().getString("str1");
            String rawUpDown = msg.getData().getString("str2");
            String shownUpDown = msg.getData().getString("str3");
            System.out.println("handlertv_2=" + rawUpDown + "|" + shownUpDown + "|" + sourceTag);

            int what = msg.what;
            if (what == -1) {
                if ("--".equals(rawUpDown)) {
                }
                // changeText and stockCode both receive the signed text, and onScrolled2 builds
                // the collapsed title from stockCode.
                changeText.setText(shownUpDown);
                lastUpDown = rawUpDown;
                stockCode = shownUpDown;
            }
        }
    };

    /**
     * Same pattern for the percent change. 'str2' goes to lastUpDownPer for comparisons, and
     * 'str3', for example '+2.92%', goes to changeLabel and lastChangeLabel.
     */
    private Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String rawUpDownPer = msg.getData().getString("str2");
            String shownUpDownPer = msg.getData().getString("str3");

            int what = msg.what;
            if (what == -1) {
                if ("--".equals(rawUpDownPer)) {
                }
                changeLabel.setText(shownUpDownPer);
                lastUpDownPer = rawUpDownPer;
                lastChangeLabel = shownUpDownPer;
            }
        }
    };

    Handler uiHandler = new Handler();

    private boolean isResumed = true;
    /**
     * Static, so all instances share one securityId, stockName and stockColor. initView of the
     * newest instance overwrites them from its extras, and the socket and top callbacks rewrite
     * stockColor as quotes arrive.
     */
    static String securityId;
    static String stockName;
    static String stockColor;
    TextView headerTitleText;
    List<Info11> info11List;
    LinearLayout contentLayout;
    TextView statValue1;
    private PopupWindow popupWindow;
    private PopupWindow filterPopup;
    private OSPopWindowListAdapter popupAdapter;
    private List<ZhenGuModel> zhenGuList;
    JSONObject jsonData;
    int pageNumber = 1;
    private int refreshInterval = 60;
    String lastValue = "0";
    /**
     * Records whether the last tap on headerLayout2 left the history popup showing. That listener
     * uses it to decide between opening, reopening and closing the popup.
     */
    private boolean isFavorite = false;
    int lastIndex = 0;
    /**
     * Read once in onCreate from ConnectionDetector. updateTopData and updatePopList follow a
     * cached render with an online request only while it is true. The network receiver does not
     * change it.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Main-thread handler for socket pushes. The text under 'info' is parsed, and only a JSON
     * array is used, and only while the IndexValueSelected pref is false (refreshTopData clears
     * it). The array is a positional quote record. It fills the header, updates the StockDetail
     * row, sends changed price values to the three text handlers, and pushes the quote into each
     * pager page and the fund chart.
     */
    Handler socketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each push flashes the refresh button with fadeOutAnimation, but only while
            // onScrolled2 has left that button visible.
            if (refreshButton != null && fadeOutAnimation != null && refreshButton.getVisibility() == View.VISIBLE) {
                refreshButton.startAnimation(fadeOutAnimation);
            }
            String result = msg.getData().getString("info");
            System.out.println("socket_top2==:" + result);
            try {
                // nextValue yields a JSONArray, a JSONObject or a plain value. Objects and plain
                // values fall past this test, and the message is dropped.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONArray && !prefs.getBoolean("IndexValueSelected", false)) {
                    JSONArray jsonArray = new JSONArray(result);
                    // The value is discarded, but get throws JSONException when the array has
                    // fewer than 59 items. That sends control to the catch below before any view
                    // changes. Later reads go up to position 136, so a shorter array stops part
                    // way and leaves only the views set before that point.
                    jsonArray.get(58).toString();
                    String tradePrice = jsonArray.get(3).toString();
                    System.out.println("915socket" + jsonArray.get(58).toString());
                    System.out.println("今开socket" + jsonArray.get(8).toString());
                    System.out.println("最高socket" + jsonArray.get(9).toString());
                    System.out.println("最低socket" + jsonArray.get(10).toString());
                    String upDown = jsonArray.get(4).toString();
                    String upDownPer = jsonArray.get(5).toString();
                    // Positions 8, 9, 10, 54, 56 and 57 fill openPriceView, highPriceView,
                    // lowPriceView, turnoverRateView, volumeView and amountView. The same
                    // positions are stored below as HQJRKP, HQZGCJ, HQZDCJ, HQHSL, HQCJSL and
                    // HQCJJE, so both places must change together.
                    openPriceView.setText(jsonArray.get(8).toString());
                    highPriceView.setText(jsonArray.get(9).toString());
                    lowPriceView.setText(jsonArray.get(10).toString());
                    turnoverRateView.setText(jsonArray.get(54).toString());
                    volumeView.setText(jsonArray.get(56).toString());
                    amountView.setText(jsonArray.get(57).toString());

                    // Positions 131, 132 and 133 are color codes for the open, high and low texts,
                    // in the '0', '1', '2' scheme used for the stock color. Any other value leaves
                    // the previous text color in place.
                    if ("0".equals(jsonArray.get(131).toString())) {
                        openPriceView.setTextColor(Color.parseColor("#ea4444"));
                    } else if ("1".equals(jsonArray.get(131).toString())) {
                        openPriceView.setTextColor(Color.parseColor("#10b872"));
                    } else if ("2".equals(jsonArray.get(131).toString())) {
                        openPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                    }

                    if ("0".equals(jsonArray.get(132).toString())) {
                        highPriceView.setTextColor(Color.parseColor("#ea4444"));
                    } else if ("1".equals(jsonArray.get(132).toString())) {
                        highPriceView.setTextColor(Color.parseColor("#10b872"));
                    } else if ("2".equals(jsonArray.get(132).toString())) {
                        highPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                    }

                    if ("0".equals(jsonArray.get(133).toString())) {
                        lowPriceView.setTextColor(Color.parseColor("#ea4444"));
                    } else if ("1".equals(jsonArray.get(133).toString())) {
                        lowPriceView.setTextColor(Color.parseColor("#10b872"));
                    } else if ("2".equals(jsonArray.get(133).toString())) {
                        lowPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                    }

                    // isDp selects the statistic set. When true, it uses positions 128, 130 and
                    // 129, shown in #ea4444, the default color and #10b872. Otherwise it uses 134,
                    // 135 and 136 in the default color. The strings are also kept in upNum,
                    // drawNum and downCountValue, or in totalValue, floatShares and amplitude, for
                    // the showPhl_default observer.
                    if (isDp) {
                        countLabel.setText("上涨家数");
                        countLabel.setVisibility(View.VISIBLE);
                        upNum = jsonArray.get(128).toString();
                        statValue1.setText(jsonArray.get(128).toString());
                        statValue1.setTextColor(Color.parseColor("#ea4444"));
                        statValue1.setVisibility(View.VISIBLE);
                        flatCountLabel.setText("平盘家数");
                        flatCountLabel.setVisibility(View.VISIBLE);
                        drawNum = jsonArray.get(130).toString();
                        flatCountText.setText(jsonArray.get(130).toString());
                        flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                        flatCountText.setVisibility(View.VISIBLE);
                        downCountLabel.setText("下跌家数");
                        downCountLabel.setVisibility(View.VISIBLE);
                        downCountValue = jsonArray.get(129).toString();
                        downCountText.setText(jsonArray.get(129).toString());
                        downCountText.setTextColor(Color.parseColor("#10b872"));
                        downCountText.setVisibility(View.VISIBLE);
                    } else {
                        countLabel.setText("总值");
                        countLabel.setVisibility(View.VISIBLE);
                        totalValue = jsonArray.get(134).toString();
                        statValue1.setText(jsonArray.get(134).toString());
                        statValue1.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                        statValue1.setVisibility(View.VISIBLE);
                        flatCountLabel.setText("流值");
                        flatCountLabel.setVisibility(View.VISIBLE);
                        floatShares = jsonArray.get(135).toString();
                        flatCountText.setText(jsonArray.get(135).toString());
                        flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                        flatCountText.setVisibility(View.VISIBLE);
                        downCountLabel.setText("振幅");
                        downCountLabel.setVisibility(View.VISIBLE);
                        amplitude = jsonArray.get(136).toString();
                        downCountText.setText(jsonArray.get(136).toString());
                        downCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                        downCountText.setVisibility(View.VISIBLE);
                    }
                    // "1" marks a suspended stock
                    String securityStatusStr = jsonArray.get(92).toString();
                    if ("1".equals(securityStatusStr)) {
                        changeText.setVisibility(View.GONE);
                        changeLabel.setVisibility(View.GONE);

                        // bottomLayout2 and the alert item of the bottom sheet compare this text
                        // with 停牌 to decide whether to pass TYPE ISSTOP to Remind2Activity.
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("停牌");
                    } else {
                        changeText.setVisibility(View.VISIBLE);
                        changeLabel.setVisibility(View.VISIBLE);

                        statusText.setVisibility(View.GONE);
                        statusText.setText("");
                    }

                    // stockColor is replaced before the price guard below, so even a message with
                    // an empty price changes the color code later passed to the pages.
                    stockColor = jsonArray.get(6).toString();

                    // A price of '0.00' or an empty price skips the price text, the database row
                    // and the header coloring. The fields set above are still applied.
                    if (!"0.00".equals(tradePrice) && !"".equals(tradePrice) && !"".equals(tradePrice) && !"".equals(tradePrice)) {
                        // Only a price that differs from the last displayed one is sent to
                        // textHandler, which then records it as lastTradePrice.
                        if (!lastTradePrice.equals(tradePrice)) {
                            Message message = Message.obtain();
                            message.what = -1;
                            Bundle bundle = new Bundle();
                            bundle.putString("str", tradePrice);
                            message.setData(bundle);
                            textHandler.sendMessage(message);
                        }
                        // unique() expects at most one StockDetail row per SecurityID.
                        // MyStringCallbackTop uses the same lookup and writes the same header
                        // fields.
                        StockDetailDao stockDetailDao = daoSession.getStockDetailDao();
                        StockDetail stockDetail = stockDetailDao.queryBuilder()
                                .where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().unique();
                        if (stockDetail != null) {
                            stockDetail.setStop(securityStatusStr);
                            stockDetail.setColor(stockColor);
                            stockDetail.setSecurityID(securityId);
                            stockDetail.setTradePrice(tradePrice);
                            stockDetail.setUpDown(upDown);
                            stockDetail.setUpDownPer(upDownPer);
                            if (isDp) {
                                stockDetail.setUpNum(jsonArray.get(128).toString());
                                stockDetail.setDrawNum(jsonArray.get(130).toString());
                                stockDetail.setDownNum(jsonArray.get(129).toString());
                            } else {
                                stockDetail.setHQZSZ(jsonArray.get(134).toString());
                                stockDetail.setHQLTSZ(jsonArray.get(135).toString());
                                stockDetail.setHQZF(jsonArray.get(136).toString());
                            }
                            stockDetail.setHQJRKP(jsonArray.get(8).toString());
                            stockDetail.setHQZGCJ(jsonArray.get(9).toString());
                            stockDetail.setHQZDCJ(jsonArray.get(10).toString());
                            stockDetail.setHQHSL(jsonArray.get(54).toString());
                            stockDetail.setHQCJSL(jsonArray.get(56).toString());
                            stockDetail.setHQCJJE(jsonArray.get(57).toString());
                            stockDetail.setHQJRKP_color(jsonArray.get(131).toString());
                            stockDetail.setHQZGCJ_color(jsonArray.get(132).toString());
                            stockDetail.setHQZDCJ_color(jsonArray.get(133).toString());
                            stockDetailDao.update(stockDetail);
                        } else {
                            // When no row exists, a row holding only the id is inserted. The next
                            // push with a price finds that row and fills it through the update
                            // branch above.
                            StockDetail newStockDetail = new StockDetail();
                            newStockDetail.setSecurityID(securityId);
                            stockDetailDao.insert(newStockDetail);
                        }

                        // Color '0' prefixes '+', and '1' prefixes '-'. '2' shows the values as
                        // sent, adding '%' unless the percent is '--'. For example, upDownPer
                        // '1.20' with color '1' becomes '-1.20%'.
                        if ("0".equals(stockColor)) {
                            topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                            headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));

                            latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changeLabel.setTextColor(Color.parseColor("#ea4444"));

                            if (!lastUpDown.equals(upDown)) {
                                Message priceMessage = Message.obtain();
                                priceMessage.what = -1;
                                Bundle priceBundle = new Bundle();
                                priceBundle.putString("str1", "initTopData_Socket");
                                priceBundle.putString("str2", upDown);
                                priceBundle.putString("str3", "+" + upDown);
                                priceMessage.setData(priceBundle);
                                priceHandler.sendMessage(priceMessage);
                            }
                            if (!lastUpDownPer.equals(upDownPer)) {
                                Message changeMessage = Message.obtain();
                                changeMessage.what = -1;
                                Bundle changeBundle = new Bundle();
                                changeBundle.putString("str2", upDownPer);
                                changeBundle.putString("str3", "+" + upDownPer + "%");
                                changeMessage.setData(changeBundle);
                                changeHandler.sendMessage(changeMessage);
                            }
                        } else if ("1".equals(stockColor)) {
                            topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                            headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));

                            latestPriceText.setTextColor(Color.parseColor("#10b872"));
                            changeText.setTextColor(Color.parseColor("#10b872"));
                            changeLabel.setTextColor(Color.parseColor("#10b872"));

                            if (!lastUpDown.equals(upDown)) {
                                Message priceMessage = Message.obtain();
                                priceMessage.what = -1;
                                Bundle priceBundle = new Bundle();
                                priceBundle.putString("str1", "initTopData_Socket");
                                priceBundle.putString("str2", upDown);
                                priceBundle.putString("str3", "-" + upDown);
                                priceMessage.setData(priceBundle);
                                priceHandler.sendMessage(priceMessage);
                            }
                            if (!lastUpDownPer.equals(upDownPer)) {
                                Message changeMessage = Message.obtain();
                                changeMessage.what = -1;
                                Bundle changeBundle = new Bundle();
                                changeBundle.putString("str2", upDownPer);
                                changeBundle.putString("str3", "-" + upDownPer + "%");
                                changeMessage.setData(changeBundle);
                                changeHandler.sendMessage(changeMessage);
                            }
                        } else if ("2".equals(stockColor)) {
                            topLayout2.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
                            headerLayout3.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));

                            latestPriceText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                            changeText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                            changeLabel.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));

                            if (!lastUpDown.equals(upDown)) {
                                Message priceMessage = Message.obtain();
                                priceMessage.what = -1;
                                Bundle priceBundle = new Bundle();
                                priceBundle.putString("str1", "initTopData_Socket");
                                priceBundle.putString("str2", upDown);
                                priceBundle.putString("str3", upDown);
                                priceMessage.setData(priceBundle);
                                priceHandler.sendMessage(priceMessage);
                            }
                            if (!lastUpDownPer.equals(upDownPer)) {
                                Message changeMessage = Message.obtain();
                                changeMessage.what = -1;
                                Bundle changeBundle = new Bundle();
                                changeBundle.putString("str2", upDownPer);
                                changeBundle.putString("str3", "--".equals(upDownPer) ? "--" : upDownPer + "%");
                                changeMessage.setData(changeBundle);
                                changeHandler.sendMessage(changeMessage);
                            }
                        }
                    }
                    // Page 0 receives the quote only once both static load flags of its minute
                    // class are true. Until then it asks that class's listener to reload the
                    // minute data first, and the buy-sale or five data next. Pages 1 onward are
                    // K-line pages and receive setStockParams with type 1.
                    for (int i = 0; fragments != null && i < fragments.size(); i++) {
                        Fragment page = fragments.get(i);
                        if (page != null) {
                            if (i == 0) {
                                // The test on stock types '3' and '4' must match the choice made
                                // in initView, since the instanceof checks below skip a page of
                                // the other class.
                                if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                                    if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded) {
                                        if (page instanceof IndexActivityVertical_KeChuang) {
                                            IndexActivityVertical_KeChuang stockDetailMinuteFragment = (IndexActivityVertical_KeChuang) page;
                                            stockDetailMinuteFragment.setQuoteData(securityId, 0, tradePrice, upDown, upDownPer, stockName, stockColor, "", jsonArray, getStockType(securityId));
                                        }
                                    } else {
                                        if (!IndexActivityVertical_KeChuang.minuteLoaded) {
                                            IndexActivityVertical_KeChuang.ReMinuteListener reMinuteListener = IndexActivityVertical_KeChuang.reMinuteListener;
                                            if (reMinuteListener != null) {
                                                reMinuteListener.onRefresh();
                                            }
                                        } else if (!IndexActivityVertical_KeChuang.buySaleLoaded) {
                                            IndexActivityVertical_KeChuang.ReFiveListener reFiveListener = IndexActivityVertical_KeChuang.reFiveListener;
                                            if (reFiveListener != null) {
                                                reFiveListener.onRefresh();
                                            }
                                        }
                                    }
                                } else {
                                    if (IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded) {
                                        if (page instanceof IndexActivityVertical2) {
                                            IndexActivityVertical2 stockDetailMinuteFragment = (IndexActivityVertical2) page;
                                            stockDetailMinuteFragment.setStockData(securityId, 0, tradePrice, upDown, upDownPer, stockName, stockColor, "", jsonArray, getStockType(securityId));
                                        }
                                    } else {
                                        if (!IndexActivityVertical2.dataLoaded) {
                                            IndexActivityVertical2.ReMinuteListener reMinuteListener = IndexActivityVertical2.reMinuteListener;
                                            if (reMinuteListener != null) {
                                                reMinuteListener.onMinuteRefresh();
                                            }
                                        } else if (!IndexActivityVertical2.fiveLoaded) {
                                            IndexActivityVertical2.ReFiveListener reFiveListener = IndexActivityVertical2.reFiveListener;
                                            if (reFiveListener != null) {
                                                reFiveListener.onFiveRefresh();
                                            }
                                        }
                                    }
                                }
                            }
                            if (i != 0) {
                                // The cast relies on initView adding only
                                // StockDetailKLineFragment2 pages after index 0.
                                StockDetailKLineFragment2 stockDetailKLineFragment = (StockDetailKLineFragment2) page;
                                stockDetailKLineFragment.setStockParams(securityId, 1, tradePrice, upDown, upDownPer, stockName, stockColor, "", getStockType(securityId));
                            }
                        }

                    }
                    // Signals the pager after every processed push; the page list itself is not
                    // changed here.
                    pagerAdapter.notifyDataSetChanged();
                    // Only single securities have the info chart. It is fragment11, the first
                    // info tab, and also needs InfoFragment11.chartReady on top of the minute
                    // page's two load flags.
                    if (!isDp) {
                        Fragment page = fragment11;
                        if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                            if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded && InfoFragment11.chartReady) {
                                Log.v("TAG", "zzzzzzzzz2");
                                Gson gson = new Gson();
                                // The LINE preference holds a JSON list of Info11. With no stored
                                // value Gson receives null and returns null, so setStockData then
                                // gets a null list.
                                String lineJson = prefs.getString("LINE", null);
                                info11List = gson.fromJson(lineJson, new TypeToken<List<Info11>>() {
                                }.getType());
                                Log.v("TAG", "11111111111=" + jsonArray.opt(1) + ";" + securityId);
                                // Only arrays whose item 1 equals securityId reach the fund chart.
                                // opt returns null for a missing item, which never equals an id.
                                if (securityId.equals(jsonArray.opt(1))) {
                                    Log.v("TAG", "222222222222222=" + jsonArray.opt(1) + ";" + securityId);
                                    InfoFragment11 fragment11 = (InfoFragment11) page;
                                    fragment11.setStockData(jsonArray, DensityUtil.dip2px(context, 45f), info11List);
                                }
                            }
                        } else {
                            if (IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded && InfoFragment11.chartReady) {
                                Log.v("TAG", "zzzzzzzzz2");
                                Gson gson = new Gson();
                                String lineJson = prefs.getString("LINE", null);
                                info11List = gson.fromJson(lineJson, new TypeToken<List<Info11>>() {
                                }.getType());
                                Log.v("TAG", "11111111111=" + jsonArray.opt(1) + ";" + securityId);
                                if (securityId.equals(jsonArray.opt(1))) {
                                    Log.v("TAG", "222222222222222=" + jsonArray.opt(1) + ";" + securityId);
                                    InfoFragment11 fragment11 = (InfoFragment11) page;
                                    fragment11.setStockData(jsonArray, DensityUtil.dip2px(context, 45f), info11List);
                                }
                            }
                        }

                    }
                }
            } catch (JSONException e) {

                System.out.println("JSONException=" + e);
                e.printStackTrace();
            }

        }
    };

    /**
     * Message codes for surfaceHandler. onSurfaceTextureAvailable sends what 1, which is
     * SET_SURFACE.
     */
    private static final int SET_SURFACE = 1;
    private static final int START_THREAD = 2;

    LinearLayout headerLayout;
    TextView titleText;
    TextView basicTipText;
    /**
     * Runs the countdown task started by onPublished, and is cancelled in onDestroy together with
     * timer.
     */
    Timer refreshTimer = new Timer();
    private int pendingType;
    int type = 0;
    /**
     * Cached stock list from loadStockList. It stays null when the file cannot be read, so
     * getStockType, getStockTag and getRzrq retry the read on each call and then fall back to '0'.
     */
    JSONArray jsonArray = null;

    /**
     * Item count of the latest history or watch-list result. showPopup and the list callbacks turn
     * it into a popup height, and onScrolled2 manages the prev/next buttons only when it is above
     * 1.
     */
    private int detailTimeMillis;
    private String currentRequestTag;
    private SuperPopupWindow superPopup;

    /**
     * Handles what 1 from the network receiver after a reconnect. When the screen is not locked,
     * it clears tag_resume and networkDisconnected, stores the current stock in extras, cancels
     * pending requests and restarts this screen. On a locked screen nothing happens and
     * networkDisconnected stays 1, so the next CONNECTED broadcast tries again.
     */
    Handler resumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!isScreenLocked()) {
                        prefsEditor.putInt("tag_resume", 0).commit();
                        networkDisconnected = 0;
                        extras.putString("security_id", securityId);
                        extras.putString("symbol", stockName);
                        extras.putString("color", stockColor);
                        extras.putInt("type", type);
                        loadAllData();
                        // finish runs before jumpTo starts the replacement, and the overridden
                        // finish plus the next call keep the swap free of animation.
                        DiagnosisStockDetailActivity2.this.finish();
                        DiagnosisStockDetailActivity2.this.overridePendingTransition(0, 0);
                        jumpTo(DiagnosisStockDetailActivity2.class, extras);
                        break;
                    }
            }
        }
    };
    public int playerState = 1;

    /**
     * START_THREAD starts a PlayerVideo thread. SET_SURFACE attaches the Surface in obj to
     * mediaPlayer and ignores a surface that is no longer valid. An exception thrown by setSurface
     * inside the try is only logged.
     */
    private Handler surfaceHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case START_THREAD:
                    PlayerVideo playerThread = new PlayerVideo();
                    playerThread.start();
                    break;
                case SET_SURFACE:
                    // A null obj detaches the player from its current surface instead of attaching
                    // a new one.
                    if (msg.obj == null) {
                        mediaPlayer.setSurface(null);
                        break;
                    }
                    Surface newSurface = (Surface) msg.obj;
                    // A released surface is skipped, so a message queued before
                    // onSurfaceTextureDestroyed does not reattach it.
                    if (newSurface.isValid() == false) {
                        break;
                    }
                    try {
                        mediaPlayer.setSurface(newSurface);
                    } catch (Exception e) {
                        Log.i("TAG", "MediaPlayer setSurface failed.");
                    }

                    uiHandler.post(new Runnable() {

                        public void run() {
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            System.out.println("focusChange=" + focusChange);
        }
    };
    TextView dialogStockText;
    DiagnosisStockDetailViewPage viewPager;
    InfoFragment11 fragment11;
    InfoFragmentGongGao announcementFragment;
    InfoFragmentYanBao fragmentYanBao;
    private ImageView infoTabIndicator;
    private ImageView announcementTabIndicator;
    private ImageView f10TabIndicator;

    private ImageView downArrow;

    long elapsedTime;

    long featureTimeMillis;

    long financeTimeMillis;
    private int tabIndex;

    String firstFlag = "0";
    String secondFlag = "0";
    public String TAG = "DiagnosisStockDetailActivity2";
    long lastSyncTime;
    List<IndexListModel> indexList;
    String defaultValue = "0";
    private Surface videoSurface;
    private boolean isDragging = false;
    boolean isFirstLoad = false;
    private OptionsPickerView pickerView;
    private List<FuQuang> fuQuangOptions;
    /**
     * One entry per pager page, fourteen in all, filled with 1 in onCreate. showOptionsPicker
     * overwrites the entry of the current page with the chosen code.
     */
    private List<Integer> flagList = new ArrayList<>();
    Animation animation;
    private View contentView;
    TextView dateText;
    String listParam;
    RelativeLayout bottomLayout4;

    private Type dataType;

    MediaMetadataRetriever mediaRetriever;
    private Bitmap frameBitmap;

    int currentIndex = 0;

    /**
     * The socket worker in use. MyStringCallbackTop creates it only while this is null.
     * updateTopData, the prev/next buttons and onDestroy close it and set it back to null.
     */
    WebSocketWorker webSocketWorker = null;

    int bottomType = 0;
    RelativeLayout popupTriggerLayout,headerLayout3;
    Long zixuanId;
    WebSocketWorker websocketWorker = null;
    int lastDownY = 0;
    public String cachedData = "";

    int characteristicIndex = 0;
    static String sCurrentTab = "0";
    String characteristicIndexList;
    TextView nameText, priceText;
    ImageView moreTabIcon, detailIcon;
    LinearLayout searchLayout;
    private RelativeLayout characteristicBasicLayout, topLayout2, bottomLayout5;
    private int scrollOffset, scrollTop;

    /**
     * Mode string that forces a network request in requestOptionalStocks and requestTopStocks. Any
     * other mode, such as the '' used by showPopup, first tries the local database.
     */
    public static String onlineMode = "online";

    String statusFlag = "0";

    SegmentTabLayout segmentTabLayout;
    /**
     * '1' when this member's watch-list holds the stock, '0' otherwise. onCreate reads it from
     * ZiXuan, and the add, remove and group callbacks update it. It decides what the add button
     * and the sheet's stock item do and show.
     */
    String collectState = "";

    /**
     * Passed unchanged as kline_type to FutureKLineActivity and QSYPActivity.
     */
    String klineType = "0";
    ImageView dialogStockIcon;
    Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null;
    LinearLayout stockInfoLayout;
    LinearLayout bottomMenuLayout;
    RelativeLayout titleBarLayout;
    RelativeLayout backLayout;
    RelativeLayout moreLayout;
    RelativeLayout addGroupLayout;
    RelativeLayout warningLayout;
    ImageView addGroupIcon;
    TextView addGroupText;
    GroupModifyPopupWindow groupModifyPopupWindow;
    RelativeLayout rootLayout;
    ImageView warningIcon;
    TextView warningText;
    ImageView shareIcon;
    TextView shareText;
    RelativeLayout shareLayout;
    private RelativeLayout loadingLayout;
    boolean isLoaded = false;
    String currentType = "0";
    /**
     * Registered in onStart and unregistered in onStop. onDestroy unregisters it again as the last
     * call in its try block, so the exception from that repeated call arrives only after the
     * home-key and screen-off receivers are unregistered.
     */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    private boolean isAnimating = false;
    int lastState = 0;
    private Bitmap bitmap;

    /**
     * Static. It is false while the countdown from onPublished runs, and true before any countdown
     * or once the count passes below zero.
     */
    public static boolean countdownIdle = true;
    TextView bottomTopText;
    LinearLayout search02Layout,bottomBar,bottomLayout3,bottomLayout2,footerLayout;
    ImageView imageIconView, logoView,kechuangIcon,financingIcon;
    /**
     * Bottom of topLayout, measured in onWindowFocusChanged. onScrolled2 compares the scroll
     * position with it, and treats 0 as not yet measured in its second branch.
     */
    private int pendingSelectionIndex;
    NoSpaceTextView title;
    boolean isScrolling = false;
    private int resumeFlag = 0;
    private int detailPageBottom;
	ImageButton returnBtn;    //返回
	TextView cb5Text;
	//控制上一条、 和下一条
	boolean hasListParam;
	String defaultValue2 = "0";
	/**
	 * Closed and cleared by the popup item handler before that handler restarts the screen.
	 */
	WebSocketWorker wsWorker = null;
	/**
	 * 上一次网络状态是否断开
	 */
	int networkDisconnected = 0;
	/**
	 * 记录弹出列表中的位置,用于恢复
	 */
	int lastDownX = 0;
    /**
     * currentTab is the chart page in view, and previousTab the one held before the last tab
     * action. SelectTimePop.dismiss uses previousTab to restore the tab and underline when no
     * period was chosen.
     */
    int currentTab, previousTab;
    int page = 1;
    String flag = "0";
    /**
     * Labels for the five chart tabs. Slot 4 is rewritten to the chosen period, for example '2日K'
     * for page 9, and reset to '更多' when a page below 4 is selected.
     */
    private String[] tabTitles = {"分时", "日K", "周K", "月K", "更多"};
    private String[] pageTitles = {"资金", "AI测股", "公告", "财务", "资料"};

    TextView textView;
    TextView sourceText;
    ImageView line11Icon, dayKIcon, line33Icon, line44Icon, arrowImage;
    String lastMessage = "";
    String kaitongMessage;
    TextView countLabel,flatCountLabel,downCountLabel;

    TextView cb0Text,cb2Text;
    private Type listType,lineListType; //使用Gson简化json数据解析
    /**
     * Selects which header statistics are shown and cached. When true, the counts at positions
     * 128, 130 and 129 are used; when false, the values at 134, 135 and 136 or the HQZSZ, HQLTSZ
     * and HQZF fields.
     */
    boolean isDp=false;//沪深两市

    private OSPopWindowListAdapter popListAdapter;
    String lastAmount="0";
    ImageButton prevButton,nextButton;
    /**
     * Last statistic strings shown in the header, replayed by the showPhl_default observer.
     * pageTag is the subscription text that WebSocketWorker.onOpen sends.
     */
    String upNum,drawNum,downCountValue,totalValue,floatShares,amplitude,pageTag;
    String indexBar="0";
    TextView statusText,topTitleText;
    TextView stockPoolText;
    ImageButton pushButton;
    TextView numberText;
    LinearLayout dajiashuoStatusLayout;

    // 是否有选择分组
    private boolean hasChosenGroup(List<StockGroup> groupList) {
        Log.v("TAG", "编辑分组de确定=" + groupList.toString());
        // True when at least one group has IS_CHOOSE set, and false for an empty list. The list is
        // logged first, so a null list throws there.
        boolean isSelected = false;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getIS_CHOOSE()) {
                isSelected = true;
            }
        }
        if (isSelected) {
            return true;
        } else {
            return false;
        }
    }

    //检查是否支持MIUI状态栏深色模式
    public static boolean supportsMiuiDarkStatusBar(Window window, boolean darkModeEnable) {
        // Probes by reflection without changing anything. It returns true only when the vendor
        // LayoutParams class, its EXTRA_FLAG_STATUS_BAR_DARK_MODE field and the window's
        // setExtraFlags(int, int) method all exist. Any missing piece throws and gives false, and
        // a null window also gives false. darkModeEnable is not read.
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                clazz.getMethod("setExtraFlags", int.class, int.class);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    //获取融资融券标记
    private String getRzrq(String secirityId) {
        // Returns the RZRQ field of the matching stock-list entry, or '0' when the list cannot be
        // loaded or holds no entry for the id. An entry that fails to parse is logged and the scan
        // goes on. onScrolled2 shows the financing icon for '1'.
        if (jsonArray == null) {
            loadStockList();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (secirityId.equals(jsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return jsonArray.getJSONObject(i).getString("RZRQ");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /**
     * The distance is 16000 scaled by screen density, for example 48000 px at density 3.0. It is
     * applied to basicLayout and only affects 3D rotations of that view.
     */
    private void applyCameraDistance() {
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        basicLayout.setCameraDistance(scale);
    }

    //加载股票列表
    private void loadStockList() {
        String result = null;
        FileInputStream fin = null;
        try {
            // The list is read as a file named assets/gupiao.txt under the app's data directory,
            // not through the asset manager. The file holds a JSON object whose 'stock_list' value
            // is a string containing the array. On any failure jsonArray stays null.
            String filePath = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            fin = new FileInputStream(filePath);
            // available() sizes the buffer and a single read fills it, before the bytes are
            // decoded as UTF-8.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            result = new String(buffer, "UTF-8");
            JSONObject json = new JSONObject(result);
            jsonArray = new JSONArray(json.getString("stock_list"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns StockTag for the id, or '0' when not found. onScrolled2 shows ico_stock_new for '1',
     * ico_stock_secondarynew for '2' and no icon for '0'.
     */
    private String getStockTag(String secirityId) {
        if (jsonArray == null) {
            loadStockList();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (secirityId.equals(jsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return jsonArray.getJSONObject(i).getString("StockTag");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    /**
     * Returns StockType, or '0' when not found. Types '3' and '4' make
     * IndexActivityVertical_KeChuang page 0. '3' alone shows the ico_stock_kechuang icon and fires
     * phlShowListener on the day-K tab. Each call scans the whole list, and socketHandler calls it
     * several times per message.
     */
    private String getStockType(String secirityId) {
        if (jsonArray == null) {
            loadStockList();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (secirityId.equals(jsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return jsonArray.getJSONObject(i).getString("StockType");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    //  初始化数据库
    private void initDatabase() {
        // Every DAO access in this class goes through daoSession. That is why onCreate runs this
        // before initView and before the ZiXuan cursor query.
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * Shows the history popup over parent. It resets the list's item listener, requests the list
     * with the local cache first, and then sizes and places the window.
     */
    private void showPopup(View parent) {
        // Taps on an item restart this screen on the chosen stock; see
        // OptionalStockListViewOnItemClickListener.
        popupListView.setOnItemClickListener(new OptionalStockListViewOnItemClickListener());
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        //查询自选股列表
        requestOptionalStocks("");
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(DensityUtil.dip2px(context, 248));
        // Height follows the item count: 2 items give 113 dp, 3 give 163, 4 give 213, and more
        // than 5 give 313. Exactly 5 items, or fewer than 2, fall to the 263 dp branch. With a
        // cached reply, updatePopList has already updated the count; an online reply arrives
        // later, so the previous count is used.
        if (detailTimeMillis > 5) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 313));
            int xoff = 0;
            int yoff = 0;
            // A transparent background with focusable and outside-touchable set lets a touch
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            // Anchored to scrollView, the popup is centered horizontally 80 dp below the top. Any
            // other parent puts it 10 dp from the left and 109 dp down.
            if (parent == scrollView) {
                xoff = 0;
                yoff = DensityUtil.dip2px(context, 80);
                popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, xoff,
                        yoff);
            } else {
                xoff = DensityUtil.dip2px(context, 10);
                yoff = DensityUtil.dip2px(context, 109);
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, xoff, yoff);
            }

        } else if (detailTimeMillis == 4) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 213));
            int xoff = 0;
            int yoff = 0;
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            if (parent == scrollView) {
                xoff = 0;
                yoff = DensityUtil.dip2px(context, 80);
                popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, xoff,
                        yoff);
            } else {
                xoff = DensityUtil.dip2px(context, 10);
                yoff = DensityUtil.dip2px(context, 109);
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, xoff, yoff);
            }

        } else if (detailTimeMillis == 3) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 163));
            int xoff = 0;
            int yoff = 0;
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            if (parent == scrollView) {
                xoff = 0;
                yoff = DensityUtil.dip2px(context, 80);
                popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, xoff,
                        yoff);
            } else {
                xoff = DensityUtil.dip2px(context, 10);
                yoff = DensityUtil.dip2px(context, 109);
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, xoff, yoff);
            }

        } else if (detailTimeMillis == 2) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 113));
            int xoff = 0;
            int yoff = 0;
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            if (parent == scrollView) {
                xoff = 0;
                yoff = DensityUtil.dip2px(context, 80);
                popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, xoff,
                        yoff);
            } else {
                xoff = DensityUtil.dip2px(context, 10);
                yoff = DensityUtil.dip2px(context, 109);
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, xoff, yoff);
            }

        } else {
            popupWindow.setHeight(DensityUtil.dip2px(context, 263));
            int xoff = 0;
            int yoff = 0;
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            if (parent == scrollView) {
                xoff = 0;
                yoff = DensityUtil.dip2px(context, 80);
                popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, xoff,
                        yoff);
            } else {
                xoff = DensityUtil.dip2px(context, 10);
                yoff = DensityUtil.dip2px(context, 109);
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, xoff, yoff);
            }
        }
    }

    /**
     * Builds a timing popup of checkboxes. Each box shows an elapsed time, read from this screen
     * or from a static field of another class, and is bound to a 'cb_' preference that defaults to
     * '1'. The popup appears at the bottom left, raised above the navigation bar.
     */
    private void showTimingPopup() {

        View contentView = View.inflate(context, R.layout.item_popwindow_keytime, null);


            CheckBox checkBoxX = contentView.findViewById(R.id.cb_10);
            // The stored state is applied before the listener is attached, so showing the popup
            // writes nothing back to prefs.
            if(  "1".equals(prefs.getString("cb_10", "1"))) {
                checkBoxX.setChecked(true);
            }else{
                checkBoxX.setChecked(false);
            }
            checkBoxX.setText("顶部自选耗时："+ customTimeMillis);
            checkBoxX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        prefsEditor.putString("cb_10", "1").commit();
                    } else {
                        prefsEditor.putString("cb_10", "0").commit();
                    }
                }
            });

        CheckBox checkBox0 = contentView.findViewById(R.id.cb_0);
        if(  "1".equals(prefs.getString("cb_0", "1"))) {
            checkBox0.setChecked(true);
        }else{
            checkBox0.setChecked(false);
        }
        checkBox0.setText("头部耗时："+ elapsedTime);
        checkBox0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_0", "1").commit();
                } else {
                    prefsEditor.putString("cb_0", "0").commit();
                }
            }
        });
        CheckBox checkBox7 = contentView.findViewById(R.id.cb_8);
        if(  "1".equals(prefs.getString("cb_8", "1"))) {
            checkBox7.setChecked(true);
        }else{
            checkBox7.setChecked(false);
        }
        // cb_8 controls the socket: MyStringCallbackTop opens the WebSocketWorker only while it is
        // '1'.
        checkBox7.setText("SOCKET开关");
        checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_8", "1").commit();
                } else {
                    prefsEditor.putString("cb_8", "0").commit();
                }
            }
        });
      CheckBox checkBox = contentView.findViewById(R.id.cb_1);
        if(  "1".equals(prefs.getString("cb_1", "1"))) {
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        checkBox.setText("特色耗时："+ featureTimeMillis);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_1", "1").commit();
                } else {
                    prefsEditor.putString("cb_1", "0").commit();
                }
            }
        });
        CheckBox checkBox2 = contentView.findViewById(R.id.cb_2);
        if(  "1".equals(prefs.getString("cb_2", "1"))) {
            checkBox2.setChecked(true);
        }else{
            checkBox2.setChecked(false);
        }
        checkBox2.setText("财务 资料  财务 股东耗时："+ financeTimeMillis);
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_2", "1").commit();
                } else {
                    prefsEditor.putString("cb_2", "0").commit();
                }
            }
        });
        CheckBox checkBox3 = contentView.findViewById(R.id.cb_3);
        if(  "1".equals(prefs.getString("cb_3", "1"))) {
            checkBox3.setChecked(true);
        }else{
            checkBox3.setChecked(false);
        }
        checkBox3.setText("资金流向耗时："+ F10fragment1.lastUpdateTime);
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_3", "1").commit();
                } else {
                    prefsEditor.putString("cb_3", "0").commit();
                }
            }
        });

                CheckBox checkBox10 = contentView.findViewById(R.id.cb_13);
        if(  "1".equals(prefs.getString("cb_13", "1"))) {
            checkBox10.setChecked(true);
        }else{
            checkBox10.setChecked(false);
        }
        checkBox10.setText("分时耗时：" + IndexActivityVertical2.minuteElapsed);
        checkBox10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_13", "1").commit();
                } else {
                    prefsEditor.putString("cb_13", "0").commit();
                }
            }
        });

                CheckBox checkBox11 = contentView.findViewById(R.id.cb_14);
        if(  "1".equals(prefs.getString("cb_14", "1"))) {
            checkBox11.setChecked(true);
        }else{
            checkBox11.setChecked(false);
        }
        checkBox11.setText("明细耗时：" + IndexActivityVertical2.fiveElapsed);
        checkBox11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_14", "1").commit();
                } else {
                    prefsEditor.putString("cb_14", "0").commit();
                }
            }
        });

                CheckBox checkBox12 = contentView.findViewById(R.id.cb_15);
        if(  "1".equals(prefs.getString("cb_15", "1"))) {
            checkBox12.setChecked(true);
        }else{
            checkBox12.setChecked(false);
        }
        checkBox12.setText("五档耗时：" + IndexActivityVertical2.lastElapsed);
        checkBox12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_15", "1").commit();
                } else {
                    prefsEditor.putString("cb_15", "0").commit();
                }
            }
        });

                CheckBox checkBoxAi2 = contentView.findViewById(R.id.cb_5);
        if(  "1".equals(prefs.getString("cb_5", "1"))) {
            checkBoxAi2.setChecked(true);
        }else{
            checkBoxAi2.setChecked(false);
        }
        checkBoxAi2.setText("资金耗时："+ InfoFragment11.elapsedMillis);
        checkBoxAi2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_5", "1").commit();
                } else {
                    prefsEditor.putString("cb_5", "0").commit();
                }
            }
        });
        CheckBox checkBoxAi3 = contentView.findViewById(R.id.cb_6);
        if(  "1".equals(prefs.getString("cb_6", "1"))) {
            checkBoxAi3.setChecked(true);
        }else{
            checkBoxAi3.setChecked(false);
        }
        checkBoxAi3.setText("公告耗时："+ InfoFragmentGongGao.requestDuration);
        checkBoxAi3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_6", "1").commit();
                } else {
                    prefsEditor.putString("cb_6", "0").commit();
                }
            }
        });
        CheckBox checkBoxAi4 = contentView.findViewById(R.id.cb_7);
        if(  "1".equals(prefs.getString("cb_7", "1"))) {
            checkBoxAi4.setChecked(true);
        }else{
            checkBoxAi4.setChecked(false);
        }
        checkBoxAi4.setText("日K耗时："+ StockDetailKLineFragment2.costTimeType1);
        checkBoxAi4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_7", "1").commit();
                } else {
                    prefsEditor.putString("cb_7", "0").commit();
                }
            }
        });
        CheckBox checkBoxAi5 = contentView.findViewById(R.id.cb_71);
        if(  "1".equals(prefs.getString("cb_71", "1"))) {
            checkBoxAi5.setChecked(true);
        }else{
            checkBoxAi5.setChecked(false);
        }
        checkBoxAi5.setText("周K耗时："+ StockDetailKLineFragment2.costTimeType2);
        checkBoxAi5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_71", "1").commit();
                } else {
                    prefsEditor.putString("cb_71", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi6 = contentView.findViewById(R.id.cb_72);
        if(  "1".equals(prefs.getString("cb_72", "1"))) {
            checkBoxAi6.setChecked(true);
        }else{
            checkBoxAi6.setChecked(false);
        }
        checkBoxAi6.setText("月K耗时："+ StockDetailKLineFragment2.costTimeType3);
        checkBoxAi6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_72", "1").commit();
                } else {
                    prefsEditor.putString("cb_72", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi7 = contentView.findViewById(R.id.cb_73);
        if(  "1".equals(prefs.getString("cb_73", "1"))) {
            checkBoxAi7.setChecked(true);
        }else{
            checkBoxAi7.setChecked(false);
        }
        checkBoxAi7.setText("1分K耗时："+ StockDetailKLineFragment2.costTimeType4);
        checkBoxAi7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_73", "1").commit();
                } else {
                    prefsEditor.putString("cb_73", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi8 = contentView.findViewById(R.id.cb_74);
        if(  "1".equals(prefs.getString("cb_74", "1"))) {
            checkBoxAi8.setChecked(true);
        }else{
            checkBoxAi8.setChecked(false);
        }
        checkBoxAi8.setText("5分K耗时："+ StockDetailKLineFragment2.costTimeType5);
        checkBoxAi8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_74", "1").commit();
                } else {
                    prefsEditor.putString("cb_74", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi9 = contentView.findViewById(R.id.cb_75);
        if(  "1".equals(prefs.getString("cb_75", "1"))) {
            checkBoxAi9.setChecked(true);
        }else{
            checkBoxAi9.setChecked(false);
        }
        checkBoxAi9.setText("15分K耗时："+ StockDetailKLineFragment2.costTimeType6);
        checkBoxAi9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_75", "1").commit();
                } else {
                    prefsEditor.putString("cb_75", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi10 = contentView.findViewById(R.id.cb_76);
        if(  "1".equals(prefs.getString("cb_76", "1"))) {
            checkBoxAi10.setChecked(true);
        }else{
            checkBoxAi10.setChecked(false);
        }
        checkBoxAi10.setText("30分K耗时："+ StockDetailKLineFragment2.costTimeType7);
        checkBoxAi10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_76", "1").commit();
                } else {
                    prefsEditor.putString("cb_76", "0").commit();
                }
            }
        });

        CheckBox checkBoxAi11 = contentView.findViewById(R.id.cb_77);
        if(  "1".equals(prefs.getString("cb_77", "1"))) {
            checkBoxAi11.setChecked(true);
        }else{
            checkBoxAi11.setChecked(false);
        }
        checkBoxAi11.setText("60分K耗时："+ StockDetailKLineFragment2.costTimeType8);
        checkBoxAi11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_77", "1").commit();
                } else {
                    prefsEditor.putString("cb_77", "0").commit();
                }
            }
        });

        CheckBox checkBoxB = contentView.findViewById(R.id.cb_9);
        if(  "1".equals(prefs.getString("cb_9", "1"))) {
            checkBoxB.setChecked(true);
        }else{
            checkBoxB.setChecked(false);
        }
        // The alert time comes from cb_9_endMili_0, which onCreate resets to an empty string on
        // every launch.
        checkBoxB.setText("提醒耗时:"+ prefs.getString("cb_9_endMili_0","0"));
        checkBoxB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putString("cb_9", "1").commit();
                } else {
                    prefsEditor.putString("cb_9", "0").commit();
                }
            }
        });

        if (filterPopup == null) {
            filterPopup = new PopupWindow();
        }

        filterPopup.setContentView(contentView);
        // Width is 288 - 60 = 228 dp, and the height wraps the content.
        filterPopup.setWidth(DensityUtil.dip2px(context,288-60));
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        filterPopup.update();
        // Raised by 45 dp plus the navigation bar height, which getNavigationBarHeight reports as
        // 0 when there is no bar.
        int placedY = DensityUtil.dip2px(context, 45)+getNavigationBarHeight(this);

        filterPopup.showAtLocation(scrollView, Gravity.BOTTOM|Gravity.LEFT, 0, placedY);
    }

    private int[] getPopupMargins() {
        //获取手机屏幕尺寸
        int[] screenSize = myUntils.getScreenSize(this);
        int width = screenSize[0];
        int height = screenSize[1];

        // Integer arithmetic runs left to right. A 1080 px wide screen gives 1080*2/5 = 432, then
        // *3/4 = 324, plus 10 dp (30 px at density 3), for 354. top is 15 dp.
        int end = width * 2 / 5 * 3 / 4 + myUntils.dpToPx(this, 10);
        int top = myUntils.dpToPx(this, 15);

        return new int[]{end, top};
    }

    /**
     * Seeds the maLine set only when it is absent, so stored choices are kept. Each entry is a
     * comma pair such as '5,5' or '120,0', stored as an unordered set.
     */
    private void initMaLineDefaults() {
        if( prefs.getStringSet("maLine",null)==null){
            Set<String> maLine=new HashSet<>();
            maLine.add("5,5") ;
            maLine.add("10,10");
            maLine.add("20,20");
            maLine.add("60,60");
            maLine.add("120,0");
            maLine.add("250,0");
            prefsEditor.putStringSet("maLine",maLine).commit();
        }
    }

    /**
     * Works on fragmentTransaction, so the caller must begin the transaction first, as
     * showBottomFragment does. Fragments not yet created are skipped, and every tab indicator is
     * hidden.
     */
    private void hideAllInfoFragments() {
        if (fragment11 != null) fragmentTransaction.hide(fragment11);
        if (announcementFragment != null) fragmentTransaction.hide(announcementFragment);
        if (f10Fragment != null) fragmentTransaction.hide(f10Fragment);
        if (fragmentYanBao != null) fragmentTransaction.hide(fragmentYanBao);
        if (aiFragment != null) fragmentTransaction.hide(aiFragment);
        infoTabIndicator.setVisibility(View.GONE);
        announcementTabIndicator.setVisibility(View.GONE);
        f10TabIndicator.setVisibility(View.GONE);
        downArrow.setVisibility(View.GONE);
        aiTabIndicator.setVisibility(View.GONE);
    }

    /**
     * Adds the stock to the member's groups. The EditStockGroup JSON is AES-encrypted with the key
     * and iv resources and posted form-encoded as 'para=' to new_url. The request is tagged with
     * the plain JSON, so loadAllData can cancel it by rebuilding the same string.
     * MyStringCallback2 handles the reply.
     */
    private void requestFirstInfo() {
        try {
            String jsonString = buildEditStockGroupJson();
            String encryptedRequest = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(encryptedRequest)
                    .tag(buildEditStockGroupJson())
                    .build()
                    .execute(new MyStringCallback2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stock from every group with delMemberDiagnosis. It is built, encrypted and
     * tagged like requestFirstInfo, and MyStringCallback3 handles the reply.
     */
    final void requestSecondInfo() {
        try {

            String jsonString = buildDelMemberDiagnosisJson();

            String encryptedRequest = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);

            OkHttpUtils.postString()

                    .mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))

                    .content(encryptedRequest).tag(buildDelMemberDiagnosisJson())

                    .build().execute(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored characteristic index list into the boolean prefs keys read by the K-line
     * pages. It is called from the ViewSignal reply before the red bag dialog checks isRed.
     */
    private void saveCharacteristicIndexes() {
        // The default list from KLineUntils is saved only when CharacteristicIndexInfo is empty.
        // Later calls reuse the stored list and its isBuy values.
        if ("".equals(prefs.getString("CharacteristicIndexInfo", ""))) {//保存一次指标信息到本地
            prefsEditor.putString("CharacteristicIndexInfo", gson.toJson(KLineUntils.createCharacteristicIndexList())).commit();//把指标状态保存到prefs文件
        }
        List<KLineCharacteristicIndex> indexList = gson.fromJson(prefs.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        // FreeAdmission is checked with a substring test on the stored string. A match sets all
        // sixteen flags to true. Otherwise each list entry maps its index, 0 to 15, to one flag,
        // which is true when isBuy is not 0.
        if (prefs.getString("FreeAdmission", "").contains(securityId)) {
            prefsEditor.putBoolean("isZhong", true).commit();
            prefsEditor.putBoolean("isDuan", true).commit();
            prefsEditor.putBoolean("isRed", true).commit();
            prefsEditor.putBoolean("isFlySky", true).commit();
            prefsEditor.putBoolean("isYu", true).commit();
            prefsEditor.putBoolean("isLd", true).commit();
            prefsEditor.putBoolean("isBZT", true).commit();
            prefsEditor.putBoolean("isIntradayCloud", true).commit();
            prefsEditor.putBoolean("isZhangTing", true).commit();
            prefsEditor.putBoolean("isTouGu", true).commit();
            prefsEditor.putBoolean("isOpportunityRisk", true).commit();
            prefsEditor.putBoolean("isMasterFinance", true).commit();

            prefsEditor.putBoolean("isFire_bull", true).commit();
            prefsEditor.putBoolean("isPush_back", true).commit();
            prefsEditor.putBoolean("isTrend_Channel", true).commit();
            prefsEditor.putBoolean("isDouble_gold", true).commit();
        } else {
            for (int i = 0; i < indexList.size(); i++) {
                Log.e(indexList.get(i).getIndex() + "+DiagnosisStock", "行数:5126 name:" + indexList.get(i).getCharacteristicIndexName() + " isBuy:" + indexList.get(i).isBuy());
                // Index 8 maps to isMasterFinance and 9 to isZhangTing. An index outside 0 to 15
                // writes nothing.
                switch (indexList.get(i).getIndex()) {
                    case 0:
                        prefsEditor.putBoolean("isZhong", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 1:
                        prefsEditor.putBoolean("isDuan", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 2:
                        prefsEditor.putBoolean("isRed", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 3:
                        prefsEditor.putBoolean("isFlySky", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 4:
                        prefsEditor.putBoolean("isYu", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 5:
                        prefsEditor.putBoolean("isLd", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 6:
                        prefsEditor.putBoolean("isBZT", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 7:
                        prefsEditor.putBoolean("isIntradayCloud", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 8:
                        prefsEditor.putBoolean("isMasterFinance", indexList.get(i).isBuy() != 0).commit();
                        break;

                    case 9:
                        prefsEditor.putBoolean("isZhangTing", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 10:
                        prefsEditor.putBoolean("isTouGu", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 11:
                        prefsEditor.putBoolean("isOpportunityRisk", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 12:
                        prefsEditor.putBoolean("isFire_bull", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 13:
                        prefsEditor.putBoolean("isPush_back", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 14:
                        prefsEditor.putBoolean("isTrend_Channel", indexList.get(i).isBuy() != 0).commit();
                        break;
                    case 15:
                        prefsEditor.putBoolean("isDouble_gold", indexList.get(i).isBuy() != 0).commit();
                        break;
                }
            }
        }
    }

    /**
     * Sets the header buttons from the local search history before any server reply. popupWindow
     * must already exist, which initView ensures.
     */
    private void updateHistoryButtons() {
        //先查询数据库里是否有历史记录
        List list = daoSession.getSearchHistoryDao().queryBuilder().limit(10).orderDesc(SearchHistoryDao.Properties.Id).build().list();
        Log.v("TAG", "查询数据库里是否有历史记录=" + list.size());
        // With more than one of the ten newest history rows, hasListParam chooses between the
        // prev/next buttons and the logo, and the count sets detailTimeMillis and the popup
        // height. One row or none hides the logo and disables the trigger.
        if (list.size() > 1) {
            if (hasListParam) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                headerLayout2.setEnabled(false);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                headerLayout2.setEnabled(true);
            }
            detailTimeMillis = list.size();
            // Same 50 dp steps as showPopup: 2 rows give 113 dp and each further row adds 50, up
            // to 313 dp for more than five.
            if (list.size() > 5) {
                popupWindow.setHeight(DensityUtil.dip2px(context, 313));
                headerLayout2.setEnabled(true);
            } else if (list.size() == 5) {
                popupWindow.setHeight(DensityUtil.dip2px(context, 263));
                headerLayout2.setEnabled(true);
            } else if (list.size() == 4) {
                popupWindow.setHeight(DensityUtil.dip2px(context, 213));
                headerLayout2.setEnabled(true);
            } else if (list.size() == 3) {
                popupWindow.setHeight(DensityUtil.dip2px(context, 163));
                headerLayout2.setEnabled(true);
            } else if (list.size() == 2) {
                popupWindow.setHeight(DensityUtil.dip2px(context, 113));
                headerLayout2.setEnabled(true);
            } else {
                headerLayout2.setEnabled(false);
            }
        } else {
            if (hasListParam) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
            headerLayout2.setEnabled(false);
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the picker over fuQuangOptions. A choice stores the option's code in flagList for the
     * current page, and passes the current page index and the code to every K-line page.
     */
    private void showOptionsPicker() {
        pickerView = new OptionsPickerBuilder(DiagnosisStockDetailActivity2.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        flagList.set(viewPager.getCurrentItem(), fuQuangOptions.get(options1).getCode());
                        for (int i = 0; i < fragments.size(); i++) {
                            Fragment fragment = fragments.get(i);
                            if (fragment != null) {
                                // 第一页不是K线页
                                if (i != 0) {
                                    ((StockDetailKLineFragment2) fragment).setFuQuan(viewPager.getCurrentItem(), fuQuangOptions.get(options1).getCode());
                                }

                            }
                        }
                    }
                }).
                setTitleText("").setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFffffff)
                .setTitleBgColor(Color.parseColor("#eeeeee"))
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFffff00)
                .setSubmitColor(0xFFffff00)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(false)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        pickerView.setPicker(fuQuangOptions);
    }

    private void requestOptionalStocks(String mode) {
        try {
            // currentRequestTag keeps the exact JSON of this request. OptionalStockStringCallback
            // stores its reply under this key, and the offline branch looks replies up by the same
            // key.
            currentRequestTag = buildMemberSearchHistoryJson();
            System.out.println("optionalStockRequest=" + currentRequestTag);
            String encryptedRequest = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), currentRequestTag);
            // Online mode stamps lastSyncTime for the timing popup and always posts. Any other
            // mode renders a stored reply through updatePopList, which itself requests fresh data
            // when the network is up, and posts only when nothing is stored.
            if (mode.equals(onlineMode)) {
                lastSyncTime = System.currentTimeMillis();
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(encryptedRequest).tag((buildMemberSearchHistoryJson())).build().execute(new OptionalStockStringCallback());
            } else {
                List<LocalData> datas = daoSession.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(currentRequestTag)).build().list();
                if (datas.size() > 0) {
                    updatePopList(datas.get(0).getResult());
                } else {
                    OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(encryptedRequest).tag((buildMemberSearchHistoryJson())).build().execute(new OptionalStockStringCallback());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the header. Online mode always posts. Any other mode first renders the cached
     * StockDetail row through updateTopData, and posts only when no row exists.
     */
    private void requestTopStocks(String mode) {
        try {
            // Unlike the other requests, this one posts the plain JSON, not an encrypted 'para',
            // to new_url2, and MyStringCallbackTop parses the reply without decrypting.
            String encryptedRequest = buildDiagnosisTopJson();
            if (mode.equals(onlineMode)) {
                // Online mode animates the refresh button while it is visible, and stamps
                // requestStartTime for the header timing.
                if (refreshButton.getVisibility() == View.VISIBLE && animation != null)
                    refreshButton.startAnimation(animation);
                requestStartTime = System.currentTimeMillis();
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(encryptedRequest).tag((buildDiagnosisTopJson())).build().execute(new MyStringCallbackTop());
            } else {
                try {
                    // The cached row is rendered by updateTopData, which then loads online when
                    // the network is up. With no row, the request is posted without the animation
                    // or timestamp.
                    List<StockDetail> datas = daoSession.getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().list();
                    if (datas.size() > 0) {
                        StockDetail item = datas.get(0);
                        System.out.println("stockDetail_temp_top" + datas.get(0).getHQZTJ());
                        updateTopData(item);
                    } else {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(encryptedRequest).tag((buildDiagnosisTopJson())).build().execute(new MyStringCallbackTop());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point used by initView, the refresh button and updateTopData.
     */
    private void loadTopStocks(String mode) {
        requestTopStocks(mode);
    }

    /**
     * Renders a cached StockDetail row. The three text handlers get the price and signed changes,
     * the open/high/low colors and the statistics are set, and pages get the values when their
     * load flags allow. The header background and main text colors change here only when
     * stockColor is '3'.
     */
    private void updateTopData(StockDetail stockDetail) {
        Message msg = Message.obtain();
        msg.what = -1;
        Bundle bundle = new Bundle();
        // A row without a price sends '--', which textHandler shows without parsing it as a
        // number.
        String tradePrice = stockDetail.getTradePrice() == null ? "--" : stockDetail.getTradePrice();
        bundle.putString("str", tradePrice);
        msg.setData(bundle);
        textHandler.sendMessage(msg);

        // The sign comes from the row's color: '0' gives '+', '1' gives '-', and any other value
        // gives none.
        String sign = "";
        if ("0".equals(stockDetail.getColor())) {
            sign = "+";
        } else if ("1".equals(stockDetail.getColor())) {
            sign = "-";
        } else if ("2".equals(stockDetail.getColor())) {
            sign = "";
        }
        // The '%' suffix depends on UpDown, not UpDownPer. UpDown '0.35', UpDownPer '2.10' and
        // color '0' give '+0.35' and '+2.10%'. An UpDown of '--' drops the '%' from the percent
        // text.
        String percentSuffix = "--".equals(stockDetail.getUpDown()) ? "" : "%";
        Message priceMessage = Message.obtain();
        priceMessage.what = -1;
        Bundle priceBundle = new Bundle();
        priceBundle.putString("str1", "initTopData");

        priceBundle.putString("str2", stockDetail.getUpDown() == null ? "--" : stockDetail.getUpDown());
        priceBundle.putString("str3", stockDetail.getUpDown() == null || "".equals(stockDetail.getUpDown()) || "--".equals(stockDetail.getUpDown()) ? "--" : sign + stockDetail.getUpDown());
        priceMessage.setData(priceBundle);
        priceHandler.sendMessage(priceMessage);

        Message changeMessage = Message.obtain();
        changeMessage.what = -1;
        Bundle changeBundle = new Bundle();
        changeBundle.putString("str2", stockDetail.getUpDownPer() == null ? "--" : stockDetail.getUpDownPer());
        changeBundle.putString("str3", stockDetail.getUpDownPer() == null || "".equals(stockDetail.getUpDownPer()) || "--".equals(stockDetail.getUpDownPer()) ? "--" : sign + stockDetail.getUpDownPer() + percentSuffix);
        changeMessage.setData(changeBundle);
        changeHandler.sendMessage(changeMessage);

        // Only when stockColor holds '3', the value the prev/next buttons put in the extras, is
        // the header recolored from the row. Otherwise the colors already set stay.
        if ("3".equals(stockColor)) {
            if ("0".equals(stockDetail.getColor())) {
                topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));
                latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                changeText.setTextColor(Color.parseColor("#ea4444"));
                changeLabel.setTextColor(Color.parseColor("#ea4444"));
            } else if ("1".equals(stockDetail.getColor())) {
                topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));
                latestPriceText.setTextColor(Color.parseColor("#10b872"));
                changeText.setTextColor(Color.parseColor("#10b872"));
                changeLabel.setTextColor(Color.parseColor("#10b872"));
            } else if ("2".equals(stockDetail.getColor())) {
                topLayout2.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
                headerLayout3.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_minute_rl_top));
                latestPriceText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                changeText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                changeLabel.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
            }
        }


        // A stop value of '1' hides both change texts and shows 停牌 in statusText; any other value
        // restores them.
        if ("1".equals(stockDetail.getStop())) {
            changeText.setVisibility(View.GONE);
            changeLabel.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("停牌");
        } else {
            changeText.setVisibility(View.VISIBLE);
            changeLabel.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
        System.out.println("最高local" + stockDetail.getHQZGCJ());
        System.out.println("最低local" + stockDetail.getHQZDCJ());

        openPriceView.setText(stockDetail.getHQJRKP());
        highPriceView.setText(stockDetail.getHQZGCJ());
        lowPriceView.setText(stockDetail.getHQZDCJ());
        turnoverRateView.setText(stockDetail.getHQHSL());
        volumeView.setText(stockDetail.getHQCJSL());
        amountView.setText(stockDetail.getHQCJJE());
        if ("0".equals(stockDetail.getHQJRKP_color())) {
            openPriceView.setTextColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(stockDetail.getHQJRKP_color())) {
            openPriceView.setTextColor(Color.parseColor("#10b872"));
        } else if ("2".equals(stockDetail.getHQJRKP_color())) {
            openPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
        }
        if ("0".equals(stockDetail.getHQZGCJ_color())) {
            highPriceView.setTextColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(stockDetail.getHQZGCJ_color())) {
            highPriceView.setTextColor(Color.parseColor("#10b872"));
        } else if ("2".equals(stockDetail.getHQZGCJ_color())) {
            highPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
        }
        if ("0".equals(stockDetail.getHQZDCJ_color())) {
            lowPriceView.setTextColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(stockDetail.getHQZDCJ_color())) {
            lowPriceView.setTextColor(Color.parseColor("#10b872"));
        } else if ("2".equals(stockDetail.getHQZDCJ_color())) {
            lowPriceView.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
        }
        if (isDp) {
            countLabel.setText("上涨家数");
            upNum = stockDetail.getUpNum();
            statValue1.setText(stockDetail.getUpNum());
            statValue1.setTextColor(Color.parseColor("#ea4444"));

            flatCountLabel.setText("平盘家数");
            drawNum = stockDetail.getDrawNum();
            flatCountText.setText(stockDetail.getDrawNum());
            flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));

            downCountLabel.setText("下跌家数");
            downCountText.setText(stockDetail.getDownNum());
            downCountText.setTextColor(Color.parseColor("#10b872"));

        } else {
            countLabel.setText("总值");
            totalValue = stockDetail.getHQZSZ();
            statValue1.setText(stockDetail.getHQZSZ());
            statValue1.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));

            flatCountLabel.setText("流值");
            floatShares = stockDetail.getHQLTSZ();
            flatCountText.setText(stockDetail.getHQLTSZ());
            flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));

            downCountLabel.setText("振幅");
            amplitude = stockDetail.getHQZF();
            downCountText.setText(stockDetail.getHQZF());
            downCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));

        }
        // Page 0 receives signed values and the row's color (default '2'), while K-line pages
        // receive the raw values. Both use the type from the extras.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                if (i == 0) {
                    if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                        if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded) {
                            ((IndexActivityVertical_KeChuang) fragment).setQuoteData(securityId,
                                    extras.getInt("type", 0),
                                    stockDetail.getTradePrice() == null ? "--" : stockDetail.getTradePrice(),
                                    stockDetail.getUpDown() == null ? "--" : sign + stockDetail.getUpDown(),
                                    stockDetail.getUpDownPer() == null ? "--" : sign + stockDetail.getUpDownPer(), stockName,
                                    stockDetail.getColor() == null ? "2" : stockDetail.getColor(), "2", null, getStockType(securityId));
                        }

                    } else {
                        if (IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded) {
                            ((IndexActivityVertical2) fragment).setStockData(securityId,
                                    extras.getInt("type", 0),
                                    stockDetail.getTradePrice() == null ? "--" : stockDetail.getTradePrice(),
                                    stockDetail.getUpDown() == null ? "--" : sign + stockDetail.getUpDown(),
                                    stockDetail.getUpDownPer() == null ? "--" : sign + stockDetail.getUpDownPer(), stockName,
                                    stockDetail.getColor() == null ? "2" : stockDetail.getColor(), "2", null, getStockType(securityId));

                        }

                    }
                }
                // the other pages are K-line fragments
                if (i != 0) {
                    ((StockDetailKLineFragment2) fragment).setStockParams(securityId,
                            extras.getInt("type", 0),
                            stockDetail.getTradePrice() == null ? "--" : stockDetail.getTradePrice(),
                            stockDetail.getUpDown() == null ? "--" : stockDetail.getUpDown(),
                            stockDetail.getUpDownPer() == null ? "--" : stockDetail.getUpDownPer(), stockName,
                            stockDetail.getColor() == null ? "2" : stockDetail.getColor(), "2", getStockType(securityId));
                }
            }
        }
        // When the network is available, the current worker gets close() and the field is cleared
        // before loadTopStocks(onlineMode) runs. This way the field never keeps the previous
        // worker while a new load starts.
        if (isNetworkAvailable) {
            if (webSocketWorker != null) {
                webSocketWorker.close();
                webSocketWorker = null;
            }
            loadTopStocks(onlineMode);
        }

    }

    /**
     * Posts ViewSignal as plain JSON to new_url2 with no media type set.
     * MyStringCallback_ViewSignal reads the reply as plain JSON.
     */
    private void requestViewSignal() {
        try {
            String params = buildViewSignalJson();
            String url = getResources().getString(R.string.new_url2);

            OkHttpUtils.postString()
                    .url(url)
                    .content(params)
                    .tag(buildViewSignalJson())
                    .build()
                    .execute(new DiagnosisStockDetailActivity2.MyStringCallback_ViewSignal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the recommendation summary shown in bottomLayout5. If encryption throws, params
     * becomes null and is still passed to content(). The request has no tag, so loadAllData does
     * not cancel it.
     */
    private void requestDetailData() {
        String params;
        try {
            String requestJson = buildSuperStockRecommendJson();

            System.out.println("StartActivity_request" + requestJson);
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);


            params = "para=" + AES.encrypt(key, iv, requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        String url = getResources().getString(R.string.new_url);
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(url)
                .content(params)
                .build()
                .execute(new MySuperStringCallback());
    }


    /**
     * Shows info tab type 0 to 4 in frame_layout. It detaches the scroll-to-bottom listener,
     * begins a fresh transaction and hides every created fragment. It then adds the chosen
     * fragment on first use or shows it, pushes the transaction to the back stack, commits
     * allowing state loss and shows that tab's indicator. Exceptions are swallowed.
     */
    @SuppressLint("LongLogTag")
    final void showBottomFragment(int type) {
        scrollView.setOnScrollViewToBottomListener(null);
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllInfoFragments();
        bottomType = type;
        Log.v("TAG", "typeBottom3=" + bottomType);
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailFrameLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


            // A type outside 0 to 4 hides the indicators but never commits the transaction, so the
            // fragment on screen stays visible.
            switch (type) {
                case 0:
                    if (fragment11 == null) {
                        // Fragments are created once, with the id and member_id current at that
                        // moment; later calls only show them.
                        fragment11 = new InfoFragment11(securityId, prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, fragment11);
                    } else {
                        fragmentTransaction.show(fragment11);
                    }
                    // Each tab switch adds a back stack entry, which a back press can pop before
                    // onBackPressed finishes the screen.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    infoTabIndicator.setVisibility(View.VISIBLE);
                    detailFrameLayout.setLayoutParams(params);
                    break;

                case 1:
                    if (aiFragment == null) {
                        aiFragment = new InfoFragmentAI(securityId, null, "", prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, aiFragment);
                    } else {
                        fragmentTransaction.show(aiFragment);
                    }
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    aiTabIndicator.setVisibility(View.VISIBLE);
                    detailFrameLayout.setLayoutParams(params);
                    break;


                case 4:
                    if (fragmentYanBao == null) {
                        fragmentYanBao = new InfoFragmentYanBao(securityId, stockName, prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, fragmentYanBao);
                    } else {
                        Log.v("TAG", "fragment5bb=" + fragmentYanBao);
                        fragmentTransaction.show(fragmentYanBao);
                    }
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    downArrow.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    if (announcementFragment == null) {
                        announcementFragment = new InfoFragmentGongGao(securityId, stockName, prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, announcementFragment);
                    } else {
                        fragmentTransaction.show(announcementFragment);
                    }
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    announcementTabIndicator.setVisibility(View.VISIBLE);
                    detailFrameLayout.setLayoutParams(params);
                    break;

                case 3:
                    if (f10Fragment == null) {
                        f10Fragment = new InfoFragmentF10(securityId, prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, f10Fragment);
                    } else {
                        fragmentTransaction.show(f10Fragment);
                    }
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    f10TabIndicator.setVisibility(View.VISIBLE);
                    break;


            }
        } catch (Exception e) {
        }
    }



    /**
     * Checks only the first running process whose name starts with the app package. It returns
     * true when the keyguard is in restricted input mode at that time, and false otherwise,
     * including when no such process is listed.
     */
    private boolean isScreenLocked() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (activityManager == null) {
            return false;
        }

        String packageName = "com.norlemex.illdvm.baijiacaifu";

        for (ActivityManager.RunningAppProcessInfo mProcess : activityManager.getRunningAppProcesses()) {
            if (mProcess.processName.startsWith(packageName)) {
                // only the first process of this app is checked
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }


    /**
     * Reads the member's groups sorted by StockGroup_sort. Exactly one group sends the add request
     * at once. Zero or several groups open GroupModifyPopupWindow, and the request is sent after
     * the user picks groups, with stockGroups replaced by the returned list.
     */
    private void addToWatchlist() {
        StockGroupDao stockGroupDao = daoSession.getStockGroupDao();

        stockGroups = stockGroupDao.queryBuilder()
                .where(StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", "")))
                .orderAsc(StockGroupDao.Properties.StockGroup_sort)
                .build().list();

        if (stockGroups.size() == 1) {
            requestFirstInfo();
        } else {
            new GroupModifyPopupWindow(context, topLayout2, securityId, "", "添加到自选股分组") {
                @Override
                public void onCancel() {
                    dismiss();
                }

                @Override
                public void onGroupsSelected(List<StockGroup> stockGroups) {
                    DiagnosisStockDetailActivity2.this.stockGroups = stockGroups;
                    Log.v("TAG", "4602==!!" + DiagnosisStockDetailActivity2.this.stockGroups.toString());
                    DiagnosisStockDetailActivity2.this.requestFirstInfo();
                }
            };
        }
    }

    /**
     * Starts the target for a result with optional extras. onActivityResult only inspects result
     * code 101.
     */
    public void launchActivity(Class<?> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * Returns the ids of up to ten history rows, highest Id first, separated by commas: rows
     * 111111 and 222222 give '111111,222222', and no rows give ''. Each row's AllCell is read with
     * spaces removed, so it must not be null.
     */
    public String getSearchHistoryIds() {
        List<GuPiaoModel> list = new ArrayList<>();
        String ids = "";
        Query<SearchHistory> query = daoSession.getSearchHistoryDao().queryBuilder()
                .limit(10)
                .orderDesc(SearchHistoryDao.Properties.Id)
                .build();

        List<GuPiaoModel> list2 = new ArrayList<>();
        List<SearchHistory> historyList = query.list();
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                SearchHistory searchHistory = historyList.get(i);
                GuPiaoModel model = new GuPiaoModel();
                model.setHistoryImg(true);
                model.setSecurityID(searchHistory.getSecurityID());
                model.setSymbol(searchHistory.getSymbol());
                model.setAllCell(searchHistory.getAllCell().replace(" ", ""));
                list.add(model);
            }
        }


        for (int k = 0; k < list.size(); k++) {

            ids += (k == list.size() - 1) ?
                    list.get(k).getSecurityID()
                    : list.get(k).getSecurityID() + ",";
        }

        return ids;
    }

    /**
     * Renders a stored MemberSearchHistory reply from the offline branch of requestOptionalStocks.
     * Result '0' replaces zhenGuList from data and applies the same count rules as
     * OptionalStockStringCallback. Any other result hides the logo and disables the popup trigger.
     * Parse errors are printed.
     */
    public void updatePopList(String list_local){
        try{
        System.out.println("popListItemCount_local="+list_local);
        JSONObject json = new JSONObject(list_local);

        if("0".equals(json.getString("result"))){
            if(popupAdapter!=null){
                popupAdapter = null;
            }
            if(zhenGuList!=null) {
                zhenGuList.clear();
            }

            // lineListType parses data into ZhenGuModel objects, which OSPopWindowListAdapter
            // shows.
            zhenGuList = gson.fromJson(json.getString("data"), lineListType);

            detailTimeMillis = zhenGuList.size();
            System.out.println("popListItemCount_local="+detailTimeMillis);
            if(detailTimeMillis>1){

                if(hasListParam){
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    popupTriggerLayout.setEnabled(false);
                }else{
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    popupTriggerLayout.setEnabled(true);
                }
                // Popup height grows with the item count, capped above five items
                if(detailTimeMillis>5){
                    popupWindow.setHeight(DensityUtil.dip2px(context,313.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==5){
                    popupWindow.setHeight(DensityUtil.dip2px(context,263.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==4){
                    popupWindow.setHeight(DensityUtil.dip2px(context,213.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==3){
                    popupWindow.setHeight(DensityUtil.dip2px(context,163.0f));
                    popupTriggerLayout.setEnabled(true);
                }else if(detailTimeMillis==2){
                    popupWindow.setHeight(DensityUtil.dip2px(context,113.0f));
                    popupTriggerLayout.setEnabled(true);
                }else{
                    popupTriggerLayout.setEnabled(false);
                }

                popupAdapter = new OSPopWindowListAdapter(context,zhenGuList);
                popupListView.setAdapter(popupAdapter);

                // Scrolls the list to item lastDownX, with lastDownY as the top offset.
                popupListView.setSelectionFromTop(lastDownX,lastDownY);

            }else{
                if(hasListParam){
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }else{
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }
                popupTriggerLayout.setEnabled(false);
                logoView.setVisibility(View.GONE);
            }
        }else{
            if(hasListParam){
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }else{
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
            popupTriggerLayout.setEnabled(false);
            logoView.setVisibility(View.GONE);
        }

        // The online request follows the cached render, so the popup fills at once and is replaced
        // when the reply arrives. The online callback does not call back into this method.
        if(isNetworkAvailable){
            requestOptionalStocks(onlineMode);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears IndexValueSelected, so socketHandler uses pushes again, and repaints the header from
     * the cached row without touching pages, the socket or the network. Unlike updateTopData, it
     * recolors the header from the row whatever stockColor holds. Without a row nothing is
     * repainted.
     */
    public void refreshTopData(){
        prefsEditor.putBoolean("IndexValueSelected", false).commit();
        List<StockDetail> list = daoSession.getStockDetailDao().queryBuilder()
                .where(StockDetailDao.Properties.SecurityID.eq(securityId))
                .build().list();
        if(list.size()>0){
            StockDetail stockDetail = list.get(0);
            Message msg = Message.obtain();
            msg.what = -1;
            Bundle data = new Bundle();
            data.putString("str", stockDetail.getTradePrice()==null?"--":stockDetail.getTradePrice());
            msg.setData(data);
            textHandler.sendMessage(msg);

            String separator = "";
            // Same sign rule as updateTopData: '0' gives '+', '1' gives '-', '2' gives none.
            if ("0".equals(stockDetail.getColor())) {
                separator = "+";
            } else if ("1".equals(stockDetail.getColor())) {
                separator = "-";

            } else if ("2".equals(stockDetail.getColor())) {
                separator = "";

            }

            // The '%' is added unless UpDown is '--', so UpDown '--' with UpDownPer '1.5' shows
            // '1.5' without a percent sign.
            String upDownPerChar = "";
            if (!"--".equals(stockDetail.getUpDown())){
                upDownPerChar = "%";
            }

            msg = Message.obtain();
            msg.what = -1;
            data = new Bundle();
            data.putString("str1", "initTopData_resetTopData");
            data.putString("str2", stockDetail.getUpDown()==null?"--":stockDetail.getUpDown());
            data.putString("str3", (stockDetail.getUpDown()!=null&&!"".equals(stockDetail.getUpDown())&&!"--".equals(stockDetail.getUpDown()))?separator + stockDetail.getUpDown():"--");
            msg.setData(data);
            priceHandler.sendMessage(msg);

            msg = Message.obtain();
            msg.what = -1;
            data = new Bundle();
            data.putString("str2", stockDetail.getUpDownPer()==null?"--":stockDetail.getUpDownPer());
            data.putString("str3", (stockDetail.getUpDownPer()!=null&&!"".equals(stockDetail.getUpDownPer())&&!"--".equals(stockDetail.getUpDownPer()))?separator + stockDetail.getUpDownPer() + upDownPerChar:"--");
            msg.setData(data);
            changeHandler.sendMessage(msg);

            if("0".equals(stockDetail.getColor())) {

                topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));
                latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                changeText.setTextColor(Color.parseColor("#ea4444"));
                changeLabel.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getColor())) {

                topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));
                latestPriceText.setTextColor(Color.parseColor("#10b872"));
                changeText.setTextColor(Color.parseColor("#10b872"));
                changeLabel.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getColor())) {
                topLayout2.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                headerLayout3.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                latestPriceText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                changeText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                changeLabel.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if ("1".equals(stockDetail.getStop())) {

                changeText.setVisibility(View.GONE);
                changeLabel.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("停牌");
            }else{

                changeText.setVisibility(View.VISIBLE);
                changeLabel.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusText.setText("");
            }

            System.out.println("最高local"+stockDetail.getHQZGCJ());
            System.out.println("最低local"+stockDetail.getHQZDCJ());
            System.out.println("stockDetail_temp_top="+stockDetail.getHQJRKP()+"|"+stockDetail.getHQZGCJ()+"|"+stockDetail.getHQZDCJ());
            openPriceView.setText(stockDetail.getHQJRKP());
            highPriceView.setText(stockDetail.getHQZGCJ());
            lowPriceView.setText(stockDetail.getHQZDCJ());
            turnoverRateView.setText(stockDetail.getHQHSL());
            volumeView.setText(stockDetail.getHQCJSL());
            amountView.setText(stockDetail.getHQCJJE());

            if("0".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQJRKP_color())){

                openPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if("0".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQZGCJ_color())){

                highPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if("0".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(Color.parseColor("#ea4444"));
            }else if("1".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(Color.parseColor("#10b872"));
            }else if("2".equals(stockDetail.getHQZDCJ_color())){

                lowPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }

            if(isDp){
                countLabel.setText("上涨家数");
                upNum = stockDetail.getUpNum();
                statValue1.setText(stockDetail.getUpNum());
                statValue1.setTextColor(Color.parseColor("#ea4444"));

                flatCountLabel.setText("平盘家数");
                drawNum = stockDetail.getDrawNum();
                flatCountText.setText(stockDetail.getDrawNum());
                flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                downCountLabel.setText("下跌家数");
                downCountText.setText(stockDetail.getDownNum());
                downCountText.setTextColor(Color.parseColor("#10b872"));

            }else{
                countLabel.setText("总值");
                totalValue = stockDetail.getHQZSZ();
                statValue1.setText(stockDetail.getHQZSZ());
                statValue1.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));

                flatCountLabel.setText("流值");
                floatShares = stockDetail.getHQLTSZ();
                flatCountText.setText(stockDetail.getHQLTSZ());
                flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                downCountLabel.setText("振幅");
                amplitude = stockDetail.getHQZF();
                downCountText.setText( stockDetail.getHQZF());
                downCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
            }
        }
    }

    /**
     * Reads the stock from the launch extras (the keys JumpActivity.JumpDiagnosisStockDetailActivity
     * writes), binds the views of activity_diagnosis_stock_detail, builds the chart pages and the
     * watch-list popup, attaches the listeners and loads the header. Page 0 is the intraday chart
     * (IndexActivityVertical_KeChuang for stock types "3" and "4", as updateTopData expects) and
     * pages 1 to 13 are StockDetailKLineFragment2 for kType 1 to 13, in the order of tabTitles and
     * the "更多" menu (onPageSelected). Written from its callers and from
     * DiagnosisStockDetailTopActivity.initViews.
     */
    private void initView() {
        // The launch extras must hold security_id, since later lookups call equals on it. symbol
        // and color may be null, type and typeBottom default to 0, and a non-empty list_param
        // turns on hasListParam.
        extras = getIntent().getExtras();
        securityId = extras.getString("security_id");
        stockName = extras.getString("symbol");
        stockColor = extras.getString("color");
        type = extras.getInt("type", 0);
        bottomType = extras.getInt("typeBottom", 0);
        characteristicIndex = extras.getInt("CharacteristicIndex", 0);
        characteristicIndexList = extras.getString("CharacteristicIndexList", "");
        listParam = extras.getString("list_param", "");
        hasListParam = !"".equals(listParam);

        topLayout2 = (RelativeLayout) findViewById(R.id.title_relative_1);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        refreshButton = (ImageButton) findViewById(R.id.title_refresh_btn);
        prevButton = (ImageButton) findViewById(R.id.title_prev_btn);
        nextButton = (ImageButton) findViewById(R.id.title_next_btn);
        headerLayout2 = (RelativeLayout) findViewById(R.id.rl_titleinner_center);
        titleText = (TextView) findViewById(R.id.title_textview);
        bottomTopText = (TextView) findViewById(R.id.title_textview_bottom);
        stockPoolText = (TextView) findViewById(R.id.tv_stock_pool);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        detailIcon = (ImageView) findViewById(R.id.iv_details_nav_switch);
        kechuangIcon = (ImageView) findViewById(R.id.iv_new);
        imageIconView = (ImageView) findViewById(R.id.iv_new2);
        financingIcon = (ImageView) findViewById(R.id.iv_new3);
        popupTriggerLayout = (RelativeLayout) findViewById(R.id.rl_search_history);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        headerLayout3 = (RelativeLayout) findViewById(R.id.rl_quote);
        basicLayout = (LinearLayout) findViewById(R.id.ll_basic);
        latestPriceText = (NoSpaceTextView) findViewById(R.id.tv_price);
        changeText = (TextView) findViewById(R.id.tv_change);
        changeLabel = (TextView) findViewById(R.id.tv_change_per);
        statusText = (TextView) findViewById(R.id.tv_status);
        draftTextView = (TextView) findViewById(R.id.tv_draft);
        openPriceView = (TextView) findViewById(R.id.tv_open);
        highPriceView = (TextView) findViewById(R.id.tv_high);
        lowPriceView = (TextView) findViewById(R.id.tv_low);
        turnoverRateView = (TextView) findViewById(R.id.tv_turnover_rate);
        volumeView = (TextView) findViewById(R.id.tv_volume);
        amountView = (TextView) findViewById(R.id.tv_amount);
        countLabel = (TextView) findViewById(R.id.tv_stat1);
        statValue1 = (TextView) findViewById(R.id.tv_stat1_value);
        flatCountLabel = (TextView) findViewById(R.id.tv_stat2);
        flatCountText = (TextView) findViewById(R.id.tv_stat2_value);
        downCountLabel = (TextView) findViewById(R.id.tv_stat3);
        downCountText = (TextView) findViewById(R.id.tv_stat3_value);
        cb0Text = (TextView) findViewById(R.id.tv_cb_0);
        characteristicBasicLayout = (RelativeLayout) findViewById(R.id.rl_characteristic);
        bottomLayout5 = (RelativeLayout) findViewById(R.id.rl_recommend);
        dateText = (TextView) findViewById(R.id.tv_recommend_date);
        textureView = (TextureView) findViewById(R.id.texture_view);
        // This activity receives the TextureView callbacks, which feed surfaceHandler and the
        // video surface.
        textureView.setSurfaceTextureListener(this);
        search02Layout = (LinearLayout) findViewById(R.id.ll_search02);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        contentView = findViewById(R.id.ll_tab_chart);
        segmentTabLayout = (SegmentTabLayout) findViewById(R.id.tab_chart);
        line11Icon = (ImageView) findViewById(R.id.iv_line_1);
        dayKIcon = (ImageView) findViewById(R.id.iv_line_2);
        line33Icon = (ImageView) findViewById(R.id.iv_line_3);
        line44Icon = (ImageView) findViewById(R.id.iv_line_4);
        moreTabIcon = (ImageView) findViewById(R.id.iv_line_more);
        viewPager = (DiagnosisStockDetailViewPage) findViewById(R.id.view_pager);
        headerLayout = (LinearLayout) findViewById(R.id.rela_shuoba);
        infoTabIndicator = (ImageView) findViewById(R.id.iv_tab_fund);
        aiTabIndicator = (ImageView) findViewById(R.id.iv_tab_ai);
        announcementTabIndicator = (ImageView) findViewById(R.id.iv_tab_notice);
        f10TabIndicator = (ImageView) findViewById(R.id.iv_tab_f10);
        downArrow = (ImageView) findViewById(R.id.iv_tab_more);
        detailFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        backButton2 = (ImageButton) findViewById(R.id.btn_search);
        addStockLayout = (LinearLayout) findViewById(R.id.ll_add_stock);
        arrowImage = (ImageView) findViewById(R.id.iv_add_stock);
        addStockText2 = (TextView) findViewById(R.id.tv_add_stock);
        footerLayout = (LinearLayout) findViewById(R.id.ll_group);
        bottomLayout3 = (LinearLayout) findViewById(R.id.ll_more);
        bottomLayout2 = (LinearLayout) findViewById(R.id.ll_future);
        bottomTabLayout = (SegmentTabLayout) findViewById(R.id.tab_info);
        // animation plays on the refresh button while an online top request runs. fadeOutAnimation
        // plays on it for each socket push while it is visible.
        animation = AnimationUtils.loadAnimation(context, R.anim.tips);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.tips_once);

        // The title starts with the name and id; onScrolled2 switches it to the price line once
        // scrolled past the header.
        titleText.setText(stockName);
        bottomTopText.setText(securityId);
        scrollView.setOnScrollListener(this);

        fragments = new ArrayList<>();
        // The stock type picks the page 0 class here. socketHandler, updateTopData and
        // MyStringCallbackTop repeat the same test before casting that page.
        if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
            fragments.add(IndexActivityVertical_KeChuang.newInstance(securityId, 0, "--", "--", "--", stockName, scrollView, stockColor, "", getStockType(securityId)));
        } else {
            fragments.add(IndexActivityVertical2.newInstance(securityId, 0, "--", "--", "--", stockName, scrollView, stockColor, "", getStockType(securityId)));
        }
        for (int kType = 1; kType <= 13; kType++) {
            fragments.add(StockDetailKLineFragment2.newInstance(securityId, kType, "--", "--", "--", stockName, stockColor, "", characteristicIndexList, extras.getBoolean("isVisibleRedPoint"), getStockType(securityId)));
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every chart page instantiated instead of
        // destroying distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        segmentTabLayout.setTabData(tabTitles);
        // type from the extras opens that page, for example 2 after getPeriodCode('w'). The page
        // listener is attached later in setClickListeners, so this first selection does not run
        // onPageSelected.
        viewPager.setCurrentItem(type);
        bottomTabLayout.setTabData(bottomTabTitles);
        // Info tab taps pass the position straight to showBottomFragment; reselecting a tab does
        // nothing.
        bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showBottomFragment(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // fragmentManager must be set before showBottomFragment, which begins its transaction from
        // it.
        fragmentManager = getSupportFragmentManager();
        bottomTabLayout.setCurrentTab(bottomType);
        // The info tab named by typeBottom is shown at once, so a restart reopens the same tab.
        showBottomFragment(bottomType);
        listType = new TypeToken<List<IndexListModel>>() {
        }.getType();
        lineListType = new TypeToken<List<ZhenGuModel>>() {
        }.getType();
        // popupView, popupListView and popupWindow are created before updateHistoryButtons, which
        // sets the popup height.
        popupView = View.inflate(context, R.layout.item_popwindow_optionalstock, null);
        popupListView = (ListView) popupView.findViewById(R.id.lv_optionalstock);
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        applyCameraDistance();
        setClickListeners();
        updateHistoryButtons();
        // The first header load always goes online, whatever the network state.
        loadTopStocks(onlineMode);
    }

    public int getCharacteristicIndex(){
        return this.characteristicIndex;
    }

    /**
     * Stores the index minus one in the preference, keeping 0 as 0: 3 becomes 2 and 1 becomes 0.
     * CHARACTERISTICINDEX_STATUS is set to 1 on every call.
     */
    public void setCharacteristicIndex(int index){
        this.characteristicIndex = index;
        prefsEditor.putInt("CHARACTERISTICINDEX",index==0?0:index-1).commit();
        prefsEditor.putInt("CHARACTERISTICINDEX_STATUS",1).commit();
    }

    /**
     * cachedData is also overwritten with the cover value by the ViewSignal reply, so whichever
     * writes last wins.
     */
    public void setSelectedCode(String code){
        this.cachedData = code;
    }

    /**
     * Wires the header, watch-list, sheet, tab, pager and prev/next handlers and the shuoba
     * LiveData observer. initView calls it after the views and the popup exist.
     */
    public void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the title bar pauses a playing video, clears tag_resume, cancels
                // tagged requests and removes the K-line activities. When MainViewPager exists
                // this screen finishes. Otherwise MainViewPager is started with MAIN_FROM_JPUSH
                // and this screen stays in the stack. onKeyDown does the same for the back key.
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null) {
                    if (VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                        VideoPlayerManager.instance().suspendVideoPlayer();
                    }
                }

                prefsEditor.putInt("tag_resume", 0).commit();
                loadAllData();
                ApplicationClass.getInstance().removeKlineActivty();
                if(MainViewPager.isCreated) {
                    finish();
                }else{
                    startActivity(new Intent(context,MainViewPager.class)
                            .putExtra("MAIN_FROM_JPUSH", true));
                }
                // InfoFragment11.isFirst is reset on every exit through this button.
                InfoFragment11.isFirst = true;
            }
        });


        headerLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFavorite toggles the popup. The first tap shows it. A tap while it shows
                // dismisses and drops it. A tap after an outside touch closed it builds a new one.
                // The flag is set only when the popup actually shows.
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
                // The edit-groups window calls back with the chosen groups. The watch-list is
                // requested again, and collectState becomes '1' if any group is chosen, '0'
                // otherwise.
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

        // With collectState '0', a stock already in the local ZiXuan table only gets a toast;
        // otherwise addToWatchlist runs. With '1' and a single group, the local row id is kept for
        // MyStringCallback3 and the remove request is sent. Several groups open
        // GroupInfoDelPopupWindow, whose refresh resets the button to add.
        addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sCurrentTab = "1";
                if ("0".equals(collectState)) {
                    List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).build().list();

                    if (ziXuanList.size() > 0) {
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                    } else {
                        addToWatchlist();
                    }
                } else if ("1".equals(collectState)) {
                    stockGroups = daoSession.getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
                    if (stockGroups.size() == 1) {
                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).build().list();

                        if(ziXuanList.size()>0) {
                            zixuanId = ziXuanList.get(0).getId();
                            requestSecondInfo();
                        }else{
                            MyToast.showToast(context, R.mipmap.ico_topup_failure, "取消自选失败", Toast.LENGTH_SHORT);
                        }

                        // OptionalFragment_initG is posted right after the remove request is sent,
                        // before its reply arrives, and also when no local row was found.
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
                                    MyToast.showToast(DiagnosisStockDetailActivity2.this.context, R.mipmap.ico_topup_succeed, "取消分组成功", Toast.LENGTH_SHORT);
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
            }
        });


        // Opens the bottom action sheet from dialog_diagnosis_layout2. The sheet's views are bound
        // on each open, so buttonLayout1 to 7 and the dialog stock fields point at the latest
        // sheet.
        bottomLayout3.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {

                final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {


                        ImageView cancelView = (ImageView) v.findViewById(R.id.rl_cancel);
                        buttonLayout1 = (RelativeLayout) v.findViewById(R.id.go_future);
                        bottomLayout4 = (RelativeLayout) v.findViewById(R.id.go_alert);
                        buttonLayout2 = (RelativeLayout) v.findViewById(R.id.go_meridian);
                        buttonLayout3 = (RelativeLayout) v.findViewById(R.id.go_share);
                        // INVISIBLE hides the go_share and go_wx items but keeps their space in
                        // the layout; both still get click handlers below.
                        buttonLayout3.setVisibility(View.INVISIBLE);
                        buttonLayout4 = (RelativeLayout) v.findViewById(R.id.go_wx);
                        buttonLayout4.setVisibility(View.INVISIBLE);
                        buttonLayout7 = (RelativeLayout) v.findViewById(R.id.go_nxyj);


                        buttonLayout5 = (RelativeLayout) v.findViewById(R.id.go_stock);
                        buttonLayout6 = (RelativeLayout) v.findViewById(R.id.go_group);
                        dialogStockIcon = (ImageView) v.findViewById(R.id.img_stock);
                        dialogStockText = (TextView) v.findViewById(R.id.txt_stock);

                        Log.v("TAG", "is_collect=" + collectState);
                        // The stock item's icon and text follow collectState at the moment the
                        // sheet opens.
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
                                // These keys are written into extras, which this screen also
                                // passes on in later restarts, so they remain in that bundle.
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
                                // TYPE is 'ISSTOP' only while statusText shows 停牌, and a
                                // securityId of '0' does nothing.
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
                                    // After starting the alert screen, this one cancels its
                                    // requests and finishes without animation. Remind is passed as
                                    // 0 when the launch value was 0, and as 2 for any other value.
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
                                    // The timing popup opens only when the keytime string resource
                                    // is '1'. Any exception skips the dismiss and is swallowed.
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
                                // Same watch-list action as addStockLayout, followed by closing
                                // the sheet.
                                sCurrentTab = "1";
                                if ("0".equals(collectState)) {
                                    List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).build().list();
                                    if (ziXuanList.size() > 0) {
                                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "已添加过我的自选", Toast.LENGTH_SHORT);
                                    } else {
                                        addToWatchlist();
                                    }
                                } else if ("1".equals(collectState)) {
                                    stockGroups = daoSession.getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
                                    if (stockGroups.size() == 1) {
                                        List<ZiXuan> ziXuanList = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).build().list();
                                        if(ziXuanList.size()>0) {
                                            zixuanId = ziXuanList.get(0).getId();
                                            requestSecondInfo();
                                        }else{
                                            MyToast.showToast(context, R.mipmap.ico_topup_failure, "取消自选失败", Toast.LENGTH_SHORT);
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
                                                    MyToast.showToast(DiagnosisStockDetailActivity2.this.context, R.mipmap.ico_topup_succeed, "取消分组成功", Toast.LENGTH_SHORT);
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
                                // The sheet closes before the group window opens; the result
                                // handling matches footerLayout.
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
                                // OPEN_NIU true opens QSYPActivity with the same extras as the
                                // future item. Otherwise the store page opens with GOODS_TYPE
                                // '47'.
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
                }).setLayoutRes(R.layout.dialog_diagnosis_layout2)
                        .setDimAmount(0.5f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .show();
            }
        });

        characteristicBasicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Taps less than 100 ms apart are ignored. SuperPopupWindow shows itself in
                    // its constructor, and bottomLayout5 is hidden once it opens.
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
                // searchNum 1 is added to extras, which SearchActivity receives, started for
                // request code 0.
                extras.putInt("searchNum",1);
                launchActivity(SearchActivity.class, extras, 0);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            // Own lastClickTime, separate from the activity field, starting at 0 so the first tap
            // always passes.
            long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps within 6 s are refused with the whole seconds left. A tap 2.5 s after the
                // last gives 6 - 2500/1000 = 4 in the toast.
                if ((currentTime - lastClickTime) < 1000 * 6) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "请" + (6 - (currentTime - lastClickTime) / 1000) + "秒后再刷新", Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = currentTime;
                loadTopStocks(onlineMode);
            }
        });

        bottomLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same alert launch as the sheet's alert item, without a sheet to dismiss.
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
                // The color is passed under the key titile_color as written.
                // DiagnosisStockDetailTopActivity gets the stock, type and index from these
                // extras.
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
                // After the bind-phone check, the same dialog toggle as the shuoba event below
                // runs on the next loop turn. An added, visible or removing dialog is removed;
                // otherwise it is shown non-cancelable.
                NetWork.checkBindPhoneThenStart(DiagnosisStockDetailActivity2.this, "DiagnosisStockDetailActivity2", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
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
                });
            }
        });

        // Observed with this activity as lifecycle owner, so events stop after destroy. Only true
        // opens or removes the dialog.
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

        // Tabs 0 to 3 switch the pager directly. Tab 4 opens SelectTimePop, which picks pages 4 to
        // 13. timePop is kept in the listener, so a reselect can tell whether it is showing.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            SelectTimePop timePop;

            @Override
            public void onTabReselect(int position) {
                previousTab = currentTab;
                // Reselecting tab 4 while the popup shows resets the tab selection; otherwise a
                // new popup opens. DataTools.Utils.isFastClick gates both.
                if (position == 4) {
                    moreTabIcon.setVisibility(View.VISIBLE);
                    if (DataTools.Utils.isFastClick()) {
                        try {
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
            public void onTabSelect(int position) {
                previousTab = currentTab;
                line11Icon.setVisibility(View.GONE);
                dayKIcon.setVisibility(View.GONE);
                line33Icon.setVisibility(View.GONE);
                line44Icon.setVisibility(View.GONE);
                moreTabIcon.setVisibility(View.GONE);
                // A tab below 4 also resets slot 4 to '更多', shows that tab's underline icon and
                // posts StockDetailKLineFragment2_onChanged false. Day K fires phlShowListener
                // only for stock type '3'; week and month fire gonePhlListener.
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
                    // Selecting tab 4 keeps the current page and only opens the period popup.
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
                // type follows the page, so restarts of this screen reopen the same page. Pages 4
                // to 13 show their period in slot 4, for example page 5 as '60分' and page 13 as
                // '10日K'.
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
                // indexList comes from data3.index_list in the top reply. Taps before that reply,
                // or with an empty list, do nothing.
                if (indexList == null || indexList.size() <= 0) {
                    return;
                }

                // An entry that is not in the list gives null and the tap does nothing. The
                // direction strings "revious" and "next" are passed exactly as written.
                IndexListModel adjacentIndexModel = getAdjacentIndexModel("revious");
                if (adjacentIndexModel == null) {
                    return;
                }

                // tag_resume is cleared first, so the new screen's onResume does not run the
                // socket check.
                prefsEditor.putInt("tag_resume", 0).commit();

                // color '3' is the value updateTopData tests before recoloring from the cached
                // row. type comes from the entry's cycle, so 'w' opens page 2.
                extras.putString("security_id", adjacentIndexModel.getSecurityID());
                extras.putString("symbol", adjacentIndexModel.getSymbol());
                extras.putString("color", "3");
                extras.putInt("type", getPeriodCode(adjacentIndexModel.getCycle()));
                extras.putInt("CharacteristicIndex", characteristicIndex);
                extras.putString("CharacteristicIndexList", characteristicIndexList);

                // list_param is passed on, so the next screen keeps hasListParam, its prev/next
                // buttons and the pool title.
                extras.putString("list_param",listParam);
                extras.putBoolean("isVisibleRedPoint", false);

                // Clearing the list that the adapter shares empties the pager before the finish.
                if (fragments != null) {
                    fragments.clear();
                    fragments = null;
                }

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }

                // The socket is closed here, because the next screen opens its own worker after
                // its top reply.
                if (webSocketWorker != null) {
                    webSocketWorker.close();
                    webSocketWorker = null;
                }

                // Requests are cancelled, this screen finishes, the other detail activities are
                // closed through KLineUntils, and then the new screen starts.
                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.finishDetailActivities();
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

                // Same sequence as the previous-stock button, with the following entry of
                // indexList.
                IndexListModel adjacentIndexModel = getAdjacentIndexModel("next");
                if (adjacentIndexModel == null) {
                    return;
                }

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
                    webSocketWorker.close();
                    webSocketWorker = null;
                }

                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.finishDetailActivities();
                jumpTo(DiagnosisStockDetailActivity2.class, extras);
            }
        });


    }

    /**
     * Sets the window's extra dark-mode flag by reflection: to the flag value when isDarkMode is
     * true, and to 0 otherwise, with the flag as mask. When false it also clears
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Failures are printed; onCreate calls it with false.
     */
    public void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {//MIUI
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
            Window window = this.getWindow();
            if (!isDarkMode) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps one history row per SecurityID. A new id is inserted after trimming when the table
     * holds more than ten rows. A known id is deleted and inserted again, which gives it a new,
     * higher Id and moves it first in the Id-descending history queries.
     */
    public void saveSearchHistory(GuPiaoModel guPiaoModel) {
        Query<SearchHistory> query=getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.SecurityID.eq(guPiaoModel.getSecurityID()))
                .build();
        if (query.list().size()<1){
            Query<SearchHistory> getAllSearchHistory=getSearchHistoryDao().queryBuilder()
                    .build();
            if (getAllSearchHistory.list().size()>10){                                             //超过10条时删除最早的记录，每轮重新查询数量
                for(int i=0;i<(getAllSearchHistory.list().size()-10);i++){
                    SearchHistory delHistory=getSearchHistoryDao().queryBuilder().list().get(0);
                    getSearchHistoryDao().delete(delHistory);
                }
            }
            SearchHistory newHistory=new SearchHistory();
            newHistory.setSecurityID(guPiaoModel.getSecurityID());
            newHistory.setSymbol(guPiaoModel.getSymbol());
            newHistory.setAllCell(guPiaoModel.getAllCell());
            getSearchHistoryDao().insert(newHistory);
        }else {
            List<SearchHistory> list=query.list();
            Long searchHistoryId=null;
            if (list.size()>0){
                SearchHistory historyContent=list.get(0);
                searchHistoryId=historyContent.getId();
            }
            getSearchHistoryDao().deleteByKey(searchHistoryId);
            SearchHistory newHistory=new SearchHistory();
            newHistory.setSecurityID(guPiaoModel.getSecurityID());
            newHistory.setSymbol(guPiaoModel.getSymbol());
            newHistory.setAllCell(guPiaoModel.getAllCell());
            getSearchHistoryDao().insert(newHistory);
        }
    }

    /**
     * Cancels the top, add, remove and watch-list requests by tag. Tags are compared by equality,
     * so each builder must produce the text it produced when sending; a changed history list or
     * stockGroups gives a different tag. The ViewSignal and superStockRecommend requests are not
     * cancelled here.
     */
    public void loadAllData() {
        try {
            OkHttpUtils.getInstance()
                    .cancelTag(buildDiagnosisTopJson());
            OkHttpUtils.getInstance()
                    .cancelTag(buildEditStockGroupJson());
            OkHttpUtils.getInstance()
                    .cancelTag(buildDelMemberDiagnosisJson());

            OkHttpUtils.getInstance()
                    .cancelTag(buildMemberSearchHistoryJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The fade starts 5000 ms after the call and lasts duration ms. Only alpha changes, so the
     * view keeps its visibility and its place in the layout.
     */
    public void fadeOutView(final View view, final int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    AnimatorSet animatorSet =new AnimatorSet();
                    animatorSet.play(fadeOut);
                    animatorSet.setDuration(duration);
                    animatorSet.start();
                }catch (Exception e){e.printStackTrace();}
            }}, 5000);//5秒后执行Runnable中的run方法
    }

    /**
     * Returns the same value as getCharacteristicIndex.
     */
    public int getCurrentIndex() {
        return characteristicIndex;
    }

    /**
     * Finds securityId in indexList and returns its neighbour, wrapping around. In a list of 4,
     * index 0 with 'revious' gives (-1 + 4) % 4 = 3, and index 3 with 'next' gives 4 % 4 = 0. Any
     * other adj value returns null.
     */
    public IndexListModel getAdjacentIndexModel(String adj){
        for (int i = 0; i < indexList.size(); i++) {
            String currentValue = indexList.get(i).getSecurityID();
            System.out.println("当前值为: " + currentValue);
            if(securityId.equals(currentValue)){
                if("revious".equals(adj)){
                    i--;
                    int newIndex = (i + indexList.size()) % indexList.size();
                    IndexListModel item = indexList.get(newIndex);
                    System.out.println("上一个值为: " + item.getSecurityID() + "索引" + newIndex);
                    return item;
                }else if("next".equals(adj)){
                    i++;
                    int newIndex = i % indexList.size();
                    IndexListModel item = indexList.get(newIndex);
                    System.out.println("下一个值为: " + item.getSecurityID() + "索引" + newIndex);
                    return item;
                }
            }
        }
        return null;
    }

//    判断股票所属分组
    public String buildEditStockGroupJson() throws JSONException {
        // stockgroup_id is left out while stockGroups is null. Otherwise the chosen groups' ids
        // are appended with commas, so chosen ids 3 and 5 among several groups give '3,5'.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "EditStockGroup");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        if(stockGroups!=null){
            Log.v("TAG","4602=="+stockGroups);
            int count = 0;
            String groupIds = "";
            if(stockGroups.size() == 1){
                groupIds = stockGroups.get(0).getStockGroup_id();
            }else{
                groupIds = "";
            }

            for (int j = 0; j < stockGroups.size(); j++) {
                if (stockGroups.get(j).getIS_CHOOSE()) {
                    if(count == 0){
                        groupIds += stockGroups.get(j).getStockGroup_id();
                    }else{
//                    第一个不需要加逗号
                        groupIds += "," + stockGroups.get(j).getStockGroup_id();
                    }
                    count++;
                }
            }
//        获取分组ID
            msgObject.put("stockgroup_id", groupIds);
        }
        Log.v("TAG", "addMemberDiagnosis=" + msgObject.toString());
        return msgObject.toString();
    }

    //    将股票删除所有分组
    public String buildDelMemberDiagnosisJson() throws JSONException {
        // Same identity fields as the add request, with stockgroup_id fixed at 0 and no group
        // list.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "delMemberDiagnosis");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        msgObject.put("stockgroup_id", 0);
        return msgObject.toString();
    }

    /**
     * Dialog callback. 'click' restarts a sixty-second countdown: the task ticks every second
     * after a one-second delay, runs its body on the UI thread and keeps countdownIdle false. On
     * the 61st tick refreshInterval reaches -1, and the task cancels itself and sets countdownIdle
     * true. 'ok' does nothing.
     */
    @Override
    public void onPublished(String content) {
        if ("click".equals(content)) {
            if (refreshTimer != null) {
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                refreshInterval = 60;
                countdownTask = new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                refreshInterval--;
                                countdownIdle = false;
                                if (refreshInterval < 0) {
                                    countdownTask.cancel();
                                    countdownIdle = true;
                                }
                                System.out.println("recLen=" +refreshInterval);
                            }
                        });
                    }
                };
                refreshTimer.schedule(countdownTask, 1000, 1000);
            }
        } else if ("ok".equals(content)) {
        }
    }

    /**
     * Builds the top request, which also serves as its cancel tag and as the message sent to the
     * binder in onResume. list_param is an object parsed from listParam, or '' when that is empty.
     * mac_id comes from MyUtils.getIMEI and is_first from pageNumber.
     */
    public String buildDiagnosisTopJson() throws JSONException {


        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "diagnosisStockDetailTop");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        msgObject.put("is_first", this.pageNumber);
        if (!"".equals(this.listParam)) {
            try {
                // If listParam is not valid JSON, jsonData keeps its previous value and that value
                // is sent.
                this.jsonData = new JSONObject(this.listParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgObject.put("list_param", this.jsonData);
        } else {
            msgObject.put("list_param", "");
        }
        msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        msgObject.put("axis", "X");
        Log.v("TAG", "diagnosisStockDetailTop=" + msgObject.toString());
        return msgObject.toString();
    }

    public String buildViewSignalJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ViewSignal");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        System.out.println(msgObject.toString() + "");
        return msgObject.toString();

    }

    /**
     * Sent through ApplicationClass.mMyBinder in onPause; onResume sends the top request on the
     * same channel.
     */
    public String buildLeaveJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "leave");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Order matters here. Saved fragment state is stripped and the window styled. Then context,
     * the database, network state and prefs are set before initView builds views and fragments.
     * Listeners, receivers and LiveData observers come after the views exist.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        permissionHelper = new PermissionHelper(this);

        // Saved fragment state is stripped before super.onCreate, so the FragmentManager does not
        // recreate old pages or info fragments, and initView builds fresh ones.
        // onSaveInstanceState strips the same key.
        if (bundle != null && isFragmentRestoreEnabled()) {
            bundle.remove("android:support:fragments");
        }
        super.onCreate(bundle);
        lastState = 0;
        setContentView(R.layout.activity_diagnosis_stock_detail);
        // From M onward the status bar is transparent. Below M, a window that passes the vendor
        // probe is made transparent too, and others get a #80000000 bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //控制状态栏的透明度
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (supportsMiuiDarkStatusBar(getWindow(), true)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消状态栏全透明
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加可以修改状态栏颜色flag
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }
        isAnimating = false;

        // instance is static, so this sets the shared reference read through the class.
        this.instance = this;
        this.loadingDialog = MyLoading.create(this);
        // context, the database, prefs and gson are all set before initView, which reads prefs
        // through showBottomFragment and uses context for animations and popups.
        context = this;
        initDatabase();
        connectionDetector = new ConnectionDetector(context);
        // Network state is sampled once here; isNetworkAvailable is not refreshed later.
        isNetworkAvailable = connectionDetector.isConnected();
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();

        // isNight chooses the default night mode before the views are built.
        if (!prefs.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("detail_onCreate白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("detail_onCreate黑天");
        }
        // When the vendor probe passes, setStatusBarDarkMode(false) clears the dark status-bar
        // flag.
        if (supportsMiuiDarkStatusBar(getWindow(), true)) {
            setStatusBarDarkMode(this, false);
        }


//查询自选股数据库
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);

        // gson must exist before response callbacks parse the popup list and the characteristic
        // indexes. The ZiXuan cursor opened just above stays open until onDestroy and is requeried
        // after a successful add.
        gson = new Gson();
        initView();
        // Whether the member's watch-list holds this stock: the add button and the 更多 sheet act on it.
        collectState = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", ""))).build().list().size() > 0 ? "1" : "0";
        arrowImage.setImageResource("1".equals(collectState) ? R.mipmap.ico_minusstock : R.mipmap.ico_addstock);
        addStockText2.setText("1".equals(collectState) ? "取消自选" : "添加自选");
        // Each static listener is replaced with one bound to this instance, so after a restart
        // they target the new screen.
        goOtherNetListener = new DiagnosisStockDetailActivity2OtherNetListener(this);
        checkLocalGroupListener = new DiagnosisStockDetailActivity2LocalGroupListener(this);
        refreshRemindNumListener = new DiagnosisStockDetailActivity2RemindNumListener(this);
        finishListener = new DiagnosisStockDetailActivity2FinishListener(this);
        finish2Listener = new DiagnosisStockDetailActivity2ReopenListener(this);
        finish3Listener = new DiagnosisStockDetailActivity2IndexCartoonListener(this);
        goKListener = new DiagnosisStockDetailActivity2DayKTabListener(this);
        goOtherBottomNetListener = new DiagnosisStockDetailActivity2BottomTabListener(this);
        // The ViewSignal reply stores the cover values, saves the characteristic flags and may
        // show the red bag dialog.
        requestViewSignal();

        initMaLineDefaults();

        // AppManager tracks this activity; onDestroy removes it again while lastState is 0.
        AppManager.getAppManager().addActivity(this);

//        监听HOME键
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Home-key broadcasts; this registration is undone in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(homeKeyReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, intentFilter);
        }

//        监听息屏
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(screenOffReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, screenOffFilter);
        }
        // Cleared on each launch, so the timing popup shows no old alert time.
        prefsEditor.putString("cb_9_endMili_0", "").commit();
        // Seeded only when absent, so a stored value is kept.
        if("".equals(prefs.getString("CharacteristicIndexNoData",""))){
            prefsEditor.putString("CharacteristicIndexNoData","1101100000100111").commit();
        }
        // Lays the content out behind the status bar, which was made transparent above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Fourteen entries, one per pager page; both branches add 1.
        for (int i = 0; i < 14; i++) {
            if(i==1){
                flagList.add(1);
            }else{
                flagList.add(1);
            }
        }

        // Any posted value makes detailFrameLayout visible; the value itself is not used.
        LiveDataBus.get().with("Frame_Layout_VISIBLE", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                boolean isSetFrameLayout_VISIBLE = b;
                detailFrameLayout.setVisibility(View.VISIBLE);
            }
        });
        // true shows the three statistic rows again and refills them from the strings cached by
        // the last header update; false changes nothing.
        LiveDataBus.get().with("showPhl_default", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b) {
                    countLabel.setVisibility(View.VISIBLE);
                    statValue1.setVisibility(View.VISIBLE);
                    flatCountLabel.setVisibility(View.VISIBLE);
                    flatCountText.setVisibility(View.VISIBLE);
                    downCountLabel.setVisibility(View.VISIBLE);
                    downCountText.setVisibility(View.VISIBLE);
                  if(isDp){
                      countLabel.setText("上涨家数");
                      statValue1.setText(upNum);
                      statValue1.setTextColor(Color.parseColor("#ea4444"));
                      flatCountLabel.setText("平盘家数");
                      flatCountText.setText(drawNum);
                      flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      downCountLabel.setText("下跌家数");
                      downCountText.setText(downCountValue);
                      downCountText.setTextColor(Color.parseColor("#10b872"));
                  }else{
                      countLabel.setText("总值");
                      statValue1.setText(totalValue);
                      statValue1.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      flatCountLabel.setText("流值");
                      flatCountText.setText(floatShares);
                      flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      downCountLabel.setText("振幅");
                      downCountText.setText(amplitude);
                      downCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                  }

                }
            }
        });
    }

    /**
     * The DAO accessors read daoSession, so they need initDatabase to have run.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        return daoSession.getSearchHistoryDao();
    }

    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao();
    }

    /**
     * The resulting string is both the request body and the LocalData key, so the same history
     * gives the same key.
     */
    public String buildMemberSearchHistoryJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "MemberSearchHistory");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityIDS", getSearchHistoryIds());
        Log.v("TAG", "diagnosisStockIndex=" + msgObject.toString());
        return msgObject.toString();
    }

    public String buildSuperStockRecommendJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "superStockRecommend");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Every finish, including those from onBackPressed and the restart paths, runs without a
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns 0 when there is no navigation bar; otherwise the system dimen navigation_bar_height
     * for the given activity.
     */
    public int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar()) {
            return 0;
        }
        //获取NavigationBar的高度
        Resources resources = activity.getResources();
        int resourcesId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourcesId);
        return height;
    }

    /**
     * Unknown codes fall through to 0, the same as "1". Codes map to the pager pages in the order
     * of the period popup. gxtype must not be null, since a switch on a null String throws.
     */
    public int getPeriodCode(String gxtype) {
        int periodId = 0;
        // Examples: 'w' gives 2, '30' gives 4 and '2d' gives 9, matching the page labels set in
        // onPageSelected.
        switch (gxtype) {
            case "1":
                periodId = 0;
                break;
            case "d":
                periodId = 1;
                break;
            case "w":
                periodId = 2;
                break;
            case "m":
                periodId = 3;
                break;
            case "30":
                periodId = 4;
                break;
            case "60":
                periodId = 5;
                break;
            case "80":
                periodId = 6;
                break;
            case "90":
                periodId = 7;
                break;
            case "120":
                periodId = 8;
                break;
            case "2d":
                periodId = 9;
                break;
            case "3d":
                periodId = 10;
                break;
            case "4d":
                periodId = 11;
                break;
            case "5d":
                periodId = 12;
                break;
            case "10d":
                periodId = 13;
                break;
        }
        return periodId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.v("TAG", "onActivityResult=" + resultCode + ";" + requestCode + ";" + intent);
        // For result 101 the extras are read and discarded; other results only reach the log.
        if (resultCode == 101) {
            intent.getExtras();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed may pop an info tab entry that showBottomFragment pushed, but finish
        // then closes the screen anyway.
        super.onBackPressed();
        finish();
    }

    /**
     * Drops bitmap references, resets DANMU_SHOWING, tag_resume and isAddActivity, closes the
     * ZiXuan cursor, and cancels both timers and the socket. It then unregisters the receivers
     * before the AppManager cleanup.
     */
    @Override
    public void onDestroy() {
        bitmap=null;
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
        bitmap4 = null;
        System.out.println( "DiagnosisStockDetailActivity++onDestroy" );
        prefsEditor.putBoolean("DANMU_SHOWING", false).commit();
        prefsEditor.putInt("tag_resume", 0).commit();
        prefsEditor.putBoolean("isAddActivity", false).commit();
        cursor.close();
        timer.cancel();
        refreshTimer.cancel();
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        try {
            unregisterReceiver(homeKeyReceiver);
            unregisterReceiver(screenOffReceiver);
            unregisterReceiver(networkReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // lastState is set to 0 in onCreate. While it is 0, this screen is removed from AppManager
        // and from the K-line activity record.
        if (lastState == 0) {
            AppManager.getAppManager().finishActivity(this);
            ApplicationClass.getInstance().removeKlineActivty();
        }
        super.onDestroy();

    }

    /**
     * The first back press, not key repeats, runs the same exit as the title back button. The
     * method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown");
            if(VideoPlayerManager.instance().getCurrentVideoPlayer()!=null){
                if(VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()){
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
            }
            prefsEditor.putInt("tag_resume", 0).commit();
            loadAllData();
            ApplicationClass.getInstance().removeKlineActivty();
            if (MainViewPager.isCreated) {//      判断诊股主页面是否被启动过
                finish();
            } else {
                startActivity(new Intent(context, MainViewPager.class).putExtra("MAIN_FROM_JPUSH", true));
            }
            InfoFragment11.isFirst = true;
        }
        return false;
    }

    /**
     * Tells the service binder this screen is leaving. Nothing is sent when the binder is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (context != null) {
            if (ApplicationClass.mMyBinder == null) {
                return;
            }
            try {
                ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each resume sends the top request to the binder. After a home-key or screen-off broadcast,
     * it also checks the socket and restarts the screen when the socket is gone or reported
     * closed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                try {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildDiagnosisTopJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.v("TAG", "onResume");

        Log.v("TAG", "onResume2");

        // The receivers in this class set tag_resume to 1 on the home key and on screen off; with
        // 0, the socket check is skipped.
        if ((prefs.getInt("tag_resume", 0) == 1)) {
            // A worker that is null, or whose getConnection() returns null, is handled like a lost connection.
            // This screen is finished and reopened on the same stock with no transition animation.
            if (webSocketWorker == null || webSocketWorker.getConnection() == null) {
                Log.v("TAG", "onResume5");
                System.out.println("webSocketWorker断了");
                prefsEditor.putInt("tag_resume", 0).commit();
                extras.putString("security_id", securityId);
                extras.putString("symbol", stockName);
                extras.putString("color", stockColor);
                extras.putInt("type", type);
                extras.putInt("typeBottom", bottomType);
                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                jumpTo(DiagnosisStockDetailActivity2.class, extras);
            } else if (prefs.getInt("tag_ws_close", 0) == 1 || prefs.getInt("tag_ws_error", 0) == 1) {
                Log.v("TAG", "onResume3");
                System.out.println("webSocketWorker断了");
                prefsEditor.putInt("tag_ws_close", 0).commit();
                prefsEditor.putInt("tag_ws_error", 0).commit();
                prefsEditor.putInt("tag_resume", 0).commit();
                extras.putString("security_id", securityId);
                extras.putString("symbol", stockName);
                extras.putString("color", stockColor);
                extras.putInt("type", type);
                extras.putInt("typeBottom", bottomType);
                loadAllData();
                finish();
                overridePendingTransition(0, 0);
                KLineUntils.finishDetailActivities();
                jumpTo(DiagnosisStockDetailActivity2.class, extras);
            } else {
                Log.v("TAG", "onResume4");
                System.out.println("webSocketWorker没断");
            }
        }
    }

    /**
     * Gate read by onCreate and onSaveInstanceState; returning false keeps the saved fragment
     * state.
     */
    protected boolean isFragmentRestoreEnabled() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 丢弃已保存的Fragment状态，重建时不再恢复
        if (outState != null && isFragmentRestoreEnabled()) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * CONNECTIVITY_ACTION reaches MyNetworkStateChangedReceiver from onStart to onStop. Being
     * sticky, it is delivered at once on registration, which restarts nothing while
     * networkDisconnected is 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter2 = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(networkReceiver, filter2, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter2);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Surface wraps the texture and is kept in videoSurface for PlayerVideo. what 1 is
     * SET_SURFACE.
     */
    @Override    //Surface
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoSurface = new Surface(surface);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = videoSurface;
        surfaceHandler.sendMessage(msg);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            // Stop the video and release its resources when the surface is destroyed
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
                // resumeFlag keeps the playback position, so PlayerVideo seeks back to it after
                // prepare.
                resumeFlag = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture. A null videoSurface
            // throws here, and the exception is swallowed.
            videoSurface.release();
            videoSurface = null;
        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            /*
             * 获取到选项卡布局显示的位置值，后面要使用到它来与ScrollView布局滚动时比较，当ScrollView布局滚动到这个值时则让选项卡布局置于屏幕上方
             */
            this.pendingSelectionIndex = topLayout.getBottom();
            // Positions are valid only after layout, so they are read when focus arrives.
            // detailPageBottom is only logged, here and in onScrolled2.
            detailPageBottom = viewPager.getBottom();
            Log.v("TAG", "2978=" + pendingSelectionIndex+";"+detailPageBottom);
        }
    }

    /**
     * Compares the real display height with the usable one. 2400 against 2280 px gives 120 and
     * true. Equal heights, as in landscape with a side bar, give false.
     */
    public boolean hasNavigationBar() {
        int position = 0;
        Display display = getWindowManager().getDefaultDisplay();
        //基础屏幕的大小
        Point size = new Point();
        //实际屏幕的大小
        Point realSize = new Point();
        //获取
        display.getSize(size);
        display.getRealSize(realSize);
        //垂直显示中，实际大小与基础大小做差值
        position = realSize.y - size.y;

        return position != 0;
    }

    /**
     * Switches the header among three states by scroll position against pendingSelectionIndex.
     * Below it, the chart tabs sit in bottomBar and the title shows name, code and stock icons. At
     * or past it, with both values non-zero, the title shows change, price and percent. Otherwise,
     * when either value is 0 and the position is not below it, the tabs return to search02Layout
     * and the title parts hide.
     */
    @Override
    public void onScrolled2(int firstVisibleItem) {
        Rect searchLayoutTop = new Rect();
        scrollView.getHitRect(searchLayoutTop);

        pageIndex = firstVisibleItem;
        System.out.println("searchLayoutTop_scrollY="+firstVisibleItem+";"+detailPageBottom);

        if (firstVisibleItem < this.pendingSelectionIndex) {
            isLoading = true;
            // The parent check keeps the tab bar from being added twice, since a view may have
            // only one parent.
            if (contentView.getParent() != bottomBar) {
                search02Layout.removeView(contentView);
                bottomBar.addView(contentView);
            }
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(stockName);
            bottomTopText.setVisibility(View.VISIBLE);
            bottomTopText.setText(securityId);
            kechuangIcon.setVisibility(View.VISIBLE);
            if(hasListParam){
             stockPoolText.setVisibility(View.VISIBLE);
            }else{
                stockPoolText.setVisibility(View.GONE);
            }

            Log.v("TAG", "3427=" + getStockType(securityId));
            // Recomputes the stock icons on each scroll from getStockType, getStockTag and
            // getRzrq.
            if ("3".equals(getStockType(securityId))) {
                kechuangIcon.setVisibility(View.VISIBLE);
                kechuangIcon.setBackgroundResource(R.mipmap.ico_stock_kechuang);
            } else {
                kechuangIcon.setVisibility(View.GONE);
            }

            if ("0".equals(getStockTag(securityId))) {
                imageIconView.setVisibility(View.GONE);
            } else if ("1".equals(getStockTag(securityId))) {
                imageIconView.setVisibility(View.VISIBLE);
                imageIconView.setBackgroundResource(R.mipmap.ico_stock_new);
            } else if ("2".equals(getStockTag(securityId))) {
                imageIconView.setVisibility(View.VISIBLE);
                imageIconView.setBackgroundResource(R.mipmap.ico_stock_secondarynew);
            }

            if ("1".equals(getRzrq(securityId))) {
                financingIcon.setVisibility(View.VISIBLE);
                financingIcon.setBackgroundResource(R.mipmap.ico_stock_financing);
            } else {
                financingIcon.setVisibility(View.GONE);
            }
            if(detailTimeMillis>1){
                if(hasListParam){
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    headerLayout2.setEnabled(false);
                }else{
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    headerLayout2.setEnabled(true);
                }
            }
            backButton2.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem >= this.pendingSelectionIndex&&firstVisibleItem!=0&&this.pendingSelectionIndex!=0) {
            isLoading = true;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(stockName);
            bottomTopText.setVisibility(View.VISIBLE);
            // Example: '+0.35', '12.34' and '+2.92%' give '+0.35    12.34    +2.92%', with four
            // spaces between parts.
            bottomTopText.setText(stockCode.trim()+"    "+lastTradePrice.trim()+"    "+lastChangeLabel.trim());
            stockPoolText.setVisibility(View.GONE);
            kechuangIcon.setVisibility(View.GONE);
            imageIconView.setVisibility(View.GONE);
            financingIcon.setVisibility(View.GONE);

            if(detailTimeMillis>1){
                if(hasListParam){
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    headerLayout2.setEnabled(false);
                }else{
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    headerLayout2.setEnabled(true);
                }
            }
            backButton2.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            isLoading = false;
            if (contentView.getParent() != search02Layout) {
                bottomBar.removeView(contentView);
                search02Layout.addView(contentView);
                titleText.setVisibility(View.GONE);
                bottomTopText.setVisibility(View.GONE);
                stockPoolText.setVisibility(View.GONE);
                kechuangIcon.setVisibility(View.GONE);
                imageIconView.setVisibility(View.GONE);
                financingIcon.setVisibility(View.GONE);
                if(hasListParam){
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                }else{
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                }
                logoView.setVisibility(View.GONE);
                headerLayout2.setEnabled(false);
                backButton2.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                // Without isDp, the characteristic entry is shown again when the tabs return.
                if(!isDp){
                    characteristicBasicLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        // 滚动到底部时切换标记
        if ((scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) == scrollView.getScrollY()) {
            if (InfoFragment11.unusedFlag) {
                InfoFragment11.unusedFlag = false;
            } else {
                InfoFragment11.unusedFlag = true;
            }
        }
    }

    public void flipCard(View v) {

    }

    /**
     * Upserts by request text. An existing row keeps its id and gets the new response; otherwise a
     * new row is inserted with a generated id.
     */
    public void saveLocalData(String request, String response) {
        List<LocalData> list = daoSession.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        LocalData stockGroup = null;
        if (list.size() > 0) {
            stockGroup = new LocalData(
                    list.get(0).getId(),
                    list.get(0).getRequest(),
                    response);
            daoSession.getLocalDataDao().update(stockGroup);
        } else {
            stockGroup = new LocalData(
                    null,
                    request,
                    response);
            daoSession.getLocalDataDao().insert(stockGroup);
        }

    }

    public String getCachedData() {
        return cachedData;

    }

    /**
     * Background thread that replaces mediaPlayer with a looping player for the day or night raw
     * video, attached to videoSurface. prepare blocks this thread, and onPrepared seeks to
     * resumeFlag before starting. Any exception, including one from releasing a null player, is
     * printed.
     */
    private class PlayerVideo extends Thread {

        public void run() {
            try {
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                if (prefs.getBoolean("isNight", false)) {
                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.blacknotification));
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.whitenotification));
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.setSurface(videoSurface);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.seekTo(resumeFlag);
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.prepare(); // might take long! (for buffering, etc)

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * A null bundle starts the target without extras.
     */
    public void jumpTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reply to superStockRecommend from requestDetailData, showing how many stocks are recommended
     * today in bottomLayout5.
     */
    public class MySuperStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onResponse(String response, int id) {
            try {
                try {
                    response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                    System.out.println("goodlist_response=" + response);
                    JSONObject responseObject = new JSONObject(response);
                    String result = responseObject.getString("result");
                    if ("0".equals(result)) {
                        JSONObject data = responseObject.getJSONObject("data1");
                        String today_ymd = data.getString("today_ymd");
                        String all_num = data.getString("all_num");
                        bottomLayout5.setVisibility(View.VISIBLE);
                        // The fade is scheduled before the checks, so it still runs on a banner
                        // that is hidden right after.
                        fadeOutView(bottomLayout5, 2000);
                        // The banner is hidden when all_num is '0', or when all_num and today_ymd
                        // equal the stored pair. Otherwise it is shown and the pair stored. A
                        // second reply with the same count on the same day therefore stays hidden.
                        if ("0".equals(all_num)) {
                            bottomLayout5.setVisibility(View.GONE);
                        } else {
                            if (prefs.getString("all_num", "0").equals(all_num) && prefs.getString("today_ymd", "0").equals(today_ymd)) {
                                bottomLayout5.setVisibility(View.GONE);
                            } else {
                                bottomLayout5.setVisibility(View.VISIBLE);
                                prefsEditor.putString("all_num", data.getString("all_num")).commit();
                                prefsEditor.putString("today_ymd", data.getString("today_ymd")).commit();
                            }
                        }
                        dateText.setText("今日荐股  " + all_num + "只");
                    } else {
                        Toast.makeText(context, responseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {

            }
        }
    }

	/**
	 * 个股超级诊股
	 */
	public class SuperPopupWindow extends PopupWindow {
		private SuperGridAdapter gridAdapter;
		private Type listType = new TypeToken<List<SuperModel>>() {
		}.getType();
		private List<SuperModel> superModels;
		LinearLayout sharePopLayout;
		private GridView gridView;

		/**
		 * Builds and shows the popup in the constructor. It requests the recommendation grid,
		 * slides the panel in, fills the window with a transparent background and shows centered
		 * on view. A tap on the content view slides the panel out and dismisses after 500 ms.
		 */
		public SuperPopupWindow(final Context context, View view) throws Exception {
			// The outer gson is replaced with a new instance.
			gson = new Gson();
			superModels = new ArrayList<>();
			final View content = View.inflate(context, R.layout.super_pop, null);

			sharePopLayout = content.findViewById(R.id.ll_share_pop);
			gridView = content.findViewById(R.id.news_list);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A grid tap opens FinancialMasterActivity with the goods name, tab and type
					// of that item.
					context.startActivity(new Intent(context, FinancialMasterActivity.class)
							.putExtra("goods_name", superModels.get(position).getGoods_name())
							.putExtra("goods_tab", superModels.get(position).getGoods_tab())
							.putExtra("goods_type", superModels.get(position).getGoods_type()));
				}
			});

			requestSuperStocks();

			Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);//向下移动
			Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);//向上移动

			// While the slide-in runs, topLayout and the content ignore clicks; they are enabled
			// again when it ends.
			in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					topLayout.setClickable(false);
					topLayout.setFocusable(false);
					content.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					topLayout.setClickable(true);
					topLayout.setFocusable(true);
					content.setClickable(true);
				}
			});
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					content.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					content.setClickable(true);
				}
			});

			sharePopLayout.startAnimation(in);

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			setBackgroundDrawable(new ColorDrawable(0x00000000));    //点击外部关闭

			setFocusable(true);

			setOutsideTouchable(true);    //点击外部关闭

			this.setContentView(content);

			showAtLocation(view, Gravity.CENTER, 0, 0);

			LinearLayout ico_shareclose = content.findViewById(R.id.ico_shareclose);
			LinearLayout share_wechat = content.findViewById(R.id.share_wechat_lay);
			LinearLayout share_sina = content.findViewById(R.id.share_sina_lay);
			LinearLayout share_circle = content.findViewById(R.id.share_circle_lay);
			LinearLayout share_qq = content.findViewById(R.id.share_qq_lay);

			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sharePopLayout.startAnimation(out);

					// The 500 ms delay lets the slide-out play. Dismissal goes through the outer
					// superPopup field, which the characteristicBasicLayout tap set to this popup
					// after construction.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							superPopup.dismiss();
						}
					}, 500);
				}
			});

			// Starts non-clickable; the slide-in end listener makes the content clickable.
			content.setClickable(false);
		}

		/**
		 * Same encrypted superStockRecommend request as requestDetailData, but its reply fills
		 * this popup's grid.
		 */
		private void requestSuperStocks() {
			String json;

			try {
				String para = buildRequestJson();
				System.out.println("StartActivity_request" + para);
				json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}

			OkHttpUtils.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(json)
					.build()
					.execute(new MyStringCallback());
		}

		public String buildRequestJson() throws JSONException {
			JSONObject msgObject = new JSONObject();
			msgObject.put("action", "superStockRecommend");
			msgObject.put("member_id", prefs.getString("member_id", "0"));
			msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

			System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
			return msgObject.toString();
		}

		public class MyStringCallback extends StringCallback {
			@Override
			public void onResponse(String response, int id) {
				try {
					String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
					DataTools.showLog("goodlist_response2=", json);
					JSONObject jsonObject = new JSONObject(json);
					if ("0".equals(jsonObject.getString("result"))) {
						// data is parsed into SuperModel objects and replaces superModels, so grid
						// taps index the new list.
						superModels = gson.fromJson(jsonObject.getString("data"), listType);

						gridAdapter = new SuperGridAdapter(context, superModels);
						gridView.setAdapter(gridAdapter);
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		}
	}

	/**
	 * 防抖动
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		// 两次点击按钮之间的点击间隔不能少于1000毫秒
		private static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		/**
		 * Passes a click only when more than 1000 ms have passed since the last click that passed.
		 * After one passes at 0 ms, a tap at 600 ms is dropped and one at 1200 ms passes.
		 */
		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}

	/**
	 * 取消收藏提示
	 */
	public class CancelCollectPopupWindow extends PopupWindow {
		DiagnosisStockDetailActivity2 activity;
	}

	/**
	 * 监听当前网络的状态
	 */
	public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
		private Context context;

		@Override
		public void onReceive(Context context, final Intent intent) {
			// A no-connectivity broadcast sets networkDisconnected to 1. A later broadcast whose
			// network is Wi-Fi or mobile and CONNECTED, while that flag is 1, sends what 1 to
			// resumeHandler, which restarts the screen.
			String action = intent.getAction();
			this.context = context;
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo mobNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo otherNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				boolean state = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
				if (noConnectivity) {
					networkDisconnected = 1;
				}
				// The switch reads EXTRA_NETWORK_INFO; other network types do nothing.
				switch (mobNetInfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:    //WIFI
						if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
							if (networkDisconnected == 1) {
								Message msg = new Message();
								msg.what = 1;
								resumeHandler.sendMessage(msg);
							}
						}
						break;
					case ConnectivityManager.TYPE_MOBILE:    //MOBILE
						if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
							if (networkDisconnected == 1) {
								Message msg = new Message();
								msg.what = 1;
								resumeHandler.sendMessage(msg);
							}
						}

						break;
					default:
						break;
				}
			}
		}
	}

	class OptionalStockListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the code from tv_2_1, the name from tv_1 and the color from tv_1's tag, then
			// restarts this screen on that stock with the current chart type. list_param is not
			// rewritten, so the value already in extras carries over, while
			// CharacteristicIndexList is cleared.
			TextView goodsCodeText = view.findViewById(R.id.tv_2_1);
			TextView text = view.findViewById(R.id.tv_1);
			if (goodsCodeText != null) {
				prefsEditor.putInt("tag_resume", 0).commit();
				extras.putString("security_id", (String) goodsCodeText.getText());

				extras.putString("symbol", (String) text.getText());
				extras.putString("color", (String) text.getTag());

				extras.putInt("type", type);

				extras.putInt("CharacteristicIndex", characteristicIndex);
				extras.putString("CharacteristicIndexList", "");

				if (fragments != null) {
					fragments.clear();
					fragments = null;
				}

				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}

				if (wsWorker != null) {
					wsWorker.close();
					wsWorker = null;
				}

				loadAllData();
				DiagnosisStockDetailActivity2.this.finish();
				overridePendingTransition(0, 0);
				KLineUntils.finishDetailActivities();
				jumpTo(DiagnosisStockDetailActivity2.class, extras);

				// The popup is dismissed after the new screen has been started.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		}
	}

	/**
	 * 请求查询股票
	 */
	public class OptionalStockStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				// The time since lastSyncTime, which online requests stamp, is kept for the timing
				// popup. Errors in this block are ignored, so parsing still runs.
				customTimeMillis = System.currentTimeMillis() - lastSyncTime;
				if (("1".equals(prefs.getString("cb_10", "1")))) {
					try {
						if (("1".equals(getResources().getString(R.string.keytime)))) {
							cb5Text.setText("头部自选耗时：" + customTimeMillis);
						}
					} catch (Exception e) {
					}
				}
				System.out.println("头部自选耗时：" + elapsedTime);
			} catch (Exception e) {
			}
			try {
				String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				System.out.println("popListItemCount_online=" + json);
				JSONObject jsonObject = new JSONObject(json);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					if (popupAdapter != null) {
						popupAdapter = null;
					}
					if (zhenGuList != null) {
						zhenGuList.clear();
					}
					zhenGuList = gson.fromJson(jsonObject.getString("data"), lineListType);
					// The decrypted reply is stored under currentRequestTag, which holds the
					// latest request's JSON, so the offline path can render it next time.
					saveLocalData(currentRequestTag, json);
					detailTimeMillis = zhenGuList.size();
					System.out.println("popListItemCount_online=" + detailTimeMillis);
					if (detailTimeMillis > 1) {
						if (hasListParam) {
							prevButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.VISIBLE);
							logoView.setVisibility(View.GONE);
							headerLayout2.setEnabled(false);
						} else {
							prevButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
							logoView.setVisibility(View.VISIBLE);
							headerLayout2.setEnabled(true);
						}

						if (detailTimeMillis > 5) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 313));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 5) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 263));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 4) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 213));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 3) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 163));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 2) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 113));
							headerLayout2.setEnabled(true);
						} else {
							headerLayout2.setEnabled(false);
						}

						popupAdapter = new OSPopWindowListAdapter(context, zhenGuList);
						popupListView.setAdapter(popupAdapter);
						// 恢复列表上次的位置
						popupListView.setSelectionFromTop(lastDownX, lastDownY);
					} else {
						if (hasListParam) {
							prevButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.VISIBLE);
						} else {
							prevButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
						}

						headerLayout2.setEnabled(false);
						logoView.setVisibility(View.GONE);
					}
				} else {
					if (hasListParam) {
						prevButton.setVisibility(View.VISIBLE);
						nextButton.setVisibility(View.VISIBLE);
					} else {
						prevButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.GONE);
					}

					headerLayout2.setEnabled(false);
					logoView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
		}
	}

    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(final String response, int id) {
            try {
                String json = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                final JSONObject jsonObject = new JSONObject(json);

                Log.v("TAG", "添加自选json=" + jsonObject.toString());
                String code = jsonObject.getString("result");

                // result "0" means the stock was added and "2" shows the message from "msg" in a
                // popup. Any other result changes no state here and only says the add failed.
                if ("0".equals(code)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "添加股票成功", Toast.LENGTH_SHORT);
                    requestOptionalStocks(onlineMode);

                    collectState = "1";
                    arrowImage.setImageResource(R.mipmap.ico_minusstock);
                    addStockText2.setText("取消自选");
                    for (int i = 0; i < stockGroups.size(); i++) {
                        if (stockGroups.size() == 1) {
                            ZiXuan ziXuan = new ZiXuan(null, securityId, "", prefs.getString("member_id", ""), lastMessage, "");
                            getZiXuanDao().insert(ziXuan);
                        }
                    }
                    cursor.requery();
                    loadingDialog.dismiss();

                    LiveDataBus.get().with("OptionalFragment_initG").setValue(true);

                } else if ("2".equals(code)) {
                    new AddMemberDiagnosisPopupWindow(context, topLayout2, jsonObject.getString("msg"));
                    loadingDialog.dismiss();
                } else {
                    Toast.makeText(context, "添加股票失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }

    public class MyStringCallbackTop extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("Exception:" + e);
            if (animation != null && refreshButton!=null) {
                refreshButton.clearAnimation();
            }
        }
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onResponse(String response, int id) {
            try{
                elapsedTime = (System.currentTimeMillis() - requestStartTime) ;
                if("1".equals(prefs.getString("cb_0","1"))){
                    try{
                        if("1".equals(getResources().getString(R.string.keytime))){
                            cb0Text.setText("头部耗时："+elapsedTime);
                        }
                    }catch (Exception e){}
                }
                System.out.println("头部耗时："+elapsedTime);
            }catch (Exception e){}

            try{
                System.out.println("detail_top="+response);
                JSONObject jsonObject=new JSONObject(response);
                String result = jsonObject.getString("result");
                if("0".equals(result)){
                    JSONObject fiveObject = new JSONObject(jsonObject.getString("data"));
                    for(int i=0;i<fragments.size();i++){
                        Fragment f = fragments.get(i);
                        if(null!=f){
                            if(0==i){
                                if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                                    if(IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded){
                                        ((IndexActivityVertical_KeChuang) f).setQuoteData(securityId,0,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",null,getStockType(securityId));
                                    }
                                }else{
                                    if(IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded){
                                        ((IndexActivityVertical2) f).setStockData(securityId,0,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",null,getStockType(securityId));
                                    }
                                }
                            }
                            if (0 != i) {
                                ((StockDetailKLineFragment2) f).setStockParams(securityId,1,fiveObject.getString("TradePrice"),fiveObject.getString("UpDown"),fiveObject.getString("UpDownPer"),stockName,fiveObject.getString("color"),"",getStockType(securityId));
                            }
                        }
                    }
                    if(!lastTradePrice.equals(fiveObject.getString("TradePrice"))){
                        Message msg=Message.obtain(null, -1);
                        Bundle b = new Bundle();
                        b.putString("str",fiveObject.getString("TradePrice"));
                        msg.setData(b);
                        textHandler.sendMessage(msg);
                    }

                    stockColor=fiveObject.getString("color");
                    if("0".equals(fiveObject.getString("color"))){//涨
                        topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                        headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));
                        latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                        changeText.setTextColor(Color.parseColor("#ea4444"));
                        changeLabel.setTextColor(Color.parseColor("#ea4444"));
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            System.out.println("+++++++++");
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3","+"+fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            b.putString("str3","+"+fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }else if("1".equals(fiveObject.getString("color"))){//跌
                        topLayout2.setBackgroundColor(Color.parseColor("#10b872"));
                        headerLayout3.setBackgroundColor(Color.parseColor("#10b872"));
                        latestPriceText.setTextColor(Color.parseColor("#10b872"));
                        changeText.setTextColor(Color.parseColor("#10b872"));
                        changeLabel.setTextColor(Color.parseColor("#10b872"));
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3","-"+fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            b.putString("str3","-"+fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }else if("2".equals(fiveObject.getString("color"))){//平
                        topLayout2.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                        headerLayout3.setBackgroundColor(ContextCompat.getColor(context,R.color.detail_minute_rl_top));
                        latestPriceText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        changeText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        changeLabel.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        if(!lastUpDown.equals(fiveObject.getString("UpDown"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str1","initTopData_Online");
                            b.putString("str2",fiveObject.getString("UpDown"));
                            b.putString("str3",fiveObject.getString("UpDown"));
                            msg.setData(b);
                            priceHandler.sendMessage(msg);
                        }
                        if(!lastUpDownPer.equals(fiveObject.getString("UpDownPer"))){
                            Message msg=Message.obtain(null, -1);
                            Bundle b = new Bundle();
                            b.putString("str2",fiveObject.getString("UpDownPer"));
                            b.putString("str3","--".equals(fiveObject.getString("UpDownPer"))?"--":fiveObject.getString("UpDownPer")+"%");
                            msg.setData(b);
                            changeHandler.sendMessage(msg);
                        }
                    }

                    /**
                     *  data1="1" 停牌
                     */
                    String stop = jsonObject.getString("data1");
                    // data1 "1" marks a suspended stock. The change texts are hidden and
                    // the status text is shown, and any other value restores them. The value is
                    // stored on the row as stop.
                    if("1".equals(stop)){
                        changeText.setVisibility(View.GONE);
                        changeLabel.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("停牌");
                    }else{
                        changeText.setVisibility(View.VISIBLE);
                        changeLabel.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.GONE);
                        statusText.setText("");
                    }
                    System.out.println("最高online"+fiveObject.getString("HQZGCJ"));
                    System.out.println("最低online"+fiveObject.getString("HQZDCJ"));
                    openPriceView.setText(fiveObject.getString("HQJRKP"));
                    highPriceView.setText(fiveObject.getString("HQZGCJ"));
                    lowPriceView.setText(fiveObject.getString("HQZDCJ"));
                    turnoverRateView.setText(fiveObject.getString("HQHSL"));
                    volumeView.setText(fiveObject.getString("HQCJSL"));
                    amountView.setText(fiveObject.getString("HQCJJE"));
                    if("0".equals(fiveObject.getString("HQJRKP_color"))){//涨
                        openPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQJRKP_color"))){//跌
                        openPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQJRKP_color"))){//平
                        openPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    if("0".equals(fiveObject.getString("HQZGCJ_color"))){//涨
                        highPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQZGCJ_color"))){//跌
                        highPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQZGCJ_color"))){//平
                        highPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    if("0".equals(fiveObject.getString("HQZDCJ_color"))){//涨
                        lowPriceView.setTextColor(Color.parseColor("#ea4444"));
                    }else if("1".equals(fiveObject.getString("HQZDCJ_color"))){//跌
                        lowPriceView.setTextColor(Color.parseColor("#10b872"));
                    }else  if("2".equals(fiveObject.getString("HQZDCJ_color"))){//平
                        lowPriceView.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    if(isDp){
                        countLabel.setText("上涨家数");
                        upNum=fiveObject.getString("UpNum");
                        statValue1.setText(fiveObject.getString("UpNum"));
                        statValue1.setTextColor(Color.parseColor("#ea4444"));
                        flatCountLabel.setText("平盘家数");
                        drawNum=fiveObject.getString("DrawNum");
                        flatCountText.setText(fiveObject.getString("DrawNum"));
                        flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        downCountLabel.setText("下跌家数");
                        downCountValue=fiveObject.getString("DownNum");
                        downCountText.setText(fiveObject.getString("DownNum"));
                        downCountText.setTextColor(Color.parseColor("#10b872"));
                    }else{
                        countLabel.setText("总值");
                        totalValue=fiveObject.getString("HQZSZ");
                        statValue1.setText(fiveObject.getString("HQZSZ"));
                        statValue1.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        flatCountLabel.setText("流值");
                        floatShares=fiveObject.getString("HQLTSZ");
                        flatCountText.setText(fiveObject.getString("HQLTSZ"));
                        flatCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                        downCountLabel.setText("振幅");
                        amplitude=fiveObject.getString("HQZF");
                        downCountText.setText(fiveObject.getString("HQZF"));
                        downCountText.setTextColor(ContextCompat.getColor(context,R.color.adsd_rl_top_txtt));
                    }
                    //sqlite
                    StockDetail appEntity = daoSession.getStockDetailDao().queryBuilder().where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().unique();
                    if(null != appEntity){
                        if(isDp){
                            appEntity.setUpNum(fiveObject.getString("UpNum"));
                            appEntity.setDrawNum(fiveObject.getString("DrawNum"));
                            appEntity.setDownNum(fiveObject.getString("DownNum"));
                        }else{
                            appEntity.setHQZSZ(fiveObject.getString("HQZSZ"));
                            appEntity.setHQLTSZ(fiveObject.getString("HQLTSZ"));
                            appEntity.setHQZF(fiveObject.getString("HQZF"));
                        }
                        appEntity.setTradePrice(fiveObject.getString("TradePrice"));
                        appEntity.setUpDown(fiveObject.getString("UpDown"));
                        appEntity.setUpDownPer(fiveObject.getString("UpDownPer"));
                        appEntity.setColor(fiveObject.getString("color"));
                        appEntity.setStop(stop);
                        appEntity.setHQZGCJ(fiveObject.getString("HQZGCJ"));
                        appEntity.setHQJRKP(fiveObject.getString("HQJRKP"));
                        appEntity.setHQZDCJ(fiveObject.getString("HQZDCJ"));
                        appEntity.setHQZRSP(fiveObject.getString("HQZRSP"));
                        appEntity.setHQHSL(fiveObject.getString("HQHSL"));
                        appEntity.setHQCJSL(fiveObject.getString("HQCJSL"));
                        appEntity.setHQCJJE(fiveObject.getString("HQCJJE"));
                        appEntity.setHQJRKP_color(fiveObject.getString("HQJRKP_color"));
                        appEntity.setHQZDCJ_color(fiveObject.getString("HQZDCJ_color"));
                        appEntity.setHQZGCJ_color(fiveObject.getString("HQZGCJ_color"));
                        System.out.println("stockDetail_temp_top_update"+appEntity.getHQZTJ());
                        daoSession.getStockDetailDao().update(appEntity);
                    }else{
                        System.out.println("stockDetail_temp_top_insert");
                        appEntity=new StockDetail();
                        appEntity.setSecurityID(securityId);
                        if(isDp){
                            appEntity.setUpNum(fiveObject.getString("UpNum"));
                            appEntity.setDrawNum(fiveObject.getString("DrawNum"));
                            appEntity.setDownNum(fiveObject.getString("DownNum"));
                        }else{
                            appEntity.setHQZSZ(fiveObject.getString("HQZSZ"));
                            appEntity.setHQLTSZ(fiveObject.getString("HQLTSZ"));
                            appEntity.setHQZF(fiveObject.getString("HQZF"));
                        }
                        appEntity.setTradePrice(fiveObject.getString("TradePrice"));
                        appEntity.setUpDown(fiveObject.getString("UpDown"));
                        appEntity.setUpDownPer(fiveObject.getString("UpDownPer"));
                        appEntity.setColor(fiveObject.getString("color"));
                        appEntity.setStop(stop);
                        appEntity.setHQZGCJ(fiveObject.getString("HQZGCJ"));
                        appEntity.setHQJRKP(fiveObject.getString("HQJRKP"));
                        appEntity.setHQZDCJ(fiveObject.getString("HQZDCJ"));
                        appEntity.setHQZRSP(fiveObject.getString("HQZRSP"));
                        appEntity.setHQHSL(fiveObject.getString("HQHSL"));
                        appEntity.setHQCJSL(fiveObject.getString("HQCJSL"));
                        appEntity.setHQCJJE(fiveObject.getString("HQCJJE"));
                        appEntity.setHQJRKP_color(fiveObject.getString("HQJRKP_color"));
                        appEntity.setHQZDCJ_color(fiveObject.getString("HQZDCJ_color"));
                        appEntity.setHQZGCJ_color(fiveObject.getString("HQZGCJ_color"));
                        daoSession.getStockDetailDao().insert(appEntity);
                    }
                    loadingDialog.dismiss();
                    if(isFirstLoad){
                        new KaitongPopupWindow(context,topLayout2,kaitongMessage);
                        isFirstLoad=false;
                    }
                    if (animation != null && refreshButton!=null) {
                        refreshButton.clearAnimation();
                    }
                    String remind_num = jsonObject.getString("data2");
                    Log.v("TAG","remind_num="+remind_num);
                    if(remind_num.equals("0")){

                    }

                    System.out.println("detail_top_data3=" + jsonObject.getString("data3"));
                    JSONObject jsonObject3=new JSONObject(jsonObject.getString("data3"));
                    if(indexList != null){
                        indexList.clear();
                    }

                    indexList = gson.fromJson(jsonObject3.getString("index_list"), listType);

                    if(indexList.size() > 1){
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        headerLayout2.setEnabled(false);
                    }else{
                        prevButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        headerLayout2.setEnabled(true);
                    }

                    if(hasListParam){
                        stockPoolText.setVisibility(View.VISIBLE);
                        stockPoolText.setText(jsonObject3.getString("title"));
                    }else{
                        stockPoolText.setVisibility(View.GONE);
                    }

                    indexBar = jsonObject3.getString("index_bar");

                }else if ("2".equals(result)) {
                    loadingDialog.dismiss();
                    MyToast.showToast(context,R.mipmap.ico_topup_failure,jsonObject.getString("msg"),0);
                } else if ("5".equals(result)) {
                    prefsEditor.putString("member_id","0").commit();
                    prefsEditor.putString("member_img","").commit();
                    prefsEditor.putString("member_nick","").commit();
                    prefsEditor.putString("member_account","").commit();
                    prefsEditor.putString("greeting_word","").commit();
                    prefsEditor.putInt("isLogin",0).commit();
                    Intent intent=new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop","0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();

                }
            }catch (Exception e){
                e.printStackTrace();
            }finally{
                // 订阅该股票的实时推送
                if("1".equals(prefs.getString("cb_8","1"))){
                    try {
                        pageTag="[\"joinGroupDetail\",[\""+securityId+"\"]]";
                        URI uri = new URI(getResources().getString(R.string.socket_new_url2));
                        System.out.println("webSocket_request="+pageTag);
                        if (webSocketWorker == null) {
                            webSocketWorker = new WebSocketWorker(uri);
                            // connect returns at once; the subscription is sent from onOpen, only
                            // when the socket ends up OPEN.
                            webSocketWorker.connect();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(final String response, int id) {
            try {
                String json = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.getString("result");
                if ("0".equals(code)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data"), Toast.LENGTH_SHORT);
                    requestOptionalStocks(onlineMode);
                    collectState = "0";
                    arrowImage.setImageResource(R.mipmap.ico_addstock);
                    addStockText2.setText("添加自选");
                    getZiXuanDao().deleteByKey(zixuanId);
                    loadingDialog.dismiss();
                } else if ("2".equals(code)) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }

    public class SelectTimePop extends PopupWindow {
        public SelectTimePop(final Context mContext, View parent) throws Exception {

            View view = View.inflate(mContext, R.layout.spinner_time, null);
            setWidth(segmentTabLayout.getWidth() / 5);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            showAsDropDown(parent, DiagnosisStockDetailActivity2.this.getWindowManager().getDefaultDisplay().getWidth() - view.getWidth(), 0);
            final TextView min30Text = view.findViewById(R.id.minute_30);
            final TextView min60Text = view.findViewById(R.id.minute_60);
            final TextView min80Text = view.findViewById(R.id.minute_80);
            final TextView min90Text = view.findViewById(R.id.minute_90);
            final TextView min120Text = view.findViewById(R.id.minute_120);
            final TextView d2Text = view.findViewById(R.id.day_2);
            final TextView d3Text = view.findViewById(R.id.day_3);
            final TextView d4Text = view.findViewById(R.id.day_4);
            final TextView d5Text = view.findViewById(R.id.day_5);
            final TextView d10Text = view.findViewById(R.id.day_10);

            min30Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = min30Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 4;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });
            min60Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = min60Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 5;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            min80Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = min80Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 6;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            min90Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = min90Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 7;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            min120Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = min120Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 8;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            d2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = d2Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 9;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            d3Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = d3Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 10;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            d4Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = d4Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 11;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            d5Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = d5Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 12;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });

            d10Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[4] = d10Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    currentTab = 13;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    StockDetailKLineFragment2.GonePhlListener gonePhlListener = StockDetailKLineFragment2.gonePhlListener;
                    if (gonePhlListener != null) {
                        gonePhlListener.onGone();
                    }
                }
            });
        }

        // 未选择更多周期时恢复之前选中的标签
        @Override
        public void dismiss() {
            super.dismiss();

            if (currentTab < 4) {
                segmentTabLayout.setCurrentTab(previousTab);
                line11Icon.setVisibility(View.GONE);
                dayKIcon.setVisibility(View.GONE);
                line33Icon.setVisibility(View.GONE);
                line44Icon.setVisibility(View.GONE);
                moreTabIcon.setVisibility(View.GONE);

                if (previousTab == 0) {
                    line11Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 1) {
                    dayKIcon.setVisibility(View.VISIBLE);
                } else if (previousTab == 2) {
                    line33Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 3) {
                    line44Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 4) {
                    moreTabIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class MyStringCallback_ViewSignal  extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                System.out.println("top=" + s);
                JSONObject jsonObj = new JSONObject(s);
                String result = jsonObj.getString("result");
                if ("0".equals(result)) {
                    JSONObject dataObj = new JSONObject(jsonObj.getString("data"));
                    cachedData = dataObj.getString("cover");
                    prefsEditor.putString("cover", dataObj.getString("cover")).commit();
                    prefsEditor.putString("view_sum", dataObj.getString("view_sum")).commit();
                    prefsEditor.putString("surplus_num", dataObj.getString("surplus_num")).commit();
                    prefsEditor.putString("is_view", dataObj.getString("is_view")).commit();
                    saveCharacteristicIndexes();
                    if(prefs.getBoolean("RedBagFragmentDialog",true)) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable(){
                            public void run() {
                                try {
                                    System.out.println("isRed=" + prefs.getBoolean("isRed", false));
                                    if (!prefs.getBoolean("isRed", false)) {
                                        RedBagFragmentDialog dialog = RedBagFragmentDialog.newInstance(dataObj.getString("view_sum"));
                                        dialog.setCancelable(false);
                                        dialog.show(getSupportFragmentManager(), "PushSwitch");
                                    }
                                }catch(JSONException e){
        			                e.printStackTrace();
        			            }
                            }
                        };
                        handler.postDelayed(runnable,0);
                    }
                }else if ("2".equals(result)) {
                    MyToast.showToast(context, 0, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                    loadingDialog.dismiss();
                }else if ("5".equals(result)) {
                    prefsEditor.putString("member_id", "0").commit();
                    prefsEditor.putString("member_img", "").commit();
                    prefsEditor.putString("member_nick", "").commit();
                    prefsEditor.putString("member_account", "").commit();
                    prefsEditor.putString("greeting_word", "").commit();
                    prefsEditor.putInt("isLogin", 0).commit();
                    Intent i5 = new Intent(context, MainLoginActivity.class);
                    i5.putExtra("show_pop", "0");
                    startActivity(i5);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("top=" + ex.getMessage());
		    } finally {
		        loadingDialog.dismiss();
            }
        }
    }

    private class MyTask extends AsyncTask<String, Integer, String> {
        String screenshotTempPath;
        DiagnosisStockDetailActivity2 activity;
        @Override
        protected void onPreExecute() {
            this.activity.loadingDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            Bitmap longbitmap = CaptureUtils.shotScrollView(this.activity.context, this.activity.scrollView,0);
            if(longbitmap != null) {
                try {
                    String path = "/data/data/" + this.activity.getApplicationContext().getPackageName()+ "/screenshot";
                    screenshotTempPath = path + File.separator + "screenshot.png";
                    //构建文件
                    File file = new File(screenshotTempPath);
                    // 保存文件
                    file.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    longbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            this.activity.loadingDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            this.activity.textureView.setVisibility(View.VISIBLE);
            this.activity.extras.putString("click", "1");
            this.activity.extras.putString("path", screenshotTempPath);
            this.activity.extras.putString("orientation", "portrait");
            Intent i = new Intent(this.activity.context, ScreenShotLong_Activity.class);
            if (this.activity.extras != null) {
                i.putExtras(this.activity.extras);
            }
            this.activity.startActivity(i);
            this.activity.overridePendingTransition(0, 0);
            if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
        }
        //onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {
        }
    }
}
