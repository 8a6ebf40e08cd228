package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.IndexListModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * 诊股详情界面
 */

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    Context context;
    long lastSyncTime;
    String indexBar = "0";
    List<IndexListModel> indexList;
    String defaultValue = "0";
    ImageButton backButton;
    ImageButton backButton2;
    ImageButton refreshButton;
    TextView addStockText2;
    ImageView kechuangIcon;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private TextureView textureView;
    private Surface videoSurface;
    private boolean isDragging = false;
    Handler uiHandler = new Handler();
    int pageNumber = 1;
    ImageView logoView;
    boolean isFirstLoad = false;
    RelativeLayout buttonLayout7;
    RelativeLayout headerLayout2;
    ImageButton prevButton;
    ImageButton nextButton;
    DiagnosisStockDetailViewPage viewPager;
    ArrayList<Fragment> fragments;
    int lastIndex = 0;
    private OptionsPickerView pickerView;
    private List<FuQuang> fuQuangOptions;
    private int detailTimeMillis;
    DaoSession daoSession;
    private List<Integer> flagList = new ArrayList<>();
    Animation animation;
    private View contentView;
    private Type listType;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Gson gson;
    private PopupWindow popupWindow;
    static String securityId;
    TextView dateText;
    String listParam;
    boolean hasListParam;
    JSONObject jsonData;
    long requestStartTime;
    LinearLayout headerLayout;
    public static String onlineMode = "online";
    private MyScrollView scrollView;
    long lastUpdateTime;
    private String currentRequestTag;

    /**
     * The code is the value stored in flagList and passed to the K-line fragments.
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
     * Makes sure a characteristic-index list exists in prefs, then derives the sixteen boolean
     * indicator flags from it. When securityId occurs anywhere in the "FreeAdmission" string,
     * every flag is set true regardless of the stored list.
     */
    private void saveCharacteristicIndexes() {
        // A missing key and a stored empty value both trigger the seed, so the default list is
        // written at most once while the value stays non-empty.
        if ("".equals(prefs.getString("CharacteristicIndexInfo", ""))) {//保存一次指标信息到本地
            prefsEditor.putString("CharacteristicIndexInfo", gson.toJson(KLineUntils.createCharacteristicIndexList())).commit();//把指标状态保存到prefs文件
        }
        // Always parsed back from prefs, even right after seeding, so both paths read the same
        // stored JSON.
        List<KLineCharacteristicIndex> indexList = gson.fromJson(prefs.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        // This is a substring test on one stored string, not a lookup in a parsed list.
        if (prefs.getString("FreeAdmission", "").contains(securityId)) {
            // commit() writes synchronously, so each flag is on disk before the next line runs.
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
                // The switch keys on each entry's own index field, not its list position. 8 maps
                // to isMasterFinance and 9 to isZhangTing, an order unlike the block above.
                // Entries with an index outside 0..15 change no flag.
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
     * Sets prev/next, logo and popup state from the number of stored search-history rows.
     */
    private void updateHistoryButtons() {
        //先查询数据库里是否有历史记录
        List list = daoSession.getSearchHistoryDao().queryBuilder().j(10).n(SearchHistoryDao.Properties.Id).c().f();
        Log.v("TAG", "查询数据库里是否有历史记录=" + list.size());
        // With one row or none, the history header stays disabled and the logo hidden; prev/next
        // depend only on hasListParam.
        if (list.size() > 1) {
            if (hasListParam) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                // For two or more rows the height branch below enables the header again, so this
                // false does not last.
                headerLayout2.setEnabled(false);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                headerLayout2.setEnabled(true);
            }
            // Holds the history row count.
            detailTimeMillis = list.size();
            // Popup height grows 50 dp per row plus 13 dp, capped at six rows. For example 2 rows
            // give 113 dp, 5 give 263 dp, and any count above 5 gives 313 dp.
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
     * Builds the adjustment picker over fuQuangOptions. A confirmed choice stores its code in
     * flagList at the current page index and pushes it to every K-line page.
     */
    private void showOptionsPicker() {
        pickerView = new OptionsPickerBuilder(DiagnosisStockDetailActivity2.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void a(int options1, int options2, int options3, View v) {
                        // flagList must already hold an element at the current page index, or
                        // set() throws IndexOutOfBoundsException.
                        flagList.set(viewPager.getCurrentItem(), fuQuangOptions.get(options1).getCode());
                        // Every non-null fragment after index 0 is cast to
                        // StockDetailKLineFragment2. Any other type at those positions throws
                        // ClassCastException.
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
                p("").g(20)
                .h(0xFFCCCCCC)
                .k(0, 1)
                .e(0xFFffffff)
                .n(Color.parseColor("#eeeeee"))
                .o(0xFFCCCCCC)
                .f(0xFFffff00)
                .l(0xFFffff00)
                .m(0xFFCCCCCC)
                .c(false)
                .b(false)
                .i("", "", "")
                .d(0)
                .j(new OnOptionsSelectChangeListener() {
                    // Scrolling the picker changes nothing; only a confirmed selection is applied.
                    @Override
                    public void a(int options1, int options2, int options3) {
                    }
                })
                .a();
        pickerView.w(fuQuangOptions);
    }

    /**
     * Builds the member search-history JSON and sends it AES-encrypted with the key and iv from
     * resources as the form field "para". Online mode always hits the network. Any other mode
     * first looks for a cached LocalData row keyed by the plain JSON.
     */
    private void requestOptionalStocks(String mode) {
        try {
            currentRequestTag = buildMemberSearchHistoryJson();
            System.out.println("optionalStockRequest=" + currentRequestTag);
            String encryptedRequest = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), currentRequestTag);
            // A null mode throws here and ends in the catch, so nothing is requested.
            if (mode.equals(onlineMode)) {
                lastSyncTime = System.currentTimeMillis();
                OkHttpUtils.h().f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url)).e(encryptedRequest).b((buildMemberSearchHistoryJson())).d().b(new OptionalStockStringCallback());
            } else {
                // The cache key is the unencrypted request JSON, so any change to its field order
                // or content misses older cached rows.
                List<LocalData> datas = daoSession.getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(currentRequestTag)).c().f();
                if (datas.size() > 0) {
                    // Only the first matching row is used.
                    updatePopList(datas.get(0).getResult());
                } else {
                    OkHttpUtils.h().f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url)).e(encryptedRequest).b((buildMemberSearchHistoryJson())).d().b(new OptionalStockStringCallback());
                }
            }
        } catch (Exception e) {
            // Failures are only printed; no error reaches the screen.
            e.printStackTrace();
        }
    }

    /**
     * Loads the stock's top data. Online mode always requests it; any other mode uses the first
     * cached StockDetail for securityId and goes to the network only on a miss.
     */
    private void requestTopStocks(String mode) {
        try {
            // Passed to the request exactly as returned; unlike the optional-stock request, this
            // method adds no AES step.
            String encryptedRequest = buildDiagnosisTopJson();
            if (mode.equals(onlineMode)) {
                // Spins the refresh button only when it is showing and the animation has been
                // loaded.
                if (refreshButton.getVisibility() == View.VISIBLE && animation != null)
                    refreshButton.startAnimation(animation);
                requestStartTime = System.currentTimeMillis();
                OkHttpUtils.h().f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url2)).e(encryptedRequest).b((buildDiagnosisTopJson())).d().b(new MyStringCallbackTop());
            } else {
                // A failure reading the cache is printed here, and no network request follows it.
                try {
                    List<StockDetail> datas = daoSession.getStockDetailDao().queryBuilder().o(StockDetailDao.Properties.SecurityID.a(securityId)).c().f();
                    if (datas.size() > 0) {
                        StockDetail item = datas.get(0);
                        System.out.println("stockDetail_temp_top" + datas.get(0).getHQZTJ());
                        updateTopData(item);
                    } else {
                        OkHttpUtils.h().f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url2)).e(encryptedRequest).b((buildDiagnosisTopJson())).d().b(new MyStringCallbackTop());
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
     * Entry point that delegates unchanged to requestTopStocks.
     */
    private void loadTopStocks(String mode) {
        requestTopStocks(mode);
    }
}
