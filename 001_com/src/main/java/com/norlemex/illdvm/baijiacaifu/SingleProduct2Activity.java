/*
 * Shows one product's detail screen. initViews reads the goods type and name from the intent and
 * calls requestDetail, which AES-encrypts a goodsDetail JSON request and posts it.
 * MyGoodsDetailStringCallback decrypts the reply, fills three or four description rows, collects
 * image URLs and calls setupPager2, which builds the pager, its scroller and the dots. The prev
 * and next arrows move the pager one page at a time, and a static handler can advance it every
 * 3000 ms while autoPlay is true. onResume and onPause send JSON through the application's binder
 * when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.Transformer.ScaleInTransformer;
import com.norlemex.illdvm.baijiacaifu.adapter.SingleViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.ViewPagerScroller;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleProduct2Activity extends BaseActivity {
    /**
     * Filled from the "goods_type" and "goods_name" extras; goodsType is the id sent in the detail
     * request and goodsName becomes the title.
     */
    String goodsType, goodsName;
    private ImageButton ib_left_back;
    private TextView tv_title, tv_1_1, tv_1_2, tv_1_3, tv_1_4;
    private ImageView img_pre, img_next;
    /**
     * Static so the static showNextPage2 can reach it, which means every instance shares this one
     * field; onDestroy clears it only while it still holds this activity's own pager.
     */
    static ViewPager vp_show;
    private SingleViewPagerAdapter adapter;
    /**
     * Image URLs taken from "data5"; each successful response appends to this list, and the
     * adapter, dot count and offscreen limit are all sized from it.
     */
    private List<String> imageResIds = new ArrayList<>();
    LinearLayout ll_dots;
    private LinearLayout ll_anli;
    private RelativeLayout rel_1_4;

    @Override
    public void initData() {
        setContentView(R.layout.activity_single2);
    }

    @Override
    public void initViews() {
        // A missing extra yields null; in buildRequestJson a null goodsType makes JSONObject.put
        // drop the "goods_type" key instead of sending it.
        goodsType = getIntent().getStringExtra("goods_type");
        goodsName = getIntent().getStringExtra("goods_name");
        Log.v("TAG", "a===" + goodsType + "," + goodsName);
        setupTitleBar(true, goodsName);
        ll_anli=(LinearLayout)findViewById(R.id.ll_anli);
        ib_left_back = (ImageButton) findViewById(R.id.title_left_btn);
        tv_title = (TextView) findViewById(R.id.title_textview);
        tv_title.setText(goodsName);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_1_2 = (TextView) findViewById(R.id.tv_1_2);
        tv_1_3 = (TextView) findViewById(R.id.tv_1_3);
        tv_1_4 = (TextView) findViewById(R.id.tv_1_4);
        rel_1_4 = (RelativeLayout) findViewById(R.id.rel_1_4);
        vp_show = (ViewPager) findViewById(R.id.vp_show);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        img_pre = (ImageView) findViewById(R.id.img_pre);
        img_next = (ImageView) findViewById(R.id.img_next);
        // Starts the asynchronous detail request; the texts and pager are only filled later, in
        // MyGoodsDetailStringCallback.
        requestDetail();
    }

    @Override
    public void initListeners() {
        ib_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // ViewPager clamps the index to the adapter's range, so pressing this on the
                    // first page leaves it there; before an adapter is set the call does nothing.
                    vp_show.setCurrentItem(vp_show.getCurrentItem() - 1);
            }
        });
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    vp_show.setCurrentItem(vp_show.getCurrentItem() + 1);
            }
        });
    }


    /**
     * The same plain request JSON is used twice: AES-encrypted as the HTTP body in requestDetail
     * and sent unencrypted through the binder in onResume; member_id defaults to "0" when none is
     * stored.
     */
    public String buildRequestJson() throws JSONException {
        Log.e("SingleProduct2", "id:" + goodsType);
        JSONObject json = new JSONObject();
        json.put("action", "goodsDetail");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("goods_type", goodsType);
        return json.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // With no binder nothing is sent, and the pause goes on as usual.
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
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
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }
    @Override
    protected void onDestroy() {
        // The identity check keeps an older instance being destroyed from clearing the static
        // pager and pending messages that a newer instance now owns.
        if (vp_show != null && vp_show == findViewById(R.id.vp_show)) {
            // Message code 0 is the only one the handler acts on, so removing it stops the
            // auto-scroll loop.
            autoScrollHandler.removeMessages(0);
            vp_show = null;
        }
        super.onDestroy();
    }

    @Override
    public void startPage(Class<?> activity, Bundle bundle) {
        // The bundle's extras are copied onto the intent only when a bundle is given.
        Intent sintent = new Intent(context, activity);
        if (bundle != null) {
            sintent.putExtras(bundle);
        }
        startActivity(sintent);

    }

    public class MyGoodsDetailStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the loading dialog is hidden and the screen stays empty.
            loading.dismiss();
        }

        @Override
        public void onResponse(String s, int i) {
            String json = null;
            try {
                // Decrypts with the same key and iv resources that requestDetail used to encrypt
                // the request.
                json = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),s);
                JSONObject jo = new JSONObject(json);
                System.out.println("json==" + jo);
                // "result" equal to "0" means success; any other value only hides the loading
                // dialog.
                if ("0".equals(jo.getString("result"))) {
                    loading.dismiss();
                    // When "data3" is "0", "data4" carries the description lines. Four lines fill
                    // all rows, three lines hide the fourth row, and any other count leaves the
                    // texts unchanged. "###" is shown as "+", so "A###B" becomes "A+B".
                    if ("0".equals(jo.getString("data3"))) {
                        JSONArray descriptions=jo.getJSONArray("data4");
                        if (descriptions.length()==4){
                            tv_1_1.setText(descriptions.get(0).toString().replace("###","+"));
                            tv_1_2.setText(descriptions.get(1).toString().replace("###","+"));
                            tv_1_3.setText(descriptions.get(2).toString().replace("###","+"));
                            tv_1_4.setText(descriptions.get(3).toString().replace("###","+"));
                        }else if (descriptions.length()==3){
                            tv_1_1.setText(descriptions.get(0).toString().replace("###","+"));
                            tv_1_2.setText(descriptions.get(1).toString().replace("###","+"));
                            tv_1_3.setText(descriptions.get(2).toString().replace("###","+"));
                            rel_1_4.setVisibility(View.GONE);
                        }
                    }
                    // optJSONArray gives null when "data5" is missing; the loop then throws, and
                    // the catch below only hides the loading dialog, so the pager is never set up.
                    JSONArray images = jo.optJSONArray("data5");
                    for (int index = 0; index < images.length(); index++) {
                        imageResIds.add(images.get(index).toString());
                    }
                    setupPager2();
                } else {
                    loading.dismiss();
                }
            } catch (Exception e) {
                // Any decryption, parsing or view error ends here: the loading dialog is hidden
                // and the views keep whatever had been set.
                loading.dismiss();
                e.printStackTrace();
            }
        }
    }

    private void requestDetail() {
        // Each callback path (error, non-zero result, exception, success) dismisses this dialog.
        loading.show();
        String para = null;
        try {
            String json = buildRequestJson();
            // The body is a single form field, "para", holding the AES ciphertext of the request
            // JSON, posted form-urlencoded to the new_url resource.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyGoodsDetailStringCallback());
    }

    /**
     * Only decides whether showNextPage2 moves the page; the handler keeps rescheduling itself
     * either way.
     */
    public static boolean autoPlay = true;
    /**
     * Handles message code 0 by calling showNextPage2, which posts the next code-0 message, so
     * once the first message is sent it repeats every 3000 ms until onDestroy removes it.
     */
    private static Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNextPage2();
                    break;
            }
        }
    };

    /**
     * 设置viewpager
     */
    private void setupPager2() {
        // 设置adapter
        adapter = new SingleViewPagerAdapter(imageResIds, context);
        vp_show.setAdapter(adapter);
        // A 10 dp gap between pages, converted to pixels for the current screen density.
        int pagerMargin = DensityUtil.dip2px(context, 10);
        vp_show.setPageMargin(pagerMargin);
        vp_show.setPageTransformer(true, new ScaleInTransformer());
        // 通过反射进入私有属性mScroller
        Field mScroller;
        try {
            // Reflection replaces ViewPager's private mScroller with a ViewPagerScroller that uses
            // an AccelerateInterpolator and a 500 ms duration, so animated page changes take that
            // long; if the field lookup or assignment fails, the default scroller stays and setup
            // continues.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            // 获取访问权限
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(
                    context, new AccelerateInterpolator());
            // 设置过渡时间
            scroller.setScrollDuration(500);
            // 初始化属性值
            mScroller.set(vp_show, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化数据
        if (imageResIds.size() > 0) {
            refreshPager2();
        }
    }

    public static void showNextPage2() {
        Log.v("TAG", "showNextPage()");
        if (autoPlay) {
            // Moves one page forward with animation; the message posted below means a page change
            // about every 3 s while autoPlay stays true.
            int itemNo = vp_show.getCurrentItem();
            vp_show.setCurrentItem(itemNo + 1, true);// 切换
        }
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 选中指定点
     */
    private void selectDot(int index) {
        // Maps a pager position onto a dot by modulo, e.g. 5 dots and position 7 give dot 2; the
        // child count is non-zero here because buildDots added one dot per image first.
        index = index % ll_dots.getChildCount();
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            ll_dots.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * 刷新viewpager数据
     */
    private void refreshPager2() {
        buildDots();// 构建点
        // An offscreen limit equal to the image count keeps every page's view alive instead of
        // rebuilding pages on swipe.
        vp_show.setOffscreenPageLimit(imageResIds.size());// 设置缓存的数量
        if (adapter == null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        // 设置viewpager初始到的位置
        vp_show.setCurrentItem(vp_show.getAdapter().getCount() / 2);
        selectDot(0);
        vp_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Every page change, by swipe, arrow or auto-scroll, updates the highlighted dot
            // through selectDot.
            @Override
            public void onPageSelected(int position) {
                // 更新点
                selectDot(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 构建点
     */
    private void buildDots() {
        // Clearing first lets buildDots run again without piling up old dots.
        ll_dots.removeAllViews();// 移除原来所有点
        // One 7x3 dp dot per image with a 5 dp left margin; the selector background draws the
        // state set by selectDot.
        for (int i = 0; i < imageResIds.size(); i++) {

            // 构建布局参数,代码指定view宽高
            int dotWidth = DensityUtil.dip2px(context, 7);
            int dotHeight = DensityUtil.dip2px(context, 3);
            int dotMargin = DensityUtil.dip2px(context, 5);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            param.leftMargin = dotMargin;
            View view = new View(context);
            view.setLayoutParams(param);
            view.setBackgroundResource(R.drawable.yungu_selector_dot);
            ll_dots.addView(view);
        }
    }
}
