/*
 * Lets a signed-in member send feedback as typed text, a recorded voice clip, or both, and lists
 * the replies already received for earlier feedback. Every server call builds a JSON object,
 * AES-encrypts it into a "para=" form body, and decrypts the reply, whose "result" field is "0" on
 * success and "2" on a failure carrying "msg". The feedback-list reply sets needSms and
 * memberPhone. When needSms is "0", the first submit opens an SMS code section instead of sending,
 * and later submits must match that code. Voice clips move through recordState: a long press
 * starts recording, lifting the finger or the 60-second tick finalizes it, taps play or stop it,
 * and the delete icon clears it. On submit, a clip is uploaded first and its returned name goes
 * into the feedback request.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.adapter.FeedbackReceiveListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FeedbackReceive;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are state shared by the listeners in initListeners, the recording and playback
 * helpers and the network callbacks, so each flag's meaning has to stay in step across all of
 * them.
 */
public class FeedBackActivity extends BaseActivity {
    EditText feedbackEdit;
    EditText verifyEdit;
    Button submitButton;

    RelativeLayout callLayout;
    ImageView callIcon;
    TextView callText;

    ImageView playIcon;
    ImageView deleteIcon;
    /**
     * Serves two roles: while recording, its base marks the start time for the length checks;
     * afterwards it shows the clip length next to the play icon.
     */
    Chronometer playTimer;
    AnimationDrawable playAnimation;

    private TextView titleView;
    private TextView rightButton;
    private ImageButton leftButton;
    /**
     * Created or reset in startRecording, then released and set to null when a recording is
     * finalized, cancelled, dropped for being short, or cut off at 60 seconds.
     */
    private MediaRecorder recorder;
    /**
     * A new player is built for each playback in playRecording. It is released when playback
     * completes, when a tap stops it, on delete, or in onDestroy.
     */
    MediaPlayer player;

    private String recordFileName;
    /**
     * File.createTempFile adds a unique middle part and the .wav suffix to this prefix, so each
     * recording gets its own new file in feedbackDir.
     */
    private String recordNamePrefix = "recaudio_";
    private File feedbackDir;
    private File recordFile;

    OkHttpClient httpClient;
    /**
     * Code generated on the device in showVerifySection; it is both sent in the SMS request and
     * compared with what the user types.
     */
    String verifyCode;
    /**
     * Value returned in the upload reply's data field and sent as feedback_amr; it is set to the
     * empty string when only text is submitted.
     */
    String uploadedAmr;
    Button getCodeButton;
    TextView phoneText;
    RelativeLayout verifyLayout;
    TimerTask countdownTask;

    /**
     * Becomes 1 once the verification section has been shown; until then, a submit that needs SMS
     * only opens that section.
     */
    int codeSent = 0;
    String memberPhone;
    /**
     * Taken from the feedback-list reply. "0" makes submit require the SMS code; any other value,
     * including null before the list loads, skips that step.
     */
    String needSms;

    /**
     * Shown while recording. Every path that ends a recording stops its animation, dismisses it
     * and sets this back to null.
     */
    private Dialog recordDialog;
    private AnimationDrawable dialogAnimation;
    ImageView dialogIcon;

    boolean isRecording = false;
    int recordState = 0;// 录音状态，分为   未开始录音，正在录音，录音结束，正在播放录音 4个状态
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code is sent successfully.
     */
    private int countdownSeconds = 60;
    private RelativeLayout drawerLayout;
    private long recordStartTime = 0;

    /**
     * 1 when the text box holds at least one non-space character, else 0; the submit handler reads
     * it together with recordState.
     */
    private int hasContent = 0;

    /**
     * Single timer that runs the resend countdown. It is cancelled and set to null in onDestroy,
     * after which MyStringCallback2 schedules nothing new.
     */
    Timer timer = new Timer();

    RelativeLayout newsListTop;
    private WholeListView newsListView;
    RelativeLayout bottomLayout;

    private Type listType;
    private List<FeedbackReceive> feedbackList;
    private FeedbackReceiveListAdapter feedbackAdapter;

    /**
     * Set when any listed reply has is_read "0"; it is cleared only in onActivityResult, just
     * before a reload.
     */
    private boolean hasUnread = false;

    @Override
    public void initViews() {
        // Looks up the views and prepares the clip directory, the Gson list type and an empty
        // list. The listeners in initListeners use these fields, so the lookups must have happened
        // first.
        drawerLayout = (RelativeLayout) findViewById(R.id.dl);
        // This client is used only for the clip upload; the JSON requests go through OkHttpUtils.
        httpClient = new OkHttpClient();
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("意见反馈");
        rightButton.setVisibility(View.GONE);


        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        feedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped before the test, so text made only of ASCII spaces counts as
                // empty, while other whitespace such as newlines still counts as content. Example:
                // "  " gives 0 and " a " gives 1.
                if (!s.toString().replace(" ", "").equals("") && s.toString().replace(" ", "").length() > 0) {
                    hasContent = 1;
                } else {
                    hasContent = 0;
                }

            }

            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                // This can only raise the flag, based on the text before the edit; onTextChanged
                // runs after it for the same edit and sets the final value.
                if (!s.toString().replace(" ", "").equals("") && s.toString().replace(" ", "").length() > 0) {
                    hasContent = 1;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton = (Button) findViewById(R.id.btn_reg);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        deleteIcon = (ImageView) findViewById(R.id.iv_call_del);
        deleteIcon.setVisibility(View.INVISIBLE);
        callText = (TextView) findViewById(R.id.tv_call);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        playTimer = (Chronometer) findViewById(R.id.tv_play);

        playTimer.setVisibility(View.INVISIBLE);

        // Clip directory under the app's private data path, built from the package name; mkdir
        // creates only this last level.
        feedbackDir = new File("/data/data/" + getApplicationContext().getPackageName() + "/feedback");
        if (!feedbackDir.exists()) {
            feedbackDir.mkdir();
        }

        newsListTop = (RelativeLayout) findViewById(R.id.news_list_top);

        // The anonymous TypeToken subclass keeps the full generic type List<FeedbackReceive>,
        // which Gson needs in MyStringListCallback to build typed elements.
        listType = new TypeToken<List<FeedbackReceive>>() {
        }.getType();
        gson = new Gson();
        feedbackList = new ArrayList<>();
        newsListView = (WholeListView) findViewById(R.id.news_list);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    /**
     * Request body for submitting feedback. The content is trimmed and feedback_amr carries
     * uploadedAmr, so uploadedAmr must already hold the uploaded name or "" when sendFeedback
     * runs. member_id falls back to "0" when none is stored.
     */
    public String buildFeedbackJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "addFeedbackContent");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("feedback_content", feedbackEdit.getText().toString().trim());
        object.put("feedback_amr", uploadedAmr);

        return object.toString();
    }

    //发送短信验证码接口访问的json串
    public String buildSmsJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "sendSMS");
        // Spaces are removed so that a formatted number is sent as plain digits; datas carries the
        // locally generated verifyCode.
        object.put("to", phoneText.getText().toString().replace(" ", ""));
        object.put("datas", verifyCode);
        object.put("to_do", "1");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return object.toString();

    }


    public String buildReceiveListJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getFeedbackReceiveList");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return object.toString();
    }


    /**
     * Uses the push variant of the list action while the come_from_JPush preference is true.
     * onPause sets that flag to false, so after a pause the plain action is sent unless other code
     * sets the flag again.
     */
    public String buildReceiveListPushJson() throws JSONException {
        JSONObject object = new JSONObject();
        if(preferences.getBoolean("come_from_JPush",false)){
            object.put("action", "getFeedbackReceiveList_Push");
        }else{
            object.put("action", "getFeedbackReceiveList");
        }
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(object.toString());
        return object.toString();
    }


    /**
     * Uploads the finished clip as a multipart form part named member_amr under the given file
     * name. The reply is decrypted like the others; on result "0" its data becomes uploadedAmr and
     * sendFeedback follows, so text and clip go out in one feedback request.
     */
    public void uploadRecording(String fileName, File file) {
        System.out.println("fileName=" + fileName + "||file=" + file);
        RequestBody uploadFile = RequestBody.create(MediaType.parse("image/wav"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=member_amr;filename=" + fileName),
                        uploadFile).build();
        Request request = new Request.Builder().url(getResources().getString(R.string.uploadSoundFile_url)).post(requestBody).build();

        Callback callback = new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                arg1.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                // The body is read and decrypted on the network thread, and only the parsed result
                // is handled on the UI thread.
                final String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), arg1.body().string());
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("res=" + res);
                        try {
                            JSONObject obj = new JSONObject(res);
                            String result = obj.getString("result");
                            if ("0".equals(result)) {
                                // Returning here keeps the loading dialog up while sendFeedback
                                // posts the text; every other path falls through to dismiss it.
                                loading.show();
                                uploadedAmr = obj.getString("data");
                                sendFeedback();
                                return;
                            } else if ("2".equals(result)) {
                                Toast.makeText(context, obj.toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }
                });

            }
        };
        // enqueue runs the call asynchronously, so this method returns before the upload finishes;
        // all follow-up happens in the callback.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Handles the reply to sendFeedback. Success shows the server's data text with a success icon
     * and closes the screen; result "2" shows msg and leaves the screen open for another try. A
     * decrypt or parse error only dismisses the loading dialog.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);

                System.out.println("response="+res);

                JSONObject obj = new JSONObject(res);
                String result = obj.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed,obj.getString("data"), Toast.LENGTH_SHORT);
                    loading.dismiss();
                    finish();
                } else if("2".equals(result)){
                    MyToast.showToast(context, R.mipmap.ico_topup_failure,obj.getString("msg"), Toast.LENGTH_SHORT);
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loading.dismiss();
        }

    }


    /**
     * Handles the reply to sendVerifyCode. On success it starts a once-a-second countdown on the
     * shared timer that keeps the get-code button unclickable. On failure or error it makes the
     * button clickable again, because the click handler disabled it before sending.
     */
    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject obj = new JSONObject(res);
                String result = obj.getString("result");
                if ("0".equals(result)) {
                    Toast.makeText(context, obj.getString("data"), Toast.LENGTH_SHORT).show();
                    loading.dismiss();

                    if (timer != null) {
                        if (countdownTask != null) {
                            // Cancelling any running countdown first stops two tasks from
                            // decrementing the same counter when a code is resent.
                            countdownTask.cancel();
                        }
                        countdownSeconds = 60;
                        countdownTask = new TimerTask() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //更新界面上的时间显示
                                        countdownSeconds--;

                                        // The counter is decremented before it is shown. Starting
                                        // from 60, the first tick shows 59s and the sixtieth shows
                                        // 0s; on tick 61 the count reaches -1 and the original
                                        // label is restored at once.
                                        getCodeButton.setText("剩余" + countdownSeconds + "s");
                                        getCodeButton.setClickable(false);
                                        //更新完毕之后,判断倒计时是否结束
                                        if (countdownSeconds < 0) {
                                            //倒计时停止
                                            countdownTask.cancel();
                                            getCodeButton.setText("获取验证码");
                                            getCodeButton.setClickable(true);
                                        }
                                    }
                                });

                            }
                        };
                        // First run after one second, then every second. The TimerTask runs on the
                        // timer's own thread, which is why the view update above is posted with
                        // runOnUiThread.
                        timer.schedule(countdownTask, 1000, 1000);
                    }
                } else if("2".equals(result)){
                    Toast.makeText(context,obj.getString("msg"),Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                    getCodeButton.setClickable(true);
                }


            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loading.dismiss();
            if (getCodeButton != null) {
                getCodeButton.setClickable(true);
            }
        }

    }


    /**
     * Handles the feedback-list reply, whose data field is itself a JSON string and is parsed a
     * second time. It fills the list, updates the SHOW_FEED_RED preference, and stores
     * member_phone and need_sms for the submit flow. A missing key throws into the catch, which
     * only dismisses the loading dialog.
     */
    public class MyStringListCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("initList" + res);
                JSONObject obj = new JSONObject(res);
                String result = obj.getString("result");
                if ("0".equals(result)) {
                    obj = new JSONObject(obj.getString("data"));
                    // The same feedback_list is read twice: Gson turns it into FeedbackReceive
                    // objects for the adapter, and the JSONArray below is scanned for is_read
                    // values.
                    feedbackList = gson.fromJson(obj.getString("feedback_list"), listType);

                    JSONArray dataArr = obj.optJSONArray("feedback_list");
                    for (int k=0;k<dataArr.length();k++){
                        JSONObject tobj = dataArr.optJSONObject(k);
                        if(tobj.optString("is_read").equals("0")){
                            hasUnread = true;
                        }
                    }

                    // Because hasUnread is cleared only in onActivityResult, a reload started from
                    // elsewhere keeps a true value from an earlier load.
                    if(hasUnread){
                        editor.putBoolean("SHOW_FEED_RED",true).commit();
                    }else{
                        editor.putBoolean("SHOW_FEED_RED",false).commit();
                    }



                    // An empty list hides the header block. A new adapter is built on each load
                    // rather than the old one being updated.
                    if (feedbackList.size() > 0) {
                        newsListTop.setVisibility(View.VISIBLE);
                        feedbackAdapter = new FeedbackReceiveListAdapter(context, feedbackList);
                        newsListView.setAdapter(feedbackAdapter);
                    } else {
                        newsListTop.setVisibility(View.GONE);
                    }

                    memberPhone = obj.getString("member_phone");
                    needSms = obj.getString("need_sms");

                    // MainActivity's static listener is called only when set, so that screen can
                    // refresh after this list loads.
                    if (MainActivity.refreshGetSignNetListener != null) {
                        MainActivity.refreshGetSignNetListener.onRefreshGetSignNet();
                    }

                } else {
                    newsListTop.setVisibility(View.GONE);
                }
                loading.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loading.dismiss();
        }
    }


    /**
     * Sends the leave message over the application's binder when one is bound, then clears
     * come_from_JPush so that later resumes request the plain list action.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if(context != null && ApplicationClass.getInstance().mMyBinder != null){
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush",false).commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (requestCode == 2) {
                hasUnread = false;
                loadFeedbackList();
                if (MyActivity.refreshPersonListener != null) {
                    MyActivity.refreshPersonListener.onPersonRefresh();
                }
            }
        }
        if (requestCode == 200) {
            refreshFeedbackList();
        }

    }

    @Override
    public void initData() {

        // initViews looks up its views in this layout, so it has to run after this call.
        setContentView(R.layout.activity_feed_back);

    }

    /**
     * Posts the feedback JSON to the shared endpoint, and MyStringCallback closes the screen on
     * success. It shows the loading dialog itself, even when the caller already has.
     */
    private void sendFeedback() {
        loading.show();
        String content = null;
        try {
            content = buildFeedbackJson();
            System.out.println("request="+content);
            // Every request to new_url uses this form: the JSON string is AES-encrypted with the
            // key and iv resources and sent as the value of para.
            content = "para="+AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringCallback());
    }

    /**
     * Same request pattern with the SMS action; the reply drives the resend countdown in
     * MyStringCallback2.
     */
    private void sendVerifyCode() {
        loading.show();
        String content = null;
        try {
            content = buildSmsJson();
            content = "para="+AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringCallback2());
    }

    /**
     * Thin wrapper over loadFeedbackList, called from onCreate and for request code 200.
     */
    private void refreshFeedbackList() {
        loadFeedbackList();
    }

    /**
     * Posts the list request; MyStringListCallback sets needSms and memberPhone from the reply.
     * Until that reply arrives, submit behaves as if no SMS step is needed.
     */
    private void loadFeedbackList() {
        loading.show();
        String content = null;
        try {
            content = buildReceiveListJson();
            content = "para="+AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringListCallback());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the list request, because the callbacks use it for toasts and the
        // adapter.
        context = this;

        refreshFeedbackList();
    }


    /**
     * Starts pClass for a result and attaches the bundle's extras when one is given. The list's
     * item click passes request code 2, which onActivityResult checks.
     */
    public void openActivityForResult(Class<?> pClass, Bundle bundle,
                                      int requestCode) {
        Intent intent = new Intent(context, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Plays the clip at path asynchronously: onPrepared starts playback and enters state 3, and
     * completion releases the player and returns to state 2. An empty path or a missing file only
     * shows a toast and leaves recordState unchanged.
     */
    private void playRecording(String path) throws Exception {
        if ("".equals(path)) {
            Toast.makeText(context, "路径不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        } else {
            player = new MediaPlayer();
            player.setDataSource(path);
            // Playback starts only in onPrepared, once the asynchronous preparation finishes, and
            // never directly here.
            player.prepareAsync();
            //异步准备完成后回调onPrepared(MediaPlayer arg0)方法，回调中开始播放
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start(); // 开始播放
                    playIcon.setBackgroundResource(R.drawable.animation_speak);
                    deleteIcon.setVisibility(View.INVISIBLE);

                    playAnimation = (AnimationDrawable) playIcon.getBackground();
                    playAnimation.stop();
                    playAnimation.start();

                    // In state 3, the next touch-down on the call area stops playback instead of
                    // starting it again.
                    recordState = 3;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 释放
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.stop();
                        }
                        // reset, then release, frees the player's native resources once the clip
                        // ends.
                        mp.reset();
                        mp.release();
                    }

                    if (playAnimation != null) {
                        playAnimation.stop();
                    }

                    playIcon.setBackgroundResource(R.mipmap.ico_playsound3);

                    deleteIcon.setVisibility(View.VISIBLE);

                    recordState = 2;
                }

            });

            //error回调
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which releases the player and restores state 2.
                    mp.reset();
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            } catch (IllegalStateException ex) {
                player = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(context != null && ApplicationClass.getInstance().mMyBinder != null){
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildReceiveListPushJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: /* 监听手机返回键 */
                MyUtils.fromJpush(this);
                return false;
        }
        return false;
    }

    @Override
    public void startPage(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(context, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void showVerifySection() {
        // Turns the first submit into the verification step. It generates verifyCode, disables
        // submit until the matching code is typed, and wires the code field and the get-code
        // button. When the phone text has 11 characters, it also sends the first SMS at once.
        codeSent = 1;
        verifyCode = myUntils.randomDigits(6);
        submitButton.setBackgroundResource(R.drawable.feed_post_false);
        submitButton.setEnabled(false);
        verifyLayout = (RelativeLayout) findViewById(R.id.rl_2code);
        verifyLayout.setVisibility(View.VISIBLE);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        // memberPhone comes from the list reply. If it is still null the text becomes "null",
        // whose length of 4 fails the 11-character check below.
        phoneText.setText("" + memberPhone);
        verifyEdit = (EditText) findViewById(R.id.et_ma);
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("tag", "onTextChanged()之前");
                // Submit is enabled only when the trimmed input has 6 characters and the untrimmed
                // input equals verifyCode exactly. With a code of "123456", typing "123456 " with
                // a trailing space passes the length test but fails the match, so submit stays
                // disabled.
                if (!"".equals(verifyEdit.getText().toString().trim()) && verifyEdit.getText().toString().trim().length() == 6 && verifyCode.equals(verifyEdit.getText().toString())) {
                    submitButton.setBackgroundResource(R.drawable.zhengu_button_selector);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.drawable.feed_post_false);
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same test again after the edit; this call runs last, so its result decides the
                // button's final state.
                if (!"".equals(verifyEdit.getText().toString().trim()) && verifyEdit.getText().toString().trim().length() == 6 && verifyCode.equals(verifyEdit.getText().toString())) {
                    submitButton.setBackgroundResource(R.drawable.zhengu_button_selector);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.drawable.feed_post_false);
                    submitButton.setEnabled(false);
                }
            }
        });
        getCodeButton = (Button) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //真正向访问接口发送验证码
                if ("".equals(phoneText.getText().toString()) || phoneText.getText().toString().trim().length() != 11) {
                    //输入不合法，提示重新输入
                    submitButton.setBackgroundResource(R.drawable.feed_post_false);
                    submitButton.setEnabled(false);

                    Toast.makeText(context, "请正确填写手机号再获取验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //输入合法，手机号满11位
                    memberPhone = phoneText.getText().toString().trim();
                    // The button stays unclickable until the countdown ends or the send fails.
                    getCodeButton.setClickable(false);
                    sendVerifyCode();
                }
            }
        });

        // The same check runs once as soon as the section opens, so showing it also sends the
        // first code without a tap.
        if ("".equals(phoneText.getText().toString()) || phoneText.getText().toString().trim().length() != 11) {
            //输入不合法，提示重新输入
            submitButton.setBackgroundResource(R.drawable.feed_post_false);
            submitButton.setEnabled(false);

            Toast.makeText(context, "请正确填写手机号再获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            //输入合法，手机号满11位
            memberPhone = phoneText.getText().toString().trim();
            getCodeButton.setClickable(false);
            sendVerifyCode();
        }
    }

    @Override
    public void initListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(FeedBackActivity.this);
            }
        });

        // 提交意见或者录音
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submit order: with nothing to send, only a toast is shown. When needSms is "0",
                // the first press only opens verification and later presses need the matching
                // code. After that, a clip (with or without text) is uploaded first, while text
                // alone is sent directly with an empty feedback_amr.
                if (hasContent == 0 && recordState == 0) {
                    Toast.makeText(context, "请先填写意见或录音", Toast.LENGTH_SHORT).show();
                } else {
                    if ("0".equals(needSms)) {
                        if (codeSent == 0) {
                            showVerifySection();
                            return;
                        }
                        if ("".equals(verifyEdit.getText().toString()) || verifyEdit.getText().toString().trim().length() != 6) {
                            Toast.makeText(context, "请正确填写验证码", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!verifyCode.equals(verifyEdit.getText().toString())) {
                            Toast.makeText(context, "请正确填写验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Any recordState other than 0 counts as having a clip, including 3 while it
                    // plays; the upload callback then calls sendFeedback with the returned name.
                    if (hasContent == 0 && recordState != 0) {

                        loading.show();
                        uploadRecording(recordFileName, recordFile);
                    }
                    if (hasContent == 1 && recordState != 0) {
                        loading.show();
                        uploadRecording(recordFileName, recordFile);
                    }
                    if (hasContent == 1 && recordState == 0) {
                        // Reset so that a name from an earlier upload is not sent with text-only
                        // feedback.
                        uploadedAmr = "";
                        sendFeedback();
                    }
                }
            }
        });


        // 按住说话的实现
        callLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Records straight away when the microphone permission is already held. Otherwise
                // an explanation dialog comes first, and recording starts only after XXPermissions
                // reports every requested permission granted. Returning true consumes the long
                // press.
                if (!permissionHelper.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final ShowMyTagFragmentDialog pushSwitch = ShowMyTagFragmentDialog.newInstance(context, "麦克风权限", "使用便捷语音录入功能，将使用您的录音权限");
                            pushSwitch.setCancelable(false);
                            pushSwitch.setClickListener(new ShowMyTagFragmentDialog.btnClickListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.with(context).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                                        @Override
                                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                                            // A permanent denial opens the system settings page
                                            // for the app, because the system request dialog no
                                            // longer appears in that case.
                                            if (doNotAskAgain) {
                                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                XXPermissions.startPermissionActivity(context, permissions);
                                            } else {
                                                Toast.makeText(context, "没有该权限意见反馈不能正常使用", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                            if (!all) {
                                                return;
                                            }

                                            startRecording();

                                        }
                                    });
                                }
                            });
                            pushSwitch.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    }, 0);
                } else {
                    startRecording();
                }

                return true;
            }
        });

        // 按住说话的实现
        callLayout.setOnTouchListener(new View.OnTouchListener() {
            // Dispatches on recordState. In state 1, a lift or cancel ends the recording; in state
            // 2, a touch-down plays the clip; in state 3, a touch-down stops playback. It always
            // returns false, so the view still detects the long press that starts recording in
            // state 0.
            public boolean onTouch(View v, MotionEvent event) {

                switch (recordState) {

                    case 0:// 未开始录音
                        break;

                    case 1:// 正在录音
                        if (isRecording) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_CANCEL:

                                    // A cancelled gesture discards the recording: the recorder and
                                    // player are freed, the dialog is closed, and the idle
                                    // press-to-talk look is restored in state 0.
                                    System.out.println("抬起。。。。。。。。。。。。。。。ACTION_CANCEL");

                                    if (recorder != null) {
                                        recorder.reset();
                                        recorder.release();
                                        recorder = null;
                                    }
                                    playTimer.stop();
                                    isRecording = false;

                                    if (player != null) {
                                        player.release();
                                        player = null;
                                    }

                                    if (playAnimation != null) {
                                        playAnimation.stop();
                                    }

                                    if (recordDialog != null && recordDialog.isShowing()) {
                                        dialogAnimation.stop();
                                        recordDialog.dismiss();
                                        recordDialog = null;
                                    }

                                    playIcon.setVisibility(View.INVISIBLE);
                                    playTimer.setVisibility(View.INVISIBLE);
                                    callIcon.setVisibility(View.VISIBLE);
                                    callText.setVisibility(View.VISIBLE);
                                    deleteIcon.setVisibility(View.INVISIBLE);

                                    callLayout.setBackgroundResource(R.drawable.rl_call_back);
                                    callIcon.setBackgroundResource(R.mipmap.ico_speak_nor);
                                    callText.setText("按住说话");
                                    callText.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                                    recordState = 0;

                                    break;
                                case MotionEvent.ACTION_UP:

                                    long currentRecordTime = SystemClock.elapsedRealtime();
                                    // The chronometer base was set to the start time, so this
                                    // difference is the clip length in milliseconds; for example,
                                    // 2500 is under 3000 and the clip is dropped.
                                    long recordTime = currentRecordTime - playTimer.getBase();

                                    if (recordTime < 3000) {
                                        // 时间小于3秒的时候,释放录音资源
                                        recorder.release();
                                        recorder = null;

                                        Toast.makeText(context, "语音小于3秒！", Toast.LENGTH_SHORT).show();

                                        if (player != null) {
                                            player.release();
                                            player = null;
                                        }

                                        if (playAnimation != null) {
                                            playAnimation.stop();
                                        }

                                        if (recordDialog != null && recordDialog.isShowing()) {
                                            dialogAnimation.stop();
                                            recordDialog.dismiss();
                                            recordDialog = null;
                                        }

                                        playIcon.setVisibility(View.INVISIBLE);
                                        playTimer.setVisibility(View.INVISIBLE);
                                        callIcon.setVisibility(View.VISIBLE);
                                        callText.setVisibility(View.VISIBLE);
                                        deleteIcon.setVisibility(View.INVISIBLE);

                                        callLayout.setBackgroundResource(R.drawable.rl_call_back);
                                        callIcon.setBackgroundResource(R.mipmap.ico_speak_nor);
                                        callText.setText("按住说话");
                                        callText.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                                        recordState = 0;

                                    } else {
                                        // Finalizing keeps the file and its name for playback and
                                        // upload, moves to state 2, and swaps the press-to-talk
                                        // look for the play icon, the timer and the delete icon.
                                        if (recordFile != null) {
                                            recorder.setOnErrorListener(null);
                                            recorder.setOnInfoListener(null);
                                            recorder.setPreviewDisplay(null);
                                            recorder.reset();
                                            recordFileName = recordFile.getName();
                                            //录音实例设置为null
                                            recorder.release();
                                            recorder = null;

                                            recordState = 2;

                                            System.out.println("抬起。。。。。。。。。。。。。。。。OnTouch");

                                            callLayout.setBackgroundResource(R.drawable.rl_call_back);
                                            playIcon.setBackgroundResource(R.mipmap.ico_playsound3);
                                            playIcon.setVisibility(View.VISIBLE);
                                            playTimer.setVisibility(View.VISIBLE);
                                            callIcon.setVisibility(View.INVISIBLE);
                                            callText.setVisibility(View.INVISIBLE);
                                            deleteIcon.setVisibility(View.VISIBLE);

                                            long recordDuration = SystemClock.elapsedRealtime() - playTimer.getBase();
                                            long base = playTimer.getBase();
                                            // The chronometer shows MM:SS, so the part after the
                                            // colon is the seconds: "00:07" becomes "07'".
                                            // Stopping it afterwards keeps this label and ends the
                                            // tick checks.
                                            playTimer.setText((playTimer.getText().toString().split(":"))[1] + "'");
                                            playTimer.stop();
                                        }
                                        isRecording = false;

                                        if (recordDialog != null && recordDialog.isShowing()) {
                                            dialogAnimation.stop();
                                            recordDialog.dismiss();
                                            recordDialog = null;
                                        }
                                    }

                                    break;
                                default:
                                    System.out.println("抬起。。。。。。。。。。。。。。。。default");
                                    break;
                            }
                        }

                        break;

                    case 2:// 录音结束
                        // Plays the stored file by name from feedbackDir; playback errors are only
                        // printed.
                        if (!isRecording) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                try {
                                    playRecording(feedbackDir.getAbsolutePath() + File.separator + recordFileName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        break;

                    case 3:// 正在播放录音

                        // Stopping here bypasses onCompletion, so this branch restores the icon,
                        // shows the delete icon and returns to state 2 itself.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (player != null) {
                                if (player.isPlaying()) {
                                    player.stop();
                                }
                                player.reset();
                                player.release();
                                player = null;
                            }

                            playAnimation.stop();
                            playIcon.setBackgroundResource(R.mipmap.ico_playsound3);

                            deleteIcon.setVisibility(View.VISIBLE);

                            recordState = 2;
                        }

                        break;
                }
                return false;
            }
        });

        // 监听录音
        playTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // Cuts a recording off once it passes 60 seconds, with the same finalizing steps as
            // lifting the finger. Ticks arrive only while the chronometer runs, which is from
            // startRecording until the recording ends.
            public void onChronometerTick(Chronometer arg0) {

                long recordDuration = SystemClock.elapsedRealtime() - playTimer.getBase();
                System.out.println("录音时长===" + recordDuration);
                if (recordDuration > 60000) {
                    if (recordFile != null) {
                        recorder.setOnErrorListener(null);
                        recorder.setOnInfoListener(null);
                        recorder.setPreviewDisplay(null);
                        recorder.reset();
                        recordFileName = recordFile.getName();
                        //录音实例设置为null
                        recorder.release();
                        recorder = null;
                        recordState = 2;

                        System.out.println("抬起。。。。。。。。。。。。。。。。OnChronometerTick");

                        callLayout.setBackgroundResource(R.drawable.rl_call_back);
                        playIcon.setBackgroundResource(R.mipmap.ico_playsound3);
                        playIcon.setVisibility(View.VISIBLE);
                        playTimer.setVisibility(View.VISIBLE);
                        callIcon.setVisibility(View.INVISIBLE);
                        callText.setVisibility(View.INVISIBLE);
                        deleteIcon.setVisibility(View.VISIBLE);
                        long currentTime = SystemClock.elapsedRealtime();
                        long base = playTimer.getBase();
                        long duration = currentTime - base;
                        String rs = duration + "";
                        // The label is made from the first two digits of the elapsed milliseconds.
                        // Here the value is just over 60000, for example 60412, which gives "60'".
                        playTimer.setText(rs.substring(0, 2) + "'");
                        playTimer.stop();
                    }
                    isRecording = false;
                    if (recordDialog != null && recordDialog.isShowing()) {
                        dialogAnimation.stop();
                        recordDialog.dismiss();
                        recordDialog = null;
                    }
                }
            }
        });

        // 删除录音
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the clip from the screen and returns to state 0, so submit then treats
                // the feedback as text only; the file stays in feedbackDir.
                if (player != null) {
                    player.release();
                    player = null;
                }

                if (playAnimation != null) {
                    playAnimation.stop();
                }

                playIcon.setVisibility(View.INVISIBLE);
                playTimer.setVisibility(View.INVISIBLE);
                callIcon.setVisibility(View.VISIBLE);
                callText.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.INVISIBLE);

                callLayout.setBackgroundResource(R.drawable.rl_call_back);
                callIcon.setBackgroundResource(R.mipmap.ico_speak_nor);
                callText.setText("按住说话");
                callText.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                recordState = 0;

            }
        });

        // Setting a listener makes the bottom area clickable, so taps on it are taken there and do
        // nothing.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击事件中处理view即可
                TextView tempView = (TextView) view.findViewById(R.id.tv_1);

                // The item's id is read from the tag on its tv_1 view. Request code 2 lets
                // onActivityResult reload the list when the detail screen returns 1.
                if (tempView != null) {
                    launchBundle.putString("feedback_id", (String) tempView.getTag());
                    openActivityForResult(FeedbackInfoActivity.class, launchBundle, 2);
                }
            }
        });

    }

    /**
     * Starts a new clip only from state 0. The MediaRecorder calls follow the order it requires:
     * source, output format, encoder, output file, prepare, start. Any exception on this path
     * shows the permission toast.
     */
    private void startRecording() {
        if (recordState != 0) {
            return;
        }

        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                // An existing recorder is reset so that it can be configured again instead of a
                // second one being created.
                recorder.reset();
            }
            /*
             * 设置用音频输入源
             * MIC是普通的麦克风
             * VOICE_RECOGNITION是用来语音识别的，等同于MIC，但是有AGC(自动增益)
             * VOICE_COMMUNICATION用来VoIP
             * 还有其他几个参数
             * 所有声音输入设备在：AudioSource中定义
             */
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //mic表示麦克风

            /*
             * 设置输出格式
             * 支持的格式在OutputFormat中定义。
             */
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            /*
             * 设置声音编码格式
             */
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                // A fresh temporary file for each clip. The .wav suffix is only part of the name;
                // the content is MPEG-4 with AAC, as set above.
                recordFile = File.createTempFile(recordNamePrefix, ".wav", feedbackDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordState = 1;
            System.out.println("长按。。。。。。。。。。。。。");
            isRecording = true;

            callLayout.setBackgroundResource(R.drawable.rl_call_back_pre);
            callIcon.setBackgroundResource(R.mipmap.ico_speak_pre);
            callText.setText("松开结束");
            callText.setTextColor(ContextCompat.getColor(context, R.color.tv_call_back_pre));

            long nowRecordTime = SystemClock.elapsedRealtime();

            recordStartTime = nowRecordTime;
            // The base marks the start time that both the ACTION_UP length check and the 60-second
            // tick measure from.
            playTimer.setBase(recordStartTime);
            playTimer.start();

            // A themed dialog with an animated icon stays up for the whole recording.
            recordDialog = new Dialog(context, R.style.Theme_audioDialog);
            // 下面是录音时对话框的布局
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_manager, null);
            recordDialog.setContentView(dialogView);
            dialogIcon = (ImageView) recordDialog.findViewById(R.id.dialog_icon);
            dialogIcon.setBackgroundResource(R.drawable.animation_speakdialog);
            dialogAnimation = (AnimationDrawable) dialogIcon.getBackground();
            dialogAnimation.stop();
            dialogAnimation.start();
            recordDialog.show();

        } catch (Exception e) {
            // Any failure here, whatever its cause, gets this permission message.
            Toast.makeText(context, "录音权限暂未开通，请先开通再使用。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
