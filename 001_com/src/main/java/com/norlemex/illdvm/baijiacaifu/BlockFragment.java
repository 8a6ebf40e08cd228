/*
 * Shows a market ranking screen with four sections: industry sectors, concept sectors,
 * Shanghai/Shenzhen A shares and ChiNext. Each section is a header row followed by ranked rows.
 * Data comes from a POST whose body is the JSON built by buildIndexRequest. A successful reply is
 * cached in the LocalData table under that request string, and in offline mode a cached reply is
 * rendered before any network call. The root view is inflated once and reused, and its widgets are
 * set up by loadData() right after inflation. A grid RecyclerView keeps a pinned section title in
 * step with scrolling, while pull-to-refresh and a broadcast receiver both drop the socket client
 * before reloading or cancelling requests.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.BlockHorizontalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.myTestClass;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockFragment extends BaseFragment {
	/**
	 * Static, so the flag is shared by every instance of this fragment; setUserVisibleHint ignores
	 * all calls until it is true.
	 */
	public static boolean viewCreated = false;		// 在onCreateView里赋值
	/**
	 * Also static; it is set true once a reply has been rendered and reset to false whenever a new
	 * root view is inflated, which is what lets loadData() run its setup.
	 */
	public static boolean dataLoaded = false;
	/**
	 * Rows for the horizontal recycler; after a network reply it holds the industry and concept
	 * sections with their headers.
	 */
	private List<myTestModel> horizontalModels;
	/**
	 * Rows for the grid recycler; the scroll listener indexes it by adapter position, so it has to
	 * match what the current adapter shows.
	 */
	private List<myTestModel> pinnedModels;
	private RecyclerView horizontalRecycler;
	private RecyclerView pinnedRecycler;
	LinearLayoutManager horizontalLayoutManager;
	/**
	 * Filled by initClassList with the four section titles and their order ids.
	 */
	private List<myTestClass> classList;
	private GridLayoutManager gridLayoutManager;
	/**
	 * Starts at -1 so the first scroll callback always differs from it and sets the pinned title
	 * text.
	 */
	private int firstVisiblePosition = -1;
	private TextView titleText;
	private RelativeLayout titleLayout;
	private PinnedRecyAdapter pinnedAdapter;
	private LinearLayout rootView;
	/**
	 * Request JSON of the latest loadData call; it is the cache key both when a reply is stored
	 * and when one is looked up offline.
	 */
	String lastRequest;
	/**
	 * Closed and set to null before each reload, when hidden and on destroy, so at most one client
	 * is referenced at a time.
	 */
	WebSocketWorker4 socketClient = null;
	AppBarLayout appBar;
	public PullRefreshLayout refreshLayout;
	/**
	 * Adapter position and top offset of the first visible grid child, captured when the scroll
	 * state changes and reapplied after each adapter swap so rebuilding the list keeps the user's
	 * place.
	 */
	private int scrollPosition = 0;
	private int scrollOffset = 0;

	/**
	 * Handles the two actions registered in onAttach: the flush action drops the socket client and
	 * reloads, the close action drops it and cancels pending HTTP requests through refreshAll.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if(Constants.flushBlockAction.equals(action)){
					if(socketClient != null) {
						socketClient.close();
						socketClient = null;
					}
					loadData(onlineMode);
				}
				if(Constants.closeBlockAction.equals(action)){
					if(socketClient != null) {
						socketClient.close();
						socketClient = null;
					}
					refreshAll();
				}
			}
		}
	};

	/**
	 * 接收下拉刷新事件
	 */
	private void setupRefresh() {
		// Pull-to-refresh always drops the socket client, but the spinner is shown and a reload
		// started only while connected; MyStringCallback4 turns the spinner off when the reply
		// arrives.
		refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(socketClient != null) {
					socketClient.close();
					socketClient = null;
				}
				if(connected) {
					refreshLayout.setRefreshing(true);
					loadData(onlineMode);
				}
			}
		});
	}

	/**
	 * Cancels in-flight requests tagged with the rebuilt index and list-number request strings.
	 * loadData tags its POST with buildIndexRequest(), so rebuilding the same JSON here matches it
	 * again as long as member_id and the app version have not changed.
	 */
	public void refreshAll() {
		try {
			OkHttpUtils
					.getInstance()
					.cancelTag(buildIndexRequest());
			OkHttpUtils.getInstance().cancelTag(buildListNumRequest());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request with the action name, the stored member_id ("0" when none is saved) and the local
	 * app version; in this file it is only used as a cancel tag.
	 */
	public String buildListNumRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "LoongTigerListNum");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		return jsonObject.toString();
	}

	/**
	 * Starts pClass from the fragment's context, copying the bundle's extras when one is given.
	 */
	private void openActivity(Class<?> pClass, Bundle bundle) {
		Intent intent = new Intent(context, pClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 初始化控件及数据
	 */
	private void initViews() {
		refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
		refreshLayout.setColor(Color.parseColor("#46bfd4"));	// 下拉刷新转圈的颜色

		appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
		// Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); any
		// collapse gives a negative offset and disables it. The grid scroll listener toggles the
		// same flag, so whichever callback fires last decides.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (verticalOffset >=0 ) {
					refreshLayout.setEnabled(true);
				}else {
					refreshLayout.setEnabled(false);
				}
			}
		});
		// The lists are created here, before any reply or socket handler can clear or fill them;
		// those handlers assume both lists are non-null.
		horizontalModels = new ArrayList<>();
		pinnedModels = new ArrayList<>();
		initClassList();
		initRecyclers();
	}


	/*
	 * 初始化类别
	 * */
	private void initClassList() {
		// Four section titles with order ids 0, 6, 13 and 23.
		classList = new ArrayList<>();
		myTestClass mtc;
		mtc = new myTestClass();
		mtc.setTitle("行业板块涨幅榜");
		mtc.setOrderid(0);
		classList.add(mtc);

		mtc = new myTestClass();
		mtc.setTitle("概念板块涨幅榜");
		mtc.setOrderid(6);
		classList.add(mtc);

		mtc = new myTestClass();
		mtc.setTitle("沪深A股涨幅榜");
		mtc.setOrderid(13);
		classList.add(mtc);

		mtc = new myTestClass();
		mtc.setTitle("创业板指涨幅榜");
		mtc.setOrderid(23);
		classList.add(mtc);
	}


	/*
	 * 初始化RecyclerView
	 * */
	private void initRecyclers() {
		titleLayout = rootView.findViewById(R.id.title_layout);
		titleText = rootView.findViewById(R.id.txt_Title);
		horizontalRecycler = rootView.findViewById(R.id.recy_pinned_1);
		pinnedRecycler = rootView.findViewById(R.id.recy_pinned);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontalLayoutManager = layoutManager;

		horizontalRecycler.setLayoutManager(layoutManager);

		// Grid of 3 spans. Items with span 2 cannot share a row (2 + 2 > 3), so each ordinary row
		// sits alone with one span left empty, while positions 0 and 6 fill the whole row.
		// Example: a header at 0 and five rows at 1 to 5 put the next header at 6, full width.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 第0项和第6项占3格，其它的均占2格
				return (position == 0||position==6 )? 3 : 2;
			}
		});
		pinnedRecycler.setLayoutManager(gridLayoutManager);
		// The listener keeps the pinned title over the grid in step with scrolling and allows
		// pull-to-refresh only at the top.
		pinnedRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 获取第一个可见的item，返回其item
				View firstChild =gridLayoutManager.getChildAt(0);
				// The first attached child and its top edge are recorded on every scroll state
				// change, including when scrolling stops.
				if (firstChild!=null){
					// 相对于顶点的偏移
					scrollOffset=firstChild.getTop();
					// item 的位置
					scrollPosition=gridLayoutManager.getPosition(firstChild);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Position of the first item that is at least partly visible; its sordid says
				// which section the user is in.
				int firstPos = gridLayoutManager.findFirstVisibleItemPosition();
				int sordid = pinnedModels.get(firstPos).getSordid();
				// sectionStartPosition gives the fixed adapter position where the next section's
				// header is expected for that sordid.
				int sectionPosition = sectionStartPosition(sordid);

				// Only when the first visible item changes: the title's margin is reset and it
				// shows that item's title, which each row shares with its section header.
				if (firstPos != firstVisiblePosition) {
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
					marginLayoutParams.topMargin = 0;
					titleLayout.setLayoutParams(marginLayoutParams);
					titleText.setText(pinnedModels.get(firstPos).getTitle());
				}
				// The next header sits right below the first visible item, so the pinned title is
				// pushed up as that item scrolls away. Example: a title height of 60 px and a
				// first-child bottom at 20 px give topMargin 20 - 60 = -40, moving the title 40 px
				// up. Once bottom reaches 60 or more, the margin goes back to 0.
				if (sectionPosition == (firstPos + 1)) {
					View view = recyclerView.getChildAt(0);
					if (view != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = view.getBottom();
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						/**
						 * 区域标题跟着手指走的效果
						 */
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							layoutParams.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(layoutParams);
						} else {
							// The margin is written back only when it is not already 0, so a
							// settled title requests no extra layout pass.
							if (layoutParams.topMargin != 0) {
								layoutParams.topMargin = 0;
								titleLayout.setLayoutParams(layoutParams);
							}
						}
					}
				}
				firstVisiblePosition = firstPos;
				// Pull-to-refresh is enabled only when the grid's first visible item is position
				// 0.
				if (firstVisiblePosition == 0) {
					if (refreshLayout != null) {
						refreshLayout.setEnabled(true);
					}
				} else {
					if (refreshLayout != null) {
						refreshLayout.setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * Builds the index request, records it in lastRequest, then either fetches or reads the cache.
	 * If building throws, indexRequest stays null and lastRequest keeps its previous value.
	 */
	private void loadData(String onlineMode) {
		String indexRequest = null;
		try {
			indexRequest = buildIndexRequest();
			lastRequest = indexRequest;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The argument is compared with BaseFragment.onlineMode; when they are equal, the request
		// always goes to the network.
		if (onlineMode.equals(BaseFragment.onlineMode)) {		// 在线模式
			try {
				// The POST body is the JSON string sent with the form-urlencoded media type from
				// Constants. The tag is a freshly built identical string so refreshAll can find
				// and cancel it, and MyStringCallback4 handles the reply.
				OkHttpUtils
						.postString()
						.mediaType(Constants.formUrlEncodedType)
						.url(getResources().getString(R.string.new_url2))
						.content(indexRequest)
						.tag(buildIndexRequest())
						.build()
						.execute(new MyStringCallback4());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 离线模式
			List<LocalData> dataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(lastRequest)).build().list();
			if (dataList.size() > 0) {
				renderCachedData(dataList.get(0).getResult());
			} else {
				if (connected) {
					try {
						OkHttpUtils
								.postString()
								.mediaType(Constants.formUrlEncodedType)
								.url(getResources().getString(R.string.new_url2))
								.content(indexRequest)
								.tag(buildIndexRequest())
								.build()
								.execute(new MyStringCallback4());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void loadData(){
		// Runs the view setup once a root view exists and no reply has been rendered yet; it does
		// not start a request itself.
		if (viewCreated && !dataLoaded) {
			initViews();
			setupRefresh();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The receiver is registered with the activity and unregistered in onDestroy. On O and
		// later, RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.flushBlockAction);
		filter.addAction(Constants.closeBlockAction);
		//动态注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else {
			getActivity().registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once per instance and then reused; when it is reused, it
		// is first detached from its old parent because a view can have only one parent.
		if(rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.fragment_block,
					container, false);
			// The flags are set before loadData() because that method checks them to decide
			// whether to run setup.
			viewCreated = true;
			dataLoaded = false;
			loadData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the socket client and then unregisters the receiver. The unregister is wrapped in
		// a try because it throws if the receiver is not registered.
		if(socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
		try {
			getActivity().unregisterReceiver(refreshReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Calls before the view exists are ignored entirely, including the super call. When
		// hidden, userVisible is cleared and the socket client closed; when shown, userVisible is
		// set.
		if(!viewCreated)
			return;
		if(!isVisibleToUser) {
			userVisible = false;
			if(socketClient != null) {
				socketClient.close();
				socketClient = null;
			}
		} else {
			userVisible = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Socket client constructed with a null URI. Only onMessage does work: it packs the text into
	 * a Bundle under "info" and posts it to the fragment field's messageHandler, so parsing runs
	 * on that handler's thread.
	 */
	private class WebSocketWorker4 extends WebSocketClient {
		BlockFragment fragment;

		protected WebSocketWorker4() {
			super(null);
		}

		@Override
		public void onMessage(String message) {
			Bundle data = new Bundle();
			data.putString("info", message);
			Message msg = new Message();
			msg.setData(data);
			fragment.messageHandler.sendMessage(msg);
		}

		@Override
		public void onError(Exception ex) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}
	}

	/**
	 * Rebuilds pinnedModels from a pushed message with all four sections in the same JSON shape as
	 * an HTTP reply. It then refreshes the existing pinnedAdapter in place rather than creating a
	 * new adapter.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String message = data.getString("info");
			System.out.println("socket_handler4=" + message);
			JSONObject result;
			try {
				result = new JSONObject(message);
				/**************
				 * 板块部分解析
				 * ************/
				JSONArray industryRanking = result.optJSONArray("data");	// 行业板块涨幅榜
				JSONArray conceptRanking = result.optJSONArray("data1");	// 概念板块涨幅榜
				JSONArray aShareRanking = result.optJSONArray("data2");	// 沪深A股涨幅榜
				JSONArray chiNextRanking = result.optJSONArray("data3");	// 创业板指涨幅榜

				// Each header row has type 3, empty text fields and the sordid of its section, so
				// the scroll listener treats it as part of that section.
				pinnedModels.clear();
				myTestModel mtm = new myTestModel();
				mtm.setTitle("行业板块涨幅榜");
				mtm.setName("");
				mtm.setRw_code("");
				mtm.setUpdown("");
				mtm.setColor("");
				mtm.setFirst_name("");
				mtm.setFirst_gpid("");
				mtm.setFirst_updown("");
				mtm.setType(3);
				mtm.setSordid(1);
				pinnedModels.add(mtm);
				myTestModel blockHorizontal;
				JSONObject hozObject;
				for (int i = 0; i < industryRanking.length(); i++) {
					hozObject = industryRanking.getJSONObject(i);
					blockHorizontal = new myTestModel();
					blockHorizontal.setId(i);
					blockHorizontal.setTitle("行业板块涨幅榜");
					blockHorizontal.setName(hozObject.getString("name"));
					blockHorizontal.setRw_code(hozObject.getString("rw_code"));
					blockHorizontal.setUpdown(hozObject.getString("updown"));
					blockHorizontal.setColor(hozObject.getString("color"));

					// first_color决定涨跌幅前的符号
					if ("0".equals(hozObject.getString("first_color"))) {
						// Example: first_name "A" and first_updown "1.2" give "A    +1.2%" for
						// color "0", "A    -1.2%" for "1", and "A    1.2%" for "2". Any other
						// value leaves first_name unset.
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
					}
					if ("1".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
					}
					if ("2".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
					}
					blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
					blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

					// In pushed data, sector rows are type 1, stock rows type 2 and headers type
					// 3.
					blockHorizontal.setType(1);
					blockHorizontal.setSordid(1);
					pinnedModels.add(blockHorizontal);

				}
				myTestModel conceptHeader = new myTestModel();
				conceptHeader.setTitle("概念板块涨幅榜");
				mtm.setName("");
				mtm.setRw_code("");
				mtm.setUpdown("");
				mtm.setColor("");
				mtm.setFirst_name("");
				mtm.setFirst_gpid("");
				mtm.setFirst_updown("");
				conceptHeader.setType(3);
				conceptHeader.setSordid(2);
				pinnedModels.add(conceptHeader);
				for (int i = 0; i < conceptRanking.length(); i++) {
					hozObject = conceptRanking.getJSONObject(i);
					blockHorizontal = new myTestModel();
					blockHorizontal.setId(i);
					blockHorizontal.setTitle("概念板块涨幅榜");
					blockHorizontal.setName(hozObject.getString("name"));
					blockHorizontal.setRw_code(hozObject.getString("rw_code"));
					blockHorizontal.setUpdown(hozObject.getString("updown"));
					blockHorizontal.setColor(hozObject.getString("color"));
					// first_color决定涨跌幅前的符号
					if ("0".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
					}
					if ("1".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
					}
					if ("2".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
					}
					blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
					blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

					blockHorizontal.setType(1);
					blockHorizontal.setSordid(2);
					pinnedModels.add(blockHorizontal);
				}

				// Stock sections read Symbol, SecurityID, color, HQZJCJ and UpDownPer instead of
				// the sector fields, and the percent sign is appended here.
				mtm = new myTestModel();
				mtm.setTitle("沪深A股涨幅榜");
				mtm.setSymbol("");
				mtm.setSecurityID("");
				mtm.setColor("");
				mtm.setHQZJCJ("");
				mtm.setUpDownPer("");
				mtm.setType(3);
				mtm.setSordid(3);
				pinnedModels.add(mtm);
				myTestModel blockVerticalModel;
				JSONObject vertObject;
				for (int i = 0; i < aShareRanking.length(); i++) {
					vertObject = aShareRanking.getJSONObject(i);
					blockVerticalModel = new myTestModel();
					blockVerticalModel.setId(i);
					blockVerticalModel.setTitle("沪深A股涨幅榜");
					blockVerticalModel.setSymbol(vertObject.getString("Symbol"));
					blockVerticalModel.setSecurityID(vertObject.getString("SecurityID"));
					blockVerticalModel.setColor(vertObject.getString("color"));
					blockVerticalModel.setHQZJCJ(vertObject.getString("HQZJCJ"));
					blockVerticalModel.setUpDownPer(vertObject.getString("UpDownPer") + "%");

					blockVerticalModel.setType(2);
					blockVerticalModel.setSordid(3);
					pinnedModels.add(blockVerticalModel);
				}


				mtm = new myTestModel();
				mtm.setTitle("创业板指涨幅榜");
				mtm.setSymbol("");
				mtm.setSecurityID("");
				mtm.setColor("");
				mtm.setHQZJCJ("");
				mtm.setUpDownPer("");
				mtm.setType(3);
				mtm.setSordid(4);
				pinnedModels.add(mtm);
				for (int i = 0; i < chiNextRanking.length(); i++) {
					vertObject = chiNextRanking.getJSONObject(i);
					blockVerticalModel = new myTestModel();
					blockVerticalModel.setId(i);
					blockVerticalModel.setTitle("创业板指涨幅榜");
					blockVerticalModel.setSymbol(vertObject.getString("Symbol"));
					blockVerticalModel.setSecurityID(vertObject.getString("SecurityID"));
					blockVerticalModel.setColor(vertObject.getString("color"));
					blockVerticalModel.setHQZJCJ(vertObject.getString("HQZJCJ"));
					blockVerticalModel.setUpDownPer(vertObject.getString("UpDownPer") + "%");

					blockVerticalModel.setType(2);
					blockVerticalModel.setSordid(4);
					pinnedModels.add(blockVerticalModel);
				}
				// The list was changed in place, so notifying the current adapter is enough for
				// the grid to redraw.
				pinnedAdapter.notifyDataSetChanged();

				// dataLoaded is set and the loading dialog dismissed only after every section has
				// parsed.
				dataLoaded = true;

				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public String buildIndexRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getQuotationIndex");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		return jsonObject.toString();
	}

	/**
	 * Handles the HTTP reply to the index request; errors reported by the library are not acted
	 * on.
	 */
	public class MyStringCallback4 extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int i) {

		}

		@Override
		public void onResponse(String s, int id) {
			JSONObject result;
			try {
				System.out.println("http_handler4=" + s);

				result = new JSONObject(s);
				// "result" must be "0". Any other status stops the spinner and returns without
				// caching or touching the lists, and a missing key throws into the catch below.
				String status = result.getString("result");
				if (!"0".equals(status)) {
					if(refreshLayout != null)
						refreshLayout.setRefreshing(false);
					return;
				}

				// The reply is cached under lastRequest before parsing, so offline mode can later
				// replay this exact text through renderCachedData.
				cacheResponse(lastRequest, s);	// 缓存本次获取到的数据

				JSONArray industryRanking = result.optJSONArray("data");	// 行业板块涨幅榜
				JSONArray conceptRanking = result.optJSONArray("data1");	// 概念板块涨幅榜
				JSONArray aShareRanking = result.optJSONArray("data2");	// 沪深A股涨幅榜
				JSONArray chiNextRanking = result.optJSONArray("data3");	// 创业板指涨幅榜

				// The industry and concept sections go to horizontalModels for the top list, and
				// the A-share and ChiNext sections go to pinnedModels for the grid. Here every
				// data row is type 2.
				horizontalModels.clear();
				pinnedModels.clear();
				myTestModel mtm = new myTestModel();
				mtm.setTitle("行业板块涨幅榜");
				mtm.setName("");
				mtm.setRw_code("");
				mtm.setUpdown("");
				mtm.setColor("");
				mtm.setFirst_name("");
				mtm.setFirst_gpid("");
				mtm.setFirst_updown("");
				mtm.setType(3);
				mtm.setSordid(1);
				horizontalModels.add(mtm);

				myTestModel blockHorizontal;
				JSONObject hozObject;
				for (int i = 0; i < industryRanking.length(); i++) {
					hozObject = industryRanking.getJSONObject(i);
					blockHorizontal = new myTestModel();
					blockHorizontal.setId(i);
					blockHorizontal.setTitle("行业板块涨幅榜");
					blockHorizontal.setName(hozObject.getString("name"));
					blockHorizontal.setRw_code(hozObject.getString("rw_code"));
					blockHorizontal.setUpdown(hozObject.getString("updown"));
					blockHorizontal.setColor(hozObject.getString("color"));

					// first_color决定涨跌幅前的符号
					if ("0".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
					}
					if ("1".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
					}
					if ("2".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
					}
					blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
					blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

					blockHorizontal.setType(2);
					blockHorizontal.setSordid(1);
					horizontalModels.add(blockHorizontal);
				}
				myTestModel conceptHeader = new myTestModel();
				conceptHeader.setTitle("概念板块涨幅榜");
				mtm.setName("");
				mtm.setRw_code("");
				mtm.setUpdown("");
				mtm.setColor("");
				mtm.setFirst_name("");
				mtm.setFirst_gpid("");
				mtm.setFirst_updown("");
				conceptHeader.setType(3);
				conceptHeader.setSordid(2);
				horizontalModels.add(conceptHeader);
				for (int i = 0; i < conceptRanking.length(); i++) {
					hozObject = conceptRanking.getJSONObject(i);
					blockHorizontal = new myTestModel();
					blockHorizontal.setId(i);
					blockHorizontal.setTitle("概念板块涨幅榜");
					blockHorizontal.setName(hozObject.getString("name"));
					blockHorizontal.setRw_code(hozObject.getString("rw_code"));
					blockHorizontal.setUpdown(hozObject.getString("updown"));
					blockHorizontal.setColor(hozObject.getString("color"));
					// first_color决定涨跌幅前的符号
					if ("0".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
					}
					if ("1".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
					}
					if ("2".equals(hozObject.getString("first_color"))) {
						blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
					}
					blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
					blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

					blockHorizontal.setType(2);
					blockHorizontal.setSordid(2);
					horizontalModels.add(blockHorizontal);
				}

				mtm = new myTestModel();
				mtm.setTitle("沪深A股涨幅榜");
				mtm.setSymbol("");
				mtm.setSecurityID("");
				mtm.setColor("");
				mtm.setHQZJCJ("");
				mtm.setUpDownPer("");
				mtm.setType(3);
				mtm.setSordid(3);
				pinnedModels.add(mtm);

				myTestModel blockVerticalModel;
				JSONObject vertObject;
				for (int i = 0; i < aShareRanking.length(); i++) {
					vertObject = aShareRanking.getJSONObject(i);
					blockVerticalModel = new myTestModel();
					blockVerticalModel.setId(i);
					blockVerticalModel.setTitle("沪深A股涨幅榜");
					blockVerticalModel.setSymbol(vertObject.getString("Symbol"));
					blockVerticalModel.setSecurityID(vertObject.getString("SecurityID"));
					blockVerticalModel.setColor(vertObject.getString("color"));
					blockVerticalModel.setHQZJCJ(vertObject.getString("HQZJCJ"));
					blockVerticalModel.setUpDownPer(vertObject.getString("UpDownPer") + "%");

					blockVerticalModel.setType(2);
					blockVerticalModel.setSordid(3);
					pinnedModels.add(blockVerticalModel);
				}

				mtm = new myTestModel();
				mtm.setTitle("创业板指涨幅榜");
				mtm.setSymbol("");
				mtm.setSecurityID("");
				mtm.setColor("");
				mtm.setHQZJCJ("");
				mtm.setUpDownPer("");
				mtm.setType(3);
				mtm.setSordid(4);
				pinnedModels.add(mtm);

				for (int i = 0; i < chiNextRanking.length(); i++) {
					vertObject = chiNextRanking.getJSONObject(i);
					blockVerticalModel = new myTestModel();
					blockVerticalModel.setId(i);
					blockVerticalModel.setTitle("创业板指涨幅榜");
					blockVerticalModel.setSymbol(vertObject.getString("Symbol"));
					blockVerticalModel.setSecurityID(vertObject.getString("SecurityID"));
					blockVerticalModel.setColor(vertObject.getString("color"));
					blockVerticalModel.setHQZJCJ(vertObject.getString("HQZJCJ"));
					blockVerticalModel.setUpDownPer(vertObject.getString("UpDownPer") + "%");

					blockVerticalModel.setType(2);
					blockVerticalModel.setSordid(4);
					pinnedModels.add(blockVerticalModel);
				}
				// New adapters are created on each reply, and the saved grid position and offset
				// are reapplied right after the grid adapter is set.
				BlockHorizontalAdapter blockHorizontalAdapter = new BlockHorizontalAdapter(horizontalModels);
				horizontalRecycler.setAdapter(blockHorizontalAdapter);

				pinnedAdapter = new PinnedRecyAdapter(pinnedModels, getActivity());
				pinnedRecycler.setAdapter(pinnedAdapter);
				gridLayoutManager.scrollToPositionWithOffset(scrollPosition,scrollOffset);
				// Clicks are routed by the type the adapter reports. Type 1 opens the by-class
				// stock list with name and code. Type 2 opens a screen chosen by the row's section
				// title. Any other type opens the stock detail screen with the row's security id
				// and symbol.
				pinnedAdapter.setOnItemClickListener(new PinnedRecyAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position, int type) {
						Log.v("TAG", "572====" + type + ";" + pinnedModels.get(position).getRw_code());
						if (type == 1) {
							bundle.putString("name", pinnedModels.get(position).getName());
							bundle.putString("code", pinnedModels.get(position).getRw_code());
							openActivity(GetQuotationStocksByClassActivity.class, bundle);
						} else if (type == 2) {
							String title = pinnedModels.get(position).getTitle();
							if ("行业板块涨幅榜".equals(title) || "概念板块涨幅榜".equals(title)) {
								bundle.putString("title", pinnedModels.get(position).getTitle());
								openActivity(GetQuotationHygnActivity.class, bundle);
							} else if ("沪深A股涨幅榜".equals(title) || "创业板指涨幅榜".equals(title)) {
								bundle.putString("name", pinnedModels.get(position).getTitle());
								openActivity(GetQuotationStocksByClassActivity.class, bundle);
							}
						} else {
							bundle.putString("security_id", pinnedModels.get(position).getSecurityID());
							bundle.putString("symbol", pinnedModels.get(position).getSymbol());
							bundle.putString("diagnosis_stock_id", "");
							bundle.putString("color", "3");
							openActivity(DiagnosisStockDetailActivity2.class, bundle);
						}
					}
				});

				dataLoaded = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The spinner is stopped after both a successful parse and a caught failure.
			if(refreshLayout != null)
				refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Upsert keyed by request string. When a row already exists, the first match keeps its id and
	 * request and gets the new response; otherwise a new row is inserted with a null id.
	 */
	public void cacheResponse(String request, String response) {
		List<LocalData> dataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
		if (dataList.size() > 0) {
			LocalData data = new LocalData(dataList.get(0).getId(), dataList.get(0).getRequest(), response);
			getLocalDataDao().update(data);
		} else {
			LocalData data = new LocalData(null, request, response);
			getLocalDataDao().insert(data);
		}
	}

	/**
	 * Renders a cached reply: it checks the same "0" status, rebuilds pinnedModels with the
	 * industry and concept sections only, and points both recyclers at that one list.
	 */
	public void renderCachedData(String response) {
		JSONObject result;
		try {
			result = new JSONObject(response);
			System.out.println("local_handler4=" + response);
			String status = result.getString("result");
			if (!"0".equals(status)) {
				return;
			}

			JSONArray industryRanking = result.optJSONArray("data");	// 行业板块涨幅榜
			JSONArray conceptRanking = result.optJSONArray("data1");	// 概念板块涨幅榜
			JSONArray aShareRanking = result.optJSONArray("data2");	// 沪深A股涨幅榜
			JSONArray chiNextRanking = result.optJSONArray("data3");	// 创业板指涨幅榜

			pinnedModels.clear();
			myTestModel mtm = new myTestModel();
			mtm.setTitle("行业板块涨幅榜");
			mtm.setName("");
			mtm.setRw_code("");
			mtm.setUpdown("");
			mtm.setColor("");
			mtm.setFirst_name("");
			mtm.setFirst_gpid("");
			mtm.setFirst_updown("");
			mtm.setType(3);
			mtm.setSordid(1);
			pinnedModels.add(mtm);
			myTestModel blockHorizontal;
			JSONObject hozObject;
			for (int i = 0; i < industryRanking.length(); i++) {
				hozObject = industryRanking.getJSONObject(i);
				blockHorizontal = new myTestModel();
				blockHorizontal.setId(i);
				blockHorizontal.setTitle("行业板块涨幅榜");
				blockHorizontal.setName(hozObject.getString("name"));
				blockHorizontal.setRw_code(hozObject.getString("rw_code"));
				blockHorizontal.setUpdown(hozObject.getString("updown"));
				blockHorizontal.setColor(hozObject.getString("color"));

				// first_color决定涨跌幅前的符号
				if ("0".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
				}
				if ("1".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
				}
				if ("2".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
				}
				blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
				blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

				blockHorizontal.setType(2);
				blockHorizontal.setSordid(1);
				pinnedModels.add(blockHorizontal);

			}
			myTestModel conceptHeader = new myTestModel();
			conceptHeader.setTitle("概念板块涨幅榜");
			mtm.setName("");
			mtm.setRw_code("");
			mtm.setUpdown("");
			mtm.setColor("");
			mtm.setFirst_name("");
			mtm.setFirst_gpid("");
			mtm.setFirst_updown("");
			conceptHeader.setType(3);
			conceptHeader.setSordid(2);
			pinnedModels.add(conceptHeader);
			for (int i = 0; i < conceptRanking.length(); i++) {
				hozObject = conceptRanking.getJSONObject(i);
				blockHorizontal = new myTestModel();
				blockHorizontal.setId(i);
				blockHorizontal.setTitle("概念板块涨幅榜");
				blockHorizontal.setName(hozObject.getString("name"));
				blockHorizontal.setRw_code(hozObject.getString("rw_code"));
				blockHorizontal.setUpdown(hozObject.getString("updown"));
				blockHorizontal.setColor(hozObject.getString("color"));
				// first_color决定涨跌幅前的符号
				if ("0".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    +" + hozObject.getString("first_updown") + "%");
				}
				if ("1".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    -" + hozObject.getString("first_updown") + "%");
				}
				if ("2".equals(hozObject.getString("first_color"))) {
					blockHorizontal.setFirst_name(hozObject.getString("first_name") + "    " + hozObject.getString("first_updown") + "%");
				}
				blockHorizontal.setFirst_gpid(hozObject.getString("first_gpid"));
				blockHorizontal.setFirst_updown(hozObject.getString("first_updown") + "%");

				blockHorizontal.setType(2);
				blockHorizontal.setSordid(2);
				pinnedModels.add(blockHorizontal);
			}

			BlockHorizontalAdapter blockHorizontalAdapter = new BlockHorizontalAdapter(pinnedModels);
			horizontalRecycler.setAdapter(blockHorizontalAdapter);
			pinnedAdapter = new PinnedRecyAdapter(pinnedModels, getActivity());
			pinnedRecycler.setAdapter(pinnedAdapter);
			// The saved grid position and offset are restored after the new adapter is set, as in
			// the network path.
			gridLayoutManager.scrollToPositionWithOffset(scrollPosition,scrollOffset);
			pinnedAdapter.setOnItemClickListener(new PinnedRecyAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, int position, int type) {
					Log.v("TAG", "572==" + type + ";" + pinnedModels.get(position).getRw_code());
					if (type == 1) {
						bundle.putString("name", pinnedModels.get(position).getName());
						bundle.putString("code", pinnedModels.get(position).getRw_code());
						openActivity(GetQuotationStocksByClassActivity.class, bundle);
					} else if (type == 2) {
						String title = pinnedModels.get(position).getTitle();
						if ("行业板块涨幅榜".equals(title) || "概念板块涨幅榜".equals(title)) {
							bundle.putString("title", pinnedModels.get(position).getTitle());
							openActivity(GetQuotationHygnActivity.class, bundle);
						} else if ("沪深A股涨幅榜".equals(title) || "创业板指涨幅榜".equals(title)) {
							bundle.putString("name", pinnedModels.get(position).getTitle());
							openActivity(GetQuotationStocksByClassActivity.class, bundle);
						}
					} else {
						bundle.putString("security_id", pinnedModels.get(position).getSecurityID());
						bundle.putString("symbol", pinnedModels.get(position).getSymbol());
						bundle.putString("diagnosis_stock_id", "");
						bundle.putString("color", "3");
						openActivity(DiagnosisStockDetailActivity2.class, bundle);
					}
				}
			});

			// The cache is shown first, then a network reload is started when a connection is
			// available so fresher data can replace it.
			if (connected)
				loadData(onlineMode);

			dataLoaded = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a section's sordid to the fixed adapter position where the following header is
	 * expected: 1 to 5, 2 to 12, 3 to 25. Sordid 4 and any other value give 0, which never equals
	 * firstPos + 1 for a visible item, so the last section's title is never pushed.
	 */
	private int sectionStartPosition(int sordid) {
		int position = 0;
		switch (sordid) {
			case 1:
				position = 5;
				break;
			case 2:
				position = 12;
				break;
			case 3:
				position = 25;
				break;
			case 4:
				break;
		}
		return position;
	}
}
