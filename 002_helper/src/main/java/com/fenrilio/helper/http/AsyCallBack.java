package com.fenrilio.helper.http;

/**
 * 请求回调：Http calls onStart before the request, then onSuccess with the parsed result or onFail,
 * and onEnd last. Override the ones you need.
 */
public abstract class AsyCallBack<T>
{
	public void onStart()
	{
	}

	public void onSuccess(T t)
	{
	}

	public void onFail()
	{
	}

	public void onEnd()
	{
	}
}
