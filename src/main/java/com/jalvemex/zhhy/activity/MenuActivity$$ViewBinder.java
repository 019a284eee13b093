/*
 * View binder for MenuActivity: bind looks up each of the nine menu rows by resource id in the
 * given source and stores it, cast to LinearLayout, in the matching package-visible field of the
 * target, and unbind sets the same nine fields back to null. The ids and field names here must
 * stay in step with the @Bind annotations in MenuActivity.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field description when an id is absent from the source, so
   * every row must exist in the layout; each cast throws ClassCastException if that row is not a
   * LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_information_lay, "field 'personalInformationLay'");
    target.personalInformationLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_collect_lay, "field 'menuCollectLay'");
    target.menuCollectLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_custom_lay, "field 'menuCustomLay'");
    target.menuCustomLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_supply_demand_lay, "field 'menuSupplyDemandLay'");
    target.menuSupplyDemandLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_browsing_history_lay, "field 'menuBrowsingHistoryLay'");
    target.menuBrowsingHistoryLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_help_center_lay, "field 'menuHelpCenterLay'");
    target.menuHelpCenterLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_feedback_lay, "field 'menuFeedbackLay'");
    target.menuFeedbackLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_about_app_lay, "field 'menuAboutAppLay'");
    target.menuAboutAppLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.menu_exit_app_lay, "field 'menuExitAppLay'");
    target.menuExitAppLay = (LinearLayout) view;
  }

  /**
   * Releases the target's references to the views, touching exactly the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.personalInformationLay = null;
    target.menuCollectLay = null;
    target.menuCustomLay = null;
    target.menuSupplyDemandLay = null;
    target.menuBrowsingHistoryLay = null;
    target.menuHelpCenterLay = null;
    target.menuFeedbackLay = null;
    target.menuAboutAppLay = null;
    target.menuExitAppLay = null;
  }
}
