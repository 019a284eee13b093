/*
 * A RelativeLayout that adds no behaviour of its own. Its only constructor is the two-argument one
 * that layout inflation calls.
 */
package com.jalvemex.zhhy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 地图的容器（ServiceItemDetailsActivity声明了它的字段，但没有用到它的成员）。
 */
public class MapContainer extends RelativeLayout {

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
