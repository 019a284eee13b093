/*
 * Binds the three views of SupplySecondActivity's layout onto the activity's fields and clears
 * them again on unbind.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;

public class SupplySecondActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.SupplySecondActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type; the quoted field name is
   * the text used in the error if the view is missing or has the wrong type. The fields are usable
   * only after this runs, which is why ButterKnife.bind comes before initView in onCreate.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_lv, "field 'activitySupplySecondLayoutLv'");
    target.activitySupplySecondLayoutLv = finder.castView(view, R.id.activity_supply_second_layout_lv, "field 'activitySupplySecondLayoutLv'");
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_finish_iv, "field 'activitySupplySecondLayoutFinishIv'");
    target.activitySupplySecondLayoutFinishIv = finder.castView(view, R.id.activity_supply_second_layout_finish_iv, "field 'activitySupplySecondLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_title_tv, "field 'activitySupplySecondLayoutTitleTv'");
    target.activitySupplySecondLayoutTitleTv = finder.castView(view, R.id.activity_supply_second_layout_title_tv, "field 'activitySupplySecondLayoutTitleTv'");
  }

  /**
   * Drops the three view references so the activity no longer points at its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.activitySupplySecondLayoutLv = null;
    target.activitySupplySecondLayoutFinishIv = null;
    target.activitySupplySecondLayoutTitleTv = null;
  }
}
