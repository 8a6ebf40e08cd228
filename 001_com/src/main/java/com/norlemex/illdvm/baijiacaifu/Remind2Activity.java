/*
 * Shows the reminders for one security, whose id comes from the launching intent's "ID" extra.
 * initViews fetches the list with an AES-encrypted JSON request, sent as a para form field to the
 * shared endpoint, but only when the "cb_9" preference is "1". It also sends a second request that
 * marks the reminders read, whatever that preference is. MyStringCallback decrypts the reply,
 * fills remindList and the list adapter, then calls requestTopBanner, and MyTopStringCallback adds
 * a banner footer only when remindList is non-empty. Row taps open either a bible list or the
 * stock detail screen with a characteristic-index payload, and onResume and onPause send page
 * enter and leave messages over the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.Remind2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.Remind2Model;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NotificationsUtils;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields that the callbacks share: MyStringCallback appends to remindList and row
 * clicks read it, while MyTopStringCallback replaces topBarList and banner clicks read it by
 * position.
 */
public class Remind2Activity extends BaseActivity {
	/**
	 * Assigned in initViews, so it holds the most recently created instance of this screen.
	 */
	public static Remind2Activity instance;
	private ImageButton titleLeftButton, titleRightButton, titleSearchButton;
	private WholeListView listView;
	private LinearLayout noDataLayout, loadingLayout,stopLayout;
	private ImageView loadingImage;
	/**
	 * The adapter is built over this same list, so a row position indexes straight into it.
	 */
	private List<Remind2Model> remindList = new ArrayList<>();
	private TextView titleText,titleBottomText;
	private XBanner banner;
	private List<TopBarModel> topBarList;
	/**
	 * Gson target type List<TopBarModel>, built once in initViews and used to parse the banner
	 * response.
	 */
	private Type listType;
	/**
	 * Taken from the "backNumber" extra (default 0) and only forwarded to KLineBibleList2Activity.
	 */
	private int backNumber;
	/**
	 * requestStartTime is stamped just before the reminder request is sent, and requestDuration is
	 * the elapsed milliseconds measured when the response arrives.
	 */
	long requestStartTime, requestDuration;
	/**
	 * Set on each row tap from remind_type and date_type. Because they are fields, a tap that
	 * matches no switch case reuses the previous tap's values, which start at 0.
	 */
	int characteristicIndexType, klineType = 0;
	boolean loaded = false;

	/**
	 * No-op override; this screen starts other screens with startActivity directly.
	 */
	@Override
	public void startPage(Class<?> cls, Bundle bundle) {

	}

	@Override
	public void initData() {
		// The findViewById calls in initViews need this layout to be set first.
		setContentView(R.layout.activity_remind2);
	}

	@Override
	public void initViews() {
		instance = this;
		titleLeftButton = findViewById(R.id.title_left_btn);
		titleRightButton = findViewById(R.id.title_right_btn);
		// The right button is hidden and the search button shown, so the right button's click
		// listener only fires if something makes it visible again.
		titleRightButton.setVisibility(View.GONE);
		titleSearchButton = findViewById(R.id.title_right_btn_search);
		titleSearchButton.setVisibility(View.VISIBLE);
		titleText = findViewById(R.id.title_textview);
		titleBottomText = findViewById(R.id.title_textview_bottom);
		// The two title lines come from the TITLE and TITLE2 extras.
		titleText.setText(getIntent().getStringExtra("TITLE"));
		titleBottomText.setText(getIntent().getStringExtra("TITLE2"));
		listView = findViewById(R.id.lv);
		loadingLayout = findViewById(R.id.loading_lin);
		loadingImage = findViewById(R.id.loading);
		stopLayout = findViewById(R.id.stop_lin);
		noDataLayout = findViewById(R.id.no_data);
		backNumber=getIntent().getIntExtra("backNumber",0);
		listType = new TypeToken<List<TopBarModel>>() {
		}.getType();
		topBarList = new ArrayList<TopBarModel>();
		// The preference defaults to "1" when unset. When it is anything else, no list request is
		// sent and the loading, empty and stop layouts keep their layout-file state.
		if ("1".equals(preferences.getString("cb_9", "1"))) {
			loadRemindList();
		}
		// Sent on every open, even when the list itself is not loaded.
		markRemindRead();
		// Only when pushswitch is "1" (default "0"). The zero-delay post defers the check until
		// the current main-thread work ends, then shows a non-cancelable dialog if notifications
		// are disabled.
		if ("1".equals(preferences.getString("pushswitch", "0"))) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!NotificationsUtils.isNotificationEnabled(Remind2Activity.this)) {
						DialogFragment fragment = PushSwitchFragmentDialog.newInstance(context);
						fragment.setCancelable(false);
						fragment.show(Remind2Activity.this.getSupportFragmentManager(), "PushSwitch");
					}

				}
			}, 0);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Log.v("TAG", "点击=" + i);
				// Rows with remind_type "1" open the bible list with that row's class_id and
				// type_name. Every other type builds a one-item characteristic-index list and
				// opens the stock detail screen.
				if (remindList.get(i).getRemind_type().equals("1")) {
					Remind2Activity.this.startActivity(new Intent(Remind2Activity.this.context, KLineBibleList2Activity.class)
							.putExtra("class_id", remindList.get(i).getClass_id()).putExtra("titleName",remindList.get(i).getType_name())
							.putExtra("backNumber",backNumber));
				} else {
					getIntent().getExtras().getInt("Remind", 0);
					List<CharacteristicIndexModel> characteristicIndexList = new ArrayList<>();
					CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
					// Default date: remind_time read as yyyy-MM-dd and written as yyyyMMdd. Type 3
					// overwrites it, and the other types keep it.
					characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
							"yyyy-MM-dd", "yyyyMMdd"));
					// Integer.parseInt throws on a non-numeric remind_type. Types other than 3, 4,
					// 5, 6, 7 and 10 leave both index fields as they were.
					switch (Integer.parseInt(remindList.get(i).getRemind_type())) {
						// Type 3 uses index type 6 and reads remind_time as yyyy-MM-dd HH:mm.
						// date_type picks the period and date format: "D" gives 1 and "W" gives 2,
						// both with a yyyyMMdd date; "M" gives 3 with yyyyMM; and, for example,
						// "M30" gives 7 with MMddHHmm. A date_type not listed keeps the default
						// date and the previous klineType.
						case 3:
							characteristicIndexType = 6;
							if (remindList.get(i).getDate_type().equals("D")) {
								klineType = 1;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "yyyyMMdd"));
							} else if (remindList.get(i).getDate_type().equals("W")) {
								klineType = 2;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "yyyyMMdd"));
							} else if (remindList.get(i).getDate_type().equals("M")) {
								klineType = 3;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "yyyyMM"));
							} else if (remindList.get(i).getDate_type().equals("M1")) {
								klineType = 4;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							} else if (remindList.get(i).getDate_type().equals("M5")) {
								klineType = 5;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							} else if (remindList.get(i).getDate_type().equals("M10")) {
								klineType = 1;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							} else if (remindList.get(i).getDate_type().equals("M15")) {
								klineType = 6;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							} else if (remindList.get(i).getDate_type().equals("M30")) {
								klineType = 7;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							} else if (remindList.get(i).getDate_type().equals("M60")) {
								klineType = 8;
								characteristicIndexModel.setKLineDate(myUntils.reformatDate(remindList.get(i).getRemind_time(),
										"yyyy-MM-dd HH:mm", "MMddHHmm"));
							}
							break;
						// Types 4, 5, 6, 7 and 10 all use klineType 1 and map to index types 7, 3,
						// 1, 2 and 12 in that order, keeping the day-format date set above.
						case 4:
							characteristicIndexType = 7;
							klineType = 1;
							break;
						case 5:
							characteristicIndexType = 3;
							klineType = 1;
							break;
						case 6:
							characteristicIndexType = 1;
							klineType = 1;
							break;
						case 7:
							characteristicIndexType = 2;
							klineType = 1;
							break;
						case 10:
							characteristicIndexType = 12;
							klineType = 1;
							break;
					}
					// The same klineType and index type go both into the serialized model and into
					// the jump arguments, so the detail screen receives them twice.
					characteristicIndexModel.setKLineType(klineType);
					characteristicIndexModel.setCIType(characteristicIndexType);
					characteristicIndexModel.setChildType(0);
					characteristicIndexList.add(characteristicIndexModel);
					// Passes the ID and TITLE extras, the literal "3" and the gson JSON of the
					// one-element list.
					JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class
							, getIntent().getStringExtra("ID"), getIntent().getStringExtra("TITLE")
							, "3", klineType, characteristicIndexType, gson.toJson(characteristicIndexList));
				}
			}
		});
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// MyUtils.fromJpush is called first. Taken together, the two FROM tests pass only
				// when FROM equals "个股详情页2", and then the detail screen is relaunched with the
				// extras this screen was given.
				MyUtils.fromJpush(Remind2Activity.this);
				if (!getIntent().getStringExtra("FROM").equals("个股详情页1")
						&& getIntent().getStringExtra("FROM").equals("个股详情页2")) {
					JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class
							, getIntent().getStringExtra("ID")
							, getIntent().getStringExtra("TITLE")
							, getIntent().getStringExtra("COLOR")
							, getIntent().getIntExtra("type", 0)
							, getIntent().getIntExtra("CharacteristicIndex", 0)
							, getIntent().getStringExtra("CharacteristicIndexList")
							, getIntent().getBooleanExtra("isVisibleRedPoint", false));
					// A zero-duration transition, so the relaunched detail screen appears without
					// animation.
					overridePendingTransition(0, 0);
				}
			}
		});
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posts TRUE on the LiveDataBus channel "MainViewPager_cangbaolou" for whatever
				// observes it.
				LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(Boolean.TRUE);
			}
		});

		titleSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(context, SearchActivity.class));
			}
		});

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, which by default finishes the activity. The redirect
		// below then starts the detail screen from the finishing activity, under the same FROM
		// rule as the title back button.
		super.onBackPressed();
		MyUtils.fromJpush(Remind2Activity.this);
		if (!"个股详情页1".equals(getIntent().getStringExtra("FROM"))
				&& getIntent().getStringExtra("FROM").equals("个股详情页2")) {
			JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class
					, getIntent().getStringExtra("ID")
					, getIntent().getStringExtra("TITLE")
					, getIntent().getStringExtra("COLOR")
					, getIntent().getIntExtra("type", 0)
					, getIntent().getIntExtra("CharacteristicIndex", 0)
					, getIntent().getStringExtra("CharacteristicIndexList")
					, getIntent().getBooleanExtra("isVisibleRedPoint", false));
			overridePendingTransition(0, 0);
			// Logs the type, characteristic index and list extras that were forwarded.
			Log.v("TAG", "aaaaaaaa=" + getIntent().getIntExtra("type", 0) + ";" + getIntent().getIntExtra("CharacteristicIndex", 0)+";"+getIntent().getStringExtra("CharacteristicIndexList"));
		}
	}

	private void loadRemindList() {
		// Shows the animated loading GIF. It is hidden again only when the response's result is
		// "0" or "2".
		loadingLayout.setVisibility(View.VISIBLE);
		Glide.with(Remind2Activity.this).asGif().load(R.drawable.loading_img).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(loadingImage);
		try {
			String msgObject = buildRemindPageJson();
			// The body is a form field named para that holds the AES.encrypt ciphertext, made with
			// the key and iv string resources. Every request on this screen uses this format.
			String para = "para=" + AES.encrypt(Remind2Activity.this.getResources().getString(R.string.key),
					Remind2Activity.this.getResources().getString(R.string.iv), msgObject);

			// Stamped after encryption, so requestDuration measures only the time from sending to
			// response.
			requestStartTime = System.currentTimeMillis();
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(Remind2Activity.this.getResources().getString(R.string.new_url))
					.content(para)
					.build()
					.execute(new MyStringCallback());

		} catch (Exception e) {
			// A failure while building or encrypting is only printed; nothing is sent and the
			// loading layout stays visible.
			e.printStackTrace();
		}
	}
	/**
	 * Wires taps and image loading onto a freshly inflated banner. Taps index topBarList by
	 * position, so it must be the same list later passed to banner.setData.
	 */
	private void setBannerListeners(XBanner banner) {
		banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, Object model, View view, int position) {
				Log.v("TAG", "839=" + topBarList.get(position).getTurn_type());
				// dispatch on the banner item's turn_type
				if (topBarList.get(position).getTurn_type().equals("1")) {
					startActivity(new Intent(context, SingleProductMallWebActivity.class));
				} else if (topBarList.get(position).getTurn_type().equals("0")) {
					System.out.println(topBarList.get(position).getUrl());
					// Any URL that contains ".pdf" anywhere, not only at the end, opens the PDF
					// viewer. Other URLs open the web detail screen with tag "0".
					if (topBarList.get(position).getUrl().contains(".pdf")) {
						Intent intent = new Intent(context, PDFActivity.class);
						intent.putExtra("pdf_file", topBarList.get(position).getUrl());
						intent.putExtra("pdf_file_name", topBarList.get(position).getPdf_title());
						intent.putExtra("title", topBarList.get(position).getTitle());
						intent.putExtra("wap_share", topBarList.get(position).getWap_share());
						intent.putExtra("FROM", "首页轮播");
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, MainSliderDetailWapActivity.class);
						intent.putExtra("tag", "0");
						intent.putExtra("wap_detail_url", topBarList.get(position).getUrl());
						intent.putExtra("wap_title", topBarList.get(position).getTitle());
						intent.putExtra("wap_share", topBarList.get(position).getWap_share());
						startActivity(intent);
					}
				} else if (topBarList.get(position).getTurn_type().equals("3")) {
					Intent intent = new Intent(context, SinglePayActivityWeb2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("TITLE", topBarList.get(position).getTitle());
					bundle.putString("activity_id", topBarList.get(position).getActivity_id());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (topBarList.get(position).getTurn_type().equals("4")) {//聊天室
					Intent intent = new Intent(context, ChatRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jump_type_note", "0");
					bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
					bundle.putString("admin_name", topBarList.get(position).getAdmin_name());
					bundle.putString("yunxin_id", topBarList.get(position).getYunxin_id());
					bundle.putString("room_id", topBarList.get(position).getRoom_id());
					bundle.putString("room_name", topBarList.get(position).getRoom_name());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (topBarList.get(position).getTurn_type().equals("5")) {
					Intent intent = new Intent(context, LiveActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("STREAM", topBarList.get(position).getStream());
					bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
					bundle.putString("room_id", topBarList.get(position).getRoom_id());
					bundle.putString("room_name", topBarList.get(position).getRoom_name());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (topBarList.get(position).getTurn_type().equals("6")) {
					Intent intent = new Intent(context, DealDGWapActivity.class);
					// turn_type "6" opens the deal page with go_type "right" and an empty
					// security_id, put into the shared launchBundle.
					launchBundle.putString("go_type", "right");
					launchBundle.putString("security_id", "");
					intent.putExtras(launchBundle);
					startActivity(intent);
				} else if (topBarList.get(position).getTurn_type().equals("7")) {
					// turn_type "7" shows the first-login dialog. Any other turn_type does
					// nothing.
					showFirstLoginDialog();
				}
			}
		});
		banner.loadImage(new XBanner.XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, Object model, View view, int position) {
				// The cast holds because banner.setData is only given topBarList, a List of
				// TopBarModel.
				TopBarModel bannerInfoBean = (TopBarModel) model;
				//通过Glide框架加载轮播图
				Glide.with(context).load(bannerInfoBean.getImg())
						.apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor)).into((ImageView) view);
			}
		});
	}

	/**
	 * Called only from MyStringCallback after a successful list load, so the banner request always
	 * follows the reminder request.
	 */
	private void requestTopBanner() {
		String para = null;

		try {
			// The nested try catches encryption failures. In that case para stays null and the
			// request below is still sent.
			String msgObject = buildArticleInfoJson();
			try {
				para = "para=" + AES.encrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), msgObject);
			} catch (
					Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url))
				.content(para)
				.build()
				.execute(new MyTopStringCallback());
	}

	@Override
	protected void onPause() {
		// If the application holds a binder connection, it is told the page was left.
		// come_from_JPush is then reset, so the next onResume sends the plain remindPage action.
		super.onPause();
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putBoolean("come_from_JPush", false).commit();
	}

	@Override
	protected void onResume() {
		// Announces the page over the application's binder whenever it exists.
		// buildRemindPageJsonForPush picks the push variant while come_from_JPush is still true.
		super.onResume();
		try {
			if (context != null) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildRemindPageJsonForPush());

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Payload: action remindPage, member_id (default "0"), the local app version and SecurityID
	 * from the ID extra. The same structure is sent over HTTP here and over the binder in
	 * onResume.
	 */
	public String buildRemindPageJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "remindPage");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("SecurityID", getIntent().getStringExtra("ID"));
		return msgObject.toString();
	}
	/**
	 * Same fields as buildRemindPageJson. Only the action differs: remindPage_Push while the
	 * come_from_JPush preference is true.
	 */
	public String buildRemindPageJsonForPush() throws JSONException {
		JSONObject msgObject = new JSONObject();
		if (preferences.getBoolean("come_from_JPush", false)) {
			msgObject.put("action", "remindPage_Push");
		} else {
			msgObject.put("action", "remindPage");
		}
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("SecurityID", getIntent().getStringExtra("ID"));
		return msgObject.toString();
	}



	/**
	 * Sends updateRemindReadStatus for this security. ClearCallback then asks MainActivity to
	 * refresh its reminder totals.
	 */
	private void markRemindRead() {
		try {
			String msgObject = buildMarkReadJson();
			String para = "para=" + AES.encrypt(this.getResources().getString(R.string.key),
					this.getResources().getString(R.string.iv), msgObject);


			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(Remind2Activity.this.getResources().getString(R.string.new_url))
					.content(para)
					.build()
					.execute(new ClearCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildMarkReadJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "updateRemindReadStatus");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("SecurityID", getIntent().getStringExtra("ID"));
		return msgObject.toString();
	}

	/**
	 * Errors are ignored. On result "0" it calls the static MainActivity listener, but only if one
	 * is registered.
	 */
	public class ClearCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				response = AES.decrypt(Remind2Activity.this.getResources().getString(R.string.key),
						Remind2Activity.this.getResources().getString(R.string.iv), response);
				System.out.println("clear=" + response);
				JSONObject jsonObject = new JSONObject(response);
				if ("0".equals(jsonObject.getString("result"))) {
					if (MainActivity.refreshRemindAllListener != null) {
						MainActivity.refreshRemindAllListener.onRefreshRemindAll();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MyStringCallback extends StringCallback {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onResponse(String response, int id) {
			try {
				// The duration is stored as a string under cb_9_endMili_0 only when cb_9 is "1"
				// and the keytime resource is "1". Failures in this block are swallowed, so the
				// response is still parsed.
				requestDuration = System.currentTimeMillis() - requestStartTime;
				if ("1".equals(preferences.getString("cb_9", "1"))) {
					try {
						if ("1".equals(getResources().getString(R.string.keytime))) {
							editor.putString("cb_9_endMili_0", requestDuration + "").commit();
						}
					} catch (Exception e) {
					}
				}
				System.out.println("提醒耗时：" + requestDuration);
			} catch (Exception e) {
			}
			try {
				response = AES.decrypt(Remind2Activity.this.getResources().getString(R.string.key),
						Remind2Activity.this.getResources().getString(R.string.iv), response);
				System.out.println("remind2=" + response);
				JSONObject jsonObject = new JSONObject(response);
				// On result "0", each data entry copies its top-level fields plus type_name, color
				// and date_type from remind_json. class_id and bible_img are copied only for type
				// "1", and reliability, SafeLevel and ProfitLevel only for type "5".
				if ("0".equals(jsonObject.getString("result"))) {
					loadingLayout.setVisibility(View.GONE);
					JSONArray data = jsonObject.optJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						Remind2Model model = new Remind2Model();
						JSONObject remindModel = data.optJSONObject(i);
						model.setRemind_type(remindModel.optString("remind_type"));
						model.setRemind_time(remindModel.optString("remind_time"));
						model.setRemind_des(remindModel.optString("remind_des"));

						JSONObject remind_json = remindModel.optJSONObject("remind_json");
						model.setRemind_json(remind_json);
						model.setType_name(remind_json.optString("type_name"));
						model.setColor(remind_json.optString("color"));
						model.setDate_type(remind_json.optString("date_type"));

						if (remindModel.optString("remind_type").equals("1")) {
							model.setClass_id(remind_json.optString("class_id"));
							model.setBible_img(remind_json.optString("bible_img"));
						}
						if(remindModel.optString("remind_type").equals("5")){
							model.setReliability(remind_json.optString("reliability"));
							model.setSafeLevel(remind_json.optString("SafeLevel"));
							model.setProfitLevel(remind_json.optString("ProfitLevel"));
						}
						// Appended to the existing list rather than replacing it.
						remindList.add(model);
					}
					// A new adapter is set and only then is the banner requested, so
					// MyTopStringCallback sees the filled remindList when it decides on the
					// footer.
					listView.setAdapter(new Remind2Adapter(remindList, context));
					requestTopBanner();
				} else if ("2".equals(jsonObject.getString("result"))) {
					if (getIntent().getStringExtra("TYPE") != null
							&& getIntent().getStringExtra("TYPE").equals("ISSTOP")) {
						Log.v("TAG", "TYPE=" + getIntent().getStringExtra("TYPE"));
						noDataLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						stopLayout.setVisibility(View.VISIBLE);
					} else {
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}

			} catch (
					Exception e) {
			}

		}

		/**
		 * Network errors are ignored, leaving the loading layout as it was.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	public class MyTopStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			Log.v("TAG", "response=" + response);
			try {
				response = AES.decrypt(context.getResources().getString(R.string.key),
						context.getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(response);
				if ("0".equals(jsonObject.getString("result"))) {
					if (topBarList != null) {
						topBarList.clear();
					}
					// Gson parses the data string into a List of TopBarModel through listType,
					// replacing the list the banner taps read.
					topBarList = gson.fromJson(jsonObject.getString("data"), listType);
					System.out.println("onlinedatamain_data=" + jsonObject.getString("data"));
					// The footer is inflated without a parent, and its banner gets new listeners
					// on every successful response.
					View headerView = LayoutInflater.from(context).inflate(R.layout.footer_banner, null);
					banner = headerView.findViewById(R.id.banner);
					banner.setPageTransformer(Transformer.Default);
					setBannerListeners(banner);
					if (topBarList != null && topBarList.size() > 0) {
						banner.setVisibility(View.VISIBLE);
						//进行设置数据
						banner.setAutoPlayAble(topBarList.size() > 1);
						banner.setData(topBarList, null);
					} else {
						banner.setVisibility(View.GONE);
					}
					System.out.println("list.size()=" + remindList.size());
					// The footer is added only when reminders exist and no footer is attached yet,
					// so repeated responses don't stack banners.
					if (remindList.size() > 0) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(headerView);
						}
					}
				} else if ("5".equals(jsonObject.getString("result"))) {
					Toast.makeText(context, jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putInt("isLogin", 0).commit();
					Intent intent = new Intent(context, MainLoginActivity.class);
					startActivity(intent);
					ApplicationClass.getInstance().exit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Payload for the banner request: action ArticleInfoAd, member_id, app version and store_id
	 * from the client string resource. It is logged before it is returned.
	 */
	public String buildArticleInfoJson() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "ArticleInfoAd");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("store_id", this.getResources().getString(R.string.client));
		Log.e("TAG", "msgObject80=" + msgObject.toString());
		return msgObject.toString();
	}

}
