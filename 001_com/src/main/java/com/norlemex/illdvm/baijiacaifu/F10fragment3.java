/*
 * Shows a security's financial figures from a JSON string handed in at creation. newInstance
 * stores the security ID and the JSON in the arguments. onCreateView reads them, inflates
 * fragment3_f10, binds the views in bindViews and only then runs fillData, which writes to those
 * views. Four summary views show their value in parentheses, and every other figure is copied as
 * plain text. Each time the fragment is shown again, onHiddenChanged sends a request naming this
 * fragment and the security ID through the application-wide binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class F10fragment3 extends BaseWhiteFragment {
    private View rootView;
    /**
     * fillData makes this container visible in every case. When there is no JSON, it also sets the
     * no-data background on it.
     */
    LinearLayout financeLayout;
    TextView mainIncomeView;
    TextView profitSummaryView;
    TextView liabilitiesSummaryView;
    TextView cashFlowSummaryView;
    TextView netProfitView;
    TextView netProfitGrowthView;
    TextView weightedRoeView;
    TextView basicEpsView;
    TextView reservePerShareView;
    TextView undistributedPerShareView;
    TextView netAssetPerShareView;
    TextView cashFlowPerShareView;
    TextView revenueView;
    TextView operatingProfitView;
    TextView revenueGrowthView;
    TextView totalAssetGrowthView;
    TextView profitGrowthView;
    TextView netAssetGrowthView;
    TextView totalAssetsView;
    TextView totalLiabilitiesView;
    TextView equityView;
    TextView operatingCashFlowView;
    TextView investingCashFlowView;
    TextView financingCashFlowView;
    TextView cashEndBalanceView;
    /**
     * Both are copied from the arguments in onCreateView. jsonData may be null, empty or the text
     * of one JSON object.
     */
    private String jsonData, securityId;

    /**
     * Needs rootView, so it must run after inflation. Ids map to fields one by one rather than in
     * number order: for example, tv_1_2_t goes to netAssetPerShareView and tv_1_6_t goes to
     * weightedRoeView.
     */
    private void bindViews() {
        financeLayout = rootView.findViewById(R.id.ll_finance);

        mainIncomeView = rootView.findViewById(R.id.tv_1_t);
        profitSummaryView = rootView.findViewById(R.id.tv_2_t);
        liabilitiesSummaryView = rootView.findViewById(R.id.tv_3_t);
        cashFlowSummaryView = rootView.findViewById(R.id.tv_4_t);
        netProfitView = rootView.findViewById(R.id.tv_2_1_t);
        netProfitGrowthView = rootView.findViewById(R.id.tv_2_2_t);

        weightedRoeView = rootView.findViewById(R.id.tv_1_6_t);
        basicEpsView = rootView.findViewById(R.id.tv_1_1_t);
        reservePerShareView = rootView.findViewById(R.id.tv_1_3_t);
        undistributedPerShareView = rootView.findViewById(R.id.tv_1_4_t);
        netAssetPerShareView = rootView.findViewById(R.id.tv_1_2_t);
        cashFlowPerShareView = rootView.findViewById(R.id.tv_1_5_t);
        revenueView = rootView.findViewById(R.id.tv_2_3_t);
        operatingProfitView = rootView.findViewById(R.id.tv_2_4_t);
        revenueGrowthView = rootView.findViewById(R.id.tv_2_5_t);
        profitGrowthView = rootView.findViewById(R.id.tv_2_7_t);
        totalAssetGrowthView = rootView.findViewById(R.id.tv_2_6_t);
        netAssetGrowthView = rootView.findViewById(R.id.tv_2_8_t);
        totalAssetsView = rootView.findViewById(R.id.tv_3_1_t);
        totalLiabilitiesView = rootView.findViewById(R.id.tv_3_2_t);
        equityView = rootView.findViewById(R.id.tv_3_3_t);
        operatingCashFlowView = rootView.findViewById(R.id.tv_4_1_t);
        investingCashFlowView = rootView.findViewById(R.id.tv_4_2_t);
        financingCashFlowView = rootView.findViewById(R.id.tv_4_3_t);
        cashEndBalanceView = rootView.findViewById(R.id.tv_4_4_t);
    }

    private void fillData() {
        // Empty or null data shows the no-data image on the layout, and no text view is touched.
        if ("".equals(jsonData) || jsonData == null) {
            financeLayout.setVisibility(View.VISIBLE);
            financeLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            return;
        }
        // The layout is made visible before parsing, so malformed JSON still leaves it showing,
        // with its default texts.
        financeLayout.setVisibility(View.VISIBLE);

        JSONObject finance = null;
        try {
            finance = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure stops the fill here, so every text view keeps the text it was
            // inflated with.
            return;
        }

        // optString yields an empty string for a missing key. A missing or empty zyzb therefore
        // clears the view, while a value X is shown as "(X)". The same rule applies to lrb, zcfz
        // and xjll below.
        if (!"".equals(finance.optString("zyzb")) && finance.optString("zyzb") != null) {
            mainIncomeView.setText("(" + finance.optString("zyzb") + ")");
        } else {
            mainIncomeView.setText("");
        }

        if (!"".equals(finance.optString("lrb")) && finance.optString("lrb") != null) {
            profitSummaryView.setText("(" + finance.optString("lrb") + ")");
        } else {
            profitSummaryView.setText("");
        }
        if (!"".equals(finance.optString("zcfz")) && finance.optString("zcfz") != null) {
            liabilitiesSummaryView.setText("(" + finance.optString("zcfz") + ")");
        } else {
            liabilitiesSummaryView.setText("");
        }
        if (!"".equals(finance.optString("xjll")) && finance.optString("xjll") != null) {
            cashFlowSummaryView.setText("(" + finance.optString("xjll") + ")");
        } else {
            cashFlowSummaryView.setText("");
        }
        // From here on, values are shown exactly as given with no wrapping. A missing key sets
        // empty text.
        netProfitView.setText(finance.optString("jlr"));
        netProfitGrowthView.setText(finance.optString("jlrzzl"));

        weightedRoeView.setText(finance.optString("jzcsyl"));
        basicEpsView.setText(finance.optString("jbmgsy"));
        reservePerShareView.setText(finance.optString("mggjj"));
        undistributedPerShareView.setText(finance.optString("mgwfplr"));
        netAssetPerShareView.setText(finance.optString("mgjzc"));
        cashFlowPerShareView.setText(finance.optString("mgxjl"));
        revenueView.setText(finance.optString("yysr"));
        operatingProfitView.setText(finance.optString("yylr"));
        revenueGrowthView.setText(finance.optString("yysrzzl"));
        // The growth fields cross over: zzczzl goes to totalAssetGrowthView (tv_2_6_t) and yylrzzl
        // goes to profitGrowthView (tv_2_7_t).
        totalAssetGrowthView.setText(finance.optString("zzczzl"));
        profitGrowthView.setText(finance.optString("yylrzzl"));
        netAssetGrowthView.setText(finance.optString("jzczzl"));
        totalAssetsView.setText(finance.optString("zczj"));
        totalLiabilitiesView.setText(finance.optString("fzhj"));
        equityView.setText(finance.optString("gdqyhj"));
        operatingCashFlowView.setText(finance.optString("jyxjllje"));
        investingCashFlowView.setText(finance.optString("tzxjllje"));
        financingCashFlowView.setText(finance.optString("czxjllje"));
        cashEndBalanceView.setText(finance.optString("xjdjjzje"));
    }

    /**
     * Does nothing; the views are filled only from the jsonData argument.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Builds the same body shape as the other fragments, with action F10fragment3, for example
     * {"action":"F10fragment3","member_id":"0",...} when no member_id is stored. Needs non-null
     * preferences and context, and onHiddenChanged checks both before calling it.
     */
    public String buildRequestBody() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "F10fragment3");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        msgObject.put("SecurityID", securityId);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * The framework keeps these arguments when it re-creates the fragment. onCreateView reads
     * getArguments() without a null check, so the fragment must be made here.
     */
    public static F10fragment3 newInstance(String securityId, String jsonData) {
        F10fragment3 fragment = new F10fragment3();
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
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment3_f10, container, false);

        // Binding has to come first, since fillData writes straight into the bound fields.
        bindViews();
        fillData();
        return rootView;
    }

    // Requests the data again when the fragment becomes visible
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The request goes out only when the fragment turns visible while attached, with context,
        // binder and preferences all present. Any missing piece makes the change a no-op.
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                if (preferences != null) {
                    if (!hidden) {
                        try {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
                        } catch (JSONException e) {
                            // A failure while building the body is only printed, and no request is
                            // sent.
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

}
