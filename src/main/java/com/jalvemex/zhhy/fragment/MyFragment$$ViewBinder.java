/*
 * Binds twelve view fields of MyFragment to the views with matching ids in an inflated layout, and
 * clears them again later. bind resolves each id with findRequiredView and assigns the result
 * through castView, which fits the view to the field's declared type. unbind sets the same twelve
 * fields back to null. ButterKnife.bind(this, view) in MyFragment.onCreateView reaches bind, and
 * ButterKnife.unbind in onDestroyView reaches unbind.
 */
package com.jalvemex.zhhy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error instead of returning null when an id is absent, so once
   * bind returns every field is set; the quoted string is the description used in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the root view handed to ButterKnife.bind; each pair of lines reuses the local
    // view, looking the id up first and casting second.
    view = finder.findRequiredView(source, R.id.fragment_my_layout_menu_rel, "field 'fragmentMyLayoutMenuRel'");
    target.fragmentMyLayoutMenuRel = finder.castView(view, R.id.fragment_my_layout_menu_rel, "field 'fragmentMyLayoutMenuRel'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_card_lay, "field 'fragmentMyLayoutCardLay'");
    target.fragmentMyLayoutCardLay = finder.castView(view, R.id.fragment_my_layout_card_lay, "field 'fragmentMyLayoutCardLay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_supply_lay, "field 'fragmentMyLayoutSupplyLay'");
    target.fragmentMyLayoutSupplyLay = finder.castView(view, R.id.fragment_my_layout_supply_lay, "field 'fragmentMyLayoutSupplyLay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_114_lay, "field 'fragmentMyLayout114Lay'");
    target.fragmentMyLayout114Lay = finder.castView(view, R.id.fragment_my_layout_114_lay, "field 'fragmentMyLayout114Lay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_edit_info_lay, "field 'fragmentMyLayoutEditInfoLay'");
    target.fragmentMyLayoutEditInfoLay = finder.castView(view, R.id.fragment_my_layout_edit_info_lay, "field 'fragmentMyLayoutEditInfoLay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_edit_pass_lay, "field 'fragmentMyLayoutEditPassLay'");
    target.fragmentMyLayoutEditPassLay = finder.castView(view, R.id.fragment_my_layout_edit_pass_lay, "field 'fragmentMyLayoutEditPassLay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_exit_lay, "field 'fragmentMyLayoutExitLay'");
    target.fragmentMyLayoutExitLay = finder.castView(view, R.id.fragment_my_layout_exit_lay, "field 'fragmentMyLayoutExitLay'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_name_tv, "field 'fragmentMyLayoutNameTv'");
    target.fragmentMyLayoutNameTv = finder.castView(view, R.id.fragment_my_layout_name_tv, "field 'fragmentMyLayoutNameTv'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_login_tv, "field 'fragmentMyLayoutLoginTv'");
    target.fragmentMyLayoutLoginTv = finder.castView(view, R.id.fragment_my_layout_login_tv, "field 'fragmentMyLayoutLoginTv'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_login_lay, "field 'fragmentMyLayoutLoginLay'");
    target.fragmentMyLayoutLoginLay = finder.castView(view, R.id.fragment_my_layout_login_lay, "field 'fragmentMyLayoutLoginLay'");
    // The cast target comes from the field type, here ScrollView; a view of another class under
    // this id fails the cast with the same field description.
    view = finder.findRequiredView(source, R.id.fragment_my_layout_scroll_view, "field 'fragmentMyLayoutScrollView'");
    target.fragmentMyLayoutScrollView = finder.castView(view, R.id.fragment_my_layout_scroll_view, "field 'fragmentMyLayoutScrollView'");
    view = finder.findRequiredView(source, R.id.fragment_my_layout_call_lay, "field 'fragmentMyLayoutCallLay'");
    target.fragmentMyLayoutCallLay = finder.castView(view, R.id.fragment_my_layout_call_lay, "field 'fragmentMyLayoutCallLay'");
  }

  /**
   * Only the fragment's references are dropped, in the same order bind set them; the views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.fragmentMyLayoutMenuRel = null;
    target.fragmentMyLayoutCardLay = null;
    target.fragmentMyLayoutSupplyLay = null;
    target.fragmentMyLayout114Lay = null;
    target.fragmentMyLayoutEditInfoLay = null;
    target.fragmentMyLayoutEditPassLay = null;
    target.fragmentMyLayoutExitLay = null;
    target.fragmentMyLayoutNameTv = null;
    target.fragmentMyLayoutLoginTv = null;
    target.fragmentMyLayoutLoginLay = null;
    target.fragmentMyLayoutScrollView = null;
    target.fragmentMyLayoutCallLay = null;
  }
}
