/*
 * Renders a security's fundamentals panel from one JSON string passed in through newInstance's
 * arguments. onCreateView reads the arguments and inflates the layout. It then calls initViews,
 * which looks up views and attaches the industry and concept grid adapters, and only after that
 * bindF10Data, which parses the JSON and shows or hides each section by its "_status" flag.
 * Binding refills hyModels and gnModels in place and notifies the adapters built over them. When
 * the fragment is shown again, onHiddenChanged sends the message from buildRequestMessage through
 * the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.adapter.F10HyfxAdatper;
import com.norlemex.illdvm.baijiacaifu.adapter.FhkgAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.InfoFragment3Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.model.InfoFragment3Model;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F10fragment1 extends BaseWhiteFragment {
    static long lastUpdateTime;
    private String securityId;
    private LinearLayout f10Layout;
    //主要指标
    private LinearLayout mainIndicatorLayout;
    private TextView mainIndicatorTitle;
    private TextView mainIndicator11, mainIndicator22, mainIndicator33, mainIndicator44;
    private TextView mainIndicator55, mainIndicator66, mainIndicator77, mainIndicator88;
    //所属行业以及概念
    private RelativeLayout hyRelativeLayout, gnRelativeLayout;
    private OtherGridView hyGrid, hyGrid2;
    /**
     * bindF10Data clears and refills these same list objects and then notifies the adapters that
     * initViews built over them.
     */
    List<InfoFragment3Model> hyModels = new ArrayList<>(), gnModels = new ArrayList<>();
    private InfoFragment3Adapter hyAdapter, gnAdapter;
    private View rootView;
    private String f10Data;
    /**
     * Created only on the first bind that shows dividends and reused afterwards, so it keeps the
     * "fhkg" array from that first bind.
     */
    private FhkgAdapter fhkgAdapter;
    private LinearLayout hyfxLayout, fhkgLayout, jgpjLayout, f10OuterLayout;
    /**
     * Keeps the header from being added to the list twice. It is reset in onCreateView because
     * each newly inflated list starts without one.
     */
    private boolean headerAdded = false;
    TextView hyfxTitle;

    WholeListView hyfxList;
    WholeListView fhkgList;

    TextView ratingGreen, ratingBlue, ratingYellow, ratingOrange, ratingRed;
    TextView jgpjText;

    public MyLoading loading2;

    private RelativeLayout institutionLayout1, institutionLayout2, institutionLayout3;
    LinearLayout hyfxLayout2;
    TextView institutionName1, institutionName2, institutionName3;
    TextView institutionRating1, institutionRating2, institutionRating3;
    TextView institutionDate1, institutionDate2, institutionDate3;

    /**
     * Fills the industry-comparison list from the hyfx array plus one appended average row. Each
     * entry's mgsy has "元" stripped and its absolute value taken, and the largest value becomes
     * the scale passed to the adapter. For example, "-0.35元" and "1.20元" give 0.35 and 1.20, so
     * maxMgsy is 1.20.
     */
    private void populateHyfx(JSONArray array, String industryAverageMgsy) {
        List<Float> mgsy = new ArrayList<>();
        View header = View.inflate(getActivity(), R.layout.item_list_hyfx_head, null);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Text that is not a number after stripping makes parseFloat throw, and an empty array
            // makes Collections.max throw. Either one lands in bindF10Data's catch and skips the
            // sections bound after hyfx.
            mgsy.add(Math.abs(Float.parseFloat(object.optString("mgsy").replace("元", ""))));
        }
        // The maximum is taken before the average row is appended, so the industry average never
        // sets the scale.
        float maxMgsy = Collections.max(mgsy);
        if (!headerAdded) {
            hyfxList.addHeaderView(header);
            headerAdded = true;
        }
        JSONObject industryAverage = new JSONObject();
        try {
            industryAverage.put("gpmc", "行业平均");
            industryAverage.put("mgsy", industryAverageMgsy);
            // put appends to the array that was passed in, which is the one inside the parsed F10
            // object, so the average row is the last item the adapter sees.
            array.put(industryAverage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        F10HyfxAdatper hyfxAdatper = new F10HyfxAdatper(getActivity(), array, securityId, maxMgsy);
        hyfxList.setAdapter(hyfxAdatper);
    }

    /**
     * Looks up every view under rootView, so rootView must already be inflated. It also opens the
     * "data" preferences that buildRequestMessage reads and attaches the two grid adapters; the
     * industry adapter gets true and the concept adapter false.
     */
    private void initViews() {
        loading2 = MyLoading.create(getActivity());
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        f10Layout = rootView.findViewById(R.id.ll_f10);
        hyfxLayout = rootView.findViewById(R.id.hyfx_lay);
        hyfxTitle = rootView.findViewById(R.id.tv_hyfx);
        hyfxList = rootView.findViewById(R.id.lv_hyfx);
        hyfxLayout2 = rootView.findViewById(R.id.lv_hyfx2);
        //投资评级
        ratingGreen = rootView.findViewById(R.id.tv_13_1);
        ratingBlue = rootView.findViewById(R.id.tv_13_2);
        ratingYellow = rootView.findViewById(R.id.tv_13_3);
        ratingOrange = rootView.findViewById(R.id.tv_13_4);
        ratingRed = rootView.findViewById(R.id.tv_13_5);
        //机构评级
        institutionLayout1 = rootView.findViewById(R.id.jigou_rela1);
        institutionLayout2 = rootView.findViewById(R.id.jigou_rela2);
        institutionLayout3 = rootView.findViewById(R.id.jigou_rela3);

        institutionName1 = rootView.findViewById(R.id.tv_14_1);
        institutionName2 = rootView.findViewById(R.id.tv_15_1);
        institutionName3 = rootView.findViewById(R.id.tv_16_1);

        institutionRating1 = rootView.findViewById(R.id.tv_14_2);
        institutionRating2 = rootView.findViewById(R.id.tv_15_2);
        institutionRating3 = rootView.findViewById(R.id.tv_16_2);

        institutionDate1 = rootView.findViewById(R.id.tv_14_3);
        institutionDate2 = rootView.findViewById(R.id.tv_15_3);
        institutionDate3 = rootView.findViewById(R.id.tv_16_3);

        fhkgLayout = rootView.findViewById(R.id.fhkg_lay);
        fhkgList = rootView.findViewById(R.id.lv_fhkg);
        jgpjLayout = rootView.findViewById(R.id.jgpj_lay);
        jgpjText = rootView.findViewById(R.id.tv_12_1);
        f10OuterLayout = rootView.findViewById(R.id.ll_f10_out);
        //所属行业以及概念
        hyGrid = rootView.findViewById(R.id.hy_rv);
        hyGrid2 = rootView.findViewById(R.id.hy_rv2);
        mainIndicatorLayout = rootView.findViewById(R.id.zyzb);
        mainIndicatorTitle = rootView.findViewById(R.id.zyzb_title);
        mainIndicator11 = rootView.findViewById(R.id.zb_11);
        mainIndicator22 = rootView.findViewById(R.id.zb_22);
        mainIndicator33 = rootView.findViewById(R.id.zb_33);
        mainIndicator44 = rootView.findViewById(R.id.zb_44);
        mainIndicator55 = rootView.findViewById(R.id.zb_55);
        mainIndicator66 = rootView.findViewById(R.id.zb_66);
        mainIndicator77 = rootView.findViewById(R.id.zb_77);
        mainIndicator88 = rootView.findViewById(R.id.zb_88);
        hyRelativeLayout = rootView.findViewById(R.id.rela_hy);
        gnRelativeLayout = rootView.findViewById(R.id.rela_gn);

        hyGrid.setAdapter(hyAdapter = new InfoFragment3Adapter(hyModels, getActivity(), true));
        hyGrid2.setAdapter(gnAdapter = new InfoFragment3Adapter(gnModels, getActivity(), false));
        //所属行业以及概念点击事件
        hyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any open class-quote screen is told to finish through its static listener before
                // a new one starts. The tapped item's name and code go along as extras, with a
                // fixed source tag.
                GetQuotationStocksByClassActivity.FinishListener listener = GetQuotationStocksByClassActivity.finishListener;
                if (listener != null)
                    listener.onFinish();
                startActivity(new Intent(getActivity(),
                        GetQuotationStocksByClassActivity.class).putExtra("name", hyModels.get(position).getHymc())
                        .putExtra("code", hyModels.get(position).getRw_code()).putExtra("FROM", "个股详情页")
                );
                Log.v("TAG", "name1====" + hyModels.get(position).getHymc());
            }
        });
        hyGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetQuotationStocksByClassActivity.FinishListener listener = GetQuotationStocksByClassActivity.finishListener;
                if (listener != null)
                    listener.onFinish();
                startActivity(new Intent(getActivity(),
                        GetQuotationStocksByClassActivity.class).putExtra("name", gnModels.get(position).getGnmc())
                        .putExtra("code", gnModels.get(position).getRw_code()).putExtra("FROM", "个股详情页"));
                Log.v("TAG", "name2====" + gnModels.get(position).getGnmc());
            }
        });
    }

    /**
     * Parses f10Data and drives each section from a status field, where "0" shows and fills the
     * section. An empty string hides the whole panel and sets a no-data background instead. Any
     * exception, including a missing required key, stops binding at that point and is only
     * printed, so the later sections keep their earlier state.
     */
    private void bindF10Data() {
        try {
            JSONObject obj;
            JSONArray array;
            if (!"".equals(f10Data)) {
                Log.v("TAG", "setF10Data==" + f10Data);
                f10Layout.setVisibility(View.VISIBLE);
                obj = new JSONObject(f10Data);
                // optString returns "" for a missing key, so a missing flag hides the section
                // instead of throwing.
                if (obj.optString("zyzb_status").equals("0")) {
                    mainIndicatorLayout.setVisibility(View.VISIBLE);
                    mainIndicatorTitle.setText(obj.optString("zyzb_title"));
                    mainIndicator11.setText(obj.optString("sylj"));
                    mainIndicator22.setText(obj.optString("sjl"));
                    mainIndicator33.setText(obj.optString("jbmgsy"));
                    mainIndicator44.setText(obj.optString("mgjzc"));
                    mainIndicator55.setText(obj.optString("yysr"));
                    mainIndicator66.setText(obj.optString("yysrzzl"));
                    mainIndicator77.setText(obj.optString("jlr"));
                    mainIndicator88.setText(obj.optString("jlrzzl"));
                } else {
                    mainIndicatorLayout.setVisibility(View.GONE);
                }
                if (obj.optString("sshy_status").equals("0")) {
                    hyGrid.setVisibility(View.VISIBLE);
                    hyRelativeLayout.setVisibility(View.VISIBLE);
                    // optJSONArray gives null when the list is missing or is not an array, and
                    // array.length() then throws into the outer catch.
                    array = obj.optJSONArray("sshy_list");
                    // The list is cleared first, so each call replaces what is already there.
                    hyModels.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        InfoFragment3Model sshyModel = new InfoFragment3Model();
                        sshyModel.setUpdown(object.optString("updown"));
                        sshyModel.setHymc(object.optString("hymc"));
                        sshyModel.setColor(object.optString("color"));
                        sshyModel.setRw_code(object.optString("rw_code"));
                        hyModels.add(sshyModel);
                    }
                    hyAdapter.notifyDataSetChanged();
                } else {
                    hyGrid.setVisibility(View.GONE);
                    hyRelativeLayout.setVisibility(View.GONE);
                }
                if (obj.optString("ssgn_status").equals("0")) {
                    hyGrid2.setVisibility(View.VISIBLE);
                    gnRelativeLayout.setVisibility(View.VISIBLE);
                    array = obj.optJSONArray("ssgn_list");
                    gnModels.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        InfoFragment3Model ssgnModel = new InfoFragment3Model();
                        ssgnModel.setUpdown(object.optString("updown"));
                        ssgnModel.setGnmc(object.optString("gnmc"));
                        ssgnModel.setColor(object.optString("color"));
                        ssgnModel.setRw_code(object.optString("rw_code"));
                        gnModels.add(ssgnModel);
                    }
                    gnAdapter.notifyDataSetChanged();
                } else {
                    hyGrid2.setVisibility(View.GONE);
                    gnRelativeLayout.setVisibility(View.GONE);
                }
                // Unlike the other flags, this one uses getString, so a missing hyfx_status throws
                // and skips everything after it.
                if ("0".equals(obj.getString("hyfx_status"))) {
                    hyfxLayout.setVisibility(View.VISIBLE);
                    String hypj = obj.optString("hypj");
                    array = obj.optJSONArray("hyfx");
                    populateHyfx(array, hypj);
                } else {
                    hyfxLayout.setVisibility(View.GONE);
                }

                // jgpj_color picks which of the five rating bars is highlighted, from "0" for
                // green through "4" for red, and the other four get their normal image. Any other
                // value leaves all five backgrounds as they were.
                jgpjText.setText(obj.optString("jgpj"));
                String jgpj_color = obj.optString("jgpj_color");
                if ("0".equals(jgpj_color)) {
                    ratingGreen.setBackgroundResource(R.mipmap.ico_rating_green_sel);
                    ratingBlue.setBackgroundResource(R.mipmap.ico_rating_blue_nor);
                    ratingYellow.setBackgroundResource(R.mipmap.ico_rating_yellow_nor);
                    ratingOrange.setBackgroundResource(R.mipmap.ico_rating_orange_nor);
                    ratingRed.setBackgroundResource(R.mipmap.ico_rating_red_nor);
                } else if ("1".equals(jgpj_color)) {
                    ratingGreen.setBackgroundResource(R.mipmap.ico_rating_green_nor);
                    ratingBlue.setBackgroundResource(R.mipmap.ico_rating_blue_sel);
                    ratingYellow.setBackgroundResource(R.mipmap.ico_rating_yellow_nor);
                    ratingOrange.setBackgroundResource(R.mipmap.ico_rating_orange_nor);
                    ratingRed.setBackgroundResource(R.mipmap.ico_rating_red_nor);
                } else if ("2".equals(jgpj_color)) {
                    ratingGreen.setBackgroundResource(R.mipmap.ico_rating_green_nor);
                    ratingBlue.setBackgroundResource(R.mipmap.ico_rating_blue_nor);
                    ratingYellow.setBackgroundResource(R.mipmap.ico_rating_yellow_sel);
                    ratingOrange.setBackgroundResource(R.mipmap.ico_rating_orange_nor);
                    ratingRed.setBackgroundResource(R.mipmap.ico_rating_red_nor);
                } else if ("3".equals(jgpj_color)) {
                    ratingGreen.setBackgroundResource(R.mipmap.ico_rating_green_nor);
                    ratingBlue.setBackgroundResource(R.mipmap.ico_rating_blue_nor);
                    ratingYellow.setBackgroundResource(R.mipmap.ico_rating_yellow_nor);
                    ratingOrange.setBackgroundResource(R.mipmap.ico_rating_orange_sel);
                    ratingRed.setBackgroundResource(R.mipmap.ico_rating_red_nor);
                } else if ("4".equals(jgpj_color)) {
                    ratingGreen.setBackgroundResource(R.mipmap.ico_rating_green_nor);
                    ratingBlue.setBackgroundResource(R.mipmap.ico_rating_blue_nor);
                    ratingYellow.setBackgroundResource(R.mipmap.ico_rating_yellow_nor);
                    ratingOrange.setBackgroundResource(R.mipmap.ico_rating_orange_nor);
                    ratingRed.setBackgroundResource(R.mipmap.ico_rating_red_sel);
                }

                // "1" hides the dividend section and "0" shows it; any other value leaves its
                // visibility unchanged.
                if ("1".equals(obj.optString("fhkg_status"))) {
                    fhkgLayout.setVisibility(View.GONE);
                } else if ("0".equals(obj.optString("fhkg_status"))) {
                    if (fhkgAdapter == null)
                        fhkgAdapter = new FhkgAdapter(getActivity(), obj.getJSONArray("fhkg"));
                    fhkgList.setAdapter(fhkgAdapter);
                    fhkgLayout.setVisibility(View.VISIBLE);
                }

                // The rating section and hyfxLayout2 are shown as opposites: "1" hides the ratings
                // and shows hyfxLayout2, and "0" does the reverse. Any other value changes
                // neither.
                if ("1".equals(obj.optString("jgpj_status"))) {
                    jgpjLayout.setVisibility(View.GONE);
                    Log.v("TAG", "lv_hyfx2 VISIBLE");
                    hyfxLayout2.setVisibility(View.VISIBLE);
                } else if ("0".equals(obj.optString("jgpj_status"))) {
                    // Only the first three reports fill the three fixed rows; later entries are
                    // read but change nothing. Rows without an entry are not touched, so they keep
                    // the visibility they already had.
                    for (int i = 0; i < obj.getJSONArray("yjbg").length(); i++) {
                        String jgpj = obj.getJSONArray("yjbg").getJSONObject(i).optString("jgpj");
                        // Grey is the default for any rating text outside the five known labels.
                        int ratingColor = Color.parseColor("#99a3b1");
                        if ("卖出".equals(jgpj)) {
                            ratingColor = Color.parseColor("#1d8057");
                        } else if ("减持".equals(jgpj)) {
                            ratingColor = Color.parseColor("#1d7f80");
                        } else if ("中性".equals(jgpj)) {
                            ratingColor = Color.parseColor("#d0bf30");
                        } else if ("增持".equals(jgpj)) {
                            ratingColor = Color.parseColor("#ce6b30");
                        } else if ("买入".equals(jgpj)) {
                            ratingColor = Color.parseColor("#d03838");
                        }
                        if (i == 0) {
                            institutionLayout1.setVisibility(View.VISIBLE);
                            institutionName1.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("gpmc"));
                            institutionRating1.setText(jgpj);
                            institutionRating1.setTextColor(ratingColor);
                            institutionDate1.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("pjrq"));
                        } else if (i == 1) {
                            institutionLayout2.setVisibility(View.VISIBLE);
                            institutionName2.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("gpmc"));
                            institutionRating2.setText(jgpj);
                            institutionRating2.setTextColor(ratingColor);
                            institutionDate2.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("pjrq"));
                        } else if (i == 2) {
                            institutionLayout3.setVisibility(View.VISIBLE);
                            institutionName3.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("gpmc"));
                            institutionRating3.setText(jgpj);
                            institutionRating3.setTextColor(ratingColor);
                            institutionDate3.setText(obj.getJSONArray("yjbg").getJSONObject(i).optString("pjrq"));
                        }
                    }

                    jgpjLayout.setVisibility(View.VISIBLE);
                    Log.v("TAG", "lv_hyfx2 GONE");
                    hyfxLayout2.setVisibility(View.GONE);
                }
            } else {
                // Reached only when f10Data is exactly the empty string.
                f10Layout.setVisibility(View.GONE);
                f10OuterLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the id and the JSON under "SecurityID" and "f10Data". onCreateView reads them back
     * with the same keys, so both places must change together.
     */
    public static F10fragment1 newInstance(String securityId, String f10Data) {
        F10fragment1 fragment = new F10fragment1();
        Bundle args = new Bundle();
        args.putString("SecurityID", securityId);
        args.putString("f10Data", f10Data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("TAG", "F10fragment1");
        securityId = getArguments().getString("SecurityID");
        f10Data = getArguments().getString("f10Data");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1_f10, container, false);
        // Reset here because the newly inflated list has no header yet, and populateHyfx checks
        // this flag before adding one.
        headerAdded = false;
        initViews();
        bindF10Data();
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the JSON text sent over the binder: the action name, the member id from preferences
     * ("0" when none is stored), the app version and the security id. preferences is set in
     * initViews, so this must not run before the view has been created.
     */
    public String buildRequestMessage() throws JSONException {
        JSONObject uiElement = new JSONObject();
        uiElement.put("action", "F10fragment1");
        uiElement.put("member_id", preferences.getString("member_id", "0"));
        uiElement.put("app_version", MyUtils.getLocalVersion(context));
        uiElement.put("SecurityID", securityId);
        Log.v("TAG", "msgObject=" + uiElement.toString());

        return uiElement.toString();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skips the send when the fragment is not added or has no context.
        if (!isAdded() || context == null) {
            return;
        }
        // A message goes out only when the fragment becomes visible and both the binder and
        // preferences exist. If building the message fails, the error is only printed.
        if (ApplicationClass.getInstance().mMyBinder != null && preferences != null) {
            if (!hidden) {
                try {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
