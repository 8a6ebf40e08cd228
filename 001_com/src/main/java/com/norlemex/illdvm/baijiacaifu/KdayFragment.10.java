package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the click listener that initViews2 attaches to several of its views, so
 * all of those clicks arrive in this class's onClick.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {

	RelativeLayout chartContainer;
	private List<View> chartViews, chartViews2, indicatorViews;
	private List<TextView> headerTexts;
	private List<ImageView> yuImages;
	private Animation tipsAnimation;
	private LinearInterpolator linearInterpolator;
	private List<Integer> ma20Colors;

	private TextView ma20Label, ma10Label, ma60Label, ma120Label, ma5Label,
			ma250Label, ma5Value, ma10Value, ma20Value, ma60Value, ma120Value,
			ma250Value, boll20Text, bollUpText, bollDnText;
	private TextView titleText, openText, highValueText, lowValueText,
			closeValueText, volValueText, priceDealText, valueBackText,
			priceBackText, fluctuationText, priceRiseRateText;
	private TextView qk1Text, qk2Text, qk3Text, qk4Text, qk5Text, qk6Text,
			qk7Text;
	private TextView rzrq1Text, rzrq2Text, rzrq3Text, rzrq4Text;
	private TextView difText, deaText, macdValueText;
	private TextView zhYuanText, zhFangText;
	private TextView zwx1Text, zwx2Text, zwx3Text, zwx4Text;

	private TextView kdjInfoText, kdjKText, kdjDText, kdjJText;
	private TextView dTimeText, klineTitle2Text, klineTitle3Text,
			klineTitle4Text;
	private ImageButton titleRightButton2;
	private LinearLayout bottomBarLayout, indexLayout, yuImageLayout,
			maValueLayout, qstdLayout, otherValueLayout, bollLayout,
			zwxLayout, rzrqLayout, volume5Layout, volume30Layout,
			kdjLayout, macdLayout, volumeLayout, qianKunLayout, zhfyLayout,
			flyskyLayout, doubleGoldLayout, klineFeiLayout, mpandroidLayout;
	private RelativeLayout headerLayout, charactIndexLayout, flySky98gLayout;

	private ImageView yuImage1, yuImage2, yuImage3, yuImage4, yuImage5,
			yuImage6, yuImage7, yuImage8, klineFeiImage;

	private TextView flySky98gText;
	private TextView charactIndexTitleText, charactIndexRedText,
			charactIndexRed2Text, charactIndexStarInfoText;
	private TextView indexText1, indexText2, indexText3, indexText4,
			indexText5, indexText6;
	private LinearLayout charactIndexContentLayout;
	private TextView stockUpValueText, stockDownValueText, flyskyLikuiText,
			flyskyBaoguanText, flyskyHongjinText, flyskyHmlmlgwText,
			flyskyZhunquelvText;
	private TextView stockH1ValueText, stockH2ValueText, stockH3ValueText;

	/**
	 * 初始化kline 布局控件
	 */
	private void initViews2(View v){

		// Precondition: v must be this fragment's inflated root, and the fragment must be attached
		// because later lookups go through getActivity(). Lookups on v search only that subtree. A
		// missing id returns null, so the setOnClickListener calls that follow some lookups would
		// throw NullPointerException. A view whose type differs from its cast throws
		// ClassCastException.
		maValueLayout = (LinearLayout) v.findViewById(R.id.linear_MaValue);
		maValueLayout.setOnClickListener(this);
		otherValueLayout = (LinearLayout) v.findViewById(R.id.linear_otherValue);
		bollLayout = (LinearLayout) v.findViewById(R.id.linear_boll);
		qstdLayout = (LinearLayout) v.findViewById(R.id.linear_stock_qstd);
		stockUpValueText = (TextView) v.findViewById(R.id.txt_stock_upValue);
		stockDownValueText = (TextView) v.findViewById(R.id.txt_stock_downValue);
		flyskyLayout = (LinearLayout) v.findViewById(R.id.linear_stock_flysky);
		flyskyLikuiText = (TextView) v
				.findViewById(R.id.txt_flysky_likuiValue);
		flyskyBaoguanText = (TextView) v
				.findViewById(R.id.txt_flysky_baoguanValue);
		flyskyHongjinText = (TextView) v
				.findViewById(R.id.txt_flysky_hongjinValue);
		flyskyHmlmlgwText = (TextView) v.findViewById(R.id.txt_flysky_hmlmlgwValue);
		flyskyZhunquelvText = (TextView) v
				.findViewById(R.id.txt_flysky_zhunquelvValue);
		flySky98gLayout = (RelativeLayout) v.findViewById(R.id.rl_FlySky98G);
		flySky98gText = (TextView) v.findViewById(R.id.tv_FlySky98G);
		
		
		doubleGoldLayout = (LinearLayout) v.findViewById(R.id.linear_stock_doubleGold);
	
		stockH1ValueText = (TextView) v.findViewById(R.id.txt_stock_H1Value);
		stockH2ValueText = (TextView) v.findViewById(R.id.txt_stock_H2Value);
		stockH3ValueText = (TextView) v.findViewById(R.id.txt_stock_H3Value);
		
		// Each call builds fresh lists and drops any views held from an earlier call. The order of
		// the adds fixes each view's index: five entries, from MA values at 0 to double gold at 4.
		indicatorViews = new ArrayList<View>();
		indicatorViews.add(maValueLayout);
		indicatorViews.add(bollLayout);
		indicatorViews.add(qstdLayout);
		indicatorViews.add(flyskyLayout);
		indicatorViews.add(doubleGoldLayout);
		volumeLayout = (LinearLayout) v.findViewById(R.id.linear_aVolalue);

		kdjLayout = (LinearLayout) v.findViewById(R.id.linear_aKDJValue);
		kdjLayout.setOnClickListener(this);
		macdLayout = (LinearLayout) v.findViewById(R.id.linear_aMACDValue);
		macdLayout.setOnClickListener(this);
		zwxLayout = (LinearLayout) v.findViewById(R.id.linear_aZWXValue);
		qianKunLayout = (LinearLayout) v.findViewById(R.id.linear_aQKValue);
		rzrqLayout = (LinearLayout) v.findViewById(R.id.linear_aRZRQValue);
		volume5Layout = (LinearLayout) v.findViewById(R.id.linear_aVolalue5);
		volume30Layout = (LinearLayout) v.findViewById(R.id.linear_aVolalue30);
		zhfyLayout = (LinearLayout) v.findViewById(R.id.linear_aZHFYValue);

		// Eight entries, with volume at index 0 and zhfy at index 7. Inserting or reordering
		// shifts the index of every later view.
		chartViews = new ArrayList<View>();
		chartViews.add(volumeLayout);
		chartViews.add(macdLayout);
		chartViews.add(kdjLayout);
		chartViews.add(qianKunLayout);
		chartViews.add(rzrqLayout);
		chartViews.add(volume5Layout);
		chartViews.add(volume30Layout);
		chartViews.add(zhfyLayout);

		klineFeiLayout = (LinearLayout) v.findViewById(R.id.linear_klineFei);
		mpandroidLayout = (LinearLayout) v.findViewById(R.id.linear_mpandroid);

		klineFeiImage = (ImageView) v.findViewById(R.id.img_klineFei);
		klineFeiImage.setOnClickListener(this);

		// Only two entries go in here; three more are appended at the end of the method.
		chartViews2 = new ArrayList<View>();
		chartViews2.add(klineFeiLayout);
		chartViews2.add(mpandroidLayout);

		ma5Label = (TextView) v.findViewById(R.id.txt_txtK5);//MA5
		ma10Label = (TextView) v.findViewById(R.id.txt_txtK10);//MA10
		ma20Label = (TextView) v.findViewById(R.id.txt_txtK20);//MA20
		ma60Label = (TextView) v.findViewById(R.id.txt_txtK60);//MA60
		ma120Label = (TextView) v.findViewById(R.id.txt_txtK120);//MA120
		ma250Label = (TextView) v.findViewById(R.id.txt_txtK250);//MA250
		ma5Value = (TextView) v.findViewById(R.id.txt_ak5);
		ma10Value = (TextView) v.findViewById(R.id.txt_ak10);
		ma20Value = (TextView) v.findViewById(R.id.txt_ak20);
		ma60Value = (TextView) v.findViewById(R.id.txt_ak60);
		ma120Value = (TextView) v.findViewById(R.id.txt_ak120);
		ma250Value = (TextView) v.findViewById(R.id.txt_ak250);

		/* BOLL数据*/
		boll20Text = (TextView) v.findViewById(R.id.txt_aboll20);
		bollUpText = (TextView) v.findViewById(R.id.txt_aUP);
		bollDnText = (TextView) v.findViewById(R.id.txt_aDN);
		/* KDJ数据*/
		kdjInfoText = (TextView) v.findViewById(R.id.txt_KDJInfo);
		kdjKText = (TextView) v.findViewById(R.id.txt_aKDJ_K);
		kdjDText = (TextView) v.findViewById(R.id.txt_aKDJ_D);
		kdjJText = (TextView) v.findViewById(R.id.txt_aKDJ_J);
		/* MACD数据*/
		difText = (TextView) v.findViewById(R.id.txt_aDIF);
		deaText = (TextView) v.findViewById(R.id.txt_aDEA);
		macdValueText = (TextView) v.findViewById(R.id.txt_aMACDvalue);
		/* QK数据*/
		qk1Text = (TextView) v.findViewById(R.id.txt_QK1);
		qk2Text = (TextView) v.findViewById(R.id.txt_QK2);
		qk3Text = (TextView) v.findViewById(R.id.txt_QK3);
		qk4Text = (TextView) v.findViewById(R.id.txt_QK4);
		qk5Text = (TextView) v.findViewById(R.id.txt_QK5);
		qk6Text = (TextView) v.findViewById(R.id.txt_QK6);
		qk7Text = (TextView) v.findViewById(R.id.txt_QK7);
		/* 融资融券数据*/
		rzrq1Text = (TextView) v.findViewById(R.id.txt_RZRQ1);
		rzrq2Text = (TextView) v.findViewById(R.id.txt_RZRQ2);
		rzrq3Text = (TextView) v.findViewById(R.id.txt_RZRQ3);
		rzrq4Text = (TextView) v.findViewById(R.id.txt_RZRQ4);
		zhYuanText = (TextView) v.findViewById(R.id.txt_zh_yuan);
		zhFangText = (TextView) v.findViewById(R.id.txt_zh_fang);
		zwx1Text = (TextView) v.findViewById(R.id.txt_aZWX_1);
		zwx2Text = (TextView) v.findViewById(R.id.txt_aZWX_2);
		zwx3Text = (TextView) v.findViewById(R.id.txt_aZWX_3);
		zwx4Text = (TextView) v.findViewById(R.id.txt_aZWX_4);

		// views owned by the hosting activity
		bottomBarLayout = (LinearLayout) getActivity().findViewById(
				R.id.linear_kInfo);
		// A missing id here leaves the field null without any immediate error, because nothing is
		// called on these views in this method.
		indexLayout = (LinearLayout) getActivity().findViewById(
				R.id.linear_kMenu);

		chartContainer = (RelativeLayout) getActivity().findViewById(
				R.id.rl_kechuang);

		titleText = (TextView) getActivity().findViewById(R.id.txt_gData);

		openText = (TextView) getActivity().findViewById(R.id.txt_openValue);
		highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);
		lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
		closeValueText = (TextView) getActivity().findViewById(
				R.id.txt_closeValue);
		volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
		priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
		valueBackText = (TextView) getActivity().findViewById(
				R.id.txt_valueBack);
		priceBackText = (TextView) getActivity().findViewById(
				R.id.txt_priceBack);
		fluctuationText = (TextView) getActivity().findViewById(
				R.id.txt_valueFluctuation);

		priceRiseRateText = (TextView) getActivity().findViewById(
				R.id.txt_valuePriceRiseRate);

		// The order here differs from the field declarations. Fluctuation and rise rate sit at
		// indices 6 and 7, ahead of deal, value back and price back at 8 to 10.
		headerTexts = new ArrayList<TextView>();
		headerTexts.add(titleText);
		headerTexts.add(openText);
		headerTexts.add(highValueText);
		headerTexts.add(lowValueText);
		headerTexts.add(closeValueText);
		headerTexts.add(volValueText);
		headerTexts.add(fluctuationText);
		headerTexts.add(priceRiseRateText);
		headerTexts.add(priceDealText);
		headerTexts.add(valueBackText);
		headerTexts.add(priceBackText);

		headerLayout = (RelativeLayout) getActivity().findViewById(
				R.id.Rela_title);

		dTimeText = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_dTime);
		klineTitle2Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title2);
		klineTitle3Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title3);
		klineTitle4Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title4);
		titleRightButton2 = (ImageButton) getActivity().findViewById(
				R.id.title_right_btn2);

		// The animation is loaded once per call. The linear interpolator set next replaces any
		// interpolator the animation resource defines, so the motion runs at constant speed.
		tipsAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.tips_once);
		linearInterpolator = new LinearInterpolator();
		tipsAnimation.setInterpolator(linearInterpolator);

		charactIndexLayout = (RelativeLayout) v.findViewById(R.id.linear_CharactIndex);
		charactIndexLayout.setOnClickListener(this);
		charactIndexTitleText = (TextView) v
				.findViewById(R.id.txt_CharactIndexTitle);
		charactIndexRedText = (TextView) v
				.findViewById(R.id.txt_CharactIndexRed);
		charactIndexRed2Text = (TextView) v
				.findViewById(R.id.txt_CharactIndexRed2);
		charactIndexContentLayout = (LinearLayout) v
				.findViewById(R.id.linear_CharactIndexContent);

		indexText1 = (TextView) v.findViewById(R.id.txt_index1);
		indexText2 = (TextView) v.findViewById(R.id.txt_index2);
		indexText3 = (TextView) v.findViewById(R.id.txt_index3);
		indexText4 = (TextView) v.findViewById(R.id.txt_index4);
		indexText5 = (TextView) v.findViewById(R.id.txt_index5);
		indexText6 = (TextView) v.findViewById(R.id.txt_index6);

		yuImageLayout = (LinearLayout) v.findViewById(R.id.linear_yuImage);
		yuImage1 = (ImageView) v.findViewById(R.id.img_yu1);
		yuImage2 = (ImageView) v.findViewById(R.id.img_yu2);
		yuImage3 = (ImageView) v.findViewById(R.id.img_yu3);
		yuImage4 = (ImageView) v.findViewById(R.id.img_yu4);
		yuImage5 = (ImageView) v.findViewById(R.id.img_yu5);
		yuImage6 = (ImageView) v.findViewById(R.id.img_yu6);
		yuImage7 = (ImageView) v.findViewById(R.id.img_yu7);
		yuImage8 = (ImageView) v.findViewById(R.id.img_yu8);

		// Eight images, from yuImage1 at index 0 through yuImage8 at index 7.
		yuImages = new ArrayList<ImageView>();
		yuImages.add(yuImage1);
		yuImages.add(yuImage2);
		yuImages.add(yuImage3);
		yuImages.add(yuImage4);
		yuImages.add(yuImage5);
		yuImages.add(yuImage6);
		yuImages.add(yuImage7);
		yuImages.add(yuImage8);
		
		charactIndexStarInfoText = (TextView) v
				.findViewById(R.id.txt_CharactIndexStarInfo);

		// These adds must stay after bottomBarLayout, indexLayout and charactIndexLayout are
		// assigned, or null would go into the list. The list then holds five views: klineFei,
		// mpandroid and the charact index from v, followed by two views owned by the activity.
		chartViews2.add(charactIndexLayout);
		chartViews2.add(bottomBarLayout);
		chartViews2.add(indexLayout);

	}

}
