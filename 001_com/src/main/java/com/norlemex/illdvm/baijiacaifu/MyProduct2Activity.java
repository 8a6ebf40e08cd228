/*
 * Shows the member's purchased privileges in four sections, a list and three grids, all filled
 * from one encrypted request. loadProductData builds the request JSON, AES-encrypts it with the
 * key and iv string resources and posts it as "para=…" to new_url. MyStringCallback decrypts the
 * reply and parses data, data2, data3 and data4 into the four lists, giving each list its own
 * adapter. A broadcast of ACTION_PRODUCT_CHANGED with is_success "0" empties three sections and
 * reloads them. Item clicks open store, detail or tool pages, chosen by the tag on the item view
 * or by the tool's goods_type.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.MyProductAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MyProductGrid2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MyProductGrid3Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MyProductGrid4Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProduct2Activity extends BaseActivity {

	private ImageButton backButton;
	private TextView rightButton;
	private TextView titleView;

	private TextView firstTabText;
	private TextView secondTabText;
	private TextView thirdTabText;
	private WholeListView productListView;
	private OtherGridView featureGrid;
	private OtherGridView serviceGrid;
	private OtherGridView toolGrid;
	private Type strategyListType;
	private Type featureListType;
	private Type serviceListType;

	/**
	 * A successful response replaces these with new lists, and the click handlers read featureList
	 * and toolList by position, so each list must be the one held by the adapter currently shown.
	 */
	private List<StrategyModel> productList;
	private List<StrategyModel> featureList;
	private List<StrategyModel> serviceList;
	private List<StrategyModel> toolList;

	private LinearLayout noProductLayout;
	private TextView goShopView;

	public static RefreshDataListener refreshDataListener;

	public abstract class RefreshDataListener {

	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Constants.ACTION_PRODUCT_CHANGED.equals(action)) {
					// All three extras are stored in fields, but only is_success decides what
					// happens next.
					resultId = intent.getStringExtra("id");
					isSuccess = intent.getStringExtra("is_success");
					resultData = intent.getStringExtra("data");

					// Only "0" triggers a reload; the tool grid is not cleared here and keeps its
					// rows until a new response replaces them.
					if ("0".equals(isSuccess)) {
						// Each adapter is detached before its list is emptied, so the view stops
						// reading from a list that is being cleared.
						productAdapter = null;
						productListView.setAdapter(null);
						productList.clear();
						featureAdapter = null;
						featureGrid.setAdapter(null);
						featureList.clear();
						serviceAdapter = null;
						serviceGrid.setAdapter(null);
						serviceList.clear();
						loadProductData();
					}
				}
			}
		}
	};
	MyProductAdapter productAdapter;
	MyProductGrid2Adapter featureAdapter;
	MyProductGrid3Adapter serviceAdapter;
	MyProductGrid4Adapter toolAdapter;

	@Override
	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (TextView) findViewById(R.id.title_right_btn);
		titleView = (TextView) findViewById(R.id.title_textview);
		rightButton.setText("消费记录");
		titleView.setText("我的特权");
		firstTabText = (TextView) findViewById(R.id.tv_1);
		secondTabText = (TextView) findViewById(R.id.tv_2);
		thirdTabText = (TextView) findViewById(R.id.tv_3);
		productListView = (WholeListView) findViewById(R.id.pro_listVew);
		featureGrid = (OtherGridView) findViewById(R.id.pro_gridView);
		serviceGrid = (OtherGridView) findViewById(R.id.pro_gridView2);
		// No cast is needed here because the generic findViewById infers the target type.
		toolGrid = findViewById(R.id.pro_gridView3);
		noProductLayout = (LinearLayout) findViewById(R.id.no_product);
		goShopView = (TextView) findViewById(R.id.go_shop);

		gson = new Gson();
		strategyListType = new TypeToken<List<StrategyModel>>() {
		}.getType();
		featureListType = new TypeToken<List<StrategyModel>>() {
		}.getType();
		serviceListType = new TypeToken<List<StrategyModel>>() {
		}.getType();
		productList = new ArrayList<StrategyModel>();
		featureList = new ArrayList<StrategyModel>();
		serviceList = new ArrayList<StrategyModel>();
		toolList = new ArrayList<StrategyModel>();
		// The lists are created just before this call, so the receiver and click handlers never
		// see null lists.
		loadProductData();

		refreshDataListener = new RefreshDataListener() {

		};
	}
	//我的特权
	private void loadProductData() {
		// The dialog is dismissed in onError, after either result branch, and in the catch block
		// of onResponse.
		loading.show();
		String paras = null;
		try {
			String requestString = buildRequestJson();
			// The body is the form field para set to the ciphertext of the JSON, using key and iv
			// from string resources; if encryption throws, paras stays null.
			paras = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
					requestString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = getResources().getString(R.string.new_url);
		OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(url).content(paras).build().execute(new MyStringCallback());
	}

	/**
	 * This produces {"action":"getModuleByMember","member_id":…,"app_version":…}, with member_id
	 * falling back to "0" when none is stored.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "getModuleByMember");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		return msgObject.toString();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_my_product2);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyProduct2Activity.this.onBackPressed();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPage(Consume_RecordActivity.class,null);
			}
		});

		// 至尊特权
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The goods type comes from the tag set on the row's image view, not from
				// productList.
				ImageView picImageView = (ImageView) view.findViewById(R.id.pro_title);
				TextView titleView = (TextView) view.findViewById(R.id.pro_time);
				if (picImageView != null) {
					Log.v("TAG", "goods_type" + (String) picImageView.getTag() + ",goods_name" + (String) titleView.getTag());
					startActivity(new Intent(context, SingleProductMallWebActivity.class)
							.putExtra("GOODS_TYPE", (String) picImageView.getTag()));
				}
			}
		});
		featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items whose is_limit_free is "1" do nothing when clicked; all others open the
				// mall page for the type tagged on their image.
				if (!featureList.get(position).getIs_limit_free().equals("1")) {
					ImageView picImageView = (ImageView) view.findViewById(R.id.grid_pic);
					TextView titleView = (TextView) view.findViewById(R.id.grid_title);
					if (picImageView != null) {
						startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", (String) picImageView.getTag()));
					}
				}
			}
		});

		serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView picImageView = (ImageView) view.findViewById(R.id.grid_pic);
				TextView titleView = (TextView) view.findViewById(R.id.grid_title);
				if (picImageView != null) {
						Log.v("TAG", "goods_type=" + (String) picImageView.getTag() + ",goods_name=" +(String) titleView.getText());
					// goods_name is the title text the cell is showing, so the detail page
					// receives whatever label the adapter displayed.
					startActivity(new Intent(MyProduct2Activity.this, SingleProduct2Activity.class)
							.putExtra("goods_type", (String) picImageView.getTag()).putExtra("goods_name", (String) titleView.getText()));
				}
			}
		});

		//点击每一项  进入  会对应的页面 如下
		toolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "7" and "8" open the same special K-line page with type 2 and 1, "9" opens the
				// K-line book, "1" opens search and "12" opens the volume ratio page; any other
				// type does nothing. The shared launchBundle has its "type" overwritten on each
				// click.
				String goods_type = toolList.get(position).getGoods_type();
				if (goods_type.equals("7")){
				launchBundle.putInt("type",2);
					startPage(FutureKLineSpecialActivity.class,launchBundle);
				}else if (goods_type.equals("8")){
					launchBundle.putInt("type",1);
					startPage(FutureKLineSpecialActivity.class,launchBundle);
				}else if (goods_type.equals("9")){
					startActivity(new Intent(MyProduct2Activity.this, KLineBookActivity.class));
				}else if (goods_type.equals("1")){//期货k线搜索
					startActivity(new Intent(MyProduct2Activity.this, FutureKLineSearchActivity.class));
				}else if (goods_type.equals("12")){//持仓量比率
					startActivity(new Intent(MyProduct2Activity.this, OpenVolumeRatioActivity.class));
				}
			}
		});
		goShopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startPage(SingleProductMallWebActivity.class, null);
			}
		});
	}

	@Override
	@SuppressLint("WrongConstant")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once here rather than in onStart, and released in onDestroy, so that a
		// purchase made on a page opened above this one still reaches it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_PRODUCT_CHANGED);
		// From API 26 the flags overload is used so the receiver can be marked not exported.
		// SuppressLint covers the newer RECEIVER_NOT_EXPORTED constant.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	String resultId, isSuccess, resultData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshDataListener = null;
		// This is paired with the single registration in onCreate; unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		// Every page opened through startPage here, including the shop and tool pages, is started
		// for a result with request code 1.
		startActivityForResult(intent, 1);
	}

	public class MyStringCallback extends StringCallback {



		@Override
		public void onError(Call call, Exception e, int id) {
			// On a network error only the dialog is closed; the lists and views keep their
			// previous contents.
			loading.dismiss();
		}

		@Override
		public void onResponse(String responseInfo, int id) {
			// This is called on every response, before decryption, so it runs even when the reply
			// later fails to parse.
			requestAuthority();
			try {
				// The reply is decrypted with the same key and iv that encrypted the request.
				String resultInfo = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), responseInfo);
				JSONObject jsonObject = new JSONObject(resultInfo);
				String result = jsonObject.getString("result");
				System.out.println("mypro_data=" + jsonObject.toString());
				if ("0".equals(result)) {
					firstTabText.setText("至尊特权");
					secondTabText.setText("开放特权");
					thirdTabText.setText("量化工具");

					productList = gson.fromJson(jsonObject.getString("data"),
							strategyListType);
					// Only the product section switches to the no-product layout when empty. An
					// empty grid section keeps whatever adapter it had, which after the broadcast
					// reset is none.
					if (productList.size() > 0) {
						noProductLayout.setVisibility(View.GONE);
						productListView.setVisibility(View.VISIBLE);
						productAdapter = new MyProductAdapter(productList, context);
						productListView.setAdapter(productAdapter);
					} else {
						noProductLayout.setVisibility(View.VISIBLE);
						productListView.setVisibility(View.GONE);
					}
					featureList = gson.fromJson(jsonObject.getString("data2"),
							strategyListType);
					if (featureList.size() > 0) {
						featureAdapter = new MyProductGrid2Adapter(featureList, context);
						featureGrid.setAdapter(featureAdapter);
					}
					serviceList = gson.fromJson(jsonObject.getString("data3"), strategyListType);
					if (serviceList.size() > 0) {
						serviceAdapter = new MyProductGrid3Adapter(serviceList, context);
						serviceGrid.setAdapter(serviceAdapter);
					}
					// toolList and toolAdapter are replaced only here, and only when data4 is
					// non-empty.
					toolList = gson.fromJson(jsonObject.getString("data4"), strategyListType);
					if (toolList.size() > 0) {
						toolAdapter = new MyProductGrid4Adapter(toolList, context);
						toolGrid.setAdapter(toolAdapter);
					}
					
				}else {
					// For any result other than "0", the server's msg is shown and the lists stay
					// as they were.
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				loading.dismiss();

			} catch (Exception e) {
				// Sections parsed before the failure stay updated; for example, if data3 is
				// missing, the product list and feature grid already show the new data while the
				// service and tool grids do not.
				e.printStackTrace();
				loading.dismiss();
			}
		}
	}

}
