/*
 * Binds a list of MyFollowTeacherModel entries into RecyclerView rows, each showing a head image,
 * the anchor name, a live indicator and a follow toggle. onCreateViewHolder inflates the row and
 * makes the adapter itself the row click listener. onBindViewHolder fills the views and stores the
 * position as the row tag, which onClick reads back for OnItemClickListener. Tapping the follow
 * icon calls postCollectStatus, which builds JSON with buildCollectJson, AES-encrypts it and posts
 * it as a form field. MyStringCallback2 then decrypts the reply, shows a toast and signals a
 * refresh on LiveDataBus.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroChatRoomWordActivity;
import com.norlemex.illdvm.baijiacaifu.TeacherIntroPayWebActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MyFollowTeacherModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的老师
 */
public class MyFollowTeacherAdalter extends RecyclerView.Adapter<MyFollowTeacherAdalter.ViewHolder> implements View.OnClickListener{
	
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied: the follow toggle writes is_collect back into these models,
     * so later binds of the same position show the new state.
     */
    private List<MyFollowTeacherModel> teachers;
    private Context context;
    /**
     * Opened on the "data" preferences file in the constructor; buildCollectJson reads member_id
     * from it.
     */
    public SharedPreferences preferences;
    /**
     * Null until setOnItemClickListener is called; onClick checks for null, so row taps do nothing
     * before a listener is set.
     */
    private OnItemClickListener onItemClickListener = null;



    public MyFollowTeacherAdalter(Context context, List<MyFollowTeacherModel> teachers){
        this.layoutInflater= LayoutInflater.from(context);
        this.teachers = teachers;
        this.context = context;
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The image view's current drawable serves as the placeholder, so a recycled row keeps its
        // previous picture until the new one loads; the result passes through GlideCircleTransform
        // without a fade animation.
        Glide.with(context).load(teachers.get(position).getHead_img()).dontAnimate().placeholder(holder.userPic.getDrawable())
                .apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(holder.userPic);
        // Live status "0" shows the Lottie animation and the hp1 image and hides the ke image; any
        // other value, null included, does the reverse.
        if ("0".equals(teachers.get(position).getLive_status())){//直播
            holder.animationView.setVisibility(View.VISIBLE);
            holder.userPicHp1.setVisibility(View.VISIBLE);
            holder.userPicKe.setVisibility(View.GONE);
        }else {
            holder.animationView.setVisibility(View.GONE);
            holder.userPicHp1.setVisibility(View.GONE);
            holder.userPicKe.setVisibility(View.VISIBLE);
        }
        holder.teacherName.setText(teachers.get(position).getAnchor_name());
        // Any is_collect other than "0", null included, is drawn with the selected (followed)
        // image.
        if ("0".equals(teachers.get(position).getIs_collect())){//未关注
            holder.focusIcon.setBackgroundResource(R.mipmap.img_teacher_list_nor);
        }else {
            holder.focusIcon.setBackgroundResource(R.mipmap.img_teacher_list_sel);//已关注
        }
        //老师-头像
        holder.userPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 System.out.println("头像");
                 // Three destinations: a live teacher with hothit_isopen "1" opens
                 // TeacherIntroChatRoomWordActivity with room, IM and stream ids; a live teacher
                 // with any other hothit_isopen opens TeacherIntroPayWebActivity with only
                 // hot_cover as "url"; a teacher who is not live opens TeacherIntroActivity keyed
                 // by anchor_id.
                 if ("0".equals(teachers.get(position).getLive_status())){//直播
                     if ("1".equals(teachers.get(position).getHothit_isopen())){
                         Bundle bundle = new Bundle();
                         bundle.putString("room_id", teachers.get(position).getRoom_id());
                         bundle.putString("wyim_roomid", teachers.get(position).getWyim_roomid());
                         bundle.putString("yunxin_id", teachers.get(position).getYunxin_id());
                         bundle.putString("anchor_name", teachers.get(position).getAnchor_name());
                         bundle.putString("hothit_isopen", teachers.get(position).getHothit_isopen());
                         bundle.putString("stream", teachers.get(position).getStream());
                         bundle.putString("url", teachers.get(position).getHot_cover());
                         Intent intent = new Intent(context, TeacherIntroChatRoomWordActivity.class);
                         intent.putExtras(bundle);
                         context.startActivity(intent);
                     }else {
                         Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                         Bundle bundle = new Bundle();
                         bundle.putString("url", teachers.get(position).getHot_cover());
                         intent.putExtras(bundle);
                         context.startActivity(intent);
                     }
                 }else {
                     Intent intent = new Intent(context,TeacherIntroActivity.class);
                     intent.putExtra("anchor_id",teachers.get(position).getAnchor_id());
                     context.startActivity(intent);
                 }
            }
        });
        //是否关注
        holder.focusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the state before the toggle, and the model and icon are
                // flipped locally without waiting for the reply. Example: is_collect "0" posts
                // collect_status "0", then the icon becomes the selected image and the model
                // becomes "1"; a second tap posts "1" and returns the model to "0".
                postCollectStatus(teachers.get(position).getIs_collect(),teachers.get(position).getAnchor_id());
                if ("0".equals(teachers.get(position).getIs_collect())){
                    holder.focusIcon.setBackgroundResource(R.mipmap.img_teacher_list_sel);
                    teachers.get(position).setIs_collect("1");
                }else {
                    holder.focusIcon.setBackgroundResource(R.mipmap.img_teacher_list_nor);
                    teachers.get(position).setIs_collect("0");
                }
            }
        });
        // onClick casts this tag to Integer. It is set on every bind because the holder's view is
        // reused for other positions.
        holder.itemView.setTag(position);
    }
    
    
    
        /**
         * Handles the reply to postCollectStatus. onError is empty, so only a received response
         * leads to a toast or a refresh signal.
         */
        public class MyStringCallback2 extends StringCallback {
    		@Override
    		public void onError(Call call, Exception e, int id) {
    		}

    		@Override
    		public void onResponse(final String response, int id) {
    			try {
    				// The body is AES-decrypted with the key and iv string resources, the same
    				// pair postCollectStatus uses to encrypt the request.
    				String msg = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);//解密
    				Log.e("TAG", "msgObject711=" + msg);
    				JSONObject jsonObject = new JSONObject(msg);
    				String result = jsonObject.getString("result");
    				// A result of "0" shows the data text with the success icon, and "2" shows msg
    				// with the failure icon; any other result shows no toast.
    				if ("0".equals(result)) {
    					MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data"), 0);
    				} else if ("2".equals(result)) {
    					MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}finally {
            		// Runs even when decryption or JSON parsing throws, so observers of
            		// "AllTeachersActivity_FLUSH" receive true after every received response.
            		LiveDataBus.get().with("AllTeachersActivity_FLUSH").setValue(true);
            	}
    		}
    }
    	
	/**
	 * 
	 * 接口的作用是：当关注or取消关注时调用后台
	 * @param endTime  表示关注的状态
	 * @param goodsId  老师id
	 */
	private void postCollectStatus(String endTime, String goodsId) {
	 	try {
	 		// The whole JSON is encrypted and sent as one form field "para" to the new_url
	 		// resource, and the plain JSON string doubles as the request tag. Any exception while
	 		// building or encrypting is printed, and then no request is sent.
	 		String msg = buildCollectJson(endTime,goodsId);
	 		String form = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), msg);
	 		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(form).tag(msg).build().execute(new MyStringCallback2());
	 		}catch (Exception e) {
	 			e.printStackTrace();
	 	}
	}
	
	/**
	 * 
	 * 组装关注or取消关注的请求参数
	 * @param endTime  表示关注的状态
	 * @param goodsId  老师id
	 */
	public String buildCollectJson(String endTime, String goodsId) throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "collectAnchor");
		// member_id falls back to "0" when no id is stored in the preferences.
		msgObject.put("member_id", preferences.getString("member_id", "0"));//会员ID
		msgObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
		msgObject.put("anchor_id", goodsId);
		// Sent unchanged, so the server receives the state before the toggle, for example "1" when
		// the user unfollows.
		msgObject.put("collect_status", endTime);
		Log.e("TAG", "msgObject711=" + msgObject.toString());
		return msgObject.toString();
	}

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it, so the parent's layout params apply to
        // the row root.
        View mView = layoutInflater.inflate(R.layout.item_followteacher,viewGroup,false);

        ViewHolder holder = new ViewHolder(mView);
        holder.animationView = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        holder.userPicLayout = (RelativeLayout) mView.findViewById(R.id.rl_userPic_hp);
        holder.userPic = (ImageView)mView.findViewById(R.id.img_userPic_hp);
        holder.userPicKe = (ImageView) mView.findViewById(R.id.img_userPic_ke);
        holder.userPicHp1 = (ImageView) mView.findViewById(R.id.img_userPic_hp1);
        holder.teacherName = (TextView)mView.findViewById(R.id.tv_teacher_name);
        holder.focusIcon = (ImageView)mView.findViewById(R.id.iv_focus);
        // One listener serves every row root; the position comes from the tag set in
        // onBindViewHolder, not from the holder.
        mView.setOnClickListener(this);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public LottieAnimationView animationView;
        RelativeLayout userPicLayout;//老师头像
        public ImageView userPic;//老师头像
        public ImageView userPicKe;
        public ImageView userPicHp1;
        public TextView teacherName;//老师名字
        ImageView focusIcon;//关注图标

        public ViewHolder(View view){
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    //item点击回调接口
    public interface OnItemClickListener{
        void onItemClick(View view, int postion);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null){
            // The cast works because onBindViewHolder stores an Integer tag; the reported position
            // is the one from the last bind of this view.
            onItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }
}
