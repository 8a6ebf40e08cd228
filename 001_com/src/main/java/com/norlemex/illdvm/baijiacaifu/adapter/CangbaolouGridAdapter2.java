/*
 * A two-mode RecyclerView grid driven by a showData flag set in the constructor, where each data
 * cell shows only the image loaded from getAdmin_head_hd. The no-data mode inflates
 * item_live_fragment_grid_nodata. onCreateViewHolder picks the layout and GridViewHolder finds the
 * image. onBindViewHolder then either sizes and loads the image or only sizes it, and installs a
 * click handler that forwards to the OnItemClickListener in data mode.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * grid适配器
 */
public class CangbaolouGridAdapter2 extends RecyclerView.Adapter<CangbaolouGridAdapter2.GridViewHolder> implements View.OnClickListener {
    private Context context;
    private List<CangbaolouModel1> models;
    /**
     * Fixed at construction; the same value decides the layout in onCreateViewHolder and the
     * binding in onBindViewHolder.
     */
    private boolean showData;

    public CangbaolouGridAdapter2(Context context, List<CangbaolouModel1> models, boolean showData) {
        this.context = context;
        this.models = models;
        this.showData = showData;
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
        // Each bind replaces the listener. It reports the position captured when the cell was
        // bound, and in data mode it needs itemClickListener to have been set.
        holder.itemView.setOnClickListener(new OnDoubleClickListener() {//加非双击控制
            @Override
            public void onNoDoubleClick(View v) {
                if(showData){
                    if(v!=null){// 必须非空
                        if(holder!=null)// 必须holder非空
                        {
                            itemClickListener.onItemClick(holder.itemView, position);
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
        View view =null;
        if(showData){
            view = View.inflate(context, R.layout.item_cangbaolou_fragment_grid, null);
        }else{
            // This no-data layout must also hold iv_laoshi1 inside a RelativeLayout, because the
            // holder looks it up and bindNoData casts its params.
            view = View.inflate(context, R.layout.item_live_fragment_grid_nodata, null);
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

        public GridViewHolder(View itemView) {
            super(itemView);
            // 在构造函数中寻找控件的id
            if(showData){
                iv_laoshi = (ImageView) itemView
                        .findViewById(R.id.iv_laoshi1);
            }else{
                iv_laoshi = (ImageView) itemView
                        .findViewById(R.id.iv_laoshi1);
            }

        }

        public void bindData(CangbaolouModel1 cangbaolouModel1){
            // 初始化内容
            int itemW = (MyUtils.getAndroiodScreenProperty(context) - 40) / 2;
            // With a screen value of 400, itemW is (400 - 40) / 2 = 180 and itemH is 180*31/55 =
            // 101 after integer division. dip2px then converts both before they are applied.
            int itemH = itemW*31/55;
            Log.v("TAG", "100===" + itemW + ";" + itemH);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_laoshi.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, itemW);
            lp.height = DensityUtil.dip2px(context, itemH);
            iv_laoshi.setLayoutParams(lp);

            // The image shows a placeholder while loading, with corners rounded by 10 pixels.
            Glide.with(context)
                    .load(cangbaolouModel1.getAdmin_head_hd())
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(10))
                            .placeholder(R.mipmap.img_live_teacherphoto)
                    )
                    .into(iv_laoshi);
        }

        /**
         * Sizing only, so no-data cells take the same cover size as data cells.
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

    /**
     * Null until setOnItemClickListener runs.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
