/*
 * Copies the views of the feedback screen into the activity's fields, and clears them again. bind
 * looks up each id in the given source, casts the view to the field's type and stores it on the
 * target. unbind sets the same eleven fields back to null, so the target must not touch them after
 * unbind until bind runs again.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class FeelBackActivity$$ViewBinder<T extends FeelBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // layout, so a layout that drops a view breaks at bind time.
    view = finder.findRequiredView(source, R.id.feel_back_name_edit, "field 'feelBackNameEdit'");
    // Each cast assumes the layout declares that id with a matching widget class; any other class
    // makes the cast throw a ClassCastException during bind.
    target.feelBackNameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.feel_back_think_tv, "field 'feelBackThinkTv'");
    target.feelBackThinkTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.feel_back_think_iv, "field 'feelBackThinkIv'");
    target.feelBackThinkIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.feel_back_company_name_edit, "field 'feelBackCompanyNameEdit'");
    target.feelBackCompanyNameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_act_pub_sup_dem_tel, "field 'etActPubSupDemTel'");
    target.etActPubSupDemTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.feel_back_email_edit, "field 'feelBackEmailEdit'");
    target.feelBackEmailEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.feel_back_tel_edit, "field 'feelBackTelEdit'");
    target.feelBackTelEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.feel_back_introduce_edit, "field 'feelBackIntroduceEdit'");
    target.feelBackIntroduceEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.feel_back_quit_tv, "field 'feelBackQuitTv'");
    target.feelBackQuitTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.feel_back_push_tv, "field 'feelBackPushTv'");
    target.feelBackPushTv = (TextView) view;
    // The activity measures the width of its choice popup from this container and anchors the
    // popup under it.
    view = finder.findRequiredView(source, R.id.ll_activity_feel_back, "field 'll_activity_feel_back'");
    target.ll_activity_feel_back = (LinearLayout) view;
  }

  /**
   * The order of clearing does not matter; only the set of fields has to match the ones assigned
   * in bind.
   */
  @Override public void unbind(T target) {
    target.feelBackNameEdit = null;
    target.feelBackThinkTv = null;
    target.feelBackThinkIv = null;
    target.feelBackCompanyNameEdit = null;
    target.etActPubSupDemTel = null;
    target.feelBackEmailEdit = null;
    target.feelBackTelEdit = null;
    target.feelBackIntroduceEdit = null;
    target.feelBackQuitTv = null;
    target.feelBackPushTv = null;
    target.ll_activity_feel_back = null;
  }
}
