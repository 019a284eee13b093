/*
 * Shows the app's label and version name on a screen inside the BaseActivity frame, whose title
 * bar it sets.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.utils.SystemUtils;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_about_app);
        getMyTitle().setText(R.string.about_app_title);
        TextView name = (TextView) findViewById(R.id.about_app_name_tv);
        TextView version = (TextView) findViewById(R.id.about_app_version_tv);
        // The label comes from the package manager, so it matches the name shown by the launcher.
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name from SystemUtils fills the placeholder in the about_app_version format
        // string.
        version.setText(getString(R.string.about_app_version, SystemUtils.getMyAppVersionName(this)));
    }
}
