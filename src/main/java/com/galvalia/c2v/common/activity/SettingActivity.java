/*
 * Runs the settings menu: after the base class builds the screen from the setting layout, a stored
 * flag decides whether a new-version marker is shown, and each navigation click hands a target
 * constant to dropToNextController. The version check instead resets the shared permission state
 * and calls checkAuthority(2), and doAgreeNext repeats that call before the base step;
 * doPostExcute reports a current version with a toast.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * 設定
 */
public class SettingActivity extends BaseActivity {
    /**
     * Marker image that this class only ever makes visible, never hides.
     */
    private ImageView newImage;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 設定画面
        setLayoutId(R.layout.setting);
        // 父の処理を呼び出す
        super.onCreate(savedInstanceState);
        // 画面のタイトルを設定する。
        setTitleBarText(getString(R.string.setting));
        newImage=(ImageView) findViewById(R.id.new_icon);
        // Reads the isNewVersion preference with false as the default, so a device that never
        // stored it leaves the marker untouched.
        boolean isNew=PreferencesUtils.getBoolean(this,"isNewVersion",false);
        if(isNew){
            newImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * アバウト画面へ遷移する
     *
     * @param view
     */
    public void aboutClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_ABOUT);
    }

    /**
     * バージョンを確認する
     *
     * @param view
     */
    public void checkVersionClick(View view) {
        // Resets the flags and empties the permission list before each check, so a new click does
        // not carry over state from an earlier one.
        isShowSetting=true;
        isClosed=false;
        permissions.clear();
        checkAuthority(2);
    }

    @Override
    public void doAgreeNext() {
        // The check is started again before the base class's own step runs.
        checkAuthority(2);
        super.doAgreeNext();
    }

    /**
     * 言語設定画面へ遷移する
     *
     * @param view
     */
    public void setLangClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_LANG);
    }

    /**
     * 意見要望画面へ遷移する
     *
     * @param view
     */
    public void feedbackClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_FEEDBACK);
    }

    /*
    * 已是最新 version
    * */
    @Override
    protected void doPostExcute() {
        toastShow(getStringByKey(R.string.VERSION_IS_NEWEST));
    }

    /**
     * 利用規約画面へ遷移する
     *
     * @param view
     */
    public void setProtocolClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_PROTOCOL);
    }



    /**
     * Version画面へ遷移する
     *
     * @param view
     */
    public void setVersionClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_VERSION);
    }

    /**
     * ヘルプ一覧画面へ遷移する
     *
     * @param view
     */
    public void setHelpClick(View view) {
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_HELP);
    }
}
