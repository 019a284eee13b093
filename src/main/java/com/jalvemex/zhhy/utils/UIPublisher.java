/*
 * Process-wide registry of UIObserver wrappers used to close activities. Screens subscribe and
 * cancel; finish(Activity) offers one activity to every observer so only its match closes;
 * finish() closes all and empties the list, which exit() follows by ending the process.
 */
package com.jalvemex.zhhy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIPublisher
{
	private static UIPublisher publisher = null;
	public List<UIObserver> list = new ArrayList<UIObserver>();

	private UIPublisher()
	{
	}

	public static UIPublisher getInstance()
	{
		if (publisher == null)
			synchronized (UIPublisher.class)
			{
				publisher = new UIPublisher();
			}
		return publisher;
	}

	public void subscribe(UIObserver obser)
	{
		list.add(obser);
	}

	public void cancel(UIObserver obser)
	{
		list.remove(obser);
	}

	public void exit()
	{
		finish();
		System.exit(0);
	}

	public void finish(Activity context)
	{

		if (list != null)
		{
			Iterator<UIObserver> itr = list.iterator();
			UIObserver o;

			while (itr.hasNext())
			{
				o = itr.next();
				o.finish(context);
			}
		}
	}

	public void finish()
	{
		if (list != null)
		{
			Iterator<UIObserver> itr = list.iterator();
			UIObserver o;

			while (itr.hasNext())
			{
				o = itr.next();
				o.finish();
			}
		}
		// Cleared after the loop rather than inside it, since removing while iterating would throw
		// ConcurrentModificationException.
		list.clear();
	}
}
