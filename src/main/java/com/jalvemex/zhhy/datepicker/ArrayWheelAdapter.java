package com.jalvemex.zhhy.datepicker;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelAdapter{
	
	// items
	private T items[];
	// length
    private int length;


    /**
     * Contructor
     * @param context the current context
     * @param items the items
     * @param length the max items length
     */
    public ArrayWheelAdapter(Context context, T items[], int length) {
        super(context);
        	
        // The array is kept as passed. Per WheelAdapter, a length of DEFAULT_LENGTH (-1) asks for
        // the default wheel width.
        this.items = items; 
        this.length = length;
    }
   
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        	
        this.items = items;
        this.length = DEFAULT_LENGTH;
    }

	@Override
	public CharSequence getItemText(int index) {
        // An out-of-range index yields null instead of throwing. CharSequence items are returned
        // as they are, so any styling is kept.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
	}
	
	@Override
	public int getItemsCount() {
		// The count comes from the array size and does not depend on length.
		return items.length;
	}
	
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }
	
	@Override
	public int getMaximumLength() {
		return length;
	}

	public final static int DEFAULT_LENGTH = -1;
}
