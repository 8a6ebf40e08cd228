/*
 * Binds each WervikLevelS3Model to a list row showing stock name, code, profit, day count, daily
 * average and date range, with colors chosen by sign, and opens a stock detail screen when the row
 * is tapped. The tap builds a one-entry CharacteristicIndexModel list that carries klineDate,
 * closes detail activities through KLineUntils, then starts DiagnosisStockDetailActivity2 through
 * JumpActivity. klineDate is adapter-wide state read at tap time, and the last data row is found
 * by its position in models.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS3Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class WervikLevelS3Adapter extends BaseQuickAdapter<WervikLevelS3Model, BaseViewHolder> {

    private List<WervikLevelS3Model> models;
    public Gson gson;
    private LayoutInflater inflater;
    /**
     * Read when a row is tapped, not when it is bound, so setKlineDate changes what later taps
     * send even for rows already on screen.
     */
    private String klineDate;
    private Context context;

    public WervikLevelS3Adapter(Context context, int layoutResId, List<WervikLevelS3Model> items, String klineDate) {
        super(layoutResId, items);
        this.models = items;
        this.inflater = LayoutInflater.from(context);
        this.klineDate = klineDate;
        this.gson = new Gson();
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WervikLevelS3Model item) {

        helper.setText(R.id.tv_StockName, item.getStockName());
        helper.setText(R.id.tv_StockCode, item.getStockCode());
        helper.setText(R.id.tv_StockProfit, String.valueOf(item.getStockProfit()));
        helper.setText(R.id.tv_RegionDays, item.getRegionDays() + "天");
        // A value of +0.35 shows as +0.35%/天.
        helper.setText(R.id.tv_AverageProfit, item.getAverageProfit() + "%/天");
        helper.setText(R.id.tv_FromDate, item.getFromDate());
        helper.setText(R.id.tv_ToDate, item.getToDate());

        // Only a value above 0 takes color0. Values like 0.00 or -1.2 both take color1.
        if (item.getStockProfit() > 0) {
            helper.setTextColor(R.id.tv_StockProfit, ContextCompat.getColor(context, R.color.csi_zhangfubang_color0));
            helper.setTextColor(R.id.tv_Per, ContextCompat.getColor(context, R.color.csi_zhangfubang_color0));
        } else {
            helper.setTextColor(R.id.tv_StockProfit, ContextCompat.getColor(context, R.color.csi_zhangfubang_color1));
            helper.setTextColor(R.id.tv_Per, ContextCompat.getColor(context, R.color.csi_zhangfubang_color1));
        }

        // The sign test works on the text, so "+0.35" takes color0 while "0.35" or "-0.2" takes
        // color1; getAverageProfit must not be null here, since contains is called on it.
        if (item.getAverageProfit().contains("+")) {
            helper.setTextColor(R.id.tv_AverageProfit, ContextCompat.getColor(context, R.color.csi_zhangfubang_color0));
        } else {
            helper.setTextColor(R.id.tv_AverageProfit, ContextCompat.getColor(context, R.color.csi_zhangfubang_color1));
        }

        // The listener uses the item bound at this moment, so a reused row view gets a new
        // listener with its new item on each bind.
        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<CharacteristicIndexModel> characteristicIndexModels = new ArrayList<>();
                CharacteristicIndexModel cimodel = new CharacteristicIndexModel();
                cimodel.setKLineType(1);
                cimodel.setCIType(3);
                cimodel.setKLineDate(klineDate);
                cimodel.setChildType(0);
                characteristicIndexModels.add(cimodel);
                // Detail activities are closed before the jump, so the new detail screen opens
                // without earlier ones left behind it.
                KLineUntils.finishDetailActivities();
                // The JSON text of the one-entry list goes to the detail screen along with the
                // stock code and name of the tapped row.
                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, item.getStockCode(), item.getStockName(), "3", 1, KLineUntils.domainLevelSignal + 1, gson.toJson(characteristicIndexModels));

            }
        });

        // Layout position counts header views, so subtracting them gives the index into models;
        // with one header and three items, the last item sits at layout position 3 and index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        System.out.println("position=" + position);
        // Every row shows v_bottom only when it is the last entry of models.
        if (position >= 0) {
            if (position == (models.size() - 1)) {
                helper.setGone(R.id.v_bottom, true);
            } else {
                helper.setGone(R.id.v_bottom, false);
            }
        }

    }

    /**
     * Only stores the date; no row is rebound, but the next tap on any row picks it up.
     */
    public void setKlineDate(String klineDate) {
        this.klineDate = klineDate;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
