/*
 * Shows the "About us" screen: version text, red-dot hints for feedback and new versions, and rows
 * that open other pages such as the guide, feedback, disclaimer, privacy policy and internal
 * channel pages. Most state comes from shared preferences (version_red, AndroidVer,
 * AndroidVerName, SHOW_FEED_RED, staff_id, is_internal, member_id). initData must set the layout
 * before initViews looks up views, and initListeners needs those views to be non-null. When the
 * screen resumes and when it pauses, it sends a JSON message through the application's binder if
 * that binder exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView firstTextView;
    private TextView versionText;
    private TextView thirdTextView;
    private TextView fourthTextView;
    private ImageView feedRedDot;
    private ImageView newVersionRedDot;
    private TextView versionNameText;

    private TextView feedBackText;
    private TextView disclaimerText;
    private ImageButton backButton;
    private TextView rightButton;
    private long lastClickTime;
    private boolean pendingFlag;
    /**
     * Stays 0 if the version lookup in initViews throws, so any stored AndroidVer above 0 then
     * counts as newer.
     */
    int localVersionCode = 0;

    public abstract class OpenPushSwitchListener {
    }

    //定义一个这个接口的变量
    public static OpenPushSwitchListener openPushSwitchListener;

    public abstract class RefreshRedListener {
    }

    RelativeLayout versionInfoLayout;//版本信息
    RelativeLayout feedBackLayout;//意见反馈
    RelativeLayout disclaimerLayout;//免责声明
    RelativeLayout newVersionLayout;//新版本
    RelativeLayout privacyLayout;//隐私政策
    RelativeLayout officialChannelLayout;//官方渠道
    RelativeLayout invitationLayout;//邀请函

    @Override
    public void initViews() {
        // Stays empty if the package lookup throws, so the version line would read "V_" followed
        // by the client string.
        String versionName = "";
        PackageManager packageManager = getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            localVersionCode = MyUtils.getLocalVersion(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentLayout = (LinearLayout) findViewById(R.id.dl);

        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        titleView = (TextView) findViewById(R.id.title_textview);

        titleView.setText("关于我们");
        rightButton.setVisibility(View.GONE);

        //版本信息
        versionInfoLayout = (RelativeLayout) findViewById(R.id.rl_ver_info);
        //活动邀请函
        invitationLayout = (RelativeLayout) findViewById(R.id.rela_Invitation);
        //意见反馈
        feedBackLayout = (RelativeLayout) findViewById(R.id.rl_feed_back);
        //免责声明
        disclaimerLayout = (RelativeLayout) findViewById(R.id.rl_mianze);
        //新版本
        newVersionLayout = (RelativeLayout) findViewById(R.id.rl_new_ver);
        //隐私政策
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_yinsi);
        //官方渠道（内部渠道）
        officialChannelLayout = (RelativeLayout) findViewById(R.id.rl_gfqd);

        // The official channel row is shown only when is_internal is exactly "1". A missing value
        // falls back to "" and hides it.
        if (preferences.getString("is_internal", "").equals("1")) {
            officialChannelLayout.setVisibility(View.VISIBLE);
        } else {
            officialChannelLayout.setVisibility(View.GONE);
        }

        firstTextView = (TextView) findViewById(R.id.tv_1);
        versionText = (TextView) findViewById(R.id.tv_2);

        // With versionName "2.1" and staff_id "88", this gives "V2.1_" plus the client string plus
        // " (88)". An empty staff_id drops the bracket part.
        if (!"".equals(preferences.getString("staff_id", ""))) {
            versionText.setText("V" + versionName + "_" + getResources().getString(R.string.client) + " (" + preferences.getString("staff_id", "") + ")");
        } else {
            versionText.setText("V" + versionName + "_" + getResources().getString(R.string.client));
        }


        thirdTextView = (TextView) findViewById(R.id.tv_3);
        fourthTextView = (TextView) findViewById(R.id.tv_4);

        feedBackText = (TextView) findViewById(R.id.tv_feed_back);
        disclaimerText = (TextView) findViewById(R.id.tv_mianze);

        feedRedDot = (ImageView) findViewById(R.id.iv_2);
        newVersionRedDot = (ImageView) findViewById(R.id.iv_new_ver2);
        versionNameText = (TextView) findViewById(R.id.ver_name);


    }

    @Override
    public void initData() {
        // Loads the layout that every findViewById in initViews depends on. Lookups made before
        // this call would return null.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initListeners() {
        //标题栏的返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        //版本信息
        versionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Puts tag "1" into the shared launch bundle before it is handed to the guide
                // page.
                launchBundle.putString("tag", "1");//欢迎界面

                startPage(GuidePageActivity.class, launchBundle);

            }
        });

        //意见反馈
        feedBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPage(FeedBackActivity.class, launchBundle);
            }
        });

        //活动邀请函
        invitationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        //免责声明
        disclaimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPage(MianzeActivity.class, launchBundle);
            }
        });

        //隐私政策
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this.context, DefaultDetailWapActivity.class);
                // member_id falls back to "0" when no member is stored, so the page still opens
                // for signed-out users.
                intent.putExtra("wap_url", "http://wx.app.example/WebH5Page/AppPrivacyPolicy?member_id=" + AboutUsActivity.this.preferences.getString("member_id", "0"));
                intent.putExtra("wap_title", "隐私政策");
                AboutUsActivity.this.context.startActivity(intent);


            }
        });

        //官方渠道
        officialChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, MainSliderDetailWapActivity.class);
                intent.putExtra("tag", "0");
                // internal_url falls back to an empty string if it was never saved.
                intent.putExtra("wap_detail_url", AboutUsActivity.this.preferences.getString("internal_url", ""));
                intent.putExtra("wap_title", "官方渠道");
                AboutUsActivity.this.startActivity(intent);

            }
        });

        //新版本
        newVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取当前最新版本号
                int newVersionCode = preferences.getInt("AndroidVer", 0);//获取版本code
                // Both values are integer version codes. For example, a stored AndroidVer of 12
                // against a local 10 takes the update branch, and 10 against 10 shows the toast.
                int oldVersion = localVersionCode;
                if (newVersionCode > oldVersion) {

                    // commit writes synchronously, so the read just below already sees "0" and
                    // hides the dot.
                    editor.putString("version_red", "0").commit();//将红点去掉

                    if ("1".equals(preferences.getString("version_red", null))) {
                        newVersionRedDot.setVisibility(View.VISIBLE);
                    } else {
                        newVersionRedDot.setVisibility(View.GONE);
                    }

                    //回调，传当前版本号
                    if (MyActivity.judgeRed2Listener != null) {
                        // This callback is a static field on another class. It is called only when
                        // set, and it receives the local version code.
                        MyActivity.judgeRed2Listener.onJudgeRed(localVersionCode);
                    }

                    // Passes false along with the context. The behaviour of verUpdate is defined
                    // by MainViewPager.
                    if (MainViewPager.verUpdateListener != null) {
                        MainViewPager.verUpdateListener.verUpdate(context, false);
                    }

                } else {//当前版本是最新版本
                    // Also reached when AndroidVer was never stored, because the default 0 is not
                    // greater than a local code of 0 or more.
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Builds the screen-visit message with member_id (default "0") and the local version code,
     * logs it, and returns it as a string. It throws JSONException only from put.
     */
    public String buildActionJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "AboutUsActivity");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.e("TAG", "msgObject80=" + jsonObject.toString());
        return jsonObject.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the context that the click handlers and the binder checks in onPause and onResume
        // rely on.
        context = this;

        //创建实例化
        openPushSwitchListener = new OpenPushSwitchListener() {
        };//AboutUsActivity：监听器

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The leave message is sent only when both the context and the application's binder
            // exist. A JSONException is printed, not rethrown, so pausing continues.
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AboutUsActivity", "onResume:我进来了");

        // The feedback dot follows the SHOW_FEED_RED flag on every resume, so changes made on
        // other screens appear when the user returns.
        if (preferences.getBoolean("SHOW_FEED_RED", false)) {
            feedRedDot.setVisibility(View.VISIBLE);
        } else feedRedDot.setVisibility(View.GONE);
        // A version_red of "0" means the dot was already dismissed. Otherwise, for example with
        // version_red unset, AndroidVer 12 and local 10, the dot shows with "V" plus
        // AndroidVerName. With AndroidVer at or below the local code, the "latest version" text
        // shows instead.
        if ("0".equals(preferences.getString("version_red", null))) {

            newVersionRedDot.setVisibility(View.GONE);
            versionNameText.setText("V" + preferences.getString("AndroidVerName", ""));
        } else {
            if (preferences.getInt("AndroidVer", 0) > localVersionCode) {

                newVersionRedDot.setVisibility(View.VISIBLE);
                versionNameText.setText("V" + preferences.getString("AndroidVerName", ""));
            } else {

                newVersionRedDot.setVisibility(View.GONE);
                versionNameText.setText("当前已是最新版本");
            }
        }

        // Sends the visit message on every resume, so each return to this screen sends it again.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildActionJson());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener set in onCreate, so nothing that reads it after destroy finds
        // this activity's instance.
        openPushSwitchListener = null;
        super.onDestroy();
    }

    //定义一个跳转方法
    @Override
    public void startPage(Class<?> pageClass, Bundle bundle) {
        // A null bundle is allowed: the intent then starts the page with no extras.
        Intent intent = new Intent(this.context, pageClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
