/*
 * Shows a full-screen comment box, sends its text to the server as an AES-encrypted form post, and
 * handles the reply. The send button checks the detail screen's shared countdown flag and the
 * trimmed text, tells the host activity through DialogListener, and then sendComment posts the
 * JSON from buildRequestJson. MyStringCallback decrypts the reply and branches on its result code.
 * On success it clears the box and dismisses; code 2 stops the shared countdown and allows sending
 * again; code 7 wipes the stored login and restarts at the login screen. The comment id comes from
 * the last newInstance2 call.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.custom.ContainsEmojiEditText;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyDialogFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDiscuzFragmentDialog extends MyDialogFragment {

    TextView sendTextView;
    ContainsEmojiEditText contentEditText;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    DialogListener listener;
    /**
     * Static, so every instance sends the id from the most recent newInstance2 call, not one tied
     * to its own creation.
     */
    static String commentId;

    /**
     * Only arg1 0 is handled. The send button calls handleMessage directly, so the toast shows at
     * once on the calling thread instead of going through the message queue.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, "60s内只允许发布一次评论", 0);
            }
        }
    };

    /**
     * Builds the request JSON, encrypts it with the key and IV string resources, and posts it as a
     * form body named para to the new_url resource; the reply goes to MyStringCallback. Exceptions
     * are printed and swallowed, so a failure before the post sends nothing.
     */
    private void sendComment() {
        try {
            String para = buildRequestJson();
            System.out.println("request=" + para);
            String final_para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
            // The request tag comes from a second call to buildRequestJson, so it holds the plain
            // JSON rather than the encrypted body.
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                    .content(final_para).tag(buildRequestJson()).build().execute(new MyStringCallback());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns a new dialog with no arguments bundle; the id is kept only in the static commentId.
     */
    public static SendDiscuzFragmentDialog newInstance2(String comment_id) {
        SendDiscuzFragmentDialog sendCommentFragmentDialog = new SendDiscuzFragmentDialog();
        commentId = comment_id;
        System.out.println("comment_id=" + commentId);
        return sendCommentFragmentDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹出框样式
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reader and the editor both use the private "data" file, which also holds the login
        // fields cleared on result 7.
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Throws ClassCastException unless the host activity implements DialogListener.
        listener = (DialogListener) getActivity();

        View view = inflater.inflate(R.layout.fragmentdialog_send_discuz, container, false);
        contentEditText = view.findViewById(R.id.et_discuz);
        contentEditText.requestFocus();
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        contentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Resizes the window when the keyboard opens, so the input row stays above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setDimAmount(0.8f);

        RelativeLayout rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        rl_top.setOnClickListener(new View.OnClickListener() {//点击事件监听
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sendTextView = view.findViewById(R.id.tv_discuz);
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment is sent only when the detail screen's countdown has finished and the
                // trimmed text is non-empty; for example, text of only spaces and newlines does
                // nothing in either branch.
                if (DaJiaShuoDetailActivity.countdownFinished) {
                    if (contentEditText.getText().toString().trim().length() > 0) {
                        // Tells the host that a send has started before the request is posted;
                        // "ok" follows only on result 0.
                        listener.onCommentAction("click");
                        sendComment();
                    }
                } else {
                    System.out.println("recLen=60s没走完");
                    if (contentEditText.getText().toString().trim().length() > 0) {
                        // While the countdown is still running, a non-empty comment gets the
                        // once-per-60-seconds toast instead of being sent.
                        Message toast_message = new Message();
                        toast_message.arg1 = 0;
                        toastHandler.handleMessage(toast_message);
                    }
                }
            }
        });

        // Only the key code is checked, so back dismisses on whichever back event reaches here
        // first; menu is swallowed and every other key passes on.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Decrypts the reply with the same key and IV as the request and branches on its "result"
     * string. Any decryption or parsing exception is printed and leaves the dialog open.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String fString, int id) {
            try {
                String sourceString = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), fString);
                System.out.println("onResponse=" + sourceString);
                JSONObject jsonObject;
                jsonObject = new JSONObject(sourceString);
                String jsonstatus = jsonObject.getString("result");
                // Result 0 shows the server's data text, clears the box, reports "ok" to the host
                // and closes the dialog.
                if ("0".equals(jsonstatus)) {
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_succeed, jsonObject.getString("data"),
                            Toast.LENGTH_SHORT);
                    contentEditText.setText("");
                    listener.onCommentAction("ok");
                    dismiss();
                } else if ("2".equals(jsonstatus)) {
                    DaJiaShuoDetailActivity.sharedCountdownTask.cancel();//取消倒计时
                    DaJiaShuoDetailActivity.countdownFinished = true;
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT);
                } else if ("7".equals(jsonstatus)) {
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT);
                    // Each commit writes synchronously before the next put runs.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent_to = new Intent(getActivity(), MainLoginActivity.class);
                    startActivity(intent_to);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public interface DialogListener {
        void onCommentAction(String s);
    }

    /**
     * member_id falls back to "0" when absent. Before the one-argument URLEncoder.encode runs, the
     * content has each newline turned into <br> and each + swapped for a fixed three-character
     * sequence.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "UserComment");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsonObject.put("comment_id", commentId);
        jsonObject.put("content", URLEncoder.encode(contentEditText.getText().toString().replaceAll("\n", "<br>").replace("+", "\u0416\u30a1\u3045")));//加号先替换为占位符再编码
        return jsonObject.toString();
    }

}
