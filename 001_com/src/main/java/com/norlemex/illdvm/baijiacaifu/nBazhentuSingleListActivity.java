/*
 * A list screen for bazhentu items that loads page by page through BztPresenter. It implements
 * IBztView so the presenter can show and hide loading and hand back pages. onCreate builds the
 * backing list, the adapter over that list and the presenter. requestData asks for the current
 * pageNumber, and showItems appends each returned page and refreshes the adapter. The package's
 * click and refresh listeners read and set its package-private fields.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;

import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuSingleListItemAdapter;
import com.norlemex.illdvm.baijiacaifu.mvpPresenter.BztPresenter;
import com.norlemex.illdvm.baijiacaifu.mvpView.IBztView;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class nBazhentuSingleListActivity extends BaseActivity implements IBztView {
    private BazhentuSingleListItemAdapter listAdapter;
    private BztPresenter presenter;
    /**
     * Type code passed to the adapter and mapped through MyUtils.getBztId into the ID sent with
     * every request.
     */
    private int bztType = 1;
    /**
     * The 1-based page that the next requestData asks for; RefreshListener resets or increments it
     * first.
     */
    int pageNumber = 1;
    private boolean loadingFlag = false;
    /**
     * The adapter is built over this exact list object, so rows are added to it in place rather
     * than by replacing it.
     */
    List<bazhentu> bazhentuList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_bazhentu_single_list);
        bazhentuList = new ArrayList<>();
        listAdapter = new BazhentuSingleListItemAdapter(bazhentuList, this, bztType);
        presenter = new BztPresenter(this, this);
    }

    @Override
    public void showLoading() {
        // loading comes from BaseActivity; the presenter calls this and hideLoading around a
        // request.
        loading.show();
    }

    @Override
    public void hideLoading() {
        loading.dismiss();
    }

    @Override
    public void showItems(List<bazhentu> list) {
        // Appends the page to the existing list rather than replacing it. The list and adapter
        // are made in onCreate.
        for (bazhentu item:list){
            bazhentuList.add(item);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void requestData() {
        // Uses pageNumber as it stands at call time, so callers must set it before calling.
        presenter.requestNews(MyUtils.getBztId(bztType), pageNumber);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> page, Bundle bundle) {

    }

    public abstract class FinishListener {

    }


}
