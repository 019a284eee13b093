/*
 * Connects the registration screen's fields to the views in its inflated layout. bind looks up
 * each of eleven ids in the source and assigns the cast view to the matching field of the target,
 * and unbind clears the same eleven fields. ButterKnife.bind on the activity is what runs bind, so
 * the layout must already be set by then; unbind drops the references so the detached views can be
 * collected.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * The type bound lets this binder fill the fields of RegisterActivity or of any subclass, since
 * the fields are package-visible and assigned directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each view found is passed straight to
    // castView before the next lookup overwrites it.
    View view;
    // findRequiredView throws an exception quoting the field description if the id is absent from
    // the layout, so every one of these views must exist. castView then converts to the field's
    // declared type and fails with the same description on a mismatch.
    view = finder.findRequiredView(source, R.id.register_activity_finish_iv, "field 'registerActivityFinishIv'");
    target.registerActivityFinishIv = finder.castView(view, R.id.register_activity_finish_iv, "field 'registerActivityFinishIv'");
    view = finder.findRequiredView(source, R.id.register_activity_phone_edit, "field 'registerActivityPhoneEdit'");
    target.registerActivityPhoneEdit = finder.castView(view, R.id.register_activity_phone_edit, "field 'registerActivityPhoneEdit'");
    view = finder.findRequiredView(source, R.id.register_activity_code_edit, "field 'registerActivityCodeEdit'");
    target.registerActivityCodeEdit = finder.castView(view, R.id.register_activity_code_edit, "field 'registerActivityCodeEdit'");
    view = finder.findRequiredView(source, R.id.register_activity_get_code_tv, "field 'registerActivityGetCodeTv'");
    target.registerActivityGetCodeTv = finder.castView(view, R.id.register_activity_get_code_tv, "field 'registerActivityGetCodeTv'");
    view = finder.findRequiredView(source, R.id.register_activity_pass_edit, "field 'registerActivityPassEdit'");
    target.registerActivityPassEdit = finder.castView(view, R.id.register_activity_pass_edit, "field 'registerActivityPassEdit'");
    view = finder.findRequiredView(source, R.id.register_activity_agreement_iv, "field 'registerActivityAgreementIv'");
    target.registerActivityAgreementIv = finder.castView(view, R.id.register_activity_agreement_iv, "field 'registerActivityAgreementIv'");
    view = finder.findRequiredView(source, R.id.register_activity_agreement_lay, "field 'registerActivityAgreementLay'");
    target.registerActivityAgreementLay = finder.castView(view, R.id.register_activity_agreement_lay, "field 'registerActivityAgreementLay'");
    view = finder.findRequiredView(source, R.id.register_activity_sure_tv, "field 'registerActivitySureTv'");
    target.registerActivitySureTv = finder.castView(view, R.id.register_activity_sure_tv, "field 'registerActivitySureTv'");
    view = finder.findRequiredView(source, R.id.register_activity_img_code_edit, "field 'registerActivityImgCodeEdit'");
    target.registerActivityImgCodeEdit = finder.castView(view, R.id.register_activity_img_code_edit, "field 'registerActivityImgCodeEdit'");
    view = finder.findRequiredView(source, R.id.register_activity_get_img_code_tv, "field 'registerActivityGetImgCodeTv'");
    target.registerActivityGetImgCodeTv = finder.castView(view, R.id.register_activity_get_img_code_tv, "field 'registerActivityGetImgCodeTv'");
    view = finder.findRequiredView(source, R.id.register_activity_get_img_code_iv, "field 'registerActivityGetImgCodeIv'");
    target.registerActivityGetImgCodeIv = finder.castView(view, R.id.register_activity_get_img_code_iv, "field 'registerActivityGetImgCodeIv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bound above, so the activity keeps no references to its views once
    // unbound; any click handler that runs after this would find these fields null.
    target.registerActivityFinishIv = null;
    target.registerActivityPhoneEdit = null;
    target.registerActivityCodeEdit = null;
    target.registerActivityGetCodeTv = null;
    target.registerActivityPassEdit = null;
    target.registerActivityAgreementIv = null;
    target.registerActivityAgreementLay = null;
    target.registerActivitySureTv = null;
    target.registerActivityImgCodeEdit = null;
    target.registerActivityGetImgCodeTv = null;
    target.registerActivityGetImgCodeIv = null;
  }
}
