package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows two coupled charts, an MA legend strip and up to 30 per-line rows. Each row
 * comes in two copies: a normal-mode set and a full-screen set whose ids end in _s. Only one of
 * the two sets is visible at a time, chosen by the host activity's flag. The fragment itself
 * handles clicks on the enlarge, shrink and mode-change image buttons.
 */
public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {
    private RelativeLayout detailLayout;
    private LinearLayout linear_zwx_z16;
    private TextView txt_z6Value;
    private LinearLayout linear_zwx_z21_s;
    private TextView txt_z11Value_s;
    private SegmentTabLayout tl_1;
    private LinearLayout linear_zwx_z17;
    private TextView txt_z7Value;
    private LinearLayout linear_zwx_z22_s;
    private TextView txt_z12Value_s;
    private TextView closeText;
    private LinearLayout linear_zwx_z18;
    private TextView txt_z8Value;
    private LinearLayout linear_zwx_z23_s;
    private TextView txt_z13Value_s;
    private TextView changeText;
    private LinearLayout linear_zwx_z19;
    private TextView txt_z9Value;
    private LinearLayout linear_zwx_z24_s;
    private TextView txt_z14Value_s;
    private TextView changePercentText;
    private LinearLayout linear_zwx_z20;
    private TextView txt_z10Value;
    private LinearLayout linear_zwx_z25_s;
    private TextView txt_z15Value_s;
    private TextView klineHighText;
    private LinearLayout linear_zwx_z21;
    private TextView txt_z11Value;
    private LinearLayout linear_zwx_z26_s;
    private TextView txt_z16Value_s;
    private TextView klineLowText;
    private LinearLayout linear_zwx_z22;
    private TextView txt_z12Value;
    private LinearLayout linear_zwx_z27_s;
    private TextView txt_z17Value_s;
    private TextView klineOpenText;
    private LinearLayout linear_zwx_z23;
    private TextView txt_z13Value;
    private LinearLayout linear_zwx_z28_s;
    private TextView txt_z18Value_s;
    private TextView amountText;
    private LinearLayout linear_zwx_z24;
    private TextView txt_z14Value;
    private LinearLayout linear_zwx_z29_s;
    private TextView txt_z19Value_s;
    private TextView dateText;
    private LinearLayout linear_zwx_z25;
    private TextView txt_z15Value;
    private LinearLayout linear_zwx_z30_s;
    private TextView txt_z20Value_s;
    private TextView klineExtraText;
    private LinearLayout linear_zwx_z26;
    private TextView txt_z16Value;
    private List<LinearLayout> lineValueLayouts;
    private TextView txt_z21Value_s;
    private FlowLayout linear_stock_mdMain;
    private LinearLayout linear_zwx_z27;
    private TextView txt_z17Value;
    private TextView txt_z1_s;
    private TextView txt_z22Value_s;
    private LinearLayout ma5Layout;
    private LinearLayout linear_zwx_z28;
    private TextView txt_z18Value;
    private TextView txt_z2_s;
    private TextView txt_z23Value_s;
    private RelativeLayout rela_stockQFlag;
    private TextView txt_stock_md5Name;
    private LinearLayout linear_zwx_z29;
    private TextView txt_z19Value;
    private TextView txt_z3_s;
    private TextView txt_z24Value_s;
    private TextView txt_stockQFlag;
    private TextView txt_stock_md5Value;
    private LinearLayout linear_zwx_z30;
    private TextView txt_z20Value;
    private TextView txt_z4_s;
    private TextView txt_z25Value_s;
    private LinearLayout ma10Layout;
    private List<LinearLayout> lineRowLayouts;
    private TextView txt_z21Value;
    private TextView txt_z5_s;
    private TextView txt_z26Value_s;
    private TextView txt_stock_md10Name;
    private TextView txt_z1;
    private TextView txt_z22Value;
    private TextView txt_z6_s;
    private TextView txt_z27Value_s;
    private TextView txt_stock_md10Value;
    private TextView txt_z2;
    private TextView txt_z23Value;
    private TextView txt_z7_s;
    private TextView txt_z28Value_s;
    private LinearLayout linear_stock_md20;
    private TextView txt_z3;
    private TextView txt_z24Value;
    private TextView txt_z8_s;
    private TextView txt_z29Value_s;
    private TextView txt_stock_md20Name;
    private TextView txt_z4;
    private TextView txt_z25Value;
    private TextView txt_z9_s;
    private TextView txt_z30Value_s;
    private TextView txt_stock_md20Value;
    private TextView txt_z5;
    private TextView txt_z26Value;
    private TextView txt_z10_s;
    private List<TextView> candleValueTexts;
    private LinearLayout linear_stock_md60;
    private TextView txt_z6;
    private TextView txt_z27Value;
    private TextView txt_z11_s;
    private ImageButton img_zwx_big;
    private TextView txt_stock_md60Name;
    private TextView txt_z7;
    private TextView txt_z28Value;
    private TextView txt_z12_s;
    private ImageButton img_zwx_small;
    private TextView txt_stock_md60Value;
    private TextView txt_z8;
    private TextView txt_z29Value;
    private TextView txt_z13_s;
    private ImageButton img_zwx_change;
    private LinearLayout linear_stock_md120;
    private TextView txt_z9;
    private TextView txt_z30Value;
    private TextView txt_z14_s;
    private TextView txt_stock_md120Name;
    private TextView txt_z10;
    private List<TextView> indicatorLabels;
    private TextView txt_z15_s;
    private CombinedChart combinedChart;
    private TextView txt_z11;
    private LinearLayout fullScreenLayout;
    private TextView txt_z16_s;
    private TextView txt_stock_md120Value;
    private TextView txt_z12;
    private LinearLayout linear_zwx_info1_s;
    private TextView txt_z17_s;
    private LinearLayout linear_stock_md250;
    private TextView txt_z13;
    private LinearLayout linear_zwx_info2_s;
    private TextView txt_z18_s;
    private TextView txt_stock_md250Name;
    private TextView txt_z14;
    private LinearLayout linear_zwx_info3_s;
    private TextView txt_z19_s;
    private TextView txt_stock_md250Value;
    private TextView txt_z15;
    private LinearLayout linear_zwx_info4_s;
    private TextView txt_z20_s;
    private RelativeLayout rela_zwx_kline;
    private TextView txt_z16;
    private LinearLayout linear_zwx_info5_s;
    private TextView txt_z21_s;
    private LinearLayout linear_zwx_info1;
    private TextView txt_z17;
    private LinearLayout linear_zwx_z1_s;
    private TextView txt_z22_s;
    private LinearLayout linear_zwx_info2;
    private TextView txt_z18;
    private LinearLayout linear_zwx_z2_s;
    private TextView txt_z23_s;
    private LinearLayout linear_zwx_info3;
    private TextView txt_z19;
    private LinearLayout linear_zwx_z3_s;
    private TextView txt_z24_s;
    private LinearLayout linear_zwx_info4;
    private TextView txt_z20;
    private LinearLayout linear_zwx_z4_s;
    private TextView txt_z25_s;
    private LinearLayout linear_zwx_info5;
    private TextView txt_z21;
    private LinearLayout linear_zwx_z5_s;
    private TextView txt_z26_s;
    private LinearLayout linear_zwx_z1;
    private TextView txt_z22;
    private LinearLayout linear_zwx_z6_s;
    private TextView txt_z27_s;
    private LinearLayout linear_zwx_z2;
    private TextView txt_z23;
    private LinearLayout linear_zwx_z7_s;
    private TextView txt_z28_s;
    private LinearLayout linear_zwx_z3;
    private TextView txt_z24;
    private LinearLayout linear_zwx_z8_s;
    private TextView txt_z29_s;
    private LinearLayout linear_zwx_z4;
    private TextView txt_z25;
    private LinearLayout linear_zwx_z9_s;
    private TextView txt_z30_s;
    private LinearLayout linear_zwx_z5;
    private TextView txt_z26;
    private LinearLayout linear_zwx_z10_s;
    private List<TextView> lineNameViews;
    private LinearLayout linear_zwx_z6;
    private TextView txt_z27;
    private LinearLayout linear_zwx_z11_s;


    /**
     * This method binds every view and builds the six per-line lists. It sets the MA row
     * visibility, initialises both charts, applies the current layout mode, and couples the
     * charts' gestures. The view argument must be the fragment's own inflated root, because most
     * ids are searched only inside it. The host activity must be a ZWXActivity whose layout holds
     * the detail ids. Visibility is decided once from the state at call time, so changes to
     * maPeriods or the flag after this call are not reflected until it runs again.
     */
    private void initViews(View view){
        // These detail views are looked up in the host activity's layout, not in the fragment's
        // view. getActivity() must be non-null, and the activity's content must already contain
        // these ids when initViews runs. If it does not, the fields stay null and later use of
        // them fails.
        detailLayout = (RelativeLayout) getActivity().findViewById(R.id.rela_klineValue);
        tl_1 = (SegmentTabLayout) getActivity().findViewById(R.id.tl_1);

        closeText = (TextView) getActivity().findViewById(R.id.txt_klstock_close);
        changeText = (TextView) getActivity().findViewById(R.id.txt_klstock_1);
        changePercentText = (TextView) getActivity().findViewById(R.id.txt_klstock_2);
        klineHighText = (TextView) getActivity().findViewById(R.id.txt_klstock_high);
        klineLowText = (TextView) getActivity().findViewById(R.id.txt_klstock_low);
        klineOpenText = (TextView) getActivity().findViewById(R.id.txt_klstock_open);
        amountText = (TextView) getActivity().findViewById(R.id.txt_klstock_val);
        dateText = (TextView) getActivity().findViewById(R.id.txt_klstock_dTime);
        klineExtraText = (TextView) getActivity().findViewById(R.id.txt_klstock_he);

        // This FlowLayout holds the MA rows below. The whole strip is hidden in full-screen mode,
        // whatever each row's own visibility is.
        linear_stock_mdMain = (FlowLayout) view.findViewById(R.id.linear_stock_mdMain);
        ma5Layout = (LinearLayout) view.findViewById(R.id.linear_stock_md5);
        txt_stock_md5Name=(TextView)view.findViewById(R.id.txt_stock_md5Name);
        txt_stock_md5Value=(TextView)view.findViewById(R.id.txt_stock_md5Value);
        // Each MA row is shown only when maPeriods has a nonzero entry for its slot key; a zero or
        // absent entry hides the row with GONE. The label shows the stored period, not the slot
        // key. For example, if slot 5 holds 7, the text is "MA7:". maPeriods must be filled before
        // initViews, because visibility is decided only here.
        if (maPeriods.get(5,0)!=0){
            ma5Layout.setVisibility(View.VISIBLE);
            // The single-argument get is reached only inside the nonzero branch, so it reads the
            // same entry the check above just tested.
            txt_stock_md5Name.setText("MA"+String.valueOf(maPeriods.get(5))+":");
        }else {
            ma5Layout.setVisibility(View.GONE);
        }

        ma10Layout=(LinearLayout)view.findViewById(R.id.linear_stock_md10);
        txt_stock_md10Name=(TextView)view.findViewById(R.id.txt_stock_md10Name);
        txt_stock_md10Value=(TextView)view.findViewById(R.id.txt_stock_md10Value);
        // Same rule as the first slot: a zero or absent entry hides the row, and the label shows
        // the stored period.
        if (maPeriods.get(10,0)!=0){
            ma10Layout.setVisibility(View.VISIBLE);
            txt_stock_md10Name.setText("MA"+String.valueOf(maPeriods.get(10))+":");
        }else {
            ma10Layout.setVisibility(View.GONE);
        }

        linear_stock_md20=(LinearLayout)view.findViewById(R.id.linear_stock_md20);
        txt_stock_md20Name=(TextView)view.findViewById(R.id.txt_stock_md20Name);
        txt_stock_md20Value=(TextView)view.findViewById(R.id.txt_stock_md20Value);
        // Same rule for slot 20.
        if (maPeriods.get(20,0)!=0){
            linear_stock_md20.setVisibility(View.VISIBLE);
            txt_stock_md20Name.setText("MA"+String.valueOf(maPeriods.get(20))+":");
        }else {
            linear_stock_md20.setVisibility(View.GONE);
        }


        linear_stock_md60=(LinearLayout)view.findViewById(R.id.linear_stock_md60);
        txt_stock_md60Name=(TextView)view.findViewById(R.id.txt_stock_md60Name);
        txt_stock_md60Value=(TextView)view.findViewById(R.id.txt_stock_md60Value);
        // Same rule for slot 60.
        if (maPeriods.get(60,0)!=0){
            linear_stock_md60.setVisibility(View.VISIBLE);
            txt_stock_md60Name.setText("MA"+String.valueOf(maPeriods.get(60))+":");
        }else {
            linear_stock_md60.setVisibility(View.GONE);
        }


        linear_stock_md120=(LinearLayout)view.findViewById(R.id.linear_stock_md120);
        txt_stock_md120Name=(TextView)view.findViewById(R.id.txt_stock_md120Name);
        txt_stock_md120Value=(TextView)view.findViewById(R.id.txt_stock_md120Value);
        // Same rule for slot 120.
        if (maPeriods.get(120,0)!=0){
            linear_stock_md120.setVisibility(View.VISIBLE);
            txt_stock_md120Name.setText("MA"+String.valueOf(maPeriods.get(120))+":");
        }else {
            linear_stock_md120.setVisibility(View.GONE);
        }


        linear_stock_md250=(LinearLayout)view.findViewById(R.id.linear_stock_md250);
        txt_stock_md250Name=(TextView)view.findViewById(R.id.txt_stock_md250Name);
        txt_stock_md250Value=(TextView)view.findViewById(R.id.txt_stock_md250Value);
        // Same rule for slot 250. Together with the rows above, this gives six fixed slot keys,
        // and none of them is added or removed at run time here.
        if (maPeriods.get(250,0)!=0){
            linear_stock_md250.setVisibility(View.VISIBLE);
            txt_stock_md250Name.setText("MA"+String.valueOf(maPeriods.get(250))+":");
        }else {
            linear_stock_md250.setVisibility(View.GONE);
        }

        // rela_zwx_kline is the container that is hidden in full-screen mode. The five info rows
        // are kept only as separate fields and are not placed in any of the indexed lists.
        rela_zwx_kline=(RelativeLayout)view.findViewById(R.id.rela_zwx_kline);
        linear_zwx_info1=(LinearLayout)view.findViewById(R.id.linear_zwx_info1);
        linear_zwx_info2=(LinearLayout)view.findViewById(R.id.linear_zwx_info2);
        linear_zwx_info3=(LinearLayout)view.findViewById(R.id.linear_zwx_info3);
        linear_zwx_info4=(LinearLayout)view.findViewById(R.id.linear_zwx_info4);
        linear_zwx_info5=(LinearLayout)view.findViewById(R.id.linear_zwx_info5);
        linear_zwx_z1=(LinearLayout)view.findViewById(R.id.linear_zwx_z1);
        linear_zwx_z2=(LinearLayout)view.findViewById(R.id.linear_zwx_z2);
        linear_zwx_z3=(LinearLayout)view.findViewById(R.id.linear_zwx_z3);
        linear_zwx_z4=(LinearLayout)view.findViewById(R.id.linear_zwx_z4);
        linear_zwx_z5=(LinearLayout)view.findViewById(R.id.linear_zwx_z5);
        linear_zwx_z6=(LinearLayout)view.findViewById(R.id.linear_zwx_z6);
        linear_zwx_z7=(LinearLayout)view.findViewById(R.id.linear_zwx_z7);
        linear_zwx_z8=(LinearLayout)view.findViewById(R.id.linear_zwx_z8);
        linear_zwx_z9=(LinearLayout)view.findViewById(R.id.linear_zwx_z9);
        linear_zwx_z10=(LinearLayout)view.findViewById(R.id.linear_zwx_z10);
        linear_zwx_z11=(LinearLayout)view.findViewById(R.id.linear_zwx_z11);
        linear_zwx_z12=(LinearLayout)view.findViewById(R.id.linear_zwx_z12);
        linear_zwx_z13=(LinearLayout)view.findViewById(R.id.linear_zwx_z13);
        linear_zwx_z14=(LinearLayout)view.findViewById(R.id.linear_zwx_z14);
        linear_zwx_z15=(LinearLayout)view.findViewById(R.id.linear_zwx_z15);
        linear_zwx_z16=(LinearLayout)view.findViewById(R.id.linear_zwx_z16);
        linear_zwx_z17=(LinearLayout)view.findViewById(R.id.linear_zwx_z17);
        linear_zwx_z18=(LinearLayout)view.findViewById(R.id.linear_zwx_z18);
        linear_zwx_z19=(LinearLayout)view.findViewById(R.id.linear_zwx_z19);
        linear_zwx_z20=(LinearLayout)view.findViewById(R.id.linear_zwx_z20);
        linear_zwx_z21=(LinearLayout)view.findViewById(R.id.linear_zwx_z21);
        linear_zwx_z22=(LinearLayout)view.findViewById(R.id.linear_zwx_z22);
        linear_zwx_z23=(LinearLayout)view.findViewById(R.id.linear_zwx_z23);
        linear_zwx_z24=(LinearLayout)view.findViewById(R.id.linear_zwx_z24);
        linear_zwx_z25=(LinearLayout)view.findViewById(R.id.linear_zwx_z25);
        linear_zwx_z26=(LinearLayout)view.findViewById(R.id.linear_zwx_z26);
        linear_zwx_z27=(LinearLayout)view.findViewById(R.id.linear_zwx_z27);
        linear_zwx_z28=(LinearLayout)view.findViewById(R.id.linear_zwx_z28);
        linear_zwx_z29=(LinearLayout)view.findViewById(R.id.linear_zwx_z29);
        linear_zwx_z30=(LinearLayout)view.findViewById(R.id.linear_zwx_z30);
        // Position i in this list is row linear_zwx_z(i+1): index 0 is z1 and index 29 is z30. The
        // other five lists built below use the same scheme and all hold exactly 30 entries. Code
        // that indexes one list by a line's position relies on all of them staying in this order.
        lineRowLayouts = new ArrayList<LinearLayout>();
        lineRowLayouts.add(linear_zwx_z1);
        lineRowLayouts.add(linear_zwx_z2);
        lineRowLayouts.add(linear_zwx_z3);
        lineRowLayouts.add(linear_zwx_z4);
        lineRowLayouts.add(linear_zwx_z5);
        lineRowLayouts.add(linear_zwx_z6);
        lineRowLayouts.add(linear_zwx_z7);
        lineRowLayouts.add(linear_zwx_z8);
        lineRowLayouts.add(linear_zwx_z9);
        lineRowLayouts.add(linear_zwx_z10);
        lineRowLayouts.add(linear_zwx_z11);
        lineRowLayouts.add(linear_zwx_z12);
        lineRowLayouts.add(linear_zwx_z13);
        lineRowLayouts.add(linear_zwx_z14);
        lineRowLayouts.add(linear_zwx_z15);
        lineRowLayouts.add(linear_zwx_z16);
        lineRowLayouts.add(linear_zwx_z17);
        lineRowLayouts.add(linear_zwx_z18);
        lineRowLayouts.add(linear_zwx_z19);
        lineRowLayouts.add(linear_zwx_z20);
        lineRowLayouts.add(linear_zwx_z21);
        lineRowLayouts.add(linear_zwx_z22);
        lineRowLayouts.add(linear_zwx_z23);
        lineRowLayouts.add(linear_zwx_z24);
        lineRowLayouts.add(linear_zwx_z25);
        lineRowLayouts.add(linear_zwx_z26);
        lineRowLayouts.add(linear_zwx_z27);
        lineRowLayouts.add(linear_zwx_z28);
        lineRowLayouts.add(linear_zwx_z29);
        lineRowLayouts.add(linear_zwx_z30);

        txt_z1 = (TextView) view.findViewById(R.id.txt_z1);
        txt_z2 = (TextView) view.findViewById(R.id.txt_z2);
        txt_z3 = (TextView) view.findViewById(R.id.txt_z3);
        txt_z4 = (TextView) view.findViewById(R.id.txt_z4);
        txt_z5 = (TextView) view.findViewById(R.id.txt_z5);
        txt_z6 = (TextView) view.findViewById(R.id.txt_z6);
        txt_z7 = (TextView) view.findViewById(R.id.txt_z7);
        txt_z8 = (TextView) view.findViewById(R.id.txt_z8);
        txt_z9 = (TextView) view.findViewById(R.id.txt_z9);
        txt_z10 = (TextView) view.findViewById(R.id.txt_z10);
        txt_z11 = (TextView) view.findViewById(R.id.txt_z11);
        txt_z12 = (TextView) view.findViewById(R.id.txt_z12);
        txt_z13 = (TextView) view.findViewById(R.id.txt_z13);
        txt_z14 = (TextView) view.findViewById(R.id.txt_z14);
        txt_z15 = (TextView) view.findViewById(R.id.txt_z15);
        txt_z16 = (TextView) view.findViewById(R.id.txt_z16);
        txt_z17 = (TextView) view.findViewById(R.id.txt_z17);
        txt_z18 = (TextView) view.findViewById(R.id.txt_z18);
        txt_z19 = (TextView) view.findViewById(R.id.txt_z19);
        txt_z20 = (TextView) view.findViewById(R.id.txt_z20);
        txt_z21 = (TextView) view.findViewById(R.id.txt_z21);
        txt_z22 = (TextView) view.findViewById(R.id.txt_z22);
        txt_z23 = (TextView) view.findViewById(R.id.txt_z23);
        txt_z24 = (TextView) view.findViewById(R.id.txt_z24);
        txt_z25 = (TextView) view.findViewById(R.id.txt_z25);
        txt_z26 = (TextView) view.findViewById(R.id.txt_z26);
        txt_z27 = (TextView) view.findViewById(R.id.txt_z27);
        txt_z28 = (TextView) view.findViewById(R.id.txt_z28);
        txt_z29 = (TextView) view.findViewById(R.id.txt_z29);
        txt_z30 = (TextView) view.findViewById(R.id.txt_z30);
        // Label views txt_z1 to txt_z30, in the same index order as lineRowLayouts.
        lineLabelViews = new ArrayList<TextView>();
        lineLabelViews.add(txt_z1);
        lineLabelViews.add(txt_z2);
        lineLabelViews.add(txt_z3);
        lineLabelViews.add(txt_z4);
        lineLabelViews.add(txt_z5);
        lineLabelViews.add(txt_z6);
        lineLabelViews.add(txt_z7);
        lineLabelViews.add(txt_z8);
        lineLabelViews.add(txt_z9);
        lineLabelViews.add(txt_z10);
        lineLabelViews.add(txt_z11);
        lineLabelViews.add(txt_z12);
        lineLabelViews.add(txt_z13);
        lineLabelViews.add(txt_z14);
        lineLabelViews.add(txt_z15);
        lineLabelViews.add(txt_z16);
        lineLabelViews.add(txt_z17);
        lineLabelViews.add(txt_z18);
        lineLabelViews.add(txt_z19);
        lineLabelViews.add(txt_z20);
        lineLabelViews.add(txt_z21);
        lineLabelViews.add(txt_z22);
        lineLabelViews.add(txt_z23);
        lineLabelViews.add(txt_z24);
        lineLabelViews.add(txt_z25);
        lineLabelViews.add(txt_z26);
        lineLabelViews.add(txt_z27);
        lineLabelViews.add(txt_z28);
        lineLabelViews.add(txt_z29);
        lineLabelViews.add(txt_z30);

        txt_z1Value = (TextView) view.findViewById(R.id.txt_z1Value);
        txt_z2Value = (TextView) view.findViewById(R.id.txt_z2Value);
        txt_z3Value = (TextView) view.findViewById(R.id.txt_z3Value);
        txt_z4Value = (TextView) view.findViewById(R.id.txt_z4Value);
        txt_z5Value = (TextView) view.findViewById(R.id.txt_z5Value);
        txt_z6Value = (TextView) view.findViewById(R.id.txt_z6Value);
        txt_z7Value = (TextView) view.findViewById(R.id.txt_z7Value);
        txt_z8Value = (TextView) view.findViewById(R.id.txt_z8Value);
        txt_z9Value = (TextView) view.findViewById(R.id.txt_z9Value);
        txt_z10Value = (TextView) view.findViewById(R.id.txt_z10Value);
        txt_z11Value = (TextView) view.findViewById(R.id.txt_z11Value);
        txt_z12Value = (TextView) view.findViewById(R.id.txt_z12Value);
        txt_z13Value = (TextView) view.findViewById(R.id.txt_z13Value);
        txt_z14Value = (TextView) view.findViewById(R.id.txt_z14Value);
        txt_z15Value = (TextView) view.findViewById(R.id.txt_z15Value);
        txt_z16Value = (TextView) view.findViewById(R.id.txt_z16Value);
        txt_z17Value = (TextView) view.findViewById(R.id.txt_z17Value);
        txt_z18Value = (TextView) view.findViewById(R.id.txt_z18Value);
        txt_z19Value = (TextView) view.findViewById(R.id.txt_z19Value);
        txt_z20Value = (TextView) view.findViewById(R.id.txt_z20Value);
        txt_z21Value = (TextView) view.findViewById(R.id.txt_z21Value);
        txt_z22Value = (TextView) view.findViewById(R.id.txt_z22Value);
        txt_z23Value = (TextView) view.findViewById(R.id.txt_z23Value);
        txt_z24Value = (TextView) view.findViewById(R.id.txt_z24Value);
        txt_z25Value = (TextView) view.findViewById(R.id.txt_z25Value);
        txt_z26Value = (TextView) view.findViewById(R.id.txt_z26Value);
        txt_z27Value = (TextView) view.findViewById(R.id.txt_z27Value);
        txt_z28Value = (TextView) view.findViewById(R.id.txt_z28Value);
        txt_z29Value = (TextView) view.findViewById(R.id.txt_z29Value);
        txt_z30Value = (TextView) view.findViewById(R.id.txt_z30Value);

        // Despite the name, this list holds the value views txt_z1Value to txt_z30Value, indexed
        // like lineRowLayouts.
        indicatorLabels = new ArrayList<TextView>();
        indicatorLabels.add(txt_z1Value);
        indicatorLabels.add(txt_z2Value);
        indicatorLabels.add(txt_z3Value);
        indicatorLabels.add(txt_z4Value);
        indicatorLabels.add(txt_z5Value);
        indicatorLabels.add(txt_z6Value);
        indicatorLabels.add(txt_z7Value);
        indicatorLabels.add(txt_z8Value);
        indicatorLabels.add(txt_z9Value);
        indicatorLabels.add(txt_z10Value);
        indicatorLabels.add(txt_z11Value);
        indicatorLabels.add(txt_z12Value);
        indicatorLabels.add(txt_z13Value);
        indicatorLabels.add(txt_z14Value);
        indicatorLabels.add(txt_z15Value);
        indicatorLabels.add(txt_z16Value);
        indicatorLabels.add(txt_z17Value);
        indicatorLabels.add(txt_z18Value);
        indicatorLabels.add(txt_z19Value);
        indicatorLabels.add(txt_z20Value);
        indicatorLabels.add(txt_z21Value);
        indicatorLabels.add(txt_z22Value);
        indicatorLabels.add(txt_z23Value);
        indicatorLabels.add(txt_z24Value);
        indicatorLabels.add(txt_z25Value);
        indicatorLabels.add(txt_z26Value);
        indicatorLabels.add(txt_z27Value);
        indicatorLabels.add(txt_z28Value);
        indicatorLabels.add(txt_z29Value);
        indicatorLabels.add(txt_z30Value);

        //全屏模式下的布局
        fullScreenLayout=(LinearLayout)view.findViewById(R.id.linear_zwx_info_s);
        // These five full-screen info rows mirror linear_zwx_info1 to linear_zwx_info5. Like
        // those, they are not placed in any list.
        linear_zwx_info1_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info1_s);
        linear_zwx_info2_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info2_s);
        linear_zwx_info3_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info3_s);
        linear_zwx_info4_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info4_s);
        linear_zwx_info5_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info5_s);
        linear_zwx_z1_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z1_s);
        linear_zwx_z2_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z2_s);
        linear_zwx_z3_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z3_s);
        linear_zwx_z4_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z4_s);
        linear_zwx_z5_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z5_s);
        linear_zwx_z6_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z6_s);
        linear_zwx_z7_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z7_s);
        linear_zwx_z8_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z8_s);
        linear_zwx_z9_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z9_s);
        linear_zwx_z10_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z10_s);
        linear_zwx_z11_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z11_s);
        linear_zwx_z12_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z12_s);
        linear_zwx_z13_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z13_s);
        linear_zwx_z14_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z14_s);
        linear_zwx_z15_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z15_s);
        linear_zwx_z16_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z16_s);
        linear_zwx_z17_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z17_s);
        linear_zwx_z18_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z18_s);
        linear_zwx_z19_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z19_s);
        linear_zwx_z20_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z20_s);
        linear_zwx_z21_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z21_s);
        linear_zwx_z22_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z22_s);
        linear_zwx_z23_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z23_s);
        linear_zwx_z24_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z24_s);
        linear_zwx_z25_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z25_s);
        linear_zwx_z26_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z26_s);
        linear_zwx_z27_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z27_s);
        linear_zwx_z28_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z28_s);
        linear_zwx_z29_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z29_s);
        linear_zwx_z30_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z30_s);
        // The _s rows belong to the full-screen block fetched just above. They are indexed from 0
        // to 29 in the same order as the normal-mode rows.
        lineValueLayouts = new ArrayList<>();
        lineValueLayouts.add(linear_zwx_z1_s);
        lineValueLayouts.add(linear_zwx_z2_s);
        lineValueLayouts.add(linear_zwx_z3_s);
        lineValueLayouts.add(linear_zwx_z4_s);
        lineValueLayouts.add(linear_zwx_z5_s);
        lineValueLayouts.add(linear_zwx_z6_s);
        lineValueLayouts.add(linear_zwx_z7_s);
        lineValueLayouts.add(linear_zwx_z8_s);
        lineValueLayouts.add(linear_zwx_z9_s);
        lineValueLayouts.add(linear_zwx_z10_s);
        lineValueLayouts.add(linear_zwx_z11_s);
        lineValueLayouts.add(linear_zwx_z12_s);
        lineValueLayouts.add(linear_zwx_z13_s);
        lineValueLayouts.add(linear_zwx_z14_s);
        lineValueLayouts.add(linear_zwx_z15_s);
        lineValueLayouts.add(linear_zwx_z16_s);
        lineValueLayouts.add(linear_zwx_z17_s);
        lineValueLayouts.add(linear_zwx_z18_s);
        lineValueLayouts.add(linear_zwx_z19_s);
        lineValueLayouts.add(linear_zwx_z20_s);
        lineValueLayouts.add(linear_zwx_z21_s);
        lineValueLayouts.add(linear_zwx_z22_s);
        lineValueLayouts.add(linear_zwx_z23_s);
        lineValueLayouts.add(linear_zwx_z24_s);
        lineValueLayouts.add(linear_zwx_z25_s);
        lineValueLayouts.add(linear_zwx_z26_s);
        lineValueLayouts.add(linear_zwx_z27_s);
        lineValueLayouts.add(linear_zwx_z28_s);
        lineValueLayouts.add(linear_zwx_z29_s);
        lineValueLayouts.add(linear_zwx_z30_s);

        txt_z1_s = (TextView) view.findViewById(R.id.txt_z1_s);
        txt_z2_s = (TextView) view.findViewById(R.id.txt_z2_s);
        txt_z3_s = (TextView) view.findViewById(R.id.txt_z3_s);
        txt_z4_s = (TextView) view.findViewById(R.id.txt_z4_s);
        txt_z5_s = (TextView) view.findViewById(R.id.txt_z5_s);
        txt_z6_s = (TextView) view.findViewById(R.id.txt_z6_s);
        txt_z7_s = (TextView) view.findViewById(R.id.txt_z7_s);
        txt_z8_s = (TextView) view.findViewById(R.id.txt_z8_s);
        txt_z9_s = (TextView) view.findViewById(R.id.txt_z9_s);
        txt_z10_s = (TextView) view.findViewById(R.id.txt_z10_s);
        txt_z11_s = (TextView) view.findViewById(R.id.txt_z11_s);
        txt_z12_s = (TextView) view.findViewById(R.id.txt_z12_s);
        txt_z13_s = (TextView) view.findViewById(R.id.txt_z13_s);
        txt_z14_s = (TextView) view.findViewById(R.id.txt_z14_s);
        txt_z15_s = (TextView) view.findViewById(R.id.txt_z15_s);
        txt_z16_s = (TextView) view.findViewById(R.id.txt_z16_s);
        txt_z17_s = (TextView) view.findViewById(R.id.txt_z17_s);
        txt_z18_s = (TextView) view.findViewById(R.id.txt_z18_s);
        txt_z19_s = (TextView) view.findViewById(R.id.txt_z19_s);
        txt_z20_s = (TextView) view.findViewById(R.id.txt_z20_s);
        txt_z21_s = (TextView) view.findViewById(R.id.txt_z21_s);
        txt_z22_s = (TextView) view.findViewById(R.id.txt_z22_s);
        txt_z23_s = (TextView) view.findViewById(R.id.txt_z23_s);
        txt_z24_s = (TextView) view.findViewById(R.id.txt_z24_s);
        txt_z25_s = (TextView) view.findViewById(R.id.txt_z25_s);
        txt_z26_s = (TextView) view.findViewById(R.id.txt_z26_s);
        txt_z27_s = (TextView) view.findViewById(R.id.txt_z27_s);
        txt_z28_s = (TextView) view.findViewById(R.id.txt_z28_s);
        txt_z29_s = (TextView) view.findViewById(R.id.txt_z29_s);
        txt_z30_s = (TextView) view.findViewById(R.id.txt_z30_s);
        // These are the full-screen label views txt_z1_s to txt_z30_s, in the same index order as
        // lineValueLayouts.
        lineNameViews = new ArrayList<TextView>();
        lineNameViews.add(txt_z1_s);
        lineNameViews.add(txt_z2_s);
        lineNameViews.add(txt_z3_s);
        lineNameViews.add(txt_z4_s);
        lineNameViews.add(txt_z5_s);
        lineNameViews.add(txt_z6_s);
        lineNameViews.add(txt_z7_s);
        lineNameViews.add(txt_z8_s);
        lineNameViews.add(txt_z9_s);
        lineNameViews.add(txt_z10_s);
        lineNameViews.add(txt_z11_s);
        lineNameViews.add(txt_z12_s);
        lineNameViews.add(txt_z13_s);
        lineNameViews.add(txt_z14_s);
        lineNameViews.add(txt_z15_s);
        lineNameViews.add(txt_z16_s);
        lineNameViews.add(txt_z17_s);
        lineNameViews.add(txt_z18_s);
        lineNameViews.add(txt_z19_s);
        lineNameViews.add(txt_z20_s);
        lineNameViews.add(txt_z21_s);
        lineNameViews.add(txt_z22_s);
        lineNameViews.add(txt_z23_s);
        lineNameViews.add(txt_z24_s);
        lineNameViews.add(txt_z25_s);
        lineNameViews.add(txt_z26_s);
        lineNameViews.add(txt_z27_s);
        lineNameViews.add(txt_z28_s);
        lineNameViews.add(txt_z29_s);
        lineNameViews.add(txt_z30_s);

        txt_z1Value_s=(TextView)view.findViewById(R.id.txt_z1Value_s);
        txt_z2Value_s=(TextView)view.findViewById(R.id.txt_z2Value_s);
        txt_z3Value_s=(TextView)view.findViewById(R.id.txt_z3Value_s);
        txt_z4Value_s=(TextView)view.findViewById(R.id.txt_z4Value_s);
        txt_z5Value_s=(TextView)view.findViewById(R.id.txt_z5Value_s);
        txt_z6Value_s=(TextView)view.findViewById(R.id.txt_z6Value_s);
        txt_z7Value_s=(TextView)view.findViewById(R.id.txt_z7Value_s);
        txt_z8Value_s=(TextView)view.findViewById(R.id.txt_z8Value_s);
        txt_z9Value_s=(TextView)view.findViewById(R.id.txt_z9Value_s);
        txt_z10Value_s=(TextView)view.findViewById(R.id.txt_z10Value_s);
        txt_z11Value_s=(TextView)view.findViewById(R.id.txt_z11Value_s);
        txt_z12Value_s=(TextView)view.findViewById(R.id.txt_z12Value_s);
        txt_z13Value_s=(TextView)view.findViewById(R.id.txt_z13Value_s);
        txt_z14Value_s=(TextView)view.findViewById(R.id.txt_z14Value_s);
        txt_z15Value_s=(TextView)view.findViewById(R.id.txt_z15Value_s);
        txt_z16Value_s=(TextView)view.findViewById(R.id.txt_z16Value_s);
        txt_z17Value_s=(TextView)view.findViewById(R.id.txt_z17Value_s);
        txt_z18Value_s=(TextView)view.findViewById(R.id.txt_z18Value_s);
        txt_z19Value_s=(TextView)view.findViewById(R.id.txt_z19Value_s);
        txt_z20Value_s=(TextView)view.findViewById(R.id.txt_z20Value_s);
        txt_z21Value_s=(TextView)view.findViewById(R.id.txt_z21Value_s);
        txt_z22Value_s=(TextView)view.findViewById(R.id.txt_z22Value_s);
        txt_z23Value_s=(TextView)view.findViewById(R.id.txt_z23Value_s);
        txt_z24Value_s=(TextView)view.findViewById(R.id.txt_z24Value_s);
        txt_z25Value_s=(TextView)view.findViewById(R.id.txt_z25Value_s);
        txt_z26Value_s=(TextView)view.findViewById(R.id.txt_z26Value_s);
        txt_z27Value_s=(TextView)view.findViewById(R.id.txt_z27Value_s);
        txt_z28Value_s=(TextView)view.findViewById(R.id.txt_z28Value_s);
        txt_z29Value_s=(TextView)view.findViewById(R.id.txt_z29Value_s);
        txt_z30Value_s=(TextView)view.findViewById(R.id.txt_z30Value_s);
        // These are the full-screen value views txt_z1Value_s to txt_z30Value_s, so index i
        // matches txt_z(i+1)_s in lineNameViews.
        candleValueTexts = new ArrayList<>();
        candleValueTexts.add(txt_z1Value_s);
        candleValueTexts.add(txt_z2Value_s);
        candleValueTexts.add(txt_z3Value_s);
        candleValueTexts.add(txt_z4Value_s);
        candleValueTexts.add(txt_z5Value_s);
        candleValueTexts.add(txt_z6Value_s);
        candleValueTexts.add(txt_z7Value_s);
        candleValueTexts.add(txt_z8Value_s);
        candleValueTexts.add(txt_z9Value_s);
        candleValueTexts.add(txt_z10Value_s);
        candleValueTexts.add(txt_z11Value_s);
        candleValueTexts.add(txt_z12Value_s);
        candleValueTexts.add(txt_z13Value_s);
        candleValueTexts.add(txt_z14Value_s);
        candleValueTexts.add(txt_z15Value_s);
        candleValueTexts.add(txt_z16Value_s);
        candleValueTexts.add(txt_z17Value_s);
        candleValueTexts.add(txt_z18Value_s);
        candleValueTexts.add(txt_z19Value_s);
        candleValueTexts.add(txt_z20Value_s);
        candleValueTexts.add(txt_z21Value_s);
        candleValueTexts.add(txt_z22Value_s);
        candleValueTexts.add(txt_z23Value_s);
        candleValueTexts.add(txt_z24Value_s);
        candleValueTexts.add(txt_z25Value_s);
        candleValueTexts.add(txt_z26Value_s);
        candleValueTexts.add(txt_z27Value_s);
        candleValueTexts.add(txt_z28Value_s);
        candleValueTexts.add(txt_z29Value_s);
        candleValueTexts.add(txt_z30Value_s);
        img_zwx_big=(ImageButton)view.findViewById(R.id.img_zwx_big);
        // All three buttons share this fragment as their listener, so its onClick must tell them
        // apart by view or id.
        img_zwx_big.setOnClickListener(this);
        img_zwx_small=(ImageButton)view.findViewById(R.id.img_zwx_small);
        img_zwx_small.setOnClickListener(this);
        img_zwx_change=(ImageButton)view.findViewById(R.id.img_zwx_change);
        img_zwx_change.setOnClickListener(this);
        // This call is made only after all six 30-entry lists have been filled. Moving it above
        // any of the fills would run it against lists that do not exist yet or are only partly
        // filled.
        updateLineLegend();
        // The rela_stockQFlag and txt_stockQFlag views are only bound here; no visibility or text
        // is set for them in this method.
        rela_stockQFlag=(RelativeLayout)view.findViewById(R.id.rela_stockQFlag);
        txt_stockQFlag=(TextView)view.findViewById(R.id.txt_stockQFlag);
        //初始化第一个k线图
        initChart(view);
        //初始化第二个k线图
        initChart2(view);

        // The cast assumes this fragment is always hosted by ZWXActivity; any other host throws
        // ClassCastException here. The flag picks one of two exclusive layouts. When it is true,
        // the full-screen block is shown, the MA strip and rela_zwx_kline are hidden, and the
        // change button gets the back icon. When it is false, all four are reversed. Keep all four
        // in step in both branches, or both layouts can end up visible or both hidden.
        if (((ZWXActivity)getActivity()).getFlag()){
            fullScreenLayout.setVisibility(View.VISIBLE);
            linear_stock_mdMain.setVisibility(View.GONE);
            rela_zwx_kline.setVisibility(View.GONE);
            img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_back);
        }else {
            fullScreenLayout.setVisibility(View.GONE);
            linear_stock_mdMain.setVisibility(View.VISIBLE);
            rela_zwx_kline.setVisibility(View.VISIBLE);
            img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_full);
        }

        // 联动控制
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart ,new Chart[] { lineChart }));
        // Gestures are coupled in both directions, so a drag or zoom on either chart is forwarded
        // to the other. Each listener is given its own chart plus the other one as the target.
        // Both registrations must stay after the two chart init calls above, so that neither chart
        // field is passed in before it is set.
        lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart ,new Chart[] { combinedChart }));

    }


}
