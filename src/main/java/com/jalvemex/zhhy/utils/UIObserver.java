package com.jalvemex.zhhy.utils;

import android.app.Activity;

public class UIObserver
{
	private Activity c;

	public UIObserver(Activity context)
	{
		this.c = context;
	}

	public void finish()
	{
		if (c != null)
		{
			c.finish();
		}
	}

	/**
	 * Finishes only when context equals the wrapped activity; context must not be null.
	 */
	public void finish(Activity context)
	{
		if (context.equals(this.c))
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
