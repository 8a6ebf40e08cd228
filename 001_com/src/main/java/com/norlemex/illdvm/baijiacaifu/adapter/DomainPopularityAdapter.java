/*
 * Binds DomainPopularityModel items into grid cells for BaseQuickAdapter. The library inflates the
 * item layout given to the constructor and calls convert for each item it shows. convert sets the
 * alias title, shows or hides the "new" badge and picks the grid_pic background from the goods
 * type.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.DomainPopularityModel;

import java.util.List;

public class DomainPopularityAdapter extends BaseQuickAdapter<DomainPopularityModel, BaseViewHolder> {
    String category;
    private List<DomainPopularityModel> models;
    private LayoutInflater inflater;
    /**
     * itemResou is the item layout id passed straight to BaseQuickAdapter, which inflates it for
     * each cell; data is the list the library binds from.
     */
    public DomainPopularityAdapter(Context context,int itemResou, List<DomainPopularityModel> data,String category) {
        super(itemResou, data);
        this.models = data;
        this.category = category;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected void convert(BaseViewHolder holder, DomainPopularityModel item) {


        holder.setText(R.id.grid_title,item.getAlias());
        // Only the exact string "1" shows the badge, and null or any other value hides it. The
        // else branch is needed so a reused holder does not keep the badge from an earlier item.
        if("1".equals(item.getNews()) ){
            holder.setVisible(R.id.ico_level_logo_new1,true);
        }else{
            holder.setVisible(R.id.ico_level_logo_new1,false);
        }
        // Only the seven listed goods types set a background here; any other value clears grid_pic's
        // background because holders are reused across items.
        switch (item.getGoods_type()){
            case "115":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_search1);
                break;
            case "114":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_search2);
                break;
            case "117":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_revenueranking);
                break;
            case "122":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_recordlist);
                break;
            case "121":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_xiaoniuhao);
                break;
            case "119":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_bangzhongbang);
                break;
            case "118":
                holder.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_level_tianshengwocai);
                break;
            default:
                holder.setBackgroundRes(R.id.grid_pic,0);
                break;
        }
    }
}
