/*
 * Backs a drag-to-reorder ListView of KLineCharacteristicIndex menu entries. items is what the
 * list shows, while backupItems is a working copy that moveItem reorders during a drag;
 * restoreItems copies that order back into items. getView hides the dragged row's contents and
 * slides the rows past it by slideOffset in the current scroll direction. Each row's top button
 * moves its entry to the front of both lists. The caller should call backupItems before any moves
 * and redraw the list after restoreItems.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;

import java.util.ArrayList;
import java.util.List;

public class KLineLeftMenuAdapter extends DVAdapter {
    private Context context;
    private List< KLineCharacteristicIndex > items;
    private LayoutInflater inflater;
    private int slideOffset;
    /**
     * -1 means no row is being dragged.
     */
    private int dragPosition = -1;
    private boolean needsRefresh = true;
    private boolean hideDragged = false;
    private boolean animateEnabled = true;
    /**
     * -1 means no slide; 1 slides rows below the dragged row up, and 0 slides rows above it down.
     */
    private int scrollDirection = -1;
    private int lastPosition = -1;
    /**
     * Holds the same entry objects as items; only their order differs during a drag.
     */
    private ArrayList< KLineCharacteristicIndex > backupItems = new ArrayList<>();

    public KLineLeftMenuAdapter(Context context, List< KLineCharacteristicIndex > items) {
        super(context);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the references in their shown order, so moves can be tried without changing the list
     * on screen.
     */
    public void backupItems() {
        backupItems.clear();
        for (KLineCharacteristicIndex item : items) {
            backupItems.add(item);
        }
    }

    /**
     * Inserts first and removes second, adjusting the index for the shift the insert causes.
     * Example with [A,B,C,D]: moving 1 to 3 inserts B at index 4, giving [A,B,C,D,B], then removes
     * index 1 to give [A,C,D,B]. Moving 3 to 1 inserts D at index 1, giving [A,D,B,C,D], then
     * removes index 4 to give [A,D,B,C]. Both indices must be valid for backupItems.
     */
    public void moveItem(int startPostion, int endPosition) {
        System.out.println(startPostion + "--" + endPosition);
        Object tmpFile = getBackupItem(startPostion);
        System.out.println("exchangeCopy" + startPostion + "========" + endPosition);
        Log.d("ON", "startPostion ==== " + startPostion);
        Log.d("ON", "endPosition ==== " + endPosition);
        if (startPostion < endPosition) {
            backupItems.add(endPosition + 1, (KLineCharacteristicIndex) tmpFile);
            backupItems.remove(startPostion);
        } else {
            backupItems.add(endPosition, (KLineCharacteristicIndex) tmpFile);
            backupItems.remove(startPostion + 1);
        }
        needsRefresh = true;
    }

    class myHolder {
        TextView nameView;
        TextView buyView;
        ImageView toTopIcon;
        ImageView dragIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        myHolder hold = new myHolder();
        // Each call inflates a new row, so the visibility and animation settings below start from
        // the layout's defaults.
        View view = inflater.inflate(R.layout.pop_klineleftmenu_listitem, parent, false);
        hold.nameView = (TextView) view.findViewById(R.id.txt_leftmenuName);
        hold.buyView = (TextView) view.findViewById(R.id.txt_leftmenuBuy);
        hold.toTopIcon = (ImageView) view.findViewById(R.id.img_totop);
        hold.dragIcon = (ImageView) view.findViewById(R.id.img_drag_list_item);

        // The name is shown with 金融大师 replaced by 智能策略.
        hold.nameView.setText(items.get(position).getCharacteristicIndexName().replace("金融大师", "智能策略"));
        // isBuy 1 shows 已开通, 2 shows 免费, and any other value hides the label.
        if (items.get(position).isBuy() == 1) {
            hold.buyView.setVisibility(View.VISIBLE);
            hold.buyView.setText("已开通");
        } else if (items.get(position).isBuy() == 2) {
            hold.buyView.setVisibility(View.VISIBLE);
            hold.buyView.setText("免费");
        } else {
            hold.buyView.setVisibility(View.GONE);
        }

        hold.toTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was built. Inserting at the front shifts
                // the old entry down by one, which is why position + 1 is removed. Example:
                // [A,B,C] at position 2 becomes [C,A,B,C] and then [C,A,B]. backupItems then
                // copies the new order.
                Object tmp = getItem(position);
                items.add(0, (KLineCharacteristicIndex) tmp);
                items.remove(position + 1);
                needsRefresh = true;
                backupItems();
                notifyDataSetChanged();
            }
        });

        if (needsRefresh) {
            // INVISIBLE keeps the dragged row's space as an empty gap; setHideDragged(true) turns
            // this hiding off.
            if (position == dragPosition && !hideDragged) {
                view.findViewById(R.id.txt_leftmenuName).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.img_drag_list_item).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.txt_leftmenuBuy).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.img_totop).setVisibility(View.INVISIBLE);
            }
            if (scrollDirection != -1) {
                Animation anim = null;
                if (scrollDirection == 1) {
                    // Rows past the dragged row move up by slideOffset pixels to close the gap; in
                    // direction 0, rows before it move down instead.
                    if (position > dragPosition) {
                        anim = createSlideAnimation(0, -slideOffset);
                        view.startAnimation(anim);
                    }
                } else if (scrollDirection == 0) {
                    if (position < dragPosition) {
                        anim = createSlideAnimation(0, slideOffset);
                        view.startAnimation(anim);
                    }
                }
            }
        }
        return view;
    }

    // 取后备列表的Item
    public Object getBackupItem(int position) {
        return backupItems.get(position);
    }

    //     创建拖动后2个Item间的移动动画特效
    public Animation createSlideAnimation(int fromY, int toY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.ABSOLUTE, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.ABSOLUTE, toY);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(100L);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    // 恢复Item的顺序
    public void restoreItems() {
        items.clear();
        for (KLineCharacteristicIndex item : backupItems) {
            items.add(item);
        }
    }

    // 设置Item滑动的距离
    public void setSlideOffset(int itemOffset) {
        slideOffset = itemOffset;
    }

    // 设置拖动的Item位置
    public void setDragPosition(int position) {
        dragPosition = position;
    }

    public void setAnimateEnabled(boolean enabled) {
        animateEnabled = enabled;
    }

    public void setScrollDirection(int direction) {
        scrollDirection = direction;
    }

    public void setHideDragged(boolean hide) {
        hideDragged = hide;
    }

}
