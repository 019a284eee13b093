package com.jalvemex.zhhy.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * This interface is similar to {@link android.widget.Adapter}
 */
public interface WheelViewAdapter {

    /**
     * Returns view for specified wheel item.
     *
     * @param index        the item index
     * @param convertView  the old view to reuse
     * @param parent the wheel container that will containing returned view
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns view for first and last wheel items (empty views).
     *
     * @param convertView  the old view to reuse
     * @param parent the wheel container that will containing returned view
     * @return the empty wheel view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer to be registered.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
