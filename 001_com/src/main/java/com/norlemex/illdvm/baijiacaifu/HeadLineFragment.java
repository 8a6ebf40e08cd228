/*
 * Shows a scrolling feed of telegraph items with a pinned group header, loading pages from an
 * encrypted server API and keeping a local cache of first-page responses. loadData builds a JSON
 * request from the ctime cursor and either posts it at once or, in cache-first mode, shows a
 * stored response and then refreshes online. MyStringCallback and showLocalData both parse the
 * same result/data shape into the adapter and move ctime to the last item's value, which is what
 * paging depends on. Collect toggles update the item optimistically and roll back through
 * CollectTelegraphCallback on failure. Static flags and the static refreshListener let other
 * screens see this fragment's state and trigger reloads until onDestroy clears them.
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
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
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
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyHeadLineAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TelegraphModel;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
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

public class HeadLineFragment extends BaseFragment implements PinnedRecyHeadLineAdapter.PickInterface,PinnedRecyHeadLineAdapter.ClickNinePhotoItemInterface,EasyPermissions.PermissionCallbacks, BGAOnRVItemClickListener {

    /**
     * Static, so the flag is shared by every instance; setUserVisibleHint returns early until a
     * view exists, and onDestroy resets it.
     */
    public static boolean viewCreated = false;
    /**
     * Set true in the finally block of every parsed online response; it gates the leave message
     * and the scroll-to-top on reselect.
     */
    public static boolean dataLoaded = false;
    private LinearLayout rootView;
    RecyclerView recyclerView;
    TextView headerView;
    private List<TopBarModel> topBarList;
    private Type topBarListType;
    private List<TelegraphModel> telegraphList;
    private Type telegraphListType;
    private String request;
    private boolean loadingMore, refreshing, initialized;
    private PinnedRecyHeadLineAdapter adapter;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    private PermissionHelper permissionHelper;
    private BGANinePhotoLayout photoLayout;
    private Handler handler = null;
    /**
     * Renders the hidden ll_temp ScrollView into screenshot; it must run after that view has been
     * laid out, since captureScrollView reads child heights and the view width.
     */
    Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            screenshot = captureScrollView(ll_temp);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so the layout is inflated only once
        // per fragment instance.
        if(rootView == null){
            rootView = (LinearLayout) inflater.inflate(R.layout.head_line_activity, container, false);
            viewCreated = true;
            loadData();
        }
        // A View can have only one parent, so the reused root is detached from any previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initialized guard stops a reused root view from getting a second adapter, listeners
        // and LiveData observer; each new view still triggers a cache-first load.
        if (!initialized) {
            initLayout();
            setListeners();
            initialized = true;
        }
        loadData("");
    }

    private void initLayout() {
        handler = new Handler();
        permissionHelper = new PermissionHelper(getActivity());
        initialized = false;
        topBarList = new ArrayList<>();
        // TypeTokens keep the generic element type, so Gson builds List<TelegraphModel> rather
        // than a list of maps.
        topBarListType = new TypeToken<List<TopBarModel>>(){}.getType();
        gson = new Gson();
        telegraphListType = new TypeToken<List<TelegraphModel>>(){}.getType();
        // ctime "1" is the cursor value every fresh (non-paging) load starts from.
        ctime = "1";
        refreshLayout = rootView.findViewById(R.id.refresh_lin);
        refreshText = rootView.findViewById(R.id.refresh_tv);
        headerView = rootView.findViewById(R.id.tv_headline_header_view);
        recyclerView = rootView.findViewById(R.id.rv_rtmsg);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());;
        recyclerView.setLayoutManager(manager);
        adapter = new PinnedRecyHeadLineAdapter(R.layout.activity_pinned_headline_listitem, new ArrayList<TelegraphModel>(),getActivity());
        adapter.setPickInterface(this);
        adapter.setClickNinePhotoItemInterface(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        imageView = rootView.findViewById(R.id.iv_qrcode);
        Resources res=getResources();
        // For staff_type other than "0", a QR code of the share link with this member id is
        // painted onto a copy of the share image; otherwise the plain image is used.
        if (!sharedPreferences.getString("staff_type", "").equals("0")){
            Bitmap bmp=BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);
            System.out.println( "http://share.example/OpenInstall/Share?staff_id="+sharedPreferences.getString("member_id", "0"));
            Bitmap bitmap = QRCode.createQRCode("http://share.example/OpenInstall/Share?staff_id="+sharedPreferences.getString("member_id", "0"), DensityUtil.dip2px(context, 57));
            DisplayMetrics dm= new DisplayMetrics();
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // Drawing onto a new bitmap of the same size and config keeps the decoded resource
            // bitmap untouched while the QR code is composed over it.
            Bitmap bm = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas cv = new Canvas(bm);
            cv.drawBitmap(bmp, new Matrix(), null);
            // The QR code sits 98 px from the right edge and 126 px from the top; with a 750 px
            // wide background and a 150 px code, x = 750 - 150 - 98 = 502.
            cv.drawBitmap(bitmap, bmp.getWidth()-bitmap.getWidth()-98, 126, null);
            imageView.setImageBitmap(bm);
        }else{
            imageView.setBackgroundResource(R.mipmap.img_headlines_share_qrcode);
        }
        ll_temp = rootView.findViewById(R.id.ll_ghost);
        tv_date = rootView.findViewById(R.id.tv_date);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_content = rootView.findViewById(R.id.tv_content);

        // Static hook for other screens: shows the push-permission dialog at most once, then
        // reloads from the first page in cache-first mode.
        refreshListener = new RefreshListener(){
            @Override
            public void refresh() {
                if(isAdded()){
                    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                    boolean isOpened = manager.areNotificationsEnabled();
                    //获取开启提示
                    if (!isOpened && sharedPreferences.getBoolean("HL_NOTIFICATION_STATE", true)){
                        DialogFragment newFragment = PushSwitchFragmentDialog.newInstance(context);
                        newFragment.setCancelable(false);
                        newFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                        // Writing false means the dialog is not offered again even if
                        // notifications stay disabled.
                        editor.putBoolean("HL_NOTIFICATION_STATE", false).commit();
                    }
                    System.out.println("判断通知栏权限是否开启="+isOpened);
                    ctime = "1";
                    loadData("");
                }
            }
        };

        // Observed with this fragment as lifecycle owner, so events arrive only while it is
        // active; true reloads online and scrolls up, false reloads cache-first.
        LiveDataBus.get().with("HeadLineFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean event) {
                if(event){
                    if(isAdded()){
                        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                        boolean isOpened = manager.areNotificationsEnabled();
                        //获取开启提示
                        if (!isOpened && sharedPreferences.getBoolean("HL_NOTIFICATION_STATE", true)){
                            DialogFragment newFragment = PushSwitchFragmentDialog.newInstance(context);
                            newFragment.setCancelable(false);
                            newFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                            editor.putBoolean("HL_NOTIFICATION_STATE", false).commit();
                        }
                        System.out.println("判断通知栏权限是否开启="+isOpened);
                        ctime = "1";
                        // Scrolling is skipped before the first response so there is no scroll on
                        // an empty list.
                        if (dataLoaded)
                            recyclerView.smoothScrollToPosition(0);
                        loadData(onlineMode);
                    }
                }else{
                    if(isAdded()){
                        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                        boolean isOpened = manager.areNotificationsEnabled();
                        //获取开启提示
                        if (!isOpened && sharedPreferences.getBoolean("HL_NOTIFICATION_STATE", true)){
                            DialogFragment newFragment = PushSwitchFragmentDialog.newInstance(context);
                            newFragment.setCancelable(false);
                            newFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                            editor.putBoolean("HL_NOTIFICATION_STATE", false).commit();
                        }
                        System.out.println("判断通知栏权限是否开启="+isOpened);
                        ctime = "1";
                        loadData("");
                    }
                }
            }
        });
    }

    /**
     * Inner (non-static) abstract class, so each instance holds this fragment, which is also why
     * the static field is cleared in onDestroy.
     */
    public abstract class RefreshListener{
        public abstract void refresh();
    }

    public static RefreshListener refreshListener;

    /**
     * Shared handler for list requests; loadingMore tells it whether to append a page or replace
     * the list.
     */
    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            if(loadingMore){
                adapter.loadMoreFail();
            }
            // Whatever branch runs, both flags are cleared so the next refresh or load-more
            // request is accepted.
            if(!loadingMore && !refreshing){

            }
            loadingMore = false;
            refreshing = false;
            if (loading != null) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Responses arrive AES-encrypted with the same key and IV used for requests; a
                // null decrypt result skips parsing but still runs the finally block.
                String decryptData = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                if(decryptData != null){
                    JSONObject jsonObject = new JSONObject(decryptData);
                    Log.v("TAG", "hl_online_json=" + jsonObject);
                    String result = jsonObject.getString("result");
                    if ("0".equals(result)) {
                        telegraphList = gson.fromJson(jsonObject.optString("data"), telegraphListType);
                        // Only the last iteration assigns, so ctime becomes the last item's ctime
                        // and the next load-more continues after it; an empty list leaves ctime as
                        // it was.
                        for(int i=0; i<telegraphList.size(); i++){
                            if(i == telegraphList.size()-1){
                                ctime = telegraphList.get(i).getCtime();
                            }
                        }
                        if (telegraphList.size() > 0) {
                            if (loadingMore) {
                                adapter.addData(telegraphList);
                                adapter.loadMoreComplete();
                            } else {
                                // A non-paging load replaces the list and is saved under the
                                // request string as key, so a later cache-first load with the same
                                // params finds it.
                                adapter.getData().clear();
                                adapter.addData(telegraphList);
                                headerView.setVisibility(View.VISIBLE);
                                recyclerView.smoothScrollToPosition(0);
                                // request holds the most recently built request, which is the one
                                // whose response is being handled unless a newer request was built
                                // meanwhile.
                                saveLocalData(request, decryptData);
                            }
                        } else {
                            if(!loadingMore && !refreshing){
                                if(telegraphList.size() > 0){

                                }
                            }
                            if(loadingMore){
                                adapter.loadMoreFail();
                            }
                        }
                    }
                    else if ("2".equals(result)) {
                        if(loadingMore){
                            adapter.loadMoreEnd();
                        }
                        loadingMore = false;
                    }
                }
            } catch (JSONException e) {
                if(loadingMore){
                    adapter.loadMoreFail();
                }
                loadingMore = false;
                e.printStackTrace();
            } finally {
                refreshing = false;
                loadingMore = false;
                if (loading != null) {
                    loading.dismiss();
                }
                // Marked loaded even after errors, because only the finally block sets it.
                dataLoaded = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!viewCreated){
            return;
        }
        if(isAdded()){
            if(!isVisibleToUser){
                if(dataLoaded){
                    try {
                        if(context != null){
                            if(ApplicationClass.getInstance().mMyBinder != null){
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else{
                try {
                    if(context != null){
                        if(ApplicationClass.getInstance().mMyBinder != null){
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

    /**
     * Any mode other than onlineMode means cache-first: a stored response for the exact same
     * request JSON is shown, otherwise the network is used only when connected.
     */
    final void loadData(final String mode){
        Log.v("TAG", "initData");
        String encryptData = null;
        try {
            // The request string doubles as the cache key, so ctime, member id and app version
            // must all match for a cache hit.
            request = buildListParams();
            encryptData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), request);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mode.equals(onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(encryptData).build().execute(new MyStringCallback());
        }else {
            List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
            if (localDataList.size() > 0){
                showLocalData(localDataList.get(0).getResult());
            }else {
                if (connected) {
                    try {
                        // This path builds the params again only to use them as the OkHttp request
                        // tag.
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(encryptData).tag(buildListParams()).build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Parses a cached, already-decrypted response with the same rules as an online one, then, when
     * connected, resets ctime and refreshes online so cached rows are soon replaced.
     */
    public void showLocalData(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.v("TAG", "hl_local_json=" + jsonObject);
            String msg = jsonObject.getString("result");
            if ("0".equals(msg)) {
                telegraphList = gson.fromJson(jsonObject.optString("data"), telegraphListType);
                for(int i=0; i<telegraphList.size(); i++){
                    if(i == telegraphList.size()-1){
                        ctime = telegraphList.get(i).getCtime();
                    }
                }
                if (telegraphList.size() > 0) {
                    if (loadingMore) {
                        adapter.addData(telegraphList);
                        adapter.loadMoreComplete();
                    }
                    else{
                        adapter.getData().clear();
                        adapter.addData(telegraphList);
                        headerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(!loadingMore && !refreshing){
                        if(telegraphList.size() > 0){

                        }
                    }
                    if(loadingMore){
                        adapter.loadMoreFail();
                    }
                }
            }
            else if ("2".equals(msg)) {
                if(loadingMore){
                    adapter.loadMoreEnd();
                }
                if(!loadingMore && !refreshing){
                    if(telegraphList.size() > 0){

                    }
                }
            }
            if(connected){
                // The online refresh must start from the first page, so the cursor left by the
                // cached list is discarded.
                ctime = "1";
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            if(loadingMore){
                adapter.loadMoreFail();
            }
            loadingMore = false;
            e.printStackTrace();
        } finally {
            // loadingMore is not reset here; the online refresh that follows clears it in its own
            // callback.
            refreshing = false;
            if (loading != null)
                loading.dismiss();
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * Upsert keyed by request string: an existing row keeps its id and request and gets the new
     * response; otherwise a row is inserted with a null id for the DAO to assign.
     */
    public void saveLocalData(String request, String response){
        List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        LocalData localData;
        if(localDataList.size() > 0){
            localData = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), response);
            getLocalDataDao().update(localData);
        }else{
            localData = new LocalData(null, request, response);
            getLocalDataDao().insert(localData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
        }
    }

    /**
     * Adapter index of the item whose collect state is being toggled; CollectTelegraphCallback
     * reads it when constructed.
     */
    private int position = 0;

    /**
     * Sends the toggle request for dataId and isCollect as set by onCollectClick, encrypted like
     * list requests.
     */
    private void collectTelegraph(){
        String para = null;
        try {
            String request = buildCollectParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv), request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new CollectTelegraphCallback());
    }

    /**
     * Field initializers run when the callback is created, capturing the item and its state before
     * onCollectClick changes it.
     */
    public class CollectTelegraphCallback extends StringCallback {
        private final TelegraphModel item = adapter.getData().get(position);
        private final String oldCollect = isCollect;

        /**
         * Restores the captured pre-toggle value, redraws the list and shows a failure toast; used
         * for network errors, non-"0" results and parse errors.
         */
        private void restore() {
            item.setIs_collect(oldCollect);
            adapter.notifyDataSetChanged();
            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            restore();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(decryptData);
                String msg = jsonObject.getString("result");
                Log.e("TAG", "CollectTelegraph=" + jsonObject.toString());
                if ("0".equals(msg)) {

                } else {
                    restore();
                }
            } catch (Exception e) {
                restore();
            }
        }
    }

    private String isCollect;
    private String dataId;
    Bitmap screenshot;

    /**
     * The request is sent before the local toggle, so the callback records the old state and the
     * server receives the state being left.
     */
    @Override
    public void onCollectClick(int position, TelegraphModel model) {
        this.position = position;
        isCollect = model.getIs_collect();
        dataId = model.getData_id();
        Log.e("TAG","position="+position+";;;;"+model.getIs_collect()+";;;;"+model.getData_id());
        collectTelegraph();
        // Optimistic toggle: "1" becomes "2" and anything else becomes "1"; a failed request
        // reverts it.
        if(isCollect.equals("1")){
            adapter.getData().get(this.position).setIs_collect("2");
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "取消收藏", Toast.LENGTH_SHORT);
        }else{
            adapter.getData().get(this.position).setIs_collect("1");
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "收藏成功", Toast.LENGTH_SHORT);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * is_collect carries the item's state before the toggle, for example "1" when the user is
     * removing a collected item.
     */
    public String buildCollectParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "collectTelegraph");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("data_id", dataId);
        msgObject.put("is_collect", isCollect);
        Log.e("TAG","msgObject711=" + msgObject.toString());
        return msgObject.toString();
    }

    @Override
    public void onPhotoClick(BGANinePhotoLayout photoLayout) {
        this.photoLayout = photoLayout;
        photoPreviewWrapper();
    }

    /**
     * Request code 1 ties this method to EasyPermissions, which can call it again after that
     * permission request succeeds.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if(photoLayout == null){
            return;
        }
        // One image opens by itself at index 0; several open as a list starting at the tapped
        // position; zero does nothing.
        if (photoLayout.getItemCount() > 0) {
            if (photoLayout.getItemCount() == 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(0).setImage(photoLayout.getCurrentClickItem()).setFolderName("BigImageView/Download").setShowDownButton(false).start();
            } else if (photoLayout.getItemCount() > 1) {
                ImagePreview.getInstance().setContext(getActivity()).setIndex(photoLayout.getCurrentClickItemPosition()).setImageList(photoLayout.getData()).setFolderName("BigImageView/Download").setShowDownButton(false).start();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only request code 1, the image preview permission, gets a denial message.
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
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
        // Static state outlives the instance, so it is reset here; clearing refreshListener also
        // drops its reference to this fragment.
        viewCreated = false;
        dataLoaded = false;
        refreshListener = null;
        screenshot = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what lets it call onPermissionsDenied and
        // the method marked for request code 1.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    ImageView imageView;
    ScrollView ll_temp;
    TextView tv_date;
    TextView tv_title;
    TextView tv_content;
    String ctime;
    /**
     * Renders the full scrollable content, not just the visible part: the bitmap height is the sum
     * of child heights and its width the view width, so an unlaid-out view with zero size makes
     * createBitmap throw.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children get an opaque white background so areas with no background are not left
            // transparent in the ARGB_8888 bitmap.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public void setListeners(){
        // Pinned header: the label comes from the row under the header's top, and the header is
        // pushed up as the next row tagged 2 reaches it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取可视的第一个view
                View topView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, 5);
                if (topView != null && topView.getContentDescription() != null) {
                    String groupPosition = topView.getContentDescription().toString();
                    headerView.setText(groupPosition);
                }
                //获取组的第一个位置的view
                View view = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
                if (view != null && view.getTag() != null) {
                    int tag = (int) view.getTag();
                    // Example: header 40 px tall and a tag-2 row whose top is at 30 px gives
                    // dealtY -10, moving the header up 10 px.
                    int dealtY = view.getTop() - headerView.getMeasuredHeight();
                    if (tag == 2) {
                        if (view.getTop() > 0) {
                            headerView.setTranslationY(dealtY);
                        } else {
                            headerView.setTranslationY(0);
                        }
                    } else if (tag == 3) {
                        headerView.setTranslationY(0);
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The flag must be set before loading so the callback appends and finishes paging
                // instead of replacing the list.
                loadingMore = true;
                loadData(onlineMode);
            }
        });
    }

    /**
     * ctime is the paging cursor: "1" for the first page, otherwise the last loaded item's ctime.
     */
    public String buildListParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getTelegraphList");
        msgObject.put("ctime", ctime);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Static, so it holds no implicit fragment reference; fragment must be assigned before the
     * runnable executes.
     */
    static class SavedToastRunnable implements Runnable {
        HeadLineFragment fragment;

        @Override
        public void run() {
            MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", Toast.LENGTH_SHORT);
        }
    }
}
