/*
 * Fills RecyclerView rows from a list of hot-point items. Each row can hold an inline video
 * player, an author header, a sentiment tag, a title and body, and collect and like buttons.
 * onCreateViewHolder inflates a row and attaches a new list controller to its player.
 * onBindViewHolder then fills the row and uses video_src, hothit_isopen, is_free and live_status
 * to choose which parts show and where each tap leads. Liking sends an AES-encrypted request whose
 * callback edits the shared list and rebinds, which relies on the dataId and position fields being
 * set before the request and its callback are created.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.MainSliderDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroPayWebActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotPointModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerListController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.calravio.ycvideoplayerlib.utils.VideoPlayerUtils;

public class PinnedRecyHotPointAdapter extends RecyclerView.Adapter<PinnedRecyHotPointAdapter.VideoViewHolder> {

    /**
     * Held by reference: getData() callers, the like callback and the bind code all read and write
     * this same list.
     */
    private List<HotPointModel> hotPointList;
    private Context context;
    private PinnedRecyHotPointAdapter.PickInterface pickListener;
    /**
     * Static, so each constructor call reassigns it and every instance reads the one set last; it
     * supplies member_id for the like request.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Content id of the item being liked, written by the like click handler and read by
     * buildRequestJson(), so it holds the row tapped last.
     */
    String dataId;//热点点赞
    /**
     * Index of the row being liked, copied into each MyStringCallback2 when it is created; inside
     * onBindViewHolder the parameter of the same name hides this field, hence the qualified write
     * there.
     */
    int position;
    /**
     * Checked only after a successful like: any value other than "0", null included, posts false
     * on the refresh channel.
     */
    String sourceType;

    /**
     * Keeps the caller's list and context and opens the private "data" preferences from which
     * member_id is read.
     */
    public PinnedRecyHotPointAdapter(List<HotPointModel> hotPointList, Context context, String sourceType) {
        this.hotPointList = hotPointList;
        this.context = context;
        this.sourceType = sourceType;
        sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }


    //热点点赞
    public class MyStringCallback2 extends StringCallback {
        /**
         * Field initializers run when the callback object is built, so this freezes the outer
         * position at that moment; a tap on another row afterwards does not move a callback that
         * already exists.
         */
        private final int likePosition = position;

        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network failure the item's good_status is still "0", so rebinding every row
            // resets the highlighted like button to the unliked look and enables it again.
            notifyDataSetChanged();
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // The response body is decrypted with the same key and iv resources used for the
                // request and then parsed as JSON; any exception from these steps is only printed,
                // and then no rebind happens.
                String decode = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                Log.e("TAG", "msgObject711=" + decode);
                JSONObject jsonObject = new JSONObject(decode);

                // getString throws when result is absent, which also ends in the catch below.
                String result = jsonObject.getString("result");
                // "0" means success: the server's like_num replaces the local count (optString
                // yields "" if the key is missing) and good_status becomes "1", so the rebind
                // shows the row as liked and keeps its like target disabled.
                if ("0".equals(result)) {
                    hotPointList.get(likePosition).setLike_num(jsonObject.optString("like_num"));
                    hotPointList.get(likePosition).setGood_status("1");
                    notifyDataSetChanged();
                    // Posts false on the HotPointFragment_refreshLayout channel of LiveDataBus
                    // unless sourceType is exactly "0".
                    if (!"0".equals(sourceType)) {
                        LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(false);
                    }
                } else if ("2".equals(result)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 热点点赞
     */
    private void sendGoodRequest() {
        // Builds the JSON from dataId and the stored member_id, encrypts it, and posts it
        // form-urlencoded as a single para field to the new_url resource; a new MyStringCallback2
        // is made for each request and takes the current position as it is created.
        try {
            String requestJson = buildRequestJson();

            String aesPara = AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), requestJson);

            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(context.getResources().getString(R.string.new_url))
                    .content("para=" + aesPara)
                    .tag(buildRequestJson())
                    .build()
                    .execute(new PinnedRecyHotPointAdapter.MyStringCallback2());
        } catch (Exception e) {
            // If building or encrypting throws, no request goes out and no callback runs, so
            // nothing rebinds the row.
            e.printStackTrace();
        }
    }

    /**
     * Body of a like request with four fields: action "goodHot", member_id, the local app version
     * and data_id from the dataId field, which must be set first.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("action", "goodHot");
        // Falls back to "0" when no member_id has been stored.
        msg.put("member_id", sharedPreferences.getString("member_id", "0"));
        msg.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        msg.put("data_id", dataId);
        Log.e("TAG", "msgObject711=" + msg.toString());
        return msg.toString();
    }

    /**
     * Returns the backing list itself, not a copy; edits through it appear after the next notify.
     */
    public List<HotPointModel> getData() {
        return hotPointList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return hotPointList != null ? hotPointList.size() : 0;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // Runs for every row, text-only ones included, so each player is set up with the item's
        // source and cover even when that source is empty.
        holder.bindVideo(hotPointList.get(position).getVideo_src(),
                hotPointList.get(position).getCover_img(),
                hotPointList.get(position).getView_num(),
                hotPointList.get(position).getVideo_time(),
                holder);
        // Only an exact empty string counts as having no video; a null video_src goes to the video
        // branch.
        if ("".equals(hotPointList.get(position).getVideo_src())) {
            //video_src没值，只显示文字,注意隐藏，修改会显示
            holder.cardView.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);
            holder.videoBottom.setVisibility(View.GONE);
            holder.volumeIcon.setVisibility(View.GONE);
            holder.volumeText.setVisibility(View.GONE);
            holder.playTime.setVisibility(View.GONE);
            holder.teacherText.setVisibility(View.VISIBLE);

            // Text rows: hothit_isopen "0" with is_free "1" shows only the lock panel and hides
            // the body, divider and bottom bar. Any other pair shows those three and hides the
            // lock. For example ("0","1") gives the lock, while ("0","0") or ("1", any value)
            // gives the body.
            if ("0".equals(hotPointList.get(position).getHothit_isopen())) {
                //不付费
                if ("1".equals(hotPointList.get(position).getIs_free())) {
                    //有免费试看
                    holder.teacherText.setVisibility(View.GONE);
                    holder.lockLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                } else {
                    //无免费试看
                    holder.teacherText.setVisibility(View.VISIBLE);
                    holder.lockLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.teacherText.setVisibility(View.VISIBLE);
                holder.lockLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //video_src有值，显示视频，注意隐藏，修改会显示
            holder.cardView.setVisibility(View.VISIBLE);
            // Video rows show the player, its bottom strip, view count and duration, and hide the
            // body and lock; both branches set every one of these views because recycled holders
            // keep the visibility left by the previous item.
            holder.videoPlayer.setVisibility(View.VISIBLE);
            holder.videoBottom.setVisibility(View.VISIBLE);
            holder.volumeIcon.setVisibility(View.VISIBLE);
            holder.volumeText.setVisibility(View.VISIBLE);
            holder.playTime.setVisibility(View.VISIBLE);
            holder.teacherText.setVisibility(View.GONE);
            holder.lockLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Set on every row, though they stay hidden on text rows.
        holder.volumeText.setText(hotPointList.get(position).getView_num());
        holder.playTime.setText(hotPointList.get(position).getVideo_time());

        // The avatar is drawn as a circle; the view's current drawable serves as placeholder, so a
        // recycled row shows what it already held until the new image loads, with no fade.
        Glide.with(context)
                .load(hotPointList.get(position).getHead_img())
                .dontAnimate()
                .placeholder(holder.userPic.getDrawable())
                .apply(new RequestOptions()
                        .transform(new GlideCircleTransform(context)))
                .into(holder.userPic);

        //0表示没播
        if ("0".equals(hotPointList.get(position).getLive_status())) {
            // live_status "0" shows the overlay and the Lottie animation and hides liveUserPic;
            // any other value, null included, does the reverse.
            holder.userPicOverlay.setVisibility(View.VISIBLE);

            holder.animationView.setVisibility(View.VISIBLE);
            holder.liveUserPic.setVisibility(View.GONE);

        } else {
            holder.userPicOverlay.setVisibility(View.GONE);

            holder.animationView.setVisibility(View.GONE);
            holder.liveUserPic.setVisibility(View.VISIBLE);
        }

        holder.teacherName.setText(hotPointList.get(position).getAnchor_name());
        holder.teacherTime.setText(hotPointList.get(position).getAddtime());

        // Codes "0" to "3" each choose a tag background; for any other value the background is
        // left as it was, which on a recycled row is the previous item's.
        if ("0".equals(hotPointList.get(position).getMarket_sentiments())) {
            holder.tagIcon.setBackgroundResource(R.mipmap.img_home_popular_positive);
        }

        if ("1".equals(hotPointList.get(position).getMarket_sentiments())) {
            holder.tagIcon.setBackgroundResource(R.mipmap.img_home_popular_optimistic);
        }

        if ("2".equals(hotPointList.get(position).getMarket_sentiments())) {
            holder.tagIcon.setBackgroundResource(R.mipmap.img_home_popular_neutral);
        }

        if ("3".equals(hotPointList.get(position).getMarket_sentiments())) {
            holder.tagIcon.setBackgroundResource(R.mipmap.img_home_popular_pessimistic);
        }


        // Title and body are parsed as HTML after each occurrence of a fixed three-character
        // sequence is replaced with a plus sign.
        holder.teacherTitle.setText(Html.fromHtml(hotPointList.get(position).getTitle().replace("\u0416\u30a1\u3045", "+")));
        holder.teacherText.setText(Html.fromHtml(hotPointList.get(position).getContent().replace("\u0416\u30a1\u3045", "+")));

        // Only "1" and "0" change the collect icon, label and colour; any other value leaves them
        // as they were.
        if ("1".equals(hotPointList.get(position).getCollect_status())) {
            holder.collectionIcon.setBackgroundResource(R.mipmap.ico_quick_collection_sel);
            holder.collectionText.setText("已收藏");
            holder.collectionText.setTextColor(Color.parseColor("#FF8547"));
        } else if ("0".equals(hotPointList.get(position).getCollect_status())) {
            holder.collectionIcon.setBackgroundResource(R.mipmap.ico_quick_collection_nor);
            holder.collectionText.setText("收藏");
            holder.collectionText.setTextColor(Color.parseColor("#888888"));
        }

        // "1" disables the like target so the request cannot be sent twice; "0" enables it again,
        // which also undoes the click-time look after a failed request.
        if ("1".equals(hotPointList.get(position).getGood_status())) {
            holder.praiseIcon.setImageResource(R.mipmap.ico_hot_praise_sel);
            holder.rightLayout.setEnabled(false);
            holder.praiseText.setTextColor(Color.parseColor("#ff5151"));
        } else if ("0".equals(hotPointList.get(position).getGood_status())) {
            holder.praiseIcon.setImageResource(R.mipmap.ico_hot_praise_nor);
            holder.rightLayout.setEnabled(true);
            holder.praiseText.setTextColor(Color.parseColor("#FF888888"));
        }

        // A count of exactly "0" shows the word 赞; any other string, empty included, is shown as
        // it is.
        if ("0".equals(hotPointList.get(position).getLike_num())) {
            holder.praiseText.setText("赞");
        } else {
            holder.praiseText.setText(hotPointList.get(position).getLike_num());
        }


        // The lock panel opens the pay page, passing the item's hot_cover as url.
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", hotPointList.get(position).getHot_cover());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Row tap: only an item with hothit_isopen "0" and is_free "1" opens the pay page; every
        // other item opens MainSliderDetailWapActivity with tag "0", detail url, title, share icon
        // and share text.
        holder.listContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(hotPointList.get(position).getHothit_isopen())) {
                    //不付费,只有无免费试看的才能进详情
                    if ("1".equals(hotPointList.get(position).getIs_free())) {
                        //有免费试看
                        Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", hotPointList.get(position).getHot_cover());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        //无免费试看
                        Intent intent_video = new Intent(context, MainSliderDetailWapActivity.class);
                        intent_video.putExtra("tag", "0");//表示普通的web,做一个标记
                        intent_video.putExtra("wap_detail_url", hotPointList.get(position).getHot_info());//详情页地址
                        intent_video.putExtra("wap_title", hotPointList.get(position).getTitle());//分享页标题
                        intent_video.putExtra("wap_share", hotPointList.get(position).getShare_path());//分享的图标
                        intent_video.putExtra("wap_description", hotPointList.get(position).getShare_content());//分享的文字
                        context.startActivity(intent_video);
                    }
                } else {
                    //付费的
                    Intent intent_video = new Intent(context, MainSliderDetailWapActivity.class);
                    intent_video.putExtra("tag", "0");//表示普通的web,做一个标记
                    intent_video.putExtra("wap_detail_url", hotPointList.get(position).getHot_info());//详情页地址
                    intent_video.putExtra("wap_title", hotPointList.get(position).getTitle());//分享页标题
                    intent_video.putExtra("wap_share", hotPointList.get(position).getShare_path());//分享的图标
                    intent_video.putExtra("wap_description", hotPointList.get(position).getShare_content());//分享的文字
                    context.startActivity(intent_video);
                }
            }
        });

//热点collection
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting is left to the listener and changes no state here; setPickListener
                // must be called before any tap, because pickListener is used without a null
                // check.
                pickListener.onItemPick(position, hotPointList.get(position));
            }
        });

        // The share area is hidden on every bind.
        holder.shareLayout.setVisibility(View.GONE);
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
//热点点赞
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an item whose stored good_status is "0" reacts; a liked item also has this
                // target disabled by the bind code.
                if ("0".equals(hotPointList.get(position).getGood_status())) {
                    // The row shows liked and its click target is disabled before the request goes
                    // out, so a second tap cannot send it again. A failed request rebinds the rows,
                    // which restores the look from the item's stored status.
                    holder.praiseIcon.setImageResource(R.mipmap.ico_hot_praise_sel);
                    holder.rightLayout.setEnabled(false);
                    holder.praiseText.setTextColor(Color.parseColor("#ff5151"));

                    dataId = hotPointList.get(position).getContent_id();
                    // The like callback captures this shared index when it is created, and the
                    // request is built from dataId, so both must be set before sendGoodRequest().
                    PinnedRecyHotPointAdapter.this.position = position;
                    sendGoodRequest();
                }

            }
        });

        holder.userPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("头像");
                // Avatar tap with live_status "0": hothit_isopen "1" opens the word chat room with
                // room and chat ids, anchor name, open flag, stream and hot_cover, and any other
                // value opens the pay page. Any live_status other than "0" opens the author intro
                // with anchor_id.
                if ("0".equals(hotPointList.get(position).getLive_status())) {
                    //没有在线直播

                    if ("1".equals(hotPointList.get(position).getHothit_isopen())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("room_id",hotPointList.get(position).getRoom_id());
                        bundle.putString("wyim_roomid", hotPointList.get(position).getWyim_roomid());
                        bundle.putString("yunxin_id", hotPointList.get(position).getYunxin_id());
                        bundle.putString("anchor_name", hotPointList.get(position).getAnchor_name());
                        bundle.putString("hothit_isopen", hotPointList.get(position).getHothit_isopen());
                        bundle.putString("stream", hotPointList.get(position).getStream());
                        bundle.putString("url",hotPointList.get(position).getHot_cover());
                        Intent intent_chatroom = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                        intent_chatroom.putExtras(bundle);
                        context.startActivity(intent_chatroom);
                    } else {
                        Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", hotPointList.get(position).getHot_cover());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(context, TeacherIntroActivity.class);
                    intent.putExtra("anchor_id", hotPointList.get(position).getAnchor_id());
                    context.startActivity(intent);
                }

            }
        });

//热点头像点击
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("头像");
                // The header always opens the author intro, whatever the live or payment state.
                Intent intent = new Intent(context, TeacherIntroActivity.class);
                intent.putExtra("anchor_id", hotPointList.get(position).getAnchor_id());
                context.startActivity(intent);
            }
        });


        System.out.println("live_status=" + position + "|" + hotPointList.get(position).getLive_status());
        System.out.println("hothit_isopen=" + position + "|" + hotPointList.get(position).getHothit_isopen());
    }


    /**
     * Each new holder gets its own controller with the full-screen, refresh, danmu and only-TV
     * buttons hidden; attachController must run before the first bind because bindVideo works
     * through holder.controller.
     */
    @Override
    public PinnedRecyHotPointAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.activity_pinned_hotpoint_listitem, parent, false);
        PinnedRecyHotPointAdapter.VideoViewHolder holder = new PinnedRecyHotPointAdapter.VideoViewHolder(itemView);
        VideoPlayerListController controller = new VideoPlayerListController(context);
        controller.hideFullScreenButton();
        controller.hideRefreshButton();
        controller.hideDanmuButton();
        controller.hideOnlyTvButton();
        holder.attachController(controller);
        return holder;
    }

    /**
     * Receives the index and the item whose collection button was tapped.
     */
    public interface PickInterface {
        //热点
        void onItemPick(int position, HotPointModel hotpoint);

    }

    /**
     * Keeps a single listener and replaces any earlier one.
     */
    public void setPickListener(PinnedRecyHotPointAdapter.PickInterface listener) {
        //热点监听
        this.pickListener = listener;
    }

    public interface ShareInterface {
    }

    public interface RightInterface {
    }


    /**
     * Looks up the row's views once per inflation and holds the player and controller that
     * bindVideo sets up again on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoPlayer videoPlayer;
        public VideoPlayerListController controller;

        public LinearLayout listContainer;
        public CardView cardView;

        public RelativeLayout videoBottom;
        public ImageView volumeIcon;
        public TextView volumeText;
        public TextView playTime;

        public RelativeLayout userPicLayout;
        public RelativeLayout topLayout;
        public ImageView userPic;
        public ImageView liveUserPic;
        public ImageView userPicOverlay;
        public LottieAnimationView animationView;
        public TextView teacherName;
        public TextView teacherTime;
        public ImageView tagIcon;
        public TextView teacherTitle;
        public TextView teacherText;
        public RelativeLayout shareLayout;
        public RelativeLayout collectionLayout;
        public RelativeLayout rightLayout;
        public ImageView collectionIcon;
        public ImageView praiseIcon;
        public TextView praiseText;
        public TextView collectionText;

        public RelativeLayout lockLayout;
        public View divider;
        public LinearLayout bottomLayout;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (VideoPlayer) itemView.findViewById(R.id.nice_video_player_hp);
            // These layout params come from the inflated layout and are changed in place before
            // being set back on the player.
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            // The player and the card get the same size: screen width minus
            // VideoPlayerUtils.dp2px(context, 30f), at a 16:9 ratio. For example, a width of 1000 px
            // gives a height of (int) 562.5 = 562.
            layoutParams.width = itemView.getResources().getDisplayMetrics().widthPixels - VideoPlayerUtils.dp2px(context, 30f);
            layoutParams.height = (int) (layoutParams.width * 9f / 16);
            videoPlayer.setLayoutParams(layoutParams);
            listContainer = (LinearLayout) itemView.findViewById(R.id.ll_rv);
            cardView = (CardView) itemView.findViewById(R.id.v_hp_cardView);
            ViewGroup.LayoutParams cardlayoutParams = cardView.getLayoutParams();
            cardlayoutParams.width = itemView.getResources().getDisplayMetrics().widthPixels - VideoPlayerUtils.dp2px(context, 30f);
            cardlayoutParams.height = (int) (cardlayoutParams.width * 9f / 16);
            cardView.setLayoutParams(cardlayoutParams);


            videoBottom = (RelativeLayout) itemView.findViewById(R.id.rl_video_bottom);
            volumeIcon = (ImageView) itemView.findViewById(R.id.iv_hot_volume);
            volumeText = (TextView) itemView.findViewById(R.id.tv_hot_volume);
            playTime = (TextView) itemView.findViewById(R.id.tv_play_time);

            userPicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_userPic_hp);
            topLayout=(RelativeLayout)itemView.findViewById(R.id.rl_top);
            userPic = (ImageView) itemView.findViewById(R.id.img_userPic_hp);
            liveUserPic = (ImageView)itemView.findViewById(R.id.img_userPic_ke);
            userPicOverlay = (ImageView) itemView.findViewById(R.id.img_userPic_hp1);
            animationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);
            teacherName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            teacherTime = (TextView) itemView.findViewById(R.id.tv_teacher_time);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            teacherTitle = (TextView) itemView.findViewById(R.id.tv_teacher_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_teacher_txt);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_share_hp);
            collectionLayout = (RelativeLayout) itemView.findViewById(R.id.lin_collection_hp);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_right_hp);
            collectionIcon = (ImageView) itemView.findViewById(R.id.iv_hp_collection);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_hot_right);
            praiseText = (TextView) itemView.findViewById(R.id.tv_hot_right);
            collectionText = (TextView) itemView.findViewById(R.id.tv_collection);

            lockLayout = (RelativeLayout) itemView.findViewById(R.id.rl_teacher_lock);

            divider = itemView.findViewById(R.id.v_line);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_teacher_bottom);
        }

        /**
         * Called on each bind: clears the title, installs play/pause and completion listeners that
         * capture this item's source and cover, loads the cover, and sets up the player with
         * videoSrc.
         */
        void bindVideo(final String videoSrc, final String coverImg, final String viewNum, final String videoTime, final VideoViewHolder holder) {
            controller.setTitle("");
            // On either play or pause (the flag is not read), the strip with views and duration is
            // hidden and LiveUtils.remove is called with the application context.
            controller.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
                @Override
                public void onPlayOrPause(boolean isPlaying) {
                    holder.videoBottom.setVisibility(View.GONE);
                    holder.volumeIcon.setVisibility(View.GONE);
                    holder.volumeText.setVisibility(View.GONE);
                    holder.playTime.setVisibility(View.GONE);
                    if (context != null) {
                        LiveUtils.remove(context.getApplicationContext());
                    }


                }
            });
            controller.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void onCompleted() {
                    // After playback ends the row returns to its pre-play look: the cover reloads
                    // with different placeholder and error images than at bind, the player is set
                    // up again with the same source, and the strip shows again.
                    Glide.with(context)
                            .asBitmap()
                            .load(coverImg)
                            .placeholder(R.mipmap.img_pavilion_top_bg)
                            .error(R.mipmap.img_pavilion_top_bg)
                            .into(controller.getCoverImage());

                    videoPlayer.setUp(videoSrc, null);
                    holder.videoBottom.setVisibility(View.VISIBLE);
                    holder.volumeIcon.setVisibility(View.VISIBLE);
                    holder.volumeText.setVisibility(View.VISIBLE);
                    holder.playTime.setVisibility(View.VISIBLE);
                }
            });
            // First cover at bind: img_home_hot_videobg while loading, img_home_hot_videowrongbg
            // if loading fails.
            Glide.with(context)
                    .asBitmap()
                    .load(coverImg)
                    .placeholder(R.mipmap.img_home_hot_videobg)
                    .error(R.mipmap.img_home_hot_videowrongbg)
                    .into(controller.getCoverImage());

            videoPlayer.setUp(videoSrc, null);

        }

        /**
         * Stores the controller on the holder, then gives the player type 222 and the controller;
         * this order makes the controller available to bindVideo.
         */
        void attachController(VideoPlayerListController controller) {
            this.controller = controller;
            videoPlayer.setPlayerType(222);
            videoPlayer.setController(this.controller);
        }
    }
}
