/*
 * A BaseQuickAdapter for MusicData rows. convert picks the play icons by item type, shows or hides
 * the free badge by is_vip, sets text colours by is_played, and fills in the title, duration and
 * send time. onBindViewHolder lets the base class bind first and then attaches a click handler.
 * That handler reports the item at the bound position, taken from the list given to the
 * constructor, to the listener registered through setOnItemClickListener.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.MusicData;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<MusicData,BaseViewHolder> {
    private List<MusicData> data;
    private LayoutInflater inflater;
    private boolean[] checkedFlags;
    private Context context;
    public Gson gson;
    public MusicAdapter(Context context, int layoutResId, List<MusicData> data) {
        super(layoutResId, data);
        this.data = data;
        inflater = LayoutInflater.from(context);
        checkedFlags = new boolean[data.size()];
        gson = new Gson();
        this.context = context;
    }

    /**
     * Overwritten on every convert call, so it holds the adapter position of whichever row was
     * bound most recently.
     */
    int currentPosition = 0;
    @Override
    protected void convert(BaseViewHolder helper, final MusicData item) {
        currentPosition = helper.getAdapterPosition();
        // Type "0" loads pause and playing images, and "1" loads play and stop. Both pass true to
        // setGone for iv_play_style. Type "2" loads only the play image and passes false. Any
        // other type leaves both images as the recycled view had them.
        if ("0".equals(item.getType())) {
            Glide.with(context).load(R.mipmap.img_pavilion_market_pause).into((ImageView) helper.getView(R.id.iv_play));
            Glide.with(context).load(R.drawable.img_pavilion_market_playing).into((ImageView) helper.getView(R.id.iv_play_style));
            helper.setGone(R.id.iv_play_style, true);
        } else if ("1".equals(item.getType())) {
            Glide.with(context).load(R.mipmap.img_pavilion_market_play).into((ImageView) helper.getView(R.id.iv_play));
            Glide. with(context).load(R.mipmap.img_pavilion_market_stop).into((ImageView) helper.getView(R.id.iv_play_style));
            helper.setGone(R.id.iv_play_style, true);
        } else if ("2".equals(item.getType())) {
            Glide.with(context).load(R.mipmap.img_pavilion_market_play).into((ImageView) helper.getView(R.id.iv_play));
            helper.setGone(R.id.iv_play_style, false);
        }
        // Only "0" passes true to setGone for the free badge. Every other value, including null,
        // takes the else branch.
        if ("0".equals(item.getIs_vip())) {
            helper.setGone(R.id.iv_isfree, true);
        } else {
            helper.setGone(R.id.iv_isfree, false);
        }
        // Played items ("1") grey out title, time and date with #aaaaaa. "0" and any other value,
        // including null, get #333333 for the title and #888888 for time and date.
        if ("0".equals(item.getIs_played())) {
            // 没有播放
            helper.setTextColor(R.id.tv_music_title,Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_time,Color.parseColor("#888888"));
            helper.setTextColor(R.id.tv_date,Color.parseColor("#888888"));

        } else if ("1".equals(item.getIs_played())) {
            helper.setTextColor(R.id.tv_music_title,Color.parseColor("#aaaaaa"));
            helper.setTextColor(R.id.tv_time,Color.parseColor("#aaaaaa"));
            helper.setTextColor(R.id.tv_date,Color.parseColor("#aaaaaa"));

        } else {
            helper.setTextColor(R.id.tv_music_title,Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_time,Color.parseColor("#888888"));
            helper.setTextColor(R.id.tv_date,Color.parseColor("#888888"));
        }
        // Each setText returns the helper, so the three text fields are filled in one chain.
        helper.setText(R.id.tv_music_title,item.getTitle())
                .setText(R.id.tv_time,item.getDuration())
                .setText(R.id.tv_date,item.getSend_time());

    }
    public class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }
    /**
     * Null until setOnItemClickListener is called, and until then row taps do nothing.
     */
    private OnItemClickListener listener = null;

    public static interface OnItemClickListener {
        public void onItemClick(View view, MusicData musicData, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listen) {
        this.listener = listen;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The base class binds first, which invokes convert. The click listener set afterwards
        // replaces whatever was on the row before.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured at bind time to index the constructor's list, so
                    // the listener receives the item as it was when the row was bound.
                    listener.onItemClick(v, data.get(position),
                            position);
                }
            }
        });
    }
}
