/*
 * Builds the rows of a list of live rooms, one LiveModel2 per row. Each row shows the host's head
 * image, a lock badge, a name, a description, up to two tags, live status icons and a count.
 * getView inflates a row only when no recycled view is given, and keeps the row's child views in a
 * holder stored in the tag. Each bind sets or hides every child from the current model, so a
 * recycled row keeps nothing from an earlier position.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel2;

import java.util.List;

public class StarTeacherListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LiveModel2> liveList;
    GlideRoundTransform roundTransform;

    public StarTeacherListAdapter(Context context, List<LiveModel2> liveList) {
        this.context = context;
        this.liveList = liveList;
        this.inflater = LayoutInflater.from(context);
        roundTransform = new GlideRoundTransform(context, 5);
    }

    @Override
    public int getCount() {
        return liveList.size();
    }

    @Override
    public Object getItem(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        myHolder holder = null;
        // converView is null only for a fresh row. Otherwise its tag holds the myHolder set when
        // it was inflated.
        if (converView == null) {
            holder = new myHolder();
            converView = inflater.inflate(R.layout.item_live_starteacher, parent, false);
            holder.nameText = (TextView) converView.findViewById(R.id.tv_laoshi_1);
            holder.contentText = (TextView) converView.findViewById(R.id.tv_laoshi_jishu_1);
            holder.statusText = (TextView) converView.findViewById(R.id.tv_laoshi_zhibo_1);
            holder.styleIcon = (ImageView) converView.findViewById(R.id.iv_state);
            holder.tagText1 = (TextView) converView.findViewById(R.id.tv_laoshi_zi_1);
            holder.tagText2 = (TextView) converView.findViewById(R.id.tv_laoshi_fen_1);
            holder.liveNumText = (TextView) converView.findViewById(R.id.iv_laoshi_num_1);
            holder.headImage = (ImageView) converView.findViewById(R.id.iv_laoshi1);
            holder.lockImage = (ImageView) converView.findViewById(R.id.iv_laoshi2);
            holder.onlineIcon = (ImageView) converView.findViewById(R.id.pic_is_live);
            converView.setTag(holder);
        } else {
            holder = (myHolder) converView.getTag();
        }

        // The head image and the lock badge both get corners rounded with radius 20 by Glide. The
        // lock is loaded on every bind, and only its visibility depends on the model.
        Glide.with(context).load(liveList.get(position).getAdmin_head_hd())
                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                .into(holder.headImage);

        Glide.with(context).load(R.mipmap.img_live_lock)
                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                .into(holder.lockImage);

        // is_encrypt "0" hides the lock, and any other value, null included, shows it.
        if("0".equals(liveList.get(position).getIs_encrypt())) {
            holder.lockImage.setVisibility(View.GONE);
        } else {
            holder.lockImage.setVisibility(View.VISIBLE);
        }

        // Names longer than 7 characters are cut, so "ABCDEFGHIJ" shows as "ABCDEFG...". An empty
        // name clears the text left by an earlier bind. A null name passes this
        // check and then throws at length().
        if (!"".equals(liveList.get(position).getAdmin_name())) {
            if (liveList.get(position).getAdmin_name().length() > 7) {
                holder.nameText.setText(liveList.get(position).getAdmin_name().substring(0, 7) + "...");
            } else {
                holder.nameText.setText(liveList.get(position).getAdmin_name());
            }
        } else {
            holder.nameText.setText("");
        }
        // room_status "1" marks a live room, so the status text and style icon appear. The style
        // icon is the text icon for room_style "0" and the video icon otherwise, and the online
        // icon is the gray-online image. Any other status hides both views and uses the
        // gray-people image.
        if ("1".equals(liveList.get(position).getRoom_status())) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.styleIcon.setVisibility(View.VISIBLE);
            if ("0".equals(liveList.get(position).getRoom_style())) {
                holder.styleIcon.setImageResource(R.mipmap.ico_live_text);
            } else {
                holder.styleIcon.setImageResource(R.mipmap.ico_live_video);
            }
            holder.onlineIcon.setImageResource(R.mipmap.ico_live_grayonline);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.styleIcon.setVisibility(View.GONE);
            holder.onlineIcon.setImageResource(R.mipmap.ico_live_graypeople);
        }
        holder.contentText.setText(liveList.get(position).getAdmin_content_home_show());
        // An empty tag list hides both tags. One tag shows in the first slot unless it is the
        // empty string, which hides both. Two or more fill both slots from the first two entries,
        // and any beyond the second are not shown. getTag_home_show must not return null, since
        // size() is called on it.
        if (liveList.get(position).getTag_home_show().size() > 0) {
            if (liveList.get(position).getTag_home_show().size() == 1) {

                if ("".equals(liveList.get(position).getTag_home_show().get(0))) {
                    holder.tagText1.setVisibility(View.GONE);
                    holder.tagText2.setVisibility(View.GONE);
                } else {
                    holder.tagText1.setVisibility(View.VISIBLE);
                    holder.tagText2.setVisibility(View.GONE);
                    holder.tagText1.setText(liveList.get(position).getTag_home_show().get(0));
                }
            } else {
                holder.tagText1.setVisibility(View.VISIBLE);
                holder.tagText2.setVisibility(View.VISIBLE);
                holder.tagText1.setText(liveList.get(position).getTag_home_show().get(0));
                holder.tagText2.setText(liveList.get(position).getTag_home_show().get(1));
            }
        } else {
            holder.tagText1.setVisibility(View.GONE);
            holder.tagText2.setVisibility(View.GONE);
        }

        holder.liveNumText.setText(liveList.get(position).getLive_num());
        return converView;
    }



    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class myHolder {
        TextView nameText;
        TextView contentText;
        TextView statusText;
        TextView tagText1;
        TextView tagText2;
        TextView liveNumText;
        ImageView styleIcon;
        ImageView headImage;
        ImageView lockImage;
        ImageView onlineIcon;
    }
}
