/*
 * Shows a stock's chart pages for the security_id and symbol given in the launching intent,
 * switching among 13 ZWXFragment pages by page index. The first three segments of the tab bar map
 * straight onto pages 0–2. The fourth segment opens SelectTimePop, whose ten entries map to pages
 * 3–12 and write their label into tabTitles[3]. currentTab and previousTab are shared by the tab
 * listener and the popup, so closing the popup without a choice can restore the earlier segment
 * and its indicator line. initData must run before initViews, whose findViewById calls need the
 * layout, and initListeners must run after initViews, because it uses the views found there.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.adapter.ZWXAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DiagnosisStockDetailViewPage;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;

import java.util.ArrayList;
import java.util.List;

public class ZWXActivity extends BaseActivity {
    private RelativeLayout titleLayout;
    private ImageButton leftButton, searchButton, rightButton;
    private TextView titleTextView, titleBottomTextView;
    private SegmentTabLayout tabLayout;
    /**
     * Segment labels. Index 3 is overwritten with the chosen popup entry's text and reset to "更多"
     * when segment 0–2 is picked, and the tab bar is redrawn with setTabData after each change.
     */
    private String[] tabTitles = {"日K", "周K", "月K", "更多"};
    /**
     * currentTab is a pager page index (0–12), not a segment index. previousTab holds its value
     * from just before the latest tab event, and dismiss restores from it.
     */
    private int previousTab,currentTab;
    private int selectedTabIndex = 0;
    /**
     * One indicator line per segment. After each tab change at most one of them is visible.
     */
    private ImageView indicatorLine1, indicatorLine2, indicatorLine3, indicatorLine4;
    private DiagnosisStockDetailViewPage viewPager;
    private List<Fragment> fragments;
    private ZWXAdapter pagerAdapter;
    /**
     * Set to the newest instance in initViews and cleared in onDestroy only while it still points
     * to this one, so destroying an older instance never clears a newer one.
     */
    public static ZWXActivity activeInstance;
    public boolean flag = false;
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }


    private String securityId, symbol;

    static {
        // Loads the native library when the class is initialised, before any instance exists.
        System.loadLibrary("StockIndex");
    }
    @Override
    public void initViews() {

        activeInstance = this;
        // getStringExtra gives null when the intent lacks an extra. Both values are shown in the
        // title and passed to every page.
        securityId = getIntent().getStringExtra("security_id");
        symbol = getIntent().getStringExtra("symbol");

        titleLayout = (RelativeLayout) findViewById(R.id.title_relative_1);
        titleLayout.setBackgroundResource(R.color.ZWX_bgcolor);

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftButton.setImageResource(R.mipmap.ico_sun_back);
        titleTextView = (TextView) findViewById(R.id.title_textview);

        titleTextView.setText(symbol);
        titleBottomTextView = (TextView) findViewById(R.id.title_textview_bottom);
        titleBottomTextView.setText(securityId);

        searchButton = (ImageButton) findViewById(R.id.title_right_search);

        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setImageResource(R.mipmap.ico_meridian_set);

        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_1);
        tabLayout.setTabData(tabTitles);
        tabLayout.setCurrentTab(0);
        indicatorLine1 = (ImageView) findViewById(R.id.line11);
        indicatorLine2 =(ImageView) findViewById(R.id.line22);
        indicatorLine3 =(ImageView) findViewById(R.id.line33);
        indicatorLine4 =(ImageView) findViewById(R.id.line44);

        viewPager = (DiagnosisStockDetailViewPage) findViewById(R.id.myViewPager);
        // The limit matches the 13 pages built below.
        viewPager.setOffscreenPageLimit(13);

        // Page i holds ZWXFragment.newInstance(securityId, i + 1). Pages 0–2 back the 日K/周K/月K
        // segments, and pages 3–12 back the ten popup entries in the order SelectTimePop wires
        // them.
        fragments = new ArrayList<>();
        fragments.add(ZWXFragment.newInstance(securityId,1));
        fragments.add(ZWXFragment.newInstance(securityId,2));
        fragments.add(ZWXFragment.newInstance(securityId,3));
        fragments.add(ZWXFragment.newInstance(securityId,4));
        fragments.add(ZWXFragment.newInstance(securityId,5));
        fragments.add(ZWXFragment.newInstance(securityId,6));
        fragments.add(ZWXFragment.newInstance(securityId,7));
        fragments.add(ZWXFragment.newInstance(securityId,8));
        fragments.add(ZWXFragment.newInstance(securityId,9));
        fragments.add(ZWXFragment.newInstance(securityId,10));
        fragments.add(ZWXFragment.newInstance(securityId,11));
        fragments.add(ZWXFragment.newInstance(securityId,12));
        fragments.add(ZWXFragment.newInstance(securityId,13));
        pagerAdapter = new ZWXAdapter(getSupportFragmentManager(), fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);

    }
    @Override
    public void initData() {
        // Only sets the layout. initViews looks up views in it and so depends on this having run
        // first.
        setContentView(R.layout.activity_zwx);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shared launchBundle as it is, with request code 0.
                launchActivityForResult(SearchActivity.class, launchBundle, 0);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转

                launchBundle.putString("security_id",securityId);
                // The settings screen passes these extras back when it restarts this activity
                // after saving. This instance finishes, so the next one is created fresh with the
                // new line settings.
                launchBundle.putString("symbol",symbol);
                startPage(ZWXSettingActivity.class,launchBundle);
                finish();
            }
        });

        // 分段按钮
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
                // Re-tapping a segment only does something for 更多 (index 3).
                previousTab = currentTab;
                // 更多 选择菜单
                if (position == 3) {
                    indicatorLine4.setVisibility(View.VISIBLE);
                    if(DataTools.Utils.isFastClick()){
                        // The popup constructor is declared to throw Exception, so creating it is
                        // wrapped and any failure is only printed.
                        try {
                            // While the popup is open, a second tap re-selects a segment. Because
                            // previousTab was just copied from currentTab, both calls pass the
                            // same value. Otherwise a fresh popup is built, which also shows it.
                            if (timePop != null && timePop.isShowing()) {
                                tabLayout.setCurrentTab(currentTab);
                                tabLayout.setCurrentTab(previousTab);
                            } else {
                                timePop = new SelectTimePop(ZWXActivity.this.context, tabLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onTabSelect(int position) {
                // previousTab is recorded before anything changes so that SelectTimePop.dismiss
                // can fall back to it.
                previousTab = currentTab;

                // All four lines are hidden first, then only the line for the chosen segment is
                // shown.
                indicatorLine1.setVisibility(View.GONE);
                indicatorLine2.setVisibility(View.GONE);
                indicatorLine3.setVisibility(View.GONE);
                indicatorLine4.setVisibility(View.GONE);
                // 更多 选择菜单
                if (position == 3) {
                    indicatorLine4.setVisibility(View.VISIBLE);
                    // The popup is built only when DataTools.Utils.isFastClick() returns true.
                    // Otherwise only the fourth indicator line changes and no menu appears.
                    if(DataTools.Utils.isFastClick()){
                        try {
                            timePop = new SelectTimePop(ZWXActivity.this.context, tabLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Segments 0–2 map one-to-one onto pages 0–2. Example: tapping 周K (1) sets
                    // currentTab to 1, shows page 1 and resets tab 3's label to 更多.
                    currentTab = position;
                    Log.v("TAG", "223=" + position);
                    viewPager.setCurrentItem(position);
                    tabTitles[3] = "更多";
                    tabLayout.setTabData(tabTitles);
                    switch (position){
                        case 0:
                            indicatorLine1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            indicatorLine2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            indicatorLine3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }
    /**
     * Like startPage, but started for a result with the given request code. A null bundle only
     * means the intent carries no extras.
     */
    public void launchActivityForResult(Class<?> cls, Bundle launchBundle, int requestCode) {
        Intent launchIntent = new Intent(context, cls);
        if (null != launchBundle) {
            launchIntent.putExtras(launchBundle);
        }
        startActivityForResult(launchIntent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }




    /**
     * Holds the last popup created, so onTabReselect can tell whether it is still showing.
     */
    private SelectTimePop timePop;
    /**
     * 分段按钮弹出 设置
     */
    public class  SelectTimePop extends PopupWindow{
        /**
         * Creating an instance shows it at once. The constructor inflates the list, sizes it,
         * calls showAsDropDown under parent and then wires the ten entries, so callers need no
         * further call.
         */
        public SelectTimePop(Context mContext ,View parent) throws Exception{
            View view = View.inflate(mContext, R.layout.spinner_time_zwx, null);
            // A quarter of the tab bar's width is the width of one of its four segments. The tab
            // bar must already be laid out for this to be non-zero.
            setWidth(tabLayout.getWidth()/4);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());
            // Focusable plus outside-touchable lets an outside tap or the back key close the
            // popup, and each of these goes through the dismiss override below.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            int[] location=new int[2];
            view.getLocationOnScreen(location);
            showAsDropDown(parent,ZWXActivity.this.getWindowManager().getDefaultDisplay().getWidth()-view.getWidth(),0);

            TextView minute_1=(TextView)view.findViewById(R.id.minute_1);
            TextView minute_5=(TextView)view.findViewById(R.id.minute_5);
            TextView minute_15=(TextView)view.findViewById(R.id.minute_15);
            TextView minute_30=(TextView)view.findViewById(R.id.minute_30);
            TextView minute_60=(TextView)view.findViewById(R.id.minute_60);

            TextView day_2 = (TextView)view.findViewById(R.id.day_2);
            TextView day_3 = (TextView)view.findViewById(R.id.day_3);
            TextView day_4 = (TextView)view.findViewById(R.id.day_4);
            TextView day_5 = (TextView)view.findViewById(R.id.day_5);
            TextView day_10 = (TextView)view.findViewById(R.id.day_10);


            // Every entry does the same steps: copy its trimmed label into tabTitles[3], redraw
            // the tabs, set currentTab to its page, move the pager and dismiss. minute_1,
            // minute_5, minute_15, minute_30 and minute_60 go to pages 3–7, and day_2, day_3,
            // day_4, day_5 and day_10 go to pages 8–12.
            minute_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTitles[3] = minute_1.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    // currentTab is set before dismiss so the override sees 3 or more and leaves
                    // the segment bar on 更多.
                    currentTab = 3;
                    viewPager.setCurrentItem(3);
                    dismiss();
                }
            });
            minute_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = minute_5.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 4;
                    viewPager.setCurrentItem(4);
                    dismiss();
                }
            });
            minute_15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = minute_15.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 5;
                    viewPager.setCurrentItem(5);
                    dismiss();
                }
            });
            minute_30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = minute_30.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 6;
                    viewPager.setCurrentItem(6);
                    dismiss();
                }
            });
            minute_60.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = minute_60.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 7;
                    viewPager.setCurrentItem(7);
                    dismiss();
                }
            });
            day_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = day_2.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 8;
                    viewPager.setCurrentItem(8);
                    dismiss();
                }
            });
            day_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = day_3.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 9;
                    viewPager.setCurrentItem(9);
                    dismiss();
                }
            });
            day_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = day_4.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 10;
                    viewPager.setCurrentItem(10);
                    dismiss();
                }
            });
            day_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = day_5.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 11;
                    viewPager.setCurrentItem(11);
                    dismiss();
                }
            });
            day_10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabTitles[3] = day_10.getText().toString().trim();
                    tabLayout.setTabData(tabTitles);
                    currentTab = 12;
                    viewPager.setCurrentItem(12);
                    dismiss();
                }
            });
        }
        /**
         * Runs for every way the popup closes. A currentTab still below 3 means no entry was
         * chosen, so the segment bar goes back to previousTab and only that segment's line is
         * shown. Example: on 周K (page 1), tapping 更多 sets previousTab to 1. Closing the popup with
         * an outside tap leaves currentTab at 1, so segment 1 and indicatorLine2 come back.
         */
        @Override
        public void dismiss(){
            super.dismiss();

            if(currentTab < 3) {
                tabLayout.setCurrentTab(previousTab);
                indicatorLine1.setVisibility(View.GONE);
                indicatorLine2.setVisibility(View.GONE);
                indicatorLine3.setVisibility(View.GONE);
                indicatorLine4.setVisibility(View.GONE);
                if (previousTab == 0)
                    indicatorLine1.setVisibility(View.VISIBLE);
                else if (previousTab == 1)
                    indicatorLine2.setVisibility(View.VISIBLE);
                else if (previousTab == 2)
                    indicatorLine3.setVisibility(View.VISIBLE);
                else if (previousTab == 3)
                    indicatorLine4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the target without a result. The settings button calls this just before finishing the
     * activity.
     */
    @Override
    public void startPage(Class<?> cls, Bundle launchBundle) {
        Intent launchIntent = new Intent(context, cls);
        if (null != launchBundle) {
            launchIntent.putExtras(launchBundle);
        }
        startActivity(launchIntent);
    }

}
