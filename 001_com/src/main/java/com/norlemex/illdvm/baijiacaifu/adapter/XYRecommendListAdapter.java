/*
 * Binds recommendation records to a BaseQuickAdapter row with six text fields, and opens a stock
 * detail screen when a row is tapped. convert works out a header-adjusted position, fills the
 * fields from the model, and attaches a click listener that carries the row's security id and
 * symbol. A per-row boolean array is sized from the list given at construction and grown by one
 * slot each time addSelection is called. A Gson instance and a search key are held for callers,
 * and hasHeader must be set by the caller so the position offset matches the real list index.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.XYRecommendModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class XYRecommendListAdapter extends BaseQuickAdapter<XYRecommendModel, BaseViewHolder> {
    private LayoutInflater mInflater;
    public Gson gson;
    private boolean[] selections;

    private List<XYRecommendModel> models;
    private Context context;
    private String key;
    public boolean hasHeader;
    public XYRecommendListAdapter(Context context, int layoutResId, List<XYRecommendModel> data,String key) {
        super(layoutResId, data);
        models = data;
        mInflater = LayoutInflater.from(context);
        // Sized once from the list at construction time; rows added to the list afterwards have no
        // slot unless addSelection is called for each one.
        selections = new boolean[data.size()];
        this.key = key;
        gson = new Gson();
        this.context = context;
    }
    /**
     * Overwritten on every convert call, so it only holds the position of the row that was bound
     * most recently.
     */
    int positionOffset = 0;
    /**
     * Grows the array by one unselected slot; the model argument is not read. For example, a
     * length of 3 becomes 4, and index 3 is false.
     */
    public void addSelection(XYRecommendModel model) {
        boolean[] newSelections = Arrays.copyOf(selections, selections.length + 1);

        // 在新数组的最后一个位置添加你想要添加的元素
        newSelections[newSelections.length - 1] = false;

        // 将新数组赋值给旧数组，完成元素添加
        selections = newSelections;
    }

    @Override
    protected void convert(BaseViewHolder helper, final XYRecommendModel item) {
        // With a header the adapter's first layout position is the header, so 1 is subtracted; for
        // example, layout position 1 then maps to data index 0.
        if (!hasHeader){
            positionOffset = helper.getLayoutPosition();
        }else {
            positionOffset = (helper.getLayoutPosition()) - 1;
        }
        helper.setText(R.id.tv_1,item.getSymbol());
        helper.setText(R.id.tv_2,item.getSecurityID());
        helper.setText(R.id.tv_3,item.getPeriod());
        helper.setText(R.id.tv_4,item.getTime());
        helper.setText(R.id.tv_5,item.getProfit_period());
        // Drops the first character of the title; an empty string makes substring(1) throw
        // StringIndexOutOfBoundsException, so the title needs at least one character.
        helper.setText(R.id.tv_6,item.getProfit_period_title().substring(1));

        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs KLineUntils.finishDetailActivities() first, then starts the detail screen
                // with security_id, symbol and the fixed colour extra "3" taken from this row's
                // item.
                KLineUntils.finishDetailActivities();
                context.startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                        .putExtra("security_id",item.getSecurityID())
                        .putExtra("symbol",item.getSymbol())
                        .putExtra("color","3"));
            }
        });
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only delegates to BaseQuickAdapter, so binding behaves exactly as in the base class.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public class MyViewHolder extends BaseViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
