/*
 * Plays an exit animation on the cancel-collect popup's inner layout, then dismisses the popup
 * after a fixed delay. All three fields must be set before the listener is attached, because
 * onClick uses them with no null check.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class CancelCollectDismissClickListener
        implements View.OnClickListener
{
    LinearLayout innerParent;
    Animation animationOut;
    DiagnosisStockDetailActivity2.CancelCollectPopupWindow popupWindow;

    @Override
    public void onClick(View view)
    {
        this.innerParent.startAnimation(this.animationOut);
        // Dismissal waits 500 ms so animationOut can play first. Its duration should not exceed
        // that delay.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The no-argument Handler posts to the Looper of the thread running onClick, the
                // main thread for a click, so dismiss runs there.
                CancelCollectDismissClickListener.this.popupWindow.dismiss();
            }
        }, 500L);
    }
}
