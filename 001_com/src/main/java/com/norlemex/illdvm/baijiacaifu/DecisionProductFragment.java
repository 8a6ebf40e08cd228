/*
 * Shows a screen of three tappable rows and fifteen text views, inflated from
 * decision_product_left_fragment. Once the view exists, onViewCreated looks up the rows and text
 * views and then attaches the click handlers. Each handler writes dataType, that row's own type
 * string and its rank 1 to 3 into the inherited bundle, then starts FloatListDetailActivity with
 * it. The other lifecycle overrides only call the superclass, apart from log lines on destroy and
 * on a cancelled result.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class DecisionProductFragment extends BaseFragment {

	private View rootView;
	/**
	 * Set in bindViews from rl_1 to rl_3, so they are null until onViewCreated has run.
	 */
	RelativeLayout layoutFirst , layoutSecond , layoutThird;
	/**
	 * Sent under data_type on every tap, while the row-specific type fields below are sent under
	 * sType.
	 */
	String dataType ;
	String typeFirst ,typeSecond , typeThird;

	TextView  tv1_1 ,tv1_2 ,tv1_3 ,tv1_4 ,tv1_5
			  ,tv2_1 ,tv2_2 ,tv2_3 ,tv2_4 ,tv2_5
			  ,tv3_1 ,tv3_2 ,tv3_3 ,tv3_4 ,tv3_5;
	
	String emptyString= "";
	
	@Override
	protected void loadData() {
	}
	
	/**
	 * Builds an explicit intent from the host activity to activityClass. Extras are copied only
	 * when bundle is non-null, so a null bundle starts the activity with no extras.
	 */
	private void launch(Class<?> activityClass, Bundle bundle) {
		Intent in = new Intent(getActivity(), activityClass);
		if (null != bundle) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}
	
	/**
	 * Each result is cast, so an ID that names another view type throws ClassCastException. An ID
	 * missing from the layout leaves its field null.
	 */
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
	}

	/**
	 * Must run after bindViews, since it dereferences the three layouts. All handlers write into
	 * the same bundle object, so each tap overwrites the previous tap's keys. For example, tapping
	 * row one and then row two leaves Ranking 2 and sType typeSecond.
	 */
	private void setClickListeners() {
		layoutFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("data_type", dataType);
				bundle.putString("sType", typeFirst);
				bundle.putInt("Ranking", 1);
				launch(FloatListDetailActivity.class, bundle);
			}
		});

		layoutSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("data_type", dataType);
				bundle.putString("sType", typeSecond);
				bundle.putInt("Ranking", 2);
				launch(FloatListDetailActivity.class, bundle);
			}
		});
		
		layoutThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle.putString("data_type", dataType);
				bundle.putString("sType", typeThird);
				bundle.putInt("Ranking", 3);
				launch(FloatListDetailActivity.class, bundle);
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
		// Inflated with a null parent, so the layout gets no params from a container. The view is
		// kept in rootView.
		rootView = inflater.inflate(R.layout.decision_product_left_fragment, null);
		return rootView;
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
		// Binding has to come first, because setClickListeners reads the layout fields it sets.
		bindViews(view);
		setClickListeners();
	}

}
