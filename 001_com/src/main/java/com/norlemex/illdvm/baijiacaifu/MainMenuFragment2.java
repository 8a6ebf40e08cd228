/*
 * Shows a menu of seven image tiles, each of which starts a different activity when tapped.
 * onCreate builds a Bundle and a list that last for the fragment's lifetime. onViewCreated finds
 * each tile in the inflated layout and registers this fragment as its click listener. onClick
 * picks the target activity from the tapped view's id, sometimes storing a "type" value first, and
 * launchActivity builds and fires the Intent.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment2 extends Fragment implements View.OnClickListener {

    private ImageView intradayCloudStockImage;
    private ImageView makeMoneyImage;
    private ImageView privilegeImage;
    private ImageView liveDeadImage;
    private ImageView bztImage;
    private ImageView opinionImage;
    private ImageView kLineImage;
    private ViewPager viewPager;
    private List<ImageView> imageViews;
    /**
     * One Bundle reused for every launch and never cleared, so a "type" set by an earlier tap
     * stays in it; tapping img_makemoney and then img_privilege sends type 1 to the second
     * activity too.
     */
    public Bundle extras;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onViewCreated, so it survives view re-creation along with
        // any values already stored.
        extras = new Bundle();
        imageViews = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_main_menu_fragment2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lookups happen here because the views exist only after onCreateView has inflated the
        // layout.
        intradayCloudStockImage = (ImageView) view.findViewById(R.id.img_IntradayCloudStock);
        intradayCloudStockImage.setOnClickListener(this);

        makeMoneyImage = (ImageView) view.findViewById(R.id.img_makemoney);
        makeMoneyImage.setOnClickListener(this);

        privilegeImage = (ImageView) view.findViewById(R.id.img_privilege);
        privilegeImage.setOnClickListener(this);

        liveDeadImage = (ImageView) view.findViewById(R.id.img_ld);
        liveDeadImage.setOnClickListener(this);

        bztImage = (ImageView) view.findViewById(R.id.img_bzt);
        bztImage.setOnClickListener(this);

        opinionImage = (ImageView) view.findViewById(R.id.img_opinion);
        opinionImage.setOnClickListener(this);

        kLineImage = (ImageView) view.findViewById(R.id.img_kLine);
        kLineImage.setOnClickListener(this);

        // Only the first two tiles go into this list; since the list is made in onCreate, each new
        // view appends them again.
        imageViews.add(intradayCloudStockImage);
        imageViews.add(makeMoneyImage);

        // Looked up in the host activity's layout, not in this fragment's view.
        viewPager = (ViewPager) getActivity()
                .findViewById(R.id.main_view_pager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_IntradayCloudStock : {
                // Passing null means the Intent carries no extras at all.
                launchActivity(BillboardActivity.class, null);
                break;
            }
            case R.id.img_makemoney : {
                // Overwrites any earlier "type": 1 here, 2 for the img_bzt tile.
                extras.putInt("type", 1);
                launchActivity(FutureKLineSpecialActivity.class, extras);
                break;
            }
            case R.id.img_privilege : {
                launchActivity(RedMoneyListActivity.class, extras);
                break;
            }
            case R.id.img_ld : {
                launchActivity(Notification_LiveDeadActivity.class, extras);
                break;
            }
            case R.id.img_bzt : {
                extras.putInt("type", 2);
                launchActivity(BazhentuListActivity.class, extras);
                break;
            }
            case R.id.img_opinion : {
                launchActivity(FeedBackActivity.class, extras);
                break;
            }
            case R.id.img_kLine : {
                launchActivity(KLineBookActivity.class, null);
                break;
            }
            // Taps on any other view id are ignored.
            default:;
        }
    }

    /**
     * start an activity by activity class and a bundle data to pass
     */
    private void launchActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(getActivity(), activity);
        // A null bundle means the Intent is started without extras.
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

}
