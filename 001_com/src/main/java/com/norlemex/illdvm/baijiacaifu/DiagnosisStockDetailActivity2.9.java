package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.norlemex.baijiacaifu.SearchHistory;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import de.greenrobot.dao.query.Query;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import org.json.JSONException;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {


    public MyLoading loadingDialog;
    int pageNumber = 1;
    private Type listType;
    RelativeLayout headerLayout2;
    LinearLayout addStockLayout, bottomLayout2, bottomLayout3;
    TextView addStockText, addStockText2;
    RelativeLayout buttonLayout5, buttonLayout6, buttonLayout7;
    ImageView dialogStockIcon;

    /**
     * Uses MIUI-only window fields through reflection; on other ROMs the lookup throws and is
     * caught, so nothing changes.
     */
    public void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {//MIUI
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as the second argument in both cases; only the first argument
            // switches between setting and clearing it.
            extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
            Window window = this.getWindow();
            if (!isDarkMode) {
                // Clears only the light-status-bar bit and keeps the other visibility flags. It is
                // skipped whenever the MIUI reflection above fails.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void saveSearchHistory(GuPiaoModel guPiaoModel) {
        Query<SearchHistory> query=getSearchHistoryDao().queryBuilder()
                .o(SearchHistoryDao.Properties.SecurityID.a(guPiaoModel.getSecurityID()))
                .c();
        // A stock already in history takes the else branch, so each SecurityID keeps at most one
        // record.
        if (query.f().size()<1){
            Query<SearchHistory> getAllSearchHistory=getSearchHistoryDao().queryBuilder()
                    .c();
            if (getAllSearchHistory.f().size()>10){                                             //超过10条时删除最早的记录，每轮重新查询数量
                for(int i=0;i<(getAllSearchHistory.f().size()-10);i++){
                    SearchHistory delHistory=getSearchHistoryDao().queryBuilder().k().get(0);
                    getSearchHistoryDao().delete(delHistory);
                }
            }
            SearchHistory newHistory=new SearchHistory();
            newHistory.setSecurityID(guPiaoModel.getSecurityID());
            newHistory.setSymbol(guPiaoModel.getSymbol());
            newHistory.setAllCell(guPiaoModel.getAllCell());
            getSearchHistoryDao().insert(newHistory);
        }else {
            List<SearchHistory> list=query.f();
            Long searchHistoryId=null;
            if (list.size()>0){
                SearchHistory historyContent=list.get(0);
                searchHistoryId=historyContent.getId();
            }
            // The else branch always has at least one match, so the id is set here. Deleting and
            // inserting again stores the stock as a new record instead of a duplicate.
            getSearchHistoryDao().deleteByKey(searchHistoryId);
            SearchHistory newHistory=new SearchHistory();
            newHistory.setSecurityID(guPiaoModel.getSecurityID());
            newHistory.setSymbol(guPiaoModel.getSymbol());
            newHistory.setAllCell(guPiaoModel.getAllCell());
            getSearchHistoryDao().insert(newHistory);
        }
    }

    public void loadAllData() {
        // All four requests share one try, so a JSONException while building one skips every
        // request after it.
        try {
            OkHttpUtils.d()
                    .a(buildDiagnosisTopJson());
            OkHttpUtils.d()
                    .a(buildEditStockGroupJson());
            OkHttpUtils.d()
                    .a(buildDelMemberDiagnosisJson());

            OkHttpUtils.d()
                    .a(buildMemberSearchHistoryJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fadeOutView(final View view, final int duration) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a Looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The view ends at alpha 0 but stays visible to layout and still takes
                    // touches.
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    AnimatorSet animatorSet =new AnimatorSet();
                    animatorSet.play(fadeOut);
                    animatorSet.setDuration(duration);
                    animatorSet.start();
                }catch (Exception e){e.printStackTrace();}
            }}, 5000);//5秒后执行Runnable中的run方法
    }
}
