/*
 * Backs a RecyclerView grid of LiveModel2 room cards in a mode chosen once at construction. When
 * withData is true, each card gets its head image, lock, host name, room name, status icons and
 * viewer count. When it is false, a placeholder layout is inflated and only its image is sized.
 * The holder constructor, onCreateViewHolder and onBindViewHolder all test the same flag, so every
 * holder matches the layout it came from. Row clicks reach the registered OnItemClickListener only
 * in data mode.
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
import com.norlemex.illdvm.baijiacaifu.model.LiveModel2;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.List;

public class LiveFragmentGridAdapter2 extends RecyclerView.Adapter<LiveFragmentGridAdapter2.GridViewHolder> implements View.OnClickListener {
    private Context context;
    private List<LiveModel2> models;
    /**
     * Never changes after construction. In no-data mode, holders have no views besides headImage,
     * so only bindNoData is safe to call on them.
     */
    private boolean withData;

    public LiveFragmentGridAdapter2(List<LiveModel2> models, Context context,boolean withData) {
        this.context = context;
        this.models = models;
        this.withData = withData;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {

        // Read before the mode check, so the list must hold an element for every counted position
        // even when no data is shown.
        LiveModel2 model = models.get(position);
        if (withData) {
			holder.bind(model);
        } else {
			holder.bindNoData();
		}

        // Replaces any listener left on a recycled row. The final position captured here is the
        // one passed to onItemClick.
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
			// With a null parent, the root's XML layout params are dropped, which is why bind sets
			// the image sizes in code.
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
     * The listener lands in itemClickListener, declared near the end of the class, and is only
     * called from data-mode clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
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
         * Mirrors the mode check in onCreateViewHolder. In no-data mode the other fields stay
         * null.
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

        public void bind(LiveModel2 model) {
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
                    .apply(new RequestOptions().transform(new RoundedCorners(10)).placeholder(R.mipmap.img_live_teacherphoto))
                    .into(headImage);
            Glide.with(context).load(R.mipmap.img_live_lock)
                    .apply(new RequestOptions().transform(new RoundedCorners(10)))
                    .into(lockIcon);
            // The lock stays hidden only when is_encrypt is exactly "0".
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
                stateIcon.setImageResource("0".equals(model.getRoom_style())?R.mipmap.ico_live_text:R.mipmap.ico_live_video);
                liveIcon.setImageResource(R.mipmap.ico_live_online);
            } else {
                stateIcon.setVisibility(View.GONE);
                liveIcon.setImageResource(R.mipmap.ico_live_people);
            }


            //直播间用户观看人数显示
            liveNumText.setText(model.getLive_num());
        }

        /**
         * Sizes only the placeholder image, with the same arithmetic as bind, and ignores the
         * model.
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

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


}
