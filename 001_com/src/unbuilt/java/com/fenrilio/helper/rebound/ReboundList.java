/*
 * Plays rebounds in sequence: addRebound hides each view and sets its spring to 1, and
 * startAnimation shows the views one by one in insertion order while springing each back to 0.
 */
package com.fenrilio.helper.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrilio.helper.rebound.simple.Rebound;

import java.util.ArrayList;
import java.util.List;

@SuppressLint(value = { "HandlerLeak" })
public class ReboundList {

	private List<Rebound> rebounds = new ArrayList<Rebound>();
	private Context context;
	
	public ReboundList(Context context) {
		this.context = context;
	}
	
	public void addRebound(Rebound rebound) {
		rebound.view.setVisibility(View.INVISIBLE);
		rebound.setSpringValue(1f);
		rebounds.add(rebound);
	}
	
	public void startAnimation() {
		Handler handler = new Handler() {
			// Each message's what is a list index; the first fires after 200 ms and each next one
			// 100 ms later, so three rebounds start at 200, 300 and 400 ms.
			private int count = rebounds.size();
			@Override
			public void handleMessage(Message msg) {
				try {
					// With an empty list, get(0) throws and the catch prints the trace.
					Rebound rebound = rebounds.get(msg.what);
					rebound.setEndValue(0);
					rebound.view.setVisibility(View.VISIBLE);
					if (msg.what < count-1) {
						sendEmptyMessageDelayed(msg.what+1, 100);
					} else {
						rebounds.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 200);
	}
	
}
