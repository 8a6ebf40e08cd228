/*
 * Binds RedMoneyModel items into rows showing the symbol, type, security id, up and down values,
 * and a two-ring chart view whose inner and outer shares come from the item's up and down
 * percentages. convert also shows top and bottom divider views according to the row's place in the
 * data. It sets a click that builds a one-element CharacteristicIndexModel list, finishes open
 * detail screens through KLineUntils and opens DiagnosisStockDetailActivity2 through JumpActivity.
 * The click reads the context, gson, lineDate and sourceTag fields.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.mPre2;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.RedMoneyModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class RedMoneyListAdapter extends BaseQuickAdapter<RedMoneyModel, BaseViewHolder> {
    private Context context;
    private List<RedMoneyModel> items;
    public Gson gson;
    private String lineDate;//当前k线的日期
    private String sourceTag;

    public class MyViewHolder extends BaseViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


    }

    @Override
    protected void convert(BaseViewHolder holder, final RedMoneyModel item) {
        holder.setText(R.id.tv_Symbol, item.getSymbol());
        holder.setText(R.id.tv_type, item.getType());
        holder.setText(R.id.tv_SecurityID, item.getSecurityID());
        holder.setText(R.id.tv_orange, item.getDay_up_value());
        holder.setText(R.id.tv_blue, item.getDay_down_value());

        // All chart settings below are applied before refresh is called.
        mPre2 myPre_q = holder.getView(R.id.myPre_q);
        myPre_q.setmInclination(20);   //调整倾角
        myPre_q.setOffset_width(2);     //空白间隔调整
        myPre_q.setiColor(0xffff9b70);   //内圆环形颜色
        myPre_q.setoColor(0xff6b95ff);   //外圆环型颜色
        // Concatenating with "" turns the value into a String before parsing, and the percentage
        // is scaled by 10000, so 0.35 becomes 3500. A non-numeric value makes parseFloat throw.
        myPre_q.setINum(Float.parseFloat("" + item.getDay_up_value_per()) * 10000);      //内部圆弧占比
        myPre_q.setONum(Float.parseFloat("" + item.getDay_down_value_per()) * 10000);     //外部圆弧占比

        myPre_q.refresh();

        // Clipping to the outline keeps the chart's drawing inside the rounded rectangle, radius
        // 20, that the provider below supplies.
        myPre_q.setClipToOutline(true);
        myPre_q.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //第一个参数为left，第二个为top,第三个为right，第四个为bottom
                //设置圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });
        // 获取当前数据的位置
        int position=((holder)).getLayoutPosition() - getHeaderLayoutCount();
        // 判断当前位置是否为第0个
        System.out.println("position="+position);
        // The position counts only data rows, not headers: the first row shows only the top
        // divider, the last row only the bottom divider, and the others neither. A single-row list
        // takes the first branch and gets only the top divider.
        if (position== 0){
            // 若为第0个，则显示上边距分割线
            holder.setGone(R.id.v_top,true);
            holder.setGone(R.id.v_bottom,false);
        } else if (position == getData().size() - 1){
            // 若为最后一个，则显示下边距分割线
            holder.setGone(R.id.v_top,false);
            holder.setGone(R.id.v_bottom,true);
        } else {
            holder.setGone(R.id.v_top,false);
            holder.setGone(R.id.v_bottom,false);
        }

        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转一下页面
                List<CharacteristicIndexModel> mList = new ArrayList<>();//k线上的数据
                // The model sets K-line type 1, CI type 3, child type 0 and the lineDate field as
                // its date; gson serialises the list into the JSON argument.
                CharacteristicIndexModel cm = new CharacteristicIndexModel();
                cm.setKLineType(1);
                cm.setCIType(3);
                cm.setKLineDate(lineDate);
                cm.setChildType(0);
                mList.add(cm);
                // Open detail activities are finished before the new one is launched.
                KLineUntils.finishDetailActivities();

                // Type 日线 maps to 1, 周线 to 2, 月线 to 3, and anything else to 1. The signal argument
                // is KLineUntils.redCurrencySignal plus one.
                JumpActivity.JumpDiagnosisStockDetailActivity(context,
                        DiagnosisStockDetailActivity2.class,
                        item.getSecurityID(),
                        item.getSymbol(),
                        "3",
                        "日线".equals(item.getType())?1:"周线".equals(item.getType())?2:"月线".equals(item.getType())?3:1,
                        KLineUntils.redCurrencySignal + 1,
                        gson.toJson(mList),
                        sourceTag);
            }
        });

    }

    /**
     * super(0) passes layout id 0 and no data list.
     */
    protected RedMoneyListAdapter() {
        super(0);
    }

}
