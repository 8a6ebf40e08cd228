/*
 * Base activity for the login screens: onCreate sets up the window, the shared "data" preferences
 * and a greenDAO session on "notes-db", then calls the subclass hooks initLayout, initViews and
 * initData. sendMemberLoginsLog posts a JSON login record built by buildLoginLogJson, and
 * MyLogStringCallback handles the reply. On result "0" it copies many reply fields into the
 * preferences, and syncStockGroups makes the local StockGroup and ZiXuan rows for the current
 * member_id match the server lists. On result "7" it clears the stored member fields and restarts
 * at MainLoginActivity. The static gson, prefs and prefsEditor fields are reassigned by every
 * created instance and read by all of them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.baijiacaifu.bazhentuDao;
import com.norlemex.illdvm.baijiacaifu.custom.TSnackbar;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.Query;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity基类
 * 
 */
public abstract class LoginBaseActivity extends FragmentActivity {
	/**
	 * Static, so each onCreate overwrites these for every instance; the inner callbacks and
	 * MyUtils calls read whichever instance assigned them last.
	 */
	public static Gson gson;
	public static SharedPreferences prefs;
	/**
	 * A separate editor on the same "data" file; every put in this class is followed by its own
	 * commit, so each value is written synchronously.
	 */
	public static SharedPreferences.Editor prefsEditor;

	public Bundle extras;
	public Context context;
	public String status = "online";
	public Resources resources;
	public String packageName;
	/**
	 * Set only by initDatabase; every DAO getter below goes through daoSession, so none may be
	 * called before onCreate has reached initDatabase.
	 */
	private SQLiteDatabase database;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	public String label;
	public ConnectionDetector connectionDetector;
	/**
	 * Read once in onCreate and not refreshed by the code shown.
	 */
	public Boolean connected = false;
	/**
	 * Opened in onCreate over all columns and rows of the ZiXuan table and closed in onDestroy.
	 */
	public Cursor cursor;
	public MyLoading loading;
	/**
	 * Static and replaced by each new activity, so it refers to the most recently created one.
	 */
	public static PermissionHelper permissionHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Setting scaledDensity to density makes sp sizes scale like dp, so text size stays the
		// same whatever font scale the user chose.
		dm.scaledDensity = dm.density;
		
		  // With a translucent status bar, content is laid out under it; ShowNotificationReceiver
		  // adds the status bar height as a margin for this reason.
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.context = this;
		permissionHelper = new PermissionHelper(this);
		loading = MyLoading.create(this);
		resources = getApplicationContext().getResources();
		packageName = getApplicationContext().getPackageName();
		// initLayout runs before the database is opened and before this instance assigns prefs and
		// gson, so a subclass must not use the DAO getters there.
		initLayout();
		extras = new Bundle();
		connectionDetector = new ConnectionDetector(getApplicationContext());
		connected = connectionDetector.isConnected();
		prefs=getSharedPreferences("data", MODE_PRIVATE);
		prefsEditor=getSharedPreferences("data", MODE_PRIVATE).edit();

		// Only activities created while "isAddActivity" is true join the ApplicationClass list
		// that exit_activityList acts on in the result "7" branch.
		if (prefs.getBoolean("isAddActivity", false)) {
			registerActivity(this);
		}
		gson = new Gson();
		// Must come before the DAO calls below; the two getter calls that follow discard their
		// results.
		initDatabase();
		getZiXuanDao();
		getBazhentuDao();
		// Null selection, grouping and order arguments return every row of the ZiXuan table.
		cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);
		// initViews and initData run after the database and cursor exist, so subclasses may use
		// the DAOs in them.
		initViews();
		initData();
		AppManager.getAppManager().addActivity(this);
	}



	public abstract void initLayout();

	public abstract void initViews();

	public abstract void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("BaseActivity---------onDestroy ");
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		this.context = null;
		cursor.close();
		finish();
		System.gc();
		// Pairs with the addActivity call at the end of onCreate.
		AppManager.getAppManager().finishActivity(this);
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 将activity加入ApplicationClass的activity列表
	 * 
	 * @param activity
	 */
	public void registerActivity(Activity activity) {
		ApplicationClass.getInstance().addActivity(activity);
	}

	/** 初始化数据库信息 */
	private void initDatabase() {
		// Depends on context having been set in onCreate; the same writable database backs every
		// DAO handed out by this class.
		database = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
	}

	public LocalDataDao getLocalDataDao() {
		return daoSession.getLocalDataDao();
	}



	public ZiXuanDao getZiXuanDao() {
		return daoSession.getZiXuanDao();
	}

	public bazhentuDao getBazhentuDao() {
		return daoSession.getBazhentuDao();
	}

	public SearchHistoryDao getSearchHistoryDao() {
		return daoSession.getSearchHistoryDao();
	}

	public StockGroupDao getStockGroupDao() {
		return daoSession.getStockGroupDao();
	}

	/**
	 * Linear scan returning true at the first element whose "SecurityID" equals the argument; a
	 * null array gives false. An element that fails to parse is logged and skipped: for
	 * [{"x":1},{"SecurityID":"A"}] and "A", index 0 throws, and index 1 matches.
	 */
	public boolean hasSecurityInArray(String SecurityID, JSONArray local_ziXuanArr) {
		if (local_ziXuanArr != null) {
			try {
				for (int i = 0; i < local_ziXuanArr.length(); i++) {
					try {
						JSONObject tempObj = local_ziXuanArr.getJSONObject(i);
						if (SecurityID.equals(tempObj.getString("SecurityID"))) {
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Same scan as hasSecurityInArray but keyed on "stockgroup_id"; syncStockGroups uses it to
	 * decide which local groups to delete.
	 */
	public boolean hasStockGroupInArray(String stockgroup_id, JSONArray stock_list) {
		if (stock_list != null) {
			try {
				for (int i = 0; i < stock_list.length(); i++) {
					try {
						JSONObject tempObj = stock_list.getJSONObject(i);
						if (stockgroup_id.equals(tempObj.getString("stockgroup_id"))) {
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * For each server group it upserts the StockGroup row, upserts each listed ZiXuan row, then
	 * deletes that group's local ZiXuan rows the server no longer lists; finally it deletes the
	 * member's groups absent from the server list. An empty array does nothing, so no local rows
	 * are deleted in that case.
	 */
	public void syncStockGroups(JSONArray stock_group_list) {
		if (stock_group_list.length() > 0) {
			for (int i = 0; i < stock_group_list.length(); i++) {
				JSONObject tempObj = null;
				try {
					tempObj = stock_group_list.getJSONObject(i);// 【每组】
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 【1】数据库: 每组
				try {
					// A group row is identified by the pair (stockgroup_id, member_id), so the
					// same group id can exist once per member.
					List<StockGroup> ziXuanTemps = getStockGroupDao().queryBuilder()
							.where(StockGroupDao.Properties.StockGroup_id.eq(tempObj.getString("stockgroup_id")),
									StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", "")))
							.build().list();
					// Inserting with a null id lets greenDAO assign the key; the update path
					// reuses the first matching row's id so the row is overwritten in place, not
					// duplicated.
					if (ziXuanTemps.size() < 1) {
						StockGroup tempZiXuan = new StockGroup(null, tempObj.getString("stockgroup_id"),
								tempObj.getString("stockgroup_name"), tempObj.getInt("stockgroup_sort"),
								prefs.getString("member_id", ""), "0", true);
						getStockGroupDao().insert(tempZiXuan);
					} else {
						StockGroup tempZiXuan = new StockGroup(ziXuanTemps.get(0).getId(),
								tempObj.getString("stockgroup_id"), tempObj.getString("stockgroup_name"),
								tempObj.getInt("stockgroup_sort"), prefs.getString("member_id", ""), "0", true);
						getStockGroupDao().update(tempZiXuan);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONArray stock_list = null;
				try {
					// "stock_list" arrives as a string holding JSON and is parsed a second time
					// into an array.
					stock_list = new JSONArray(tempObj.getString("stock_list"));// 【每组的stock_list】
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 【2】数据库: stock_list
				if (stock_list.length() > 0) {
					for (int j = 0; j < stock_list.length(); j++) {
						JSONObject tempzi = null;
						try {
							tempzi = stock_list.getJSONObject(j);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// A ZiXuan row is identified by the triple (SecurityID, stockgroup_id,
							// member_id).
							List<ZiXuan> ziXuanTemps = getZiXuanDao().queryBuilder()
									.where(ZiXuanDao.Properties.SecurityID.eq(tempzi.getString("SecurityID")),
											ZiXuanDao.Properties.StockGroup_id
													.eq(tempObj.getString("stockgroup_id")),
											ZiXuanDao.Properties.Member_id.eq(prefs.getString("member_id", "")))
									.build().list();
							if (ziXuanTemps.size() < 1) {
								ZiXuan tempZiXuan = new ZiXuan(null, tempzi.getString("SecurityID"), "0",
										prefs.getString("member_id", ""), tempObj.getString("stockgroup_id"),
										tempzi.getString("member_stock_id"));
								getZiXuanDao().insert(tempZiXuan);
							} else {
								ZiXuan tempZiXuan = new ZiXuan(ziXuanTemps.get(0).getId(),
										tempzi.getString("SecurityID"), "0", prefs.getString("member_id", ""),
										tempObj.getString("stockgroup_id"), tempzi.getString("member_stock_id"));
								getZiXuanDao().update(tempZiXuan);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// 遍历数据库表:其他(除了这次同步的)
				Query<ZiXuan> query = null;
				try {
					// Prune pass: it covers every local row of this group, including those just
					// upserted. With local A, B, C and server list A, C, only B is deleted.
					query = getZiXuanDao().queryBuilder()
							.where(ZiXuanDao.Properties.StockGroup_id
									.eq(tempObj.getString("stockgroup_id")),
									ZiXuanDao.Properties.Member_id
											.eq(prefs.getString("member_id", "")))
							.build();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<ZiXuan> ziXuanTemps = query.list();
				if (ziXuanTemps.size() > 0) {
					for (int k = 0; k < ziXuanTemps.size(); k++) {
						if (!hasSecurityInArray(ziXuanTemps.get(k).getSecurityID(), stock_list)) {
							getZiXuanDao().deleteByKey(ziXuanTemps.get(k).getId());
						}
					}
				}
			}
			// Runs once after all groups; with local groups g1, g2 and only g1 in
			// stock_group_list, g2's row is deleted but its ZiXuan rows are not touched here.
			List<StockGroup> ziXuanTemps = getStockGroupDao().queryBuilder()
					.where(StockGroupDao.Properties.Member_id.eq(prefs.getString("member_id", "")))
					.build().list();
			if (ziXuanTemps.size() > 0) {
				for (int k = 0; k < ziXuanTemps.size(); k++) {
					if (!hasStockGroupInArray(ziXuanTemps.get(k).getStockGroup_id(), stock_group_list)) {
						getStockGroupDao().deleteByKey(ziXuanTemps.get(k).getId());
					}
				}
			}
		}
	}

	/**
	 * versionName stays "" if the package lookup throws. phone_brand is "1" only for an exact,
	 * case-sensitive "vivo" BRAND, so "Vivo" gives "0". The caller must handle the JSONException
	 * declared here.
	 */
	public String buildLoginLogJson() throws JSONException {
		String versionName = "";
		PackageManager packageManager = null;
		packageManager = getPackageManager();
		// 获取packageinfo
		try {
			PackageInfo packInfo = null;
			packInfo = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			// 获取 版本号
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject obj = new JSONObject();
		obj.put("action", "memberLoginsLog");
		obj.put("member_id", prefs.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		obj.put("apk_version", "" + versionName);
		obj.put("phone_type", "0");
		obj.put("phone_model", android.os.Build.MODEL);
		
		String BRAND = android.os.Build.BRAND;
		obj.put("phone_brand_str",BRAND);
		obj.put("phone_system_version", android.os.Build.VERSION.RELEASE);
		obj.put("login_ip", " ");
		// mac_ip carries the IMEI from MyUtils followed by an underscore.
		obj.put("mac_ip", MyUtils.getIMEI(context) + "_");
		obj.put("registration_id", JPushInterface.getRegistrationID(context));
		obj.put("store_id", getResources().getString(R.string.client));
		System.out.println("BRAND="+BRAND);
		if ("vivo".equals(BRAND)) {
			obj.put("phone_brand","1");//1-vivo
		} else {
			obj.put("phone_brand", "0");
		}
		
		obj.put("store_id", getResources().getString(R.string.client));
		return obj.toString();
	}
	/**
	 * 发送【memberLoginsLog】请求
	 * 
	 */
	public void sendMemberLoginsLog() {
		// The request is asynchronous; any exception while building or sending it is only printed,
		// and the reply goes to MyLogStringCallback.
		try {
			// 参数的拼装--记得参数不能为空值
			String dataString = buildLoginLogJson();
			System.out.println("VerificationCode2_request"+dataString);
			OkHttpUtils.postString()// OkHttpUtils
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url2))
					.content(dataString)
					.build()//
					.execute(new MyLogStringCallback());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner (non-static) class, so it holds its LoginBaseActivity and can call finish and
	 * syncStockGroups on it.
	 */
	public class MyLogStringCallback extends StringCallback {

		@Override
		public void onError(Call arg0, Exception e, int arg1) {
			// Network failures are only logged; no preference changes or finish happen.
			Log.v("TAG", "MyLogStringCallback_LoginBaseActivity onError=" + e.toString());
		}

		@Override
		public void onResponse(String responses, int arg1) {
			Log.v("TAG", "MyLogStringCallback_LoginBaseActivity onResponse=" + responses.toString());
			try {
				JSONObject result = new JSONObject(responses);
				DataTools.showLog("memberLoginsLog_response", result.getString("data2"));
				// "result" selects the branch: "0" succeeds, "2" and "3" show the server msg, "7"
				// logs the member out; other codes do nothing.
				String code = result.getString("result");

				if ("0".equals(code)) {

					// In the "0" branch the order is authority, group sync, preferences, then
					// finish and the listeners; a throw at any step skips all later ones.
					MyUtils.judgeAuthorityByMember(new JSONObject(result.getString("data2")),
							prefsEditor,prefs,gson);
					JSONArray data1=new JSONArray(result.getString("data1"));
					syncStockGroups(data1);
					JSONObject tempObj = new JSONObject(result.getString("data"));
					// parseInt throws if AndroidVer is not an integer string; the outer catch then
					// leaves the activity open and the later preferences unwritten.
					int AndroidVer = Integer.parseInt(tempObj.getString("AndroidVer"));
					prefsEditor.putInt("AndroidVer", AndroidVer).commit();
					String versionDes = tempObj.getString("versionDes");
					prefsEditor.putString("versionDes", versionDes).commit();
					String AndroidUrl = tempObj.getString("android_download_url");
					prefsEditor.putString("AndroidUrl", AndroidUrl).commit();
					String AndroidVerName = tempObj.getString("AndroidVerName");
					prefsEditor.putString("AndroidVerName", AndroidVerName).commit();
					// member_phone
					String member_phone = tempObj.getString("member_phone");
					prefsEditor.putString("member_phone", member_phone).commit();

					// AndroidmustVerName
					prefsEditor.putInt("AndroidmustVerName", tempObj.getInt("AndroidmustVerName")).commit();
					// android_downloadself_url
					String android_downloadself_url = tempObj.getString("android_downloadself_url");
					prefsEditor.putString("android_downloadself_url", android_downloadself_url).commit();
					// pay_web
					String pay_web = tempObj.getString("pay_web");
					prefsEditor.putString("pay_web", pay_web).commit();
					// goods_web
					String goods_web = tempObj.getString("goods_web");
					prefsEditor.putString("goods_web", goods_web).commit();
					// staff_type
					String staff_type = tempObj.getString("staff_type");
					prefsEditor.putString("staff_type", staff_type).commit();
					// is_internal
					String is_internal = tempObj.getString("is_internal");
					prefsEditor.putString("is_internal", is_internal).commit();
					// internal_url
					String internal_url = tempObj.getString("internal_url");
					prefsEditor.putString("internal_url", internal_url).commit();

					// This local shadows the static prefs but reads the same "data" file, and it
					// is the one checked for CHARACTERISTICINDEX_STATUS below.
					SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
					prefs.edit().putString("is_first_BC", "0").commit();
					// optInt yields 0 when the key is missing or not numeric, unlike getInt, which
					// would throw.
					prefsEditor.putInt("is_showinvite", result.getJSONObject("data").optInt("is_showinvite"))
							.commit();
					prefsEditor.putInt("is_new", result.getJSONObject("data").optInt("is_new")).commit();

					prefsEditor.putInt("headlines_show_state", Integer.parseInt(tempObj.getString("headlines_show_state")))
							.commit();

					// data3
					JSONObject data3 = new JSONObject(result.getString("data3"));
					MyUtils.ChatIsLogin(context, data3, prefsEditor);

					JSONObject data4Obj = new JSONObject(result.getString("data4"));
					// The raw data4 string is kept as well as the two trader entries extracted
					// from it below.
					prefsEditor.putString("memberLoginsLog_data4", result.getString("data4")).commit();
					prefsEditor.putInt("first_isCheck", data4Obj.optInt("have_default")).commit();
					JSONArray data4 = data4Obj.getJSONArray("trader_list");
					// Only entries whose trader_name exactly matches one of two fixed names are
					// stored, each under its own key; others are ignored, and a repeated name
					// keeps the last entry.
					if (data4.length() > 0) {
						for (int i = 0; i < data4.length(); i++) {
							if ("东莞证券".equals((data4.getJSONObject(i).getString("trader_name")))) {
								prefsEditor.putString("data4_dg", data4.getJSONObject(i).toString()).commit();
							} else if ("爱建证券".equals((data4.getJSONObject(i).getString("trader_name")))) {
								prefsEditor.putString("data4_aj", data4.getJSONObject(i).toString()).commit();
							}
						}
					}
					// data5
					String data5 = result.getString("data5");
					prefsEditor.putString("SERVICE_PHONE", data5).commit();

					prefsEditor.putString("MY_LOGIN_STATUS", "7").commit();
					// DIASTOCK_ADV
					String data7 = result.getString("data7");
					prefsEditor.putString("DIASTOCK_ADV", data7).commit();
					if ("[]".equals(data7)) {
					}

					String data9 = result.getString("data9");
					System.out.println("data9=" + data9);
					// CHARACTERISTICINDEX is overwritten from data9 only while
					// CHARACTERISTICINDEX_STATUS is 0, which is also its value when absent.
					if (prefs.getInt("CHARACTERISTICINDEX_STATUS", 0) == 0) {
						prefsEditor.putInt("CHARACTERISTICINDEX", Integer.parseInt(data9)).commit();
					}
					// After finishing itself, it notifies the static finish listeners of
					// LoginPhoneActivity and MainLoginActivity, when set, so those screens can
					// close too.
					finish();

					LoginPhoneActivity.FinishListener finishListener = LoginPhoneActivity.finishListener;
					if (finishListener != null) {
						finishListener.onFinish();
					}
					MainLoginActivity.FinishListener finishListener2 = MainLoginActivity.finishListener;
					if (finishListener2 != null) {
						finishListener2.onFinish();
					}
				} else if ("2".equals(code)) {
					Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
				} else if ("3".equals(code)) {

					Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
				} 
				else if ("7".equals(code)) {

					Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
					if(context!=null){
						LiveUtils.remove(context.getApplicationContext());
					}
					// LAST_PHONE must be saved before member_phone is cleared below; spaces are
					// stripped, so "123 456" becomes "123456".
					prefsEditor.putString("LAST_PHONE", prefs.getString("member_phone", "").replace(" ", ""))
							.commit();
					prefsEditor.putString("member_id", "0").commit();
					prefsEditor.putString("member_img", "").commit();
					prefsEditor.putString("member_nick", "").commit();
					prefsEditor.putString("member_account", "").commit();
					prefsEditor.putString("greeting_word", "").commit();
					// Passing null to putString removes the key rather than storing an empty
					// value.
					prefsEditor.putString("member_phone", null).commit();

					prefsEditor.putInt("isLogin", 0).commit();
					prefsEditor.putBoolean("SXDS_SHOW", false).commit();
					// FLAG_ACTIVITY_NEW_TASK lets the start work from any context. The application
					// context is used here.
					final Intent intent2 = new Intent(getApplicationContext(), MainLoginActivity.class);
					intent2.putExtra("show_pop", "0");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent2);
					// A zero delay still posts to this thread's looper, so exit_activityList runs
					// after this callback returns and after the login screen start has been
					// requested.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							ApplicationClass.getInstance().exit_activityList();

						}
					}, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * On result "0" it applies "data" through MyUtils.judgeAuthorityByMember; on "2" it shows msg
	 * using the activity field's context. Any exception, including a parse failure, is ignored
	 * silently.
	 */
	public class MyStringCallback extends StringCallback {
		LoginBaseActivity activity;
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
			
		}

		@Override
		public void onResponse(String responses, int arg1) {
			try {
				System.out.println("StartActivity_responseRRR"+responses);
				JSONObject result = new JSONObject(responses);

				String code = result.getString("result");

				if ("0".equals(code)) {
					
					
					MyUtils.judgeAuthorityByMember(new JSONObject(result.getString("data")),
							prefsEditor,prefs,gson);
				} else if ("2".equals(code)) {
					Toast.makeText(activity.context, result.getString("msg"), Toast.LENGTH_SHORT).show();
				} 
			} catch (Exception e) {
			}
		}

	}


	
	/**
	 * On the showNotificationAction broadcast it shows a TSnackbar at the top of the activity's
	 * content view; the activity field must be set before a broadcast arrives.
	 */
	public class ShowNotificationReceiver extends BroadcastReceiver {
		LoginBaseActivity activity;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.showNotificationAction)) {
				Rect rect= new Rect();
				Window window=activity.getWindow(); //Activity.getWindow
				View view=window.getDecorView();
				view.getWindowVisibleDisplayFrame(rect);
				int view_id = android.R.id.content; //id number is 16908290
				TSnackbar snackbar=  TSnackbar.make(  activity.findViewById(view_id),
						"我是标题", 0)
						.setAction("Undo", new View.OnClickListener() {
					// The "Undo" action opens Notification_LiveDeadActivity from the same
					// activity.
					@Override
					public void onClick(View v) {

							Intent intent = new Intent(activity,
									Notification_LiveDeadActivity.class);
							activity.startActivity(intent);

					}
				});
				int result = 0;
				// The height comes from the platform's "status_bar_height" dimension; if the
				// lookup returns 0, result stays 0 and no top margin is added.
				int resourceId = activity.getResources()
						.getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					result = activity.getResources().getDimensionPixelSize(resourceId);
				}
				View snackbarView=snackbar.getView();
				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
		                ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		        // The top margin equal to the status bar height keeps the snackbar below the
		        // translucent status bar set in onCreate.
		        fl.setMargins(0, result, 0, 0);// 通过自定义坐标来放置你的控件
				snackbarView.setLayoutParams(fl);
				snackbarView.setBackgroundColor(Color.parseColor("#F507141a"));
				snackbar.show();
			}
		}

	}
}
