/*
 * Collections screen with two tabs shown in a ViewPager whose swiping is turned off, so pages
 * change only through the tab buttons, which also restyle the tab text and underline. Leaving
 * through the back key or the title's left button first suspends any playing video. onResume and
 * onPause send JSON messages through the application's binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * 我的收藏界面
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private TextView tabTextView1;
    private TextView tabTextView2;
    private ImageView tabLine1;
    private ImageView tabLine2;

    private NoScrollViewPager viewPager;
    /**
     * Must be filled before setAdapter, because the adapter reads its size and items straight from
     * this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();



    /**
     * Puts both tabs in the grey, unselected look; onClick then marks the chosen tab in #ff5151.
     */
    private void resetTabStyles() {
        tabTextView1.setTextColor(Color.parseColor("#888888"));
        tabTextView2.setTextColor(Color.parseColor("#888888"));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses findViewById throughout, so the layout set in initData must already be in place when
     * this runs.
     */
    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("我的收藏");
        // Tab 1 holds the collected hot points, tab 2 the collected telegraphs.
        fragments.add(new HotPointFragment("1",""));
        fragments.add(new HeadLineCollectionFragment());

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_24);
        viewPager.setAdapter(new MyPagerAdapter2(getSupportFragmentManager()));
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(0);

        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);

        tabTextView1= (TextView) findViewById(R.id.tv_lab1);
        tabTextView2= (TextView) findViewById(R.id.tv_lab2);
        tabLine1= (ImageView) findViewById(R.id.line1);
        tabLine2= (ImageView) findViewById(R.id.line2);
    }

    @Override
    public void initData() {
        // Supplies the layout that initViews looks its views up in.
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // A playing video is suspended before the screen finishes.
                if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
                finish();
                break;
            case R.id.lin_tab1:
                viewPager.setCurrentItem(0);
                resetTabStyles();
                tabTextView1.setTextColor(Color.parseColor("#ff5151"));
                tabLine1.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_tab2:
                viewPager.setCurrentItem(1);
                resetTabStyles();
                tabTextView2.setTextColor(Color.parseColor("#ff5151"));
                tabLine2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) closes the screen, and false is returned for
        // every key, including that one.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (VideoPlayerManager.instance().getCurrentVideoPlayer() != null && VideoPlayerManager.instance().getCurrentVideoPlayer().isPlaying()) {
                VideoPlayerManager.instance().suspendVideoPlayer();
            }
            finish();
        }
        return false;
    }


    public abstract class RefreshListener {

    }



    /**
     * Serves the fragments list in order; titles are empty because the screen's own tab views
     * carry the labels.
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
    protected void onPause() {
        super.onPause();
        try {
            // Sends the buildLeaveRequest message when the page goes to the background; JSON
            // errors are only printed.
            if (context!= null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // buildRequestBody yields an empty JSON object, so resuming sends only {}.
            if (context!= null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {

    }

    public String buildRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }
}
