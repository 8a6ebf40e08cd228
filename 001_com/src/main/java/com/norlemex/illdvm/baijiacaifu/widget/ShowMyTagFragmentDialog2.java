/*
 * Reuses the same layout as the permission explanation dialog but fills every text itself: a fixed
 * title, a consent message whose policy title is a tappable span, and relabelled buttons. Both
 * buttons dismiss first and then call the matching listener method if a listener is set. The back
 * key is consumed, so the user has to pick a button.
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
import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 第三方信息共享提示：第一次用到接入第三方服务的功能（消息推送、直播聊天）之前弹出。
 * “同意”走 onConfirm 继续流程，“不同意”走 onCancel，两者都关闭弹框。
 */
public class ShowMyTagFragmentDialog2 extends BaseDialogFragment {
    /**
     * Set in newInstance and used only to build the policy intent; storing the application context
     * keeps no Activity alive through this static field.
     */
    static Context context;
    public btnClickListener clickListener;

    public interface btnClickListener {
        void onConfirm();

        void onCancel();
    }

    public static ShowMyTagFragmentDialog2 newInstance(Context context) {
        ShowMyTagFragmentDialog2 f = new ShowMyTagFragmentDialog2();
        ShowMyTagFragmentDialog2.context = context.getApplicationContext();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_my_tag, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("第三方信息共享");
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        contentText.setText(buildContentText());
        // 没有 LinkMovementMethod，链接收不到点击
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        cancelText.setText("不同意");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
        TextView okText = (TextView) view.findViewById(R.id.tv_ok);
        okText.setText("同意");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back events with repeat count zero, both press and release, so the
                // dialog stays until a button is tapped; held-key repeats are not consumed.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return view;
    }

    // 《隐私政策》可点击，打开隐私政策页面
    private SpannableString buildContentText() {
        // The span range comes from searching the text, so the sentence can be edited as long as
        // the policy title stays in it; without it indexOf gives -1 and setSpan throws.
        String text = "为向您提供消息推送、直播互动等服务，我们将与提供这些服务的第三方共享必要的设备信息和账号标识，详见《隐私政策》。";
        SpannableString ss = new SpannableString(text);
        int start = text.indexOf("《隐私政策》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Runs through the fragment, so it must still be attached when the link is tapped;
                // the stored context only supplies the package for the intent.
                startActivity(new Intent(context, AgreementPrivacyActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link style, which uses the text's link colour and an
                // underline, with red and no underline.
                ds.setColor(Color.parseColor("#ff5151"));
                ds.setUnderlineText(false);
            }
        }, start, start + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setClickListener(btnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
