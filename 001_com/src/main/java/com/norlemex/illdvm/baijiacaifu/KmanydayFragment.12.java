package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

/**
 * 图表Fragment
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
	private String severalDays;
	private String code;
	private String dataType;
	String characteristicState;
	String dialogExtra;
	private TextView leftLabel;
	private TextView priceLabelL;
	private Vibrator vibrator;
	private TextView headerText;
	private LinearLayout chargeRemindLayout;
	private DataHelper dataHelper;
	private CombinedChart candleChart;// k线蜡烛图
	private RelativeLayout surplusLayout;
	private ArrayList<KLineBean> klineBeans;
	private int baseYear;
	private CombinedData combinedData;
	private TextView characteristicText;
	private TextView characteristicHint;
	private List<KLineCharacteristicIndex> characteristicIndexes2;
	private CombinedChart bollChart;
	private YAxis yAxis;
	private TextView ak5Text;
	private TextView ak60Text;
	private int lowestVisibleIndex;
	private String securityId;
	private TextView dateText;
	private boolean hasMoreData = false;
	private int visibleBarCount = 65;
	private int chartType = 0;
	private int mainChartMode = 1;
	private boolean isFirstLoad = false;

	/**
	 * Handles the K-line response: the body is AES-decrypted with the key and IV from resources,
	 * then parsed as JSON; "result" equal to "0" means usable data.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				String str = response;
				str = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(str);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					try {
						if (klineBeans != null) {
							klineBeans.clear();
						}
						dataHelper.parseKLines(jsonObject, 4);

						klineBeans = dataHelper.getKLineBeans();
						populateCharts(klineBeans, 0);

						// These four security IDs skip the signal check, so isFirstLoad and
						// characteristicState keep their earlier values for them.
						if (!securityId.equals("999999")
								&& !securityId.equals("000000")
								&& !securityId.equals("399006")
								&& !securityId.equals("399005")) {
							isFirstLoad = true;
							// characteristicState is set only for chartType 6: "1" when no recent
							// signal is found, "2" otherwise. MyStringCallback3 passes it on to
							// the dialog.
							if (chartType == 6) {
								if (!KLineUntils.hasRecentSignal(chartType,
										characteristicIndexes2, klineBeans,
										sharedPreferences.getString("CharacteristicIndexNoData",""),
									characteristicText,characteristicHint)) {
									characteristicState = "1";
								} else {
									characteristicState = "2";
								}
							}
						}
						// 65 matches the starting visibleBarCount, so when every bar fits on
						// screen both labels are dimmed to gray.
						if(klineBeans.size()<=65){
							leftLabel.setTextColor(Color.parseColor("#575a63"));
							priceLabelL.setTextColor(Color.parseColor("#575a63"));
						}else{
							leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
							priceLabelL.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
						}
						// The response is cached only after the charts were filled; an exception
						// above skips the cache.
						saveLocalData(jsonObject.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {// 数据有误
					Log.e("KweekActivity", "Data1:数据有误");
				}
			} catch (Exception e) {
				Log.e("KweekActivity", "try_Error:" + e.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	/**
	 * Couples charts: every gesture on the source chart copies its touch matrix onto each chart in
	 * charts.
	 */
	class CoupleChartGestureListener implements OnChartGestureListener {

		private Chart[] charts;
		private Chart sourceChart;

		public CoupleChartGestureListener(Chart chart, Chart[] charts) {
			this.sourceChart = chart;
			this.charts = charts;
		}

		// 当监听到主图的手势后，将手势同步到从图
		public void syncViewport() {
			// All nine matrix entries are overwritten below, so each destination ends up with
			// exactly the source matrix.
			float[] sMatrixValues = new float[9];
			float[] dMatrixValues = new float[9];

			// 获取主图、移动、缩放后矩阵
			Matrix srcMatrix = sourceChart.getViewPortHandler()
					.getMatrixTouch();
			// 获取主图矩阵参数
			srcMatrix.getValues(sMatrixValues);

			// 同步从图的移动和缩放
			for (Chart dstChart : charts) {
				// 获取从图的触摸矩阵
				Matrix dstMatrix = dstChart.getViewPortHandler()
						.getMatrixTouch();
				// 获取从图的矩阵参数
				dstMatrix.getValues(dMatrixValues);
				// 同步主图和从图的缩放值
				dMatrixValues[Matrix.MSCALE_X] = sMatrixValues[Matrix.MSCALE_X];
				dMatrixValues[Matrix.MSCALE_Y] = sMatrixValues[Matrix.MSCALE_Y];
				// 同步主图和从图的位移值
				dMatrixValues[Matrix.MTRANS_X] = sMatrixValues[Matrix.MTRANS_X];
				dMatrixValues[Matrix.MTRANS_Y] = sMatrixValues[Matrix.MTRANS_Y];
				dMatrixValues[Matrix.MSKEW_X] = sMatrixValues[Matrix.MSKEW_X];
				dMatrixValues[Matrix.MSKEW_Y] = sMatrixValues[Matrix.MSKEW_Y];
				dMatrixValues[Matrix.MPERSP_0] = sMatrixValues[Matrix.MPERSP_0];
				dMatrixValues[Matrix.MPERSP_1] = sMatrixValues[Matrix.MPERSP_1];
				dMatrixValues[Matrix.MPERSP_2] = sMatrixValues[Matrix.MPERSP_2];

				dstMatrix.setValues(dMatrixValues);
				// 将矩阵赋值给viewPortHandler，同时刷新图表，保证同步时图表正常更新
				dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
			}
			// Compares the year prefix of the last visible bar's label with baseYear - 1. An empty
			// chart or a label shorter than four characters throws and is only logged.
			try {
				int currentViewFirstBarKLineTime = candleChart
						.getHighestVisibleXIndex();
				String currentViewFirstBarKLineTimeText = candleChart
						.getXValue(currentViewFirstBarKLineTime);
				if (currentViewFirstBarKLineTimeText.substring(0, 4).equals(
						String.valueOf(baseYear - 1))) {
					if (hasMoreData) {
					}
				}
			} catch (Exception e) {
				Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
			}

		}


		@Override
		public void onChartDoubleTapped(MotionEvent me) {
			// Maps the dataType color to a type code: "#10b872" gives "1", "#1c202f" gives "2",
			// anything else gives "0". severalDays must parse as an int, and the host activity
			// must be a KLineMainActivity.
			String type = "0";
			if (dataType.equals("#10b872")) {
				type = "1";
			} else if (dataType.equals("#1c202f")) {
				type = "2";
			}
			JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(),
					DiagnosisStockDetailActivity2.class, securityId,code,
					type, Integer.parseInt(severalDays),
					((KLineMainActivity) getActivity())
							.getCharacteristicIndex(),
					((KLineMainActivity) getActivity())
							.getCharacteristicIndexList());
			getActivity().finish();
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
										ChartTouchListener.ChartGesture lastPerformedGesture) {

			syncViewport();
		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
									  ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			// The vibratortime resource must hold an integer string, or parseInt throws.
			vibrator.vibrate(Integer.parseInt(getResources().getString(
					R.string.vibratortime)));
			syncViewport();
		}

		@Override
		public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX,
										float velocityY) {
			syncViewport();
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
			syncViewport();
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			try{
				if(candleChart.getVisibility() == View.VISIBLE){
					// This is the highest index minus the lowest, one less than the bars shown:
					// indices 10 to 74 give 64. If the call throws, the previous count is kept.
					visibleBarCount = candleChart.getHighestVisibleXIndex()-candleChart.getLowestVisibleXIndex();
				}else{
					visibleBarCount = bollChart.getHighestVisibleXIndex()-bollChart.getLowestVisibleXIndex();
				}
			}catch (Exception e){
				Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
			}

			// With fewer than 25 bars visible, leftLabel is dimmed.
			if( visibleBarCount <25){
				leftLabel.setTextColor(Color.parseColor("#575a63"));
			}else{
				leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
			}

			// priceLabelL is dimmed once nearly all bars are visible: with 100 bars, any count
			// above 90.
			if(visibleBarCount > klineBeans.size()-10){
				priceLabelL.setTextColor(Color.parseColor("#575a63"));
			}else{
				priceLabelL.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
			}

			syncViewport();

		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			syncViewport();
		}

	}

	/**
	 * Unlike MyStringCallback, this response is parsed as plain JSON without decryption. On
	 * success it stores cover, view_sum and surplus_num, marks is_view, and hides the charge
	 * layouts.
	 */
	public class MyStringCallback3 extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					JSONObject data = new JSONObject(
							jsonObject.getString("data"));
					System.out.println("top="+data);
					editor.putString("cover", data.getString("cover")).commit();
					editor.putString("view_sum", data.getString("view_sum"))
							.commit();
					editor.putString("surplus_num",
							data.getString("surplus_num")).commit();
					editor.putString("is_view", "1").commit();

					((KLineMainActivity) getActivity()).setCover(data
							.getString("cover"));

					chargeRemindLayout.setVisibility(View.GONE);
					surplusLayout.setVisibility(View.GONE);

					// The preference defaults to true, so the dialog shows unless it was
					// explicitly turned off.
					if (sharedPreferences.getBoolean(
							"RedBagOKFragmentDialog", true)) {
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							@Override
							public void run() {

								String surplus_num = sharedPreferences
										.getString("surplus_num", "0");
								RedBagOKFragmentDialog dialog = RedBagOKFragmentDialog
										.newInstance(surplus_num, "horizontal",
												characteristicState, dialogExtra);
								dialog.setCancelable(false);
								dialog.show(getActivity()
												.getSupportFragmentManager(),
										"PushSwitch");
							}

						};
						// A zero delay still defers the dialog until this callback has returned.
						// surplus_num is then read back from the value just committed.
						handler.postDelayed(runnable, 0);

					} else {
						KLineMainActivity.Finish2Listener finish2Listener = KLineMainActivity.finish2Listener;
					}
					loading.dismiss();

				} else if ("2".equals(result)) {
					// Result "2" only dismisses the loading indicator, without applying any data.
					loading.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				loading.dismiss();
			}

		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}
}
