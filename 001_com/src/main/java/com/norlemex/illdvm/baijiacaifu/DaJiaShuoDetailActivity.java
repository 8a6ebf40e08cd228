/*
 * Shows one discussion post with its paged reply list, and lets the user like replies, open
 * photos, tap a banner and open a dialog to post a reply. The post's author, title and time come
 * from the launch Intent. The body HTML, photos and replies come from an AES-encrypted
 * "EveryoneSaid" request, whose callback fills the WebView, the nine-photo grid and the
 * adapter-backed list; pageIndex and isRefreshing decide whether results replace or extend
 * momentList. A second encrypted request builds an XBanner footer whose taps route by turn type.
 * initData must run before initViews, which builds the views and starts both requests, and
 * initListeners needs the views and adapter that initViews creates.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MomentDiscuz;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the nine-photo grid's delegate, the list's item-click listener and the reply dialog's
 * listener, so the dialog's onCommentAction results come back here.
 */
public class DaJiaShuoDetailActivity extends BaseActivity implements BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener ,SendDiscuzFragmentDialog.DialogListener {


    private ImageButton leftButton;
    BGAImageView avatarView;
    private TextView usernameView,titleView,createTimeView;
    WebView contentWebView;
    private BGANinePhotoLayout photoLayout;
    public Gson gson4;
    private Type momentListType;
    /**
     * momentList is the adapter's own backing list, so it is cleared and appended in place and
     * never reassigned; fetchedMoments holds only the latest page parsed from "data2".
     */
    List<MomentDiscuz> momentList,fetchedMoments;
    TextView listTitleView;
    private RecyclerView momentRecyclerView;
    private MomentDiscuzAdapter momentAdapter;
    private List<TopBarModel> bannerItems;
    /**
     * Server page numbers start at 1; page 1 also carries the post body and photos.
     */
    private int pageIndex = 1;
    /**
     * When true, the next successful list response clears momentList before appending; load-more
     * sets it false so pages accumulate.
     */
    private boolean isRefreshing = false;

    /**
     * replyId is set just before each like request and read by buildThumbsUpJson, so it must be
     * assigned first.
     */
    String commentId,commentTitle,commentCreate,memberImg,memberName,replyId;
    RelativeLayout bottomBar;
    SendDiscuzFragmentDialog sendDialog;
    private XBanner bannerView;
    private Type bannerListType;
    /**
     * Static, so it is shared by every instance of this screen; it stays false while a countdown
     * task is ticking and becomes true when the count runs out or the screen is destroyed.
     */
    public static boolean countdownFinished = true;

    // ===== region Timer 相关 =====
    // 定义全局 Timer 和计时标志
    public static TimerTask sharedCountdownTask;
    /**
     * Reset to 60 on each "click" action and decremented once per tick on the UI thread.
     */
    private int countdownSeconds = 60;      // 剩余秒数，初始60s
    /**
     * Cancelled in onDestroy; a cancelled Timer accepts no new tasks, so each instance needs its
     * own.
     */
    Timer timer = new Timer();

    /**
     * Keeps the banner footer from being added to the list's parent more than once.
     */
    boolean bannerAdded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }




    @Override
    protected void onDestroy() {
        // The static task is cancelled and the flag is reset along with the timer, so a later
        // instance does not see a countdown still running from this one.
        timer.cancel();
        if (sharedCountdownTask != null) {
            sharedCountdownTask.cancel();
            sharedCountdownTask = null;
            countdownFinished = true;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // getExtras returns null when the Intent has no extras, so this screen must be started
        // with a Bundle holding comment_id and the other post fields.
        launchBundle = getIntent().getExtras();
        commentId = launchBundle.getString("comment_id");
        commentTitle = launchBundle.getString("comment_title");
        commentCreate = launchBundle.getString("comment_create");
        memberImg = launchBundle.getString("member_img");
        memberName = launchBundle.getString("member_name");

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);

        avatarView = (BGAImageView) findViewById(R.id.iv_item_moment_avatar);

        /*把图片放入ImageView中*/
        Glide.with(this).load(memberImg).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(avatarView);
        usernameView = (TextView) findViewById(R.id.tv_item_moment_username);
        usernameView.setText(memberName);
        titleView = (TextView) findViewById(R.id.tv_item_moment_title);
        // 标题为空就不显示
        if (TextUtils.isEmpty(commentTitle)) {
            titleView.setVisibility(View.GONE);
        }else {
            titleView.setVisibility(View.VISIBLE);
            // A fixed marker sequence in the text is turned into "+"; the same replacement is
            // applied to every server string shown on this screen.
            titleView.setText(commentTitle.replace("\u0416\u30a1\u3045","+"));
        }
        createTimeView = (TextView) findViewById(R.id.tv_item_moment_create);
        createTimeView.setText(commentCreate);
        contentWebView = (WebView) findViewById(R.id.tv_item_moment_content);
        photoLayout = (BGANinePhotoLayout) findViewById(R.id.npl_item_moment_photos);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);

        momentList = new ArrayList<>();
        momentListType = new TypeToken<List<MomentDiscuz>>() {}.getType();
        gson4 = new Gson();
        listTitleView = (TextView) findViewById(R.id.tv_item_moment_listtitle);
        momentRecyclerView = (RecyclerView) findViewById(R.id.rv_moment_list_moments);
        // Disabling nested scrolling lets the list scroll with the surrounding page instead of on
        // its own.
        momentRecyclerView.setNestedScrollingEnabled(false);
        momentRecyclerView.setHasFixedSize(true);
        // 使用自定义的适配器、传入布局文件
        momentAdapter = new MomentDiscuzAdapter(context, R.layout.select_grid_discuz_item, momentList);
        momentRecyclerView.addOnScrollListener(new BGARVOnScrollListener(this));
        momentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置布局管理器
        momentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // bindToRecyclerView attaches the adapter and registers the view with BaseQuickAdapter,
        // which its load-more handling needs.
        momentAdapter.bindToRecyclerView(momentRecyclerView);
        // Load-more stays off until the first list response arrives, where MyStringCallback turns
        // it on, so an empty list cannot request page 2 before page 1 loads.
        momentAdapter.setEnableLoadMore(false);
        // The first request is a refresh, so its results replace whatever momentList holds.
        isRefreshing = true;

        bannerListType = new TypeToken<List<TopBarModel>>() {
        }.getType();
        bannerItems = new ArrayList<>();

        this.requestMomentList();
        this.requestBannerData();

    }

    @Override
    public void initData() {
        // setContentView happens here rather than in initViews, so initData must run before
        // initViews or every findViewById there returns null.
        setContentView(R.layout.activity_da_jia_shuo_detail);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomBar.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog only opens through the onBindPhoneNotShown callback; if the
                // phone-binding check shows its own screen, nothing more happens here.
                NetWork.checkBindPhoneThenStart(DaJiaShuoDetailActivity.this, "DaJiaShuoDetailActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        // Posting with zero delay runs the dialog logic in a later pass of the
                        // main loop, after the callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is created once per activity and reused, keyed to
                                // this post's commentId.
                                if (sendDialog == null) {
                                    sendDialog = SendDiscuzFragmentDialog.newInstance2(commentId);
                                }
                                // Showing a fragment that is already added throws
                                // IllegalStateException, so a dialog still attached or being
                                // removed is taken off instead of shown again; the user then taps
                                // once more to open it.
                                if (sendDialog.isAdded() || sendDialog.isVisible() || sendDialog.isRemoving()) {
                                    getSupportFragmentManager().beginTransaction().remove(sendDialog).commitAllowingStateLoss();
                                } else {
                                    // Not cancelable, so it closes only through its own controls.
                                    sendDialog.setCancelable(false);
                                    sendDialog.show(getSupportFragmentManager(), "PushSwitch");
                                }
                            }
                        }, 0);
                    }
                });
            }
        });
        momentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request; MyStringCallback.onError moves it
                // back if the request fails, so a retry asks for the same page.
                pageIndex = pageIndex + 1;
                isRefreshing = false;
                requestMomentList();
            }
        }, momentRecyclerView);
    }

    @Override
    public void onCommentAction(String action) {
        // "click" starts or restarts a 60-second countdown held in static fields; "ok" reloads the
        // list from page 1.
        if ("click".equals(action)) {
            if (timer != null) {
                // 1. 取消已有任务
                if (sharedCountdownTask != null) {
                    // Cancelling the old task first keeps two tasks from ticking the same counter
                    // at once.
                    sharedCountdownTask.cancel();
                }
                // 2. 初始化总秒数
                countdownSeconds = 60;
                // 3. 创建新任务
                sharedCountdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The counter and the static flag are only touched on the UI thread, so
                        // ticks from the Timer thread never race with UI code reading them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countdownSeconds--;
                                countdownFinished = false;
                                // Starting from 60, the first tick at one second gives 59; the
                                // count reaches 0 on tick 60 and goes below zero on tick 61, which
                                // cancels the task and sets countdownFinished back to true, about
                                // 61 seconds after the click.
                                if (countdownSeconds < 0) {
                                    sharedCountdownTask.cancel();
                                    countdownFinished = true;
                                }
                                System.out.println("recLen=" + countdownSeconds);
                            }
                        });
                    }
                };
                // 4. 每 1000 毫秒执行一次
                timer.schedule(sharedCountdownTask, 1000, 1000);
            }
        }
        if ("ok".equals(action)) {
            // The list is cleared here because isRefreshing may still be false after a load-more,
            // in which case the response would be appended to the old replies.
            momentList.clear();
            // Going back to page 1 also makes the callback redraw the post body and photos.
            pageIndex = 1;
            requestMomentList();
        }
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // A single photo opens the preview with just the clicked image; with several, the whole
        // list opens at the clicked index, so the user can swipe between them. Both hide the
        // download button.
        if (photoLayout.getItemCount() > 0) {
            if (photoLayout.getItemCount() == 1) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setImage(photoLayout.getCurrentClickItem())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            } else if (photoLayout.getItemCount() > 1) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(photoLayout.getCurrentClickItemPosition())
                        .setImageList(photoLayout.getData())
                        .setFolderName("BigImageView/Download")
                        .setShowDownButton(false)
                        .start();
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }


    /**
     * Binds MomentDiscuz replies into rows of select_grid_discuz_item and sends likes through the
     * activity's requestThumbsUp.
     */
    class MomentDiscuzAdapter extends BaseQuickAdapter<MomentDiscuz, BaseViewHolder> {

        private LayoutInflater inflater;

        private boolean[] loadedFlags;

        private List<MomentDiscuz> items;

        private Context context;

        int selectedIndex = 0;
        public Gson gson;

        @SuppressLint("ResourceAsColor")
        public MomentDiscuzAdapter(Context context, int layoutResId, List<MomentDiscuz> items) {
            super(layoutResId, items);
            this.items = items;
            inflater = LayoutInflater.from(context);
            loadedFlags = new boolean[items.size()];
            gson = new Gson();
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, MomentDiscuz item) {
            /*把图片放入ImageView中*/
            Glide.with(DaJiaShuoDetailActivity.this).load(item.getMember_img()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into((BGAImageView) holder.getView(R.id.iv_item_moment_avatar));
            holder.setText(R.id.tv_item_moment_username, item.getMember_nick().replace("\u0416\u30a1\u3045","+"));
            holder.setText(R.id.tv_item_moment_time, item.getReply_time());
            holder.setText(R.id.tv_good, item.getReply_thumbs_up());
            // This plain-text set is overwritten below: when the content is non-empty it is
            // rendered again as HTML, when empty the view is hidden.
            holder.setText(R.id.tv_item_moment_content, item.getReply_content().replace("\u0416\u30a1\u3045","+"));
            if (TextUtils.isEmpty(item.getReply_content())) {
                // In BaseQuickAdapter, setGone(id, false) hides the view (GONE) and setGone(id,
                // true) makes it visible.
                holder.setGone(R.id.tv_item_moment_content, false);
            } else {
                holder.setGone(R.id.tv_item_moment_content, true);
                holder.setText(R.id.tv_item_moment_content, Html.fromHtml(item.getReply_content().replace("\u0416\u30a1\u3045","+")));
            }

            // "1" means the current member already liked this reply, so the row shows the pressed
            // icon and the like area is disabled.
            if ("1".equals(item.getIs_thumbs_up())) {
                holder.setImageResource(R.id.iv_good, R.mipmap.btn_praise_h);
                holder.getView(R.id.rl_good).setEnabled(false);
            } else {
                holder.setImageResource(R.id.iv_good, R.mipmap.btn_praise);
                holder.getView(R.id.rl_good).setEnabled(true);
            }

            holder.getView(R.id.rl_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is updated before the server answers; for example a count of "12"
                    // shows "13" at once. The count must be a numeric string for parseInt, and the
                    // disabled view stops a second like from this row.
                    holder.setImageResource(R.id.iv_good,R.mipmap.btn_praise_h);
                    holder.setText(R.id.tv_good,(Integer.parseInt(item.getReply_thumbs_up())+1) + "");
                    holder.getView(R.id.rl_good).setEnabled(false);
                    // replyId is an activity field, so it is stored right before requestThumbsUp
                    // reads it through buildThumbsUpJson.
                    replyId = item.getReply_id();
                    requestThumbsUp();
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause, a leave message from buildLeaveRequest goes through the application-wide
        // binder, but only when that binder exists.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume, the same "EveryoneSaid" JSON used for the HTTP list request is sent through
        // the binder, carrying the current pageIndex.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildMomentListJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //圈子列表的json
    public String buildMomentListJson() throws JSONException {
        // Builds the list request; member_id falls back to "0" when no member is stored, and "p"
        // is the page being asked for.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "EveryoneSaid");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("comment_id", commentId);
        msgObject.put("p", pageIndex);
        return msgObject.toString();
    }

    // 圈子列表网络请求
    private void requestMomentList() {
        try {
            // The JSON is AES-encrypted with the key and IV from string resources and sent as one
            // "para=" form field; any failure, encryption included, is printed and no request is
            // sent.
            String transStr = buildMomentListJson();
            System.out.println("DaJiaShuoDetailActivity_request=" + transStr);
            String tranEnPara="para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), transStr);
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(tranEnPara)
                    .tag(buildMomentListJson())
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //顶部banner的json
    public String buildBannerJson() throws JSONException {
        // Builds the banner request; store_id comes from the client string resource and member_id
        // falls back to "0".
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ArticleInfoAd");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("store_id", getResources().getString(R.string.client));
        Log.e("TAG", "msgObject80=" + msgObject.toString());
        return msgObject.toString();
    }

    private void requestBannerData() {
        String tranEnPara;
        try {
            String transStr = buildBannerJson();
            // Encryption failure leaves tranEnPara null instead of stopping the request.
            tranEnPara="para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), transStr);
        } catch (Exception e) {
            e.printStackTrace();
            tranEnPara = null;
        }
        // 加密失败时仍以空内容发出请求
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(tranEnPara)
                .build()
                .execute(new MyTopStringCallback());
    }

    /**
     * Handles the banner response: on result "0" it builds the footer banner, on "5" it clears the
     * stored login and sends the user to the login screen. Other results and network errors do
     * nothing.
     */
    public class MyTopStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "response=" + response);
            try {
                try {
                    // The response body is AES-decrypted with the same key and IV before it is
                    // parsed as JSON.
                    String data=AES.decrypt(context.getResources().getString(R.string.key),context.getResources().getString(R.string.iv),response);
                    final JSONObject json = new JSONObject(data);

                    if ("0".equals(json.getString("result"))) {
                        // 1. 解析 JSON，填充 bannerItems（List<TopBarModel>)
                        if (bannerItems != null) {
                            bannerItems.clear(); // 清空旧数据
                        }
                        // 将 JSON 字符串解析为 TopBarModel 对象列表
                        bannerItems = gson4.fromJson(json.getString("data"), bannerListType);
                        System.out.println("onlinedatamain_data="+json.getString("data"));

                        // 2. 使用 LayoutInflater 加载 footer_banner.xml 布局
                        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_banner, null);
                        // A fresh footer and XBanner are inflated on every successful response,
                        // and the bannerView field points to the newest one.
                        bannerView = (XBanner) footerView.findViewById(R.id.banner);
                        bannerView.setPageTransformer(Transformer.Default);

                        // 3. 设置点击和加载事件
                        setupBannerListeners(bannerView);

                        // 4. 控制显示/隐藏和自动播放
                        if (bannerItems != null && bannerItems.size() > 0) {
                            bannerView.setVisibility(View.VISIBLE);
                            // Auto-play is only on with two or more slides; one slide stays still
                            // and an empty or missing list hides the banner.
                            bannerView.setAutoPlayAble(bannerItems.size() > 1);
                            bannerView.setData(bannerItems, null); // 第二个参数是可选的标题列表
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }

                        System.out.println("moments.size()="+momentList.size());
                        if (!bannerAdded){
                            ((ViewGroup)momentRecyclerView.getParent()).addView(footerView);
                            bannerAdded = true;
                        }

                    } else if ("5".equals(json.getString("result"))) {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Each reset value is committed on its own; together they set the stored
                        // member back to logged out ("0", empty strings, isLogin 0).
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent intent = new Intent(context, MainLoginActivity.class);
                        startActivity(intent);
                        // The login screen is started before the app-wide exit is called on
                        // ApplicationClass.
                        ApplicationClass.getInstance().exit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
            }
        }
    }

    /**
     * Sets banner taps to open a screen chosen by the tapped item's turn type, and loads each
     * slide's image with Glide.
     */
    private void setupBannerListeners(final XBanner bannerView) {
        // 设置轮播图点击监听
        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Log.v("TAG", "839=" + bannerItems.get(position).getTurn_type());
                // Turn types: "1" opens the mall page, "0" opens a URL (a PDF viewer when it
                // contains ".pdf", else a web detail page), "3" a pay page, "4" a chat room, "5" a
                // live stream, "6" a deal page, and "7" only posts to the bus; other values do
                // nothing.
                if (bannerItems.get(position).getTurn_type().equals("1")) {
                    Intent intent2 = new Intent(context, SingleProductMallWebActivity.class);
                    startActivity(intent2);
                } else if (bannerItems.get(position).getTurn_type().equals("0")) {
                    System.out.println(bannerItems.get(position).getUrl());
                    if (bannerItems.get(position).getUrl().contains(".pdf")) {
                        Intent intent2 = new Intent(context, PDFActivity.class);
                        intent2.putExtra("pdf_file", bannerItems.get(position).getUrl());
                        intent2.putExtra("pdf_file_name", bannerItems.get(position).getPdf_title());
                        intent2.putExtra("title", bannerItems.get(position).getTitle());
                        intent2.putExtra("wap_share",bannerItems.get(position).getWap_share());
                        //判断是哪页跳转的标记
                        intent2.putExtra("FROM", "\u9996\u9875\u8f6e\u64ad");
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(context, MainSliderDetailWapActivity.class);
                        intent2.putExtra("tag", "0");
                        intent2.putExtra("wap_detail_url", bannerItems.get(position).getUrl());
                        intent2.putExtra("wap_title", bannerItems.get(position).getTitle());
                        intent2.putExtra("wap_share",bannerItems.get(position).getWap_share());
                        startActivity(intent2);
                    }
                } else if (bannerItems.get(position).getTurn_type().equals("3")) {
                    Intent intent2 = new Intent(context, SinglePayActivityWeb2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", bannerItems.get(position).getTitle());
                    bundle.putString("activity_id", bannerItems.get(position).getActivity_id());

                    intent2.putExtras(bundle);
                    startActivity(intent2);
                } else if (bannerItems.get(position).getTurn_type().equals("4")) {
                    Intent intent2 = new Intent(context, ChatRoomActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("jump_type_note", "0");

                    //要打开的房间ID
                    bundle.putString("wyim_roomid", bannerItems.get(position).getWyim_roomid());
                    bundle.putString("admin_name", bannerItems.get(position).getAdmin_name());

                    bundle.putString("yunxin_id", bannerItems.get(position).getYunxin_id());
                    bundle.putString("room_id", bannerItems.get(position).getRoom_id());
                    bundle.putString("room_name", bannerItems.get(position).getRoom_name());
                    intent2.putExtras(bundle);

                    startActivity(intent2);
                } else if (bannerItems.get(position).getTurn_type().equals("5")) {
                    Intent intent2 = new Intent(context, LiveActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("STREAM", bannerItems.get(position).getStream());
                    bundle.putString("wyim_roomid", bannerItems.get(position).getWyim_roomid());
                    bundle.putString("room_id", bannerItems.get(position).getRoom_id());
                    bundle.putString("room_name", bannerItems.get(position).getRoom_name());
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                } else if (bannerItems.get(position).getTurn_type().equals("6")) {
                    Intent intent = new Intent(context, DealDGWapActivity.class);
                    // These keys are written into this activity's own launch Bundle, which is then
                    // passed whole, so the deal page also receives comment_id and the other post
                    // extras.
                    launchBundle.putString("go_type", "right");
                    launchBundle.putString("security_id", "");
                    intent.putExtras(launchBundle);
                    startActivity(intent);
                } else if (bannerItems.get(position).getTurn_type().equals("7")) {
                    // Setting the bus channel to TRUE lets any observer of that channel react; no
                    // screen is started from here.
                    LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(Boolean.TRUE);
                }
            }
        });

        // 设置轮播图加载逻辑
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Slides are the TopBarModel objects passed to setData, so the cast holds;
                // buy_img_nor shows until the image loads.
                TopBarModel topBarModel = (TopBarModel) model; // 强制转换
                Glide.with(context).load(topBarModel.getImg()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor)).into((ImageView) view);
            }

        });
    }


    /**
     * Loads server HTML into the post body WebView with JavaScript and DOM storage on, keeps link
     * clicks inside the view, sends downloads to an outside viewer, and hides the view when the
     * main page fails to load.
     */
    public WebView loadContentHtml(String descriptionText) {

        // 获取WebView设置
        WebSettings webSettings = contentWebView.getSettings();

        // 设置字体大小，有大中小等几个选项
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // 设置不保存用户密码
        webSettings.setSavePassword(false);
        // 设置不保存表单数据
        webSettings.setSaveFormData(false);

        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置允许DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置缩放
        webSettings.setSupportZoom(false);
        // Wide viewport with overview mode scales the page to fit the screen width; setting the
        // wide viewport a second time below has no further effect.
        webSettings.setUseWideViewPort(true);
        //是否触摸缩放，默认false
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        contentWebView.requestFocus();
        // With a null encoding, loadData treats the HTML as plain text and not base64, and the
        // charset in the MIME type sets how it is decoded.
        contentWebView.loadData(descriptionText, "text/html; charset=UTF-8", null);
        /**
         * 解决javascript不能弹出alert窗口
         */
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Calling super keeps WebChromeClient's default alert handling.
                return super.onJsAlert(view, url, message, result);
            }
        });


        //处理下载事件
        contentWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,

                                        String contentDisposition, String mimetype, long contentLength) {

                // The download URL is passed as an ACTION_VIEW Intent, so another installed app
                // handles the file.
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }


        });


        // 在当前WebView中打开链接
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            // 页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");
                // Failures of sub-resources such as images are ignored; only a failed main page
                // hides the body.
                if (!request.isForMainFrame()) {
                    return;
                }
                contentWebView.setVisibility(View.GONE);
            }

        });

        // Callers here ignore the returned WebView; it is the same contentWebView field.
        return contentWebView;
    }

    /**
     * 圈子列表的网络请求回调
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            // The first response of any kind turns load-more on, which initViews left off.
            if (!momentAdapter.isLoadMoreEnable()) {
                momentAdapter.setEnableLoadMore(true);
            }
            try {
                try {
                    String data=AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                    System.out.println("DaJiaShuoDetailActivity_onResponse="+data);
                    final JSONObject json = new JSONObject(data);
                    String result;
                    result = json.getString("result");
                    if (("0").equals(result)) {
                        // 以下逻辑只在第一页执行
                        if (pageIndex == 1) {
                            // An empty "data0" hides the body instead of loading empty HTML.
                            if ("".equals(json.getString("data0"))) {
                                contentWebView.setVisibility(View.GONE);
                            } else {
                                loadContentHtml(json.getString("data0").replace("\u0416\u30a1\u3045","+"));
                                contentWebView.setVisibility(View.VISIBLE);

                            }
                            // "data1" is an array of photo URLs; each entry is turned into a
                            // string for the nine-photo grid, and an empty array hides the grid.
                            JSONArray jsonArray = json.getJSONArray("data1");
                            //初始化一个集合
                            ArrayList<String> list= new ArrayList<String>();
                            //将JSONArray转换得到List
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.get(i).toString());
                                }
                                photoLayout.setDelegate(DaJiaShuoDetailActivity.this);

                                photoLayout.setData(list);
                                photoLayout.setVisibility(View.VISIBLE);
                            } else {
                                photoLayout.setVisibility(View.GONE);
                            }
                        }

                        // 以下逻辑每次请求都会执行
                        if (isRefreshing) {
                            momentList.clear();
                        }
                        listTitleView.setVisibility(View.VISIBLE);
                        momentRecyclerView.setVisibility(View.VISIBLE);
                        fetchedMoments = gson4.fromJson(json.getString("data2"), momentListType);
                        if (fetchedMoments.size() > 0) {
                            for (MomentDiscuz item : fetchedMoments) {
                                momentList.add(item);
                            }
                            momentAdapter.notifyDataSetChanged();
                            // loadMoreComplete lets the footer request the next page; an empty
                            // page calls loadMoreEnd, so no further pages are asked for.
                            momentAdapter.loadMoreComplete();
                        } else {
                            momentAdapter.loadMoreEnd();
                            // 刷新时没有数据则隐藏列表标题
                            if (isRefreshing) {
                                listTitleView.setVisibility(View.GONE);
                            }
                        }
                        // When the rows do not fill the screen, load-more is turned off, since the
                        // user cannot scroll far enough to trigger it.
                        momentAdapter.disableLoadMoreIfNotFullPage();
                    } else if (("2").equals(result)) {
                        momentAdapter.loadMoreEnd();
                        MyToast.showToast(context, R.mipmap.ico_topup_failure, json.getString("msg"), Toast.LENGTH_SHORT);
                        listTitleView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed load-more returns pageIndex to the last loaded page and marks load-more
            // failed so the footer can retry; a failed page-1 request leaves everything as it was.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
                momentAdapter.loadMoreFail();
            }
        }
    }

    // 点赞的json
    public String buildThumbsUpJson() throws JSONException {
        // Builds the like request for the reply stored in replyId; member_id falls back to "0".
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ReplyThumbsUp");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("reply_id", replyId);
        return msgObject.toString();
    }

    private void requestThumbsUp() {
        try {
            String transStr = buildThumbsUpJson();
            // Encrypted and posted like the list request; any failure is printed and no request is
            // sent, while the row has already shown the like.
            String tranEnPara="para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), transStr);
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(tranEnPara)
                    .tag(buildThumbsUpJson())
                    .build()
                    .execute(new MyStringCallback2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the like response by showing the server's "data" text on result "0" or its "msg" on
     * "2"; the row was updated before sending, so nothing changes in the list here.
     */
    public class MyStringCallback2 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                try {
                    String data=AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                    final JSONObject json = new JSONObject(data);
                    String result = json.getString("result");
                    if (("0").equals(result)) {
                        //点赞成功提示
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, json.getString("data"), Toast.LENGTH_SHORT);
                    } else if (("2").equals(result)) {
                        MyToast.showToast(context, R.mipmap.ico_topup_failure, json.getString("msg"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
            }
        }

    }




}
