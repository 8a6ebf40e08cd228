/*
 * Runs a one-to-one chat screen with a contact assigned by the server. initViews posts an
 * AES-encrypted contact request, and its callback stores the peer's ids and nickname before
 * calling applyContactInfo. applyContactInfo loads the banned-word list from preferences, builds
 * the emoji pager from an asset, asks for deleted-history times and zeroes the unread badges; a
 * reset-unread request follows every contact reply in a finally block. The input bar switches
 * among keyboard, emoji panel, add panel and voice recorder, kept in step by the flags
 * expressionShown, addPanelShown and voiceMode and by a placeholder layout. Media picked or
 * captured elsewhere comes back through onActivityResult, keyed by request code, and the lifecycle
 * methods write the IN_1V1 preference and send messages over the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.EmojiViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.AudioPlayManager;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.AudioRecorderButton;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.VideoMessageHelper;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.EmojiModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SingleChatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView expressionIcon;
    private ImageView voiceToggleIcon;
    private RelativeLayout processLayout;
    private TextView titleText;// 客服名字
    private ImageButton searchButton;
    private ImageButton serviceButton;


    /**
     * Static so it can be reached without a reference to this activity; initListeners assigns it
     * and onDestroy sets it back to null, so any caller has to check for null first.
     */
    public static EditDelOneListener deleteKeyListener;
    EditText editInput;
    private TextView sendButton;// 发送按钮
    private ImageView addIcon;// 加号
    private RecyclerView messageList;//消息列表

    /**
     * anchorId, peerYunxinId, nickname and codeHead are filled only by a successful
     * ClickContactCallback reply; until then they are null.
     */
    String anchorId;
    String peerYunxinId;
    String myYunxinId;
    String nickname;
    String codeHead;

    private AudioRecorderButton voiceRecordButton;
    private LinearLayout placeholderLayout;
    private LinearLayout emojiPanel;
    ViewPager emojiPager;
    LinearLayout dotLayout;
    private List<View> emojiPages;
    private TextView processText;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    String videoFilePath;
    private String pendingTag = "0";
    private int pageCount;
    private LinearLayout picLayout;
    private LinearLayout captureLayout;//拍摄
    private LinearLayout videoLayout;//小视频
    VideoMessageHelper videoHelper;
    boolean containsBannedWord;
    AudioManager audioManager;
    /**
     * Fixed camera output path read by the request-code-100 branch of onActivityResult, which
     * compresses whatever file is at this path.
     */
    private static String tempPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/000.jpg";
    boolean addPanelShown = false;
    /**
     * voiceMode true means the text field is in use and the next voice tap switches to the
     * recorder; every branch that opens or closes a panel resets this flag together with
     * expressionShown and addPanelShown, so the next tap toggles the right way.
     */
    private boolean voiceMode = true;
    private LinearLayout addPanel;
    private String lastMessage = "";
    /**
     * Times, as longs, appended from the DelHistoryTime reply; nothing in this class clears the
     * list.
     */
    List<Long> deletedTimes = new ArrayList<>();
    private boolean autoScrollEnabled = true;
    private boolean keyboardVisibleFlag = true;
    private boolean loadMoreEnabled = true;
    private JSONObject clickContactParams = new JSONObject();
    private JSONObject deleteHistoryParams = new JSONObject();
    private boolean emojiInitialized = false;

    @Override
    public void initViews() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        picLayout = findViewById(R.id.go_pic);
        picLayout.setOnClickListener(this);
        captureLayout = findViewById(R.id.go_capture);
        captureLayout.setOnClickListener(this);
        videoLayout = findViewById(R.id.go_video);
        videoLayout.setOnClickListener(this);
        voiceRecordButton = findViewById(R.id.audioRecorderButton);
        //标题
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleText = findViewById(R.id.title_textview);

        searchButton = findViewById(R.id.title_right_search);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.mipmap.ico_lonechat_chatsettings);
        searchButton.setVisibility(View.VISIBLE);
        processLayout = findViewById(R.id.rela_process);
        processText = findViewById(R.id.tv_process);

        serviceButton = findViewById(R.id.title_right_service);
        serviceButton.setVisibility(View.GONE);
        //界面
        placeholderLayout = findViewById(R.id.lin_zhanwei);
        placeholderLayout.setOnClickListener(this);
        expressionIcon = findViewById(R.id.pic_expression);
        expressionIcon.setOnClickListener(this);
        emojiPanel = findViewById(R.id.rela_keyboard);
        emojiPager = findViewById(R.id.viewpager);
        dotLayout = findViewById(R.id.ll_dot);
        voiceToggleIcon = findViewById(R.id.pic_audio);
        voiceToggleIcon.setOnClickListener(this);
        addIcon = findViewById(R.id.pic_add);
        addIcon.setOnClickListener(this);
        addPanel = findViewById(R.id.rela_add);
        sendButton = findViewById(R.id.pic_post);
        sendButton.setOnClickListener(this);
        // Send starts disabled and greyed; the TextWatcher in initListeners is what enables it
        // once the input is non-empty.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);
        editInput = findViewById(R.id.edit_input);
        messageList = findViewById(R.id.rv1);
        messageList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short message list pinned to the bottom of the view, next
        // to the input bar.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.sr_refresh_rtmsg);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden both directly and through the window's soft-input mode, so the
        // screen opens with no keyboard and no panel, matching the flags' starting values.
        imm.hideSoftInputFromWindow(editInput.getWindowToken(), 0); //强制隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //默认不弹出键盘
        // 获取客服信息: the reply goes to ClickContactCallback, which fills the title and calls
        // applyContactInfo.
        ClickContactCallback contactCallback = new ClickContactCallback();
        contactCallback.activity = this;
        // The body is form-encoded as para= followed by the JSON from buildClickContactJson,
        // AES-encrypted with the key and iv string resources; the reset-unread and DelHistoryTime
        // requests use the same scheme and URL, and every reply is decrypted the same way.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                .content("para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildClickContactJson()))
                .build().execute(contactCallback);
    }

    /**
     * Sets the layout; every findViewById call in initViews depends on this having run first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_single_chat);
    }

    @Override
    public void initListeners() {

        voiceRecordButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onRecordFinished(float audioTime, String filePath) {
                // Logs the path and the duration in milliseconds: an audioTime of 2.5 becomes
                // 2500.
                Log.v("TAG", "171==" + filePath + ";" + (long) (audioTime * 1000.0F));
                Map<String, Object> map = new HashMap<>();
                map.put("oper_id", preferences.getString("member_id", ""));
                map.put("identity", 0);
            }
        });
        // Tapping the text field closes the emoji and add panels and clears their flags, so the
        // next emoji or add tap opens its panel instead of closing it.
        editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editInput.setCursorVisible(true);

                emojiPanel.setVisibility(View.GONE);
                addPanel.setVisibility(View.GONE);


                placeholderLayout.setVisibility(View.VISIBLE);

                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                expressionShown = false;
                addPanelShown = false;
            }
        });

        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is shown and enabled only while the field has text; clearing the field,
                // including the clear after a banned-word match, hides it again.
                if (charSequence.length() != 0) {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.chat_button_shape);
                    sendButton.setTextColor(Color.parseColor("#ffffff"));
                    sendButton.setVisibility(View.VISIBLE);

                } else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.chat_button_enable_shape);

                    sendButton.setTextColor(Color.parseColor("#ffffff"));
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // inputText mirrors the field after every change; the emoji grid appends to this
                // copy and writes it back, so typed text survives an emoji insert.
                inputText = editable.toString();
            }

        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });
        // Deletes one character the way a hardware backspace would, by sending a DEL down and up
        // pair straight to the field.
        deleteKeyListener = new EditDelOneListener() {
            @Override
            public void onDeleteOne() {
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editInput.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown);
                editInput.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp);
            }
        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("TAG", "resultCode=" + resultCode + ";" + data);
        // Request 99 with no data is ignored; any other code, or 99 with data, reaches the switch,
        // where 99 has no case of its own.
        if (requestCode == 99 && data == null) {
            // 没有返回数据时不处理
        } else {
            switch (requestCode) {
                case 1:
                    // Request code 1 comes from the video capture started in SingleChatCaptureVideoListener.
                    getVideoHelper().onCameraResult(data);
                    break;
                case 2:
                    // Request code 2 comes from the gallery pick in SingleChatPickVideoListener.
                    getVideoHelper().onPickResult(data);
                    break;
                case 101:
                    if (data != null) {
                        pendingMediaResult = true;
                        // Each selected photo path is compressed on its own; ignoreBy(100) leaves
                        // files under about 100 KB uncompressed and the filter passes every
                        // non-empty path.
                        List<String> selectedImages = BGAPhotoPickerActivity.getSelectedPhotos(data);
                        for (int i = 0; i < selectedImages.size(); i++) {
                            File file = new File(selectedImages.get(i));
                            Log.v("TAG", "去压缩=" + file);
                            Luban.with(context)
                                    .load(file)//传入要压缩的图片
                                    .ignoreBy(100)
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !TextUtils.isEmpty(path);
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.v("TAG", "压缩失败=" + e.toString());
                                        }
                                    }).launch();
                        }
                    }
                    break;
                case 100:
                    // RESULT_CANCELED is 0, so any other result code, including RESULT_OK (-1),
                    // compresses the photo at tempPhotoPath.
                    if (resultCode != 0) {
                        pendingMediaResult = true;
                        File file = new File(tempPhotoPath);
                        Luban.with(context)
                                .load(file)//传入要压缩的图片
                                .ignoreBy(100)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !TextUtils.isEmpty(path);
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.v("TAG", "压缩失败=" + e.toString());
                                    }
                                }).launch();
                    }
                    break;
            }
        }

    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = 3)
    @Override
    public void onClick(View view) {
        // Dispatches by view id; the panel cases keep the three flags, the placeholder and the
        // icons consistent with whichever panel ends up visible.
        switch (view.getId()) {
            case R.id.pic_post:
                containsBannedWord = false;
                // Empty or whitespace-only input is rejected after trim; otherwise, when the
                // network is available, every word in sensitiveWords is checked against the text.
                String content = editInput.getText().toString().trim();
                if (!content.equals("")) {
                    if (NetworkAvailable.isNetworkAvailable(context)) {
                        for (int i = 0; i < sensitiveWords.size(); i++) {
                            // Spaces are removed before matching, so "a b" still matches a listed
                            // "ab"; the loop keeps going after a hit, so two matching words show
                            // two toasts and containsBannedWord stays true.
                            if (content.replaceAll(" ", "").contains(sensitiveWords.get(i))) {
                                Toast.makeText(context, "发言内容不合规，请修改", Toast.LENGTH_SHORT).show();
                                editInput.setText("");
                                containsBannedWord = true;
                            }
                        }
                    } else {
                        Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.pic_audio:
                // With RECORD_AUDIO already granted the mode toggles at once; otherwise a
                // rationale dialog is shown, and only its confirm button starts the system
                // permission request.
                if (BaseActivity.permissionHelper.checkPermissions("android.permission.RECORD_AUDIO")) {
                    toggleVoiceMode();
                } else {
                    // A zero delay still defers the dialog to a later pass of the main looper,
                    // after the current click has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final ShowMyTagFragmentDialog mDialog = ShowMyTagFragmentDialog.newInstance(context, "存储权限", "使用客服实时聊天功能，将使用您的存储、摄像头和录音权限");
                            mDialog.setCancelable(false);
                            mDialog.setClickListener(new ShowMyTagFragmentDialog.btnClickListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.with(SingleChatActivity.this.context)
                                            .permission("android.permission.RECORD_AUDIO")
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onDenied(@NonNull List<String> denied, boolean never) {
                                                    // never is true when the user chose not to be asked
                                                    // again. In that case the denied list goes to
                                                    // XXPermissions.startPermissionActivity instead of showing a toast.
                                                    if (never) {
                                                        XXPermissions.startPermissionActivity(SingleChatActivity.this.context, denied);
                                                    } else {
                                                        Toast.makeText(context, "没有录音权限App录音不能正常使用", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onGranted(@NonNull List<String> granted, boolean all) {
                                                    // all is true only when every requested permission
                                                    // was granted; a partial grant leaves the input mode
                                                    // unchanged.
                                                    if (all) {
                                                        toggleVoiceMode();
                                                    }
                                                }
                                            });
                                }
                            });
                            mDialog.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    }, 0);
                }
                break;
            // The placeholder acts as a tap-outside area: it collapses both panels, hides itself
            // and the keyboard, and resets the flags.
            case R.id.lin_zhanwei:
                emojiPanel.setVisibility(View.GONE);

                addPanel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                expressionShown = false;
                addPanelShown = false;
                hideKeyboard();
                break;
            case R.id.pic_add:
                // Opening the add panel hides the keyboard, and closing it toggles the keyboard
                // back. In both cases voiceMode becomes true and the text field replaces the
                // recorder, so the voice button next switches to recording.
                if (!addPanelShown) {
                    addPanel.setVisibility(View.VISIBLE);
                    emojiPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    addPanelShown = true;
                    expressionShown = false;
                    voiceMode = true;
                    hideKeyboard();
                } else {
                    addPanel.setVisibility(View.GONE);
                    emojiPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    voiceMode = true;
                    expressionShown = false;
                    addPanelShown = false;
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                }

                voiceToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
                editInput.setVisibility(View.VISIBLE);
                voiceRecordButton.setVisibility(View.GONE);
                expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                break;
            case R.id.pic_expression:
                // Same toggle pattern as the add panel: opening swaps the icon to a keyboard and
                // hides the soft keyboard, and closing restores the icon and toggles the keyboard.
                if (!expressionShown) {
                    emojiPanel.setVisibility(View.VISIBLE);
                    addPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionIcon.setImageResource(R.mipmap.ico_lonechat_keyboard);
                    expressionShown = true;
                    addPanelShown = false;
                    voiceMode = true;
                    hideKeyboard();
                    editInput.setVisibility(View.VISIBLE);
                    voiceRecordButton.setVisibility(View.GONE);
                    voiceToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
                } else {
                    emojiPanel.setVisibility(View.GONE);
                    addPanel.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
                    voiceMode = true;
                    expressionShown = false;
                    addPanelShown = false;
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                }
                break;

            case R.id.title_left_btn:
                // Closes the emoji panel first, then the add panel, and finishes the activity only
                // when neither is open, one step per tap.
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                } else if (addPanel.getVisibility() == View.VISIBLE) {
                    addPanel.setVisibility(View.GONE);
                } else {
                    closeChat();
                }
                break;
            case R.id.title_right_search:
                startActivity(new Intent(context, SingleChatSettingActivity.class));
                break;
            default:
                break;
        }
    }

    private String inputText = "";

    /**
     * Builds a fresh VideoMessageHelper on every call, replacing videoHelper, so camera and pick
     * results each go to a new instance.
     */
    private VideoMessageHelper getVideoHelper() {
        initVideoHelper();

        return videoHelper;
    }

    /**
     * Posts the reset-unread request; ClickContactCallback calls this in its finally block after
     * every contact reply.
     */
    private void requestResetUnread() {
        String params = null;
        try {
            params = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildResetUnreadJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(params)
                .build().execute(new resetUnreadMessagesCallback());
    }

    /**
     * oper_id carries anchorId; when the contact reply failed, anchorId is still null and
     * org.json's put removes the key, so the request goes out without it.
     */
    private String buildResetUnreadJson() {
        JSONObject resetUnreadParams = new JSONObject();
        try {
            resetUnreadParams.put("action", "resetUnreadMessages");
            resetUnreadParams.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            resetUnreadParams.put("member_id", preferences.getString("member_id", "0"));
            resetUnreadParams.put("module", "anchor");
            resetUnreadParams.put("oper_id", anchorId);
            Log.v("TAG", "clickContactAssistant=" + resetUnreadParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resetUnreadParams.toString();
    }

    private class resetUnreadMessagesCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // Decrypts the reply with the same key and iv used for the request before reading its
            // result field.
            String responseParams = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);

            try {
                JSONObject jsonObject = new JSONObject(responseParams);
                Log.v("TAG", "JSON resetUnreadMessages====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                } else if ("2".equals(result)) {
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    private class RegYxMemberCallback extends StringCallback {
        /**
         * Must be set before the request runs, as every response step goes through it.
         */
        SingleChatActivity activity;

        @Override
        public void onResponse(String response, int id) {
            response = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.v("TAG", "JSON RegYxMemberCallback====" + jsonObject);
                // On result "0" the server's yunxin_id and yunxin_token are stored under YUNXIN_ID
                // and YUNXIN_TOKEN; applyContactInfo and buildDelHistoryJson read YUNXIN_ID back.
                if ("0".equals(jsonObject.getString("result"))) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID", dataJson.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN", dataJson.optString("yunxin_token")).commit();

                }

            } catch (Exception e1) {
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }
    /**
     * Runs only after a successful contact reply, and should run once per activity: loadEmojiData
     * and loadSensitiveWords append to their lists, so a second call would duplicate emoji pages,
     * dots and words.
     */
    private void applyContactInfo() {
        myYunxinId = preferences.getString("YUNXIN_ID", "");
        titleText.setText(nickname);
        loadSensitiveWords();
        loadEmojiData();
        requestDelHistoryTime();
        setLoadingVisible(true);
        // Zeroes the unread badge on each listener that is currently registered, then stores 0
        // under WINDOW_INT and passes 0 to showChatNum.
        if (MainActivity.setNumListener != null) {
            MainActivity.setNumListener.onNumSet(0);
        }
        if (LiveFragment2022.setNumListener != null) {
            LiveFragment2022.setNumListener.onNumSet(0);
        }
        editor.putInt("WINDOW_INT", 0).commit();
        ApplicationClass.showChatNum(0, preferences);
    }

    /**
     * Adds one dot per emoji page and marks the first; it needs pageCount of at least 1, since
     * getChildAt(0) is null on an empty dot row.
     */
    private void initEmojiDots() {
        for (int i = 0; i < pageCount; i++) {
            dotLayout.addView(LayoutInflater.from(this).inflate(R.layout.emoji_dot, null));
        }

        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);

        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // currentPage still holds the old page here, so the old dot is reset before
                // currentPage is overwritten; the emoji grid's click handler also reads
                // currentPage to locate the emoji.
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal2);
                dotLayout.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected2);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    List<EmojiModel> emojiModels = new ArrayList<>();
    private List<String> emojiCodes = new ArrayList<>();
    /**
     * The click handler's hard-coded check of position 20 has to change together with this value.
     */
    private int emojiPerPage = 20; // Number of emoji per page
    /**
     * Index of the visible emoji page, kept up to date by the pager listener in initEmojiDots.
     */
    private int currentPage = 0;

    /**
     * Reads emoji.json from assets, joins its lines with no separator and parses an array of
     * objects, each with a list array; the codes are flattened in order into emojiCodes.
     */
    private void loadEmojiData() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = context.getResources().getAssets().open("emoji.json");
            InputStreamReader streamReader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(streamReader);
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();
            streamReader.close();
            in.close();
            String emojiJson = sb.toString();
            Log.e("emojiJson===", emojiJson);
            JSONArray jsonArray = new JSONArray(emojiJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                EmojiModel childInfo = new EmojiModel();
                childInfo.setListArr(jsonobject.optJSONArray("list"));
                emojiModels.add(childInfo);
            }

            for (int i = 0; i < emojiModels.size(); i++) {
                for (int j = 0; j < emojiModels.get(i).getListArr().length(); j++) {
                    emojiCodes.add(emojiModels.get(i).getListArr().getString(j));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Pages round up: 45 codes give ceil(45 / 20) = 3 pages. If the asset fails to load,
        // emojiCodes stays empty, pageCount is 0 and no grid is built.
        pageCount = (int) Math.ceil(emojiCodes.size() * 1.0 / emojiPerPage);

        emojiPages = new ArrayList<View>();
        // The grid section
        for (int i = 0; i < pageCount; i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.emoji_gridview, null);
            GridView gridView = layout.findViewById(R.id.gridview);
            // Pads with empty codes on the first pass only: 45 codes get 15 blanks to make 60,
            // after which the size is a multiple of 20 and later passes add nothing.
            if (emojiCodes.size() % emojiPerPage != 0) {
                int blankCount = emojiPerPage - emojiCodes.size() % emojiPerPage;
                for (int j = 0; j < blankCount; j++) {
                    emojiCodes.add("");
                }
            }
            // Each page's adapter gets the whole flat list plus its page index and page size.
            EmojiAdapter adapter = new EmojiAdapter(emojiCodes, context, i, emojiPerPage);
            gridView.setAdapter(adapter);
            emojiPages.add(layout);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "189==" + position);

                    // Position 20 is skipped; any other position maps to the flat index position +
                    // currentPage × 20, so position 3 with currentPage 2 gives 43. A blank padding
                    // cell appends an empty string and leaves the text unchanged.
                    if (position != 20) {
                        int pos = position + currentPage * emojiPerPage;
                        Log.e("TAG", "表情=" + emojiCodes.get(pos).toString());
                        // Setting the appended copy back replaces the field's text and moves the
                        // cursor to the end, so emoji are added at the end rather than at the
                        // cursor.
                        inputText += emojiCodes.get(pos).toString();
                        Log.e("TAG", "表情strEdit=" + inputText + ";" + editInput.getText().length());
                        editInput.setText(inputText);
                        editInput.setSelection(editInput.getText().length());
                    }
                }
            });

        }
        emojiPager.setAdapter(new EmojiViewPagerAdapter(emojiPages));
        initEmojiDots();
    }

    private void closeChat() {

        finish();
    }

    private class ClickContactCallback extends StringCallback {
        /**
         * Must be set before execute, as initViews does; every step of the callback goes through
         * it.
         */
        SingleChatActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "ClickContactCallback onError=" + e.toString());
            if (activity.context != null) {
                Toast.makeText(activity.context, R.string.NoNet, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(String response, int id) {

            Log.v("TAG", "ClickContactCallback onResponse=" + response);

            // Dismisses the loading dialog before parsing, so it closes even if the reply cannot
            // be read.
            if (activity.loading != null && activity.context != null) {
                if (activity.loading.isShowing()) {
                    activity.loading.dismiss();
                }
            }

            response = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.v("TAG", "JSON ClickContactCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {//后台返回成功
                    // Only result "0" fills the contact fields and calls applyContactInfo; "2"
                    // shows the server's msg, and any other value leads only to the reset below.
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    activity.peerYunxinId = dataJson.optString("yunxin_id");
                    activity.codeHead = dataJson.optString("code_head");
                    activity.nickname = dataJson.optString("nickname");
                    activity.anchorId = dataJson.optString("anchor_id");
                    activity.applyContactInfo();
                } else if ("2".equals(result)) {//后台返回失败
                    Toast.makeText(activity.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            } finally {
                // Runs after success, a failure code or a parse exception alike, so the unread
                // reset follows every reply that arrives; onError does not reach it.
                activity.requestResetUnread();
            }
        }
    }

    /**
     * The same JSON is also sent unencrypted through the binder in onResume; member_phone has its
     * spaces removed and store_id comes from the client string resource.
     */
    private String buildClickContactJson() {
        JSONObject jsonbj = new JSONObject();
        try {
            jsonbj.put("action", "clickContactAssistant");
            jsonbj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            jsonbj.put("member_id", preferences.getString("member_id", "0"));
            jsonbj.put("member_phone", preferences.getString("member_phone", "").replace(" ", ""));
            jsonbj.put("store_id", getResources().getString(R.string.client));

            Log.v("TAG", "clickContactAssistant=" + jsonbj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonbj.toString();
    }


    private String buildDelHistoryJson() {
        JSONObject jsonbj = new JSONObject();
        try {
            jsonbj.put("action", "DelHistoryTime");
            jsonbj.put("member_id", preferences.getString("member_id", "0"));
            jsonbj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            // Read from preferences, so it is empty unless YUNXIN_ID was stored earlier.
            jsonbj.put("yunxin_id", preferences.getString("YUNXIN_ID", ""));
            Log.v("TAG", "DelHistoryTime=" + jsonbj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonbj.toString();
    }


    /**
     * Filled by loadSensitiveWords; while it is empty, the send check blocks nothing.
     */
    List<String> sensitiveWords = new ArrayList<>();

    @RequiresApi(api = 3)
    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise the call has no effect.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private List<String> loadSensitiveWords() {
        // The stored value is a JSON array whose first item is one '|'-separated string of words.
        String ganCiJson = preferences.getString("MIN_GAN_CI", null);

        Log.v("TAG", "1111=" + ganCiJson);
        if (ganCiJson != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(ganCiJson);

                // Rebuilds that string as a JSON array by turning each '|' into '","': "a|b||c"
                // becomes ["a","b","","c"], and the loop skips the empty entry. A word containing
                // a double quote breaks this parse, and nothing is added.
                JSONArray jsonarray = new JSONArray("[\"" + jsonArray.optString(0).replace("|", "\",\"") + "\"]");
                for (int i = 0; i < jsonarray.length(); i++) {
                    if (!jsonarray.optString(i).isEmpty()) {
                        sensitiveWords.add(jsonarray.optString(i));
                    }
                }
                return sensitiveWords;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null when the key is missing or parsing fails; applyContactInfo ignores the
        // return value and the send check reads sensitiveWords directly.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops it from reaching a destroyed activity's field;
        // writing IN_1V1 false undoes the true written in onCreate.
        deleteKeyListener = null;
        editor.putBoolean("IN_1V1", false).commit();
        setLoadingVisible(false);

        AudioPlayManager.release();
    }

    private class DelHistoryTimeCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.v("TAG", "JSON DelHistoryTimeCallback====" + jsonObject);
                if ("0".equals(jsonObject.getString("result"))) {
                    // Each item of the data array is appended to deletedTimes as a long; optLong
                    // gives 0 for an item that is not a number.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        deletedTimes.add(jsonArray.optLong(i));
                    }
                    Log.v("TAG", "del的数据=" + deletedTimes.size());

                }

            } catch (Exception e1) {
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * Called from applyContactInfo; the request uses the same encrypted para scheme and URL as the
     * contact request.
     */
    private void requestDelHistoryTime() {
        String params = null;
        try {
            params = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildDelHistoryJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(params)
                .build()

                .execute(new DelHistoryTimeCallback());
    }

    private void initVideoHelper() {
        // Each call replaces videoHelper with a new instance bound to this activity.
        videoHelper = new VideoMessageHelper(this, new VideoMessageHelper.VideoMessageHelperListener() {

            @Override
            public void onVideoReady(File videoFileTempFile, String coverFilePath) {

            }
        });
    }

    private void toggleVoiceMode() {
        // With the text field in use, this switches to the recorder and hides the keyboard and
        // both panels; otherwise it brings back the text field and toggles the keyboard up.
        if (voiceMode) {
            voiceToggleIcon.setImageResource(R.mipmap.ico_lonechat_keyboard);
            voiceRecordButton.setVisibility(View.VISIBLE);
            hideKeyboard();
            emojiPanel.setVisibility(View.GONE);
            addPanel.setVisibility(View.GONE);

            expressionIcon.setImageResource(R.mipmap.ico_lonechat_expression);
            voiceMode = false;
            expressionShown = false;
            addPanelShown = false;
        } else {
            editInput.setCursorVisible(true);//重新显示光标
            voiceToggleIcon.setImageResource(R.mipmap.ico_lonechat_voice);
            voiceRecordButton.setVisibility(View.GONE);
            editInput.setVisibility(View.VISIBLE);
            emojiPanel.setVisibility(View.GONE);

            addPanel.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
            voiceMode = true;
            expressionShown = false;
            addPanelShown = false;

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
        }
    }

    /**
     * Inner, non-static class, so each instance holds this activity; initListeners stores its one
     * instance in deleteKeyListener.
     */
    public abstract class EditDelOneListener {
        public abstract void onDeleteOne();
    }

    boolean expressionShown = false;
    private boolean pendingMediaResult = false;

    private void setLoadingVisible(boolean loadingVisible) {
    }


    @RequiresApi(api = 3)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit writes synchronously, so IN_1V1 is already true when the rest of the screen
        // starts; onDestroy writes false.
        editor.putBoolean("IN_1V1", true).commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback and, when the application binder exists, sends the message from
        // buildLeaveRequest; onResume does the reverse with the contact JSON.
        AudioPlayManager.pause();
        try {
            if (context != null)
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayManager.resume();
        if (context != null)
            if (ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildClickContactJson());
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("TAG", "硬件按钮=" + keyCode);
        // Volume keys always adjust the media stream here, showing the volume UI and playing a
        // sound, and the event is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //增大音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN://减小音量
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK://返回
                // Back closes one open panel before leaving. Closing a panel consumes the event;
                // otherwise it still reaches super.onKeyDown.
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    return true;
                } else if (addPanel.getVisibility() == View.VISIBLE) {
                    addPanel.setVisibility(View.GONE);
                    return true;
                } else {
                    closeChat();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startPage(Class<?> page, Bundle bundle) {
    }
}
