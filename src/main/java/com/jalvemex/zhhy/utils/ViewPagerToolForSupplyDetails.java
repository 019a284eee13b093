/*
 * Image carousel for a detail screen built from a list of URL strings. The constructor installs an
 * endless adapter starting at list.size() * 100, and a handler advances one page every 3 seconds
 * until the activity is finishing. Each page binds the image at position modulo the list size
 * through xUtils, with no disk cache or indicator dots, and touching a page pauses the loop until
 * the finger lifts or the gesture is cancelled.
 */
package com.jalvemex.zhhy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerToolForSupplyDetails {
	
	private Activity activity;
	private ViewPager viewPager;
	
	private List<String> list;
	
			ImageOptions options=new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();

	public ViewPagerToolForSupplyDetails(Activity activity,ViewPager viewPager,List<String> list) {
		this.activity=activity;
		this.viewPager=viewPager;
		// The caller's list is kept by reference, not copied, so pages created later read its
		// current contents.
		this.list=list;
		initView();
	}
	
	private Handler mHandler;
	private MyPagerAdapter adapter;
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		
		adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		// Leaves room to swipe backwards; with 3 images this is page 300, showing image 0, while
		// an empty list starts at page 0.
		viewPager.setCurrentItem(list.size() * 100, true);
		viewPager.setOnPageChangeListener(new GuideOnPageChangeListener());
		if(mHandler==null)
		{
			// Auto-scroll to the next page every 3 seconds, until the activity finishes
			mHandler = new Handler() {
				@SuppressLint("HandlerLeak")
				public void handleMessage(Message msg) {
					// Once the activity is finishing the tick returns without re-posting, which
					// ends the loop.
					if (activity.isFinishing()) {
						return;
					}
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			};
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An effectively endless count lets the carousel wrap; with 3 images, page 302 shows
			// index 302 % 3 = 2.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = null;
			// With an empty list nothing is added to the container and null is returned.
			if (list.size() > 0) {
				view = new ImageView(activity);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					x.image().bind(view, list.get(position % list.size()), options);
				
				container.addView(view);
				view.setOnTouchListener(new TopNewsTouchListener());
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	@SuppressLint("NewApi")
	class GuideOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	class TopNewsTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing removes the pending tick; lifting or cancelling queues a new one 3
				// seconds later, which restarts the loop.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mHandler.sendEmptyMessageDelayed(0, 3000);
				break;
			default:
				break;
			}

			// Returning false lets the event continue to the pager and the click listener.
			return false;
		}

	}
}
