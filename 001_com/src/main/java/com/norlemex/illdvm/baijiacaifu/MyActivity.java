/*
 * Builds the personal center screen. The head image, nick and account are read from preferences,
 * and red dots mark a sign-in not done today, unread feedback and an unseen newer version.
 * initData sets the layout and activityInstance, initViews finds the views and installs the static
 * refresh listeners, and initListeners links each row to its page. onResume redraws the user info
 * and the dots each time the screen comes back. While this screen lives, other screens call the
 * static listeners to redraw it, and onDestroy sets them back to null.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.SignInPopupWindowNew;

/**
 * 我的（个人中心）：头像、昵称和账号，以及个人资料、签到、提醒、特权、产品、消费记录、收藏、关注、反馈、设置、关于我们的入口。
 * Other screens refresh it through the static listeners below after they change what it shows.
 */
public class MyActivity extends BaseActivity {

    /**
     * Points to the most recent instance, set in initData.
     */
    public static MyActivity activityInstance;
    /**
     * Each listener is null until initViews runs and again after onDestroy, so a caller has to
     * check for null before calling it.
     */
    public static RefreshNickListener refreshNickListener;
    public static RefreshPersonListener refreshPersonListener;
    public static RefreshMyRedListener refreshMyRedListener;
    public static RefreshSigninListener refreshSigninListener;
    public static JudgeRed2Listener judgeRed2Listener;

    /** 昵称、头像改了 */
    public abstract class RefreshNickListener {
        public abstract void onNickRefresh();
    }

    /** 反馈已读 */
    public abstract class RefreshPersonListener {
        public abstract void onPersonRefresh();
    }

    /** 签到了 */
    public abstract class RefreshMyRedListener {
        public abstract void onRedRefresh();
    }

    /** 提醒已读 */
    public abstract class RefreshSigninListener {
        public abstract void onSigninRefresh();
    }

    /** 看过新版本：versionCode 是已安装的版本号 */
    public abstract class JudgeRed2Listener {
        public abstract void onJudgeRed(int versionCode);
    }

    private LinearLayout mainLayout;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView headImage;
    private TextView nickText, accountText;
    private ImageView signinRedDot, feedBackRedDot, aboutRedDot;
    /**
     * The same bundle object goes to every row set up through setRow and to the head image, so
     * they all receive the same pw_setting.
     */
    private Bundle pageBundle;

    @Override
    public void initData() {
        setContentView(R.layout.activity_my);
        activityInstance = this;
    }

    @Override
    public void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("我的");
        headImage = (ImageView) findViewById(R.id.iv_head);
        nickText = (TextView) findViewById(R.id.tv_nick);
        accountText = (TextView) findViewById(R.id.tv_account);
        signinRedDot = (ImageView) findViewById(R.id.iv_signin_red);
        feedBackRedDot = (ImageView) findViewById(R.id.iv_feed_red);
        aboutRedDot = (ImageView) findViewById(R.id.iv_about_red);

        // pw_setting（是否设置过密码）交给个人资料和设置页
        pageBundle = new Bundle();
        // With no extras the bundle stays empty. With extras that lack pw_setting, a null value is
        // stored under that key.
        if (getIntent().getExtras() != null) {
            pageBundle.putString("pw_setting", getIntent().getExtras().getString("pw_setting"));
        }

        refreshNickListener = new RefreshNickListener() {
            @Override
            public void onNickRefresh() {
                showUserInfo();
            }
        };
        // Three of the listeners redraw the dots against the installed version; only
        // judgeRed2Listener uses the version code its caller passes.
        refreshPersonListener = new RefreshPersonListener() {
            @Override
            public void onPersonRefresh() {
                showRedDots(MyUtils.getLocalVersion(getApplicationContext()));
            }
        };
        refreshMyRedListener = new RefreshMyRedListener() {
            @Override
            public void onRedRefresh() {
                showRedDots(MyUtils.getLocalVersion(getApplicationContext()));
            }
        };
        refreshSigninListener = new RefreshSigninListener() {
            @Override
            public void onSigninRefresh() {
                showRedDots(MyUtils.getLocalVersion(getApplicationContext()));
            }
        };
        judgeRed2Listener = new JudgeRed2Listener() {
            @Override
            public void onJudgeRed(int versionCode) {
                showRedDots(versionCode);
            }
        };
    }

    // 头像、昵称、账号（手机号，没有时用账号名）
    private void showUserInfo() {
        // If the image cannot be loaded, the default user icon is shown instead, and whatever is
        // shown is cropped to a circle.
        Glide.with(context).load(preferences.getString("member_img", ""))
                .apply(new RequestOptions().error(R.mipmap.ico_user_nor_signin).transform(new GlideCircleTransform(context)))
                .into(headImage);
        nickText.setText(preferences.getString("member_nick", ""));
        String phone = preferences.getString("member_phone", "");
        // Falls back to the account name when no phone is stored. For example, an empty
        // member_phone and a member_account of "abc" shows "abc".
        if (phone == null || "".equals(phone)) {
            accountText.setText(preferences.getString("member_account", ""));
        } else {
            accountText.setText(phone);
        }
    }

    // 红点：今天没签到；有未读反馈；有比 versionCode 新的版本还没看
    private void showRedDots(int versionCode) {
        // The dot is hidden only when has_signin is exactly 1; a value of 0, a missing key or any
        // other number keeps it visible.
        boolean signedIn = getSharedPreferences("SIGNIN", MODE_PRIVATE).getInt("has_signin", 0) == 1;
        signinRedDot.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        feedBackRedDot.setVisibility(preferences.getBoolean("SHOW_FEED_RED", false) ? View.VISIBLE : View.GONE);
        // Both conditions must hold. With AndroidVer 12, installed version 11 and version_red "1",
        // the dot shows; with AndroidVer 11, or with version_red anything other than "1", it is
        // hidden.
        if (preferences.getInt("AndroidVer", 0) > versionCode && "1".equals(preferences.getString("version_red", ""))) {
            aboutRedDot.setVisibility(View.VISIBLE);
        } else {
            aboutRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRow(R.id.rl_user_info, UserInfoActivity.class);
        setRow(R.id.rl_remind, RemindListActivity.class);
        setRow(R.id.rl_product, MyProduct2Activity.class);
        setRow(R.id.rl_all_product, AllProductActivity.class);
        setRow(R.id.rl_pay_log, Consume_RecordActivity.class);
        setRow(R.id.rl_collect, MyCollectionActivity.class);
        setRow(R.id.rl_feed_back, FeedBackActivity.class);
        setRow(R.id.rl_setting, SettingActivity.class);
        setRow(R.id.rl_about, AboutUsActivity.class);
        findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(UserInfoActivity.class, pageBundle);
            }
        });
        // Only constructs the popup, with mainLayout passed in; no reference to it is kept here.
        findViewById(R.id.rl_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignInPopupWindowNew(context, mainLayout);
            }
        });
        findViewById(R.id.rl_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow row builds its own bundle with status "2", so pw_setting is not
                // passed to this page.
                Bundle bundle = new Bundle();
                bundle.putString("status", "2");
                startPage(MyFollowTeacher.class, bundle);
            }
        });
    }

    /**
     * page is final so the anonymous click listener can capture it; each call binds one row id to
     * one target page.
     */
    private void setRow(int rowId, final Class<?> page) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(page, pageBundle);
            }
        });
    }

    @Override
    public void startPage(Class<?> goalActivity, Bundle bundle) {
        Intent intent = new Intent(this, goalActivity);
        // With a null bundle the page starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here lets changes made on other screens show even when no listener was called.
        showUserInfo();
        showRedDots(MyUtils.getLocalVersion(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listeners are cleared so they stop pointing at this destroyed activity.
        refreshNickListener = null;
        refreshPersonListener = null;
        refreshMyRedListener = null;
        refreshSigninListener = null;
        judgeRed2Listener = null;
    }
}
