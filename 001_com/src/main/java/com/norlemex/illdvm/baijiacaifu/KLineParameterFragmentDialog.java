/*
 * Lets the user edit chart indicator parameters on three tabs: six moving-average lines, the three
 * MACD periods and the three KDJ periods. onCreate reads saved values from the private "data"
 * preferences into fields, and onViewCreated binds the views, shows the starting tab and copies
 * those fields into the rows. The OK button validates and commits the three tabs in order and
 * stops at the first that fails. Only when all pass does it close the dialog and hand the MACD and
 * KDJ lists to the target fragment. Reset only rewrites the visible tab's widgets, so nothing
 * reaches storage before OK.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KLineParameterFragmentDialog extends DialogFragment {

    //表格切换按钮
    private TextView maTab;
    private TextView macdTab;
    private TextView kdjTab;

    //表格指示器
    private View maIndicator;
    private View macdIndicator;
    private View kdjIndicator;

    //表格切换按钮列表
    List<TextView> tabTexts;
    /**
     * Tabs are indexed by position in tabTexts, tabIndicators and tabContents: 0 is the
     * moving-average tab, 1 is MACD and 2 is KDJ. currentTab, newInstance and the reset handler
     * all use the same numbers.
     */
    List<View> tabIndicators;

    //重置确认取消按钮
    private TextView resetButton;
    private TextView okButton;
    private TextView cancelButton;

    //需要显示的表格
    private LinearLayout maContent;
    private LinearLayout macdContent;
    private LinearLayout kdjContent;

    //用于管理所有表格
    List<LinearLayout> tabContents;

    //保存当前的表格
    private int currentTab;

    //日均线
    RelativeLayout ma5Layout,ma10Layout,ma20Layout,ma60Layout,ma120Layout,ma250Layout;
    //勾选框
    CheckBox ma5Check,ma10Check,ma20Check,ma60Check,ma120Check,ma250Check;
    //功能标签
    TextView ma5Label,ma10Label,ma20Label,ma60Label,ma120Label,ma250Label;
    //输入框
    EditText ma5Edit,ma10Edit,ma20Edit,ma60Edit,ma120Edit,ma250Edit;
    //收起编辑框的按钮
    ImageView ma5Image,ma10Image,ma20Image,ma60Image,ma120Image,ma250Image;
    //日均线列表项
    List<RelativeLayout> maLayouts;
    /**
     * The five MA lists are parallel. Index 0 to 5 stand for the 5, 10, 20, 60, 120 and 250 slots,
     * matching the keys of maPeriods, so restoreMaLine(3,60) touches the fourth entry of every
     * list.
     */
    List<CheckBox> maChecks;
    List<TextView> maLabels;
    List<EditText> maEdits;
    List<ImageView> maImages;

    //MACD
    TextView longTitle,shortTitle,midTitle;
    /**
     * Each MACD row pairs a value text, shown when the row is collapsed, with an edit layout
     * holding an EditText; tapping the row's values layout swaps them. Saving reads only the
     * EditTexts, so a value text can lag behind its edit until the row collapses again.
     */
    TextView longValueText,shortValueText,midValueText;
    RelativeLayout longEditLayout,shortEditLayout,midEditLayout;
    EditText longEdit,shortEdit,midEdit;
    LinearLayout longValuesLayout,shortValuesLayout,midValuesLayout;


    /**
     * Filled with long, short and mid, in that order, only after saveMacdSettings passes; it is
     * sent under "mkLine".
     */
    ArrayList<Integer> macdResult;
    /**
     * Replaced by a fresh N1, N2, N3 list on each successful saveKdjSettings and sent under
     * "KDJkLine".
     */
    ArrayList<Integer> kdjResult;
    //日平均线周期
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    //MACD
    private int macdLong;//长周期
    /**
     * Inclusive bounds checked in saveMacdSettings and quoted in its toasts: long is 2 to 90,
     * short and mid are 2 to 60. macdLong, macdShort and macdMid hold the loaded values until a
     * save overwrites them with parsed input.
     */
    private int longMin = 2,longMax = 90;
    private int macdShort;//短周期
    private int shortMin = 2,shortMax = 60;
    private int macdMid;//中间周期
    private int midMin = 2,midMax = 60;
    //KDJ
    TextView n2Title,n1Title,n3Title;
    /**
     * KDJ rows follow the MACD row layout. The views are bound N2 first, but the result list and
     * the stored keys use N1, N2, N3 order.
     */
    TextView n2ValueText,n1ValueText,n3ValueText;
    RelativeLayout n2EditLayout,n1EditLayout,n3EditLayout;
    EditText n2Edit,n1Edit,n3Edit;
    LinearLayout n2ValuesLayout,n1ValuesLayout,n3ValuesLayout;
    private int kdjN1;
    /**
     * Inclusive KDJ bounds used by saveKdjSettings: N1 is 2 to 90, N2 and N3 are 2 to 30.
     */
    private int n1Min = 2,n1Max = 90;
    private int kdjN2;
    private int n2Min = 2,n2Max = 30;
    private int kdjN3;
    private int n3Min = 2,n3Max = 30;




    // Shared preferences
    public SharedPreferences preferences;
    /**
     * Both fields point at the same private "data" file. Every save method commits through this
     * one editor under the keys maLine, MACDLong, MACDShort, MACDMID, KDJN1, KDJN2 and KDJN3.
     */
    public SharedPreferences.Editor editor;

    /**
     * Stores the tab to open first (0 MA, 1 MACD, 2 KDJ) under "Nowparameter", and onCreate reads
     * it back into currentTab. A value outside 0 to 2 leaves every tab hidden, because selectTab
     * shows only an exact match.
     */
    public static KLineParameterFragmentDialog newInstance(int position) {
        KLineParameterFragmentDialog f = new KLineParameterFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("Nowparameter", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loading happens here, before any view exists, so the setup methods in onViewCreated can
        // copy the fields straight into widgets. getArguments() is read without a null check, so
        // instances need the Bundle that newInstance sets.
        super.onCreate(savedInstanceState);
        // 全屏样式
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        preferences = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
        currentTab = getArguments().getInt("Nowparameter");
        loadMaSettings();
        loadMacdSettings();
        loadKdjSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the three-tab layout and gives the dialog a titleless window with an image
        // background; the full-screen theme itself is chosen in onCreate.
        View view = inflater.inflate(R.layout.klineparameter_fragment_dialog, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.mipmap.img_landscape_set_bg);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. Every bind method must run before bindTabListeners and the setup
        // methods, which dereference the bound views. selectTab needs only the tab lists from
        // bindTabViews, so it can run before the other binds.
        super.onViewCreated(view, savedInstanceState);
        //表格样式控件初始化
        bindTabViews(view);
        //选择表格
        selectTab(currentTab);
        //日均线样式控件初始化
        bindMaViews(view);
        //MACD表格
        bindMacdViews(view);
        //KDJ表格
        bindKdjViews(view);
        //绑定表格监听器
        bindTabListeners();

        //值设定
        //日均线
        setupMaFields();
        //MACD
        setupMacdFields();
        //KDJ
        setupKdjFields();
    }

    /*************表格样式控件初始化**************/
    private void bindTabViews(View view) {
        //获取所有表格切换代表的界面
        maTab= (TextView) view.findViewById(R.id.txt_maSeting);
        macdTab= (TextView) view.findViewById(R.id.txt_macdSeting);
        kdjTab= (TextView) view.findViewById(R.id.txt_kdjSeting);
        //获取所有表格指示器
        maIndicator=view.findViewById(R.id.view_maLine);
        macdIndicator=view.findViewById(R.id.view_macdLine);
        kdjIndicator=view.findViewById(R.id.view_kdjLine);
        //保存所有的表格切换代表的界面
        tabTexts=new ArrayList<TextView>();
        // Insertion order fixes the tab index (MA 0, MACD 1, KDJ 2), and tabIndicators and
        // tabContents below must keep the same order.
        tabTexts.add(maTab);
        tabTexts.add(macdTab);
        tabTexts.add(kdjTab);
        //保存所有表格指示器
        tabIndicators=new ArrayList<View>();
        tabIndicators.add(maIndicator);
        tabIndicators.add(macdIndicator);
        tabIndicators.add(kdjIndicator);
        //获取重置，确定，取消按钮。
        resetButton= (TextView) view.findViewById(R.id.txt_reset);
        okButton= (TextView) view.findViewById(R.id.btn_maOK);
        cancelButton= (TextView) view.findViewById(R.id.btn_maCancel);
        //获取所有表格主体
        maContent= (LinearLayout) view.findViewById(R.id.linear_maSeting);
        macdContent= (LinearLayout) view.findViewById(R.id.linear_macdSeting);
        kdjContent= (LinearLayout) view.findViewById(R.id.linear_kdjSeting);
        //保存所有的表格主体
        tabContents=new ArrayList<LinearLayout>();
        tabContents.add(maContent);
        tabContents.add(macdContent);
        tabContents.add(kdjContent);
    }

    //初始化日均线样式控件
    private void bindMaViews(View view) {
        // Each MA row has five widgets: the row's edit layout, a checkbox that enables the line, a
        // label showing MA plus the period, the period EditText, and an image whose click
        // collapses the row.
        ma5Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit5);
        ma5Check=(CheckBox)view.findViewById(R.id.chk_ma5);
        ma5Label=(TextView) view.findViewById(R.id.txt_dma5);
        ma5Edit=(EditText) view.findViewById(R.id.edit_ma5);
        ma5Image=(ImageView)view.findViewById(R.id.img_ma5);

        ma10Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit10);
        ma10Check=(CheckBox)view.findViewById(R.id.chk_ma10);
        ma10Label=(TextView) view.findViewById(R.id.txt_dma10);
        ma10Edit=(EditText) view.findViewById(R.id.edit_ma10);
        ma10Image=(ImageView)view.findViewById(R.id.img_ma10);

        ma20Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit20);
        ma20Check=(CheckBox)view.findViewById(R.id.chk_ma20);
        ma20Label=(TextView) view.findViewById(R.id.txt_dma20);
        ma20Edit=(EditText) view.findViewById(R.id.edit_ma20);
        ma20Image=(ImageView)view.findViewById(R.id.img_ma20);

        ma60Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit60);
        ma60Check=(CheckBox)view.findViewById(R.id.chk_ma60);
        ma60Label=(TextView) view.findViewById(R.id.txt_dma60);
        ma60Edit=(EditText) view.findViewById(R.id.edit_ma60);
        ma60Image=(ImageView)view.findViewById(R.id.img_ma60);

        ma120Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit120);
        ma120Check=(CheckBox)view.findViewById(R.id.chk_ma120);
        ma120Label=(TextView) view.findViewById(R.id.txt_dma120);
        ma120Edit=(EditText) view.findViewById(R.id.edit_ma120);
        ma120Image=(ImageView)view.findViewById(R.id.img_ma120);

        ma250Layout=(RelativeLayout)view.findViewById(R.id.linear_maedit250);
        ma250Check=(CheckBox)view.findViewById(R.id.chk_ma250);
        ma250Label=(TextView) view.findViewById(R.id.txt_dma250);
        ma250Edit=(EditText) view.findViewById(R.id.edit_ma250);
        ma250Image=(ImageView)view.findViewById(R.id.img_ma250);

        //设定日均线列表
        maLayouts=new ArrayList<RelativeLayout>();
        // The add order defines row index 0 to 5 for slots 5, 10, 20, 60, 120 and 250, and the
        // index arguments in setupMaFields depend on it.
        maLayouts.add(ma5Layout);
        maLayouts.add(ma10Layout);
        maLayouts.add(ma20Layout);
        maLayouts.add(ma60Layout);
        maLayouts.add(ma120Layout);
        maLayouts.add(ma250Layout);

        maChecks=new ArrayList<CheckBox>();
        maChecks.add(ma5Check);
        maChecks.add(ma10Check);
        maChecks.add(ma20Check);
        maChecks.add(ma60Check);
        maChecks.add(ma120Check);
        maChecks.add(ma250Check);

        maLabels=new ArrayList<TextView>();
        maLabels.add(ma5Label);
        maLabels.add(ma10Label);
        maLabels.add(ma20Label);
        maLabels.add(ma60Label);
        maLabels.add(ma120Label);
        maLabels.add(ma250Label);

        maEdits=new ArrayList<EditText>();
        maEdits.add(ma5Edit);
        maEdits.add(ma10Edit);
        maEdits.add(ma20Edit);
        maEdits.add(ma60Edit);
        maEdits.add(ma120Edit);
        maEdits.add(ma250Edit);

        maImages=new ArrayList<ImageView>();
        maImages.add(ma5Image);
        maImages.add(ma10Image);
        maImages.add(ma20Image);
        maImages.add(ma60Image);
        maImages.add(ma120Image);
        maImages.add(ma250Image);
    }

    //初始化MACD样式控件
    private void bindMacdViews(View view) {
        // Each MACD row binds its tappable values layout, its title, the collapsed value text, the
        // edit layout and the EditText that the save reads.
        longValuesLayout=(LinearLayout)view.findViewById(R.id.linear_LongValues);
        longTitle=(TextView) view.findViewById(R.id.txt_Long);
        longValueText=(TextView) view.findViewById(R.id.txt_LongValue);
        longEditLayout=(RelativeLayout) view.findViewById(R.id.linear_Longedit);
        longEdit=(EditText) view.findViewById(R.id.edit_Long);

        shortValuesLayout=(LinearLayout)view.findViewById(R.id.linear_ShortValues);
        shortTitle=(TextView) view.findViewById(R.id.txt_Short);
        shortValueText=(TextView) view.findViewById(R.id.txt_ShortValue);
        shortEditLayout=(RelativeLayout) view.findViewById(R.id.linear_Shortedit);
        shortEdit=(EditText) view.findViewById(R.id.edit_Short);

        midValuesLayout=(LinearLayout)view.findViewById(R.id.linear_MidValues);
        midTitle=(TextView) view.findViewById(R.id.txt_Mid);
        midValueText=(TextView) view.findViewById(R.id.txt_MidValue);
        midEditLayout=(RelativeLayout) view.findViewById(R.id.linear_Midedit);
        midEdit=(EditText) view.findViewById(R.id.edit_Mid);

        // The list starts empty and carries nothing until saveMacdSettings succeeds. OK always
        // runs that save before sending, so the list that is sent is filled.
        macdResult=new ArrayList<Integer>();
    }

    //初始化KDJ样式控件
    private void bindKdjViews(View view) {
        n2ValuesLayout=(LinearLayout)view.findViewById(R.id.linear_N2Values);
        n2Title=(TextView) view.findViewById(R.id.txt_N2);
        n2ValueText=(TextView) view.findViewById(R.id.txt_N2Value);
        n2EditLayout=(RelativeLayout) view.findViewById(R.id.linear_N2edit);
        n2Edit=(EditText) view.findViewById(R.id.edit_N2);

        n1ValuesLayout=(LinearLayout)view.findViewById(R.id.linear_N1Values);
        n1Title=(TextView) view.findViewById(R.id.txt_N1);
        n1ValueText=(TextView) view.findViewById(R.id.txt_N1Value);
        n1EditLayout=(RelativeLayout) view.findViewById(R.id.linear_N1edit);
        n1Edit=(EditText) view.findViewById(R.id.edit_N1);

        n3ValuesLayout=(LinearLayout)view.findViewById(R.id.linear_N3Values);
        n3Title=(TextView) view.findViewById(R.id.txt_N3);
        n3ValueText=(TextView) view.findViewById(R.id.txt_N3Value);
        n3EditLayout=(RelativeLayout) view.findViewById(R.id.linear_N3edit);
        n3Edit=(EditText) view.findViewById(R.id.edit_N3);

        // This empty list is replaced wholesale by saveKdjSettings, not filled in place.
        kdjResult=new ArrayList<Integer>();
    }



/*************表格监听器**************/
    private void bindTabListeners() {
        // 为日均线按钮添加监听器
        maTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // currentTab is kept in step with the visible tab so the reset button knows which
                // tab's defaults to write.
                currentTab=0;
                selectTab(currentTab);

            }
        });
        //为macd按钮添加监听器
        macdTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab=1;
                selectTab(currentTab);
            }
        });
        //为kdj按钮添加监听器
        kdjTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentTab=2;
                selectTab(currentTab);
            }
        });
        //取消按钮的监听器
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching preferences or the target fragment, so edits made in
                // this session that were not saved are lost.
                dismiss();
            }
        });

        //确定按钮监听器
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saves run in MA, MACD, KDJ order, and each one commits its own keys when it
                // passes. If MACD fails after MA passed, the MA set is already stored while the
                // dialog stays open for a correction. Any positive return stops the chain; MACD
                // can return 1, 2 or 3.
                int result=saveMaSettings();
                if(result>0){
                    return;
                }

                result=saveMacdSettings();
                if(result>0){
                    return;
                }

                result=saveKdjSettings();
                if(result>0){
                    return;
                }
                //跳转到K线界面，并刷新相应的参数变化。
                dismiss(); //关闭对话框
                // The Intent carries only the MACD and KDJ lists; MA values are only committed to
                // preferences under maLine.
                Intent data = new Intent();
                data.putIntegerArrayListExtra("mkLine",macdResult);
                data.putIntegerArrayListExtra("KDJkLine",kdjResult);
                // Results are delivered by calling the target fragment's onActivityResult
                // directly, with 101 as both request and result code. The caller must have set a
                // target fragment, because getTargetFragment() returns null otherwise.
                getTargetFragment().onActivityResult(
                        101 /* requestCode */, 101 /* resultCode */,
                        data);

            }
        });

        //重置按钮监听器
        resetButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the visible tab is reset, and only in its widgets; the defaults become
                // stored values only if OK then succeeds. A currentTab outside 0 to 2 resets
                // nothing.
                if(currentTab==0){
                    resetMaDefaults();
                }
                else if(currentTab==1){
                    resetMacdDefaults();
                }
                else if(currentTab==2){
                    resetKdjDefaults();
                }
            }
        });
    }

/**************全部表格的样式切换*************/
    private void selectTab(int tab){
        // The entry whose index equals tab gets the selected text colour and has its indicator and
        // content shown; every other entry is set to GONE. Example: selectTab(1) shows macdTab's
        // indicator and macdContent and hides the MA and KDJ ones. The guard skips work if
        // bindTabViews has not run.
        if(tabTexts!=null && tabTexts.size()>0){
            for(int i=0;i<tabTexts.size();i++){
                if(i==tab) {
                    tabTexts.get(i).setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineparameterDialogMenuSelectedTextColor));
                    tabIndicators.get(i).setVisibility(View.VISIBLE);
                    tabContents.get(i).setVisibility(View.VISIBLE);
                }
                else{
                    tabTexts.get(i).setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineparameterDialogMenuTextColor));
                    tabIndicators.get(i).setVisibility(View.GONE);
                    tabContents.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

/*************日均线样式控件值设定**************/
    private void setupMaFields(){
        //解析已保存好的日均线参数和控件的显示控制

        if(maPeriods.get(5,0)!=0){
            // get with a default of 0 treats a missing slot like a disabled one. Only a non-zero
            // period checks the box and fills the label and edit; otherwise those widgets keep
            // what the layout gave them.
            restoreMaLine(0,5);
        }

        // Only the MA5 row is opened in edit mode at start; the other rows keep their layout
        // visibility until the user taps a label.
        ma5Label.setVisibility(View.GONE);
        ma5Layout.setVisibility(View.VISIBLE);


        ma5Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a collapsed label opens that row and collapses all other rows.
                showMaEditor(0);
            }
        });



        ma5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's image closes only this row and refreshes its label from the edit text.
                showMaLabel(0);

            }
        });


        if(maPeriods.get(10,0)!=0){
            restoreMaLine(1,10);
        }

        ma10Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaEditor(1);
            }
        });



        ma10Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaLabel(1);
            }
        });


        if(maPeriods.get(20,0)!=0){
            restoreMaLine(2,20);
        }

        ma20Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaEditor(2);
            }
        });



        ma20Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaLabel(2);
            }
        });



        if(maPeriods.get(60,0)!=0){
            restoreMaLine(3,60);
        }

        ma60Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaEditor(3);
            }
        });



        ma60Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaLabel(3);
            }
        });



        // Slots 120 and 250 load as 0 when no set is stored, so these rows are not restored on
        // first use.
        if(maPeriods.get(120,0)!=0){
            restoreMaLine(4,120);
        }

        ma120Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaEditor(4);
            }
        });



        ma120Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaLabel(4);
            }
        });



        if(maPeriods.get(250,0)!=0){
            restoreMaLine(5,250);
        }

        ma250Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaEditor(5);
            }
        });



        ma250Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMaLabel(5);
            }
        });

    }

    //恢复客户选定的日均线
    private void restoreMaLine(int index,int day) {
        // index picks the row in the parallel lists and day picks the maPeriods key. Example: a
        // stored 7 under key 5 makes restoreMaLine(0,5) check box 0, set the label to "MA7" and
        // put "7" in the edit.
        maChecks.get(index).setChecked(true);
        String txtTitle = "MA" + String.valueOf(maPeriods.get(day));
        maLabels.get(index).setText(txtTitle);
        maEdits.get(index).setText(String.valueOf(maPeriods.get(day)));
    }

    //设定日均线中，除了被点击的日均线，其它的均切换成静态显示并且隐藏编辑框
    private void showMaEditor(int index) {
        // Works like an accordion. Every other row collapses to its label, rebuilt as MA plus its
        // current edit text so typed but unsaved values show, and the tapped row opens with the
        // keyboard. Example: tapping index 2 while row 0 holds "8" shows "MA8" for row 0 and opens
        // the 20 slot's editor.
        if (maLayouts != null && maLayouts.size() > 0) {
            for (int j = 0; j < maLayouts.size(); j++) {
                if (j != index) {//不是当前被点击的均线
                    maLayouts.get(j).setVisibility(View.GONE);
                    maLabels.get(j).setVisibility(View.VISIBLE);
                    // The raw edit text is used without parsing, so an empty edit shows a bare
                    // "MA".
                    String txtTitle = "MA" + maEdits.get(j).getText();

                    maLabels.get(j).setText(txtTitle);
                } else {//当前被点击的均线
                    maLabels.get(j).setVisibility(View.GONE);
                    maLayouts.get(j).setVisibility(View.VISIBLE);

                    KLineUntils.showKeyboard(maEdits.get(j));
                }
            }
        }
    }

    //隐藏日均线编辑框，恢复静态标签
    private void showMaLabel(int index) {
        // Collapses one row and leaves the others alone. The label again comes straight from the
        // edit text, and no validation happens here.
        maLayouts.get(index).setVisibility(View.GONE);
        maLabels.get(index).setVisibility(View.VISIBLE);
        String txtTitle = "MA" + maEdits.get(index).getText();
        maLabels.get(index).setText(txtTitle);
    }

    //加载日均线设定
    private void loadMaSettings(){
        // maPeriods maps a slot key (5, 10, 20, 60, 120 or 250) to the period set for that slot,
        // with 0 meaning the line is off. Each stored entry must read "slot,period": "20,30" puts
        // 30 under key 20, and entries with other slot keys are ignored. The order of the stored
        // set does not matter, because each entry names its own slot.
        Set<String> maLineValues=preferences.getStringSet("maLine",null);
        if(maLineValues!=null){
            for (String s : maLineValues) {
                if(s.split(",")[0].equals("5")){
                    maPeriods.put(5,Integer.parseInt(s.split(",")[1]));
                }
                if(s.split(",")[0].equals("10")){
                    maPeriods.put(10,Integer.parseInt(s.split(",")[1]));
                }
                if(s.split(",")[0].equals("20")){
                    maPeriods.put(20,Integer.parseInt(s.split(",")[1]));
                }
                if(s.split(",")[0].equals("60")){
                    maPeriods.put(60,Integer.parseInt(s.split(",")[1]));
                }
                if(s.split(",")[0].equals("120")){
                    maPeriods.put(120,Integer.parseInt(s.split(",")[1]));
                }
                if(s.split(",")[0].equals("250")){
                    maPeriods.put(250,Integer.parseInt(s.split(",")[1]));
                }
            }
        }else{
            // With no stored set yet, the first four slots use their own period and 120 and 250
            // start disabled.
            maPeriods.put(5,5);
            maPeriods.put(10,10);
            maPeriods.put(20,20);
            maPeriods.put(60,60);
            maPeriods.put(120,0);
            maPeriods.put(250,0);
        }
    }

    //日均线重置
    private void resetMaDefaults() {
        // Closes every row, writes each slot's own period back as edit text and label, and checks
        // only the first four slots, matching the first-run defaults in loadMaSettings. maPeriods
        // and preferences stay untouched until OK.
        ma5Layout.setVisibility(View.GONE);
        ma5Label.setVisibility(View.VISIBLE);
        ma5Edit.setText("5");
        ma5Label.setText("MA5");
        ma5Check.setChecked(true);

        ma10Layout.setVisibility(View.GONE);
        ma10Label.setVisibility(View.VISIBLE);
        ma10Edit.setText("10");
        ma10Label.setText("MA10");
        ma10Check.setChecked(true);

        ma20Layout.setVisibility(View.GONE);
        ma20Label.setVisibility(View.VISIBLE);
        ma20Edit.setText("20");
        ma20Label.setText("MA20");
        ma20Check.setChecked(true);

        ma60Layout.setVisibility(View.GONE);
        ma60Label.setVisibility(View.VISIBLE);
        ma60Edit.setText("60");
        ma60Label.setText("MA60");
        ma60Check.setChecked(true);

        ma120Layout.setVisibility(View.GONE);
        ma120Label.setVisibility(View.VISIBLE);
        ma120Edit.setText("120");
        ma120Label.setText("MA120");
        ma120Check.setChecked(false);

        ma250Layout.setVisibility(View.GONE);
        ma250Label.setVisibility(View.VISIBLE);
        ma250Edit.setText("250");
        ma250Label.setText("MA250");
        ma250Check.setChecked(false);

    }

    //日均线保存
    private int saveMaSettings() {

        //清空现有均线周期数据
        maPeriods.clear();

        //5日均线参数
        Set<String> maLineValue = new HashSet<String>();
        // Counts checked rows whose edit was empty. Each such row is filled with 1, so two of them
        // would collide, which the SameValue>1 test below reports.
        int SameValue=0;
        // Each checked row is range-checked and compared as text with the checked rows after it.
        // The first problem shows a toast and returns 1, leaving maPeriods partly rebuilt and
        // nothing committed. Unchecked rows are stored as period 0, so every slot gets an entry in
        // the set.
        if(ma5Check.isChecked()){
            if(ma5Edit.getText().toString().equals("")){
                SameValue++;
                // The empty edit is rewritten to 1 on screen too, and this row skips the text
                // duplicate checks; the numeric pass after the last slot still catches a clash
                // with another 1.
                ma5Edit.setText("1");
                maPeriods.put(5,1);
                maLineValue.add("5,"+1);
            }else{
                // Example: "0" and "366" fail, while "1" and "365" pass.
                if(Integer.parseInt(ma5Edit.getText().toString())<=0 || Integer.parseInt(ma5Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma10Check.isChecked() && ma5Edit.getText().toString().equals(ma10Edit.getText().toString())   ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if( ma20Check.isChecked() && ma5Edit.getText().toString().equals(ma20Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma60Check.isChecked() && ma5Edit.getText().toString().equals(ma60Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma120Check.isChecked() && ma5Edit.getText().toString().equals(ma120Edit.getText().toString())  ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma250Check.isChecked() && ma5Edit.getText().toString().equals(ma250Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else{
                    maPeriods.put(5, Integer.parseInt(ma5Edit.getText().toString()));
                    maLineValue.add("5,"+ma5Edit.getText().toString());
                }
            }
        }else{
            // Unchecked slots are still written, as "5,0" here, so loadMaSettings finds 0 and
            // leaves the row unrestored.
            maPeriods.put(5, 0);
            maLineValue.add("5,"+0);
        }

        //10日均线参数
        if(ma10Check.isChecked()){
            // Same steps as the 5 slot, this time comparing against the 20, 60, 120 and 250 rows.
            if(ma10Edit.getText().toString().equals("")){
                SameValue++;
                ma10Edit.setText("1");
                maPeriods.put(10,1);
                maLineValue.add("10,"+1);
            }else{
                if(Integer.parseInt(ma10Edit.getText().toString())<=0 || Integer.parseInt(ma10Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma20Check.isChecked() && ma10Edit.getText().toString().equals(ma20Edit.getText().toString())   ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if( ma60Check.isChecked() && ma10Edit.getText().toString().equals(ma60Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma120Check.isChecked() && ma10Edit.getText().toString().equals(ma120Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma250Check.isChecked() && ma10Edit.getText().toString().equals(ma250Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else {
                    maPeriods.put(10, Integer.parseInt(ma10Edit.getText().toString()));
                    maLineValue.add("10,"+ma10Edit.getText().toString());
                }
            }
        }else{
            maPeriods.put(10, 0);
            maLineValue.add("10,"+0);
        }

        //20日均线参数
        if(ma20Check.isChecked()){
            if(ma20Edit.getText().toString().equals("")){
                SameValue++;
                ma20Edit.setText("1");
                maPeriods.put(20,1);
                maLineValue.add("20,"+1);
            }else{
                if(Integer.parseInt(ma20Edit.getText().toString())<=0 || Integer.parseInt(ma20Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma60Check.isChecked() && ma20Edit.getText().toString().equals(ma60Edit.getText().toString())   ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if( ma120Check.isChecked() && ma20Edit.getText().toString().equals(ma120Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma250Check.isChecked() && ma20Edit.getText().toString().equals(ma250Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else {
                    maPeriods.put(20, Integer.parseInt(ma20Edit.getText().toString()));
                    maLineValue.add("20,"+ma20Edit.getText().toString());
                }
            }
        }else{
            maPeriods.put(20, 0);
            maLineValue.add("20,"+0);
        }

        //60日均线参数
        if(ma60Check.isChecked()){
            if(ma60Edit.getText().toString().equals("")){
                SameValue++;
                ma60Edit.setText("1");
                maPeriods.put(60,1);
                maLineValue.add("60,"+1);
            }else{
                if(Integer.parseInt(ma60Edit.getText().toString())<=0 || Integer.parseInt(ma60Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma120Check.isChecked() && ma60Edit.getText().toString().equals(ma120Edit.getText().toString())   ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if( ma250Check.isChecked() && ma60Edit.getText().toString().equals(ma250Edit.getText().toString()) ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else {
                    maPeriods.put(60, Integer.parseInt(ma60Edit.getText().toString()));
                    maLineValue.add("60,"+ma60Edit.getText().toString());
                }
            }
        }else{
            maPeriods.put(60, 0);
            maLineValue.add("60,"+0);
        }

        //120日均线参数
        if(ma120Check.isChecked()){
            if(ma120Edit.getText().toString().equals("")){
                SameValue++;
                ma120Edit.setText("1");
                maPeriods.put(120,1);
                maLineValue.add("120,"+1);
            }else{
                if(Integer.parseInt(ma120Edit.getText().toString())<=0 || Integer.parseInt(ma120Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else if(ma250Check.isChecked() && ma120Edit.getText().toString().equals(ma250Edit.getText().toString())   ){
                    Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else {
                    maPeriods.put(120, Integer.parseInt(ma120Edit.getText().toString()));
                    maLineValue.add("120,"+ma120Edit.getText().toString());
                }
            }
        }else{
            maPeriods.put(120, 0);
            maLineValue.add("120,"+0);
        }

        //250日均线参数
        if(ma250Check.isChecked()){
            // The 250 slot is last, so it has no later rows to compare as text and relies on the
            // numeric pass.
            if(ma250Edit.getText().toString().equals("")){
                SameValue++;
                ma250Edit.setText("1");
                maPeriods.put(250,1);
                maLineValue.add("250,"+1);
            }else{
                if(Integer.parseInt(ma250Edit.getText().toString())<=0 || Integer.parseInt(ma250Edit.getText().toString())>=366 ){
                    Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                    return 1;
                }
                else {
                    maPeriods.put(250, Integer.parseInt(ma250Edit.getText().toString()));
                    maLineValue.add("250,"+ma250Edit.getText().toString());
                }
            }
        }else{
            maPeriods.put(250, 0);
            maLineValue.add("250,"+0);
        }

        //周期按数值比较，空行补的1和带前导零的周期也算重复
        Set<Integer> periods=new HashSet<Integer>();
        // SparseArray iterates its keys in ascending order. Each non-zero period already in the
        // set counts once, and disabled slots at 0 never count. Example: slot 5 holding 5 and slot
        // 10 holding 5 gives samePeriods 1.
        int samePeriods=0;
        for(int i=0;i<maPeriods.size();i++){
            if(maPeriods.valueAt(i)!=0 && !periods.add(maPeriods.valueAt(i))){
                samePeriods++;
            }
        }

        //均线最少要选一条
        if((!ma5Check.isChecked()) && (!ma10Check.isChecked())&&(!ma20Check.isChecked()) && (!ma60Check.isChecked()) && (!ma120Check.isChecked()) && (!ma250Check.isChecked())){
            // This check runs after the per-row pass, so range errors and text duplicates on
            // checked rows are reported before the no-line-selected message.
            Toast.makeText(getActivity(), "均线最少要选择一个!", Toast.LENGTH_SHORT).show();
            return 1;
        }
        else if(SameValue>1 || samePeriods>0){
            // SameValue>1 means two empty rows both became 1. One empty row beside a typed 1 is
            // caught by samePeriods instead.
            Toast.makeText(getActivity(), "均线数重复!", Toast.LENGTH_SHORT).show();
            return 1;
        }
        //保存均线参数
        editor.putStringSet("maLine", maLineValue).commit();
        // Reached only after the set is committed under maLine; the 0 lets the OK handler go on to
        // MACD.
        return 0;
    }



/*************MACD样式控件值设定**************/
    //MACD保存数据校验
    private int saveMacdSettings() {
        // The text guard rejects empty fields and the exact string "0", and anything else is
        // parsed, so "00" passes here and is then caught by the range checks. Returns 1, 2 or 3
        // for long, short or mid out of range, 1 for an empty or zero field, and 0 on success.
        if(!longEdit.getText().toString().equals("")   && !longEdit.getText().toString().equals("0")   && !shortEdit.getText().toString().equals("")  && !shortEdit.getText().toString().equals("0")  && !midEdit.getText().toString().equals("")  && !midEdit.getText().toString().equals("0")  ){

            macdLong=Integer.parseInt(longEdit.getText().toString());
            macdShort=Integer.parseInt(shortEdit.getText().toString());
            macdMid=Integer.parseInt(midEdit.getText().toString());
            // 检验MACD输入参数是否在允许范围内
            if(macdLong<longMin || macdLong>longMax){
                // Bounds are inclusive: with longMax 90, 90 passes and 91 fails. The fields were
                // already overwritten by the parse, so after a failure they hold the rejected
                // input.
                Toast.makeText(getActivity(), "长周期只能是"+longMin+" - "+longMax+"之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            if(macdShort<shortMin || macdShort>shortMax){
                Toast.makeText(getActivity(), "短周期只能是"+shortMin+" - "+shortMax+"之间的数!", Toast.LENGTH_SHORT).show();
                return 2;
            }
            if(macdMid<midMin || macdMid>midMax){
                Toast.makeText(getActivity(), "MID只能是"+midMin+" - "+midMax+"之间的数!", Toast.LENGTH_SHORT).show();
                return 3;
            }

            // The list is filled only after all three checks pass. Its long, short, mid order is
            // the order the receiver gets under mkLine.
            macdResult.clear();
            macdResult.add(macdLong);
            macdResult.add(macdShort);
            macdResult.add(macdMid);

            // commit writes synchronously, and the keys match the ones read in loadMacdSettings.
            editor.putInt("MACDLong",macdLong).putInt("MACDShort",macdShort).putInt("MACDMID",macdMid).commit();

        }else{
            Toast.makeText(getActivity(),"不能有值为空或是0!",Toast.LENGTH_SHORT).show();
            return 1;
        }
        return 0;
    }

    //加载macd数据
    private void loadMacdSettings() {
        // 26, 12 and 9 are used when no value was ever saved; resetMacdDefaults writes the same
        // numbers to the widgets.
        macdLong=preferences.getInt("MACDLong",26);
        macdShort=preferences.getInt("MACDShort",12);
        macdMid=preferences.getInt("MACDMID",9);
    }

    //macd重置
    private void resetMacdDefaults() {
        // Collapses all three rows and sets both the value text and the edit to the defaults, so
        // the next save reads 26, 12 and 9.
        longValueText.setVisibility(View.VISIBLE);
        longEditLayout.setVisibility(View.GONE);
        longValueText.setText("26");
        longEdit.setText("26");

        shortValueText.setVisibility(View.VISIBLE);
        shortEditLayout.setVisibility(View.GONE);
        shortValueText.setText("12");
        shortEdit.setText("12");

        midValueText.setVisibility(View.VISIBLE);
        midEditLayout.setVisibility(View.GONE);
        midValueText.setText("9");
        midEdit.setText("9");
    }

    //设定加载的macd值
    private void setupMacdFields() {
        //长周期参数初始化
        longEdit.setText(String.valueOf(macdLong));
        // Each row gets the loaded value in both its edit and its value text. Tapping a row's
        // values layout opens that editor with the keyboard and collapses the other two rows,
        // copying their edit text into their value text so the collapsed display shows what will
        // be saved.
        longValueText.setText(String.valueOf(macdLong));
        longValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                longValueText.setVisibility(View.GONE);
                longEditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(longEdit);

                shortValueText.setVisibility(View.VISIBLE);
                shortEditLayout.setVisibility(View.GONE);
                shortValueText.setText(shortEdit.getText().toString());

                midValueText.setVisibility(View.VISIBLE);
                midEditLayout.setVisibility(View.GONE);
                midValueText.setText(midEdit.getText().toString());
            }
        });

        //短周期参数的初始化
        shortEdit.setText(String.valueOf(macdShort));
        shortValueText.setText(String.valueOf(macdShort));
        // The short row starts open; the long and mid rows keep their layout visibility until
        // tapped.
        shortValueText.setVisibility(View.GONE);
        shortEditLayout.setVisibility(View.VISIBLE);

        shortValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shortValueText.setVisibility(View.GONE);
                shortEditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(shortEdit);

                longValueText.setVisibility(View.VISIBLE);
                longEditLayout.setVisibility(View.GONE);
                longValueText.setText(longEdit.getText().toString());

                midValueText.setVisibility(View.VISIBLE);
                midEditLayout.setVisibility(View.GONE);
                midValueText.setText(midEdit.getText().toString());
            }
        });

        //中间周期参数初始化
        midEdit.setText(String.valueOf(macdMid));
        midValueText.setText(String.valueOf(macdMid));

        midValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                midValueText.setVisibility(View.GONE);
                midEditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(midEdit);

                longValueText.setVisibility(View.VISIBLE);
                longEditLayout.setVisibility(View.GONE);
                longValueText.setText(longEdit.getText().toString());

                shortValueText.setVisibility(View.VISIBLE);
                shortEditLayout.setVisibility(View.GONE);
                shortValueText.setText(shortEdit.getText().toString());
            }
        });
    }



/*************KDJ样式控件值设定**************/
    private void resetKdjDefaults() {
        // Same pattern as resetMacdDefaults, with 9 for N1 and 3 for N2 and N3, the same numbers
        // loadKdjSettings falls back to.
        n2ValueText.setVisibility(View.VISIBLE);
        n2EditLayout.setVisibility(View.GONE);
        n2ValueText.setText("3");
        n2Edit.setText("3");

        n1ValueText.setVisibility(View.VISIBLE);
        n1EditLayout.setVisibility(View.GONE);
        n1ValueText.setText("9");
        n1Edit.setText("9");


        n3ValueText.setVisibility(View.VISIBLE);
        n3EditLayout.setVisibility(View.GONE);
        n3ValueText.setText("3");
        n3Edit.setText("3");
    }

    /**
     * Uses the same text guard as the MACD save, then range-checks N1, N2 and N3, and every
     * failure returns 1. Example: N1 "9" with N2 "31" passes the text guard and then fails N2's 2
     * to 30 check.
     */
    private int saveKdjSettings() {
        if(!n2Edit.getText().toString().equals("")   && !n2Edit.getText().toString().equals("0")   && !n1Edit.getText().toString().equals("")  && !n1Edit.getText().toString().equals("0")  && !n3Edit.getText().toString().equals("")  && !n3Edit.getText().toString().equals("0")  ){

            kdjN2=Integer.parseInt(n2Edit.getText().toString());
            kdjN1=Integer.parseInt(n1Edit.getText().toString());
            kdjN3=Integer.parseInt(n3Edit.getText().toString());
            // 检验KDJ输入参数是否在允许范围内
            if(kdjN1<n1Min || kdjN1>n1Max){
                Toast.makeText(getActivity(), "N1只能是"+n1Min+" - "+n1Max+"之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            if(kdjN2<n2Min || kdjN2>n2Max){
                Toast.makeText(getActivity(), "N2只能是"+n2Min+" - "+n2Max+"之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }

            if(kdjN3<n3Min || kdjN3>n3Max){
                Toast.makeText(getActivity(), "N3只能是"+n3Min+" - "+n3Max+"之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }

            // A new list is built on each pass, so the object sent as KDJkLine comes from this
            // save, ordered N1, N2, N3.
            kdjResult=new ArrayList<Integer>();
            kdjResult.add(kdjN1);
            kdjResult.add(kdjN2);
            kdjResult.add(kdjN3);

            // commit writes synchronously, under the same keys that loadKdjSettings reads.
            editor.putInt("KDJN1",kdjN1).putInt("KDJN2",kdjN2).putInt("KDJN3",kdjN3).commit();

        }else{
            Toast.makeText(getActivity(),"不能有值为空或是0!",Toast.LENGTH_SHORT).show();
            return 1;
        }
        return 0;
    }

    private void loadKdjSettings() {
        // 9, 3 and 3 apply when nothing was saved, matching resetKdjDefaults.
        kdjN1=preferences.getInt("KDJN1",9);
        kdjN2=preferences.getInt("KDJN2",3);
        kdjN3=preferences.getInt("KDJN3",3);
    }

    private void setupKdjFields() {
        //N2参数初始化
        n2Edit.setText(String.valueOf(kdjN2));
        // KDJ rows follow the MACD scheme: tapping a row opens its editor and collapses the other
        // two, refreshing their value text from their edits.
        n2ValueText.setText(String.valueOf(kdjN2));
        n2ValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                n2ValueText.setVisibility(View.GONE);
                n2EditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(n2Edit);

                n1ValueText.setVisibility(View.VISIBLE);
                n1EditLayout.setVisibility(View.GONE);
                n1ValueText.setText(n1Edit.getText().toString());

                n3ValueText.setVisibility(View.VISIBLE);
                n3EditLayout.setVisibility(View.GONE);
                n3ValueText.setText(n3Edit.getText().toString());
            }
        });

        //N1参数初始化
        n1Edit.setText(String.valueOf(kdjN1));
        n1ValueText.setText(String.valueOf(kdjN1));
        // N1 starts open, like the MACD short row; N2 and N3 keep their layout visibility until
        // tapped.
        n1ValueText.setVisibility(View.GONE);
        n1EditLayout.setVisibility(View.VISIBLE);

        n1ValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                n1ValueText.setVisibility(View.GONE);
                n1EditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(n1Edit);

                n2ValueText.setVisibility(View.VISIBLE);
                n2EditLayout.setVisibility(View.GONE);
                n2ValueText.setText(n2Edit.getText().toString());

                n3ValueText.setVisibility(View.VISIBLE);
                n3EditLayout.setVisibility(View.GONE);
                n3ValueText.setText(n3Edit.getText().toString());
            }
        });

        //N3参数初始化
        n3Edit.setText(String.valueOf(kdjN3));
        n3ValueText.setText(String.valueOf(kdjN3));

        n3ValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                n3ValueText.setVisibility(View.GONE);
                n3EditLayout.setVisibility(View.VISIBLE);

                KLineUntils.showKeyboard(n3Edit);

                n2ValueText.setVisibility(View.VISIBLE);
                n2EditLayout.setVisibility(View.GONE);
                n2ValueText.setText(n2Edit.getText().toString());

                n1ValueText.setVisibility(View.VISIBLE);
                n1EditLayout.setVisibility(View.GONE);
                n1ValueText.setText(n1Edit.getText().toString());
            }
        });
    }



}
