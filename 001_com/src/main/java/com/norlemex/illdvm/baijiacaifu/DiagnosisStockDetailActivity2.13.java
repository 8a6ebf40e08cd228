package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.illdvm.baijiacaifu.custom.AddMemberDiagnosisPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.callback.StringCallback;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Stock detail screen that holds the chart tabs, the pager of detail pages and the add/remove
 * watchlist actions, and receives scroll, texture and dialog callbacks.
 */
public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {


    Long zixuanId;
    Context context;
    ImageButton backButton, refreshButton;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    RelativeLayout headerLayout, headerLayout2, headerLayout3;
    /**
     * currentTab 0 to 3 mean one of the first four segments; 4 to 13 mean a period picked in
     * SelectTimePop. previousTab is what dismiss restores when no period was picked.
     */
    int currentTab, previousTab;
    int page = 1;
    String flag = "0";
    SegmentTabLayout segmentTabLayout;
    DiagnosisStockDetailViewPage viewPager;
    /**
     * Index 4 is overwritten with the picked period's label, so after a pick the fifth segment
     * shows that period instead of "更多". The array is shared, so every later setTabData keeps the
     * new label.
     */
    private String[] tabTitles = {"分时", "日K", "周K", "月K", "更多"};
    private String[] pageTitles = {"资金", "AI测股", "公告", "财务", "资料"};
    private MyScrollView scrollView;
    public Cursor cursor;

    List<StockGroup> stockGroups;
    public MyLoading loadingDialog;
    static String securityId;

    TextView textView;
    TextView titleText, closeText, sourceText, addStockText2;
    ImageView line11Icon, dayKIcon, line33Icon, line44Icon, closeIconView, arrowImage;
    private RelativeLayout topLayout2;

    private MediaPlayer mediaPlayer;


    public static String onlineMode = "online";
    int lastIndex = 0;
    String collectState = "";
    String lastMessage = "";

    //自定义适配器
    private class MyPagerAdapter extends FragmentPagerAdapter {


        ArrayList<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than a NullPointerException.
            return fragments != null ? fragments.size() : 0;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

    /**
     * Its callbacks run on the socket library's own thread, so no view is touched here.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketTopWorker_close");
            // commit writes synchronously, so the flag is already stored when this callback
            // returns.
            prefsEditor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            System.out.println("WebSocketTopWorker_onError");
            prefsEditor.putInt("tag_ws_error", 1).commit();
        }

        @Override
        public void onMessage(String message) {
            // Each raw message is handed to handler under the key "info", so parsing and UI
            // updates happen on the handler's thread.
            Log.v("TAG", "走总socket");
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            System.out.println("WebSocketTopWorker_onOpen");
        }
    }

    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(final String response, int id) {
            // The response body is AES-encrypted; it is decrypted with the key and IV string
            // resources before it is parsed as JSON. Any decrypt or parse failure ends in the
            // catch, which only dismisses the loading dialog.
            try {
                String json = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                final JSONObject jsonObject = new JSONObject(json);

                Log.v("TAG", "添加自选json=" + jsonObject.toString());
                String code = jsonObject.getString("result");

                // result "0" means the stock was added and "2" shows the message from "msg" in a
                // popup. Any other result changes no state here.
                if ("0".equals(code)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "添加股票成功", Toast.LENGTH_SHORT);
                    requestOptionalStocks(onlineMode);

                    // "1" marks the stock as in the watchlist; MyStringCallback3 sets it back to
                    // "0".
                    collectState = "1";
                    arrowImage.setImageResource(R.mipmap.ico_minusstock);
                    addStockText2.setText("取消自选");
                    // The body runs only when there is exactly one group, and the loop then makes
                    // one pass. So one local row is inserted in that case, and none when there are
                    // zero or several groups.
                    for (int i = 0; i < stockGroups.size(); i++) {
                        if (stockGroups.size() == 1) {
                            ZiXuan ziXuan = new ZiXuan(null, securityId, "", prefs.getString("member_id", ""), lastMessage, "");
                            getZiXuanDao().insert(ziXuan);
                        }
                    }
                    // Requeried after the insert so the cursor includes the new row.
                    cursor.requery();
                    loadingDialog.dismiss();

                    // LiveData.setValue must run on the main thread.
                    LiveDataBus.get().with("OptionalFragment_initG").setValue(true);

                } else if ("2".equals(code)) {
                    new AddMemberDiagnosisPopupWindow(context, topLayout2, jsonObject.getString("msg"));
                    loadingDialog.dismiss();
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
                    // The local row removed is the one keyed by zixuanId, so zixuanId must already
                    // hold this stock's row id.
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

    /**
     * Drop-down listing the ten extra chart periods behind the fifth segment. Each choice relabels
     * that segment and moves the pager to a page from 4 to 13.
     */
    public class SelectTimePop extends PopupWindow {
        public SelectTimePop(final Context mContext, View parent) throws Exception {

            View view = View.inflate(mContext, R.layout.spinner_time, null);
            // One fifth of the tab bar, so the popup is as wide as a single segment.
            setWidth(segmentTabLayout.getWidth() / 5);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A background is set so that, with focusable and outside-touchable set, a touch
            // outside the popup dismisses it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The x offset is the display width minus the content width, which pushes the popup
            // toward the right edge, under the fifth segment.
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
                    // Same steps for all ten choices. The segment label is set first, then
                    // currentTab, then the pager page. dismiss runs last so that it sees
                    // currentTab at 4 or above and keeps the picked period.
                    tabTitles[4] = min30Text.getText().toString().trim();
                    segmentTabLayout.setTabData(tabTitles);
                    // Pager pages run in the popup's order: 30, 60, 80, 90 and 120 minutes are
                    // pages 4 to 8; 2, 3, 4, 5 and 10 days are pages 9 to 13.
                    currentTab = 4;
                    viewPager.setCurrentItem(currentTab);
                    SelectTimePop.this.dismiss();
                    LiveDataBus.get().with("StockDetailKLineFragment2_onChanged").setValue(false);
                    // The listener is a static field and can be null when that fragment has not
                    // registered one, hence the check.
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
                    // The last choice maps to page 13, the highest index that currentTab takes.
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

            // Runs after every close, including a tap outside the popup. currentTab below 4 means
            // no period was picked, so the segment and its indicator icon go back to previousTab.
            // At 4 or above, the pick made in the listener stays.
            if (currentTab < 4) {
                segmentTabLayout.setCurrentTab(previousTab);
                // All indicators are hidden first, so exactly one is visible afterwards when
                // previousTab is 0 to 4.
                line11Icon.setVisibility(View.GONE);
                dayKIcon.setVisibility(View.GONE);
                line33Icon.setVisibility(View.GONE);
                line44Icon.setVisibility(View.GONE);
                closeIconView.setVisibility(View.GONE);

                if (previousTab == 0) {
                    line11Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 1) {
                    dayKIcon.setVisibility(View.VISIBLE);
                } else if (previousTab == 2) {
                    line33Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 3) {
                    line44Icon.setVisibility(View.VISIBLE);
                } else if (previousTab == 4) {
                    closeIconView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
