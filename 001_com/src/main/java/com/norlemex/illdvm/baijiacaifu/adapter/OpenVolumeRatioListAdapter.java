/*
 * Fills rows of an opening volume ratio list: symbol, security ID, add time, three amounts split
 * into number and unit, the volume ratio, and an image chosen by newFlag. Row views are recycled
 * through a Holder kept in the view's tag, which also remembers the ratio text size from the
 * layout so that a shrunk size can be undone on reuse. newFlag is fixed at construction and
 * applies to every row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VolumeRatioModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class OpenVolumeRatioListAdapter extends DVAdapter {
    private List<VolumeRatioModel> models;
    private Context context;
    /**
     * Picks the row image in getView: "0" selects ico_thannew and "1" selects ico_thanold.
     */
    String newFlag;

    public OpenVolumeRatioListAdapter(Context context, List<VolumeRatioModel> models, String newFlag) {
        super(context);
        this.newFlag = newFlag;
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        // models must not be null here, as size() is called on it directly.
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        // A new row is inflated only when no recycled view is passed in, and its Holder caches
        // every view it finds once.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.open_volume_ratio_list_item, null);
            holder = new Holder();
            holder.ratioImage = (ImageView) view.findViewById(R.id.ratio_img);
            holder.symbolText = (TextView) view.findViewById(R.id.ratio_tv1);
            holder.securityIdText = (TextView) view.findViewById(R.id.ratio_tv2);
            holder.addtimeText = (TextView) view.findViewById(R.id.ratio_tv3);
            holder.callAuctionText = (TextView) view.findViewById(R.id.ratio_tv4);
            holder.volume5Text = (TextView) view.findViewById(R.id.ratio_tv5);
            holder.volume30Text = (TextView) view.findViewById(R.id.ratio_tv6);
            holder.callAuctionUnitText = (TextView) view.findViewById(R.id.ratio_tv4_1);
            holder.volume5UnitText = (TextView) view.findViewById(R.id.ratio_tv5_1);
            holder.volume30UnitText = (TextView) view.findViewById(R.id.ratio_tv6_1);
            holder.ratio7Text = (TextView) view.findViewById(R.id.ratio_tv7);
            holder.ratio8Text = (TextView) view.findViewById(R.id.ratio_tv8);
            holder.ratio9Text = (TextView) view.findViewById(R.id.ratio_tv9);
            holder.volumeRatioText = (TextView) view.findViewById(R.id.ratio_tv10);
            // getTextSize returns pixels, and it is recorded only at inflation, so it keeps the
            // layout value rather than any size set later.
            holder.volumeRatioTextSize = holder.volumeRatioText.getTextSize();

            view.setTag(holder);
        } else {

            // 通过 tag 来缓存 ViewHolder
            holder = (Holder) view.getTag();
        }
        if (holder != null) {
            // All three amounts must be non-null, since endsWith is called on them directly.
            String callAuction = models.get(i).getCall_auction();
            String volume5Str = models.get(i).getVolume5();
            String volume30Str = models.get(i).getVolume30();
            holder.symbolText.setText(models.get(i).getSymbol());
            holder.securityIdText.setText(models.get(i).getSecurityID());
            holder.addtimeText.setText(models.get(i).getAddtime());

            // A trailing 万 or 亿 is cut off the number and shown in its own unit view, so "3.52万"
            // gives "3.52" plus a visible "万". Any other value is shown whole with the unit view
            // hidden, which also clears a unit left by a recycled row.
            if (callAuction.endsWith("万")) {
                holder.callAuctionText.setText(models.get(i).getCall_auction().substring(0, callAuction.length() - 1));
                holder.callAuctionUnitText.setText("万");
                holder.callAuctionUnitText.setVisibility(View.VISIBLE);
            } else if (callAuction.endsWith("亿")) {
                holder.callAuctionText.setText(models.get(i).getCall_auction().substring(0, callAuction.length() - 1));
                holder.callAuctionUnitText.setText("亿");
                holder.callAuctionUnitText.setVisibility(View.VISIBLE);
            } else {
                holder.callAuctionText.setText(models.get(i).getCall_auction());
                holder.callAuctionUnitText.setVisibility(View.GONE);
            }

            // Same number and unit split for getVolume5.
            if (volume5Str.endsWith("万")) {
                holder.volume5Text.setText(models.get(i).getVolume5().substring(0, volume5Str.length() - 1));
                holder.volume5UnitText.setText("万");
                holder.volume5UnitText.setVisibility(View.VISIBLE);
            } else if (volume5Str.endsWith("亿")) {
                holder.volume5Text.setText(models.get(i).getVolume5().substring(0, volume5Str.length() - 1));
                holder.volume5UnitText.setText("亿");
                holder.volume5UnitText.setVisibility(View.VISIBLE);
            } else {
                holder.volume5Text.setText(models.get(i).getVolume5());
                holder.volume5UnitText.setVisibility(View.GONE);
            }

            // Same number and unit split for getVolume30.
            if (volume30Str.endsWith("万")) {
                holder.volume30Text.setText(models.get(i).getVolume30().substring(0, volume30Str.length() - 1));
                holder.volume30UnitText.setText("万");
                holder.volume30UnitText.setVisibility(View.VISIBLE);
            } else if (volume30Str.endsWith("亿")) {
                holder.volume30Text.setText(models.get(i).getVolume30().substring(0, volume30Str.length() - 1));
                holder.volume30UnitText.setText("亿");
                holder.volume30UnitText.setVisibility(View.VISIBLE);
            } else {
                holder.volume30Text.setText(models.get(i).getVolume30());
                holder.volume30UnitText.setVisibility(View.GONE);
            }

            holder.volumeRatioText.setText(models.get(i).getVolume_ratio());
            // Ratios longer than seven characters, e.g. "123.4567" with eight, drop to 12sp.
            // Shorter values go back to the size from the layout.
            if (models.get(i).getVolume_ratio().length() > 7) {
                holder.volumeRatioText.setTextSize(12);
            } else {
                // The size is restored in px to match the unit getTextSize returned; the
                // one-argument setTextSize would read the number as sp and scale it again.
                holder.volumeRatioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.volumeRatioTextSize);
            }

            // Every row gets the same image, because newFlag belongs to the adapter and not to the
            // model.
            if ("0".equals(newFlag)) {
                holder.ratioImage.setImageResource(R.mipmap.ico_thannew);
            } else if ("1".equals(newFlag)) {
                holder.ratioImage.setImageResource(R.mipmap.ico_thanold);
            }
        }

        return view;
    }

    class Holder {
        TextView symbolText;
        TextView securityIdText;
        TextView addtimeText;
        TextView callAuctionText;
        TextView volume5Text;
        TextView volume30Text;
        TextView callAuctionUnitText;
        TextView volume5UnitText;
        TextView volume30UnitText;
        TextView ratio7Text;
        TextView ratio8Text;
        TextView ratio9Text;
        TextView volumeRatioText;
        /**
         * Pixel size of ratio_tv10 as inflated from the layout, used to restore it in getView.
         */
        float volumeRatioTextSize;
        ImageView ratioImage;
    }
}
