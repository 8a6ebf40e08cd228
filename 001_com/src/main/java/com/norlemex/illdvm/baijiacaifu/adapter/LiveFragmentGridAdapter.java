/*
 * Backs a RecyclerView grid of live-room cards in one of two modes fixed at construction. With
 * data, it inflates the full card layout and binds each LiveModel6. Without data, it inflates a
 * placeholder layout and only resizes its image. The holder constructor, onCreateViewHolder and
 * onBindViewHolder all branch on the same flag, which keeps the layout, the looked-up views and
 * the bind method matched. Clicks reach the listener from setOnItemClickListener only in data
 * mode.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel6;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.List;

public class LiveFragmentGridAdapter extends RecyclerView.Adapter<LiveFragmentGridAdapter.GridViewHolder> implements View.OnClickListener {
    private Context context;
    private List<LiveModel6> models;
    /**
     * Set once in the constructor. When it is false, holders look up only headImage, so bind must
     * not run on them.
     */
    private boolean withData;

    public LiveFragmentGridAdapter(List<LiveModel6> models, Context context,boolean withData) {
        this.context = context;
        this.models = models;
        this.withData = withData;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {

        // The model is read even in no-data mode, so the list still needs an entry for every
        // position that getItemCount reports.
        LiveModel6 model = models.get(position);
		if(withData){
			holder.bind(model);
		}else{
			holder.bindNoData();
		}

        // Every bind installs a new click listener, replacing the one from the row's previous
        // position. The callback reports the position captured at bind time.
        holder.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (withData) {
					if(v!=null&&holder!=null){
						itemClickListener.onItemClick(holder.itemView, position);
					}
                }
            }
        });
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (withData) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			view = View.inflate(context, R.layout.item_live_fragment_grid, null);
        }else{
			view = View.inflate(context, R.layout.item_live_fragment_grid_nodata, null);
		}
        GridViewHolder gridViewHolder = new GridViewHolder(view);
        return gridViewHolder;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the listener in itemClickListener, declared further down, which is read when a
     * data-mode row is clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return models != null ? models.size() : 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView headImage;
        private ImageView lockIcon;
        private TextView roomNameText;
        private ImageView stateIcon;
        private TextView liveNumText;
        private ImageView liveIcon;

        /**
         * Looks up views once per holder. The placeholder layout supplies only headImage.
         */
        public GridViewHolder(View view) {
            super(view);
			if (withData) {
				nameText = view.findViewById(R.id.tv1);
				headImage = view.findViewById(R.id.iv_laoshi1);
				lockIcon = view.findViewById(R.id.iv_laoshi2);
				roomNameText = view.findViewById(R.id.tv_laoshi_1);
				stateIcon = view.findViewById(R.id.iv_state);
				liveNumText = view.findViewById(R.id.iv_laoshi_num_1);
				liveIcon = view.findViewById(R.id.pic_is_live);
			}else{
				headImage = view.findViewById(R.id.iv_laoshi1);
			}
        }

		public void bind(LiveModel6 model) {
			//适配视图宽高
			int itemWidth = (MyUtils.getAndroiodScreenProperty(context) - 40) / 2;
			int itemHeight = (itemWidth * 31 / 55);
			Log.v("TAG", "100===" + itemWidth + ";" + itemHeight);
			//头像拉伸适配
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();

			layoutParams.width = DensityUtil.dip2px(context, itemWidth);
			layoutParams.height = DensityUtil.dip2px(context, itemHeight);
			headImage.setLayoutParams(layoutParams);
			//加密icon适配
			RelativeLayout.LayoutParams lockParams = (RelativeLayout.LayoutParams) lockIcon.getLayoutParams();
			lockParams.width = DensityUtil.dip2px(context, itemWidth);
			lockParams.height = DensityUtil.dip2px(context, itemHeight);
			lockIcon.setLayoutParams(lockParams);

			//设置头像,设置直播间加密
			Glide.with(context).load(model.getAdmin_head_hd())
					.apply(new RequestOptions().transform(new RoundedCorners(10)))
					.into(headImage);
			Glide.with(context).load(R.mipmap.img_live_lock)
					.apply(new RequestOptions().transform(new RoundedCorners(10)))
					.into(lockIcon);
			// Only "0" hides the lock. Any other value, null included, shows it.
			if ("0".equals(model.getIs_encrypt())) {
				lockIcon.setVisibility(View.GONE);
			} else {
				lockIcon.setVisibility(View.VISIBLE);
			}
			//讲师名
			nameText.setText(model.getAdmin_name());

			//直播间名
			roomNameText.setText(model.getRoom_name());

			//直播间状态
			if ("1".equals(model.getRoom_status())) {
				stateIcon.setVisibility(View.VISIBLE);
				stateIcon.setImageResource(R.mipmap.ico_live_video);
				liveIcon.setImageResource(R.mipmap.ico_live_online);
			} else {
				stateIcon.setVisibility(View.GONE);
				liveIcon.setImageResource(R.mipmap.ico_live_people);
			}


			//直播间用户观看人数显示
			liveNumText.setText(model.getLive_num());
		}

		/**
		 * Repeats bind's size calculation for the placeholder image only. Nothing from the model
		 * is used.
		 */
		public void bindNoData() {
			//适配视图宽高
			int itemWidth = (MyUtils.getAndroiodScreenProperty(context) - 40) / 2;
			int itemHeight = (itemWidth * 31 / 55);
			Log.v("TAG", "100===" + itemWidth + ";" + itemHeight);
			//头像拉伸适配
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
			layoutParams.width = DensityUtil.dip2px(context, itemWidth);
			layoutParams.height = DensityUtil.dip2px(context, itemHeight);
			headImage.setLayoutParams(layoutParams);
		}
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


}
