package com.norlemex.illdvm.baijiacaifu.mvpView;

import com.norlemex.baijiacaifu.bazhentu;

import java.util.List;

/**
 * 八阵图单阵列表页（MVP 的 View）
 */
public interface IBztView {

    void showLoading();

    void hideLoading();

    /** One page of rows, to be added after the rows already shown. */
    void showItems(List<bazhentu> list);
}
