/*
 * Fills rows of a RecyclerView list of trades through BaseQuickAdapter, which inflates the layout
 * given to the constructor and calls convert for each item. convert writes symbol, trade time,
 * present price, quantity, side label and trade amount into tv_1 to tv_6 and colors all six by the
 * business side.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentModel2;

import java.util.List;

public class Intelligent2Adapter extends BaseQuickAdapter<IntelligentModel2, BaseViewHolder>
{

    private LayoutInflater inflater;
    private List<IntelligentModel2> models;

    public Intelligent2Adapter(Context context, int layoutResId, List<IntelligentModel2> models)
    {
        // The same list is handed to the base adapter, which binds from it, and is also kept in
        // models; the log call reads models.size(), so a null list fails here.
        super(layoutResId, models);
        Log.v("TAG", "25==" + models.size());
        this.models = models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntelligentModel2 item)
    {
        Log.v("TAG", "33==" + item.getSymbol());
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_2, item.getTradeTime());
        helper.setText(R.id.tv_3, item.getPresentPrice());
        helper.setText(R.id.tv_4, item.getQuantity());
        // businessSide "0" is labelled 买入 (buy); any other value, null included, is labelled 卖出
        // (sell).
        helper.setText(R.id.tv_5, "0".equals(item.getBusinessSide()) ? "买入" : "卖出");
        helper.setText(R.id.tv_6, item.getTradeAmount());
        // Only "1" selects the first color; "0" and every other value take the second, and all six
        // columns of a row share that color.
        if ("1".equals(item.getBusinessSide()))
        {
            helper.setTextColor(R.id.tv_1, Color.parseColor("#517eff"));
            helper.setTextColor(R.id.tv_2, Color.parseColor("#517eff"));
            helper.setTextColor(R.id.tv_3, Color.parseColor("#517eff"));
            helper.setTextColor(R.id.tv_4, Color.parseColor("#517eff"));
            helper.setTextColor(R.id.tv_5, Color.parseColor("#517eff"));
            helper.setTextColor(R.id.tv_6, Color.parseColor("#517eff"));
        }
        else
        {
            helper.setTextColor(R.id.tv_1, Color.parseColor("#ff5151"));
            helper.setTextColor(R.id.tv_2, Color.parseColor("#ff5151"));
            helper.setTextColor(R.id.tv_3, Color.parseColor("#ff5151"));
            helper.setTextColor(R.id.tv_4, Color.parseColor("#ff5151"));
            helper.setTextColor(R.id.tv_5, Color.parseColor("#ff5151"));
            helper.setTextColor(R.id.tv_6, Color.parseColor("#ff5151"));
        }
    }

}
