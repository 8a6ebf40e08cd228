/*
 * Shows a stock's announcement list, using a locally cached copy when one exists and refreshing it
 * from the server. onCreateView inflates the layout, runs initViews to open the greenDAO session,
 * sample connectivity and wire the list footer, then calls loadAnnouncements in cache-first mode.
 * Requests carry an AES-encrypted JSON body built by buildParams. The response callback decrypts
 * it, replaces the cached F10InfoAnn row for the security and passes the data array to
 * showAnnouncements, which keeps one adapter over one shared list. The security id, symbol and
 * member id are set only by the three-argument constructor; the no-argument constructor leaves
 * them null.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.F10InfoAnn;
import com.norlemex.baijiacaifu.F10InfoAnnDao;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.adapter.F10AnnouncementAdapter2;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.Query;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentGongGao extends BaseWhiteFragment {
    private LinearLayout announcementLayout;
    private boolean isNetworkAvailable = false;// 是否有网络
    private View rootView;
    /**
     * Backing list handed to the adapter. After the first parse it is cleared and refilled in
     * place, so the adapter keeps seeing the same list object.
     */
    private List<F10InfoModel.DataBean> dataBeans;
    private WholeListView announcementList;
    public Gson gson9;
    private Type listType;
    private F10AnnouncementAdapter2 announcementAdapter;
    private SQLiteDatabase database2;
    private DaoMaster daoMaster2;
    private DaoSession daoSession2;
    /**
     * Cursor over every ZiXuan table row, opened in initViews. It is closed in the local read, in
     * the response callback and in onDestroy.
     */
    public Cursor cursor2;
    private ConnectionDetector connectionDetector3; // 检查网络
    Context context3;
    private String symbol;
    private String securityId;
    private String memberId;
    public MyLoading loadingDialog;
    private String requestParams;
    private List annList;
    /**
     * Static, so the last measured duration is shared by every instance of this fragment.
     */
    static long requestDuration;
    TextView timeCostView;

    // 实例化对象
    public InfoFragmentGongGao() {

    }

    // 实例化对象  并且传入参数
    @SuppressLint("ValidFragment")
    public InfoFragmentGongGao(String securityId, String symbol, String memberId) {
        this.securityId = securityId;
        this.symbol = symbol;
        this.memberId = memberId;
        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                // buildMemberParams is used here rather than buildParams because buildParams calls
                // getActivity(), which returns null before the fragment is attached.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMemberParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 实例化 数据库操作类-objects ， 创建表
    private void initDaoSession() {
        // Opens the "notes-db" database for writing. The one session created from it serves both
        // the ZiXuan and the F10InfoAnn DAOs used below.
        database2 = DaoMaster.DevOpenHelper.getInstance(context3, "notes-db", null)
                .getWritableDatabase();
        daoMaster2 = new DaoMaster(database2);
        daoSession2 = daoMaster2.newSession();
    }

    /**
     * 初始化 公告界面
     */
    private void initViews() {

        loadingDialog = MyLoading.create(getActivity());

        // context3 must be set before initDaoSession and ConnectionDetector, which both use it.
        // onHiddenChanged also treats a null context3 as not yet initialized.
        context3 = getActivity();


        initDaoSession();
        connectionDetector3 = new ConnectionDetector(context3); // 检测网络
        // Connectivity is sampled once here. loadAnnouncements uses this snapshot to decide
        // whether to refresh after showing the cache.
        isNetworkAvailable = connectionDetector3.isNetworkConnected();
        // 先取出数据库关于自选股的全部数据 （Dao：数据访问对象）
        cursor2 = database2.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(),
                null, null, null, null, null);
        gson9 = new Gson();
        announcementLayout = (LinearLayout) rootView.findViewById(R.id.announcement_lay);
        announcementList = (WholeListView) rootView.findViewById(R.id.rv_announcement);

        final View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.footer_info_frag2, null);
        // The footer is added before any adapter is set; the adapter is attached later, in
        // showAnnouncements.
        announcementList.addFooterView(footerView);
        LinearLayout moreLayout = (LinearLayout) footerView.findViewById(R.id.more);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full announcement list for the same security id and symbol.
                startActivity(
                        new Intent(context3, Info_ListActivity.class).putExtra("ID", securityId)
                                .putExtra("SYMBOL", symbol));// 公告
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        timeCostView = (TextView) rootView.findViewById(R.id.tv_cb_6);

    }
    /**
     * @param isNetwork
     *            为 onlineMode 时直接请求网络，否则先读取本地缓存
     */
    private void loadAnnouncements(String isNetwork) {
        String requestParam = null;

        try {
            // The form body is "para=" followed by the AES ciphertext of buildParams' JSON, using
            // the key and iv string resources.
            requestParams = buildParams();
            requestParam = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: onCreateView passes "", so the local branch runs. If a cached row exists and
        // the network was up, it calls itself with onlineMode, which takes this branch and sends
        // one request.
        if (isNetwork.equals(onlineMode)) {
            // 在更新此数据时，getNewAboutF10InfoAnnCallback会将这份数据保存到本地数据库
            requestStartTime = System.currentTimeMillis();

            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(requestParam)
                    .build().execute(new getNewAboutF10InfoAnnCallback());

        } else {

            // 从本地数据库获取
            if (securityId != null) {
                // Reads the cached rows for this security. When securityId is null, annList keeps
                // its previous value (null on first load), and the request below is sent instead.
                annList = daoSession2.getF10InfoAnnDao().queryBuilder().where(
                        F10InfoAnnDao.Properties.SecurityID.eq(securityId)).build()
                        .list();
                cursor2.close();
            }

            // 有缓存，采用本地数据库中的数据
            if (annList != null && annList.size() > 0) {

                // Only the first matching row is used. The callback keeps one row per security by
                // deleting the old row before inserting the new one.
                F10InfoAnn model = (F10InfoAnn) annList.get(0);
                System.out.println("F10InfoAnn_local=" + model.getData().toString());
                try {
                    // 缓存内容为 null 时不显示
                    if (!model.getData().toString().equals("null")) {
                        JSONArray dataJsonArray = new JSONArray(model.getData().toString());
                        showAnnouncements(dataJsonArray); // 显示公告列表
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 显示缓存后，有网络时再从网络刷新
                if (isNetworkAvailable) {

                    // The recursion stops after one level, because onlineMode always takes the
                    // network branch.
                    this.loadAnnouncements(InfoFragmentGongGao.onlineMode);
                }
            } else {

                // With no cache, the data is fetched from the server whatever the connectivity
                // snapshot said.
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(requestParam)
                        .build().execute(new getNewAboutF10InfoAnnCallback());

            }
        }
    }

    /**
     * Needs an attached fragment. It reads member_id from the inherited preferences (default "0")
     * and gets the app version through getActivity().
     */
    public String buildParams() throws JSONException {
        JSONObject messageObject = new JSONObject();
        messageObject.put("action", "newAboutF10InfoAnn");
        messageObject.put("SecurityID", securityId);


        messageObject.put("member_id", preferences.getString("member_id", "0"));
        messageObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));

        return messageObject.toString();
    }
    /**
     * Uses the same action and security id as buildParams, but with the constructor's member id
     * and no app version, so it can run before attachment.
     */
    public String buildMemberParams() throws JSONException {
        JSONObject messageObject = new JSONObject();
        messageObject.put("action", "newAboutF10InfoAnn");
        messageObject.put("SecurityID", securityId);
        messageObject.put("member_id", memberId);
        return messageObject.toString();
    }
    /**
     * Valid only after initDaoSession has created daoSession2.
     */
    public ZiXuanDao getZiXuanDao() {
        return daoSession2.getZiXuanDao();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cursor2 is opened in initViews, so this relies on onCreateView having run.
        cursor2.close();
    }
    @Override
    protected void loadData() {

    }



    /**
     * 
     * @param results
     * 公告数据绑定
     */
    public void showAnnouncements(JSONArray results) {
        try {
            Log.v("TAG","公告="+results);
            // results转数组
            listType = new TypeToken<List<F10InfoModel.DataBean>>() {
            }.getType();

            List<F10InfoModel.DataBean> parsedBeans = gson9.fromJson(results.toString(), listType);
            // The first call adopts Gson's list as the backing list. Later calls copy into it, so
            // the existing adapter, which holds this same list, shows the new rows on
            // notifyDataSetChanged.
            if (dataBeans == null) {
                dataBeans = parsedBeans;
            } else {
                dataBeans.clear();
                dataBeans.addAll(parsedBeans);
            }
            if (dataBeans.size() > 0) {

                // The adapter and the item listener are created only once, on the first non-empty
                // result.
                if (announcementAdapter == null) {
                    announcementAdapter = new F10AnnouncementAdapter2(dataBeans, getActivity());
                    announcementList.setAdapter(announcementAdapter);

                    announcementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // Records tag_resume = 2 through the inherited preferences editor
                            // before opening the detail screen.
                            editor.putInt("tag_resume", 2).commit();

                            Intent intent2 = new Intent(getActivity(), PDFActivity.class);
                            intent2.putExtra("tag", "公告详情");
                            // arg2 is the clicked row position and is used directly as an index
                            // into dataBeans. No header views are added, so data positions line
                            // up.
                            intent2.putExtra("wap_url", dataBeans.get(arg2).getWap_url());
                            intent2.putExtra("wap_share", dataBeans.get(arg2).getWap_share());

                            intent2.putExtra("title", dataBeans.get(arg2).getInfoTitle());
                            intent2.putExtra("time", dataBeans.get(arg2).getBulletinDate());
                            intent2.putExtra("pdf_file_name", dataBeans.get(arg2).getPDF_FILE_Name());
                            intent2.putExtra("pdf_file", dataBeans.get(arg2).getPDF_FILE());

                            startActivity(intent2);

                        }

                    });

                } else {
                    announcementAdapter.notifyDataSetChanged();
                }

            } else {
                //当有空白时，背景图片切换
                if (announcementAdapter != null) {
                    // An empty result still refreshes an existing adapter so stale rows disappear,
                    // then the no-data background is shown.
                    announcementAdapter.notifyDataSetChanged();
                }
                announcementLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info2, container, false);
        initViews();

        // An empty string selects the cache-first path rather than onlineMode.
        loadAnnouncements("");

        return rootView;
    }

    /**
     * Handles the encrypted response for both request paths: it records the timing, decrypts,
     * caches and displays.
     */
    public class getNewAboutF10InfoAnnCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // 计算网络返回时间
                long requestEndTime = System.currentTimeMillis();
                // requestStartTime is set only in the onlineMode branch. For example, a start of
                // 1000 ms and an end of 1350 ms gives 350.
                requestDuration = requestEndTime - requestStartTime;
                // The duration label is shown only when preference cb_5 is "1" (the default) and
                // the keytime resource is "1". Failures here are swallowed so they cannot block
                // the data handling below.
                if ("1".equals(preferences.getString("cb_5", "1"))) {
                    if ("1".equals(getResources().getString(R.string.keytime))) {
                        timeCostView.setText("公告耗时：" + requestDuration);
                    }
                }

                System.out.println("公告耗时：" + requestDuration);
            }catch(Exception e){

            }
            try {
                String a = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                        response);
                System.out.println("data11 F10InfoAnn=" + a);

                JSONObject jsonResult = new JSONObject(a);

                // getString throws when result is missing, which lands in the catch that dismisses
                // the loading dialog.
                String result = jsonResult.getString("result");
                // Parse the data
                if ("0".equals(result)) {

                    // The raw data text is stored so the local path in loadAnnouncements can
                    // rebuild the JSONArray without a request.
                    F10InfoAnn model = new F10InfoAnn();
                    model.setSecurityID(securityId);
                    model.setData(jsonResult.optString("data"));
                    // 更新数据库
                    Query<F10InfoAnn> query = daoSession2.getF10InfoAnnDao().queryBuilder()
                            .where(F10InfoAnnDao.Properties.SecurityID.eq(securityId))
                            .build();
                    annList = query.list();
                    cursor2.close();

                    // The row is replaced rather than updated: the old row is deleted by key, then
                    // the new one is inserted, leaving one row per security.
                    if (annList.size() > 0) {
                        F10InfoAnn oldModel = (F10InfoAnn) annList.get(0);
                        daoSession2.getF10InfoAnnDao().deleteByKey(oldModel.getId());

                        daoSession2.getF10InfoAnnDao().insert(model);

                    } else {
                        daoSession2.getF10InfoAnnDao().insert(model);
                    }
                    // 显示公告列表
                    JSONArray annoJsonArray = jsonResult.getJSONArray("data");
                    showAnnouncements(annoJsonArray);
                    loadingDialog.dismiss();// 关闭
                } else if ("2".equals(result)) {
                    // Result "2" records noData and switches to the no-data background.
                    noData = true;
                    View headerView = getActivity().getLayoutInflater().inflate(
                            R.layout.no_data_lay, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    announcementLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
                    loadingDialog.dismiss();// 关闭
                } else if ("3".equals(result)) {
                    // Result "3" only closes the loading dialog; any other result value does
                    // nothing.
                    loadingDialog.dismiss();// 关闭
                }

            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();// 关闭
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    private boolean noData = false;
    /**
     * Marker string that sends loadAnnouncements straight to the network.
     */
    public static String onlineMode = "online";
    long requestStartTime;

    /**
     *
     * @param isVisibleToUser 为 true 时表示当前被隐藏
     *
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // isAdded and a non-null context3 ensure that initViews has run and that buildParams can
        // reach the activity.
        if (this.isAdded() && context3 != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                if (preferences != null) {
                    // Android passes false when the fragment is shown, so buildParams is sent over
                    // the binder each time it becomes visible again.
                    if (!isVisibleToUser) {

                            try {

                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildParams());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        }
    }
}
