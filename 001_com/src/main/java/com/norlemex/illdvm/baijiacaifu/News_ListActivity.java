/*
 * Shows a paged news list for the security whose ID arrives in the "ID" intent extra. requestNews
 * encrypts a "DetailsNews" request for the current pageIndex and posts it. MyStringCallback
 * decrypts the reply and either builds a fresh adapter or appends the items to the existing one.
 * Pull-to-refresh resets pageIndex to 1 and drops the adapter so the next reply rebuilds the list,
 * while load-more bumps pageIndex and appends. The refresh callbacks set pageIndex and isRefresh
 * before calling requestNews, and the response handler reads them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.NewsListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新闻列表
 */

public class News_ListActivity extends BaseActivity
{
    ImageButton backButton, rightButton;
    TextView titleView;
    private ListView listView;
    NewsListAdapter adapter;
    private Type listType;
    private List<F10InfoModel.DataNewBean> newsList;
    TwinklingRefreshLayout refreshLayout;
    /**
     * One-based page number sent as "p"; it is rolled back by one when a later page comes back
     * with a non-"0" result.
     */
    private int pageIndex = 1;
    /**
     * True for the first load and for pull-to-refresh, false after load-more; only the response
     * handler reads it.
     */
    private boolean isRefresh = true;

    @Override
    public void startPage(Class<?> cls, Bundle bundle)
    {

    }

    /**
     * The request is posted only when mode equals networkMode. With any other value the JSON is
     * still built and encrypted, but nothing is sent.
     */
    private void requestNews(String mode)
    {
        String para = null;

        try
        {
            requestJson = buildNewsRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        }
        catch (Exception e)
        {
            // If encryption fails, only the trace is printed and para stays null.
            e.printStackTrace();
        }
        if (mode.equals(networkMode))
        {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
        }
    }

    SharedPreferences prefs;
    /**
     * Holds the most recent request JSON built by requestNews.
     */
    String requestJson;

    @Override
    public void initViews()
    {
        prefs = getSharedPreferences("last_id2", MODE_PRIVATE);

        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("新闻");
        titleView.setVisibility(View.VISIBLE);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        listType = new TypeToken<List<F10InfoModel.DataNewBean>>()
        {
        }.getType();
        gson = new Gson();
        newsList = new ArrayList<>();
        // Dismissed by the response or error callback of the first request.
        loading.show();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0);
        // First page request, sent while pageIndex is 1 and isRefresh is true.
        requestNews(networkMode);
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.activity_news_list);
    }

    @Override
    public void initListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                /**
                 * 加载下一页
                 */
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        // postDelayed with 0 runs this on a later pass of the current thread's
                        // looper. The page and flag are set before requestNews, so the JSON asks
                        // for the next page and the reply is appended.
                        pageIndex++;
                        isRefresh = false;
                        requestNews(networkMode);
                        // The load-more spinner closes as soon as the request is queued, not when
                        // the reply arrives.
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                /**
                 * 重新加载第一页
                 */
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        // Resetting to page 1 and nulling the adapter makes the next successful
                        // reply build a new adapter instead of appending to the old rows.
                        pageIndex = 1;
                        if (adapter != null)
                        {
                            adapter = null;
                        }

                        isRefresh = true;
                        requestNews(networkMode);
                        // As with load-more, the refresh spinner closes before the reply arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });
    }

    /**
     * Reads the security ID from the "ID" extra on every call, so one intent drives every page;
     * member_id defaults to "0".
     */
    public String buildNewsRequestJson() throws JSONException
    {
        JSONObject j = new JSONObject();
        j.put("action", "DetailsNews");
        j.put("SecurityID", getIntent().getStringExtra("ID"));
        j.put("p", pageIndex);
        j.put("member_id", preferences.getString("member_id", "0"));
        j.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return j.toString();
    }

    /**
     * Handles both first-page and later-page replies. Its behaviour depends on isRefresh, adapter
     * and pageIndex as the refresh listeners left them.
     */
    public class MyStringCallback extends StringCallback

    {
        @Override
        public void onResponse(String response, int id)
        {
            try
            {
                // Decrypted with the same key and iv as the request.
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(response);
                Log.v("TAG", "news_json=" + jsonObject.toString());
                String result = jsonObject.getString("result");
                if ("0".equals(result))
                {
                    Log.v("TAG", "aaaaaaaaaaabbbb=" + isRefresh);
                    if (isRefresh)
                    {
                        newsList.clear();
                    }
                    // The parse replaces newsList with a new list whether or not it was cleared
                    // above.
                    newsList = gson.fromJson(jsonObject.getString("data"), listType);
                    // With an adapter present (after load-more), each parsed item is appended and
                    // the view refreshed; an empty or null page changes nothing. Without one
                    // (first load or after refresh), a new adapter is built on the parsed list.
                    // Example: page 1 returns 10 items, giving a new adapter with 10 rows; page 2
                    // returns 10 more, giving 20 rows.
                    if (adapter != null)
                    {
                        if (newsList != null && newsList.size() > 0)
                        {
                            for (F10InfoModel.DataNewBean a : newsList)
                            {
                                adapter.addNews(a);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        adapter = new NewsListAdapter(newsList, context);
                        listView.setAdapter(adapter);
                    }
                    if (loading.isShowing())
                    {
                        loading.dismiss();
                    }
                    // Reattached after every successful reply. It reads adapter.news, so the URL
                    // sent as both wap_url and wap_share and the title belong to the tapped row of
                    // the current adapter.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            Log.v("TAG", "pos=" + position);
                            Intent intent = new Intent(context, AnnouncementInfoWapActivity.class);
                            intent.putExtra("tag", "新闻详情");
                            intent.putExtra("wap_url", adapter.news.get(position).getUrl());
                            intent.putExtra("wap_share", adapter.news.get(position).getUrl());
                            intent.putExtra("title", adapter.news.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    // A non-"0" result on page 1 just closes the loading dialog; on a later page
                    // it counts as the end of the list. Example: loading more from page 2 asks for
                    // page 3; this branch sets pageIndex back to 2 and shows the "no more" toast,
                    // so the next load-more asks for page 3 again.
                    if (pageIndex < 2)
                    {
                        if (loading.isShowing())
                        {
                            loading.dismiss();
                        }
                    }
                    else
                    {
                        pageIndex--;
                        Toast.makeText(News_ListActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e)
            {
                // Decryption or parse errors close the loading dialog and show a failure toast;
                // pageIndex is not rolled back here.
                e.printStackTrace();
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
                Toast.makeText(News_ListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id)
        {
            // Only dismisses the loading dialog; pageIndex stays advanced after a failed
            // load-more.
            loading.dismiss();
        }
    }

    /**
     * Android calls this overload only for activities declared with a persistable mode; it adds
     * nothing beyond the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPause()
    {
        // Sends the leave message over the binder when both the context and the binder exist.
        super.onPause();
        try
        {
            if (null != context)
            {
                if (null != ApplicationClass.getInstance().mMyBinder)
                {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        // On resume, sends the news request for the current pageIndex over the binder, if one is
        // set.
        super.onResume();
        try
        {
            if (null != context)
            {
                if (null != ApplicationClass.getInstance().mMyBinder)
                {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildNewsRequestJson());
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
