/*
 * Shows one headline item and lets the user collect it, preview its images and open related stocks
 * or banner ads. initData sets the layout, so the findViewById calls in initViews depend on it
 * running first. initViews wires the views, builds the bottom QR share image, sets up a two-column
 * stock grid and the ad banner, then sends two AES-encrypted form POSTs to the same endpoint: one
 * for the item's detail and one for banner ads. MyStringCallback fills the text, collect state,
 * images and stock grid from the detail reply, and MyTopStringCallback fills the banner or, on
 * result "5", logs the user out. onResume and onPause send extra messages through the
 * application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.RecyclerviewGridAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel1;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.model.stock_list;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.utils.QRCode;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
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
 * Screen for a single headline item. It handles its own clicks and EasyPermissions results, and is
 * the delegate of the nine-photo layout. Most views are bound in initViews and filled
 * asynchronously by the network callbacks.
 */
public class HeadLineInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate{

    private TextView titleText;
    private ImageButton rightButton;
    private TextView contentView,timeView,numberView;
    private ImageView collectionIcon;
    private LinearLayout mainLayout;
    private boolean collecting;
    /**
     * Stays 0 until a detail reply sets it to 1 or 2. buildCollectJson sends it as is_collect
     * before onClick toggles it, so the server receives the value from before the tap.
     */
    private int collectStatus = 0;//1:已收藏，2：未收藏
    private Type liveListType = new TypeToken<List<LiveModel1>>() {}.getType();
    private List<LiveModel1> liveList = new ArrayList<LiveModel1>();
    private Handler handler = null;
    /**
     * Only ever cleared, in onDestroy.
     */
    Bitmap shareBitmap;
    ImageView qrCodeView;
    /**
     * scrollView6 becomes visible when a detail reply succeeds. ghostScroll is a hidden copy with
     * its own date, title and content views, filled from the same reply.
     */
    private ScrollView scrollView6,ghostScroll;//将要分享的全部内容放在scrollview里面
    TextView dateView,titleView,contentGView;//顶部标题及发布时间部分
    /**
     * All three are set together from the detail reply's data object, before the hidden copy's
     * text views are filled from them.
     */
    String dateTimeWeek,articleTitle,articleContent;//文章的时间及标题和正文内容

    /**
     * Created in initViews with this activity.
     */
    private PermissionHelper permissionHelper4;
    /**
     * Bound to the layout's nine-photo view in initViews. onClickNinePhotoItem replaces it with
     * the layout the callback reports, so photoPreviewWrapper always reads the layout the user
     * last tapped.
     */
    BGANinePhotoLayout photoLayout;
    RelativeLayout singlePhotoLayout;
    ImageView singlePhotoView;
    /**
     * Shown only for a single image the detail reply reports as very tall or very wide; hidden in
     * the other single-image cases.
     */
    ImageView longImageMark;//长图标记


    /**
     * EasyPermissions calls a method tagged with request code 1 again once that request is
     * granted. The method also runs directly from image clicks. With one item it previews the
     * layout's current click item at index 0. With several it previews the whole list, starting at
     * the clicked position. In both cases the download button is hidden and the same folder name
     * is used. With zero items or no layout it does nothing.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {

        if (photoLayout == null) {
            return;
        }

        System.out.println("mCurrentClickNpl.getItemCount="+photoLayout.getItemCount());

            if (photoLayout.getItemCount() > 0) {

                if (photoLayout.getItemCount() == 1) {
                    // 预览单张图片
                    ImagePreview
                            .getInstance()
                            .setContext(context)
                            .setIndex(0) // 当前预览的图片
                            .setImage(photoLayout.getCurrentClickItem()) // 当前的图片地址
                            .setFolderName("BigImageView/Download")// 使用默认的路径
                            .setShowDownButton(false)
                            .start();
                } else if (photoLayout.getItemCount() > 1) {
                    // 预览多张图片
                    ImagePreview.getInstance()
                            .setContext(context)
                            .setIndex(photoLayout.getCurrentClickItemPosition())
                            .setImageList(photoLayout.getData())
                            .setFolderName("BigImageView/Download")// 使用默认的路径
                            .setShowDownButton(false)
                            .start();
                }

            }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    /**
     * Only request code 1, the image preview request, gets a message when permissions are refused.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // 授权失败!
        if (requestCode == 1) {
            Toast.makeText(context, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the collect JSON, encrypts it with the key and iv string resources and posts it as
     * the form field para to new_url. Any exception while building or encrypting is only printed.
     * The reply goes to CollectTelegraphCallback and does not change the icon, which onClick has
     * already switched.
     */
    private void sendCollectTelegraph(){
        String para = null;
        try {
            String data = buildCollectJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new CollectTelegraphCallback());
    }

    /**
     * Transport errors are ignored. On a reply, it decrypts with the same key and iv used to
     * encrypt and reads result. A decrypt or parse failure is swallowed by the empty catch.
     */
    public class CollectTelegraphCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(json);
                String resultCode = jsonObject.getString("result");
                Log.e("TAG", "CollectTelegraph=" + jsonObject.toString());

                // Only result "0" refreshes the lists. Each fragment exposes its listener as a
                // static field, and a listener is called only if it has been set, so a list that
                // is not showing is skipped.
                if ("0".equals(resultCode)) {

                    if(HeadLineCollectionFragment.refreshListener!=null)
                        HeadLineCollectionFragment.refreshListener.onRefresh();

                    if(HeadLineFragment.refreshListener!=null)
                        HeadLineFragment.refreshListener.refresh();

                }
            } catch (Exception e) {}
        }
    }


    /**
     * Shows the loading dialog before the detail POST. MyStringCallback dismisses it in both
     * onError and onResponse. The body carries the item's DATA_ID and DATA_NAME from the launching
     * intent.
     */
    private void requestTelegraphDetail() {
        if(loading!=null)
            loading.show();

        String para = null;
        try {
            String data = buildTelegraphDetailJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    //获取顶部广告栏数据
    private List<TopBarModel> topBarList;
    /**
     * Built in initViews and used by MyTopStringCallback to turn the data array into TopBarModel
     * items.
     */
    private Type topBarListType;
    /**
     * Shown only when the ad reply has at least one item; otherwise hidden.
     */
    private XBanner banner;

    /**
     * Installs the click router and the image loader on the banner. Both read the same TopBarModel
     * objects that MyTopStringCallback passes to setData. Clicks index topBarList by position, so
     * the list must stay the one handed to the banner.
     */
    private void setupBanner(XBanner xbanner) {
        //点击回调

        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, Object obj, View view, int position) {

                //0：url,1:商城,3:活动,4:圈子,5:直播间
                Log.v("TAG", "839="+topBarList.get(position).getTurn_type());
                // turn_type selects the target screen. "1" opens the mall page with no extras. "0"
                // opens a URL, "3" an activity page, "4" a chat room, "5" a live room, "6" a deal
                // page, and "7" switches the main pager. Any other value does nothing.
                if(topBarList.get(position).getTurn_type().equals("1")) {
                    Intent intent = new Intent(context, SingleProductMallWebActivity.class);
                    startActivity(intent);
                }
                else if(topBarList.get(position).getTurn_type().equals("0")){
                    System.out.println(topBarList.get(position).getUrl());
                    // Any URL that contains ".pdf" anywhere goes to the PDF viewer with the file,
                    // its title, the share data and a fixed source label. Any other URL opens the
                    // web detail screen with tag "0".
                    if(topBarList.get(position).getUrl().contains(".pdf")){
                        Intent intent = new Intent(context, PDFActivity.class);
                        intent.putExtra("pdf_file", topBarList.get(position).getUrl());
                        intent.putExtra("pdf_file_name", topBarList.get(position).getPdf_title());
                        intent.putExtra("title", topBarList.get(position).getTitle());
                        intent.putExtra("wap_share", topBarList.get(position).getWap_share());
                        intent.putExtra("FROM", "首页轮播");
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, MainSliderDetailWapActivity.class);
                        intent.putExtra("tag", "0");
                        intent.putExtra("wap_detail_url", topBarList.get(position).getUrl());
                        intent.putExtra("wap_title", topBarList.get(position).getTitle());
                        intent.putExtra("wap_share", topBarList.get(position).getWap_share());
                        startActivity(intent);
                    }

                }
                else if(topBarList.get(position).getTurn_type().equals("3")){
                    // The activity page needs only the title and activity_id, passed through a
                    // fresh Bundle.
                    Intent intent = new Intent(context, SinglePayActivityWeb2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", topBarList.get(position).getTitle());
                    bundle.putString("activity_id", topBarList.get(position).getActivity_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if(topBarList.get(position).getTurn_type().equals("4")){
                    // Passes the room identifiers and admin name from the ad item. jump_type_note
                    // is fixed at "0" for launches from here.
                    Intent intent = new Intent(context, ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_type_note", "0");
                    bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
                    bundle.putString("admin_name", topBarList.get(position).getAdmin_name());
                    bundle.putString("yunxin_id", topBarList.get(position).getYunxin_id());
                    bundle.putString("room_id", topBarList.get(position).getRoom_id());
                    bundle.putString("room_name", topBarList.get(position).getRoom_name());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                else if(topBarList.get(position).getTurn_type().equals("5")){
                    // The live room gets the stream, chat room id, room id and room name from the
                    // ad item.
                    Intent intent = new Intent(context, LiveActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("STREAM", topBarList.get(position).getStream());
                    bundle.putString("wyim_roomid", topBarList.get(position).getWyim_roomid());
                    bundle.putString("room_id", topBarList.get(position).getRoom_id());
                    bundle.putString("room_name", topBarList.get(position).getRoom_name());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if(topBarList.get(position).getTurn_type().equals("6")){
                    Intent intent = new Intent(context, DealDGWapActivity.class);
                    // Unlike the other branches, this one writes into the inherited launchBundle
                    // field instead of a new Bundle, so any entries that bundle already holds are
                    // passed along too. security_id is sent empty.
                    launchBundle.putString("go_type", "right");
                    launchBundle.putString("security_id","");
                    intent.putExtras(launchBundle);
                    startActivity(intent);
                }
                else if(topBarList.get(position).getTurn_type().equals("7")){
                    // Starts no screen. It posts true on the MainViewPager_cangbaolou channel of
                    // LiveDataBus for whatever observes it.
                    LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
                }
            }
        });

        //设置XBanner适配器，这几方法是适配器里的也可以拆出来单独实现Adapter，实现相应的方法即可
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                // The model objects are the TopBarModel items given to banner.setData. The
                // placeholder mipmap shows until Glide finishes loading the ad image.
                TopBarModel item = (TopBarModel) model;
                Glide.with(context).load(item.getImg()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor)).into((ImageView) view);
            }

        });
    }

    /**
     * Asks for the ad items shown above the article using buildArticleInfoJson. It uses the same
     * encryption and endpoint as the detail request but shows no loading dialog.
     * MyTopStringCallback handles the reply.
     */
    private void requestTopBanner() {

        String para = null;
        try {
            String data = buildArticleInfoJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyTopStringCallback());
    }

    //***********************************股票详情****************************************

    private List<stock_list> stockList;//相关检测
    /**
     * Shown with a new RecyclerviewGridAdapter whenever the detail reply has a non-empty
     * stock_list; hidden when that list is empty.
     */
    RecyclerView stockRecyclerView;
    private Type stockListType;
    /**
     * Rebuilt on every successful detail reply that has stocks, and set to null when the list is
     * empty.
     */
    RecyclerviewGridAdapter stockAdapter = null;


    /**
     * The WrongConstant suppression covers setOrientation below. The method binds views and sets
     * their initial visibility, composes the QR share image, and configures the stock grid and the
     * banner. It starts both network requests last, so every view the callbacks touch is already
     * bound.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        handler = new Handler();
        gson = new Gson();

        permissionHelper4 = new PermissionHelper(this);

        collecting = false;
        mainLayout = (LinearLayout) findViewById(R.id.main);
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        scrollView6 = (ScrollView) findViewById(R.id.scrollview);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("头条要闻");
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setOnClickListener(this);
        rightButton.setImageResource(R.drawable.ico_share_selector);
        rightButton.setBackgroundColor(Color.parseColor("#ffffff"));
        // The share button and the three share rows are hidden but keep their space, because they
        // are INVISIBLE rather than GONE.
        rightButton.setVisibility(View.INVISIBLE);

        contentView = (TextView)findViewById(R.id.tv_content);
        timeView = (TextView)findViewById(R.id.tv_time);
        numberView = (TextView)findViewById(R.id.tv_number);
        findViewById(R.id.lin_collection).setOnClickListener(this);
        findViewById(R.id.lin_wx).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_pyq).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_wb).setVisibility(View.INVISIBLE);



        //********************************底部二维码布局***************************************
        collectionIcon = (ImageView) findViewById(R.id.pic_collection);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);

        //底部分享二维码部分
        Resources res = getResources();

        // Any staff_type other than "0", including a missing one (which reads as ""), gets a
        // composed image with a personal QR code. Staff type "0" gets the plain background
        // resource.
        if(!preferences.getString("staff_type","").equals("0")){
            Bitmap qrCodePic = BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);

            System.out.println("http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0"));
            // 二维码图片较大时，生成图片、保存至本地目录以及扫描功能可能会稍慢,需要耐心等待
            Bitmap qrCodeBitmap = QRCode.createQRCode("http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0"), DensityUtil.dip2px(context, 57));
            DisplayMetrics metrics = new DisplayMetrics();
            float density = context.getApplicationContext()
                    .getResources().getDisplayMetrics().density;

            //底部分享二维码部分
            Bitmap bottomBitmap = Bitmap.createBitmap(qrCodePic.getWidth(),
                    qrCodePic.getHeight(), qrCodePic.getConfig());

            Canvas bottomCanvas = new Canvas(bottomBitmap);

            bottomCanvas.drawBitmap(qrCodePic, new Matrix(), null);

            //注意坐标从左上开始计算
            bottomCanvas.drawBitmap(qrCodeBitmap, qrCodePic.getWidth()-qrCodeBitmap.getWidth()-98, 126, null);

            qrCodeView.setImageBitmap(bottomBitmap);
        }else{
            qrCodeView.setBackgroundResource(R.mipmap.img_headlines_share_qrcode);
        }

        // INVISIBLE keeps the copy laid out at full size while hiding it from the user.
        ghostScroll = (ScrollView)findViewById(R.id.ll_ghost);
        ghostScroll.setVisibility(View.INVISIBLE);
        dateView = (TextView)findViewById(R.id.tv_date);
        titleView = (TextView)findViewById(R.id.tv_title);
        contentGView = (TextView)findViewById(R.id.tv_content_g);

        // Initial value for photoLayout; onClickNinePhotoItem may later replace it.
        photoLayout = (BGANinePhotoLayout) findViewById(R.id.npl_item_hl_image);

        singlePhotoLayout = (RelativeLayout) findViewById(R.id.rl_onlyone);
        singlePhotoView = (ImageView) findViewById(R.id.iv_onlyone);
        longImageMark = (ImageView) findViewById(R.id.iv_longimg);

        //********************************股票详情布局***************************************
        stockRecyclerView = (RecyclerView)findViewById(R.id.rv);
        // A two-span grid, so stock items fill two columns per row and scroll vertically.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stockRecyclerView.setLayoutManager(mLayoutManager);
        stockListType = new TypeToken<List<stock_list>>() {
        }.getType();
        gson = new Gson();

        //********************************顶部广告数据***************************************
        topBarListType = new TypeToken<List<TopBarModel>>() {
        }.getType();
        topBarList = new ArrayList<TopBarModel>();
        banner = (XBanner) findViewById(R.id.banner);
        //设置banner的主题样式
        banner.setPageTransformer(Transformer.Default);
        //设置点击事件和适配器
        setupBanner(banner);

        //********************************数据提交*********************************************
        requestTelegraphDetail();
        // The two requests run at the same time, so the detail reply and the ad reply can arrive
        // in either order. Each callback touches only its own views.
        requestTopBanner();
    }

    @Override
    public void initData() {
        // The layout must be set here, before initViews calls findViewById on it.
        setContentView(R.layout.activity_headline_info);
    }

    @Override
    public void initListeners() {
        // Tapping the single-image view opens the preview, which reads the one-item data that
        // MyStringCallback placed in photoLayout.
        singlePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPreviewWrapper();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            Bundle extras = data.getExtras();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the method tagged with the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发权限回调给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void startPage(Class<?> mClass, Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        // The left title button leaves through MyUtils.fromJpush, the same path the back key
        // takes.
        switch (view.getId()) {
            case R.id.title_left_btn:
                MyUtils.fromJpush(this);
                break;
            case R.id.lin_collection:

                // The request goes out before collectStatus is toggled, so it carries the old
                // state. The icon and toast change at once without waiting for the reply. Any
                // status other than 2, including 0 before the detail reply arrives, takes the else
                // branch: it becomes 2 and shows the un-collect toast.
                sendCollectTelegraph();

                if(collectStatus==2){
                    collectionIcon.setImageResource(R.mipmap.ico_headlines_collection_sel);
                    collectStatus = 1;
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "收藏成功", Toast.LENGTH_SHORT);
                }else{
                    collectionIcon.setImageResource(R.mipmap.ico_tou_quick_collection);
                    collectStatus = 2;
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "取消收藏", Toast.LENGTH_SHORT);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {
        // Keeps the layout the user actually tapped, so photoPreviewWrapper reads that layout's
        // click item and data.
        this.photoLayout = bgaNinePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the only reference this class holds to the share bitmap.
        shareBitmap = null;
    }

    /**
     * On the first press of the back key (repeat count 0) it leaves through MyUtils.fromJpush. It
     * returns false for every key and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按下返回键，需要执行的代码
            Log.v("TAG", "onKeyDown="+getIntent().getExtras().getString("from_uri", "")+"++");
            MyUtils.fromJpush(this);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    public void onResume() {
        // Reports the view to the binder with the push-aware action from buildPushDetailJson. It
        // does nothing when the application has no binder.
        super.onResume();
        try {
            if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushDetailJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is_collect is the collectStatus value at the moment of the tap (1, 2, or 0 before the detail
     * reply). data_id comes from the launching intent's DATA_ID.
     */
    public String buildCollectJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "collectTelegraph");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("data_id", this.getIntent().getStringExtra("DATA_ID"));
        msgObject.put("is_collect", collectStatus);
        Log.e("TAG", "msgObject229=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Detail request body: the stored member_id (default "0"), the app version, and the item id
     * and name from the launching intent.
     */
    public String buildTelegraphDetailJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getTelegraphDetail");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("data_id", this.getIntent().getStringExtra("DATA_ID"));
        msgObject.put("title", this.getIntent().getStringExtra("DATA_NAME"));
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Same fields as buildTelegraphDetailJson. Only the action changes, to the push variant, while
     * come_from_JPush is true.
     */
    public String buildPushDetailJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        if(preferences.getBoolean("come_from_JPush",false)){
            msgObject.put("action", "getTelegraphDetail_Push");
        }else{
            msgObject.put("action", "getTelegraphDetail");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("data_id", this.getIntent().getStringExtra("DATA_ID"));
        msgObject.put("title", this.getIntent().getStringExtra("DATA_NAME"));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    /**
     * The ad request names the store through the client string resource instead of an item id.
     */
    public String buildArticleInfoJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ArticleInfoAd");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("store_id", getResources().getString(R.string.client));
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Dismisses the loading dialog on both error and response, so a failed detail request never
     * leaves it showing.
     */
    public class MyStringCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int i) {
            if(loading!=null&&loading.isShowing())
                loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            if(loading!=null&&loading.isShowing())
                loading.dismiss();

            try{
                String json = null;

                    json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);


                JSONObject jsonObject = new JSONObject(json);

                String resultCode = jsonObject.getString("result");
                Log.e("TAG", "mydata=" + jsonObject.toString());

                // Any result other than "0" changes nothing and leaves scrollView6 as the layout
                // set it.
                if ("0".equals(resultCode)) {
                    scrollView6.setVisibility(View.VISIBLE);

                    JSONObject data = jsonObject.optJSONObject("data");
                    // Optional fields: a missing key reads as an empty string, so the view shows
                    // just the prefix or separators.
                    numberView.setText("阅  "+data.optString("reading_num"));
                    timeView.setText(data.optString("date")+"  "+data.optString("time"));
                    dateTimeWeek = data.optString("date")+" "+data.optString("time")+" "+data.optString("week");
                    articleTitle = data.optString("title");
                    articleContent = data.optString("content");

                    String time = data.optString("time");
                    String content = data.optString("content");
                    // Three spaces separate the time from the content. The time range is always
                    // colored #cc4141, and the rest follows the color flag. For example, time
                    // "09:30" (5 characters) with content "abc" gives 11 characters: 0 to 5 is the
                    // time, and 5 to 11 is the spaces plus the content.
                    SpannableString msp = new SpannableString(time+"   "+content);
                    int timeLength = time.length();
                    int totalLength = msp.length();

                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), 0, timeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if ("1".equals(data.optString("color"))) {
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), timeLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), timeLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //当前时间部分 字体大小-->不可以被系统字体大小设置调整，由于TextView有此功能默认开启，所以加上第二个参数
                    msp.setSpan(new AbsoluteSizeSpan(17,true), 0, timeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //当前内容部分 字体大小
                    msp.setSpan(new AbsoluteSizeSpan(17,true), timeLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setText(msp);


                    // Only "1" counts as collected; any other value, including a missing key, sets
                    // status 2 and the empty icon.
                    if("1".equals(data.optString("is_collect"))){
                        collectionIcon.setImageResource(R.mipmap.ico_headlines_collection_sel);
                        collectStatus = 1;
                    }else{
                        collectionIcon.setImageResource(R.mipmap.ico_tou_quick_collection);
                        collectStatus = 2;
                    }


                    // Fills the hidden copy with the same date, title and content, using the same
                    // color rule as the visible text.
                    dateView.setText(dateTimeWeek);
                    titleView.setText(articleTitle);
                    contentGView.setText(articleContent);

                    if("1".equals(data.optString("color"))){
                        titleView.setTextColor(Color.parseColor("#444444"));
                        contentGView.setTextColor(Color.parseColor("#444444"));
                    }else{
                        titleView.setTextColor(Color.parseColor("#cc4141"));
                        contentGView.setTextColor(Color.parseColor("#cc4141"));
                    }

                    // A missing images array leaves both image views as the layout set them. An
                    // empty array hides both. One image uses the sized single view. Two or more
                    // use the nine-photo grid.
                    JSONArray images = data.optJSONArray("images");
                    if(images!=null){
                        if(images.length()>0){

                                photoLayout.setDelegate(HeadLineInfoActivity.this);
                                ArrayList<String> dataList = new ArrayList<String>();
                                for (int i=0;i<images.length();i++){
                                    dataList.add(images.get(i).toString());
                                }

                                if (images.length() == 1) {
                                    // The single-image case still stores its one-item list in
                                    // photoLayout, then hides it, because the preview reads the
                                    // image from photoLayout.
                                    photoLayout.setData(dataList);
                                    photoLayout.setVisibility(View.GONE);
                                    singlePhotoLayout.setVisibility(View.VISIBLE);

                                    // If width or height is empty, the single-image view stays
                                    // visible with no size change and no image loaded.
                                    if("".equals(data.optString("width"))||"".equals(data.optString("height"))){

                                    }else{
                                        //先判断宽高是不是正常的图片
                                        int width = Util.px2dp(context, Integer.parseInt(data.optString("width")));
                                        int height = Util.px2dp(context, Integer.parseInt(data.optString("height")));
                                        System.out.println("接口传来图的width="+width+"---height="+height);

                                        // 宽和高都比背景图的宽和高小才不压缩并居中，
                                        if(width<217&&height<163){//图片尺寸太小
                                            System.out.println("小图");

                                            longImageMark.setVisibility(View.GONE);

                                            ViewGroup.LayoutParams layoutParams = singlePhotoView.getLayoutParams();

                                            layoutParams.width = Util.dp2px(context, 217);
                                            layoutParams.height = Util.dp2px(context, 163);

                                            singlePhotoView.setLayoutParams(layoutParams);
                                            Glide.with(context).load(dataList.get(0)).apply(new RequestOptions().centerCrop()).into(singlePhotoView);
                                        }else if(width<height) {//竖向长方形


                                            int final_width = 217,final_height = 163;
                                            //超长图加高显示并显示长图标记
                                            if(height > Util.px2dp(context, 3000)){
                                                longImageMark.setVisibility(View.VISIBLE);
                                                final_width = 217;
                                                final_height = 290;
                                            }else{
                                                longImageMark.setVisibility(View.GONE);
                                            }
                                            System.out.println("正常图竖向长方形final_width="+217+"---final_height="+final_height);
                                            ViewGroup.LayoutParams layoutParams = singlePhotoView.getLayoutParams();

                                            layoutParams.width = Util.dp2px(context, final_width);
                                            layoutParams.height = Util.dp2px(context, final_height);

                                            singlePhotoView.setLayoutParams(layoutParams);    //使设置好的布局参数应用到控件

                                            singlePhotoView.setScaleType(ImageView.ScaleType.MATRIX);
                                            Matrix matrix = new Matrix();
                                            // Scales to fit the box width. For example, a 100 dp
                                            // wide image gives 217 / 100 = 2.17, the same factor
                                            // on both axes. The MATRIX scale type makes the view
                                            // apply this matrix.
                                            float scale = final_width*1.0f/width;//按宽度缩放
                                            System.out.println("scale="+scale);
                                            matrix.setScale(scale, scale);
                                            singlePhotoView.setImageMatrix(matrix);

                                            Glide.with(context).load(dataList.get(0)).into(singlePhotoView);



                                        }else{//横向长方形

                                            //超宽图显示长图标记
                                            if(width > Util.px2dp(context, 1000)){
                                                longImageMark.setVisibility(View.VISIBLE);
                                            }else{
                                                longImageMark.setVisibility(View.GONE);
                                            }

                                            System.out.println("正常图横向长方形final_width="+217+"---final_height="+163);
                                            ViewGroup.LayoutParams layoutParams = singlePhotoView.getLayoutParams();

                                            layoutParams.width = Util.dp2px(context, 217);
                                            layoutParams.height = Util.dp2px(context, 163);

                                            singlePhotoView.setLayoutParams(layoutParams);    //使设置好的布局参数应用到控件

                                            Glide.with(context).load(dataList.get(0)).apply(new RequestOptions().centerCrop()).into(singlePhotoView);
                                        }
                                    }
                                } else {
                                    // Two or more images show in the nine-photo grid. Its item
                                    // clicks reach onClickNinePhotoItem because this activity was
                                    // set as its delegate.
                                    photoLayout.setData(dataList);
                                    photoLayout.setVisibility(View.VISIBLE);
                                    singlePhotoLayout.setVisibility(View.GONE);
                                }
                        }else{
                            photoLayout.setVisibility(View.GONE);
                            singlePhotoLayout.setVisibility(View.GONE);
                        }
                    }


                    // Gson parses stock_list from its string form. A missing key gives an empty
                    // string, which Gson turns into null, and the grid is then left unchanged.
                    stockList  = gson.fromJson(data.optString("stock_list"), stockListType);
                    if(stockList!=null){
                        if(stockList.size()>0){
                            stockRecyclerView.setVisibility(View.VISIBLE);
                            stockAdapter = new RecyclerviewGridAdapter(stockList, context);
                            stockRecyclerView.setAdapter(stockAdapter);
                            stockAdapter.setOnItemClickListener(new RecyclerviewGridAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    System.out.println("grid_position="+position);

                                    // Opens the stock detail with the tapped item's id, name and
                                    // color, read from the same stockList the adapter shows.
                                    context.startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                                            .putExtra("security_id", stockList.get(position).getStockID())
                                            .putExtra("symbol", stockList.get(position).getName())
                                            .putExtra("color", stockList.get(position).getColor()));

                                }
                            });
                        }else{
                            stockRecyclerView.setVisibility(View.GONE);
                            stockAdapter = null;
                        }
                    }

                }
            }catch(Exception e){
                System.out.println("Exception="+e);
            }
        }
    }

    /**
     * Transport errors are ignored, so the banner keeps whatever visibility it already had.
     */
    public class MyTopStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {

            Log.v("TAG", "response="+response);
            try{

                String json = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);

                JSONObject jsonObject = new JSONObject(json);
                String resultCode = jsonObject.getString("result");

                if ("0".equals(resultCode)) {
                    // Empties the old list, then replaces it with the list Gson parses from data.
                    // A null parse result hides the banner.
                    if(topBarList!=null)
                        topBarList.clear();
                    topBarList = gson.fromJson(jsonObject.getString("data"), topBarListType);
                    System.out.println("onlinedatamain_data="+jsonObject.getString("data"));
                    if(topBarList!=null&&topBarList.size()>0){
                        banner.setVisibility(View.VISIBLE);

                        int size = topBarList.size();
                        // Auto-play is turned on only when there is more than one ad.
                        banner.setAutoPlayAble(size>1?true:false);
                        //设置banner数据
                        banner.setData(topBarList , null);
                    }else{
                        banner.setVisibility(View.GONE);
                    }

                }else if ("5".equals(resultCode)) {

                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the saved-to-album toast using the activity's context. The activity field must be
     * assigned before the runnable runs.
     */
    static class SavedToastRunnable implements Runnable {
        HeadLineInfoActivity activity;

        @Override
        public void run() {
            MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "已保存至相册", android.widget.Toast.LENGTH_SHORT);
        }
    }
}
