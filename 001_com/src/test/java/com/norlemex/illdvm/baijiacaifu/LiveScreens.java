package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.illdvm.baijiacaifu.service.MediaService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the live, video and notes tests share: the stand-in server, the screens they open, and finders. */
abstract class LiveScreens {

    @Rule
    public StandInServerRule stand = new StandInServerRule(StandInServerRule.SAMPLE_ANSWERS);

    final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Each test starts as a fresh install: the app keeps its database helper in a static singleton, which would
     * otherwise carry the cached answers (LocalData) of an earlier test in the same JVM into this one.
     */
    @Before
    public void freshDatabase() {
        ReflectionHelpers.setStaticField(DaoMaster.DevOpenHelper.class, "mInstance", null);
    }

    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    // ---- answers the tests give ----

    static String teacher(String id, String liveStatus, String hothitIsOpen) {
        return ("{'anchor_id':'" + id + "','anchor_name':'老师" + id + "','live_status':'" + liveStatus + "','hothit_isopen':'"
                + hothitIsOpen + "','is_collect':'0','head_img':'','room_id':'r" + id + "','wyim_roomid':'w" + id + "','yunxin_id':'y"
                + id + "','stream':'rtmp://127.0.0.1/live/" + id + "','hot_cover':'http://127.0.0.1:18765/pay/" + id + "'}")
                .replace("'", "\"");
    }

    static String strike(String title, String hothitIsOpen, String isFree) {
        return ("{'title':'" + title + "','addtime':'09:30','video_src':'','cover_img':'','hot_info':'http://127.0.0.1:18765/hot/"
                + title + "','share_path':'','hothit_isopen':'" + hothitIsOpen + "','is_free':'" + isFree + "'}").replace("'", "\"");
    }

    static String hotPoint(String id, String title) {
        return ("{'content_id':'" + id + "','title':'" + title + "','content':'量能见底','anchor_name':'孙老师','addtime':'05-10',"
                + "'video_src':'','cover_img':'','view_num':'1','video_time':'','head_img':'','live_status':'1','market_sentiments':'0',"
                + "'collect_status':'1','good_status':'0','like_num':'0','hothit_isopen':'1','is_free':'0','hot_info':'','share_path':''}")
                .replace("'", "\"");
    }

    /** One lesson of albuminfo_list, which the answer carries as a JSON string (hence the escaped quotes). */
    static String lesson(String id, String name, String video, String isFree) {
        return ("{'info_id':'" + id + "','album_name':'均线课','info_video':'" + video + "','info_name':'" + name
                + "','view_num':'1','album_des':'','is_free':'" + isFree + "'}").replace("'", "\\\"");
    }

    /**
     * Plays Android's part for the commentary's bound MediaService (Robolectric binds no service by itself): the
     * service's binder answers the bind; bound() then hands the service the intent the screen bound it with.
     */
    static MediaService mediaService() {
        MediaService media = Robolectric.buildService(MediaService.class).create().get();
        Intent toMedia = new Intent(RuntimeEnvironment.getApplication(), MediaService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(toMedia,
                toMedia.getComponent(), ReflectionHelpers.getField(media, "binder"));
        return media;
    }

    static void bound(MediaService media) {
        Intent bound;
        do {
            bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!bound.hasExtra("musics"));
        media.onBind(bound);
    }

    // ---- screens and finders ----

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Room 71's chat room, opened with the extras its list rows give. */
    ChatRoomActivity openRoom() {
        return open(ChatRoomActivity.class, new Intent().putExtra("room_id", "71").putExtra("room_name", "互动课堂")
                .putExtra("admin_name", "赵老师").putExtra("wyim_roomid", "w71").putExtra("yunxin_id", "y71"));
    }

    /** The screen that from started next, built from that intent. */
    <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        stand.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The intent that from started next. */
    Intent nextIntent(Activity from) throws InterruptedException {
        stand.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    int count(String action) {
        return (int) stand.server.requests().stream().filter(r -> action.equals(r.action())).count();
    }

    JSONObject request(String action) throws Exception {
        stand.waitUntil(() -> stand.server.lastRequest(action) != null);
        return new JSONObject(stand.server.lastRequest(action).json());
    }

    /** Row i of a list once the answer has filled it. */
    View row(View list, int i) throws InterruptedException {
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list
                : ReflectionHelpers.callInstanceMethod(list, "getRecyclerView");
        stand.waitUntil(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            return recycler.getChildCount() > i;
        });
        return recycler.getChildAt(i);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The sample home answer with its first banner turned into the given one (JSON with ' quotes). */
    static String homeWithBanner(String banner) throws Exception {
        JSONObject home = new JSONObject(new String(Files.readAllBytes(StandInServerRule.SAMPLE_ANSWERS.resolve("getHomeInfo.json")),
                StandardCharsets.UTF_8));
        JSONObject first = home.getJSONObject("data").getJSONArray("data1").getJSONObject(0);
        JSONObject given = new JSONObject(banner.replace("'", "\""));
        for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
            String key = keys.next();
            first.put(key, given.get(key));
        }
        return home.toString();
    }

    /** The first page of the home banner once the home answer has filled it. */
    View banner(View home) throws InterruptedException {
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        stand.waitUntil(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 400);
            return pager.getChildCount() > 0;
        });
        return pager.getChildAt(0);
    }

    /** Clicks tab i of a CommonTabLayout. */
    static void tab(View tabLayout, int i) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(i).performClick();
    }

    /** The texts of every view with this id under root. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or in the app's own toast layout. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView message = view == null ? null : view.findViewById(R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The full-screen button of the controller the screen gave the player (the stand-in's own button). */
    static View fullScreenButton(VideoPlayer player) {
        return ReflectionHelpers.getField(player.getChildAt(0), "fullScreenButton");
    }

    /** The URL the screen handed the video player stand-in. */
    static String url(VideoPlayer player) {
        return ReflectionHelpers.getField(player, "mUrl");
    }

    static void logIn() {
        prefs().edit().putInt("isLogin", 1).putString("member_id", "8").putString("hasAgree", "1").commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}