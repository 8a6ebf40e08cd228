/*
 * Loads an audio list for one room group and plays it through a bound MediaService. initData sets
 * the layout, and initViews binds views and calls loadMusicList. The response is decrypted in
 * MyGStringCallback, parsed into musicList, merged with the per-member database by saveMusicList
 * and shown through MusicAdapter. The service is then bound with that list. List taps, buttons,
 * LiveDataBus events and the completion callback drive the binder first and then redraw row state
 * through updateMusicState. mediaBinder stays null until the service connects, so every handler
 * that touches it assumes a successful load and bind.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.baijiacaifu.MusicData;
import com.norlemex.baijiacaifu.MusicDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.MusicAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.service.MediaService;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChiefMarkToMarketActivity extends BaseActivity {
    private ImageButton backButton;
    private ImageButton serviceButton;
    private TextView titleText;
    private TextView leftTitleText;
    /**
     * Shared by reference with the adapter and the service intent. Code that changes it clears and
     * refills it in place rather than reassigning it, so the adapter keeps seeing the same list.
     */
    private List<MusicData> musicList;
    /**
     * Rebuilt from scratch on every updateMusicState call and then copied into musicList.
     */
    private List<MusicData> tempMusicList;
    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    SeekBar progressBar;
    ImageView previousButton;
    TextView currentTimeText;
    TextView durationText;
    TextView expireText;
    RelativeLayout musicPlayerLayout;
    RelativeLayout bottomLayout;
    /**
     * Assigned in onCreate and cleared in onDestroy. It is public and static so that code outside
     * the activity can pause the current track.
     */
    public static CloseAudioListener closeAudioListener;
    AppBarLayout appBar;
    RelativeLayout titleLayout3;
    /**
     * A non-static inner class, so each instance holds a reference to the activity that created
     * it.
     */
    public abstract class CloseAudioListener {
        public abstract void onCloseAudio();
    }
    /**
     * Holds the plain JSON of the last list request, before encryption.
     */
    String listRequestParam;
    /**
     * Read from the intent in initViews and written into every request JSON built below.
     */
    String roomGroupId;
    /**
     * currentTitle and currentMusicId are set by startPlayback and read by buildDetailRequest, so
     * the detail message always describes the last track started.
     */
    String currentTitle;
    String currentMusicId;

    private String audioUrl=null;
    private String backupAudioUrl=null;
    ImageView playPauseButton;
    ImageView nextButton;
    /**
     * True once the player panel has slid in. The first list tap animates the panel. stopPlayback
     * resets this flag so that the next tap animates it again.
     */
    boolean isPlayerShown = false;
    /**
     * True when the current item's is_can_play is "2". In that case the completion callback stops
     * playback instead of advancing.
     */
    boolean isTrialPlaying = false;
    /**
     * Null until onServiceConnected runs. Handlers that touch it assume the list has loaded and
     * the bind has finished.
     */
    MediaService.MyBinder mediaBinder;
    Intent serviceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("ctm_create");
        // Pauses only if a track is playing, then switches the icon to play and marks the current
        // row with state "1".
        closeAudioListener = new CloseAudioListener() {
            @Override
            public void onCloseAudio() {
                Log.v("TAG", "关闭音乐==");
                if (mediaBinder.isPlaying()) {
                    mediaBinder.pause();
                    resumePlayback();
                }
            }
        };
        // A true event shows the loading dialog. A false event dismisses it only if it is showing,
        // so repeated false events are harmless.
        LiveDataBus.get().with("ChiefMarkToMarketActivity_progress", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                System.out.println("-------ChiefMarkToMarketActivity_progress-------" + s);
                if (s) {
                    loading.show();
                } else{if(loading.isShowing()){loading.dismiss();}}
            }
        });
        // These events only change icons and row state. True takes the paused path and false takes
        // the started path; neither calls into the binder.
        LiveDataBus.get().with("ChiefMarkToMarketActivity_play", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                System.out.println("-------ChiefMarkToMarketActivity_play-------" + s);
                if (s){resumePlayback();}else{startPlayback();
                }
            }
        });
        // The event value is ignored. Each event only redraws state for the index the binder
        // already reports.
        LiveDataBus.get().with("ChiefMarkToMarketActivity_next", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                System.out.println("-------ChiefMarkToMarketActivity_next-------");
                playNext();
            }
        });
        LiveDataBus.get().with("ChiefMarkToMarketActivity_previous", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                System.out.println("-------ChiefMarkToMarketActivity_previous-------");
                playPrevious();
            }
        });
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName s, IBinder iBinder) {
            // Resets the player before installing the completion listener, so the listener only
            // sees tracks started after the bind.
            mediaBinder=(MediaService.MyBinder) iBinder;
            mediaBinder.resetPlayer();
            // A trial track stops at its end. Otherwise the UI advances and shows the duration if
            // the index is still in range. Afterwards, playback stops when the index is the last
            // one. For example, with 3 items, reaching index 2 calls stopPlayback.
            mediaBinder.setOnCompletionListener(new MediaService.OnCompletionListener1() {
                           @Override
                           public void onCompletion(MediaPlayer mp) {
                               System.out.println("播放完毕");
                               if(isTrialPlaying){
                                   stopPlayback();
                               }else{
                                   playNext();
                                   if(mediaBinder.getCurrentIndex()<musicList.size()){showDuration();}
                               }
                               if(mediaBinder.getCurrentIndex()==musicList.size()-1){
                                   stopPlayback();
                               }
                           }
                       });
            Log.d(text,"Service与Activity已连接");
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Created on the thread that builds the activity, so progressUpdater runs on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Reposts itself every 1000 ms and is removed only in finish(). Each showDuration call posts
     * it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The time text reads the player's position directly, while the seek bar reads the
            // binder's getCurrentPosition. Both are in milliseconds to match the seek bar maximum
            // set in showDuration.
            currentTimeText.setText(formatTime(mediaBinder.getPlayer().getCurrentPosition()));
            progressBar.setProgress(mediaBinder.getCurrentPosition());
            handler.postDelayed(progressUpdater, 1000);
        }
    };
    /**
     * Each element must carry title, audio, is_can_play, is_vip, duration, send_time and audio_id.
     * An element missing any key throws JSONException and is skipped while the loop goes on. For
     * example, 3 elements where the second lacks "duration" yield 2 items. Every parsed item
     * starts as type "2", not played, at position 0.
     */
    private List<MusicData> parseMusicList(JSONArray dataArray) {
        List<MusicData> musics = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject musicObject = (JSONObject) dataArray.get(i);
                MusicData music = new MusicData();
                music.setTitle(musicObject.getString("title"));
                // 设置进度 这里假设默认是刚开始时播放的音乐
                music.setPosition(0);
                music.setAudio(musicObject.getString("audio"));
                music.setIs_can_play(musicObject.getString("is_can_play"));
                music.setIs_vip(musicObject.getString("is_vip"));
                music.setType("2");
                music.setDuration(musicObject.getString("duration"));
                music.setSend_time(musicObject.getString("send_time"));
                music.setMusic_id(musicObject.getInt("audio_id"));
                music.setIs_played("0");
                musics.add(music);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return musics;
    }
    /**
     * Runs after mediaBinder.playPrevious() has moved the index. It reads the new index to set the
     * trial flag, the pause icon and row state "0". A negative index only logs.
     */
    private void playPrevious(){
        if(mediaBinder.getCurrentIndex()>=0){
            isTrialPlaying="2".equals(musicList.get(mediaBinder.getCurrentIndex()).getIs_can_play());
            playPauseButton.setImageResource(R.mipmap.img_pavilion_market_down_pause);
            updateMusicState(mediaBinder.getCurrentIndex(), "0");
        }else{
            System.out.println(musicList.size()+"已经是最后一首了"+mediaBinder.getCurrentIndex());
        }
    }
    /**
     * Mirrors playPrevious for the forward direction. The row state is applied only while the
     * index is below the list size.
     */
    private void playNext(){
        if(mediaBinder.getCurrentIndex()<musicList.size()) {
            isTrialPlaying="2".equals(musicList.get(mediaBinder.getCurrentIndex()).getIs_can_play());
            playPauseButton.setImageResource(R.mipmap.img_pavilion_market_down_pause);
            updateMusicState(mediaBinder.getCurrentIndex(), "0");
        }else{
            System.out.println(musicList.size()+"已经是最后一首了"+mediaBinder.getCurrentIndex());
        }
    }
    /**
     * Shows the play icon and marks the current row "1". The callers use this after pausing the
     * binder.
     */
    final void resumePlayback() {
        playPauseButton.setImageResource(R.mipmap.img_pavilion_market_down_play);
        updateMusicState(mediaBinder.getCurrentIndex(), "1");
    }
    /**
     * Requires a valid current index. It sets the row state "0", records the title and music id,
     * and then sends the detail request over the application-wide binder when that binder exists.
     * A JSONException can only come from building that request.
     */
    private void startPlayback() {
        isTrialPlaying="2".equals(musicList.get(mediaBinder.getCurrentIndex()).getIs_can_play());
        playPauseButton.setImageResource(R.mipmap.img_pavilion_market_down_pause);
        updateMusicState(mediaBinder.getCurrentIndex(), "0");
        currentTitle=musicList.get(mediaBinder.getCurrentIndex()).getTitle();
        currentMusicId=musicList.get(mediaBinder.getCurrentIndex()).getMusic_id()+"";
        try {
            if (context!=null){
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildDetailRequest());
                }
            }
        } catch (JSONException e) {e.printStackTrace();}
    }
    /**
     * Clears both flags, marks the current row "2" and hides the player and bottom bars. A later
     * list tap therefore slides the panel in again.
     */
    private void stopPlayback() {
        isPlayerShown = false;
        isTrialPlaying=false;
        playPauseButton.setImageResource(R.mipmap.img_pavilion_market_down_play);
        updateMusicState(mediaBinder.getCurrentIndex(), "2");
        musicPlayerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }
    /**
     * Rebuilds every row as a fresh MusicData. The selected row gets the given type and is_played
     * "1". Every other row gets type "2" and keeps its own played flag. For example, with 3 rows,
     * selectedIndex 1 and type "0", the types become "2","0","2". An index outside the list leaves
     * every row at "2".
     */
    private void updateMusicState(int selectedIndex, String type) {
        tempMusicList = new ArrayList<>();
        MusicData tempData;
        for (int i = 0; i < musicList.size(); i++) {
            tempData = new MusicData();
            tempData.setId(musicList.get(i).getId());
            tempData.setMusic_id(musicList.get(i).getMusic_id());
            tempData.setTitle(musicList.get(i).getTitle());
            tempData.setPosition(musicList.get(i).getPosition());
            tempData.setAudio(musicList.get(i).getAudio());
            tempData.setIs_can_play(musicList.get(i).getIs_can_play());
            tempData.setDuration(musicList.get(i).getDuration());
            tempData.setSend_time(musicList.get(i).getSend_time());
            tempData.setMember_id(musicList.get(i).getMember_id());
            tempData.setIs_vip(musicList.get(i).getIs_vip());
            if (i == selectedIndex) {
                tempData.setType(type);
                tempData.setIs_played("1");
            } else {
                tempData.setType("2");
                tempData.setIs_played(musicList.get(i).getIs_played());
            }
            tempMusicList.add(tempData);
        }
        // Refilled in place rather than reassigned, because the adapter was built with this same
        // list object; notifyDataSetChanged then redraws it.
        musicList.clear();
        musicList.addAll(tempMusicList);
        adapter.notifyDataSetChanged();
    }
    /**
     * The seek bar maximum is the track duration in milliseconds, so the progress values and
     * seekTo share the same units. The progress updater is started here.
     */
    private void showDuration(){
        int duration = mediaBinder.getDuration2();
        durationText.setText(formatTime(duration));
        System.out.println("duration_pausePosition="+duration);
        progressBar.setMax(duration);
        handler.post(progressUpdater);
    }
    /**
     * 数据加载
     */
    private void loadMusicList(String mode) {
        // This dialog is dismissed by MyGStringCallback on both error and response.
        loading.show();
        String content = null;
        // 创建请求数据
        try {
            listRequestParam = buildListRequest();
            // 这里加密处理
            content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), listRequestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //在线数据
        if (mode.equals(networkMode)) {
            try {
                String url = this.getResources().getString(R.string.new_url);
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(url).content(content).tag(buildListRequest()).build().execute(new MyGStringCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //离线数据
            try {
                List<MusicData> list_GROUP_ONLINE = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Member_id.eq(preferences.getString("member_id",""))).build().list();
                if (list_GROUP_ONLINE.size() > 0) {
                    // refreshMusicList does not show the stored rows. It only reloads from the
                    // network when connected.
                    refreshMusicList(list_GROUP_ONLINE);
                } else {
                    if (isConnected) {
                        String url = this.getResources().getString(R.string.new_url);
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(url).content(content).tag(buildListRequest()).build().execute(new MyGStringCallback());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles the encrypted list response. The loading dialog is closed on both paths, in onError
     * and in the finally block of onResponse.
     */
    public class MyGStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                //解密  返回合适的JSON数据
                String newStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                // 获取最新音乐列表
                System.out.println("GROUP_ONLINE=" + newStr);
                JSONObject jsonObject1 = new JSONObject(newStr);
                String result = jsonObject1.getString("result");
                // Result "0" replaces the list and binds the service. Result "2" shows the server
                // message as a toast. Any other result changes nothing.
                if ("0".equals(result)) {
                    JSONArray dataArray = jsonObject1.optJSONArray("data");
                    if (musicList!= null) {
                        musicList.clear();
                    } else {musicList = new ArrayList<MusicData>();}
                    musicList.addAll(parseMusicList(dataArray));
                    // Saving runs before the adapter is built, because saveMusicList swaps in
                    // database-backed records that carry stored ids, types and played flags.
                    if (dataArray.length()>0){
                        saveMusicList(musicList);
                    }
                    setupAdapter();
                    setListeners();

                    serviceIntent = new Intent(ChiefMarkToMarketActivity.this, MediaService.class);
                    serviceIntent.putExtra("musics", (Serializable) musicList);
                    // Binds through the application context; finish() unbinds through the same
                    // context, which is what the unbind has to match.
                    getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }

    }
    /**
     * The adapter keeps this musicList reference, which updateMusicState relies on.
     */
    private void setupAdapter() {
        adapter = new MusicAdapter(context, R.layout.music_item, musicList);
        recyclerView.setAdapter(adapter);
    }
    private void initViews3(){
        recyclerView = findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        musicPlayerLayout = findViewById(R.id.rl_music_player);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        progressBar = findViewById(R.id.sb_run_watt);
        progressBar.setProgress(0);
        playPauseButton = findViewById(R.id.ibtn_playorpause);
        nextButton = findViewById(R.id.ibtn_next);
        previousButton = findViewById(R.id.ibtn_previous);
        currentTimeText = findViewById(R.id.tv_time);
        durationText = findViewById(R.id.tv_time_duration);
        expireText = findViewById(R.id.tv_expire_time);
        Log.v("TAG","719=="+getIntent().getStringExtra("give_expire_time"));
        // The expiry label is hidden only when the extra equals the empty string. Any other value,
        // including an absent extra, shows the label.
        if("".equals(getIntent().getStringExtra("give_expire_time"))){
            expireText.setVisibility(View.GONE);
        }else{
            expireText.setVisibility(View.VISIBLE);
            expireText.setText("到期日期：" + getIntent().getStringExtra("give_expire_time"));
        }
    }
    /**
     * For each item, looks up a stored row with the same music_id for this member. A new item is
     * inserted with type "2" and position 0. An existing one is updated with fresh server fields
     * but keeps its stored id, position, type and played flag. Stored rows whose music_id is no
     * longer listed are then deleted. For example, stored {5,7} and server {7,9}: 7 is updated, 9
     * inserted, 5 deleted.
     */
    public void saveMusicList(List<MusicData> musicList) {
        // When called from the callback, the parameter is the same object as this.musicList. The
        // results are gathered here before the clear below, so clearing does not lose them.
        List<MusicData> tempList = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            try {
                MusicData tempData = musicList.get(i);
                List<MusicData> listGROUPLIVE_Db = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Music_id.eq(tempData.getMusic_id()), MusicDataDao.Properties.Member_id.eq(preferences.getString("member_id",""))).build().list();
                MusicData insertData;
                if (listGROUPLIVE_Db.size() < 1) {
                    insertData = new MusicData(null, tempData.getMusic_id(), tempData.getTitle(),  tempData.getAudio(), tempData.getIs_can_play(), tempData.getDuration(), tempData.getIs_vip(), tempData.getSend_time(), 0, "2", preferences.getString("member_id",""), tempData.getIs_played());
                    getMusicDataDao().insert(insertData);
                    System.out.println("insert_GROUP_ONLINE=" + insertData.toString());
                } else {
                    insertData = new MusicData(listGROUPLIVE_Db.get(0).getId(), tempData.getMusic_id(), tempData.getTitle(), tempData.getAudio(), tempData.getIs_can_play(), tempData.getDuration(), tempData.getIs_vip(), tempData.getSend_time(), listGROUPLIVE_Db.get(0).getPosition(), listGROUPLIVE_Db.get(0).getType(), preferences.getString("member_id",""), listGROUPLIVE_Db.get(0).getIs_played());
                    getMusicDataDao().update(insertData);
                    System.out.println("update_GROUP_ONLINE=" + insertData.toString());
                }
                tempList.add(insertData);
                System.out.println("GROUP_ONLINE_final" + insertData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(this.musicList!=null){
            this.musicList.clear();
        }else{
            this.musicList=new ArrayList<>();
        }
        this.musicList.addAll(tempList);
        List<MusicData> listGROUPLIVE = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Member_id.eq(preferences.getString("member_id",""))).build().list();
        if(listGROUPLIVE.size()>0){
            for (int j = 0; j < listGROUPLIVE.size(); j++) {
                // This check runs against the rebuilt list, because the parameter and the field
                // are the same object here.
                if (!containsMusic(listGROUPLIVE.get(j).getMusic_id(), musicList)) {
                    getMusicDataDao().deleteByKey(listGROUPLIVE.get(j).getId());
                    System.out.println("delete_GROUP_ONLINE=" + listGROUPLIVE.get(j).getId());
                }
            }
        }
    }
    @Override
    public void initViews() {
        // Must be read before loadMusicList, because every request JSON includes it.
        roomGroupId = getIntent().getStringExtra("room_group_id");
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftTitleText = (TextView) findViewById(R.id.title_textview_left);
        serviceButton = (ImageButton) findViewById(R.id.title_right_btn) ;
        serviceButton.setBackgroundResource(R.mipmap.ico_top_customerservice);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(ChiefMarkToMarketActivity.this, "");
            }
        });
        titleText = (TextView) findViewById(R.id.title_textview_m);
        titleText.setText("首席盯市");
        leftTitleText.setText("首席盯市");
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        titleLayout3 = (RelativeLayout) findViewById(R.id.title_layout_1);

        audioUrl="http://video.media-host.example/mp3/test/Tokyo-Hot.mp3";
        backupAudioUrl="http://video.media-host.example/mp3/test/3%E6%9C%8823%E6%97%A5%20%E5%9B%9E%E8%AE%BF%E5%BD%95%E9%9F%B3.mp3";
        // View binding must finish before the load starts, since the response handler uses
        // recyclerView and the player views.
        initViews3();
        loadMusicList(networkMode);
    }
    /**
     * 刷新
     * @param musicList
     */
    public void refreshMusicList(List<MusicData> musicList) {
        try {
            musicList.size();
            if (isConnected) {
                loadMusicList(networkMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setListeners() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Shows the centred title once the app bar has scrolled past the bottom of the
                // title layout. For example, with a bottom of 200 px, an offset of -250 shows it.
                if (Math.abs(verticalOffset) >= titleLayout3.getBottom()) {
                    titleText.setVisibility(View.VISIBLE);
                }else {
                    titleText.setVisibility(View.GONE);
                }
            }
        });
        InnerOnclickListener rightlistener = new InnerOnclickListener();
        playPauseButton.setOnClickListener(rightlistener);
        nextButton.setOnClickListener(rightlistener);
        previousButton.setOnClickListener(rightlistener);
        adapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MusicData music, final int position) {
                if (!isPlayerShown) {
                    isPlayerShown = true;
                    // 播放器从底部滑入
                    final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(400);
                    musicPlayerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicPlayerLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            musicPlayerLayout.startAnimation(animation);
                        }
                    }, 0);
                }
                // After 500 ms, tapping the row that is already playing pauses it. Any other tap
                // selects that index, prepares it and starts it, and the duration is shown once
                // the track is prepared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaBinder.isPlaying() && position == mediaBinder.getCurrentIndex()) {
                            mediaBinder.pause();
                            resumePlayback();
                        } else {
                            mediaBinder.setCurrentIndex(position);
                            mediaBinder.prepareCurrent();
                            startPlayback();
                            mediaBinder.setOnPreparedListener(new MediaService.OnPreparedListener1() {
                                @Override
                                public void onPrepared2(MediaPlayer mp) {
                                    showDuration();
                                }
                            });
                        }
                    }
                }, 500);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The updater's setProgress calls arrive with fromUser
                // false, so they do not seek back.
                if (fromUser) {//判断拖动条是自己还是人工触发
                    mediaBinder.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //获取拖动条当前的进度
                int progress = seekBar.getProgress();
            }

        });
    }
    /**
     * One listener serves all three transport buttons, and the button id picks the action. Next
     * and previous move the binder first, so the UI methods read the updated index.
     */
    private class InnerOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_playorpause:
                    if (mediaBinder.isPlaying()) {
                        mediaBinder.pause();
                        resumePlayback();
                    } else {
                        mediaBinder.prepareCurrent();
                        startPlayback();
                        mediaBinder.setOnPreparedListener(new MediaService.OnPreparedListener1() {
                            @Override
                            public void onPrepared2(MediaPlayer mp) {
                                showDuration();
                            }
                        });
                    }
                    break;
                case R.id.ibtn_next:
                    mediaBinder.playNext();
                    playNext();
                    mediaBinder.setOnPreparedListener(new MediaService.OnPreparedListener1() {
                        @Override
                        public void onPrepared2(MediaPlayer mp) {
                            if(mediaBinder.getCurrentIndex()<musicList.size()){showDuration();}
                        }
                    });
                    break;
                case R.id.ibtn_previous:
                    mediaBinder.playPrevious();
                    playPrevious();
                    mediaBinder.setOnPreparedListener(new MediaService.OnPreparedListener1() {
                        @Override
                        public void onPrepared2(MediaPlayer mp) {
                            if(mediaBinder.getCurrentIndex()>=0){showDuration();}
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Takes milliseconds. Only values above 0 and below 24 hours are formatted; anything else
     * gives "00:00". For example, 3,725,000 gives 1:02:05 and 65,000 gives 01:05.
     */
    public String formatTime(long time) {
        if (time > 0 && time < 1000 * 60 * 60 * 24) {
            int totalSeconds = (int) (time / 1000);
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder formatBuilder = new StringBuilder();
            Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "00:00";
    }
    @Override
    public void initData() {
        setContentView(R.layout.activity_chief_mark_to_market);
    }
    @Override
    public void initListeners() {
        // Records whether audio was playing and the current title in preferences, then sends this
        // task to the back and tries to raise another task of this app.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaBinder!=null){
                    if(mediaBinder.isPlaying()){
                        editor.putBoolean("SXDS_SHOW",true).commit();
                    }else{
                        editor.putBoolean("SXDS_SHOW",false).commit();
                    }
                    editor.putString("SXDS_TITLE",mediaBinder.getCurrentMusic().getTitle()).commit();
                }
                moveTaskToBack(true);
                bringAppToFront();
            }
        });
    }
    /**
     * Scans up to 30 running tasks and moves to the front the first one from this package that is
     * not the current task.
     */
    void bringAppToFront(){
        ActivityManager activtyManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(30);
        for(ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos){
            System.out.println("topActivity="+taskInfo.topActivity.getPackageName());
            if(taskInfo.topActivity.getPackageName().equals(this.getPackageName())){
                if(taskInfo.id!=this.getTaskId()){
                    activtyManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(mediaBinder!=null){
                    if(mediaBinder.isPlaying()){
                        editor.putBoolean("SXDS_SHOW",true).commit();
                    }else{
                        editor.putBoolean("SXDS_SHOW",false).commit();
                    }
                    editor.putString("SXDS_TITLE",mediaBinder.getCurrentMusic().getTitle()).commit();
                }
                moveTaskToBack(true);
                bringAppToFront();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A linear scan by music id. A null list returns false, and an element that throws is skipped.
     */
    public boolean containsMusic(int id, List<MusicData> list) {
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        if (id == list.get(i).getMusic_id()) {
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
    public void onPause() {
        super.onPause();
        System.out.println("ctm_pause");
        try {
            if (context!=null){
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    // Sends the message built by buildLeaveRequest over the application-wide
                    // binder, but only when that binder exists.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {e.printStackTrace();}
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context!=null){
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    // Re-sends the list request over the application-wide binder each time the
                    // screen resumes.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildListRequest());
                }
            }
        } catch (JSONException e) {e.printStackTrace();}
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the service persist its playback state whenever the activity leaves the screen.
        mediaBinder.saveState();
        System.out.println("ctm_stop");
    }
    @Override
    public void finish() {
        mediaBinder.saveState();
        editor.putBoolean("SXDS_SHOW",false).commit();
        editor.putString("SXDS_TITLE",mediaBinder.getCurrentMusic().getTitle()).commit();
        getApplicationContext().unbindService(serviceConnection);
        System.out.println("c_finish");
        handler.removeCallbacks(progressUpdater);
    }
    /**
     * Builds the plain JSON for the list request. member_id falls back to "0" when it is not
     * stored.
     */
    public String buildListRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action","ChiefMarking");
        json.put("member_id", preferences.getString("member_id","0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("room_group_id", roomGroupId);
        System.out.println(json.toString());
        return json.toString();
    }
    /**
     * Adds the title and id recorded by startPlayback to the same fields that buildListRequest
     * uses.
     */
    public String buildDetailRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action","ChiefMarking_Detail");
        json.put("member_id", preferences.getString("member_id","0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("room_group_id", roomGroupId);
        json.put("title", currentTitle);
        json.put("id", currentMusicId);
        System.out.println(json.toString());
        return json.toString();
    }
    @Override
    public void startPage(Class<?> skip, Bundle data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference stops the listener, an inner class instance, from keeping
        // the destroyed activity reachable.
        closeAudioListener = null;
    }
}
