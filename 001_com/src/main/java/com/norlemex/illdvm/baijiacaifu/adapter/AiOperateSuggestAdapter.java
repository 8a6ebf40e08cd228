/*
 * Shows AiOperateSuggestModel rows for suggested stocks and opens a comment dialog from each row.
 * convert maps the MaxProfit code to a hot badge and fills the symbol, tv_hymc, position, code,
 * buy date and profit text. It shows the comment strip only when a comment is present, rounds the
 * corners of tv_hymc and colours the profit by its sign. The context and FragmentManager from the
 * constructor are kept so that a tap on the strip can build a ShowAiOperateSuggestFragmentDialog
 * from the item's comment list and show it.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AiOperateSuggestModel;
import com.norlemex.illdvm.baijiacaifu.widget.ShowAiOperateSuggestFragmentDialog;

import java.util.List;

public class AiOperateSuggestAdapter extends BaseQuickAdapter<AiOperateSuggestModel, BaseViewHolder> {

    private List<AiOperateSuggestModel> models;
    private LayoutInflater inflater;

    FragmentManager fragmentManager;
    public Context context;

    public AiOperateSuggestAdapter(Context context, int layoutResId, List<AiOperateSuggestModel> models, FragmentManager fragmentManager) {
        super(layoutResId, models);
        Log.v("TAG","25=="+models.size());
        this.models = models;
        inflater = LayoutInflater.from(context);

        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AiOperateSuggestModel item) {

        Log.v("TAG","33=="+item.getSymbol());

        //0不显示，1黄色，2红色
        if(item.getMaxProfit().equals("0")){
            helper.setVisible(R.id.iv_hot, false);
        }
        else if(item.getMaxProfit().equals("1")){
            helper.setVisible(R.id.iv_hot, true);
            helper.setBackgroundRes(R.id.iv_hot, R.mipmap.img_aitrader_list_yellowhot);
        }
        else if(item.getMaxProfit().equals("2")){
            helper.setVisible(R.id.iv_hot, true);
            helper.setBackgroundRes(R.id.iv_hot, R.mipmap.img_aitrader_list_redhot);
        }

        helper.setText(R.id.tv_Symbol, item.getSymbol());
        helper.setText(R.id.tv_hymc, item.getHymc());
        helper.setText(R.id.tv_MaxPosition, item.getMaxPosition());
        helper.setText(R.id.tv_StockCode, item.getStockCode());
        helper.setText(R.id.tv_BuyDate, item.getBuyDate());
        helper.setText(R.id.tv_Profit, item.getProfit());

        // Only the exact empty string hides the strip. A null comment is not equal to "", so it
        // still shows the strip, with a null text.
        if(!"".equals(item.getStockComment())){
            helper.setText(R.id.tv_StockComment, item.getStockComment());
            helper.setGone(R.id.rl_show,true);
        }
        else{
            helper.setGone(R.id.rl_show,false);
        }

        // Clipping to a round-rect outline with radius 4, in pixels as Outline takes, gives the
        // label rounded corners. The provider reads the view's width and height whenever the
        // outline is computed, so it follows later size changes. A new provider is attached on
        // every bind.
        helper.getView(R.id.tv_hymc).setClipToOutline(true);
        helper.getView(R.id.tv_hymc).setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0,view.getWidth(), view.getHeight(), 4);
            }
        });

        //盈利0%
        if("0%".equals(item.getProfit())){
            helper.setTextColor(R.id.tv_Profit, Color.parseColor("#FF333333"));
        }
        //亏损
        else if(item.getProfit().contains("-")){
            helper.setTextColor(R.id.tv_Profit, Color.parseColor("#00D07E"));
        }
        //盈利
        else{
            helper.setTextColor(R.id.tv_Profit, Color.parseColor("#FF5151"));
        }

        helper.getView(R.id.rl_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new dialog is built on every tap from the item captured at bind time, titled
                // with its comment list. setCancelable(false) stops the back key and outside taps
                // from closing it.
                ShowAiOperateSuggestFragmentDialog f = ShowAiOperateSuggestFragmentDialog.newInstance(context, "老师点评", item.getStockCommentList());
                f.setCancelable(false);
                f.setClickListener(new ShowAiOperateSuggestFragmentDialog.btnClickListener() {
                    @Override
                    public void btnConfirmClick() {
                    }
                });

                // Uses the FragmentManager passed to the constructor. show commits a fragment
                // transaction, which throws if the host has already saved its state.
                f.show(fragmentManager, "PushSwitch");

            }
        });
    }
}
