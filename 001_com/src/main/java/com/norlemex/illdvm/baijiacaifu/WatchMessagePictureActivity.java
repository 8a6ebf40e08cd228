/*
 * Picture viewer screen. onCreate inflates its layout, then initViews6 looks up the loading
 * layout, the view pager and the single image view, creates a loading dialog and shows one of the
 * two image views according to displayMode. Last, onCreate creates a Handler. The lifecycle hooks
 * inherited from BaseActivity are left empty here. displayMode starts at 0 and is not assigned in
 * this class, so the pager branch is the one taken.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.CustomAlertDialog;

/**
 * 功能："查看图片"-页面
 */
public class WatchMessagePictureActivity extends BaseActivity {

    protected CustomAlertDialog loadingDialog;
    private View loadingLayout;
    private ImageView simpleImageView;
    private int displayMode;
    private ViewPager viewPager;

    //目前显示到的序号
    private int index = 0;
    private Handler handler;
    private boolean imageLoaded = false;

    //初始化变量，获取控件等
    private void initViews6() {
        loadingDialog = new CustomAlertDialog(this);

        loadingLayout = findViewById(R.id.loading_layout);

        viewPager = (ViewPager) findViewById(R.id.view_pager_image);
        simpleImageView = (ImageView) findViewById(R.id.simple_image_view);

        // Mode 1 shows only the single image and mode 0 shows only the pager. Any other value
        // leaves both views as the layout declared them.
        if (displayMode == 1) {
            simpleImageView.setVisibility(View.VISIBLE);
            simpleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no further long-click handling
                    // runs for the single image.
                    return true;
                }
            });

            viewPager.setVisibility(View.GONE);

        } else if (displayMode == 0) {
            simpleImageView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        // This must follow setContentView, because findViewById searches the layout set there and
        // would return null before it.
        initViews6();
        handler = new Handler();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> cls, Bundle b) {

    }
}
