/*
 * Builds a one-item list describing a chart marker for the tapped row, serializes it as JSON and
 * opens the stock detail screen. The screen receives the row's security ID and symbol.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.widget.AdapterView;

import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the detail screen for the tapped row. The position indexes bazhentuList directly.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
     nBazhentuSingleListActivity activity;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        List<CharacteristicIndexModel> dataList = new ArrayList<>();
        CharacteristicIndexModel model = new CharacteristicIndexModel();
        // Each tap builds a fresh list with exactly one model, so the detail screen always
        // receives a single entry.
        model.setKLineType(1);model.setCIType(7);
        // Converts the row's dash-separated year-month-day string into the compact eight-digit
        // yyyyMMdd form the model stores.
        model.setKLineDate(myUntils.reformatDate(activity.bazhentuList.get(position).getData_time(),"yyyy-MM-dd","yyyyMMdd"));
        model.setChildType(0);
        dataList.add(model);

        // The same position is read three times from bazhentuList, so the list must not change
        // between the tap and this call.
        JumpActivity.JumpDiagnosisStockDetailActivity(activity, DiagnosisStockDetailActivity2.class,activity.bazhentuList.get(position).getSecurityID(),
                activity.bazhentuList.get(position).getSymbol(),"3",1, KLineUntils.eightDiagram+1,activity.gson.toJson(dataList));
    }
}
