/*
 * Shows three tappable rows and fifteen text views from decision_product_fragment, and animates
 * the rows in when the fragment becomes visible to the user. onViewCreated binds the views and
 * loads one animation per row. It then installs click handlers that put type and the row's rank 1
 * to 3 into the inherited bundle and start FloatListActivity. setUserVisibleHint shows and
 * animates the rows on a visible hint once the views exist. It hides them on a hidden hint, except
 * for the first one, which skipHide tracks. The other lifecycle overrides only call the superclass
 * or log.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class DecisionProductFragment2 extends BaseFragment {
	
	RelativeLayout layoutFirst , layoutSecond , layoutThird;
	/**
	 * The same value is sent as sType from all three rows, so only Ranking tells the taps apart.
	 */
	String type ;

	TextView  tv1_1 ,tv1_2 ,tv1_3 ,tv1_4 ,tv1_5
			  ,tv2_1 ,tv2_2 ,tv2_3 ,tv2_4 ,tv2_5
			  ,tv3_1 ,tv3_2 ,tv3_3 ,tv3_4 ,tv3_5;
	
	String emptyString= "";
	
	// the first "not visible" hint is ignored instead of hiding the layouts
	boolean skipHide =true;
	/**
	 * One animation resource per row, loaded in bindViews and started in setUserVisibleHint.
	 */
	private Animation animFirst , animSecond ,animThird;
	
	@Override
	protected void loadData() {
	}
	
	/**
	 * A null bundle starts the activity without extras; otherwise the bundle's entries are copied
	 * into the intent.
	 */
	private void launch(Class<?> activityClass, Bundle bundle) {
		Intent in = new Intent(getActivity(), activityClass);
		if (null != bundle) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}
	
	private void bindViews(View view) {
		layoutFirst = (RelativeLayout)view.findViewById(R.id.rl_1);
		layoutSecond = (RelativeLayout)view.findViewById(R.id.rl_2);
		layoutThird = (RelativeLayout)view.findViewById(R.id.rl_3);
		
		tv1_1 = (TextView)view.findViewById(R.id.tv_1_1);
		tv1_2 = (TextView)view.findViewById(R.id.tv_1_2);
		tv1_3 = (TextView)view.findViewById(R.id.tv_1_3);
		tv1_4 = (TextView)view.findViewById(R.id.tv_1_4);
		tv1_5 = (TextView)view.findViewById(R.id.tv_1_5);
		
		tv2_1 = (TextView)view.findViewById(R.id.tv_2_1);
		tv2_2 = (TextView)view.findViewById(R.id.tv_2_2);
		tv2_3 = (TextView)view.findViewById(R.id.tv_2_3);
		tv2_4 = (TextView)view.findViewById(R.id.tv_2_4);
		tv2_5 = (TextView)view.findViewById(R.id.tv_2_5);
		
		tv3_1 = (TextView)view.findViewById(R.id.tv_3_1);
		tv3_2 = (TextView)view.findViewById(R.id.tv_3_2);
		tv3_3 = (TextView)view.findViewById(R.id.tv_3_3);
		tv3_4 = (TextView)view.findViewById(R.id.tv_3_4);
		tv3_5 = (TextView)view.findViewById(R.id.tv_3_5);
		
		// Uses the inherited context field, which must be non-null when onViewCreated runs. Each
		// row gets its own Animation instance, so the three can run at the same time.
		animFirst = AnimationUtils.loadAnimation(context, R.anim.decision_anim);
		animSecond = AnimationUtils.loadAnimation(context, R.anim.decision_anim2);
		animThird = AnimationUtils.loadAnimation(context, R.anim.decision_anim3);
	}

	/**
	 * Must follow bindViews, which sets the layouts. Every handler writes the same two keys into
	 * the shared bundle, so the latest tap's Ranking replaces the earlier one.
	 */
	private void setClickListeners() {
		layoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("sType", type);
				bundle.putInt("Ranking", 1);
				launch(FloatListActivity.class, bundle);
			}
		});

		layoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("sType", type);
				bundle.putInt("Ranking", 2);
				launch(FloatListActivity.class, bundle);
			}
		});
		
		layoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("sType", type);
				bundle.putInt("Ranking", 3);
				launch(FloatListActivity.class, bundle);
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result is logged.
		if(resultCode == Activity.RESULT_CANCELED){
			System.out.println("onActivityResultAAAAAAAAAAAA");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params come from the container.
		return inflater.inflate(R.layout.decision_product_fragment, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("DecisionProductFragment++onDestroy++");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding first matters, because setClickListeners and setUserVisibleHint both read the
		// fields that bindViews sets.
		bindViews(view);
		setClickListeners();
	}
	
	/**
	 * Uses the layouts and animations set in bindViews, so the visible case does nothing before
	 * onViewCreated has run.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The superclass call above has already stored the new hint, so getUserVisibleHint here
		// and in the branch returns isVisibleToUser.
		Log.v("TAG","123=="+getUserVisibleHint());
		if(getUserVisibleHint()){
			// Checking only layoutFirst is enough because bindViews assigns all three layouts
			// together.
			if(layoutFirst == null){
				return;
			}
			// Each row is made visible before its animation starts, so the animation plays on a
			// shown view.
			layoutFirst.setVisibility(View.VISIBLE);
			layoutFirst.startAnimation(animFirst);
			layoutSecond.setVisibility(View.VISIBLE);
			layoutSecond.startAnimation(animSecond);
			layoutThird.setVisibility(View.VISIBLE);
			layoutThird.startAnimation(animThird);
		}else{
			
			// Trace: hints false, true, false. The first false only clears skipHide. True shows
			// and animates the rows. The second false sets all three rows to GONE.
			if(skipHide){
				skipHide = false;
			}else{
				layoutFirst.setVisibility(View.GONE);
				layoutSecond.setVisibility(View.GONE);
				layoutThird.setVisibility(View.GONE);
			}
		}
	}

}
