/*
 * Lists day_profit entries as single text lines, each colored by the sign in its number.
 * BaseQuickAdapter inflates layoutResId for each row and calls convert with the matching item.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.NiuLinTeXunDModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class NiuLinTeXunDFragmentDialogListAdapter extends BaseQuickAdapter<NiuLinTeXunDModel.day_profit, BaseViewHolder> {
    private List<NiuLinTeXunDModel.day_profit> profits;
    private LayoutInflater inflater;

    public NiuLinTeXunDFragmentDialogListAdapter(Context context, int layoutResId, List<NiuLinTeXunDModel.day_profit> profits) {
        super(layoutResId, profits);
        this.profits = profits;
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, NiuLinTeXunDModel.day_profit item) {
        // The day, a colon, two spaces and then the number. For example, day "D" with num "+1.2"
        // gives "D:  +1.2".
        helper.setText(R.id.tv_listile, item.getDay() + ":  " + item.getNum());
        // The minus test runs first, so a value containing both signs turns green, "+" alone gives
        // red, and neither gives dark grey. num must be non-null.
        if (item.getNum().contains("-")) {
            helper.setTextColor(R.id.tv_listile, Color.parseColor("#00D07E"));
        } else if (item.getNum().contains("+")) {
            helper.setTextColor(R.id.tv_listile, Color.parseColor("#ff5151"));
        } else {
            helper.setTextColor(R.id.tv_listile, Color.parseColor("#333333"));
        }
    }
}
