package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.NoSpaceTextView;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    TextView titleText, dateText, stockPoolText, draftTextView,bottomTopText;
    public Bundle extras;
    int type = 0;
    int bottomType = 0;
    int lastIndex = 0;
    LinearLayout search02Layout,bottomBar,bottomLayout3,bottomLayout2,footerLayout;
    private View contentView;
    ImageButton backButton,backButton2,refreshButton,prevButton, nextButton;
    RelativeLayout buttonLayout7,topLayout, headerLayout3,headerLayout2;
    ImageView imageIconView, logoView,kechuangIcon,financingIcon;
    boolean isLoading = false;
    Timer refreshTimer = new Timer();
    private int pendingSelectionIndex;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    Context context;
    static String securityId;
    static String stockName, stockColor;
    String lastTradePrice = "0", stockCode = "0", extraInfo = "0";
    NoSpaceTextView title;
    TextView highPriceView;
    boolean isScrolling = false, isDp = false,hasListParam;
    WebSocketWorker webSocketWorker = null;
    int pageIndex;
    DiagnosisStockDetailViewPage viewPager;
    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    SendDajiashuoFragmentDialog sendDialog;
    private int resumeFlag = 0;
    private int detailPageBottom;
    private int detailTimeMillis;
    private RelativeLayout bottomLayout5;
    DaoSession daoSession;
    private MyScrollView scrollView;
    private RelativeLayout characteristicBasicLayout;
    public String cachedData = "";
    @Override
    protected void onResume() {
        super.onResume();

        // The request is sent only when context is set and the binder exists. If building the JSON
        // fails, the error is printed and resume carries on to the flag checks.
        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                try {
                    ApplicationClass.getInstance().mMyBinder.send(buildRequestJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.v("TAG", "onResume");

        Log.v("TAG", "onResume2");

        // The restart logic runs only when the stored "tag_resume" flag is 1. Each branch clears
        // that flag before relaunching, so the new instance's own onResume does not restart again
        // unless the flag is set to 1 again.
        if ((prefs.getInt("tag_resume", 0) == 1)) {
            // A worker that is null, or whose L() returns null, is handled like a lost connection.
            // This screen is finished and reopened on the same stock with no transition animation.
            if (webSocketWorker == null || webSocketWorker.L() == null) {
                Log.v("TAG", "onResume5");
                System.out.println("webSocketWorker断了");
                prefsEditor.putInt("tag_resume", 0).commit();
                // The current security, symbol, colour and both type values are written into
                // extras so the relaunched instance opens in the same state. extras must be
                // non-null here.
                extras.putString("security_id", securityId);
                extras.putString("symbol", stockName);
                extras.putString("color", stockColor);
                extras.putInt("type", type);
                extras.putInt("typeBottom", bottomType);
                loadAllData();
                finish();
                // Zero animations make the finish and relaunch look like an in-place refresh.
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
                KLineUntils.reset();
                jumpTo(DiagnosisStockDetailActivity2.class, extras);
            } else {
                Log.v("TAG", "onResume4");
                System.out.println("webSocketWorker没断");
            }
        }
    }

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

    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();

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

    public abstract class CheckLocalGroupListener {
        public abstract List<StockGroup> getLocalGroups();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override    //Surface
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The new Surface is passed to surfaceHandler as message 1, with the Surface in obj.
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
                resumeFlag = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            videoSurface.release();
            videoSurface = null;
        } catch (Exception e) {

        }

        // Returning true tells the TextureView to release the SurfaceTexture itself.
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
            detailPageBottom = viewPager.getBottom();
            Log.v("TAG", "2978=" + pendingSelectionIndex+";"+detailPageBottom);
        }
    }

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

    @Override
    public void onScrolled(int firstVisibleItem) {
        Rect searchLayoutTop = new Rect();
        scrollView.getHitRect(searchLayoutTop);

        pageIndex = firstVisibleItem;
        System.out.println("searchLayoutTop_scrollY="+firstVisibleItem+";"+detailPageBottom);

        // The scroll position selects one of three header states. If pendingSelectionIndex is
        // still 0, any non-negative position falls through to the last branch.
        if (firstVisibleItem < this.pendingSelectionIndex) {
            isLoading = true;
            // A view may have only one parent, and adding it while it is still attached throws.
            // The parent check makes repeated scroll callbacks leave the layout unchanged.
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
            // Only type "3" shows the kechuang icon. A tag other than "0", "1" or "2" leaves
            // imageIconView as it was.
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
            // The navigation buttons are changed only when detailTimeMillis is above 1; otherwise
            // they keep their previous visibility.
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
            // The three values are joined with four spaces. With the initial values this reads "0
            // 0    0".
            bottomTopText.setText(stockCode.trim()+"    "+lastTradePrice.trim()+"    "+extraInfo.trim());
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
            // The header widgets are reset only when contentView actually moves back, so further
            // callbacks in this state change nothing but isLoading. characteristicBasicLayout is
            // shown unless isDp is set.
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

    public void saveLocalData(String request, String response) {
        // This is an upsert keyed by request. When rows match, the first row's id and request are
        // kept and only the response is replaced. Otherwise a row is inserted with a null id.
        // Other matching rows are left untouched.
        List<LocalData> list = daoSession.getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(request)).c().f();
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

    private class PlayerVideo extends Thread {

        public void run() {
            try {
                // mediaPlayer must be non-null when run starts. If it is not, the exception is
                // printed and nothing plays. The "isNight" preference selects which raw resource
                // is used.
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
                // The listener is set before prepare so that playback resumes at resumeFlag, which
                // is 0 unless a destroyed surface stored a position.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.seekTo(resumeFlag);
                        mediaPlayer.start();
                    }
                });
                // prepare blocks until the source is ready, which is why it runs on this thread.
                mediaPlayer.prepare(); // might take long! (for buffering, etc)

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public void jumpTo(Class<?> cls, Bundle bundle) {
        // The context field must be set before this is called. A null bundle starts the activity
        // without extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public class MySuperStringCallback extends StringCallback {

        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onResponse(String response, int arg1) {
            try {
                try {
                    // The response is decrypted with the key and IV from string resources before
                    // parsing. A decryption, JSON or view failure is printed and leaves the
                    // remaining views unchanged.
                    response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                    System.out.println("goodlist_response=" + response);
                    JSONObject responseObject = new JSONObject(response);
                    String result = responseObject.getString("result");
                    // Any result other than "0" shows the server's msg as a toast instead.
                    if ("0".equals(result)) {
                        JSONObject data = responseObject.getJSONObject("data1");
                        String today_ymd = data.getString("today_ymd");
                        String all_num = data.getString("all_num");
                        // The banner starts a 2000 ms fade and is then hidden when all_num is "0"
                        // or the all_num and today_ymd pair matches the stored one. It stays
                        // visible, and the new pair is stored, only when one of the two values
                        // differs.
                        bottomLayout5.setVisibility(View.VISIBLE);
                        fadeOutView(bottomLayout5, 2000);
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
                        // The count is shown whenever result is "0", including "0只".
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


}
