/*
 * Fills the name text with the app name string and the version text with a fixed label followed by
 * the installed package's version name.
 */
package com.drarilia.chuangye.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.drarilia.chuangye.R;

/**
 * Shows the app name and its version name from the package.
 */
public class VersionActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_version);
        initTob("版本信息");
        ((TextView) findViewById(R.id.name_text)).setText(getString(R.string.app_name));
        // Stays empty when the package lookup fails, so the label is then shown with no version
        // after it.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version_text)).setText("版本号：" + versionName);
    }
}
