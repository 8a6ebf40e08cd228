/*
 * Runs the launch sequence through BaseActivity's hooks: initViews installs two static callbacks,
 * then either shows the consent dialog or goes straight to the bind-phone check, and goNext picks
 * the next page. The static fields let the dialog and NetWork call back into whichever instance is
 * current. Each callback is an inner class that knows the activity that created it, so onDestroy
 * clears a field only while it still belongs to this instance. The advertisement request is
 * asynchronous and only writes preferences, so its answer steers the next launch, while this
 * launch branches on what was stored before.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.service.DownAdvertisementService;
import com.norlemex.illdvm.baijiacaifu.service.DownGupiaoTxtService;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowTagFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页。hasAgree 不为 "1" 时先弹隐私协议框（ShowTagFragmentDialog），同意后记下 hasAgree（ApplicationClass
 * 据此初始化推送），"仅浏览"不记，下次启动再问。之后检查绑定手机（BindPhoneIsShow：要显示时 NetWork 打开登录页并经
 * finiListener 关闭本页），刷新开屏广告（advertisementIsShow，存入偏好供下次启动）并启动 DownGupiaoTxtService 更新本地股票列表，再走：首次启动进引导页，
 * 存有广告图进广告页，否则发 memberLoginsLog，应答成功后 BaseActivity 打开 MainViewPager 并关闭本页。
 */
public class StartActivity extends BaseActivity {

    /**
     * 隐私协议框关闭后回调：type 0 为同意，1 为仅浏览。
     */
    public static VerUpdateListener verUpdateListener;
    /**
     * NetWork 打开登录页后调用，关闭启动页。
     */
    public static FiniListener finiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 窗口特性须在设置内容之前请求，所以放在 super.onCreate 之前。
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is set on the window before super.onCreate, together with the no-title
        // feature, so the first frame is drawn without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        // Assigned before the consent dialog or the bind-phone check can start, because NetWork
        // may call it once it opens the login page.
        finiListener = new FiniListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
        // Every dialog choice continues to checkBindPhone. Only type 0 persists consent, so a user
        // who only browses still gets into the app but sees the dialog again on the next launch.
        verUpdateListener = new VerUpdateListener() {
            @Override
            public void onUpdate(Context ctx, int type) {
                if (type == 0) {
                    // commit writes synchronously, so consent is on disk before the startup flow
                    // goes on.
                    editor.putString("hasAgree", "1").commit();
                }
                checkBindPhone();
            }
        };
        // The default "0" means a fresh install, or any value other than "1", shows the dialog.
        if ("1".equals(preferences.getString("hasAgree", "0"))) {
            checkBindPhone();
        } else {
            ShowTagFragmentDialog dialog = ShowTagFragmentDialog.newInstance(this);
            // Not cancellable, because dismissing it without a choice would never reach the
            // listener and startup would stop on this page.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "ShowTagFragmentDialog");
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The owner check keeps an older instance, destroyed after a newer StartActivity has
        // installed its own listener, from wiping the newer one's callback.
        if (finiListener != null && finiListener.getOwner() == this) {
            finiListener = null;
        }
        if (verUpdateListener != null && verUpdateListener.getOwner() == this) {
            verUpdateListener = null;
        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(StartActivity.this, cls);
        // A null bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 绑定手机检查：不需显示时继续启动流程。
     */
    private void checkBindPhone() {
        // Only the not-shown case is handled here; when the bind page is shown, NetWork leaves
        // through finiListener instead of goNext.
        NetWork.checkBindPhoneThenStart(this, "StartActivity", new NetWork.MyCallback() {
            @Override
            public void onBindPhoneNotShown() {
                goNext();
            }
        });
    }

    /**
     * 刷新广告与股票列表；首次启动进引导页（tag "0"：引导页结束后去登录页或主页），有广告图进广告页，否则发登录日志后进主页。
     */
    private void goNext() {
        // Fired without waiting for a reply; the branch below reads advertisement_img as it was
        // stored by an earlier launch.
        requestAdvertisement();
        startService(new Intent(getApplicationContext(), DownGupiaoTxtService.class));
        // Defaults to true, and is set false before leaving, so the guide page appears only on the
        // first launch.
        if (preferences.getBoolean("GUIDE_FIRST", true)) {
            editor.putBoolean("GUIDE_FIRST", false).commit();
            launchBundle.putString("tag", "0");
            startPage(GuidePageActivity.class, launchBundle);
            finish();
        } else if (!"".equals(preferences.getString("advertisement_img", ""))) {
            startPage(AdvertisementPageActivity.class, launchBundle);
            finish();
        } else {
            // This page stays open here until the login-log reply arrives.
            requestLoginLog();
        }
    }

    private void requestAdvertisement() {
        String json = null;
        try {
            json = buildAdvertisementJson();
            System.out.println("StartActivity_request" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(json)
                .build()
                .execute(new AdvertisementCallback());
    }

    private String buildAdvertisementJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "advertisementIsShow");
        // member_id falls back to "0" when none is stored, so the request is still sent for a user
        // who has not logged in.
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return obj.toString();
    }

    /**
     * 开屏广告应答（明文）。data.is_show 为 "1" 时存下广告（AdvertisementPageActivity 与 AdvertisementlWapActivity
     * 读这些偏好）并预先下载图片；否则清掉广告图，下次启动不进广告页。
     */
    private class AdvertisementCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "advertisementIsShow onError=" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("!!StartActivity_response~~~" + response);
                JSONObject json = new JSONObject(response);
                // Any result other than "0" leaves the stored advertisement as it was.
                if ("0".equals(json.getString("result"))) {
                    JSONObject data = json.getJSONObject("data");
                    // optString gives "" for a missing is_show, which takes the clearing branch.
                    if ("1".equals(data.optString("is_show"))) {
                        // getString throws when img is missing; the catch below then skips every
                        // write in this branch.
                        editor.putString("advertisement_img", data.getString("img")).commit();
                        editor.putString("click_effect", data.optString("click_effect", "1")).commit();
                        editor.putString("target_url", data.optString("target_url")).commit();
                        editor.putString("is_param", data.optString("is_param", "0")).commit();
                        Intent intent = new Intent(getApplicationContext(), DownAdvertisementService.class);
                        // The image URL is handed to the download service under the extra key
                        // "apk_url".
                        intent.putExtra("apk_url", data.getString("img"));
                        getApplicationContext().startService(intent);
                    } else {
                        editor.putString("advertisement_img", "").commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-static inner class, so each instance carries the activity that created it; getOwner
     * exposes that for the check in onDestroy.
     */
    public abstract class VerUpdateListener {
        public abstract void onUpdate(Context ctx, int type);

        private StartActivity getOwner() {
            return StartActivity.this;
        }
    }

    /**
     * Inner for the same reason as VerUpdateListener: onDestroy compares getOwner with this.
     */
    public abstract class FiniListener {
        public abstract void onFinish();

        private StartActivity getOwner() {
            return StartActivity.this;
        }
    }
}
