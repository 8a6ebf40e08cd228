/*
 * Grid adapter for one page of a shared emoji string list: page and pageSize turn a cell index
 * into a list index. When more items follow this page, getCount adds one extra cell, and cell 20
 * shows a delete button instead of an emoji. A tap on the delete button is passed to every chat
 * listener that is set.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.ChatRoomFragment;
import com.norlemex.illdvm.baijiacaifu.ChatRoomLive2022Fragment;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.SingleChatActivity;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    List<String> items;
    Context context;

    private int page;//第几页
    private int pageSize;//每页显示多少

    public EmojiAdapter(List<String> items, Context context, int page, int pageSize) {
        this.items = items;
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        Log.e("TAG", "38=" + items.size() + ";" + (page + 1) + ";" + pageSize);
        Log.e("TAG", "39=" + (items.size() > (page + 1) * pageSize));
        // Example with 50 items and pageSize 20: page 0 gives 21 cells, page 1 gives 21, and page
        // 2 gives 50 - 40 = 10. With exactly 40 items, page 1 gives 20 cells and so has no extra
        // cell.
        return items.size() > (page + 1) * pageSize ? pageSize + 1 : items.size() - page * pageSize;
    }

    @Override
    public Object getItem(int i) {
        //重新定义数据元素位置
        return items.get(i + page * pageSize);
    }

    @Override
    public long getItemId(int i) {
        //重新定义数据元素Id
        return i + page * pageSize;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        if (view == null) {
            holder = new Holder();
            // A new row is inflated only when no recycled view is passed in. Otherwise the holder
            // is read back from its tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_emoji_gv, null);//说明缓存不存在, 则重新绘制
            holder.emojiText = (TextView) view.findViewById(R.id.tv_emoji);
            holder.deleteImage = (ImageView) view.findViewById(R.id.pic_del);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        //注意重新定义目前正在使用的数据源
        //因为每一次位置可能不同, 需要重新绑定相对应的数据
        int tmpPosition = page * pageSize + i;
        // Even the delete cell binds text here. This is possible because the extra cell exists
        // only when the list goes past this page.
        holder.emojiText.setText(items.get(tmpPosition).toString());

        /*页面显示区域设置*/
        holder.deleteImage.setVisibility(View.GONE);
        holder.emojiText.setVisibility(View.VISIBLE);
        // The index 20 is fixed, so the delete cell matches the extra cell from getCount only when
        // pageSize is 20.
        if (i == 20) {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.emojiText.setVisibility(View.GONE);
        }

        /*监听删除按钮事件*/
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three static listeners are checked on their own, so every one that is set
                // receives the delete.
                if (ChatRoomFragment.editDelOneListener != null) {
                    ChatRoomFragment.editDelOneListener.deleteOneChar();
                }
                if (SingleChatActivity.deleteKeyListener != null) {
                    SingleChatActivity.deleteKeyListener.onDeleteOne();
                }
                if (ChatRoomLive2022Fragment.editDelOneListener != null) {
                    ChatRoomLive2022Fragment.editDelOneListener.deleteLastChar();
                }

            }
        });

        return view;
    }

    private class Holder {
        TextView emojiText;//文本控件显示表情
        ImageView deleteImage;//删除一个按钮图片
    }
}
