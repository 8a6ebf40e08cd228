/*
 * Shows a live room's curated feed in a paged RecyclerView, above two horizontal strips of buy
 * actions and sell actions, all filled from one AES-encrypted "LiveRoomChoice" POST. onCreateView
 * inflates and caches the layout; onViewCreated then runs initViews, attaches the load-more
 * listener and calls loadData(""). loadData builds the request from buildChoiceRequestJson with
 * lastTime as the paging cursor. MyStringCallback decrypts the reply, replaces or appends list
 * rows, stores the next cursor and rebuilds both strips. A like goes through onPick, which updates
 * the row at once and posts "ChoiceReplay", while the static flags isLayoutInflated and
 * isDataLoaded decide what setUserVisibleHint sends through the application binder.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.SelectedAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.BuyingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.model.SelectModel;
import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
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

/**
 * Acts as the adapter's like and photo-click listener and as the EasyPermissions callback target,
 * so the adapter and permission flow call back into this fragment instead of separate objects.
 */
public class SelectedFragment extends BaseFragment implements
        SelectedAdapter.PickInterface,
        SelectedAdapter.ClickNinePhotoItemInterface,
        EasyPermissions.PermissionCallbacks,
        BGAOnRVItemClickListener
{
    /**
     * Static, so it is shared by every instance; initViews assigns it and onDestroy clears it.
     */
    public static RefreshListener refreshListener;

    /**
     * Set true on the first inflation and false in onDestroy; setUserVisibleHint does nothing
     * while it is false, which keeps visibility changes that come before the view exists from
     * sending binder messages.
     */
    public static boolean isLayoutInflated = false;

    /**
     * Becomes true in the finally block of each response that reaches MyStringCallback.onResponse;
     * only after that does hiding the page send the leave message.
     */
    public static boolean isDataLoaded = false;

    RecyclerView recyclerView;

    private TextView noDataView;
    private List<SelectModel> selectModels;
    private Type selectModelListType;

    private SelectedAdapter adapter;

    private boolean isInitialized;

    /**
     * True while a load-more request is pending; the response uses it to choose between appending
     * and replacing rows, and between loadMoreComplete, loadMoreEnd and loadMoreFail on the
     * adapter.
     */
    private boolean isLoadingMore;
    private boolean isRequesting;

    private String requestJson;
    /**
     * Paging cursor sent as "last_time"; an empty string asks for the first page, and each result
     * "0" reply replaces it with the server's "last_time".
     */
    private String lastTime;
    private PermissionHelper permissionHelper;

    Bitmap qrBitmap;

    private BGANinePhotoLayout currentPhotoLayout;
    HorizontalScrollView buyScrollView;
    HorizontalScrollView sellScrollView;
    private RelativeLayout buyLayout;
    private RelativeLayout sellLayout;
    /**
     * Replaced wholesale by each parsed reply, so the header click and the per-item clicks always
     * read the most recent list.
     */
    private ArrayList<BuyingActionItemModel> buyingActions;
    private ArrayList<SellingActionItemModel> sellingActions;
    RelativeLayout buyEmptyLayout;
    RelativeLayout sellEmptyLayout;
    TextView buyEmptyText;
    private Handler handler = null;
    LinearLayout buyActionContainer;
    String adminName;
    private ImageView buyPicView;
    /**
     * TypeToken subclasses capture the generic List element type that Gson needs, which a plain
     * List.class would lose.
     */
    private Type buyingActionListType = new TypeToken<List<BuyingActionItemModel>>(){}.getType();
    private Type sellingActionListType = new TypeToken<List<SellingActionItemModel>>(){}.getType();
    LinearLayout sellActionContainer;
    /**
     * selectedId and selectedPosition are written by onPick and read later by
     * buildReplayRequestJson and ChoiceReplayCallback.
     */
    private String selectedId;
    private int selectedPosition = 0;

    /**
     * Declares no members; initViews assigns an anonymous instance to the static field so it is
     * non-null while the fragment is alive.
     */
    public abstract class RefreshListener
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so the HTTP callbacks and helpers can reach resources through context even
        // before the view is built.
        context = getActivity();
    }

    /**
     * Kept across view recreations so the same view tree, adapter and strips are reused instead of
     * inflated again.
     */
    private LinearLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached tree, and the no-arg
        // loadData called here does nothing, so the first real request comes from onViewCreated.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_select, container, false);

            isLayoutInflated = true; //标记View已经被创建
            loadData();
        }

        // 获取父布局
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so a cached tree still attached to the previous
        // container is detached before being returned; adding it to the new container would
        // otherwise throw IllegalStateException.
        if (parentView != null) {
            parentView.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, so initViews builds a fresh empty adapter each time and the
        // loadData call below refills it.
        super.onViewCreated(view, savedInstanceState);
        // 首次进行视图初始化
        this.initViews();
        // Must follow initViews because the load-more listener is attached to the adapter that
        // initViews creates.
        setupLoadMoreListener();//监听滑动事件

        if(isAdded()) {
            // lastTime was just reset to "" in initViews, so this always requests the first page;
            // isAdded guards against using resources while detached.
            loadData("");
        }
    }

    private void initViews() {
        // Read from the host activity's intent and later passed as "admin_name" to the buy and
        // sell detail screens.
        adminName=getActivity().getIntent().getStringExtra("admin_name");
        handler=new Handler();
        permissionHelper=new PermissionHelper(getActivity());
        isInitialized = false;
        // gson and the type token are set up before any request goes out because MyStringCallback
        // parses the reply with them.
        gson = new Gson();
        selectModelListType = new TypeToken<List<SelectModel>>(){}.getType();
        lastTime = "";

        noDataView = rootView.findViewById(R.id.no_data);
        recyclerView = rootView.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; rows arrive only through MyStringCallback.
        adapter = new SelectedAdapter(R.layout.activity_selected_headline_listitem, new ArrayList<SelectModel>(),getActivity());
        adapter.setPickInterface(this);
        adapter.setClickNinePhotoItemInterface(this);

        // With no item animator, notifyItemChanged in onPick redraws the liked row in place
        // without a cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // 获取资源
        Resources resources = getResources();

        final  String staff_type= sharedPreferences.getString("staff_type","");

        // The default for a missing staff_type is "", which is not "0", so a missing value also
        // takes this branch and builds the share image.
        if(!staff_type.equals("0")) {
            Bitmap img = BitmapFactory.decodeResource(resources, R.mipmap.ico_share_qrcode);//底图
            System.out.println("http://share.example/OpenInstall/Share?staff_id=" + sharedPreferences.getString("member_id", "0"));
            // The QR code encodes a share address carrying member_id (default "0"), at a size of
            // 70dp converted to pixels for this screen's density.
            Bitmap code = QRCode.createQRCode("http://share.example/OpenInstall/Share?staff_id=" + sharedPreferences.getString("member_id", "0"), DensityUtil.dip2px(context, 70.0F));//二维码

            DisplayMetrics metrics = new DisplayMetrics();
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            //获取可以绘制的Bitmap
            Bitmap bitmap = Bitmap.createBitmap(img.getWidth(),
                    img.getHeight(), img.getConfig());
            Canvas canvas = new Canvas(bitmap);

            // The identity matrix draws the background at the origin unscaled; the QR code is then
            // drawn at x = background width minus code width, y = 0, i.e. flush to the top-right
            // corner (e.g. a 300px background and a 210px code put it at x = 90).
            Matrix matrix = new Matrix();
            //在画布上绘制底图
            canvas.drawBitmap(img, matrix, null);

            //在画布上绘制二维码
            canvas.drawBitmap(code, img.getWidth() - code.getWidth(), 0, null);
        }

        refreshListener = new RefreshListener() {
        };

        // 订阅最新消息状态
        LiveDataBus.get().with("SelectedFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean){
                // The bus posts true to reset the cursor and reload the first page, or false to
                // reset the cursor only so the next load starts over; the isAdded checks skip both
                // while the fragment is detached, and the observer is tied to this fragment's
                // lifecycle.
                if(aBoolean){
                    if(isAdded()) {
                        lastTime = "";
                        loadData("");
                    }
                }else{ // 收到无消息状态
                    if(isAdded()) {
                        lastTime = "";
                    }
                }
            }
        });

        buyLayout=rootView.findViewById(R.id.rl_nb_buy);
        buyPicView=rootView.findViewById(R.id.buy_pic);
        buyingActions=new ArrayList<>();
        // The header opens the full buy list and passes whatever buyingActions holds at click time
        // under "buyData".
        buyLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putParcelableArrayList("buyData",buyingActions);
                        startActivityWithBundle(CBLBuyingActionActivity.class, bundle);
                    }
                }
        );

        sellLayout=rootView.findViewById(R.id.rl_note_sell);
        sellingActions=new ArrayList<>();
        sellLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putParcelableArrayList("sellData",sellingActions);
                        // room_id is read from the host intent at click time, the same source
                        // buildChoiceRequestJson uses.
                        bundle.putString("room_id",getActivity().getIntent().getStringExtra("room_id"));
                        startActivityWithBundle(CBLSellingActionActivity.class, bundle);
                    }
                }
        );

        buyScrollView=rootView.findViewById(R.id.hs_buy_action);
        sellScrollView=rootView.findViewById(R.id.hs_sell_action);
        buyEmptyLayout=rootView.findViewById(R.id.rl_buy_action);
        buyEmptyText=rootView.findViewById(R.id.tv_buy_action);
        sellEmptyLayout=rootView.findViewById(R.id.rl_sell_action);
        buyActionContainer=rootView.findViewById(R.id.ll_buy_action);
        sellActionContainer=rootView.findViewById(R.id.ll_sell_action);
    }

    /**
     * Estimates display width in character units: each char in the CJK range U+4E00 to U+9FA5
     * counts 1, every other char 0.5, and the sum is rounded up; e.g. "12.34%" gives 6 × 0.5 = 3,
     * "中国a" gives 2.5 → 3, "" gives 0, and a null text throws NullPointerException.
     */
    public static double getTextWidth(String text) {
        int k=0;
        double cnt = 0;
        //汉字
        String hanziStr = "[\u4e00-\u9fa5]";
        // Steps one UTF-16 code unit at a time, so a character outside the Basic Multilingual
        // Plane counts as two halves, i.e. 1.
        while(k < text.length()){
            String value = text.substring(k, k+1);
            if(value.matches(hanziStr)){
                //中文字符+1
                cnt+=1;
            }else{
                //为了好计算，所以给非中文字符+0.5，可根据需要自己定制
                cnt+=0.5;
            }
            k++;
        }
        cnt=Math.ceil(cnt);
        return cnt;
    }
    /**
     * actionType is not read; the request always depends on the current lastTime. If building or
     * encrypting fails, the exception is only printed, para stays null and is still handed to the
     * POST as its content.
     */
    private void loadData(String actionType) {
        Log.v("TAG", "initData");

        String dataURL = null;
        String para = null;
        try {
            // Stored in the field so the last request body sent over HTTP can be read later.
            this.requestJson = buildChoiceRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataURL=getResources().getString(R.string.new_url);

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(dataURL)
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Starts activityClass from context, copying the extras only when option is non-null; every
     * navigation in this fragment passes the inherited bundle field through here.
     */
    public void startActivityWithBundle(Class<?> activityClass, Bundle option) {
        Intent intent = new Intent(context, activityClass);

        // 将数据添加到Intent中
        if (option != null) {
            intent.putExtras(option);
        }

        startActivity(intent);
    }

    /**
     * Empty override; onCreateView calls it, but the first request is sent from onViewCreated
     * through loadData("").
     */
    @Override
    protected void loadData() {
    }

    /**
     * Row clicks are accepted and ignored; likes and photo taps go through onPick and onPhotoClick
     * instead.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
    }

    /**
     * 加载图片点击事件回调，预览照片
     */

    @Override
    public void onPhotoClick(BGANinePhotoLayout ninePhotoLayout) {
        // Stored in a field because the annotated wrapper takes no arguments and EasyPermissions
        // may call it again later, after request code 1 is granted.
        currentPhotoLayout = ninePhotoLayout;
        this.photoPreviewWrapper();
    }

    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (currentPhotoLayout == null) {
            return;
        }
        System.out.println("mCurrentClickNpl.getItemCount=" + currentPhotoLayout.getItemCount());
        if (currentPhotoLayout.getItemCount() > 0) {
            // Exactly one image opens at index 0 with the tapped item; more than one opens the
            // whole list at the tapped position; zero items opens nothing. Download buttons are
            // hidden in both cases.
            if (currentPhotoLayout.getItemCount() == 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(0)
                        .setImage(currentPhotoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            } else if (currentPhotoLayout.getItemCount() > 1) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(currentPhotoLayout.getCurrentClickItemPosition())
                        .setImageList(currentPhotoLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Code 1 matches the @AfterPermissionGranted value; the toast tells the user they refused
        // the permissions image preview needs.
        if (requestCode == 1) {
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
        }
    }

    /**
     * When the page is hidden after data has loaded, a leave message goes to the application
     * binder; when it is shown, the same LiveRoomChoice JSON used for HTTP is sent over the
     * binder. Nothing happens before the layout is inflated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isLayoutInflated) {
            return; //标记视图未加载完成
        }

        if (!isVisibleToUser) {
            if (isDataLoaded) {
                if(isAdded()) {
                    try {
                        // The binder on the application singleton may not be connected yet, so the
                        // message is skipped while it is null.
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 不可见时的操作
        } else {
            // 可见时的操作
            if(isAdded()) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        // Reuses buildChoiceRequestJson, so the binder message carries the current
                        // lastTime cursor and the room_id from the host intent.
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildChoiceRequestJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Set only on the visible branch; hiding the page leaves it unchanged.
            this.userVisible = true;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static flags makes the next instance start gated until its own layout
        // inflates and its own data loads.
        isLayoutInflated = false; //视图被销毁
        isDataLoaded = false;
        qrBitmap = null;
        refreshListener = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the raw result lets EasyPermissions route it to onPermissionsGranted,
        // onPermissionsDenied and any @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //此处is_replay为1表示已赞
    @Override
    public void onPick(int position, SelectModel selectModel) {
        // Position and id are recorded first because buildReplayRequestJson reads selectedId and
        // the reply callback reads selectedPosition.
        selectedPosition = position;
        selectedId = selectModel.getId();
        Log.e("TAG", "position="+position+";"+adapter.getData().get(selectedPosition).getIs_replay()
        );
        // Only a row whose is_replay is "0" is liked; a second tap sees "1" and does nothing, so
        // one tap sends at most one request.
        if("0".equals(adapter.getData().get(selectedPosition).getIs_replay())){
            // The request is sent before the local update; the count is then incremented as an
            // integer string, e.g. "12" becomes "13", and a count that is not a number throws
            // NumberFormatException after the request is already out.
            requestChoiceReplay();
            adapter.getData().get(selectedPosition).setIs_replay("1");
            adapter.getData().get(selectedPosition).setReply_thumbs_up("" + (Integer.parseInt(adapter.getData().get(selectedPosition).getReply_thumbs_up())+1));
            // Redraws only the changed row instead of the whole list.
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Same encrypt-and-POST steps as loadData, but with the ChoiceReplay body and its own
     * callback.
     */
    private void requestChoiceReplay() {
        String dataURL = null;
        String para = null;
        try {
            String requestJson = buildReplayRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataURL=getResources().getString(R.string.new_url);
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(dataURL)
                .content(para)
                .build()
                .execute(new ChoiceReplayCallback());
    }

    /**
     * Network errors are ignored, so the count shown after onPick stays as it is; on result "0"
     * the row at selectedPosition is marked liked again, using the position current when the reply
     * arrives, and any decrypt or parse exception is swallowed.
     */
    public class ChoiceReplayCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String ren = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsObj = new JSONObject(ren);
                String result=jsObj.getString("result");

                Log.e("TAG", "choiceReplay="+jsObj.toString());
                if("0".equals(result)){
                    adapter.getData().get(selectedPosition).setIs_replay("1");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Body for a like: action "ChoiceReplay", the member_id from preferences (default "0"), the
     * app version and the selectedId set by onPick.
     */
    public String buildReplayRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ChoiceReplay");
        msgObject.put("member_id", sharedPreferences.getString("member_id","0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()) );
        msgObject.put("id", selectedId);
        Log.e("TAG", "getChoiceReplay="+msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Body for the feed request, shared by HTTP and the binder: action "LiveRoomChoice", the
     * last_time cursor ("" for the first page), member_id (default "0"), the app version and the
     * room_id from the host intent.
     */
    public String buildChoiceRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "LiveRoomChoice");
        msgObject.put("last_time", lastTime);
        msgObject.put("member_id", sharedPreferences.getString("member_id","0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()) );
        msgObject.put("room_id", getActivity().getIntent().getStringExtra("room_id"));
        Log.v("TAG","msgObject="+msgObject.toString());
        return msgObject.toString();
    }

    Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * BaseQuickAdapter calls this when the list scrolls to its end; isLoadingMore is set before
     * the request so the reply appends rows, and the request carries the cursor saved from the
     * previous reply.
     */
    public void setupLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isAdded()) {
                    isLoadingMore = true;
                    loadData(onlineMode);
                }
            }
        });
    }

    /**
     * Decrypts the reply and branches on is_open and result: open with "0" fills the list and both
     * strips, open with "2" is treated as an empty page, and not open locks the buy area while
     * still showing sell actions.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed load-more is reported to the adapter so its footer can show the failure;
            // isLoadingMore is not cleared here.
            if (isLoadingMore) {
                adapter.loadMoreFail();
            }
            if (!isLoadingMore) {
                boolean requesting = isRequesting;
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsObj = null;
                // Uses the same key and iv resources as the request; a null result skips all
                // parsing but still runs the finally block.
                String ren = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                if (ren != null) {
                    jsObj = new JSONObject(ren);
                    DataTools.showLog("LiveRoomChoice=",jsObj.toString());
                    String result = jsObj.getString("result");
                    // is_open "1" restores the list, the buy picture and the buy header click,
                    // undoing any earlier not-open state.
                    if("1".equals(jsObj.optString("is_open"))){
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        buyPicView.setVisibility(View.VISIBLE);
                        buyLayout.setEnabled(true);
                        if ("0".equals(result)) {
                            // Gson returns null for an empty string, so a missing "data" field
                            // leads to the null branch below rather than to an exception.
                            selectModels = gson.fromJson(jsObj.optString("data"), selectModelListType);
                            lastTime = jsObj.optString("last_time");
                            Log.v("TAG", "ctime="+lastTime);
                            if(selectModels!=null){
                                if (selectModels.size() > 0) {
                                    // Load-more appends and closes the footer; a first page clears
                                    // the adapter's backing list and adds the new rows, replacing
                                    // what was shown.
                                    if (isLoadingMore) {
                                        adapter.addData(selectModels);
                                        adapter.loadMoreComplete();
                                        isLoadingMore = false;
                                    } else {
                                        adapter.getData().clear();
                                        adapter.addData(selectModels);
                                    }
                                } else {
                                    // An empty page during load-more marks the end of the list; on
                                    // a first load the list is hidden and the text reads that the
                                    // teacher has no picks yet.
                                    if (isLoadingMore) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        noDataView.setVisibility(View.VISIBLE);
                                        noDataView.setText("老师暂无精选");
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                    isLoadingMore = false;
                                }
                            }else{
                                if (isLoadingMore) {
                                    adapter.loadMoreEnd();
                                } else {
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataView.setText("老师暂无精选");
                                    recyclerView.setVisibility(View.GONE);
                                }
                                isLoadingMore = false;
                            }

                            Log.v("TAG","data1="+jsObj.optJSONObject("data1").optString("list"));
                            Log.v("TAG","data2="+jsObj.optJSONObject("data2").optString("list"));

                            buyingActions=gson.fromJson(jsObj.optJSONObject("data1").optString("list"),buyingActionListType);
                            sellingActions=gson.fromJson(jsObj.optJSONObject("data2").optString("list"),sellingActionListType);

                            // Each strip is rebuilt from scratch: removeAllViews clears the
                            // previous cards so reloads never stack duplicates.
                            if(buyingActions.size()>0){
                                buyScrollView.setVisibility(View.VISIBLE);
                                buyEmptyLayout.setVisibility(View.GONE);
                                buyActionContainer.removeAllViews();

                                // Inflating and styling cards uses context and resources, so the
                                // loop runs only while the fragment is attached.
                                if(isAdded()) {
                                    for (int i = 0; i < buyingActions.size(); i++) {
                                        View actionEventView = View.inflate(context, R.layout.activity_buying_action_hor_item, null);
                                        TextView txt_Symbol = actionEventView.findViewById(R.id.txt_Symbol);
                                        txt_Symbol.setText(buyingActions.get(i).getSna());
                                        TextView txt_SecurityID = actionEventView.findViewById(R.id.txt_SecurityID);
                                        txt_SecurityID.setText(buyingActions.get(i).getSn());
                                        TextView tv_jj = actionEventView.findViewById(R.id.tv_jj);
                                        // holding_status "0" hides the tag, "1" shows the
                                        // operation text in red on buying_shape_red, "2" in green
                                        // on buying_shape; any other value leaves the tag as the
                                        // layout defines it.
                                        if( buyingActions.get(i).getHolding_status().equals("0")) {
                                            tv_jj.setVisibility(View.GONE);
                                        }
                                        else if( buyingActions.get(i).getHolding_status().equals("1")) {
                                            tv_jj.setVisibility(View.VISIBLE);
                                            tv_jj.setTextColor(Color.parseColor("#e54949"));
                                            tv_jj.setText( buyingActions.get(i).getHolding_operation());
                                            tv_jj.setBackgroundResource(R.drawable.buying_shape_red);
                                        }
                                        else if( buyingActions.get(i).getHolding_status().equals("2")) {
                                            tv_jj.setVisibility(View.VISIBLE);
                                            tv_jj.setTextColor(Color.parseColor("#2eba80"));
                                            tv_jj.setText( buyingActions.get(i).getHolding_operation());
                                            tv_jj.setBackgroundResource(R.drawable.buying_shape);
                                        }
                                        ImageView img_isViewNew = actionEventView.findViewById(R.id.img_isViewNew);
                                        if("0".equals(buyingActions.get(i).getIs_new())){
                                            img_isViewNew.setVisibility(View.GONE);
                                        }else{
                                            img_isViewNew.setVisibility(View.VISIBLE);
                                        }
                                        TextView txt_buyprice = actionEventView.findViewById(R.id.txt_buyprice);
                                        txt_buyprice.setText(buyingActions.get(i).getBuyprice());
                                        TextView txt_Profit = actionEventView.findViewById(R.id.txt_Profit);
                                        TextView txt_ProfitPer = actionEventView.findViewById(R.id.txt_ProfitPer);
                                        Log.v("TAG","901="+buyingActions.get(i).getProfit());
                                        // Cards whose profit measures 4 or more units get 15sp
                                        // text, others 18sp; e.g. "123.45" measures 3 and gets
                                        // 18sp, while "1234.56" measures 3.5 → 4 and gets 15sp.
                                        double ww=getTextWidth(buyingActions.get(i).getProfit());
                                        System.out.println("ww = "+ww);
                                        if(ww>=4){
                                            txt_Profit.setTextSize(15);
                                        }else{
                                            txt_Profit.setTextSize(18);
                                        }
                                        // profit_status "0" prefixes "+" and colours profit and
                                        // percent red; any other value prefixes "-" and colours
                                        // them green.
                                        if ("0".equals(buyingActions.get(i).getProfit_status())) {
                                            txt_Profit.setText("+"+buyingActions.get(i).getProfit());
                                            txt_Profit.setTextColor(Color.parseColor("#ff5151"));
                                            txt_ProfitPer.setTextColor(Color.parseColor("#ff5151"));
                                        } else {
                                            txt_Profit.setText("-"+buyingActions.get(i).getProfit());
                                            txt_Profit.setTextColor(Color.parseColor("#00d07e"));
                                            txt_ProfitPer.setTextColor(Color.parseColor("#00d07e"));
                                        }
                                        TextView txt_dTime = actionEventView.findViewById(R.id.txt_dTime);
                                        txt_dTime.setText(buyingActions.get(i).getBuy_time());
                                        // Copied to a final local so the click listener opens the
                                        // card at this index.
                                        final int num = i;
                                        actionEventView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The detail screen receives the item id, the
                                                // admin_name from the host intent and the stock name
                                                // as its title.
                                                Log.v("TAG", "跳买入详情=" + buyingActions.get(num).getId());
                                                bundle.putString("id", buyingActions.get(num).getId());
                                                bundle.putString("admin_name", adminName);
                                                bundle.putString("title", buyingActions.get(num).getSna());
                                                startActivityWithBundle(CBLBuyingActionDetailsActivity.class, bundle);
                                            }
                                        });
                                        buyActionContainer.addView(actionEventView);
                                    }
                                }
                            }else{
                                // With no buy actions, the strip is hidden and the placeholder
                                // reads that there are no buy actions yet.
                                buyScrollView.setVisibility(View.GONE);
                                buyEmptyLayout.setVisibility(View.VISIBLE);
                                buyEmptyText.setText("暂无买入动作");
                            }

                            // Built the same way as the buy strip, except the sign and colour come
                            // from profit_color and the card shows both buy and sell prices and
                            // dates.
                            if(sellingActions.size()>0){
                                sellScrollView.setVisibility(View.VISIBLE);
                                sellEmptyLayout.setVisibility(View.GONE);
                                sellActionContainer.removeAllViews();

                                if(isAdded()) {
                                    for (int i = 0; i < sellingActions.size(); i++) {
                                        View actionEventView = View.inflate(context, R.layout.activity_selling_action_hor_item, null);
                                        TextView txt_Symbol = actionEventView.findViewById(R.id.txt_Symbol);
                                        txt_Symbol.setText(sellingActions.get(i).getSymbol());
                                        TextView txt_SecurityID = actionEventView.findViewById(R.id.txt_SecurityID);
                                        txt_SecurityID.setText(sellingActions.get(i).getSecurityID());
                                        ImageView img_isViewNew = actionEventView.findViewById(R.id.img_isViewNew);
                                        if("0".equals(sellingActions.get(i).getIs_new())){
                                            img_isViewNew.setVisibility(View.GONE);
                                        }else{
                                            img_isViewNew.setVisibility(View.VISIBLE);
                                        }
                                        TextView txt_buyprice = actionEventView.findViewById(R.id.txt_buyprice);
                                        txt_buyprice.setText(sellingActions.get(i).getBuyprice());
                                        TextView txt_sellprice = actionEventView.findViewById(R.id.txt_sellprice);
                                        txt_sellprice.setText(sellingActions.get(i).getSaleprice());
                                        final TextView txt_Profit = actionEventView.findViewById(R.id.txt_Profit);
                                        TextView txt_Profitper = actionEventView.findViewById(R.id.txt_Profitper);
                                        if ("0".equals(sellingActions.get(i).getProfit_color())) {
                                            txt_Profit.setText("+"+sellingActions.get(i).getProfit());
                                            txt_Profitper.setTextColor(Color.parseColor("#ff5151"));
                                            txt_Profit.setTextColor(Color.parseColor("#ff5151"));
                                        } else {
                                            txt_Profit.setText("-"+sellingActions.get(i).getProfit());
                                            txt_Profitper.setTextColor(Color.parseColor("#00d07e"));
                                            txt_Profit.setTextColor(Color.parseColor("#00d07e"));
                                        }
                                        TextView txt_buydTime = actionEventView.findViewById(R.id.txt_buydTime);
                                        txt_buydTime.setText(sellingActions.get(i).getBuy_date_ymd());
                                        TextView txt_selldTime = actionEventView.findViewById(R.id.txt_selldTime);
                                        txt_selldTime.setText(sellingActions.get(i).getSale_date_ymd());
                                        final int num = i;
                                        actionEventView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                bundle.putString("id", sellingActions.get(num).getId());
                                                bundle.putString("admin_name", adminName);
                                                bundle.putString("title", sellingActions.get(num).getSymbol());
                                                startActivityWithBundle(CBLSellingActionDetailsActivity.class, bundle);
                                            }
                                        });
                                        sellActionContainer.addView(actionEventView);
                                    }
                                }
                            }else{
                                sellScrollView.setVisibility(View.GONE);
                                sellEmptyLayout.setVisibility(View.VISIBLE);
                            }

                        }else if("2".equals(result)){
                            // Result "2" is handled like an empty page: load-more ends the list, a
                            // first load shows the no-picks text.
                            if (isLoadingMore) {
                                adapter.loadMoreEnd();
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("老师暂无精选");
                                recyclerView.setVisibility(View.GONE);
                            }
                            isLoadingMore = false;

                        }
                    }else{
                        // Without the service open, the buy area shows and the list shows a
                        // message asking the user to contact customer service, the buy header
                        // stops responding to clicks, and only data2 is parsed, so sell actions
                        // are still displayed.
                        buyEmptyLayout.setVisibility(View.VISIBLE);
                        buyEmptyText.setText("请联系您的客服开通服务");
                        buyScrollView.setVisibility(View.GONE);
                        buyPicView.setVisibility(View.GONE);
                        buyLayout.setEnabled(false);

                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText("请联系您的客服开通服务");
                        recyclerView.setVisibility(View.GONE);

                        sellingActions=gson.fromJson(jsObj.optJSONObject("data2").optString("list"),sellingActionListType);
                        // Same card construction and click handling as the open-service sell strip
                        // above.
                        if(sellingActions.size()>0){
                            sellScrollView.setVisibility(View.VISIBLE);
                            sellEmptyLayout.setVisibility(View.GONE);
                            sellActionContainer.removeAllViews();

                            if(isAdded()) {
                                for (int i = 0; i < sellingActions.size(); i++) {
                                    View actionEventView = View.inflate(context, R.layout.activity_selling_action_hor_item, null);
                                    TextView txt_Symbol = actionEventView.findViewById(R.id.txt_Symbol);
                                    txt_Symbol.setText(sellingActions.get(i).getSymbol());
                                    TextView txt_SecurityID = actionEventView.findViewById(R.id.txt_SecurityID);
                                    txt_SecurityID.setText(sellingActions.get(i).getSecurityID());
                                    ImageView img_isViewNew = actionEventView.findViewById(R.id.img_isViewNew);
                                    if("0".equals(sellingActions.get(i).getIs_new())){
                                        img_isViewNew.setVisibility(View.GONE);
                                    }else{
                                        img_isViewNew.setVisibility(View.VISIBLE);
                                    }
                                    TextView txt_buyprice = actionEventView.findViewById(R.id.txt_buyprice);
                                    txt_buyprice.setText(sellingActions.get(i).getBuyprice());
                                    TextView txt_sellprice = actionEventView.findViewById(R.id.txt_sellprice);
                                    txt_sellprice.setText(sellingActions.get(i).getSaleprice());
                                    TextView txt_Profit = actionEventView.findViewById(R.id.txt_Profit);
                                    TextView txt_Profitper = actionEventView.findViewById(R.id.txt_Profitper);
                                    if ("0".equals(sellingActions.get(i).getProfit_color())) {
                                        txt_Profit.setText("+"+sellingActions.get(i).getProfit());
                                        txt_Profitper.setTextColor(Color.parseColor("#ff5151"));
                                        txt_Profit.setTextColor(Color.parseColor("#ff5151"));
                                    } else {
                                        txt_Profit.setText("-"+sellingActions.get(i).getProfit());
                                        txt_Profitper.setTextColor(Color.parseColor("#00d07e"));
                                        txt_Profit.setTextColor(Color.parseColor("#00d07e"));
                                    }
                                    TextView txt_buydTime = actionEventView.findViewById(R.id.txt_buydTime);
                                    txt_buydTime.setText(sellingActions.get(i).getBuy_date_ymd());
                                    TextView txt_selldTime = actionEventView.findViewById(R.id.txt_selldTime);
                                    txt_selldTime.setText(sellingActions.get(i).getSale_date_ymd());
                                    final int num = i;
                                    actionEventView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bundle.putString("id", sellingActions.get(num).getId());
                                            bundle.putString("admin_name", adminName);
                                            bundle.putString("title", sellingActions.get(num).getSymbol());
                                            startActivityWithBundle(CBLSellingActionDetailsActivity.class, bundle);
                                        }
                                    });
                                    sellActionContainer.addView(actionEventView);
                                }
                            }
                        }else{
                            sellScrollView.setVisibility(View.GONE);
                            sellEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a JSON error a pending load-more is reported as failed and the flag is
                // cleared, so the next scroll to the end can request again.
                if (isLoadingMore) {
                    adapter.loadMoreFail();
                }
                isLoadingMore = false;
                e.printStackTrace();
            } finally {
                // Runs after every reply, parsed or not: clears isRequesting, dismisses the
                // inherited loading dialog if one exists and sets isDataLoaded, which allows
                // setUserVisibleHint to send the leave message.
                isRequesting = false;
                if (loading != null) {
                    loading.dismiss();
                }
                isDataLoaded = true;
            }
        }
    }

    /**
     * Static nested, so it holds no hidden reference to an outer fragment; the fragment field must
     * be set before run, which shows a success toast saying the image was saved to the album.
     */
    static class SavedToastRunnable implements Runnable{
        SelectedFragment fragment;

        @Override
        public void run() {
            MyToast.showToast(fragment.context, R.mipmap.ico_topup_succeed, "已保存至相册", 0);
        }
    }
}
