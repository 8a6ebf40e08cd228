package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener,
        TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener{

    private static final int SET_SURFACE = 1;
    private static final int START_THREAD = 2;

    int pageNumber = 1;
    private int refreshInterval = 60;

    LinearLayout headerLayout;
    LinearLayout basicLayout;

    Context context;
    TextView titleText;
    TextView basicTipText;
    Timer refreshTimer = new Timer();
    private int pendingType;
    int type = 0;
    JSONArray jsonArray = null;
    public Bundle extras;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    String collectState = "";
    static String securityId;
    static String stockName;
    static String stockColor;
    int networkDisconnected = 0;

    private int detailTimeMillis;

    private TextView draftTextView;

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    DaoSession daoSession;
    SendDajiashuoFragmentDialog sendDialog;
    ImageButton backButton2;
    TextView addStockText;
    TextView cb2Text;
    private String currentRequestTag;

    private MyScrollView scrollView;
    LinearLayout bottomLayout2;
    RelativeLayout headerLayout2;
    ImageView arrowImage;
    View popupView;                         //弹出框
    private PopupWindow popupWindow;
    private SuperPopupWindow superPopup;
    private ListView popupListView;
    Handler uiHandler = new Handler();

    Handler resumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only reloads while the screen is unlocked. If it is locked, the message is
                    // dropped and nothing is rescheduled.
                    if (!isScreenLocked()) {
                        // The flag is cleared before relaunching so that the new instance does not
                        // reload again.
                        prefsEditor.putInt("tag_resume", 0).commit();
                        networkDisconnected = 0;
                        extras.putString("security_id", securityId);
                        extras.putString("symbol", stockName);
                        extras.putString("color", stockColor);
                        extras.putInt("type", type);
                        loadAllData();
                        // The activity finishes and restarts itself with the same stock extras.
                        // Passing 0, 0 suppresses the transition animation so the reload looks in
                        // place.
                        DiagnosisStockDetailActivity2.this.finish();
                        DiagnosisStockDetailActivity2.this.overridePendingTransition(0, 0);
                        jumpTo(DiagnosisStockDetailActivity2.class, extras);
                        break;
                    }
            }
        }
    };

    private MediaPlayer mediaPlayer;
    public int playerState = 1;

    private Handler surfaceHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case START_THREAD:
                    PlayerVideo v = new PlayerVideo();
                    v.start();
                    break;
                case SET_SURFACE:
                    // A null obj detaches the player from any surface.
                    if (msg.obj == null) {
                        mediaPlayer.setSurface(null);
                        break;
                    }
                    Surface sr = (Surface) msg.obj;
                    // An invalid surface is ignored and the player keeps its current one.
                    if (sr.isValid() == false) {
                        break;
                    }
                    // A failed setSurface is only logged, and playback continues without a
                    // surface.
                    try {
                        mediaPlayer.setSurface(sr);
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

    // 是否有选择分组
    private boolean hasChosenGroup(List<StockGroup> groupList) {
        Log.v("TAG", "编辑分组de确定=" + groupList.toString());
        // The result is true if at least one group is chosen, and false for an empty list. A null
        // list throws at the log call above.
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
        // The check only uses reflection to see whether the MIUI field and method exist; no flag
        // is set. A null window, or any lookup failure, returns false.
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
        // The stock list is loaded lazily on the first lookup. If loading fails, jsonArray stays
        // null and the next lookup tries the file again.
        if (jsonArray == null) {
            loadStockList();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // This is a linear scan that returns the first matching SecurityID. An entry
                    // that fails to parse is skipped. A null secirityId throws.
                    if (secirityId.equals(jsonArray.getJSONObject(i).getString("SecurityID"))) {
                        return jsonArray.getJSONObject(i).getString("RZRQ");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // "0" is returned both when the id is not found and when the list could not be read, so
        // callers cannot tell these cases apart.
        return "0";
    }

    private void applyCameraDistance() {
        // The distance is scaled by screen density so the 3D flip of basicLayout looks the same
        // across screens. For example, density 3.0 gives 48000.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        basicLayout.setCameraDistance(scale);
    }

    //加载股票列表
    private void loadStockList() {
        String result = null;
        FileInputStream fin = null;
        try {
            // The file is read from the app's private data directory, not from packaged assets.
            String FilePath = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            fin = new FileInputStream(FilePath);
            // available() is taken as the full file size, so the whole file is read into a single
            // buffer.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            result = new String(buffer, "UTF-8");
            JSONObject json = new JSONObject(result);
            // The file must be a JSON object whose "stock_list" value holds the array as text. Any
            // parse error leaves jsonArray unchanged.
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
     * This follows the same lookup rules as getRzrq but returns StockTag, with "0" when there is
     * no match.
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
     * This follows the same lookup rules as getRzrq but returns StockType, with "0" when there is
     * no match.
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
        // This opens the "notes-db" database for writing. The DAO session used for stock groups is
        // built from it.
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    private void showPopup(View parent) {
        // The item listener is reattached on every call. The PopupWindow is created once and
        // reused, so each branch below resets all of its settings before showing it.
        popupListView.setOnItemClickListener(new OptionalStockListViewOnItemClickListener());
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        //查询自选股列表
        requestOptionalStocks("");
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(DensityUtil.dip2px(context, 248));
        // The height tracks detailTimeMillis in 50dp steps: 2 gives 113dp, 3 gives 163dp, 4 gives
        // 213dp, and the final else (5, or anything below 2) gives 263dp. Any value above 5 is
        // capped at 313dp.
        if (detailTimeMillis > 5) {
            popupWindow.setHeight(DensityUtil.dip2px(context, 313));
            int xoff = 0;
            int yoff = 0;
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.update();
            // When anchored on the scroll view, the popup is centred horizontally 80dp below the
            // top. Any other parent puts it 10dp from the left and 109dp down.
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
            // This branch also catches 0, 1 and negative values, so they get the 263dp height, not
            // the smallest one.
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

}
