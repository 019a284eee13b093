/*
 * Wires the ten widgets of the password-recovery screen into the matching package-private fields
 * of a FindPassActivity, and clears them again. bind looks each view up by resource id in source
 * through the Finder, casts it to the field's type and assigns it. unbind nulls the same ten
 * fields. bind has to run before any code reads these fields, which FindPassActivity.onCreate
 * arranges by calling ButterKnife.bind(this) before initView.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class FindPassActivity$$ViewBinder<T extends FindPassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted field description
   * only feeds that error message. So a layout lacking any of these ids stops binding at that
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_pass_activity_finish_iv, "field 'findPassActivityFinishIv'");
    // castView checks the found view against the field's declared type (ImageView, EditText or
    // TextView), so a layout widget of the wrong kind fails here rather than later.
    target.findPassActivityFinishIv = finder.castView(view, R.id.find_pass_activity_finish_iv, "field 'findPassActivityFinishIv'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_phone_edit, "field 'findPassActivityPhoneEdit'");
    target.findPassActivityPhoneEdit = finder.castView(view, R.id.find_pass_activity_phone_edit, "field 'findPassActivityPhoneEdit'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_code_edit, "field 'findPassActivityCodeEdit'");
    target.findPassActivityCodeEdit = finder.castView(view, R.id.find_pass_activity_code_edit, "field 'findPassActivityCodeEdit'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_pass_edit, "field 'findPassActivityPassEdit'");
    target.findPassActivityPassEdit = finder.castView(view, R.id.find_pass_activity_pass_edit, "field 'findPassActivityPassEdit'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_sure_tv, "field 'findPassActivitySureTv'");
    target.findPassActivitySureTv = finder.castView(view, R.id.find_pass_activity_sure_tv, "field 'findPassActivitySureTv'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_get_code_tv, "field 'findPassActivityGetCodeTv'");
    target.findPassActivityGetCodeTv = finder.castView(view, R.id.find_pass_activity_get_code_tv, "field 'findPassActivityGetCodeTv'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_title_tv, "field 'findPassActivityTitleTv'");
    target.findPassActivityTitleTv = finder.castView(view, R.id.find_pass_activity_title_tv, "field 'findPassActivityTitleTv'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_img_code_edit, "field 'findPassActivityImgCodeEdit'");
    target.findPassActivityImgCodeEdit = finder.castView(view, R.id.find_pass_activity_img_code_edit, "field 'findPassActivityImgCodeEdit'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_get_img_code_tv, "field 'findPassActivityGetImgCodeTv'");
    target.findPassActivityGetImgCodeTv = finder.castView(view, R.id.find_pass_activity_get_img_code_tv, "field 'findPassActivityGetImgCodeTv'");
    view = finder.findRequiredView(source, R.id.find_pass_activity_get_img_code_iv, "field 'findPassActivityGetImgCodeIv'");
    target.findPassActivityGetImgCodeIv = finder.castView(view, R.id.find_pass_activity_get_img_code_iv, "field 'findPassActivityGetImgCodeIv'");
  }

  /**
   * Clears exactly the ten fields bind set. Keep both lists in step when a field is added, or the
   * added view stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.findPassActivityFinishIv = null;
    target.findPassActivityPhoneEdit = null;
    target.findPassActivityCodeEdit = null;
    target.findPassActivityPassEdit = null;
    target.findPassActivitySureTv = null;
    target.findPassActivityGetCodeTv = null;
    target.findPassActivityTitleTv = null;
    target.findPassActivityImgCodeEdit = null;
    target.findPassActivityGetImgCodeTv = null;
    target.findPassActivityGetImgCodeIv = null;
  }
}
