/*
 * Drives a RecyclerView grid of CangbaolouModel1 rooms in one of two modes fixed at construction.
 * With showData true, each cell inflates item_cangbaolou_fragment_grid, and bindData sizes the
 * cover, loads it with Glide, sets the title and picks an audition badge. With showData false, the
 * no-data layout is used, bindNoData only sizes the image, and clicks do nothing. Clicks reach the
 * caller through OnItemClickListener, which must be set before a click in data mode.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CangbaolouModel1;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.List;

/**
 * grid RecyclerView 适配器
 */
public class CangbaolouGridAdapter extends RecyclerView.Adapter<CangbaolouGridAdapter.GridViewHolder> implements View.OnClickListener {
    private Context context;
    private List<CangbaolouModel1> models;
    /**
     * Set only in the constructor and read by both onCreateViewHolder and onBindViewHolder, so
     * layout and binding always agree.
     */
    private boolean showData;

    public CangbaolouGridAdapter(List<CangbaolouModel1> models, Context context,boolean showData) {
        this.context=context;
        this.models=models;
        this.showData=showData;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        //将数据和控件绑定
        CangbaolouModel1 cangbaolouModel1 = models.get(position);
        if(showData){
            holder.bindData(cangbaolouModel1);
        }else{
            holder.bindNoData();
        }
        // Each bind installs a new listener that replaces the one from the cell's previous
        // position; it reports the position captured at bind time.
        holder.itemView.setOnClickListener(new OnDoubleClickListener() {//加非双击控制
            @Override
            public void onNoDoubleClick(View v) {
                if(showData){
                    if(v!=null){// 必须非空
                        if(holder!=null)// 必须holder非空
                        {
                            // Guards against a list that has shrunk since this cell was bound,
                            // which would leave the captured position out of range.
                            if(position< models.size()){
                                itemClickListener.onItemClick(holder.itemView, position);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 创建ViewHolder，得到每个条目的布局
     */
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(showData){
            view = View.inflate(context, R.layout.item_cangbaolou_fragment_grid, null);
        }else{
            view = View.inflate(context, R.layout.item_cangbaolou_fragment_grid_nodata, null);
        }
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 自定义的VieoHolder
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_laoshi;
        private TextView pic_shiting;
        private TextView tv_title;

        public GridViewHolder(View itemView) {
            super(itemView);
            // 在构造函数中寻找控件的id
            iv_laoshi = (ImageView) itemView
                    .findViewById(R.id.iv_laoshi1);
            pic_shiting = (TextView) itemView.findViewById(R.id.pic_shiting);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bindData(CangbaolouModel1 cangbaolouModel1){
            // 初始化内容
            int itemW = (MyUtils.getAndroiodScreenProperty(context) - 40) / 2;
            // itemW is half of (screen value minus 40), and itemH keeps a 55:31 ratio with integer
            // division. A value of 360 gives itemW 160 and itemH 4960/55 = 90. Both then go
            // through dip2px, so they are treated as dp.
            int itemH = itemW*31/55;
            Log.v("TAG", "100===" + itemW + ";" + itemH);
            // This cast needs iv_laoshi1 to sit in a RelativeLayout in both grid layouts, since
            // bindNoData does the same.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_laoshi.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, itemW);
            lp.height = DensityUtil.dip2px(context, itemH);
            iv_laoshi.setLayoutParams(lp);

            // Rounded corners and the error image come from two apply calls, which Glide merges
            // into one set of options.
            Glide.with(context)
                    .load(cangbaolouModel1.getRoom_cover_url())
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(10))
                    )
                    .apply(new RequestOptions().error(R.mipmap.img_live_teacherphoto))
                    .into(iv_laoshi);

            // The title gets the same width as the cover, and this cast needs it to sit in a
            // LinearLayout.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
            lp1.width = DensityUtil.dip2px(context, itemW);
            tv_title.setLayoutParams(lp1);
            tv_title.setText(cangbaolouModel1.getRoom_introduce());

            // The audition badge is touched only for team types 3, 5, 6, 7 and 9. For these,
            // authority "0" shows the unopened image, and "2" hides the badge. Authority "1" shows
            // the free badge with getFree_day text unless video_is_free is "0". Other team types
            // keep the badge as the layout or a previous bind left it.
            if ("3".equals(cangbaolouModel1.getRoom_team_type()) || "5".equals(cangbaolouModel1.getRoom_team_type())
                    || "6".equals(cangbaolouModel1.getRoom_team_type()) || "7".equals(cangbaolouModel1.getRoom_team_type())
                    || "9".equals(cangbaolouModel1.getRoom_team_type())) {
                if ("0".equals(cangbaolouModel1.getRoom_authority())) {
                    pic_shiting.setVisibility(View.VISIBLE);
                    pic_shiting.setBackgroundResource(R.mipmap.img_pavilion_audition_unopen);
                } else if ("1".equals(cangbaolouModel1.getRoom_authority())) {
                    if ("0".equals(cangbaolouModel1.getVideo_is_free())) {
                        pic_shiting.setVisibility(View.GONE);
                    } else {
                        pic_shiting.setVisibility(View.VISIBLE);
                        pic_shiting.setBackgroundResource(R.drawable.img_pavilion_audition_free_bg);
                        pic_shiting.setText(cangbaolouModel1.getFree_day());
                    }
                } else if ("2".equals(cangbaolouModel1.getRoom_authority())) {
                    pic_shiting.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same sizing as bindData but with no load, so no-data cells keep the same cover
         * proportions.
         */
        public void bindNoData(){
            // 初始化内容
            int itemW = (MyUtils.getAndroiodScreenProperty(context) - 40) / 2;
            int itemH = itemW*31/55;
            Log.v("TAG", "100===" + itemW + ";" + itemH);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_laoshi.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, itemW);
            lp.height = DensityUtil.dip2px(context, itemH);
            iv_laoshi.setLayoutParams(lp);
        }



    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
