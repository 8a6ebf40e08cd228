/*
 * Shows a stock's money flow: today's inflow and outflow split into big, middle and small tiers, a
 * ring view fed those six values, a three-bar net chart per tier, and a five-slot chart of recent
 * daily net values. Data arrives two ways. One is an AES-encrypted HTTP POST started from
 * bindViews, whose callback parses the JSON objects "data" and "data1". The other is setStockData,
 * which hands a positional JSON array and a list to messageHandler for live updates. Both paths
 * write the same static views and value fields, then call drawBarChart and refreshTimeLabels; the
 * latter right-aligns up to five Info11 entries into drawFlowBars. onCreateView must run first,
 * since it sets appContext and binds the views every other method writes into.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlemex.illdvm.baijiacaifu.custom.AnimationCirPre;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Info11;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment11 extends BaseWhiteFragment {
    /**
     * These view references are static, so every instance shares them: the HTTP callback and the
     * handler write into the views bound by whichever instance last ran bindViews.
     */
    public static TextView testText;
    public static TextView sumTotalText, bigInText, bigOutText, middleInText, middleOutText, smallInText, smallOutText;
    public static ImageView barImageA1, barImageB1, barImageC1, barImageA2, barImageB2, barImageC2;
    public static TextView barTextA1, barTextB1, barTextC1, barTextA2, barTextB2, barTextC2;
    /**
     * Set to true in onCreateView; in this class it is otherwise only logged by the handler.
     */
    public static boolean isFirst = true;
    int counter2 = 0;
    public static AnimationCirPre circleAnimView;
    public static TextView visibilityText;

    public static ImageView bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage11, bgImage22, bgImage33, bgImage44, bgImage55;
    public static TextView bgText1, bgText2, bgText3, bgText4, bgText5, sumTotal2Text, bgText11, bgText22, bgText33, bgText44, bgText55;
    public static TextView timeText1, timeText2, timeText3, timeText4, timeText5;
    DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Set by requestStockData just before the POST; onResponse subtracts it from the arrival time
     * to get elapsedMillis in milliseconds.
     */
    long requestStartTime;
    private String securityId;
    private String memberId;

    private JSONArray dataArray;

    public static Context appContext;
    /**
     * chartReady becomes true after a successful HTTP parse and false in onStop; dataLoaded and
     * resetFlag are written only on that successful parse.
     */
    public static boolean resetFlag, unusedFlag, chartReady, dataLoaded;
    public SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public MyLoading loadingDialog;

    private View rootView;

    TextView timeCostText;
    static long elapsedMillis;
    /**
     * Stored by setStockData and passed by the handler to drawBarChart as the tallest bar's height
     * in pixels, whereas the HTTP path uses 45 dp converted by DensityUtil.
     */
    private int mode = 0;
    /**
     * Oldest entry first, newest last. refreshTimeLabels draws it only when it holds zero to five
     * entries, and the handler drops the head only when it already holds exactly five before
     * appending.
     */
    List<Info11> infoList = new ArrayList<Info11>();
    /**
     * Day label built by the handler from array index 86, compared with the last list entry's time
     * to tell a new day from an update of the current one.
     */
    String lastTime;
    /**
     * Tier values shared by both data paths and handed to circleAnimView.setNum in the order big,
     * middle, small outflow, then big, middle, small inflow.
     */
    public static float bigOutValue, middleOutValue, smallOutValue, bigInValue, middleInValue, smallInValue;
    float totalFlow = 0;

    @SuppressLint("ValidFragment")
    public InfoFragment11(String securityId, String memberId) {
        this.securityId = securityId;
        this.memberId = memberId;
        // prefs is still null at construction, so the request built here uses the passed memberId
        // rather than the stored member_id. It is sent over the application's binder only when one
        // exists; otherwise nothing is sent.
        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildBasicRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by newInstance; it sends no request and leaves securityId and memberId null.
     */
    public InfoFragment11() {
    }

    /**
     * Must run after rootView is inflated and after appContext is set. Besides finding views, it
     * creates the loading dialog and the preference objects, zeroes the ring, and may start the
     * HTTP request that fills everything else.
     */
    private void bindViews() {
        testText = (TextView) rootView.findViewById(R.id.tv_test);

        sumTotalText = (TextView) rootView.findViewById(R.id.sum_total);
        bigInText = (TextView) rootView.findViewById(R.id.big_in);
        bigOutText = (TextView) rootView.findViewById(R.id.big_out);
        middleInText = (TextView) rootView.findViewById(R.id.middle_in);
        middleOutText = (TextView) rootView.findViewById(R.id.middle_out);
        smallInText = (TextView) rootView.findViewById(R.id.small_in);
        smallOutText = (TextView) rootView.findViewById(R.id.small_out);

        barImageA1 = (ImageView) rootView.findViewById(R.id.biaoge_pica1);
        barImageA2 = (ImageView) rootView.findViewById(R.id.biaoge_pica2);
        barImageB1 = (ImageView) rootView.findViewById(R.id.biaoge_picb1);
        barImageB2 = (ImageView) rootView.findViewById(R.id.biaoge_picb2);
        barImageC1 = (ImageView) rootView.findViewById(R.id.biaoge_picc1);
        barImageC2 = (ImageView) rootView.findViewById(R.id.biaoge_picc2);

        barTextA1 = (TextView) rootView.findViewById(R.id.biaoge_tva1);
        barTextA2 = (TextView) rootView.findViewById(R.id.biaoge_tva2);
        barTextB1 = (TextView) rootView.findViewById(R.id.biaoge_tvb1);
        barTextB2 = (TextView) rootView.findViewById(R.id.biaoge_tvb2);
        barTextC1 = (TextView) rootView.findViewById(R.id.biaoge_tvc1);
        barTextC2 = (TextView) rootView.findViewById(R.id.biaoge_tvc2);


        bgImage1 = (ImageView) rootView.findViewById(R.id.bg_iv1);
        bgImage2 = (ImageView) rootView.findViewById(R.id.bg_iv2);
        bgImage3 = (ImageView) rootView.findViewById(R.id.bg_iv3);
        bgImage4 = (ImageView) rootView.findViewById(R.id.bg_iv4);
        bgImage5 = (ImageView) rootView.findViewById(R.id.bg_iv5);

        bgImage11 = (ImageView) rootView.findViewById(R.id.bg_iv11);
        bgImage22 = (ImageView) rootView.findViewById(R.id.bg_iv22);
        bgImage33 = (ImageView) rootView.findViewById(R.id.bg_iv33);
        bgImage44 = (ImageView) rootView.findViewById(R.id.bg_iv44);
        bgImage55 = (ImageView) rootView.findViewById(R.id.bg_iv55);

        bgText1 = (TextView) rootView.findViewById(R.id.bg_tv1);
        bgText2 = (TextView) rootView.findViewById(R.id.bg_tv2);
        bgText3 = (TextView) rootView.findViewById(R.id.bg_tv3);
        bgText4 = (TextView) rootView.findViewById(R.id.bg_tv4);
        bgText5 = (TextView) rootView.findViewById(R.id.bg_tv5);
        bgText11 = (TextView) rootView.findViewById(R.id.bg_tv11);
        bgText22 = (TextView) rootView.findViewById(R.id.bg_tv22);
        bgText33 = (TextView) rootView.findViewById(R.id.bg_tv33);
        bgText44 = (TextView) rootView.findViewById(R.id.bg_tv44);
        bgText55 = (TextView) rootView.findViewById(R.id.bg_tv55);

        sumTotal2Text = (TextView) rootView.findViewById(R.id.sum_total2);

        timeText1 = (TextView) rootView.findViewById(R.id.time1);
        timeText2 = (TextView) rootView.findViewById(R.id.time2);
        timeText3 = (TextView) rootView.findViewById(R.id.time3);
        timeText4 = (TextView) rootView.findViewById(R.id.time4);
        timeText5 = (TextView) rootView.findViewById(R.id.time5);

        loadingDialog = MyLoading.create(getActivity());
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A separate editor on the same "data" file; both data paths commit the "LINE" list
        // through it.
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        circleAnimView = (AnimationCirPre) rootView.findViewById(R.id.myNewCurstomPre);
        visibilityText = (TextView) rootView.findViewById(R.id.tv_visi);
        timeCostText = (TextView) rootView.findViewById(R.id.tv_cb_6);

        // Gives the ring all-zero values, so it starts empty until either data path supplies real
        // ones.
        circleAnimView.setNum(getActivity(), 0, 0, 0, 0, 0, 0);
        // The default "1" means a missing cb_3 key still triggers the request; any other stored
        // value skips it, leaving the screen to setStockData.
        if ("1".equals(prefs.getString("cb_3", "1"))) {
            requestStockData();
        }
    }

    /**
     * Receives the encrypted reply to requestStockData on the callback thread the HTTP library
     * uses, then decrypts, parses and draws everything the HTTP path fills.
     */
    public class getStockDetailMoneyCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }


        @Override
        public void onResponse(String response, int i) {
            try {
                long requestEndTime = System.currentTimeMillis();
                // Written to a static field, so a later response from any instance overwrites it.
                elapsedMillis = requestEndTime - requestStartTime;
                // The timing is kept in its own try block, so an exception from resources or views
                // here cannot prevent the parsing below.
                if ("1".equals(prefs.getString("cb_3", "1"))) {
                    if ("1".equals(getResources().getString(R.string.keytime))) {
                        timeCostText.setText("资金流向耗时：" + elapsedMillis);
                    }
                }
                System.out.println("资金流向耗时：" + elapsedMillis);
            } catch (Exception e) {

            }
            try {
                // Decrypts with the same key and iv string resources that requestStockData
                // encrypts with. A decrypt failure, bad JSON or a missing field lands in the final
                // catch, which only dismisses the dialog.
                String jsonString = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(jsonString);
                System.out.println("zijin==" + jsonString);
                String resFlags = jsonObject.getString("result");
                // Result "0" updates every view. "2" and "3" only dismiss the loading dialog, and
                // any other value leaves it showing.
                switch (resFlags) {
                    case "0":
                        float sumOut = Float.parseFloat(jsonObject.getJSONObject("data").getString("all_runout"));
                        float sumIn = Float.parseFloat(jsonObject.getJSONObject("data").getString("all_runin"));
                        // Net flow is inflow minus outflow, e.g. all_runin 120.5 and all_runout
                        // 80.25 give 40.25, shown as "40.25万" in the positive color. A negative
                        // net gets the second color and exactly zero gets grey.
                        float sumTotal = sumIn - sumOut;
                        sumTotalText.setText(twoDecimalFormat.format(sumTotal) + "万");
                        if (sumTotal > 0) {
                            sumTotalText.setTextColor(Color.parseColor("#fc6e51"));
                        } else if (sumTotal < 0) {
                            sumTotalText.setTextColor(Color.parseColor("#2eba80"));
                        }else{
                            sumTotalText.setTextColor(Color.parseColor("#aaaaaa"));
                        }

                        bigInText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runin"))));
                        bigOutText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runout"))));
                        middleInText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runin"))));
                        middleOutText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runout"))));
                        smallInText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runin"))));
                        smallOutText.setText(oneDecimalFormat.format(Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runout"))));


                        // The same fields are parsed again into static floats so the ring and the
                        // handler path share one copy of the tier values.
                        bigOutValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runout"));
                        Log.v("TAG", "oBnum=" + bigOutValue);
                        middleOutValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runout"));
                        smallOutValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runout"));
                        bigInValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runin"));
                        middleInValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runin"));
                        smallInValue = Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runin"));


                        dataLoaded = true;
                        resetFlag = false;


                        // Per-tier net (in minus out) feeds the three bars; the tallest bar is 45
                        // dp converted to pixels.
                        float big = Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runin")) - Float.parseFloat(jsonObject.getJSONObject("data").getString("big_runout"));
                        float middle = Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runin")) - Float.parseFloat(jsonObject.getJSONObject("data").getString("middle_runout"));
                        float small = Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runin")) - Float.parseFloat(jsonObject.getJSONObject("data").getString("small_runout"));
                        drawBarChart(big, middle, small, DensityUtil.dip2px(getActivity(), 45));


                        // LargeType_5days "0" shows the five-day total as given, "1" prefixes a
                        // minus sign, and anything else shows it grey. refreshTimeLabels below
                        // calls drawFlowBars, which replaces this text with the sum of the list
                        // whenever the list holds at most five entries.
                        sumTotal2Text.setText(jsonObject.getJSONObject("data1").getString("LargeAllFolw_5days") + "万");
                        if (jsonObject.getJSONObject("data1").getString("LargeType_5days").equals("0")) {
                            sumTotal2Text.setTextColor(Color.parseColor("#fc6e51"));
                        } else if (jsonObject.getJSONObject("data1").getString("LargeType_5days").equals("1")) {
                            sumTotal2Text.setText("-" + jsonObject.getJSONObject("data1").getString("LargeAllFolw_5days") + "万");
                            sumTotal2Text.setTextColor(Color.parseColor("#2eba80"));
                        }else{
                            sumTotal2Text.setTextColor(Color.parseColor("#aaaaaa"));
                        }

                        // If AllSigns is absent, optJSONArray returns null and the length call
                        // throws, which the outer catch turns into a dialog dismissal with the
                        // views half updated.
                        JSONArray array = jsonObject.getJSONObject("data1").optJSONArray("AllSigns");
                        infoList = new ArrayList<Info11>();

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.optJSONObject(j);
                            Info11 item = new Info11();
                            // LargeType "0" or "2" keeps the number's sign as sent. Any other
                            // value, including a missing one (optString gives ""), prefixes "-".
                            // For example, LargeType "1" with LargeAllFolw "12.3" stores "-12.3".
                            if (object.optString("LargeType").equals("0") || object.optString("LargeType").equals("2")) {
                                item.number =  object.optString("LargeAllFolw");
                            } else{
                                item.number = "-"+object.optString("LargeAllFolw");
                            }
                            item.time = object.optString("Date");
                            infoList.add(item);
                        }

                        Log.v("TAG","610 line=="+infoList.size());
                        // The list is saved before it is drawn, so the stored copy matches what
                        // refreshTimeLabels is about to show.
                        prefsEditor.putString("LINE", gson.toJson(infoList)).commit();//图表数据存储
                        refreshTimeLabels();
                        chartReady = true;
                        Log.v("TAG", "656==" + bigOutValue + ";" + middleOutValue + ";" + smallOutValue + ";" + bigInValue + ";" + middleInValue + ";" + smallInValue);
                        // Values are set before the animation flag is turned on; the handler path
                        // instead turns the flag off before setting values.
                        circleAnimView.setNum(getActivity(), bigOutValue, middleOutValue, smallOutValue, bigInValue, middleInValue, smallInValue);
                        circleAnimView.setAnimTrue();

                        loadingDialog.dismiss();
                        break;
                    case "2":
                        loadingDialog.dismiss();
                        break;
                    case "3":
                        loadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Scales three signed tier nets so the one with the largest magnitude gets maxHeight and the
     * others keep their ratio to it. For example, big 20, middle -10, small 5 with maxHeight 90
     * give out1 90, out2 -45, out3 22.5, drawn as heights 90, 45 and 22. On ties the earlier
     * branch wins.
     */
    private void drawBarChart(float big, float middle, float small, float maxHeight) {

        float out1 = 0;
        float out2 = 0;
        float out3 = 0;

        if (Math.abs(big) >= Math.abs(middle) && Math.abs(big) >= Math.abs(small)) {
            out1 = maxHeight;
            // Dividing by big / out1 multiplies by maxHeight / big. If big is the largest and
            // negative, the outputs flip sign, which is harmless because updateBar uses the
            // absolute height and picks direction from the raw value. If all three are zero, these
            // divisions give NaN, which the int cast in updateBar turns into 0.
            out2 = middle / (big / out1);
            out3 = small / (big / out1);
        } else if (Math.abs(middle) >= Math.abs(big) && Math.abs(middle) >= Math.abs(small)) {
            out2 = maxHeight;
            out1 = big / (middle / out2);
            out3 = small / (middle / out2);
        } else if (Math.abs(small) >= Math.abs(big) && Math.abs(small) >= Math.abs(middle)) {
            out3 = maxHeight;
            out1 = big / (small / out3);
            out2 = middle / (small / out3);
        }
        Log.v("TAG","A="+out1+",B="+out2+",C="+out3);
        // Passing no time label and false means these tier texts are never hidden by the
        // empty-label rule in updateBar.
        updateBar(null,out1,big,barImageA1,barImageA2,barTextA1,barTextA2,false);
        updateBar(null,out2,middle,barImageB1,barImageB2,barTextB1,barTextB2,false);
        updateBar(null,out3,small,barImageC1,barImageC2,barTextC1,barTextC2,false);

    }

    /**
     * Same scaling as drawBarChart for five daily values: the largest magnitude gets maxHeight and
     * the others are proportional. Each slot is passed its time label, so a slot with an empty
     * label hides its value text.
     */
    private void drawFlowBars(float time1, float time2, float time3, float time4, float time5, float maxHeight) {
        float out1 = 0, out2 = 0, out3 = 0, out4 = 0, out5 = 0;
        if (Math.abs(time1) >= Math.abs(time2) && Math.abs(time1) >= Math.abs(time3) && Math.abs(time1) >= Math.abs(time4) && Math.abs(time1) >= Math.abs(time5)) {
            out1 = maxHeight;
            out5 = time5 / (time1 / out1);
            out2 = time2 / (time1 / out1);
            out3 = time3 / (time1 / out1);
            out4 = time4 / (time1 / out1);
        } else if (Math.abs(time2) >= Math.abs(time1) && Math.abs(time2) >= Math.abs(time3) && Math.abs(time2) >= Math.abs(time4) && Math.abs(time2) >= Math.abs(time5)) {
            out2 = maxHeight;
            out1 = time1 / (time2 / out2);
            out4 = time4 / (time2 / out2);
            out5 = time5 / (time2 / out2);
            out3 = time3 / (time2 / out2);
        } else if (Math.abs(time3) >= Math.abs(time1) && Math.abs(time3) >= Math.abs(time2) && Math.abs(time3) >= Math.abs(time4) && Math.abs(time3) >= Math.abs(time5)) {
            out3 = maxHeight;
            out1 = time1 / (time3 / out3);
            out4 = time4 / (time3 / out3);
            out2 = time2 / (time3 / out3);
            out5 = time5 / (time3 / out3);
        } else if (Math.abs(time4) >= Math.abs(time1) && Math.abs(time4) >= Math.abs(time2) && Math.abs(time4) >= Math.abs(time3) && Math.abs(time4) >= Math.abs(time5)) {
            out4 = maxHeight;
            out1 = time1 / (time4 / out4);
            out2 = time2 / (time4 / out4);
            out5 = time5 / (time4 / out4);
            out3 = time3 / (time4 / out4);
        } else if (Math.abs(time5) >= Math.abs(time1) && Math.abs(time5) >= Math.abs(time2) && Math.abs(time5) >= Math.abs(time3) && Math.abs(time5) >= Math.abs(time4)) {
            out5 = maxHeight;
            out1 = time1 / (time5 / out5);
            out2 = time2 / (time5 / out5);
            out3 = time3 / (time5 / out5);
            out4 = time4 / (time5 / out5);
        }

        updateBar(timeText1, out1, time1, bgImage1, bgImage11, bgText1, bgText11, true);
        updateBar(timeText2, out2, time2, bgImage2, bgImage22, bgText2, bgText22, true);
        updateBar(timeText3, out3, time3, bgImage3, bgImage33, bgText3, bgText33, true);
        updateBar(timeText4, out4, time4, bgImage4, bgImage44, bgText4, bgText44, true);
        updateBar(timeText5, out5, time5, bgImage5, bgImage55, bgText5, bgText55, true);
        // The total is the plain sum of the five slots, e.g. 10, -4, 3, 0 and 2.5 give 11.5, shown
        // as "11.50万". Padded zero slots add nothing.
        totalFlow = time1 + time2 + time3 + time4 + time5;
        sumTotal2Text.setText(twoDecimalFormat.format(totalFlow) + "万");

        if (totalFlow > 0) {
            sumTotal2Text.setTextColor(Color.parseColor("#fc6e51"));
        } else if (totalFlow < 0) {
            sumTotal2Text.setTextColor(Color.parseColor("#2eba80"));
        }else{
            sumTotal2Text.setTextColor(Color.parseColor("#aaaaaa"));
        }

    }

    private void requestStockData() {
        // The start time is taken before building and posting, so elapsedMillis covers encryption
        // as well as the round trip.
        requestStartTime = System.currentTimeMillis();
        String para = null;
        try {
            String data = buildRequestWithVersion();
            // The JSON request is AES-encrypted with the key and iv string resources and sent as a
            // single form field named para.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new getStockDetailMoneyCallback());
    }

    // text1 shows negative values, text2 shows positive and zero values
    private void updateBar(TextView time, float barOut, float money, ImageView pic1, ImageView pic2, TextView text1, TextView text2, boolean timeFlag) {
        // Both images get the same absolute height, and the sign of money, not of barOut, chooses
        // which one is shown, so a sign flipped by the scaling still draws correctly. The int cast
        // truncates, e.g. 22.5 becomes 22.
        ViewGroup.LayoutParams lp1 = pic1.getLayoutParams();
        ViewGroup.LayoutParams lp2 = pic2.getLayoutParams();

        lp1.height = (int) Math.abs(barOut);
        lp2.height = (int) Math.abs(barOut);

        if (money > 0) {
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.INVISIBLE);
            text1.setVisibility(View.INVISIBLE);
            text2.setVisibility(View.VISIBLE);
            text2.setText("" + oneDecimalFormat.format(money));
            text2.setTextColor(Color.parseColor("#fc6e51"));
            // Only the image being shown has its params reassigned, which is what applies the new
            // height to it.
            pic1.setLayoutParams(lp1);
        } else if (money == 0) {
            pic1.setVisibility(View.INVISIBLE);
            pic2.setVisibility(View.INVISIBLE);
            text1.setVisibility(View.INVISIBLE);
            text2.setVisibility(View.VISIBLE);
            text2.setText("0.0");
            text2.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            pic1.setVisibility(View.INVISIBLE);
            pic2.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);

            text1.setText("" + oneDecimalFormat.format(money));
            text1.setTextColor(Color.parseColor("#2eba80"));

            text2.setVisibility(View.INVISIBLE);
            pic2.setLayoutParams(lp2);
        }

        // In the five-day chart, padded slots whose time label is still empty lose their value
        // text entirely (GONE), not just visually (INVISIBLE).
        if (timeFlag) {
            if (time.getText().toString().equals("")) {
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds an instance through the no-arg constructor with an empty argument Bundle, so no
     * security id or member id reaches it this way.
     */
    public static Fragment newInstance() {
        Fragment fragment = new InfoFragment11();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // appContext must be set before bindViews, because the request builder and
        // refreshTimeLabels use it for the version lookup and the dp-to-pixel conversion.
        rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_info11, container, false);
        appContext = getActivity();
        isFirst = true;
        bindViews();
        return rootView;
    }

    /**
     * Does nothing when dataArray is null. Otherwise it posts the array as a string plus the
     * caller's list to messageHandler, so the views are touched on that handler's thread.
     */
    public void setStockData(JSONArray dataArray, int mode, List<Info11> infoList) {
        this.dataArray = dataArray;
        this.mode = mode;

        if (dataArray != null) {
            Bundle bundle = new Bundle();
            bundle.putString("info", dataArray.toString());
            Message msg = new Message();
            msg.setData(bundle);
            msg.obj = infoList;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-arg Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String receiver = msg.getData().getString("info");
            try {
                JSONArray jsonArray = new JSONArray(receiver);
                System.out.println("onViewCreated资金流向socket==:" + jsonArray);

                // The array is positional: index 95 is read as total inflow and 96 as total
                // outflow, 97–99 as big, middle and small inflow, and 100–102 as big, middle and
                // small outflow. optDouble yields NaN for a missing or non-numeric index.
                float sumOut = (float) jsonArray.optDouble(96);
                float sumIn = (float) jsonArray.optDouble(95);
                float sumTotal = sumIn - sumOut;
                sumTotalText.setText(twoDecimalFormat.format(sumTotal) + "万");

                if (sumTotal > 0) {
                    sumTotalText.setTextColor(Color.parseColor("#fc6e51"));
                } else if (sumTotal < 0) {
                    sumTotalText.setTextColor(Color.parseColor("#2eba80"));
                } else {
                    sumTotalText.setTextColor(Color.parseColor("#aaaaaa"));
                }

                bigInText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(97)));
                bigOutText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(100)));
                middleInText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(98)));
                middleOutText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(101)));
                smallInText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(99)));
                smallOutText.setText(oneDecimalFormat.format((float) jsonArray.optDouble(102)));


                bigOutValue = (float) jsonArray.optDouble(100);
                middleOutValue = (float) jsonArray.optDouble(101);
                smallOutValue = (float) jsonArray.optDouble(102);
                bigInValue = (float) jsonArray.optDouble(97);
                middleInValue = (float) jsonArray.optDouble(98);
                smallInValue = (float) jsonArray.optDouble(99);

                Log.v("TAG","isFirst="+isFirst);

                circleAnimView.setAnimFalse();
                circleAnimView.setNum(getActivity(), bigOutValue, middleOutValue, smallOutValue, bigInValue, middleInValue, smallInValue);

                float big = (float) jsonArray.optDouble(97) - (float) jsonArray.optDouble(100);
                Log.v("TAG","big=="+big+"aaa="+jsonArray.optDouble(97)+"bbb="+jsonArray.optDouble(100));
                float middle = (float) jsonArray.optDouble(98) - (float) jsonArray.optDouble(101);
                float small = (float) jsonArray.optDouble(99) - (float) jsonArray.optDouble(102);
                // Here the tallest tier bar is given mode pixels, the value last passed to
                // setStockData.
                drawBarChart(big, middle, small, mode);


                // The caller's list replaces the field because refreshTimeLabels reads the field,
                // not a parameter.
                infoList = (List<Info11>) msg.obj;
                Log.v("TAG", "200 line==" + infoList.size());

                if (infoList.size() > 0) {
                    Log.v("TAG","json86=="+jsonArray.optString(86));
                    // Takes the first four characters of index 86 as two pairs joined by a dash,
                    // e.g. "0312…" becomes "03-12". This matches the format of the Info11 time
                    // values it is compared with.
                    lastTime = jsonArray.optString(86).substring(0,2)+"-"+jsonArray.optString(86).substring(2,4);
                    Log.v("TAG", "198 line==" + lastTime);
                    Log.v("TAG","212 line=="+infoList.get(infoList.size()-1).time.toString());
                    // A different label means a new day. It is appended only when index 93 is "0";
                    // otherwise nothing changes. The same label means the last entry is updated in
                    // place.
                    if (!lastTime.equals(infoList.get(infoList.size()-1).time.toString())) {
                        Log.v("TAG", "201 line==" + jsonArray.optString(93));
                        if (jsonArray.optString(93).equals("0")) {
                            // This keeps a five-entry window: with exactly five entries the oldest
                            // is dropped before appending. A shorter list just grows.
                            if (infoList.size() == 5) {
                                infoList.remove(0);
                            }
                            Info11 item = new Info11();
                            // The new day's value is the big-tier net computed above, e.g. 97 = 50
                            // and 100 = 30 give "20.0".
                            item.number = String.valueOf(big);
                            item.time = lastTime;
                            infoList.add(item);
                            Log.v("TAG", "list======" + infoList.toString());
                            prefsEditor.putString("LINE", gson.toJson(infoList)).commit();//图表数据存储
                            refreshTimeLabels();
                        }
                    }else{
                        Log.v("TAG", "过了9点半就替换数据,不删除数据");
                        // Same day: only the newest entry's number is replaced with the current
                        // big-tier net. The list length and time labels stay as they were, then
                        // the list is saved and redrawn.
                        infoList.get(infoList.size() - 1).number = String.valueOf(big);
                        Log.v("TAG", "244 line==" + big+";"+infoList.toString());
                        prefsEditor.putString("LINE", gson.toJson(infoList)).commit();//图表数据存储
                        refreshTimeLabels();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads prefs and appContext, so it only works after bindViews has run. A missing member_id is
     * sent as "0".
     */
    public String buildRequestWithVersion() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getStockDetailMoney");
        object.put("SecurityID", securityId);
        object.put("member_id", prefs.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(appContext));
        return object.toString();
    }

    /**
     * Uses only constructor values, which is why the constructor can call it before any
     * preferences exist.
     */
    public String buildBasicRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getStockDetailMoney");
        object.put("SecurityID", securityId);
        object.put("member_id", memberId);
        return object.toString();
    }

    public abstract class GoListener {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-requests through the binder only when the fragment becomes visible again, is
        // attached, and has run bindViews (prefs is not null). Hiding it sends nothing.
        super.onHiddenChanged(hidden);
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && prefs != null) {
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestWithVersion());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Right-aligns the list into the five slots, with the newest always in slot 5 and missing
     * older slots padded with 0. For example, two entries a and b label slots 4 and 5 and call
     * drawFlowBars(0, 0, 0, a, b). Slots left unlabelled keep their previous text.
     */
    public void refreshTimeLabels() {
        switch (infoList.size()) {
            case 5:
                Log.v("TAG","list===="+infoList.toString()+";"+infoList.get(0).time);
                timeText1.setText(infoList.get(0).time);
                timeText2.setText(infoList.get(1).time);
                timeText3.setText(infoList.get(2).time);
                timeText4.setText(infoList.get(3).time);
                timeText5.setText(infoList.get(4).time);
                // A number that Float.parseFloat cannot read throws NumberFormatException here,
                // which neither caller's JSONException-only handler catches, though the HTTP
                // callback's general catch does.
                drawFlowBars(Float.parseFloat(infoList.get(0).number), Float.parseFloat(infoList.get(1).number), Float.parseFloat(infoList.get(2).number), Float.parseFloat(infoList.get(3).number), Float.parseFloat(infoList.get(4).number), DensityUtil.dip2px(appContext, 45));
                break;
            case 4:
                timeText2.setText(infoList.get(0).time);
                timeText3.setText(infoList.get(1).time);
                timeText4.setText(infoList.get(2).time);
                timeText5.setText(infoList.get(3).time);
                drawFlowBars(0, Float.parseFloat(infoList.get(0).number), Float.parseFloat(infoList.get(1).number), Float.parseFloat(infoList.get(2).number), Float.parseFloat(infoList.get(3).number), DensityUtil.dip2px(appContext, 45));
                break;
            case 3:
                timeText3.setText(infoList.get(0).time);
                timeText4.setText(infoList.get(1).time);
                timeText5.setText(infoList.get(2).time);
                drawFlowBars(0, 0, Float.parseFloat(infoList.get(0).number), Float.parseFloat(infoList.get(1).number), Float.parseFloat(infoList.get(2).number), DensityUtil.dip2px(appContext, 45));
                break;
            case 2:
                timeText4.setText(infoList.get(0).time);
                timeText5.setText(infoList.get(1).time);
                drawFlowBars(0, 0, 0, Float.parseFloat(infoList.get(0).number), Float.parseFloat(infoList.get(1).number), DensityUtil.dip2px(appContext, 45));
                break;
            case 1:
                timeText5.setText(infoList.get(0).time);
                drawFlowBars(0, 0, 0, 0, Float.parseFloat(infoList.get(0).number), DensityUtil.dip2px(appContext, 45));
                break;
            case 0:
                // With an empty list, all bars are zero, so every image is hidden and the total
                // reads "0.00万" in grey.
                drawFlowBars(0, 0, 0, 0, 0, DensityUtil.dip2px(appContext, 45));
                break;
            // More than five entries (possible from a long AllSigns array) draws nothing and
            // leaves the labels and total as they were.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("TAG","onStop");
        // Cleared when the fragment stops; only a later successful HTTP response sets it true
        // again.
        chartReady = false;
    }
}
