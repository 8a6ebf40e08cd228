/*
 * Binds push items into RecyclerView rows with an image, class icon, title, description and class
 * name. The context is taken from the parent in onCreateViewHolder and reused by onBindViewHolder
 * for Glide. Each bind sets every view, so recycled rows keep nothing from their previous item.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.PushModel;

import java.util.List;

public class PushListAdapter2 extends RecyclerView.Adapter<PushListAdapter2.ViewHolder> {
    private List<PushModel> pushes;

    private Context context;

    public PushListAdapter2(List<PushModel> pushes) {
        this.pushes = pushes;
    }

    /**
     * Static holder that looks up the five views once, so binds only assign values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        ImageView classIcon;
        TextView title;
        TextView desc;
        TextView className;

        ViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.iv_1);
            classIcon = (ImageView) view.findViewById(R.id.iv_2);
            title = (TextView) view.findViewById(R.id.tv_3);
            desc = (TextView) view.findViewById(R.id.tv_4);
            className = (TextView) view.findViewById(R.id.tv_1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stored for onBindViewHolder, which has no parent to read it from.
        context = viewGroup.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.push_list_item_new_info, viewGroup, false);
        ViewHolder vh = new PushListAdapter2.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder pushListHolder, int position) {
        // Text fields are read by position from the list reference given to the constructor, so
        // later changes to that list show after the adapter is notified.
        pushListHolder.title.setText(pushes.get(position).getPush_title());
        pushListHolder.desc.setText(pushes.get(position).getPush_des());
        pushListHolder.className.setText(pushes.get(position).getPush_class());

        // Glide loads push_img_s into pic and falls back to the no-picture image when the load
        // fails.
        Glide.with(context)
                .load(pushes.get(position).getPush_img_s())
                .apply(new RequestOptions().error(R.mipmap.img_details_nopicture))
                .into(pushListHolder.pic);

        // Ids 1, 2, 3 and 7 map to icons; other ids clear the icon in this bind.
        if ("1".equals(pushes.get(position).getPush_class_id())) {
            pushListHolder.classIcon.setImageResource(R.mipmap.ico_comment_book);

        } else if ("2".equals(pushes.get(position).getPush_class_id())) {
            pushListHolder.classIcon.setImageResource(R.mipmap.ico_comment_radar);
        } else if ("3".equals(pushes.get(position).getPush_class_id())) {
            pushListHolder.classIcon.setImageResource(R.mipmap.ico_comment_high);
        } else if("7".equals(pushes.get(position).getPush_class_id())){
            pushListHolder.classIcon.setImageResource(R.mipmap.img_remind);
        } else {
            pushListHolder.classIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        return pushes != null ? pushes.size() : 0;
    }

}
