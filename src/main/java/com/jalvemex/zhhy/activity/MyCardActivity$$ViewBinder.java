/*
 * Copies fourteen views from the inflated card layout into the matching fields of a
 * MyCardActivity, then clears them again. bind looks up each id in source through the finder. It
 * casts each view to the field's declared type (ImageView, TextView or LinearLayout) and assigns
 * it. unbind sets every one of those fields back to null. bind has to run after the layout is set,
 * because every lookup is a required one.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * The generic T lets the same binder serve MyCardActivity or a subclass. Fields are assigned
 * directly, so they cannot be private in the activity.
 */
public class MyCardActivity$$ViewBinder<T extends MyCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself when
   * ButterKnife.bind(this) is used. The quoted field names only show up in the error message when
   * a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each result is cast and stored before the
    // next lookup overwrites it.
    View view;
    // findRequiredView throws instead of returning null. A layout missing any of these ids stops
    // bind at that point and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_finish_iv, "field 'activityMyCardLayoutFinishIv'");
    target.activityMyCardLayoutFinishIv = finder.castView(view, R.id.activity_my_card_layout_finish_iv, "field 'activityMyCardLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_top_iv, "field 'activityMyCardLayoutTopIv'");
    target.activityMyCardLayoutTopIv = finder.castView(view, R.id.activity_my_card_layout_top_iv, "field 'activityMyCardLayoutTopIv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_hint_tv, "field 'activityMyCardLayoutHintTv'");
    target.activityMyCardLayoutHintTv = finder.castView(view, R.id.activity_my_card_layout_hint_tv, "field 'activityMyCardLayoutHintTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_name_tv, "field 'activityMyCardLayoutNameTv'");
    target.activityMyCardLayoutNameTv = finder.castView(view, R.id.activity_my_card_layout_name_tv, "field 'activityMyCardLayoutNameTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_phone_tv, "field 'activityMyCardLayoutPhoneTv'");
    target.activityMyCardLayoutPhoneTv = finder.castView(view, R.id.activity_my_card_layout_phone_tv, "field 'activityMyCardLayoutPhoneTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_address_tv, "field 'activityMyCardLayoutAddressTv'");
    target.activityMyCardLayoutAddressTv = finder.castView(view, R.id.activity_my_card_layout_address_tv, "field 'activityMyCardLayoutAddressTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_url_tv, "field 'activityMyCardLayoutUrlTv'");
    target.activityMyCardLayoutUrlTv = finder.castView(view, R.id.activity_my_card_layout_url_tv, "field 'activityMyCardLayoutUrlTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_info_lay, "field 'activityMyCardLayoutInfoLay'");
    // This and the two other layout ids are cast to LinearLayout. If the layout declares another
    // view class at this id, castView throws rather than storing a mismatched view.
    target.activityMyCardLayoutInfoLay = finder.castView(view, R.id.activity_my_card_layout_info_lay, "field 'activityMyCardLayoutInfoLay'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_share_tv, "field 'activityMyCardLayoutShareTv'");
    target.activityMyCardLayoutShareTv = finder.castView(view, R.id.activity_my_card_layout_share_tv, "field 'activityMyCardLayoutShareTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_login_hint_tv, "field 'activityMyCardLayoutLoginHintTv'");
    target.activityMyCardLayoutLoginHintTv = finder.castView(view, R.id.activity_my_card_layout_login_hint_tv, "field 'activityMyCardLayoutLoginHintTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_login_hint_lay, "field 'activityMyCardLayoutLoginHintLay'");
    target.activityMyCardLayoutLoginHintLay = finder.castView(view, R.id.activity_my_card_layout_login_hint_lay, "field 'activityMyCardLayoutLoginHintLay'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_edit_hint_tv, "field 'activityMyCardLayoutEditHintTv'");
    target.activityMyCardLayoutEditHintTv = finder.castView(view, R.id.activity_my_card_layout_edit_hint_tv, "field 'activityMyCardLayoutEditHintTv'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_edit_hint_lay, "field 'activityMyCardLayoutEditHintLay'");
    target.activityMyCardLayoutEditHintLay = finder.castView(view, R.id.activity_my_card_layout_edit_hint_lay, "field 'activityMyCardLayoutEditHintLay'");
    view = finder.findRequiredView(source, R.id.activity_my_card_layout_edit_title_tv, "field 'activityMyCardLayoutEditTitleTv'");
    target.activityMyCardLayoutEditTitleTv = finder.castView(view, R.id.activity_my_card_layout_edit_title_tv, "field 'activityMyCardLayoutEditTitleTv'");
  }

  /**
   * Clears the fields in the same order bind set them, so the target no longer holds the views.
   * Reading any of them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.activityMyCardLayoutFinishIv = null;
    target.activityMyCardLayoutTopIv = null;
    target.activityMyCardLayoutHintTv = null;
    target.activityMyCardLayoutNameTv = null;
    target.activityMyCardLayoutPhoneTv = null;
    target.activityMyCardLayoutAddressTv = null;
    target.activityMyCardLayoutUrlTv = null;
    target.activityMyCardLayoutInfoLay = null;
    target.activityMyCardLayoutShareTv = null;
    target.activityMyCardLayoutLoginHintTv = null;
    target.activityMyCardLayoutLoginHintLay = null;
    target.activityMyCardLayoutEditHintTv = null;
    target.activityMyCardLayoutEditHintLay = null;
    target.activityMyCardLayoutEditTitleTv = null;
  }
}
