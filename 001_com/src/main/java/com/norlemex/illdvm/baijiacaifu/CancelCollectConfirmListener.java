/*
 * Handles the confirm button of the cancel-collect popup. It dismisses the popup first, then looks
 * up the ZiXuan rows that match the static securityId and the member_id stored in prefs. If a row
 * is found, its id goes to the activity and requestSecondInfo runs; otherwise a failure toast is
 * shown.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;

import java.util.List;

class CancelCollectConfirmListener
        implements View.OnClickListener
{
    DiagnosisStockDetailActivity2.CancelCollectPopupWindow popupWindow;

    @Override
    public void onClick(View view)
    {
        this.popupWindow.dismiss();
        List<ZiXuan> matches = this.popupWindow.activity.getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(DiagnosisStockDetailActivity2.securityId), ZiXuanDao.Properties.Member_id.eq(this.popupWindow.activity.prefs.getString("member_id", ""))).build().list();
        // When several rows match, only the first one's id is used.
        if (matches.size() > 0)
        {
            // zixuanId is assigned before requestSecondInfo is called, so the id is already in
            // place when that call runs.
            this.popupWindow.activity.zixuanId = matches.get(0).getId();
            this.popupWindow.activity.requestSecondInfo();
        }
        else
        {
            MyToast.showToast(this.popupWindow.activity.context, R.mipmap.ico_topup_failure, "取消自选失败", 0);
        }
    }
}
