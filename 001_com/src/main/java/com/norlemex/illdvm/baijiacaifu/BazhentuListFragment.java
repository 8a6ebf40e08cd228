/*
 * Builds one of two screens from the bztType that the two-argument constructor sets. onCreateView
 * and onViewCreated branch on the same test, so the views looked up always match the layout that
 * was inflated. In the card branch, onViewCreated parses three shared-preference strings: it fills
 * a profit header from the first entry of data_x, and fills the chart, seek bar and period figures
 * only when the third string is "1". In the list branch, the constructor's items are bound to
 * BazhentuMainListItemAdapter. A tap on the surrounding container marks the host activity's
 * stateFlag and starts BazhentuSingleListActivity with the same bztType.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuMainListItemAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one of two layouts chosen by bztType. A value of -1 gives a detail card built from
 * the net-worth line that BazhentuListActivity stores. Any other value gives a list of items that
 * does not take taps and opens BazhentuSingleListActivity when its container is tapped.
 */
public class BazhentuListFragment extends BaseFragment {
    /**
     * Top-level JSON object read from "bzt_line"; fields data_x, end_time, start_time, take_day,
     * breake_line and the period profits are read from it, and the whole string is also passed to
     * the chart.
     */
    private String jsonData;
    private String extraData;
    private String viewType;
    /**
     * Set only by the two-argument constructor; the empty constructor leaves it at 0, which takes
     * the list branch.
     */
    private int bztType;
    /**
     * Passed to the list adapter unchanged; the card branch never reads it.
     */
    private List<bazhentu> items;
    public BazhentuListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

        // The list layout is inflated first and is replaced by the info layout only for -1; the
        // IDs used in onViewCreated exist only in the matching layout.
        View ret= inflater.inflate(R.layout.fragment_bazhentu_list, container, false);
        if(bztType!=-1)
            return ret;
        else
            return inflater.inflate(R.layout.fragment_bazhentu_listinfo, container, false);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(bztType==-1) {
            View rela_main=(RelativeLayout)view.findViewById(R.id.rela_main);
            View linear_nodata=(RelativeLayout)view.findViewById(R.id.linear_nodata);
            TextView txtLineTopData = (TextView) view.findViewById(R.id.txt_bzt_lineTopData);
            TextView txtLineFuHao = (TextView) view.findViewById(R.id.txt_bzt_fuhao);

            myLine2 bztLine = (myLine2) view.findViewById(R.id.my_line2);
            SeekBar bztSB = (SeekBar) view.findViewById(R.id.sb_bzt);
            TextView takeDay = (TextView) view.findViewById(R.id.txt_bzt_chi);
            TextView breakLine = (TextView) view.findViewById(R.id.txt_bzt_sun);

            TextView txtWeekData = (TextView) view.findViewById(R.id.txt_weekData);
            TextView txtWeekDataPre = (TextView) view.findViewById(R.id.txt_weekDataPre);
            TextView txtMonth1Data = (TextView) view.findViewById(R.id.txt_month1Data);
            TextView txtMonth1DataPre = (TextView) view.findViewById(R.id.txt_month1DataPre);
            TextView txtMonth3Data = (TextView) view.findViewById(R.id.txt_month3Data);
            TextView txtMonth3DataPre = (TextView) view.findViewById(R.id.txt_month3DataPre);
            TextView txtyearData = (TextView) view.findViewById(R.id.txt_yearData);
            TextView txtyearDataPre = (TextView) view.findViewById(R.id.txt_yearDataPre);
            // data9, data10 and data11 of the list's answer, as BazhentuListActivity saves them.
            jsonData = sharedPreferences.getString("bzt_line", "");
            extraData = sharedPreferences.getString("bzt_line2", "");
            viewType = sharedPreferences.getString("bzt_line3", "");
            try {
                JSONObject obj = new JSONObject(jsonData);
                // data_x is held as a JSON string, so it is read with getString and parsed again;
                // only element 0 is used, and an empty array throws into the catch below.
                JSONArray dataArray = new JSONArray(obj.getString("data_x"));
                JSONObject tempObj = dataArray.getJSONObject(0);
                // "###" marks a positive value, so "###3.25%" is shown as "+3.25" while the sign
                // view carries the symbol separately.
                txtLineTopData.setText(tempObj.getString("profit").replace("###", "+").replace("%", ""));
                List<TextView> listTextView = new ArrayList<>();
                listTextView.add(txtLineTopData);
                listTextView.add(txtLineFuHao);
                // Colour is chosen from the raw profit string, before the "###" and "%"
                // replacements, for both the number and its sign view.
                otherUntils.setChangeTextColors(listTextView, tempObj.getString("profit"));
                // Only viewType "1" fills the chart and the period figures. Any other value shows
                // the no-data panel.
                if ("1".equals(viewType)) {
                    rela_main.setVisibility(View.VISIBLE);
                    linear_nodata.setVisibility(View.GONE);
                    bztLine.setData2(jsonData, extraData, obj.optString("end_time"), obj.optString("start_time"));
                    takeDay.setText(obj.optString("take_day"));
                    breakLine.setText(obj.optString("breake_line"));
                    // take_day arrives as a number followed by 天, e.g. "12天" gives progress 12; a
                    // value that does not parse throws, and the period texts below stay unfilled.
                    bztSB.setProgress(Integer.parseInt(obj.optString("take_day").replace("天", "")));

                    txtWeekData.setText(obj.optString("week_profit").replace("###", "+").replace("%", ""));
                    txtMonth1Data.setText(obj.optString("month_profit").replace("###", "+").replace("%", ""));
                    txtMonth3Data.setText(obj.optString("month3_profit").replace("###", "+").replace("%", ""));
                    txtyearData.setText(obj.optString("year_profit").replace("###", "+").replace("%", ""));
                    otherUntils.setChangeTextColor(txtWeekData, obj.optString("week_profit"));
                    otherUntils.setChangeTextColor(txtMonth1Data, obj.optString("month_profit"));
                    otherUntils.setChangeTextColor(txtMonth3Data, obj.optString("month3_profit"));
                    otherUntils.setChangeTextColor(txtyearData, obj.optString("year_profit"));
                    // Each period's label view is coloured from the same value as its number, so
                    // label and figure always share a colour.
                    otherUntils.setChangeTextColor(txtWeekDataPre, obj.optString("week_profit"));
                    otherUntils.setChangeTextColor(txtMonth1DataPre, obj.optString("month_profit"));
                    otherUntils.setChangeTextColor(txtMonth3DataPre, obj.optString("month3_profit"));
                    otherUntils.setChangeTextColor(txtyearDataPre, obj.optString("year_profit"));
                } else {
                    rela_main.setVisibility(View.GONE);
                    linear_nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                Log.e("BazhentuListFragment", "行数:93  数据转化出现问题:" + ex.getMessage());
            }
        }else{
            ListView lv_main=(ListView)view.findViewById(R.id.lv_mainBZT);
            lv_main.setEnabled(false);
            // The adapter receives bztType so that rows are drawn for this stage; items must be
            // non-null by this point.
            BaseAdapter adapter=new BazhentuMainListItemAdapter(items,getContext(),bztType);
            lv_main.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            LinearLayout linear_main=(LinearLayout) view.findViewById(R.id.linear_bztMainFrgClick);
            linear_main.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    ((BazhentuListActivity)getActivity()).stateFlag=true;

                    Intent intent=new Intent();
                    // The receiving activity reads this extra with a default of 1 and uses it as a
                    // 1-based index into its stage names.
                    intent.putExtra("bztType",bztType);
                    intent.setClass(context,BazhentuSingleListActivity.class);
                    startActivity(intent);
                }
            });


        }
    }
    /**
     * The system recreates fragments through the empty constructor, so a recreated instance does
     * not get back the list or the type passed here.
     */
    @SuppressLint("ValidFragment")
    public BazhentuListFragment(List<bazhentu> list,int type) {
        items=list;
        bztType=type;
    }
    /**
     * Required by BaseFragment; this fragment gets its data from the constructor or from
     * preferences instead.
     */
    @Override
    protected void loadData() {

    }



}
