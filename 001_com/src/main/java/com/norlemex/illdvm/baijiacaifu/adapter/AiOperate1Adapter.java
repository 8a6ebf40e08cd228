/*
 * Binds AiOperate1Model records into list rows through BaseQuickAdapter. For each row, convert
 * sets the hot and new badges from the MaxProfit and New codes and copies fourteen text fields. It
 * also rounds the corners of the hymc label, colours the profit and asset figures, and shows the
 * top bar only for the first data row. Profit colours come from the formatted strings themselves:
 * exactly "0.00" or "0.00%" is neutral, a "-" anywhere gives #00D07E, and anything else gives
 * #FF5151.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AiOperate1Model;

import java.util.List;

public class AiOperate1Adapter extends BaseQuickAdapter<AiOperate1Model, BaseViewHolder> {

    private LayoutInflater inflater;
    private List<AiOperate1Model> models;

    public AiOperate1Adapter(Context context, int layoutResId, List<AiOperate1Model> models) {
        super(layoutResId,models);
        Log.v("TAG","25=="+models.size());
        this.models=models;

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiOperate1Model item) {

        Log.v("TAG","33=="+item.getSymbol());

        //收益信息
        if(item.getMaxProfit().equals("0")){
            helper.setVisible(R.id.iv_hot,false);

        }else if(item.getMaxProfit().equals("1")){
            helper.setVisible(R.id.iv_hot,true);
            helper.setBackgroundRes(R.id.iv_hot, R.mipmap.img_aitrader_list_yellowhot);

        }else if(item.getMaxProfit().equals("2")){
            helper.setVisible(R.id.iv_hot,true);
            helper.setBackgroundRes(R.id.iv_hot, R.mipmap.img_aitrader_list_redhot);
        }


        //是否是新
        if(item.getNew().equals("2")){
            helper.setVisible(R.id.iv_new,false);

        }else if(item.getNew().equals("1")){
            helper.setVisible(R.id.iv_new,true);
            helper.setBackgroundRes(R.id.iv_new, R.mipmap.img_aitrader_list_new);
        }

        helper.setText(R.id.tv_Symbol,item.getSymbol());
        helper.setText(R.id.tv_hymc,item.getHymc());
        helper.setText(R.id.tv_MaxPosition,item.getMaxPosition());
        helper.setText(R.id.tv_StockCode,item.getStockCode());
        helper.setText(R.id.tv_BuyDate,item.getBuyDate());
        helper.setText(R.id.tv_Cost,item.getCost());
        helper.setText(R.id.tv_RealPrice,item.getRealPrice());
        helper.setText(R.id.tv_TotalQty,item.getTotalQty());
        helper.setText(R.id.tv_SellableQty,item.getSellableQty());
        helper.setText(R.id.tv_TodayProfit,item.getTodayProfit());
        helper.setText(R.id.tv_TodayProfitPro,item.getTodayProfitPro());
        helper.setText(R.id.tv_PositionProfit,item.getPositionProfit());
        helper.setText(R.id.tv_PositionProfitPro,item.getPositionProfitPro());
        helper.setText(R.id.tv_SecurityAsset,item.getSecurityAsset());

        //圆角行业
        helper.getView(R.id.tv_hymc).setClipToOutline(true);
        // A new provider is set on every bind. It reads the view's size when the outline is
        // computed, so the 4 px radius fits whatever size the label ends up with.
        helper.getView(R.id.tv_hymc).setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),4);
            }
        });


        //今日盈亏颜色
        if ("0.00".equals(item.getTodayProfit())){
            helper.setTextColor(R.id.tv_TodayProfit,Color.parseColor("#FF333333"));
        }else if (item.getTodayProfit().contains("-")){
            helper.setTextColor(R.id.tv_TodayProfit,Color.parseColor("#00D07E"));
        }else{
            helper.setTextColor(R.id.tv_TodayProfit,Color.parseColor("#FF5151"));
        }

        //今日盈亏比例颜色
        if ("0.00%".equals(item.getTodayProfitPro())){
            helper.setTextColor(R.id.tv_TodayProfitPro,Color.parseColor("#FF333333"));
        }else if (item.getTodayProfitPro().contains("-")){
            helper.setTextColor(R.id.tv_TodayProfitPro,Color.parseColor("#00D07E"));
        }else{
            helper.setTextColor(R.id.tv_TodayProfitPro,Color.parseColor("#FF5151"));
        }

        //持仓盈亏颜色
        if ("0.00".equals(item.getPositionProfit())){
            helper.setTextColor(R.id.tv_PositionProfit,Color.parseColor("#FF333333"));
            helper.setTextColor(R.id.tv_PositionProfitPro,Color.parseColor("#FF333333"));
        }else if (item.getPositionProfit().contains("-")){
            helper.setTextColor(R.id.tv_PositionProfit,Color.parseColor("#00D07E"));
            helper.setTextColor(R.id.tv_PositionProfitPro,Color.parseColor("#00D07E"));
        }else{
            helper.setTextColor(R.id.tv_PositionProfit,Color.parseColor("#FF5151"));
            helper.setTextColor(R.id.tv_PositionProfitPro,Color.parseColor("#FF5151"));
        }

        //证券资产颜色
        if ("3".equals(item.getSecurityAssetColor())){
            helper.setTextColor(R.id.tv_SecurityAsset,Color.parseColor("#FF333333"));
        }else if ("2".equals(item.getSecurityAssetColor())){
            helper.setTextColor(R.id.tv_SecurityAsset,Color.parseColor("#00D07E"));
        }else{
            helper.setTextColor(R.id.tv_SecurityAsset,Color.parseColor("#FF5151"));
        }

        //第一个大灰条显示
        int pos = helper.getLayoutPosition() - this.getHeaderLayoutCount();
        System.out.println("position="+pos);
        // Both branches call setGone, so a recycled row's v_top state is always replaced. Only the
        // data row at index 0 passes true.
        if(pos==0){
            helper.setGone(R.id.v_top, true);
        }else{
            helper.setGone(R.id.v_top, false);
        }

    }




}
