/*
 * Supplies the activity's local stock groups by querying StockGroup rows for the member_id in
 * prefs, sorted ascending by StockGroup_sort.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;

import java.util.List;

class DiagnosisStockDetailActivity2LocalGroupListener
        extends DiagnosisStockDetailActivity2.CheckLocalGroupListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2LocalGroupListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    //查看本地分组
    @Override
    public List<StockGroup> getLocalGroups()
    {
        // The query runs on the calling thread on every call with nothing cached, so each result
        // reflects the database at that moment and may be empty.
        return this.activity.daoSession.getStockGroupDao().queryBuilder()
                .where(StockGroupDao.Properties.Member_id.eq(this.activity.prefs.getString("member_id", "")))
                .orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
    }
}
