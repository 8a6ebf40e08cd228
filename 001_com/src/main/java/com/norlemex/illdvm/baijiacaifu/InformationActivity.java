/*
 * Shows an information screen whose three tabbed pages sit under a collapsing app bar. initViews
 * binds the views and calls initFragments, which fills the list that MyPagerAdapter feeds to the
 * pager. initListeners links each tab click to the pager, the indicator lines and LiveDataBus
 * messages. currentTab is shared state: the tab listener writes it, and the offset listener reads
 * it to pick which fragment's layout channel hears whether the app bar is expanded. The static
 * flags on each fragment class decide whether a tab switch posts an init message.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity {
    ImageButton leftButton;
    TextView titleTextView8;
    TextView rightButton;
    private LinearLayout searchLayout;
    RelativeLayout rightTimeLayout;

    AppBarLayout appBar;
    CoordinatorLayout.LayoutParams appBarLayoutParams;
    AppBarLayout.Behavior appBarBehavior;
    SegmentTabLayout tabLayout;
    /**
     * Indicator images, one per tab, of which updateLineVisibility shows at most one.
     */
    ImageView line1,line2,line3;
    NoScrollViewPager viewPager;
    private String[] titles = {"新闻", "公告", "研报"};
    private ArrayList<Fragment> fragments = null;
    /**
     * Index of the selected tab, kept in the same order as titles and fragments so one number
     * addresses all three.
     */
    int currentTab = 0;

    /**
     * Records per tab which positions have already passed through onTabSelect's else branch; every
     * slot starts at 0.
     */
    private int [] tabInitStates = {0, 0, 0};

    /**
     * Linear search that returns true if any slot equals src. With the initial {0, 0, 0}, position
     * 0 is found at once, while 1 and 2 are found only after onTabSelect has stored them.
     */
    private boolean containsTabState(int src) {
        for(int i=0; i<tabInitStates.length; ++i) {
            if(src==tabInitStates[i])
                return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        context                 = this;
        // Read the extras here so later code can read the launch arguments from launchBundle.
        launchBundle = getIntent().getExtras();

        // findViewById needs the activity_information layout, which initData sets, to be inflated
        // before this runs.
        leftButton              = findViewById( R.id.title_left_btn );
        searchLayout            = findViewById( R.id.title_ll_search );
        searchLayout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent( context, SearchActivity.class ));
            }
        });

        titleTextView8          = findViewById( R.id.title_textview_top );
        titleTextView8        .setText("资讯");

        rightButton             = findViewById( R.id.title_right_btn );
        rightButton           .setVisibility( View.GONE );
        rightTimeLayout         = findViewById( R.id.rela_right_time );
        rightTimeLayout       .setVisibility( View.GONE );

        appBar                  = findViewById( R.id.appbar );
        // The cast assumes the app bar is a direct child of a CoordinatorLayout, whose params
        // carry the Behavior read next.
        appBarLayoutParams      = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();

        appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();

        tabLayout               = findViewById( R.id.tl_4 );
        tabLayout.setTabData(titles);
        viewPager               = findViewById( R.id.vp_3 );
        // Pages change only through onTabSelect calling setCurrentItem.
        viewPager.setNoScroll(true);

        line1                   = findViewById( R.id.line11 );
        line2                   = findViewById( R.id.line22 );
        line3                   = findViewById( R.id.line33 );
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);

        // initFragments must run after tabLayout, viewPager and the lines are bound, because it
        // calls methods on all of them.
        initFragments();
        enableAppBarDrag();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_information);
    }

    @Override
    public void initListeners() {

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
                System.out.println("verticalOffset=" + i);
                // Tell the fragment of the current tab whether the app bar is fully expanded
                int tab = currentTab;
                // An offset of 0 posts true and any negative offset posts false, on the channel of
                // the current tab only. For example, with tab 2 selected and offset -40,
                // Info_ReportFragment_layout receives false.
                if(tab==0) {
                    if(i >=0) {
                        LiveDataBus.get().with("Info_NewsFragment_layout").setValue(true);
                    } else {
                        LiveDataBus.get().with("Info_NewsFragment_layout").setValue(false);
                    }
                } else if(tab==1) {
                    if(i >=0) {
                        LiveDataBus.get().with("Info_NoticeFragment_layout").setValue(true);
                    } else {
                        LiveDataBus.get().with("Info_NoticeFragment_layout").setValue(false);
                    }
                } else if(tab==2) {
                    if(i >=0) {
                        LiveDataBus.get().with("Info_ReportFragment_layout").setValue(true);
                    } else {
                        LiveDataBus.get().with("Info_ReportFragment_layout").setValue(false);
                    }
                }
            }
        });

        // Listener with an empty body, so state changes are observed but nothing acts on them.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });

        leftButton      .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                currentTab = position;
                // currentTab is updated before the switch below, so tabInitStates[currentTab]
                // writes to the slot of the newly selected position.
                updateLineVisibility(position);
                switch (position) {
                    case 0: {
                        // The message is posted only if the fragment has created its view or
                        // initialized its data; before that, nothing is sent.
                        if (Info_NewsFragment.viewCreated || Info_NewsFragment.dataInitialized) {
                            // Both branches post true. The else branch also stores the position,
                            // so a second selection of the same tab takes the first branch.
                            // Example: starting from {0, 0, 0}, choosing tab 1 finds no 1, posts
                            // true and stores 1 in slot 1.
                            if(containsTabState(position)) {
                                LiveDataBus.get().with("Info_NewsFragment_init")
                                        .setValue(true);
                            } else {
                                LiveDataBus.get().with("Info_NewsFragment_init")
                                        .setValue(true);
                                tabInitStates[currentTab] = 0;
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (Info_NoticeFragment.viewCreated || Info_NoticeFragment.initialized) {
                            if(containsTabState(position)) {
                                LiveDataBus.get().with("Info_NoticeFragment_init")
                                        .setValue(true);
                            } else {
                                LiveDataBus.get().with("Info_NoticeFragment_init")
                                        .setValue(true);
                                tabInitStates[currentTab] = 1;
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (Info_ReportFragment.isViewInitiated ||
                                Info_ReportFragment.isDataInitiated) {
                            if(containsTabState(position)) {
                                LiveDataBus.get().with("Info_ReportFragment_init")
                                        .setValue(true);
                            } else {
                                LiveDataBus.get().with("Info_ReportFragment_init")
                                        .setValue(true);
                                tabInitStates[currentTab] = 2;
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Hides all three lines first, so exactly one is visible afterwards whatever was shown before.
     */
    void updateLineVisibility(int position) {
        {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        switch (position) {
            case 0: {
                line1.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                line2.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                line3.setVisibility(View.VISIBLE);
                break;
            }
            // Positions outside 0 to 2 fall back to the first tab's line.
            default: {
                line1.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    void initFragments() {
        // Rebuilds the list from scratch, so calling this again replaces rather than appends
        // pages.
        fragments = null;
        fragments = new ArrayList<Fragment>();

        Fragment fragment = new Info_NewsFragment();
        // A freshly constructed fragment is not yet attached, so each of the three is added, in
        // the order news, notice, report, matching titles.
        if(!fragment.isAdded()) {
            fragments.add(fragment);
        }

        fragment = new Info_NoticeFragment();
        if(!fragment.isAdded()) {
            fragments.add(fragment);
        }

        fragment = new Info_ReportFragment();
        if(!fragment.isAdded()) {
            fragments.add(fragment);
        }

        // The adapter reads fragments on every call, so the list must be filled before setAdapter.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tab strip, pager and indicator are all set from currentTab so they agree on start; with
        // the default 0 the news page and line1 are shown.
        tabLayout.setCurrentTab(currentTab);
        viewPager.setCurrentItem(currentTab);
        updateLineVisibility(currentTab);

        // The first tab is never reached through onTabSelect on start, so its init message is
        // posted here, under the same flag check.
        if(Info_NewsFragment.viewCreated || Info_NewsFragment.dataInitialized) {
            LiveDataBus.get().with("Info_NewsFragment_init").setValue(true);
        }

    }
    /**
     * Backs the pager with the activity's fragments list and titles array, both indexed by page
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is 3 after initFragments.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position in the same array passed to the tab strip.
            return titles[position];
        }
    }

    public void enableAppBarDrag() {
        // The behavior is absent if the layout gives the app bar none, in which case dragging is
        // left at its default.
        if(appBarBehavior!=null) {
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Returning true lets the user drag the app bar by touch in every state.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Extras are attached only when a bundle is given; a null bundle starts the activity with
        // none.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
