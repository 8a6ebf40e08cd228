/*
 * Binds each holding record to one row of a BaseQuickAdapter list. Eight text fields show the
 * name, code, profit, profit rate, quantities, cost and current price, and all eight are tinted by
 * the sign of the profit rate. The adapter keeps its own reference to the list it was given, so
 * convert can tell whether a row is the last one and show a bottom spacer only there.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentModel;

import java.util.List;

public class IntelligentAdapter extends BaseQuickAdapter<IntelligentModel, BaseViewHolder> {
    /**
     * This is the same list reference handed to the superclass; only its size is read here, in
     * convert, to find the last row.
     */
    private List<IntelligentModel> models;
    private LayoutInflater inflater;

    public IntelligentAdapter(Context context, int layoutResId, List<IntelligentModel> models) {
        super(layoutResId, models);
        Log.v("TAG","25=="+models.size());
        this.models = models;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, IntelligentModel model) {
        Log.v("TAG","33=="+model.getSymbol());
        holder.setText(R.id.tv_1,model.getSymbol());//名称
        holder.setText(R.id.tv_2,model.getSecurityID());//代码
        holder.setText(R.id.tv_3,model.getProfit());//盈亏
        holder.setText(R.id.tv_4,model.getProfitRate());//盈亏百分比
        holder.setText(R.id.tv_5,model.getTotalQty());//持有数量
        holder.setText(R.id.tv_6,model.getSellableQty());//可卖数量
        holder.setText(R.id.tv_7,model.getCost());//成本价
        holder.setText(R.id.tv_8,model.getPresentPrice());//现价

        // A rate counts as a loss when its text holds a minus sign anywhere. For example, "-3.2%"
        // gives #517eff on all eight fields, while "3.2%" or "0" gives #ff5151. getProfitRate must
        // not return null, or contains throws.
        if(model.getProfitRate().contains("-"))
        {
            holder.setTextColor(R.id.tv_1, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_2, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_3, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_4, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_5, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_6, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_7, Color.parseColor("#517eff"));
            holder.setTextColor(R.id.tv_8, Color.parseColor("#517eff"));
        }else {
            holder.setTextColor(R.id.tv_1, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_2, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_3, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_4, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_5, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_6, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_7, Color.parseColor("#ff5151"));//红色
            holder.setTextColor(R.id.tv_8, Color.parseColor("#ff5151"));//红色
        }

        // Layout positions count from 0, so with 5 models only position 4 shows v_bottom and every
        // other row hides it.
        if(holder.getLayoutPosition()==models.size()-1)
        {
            holder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.v_bottom).setVisibility(View.GONE);
        }


    }
}
