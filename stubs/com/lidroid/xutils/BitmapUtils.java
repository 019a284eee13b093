package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.x;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.BitmapUtils}, which no registry serves. It
 * hands each image on to xUtils 3 ({@code x.image().bind}), which loads it off the main thread,
 * caches it and shows it in the view.
 */
public class BitmapUtils {

    private final Context mContext;

    public BitmapUtils(Context context) {
        mContext = context;
    }

    public void display(ImageView container, String uri) {
        x.image().bind(container, uri);
    }
}
