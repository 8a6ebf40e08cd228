/*
 * Binds FinancialMasterModel2 items to rows of the given layout, showing symbol, id, a change
 * value, holding days and a date, with the change text colored by the item's color flag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel2;

import java.util.List;

/**
 * 财经大拿适配器
 *
 */
public class FinancialMasterAdapter2 extends BaseQuickAdapter<FinancialMasterModel2, BaseViewHolder> {

    private List<FinancialMasterModel2> items;
    private LayoutInflater inflater;


    public FinancialMasterAdapter2(Context context, int layoutResId, List<FinancialMasterModel2> listDatas) {
        super(layoutResId, listDatas);
        items = listDatas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void convert(BaseViewHolder helper, FinancialMasterModel2 item) {
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_1_2, item.getSecurityID());
        // Each "###" in the change value becomes "+", e.g. "###3.2%" shows as "+3.2%".
        helper.setText(R.id.tv_3, item.getUpDownPer().replace("###", "+"));
        helper.setText(R.id.tv_4, item.getHolding_days());
        helper.setText(R.id.tv_44, item.getDate_ymd());


        // Exactly "1" picks "#ff5151"; any other value picks "#00d07e". Because both branches set
        // a color, a recycled row never keeps the old one. getColor() must be non-null.
        if(item.getColor().equals("1")){
            helper.setTextColor(R.id.tv_3, Color.parseColor("#ff5151"));
        }else{
            helper.setTextColor(R.id.tv_3, Color.parseColor("#00d07e"));
        }


    }
}
