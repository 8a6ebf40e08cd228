/*
 * Shows a finance summary read from the JSON string in jsonData: onCreateView inflates the layout,
 * initViews looks up each text view, and bindData fills them or, with no data, hides the section
 * and sets a no-data background. Four header fields show their value in parentheses; the rest show
 * their key's string as is. Creating the view also makes DiagnosisStockDetailActivity2's static
 * detailFrameLayout visible.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment5 extends Fragment {
    private View rootView;
    LinearLayout financeLayout;
    /**
     * Source JSON for bindData, read on each view creation; the keys read are fixed strings such
     * as "zyzb" and "jlr".
     */
    private String jsonData;
    TextView zyzbText;
    TextView lrbText;
    TextView zcfzText;
    TextView xjllText;
    TextView jlrText;
    TextView jlrzzlText;

    TextView jzcsylText;
    TextView jbmgsyText;
    TextView mggjjText;
    TextView mgwfplrText;
    TextView mgjzcText;
    TextView mgxjlText;

    TextView yysrText;
    TextView yylrText;
    TextView yysrzzlText;
    TextView zzczzlText;
    TextView yylrzzlText;
    TextView jzczzlText;

    TextView zczjText;
    TextView fzhjText;
    TextView gdqyhjText;
    TextView jyxjlljeText;
    TextView tzxjlljeText;
    TextView czxjlljeText;
    TextView xjdjjzjeText;

    /**
     * The IDs follow the layout's grid, not field order: jbmgsy is tv_1_1_t, mgjzc tv_1_2_t and
     * mggjj tv_1_3_t. A field wired to the wrong ID shows another value with no error.
     */
    private void initViews() {
        financeLayout = rootView.findViewById(R.id.ll_finance);
        zyzbText = rootView.findViewById(R.id.tv_1_t);
        lrbText = rootView.findViewById(R.id.tv_2_t);
        zcfzText = rootView.findViewById(R.id.tv_3_t);
        xjllText = rootView.findViewById(R.id.tv_4_t);
        jlrText = rootView.findViewById(R.id.tv_2_1_t);
        jlrzzlText = rootView.findViewById(R.id.tv_2_2_t);
        jzcsylText = rootView.findViewById(R.id.tv_1_6_t);
        jbmgsyText = rootView.findViewById(R.id.tv_1_1_t);

        mggjjText = rootView.findViewById(R.id.tv_1_3_t);

        mgwfplrText = rootView.findViewById(R.id.tv_1_4_t);
        mgjzcText = rootView.findViewById(R.id.tv_1_2_t);

        mgxjlText = rootView.findViewById(R.id.tv_1_5_t);

        yysrText = rootView.findViewById(R.id.tv_2_3_t);
        yylrText = rootView.findViewById(R.id.tv_2_4_t);
        yysrzzlText = rootView.findViewById(R.id.tv_2_5_t);
        // yylrzzl takes tv_2_7_t and zzczzl on the next line takes tv_2_6_t, so source order is
        // not ID order here.
        yylrzzlText = rootView.findViewById(R.id.tv_2_7_t);
        zzczzlText = rootView.findViewById(R.id.tv_2_6_t);
        jzczzlText = rootView.findViewById(R.id.tv_2_8_t);

        zczjText = rootView.findViewById(R.id.tv_3_1_t);
        fzhjText = rootView.findViewById(R.id.tv_3_2_t);
        gdqyhjText = rootView.findViewById(R.id.tv_3_3_t);

        jyxjlljeText = rootView.findViewById(R.id.tv_4_1_t);
        tzxjlljeText = rootView.findViewById(R.id.tv_4_2_t);
        czxjlljeText = rootView.findViewById(R.id.tv_4_3_t);
        xjdjjzjeText = rootView.findViewById(R.id.tv_4_4_t);
    }

    /**
     * A null or empty string hides the section and shows the no-data background; any other value is
     * parsed as JSON.
     */
    private void bindData() {
        if (jsonData != null && !"".equals(jsonData)) {
            financeLayout.setVisibility(View.VISIBLE);
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString gives an empty string for a missing key, so an absent or empty value
            // clears the header; otherwise it is wrapped, e.g. "Q3" shows as "(Q3)".
            if (!"".equals(jsonObject.optString("zyzb")) && jsonObject.optString("zyzb") != null) {
                zyzbText.setText("(" + jsonObject.optString("zyzb") + ")");
            } else {
                zyzbText.setText("");
            }
            if (!"".equals(jsonObject.optString("lrb")) && jsonObject.optString("lrb") != null) {
                lrbText.setText("(" + jsonObject.optString("lrb") + ")");
            } else {
                lrbText.setText("");
            }
            if (!"".equals(jsonObject.optString("zcfz")) && jsonObject.optString("zcfz") != null) {
                zcfzText.setText("(" + jsonObject.optString("zcfz") + ")");
            } else {
                zcfzText.setText("");
            }
            if (!"".equals(jsonObject.optString("xjll")) && jsonObject.optString("xjll") != null) {
                xjllText.setText("(" + jsonObject.optString("xjll") + ")");
            } else {
                xjllText.setText("");
            }
            // These fields are set unchanged; a missing key sets an empty string, replacing any
            // older text.
            jlrText.setText(jsonObject.optString("jlr"));
            jlrzzlText.setText(jsonObject.optString("jlrzzl"));
            jzcsylText.setText(jsonObject.optString("jzcsyl"));
            jbmgsyText.setText(jsonObject.optString("jbmgsy"));
            mggjjText.setText(jsonObject.optString("mggjj"));
            mgwfplrText.setText(jsonObject.optString("mgwfplr"));
            mgjzcText.setText(jsonObject.optString("mgjzc"));
            mgxjlText.setText(jsonObject.optString("mgxjl"));
            yysrText.setText(jsonObject.optString("yysr"));
            yylrText.setText(jsonObject.optString("yylr"));

            yysrzzlText.setText(jsonObject.optString("yysrzzl"));
            zzczzlText.setText(jsonObject.optString("zzczzl"));
            yylrzzlText.setText(jsonObject.optString("yylrzzl"));
            jzczzlText.setText(jsonObject.optString("jzczzl"));
            zczjText.setText(jsonObject.optString("zczj"));
            fzhjText.setText(jsonObject.optString("fzhj"));

            gdqyhjText.setText(jsonObject.optString("gdqyhj"));
            jyxjlljeText.setText(jsonObject.optString("jyxjllje"));
            tzxjlljeText.setText(jsonObject.optString("tzxjllje"));
            czxjlljeText.setText(jsonObject.optString("czxjllje"));
            xjdjjzjeText.setText(jsonObject.optString("xjdjjzje"));
        } else {
            // The no-data image goes on the whole root view, not only on the hidden section.
            financeLayout.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.mipmap.img_details_research_nodata);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's inflater rather than the one passed in, without
        // attaching to container; the view is rebuilt and rebound on each call.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info5, container, false);
        initViews();
        bindData();
        // Relies on DiagnosisStockDetailActivity2 having set that static field, which is read
        // without a null check.
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }
}
