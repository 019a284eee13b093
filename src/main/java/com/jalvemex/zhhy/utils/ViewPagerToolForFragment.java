/*
 * Drives an endlessly wrapping banner carousel inside a fragment. initView copies the banners,
 * optionally builds indicator dots, replaces any running auto-scroll handler, installs an adapter
 * with a near-infinite page count and starts a loop that advances one page every 3 seconds. Each
 * page shows the banner at position modulo the list size, decoded from a file under S_PICTURE_PATH
 * when one exists, otherwise bound from the network while getImg saves a copy there. Touching a
 * page pauses the loop, onPageSelected moves the highlighted dot, and stop clears pending ticks.
 */
package com.jalvemex.zhhy.utils;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpXUtils;
import com.jalvemex.zhhy.model.FragmentMainTuBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerToolForFragment {
	
	private Fragment mFragment;
	private ViewPager viewPager;
	private View view;
	private LinearLayout llPointGroup;
	/**
	 * When true, initView builds one dot per banner in ll_point_group and onPageSelected
	 * highlights the current one.
	 */
	private boolean isPoint;
	
	private List<FragmentMainTuBean.DataBean.BannersBean> list=new ArrayList<FragmentMainTuBean.DataBean.BannersBean>();
	
			/**
			 * Passed to every xUtils bind; instantiateItem sets CENTER_CROP on the view itself
			 * before binding.
			 */
			ImageOptions options=new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();

	public ViewPagerToolForFragment(Fragment mFragment,View view,ViewPager viewPager,boolean isPoint) {
		this.isPoint=isPoint;
		this.mFragment=mFragment;
		this.viewPager=viewPager;
		this.view=view;
	}
	
	private Handler mHandler;
	private MyPagerAdapter adapter;
	
	@SuppressLint("HandlerLeak")
	public void initView(List<FragmentMainTuBean.DataBean.BannersBean> list){
		// Copies the elements into this object's own list, so later changes to the caller's list
		// do not reach the adapter.
		this.list.clear();
		this.list.addAll(list);
		
		if(isPoint)
		{
			initPoint();
		}
		
		// Removes the old handler and its queued tick so a repeated initView does not leave two
		// auto-scroll loops running.
		if(mHandler!=null)
		{
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
		
		adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Starts far from page zero so the user can also swipe backwards; with 4 banners this is
		// page 400, and 400 % 4 = 0 shows the first banner.
		viewPager.setCurrentItem(list.size() * 100, true);
		viewPager.setOnPageChangeListener(new GuideOnPageChangeListener());
		if(mHandler==null)
		{
			// Auto-scroll to the next page every 3 seconds
			mHandler = new Handler() {
				@SuppressLint("HandlerLeak")
				public void handleMessage(Message msg) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					// Each tick re-posts itself, so the loop continues until stop() or a touch
					// removes the pending message.
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			};
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	/** Stops the auto-scroll; the fragment calls it when it is destroyed. */
	public void stop(){
		// Only clears queued ticks; the handler is kept, so a later touch-up on a page restarts
		// the loop.
		if(mHandler!=null)
		{
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An effectively endless count lets the carousel wrap; the real banner is chosen by
			// position % list.size().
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
				view = new ImageView(mFragment.getActivity());
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Use the cached picture if present, otherwise load it from the network and cache it
				try {
					// The cache file is S_PICTURE_PATH plus the banner's image URL; a null decode
					// means no usable copy, so the image is bound from the network and getImg
					// stores it at that same path.
					if (BitmapFactory.decodeFile(Definition.S_PICTURE_PATH
							+ list.get(position % list.size()).getImgUrl()) != null) {
						view.setImageBitmap(BitmapFactory
								.decodeFile(Definition.S_PICTURE_PATH
										+ list.get(position
												% list.size())
												.getImgUrl()));
					} else {
						x.image().bind(
								view,
								list.get(position
										% list.size()).getImgUrl(),
								options);
						getImg(list
								.get(position
										% list.size()).getImgUrl());
					}
				} catch (Exception e) {
					x.image().bind(view,
							list.get(position
									% list.size()).getImgUrl(), options);
				}

				container.addView(view);
				// Pauses auto-scroll while this page is pressed.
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
	
	private void initPoint() {
		llPointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
		// Dots are rebuilt only when their count differs from the banner count, so re-init with
		// the same number keeps the existing views.
		if(llPointGroup.getChildCount()!=list.size())
		{
			llPointGroup.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View point = new View(mFragment.getActivity());
				point.setBackgroundResource(R.drawable.shape_point_white);
				// Each dot is 15 by 15 pixels, with a 15-pixel left margin on every dot but the
				// first.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				if (i > 0) {
					params.leftMargin = 15;
				}
				point.setLayoutParams(params);
				llPointGroup.addView(point);
			}
		}
		// The first dot is marked selected, matching the start page, whose index is a multiple of
		// the list size.
		if (llPointGroup.getChildCount() > 0) {
			llPointGroup.getChildAt(0).setBackgroundResource(R.drawable.shape_point_bule);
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

			if(isPoint)
			{
				for (int i = 0; i < list.size(); i++) {
					// Maps the virtual page back to a banner; with 4 banners, page 401 lights dot
					// 1.
					if (position % list.size() == i) {
						llPointGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_point_bule);
					} else {
						llPointGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_point_white);
					}
				}
			}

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
				// Pressing removes the queued tick so the pager holds still; lifting or cancelling
				// queues a fresh tick 3 seconds later.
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
	
	/**
	 * Sends the image URL and the cache path built from it to HttpXUtils.DownLoadFile; the path
	 * matches the one instantiateItem decodes. The callbacks only log.
	 */
	protected void getImg(String fileName) {
		String localPath = Definition.S_PICTURE_PATH;
		String saveFile = localPath + fileName;
		HttpXUtils.DownLoadFile(fileName, saveFile,
				null, new ProgressCallback<File>() {

					@Override
					public void onSuccess(File result) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(CancelledException cex) {
						LogUtils.d("x.http", "onCancelled :");
					}

					@Override
					public void onFinished() {
						LogUtils.d("x.http", "onFinished :");
					}

					@Override
					public void onWaiting() {

					}

					@Override
					public void onStarted() {
						LogUtils.d("x.http", "onStarted");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isDownloading) {

					}
				});
	}
}
