package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.Info11;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    /**
     * These are static, so every instance of this activity, and any class reading them, shares one
     * current security, name and colour code. Opening a second detail screen overwrites them.
     */
    static String securityId;
    static String stockName;
    static String stockColor;
    public static GoOtherNetListener goOtherNetListener;
    TextView headerTitleText;
    Context context;
    TextView changeText;
    public SharedPreferences prefs;
    TextView changeLabel;
    NoSpaceTextView latestPriceText;
    TextView statusText;
    DaoSession daoSession;
    List<Info11> info11List;
    LinearLayout bottomLayout;
    TextView openPriceView;
    LinearLayout contentLayout;
    TextView highPriceView;
    TextView lowPriceView;
    Animation fadeOutAnimation;
    TextView turnoverRateView;
    TextView volumeView;
    TextView amountView;
    TextView countLabel;
    private MyScrollView scrollView;
    TextView statValue1;
    ImageButton backButton;
    TextView flatCountLabel;
    ImageButton refreshButton;
    TextView flatCountText;
    RelativeLayout headerLayout2;
    TextView downCountLabel;
    TextView downCountText;
    ImageButton prevButton;
    String upNum;
    String drawNum;
    private PopupWindow popupWindow;
    String downCountValue;
    private PopupWindow filterPopup;
    String totalValue;
    private RelativeLayout topLayout2;
    View popupView;
    String floatShares;
    String amplitude;
    private OSPopWindowListAdapter popupAdapter;
    private List<ZhenGuModel> zhenGuList;
    JSONObject jsonData;
    private Type lineListType;
    MyPagerAdapter pagerAdapter;
    ArrayList<Fragment> fragments;
    private ArrayList<Fragment> fragmentList2;
    RelativeLayout headerLayout3;
    int pageNumber = 1;
    private int refreshInterval = 60;
    String lastTradePrice = "0";
    String lastUpDown = "0";
    String lastUpDownPer = "0";
    String lastValue = "0";
    int lastDownX = 0;
    boolean isDp = false;//用于判断是否处于大盘
    private boolean isFavorite = false;
    int lastIndex = 0;
    private boolean isNetworkAvailable = false;
    /**
     * Handler for socket pushes. It is built in a field initializer, so it runs on the thread that
     * creates the activity, which is why it can touch views directly. It expects a JSON array
     * string under "info" and ignores anything else.
     */
    Handler socketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every incoming message, even one that is later ignored, replays the fade on the
            // refresh button, but only while the button is visible.
            if (refreshButton != null && fadeOutAnimation != null && refreshButton.getVisibility() == View.VISIBLE) {
                refreshButton.startAnimation(fadeOutAnimation);
            }
            String result = msg.getData().getString("info");
            System.out.println("socket_top2==:" + result);
            try {
                // The payload is inspected before it is parsed as an array, so an object payload
                // is skipped without throwing.
                Object json = new JSONTokener(result).nextValue();
                // While the "IndexValueSelected" preference is true, pushes are dropped entirely
                // and the screen keeps its last values. Every get(n) below throws JSONException
                // when n is past the end, so a complete update needs at least 137 elements (up to
                // index 136).
                if (json instanceof JSONArray && !prefs.getBoolean("IndexValueSelected", false)) {
                    JSONArray jsonArray = new JSONArray(result);
                    jsonArray.get(58).toString();
                    String tradePrice = jsonArray.get(3).toString();
                    System.out.println("915socket" + jsonArray.get(58).toString());
                    System.out.println("今开socket" + jsonArray.get(8).toString());
                    System.out.println("最高socket" + jsonArray.get(9).toString());
                    System.out.println("最低socket" + jsonArray.get(10).toString());
                    String upDown = jsonArray.get(4).toString();
                    String upDownPer = jsonArray.get(5).toString();
                    // Indexes 8, 9 and 10 fill open, high and low. Indexes 54, 56 and 57 fill the
                    // next three views, and the same indexes are written to the database further
                    // down.
                    openPriceView.setText(jsonArray.get(8).toString());
                    highPriceView.setText(jsonArray.get(9).toString());
                    lowPriceView.setText(jsonArray.get(10).toString());
                    turnoverRateView.setText(jsonArray.get(54).toString());
                    volumeView.setText(jsonArray.get(56).toString());
                    amountView.setText(jsonArray.get(57).toString());

                    // Colour codes at 131 to 133 belong to open, high and low in that order. Codes
                    // 0, 1 and 2 use the same palette as stockColor below. Any other value leaves
                    // the previous colour in place.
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

                    // A broad-market view shows up, flat and down counts. Note that flat is at 130
                    // and down is at 129, not in index order. A single security shows 134 to 136
                    // in the same three slots instead. The raw strings are also kept in fields for
                    // later use.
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
                    // When suspended, the change views are hidden and only the status label shows.
                    // Any other value restores them and clears the label.
                    if ("1".equals(securityStatusStr)) {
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

                    stockColor = jsonArray.get(6).toString();

                    // A price of "0.00" or empty skips the price message, the database write, the
                    // header colouring and the change messages. The fragment updates after this
                    // block still run with that price.
                    if (!"0.00".equals(tradePrice) && !"".equals(tradePrice) && !"".equals(tradePrice) && !"".equals(tradePrice)) {
                        // A new price is only posted to textHandler when it differs from
                        // lastTradePrice, which avoids redundant redraws.
                        if (!lastTradePrice.equals(tradePrice)) {
                            Message message = Message.obtain();
                            message.what = -1;
                            Bundle bundle = new Bundle();
                            bundle.putString("str", tradePrice);
                            message.setData(bundle);
                            textHandler.sendMessage(message);
                        }
                        // unique() returns null when no row matches and throws when more than one
                        // does. There must be at most one StockDetail per SecurityID.
                        StockDetailDao stockDetailDao = daoSession.getStockDetailDao();
                        StockDetail stockDetail = stockDetailDao.queryBuilder()
                                .where(StockDetailDao.Properties.SecurityID.eq(securityId)).build().unique();
                        // An existing row is overwritten with this push. If the row is missing,
                        // only an empty row carrying the ID is inserted, and its fields are filled
                        // on the next push.
                        if (stockDetail != null) {
                            stockDetail.setStop(securityStatusStr);
                            stockDetail.setColor(stockColor);
                            stockDetail.setSecurityID(securityId);
                            stockDetail.setTradePrice(tradePrice);
                            stockDetail.setUpDown(upDown);
                            stockDetail.setUpDownPer(upDownPer);
                            // Which indexes are stored follows the same isDp split as the header
                            // views above.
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
                            StockDetail stockDetail2 = new StockDetail();
                            stockDetail2.setSecurityID(securityId);
                            stockDetailDao.insert(stockDetail2);
                        }

                        // stockColor picks the header background and the sign put in front of the
                        // change values. "0" prefixes "+", "1" prefixes "-", and "2" adds no sign.
                        // Any other code leaves colours and change values untouched for this push.
                        if ("0".equals(stockColor)) {
                            topLayout2.setBackgroundColor(Color.parseColor("#ea4444"));
                            headerLayout3.setBackgroundColor(Color.parseColor("#ea4444"));

                            latestPriceText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changeLabel.setTextColor(Color.parseColor("#ea4444"));

                            // Each change message is only sent when the value differs from the
                            // last one recorded. The "initTopData_Socket" tag in str1 tells
                            // priceHandler where the update came from.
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
                                // "--" stands for no value, so it is shown as is rather than as
                                // "--%".
                                changeBundle.putString("str3", "--".equals(upDownPer) ? "--" : upDownPer + "%");
                                changeMessage.setData(changeBundle);
                                changeHandler.sendMessage(changeMessage);
                            }
                        }
                    }
                    // Page 0 is the minute chart. Stock types "3" and "4" use the KeChuang
                    // fragment and all others use IndexActivityVertical2. Data is only pushed once
                    // both of its static load flags are true. Otherwise the first missing part
                    // (minute before five-level) is asked to refresh, so each push retries until
                    // both have loaded.
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment page = fragments.get(i);
                        if (page != null) {
                            if (i == 0) {
                                // If page 0 is not of the type matching the stock type, the
                                // instanceof check silently skips it.
                                if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                                    if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded) {
                                        if (page instanceof IndexActivityVertical_KeChuang) {
                                            IndexActivityVertical_KeChuang stockDetailMinuteFragment = (IndexActivityVertical_KeChuang) page;
                                            stockDetailMinuteFragment.setStockInfo(securityId, 0, tradePrice, upDown, upDownPer, stockName, stockColor, "", jsonArray, getStockType(securityId));
                                        }
                                    } else {
                                        if (!IndexActivityVertical_KeChuang.minuteLoaded) {
                                            IndexActivityVertical_KeChuang.ReMinuteListener reMinuteListener = IndexActivityVertical_KeChuang.reMinuteListener;
                                            if (reMinuteListener != null) {
                                                reMinuteListener.refresh();
                                            }
                                        } else if (!IndexActivityVertical_KeChuang.buySaleLoaded) {
                                            IndexActivityVertical_KeChuang.ReFiveListener reFiveListener = IndexActivityVertical_KeChuang.reFiveListener;
                                            if (reFiveListener != null) {
                                                reFiveListener.refresh();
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
                                                reMinuteListener.refresh();
                                            }
                                        } else if (!IndexActivityVertical2.fiveLoaded) {
                                            IndexActivityVertical2.ReFiveListener reFiveListener = IndexActivityVertical2.reFiveListener;
                                            if (reFiveListener != null) {
                                                reFiveListener.refresh();
                                            }
                                        }
                                    }
                                }
                            }
                            // Every page after the first is cast without a check. Another fragment
                            // type here throws ClassCastException, which the catch below does not
                            // handle.
                            if (i != 0) {
                                StockDetailKLineFragment2 stockDetailKLineFragment = (StockDetailKLineFragment2) page;
                                stockDetailKLineFragment.setStockParams(securityId, 1, tradePrice, upDown, upDownPer, stockName, stockColor, "", getStockType(securityId));
                            }
                        }

                    }
                    // The adapter is notified once, after all pages have been given the new
                    // values.
                    pagerAdapter.notifyDataSetChanged();
                    // Only single securities have the info chart. It sits at index 0 of
                    // fragmentList2 and also needs InfoFragment11.chartReady on top of the minute
                    // page's two load flags.
                    if (!isDp) {
                        Fragment page = fragmentList2.get(0);
                        if ("3".equals(getStockType(securityId)) || "4".equals(getStockType(securityId))) {
                            if (IndexActivityVertical_KeChuang.minuteLoaded && IndexActivityVertical_KeChuang.buySaleLoaded && InfoFragment11.chartReady) {
                                Log.v("TAG", "zzzzzzzzz2");
                                Gson gson = new Gson();
                                // The line list is re-read from the "LINE" preference on every
                                // push. If the key is absent, Gson returns null for the null
                                // string and the fragment receives a null list.
                                String json2 = prefs.getString("LINE", null);
                                info11List = gson.fromJson(json2, new TypeToken<List<Info11>>() {
                                }.getType());
                                Log.v("TAG", "11111111111=" + jsonArray.opt(1) + ";" + securityId);
                                // The info chart is only updated when element 1 of the push
                                // matches the open security. The header, database and page updates
                                // above do not make this check.
                                if (securityId.equals(jsonArray.opt(1))) {
                                    Log.v("TAG", "222222222222222=" + jsonArray.opt(1) + ";" + securityId);
                                    InfoFragment11 fragment11 = (InfoFragment11) page;
                                    // 45dp is converted to pixels for the current screen density.
                                    // For example, it becomes 90px at density 2.0.
                                    fragment11.setStockData(jsonArray, DensityUtil.dip2px(context, 45f), info11List);
                                }
                            }
                        } else {
                            if (IndexActivityVertical2.dataLoaded && IndexActivityVertical2.fiveLoaded && InfoFragment11.chartReady) {
                                Log.v("TAG", "zzzzzzzzz2");
                                Gson gson = new Gson();
                                String json2 = prefs.getString("LINE", null);
                                info11List = gson.fromJson(json2, new TypeToken<List<Info11>>() {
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

                // A short or malformed array ends processing at the failing index. Views and
                // fields set before that point keep the new values, and no state is rolled back.
                System.out.println("JSONException=" + e);
                e.printStackTrace();
            }

        }
    };
}
