/*
 * Full-screen splash page that shows a stored advertisement image and then moves on to
 * MainViewPager. A Runnable is posted to a shared Handler with a 5000 ms delay. The skip button, a
 * click on the advertisement, and onDestroy all remove that Runnable, so it never runs after any
 * of them. Clicking the advertisement opens AdvertisementlWapActivity only when the click_effect
 * preference is "1".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AdvertisementPageActivity extends BaseActivity implements View.OnClickListener {
    //定义控件
    private ImageView firstImage = null;
    private TextView skipButton;
    //定义点击状态的标示符
    private Boolean clickEnabled = false;
    /**
     * Created during field initialisation without an explicit Looper, so the delayed Runnable runs
     * on the thread that builds the activity.
     */
    final Handler handler = new Handler();
    Runnable runnable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any setContentView, such as the one in initData, so
        // both window calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Sets the layout whose views initViews looks up, so it must run before initViews.
        setContentView(R.layout.activity_advertisement_page);
    }

    @Override
    public void startPage(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(AdvertisementPageActivity.this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void initViews() {
        context = this;
        firstImage = (ImageView) findViewById(R.id.first_img);
        skipButton = (TextView) findViewById(R.id.to_main_btn);
        firstImage.setClickable(true);
        firstImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        System.out.println("advertisement_img=" + preferences.getString("advertisement_img", ""));
        // An empty advertisement_img preference disables clicks on the image and paints a plain
        // background instead of loading anything.
        if (preferences.getString("advertisement_img", "").equals("")) {
            firstImage.setEnabled(false);
            firstImage.setBackgroundColor(Color.parseColor("#f7f7f7"));
        } else {
            firstImage.setEnabled(true);
            // Glide loads the stored image path, and if the load fails it shows the bundled start
            // image instead.
            Glide.with(this).load(preferences.getString("advertisement_img", "")).apply(new RequestOptions().error(R.mipmap.img_start))
                    .into(firstImage);
        }

        //定义一个延迟操作,5秒后自动跳转到主页
        runnable = new Runnable() {
            @Override
            public void run() {
                if (preferences.getInt("isLogin", 0) == 0) {
                    Intent intent = new Intent(AdvertisementPageActivity.this, MainViewPager.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(AdvertisementPageActivity.this, MainViewPager.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        //延迟5秒
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void initListeners() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // click_effect defaults to "1", so a missing preference leaves the advertisement
            // clickable; the pending Runnable is removed so that it does not also open the main
            // page.
            case R.id.first_img:
                //如果广告允许点击
                if ("1".equals(preferences.getString("click_effect", "1"))){
                    //移除延迟操作
                    handler.removeCallbacks(runnable);
                    //跳转
                    Intent bannerAdd2 = new Intent(AdvertisementPageActivity.this, AdvertisementlWapActivity.class);
                    // The splash is not finished here, and its timer has already been removed, so
                    // Back from the web page returns to a splash that no longer advances on its
                    // own.
                    startActivity(bannerAdd2);
                }
                break;
            case R.id.to_main_btn:
                Log.v("TAG", "跳过");
                // Removing the pending Runnable first prevents a second MainViewPager launch when
                // the 5 s timer would otherwise fire.
                handler.removeCallbacks(runnable);
                if (preferences.getInt("isLogin", 0) == 0) {
                    Intent intent = new Intent(AdvertisementPageActivity.this, MainViewPager.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(AdvertisementPageActivity.this, MainViewPager.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending Runnable so it cannot start MainViewPager after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
