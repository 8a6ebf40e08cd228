/*
 * Handles a tap on a push notification: it reads the message JSON, shows its fields in a plain
 * text view, and routes to a screen chosen by the "status" value inside the message's n_extras
 * object. onCreate must run first, because it creates the text view and sets context23 and
 * prefsEditor, all of which handleOpenIntent uses. Every route starts its target through
 * context23, and most add FLAG_ACTIVITY_NEW_TASK. A JSONException from parsing or from any missing
 * required key is caught, logged, and ends the activity without starting anything. Status "1"
 * instead clears the stored login data, opens the login screen, and schedules the app-wide exit of
 * the activity list.
 */
package com.norlemex.illdvm.baijiacaifu.broadcastReceiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.norlemex.illdvm.baijiacaifu.AiOperateActivity;
import com.norlemex.illdvm.baijiacaifu.AiOperateSuggestActivity;
import com.norlemex.illdvm.baijiacaifu.BazhentuListActivity;
import com.norlemex.illdvm.baijiacaifu.BuyingActionDetailsActivity;
import com.norlemex.illdvm.baijiacaifu.CBLBuyingActionDetailsActivity;
import com.norlemex.illdvm.baijiacaifu.CBLSellingActionDetailsActivity;
import com.norlemex.illdvm.baijiacaifu.ChatRoomActivity;
import com.norlemex.illdvm.baijiacaifu.FeedBackActivity;
import com.norlemex.illdvm.baijiacaifu.FinancialMasterActivity;
import com.norlemex.illdvm.baijiacaifu.FloatListDetailActivity;
import com.norlemex.illdvm.baijiacaifu.HeadLineInfoActivity;
import com.norlemex.illdvm.baijiacaifu.HelpCenterActivity;
import com.norlemex.illdvm.baijiacaifu.IntelligentActivity;
import com.norlemex.illdvm.baijiacaifu.IntelligentPushReceviceInfoActivity;
import com.norlemex.illdvm.baijiacaifu.IntradayCloudStockMainActivity;
import com.norlemex.illdvm.baijiacaifu.LiveActivity2;
import com.norlemex.illdvm.baijiacaifu.LoginBaseActivity;
import com.norlemex.illdvm.baijiacaifu.MainActivity;
import com.norlemex.illdvm.baijiacaifu.MainLoginActivity;
import com.norlemex.illdvm.baijiacaifu.MainSliderDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.MainViewPager;
import com.norlemex.illdvm.baijiacaifu.MinFragmentActivity3;
import com.norlemex.illdvm.baijiacaifu.Notification_LiveDeadActivity;
import com.norlemex.illdvm.baijiacaifu.OpportunityRiskActivity;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity;
import com.norlemex.illdvm.baijiacaifu.Remind2Activity;
import com.norlemex.illdvm.baijiacaifu.RemindListActivity;
import com.norlemex.illdvm.baijiacaifu.SellingActionDetailsActivity;
import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherAlbumInfoVideoListActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.TreasureHouseActivity;
import com.norlemex.illdvm.baijiacaifu.VideoListActivity;
import com.norlemex.illdvm.baijiacaifu.WebFinishActivity;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Short-lived activity whose only job is to turn a notification payload into a navigation; it
 * finishes itself once a route has been chosen or parsing has failed.
 */
public class OpenClickActivity extends LoginBaseActivity {
    /**
     * Single debug view, created in onCreate and used as the whole content view; it must exist
     * before handleOpenIntent writes the message summary into it.
     */
    private TextView messageView;

    /**
     * Left empty; the layout is just the TextView that onCreate builds by hand.
     */
    @Override
    public void initLayout() {

    }

    /**
     * Left empty; there are no inflated views to bind.
     */
    @Override
    public void initViews() {

    }

    /**
     * Left empty; all data comes from the launching intent inside handleOpenIntent.
     */
    @Override
    public void initData() {

    }

    /**
     * Holds this activity, assigned in onCreate; every startActivity call and the foreground check
     * go through it, so it has to be set before handleOpenIntent runs.
     */
    Context context23;
    /**
     * Filled from PackageInfo in onCreate; it keeps the empty default if the package lookup
     * throws.
     */
    String versionName = "";

    /**
     * Gets the payload, parses it, and runs through a chain of string comparisons on
     * n_extras.status, starting at most one screen per call; after a matched or unmatched status
     * it finishes at the end of the try block. Each key read with getString is required, and a
     * missing one throws into the catch.
     */
    private void handleOpenIntent() {
        // A member-login log is sent only while MainViewPager reports that it has not been created
        // yet.
        if (!MainViewPager.isCreated) {
            sendMemberLoginsLog();
        }
        Log.d("OpenClickActivity", "用户点击打开了通知");
        String content = null;
        // The payload is taken from the intent's data URI first, as its full string form; the
        // "JMessageExtra" extra is used only when that URI is absent or gives an empty string.
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            content = data.toString();
        }
        if (TextUtils.isEmpty(content)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                content = bundle.getString("JMessageExtra");
            }
        }
        Log.w("OpenClickActivity", "msg content is " + String.valueOf(content));
        // With no payload from either source, this returns before the try block, so finish() is
        // not called and the empty text view stays on screen.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String msgId = jsonObject.optString("msg_id");
            // optInt gives 0 when rom_type is absent, and 0 falls to the default branch of
            // getPushPlatformName; the byte cast keeps only the low 8 bits, so a value of 258
            // becomes 2.
            byte romType = (byte) jsonObject.optInt("rom_type");
            String title = jsonObject.optString("n_title");
            String body = jsonObject.optString("n_content");
            String extrasString = jsonObject.optString("n_extras");
            String extras = String.valueOf(extrasString);
            // Summary text built from optString values, so missing top-level fields show as empty
            // rather than throwing; each field sits on its own line, for example "msgId:123"
            // followed by "title:...".
            messageView.setText("msgId:" + String.valueOf(msgId) + "\ntitle:" + String.valueOf(title) + "\ncontent:" + String.valueOf(body) + "\nextras:" + extras + "\nplatform:" + getPushPlatformName(romType));
            // The content is parsed again to get n_extras as an object; getJSONObject throws if
            // n_extras is missing or is not a JSON object, which skips every route and goes to the
            // catch.
            JSONObject extraJson = new JSONObject(content).getJSONObject("n_extras");
            Log.e("TAG", "193==" + extraJson.getString("status"));
            // Each branch calls getString("status") again and compares it with a string literal,
            // so the order of the branches doesn't matter: exactly one literal can equal the
            // value, and a value with no match, such as "10", reaches only the final finish().
            if ("0".equals(extraJson.getString("status"))) {
                context23.startActivity(new Intent(context23, WebFinishActivity.class).putExtra("FROM", "OPEN_CLICK").putExtra("JSON", content));
            } else if ("1".equals(extraJson.getString("status"))) {  //注销
                // 注销IM
                if (context != null)
                    LiveUtils.remove(getApplicationContext());

                // The last phone is copied before member_phone is cleared below; reversing the
                // order would store an empty string. Spaces are stripped, so "12 34" is saved as
                // "1234".
                prefsEditor.putString("LAST_PHONE", prefs.getString("member_phone", "").replace(" ", "")).commit();

                // Each write is committed on its own, so the login fields are reset one after
                // another: member_id becomes "0", the text fields become empty, member_phone is
                // removed by putting null, and isLogin becomes 0.
                prefsEditor.putString("member_id", "0").commit();
                prefsEditor.putString("member_img", "").commit();
                prefsEditor.putString("member_nick", "").commit();
                prefsEditor.putString("member_account", "").commit();
                prefsEditor.putString("greeting_word", "").commit();
                prefsEditor.putString("member_phone", null).commit();
                prefsEditor.putInt("isLogin", 0).commit();
                prefsEditor.putBoolean("SXDS_SHOW", false).commit();
                // The local watch-list and search-history tables are emptied so the next account
                // starts with no leftover rows.
                getZiXuanDao().deleteAll();// 删除数据库
                getSearchHistoryDao().deleteAll();
                Intent intent = new Intent(context23, MainLoginActivity.class);
                intent.putExtra("show_pop", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
                // A zero-delay post on this thread's looper runs the activity-list exit on a later
                // message, after handleOpenIntent has returned and the login screen has been
                // requested, rather than in the middle of this call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationClass.getInstance().exit_activityList();
                    }
                }, 0);
            } else if ("2".equals(extraJson.getString("status"))) {

                // The security id is required here; if it is missing, getString throws and the
                // info screen is never started.
                String SecurityID = extraJson.getString("SecurityID");

                Intent intent = new Intent();
                intent.setClass(context23, IntelligentPushReceviceInfoActivity.class);
                intent.putExtra("SecurityID", SecurityID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);

            } else if ("3".equals(extraJson.getString("status"))) {
                // Statuses "0", "3", "4" and "21" all open the same web screen, passing
                // FROM=OPEN_CLICK and the full raw payload string for the target to parse itself.
                context23.startActivity(new Intent(context23, WebFinishActivity.class).putExtra("FROM", "OPEN_CLICK").putExtra("JSON", content));

            } else if ("4".equals(extraJson.getString("status"))) {
                context23.startActivity(new Intent(context23, WebFinishActivity.class).putExtra("FROM", "OPEN_CLICK").putExtra("JSON", content));

            } else if ("5".equals(extraJson.getString("status"))) {
                Log.v("OpenClickActivity", "pushjson5=" + extraJson.toString());
                String SecurityID = extraJson.getString("SecurityID");

                // The reminder screen gets the security id twice, as ID and as TITLE2, with the
                // Symbol field as TITLE and a fixed FROM label.
                Intent intent = new Intent(context23, Remind2Activity.class);
                intent.putExtra("ID", SecurityID);
                intent.putExtra("TITLE", extraJson.getString("Symbol"));
                intent.putExtra("TITLE2", SecurityID);
                intent.putExtra("FROM", "其他");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("6".equals(extraJson.getString("status"))) {
                Log.v("OpenClickActivity", "pushjson6=" + extraJson.toString());

                Intent intent = new Intent(context23, RemindListActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("7".equals(extraJson.getString("status"))) {
                Log.v("OpenClickActivity", "pushjson7=" + extraJson.toString());

                // Foreground check decides the target: a running foreground process gets the
                // MainViewPager directly, while otherwise the package's launcher intent restarts
                // the app from its entry point.
                if (isAppInForeground()) {

                    Intent intent = new Intent(context23, MainViewPager.class);
                    context23.startActivity(intent);

                } else {
                    Intent launchIntent = context23.getPackageManager().getLaunchIntentForPackage(
                            context23.getApplicationContext().getPackageName());
                    context23.startActivity(launchIntent);
                }


            } else if ("8".equals(extraJson.getString("status"))) {
                Log.v("OpenClickActivity", "pushjson8=" + extraJson.toString());

                Intent intent = new Intent(context23, FeedBackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);

                // After the feedback screen is opened, MainActivity's static refresh listener is
                // notified if one is registered; a null listener is simply skipped.
                MainActivity.RefreshGetSignNetLis refreshGetSignNetListener = MainActivity.refreshGetSignNetListener;
                if (refreshGetSignNetListener != null) {
                    refreshGetSignNetListener.onRefreshGetSignNet();
                }
            }else if("9".equals(extraJson.getString("status"))){// 云集股首页
                Intent intent = new Intent(context23, IntradayCloudStockMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("12".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, SingleProductMallWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("13".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, MinFragmentActivity3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("14".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, Notification_LiveDeadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("15".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, BazhentuListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("16".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, RedMoneyListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("17".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, OpportunityRiskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("18".equals(extraJson.getString("status"))) {
                // Statuses "18" and "19" open the same ranking list with data_type "0" and Ranking
                // 1, and differ only in sType: "W" for "18" and "M" for "19".
                Intent intent = new Intent(context23, FloatListDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("data_type", "0");
                bundle.putString("sType", "W");
                bundle.putInt("Ranking", 1);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            } else if ("19".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, FloatListDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("data_type", "0");
                bundle.putString("sType", "M");
                bundle.putInt("Ranking", 1);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            } else if ("20".equals(extraJson.getString("status"))) {
                Intent intent = new Intent(context23, HelpCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            } else if ("21".equals(extraJson.getString("status"))) {
                context23.startActivity(new Intent(context23, WebFinishActivity.class).putExtra("FROM", "OPEN_CLICK").putExtra("JSON", content));
            } else if ("22".equals(extraJson.getString("status"))) {//跳转到直播间，老师带单跟单页面
                // Opens the teacher chat room with jump_type_note "0"; all five room fields are
                // required keys, so a payload missing, for example, room_name throws before
                // startActivity.
                Intent intent = new Intent(context23, ChatRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", extraJson.getString("wyim_roomid"));
                bundle.putString("admin_name", extraJson.getString("admin_name"));
                bundle.putString("yunxin_id", extraJson.getString("yunxin_id"));
                bundle.putString("room_id", extraJson.getString("room_id"));
                bundle.putString("room_name", extraJson.getString("room_name"));
                intent.putExtras(bundle);
                context23.startActivity(intent);//启动老师直播间
            } else if ("23".equals(extraJson.getString("status"))) {//跳转到买入，卖出操作详情
                Intent intent = null;
                // buy_sale picks the detail screen: "1" gives the buying view and "2" the selling
                // view. Any other value leaves intent null, and the null check below finishes and
                // returns early.
                if ("1".equals(extraJson.getString("buy_sale"))) {//买入
                    intent = new Intent(context23, BuyingActionDetailsActivity.class);//买入操作
                } else if ("2".equals(extraJson.getString("buy_sale"))) {//卖出
                    intent = new Intent(context23, SellingActionDetailsActivity.class);//卖出操作
                }
                // The early return skips the finish() at the end of the try block, so finish() is
                // called here instead.
                if (intent == null) {
                    finish();
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("id", extraJson.getString("id"));
                intent.putExtras(bundle);
                context23.startActivity(intent);
            } else if ("24".equals(extraJson.getString("status"))) {//跳转到投资大师内部策略
                Intent intent = new Intent(context23, FinancialMasterActivity.class);//关注金融大师
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_name", extraJson.getString("strategyName"));
                intent.putExtra("goods_tab", extraJson.getString("strategyTag"));
                intent.putExtra("goods_type", extraJson.getString("strategyType"));
                context23.startActivity(intent);
            } else if ("25".equals(extraJson.getString("status"))) {//跳转到文章,将Data_ID传给详情接口获取文章详情
                Log.e("TAG","193====="+extraJson.toString());
                Log.e("TAG","194====="+getIntent().getData());
                Intent intent = new Intent(context23, HeadLineInfoActivity.class);//文章详情
                intent.putExtra("DATA_ID", extraJson.getString("data_id"));
                intent.putExtra("DATA_NAME", extraJson.getString("content"));
                intent.putExtra("from_uri", "JPushReceiver");
                // CLEAR_TOP is added alongside NEW_TASK, so an existing instance of the article
                // screen in the task is brought forward and the activities above it are cleared,
                // instead of another copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context23.startActivity(intent);
            }else if("26".equals(extraJson.getString("status"))){//跳转到视频直播间课堂
                Log.e("TAG","496====="+extraJson.getString("status"));

                // The video list gets an empty videoUrl, and the payload's admin_name is passed
                // under the key teacher_name.
                Intent intent = new Intent(context23, VideoListActivity.class);//课堂详情
                intent.putExtra("videoid", extraJson.getString("video_id"));
                intent.putExtra("videoUrl", "");
                intent.putExtra("room_id", extraJson.getString("room_id"));
                intent.putExtra("teacher_name", extraJson.getString("admin_name"));
                intent.putExtra("yunxin_id", extraJson.getString("yunxin_id"));
                intent.putExtra("wyim_roomid", extraJson.getString("wyim_roomid"));
                intent.putExtra("room_name", extraJson.getString("room_name"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            }else if("27".equals(extraJson.getString("status"))){//跳转到直播
                Log.e("TAG","512====="+extraJson.getString("status")+extraJson.getString("live_url"));
                // live_url is passed as STREAM; it is also read by the log call above, so a
                // missing live_url throws there first.
                Intent intent = new Intent(context23, LiveActivity2.class);
                intent.putExtra("room_id", extraJson.getString("room_id"));
                intent.putExtra("room_name", extraJson.getString("room_name"));
                intent.putExtra("STREAM", extraJson.getString("live_url"));
                intent.putExtra("wyim_roomid", extraJson.getString("wyim_roomid"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            }else if("28".equals(extraJson.getString("status"))){//跳转到掘金股
                // Light mode is forced before the bind-phone check. The web page is opened only
                // from the onBindPhoneNotShown callback, so this method does not start it
                // directly.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//强制白天模式
                NetWork.checkBindPhoneThenStart(context23, "MainSliderDetailWapActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        //掘金股
                        Intent intent = new Intent(context23, MainSliderDetailWapActivity.class);
                        intent.putExtra("wap_detail_url", "http://www.app-host.example/Explore/Index");
                        intent.putExtra("wap_title", "掘金股"); // 强制设置标题
                        intent.putExtra("wap_share", "http://www.app-host.example/AILimitUp/SharePage");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context23.startActivity(intent);
                    }
                });
            }else if("29".equals(extraJson.getString("status"))){//跳转到高手内部群
                Log.v("TAG","29=="+extraJson.toString());
                Intent intent = new Intent(context23, TreasureHouseActivity.class);//宝库
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Statuses "29" and "30" pass the same eleven room fields to the same screen; the
                // only difference is jump_type_note, which is "2" here and "0" for "30".
                bundle.putString("jump_type_note", "2");
                bundle.putString("wyim_roomid", extraJson.getString("wyim_roomid"));
                bundle.putString("admin_name", extraJson.getString("admin_name"));
                bundle.putString("yunxin_id", extraJson.getString("yunxin_id"));
                bundle.putString("room_id", extraJson.getString("room_id"));
                bundle.putString("room_name", extraJson.getString("room_name"));
                bundle.putString("room_type", extraJson.getString("room_type"));
                bundle.putString("admin_head", extraJson.getString("admin_head"));
                bundle.putString("admin_content_home_show", extraJson.getString("admin_content_home_show"));
                bundle.putString("hot_numer", extraJson.getString("hot_numer"));
                bundle.putString("teacher_detail", extraJson.getString("teacher_detail"));
                bundle.putString("room_group_id", extraJson.getString("room_group_id"));
                intent.putExtras(bundle);
                context23.startActivity(intent);//启动高手内部群
            }else if("30".equals(extraJson.getString("status"))){//跳转到高手内部群
                Log.v("TAG","30=="+extraJson.toString());
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context23, TreasureHouseActivity.class);//宝库
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", extraJson.getString("wyim_roomid"));
                bundle.putString("admin_name", extraJson.getString("admin_name"));
                bundle.putString("yunxin_id", extraJson.getString("yunxin_id"));
                bundle.putString("room_id", extraJson.getString("room_id"));
                bundle.putString("room_name", extraJson.getString("room_name"));
                bundle.putString("room_type", extraJson.getString("room_type"));
                bundle.putString("admin_head", extraJson.getString("admin_head"));
                bundle.putString("admin_content_home_show", extraJson.getString("admin_content_home_show"));
                bundle.putString("hot_numer", extraJson.getString("hot_numer"));
                bundle.putString("teacher_detail", extraJson.getString("teacher_detail"));
                bundle.putString("room_group_id", extraJson.getString("room_group_id"));
                intent.putExtras(bundle);
                context23.startActivity(intent);//启动高手内部群
            }else if("31".equals(extraJson.getString("status"))){//跳转到网页详情
                Log.v("TAG","31=="+extraJson.toString());
                Intent intent = new Intent(context23, PushDetailWapActivity.class);
                // setFlags on the next line is chained on the Intent returned by putExtra, so the
                // flag applies to this same intent.
                intent.putExtra("wap_detail_url", extraJson.getString("web_url"));
                intent.putExtra("wap_url", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            }else if("32".equals(extraJson.getString("status"))){//跳转到持仓列表买入卖出操作详情
                // Same buy/sell selection as status "23", but using the position-list detail
                // screens and also passing admin_name.
                Intent intent = null;
                if ("1".equals(extraJson.getString("buy_sale"))) {//买入
                    intent = new Intent(context23, CBLBuyingActionDetailsActivity.class);//买入操作
                } else if ("2".equals(extraJson.getString("buy_sale"))) {//卖出
                    intent = new Intent(context23, CBLSellingActionDetailsActivity.class);//卖出操作
                }
                if (intent == null) {
                    finish();
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("id", extraJson.getString("id"));
                bundle.putString("admin_name", extraJson.getString("admin_name"));
                intent.putExtras(bundle);
                context23.startActivity(intent);
            }
            else if ("33".equals(extraJson.getString("status"))) {//智能
                Intent intent = new Intent(context23, IntelligentActivity.class);//智能
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context23.startActivity(intent);
            }
            else if ("34".equals(extraJson.getString("status"))) {//热股信息
                // Hot-stock page: hot_info becomes the page URL, share_path and share_content fill
                // the share fields, and tag is fixed at "0".
                Intent intent = new Intent(context23, MainSliderDetailWapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tag", "0");
                intent.putExtra("wap_detail_url", extraJson.getString("hot_info"));
                intent.putExtra("wap_title", extraJson.getString("title"));
                intent.putExtra("wap_share", extraJson.getString("share_path"));
                intent.putExtra("wap_description", extraJson.getString("share_content"));
                context23.startActivity(intent);
            }
            else if("35".equals(extraJson.getString("status"))){//热股信息列表
                // Same hot_info URL as status "34" but opened in the push web screen, with
                // share_path as wap_url and a fixed status marker "hotstrikeshot".
                Intent intent = new Intent(context23, PushDetailWapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("wap_detail_url", extraJson.getString("hot_info"));
                intent.putExtra("wap_url", extraJson.getString("share_path"));
                intent.putExtra("wap_title", extraJson.getString("title"));//界面title
                intent.putExtra("status", "hotstrikeshot");
                context23.startActivity(intent);
            }
            else if ("36".equals(extraJson.getString("status"))) {// 名师简介 - 视频
                Bundle bundle = new Bundle();
                // Payload keys are renamed for the album screen: first_id is stored as id, and
                // album_name as series_name.
                bundle.putString("album_id", extraJson.getString("album_id"));//专辑ID
                bundle.putString("anchor_id", extraJson.getString("anchor_id"));//anchor_id
                bundle.putString("id", extraJson.getString("first_id"));//ID
                bundle.putString("series_name", extraJson.getString("album_name"));//专辑名称
                //跳转老师专辑详情
                Intent intent = new Intent(context23, TeacherAlbumInfoVideoListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            }
            else if ("37".equals(extraJson.getString("status"))) {// 老师回复 - 悄悄话
                // Navigation for this status is handed entirely to NetWork.checkBindPhoneThenChat
                // using the payload's yunxin_id; nothing is started here.
                NetWork.checkBindPhoneThenChat(context23, extraJson.getString("yunxin_id"));
            }
            else if ("38".equals(extraJson.getString("status"))) {// 老师私信发给我的聊天窗
                Bundle bundle = new Bundle();
                bundle.putString("room_id", extraJson.getString("room_id"));//room_id
                bundle.putString("wyim_roomid", extraJson.getString("wyim_roomid"));//wyim_roomid
                bundle.putString("yunxin_id", extraJson.getString("yunxin_id"));//yunxin_id
                bundle.putString("anchor_name", extraJson.getString("anchor_name"));//anchor_name
                bundle.putString("hothit_isopen", extraJson.getString("hothit_isopen"));//hothit_isopen
                bundle.putString("stream", extraJson.getString("stream"));//stream
                // The url extra is always empty, while stream comes from the payload.
                bundle.putString("url", "");
                //回复老师
                Intent intent = new Intent(context23, TeacherIntroChatRoomWordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            }
            else if ("39".equals(extraJson.getString("status"))) {// AI操盘
                Bundle bundle = new Bundle();
                // Statuses "39" and "40" both open the same screen with an empty bundle.
                Intent intent = new Intent(context23, AiOperateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            }
            else if ("40".equals(extraJson.getString("status"))) {//AI模拟操盘
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context23, AiOperateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            }
            else if ("41".equals(extraJson.getString("status"))) {//AI操盘建议，AI模拟操盘建议
                Bundle bundle = new Bundle();
                // TeacherName is the only value passed; it is required, so a missing key aborts
                // the route.
                bundle.putString("TeacherName", extraJson.getString("TeacherName"));
                Intent intent = new Intent(context23, AiOperateSuggestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context23.startActivity(intent);
            } else if ("100".equals(extraJson.getString("status"))) {
                // Opens the package's launcher intent through getLaunchIntentForPackage.
                if (isAppInForeground()) {
                    Intent launchIntent = context23.getPackageManager().getLaunchIntentForPackage(
                            context23.getApplicationContext().getPackageName());
                    context23.startActivity(launchIntent);
                } else {
                    Intent launchIntent = context23.getPackageManager().getLaunchIntentForPackage(
                            context23.getApplicationContext().getPackageName());
                    context23.startActivity(launchIntent);
                }
            }

            // Reached after any matched branch and after an unmatched status, so the activity
            // always closes once the payload has parsed; the only exception is the buy_sale return
            // path, which has already finished.
            finish();
        } catch (JSONException e) {
            // Any missing required key or malformed JSON ends here: only a warning is logged, no
            // screen is started, and the activity closes.
            Log.w("OpenClickActivity", "parse notification error");
            finish();
        }

    }

    /**
     * Maps the numeric ROM type to a display name for the debug text: 1 to 4 and 8 each have a
     * fixed name, and any other value, including the 0 that a missing rom_type produces, returns
     * the default name.
     */
    private String getPushPlatformName(byte romType) {
        switch (romType) {
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 4:
                return "oppo";
            case 8:
                return "fcm";
            default:
                return "jpush";
        }
    }

    /**
     * 检测App是否处于前台
     */
    private boolean isAppInForeground() {
        // Asks the system for this app's running processes and reports foreground only when a
        // process named exactly like the package has IMPORTANCE_FOREGROUND. A null list, or no
        // such process, returns false.
        ActivityManager mActivityManager = (ActivityManager) context23.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String mPackageName = context23.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();

        if (runningAppProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process.processName.equals(mPackageName) &&
                    process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Order matters: the view, context23 and prefsEditor are all set up before handleOpenIntent,
     * which reads each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TextView is created in code and becomes the entire content view, which is why
        // initLayout and initViews do nothing.
        messageView = new TextView(this);
        context23 = this;
        setContentView(messageView);

        /** Get packageInfo from packageManager */
        PackageManager packageManager = getPackageManager();
        // A failed package lookup is only printed; versionName keeps its empty default and
        // handling continues.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;// 版本名称
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The inherited prefsEditor is pointed at the private "data" preferences here; the logout
        // route writes through this same editor.
        prefsEditor = this.getSharedPreferences("data", MODE_PRIVATE).edit();
        // The come_from_JPush flag is committed before any routing, so it is already set even when
        // the payload is empty or fails to parse.
        prefsEditor.putBoolean("come_from_JPush", true).commit();

        // Called last, once every field it depends on has been initialised.
        handleOpenIntent();
    }

}
