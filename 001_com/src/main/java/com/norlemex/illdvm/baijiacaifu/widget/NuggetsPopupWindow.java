/*
 * A full-screen popup that shows a stock's growth percentage and symbol read from a JSON object,
 * and that displays itself centred over the given view as soon as it is constructed. Its cancel
 * button dismisses it. Its go button opens MainSliderDetailWapActivity with a fixed page URL,
 * title and share URL, then dismisses it. Clicks on the lin view are only logged.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.MainSliderDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;

import org.json.JSONObject;

public class NuggetsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    String growPercent,symbol;

    private TextView percentText,symbolText;

    SharedPreferences preferences;

    public NuggetsPopupWindow(Context context, View v, JSONObject obj) {
        preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        this.context = context;
        // The keys are read in order, so if grow_percent is missing the exception also skips
        // symbol; both stay null, and the texts show "null%" and "null".
        try {
            growPercent = obj.getString("grow_percent");
            symbol = obj.getString("Symbol");
        } catch (Exception e) {
            e.printStackTrace();
        }

        View popview = View.inflate(context, R.layout.nuggets_pop, null);

        percentText=popview.findViewById(R.id.tv1);
        symbolText=popview.findViewById(R.id.tv2);

        popview.findViewById(R.id.tv_go).setOnClickListener(this);
        popview.findViewById(R.id.cancle).setOnClickListener(this);


        percentText.setText(growPercent+"%");
        symbolText.setText(symbol);

        popview.findViewById(R.id.lin).setOnClickListener(this);
        // Returning false means this listener consumes no key event and leaves each one to the
        // popup's default handling.
        popview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Matching the parent in both directions with a transparent background makes the popup
        // cover the whole window, and being focusable lets it receive key input.
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(popview);
        showAtLocation(v, Gravity.CENTER, 0, 0);
        popview.setClickable(false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.tv_go:
                // The activity is started from the context passed to the constructor, and the
                // popup is dismissed only after that start is requested.
                context.startActivity(new Intent(context, MainSliderDetailWapActivity.class)
                        .putExtra("wap_detail_url",
                                "http://www.stockapp.example/api/Explore/Index/")
                        .putExtra("wap_title", "掘金股")
                        .putExtra("wap_share",
                                "http://www.stockapp.example/api/AILimitUp/SharePage"));
                dismiss();
                break;
            case R.id.lin:
                Log.v("TAG","消失2");
                break;
        }

    }
}
