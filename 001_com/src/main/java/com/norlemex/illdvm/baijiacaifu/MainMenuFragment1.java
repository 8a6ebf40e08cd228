/*
 * Top menu strip of five tiles, each wrapped in OnDoubleClickListener(1000) so rapid repeat clicks
 * are filtered. Tiles open AllStrategyActivity or FutureKLineSearchActivity, reach
 * RemindListActivity or MyFollowTeacher behind a login check, or post a LiveDataBus signal.
 * Without the stored isLogin flag, the gated tiles open MainLoginActivity, or show a
 * non-cancelable ShowNoSeeFragmentDialog when only_see is not "0". The stored banner_type picks
 * between a white theme and a transparent festival theme. All settings come from the "data"
 * SharedPreferences opened in onCreate, which must run before onViewCreated reads them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class MainMenuFragment1 extends Fragment {
    /**
     * Root background recolored by the banner_type theme.
     */
    private LinearLayout ll_bg;

    private RelativeLayout rela_zhaocelue;
    private ImageView img_zhaocelue;
    private TextView txt_zhaocelue;

    private RelativeLayout rela_futurekline;
    private ImageView img_futurekline;
    private TextView txt_futurekline;

    private RelativeLayout rela_kline;
    private ImageView img_kline;
    private TextView txt_kline;

    private RelativeLayout rela_zhinengtixing;
    private ImageView img_zhinengtixing;
    private TextView txt_zhinengtixing;

    private RelativeLayout rela_shop;
    private TextView txt_shop;
    private ImageView img_shop;
    /**
     * tv_shop, not txt_shop, is the label the theme code recolors.
     */
    private TextView tv_shop;

    /**
     * Looked up in the host activity's view tree rather than this fragment's layout.
     */
    private ViewPager viewPager;

    /**
     * Empty Bundle created in onCreate and handed as extras to the strategy and future K-line
     * pages; nothing in this class puts entries into it.
     */
    public Bundle bundle;
    /**
     * Editor on the same "data" preferences file.
     */
    public SharedPreferences.Editor editor;
    /**
     * Static, so every instance shares it and the most recent onCreate sets it; the click handlers
     * and theme code all read it.
     */
    public static SharedPreferences sharedPreferences;


    /**
     * Starts page from the host activity; a null bundle starts it with no extras, otherwise the
     * bundle's entries are copied into the intent's extras.
     */
    private void jumpToOtherPage(Class<?> page, Bundle bundle) {
        Intent it = new Intent(getActivity(), page);
        if (bundle != null)
            it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = new Bundle();

        // The fragment is attached by onCreate, so getActivity() supplies the context for both
        // lookups.
        editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.activity_main_menu_fragment1, container, false);
    }

    /**
     * Only calls through; setUserVisibleHint also invokes it when the page becomes visible while
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//--------------------------------------------------切换颜色------------------------------------------------------
        ll_bg = view.findViewById(R.id.ll_bg);
        // Every id must exist in the inflated layout, since findViewById returns null otherwise
        // and the listener setup below would throw.
        rela_zhaocelue = view.findViewById(R.id.rela_zhaocelue);
        img_zhaocelue = view.findViewById(R.id.img_zhaocelue);
        txt_zhaocelue = view.findViewById(R.id.txt_zhaocelue);

        rela_futurekline = view.findViewById(R.id.rela_futurekline);
        img_futurekline = view.findViewById(R.id.img_futurekline);
        txt_futurekline = view.findViewById(R.id.txt_futurekline);
        rela_kline = view.findViewById(R.id.rela_kline);
        img_kline = view.findViewById(R.id.img_kline);
        txt_kline = view.findViewById(R.id.txt_kline);

        rela_zhinengtixing = view.findViewById(R.id.rela_zhinengtixing);
        img_zhinengtixing = view.findViewById(R.id.img_zhinengtixing);
        txt_zhinengtixing = view.findViewById(R.id.txt_zhinengtixing);

        rela_shop = view.findViewById(R.id.rela_shop);
        txt_shop = view.findViewById(R.id.txt_shop);
        img_shop = view.findViewById(R.id.img_shop);
        tv_shop = view.findViewById(R.id.tv_shop);

        viewPager = getActivity().findViewById(R.id.main_view_pager);
//--------------------------------------------------切换颜色------------------------------------------------------
        rela_zhaocelue.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the shared field bundle, so AllStrategyActivity receives no extras.
                MainMenuFragment1.this.jumpToOtherPage(AllStrategyActivity.class, bundle);
            }
        });

        rela_zhinengtixing.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // An isLogin of 0, also the default when unset, means logged out; any other value
                // counts as logged in.
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    // NetWork.checkBindPhoneThenStart runs first, and RemindListActivity opens
                    // only from onBindPhoneNotShown, with Remind set to 1.
                    NetWork.checkBindPhoneThenStart(getActivity(), "RemindListActivity", new NetWork.MyCallback() {
                        @Override
                        public void onBindPhoneNotShown() {
                            Intent intent = new Intent(getActivity(),
                                    RemindListActivity.class);
                            intent.putExtra("Remind", 1);
                            startActivity(intent);
                        }
                    });

                } else {
                    // An only_see of "0", or unset, sends the user to login; any other value shows
                    // ShowNoSeeFragmentDialog instead.
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        jumpToOtherPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog newFragment = ShowNoSeeFragmentDialog.newInstance(getActivity());
                        // Non-cancelable, so back presses and outside taps do not close it; it is
                        // shown under the "PushSwitch" tag.
                        newFragment.setCancelable(false);
                        newFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });

        rela_futurekline.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                MainMenuFragment1.this.jumpToOtherPage(FutureKLineSearchActivity.class, bundle);
            }
        });

        rela_kline.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Starts no activity, but posts true on the MainViewPager_cangbaolou LiveDataBus
                // channel; setValue needs the main thread, which click callbacks run on.
                LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
            }
        });
        rela_shop.setOnClickListener(new OnDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Same login gate as the reminder tile, but a logged-in user goes straight to
                // MyFollowTeacher with status "1" and no phone-binding check.
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    MainMenuFragment1.this.jumpToOtherPage(MyFollowTeacher.class, bundle);
                } else {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        jumpToOtherPage(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog newFragment = ShowNoSeeFragmentDialog.newInstance(getActivity());
                        newFragment.setCancelable(false);
                        newFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });

        // A banner_type of "0", the default, gives white with #333333 labels. Any other value
        // gives #00ffffff, whose alpha 00 is fully transparent, with opaque #FFFFCFCC labels. The
        // theme applies once per view creation, so a changed banner_type shows only after the view
        // is rebuilt.
        if ("0".equals(sharedPreferences.getString("banner_type", "0"))) {
            ll_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            img_zhaocelue.setBackgroundResource(R.mipmap.img_home_top_celue);
            txt_zhaocelue.setTextColor(Color.parseColor("#333333"));
            img_zhinengtixing.setBackgroundResource(R.mipmap.img_home_top_remind);
            txt_zhinengtixing.setTextColor(Color.parseColor("#333333"));
            img_futurekline.setBackgroundResource(R.mipmap.img_home_top_kline);
            txt_futurekline.setTextColor(Color.parseColor("#333333"));
            img_kline.setBackgroundResource(R.mipmap.img_home_top_live);
            txt_kline.setTextColor(Color.parseColor("#333333"));
            img_shop.setBackgroundResource(R.mipmap.img_home_top_guest);
            tv_shop.setTextColor(Color.parseColor("#333333"));
        } else {
            ll_bg.setBackgroundColor(Color.parseColor("#00ffffff"));
            img_zhaocelue.setBackgroundResource(R.mipmap.img_festival_top1);
            txt_zhaocelue.setTextColor(Color.parseColor("#FFFFCFCC"));
            img_zhinengtixing.setBackgroundResource(R.mipmap.img_festival_top2);
            txt_zhinengtixing.setTextColor(Color.parseColor("#FFFFCFCC"));
            img_futurekline.setBackgroundResource(R.mipmap.img_festival_top3);
            txt_futurekline.setTextColor(Color.parseColor("#FFFFCFCC"));
            img_kline.setBackgroundResource(R.mipmap.img_festival_top4);
            txt_kline.setTextColor(Color.parseColor("#FFFFCFCC"));
            img_shop.setBackgroundResource(R.mipmap.img_festival_top5);
            tv_shop.setTextColor(Color.parseColor("#FFFFCFCC"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.v("TAG", "setUserVisibleHint=" + isVisibleToUser + ";" + isResumed());
        if (isVisibleToUser && isResumed()) {
            //相当于Fragment的onResume
            onResume();
        } else if (!isVisibleToUser) {
            //相当于Fragment的onPause
            onPause();
        }
    }

    /**
     * Non-static and empty, so any subclass needs an enclosing MainMenuFragment1 instance, the
     * same outer.super() pattern the MainActivity listener subclasses use.
     */
    public abstract class GetInitListener {
    }
}
