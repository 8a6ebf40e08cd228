/*
 * Reveals a batch of Rebound items one at a time. Each starts hidden with spring value 1, and play
 * shows it while moving its end value to 0. The list is cleared after the last item.
 */
package com.fenrilio.helper.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrilio.helper.rebound.simple.Rebound;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用一个list集合来管理一组rebound
 * 
 */
@Sign(SignValue.value)
@SuppressLint("HandlerLeak")
public class ReboundList
{
	private List<Rebound>	rebounds	= new ArrayList<Rebound>();
	private Context			context;

	public ReboundList(Context context)
	{
		this.context = context;
	}

	/**
	 * 往集合里加入rebound对象，并把view设置为不可见、把spring的当值设置成1
	 * 
	 * @param rebound
	 */
	public void addRebound(Rebound rebound)
	{
		rebound.view.setVisibility(View.INVISIBLE);
		rebound.spring.setCurrentValue(1);
		rebounds.add(rebound);
	}

	/**
	 * 设置spring的終点值，使rebound集合对象的view按顺序显示
	 */
	public void play()
	{
		// play does nothing unless SignHelper.sign accepts this class's annotation for the
		// package.
		if (!SignHelper.sign(context, this))
		{
			return;
		}
		new Handler()
		{
			// size is read when play runs, and the final clear also drops items added afterwards.
			private int	size	= rebounds.size();

			@Override
			public void handleMessage(Message msg)
			{
				try
				{
					Rebound rebound = rebounds.get(msg.what);
					rebound.setEndValue(0);
					rebound.view.setVisibility(View.VISIBLE);

					if (msg.what < size - 1)
					{
						// First item at 200 ms, then one every 100 ms, so three items appear at
						// about 200, 300 and 400 ms. With an empty list, get(0) throws and the
						// catch ends the chain.
						sendEmptyMessageDelayed(msg.what + 1, 100);
					}
					else
					{
						rebounds.clear();// 释放资源
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.sendEmptyMessageDelayed(0, 200);
	}
}
