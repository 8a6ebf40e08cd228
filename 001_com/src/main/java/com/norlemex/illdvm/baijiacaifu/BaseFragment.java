/*
 * Abstract fragment base that, in onCreate, sets up shared preferences, Gson, a DAO session over
 * the "notes-db" database, a connection snapshot and a cursor over locally cached rows, and seeds
 * a recent-strategy list on first launch. Subclasses get loadData called each time the visibility
 * hint turns on. Navigation runs through handleJumpAll, which routes a type code to jumpByUse,
 * saveParam, openInBrowser, loadLongPressBitmap or jumpTo, and each of these maps string codes to
 * activity launches. The "pay_loading" code stores an order id and starts an AES-encrypted status
 * poll. The poll repeats every 3 seconds through handler message 1 until the decrypted result is
 * "0", then notifies open screens through static listeners and LiveDataBus keys. The static fields
 * sharedPreferences, gson, permissionHelper and task are shared by all instances, so the most
 * recent onCreate or load overwrites them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.ModuleByMemberModelDao;
import com.norlemex.baijiacaifu.Pop_showDao;
import com.norlemex.baijiacaifu.PushClassDao;
import com.norlemex.baijiacaifu.PushSortClassDao;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.YunPingDao;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.BitmapUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 碎片基类：提供配置、数据库、网络请求以及各类页面跳转的公共方法
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
	/**
	 * Progress dialog created in onCreate; onDestroy dismisses it if it is still showing.
	 */
	MyLoading loading;
	/**
	 * Mirrors getUserVisibleHint after every setUserVisibleHint call, so subclasses can check
	 * visibility without asking the framework.
	 */
	protected boolean userVisible;
	/**
	 * This initializer runs at construction, before the fragment is attached, so getActivity()
	 * yields null here; onCreate assigns the real activity before any other setup uses it.
	 */
	public Context context = getActivity();
	public SharedPreferences.Editor editor;
	/**
	 * Static, so every instance shares one reference; each onCreate reassigns it to the same
	 * "data" preferences file.
	 */
	public static SharedPreferences sharedPreferences;
	public Resources resources;
	/**
	 * Static and set to the newest instance's helper in onCreate; other code reads it without
	 * holding a fragment reference.
	 */
	public static PermissionHelper permissionHelper;
	/**
	 * Records which helper this instance installed, so onDestroy clears the static field only if
	 * no newer fragment has replaced it.
	 */
	private PermissionHelper ownPermissionHelper;
	public static String onlineMode = "online";
	public String packageName;
	public Bundle bundle;
	public SQLiteDatabase database;
	public ConnectionDetector connectionDetector;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Cursor over every row and column of the local data table; opened in onCreate and closed in
	 * onDestroy, so it is non-null between the two.
	 */
	public Cursor cursor;
	/**
	 * Connectivity as checked once in onCreate; nothing in this class refreshes it afterwards.
	 */
	public Boolean connected = false;
	public static Gson gson;
	private String jumpId;
	private String jumpTitle;

	/**
	 * Filled off the main thread by MyTask from bitmapPath; it stays null until a task's
	 * doInBackground finishes.
	 */
	Bitmap bitmap;
	String bitmapPath;
	/**
	 * Static reference to the latest long-press loader; each task clears it on finish or cancel,
	 * but only while it is still the current one.
	 */
	static MyTask task;

	/**
	 * Set by the "pay_loading" branch of jumpTo before polling starts; every poll request sends it
	 * as order_id.
	 */
	private String orderId;      //订单号

	/**
	 * Handles one order-status poll reply: on success it stops polling and refreshes other
	 * screens; on a non-zero result or any failure it queues message 1 again for 3 seconds later.
	 */
	private class QueryOrderStatusCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// Network failure retries only while the fragment is attached, so the poll loop ends
			// once the fragment is removed.
			if (isAdded()) handler.sendEmptyMessageDelayed(1,3000);
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// The reply body is encrypted with the same key and iv resources used to encrypt
				// the request, so both sides must change together.
				String responseStr = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(responseStr);
				Log.v("TAG", "QueryOrderStatusCallback=" + jsonObject);
				// "0" marks the order as settled; any other result falls through to the delayed
				// retry below.
				if ("0".equals(jsonObject.getString("result"))) {
					// With treaty "1" the member's authority is re-fetched and pending poll
					// messages are dropped; otherwise the treaty_url page is opened in a
					// ForceWebActivity.
					if (jsonObject.optString("treaty").equals("1")) {
						requestAuthority();
						handler.removeMessages(1);
					} else {
						Log.v("TAG", "跳转到新的WEB页面=" + jsonObject.optString("treaty_url"));
						startActivity(new Intent(context, ForceWebActivity.class).putExtra("WEB", jsonObject.optString("treaty_url")));
					}
					// Each static listener is null-checked because the screen that owns it may not
					// exist; the calls let open pay and intro screens close or reload after
					// payment.
					if (AllWebActivity.finishListener != null) {
						AllWebActivity.finishListener.onFinish();
					}
					if (StrategyFragment.initListener != null) {
						StrategyFragment.initListener.onInit();
					}
					if (TeacherIntroPayWebActivity.finishListener != null) {
						TeacherIntroPayWebActivity.finishListener.onFinish();
					}
					if (TeacherIntroActivity.initListener != null) {
						TeacherIntroActivity.initListener.onInit();
					}
					// These bus keys tell observing screens to reload; every key receives true
					// except MainActivity_Reselect, which receives false.
					LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(true);
					LiveDataBus.get().with("HotStrikeShotFragment_Reselect").setValue(true);
					LiveDataBus.get().with("TeacherAlbumFragment_Reselect").setValue(true);
					LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);
					if (TeacherAlbumInfoVideoListActivity.getInitListener != null) {
						TeacherAlbumInfoVideoListActivity.getInitListener.loadData();
					}
					LiveDataBus.get().with("RedMoneyActivity_Reselect").setValue(true);
					LiveDataBus.get().with("WervikLevelActivity_Reselect").setValue(true);
					LiveDataBus.get().with("MainActivity_Reselect").setValue(false);
				} else {
					handler.sendEmptyMessageDelayed(1,3000);            //结果不等于0   3秒后再次请求接口
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A decrypt or JSON failure is treated like a pending order and retried, as long
				// as the fragment is still attached.
				if (isAdded()) handler.sendEmptyMessageDelayed(1,3000);
			}
		}
	}

	//每3秒去请求下状态服务   由购买完成的时候开始请求
	public Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the only one handled; each one triggers a query whose callback may
			// queue the next, which forms the 3-second loop.
			if (msg.what == 1) {
				queryOrderStatus();
			}
		}
	};

	//拼接json字符串
	private String buildOrderStatusJson() throws JSONException {
		// member_id falls back to "0" when no member is stored; getActivity() must be non-null, so
		// this only works while the fragment is attached.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "QueryOrderStatus");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("order_id", orderId);
		// An empty goods_type field is added only when the host activity was started with a
		// GOODS_TYPE extra.
		if (getActivity().getIntent().getStringExtra("GOODS_TYPE") != null) {
			jsonObject.put("goods_type", "");
		}
		Log.v("TAG", "getQueryOrderStatusJSONObject=" + jsonObject.toString());
		return jsonObject.toString();
	}

	//查询订单状态接口
	private void queryOrderStatus() {
		try {
			// The JSON is encrypted and sent as a form-encoded "para=" body; if building or
			// sending throws here, no callback runs and no further poll is scheduled.
			String requestJSONStr = buildOrderStatusJson();
			String requestEncryptBack = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), requestJSONStr);
			OkHttpUtils
					.postString().mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(requestEncryptBack)
					.build()
					.execute(new QueryOrderStatusCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 初始化数据库对象
	 */
	private void initDatabase() {
		// The helper comes from a shared getInstance, and the master and session are rebuilt over
		// its writable database on every call.
		database = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setting scaledDensity to density makes sp sizes ignore the user's font scale. For
		// example, with density 3.0 and font scale 1.3 it becomes 3.0 instead of 3.9. The change
		// is made to the shared Resources metrics, so it affects the whole activity.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dm.scaledDensity = dm.density;
		// Must come first, because the field initializer left context null and the lines below all
		// read it.
		context = getActivity();
		// Stores the same new helper in both fields so onDestroy can tell whether the static one
		// still belongs to this instance.
		permissionHelper = ownPermissionHelper = new PermissionHelper(getActivity());
		loading = MyLoading.create(getActivity());
		resources = context.getApplicationContext().getResources();
		packageName = context.getApplicationContext().getPackageName();
		bundle = new Bundle();
		connectionDetector = new ConnectionDetector(context);
		connected = connectionDetector.isConnected();
		// Both the reader and the editor point at the "data" file, so commits made through editor
		// are visible through sharedPreferences.
		sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		gson = new Gson();
		initDatabase();
		getLocalDataDao();
		//本地缓存数据
		cursor = database.query(getLocalDataDao().getTablename(), getLocalDataDao().getAllColumns(), null,
				null, null, null, null);
		//在此初始化主页下面4个条
		if (sharedPreferences.getString("FIRST_GO", "").equals("")) {
			// commit writes the flag synchronously, so seeding happens once per install. Because
			// each saveStrategyType call pushes to the front, the seeded list ends as 1, 9, 7, 10:
			// first [10], then [7,10], then [9,7,10], then [1,9,7,10].
			editor.putString("FIRST_GO", "go").commit();
			saveStrategyType("10");
			saveStrategyType("7");
			saveStrategyType("9");
			saveStrategyType("1");
		}
		// super.onCreate runs last, after all fields that subclasses rely on are already set.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		System.out.println("BaseFragment---------onDestroy ");
		// Closed unconditionally; this relies on onCreate having opened the cursor.
		cursor.close();
		// Clears the static helper only if no later fragment has installed its own in the
		// meantime.
		if (permissionHelper == ownPermissionHelper) {
			permissionHelper = null;
		}
		super.onDestroy();
		// Only a request to the VM; collection is not guaranteed to run.
		System.gc();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		//可见并且要加载数据
		super.setUserVisibleHint(isVisibleToUser);
		// Every call with a true hint runs onVisibleToUser, and so loadData, again, even if the
		// fragment was already visible.
		if (this.getUserVisibleHint()) {
			userVisible = true;
			onVisibleToUser();
		} else {
			userVisible = false;
			onHiddenFromUser();
		}
	}

	/**
	 * Maps a code to a screen. Some branches start an activity at once; others only build intent
	 * and bundl, which are started together at the end. Codes "10", "23", "50", "51" and any
	 * unknown code do nothing. str must be non-null, and "jump_web" also needs a non-null title.
	 */
	public void jumpTo(String str, String id, String title) {
		// Records the last id and title passed to this method on the instance.
		jumpId = id;
		jumpTitle = title;
		Log.v("TAG", "JumpTo=" + str + ";" + id + ";" + title);
		Intent intent = null;
		Bundle bundl = new Bundle();
		if (str.equals("1")) {
			startActivity(
					new Intent(
							context,
							FutureKLineSearchActivity.class));
		} else if (str.equals("3")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
		} else if (str.equals("4")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
		} else if (str.equals("5")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
		} else if (str.equals("6")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "6"));
		} else if (str.equals("8")) {
			// From here on, branches that assign intent share bundl; the extras are attached just
			// before the single startActivity at the end.
			intent = new Intent(getActivity(), FutureKLineSpecialActivity.class);
			bundl.putInt("type", 1);
		} else if (str.equals("9")) {
			intent = new Intent(getActivity(), SingleProductMallWebActivity.class);
		} else if (str.equals("10")) {
		} else if (str.equals("11")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "19"));
		} else if (str.equals("12")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "16"));
		} else if (str.equals("13")) {
			startActivity(
					new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "18"));
		} else if (str.equals("14")) {
			intent = new Intent(getActivity(), RemindListActivity.class);
		} else if (str.equals("15")) {
			intent = new Intent(getActivity(), Remind2Activity.class);
			bundl.putString("ID", id);
			bundl.putString("TITLE", title);
			bundl.putString("TITLE2", id);
			bundl.putString("FROM", "其他");
		} else if (str.equals("16")) {
			intent = new Intent(getActivity(), FloatListDetailActivity.class);
			bundl.putString("data_type", "0");
			bundl.putString("sType", "W");
			bundl.putInt("Ranking", 1);
		} else if (str.equals("17")) {
			intent = new Intent(getActivity(), FloatListDetailActivity.class);
			bundl.putString("data_type", "0");
			bundl.putString("sType", "M");
			bundl.putInt("Ranking", 1);
		} else if (str.equals("18")) {
			intent = new Intent(getActivity(), HelpCenterActivity.class);
		} else if (str.equals("20")) {
			startActivity(new Intent(context, KLineBookActivity.class));
		} else if (str.equals("23")) {
		} else if (str.equals("stock_info")) {
			//个股诊断详情
			startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
					.putExtra("security_id", id)
					.putExtra("symbol", title)
					.putExtra("color", "3"));
		} else if (str.equals("pay_web")) {
			// The activity opens only through the callback, once the bind-phone check decides not
			// to show its own prompt; id becomes goods_type and title becomes goods_name.
			NetWork.checkBindPhoneThenStart(context, "涨停宝", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {
					Log.v("TAG","pay_web="+id+";"+title);
					startActivity(new Intent(context, SinglePayWebActivity2.class)
							.putExtra("goods_type", id)
							.putExtra("goods_name", title)
							.putExtra("FROM", "涨停宝"));
				}
			});
		} else if (str.equals("jump_web") && !title.equals("")) {
			startActivity(new Intent(context, SingleProductMallWebActivity.class)
					.putExtra("GOODS_TYPE", id));
		} else if (str.equals("jump_web")) {
			startActivity(new Intent(getActivity(), AllWebActivity.class)
					.putExtra("WEB", id)
					.putExtra("NO_SHARE", true));
		} else if (str.equals("open_account")) {
			intent = new Intent(getActivity(), DealDGWapActivity.class);
			bundl.putString("go_type", "right");
			bundl.putString("security_id", "");
		} else if (str.equals("49")) {
			// Hops to the main thread before calling the pager listener, so it runs on the UI
			// thread whichever thread called jumpTo.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (MainViewPager.goYunGuListener != null) {
						MainViewPager.goYunGuListener.goYunGu();
					}
				}
			});
		} else if (str.equals("50") || str.equals("51")) {
		} else if (str.equals("pay_ali")) {
			// Here id carries the payment URL and title carries the order id.
			NetWork.checkBindPhoneThenStart(context, "支付宝", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {
					startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class)
							.putExtra("URL", id)
							.putExtra("ORDER_ID", title)
							.putExtra("TYPE", "SINGLE"));
				}
			});
		} else if (str.equals("pay_loading")) {
			NetWork.checkBindPhoneThenStart(context, "微信", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {
					startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class)
							.putExtra("URL", id));
					// The order id is saved before the first query so that request and every later
					// handler-driven poll send it.
					orderId = title;//保存订单id
					queryOrderStatus();
				}
			});
		} else if (str.equals("to_shop_index")) {
			//跳转到商城首页
			startActivity(new Intent(context, SingleProductMallWebActivity.class));
		} else if (str.equals("anchor_page")) {
			startActivity(new Intent(context, TeacherIntroActivity.class)
					.putExtra("anchor_id", id));
		} else if (str.equals("ad_info") && !"".equals(id)) {
			JSONObject adJsonObj = null;
			try {
				adJsonObj = new JSONObject(id);
				if ("1".equals(adJsonObj.optString("turn_type"))) {//1 商城
					startActivity(new Intent(context, SingleProductMallWebActivity.class));
				} else if ("0".equals(adJsonObj.optString("turn_type"))) {//0 预览
					// Any URL containing ".pdf" goes to the PDF viewer; all other preview URLs go
					// to the web detail page.
					if (adJsonObj.optString("url").contains(".pdf")) {
						Intent pdfIntent = new Intent(context, PDFActivity.class);
						pdfIntent.putExtra("pdf_file", adJsonObj.optString("url"));
						pdfIntent.putExtra("pdf_file_name", adJsonObj.optString("pdf_title"));
						pdfIntent.putExtra("title", adJsonObj.optString("title"));
						pdfIntent.putExtra("wap_share", adJsonObj.optString("wap_share"));
						pdfIntent.putExtra("FROM", "首页轮播");
						startActivity(pdfIntent);
					} else
					{
						Intent wapIntent = new Intent(context, MainSliderDetailWapActivity.class);
						wapIntent.putExtra("tag", "0");
						wapIntent.putExtra("wap_detail_url", adJsonObj.optString("url"));
						wapIntent.putExtra("wap_title", adJsonObj.optString("title"));
						wapIntent.putExtra("wap_share", adJsonObj.optString("wap_share"));
						startActivity(wapIntent);
					}
				} else if ("3".equals(adJsonObj.optString("turn_type"))) {//3 活动
					Intent wapIntent = new Intent(context, SinglePayActivityWeb2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("TITLE", adJsonObj.optString("title"));
					bundle.putString("activity_id", adJsonObj.optString("activity_id"));
					wapIntent.putExtras(bundle);
					startActivity(wapIntent);
				} else if ("4".equals(adJsonObj.optString("turn_type"))) {//4 互动
					Intent chatIntent = new Intent(context, ChatRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jump_type_note", "0");
					bundle.putString("wyim_roomid", adJsonObj.optString("wyim_roomid"));
					bundle.putString("admin_name", adJsonObj.optString("admin_name"));
					bundle.putString("yunxin_id", adJsonObj.optString("yunxin_id"));
					bundle.putString("room_id", adJsonObj.optString("room_id"));
					bundle.putString("room_name", adJsonObj.optString("room_name"));
					chatIntent.putExtras(bundle);
					startActivity(chatIntent);
				} else if ("5".equals(adJsonObj.optString("turn_type"))) {//5 直播
					Intent liveIntent = new Intent(context, LiveActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("STREAM", adJsonObj.optString("stream"));
					bundle.putString("wyim_roomid", adJsonObj.optString("wyim_roomid"));
					bundle.putString("room_id", adJsonObj.optString("room_id"));
					bundle.putString("room_name", adJsonObj.optString("room_name"));
					liveIntent.putExtras(bundle);
					startActivity(liveIntent);
				}else if ("6".equals(adJsonObj.optString("turn_type"))) {//6 开户
					Intent openAccountIntent = new Intent(context, DealDGWapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("go_type", "right");
					bundle.putString("security_id", "");
					openAccountIntent.putExtras(bundle);
					startActivity(openAccountIntent);
				}else if ("7".equals(adJsonObj.optString("turn_type"))) {//免费试用
					// turn_type "7" reuses the first-login consent flow instead of opening a
					// screen.
					showFirstLoginDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only branches that built an intent reach this launch; immediate-start branches leave
		// intent null.
		if (intent != null) {
			intent.putExtras(bundl);
			startActivity(intent);
		}
	}

	/**
	 * 后台加载长按的图片
	 *
	 * @param url 图片地址
	 */
	public void loadLongPressBitmap(Context context, final String url) {
		// bitmapPath must be set before execute, because doInBackground reads the field rather
		// than a parameter.
		bitmapPath = url;
		task = new MyTask();
		task.execute();
	}


	/**
	 * Loads the long-press image in the background into the outer bitmap field; onPostExecute and
	 * onCancelled only release the static task reference.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		String tag = null;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
			// The identity check keeps a newer task's reference intact if this older task ends
			// after it was replaced.
			if (task == this) {
				task = null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected String doInBackground(String... params) {
			bitmap = BitmapUtil.getbitmap(bitmapPath);
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			if (task == this) {
				task = null;
			}
		}
	}

	/**
	 * Entry point for a jump: the type picks the handler, and unmatched types fall through to
	 * jumpTo with all three arguments.
	 */
	public void handleJumpAll(String type, String id, String title) {
		Log.v("TAG", "JumpAll str=" + type);
		if (type.equals("use")) {
			jumpByUse(id);
		} else if (type.equals("param")) {
			saveParam(type, id, title);
		} else if (type.equals("external_link")) {
			openInBrowser(context, id);
		} else if (type.equals("long_press_img")) {
			loadLongPressBitmap(context, id);
		} else {
			jumpTo(type, id, title);
		}
	}

	/**
	 * Only id "46" acts: title is stored under "PROMPT_SHOW" plus the member id, so member "123"
	 * writes key "PROMPT_SHOW123". str is not read.
	 */
	public void saveParam(String str, String id, String title) {
		if (id.equals("46")) {
			editor.putString("PROMPT_SHOW"
					+ sharedPreferences.getString("member_id", "0"), title).commit();
		}
	}

	/**
	 * Maps a feature code to a screen. The chain is tested top to bottom and the first equal code
	 * wins, so changing a code's behaviour means changing its earliest branch. Unknown codes do
	 * nothing.
	 */
	public void jumpByUse(String str) {
		if (str.equals("1")) {
			startActivity(
					new Intent(context,
							FutureKLineSearchActivity.class));
		} else if (str.equals("3")) {
			startActivity(
					new Intent(context,
							Notification_LiveDeadActivity.class));
		} else if (str.equals("4")) {
			startActivity(
					new Intent(context,
							BazhentuListActivity.class));
		} else if (str.equals("5")) {
			startActivity(
					new Intent(context,
							RedMoneyListActivity.class));
		} else if (str.equals("6")) {
			startActivity(
					new Intent(context,
							MinFragmentActivity3.class));
		} else if (str.equals("8")) {
			startActivity(new Intent(context,
					FutureKLineSpecialActivity.class).putExtra("type", 1));
		} else if (str.equals("16")) {
			startActivity(
					new Intent(context,
							IntradayCloudStockMainActivity.class));
		} else if (str.equals("19") || str.equals("24")) {
			//云股策略
			startActivity(new Intent(context,
					AllStrategyActivity.class));
		} else if (str.equals("20")) {
			startActivity(new Intent(context,
					KLineBookActivity.class));
		} else if (str.equals("46")) {
			// Opens the page only once the bind-phone check passes; the NEW_TASK flag lets
			// context.startActivity work from a non-activity context.
			NetWork.checkBindPhoneThenStart(context, "MainSliderDetailWapActivity", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {
					Intent pdfIntent = new Intent(context, MainSliderDetailWapActivity.class);
					pdfIntent.putExtra("wap_detail_url", "http://www.site.example/web/Explore/Index/");
					pdfIntent.putExtra("wap_title", "掘金股");
					pdfIntent.putExtra("wap_share", "http://www.site.example/web/AILimitUp/SharePage");
					pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(pdfIntent);
				}
			});
		} else if (str.equals("49")) {
			// postValue, unlike setValue, may be called from any thread and delivers false on the
			// main thread later.
			LiveDataBus.get().with("MainViewPager_select3").postValue(false);
		} else if (str.equals("50")) {
			if (MainViewPager.jumpListener != null) MainViewPager.jumpListener.jump();
		} else if (str.equals("51")) {
			NetWork.checkBindPhoneThenStart(context, "LimitUpDetailWapActivity", new NetWork.MyCallback() {
				@Override
				public void onBindPhoneNotShown() {
					Intent intent = new Intent(context, LimitUpDetailWapActivity.class);
					startActivity(intent);
				}
			});
		} else if (str.equals("69")) {
			// Codes handled this way open the goods-introduction web page, with the numeric code
			// as goods_type.
			openGoodsIntroduce(69);
		} else if (str.equals("47")) {
			openGoodsIntroduce(47);
		} else if (str.equals("48")) {
			openGoodsIntroduce(48);
		} else if (str.equals("70")) {
			openGoodsIntroduce(70);
		} else if (str.equals("71")) {
			startActivity(new Intent(context, Notification_LiveDeadActivity.class));
			// Passing 0 and 0 turns off the enter and exit animation for this launch.
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("72")) {
			startActivity(new Intent(context, RealTimeBigPlateMainActivity.class));
		} else if (str.equals("73")) {
			openGoodsIntroduce(73);
		} else if (str.equals("74")) {
			openGoodsIntroduce(74);
		} else if (str.equals("75")) {
			openGoodsIntroduce(75);
		} else if (str.equals("84")) {
			startActivity(new Intent(context, StrongStocksActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("20")) {
			startActivity(new Intent(context, KLineBookActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("85")) {
			startActivity(new Intent(context, LimitUpDetailWapActivity.class));
		} else if (str.equals("46")) {
			Intent pdfIntent = new Intent(context, MainSliderDetailWapActivity.class);
			pdfIntent.putExtra("wap_detail_url", "http://www.site.example/web/Explore/Index/");
			pdfIntent.putExtra("wap_title", "掘金股");
			pdfIntent.putExtra("wap_share", "http://www.site.example/web/AILimitUp/SharePage");
			pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(pdfIntent);
		} else if (str.equals("88")) {
			startActivity(new Intent(context, XYRecommendStocksActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("89")) {
			startActivity(new Intent(context, FourCatsActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("86")) {
			// The same activity serves more than one feature; the NAME extra tells it which one to
			// show.
			startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "火牛图"));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("10")) {
			openGoodsIntroduce(10);
		} else if (str.equals("11")) {
			openGoodsIntroduce(11);
		} else if (str.equals("13")) {
			openGoodsIntroduce(13);
		} else if (str.equals("68")) {
			openGoodsIntroduce(68);
		} else if (str.equals("67")) {
			startActivity(new Intent(context, SquareCircleActivity.class).putExtra("type", 1));
		} else if (str.equals("76")) {
			startActivity(new Intent(context, AdvancedCloudSearchActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("4")) {
			startActivity(new Intent(context, BazhentuListActivity.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("14")) {
			openGoodsIntroduce(14);
		} else if (str.equals("77")) {
			startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "加急电报"));
		} else if (str.equals("18")) {
			startActivity(new Intent(context, OpportunityRiskActivity.class));
		} else if (str.equals("6")) {
			startActivity(new Intent(context, MinFragmentActivity3.class));
			getActivity().overridePendingTransition(0, 0);
		} else if (str.equals("78")) {
			startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "创富搜索"));
		} else if (str.equals("79")) {
			startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "根搜索"));
		} else if (str.equals("80")) {
			startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "牛根搜索"));
		} else if (str.equals("5") || str.equals("82") || str.equals("83")) {
			startActivity(new Intent(context, RedMoneyListActivity.class));
		} else if (str.equals("16")) {
			startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
		} else if (str.equals("81")) {
			startActivity(new Intent(context, NiuLinTeXunActivity.class));
		} else if (str.equals("92")) {
			startActivity(new Intent(context, GenesisHeroActivity.class));
		}
	}

	/**
	 * 保存类型
	 *
	 * @param type
	 */
	public void saveStrategyType(String type) {
		// Keeps a most-recent-first list of up to four strategy types as JSON in PRO_STATE. If
		// type is already first, nothing is written. For example, saving "7" into [1,9,7,10] gives
		// [7,1,9,10], and saving "5" into [1,9,7,10] drops 10 and gives [5,1,9,7].
		List<StrategyModel> list = new ArrayList<StrategyModel>();
		if (!sharedPreferences.getString("PRO_STATE", "").equals("")) {
			Log.v("TAG", "aaaa=" + sharedPreferences.getString("PRO_STATE", ""));
			// The TypeToken subclass keeps the generic List<StrategyModel> type so Gson builds
			// StrategyModel elements.
			list = gson.fromJson(sharedPreferences.getString("PRO_STATE", ""), new TypeToken<List<StrategyModel>>() {
			}.getType());
			if (!list.get(0).type.equals(type)) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).type.equals(type)) {
						list.remove(i);
					}
				}
				Log.v("TAG", "bbbb=" + list.get(0).type);
				// Trimming happens before the insert, so a full list loses its oldest entry and
				// stays at four.
				if (list.size() == 4) {
					list.remove(list.size() - 1);
				}
				StrategyModel model = new StrategyModel();
				model.type = type;
				list.add(0, model);
				Log.v("TAG", "cccc==" + list.toString());
				String json = gson.toJson(list);
				editor.putString("PRO_STATE", json).commit();
			}
		} else {
			// With no stored list, a one-element list holding the new type is written.
			StrategyModel model = new StrategyModel();
			model.type = type;
			list.add(0, model);
			Log.v("TAG", "cccc2==" + list.toString());
			String json = gson.toJson(list);
			editor.putString("PRO_STATE", json).commit();
		}
	}

	/**
	 * 首次时弹窗提示用户，同意后记录并通知主页；已弹过则直接通知主页
	 */
	public void showFirstLoginDialog() {
		Log.v("TAG", "firstloginAndShare=" + sharedPreferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "0"));
		// "0" (also the default) means consent was never given; only a confirm stores "1". A
		// cancel leaves "0", so the dialog appears again next time and no bus event is sent.
		if ("0".equals(sharedPreferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "0"))) {
			// The zero-delay post defers showing the dialog to a later pass of the current
			// thread's message loop instead of showing it inside this call.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ShowMyTagFragmentDialog2 fragment = ShowMyTagFragmentDialog2.newInstance(getActivity());
					// Not cancelable, so the dialog closes only through its confirm or cancel
					// buttons.
					fragment.setCancelable(false);
					fragment.setClickListener(new ShowMyTagFragmentDialog2.btnClickListener() {
						@Override
						public void onConfirm() {
							Log.v("TAG", "点击了同意 继续流程");
							editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "1").commit();
							// After confirm, the same bus event is sent that the already-consented
							// path sends directly.
							LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
						}

						@Override
						public void onCancel() {
						}
					});
					fragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
				}
			}, 0);
		} else {
			Log.v("TAG", "弹过了 就正常走逻辑");
			LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
		}
	}

	//拼接请求authority的json
	public String buildAuthorityJson() throws JSONException {
		// Unlike the order query, this JSON is sent as is, without encryption or a "para=" prefix.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getAuthorityByMember");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(context));
		return jsonObject.toString();
	}

	//拼接离开app的json
	public String buildLeaveJson() throws JSONException {
		// Builds a "leave" action carrying the stored member id, or "0" when none is stored.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "leave");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		System.out.println("msgObject=" + jsonObject.toString());
		return jsonObject.toString();
	}

	//本地数据Dao，会话未创建时先初始化数据库
	public LocalDataDao getLocalDataDao() {
		// The only DAO getter that initialises lazily; it opens the database if the session is
		// still null.
		if (daoSession != null) {
			return daoSession.getLocalDataDao();
		}
		initDatabase();
		return daoSession.getLocalDataDao();
	}

	/**
	 * This and the getters below assume onCreate has already built daoSession; called earlier they
	 * hit a null session.
	 */
	public ModuleByMemberModelDao getModuleByMemberModelDao() {
		return daoSession.getModuleByMemberModelDao();
	}

	public ZiXuanDao getZiXuanDao() {
		return daoSession.getZiXuanDao();
	}

	public Pop_showDao getPopShowDao() {
		return daoSession.getPop_showDao();
	}

	public PushClassDao getPushClassDao() {
		return daoSession.getPushClassDao();
	}

	public PushSortClassDao getPushSortClassDao() {
		return daoSession.getPushSortClassDao();
	}

	public StockGroupDao getStockGroupDao() {
		return daoSession.getStockGroupDao();
	}

	public YunPingDao getYunPingDao() {
		return daoSession.getYunPingDao();
	}

	//鉴权交付请求回调
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("StartActivity_responseQQQ" + response);
				JSONObject jsonObject = new JSONObject(response);
				String resultCode = jsonObject.getString("result");
				if ("0".equals(resultCode)) {
					MyUtils.judgeAuthorityByMember(
							new JSONObject(jsonObject.getString("data")),
							editor, sharedPreferences, gson);
				} else if ("2".equals(resultCode)) {
				}
			} catch (Exception e) {
			}
		}
	}

	//请求鉴权接口
	public void requestAuthority() {
		// Posts the authority request to the new_url2 endpoint; the reply is handled by
		// MyStringCallback.
		String authorityRequestJSONStr = null;
		try {
			authorityRequestJSONStr = buildAuthorityJson();
			System.out.println("StartActivity_request11" + authorityRequestJSONStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString().mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url2))
				.content(authorityRequestJSONStr)
				.build()
				.execute(new MyStringCallback());
	}

	/**
	 * 当界面可见时调用
	 */
	protected void onVisibleToUser() {
		// Subclasses that override this without calling super lose the automatic loadData.
		loadData();
	}

	protected abstract void loadData();

	/**
	 * 当界面不可见时调用
	 */
	protected void onHiddenFromUser() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Static so it can be used without a fragment. Any string that Uri.parse accepts is offered to
	 * apps that handle ACTION_VIEW through a chooser. If no app resolves it, a short toast is
	 * shown instead.
	 */
	public static void openInBrowser(Context ctx, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri u = Uri.parse(url);
		intent.setData(u);
		//验证是否有应用能打开
		if (intent.resolveActivity(ctx.getPackageManager()) != null) {
			intent.resolveActivity(ctx.getPackageManager());
			ctx.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(ctx, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the privilege-detail web page. The path carries member_id (default "0"), the given
	 * goods type and the local app version, in that order, and the same address is logged.
	 */
	private void openGoodsIntroduce(int id) {
		startActivity(new Intent(context, AllWebActivity.class)
				.putExtra("TITLE", "特权详情")
				.putExtra("NO_SHARE", true)
				.putExtra("WEB", "http://wx.site.example/H5Pay/GoodsIntroduceV5/member_id/"
						+ sharedPreferences.getString("member_id", "0") + "/goods_type/" + id + "/app_version/" + MyUtils.getLocalVersion(getActivity().getApplicationContext())));
		Log.v("TAG", "jumpMethod=http://wx.site.example/H5Pay/GoodsIntroduceV5/member_id/"
				+ sharedPreferences.getString("member_id", "0") + "/goods_type/" + id + "/app_version/" + MyUtils.getLocalVersion(getActivity().getApplicationContext()));
	}

	/**
	 * Inner and non-static, so it needs an enclosing fragment. A click is passed on only if more
	 * than 1000 ms have passed since the last accepted click. For example, after an accepted click
	 * at 5000 ms, one at 5800 is dropped and one at 6001 goes through. Dropped clicks do not reset
	 * the timer.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > 1000) {
				lastClickTime = currentTime;
				onSingleClick(v);
			}
		}
		protected abstract void onSingleClick(View v);
	}

	/**
	 * The fragment field must be set before the runnable runs, because run reads fragment.context
	 * to show the saved-to-album toast.
	 */
	static class SavedToAlbumToastRunnable implements Runnable {
		BaseFragment fragment;
		@Override
		public void run(){
			MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
		}
	}
}
