/*
 * Butter Knife view binder for PublicServerActivity. bind looks up each of the eight service-entry
 * layouts by id in the source view and stores it in the matching activity field. unbind sets all
 * eight fields back to null. Because findRequiredView is used, any id missing from the layout
 * makes bind throw, naming the field it could not fill.
 */
package com.jalvemex.zhhy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.zhhy.R;

/** Generated class from Butter Knife. Do not modify! */
public class PublicServerActivity$$ViewBinder<T extends PublicServerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind(this), after its content view is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message when the view is missing.
    view = finder.findRequiredView(source, R.id.public_server_weather_lay, "field 'publicServerWeatherLay'");
    target.publicServerWeatherLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_express_lay, "field 'publicServerExpressLay'");
    target.publicServerExpressLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_news_lay, "field 'publicServerNewsLay'");
    target.publicServerNewsLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_barcode_lay, "field 'publicServerBarcodeLay'");
    target.publicServerBarcodeLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_train_lay, "field 'publicServerTrainLay'");
    target.publicServerTrainLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_calendar_lay, "field 'publicServerCalendarLay'");
    target.publicServerCalendarLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_move_car_lay, "field 'publicServerMoveCarLay'");
    target.publicServerMoveCarLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.public_server_call_show_lay, "field 'publicServerCallShowLay'");
    target.publicServerCallShowLay = (android.widget.LinearLayout) view;
  }

  /**
   * Clears every bound reference so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.publicServerWeatherLay = null;
    target.publicServerExpressLay = null;
    target.publicServerNewsLay = null;
    target.publicServerBarcodeLay = null;
    target.publicServerTrainLay = null;
    target.publicServerCalendarLay = null;
    target.publicServerMoveCarLay = null;
    target.publicServerCallShowLay = null;
  }
}
