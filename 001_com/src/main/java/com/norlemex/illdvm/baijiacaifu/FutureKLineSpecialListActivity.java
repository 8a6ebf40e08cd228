/*
 * An Android screen that lists securities in one of two modes, chosen by the "mType" intent extra.
 * initViews reads the extras, sets the title and column headers, and in mode 1 calls loadData.
 * loadData builds a JSON request, AES-encrypts it and posts it as a form field. MyStringCallback1
 * decrypts the reply; on result "0" it parses the "data" array with the parser for the current
 * mode and binds it to the adapter, and on "2" it shows the empty view. Tapping a row opens
 * FutureKLineActivity, and onResume and onPause send messages through the application's binder
 * when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.FutureKLineSpecialListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialListModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureKLineSpecialListActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView, value1View, value2View, value3View;
	private ImageButton leftButton;
	private ListView listView;
	private FutureKLineSpecialListAdapter adapter;
	private Type listType;
	private List<FutureKLineSpecialListModel> dataList;
	
	/**
	 * type picks the mode: 1 is the money list with three columns, and any other value hides the
	 * second column. value1 to value3 are the filters sent as "day", "zdf" and "lsgl".
	 */
	private int type, value1, value2, value3;
	private String dTime;
	private RelativeLayout contentLayout;
	private View titleLine;
	private LinearLayout emptyView;

	/**
	 * onError is empty, so a failed request leaves the screen as it was.
	 */
	public class MyStringCallback1 extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// The reply is decrypted with the same key and IV resources that encrypted the
				// request, and only then parsed as JSON.
				response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				JSONObject object = new JSONObject(response);
				String result = object.getString("result");
				// Any result code other than "0" or "2" leaves every view unchanged.
				if ("0".equals(result)) {
					contentLayout.setVisibility(View.VISIBLE);
					titleLine.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// A bad row in either parser lands in this catch, which shows a toast and
					// closes the screen. Examples are a missing key or a non-object entry.
					try {
						if (type == 1) {
							dataList = parseMakeMoneyList(object);
						} else {
							dataList = parseLimitUpList(object);
						}
						// dataList is replaced before the adapter is built, so the click handler
						// indexes the same list the adapter shows.
						adapter = new FutureKLineSpecialListAdapter(dataList,
								FutureKLineSpecialListActivity.this, type);
						listView.setAdapter(adapter);
					} catch (Exception e) {
						Toast.makeText(FutureKLineSpecialListActivity.this, "数据请求异常，请重新登录!", Toast.LENGTH_SHORT).show();
						finish();
					}

				} else if ("2".equals(result)) {
					contentLayout.setVisibility(View.GONE);
					titleLine.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 想赚钱列表
	 */
	private void loadData() {
		String mRequest = null;
		try {
			String jsonRequest = buildRequestJson();
			mRequest = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonRequest);
			// The ciphertext goes out as one form field, so the body reads "para=" followed by the
			// encrypted JSON.
			mRequest = "para="+mRequest;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(mRequest).build().execute(new MyStringCallback1());
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_future_kline_special_list);
	}

	@Override
	public void initViews() {
		// getInt returns 0 for a missing key, so an absent "mType" falls into the non-1 mode.
		type = getIntent().getExtras().getInt("mType");
		value1 = getIntent().getExtras().getInt("Value1");
		value2 = getIntent().getExtras().getInt("Value2");
		value3 = getIntent().getExtras().getInt("Value3");
		dTime = getIntent().getExtras().getString("dTime");
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_textview);
		if (type == 1) {
			titleView.setText("想赚钱");
		} else {
			titleView.setText("找涨停");
		}
		value1View = (TextView) findViewById(R.id.txt_FKSList_value1);
		value2View = (TextView) findViewById(R.id.txt_FKSList_value2);
		if (type == 1) {
			value2View.setVisibility(View.VISIBLE);
		} else {
			value2View.setVisibility(View.GONE);
		}
		value3View = (TextView) findViewById(R.id.txt_FKSList_value3);

		// In mode 1 the second header gets a 95 dp right margin, and the second and third headers
		// are relabelled for the money columns.
		if (type == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) value2View
					.getLayoutParams();
			params.setMargins(0, 0, myUntils.dpToPx(this, 95.0F), 0);
			value2View.setText("赚钱比例");
			value2View.setLayoutParams(params);
			value3View.setText("成功概率");
		}

		listView = (ListView) findViewById(R.id.lv_FKSList);
		listType = new TypeToken<List<FutureKLineSpecialListModel>>() {
		}.getType();
		dataList = new ArrayList<FutureKLineSpecialListModel>();
		if (type == 1)
			loadData();
		// position indexes dataList directly. The mode and dTime are forwarded along with the
		// row's code and name.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				launchBundle.putInt("mType", type);
				launchBundle.putString("dTime", dTime);
				launchBundle.putString("security_id", dataList.get(position).getSharesCode());
				launchBundle.putString("symbol", dataList.get(position).getSharesName());
				startPage(FutureKLineActivity.class, launchBundle);
			}
		});
		
		contentLayout = (RelativeLayout) findViewById(R.id.rela_FKSList_Value);
		titleLine = findViewById(R.id.view_FSKListTitleLine);
		
		emptyView = (LinearLayout) findViewById(R.id.linear_ListNO);
	}

	/**
	 * 构造请求json字符串
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("action", "MakeMoney");
		mJsonObject.put("day", value1);
		mJsonObject.put("zdf", value2);
		mJsonObject.put("lsgl", value3);
		// member_id falls back to "0" when none is stored in preferences.
		mJsonObject.put("member_id", preferences.getString("member_id", "0"));
		mJsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		System.out.println(mJsonObject.toString());
		return mJsonObject.toString();
	}

	@Override
	public void startPage(Class<?> pClass, Bundle bundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle is allowed and simply starts the page without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 解析想赚钱列表json数据
	 */
	public ArrayList<FutureKLineSpecialListModel> parseMakeMoneyList(
			JSONObject mJsonObject) throws JSONException {
		// A missing "data" array yields an empty list. For each row, "zql" becomes value3 with "%"
		// appended, and "zdl" becomes value2 wrapped as "+" and "%". For example, zdl "3.5" gives
		// "+3.5%".
		ArrayList<FutureKLineSpecialListModel> mList = new ArrayList<FutureKLineSpecialListModel>();
		JSONArray array = mJsonObject.optJSONArray("data");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// opt returns null for a null entry, so obj.getString then throws. getString also
				// throws JSONException when "sna", "sn", "zql" or "zdl" is missing. Either way the
				// whole parse aborts.
				JSONObject obj = (JSONObject) array.opt(i);
				FutureKLineSpecialListModel model = new FutureKLineSpecialListModel();
				model.setSharesName(obj.getString("sna"));
				model.setSharesCode(obj.getString("sn"));
				model.setValue3(obj.getString("zql") + "%");
				model.setValue2("+" + obj.getString("zdl") + "%");
				mList.add(model);
			}
		}
		return mList;
	}

	/**
	 * 解析找涨停json数据
	 */
	public ArrayList<FutureKLineSpecialListModel> parseLimitUpList(
			JSONObject object) throws JSONException {
		ArrayList<FutureKLineSpecialListModel> mList = new ArrayList<FutureKLineSpecialListModel>();
		JSONArray array = object.optJSONArray("data");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject mObject = (JSONObject) array.opt(i);
				FutureKLineSpecialListModel model = new FutureKLineSpecialListModel();
				model.setSharesName(mObject.getString("sna"));
				model.setSharesCode(mObject.getString("sn"));
				// Only "ztgl" is read here, into value3, so value2 stays unset for this mode.
				model.setValue3(mObject.getString("ztgl") + "%");
				mList.add(model);
			}
		}
		return mList;
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClick(View v) {
		// Only the title's back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Only a JSONException is caught here. The message is sent only when both context and the
		// binder are non-null.
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass
							.getInstance()
							.mMyBinder
							.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume, the same MakeMoney JSON that loadData uses is sent through the binder,
		// built from the current filter values and member_id.
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass
							.getInstance()
							.mMyBinder
							.sendMessage(buildRequestJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
