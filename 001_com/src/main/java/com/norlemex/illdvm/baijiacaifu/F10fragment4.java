/*
 * Shows a security's share structure and largest holders from a JSON string handed in at creation.
 * The JSON carries summary figures in an object under data1 and an array under data2 with one
 * entry per holder. onCreateView reads the arguments, inflates fragment4_f10, binds the views and
 * calls fillShareholders. That method sets the summary texts and rebuilds the table as a header
 * row followed by one row per array entry. Each time the fragment is shown again, onHiddenChanged
 * sends a request naming this fragment and the security ID through the application-wide binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class F10fragment4 extends BaseWhiteFragment {
    private View rootView;
    TextView totalSharesView;
    TextView floatSharesView;
    TextView controllerView;
    TextView topHolderView;
    TextView shareholderCountView;
    TextView avgHoldingView;
    TextView topTenRatioView;
    private TableLayout shareholderTable;
    /**
     * The outer layout receives the no-data background. The inner one holds the figures and the
     * table, and it is hidden when there is no data.
     */
    LinearLayout shareholderOuterLayout;
    LinearLayout shareholderLayout;
    TextView headerView;
    /**
     * Both are copied from the arguments in onCreateView. securityId goes into every request body.
     */
    private String jsonData, securityId;


    /**
     * Needs rootView set, so it must run after inflation and before fillShareholders.
     */
    private void bindViews() {
        shareholderOuterLayout = rootView.findViewById(R.id.ll_shareholder_out);
        shareholderLayout = rootView.findViewById(R.id.ll_shareholder);
        shareholderTable=rootView.findViewById(R.id.table);
        headerView = rootView.findViewById(R.id.tv_1_t);
        totalSharesView = rootView.findViewById(R.id.tv_1_1_t);
        floatSharesView = rootView.findViewById(R.id.tv_1_2_t);
        controllerView = rootView.findViewById(R.id.tv_1_3_t);
        topHolderView = rootView.findViewById(R.id.tv_1_4_t);
        shareholderCountView = rootView.findViewById(R.id.tv_1_5_t);
        avgHoldingView = rootView.findViewById(R.id.tv_1_6_t);
        topTenRatioView = rootView.findViewById(R.id.tv_1_9_t);
    }
    @SuppressLint("SetTextI18n")
    private void fillShareholders() {
        try {
            // A null or empty jsonData counts as no data.
            if (jsonData != null && !"".equals(jsonData)) {
                Log.v("TAG","data4="+jsonData);
                // The layout is made visible before parsing. If data1 is missing, getJSONObject
                // throws, the catch runs, and the layout stays visible with its default texts.
                shareholderLayout.setVisibility(View.VISIBLE);
                JSONObject shareholder = new JSONObject(jsonData);
                totalSharesView.setText(shareholder.getJSONObject("data1").optString("zgb"));
                floatSharesView.setText(shareholder.getJSONObject("data1").optString("ltgb"));

                // An empty sskgr, which includes a missing key, shows the fixed text 无 instead of
                // a blank.
                if (!shareholder.getJSONObject("data1").optString("sskgr").equals("")) {
                    controllerView.setText(shareholder.getJSONObject("data1").optString("sskgr"));
                } else {
                    controllerView.setText("无");
                }

                topHolderView.setText(shareholder.getJSONObject("data1").optString("dydgd"));
                shareholderCountView.setText(shareholder.getJSONObject("data1").optString("gdrs"));
                avgHoldingView.setText(shareholder.getJSONObject("data1").optString("rjcg"));
                topTenRatioView.setText(shareholder.getJSONObject("data1").optString("qsdgdzb"));

                // optString gives an empty string only when data2 is absent, so the table is
                // rebuilt whenever the key exists. If data2 is present but not an array,
                // getJSONArray throws at the loop test, and only the header row remains.
                if (!"".equals(shareholder.optString("data2"))) {
                    // Clears the rows from any earlier fill so new rows do not stack on top of
                    // them.
                    shareholderTable.removeAllViews();
                    View child;
                    TextView gd;
                    TextView cg;
                    TextView zb;
                    // Header row
                    child = getActivity().getLayoutInflater().inflate(R.layout.shareholder_row, null);
                    gd = child.findViewById(R.id.gd);
                    cg = child.findViewById(R.id.cg);
                    zb = child.findViewById(R.id.zb);
                    gd.setText("股东名称");
                    cg.setText("持股");
                    zb.setText("占比");
                    shareholderTable.addView(child);
                    // Each entry's gd, cg and zb become one row. For example, 10 entries give 11
                    // rows counting the header, and an empty array leaves the header alone.
                    for (int i = 0; i < shareholder.getJSONArray("data2").length(); i++) {
                        // The row is inflated with a null parent, so its root's layout attributes
                        // are not applied; the table supplies default row parameters when addView
                        // runs.
                        child = getActivity().getLayoutInflater().inflate(R.layout.shareholder_row, null);
                        gd = child.findViewById(R.id.gd);
                        cg = child.findViewById(R.id.cg);
                        zb = child.findViewById(R.id.zb);
                        gd.setText(shareholder.getJSONArray("data2").getJSONObject(i).optString("gd"));
                        cg.setText(shareholder.getJSONArray("data2").getJSONObject(i).optString("cg"));
                        zb.setText(shareholder.getJSONArray("data2").getJSONObject(i).optString("zb"));
                        shareholderTable.addView(child);
                    }
                }
            } else {
                // No data: the inner content is hidden, and the outer layout shows the no-data
                // image instead.
                shareholderLayout.setVisibility(View.GONE);
                shareholderOuterLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            }
        } catch (JSONException e) {
            // Any parse error ends the fill midway, and views set before the failure keep their
            // new text.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; the views are filled only from the jsonData argument.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Builds the same body shape as the other fragments, with action F10fragment4. It needs
     * non-null preferences and context, and onHiddenChanged checks both before calling it.
     */
    public String buildRequestBody() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "F10fragment4");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        msgObject.put("SecurityID", securityId);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * onCreateView calls getArguments() without a null check, so the fragment must be built here.
     */
    public static F10fragment4 newInstance(String securityId, String jsonData) {
        F10fragment4 fragment = new F10fragment4();
        Bundle args = new Bundle();
        args.putString("SecurityID", securityId);
        args.putString("jsonData", jsonData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        securityId = getArguments().getString("SecurityID");
        jsonData = getArguments().getString("jsonData");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment4_f10, container, false);

        bindViews();
        fillShareholders();
        return rootView;
    }

    // Requests the data again when the fragment becomes visible
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The request goes out only when the fragment turns visible while attached, with context,
        // binder and preferences all present. Otherwise nothing is sent.
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                if (preferences != null) {
                    if (!hidden) {
                        try {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }
    }

}
