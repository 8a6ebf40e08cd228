/*
 * Shows a stock's news list from a JSON array supplied by its creator, with no network request of
 * its own. newInstance packs the security id, symbol and array as string arguments. onCreateView
 * restores them, inflates the layout and runs initViews for the footer and preferences. showNews
 * then parses the array with Gson into a NewsAdapter. When the fragment is shown again,
 * onHiddenChanged sends buildParams over the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.NewsAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentXinWen extends BaseWhiteFragment {

    private View rootView;
    private LinearLayout reportLayout;
    private JSONArray newsArray;
    private String symbol;
    private String securityId;

    public Gson gson10;
    private Type listType;
    private List<F10InfoModel.DataNewBean> newsList;

    private NewsAdapter newsAdapter;
    private WholeListView newsListView;
    /**
     * Set in initViews; buildParams and onHiddenChanged depend on it.
     */
    public SharedPreferences prefs;// 偏好设置
    public SharedPreferences.Editor prefsEditor;// 编辑偏好设置

    /**
     * Init Views
     */
    private void initViews() {
        reportLayout = (LinearLayout) rootView.findViewById(R.id.recearch_report_lay);

        gson10 = new Gson();
        newsListView = (WholeListView) rootView.findViewById(R.id.rv_recearch_report);

        final View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.footer_info_frag2, null);
        newsListView.addFooterView(footerView);
        LinearLayout moreLayout = (LinearLayout) footerView.findViewById(R.id.more);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full news list for this security and symbol.
                startActivity(
                        new Intent(getActivity(), News_ListActivity.class).putExtra("ID",
                                securityId).putExtra("SYMBOL", symbol));// 新闻
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        // 偏好设置
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A separate editor over the same "data" preferences file.
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();

    }

    /**
     * Uses the inherited context field to get the app version. member_id defaults to "0" when it
     * is absent.
     */
    public String buildParams() throws JSONException {
        JSONObject messageObject = new JSONObject();
        messageObject.put("action", "InfoFragmentXinWen");

        messageObject.put("member_id", prefs.getString("member_id", "0"));
        messageObject.put("app_version", MyUtils.getLocalVersion(context));
        messageObject.put("SecurityID", securityId);

        Log.v("TAG","msgObject="+messageObject.toString());
        return messageObject.toString();

    }

    public void showNews() {
        try {
            listType = new TypeToken<List<F10InfoModel.DataNewBean>>() {
            }.getType();
                // If newsArray failed to parse in onCreateView it is null, and this line throws
                // into the catch below, which only logs.
                Log.v("TAG","info4 data="+newsArray.toString());
            newsList=gson10.fromJson(newsArray.toString(), listType);
            // The adapter and click listener are created on the first non-empty list. Later calls
            // bind a new adapter over the current list.
            if (newsList.size() > 0) {
                if (newsAdapter == null) {
                    newsAdapter = new NewsAdapter(newsList, getActivity());
                    newsListView.setAdapter(newsAdapter);
                    newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                                Intent intent2 = new Intent(getActivity(),
                                        AnnouncementInfoWapActivity.class);
                                intent2.putExtra("tag", "新闻详情");
                                // The url is sent as both wap_url and wap_share. The listener
                                // reads the newsList field, which the else branch below reassigns,
                                // so clicks always use the newest list.
                                intent2.putExtra("wap_url", newsList.get(arg2).getUrl());
                                intent2.putExtra("wap_share", newsList.get(arg2).getUrl());

                            intent2.putExtra("title", newsList.get(arg2).getTitle());

                            startActivity(intent2);
                        }

                    });
                } else {
                    newsAdapter = new NewsAdapter(newsList, getActivity());
                    newsListView.setAdapter(newsAdapter);
                }
            } else {
                //当有空白时，背景图片切换
                reportLayout.setBackgroundResource(R.mipmap.img_details_research_nodata);
            }

        } catch (Exception e) {
            Log.e("InfoFragment4", "错误：" + e.getMessage());
        }

    }

    public static InfoFragmentXinWen newInstance(String securityId, String symbol, JSONArray newsArray) {
        InfoFragmentXinWen fragment = new InfoFragmentXinWen();
        Bundle args = new Bundle();
        args.putString("SecurityID", securityId);
        args.putString("Symbol", symbol);
        // newsArray must be non-null. It is stored as text because a Bundle cannot hold a
        // JSONArray, and onCreateView parses it back.
        args.putString("newsArray", newsArray.toString());
        fragment.setArguments(args);
        return fragment;
    }

    // 创建
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        securityId = getArguments().getString("SecurityID");
        symbol = getArguments().getString("Symbol");
        try {
            newsArray = new JSONArray(getArguments().getString("newsArray"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xinwen, container, false);
        initViews();
        Log.v("TAG","info4 InfoFragment4");
        showNews();
        // Makes the detail activity's static frame layout visible as soon as this view is created.
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * 隐藏状态改变；被隐藏时向服务发送请求参数
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        // context is the inherited field; together with isAdded it keeps this from running before
        // the fragment is attached.
        if (this.isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                if (prefs != null) {
                    // Android passes false when the fragment is shown, so the parameters are sent
                    // each time it reappears.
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

    @Override
    protected void loadData() {

    }
}
