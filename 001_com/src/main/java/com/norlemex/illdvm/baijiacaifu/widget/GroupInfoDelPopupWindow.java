/*
 * Shows a full-screen dialog for taking one security out of chosen stock groups, and keeps a local
 * DAO database in step. The constructor opens the database and starts a chain of encrypted POSTs
 * to one URL. The GetStockGroup reply fills remoteGroups with per-group stock counts and triggers
 * GetStockGroupId; that reply fills groups and the list adapter, and enables confirm. Confirm then
 * sends EditStockGroup. On success, the matching local ZiXuan rows are deleted, onDeleteFinished
 * reports the outcome and the popup closes. Each body is JSON, AES-encrypted with the key and iv
 * string resources and sent as para=.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.GroupModifyPopAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupInfoDelPopupWindow extends PopupWindow {
	/**
	 * Queried over all rows and columns of the ZiXuan table when the popup is built.
	 */
	public Cursor cursor;

	private DaoMaster daoMaster;

	private DaoSession daoSession;

	private SQLiteDatabase database;

	/**
	 * The order matters here: context and preferences are stored before openDatabase and the first
	 * request, because both read them.
	 */
	public GroupInfoDelPopupWindow(Context context, View anchor, String content) {
		this.context=context;
		this.anchor=anchor;
		// The content argument serves as the security id for every request and local query.
		this.securityId=content;
		preferences=context.getSharedPreferences("data", Context.MODE_PRIVATE);

		openDatabase();
		cursor=database.query(getZiXuanDao().getTablename(),getZiXuanDao().getAllColumns(),null,null,null,null,null);

		View view = View.inflate(context, R.layout.popwindow_group_del_info, null);
		TextView tv_content = (TextView) view.findViewById(R.id.dialog_title);
		TextView tv_cancel = (TextView) view.findViewById(R.id.exit_cancel);
		confirmButton = (TextView) view.findViewById(R.id.exit_ok);
		listView=(ListView)view.findViewById(R.id.lv);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row flips that group's IS_CHOOSE flag and, if the row view carries the
				// adapter's Holder tag, toggles its checkbox as well, so the model and the
				// checkbox change together.
				if(groups.get(position).getIS_CHOOSE()==false) {
					groups.get(position).setIS_CHOOSE(true);
				}	else {
					groups.get(position).setIS_CHOOSE(false);
				}
				GroupModifyPopAdapter.Holder holder = (GroupModifyPopAdapter.Holder) view.getTag();
				if (holder != null) {
					holder.checkBox.toggle();
				}
			}
		});

		// 取消按钮
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
		// 确定按钮
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id string is rebuilt on every press by joining, with commas, the ids of
				// groups whose IS_CHOOSE is false. For example, unchosen ids 3 and 7 give "3,7,",
				// which is trimmed to "3,7". If there are none, the string stays empty.
				selectedGroupIds = "";
				for (int i = 0; i < groups.size(); i++) {
					if(groups.get(i).getIS_CHOOSE()==false) {
						Log.v("TAG","127="+i+";"+groups.size());
						selectedGroupIds=selectedGroupIds+groups.get(i).getStockGroup_id()+",";
					}
				}
				if(!"".equals(selectedGroupIds)) {
					selectedGroupIds=selectedGroupIds.substring(0,selectedGroupIds.length()-1);
				}
				//发请求，提交分组修改
				submitEditGroup();
			}
		});

		// Confirm stays disabled until MyStringCallback has loaded the group list. If either
		// earlier request fails or returns a non-zero result, it is never enabled.
		confirmButton.setEnabled(false);
		requestOnlineGroups();




		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setClippingEnabled(false);

		// 通过反射让弹窗铺满整个屏幕（包括状态栏）
		try {
			Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
			mLayoutInScreen.setAccessible(true);
			mLayoutInScreen.set(this, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		this.setOutsideTouchable(true);
		// Focus is off before showing and on afterwards, each time with update(), so the change is
		// applied to the window already on screen.
		this.setFocusable(false);
		this.update();

		this.setContentView(view);
		this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		this.setFocusable(true);
		this.update();
		// 点击后消失
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Handler is created on the click's thread, and dismiss runs there 500 ms
				// after the anchor is clicked.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 500);
			}
		});

		view.setClickable(false);

	}

	/**
	 * 删除完成回调
	 */
	public abstract void onDeleteFinished(boolean deletedAll, boolean deletedAny);

	/**
	 * 点击取消回调
	 */
	public abstract void onCancel();

	Context context;
	SharedPreferences preferences;
	View anchor;
	String securityId;
	TextView confirmButton;

	String selectedGroupIds;

	/**
	 * Gets a writable database from the helper for "notes-db" and builds a session on it.
	 * getZiXuanDao depends on this having run first.
	 */
	private void openDatabase() {
		database = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
	}

	List<StockGroup> groups = new ArrayList<>();

	List<StockGroup> remoteGroups = new ArrayList<>();

	public abstract class ShowEditPopLis {
	}

	/**
	 * If building or encrypting the body throws, the exception is only printed and the post is
	 * still made with formparam left null.
	 */
	private void submitEditGroup() {
		String formparam = null;
		try {
			String d=buildEditRequest();
			// key 加密
			String key = context.getResources().getString(R.string.key);
			String iv = context.getResources().getString(R.string.iv);
			String encrypt = AES.encrypt(key,iv, d);
			formparam = "para=" + encrypt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(formparam).build()
				.execute(new EditStockGroupCallback());
	}

	private class EditStockGroupCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			// Only a result of "0" acts. For each group marked chosen, it finds the local ZiXuan
			// rows for this security, the stored member id and that group, and deletes the first
			// one. deletedAny becomes true for any chosen group, even when no local row was found.
			try {
				// AES解密
				String key = context.getResources().getString(R.string.key);
				String iv = context.getResources().getString(R.string.iv);
				String decrypt = AES.decrypt(key, iv, response);

				System.out.println("EditStockGroupCallback=" + decrypt);
				JSONObject js = new JSONObject(decrypt);
				String result = js.getString("result");

				boolean deletedAny = false;

				if ("0".equals(result)) {
					Log.v("TAG", "510="+groups.toString() );
					for (int i = 0; i <groups.size() ; i++) {
						//在本地数据库查有无这个分组
						List<ZiXuan> locals = getZiXuanDao().queryBuilder()
								.where(ZiXuanDao.Properties.SecurityID.eq(securityId),
										ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", "")), ZiXuanDao.Properties.StockGroup_id.eq(groups.get(i).getStockGroup_id()))
								.build().list();
						if(groups.get(i).getIS_CHOOSE() == true) {
							Log.v("TAG","521="+"删"+locals);
							if (locals.size() > 0) {
								getZiXuanDao().deleteByKey(locals.get(0).getId());
							}

							deletedAny = true;
						}
					}

					//删除完成进行数据库结果判断
					List<ZiXuan> locals = getZiXuanDao().queryBuilder()
							.where(ZiXuanDao.Properties.SecurityID.eq(securityId),
									ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))
							)
							.build().list();

					Log.v("TAG","最后的数据="+locals.toString());

					if (locals.size() == 0) {
						onDeleteFinished(true, deletedAny);
					}	else {
						onDeleteFinished(false, deletedAny);
					}

					// The popup is dismissed only here. A non-zero result, or a decrypt or JSON
					// failure caught below, leaves it open with no callback.
					dismiss();

				}
			} catch (Exception e) {
			}
		}


		@Override
		public void onError(Call call, Exception e, int id) {

		}


	}

	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			// Handles the GetStockGroupId reply. It builds one StockGroup with name and id per
			// data entry, appends them to groups, and then copies stock_count from any
			// remoteGroups entry with the same id. For example, group id 5 with remote count 12
			// gets count 12; ids missing from remoteGroups get no count here.
			try {
				String key = context.getResources().getString(R.string.key);
				String iv = context.getResources().getString(R.string.iv);
				String decrypt = AES.decrypt(key, iv, response);
				JSONObject js = new JSONObject(decrypt);

				String result = js.getString("result");
				System.out.println("452==" + js);
				if ("0".equals(result)) {
					JSONArray data = js.optJSONArray("data");
					List<StockGroup> list = new ArrayList<StockGroup>();
					StockGroup stockgroup = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject s_group = data.optJSONObject(i);
						stockgroup = new StockGroup();
						stockgroup.setStockGroup_name((s_group.optString("stockgroup_name")));
						stockgroup.setStockGroup_id((s_group.optString("stockgroup_id")));
						list.add(stockgroup);
					}
					groups.addAll(list);

					// Every group is compared with every remote entry; if a remote id appears
					// twice, the later entry's count is the one kept.
					for (int i = 0; i < groups.size(); i++) {
						for (int j = 0; j <remoteGroups.size() ; j++) {
							if(groups.get(i).getStockGroup_id().equals(remoteGroups.get(j).getStockGroup_id()) ) {
								groups.get(i).setStock_count(remoteGroups.get(j).getStock_count());
							}
						}
					}


					Log.v("TAG","254=="+ groups.toString());
					// The adapter is set and confirm enabled only after the counts are merged, so
					// the list shows the counts when it first appears.
					listView.setAdapter(adapter = new GroupModifyPopAdapter(groups,context));
					confirmButton.setEnabled(true);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	ListView listView;
	GroupModifyPopAdapter adapter;

	/**
	 * 在线分组结果：先把各分组的股票数存入 remoteGroups，再请求分组列表
	 */
	public class MyGStringCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			// Only a "0" result continues the chain. Any other result, or any exception, means
			// requestStockGroups is never called and confirm stays disabled.
			try {
				String key = context.getResources().getString(R.string.key);
				String iv = context.getResources().getString(R.string.iv);
				String decrypt = AES.decrypt(key, iv, response);
				System.out.println("GROUP_ONLINE3=" + decrypt);
				JSONObject js = new JSONObject(decrypt);
				String result = js.getString("result");
				if ("0".equals(result)) {
					JSONArray data = js.optJSONArray("data");
					// optJSONArray returns null when "data" is absent; length() then throws, and
					// the empty catch swallows it.
					for (int i = 0; i < data.length(); i++) {
						JSONObject s_group = data.optJSONObject(i);
						StockGroup stockgroup = new StockGroup();
						stockgroup.setStockGroup_id((s_group.optString("stockgroup_id")));
						stockgroup.setStock_count(s_group.optString("stock_count"));
						remoteGroups.add(stockgroup);
					}


					requestStockGroups();

				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	/**
	 * 请求当前分组List--
	 * <p>
	 */
	private void requestStockGroups() {
		String formparam = null;
		try {
			String d=buildGroupIdRequest();
			// key 加密
			String key = context.getResources().getString(R.string.key);
			String iv = context.getResources().getString(R.string.iv);
			String encrypt = AES.encrypt(key,iv, d);
			formparam = "para=" + encrypt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(formparam).build()
				.execute(new MyStringCallback());
	}

	/**
	 * Called from the constructor to start the chain. The request JSON is built twice, once for
	 * the body and once for the request tag, and an exception from either skips the post entirely.
	 */
	private void requestOnlineGroups() {
		try {

			String d=buildGroupListRequest();
			// key 加密
			String key = context.getResources().getString(R.string.key);
			String iv = context.getResources().getString(R.string.iv);
			String encrypt = AES.encrypt(key,iv, d);

			String formparam = "para=" + encrypt;

			OkHttpUtils.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(context.getResources().getString(R.string.new_url))
					.content(formparam)
					.tag(buildGroupListRequest())
					.build()
					.execute(new MyGStringCallback());

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only after openDatabase has set daoSession; before that, daoSession is null and the
	 * call throws NullPointerException.
	 */
	public ZiXuanDao getZiXuanDao() {
		return daoSession.getZiXuanDao();
	}

	/**
	 * Builds the GetStockGroup body: the action, the stored member id (defaulting to "0") and the
	 * app version.
	 */
	public String buildGroupListRequest() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("action", "GetStockGroup");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
		return json.toString();
	}

	/**
	 * Uses the same fields as the group-list request plus the SecurityID this popup was opened
	 * for.
	 */
	public String buildGroupIdRequest() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("action", "GetStockGroupId");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
		json.put("SecurityID", securityId);

		Log.v("TAG","GetStockGroupId="+json.toString());
		return json.toString();
	}

	/**
	 * stockgroup_id carries the comma-joined ids from the confirm click; this body has no
	 * app_version.
	 */
	private String buildEditRequest() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("action", "EditStockGroup");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("stockgroup_id", selectedGroupIds);
		json.put("SecurityID", securityId);
		Log.v("TAG","getEditStockGroupJSONObject="+json.toString());
		return json.toString();
	}

}
