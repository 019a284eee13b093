/*
 * Binds the details screen's WebView and ProgressBar into a MyCardDetailsActivity by id, casting
 * each to its field type. unbind sets both fields back to null. A layout without either id makes
 * bind throw at that lookup.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class MyCardDetailsActivity$$ViewBinder<T extends MyCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_my_card_details_layout_web_view, "field 'activityMyCardDetailsLayoutWebView'");
    target.activityMyCardDetailsLayoutWebView = finder.castView(view, R.id.activity_my_card_details_layout_web_view, "field 'activityMyCardDetailsLayoutWebView'");
    view = finder.findRequiredView(source, R.id.activity_my_card_details_layout_par, "field 'activityMyCardDetailsLayoutPar'");
    target.activityMyCardDetailsLayoutPar = finder.castView(view, R.id.activity_my_card_details_layout_par, "field 'activityMyCardDetailsLayoutPar'");
  }

  /**
   * Drops both view references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.activityMyCardDetailsLayoutWebView = null;
    target.activityMyCardDetailsLayoutPar = null;
  }
}
