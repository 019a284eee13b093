/*
 * Looks up six views in the fragment's inflated layout by id and stores each one, cast to its
 * declared field type, in the matching NewsFragment field; unbind clears those same six fields.
 * NewsFragment runs these through ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView, and its network callbacks test the fields for null to tell whether the views
 * still exist.
 */
package com.jalvemex.zhhy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;

/**
 * T may be NewsFragment or any subclass; the binder writes the target's fields directly, so they
 * cannot be private.
 */
public class NewsFragment$$ViewBinder<T extends com.jalvemex.zhhy.fragment.NewsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find-then-cast pair passes the field name
    // text so a failure is reported against that field.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_news_layout_lv, "field 'fragmentNewsLayoutLv'");
    target.fragmentNewsLayoutLv = finder.castView(view, R.id.fragment_news_layout_lv, "field 'fragmentNewsLayoutLv'");
    view = finder.findRequiredView(source, R.id.fragment_news_layout_top_lay, "field 'fragmentNewsLayoutTopLay'");
    target.fragmentNewsLayoutTopLay = finder.castView(view, R.id.fragment_news_layout_top_lay, "field 'fragmentNewsLayoutTopLay'");
    view = finder.findRequiredView(source, R.id.hourly_news_recycler, "field 'hourlyNewsRecycler'");
    target.hourlyNewsRecycler = finder.castView(view, R.id.hourly_news_recycler, "field 'hourlyNewsRecycler'");
    view = finder.findRequiredView(source, R.id.activity_hourly_more_type_iv, "field 'activityHourlyMoreTypeIv'");
    target.activityHourlyMoreTypeIv = finder.castView(view, R.id.activity_hourly_more_type_iv, "field 'activityHourlyMoreTypeIv'");
    view = finder.findRequiredView(source, R.id.activity_hourly_news_layout_type_lay, "field 'activityHourlyNewsLayoutTypeLay'");
    target.activityHourlyNewsLayoutTypeLay = finder.castView(view, R.id.activity_hourly_news_layout_type_lay, "field 'activityHourlyNewsLayoutTypeLay'");
    view = finder.findRequiredView(source, R.id.fragment_news_layout_finish_iv, "field 'fragmentNewsLayoutFinishIv'");
    target.fragmentNewsLayoutFinishIv = finder.castView(view, R.id.fragment_news_layout_finish_iv, "field 'fragmentNewsLayoutFinishIv'");
  }

  @Override
  public void unbind(T target) {
    // These nulls release the destroyed view hierarchy and are what the fragment's callbacks check
    // for.
    target.fragmentNewsLayoutLv = null;
    target.fragmentNewsLayoutTopLay = null;
    target.hourlyNewsRecycler = null;
    target.activityHourlyMoreTypeIv = null;
    target.activityHourlyNewsLayoutTypeLay = null;
    target.fragmentNewsLayoutFinishIv = null;
  }
}
