/*
 * Binds a list of Moment posts to RecyclerView rows and sends a like for a post to the server.
 * Each row shows an avatar, name, time, title, intro and like count, and then either a video
 * player with a sentiment tag or a nine-photo grid. onCreateViewHolder inflates one of two layouts
 * depending on the nightMode flag and gives each holder its own video controller. onBindViewHolder
 * picks video or photos by whether market_sentiments is empty. A like click stores commentId,
 * contentId and clickedPosition in adapter fields before postThumbsUp runs, because
 * buildThumbsUpBody and the new MyStringCallback2 read them. The callback decrypts the reply,
 * updates that Moment and refreshes all rows.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.DaJiaShuoDetailActivity;
import com.norlemex.illdvm.baijiacaifu.DaJiaShuoListActivity;
import com.norlemex.illdvm.baijiacaifu.MainLoginActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Moment;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.calravio.ycvideoplayerlib.utils.VideoPlayerUtils;

public class PinnedRecyDajiashuoAdapter extends RecyclerView.Adapter<PinnedRecyDajiashuoAdapter.VideoViewHolder> implements BGANinePhotoLayout.Delegate {

    /**
     * Stored as given, not copied, so the like callback's setters change the caller's Moment
     * objects.
     */
    private List<Moment> moments;
    private Context context;
    /**
     * Must not be null, because the if statements that test it unbox it. When true, the adapter
     * uses the night layout and shows the "more" link on the last row.
     */
    Boolean nightMode;
    /**
     * Needs to be set through setItemClickListener before any grid photo is tapped, since
     * onClickNinePhotoItem calls it without a null check.
     */
    private ClickNinePhotoItemInterface itemClickListener;
    /**
     * Written by each like click and read only when a MyStringCallback2 is constructed.
     */
    int clickedPosition;

    FragmentManager fragmentManager;
    /**
     * Static, so every constructor call reassigns it for all instances. Its stored values are
     * member_id, isLogin and only_see.
     */
    public static SharedPreferences preferences;

    /**
     * Set by the like click just before postThumbsUp, then read by buildThumbsUpBody.
     */
    String commentId;
    String contentId;

    /**
     * Handles the server reply to one like request.
     */
    public class MyStringCallback2 extends StringCallback {
        /**
         * Copied when the callback is created, so a later click that overwrites clickedPosition
         * does not change which row this reply updates.
         */
        private final int position = clickedPosition;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Rebinding redraws each row from is_thumbs_up, which is unchanged here. A row that
            // was shown as liked on click goes back to the unliked image and becomes clickable
            // again.
            notifyDataSetChanged();
        }

        @Override
        public void onResponse(String response, int id) {
            try {

                // Uses the same key and iv resources that postThumbsUp used to encrypt the
                // request.
                String MsgDecrypt = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                Log.e("TAG", "msgObject711=" + MsgDecrypt);


                JSONObject msgObject = new JSONObject(MsgDecrypt);
                // getString throws if "result" is missing. The catch below handles that, and no
                // refresh happens.
                String result = msgObject.getString("result");

                // Only "0" changes the data. Any other result, including "2", leaves the Moment
                // and the views as they are.
                if ("0".equals(result)) {
                    // This writes to the row that was clicked when this callback was created. A
                    // missing like_num becomes "", which shows as a blank count rather than "赞".
                    moments.get(position).setComment_thumbs_up(msgObject.optString("like_num"));

                    // Toggles the flag: "1" becomes "0", and any other value, including null or
                    // "", becomes "1".
                    if ("1".equals(moments.get(position).getIs_thumbs_up())) {
                        moments.get(position).setIs_thumbs_up("0");
                    } else {
                        moments.get(position).setIs_thumbs_up("1");
                    }

                    // A full refresh rebinds every row. In every row this redraws goodImage and
                    // goodLayout from is_thumbs_up, replacing the liked look that was set on
                    // click.
                    notifyDataSetChanged();


                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
                // Failures in decryption, JSON parsing or list indexing all end here without a
                // refresh.
                e.printStackTrace();
            }


        }
    }

    /**
     * Receives the grid whose photo was tapped, forwarded from onClickNinePhotoItem.
     */
    public interface ClickNinePhotoItemInterface {
        void onItemClick(BGANinePhotoLayout ninePhotoLayout);
    }

    public PinnedRecyDajiashuoAdapter(List<Moment> moments, Context context, Boolean nightMode, FragmentManager fragmentManager) {
        this.moments = moments;
        this.context = context;
        this.nightMode = nightMode;
        this.fragmentManager = fragmentManager;
        // Reads the private "data" preferences file and replaces the static field shared by all
        // instances.
        preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);

    }


    //点赞
    private void postThumbsUp() {

        try {
            //发送的内容是一个json串
            String tempStr = buildThumbsUpBody();
            // The request body is one form field, para, whose value is the AES ciphertext of the
            // JSON string.
            String tempBody = "para=" + AES.encrypt(context.getResources().getString(R.string.key),
                    context.getResources().getString(R.string.iv), tempStr);

            // The tag is a second build of the same JSON, identical because the fields have not
            // changed in between. The callback created here captures clickedPosition at this
            // moment.
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(tempBody).tag(buildThumbsUpBody()).build().execute(new MyStringCallback2());

        } catch (Exception e) {
            // If encryption or building fails, no callback runs and no rebind follows, so the row
            // keeps the liked, disabled look set on click.
            e.printStackTrace();
        }
    }

    /**
     * Passing a null bundle starts the activity with no extras.
     */
    public void openActivity(Class<?> pClass, Bundle bundle) {

        Intent intent = new Intent(context, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }


    /**
     * Builds the like request, for example {"action":"PostThumbsUp","member_id":"0",...} when no
     * member_id is stored. org.json drops a key whose value is null, so comment_id or content_id
     * is left out if it was never set.
     */
    public String buildThumbsUpBody() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "PostThumbsUp");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        msgObject.put("comment_id", commentId);
        msgObject.put("content_id", contentId);


        Log.e("TAG", "msgObject711=" + msgObject.toString());


        return msgObject.toString();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return moments != null ? moments.size() : 0;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {

        System.out.println("getMarket_sentiments=" + moments.get(position).getMarket_sentiments());

        // A non-empty market_sentiments selects the video layout and an empty one selects the
        // photo grid. A null value also takes the video branch, because "".equals(null) is false.
        if (!"".equals(moments.get(position).getMarket_sentiments())) {
            holder.userKeImage.setVisibility(View.VISIBLE);
            holder.tagImage.setVisibility(View.VISIBLE);

            // Values 0 to 3 each pick a tag image. Any other value sets no background in this
            // call.
            if ("0".equals(moments.get(position).getMarket_sentiments())) {
                holder.tagImage.setBackgroundResource(R.mipmap.img_home_popular_positive);
            }

            if ("1".equals(moments.get(position).getMarket_sentiments())) {
                holder.tagImage.setBackgroundResource(R.mipmap.img_home_popular_optimistic);
            }

            if ("2".equals(moments.get(position).getMarket_sentiments())) {
                holder.tagImage.setBackgroundResource(R.mipmap.img_home_popular_neutral);
            }

            if ("3".equals(moments.get(position).getMarket_sentiments())) {
                holder.tagImage.setBackgroundResource(R.mipmap.img_home_popular_pessimistic);
            }

            // The first image becomes the video cover. getComment_imgs() must not return null
            // here.
            if (moments.get(position).getComment_imgs().size() > 0) {
                // The player is set up even when video_src is empty. The check below then hides
                // it.
                holder.bindVideo(moments.get(position).getVideo_src(), moments.get(position).getComment_imgs().get(0));
            } else {
                holder.bindVideo(moments.get(position).getVideo_src(), "");
            }

            // With no video source, the whole media area is hidden and the row shows text only.
            if ("".equals(moments.get(position).getVideo_src())) {
                holder.ninePhotoLayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
                holder.videoPlayer.setVisibility(View.GONE);
                holder.volumeText.setVisibility(View.GONE);
                holder.playTimeText.setVisibility(View.GONE);
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.videoPlayer.setVisibility(View.VISIBLE);
                holder.volumeText.setVisibility(View.VISIBLE);
                holder.playTimeText.setVisibility(View.VISIBLE);
                holder.ninePhotoLayout.setVisibility(View.GONE);
            }


            // Replaces any listener left from the photo branch, so a recycled row that was a photo
            // row stops opening the detail screen.
            holder.dadyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        } else {

            holder.userKeImage.setVisibility(View.GONE);
            holder.tagImage.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.GONE);
            holder.volumeText.setVisibility(View.GONE);
            holder.playTimeText.setVisibility(View.GONE);

            holder.ninePhotoLayout.setVisibility(View.VISIBLE);
            // Sends taps on grid photos to onClickNinePhotoItem in this adapter.
            holder.ninePhotoLayout.setDelegate(this);
            holder.ninePhotoLayout.setData(moments.get(position).comment_imgs);

            holder.dadyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the post's id, title, time, avatar and name to the detail screen
                    // under the keys it reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", moments.get(position).getComment_id());
                    bundle.putString("comment_title", moments.get(position).getComment_title());
                    bundle.putString("comment_create", moments.get(position).getComment_create());
                    bundle.putString("member_img", moments.get(position).getComment_avatar());
                    bundle.putString("member_name", moments.get(position).getComment_name());
                    System.out.println(position + "|member_name==" + moments.get(position).getComment_name());
                    openActivity(DaJiaShuoDetailActivity.class, bundle);
                }
            });

        }

        // The avatar is drawn cropped to a circle by GlideCircleTransform.
        Glide.with(context).load(moments.get(position).getComment_avatar()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(holder.userPicImage);

        if (!TextUtils.isEmpty(moments.get(position).getComment_name())) {
            // Each occurrence of the literal marker string is replaced by "+" before display.
            // Title and intro get the same replacement.
            holder.teacherNameText.setText(moments.get(position).getComment_name().replace("Жァい", "+"));
        } else {
            holder.teacherNameText.setText("");
        }

        holder.teacherTimeText.setText(moments.get(position).getComment_create());

        // "1" shows the liked image and disables the like area, so this row cannot send a second
        // like. Any other value restores the clickable state.
        if ("1".equals(moments.get(position).getIs_thumbs_up())) {
            holder.goodImage.setImageResource(R.mipmap.btn_praise_h);
            holder.goodLayout.setEnabled(false);
        } else {
            holder.goodImage.setImageResource(R.mipmap.btn_praise);
            holder.goodLayout.setEnabled(true);
        }

        // A count of "0" shows the word 赞. Any other value, including "" or null, is shown as it
        // is.
        if ("0".equals(moments.get(position).getComment_thumbs_up())) {
            holder.goodText.setText("赞");
        } else {
            holder.goodText.setText(moments.get(position).getComment_thumbs_up());
        }

        if (TextUtils.isEmpty(moments.get(position).getComment_title())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            // The title is parsed as HTML after the marker replacement, so tags in it are
            // rendered, not shown as text.
            holder.titleText.setText(Html.fromHtml(moments.get(position).getComment_title().replace("Жァい", "+")));

        }

        if (TextUtils.isEmpty(moments.get(position).getComment_intro())) {
            holder.introText.setVisibility(View.GONE);
        } else {
            holder.introText.setVisibility(View.VISIBLE);
            holder.introText.setText(Html.fromHtml(moments.get(position).getComment_intro().replace("Жァい", "+")));

        }

        holder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero isLogin counts as logged in. The default 0 sends the user down the
                // login or dialog path.
                if (preferences.getInt("isLogin", 0) != 0) {
                    Log.v("TAG", "点赞");

                    // The row shows as liked and locked before the server answers. If the parse
                    // fails, no rebind happens, so it stays that way.
                    holder.goodImage.setImageResource(R.mipmap.btn_praise_h);
                    holder.goodLayout.setEnabled(false);
                    // These three fields must be written before postThumbsUp, because it and the
                    // callback it creates read them.
                    commentId = moments.get(position).getComment_id();
                    contentId = moments.get(position).getContent_id();
                    clickedPosition = position;

                    postThumbsUp();

                } else {
                    // When only_see is "0", or missing, the login screen opens. Any other value
                    // shows a non-cancelable dialog through the FragmentManager given to the
                    // constructor.
                    if ("0".equals(preferences.getString("only_see", "0"))) {//是否允许看
                        Bundle bundle = new Bundle();
                        openActivity(MainLoginActivity.class, bundle);
                    } else {
                        ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                        showNoSeeFragmentDialog.setCancelable(false);
                        showNoSeeFragmentDialog.show(fragmentManager, "PushSwitch");

                    }
                }


            }
        });

        holder.userPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("头像");
                Intent intent = new Intent(context, TeacherIntroActivity.class);
                // The author's profile screen receives only anchor_id.
                intent.putExtra("anchor_id", moments.get(position).getAnchor_id());
                context.startActivity(intent);

            }
        });


        // The "more" link appears only when the flag is true and this is the last row. With 5
        // items, only position 4 shows it.
        if (nightMode) {
            System.out.println("getPosition=" + position + "|" + "getItemId=" + "");
            // 添加底部布局
            if (position == (getItemCount() - 1)) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The list screen gets the SecurityID of the last Moment.
                        bundle.putString("SecurityID", moments.get(position).getSecurityID());
                        openActivity(DaJiaShuoListActivity.class, bundle);
                    }
                });
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (nightMode) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.select_dajiashuo_grid_item, parent, false);
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.select_dajiashuo_grid_item_nonight, parent, false);
        }

        VideoViewHolder holder = new VideoViewHolder(itemView);

        // The controller must be attached before any bindVideo call, because bindVideo reads
        // videoController.
        VideoPlayerController controller = new VideoPlayerController(context);
        controller.hideFullScreenButton();
        controller.hideRefreshButton();
        controller.hideDanmuButton();
        controller.hideOnlyTvButton();
        holder.setController(controller);

        return holder;
    }

    /**
     * Looks up each row view once and sizes the player and card to a 16:9 box.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoPlayer videoPlayer;
        public CardView cardView;
        public TextView volumeText;
        public TextView playTimeText;
        public RelativeLayout userPicLayout;//头像
        public ImageView userPicImage;//头像
        public ImageView userKeImage;//加V
        public TextView teacherNameText;//姓名
        public TextView teacherTimeText;//发表时间
        public ImageView tagImage;
        public TextView titleText;//标题
        public TextView introText;//介绍
        public RelativeLayout goodLayout;//点赞
        public ImageView goodImage;//点赞
        public TextView goodText;//点赞
        public BGANinePhotoLayout ninePhotoLayout;
        public RelativeLayout moreLayout;
        public LinearLayout dadyItemLayout;

        public VideoPlayerController videoController;

        VideoViewHolder(View itemView) {
            super(itemView);

            // For a 1080 px wide screen at density 3, 30dp is 90 px, so the width is 990 and the
            // height is 990 * 9 / 16 = 556 after integer division.
            videoPlayer = (VideoPlayer) itemView.findViewById(R.id.nice_video_player_hp);
            //宽度为屏幕宽度减30dp，高度为宽度的9/16
            ViewGroup.LayoutParams videoLp = videoPlayer.getLayoutParams();
            Resources resources = itemView.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            videoLp.width = dm.widthPixels - VideoPlayerUtils.dp2px(context, 30);
            videoLp.height = videoLp.width * 9 / 16;
            videoPlayer.setLayoutParams(videoLp);


            // The card gets the same computed size as the player so the two line up.
            cardView = (CardView) itemView.findViewById(R.id.v_hp_cardView);
            //宽度为屏幕宽度减30dp，高度为宽度的9/16
            ViewGroup.LayoutParams cardLp = cardView.getLayoutParams();
            Resources resourcesCard = itemView.getResources();
            DisplayMetrics dmCard = resourcesCard.getDisplayMetrics();
            cardLp.width = dmCard.widthPixels - VideoPlayerUtils.dp2px(context, 30);
            cardLp.height = cardLp.width * 9 / 16;
            cardView.setLayoutParams(cardLp);

            cardView = (CardView) itemView.findViewById(R.id.v_hp_cardView);
            volumeText = (TextView) itemView.findViewById(R.id.tv_hot_volume);
            playTimeText = (TextView) itemView.findViewById(R.id.tv_play_time);
            userPicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_userPic_hp);
            userPicImage = (ImageView) itemView.findViewById(R.id.img_userPic_hp);
            userKeImage = (ImageView) itemView.findViewById(R.id.img_userPic_ke);
            teacherNameText = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            teacherTimeText = (TextView) itemView.findViewById(R.id.tv_teacher_time);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            titleText = (TextView) itemView.findViewById(R.id.tv_teacher_title);
            introText = (TextView) itemView.findViewById(R.id.tv_teacher_txt);
            goodLayout = (RelativeLayout) itemView.findViewById(R.id.rl_good);
            goodImage = (ImageView) itemView.findViewById(R.id.iv_good);
            goodText = (TextView) itemView.findViewById(R.id.tv_good);
            ninePhotoLayout = (BGANinePhotoLayout) itemView.findViewById(R.id.npl_item_moment_photos);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            dadyItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_dady_item);
        }

        /**
         * Resets title, listener, cover and source on each bind, so nothing from the holder's
         * previous row remains.
         */
        void bindVideo(String video, String coverUrl) {
            videoController.setTitle("");
            videoController.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
                @Override
                public void onPlayOrPause(boolean play) {

                    if (context != null) {

                        // Runs on every play or pause toggle, but only while a context is held.
                        LiveUtils.remove(context.getApplicationContext());
                    }
                }
            });
            // Shows the placeholder image while the cover loads and the error image if loading
            // fails.
            Glide.with(context)
                    .asBitmap()
                    .load(coverUrl)
                    .placeholder(R.mipmap.img_home_hot_videobg)
                    .error(R.mipmap.img_home_hot_videowrongbg)
                    .into(videoController.getCoverImage());
            videoPlayer.setUp(video, null);
        }

        /**
         * Stores the controller for later bindVideo calls and attaches it to this holder's player.
         */
        void setController(VideoPlayerController controller) {
            this.videoController = controller;
            videoPlayer.setPlayerType(222);
            videoPlayer.setController(videoController);
        }


    }


    public void setItemClickListener(ClickNinePhotoItemInterface clickNinePhotoItemInterface) {

        this.itemClickListener = clickNinePhotoItemInterface;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

        // Only the grid is forwarded. The tapped index and URLs are not passed on.
        itemClickListener.onItemClick(ninePhotoLayout);
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

}
