package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.HashSet;
import java.util.Set;

/**
 * Stock diagnosis detail screen. It listens to scrolling of its MyScrollView, to a TextureView
 * surface, and to the SendDajiashuoFragmentDialog callback. Preferences are read through prefs and
 * written through prefsEditor, so both must be set before any helper below runs.
 */
public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    RelativeLayout headerLayout2;
    RelativeLayout buttonLayout3;
    public SharedPreferences.Editor prefsEditor;
    private FragmentTransaction fragmentTransaction;
    public SharedPreferences prefs;
    private RelativeLayout characteristicBasicLayout;
    private RelativeLayout bottomLayout5;
    TextView closeText;
    TextView dialogStockText;
    DiagnosisStockDetailViewPage viewPager;
    InfoFragment11 fragment11;
    InfoFragmentGongGao announcementFragment;
    InfoFragmentF10 f10Fragment;
    InfoFragmentYanBao fragmentYanBao;


    InfoFragmentAI aiFragment;
    private ImageView infoTabIndicator;
    private ImageView announcementTabIndicator;
    private ImageView f10TabIndicator;

    private ImageView downArrow;
    private ImageView aiTabIndicator;

    TextView titleText;
    Context context;

    private MyScrollView scrollView;
    LinearLayout headerLayout;
    RelativeLayout buttonLayout5;
    RelativeLayout buttonLayout6;
    GroupModifyPopupWindow groupModifyPopup;

    /**
     * Timing values shown in the popup labels. They are read once, when the popup is built, so a
     * value that changes later does not show until the popup is built again.
     */
    long elapsedTime;
    long customTimeMillis;

    long featureTimeMillis;

    long financeTimeMillis;

    private ConnectionDetector connectionDetector;
    private int tabIndex;
    private int pendingType;
    private PopupWindow filterPopup;
    private SuperPopupWindow superPopup;

    String firstFlag = "0";
    String secondFlag = "0";
    public String TAG = "DiagnosisStockDetailActivity2";

    /**
     * Builds and shows the debug popup of per-section timings and switches. Each checkbox mirrors
     * one "cb_*" preference holding "1" or "0". A key that was never written reads as "1", so
     * every switch starts checked. The variable names do not match the keys (checkBoxX uses cb_10,
     * checkBox7 uses cb_8, checkBox10 uses cb_13), so go by the key string.
     */
    private void showTimingPopup() {

        View contentView = View.inflate(context, R.layout.item_popwindow_keytime, null);


            CheckBox checkBoxX = contentView.findViewById(R.id.cb_10);
            // The checked state is set before the listener is attached. Because of that order,
            // setting the initial state does not write the preference back. Keep this order for
            // every box below.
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
                        // commit() writes synchronously, so the new value is already stored when
                        // the listener returns.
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
        // This box is a switch with no timing in its label, but it is stored the same way under
        // cb_8.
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
        // From here on, the labels read static fields of other classes. They show whatever those
        // fields hold at the moment this method runs.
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
        // The seven K-line boxes map in order to costTimeType1..8, skipping none: day, week,
        // month, then 1, 5, 15, 30 and 60 minutes. Their keys are cb_7 and cb_71..cb_77.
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
        // Unlike the other labels, this timing comes from a stored string rather than a field. "0"
        // is shown until cb_9_endMili_0 has been written.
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

        // One PopupWindow is kept and reused. Only its content view is replaced on each call, so
        // repeated calls never stack several popups.
        if (filterPopup == null) {
            filterPopup = new PopupWindow();
        }

        filterPopup.setContentView(contentView);
        // The width is (288 - 60) = 228 dp, converted to pixels for the current density.
        filterPopup.setWidth(DensityUtil.dip2px(context,288-60));
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The non-null background is fully transparent, so only the inflated layout is visible.
        // Together with focusable and outsideTouchable, a touch outside the popup dismisses it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        filterPopup.update();
        // With Gravity.BOTTOM the y offset counts upward from the bottom edge. Adding the
        // navigation bar height keeps the popup 45 dp above that bar instead of under it.
        int placedY = DensityUtil.dip2px(context, 45)+getNavigationBarHeight(this);

        // scrollView only supplies the window token here; the position comes from the gravity and
        // the offsets.
        filterPopup.showAtLocation(scrollView, Gravity.BOTTOM|Gravity.LEFT, 0, placedY);
    }

    /**
     * Returns {end, top} in pixels. end is 3/4 of 2/5 of the screen width plus 10 dp, using
     * integer division from left to right. For example, a width of 1080 gives 1080*2/5 = 432, then
     * 432*3/4 = 324, plus 10 dp. top is a fixed 15 dp.
     */
    private int[] getPopupMargins() {
        //获取手机屏幕尺寸
        int[] screenSize = myUntils.getScreenSize(this);
        int width = screenSize[0];
        int height = screenSize[1];

        int end = width * 2 / 5 * 3 / 4 + myUntils.dpToPx(this, 10);
        int top = myUntils.dpToPx(this, 15);

        return new int[]{end, top};
    }

    int lastIndex=0;
    /**
     * Seeds the moving-average line settings only when the "maLine" key is absent. A stored set is
     * left as it is, even an empty one, so the defaults never overwrite a user's choice.
     */
    private void initMaLineDefaults() {
        if( prefs.getStringSet("maLine",null)==null){
            Set<String> maLine=new HashSet<>();
            // Each entry is two numbers split by a comma. The first four repeat their period as
            // the second number, while 120 and 250 carry 0. A HashSet keeps no order, so readers
            // must not rely on the insertion order.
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
     * Adds hide operations to fragmentTransaction, which must already have been begun. Nothing
     * takes effect until the caller commits it. Fragments not created yet are skipped, but all tab
     * indicators are hidden unconditionally, so those views must already be bound.
     */
    private void hideAllInfoFragments() {
        headerLayout.setVisibility(View.GONE);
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
     * The request body is the JSON encrypted with the key and iv from resources and sent as the
     * form field "para". If building or encrypting throws, the exception is only printed: no
     * request goes out and MyStringCallback2 is never called.
     */
    private void requestFirstInfo() {
        try {
            // buildEditStockGroupJson() runs here and again further down the chain. Any side
            // effect it has therefore happens twice per request.
            String jsonString = buildEditStockGroupJson();
            String s1 = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
            OkHttpUtils.h()
                    .f(Constants.formUrlEncodedType)
                    .c(getResources().getString(R.string.new_url))
                    .e(s1)
                    .b(buildEditStockGroupJson())
                    .d()
                    .b(new MyStringCallback2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as requestFirstInfo, but with the del-member-diagnosis payload and
     * MyStringCallback3. A failure before sending is likewise only printed, with no callback.
     */
    final void requestSecondInfo() {
        try {

            String jsonString = buildDelMemberDiagnosisJson();

            String s1 = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);

            OkHttpUtils.h()

                    .f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url))

                    .e(s1).b(buildDelMemberDiagnosisJson())

                    .d().b(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
