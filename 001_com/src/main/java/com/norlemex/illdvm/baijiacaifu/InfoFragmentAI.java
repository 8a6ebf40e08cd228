/*
 * Fragment that fetches an AI assessment of one security from the server and shows it as a summary
 * line above a two-column list. initView loads the "data" preferences, binds InfoAiAdapter to the
 * shared list and calls See_Index. See_Index posts the AES-encrypted JSON from BuildCodeTest, and
 * MyStringCallback2 decrypts the reply and fills that list. The four-argument constructor stores
 * the security and member ids and pushes BuildCodeTest2 through the application binder when one
 * exists. onHiddenChanged pushes BuildCodeTest again each time the fragment is shown.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.InfoAiAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.InfoAiModel;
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

public class InfoFragmentAI extends BaseWhiteFragment {
	private View rootView;
	/**
	 * Set only by the four-argument constructor; with the no-argument constructor securityId and
	 * memberId stay null and both request builders send that null.
	 */
	private String securityId, memberId;
	private String stockName;
	private InfoAiAdapter adapter;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * list holds the paired rows the adapter shows and is only appended to; rawList holds the flat
	 * entries parsed from one reply.
	 */
	List<InfoAiModel> list = new ArrayList<>();
	List<InfoAiModel> rawList = new ArrayList<>();
	private ListView lv;
	private TextView tv_con,tv1;
	public Gson gson6;
	private Type listType;
	private JSONArray array;

	// 刷新数据
	public static RefreshLvListener refreshListener;// 刷新数据接口的监听

	public InfoFragmentAI() {
	}

	public abstract class RefreshLvListener {

	}
	/**
	 * Encrypts the request JSON with the key and iv string resources and posts it as a form body
	 * "para=<ciphertext>"; the tag is the same JSON built a second time. Any failure is only
	 * printed, so the screen stays empty.
	 */
	private void See_Index() {
		try {
			String msgObject = BuildCodeTest();
			String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msgObject);
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para)
					.tag(BuildCodeTest()).build().execute(new MyStringCallback2());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		gson6 = new Gson();
		listType = new TypeToken<List<InfoAiModel>>() {}.getType();
		// prefs must be set before See_Index runs, because BuildCodeTest reads member_id from it.
		prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();

		lv = (ListView) rootView.findViewById(R.id.lv);
		tv_con = (TextView) rootView.findViewById(R.id.tv_con);
		tv1 = (TextView) rootView.findViewById(R.id.tv1);
		// The adapter keeps the same list object the callback appends to, so notifyDataSetChanged
		// picks up the new rows.
		adapter = new InfoAiAdapter(list,context);
		lv.setAdapter(adapter);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_zhanwei, null);
		lv.addFooterView(view);
		See_Index();
	}
	/**
	 * Needs prefs and context, so it only works once initView has run; a missing member_id is sent
	 * as "0".
	 */
	public String BuildCodeTest() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","AIEstimateStock");
		msgObject.put("member_id", prefs.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(context));
		msgObject.put("SecurityID", securityId);
		Log.v("TAG", "msgObject="+msgObject.toString());
		return msgObject.toString();
	}
	/**
	 * Takes member_id from the constructor argument instead of preferences and sends no
	 * app_version, so it can run before the fragment has a view or context.
	 */
	public String BuildCodeTest2() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","AIEstimateStock");
		msgObject.put("member_id", memberId);
		msgObject.put("SecurityID", securityId);
		Log.v("TAG", "msgObject="+msgObject.toString());
		return msgObject.toString();
	}

	public class MyStringCallback2 extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				response = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				Log.v("TAG", "AIEstimateStock=" + jsonObject.toString());
				// Only result "0" updates the view; any other value is ignored.
				if ("0".equals(result)) {
					tv1.setText("综合建议");
					JSONObject data = jsonObject.optJSONObject("data");
					tv_con.setText(data.optString("overall"));
					rawList = gson6.fromJson(data.optString("info"), listType);
					Log.v("TAG", "199=="+rawList.toString());
					int nn = 0;//计数器nn
					InfoAiModel aiModel = null;
					// Pairs consecutive entries into one row: an even index starts a new model
					// with the first-column fields, and the next odd index fills the second column
					// and adds the row. With 5 entries, 0/1 and 2/3 form rows, and index 4 is
					// padded below, giving 3 rows.
					for (int iii = 0; iii < rawList.size(); ++iii) {
						Log.v("TAG", "199==="+iii%2);
						if(iii%2==1){
							Log.v("TAG", "iiiB="+iii+";;;"+rawList.get(iii).getName()+";;;"+nn);
							aiModel.setName2(rawList.get(iii).getName());
							aiModel.setType2(rawList.get(iii).getType());
							aiModel.setPrompt2(rawList.get(iii).getPrompt());

							list.add(aiModel);
							nn++;
						}
						else{
							aiModel = new InfoAiModel();
							aiModel.setName(rawList.get(iii).getName());
							aiModel.setType(rawList.get(iii).getType());
							aiModel.setPrompt(rawList.get(iii).getPrompt());

							//再判断rawList.size为奇数数时，最后一次给奇数最后一位补一个空。
							switch (rawList.size() % 2) {
								case 1:
									//rawList.size为奇数
									if(iii == rawList.size()-1) {
										aiModel.setName2("null");
										aiModel.setType2("0");
										aiModel.setPrompt2("null");
										Log.v("TAG", "iiiA="+iii+";;;"+rawList.get(iii).getName()+";;;"+nn);
										list.add(aiModel);

									}
								case 0:
							}

						}



					}
					Log.v("TAG", "200=="+list.toString());
					adapter.notifyDataSetChanged();
					// Runs after the notify so the measured height includes the new rows.
					setListHeightToContent(lv);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the ListView height to the sum of each item measured with unspecified specs, plus one
	 * divider between each pair of items and the top and bottom padding. Example: 3 items of
	 * 100px, divider 2, padding 10 each side gives 300 + 4 + 20 = 324.
	 */
	public void setListHeightToContent(ListView listView) {
		Adapter adapter = listView.getAdapter();
		// With no adapter the list collapses to height 0.
		if (adapter == null) {
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			layoutParams.height = 0;
			listView.setLayoutParams(layoutParams);
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ listView.getDividerHeight() * (adapter.getCount() - 1)
				+ listView.getPaddingBottom()
				+ listView.getPaddingTop();
		listView.setLayoutParams(params);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ai, container, false);
		initView();
		// Shows the detail activity's static frame layout whenever this view is created.
		DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
		// 刷新数据
		refreshListener = new RefreshLvListener() {};

		return rootView;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Skips the call when detached, where BuildCodeTest could not read context.
		if (!isAdded() || context == null) {
			return;
		}
		if (ApplicationClass.getInstance().mMyBinder != null) {
			// A null prefs means initView has not run yet, so BuildCodeTest would fail; the
			// message is sent only when the fragment becomes visible.
			if (prefs != null) {
				if (hidden == false) {
					try {
						ApplicationClass.getInstance().mMyBinder.sendMessage(BuildCodeTest());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * AI分析,查看个股中的AI分析时
	 */
	@SuppressLint("ValidFragment")
	public InfoFragmentAI(String securityId,JSONArray array,String stockName,String member_id) {
		// Runs before the fragment is attached, which is why the binder message uses
		// BuildCodeTest2 and not BuildCodeTest.
		this.securityId = securityId;
		this.array = array;
		this.stockName = stockName;
		this.memberId = member_id;
		// 上传代码
		try {
			if (ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(BuildCodeTest2());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
