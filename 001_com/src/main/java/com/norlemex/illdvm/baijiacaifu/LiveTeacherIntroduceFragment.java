/*
 * Shows a list of live-room teachers fetched by an encrypted form POST, and puts one header above
 * the list: either a featured teacher whose status is "1" or a default header. onViewCreated
 * builds the views and adapter in initViews, then loadData sends the request JSON produced by
 * buildRequestJson. In online mode it always posts; otherwise it first tries a locally cached
 * reply keyed by that same request JSON, then refreshes online if connected. MyStringCallback
 * decrypts the reply, fills the adapter, sets the header and caches the reply through saveToLocal.
 * The static flags initialized and loadFinished gate the enter and leave messages sent from
 * setUserVisibleHint.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.LiveTeacherIntroduceItemAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveTeacherIntroduceModel;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTeacherIntroduceFragment extends BaseFragment {
    /**
     * Sent as room_id in every request; in this class it is read only by buildRequestJson.
     */
    private String roomId;
    RecyclerView recyclerView;
    /**
     * Holds the most recently parsed page of teachers, from either the network callback or
     * parseResponse.
     */
    private List<LiveTeacherIntroduceModel> teachers;
    private Type teacherListType;
    private LiveTeacherIntroduceItemAdapter adapter;
    /**
     * The plain request string serves as both the encrypted payload and the key of the LocalData
     * cache row; it is set in loadData before the call, so the callback saves under the same key.
     */
    private String requestJson;
    private LinearLayout refreshLayout;
    private TextView refreshText;

    private List<TopBarModel> topBarModels;
    private Type topBarType;
    /**
     * loadingMore decides whether a page is appended or replaces the list; isLoading is cleared in
     * each finally block.
     */
    private boolean loadingMore;
    private boolean isLoading;
    /**
     * Static, so it is shared by all instances; it is set in initViews and cleared in onDestroy.
     */
    public static RefreshListener refreshListener;

    /**
     * Both flags are static: initialized becomes true on first inflation and loadFinished after a
     * response is handled, and onDestroy resets both.
     */
    public static boolean initialized;
    public static boolean loadFinished;

    /**
     * Cached across onCreateView calls so the inflated views, adapter and header survive view
     * recreation.
     */
    private LinearLayout rootLayout;
    View firstHeaderView;
    View teacherHeaderView;
    /**
     * A boxed Boolean that stays null until a response has been scanned, which is why it is tested
     * with Boolean.TRUE.equals.
     */
    Boolean headerShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the no-argument loadData run only on the first call; the real request is
        // started from onViewCreated.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.live_teacher_introduce_fragment, container, false);
            initialized = true;
            loadData();
        }

        //缓存的rootLayout需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootLayout已经有parent的错误
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // The statics are reset before super so that later visibility callbacks return early at
        // the initialized check.
        initialized = false;
        loadFinished = false;
        super.onDestroy();
        refreshListener = null;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();

        // Passing the same onlineMode constant makes the equality test in loadData pass, so this
        // path always goes to the network.
        loadData(BaseFragment.onlineMode);
    }

    @Override
    protected void loadData() {

    }

    public abstract class RefreshListener {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before any view exists; until the layout has been
        // inflated, no message is sent.
        if (!initialized) {
            return;
        }

        if (isAdded()) {
            // On becoming visible it resends the request JSON through the binder; on becoming
            // hidden it sends the leave message only after a response has been handled.
            if (isVisibleToUser) {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;

            } else {
                if (loadFinished) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    public void initData() {

    }

    private void initViews() {
        // attachToRoot is false so the headers keep no parent and can later be handed to the
        // adapter.
        firstHeaderView = getLayoutInflater().inflate(R.layout.live_teacher_introduce_list_header0, rootLayout, false);
        teacherHeaderView = getLayoutInflater().inflate(R.layout.live_teacher_introduce_list_header, rootLayout, false);
        topBarModels = new ArrayList<>();
        // The anonymous TypeToken subclasses capture the generic List types that Gson needs to
        // build typed lists.
        topBarType = new TypeToken<List<TopBarModel>>() {
        }.getType();
        gson = new Gson();
        teacherListType = new TypeToken<List<LiveTeacherIntroduceModel>>() {
        }.getType();
        refreshLayout = rootLayout.findViewById(R.id.refresh_lin);
        refreshText = rootLayout.findViewById(R.id.refresh_tv);
        recyclerView = rootLayout.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveTeacherIntroduceItemAdapter(R.layout.activity_live_teacher_introduce_listitem, new ArrayList<>(), getActivity());
        // With load-more disabled, the list is filled only by full replacements in the response
        // handlers.
        adapter.setEnableLoadMore(false);
        // Without an item animator, clearing and refilling the list rebinds rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // RefreshListener is abstract and an inner class, so an empty anonymous subclass is made
        // and bound to this fragment.
        refreshListener = new LiveTeacherIntroduceFragment.RefreshListener() {};
    }

    private void loadData(String onlineMode) {
        Log.v("TAG", "initData");

        String para = null;
        try {
            // The request JSON is AES-encrypted with a key and IV taken from resources and sent as
            // the form field "para".
            requestJson = buildRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onlineMode.equals(BaseFragment.onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build()
                    .execute(new LiveTeacherIntroduceFragment.MyStringCallback());
        } else {
            // Offline path: the first cached row whose Request equals requestJson exactly is
            // parsed, and parseResponse then reloads online if connected.
            List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (localDataList.size() > 0) {
                parseResponse(localDataList.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        // This call is tagged with a freshly built request JSON; with no cache hit
                        // and no connection, nothing is requested.
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).tag(buildRequestJson()).build()
                                .execute(new LiveTeacherIntroduceFragment.MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Errors only signal load-more failure; a failed first load leaves the list as it was.
            if (loadingMore)
                adapter.loadMoreFail();
            if (!loadingMore && !isLoading) {

            }
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                String data;
                String json;
                String result;
                // The reply is decrypted with the same key and IV; a null result returns early,
                // but the finally block still clears isLoading, dismisses loading and sets
                // loadFinished.
                data = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);

                if (data == null) {
                    return;
                }

                json = data;
                JSONObject jsonObject = new JSONObject(json);
                Log.v("TAG", "getLiveTeacherIntroduce_json=" + jsonObject);
                // getString throws JSONException when "result" is absent, which is handled below;
                // "0" carries data and "2" marks the end of the list.
                result = jsonObject.getString("result");

                if ("0".equals(result)) {
                    // optString gives "" for a missing "data" field, and Gson returns null for
                    // empty input, so the null check keeps teachers a usable list.
                    teachers = gson.fromJson(jsonObject.optString("data"), teacherListType);
                    if (teachers == null) {
                        teachers = new ArrayList<>();
                    }
                    if (teachers.size() > 0) {
                        if (loadingMore) {
                            adapter.addData(teachers);
                            adapter.loadMoreComplete();
                        } else {
                            // A full replacement clears the adapter's list before adding; only
                            // this branch writes the decrypted reply to the cache.
                            adapter.getData().clear();
                            adapter.addData(teachers);
                            recyclerView.smoothScrollToPosition(0);
                            saveToLocal(requestJson, data);
                        }
                    } else {
                        if (!loadingMore && !isLoading) {
                            teachers.size();
                        }
                        if (loadingMore) {
                            adapter.loadMoreFail();
                        }
                    }
                    // Scans the adapter's rows in order, and the first one with status "1" fills
                    // teacherHeaderView. For statuses ["0","1","1"], j=0 sets headerShown to
                    // false, j=1 fills the header and returns, and j=2 is never visited.
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if("1".equals(adapter.getData().get(j).getStatus())){
                            ((TextView) teacherHeaderView.findViewById(R.id.tv_anchor_name)).setText(adapter.getData().get(j).getAnchor_name());
                            ((TextView) teacherHeaderView.findViewById(R.id.tv_introduction_auth)).setText(adapter.getData().get(j).getIntroduction_auth());
                            ((TextView) teacherHeaderView.findViewById(R.id.tv_introduction)).setText(adapter.getData().get(j).getIntroduction());

                            ImageView imageView = (ImageView) teacherHeaderView.findViewById(R.id.iv_makeup_photo);
                            Glide.with(context)
                                    .load(adapter.getData().get(j).getMakeup_photo())
                                    .into(imageView);
                            // j is copied into an effectively final local for the listener; the
                            // row is looked up again at click time, so the click uses whatever
                            // sits at index a then.
                            int a = j;
                            teacherHeaderView.setOnClickListener(new OnDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    Intent intent = new Intent(context, TeacherIntroActivity.class);
                                    intent.putExtra("anchor_id",adapter.getData().get(a).getAnchor_id());
                                    context.startActivity(intent);
                                }
                            });
                            ((TextView) teacherHeaderView.findViewById(R.id.tv_all_teachers)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("status","1");
                                    // Opens the teacher list with status "1" passed as an extra.
                                    startActivityWithBundle(MyFollowTeacher.class,bundle);
                                }
                            });
                            // The header is added the first time and replaced afterwards, so the
                            // adapter never holds more than this one header.
                            if(adapter.getHeaderLayoutCount() == 0) {
                                adapter.addHeaderView(teacherHeaderView);
                            }else{
                                adapter.setHeaderView(teacherHeaderView);

                            }
                            headerShown = true;
                            // the first live teacher wins; skip the default header
                            return;
                        }else {
                            headerShown = false;
                        }
                    }
                    // Reached when no row has status "1". With an empty list the loop does not
                    // run, so headerShown keeps its value from the previous reply; if that was
                    // true, the current header is left in place.
                    if (!Boolean.TRUE.equals(headerShown)) {
                        if(adapter.getHeaderLayoutCount() > 0) {
                            adapter.setHeaderView(firstHeaderView);
                        }else{
                            adapter.addHeaderView(firstHeaderView);
                        }
                    }

                } else if ("2".equals(result)) {
                    if (loadingMore) {
                        adapter.loadMoreEnd();
                    }
                    // Result "2" also ends any load-more state.
                    loadingMore = false;
                }
            } catch (
                    JSONException e) {
                if (loadingMore) {
                    adapter.loadMoreFail();
                }
                loadingMore = false;
                e.printStackTrace();
            } finally {
                // The finally block runs for every outcome, including the early returns above.
                isLoading = false;
                if (loading != null) {
                    loading.dismiss();
                }
                loadFinished = true;
            }
        }
    }

    /**
     * Extras are copied only when a bundle is given; the activity is started from this fragment.
     */
    public void startActivityWithBundle(Class<?> myClass, @Nullable Bundle bundle) {
        Intent intent = new Intent(context, myClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * member_id falls back to "0" when none is stored. Because this string is also the cache key,
     * a cache hit requires the same room, member and app version.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getLiveTeacherIntroduce");
        jsonObject.put("room_id", roomId);
        jsonObject.put("member_id", BaseFragment.sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        String response = jsonObject.toString();
        Log.v("TAG", "msgObject=" + jsonObject.toString());

        return response;
    }

    /**
     * Upsert by request string: an existing row keeps its id and has its result replaced;
     * otherwise a row with a null id is inserted.
     */
    public void saveToLocal(String requestJson, String respnseJson) {
        List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
        if (localDataList.size() > 0) {
            LocalData localData = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), respnseJson);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, requestJson, respnseJson);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Parses a cached reply, which is stored already decrypted. It updates the list but not the
     * header, then starts an online load when connected so fresh data replaces the cached view.
     */
    public void parseResponse(String data) {
        String json = data;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Log.v("TAG", "hl_local_json=" + jsonObject);
            String result = jsonObject.getString("result");

            if ("0".equals(result)) {
                teachers = gson.fromJson(jsonObject.optString("data"), teacherListType);

                if (teachers.size() > 0) {
                    if (loadingMore) {
                        adapter.addData(teachers);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(teachers);
                    }
                } else {
                    if (!loadingMore && !isLoading) {
                        int size = teachers.size();

                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                }
            } else if ("2".equals(result)) {
                if (loadingMore) {
                    adapter.loadMoreEnd();
                }
                if (!loadingMore && !isLoading) {
                    int size = teachers.size();

                }
            }

            // This call sits inside the try, so cached data that fails to parse skips the online
            // reload.
            if (connected) {
                loadData(BaseFragment.onlineMode);
            }
        } catch (JSONException e) {
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            loadingMore = false;
            e.printStackTrace();
        } finally {
            isLoading = false;
            if (loading != null) {
                loading.dismiss();
            }
        }
    }
}
