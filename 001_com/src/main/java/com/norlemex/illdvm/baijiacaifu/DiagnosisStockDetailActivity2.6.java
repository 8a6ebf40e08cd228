package com.norlemex.illdvm.baijiacaifu;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.dao.query.Query;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity
        implements MyScrollView.OnScrollListener
        , TextureView.SurfaceTextureListener
        , SendDajiashuoFragmentDialog.DialogListener {
    Context context;

    RelativeLayout headerLayout3;
    RelativeLayout bottomLayout4;
    LinearLayout search02Layout;

    LinearLayout bottomBar;
    private TextView draftTextView;
    public Bundle extras;
    /**
     * These fields are static, so they are shared by all instances and the most recently opened
     * detail screen overwrites them.
     */
    static String securityId;
    static String stockName;
    static String stockColor;
    public static String onlineMode = "online";

    public static FrameLayout detailFrameLayout;


    public SharedPreferences prefs;
    TextView countLabel, statValue1;
    TextView flatCountLabel, flatCountText;
    TextView downCountLabel, downCountText;
    String upNum, drawNum;
    String totalValue, floatShares, amplitude;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    ArrayList<Fragment> fragments;

    DaoSession daoSession;

    List<StockGroup> stockGroups;

    JSONObject jsonData;

    private Type dataType;

    MediaMetadataRetriever mediaRetriever;
    private Bitmap frameBitmap;

    TextView basicTipText;
    TextView statusText;
    ImageButton backButton2;
    ImageView logoView;
    TextView titleText;
    RelativeLayout headerLayout2;
    ImageView addStockIcon;
    ImageButton refreshButton;
    private RelativeLayout topLayout2;


    TextView changeLabel, changeText;
    private RelativeLayout characteristicBasicLayout;

    private SuperPopupWindow superPopup;

    private ImageView infoTabIndicator;
    private ImageView announcementTabIndicator;
    private ImageView f10TabIndicator;

    private ImageView aiTabIndicator;


    private MyScrollView scrollView;
    private ImageView downArrow;


    int pageNumber = 1;
    int pageIndex;
    boolean isLoading = false;

    int currentIndex = 0;

    NoSpaceTextView latestPriceText;
    TextView openPriceView;
    TextView highPriceView;
    TextView lowPriceView;
    TextView turnoverRateView;
    TextView volumeView;
    TextView amountView;

    private boolean isDragging = false;

    boolean isDp = false;

    WebSocketWorker webSocketWorker = null;

    int bottomType = 0;

    private boolean isNetworkAvailable = false;

    /**
     * Pushes one StockDetail into the header, the stat rows and every chart fragment. Price and
     * change strings go through textHandler, priceHandler and changeHandler, but the remaining
     * views are set directly, so this must run on the main thread.
     */
    private void updateTopData(StockDetail stockDetail) {
        Message msg = Message.obtain();
        msg.what = -1;
        Bundle bundle = new Bundle();
        String str = stockDetail.getTradePrice() == null ? "--" : stockDetail.getTradePrice();
        bundle.putString("str", str);
        msg.setData(bundle);
        textHandler.sendMessage(msg);

        // Color "0" gets a "+" prefix and color "1" a "-" prefix. Color "2" and any unknown or
        // null value get no prefix.
        String sign = "";
        if ("0".equals(stockDetail.getColor())) {
            sign = "+";
        } else if ("1".equals(stockDetail.getColor())) {
            sign = "-";
        } else if ("2".equals(stockDetail.getColor())) {
            sign = "";
        }
        // The percent suffix depends on getUpDown(), not on getUpDownPer(). It is left off only
        // when UpDown is exactly "--".
        String bfb = "--".equals(stockDetail.getUpDown()) ? "" : "%";
        Message msg1 = Message.obtain();
        msg1.what = -1;
        Bundle bundle1 = new Bundle();
        bundle1.putString("str1", "initTopData");

        bundle1.putString("str2", stockDetail.getUpDown() == null ? "--" : stockDetail.getUpDown());
        // A null, empty or "--" value shows "--". Otherwise the sign is prepended, so color "0"
        // with UpDown "0.12" shows "+0.12".
        bundle1.putString("str3", stockDetail.getUpDown() == null || "".equals(stockDetail.getUpDown()) || "--".equals(stockDetail.getUpDown()) ? "--" : sign + stockDetail.getUpDown());
        msg1.setData(bundle1);
        priceHandler.sendMessage(msg1);

        Message msg2 = Message.obtain();
        msg2.what = -1;
        Bundle bundle2 = new Bundle();
        bundle2.putString("str2", stockDetail.getUpDownPer() == null ? "--" : stockDetail.getUpDownPer());
        // Same rule for the percentage, plus the suffix. Color "1" with UpDownPer "1.5" and UpDown
        // "0.20" shows "-1.5%".
        bundle2.putString("str3", stockDetail.getUpDownPer() == null || "".equals(stockDetail.getUpDownPer()) || "--".equals(stockDetail.getUpDownPer()) ? "--" : sign + stockDetail.getUpDownPer() + bfb);
        msg2.setData(bundle2);
        changeHandler.sendMessage(msg2);

        // Header and price colors are rewritten only when stockColor is "3". For any other value
        // the layout keeps the colors it already has.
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


        // When getStop() is "1", the change fields are hidden and statusText shows the fixed
        // label. Otherwise statusText is hidden and emptied, so the label never lingers after
        // trading resumes.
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
        // Each price gets its own color flag, using the same "0"/"1"/"2" mapping as the header.
        // Any other value keeps the previous text color.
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
        // isDp decides whether the three stat rows show up/flat/down counts or the HQZSZ, HQLTSZ
        // and HQZF values. The matching fields keep the last shown values for later use.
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
        // Slot 0 holds the minute-chart fragment, and its class depends on
        // getStockType(securityId): "3" and "4" use IndexActivityVertical_KeChuang, every other
        // type uses IndexActivityVertical2. Every slot above 0 is cast to
        // StockDetailKLineFragment2, so the list must keep that order. Null slots are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                if (i == 0) {
                    if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                        // The slot-0 fragment is updated only after both of its static loaded
                        // flags are set. Until then this call leaves it alone, and the next
                        // updateTopData call is what delivers the data.
                        if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded) {
                            ((IndexActivityVertical_KeChuang) fragment).setStockInfo(securityId,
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
        // When the network is available, the current worker gets I() and the field is cleared
        // before loadTopStocks(onlineMode) runs. This way the field never keeps the previous
        // worker while a new load starts.
        if (isNetworkAvailable) {
            if (webSocketWorker != null) {
                webSocketWorker.I();
                webSocketWorker = null;
            }
            loadTopStocks(onlineMode);
        }

    }

    InfoFragmentAI aiFragment;
    InfoFragmentGongGao announcementFragment;
    InfoFragmentF10 f10Fragment;
    InfoFragment11 fragment11;
    InfoFragmentYanBao fragmentYanBao;

    /**
     * Any failure while building or sending is only printed, and no callback runs in that case.
     */
    private void requestViewSignal() {
        try {
            String params = buildViewSignalJson();
            String url2 = getResources().getString(R.string.new_url2);

            OkHttpUtils.h()
                    .c(url2)
                    .e(params)
                    .b(buildViewSignalJson())
                    .d()
                    .b(new DiagnosisStockDetailActivity2.MyStringCallback_ViewSignal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The request JSON is AES-encrypted with the key and iv from resources and sent as
     * "para=<ciphertext>". If building or encrypting fails, params is null and the request is
     * still sent.
     */
    private void requestDetailData() {
        String params;
        try {
            String map = buildSuperStockRecommendJson();

            System.out.println("StartActivity_request" + map);
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);


            params = "para=" + AES.encrypt(key, iv, map);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        String url = getResources().getString(R.string.new_url);
        OkHttpUtils
                .h()
                .f(Constants.C)
                .c(url)
                .e(params)
                .d()
                .b(new MySuperStringCallback());
    }


    /**
     * Each tab's fragment is created once and then only shown again. hideAllInfoFragments runs
     * first on the same transaction, so exactly one info fragment ends up visible. The
     * bottom-scroll listener is removed first, and it stays null unless a fragment sets it again.
     */
    @SuppressLint("LongLogTag")
    final void showBottomFragment(int type) {
        scrollView.setOnScrollViewToBottomListener(null);
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllInfoFragments();
        bottomType = type;
        Log.v("TAG", "typeBottom3=" + bottomType);
        try {
            // The cast requires detailFrameLayout to sit inside a LinearLayout. Any exception in
            // this block, including this cast, is swallowed and leaves the tab unchanged.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailFrameLayout.getLayoutParams();
            // The height is reset to WRAP_CONTENT only for types 0, 1 and 2. Types 3 and 4 keep
            // whatever height the frame already had.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


            switch (type) {
                case 0:
                    if (fragment11 == null) {
                        // A missing member_id falls back to "0" for every info fragment.
                        fragment11 = new InfoFragment11(securityId, prefs.getString("member_id", "0"));
                        fragmentTransaction.add(R.id.frame_layout, fragment11);
                    } else {
                        fragmentTransaction.show(fragment11);
                    }
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss lets a tab switch go through even after the state
                    // has been saved, at the cost of that transaction not being restored. Every
                    // switch is also pushed onto the back stack.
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
     * Returns true only when a running process name starts with this package name and the keyguard
     * is in restricted input mode. A missing ActivityManager or no matching process gives false.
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
     * Groups are read for the current member in StockGroup_sort order. With exactly one group the
     * stock is sent at once. With zero or several groups the picker opens, and the chosen groups
     * replace stockGroups before requestFirstInfo runs.
     */
    private void addToWatchlist() {
        StockGroupDao stockGroupDao = daoSession.getStockGroupDao();

        stockGroups = stockGroupDao.queryBuilder()
                .o(StockGroupDao.Properties.Member_id.a(prefs.getString("member_id", "")))
                .l(StockGroupDao.Properties.StockGroup_sort)
                .c().f();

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

    public void launchActivity(Class<?> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        // Null extras are skipped, so the intent then carries no extras at all.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * Joins the SecurityIDs of at most 10 search-history rows, ordered by Id, with commas and no
     * trailing comma. For example, "600000" and "000001" give "600000,000001", and an empty
     * history gives "".
     */
    public String getSearchHistoryIds() {
        List<GuPiaoModel> list = new ArrayList<>();
        String Ids = "";
        Query<SearchHistory> query = daoSession.getSearchHistoryDao().queryBuilder()
                .j(10)
                .n(SearchHistoryDao.Properties.Id)
                .c();

        List<GuPiaoModel> list2 = new ArrayList<>();
        List<SearchHistory> cards_list = query.f();
        if (cards_list.size() > 0) {
            for (int i = 0; i < cards_list.size(); i++) {
                SearchHistory searchHistory = cards_list.get(i);
                GuPiaoModel model = new GuPiaoModel();
                model.setHistoryImg(true);
                model.setSecurityID(searchHistory.getSecurityID());
                model.setSymbol(searchHistory.getSymbol());
                model.setAllCell(searchHistory.getAllCell().replace(" ", ""));
                list.add(model);
            }
        }


        for (int k = 0; k < list.size(); k++) {

            Ids += (k == list.size() - 1) ?
                    list.get(k).getSecurityID()
                    : list.get(k).getSecurityID() + ",";
        }

        return Ids;
    }

}
