package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.OSPopWindowListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SuperGridAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.SuperModel;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener,
        SendDajiashuoFragmentDialog.DialogListener {

	LinearLayout headerLayout;
	Context context;
	RelativeLayout characteristicBasicLayout;
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences prefs;
	public Bundle extras;
	public Gson gson;
	LinearLayout bottomLayout2;
	long elapsedTime;
	private MyScrollView scrollView;
	ImageButton returnBtn;    //返回
	long lastSyncTime;
	ImageButton backButton2;    //返回
	long customTimeMillis;
	ImageButton refreshButton;    //刷新
	RelativeLayout headerLayout2;
	ImageView arrowImage;
	ImageView logoView;
	TextView cb5Text;
	ImageButton prevButton;    //上一个
	ImageButton nextButton;    //下一个
	private PopupWindow popupWindow;
	private RelativeLayout topLayout;
	private ListView popupListView;
	private SuperPopupWindow superPopup;
	private String currentRequestTag;
	//控制上一条、 和下一条
	boolean hasListParam;
	private OSPopWindowListAdapter popupAdapter;
	private List<ZhenGuModel> zhenGuList;
	private Type lineListType;
	TextView titleText;
	MyPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments;
	private int detailTimeMillis;
	private int pendingType;
	int pageNumber = 1;
	String defaultValue2 = "0";
	int type = 0;
	int lastIndex = 0;
	private int resumeFlag = 0;
	WebSocketWorker wsWorker = null;
	/**
	 * 上一次网络状态是否断开
	 */
	int networkDisconnected = 0;
	/**
	 * 记录弹出列表中的位置,用于恢复
	 */
	int lastDownX = 0;
	int lastDownY = 0;
	int characteristicIndex = 0;

	/**
	 * 个股超级诊股
	 */
	public class SuperPopupWindow extends PopupWindow {
		private SuperGridAdapter gridAdapter;
		private Type listType = new TypeToken<List<SuperModel>>() {
		}.getType();
		private List<SuperModel> superModels;
		LinearLayout sharePopLayout;
		private GridView gridView;

		/**
		 * The recommendation request is sent before the window is shown, so the grid stays empty
		 * until MyStringCallback fills it.
		 */
		public SuperPopupWindow(final Context context, View view) throws Exception {
			gson = new Gson();
			superModels = new ArrayList<>();
			final View content = View.inflate(context, R.layout.super_pop, null);

			sharePopLayout = content.findViewById(R.id.ll_share_pop);
			gridView = content.findViewById(R.id.news_list);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					context.startActivity(new Intent(context, FinancialMasterActivity.class)
							.putExtra("goods_name", superModels.get(position).getGoods_name())
							.putExtra("goods_tab", superModels.get(position).getGoods_tab())
							.putExtra("goods_type", superModels.get(position).getGoods_type()));
				}
			});

			requestSuperStocks();

			Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);//向下移动
			Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);//向上移动

			in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Touches are disabled while the panel slides in and re-enabled when the
					// animation ends, so a tap during the slide cannot start a dismiss.
					topLayout.setClickable(false);
					topLayout.setFocusable(false);
					content.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					topLayout.setClickable(true);
					topLayout.setFocusable(true);
					content.setClickable(true);
				}
			});
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					content.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					content.setClickable(true);
				}
			});

			sharePopLayout.startAnimation(in);

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			// A background drawable is set so that touches outside close the popup on older
			// platform versions; a transparent one keeps the look unchanged.
			setBackgroundDrawable(new ColorDrawable(0x00000000));    //点击外部关闭

			setFocusable(true);

			setOutsideTouchable(true);    //点击外部关闭

			this.setContentView(content);

			showAtLocation(view, Gravity.CENTER, 0, 0);

			LinearLayout ico_shareclose = content.findViewById(R.id.ico_shareclose);
			LinearLayout share_wechat = content.findViewById(R.id.share_wechat_lay);
			LinearLayout share_sina = content.findViewById(R.id.share_sina_lay);
			LinearLayout share_circle = content.findViewById(R.id.share_circle_lay);
			LinearLayout share_qq = content.findViewById(R.id.share_qq_lay);

			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Plays the slide-out first and dismisses after 500 ms so the animation can be
					// seen; the 500 ms delay should not be shorter than the slide_out_to_top
					// animation.
					sharePopLayout.startAnimation(out);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Dismisses the window stored in superPopup, which must be this
							// instance for the tap to close it.
							superPopup.dismiss();
						}
					}, 500);
				}
			});

			// Content taps stay off until the slide-in animation ends and turns them back on.
			content.setClickable(false);
		}

		private void requestSuperStocks() {
			String json;

			try {
				String para = buildRequestJson();
				System.out.println("StartActivity_request" + para);
				// The request body is "para=" followed by the AES-encrypted JSON, sent
				// form-urlencoded; responses are decrypted with the same key and iv.
				json = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}

			OkHttpUtils.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(json)
					.build()
					.execute(new MyStringCallback());
		}

		public String buildRequestJson() throws JSONException {
			JSONObject msgObject = new JSONObject();
			msgObject.put("action", "superStockRecommend");
			// member_id falls back to "0" when none is stored.
			msgObject.put("member_id", prefs.getString("member_id", "0"));
			msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

			System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
			return msgObject.toString();
		}

		public class MyStringCallback extends StringCallback {
			@Override
			public void onResponse(String response, int id) {
				try {
					String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
					DataTools.showLog("goodlist_response2=", json);
					JSONObject jsonObject = new JSONObject(json);
					// A result of "0" means success. The model list is replaced, so the click
					// listener reads positions from the new list; any other result shows the
					// server's msg.
					if ("0".equals(jsonObject.getString("result"))) {
						superModels = gson.fromJson(jsonObject.getString("data"), listType);

						gridAdapter = new SuperGridAdapter(context, superModels);
						gridView.setAdapter(gridAdapter);
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		}
	}

	class FuQuang {
		private int code;
		private String label;

		public FuQuang(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * 防抖动
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		// 两次点击按钮之间的点击间隔不能少于1000毫秒
		private static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// The gap must be strictly over 1000 ms. Rejected clicks do not reset lastClickTime,
			// so the window counts from the last accepted click. The first click always passes
			// because lastClickTime starts at 0.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}

	/**
	 * 取消收藏提示
	 */
	public class CancelCollectPopupWindow extends PopupWindow {
		DiagnosisStockDetailActivity2 activity;
	}

	public abstract class Finish3Listener {
		public abstract void onFinish3();
	}

	public abstract class Finish2Listener {
		public abstract void onFinish2();
	}

	public abstract class GoKListener {
		public abstract void onGoK();
	}

	public abstract class FinishListener {
		public abstract void onFinish();
	}

	public abstract class RefreshRemindNumListener {
	}

	public abstract class RefreshDaPanWeTalkListener {
		public abstract void onRefreshDaPanWeTalk();
	}

	public abstract class GoOtherNetListener {
		public abstract void onGoOtherNet();
	}

	public abstract class GoOtherBottomNetListener {
		public abstract void onGoOtherBottomNet();
	}

	/**
	 * 监听当前网络的状态
	 */
	public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
		private Context context;

		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			this.context = context;
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo mobNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo otherNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				boolean state = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
				// This receiver only sets networkDisconnected and never clears it. A reconnect on
				// Wi-Fi or mobile after a disconnect posts message 1 to resumeHandler.
				if (noConnectivity) {
					networkDisconnected = 1;
				}
				switch (mobNetInfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:    //WIFI
						if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
							if (networkDisconnected == 1) {
								Message msg = new Message();
								msg.what = 1;
								resumeHandler.sendMessage(msg);
							}
						}
						break;
					case ConnectivityManager.TYPE_MOBILE:    //MOBILE
						if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
							if (networkDisconnected == 1) {
								Message msg = new Message();
								msg.what = 1;
								resumeHandler.sendMessage(msg);
							}
						}

						break;
					default:
						break;
				}
			}
		}
	}

	class OptionalStockListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows without a tv_2_1 view are ignored. The texts and the tag of tv_1 are cast to
			// String, so they must be set as plain Strings.
			TextView goodsCodeText = view.findViewById(R.id.tv_2_1);
			TextView text = view.findViewById(R.id.tv_1);
			if (goodsCodeText != null) {
				// Committed synchronously so the value is stored before this activity finishes and
				// the new one reads it.
				prefsEditor.putInt("tag_resume", 0).commit();
				extras.putString("security_id", (String) goodsCodeText.getText());

				extras.putString("symbol", (String) text.getText());
				extras.putString("color", (String) text.getTag());

				extras.putInt("type", type);

				extras.putInt("CharacteristicIndex", characteristicIndex);
				extras.putString("CharacteristicIndexList", "");

				// Fragments and the websocket worker are released before finishing, so the
				// replaced page leaves nothing running.
				if (fragments != null) {
					fragments.clear();
					fragments = null;
				}

				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}

				if (wsWorker != null) {
					wsWorker.I();
					wsWorker = null;
				}

				// Order matters: data is reloaded, this activity finishes without a transition,
				// other detail activities are closed, then a new instance opens with the updated
				// extras.
				loadAllData();
				DiagnosisStockDetailActivity2.this.finish();
				overridePendingTransition(0, 0);
				KLineUntils.finishDetailActivities();
				jumpTo(DiagnosisStockDetailActivity2.class, extras);

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		}
	}

	/**
	 * 请求查询股票
	 */
	public class OptionalStockStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				// Elapsed time since lastSyncTime. It is shown only when the cb_10 preference is
				// "1" (the default) and the keytime resource is "1".
				customTimeMillis = System.currentTimeMillis() - lastSyncTime;
				if (("1".equals(prefs.getString("cb_10", "1")))) {
					try {
						if (("1".equals(getResources().getString(R.string.keytime)))) {
							cb5Text.setText("头部自选耗时：" + customTimeMillis);
						}
					} catch (Exception e) {
					}
				}
				System.out.println("头部自选耗时：" + elapsedTime);
			} catch (Exception e) {
			}
			try {
				String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				System.out.println("popListItemCount_online=" + json);
				JSONObject jsonObject = new JSONObject(json);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					// The old adapter is dropped and the old list emptied before the new list
					// replaces it, so nothing keeps showing stale rows.
					if (popupAdapter != null) {
						popupAdapter = null;
					}
					if (zhenGuList != null) {
						zhenGuList.clear();
					}
					zhenGuList = gson.fromJson(jsonObject.getString("data"), lineListType);
					// The decrypted response is cached under currentRequestTag before its size is
					// used, so the cache always matches what the popup lists.
					saveLocalData(currentRequestTag, json);
					detailTimeMillis = zhenGuList.size();
					System.out.println("popListItemCount_online=" + detailTimeMillis);
					// detailTimeMillis holds the number of rows returned, not a time. With more
					// than one row the dropdown is shown and sized by it; otherwise the header is
					// disabled and the logo hidden.
					if (detailTimeMillis > 1) {
						// hasListParam decides whether previous/next buttons or the logo are
						// shown.
						if (hasListParam) {
							prevButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.VISIBLE);
							logoView.setVisibility(View.GONE);
							headerLayout2.setEnabled(false);
						} else {
							prevButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
							logoView.setVisibility(View.VISIBLE);
							headerLayout2.setEnabled(true);
						}

						// Popup height grows by 50dp per row from 113dp at two rows and stops at
						// 313dp above five rows; for example 4 rows give 213dp. The branches must
						// stay in descending order so that more than five rows fall into the first
						// one.
						if (detailTimeMillis > 5) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 313));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 5) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 263));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 4) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 213));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 3) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 163));
							headerLayout2.setEnabled(true);
						} else if (detailTimeMillis == 2) {
							popupWindow.setHeight(DensityUtil.dip2px(context, 113));
							headerLayout2.setEnabled(true);
						} else {
							headerLayout2.setEnabled(false);
						}

						popupAdapter = new OSPopWindowListAdapter(context, zhenGuList);
						popupListView.setAdapter(popupAdapter);
						// 恢复列表上次的位置
						popupListView.setSelectionFromTop(lastDownX, lastDownY);
					} else {
						if (hasListParam) {
							prevButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.VISIBLE);
						} else {
							prevButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
						}

						headerLayout2.setEnabled(false);
						logoView.setVisibility(View.GONE);
					}
				} else {
					// Any non-"0" result leaves the header disabled, the logo hidden and only the
					// prev/next buttons tied to hasListParam.
					if (hasListParam) {
						prevButton.setVisibility(View.VISIBLE);
						nextButton.setVisibility(View.VISIBLE);
					} else {
						prevButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.GONE);
					}

					headerLayout2.setEnabled(false);
					logoView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
		}
	}
}
