package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's {@code com.umeng.socialize.media.UMImage}, which no
 * registry serves: an image from the app's resources, used as a link's thumbnail. The system share
 * sheet carries text only, so the thumbnail is kept but not sent.
 */
public class UMImage {

    private final Context mContext;
    private final int mResId;

    public UMImage(Context context, int resId) {
        mContext = context;
        mResId = resId;
    }
}
