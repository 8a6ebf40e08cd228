/*
 * Drives a looping banner ViewPager. getCount reports banners.size() × 100000 pages, and every
 * page position is reduced modulo the list size, so swiping seems endless while only the real
 * banners are shown. instantiateItem inflates one banner view, fills its image, tag, yield and
 * goods texts along with colours parsed from the entity's strings, and adds the view to the
 * container; the view itself is the page key, which is why isViewFromObject compares by identity
 * and destroyItem simply removes it. Tapping a page hands its goods_type to openPageByType, which
 * starts the matching activity. Touching a page turns MinFragmentActivity5's shared
 * autoScrollEnabled flag off and back on, and a cancelled touch reschedules its auto-scroll
 * message.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.AllStrategyActivity;
import com.norlemex.illdvm.baijiacaifu.BazhentuListActivity;
import com.norlemex.illdvm.baijiacaifu.FutureKLineSearchActivity;
import com.norlemex.illdvm.baijiacaifu.FutureKLineSpecialActivity;
import com.norlemex.illdvm.baijiacaifu.IntradayCloudStockMainActivity;
import com.norlemex.illdvm.baijiacaifu.KLineBookActivity;
import com.norlemex.illdvm.baijiacaifu.MinFragmentActivity3;
import com.norlemex.illdvm.baijiacaifu.MinFragmentActivity5;
import com.norlemex.illdvm.baijiacaifu.Notification_LiveDeadActivity;
import com.norlemex.illdvm.baijiacaifu.OpportunityRiskActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity;
import com.norlemex.illdvm.baijiacaifu.SingleProduct2Activity;
import com.norlemex.illdvm.baijiacaifu.model.YunGuBannerEntity;

import java.util.List;

public class YunGuViewPagerAdapter extends PagerAdapter {

    private List<YunGuBannerEntity> banners;
    private Context context;
    /**
     * Shared by every page and overwritten on each instantiateItem call, so it and the view fields
     * below only describe the page built most recently, which may be a preloaded neighbour rather
     * than the visible one.
     */
    private int currentIndex;
    private ImageView bgImage;
    private TextView tagText;
    private TextView yieldView;
    private TextView goodsNameView;
    private TextView yieldTextView;
    private TextView goodsTextView;
    public YunGuViewPagerAdapter(List<YunGuBannerEntity> banners, Context context){
        this.banners = banners;
        this.context = context;
    }


    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View returned by instantiateItem, so removing it from the container is
        // all the teardown a page needs.
        container.removeView((View) object);
    }
    /**
     * 这个方法必须实现，通过这个方法返回选项数
     */
    @Override
    public int getCount() {
        // Multiplies the real count to fake endless paging; for example, 3 banners give 300000
        // pages. An empty or null list gives 0, so no page is requested. The int product overflows
        // once there are more than 21474 banners.
        return (banners == null)?0:banners.size()*1000*100;
    }

    /**
     * 当前选中的View如果没有缓存则执行初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent, so layout params on the XML root are not applied; the view
        // is attached by hand at the end of this method.
        View mCurrentView = LayoutInflater.from(context).inflate(R.layout.item_yungu_banner,null,false);
        // Maps the virtual position to a real banner; for example, with 3 banners position 7 gives
        // index 1.
        currentIndex = position % banners.size();
        bgImage = mCurrentView.findViewById(R.id.pic_bg);
        tagText = mCurrentView.findViewById(R.id.tag_text);
        yieldView = mCurrentView.findViewById(R.id.yield);
        goodsNameView = mCurrentView.findViewById(R.id.goods_name);
        yieldTextView = mCurrentView.findViewById(R.id.yield_text);
        goodsTextView = mCurrentView.findViewById(R.id.goods_text);
        goodsNameView.setText(banners.get(currentIndex).getGoods_name());
            Log.v("TAG","aaaaa="+Color.parseColor(banners.get(currentIndex).getGoods_color()));
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, so each
        // *_color field of the entity must be a valid colour such as "#rrggbb".
        goodsNameView.setTextColor(Color.parseColor(banners.get(currentIndex).getGoods_color()));
        Glide.with(context).load(banners.get(currentIndex).getBg_img()).into(bgImage);
        tagText.setText(banners.get(currentIndex).getTag_text());
        tagText.setTextColor(Color.parseColor(banners.get(currentIndex).getTag_color()));
        // The yield value is shown with a percent sign added, so the entity's yield holds only the
        // number.
        yieldView.setText(banners.get(currentIndex).getYield() + "%");
        yieldView.setTextColor(Color.parseColor(banners.get(currentIndex).getYield_color()));
        yieldTextView.setText(banners.get(currentIndex).getYield_text());
        yieldTextView.setTextColor(Color.parseColor(banners.get(currentIndex).getYield_text_color()));
        goodsTextView.setText(banners.get(currentIndex).getGoods_text());
        goodsTextView.setTextColor(Color.parseColor(banners.get(currentIndex).getGoods_text_color()));


        mCurrentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用本页自己的下标，currentIndex会被预加载的相邻页覆盖
                int index = position % banners.size();
                // Reads banners.get(index) when the tap happens, so the list must not have shrunk
                // since this page was built, or the index may be out of range.
                openPageByType(banners.get(index).getGoods_type(),index);
            }
        });
        mCurrentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.v("TAG","触摸~~~"+motionEvent.getAction());
                // Down and move pause auto-scroll while the finger is on the banner, and up turns
                // it back on.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        MinFragmentActivity5.autoScrollEnabled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        MinFragmentActivity5.autoScrollEnabled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        MinFragmentActivity5.autoScrollEnabled = false;
                        break;
                    // A cancelled touch, for example when the pager takes over a swipe, turns
                    // auto-scroll back on and replaces any pending message 1 with a new one 10
                    // seconds later, so scrolling resumes after a pause.
                    case MotionEvent.ACTION_CANCEL:
                        MinFragmentActivity5.autoScrollEnabled = true;
                        new MinFragmentActivity5();
                        MinFragmentActivity5.autoScrollHandler.removeMessages(1);
                        new MinFragmentActivity5();
                        MinFragmentActivity5.autoScrollHandler.sendEmptyMessageDelayed(1, 10000L);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires on a tap.
                return false;
            }
        });

        //将当前view添加到pager中
        container.addView(mCurrentView);
        return mCurrentView;
    }

    /**
     * 判断View是否为instantiateItem(ViewGroup container, int position)所返回的对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    /**
     * Maps a goods_type string to a screen; types not listed here, such as "2" or "7", do nothing,
     * and a null type throws NullPointerException at the first equals call. Types 10, 11, 13 and
     * 14 all open SingleProduct2Activity with the type and a display name, and types 17 and 19
     * open the same activity.
     */
    private void openPageByType(String type, int index){
        if (type.equals("1")){
            context.startActivity(new Intent(context, FutureKLineSearchActivity.class));
        }else if (type.equals("3")){
            context.startActivity(new Intent(context, Notification_LiveDeadActivity.class));
        }else if (type.equals("4")){
            context.startActivity(new Intent(context, BazhentuListActivity.class));
        }else if (type.equals("5")){
            context.startActivity(new Intent(context, RedMoneyListActivity.class));
        }else if (type.equals("6")){
            context.startActivity(new Intent(context, MinFragmentActivity3.class));
        }else if (type.equals("8")){
            context.startActivity(new Intent(context, FutureKLineSpecialActivity.class).putExtra("type",1));
        }else if (type.equals("9")){
            context.startActivity(new Intent(context, KLineBookActivity.class));
        }else if (type.equals("10")){
            context.startActivity(new Intent(context, SingleProduct2Activity.class).putExtra("goods_type",type).putExtra("goods_name","中线信号"));
        }else if (type.equals("11")){
            context.startActivity(new Intent(context, SingleProduct2Activity.class).putExtra("goods_type",type).putExtra("goods_name","短线信号"));
        }else if (type.equals("13")){
            context.startActivity(new Intent(context, SingleProduct2Activity.class).putExtra("goods_type",type).putExtra("goods_name","子午线"));
        }else if (type.equals("14")){
            context.startActivity(new Intent(context, SingleProduct2Activity.class).putExtra("goods_type",type).putExtra("goods_name","域加级别"));
        }else if (type.equals("16")){
            context.startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
        }else if (type.equals("17")){
            context.startActivity(new Intent(context, AllStrategyActivity.class));
        }else if (type.equals("18")){
            context.startActivity(new Intent(context, OpportunityRiskActivity.class));
        }else if (type.equals("19")){
            context.startActivity(new Intent(context, AllStrategyActivity.class));
        }
    }
}
