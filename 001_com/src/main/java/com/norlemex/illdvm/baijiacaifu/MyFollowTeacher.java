/*
 * Shows either the full guest list or the guests the member follows, chosen by the "status" extra,
 * and loads it page by page by posting JSON to the new_url2 endpoint. fetchTeachers sends the
 * current page and status; MyStringCallback then merges each reply into the teachers list, which
 * the adapter renders. Pull-to-refresh resets page to 1 and load-more increments it, while a
 * failed request steps page back. The static refreshListener lets other screens reload the list
 * without the loading dialog until onDestroy clears it.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.MyFollowTeacherAdalter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MyFollowTeacherModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowTeacher extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mainLayout;
	PullLoadMoreRecyclerView recyclerView;
	/**
	 * This is the list handed to the adapter; onResponse only clears it and adds to it and never
	 * reassigns it, so the adapter and the click handler always see the same rows.
	 */
	private List<MyFollowTeacherModel> teachers = new ArrayList<MyFollowTeacherModel>();
	private MyFollowTeacherAdalter adapter;
	private ImageView noDataImage;
	/**
	 * Holds the flag from the most recent fetch, so the callbacks dismiss the dialog only when
	 * that fetch showed it.
	 */
	private boolean showLoading;
	private Type listType;
	private List<MyFollowTeacherModel> fetchedTeachers = new ArrayList<MyFollowTeacherModel>();
	/**
	 * The page is 1-based and is sent with every request; onResponse treats page 1 as a fresh
	 * load.
	 */
	private int page = 1;
	private TextView titleView;
	private String status = "";

	/**
	 * 刷新列表的接口
	 */
	public static RefreshListener refreshListener;

	/**
	 * Because this is a non-static inner class, each instance keeps a reference to the activity
	 * that created it, which is why onDestroy nulls the static field that holds one.
	 */
	public abstract class RefreshListener {

		public abstract void refresh();

	}

	final void fetchTeachers(boolean showLoading) {
		this.showLoading = showLoading;
		if (loading != null && showLoading)
			loading.show();

		String paras = null;
		try {
			paras = buildRequestJson();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = getResources().getString(R.string.new_url2);
		OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(url).content(paras).build().execute(new MyStringCallback());
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		launchBundle = intent.getExtras();
		// The launch extras must be present; the status read here picks the title and is sent in
		// every request.
		status = launchBundle.getString("status");
		gson = new Gson();
		listType = new TypeToken<List<MyFollowTeacherModel>>(){}.getType();
		mainLayout = (RelativeLayout) findViewById(R.id.mainLay);
		noDataImage = (ImageView) findViewById(R.id.pic_no_data);

		findViewById(R.id.title_left_btn).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_textview);
		// Only "1" selects the full guest list title; any other value, including null, is treated
		// as the followed-guests view.
		if("1".equals(status)){
			titleView.setText("嘉宾列表");
		}else {
			titleView.setText("我关注的嘉宾");
		}

		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
		recyclerView.setLinearLayout();
		recyclerView.setPushRefreshEnable(true);
		recyclerView.setPullRefreshEnable(true);
		adapter = new MyFollowTeacherAdalter(context, teachers);
		recyclerView.setAdapter(adapter);
		/**
		 * 点击列表的每一项的时候 传递  anchor_id ， 进入嘉宾介绍
		 */
		adapter.setOnItemClickListener(new MyFollowTeacherAdalter.OnItemClickListener() {
			@Override
			public void onItemClick(View views,int postion) {
				Intent intent = new Intent(context, TeacherIntroActivity.class);
				// The position indexes teachers directly, so this relies on the adapter rows being
				// in the same order as the list.
				intent.putExtra("anchor_id",teachers.get(postion).getAnchor_id());
				context.startActivity(intent);
			}
		});

		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes onResponse clear the old rows before the new ones are
				// added.
				page = 1;
				fetchTeachers(true);
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page; its rows are added after the earlier ones.
				page++;
				fetchTeachers(true);
			}
		});
		fetchTeachers(true);
		//下面的就是自定义接口实现
		refreshListener = new RefreshListener() {
			@Override
			public void refresh() {
				page = 1;
				fetchTeachers(false);
			}
		};
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_myfollowteacher);
	}

	/**
	 * With status "1" on page 2 this produces
	 * {"action":"getAnchorList","member_id":…,"app_version":…,"status":"1","page":2}; member_id
	 * falls back to "0" when none is stored.
	 */
	public String buildRequestJson() throws JSONException{
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "getAnchorList");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		//status:1为嘉宾列表，其他为我关注的嘉宾
		msgObject.put("status",status);
		msgObject.put("page",page);
		Log.e("TAG","msgObject="+msgObject.toString());
		return msgObject.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public class MyStringCallback extends StringCallback {



		@Override
		public void onError(Call call, Exception e, int id) {
			if (null != loading && showLoading)
				loading.dismiss();
			// Undoes the increment from onLoadMore, so the next load-more asks for the same page
			// again; for example, a failure on page 3 leaves page at 2, and page 1 stays at 1.
			if (page > 1)
				page--;
			recyclerView.setPullLoadMoreCompleted();
		}

		@Override
		public void onResponse(String responseInfo, int id) {
			if (null != loading && showLoading)
				loading.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(responseInfo);
				String result = jsonObject.getString("result");
				Log.e("TAG","MyFollowTeacher="+jsonObject.toString());
				// On result "0", a first page replaces the list contents with this response's
				// teacher_list and later pages are added to them.
				// On result "2", the empty image is shown. Any other result leaves the views
				// unchanged.
				if ("0".equals(result)) {
					if(page == 1 && teachers.size() > 0){
						teachers.clear();
						adapter.notifyDataSetChanged();
					}
					// An empty list on page 1 switches to the no-data image, while an empty later
					// page adds nothing and leaves the current rows visible.
					if (jsonObject.optJSONArray("teacher_list").length() == 0) {
						if (page == 1) {
							noDataImage.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}
					} else {
						noDataImage.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						fetchedTeachers = gson.fromJson(jsonObject.optString("teacher_list"), listType);
						teachers.addAll(fetchedTeachers);
						adapter.notifyDataSetChanged();
					}
				}else if ("2".equals(result)){
					noDataImage.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}finally {
				// Runs even when parsing throws, so the pull or load-more spinner always stops.
				recyclerView.setPullLoadMoreCompleted();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
				// While the application's binder exists, leaving the screen sends the message
				// built by buildLeaveRequest through it.
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
				// On return to the screen, the same JSON used for the list request is sent over
				// the binder.
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops refreshes reaching a destroyed activity and lets it
		// be released.
		refreshListener = null;
	}
}
