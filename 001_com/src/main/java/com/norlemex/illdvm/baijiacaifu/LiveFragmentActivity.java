/*
 * Runs the live tab: it builds a page of a banner carousel, two two-column room grids and lists of
 * notes and broadcasts, then fills them from an encrypted "LiveHome" request. The view is inflated
 * once and reused, but initViews runs only when the static flags show the view inflated, the user
 * visible and data not yet loaded. loadHomeData first looks for a cached response keyed by the
 * request JSON. A cache hit is decrypted and bound by parseLocalData, which then starts a network
 * fetch. MyStringCallback binds fresh data, caches it and ends the refresh spinner.
 * Pull-to-refresh, the static reload listener and the tab-reselect bus event all end in
 * loadHomeData.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.LiveFragmentGridAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LiveFragmentGridAdapter2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel1;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel2;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel3;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel4;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel5;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel6;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow2;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
直播
 */
public class LiveFragmentActivity extends BaseFragment{
	AppBarLayout appBarLayout;
	NestedScrollView newsScrollView;
	ImageButton leftButton,rightButton;
	TextView titleText,titleTextLeft;
	private RelativeLayout sliderLayout;
	private XBanner bannerView;
	boolean viewCreated;
	/**
	 * Static, so code outside this instance can trigger a reload; it is assigned in initViews and
	 * set back to null in onDestroy.
	 */
	static public GetInitListener initListener;
	/**
	 * Static flags shared by every instance and reset in onDestroy. viewInflated is set in
	 * onCreateView, and dataLoaded is set after any network reply or error. loadData refuses to
	 * run again once dataLoaded is true.
	 */
	static public boolean dataLoaded=false,viewInflated=false;
	RelativeLayout teacherEntry,boutiqueEntry,videoEntry;
	LinearLayout bestNoteContainer,broadcastContainer;
	RelativeLayout starTeacherLayout,bestNoteLayout,broadcastLayout,liveLayout;
	SwipeRefreshLayout refreshLayout;

	private LinearLayout mainLayout;

	LinearLayout searchLayout;

	private RecyclerView liveRecycler;
	LiveFragmentGridAdapter liveAdapter;
	private RecyclerView liveRecycler2;
	LiveFragmentGridAdapter2 liveAdapter2;

	/**
	 * Holds the last request JSON built by loadHomeData. The callback reads it when the reply
	 * arrives, to key the cache entry.
	 */
	String requestParams;

	/**
	 * Each list is replaced wholesale with a fresh Gson result on every successful parse, so
	 * adapters built earlier keep the old instances.
	 */
	private List<LiveModel1> banners = new ArrayList<>();
	private List<LiveModel2> liveRooms = new ArrayList<>();
	private List<LiveModel3> featuredList = new ArrayList<>();
	private List<LiveModel4> bestNotes = new ArrayList<>();
	private List<LiveModel5> broadcasts = new ArrayList<>();
	private List<LiveModel6> gridRooms = new ArrayList<>();
	/**
	 * TypeTokens keep the generic element type, which plain List.class would lose to erasure, so
	 * Gson builds LiveModelN objects rather than maps.
	 */
	private Type bannerType = new TypeToken<List<LiveModel1>>() {}.getType();
	private Type liveRoomType = new TypeToken<List<LiveModel2>>() {}.getType();
	private Type type3 = new TypeToken<List<LiveModel3>>() {}.getType();
	private Type bestNoteType = new TypeToken<List<LiveModel4>>() {}.getType();
	private Type broadcastType = new TypeToken<List<LiveModel5>>() {}.getType();
	private Type gridRoomType = new TypeToken<List<LiveModel6>>() {}.getType();

	/**
	 * Kept across onCreateView calls, so widgets and listeners are wired only once per fragment
	 * instance.
	 */
	private LinearLayout rootView;

	@SuppressLint("WrongConstant")
	private void initViews() {
		appBarLayout=(AppBarLayout)rootView.findViewById(R.id.appbar);
		newsScrollView=rootView.findViewById(R.id.news_sv);
		leftButton=(ImageButton) rootView.findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.GONE);
		rightButton=(ImageButton) rootView.findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) rootView.findViewById(R.id.title_textview);
		titleText.setText("直播");
		titleText.setVisibility(View.GONE);
		titleTextLeft=(TextView) rootView.findViewById(R.id.title_textview_left);
		titleTextLeft.setText("直播");
		//精选直播推荐Recommend
		liveRecycler = (RecyclerView) rootView.findViewById(R.id.rv_live);
		GridLayoutManager manager = new GridLayoutManager(context, 2);
		manager.setOrientation(OrientationHelper.VERTICAL);
		liveRecycler.setLayoutManager(manager);
		//精选直播推荐Info
		liveRecycler2 = (RecyclerView) rootView.findViewById(R.id.rv_live2);
		GridLayoutManager manager2 = new GridLayoutManager(context, 2);
		manager2.setOrientation(OrientationHelper.VERTICAL);
		liveRecycler2.setLayoutManager(manager2);

		//来自导航跳转初始假数据
		gridRooms.clear();
		liveRooms.clear();
		for (int i = 0; i < 2; i++) {
			LiveModel6 liveModel6 = new LiveModel6();
			gridRooms.add(liveModel6);
		}
		for (int j = 0; j < 4; j++) {
			LiveModel2 liveModel2 = new LiveModel2();
			liveRooms.add(liveModel2);
		}

		liveRecycler.setAdapter(liveAdapter = new LiveFragmentGridAdapter(gridRooms, context, false));
		liveRecycler2.setAdapter(liveAdapter2 = new LiveFragmentGridAdapter2(liveRooms, context, false));

		// AppBarLayout reports 0 when fully expanded and a negative offset once scrolled.
		// Pull-to-refresh is therefore allowed only at the very top, so a downward drag in a
		// collapsed state scrolls instead of refreshing.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// Expanded
				Log.v("TAG","verticalOffset="+Math.abs(verticalOffset)
						+";"+titleTextLeft.getBottom());
				// Example: expanded gives offset 0 and refresh enabled; scrolled up 120px gives
				// -120 and refresh disabled.
				if (verticalOffset >= 0) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
				}
			}
		});

		searchLayout=(LinearLayout)rootView.findViewById(R.id.title_relative_search2);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens search with request code 0 through startActivityForResultWithBundle,
				// passing the inherited bundle.
				startActivityForResultWithBundle(SearchActivity.class, bundle,0);
			}
		});

		sliderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_slider);
		bannerView=(XBanner)rootView.findViewById(R.id.banner);
		bannerView.setPageTransformer(Transformer.Default);
		setupBanner(bannerView);
		refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.srf_redmoney);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		// 设置转圈颜色
		refreshLayout.setColorSchemeResources(R.color.RefreshColor);
		//设置下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// handleMessage is called directly, so the reload runs at once on the refresh
				// callback's thread rather than being posted to the handler's queue.
				Message msg=new Message();
				msg.arg1=0;
				handler13.handleMessage(msg);
			}
		});
		// gson is inherited and created here, before any loadHomeData call that parses replies.
		gson=new Gson();
		//点击了精选明星老师
		teacherEntry=(RelativeLayout) rootView.findViewById(R.id.rl_teacher1);
		teacherEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(StarTeacherListActivity.class, bundle);
			}
		});
		//精品笔记
		boutiqueEntry=(RelativeLayout) rootView.findViewById(R.id.rl_3);
		boutiqueEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(BoutiqueNotesListActivity.class, bundle);
			}
		});
		//讲师视频
		videoEntry=(RelativeLayout) rootView.findViewById(R.id.rl_video);
		videoEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(LiveForLiveHomeListActivity.class, bundle);
			}
		});

		bestNoteContainer=(LinearLayout)rootView.findViewById(R.id.ll_bestnote);
		broadcastContainer=(LinearLayout)rootView.findViewById(R.id.ll_broadcast);

		starTeacherLayout=(RelativeLayout) rootView.findViewById(R.id.rl_starteacher);
		starTeacherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(StarTeacherListActivity.class, bundle);
			}
		});

		bestNoteLayout=(RelativeLayout) rootView.findViewById(R.id.rl_bestnote);
		bestNoteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(BoutiqueNotesListActivity.class, bundle);
			}
		});

		broadcastLayout=(RelativeLayout) rootView.findViewById(R.id.rl_broadcast);
		// The broadcast header has no action on tap; each broadcast row added in bindHomeData
		// carries its own click handler.
		broadcastLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		liveLayout=(RelativeLayout) rootView.findViewById(R.id.rl_live);
		liveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityWithBundle(LiveForLiveHomeListActivity.class, bundle);
			}
		});
		mainLayout=(LinearLayout)rootView.findViewById(R.id.main);

		// reload shows the spinner only after a first load has finished, so the very first load
		// shows no spinner, then it always refetches.
		initListener=new GetInitListener() {
			@Override
			public void reload() {
				if(dataLoaded){
					refreshLayout.setRefreshing(true);
				}
				loadHomeData("");
			}
		};

		/*
		接收双击选项卡
		 */
		LiveDataBus.get().with("LiveFragmentActivity_Reselect", Boolean.class)
				.observe(this, new Observer<Boolean>() {
					@Override
					public void onChanged(@Nullable Boolean roomTo) {
						// false means a plain refetch. true means a reselected tab, which also
						// resets the scroll position before refetching.
						if(!roomTo){
							loadHomeData("");
						}else{
							// Expanding the app bar without animation makes the offset 0 at once,
							// and refresh is enabled explicitly so the spinner can show right
							// away.
							if(dataLoaded){
								//先将AppBarLayout展开，再将子导航滚回顶部，再开始滚动刷新
								appBarLayout.setExpanded(true,false);
								newsScrollView.scrollTo(0,0);
								refreshLayout.setEnabled(true);
								refreshLayout.setRefreshing(true);
							}
							loadHomeData("");
						}
				    }
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives configuration changes, so rootView and the lists stay with
		// it.
		setRetainInstance(true);
		this.context=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and triggers loadData; later calls reuse the same tree.
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.activity_live_fragment, container, false);
			viewInflated = true;
			loadData();
		}

		// Do not let the rootView to be reconstructed.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException. Detaching from the old container lets the reused rootView be
		// attached again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onDestroy() {
		// Clearing the statics stops a later instance from seeing this one's loaded state or
		// calling its listener.
		super.onDestroy();
		initListener = null;
		viewInflated = false;
		dataLoaded = false;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
	}

	@Override
	protected void loadData() {
		// Any one of the three conditions blocks setup. setUserVisibleHint raises userVisible but
		// doesn't call loadData itself, so setup happens only when onCreateView finds userVisible
		// already set.
		if (!viewInflated || !userVisible || dataLoaded) {
			return;
		}

		initViews();
	}

	/**
	 * Handles only arg1 == 0, which onRefresh sets; any other value does nothing.
	 */
	Handler handler13=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 0) {
				loadHomeData("");
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Before inflation the hint is ignored. Afterwards only true is recorded, so userVisible
		// is never set back to false here.
		if (!viewInflated) {
			return;
		}
		if(isVisibleToUser){
			userVisible = true;
		}
	}

	/**
	 * Has a single callback; the instance kept in initListener refetches with the spinner rules in
	 * initViews.
	 */
	public abstract class GetInitListener{
		public abstract void reload();
	}

	/**
	 * Wires the carousel's click routing and image loading. The data itself arrives later through
	 * setData when a reply is parsed.
	 */
	private void setupBanner(XBanner banner) {
		banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, Object model, View view, int pos) {
				// The branches are separate ifs, but jump_type is compared to distinct literals,
				// so at most one fires. "0" opens a chat room, "1" a web page, "2" a note room or
				// its locked page, and "3" a live stream. Other values do nothing.
				if (banners.get(pos).getJump_type().equals("0")) {
					Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jump_type_note", "0");
					bundle.putString("wyim_roomid", banners.get(pos).getWyim_roomid());
					bundle.putString("admin_name", banners.get(pos).getAdmin_name());
					bundle.putString("yunxin_id", banners.get(pos).getYunxin_id());
					bundle.putString("room_id", banners.get(pos).getRoom_id());
					bundle.putString("room_name", banners.get(pos).getRoom_name());
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
				if (banners.get(pos).getJump_type().equals("1")) {
					Intent intent = new Intent(getActivity(), MainSliderDetailWapActivity.class);
					intent.putExtra("tag", "0");
					intent.putExtra("wap_detail_url", banners.get(pos).getJump_url());
					intent.putExtra("wap_title", banners.get(pos).getTitle());
					intent.putExtra("wap_share", banners.get(pos).getWap_share());
					getActivity().startActivity(intent);
				}
				if (banners.get(pos).getJump_type().equals("2")) {
					if("0".equals(banners.get(pos).getShow_status())){
						Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jump_type_note", "2");
						bundle.putString("wyim_roomid", banners.get(pos).getWyim_roomid());
						bundle.putString("admin_name", banners.get(pos).getAdmin_name());
						bundle.putString("yunxin_id", banners.get(pos).getYunxin_id());
						bundle.putString("room_id", banners.get(pos).getRoom_id());
						bundle.putString("room_name", banners.get(pos).getRoom_name());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}else{
						// pageNo is lv minus one, e.g. lv "3" gives page 2.
						getActivity().startActivity(new Intent(getActivity(), NoteNotOpenActivity.class)
								.putExtra("pageNo", Integer.parseInt(banners.get(pos).getLv())-1)
								.putExtra("room_id",banners.get(pos).getRoom_id())
								.putExtra("yunxin_id",banners.get(pos).getYunxin_id())
								.putExtra("wyim_roomid",banners.get(pos).getWyim_roomid())
								.putExtra("admin_name",banners.get(pos).getAdmin_name())
								.putExtra("room_name",banners.get(pos).getRoom_name()));
					}
				}
				if (banners.get(pos).getJump_type().equals("3")) {
					Intent intent = new Intent(getActivity(), LiveActivity2.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("room_id", banners.get(pos).getRoom_id());
					bundle2.putString("room_name", banners.get(pos).getRoom_name());
					bundle2.putString("STREAM", banners.get(pos).getStream());
					bundle2.putString("wyim_roomid", banners.get(pos).getWyim_roomid());
					intent.putExtras(bundle2);
					getActivity().startActivity(intent);
				}

			}
		});
		// Each page view is an ImageView. Glide shows the buy_img_nor placeholder until img_src
		// loads.
		banner.loadImage(new XBanner.XBannerAdapter() {
			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void loadBanner(XBanner banner, Object model, View view, final int index) {
				LiveModel1 advert = (LiveModel1)model;
				ImageView imageView = (ImageView)view;
				Glide.with(getActivity())
						.load(advert.getImg_src())
						.apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor))
						.into(imageView);
			}
		});
	}

	/**
	 * Rebuilds every section from the parsed lists. Empty grid lists hide their section, while
	 * empty note or broadcast lists leave the previous rows, since removeAllViews runs only when
	 * there are new rows. The featured list parameter is not read here.
	 */
	private void bindHomeData(final List<LiveModel2> liveRoomList, List<LiveModel3> featuredList,
							  final List<LiveModel4> bestNoteList, final List<LiveModel5> broadcastList,
							  final List<LiveModel6> gridRoomList) {
		// A new adapter is built with the real list each time, so click positions index into the
		// list it displays.
		if(gridRoomList.size()>0){
			liveLayout.setVisibility(View.VISIBLE);
			liveRecycler.setVisibility(View.VISIBLE);
			liveRecycler.setAdapter(liveAdapter = new LiveFragmentGridAdapter(gridRoomList, context,true));
			liveAdapter.setOnItemClickListener(new LiveFragmentGridAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Only is_encrypt "0" opens the stream. Any other value shows the popup asking
					// the user to contact support to unlock the room.
					if ("0".equals(gridRoomList.get(position).getIs_encrypt())) {
						// bundle is inherited and shared, so keys from earlier taps stay in it
						// unless overwritten here.
						bundle.putString("room_id", gridRoomList.get(position).getRoom_id());
						bundle.putString("room_name", gridRoomList.get(position).getRoom_name());
						bundle.putString("STREAM", gridRoomList.get(position).getStream());
						bundle.putString("wyim_roomid", gridRoomList.get(position).getWyim_roomid());
						startActivityWithBundle(LiveActivity2.class, bundle);
					} else {
						// Both popup buttons just dismiss; the popup shows itself on construction.
						new MyPopupWindow2(context, mainLayout,"请联系客服开通此直播间权限","我知道了","联系客服"){
							@Override
							public void onConfirm() {
								dismiss();
							}
							@Override
							public void onCancel() {
								dismiss();
							}
						};
					}
				}
			});
		}else{
			liveRecycler.setVisibility(View.GONE);
			liveLayout.setVisibility(View.GONE);
		}

		// This grid drives the star-teacher section's visibility.
		if(liveRoomList.size()>0){
			starTeacherLayout.setVisibility(View.VISIBLE);
			liveRecycler2.setVisibility(View.VISIBLE);
			liveRecycler2.setAdapter(liveAdapter2 = new LiveFragmentGridAdapter2(liveRoomList, context,true));
			liveAdapter2.setOnItemClickListener(new LiveFragmentGridAdapter2.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					if ("0".equals(liveRoomList.get(position).getIs_encrypt())) {
						// room_style "0" opens a chat room and "1" a live stream; any other style
						// does nothing on tap.
						if ("0".equals(liveRoomList.get(position).getRoom_style())) {
							bundle.putString("jump_type_note", "0");
							bundle.putString("wyim_roomid", liveRoomList.get(position).getWyim_roomid());
							bundle.putString("admin_name", liveRoomList.get(position).getAdmin_name());
							bundle.putString("yunxin_id", liveRoomList.get(position).getYunxin_id());
							bundle.putString("room_id", liveRoomList.get(position).getRoom_id());
							bundle.putString("room_name", liveRoomList.get(position).getRoom_name());
							bundle.putString("room_type", liveRoomList.get(position).getRoom_type());
							bundle.putString("admin_head", liveRoomList.get(position).getAdmin_head());
							startActivityWithBundle(ChatRoomActivity.class, bundle);
						} else if ("1".equals(liveRoomList.get(position).getRoom_style())) {
							bundle.putString("room_id", liveRoomList.get(position).getRoom_id());
							bundle.putString("room_name", liveRoomList.get(position).getRoom_name());
							bundle.putString("STREAM", liveRoomList.get(position).getStream());
							bundle.putString("wyim_roomid", liveRoomList.get(position).getWyim_roomid());
							startActivityWithBundle(LiveActivity2.class, bundle);
						}
					} else {
						new MyPopupWindow2(context, mainLayout,"请联系客服开通此直播间权限","我知道了","联系客服"){
							@Override
							public void onConfirm() {
								dismiss();
							}
							@Override
							public void onCancel() {
								dismiss();
							}
						};
					}
				}
			});
		}else{
			starTeacherLayout.setVisibility(View.GONE);
			liveRecycler2.setVisibility(View.GONE);
		}
		// One row is inflated per note. Rows are added in list order, so row i shows
		// bestNoteList.get(i).
		if(bestNoteList.size()>0){
			bestNoteContainer.removeAllViews();
			for(int i=0;i<bestNoteList.size();i++){
				View child = View.inflate(getActivity(), R.layout.item_live_bestnote, null);
				TextView name=(TextView)child.findViewById(R.id.tv_note_name_1);
				name.setText(bestNoteList.get(i).getNotename());
				TextView s1=(TextView)child.findViewById(R.id.tv_note_zi_1);
				TextView s2=(TextView)child.findViewById(R.id.tv_note_fen_1);
				// Labels: one shows s1 only, two show both, and none hides both. More than two
				// matches neither inner branch, so both views keep their layout defaults and no
				// text is set.
				if(bestNoteList.get(i).getNotelabel().size()>0){
					if(bestNoteList.get(i).getNotelabel().size()==1){
						s1.setVisibility(View.VISIBLE);
						s2.setVisibility(View.GONE);
						s1.setText(bestNoteList.get(i).getNotelabel().get(0));
					}
					if(bestNoteList.get(i).getNotelabel().size()==2){
						s1.setVisibility(View.VISIBLE);
						s2.setVisibility(View.VISIBLE);
						s1.setText(bestNoteList.get(i).getNotelabel().get(0));
						s2.setText(bestNoteList.get(i).getNotelabel().get(1));
					}
				}else{
					s1.setVisibility(View.GONE);
					s2.setVisibility(View.GONE);
				}
				TextView participate=(TextView)child.findViewById(R.id.iv_note_num_1);
				participate.setText(bestNoteList.get(i).getFollow_num()+"人参与");
				TextView yield=(TextView)child.findViewById(R.id.tv_note_zhunque_per_num_1);
				yield.setText(bestNoteList.get(i).getAccuracy_rate());
				TextView stockname=(TextView)child.findViewById(R.id.tv_note_guname_1);
				stockname.setText(bestNoteList.get(i).getSharesname());
				TextView yield_flag=(TextView)child.findViewById(R.id.tv_note_shouyi_per_fu_2);
				TextView yield_text=(TextView)child.findViewById(R.id.tv_note_shouyi_per_1);
				TextView yield_text2=(TextView)child.findViewById(R.id.tv_note_shouyi_per_num_2);
				yield_text2.setText(bestNoteList.get(i).getProfit());
				//0是红色,1是绿色
				if("0".equals(bestNoteList.get(i).getProfit_color())){
					yield_flag.setTextColor(Color.parseColor("#ff5151"));
					yield_flag.setText("+");
					yield_text2.setTextColor(Color.parseColor("#ff5151"));
					yield_text.setTextColor(Color.parseColor("#ff5151"));
				}else{
					// Any profit_color other than "0", including null, takes the green "-" style.
					yield_flag.setTextColor(Color.parseColor("#00d07e"));
					yield_flag.setText("-");
					yield_text2.setTextColor(Color.parseColor("#00d07e"));
					yield_text.setTextColor(Color.parseColor("#00d07e"));
				}
				TextView txt1=(TextView)child.findViewById(R.id.tv_note_zhunquelv_1);
				txt1.setText(bestNoteList.get(i).getLeft_txt());
				TextView stockid=(TextView)child.findViewById(R.id.tv_note_code_1);
				stockid.setText(bestNoteList.get(i).getSecurityid());
				TextView txt2=(TextView)child.findViewById(R.id.tv_note_shouyi_1);
				txt2.setText(bestNoteList.get(i).getRight_txt());
				View bottom=child.findViewById(R.id.v_bottom);
				// The divider is hidden only on the last row, e.g. with 3 notes rows 0 and 1 show
				// it and row 2 doesn't.
				if(bestNoteList.size()-1==i){
					bottom.setVisibility(View.GONE);
				}else{
					bottom.setVisibility(View.VISIBLE);
				}
				final int j=i;
				LinearLayout item=(LinearLayout) child.findViewById(R.id.ll_main);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// j is fixed when the row is built. The bound check runs against the list
						// captured for this bind, not against the field.
						if(j<bestNoteList.size()){
							if("0".equals(bestNoteList.get(j).getShow_status())){
								bundle.putString("jump_type_note", "2");
								bundle.putString("wyim_roomid", bestNoteList.get(j).getWyim_roomid());
								bundle.putString("admin_name", bestNoteList.get(j).getAdmin_name());
								bundle.putString("yunxin_id", bestNoteList.get(j).getYunxin_id());
								bundle.putString("room_id", bestNoteList.get(j).getRoom_id());
								bundle.putString("room_name", bestNoteList.get(j).getRoom_name());
								startActivityWithBundle(ChatRoomActivity.class, bundle);
							}else{
								startActivity(new Intent(context, NoteNotOpenActivity.class)
										.putExtra("pageNo", Integer.parseInt(bestNoteList.get(j).getLv())-1)
										.putExtra("room_id",bestNoteList.get(j).getRoom_id())
										.putExtra("yunxin_id",bestNoteList.get(j).getYunxin_id())
										.putExtra("wyim_roomid",bestNoteList.get(j).getWyim_roomid())
										.putExtra("admin_name",bestNoteList.get(j).getAdmin_name())
										.putExtra("room_name",bestNoteList.get(j).getRoom_name()));
							}
						}
					}
				});
				bestNoteContainer.addView(child);
			}
		}
		// Broadcast rows follow the same pattern as notes, and every tap opens a chat room with
		// jump_type_note "0".
		if(broadcastList.size()>0){
			broadcastContainer.removeAllViews();
			for(int i=0;i<broadcastList.size();i++){
				View child = View.inflate(getActivity(), R.layout.item_live_broadcast, null);
				TextView content=(TextView)child.findViewById(R.id.tv_broadcast_title);
				content.setText(broadcastList.get(i).getContent());
				TextView date=(TextView)child.findViewById(R.id.tv_broadcast_data1);
				date.setText(broadcastList.get(i).getSend_time());
				TextView participate=(TextView)child.findViewById(R.id.iv_broadcast_num_1);
				participate.setText(broadcastList.get(i).getFollow_num()+"人已关注");
				TextView name=(TextView)child.findViewById(R.id.tv_broadcast_name1);
				name.setText(broadcastList.get(i).getAdmin_name());
				View bottom=child.findViewById(R.id.v_bottom);
				if(broadcastList.size()-1==i){
					bottom.setVisibility(View.GONE);
				}else{
					bottom.setVisibility(View.VISIBLE);
				}
				final int j=i;
				LinearLayout item=(LinearLayout) child.findViewById(R.id.ll_main);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(j<broadcastList.size()){
							bundle.putString("jump_type_note", "0");
							bundle.putString("wyim_roomid", broadcastList.get(j).getWyim_roomid());
							bundle.putString("admin_name", broadcastList.get(j).getAdmin_name());
							bundle.putString("yunxin_id", broadcastList.get(j).getYunxin_id());
							bundle.putString("room_id", broadcastList.get(j).getRoom_id());
							bundle.putString("room_name", broadcastList.get(j).getRoom_name());
							startActivityWithBundle(ChatRoomActivity.class, bundle);
						}
					}
				});
				broadcastContainer.addView(child);
			}
		}
	}
	/**
	 * A null bundle is allowed and simply adds no extras.
	 */
	private void startActivityWithBundle(Class<?> page, Bundle bundle)
	{
		Intent intent = new Intent(context, page);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Any arg other than onlineMode reads the cache first. onlineMode skips the cache and always
	 * posts to new_url.
	 */
	final void loadHomeData(String arg) {
		// getResources needs an attached fragment, so calls after detach do nothing.
		if (isAdded()) {
			String dataResult = null;
			try {
				// The same JSON string is both the encrypted payload and the cache lookup key.
				requestParams=this.buildRequestJson();
				dataResult = "para=" + AES.encrypt(
						getResources().getString(R.string.key),
						getResources().getString(R.string.iv),
						requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If building or encrypting threw, dataResult is null here and is passed on as is.
			if (arg.equals(onlineMode)) {
				// The encrypted body is sent as form-encoded text "para=...". The reply goes to
				// MyStringCallback.
				OkHttpUtils
						.postString()
						.mediaType(Constants.formUrlEncodedType)
						.url(getResources().getString(R.string.new_url))
						.content(dataResult)
						.build()
						.execute(new MyStringCallback());

			} else {
				// The cache lookup matches the exact request JSON, so a different member_id or
				// app_version misses.
				List<LocalData> localDataList = getLocalDataDao().queryBuilder()
						.where(LocalDataDao.Properties.Request.eq(requestParams)).build().list();
				System.out.println("bendi" + localDataList);
				// Only the first match is used. saveLocalData keeps one row per request, so there
				// is normally just one.
				if (localDataList.size() > 0) {
					parseLocalData(localDataList.get(0).getResult());
				} else {
					//数据库没有该数据,正常访问网络
					OkHttpUtils
							.postString()
							.mediaType(Constants.formUrlEncodedType)
							.url(getResources().getString(R.string.new_url))
							.content(dataResult)
							.build()
							.execute(new MyStringCallback());
				}
			}
		}
	}

	/**
	 * Reply handler for both network paths. Whatever happens, it clears the spinner and marks data
	 * loaded, so loadData won't set up the page again.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// On a network error the cached content, if any, stays on screen.
			e.printStackTrace();
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}
			dataLoaded = true;
		}
		@Override
		public void onResponse(String response, int id) {
			try {
				// The inner catch swallows decrypt, JSON and binding errors, so the outer finally
				// still runs for every reply.
				try {
					String decryptJson = AES.decrypt(
							context.getResources().getString(R.string.key),
							context.getResources().getString(R.string.iv),
							response);
					Log.v("TAG","live_response="+decryptJson);
					JSONObject object = new JSONObject(decryptJson);
					String resultData = object.getString("result");
					// result "0" binds and caches the data. "5" logs the user out, and other
					// results change nothing on screen.
					if ("0".equals(resultData)) {
						//记录数据到本地
						saveLocalData(requestParams, response);
						DataTools.showLog("onlinedatalive=",object.toString());
						// Section headers are revealed only once a successful reply has arrived.
						bestNoteLayout.setVisibility(View.VISIBLE);
						broadcastLayout.setVisibility(View.VISIBLE);
						// The old lists are cleared and then replaced; the null checks cover a
						// previous Gson result that was null.
						if(banners!=null){
							banners.clear();
						}
						if(liveRooms!=null){
							liveRooms.clear();
						}
						if(featuredList!=null){
							featuredList.clear();
						}
						if(bestNotes!=null){
							bestNotes.clear();
						}
						if(broadcasts!=null){
							broadcasts.clear();
						}
						// data1 to data6 map in order to banners, live rooms, featured, best
						// notes, broadcasts and grid rooms. A missing key throws and skips the
						// rest of the bind.
						banners=gson.fromJson(object.getString("data1"),bannerType);
						liveRooms=gson.fromJson(object.getString("data2"),liveRoomType);
						featuredList=gson.fromJson(object.getString("data3"),type3);
						bestNotes=gson.fromJson(object.getString("data4"),bestNoteType);
						broadcasts=gson.fromJson(object.getString("data5"),broadcastType);
						gridRooms=gson.fromJson(object.getString("data6"),gridRoomType);
						System.out.println("onlinedatamain_data1="+object.getString("data1"));
						// Autoplay needs more than one page, e.g. 1 banner shows statically and 2
						// rotate.
						if(banners.size()>0){
							sliderLayout.setVisibility(View.VISIBLE);
							bannerView.setAutoPlayAble(banners.size() > 1);
							bannerView.setData(banners, null);
						}else{
							sliderLayout.setVisibility(View.GONE);
						}
						bindHomeData(liveRooms, featuredList, bestNotes, broadcasts, gridRooms);
					} else if ("5".equals(resultData)){
						// Resets the stored login fields through the inherited editor, opens the
						// login screen and exits the app through ApplicationClass.
						Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();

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
				} catch (Exception e){
					e.printStackTrace();
				}
			} finally {
			    // Runs after success, an unknown result or a swallowed error alike.
			    if (refreshLayout != null) {
			    	refreshLayout.setRefreshing(false);
			    }
			    dataLoaded = true;
			}
		}
	}

	/**
	 * Builds {"action":"LiveHome","member_id":...,"app_version":...}. member_id defaults to "0"
	 * when no value is stored, and getActivity must be non-null.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject requestObject = new JSONObject();
		requestObject.put("action", "LiveHome");
		requestObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		requestObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		System.out.println("msgObject_getHomeInfo=" + requestObject.toString());
		return requestObject.toString();
	}

	/**
	 * Upserts one row per request string. It stores the still-encrypted response, which
	 * parseLocalData decrypts later.
	 */
	public void saveLocalData(String request, String result) {
		List<LocalData> localDataList = getLocalDataDao().queryBuilder()
				.where(LocalDataDao.Properties.Request.eq(request)).build().list();
		if (localDataList.size() > 0) {
			// Updating reuses the row's id and request, replacing only the stored result.
			LocalData localData = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), result);
		    getLocalDataDao().update(localData);
		} else {
			LocalData localData = new LocalData(null, request, result);
			getLocalDataDao().insert(localData);
		}
	}

	/**
	 * Shows cached data straight away, then asks the network for fresh data. The same path follows
	 * a decrypt or parse failure, so a bad cache entry still leads to a live fetch.
	 */
	public void parseLocalData(String responseData) {
		try {
			String decryptJson = AES.decrypt(
					getResources().getString(R.string.key),
					getResources().getString(R.string.iv),
					responseData);
			DataTools.showLog("localdatamain=",decryptJson);
			JSONObject object = new JSONObject(decryptJson);
			String resultData = object.getString("result");
			if ("0".equals(resultData)) {
				bestNoteLayout.setVisibility(View.VISIBLE);
				broadcastLayout.setVisibility(View.VISIBLE);
				if(banners!=null){
					banners.clear();
				}
				if(liveRooms!=null){
					liveRooms.clear();
				}
				if(featuredList!=null){
					featuredList.clear();
				}
				if(bestNotes!=null){
					bestNotes.clear();
				}
				if(broadcasts!=null){
					broadcasts.clear();
				}
				banners=gson.fromJson(object.getString("data1"),bannerType);
				liveRooms=gson.fromJson(object.getString("data2"),liveRoomType);
				featuredList=gson.fromJson(object.getString("data3"),type3);
				bestNotes=gson.fromJson(object.getString("data4"),bestNoteType);
				broadcasts=gson.fromJson(object.getString("data5"),broadcastType);
				gridRooms=gson.fromJson(object.getString("data6"),gridRoomType);
				System.out.println("localdatamain_data1="+object.getString("data1"));
				if(banners.size()>0){
					sliderLayout.setVisibility(View.VISIBLE);
					bannerView.setAutoPlayAble(banners.size() > 1);
					bannerView.setData(banners, null);
				}else{
					sliderLayout.setVisibility(View.GONE);
				}
				bindHomeData(liveRooms, featuredList, bestNotes, broadcasts, gridRooms);
				// onlineMode bypasses the cache, so this cannot loop back into parseLocalData.
				loadHomeData(onlineMode);
			} else if ("5".equals(resultData)) {
				Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();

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
			// Any failure above, including a bad cache entry, falls back to a network fetch.
			loadHomeData(onlineMode);
		}
	}

	/**
	 * Same as startActivityWithBundle, but the result is returned to this fragment under
	 * requestCode.
	 */
	public void startActivityForResultWithBundle(Class<?> page, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, page);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	
}
