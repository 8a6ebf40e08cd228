/*
 * Shows a gains ranking screen built from two AES-encrypted POST requests: one lists the ranking
 * periods and one returns the cards, chart series and products for the chosen period.
 * MyStringCallback decrypts and parses each card into parallel lists (threeModels, klineXList,
 * klineYList, klineTreeList, buyTextList, roseList, customViewInfoLists), so one card index reads
 * all of them. A five-page pager shows the first three cards with a copy at each end, and page
 * changes set orderDiagnosisStockDetailActivity2, which picks the chart data, price text and dot.
 * Picking a period in the popup stores selectedDate and reloads, and buildGainsRankingDataRequest
 * sends that date. A double tap on the chart opens a detail page for the current card, and the
 * share button captures the scroll view and opens a screenshot page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.adapter.BillboardTimeAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FloatListProductListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FloatListViewPageAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.myKLine4;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.model.FloatListCustomLineModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListCustomViewInfoModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListModels;
import com.norlemex.illdvm.baijiacaifu.model.FloatListProductListModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeViewPageModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;
import com.norlemex.illdvm.baijiacaifu.model.mLinePoint;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatListActivity extends BaseActivity {

    /**
     * Reads the double taps that linear_klineclick forwards to gestureDetector and opens the
     * detail page for the card at orderDiagnosisStockDetailActivity2.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        MyOnGestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Nothing happens until a data response has filled threeModels, so a double tap during
            // loading is ignored.
            if (FloatListActivity.this.threeModels.size() > 0) {
                String[] types;
                String[] dates;
                String[] dealInfos;
                // Type, date and deal info strings are parallel lists with one entry per type,
                // built by parseSignalData. Each deal info keeps its trailing comma, e.g. "9," rather
                // than "9", since the period keys of myUntils carry it.
                if (FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityType().contains(",")) {
                    types = FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityType().split(",");
                    // With limit -1 the trailing empty field is kept, so "a,b," gives ["a","b",""]
                    // while types.split(",") drops it. The loop runs to types.length, so that
                    // extra entry is never read.
                    dates = FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityTypeDate().split(",", -1);
                    // The lookbehind splits after each comma and keeps it, so "9,3|5," gives
                    // ["9,","3|5,"], one entry per type as parseSignalData built them.
                    dealInfos = FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getLiftDealInfo().split("(?<=,)");
                } else {
                    types = new String[]{FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityType()};
                    dates = new String[]{FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityTypeDate()};
                    dealInfos = new String[]{FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getLiftDealInfo()};
                }
                // Each type becomes one CharacteristicIndexModel with child type 0. The whole list
                // goes to the detail page as JSON.
                ArrayList indexModels = new ArrayList();
                // These defaults (kline type 1, CI type 0) are overwritten by the first type on
                // the first pass of the loop.
                int kLineType = 1;
                int cIType = 0;
                for (int i2 = 0; i2 < types.length; i2++) {
                    CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                    // The default date is the signal date turned from dotted to compact form. Only
                    // a type-1 entry with real deal info replaces it.
                    String kLineDate = myUntils.reformatDate(dates[i2], "yyyy.MM.dd", "yyyyMMdd");
                    int type;
                    // "9" marks a type without deal info
                    if (Integer.parseInt(types[i2]) == 1 && !dealInfos[i2].equals("9,") && !dealInfos[i2].equals("9")) {
                        // Deal info reads "time|period": index 1 is the period, which picks the
                        // kline type, and index 0 is the time, which is formatted for that period.
                        type = myUntils.getPeriodIndex(dealInfos[i2].split("\\|")[1]);
                        kLineDate = myUntils.formatTimeByPeriod(dealInfos[i2].split("\\|")[0], dealInfos[i2].split("\\|")[1]);
                    } else {
                        type = 1;
                    }
                    characteristicIndexModel.setKLineType(type);
                    characteristicIndexModel.setCIType(myUntils.mapTypeToIndex(types[i2]));
                    characteristicIndexModel.setKLineDate(kLineDate);
                    characteristicIndexModel.setChildType(0);
                    indexModels.add(characteristicIndexModel);
                    // The first type alone sets the kline type and CI type the detail page opens
                    // with. The other types only travel in the JSON list.
                    if (i2 == 0) {
                        cIType = myUntils.mapTypeToIndex(types[i2]);
                        kLineType = type;
                    }
                }
                // Passes the current card's code and name, the two first-type values, and the
                // index list serialized with gson.
                JumpActivity.JumpDiagnosisStockDetailActivity(FloatListActivity.this, DiagnosisStockDetailActivity2.class, FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityCode(), FloatListActivity.this.threeModels.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2).getSecurityName(), "3", kLineType, cIType, FloatListActivity.this.gson.toJson(indexModels), true);
            }
            // SimpleOnGestureListener's default onDoubleTap returns false, so the tap is not
            // reported as consumed.
            return super.onDoubleTap(motionEvent);
        }
    }

    /**
     * Handles the ranking data response. It fills every per-card list, builds the pager, chart
     * text and product list, and hides the loading dialog on each path it reaches.
     */
    public class MyStringCallback extends StringCallback {

        public MyStringCallback() {
        }

        /**
         * Transport failures reach this empty handler, so the views stay as loadRankingData left
         * them.
         */
        @Override
        public void onError(Call call, Exception exc, int i) {

        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // The body is AES ciphertext, decrypted with the key and iv from resources. A
                // decryption or JSON failure falls to the catch, which shows the "no data" layout.
                String decrypt = AES.decrypt(FloatListActivity.this.getResources().getString(R.string.key), FloatListActivity.this.getResources().getString(R.string.iv), response);
                JSONObject jSONObject = new JSONObject(decrypt);
                String result = jSONObject.getString("result");
                // result "0" is success, and "2" and any other value take the error branches
                // below.
                if ("0".equals(result)) {
                    JSONArray dataArray = jSONObject.optJSONArray("data");
                    if (dataArray != null) {
                        for (int i3 = 0; i3 < dataArray.length(); i3++) {
                            // Each data item is one card and is appended in order, so item i sits
                            // at index i in threeModels and in each parallel list below.
                            JSONObject itemJson = (JSONObject) dataArray.opt(i3);
                            FloatListModels floatListModels = new FloatListModels();
                            FloatListThreeModel floatListThreeModel = new FloatListThreeModel();
                            floatListThreeModel.setSecurityCode(itemJson.getString("sn"));
                            floatListThreeModel.setSecurityName(itemJson.getString("sn_name"));
                            floatListThreeModel.setSecurityRose(itemJson.getString("rose"));
                            floatListThreeModel.setSecurityType(itemJson.getString("is_type"));
                            JSONArray roseListArray = itemJson.optJSONArray("rose_list");
                            // parseSignalData returns [dates, deal infos], each with one
                            // comma-ended entry per type in is_type. rose_list may be null here,
                            // and then every type gets an empty date and "9".
                            List<String> parseSignalData = FloatListActivity.this.parseSignalData(itemJson.getString("is_type"), roseListArray);
                            floatListThreeModel.setSecurityTypeDate(parseSignalData.get(0));
                            floatListThreeModel.setLiftDealInfo(parseSignalData.get(1));
                            FloatListActivity.this.threeModels.add(floatListThreeModel);
                            floatListModels.setList_cardModel(FloatListActivity.this.threeModels);
                            ArrayList typeList = new ArrayList();
                            if (itemJson.getString("is_type").contains(",")) {
                                String[] split = itemJson.getString("is_type").split(",");
                                for (int i4 = 0; i4 < split.length; i4++) {
                                    typeList.add(split[i4]);
                                }
                            } else {
                                typeList.add(itemJson.getString("is_type"));
                            }
                            // These five lists run parallel to threeModels. onPageSelected and
                            // onResponse read them with the card index.
                            FloatListActivity.this.klineXList.add(itemJson.getString("kline_x"));
                            FloatListActivity.this.klineYList.add(itemJson.getString("kline_y"));
                            FloatListActivity.this.klineTreeList.add(itemJson.getString("kline_tree"));
                            FloatListActivity.this.buyTextList.add(itemJson.getString("buy_txt"));
                            // A percent sign is appended here, so "5.2" is stored as "5.2%", and
                            // buildPriceText colours that part red.
                            FloatListActivity.this.roseList.add(itemJson.getString("rose") + "%");
                            ArrayList viewInfoModels = new ArrayList();
                            FloatListCustomLineModel customLineModel = new FloatListCustomLineModel();
                            ArrayList yAxisValues = new ArrayList();
                            // y_axis is a comma-separated list of floats. A non-numeric entry
                            // throws, and the catch then shows the "no data" layout.
                            String[] yAxisTexts = itemJson.getString("y_axis").split(",");
                            for (String yAxisText : yAxisTexts) {
                                yAxisValues.add(Float.valueOf(Float.parseFloat(yAxisText)));
                            }
                            customLineModel.setList_date(yAxisValues);
                            // Without rose_list the line model keeps only its y axis values and
                            // viewInfoModels stays empty, yet both are still appended below so the
                            // indices stay aligned.
                            if (roseListArray != null) {
                                ArrayList bottomDates = new ArrayList();
                                ArrayList points = new ArrayList();
                                ArrayList points300 = new ArrayList();
                                // Index 0 of every series is a placeholder: date "00.00" drawn,
                                // value 0, no marker, no info. Real entry i5 therefore lands at
                                // index i5 + 1 in every list.
                                FloatListKlineBottomDateModel placeholderDate = new FloatListKlineBottomDateModel();
                                placeholderDate.setDraw(true);
                                placeholderDate.setmDate("00.00");
                                bottomDates.add(placeholderDate);
                                mLinePoint placeholderPoint = new mLinePoint();
                                placeholderPoint.setList_info(null);
                                placeholderPoint.setIsDrawPoint(0);
                                placeholderPoint.setPointValue(0.0f);
                                points.add(placeholderPoint);
                                mLinePoint placeholderPoint300 = new mLinePoint();
                                placeholderPoint300.setList_info(null);
                                placeholderPoint300.setIsDrawPoint(0);
                                placeholderPoint300.setPointValue(0.0f);
                                points300.add(placeholderPoint300);
                                FloatListCustomViewInfoModel placeholderViewInfo = new FloatListCustomViewInfoModel();
                                placeholderViewInfo.setPointID(0);
                                placeholderViewInfo.setList_info(null);
                                viewInfoModels.add(placeholderViewInfo);
                                // Each rose_list entry adds one bottom date, one point on the main
                                // series, one point on the rose300 series and one view info.
                                for (int i5 = 0; i5 < roseListArray.length(); i5++) {
                                    JSONObject roseJson = (JSONObject) roseListArray.opt(i5);
                                    FloatListKlineBottomDateModel bottomDate = new FloatListKlineBottomDateModel();
                                    bottomDate.setmDate(roseJson.getString("date"));
                                    // Only entries whose x_axis is "1" get their date label drawn
                                    // on the bottom axis.
                                    if ("1".equals(roseJson.getString("x_axis"))) {
                                        bottomDate.setDraw(true);
                                    } else {
                                        bottomDate.setDraw(false);
                                    }
                                    bottomDates.add(bottomDate);
                                    mLinePoint point = new mLinePoint();
                                    point.setPointValue(Float.parseFloat(roseJson.getString("rose")));
                                    // Marker codes: 2 for the last point, 1 for a signal point, 0
                                    // otherwise. The last point gets 2 even when it is a signal,
                                    // e.g. with three entries and a signal at index 2, that point
                                    // is marked 2.
                                    if (i5 == roseListArray.length() - 1) {
                                        point.setIsDrawPoint(2);
                                    } else if (roseJson.getString("is_signal").equals("1")) {
                                        point.setIsDrawPoint(1);
                                    } else {
                                        point.setIsDrawPoint(0);
                                    }
                                    // The rose300 series is never marked and carries no info.
                                    mLinePoint point300 = new mLinePoint();
                                    point300.setPointValue(Float.parseFloat(roseJson.getString("rose300")));
                                    point300.setIsDrawPoint(0);
                                    point300.setList_info(null);
                                    FloatListCustomViewInfoModel viewInfoModel = new FloatListCustomViewInfoModel();
                                    // The ID is offset by one to skip the placeholder, so
                                    // rose_list entry 0 has pointID 1.
                                    viewInfoModel.setPointID(i5 + 1);
                                    // signal_data is a JSON string, parsed again for each array.
                                    // The point gets readable names for signal_data.type, and the
                                    // view info gets the raw signal_data.txt strings.
                                    if ("1".equals(roseJson.getString("is_signal"))) {
                                        JSONArray signalTypes = new JSONObject(roseJson.getString("signal_data")).optJSONArray("type");
                                        ArrayList signalNames = new ArrayList();
                                        for (int i6 = 0; i6 < signalTypes.length(); i6++) {
                                            signalNames.add(myUntils.getSignalName(signalTypes.get(i6).toString()));
                                        }
                                        point.setList_info(signalNames);
                                        JSONArray signalTexts = new JSONObject(roseJson.getString("signal_data")).optJSONArray("txt");
                                        ArrayList signalTextList = new ArrayList();
                                        for (int i7 = 0; i7 < signalTexts.length(); i7++) {
                                            signalTextList.add(signalTexts.get(i7).toString());
                                        }
                                        viewInfoModel.setList_info(signalTextList);
                                    } else if (i5 == roseListArray.length() - 1) {
                                        ArrayList roseInfo = new ArrayList();
                                        roseInfo.add(itemJson.getString("rose") + "%");
                                        point.setList_info(roseInfo);
                                        viewInfoModel.setList_info(roseInfo);
                                    } else {
                                        point.setList_info(null);
                                        viewInfoModel.setList_info(null);
                                    }
                                    viewInfoModels.add(viewInfoModel);
                                    points.add(point);
                                    points300.add(point300);
                                }
                                customLineModel.setList_data(bottomDates);
                                customLineModel.setList_pointDate(points);
                                customLineModel.setList_pointDate2(points300);
                            }
                            // These two lists, with klineXList and the others, must grow together
                            // once per item, or card indices would point at another card's chart.
                            FloatListActivity.this.customLineModels.add(customLineModel);
                            floatListModels.setcModel(customLineModel);
                            FloatListActivity.this.customViewInfoLists.add(viewInfoModels);
                            floatListModels.setList_vModel(viewInfoModels);
                            FloatListActivity.this.cardModels.add(floatListModels);
                        }
                        // This assumes at least three items. With fewer, get(2) throws and the
                        // catch below hides the dialog and shows the "no data" layout.
                        FloatListActivity.this.firstPageFragment = FloatListViewPageFragment.newInstance("3", FloatListActivity.this.threeModels.get(2));
                        FloatListActivity.this.secondPageFragment = FloatListViewPageFragment.newInstance("1", FloatListActivity.this.threeModels.get(0));
                        FloatListActivity.this.thirdPageFragment = FloatListViewPageFragment.newInstance("2", FloatListActivity.this.threeModels.get(1));
                        FloatListActivity.this.fourthPageFragment = FloatListViewPageFragment.newInstance("3", FloatListActivity.this.threeModels.get(2));
                        FloatListActivity.this.fifthPageFragment = FloatListViewPageFragment.newInstance("1", FloatListActivity.this.threeModels.get(0));
                        FloatListActivity.this.pageFragments = new ArrayList<>();
                        FloatListActivity.this.pageFragments.add(FloatListActivity.this.firstPageFragment);
                        FloatListActivity.this.pageFragments.add(FloatListActivity.this.secondPageFragment);
                        FloatListActivity.this.pageFragments.add(FloatListActivity.this.thirdPageFragment);
                        FloatListActivity.this.pageFragments.add(FloatListActivity.this.fourthPageFragment);
                        FloatListActivity.this.pageFragments.add(FloatListActivity.this.fifthPageFragment);
                        // threeViewPageModels mirror the five fragments one to one: copy of card
                        // 2, cards 0 to 2, copy of card 0.
                        FloatListActivity.this.threeViewPageModels.add(new FloatListThreeViewPageModel("3", FloatListActivity.this.threeModels.get(2)));
                        FloatListActivity.this.threeViewPageModels.add(new FloatListThreeViewPageModel("1", FloatListActivity.this.threeModels.get(0)));
                        FloatListActivity.this.threeViewPageModels.add(new FloatListThreeViewPageModel("2", FloatListActivity.this.threeModels.get(1)));
                        FloatListActivity.this.threeViewPageModels.add(new FloatListThreeViewPageModel("3", FloatListActivity.this.threeModels.get(2)));
                        FloatListActivity.this.threeViewPageModels.add(new FloatListThreeViewPageModel("1", FloatListActivity.this.threeModels.get(0)));
                        // A new adapter is built on each successful load, since loadRankingData
                        // clears the lists and this block rebuilds all five pages.
                        FloatListActivity.this.pageAdapter = new FloatListViewPageAdapter(FloatListActivity.this.getSupportFragmentManager(), FloatListActivity.this.pageFragments, FloatListActivity.this.threeViewPageModels);
                        FloatListActivity.this.viewPager.setAdapter(FloatListActivity.this.pageAdapter);
                        // orderDiagnosisStockDetailActivity2 is passed to setCurrentItem and is
                        // also the list index for the chart and price text below.
                        FloatListActivity.this.viewPager.setCurrentItem(FloatListActivity.this.orderDiagnosisStockDetailActivity2);
                        FloatListActivity.this.myLineView.setData(String.valueOf(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineXList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineYList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineTreeList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2));
                        FloatListActivity.this.text_lineInfo1.setText(FloatListActivity.this.buildPriceText(FloatListActivity.this.buyTextList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.roseList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2)));
                    }
                    // Products come from the separate goods array and are shown even when data is
                    // absent.
                    JSONArray optJSONArray5 = jSONObject.optJSONArray("goods");
                    if (optJSONArray5 != null) {
                        for (int i9 = 0; i9 < optJSONArray5.length(); i9++) {
                            JSONObject jSONObject4 = (JSONObject) optJSONArray5.opt(i9);
                            FloatListProductListModel floatListProductListModel = new FloatListProductListModel();
                            floatListProductListModel.setImageID(jSONObject4.getString("goods_img"));
                            floatListProductListModel.setProductName(jSONObject4.getString("goods_name"));
                            floatListProductListModel.setProductInfo(jSONObject4.getString("goods_des"));
                            floatListProductListModel.setProductPrice(jSONObject4.getString("discount_price_str"));
                            floatListProductListModel.setGoodsType(jSONObject4.getString("goods_type"));
                            FloatListActivity.this.productModels.add(floatListProductListModel);
                        }
                        FloatListActivity floatListActivity10 = FloatListActivity.this;
                        floatListActivity10.productAdapter = new FloatListProductListAdapter(floatListActivity10, floatListActivity10.productModels);
                        // The list height is set to the sum of its row heights from
                        // setListViewHeight, so all rows are laid out at full height inside the
                        // scroll view.
                        ViewGroup.LayoutParams layoutParams = FloatListActivity.this.lv_product.getLayoutParams();
                        layoutParams.height = FloatListActivity.this.setListViewHeight(FloatListActivity.this.productAdapter, FloatListActivity.this.lv_product).height;
                        FloatListActivity.this.lv_product.setLayoutParams(layoutParams);
                        FloatListActivity.this.lv_product.requestLayout();
                        FloatListActivity floatListActivity11 = FloatListActivity.this;
                        floatListActivity11.lv_product.setAdapter(floatListActivity11.productAdapter);
                    }
                    // The dialog is dismissed here on a success response, and below on an error
                    // result.
                    if (FloatListActivity.this.loading.isShowing()) {
                        FloatListActivity.this.loading.dismiss();
                    }
                    // This hides the "no data" layout.
                    FloatListActivity.this.linear_no.setVisibility(View.GONE);
                    // After new content is shown, the scroll view returns to the top.
                    FloatListActivity.this.myScrollView.smoothScrollTo(0, 0);
                } else if ("2".equals(result)) {
                    // On result "2" the dialog is dismissed, the "no data" layout is shown and a
                    // toast is raised. The next branch does the same for any other result.
                    FloatListActivity.this.loading.dismiss();
                    FloatListActivity.this.linear_no.setVisibility(View.VISIBLE);
                    Toast.makeText(FloatListActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
                } else {
                    FloatListActivity.this.loading.dismiss();
                    FloatListActivity.this.linear_no.setVisibility(View.VISIBLE);
                    Toast.makeText(FloatListActivity.this, "未知错误，重试！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Lists filled before the exception keep their items until the next
                // loadRankingData clears them.
                e.printStackTrace();
                if (FloatListActivity.this.loading.isShowing()) {
                    FloatListActivity.this.loading.dismiss();
                }
                FloatListActivity.this.linear_no.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the period list response: it fills billboardTimes for the popup list, selects the
     * first period and puts it in both titles.
     */
    public class MyStringTimeCallback extends StringCallback {
        public MyStringTimeCallback() {
        }

        /**
         * Transport failures leave the period list empty and the titles unchanged.
         */
        @Override
        public void onError(Call call, Exception exc, int i) {

        }

        @Override
        public void onResponse(String response, int i) {
            try {
                String decrypted = AES.decrypt(FloatListActivity.this.getResources().getString(R.string.key), FloatListActivity.this.getResources().getString(R.string.iv), response);
                JSONObject responseJson = new JSONObject(decrypted);
                String result = responseJson.getString("result");
                // On success the method returns after setting the titles, so the error toasts
                // below run only for result "2" or another value.
                if ("0".equals(result)) {
                    JSONArray dataArray = responseJson.optJSONArray("data");
                    if (dataArray != null) {
                        // Each period keeps its request date, its display label and an unselected
                        // flag.
                        for (int i2 = 0; i2 < dataArray.length(); i2++) {
                            JSONObject periodJson = (JSONObject) dataArray.opt(i2);
                            IntradayCloudStockSelListTimeModel intradayCloudStockSelListTimeModel = new IntradayCloudStockSelListTimeModel();
                            intradayCloudStockSelListTimeModel.setData_time(periodJson.getString("date"));
                            intradayCloudStockSelListTimeModel.setShow_ymd(periodJson.getString("periods"));
                            intradayCloudStockSelListTimeModel.setSelected(false);
                            FloatListActivity.this.billboardTimes.add(intradayCloudStockSelListTimeModel);
                        }
                        // The first period starts selected. An empty data array makes get(0)
                        // throw, and the catch only prints it.
                        FloatListActivity.this.billboardTimes.get(0).setSelected(true);
                        FloatListActivity.this.billboardTimeAdapter = new BillboardTimeAdapter(FloatListActivity.this.billboardTimes, FloatListActivity.this);
                        FloatListActivity.this.lv_billboardTime.setAdapter(FloatListActivity.this.billboardTimeAdapter);
                    }
                    // When data is absent, billboardTimes is the empty list from loadRankingDates,
                    // so get(0) throws and the titles keep their old text.
                    FloatListActivity.this.title_textview_left.setText(FloatListActivity.this.billboardTimes.get(0).getShow_ymd() + "涨幅榜");
                    FloatListActivity.this.title_textview.setText(FloatListActivity.this.billboardTimes.get(0).getShow_ymd() + "涨幅榜");
                    return;
                }
                if ("2".equals(result)) {
                    Toast.makeText(FloatListActivity.this, "网络出现问题，请确认后，重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FloatListActivity.this, "未知错误，重试！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * dotIndex must be from 0 to 2. Every dot is reset before the chosen one is marked.
     */
    private void setDotSelected(int dotIndex) {
        for (int i2 = 0; i2 < this.dotViews.size(); i2++) {
            this.dotViews.get(i2).setBackgroundResource(R.mipmap.ico_cloud_top_unselect);
        }
        this.dotViews.get(dotIndex).setBackgroundResource(R.mipmap.ico_cloud_top_select);
    }

    /**
     * Colours only the second part. For example, "ABC" + "5.2%" colours characters 3 to 7. The span
     * is SPAN_INCLUSIVE_EXCLUSIVE.
     */
    private SpannableString buildPriceText(String buyText, String roseText) {
        SpannableString spannableString = new SpannableString(buyText + roseText);
        int length = buyText.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), length, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Loads the cards and products for selectedDate ("" on first load). It shows the dialog that
     * MyStringCallback later dismisses.
     */
    private void loadRankingData() {
        this.loading.show();
        // Every per-card list is cleared first, so a reload starts again at index 0 and stays
        // aligned. These lists must already exist, which is why initViews calls this last.
        this.customLineModels.clear();
        this.customViewInfoLists.clear();
        this.cardModels.clear();
        this.productModels.clear();
        this.threeModels.clear();
        this.threeViewPageModels.clear();
        this.klineXList.clear();
        this.klineYList.clear();
        this.klineTreeList.clear();
        this.buyTextList.clear();
        this.roseList.clear();
        // The body is "para=" plus the request JSON, AES-encrypted with the resource key and iv.
        // It is posted form-encoded to new_url.
        String content = null;
        try {
            content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildGainsRankingDataRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringCallback());
    }

    /**
     * Requests the period list, handled by MyStringTimeCallback.
     */
    private void loadRankingDates() {
        // A fresh list on each call keeps periods from piling up across calls, and gives the
        // callback an empty list when data is absent.
        this.billboardTimes = new ArrayList<>();
        String content = null;
        try {
            content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildGainsRankingDateRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringTimeCallback());
    }

    /**
     * Sets the period click handler, then configures the popup and shows it at the top right. A
     * new PopupWindow is made only when the field is null.
     */
    private void showBillBoardTimepop(View anchor) {
        this.lv_billboardTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                // The chosen period's date goes to selectedDate before the reload.
                // buildGainsRankingDataRequest sends it, and parseSignalData takes its year from
                // the first four characters.
                FloatListActivity.this.selectedDate = FloatListActivity.this.billboardTimes.get(position).getData_time();
                // All periods are marked unselected, then the chosen one is selected, so exactly
                // one is highlighted when the adapter refreshes.
                for (int i2 = 0; i2 < FloatListActivity.this.billboardTimes.size(); i2++) {
                    IntradayCloudStockSelListTimeModel intradayCloudStockSelListTimeModel = FloatListActivity.this.billboardTimes.get(i2);
                    intradayCloudStockSelListTimeModel.setSelected(false);
                    FloatListActivity.this.billboardTimes.set(i2, intradayCloudStockSelListTimeModel);
                }
                IntradayCloudStockSelListTimeModel chosenTime = FloatListActivity.this.billboardTimes.get(position);
                chosenTime.setSelected(true);
                FloatListActivity.this.billboardTimes.set(position, chosenTime);
                FloatListActivity.this.billboardTimeAdapter.notifyDataSetChanged();
                FloatListActivity.this.title_textview_left.setText(FloatListActivity.this.billboardTimes.get(position).getShow_ymd() + "涨幅榜");
                FloatListActivity.this.title_textview.setText(FloatListActivity.this.billboardTimes.get(position).getShow_ymd() + "涨幅榜");
                FloatListActivity.this.orderDiagnosisStockDetailActivity2++;
                // The reload starts first and the popup closes after it. isPopShowing stays true,
                // which the touch handler below allows for.
                FloatListActivity.this.loadRankingData();
                FloatListActivity.this.billboardTimePop.dismiss();
            }
        });
        if (this.billboardTimePop == null) {
            this.billboardTimePop = new PopupWindow();
        }
        this.billboardTimePop.setContentView(this.billboard_time_popup_layout);
        this.billboardTimePop.setWidth(DensityUtil.dip2px(this.context, 100.0f));
        this.billboardTimePop.setHeight(DensityUtil.dip2px(this.context, 235.0f));
        // A background drawable with outside touch enabled lets a tap outside the popup close it,
        // and focusable gives it key events such as back.
        this.billboardTimePop.setBackgroundDrawable(new ColorDrawable(0));
        this.billboardTimePop.setFocusable(true);
        this.billboardTimePop.setOutsideTouchable(true);
        this.billboardTimePop.setTouchable(true);
        this.billboardTimePop.setAnimationStyle(R.style.mypopwindow_anim_style_right);
        this.billboardTimePop.update();
        // Top-right corner. The offsets are 1.5dp and 110.5dp, converted to
        // pixels.
        this.billboardTimePop.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(this.context, 1.5f), DensityUtil.dip2px(this.context, 110.5f));
    }

    /**
     * Records whether the date button opened the popup. It can stay true after the popup closes by
     * an outside tap or a period pick, so the touch handler also checks isShowing.
     */
    private boolean isPopShowing = false;
    /**
     * Only sets the layout. The views are looked up in initViews.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_float_list);
    }
    @Override
    public void initListeners() {
        // Opens the search page with the shared launchBundle and request code 0.
        this.title_relative_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatListActivity.this.startActivityForResultWithBundle(SearchActivity.class, FloatListActivity.this.launchBundle, 0);
            }
        });
        this.title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.fromJpush(FloatListActivity.this);
            }
        });
        // Clicks that OnDoubleClickListener passes to onNoDoubleClick (its constructor gets 3000)
        // each post a message with what -1, the only value screenShotHandler acts on.
        this.title_right_btn.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View view) {
                Message message = Message.obtain();
                message.what = -1;
                message.setData(new Bundle());
                FloatListActivity.this.screenShotHandler.sendMessage(message);
            }
        });
        // DOWN shows the pressed colour and icon. UP restores the normal look and then toggles the
        // popup.
        this.date_right_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Other actions are consumed with no effect.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    FloatListActivity.this.date_right_btn.setTextColor(Color.parseColor("#888888"));
                    Drawable drawable = FloatListActivity.this.getResources().getDrawable(R.mipmap.ico_gains_history_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    FloatListActivity.this.date_right_btn.setCompoundDrawables(null, null, drawable, null);
                    // On UP there are three cases. Not yet shown: show it. Flag set but the popup
                    // already closed: drop it, build a new one and show it. Still showing: dismiss
                    // and drop it. Each case returns true.
                    if (!FloatListActivity.this.isPopShowing) {
                        FloatListActivity.this.showBillBoardTimepop(FloatListActivity.this.date_right_btn);
                        if (FloatListActivity.this.billboardTimePop.isShowing()) {
                            FloatListActivity.this.isPopShowing = true;
                            return true;
                        }
                        return true;
                    } else if (!FloatListActivity.this.billboardTimePop.isShowing()) {
                        // Nulling the field makes showBillBoardTimepop create a new PopupWindow
                        // before showing.
                        FloatListActivity.this.billboardTimePop = null;
                        FloatListActivity.this.showBillBoardTimepop(FloatListActivity.this.date_right_btn);
                        FloatListActivity.this.isPopShowing = true;
                        return true;
                    } else {
                        FloatListActivity.this.billboardTimePop.dismiss();
                        FloatListActivity.this.billboardTimePop = null;
                        FloatListActivity.this.isPopShowing = false;
                        return true;
                    }
                }
                else
                {
                    // On DOWN only the look changes; the popup is toggled on UP.
                    FloatListActivity.this.date_right_btn.setTextColor(Color.parseColor("#6d6d6d"));
                    Drawable pressedDrawable = FloatListActivity.this.getResources().getDrawable(R.mipmap.ico_gains_history_pre);
                    pressedDrawable.setBounds(0, 0, pressedDrawable.getMinimumWidth(), pressedDrawable.getMinimumHeight());
                    FloatListActivity.this.date_right_btn.setCompoundDrawables(null, null, pressedDrawable, null);
                    return true;
                }
            }
        });
        // Only page selection is handled. Scroll callbacks are empty.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 4 are copies; jump to the matching real page
                if (position == 0) {
                    // Page 0 holds card 2 and page 4 holds card 0, so swiping back from page 1
                    // lands on 0 and jumps without animation to page 3, card 2.
                    FloatListActivity.this.viewPager.setCurrentItem(3, false);
                    position = 3;
                }
                if (position == 4) {
                    FloatListActivity.this.viewPager.setCurrentItem(1, false);
                    position = 1;
                }
                // After the jump, position is a real page from 1 to 3, so position - 1 is the card
                // index from 0 to 2.
                FloatListActivity.this.setDotSelected(position - 1);
                // The card index drives every lookup below and the double tap handler.
                FloatListActivity.this.orderDiagnosisStockDetailActivity2 = position - 1;
                FloatListActivity.this.myLineView.setData(String.valueOf(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineXList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineYList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.klineTreeList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2));
                FloatListActivity.this.text_lineInfo1.setText(FloatListActivity.this.buildPriceText(FloatListActivity.this.buyTextList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2), FloatListActivity.this.roseList.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2)));
                // The indicator label is set back to "MA20" on every page change.
                FloatListActivity.this.text_gao.setText("MA20");
                // lineInfostrings becomes the first non-null info list in the card's view infos,
                // skipping the null placeholder at index 0. If none exists, the previous value
                // stays.
                List list = (List) FloatListActivity.this.customViewInfoLists.get(FloatListActivity.this.orderDiagnosisStockDetailActivity2);
                for (int i2 = 0; i2 < list.size(); i2++) {
                    if (((FloatListCustomViewInfoModel) list.get(i2)).getList_info() != null) {
                        FloatListActivity.this.lineInfostrings = ((FloatListCustomViewInfoModel) list.get(i2)).getList_info();
                        return;
                    }
                }
            }
        });
        // The product's type and name are written into the shared launchBundle, so these keys are
        // also present in later search and screenshot launches.
        this.lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                FloatListActivity.this.launchBundle.putString("goods_type", ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType());
                FloatListActivity.this.launchBundle.putString("goods_name", ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getProductName());
                // Goods types 18, 8, 1, 9, 10, 11, 13 and 14 open SingleProduct2Activity with the
                // bundle. Any other type opens the mall web page with GOODS_TYPE set.
                if (((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("18") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("8") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("1") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("9") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("10") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("11") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("13") || ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType().equals("14")) {
                    Log.v("TAG", "lv_product点击免费");
                    FloatListActivity floatListActivity = FloatListActivity.this;
                    floatListActivity.startPage(SingleProduct2Activity.class, floatListActivity.launchBundle);
                    return;
                }
                Log.v("TAG", "lv_product点击收费");
                FloatListActivity floatListActivity2 = FloatListActivity.this;
                floatListActivity2.startActivity(new Intent(floatListActivity2.context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", ((FloatListProductListModel) FloatListActivity.this.productModels.get(i)).getGoodsType()));
            }
        });
        // The "all products" link opens the mall page with no bundle.
        this.txt_proAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatListActivity.this.startPage(SingleProductMallWebActivity.class, null);
            }
        });
        // Every touch goes to gestureDetector and is consumed. The detector needs the whole
        // down/up sequence to see a double tap.
        this.linear_klineclick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                FloatListActivity.this.gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }
    /**
     * Reads the extras, finds the views and creates the lists, then starts both requests.
     */
    @Override
    public void initViews() {
        this.sType = getIntent().getStringExtra("sType");
        // The "Ranking" extra (default 1) sets the starting card index.
        this.orderDiagnosisStockDetailActivity2 = getIntent().getIntExtra("Ranking", 1);
        this.myScrollView = (MyScrollView) findViewById(R.id.myscrollview);
        this.title_relative_search2 = (LinearLayout) findViewById(R.id.title_relative_search2);
        this.title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        this.title_textview_left = (TextView) findViewById(R.id.title_textview_left);
        this.title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
        this.title_right_btn.setBackgroundResource(R.drawable.ico_share_selector);
        this.title_right_btn.setVisibility(View.GONE);
        this.date_right_btn = (TextView) findViewById(R.id.date_right_btn);
        this.date_right_btn.setText("往期回顾");
        this.title_textview = (TextView) findViewById(R.id.title_textview);
        // The popup content is inflated once and reused by every PopupWindow that
        // showBillBoardTimepop builds.
        this.billboard_time_popup_layout = View.inflate(this.context, R.layout.activity_billboardtimepop, null);
        this.lv_billboardTime = (ListView) this.billboard_time_popup_layout.findViewById(R.id.lv_billboardTime);
        if (this.billboardTimePop == null) {
            this.billboardTimePop = new PopupWindow();
        }
        // The period request is sent before the rest of the setup. Its callback only touches
        // lv_billboardTime and the two title views, which are already found above.
        loadRankingDates();
        this.viewPager = (ViewPager) findViewById(R.id.vp_Security);
        this.viewPager.setPageMargin(myUntils.dpToPx(this, 0.0f));
        // A limit of 5 keeps all five pages alive, so the end copies are ready when the pager
        // jumps between pages.
        this.viewPager.setOffscreenPageLimit(5);
        this.dot1 = findViewById(R.id.dot_1);
        this.dot2 = findViewById(R.id.dot_2);
        this.dot3 = findViewById(R.id.dot_3);
        this.dotViews = new ArrayList();
        this.dotViews.add(this.dot1);
        this.dotViews.add(this.dot2);
        this.dotViews.add(this.dot3);
        this.threeModels = new ArrayList();
        this.threeViewPageModels = new ArrayList();
        this.customViewInfoLists = new ArrayList();
        this.myLineView = (myKLine4) findViewById(R.id.myLine);
        this.customLineModels = new ArrayList();
        this.linear_lineInfo = (LinearLayout) findViewById(R.id.linear_lineInfo);
        this.lineInfostrings = new ArrayList();
        this.text_gao = (TextView) findViewById(R.id.txt_gao);
        this.klineXList = new ArrayList();
        this.klineYList = new ArrayList();
        this.klineTreeList = new ArrayList();
        this.buyTextList = new ArrayList();
        this.roseList = new ArrayList();
        this.linear_klineclick = (LinearLayout) findViewById(R.id.linear_klineclick);
        this.linear_linelayout1 = (LinearLayout) findViewById(R.id.linear_linelayout1);
        // The detector feeds MyOnGestureListener, which reads threeModels and the card index.
        this.gestureDetector = new GestureDetector(this, new MyOnGestureListener());
        this.text_lineInfo1 = (TextView) findViewById(R.id.txt_lineInfo1);
        this.lv_product = (ListView) findViewById(R.id.lv_product);
        this.productModels = new ArrayList();
        this.txt_proAll = (TextView) findViewById(R.id.txt_proAll);
        this.cardModels = new ArrayList();
        this.linear_no = (LinearLayout) findViewById(R.id.linear_no);

        // This must run last, since loadRankingData clears lists that are created just above.
        loadRankingData();
    }
    /**
     * Returns the ListView's own LayoutParams with height set to the full height of every row plus
     * dividers.
     */
    public ViewGroup.LayoutParams setListViewHeight(BaseAdapter baseAdapter, ListView listView) {
        int totalHeight = 0;
        for (int i2 = 0; i2 < baseAdapter.getCount(); i2++) {
            View view = baseAdapter.getView(i2, null, listView);
            // Measuring with 0 (UNSPECIFIED) gives each row its natural height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Dividers add (count - 1) times their height, e.g. three 100px rows with a 2px divider
        // give 304. An empty adapter gives minus one divider height.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (baseAdapter.getCount() - 1));
        return layoutParams;
    }

    /**
     * Created on the main thread, so it runs there. Messages other than what -1 are ignored.
     */
    private Handler screenShotHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            message.getData().getString("str");
            if (message.what != -1) {
                return;
            }
            // It scrolls to the top before capture.
            FloatListActivity.this.myScrollView.fullScroll(View.FOCUS_UP);
            // The scroll view jumps to the top first, then after a 500 ms sleep the finally block
            // captures it, even if the sleep is interrupted.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                capScreenShot();
            }
        }
    };

    /**
     * Captures the whole scroll view, saves it as a PNG in the app's data folder and opens
     * ScreenShotLong_Activity with the file path.
     */
    void capScreenShot() {
        Bitmap bitmap = CaptureUtils.shotScrollView(this.context, this.myScrollView, 1);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        String path = null;
        try {
            // path is set before any file work, so it is still passed on if writing fails, and the
            // catch drops that failure.
            String screenshotDir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
            path = screenshotDir + File.separator + "screenshot.png";
            File file = new File(path);
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception ignored) {
        }
        // These keys go into the shared launchBundle along with any goods keys added by product
        // clicks.
        this.launchBundle.putString("click", "1");
        this.launchBundle.putString("path", path);
        this.launchBundle.putString("orientation", "portrait");
        Intent intent = new Intent(this.context, ScreenShotLong_Activity.class);
        Bundle bundle = this.launchBundle;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0 for both animations opens the screenshot page without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Starts cls for a result, with bundle added as extras only when it is not null.
     */
    public void startActivityForResultWithBundle(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this.context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    /**
     * Sent as ranking_type in both requests.
     */
    private String sType;
    /**
     * The current card index, 0 to 2 after a page change. It indexes threeModels and every
     * parallel list.
     */
    private int orderDiagnosisStockDetailActivity2;
    private ListView lv_billboardTime;
    private MyScrollView myScrollView;
    LinearLayout title_relative_search2, linear_lineInfo;
    private ImageButton title_left_btn, title_right_btn;
    private TextView title_textview, title_textview_left, date_right_btn;
    private ListView lv_product;
    private TextView txt_proAll;
    private PopupWindow billboardTimePop;
    /**
     * The info strings of the first view info found for the current card, set on page changes.
     */
    private List<String> lineInfostrings;
    View billboard_time_popup_layout;
    private BillboardTimeAdapter billboardTimeAdapter;
    /**
     * Period entries for the popup list. Exactly one is selected after a response or a pick.
     */
    private List<IntradayCloudStockSelListTimeModel> billboardTimes;
    /**
     * Empty until a period is picked. While empty, the request sends "" and parseSignalData uses
     * the current year.
     */
    private String selectedDate = "";
    private FloatListProductListAdapter productAdapter;
    private List<FloatListProductListModel> productModels;


    private ViewPager viewPager;
    /**
     * Five pages: copy of card 2, cards 0, 1 and 2, copy of card 0.
     */
    private FloatListViewPageFragment firstPageFragment, secondPageFragment, thirdPageFragment, fourthPageFragment, fifthPageFragment;
    private List<Fragment> pageFragments;
    private FloatListViewPageAdapter pageAdapter;
    private View dot1, dot2, dot3;
    private List<View> dotViews;

    /**
     * One model per card in response order. All the per-card lists follow its indices.
     */
    private List<FloatListThreeModel> threeModels;

    private List<FloatListThreeViewPageModel> threeViewPageModels;
    /**
     * One view info list per card, each with the placeholder at index 0 when rose_list was
     * present.
     */
    private List<List<FloatListCustomViewInfoModel>> customViewInfoLists;
    private myKLine4 myLineView;


    private List<FloatListCustomLineModel> customLineModels;




    private TextView text_gao;
    /**
     * Per-card strings parallel to threeModels. roseList entries already end in "%".
     */
    private List<String> klineXList, klineYList, klineTreeList, buyTextList, roseList;
    private LinearLayout linear_klineclick;
    private LinearLayout linear_linelayout1;
    private GestureDetector gestureDetector;
    private TextView text_lineInfo1;
    private LinearLayout linear_no;

    /**
     * Filled once per card; this class does not read it back.
     */
    private List<FloatListModels> cardModels;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupTitleBar(true, "");
    }

    /**
     * The popup is dismissed so its window is not left open after the activity goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupWindow popupWindow = this.billboardTimePop;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // super still handles the key after fromJpush.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts cls, adding bundle as extras only when it is not null.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this.context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // Builds the signal date string and the deal info string for each characteristic index type
    public List<String> parseSignalData(String types, JSONArray typeList) {
        // Prepare the Index item list
        List<FloatCharacteristicIndex> floatCharacteristicIndices = new ArrayList<>();
        // Returns [dates, infos], each a comma-joined string with exactly one entry per type in
        // types, in the same order.
        String[] ciTypes;
        // Split the comma separated types
        if (types.contains(",")) {
            ciTypes = types.split(",");
        } else {
            ciTypes = new String[]{types};
        }

        // An empty date marks a type that has no signal yet.
        for (int i = 0; i < ciTypes.length; i++) {
            FloatCharacteristicIndex ci = new FloatCharacteristicIndex();
            ci.setCharacteristicIndexType(ciTypes[i]);
            ci.setCharacteristicIndexData("");
            floatCharacteristicIndices.add(ci);
        }
        // Fill in the first signal found for each type
        try {
            // A null typeList throws here. The catch logs it and every type keeps an empty date
            // and "9" info.
            for (int i = 0; i < typeList.length(); i++) {
                JSONObject typpeItem = (JSONObject) typeList.opt(i);
                // Only entries with is_signal "1" are read. signal_data is a JSON string holding
                // parallel type and info arrays plus a txt string.
                if (typpeItem.getString("is_signal").equals("1")) {
                    JSONObject signal_data = new JSONObject(typpeItem.getString("signal_data"));
                    JSONArray type = signal_data.optJSONArray("type");
                    JSONArray info = signal_data.optJSONArray("info");
                    String txt = signal_data.optString("txt");
                    for (int j = 0; j < type.length(); j++) {
                        for (int k = 0; k < floatCharacteristicIndices.size(); k++) {
                            // type.get(j) returns the raw JSON value, so only a string entry equal
                            // to the type matches, not a number. The empty-date check means each
                            // type keeps its first signal only.
                            if (floatCharacteristicIndices.get(k).getCharacteristicIndexType().equals(type.get(j)) && floatCharacteristicIndices.get(k).getCharacteristicIndexData().equals("")) {
                                // Add year to the date
                                String yearPrefix = myUntils.getCalendarField("Y");
                                // The year is the first four characters of selectedDate, or the
                                // current year when no period has been picked. It is prefixed to
                                // the entry's MM.dd date.
                                if (!"".equals(selectedDate)) {
                                    yearPrefix = selectedDate.substring(0, 4);
                                }
                                String date = yearPrefix + "." + typpeItem.getString("date");
                                // Use the full date from the signal text when it has one
                                Pattern pattern = Pattern.compile("\\d*-\\d*-\\d*");
                                Matcher m = pattern.matcher(txt);
                                if (m.find()) {
                                    date = m.group().replace("-", ".");
                                }
                                floatCharacteristicIndices.get(k).setCharacteristicIndexData(date);
                                floatCharacteristicIndices.get(k).setMinuteLiftDealInfo(info.get(j).toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FloatListActivity", "行数:1182 数据转化错误：" + e.getMessage());
        }

        // Every entry ends in a comma. For example, with types "2,5" and only type 2 signalled,
        // dates are "d,," and infos are "i,9,".
        String tempItemString = "";
        // Convert to strings
        for (int i = 0; i < floatCharacteristicIndices.size(); i++) {
            tempItemString += floatCharacteristicIndices.get(i).getCharacteristicIndexData() + ",";
        }

        String tempInfoString = "";
        for (int i = 0; i < floatCharacteristicIndices.size(); i++) {
            // Types with no deal info get "9", which onDoubleTap treats as no deal info.
            String tempInfo = TextUtils.isEmpty(floatCharacteristicIndices.get(i).getMinuteLiftDealInfo()) ? "9" : floatCharacteristicIndices.get(i).getMinuteLiftDealInfo();
            tempInfoString += tempInfo + ",";
        }

        List<String> dateAndInfos = new ArrayList<>();
        dateAndInfos.add(tempItemString);
        dateAndInfos.add(tempInfoString);
        return dateAndInfos;
    }

    /**
     * member_id falls back to "0" when the preference is missing. date carries selectedDate, which
     * is "" before a period is picked.
     */
    public String buildGainsRankingDataRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "GainsRankingData");
        request.put("ranking_type", sType);
        request.put("date", selectedDate);
        request.put("member_id", preferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return request.toString();
    }
    /**
     * The same fields as the data request, but with no date.
     */
    public String buildGainsRankingDateRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "GainsRankingDate");
        request.put("ranking_type", sType);
        request.put("member_id", preferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return request.toString();
    }
}
