/*
 * Supplies grid cells that each show one PicBean image, loaded with Glide from the bean's
 * getMinimgsrc source. getView inflates item_chatroom_grid only when no view is recycled and
 * caches the ImageView in a Holder tag. Each call then starts a Glide load into that ImageView for
 * the current position.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.PicBean;

import java.util.List;

public class ChatRoomGridAdapter extends BaseAdapter{

    private Context context;
    private List<PicBean> pics;

    public ChatRoomGridAdapter(Context context, List<PicBean> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // pics must be non-null; the grid shows exactly one cell per bean.
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        if(view == null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_chatroom_grid,null);
            holder.picView = (ImageView) view.findViewById(R.id.grid_pic);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }

        if (holder != null){
            // Glide.with(context) ties the load to that context's lifecycle, and loading into a
            // recycled ImageView replaces the request it held for an earlier position.
            Glide.with(context).load(pics.get(i).getMinimgsrc()).into(holder.picView);
        }

        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    private class Holder{
        private ImageView picView;
    }
}
