/*
 * Connects the six view fields of TuiCompanyListActivity to the views with matching ids in its
 * layout, and lets go of them again. bind looks up each id in the source, casts the view to the
 * field's declared type and stores it on the target; unbind sets the same six fields back to null.
 * bind has to run after the activity's layout is in place, because every lookup is a required one.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.view.ListViewForScrollView;

/** ButterKnife自动生成类
 * Generated code from Butter Knife. Do not modify!
 */
public class TuiCompanyListActivity$$ViewBinder<T extends TuiCompanyListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id and carries a description of the
   * field for the error raised when the view is absent. castView converts the found view to the
   * field's type, so a view of another class under that id fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_finish_iv, "field 'tuiCompanyListLayoutFinishIv'");
    target.tuiCompanyListLayoutFinishIv = finder.castView(view, R.id.tui_company_list_layout_finish_iv, "field 'tuiCompanyListLayoutFinishIv'");
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_title_tv, "field 'tuiCompanyListLayoutTitleTv'");
    target.tuiCompanyListLayoutTitleTv = finder.castView(view, R.id.tui_company_list_layout_title_tv, "field 'tuiCompanyListLayoutTitleTv'");
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_search_iv, "field 'tuiCompanyListLayoutSearchIv'");
    target.tuiCompanyListLayoutSearchIv = finder.castView(view, R.id.tui_company_list_layout_search_iv, "field 'tuiCompanyListLayoutSearchIv'");
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_search_edit, "field 'tuiCompanyListLayoutSearchEdit'");
    target.tuiCompanyListLayoutSearchEdit = finder.castView(view, R.id.tui_company_list_layout_search_edit, "field 'tuiCompanyListLayoutSearchEdit'");
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_search_lay, "field 'tuiCompanyListLayoutSearchLay'");
    target.tuiCompanyListLayoutSearchLay = finder.castView(view, R.id.tui_company_list_layout_search_lay, "field 'tuiCompanyListLayoutSearchLay'");
    view = finder.findRequiredView(source, R.id.tui_company_list_layout_lv, "field 'tuiCompanyListLayoutLv'");
    target.tuiCompanyListLayoutLv = finder.castView(view, R.id.tui_company_list_layout_lv, "field 'tuiCompanyListLayoutLv'");
  }

  /**
   * After this the activity holds no references to its views, and any use of these six fields
   * reads null.
   */
  @Override public void unbind(T target) {
    target.tuiCompanyListLayoutFinishIv = null;
    target.tuiCompanyListLayoutTitleTv = null;
    target.tuiCompanyListLayoutSearchIv = null;
    target.tuiCompanyListLayoutSearchEdit = null;
    target.tuiCompanyListLayoutSearchLay = null;
    target.tuiCompanyListLayoutLv = null;
  }
}
