/*
 * Copies the two help text views from the source into the activity's fields in bind, and sets both
 * back to null in unbind.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * Binds the two help text views. A missing id makes findRequiredView fail at bind time.
 */
public class HelpCenterActivity$$ViewBinder<T extends HelpCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_center_tv1, "field 'helpCenterTv1'");
    // The cast throws a ClassCastException if this id holds a view that is not a TextView.
    target.helpCenterTv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.help_center_tv2, "field 'helpCenterTv2'");
    target.helpCenterTv2 = (TextView) view;
  }

  @Override public void unbind(T target) {
    target.helpCenterTv1 = null;
    target.helpCenterTv2 = null;
  }
}
