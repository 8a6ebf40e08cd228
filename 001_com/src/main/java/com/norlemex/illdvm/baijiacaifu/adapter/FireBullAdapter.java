/*
 * Lists FireBullModel signals with symbol, type, time and id, and turns a tap on a row into a jump
 * to DiagnosisStockDetailActivity2. The type string fixed at construction decides how the jump is
 * made. For "火牛图" and "双金擒牛" the code builds a one-element JSON list of CharacteristicIndexModel
 * parameters with the stored klineDate and closes earlier detail screens first. For "加急电报" it
 * starts the activity with plain extras. getPeriodType maps the row's period label to the numeric
 * period used by the "双金擒牛" jump.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FireBullModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 火牛图适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class FireBullAdapter extends BaseQuickAdapter<FireBullModel, BaseViewHolder> {

    private List<FireBullModel> items;
    private LayoutInflater inflater;
    public Gson gson;
    /**
     * Date copied into every K-line parameter built on click; the same value serves all rows.
     */
    private String klineDate;
    /**
     * Compared with equals on every click, so it must be non-null; a value matching none of the
     * three strings makes taps do nothing.
     */
    private String type;


    public FireBullAdapter(Context context, int layoutResId, List<FireBullModel> listDatas, String klineDate, String type) {
        super(layoutResId, listDatas);
        items = listDatas;
        inflater = LayoutInflater.from(context);
        this.klineDate = klineDate;
        // One Gson instance is reused to serialize the parameter list on each click.
        gson = new Gson();
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FireBullModel item) {
        Log.v("TAG", "33=" + item.getSymbol());
        helper.setText(R.id.tv_1, item.getSymbol());
        helper.setText(R.id.tv_3, item.getData_type());
        helper.setText(R.id.tv_2, item.getTime());
        helper.setText(R.id.tv_2_1, item.getSecurityID());

        // Signal "1" and "0" choose between two backgrounds; any other value sets none, so a
        // recycled row keeps its previous background.
        if ("1".equals(item.getSignalInfo())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_live_item_shape);
        } else if ("0".equals(item.getSignalInfo())) {
            helper.setBackgroundRes(R.id.tv_3, R.drawable.notification_live_item_shape3);
        }
        // The listener is replaced on each bind and captures the final item, so a tap always acts
        // on the row's current item.
        helper.setOnClickListener(R.id.re_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("火牛图")) {
                    List<CharacteristicIndexModel> kLineParamList;
                    kLineParamList = new ArrayList<>();
                    // Built per click: K-line type 1, the stored date and child type 0, then
                    // serialized to JSON and passed as the last argument.
                    CharacteristicIndexModel param = new CharacteristicIndexModel();
                    param.setKLineType(1);
                    param.setKLineDate(klineDate);
                    param.setChildType(0);
                    kLineParamList.add(param);
                    // Earlier detail screens are finished before the new one is opened.
                    KLineUntils.finishDetailActivities();
                    // Here the period is fixed at 1 and the chart index is
                    // KLineUntils.fireBullChart + 1.
                    JumpActivity.JumpDiagnosisStockDetailActivity(mContext, DiagnosisStockDetailActivity2.class,
                            item.getSecurityID(), item.getSymbol(), "3", 1, KLineUntils.fireBullChart + 1, gson.toJson(kLineParamList));
                } else if (type.equals("加急电报")) {
                    // This branch passes security_id, symbol and color "3" as extras, builds no
                    // K-line parameters and closes no earlier screens.
                    mContext.startActivity(new Intent(mContext, DiagnosisStockDetailActivity2.class)
                            .putExtra("security_id", item.getSecurityID())
                            .putExtra("symbol", item.getSymbol())
                            .putExtra("color", "3"));
                } else if (type.equals("双金擒牛")) {
                    List<CharacteristicIndexModel> kLineParamList;
                    kLineParamList = new ArrayList<>();
                    CharacteristicIndexModel param = new CharacteristicIndexModel();
                    param.setKLineType(1);

                    param.setKLineDate(klineDate);
                    param.setChildType(0);
                    kLineParamList.add(param);
                    KLineUntils.finishDetailActivities();
                    // Unlike the first branch, the period comes from the row's getData_type()
                    // label through getPeriodType, e.g. "周" gives 2, and the chart index is
                    // KLineUntils.doubleGoldBull + 1.
                    JumpActivity.JumpDiagnosisStockDetailActivity(mContext, DiagnosisStockDetailActivity2.class,
                            item.getSecurityID(), item.getSymbol(), "3", getPeriodType(item.getData_type()), KLineUntils.doubleGoldBull + 1,
                            gson.toJson(kLineParamList));
                }
            }
        });

    }


    /**
     * Maps a period label to a code from 1 to 13 in this order: 日, 周, 月, then the 30, 60, 80, 90
     * and 120 分钟 labels, then the 2, 3, 4, 5 and 10 日K labels. Each comparison calls equals on the
     * literal, so a null label is safe and, like any unknown label, falls back to 1, the same as
     * "日".
     */
    int getPeriodType(String periodTypeString) {
        if ("日".equals(periodTypeString)) {
            return 1;
        } else if ("周".equals(periodTypeString)) {
            return 2;
        } else if ("月".equals(periodTypeString)) {
            return 3;
        } else if ("30分钟".equals(periodTypeString)) {
            return 4;
        } else if ("60分钟".equals(periodTypeString)) {
            return 5;
        } else if ("80分钟".equals(periodTypeString)) {
            return 6;
        } else if ("90分钟".equals(periodTypeString)) {
            return 7;
        } else if ("120分钟".equals(periodTypeString)) {
            return 8;
        } else if ("2日K".equals(periodTypeString)) {
            return 9;
        } else if ("3日K".equals(periodTypeString)) {
            return 10;
        } else if ("4日K".equals(periodTypeString)) {
            return 11;
        } else if ("5日K".equals(periodTypeString)) {
            return 12;
        } else if ("10日K".equals(periodTypeString)) {
            return 13;
        }
        return 1;
    }
}
