/*
 * Shows the app's own version name and its release date on a screen. onCreate sets the layout,
 * binds the two text views through findViews, then reads the version name from the package manager
 * and the date from a string resource.
 */
package com.galvalia.c2v.common.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * Activity class of the version information.
 */
public class VersionActivity extends BaseActivity {

    /**
     * version code.
     */
    private TextView versionCode;

    /**
     * updateTime.
     */
    private TextView updateTime;

    /*
     * @see com.galvalia.c2v.common.core.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // 設定 Layout 檔案
            this.setLayoutId(R.layout.version);
            // The layout id is set before this call and findViews runs after it. Keep that order,
            // because findViews looks up views by ids from that layout.
            super.onCreate(savedInstanceState);
            // 取得版本號
            this.findViews();
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo;
            // Flags 0 ask for basic info on this app's own package. A NameNotFoundException skips
            // both setText calls, so both fields keep the layout's text.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            versionCode.setText(version);
            // The release date is a fixed string resource, so it changes only when that resource
            // is edited, not when the version code or name is bumped.
            updateTime.setText(this.getString(R.string.release_date));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * @see com.galvalia.c2v.common.core.BaseActivity#findViews()
     */
    @Override
    protected void findViews() {
        versionCode = (TextView) findViewById(R.id.versionCode);
        updateTime = (TextView) findViewById(R.id.updateTime);
    }
}
