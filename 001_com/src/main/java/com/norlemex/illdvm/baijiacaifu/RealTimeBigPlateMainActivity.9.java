package com.norlemex.illdvm.baijiacaifu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void initData() {
		setContentView(R.layout.activity_real_time_big_plate_main);

	}

	@Override
	public void initListeners() {

	}

	MyScrollView myscrollview9;



	class CoupleChartGestureListener implements OnChartGestureListener {

		private Chart chart;
		private Chart[] charts;

		public CoupleChartGestureListener(Chart chart, Chart[] charts) {
			this.chart = chart;
			this.charts = charts;
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
										ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
									  ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			// The vibration length comes from the vibratortime string resource. A value that is
			// not an integer throws NumberFormatException on long press.
			vibrator.vibrate(Integer.parseInt(getResources().getString(
					R.string.vibratortime)));
		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2,
								 float velocityX, float velocityY) {
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
		}

	}



	private List<TextView> highCountMin120Text;

	/**
	 * 生成请求Json串
	 *
	 * @throws JSONException
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getRealTimeStock");
		// member_id falls back to "0" when none is stored. For example, this gives
		// {"action":"getRealTimeStock","member_id":"0","app_version":...}.
		jsonObject.put("member_id", this.preferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
		return jsonObject.toString();
	}

	/**
	 * If the JSON cannot be built, the failure is only logged and no request is sent.
	 */
	public void requestRealTimeStock() {
		try {
			OkHttpUtils.d().a(buildRequestJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This writes the capture as a PNG to screenshot/screenshot.png under the app's data
	 * directory. Any failure, including a missing directory, is swallowed, but the path is still
	 * passed on, so the next screen may find no file there.
	 */
	void takeScreenshot() {

		// 调用CaptureUtils的截屏方法shotScrollView,根据ScrollView，context截屏
		Bitmap bitmap = CaptureUtils.shotScrollView(context, myscrollview9, 0);
		System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
		String screenshotPath = null;
		try {
			String screenshotDir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
			screenshotPath = screenshotDir + File.separator + "screenshot.png";
			File file = new File(screenshotPath);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
		}

		// launchBundle is shared with the stock list launches in onClick. Keys set here stay in it
		// and travel with later startPage calls.
		launchBundle.putString("click", "1");
		launchBundle.putString("path", screenshotPath);
		launchBundle.putString("orientation", "portrait");
		Intent intent = new Intent(context, ScreenShotLong_Activity.class);
		if (launchBundle != null) {
			intent.putExtras(launchBundle);
		}
		startActivity(intent);
		// 去除 跳转页面动画
		overridePendingTransition(0, 0);
	}


	private List<TextView> contrastLabels;
	private LinearLayout contrastLayout;
	private List<LineChart> bottomLineCharts3;
	private List<View> contrastIndicators;

	/**
	 * 涨跌对比数据
	 */
	private List<RTBP_RiseAndFallcontrastModel> contrastModels;
	/**
	 * 涨跌对比选中的选项卡
	 */
	private int selectedTab;

	/**
	 * Each tab group does nothing when its tab is already selected, so a repeat tap never redraws.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_left_btn:
				finish();
				break;

			case R.id.linear_RedMoneyHighLowCount_Day1:
				// errorCount is the selected tab of the red money group, 0 to 3. It is assigned
				// before the calls because switchTab and showRedMoneyHighLowCount both receive it.
				// Each tab pairs its own label list with its own data list.
				if (errorCount != 0) {
					errorCount = 0;
					RTBPUntils.switchTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					RTBPUntils.fillLabels(bottomTextList3, bottomLabels4, 2);
					showRedMoneyHighLowCount(redMoneyDay1Data, -1, errorCount);
					// The bottom panel follows isBottomEnabled on every red money tab.
					if (isBottomEnabled) {
						bottomLayout7.setVisibility(View.VISIBLE);
					} else {
						bottomLayout7.setVisibility(View.GONE);
					}
				}
				break;

			case R.id.linear_RedMoneyHighLowCount_Day2:
				if (errorCount != 1) {
					errorCount = 1;
					RTBPUntils.switchTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					System.out.println("linear_RedMoneyHighLowCount_Day2"
							+ errorCount);
					RTBPUntils.fillLabels(bottomTextList3, day2Dates, 2);
					showRedMoneyHighLowCount(redMoneyDay2Data, -1, errorCount);
					if (isBottomEnabled) {
						bottomLayout7.setVisibility(View.VISIBLE);
					} else {
						bottomLayout7.setVisibility(View.GONE);
					}
				}
				break;

			case R.id.linear_RedMoneyHighLowCount_Day3:
				if (errorCount != 2) {
					errorCount = 2;
					RTBPUntils.switchTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					RTBPUntils.fillLabels(bottomTextList3, barLabels, 2);
					showRedMoneyHighLowCount(popularRedMoneyList, -1,
							errorCount);
					if (isBottomEnabled) {
						bottomLayout7.setVisibility(View.VISIBLE);
					} else {
						bottomLayout7.setVisibility(View.GONE);
					}
				}
				break;

			case R.id.liear_RedMoneyHighLowCount_120min:
				if (errorCount != 3) {
					errorCount = 3;
					RTBPUntils.switchTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					RTBPUntils.fillLabels(bottomTextList3, minuteLabels, 2);
					showRedMoneyHighLowCount(bottomRedMoneyList, -1, errorCount);
					if (isBottomEnabled) {
						bottomLayout7.setVisibility(View.VISIBLE);
					} else {
						bottomLayout7.setVisibility(View.GONE);
					}
				}
				break;

			case R.id.liear_RiseAndFallTrend_Month:
				if (trendTabIndex != 1) {
					RTBPUntils.switchTab(this,
							bottomTextList2, bottomViewList2,
							bottomLineCharts, 1);
					trendTabIndex = 1;
					RTBPUntils.fillLabels(highCountMin120Text, distributionLabels, 1);
					showRiseAndFallTrend(monthTrendData, -1);
					// The month view always hides bottomLayout3. Only the day view shows it, and
					// only when isBottomEnabled is set.
					bottomLayout3.setVisibility(View.GONE);
				}
				break;

			case R.id.linear_RiseAndFallTrend_Day:
				if (trendTabIndex != 0) {
					RTBPUntils.switchTab(this,
							bottomTextList2, bottomViewList2,
							bottomLineCharts, 0);
					trendTabIndex = 0;
					RTBPUntils.fillLabels(highCountMin120Text, trendLabels, 0);
					showRiseAndFallTrend(dayTrendData, -1);
					if (isBottomEnabled) {
						bottomLayout3.setVisibility(View.VISIBLE);
					} else {
						bottomLayout3.setVisibility(View.GONE);
					}
				}
				break;

			case R.id.liear_RiseAndFallTrend_upStop:
				// 涨停股列表
				launchBundle.putInt("stock_type", 0);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			case R.id.linear_RiseAndFallTrend_downStop:
				// 跌停股列表
				launchBundle.putInt("stock_type", 1);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			case R.id.linear_UncompletedClosureToday_toList:
				launchBundle.putInt("stock_type", 2);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			case R.id.linear_ProfitMakingEffect_toList:
				launchBundle.putInt("stock_type", 3);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			case R.id.liear_RiseAndFallcontrast_All:
				// selectedTab runs from 0 to 4 across the five contrast tabs. The chart switch
				// happens before the index and data are updated.
				if (selectedTab != 0) {
					RTBPUntils.switchTab(this,
							contrastLabels, contrastIndicators,
							bottomLineCharts3, 0);
					selectedTab = 0;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Hu:
				if (selectedTab != 1) {
					RTBPUntils.switchTab(this,
							contrastLabels, contrastIndicators,
							bottomLineCharts3, 1);
					selectedTab = 1;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Shen:
				if (selectedTab != 2) {
					RTBPUntils.switchTab(this,
							contrastLabels, contrastIndicators,
							bottomLineCharts3, 2);
					selectedTab = 2;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_zhong:
				if (selectedTab != 3) {
					RTBPUntils.switchTab(this,
							contrastLabels, contrastIndicators,
							bottomLineCharts3, 3);
					selectedTab = 3;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Chuang:
				if (selectedTab != 4) {
					RTBPUntils.switchTab(this,
							contrastLabels, contrastIndicators,
							bottomLineCharts3, 4);
					selectedTab = 4;
					updateContrastInfo(contrastModels, -1);
				}
				break;

		}

	}

	private List<View> bottomViewList;
	private ArrayList<String> day2Dates;
	private List<View> bottomViewList2;
	private List<TextView> bottomTextList2;

	private List<TextView> bottomTextList3;

	private List<TextView> bottomTextList;

	private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay1Data;
	private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Data;
	private List<RTBP_RedMoneyHighLowCountModel> popularRedMoneyList;
	/**
	 * 120分钟的数据
	 */
	private List<RTBP_RedMoneyHighLowCountModel> bottomRedMoneyList;
	private List<LineChart> bottomLineCharts;

	private List<LineChart> redMoneyCharts;

	/**
	 * 红盘资金高低统计选中的选项卡
	 */
	private int errorCount;

	private ArrayList<String> minuteLabels;
	private List<RTBP_RiseAndFallTrendModel> monthTrendData;
	private ArrayList<String> bottomLabels4;

	private ArrayList<String> distributionLabels2;

	private LinearLayout bottomLayout7;

	private LinearLayout bottomLayout3;

	/**
	 * 涨跌趋势选中的选项卡 0表示日 1表示月
	 */
	private int trendTabIndex;

	private View divider;

	private TextView limitText;

	private TextView trendText;

	private ImageButton titleLeftButton;

	private List<Integer> integerValues;

	private Vibrator vibrator;

	private boolean isLoaded;

	private boolean isBottomEnabled;

	private LineChart trendChart;

	private ArrayList<String> trendLabels;

	private ArrayList<String> barLabels;

	private ArrayList<String> distributionLabels;

	private ArrayList<Entry> riseEntries;
	private ArrayList<Entry> centerLineEntries;

	private RTBP_RiseAndFallDistributionModel distributionModel;

	private List<RTBP_RiseAndFallTrendModel> dayTrendData;

	private View chartFrame;

	public MyLoading loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById returns null unless the layout set in initData is already in place at this
		// point.
		myscrollview9 = (MyScrollView) findViewById(R.id.myscrollview);

		context = this;

		// 非夜间模式
		if (!preferences.getBoolean("isNight", false)) {

			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			// 在小米手机设置黑色字体
			if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				setMiuiStatusBarMode(this, true);
			}
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			System.out.println("白天");

		} else {

			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				setMiuiStatusBarMode(this, false);
			}

		}
	}


	private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
	/**
	 * 网络断开过时为1
	 */
	private int networkDisconnected = 0;

	public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
		private Context context;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			this.context = context;
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo mobNetInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo otherNetInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
				boolean noConn = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				boolean isFailover = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_IS_FAILOVER, false);
				// The no-connectivity flag is read before the network type, so the same broadcast
				// can raise the flag and the Wi-Fi or mobile checks below still run.
				if (noConn) networkDisconnected = 1;
				if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED
						) {
					if (networkDisconnected == 1) {
						final Message msg = new Message();
						msg.what = 1;
						closeHandler.sendMessage(msg);
					}
				} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					if (networkDisconnected == 1) {
						final Message msg = new Message();
						msg.what = 1;
						closeHandler.sendMessage(msg);
					}
				}

			}
		}
	}

	/**
	 * Socket
	 */
	private class WebSocketWorker extends WebSocketClient {
		RealTimeBigPlateMainActivity activity;

		protected WebSocketWorker() {
			super(null);
		}

		@Override
		public void onError(Exception e) {
			Log.e("Kday", "SocketError:" + e.getMessage());
		}

		@Override
		public void onOpen(ServerHandshake arg0) {

		}

		/**
		 * Empty frames are dropped. Other text is handed to the activity's uiHandler as
		 * Message.obj, so the activity field must be set before any message arrives.
		 */
		@Override
		public void onMessage(String arg0) {
			if (!arg0.equals("")) {
				Message ms = new Message();
				ms.obj = arg0;
				activity.uiHandler.sendMessage(ms);
			}
		}

		@Override
		public void onClose(int arg0, String arg1, boolean arg2) {

		}
	}

	private WebSocketWorker webSocketWorker = null;


	@Override
	public void startPage(Class<?> cls, Bundle bd) {
		Intent intent = new Intent(context, cls);

		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivity(intent);
	}


	/**
	 * 异步截屏并跳转到长截图页面
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		String screenshotPath;

		RealTimeBigPlateMainActivity activity;

		/**
		 * The activity field must be set before execute(), because every callback here
		 * dereferences it.
		 */
		@Override
		protected void onPreExecute() {// onPreExecute方法用于在执行后台任务前做一些UI操作
			activity.loadingDialog.show();
		}

		// doInBackground方法内部执行后台任务,不可在此方法内修改UI
		@Override
		protected String doInBackground(String... params) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
			return null;
		}


		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {// onProgressUpdate方法用于更新进度信息
			activity.loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {// onPostExecute方法用于在执行完后台任务后更新UI,显示结果

			// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
			// once. The capture and the activity launch finish before the dialog is dismissed
			// below.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// 调用CaptureUtils的截屏方法shotScrollView,根据ScrollView，context截屏
					Bitmap bitmap = CaptureUtils.shotScrollView(activity.context, activity.myscrollview9, 0);
					System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
					try {
						String screenshotDir = "/data/data/" + activity.getApplicationContext().getPackageName()
								+ "/screenshot";
						screenshotPath = screenshotDir + File.separator + "screenshot.png";
						File file = new File(screenshotPath);
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();

					} catch (Exception e) {
					}

					activity.launchBundle.putString("click", "1");
					activity.launchBundle.putString("path", screenshotPath);
					activity.launchBundle.putString("orientation", "portrait");
					Intent intent = new Intent(activity.context, ScreenShotLong_Activity.class);
					if (activity.launchBundle != null) {
						intent.putExtras(activity.launchBundle);
					}
					activity.startActivity(intent);
					// 去除 跳转页面动画
					activity.overridePendingTransition(0, 0);

				}
			});
			Dialog loadingDialog = activity.loadingDialog;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The socket is released once and the field is cleared, so a repeated destroy path skips
		// it.
		if (webSocketWorker != null) {
			webSocketWorker.I();
			webSocketWorker = null;
		}

		// This pairs with the registration in onStart.
		unregisterReceiver(networkReceiver);
	}


	/**
	 * A leave request is sent through the shared binder when the screen pauses. It is skipped
	 * while context is unset or no binder is bound, and a JSON failure is only logged.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendRequest(buildLeaveRequest());
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// From API level O onward, the receiver is registered through the overload that takes
		// flags, passing RECEIVER_EXPORTED.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * This mirrors onPause: the real-time request is re-sent on every resume, under the same
	 * context and binder checks.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendRequest(buildRequestJson());
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
