/*
 * Binds the finish icon, title text and list view of SupplyTypeActivity's layout onto its fields
 * and clears them on unbind.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class SupplyTypeActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.SupplyTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source and cast to its field's type, and the quoted field name
   * appears in the error raised when a view is missing. The activity calls this before initView,
   * which uses all three fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_supply_type_layout_finish_iv, "field 'activitySupplyTypeLayoutFinishIv'");
    target.activitySupplyTypeLayoutFinishIv = finder.castView(view, R.id.activity_supply_type_layout_finish_iv, "field 'activitySupplyTypeLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.activity_supply_type_layout_title_tv, "field 'activitySupplyTypeLayoutTitleTv'");
    target.activitySupplyTypeLayoutTitleTv = finder.castView(view, R.id.activity_supply_type_layout_title_tv, "field 'activitySupplyTypeLayoutTitleTv'");
    view = finder.findRequiredView(source, R.id.activity_supply_type_layout_lv, "field 'activitySupplyTypeLayoutLv'");
    target.activitySupplyTypeLayoutLv = finder.castView(view, R.id.activity_supply_type_layout_lv, "field 'activitySupplyTypeLayoutLv'");
  }

  /**
   * Sets the three view fields to null so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.activitySupplyTypeLayoutFinishIv = null;
    target.activitySupplyTypeLayoutTitleTv = null;
    target.activitySupplyTypeLayoutLv = null;
  }
}
