/*
 * Binds each TelegraphModel into a news-feed row: a date label that appears only where the date
 * changes, the time-and-content text, the collect icon and read count, the item's pictures, and a
 * two-column grid of related stocks. Row taps open HeadLineInfoActivity and stock taps open
 * DiagnosisStockDetailActivity2. Collect taps and photo taps go out to the PickInterface and
 * ClickNinePhotoItemInterface listeners, which the host must set before any tap. Pictures use a
 * nine-photo layout when there are several, or one ImageView whose box and long-image badge depend
 * on the pixel sizes carried by the model. Rows are recycled, so each bind sets or resets the
 * visibility of the optional views it handles.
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
 * Implements the nine-photo Delegate so that taps on grid cells come back to this adapter, which
 * forwards them to ClickNinePhotoItemInterface.
 */
public class PinnedRecyHeadLineAdapter extends BaseQuickAdapter<TelegraphModel, BaseViewHolder> implements BGANinePhotoLayout.Delegate {
    /**
     * The Context passed in at construction. It starts activities, converts between dp and px, and
     * scopes Glide loads.
     */
    private Context context;

    /**
     * Null until setPickInterface is called, and a collect tap before that throws a
     * NullPointerException.
     */
    private PickInterface pickInterface;
    /**
     * Null until setClickNinePhotoItemInterface is called, and both photo click paths dereference
     * it.
     */
    private ClickNinePhotoItemInterface clickNinePhotoItemInterface;

    /**
     * Receives the holder's layout position, which counts header views, together with the row's
     * model.
     */
    public interface PickInterface {
        public void onCollectClick(int position, TelegraphModel model);

    }

    public void setClickNinePhotoItemInterface(ClickNinePhotoItemInterface clickNinePhotoItemInterface) {
        this.clickNinePhotoItemInterface = clickNinePhotoItemInterface;
    }

    /**
     * Receives the BGANinePhotoLayout that holds the row's image list, for both single-photo taps
     * and grid-cell taps.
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
     * layoutResId is the row layout that BaseQuickAdapter inflates. data becomes mData, which
     * convert reads to compare each row's date with the date of the row before it.
     */
    public PinnedRecyHeadLineAdapter(int layoutResId, List<TelegraphModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder holder, final TelegraphModel model) {
        // 让吸顶的标题和item里的标题错开一个位置，当数据是item中的第一个的时候，一直显示;不是第一个的时候判断全部从接口返回的数据list中先获取前一个数据item，如果
        //不是空，并且前后两个item的date不同则显示不同的吸顶的标题
        if (holder.getLayoutPosition() - getHeaderLayoutCount() == 0 ) {
            // The data index is the layout position minus the header count, so data index 0 always
            // gets its date label; passing true to setGone makes the label visible. Tag 1 on ll_rv
            // marks this first-row case.
            holder.setGone(R.id.tv_headline_header_view, true);
            holder.setText(R.id.tv_headline_header_view, model.getDate() + " " + model.getWeek());
            holder.setTag(R.id.ll_rv, 1);
        } else {
            // Compares this row with the item one data index earlier. With one header view, layout
            // position 4 maps to data index 3 and is compared with mData index 2. getDate must not
            // be null here, or equals throws.
            if (!model.getDate().equals(mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()-1).getDate())) {
                holder.setGone(R.id.tv_headline_header_view, true);
                holder.setText(R.id.tv_headline_header_view, model.getDate() + " " + model.getWeek());
                // Tag 2 marks a row that starts a new date and tag 3 below marks a row that
                // continues the previous date. The label text is written in all three cases, so
                // the view holds the row's own date even while it is hidden.
                holder.setTag(R.id.ll_rv, 2);
            } else {
                // Same date as the previous row, so this row's label is hidden.
                holder.setGone(R.id.tv_headline_header_view, false);
                holder.setText(R.id.tv_headline_header_view, model.getDate() + " " + model.getWeek());
                holder.setTag(R.id.ll_rv, 3);
            }
        }
        String tagtime=model.getTime();
        String content=model.getContent();
        // Builds "time + three spaces + content". For example, time "09:30" and content "abc" give
        // length 11, so first is 5 and the spans cover [0,5) and [5,11). The three spaces fall
        // inside the content span.
        SpannableString spannableString = new SpannableString(tagtime + "   " + content);
        int first = tagtime.length();
        int second = spannableString.length();
        // The time is always red. The content is grey when color is "1" and red for any other
        // value, null included.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ("1".equals(model.getColor())) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cc4141")), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //使用AbsoluteSizeSpan改变span的文本的大小
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 15 a dip value. Both parts get the same size, so the split between
        // them only matters for the colours.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is stored as a keyed tag on tv_1, while the visible text is the spannable
        // built above.
        holder.setText(R.id.tv_1, spannableString).setTag(R.id.tv_1,model.getTitle());
        // Gives the whole row its date and week text as content description, the same string the
        // date label shows.
        holder.getConvertView().setContentDescription(model.getDate() + " " + model.getWeek());
        // Declared final so the row click listener can read the text as it stands when the row is
        // tapped.
        final TextView tv_1 = holder.getView(R.id.tv_1);
        //华为、荣耀机型不使用伪粗体，其他机型加粗
        if ("HUAWEI".equals(Build.BRAND) || "HONOR".equals(Build.BRAND)) {
            tv_1.getPaint().setFakeBoldText(false);
        }else {
            tv_1.getPaint().setFakeBoldText(true);
        }
        // DATA_NAME gets the full displayed text, time prefix included, not the model's title.
        holder.getView(R.id.ll_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HeadLineInfoActivity.class)
                        .putExtra("DATA_ID", model.getData_id())
                        .putExtra("DATA_NAME", tv_1.getText().toString()));
            }
        });
        // Only "1" and "2" change the icon. Any other value leaves whatever background the
        // recycled view already had.
        if ("1".equals(model.getIs_collect())) {
            holder.getView(R.id.iv_collection).setBackgroundResource(R.mipmap.ico_headlines_collection_sel);
        } else if ("2".equals(model.getIs_collect())) {
            holder.getView(R.id.iv_collection).setBackgroundResource(R.mipmap.ico_headlines_collection);
        }
        holder.setText(R.id.tv_read, "阅  " + model.getReading_num());
        // The position passed on is the layout position, so a host that indexes its data list must
        // subtract any header views.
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
        // The single-photo tap passes the nine-photo layout rather than the ImageView. That is why
        // the layout is given the image list below even while it stays hidden.
        imageView_onlyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickNinePhotoItemInterface.onPhotoClick(ninePhotoLayout);
            }
        });
        // Set on every bind so that cell taps reach onClickNinePhotoItem.
        ninePhotoLayout.setDelegate(this);
        if (model.images != null) {
            if (model.images.size() > 0) {
                if (model.images.size() == 1 ) {
                    //单张图片的时候用单独的图片布局
                    ninePhotoLayout.setData(model.images);
                    // Hidden but already filled with the one-image list, so the single-photo click
                    // handler can hand it on.
                    ninePhotoLayout.setVisibility(View.GONE);
                    rl_onlyone.setVisibility(View.VISIBLE);
                    // Reset on every single-image bind, because the portrait branch switches a
                    // recycled view to MATRIX, and neither showInDefaultBox nor the landscape
                    // branch sets a scale type of its own.
                    imageView_onlyone.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Default box size in dp. These values are also the thresholds for the
                    // small-image test below.
                    int final_width=217;
                    int final_height=163;
                    if (!"".equals(model.getWidth()) && !"".equals(model.getHeight())) {
                        // Width and height arrive in px and are converted to dp so they compare
                        // against the dp box sizes. Both must be numeric or parseInt throws. When
                        // either is an empty string, the image is loaded into the default box.
                        int width = Util.px2dp(context, Integer.parseInt(model.getWidth()));
                        int height = Util.px2dp(context, Integer.parseInt(model.getHeight()));
                        System.out.println(holder.getLayoutPosition() + "接口传来图的width=" + width + "---height=" + height);
                        //长图：竖向超过横向2倍时加高显示，并显示长图标识
                        if (width < final_width && height < final_height) {
                            // Both dimensions are under the box, for example 150x120 dp, so the
                            // picture goes into the default box without the badge.
                            System.out.println(holder.getLayoutPosition() + "小图");
                            showInDefaultBox(imageView_onlyone, iv_longimg, model.images.get(0));
                        } else if (width < height && width > 0){
                            // Integer division, so the ratio exceeds 2 only when height is at
                            // least three times width. Width 100 with height 290 gives 2 and keeps
                            // the normal box; height 300 gives 3, which uses a 217x290 box and
                            // shows the badge.
                            if (height/width > 2) {
                                final_width = 217;
                                final_height = 290;
                                iv_longimg.setVisibility(View.VISIBLE);
                            } else {
                                iv_longimg.setVisibility(View.GONE);
                            }
                            System.out.println(holder.getLayoutPosition() + "正常图竖向长方形final_width=" + final_width + "---final_height=" + final_height);
                            // Box sizes are in dp and are converted to px for the layout params.
                            ViewGroup.LayoutParams layoutParams = imageView_onlyone.getLayoutParams();
                            layoutParams.width = Util.dp2px(context, final_width);
                            layoutParams.height = Util.dp2px(context, final_height);
                            imageView_onlyone.setLayoutParams(layoutParams);
                            // With MATRIX the drawable is drawn from the top-left corner using the
                            // matrix, and the box clips whatever falls outside it.
                            imageView_onlyone.setScaleType(ImageView.ScaleType.MATRIX);
                            Matrix matrix = new Matrix();
                            // Maps the dp width onto the 217 dp box width: width 100 gives 2.17
                            // and width 434 gives 0.5. The same factor is used for both axes, so
                            // the aspect ratio is kept.
                            final float scale = 1.0f * final_width / width;
                            System.out.println("scale="+scale);
                            matrix.setScale(scale, scale);//缩小了多少
                            imageView_onlyone.setImageMatrix(matrix);
                            // No crop transform is requested here, so the matrix set above decides
                            // the framing.
                            if (context != null) {
                                Glide.with(context)
                                        .load(model.images.get(0))
                                        .into(imageView_onlyone);
                            }
                        } else {
                            // Reached when width >= height, squares included, or when width is 0.
                            // The integer ratio rule is the same as in the portrait case, but the
                            // box stays 217x163 and only the badge changes.
                            if (width >= 3 * height) {
                                // The badge appears when width is at least three times height.
                                // 600x200 dp shows it because 600 >= 600; 590x200 does not.
                                final_width = 217;
                                final_height = 163;
                                iv_longimg.setVisibility(View.VISIBLE);
                            } else {
                                iv_longimg.setVisibility(View.GONE);
                            }
                            System.out.println(holder.getLayoutPosition() + "正常图横向长方形final_width=" + final_width + "---final_height=" + final_height);
                            // Landscape and square pictures always use the 217x163 dp box.
                            ViewGroup.LayoutParams layoutParams = imageView_onlyone.getLayoutParams();
                            layoutParams.width = Util.dp2px(context, final_width);
                            layoutParams.height = Util.dp2px(context, final_height);
                            imageView_onlyone.setLayoutParams(layoutParams);
                            if (context != null) {
                                // Centre-crops the picture into the 217x163 box; the badge alone
                                // marks a wide picture.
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
                    // Two or more images go to the nine-photo grid, and the single-picture box is
                    // hidden.
                    ninePhotoLayout.setData(model.images);
                    ninePhotoLayout.setVisibility(View.VISIBLE);
                    rl_onlyone.setVisibility(View.GONE);
                }
            } else {
                // An empty or null list hides both image views.
                ninePhotoLayout.setVisibility(View.GONE);
                rl_onlyone.setVisibility(View.GONE);
            }
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
            rl_onlyone.setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = (RecyclerView)holder.getView(R.id.rv);
        // A two-column vertical grid. A new layout manager, and below a new adapter, is created on
        // every bind.
        LinearLayoutManager linearLayoutmanager = new GridLayoutManager(context, 2);
        linearLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutmanager);

        if (model.getStock_list() != null) {
            if (model.getStock_list().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                final RecyclerviewGridAdapter adapter = new RecyclerviewGridAdapter(model.getStock_list(),context);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                // grid_position indexes the row's stock list. The tapped entry's id, name and
                // colour are passed as security_id, symbol and color.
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
                // tv_dian is shown for "1" and hidden for "2". Any other value leaves its previous
                // visibility.
                if ("1".equals(model.getMore_stock_list())) {
                    holder.getView(R.id.tv_dian).setVisibility(View.VISIBLE);
                } else if ("2".equals(model.getMore_stock_list())) {
                    holder.getView(R.id.tv_dian).setVisibility(View.GONE);
                }
            } else {
                // An empty stock list hides both the grid and tv_dian; the null case below does
                // the same.
                recyclerView.setVisibility(View.GONE);
                holder.getView(R.id.tv_dian).setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            holder.getView(R.id.tv_dian).setVisibility(View.GONE);
        }

    }
    /**
     * The cell index and image URLs are ignored. The listener gets only the layout, as it does for
     * the single-photo tap.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        //将photolayout传递过去
        clickNinePhotoItemInterface.onPhotoClick(ninePhotoLayout);
    }

    /**
     * Taps on the expand control do nothing.
     */
    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /** Loads the picture centre-cropped into the default 217x163 dp box, without the long-image badge. */
    private void showInDefaultBox(ImageView picture, ImageView longImageBadge, String url) {
        // The badge is hidden because the default box is used only for small pictures and pictures
        // without sizes. No scale type is set here, so the CENTER_CROP set earlier in convert
        // applies.
        longImageBadge.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
        layoutParams.width = Util.dp2px(context, 217);
        layoutParams.height = Util.dp2px(context, 163);
        picture.setLayoutParams(layoutParams);
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(picture);
        }
    }
}
