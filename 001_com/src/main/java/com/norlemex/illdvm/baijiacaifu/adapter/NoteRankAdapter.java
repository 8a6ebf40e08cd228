/*
 * Renders a ranked list of NoteRankModel entries where list position is the rank, so the list
 * order alone decides the ranks shown. The first three rows get their own background image and
 * later rows share one. Every row shows name, teacher, hand rate, profit, a circular avatar and an
 * optional rating badge. onCreateViewHolder looks up the child views and stores them in the
 * Holder, which onBindViewHolder then fills. An optional listener set through
 * setOnItemClickListener receives taps on the row background.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.model.NoteRankModel;

import java.util.List;

/**
 * 笔记排行适配器
 */

public class NoteRankAdapter extends RecyclerView.Adapter<NoteRankAdapter.Holder> {

    private List<NoteRankModel> items;//数据集合
    private Context context;//上下文
    private LayoutInflater inflater;

    //初始化赋值
    public NoteRankAdapter(List<NoteRankModel> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //列表
    public class Holder extends RecyclerView.ViewHolder {

        private RelativeLayout background;              //背景
        private TextView numView;                       //排名
        private TextView nameView;                      //笔记名
        private TextView teacherView;                   //老师名
        private TextView handView;                      //出手率
        private TextView returnView;                    //收益率
        private ImageView headImage;                    //老师头像
        private ImageView ratingImage;                  //评级

        /**
         * The constructor keeps only the item view. The child view fields stay null until
         * onCreateViewHolder assigns them, so a usable Holder must come from that method.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        //数据绑定
        holder.numView.setText("" + (position+1));
        // Every branch sets a background so a recycled row never keeps the image of its previous
        // rank.
        if(position == 0){
            holder.background.setBackgroundResource(R.mipmap.img_peaklist_one);
            holder.numView.setText("1");
        }
        else if(position == 1){
            holder.background.setBackgroundResource(R.mipmap.img_peaklist_two);
            holder.numView.setText("2");
        }
        else if(position == 2){
            holder.background.setBackgroundResource(R.mipmap.img_peaklist_three);
            holder.numView.setText("3");
        }else {
            holder.background.setBackgroundResource(R.mipmap.img_peaklist_four);
        }
        holder.nameView.setText(items.get(position).getNotename());
        holder.teacherView.setText(items.get(position).getAdmin_name());
        holder.handView.setText(items.get(position).getOut_hand());
        // Strips any percent sign and prefixes a plus, so a profit of "12.5%" shows as "+12.5".
        holder.returnView.setText("+"+items.get(position).getProfit().replace("%",""));


        //头像
        Glide.with(context).load(items.get(position).getAdmin_head()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(holder.headImage);

        //评级
        if("A".equals(items.get(position).getRating())){
            // This branch and the three below show the badge for "A", "S", "SS" or "SSS". Any
            // other rating, null included, falls to the last branch and hides the badge. Each
            // branch sets visibility because holders are recycled.
            holder.ratingImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.img_peaklist_notes_a).into(holder.ratingImage);
        }else if("S".equals(items.get(position).getRating())){
            holder.ratingImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.img_peaklist_notes_s).into(holder.ratingImage);
        }else if("SS".equals(items.get(position).getRating())){
            holder.ratingImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.img_peaklist_notes_ss).into(holder.ratingImage);
        }
        else if("SSS".equals(items.get(position).getRating())){
            holder.ratingImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.img_peaklist_notes_sss).into(holder.ratingImage);
        }else {
            holder.ratingImage.setVisibility(View.GONE);

        }

        // The listener is attached only if one was set before this row was bound. It receives the
        // bind-time position captured here, and the tap target is the background view rather than
        // the whole row.
        if (listener != null) {//如果监听回调不为空，设置 点击事件的监听
            //为背景设置监听器

            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //itemView 的 点击事件
                    listener.onItemClick(holder.itemView, position);
                }
            });

        }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder
        View view = inflater.inflate(R.layout.item_note_rank, parent, false);
        // Child views are looked up once here and stored on the holder, since the Holder
        // constructor does not do it.
        Holder holder = new Holder(view);

        holder.background = view.findViewById(R.id.lin_bg);
        holder.numView = view.findViewById(R.id.txt_num);//排名
        holder.nameView = view.findViewById(R.id.txt_name);//笔记名
        holder.teacherView = view.findViewById(R.id.txt_teacher);//老师名
        holder.handView = view.findViewById(R.id.txt_hand);//出手率
        holder.returnView = view.findViewById(R.id.txt_return);//收益率
        holder.headImage = view.findViewById(R.id.img_head);//头像
        holder.ratingImage = view.findViewById(R.id.img_rating);//评级

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //item 点击事件的监听器
    public interface OnItemClickLitener {
        /**
         * Receives the row's itemView and the position the row had when it was bound.
         */
        void onItemClick(View view, int position);
    }


    private OnItemClickLitener listener;//定义一个点击事件监听器

    //设置 ItemView 的 监听器
    public void setOnItemClickListener(OnItemClickLitener listener) {
        // Set this before rows are bound, since onBindViewHolder only wires clicks when a listener
        // is present.
        this.listener = listener;
    }

}
