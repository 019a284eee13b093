/*
 * Connects the views of the edit-info screen to the fields of an EditInfoActivity and releases
 * them again. When ButterKnife is bound to the activity, it uses this class and calls bind with
 * the activity as both target and view source. Each of the sixteen fields is looked up by its
 * resource id and cast to its declared type. unbind clears the same sixteen fields, so both
 * methods must list the same fields for the activity to keep no stale views.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * The type parameter lets the binder write straight into the package-private fields of
 * EditInfoActivity or of a subclass of it.
 */
public class EditInfoActivity$$ViewBinder<T extends EditInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view into the cast on
        // the next line.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, so every id listed here must exist in the layout. castView also fails when
        // the found view does not fit the field's type, for example a TextView id bound to an
        // ImageView field.
        view = finder.findRequiredView(source, R.id.activity_edit_info_finish_iv, "field 'activityEditInfoFinishIv'");
        target.activityEditInfoFinishIv = finder.castView(view, R.id.activity_edit_info_finish_iv, "field 'activityEditInfoFinishIv'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_tv1, "field 'activityEditInfoAddressTv1'");
        target.activityEditInfoAddressTv1 = finder.castView(view, R.id.activity_edit_info_address_tv1, "field 'activityEditInfoAddressTv1'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_tv2, "field 'activityEditInfoAddressTv2'");
        target.activityEditInfoAddressTv2 = finder.castView(view, R.id.activity_edit_info_address_tv2, "field 'activityEditInfoAddressTv2'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_tv3, "field 'activityEditInfoAddressTv3'");
        target.activityEditInfoAddressTv3 = finder.castView(view, R.id.activity_edit_info_address_tv3, "field 'activityEditInfoAddressTv3'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_lay1, "field 'activityEditInfoAddressLay1'");
        target.activityEditInfoAddressLay1 = finder.castView(view, R.id.activity_edit_info_address_lay1, "field 'activityEditInfoAddressLay1'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_lay2, "field 'activityEditInfoAddressLay2'");
        target.activityEditInfoAddressLay2 = finder.castView(view, R.id.activity_edit_info_address_lay2, "field 'activityEditInfoAddressLay2'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_lay3, "field 'activityEditInfoAddressLay3'");
        target.activityEditInfoAddressLay3 = finder.castView(view, R.id.activity_edit_info_address_lay3, "field 'activityEditInfoAddressLay3'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_hang_tv, "field 'activityEditInfoHangTv'");
        target.activityEditInfoHangTv = finder.castView(view, R.id.activity_edit_info_hang_tv, "field 'activityEditInfoHangTv'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_hang_lay, "field 'activityEditInfoHangLay'");
        target.activityEditInfoHangLay = finder.castView(view, R.id.activity_edit_info_hang_lay, "field 'activityEditInfoHangLay'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_lei_tv, "field 'activityEditInfoLeiTv'");
        target.activityEditInfoLeiTv = finder.castView(view, R.id.activity_edit_info_lei_tv, "field 'activityEditInfoLeiTv'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_lei_lay, "field 'activityEditInfoLeiLay'");
        target.activityEditInfoLeiLay = finder.castView(view, R.id.activity_edit_info_lei_lay, "field 'activityEditInfoLeiLay'");
        // The three EditText fields bound here hold the name, phone and address text that the
        // activity checks and submits.
        view = finder.findRequiredView(source, R.id.activity_edit_info_name_edit, "field 'activityEditInfoNameEdit'");
        target.activityEditInfoNameEdit = finder.castView(view, R.id.activity_edit_info_name_edit, "field 'activityEditInfoNameEdit'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_phone_edit, "field 'activityEditInfoPhoneEdit'");
        target.activityEditInfoPhoneEdit = finder.castView(view, R.id.activity_edit_info_phone_edit, "field 'activityEditInfoPhoneEdit'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_address_edit, "field 'activityEditInfoAddressEdit'");
        target.activityEditInfoAddressEdit = finder.castView(view, R.id.activity_edit_info_address_edit, "field 'activityEditInfoAddressEdit'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_sure_tv, "field 'activityEditInfoSureTv'");
        target.activityEditInfoSureTv = finder.castView(view, R.id.activity_edit_info_sure_tv, "field 'activityEditInfoSureTv'");
        view = finder.findRequiredView(source, R.id.activity_edit_info_title_tv, "field 'activityEditInfoTitleTv'");
        target.activityEditInfoTitleTv = finder.castView(view, R.id.activity_edit_info_title_tv, "field 'activityEditInfoTitleTv'");
    }

    @Override
    public void unbind(T target) {
        // Sets each field bound above back to null, so the activity holds no view references after
        // unbinding; a field added to bind needs its own line here too.
        target.activityEditInfoFinishIv = null;
        target.activityEditInfoAddressTv1 = null;
        target.activityEditInfoAddressTv2 = null;
        target.activityEditInfoAddressTv3 = null;
        target.activityEditInfoAddressLay1 = null;
        target.activityEditInfoAddressLay2 = null;
        target.activityEditInfoAddressLay3 = null;
        target.activityEditInfoHangTv = null;
        target.activityEditInfoHangLay = null;
        target.activityEditInfoLeiTv = null;
        target.activityEditInfoLeiLay = null;
        target.activityEditInfoNameEdit = null;
        target.activityEditInfoPhoneEdit = null;
        target.activityEditInfoAddressEdit = null;
        target.activityEditInfoSureTv = null;
        target.activityEditInfoTitleTv = null;
    }
}
