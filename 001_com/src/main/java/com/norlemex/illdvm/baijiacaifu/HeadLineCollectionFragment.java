/*
 * Shows the user's collected telegraph items as a paged RecyclerView list with a share image, and
 * lets the user toggle an item's collect state and preview its photos. Each list request is built
 * as JSON by buildListParams and its plain text is kept in requestParams as the cache key. The
 * request is then AES-encrypted and posted as the para form field, and MyStringCallback decrypts
 * the reply and either replaces or appends adapter data. A cached reply is shown first through
 * showLocalData, which then reloads page 1 online when connected. The shared counter page and the
 * flag isLoadingMore tie load-more, refresh and both callbacks together.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyHeadLineCollectionAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TelegraphModel;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.utils.QRCode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the adapter's collect and photo-click listener and receives EasyPermissions results, so
 * adapter clicks and permission replies all come back to this fragment.
 */
public class HeadLineCollectionFragment extends BaseFragment implements PinnedRecyHeadLineCollectionAdapter.PickInterface, PinnedRecyHeadLineCollectionAdapter.ClickNinePhotoItemInterface, EasyPermissions.PermissionCallbacks, BGAOnRVItemClickListener {
    /**
     * Static, so it holds the listener of the most recently initialised instance until an instance
     * is destroyed; onRefresh checks isAdded before touching any views.
     */
    public static RefreshListener refreshListener;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * One-based page of the collect list that buildListParams sends. Load-more raises it before
     * the request and the callbacks lower it again when that page fails, so it names the last page
     * actually shown.
     */
    int page;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    private PinnedRecyHeadLineCollectionAdapter adapter;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    private LinearLayout rootLayout;
    private boolean isInitialized;
    private PermissionHelper permissionHelper2;
    private BGANinePhotoLayout ninePhotoLayout;
    /**
     * The clicked item's collect state and id are held here because buildCollectParams reads these
     * fields rather than taking arguments.
     */
    private String isCollect;
    private String dataId;
    /**
     * Both flags are static, so every instance shares them; onDestroy resets both so a later
     * instance does not inherit them.
     */
    public static boolean isViewCreated = false;
    public static boolean dataLoaded = false;
    /**
     * A non-static inner class, so each listener keeps a reference to the fragment that created
     * it.
     */
    public abstract class RefreshListener {
        public abstract void onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached and reused when the view is recreated, so it is only
        // inflated once per fragment instance.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(
                    R.layout.head_line_collection_activity, container, false);
            isViewCreated = true;
            loadData();
        }
        // A View can have only one parent, and returning a cached view that is still attached
        // would make the container throw IllegalStateException when adding it, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        return rootLayout;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        // Clearing the static listener lets the destroyed fragment be collected, and resetting the
        // flags keeps setUserVisibleHint from acting for a later instance before its view exists.
        isViewCreated = false;
        dataLoaded = false;
        screenshot = null;
        refreshListener = null;
        super.onDestroy();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, when there is nothing to report yet.
        if (!isViewCreated) {
            return;
        }
        if (isAdded()) {
            if (!isVisibleToUser) {// 相当于onPause
                // A leave message is only sent once a list reply has been received, since
                // dataLoaded is set in MyStringCallback's finally block.
                if (dataLoaded) {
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
            } else {// 相当于onResume
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            // On becoming visible, the same JSON used for the list request is sent
                            // through the binder. buildListParams can throw JSONException, which
                            // is why this is wrapped in a try block.
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildListParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    private List<TelegraphModel> telegraphList;
    private List<TopBarModel> topBarList;
    private Type telegraphListType;
    private Type topBarType;
    private void initViews(){
        handler7 = new Handler();
        permissionHelper2 = new PermissionHelper(getActivity());
        isInitialized = false;
        topBarList = new ArrayList<>();
        // TypeToken subclasses capture the full generic List type, which Gson needs because a
        // plain List.class loses the element type to erasure.
        topBarType = new TypeToken<List<TopBarModel>>() {}.getType();
        gson = new Gson();
        telegraphListType = new TypeToken<List<TelegraphModel>>() {}.getType();
        // 初始化数据
        page = 1;

        refreshLayout = (LinearLayout) rootLayout.findViewById(R.id.refresh_lin);
        refreshText = (TextView) rootLayout.findViewById(R.id.refresh_tv);
        emptyView = (LinearLayout) rootLayout.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here with an empty list, so setupLoadMore and loadData must run
        // after this method.
        adapter = new PinnedRecyHeadLineCollectionAdapter(R.layout.activity_pinned_headline_collection_listitem, new ArrayList<>(), getActivity());
        adapter.setPickInterface(HeadLineCollectionFragment.this);
        adapter.setClickNinePhotoItemInterface(HeadLineCollectionFragment.this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        qrCodeView = (ImageView) rootLayout.findViewById(R.id.iv_qrcode);
        Resources res=getResources();
        // A missing staff_type reads as "", which also takes this branch; only the value "0" gets
        // the bare background image.
        if (!sharedPreferences.getString("staff_type","").equals("0")) {
            Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);
            System.out.println("http://wx.share-host.example/OpenInstall/Share?staff_id=" + sharedPreferences.getString("member_id", "0"));
            Bitmap bitmap = QRCode.createQRCode("http://wx.share-host.example/OpenInstall/Share?staff_id=" + sharedPreferences.getString("member_id", "0"), DensityUtil.dip2px(context, 57));
            DisplayMetrics dm = new DisplayMetrics();

            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // The overlay copies the background's size and pixel config so that the background can
            // be drawn onto it unscaled with an identity Matrix.
            Bitmap overlay = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(overlay);
            canvas.drawBitmap(bmp, new Matrix(), null);
            // The QR code is placed 98 px in from the right edge and 126 px down. For example, a
            // 600 px wide background and a 171 px QR give x = 600 - 171 - 98 = 331.
            canvas.drawBitmap(bitmap, bmp.getWidth() - bitmap.getWidth() - 98, 126, null);
            qrCodeView.setImageBitmap(overlay);
        } else {
            qrCodeView.setBackgroundResource(R.mipmap.img_headlines_share_qrcode);
        }
        contentScrollView = (ScrollView) rootLayout.findViewById(R.id.ll_ghost);
        dateView = (TextView) rootLayout.findViewById(R.id.tv_date);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        contentView = (TextView) rootLayout.findViewById(R.id.tv_content);

        // 外部触发刷新时的回调
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                if (isAdded()) {
                    boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                    // HL_NOTIFICATION_STATE defaults to true and is set to false once the dialog
                    // is shown, so the prompt appears at most once while notifications stay off.
                    if (!notificationEnabled && sharedPreferences.getBoolean("HL_NOTIFICATION_STATE", true)) {
                        DialogFragment pushSwitchFragmentDialog = PushSwitchFragmentDialog.newInstance(context);
                        pushSwitchFragmentDialog.setCancelable(false);
                        pushSwitchFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                        editor.putBoolean("HL_NOTIFICATION_STATE", false).commit();
                    }
                    System.out.println("判断通知栏权限是否开启=" + notificationEnabled);
                    // A refresh always restarts from page 1 and drops any pending load-more state,
                    // so the reply replaces the list instead of appending to it.
                    isLoadingMore = false;
                    page = 1;
                    loadData("");
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews creates the adapter that setupLoadMore registers on and that
        // loadData's callbacks fill.
        initViews();
        setupLoadMore();
        loadData("");  //加载本地数据
    }
    void loadData(String networkState){
        String json = null;
        Log.v("TAG", "initData");
        try {
            // The plain JSON, before encryption, is kept as requestParams. It is both the cache
            // lookup key here and the key saveLocalData later stores the reply under.
            json = buildListParams();
            requestParams = json;
            json = "para=" + AES.encrypt(getResources().getString(
                    R.string.key), getResources().getString(R.string.iv), json);
        } catch ( Exception e) {
            e.printStackTrace();
            // If building or encrypting fails, the body becomes null and the request below is
            // still issued with it.
            json = null;
        }
        // Online mode skips the cache entirely; any other value looks up a cached reply first.
        if(networkState.equals(onlineMode)){
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(
                    getResources().getString(R.string.new_url)).content(json).build()
                    .execute(new MyStringCallback());

        }
        else{
            List<LocalData> list = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(requestParams)).build().list();
            if (list.size() > 0) {
                // A cache hit shows the stored reply, and showLocalData itself starts the online
                // reload when connected.
                showLocalData(list.get(0).getResult());
            } else {
                // On a cache miss with no connection, nothing is requested and the list stays as
                // it was.
                if (connected){
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url))
                                .content(json).tag(buildListParams()).build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }


    }
    /**
     * 通过@AfterPermissionGranted指定注解申请成功后回调
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (ninePhotoLayout == null) {
            return;
        }
        // One photo opens the viewer on the clicked image at index 0; several open the whole list
        // at the clicked position. With no items, nothing happens.
        if (ninePhotoLayout.getItemCount() > 0) {
            if (ninePhotoLayout.getItemCount() == 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(0).setImage(ninePhotoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false).start();
            } else if (ninePhotoLayout.getItemCount() > 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(ninePhotoLayout.getCurrentClickItemPosition()).setImageList(ninePhotoLayout.getData())
                        .setFolderName("BigImageView/Download").setShowDownButton(
                        false).start();
            }
        }
    }

    @Override
    public void onPhotoClick(BGANinePhotoLayout ninePhotoLayout) {
        this.ninePhotoLayout = ninePhotoLayout;
        photoPreviewWrapper(); // 点击图片放大
    }
    private Handler handler7 = null;
    private int clickPosition = 0;

    /**
     * 点击收藏
     * @param position
     * @param model
     */
    @Override
    public void onCollectClick(int position, TelegraphModel model) {
        //收藏telegraph
        clickPosition = position;
        // These fields must be set before collectTelegraph, because buildCollectParams reads them
        // when it builds the request.
        isCollect = model.getIs_collect();
        dataId = model.getData_id();
        Log.e("TAG","position="+position+";;;;"+model.getIs_collect()+";;;;"+model.getData_id());
        collectTelegraph();
        // The list changes at once without waiting for the server reply. A collected item ("1") is
        // removed from this collection list; otherwise the local copy is marked collected. A
        // failed request later reloads page 1 through reloadAfterCollectFailure.
        if(isCollect.equals("1")){
            adapter.remove(clickPosition);
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "取消收藏", 0);
        }else{
            //本地手动修改收藏标志
            TelegraphModel collectModel = adapter.getData().get(clickPosition);
            collectModel.setIs_collect("1");
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "收藏成功", 0);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        switch (resultCode) {
            case 101:
                Bundle bundle = returnedIntent.getExtras();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    Runnable screenshotTask = new Runnable() {
        @Override
        public void run() {
            // Must run after layout: before then the width and heights are 0, and
            // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
            screenshot = captureScrollView(contentScrollView);
        }
    };
    ScrollView contentScrollView;
    TextView dateView;
    TextView titleView;
    TextView contentView;
    ImageView qrCodeView;
    Bitmap screenshot;
    /**
     * ScrollView截图
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // The bitmap height is the sum of the child heights, not the visible height, so the whole
        // scrolled content is captured. Children are painted white first, and that background
        // stays on them after the capture.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 2400 capture needs 1080 * 2400 * 4 =
        // 10,368,000 bytes.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Undoes the increment from onLoadMoreRequested. For example, page goes 2 to 3 for the
            // request and back to 2 on error, so the next load-more asks for page 3 again.
            if (isLoadingMore) {
                page--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decrypted = AES.decrypt(context.getResources().getString(R.string.key),
                        context.getResources().getString(R.string.iv), response);
                if (decrypted != null) {
                    final JSONObject jo = new JSONObject(decrypted);
                    Log.v("TAG", "hl_online_json=" + jo);
                    String result = jo.getString("result");
                    // "0" carries a data array, while "2" means the requested page has no more
                    // items.
                    if ("0".equals(result)) {
                        telegraphList = gson.fromJson(jo.optString("data"),telegraphListType);
                        if (telegraphList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            if (isLoadingMore) {
                                adapter.addData(telegraphList);
                                adapter.loadMoreComplete();
                                isLoadingMore = false;
                            } else {
                                // A refresh or first load replaces the list, scrolls to the top
                                // and caches the reply; load-more pages are appended and never
                                // cached.
                                adapter.getData().clear();
                                adapter.addData(telegraphList);

                                recyclerView.smoothScrollToPosition(0);
                                // The reply is stored under requestParams, which holds the params
                                // of the most recent loadData call.
                                saveLocalData(requestParams, decrypted);
                            }
                        } else {// 没有数据时
                            if (!isLoadingMore && !isRefreshing) {
                                telegraphList.size();
                            }
                            if (isLoadingMore) {
                                adapter.loadMoreFail();
                            }
                            // An empty first page shows the empty view; an empty later page only
                            // fails the load-more and rolls page back.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            if (isLoadingMore) {
                                page--;
                            }
                        }
                    } else if ("2".equals(result)) {// 没有更多数据了
                        // loadMoreEnd tells the adapter there is nothing more to load, so the page
                        // counter is left where it is.
                        if (isLoadingMore) {
                            adapter.loadMoreEnd();
                        }
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        isLoadingMore = false;
                    }
                }
            } catch (JSONException e1) {
                if (isLoadingMore) {
                    adapter.loadMoreFail();
                }
                isLoadingMore = false;

                e1.printStackTrace();
            } finally {
                isRefreshing = false;
                if (loading != null){
                    loading.dismiss();
                }
                dataLoaded = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Code 1 is the photo preview request bound to photoPreviewWrapper.
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }


    // 收藏telegraph
    private void collectTelegraph() {
        String json = null;
        try {
            json = buildCollectParams();
            json = "para=" + AES.encrypt(getResources().getString(
                    R.string.key), getResources().getString(R.string.iv), json);
        } catch ( Exception e) {
            e.printStackTrace();
            json = null;
        }
        // The collect request uses the same encrypt-and-post path as the list request, but its
        // reply goes to CollectTelegraphCallback, which does not touch the list unless the request
        // fails.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(
                getResources().getString(R.string.new_url)).content(json).build()
                .execute(new CollectTelegraphCallback());
    }
    public String buildCollectParams() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "collectTelegraph");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("data_id",dataId);
        // is_collect carries the item's state before the toggle, as read from the model in
        // onCollectClick.
        msgObject.put("is_collect",isCollect);
        Log.e("TAG", "msgObject711=" + msgObject.toString());
        return msgObject.toString();
    }
    private String requestParams;

    public String buildListParams() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getTelegraphCollectList");
        // page is read at call time, so after two load-more requests from page 1 this sends 3.
        msgObject.put("page", page);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }
    public void saveLocalData(String request, String result) {
        List<LocalData> list = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(request)).build().list();
        // Upsert keyed by the exact request string. An existing row keeps its id and gets the new
        // result; otherwise a row is inserted with a null id.
        if (list.size() > 0) {
            LocalData localData = new LocalData(list.get(0).getId(), list
                    .get(0).getRequest(), result);
            getLocalDataDao().update(localData);

        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    private void reloadAfterCollectFailure() {
        // The callback can arrive after the fragment is detached, when getResources in loadData
        // would throw IllegalStateException.
        if (!isAdded()) {
            return;
        }
        isLoadingMore = false;
        // Reloading page 1 online replaces the whole list, which also discards the immediate local
        // change made in onCollectClick.
        page = 1;
        loadData(onlineMode);
    }

    public class CollectTelegraphCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            reloadAfterCollectFailure();
        }

        @Override
        public void onResponse(String response, int id) {
            // The list was already changed in onCollectClick; a reply that cannot be read reloads
            // the list from the server.
            try {
                // 解密
                String decrypted = AES.decrypt(getResources()
                                .getString(
                                        R.string.key),
                        getResources().getString(
                                R.string.iv),
                        response);
                JSONObject jo = new JSONObject(decrypted);
                String result = jo.getString("result");
                Log.e("TAG","CollectTelegraph="+jo.toString());
                // A readable reply with a result other than "0" leaves the already changed list as
                // it is; only errors and replies that cannot be decrypted or parsed trigger a
                // reload.
                if ("0".equals(result)) {
                    //success
                }
            } catch (Exception e) {
                reloadAfterCollectFailure();
            }
        }
    }
    /**
     * Mirrors MyStringCallback.onResponse for a cached reply, but does not save, scroll or roll
     * back page.
     */
    public void showLocalData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            Log.v("TAG", "hl_local_json=" + jo);
            String result = jo.getString("result");
            if ("0".equals(result)) {
                telegraphList = gson.fromJson(jo.optString("data"),telegraphListType);
                if (telegraphList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (isLoadingMore) {
                        adapter.addData(telegraphList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(telegraphList);
                    }
                } else {// 没有数据时
                    if (!isLoadingMore && !isRefreshing) {
                        telegraphList.size();
                    }
                    if (isLoadingMore) {
                        adapter.loadMoreFail();
                    }
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("2".equals(result)) {// 没有更多数据了
                if (isLoadingMore) {
                    adapter.loadMoreEnd();
                }
                if (!isLoadingMore && !isRefreshing) {
                    telegraphList.size();
                }
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // The cached list is only an interim view. When connected, page is reset to 1 and an
            // online request replaces the list once its reply arrives.
            if (connected) {
                page = 1;
                loadData(onlineMode);
            }
        } catch (JSONException e1) {
            if (isLoadingMore) {
                adapter.loadMoreFail();
            }
            isLoadingMore = false;

            e1.printStackTrace();
        } finally {
            isRefreshing = false;
            if (loading != null){
                loading.dismiss();
            }
        }
    }
    public void setupLoadMore() {
        // page is raised before the request and isLoadingMore makes the reply append rather than
        // replace; MyStringCallback rolls page back if the page fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载下一页数据
                page++;
                isLoadingMore = true;
                loadData(onlineMode);
            }
        });
    }

    /**
     * Being static, it holds no hidden reference to a fragment. fragment must be set before run,
     * which reads its context.
     */
    static class SavedToastRunnable implements Runnable {
        HeadLineCollectionFragment fragment;

        @Override
        public void run() {
            MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
        }

    }
}
