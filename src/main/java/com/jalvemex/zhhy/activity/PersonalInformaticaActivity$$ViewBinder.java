/*
 * Binds the four views of the personal information screen to fields on the target activity by id,
 * and clears them again in unbind. The screen has name, nickname and password edit fields and a
 * read-only phone text view.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/** Generated class from Butter Knife. Do not modify! */
public class PersonalInformaticaActivity$$ViewBinder<T extends PersonalInformaticaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time, naming the quoted field, when an id is missing from the
   * layout. Each cast must match the view's real type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_user_name_edit, "field 'personUserNameEdit'");
    target.personUserNameEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.person_user_phone_tv, "field 'personUserPhoneTv'");
    target.personUserPhoneTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.person_user_nick_edit, "field 'personUserNickEdit'");
    target.personUserNickEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.person_user_pass_edit, "field 'personUserPassEdit'");
    target.personUserPassEdit = (android.widget.EditText) view;
  }

  /**
   * Clears every binding so the activity no longer references its views.
   */
  @Override public void unbind(T target) {
    target.personUserNameEdit = null;
    target.personUserPhoneTv = null;
    target.personUserNickEdit = null;
    target.personUserPassEdit = null;
  }
}
