package com.norlemex.illdvm.baijiacaifu;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener{

    private RTBP_RiseAndFallDistributionModel distributionModel;

    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay1Data;

    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Data;

    private List<RTBP_CenterLinePopularModel> centerLinePopularList;

    private List<RTBP_RedMoneyHighLowCountModel> popularRedMoneyList;

    private List<RTBP_RedMoneyHighLowCountModel> bottomRedMoneyList;

    private List<RTBP_CenterLinePopularModel> bottomPopularList;

    private List<RTBP_RiseAndFallTrendModel> dayTrendData;

    private List<RTBP_RiseAndFallTrendModel> monthTrendData;

    private List<RTBP_RiseAndFallcontrastModel> contrastModels;

    private List<RTBP_UncompletedClosureTodayModel> closureModels;

    private List<RTBP_ProfitMakingEffectModel> profitModels;

    private Type centerLineType;

    private Type redMoneyHighLowType;

    private Type riseAndFallTrendType;

    private Type riseAndFallContrastType;

    private Type closureType;

    private Type profitMakingEffectType;

    private Type listType;

    private ArrayList<Entry> centerUpEntries;

    private ArrayList<Entry> centerDownEntries;

    private LineData centerLineData2;

    private LinearLayout headerLayout;

    private LinearLayout centerLineEmptyLayout;

    private LinearLayout bottomLayout2;

    private LinearLayout bottomLayout4;

    private LinearLayout bottomLayout7;

    private TextView infoText;

    private TextView bottomText;

    private TextView headerText;

    private TextView hintText;

    private View bottomView;

    private View bottomView2;

    private List<TextView> bottomTextList2;

    private List<View> bottomViewList2;

    /**
     * Handles one response by filling every panel of the screen in a fixed order, top to bottom.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A "result" of "0" is the only success path. Any other value shows the server's
                // "msg" as a long toast and changes no panel.
                if("0".equals(jsonObject.getString("result"))) {
                    // "data" is read as text and parsed again. This works whether the server sends
                    // an object or a JSON string.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    distributionModel.setShow_str(data.getString("show_str"));
                    // Counts arrive as strings and are parsed one by one into the shared
                    // distributionModel. A NumberFormatException midway leaves the model partly
                    // updated and skips showRiseAndFallDistribution.
                    distributionModel.setDTNum(Integer.parseInt(data.getString("DTNum")));
                    distributionModel.setPrtD7Num(Integer.parseInt(data.getString("PrtD7Num")));
                    distributionModel.setPrtD5Num(Integer.parseInt(data.getString("PrtD5Num")));
                    distributionModel.setPrtD2Num(Integer.parseInt(data.getString("PrtD2Num")));
                    distributionModel.setPrtD0Num(Integer.parseInt(data.getString("PrtD0Num")));
                    distributionModel.setPrt0Num(Integer.parseInt(data.getString("Prt0Num")));
                    distributionModel.setPrtZ0Num(Integer.parseInt(data.getString("PrtZ0Num")));
                    distributionModel.setPrtZ2Num(Integer.parseInt(data.getString("PrtZ2Num")));
                    distributionModel.setPrtZ5Num(Integer.parseInt(data.getString("PrtZ5Num")));
                    distributionModel.setPrtZ7Num(Integer.parseInt(data.getString("PrtZ7Num")));
                    distributionModel.setPrtZTNum(Integer.parseInt(data.getString("PrtZTNum")));
                    distributionModel.setUPNum(Integer.parseInt(data.getString("UPNum")));
                    distributionModel.setDownNum(Integer.parseInt(data.getString("DownNum")));
                    distributionModel.setTPNum(Integer.parseInt(data.getString("TPNum")));

                    showRiseAndFallDistribution(distributionModel);

                    // Each list below follows the same rule. A non-empty list hides its
                    // placeholder layout and draws the chart. An empty list shows the placeholder
                    // and leaves the chart as it was.
                    redMoneyDay1Data = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(redMoneyDay1Data.size()>0) {
                        bottomLayout7.setVisibility(View.GONE);
                        showDay1HighLowChart(redMoneyDay1Data);
                    }else{
                        bottomLayout7.setVisibility(View.VISIBLE);
                    }
                    redMoneyDay2Data = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(redMoneyDay2Data.size()>0) {
                        bottomLayout7.setVisibility(View.GONE);
                        showDay2HighLowChart(redMoneyDay2Data);
                    }else{
                        bottomLayout7.setVisibility(View.VISIBLE);
                    }
                    popularRedMoneyList = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(popularRedMoneyList.size()>0) {
                        bottomLayout7.setVisibility(View.GONE);
                        showDay3HighLowChart(popularRedMoneyList);
                    }else{
                        bottomLayout7.setVisibility(View.VISIBLE);
                    }
                    bottomRedMoneyList = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(bottomRedMoneyList.size()>0) {
                        bottomLayout7.setVisibility(View.GONE);
                        showMin120HighLowChart(bottomRedMoneyList);
                    }else{
                        bottomLayout7.setVisibility(View.VISIBLE);
                    }

                    // data8 and data9 share centerLineType but fill different views. data8 goes to
                    // the center line and data9 to the bottom panel.
                    centerLinePopularList = gson.fromJson(jsonObject.getString("data8"), centerLineType);
                    if(centerLinePopularList.size()>0){
                        centerLineEmptyLayout.setVisibility(View.GONE);
                        showCenterLine(centerLinePopularList);
                    }else{
                        centerLineEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    System.out.println("getRealTimeStock="+jsonObject.getString("data9"));
                    bottomPopularList = gson.fromJson(jsonObject.getString("data9"), centerLineType);
                    if(bottomPopularList.size()>0){
                        bottomLayout2.setVisibility(View.GONE);
                        loadCenterLineData(bottomPopularList);
                    }else{
                        bottomLayout2.setVisibility(View.VISIBLE);
                    }

                    // The data5 trend chart is drawn before the data7 check, so it updates
                    // whatever data7 holds.
                    monthTrendData = gson.fromJson(jsonObject.getString("data5"), riseAndFallTrendType);
                    showRiseAndFallTrendChartSecondary(monthTrendData);

                    // The day-level panels (data1 to data4) load only when data7 is "0". Any other
                    // value skips them all and calls setPanelVisibility with VISIBLE instead of
                    // GONE.
                    if("0".equals(jsonObject.getString("data7"))) {
                        dayTrendData = gson.fromJson(jsonObject.getString("data1"), riseAndFallTrendType);
                        showRiseAndFallTrendChart(dayTrendData);

                        // One parsed contrast list feeds all five loaders, so they all read the
                        // same data2 snapshot.
                        contrastModels = gson.fromJson(jsonObject.getString("data2"), riseAndFallContrastType);
                        loadUpDownData(contrastModels);
                        loadSzData(contrastModels);
                        loadShData(contrastModels);
                        loadZxbData(contrastModels);
                        loadCybData(contrastModels);

                        closureModels = gson.fromJson(jsonObject.getString("data3"), closureType);
                        loadClosureData(closureModels);

                        profitModels = gson.fromJson(jsonObject.getString("data4"), profitMakingEffectType);
                        showProfitMakingChart(profitModels);

                        setPanelVisibility(View.GONE);
                    }else{
                        Log.e("MyStringCallback", "行数:1744 "+"清空数据");
                        setPanelVisibility(View.VISIBLE);
                    }

                }else{
                    Toast.makeText(RealTimeBigPlateMainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }
        }
    }

}
