package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class DiagnosisStockDetailActivity2$CancelCollectPopupWindow$1
        implements View.OnClickListener
{
    DiagnosisStockDetailActivity2.CancelCollectPopupWindow popupWindow;

    @Override
    public void onClick(View paramView)
    {
        // This button only closes the popup, with no other action.
        this.popupWindow.dismiss();
    }
}
