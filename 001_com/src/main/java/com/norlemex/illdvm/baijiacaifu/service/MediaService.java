/*
 * Plays a list of tracks passed in the binding intent and keeps a playback record per member in a
 * local SQLite database through the generated DAO classes. onBind takes the list and selects a
 * starting track. Clients then drive playback through MyBinder, whose prepareCurrent either
 * resumes the paused player or resets it and prepares the current track asynchronously from its
 * saved position. Track changes, pauses, unbind and destroy save the current position through
 * saveMusicRecord and rewrite the status of each row through updateMusicStatus. Rows are keyed by
 * music id and the member_id held in the "data" preferences.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.MusicData;
import com.norlemex.baijiacaifu.MusicDataDao;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;

import java.util.List;
import java.util.Map;

public class MediaService extends Service {
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public MyLoading loading;


    /**
     * Supplied by onBind. Every binder method indexes it with currentIndex, so they expect a
     * completed bind and a non-empty list.
     */
    private List<MusicData> musicList;
    private MyBinder binder = new MyBinder();
    /**
     * Index of the playing track in musicList. playPrevious and playNext clamp it back into
     * 0..size-1.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;

    /**
     * True when the current track's is_can_play is "2"; the completion listener then stops
     * playback instead of moving to the next track.
     */
    boolean stopAfterCompletion = false;
    public MediaPlayer player = new MediaPlayer();
    /**
     * Set by pause. It lets the next prepareCurrent continue the loaded player instead of
     * reloading, and that call clears it on either path.
     */
    boolean resumeOnPrepare = false;
    private OnCompletionListener1 completionListener = null;
    private OnPreparedListener1 preparedListener = null;



    public class MyBinder extends Binder {
        /**
         * Saves the outgoing track first, because saveMusicRecord reads whatever currentIndex
         * points at. At index 0 the index drops to -1, is put back to 0 and a toast is shown, with
         * no reload.
         */
        public void playPrevious() {
            saveMusicRecord(false);
            currentIndex--;
            System.out.println("上一首" + currentIndex);
            if (currentIndex < 0) {
                Toast.makeText(MediaService.this, "已经是第一首了", Toast.LENGTH_SHORT).show();
                currentIndex = 0;
                return;
            }
            prepareCurrent();
            stopAfterCompletion = "2".equals(musicList.get(currentIndex).getIs_can_play());
        }
        public void playNext() {
            saveMusicRecord(false);
            currentIndex++;
            System.out.println("下一首" + currentIndex);

            // Past the end, the index is clamped to the last track and nothing is reloaded; with 3
            // tracks, index 3 goes back to 2.
            if (currentIndex >= musicList.size()) {
                Toast.makeText(MediaService.this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                currentIndex = musicList.size() - 1;

                return;
            }
            prepareCurrent();
            // Set again here because prepareCurrent may take the resume path, which never reaches
            // onPrepared.
            stopAfterCompletion = "2".equals(musicList.get(currentIndex).getIs_can_play());
        }
        public void resetPlayer() {
            // A playing player is left alone; only an idle or paused one is reset.
            if(!player.isPlaying()) {
                player.reset();
            }
        }
        public void pause() {
            // Set before pausing so the next prepareCurrent can resume. The position is then saved
            // and the current row gets status "1", which the resume check looks for.
            resumeOnPrepare = true;
            if (player.isPlaying()) {
                player.pause();
            }
            saveMusicRecord(false);
            updateMusicStatus("1");
        }
        public void stopPlayback() {
            saveMusicRecord(false);
            if (player!=null) {
                player.stop();
            }
            stopAfterCompletion = false;
        }
        public int getDuration2() {
            return player.getDuration();
        }
        public void seekTo(int progress) {
            player.seekTo(progress);
        }
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        public boolean isPlaying() {
            return player.isPlaying();
        }
        public void setOnCompletionListener(OnCompletionListener1 completionListener) {
            MediaService.this.completionListener = completionListener;
        }
        public void setOnPreparedListener(OnPreparedListener1 preparedListener) {
            MediaService.this.preparedListener = preparedListener;
        }
        public int getCurrentIndex() {
            return currentIndex;
        }
        /**
         * Persists the index under "currentMusicIndex" but loads nothing; prepareCurrent must be
         * called to play it.
         */
        public void setCurrentIndex(int currentIndex) {
            MediaService.this.currentIndex = currentIndex;
            prefsEditor.putInt("currentMusicIndex", MediaService.this.currentIndex).commit();
        }
        public void saveState() {
            saveMusicRecord(false);
            updateMusicStatus("1");
        }

        public MediaPlayer getPlayer() {
            return player;
        }

        public void prepareCurrent(){
            // When a title listener is registered, the title is stored in preferences before the
            // listener is told to refresh, so the listener can read the new value.
            if (ApplicationClass.refreshAudioTitleListener != null){
                Log.v("TAG", "刷新audio_title "+"播放音乐2");
                prefsEditor.putString("SXDS_TITLE", getCurrentMusic().getTitle()).commit();
                ApplicationClass.refreshAudioTitleListener.refreshAudioTitle();
            }

            MusicData currentRecord = getCurrentMusicRecord();
            System.out.println("getType=" + (currentRecord == null ? null : currentRecord.getType()) + resumeOnPrepare);
            // Resume path: it needs the pause flag and a stored row for this track and member with
            // type "1", which pause writes. The player keeps its source and position and just
            // restarts.
            if (resumeOnPrepare && currentRecord != null && "1".equals(currentRecord.getType())) {
                player.start();
                updateMusicStatus("0");
                resumeOnPrepare = false;
            } else {
                resumeOnPrepare = false;
                try {
                    // Reload path: the reset clears the previous source so a new one can be set.
                    player.reset();
                    System.out.println("是否有播放权限" + musicList.get(currentIndex).getIs_can_play() + "当前音频进度" + currentIndex);
                    try {
                        // 找不到该方法时抛出异常，不设置数据源
                        MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);

                        // is_can_play "1" streams the track's audio URL; any other value plays the
                        // bundled asset instead.
                        if ("1".equals(musicList.get(currentIndex).getIs_can_play())) {
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(musicList.get(currentIndex).getAudio());
                        } else {
                            // The descriptor is closed once setDataSource has been called, and the
                            // finally block also closes it when setDataSource throws.
                            AssetFileDescriptor afd = getAssets().openFd("musics/music_cash.mp3");
                            try {
                                player.setDataSource(afd.getFileDescriptor(),
                                        afd.getStartOffset(),
                                        afd.getLength());
                            } finally {
                                afd.close();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Attaches the completion listener, starts playback, then seeks to the
                            // saved position. For example, a row with position 42000 resumes 42 s
                            // in, and a track with no row starts at 0.
                            if (!player.isPlaying()) {
                                mediaPlayer.setOnCompletionListener(playerCompletionListener);
                                int pausePosition = getSavedPosition();
                                System.out.println("get_currentMusicIndex=" + currentIndex + " |pausePosition=" + pausePosition);
                                player.start();//开始歌曲播放
                                binder.seekTo(pausePosition);
                                updateMusicStatus("0");
                            }
                            stopAfterCompletion = "2".equals(musicList.get(currentIndex).getIs_can_play());
                            if (preparedListener != null) {
                                preparedListener.onPrepared2(player);
                            }
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks every error as handled, so MediaPlayer does not
                            // call the completion listener for it.
                            return true;
                        }
                    });
                    // Returns at once; playback begins in onPrepared once buffering is done.
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
       /**
        * Rewinds the finished track, then stops playback when stopAfterCompletion is set or moves
        * to the next track otherwise, and only then forwards the event to the client's listener.
        */
       public MediaPlayer.OnCompletionListener playerCompletionListener = new MediaPlayer.OnCompletionListener() {
           @Override
           public void onCompletion(MediaPlayer mp) {
               System.out.println("播放完毕");
               player.seekTo(0);

               if (stopAfterCompletion) {
                   binder.stopPlayback();
               } else {
                   binder.playNext();
               }
               if (completionListener != null) {
                   completionListener.onCompletion(player);
               }
           }
       };


        /**
         * Linear scan that returns the element at currentIndex, or null when the index lies
         * outside the list.
         */
        public MusicData getCurrentMusic() {
            for (int i=0;i<musicList.size();i++) {
                if (currentIndex == i) {
                    return musicList.get(i);
                }
            }
            return null;
        }

        /**
         * Uses the first row that matches the current member and track; no match gives null.
         */
        public MusicData getCurrentMusicRecord() {
            List<MusicData> musicData = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Member_id.eq(prefs.getString("member_id","")), MusicDataDao.Properties.Music_id.eq(getCurrentMusic().getMusic_id())).build().list();
            if (musicData.size() > 0) {
                return musicData.get(0);
            }
            return null;
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Takes the playlist from the serializable extra "musics". The index ends on the last
        // entry with type "1", or keeps its previous value when no entry has that type.
        musicList = (List<MusicData>) intent.getSerializableExtra("musics");
        for (int i=0;i<musicList.size();i++) {
            if ("1".equals(musicList.get(i).getType())) {
                currentIndex = i;
            }
        }
        return binder;
    }
    public MusicDataDao getMusicDataDao() {
        return daoSession.getMusicDataDao();
    }
    private void initDatabase() {
        // Opens the writable "notes-db" database through the helper's getInstance, then builds the
        // session that getMusicDataDao uses.
        database = DaoMaster.DevOpenHelper.getInstance(this, "notes-db", null).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        initDatabase();
        loading = MyLoading.create(this);
        // Both fields use the same "data" file, whose member_id is the key of every record this
        // service reads or writes.
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        prefsEditor = getSharedPreferences("data", MODE_PRIVATE).edit();
    }

    @Override
    public boolean stopService(Intent name) {
        Log.d("MediaPlayerBService", "stopService");
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        Log.d("MediaPlayerBService", "onDestroy");
        // Skips the save and the release when onUnbind has already released the player and set it
        // to null.
        if (player != null) {
            saveMusicRecord(false);

            updateMusicStatus("1");

            player.stop();
            player.release();
            player = null;
        }

        stopSelf();
        super.onDestroy();

    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("MediaPlayerBService", "onUnbind");
        // Saves first, while the player still exists, because the position is read from it through
        // the binder; the player is then released and set to null.
        saveMusicRecord(false);
        updateMusicStatus("1");
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        return super.onUnbind(intent);
    }
    /**
     * Same scan as the binder's getCurrentMusic, used by the service's own record methods.
     */
    private MusicData findCurrentMusic() {
        for (int i=0;i<musicList.size();i++) {
            if (currentIndex == i) {
                return musicList.get(i);
            }
        }
        return null;
    }
    /**
     * Saved position in milliseconds for the current track and member, or 0 when no row exists.
     */
    private int getSavedPosition() {
        List<MusicData> musicData = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Music_id.eq(findCurrentMusic().getMusic_id()), MusicDataDao.Properties.Member_id.eq(prefs.getString("member_id",""))).build().list();
        if (musicData.size() > 0) {
            return musicData.get(0).getPosition();
        }
        return 0;
    }
    /**
     * Inserts or updates the current track's row for this member. The position is 0 when
     * isComplete is true and the player's position otherwise. A new row gets status "2", an
     * updated row takes the list entry's type, and both set is_played to "1".
     */
    private void saveMusicRecord(boolean isComplete) {
        int position = 0;
        if (isComplete) {
            position = 0;
        } else {
            position = binder.getCurrentPosition();
        }

        List<MusicData> musicData = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Music_id.eq(findCurrentMusic().getMusic_id()), MusicDataDao.Properties.Member_id.eq(prefs.getString("member_id",""))).build().list();
        if (musicData.size() < 1) {
            MusicData music = new MusicData(null, findCurrentMusic().getMusic_id(), findCurrentMusic().getTitle(), findCurrentMusic().getAudio(),
                    findCurrentMusic().getIs_can_play(), findCurrentMusic().getDuration(), findCurrentMusic().getIs_vip(),
                    findCurrentMusic().getSend_time(), position, "2", prefs.getString("member_id",""), "1" );
            System.out.println("ms_GROUP_ONLINE_insert=" + music.toString() + "|" + findCurrentMusic().getMusic_id());
            getMusicDataDao().insert(music);
        } else {
            MusicData music = new MusicData(musicData.get(0).getId(), findCurrentMusic().getMusic_id(), findCurrentMusic().getTitle(), findCurrentMusic().getAudio(),
                    findCurrentMusic().getIs_can_play(), findCurrentMusic().getDuration(), findCurrentMusic().getIs_vip(),
                    findCurrentMusic().getSend_time(), position, findCurrentMusic().getType(), prefs.getString("member_id",""), "1");
            System.out.println("ms_GROUP_ONLINE_update=" + music.toString() + "|" + findCurrentMusic().getMusic_id());
            getMusicDataDao().update(music);
        }
    }
    /**
     * Maps the argument to a stored status: "0" stays "0", "1" stays "1" and any other value
     * becomes "2". Every row of this member is then rewritten: the current track gets that status
     * and is_played "1", and every other track gets "2". For example, pause writes "1" for the
     * current track and "2" for all the others.
     */
    private void updateMusicStatus(String type) {
        String _type = "0";

        if (!"0".equals(type)) {
            _type = "2";
        }
        if ("1".equals(type)) {
            _type = "1";
        }
        if ("2".equals(type)) {
            _type = "2";
        }
        List<MusicData> musicData = getMusicDataDao().queryBuilder().where(MusicDataDao.Properties.Member_id.eq(prefs.getString("member_id",""))).build().list();
        if (musicData.size() > 0) {
            for (int i = 0; i < musicData.size(); i++) {
                MusicData music;
                if( musicData.get(i).getMusic_id() == findCurrentMusic().getMusic_id() ) {
                    music = new MusicData(musicData.get(i).getId(), musicData.get(i).getMusic_id(), findCurrentMusic().getTitle(), findCurrentMusic().getAudio(),
                            findCurrentMusic().getIs_can_play(), findCurrentMusic().getDuration(), findCurrentMusic().getIs_vip(),
                            findCurrentMusic().getSend_time(), musicData.get(i).getPosition(), _type, prefs.getString("member_id",""), "1");
                } else {
                    music = new MusicData(musicData.get(i).getId(), musicData.get(i).getMusic_id(), musicData.get(i).getTitle(), musicData.get(i).getAudio(),
                            musicData.get(i).getIs_can_play(), musicData.get(i).getDuration(), musicData.get(i).getIs_vip(),
                            musicData.get(i).getSend_time(), musicData.get(i).getPosition(), "2", prefs.getString("member_id",""), musicData.get(i).getIs_played());
                }

                System.out.println("ms_update_GROUP_ONLINE=" + musicData.get(i).toString() + "|"+findCurrentMusic().getMusic_id());
                getMusicDataDao().update(music);
            }
        }
    }


    /*
     * 监听接口，用于在Activity中得到音乐播放完毕与准备缓冲完毕的事件
     *
     * */
    public interface OnCompletionListener1 {
        /**
         * Called from playerCompletionListener after the service has already stopped or moved to
         * the next track.
         */
        public void onCompletion(MediaPlayer mediaPlayer);
    }
    public interface OnPreparedListener1 {
        /**
         * Called from onPrepared after playback has started and the seek to the saved position has
         * been issued.
         */
        public void onPrepared2(MediaPlayer mediaPlayer);
    }

}
