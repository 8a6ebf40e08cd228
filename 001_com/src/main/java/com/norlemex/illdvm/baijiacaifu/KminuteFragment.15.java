package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineData;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

public class KminuteFragment extends BaseFragment implements View.OnClickListener {

    private String securityId2;
    private WaveView waveView;
    private TextView zoomInText, zoomOutText;
    private TextView ma60Value;
    private ArrayList<KLineBean> klineBeans;
    private CombinedChart candleChart;
    private DataHelper dataHelper;
    private List<KLineCharacteristicIndex> characteristicIndexItems;

    private LineData lineData, lineData2;
    private List<Integer> ma5Colors;
    private int characteristicIndex = 0;

    private TextView timeText;
    private LinearLayout characterLayout;
    private RelativeLayout emptyLayout;

    private TextView characteristicView;
    private TextView characteristicHintView;
    private boolean indexChecked = false;

    String characteristicFlag;
    String extraInfo;

    /**
     * Handles the unlock response, which is read as plain JSON and is not decrypted.
     */
    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String jsonDataStr = jsonObject.getString("result");
                if ("0".equals(jsonDataStr)) {
                    JSONObject topData = new JSONObject(jsonObject.getString("data"));
                    System.out.println("top="+topData);
                    // Each key is committed on its own. "is_view" is set to "1" only after a "0"
                    // result.
                    editor.putString("cover", topData.getString("cover")).commit();
                    editor.putString("view_sum", topData.getString("view_sum")).commit();
                    editor.putString("surplus_num", topData.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(topData.getString("cover"));

                    // 移除解锁提示控件
                    characterLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);

                    // The preference defaults to true, so the dialog shows unless the flag was
                    // stored as false.
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog",true)){
                        // A zero delay still defers the dialog until this callback returns, so
                        // loading.dismiss below runs first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This reads the surplus_num stored above and defaults to "0" if
                                // the key is absent.
                                String rest_num = sharedPreferences.getString("surplus_num","0");
                                RedBagOKFragmentDialog redBagOKFragmentDialog = RedBagOKFragmentDialog.newInstance(rest_num, "horizontal",characteristicFlag,extraInfo);
                                redBagOKFragmentDialog.setCancelable(false);
                                redBagOKFragmentDialog.show(getActivity().getSupportFragmentManager(),"PushSwitch");
                            }
                        }, 0L);
                    }else {
                        KLineMainActivity.Finish2Listener listener = KLineMainActivity.finish2Listener;
                    }
                    loading.dismiss();
                } else if ("2".equals(jsonDataStr)) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed body still closes the loading indicator.
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {

            try {
                // The response body is encrypted and is decrypted with the key and IV from string
                // resources. Any decrypt or parse failure lands in the outer catch and is only
                // logged, so the chart stays unchanged.
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                final JSONObject jsonObject = new JSONObject(result);
                String jsonDataStr = jsonObject.getString("result");
                if ("0".equals(jsonDataStr)) {

                    try {
                        // This is null on the first response. Otherwise the previous bars are
                        // dropped before parseKLines refills the helper, and the reference is then
                        // reassigned from it.
                        if (klineBeans != null) {
                            klineBeans.clear();
                        }

                        dataHelper.parseKLines(jsonObject, 3);
                        klineBeans = dataHelper.getKLineBeans();

                        setupKLineCharts(klineBeans, 0);
                        connectSocket();

                        // index codes have no characteristic index
                        if (securityId2.equals("999999") || securityId2.equals("000000") || securityId2.equals("399006") || securityId2.equals("399005")) {
                        } else {
                            // indexChecked becomes true only for codes outside the listed index
                            // codes.
                            indexChecked = true;
                            // characteristicFlag is only recomputed for index 6: "1" when
                            // hasRecentSignal is false, "2" when it is true. For other indices it
                            // keeps its earlier value, which may be null. The unlock dialog
                            // receives this flag.
                            if (characteristicIndex == 6) {
                                if (!KLineUntils.hasRecentSignal(characteristicIndex, characteristicIndexItems, klineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), characteristicView, characteristicHintView)) {
                                    characteristicFlag = "1";
                                } else {
                                    characteristicFlag = "2";
                                }
                            }
                        }

                        // With at most 65 bars both zoom labels are shown grey. Above that they
                        // take the themed colour.
                        if (klineBeans.size() <= 65) {
                            zoomInText.setTextColor(Color.parseColor("#575a63"));
                            zoomOutText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            zoomInText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                            zoomOutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                        }

                        // The JSON is cached only after the chart and the zoom labels are updated.
                        // An exception in any earlier step skips the save.
                        saveMinuteKlineData(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("Kminute", "Data1:数据有误");
                }
            } catch (Exception e) {

                Log.e("Kminute", "try_Error:" + e.getMessage());

            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }
}
