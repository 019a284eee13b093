/*
 * Wires MainActivity's view fields to views found by id, and clears them again. bind looks up each
 * of the fifteen ids in the source, casts the view to the field's declared type and assigns it
 * straight into the target. unbind sets the same fifteen fields back to null. Because the fields
 * are written directly, each bound field in MainActivity must stay non-private.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * Generic over T so the same binder also serves subclasses of MainActivity. ButterKnife finds this
 * class through the $$ViewBinder suffix on the target's class name when ButterKnife.bind(this)
 * runs in MainActivity.onCreate.
 */
public class MainActivity$$ViewBinder<T extends com.jalvemex.zhhy.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and for an activity binding it is the activity
   * itself. Each string argument is the text used in the error message when a lookup or cast
   * fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, so every view listed
    // here must exist in activity_main; none of them is optional.
    view = finder.findRequiredView(source, R.id.activity_main_layout_vp, "field 'activityMainLayoutVp'");
    // castView casts to the field's declared type, here IndexViewPager. If the layout holds a view
    // of another class under this id, the call throws with the field name in its message.
    target.activityMainLayoutVp = finder.castView(view, R.id.activity_main_layout_vp, "field 'activityMainLayoutVp'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_iv, "field 'activityMainLayoutMainIv'");
    target.activityMainLayoutMainIv = finder.castView(view, R.id.activity_main_layout_main_iv, "field 'activityMainLayoutMainIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_tv, "field 'activityMainLayoutMainTv'");
    target.activityMainLayoutMainTv = finder.castView(view, R.id.activity_main_layout_main_tv, "field 'activityMainLayoutMainTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_bottom_lay, "field 'activityMainLayoutMainBottomLay'");
    target.activityMainLayoutMainBottomLay = finder.castView(view, R.id.activity_main_layout_main_bottom_lay, "field 'activityMainLayoutMainBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_news_iv, "field 'activityMainLayoutNewsIv'");
    target.activityMainLayoutNewsIv = finder.castView(view, R.id.activity_main_layout_news_iv, "field 'activityMainLayoutNewsIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_news_tv, "field 'activityMainLayoutNewsTv'");
    target.activityMainLayoutNewsTv = finder.castView(view, R.id.activity_main_layout_news_tv, "field 'activityMainLayoutNewsTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_news_bottom_lay, "field 'activityMainLayoutNewsBottomLay'");
    target.activityMainLayoutNewsBottomLay = finder.castView(view, R.id.activity_main_layout_news_bottom_lay, "field 'activityMainLayoutNewsBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_supply_iv, "field 'activityMainLayoutSupplyIv'");
    target.activityMainLayoutSupplyIv = finder.castView(view, R.id.activity_main_layout_supply_iv, "field 'activityMainLayoutSupplyIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_supply_tv, "field 'activityMainLayoutSupplyTv'");
    target.activityMainLayoutSupplyTv = finder.castView(view, R.id.activity_main_layout_supply_tv, "field 'activityMainLayoutSupplyTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_supply_bottom_lay, "field 'activityMainLayoutSupplyBottomLay'");
    target.activityMainLayoutSupplyBottomLay = finder.castView(view, R.id.activity_main_layout_supply_bottom_lay, "field 'activityMainLayoutSupplyBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_my_iv, "field 'activityMainLayoutMyIv'");
    target.activityMainLayoutMyIv = finder.castView(view, R.id.activity_main_layout_my_iv, "field 'activityMainLayoutMyIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_my_tv, "field 'activityMainLayoutMyTv'");
    target.activityMainLayoutMyTv = finder.castView(view, R.id.activity_main_layout_my_tv, "field 'activityMainLayoutMyTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_my_bottom_lay, "field 'activityMainLayoutMyBottomLay'");
    target.activityMainLayoutMyBottomLay = finder.castView(view, R.id.activity_main_layout_my_bottom_lay, "field 'activityMainLayoutMyBottomLay'");
    // The outer bottom bar container, separate from the four per-tab layouts bound above.
    view = finder.findRequiredView(source, R.id.activity_main_layout_bottom_lay, "field 'activityMainLayoutBottomLay'");
    target.activityMainLayoutBottomLay = finder.castView(view, R.id.activity_main_layout_bottom_lay, "field 'activityMainLayoutBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_ar_iv, "field 'activityMainLayoutArIv'");
    target.activityMainLayoutArIv = finder.castView(view, R.id.activity_main_layout_ar_iv, "field 'activityMainLayoutArIv'");
  }

  /**
   * Drops the view references so the target no longer holds the view hierarchy; any later use of
   * these fields in MainActivity would meet null.
   */
  @Override public void unbind(T target) {
    target.activityMainLayoutVp = null;
    target.activityMainLayoutMainIv = null;
    target.activityMainLayoutMainTv = null;
    target.activityMainLayoutMainBottomLay = null;
    target.activityMainLayoutNewsIv = null;
    target.activityMainLayoutNewsTv = null;
    target.activityMainLayoutNewsBottomLay = null;
    target.activityMainLayoutSupplyIv = null;
    target.activityMainLayoutSupplyTv = null;
    target.activityMainLayoutSupplyBottomLay = null;
    target.activityMainLayoutMyIv = null;
    target.activityMainLayoutMyTv = null;
    target.activityMainLayoutMyBottomLay = null;
    target.activityMainLayoutBottomLay = null;
    target.activityMainLayoutArIv = null;
  }
}
