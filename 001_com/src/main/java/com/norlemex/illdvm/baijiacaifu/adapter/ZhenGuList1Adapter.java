/*
 * Backs a draggable list of stock-diagnosis rows. getCount, getItem and getView read sourceList,
 * while moves made during a drag go to a separate displayList. A drag is expected to call
 * resetDisplayList to copy the source order, then moveItem for each step, then commitDisplayList
 * to write the new order back into sourceList. sourceList is the same list object the constructor
 * received. While a move is pending, the hold and animation setters tell getView to hide the held
 * row and slide its neighbours by itemOffset. Each row also queries the ZiXuan table to decide
 * whether to show a marker icon.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;

import java.util.ArrayList;
import java.util.List;

public class ZhenGuList1Adapter extends DVAdapter {

    private Context context;
    /**
     * Working copy that moveItem reorders. It is not rendered until commitDisplayList copies it
     * into sourceList.
     */
    private ArrayList<ZhenGuModel> displayList = new ArrayList<ZhenGuModel>();
    /**
     * Rows that are actually rendered. It holds the caller's list reference, so commitDisplayList
     * also changes the caller's list.
     */
    private List<ZhenGuModel> sourceList = new ArrayList<ZhenGuModel>();
    private boolean dragging;

    /**
     * Index of the row being dragged. getView hides this row and shifts rows on one side of it.
     */
    private int holdPosition;
    private boolean holdHidden;
    private boolean changed;
    /**
     * Pixel distance for the shift animation. It is negated when rows move up.
     */
    private int itemOffset;
    /**
     * 1 slides rows after holdPosition up, 0 slides rows before it down, and -1 disables shifting.
     * The field starts at 0 until a setter changes it.
     */
    private int animDirection;

    public ZhenGuList1Adapter(Context context, List<ZhenGuModel> sourceList) {
        super(context);
        this.context = context;
        this.sourceList = sourceList;
    }

    /**
     * Must run before moveItem so that its indexes line up with sourceList. It copies references,
     * so both lists share the same model objects.
     */
    public void resetDisplayList() {
        displayList.clear();
        for (ZhenGuModel item : sourceList) {
            displayList.add(item);
        }
    }

    /**
     * Moves the item at oldPosition so it ends at newPosition, then marks the adapter as changed.
     */
    public void moveItem(int oldPosition, int newPosition) {
        System.out.println("exchangeCopy" + oldPosition + "--" + newPosition);
        Object item = getDisplayItem(oldPosition);

        Log.d("ON", "startPostion ==== " + oldPosition);
        Log.d("ON", "endPosition ==== " + newPosition);

        // Inserting first and removing second keeps the item at newPosition. Moving 1 to 3 in
        // [A,B,C,D] gives [A,B,C,D,B], then [A,C,D,B]. Moving 3 to 1 gives [A,D,B,C,D], then
        // [A,D,B,C].
        if (oldPosition < newPosition) {
            displayList.add(newPosition + 1, (ZhenGuModel) (item));
            displayList.remove(oldPosition);

        } else {
            displayList.add(newPosition, (ZhenGuModel) (item));
            displayList.remove(oldPosition + 1);
        }
        // Makes getView apply hold-hiding and shift animations on later passes.
        changed = true;
        System.out.println("========isChanged");
    }

    public Object getDisplayItem(int index) {

        return displayList.get(index);
    }

    /**
     * Slides a view from its place to an absolute pixel offset over 100 ms, and setFillAfter keeps
     * it at the end point. The second setInterpolator call replaces the first, so
     * acceleration-only easing is what runs.
     */
    public Animation createShiftAnimation(int xOffset,
                                          int yOffset) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, xOffset, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, yOffset);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    @Override
    public int getCount() {
        return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call, so state from a passed-in convertView is not carried over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.zhengu_list_item_drag, null);

        RelativeLayout lay = ((RelativeLayout) convertView
                .findViewById(R.id.zhengu_list_item_lay));
        ImageView iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
        TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
        TextView tv_2_1 = (TextView) convertView.findViewById(R.id.tv_2_1);
        TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
        TextView tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
        TextView tv_6 = (TextView) convertView.findViewById(R.id.tv_6);

        // Colour code 0, 1 or 2 picks the background selector. Any other value keeps the layout's
        // own background.
        if ("0".equals(sourceList.get(position).getColor())) {
            lay.setBackgroundResource(R.drawable.zhengu_list_item_up_selector);
        } else if ("1".equals(sourceList.get(position).getColor())) {
            lay.setBackgroundResource(R.drawable.zhengu_list_item_down_selector);
        } else if ("2".equals(sourceList.get(position).getColor())) {
            lay.setBackgroundResource(R.drawable.zhengu_list_item_center_selector);
        }

        tv_1.setText(sourceList.get(position).getSymbol());
        tv_2_1.setText(sourceList.get(position).getSecurityID());
        tv_2_1.setTag(sourceList.get(position).getDiagnosis_stock_id());
        tv_3.setText(sourceList.get(position).getTradePrice());
        tv_6.setText(sourceList.get(position).getDiagnosis_stock_des());
        //正股涨跌幅颜色展示
        if ("0".equals(sourceList.get(position).getColor())){
            // Colour 0 prefixes +, colour 1 prefixes -, and colour 2 shows the value as given. For
            // example, colour 1 with 2.10% shows -2.10%. Other codes leave tv_5 as inflated.
            tv_5.setText("+" + sourceList.get(position).getUpDownPer());
            tv_5.setTextColor(Color.parseColor("#ea4444"));
        }else if ("1".equals(sourceList.get(position).getColor())){
            tv_5.setText("-" + sourceList.get(position).getUpDownPer());
            tv_5.setTextColor(Color.parseColor("#44ea96"));
        }else if ("2".equals(sourceList.get(position).getColor())) {
            tv_5.setText(sourceList.get(position).getUpDownPer());
            tv_5.setTextColor(Color.parseColor("#ffffff"));
        }

        //根据正股SecurityID查询自选表,存在时比较其Symbol与诊股ID 不相等则显示标志(暂无数据时除外)相等无需展示标志
        List<ZiXuan> zix = getZiXuanDao().queryBuilder()
                .where(ZiXuanDao.Properties.SecurityID.eq(sourceList.get(position)
                        .getSecurityID())).build().list();
        // Only the first matching ZiXuan row is compared. When nothing matches, iv_2 keeps the
        // visibility set in the layout.
        if (zix.size() > 0) {
            if (zix.get(0).getSymbol().equals(sourceList.get(position).getDiagnosis_stock_id())) {
                iv_2.setVisibility(View.GONE);
            } else {
                if ("暂无数据".equals(sourceList.get(position).getDiagnosis_stock_des())){
                    iv_2.setVisibility(View.GONE);
                }else{
                    iv_2.setVisibility(View.VISIBLE);
                }

            }
        }

        convertView.setTag(sourceList.get(position).getSecurityID());

        // Example with holdPosition 3, animDirection 1 and itemOffset 40: row 3 is hidden unless
        // holdHidden is set, rows 4 and later slide up 40 px, and rows 0 to 2 stay in place.
        if (this.changed) {

            Log.i("zhangsan", "position == " + position);
            Log.i("zhangsan", "holdPosition == " + holdPosition);
            if (position == this.holdPosition) {
                if (!holdHidden)
                    convertView.findViewById(R.id.zhengu_list_item_lay)
                            .setVisibility(View.INVISIBLE);
            }
            if (this.animDirection != -1) {
                if (this.animDirection == 1) {
                    if (position > this.holdPosition) {
                        Animation animation = this.createShiftAnimation(0,
                                -itemOffset);
                        convertView.startAnimation(animation);
                    }
                } else {
                    if (this.animDirection == 0) {
                        if (position < this.holdPosition) {
                            Animation animation = this.createShiftAnimation(0,
                                    itemOffset);
                            convertView.startAnimation(animation);
                        }
                    }
                }
            }
            System.out.println("========isChangedend");
        }

        return convertView;
    }

    /**
     * Replaces the contents of sourceList in place with the dragged order. Rows show the new order
     * the next time getView runs.
     */
    public void commitDisplayList() {
        sourceList.clear();
        for (ZhenGuModel item : displayList) {
            sourceList.add(item);
        }

    }

    public void setItemOffset(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    public void setHoldPosition(int holdPosition) {
        this.holdPosition = holdPosition;
    }

    public void setDragging(boolean enable) {
        this.dragging = enable;
    }

    public void setAnimDirection(int anim) {
        this.animDirection = anim;
    }

    public void setHoldHidden(boolean hidden) {
        this.holdHidden = hidden;
    }
}
