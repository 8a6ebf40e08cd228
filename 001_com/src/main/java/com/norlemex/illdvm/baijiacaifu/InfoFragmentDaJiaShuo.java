/*
 * Fragment that lists posts from the static momentsArray in a RecyclerView and lets the user open
 * a post, preview its photos or give it a thumbs-up. onCreateView runs initRecyclerView first,
 * which builds MomentAdapter, the click listeners and, when showMoreFlag is "1", a "more" footer.
 * showMoments runs next and parses momentsArray with Gson into moments, which feeds the adapter or
 * reveals the empty layout. Tapping a thumbs-up updates the row at once, stores commentId and
 * calls postThumbsUp, which sends the encrypted JSON from BuildCode. Tapping a photo stores its
 * grid in photoLayout and opens ImagePreview. Both static fields must be set before the view is
 * created.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Moment;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 大家说
 *   显示发言
 */
@SuppressLint("ValidFragment")
public class InfoFragmentDaJiaShuo extends BaseWhiteFragment  implements EasyPermissions.PermissionCallbacks,BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener
{
	private View rootView;
	/**
	 * Static, so one value is shared by every instance; it is read only in initRecyclerView, so a
	 * change after the view exists has no effect.
	 */
	static String showMoreFlag = "0" ;
	private LinearLayout emptyLayout;
	private RecyclerView recyclerView;
	private MomentAdapter momentAdapter;
	private BGANinePhotoLayout photoLayout;
	/**
	 * Replaced as a whole by showMoments; onRVItemClick indexes it with the adapter position, so
	 * it must stay in the same order as the adapter data.
	 */
	List<Moment> moments;
	// gson实例化
	public Gson gson7;

	/**
	 * Static source of the posts; showMoments calls toString on it, so it must be non-null when
	 * the view is created.
	 */
	static JSONArray momentsArray;
	private Type listType;
	String stockCode;

	// 刷新数据
	public static RefreshDataListener refreshListener;// 刷新数据接口的监听

	public abstract class RefreshDataListener {

	}

	private void showMoments() {
		// This empty list is overwritten at once by the Gson result.
		moments = new ArrayList<>();
		listType= new TypeToken<List<Moment>>(){}.getType();
		gson7 = new Gson();
		moments = gson7.fromJson(momentsArray.toString(), listType);
		Log.v("TAG", "173=="+moments.size());
		// An empty array only shows the empty layout and leaves the adapter's data as it was.
		if(moments.size()>0){
			emptyLayout.setVisibility(View.GONE);
			momentAdapter.setData(moments);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击  对于点赞给服务器发送一个请求
	 * */
	private void postThumbsUp()
	{
		// Reads commentId, which the thumbs-up click sets just before calling here, so the request
		// always names the last tapped post. Errors are only printed, and the count already shown
		// is not rolled back.
		try {
			String msgObject = BuildCode();
			String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msgObject);
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para)
					.tag(BuildCode()).build()
					.execute(new MyStringCallback2());
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public class MyStringCallback2 extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				response =AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				// Both branches are empty, so the server reply never changes the list; the
				// optimistic update from the click handler stays either way.
				if ("0".equals(result)) {

				} else if ("2".equals(result)) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Must run before showMoments, which uses emptyLayout and momentAdapter created here.
	 */
	private void initRecyclerView()
	{

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.recearch_report_lay);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_moment_list_moments);

		momentAdapter = new MomentAdapter(recyclerView);
		momentAdapter.setOnRVItemClickListener(this);
		momentAdapter.setOnRVItemLongClickListener(this);

		recyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		//查看是否出现更多（个股诊断中的个股大家说用到）
		if ("1".equals(showMoreFlag)) {
			View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_info_frag, null);
			momentAdapter.addFooterView(footer);
			LinearLayout ll = (LinearLayout) footer.findViewById(R.id.more);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转到更多大家说界面
					extras.putString("SecurityID", stockCode);
					startActivityWithExtras(DaJiaShuoListActivity.class, extras);
				}
			});
		}


		// The wrapping adapter is what makes the footer visible; setting momentAdapter directly
		// would drop it.
		recyclerView.setAdapter(momentAdapter.getHeaderAndFooterAdapter());

	}

	/**
	 * 预览图片
	 */
	@AfterPermissionGranted(1)
	private void photoPreviewWrapper() {
		if (photoLayout == null) {
			return;
		}
		System.out.println("mCurrentClickNpl.getItemCount="+photoLayout.getItemCount());
		if(photoLayout.getItemCount()>0){
			if(photoLayout.getItemCount()==1){
				ImagePreview
						.getInstance()
						.setContext(getActivity())
						.setIndex(0)
						.setImage(photoLayout.getCurrentClickItem())
						.setFolderName("BigImageView/Download")
						.setShowDownButton(false)
						.start();
			} else if (photoLayout.getItemCount() > 1) {
				ImagePreview
						.getInstance()
						.setContext(getActivity())
						.setIndex(photoLayout.getCurrentClickItemPosition())
						.setImageList(photoLayout.getData())
						.setFolderName("BigImageView/Download")
						.setShowDownButton(false)
						.start();
			}
		}
	}

	/**
	 * A null bundle is allowed and just starts the activity without extras.
	 */
	public void startActivityWithExtras(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * 点击  对于点赞
	 * */
	String commentId;
	public String BuildCode() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action","PostThumbsUp");
		// A missing member_id is sent as "0".
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		msgObject.put("comment_id", commentId);
		return msgObject.toString();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only request code 1, the photo preview, shows a toast; other denials are ignored.
		if (requestCode == 1) {
			Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to EasyPermissions, which then calls the granted or denied callbacks
		// and reruns the annotated method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
		// Returning true consumes the long click, so it does nothing else.
		return true;
	}

	@Override
	public void onRVItemClick(ViewGroup parent, View itemView, final int position) {
		// The reused extras bundle has these five keys overwritten on each click before the detail
		// activity starts.
		extras.putString("comment_id", moments.get(position).getComment_id());
		extras.putString("comment_title", moments.get(position).getComment_title());
		extras.putString("comment_create", moments.get(position).getComment_create());
		extras.putString("member_img", moments.get(position).getComment_avatar());
		extras.putString("member_name", moments.get(position).getComment_name());

		startActivityWithExtras(DaJiaShuoDetailActivity.class, extras);
	}

	@Override
	public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
		
	}

	@Override
	public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
		// Stores the tapped grid because photoPreviewWrapper takes no arguments and may be called
		// again later by EasyPermissions.
		photoLayout = ninePhotoLayout;
		photoPreviewWrapper();
	}

	private class MomentAdapter extends BGARecyclerViewAdapter<Moment> {
		/**
		 * Binds each Moment to the select_grid_item layout.
		 */
		public MomentAdapter(RecyclerView recyclerView) {
			super(recyclerView, R.layout.select_grid_item);
		}

		@Override
		protected void fillData(final BGAViewHolderHelper holder, int position, final Moment model) {
			// Glide load tied to this fragment's lifecycle, cropped to a circle.
			Glide.with(InfoFragmentDaJiaShuo.this).load(model.getComment_avatar()).apply(new RequestOptions().transform(new GlideCircleTransform(this.mContext))).into((BGAImageView) holder.getView(R.id.iv_item_moment_avatar));
			// Name, title and intro each replace a fixed three-character sequence with "+" before
			// display; the name is set only when it is non-empty.
			if (!TextUtils.isEmpty(model.getComment_name())) {
				holder.setText(R.id.tv_item_moment_username, model.getComment_name().replace("\u0416\u30a1\u3045", "+"));
			}
			holder.setText(R.id.tv_item_moment_time, model.getComment_create());
			holder.setText(R.id.tv_good, model.getComment_thumbs_up());
			// An empty title or intro hides its view instead of showing blank text; otherwise the
			// text is rendered as HTML.
			if (TextUtils.isEmpty(model.getComment_title())) {
				holder.setVisibility(R.id.tv_item_moment_title, View.GONE);
			} else {
				holder.setVisibility(R.id.tv_item_moment_title, View.VISIBLE);
				holder.setText(R.id.tv_item_moment_title, Html.fromHtml(model.getComment_title().replace("\u0416\u30a1\u3045","+")));
			}
			if (TextUtils.isEmpty(model.getComment_intro())) {
				holder.setVisibility(R.id.tv_item_moment_content, View.GONE);
			} else {
				holder.setVisibility(R.id.tv_item_moment_content, View.VISIBLE);
				holder.setText(R.id.tv_item_moment_content, Html.fromHtml(model.getComment_intro().replace("\u0416\u30a1\u3045","+")));
			}
			BGANinePhotoLayout ninePhotoLayout = holder.getView(R.id.npl_item_moment_photos);
			// Makes photo taps reach this fragment's onClickNinePhotoItem.
			ninePhotoLayout.setDelegate(InfoFragmentDaJiaShuo.this);
			ninePhotoLayout.setData(model.comment_imgs);

			// 显示是否点赞
			if ("1".equals(model.getIs_thumbs_up())) {
				holder.setImageResource(R.id.iv_good, R.mipmap.btn_praise_h);
				holder.getView(R.id.rl_good).setEnabled(false);
			}else{
				holder.setImageResource(R.id.iv_good, R.mipmap.btn_praise);
				holder.getView(R.id.rl_good).setEnabled(true);
			}
			// 点赞
			holder.getView(R.id.rl_good).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.setImageResource(R.id.iv_good, R.mipmap.btn_praise_h);
					holder.setText(R.id.tv_good, Integer.parseInt(model.getComment_thumbs_up())+1+"");
					holder.getView(R.id.rl_good).setEnabled(false);
					commentId = model.getComment_id();
					postThumbsUp();
				}
			});

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initRecyclerView has to come before showMoments, which fills the adapter it creates.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dajiashuo, container, false);
		initRecyclerView();
		showMoments();

		// 刷新数据
		refreshListener = new RefreshDataListener() {};

		DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static field lets the destroyed fragment be collected, since the listener
		// instance refers to it.
		refreshListener = null;
	}
}
