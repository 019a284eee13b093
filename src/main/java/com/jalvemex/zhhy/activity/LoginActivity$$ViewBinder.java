/*
 * Binds the six login-screen views onto LoginActivity's package-visible fields and clears them
 * again; ButterKnife.bind(this) in LoginActivity.onCreate drives bind, and unbind is the
 * counterpart.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source by id with findRequiredView, which throws with the quoted
   * field description if the id is absent from the inflated layout. castView then casts it to the
   * field's declared type, EditText or TextView, so a layout whose view has a different class also
   * fails here. Binding stops at the first such failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_name_edit, "field 'activityLoginNameEdit'");
    target.activityLoginNameEdit = finder.castView(view, R.id.activity_login_name_edit, "field 'activityLoginNameEdit'");
    view = finder.findRequiredView(source, R.id.activity_login_pass_edit, "field 'activityLoginPassEdit'");
    target.activityLoginPassEdit = finder.castView(view, R.id.activity_login_pass_edit, "field 'activityLoginPassEdit'");
    view = finder.findRequiredView(source, R.id.activity_login_sure_tv, "field 'activityLoginSureTv'");
    target.activityLoginSureTv = finder.castView(view, R.id.activity_login_sure_tv, "field 'activityLoginSureTv'");
    view = finder.findRequiredView(source, R.id.activity_login_register_tv, "field 'activityLoginRegisterTv'");
    target.activityLoginRegisterTv = finder.castView(view, R.id.activity_login_register_tv, "field 'activityLoginRegisterTv'");
    view = finder.findRequiredView(source, R.id.activity_login_forget_pass_tv, "field 'activityLoginForgetPassTv'");
    target.activityLoginForgetPassTv = finder.castView(view, R.id.activity_login_forget_pass_tv, "field 'activityLoginForgetPassTv'");
    view = finder.findRequiredView(source, R.id.activity_login_forget_main_tv, "field 'activityLoginForgetMainTv'");
    target.activityLoginForgetMainTv = finder.castView(view, R.id.activity_login_forget_main_tv, "field 'activityLoginForgetMainTv'");
  }

  /**
   * Nulls the same six fields that bind set, so the activity no longer holds the views; they must
   * not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.activityLoginNameEdit = null;
    target.activityLoginPassEdit = null;
    target.activityLoginSureTv = null;
    target.activityLoginRegisterTv = null;
    target.activityLoginForgetPassTv = null;
    target.activityLoginForgetMainTv = null;
  }
}
