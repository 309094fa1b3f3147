/*
 * Shows the launch screen with the app name as its title, then posts a delayed task on a Handler
 * that opens the home page; onDestroy drops that task.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;
import android.os.Handler;

import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * 起动画面
 */

public class SplashActivity extends BaseActivity {

    // 停留时间
    private final int SPLASH_DISPLAY_LENGHT = 3000;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // スプラッシュスクリーン
        setTheme(R.style.AppBaseTheme);
        // The theme is applied before the base onCreate so it takes effect when the views are
        // built.
        super.setLayoutId(R.layout.splash);
        // 父の処理を呼び出す
        super.onCreate(savedInstanceState);
        // 画面のタイトルを設定する。
        setTitleBarText(getString(R.string.app_name));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The navigation runs after 3000 ms through a Handler on the main thread, unless
                // the screen is destroyed earlier.
                dropToNextController(COMMConstants.TARGETACTIVITY_URL_HOMEPAGE, false);
            }
        }, SPLASH_DISPLAY_LENGHT);


    }

    @Override
    protected void onDestroy() {
        // A null token matches everything, so every callback and message queued on this handler is
        // removed, including the pending home-page navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
