package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's {@code com.umeng.socialize.ShareAction}, which no registry
 * serves. The social apps' SDKs are not rebuilt: {@link #open()} hands the link to Android's own
 * share sheet (an {@link Intent#ACTION_SEND} chooser, type text/plain, subject the title, text
 * the title, the description when set and the link, one a line) and reports to the callback:
 * onStart, then onResult, or onError when no app can take the share. The user picks the app in
 * the system sheet, not one of the listed platforms, so the platform reported is null.
 */
public class ShareAction {

    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    /**
     * The platforms the SDK's own panel would offer; the system sheet offers every app that
     * takes text instead.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mWeb.getTitle())) {
            text.append(mWeb.getTitle()).append('\n');
        }
        if (!TextUtils.isEmpty(mWeb.getDescription())) {
            text.append(mWeb.getDescription()).append('\n');
        }
        text.append(mWeb.toUrl());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (mListener != null) {
            mListener.onStart(null);
        }
        try {
            mActivity.startActivity(Intent.createChooser(send, mWeb.getTitle()));
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(null, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(null);
        }
    }
}
