/*
 * Binds MessageActivity's three view fields to views found by id in the given source, and later
 * releases them. bind looks up each id as a required view and casts it to the field's type. unbind
 * sets every field back to null, so the target no longer holds the views.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description the finder uses when it reports a missing or
    // wrongly typed view.
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_lv, "field 'activitySupplySecondLayoutLv'");
    target.activitySupplySecondLayoutLv = finder.castView(view, R.id.activity_supply_second_layout_lv, "field 'activitySupplySecondLayoutLv'");
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_finish_iv, "field 'activitySupplySecondLayoutFinishIv'");
    target.activitySupplySecondLayoutFinishIv = finder.castView(view, R.id.activity_supply_second_layout_finish_iv, "field 'activitySupplySecondLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.activity_supply_second_layout_title_tv, "field 'activitySupplySecondLayoutTitleTv'");
    target.activitySupplySecondLayoutTitleTv = finder.castView(view, R.id.activity_supply_second_layout_title_tv, "field 'activitySupplySecondLayoutTitleTv'");
  }

  @Override
  public void unbind(T target) {
    // Unbind only drops the references; it leaves listeners and view state as they are.
    target.activitySupplySecondLayoutLv = null;
    target.activitySupplySecondLayoutFinishIv = null;
    target.activitySupplySecondLayoutTitleTv = null;
  }
}
