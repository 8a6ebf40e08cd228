/*
 * Robolectric tests drive the live tab, teacher rooms, course and playback videos, notes, the
 * treasure house, commentary audio, hot strikes and the telegraph collection against a local stand
 * server, and check what each screen shows, starts or sends. Each test follows the same order:
 * queue a canned JSON answer per action name on stand.server, open a screen through the inherited
 * open helper, click or post a LiveDataBus event, then poll with stand.waitUntil before asserting,
 * because answers arrive off the main thread. The state the tests share is the server's queued
 * answers and recorded requests, the screens list of activity controllers, shared preferences and
 * the LiveDataBus channels. Two private static helpers count views with an id in a tree and the
 * floating windows attached to the window manager.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.broadcastReceiver.OpenClickActivity;
import com.norlemex.illdvm.baijiacaifu.service.MediaService;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyFrameLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Live, video and notes: the rules, branches and error paths jobs L1..L13 rest on (unpaid paths, empty and error answers). */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest extends LiveScreens {

    /** L1: a member who has not paid (the sample answer) gets the pay panel on the live tab, and no stream. */
    @Test
    public void unpaidLiveTabShowsThePayPanelInsteadOfTheStream() throws Exception {
        // No answer is queued, so the live tab is built from the stand's sample answers, which
        // describe a member who has not paid.
        MainViewPager main = open(MainViewPager.class, null);
        main.findViewById(R.id.cangbaolou_radio0).performClick();
        // The chat fragment is attached once the live tab has loaded, so waiting for it also means
        // the live fragment's view can be read on the next line.
        stand.waitUntil(() -> fragment(main, ChatRoomLive2022Fragment.class) != null);
        View live = fragment(main, LiveFragment2022.class).getView();
        assertEquals(View.VISIBLE, live.findViewById(R.id.go_pay).getVisibility());
        VideoPlayer player = live.findViewById(R.id.video_player);
        // An idle player with a null URL shows that no stream was handed to it, not just that it
        // is hidden.
        assertTrue(player.isIdle());
        assertNull(url(player));

        live.findViewById(R.id.ll_button).performClick();
        // Robolectric records each started activity in a queue, and getNextStartedActivity takes
        // the oldest one, so this is the intent the pay button started.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherIntroPayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/wap/live/open", pay.getStringExtra("url"));
    }

    /** L1 chat: an empty line is not sent; a line the server refuses shows the server's message. */
    @Test
    public void chatSendsNoEmptyLineAndShowsARefusal() throws Exception {
        // The answer is queued before the screen opens, so the first real send gets result "2" and
        // the message that comes with it.
        stand.server.answer("LiveVideoSendInfo", "{\"result\":\"2\",\"msg\":\"您已被禁言\"}");
        MainViewPager main = open(MainViewPager.class, null);
        main.findViewById(R.id.cangbaolou_radio0).performClick();
        stand.waitUntil(() -> fragment(main, ChatRoomLive2022Fragment.class) != null);
        View chat = fragment(main, ChatRoomLive2022Fragment.class).getView();

        // With the input still empty, the send tap should only raise the local toast; lastRequest
        // being null proves nothing reached the server.
        chat.findViewById(R.id.pic_post).performClick();
        stand.waitUntil(() -> "发送内容不能为空".equals(toast()));
        assertNull(stand.server.lastRequest("LiveVideoSendInfo"));

        ((TextView) chat.findViewById(R.id.edit_input)).setText("加仓吗");
        // The request is recorded before its answer is handled, so the sent content can be checked
        // at once, while the refusal toast has to be waited for.
        chat.findViewById(R.id.pic_post).performClick();
        assertEquals("加仓吗", request("LiveVideoSendInfo").getString("content"));
        stand.waitUntil(() -> "您已被禁言".equals(toast()));
    }

    /** L2/L3: a teacher's avatar opens his room only while he is live with the room open; else the pay page or the profile. */
    @Test
    public void guestAvatarOpensTheRoomOnlyWhenItIsOpen() throws Exception {
        // Three teachers are listed with different flag triples; the asserts below fix the
        // outcomes: teacher 1 opens the chat room with room r1 and its stream, teacher 2 opens the
        // pay page /pay/2, and teacher 3 opens the profile with anchor_id "3".
        stand.server.answer("getAnchorList", "{\"result\":\"0\",\"teacher_list\":["
                + teacher("1", "0", "1") + "," + teacher("2", "0", "0") + "," + teacher("3", "1", "0") + "]}");
        MyFollowTeacher list = open(MyFollowTeacher.class, new Intent().putExtra("status", "1"));
        View list0 = list.findViewById(R.id.pullLoadMoreRecyclerView);

        // Each avatar tap pushes one intent, and the intents are taken from the queue in tap
        // order, so the three checks cannot mix up their rows.
        row(list0, 0).findViewById(R.id.rl_userPic_hp).performClick();
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherIntroChatRoomWordActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r1", room.getStringExtra("room_id"));
        assertEquals("rtmp://127.0.0.1/live/1", room.getStringExtra("stream"));

        row(list0, 1).findViewById(R.id.rl_userPic_hp).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherIntroPayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/pay/2", pay.getStringExtra("url"));

        row(list0, 2).findViewById(R.id.rl_userPic_hp).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherIntroActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("anchor_id"));
    }

    /** L2: scrolling to the end of the guest list adds the next page after the teachers already shown. */
    @Test
    public void guestListNextPageIsAddedAfterTheFirst() throws Exception {
        stand.server.answer("getAnchorList", "{\"result\":\"0\",\"teacher_list\":["
                + teacher("1", "0", "0") + "," + teacher("2", "0", "0") + "]}");
        MyFollowTeacher list = open(MyFollowTeacher.class, new Intent().putExtra("status", "1"));
        View list0 = list.findViewById(R.id.pullLoadMoreRecyclerView);
        // Reading the second row waits until the first page of two teachers is bound, so the
        // answer replaced next is not what the first request receives.
        row(list0, 1);

        stand.server.answer("getAnchorList", "{\"result\":\"0\",\"teacher_list\":[" + teacher("3", "0", "0") + "]}");
        // A height of 50 pixels leaves the list far shorter than its rows, so scrolling by 10,000
        // pixels reaches the last row and asks for the next page.
        RecyclerView recycler = ((PullLoadMoreRecyclerView) list0).getRecyclerView();
        recycler.layout(0, 0, 1080, 50);
        recycler.scrollBy(0, 10_000);
        // The count reaches 2 only when the load-more request has gone out; request then reads the
        // latest one, which must ask for page 2.
        stand.waitUntil(() -> count("getAnchorList") == 2);
        assertEquals(2, request("getAnchorList").getInt("page"));
        // Two teachers plus one gives three items; teacher 1 staying in row 0 and teacher 3
        // landing in row 2 shows the page was appended, not swapped in.
        stand.waitUntil(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("老师1", text(row(list0, 0), R.id.tv_teacher_name));
        assertEquals("老师3", text(row(list0, 2), R.id.tv_teacher_name));
    }

    /** L4: after the albums' next page, the first page that a reselect brings is stored for the next start. */
    @Test
    public void albumsReselectedAfterTheNextPageStoreTheirNewFirstPage() throws Exception {
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"authority\":\"0\",\"status\":\"1\",\"stream\":\"\","
                + "\"room_id\":\"7\",\"anchor_id\":\"3\",\"live_welcome\":\"\",\"show_more\":\"1\"}}");
        String album = "{\"album_id\":\"40\",\"album_name\":\"均线课\",\"show_type\":\"0\",\"is_free\":\"0\"}";
        // Six copies of one album make a first page of six, and the same answer serves the second
        // page, so the list grows past twelve items after the scroll.
        stand.server.answer("getTeacherAlbum", "{\"result\":\"0\",\"data\":[" + String.join(",", Collections.nCopies(6, album)) + "]}");
        MainViewPager main = open(MainViewPager.class, null);
        main.findViewById(R.id.cangbaolou_radio0).performClick();
        stand.waitUntil(() -> fragment(main, TeacherAlbumFragment.class) != null);
        // Tapping the third tab shows the album fragment, which was only waited for as attached on
        // the line before.
        fragment(main, LiveFragment2022.class).getView().findViewById(R.id.lin_tab3).performClick();
        TeacherAlbumFragment albums = fragment(main, TeacherAlbumFragment.class);
        RecyclerView list = albums.getView().findViewById(R.id.rv_rtmsg);
        stand.waitUntil(() -> list.getAdapter().getItemCount() > 6);
        list.layout(0, 0, 1080, 50);
        list.scrollBy(0, 10_000);
        stand.waitUntil(() -> list.getAdapter().getItemCount() > 12);
        // The latest album request must be for page 2, which confirms the scroll loaded more and
        // did not reload page 1.
        assertEquals(2, request("getTeacherAlbum").getInt("page"));

        // Only the reselect after this line gets the one-album answer with the new name, so that
        // name can come only from the reselect's first page.
        stand.server.answer("getTeacherAlbum", "{\"result\":\"0\",\"data\":[" + album.replace("均线课", "量价课") + "]}");
        LiveDataBus.get().with("TeacherAlbumFragment_Reselect").setValue(true);
        assertEquals("量价课", text(row(list, 0), R.id.txt_title));
        // The first recorded getTeacherAlbum request is the first page's request body, which is
        // the key the local store is searched by.
        String firstPage = stand.server.requests().stream().filter(r -> "getTeacherAlbum".equals(r.action())).findFirst().get().json();
        // get(0) throws if no row was stored under that request, so the test also fails when
        // nothing is stored at all.
        String stored = albums.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(firstPage)).list().get(0).getResult();
        // The stored result holding the new name shows the reselect's page 1 replaced the cache
        // entry, and page 2's answer did not.
        assertTrue(stored.contains("量价课"));
    }

    /** L2: an error answer to the guest list shows the no-data picture; a refused follow shows the server's message. */
    @Test
    public void guestListErrorShowsNoDataAndARefusedFollowItsMessage() throws Exception {
        // No getAnchorList answer is queued here, and the list is expected to hide itself and show
        // the no-data picture.
        logIn();
        MyFollowTeacher empty = open(MyFollowTeacher.class, new Intent().putExtra("status", "1"));
        stand.waitUntil(() -> empty.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.pic_no_data).getVisibility());

        // The profile says the teacher is already followed (collect_status "1"), so the follow
        // button's tap sends that value.
        stand.server.answer("getTeacherInfo", "{\"result\":\"0\",\"data\":{\"anchor_name\":\"王老师\",\"collect_status\":\"1\","
                + "\"chat_room\":\"0\",\"live_status\":\"1\",\"hothit_isshow\":\"1\",\"anchor_function\":[]}}");
        stand.server.answer("collectAnchor", "{\"result\":\"2\",\"msg\":\"操作过于频繁\"}");
        TeacherIntroActivity teacher = open(TeacherIntroActivity.class, new Intent().putExtra("anchor_id", "21"));
        stand.waitUntil(() -> "王老师".equals(text(teacher, R.id.tv_name)));
        teacher.findViewById(R.id.iv_teacher_attention).performClick();
        // The request carries "1", the state shown before the tap, while the refusal message is
        // waited for separately.
        assertEquals("1", request("collectAnchor").getString("collect_status"));
        stand.waitUntil(() -> "操作过于频繁".equals(toast()));
    }

    /** Teacher 李老师's room 31, opened while it is not live, once its title is shown. */
    private TeacherIntroChatRoomWordActivity notLiveRoom() throws InterruptedException {
        // The two room helpers differ only in status: "1" here gives a room that is not live, "0"
        // in liveRoom gives one that plays.
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"room_title\":\"李老师的直播间\",\"status\":\"1\","
                + "\"stream\":\"rtmp://127.0.0.1/live/t31\",\"live_notice\":\"\",\"live_welcome\":\"\",\"cover_img\":\"\"}}");
        TeacherIntroChatRoomWordActivity room = open(TeacherIntroChatRoomWordActivity.class, new Intent()
                .putExtra("room_id", "31").putExtra("anchor_name", "李老师").putExtra("hothit_isopen", "1"));
        // The title appears only after getLiveRoomInfo is handled, so the room is fully set up
        // when it is returned.
        stand.waitUntil(() -> "李老师的直播间".equals(text(room, R.id.title_textview)));
        return room;
    }

    /** The player of teacher 李老师's room 31, opened while it is live, once it plays. */
    private VideoPlayer liveRoom() throws InterruptedException {
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"room_title\":\"李老师的直播间\",\"status\":\"0\","
                + "\"stream\":\"rtmp://127.0.0.1/live/t31\",\"live_notice\":\"\",\"live_welcome\":\"\",\"cover_img\":\"\"}}");
        TeacherIntroChatRoomWordActivity room = open(TeacherIntroChatRoomWordActivity.class, new Intent()
                .putExtra("room_id", "31").putExtra("anchor_name", "李老师").putExtra("hothit_isopen", "1"));
        VideoPlayer player = room.findViewById(R.id.video_player);
        // Waiting until the player reports playing means callers start from a running stream.
        stand.waitUntil(player::isPlaying);
        return player;
    }

    /** L3/L10: with the commentary's audio window on, leaving and coming back to a room keeps one chat badge and one audio window. */
    @Test
    public void roomLeftAndResumedKeepsOneChatBadgeAndOneAudioWindow() throws Exception {
        logIn();
        // The preference is committed before the room opens, so the room reads it on its first
        // start.
        prefs().edit().putBoolean("SXDS_SHOW", true).commit();
        TeacherIntroChatRoomWordActivity room = notLiveRoom();
        // The last controller in screens belongs to the room notLiveRoom just opened.
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // Two pause and resume cycles would each add a copy if resuming rebuilt the badge or the
        // window, and the count below would then grow past 2.
        screen.pause().resume();
        screen.pause().resume();
        // The chat badge and the audio window are built from layouts with the same ids, so each counts once here.
        assertEquals(2, views(room.getWindow().getDecorView(), R.id.go_singlechat));
    }

    /**
     * Counts views in the tree under root, root included, whose id equals the given id, by walking
     * each ViewGroup's children depth-first; a root that matches and has two matching children
     * gives 3.
     */
    private static int views(View root, int id) {
        int found = root.getId() == id ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found += views(((ViewGroup) root).getChildAt(i), id);
            }
        }
        return found;
    }

    /** L3: a room that is not live shows its cover and leaves the player alone. */
    @Test
    public void roomThatIsNotLiveShowsItsCover() throws Exception {
        TeacherIntroChatRoomWordActivity room = notLiveRoom();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_adv).getVisibility());
        // An idle player shows that the room never started the stream for the cover state.
        assertTrue(((VideoPlayer) room.findViewById(R.id.video_player)).isIdle());
    }

    /** L3: each play event rebuilds the room's player once, however often it was rebuilt before. */
    @Test
    public void eachPlayEventRebuildsTheRoomOnce() throws Exception {
        notLiveRoom();
        // The baseline covers the request made when the room opened, so each event below is
        // expected to add exactly one request.
        int asked = count("getLiveRoomInfo");
        for (int i = 1; i <= 3; i++) {
            LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play").setValue(true);
            // With a baseline of 1, the three events expect totals of 2, 3 and 4.
            int rebuilt = asked + i;
            stand.waitUntil(() -> count("getLiveRoomInfo") >= rebuilt);
            // The half-second pause lets any extra rebuild arrive, so the exact equality after it
            // catches a second request for the same event.
            Thread.sleep(500);
            assertEquals(rebuilt, count("getLiveRoomInfo"));
        }
    }

    /** L3: a live room the member leaves stops playing, and plays again when he comes back. */
    @Test
    public void liveRoomLeftForTheHomeScreenPlaysAgainOnlyOnReturn() throws Exception {
        VideoPlayer player = liveRoom();
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // pause and then stop is what leaving for the home screen does to the room's activity.
        screen.pause().stop();
        assertFalse(player.isPlaying());
        // restart and resume bring the activity back, and playback must start again without a new
        // tap.
        screen.restart().resume();
        assertTrue(player.isPlaying());
    }

    /** L3: asking twice for the floating window shows one window, which the room's rebuild (its restore tap) closes. */
    @Test
    public void secondFloatingWindowReplacesTheFirst() throws Exception {
        // The overlay permission is granted on the settings shadow, so a tap on the
        // floating-window button is not stopped by the permission check.
        ShadowSettings.setCanDrawOverlays(true);
        VideoPlayer player = liveRoom();
        // The pip button is a private field of the player's first child, so it is read by
        // reflection.
        View pip = ReflectionHelpers.getField(player.getChildAt(0), "pipButton");
        pip.performClick();
        pip.performClick();
        // Two taps on the button must leave one floating window, so the second tap does not stack
        // a new window on the first.
        assertEquals(1, floatingWindows());

        int asked = count("getLiveRoomInfo");
        LiveDataBus.get().with("TeacherIntroChatRoomWordActivity_play").setValue(true);
        // The rebuild is known to have run once a new getLiveRoomInfo request appears, and by then
        // the floating window must be gone.
        stand.waitUntil(() -> count("getLiveRoomInfo") > asked);
        assertEquals(0, floatingWindows());
    }

    /**
     * Counts attached root views that are MyFrameLayout instances, which is how the floating
     * window is recognised.
     */
    private static long floatingWindows() {
        // Idling the main looper first runs pending window additions and removals, so the count
        // matches what the last actions left.
        shadowOf(Looper.getMainLooper()).idle();
        // WindowManagerGlobal keeps every attached root view in its private mViews list, read here
        // by reflection.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return roots.stream().filter(v -> v instanceof MyFrameLayout).count();
    }

    /**
     * L4: a paid lesson the member has not opened shows the pay panel, not the player; so does a course episode above the
     * member's level; a course video the server refuses (answer "4") leads to the notes offer.
     */
    @Test
    public void unpaidCourseVideosLeadToPayingNotToPlaying() throws Exception {
        // albuminfo_list is sent as a JSON string holding an array, not as an array, so the screen
        // has to parse the string itself.
        stand.server.answer("getAlbumInfo", "{\"result\":\"0\",\"data\":{\"info_name\":\"第一讲\",\"view_num\":\"3\",\"album_des\":\"\","
                + "\"hothit_isopen\":\"0\",\"albuminfo_list\":\"[" + lesson("401", "第一讲", "http://127.0.0.1:18765/v/401.mp4", "1") + "]\"}}");
        TeacherAlbumInfoVideoListActivity lessons = open(TeacherAlbumInfoVideoListActivity.class, new Intent()
                .putExtra("id", "401").putExtra("album_id", "40").putExtra("anchor_id", "3").putExtra("series_name", "均线课"));
        // The episode-count label appears once the album answer is bound, which is the point to
        // check the pay panel and the player.
        stand.waitUntil(() -> "共1节".equals(text(lessons, R.id.txt_xuanji)));
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.go_pay).getVisibility());
        VideoPlayer player = lessons.findViewById(R.id.video_player);
        assertEquals(View.GONE, player.getVisibility());
        assertTrue(player.isIdle());

        // Notes level 0, set against the episode's is_vip "1", is the combination that must hide
        // the player behind the pay panel.
        stand.server.answer("NoteAuthorityInfo", "{\"result\":\"0\",\"data\":{\"lv\":0}}");
        stand.server.answer("getVideoDetail", "{\"result\":\"0\",\"data\":{\"video_tag\":\"\",\"video_name\":\"仓位管理\","
                + "\"video_play_num\":\"5\",\"video_brief\":\"\",\"video_des\":\"\"},\"data2\":[],\"data1\":[{\"video_id\":\"262\","
                + "\"video_name\":\"仓位管理\",\"img\":\"\",\"video_url\":\"http://127.0.0.1:18765/v/262.mp4\",\"video_tag\":\"\","
                + "\"video_des\":\"\",\"video_play_num\":\"5\",\"greeting_num\":\"0\",\"video_brief\":\"\",\"is_vip\":\"1\"}]}");
        VideoListActivity course = open(VideoListActivity.class, new Intent().putExtra("videoid", "262").putExtra("videoUrl", "")
                .putExtra("room_id", "71").putExtra("teacher_name", "赵老师").putExtra("room_name", "互动课堂"));
        // Both the detail and the notes-authority request must be done, since the pay decision
        // depends on both answers.
        stand.waitUntil(() -> "共1节".equals(text(course, R.id.txt_xuanji)) && stand.server.lastRequest("NoteAuthorityInfo") != null);
        // Idling for 300 ms lets posts the screen delays on the main looper run before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, course.findViewById(R.id.go_pay).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.video_player).getVisibility());

        // From here every getVideoDetail answer is "4", the refusal that must lead to the notes
        // offer.
        stand.server.answer("getVideoDetail", "{\"result\":\"4\",\"msg\":\"\"}");
        // The push extras carry status "26" with video 261 and room 71, and the click handler is
        // expected to open VideoListActivity for them.
        OpenClickActivity push = open(OpenClickActivity.class, new Intent().putExtra("JMessageExtra",
                "{\"n_extras\":{\"status\":\"26\",\"video_id\":\"261\",\"room_id\":\"71\",\"admin_name\":\"赵老师\","
                        + "\"yunxin_id\":\"y71\",\"wyim_roomid\":\"w71\",\"room_name\":\"互动课堂\"}}"));
        VideoListActivity video = next(push, VideoListActivity.class);
        // The detail request must be for video 261 from the push, not video 262 from the screen
        // opened before.
        assertEquals("261", request("getVideoDetail").getString("video_id"));
        Intent offer = nextIntent(video);
        assertEquals(NoteNotOpenActivity.class.getName(), offer.getComponent().getClassName());
        // The offer gets room "71" from the push extras, through the video screen.
        assertEquals("71", offer.getStringExtra("room_id"));
    }

    /** L5: an error answer shows its message; answer "4" asks again when the screen comes back. */
    @Test
    public void playbackShowsAnErrorAndReloadsAfterAnswerFour() throws Exception {
        stand.server.answer("getPlaybackInfo", "{\"result\":\"2\",\"msg\":\"回看已下架\"}");
        open(TeacherLivePlaybackDetailActivity.class, new Intent().putExtra("playback_id", "51"));
        stand.waitUntil(() -> "回看已下架".equals(toast()));

        stand.server.answer("getPlaybackInfo", "{\"result\":\"4\"}");
        // The second screen is built by hand so the test holds its typed controller and can call
        // pause and resume on it.
        ActivityController<TeacherLivePlaybackDetailActivity> again = Robolectric.buildActivity(
                TeacherLivePlaybackDetailActivity.class, new Intent().putExtra("playback_id", "53"));
        // It is kept in screens with the other controllers the test opened.
        screens.add(again);
        again.setup();
        // A count of 2 is one request from the first screen and one from this setup.
        stand.waitUntil(() -> count("getPlaybackInfo") == 2);
        // The member leaves the screen and comes back until the answer "4" has been handled.
        stand.waitUntil(() -> {
            again.pause().resume();
            return count("getPlaybackInfo") >= 3;
        });
        // The reload must ask again for playback 53, the id from this screen's intent.
        assertEquals("53", request("getPlaybackInfo").getString("playback_id"));
    }

    /** L6: unfollowing a followed teacher asks first, then sends the current state. */
    @Test
    public void unfollowingInTheVideoRoomAsksFirst() throws Exception {
        logIn();
        // is_follow "1" makes the title button show the followed label, which the wait below
        // checks.
        stand.server.answer("teacherIndex", "{\"result\":\"0\",\"data\":{\"is_follow\":\"1\"}}");
        stand.server.answer("followTeacher", "{\"result\":\"0\",\"data\":\"已取消关注\"}");
        LiveActivity2 room = open(LiveActivity2.class, new Intent().putExtra("room_id", "61").putExtra("room_name", "午间直播")
                .putExtra("STREAM", "rtmp://127.0.0.1/live/r61"));
        stand.waitUntil(() -> "已关注".equals(text(room, R.id.title_right_btn)));
        room.findViewById(R.id.title_right_btn).performClick();
        // After idling, the tap has been handled in full, yet no followFollowing request exists,
        // so a confirmation dialog must come first.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stand.server.lastRequest("followTeacher"));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.exit_ok).performClick();
        // The request carries "1", the state before the change, once the dialog's OK is tapped.
        assertEquals("1", request("followTeacher").getString("is_follow"));
        stand.waitUntil(() -> "+ 关注".equals(text(room, R.id.title_right_btn)));
    }

    /** L6: a teacher's introduction that starts with a two-space indent and wraps is drawn whole on the anchor tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indentedIntroductionIsDrawnWhole() throws Exception {
        // The two leading spaces are part of the text the drawn output must match, so an indent
        // dropped while drawing would fail the final equality. Native graphics mode gives real
        // text measurement, so wrapping follows real glyph widths.
        String intro = "  擅长题材短线与龙头战法，每日盘前梳理热点板块，盘中实时解读资金动向，收盘复盘总结得失。";
        stand.server.answer("treasureTeacherIndex", "{\"result\":\"0\",\"data\":{\"admin_head\":\"\",\"admin_name\":\"周老师\","
                + "\"excel_field\":[],\"is_follow\":\"0\",\"follow_num\":\"75\",\"admin_content\":\"" + intro + "\","
                + "\"live_announcements\":\"\",\"teacher_licence\":\"\",\"history_list\":[],\"student_list\":[]}}");
        LiveActivity2 room = open(LiveActivity2.class, new Intent().putExtra("room_id", "61").putExtra("room_name", "午间直播")
                .putExtra("STREAM", "rtmp://127.0.0.1/live/r61"));
        View anchor = fragment(room, AnchorLiveFragment.class).getView();
        stand.waitUntil(() -> intro.equals(text(anchor, R.id.tv_jianjie)));
        TextView introView = anchor.findViewById(R.id.tv_jianjie);
        // An exact width of 300 pixels and an unspecified height let the text wrap and take all
        // the lines it needs.
        introView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        introView.layout(0, 0, 300, introView.getMeasuredHeight());
        StringBuilder drawn = new StringBuilder();
        // The Canvas subclass records the text passed to drawText(String, float, float, Paint) in
        // draw order instead of painting it.
        introView.draw(new Canvas(Bitmap.createBitmap(300, introView.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // More than one line proves the text wrapped, so the check covers the line breaks.
        assertTrue(introView.getLayout().getLineCount() > 1);
        // The recorded pieces joined in order must give the whole text back, indent included, so
        // no character is lost at a line break.
        assertEquals(intro, drawn.toString());
    }

    /** L8: a member without the notes sees the offer; its subscribe button leads to payment for that note. */
    @Test
    public void unpaidNotesOfferASubscriptionThatLeadsToPayment() throws Exception {
        logIn();
        // note_level "2" and authority_status "0" describe a level-2 note the member has not
        // opened, with no sale plans.
        stand.server.answer("NoteDetails", "{\"result\":\"0\",\"show_view\":\"0\",\"data\":[{\"note_name\":\"短线笔记\","
                + "\"notetype_id\":\"3\",\"down_name_str\":\"\",\"command_stock\":\"3只\",\"note_level\":\"2\",\"recommend_reason\":\"\","
                + "\"special_service\":[],\"skill_name\":\"\",\"skill_list\":[],\"note_introduce\":\"每日一选\",\"near_month_list\":\"\","
                + "\"is_show_trend\":\"1\",\"recent_list\":[],\"crowd_list\":[],\"authority_status\":\"0\"}],"
                + "\"data1\":[{\"sale_list\":[]}]}");
        ChatRoomActivity room = openRoom();
        // Tab index 3 of the room's tab layout holds the notes fragment.
        tab(room.findViewById(R.id.tl_2), 3);
        View notes = fragment(room, NoteBookFragment.class).getView();
        // The waiting panel disappears when NoteDetails is handled, so the title layouts can be
        // checked after it.
        stand.waitUntil(() -> notes.findViewById(R.id.linear_wait).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.title_layout_no).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.title_layout_yes).getVisibility());
        notes.findViewById(R.id.rl_nb_buy_41).performClick();

        NoteNotOpenActivity offer = next(room, NoteNotOpenActivity.class);
        stand.waitUntil(() -> "立即订阅".equals(text(offer, R.id.txt_buy)));
        assertEquals("每日一选", text(offer, R.id.txt_note_introduce));
        offer.findViewById(R.id.txt_buy).performClick();
        NotePayActivity pay = next(offer, NotePayActivity.class);
        // The pay screen's lv "2" is the note's note_level, passed on through the offer screen.
        assertEquals("2", pay.getIntent().getStringExtra("lv"));
        assertEquals("0", pay.getIntent().getStringExtra("status"));
        // room_id travels as an int extra, and the default 0 would show that it was not passed at
        // all.
        assertEquals(71, pay.getIntent().getIntExtra("room_id", 0));
    }

    /** L8: a link to a locked note, with no extras, opens the offer for the link's room. */
    @Test
    public void noteLinkWithoutExtrasOpensTheOfferForItsRoom() throws Exception {
        // The view intent holds only a URI, so lv and room_id come from its query string.
        open(NoteNotOpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("note://open?lv=2&room_id=72")));
        // room_id 72 from the link is sent to NoteDetails as a number.
        assertEquals(72, request("NoteDetails").getInt("room_id"));
    }

    /** L9: the sign-in state comes from the server on the live tab; notices stay closed without the service. */
    @Test
    public void treasureHouseShowsTheSignInStateAndClosesNoticesWithoutTheService() throws Exception {
        logIn();
        // is_open "0" on the notice list stands for a room without the notice service, so the
        // notice fragment shows its closed panel.
        stand.server.answer("LiveRoomNoticeList", "{\"result\":\"0\",\"is_open\":\"0\"}");
        stand.server.answer("GetTreasureHouseLiveRoomClockInStatus", "{\"result\":\"0\"}");
        TreasureHouseActivity room = treasureHouse();
        View notices = fragment(room, NoticeFragment.class).getView();
        stand.waitUntil(() -> notices.findViewById(R.id.fl_show).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_no_open).getVisibility());

        // The first load does not ask for the sign-in state; coming back to the live tab does.
        tab(room.findViewById(R.id.tl_2), 2);
        // Moving from tab 2 back to tab 0 is what asks for the sign-in state.
        tab(room.findViewById(R.id.tl_2), 0);
        // The request carries room "91" from the treasure-house intent.
        assertEquals("91", request("GetTreasureHouseLiveRoomClockInStatus").getString("room_id"));
        stand.waitUntil(() -> "已签到".equals(text(room, R.id.title_right_btn)));
        // After "已签到" arrives, the button is disabled, so the member cannot sign in twice.
        assertFalse(room.findViewById(R.id.title_right_btn).isEnabled());
    }

    /** L9: a sign-in the server refuses gives the button back, so the member can sign in again. */
    @Test
    public void aRefusedSignInGivesTheSignInButtonBack() throws Exception {
        logIn();
        stand.server.answer("TreasureHouseLiveRoomClockIn", "{\"result\":\"2\",\"msg\":\"签到失败\"}");
        // The status query is refused too, so the button's text comes only from how the refused
        // sign-in is handled.
        stand.server.answer("GetTreasureHouseLiveRoomClockInStatus", "{\"result\":\"2\"}");
        TreasureHouseActivity room = treasureHouse();
        room.findViewById(R.id.lin_title_right_btn).performClick();
        // Both conditions are needed: the sign-in request was sent, and the button's label came
        // back after the refusal.
        stand.waitUntil(() -> count("TreasureHouseLiveRoomClockIn") == 1 && "签到".equals(text(room, R.id.title_right_btn)));
        assertTrue(room.findViewById(R.id.title_right_btn).isEnabled());
    }

    /** Room 91 of the treasure house, with no live room to choose. */
    private TreasureHouseActivity treasureHouse() throws Exception {
        // An empty room list with is_open "0" leaves the screen with nothing to choose, so tests
        // start straight in room 91.
        stand.server.answer("LiveRoomChoice", "{\"result\":\"0\",\"is_open\":\"0\",\"data2\":{\"list\":[]}}");
        return open(TreasureHouseActivity.class, new Intent().putExtra("room_id", "91")
                .putExtra("room_group_id", "9").putExtra("room_name", "聚宝盆"));
    }

    /** L10: an item the member may only try plays the bundled sample, not its own audio. */
    @Test
    public void trialCommentaryPlaysTheBundledSample() throws Exception {
        logIn();
        stand.server.answer("ChiefMarking", "{\"result\":\"0\",\"data\":[{\"title\":\"尾盘点评\",\"audio\":\"http://127.0.0.1:18765/a/102.mp3\","
                + "\"is_can_play\":\"2\",\"is_vip\":\"1\",\"duration\":\"01:00\",\"send_time\":\"05-10\",\"audio_id\":102}]}");
        // The service is taken before the screen opens, so the test holds the same MediaService
        // and can read its player.
        MediaService media = mediaService();
        ChiefMarkToMarketActivity commentary = open(ChiefMarkToMarketActivity.class, new Intent().putExtra("room_group_id", "10"));
        View item = row(commentary.findViewById(R.id.news_list), 0);
        bound(media);
        // Every data source reports 30 seconds of audio and no preparation delay, so any source,
        // the bundled sample included, prepares and plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        item.performClick();
        // Idling half a second lets the tap's posted work reach the service before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        stand.waitUntil(media.player::isPlaying);
        // Playing while the source differs from the item's own URL shows the trial item played
        // something else, the bundled sample.
        assertNotEquals(DataSource.toDataSource("http://127.0.0.1:18765/a/102.mp3"), shadowOf(media.player).getDataSource());
    }

    /** L11: a locked hot strike shows the lock and leads to the pay page, not to its content. */
    @Test
    public void lockedHotStrikeLeadsToThePayPage() throws Exception {
        // The stored hot cover URL is what the pay intent must carry, which the last assert
        // checks.
        prefs().edit().putString("getTeacherInfo_hot_cover", "http://127.0.0.1:18765/pay/hot").commit();
        stand.server.answer("HotStrikeShotList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[" + strike("热点二", "0", "1") + "]}");
        HotStrikeShotActivity strikes = open(HotStrikeShotActivity.class,
                new Intent().putExtra("room_group_id", "6").putExtra("give_expire_time", ""));
        View strike = row(strikes.findViewById(R.id.rv_rtmsg), 0);
        assertEquals(View.VISIBLE, strike.findViewById(R.id.rl_teacher_lock).getVisibility());
        // INVISIBLE, not GONE, hides the description but keeps its room in the locked row.
        assertEquals(View.INVISIBLE, strike.findViewById(R.id.tv_des).getVisibility());
        strike.findViewById(R.id.ll_rv).performClick();
        Intent pay = shadowOf(strikes).getNextStartedActivity();
        assertEquals(TeacherIntroPayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/pay/hot", pay.getStringExtra("url"));
    }

    /** L12/L13: the telegraph tab of my collection opens a telegraph; uncollecting it there refreshes the tab. */
    @Test
    public void collectedTelegraphOpensAndUncollectingRefreshesTheCollection() throws Exception {
        logIn();
        stand.server.answer("getTelegraphCollectList", "{\"result\":\"0\",\"data\":[{\"data_id\":\"122\",\"title\":\"降息\","
                + "\"content\":\"美联储降息\",\"date\":\"05-10\",\"time\":\"02:00\",\"week\":\"周五\",\"color\":\"1\",\"is_collect\":\"1\","
                + "\"reading_num\":\"90\"}]}");
        stand.server.answer("getTelegraphDetail", "{\"result\":\"0\",\"data\":{\"reading_num\":\"90\",\"date\":\"05-10\",\"time\":\"02:00\","
                + "\"title\":\"降息\",\"content\":\"美联储降息\",\"color\":\"1\",\"is_collect\":\"1\",\"images\":[]}}");
        stand.server.answer("collectTelegraph", "{\"result\":\"0\"}");
        MyCollectionActivity collection = open(MyCollectionActivity.class, null);
        collection.findViewById(R.id.lin_tab2).performClick();
        View telegraph = row(fragment(collection, HeadLineCollectionFragment.class).getView().findViewById(R.id.rv_rtmsg), 0);
        // The reading count is shown with two spaces after its prefix, and the detail screen uses
        // the same form.
        assertEquals("阅  90", text(telegraph, R.id.tv_read));
        telegraph.findViewById(R.id.ll_rv).performClick();

        HeadLineInfoActivity info = next(collection, HeadLineInfoActivity.class);
        assertEquals("122", request("getTelegraphDetail").getString("data_id"));
        stand.waitUntil(() -> "阅  90".equals(text(info, R.id.tv_number)));
        // The baseline is the number of list requests before the uncollect tap, so the wait below
        // needs a new one.
        int listed = count("getTelegraphCollectList");
        info.findViewById(R.id.lin_collection).performClick();
        // The toast is checked without waiting, so it appears on the tap itself, before the
        // answer.
        assertEquals("取消收藏", toast());
        // is_collect 1 is the state before the tap, as sent in the request.
        assertEquals(1, request("collectTelegraph").getInt("is_collect"));
        // A new list request means the collection tab refreshed after the uncollect.
        stand.waitUntil(() -> count("getTelegraphCollectList") > listed);
    }

    /** L12: a collected telegraph whose one picture reports a width of 0 still shows in the collection. */
    @Test
    public void collectedTelegraphWithZeroPictureWidthShows() throws Exception {
        logIn();
        // One picture with width "0" and height "800" is the edge case for any size worked out
        // from the two.
        stand.server.answer("getTelegraphCollectList", "{\"result\":\"0\",\"data\":[{\"data_id\":\"122\",\"title\":\"降息\","
                + "\"content\":\"美联储降息\",\"date\":\"05-10\",\"time\":\"02:00\",\"week\":\"周五\",\"color\":\"1\",\"is_collect\":\"1\","
                + "\"reading_num\":\"90\",\"images\":[\"http://127.0.0.1:18765/img/t.png\"],\"width\":\"0\",\"height\":\"800\"}]}");
        MyCollectionActivity collection = open(MyCollectionActivity.class, null);
        collection.findViewById(R.id.lin_tab2).performClick();
        View telegraph = row(fragment(collection, HeadLineCollectionFragment.class).getView().findViewById(R.id.rv_rtmsg), 0);
        // The one-picture layout is visible, so the row bound without failing on the zero width.
        assertEquals(View.VISIBLE, telegraph.findViewById(R.id.rl_onlyone).getVisibility());
    }
}
