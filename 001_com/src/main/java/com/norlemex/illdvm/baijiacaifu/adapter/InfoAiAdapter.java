/*
 * Shows rows that each hold a left prompt item and, when present, a right one, each labelled 持平,
 * 做多 or 做空 (flat, long, short); tapping a non-flat item expands a shared content area under the
 * row with that item's prompt. At most one row is open: each click first clears every model's
 * IS_OPEN flag, then records the open row in selectedIndex and its side in selectedSide, and calls
 * notifyDataSetChanged. getView then redraws each row from IS_OPEN and selectedSide, so those
 * fields, not the view edits inside the click handlers, decide what is finally shown. Listeners
 * are attached once per inflated view and find their row through Holder.position.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.InfoAiModel;

import java.util.List;

/**
 * Adapter for AI prompt rows, each with a left and an optional right item that can be expanded.
 */
public class InfoAiAdapter extends BaseAdapter
{
    private List<InfoAiModel> models;
    private Context context;

    public InfoAiAdapter(List<InfoAiModel> models, Context context)
    {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    /**
     * Position of the open row, or -1 when none is open; compared with the clicked position to
     * tell a second tap on the open item from a new one.
     */
    private int selectedIndex = -1;
    // 1 = left item expanded, 2 = right item expanded
    private int selectedSide = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        final Holder holder;
        if (convertView == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_ai, null);
            holder = new Holder();
            holder.linLeft = view.findViewById(R.id.lin_left);
            holder.linRight = view.findViewById(R.id.lin_right);
            holder.relaContent = view.findViewById(R.id.rela_content);
            holder.vLeft = view.findViewById(R.id.v_left);
            holder.vRight = view.findViewById(R.id.v_right);
            holder.picLeft = view.findViewById(R.id.pic_left);
            holder.picRight = view.findViewById(R.id.pic_right);
            holder.tvLeftName = view.findViewById(R.id.tv_left_name);
            holder.tvLeftType = view.findViewById(R.id.tv_left_type);
            holder.tvRightName = view.findViewById(R.id.tv_right_name);
            holder.tvRightType = view.findViewById(R.id.tv_right_type);
            holder.tvLeftContent = view.findViewById(R.id.tv_content);
            holder.tvRightContent = view.findViewById(R.id.tv_content2);
            // The listener is created only when the view is inflated, so it reads holder.position
            // at click time instead of capturing position; a recycled view then acts on the row it
            // currently shows.
            holder.linLeft.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clearing every flag first keeps at most one row open; as a result the
                    // IS_OPEN test below finds the clicked row closed, and the open branch runs
                    // whenever the close branch does not.
                    collapseAll();
                    Log.v("TAG", "点击了左侧项=" + holder.position + ";;;" + selectedIndex + ";;;" + selectedSide);
                    // Left items of type "0" cannot expand; tapping one just leaves every row
                    // closed, since collapseAll has already cleared them.
                    if (!models.get(holder.position).getType().equals("0"))
                    {
                        // A second tap on the open left item closes it. Example: tap the left of
                        // row 3, giving selectedIndex 3 and selectedSide 1; tap it again, both
                        // match, the row stays closed and selectedIndex returns to -1.
                        // selectedSide keeps its old value, which has no effect because getView
                        // reads it only for rows with IS_OPEN set.
                        if (selectedIndex == holder.position && selectedSide == 1)
                        {
                            holder.picLeft.setImageResource(R.mipmap.ico_details_teststock_unfold);
                            holder.vLeft.setVisibility(View.INVISIBLE);
                            holder.relaContent.setVisibility(View.GONE);
                            holder.tvLeftContent.setVisibility(View.GONE);
                            models.get(holder.position).IS_OPEN = false;
                            selectedIndex = -1;
                        }
                        else if (!models.get(holder.position).IS_OPEN)
                        {
                            holder.picLeft.setImageResource(R.mipmap.ico_details_teststock_back);
                            holder.vLeft.setVisibility(View.VISIBLE);
                            holder.tvLeftContent.setVisibility(View.VISIBLE);
                            holder.relaContent.setVisibility(View.VISIBLE);
                            holder.picRight.setImageResource(R.mipmap.ico_details_teststock_unfold);
                            holder.vRight.setVisibility(View.INVISIBLE);
                            holder.tvRightContent.setVisibility(View.GONE);
                            models.get(holder.position).IS_OPEN = true;
                            selectedIndex = holder.position;
                            selectedSide = 1;
                        }
                    }
                    else
                    {
                        selectedIndex = -1;
                    }
                    // Rebinds the visible rows, so rows cleared by collapseAll are drawn collapsed
                    // and the clicked row is drawn from selectedSide.
                    notifyDataSetChanged();
                }
            });
            // Mirrors the left listener for the right item, testing getType2 and using
            // selectedSide 2.
            holder.linRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    collapseAll();
                    Log.v("TAG", "点击了右侧项=" + holder.position + ";;;" + selectedIndex + ";;;" + selectedSide);
                    if (!models.get(holder.position).getType2().equals("0"))
                    {
                        if (selectedIndex == holder.position && selectedSide == 2)
                        {
                            holder.picRight.setImageResource(R.mipmap.ico_details_teststock_unfold);
                            holder.vRight.setVisibility(View.INVISIBLE);
                            holder.relaContent.setVisibility(View.GONE);
                            holder.tvRightContent.setVisibility(View.GONE);
                            models.get(holder.position).IS_OPEN = false;
                            selectedIndex = -1;
                        }
                        else if (!models.get(holder.position).IS_OPEN)
                        {
                            holder.picRight.setImageResource(R.mipmap.ico_details_teststock_back);
                            holder.vRight.setVisibility(View.VISIBLE);
                            holder.tvRightContent.setVisibility(View.VISIBLE);
                            holder.relaContent.setVisibility(View.VISIBLE);
                            holder.picLeft.setImageResource(R.mipmap.ico_details_teststock_unfold);
                            holder.vLeft.setVisibility(View.INVISIBLE);
                            holder.tvLeftContent.setVisibility(View.GONE);
                            models.get(holder.position).IS_OPEN = true;
                            selectedIndex = holder.position;
                            selectedSide = 2;
                        }
                    }
                    else
                    {
                        selectedIndex = -1;
                    }
                    notifyDataSetChanged();
                }
            });
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // Set on every bind because the click listeners of this view read it to find their row.
        holder.position = position;
        // Closed rows are reset here. An open row is rebuilt from selectedSide.
        if (!models.get(position).IS_OPEN)
        {
            holder.picLeft.setImageResource(R.mipmap.ico_details_teststock_unfold);
            holder.vLeft.setVisibility(View.INVISIBLE);
            holder.tvLeftContent.setVisibility(View.GONE);
            holder.picRight.setImageResource(R.mipmap.ico_details_teststock_unfold);
            holder.vRight.setVisibility(View.INVISIBLE);
            holder.tvRightContent.setVisibility(View.GONE);
            holder.relaContent.setVisibility(View.GONE);
        }
        else
        {
            // Only an open row reaches here; selectedSide names which of its two items shows its
            // prompt, and the other is drawn collapsed.
            boolean leftOpen = selectedSide == 1;
            holder.picLeft.setImageResource(leftOpen ? R.mipmap.ico_details_teststock_back : R.mipmap.ico_details_teststock_unfold);
            holder.vLeft.setVisibility(leftOpen ? View.VISIBLE : View.INVISIBLE);
            holder.tvLeftContent.setVisibility(leftOpen ? View.VISIBLE : View.GONE);
            holder.picRight.setImageResource(leftOpen ? R.mipmap.ico_details_teststock_unfold : R.mipmap.ico_details_teststock_back);
            holder.vRight.setVisibility(leftOpen ? View.INVISIBLE : View.VISIBLE);
            holder.tvRightContent.setVisibility(leftOpen ? View.GONE : View.VISIBLE);
            holder.relaContent.setVisibility(View.VISIBLE);
        }
        holder.tvLeftName.setText(models.get(position).getName());
        // The type code picks the label and its color: "0" flat, "1" long, "2" short.
        if (models.get(position).getType().equals("0"))
        {
            holder.tvLeftType.setText("持平");
            holder.tvLeftType.setTextColor(Color.parseColor("#00abec"));
        }
        else if (models.get(position).getType().equals("1"))
        {
            holder.tvLeftType.setText("做多");
            holder.tvLeftType.setTextColor(Color.parseColor("#ff5151"));
        }
        else if (models.get(position).getType().equals("2"))
        {
            holder.tvLeftType.setText("做空");
            holder.tvLeftType.setTextColor(Color.parseColor("#00d07e"));
        }
        // The arrow is hidden for flat items, matching the click handlers, which ignore taps on
        // type "0".
        if (!models.get(position).getType().equals("0"))
        {
            holder.picLeft.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.picLeft.setVisibility(View.INVISIBLE);
        }
        holder.tvLeftContent.setText(models.get(position).getPrompt());
        // The right item is shown only when name2 is not the literal text "null"; otherwise it is
        // made INVISIBLE, keeping its space, and its texts are not set. getName2 must not return
        // null.
        if (!models.get(position).getName2().equals("null"))
        {
            holder.linRight.setVisibility(View.VISIBLE);
            holder.tvRightName.setText(models.get(position).getName2());
            if (models.get(position).getType2().equals("0"))
            {
                holder.tvRightType.setText("持平");
                holder.tvRightType.setTextColor(Color.parseColor("#00abec"));
            }
            else if (models.get(position).getType2().equals("1"))
            {
                holder.tvRightType.setText("做多");
                holder.tvRightType.setTextColor(Color.parseColor("#ff5151"));
            }
            else if (models.get(position).getType2().equals("2"))
            {
                holder.tvRightType.setText("做空");
                holder.tvRightType.setTextColor(Color.parseColor("#00d07e"));
            }
            if (!models.get(position).getType2().equals("0"))
            {
                holder.picRight.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.picRight.setVisibility(View.INVISIBLE);
            }
            holder.tvRightContent.setText(models.get(position).getPrompt2());
        }
        else
        {
            holder.linRight.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Clears IS_OPEN on every model; it changes no views and leaves selectedIndex and selectedSide
     * alone, so callers set those and call notifyDataSetChanged themselves.
     */
    private void collapseAll()
    {
        for (int i = 0; i < models.size(); i++)
        {
            if (models.get(i).IS_OPEN)
            {
                models.get(i).IS_OPEN = false;
            }
        }
    }

    /**
     * One holder is stored as the tag of each inflated view and reused across binds of that view.
     */
    class Holder
    {
        LinearLayout linLeft;
        LinearLayout linRight;
        RelativeLayout relaContent;
        ImageView vLeft;
        ImageView vRight;
        ImageView picLeft;
        ImageView picRight;
        TextView tvLeftName;
        TextView tvLeftType;
        TextView tvRightName;
        TextView tvRightType;
        TextView tvLeftContent;
        TextView tvRightContent;
        // row currently bound to this holder
        int position;
    }
}
