/*
 * Attaches the eight view fields of InfoAuthentActivity to views found in the source by resource
 * id, and detaches them again. bind calls findRequiredView and then castView for each id, so each
 * field ends up holding a view of its declared type (ImageView, EditText or TextView). It writes
 * the activity's package-private fields directly, which is why they cannot be private. unbind is
 * the counterpart: it nulls every field bind set, so the activity stops referring to those views.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class InfoAuthentActivity$$ViewBinder<T extends InfoAuthentActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The pairs run in the same order as the field declarations. findRequiredView throws, naming
     * the quoted field in its message, if the id is absent from the source, so a layout lacking
     * any of these views fails here rather than later with a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each castView reads only the view that the lookup
        // just before it returned.
        View view;
        view = finder.findRequiredView(source, R.id.info_authentication_activity_finish_iv, "field 'infoAuthenticationActivityFinishIv'");
        target.infoAuthenticationActivityFinishIv = finder.castView(view, R.id.info_authentication_activity_finish_iv, "field 'infoAuthenticationActivityFinishIv'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_name_edit, "field 'infoAuthenticationActivityNameEdit'");
        target.infoAuthenticationActivityNameEdit = finder.castView(view, R.id.info_authentication_activity_name_edit, "field 'infoAuthenticationActivityNameEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_phone_edit, "field 'infoAuthenticationActivityPhoneEdit'");
        target.infoAuthenticationActivityPhoneEdit = finder.castView(view, R.id.info_authentication_activity_phone_edit, "field 'infoAuthenticationActivityPhoneEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_address_edit, "field 'infoAuthenticationActivityAddressEdit'");
        target.infoAuthenticationActivityAddressEdit = finder.castView(view, R.id.info_authentication_activity_address_edit, "field 'infoAuthenticationActivityAddressEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_user_edit, "field 'infoAuthenticationActivityUserEdit'");
        target.infoAuthenticationActivityUserEdit = finder.castView(view, R.id.info_authentication_activity_user_edit, "field 'infoAuthenticationActivityUserEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_user_phone_edit, "field 'infoAuthenticationActivityUserPhoneEdit'");
        target.infoAuthenticationActivityUserPhoneEdit = finder.castView(view, R.id.info_authentication_activity_user_phone_edit, "field 'infoAuthenticationActivityUserPhoneEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_code_edit, "field 'infoAuthenticationActivityCodeEdit'");
        target.infoAuthenticationActivityCodeEdit = finder.castView(view, R.id.info_authentication_activity_code_edit, "field 'infoAuthenticationActivityCodeEdit'");
        view = finder.findRequiredView(source, R.id.info_authentication_activity_sure_tv, "field 'infoAuthenticationActivitySureTv'");
        target.infoAuthenticationActivitySureTv = finder.castView(view, R.id.info_authentication_activity_sure_tv, "field 'infoAuthenticationActivitySureTv'");
    }

    /**
     * Clears exactly the eight fields set in bind; once this has run, touching any of them in the
     * activity yields a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.infoAuthenticationActivityFinishIv = null;
        target.infoAuthenticationActivityNameEdit = null;
        target.infoAuthenticationActivityPhoneEdit = null;
        target.infoAuthenticationActivityAddressEdit = null;
        target.infoAuthenticationActivityUserEdit = null;
        target.infoAuthenticationActivityUserPhoneEdit = null;
        target.infoAuthenticationActivityCodeEdit = null;
        target.infoAuthenticationActivitySureTv = null;
    }
}
