/*
 * Shows a strategy home screen: a title bar with a search entry, a line chart with a one-shot
 * Lottie animation, and three four-column grids of StrategyModel items labelled "开通", "收费" and
 * "免费". Views are built once per retained rootView by initViews, gated by loadData and the static
 * viewCreated/dataLoaded flags. A refresh starts when some caller invokes the static initListener.
 * That calls loadStrategyData, which either posts the request JSON over OkHttp or replays a cached
 * reply from the ModuleByMemberModel table, keyed by that same JSON string. Both reply paths clear
 * and refill the shared display lists, and the network path writes the reply back to the cache.
 * Grid and view clicks map a numeric goods_type onto a target activity or a web page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.ModuleByMemberModel;
import com.norlemex.baijiacaifu.ModuleByMemberModelDao;
import com.norlemex.illdvm.baijiacaifu.adapter.StrategyAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 策略
 */
public class StrategyFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Both flags are static, so every StrategyFragment instance reads and writes the same pair;
	 * onDestroyView and onDestroy of any instance reset them to false.
	 */
	public static boolean viewCreated = false;      //view是否已经初始化完成
	public static boolean dataLoaded = false;           //initViews是否已执行
	private LinearLayout goAllStraLayout;
	private String goodsType;
	private String pendingType;
	private myLine2 lineChart;
	private TextView tv1,valueText,tv2,infoText;
	LinearLayout infoLayout;
	AppBarLayout appBar;
	ImageButton leftButton,rightButton;
	TextView titleText,titleLeftText;
	LinearLayout searchLayout;
	/**
	 * Static and assigned in initViews; both are null until initViews has run once, and again
	 * after the instance that set them is destroyed.
	 */
	public static GetShareListener shareListener;
	public static GetInitListener initListener;
	/**
	 * The listener this instance put into the static initListener; onDestroy compares against it
	 * so an instance only clears the static listeners it registered itself.
	 */
	private GetInitListener ownInitListener;
	LinearLayout titleBarLayout;
	private LinearLayout openLayout,zgtqLayout,jptqLayout;
	private RecyclerView openRecycler,zgtqRecycler,jptqRecycler;
	private StrategyAdapter openAdapter,zgtqAdapter,jptqAdapter;
	TextView shishiText;
	long requestStartTime;
	long requestDuration;
	String requestKey;
	private View rootView;
	private boolean readyFlag = true;
	private boolean visibleFlag = true;
	LottieAnimationView animationView;
	/**
	 * Counts onInit calls; the parse paths draw the chart and schedule the animation only while
	 * this equals 1, then bump it to 2, so the chart is filled at most once per fragment instance.
	 */
	int clickCount = 0;
	//数据源
	List<StrategyModel> openList = new ArrayList<>();
	/**
	 * zgtqList, like openList above and jptqList below, is the list object handed to its
	 * StrategyAdapter in initViews; the parse paths only clear and addAll these lists, never
	 * reassign them, so the adapter keeps being notified about the same object.
	 */
	List<StrategyModel> zgtqList = new ArrayList<>();
	List<StrategyModel> jptqList = new ArrayList<>();
	/**
	 * The temp lists are replaced wholesale by the Gson result on each parse and only serve to
	 * check emptiness and feed addAll into the display lists.
	 */
	List<StrategyModel> openTempList = new ArrayList<>();
	List<StrategyModel> zgtqTempList = new ArrayList<>();
	List<StrategyModel> jptqTempList = new ArrayList<>();

	/**
	 * Inner (non-static) abstract classes, so an instance can only be created with an enclosing
	 * StrategyFragment, as initViews does.
	 */
	public abstract class GetShareListener {
		public abstract void onShare();
	}

	public abstract class GetInitListener {
		public abstract void onInit();
	}

	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			System.out.println("focusChange=" + focusChange);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// Keeps this fragment instance across configuration changes, which is why onCreateView can
		// find a non-null rootView and reuse it.
		setRetainInstance(true);
		// isTablet is only used for this log line; its result does not affect layout.
		Log.v("TAG","是否是平板"+isTablet(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is inflated once and reused. viewCreated is set and loadData is called on every
		// view creation; a reused rootView keeps dataLoaded true once initViews has run.
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.strategy_fragment, container, false);
			viewCreated = true;
			loadData();
		} else {
			viewCreated = true;
			// openAdapter is non-null exactly when initViews has already run on this instance, so
			// dataLoaded is restored after onDestroyView cleared it and loadData will not rebuild
			// the views and adapters.
			dataLoaded = openAdapter != null;
			loadData();
		}
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, and returning a rootView still attached to an old
		// container would make the new container's addView throw IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If another instance has since replaced initListener, its listeners are left in place;
		// only this instance's own registration is cleared.
		if (initListener == ownInitListener) {
			initListener = null;
			shareListener = null;
		}
		// Resets the shared static flags, so the next instance's onCreateView starts from a state
		// where initViews has not run.
		viewCreated = false;
		dataLoaded = false;
	}

	/**
	 * Opens AllWebActivity with a fixed title and NO_SHARE set, on a web page whose path carries
	 * the member_id preference (default "0"), status_header as goods_type, and the app version;
	 * e.g. status_header 47 puts goods_type/47 into the path.
	 */
	private void openGoodsIntroduce(int status_header) {
		startActivity(new Intent(getActivity(), AllWebActivity.class)
				.putExtra("TITLE", "特权详情")
				.putExtra("NO_SHARE",true)
				.putExtra("WEB", "http://wx.strategy.example/H5Pay/GoodsIntroduceV5/member_id/" + sharedPreferences.getString("member_id", "0") + "/goods_type/" + status_header + "/app_version/" + MyUtils.getLocalVersion(getActivity().getApplicationContext())));
		Log.v("TAG","jumpMethod=" + "http://wx.strategy.example/H5Pay/GoodsIntroduceV5/member_id/" + sharedPreferences.getString("member_id", "0") + "/goods_type/" + status_header + "/app_version/" + MyUtils.getLocalVersion(getActivity().getApplicationContext()));
	}

	/**
	 * view已创建且页面可见、控件尚未初始化时初始化控件
	 */
	@Override
	protected void loadData() {
		// initViews runs at most once per rootView. dataLoaded is set inside initViews (and again in
		// onCreateView for a reused rootView) and cleared only in onDestroyView or onDestroy.
		if (viewCreated && userVisible && !dataLoaded) {
			initViews();
		}
	}

	/**
	 * Binds all views, registers the static listeners and builds the three grids; it must run
	 * before any parse path, because those dereference lineChart, the text views, the section
	 * layouts and the adapters.
	 */
	private void initViews() {
		shishiText = rootView.findViewById(R.id.txt_shishi);
		titleBarLayout = rootView.findViewById(R.id.ll_title_bar_s);
		TranslucentStatusUtil.initState(getActivity(), titleBarLayout);
		searchLayout = rootView.findViewById(R.id.title_relative_search2);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens SearchActivity through startActivityWithBundle with the inherited bundle
				// field and request code 0.
				startActivityWithBundle(SearchActivity.class,bundle,0);
			}
		});
		goAllStraLayout = rootView.findViewById(R.id.go_allstra);
		goAllStraLayout.setOnClickListener(this);
		titleLeftText = rootView.findViewById(R.id.title_textview_left);
		titleLeftText.setText("策略");
		leftButton = rootView.findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.GONE);
		rightButton = rootView.findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.GONE);
		titleText = rootView.findViewById(R.id.title_textview);
		titleText.setText("策略");
		titleText.setVisibility(View.GONE);
		appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
			}
		});
		// Refresh entry point for callers that hold the static reference: each call bumps
		// clickCount, then loads with an argument that is not onlineMode unless onlineMode itself
		// equals it, which takes the cache-first path in loadStrategyData.
		initListener = ownInitListener = new GetInitListener() {
			@Override
			public void onInit() {
				clickCount++;
				System.out.println("click_num=" + clickCount);
				loadStrategyData("");
				// shareListener is assigned a few lines below in this same initViews run; its
				// onShare only logs the PRO_STATE preference.
				shareListener.onShare();
			}
		};
		shareListener = new GetShareListener() {
			@Override
			public void onShare() {
				Log.v("TAG", "64==" + sharedPreferences.getString("PRO_STATE", ""));
			}
		};
		animationView = rootView.findViewById(R.id.animation_view);//加载LottieView
		animationView.setImageAssetsFolder("images/");
		animationView.setAnimation("strategy.json");//设置json动画信息
		animationView.loop(false);
		animationView.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				System.out.println("onAnimationStart+");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				System.out.println("onAnimationEnd+");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				System.out.println("onAnimationCancel+");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		lineChart = (myLine2) rootView.findViewById(R.id.my_line2);
		tv1 = rootView.findViewById(R.id.myline_tv1);
		valueText = rootView.findViewById(R.id.myline_tv);
		tv2 = rootView.findViewById(R.id.myline_tv2);
		infoText = rootView.findViewById(R.id.txt_info);
		infoLayout = rootView.findViewById(R.id.linear_info);
		rootView.findViewById(R.id.linear_info).setOnClickListener(this);
		// Set here, partway through, so loadData sees the views as initialised even though the
		// grid setup below still follows in the same call.
		dataLoaded = true;
		//开通
		openRecycler = rootView.findViewById(R.id.open_gridView);
		openRecycler.setItemAnimator(new DefaultItemAnimator());
		// Four-column grid; the other two sections use the same span count but a different item
		// layout.
		openRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		openAdapter = new StrategyAdapter(context, R.layout.item_my_product_grid4, openList, "开通");
		openRecycler.setAdapter(openAdapter);
		openAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Passes goods_type, alias and due_time of the tapped item to dispatchOpenItem,
				// which needs alias and due_time for some targets.
				dispatchOpenItem(openList.get(position).getGoods_type(), openList.get(position).getAlias(), openList.get(position).getDue_time());
			}
		});
		//收费
		zgtqRecycler = rootView.findViewById(R.id.zgtq_gridView);
		zgtqRecycler.setItemAnimator(new DefaultItemAnimator());
		zgtqRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		zgtqAdapter = new StrategyAdapter(context, R.layout.item_my_product_grid5, zgtqList, "收费");
		zgtqRecycler.setAdapter(zgtqAdapter);
		zgtqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Paid items all go to the same mall page, distinguished only by the GOODS_TYPE
				// extra.
				startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", zgtqList.get(position).getGoods_type()));
			}
		});
		//免费
		jptqRecycler = rootView.findViewById(R.id.jptq_gridView);
		jptqRecycler.setItemAnimator(new DefaultItemAnimator());
		jptqRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		jptqAdapter = new StrategyAdapter(context, R.layout.item_my_product_grid5, jptqList, "免费");
		jptqRecycler.setAdapter(jptqAdapter);
		jptqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Free items are routed by goods_type through dispatchGoodsClick.
				dispatchGoodsClick(jptqList.get(position).getGoods_type());
			}
		});
		openLayout = (LinearLayout) rootView.findViewById(R.id.lin_open);  //开通
		zgtqLayout = (LinearLayout) rootView.findViewById(R.id.lin_zgtq);
		jptqLayout = (LinearLayout) rootView.findViewById(R.id.lin_jptq);
	}

	/**
	 * 策略数据
	 *
	 * @param isConnect
	 */
	final void loadStrategyData(String isConnect) {
		// msgjson stays null if building the request throws; the same string becomes requestKey,
		// which both the cache lookup here and saveHomeCache in the network callback use as the
		// row key.
		String msgjson = null;
		try {
			msgjson = buildHomeRequest();
			requestKey = msgjson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only an argument equal to onlineMode forces a network request; any other value tries the
		// cache first.
		if (isConnect.equals(onlineMode)) {
			OkHttpUtils
					.postString()
					.url(getResources().getString(R.string.new_url2))
					.content(msgjson)
					.build()
					.execute(new MyStringCallback());
		} else {
			// Looks up cached replies whose Requests column equals the exact request JSON, so a
			// change in member_id, app version or device id in that JSON misses the cache.
			List<ModuleByMemberModel> list = getModuleByMemberModelDao().queryBuilder().where(ModuleByMemberModelDao.Properties.Requests.eq(requestKey)).build().list();
			System.out.println("本地" + list);
			// On a hit only the first row is parsed, and parseHomeData may then fetch online
			// itself; on a miss the request goes straight to the network.
			if (list.size() > 0) {
				parseHomeData(list.get(0).getResult());
			} else {
				OkHttpUtils
						.postString()
						.url(getResources().getString(R.string.new_url2))
						.content(msgjson)
						.build()
						.execute(new MyStringCallback());
			}
		}
	}

	/**
	 * Compares the screen-size bits of screenLayout, so large and xlarge screens count as tablets.
	 */
	private boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void dispatchGoodsClick(String type) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric type; codes with
        // no case fall to default and do nothing. Several codes (13, 47, 68–70, 73–75) open the
        // intro web page with that same number as goods_type.
        switch (Integer.parseInt(type)) {
            case 1:
                startActivity(new Intent(context, FutureKLineSearchActivity.class));
                // Passing 0 for both animations suppresses the activity transition animation.
                getActivity().overridePendingTransition(0, 0);
                break;
            case 3:
                startActivity(new Intent(context, Notification_LiveDeadActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case 46:
				// Unlike the other cases, this starts the activity through the context with
				// FLAG_ACTIVITY_NEW_TASK and passes the page to load, its title and a share page
				// through extras.
				Intent mintent = new Intent(context, MainSliderDetailWapActivity.class);
				mintent.putExtra("wap_detail_url", "http://www.strategy.example/app/Explore/Index/");
                mintent.putExtra("wap_title", "掘金股");
                mintent.putExtra("wap_share", "http://www.strategy.example/app/AILimitUp/SharePage");
				mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mintent);
                break;
            case 47:
                // Same intro page as the other openGoodsIntroduce cases; the code is forwarded
                // unchanged.
                openGoodsIntroduce(47);
                break;
			case 71:
				startActivity(new Intent(context, Notification_LiveDeadActivity.class));
				getActivity().overridePendingTransition(0, 0);
				break;
			case 68:
                openGoodsIntroduce(68);
				break;
			case 69:
				openGoodsIntroduce(69);
				break;
			case 70:
				openGoodsIntroduce(70);
				break;
            case 74:
                openGoodsIntroduce(74);
				break;
            case 75:
                openGoodsIntroduce(75);
                break;
            case 88:
                startActivity(new Intent(context, XYRecommendStocksActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case 89:
                startActivity(new Intent(context, FourCatsActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case 13:
                openGoodsIntroduce(13);
                break;
            case 73:
                openGoodsIntroduce(73);
                break;
            case 86:  //火牛图
                startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "火牛图"));
				getActivity().overridePendingTransition(0, 0);
                break;
            case 85:
                startActivity(new Intent(getContext(), LimitUpDetailWapActivity.class));
                break;
            case 72:
                startActivity(new Intent(context, RealTimeBigPlateMainActivity.class));
                break;
            case 84:
                startActivity(new Intent(context, StrongStocksActivity.class));
				getActivity().overridePendingTransition(0, 0);
                break;
            case 20:
                startActivity(new Intent(context, KLineBookActivity.class));
				getActivity().overridePendingTransition(0, 0);
                break;
            case 18:
                startActivity(new Intent(getActivity(), OpportunityRiskActivity.class));
                break;
			case 8:
				startActivity(new Intent(context, FutureKLineSpecialActivity.class)
						.putExtra("type", 1));
				getActivity().overridePendingTransition(0, 0);
				break;
			default:
				break;
        }
    }

	private void dispatchLinkClick(String type) {
		// Compares strings, so a null pendingType matches no branch and nothing happens; "17" and
		// "19" open the same activity.
		if ("1".equals(type)) {
			startActivity(new Intent(context, FutureKLineSearchActivity.class));
			} else if ("3".equals(type)) {
				startActivity(new Intent(context, Notification_LiveDeadActivity.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("4".equals(type)) {
				startActivity(new Intent(context, BazhentuListActivity.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("5".equals(type)) {
				startActivity(new Intent(context, RedMoneyListActivity.class));
			} else if ("6".equals(type)) {
				startActivity(new Intent(context, MinFragmentActivity3.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("8".equals(type)) {
				startActivity(new Intent(context, FutureKLineSpecialActivity.class)
						.putExtra("type", 1));
			} else if ("9".equals(type)) {
				startActivity(new Intent(context, KLineBookActivity.class));
			} else if ("10".equals(type)) {
				startActivity(new Intent(context, SingleProduct2Activity.class)
						.putExtra("goods_type", type)
						.putExtra("goods_name", "中线信号"));
			} else if ("11".equals(type)) {
				startActivity(new Intent(context, SingleProduct2Activity.class)
						.putExtra("goods_type", type)
						.putExtra("goods_name", "短线信号"));
			}else if ("13".equals(type)) {
				startActivity(new Intent(context, SingleProduct2Activity.class)
						.putExtra("goods_type", type)
						.putExtra("goods_name", "子午线"));
			} else if ("14".equals(type)) {
				startActivity(new Intent(context, SingleProduct2Activity.class)
						.putExtra("goods_type", type)
						.putExtra("goods_name", "域加级别"));
			} else if ("16".equals(type)) {
				startActivity(new Intent(getActivity(), IntradayCloudStockMainActivity.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("17".equals(type)) {
				startActivity(new Intent(getActivity(), AllStrategyActivity.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("18".equals(type)) {
				startActivity(new Intent(getActivity(), OpportunityRiskActivity.class));
				getActivity().overridePendingTransition(0, 0);
			} else if ("19".equals(type)) {
				startActivity(new Intent(getActivity(), AllStrategyActivity.class));
				getActivity().overridePendingTransition(0, 0);
			}
	}

	/**
	 * 开通页面
	 *
	 * @param goods_type
	 */
	private void dispatchOpenItem(String goods_type, String alias, String due_time) {
        // Handles taps in the opened-products grid; goods_type is parsed as an int with the same
        // NumberFormatException and default rules as dispatchGoodsClick.
        switch (Integer.parseInt(goods_type)) {
            case 4:
                startActivity(new Intent(context, BazhentuListActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case 5:
				startActivity(new Intent(context, RedMoneyListActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(),MinFragmentActivity3.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case 10:  //中线信号
                openGoodsIntroduce(10);
                break;
            case 11:  //短线信号
                openGoodsIntroduce(11);
                break;
            case 14:  //域加级别
                openGoodsIntroduce(14);
                break;
			case 110:  //双金擒牛
				startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "双金擒牛"));
				break;
            case 16:
                startActivity(new Intent(context,IntradayCloudStockMainActivity.class));
                break;
            case 18:
                startActivity(new Intent(getActivity(), OpportunityRiskActivity.class));
                break;
            case 19:
				startActivity(new Intent(context, AllStrategyActivity.class));
                break;
			case 92:
				startActivity(new Intent(context, GenesisHeroActivity.class));
				break;
			case 78://创富搜索
				startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "创富搜索"));
				break;
			case 79://根搜索
				startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME","根搜索"));
				break;
			case 80://牛根搜索
				startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "牛根搜索"));
				break;
			case 81:
				startActivity(new Intent(context, NiuLinTeXunActivity.class));
				break;
			case 114:
				// The WervikLevel and NiuLinTeXunD targets receive the item's alias and due_time
				// as extras.
				startActivity(new Intent(context, WervikLevelS1Activity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 115:
				startActivity(new Intent(context, WervikLevelS2Activity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 113:
				startActivity(new Intent(context, AiOperateActivity.class));
				break;
			case 117:
				startActivity(new Intent(context, WervikLevelS3Activity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 118:
				// Codes 118 and 119 open the same activity and differ only in the "from" extra, 1
				// versus 2.
				startActivity(new Intent(context, WervikLevelS4Activity.class).putExtra("alias",alias).putExtra("due_time",due_time).putExtra("from",1));
				break;
			case 119:
				startActivity(new Intent(context, WervikLevelS4Activity.class).putExtra("alias",alias).putExtra("due_time",due_time).putExtra("from",2));
				break;
			case 121:
				startActivity(new Intent(context, WervikLevelS6Activity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 122:
				startActivity(new Intent(context, WervikLevelS5Activity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 123:
				startActivity(new Intent(context, NiuLinTeXunDActivity.class).putExtra("alias",alias).putExtra("due_time",due_time));
				break;
			case 67:
				startActivity(new Intent(context, SquareCircleActivity.class).putExtra("type",1));
				break;
			case 76:
				startActivity(new Intent(context,AdvancedCloudSearchActivity.class));
				getActivity().overridePendingTransition(0,0);
				break;
			case 77:
				startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "加急电报"));
				break;
			// Codes 82 and 83 share a target by falling through to one case.
			case 82:
			case 83:
				startActivity(new Intent(context, RedMoneyListActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Activity界面之间跳转的方法
	 */
	public void startActivityWithBundle(Class<?> cls, Bundle bundle, int requestCode) {
		// A null bundle is simply not attached; any other bundle's extras are copied onto the
		// intent.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Started for a result so that any reply is delivered back to this fragment with the given
		// request code.
		startActivityForResult(intent, requestCode);
	}

	public String buildHomeRequest() throws JSONException {
		// Builds the getStrategyHomeList request from the member_id preference (default "0"), app
		// version and device id; the resulting string is the HTTP body, the binder message and the
		// cache key, so all three must stay identical for the cache to hit.
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "getStrategyHomeList");
		msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		msgObject.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
		Log.v("TAG", "msgObject=" + msgObject.toString());
		return msgObject.toString();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the first onCreateView the hint is passed to the superclass but not recorded in
		// userVisible, so loadData still sees the old value.
		if (!viewCreated) {
			return;
		}
		if (!isVisibleToUser) {
			// Leaving the page sends buildLeaveJson through the application binder, only after
			// initViews ran and while attached; JSON errors are printed and ignored.
			if (dataLoaded) {
				if (isAdded()) {
					try {
						if (context != null) {
							if (ApplicationClass.getInstance().mMyBinder != null) {
								ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (isAdded()) {
				try {
					if (context != null) {
						if (ApplicationClass.getInstance().mMyBinder != null) {
							// Becoming visible sends the same home request JSON over the binder
							// when one exists.
							ApplicationClass.getInstance().mMyBinder.sendMessage(buildHomeRequest());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This method only ever sets userVisible to true; it is not reset when the page is
			// hidden.
			this.userVisible = true;
		}
	}

	@Override
	public void onClick(View v) {
		// R.id.linear_info is registered in initViews; go_allstra and linear_info both open the
		// all-strategies screen.
		switch (v.getId()) {
			case R.id.go_allstra:
				startActivity(new Intent(context, AllStrategyActivity.class));
				getActivity().overridePendingTransition(0, 0);
				break;
			case R.id.lin4:
				// Routes by pendingType through dispatchLinkClick's string comparison.
				dispatchLinkClick(pendingType);
				break;
			case R.id.linear_info:
				Log.v("TAG", "策略-净值展示运营位=" + goodsType);
				startActivity(new Intent(context, AllStrategyActivity.class));
				break;
		}
	}

	/**
	 * 策略首页数据解析
	 *
	 * @param data
	 */
	private void parseHomeData(String data) {
		// All six lists are cleared first, so any exception below leaves every grid empty; the
		// catch then notifies the adapters so they show that.
		openTempList.clear();
		jptqTempList.clear();
		zgtqTempList.clear();
		openList.clear();
		jptqList.clear();
		zgtqList.clear();
		try {
			JSONObject jsonObject = new JSONObject(data);
			DataTools.showLog("本地策略首页=", jsonObject.toString());
			// A missing "result" key makes getString throw into the catch; any value other than
			// "0" leaves the lists empty without notifying the adapters.
			if ("0".equals(jsonObject.getString("result"))) {
				JSONObject mydata = jsonObject.optJSONObject("data");
				goodsType = mydata.optString("goods_type", "");
				// True only for the first refresh after the first onInit; e.g. a cache hit with
				// clickCount 1 draws the chart and sets it to 2, so the online reply that follows
				// skips the chart.
				if (clickCount == 1) {
					lineChart.setData2(jsonObject.optJSONObject("data9").toString(), jsonObject.optJSONObject("data10").toString(),jsonObject.optJSONObject("data9").optString("end_time"),jsonObject.optJSONObject("data9").optString("start_time"));
					// animationView.playAnimation() runs 1500 ms after the chart receives its data. Any
					// exception from it is caught and printed inside the posted task.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								animationView.playAnimation();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1500);
					clickCount++;
				}

				// A missing "data9" object makes the chained optJSONObject calls here throw, which
				// lands in the catch with empty grids.
				tv1.setVisibility(View.GONE);
				valueText.setText(jsonObject.optString("data12"));
				tv2.setVisibility(View.GONE);
				infoText.setText(myUntils.buildHighlightText(context, jsonObject.optJSONObject("data9").optString("profit_des1"), jsonObject.optJSONObject("data9").optString("profit_des2"), jsonObject.optJSONObject("data9").optString("profit_des3"), jsonObject.optJSONObject("data9").optString("profit_des4"), jsonObject.optJSONObject("data9").optString("profit_des5")));
				// Sections come from the keys "0", "1" and "2" of "data"; a missing key throws and
				// ends the parse in the catch.
				openTempList = gson.fromJson(mydata.getString("0"), new TypeToken<List<StrategyModel>>() {
				}.getType());
				zgtqTempList = gson.fromJson(mydata.getString("1"), new TypeToken<List<StrategyModel>>() {
				}.getType());
				jptqTempList = gson.fromJson(mydata.getString("2"), new TypeToken<List<StrategyModel>>() {
				}.getType());
				// A section is shown only when its list is non-empty; an empty one is hidden and
				// its adapter not notified.
				if (openTempList.size() > 0) {
					openLayout.setVisibility(View.VISIBLE);
					openList.addAll(openTempList);
					openAdapter.notifyDataSetChanged();
				} else {
					openLayout.setVisibility(View.GONE);
				}
				if (zgtqTempList.size() > 0) {
					zgtqLayout.setVisibility(View.VISIBLE);
					zgtqList.addAll(zgtqTempList);
					zgtqAdapter.notifyDataSetChanged();
				} else {
					zgtqLayout.setVisibility(View.GONE);
				}
				if (jptqTempList.size() > 0) {
					jptqLayout.setVisibility(View.VISIBLE);
					jptqList.addAll(jptqTempList);
					jptqAdapter.notifyDataSetChanged();
				} else {
					jptqLayout.setVisibility(View.GONE);
				}
				// After drawing cached data, fetches fresh data when connected; the callback then
				// redraws the lists and updates the cache. Cached replies are never written back
				// here.
				if (connected) {
					loadStrategyData(onlineMode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies the adapters so they reflect the lists cleared at the top of this method.
			notifyStrategyAdapters();
		}
	}

	private void notifyStrategyAdapters() {
		// Only openAdapter is checked because initViews creates all three adapters together;
		// before initViews there is nothing to notify.
		if (openAdapter != null) {
			openAdapter.notifyDataSetChanged();
			zgtqAdapter.notifyDataSetChanged();
			jptqAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 网络请求处理
	 */
	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int requestCode) {

		}

		@Override
		public void onResponse(String responce, int responceIndex) {
			// Repeats parseHomeData's parsing on the network reply, with the same clearing,
			// chart-once and section-visibility rules, and adds a cache write.
			requestDuration = System.currentTimeMillis() - requestStartTime;
			openTempList.clear();
			jptqTempList.clear();
			zgtqTempList.clear();
			openList.clear();
			jptqList.clear();
			zgtqList.clear();
			try {
				JSONObject jsonObject = new JSONObject(responce);
				DataTools.showLog("策略首页=", jsonObject.toString());
				if ("0".equals(jsonObject.getString("result"))) {
					JSONObject mydata = jsonObject.optJSONObject("data");
					goodsType = mydata.optString("goods_type", "");
					// Same one-time chart fill and 1500 ms delayed animation start as in
					// parseHomeData.
					if (clickCount == 1) {
						lineChart.setData2(jsonObject.optJSONObject("data9").toString(), jsonObject.optJSONObject("data10").toString(),jsonObject.optJSONObject("data9").optString("end_time"),jsonObject.optJSONObject("data9").optString("start_time"));
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									animationView.playAnimation();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1500);
						clickCount++;
					}

					tv1.setVisibility(View.GONE);
					valueText.setText(jsonObject.optString("data12"));
					tv2.setVisibility(View.GONE);
					infoText.setText(myUntils.buildHighlightText(context, jsonObject.optJSONObject("data9").optString("profit_des1"), jsonObject.optJSONObject("data9").optString("profit_des2"), jsonObject.optJSONObject("data9").optString("profit_des3"), jsonObject.optJSONObject("data9").optString("profit_des4"), jsonObject.optJSONObject("data9").optString("profit_des5")));
					openTempList = gson.fromJson(mydata.getString("0"), new TypeToken<List<StrategyModel>>() {
					}.getType());
					zgtqTempList = gson.fromJson(mydata.getString("1"), new TypeToken<List<StrategyModel>>() {
					}.getType());
					jptqTempList = gson.fromJson(mydata.getString("2"), new TypeToken<List<StrategyModel>>() {
					}.getType());
					System.out.println("mydata=" + mydata.getString("1"));
					if (openTempList.size() > 0) {
						openLayout.setVisibility(View.VISIBLE);
						openList.addAll(openTempList);
						openAdapter.notifyDataSetChanged();
					} else {
						openLayout.setVisibility(View.GONE);
					}
					if (zgtqTempList.size() > 0) {
						zgtqLayout.setVisibility(View.VISIBLE);
						zgtqList.addAll(zgtqTempList);
						zgtqAdapter.notifyDataSetChanged();
					} else {
						zgtqLayout.setVisibility(View.GONE);
					}
					if (jptqTempList.size() > 0) {
						jptqLayout.setVisibility(View.VISIBLE);
						jptqList.addAll(jptqTempList);
						jptqAdapter.notifyDataSetChanged();
					} else {
						jptqLayout.setVisibility(View.GONE);
					}
					// Saved under the current requestKey, and only after the whole reply parsed
					// without an exception, so a failing reply never reaches the cache.
					saveHomeCache(requestKey, responce);
					Log.v("TAG", "开通=" + openList.size());
					Log.v("TAG", "收费=" + zgtqList.size());
					Log.v("TAG", "免费=" + jptqList.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Same fallback as parseHomeData: the adapters redraw the emptied lists.
				notifyStrategyAdapters();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the shared flags; a later onCreateView on the retained rootView restores
		// dataLoaded from openAdapter.
		viewCreated = false;
		dataLoaded = false;
	}

	public void saveHomeCache(String request, String result) {
		Log.v("TAG", "保存=" + request);
		// Upserts by request string: an existing row keeps its id and request and gets the new
		// result; if several rows match, only the first is updated.
		List<ModuleByMemberModel> list = getModuleByMemberModelDao().queryBuilder().where(ModuleByMemberModelDao.Properties.Requests.eq(request)).build().list();
		if (list.size() > 0) {
			// The member_id column is rewritten from the current preference (default "") along
			// with the result.
			ModuleByMemberModel dataModules = new ModuleByMemberModel
					(list.get(0).getId(), list.get(0).getRequests(), result, sharedPreferences.getString("member_id", ""));
			getModuleByMemberModelDao().update(dataModules);
		} else {
			// A null id lets the DAO assign a new key on insert.
			ModuleByMemberModel dataModules = new ModuleByMemberModel(null, request, result, sharedPreferences.getString("member_id", ""));
			getModuleByMemberModelDao().insert(dataModules);
		}
	}
}
