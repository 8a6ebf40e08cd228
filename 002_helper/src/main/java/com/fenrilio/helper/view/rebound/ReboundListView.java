/*
 * A ListView that plays a staggered start animation on its visible rows. setAdapter calls start,
 * which disables the list and after 500 ms begins a Handler chain. The chain calls start on each
 * child ReboundLayout 75 ms apart. count is the visible item count from onScroll, stored only when
 * the signature check passes. end re-enables the list and clears isStart and isFirst, so isFirst
 * reports whether the run is still in progress.
 */
package com.fenrilio.helper.view.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;

@Sign(SignValue.value)
@SuppressLint("HandlerLeak")
public class ReboundListView extends ListView
{
	private int		count;
	private boolean	isStart;
	private boolean	isFirst;
	private boolean	isPlay;

	private Handler	handler	= new Handler()
							{
								@Override
								public void handleMessage(Message msg)
								{
									// Once the index reaches count the run ends. If onScroll has
									// not yet set count, it is 0 and end runs at once.
									if (msg.what < count)
									{
										try
										{
											((ReboundLayout) ReboundListView.this.getChildAt(msg.what)).start();
											sendEmptyMessageDelayed(msg.what + 1, 75);
											// Once a child has started, any later failure ends the
											// run instead of skipping ahead.
											isPlay = true;
										}
										catch (Exception e)
										{
											// Before any child has started, a failure extends
											// count and tries the next index immediately while
											// children remain. Otherwise a failure ends the run.
											if (!isPlay && msg.what + 1 < ReboundListView.this.getChildCount())
											{
												count++;
												sendEmptyMessage(msg.what + 1);
											}
											else
											{
												end();
											}
										}
									}
									else
									{
										end();
									}
								}
							};

	public ReboundListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (SignHelper.sign(getContext(), ReboundListView.this))
				{
					count = visibleItemCount;
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		start();
	}

	public void start()
	{
		if (!isStart)
		{
			// While a run is pending, further start or setAdapter calls do not restart it.
			isStart = true;
			isFirst = true;
			isPlay = false;
			handler.sendEmptyMessageDelayed(0, 500);
			// The list stays disabled during the animation until end re-enables it.
			setEnabled(false);
		}
	}

	public void end()
	{
		isStart = false;
		isFirst = false;
		setEnabled(true);
	}

	public boolean isFirst()
	{
		return isFirst;
	}
}
