/*
 * Runs the full-screen welcome guide: a pager of four inflated layouts with a row of dot
 * indicators that follow the selected page. The launch extras supply a "tag" that decides where
 * the skip label and the last page's image lead: with "0" the app opens the login or main screen
 * depending on the stored "isLogin" flag, with any other value the guide just closes. The back key
 * either closes the guide or, for tag "0", asks for a second press within two seconds before
 * exiting the whole application. If a download service binding connects, the download starts, and
 * the binding is released when the activity is destroyed.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.service.DownLoadApkService;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能 引导页
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the most recently initialised guide activity, set in initViews.
     */
    public static GuidePageActivity instance;
    private ApplicationClass app = null;
    /**
     * Display order of the guide pages; the last entry's layout must contain the view with id
     * iv_guide_5, because the adapter wires the finishing click there.
     */
    private static final int[] guideLayouts = new int[]{R.layout.guide_page_2, R.layout.guide_page_4, R.layout.guide_page_3,
            R.layout.guide_page_5};
    private int position;
    private ViewPager viewPager;
    /**
     * Page views actually shown by the pager, one per layout, indexed by pager position.
     */
    private View[] pages;
    private ArrayList<View> pageViews;
    private TextView passButton;//跳过
    private ImageView[] indicators;
    ViewGroup indicatorGroup;
    /**
     * Value of the "tag" launch extra; it picks both the exit route and the back-key behaviour.
     */
    String entryTag;
    private DownLoadApkService.DownloadBinder binder;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * it is set.
     */
    private boolean bound;
    private boolean active = true;

    private void initPages() {
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        View view = null;

        // Inflates every guide layout once into pageViews; the pager is fed from the separate
        // pages array built below.
        for (int i = 0; i < guideLayouts.length; i++) {
            view = View.inflate(this, guideLayouts[i], null);
            pageViews.add(view);
        }

        // Takes the first four children of the indicator group as dots, so that layout needs at
        // least as many ImageView children as there are pages. Dot 0 starts selected to match the
        // pager's first page.
        indicators = new ImageView[guideLayouts.length];
        for (int j = 0; j < indicators.length; j++) {
            indicators[j] = (ImageView) indicatorGroup.getChildAt(j);

            if (j == 0) {
                indicators[j].setImageResource(R.mipmap.img_guide_selected);
            } else {
                indicators[j].setImageResource(R.mipmap.img_guide_uncheck);
            }
        }
        pages = new View[guideLayouts.length];
        for (int i = 0; i < pages.length; i++) {
            View pageView = new View(this);
            pageView = View.inflate(this, guideLayouts[i], null);
            pages[i] = pageView;
        }
        // The adapter and listener are attached last, after pages is filled, because both read
        // pages.length.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Needs the layout set in initData to be in place, otherwise each lookup returns null.
     */
    private void findViews() {
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);//指示器布局
        passButton = (TextView) findViewById(R.id.tv_pass);//跳过
    }

    /**
     * 将当前图片的指示设置为选中状态，其他图片的指示设置为未选中状态
     */
    private void updateIndicators(int position) {
        // Marks exactly one dot as selected; with 4 pages and position 2, dots 0, 1 and 3 get the
        // unchecked image.
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setImageResource(R.mipmap.img_guide_selected);
            } else {
                indicators[i].setImageResource(R.mipmap.img_guide_uncheck);
            }
        }
    }

    @Override
    public void initViews() {
        // findViews has to run before initPages, since initPages reads the pager and indicator
        // group that findViews looks up.
        position = 0;
        instance = this;
        app = new ApplicationClass();
        // The launching intent must carry extras with a "tag" entry; without extras, getString
        // would be called on null.
        launchBundle = getIntent().getExtras();//获取页面A跳转到页面B携带的数据
        entryTag = launchBundle.getString("tag");
        findViews();
        initPages();
    }

    /**
     * Returns true when any element of arr has a "SecurityID" equal to stockCode, and false for a
     * null or empty array.
     */
    @Override
    public boolean containsStockGroup(String stockCode, JSONArray arr) {
        if (arr != null) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    // An element that is not an object or lacks "SecurityID" is logged and
                    // skipped, so one bad entry does not stop the scan; a null stockCode fails the
                    // same way for every element, giving false.
                    try {
                        JSONObject stock = arr.getJSONObject(i);
                        String securityId = stock.getString("SecurityID");
                        if (stockCode.equals(securityId)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_guide_page);
    }

    @Override
    public void initListeners() {
        // The skip label follows the same route as the last page's image, so both ways out end in
        // the same place.
        passButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Tag "0" opens the login screen (with an empty "show_pop" extra) when "isLogin"
                // is 0 or missing, otherwise the main pager; either way the guide finishes, and
                // any other tag only finishes.
                if ("0".equals(entryTag)) {
                    int isLogin = preferences.getInt("isLogin", 0);
                    if (isLogin == 0) {
                        Intent intent = new Intent(GuidePageActivity.this, MainLoginActivity.class);
                        intent.putExtra("show_pop", "");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(GuidePageActivity.this, MainViewPager.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter count equals pages.length, so the position is already 0 to 3 and the modulo
        // leaves it unchanged; position 3 stays 3.
        position %= pages.length;
        updateIndicators(position);
    }

    /**
     * Starts cls using the base class's context, adding the bundle's extras only when one is
     * given.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Serves the prebuilt page views, using each view as its own key object.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Adds the page at child index 0 and, for the last index (3), hooks the image click.
            // Any exception from adding or wiring is caught, and the page view is still returned.
            try {
                ((ViewPager) container).addView(pages[position % pages.length], 0);
                System.out.println("MyAdapter_position=" + position % pages.length);
                System.out.println("MyAdapter_pics.length=" + guideLayouts.length);
                if ((position % pages.length) == guideLayouts.length - 1) {
                    ImageView btn = (ImageView) pages[position % pages.length].findViewById(R.id.iv_guide_5);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("0".equals(entryTag)) {
                                int isLogin = preferences.getInt("isLogin", 0);
                                if (isLogin == 0) {
                                    Intent intent = new Intent(GuidePageActivity.this, MainLoginActivity.class);
                                    intent.putExtra("show_pop", "");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(GuidePageActivity.this, MainViewPager.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
            View view = pages[position % pages.length];
            return view;
        }

        /**
         * Left empty, so pages are never removed from the pager once they have been added.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Window flags and the no-title feature are set before super.onCreate, because
        // requestWindowFeature has to come before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes a loading dialog from the base class if one is showing when the guide becomes
        // visible.
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(serviceConnection);
        }
        // The service is stopped only when the binder reports the download finished; an unfinished
        // download keeps the service running after this screen is gone.
        if (binder != null) {
            if (binder.isDownloadFinished()) {
                Intent stopIntent = new Intent(GuidePageActivity.this, DownLoadApkService.class);
                stopService(stopIntent);
            }
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the bound service returns a DownloadBinder, and starts the download as soon
            // as the connection is made.
            binder = (DownLoadApkService.DownloadBinder) service;
            bound = true;
            binder.startDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    /**
     * Written by the worker thread that clears it and read on the main thread, hence volatile.
     */
    volatile boolean exitPending = false;//判断二次退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        // Returns false for every key, so no key event is reported as handled here.
        return false;
    }

    /**
     * 连点两次返回键，退出主菜单
     */
    public void handleBackPress() {
        // Tag "1" closes the guide at once. With tag "0", a press at 0 s shows the toast and arms
        // the flag, a press at 1.5 s exits the application, and a press at 2.5 s shows the toast
        // again. Other tags ignore the back key.
        if (entryTag.equals("1")) {
            finish();
        } else if (entryTag.equals("0")) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                Message m = new Message();
                m.what = MSG_EXIT2;
                handler.sendMessage(m);
            } else {
                ((ApplicationClass) getApplication()).exit();
            }
        }
    }

    private static final int MSG_EXIT2 = 8;
    /**
     * Created on the activity's thread, so the message is handled there; the two-second wait runs
     * on a new thread, so the UI is not blocked while the flag is reset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXIT2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            exitPending = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            super.handleMessage(msg);
        }

    };
}
