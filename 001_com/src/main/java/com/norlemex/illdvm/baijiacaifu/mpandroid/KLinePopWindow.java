/*
 * Shows a left-side popup in which the characteristic-index list can be reordered, and saves the
 * new order when it is confirmed. showSortPopup copies mdata into a working list bound to a
 * DragListViewAll, registers the popup with KLineMainActivity and wires two buttons. Cancel closes
 * the popup without touching mdata. OK writes the working list as JSON to the "data" preferences,
 * refills mdata and refreshes the caller's adapter. Both buttons clear the activity's registered
 * popup and set the window alpha back to 1.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.KLineMainActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.KLineLeftMenuAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DragListViewAll;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class KLinePopWindow {
    public static String showSortPopup(View view, PopupWindow mSortPopupwindow, final Activity mainActivity, final KlineLeftMenuCharacterIsticIndexAdapter KlineLeftMenueAdapter, final List<KLineCharacteristicIndex> mdata, final LinearLayout llseletcLv) {


        // Java passes the reference by value, so a window created here reaches the caller only
        // through setParameterPopup and the listeners below, not through the argument.
        if (mSortPopupwindow == null) {
            mSortPopupwindow = new PopupWindow();
        }

        //记录点击的popuwindown
        ((KLineMainActivity) mainActivity).setParameterPopup(mSortPopupwindow);
        mainActivity.getSharedPreferences("data", Activity.MODE_PRIVATE);
        // 获取编辑器
        final SharedPreferences.Editor editor = mainActivity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
        final Gson gson = new Gson();

        //弹出分类选择
        View popupView = View.inflate(mainActivity, R.layout.activity_kline_leftmenusort_popwindow, null);

        final DragListViewAll listViewMenuleft = (DragListViewAll) popupView.findViewById(R.id.draglist_leftMenu);

        final KLineLeftMenuAdapter menuleftAdapter;
        // A separate list holding the same item objects, so the drag list can be rearranged while
        // mdata keeps its order until OK is pressed.
        List<KLineCharacteristicIndex> menuItems = new ArrayList<>();

        for (int i = 0; i < mdata.size(); i++) {
            menuItems.add(mdata.get(i));

        }

        menuleftAdapter = new KLineLeftMenuAdapter(mainActivity, menuItems);

        listViewMenuleft.setAdapter(menuleftAdapter);

        TextView txt_leftmenuCansel = (TextView) popupView.findViewById(R.id.txt_leftmenuCancel);

        TextView txt_leftmenuOK = (TextView) popupView.findViewById(R.id.txt_leftmenuOK);

        // The height is the screen height minus DensityUtil's pixel value for 50dp; if that value
        // is 150 on a 1920-pixel screen, the popup is 1770 pixels tall.
        int screenHeight = myUntils.getScreenSize(mainActivity)[1];
        int statusbarHeight = DensityUtil.dip2px(mainActivity, 50f);
        int weight = screenHeight - statusbarHeight;


        mSortPopupwindow.setContentView(popupView);

        //列表宽度
        mSortPopupwindow.setWidth(DensityUtil.dip2px(mainActivity, 180f));

        //列表高度
        mSortPopupwindow.setHeight(weight);

        // Color value 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);

// 设置弹出窗体的背景
        mSortPopupwindow.setBackgroundDrawable(dw);

// 设置弹出窗体可点击

        mSortPopupwindow.setFocusable(false);

        // With focus and outside touches both off, a tap elsewhere does not dismiss the window;
        // the cancel and OK buttons are the ways shown here to close it.
        mSortPopupwindow.setOutsideTouchable(false);

        mSortPopupwindow.setTouchable(true);

        mSortPopupwindow.setAnimationStyle(R.style.AnimationLeftFade);

// 刷新状态

        mSortPopupwindow.update();

// 显示弹出窗体

        mSortPopupwindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, 0, DensityUtil.dip2px(mainActivity, 30f));
        // The anonymous listeners need an effectively final reference, and the parameter was
        // reassigned above.
        final PopupWindow finalMSortPopupwindow = mSortPopupwindow;
        txt_leftmenuCansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves mdata and the saved preferences as they were.
                llseletcLv.setVisibility(View.GONE);
                finalMSortPopupwindow.dismiss();
                ((KLineMainActivity) mainActivity).setParameterPopup(null);
                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mainActivity.getWindow().setAttributes(lp);


            }
        });

        txt_leftmenuOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fresh beans are saved with selected forced to false, so the stored list carries
                // no selection, while index, name and buy flag are kept.
                List<KLineCharacteristicIndex> saveList = new ArrayList<>();

                for (int i = 0; i < menuItems.size(); i++) {
                    KLineCharacteristicIndex saveBean = new KLineCharacteristicIndex();
                    saveBean.setIndex(menuItems.get(i).getIndex());
                    saveBean.setCharacteristicIndexName(menuItems.get(i).getCharacteristicIndexName());
                    saveBean.setSelected(false);
                    saveBean.setBuy(menuItems.get(i).isBuy());
                    saveList.add(saveBean);
                }
                String savedJson = gson.toJson(saveList);
                // 保存排序后的指标列表
                editor.putString("CharacteristicIndexInfo", savedJson).commit();

                // mdata is refilled in place rather than replaced, so any other holder of this
                // list sees the new order before notifyDataSetChanged runs.
                mdata.clear();

                for (int i = 0; i < menuItems.size(); i++) {
                    mdata.add(menuItems.get(i));
                }

                KlineLeftMenueAdapter.notifyDataSetChanged();


                llseletcLv.setVisibility(View.GONE);
                finalMSortPopupwindow.dismiss();

                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mainActivity.getWindow().setAttributes(lp);
                ((KLineMainActivity) mainActivity).setParameterPopup(null);


            }
        });

        // Always returns an empty string; the results reach the caller only through mdata, the
        // adapter and the preferences.
        return "";


    }
}
