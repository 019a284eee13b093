/*
 * Help center screen that binds two text views and fills them from the raw resources helpcenter1
 * and helpcenter2.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.utils.SystemUtils;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {
    @Bind(R.id.help_center_tv1)
    TextView helpCenterTv1;
    @Bind(R.id.help_center_tv2)
    TextView helpCenterTv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        getMyTitle().setText(getString(R.string.menu_help_center_text));
        // The texts are set only after ButterKnife.bind, because the fields are null before it.
        // setTextSize with a bare number uses scaled pixels, so both texts show at 15sp.
        helpCenterTv1.setText(SystemUtils.setTextFromRaw(getApplicationContext(),R.raw.helpcenter1));
        helpCenterTv2.setText(SystemUtils.setTextFromRaw(getApplicationContext(),R.raw.helpcenter2));
        helpCenterTv1.setTextSize(15);
        helpCenterTv2.setTextSize(15);
    }
}
