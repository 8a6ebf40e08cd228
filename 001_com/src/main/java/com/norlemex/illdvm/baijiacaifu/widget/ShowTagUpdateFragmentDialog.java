package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.BaseDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.AgreementPrivacyActivity;
import com.norlemex.illdvm.baijiacaifu.DefaultDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.MainViewPager;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown when the privacy policy changes. Agreeing stores the server's policy version. Declining
 * requests logout and leaves the dialog open.
 */
public class ShowTagUpdateFragmentDialog extends BaseDialogFragment {
    static Context context;
    static int privacyVersion;
    /**
     * The JSON body is AES-encrypted with the key and iv string resources and sent as the form
     * field para. If building or encrypting throws, the body passed on is null.
     */
    private void requestLogOut(){
        String info = null;
        try {
            info = buildLogOutJson();
            info = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), info);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        // Hands over formUrlEncodedType, the new_url address and the encoded body. The reply goes
        // to LogOutCallback.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(info)
                .build()
                .execute(new LogOutCallback());
    }

    /**
     * Context, version and preferences are static, so the last call wins for every instance.
     */
    public static ShowTagUpdateFragmentDialog newInstance(Context context, int privacyVersionFromServer) {
        ShowTagUpdateFragmentDialog f = new ShowTagUpdateFragmentDialog();
        privacyVersion = privacyVersionFromServer;
        ShowTagUpdateFragmentDialog.context = context.getApplicationContext();
        editor = context.getSharedPreferences("data", context.MODE_PRIVATE).edit();
        preferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * "变更详情" opens the change page with member_id appended, which defaults to "0" when absent.
     * "示例财经-隐私政策" opens the policy screen. Both markers must occur exactly in the text for indexOf
     * to find them.
     */
    private SpannableString buildPrivacyChangeText() {
        String suoxingText = "因业务发展优化导致隐私政策变更。请您仔细阅读变更详情，并充分理解相关条款，点击“同意”以保证各项业务功能正常使用。当前版本的业务详情，可参阅示例财经-隐私政策。";
        SpannableString ss = new SpannableString(suoxingText);
        ss.setSpan(new ClickableColorSpan(1) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, DefaultDetailWapActivity.class);
                String url = "http://wx.example/WebH5Page/PrivacyChangeInfo?member_id=" + preferences.getString("member_id", "0");
                intent.putExtra("wap_url", url);
                intent.putExtra("wap_title", "隐私政策变更");
                startActivity(intent);
            }
        }, suoxingText.indexOf("变更详情"), suoxingText.indexOf("变更详情") + "变更详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableColorSpan(1) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementPrivacyActivity.class);
                startActivity(intent);
            }
        }, suoxingText.indexOf("示例财经-隐私政策"), suoxingText.indexOf("示例财经-隐私政策") + "示例财经-隐私政策".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * spanType 1 draws red and 0 draws grey, both without underline. Any other value keeps the
     * default link look.
     */
    public abstract class ClickableColorSpan extends ClickableSpan {
        private int spanType;

        public ClickableColorSpan(int spanType) {
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (spanType == 0) {
                ds.setColor(Color.parseColor("#888888"));
                ds.setUnderlineText(false);
            }
            if (spanType == 1) {
                ds.setColor(Color.parseColor("#ff5151"));
                ds.setUnderlineText(false);

            }
        }


    }

    /**
     * Needs the fragment attached, because getActivity() supplies the context for the version
     * lookup. member_id falls back to "0".
     */
    public String buildLogOutJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "logOut");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_tag_update, container, false);
        final TextView clickText = (TextView) view.findViewById(R.id.tv_clik);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clickText.setText(buildPrivacyChangeText());
            }
        });
        clickText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        clickText.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accepted version is recorded only here. Declining never writes
                // PrivacyVersion.
                editor.putInt("PrivacyVersion", privacyVersion).commit();
                dismiss();
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Does not dismiss. The dialog remains until something else closes it.
                requestLogOut();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;//按键时屏蔽返回键
            }
        });
        return view;
    }

    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    public class LogOutCallback extends StringCallback {

        /**
         * Failures are dropped without any feedback.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // Any decrypt or parse failure is caught and printed, and nothing is changed. A result
            // other than "0" or "2" is ignored.
            try {
                String para_no_aes = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("logOut=" + para_no_aes);

                JSONObject jsObject = new JSONObject(para_no_aes);
                String result_te = jsObject.getString("result");
                if ("0".equals(result_te)) {
                    if (context != null) {
                        LiveUtils.remove(ShowTagUpdateFragmentDialog.this.getActivity().getApplicationContext());
                    }

                    // LAST_PHONE must be read from member_phone before member_phone is nulled
                    // below. Spaces are stripped.
                    editor.putString("LAST_PHONE", preferences.getString("member_phone", "").replace(" ", "")).commit();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putString("member_phone", null).commit();
                    editor.putInt("isLogin", 0).commit();
                    editor.putBoolean("SXDS_SHOW", false).commit();
                    editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_UMENG", "0").commit();
                    // A zero delay still defers the run until this callback returns, on the looper
                    // of the thread that created the Handler.
                    Handler handlerUpdate = new Handler();
                    handlerUpdate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editor.putString("show_status", "1").commit();
                            editor.putString("only_see", "0").commit();
                            if (MainViewPager.jumpListener != null) {
                                MainViewPager.jumpListener.jump();
                            }
                        }
                    }, 0);
                } else if ("2".equals(result_te)) {
                    // Result "2" shows the server's msg text and keeps the user logged in.
                    Toast.makeText(context, jsObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
