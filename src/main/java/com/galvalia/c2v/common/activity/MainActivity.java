/*
 * Start screen offering NFC, QR and RFID checks, a settings screen and three external links. Each
 * button handler only stores a page code in nextPageCode and calls doPostExcute, which dispatches
 * on that code. For NFC and QR it sets the matching authority flag and either starts a permission
 * request or moves straight to the target screen. doAgreeNext runs at the end of onCreate and uses
 * the same flags: it continues to the chosen screen, or, with neither flag set, runs
 * checkAuthority(1) when online and stores the device IMEI. Leaving the app with the back key
 * needs two presses within 2000 ms, tracked by isExit, hasTask and a Timer.
 */
package com.galvalia.c2v.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum.PAGE_INFO;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.util.AppLanguageUtils;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.galvalia.c2v.common.util.PhoneInfoUtil;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * The 認証画面クラス.
 * 
 */
public class MainActivity extends BaseActivity {

    /** システム終了のフラグ.*/
    private volatile boolean isExit = false;
    /** BACKキー押下フラグ.*/
    private volatile boolean hasTask = false;
    /**
     * One timer serves every back-key reset task for this activity's lifetime; onDestroy cancels
     * it.
     */
    Timer tExit = new Timer();
    /** 電話の情報 */
    PhoneInfoUtil phoneInfo = null;
    /** imeiCode */
    private String imeiCode;
    /** imeiCode入力MAP */
    private HashMap<String, Object> map;
    /** QR認証のフラグ.*/
    private boolean isQRAuthority;
    /** NFC認証のフラグ.*/
    private boolean isNfcAuthority;
    /** 次の画面へ.*/
    private String nextPageCode = "";

    /**
     * The theme and layout id are set before super.onCreate. The authority flags start false, so
     * the doAgreeNext call at the end takes the QR-check and IMEI branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // テーマを設定
        setTheme(R.style.AppBaseTheme);

        // 画面のレイアウトファイル設定
        super.setLayoutId(R.layout.main);
        // 既存画面の初期化処理
        super.onCreate(savedInstanceState);

        // 画面タイトル
        setTitleBarText(getString(R.string.main_title));

        // 電話から端末情報を取得するパラメータを設定
        map = new HashMap<String, Object>();
        // PhoneInfoUtil receives the application context through this map key.
        map.put(COMMConstants.PARAM_KEY_IMEI, getApplicationContext());
        // QR認証のフラグをfalseにする。
        isQRAuthority = false;
        // NFC認証のフラグをfalseにする。
        isNfcAuthority = false;
        // 設定ボタン
        isShowSetting = true;
        // 警告ダイアログにて、「閉」ボタンを表示
        isClosed = true;

        doAgreeNext();
    }

    /**
     * 権限確認画面「エージェント」のボタン押下処理メソッド.
     * 
     */
    @Override
    public void doAgreeNext() {
        // && binds tighter than ||. On API 23 and above the body runs only when checkPemission()
        // is false, because doPostExcute treats true as a permission request still to be made.
        // Below API 23 the body always runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPemission() ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Clearing the page code here means a later doPostExcute does nothing until a button
            // sets a new code.
            nextPageCode = "";
            // QR認証のフラグがfalseの場合と、NFC認証のフラグがfalseの場合、
            if (!isQRAuthority && !isNfcAuthority) {
                if (checkNet()) {
                    // QR認証のフラグがfalseの場合
                    // QR認証を行う
                    checkAuthority(1);
                }
                // 端末のimeiCodeを取得する。
                phoneInfo = new PhoneInfoUtil(map);
                // If resultMap is null, imeiCode and the stored "imeiCode" preference stay
                // unchanged.
                HashMap<String, Object> resultMap = phoneInfo.getResulMap();
                if (resultMap != null) {
                    this.imeiCode = (String) resultMap.get(COMMConstants.PARAM_KEY_RIMEI);
                    PreferencesUtils.putString(this, "imeiCode", imeiCode);
                }
            } else {
                // doPostExcute sets at most one of the two flags, so only one of these branches
                // can apply.
                if (isQRAuthority) {
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE);
                } else if (isNfcAuthority) {
                    dropToNextController(COMMConstants.TARGETACTIVITY_NFC_START);
                }
            }
        }
        // The base implementation runs on every path, including when the permission check skipped
        // the block above.
        super.doAgreeNext();
    }


    /**
     * Android 6.0の動的パーミッションのチェック実装用.
     */
    @SuppressLint("InlinedApi")
    private void initalizePermissons() {
        // Replaces the shared permission list with the two storage permissions.
        permissions.clear();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    protected void onStart() {
        // Activityウィンドウが生成したあと一番最初に呼び出されるメソッドです。
        Log.i("C2V=============", "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Activityが停止状態から再開されるときに呼び出されるメソッドです。
        Log.i("C2V=============", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Activityウィンドウがバックグランドに回ったときに呼び出される
        Log.i("C2V=============", "onPause");
        super.onPause();

    }

    @Override
    protected void onStop() {
        // Activityウィンドウの描写を停止するときに呼び出されます。
        Log.i("C2V=============", "onStop");
        super.onStop();

    }

    
    /**
     * Activityのライフサイクル終了
     */
    @Override
    public void onDestroy() {
        // Activityウィンドウが完全に削除されるときに呼び出されます。
        Log.i("C2V=============", "onDestroy");
        // Cancelling stops the timer thread and drops any pending reset task, so it does not run
        // after the activity is gone.
        tExit.cancel();
        super.onDestroy();
    }
    

    @Override
    public void onResume() {
        Log.i("C2V=============", "onResume");
        super.onResume();
        // Returning to this screen starts a new two-press cycle even if the reset task has not
        // fired yet.
        isExit = false;
        hasTask = false;
    }

    /**
     * BACKキー押下処理メソッド.
     */
    @Override
    public void onBackPressed() {
        // Worked example: a press at 0 ms sets isExit, shows the toast and schedules a reset for
        // 2000 ms. A second press at 1500 ms finds isExit true and exits the application. A press
        // at 2500 ms finds the flag already cleared and starts over.
        if (!isExit) {
            isExit = true;
            // 「もう一度BACKキーをタップすると終了します」のメッセージをtoastで表示
            Toast.makeText(this, R.string.exit_txt,
                    Toast.LENGTH_LONG).show();
            if (!hasTask) {
                // After 2000 ms the timer disarms the exit and clears hasTask, so the next first
                // press schedules a new timer task.
                hasTask = true;
                // The task runs on the Timer's own thread, which is why both flags are volatile.
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        hasTask = false;
                    }
                }, 2000);
            }
        } else {
            // システム終了
            ApplicationEx.getInstance().exit();
        }
    }

    /**
     * NFC認証ボトン押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void calcChkClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.NFC_PAGE.getCode();
        // Each click handler only sets nextPageCode; all branching happens in doPostExcute.
        doPostExcute();

    }

    /**
     * QR認証ボタン押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void ncodeOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.NCODE_PAGE.getCode();
        doPostExcute();

    }

    /**
     * RFID認証ボタン押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void uidOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.UID_PAGE.getCode();
        doPostExcute();
    }


    /**
     * 設定画面に遷移するボタンの押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void settingClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.SETTING_PAGE.getCode();
        doPostExcute();
    }


    /**
     * 外部サイト（URL1）を開くボタンの押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlOneOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_ONE_PAGE.getCode();
        doPostExcute();
    }
    
    /**
     * 外部サイト（URL2）を開くボタンの押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlTwoOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_TWO_PAGE.getCode();
        doPostExcute();
    }

    /**
     * 外部サイト（URL3）を開くボタンの押下処理メソッド.
     * 
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlThreeOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_THREE_PAGE.getCode();
        doPostExcute();
    }

    /**
     * An empty code, or one that matches no branch, does nothing.
     */
    @Override
    protected void doPostExcute() {
        // 次の画面へ
        if (StringUtil.isNotEmpty(nextPageCode)) {
            if (StringUtil.isEqual(nextPageCode, PAGE_INFO.NFC_PAGE.getCode())) {
                // NFC認証のフラグをtrueにする。
                isNfcAuthority = true;
                // QR認証のフラグをfalseにする。
                isQRAuthority = false;
                // 設定ボタン
                isShowSetting = true;
                // 警告ダイアログにて、「閉」ボタンを非表示
                isClosed = false;

                // The shared permission list is emptied before the check, so nothing from an
                // earlier request carries over.
                permissions.clear();
                // When the check returns true, permissions are requested instead of navigating.
                // The flags set above are what doAgreeNext reads to continue to the NFC screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission()) {
                    startRequestPermission();
                } else {
                    dropToNextController(COMMConstants.TARGETACTIVITY_NFC_START);
                }

            }
            else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.NCODE_PAGE.getCode())) {
                // Same as the NFC branch, but with the QR flag set and the QR screen as the
                // target.
                isNfcAuthority = false;
                // QR認証のフラグをtrueにする。
                isQRAuthority = true;
                // 設定ボタン
                isShowSetting = true;
                // 警告ダイアログにて、「閉」ボタンを非表示
                isClosed = false;

                permissions.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission()) {
                    startRequestPermission();
                } else {
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE);
                }
            }  else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.SETTING_PAGE.getCode())) {
                // 次のページへ遷移する
                dropToNextController(COMMConstants.TARGETACTIVITY_SETTING);
            }  else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.UID_PAGE.getCode())) {
                // 現在の言語設定を取得
                String lang = PreferencesUtils.getString(getApplicationContext(),
                        "Language",
                        AppLanguageUtils.getLanguageStr(AppLanguageUtils.getSystemPreferredLanguage()));
                // 言語に応じて、RFIDのサイトURLを切り替える
                String langUrl = "JA_JP";
                // Example: stored "en" gives "EN", a code that isChinese accepts gives "ZH_CN",
                // and anything else, "ja_JP" included, keeps "JA_JP". If nothing is stored, the
                // system language string is used.
                if (lang.equals(Locale.ENGLISH.toString())) {
                    langUrl = "EN";
                } else if (isChinese(lang)) {
                    langUrl = "ZH_CN";
                }
                // 認証照会サイトのURLを取得
                String urlStr = "https://www.c2v-service.example/admin/staticresource/checksninit?"
                        + "language=" + langUrl + "&customerCode="
                        + MD5.getMD5("YOUR_CUSTOMER_CODE");
                // The customer code is sent as the value returned by MD5.getMD5. The URL opens in
                // whatever app handles ACTION_VIEW, outside this application.
                Uri uri = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_ONE_PAGE.getCode())) {
                // Each external-link branch opens a fixed address with ACTION_VIEW and the same
                // slide animation as screen changes.
                Uri uri = Uri.parse("http://cosmetics-shop.example/verification/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_TWO_PAGE.getCode())) {
                Uri uri = Uri.parse("http://cosmetics-shop.example/verification/inquiry/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_THREE_PAGE.getCode())) {
                Uri uri = Uri.parse("http://www.baidu.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }

    }
    
}
