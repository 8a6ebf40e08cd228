/*
 * Shows one stock's daily profit list in an untitled dialog. newInstance writes the context,
 * title, stock code and profit JSON text into static fields, and onCreateView later reads them
 * back. It fills the two header texts, parses the JSON with Gson into day_profit rows and hands
 * them to NiuLinTeXunDFragmentDialogListAdapter inside a vertical RecyclerView. A tap on the root
 * layout or any key event dismisses it. newInstance must therefore have run in this process before
 * the dialog is shown.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.NiuLinTeXunDFragmentDialogListAdapter;
import com.norlemex.illdvm.baijiacaifu.model.NiuLinTeXunDModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一只股票的每日收益：标题、代码和逐日收益列表（day_profit 是 Gson 写出的 [{day, num}]）。
 * 点击任意处或任意按键关闭。
 */
public class ShowNiuLinTeXunDFragmentDialog extends BaseDialogFragment {
    /**
     * Application context, used only for the RecyclerView's layout manager; the adapter is given
     * the hosting activity instead.
     */
    static Context context;
    static String title;
    static String stockCode;
    static String dayProfit;
    RelativeLayout rootLayout;
    public btnClickListener clickListener;

    public interface btnClickListener {

    }

    /**
     * All values are static and shared, and the last call wins.
     */
    public static ShowNiuLinTeXunDFragmentDialog newInstance(Context context, String title, String stockCode, String dayProfit) {
        ShowNiuLinTeXunDFragmentDialog f = new ShowNiuLinTeXunDFragmentDialog();
        // getApplicationContext keeps the static field from holding on to the calling screen after
        // that screen is gone.
        ShowNiuLinTeXunDFragmentDialog.context = context.getApplicationContext();
        ShowNiuLinTeXunDFragmentDialog.title = title;
        ShowNiuLinTeXunDFragmentDialog.stockCode = stockCode;
        ShowNiuLinTeXunDFragmentDialog.dayProfit = dayProfit;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setCancelable(true);
        // Drops the dialog's title bar and, on the next line, makes the window background
        // transparent, so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_show_niulintexund, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("" + title);
        ((TextView) view.findViewById(R.id.tv_StockCode)).setText("(" + stockCode + ")");

        // A null or empty dayProfit makes Gson return null, and the check below turns that into an
        // empty list, so the adapter never gets null. "[]" also gives an empty list with no rows,
        // and text that is not a JSON array of objects makes Gson throw.
        List<NiuLinTeXunDModel.day_profit> profits = new Gson().fromJson(dayProfit,
                new TypeToken<List<NiuLinTeXunDModel.day_profit>>() {
                }.getType());
        if (profits == null) {
            profits = new ArrayList<>();
        }
        RecyclerView profitList = (RecyclerView) view.findViewById(R.id.rv_list);
        profitList.setLayoutManager(new LinearLayoutManager(context));
        profitList.setAdapter(new NiuLinTeXunDFragmentDialogListAdapter(getActivity(),
                R.layout.item_niulintexund_dialog_list, profits));

        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Runs for every key event, down and up alike, so any key closes the dialog. The
                // result is true only for a back key event with repeat count 0, which stops the
                // dialog from handling that back press itself; a held back key and all other keys
                // return false.
                dismiss();
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return view;
    }

    public void setClickListener(btnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
