/*
 * Shows AiOperate3Model rows with a stock's total result and rate, plus a sell and buy detail
 * panel that can be opened and closed. convert colours the symbol, code and total by the total
 * string, colours the rate by its own string, and fills the sell and buy fields. It then shows or
 * hides the panel from the item's IS_CLICK flag. A tap on the row header flips that flag on the
 * model and calls notifyDataSetChanged, so the next binding pass redraws every row in its new
 * state.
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
import com.norlemex.illdvm.baijiacaifu.model.AiOperate3Model;

import java.util.List;

public class AiOperate3Adapter extends BaseQuickAdapter<AiOperate3Model, BaseViewHolder> {

    private List<AiOperate3Model> models;
    private LayoutInflater inflater;

    public AiOperate3Adapter(Context context, int layoutResId, List<AiOperate3Model> models) {
        super(layoutResId, models);
        Log.v("TAG","25=="+models.size());
        this.models = models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiOperate3Model item) {

        Log.v("TAG","33=="+item.getSymbol());

        helper.setText(R.id.tv_Symbol, item.getSymbol());
        helper.setText(R.id.tv_StockCode, item.getStockCode());
        helper.setText(R.id.tv_Total, item.getTotal());
        helper.setText(R.id.tv_TotalPro, item.getTotalPro());

        //盈利0.00
        if("0.00".equals(item.getTotal())){
            helper.setTextColor(R.id.tv_Total, Color.parseColor("#FF333333"));
            helper.setTextColor(R.id.tv_Symbol, Color.parseColor("#FF333333"));
            helper.setTextColor(R.id.tv_StockCode, Color.parseColor("#FF333333"));
        }
        //亏损
        else if(item.getTotal().contains("-")){
            helper.setTextColor(R.id.tv_Total, Color.parseColor("#00D07E"));
            helper.setTextColor(R.id.tv_Symbol, Color.parseColor("#00D07E"));
            helper.setTextColor(R.id.tv_StockCode, Color.parseColor("#00D07E"));
        }
        //盈利
        else{
            helper.setTextColor(R.id.tv_Total, Color.parseColor("#FF5151"));
            helper.setTextColor(R.id.tv_Symbol, Color.parseColor("#FF5151"));
            helper.setTextColor(R.id.tv_StockCode, Color.parseColor("#FF5151"));
        }

        //盈利0.00%
        if("0.00%".equals(item.getTotalPro())){
            helper.setTextColor(R.id.tv_TotalPro, Color.parseColor("#FF333333"));
        }
        //亏损
        else if(item.getTotalPro().contains("-")){
            helper.setTextColor(R.id.tv_TotalPro, Color.parseColor("#00D07E"));
        }
        //盈利
        else{
            helper.setTextColor(R.id.tv_TotalPro, Color.parseColor("#FF5151"));
        }

        helper.setText(R.id.tv_SellDate1, item.getSellDate1());
        helper.setText(R.id.tv_SellDate2, item.getSellDate2());
        helper.setText(R.id.tv_SellPrice, item.getSellPrice());
        helper.setText(R.id.tv_SellQty, item.getSellQty());
        helper.setText(R.id.tv_SellTotal, item.getSellTotal());

        helper.setText(R.id.tv_BuyDate1, item.getBuyDate1());
        helper.setText(R.id.tv_BuyDate2, item.getBuyDate2());
        helper.setText(R.id.tv_BuyPrice, item.getBuyPrice());
        helper.setText(R.id.tv_BuyQty, item.getBuyQty());
        helper.setText(R.id.tv_BuyTotal, item.getBuyTotal());

        // The open state is kept on the model, not on the holder, so it survives view recycling.
        // setGone with true makes rl_show visible, and false sets it to GONE.
        if(item.IS_CLICK){
            helper.setGone(R.id.rl_show,true);
            helper.setImageResource(R.id.iv_aitrade_unfold, R.mipmap.ico_home_trade_back);
        }
        else{
            helper.setGone(R.id.rl_show,false);
            helper.setImageResource(R.id.iv_aitrade_unfold, R.mipmap.ico_home_trade_open);
        }

        helper.setOnClickListener(R.id.rl_on_item_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("TAG", "点击="+item);

                // The listener captures this row's item, so a tap toggles only that model.
                // notifyDataSetChanged then rebinds all rows, not just this position.
                if(item.IS_CLICK){
                    item.IS_CLICK = false;
                }
                else{
                    item.IS_CLICK = true;
                }
                notifyDataSetChanged();
            }
        });

    }

}
