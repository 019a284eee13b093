/*
 * Connects the eight views of the trade-category details screen to the activity's fields for
 * ButterKnife. bind looks up each id in the given source, casts the view it finds to the field's
 * declared type and stores it on the target. unbind sets the same eight fields back to null so the
 * activity stops holding its views. bind must run before any code reads those fields.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;

/**
 * T is bound to the details activity so each assignment below can write its package-visible fields
 * directly.
 */
public class TradeClassifyDetailsActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever ButterKnife.bind was called with, here the activity itself; each pair of
   * calls reuses the single view variable: find by id, then cast and assign.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails with an error carrying the quoted field description when the id is
    // absent, so a layout missing any of these ids stops binding at that point instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_city_tv, "field 'activityTradeClassifyDetailsCityTv'");
    target.activityTradeClassifyDetailsCityTv = finder.castView(view, R.id.activity_trade_classify_details_city_tv, "field 'activityTradeClassifyDetailsCityTv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_search_edit, "field 'activityTradeClassifyDetailsSearchEdit'");
    target.activityTradeClassifyDetailsSearchEdit = finder.castView(view, R.id.activity_trade_classify_details_search_edit, "field 'activityTradeClassifyDetailsSearchEdit'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_search_iv, "field 'activityTradeClassifyDetailsSearchIv'");
    target.activityTradeClassifyDetailsSearchIv = finder.castView(view, R.id.activity_trade_classify_details_search_iv, "field 'activityTradeClassifyDetailsSearchIv'");
    // castView turns the plain View into the field's type, here the AMap MapView; a view of
    // another type in the layout makes the cast fail with the same description.
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_map, "field 'activityTradeClassifyDetailsMap'");
    target.activityTradeClassifyDetailsMap = finder.castView(view, R.id.activity_trade_classify_details_map, "field 'activityTradeClassifyDetailsMap'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_type_iv, "field 'activityTradeClassifyDetailsTypeIv'");
    target.activityTradeClassifyDetailsTypeIv = finder.castView(view, R.id.activity_trade_classify_details_type_iv, "field 'activityTradeClassifyDetailsTypeIv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_name_tv, "field 'activityTradeClassifyDetailsNameTv'");
    target.activityTradeClassifyDetailsNameTv = finder.castView(view, R.id.activity_trade_classify_details_name_tv, "field 'activityTradeClassifyDetailsNameTv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_lv, "field 'activityTradeClassifyDetailsLv'");
    target.activityTradeClassifyDetailsLv = finder.castView(view, R.id.activity_trade_classify_details_lv, "field 'activityTradeClassifyDetailsLv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_details_rel, "field 'activityTradeClassifyDetailsRel'");
    target.activityTradeClassifyDetailsRel = finder.castView(view, R.id.activity_trade_classify_details_rel, "field 'activityTradeClassifyDetailsRel'");
  }

  /**
   * Clears the fields in the same order they were bound; after this call any use of them in the
   * activity sees null.
   */
  @Override public void unbind(T target) {
    target.activityTradeClassifyDetailsCityTv = null;
    target.activityTradeClassifyDetailsSearchEdit = null;
    target.activityTradeClassifyDetailsSearchIv = null;
    target.activityTradeClassifyDetailsMap = null;
    target.activityTradeClassifyDetailsTypeIv = null;
    target.activityTradeClassifyDetailsNameTv = null;
    target.activityTradeClassifyDetailsLv = null;
    target.activityTradeClassifyDetailsRel = null;
  }
}
