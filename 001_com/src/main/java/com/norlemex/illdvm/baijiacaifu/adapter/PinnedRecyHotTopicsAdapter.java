/*
 * Binds a list of hot-topic models into RecyclerView rows. Each row holds an inline video player,
 * a title, up to two stock symbols with their rates, and a tappable area that opens a detail web
 * page. onCreateViewHolder inflates a row, builds one VideoPlayerController with several buttons
 * hidden and attaches it to the holder, so the holder keeps that controller across rebinds.
 * onBindViewHolder then calls bindVideo to load the cover and video source, fills the text views
 * and sets visibilities from the model. The holder is an inner class and reads the adapter's
 * mContext for sizing, image loading and the play listener.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.MainSliderDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.HotTopicsModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.calravio.ycvideoplayerlib.utils.VideoPlayerUtils;

public class PinnedRecyHotTopicsAdapter extends RecyclerView.Adapter<PinnedRecyHotTopicsAdapter.VideoViewHolder> {

    private List<HotTopicsModel> mhotTopics;
    private Context mContext;


    public interface PickInterface{
    }

    public interface RightInterface{
    }

    public interface ShareInterface{
    }

    public class MyStringCallback2 extends StringCallback {

        PinnedRecyHotTopicsAdapter adapter;

        @Override
        public void onError(Call call, Exception e, int id)
        {
        }

        @Override
        public void onResponse(String response, int id) {
            String decode;
            try {

                // The response body is decrypted with the key and iv string resources, parsed as
                // JSON, and its "result" field is read. A decryption failure, malformed JSON or a
                // missing field all end in the catch below, which only prints the stack trace.
                decode = AES.decrypt(adapter.mContext.getResources().getString(R.string.key),adapter.mContext.getResources().getString(R.string.iv),response);
                JSONObject jsonObject = new JSONObject(decode);
                String result = jsonObject.getString("result");

                if (result.equals("0"))
                {
                }
                else if (result.equals("2"))
                {
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

    }

    public PinnedRecyHotTopicsAdapter(List<HotTopicsModel> hotTopics, Context context){
        mhotTopics = hotTopics;
        mContext = context;
    }

    @Override
    public PinnedRecyHotTopicsAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pinned_hot_topics_listitem, parent, false);
        PinnedRecyHotTopicsAdapter.VideoViewHolder vh = new PinnedRecyHotTopicsAdapter.VideoViewHolder(view);
        // 设置播放控制器
        VideoPlayerController controller = new VideoPlayerController(mContext);
        // Each holder gets its own controller, so these buttons stay hidden for every video later
        // bound to that holder.
        controller.hideFullScreenButton();
        controller.hideRefreshButton();
        controller.hideDanmuButton();
        controller.hideOnlyTvButton();


        // Attaching here, before the holder is returned, means bindVideo finds the controller
        // field set on the first bind.
        vh.attachController(controller);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        // The video is bound even when video_src is empty, and the check below then hides the card
        // so that row shows no player.
        holder.bindVideo(mhotTopics.get(position).getVideo_src(), mhotTopics.get(position).getCover_img());
        holder.title.setText(mhotTopics.get(position).getTitle());
        if("".equals(mhotTopics.get(position).getVideo_src())){
            holder.cardLayout.setVisibility(View.GONE);
        }else{
            holder.cardLayout.setVisibility(View.VISIBLE);
        }
        // Only the first two entries of getGupiao() are shown. With one entry, the second symbol,
        // its rate and the centre view are hidden. With two or more, entries 0 and 1 fill both
        // slots and the rest are ignored. An empty list hides the whole symbol layout.
        // Visibilities are set on every bind because holders are reused.
        if(mhotTopics.get(position).getGupiao().size() > 0){
            holder.symbolLayout.setVisibility(View.VISIBLE);
            if(mhotTopics.get(position).getGupiao().size() == 1){
                holder.centerView.setVisibility(View.GONE);
                holder.symbol1.setVisibility(View.VISIBLE);
                holder.sysno1.setVisibility(View.VISIBLE);
                holder.symbol2.setVisibility(View.GONE);
                holder.sysno2.setVisibility(View.GONE);
                holder.symbol1.setText(mhotTopics.get(position).getGupiao().get(0).getSymbol());
                holder.sysno1.setText(mhotTopics.get(position).getGupiao().get(0).getRate());
                // A rate string containing a minus sign is coloured #2eba80 and any other rate
                // #e54949, so "-1.2%" gets the first colour and "3.4%" the second.
                if(mhotTopics.get(position).getGupiao().get(0).getRate().contains("-")){
                    holder.sysno1.setTextColor(Color.parseColor("#2eba80"));
                }else{
                    holder.sysno1.setTextColor(Color.parseColor("#e54949"));
                }
            }else if(mhotTopics.get(position).getGupiao().size() > 1){
                holder.centerView.setVisibility(View.VISIBLE);
                holder.symbol1.setVisibility(View.VISIBLE);
                holder.sysno1.setVisibility(View.VISIBLE);
                holder.symbol2.setVisibility(View.VISIBLE);
                holder.sysno2.setVisibility(View.VISIBLE);
                holder.symbol1.setText(mhotTopics.get(position).getGupiao().get(0).getSymbol());
                holder.sysno1.setText(mhotTopics.get(position).getGupiao().get(0).getRate());
                if(mhotTopics.get(position).getGupiao().get(0).getRate().contains("-")){
                    holder.sysno1.setTextColor(Color.parseColor("#2eba80"));
                }else{
                    holder.sysno1.setTextColor(Color.parseColor("#e54949"));
                }
                holder.symbol2.setText(mhotTopics.get(position).getGupiao().get(1).getSymbol());
                holder.sysno2.setText(mhotTopics.get(position).getGupiao().get(1).getRate());
                if(mhotTopics.get(position).getGupiao().get(1).getRate().contains("-")){
                    holder.sysno2.setTextColor(Color.parseColor("#2eba80"));
                }else{
                    holder.sysno2.setTextColor(Color.parseColor("#e54949"));
                }
            }
        }else{
            holder.symbolLayout.setVisibility(View.GONE);
        }


        // The listener captures the position passed to this bind, so a tap reads the model at that
        // index. hot_info is sent as both the page URL and the share value, and share_content as
        // the description.
        holder.rvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MainSliderDetailWapActivity.class);
                intent.putExtra("tag", "0");
                intent.putExtra("wap_detail_url", mhotTopics.get(position).getHot_info());
                intent.putExtra("wap_title", mhotTopics.get(position).getTitle());
                intent.putExtra("wap_share", mhotTopics.get(position).getHot_info());
                intent.putExtra("wap_description", mhotTopics.get(position).getShare_content());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to index it.
        return mhotTopics != null ? mhotTopics.size() : 0;
    }

    public class VideoViewHolder extends BaseViewHolder {

        public VideoPlayer player;
        public VideoPlayerController controller;
        public TextView title;
        public RelativeLayout symbolLayout;
        public View centerView;
        public TextView symbol1;
        public TextView sysno1;
        public TextView symbol2;
        public TextView sysno2;
        public LinearLayout rvLayout;
        public CardView cardView;
        public RelativeLayout cardLayout;

        /**
         * Sizes the player and the card the same way: screen width in pixels minus 50dp, with the
         * height at a 16:9 ratio. For a 1080-pixel screen where dp2px returns 150, the width is
         * 930 and the height is (int)(8370 / 16.0) = 523.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            player = (VideoPlayer) itemView.findViewById(R.id.nice_video_player_ht);
            ViewGroup.LayoutParams linearParams = player.getLayoutParams();
            linearParams.width = (itemView.getResources().getDisplayMetrics().widthPixels - VideoPlayerUtils.dp2px(mContext, 50));
            linearParams.height = (int) (linearParams.width * 9 / 16.);
            player.setLayoutParams(linearParams);
            cardView = (CardView) itemView.findViewById(R.id.v_cardView);
            ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
            cardParams.width = (itemView.getResources().getDisplayMetrics().widthPixels - VideoPlayerUtils.dp2px(mContext, 50));
            cardParams.height = (int) (cardParams.width * 9 / 16.);
            cardView.setLayoutParams(cardParams);


            title = (TextView) itemView.findViewById(R.id.tv_title);
            symbolLayout = (RelativeLayout) itemView.findViewById(R.id.rl_symbol);
            centerView = itemView.findViewById(R.id.v_center);
            symbol1 = (TextView) itemView.findViewById(R.id.tv_symbol_1);
            sysno1 = (TextView) itemView.findViewById(R.id.tv_sysno_1);
            symbol2 = (TextView) itemView.findViewById(R.id.tv_symbol_2);
            sysno2 = (TextView) itemView.findViewById(R.id.tv_sysno_2);

            rvLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cardView);
        }

        /**
         * videoUrl is the video source and coverUrl the cover image URL. The play/pause listener
         * is replaced on each bind rather than added. When a context exists it calls
         * LiveUtils.remove with the application context.
         */
        void bindVideo(String videoUrl, String coverUrl) {

            // The title is cleared on each bind so a reused controller shows no earlier text.
            controller.setTitle("");
            controller.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
                @Override
                public void onPlayOrPause(boolean play) {
                    if (mContext!=null) {
                        LiveUtils.remove(mContext.getApplicationContext());
                    }
                }
            });
            // Glide loads the cover as a bitmap into the controller's cover image, showing the
            // placeholder while loading and the error image if the load fails.
            Glide.with(mContext)
                    .asBitmap()
                    .load(coverUrl)
                    .placeholder(R.mipmap.img_home_hot_videobg)
                    .error(R.mipmap.img_home_hot_videowrongbg)
                    .into(controller.getCoverImage());
            player.setUp(videoUrl, null);

        }

        /**
         * Called once from onCreateViewHolder. It stores the controller for bindVideo and hands it
         * to the player, so it has to run before any bind.
         */
        void attachController(VideoPlayerController controller){
            this.controller = controller;
            player.setPlayerType(222);
            player.setController(controller);
        }

    }

}
