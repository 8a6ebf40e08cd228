/*
 * BaseAdapter for an AdapterView list of albums. getView inflates the row layout only when no
 * convertView is offered, stores the looked-up child views in a myHolder tag, and reuses that
 * holder for recycled rows. Each row gets a rounded cover loaded by Glide, the series name, the
 * description, and the lesson count wrapped as "(N节)".
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;

import java.util.List;

public class TopVideoFragmentBusyAlbumListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBusyAlbumModel> albums;
    private LayoutInflater inflater;

    public TopVideoFragmentBusyAlbumListAdapter(Context context, List<VideoBusyAlbumModel> albums) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at the position, so callers of getItemAtPosition receive a
        // VideoBusyAlbumModel.
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an album when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        // A null convertView means no row is available to recycle, so a fresh row and holder are
        // built.
        if (convertView == null) {//第一次，初始化布局
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.fragment_video_recentlyreleased_list_item, parent, false);
            holder.titleText  = (TextView) convertView.findViewById(R.id.txt_title);
            holder.descText  = (TextView) convertView.findViewById(R.id.txt_content);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_video);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_number);

            // The tag carries the holder, so a recycled row skips the findViewById calls in the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (myHolder) convertView.getTag();
        }


        Glide.with(context)
                .load(albums.get(position).getImg())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.buy_img_nor)
                        .transform(new GlideRoundTransform(context, 4)))
                .into(holder.cover);
        holder.titleText.setText(albums.get(position).getSeries_name());
        holder.descText.setText(albums.get(position).getVideo_des());
        // The count is wrapped in parentheses with "节", for example 12 becomes "(12节)".
        holder.countText.setText("("+albums.get(position).getTotal_count()+"节)");
        // Set visible on every bind, whatever visibility the layout or an earlier use of the row
        // left.
        holder.countText.setVisibility(View.VISIBLE);
        return convertView;
    }


    class myHolder {
         TextView titleText,descText,countText;
         ImageView cover;


    }
}
