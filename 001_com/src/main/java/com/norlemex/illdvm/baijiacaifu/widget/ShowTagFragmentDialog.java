/*
 * Shows a consent dialog with a tappable toggle and two clickable links to agreement screens, and
 * records the user's choice in the "data" shared preferences. newInstance must run first, because
 * it stores the application context and the static editor and preferences that the button handlers
 * use. Confirming with the toggle on writes only_see "0", enables JPush collection and
 * initialisation (plus HMS auto-init on Huawei-brand devices), dismisses, and reports 0 to
 * StartActivity's listener. The limited button writes "1" and reports 1, and the refuse button
 * revokes collection and exits the application. The back key is consumed, so it does not close the
 * dialog.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.push.HmsMessaging;
import com.norlemex.illdvm.baijiacaifu.AgreementPrivacyActivity;
import com.norlemex.illdvm.baijiacaifu.AgreementUserActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.StartActivity;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

public class ShowTagFragmentDialog extends BaseDialogFragment {
    /**
     * Static and shared by every instance; set in newInstance and used for intents, the toast and
     * the push SDK calls.
     */
    static Context context;
    /**
     * Flipped by the agreement row; the confirm button proceeds only while it is true. Each new
     * instance starts unchecked.
     */
    private boolean agreed = false;

    /**
     * Jiggles the view horizontally between +10 and -10 px, 50 ms per pass, repeated 8 times in
     * reverse, so 9 passes of about 450 ms in total.
     */
    private void shakeView(final View v, final float orientation, final float speed,
                           final float shakeAngle, long shakeDuration) {
        // A null view is a no-op.
        if (v == null) {
            return;
        }
        Animation anim = new TranslateAnimation(10f, -10f, 0, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(50);
        anim.setRepeatCount(8);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }


    /**
     * Call this before showing the dialog, because the button handlers write through the static
     * editor assigned here. Both statics point at the private "data" preferences file.
     */
    public static ShowTagFragmentDialog newInstance(Context context) {
        // Stores the application context rather than the caller's, so the static field does not
        // keep the passed context.
        ShowTagFragmentDialog.context = context.getApplicationContext();
        ShowTagFragmentDialog f = new ShowTagFragmentDialog();
        editor = context.getSharedPreferences("data", context.MODE_PRIVATE).edit();
        preferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each link's bounds come from indexOf of its bracketed title. For example, the first title
     * starts at 5 and is 6 chars long, giving span 5..11; the second covers 12..18. If a title in
     * the text and its search string stop matching, indexOf returns -1 and setSpan throws.
     */
    private SpannableString buildAgreementText() {
        String suoxingText = "查阅并同意《用户协议》和《隐私政策》";
        SpannableString ss = new SpannableString(suoxingText);
        ss.setSpan(new ClickableColorSpan(1) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementUserActivity.class);
                // This is the fragment's startActivity, reachable because ClickableColorSpan is an
                // inner class.
                startActivity(intent);
            }
        }, suoxingText.indexOf("《用户协议》"), suoxingText.indexOf("《用户协议》") + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableColorSpan(1) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementPrivacyActivity.class);
                startActivity(intent);
            }
        }, suoxingText.indexOf("《隐私政策》"), suoxingText.indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Link span drawn without underline, grey for spanType 0 and red for 1; any other value keeps
     * the default link paint.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before content is set; the transparent background
        // lets the layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_tag, container, false);
        final TextView clickText = (TextView) view.findViewById(R.id.tv_clik);
        // Activity.runOnUiThread runs the action at once when called on the UI thread, as
        // onCreateView is.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clickText.setText(buildAgreementText());
            }
        });
        // LinkMovementMethod routes taps to the ClickableSpans; the transparent highlight hides
        // the tap highlight on them.
        clickText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        clickText.setMovementMethod(LinkMovementMethod.getInstance());

        final ImageView pic_agree = (ImageView) view.findViewById(R.id.pic_agree);
        LinearLayout lin_agree = (LinearLayout) view.findViewById(R.id.lin_agree);
        LinearLayout ll_xieyi = (LinearLayout) view.findViewById(R.id.ll_xieyi);
        lin_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and swaps the checked or unchecked image to match.
                if (!agreed) {
                    pic_agree.setImageResource(R.mipmap.img_login_agree);
                    agreed = true;
                } else {
                    pic_agree.setImageResource(R.mipmap.img_login_agree_bg);
                    agreed = false;
                }
            }
        });
        final LinearLayout finalLl_xieyi = ll_xieyi;
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written and collection authorised before JPushInterface.init
                // is called.
                if (agreed) {
                    editor.putString("only_see", "0").commit();
                    // Enables full internal logging for the push SDKs.
                    JConstants.CMD_TO_PRINT_ALL_LOG = true;//输出JPush内部全部日志
                    JPushInterface.setDebugMode(true);
                    JCoreInterface.setDebugMode(true);
                    JCollectionAuth.setAuth(context, true);
                    JCollectionAuth.enableAutoWakeup(context, false);
                    JPushInterface.init(context);
                    if (MyUtils.isBrandHuawei()) {
                        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
                    }

                    dismiss();
                    // The listener is static on StartActivity and may be null; 0 marks the
                    // full-consent path.
                    if (StartActivity.verUpdateListener != null) {
                        StartActivity.verUpdateListener.onUpdate(getActivity(), 0);
                    }

                } else {
                    // Prompts the user to tick the agreement by shaking that row and showing a
                    // toast.
                    shakeView(finalLl_xieyi, 0, 1, 5, 1000);
                    Toast.makeText(context, "请点击同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
                }

            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Revokes collection before exiting through the application class.
                JCollectionAuth.setAuth(context, false);
                ((ApplicationClass) getActivity().getApplication()).exit();
            }
        });
        view.findViewById(R.id.tv_no_permission).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Limited path: revokes collection, stores "1", dismisses and reports 1 to the
                // listener.
                JCollectionAuth.setAuth(context, false);
                editor.putString("only_see", "1").commit();

                dismiss();
                if (StartActivity.verUpdateListener != null) {
                    StartActivity.verUpdateListener.onUpdate(getActivity(), 1);
                }

            }
        });
        // Returns true for back events with repeat count 0 (down and up), so the back key never
        // cancels the dialog; other keys fall through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;//按键时屏蔽返回键
            }
        });
        return view;
    }

    /**
     * Null until newInstance assigns them.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;


}
