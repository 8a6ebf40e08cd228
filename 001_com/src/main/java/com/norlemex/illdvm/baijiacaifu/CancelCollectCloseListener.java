/*
 * Dismisses the assigned cancel-collect popup on click; popupWindow must be set before any click
 * arrives.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class CancelCollectCloseListener
        implements View.OnClickListener
{
    DiagnosisStockDetailActivity2.CancelCollectPopupWindow popupWindow;

    @Override
    public void onClick(View view)
    {
        this.popupWindow.dismiss();
    }
}
