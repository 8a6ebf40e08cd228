/*
 * A fragment that shows a clickable banner image and a countdown. CountdownHandler ticks once per
 * second, adding 1000 ms to elapsedMillis and calling updateCountdown with countdownSeconds times
 * 1000 minus the elapsed time. onCreateView starts the first tick after one second, and onDestroy
 * removes pending messages. Tapping the image opens SinglePayActivityWeb2Activity with goodsName
 * and activityId.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

@SuppressLint("ValidFragment")
public class oneFragment extends Fragment {

	/**
	 * May be null; onCreateView loads it only when it is non-null and non-empty.
	 */
	private String imageUrl;
	private ImageView imageView;
	private TextView tvday,tvhour,tvminute,tvsecond;
	String goodsName;
	private String activityId;
	long elapsedMillis;
	/**
	 * Countdown length in seconds; the handler turns it into milliseconds on every tick.
	 */
	long countdownSeconds;
	/**
	 * Created with the fragment and keeps a reference to it, so its messages must be cleared in
	 * onDestroy.
	 */
	Handler tickHandler = new CountdownHandler(this);

	/**
	 * Splits the remaining milliseconds into days, hours, minutes and seconds, hiding day, hour
	 * and minute fields that are zero. For example, 90061000 ms gives 90061 s, so 1 s; then 1501
	 * min, so 1 min; then 25 h, so 1 h and 1 day. At zero or below, only the seconds text is
	 * cleared.
	 */
	final void updateCountdown(long remainingMillis) {
		if (remainingMillis <= 0) {
			tvsecond.setText("");
			return;
		}
		long millis = remainingMillis;
		long totalSeconds = millis / 1000;
		long seconds = totalSeconds % 60;
		String timeText = seconds + "秒";
		// Removing the leftover seconds before dividing keeps each step an exact division; later
		// steps do the same for minutes and hours.
		totalSeconds = (totalSeconds - seconds) / 60;
		long minutes = totalSeconds % 60;
		if (minutes > 0) {
			tvminute.setVisibility(View.VISIBLE);
			tvminute.setText(minutes + "分");
		} else {
			tvminute.setVisibility(View.GONE);
		}
		totalSeconds = (totalSeconds - minutes) / 60;
		long hours = totalSeconds % 24;
		if (hours > 0) {
			tvhour.setVisibility(View.VISIBLE);
			tvhour.setText(hours + "小时");
		} else {
			tvhour.setVisibility(View.GONE);
		}
		totalSeconds = (totalSeconds - hours) / 24;
		long days = totalSeconds;
		if (days > 0) {
			tvday.setVisibility(View.VISIBLE);
			tvday.setText(days + "天");
		} else {
			tvday.setVisibility(View.GONE);
		}
		tvsecond.setText(timeText);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one,container,false);
		imageView = (ImageView) view.findViewById(R.id.ul_pic);
		tvday = (TextView) view.findViewById(R.id.tv_day);
		tvhour = (TextView) view.findViewById(R.id.tv_hour);
		tvminute = (TextView) view.findViewById(R.id.tv_minute);
		tvsecond = (TextView) view.findViewById(R.id.tv_second);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SinglePayActivityWeb2Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_type","");//商品类型
				bundle.putString("goods_name",goodsName);//商品名称
				bundle.putString("activity_id",activityId);//活动id
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		if (imageUrl != null && !imageUrl.equals("")){
			Glide.with(getActivity()).load(imageUrl).apply(new RequestOptions().error(R.mipmap.img_comments_default)).into(imageView);

		}
		// The first tick comes after one second. Each tick schedules the next, so the countdown
		// runs until onDestroy removes the messages.
		tickHandler.sendEmptyMessageDelayed(0, 1000);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the self-rescheduling tick so the handler stops calling updateCountdown once the
		// fragment is destroyed.
		tickHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
