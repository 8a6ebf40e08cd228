/*
 * Shows the sign-in reward tiers in a RecyclerView, one row per SigninModel with its day count and
 * reward. The model's type picks the row's style: "2" is shown as already claimed and disabled,
 * "1" as claimable, "0" as not yet claimable and disabled. A tap on the row area of a type "1"
 * row, with repeated quick taps filtered by OnDoubleClickListener, sends the row position and
 * reward to the static listener held in SignInPopupWindowNew. Taps on the whole item view also
 * reach this adapter's onClick, which reads the position back from the tag set while binding.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SigninModel;
import com.norlemex.illdvm.baijiacaifu.widget.SignInPopupWindowNew;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.List;

/**
 * 签到积分
 */
public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Held as passed in; getItemCount and every bind read from it.
     */
    private List<SigninModel>models;
    private LayoutInflater inflater;
    public SignInAdapter(Context context, List<SigninModel>models) {
        inflater = LayoutInflater.from(context);
        this.models = models;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        holder.dayText.setText("累计"+models.get(position).getDays()+"天");
        holder.rewardText.setText(models.get(position).getReward()+"牛币");

        // Each branch sets the full style, so a recycled row takes none of the previous tier's
        // look; a type outside "0", "1" and "2" leaves the row as it was.
        if(models.get(position).getType().equals("2")){
            holder.getButton.setBackgroundResource(R.drawable.sign_shape_gray);
            holder.dayBackground.setBackgroundResource(R.drawable.sign_shape2b);
            holder.bottomBackground.setBackgroundResource(R.drawable.sign_shape3);
            holder.getButton.setText("已领取");
            holder.picture.setVisibility(View.VISIBLE);
            holder.goldIcon.setImageResource(R.mipmap.img_signature_goldone_dis);
            holder.rewardText.setTextColor(Color.parseColor("#888888"));
            holder.getButton.setEnabled(false);
        }else if(models.get(position).getType().equals("1")){
            holder.getButton.setBackgroundResource(R.drawable.sign_shape);
            holder.dayBackground.setBackgroundResource(R.drawable.sign_shape2);
            holder.bottomBackground.setBackgroundResource(R.drawable.sign_shape3);
            holder.getButton.setText("领取");
            holder.picture.setVisibility(View.GONE);
            holder.goldIcon.setImageResource(R.mipmap.img_signature_goldone_sel);
            holder.rewardText.setTextColor(Color.parseColor("#333333"));
            holder.getButton.setEnabled(true);
        }else if(models.get(position).getType().equals("0")){
            holder.getButton.setBackgroundResource(R.drawable.sign_shape_sred);
            holder.dayBackground.setBackgroundResource(R.drawable.sign_shape2c);
            holder.bottomBackground.setBackgroundResource(R.drawable.sign_shape3b);
            holder.getButton.setText("领取");
            holder.picture.setVisibility(View.GONE);
            holder.goldIcon.setImageResource(R.mipmap.ic_launcher);
            holder.goldIcon.setImageResource(R.mipmap.img_signature_goldone_nor);
            holder.rewardText.setTextColor(Color.parseColor("#adadad"));
            holder.getButton.setEnabled(false);
        }
        // The first row shows the top spacer and the last row the bottom spacer. With a single
        // row, position 0 is also the last, but the first branch wins, so only the top spacer
        // shows.
        if(position==0){
            holder.placeholderTop.setVisibility(View.VISIBLE);
            holder.placeholderBottom.setVisibility(View.GONE);
        }else if(position==models.size()-1){
            holder.placeholderTop.setVisibility(View.GONE);
            holder.placeholderBottom.setVisibility(View.VISIBLE);
        }else{
            holder.placeholderTop.setVisibility(View.GONE);
            holder.placeholderBottom.setVisibility(View.GONE);
        }

        // A new listener is set on every bind; it checks the type at the bound position when
        // tapped but reads the reward at the holder's current layout position.
        holder.signInLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(models.get(position).getType().equals("1")){
                    int pos = holder.getLayoutPosition();
                    Log.v("TAG","pos="+pos);
                    SignInPopupWindowNew.GoRewardSignListener listener = SignInPopupWindowNew.goRewardSignListener;
                    // With no listener registered in SignInPopupWindowNew the tap does nothing.
                    if (listener != null){
                        listener.onRewardSelected(pos,models.get(pos).getReward());
                    }
                }


            }
        });
        // Stores the position for onClick, which casts the tag back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_sign, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.placeholderTop = view.findViewById(R.id.zhanwei_view0);
        holder.placeholderBottom = view.findViewById(R.id.zhanwei_view1);
        holder.dayBackground= view.findViewById(R.id.tv_day_bg);
        holder.bottomBackground= view.findViewById(R.id.lin_bottom_bg);
        holder.dayText = view.findViewById(R.id.tv_day);
        holder.rewardText = view.findViewById(R.id.sign_tv_2);
        holder.getButton = view.findViewById(R.id.tv_get);
        holder.picture = view.findViewById(R.id.pic1);
        holder.goldIcon = view.findViewById(R.id.signin_gold);
        holder.signInLayout = view.findViewById(R.id.rl_signin);
        // The adapter itself handles clicks on the whole item view.
        view.setOnClickListener(this);
        return holder;

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored.
        if (onItemClickListener != null){
            //此处获取tag
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener = null;


    /**
     * Holds the child views looked up once in onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view){
            super(view);
        }
        View placeholderTop,placeholderBottom;
        TextView dayText,rewardText,getButton;
        LinearLayout dayBackground,bottomBackground;
        ImageView picture,goldIcon;
        RelativeLayout signInLayout;

    }
}
