/*
 * Shows shareholder data from the JSON string in jsonData: bindData copies fields of the "data1"
 * object into the summary text views and builds one table row per entry of the "data2" array under
 * a fixed header row. With no data the section is hidden and the outer layout gets a no-data
 * background. One catch covers the whole method, so fields set before a JSONException keep their
 * values.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment6 extends Fragment {
    private String jsonData;
    TextView zgbText;
    TextView ltgbText;
    TextView sskgrText;
    TextView dydgdText;
    TextView gdrsText;
    TextView rjcgText;
    TextView qsdgdzbText;
    TextView titleText;
    LinearLayout shareholderOuterLayout;
    LinearLayout shareholderLayout;
    private TableLayout shareholderTable;
    private View rootView;
    private void initViews() {
        shareholderOuterLayout = rootView.findViewById(R.id.ll_shareholder_out);
        shareholderLayout = rootView.findViewById(R.id.ll_shareholder);
        shareholderTable = rootView.findViewById(R.id.table);
        titleText = rootView.findViewById(R.id.tv_1_t);
        zgbText = rootView.findViewById(R.id.tv_1_1_t);
        ltgbText = rootView.findViewById(R.id.tv_1_2_t);
        sskgrText = rootView.findViewById(R.id.tv_1_3_t);
        dydgdText = rootView.findViewById(R.id.tv_1_4_t);
        gdrsText = rootView.findViewById(R.id.tv_1_5_t);
        rjcgText = rootView.findViewById(R.id.tv_1_6_t);
        qsdgdzbText = rootView.findViewById(R.id.tv_1_9_t);
    }

    /**
     * A null or empty string hides the section. Otherwise "data1" must be an object, or
     * getJSONObject throws and the remaining fields stay unset.
     */
    private void bindData() {
        try {
            if (jsonData != null && !"".equals(jsonData)) {
                shareholderLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(jsonData);
                zgbText.setText(jsonObject.getJSONObject("data1").optString("zgb"));
                ltgbText.setText(jsonObject.getJSONObject("data1").optString("ltgb"));

                sskgrText.setText(jsonObject.getJSONObject("data1").optString("sskgr"));
                dydgdText.setText(jsonObject.getJSONObject("data1").optString("dydgd"));
                gdrsText.setText(jsonObject.getJSONObject("data1").optString("gdrs"));
                rjcgText.setText(jsonObject.getJSONObject("data1").optString("rjcg"));
                qsdgdzbText.setText(jsonObject.getJSONObject("data1").optString("qsdgdzb"));

                // A missing "data2" key gives an empty string and leaves the table untouched; a
                // value that is not an array makes getJSONArray throw after the header row is
                // added.
                if (!"".equals(jsonObject.optString("data2"))) {
                    // Cleared first so binding again does not stack a second header and duplicate
                    // rows; with two entries in data2 the table ends with three rows.
                    shareholderTable.removeAllViews();
                    // Inflated with a null parent, so the inflater applies no layout parameters
                    // from the row root; the header labels read shareholder, shares held and
                    // proportion.
                    View tableHeaderView = getActivity().getLayoutInflater().inflate(R.layout.shareholder_row, null);
                    TextView itemGd = tableHeaderView.findViewById(R.id.gd);
                    TextView itemCg = tableHeaderView.findViewById(R.id.cg);
                    TextView itemZb = tableHeaderView.findViewById(R.id.zb);
                    itemGd.setText("股东");
                    itemCg.setText("持股");
                    itemZb.setText("占比");
                    shareholderTable.addView(tableHeaderView);
                    // The array is fetched again on each pass and for each cell; entries must be
                    // objects, or getJSONObject throws and the loop stops.
                    for (int k = 0; k < jsonObject.getJSONArray("data2").length(); k++) {
                        View tableRowView = getActivity().getLayoutInflater().inflate(R.layout.shareholder_row, null);
                        TextView gd = tableRowView.findViewById(R.id.gd);
                        TextView cg = tableRowView.findViewById(R.id.cg);
                        TextView zb = tableRowView.findViewById(R.id.zb);
                        gd.setText(jsonObject.getJSONArray("data2").getJSONObject(k).optString("gd"));
                        cg.setText(jsonObject.getJSONArray("data2").getJSONObject(k).optString("cg"));
                        zb.setText(jsonObject.getJSONArray("data2").getJSONObject(k).optString("zb"));
                        shareholderTable.addView(tableRowView);
                    }
                }
            } else {
                shareholderLayout.setVisibility(View.GONE);
                shareholderOuterLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt on each view creation; it also shows DiagnosisStockDetailActivity2's static
        // detailFrameLayout, read without a null check.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info6, container, false);
        initViews();
        bindData();
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }
}
