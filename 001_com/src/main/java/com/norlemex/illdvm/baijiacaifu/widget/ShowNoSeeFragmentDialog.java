/*
 * Asks a user in browse-only mode to agree to the agreements and log in before using a feature.
 * newInstance stores the application context in a static field. onCreateView builds the message
 * with two clickable agreement links, wires the cancel and agree buttons, and swallows the back
 * key. The agree button, the links and the SharedPreferences write all use that static context, so
 * newInstance must run before the dialog is shown.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.AgreementPrivacyActivity;
import com.norlemex.illdvm.baijiacaifu.AgreementUserActivity;
import com.norlemex.illdvm.baijiacaifu.MainLoginActivity;
import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 仅浏览模式（only_see 为 "1"，没有同意隐私政策）下点到要登录的功能时弹出。
 * “同意并登录”把 only_see 置回 "0" 并打开登录页；“取消”只关闭。
 */
public class ShowNoSeeFragmentDialog extends BaseDialogFragment {
    static Context context;

    public static ShowNoSeeFragmentDialog newInstance(Context context) {
        ShowNoSeeFragmentDialog f = new ShowNoSeeFragmentDialog();
        // The application context outlives the calling screen; it is enough here because it is
        // only used for preferences and for Intents.
        ShowNoSeeFragmentDialog.context = context.getApplicationContext();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_my_tag, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("仅浏览模式");
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        contentText.setText(buildContentText());
        contentText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the two
        // agreement links would be drawn but do nothing. The transparent highlight colour keeps a
        // tapped link from flashing a background.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView okText = (TextView) view.findViewById(R.id.tv_ok);
        okText.setText("同意并登录");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so only_see is already "0" in the "data" file when
                // the login screen starts and reads it.
                context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("only_see", "0").commit();
                dismiss();
                startActivity(new Intent(context, MainLoginActivity.class));
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back key events with repeat count 0 without dismissing, so the back key
                // does not close this dialog; cancel and agree are the only ways out.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return view;
    }

    // 《用户协议》《隐私政策》可点击
    private SpannableString buildContentText() {
        // Each link string occurs exactly once in this text, and setLink relies on that.
        String text = "您当前处于仅浏览模式，该功能需要登录后使用。登录前请查阅并同意《用户协议》和《隐私政策》。";
        SpannableString ss = new SpannableString(text);
        setLink(ss, text, "《用户协议》", AgreementUserActivity.class);
        setLink(ss, text, "《隐私政策》", AgreementPrivacyActivity.class);
        return ss;
    }

    private void setLink(SpannableString ss, String text, String link, final Class<?> page) {
        // indexOf gives the first occurrence, so the link must be in text: a missing one yields
        // -1, and setSpan rejects a negative start. For 《用户协议》 the span covers its 6 characters,
        // brackets included.
        int start = text.indexOf(link);
        // The span opens the given page on tap, and updateDrawState replaces the default link look
        // with a fixed colour and no underline.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(context, page));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ff5151"));
                ds.setUnderlineText(false);
            }
        }, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
