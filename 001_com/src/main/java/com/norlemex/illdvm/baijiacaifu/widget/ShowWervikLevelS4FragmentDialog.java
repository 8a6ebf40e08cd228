/*
 * Shows a stock popup with a title, the stock code in parentheses and a styled main-business text.
 * newInstance stores the values both in static fields and in the fragment arguments. onCreate
 * copies them from the arguments back into the statics only when restoring from saved state, and
 * onCreateView reads the statics. The layout is chosen by text length, and tapping the root or any
 * key dismisses the dialog.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.R;

public class ShowWervikLevelS4FragmentDialog extends BaseDialogFragment {
    /**
     * Static fields are shared by all instances, so the most recent newInstance call decides what
     * every dialog shows.
     */
    static Context context;
    static String title;
    static String stockCode;
    static String mainBusiness;
    static String level;
    RelativeLayout rootLayout;
    /**
     * Stored by setClickListener; the interface declares no methods.
     */
    public btnClickListener clickListener;

    public ShowWervikLevelS4FragmentDialog() {

    }

    public interface btnClickListener{

    }

    /**
     * Use this rather than the bare constructor: onCreateView calls mainBusiness.length(), so
     * mainBusiness must be non-null.
     */
    public static ShowWervikLevelS4FragmentDialog newInstance(Context context,String title, String stockCode,String mainBusiness, String level) {
        ShowWervikLevelS4FragmentDialog f = new ShowWervikLevelS4FragmentDialog();
        ShowWervikLevelS4FragmentDialog.context = context.getApplicationContext();
        ShowWervikLevelS4FragmentDialog.title = title;
        ShowWervikLevelS4FragmentDialog.stockCode = stockCode;
        ShowWervikLevelS4FragmentDialog.mainBusiness = mainBusiness;
        ShowWervikLevelS4FragmentDialog.level = level;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("stockCode", stockCode);
        args.putString("mainBusiness", mainBusiness);
        args.putString("level", level);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // On a restore, the arguments refill the statics; on first creation newInstance has
        // already set them.
        if (savedInstanceState != null && args != null) {
            title = args.getString("title");
            stockCode = args.getString("stockCode");
            mainBusiness = args.getString("mainBusiness");
            level = args.getString("level");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setCancelable(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view;
        // Texts under 130 chars use the s41 layout, otherwise s42; for example 129 chars gives s41
        // and 130 gives s42.
        if (mainBusiness.length() <130) {
            view = inflater.inflate(R.layout.fragmentdialog_show_wervik_level_s41, container, false);
        } else {
            view = inflater.inflate(R.layout.fragmentdialog_show_wervik_level_s42, container, false);
        }
        TextView tv_title_level = (TextView) view.findViewById(R.id.tv_title);

        // Concatenation renders a null title as "null".
        tv_title_level.setText(""+title);

        TextView tv_StockCode = (TextView) view.findViewById(R.id.tv_StockCode);

        tv_StockCode.setText("("+stockCode+")");

        TextView tv_MainBusiness1 = (TextView) view.findViewById(R.id.tv_MainBusiness1);
        // A null level keeps the prefix, since "5".equals(null) is false.
        String prefix = "";
        // 级别为5时不显示前缀
        if (!"5".equals(level)) {
            prefix = "主营业务：";
        }
        String fullText = prefix + mainBusiness;
        SpannableString spannable  = new SpannableString(fullText);
        // With the prefix, start is 5: chars 0..5 get the lighter grey and 5..end the darker bold
        // text. At level "5", start is 0 and the prefix spans are empty.
        int start = prefix.length();
        int end = spannable.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 12 a dip size, used for both ranges.
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_MainBusiness1.setText(spannable);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_main);

        // Tapping anywhere on the root layout closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dismisses on every key event delivered, then returns true for back events with repeat
        // count 0.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dismiss();
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;//按键时屏蔽返回键
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setClickListener(btnClickListener clickListener){
        this.clickListener = clickListener;
    }
}
