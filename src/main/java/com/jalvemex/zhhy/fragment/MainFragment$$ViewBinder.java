/*
 * Connects each annotated view field of the fragment to its view in an inflated layout, and later
 * releases those references. bind finds every field's view by resource id in the source, casts it
 * to the field's declared type and stores it in the target. unbind sets the same fields back to
 * null. The two methods must list the same fields so that no view reference survives an unbind.
 */
package com.jalvemex.zhhy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/**
 * Typed on the fragment class or a subclass. The fields it assigns have no access modifier, so
 * this binder has to live in the fragment's package.
 */
public class MainFragment$$ViewBinder<T extends com.jalvemex.zhhy.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each found view is used by the cast on the next
    // line before the variable is overwritten.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the layout. A layout
    // missing any of these ids therefore stops binding at the first gap instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.fragment_main_layout_vp, "field 'fragmentMainLayoutVp'");
    // castView turns the found View into the type of the field it is assigned to, and reuses the
    // same description string in its error if the type does not match.
    target.fragmentMainLayoutVp = finder.castView(view, R.id.fragment_main_layout_vp, "field 'fragmentMainLayoutVp'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_search_lay, "field 'fragmentMainLayoutSearchLay'");
    target.fragmentMainLayoutSearchLay = finder.castView(view, R.id.fragment_main_layout_search_lay, "field 'fragmentMainLayoutSearchLay'");
    view = finder.findRequiredView(source, R.id.main_fragment_recommend_company_recycler, "field 'mainFragmentRecommendCompanyRecycler'");
    target.mainFragmentRecommendCompanyRecycler = finder.castView(view, R.id.main_fragment_recommend_company_recycler, "field 'mainFragmentRecommendCompanyRecycler'");
    view = finder.findRequiredView(source, R.id.main_fragment_news_lv, "field 'mainFragmentNewsLv'");
    target.mainFragmentNewsLv = finder.castView(view, R.id.main_fragment_news_lv, "field 'mainFragmentNewsLv'");
    view = finder.findRequiredView(source, R.id.main_fragment_type_gv, "field 'mainFragmentTypeGv'");
    target.mainFragmentTypeGv = finder.castView(view, R.id.main_fragment_type_gv, "field 'mainFragmentTypeGv'");
    view = finder.findRequiredView(source, R.id.main_fragment_news_more_tv, "field 'mainFragmentNewsMoreTv'");
    target.mainFragmentNewsMoreTv = finder.castView(view, R.id.main_fragment_news_more_tv, "field 'mainFragmentNewsMoreTv'");
    view = finder.findRequiredView(source, R.id.main_fragment_supply_more_tv, "field 'mainFragmentSupplyMoreTv'");
    target.mainFragmentSupplyMoreTv = finder.castView(view, R.id.main_fragment_supply_more_tv, "field 'mainFragmentSupplyMoreTv'");
    view = finder.findRequiredView(source, R.id.main_fragment_tui_more_tv, "field 'mainFragmentTuiMoreTv'");
    target.mainFragmentTuiMoreTv = finder.castView(view, R.id.main_fragment_tui_more_tv, "field 'mainFragmentTuiMoreTv'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_menu_rel, "field 'fragmentMainLayoutMenuRel'");
    target.fragmentMainLayoutMenuRel = finder.castView(view, R.id.fragment_main_layout_menu_rel, "field 'fragmentMainLayoutMenuRel'");
    // The eight supply layouts each take their own lookup-and-cast pair. Adding a ninth needs a
    // pair here and a matching null in unbind.
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay1, "field 'fragmentMainLayoutSupplyLay1'");
    target.fragmentMainLayoutSupplyLay1 = finder.castView(view, R.id.fragment_main_layout_supply_lay1, "field 'fragmentMainLayoutSupplyLay1'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay2, "field 'fragmentMainLayoutSupplyLay2'");
    target.fragmentMainLayoutSupplyLay2 = finder.castView(view, R.id.fragment_main_layout_supply_lay2, "field 'fragmentMainLayoutSupplyLay2'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay3, "field 'fragmentMainLayoutSupplyLay3'");
    target.fragmentMainLayoutSupplyLay3 = finder.castView(view, R.id.fragment_main_layout_supply_lay3, "field 'fragmentMainLayoutSupplyLay3'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay4, "field 'fragmentMainLayoutSupplyLay4'");
    target.fragmentMainLayoutSupplyLay4 = finder.castView(view, R.id.fragment_main_layout_supply_lay4, "field 'fragmentMainLayoutSupplyLay4'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay5, "field 'fragmentMainLayoutSupplyLay5'");
    target.fragmentMainLayoutSupplyLay5 = finder.castView(view, R.id.fragment_main_layout_supply_lay5, "field 'fragmentMainLayoutSupplyLay5'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay6, "field 'fragmentMainLayoutSupplyLay6'");
    target.fragmentMainLayoutSupplyLay6 = finder.castView(view, R.id.fragment_main_layout_supply_lay6, "field 'fragmentMainLayoutSupplyLay6'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay7, "field 'fragmentMainLayoutSupplyLay7'");
    target.fragmentMainLayoutSupplyLay7 = finder.castView(view, R.id.fragment_main_layout_supply_lay7, "field 'fragmentMainLayoutSupplyLay7'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_supply_lay8, "field 'fragmentMainLayoutSupplyLay8'");
    target.fragmentMainLayoutSupplyLay8 = finder.castView(view, R.id.fragment_main_layout_supply_lay8, "field 'fragmentMainLayoutSupplyLay8'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_search_iv, "field 'fragmentMainLayoutSearchIv'");
    target.fragmentMainLayoutSearchIv = finder.castView(view, R.id.fragment_main_layout_search_iv, "field 'fragmentMainLayoutSearchIv'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_search_edit, "field 'fragmentMainLayoutSearchEdit'");
    target.fragmentMainLayoutSearchEdit = finder.castView(view, R.id.fragment_main_layout_search_edit, "field 'fragmentMainLayoutSearchEdit'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_news_iv, "field 'fragmentMainLayoutNewsIv'");
    target.fragmentMainLayoutNewsIv = finder.castView(view, R.id.fragment_main_layout_news_iv, "field 'fragmentMainLayoutNewsIv'");
    // The top layout is bound before the fragment's initView runs, which sizes it from the status
    // bar height.
    view = finder.findRequiredView(source, R.id.fragment_main_layout_top_lay, "field 'fragmentMainLayoutTopLay'");
    target.fragmentMainLayoutTopLay = finder.castView(view, R.id.fragment_main_layout_top_lay, "field 'fragmentMainLayoutTopLay'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentMainLayoutVp = null;
    target.fragmentMainLayoutSearchLay = null;
    target.mainFragmentRecommendCompanyRecycler = null;
    target.mainFragmentNewsLv = null;
    target.mainFragmentTypeGv = null;
    target.mainFragmentNewsMoreTv = null;
    target.mainFragmentSupplyMoreTv = null;
    target.mainFragmentTuiMoreTv = null;
    target.fragmentMainLayoutMenuRel = null;
    target.fragmentMainLayoutSupplyLay1 = null;
    target.fragmentMainLayoutSupplyLay2 = null;
    target.fragmentMainLayoutSupplyLay3 = null;
    target.fragmentMainLayoutSupplyLay4 = null;
    target.fragmentMainLayoutSupplyLay5 = null;
    target.fragmentMainLayoutSupplyLay6 = null;
    target.fragmentMainLayoutSupplyLay7 = null;
    target.fragmentMainLayoutSupplyLay8 = null;
    target.fragmentMainLayoutSearchIv = null;
    target.fragmentMainLayoutSearchEdit = null;
    target.fragmentMainLayoutNewsIv = null;
    target.fragmentMainLayoutTopLay = null;
  }
}
