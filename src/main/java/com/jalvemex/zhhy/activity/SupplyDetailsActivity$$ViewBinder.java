/*
 * Connects each view field of a SupplyDetailsActivity to the view with the matching layout ID, and
 * later clears those fields. bind looks up each ID in source through the ButterKnife Finder, casts
 * the view to the field's type and stores it on the target. unbind sets the same nineteen fields
 * back to null. bind has to run after the target's layout is in place, because every lookup is a
 * required one. unbind drops the target's references to the view tree.
 */
package com.jalvemex.zhhy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class SupplyDetailsActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.SupplyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the nineteen fields goes through the same two steps. First findRequiredView locates
   * the view by its ID in source, and it fails when the ID is missing from the inflated layout.
   * Then castView converts the found view to the field's declared type, and it fails when the view
   * in the layout has another class. The quoted field name is only used to describe the field in
   * the error that ButterKnife raises in either case.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each found view is stored on the target right
    // after its cast.
    View view;
    // The title text view is among the views bound here.
    view = finder.findRequiredView(source, R.id.supply_details_layout_title_tv, "field 'supplyDetailsLayoutTitleTv'");
    target.supplyDetailsLayoutTitleTv = (TextView) finder.castView(view, R.id.supply_details_layout_title_tv, "field 'supplyDetailsLayoutTitleTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_finish_iv, "field 'supplyDetailsLayoutFinishIv'");
    target.supplyDetailsLayoutFinishIv = (ImageView) finder.castView(view, R.id.supply_details_layout_finish_iv, "field 'supplyDetailsLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_top_iv, "field 'supplyDetailsLayoutTopIv'");
    target.supplyDetailsLayoutTopIv = (ImageView) finder.castView(view, R.id.supply_details_layout_top_iv, "field 'supplyDetailsLayoutTopIv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_text_tv, "field 'supplyDetailsLayoutTextTv'");
    target.supplyDetailsLayoutTextTv = (TextView) finder.castView(view, R.id.supply_details_layout_text_tv, "field 'supplyDetailsLayoutTextTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_time_tv, "field 'supplyDetailsLayoutTimeTv'");
    target.supplyDetailsLayoutTimeTv = (TextView) finder.castView(view, R.id.supply_details_layout_time_tv, "field 'supplyDetailsLayoutTimeTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_pinpai_tv, "field 'supplyDetailsLayoutPinpaiTv'");
    target.supplyDetailsLayoutPinpaiTv = (TextView) finder.castView(view, R.id.supply_details_layout_pinpai_tv, "field 'supplyDetailsLayoutPinpaiTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_phone_tv, "field 'supplyDetailsLayoutPhoneTv'");
    target.supplyDetailsLayoutPhoneTv = (TextView) finder.castView(view, R.id.supply_details_layout_phone_tv, "field 'supplyDetailsLayoutPhoneTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_shop_name_tv, "field 'supplyDetailsLayoutShopNameTv'");
    target.supplyDetailsLayoutShopNameTv = (TextView) finder.castView(view, R.id.supply_details_layout_shop_name_tv, "field 'supplyDetailsLayoutShopNameTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_goods_details_tv, "field 'supplyDetailsLayoutGoodsDetailsTv'");
    target.supplyDetailsLayoutGoodsDetailsTv = (TextView) finder.castView(view, R.id.supply_details_layout_goods_details_tv, "field 'supplyDetailsLayoutGoodsDetailsTv'");
    // The image pager is bound as a ViewPager, so the layout element with this ID must be a
    // ViewPager or a subclass of it.
    view = finder.findRequiredView(source, R.id.supply_details_layout_vp, "field 'supplyDetailsLayoutVp'");
    target.supplyDetailsLayoutVp = (ViewPager) finder.castView(view, R.id.supply_details_layout_vp, "field 'supplyDetailsLayoutVp'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_jiage_tv, "field 'supplyDetailsLayoutJiageTv'");
    target.supplyDetailsLayoutJiageTv = (TextView) finder.castView(view, R.id.supply_details_layout_jiage_tv, "field 'supplyDetailsLayoutJiageTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_qu_tv, "field 'supplyDetailsLayoutQuTv'");
    target.supplyDetailsLayoutQuTv = (TextView) finder.castView(view, R.id.supply_details_layout_qu_tv, "field 'supplyDetailsLayoutQuTv'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_shou_iv, "field 'supplyDetailsLayoutShouIv'");
    target.supplyDetailsLayoutShouIv = (ImageView) finder.castView(view, R.id.supply_details_layout_shou_iv, "field 'supplyDetailsLayoutShouIv'");
    // The rows bound from here on are LinearLayout containers. The activity hides or shows a whole
    // row at once, so the layout must declare these IDs on LinearLayouts.
    view = finder.findRequiredView(source, R.id.supply_details_layout_shou_lay, "field 'supplyDetailsLayoutShouLay'");
    target.supplyDetailsLayoutShouLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_shou_lay, "field 'supplyDetailsLayoutShouLay'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_share_lay, "field 'supplyDetailsLayoutShareLay'");
    target.supplyDetailsLayoutShareLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_share_lay, "field 'supplyDetailsLayoutShareLay'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_pinpai_lay, "field 'supplyDetailsLayoutPinpaiLay'");
    target.supplyDetailsLayoutPinpaiLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_pinpai_lay, "field 'supplyDetailsLayoutPinpaiLay'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_phone_lay, "field 'supplyDetailsLayoutPhoneLay'");
    target.supplyDetailsLayoutPhoneLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_phone_lay, "field 'supplyDetailsLayoutPhoneLay'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_qu_lay, "field 'supplyDetailsLayoutQuLay'");
    target.supplyDetailsLayoutQuLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_qu_lay, "field 'supplyDetailsLayoutQuLay'");
    view = finder.findRequiredView(source, R.id.supply_details_layout_shop_name_lay, "field 'supplyDetailsLayoutShopNameLay'");
    target.supplyDetailsLayoutShopNameLay = (LinearLayout) finder.castView(view, R.id.supply_details_layout_shop_name_lay, "field 'supplyDetailsLayoutShopNameLay'");
  }

  /**
   * unbind nulls exactly the fields that bind set, in the same order. After this call, any code
   * that reads those fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.supplyDetailsLayoutTitleTv = null;
    target.supplyDetailsLayoutFinishIv = null;
    target.supplyDetailsLayoutTopIv = null;
    target.supplyDetailsLayoutTextTv = null;
    target.supplyDetailsLayoutTimeTv = null;
    target.supplyDetailsLayoutPinpaiTv = null;
    target.supplyDetailsLayoutPhoneTv = null;
    target.supplyDetailsLayoutShopNameTv = null;
    target.supplyDetailsLayoutGoodsDetailsTv = null;
    target.supplyDetailsLayoutVp = null;
    target.supplyDetailsLayoutJiageTv = null;
    target.supplyDetailsLayoutQuTv = null;
    target.supplyDetailsLayoutShouIv = null;
    target.supplyDetailsLayoutShouLay = null;
    target.supplyDetailsLayoutShareLay = null;
    target.supplyDetailsLayoutPinpaiLay = null;
    target.supplyDetailsLayoutPhoneLay = null;
    target.supplyDetailsLayoutQuLay = null;
    target.supplyDetailsLayoutShopNameLay = null;
  }
}
