/*
 * Renders a list of ConsumeRecordModelNew consumption records, each row showing a type icon, a
 * title, a signed amount, a subtitle and a time. It extends DVAdapter, passing the context up, and
 * keeps its own list that addRecord appends to. getView inflates consume_record_list_item for new
 * rows and reuses cached child views through a Holder tag. It then rewrites separators in the
 * title, chooses the amount's sign and color from getUpdown_status, and picks the icon from
 * getLog_type.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ConsumeRecordModelNew;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ConsumeRecordByListAdapter extends DVAdapter {

    /**
     * Scratch field for the title of the row currently being built; every getView call overwrites
     * it, so it carries nothing between rows.
     */
    String logName;

    private List<ConsumeRecordModelNew> records;
    private Context context;

    public ConsumeRecordByListAdapter(Context context, List<ConsumeRecordModelNew> records){
        super(context);
        this.records = records;
        this.context = context;
    }
    /**
     * Appends to the same list the adapter was given. No refresh is requested here, so the widget
     * shows the record only after the adapter is told its data changed.
     */
    public void addRecord(ConsumeRecordModelNew record){
        records.add(record);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called with it.
        return records == null ? 0 : records.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.consume_record_list_item,null);
            holder = new Holder();
            holder.iconView = (ImageView) view.findViewById(R.id.iv_1);
            holder.titleView = (TextView) view.findViewById(R.id.tv_1);
            holder.amountView = (TextView) view.findViewById(R.id.tv_2);
            holder.extraView = (TextView) view.findViewById(R.id.tv_2_1);
            holder.subtitleView = (TextView) view.findViewById(R.id.tv_3);
            holder.timeView = (TextView) view.findViewById(R.id.tv_4);
            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }

        if(holder != null){
            logName = records.get(i).getLog_name();
            // Null titles pass through unchanged. At most one rewrite applies: a title containing
            // "|" has every "|" turned into a line break, and only otherwise is every "###" turned
            // into "+". For example, "A|B###C" becomes "A", a newline, then "B###C".
            if(logName != null){
                if(records.get(i).getLog_name().contains("|")){
                    logName = records.get(i).getLog_name().replace("|","\n");
                }else if(records.get(i).getLog_name().contains( "###")){
                    logName = records.get(i).getLog_name().replace("###","+");
                }
            }

            holder.titleView.setText(logName);

            holder.timeView.setText(records.get(i).getLog_time());

            String type = records.get(i).getLog_type();

            // Status "1" prefixes a minus sign and "0" a plus sign, each with its own color; any
            // other value, null included, shows the amount bare in a third color. For example,
            // amount "30" with status "1" shows "-30". The literal comes first so a null status
            // does not throw.
            if("1".equals(records.get(i).getUpdown_status())){
                holder.amountView.setText("-"+records.get(i).getApp_cash_num());
                holder.amountView.setTextColor(Color.parseColor("#2eba80"));
            }else if("0".equals(records.get(i).getUpdown_status())){
                holder.amountView.setText("+"+records.get(i).getApp_cash_num());
                holder.amountView.setTextColor(Color.parseColor("#ea4444"));
            }else {
                holder.amountView.setText(records.get(i).getApp_cash_num());
                holder.amountView.setTextColor(Color.parseColor("#aaaaaa"));
            }
            holder.subtitleView.setText(records.get(i).getUnder_str());

            // A null log type leaves the icon's background untouched, so a recycled row keeps the
            // icon of the record it showed before.
            if(type != null){
                // Several codes share one icon: "21" and "22"; "1", "8" and "9"; and "10" and
                // "11". Unlisted codes get the same icon as "15".
                switch (type){
                    case "22":
                        holder.iconView.setBackgroundResource(R.mipmap.my_record_future);
                        break;
                    case "21":
                        holder.iconView.setBackgroundResource(R.mipmap.my_record_future);
                        break;
                    case "19":
                        holder.iconView.setBackgroundResource(R.mipmap.my_record_financial);
                        break;
                    case "48":
                        holder.iconView.setBackgroundResource(R.mipmap.ico_yanpan);
                        break;
                    case "47":
                        holder.iconView.setBackgroundResource(R.mipmap.ico_yujing);
                        break;
                    case "16":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_vip);
                        break;
                    case "7":
                        holder.iconView.setBackgroundResource(R.mipmap.img__buy_makemoney);
                        break;
                    case "13":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_signin);
                        break;
                    case "14":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_activity);
                        break;
                    case "15":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_new);
                        break;
                    case "17":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_stock);
                        break;
                    case "12":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_topup);
                        break;
                    case "109":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_jiabin);
                        break;
                    case "110":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_qinniu);
                        break;
                    case "1":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_record_future);
                        break;
                    case "8":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_record_future);
                        break;
                    case "9":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_record_future);
                        break;
                    case "2":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_life);
                        break;
                    case "5":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_consultant);
                        break;
                    case "6":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_harden);
                        break;
                    case "3":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_array);
                        break;
                    case "46":
                        holder.iconView.setBackgroundResource(R.mipmap.my_record_ai);
                        break;
                    case "4":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_currency);
                        break;
                    case "100":
                        holder.iconView.setBackgroundResource(R.mipmap.my_record_tip);
                        break;
                    case "18":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_rise);
                        break;
                    case "10":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_push);
                        break;
                    case "11":
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_push);
                        break;
                    default://未知类型
                        holder.iconView.setBackgroundResource(R.mipmap.img_buy_new);
                        break;
                }
            }
        }
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    class Holder{
        ImageView iconView;
        TextView titleView, amountView,extraView, subtitleView,timeView;
    }
}
