/*
 * Robolectric tests that drive the live, video, notes, audio-commentary and collection screens the
 * way a member would, mostly from the screen where each job starts. Each test first scripts the
 * stub server by action name through stand.server.answer. It then opens a starting screen and taps
 * through it, and checks two things: what the screens sent, through request and count, and what
 * they display. A scripted answer stays in place until the same action is answered again, so a
 * test can swap an answer partway through to drive paging or empty-result cases. Answers must
 * therefore be registered before the screen that asks for them opens. A few tests skip the screens
 * and place an adapter in a bare RecyclerView, GridView or ListView, laying it out with
 * StrategyTestBase.layout.
 */
package com.norlemex.illdvm.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.ChatRoomGridAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MyCollectionAdalter;
import com.norlemex.illdvm.baijiacaifu.adapter.TimeTablesAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.VideoListXuanJiRecyclerViewAdapter_v;
import com.norlemex.illdvm.baijiacaifu.broadcastReceiver.OpenClickActivity;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.model.MyCollectionModel;
import com.norlemex.illdvm.baijiacaifu.model.PicBean;
import com.norlemex.illdvm.baijiacaifu.model.VideoDetailModel;
import com.norlemex.illdvm.baijiacaifu.service.MediaService;

import java.time.Duration;
import java.util.Arrays;

import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Live, video and notes: jobs L1..L13, each from the screen the user starts it on. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends LiveScreens {

    /** L1: the live tab of a member who may watch plays the room's stream; a chat line goes to the room. */
    @Test
    public void liveTabPlaysTheRoomStreamAndSendsAChatLine() throws Exception {
        // The room answer carries authority "1", status "0", a stream and the two chat ids (w7,
        // y7); the rest of this test checks that the live tab plays that stream, hides go_pay, and
        // reuses those ids when it sends chat.
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"authority\":\"1\",\"status\":\"0\","
                + "\"stream\":\"rtmp://127.0.0.1/live/room7\",\"live_notice\":\"今晚八点\",\"room_id\":\"7\","
                + "\"wyim_roomid\":\"w7\",\"yunxin_id\":\"y7\",\"anchor_id\":\"3\",\"live_welcome\":\"欢迎\",\"show_more\":\"1\"}}");
        // The chat send gets a result "0" answer, so posting the line below reaches the server
        // without an error path.
        stand.server.answer("LiveVideoSendInfo", "{\"result\":\"0\"}");
        // Opened with no extras; the tab's data comes only from the scripted answers above.
        MainViewPager main = open(MainViewPager.class, null);
        // This radio button switches the main pager to the live tab, which is what makes the live
        // and chat fragments looked up below take part.
        main.findViewById(R.id.cangbaolou_radio0).performClick();

        // The live fragment is found inside the main pager rather than opened on its own, so it
        // gets the same room answer as the tab.
        LiveFragment2022 live = fragment(main, LiveFragment2022.class);
        VideoPlayer player = live.getView().findViewById(R.id.video_player);
        // Playback starts asynchronously after the room answer arrives, so the test polls
        // isPlaying instead of asserting it at once.
        stand.waitUntil(player::isPlaying);
        // url returns the address the player was given, which must be the stream field unchanged.
        assertEquals("rtmp://127.0.0.1/live/room7", url(player));
        // With this answer the pay button stays hidden.
        assertEquals(View.GONE, live.getView().findViewById(R.id.go_pay).getVisibility());
        // texts gathers every text under the id, so the notice only has to appear somewhere in it.
        assertTrue(texts(live.getView(), R.id.tv_live_notice).contains("今晚八点"));

        // The chat fragment sits in the same main pager as the live tab, so it shares the room
        // loaded above.
        View chat = fragment(main, ChatRoomLive2022Fragment.class).getView();
        ((TextView) chat.findViewById(R.id.edit_input)).setText("老师好");
        chat.findViewById(R.id.pic_post).performClick();
        // request returns the parameters of the most recent call to the named action, here the
        // chat post triggered by pic_post.
        JSONObject sent = request("LiveVideoSendInfo");
        assertEquals("老师好", sent.getString("content"));
        // The two room ids are not typed by the member; they come from the getLiveRoomInfo answer,
        // tying the chat line to that room.
        assertEquals("w7", sent.getString("wyim_roomid"));
        assertEquals("y7", sent.getString("yunxin_id"));
    }

    /** L2: the guest list of the home menu leads to a teacher's profile, where the member follows the teacher. */
    @Test
    public void guestListOpensATeacherProfileWhereTheMemberFollowsHim() throws Exception {
        // The follow flow runs as a logged-in member.
        logIn();
        // One teacher row with an empty head_img, so the list is built without loading a picture.
        stand.server.answer("getAnchorList", "{\"result\":\"0\",\"teacher_list\":[{\"anchor_id\":\"21\",\"anchor_name\":\"王老师\","
                + "\"live_status\":\"1\",\"is_collect\":\"0\",\"head_img\":\"\"}]}");
        stand.server.answer("getTeacherInfo", "{\"result\":\"0\",\"data\":{\"anchor_name\":\"王老师\",\"introduction_auth\":\"执业编号 S01\","
                + "\"fans\":\"1200\",\"reward\":\"5\",\"like_num\":\"8\",\"introduction\":\"十年实战\",\"collect_status\":\"0\","
                + "\"chat_room\":\"1\",\"live_status\":\"1\",\"hothit_isshow\":\"0\",\"anchor_function\":[]}}");
        // The data field of this answer is the text the profile later shows as a toast.
        stand.server.answer("collectAnchor", "{\"result\":\"0\",\"data\":\"关注成功\"}");
        MainViewPager main = open(MainViewPager.class, null);
        // rela_shop on the home menu opens the guest list.
        main.findViewById(R.id.rela_shop).performClick();

        // next returns the activity started from the given screen.
        MyFollowTeacher list = next(main, MyFollowTeacher.class);
        // The guest list asks for its teachers with status "1".
        assertEquals("1", request("getAnchorList").getString("status"));
        // row returns the child at the given position of the list view, here the only teacher.
        View row = row(list.findViewById(R.id.pullLoadMoreRecyclerView), 0);
        assertEquals("王老师", text(row, R.id.tv_teacher_name));
        row.performClick();

        TeacherIntroActivity teacher = next(list, TeacherIntroActivity.class);
        // The profile asks for the teacher by the anchor_id of the tapped row.
        assertEquals("21", request("getTeacherInfo").getString("anchor_id"));
        // The profile fills in after its answer arrives, so the test waits for the name before
        // reading other fields.
        stand.waitUntil(() -> "王老师".equals(text(teacher, R.id.tv_name)));
        assertEquals("1200", text(teacher, R.id.tv_funs));
        teacher.findViewById(R.id.iv_teacher_attention).performClick();
        // Following sends the teacher's id from the tapped row together with collect_status "0",
        // the same value the profile answer gave.
        JSONObject follow = request("collectAnchor");
        assertEquals("21", follow.getString("anchor_id"));
        assertEquals("0", follow.getString("collect_status"));
        // The toast appears after the follow answer is handled, so the test waits for it.
        stand.waitUntil(() -> "关注成功".equals(toast()));
    }

    /**
     * L3: a teacher who is live opens his text/video room from the profile; the room plays its stream, goes full screen
     * and comes back playing.
     */
    @Test
    public void liveTeacherOpensHisRoomWhichPlaysTheStream() throws Exception {
        // The teacher answer carries the room ids and stream, which the room opened from the
        // profile reuses.
        stand.server.answer("getTeacherInfo", "{\"result\":\"0\",\"data\":{\"anchor_name\":\"李老师\",\"collect_status\":\"1\","
                + "\"chat_room\":\"1\",\"live_status\":\"0\",\"hothit_isopen\":\"1\",\"hothit_isshow\":\"0\",\"room_id\":\"31\","
                + "\"wyim_roomid\":\"w31\",\"yunxin_id\":\"y31\",\"stream\":\"rtmp://127.0.0.1/live/t31\",\"hot_cover\":\"\","
                + "\"anchor_function\":[]}}");
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"room_title\":\"李老师的直播间\",\"status\":\"0\","
                + "\"stream\":\"rtmp://127.0.0.1/live/t31\",\"live_notice\":\"收盘后答疑\",\"live_welcome\":\"欢迎\",\"cover_img\":\"\"}}");
        // The profile is opened straight from an intent, with anchor_id as its only extra.
        Intent intent = new Intent().putExtra("anchor_id", "31");
        TeacherIntroActivity teacher = open(TeacherIntroActivity.class, intent);
        stand.waitUntil(() -> "李老师".equals(text(teacher, R.id.tv_name)));
        // Tapping the teacher's head picture opens his room.
        teacher.findViewById(R.id.img_userPic_hp).performClick();

        TeacherIntroChatRoomWordActivity room = next(teacher, TeacherIntroChatRoomWordActivity.class);
        // The room loads its own info by room_id before playing.
        assertEquals("31", request("getLiveRoomInfo").getString("room_id"));
        VideoPlayer player = room.findViewById(R.id.video_player);
        stand.waitUntil(player::isPlaying);
        assertEquals("rtmp://127.0.0.1/live/t31", url(player));
        // title_textview shows room_title from the room answer, while tv_name shows anchor_name
        // from the teacher answer.
        assertEquals("李老师的直播间", text(room, R.id.title_textview));
        assertEquals("李老师", text(room, R.id.tv_name));

        // The full-screen button pauses the small player before the full-screen screen starts.
        fullScreenButton(player).performClick();
        assertTrue(player.isPaused());
        Live2022FullVideoActivity full = next(room, Live2022FullVideoActivity.class);
        VideoPlayer fullPlayer = full.findViewById(R.id.video_player);
        // Idling the main looper for 500 ms runs the tasks the new screen posted before the test
        // starts polling its player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        stand.waitUntil(fullPlayer::isPlaying);
        // The full-screen player gets the same stream as the room.
        assertEquals("rtmp://127.0.0.1/live/t31", url(fullPlayer));
        // The same button on the full-screen player finishes that screen and returns to the room.
        fullScreenButton(fullPlayer).performClick();
        assertTrue(full.isFinishing());
        // On return the room asks for its info a second time and its player plays again; both are
        // checked in one poll because they happen asynchronously.
        stand.waitUntil(() -> count("getLiveRoomInfo") == 2 && player.isPlaying());
    }

    /** L2: the profile of a teacher whose answer lists no functions still shows the teacher and the follow state. */
    @Test
    public void teacherProfileWithoutFunctionsShowsTheTeacher() throws Exception {
        // Unlike the earlier profile answers, this one has no anchor_function key at all, and the
        // test checks the profile still fills in without it.
        stand.server.answer("getTeacherInfo", "{\"result\":\"0\",\"data\":{\"anchor_name\":\"周老师\",\"fans\":\"300\","
                + "\"collect_status\":\"0\",\"chat_room\":\"1\",\"live_status\":\"0\",\"hothit_isshow\":\"0\"}}");
        // No logIn here; the profile is shown to a member who is not signed in.
        TeacherIntroActivity teacher = open(TeacherIntroActivity.class, new Intent().putExtra("anchor_id", "41"));
        stand.waitUntil(() -> "周老师".equals(text(teacher, R.id.tv_name)));
        assertEquals("300", text(teacher, R.id.tv_funs));
    }

    /** L4: an album of the live tab opens its course list, which plays the chosen lesson. */
    @Test
    public void albumOfTheLiveTabPlaysTheChosenLesson() throws Exception {
        // This room answer has authority "0", status "1" and an empty stream, so the test reaches
        // the albums tab rather than a live stream.
        stand.server.answer("getLiveRoomInfo", "{\"result\":\"0\",\"data\":{\"authority\":\"0\",\"status\":\"1\",\"stream\":\"\","
                + "\"room_id\":\"7\",\"anchor_id\":\"3\",\"live_welcome\":\"\",\"show_more\":\"1\"}}");
        // One album whose first_id is "402".
        stand.server.answer("getTeacherAlbum", "{\"result\":\"0\",\"data\":[{\"album_id\":\"40\",\"anchor_id\":\"3\",\"first_id\":\"402\","
                + "\"album_name\":\"均线课\",\"album_des\":\"十讲\",\"addtime\":\"05-10\",\"money\":\"免费\",\"subscribe_num\":\"9\","
                + "\"show_type\":\"0\",\"is_free\":\"0\"}]}");
        // albuminfo_list is a JSON array held inside a string, built from two lesson entries (401
        // and 402), so the screen has to parse it a second time.
        stand.server.answer("getAlbumInfo", "{\"result\":\"0\",\"data\":{\"info_name\":\"第二讲\",\"view_num\":\"35\",\"album_des\":\"十讲\","
                + "\"hothit_isopen\":\"1\",\"albuminfo_list\":\"[" + lesson("401", "第一讲", "http://127.0.0.1:18765/v/401.mp4", "0")
                + "," + lesson("402", "第二讲", "http://127.0.0.1:18765/v/402.mp4", "0") + "]\"}}");
        MainViewPager main = open(MainViewPager.class, null);
        main.findViewById(R.id.cangbaolou_radio0).performClick();
        // The album fragment appears only after the tab's data has loaded, so the test waits for
        // it before switching tabs.
        stand.waitUntil(() -> fragment(main, TeacherAlbumFragment.class) != null);
        LiveFragment2022 live = fragment(main, LiveFragment2022.class);
        // lin_tab3 shows the album list inside the live tab.
        live.getView().findViewById(R.id.lin_tab3).performClick();
        View album = row(fragment(main, TeacherAlbumFragment.class).getView().findViewById(R.id.rv_rtmsg), 0);
        assertEquals("均线课", text(album, R.id.txt_title));
        // The album is opened by tapping its rela_bamain area, not the row itself.
        album.findViewById(R.id.rela_bamain).performClick();

        TeacherAlbumInfoVideoListActivity lessons = next(main, TeacherAlbumInfoVideoListActivity.class);
        JSONObject asked = request("getAlbumInfo");
        // The lesson list asks by the album_id of the tapped album.
        assertEquals("40", asked.getString("album_id"));
        VideoPlayer player = lessons.findViewById(R.id.video_player);
        stand.waitUntil(player::isPlaying);
        // The lesson that plays is 402, which matches the album's first_id, not 401, the first
        // entry of the list.
        assertEquals("http://127.0.0.1:18765/v/402.mp4", url(player));
        // The count label reflects the two entries of albuminfo_list.
        assertEquals("共2节", text(lessons, R.id.txt_xuanji));
        assertEquals("均线课", text(lessons, R.id.title));
    }

    /** L4: the vertical episode list's adapter, given its videos, numbers them in a list laid out on a screen and marks the VIP one. */
    @Test
    public void verticalEpisodeListNumbersItsVideosAndMarksTheVipOne() throws Exception {
        // These adapters are tested directly in views built from the application context, with no
        // screen around them.
        android.content.Context context = RuntimeEnvironment.getApplication();
        VideoDetailModel free = new VideoDetailModel();
        free.setIs_vip("0");
        VideoDetailModel vip = new VideoDetailModel();
        vip.setIs_vip("1");
        RecyclerView episodes = new RecyclerView(context);
        episodes.setLayoutManager(new LinearLayoutManager(context));
        // The second model is the same type but with is_vip "1".
        episodes.setAdapter(new VideoListXuanJiRecyclerViewAdapter_v(context, Arrays.asList(free, vip)));
        // A RecyclerView creates no children until it is measured and laid out, so the layout call
        // comes before the child checks.
        StrategyTestBase.layout(episodes);
        assertEquals(2, episodes.getChildCount());
        // No number was set on the models yet, so the second row's "2" is derived from its
        // position: position 1 plus one.
        assertEquals("2", text(episodes.getChildAt(1), R.id.tv_num));
        // is_vip "0" hides the VIP mark and "1" shows it, as the next assertion checks.
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.VISIBLE, episodes.getChildAt(1).findViewById(R.id.tv_vip).getVisibility());

        // TimeTablesAdapter shows the model's own number, so the numbers are set explicitly before
        // it is built.
        free.setNumber(1);
        vip.setNumber(2);
        RecyclerView timeTable = new RecyclerView(context);
        timeTable.setLayoutManager(new LinearLayoutManager(context));
        timeTable.setAdapter(new TimeTablesAdapter(Arrays.asList(free, vip)));
        // The second row shows the number 2 set above.
        assertEquals("2", text(row(timeTable, 1), R.id.tv_num));
    }

    /** L4: a tap on a row of the vertical episode list reaches the listener that its caller set, with the row's position. */
    @Test
    public void verticalEpisodeListTellsItsListenerWhichRowWasTapped() throws Exception {
        // A single model is enough; both rows share it, so the reported position must come from
        // the row, not from the model.
        VideoDetailModel video = new VideoDetailModel();
        video.setIs_vip("0");
        VideoListXuanJiRecyclerViewAdapter_v adapter = new VideoListXuanJiRecyclerViewAdapter_v(
                RuntimeEnvironment.getApplication(), Arrays.asList(video, video));
        // A one-element array lets the anonymous listener record the position; -1 means no tap
        // arrived.
        int[] tapped = {-1};
        // The listener is set before the adapter is attached, so each bound row already knows it.
        adapter.setOnItemClickListener(new VideoListXuanJiRecyclerViewAdapter_v.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped[0] = position;
            }

            // The listener type also requires a long-click method; it is left empty since only
            // taps are checked.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        RecyclerView episodes = new RecyclerView(RuntimeEnvironment.getApplication());
        episodes.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        episodes.setAdapter(adapter);
        // Clicking the second row must report position 1.
        row(episodes, 1).performClick();
        assertEquals(1, tapped[0]);
    }

    /** L5: a live playback plays its recording, and one of the other recordings opens in its place. */
    @Test
    public void playbackPlaysItsRecordingAndOpensAnotherOne() throws Exception {
        // The answer holds the m3u8 address and one other recording, 52, in other_video.
        stand.server.answer("getPlaybackInfo", "{\"result\":\"0\",\"data\":{\"m3u8\":\"http://127.0.0.1:18765/pb/51.m3u8\","
                + "\"title\":\"周五复盘\",\"time\":\"05-10\",\"view_num\":\"88\",\"other_video\":[{\"playback_id\":\"52\","
                + "\"title\":\"周四复盘\",\"cover\":\"\",\"duration_his\":\"40:00\",\"time\":\"05-09\"}]}}");
        TeacherLivePlaybackDetailActivity playback = open(TeacherLivePlaybackDetailActivity.class,
                new Intent().putExtra("playback_id", "51"));
        // The detail screen asks for its recording by the playback_id extra.
        assertEquals("51", request("getPlaybackInfo").getString("playback_id"));
        VideoPlayer player = playback.findViewById(R.id.video_player);
        stand.waitUntil(player::isPlaying);
        assertEquals("http://127.0.0.1:18765/pb/51.m3u8", url(player));
        assertEquals("周五复盘", text(playback, R.id.tv_title));
        // tv_time_count joins the time field, two spaces, view_num and a fixed suffix.
        assertEquals("05-10  88次播放", text(playback, R.id.tv_time_count));

        // The other recordings are listed in rc_Busy_Album.
        View other = row(playback.findViewById(R.id.rc_Busy_Album), 0);
        assertEquals("周四复盘", text(other, R.id.txt_title));
        other.findViewById(R.id.rela_bamain).performClick();
        // Opening another recording starts a new detail screen with the other playback_id.
        Intent intent = shadowOf(playback).getNextStartedActivity();
        assertEquals("52", intent.getStringExtra("playback_id"));
        // The current screen finishes, so the new recording replaces it instead of stacking on
        // top.
        assertTrue(playback.isFinishing());
    }

    /** L6: a home banner opens the older video room, which plays the stream; the member follows its teacher. */
    @Test
    public void homeBannerOpensTheVideoRoomWhereTheMemberFollowsTheTeacher() throws Exception {
        logIn();
        // homeWithBanner takes a single-quoted JSON banner; with turn_type '5' the banner leads to
        // LiveActivity2 carrying the banner's stream, room id and name.
        stand.server.answer("getHomeInfo", homeWithBanner("{'turn_type':'5','stream':'rtmp://127.0.0.1/live/r61',"
                + "'room_id':'61','room_name':'午间直播','wyim_roomid':'w61'}"));
        // teacherIndex decides the follow button's first state (is_follow "0"), while
        // treasureTeacherIndex below fills the anchor tab.
        stand.server.answer("teacherIndex", "{\"result\":\"0\",\"data\":{\"is_follow\":\"0\"}}");
        stand.server.answer("followTeacher", "{\"result\":\"0\",\"data\":\"关注成功\"}");
        // follow_num "75" here becomes the anchor tab's fans line.
        stand.server.answer("treasureTeacherIndex", "{\"result\":\"0\",\"data\":{\"admin_head\":\"\",\"admin_name\":\"周老师\","
                + "\"excel_field\":[],\"is_follow\":\"0\",\"follow_num\":\"75\",\"admin_content\":\"\",\"live_announcements\":\"\","
                + "\"teacher_licence\":\"\",\"history_list\":[],\"student_list\":[]}}");
        MainViewPager main = open(MainViewPager.class, null);
        // banner returns the home fragment's banner view.
        banner(fragment(main, MainActivity.class).getView()).performClick();

        LiveActivity2 room = next(main, LiveActivity2.class);
        assertEquals("午间直播", text(room, R.id.title));
        VideoPlayer player = room.findViewById(R.id.video_player);
        stand.waitUntil(player::isPlaying);
        assertEquals("rtmp://127.0.0.1/live/r61", url(player));
        // The room asks teacherIndex with the banner's room_id.
        assertEquals("61", request("teacherIndex").getString("room_id"));
        // The follow button label is set after the teacherIndex answer, so the test waits for it.
        stand.waitUntil(() -> "+ 关注".equals(text(room, R.id.title_right_btn)));
        // The anchor tab fragment is found inside the room and loads independently, so it has its
        // own wait.
        View anchor = fragment(room, AnchorLiveFragment.class).getView();
        stand.waitUntil(() -> "周老师".equals(text(anchor, R.id.tv_name)));
        // The fans line prefixes follow_num with a fixed label.
        assertEquals("粉丝：75", text(anchor, R.id.tv_fans));

        // Following from the title button sends the room id, not a teacher id.
        room.findViewById(R.id.title_right_btn).performClick();
        assertEquals("61", request("followTeacher").getString("room_id"));
        // The button turns to its followed label only after followTeacher answers.
        stand.waitUntil(() -> "已关注".equals(text(room, R.id.title_right_btn)));
        // The toast shows the data text of the followTeacher answer.
        assertEquals("关注成功", toast());
        // The anchor tab also switches its follow views, tv_focus_3 shown and tv_focus_1 hidden,
        // so one follow updates both the title and the tab.
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.tv_focus_3).getVisibility());
        assertEquals(View.GONE, anchor.findViewById(R.id.tv_focus_1).getVisibility());
    }

    /** L7: a home banner opens the interactive chat room, whose anchor tab shows the teacher. */
    @Test
    public void homeBannerOpensTheChatRoomWithItsAnchorTab() throws Exception {
        logIn();
        // turn_type '4' leads to ChatRoomActivity instead of the video room.
        stand.server.answer("getHomeInfo", homeWithBanner("{'turn_type':'4','room_id':'71','room_name':'互动课堂',"
                + "'wyim_roomid':'w71','yunxin_id':'y71','admin_name':'赵老师'}"));
        // Here teacherIndex alone feeds the anchor tab, with its fans count and introduction.
        stand.server.answer("teacherIndex", "{\"result\":\"0\",\"data\":{\"admin_head\":\"\",\"admin_name\":\"赵老师\","
                + "\"excel_field\":[\"短线\"],\"is_follow\":\"0\",\"follow_num\":\"320\",\"admin_content\":\"擅长题材\","
                + "\"live_announcements\":\"每日开播\",\"teacher_licence\":\"A01\",\"business_philosophy\":\"稳健\","
                + "\"enjoy_service\":\"答疑\",\"history_list\":[],\"student_list\":[]}}");
        MainViewPager main = open(MainViewPager.class, null);
        banner(fragment(main, MainActivity.class).getView()).performClick();

        ChatRoomActivity room = next(main, ChatRoomActivity.class);
        assertEquals("互动课堂", text(room, R.id.title_textview));
        // tab selects a page of the tl_2 tab bar; page 1 is the anchor tab.
        tab(room.findViewById(R.id.tl_2), 1);
        // The anchor tab asks teacherIndex with the banner's room_id.
        assertEquals("71", request("teacherIndex").getString("room_id"));
        View anchor = fragment(room, AnchorFragment.class).getView();
        stand.waitUntil(() -> "赵老师".equals(text(anchor, R.id.tv_name)));
        assertEquals("粉丝：320", text(anchor, R.id.tv_fans));
        // tv_jianjie shows admin_content from the answer.
        assertEquals("擅长题材", text(anchor, R.id.tv_jianjie));
    }

    /** L7, L13: the chat room's picture grid and my collection's list, given their rows, show them laid out on a screen. */
    @Test
    public void theLiveAdaptersShowTheirRowsInALaidOutList() {
        // These two adapters are checked in plain list views with no screen around them.
        android.content.Context context = RuntimeEnvironment.getApplication();
        android.widget.GridView pictures = new android.widget.GridView(context);
        // Two empty picture beans are enough to get two grid cells.
        pictures.setAdapter(new ChatRoomGridAdapter(context, Arrays.asList(new PicBean(), new PicBean())));
        ListView collection = new ListView(context);
        // Gson turns the text block into two MyCollectionModel rows.
        collection.setAdapter(new MyCollectionAdalter(context, Arrays.asList(new com.google.gson.Gson().fromJson("""
                [{"date":"12-15","time":"09:30","short_time":"早盘","content":"缩量企稳"},
                 {"date":"12-16","time":"14:00","short_time":"午后","content":"放量突破"}]""", MyCollectionModel[].class))));
        // Each list is laid out first, because adapter views create no children until layout.
        for (ViewGroup list : new ViewGroup[] {pictures, collection}) {
            StrategyTestBase.layout(list);
            assertEquals(2, list.getChildCount());
        }
        // The picture view must get a measured width greater than zero inside its cell.
        assertTrue(pictures.getChildAt(1).findViewById(R.id.grid_pic).getWidth() > 0);
        // tv1 joins date and time with two spaces.
        assertEquals("12-16  14:00", text(collection.getChildAt(1), R.id.tv1));
        // tv3 shows the content field.
        assertEquals("放量突破", text(collection.getChildAt(1), R.id.tv3));
    }

    /** A teacher answer of the live rooms' teacher tab with two history trades and two student quotes. */
    private static final String TEACHER_WITH_LISTS = ("{'result':'0','data':{'admin_head':'','admin_name':'周老师','excel_field':[],"
            + "'is_follow':'0','follow_num':'75','admin_content':'','live_announcements':'','teacher_licence':'',"
            + "'history_list':[{'sharesname':'平安银行','securityid':'000001','buy_date':'05-06','profit':'###12.5%','take_time':'3'},"
            + "{'sharesname':'万科A','securityid':'000002','buy_date':'05-08','profit':'8.1%','take_time':'2'}],"
            + "'student_list':[{'image':'','name':'小李','des':'跟着做赚了'},{'image':'','name':'小王','des':'讲得清楚'}]}}")
            .replace("'", "\"");

    /** Waits for the teacher of TEACHER_WITH_LISTS, then checks his two history trades and two student quotes. */
    private void assertShowsTheTeachersLists(View anchor) throws Exception {
        // The anchor view fills in after its answer arrives, so the name is awaited before the
        // lists are read.
        stand.waitUntil(() -> "周老师".equals(text(anchor, R.id.tv_name)));
        // texts collects every matching view's text, and containsAll ignores their order.
        assertTrue(texts(anchor, R.id.txt_code).containsAll(Arrays.asList("000001", "000002")));
        // The first profit is sent as "###12.5%" but must show as "12.5%", so the tab strips that
        // prefix; the second, "8.1%", has none.
        assertTrue(texts(anchor, R.id.tv_hisfight_per_num_1).containsAll(Arrays.asList("12.5%", "8.1%")));
        // Both student quotes must appear.
        assertTrue(texts(anchor, R.id.tv_student_say).containsAll(Arrays.asList("跟着做赚了", "讲得清楚")));
    }

    /** L6: the teacher tab of the video room shows the teacher's history trades and what his students say. */
    @Test
    public void videoRoomTeacherTabShowsHistoryAndStudentQuotes() throws Exception {
        stand.server.answer("treasureTeacherIndex", TEACHER_WITH_LISTS);
        // The video room is opened straight from an intent with room id, name and stream extras,
        // without logIn.
        LiveActivity2 room = open(LiveActivity2.class, new Intent().putExtra("room_id", "61").putExtra("room_name", "午间直播")
                .putExtra("STREAM", "rtmp://127.0.0.1/live/r61"));
        // Page 1 of tl_2 is the teacher tab here too.
        tab(room.findViewById(R.id.tl_2), 1);
        View anchor = fragment(room, AnchorLiveFragment.class).getView();
        assertShowsTheTeachersLists(anchor);
    }

    /** L6: the teacher tab of the treasure-house room shows the teacher's history trades and what his students say. */
    @Test
    public void treasureRoomTeacherTabShowsHistoryAndStudentQuotes() throws Exception {
        stand.server.answer("treasureTeacherIndex", TEACHER_WITH_LISTS);
        // The treasure-house room gets the same answer and the same checks through its own
        // fragment type, AnchorLiveCBLFragment.
        LiveCBLActivity room = open(LiveCBLActivity.class, new Intent().putExtra("room_id", "62").putExtra("room_name", "午后直播")
                .putExtra("STREAM", "rtmp://127.0.0.1/live/r62"));
        tab(room.findViewById(R.id.tl_2), 1);
        View anchor = fragment(room, AnchorLiveCBLFragment.class).getView();
        assertShowsTheTeachersLists(anchor);
    }

    /** A paying member's notes answer with one buy action (平安银行); noteType is the notetype_id field or "". */
    private static String notesWithOneBuy(String noteType) {
        // noteType is spliced in raw just before admin_head, so a caller passes a field with its
        // trailing comma or "" to leave the field out; notesWithOneBuy("") yields ...}, then
        // "admin_head"... directly.
        return "{\"result\":\"0\",\"show_view\":\"1\",\"data1\":{\"member_info\":{\"lv\":\"2\","
                + "\"authority_time\":\"2025-12-31\",\"is_upgrade\":\"0\"}," + noteType + "\"admin_head\":\"\","
                + "\"buy_list\":[{\"id\":\"81\",\"sna\":\"平安银行\",\"sn\":\"000001\",\"is_new\":\"1\",\"buyprice\":\"10.20\","
                + "\"profit\":\"3.5%\",\"profit_status\":\"0\",\"buy_time\":\"05-10\",\"holding_status\":\"0\"}],"
                + "\"sale_list\":[],\"last_note_id\":\"0\"}}";
    }

    /** L8: a paying member's notes tab lists the buy actions; one opens with its details. */
    @Test
    public void notesTabOfAPayingMemberOpensABuyActionWithItsDetails() throws Exception {
        logIn();
        // This answer includes notetype_id "3".
        stand.server.answer("NoteDetails", notesWithOneBuy("\"notetype_id\":\"3\","));
        // data_x is a JSON array inside a string, with escaped quotes, so the details screen
        // parses it a second time.
        stand.server.answer("getBuyDetailLine", "{\"result\":\"0\",\"data\":{\"sharesname\":\"平安银行\",\"securityid\":\"000001\","
                + "\"buyprice\":\"10.20\",\"data_x\":\"[{\\\"profit\\\":\\\"###3.5%\\\",\\\"color\\\":\\\"1\\\"}]\","
                + "\"shipping_space\":\"两成\",\"buy_reason\":\"放量突破\",\"goods_type\":\"短线\",\"buy_date\":\"2025-05-10\"}}");
        // openRoom opens the chat room of room 71, as the notes request below shows.
        ChatRoomActivity room = openRoom();
        // Page 3 of tl_2 is the notes tab.
        tab(room.findViewById(R.id.tl_2), 3);
        assertEquals("71", request("NoteDetails").getString("room_id"));
        View notes = fragment(room, NoteBookFragment.class).getView();
        ViewGroup buys = notes.findViewById(R.id.ll_buy_action);
        // Buy actions are added as child views of ll_buy_action rather than through an adapter, so
        // the test waits on its child count.
        stand.waitUntil(() -> buys.getChildCount() == 1);
        View buy = buys.getChildAt(0);
        assertEquals("平安银行", text(buy, R.id.txt_Symbol));
        // A profit of "3.5%" with profit_status "0" is shown with a leading plus sign.
        assertEquals("+3.5%", text(buy, R.id.txt_Profit));
        buy.performClick();

        BuyingActionDetailsActivity details = next(room, BuyingActionDetailsActivity.class);
        // The details screen asks by the buy action's id, 81.
        assertEquals("81", request("getBuyDetailLine").getString("id"));
        stand.waitUntil(() -> "平安银行".equals(text(details, R.id.txt_Symbol)));
        assertEquals("放量突破", text(details, R.id.txt_buyInfo));
        assertEquals("10.20", text(details, R.id.txt_buyprice));
        // The getBuyDetailLine answer has no teacher name, so the details title comes from the
        // room opened by openRoom.
        assertEquals("赵老师", text(details, R.id.title_textview));
    }

    /** L8: a notes answer without a notetype_id still lists the buy actions. */
    @Test
    public void notesTabWithoutANoteTypeStillListsTheBuyActions() throws Exception {
        // Same flow as above, but the answer has no notetype_id field.
        logIn();
        stand.server.answer("NoteDetails", notesWithOneBuy(""));
        ChatRoomActivity room = openRoom();
        tab(room.findViewById(R.id.tl_2), 3);
        ViewGroup buys = fragment(room, NoteBookFragment.class).getView().findViewById(R.id.ll_buy_action);
        stand.waitUntil(() -> buys.getChildCount() == 1);
        // The buy action is still listed when notetype_id is missing.
        assertEquals("平安银行", text(buys.getChildAt(0), R.id.txt_Symbol));
    }

    /** L8: a news line pointing at this room's notes opens the notes tab. */
    @Test
    public void newsLineForThisRoomsNotesOpensTheNotesTab() throws Exception {
        logIn();
        ChatRoomActivity room = openRoom();
        // getNewsListener is a static field of ChatRoomActivity; the news line is fed to it
        // directly, with jump_type "3" and jump_room_id "71", which matches the open room.
        ChatRoomActivity.getNewsListener.onNewsReceived(new JSONObject("{\"result\":\"0\",\"data2\":{},\"data0\":{"
                + "\"content\":\"新笔记\",\"jump_type\":\"3\",\"jump_room_id\":\"71\",\"show_status\":\"0\"}}"));
        // Tapping the news popup moves the room's pager.
        room.findViewById(R.id.lin_pop).performClick();
        // Page 3 is the notes tab index, the same one used with tl_2 in the notes tests.
        assertEquals(3, ((MyViewPager) room.findViewById(R.id.vp_23)).getCurrentItem());
    }

    /** Notes list: after "no more" on page 2, the next load-more asks for page 2 again instead of skipping it. */
    @Test
    public void notesListAsksForTheSamePageAgainAfterNoMore() throws Exception {
        logIn();
        // The first page comes back with an empty data list.
        stand.server.answer("specialNoteList", "{\"result\":\"0\",\"data\":[]}");
        BoutiqueNotesListActivity notes = open(BoutiqueNotesListActivity.class, null);
        TwinklingRefreshLayout refresh = notes.findViewById(R.id.refreshLayout);
        // The first load asks for page n=1.
        assertEquals(1, request("specialNoteList").getInt("n"));
        // From here every load-more gets result "2", which the screen treats as no more data.
        stand.server.answer("specialNoteList", "{\"result\":\"2\",\"msg\":\"无数据\"}");
        refresh.startLoadMore();
        // Load-more asks for n=2, gets result "2" and shows the no-more toast.
        stand.waitUntil(() -> "抱歉，没有更多！".equals(toast()));
        refresh.startLoadMore();
        // The second load-more is the third request in total.
        stand.waitUntil(() -> count("specialNoteList") == 3);
        // It asks for n=2 again, so the failed page was not counted as loaded: n=1, n=2, then n=2.
        assertEquals(2, request("specialNoteList").getInt("n"));
    }

    /** L9: a push opens the treasure-house room: its notices show and the member signs in. */
    @Test
    public void pushOpensTheTreasureHouseWhereTheMemberSignsIn() throws Exception {
        logIn();
        // One notice, which the notice tab must list.
        stand.server.answer("LiveRoomNoticeList", "{\"result\":\"0\",\"is_open\":\"1\",\"last_time\":\"1\",\"data\":[{\"notice_id\":\"1\","
                + "\"title\":\"明日停播\",\"des\":\"周五休息一天\",\"addtime\":\"09:30\",\"runtime\":\"05-10\",\"img\":\"\","
                + "\"is_replay\":\"0\",\"reply_thumbs_up\":\"0\"}]}");
        // The sign-in action answers "0", so the title button switches to its signed-in label.
        stand.server.answer("TreasureHouseLiveRoomClockIn", "{\"result\":\"0\"}");
        // The room also asks LiveRoomChoice, so it gets an answer too.
        stand.server.answer("LiveRoomChoice", "{\"result\":\"0\",\"is_open\":\"0\",\"data2\":{\"list\":[]}}");
        // The push payload goes in the JMessageExtra extra; with status "29" its n_extras lead to
        // the treasure-house room, carrying room_id 91 and room_group_id 9.
        OpenClickActivity push = open(OpenClickActivity.class, new Intent().putExtra("JMessageExtra",
                "{\"n_title\":\"聚宝盆\",\"n_extras\":{\"status\":\"29\",\"wyim_roomid\":\"w91\",\"admin_name\":\"钱老师\","
                        + "\"yunxin_id\":\"y91\",\"room_id\":\"91\",\"room_name\":\"聚宝盆\",\"room_type\":\"1\",\"admin_head\":\"\","
                        + "\"admin_content_home_show\":\"\",\"hot_numer\":\"12\",\"teacher_detail\":\"http://127.0.0.1:18765/t/91\","
                        + "\"room_group_id\":\"9\"}}"));

        TreasureHouseActivity room = next(push, TreasureHouseActivity.class);
        // The title shows room_name from the push.
        assertEquals("聚宝盆", text(room, R.id.title_textview));
        JSONObject notices = request("LiveRoomNoticeList");
        // The notice request carries both ids taken from the push extras.
        assertEquals("9", notices.getString("room_group_id"));
        assertEquals("91", notices.getString("room_id"));
        View notice = row(fragment(room, NoticeFragment.class).getView().findViewById(R.id.rv_rtmsg), 0);
        // The first notice row shows the notice title.
        assertEquals("明日停播", text(notice, R.id.tv_title));

        // lin_title_right_btn is the sign-in control.
        room.findViewById(R.id.lin_title_right_btn).performClick();
        // The label is checked right after the click, with no wait.
        assertEquals("已签到", text(room, R.id.title_right_btn));
        JSONObject signIn = request("TreasureHouseLiveRoomClockIn");
        // Signing in sends the same two ids as the notice request.
        assertEquals("9", signIn.getString("room_group_id"));
        assertEquals("91", signIn.getString("room_id"));
    }

    /** L10: the floating audio badge opens the chief commentary list, and a tapped item plays its audio. */
    @Test
    public void audioBadgeOpensTheCommentaryListWhichPlaysATappedItem() throws Exception {
        logIn();
        // The two preferences switch on the floating audio badge and give its group id; commit
        // writes them at once, so the screen opened next reads them.
        prefs().edit().putBoolean("SXDS_SHOW", true).putString("SXDS_GROUP_ID", "10").commit();
        String audio = "http://127.0.0.1:18765/a/101.mp3";
        // ShadowMediaPlayer needs media info for a data source before it can be prepared; here it
        // is 60,000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        stand.server.answer("ChiefMarking", "{\"result\":\"0\",\"data\":[{\"title\":\"午盘点评\",\"audio\":\"" + audio + "\","
                + "\"is_can_play\":\"1\",\"is_vip\":\"1\",\"duration\":\"01:00\",\"send_time\":\"05-10\",\"audio_id\":101}]}");
        // mediaService gives the MediaService whose player the test inspects.
        MediaService media = mediaService();
        MyFollowTeacher anyScreen = open(MyFollowTeacher.class, new Intent().putExtra("status", "1"));
        // The badge is added as the last child of the screen's decor view, which is how it is
        // found here.
        ViewGroup decor = (ViewGroup) anyScreen.getWindow().getDecorView();
        View badge = decor.getChildAt(decor.getChildCount() - 1);
        // The test taps go_audio1 and then go_audio2, and only after both does it look for a
        // started activity.
        badge.findViewById(R.id.go_audio1).performClick();
        badge.findViewById(R.id.go_audio2).performClick();

        // The start is read from the application's shadow, not the screen's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent targets ChiefMarkToMarketActivity.
        assertEquals(ChiefMarkToMarketActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so open starts it with the
        // captured intent.
        ChiefMarkToMarketActivity commentary = open(ChiefMarkToMarketActivity.class, intent);
        // The group id "10" stored in the preferences reaches the list request.
        assertEquals("10", request("ChiefMarking").getString("room_group_id"));
        View item = row(commentary.findViewById(R.id.news_list), 0);
        assertEquals("午盘点评", text(item, R.id.tv_music_title));
        // bound is called before the item is tapped.
        bound(media);
        item.performClick();
        // Idling the main looper for 500 ms lets the service prepare and start the audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        stand.waitUntil(media.player::isPlaying);
        // The player's data source must be the tapped item's audio address.
        assertEquals(DataSource.toDataSource(audio), shadowOf(media.player).getDataSource());
        // The music bar is shown once playback starts.
        assertEquals(View.VISIBLE, commentary.findViewById(R.id.rl_music_player).getVisibility());
    }

    /** L10 (further): past a restricted commentary, next plays a free one, which at its end goes on to the one after it. */
    @Test
    public void freeCommentaryReachedPastARestrictedOneGoesOnAtItsEnd() throws Exception {
        logIn();
        // The provider gives every data source 60 s of media, so each generated address needs no
        // registration of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Item 1 alone has is_can_play "2"; items 0, 2, 3 and 4 have "1".
        String[] canPlay = {"1", "2", "1", "1", "1"};
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < canPlay.length; i++) {
            // Items are numbered by i: title 点评i, an audio path ending in i.mp3, and audio_id 200
            // + i.
            items.append(i == 0 ? "" : ",").append("{\"title\":\"点评" + i + "\",\"audio\":\"http://127.0.0.1:18765/a/" + i
                    + ".mp3\",\"is_can_play\":\"" + canPlay[i] + "\",\"is_vip\":\"1\",\"duration\":\"01:00\","
                    + "\"send_time\":\"05-10\",\"audio_id\":" + (200 + i) + "}");
        }
        // All five items come on one page.
        stand.server.answer("ChiefMarking", "{\"result\":\"0\",\"data\":[" + items + "]}");
        MediaService media = mediaService();
        ChiefMarkToMarketActivity commentary = open(ChiefMarkToMarketActivity.class,
                new Intent().putExtra("room_group_id", "10").putExtra("give_expire_time", ""));
        View first = row(commentary.findViewById(R.id.news_list), 0);
        bound(media);
        // Playback starts at item 0.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        stand.waitUntil(media.player::isPlaying);

        // The first next press goes past item 0, toward item 1, whose is_can_play is "2".
        commentary.findViewById(R.id.ibtn_next).performClick();
        // The test idles one second between presses before pressing next again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second press ends on item 2.
        commentary.findViewById(R.id.ibtn_next).performClick();
        stand.waitUntil(media.player::isPlaying);
        // Item 2's audio is playing.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:18765/a/2.mp3"), shadowOf(media.player).getDataSource());

        // Idling 61 s runs past the 60 s length of item 2, so it completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(media.player.isPlaying());
        // At completion playback goes on to item 3, the next in the list.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:18765/a/3.mp3"), shadowOf(media.player).getDataSource());
        assertEquals(View.VISIBLE, commentary.findViewById(R.id.rl_music_player).getVisibility());
    }

    /** L11: hot strikes list their items (an open one leads to its page) and research reports list theirs. */
    @Test
    public void hotStrikesAndResearchReportsListTheirItems() throws Exception {
        // One strike row, built by the strike helper.
        stand.server.answer("HotStrikeShotList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[" + strike("热点一", "1", "0") + "]}");
        stand.server.answer("RefineResearchReportList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[{\"title\":\"芯片研报\","
                + "\"des\":\"景气回升\",\"addtime\":\"09:30\",\"runtime\":\"05-10\",\"img\":\"\",\"is_replay\":\"0\","
                + "\"reply_thumbs_up\":\"0\",\"news_id\":\"1\"}]}");
        HotStrikeShotActivity strikes = open(HotStrikeShotActivity.class,
                new Intent().putExtra("room_group_id", "6").putExtra("give_expire_time", "2025-12-31"));
        // tv_time shows the give_expire_time extra after a fixed label.
        assertEquals("到期日期：2025-12-31", text(strikes, R.id.tv_time));
        // The list request carries the room_group_id extra.
        assertEquals("6", request("HotStrikeShotList").getString("room_group_id"));
        View strike = row(strikes.findViewById(R.id.rv_rtmsg), 0);
        assertEquals("热点一", text(strike, R.id.tv_des));
        // Tapping ll_rv on the row opens the strike's page.
        strike.findViewById(R.id.ll_rv).performClick();
        Intent page = shadowOf(strikes).getNextStartedActivity();
        // The page opens in PushDetailWapActivity.
        assertEquals(PushDetailWapActivity.class.getName(), page.getComponent().getClassName());
        // The page address passed in wap_detail_url ends with the strike's title.
        assertEquals("http://127.0.0.1:18765/hot/热点一", page.getStringExtra("wap_detail_url"));

        // The reports screen gets an empty give_expire_time.
        RefineResearchReportActivity reports = open(RefineResearchReportActivity.class,
                new Intent().putExtra("room_group_id", "7").putExtra("give_expire_time", ""));
        // The reports list also asks by its room_group_id extra.
        assertEquals("7", request("RefineResearchReportList").getString("room_group_id"));
        View report = row(reports.findViewById(R.id.rv_rtmsg), 0);
        assertEquals("芯片研报", text(report, R.id.tv_title));
        // The report row shows title and des.
        assertEquals("景气回升", text(report, R.id.tv_content));
    }

    /** L11: an empty page of hot strikes ends the list, so scrolling on asks for no further page. */
    @Test
    public void emptyHotStrikePageEndsTheList() throws Exception {
        stand.server.answer("HotStrikeShotList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[" + strike("热点一", "1", "0") + "]}");
        HotStrikeShotActivity strikes = open(HotStrikeShotActivity.class,
                new Intent().putExtra("room_group_id", "6").putExtra("give_expire_time", ""));
        View list = strikes.findViewById(R.id.rv_rtmsg);
        // Taking the first row waits for the first page to show.
        row(list, 0);
        // From now on every page comes back empty.
        stand.server.answer("HotStrikeShotList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[]}");
        int asked = 0;
        // 40 rounds of 50 ms, each touching the first row again, give the list about two seconds
        // to ask for more pages.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            row(list, 0);
            // The request count is taken after round 20; any load-more caused by the empty page
            // falls in that first second.
            asked = i == 19 ? count("HotStrikeShotList") : asked;
        }
        // No further request after round 20 shows the empty page ended the paging.
        assertEquals(asked, count("HotStrikeShotList"));
    }

    /** L11: a new hot-strike search that finds nothing clears the rows of the earlier search. */
    @Test
    public void hotStrikeSearchThatFindsNothingClearsTheEarlierRows() throws Exception {
        stand.server.answer("HotStrikeShotList", "{\"result\":\"0\",\"last_time\":\"1\",\"data\":[" + strike("热点一", "1", "0") + "]}");
        // The search screen is opened with room_group_id "6".
        HotStrikeSearchActivity search = open(HotStrikeSearchActivity.class, new Intent().putExtra("room_group_id", "6"));
        ListView list = search.findViewById(R.id.rv1);
        ((TextView) search.findViewById(R.id.edittext)).setText("热点");
        search.findViewById(R.id.title_search).performClick();
        // The first search, for a term typed into edittext, fills one row.
        stand.waitUntil(() -> list.getCount() == 1);
        // The next answer has result "2".
        stand.server.answer("HotStrikeShotList", "{\"result\":\"2\"}");
        ((TextView) search.findViewById(R.id.edittext)).setText("地产");
        search.findViewById(R.id.title_search).performClick();
        // The no-data toast marks that the second search was handled.
        stand.waitUntil(() -> "暂无数据".equals(toast()));
        // The list is empty, so the rows of the first search were cleared.
        assertEquals(0, list.getCount());
    }

    /** L12: a push opens a headline telegraph, which the member adds to the collection. */
    @Test
    public void pushOpensATelegraphWhichTheMemberCollects() throws Exception {
        logIn();
        // The telegraph answer has is_collect "0".
        stand.server.answer("getTelegraphDetail", "{\"result\":\"0\",\"data\":{\"reading_num\":\"560\",\"date\":\"05-10\","
                + "\"time\":\"09:30\",\"week\":\"周五\",\"title\":\"央行降准\",\"content\":\"央行宣布降准0.5个百分点\",\"color\":\"1\","
                + "\"is_collect\":\"0\",\"images\":[]}}");
        stand.server.answer("collectTelegraph", "{\"result\":\"0\"}");
        // With status "25" the push leads to the telegraph screen for data_id 121.
        OpenClickActivity push = open(OpenClickActivity.class, new Intent().putExtra("JMessageExtra",
                "{\"n_title\":\"头条\",\"n_extras\":{\"status\":\"25\",\"data_id\":\"121\",\"content\":\"央行降准\"}}"));

        HeadLineInfoActivity telegraph = next(push, HeadLineInfoActivity.class);
        JSONObject asked = request("getTelegraphDetail");
        // The telegraph is asked for by the push's data_id.
        assertEquals("121", asked.getString("data_id"));
        // tv_number puts a fixed label and two spaces before reading_num.
        stand.waitUntil(() -> "阅  560".equals(text(telegraph, R.id.tv_number)));
        // tv_content joins the time, three spaces and the content; the title is not part of it.
        assertEquals("09:30   央行宣布降准0.5个百分点", text(telegraph, R.id.tv_content));

        telegraph.findViewById(R.id.lin_collection).performClick();
        // The success toast is checked right after the click.
        assertEquals("收藏成功", toast());
        JSONObject collect = request("collectTelegraph");
        assertEquals("121", collect.getString("data_id"));
        // The collect request sends is_collect as the number 2.
        assertEquals(2, collect.getInt("is_collect"));
    }

    /** L13: my collection lists the collected hot points; uncollecting one takes it off the list. */
    @Test
    public void myCollectionListsHotPointsAndUncollectingRemovesOne() throws Exception {
        logIn();
        // One hot point, id 131, built by the hotPoint helper.
        stand.server.answer("getHotCollectList", "{\"result\":\"0\",\"data\":[" + hotPoint("131", "缩量企稳") + "]}");
        stand.server.answer("collectHot", "{\"result\":\"0\"}");
        MyActivity me = open(MyActivity.class, null);
        // rl_collect on the member screen opens my collection.
        me.findViewById(R.id.rl_collect).performClick();

        MyCollectionActivity collection = next(me, MyCollectionActivity.class);
        // The collection asks for page "1".
        assertEquals("1", request("getHotCollectList").getString("page"));
        // The hot-point fragment lives inside the collection screen.
        HotPointFragment hotPoints = fragment(collection, HotPointFragment.class);
        View point = row(hotPoints.getView().findViewById(R.id.pullLoadMoreRecyclerView), 0);
        assertEquals("缩量企稳", text(point, R.id.tv_teacher_title));
        // Each listed point shows the collected label.
        assertEquals("已收藏", text(point, R.id.tv_collection));

        // lin_collection_hp is the row's collect toggle.
        point.findViewById(R.id.lin_collection_hp).performClick();
        assertEquals("取消收藏", toast());
        JSONObject uncollect = request("collectHot");
        // Uncollecting sends the point's data_id with collect_status "1".
        assertEquals("131", uncollect.getString("data_id"));
        assertEquals("1", uncollect.getString("collect_status"));
        // With its only row removed, the fragment shows its empty view.
        assertEquals(View.VISIBLE, hotPoints.getView().findViewById(R.id.ll_empty).getVisibility());
        assertEquals("您暂无热门收藏", text(hotPoints.getView(), R.id.tv_title_center));
    }

    /** L13: a collected hot-point video's player shows the battery level. */
    @Test
    public void myCollectionsHotPointVideoShowsTheBatteryLevel() throws Exception {
        logIn();
        // The battery broadcast is sticky and sent before the screen opens, so a receiver
        // registered later still gets level 45 of scale 100 while discharging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 45).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // The helper row has an empty video_src; replacing it with an address gives the row a
        // video, and so a player with a battery icon.
        stand.server.answer("getHotCollectList", "{\"result\":\"0\",\"data\":[" + hotPoint("341", "缩量企稳")
                .replace("\"video_src\":\"\"", "\"video_src\":\"http://127.0.0.1:18765/v/341.mp4\"") + "]}");
        MyActivity me = open(MyActivity.class, null);
        me.findViewById(R.id.rl_collect).performClick();
        MyCollectionActivity collection = next(me, MyCollectionActivity.class);
        // A one-element array lets the lambda below keep the view it found.
        android.widget.ImageView[] battery = new android.widget.ImageView[1];
        // The battery view exists only once the row's player is built, so the test polls for it.
        stand.waitUntil(() -> (battery[0] = collection.findViewById(R.id.battery)) != null);
        assertTrue("battery icon shown", battery[0].getDrawable() != null);
        // The test expects level 45 of 100 to show the battery_50 drawable, identified through
        // getCreatedFromResId.
        assertEquals(R.drawable.battery_50, shadowOf(battery[0].getDrawable()).getCreatedFromResId());
    }
}
