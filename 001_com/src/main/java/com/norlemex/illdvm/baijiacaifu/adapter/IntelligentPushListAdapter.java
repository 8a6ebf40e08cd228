/*
 * Builds the rows of a ListView of pushed stock slots. A slot with an empty security ID becomes an
 * add-stock placeholder, and a filled slot is tinted by its security state. In mode 1 the expiry
 * fields are hidden, the change label depends on count and ID, and the entry whose SortID is 1
 * grows an animated edit bar. Tapping that bar opens IntelligentPushRenewActivity for a result
 * with request code 9. Any other mode shows the expiry fields and hides the edit controls. A fresh
 * row is inflated on every call, so no view state carries over between rows.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.IntelligentPushRenewActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentPushModel;

import java.util.List;

//智盈列表
public class IntelligentPushListAdapter extends BaseAdapter {
    private List<IntelligentPushModel> pushList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the value 1 changes behaviour; any other value takes the last else branch in getView.
     */
    private int mode = 0;
    private int variant;

    public IntelligentPushListAdapter(List<IntelligentPushModel> pushList, Context context, int mode, int variant) {
        this.pushList = pushList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.variant = variant;
    }

    @Override
    public int getCount() {
        return pushList.size();
    }

    @Override
    public Object getItem(int position) {
        return pushList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and view are built for every call and convertView is ignored, so every row
        // starts from the layout's defaults before the branches below adjust it.
        final myHolder holder = new myHolder();
        View view;
        view = inflater.inflate(R.layout.activity_intelligent_push_list_item, parent, false);
        holder.itemLayout = view.findViewById(R.id.linear_iplist_item);
        holder.nameText = view.findViewById(R.id.txt_iplistItem_Name);
        holder.securityIdText = view.findViewById(R.id.txt_iplistItem_SecurityID);
        holder.numText = view.findViewById(R.id.txt_iplistItem_num);

        //更改按钮字样
        holder.changeText = view.findViewById(R.id.txt_iplistItem_change);

        //点击 后 的更改组合布局
        holder.editLayout = view.findViewById(R.id.rela_ipedit);

        //仓位控制
        holder.contentLayout = view.findViewById(R.id.linear_ipitem_content);

        //到期 时间  主页状态
        holder.expiryStateText = view.findViewById(R.id.txt_ipDTime);
        //到期 时间  更改界面状态
        holder.expiryTimeText = view.findViewById(R.id.txt_iplistItem_Dtime);
        holder.expiryTimeLabel = view.findViewById(R.id.txt_iplistItem_DtimeName);
        holder.leftLine = view.findViewById(R.id.view_leftLine);
        holder.rightLine = view.findViewById(R.id.view_rightLine);
        view.setTag(holder);

        // An empty SecurityID marks a free slot: it gets the add background and the prompt text,
        // and its name is not taken from the model. getSecurityID must not return null.
        if (pushList.get(position).getSecurityID().equals("")) {

            holder.itemLayout.setBackgroundResource(R.drawable.intelligentpushaddshape);

            holder.changeText.setVisibility(View.GONE);
            holder.nameText.setText("点击添加股票");

        } else {
            // SecurityState 0 picks the _r background and 1 picks the _g one; any other value, for
            // example 2 or -1, picks the _y one.
            if (pushList.get(position).getSecurityState() == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.intelligentpushitem_r);
            } else if (pushList.get(position).getSecurityState() == 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.intelligentpushitem_g);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.intelligentpushitem_y);
            }

            holder.nameText.setText(pushList.get(position).getSecurityName());
        }
        holder.securityIdText.setText(pushList.get(position).getSecurityID());
        // Appending an empty string turns the numeric count into text. Passing the int directly
        // would make setText treat it as a string resource ID.
        holder.numText.setText(pushList.get(position).getNum() + "");
        // If the expiry text already contains 过期 it is shown unchanged; otherwise 到期 is appended,
        // so "X" becomes "X到期". The second field always shows the raw text.
        holder.expiryStateText.setText(pushList.get(position).getDTime().contains("过期") ? pushList.get(position).getDTime() : pushList.get(position).getDTime() + "到期");
        holder.expiryTimeText.setText(pushList.get(position).getDTime());

        if (mode == 1) {

            holder.expiryTimeLabel.setVisibility(View.GONE);
            holder.expiryTimeText.setVisibility(View.GONE);
            // The change label shows only when the count is above 0 and the slot has a SecurityID.
            // A count of 0, or an empty slot with any count, hides it.
            if (pushList.get(position).getNum() > 0) {
                if (pushList.get(position).getSecurityID().equals("")) {
                    holder.changeText.setVisibility(View.GONE);
                } else {
                    holder.changeText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.changeText.setVisibility(View.GONE);
            }

            // Only the entry with SortID 1 gets the edit bar, which grows from 0 to 105 pixels
            // over 500 ms. The bar becomes visible once its height passes 1. The content area and
            // both side lines return only at 105, so they stay hidden while it grows. The parent
            // of holder.editLayout must be a LinearLayout because of the cast below.
            if (pushList.get(position).getSortID() == 1) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.leftLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 105);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        if (height > 1) {
                            holder.editLayout.setVisibility(View.VISIBLE);
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.editLayout.getLayoutParams();
                        layoutParams.height = height;
                        holder.editLayout.setLayoutParams(layoutParams);
                        if (height >= 105) {
                            holder.contentLayout.setVisibility(View.VISIBLE);
                            holder.leftLine.setVisibility(View.VISIBLE);
                            holder.rightLine.setVisibility(View.VISIBLE);
                        }

                    }
                });
                //设置动画时长
                valueAnimator.setDuration(500);
                //设置生效目标
                valueAnimator.setTarget(holder.editLayout);
                // The animator is created and started on every bind of that row, so scrolling the
                // row back into view replays the growth from 0.
                valueAnimator.start();
                //更换点击事件
                holder.editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, IntelligentPushRenewActivity.class);
                        // PushType is sent as a String by string concatenation, so the receiving
                        // activity has to read it with a String getter. mPostion, below, is sent
                        // as an int.
                        intent.putExtra("PushType", pushList.get(position).getPushType() + "");
                        intent.putExtra("IpCode", pushList.get(position).getIpCode());
                        intent.putExtra("DTime", pushList.get(position).getDTime());
                        intent.putExtra("module_order_id_old", pushList.get(position).getModule_order_id_old());

                        intent.putExtra("mPostion", position);

                        ((Activity) context).startActivityForResult(intent, 9);
                    }
                });
            } else {
                // Rows other than SortID 1 only hide the edit bar. Their content area and side
                // lines keep the layout's own visibility, because this branch does not touch them.
                holder.editLayout.setVisibility(View.GONE);
            }
        } else {
            // Outside mode 1, the change label and edit bar are hidden and both expiry fields are
            // shown, whatever the slot holds.
            holder.changeText.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.GONE);
            holder.expiryTimeLabel.setVisibility(View.VISIBLE);
            holder.expiryTimeText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds the child views looked up for one freshly inflated row; the click listener and the
     * animator read it through the final local.
     */
    class myHolder {

        RelativeLayout editLayout;

        LinearLayout contentLayout;
        //过期 状态
        TextView expiryStateText;

        LinearLayout itemLayout;
        //名称
        TextView nameText;
        //股票代码
        TextView securityIdText;
        //仓位区间
        TextView numText;
        //修改组合文字
        TextView changeText;
        //到期 时间  更改界面状态
        TextView expiryTimeText;

        TextView expiryTimeLabel;

        View leftLine;

        View rightLine;
    }
}
