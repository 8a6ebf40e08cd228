/*
 * Binds each StrategyModel to one grid cell: the goods name goes into grid_title, and grid_pic
 * gets a background image chosen from the goods type. The pay-type string given to the constructor
 * picks which of three type-to-icon tables convert uses, and it applies to every item, so one
 * adapter instance shows one icon set. BaseQuickAdapter inflates each cell from layoutResId and
 * calls convert for each item it binds, using the list handed to the superclass constructor.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;

import java.util.List;

public class StrategyAdapter extends BaseQuickAdapter<StrategyModel, BaseViewHolder> {


    /**
     * Same list reference that is passed to the superclass, which is the list BaseQuickAdapter
     * binds from.
     */
    private List<StrategyModel> strategyModels;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction and compared against three literal strings in convert. It must be
	 * non-null because convert calls equals on it, and any other value leaves every cell's image
	 * untouched.
	 */
	String payType;

	public StrategyAdapter(Context context, int layoutResId,List<StrategyModel> strategyModels,String pay_type) {
		super(layoutResId, strategyModels);
		this.strategyModels = strategyModels;
		payType=pay_type;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Sets the title, then parses goods_type as a decimal int and switches on it inside the branch
	 * that matches payType. Example: goods_type "14" gives ico_strategy_yujia_open under "开通",
	 * ico_strategy_yujia under "收费", and no image under "免费", whose table has no case 14. A
	 * goods_type that is not a plain integer string makes parseInt throw NumberFormatException. A
	 * type with no case sets nothing, so grid_pic keeps whatever background the bound view already
	 * had.
	 */
	@Override
	protected void convert(final BaseViewHolder h, StrategyModel m) {
		h.setText(R.id.grid_title,m.getGoods_name());
		// Most types in this table map to icons ending in _open, but 95, 123, 106, 111, 112, 113,
		// 92 and 110 map to differently named images.
		if (payType.equals("开通")){
			switch (Integer.parseInt(m.getGoods_type())){
				case 13: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_ziwu_open);break;
				case 14: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yujia_open);break;
				case 114: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yujiasousuo_open);break;
				case 115: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shishiyujia_open);break;
				case 95: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_guanjia);break;
				case 77: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_jiaji_open);break;
				case 68: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_qiankun_open);break;
				// Types 5, 82 and 83 fall through to one shared icon, and the "收费" table repeats
				// the same grouping.
				case 5:
				case 82:
				case 83: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_hongse_open);break;
				case 121: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_xiaoniuhao_open);break;
				case 122: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhanjiliebiao_open);break;
				case 76: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yunsousuo_open);break;
				case 123: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_niulind);break;
				case 78: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_chuangfu_open);break;
				case 11: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_duanxian_open);break;
				case 106: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_window);break;
				case 6: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tougu_open);break;
				case 16: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_panzhong_open);break;
				case 4: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_bazhen_open);break;
				case 19: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_celue_open);break;
				case 117: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shouyipaixu_open);break;
				case 10: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhongxian_open);break;
				case 67: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_fangyuan_open);break;
				case 119: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_bangzhongbang_open);break;
				case 81: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niulin_open);break;
				case 79: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_gen_open);break;
				case 18: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_jihuifengxian_open);break;
				case 118: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tianshengwocai_open);break;
				case 80: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niugen_open);break;
				case 111: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_duanqu);break;
				case 112: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_zhongqu);break;
				case 113: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_buy_aitrader);break;
				case 92: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_hero);break;
				case 110: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_qinniu);break;
			}
		}else if (payType.equals("收费")){
			switch (Integer.parseInt(m.getGoods_type())){
				case 10: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhongxian);break;
				case 11: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_duanxian);break;
				case 14: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yujia);break;
				case 114: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yujiasousuo);break;
				case 115: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shishiyujia);break;
				case 95: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_guanjia);break;
				case 77: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_jiaji);break;
				case 111: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_duanqu);break;
				case 112: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhongqu);break;
				case 113: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_caopan);break;
				case 76: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_yunsousuo);break;
				case 78: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_chuangfu);break;
				case 19: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_celue);break;
				case 117: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shouyipaixu);break;
				case 119: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_bangzhongbang);break;
				case 6: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tougu);break;
				case 16: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_panzhong);break;
				case 5:
				case 82:
				case 83: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_hongse);break;
				case 121: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_xiaoniuhao);break;
				case 122: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhanjiliebiao);break;
				case 123: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niulind);break;
				case 118: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tianshengwocai);break;
				case 80: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niugen);break;
				case 4: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_bazhen);break;
				case 81: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niulin);break;
				case 92: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_hero);break;
				case 106: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_chuang);break;
				case 67: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_fangyuan);break;
				case 79: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_gen);break;
			}
		}else if (payType.equals("免费")){
			switch (Integer.parseInt(m.getGoods_type())){
				case 68: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_qiankun);break;
				case 8: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhuanqian);break;
				case 13: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_ziwu);break;
				case 18: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_jihuifengxian);break;
				case 20: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_baodian);break;
				case 89: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_xiaomao);break;
				case 88: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_xy);break;
				case 70: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tuibei);break;
				case 69: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_tongdao);break;
				case 75: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_kaipan);break;
				case 46: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_juejin);break;
				case 86: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_huoniu);break;
				case 85: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_zhangting);break;
				case 84: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_qiangshi);break;
				case 74: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_xuni);break;
				case 1: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_weilai);break;
				case 3: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shengsi);break;
				case 73: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_rongzi);break;
				case 71: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shengsiduo);break;
				case 72: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_shichang);break;
				case 47: h.setBackgroundRes(R.id.grid_pic,R.mipmap.ico_strategy_niuxiong);break;
			}
		}
	}

}
