/*
 * Hosts two HotTopicsFragment pages, created with "0" and "1", in a pager that only changes page
 * when one of two tab headers is clicked. initData sets the layout and initViews looks up views in
 * it, so initData must run first. Each tab click moves the pager, resets both tab styles and then
 * highlights the chosen tab. Leaving by the title back button or the back key suspends any playing
 * video before finishing.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

public class HotTopicsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ImageView tabLine1, tabLine2;
    private TextView tabText1, tabText2;
    private View offsetView;
    AppBarLayout appBar;

    /**
     * Puts both tabs into the unselected grey, normal-weight, no-underline style so onClick only
     * has to style the chosen one.
     */
    private void resetTabs() {
        tabText1.setTextColor(Color.parseColor("#888888"));
        tabText2.setTextColor(Color.parseColor("#888888"));

        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);

        tabText1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabText2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.title_textview);
        titleView.setText("热门话题");

        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
            }
        });

        // The page order here fixes the indices used by the tab clicks: index 0 is the "0"
        // fragment and index 1 the "1" fragment.
        fragments.add(HotTopicsFragment.newInstance("0"));
        fragments.add(HotTopicsFragment.newInstance("1"));
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_24);
        viewPager.setAdapter(new MyPagerAdapter2(getSupportFragmentManager()));
        // Swiping is turned off, so the tab clicks below are the way pages change.
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(0);

        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);

        tabText1 = (TextView) findViewById(R.id.tv_lab1);
        tabText2 = (TextView) findViewById(R.id.tv_lab2);
        tabLine1 = (ImageView) findViewById(R.id.line1);
        tabLine2 = (ImageView) findViewById(R.id.line2);

        offsetView = findViewById(R.id.view_need_offset);
    }

    /**
     * Serves the fragments held in the activity list, so getItem returns the same instances each
     * time and the page count equals the list size.
     */
    private class MyPagerAdapter2 extends FragmentStatePagerAdapter {

        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_hot_topics);
    }

    @Override
    public void startPage(Class<?> pageClass, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Checks that a player exists and is playing before suspending it, so leaving with
                // no video open just finishes.
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
                finish();
                break;
            case R.id.lin_tab1:
                // Tab 1 shows page 0 and styles tab 1 red, bold and underlined.
                viewPager.setCurrentItem(0);

                resetTabs();

                tabText1.setTextColor(Color.parseColor("#ff5151"));
                tabLine1.setVisibility(View.VISIBLE);
                tabText1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.lin_tab2:
                viewPager.setCurrentItem(1);

                resetTabs();

                tabText2.setTextColor(Color.parseColor("#ff5151"));
                tabLine2.setVisibility(View.VISIBLE);
                tabText2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; a repeat from a held key is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown");
            if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                VideoPlayerManager.instance().suspendVideoPlayer();
            }
            finish();
        }
        // Returns false even after finishing, so the key event is reported as not handled.
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the activity without the video check used by the other
        // exits.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
