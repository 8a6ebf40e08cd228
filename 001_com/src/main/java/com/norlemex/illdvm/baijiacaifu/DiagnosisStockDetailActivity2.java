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

// Stock detail screen: quote header, chart tabs, info tabs, video and live socket updates.
public class DiagnosisStockDetailActivity2 extends AppCompatActivity  implements  MyScrollView.OnScrollListener,TextureView.SurfaceTextureListener,SendDajiashuoFragmentDialog.DialogListener {

    public static DiagnosisStockDetailActivity2 instance;

    public static boolean countdownIdle = true;
    public static TimerTask countdownTask;
    public static FrameLayout detailFrameLayout;
    public static String onlineMode = "online";

    /**
     * These listener types are inner, not static, so an instance can only be made through an
     * enclosing activity object and keeps that activity reachable while stored in a static field.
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

    // Price adjustment option: a type code and its label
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

    private class MyPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragmentList) {
            super(manager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            ArrayList<Fragment> list = this.fragmentList;
            // A null list reports zero pages, so getItem is never asked for a page while the list
            // is unset.
            return list != null ? list.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the five-entry bottomTabTitles, so a fragment list longer than five
            // makes this index past the array end.
            return bottomTabTitles[position];
        }
    }

    /**
     * Static listener slots outlive any one activity and are overwritten by the most recent
     * assignment.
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

    public MyLoading loadingDialog;

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(reasonKey);
                if(reason != null){
                    // Only the "homekey" reason counts; other system dialog closes pass through
                    // untouched.
                    if(reason.equals(homeKeyValue)){
                        // home键处理点
                        System.out.println("home键监听");
                        // Each commit writes synchronously on the main thread, and both flags are
                        // set so any reader of either key sees the screen was left.
                        prefsEditor.putInt("tag_resume",1).commit();
                        prefsEditor.putInt("tag_home_resume",1).commit();
                    }
                }
            }
        }
    };
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                System.out.println("电源键监听");
                // Writes the same two flags as the home key, so readers cannot tell a screen-off
                // from a home press.
                prefsEditor.putInt("tag_resume",1).commit();
                prefsEditor.putInt("tag_home_resume",1).commit();
            }

        }
    };

    //websocket
    WebSocketWorker ws = null;
    private class WebSocketWorker extends  WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            System.out.println("WebSocketTopWorker_onOpen");
        }
        @Override
        public void onMessage(String message) {
            // Java-WebSocket calls back on its own thread, so the text goes to socketHandler under
            // the key "info" instead of touching views here.
            android.util.Log.v("TAG", "走总socket");
            final String content = message;
            Bundle data = new Bundle();
            data.putString("info",content);
            Message msg = new Message();
            msg.setData(data);
            socketHandler.sendMessage(msg);
        }
        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketTopWorker_close");
            // Sets a flag that nothing in this class resets; it stays 1 in preferences until some
            // reader clears it.
            prefsEditor.putInt("tag_ws_close",1).commit();
        }
        @Override
        public void onError(Exception ex) {
            System.out.println("WebSocketTopWorker_onError");
            // Same as the close flag: it is written once per error and never cleared here.
            prefsEditor.putInt("tag_ws_error",1).commit();
        }
    }

    /**
     * Static, so a second instance of this screen overwrites the stock identity the first one was
     * showing.
     */
    static String securityId,stockName,stockColor,from;
    static String sCurrentTab = "0";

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
    String klineType;
    TextView draftTextView;
    private ImageView aiTabImage;
    Context context;
    private int screenHeight;
    private ImageView noticeTabImage;
    RelativeLayout headerLayout;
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
    RelativeLayout footerLayout;
    TextView highPriceView;
    LinearLayout profileTabLayout;
    Animation fadeInAnimation;
    RelativeLayout bottomLayout2;
    TextView lowPriceView;
    RelativeLayout buttonLayout1;
    Animation fadeOutAnimation;
    ImageView arrowImage;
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
    long elapsedTime;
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
    LinearLayout bottomLayout4;
    int headerHeight;
    InfoFragmentYanBao yanBaoFragment;
    private int titleHeight;
    RelativeLayout headerLayout2;
    private FragmentTransaction fragmentTransaction;
    /**
     * Page numbering starts at 1, while listPage below starts at 0.
     */
    int pageIndex = 1;
    String stockStatus = "0";
    boolean isRefreshing = false;
    /**
     * Countdown starts from 60 seconds.
     */
    private int countdownSeconds = 60;
    /**
     * A java.util.Timer starts its background thread when constructed, so the thread exists as
     * soon as the activity object is built.
     */
    Timer timer = new Timer();
    /**
     * Quote values hold "0" until the first update arrives, so readers never see null.
     */
    String lastTradePrice = "0";
    String lastUpDown = "0";
    String lastUpDownPer = "0";
    String stockCode = "0";
    String lastChangeLabel = "0";
    private long lastClickTime = 0L;
    private long currentClickTime = 0L;
    /**
     * Five chart tab titles; klineTabIndex picks among them and starts at the first.
     */
    private String[] klineTabTitles = {"\u5206\u65f6", "\u65e5K", "\u5468K", "\u6708K", "\u66f4\u591a"};
    int klineTabIndex = 0;
    int bottomTabIndex = 0;
    /**
     * One title per bottom info fragment; the pager adapter relies on this length.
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
    /**
     * Price adjustment type defaults to code "2" with an empty name until one is chosen.
     */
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
     * A Handler built with no looper binds to the thread running these initializers, the main
     * thread for an activity, so views can be updated here.
     */
    private Handler textHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("str");
            int what = msg.what;
            if (what == -1) {
                android.util.Log.v("TAG", "文字内容=" + str);

                // "--" is the no-price placeholder; it is shown as-is and skips parsing and
                // resizing.
                if (!"--".equals(str)) {
                    // Throws NumberFormatException for any text other than "--" that is not a
                    // number; a null str throws as well, so senders must pass either "--" or a
                    // numeric price.
                    float len = Float.parseFloat(str);
                    System.out.println("多长= " + len);

                    // Smaller text and a larger top margin the more digits the price has
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Thresholds are strict: 12345.6 gets 18sp and a 15dp top margin, exactly
                    // 10000 or 1234.5 gets 21sp and 14dp, and 999 gets 24sp and 12dp.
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

                    // Fresh params carry no RelativeLayout rules, so after this call only these
                    // margins position the price view.
                    latestPriceText.setLayoutParams(param);
                }
                latestPriceText.setText(str);
                lastTradePrice = str;
            } else if(what == 1) {
                // Clears the shown draft and stores "0" as the empty-draft marker before asking
                // the discussion list to refresh.
                draftTextView.setText("");
                prefsEditor.putString("SendDiscuzActivity_draft", "0").commit();
                // The refresh listener is static and may be unset; the refresh is skipped then.
                if (InfoFragmentDaJiaShuo_dapan.refreshListener != null) {
                    InfoFragmentDaJiaShuo_dapan.refreshListener.onRefresh();
                }
            }
        }
    };

    private Handler priceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str1 = msg.getData().getString("str1");
            String str2 = msg.getData().getString("str2");
            String str3 = msg.getData().getString("str3");
            System.out.println("handlertv_2=" + str2 + "|" + str3 + "|" + str1);

            int what = msg.what;
            if (what == -1) {
                if ("--".equals(str2)) {
                }
                // The third string is both shown and stored in stockCode, while the second is kept
                // in lastUpDown; the first is only logged.
                changeText.setText(str3);
                lastUpDown = str2;
                stockCode = str3;
            }
        }
    };

    private Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str2 = msg.getData().getString("str2");
            String str3 = msg.getData().getString("str3");

            int what = msg.what;
            if (what == -1) {
                if ("--".equals(str2)) {
                }
                // The third string is shown and kept in lastChangeLabel; the second is kept in
                // lastUpDownPer.
                changeLabel.setText(str3);
                lastUpDownPer = str2;
                lastChangeLabel = str3;
            }
        }
    };

    Handler uiHandler = new Handler();

    /**
     * Starts true so the first resume is treated as already resumed.
     */
    private boolean isResumed = true;
}
