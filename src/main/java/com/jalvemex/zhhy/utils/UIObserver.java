/*
 * Wraps one Activity for UIPublisher; finish(Activity) closes it only when the argument equals it,
 * and finishWithExit also ends the process.
 */
package com.jalvemex.zhhy.utils;

import android.app.Activity;

public class UIObserver
{
	private Activity activity;

	public UIObserver(Activity context)
	{
		this.activity = context;
	}

	public void finish()
	{
		if (activity != null)
		{
			activity.finish();
		}
	}

	public void finish(Activity context)
	{
		if (context.equals(this.activity))
		{
			context.finish();
		}
	}

	public void finishWithExit()
	{
		finish();
		System.exit(0);
	}
}
