/*
 * Assigns the category strip and the pull-to-refresh news list to the activity's fields in bind,
 * and nulls both in unbind. A missing id makes findRequiredView fail during bind, and a wrong
 * widget class makes the cast throw.
 */
package com.jalvemex.zhhy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;

public class HourlyNewsActivity$$ViewBinder<T extends HourlyNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hourly_news_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.hourly_news_list_lv, "field 'hourlyNewsListLv'");
    target.hourlyNewsListLv = (PullToRefreshListView) view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.hourlyNewsListLv = null;
  }
}
