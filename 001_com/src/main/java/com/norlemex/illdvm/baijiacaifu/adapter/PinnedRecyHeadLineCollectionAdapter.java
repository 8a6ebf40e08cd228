/*
 * Binds each TelegraphModel into a row of collected headlines: content text with a red
 * date-and-time prefix, the collect icon and read count, the item's pictures, and a two-column
 * grid of related stocks. This adapter keeps no per-date label; the date goes into the text prefix
 * instead. Row taps open HeadLineInfoActivity and stock taps open DiagnosisStockDetailActivity2.
 * Collect and photo taps go to the PickInterface and ClickNinePhotoItemInterface listeners, which
 * must be set before any tap. A single picture gets a box sized from the pixel sizes on the model,
 * with an optional long-image badge; several pictures use a nine-photo layout.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.HeadLineInfoActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.model.TelegraphModel;

import java.util.List;

/**
 * Implements the nine-photo Delegate so that grid-cell taps return here and are forwarded to
 * ClickNinePhotoItemInterface.
 */
public class PinnedRecyHeadLineCollectionAdapter extends BaseQuickAdapter<TelegraphModel, BaseViewHolder> implements BGANinePhotoLayout.Delegate {
    /**
     * The Context given at construction. It is used to start activities, to convert between dp and
     * px, and as the Glide load scope.
     */
    private Context context;

    /**
     * Stays null until setPickInterface is called; a collect tap before then throws a
     * NullPointerException.
     */
    private PickInterface pickInterface;
    /**
     * Stays null until its setter is called; both the single-photo tap and grid-cell taps
     * dereference it.
     */
    private ClickNinePhotoItemInterface clickNinePhotoItemInterface;

    /**
     * Gets the holder's layout position, which includes any header views, and the model of the
     * tapped row.
     */
    public interface PickInterface {
        public void onCollectClick(int position, TelegraphModel model);

    }

    public void setClickNinePhotoItemInterface(ClickNinePhotoItemInterface clickNinePhotoItemInterface) {
        this.clickNinePhotoItemInterface = clickNinePhotoItemInterface;
    }

    /**
     * Gets the BGANinePhotoLayout holding the row's image list, for single-photo taps and for
     * grid-cell taps.
     */
    public interface ClickNinePhotoItemInterface {
        public void onPhotoClick(BGANinePhotoLayout ninePhotoLayout);

    }
    public interface ShareInterface {

    }

    public void setPickInterface(PickInterface pickInterface) {
        this.pickInterface = pickInterface;
    }


    /**
     * layoutResId is the row layout that BaseQuickAdapter inflates for each item, and data becomes
     * the adapter's list.
     */
    public PinnedRecyHeadLineCollectionAdapter(int layoutResId, List<TelegraphModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(final BaseViewHolder holder, final TelegraphModel model) {

        // The date and time together form the red prefix. A 10-character date and a 5-character
        // time give a 16-character prefix; with content "abc" the total length is 22, so the spans
        // are [0,16) and [16,22).
        String tagtime = model.getDate() + " " + model.getTime();
        String content=model.getContent();
        SpannableString spannableString = new SpannableString(tagtime + "   " + content);
        int first = tagtime.length();
        int second = spannableString.length();
        // The prefix is always red. The content is grey when color is "1" and red otherwise, null
        // included.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ("1".equals(model.getColor())) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //使用AbsoluteSizeSpan改变span的文本的大小
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 15 a dip size. Both spans share that size, so they differ only in
        // colour.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The visible text is the spannable, while the title is kept as a keyed tag on tv_1.
        holder.setText(R.id.tv_1, spannableString).setTag(R.id.tv_1, model.getTitle());
        // The row's content description is its date and week text.
        holder.getConvertView().setContentDescription(model.getDate() + " " + model.getWeek());
        final TextView tv_1 = holder.getView(R.id.tv_1);
        //华为、荣耀机型不使用伪粗体，其他机型加粗
        if ("HUAWEI".equals(Build.BRAND) || "HONOR".equals(Build.BRAND)) {
            tv_1.getPaint().setFakeBoldText(false);
        }else {
            tv_1.getPaint().setFakeBoldText(true);
        }
        // DATA_NAME carries the shown text, including the date-and-time prefix, rather than the
        // title.
        holder.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HeadLineInfoActivity.class)
                        .putExtra("DATA_ID", model.getData_id())
                        .putExtra("DATA_NAME", tv_1.getText().toString()));
            }
        });
        // Only "1" and "2" set the icon. Other values keep the background left on the recycled
        // view.
        if ("1".equals(model.getIs_collect())) {
            holder.getView(R.id.iv_collection).setBackgroundResource(R.mipmap.ico_headlines_collection_sel);
        } else if ("2".equals(model.getIs_collect())) {
            holder.getView(R.id.iv_collection).setBackgroundResource(R.mipmap.ico_headlines_collection);
        }
        holder.setText(R.id.tv_read, "阅  " + model.getReading_num());
        // Reports the layout position, which counts header views, not a plain data index.
        holder.getView(R.id.lin_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickInterface.onCollectClick(holder.getLayoutPosition(), model);
            }
        });
        // The share icon is hidden on every row.
        holder.setVisible(R.id.iv_share,false);
        final RelativeLayout rl_onlyone = holder.getView(R.id.rl_onlyone);
        final ImageView imageView_onlyone = holder.getView(R.id.iv_onlyone);
        final ImageView iv_longimg = holder.getView(R.id.iv_longimg);
        final BGANinePhotoLayout ninePhotoLayout = holder.getView(R.id.npl_item_hl_image);
        // Hands over the nine-photo layout rather than this ImageView, which is why that layout is
        // given the one-image list below while hidden.
        imageView_onlyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickNinePhotoItemInterface.onPhotoClick(ninePhotoLayout);
            }
        });
        // Set on every bind so grid-cell taps reach onClickNinePhotoItem.
        ninePhotoLayout.setDelegate(this);
        if (model.images != null) {
            if (model.images.size() > 0) {
                if (model.images.size() == 1 ) {
                    //单张图片的时候用单独的图片布局
                    ninePhotoLayout.setData(model.images);
                    // Hidden but holding the single-image list for the single-photo click handler.
                    ninePhotoLayout.setVisibility(View.GONE);
                    rl_onlyone.setVisibility(View.VISIBLE);
                    // Default box size in dp, also used as the small-image threshold.
                    int final_width=217;
                    int final_height=163;
                    if (!"".equals(model.getWidth()) && !"".equals(model.getHeight())) {
                        // Width and height arrive in px and are converted to dp to compare against
                        // the dp box sizes. Both must be numeric or parseInt throws. When either
                        // is an empty string, the image is loaded into the default box.
                        int width = Util.px2dp(context, Integer.parseInt(model.getWidth()));
                        int height = Util.px2dp(context, Integer.parseInt(model.getHeight()));
                        System.out.println(holder.getLayoutPosition() + "接口传来图的width=" + width + "---height=" + height);
                        //长图：竖向超过横向2倍时加高显示，并显示长图标识
                        if (width < final_width && height < final_height) {
                            // Both sides are under the box, for example 200x150 dp, so the default
                            // box is used without the badge.
                            System.out.println(holder.getLayoutPosition() + "小图");
                            showInDefaultBox(imageView_onlyone, iv_longimg, model.images.get(0));
                        } else if (width < height && width > 0){
                            // Integer division: the badge and the taller 217x290 box need height
                            // of at least three times width. For width 100, height 299 gives 2
                            // (normal box) and height 300 gives 3.
                            if (height/width > 2) {
                                final_width = 217;
                                final_height = 290;
                                iv_longimg.setVisibility(View.VISIBLE);
                            } else {
                                iv_longimg.setVisibility(View.GONE);
                            }
                            System.out.println(holder.getLayoutPosition() + "正常图竖向长方形final_width=" + final_width + "---final_height=" + final_height);
                            // dp box sizes are turned into px for the layout params.
                            ViewGroup.LayoutParams layoutParams = imageView_onlyone.getLayoutParams();
                            layoutParams.width = Util.dp2px(context, final_width);
                            layoutParams.height = Util.dp2px(context, final_height);
                            imageView_onlyone.setLayoutParams(layoutParams);
                            // With MATRIX the drawable is drawn from the top-left using the
                            // matrix, and the box clips the overflow.
                            imageView_onlyone.setScaleType(ImageView.ScaleType.MATRIX);
                            Matrix matrix = new Matrix();
                            // Uniform factor that brings the dp width to 217: width 100 gives 2.17
                            // and width 868 gives 0.25.
                            final float scale = 1.0f * final_width / width;
                            System.out.println("scale="+scale);
                            matrix.setScale(scale, scale);//缩小了多少
                            imageView_onlyone.setImageMatrix(matrix);
                            // No crop transform is asked for, so the matrix above sets the
                            // framing.
                            if (context != null) {
                                Glide.with(context)
                                        .load(model.images.get(0))
                                        .into(imageView_onlyone);
                            }
                        } else {
                            // Reached when width >= height, squares included, or when width is 0.
                            // Same ratio rule, but the box stays 217x163 and only the badge changes.
                            if (width >= 3 * height) {
                                // A badge needs width of at least three times height. 450x150 dp
                                // shows it; 440x150 does not.
                                final_width = 217;
                                final_height = 163;
                                iv_longimg.setVisibility(View.VISIBLE);
                            } else {
                                iv_longimg.setVisibility(View.GONE);
                            }
                            System.out.println(holder.getLayoutPosition() + "正常图横向长方形final_width=" + final_width + "---final_height=" + final_height);
                            ViewGroup.LayoutParams layoutParams = imageView_onlyone.getLayoutParams();
                            layoutParams.width = Util.dp2px(context, final_width);
                            layoutParams.height = Util.dp2px(context, final_height);
                            imageView_onlyone.setLayoutParams(layoutParams);
                            // Set explicitly because a recycled view may still hold MATRIX from a
                            // portrait picture.
                            imageView_onlyone.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (context != null) {
                                Glide.with(context)
                                        .load(model.images.get(0))
                                        .apply(new RequestOptions()
                                                .centerCrop())
                                        .into(imageView_onlyone);
                            }
                        }
                    } else {
                        showInDefaultBox(imageView_onlyone, iv_longimg, model.images.get(0));
                    }

                } else {
                    // Two or more pictures use the nine-photo grid, and the single box is hidden.
                    ninePhotoLayout.setData(model.images);
                    ninePhotoLayout.setVisibility(View.VISIBLE);
                    rl_onlyone.setVisibility(View.GONE);
                }
            } else {
                // An empty list hides both image views. A null list hides them too.
                ninePhotoLayout.setVisibility(View.GONE);
                rl_onlyone.setVisibility(View.GONE);
            }
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
            rl_onlyone.setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = (RecyclerView)holder.getView(R.id.rv);
        // Two columns, vertical. The layout manager and the grid adapter are rebuilt on every
        // bind.
        LinearLayoutManager linearLayoutmanager = new GridLayoutManager(context, 2);
        linearLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutmanager);
        if (model.getStock_list() != null) {
            if (model.getStock_list().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                final RecyclerviewGridAdapter adapter = new RecyclerviewGridAdapter(model.getStock_list(),context);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                // grid_position indexes the stock list. The tapped stock's id, name and colour go
                // to the detail screen.
                adapter.setOnItemClickListener(new RecyclerviewGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int grid_position) {
                        System.out.println("grid_position="+grid_position);
                        context.startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                                .putExtra("security_id", model.getStock_list().get(grid_position).getStockID())
                                .putExtra("symbol",model.getStock_list().get(grid_position).getName())
                                .putExtra("color",model.getStock_list().get(grid_position).getColor()));

                    }
                });
                // "1" shows tv_dian and "2" hides it. Any other value leaves its earlier
                // visibility.
                if ("1".equals(model.getMore_stock_list())) {
                    holder.getView(R.id.tv_dian).setVisibility(View.VISIBLE);
                } else if ("2".equals(model.getMore_stock_list())) {
                    holder.getView(R.id.tv_dian).setVisibility(View.GONE);
                }
            } else {
                // An empty stock list hides the grid and tv_dian; a null list below does the same.
                recyclerView.setVisibility(View.GONE);
                holder.getView(R.id.tv_dian).setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            holder.getView(R.id.tv_dian).setVisibility(View.GONE);
        }

    }
    /**
     * Only the layout is forwarded; the cell index and URLs are dropped.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        //将photolayout传递过去
        clickNinePhotoItemInterface.onPhotoClick(ninePhotoLayout);
    }

    /**
     * Taps on the expand control are ignored.
     */
    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /** Loads the picture centre-cropped into the default 217x163 dp box, without the long-image badge. */
    private void showInDefaultBox(ImageView picture, ImageView longImageBadge, String url) {
        // The default box never shows the long-image badge.
        longImageBadge.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
        layoutParams.width = Util.dp2px(context, 217);
        layoutParams.height = Util.dp2px(context, 163);
        picture.setLayoutParams(layoutParams);
        // Set here because callers reach this method from recycled views that may still use
        // MATRIX.
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(picture);
        }
    }
}
