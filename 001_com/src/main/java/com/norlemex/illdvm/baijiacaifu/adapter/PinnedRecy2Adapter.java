/*
 * Binds a mixed list of myTestModel rows to a RecyclerView, where each item's getType picks its
 * layout: type 2 is a data row and other types use a title row. onCreateViewHolder inflates the
 * layout and builds the matching holder, and onBindViewHolder fills it by casting back to that
 * holder. The type reported for a position must therefore stay the same between those two calls.
 * Clicks on either kind of row go to one optional OnItemClickLitener.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;

import java.util.List;

import org.json.JSONArray;

public class PinnedRecy2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //填充数据
    public List<myTestModel> items;

    private LayoutInflater inflater;

    private Context context;


    //添加点击监听对象
    private OnItemClickLitener onItemClickListener;

    //点击监听回调接口
    public interface OnItemClickLitener {
        /**
         * state is 1 when a data row is clicked and 2 when a title row is clicked.
         */
        void onItemClick(View view, int position, int state);
    }

    //设置点击监听方法
    public void setOnItemClickListener( OnItemClickLitener onItemClickListener ) {
        // Only rows bound after this call pick up the listener, because onBindViewHolder attaches
        // click handlers only while one is set.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is held by reference and must not be null; changes to it appear only after
     * RecyclerView's notify calls.
     */
    public PinnedRecy2Adapter(List<myTestModel> items, Context context) {
        super();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type also serves as the view type, so it decides which layout
        // onCreateViewHolder inflates.
        return items.get(position).getType();
    }

    JSONArray jsonArray = null;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only types 2 and 3 are filled; a title holder made for any other type is left as
        // inflated.
        switch (getItemViewType(position)) {
            //数据类型
            case 2:

                final lViewHolder listHolder = (lViewHolder) holder;
                listHolder.firstNameText.setText(items.get(position).getName());
                listHolder.nameText.setText(items.get(position).getFirst_name());

                // Visibility is reset first because a reused holder may have been hidden by an
                // earlier first color of "5".
                listHolder.codeText.setVisibility(View.VISIBLE);


                // getFirst_color() must not be null here, since equals is called on it. Example:
                // first_updown "0.5" with first color "1" shows "-0.5" in green, and with "2"
                // shows "0.5" unsigned in the block2 title color.
                if (items.get(position).getFirst_color().equals("0")) {
                    listHolder.codeText.setText("+" + items.get(position).getFirst_updown());
                    listHolder.codeText.setTextColor(Color.parseColor("#ea4444"));
                } else if (items.get(position).getFirst_color().equals("1")) {
                    listHolder.codeText.setText("-" + items.get(position).getFirst_updown());
                    listHolder.codeText.setTextColor(Color.parseColor("#2eba80"));
                } else if (items.get(position).getFirst_color().equals("2")) {
                    listHolder.codeText.setText(items.get(position).getFirst_updown());
                    listHolder.codeText.setTextColor(ContextCompat.getColor(context, R.color.block2_txt_Title_color));
                } else if (items.get(position).getFirst_color().equals("5")) {
                    listHolder.codeText.setVisibility(View.GONE);
                }

                // These checks run after the first-color block and make codeText visible again, so
                // a first color of "5" hides it once more after them. Example: updown
                // "1.23" with color "0" shows "+1.23%" in red.
                if ("0".equals(items.get(position).getColor())) {
                    listHolder.nameText.setVisibility(View.VISIBLE);
                    listHolder.codeText.setVisibility(View.VISIBLE);

                    listHolder.valueText.setText("+" + items.get(position).getUpdown() + "%");
                    listHolder.valueText.setTextColor(Color.parseColor("#ea4444"));
                }

                if ("1".equals(items.get(position).getColor())) {
                    listHolder.nameText.setVisibility(View.VISIBLE);
                    listHolder.codeText.setVisibility(View.VISIBLE);

                    listHolder.valueText.setText("-" + items.get(position).getUpdown() + "%");
                    listHolder.valueText.setTextColor(Color.parseColor("#2eba80"));
                }

                if ("2".equals(items.get(position).getColor())) {
                    listHolder.nameText.setVisibility(View.VISIBLE);
                    listHolder.codeText.setVisibility(View.VISIBLE);

                    listHolder.valueText.setText(items.get(position).getUpdown() + "%");
                    listHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.block2_txt_Title_color));
                }

                // Color "5" replaces both name and code with "--" and shows "0.00%", whatever the
                // updown value is.
                if ("5".equals(items.get(position).getColor())) {
                    listHolder.nameText.setVisibility(View.VISIBLE);
                    listHolder.codeText.setVisibility(View.VISIBLE);

                    listHolder.nameText.setText("--");
                    listHolder.codeText.setText("--");

                    listHolder.valueText.setText("0.00%");
                    listHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.block2_txt_Title_color));
                }

                if (items.get(position).getFirst_color().equals("5")) {
                    listHolder.codeText.setVisibility(View.GONE);
                }


                //如果设置了回调，则设置点击事件
                if (onItemClickListener != null) {
                    // The handler keeps the position from this bind, so a click reports that
                    // position even if items shift before the row is bound again.
                    listHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(listHolder.itemView, position, 1);
                        }
                    });
                }
                break;

            //标题类型
            case 3:

                final tViewHolder titleHolder = (tViewHolder) holder;
                titleHolder.titleText.setText(items.get(position).getTitle());

                if(onItemClickListener!=null){
                    // Title rows report state 2 with the same bind-time position.
                    titleHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.onItemClick(titleHolder.itemView,position,2);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any view type other than 2 falls through to the title layout, so an unknown type still
        // gets a holder rather than null.
        switch (viewType) {
            case 2:
                View listView = inflater.inflate(R.layout.activity_pinned2_listitem, viewGroup, false);
                holder = new lViewHolder(listView);
                break;
            default:
                View titleView = inflater.inflate(R.layout.activity_pinned2_titleitem, viewGroup, false);
                holder = new tViewHolder(titleView);
                break;
        }
        return holder;
    }

    /**
     * Holds the four text views of a data row and its clickable root, looked up once when the
     * holder is built.
     */
    class lViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;

        TextView nameText;
        TextView codeText;
        TextView valueText;
        TextView firstNameText;

        public lViewHolder(View view) {
            super(view);

            rootLayout = (LinearLayout) view.findViewById(R.id.rela_l);

            nameText = (TextView) view.findViewById(R.id.txt_pLName);
            codeText = (TextView) view.findViewById(R.id.txt_pLCode);
            firstNameText = (TextView) view.findViewById(R.id.txt_pGName);
            valueText = (TextView) view.findViewById(R.id.txt_pLValue2);

        }
    }

    //标题view
    class tViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout titleLayout;
        TextView titleText;

        /**
         * Looks up the title container, which receives clicks, and its text view.
         */
        public tViewHolder(View view) {
            super(view);

            titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
            titleText = (TextView) view.findViewById(R.id.txt_pTitle);
        }
    }


}
