/*
 * Runnable whose run does nothing, usable wherever a no-op callback is needed.
 */
package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2EmptyRunnable
        implements Runnable
{
    @Override
    public void run()
    {
    }
}
