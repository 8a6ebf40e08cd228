/*
 * Shows one security's issue details from a JSON string handed in at creation. newInstance puts
 * the security ID and the JSON into the fragment arguments. onCreateView reads them back, inflates
 * fragment2_f10, binds six text views and fills them from the JSON. Each time the fragment is
 * shown again, onHiddenChanged sends a request naming this fragment and the security ID through
 * the application-wide binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class F10fragment2 extends BaseWhiteFragment {
    /**
     * Both are copied from the arguments in onCreateView. jsonData is the text of one JSON object,
     * and securityId goes into every request body.
     */
    private String jsonData, securityId;
    private View rootView;

    private TextView listingDateView;
    private TextView regionView;
    private TextView issuePriceView;
    private TextView issueSharesView;
    private TextView companyNameView;
    private TextView mainBusinessView;

    private void fillData() {
        Log.v("TAG", "data=" + jsonData);
        // A null argument leaves every view with its layout text. An empty string is not stopped
        // here: it fails in the JSONObject constructor and ends in the catch, with the same
        // result.
        if (jsonData == null) {
            return;
        }
        try {
            JSONObject issueData = new JSONObject(jsonData);
            // optString returns an empty string for a missing key, so an absent field clears its
            // view instead of throwing.
            listingDateView.setText(issueData.optString("ssrq"));
            regionView.setText(issueData.optString("ssdq"));
            issuePriceView.setText(issueData.optString("fxjg"));
            // The fixed suffix is appended even when fxsl is missing, so the view then shows the
            // suffix alone.
            issueSharesView.setText(issueData.optString("fxsl") + "万股");
            companyNameView.setText(issueData.optString("gsmc"));
            mainBusinessView.setText(issueData.optString("zyyw"));
        } catch (JSONException e) {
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
     * For example, it yields {"action":"F10fragment2","member_id":"0",...} when no member_id is
     * stored. It reads the inherited preferences and context, so both must be non-null.
     */
    public String buildRequestBody() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "F10fragment2");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        msgObject.put("SecurityID", securityId);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * onCreateView calls getArguments() without a null check, so the fragment has to be built
     * here.
     */
    public static F10fragment2 newInstance(String securityId, String jsonData) {
        F10fragment2 fragment = new F10fragment2();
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

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment2_f10, container, false);

        listingDateView = rootView.findViewById(R.id.tv_1_1);
        regionView = rootView.findViewById(R.id.tv_2_1);
        issuePriceView = rootView.findViewById(R.id.tv_3_1);
        issueSharesView = rootView.findViewById(R.id.tv_4_1);
        companyNameView = rootView.findViewById(R.id.tv_5_1);
        mainBusinessView = rootView.findViewById(R.id.tv_6_1);
        fillData();
        return rootView;
    }

    // Requests the data again when the fragment becomes visible
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The request goes out only when the fragment turns visible while attached, with context,
        // binder and preferences all present; otherwise the change is a no-op.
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
