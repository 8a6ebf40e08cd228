/*
 * Shows a paged list of push items in a RecyclerView, fetched by posting an AES-encrypted JSON
 * request and decrypting the reply. onViewCreated resets paging and calls initViews, which builds
 * the adapter and issues the first request; the load-more listener advances page and requests
 * again. MyStringCallback turns each reply into YunPing rows appended to pingList, refills the
 * adapter from that list, caches page 1 in the YUN_PING table and, on page 1, stores last_id1 and
 * may animate an update banner. The static viewReady and pendingReload flags gate what
 * setUserVisibleHint sends through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.YunPing;
import com.norlemex.illdvm.baijiacaifu.adapter.PushListRecyclerViewAdapter2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.PushModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PushListFragment extends BaseFragment {

    private View rootView;
    RecyclerView recyclerView;
    PushListRecyclerViewAdapter2 adapter;
    /**
     * Grows across pages: every successful reply appends to it and the adapter is refilled from
     * the whole list, so it has to be cleared whenever paging restarts, as onViewCreated does.
     */
    List<YunPing> pingList = new ArrayList<>();

    /**
     * One-based page number sent as field n; incremented before a load-more request and
     * decremented again when that request fails or the server reports no more content.
     */
    private int page = 1;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * Static, so shared by all instances; set once the root view is inflated and cleared in
     * onDestroy, and setUserVisibleHint returns early while it is false.
     */
    public static boolean viewReady = false;

    private ImageView noMessageView;

    List<YunPing> cachedPings = new ArrayList<>();

    String pushClassId;
    SharedPreferences lastIdPrefs;
    SharedPreferences updateNumPrefs;
    SharedPreferences haveNewPrefs;

    private LinearLayout refreshLayout;
    private TextView refreshText;

    private int lastIndex = 0;
    /**
     * Server's update_num text from the latest class-0 reply; on page 1 any value other than "0"
     * shows the banner.
     */
    private String updateCount = "0";
    private boolean isFirstPage = true;         //判断是不是第一页数据

    /**
     * Set after any response, even one that fails to parse, and checked when the fragment becomes
     * hidden to decide whether a leave message goes to the binder.
     */
    public static boolean pendingReload = false;
    /**
     * Response handler. e() gets the encrypted body. d() is the failure path; it closes the loading
     * dialog and fails a pending load-more.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * Decrypts the body with the key and iv resources, then branches on the result field: "0"
         * carries data, "2" means nothing more, "5" forces a logout. Any exception, such as a
         * failed decrypt or a missing field, is only printed, and the finally block still resets
         * the loading state.
         */
        @Override
        public void onResponse(String string, int i) {
            try {
                String response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), string);
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");

                DataTools.showLog("yunping====", jsonObject.toString());

                if ("0".equals(result)) {       //json内容正确
                    if (pushClassId.equals("0")) {
                        //出现刷新新闻的提示
                        updateCount = jsonObject.optString("update_num");
                        // Stores the new count unless the saved value equals the marker string
                        // compared here, in which case the saved count is reset to "0" instead.
                        if (!updateNumPrefs.getString("update_num", "").equals("清空")) {      //更新本地的数字
                            updateNumPrefs.edit().putString("update_num", jsonObject.optString("update_num")).commit();
                            Log.v("TAG", "yunping updateNum="+updateCount);
                        }else {
                            updateNumPrefs.edit().putString("update_num", "0").commit();
                        }

                        // isFirstPage is set from page before each request, so only page 1
                        // moves last_id1 or shows the banner.
                        if (isFirstPage) {
                            //有刷新条数时出现刷新的提示框，没有就不出现。
                            MainViewPager.isLiveTabHighlighted = false;
                            MainViewPager.JudgeYunpingListener judgeYunpingListener = MainViewPager.judgeYunpingListener;
                            if (judgeYunpingListener != null) judgeYunpingListener.judgeYunping();

                            // The data2 value becomes last_id1, which buildRequestParams sends as
                            // last_id on every later request.
                            lastIdPrefs.edit().putString("last_id1", jsonObject.optString("data2")).commit();
                            Log.v("TAG", "存储last_id="+jsonObject.optString("data2"));

                            if (!updateCount.equals("0")) {
                                showUpdateBanner(refreshLayout);
                            }
                        }
                    }


                    noMessageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Field names follow PushModel; each entry is copied into a new YunPing tagged
                    // with this fragment's pushClassId.
                    List<PushModel> models = gson14.fromJson(jsonObject.getString("data"), listType);
                    for (int i1 = 0; i1 < models.size(); i1++) {
                        YunPing yunPing = new YunPing();
                        yunPing.setPushClassId(pushClassId);
                        yunPing.setPushItemClassId(models.get(i1).getPush_class_id());
                        yunPing.setPushId(models.get(i1).getPush_id());
                        yunPing.setComment_Url(models.get(i1).getComment_url());
                        yunPing.setPushDes(models.get(i1).getPush_des());
                        yunPing.setAddTime(models.get(i1).getAddtime());
                        yunPing.setPushIsImg(models.get(i1).getIs_img());
                        yunPing.setPushGroupType(models.get(i1).getPush_group_type());
                        yunPing.setPushIsImgS(models.get(i1).getPush_img_s());
                        yunPing.setPushTitle(models.get(i1).getPush_title());
                        yunPing.setWapUrl(models.get(i1).getWap_url());
                        yunPing.setPushType(models.get(i1).getPush_type());
                        yunPing.setWapDetailUrl(models.get(i1).getWap_detail_url());

                        yunPing.setPushClass(models.get(i1).getPush_class());
                        Log.v("TAG", "382=="+i1);
                        pingList.add(yunPing);          //更新显示的数据

                    }

                    // The adapter is emptied and refilled from the accumulated list: page 1 with
                    // 10 rows then page 2 with 10 rows leaves pingList and the adapter holding 20
                    // rows each.
                    adapter.getData().clear();
                    adapter.addData(pingList);          //更新显示的数据
                    adapter.loadMoreComplete();
                    Log.v("TAG", "384="+pingList.size()+";"+adapter.getData().size());

                    Log.v("TAG", "644="+pushClassId);
                    // Only page 1 is cached: rows with this class id are deleted, then the current
                    // list is inserted in one transaction.
                    if (page == 1) {
                        database.execSQL("delete from YUN_PING where PUSH_CLASS_ID = " + pushClassId);
                        getYunPingDao().insertInTx(pingList);
                    }

                } else if ("2".equals(result)) {      //没有更多内容
                    Log.v("TAG", "lastVisibleIndex="+page);

                    // Undoes the increment made by the load-more listener so the next scroll asks
                    // for the same page again; on page 1 an empty reply swaps the list for the
                    // no-message image, which can be tapped to retry.
                    if (page > 1) {
                        page--;
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else if (page == 1) {
                        noMessageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if ("5".equals(result)) {      //退出登录
                    // Clears the stored login fields, opens the login screen, then calls exit on
                    // the application instance.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs for every outcome of the success path, so the dialog closes and both
                // loading flags and the clickable lock are released even after an exception.
                if (loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                if (isRefreshing) {
                    isRefreshing = false;
                    recyclerView.setClickable(true);
                    adapter.loadMoreComplete();
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    recyclerView.setClickable(true);
                    adapter.loadMoreComplete();
                }
                pendingReload = true;
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // Network failure: a pending load-more rolls page back and marks the adapter's
            // load-more as failed so the user can retry.
            loading.dismiss();
            if (isLoadingMore) {
                page--;
                isLoadingMore = false;
                adapter.loadMoreFail();
            }
            isRefreshing = false;
            recyclerView.setClickable(true);
        }
    }

    private Type listType;
    Gson gson14;

    @Override
    protected void loadData() {

    }


    /**
     * Sets isFirstPage from page, serializes the request JSON, encrypts it and posts it as a
     * form-encoded para= field to the new_url resource. If building or encrypting throws, the
     * error is only printed and para stays null.
     */
    private void requestPushList() {

        Log.v("TAG", "init");
        isFirstPage = page == 1;

        String para = null;
        String url = getResources().getString(R.string.new_url);

        try {
            String json = buildRequestParams();


            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(url)
                .content(para)
                .build().execute(new MyStringCallback());
    }

    private void bindListeners() {

        // Tapping the empty-state image restarts at page 1 with the loading dialog shown.
        noMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                page = 1;
                requestPushList();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                Log.v("TAG", "384=");

                // The adapter calls this when the list nears its end; page is advanced first so
                // buildRequestParams sends the next page number, and the list is made unclickable
                // until the reply arrives.
                page++;
                isLoadingMore = true;
                recyclerView.setClickable(false);
                // Later-page responses skip the banner and the last_id1 update.
                isFirstPage  =false;

                Log.v("TAG", "384==="+page);
                requestPushList();
            }
        }, recyclerView);
    }

    /**
     * Slides the banner down from 100 pixels above while fading it in over 500 ms; a handler
     * posted 1000 ms after the start then runs the reverse animation, leaving the view VISIBLE but
     * at alpha 0 and shifted up.
     */
    public void showUpdateBanner(final View view) {

        Log.v("TAG", "pushcomeOutAnim");
        view.setVisibility(View.VISIBLE);
        refreshText.setText("更新" + updateCount + "篇文章");
        Log.v("TAG", "云评有"+updateCount+"条更新");
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animSetXY = new AnimatorSet();

        animSetXY.play(animator1).with(animator2);
        animSetXY.setDuration(500);
        animSetXY.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, -100);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.play(animator1).with(animator2);
                animSetXY.setDuration(500);
                animSetXY.start();
            }
        }, 1000);
    }

    public abstract class RefreshLunBoLis{

    }



    /**
     * Needs rootView from onCreateView, since every lookup goes through it. Builds the Gson list
     * type, opens three preference files, creates a fresh adapter over an empty list, binds
     * listeners, then fires the first request.
     */
    public void initViews(){


        context = getActivity();

        listType = new TypeToken<List<PushModel>>() {}.getType();
        gson14 = new Gson();

        // Class id "0" selects the update-count and last_id1 branch in the response handler and is
        // the key for the database cache.
        pushClassId = "0";

        lastIdPrefs = getActivity().getSharedPreferences("last_id1", Context.MODE_PRIVATE);
        updateNumPrefs = getActivity().getSharedPreferences("update_num", Context.MODE_PRIVATE);
        haveNewPrefs = getActivity().getSharedPreferences("HAVE_NEW", Context.MODE_PRIVATE);

        refreshLayout = rootView.findViewById(R.id.refresh_lin);
        refreshText = rootView.findViewById(R.id.refresh_tv);

        recyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(null);
        adapter = new PushListRecyclerViewAdapter2(R.layout.item_sole, new ArrayList<YunPing>(), getActivity());
        recyclerView.setAdapter(adapter);

        noMessageView = rootView.findViewById(R.id.no_message);
        bindListeners();

        requestPushList();

        // A reselect event scrolls to the top only when the value is true and connected is set;
        // the observer is tied to the view lifecycle, so it goes away with the view.
        LiveDataBus.get().with("PushLiveFragment_Reselect", Boolean.class)
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean s) {
                        if(s && connected) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("TAG", "pushonCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.activity_push_list3, container, false);

            viewReady = true;
        }

        /*缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。*/
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewReady = false;
        pendingReload = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG", "pushonResume");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.v("TAG", "onStart");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view restarts paging from an empty list before initViews requests page 1.
        pingList.clear();
        page = 1;
        initViews();
    }

    /**
     * Builds the request JSON used by both the HTTP call and the binder message; n is the current
     * page and last_id falls back to "0" until a page-1 reply has stored one.
     */
    public String buildRequestParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getPushList");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity()));
        jsonObject.put("push_class_id", pushClassId);
        jsonObject.put("n", page);
        jsonObject.put("mac_id", MyUtils.getIMEI(getActivity()));
        jsonObject.put("last_id", lastIdPrefs.getString("last_id1", "0"));
        Log.v("TAG", "477="+jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Ignored until a root view exists, so calls before inflation neither send messages nor
        // set userVisible.
        if (!viewReady) {
            return;
        }
        if (!isVisibleToUser) {
            // Hiding sends the leave JSON only after at least one response has arrived; showing
            // sends the current request JSON. Both need the fragment to be added and a binder to
            // exist.
            if (pendingReload && isAdded() ) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestParams());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }




}
