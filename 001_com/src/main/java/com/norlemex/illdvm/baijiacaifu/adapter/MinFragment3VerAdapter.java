/*
 * Fills a ListView with recommended-stock rows: the recommender's name, date and picture, a
 * "[symbol  securityID]" title and an indented description. getView inflates
 * item_min_fragment3_ver only when no recycled view is supplied, and keeps the looked-up children
 * in a ViewHolder stored as the view's tag. Tapping a row's item layout finishes open detail
 * activities through KLineUntils, then opens DiagnosisStockDetailActivity2 for that stock through
 * JumpActivity. addModel appends to the same list the caller passed in and does not notify the
 * adapter, so the caller must call notifyDataSetChanged to show the new row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

public class MinFragment3VerAdapter extends BaseAdapter {
    private List<MinFragment3Model> models;
    private Context context;

    private Gson gson;

    public MinFragment3VerAdapter(Context context, List<MinFragment3Model> models) {
        this.models = models;
        this.context = context;
        gson = new Gson();
    }

    /**
     * Mutates the caller's list directly. A null list passed to the constructor would fail here,
     * even though getCount tolerates null.
     */
    public void addModel(MinFragment3Model minFragment3Model) {
        models.add(minFragment3Model);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return models == null ? 0 : models.size();
    }

    class ViewHolder {
        RelativeLayout horizontalLayout;
        TextView teacherName, teacherTime, contentText, moreText,
                nullText, titleText;
        LinearLayout lookMoreLayout, itemLayout, moreLayout;
        ImageView teacherPic;
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem or getItemId. getView reads models by position
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflating with a null root means the layout's root layout_* attributes get no parent
            // to apply to.
            view = LayoutInflater.from(context).inflate(R.layout.item_min_fragment3_ver, null);
            viewHolder = new ViewHolder();
            viewHolder.horizontalLayout = (RelativeLayout) view.findViewById(R.id.horizontal1);
            viewHolder.teacherName = (TextView) view.findViewById(R.id.teacher_name);
            viewHolder.teacherTime = (TextView) view.findViewById(R.id.teacher_time);
            viewHolder.contentText = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.teacherPic = (ImageView) view.findViewById(R.id.teacher_pic);
            viewHolder.lookMoreLayout = (LinearLayout) view.findViewById(R.id.look_more);
            viewHolder.moreText = (TextView) view.findViewById(R.id.tv_more);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_lin);
            viewHolder.nullText = (TextView) view.findViewById(R.id.tv_null);
            viewHolder.moreLayout = (LinearLayout) view.findViewById(R.id.lin_more);
            viewHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
            // Storing the holder as the tag lets recycled views skip the findViewById calls in the
            // else branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            // Every field is set on each call because a recycled view still holds the previous
            // row's values.
            viewHolder.teacherName.setText(models.get(position).getRecommend_name());
            viewHolder.teacherTime.setText(models.get(position).getDate());
            Glide.with(context).load(models.get(position).getRecommend_img()).into(viewHolder.teacherPic);
            // For example, symbol "X" and security ID "123" give the title "[X  123]", with two
            // spaces between them.
            String tempString = "[" + models.get(position).getSymbol()
                    + "  " + models.get(position).getSecurityID() + "]";
            viewHolder.titleText.setText(tempString);
            // A null or empty description clears the text, so a recycled row does not show stale
            // content.
            if (TextUtils.isEmpty(models.get(position).getRecommend_stock_des())) {
                viewHolder.contentText.setText("");
            } else {
                // Puts two ideographic spaces in front of the text and after each CRLF, so every
                // paragraph gets a first-line indent.
                viewHolder.contentText.setText("　　" + models.get(position).getRecommend_stock_des().replace("\r\n", "\r\n　　"));
            }
            // 点击股票
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                // The listener is replaced on each getView and captures this call's final
                // position, so a recycled view always opens the stock it currently shows.
                @Override
                public void onClick(View view) {
                    List<CharacteristicIndexModel> items = new ArrayList<>();
                    // K线
                    CharacteristicIndexModel kLineModel = new CharacteristicIndexModel();
                    kLineModel.setKLineType(1);
                    kLineModel.setCIType(11);
                    // Converts the row's date from yyyy-MM-dd to yyyyMMdd for the K-line model.
                    kLineModel.setKLineDate(myUntils.reformatDate(models.get(position).getDate(), "yyyy-MM-dd", "yyyyMMdd"));
                    kLineModel.setChildType(0);
                    items.add(kLineModel);

                    // Any detail activities already open are finished before the new detail screen
                    // is started for this row's security ID and symbol.
                    KLineUntils.finishDetailActivities();
                    JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                            models.get(position).getSecurityID(), models.get(position).getSymbol(), "3", 1);
                }
            });
            // Tapping the empty-state text only writes a verbose log entry.
            viewHolder.nullText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.v("TAG", "tv_null");
                }
            });
        }
        return view;
    }
}
