/*
 * Binds the list, finish icon and title text of TradeClassifyActivity's layout onto its fields and
 * clears them on unbind.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class TradeClassifyActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.TradeClassifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are found by id in source and cast to the field types, and the quoted field name labels
   * the error for a missing view. The activity runs this before initView, which uses all three
   * fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_trade_classify_layout_lv, "field 'activityTradeClassifyLayoutLv'");
    target.activityTradeClassifyLayoutLv = finder.castView(view, R.id.activity_trade_classify_layout_lv, "field 'activityTradeClassifyLayoutLv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_finish_iv, "field 'activityTradeClassifyFinishIv'");
    target.activityTradeClassifyFinishIv = finder.castView(view, R.id.activity_trade_classify_finish_iv, "field 'activityTradeClassifyFinishIv'");
    view = finder.findRequiredView(source, R.id.activity_trade_classify_title_tv, "field 'activityTradeClassifyTitleTv'");
    target.activityTradeClassifyTitleTv = finder.castView(view, R.id.activity_trade_classify_title_tv, "field 'activityTradeClassifyTitleTv'");
  }

  /**
   * Nulls the three view fields so the activity no longer refers to its views once unbound.
   */
  @Override public void unbind(T target) {
    target.activityTradeClassifyLayoutLv = null;
    target.activityTradeClassifyFinishIv = null;
    target.activityTradeClassifyTitleTv = null;
  }
}
