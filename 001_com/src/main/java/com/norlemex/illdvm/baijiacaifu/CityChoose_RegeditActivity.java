/*
 * Shows a searchable, letter-indexed city list loaded from the cities.txt asset and records the
 * user's choice. onCreate reads the asset into cityArray, turns it into models with a pinyin sort
 * letter, sorts them, and wires up the list, side bar, search box and current-city label. A pick
 * is first stored as city_id_temp and city_name_temp in preferences. When the launch tag is "1"
 * the activity just returns; otherwise submitCity posts buildCityJson's editMemberCity request,
 * which reads city_id_temp back. On a success reply the server's city id and name are saved and
 * the activity finishes.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.adapter.CitySortAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.CharacterParser;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CitySortModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.CityPinyinComparator;
import com.norlemex.illdvm.baijiacaifu.widget.ClearEditText;
import com.norlemex.illdvm.baijiacaifu.widget.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChoose_RegeditActivity extends BaseActivity {
	ImageButton leftBtn;
	TextView rightBtn;
	TextView titleView;
	/**
	 * Comes from the launch extras; "1" means return the choice without contacting the server.
	 */
	String tag;
	private CitySortAdapter adapter;
	private ClearEditText filterEdit;
	private TextView catalogText;
	private ListView cityList;
	private SideBar sideBar;

	private TextView dialogText;
	private CharacterParser charParser;    //汉字转换成拼音的类
	private List<CitySortModel> sortedCities;
	private CityPinyinComparator pinyinComparator;
	private TextView cityText;
	/**
	 * Parsed asset contents; stays null if reading or parsing fails in onCreate.
	 */
	private JSONArray cityArray;

	/**
	 * Turns each cityArray entry into a model with its Name, its cityID and a sort letter taken
	 * from the first pinyin character, upper-cased. For example, pinyin starting with "b" gives
	 * "B", while a first character outside A–Z gives "#". An entry missing a field is skipped
	 * after its stack trace is printed.
	 */
	private List<CitySortModel> loadCityModels() {
		List<CitySortModel> cities = new ArrayList<CitySortModel>();

		for (int i = 0; i < cityArray.length(); i++) {
			CitySortModel city = new CitySortModel();
			try {
				String cityName = cityArray.getJSONObject(i).getString("Name");
				city.setName(cityName);
				city.setId(cityArray.getJSONObject(i).getString("cityID"));

				String pinyin = charParser.getPinyin(cityName);
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					city.setSortLetters(sortString.toUpperCase());
				} else {
					city.setSortLetters("#");
				}
				cities.add(city);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cities;
	}
	/**
	 * Keeps cities whose name contains the query or whose pinyin starts with it; the pinyin test
	 * compares the query exactly as typed. An empty query reuses the sortedCities list itself, so
	 * the sort below runs on that shared list.
	 */
	private void filterCities(String query) {
		List<CitySortModel> filteredCities = new ArrayList<CitySortModel>();

		if (TextUtils.isEmpty(query)) {
			filteredCities = sortedCities;
		} else {
			filteredCities.clear();
			for (int i = 0; i < sortedCities.size(); i++) {
				CitySortModel city = sortedCities.get(i);
				String name = city.getName();
				if (name.indexOf(query.toString()) != -1 || charParser.getPinyin(name).startsWith(query)) {
					filteredCities.add(city);
				}
			}
		}
		// Sorting by pinyin keeps rows grouped by sort letter, which the side bar's position
		// lookup relies on.
		Collections.sort(filteredCities, pinyinComparator);
		adapter.setCities(filteredCities);
	}

	/**
	 * Uses the same encrypted form post as the other requests: buildCityJson is AES-encrypted with
	 * the key and iv resources and sent as para. A failure while building leaves content null and
	 * is only printed.
	 */
	private void submitCity() {
		loading.show();

		com.zhy.http.okhttp.request.RequestCall call = null;
		String jsonStr = null;
		String jsonStrTmp = null;
		String content = null;
		try {
			jsonStr = buildCityJson();
			jsonStrTmp  = AES.encrypt(getResources().getString(R.string.key),  getResources().getString(R.string.iv), jsonStr);
			content = "para=" + jsonStrTmp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		call = OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
				.content(content).build();
		call.execute(new MyStringCallback());

	}

	/**
	 * Decrypts the reply to submitCity with the same key and iv resources; only result codes "0",
	 * "2" and "5" are acted on.
	 */
	public class MyStringCallback extends StringCallback {



		@Override
		public void onError(Call call, Exception e, int id) {
			e.printStackTrace();
			loading.dismiss();
			Toast.makeText(context, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				String decryptData = AES.decrypt(getResources().getString(R.string.key),  getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(decryptData);
				String str = jsonObject.getString("result");
				// On success the server's city id and name are saved. The name goes under both
				// cityName, which onCreate reads for the label, and city_name.
				if ("0".equals(str)) {
					editor.putString("city_id",jsonObject.getJSONObject("data").getString("city_id")).commit();
					editor.putString("cityName", jsonObject.getJSONObject("data").getString("city_name")).commit();
					editor.putString("city_name", jsonObject.getJSONObject("data").getString("city_name")).commit();
					MyToast.showToast(context, R.mipmap.ico_topup_succeed, "修改成功", 0);
					loading.dismiss();

					Intent infoIntent=new Intent();
					setResult(0, infoIntent);
					finish();
				} else if ("2".equals(str)) {
					Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					loading.dismiss();
				} else if ("5".equals(str)) {
					Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putInt("isLogin", 0).commit();

					Intent login_intent = new Intent(context, MainLoginActivity.class);
					startActivity(login_intent);
					ApplicationClass.getInstance().exit();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				loading.dismiss();
			}

		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choose_insurance);
		// getExtras is read without a null check, so the activity expects to be started with a
		// bundle.
		launchBundle = getIntent().getExtras();
		tag = launchBundle.getString("tag");

		try {
			// available() is taken as the whole file size, and one read fills the buffer. The
			// bytes are decoded as GB2312 before being parsed as a JSON array.
			InputStream is = getAssets().open("cities.txt");
			int size = is.available();
			byte[] buffers = new byte[size];
			is.read(buffers);
			is.close();
			String cities= new String(buffers, "GB2312");
			cityArray = new JSONArray(cities);


		} catch (Exception e) {
			e.printStackTrace();
		}
		String cityName = preferences.getString("cityName","");
		charParser = CharacterParser.getInstance();
		pinyinComparator = new CityPinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		catalogText = (TextView) findViewById(R.id.catalog);
		cityText = (TextView) findViewById(R.id.city);

		// An empty stored cityName leaves the label showing a prompt instead of a city name.
		if ("".equals(cityName)) {
			cityText.setText("定位失败,请选择所在城市");
			cityText.setClickable(false);
		}else{
			cityText.setText(cityName);
			cityText.setClickable(true);
		}

		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onLetterChanged(String s) {
				// Jumps to the first row whose sort letter matches the touched letter; -1 means no
				// city starts with it.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					cityList.setSelection(position);
				}

			}
		});

		leftBtn= (ImageButton) findViewById(R.id.title_left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Backing out from the title button clears the temporary selection, so a later
				// buildCityJson sends an empty city_id.
				editor.putString("city_id_temp", "").commit();
				editor.putString("city_tag_temp", "").commit();
				editor.putString("city_name_temp", "").commit();

				Intent cityIntent=new Intent();
				setResult(0, cityIntent);
				finish();
			}
		});
		titleView= (TextView) findViewById(R.id.title_textview);
		titleView.setText("选择城市");
		rightBtn= (TextView) findViewById(R.id.title_right_btn);
		rightBtn.setVisibility(View.GONE);

		cityList = (ListView) findViewById(R.id.country_lvcountry);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
				// The id is read from the row title view's tag and the name from its text, so the
				// adapter has to set the city id as that view's tag.
				TextView textView= (TextView) arg1.findViewById(R.id.title);
				cityText.setText("" + ((CitySortModel) adapter.getItem(pos)).getName());
				editor.putString("city_id_temp",textView.getTag().toString().trim()).commit();
				editor.putString("city_name_temp",textView.getText().toString().trim()).commit();
				if ("1".equals(tag)) {
					Intent cityIntent=new Intent();
					setResult(0, cityIntent);
					finish();
				}else{
					submitCity();
				}

			}
		});
		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks for the first asset city whose name contains the label text with 市
				// removed; for example, a label of 杭州市 is matched as 杭州. Only the first match is
				// used, then the loop stops.
				boolean isTrue=false;
				for (int i = 0; i < cityArray.length(); i++) {
					try {
						if (cityArray.getJSONObject(i).getString("Name").contains(cityText.getText().toString().replace("市", "").trim())) {
							isTrue=true;

							editor.putString("city_id_temp",cityArray.getJSONObject(i).getString("cityID").toString().trim()).commit();
							editor.putString("city_name_temp",cityArray.getJSONObject(i).getString("Name").toString().trim()).commit();
							if ("1".equals(tag)) {
								Intent cityIntent=new Intent();
								setResult(0, cityIntent);
								finish();
							}else{
								submitCity();
							}
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// When no city matched, a toast asks the user to choose again.
				if (!isTrue) {
					Toast.makeText(CityChoose_RegeditActivity.this, "定位失败,请重新选择所在城市",1).show();
				}
			}
		});

		// The adapter is created here, after the listeners, and must exist before any letter touch
		// or filter text reaches it.
		sortedCities = loadCityModels();
		Collections.sort(sortedCities, pinyinComparator);
		adapter = new CitySortAdapter(this, sortedCities);
		cityList.setAdapter(adapter);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterCities(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * These hooks are left empty, and all setup happens in onCreate.
	 */
	@Override
	public void initViews() {
	}
	@Override
	public void initData() {
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void startPage(Class<?> toClass, Bundle bundle) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, clears the temporary keys and finishes.
        // Every key returns false, and super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

			editor.putString("city_id_temp", "").commit();
			editor.putString("city_tag_temp", "").commit();
			editor.putString("city_name_temp", "").commit();
			Intent cityIntent = new Intent();
			setResult(0, cityIntent);
			finish();

        }
        return false;
    }

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if(context!=null){
				if(ApplicationClass.getInstance().mMyBinder!=null){
					// On pause, the leave request is sent over the binder when one exists.
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {

		super.onResume();
		try {
			if(context!=null){
				if(ApplicationClass.getInstance().mMyBinder!=null){
					// On resume, the current editMemberCity payload is sent over the binder when
					// one exists.
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildCityJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}




	}

	/**
	 * city_id comes from city_id_temp, so a selection must be stored there before submitCity runs;
	 * it is empty if none is stored.
	 */
	public String buildCityJson() throws JSONException{
		JSONObject json=new JSONObject();
		json.put("action", "editMemberCity");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		json.put("city_id", preferences.getString("city_id_temp", ""));
		return json.toString();
	}

}
