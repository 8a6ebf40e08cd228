/*
 * Shows one feedback entry fetched from the server. onCreate sends an AES-encrypted JSON request,
 * and the callback decrypts the reply and fills the post text, the audio row, the reply section
 * and the reward line. A second MediaPlayer is used only to read the clip's length for the timer
 * label. Touching the audio row toggles playback through playState, where 2 is idle and 3 is
 * playing; playAudio moves it to 3 once the clip is prepared, and completion or a second touch
 * sets it back to 2. The back button and the back key both return result code 1 and finish, and
 * onDestroy releases whichever players remain.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackInfoActivity extends BaseActivity{
    private ImageButton leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TextView receiveView;
    private TextView receiveTimeView;
    private RelativeLayout callLayout;
    LinearLayout receiveLayout;
    LinearLayout postLayout;
    LinearLayout rewardLayout;
    /**
     * Playback player, created anew by each playAudio call and released by the completion
     * listener, a stopping touch or onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Player used only to read the clip duration; its prepared listener releases it and clears
     * this field.
     */
    private MediaPlayer durationPlayer;
    private String audioUrl;
    /**
     * Only 2 (idle, a touch starts playback) and 3 (playing, a touch stops it) are ever assigned.
     */
    private int playState = 2;
    private String feedbackId;
    ImageView playIcon;
    Chronometer playTimer;
    private AnimationDrawable speakAnimation;
    private TextView rewardView;
    /**
     * Preparation is asynchronous, so the clip starts, the animation runs and playState becomes 3
     * only inside onPrepared. If setDataSource or prepareAsync throws, the new player is released,
     * the field is cleared and the exception goes back to the touch handler, which logs it.
     */
    private void playAudio(final String path) throws Exception {
        // Only the empty string is handled here; the touch handler filters out a null URL before
        // calling.
        if (("".equals(path)))
        {
            Toast.makeText(context, "路径不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            throw e;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp)
            {
                mp.start();
                // The background is swapped to the animated drawable before it is read back and
                // cast; stopping before starting makes the animation restart from its first frame.
                playIcon.setBackgroundResource(R.drawable.animation_speak);
                speakAnimation = ((AnimationDrawable)playIcon.getBackground());
                speakAnimation.stop();
                speakAnimation.start();
                playState = 3;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                // Stopping first and then resetting and releasing frees the finished player; the
                // static icon and idle state are then restored so the next touch plays again.
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    mp.reset();
                    mp.release();
                }
                if (speakAnimation != null) {
                    speakAnimation.stop();
                }
                playIcon.setBackgroundResource(R.mipmap.ico_playsound3);
                playState = 2;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Returning false makes MediaPlayer go on to call the completion listener, which
                // releases the player and restores the icon and state.
                mp.reset();
                return false;
            }
        });
    }


    @Override
    public void initViews() {
        // The feedback_id read here is later put into the request by buildRequestJson.
        launchBundle = getIntent().getExtras();
        feedbackId = launchBundle.getString("feedback_id");
        // These lookups need the layout that initData sets with setContentView to already be in
        // place.
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("意见反馈");
        rightButton.setVisibility(View.GONE);
        contentView = (TextView) findViewById(R.id.feedback_content);
        timeView = (TextView) findViewById(R.id.tv_time1);
        receiveView = (TextView) findViewById(R.id.tv_feedback_receive);
        receiveTimeView = (TextView) findViewById(R.id.tv_time2);
        rewardView = (TextView)findViewById(R.id.tv_jiangli_sum);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        playIcon = (ImageView)findViewById(R.id.iv_play);
        playIcon.setBackgroundResource(R.mipmap.ico_playsound3);
        playTimer = (Chronometer)findViewById(R.id.tv_play);
        postLayout = (LinearLayout)findViewById(R.id.rl_feedback_post);
        receiveLayout = (LinearLayout)findViewById(R.id.rl_feedback_receive);
        rewardLayout = (LinearLayout)findViewById(R.id.ll_jiangli);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_feedback_info);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FeedbackInfoActivity.this,FeedBackActivity.class);
                // Result code 1 is handed back to the activity that started this page; onKeyDown
                // does the same for the back key.
                setResult(1,intent);
                finish();
            }

        });
        // Only ACTION_DOWN events act, and returning false leaves the event unconsumed.
        callLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (playState) {
                    case 2:
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            try {
                                // audioUrl stays null until a response brings a non-empty
                                // "feedback_amr". This check catches both null and the empty string.
                                if(audioUrl == null || ("".equals(audioUrl)))
                                {
                                    Toast.makeText(FeedbackInfoActivity.this, "太心急了，稍后再试", Toast.LENGTH_SHORT).show();

                                }else{
                                    playAudio(audioUrl);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        break;
                    case 3:
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // In state 3 the player is stopped, reset, released and the field
                            // cleared, so the next touch in state 2 builds a fresh one.
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // speakAnimation is assigned in onPrepared before playState becomes 3,
                            // so it is set whenever this branch runs.
                            speakAnimation.stop();
                            playIcon.setBackgroundResource(R.mipmap.ico_playsound3);
                            playState = 2;
                        }
                        break;
                }
                return false;
            }
        });


    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The request goes out right after base setup; its callback writes into the views bound in
        // initViews.
        requestFeedbackInfo();

    }

    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // If the completion listener has already released this player, these calls throw
            // IllegalStateException, which is caught so that the field is still cleared.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
        if (durationPlayer != null) {
            durationPlayer.release();
            durationPlayer = null;
        }
    }

    //按钮的点击事件
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {

        // The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this,FeedBackActivity.class);
            setResult(1,intent);
            finish();
        }
        return false;
    }
    /**
     * member_id falls back to "0" when none is stored, giving for example
     * {"action":"getFeedbackInfo","member_id":"0",...} with the app version and feedback_id.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("action","getFeedbackInfo");
        jsonObject.put("member_id",preferences.getString("member_id","0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("feedback_id",feedbackId);
        return jsonObject.toString();
    }

    public void requestFeedbackInfo() {
        String request = null;
        try {
            String requestJson = buildRequestJson();
            // The body is "para=" followed by the encrypted JSON, using the key and iv string
            // resources; if building or encrypting throws, the error is only logged and request
            // stays null.
            request = "para="+ AES.encrypt(this.getResources().getString(R.string.key),this.getResources().getString(R.string.iv),requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(request)
                .build()
                .execute(new MyStringCallback());

    }

    /**
     * onError is empty, so a failed request leaves the page showing only its initial layout.
     */
    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {

        }

        @Override
        public void onResponse(String response, int id)
        {

            try {
                // The reply is decrypted with the same key and iv used for the request. Any
                // decrypt, JSON or player exception below is caught and logged, which can leave
                // the views partly filled.
                String result1 = AES.decrypt(getResources().getString(R.string.key),FeedbackInfoActivity.this.getResources().getString(R.string.iv),response);
                System.out.println("fbi="+result1);
                JSONObject jsonObject = new JSONObject(result1);

                String result = jsonObject.getString("result");
                // Result "0" fills the page and "2" hides the post section and toasts the server's
                // msg; any other result changes nothing.
                if ("0".equals(result)) {
                    postLayout.setVisibility(View.VISIBLE);
                    if("".equals(jsonObject.getJSONObject("data").getString("feedback_content")))
                    {
                        contentView.setVisibility(View.GONE);
                    }else{
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(jsonObject.getJSONObject("data").getString("feedback_content"));
                    }
                    // With an empty feedback_amr the audio row is hidden and audioUrl stays unset,
                    // so a touch would only show the wait toast.
                    if("".equals(jsonObject.getJSONObject("data").getString("feedback_amr")))
                    {
                        callLayout.setVisibility(View.GONE);
                    }else{
                        callLayout.setVisibility(View.VISIBLE);
                        audioUrl = jsonObject.getJSONObject("data").getString("feedback_amr");
                        //获取音频时长
                        durationPlayer = new MediaPlayer();
                        durationPlayer.setDataSource(audioUrl);
                        durationPlayer.prepareAsync();
                        durationPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                System.out.println("time_temp=" + mp.getDuration());
                                // Duration is in milliseconds and integer division drops the
                                // remainder, so 7850 ms is shown as "7'".
                                String time_temp = "" + mp.getDuration() / 1000;
                                playTimer.setText(time_temp + "'");
                                mp.release();
                                // The field is cleared only if it still refers to this player, so
                                // a newer one stored by a later response is kept.
                                if (durationPlayer == mp) {
                                    durationPlayer = null;
                                }
                            }
                        });
                    }
                    timeView.setText(jsonObject.getJSONObject("data").getString("feedback_time"));
                    // receive_status "1" hides the reply section, and any other value shows the
                    // reply text, its time and possibly the reward.
                    if("1".equals(jsonObject.getJSONObject("data").getString("receive_status")))
                    {
                        receiveLayout.setVisibility(View.GONE);
                    }else{
                        receiveLayout.setVisibility(View.VISIBLE);
                        receiveView.setText(jsonObject.getJSONObject("data").getString("feedback_receive"));
                        receiveTimeView.setText(jsonObject.getJSONObject("data").getString("receive_time"));
                        if("1".equals(jsonObject.getJSONObject("data").getString("show_niubi")))
                        {
                            rewardLayout.setVisibility(View.VISIBLE);
                            // niubi_cash is shown with a leading plus sign, so "5" is displayed as
                            // "+5".
                            rewardView.setText("+"+jsonObject.getJSONObject("data").getString("niubi_cash"));
                        }else{
                            rewardLayout.setVisibility(View.GONE);
                        }
                    }
                } else if ("2".equals(result)) {
                    postLayout.setVisibility(View.GONE);
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
