/*
 * Static explanation page: initData sets its layout and initViews sets the title bar text, with no
 * listeners or navigation of its own.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;

public class FinancialMasterExplainActivity extends BaseActivity
{
    @Override
    public void initViews()
    {
        setupTitleBar(true, "智能策略产品说明");
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.activity_financial_master_explain);
    }

    @Override
    public void initListeners()
    {
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle)
    {
    }
}
