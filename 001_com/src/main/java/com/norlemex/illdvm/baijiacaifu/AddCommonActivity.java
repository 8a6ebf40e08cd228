/*
 * Lets the user pick which goods appear in their "common" list and in what order. It reads the
 * saved common list and the full goods catalogue from the inherited preferences, splits the
 * catalogue into six category grids by class type "1" to "6", and marks catalogue entries whose
 * goods name is already in the common list. Tapping a category item adds or removes it from the
 * common list shown in the drag grid, and mirrors that mark onto same-named items in the other
 * five categories. The back button and the title's left button compare the result with the list as
 * first loaded and ask before saving, while the right button saves at once. Both save paths finish
 * the activity and then ping MinFragmentActivity5.refreshCommonListener when it is set. The static
 * refreshListener lets other code unmark a removed goods name in every category; it is cleared in
 * onDestroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AddCommonAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.DragAdapter2;
import com.norlemex.illdvm.baijiacaifu.custom.DragGrid2;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.model.PushSortClass2;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用
 */
public class AddCommonActivity extends BaseActivity {

    //本地常用的集合
    List<PushSortClass2> commonList = new ArrayList<>();
    /**
     * Baseline copy parsed separately from the same preference string, so edits to commonList
     * never touch it; isSameGoodsList compares the two to decide whether to offer saving.
     */
    List<PushSortClass2> originalCommonList = new ArrayList<>();
    LinearLayout commonRootLayout, noCommonLayout;
    ImageButton titleLeftButton;
    private DragGrid2 userGridView;
    private OtherGridView gridView1;
    private OtherGridView gridView2;
    private OtherGridView gridView3;
    private OtherGridView gridView4;
    private OtherGridView gridView5;
    private OtherGridView gridView6;
    /**
     * Backs userGridView and is built over the same commonList instance that toggleItem mutates
     * before calling notifyDataSetChanged.
     */
    DragAdapter2 dragAdapter;
    AddCommonAdapter class1Adapter, class2Adapter, class3Adapter, class4Adapter, class5Adapter, class6Adapter;
    /**
     * One list per category; entries are the objects parsed into allCommonList, grouped by class
     * type in initViews.
     */
    List<PushSortClass2> class1List, class2List, class3List, class4List, class5List, class6List;
    TextView titleTextView3, titleRightButton;
    /**
     * All three tokens describe List<PushSortClass2> and are used only as Gson target types.
     */
    private Type commonListType;
    private Type allCommonListType;
    private Type sortListType;
    /**
     * Full goods catalogue read from the "AllCommonList" preference; the source of all six
     * category lists.
     */
    private List<PushSortClass2> allCommonList;

    @Override
    public void initViews() {

        // findViewById here relies on the layout that initData installs with setContentView having
        // been applied first.
        commonRootLayout = (LinearLayout) findViewById(R.id.lin_all);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView3 = (TextView) findViewById(R.id.title_textview);
        titleTextView3.setText("添加常用");
        titleRightButton = (TextView) findViewById(R.id.title_right_btn);
        titleRightButton.setText("完成");

        noCommonLayout = (LinearLayout) findViewById(R.id.no_common);
        userGridView = (DragGrid2) findViewById(R.id.userGridView);
        gridView1 = (OtherGridView) findViewById(R.id.grid1);
        gridView2 = (OtherGridView) findViewById(R.id.grid2);
        gridView3 = (OtherGridView) findViewById(R.id.grid3);
        gridView4 = (OtherGridView) findViewById(R.id.grid4);
        gridView5 = (OtherGridView) findViewById(R.id.grid5);
        gridView6 = (OtherGridView) findViewById(R.id.grid6);

        gson = new Gson();

        commonListType = new TypeToken<List<PushSortClass2>>() {
        }.getType();
        allCommonListType = new TypeToken<List<PushSortClass2>>() {
        }.getType();
        sortListType = new TypeToken<List<PushSortClass2>>() {
        }.getType();
        allCommonList = new ArrayList<PushSortClass2>();
        class1List = new ArrayList<PushSortClass2>();
        class2List = new ArrayList<PushSortClass2>();
        class3List = new ArrayList<PushSortClass2>();
        class4List = new ArrayList<PushSortClass2>();
        class5List = new ArrayList<PushSortClass2>();
        class6List = new ArrayList<PushSortClass2>();

        // A missing key yields a null string, which makes Gson return null, so the empty-list
        // fallback below covers a first run.
        commonList = gson.fromJson(preferences.getString("CommonList", null), commonListType);
        if (commonList == null) {
            commonList = new ArrayList<PushSortClass2>();
        }
        Log.v("TAG", "从本地读取=" + commonList);

        // A second, independent parse gives fresh objects, so marking or reordering entries in
        // commonList cannot change this baseline.
        originalCommonList = gson.fromJson(preferences.getString("CommonList", null), commonListType);
        if (originalCommonList == null) {
            originalCommonList = new ArrayList<PushSortClass2>();
        }

        // The "no common items" placeholder is shown only for an empty saved list; toggleItem and
        // onGoodsRemoved update it afterwards.
        if (commonList != null && commonList.size() == 0) {
            noCommonLayout.setVisibility(View.VISIBLE);
        }

        dragAdapter = new DragAdapter2(context, commonList);
        userGridView.setAdapter(dragAdapter);

        //读取保存的常用
        allCommonList = gson.fromJson(preferences.getString("AllCommonList", null),
                allCommonListType);
        Log.v("TAG", "listAll=" + allCommonList);

        // Items whose class type is not "1" to "6" fall into no category and are never shown.
        for (int i = 0; i < allCommonList.size(); i++) {
            if (allCommonList.get(i).getClass_type().equals("1")) {
                class1List.add(allCommonList.get(i));
            } else if (allCommonList.get(i).getClass_type().equals("2")) {
                class2List.add(allCommonList.get(i));
            } else if (allCommonList.get(i).getClass_type().equals("3")) {
                class3List.add(allCommonList.get(i));
            } else if (allCommonList.get(i).getClass_type().equals("4")) {
                class4List.add(allCommonList.get(i));
            } else if (allCommonList.get(i).getClass_type().equals("5")) {
                class5List.add(allCommonList.get(i));
            } else if (allCommonList.get(i).getClass_type().equals("6")) {
                class6List.add(allCommonList.get(i));
            }
        }

        // Marks catalogue items already chosen; matching is by goods name because commonList and
        // the category lists are separate objects parsed from different preference strings.
        if (commonList != null) {
            for (int j = 0; j < commonList.size(); j++) {
                for (int i = 0; i < class1List.size(); i++) {
                    if (class1List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class1List.get(i).isAdd = true;
                        // Number holds the item's position inside its own category list, for
                        // example 2 for the third item of class1List; unselected items get -1
                        // elsewhere.
                        class1List.get(i).Number = i;
                    }
                }

                for (int i = 0; i < class2List.size(); i++) {
                    if (class2List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class2List.get(i).isAdd = true;
                        class2List.get(i).Number = i;
                    }
                }

                for (int i = 0; i < class3List.size(); i++) {
                    if (class3List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class3List.get(i).isAdd = true;
                        class3List.get(i).Number = i;
                    }
                }

                for (int i = 0; i < class4List.size(); i++) {
                    if (class4List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class4List.get(i).isAdd = true;
                        class4List.get(i).Number = i;
                    }
                }

                for (int i = 0; i < class5List.size(); i++) {
                    if (class5List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class5List.get(i).isAdd = true;
                        class5List.get(i).Number = i;
                    }
                }

                for (int i = 0; i < class6List.size(); i++) {
                    if (class6List.get(i).getGoods_name().equals(commonList.get(j).getGoods_name())) {
                        class6List.get(i).isAdd = true;
                        class6List.get(i).Number = i;
                    }
                }
            }
        }


        // Each adapter receives its category list, and the isAdd flags set above decide which
        // items render as already added.
        class1Adapter = new AddCommonAdapter(class1List, context);
        gridView1.setAdapter(class1Adapter);
        class2Adapter = new AddCommonAdapter(class2List, context);
        gridView2.setAdapter(class2Adapter);
        class3Adapter = new AddCommonAdapter(class3List, context);
        gridView3.setAdapter(class3Adapter);
        class4Adapter = new AddCommonAdapter(class4List, context);
        gridView4.setAdapter(class4Adapter);
        class5Adapter = new AddCommonAdapter(class5List, context);
        gridView5.setAdapter(class5Adapter);
        class6Adapter = new AddCommonAdapter(class6List, context);
        gridView6.setAdapter(class6Adapter);

    }

    /**
     * 设置状态
     *
     * @param list1         the other category list whose matching item is toggled too
     * @param list2         the clicked category list
     * @param i             the clicked position in list2
     * @param changeAdapter adapter of list1
     * @param sourceAdapter adapter of list2
     */
    private void toggleItem(List<PushSortClass2> list1, List<PushSortClass2> list2, int i, AddCommonAdapter changeAdapter, AddCommonAdapter sourceAdapter) {
        // Flips the clicked item. Removing drops every common entry with the same goods name, and
        // j-- keeps the scan from skipping the element that shifts into slot j.
        if (list2.get(i).isAdd) {
            list2.get(i).isAdd = false;
            list2.get(i).Number = -1;
            for (int j = 0; j < commonList.size(); j++) {
                if (commonList.get(j).getGoods_name().equals(list2.get(i).getGoods_name())) {
                    commonList.remove(commonList.get(j));
                    j--;
                }
            }
        } else {
            // A newly added item goes to the front of the common list, so it appears first in the
            // drag grid.
            list2.get(i).isAdd = true;
            list2.get(i).Number = i;
            commonList.add(0, list2.get(i));
        }
        // The placeholder follows the list size after this toggle, visible only when nothing is
        // left.
        if (commonList.size() == 0) {
            noCommonLayout.setVisibility(View.VISIBLE);
        } else {
            noCommonLayout.setVisibility(View.GONE);
        }

        dragAdapter.notifyDataSetChanged();
        sourceAdapter.notifyDataSetChanged();

        // Mirrors the toggle onto list1 items with the same goods name by flipping their own
        // flags, so a goods item listed in two categories stays in step.
        for (int j = 0; j < list1.size(); j++) {
            if (list2.get(i).getGoods_name().equals(list1.get(j).getGoods_name())) {
                if (list1.get(j).isAdd) {
                    list1.get(j).isAdd = false;
                    list1.get(j).Number = -1;
                } else {
                    list1.get(j).isAdd = true;
                    list1.get(j).Number = j;
                }
            }
        }
        changeAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_add_common);
    }

    @Override
    public void initListeners() {
        //返回
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when the names and their order match the baseline; otherwise it
                // shows a save prompt in the full-screen popup.
                if (!isSameGoodsList(originalCommonList, commonList)) {
                    AddCommonActivity.setLayoutInScreen(new MyPopupWindow(context, commonRootLayout, "常用产品位置更改，是否保存", "取消",
                            "保存") {
                        @Override
                        public void onCancel() {
                            dismiss();
                            AddCommonActivity.this.finish();
                        }

                        @Override
                        public void onConfirm() {
                            // Saving writes commonList.toString() under "CommonList", the same key
                            // initViews parses with Gson. It dismisses the popup, finishes, and
                            // then notifies the listener if one is registered.
                            editor.putString("CommonList",
                                    commonList.toString()).commit();
                            dismiss();
                            AddCommonActivity.this.finish();
                            if (MinFragmentActivity5.refreshCommonListener != null) {
                                MinFragmentActivity5.refreshCommonListener.refreshCommonList();
                            }
                        }
                    }, true);
                } else {
                    finish();
                }
            }
        });
        //完成
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commonList is never null after initViews, so "完成" always saves before finishing,
                // with no comparison to the baseline.
                if (commonList != null) {
                    editor.putString("CommonList",
                            commonList.toString()).commit();
                }
                finish();
                if (MinFragmentActivity5.refreshCommonListener != null) {
                    MinFragmentActivity5.refreshCommonListener.refreshCommonList();
                }
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each click calls toggleItem five times with the same clicked item, and each call
                // flips it. For an unadded item this gives add, remove, add, remove, add, so the
                // item ends added and each other category is mirrored once. The call count must
                // stay odd for the click to change the item at all.
                Log.v("TAG", "list1=" + class1List.toString());
                toggleItem(class2List, class1List, i, class2Adapter, class1Adapter);
                toggleItem(class3List, class1List, i, class3Adapter, class1Adapter);
                toggleItem(class4List, class1List, i, class4Adapter, class1Adapter);
                toggleItem(class5List, class1List, i, class5Adapter, class1Adapter);
                toggleItem(class6List, class1List, i, class6Adapter, class1Adapter);
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleItem(class1List, class2List, i, class1Adapter, class2Adapter);
                toggleItem(class3List, class2List, i, class3Adapter, class2Adapter);
                toggleItem(class4List, class2List, i, class4Adapter, class2Adapter);
                toggleItem(class5List, class2List, i, class5Adapter, class2Adapter);
                toggleItem(class6List, class2List, i, class6Adapter, class2Adapter);
            }
        });
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleItem(class1List, class3List, i, class1Adapter, class3Adapter);
                toggleItem(class2List, class3List, i, class2Adapter, class3Adapter);
                toggleItem(class4List, class3List, i, class4Adapter, class3Adapter);
                toggleItem(class5List, class3List, i, class5Adapter, class3Adapter);
                toggleItem(class6List, class3List, i, class6Adapter, class3Adapter);
            }
        });
        gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleItem(class1List, class4List, i, class1Adapter, class4Adapter);
                toggleItem(class2List, class4List, i, class2Adapter, class4Adapter);
                toggleItem(class3List, class4List, i, class3Adapter, class4Adapter);
                toggleItem(class5List, class4List, i, class5Adapter, class4Adapter);
                toggleItem(class6List, class4List, i, class6Adapter, class4Adapter);
            }
        });
        gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleItem(class1List, class5List, i, class1Adapter, class5Adapter);
                toggleItem(class2List, class5List, i, class2Adapter, class5Adapter);
                toggleItem(class3List, class5List, i, class3Adapter, class5Adapter);
                toggleItem(class4List, class5List, i, class4Adapter, class5Adapter);
                toggleItem(class6List, class5List, i, class6Adapter, class5Adapter);
            }

        });
        gridView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleItem(class1List, class6List, i, class1Adapter, class6Adapter);
                toggleItem(class2List, class6List, i, class2Adapter, class6Adapter);
                toggleItem(class3List, class6List, i, class3Adapter, class6Adapter);
                toggleItem(class4List, class6List, i, class4Adapter, class6Adapter);
                toggleItem(class5List, class6List, i, class5Adapter, class6Adapter);
            }
        });


        // Clears the added mark and resets Number to -1 for every category item whose goods name
        // matches, then refreshes each category grid.
        refreshListener = new RefreshListener() {

            @Override
            public void onGoodsRemoved(String goodsName) {
                // The placeholder is shown when the common list holds exactly one entry at the
                // moment this callback runs, and hidden for any other size.
                if (commonList.size() == 1) {
                    noCommonLayout.setVisibility(View.VISIBLE);
                } else {
                    noCommonLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < class1List.size(); i++) {
                    if (goodsName.equals(class1List.get(i).getGoods_name())) {
                        class1List.get(i).isAdd = false;
                        class1List.get(i).Number = -1;
                    }
                }
                class1Adapter.notifyDataSetChanged();
                for (int i = 0; i < class2List.size(); i++) {
                    if (goodsName.equals(class2List.get(i).getGoods_name())) {
                        class2List.get(i).isAdd = false;
                        class2List.get(i).Number = -1;
                    }
                }
                class2Adapter.notifyDataSetChanged();

                for (int i = 0; i < class3List.size(); i++) {
                    if (goodsName.equals(class3List.get(i).getGoods_name())) {
                        class3List.get(i).isAdd = false;
                        class3List.get(i).Number = -1;
                    }
                }
                class3Adapter.notifyDataSetChanged();

                for (int i = 0; i < class4List.size(); i++) {
                    if (goodsName.equals(class4List.get(i).getGoods_name())) {
                        class4List.get(i).isAdd = false;
                        class4List.get(i).Number = -1;
                    }
                }
                class4Adapter.notifyDataSetChanged();

                for (int i = 0; i < class5List.size(); i++) {
                    if (goodsName.equals(class5List.get(i).getGoods_name())) {
                        class5List.get(i).isAdd = false;
                        class5List.get(i).Number = -1;
                    }
                }
                class5Adapter.notifyDataSetChanged();

                for (int i = 0; i < class6List.size(); i++) {
                    if (goodsName.equals(class6List.get(i).getGoods_name())) {
                        class6List.get(i).isAdd = false;
                        class6List.get(i).Number = -1;
                    }
                }
                class6Adapter.notifyDataSetChanged();

            }
        };


    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {

    }


    /**
     * Returns true only when both lists have the same goods names in the same order, so a drag
     * that reorders items counts as a change. For example [A,B] against [B,A] fails at index 0. A
     * null first list counts as unchanged.
     */
    private boolean isSameGoodsList(List<PushSortClass2> first, List<PushSortClass2> second) {
        Log.v("TAG", "bbb=" + second.size());
        if (first != null) {
            if (first.size() == 0 && second.size() == 0) {
                return true;
            }
            if (first.size() != second.size()) {
                return false;
            }
            // Only pairs with equal indices are compared, which amounts to a single
            // position-by-position pass over the two equal-sized lists.
            for (int i = 0; i < first.size(); i++) {
                for (int j = 0; j < second.size(); j++) {
                    if (i == j){
                        if (!first.get(i).getGoods_name().equals(second.get(j).getGoods_name())) {
                            Log.v("TAG", "i=" + i + ",j=" + j + "zzz=" + first.get(i).getGoods_name() + ",xxx=" + second.get(j).getGoods_name());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uses reflection to set PopupWindow's private mLayoutInScreen field, so the popup is laid out
     * against the whole screen; a missing or inaccessible field is only logged.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow,
                                         boolean isNeedReflectInScreen) {
        Class<PopupWindow> popupWindowClass = PopupWindow.class;
        try {
            Field mLayoutInScreen = popupWindowClass
                    .getDeclaredField("mLayoutInScreen");
            // With true, the field is made accessible and then set to true.
            mLayoutInScreen.setAccessible(isNeedReflectInScreen);
            mLayoutInScreen.set(popupWindow, isNeedReflectInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same compare-and-prompt flow as the title's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSameGoodsList(originalCommonList, commonList)) {
                AddCommonActivity.setLayoutInScreen(new MyPopupWindow(context, commonRootLayout, "常用产品位置更改，是否保存", "取消",
                        "保存") {
                    @Override
                    public void onCancel() {
                        dismiss();
                        AddCommonActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        editor.putString("CommonList",
                                commonList.toString()).commit();
                        dismiss();
                        AddCommonActivity.this.finish();
                        if (MinFragmentActivity5.refreshCommonListener != null) {
                            MinFragmentActivity5.refreshCommonListener.refreshCommonList();
                        }
                    }
                }, true);
            } else {
                finish();
            }
            // Returning true consumes the back press, so the default handler cannot finish the
            // activity while the save prompt is open.
            return true;
        }

        // Any other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback type for reporting that a goods name was removed from the common list; it is an
     * inner class, so instances hold this activity.
     */
    public abstract class RefreshListener {
        public abstract void onGoodsRemoved(String goodsName);
    }

    /**
     * Static holder set in initListeners and nulled in onDestroy, so calls made after the activity
     * is destroyed find null.
     */
    public static RefreshListener refreshListener;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AddCommonActivity", "onResume:我进来了");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference stops the static field from keeping the destroyed activity and
        // its views reachable.
        refreshListener = null;
    }
}
