/*
 * Drives a settings screen whose rows open other screens, embedded web pages or a cache-clearing
 * step, and which also runs k-line data through the native StockIndex library. initData must set
 * the layout before initViews runs, because the findViewById lookups there find nothing until
 * then; initViews binds the views and fills their labels from the shared preferences, and
 * initListeners wires each row. Results from the city and theme screens come back through
 * onActivityResult, which reads the same preference keys again. onResume and onPause send JSON
 * requests through the application binder. MyStringCallback and KlineFileCallback parse stock
 * k-line arrays into high, open, low and close arrays and call CalcZiWuLine once for each mode
 * from 1 to 13.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalneno.stocklib.StockIndex;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataCleanManager;
import com.norlemex.illdvm.baijiacaifu.utils.GlideCacheUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.utils.StaticFactory;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{
	static {
		// The native library loads when the class is first initialized, so it is in place before
		// either callback calls StockIndex.
		System.loadLibrary("StockIndex");
	}
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;//隐藏
	private TextView titleText;
	private TextView cityModifyText;
	private TextView cityNameText;
	private TextView clearCacheText;
	private TextView cacheSizeText;
	private TextView clientServiceText;// 客服中心

	private TextView aboutUsText;// 关于我们
	private TextView marketThemeText;
	private TextView personalDataText;

	private ImageView redDotView;
	/**
	 * Row containers that take the click listeners; the TextViews above only show labels inside
	 * them.
	 */
	RelativeLayout remindLayout, cityModifyLayout, marketThemeLayout,clearCacheLayout,personMsgLayout
	,infoShareLayout,userAgreementLayout,privacyConciseLayout,privacyLayout,clientServiceLayout,publicityLayout,djffLayout,aboutUsLayout,appSettingLayout,personalDataLayout;
	
	String cacheSize;
	String cityNameTemp;
	String pwSetting;
	/**
	 * Timing marks: each *StartTime is taken before a step and the matching *Elapsed is the
	 * current time minus it, written only for the console output in the callbacks.
	 */
	long requestStartTime3;
	long interfaceElapsed;
	long loopStartTime;
	long loopElapsed;
	long fileRequestStartTime;
	long fileElapsed;
	/**
	 * Holds the most recently created activity so other code can reach it; it is reassigned on
	 * every onCreate.
	 */
	public static SettingActivity instance;
	private PermissionHelper permissionHelper6;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		permissionHelper6 = new PermissionHelper(this);
	}
	
    @Override  
    protected void onPause() {  
    	super.onPause();
		// The message goes out only when both the context and the application's binder exist;
		// otherwise nothing is sent and no error is raised.
		try {
			if (null != context) {
				if (null != ApplicationClass.getInstance().mMyBinder) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    public abstract class JudgeRed2Listener{
    	
    }
    public abstract class RefreshRedListener{}
    
    

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch reads resultCode, not requestCode, so the label that gets refreshed depends
		// on the code the child screen returns: 0 refreshes the city and 2 refreshes the theme.
		switch(resultCode){
		case 0:
			// A temporary city wins over the saved one; for example, a temp of "Beijing" is shown
			// even if cityName holds another value, and when both are empty the placeholder text
			// is shown.
			cityNameTemp =  preferences.getString("city_name_temp", null);
			if(!"".equals(cityNameTemp) && cityNameTemp != null){
				cityNameText.setText(cityNameTemp);
			} else {
				if(!"".equals(preferences.getString("cityName", "")) && preferences.getString("cityName", "")!=null){
					cityNameText.setText(preferences.getString("cityName", ""));
				} else {
					cityNameText.setText("请选择城市");
				}
			}

			break;
			case 2://夜间模式
				// The isNight flag, default false, picks the theme label, matching the label
				// initViews sets.
				if(!preferences.getBoolean("isNight", false)){
					marketThemeText.setText("经典白");
				} else {
					marketThemeText.setText("暗夜蓝");
				}
				break;
		}
	}
	@Override
	public void initViews() {
		// The launching intent must carry extras, because getExtras() is dereferenced directly;
		// the value is later passed on to the web and account screens.
		pwSetting = getIntent().getExtras().getString("pw_setting");
		try {
			// A failure here leaves cacheSize null, and the null check below then keeps the size
			// label unset.
			cacheSize = GlideCacheUtil.getCacheSize(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
		titleRightButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText("设置");
		titleText.setVisibility(View.VISIBLE);

		remindLayout = (RelativeLayout) findViewById(R.id.rl_pjush);
		cityModifyLayout = (RelativeLayout) findViewById(R.id.rl_city_modify);
		marketThemeLayout = (RelativeLayout) findViewById(R.id.rl_market_theme);

		clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		personMsgLayout = (RelativeLayout) findViewById(R.id.rl_person_msg_list);
		infoShareLayout = (RelativeLayout) findViewById(R.id.rl_info_share_list);
		userAgreementLayout = (RelativeLayout) findViewById(R.id.rl_yonghu);
		privacyConciseLayout = (RelativeLayout) findViewById(R.id.rl_PrivacyPolicyConciseEdition);
		privacyLayout = (RelativeLayout) findViewById(R.id.rl_PrivacyPolicy);
		clientServiceLayout = (RelativeLayout) findViewById(R.id.rl_client_service);
		publicityLayout = (RelativeLayout) findViewById(R.id.rl_publicity_practitioners);
		djffLayout = (RelativeLayout) findViewById(R.id.rl_djff);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
		appSettingLayout = (RelativeLayout) findViewById(R.id.rl_app_setting);
		personalDataLayout = (RelativeLayout) findViewById(R.id.rela_PersonalData);

		cityModifyText = (TextView) findViewById(R.id.tv_city_modify);
		cityNameText = (TextView) findViewById(R.id.tv_city_modify_txt);
		if(!"".equals(preferences.getString("cityName", "")) && preferences.getString("cityName", "")!=null){
			cityNameText.setText(preferences.getString("cityName", ""));
		} else {
			cityNameText.setText("请选择城市");
		}
		clearCacheText = (TextView) findViewById(R.id.tv_clear_cache);
		cacheSizeText = (TextView) findViewById(R.id.tv_clear_cache_txt);
		if(null != cacheSize){
			// Only the exact text "0.0Byte" is rewritten, so "0.0Byte" shows as "0MB" while
			// "12.5MB" stays as it is.
			cacheSizeText.setText(cacheSize.replace("0.0Byte", "0MB"));
		}

		marketThemeText = (TextView) findViewById(R.id.tv_market_theme_txt);
		if(!preferences.getBoolean("isNight", false)){
			marketThemeText.setText("经典白");
		} else {
			marketThemeText.setText("暗夜蓝");
		}
		personalDataText = (TextView) findViewById(R.id.txt_PersonalDataTxt);
		if(preferences.getInt("isLogin", 0) != 0){
			String phone = preferences.getString("member_phone", "");
			// Masks the middle of the stored phone, for example "13812345678" becomes
			// "138****5678"; substring(7,11) needs at least 11 characters in the stored value.
			phone = phone.substring(0,3)+"****"+phone.substring(7,11);
			personalDataText.setText(phone);
		}
		clientServiceText = (TextView) findViewById(R.id.tv_client_service);
		aboutUsText = (TextView) findViewById(R.id.tv_about_us);
		redDotView = (ImageView) findViewById(R.id.iv_2);
	}

	@Override
	public void initData() {
		// Sets the layout that the view lookups in initViews depend on.
		setContentView(R.layout.activity_setting);
	}

	/**
	 * Builds the request {"action":"getAllKlineData"} that onResume sends through the binder.
	 */
	public String buildAllKlineRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getAllKlineData");
		System.out.println(jsonObject.toString());
		return jsonObject.toString();
	}
	@Override
	public void initListeners() {
		titleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityModifyLayout.setOnClickListener(new OnClickListener() {//城市修改
			
			@Override
			public void onClick(View v) {
				// launchBundle is shared by the rows, so this tag stays in it and is also carried
				// by later rows that pass launchBundle.
				launchBundle.putString("tag", "2");
				// Request code 0 is used here; the label refresh in onActivityResult is keyed on
				// the returned result code.
				startActivityWithResult(CityChoose_RegeditActivity.class, launchBundle, 0);
			}
		});
		marketThemeLayout.setOnClickListener(new OnClickListener() {//行情主题 K线换肤
			
			@Override
			public void onClick(View v) {
				// Request code 2 is used for the theme screen, and returning result code 2
				// refreshes the theme label.
				startActivityWithResult(MarketThemeActivity.class, launchBundle, 2);
			}
		});
		remindLayout.setOnClickListener(new OnClickListener() {//提醒设置
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RemindSettingActivity.class));
			}
		});
		clearCacheLayout.setOnClickListener(new OnClickListener() {//清除缓存
			
			@Override
			public void onClick(View v) {
				// A logged-in user (isLogin not 0) clears the cache; otherwise only_see decides
				// between the login screen and the dialog.
				if(preferences.getInt("isLogin", 0) != 0) {
					clearCache();
				} else {
					// only_see "0", which is also the default, opens the login page; any other
					// value shows a dialog that cannot be cancelled.
					if("0".equals(preferences.getString("only_see", "0"))){
						Bundle bundle = new Bundle();
						startPage(MainLoginActivity.class, bundle);
					} else {
						ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
						showNoSeeFragmentDialog.setCancelable(false);
						showNoSeeFragmentDialog.show(getSupportFragmentManager(), "PushSwitch");
					}
				}
			}
		});
		personMsgLayout.setOnClickListener(new OnClickListener() {//个人信息

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DefaultDetailWapActivity.class);
				// Each web row passes the member_id, default "0", in the query, plus a page title
				// and the pw_setting value read in initViews.
				intent.putExtra("wap_url", "http://h5.example/WebH5Page/PersonalInfo?member_id=" + preferences.getString("member_id", "0"));
				intent.putExtra("wap_title", "个人信息收集清单");
				intent.putExtra("pw_setting", pwSetting);
				context.startActivity(intent);
			}
		});
		infoShareLayout.setOnClickListener(new OnClickListener() {//第三方信息共享

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DefaultDetailWapActivity.class);
				intent.putExtra("wap_url", "http://h5.example/WebH5Page/ThirdPartyShared?member_id=" + preferences.getString("member_id", "0"));
				intent.putExtra("wap_title", "第三方信息共享清单");
				intent.putExtra("pw_setting", pwSetting);
				context.startActivity(intent);
			}
		});
		privacyConciseLayout.setOnClickListener(new OnClickListener() {//隐私政策简明版

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DefaultDetailWapActivity.class);
				intent.putExtra("wap_url", "http://h5.example/WebH5Page/PrivateSimple?member_id=" + preferences.getString("member_id", "0"));
				intent.putExtra("wap_title", "隐私政策简明版");
				intent.putExtra("pw_setting", pwSetting);
				context.startActivity(intent);
			}
		});
		privacyLayout.setOnClickListener(new OnClickListener() {//隐私政策

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DefaultDetailWapActivity.class);
				intent.putExtra("wap_url", "http://h5.example/WebH5Page/AppPrivacyPolicy?member_id=" + preferences.getString("member_id", "0"));
				intent.putExtra("wap_title", "隐私政策");
				intent.putExtra("pw_setting", pwSetting);
				context.startActivity(intent);
			}
		});
		userAgreementLayout.setOnClickListener(new OnClickListener() {// 个人用户协议

			@Override
			public void onClick(View v) {
				startPage(AgreementUserActivity.class, launchBundle);
			}
		});
		clientServiceLayout.setOnClickListener(new OnClickListener() {//客服中心

			@Override
			public void onClick(View v) {
				startPage(ServiceByListActivity.class, launchBundle);
			}
		});
		publicityLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These two rows open AllWebActivity with the page in the WEB extra and NO_SHARE
				// set to true.
				startActivity(new Intent(SettingActivity.this,AllWebActivity.class).putExtra("WEB", "http://h5.example/WebH5Page/Zyrygs?member_id=" + preferences.getString("member_id", "0")).putExtra("NO_SHARE", true));
			}
		});
		djffLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,AllWebActivity.class).putExtra("WEB", "http://h5.example/WebH5Page/Djffwgwfzqhd?member_id=" + preferences.getString("member_id", "0")).putExtra("NO_SHARE", true));
			}
		});
		aboutUsLayout.setOnClickListener(new OnClickListener() {//关于我们
			
			@Override
			public void onClick(View v) {
				startPage(AboutUsActivity.class, launchBundle);
			}
		});
		appSettingLayout.setOnClickListener(new OnClickListener() {//应用设置

			@Override
			public void onClick(View v) {
				startPage(GoAppSettingWebActivity.class, launchBundle);
			}
		});
		personalDataLayout.setOnClickListener(new OnClickListener() {//个人资料

			@Override
			public void onClick(View v) {
				if(preferences.getInt("isLogin", 0) != 0) {
					// pw_setting is added to the shared launchBundle, so later rows that pass
					// launchBundle also carry it.
					launchBundle.putString("pw_setting", pwSetting);
					startPage(AccountSafeActivity.class, launchBundle);
				} else {
					//未登陆状态提示
					if("0".equals(preferences.getString("only_see", "0"))){
						Bundle bundle = new Bundle();
						startPage(MainLoginActivity.class, bundle);
					} else {
						ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
						showNoSeeFragmentDialog.setCancelable(false);
						showNoSeeFragmentDialog.show(getSupportFragmentManager(), "PushSwitch");
					}
				}
			}
		});
	}

	/**
	 * Wraps startActivityForResult so a null bundle is allowed; extras are copied only when a
	 * bundle is given.
	 */
	public void startActivityWithResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	//清除缓存
	private void clearCache(){
		try {
			// The size measured before the database step is kept in cacheSize.
			cacheSize = GlideCacheUtil.getCacheSize(context);
			//数据库清除缓存
			DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.onUpgrade(db, 1, 2);
			// The size in the toast is measured before the image cache is cleared on the next
			// lines, so it reports how much is about to be removed.
			String cacheSizeT = GlideCacheUtil.getCacheSize(context);
			MyToast.showToast(context, R.mipmap.ico_topup_succeed, "已成功清除缓存 " + cacheSizeT, 0);
	        GlideCacheUtil.clearImageAllCache(context);
			// The label is set to "0MB" directly rather than measured again.
			cacheSizeText.setText("0MB");
			// commit() writes each empty value at once, so both cached index entries are blank
			// before the method returns.
			editor.putString("CharacteristicIndexInfo", "").commit();
			editor.putString("CharacteristicIndexNoData", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Worker thread that clears the image cache, then repeatedly empties three cache folders until
	 * the measured size reads "0.0Byte".
	 */
	public class MyThread extends Thread{
		SettingActivity activity;
		public MyThread(SettingActivity activity){
			this.activity = activity;
		}
		@Override
		public void run() {
			GlideCacheUtil.clearImageAllCache(activity.context);
        	// The folders to empty are the app image path, an icon folder under the package name
        	// and the Glide cache directory on external storage.
        	String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/myGlideCache/";
        	String[] folderPath = {StaticFactory.SD_PATH+StaticFactory.IMAGE_PATH, Environment.getExternalStorageDirectory()+"/RW/"+activity.getApplicationContext().getPackageName() + "/icon/",dirPath};
        	// Each pass cleans, waits 500 ms and measures again; an exception while sleeping or
        	// measuring ends the loop, as does a size of exactly "0.0Byte".
        	while(true){
        		DataCleanManager.cleanApplication_no_sharedData(activity, folderPath);
        		try {
					Thread.sleep(500);
					activity.cacheSize = GlideCacheUtil.getCacheSize(activity.context);
					System.out.println("Cache===" + activity.cacheSize);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				if("0.0Byte".equals(activity.cacheSize)){
					break;
				}
        	}
			return;
		};
	};
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 12: when the first permission is granted, the cache size is measured again
		// and shown; when it is denied or the result is empty, the missing-permission dialog
		// opens.
		if (requestCode== 12){
			if(grantResults.length> 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				try {
					cacheSize = GlideCacheUtil.getCacheSize(context);
					cacheSizeText.setText(cacheSize.replace("0.0Byte", "0MB"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				permissionHelper6.showMissingPermissionDialog();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


		//提示红点显示与隐藏处理
		if(preferences.getBoolean("SHOW_FEED_RED", false)){
			redDotView.setVisibility(View.VISIBLE);
		} else {
			Log.v("TAG", "再判断更新是否该显示红点3=" + preferences.getString("version_red", ""));
			// Otherwise the dot shows only when the server version is newer and version_red is
			// "1"; for example, AndroidVer 12 with a local version of 11 and "1" shows it, while
			// version_red "0" or any other value hides it.
			if(preferences.getInt("AndroidVer", 0) > MyUtils.getLocalVersion(getApplicationContext()) && !preferences.getString("version_red", "").equals("") && preferences.getString("version_red", "").equals("1")){
				redDotView.setVisibility(View.VISIBLE);
			} else if(preferences.getString("version_red", "").equals("0")){
				redDotView.setVisibility(View.GONE);
			} else {
				redDotView.setVisibility(View.GONE);
			}
		}
		try {
			if (null != context) {
				if (null != ApplicationClass.getInstance().mMyBinder) {
					// Asks the service for all k-line data each time the screen resumes, as long
					// as the binder exists.
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildAllKlineRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles an encrypted string response: it decrypts it, parses JSON and, when result is "0",
	 * runs every stock's k-line through the StockIndex modes.
	 */
	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// Logs the time since requestStartTime3; any exception here is swallowed so
				// parsing still goes ahead.
				interfaceElapsed = System.currentTimeMillis() - requestStartTime3;
				System.out.println("接口耗时：" + interfaceElapsed);
			} catch (Exception e) {
			}
			try {
				System.out.println("response="+response);
				// The response is decrypted with AES, using the key and IV stored as string
				// resources, before the JSON is parsed.
				String str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				System.out.println("str="+str);
				JSONObject json = new JSONObject(str);

				String result = json.getString("result");
				// "0" means data is present; "2" shows the server's msg as a toast; any other
				// value only dismisses the loading view.
				if("0".equals(result)){
					loopStartTime = System.currentTimeMillis();
					for(int i=0;i<json.getJSONArray("data").length();i++){
						String securityIdT = json.getJSONArray("data").getJSONObject(i).getString("SecurityID");
						// Each data entry holds SecurityID and kline, and kline is itself a JSON
						// array string that is parsed again here.
						JSONArray jsonArray = new JSONArray(json.getJSONArray("data").getJSONObject(i).getString("kline"));
						// Input and output arrays all have one slot per k-line row, so an empty
						// kline gives arrays of length zero.
						double[] pInHigh = new double[jsonArray.length()];
						double[] pInOpen = new double[jsonArray.length()];
						double[] pInLow = new double[jsonArray.length()];
						double[] pInClose = new double[jsonArray.length()];
						double[] pOut1 = new double[jsonArray.length()];
						double[] pOut2 = new double[jsonArray.length()];
						double[] pOut3 = new double[jsonArray.length()];
						double[] pOut4 = new double[jsonArray.length()];
						double[] pOut5 = new double[jsonArray.length()];
						double[] pOut6 = new double[jsonArray.length()];
						double[] pOut7 = new double[jsonArray.length()];
						double[] pOut8 = new double[jsonArray.length()];
						double[] pOut9 = new double[jsonArray.length()];
						double[] pOut10 = new double[jsonArray.length()];
						double[] pOut11 = new double[jsonArray.length()];
						double[] pOut12 = new double[jsonArray.length()];
						double[] pOut13 = new double[jsonArray.length()];

						for(int j=0;j<jsonArray.length();j++){
							JSONArray row = (JSONArray)jsonArray.get(j);
							// Column 0 of each row is skipped and columns 1 to 4 are read as high,
							// open, low and close; for example, a row
							// [x,"10.5","10.1","9.8","10.2"] gives high 10.5, open 10.1, low 9.8
							// and close 10.2.
							pInHigh[j]  = Double.parseDouble(row.get(1).toString());
							pInOpen[j]  = Double.parseDouble(row.get(2).toString());
							pInLow[j]   = Double.parseDouble(row.get(3).toString());
							pInClose[j] = Double.parseDouble(row.get(4).toString());
						}
						// Each of the 13 calls writes its own output array for mode 1 to 13; an
						// exception in any call logs and skips the rest of that stock only.
						try {
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 1, pOut1);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 2, pOut2);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 3, pOut3);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 4, pOut4);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 5, pOut5);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 6, pOut6);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 7, pOut7);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 8, pOut8);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 9, pOut9);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 10, pOut10);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 11, pOut11);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 12, pOut12);
							new StockIndex();
							StockIndex.CalcZiWuLine(pInHigh, pInOpen, pInLow, pInClose, 13, pOut13);

							System.out.println(i+"arr1="+pOut1);
							System.out.println(securityIdT+"arr2="+pOut2);
						} catch (Exception e) {
							Log.e("KdayFragment", "子午线调用接口出错");
						}
					}
					try {
						loopElapsed = System.currentTimeMillis() - loopStartTime;
						System.out.println("循环耗时：" + loopElapsed);
					} catch (Exception e) {
					}

				}else if("2".equals(result)){
					Toast.makeText(SettingActivity.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();//获取失败
				}
				// The loading view is dismissed on both the normal path and the exception path
				// below.
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(""+e);
				loading.dismiss();
			}
		}
	}
	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * A static nested class, so it holds the activity only through the explicit field, which it
	 * uses for the timing fields and the log tag.
	 */
	static class KlineFileCallback extends FileCallBack {
		final SettingActivity activity;
		/**
		 * index selects the data file and labels the log lines; it keeps its default of 0 unless
		 * it is assigned, giving data0.txt.
		 */
		int index;

		KlineFileCallback(SettingActivity activity, String path, String name ) {
			super( path, name);
			this.activity = activity;
		}

		@Override
		public void onError( Call call, Exception ex, int id ) {
		}

		@Override
		public void onResponse( File file, int id ) {
			try {
				// Logs the download time since fileRequestStartTime; failures here are ignored.
				activity.fileElapsed = System.currentTimeMillis() - activity.fileRequestStartTime;
				System.out.println( ( this.index ) + "TXT耗时：" + activity.fileElapsed );
			} catch ( Exception e ) {
			}
			Log.e( activity.text, "onResponse :" + file.getAbsolutePath() );
			// The data is read from this external-storage path built from index, not from the File
			// passed to the callback.
			String dataFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "data" +
					this.index + ".txt";
			try
			{
				FileInputStream fis = new FileInputStream( dataFilePath );
				// The buffer is sized from available() and filled by a single read call.
				byte[] buffer =new byte[ fis.available()];
				fis.read( buffer);
				fis.close();
				//new String( buffer)是字节转换为字符串
				String content =new String( buffer);
				JSONArray gupiaos = new JSONArray( content);
				System.out.println( ( this.index) + "gupiaos.length()=" + gupiaos.length());
				activity.loopStartTime = System.currentTimeMillis();
				// Each stock follows the same steps as MyStringCallback: parse kline, fill the
				// four input arrays from columns 1 to 4, then run modes 1 to 13.
				for ( int i = 0; i < gupiaos.length(); i++ ) {
					String securityID = gupiaos.getJSONObject( i).getString( "SecurityID");
					JSONArray jsonArray = new JSONArray( gupiaos.getJSONObject( i).getString( "kline"));
					double[] pInHigh = new double[ jsonArray.length()];
					double[] pInOpen = new double[ jsonArray.length()];
					double[] pInLow = new double[ jsonArray.length()];
					double[] pInClose = new double[ jsonArray.length()];
					double[] pOut1 = new double[ jsonArray.length()];
					double[] pOut2 = new double[ jsonArray.length()];
					double[] pOut3 = new double[ jsonArray.length()];
					double[] pOut4 = new double[ jsonArray.length()];
					double[] pOut5 = new double[ jsonArray.length()];
					double[] pOut6 = new double[ jsonArray.length()];
					double[] pOut7 = new double[ jsonArray.length()];
					double[] pOut8 = new double[ jsonArray.length()];
					double[] pOut9 = new double[ jsonArray.length()];
					double[] pOut10 = new double[ jsonArray.length()];
					double[] pOut11 = new double[ jsonArray.length()];
					double[] pOut12 = new double[ jsonArray.length()];
					double[] pOut13 = new double[ jsonArray.length()];
					for ( int j = 0; j < jsonArray.length(); j++ ) {
						JSONArray row = ( JSONArray ) jsonArray.get( j);
						pInHigh[ j] = Double.parseDouble( row.get( 1).toString());
						pInOpen[ j] = Double.parseDouble( row.get( 2).toString());
						pInLow[ j] = Double.parseDouble( row.get( 3).toString());
						pInClose[ j] = Double.parseDouble( row.get( 4).toString());
					}
					// A failing mode call logs and moves on to the next stock, while errors while
					// reading or parsing leave the loop.
					try {
						//1
						StockIndex stockIndex1 = new StockIndex();
						stockIndex1.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 1, pOut1);
						//2
						StockIndex stockIndex2 = new StockIndex();
						stockIndex2.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 2, pOut2);
						//3
						StockIndex stockIndex3 = new StockIndex();
						stockIndex3.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 3, pOut3);

						//4
						StockIndex stockIndex4 = new StockIndex();
						stockIndex4.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 4, pOut4);
						//5
						StockIndex stockIndex5 = new StockIndex();
						stockIndex5.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 5, pOut5);
						//6
						StockIndex stockIndex6 = new StockIndex();
						stockIndex6.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 6, pOut6);
						//7
						StockIndex stockIndex7 = new StockIndex();
						stockIndex7.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 7, pOut7);
						//8
						StockIndex stockIndex8 = new StockIndex();
						stockIndex8.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 8, pOut8);
						//9
						StockIndex stockIndex9 = new StockIndex();
						stockIndex9.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 9, pOut9);
						//10
						StockIndex stockIndex10 = new StockIndex();
						stockIndex10.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 10, pOut10);
						//11
						StockIndex stockIndex11 = new StockIndex();
						stockIndex11.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 11, pOut11);
						//12
						StockIndex stockIndex12 = new StockIndex();
						stockIndex12.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 12, pOut12);
						//13
						StockIndex stockIndex13 = new StockIndex();
						stockIndex13.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 13, pOut13);
					} catch ( Exception e ) {
						Log.e( "KdayFragment", "子午线调用接口出错");
					}
				}
			} catch ( Exception e ) {
				// A failure while reading or parsing returns early, so the loop time below is not
				// logged.
				e.printStackTrace();
				return;
			}
			// Logs how long the loop over all stocks took, measured from loopStartTime.
			try {
				activity.loopElapsed = System.currentTimeMillis() - activity.loopStartTime;
				System.out.println( ( this.index) + "循环耗时：" + activity.loopElapsed);
			} catch ( Exception e ) {
			}
		}
	}
}
