/*
 * Shows each AiOperate2Model as one list row: convert picks a buy, sell or dividend icon from the
 * business-side code and copies the symbol, code, time, price, quantity and amount strings into
 * their text views. The base class holds the list and calls convert once for each row it binds.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AiOperate2Model;

import java.util.List;

public class AiOperate2Adapter extends BaseQuickAdapter<AiOperate2Model, BaseViewHolder> {

    private List<AiOperate2Model> models;
    private LayoutInflater inflater;

    public AiOperate2Adapter(Context context, int layoutResId, List<AiOperate2Model> models) {
        super(layoutResId, models);
        // Calls size() on models, so a null list throws here before the base class receives it.
        Log.v("TAG","25=="+models.size());
        this.models = models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiOperate2Model item) {

        Log.v("TAG","33=="+item.getSymbol());
        // Codes "0", "1" and "2" pick the buy, sell and dividend icons. Any other code sets no
        // background, so the recycled view keeps the icon from its previous binding. A null side
        // throws because equals is called on it.
        if(item.getBusinessSide().equals("0")){
            //买
            helper.setBackgroundRes(R.id.iv_BusinessSide, R.mipmap.ico_home_aitrader_buy);
        }
        else if(item.getBusinessSide().equals("1")){
            //卖
            helper.setBackgroundRes(R.id.iv_BusinessSide, R.mipmap.ico_home_aitrader_sell);
        }
        else if(item.getBusinessSide().equals("2")){
            //除息
            helper.setBackgroundRes(R.id.iv_BusinessSide, R.mipmap.ico_home_aitrader_divide);
        }

        helper.setText(R.id.tv_Symbol, item.getSymbol());
        helper.setText(R.id.tv_StockCode, item.getStockCode());
        helper.setText(R.id.tv_Createtime, item.getCreatetime());
        helper.setText(R.id.tv_Price, item.getPrice());
        helper.setText(R.id.tv_Quantity, item.getQuantity());
        helper.setText(R.id.tv_TradeAmount, item.getTradeAmount());

    }
}
