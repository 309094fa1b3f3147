/*
 * Shared constants for the common screens: the toast length, result and dialog codes, network and
 * NFC state codes as strings, keys for intent and bundle extras, and fully qualified activity
 * class names used as navigation targets. Most fields are public static but not final, so any code
 * can reassign them at run time.
 */
package com.galvalia.c2v.common.constants;

import android.widget.Toast;

/**
 * The class-name strings are not checked by the compiler, so renaming or moving a target activity
 * breaks navigation without an error. TARGETACTIVITY_FAKE and TARGETACTIVITY_URL_FAKE hold the
 * same name, and so do TARGETACTIVITY_PROOF and TARGETACTIVITY_URL_PROOF. CHANGE_DO_DIALOG_SAVE
 * (-1) and CHANGE_DO_DIALOG_CANCLE (-2) equal Android's DialogInterface.BUTTON_POSITIVE and
 * BUTTON_NEGATIVE. SUCCESS (1) and FAIL (-1) differ from WSConstants.WEB_SERVICE_SUCCESS (0) and
 * the WEBSERVICE_RESULT codes, so these result codes cannot be mixed.
 */
public class COMMConstants
{
    /** Toast表示時間. */
    public static final int TOAST_TIME = Toast.LENGTH_LONG;
    /** webservice 成功. */
    public static final int SUCCESS = 1;
    /** webservice 失敗. */
    public static final int FAIL = -1;

    /** 確認對話框:OK. */
    public static final int CONFIRM_DIALOG_OK = 1;
    /** 確認對話框:取消. */
    public static final int CONFIRM_DIALOG_CANCEL = 2;
    /** 變更對話框:保存. */
    public static final int CHANGE_DO_DIALOG_SAVE = -1;
    /** 變更對話框:取消. */
    public static final int CHANGE_DO_DIALOG_CANCLE = -2;
    /** 對話框主題. */
    public static int DIALOG_THEME = 2;

    /** 語言:自動. */
    public static String LANG_AUTO = "LANG_AUTO";
    /** 定位型別:百度. */
    public static final String POSITIONTYPE_BAIDU = "0";

    /** 百度地圖取得座標型別. */
    public static String BAIDU_COORTYPE = "bd09ll";
    /** 網絡狀態-wifi. */
    public static String NET_WIFI = "0";
    /** 網絡狀態-mobel. */
    public static String NET_MOBEL = "1";
    /** 網絡狀態-未連線. */
    public static String NET_NOT_OPEN = "-1";
    /** 讀卡狀態-存在NFC. */
    public static String NFC_OPENED = "0";
    /** 讀卡狀態-不存在NFC. */
    public static String NFC_NOTEXIT = "-1";
    /** 讀卡狀態-NFC未開啟. */
    public static String NFC_NOT_OPENED = "-2";
    /** 更新擁有型別:更新擁有. */
    public static final String FORCEUPDATE = "0";
    /** 更新擁有型別:更新不擁有. */
    public static final String FORCEUPDATE_NOT = "1";
    /** Barcode格式:CODE_128. */
    public static String BARCODE_TYPE_CODE_128 = "CODE_128";
    /** bundle data 傳遞參數 - 模型資料. */
    public static String BUNDLE_DATA_SELECTED_DATA = "PARAM_DATA_SELECTED_DATA";
    /** bundle data 傳遞參數 - WEBVIEW. */
    public static String BUNDLE_WEBVIEW = "PARAM_WEBVIEW";
    /** intent to 加密頁面. */
    public static String TARGETACTIVITY_PROOF = "com.galvalia.c2v.common.activity.ProofActivity";
    /** intent to 防偽頁面. */
    public static String TARGETACTIVITY_FAKE = "com.galvalia.c2v.common.activity.FakeActivity";
    /** intent to  辨別晶片QPG中. */
    public static String TARGETACTIVITY_NFC_START = "com.galvalia.c2v.common.activity.NfcStartActivity";
    /** intent to 序號頁面. */
    public static String TARGETACTIVITY_SNNO = "com.galvalia.c2v.common.activity.SnNoActivity";

    /** 傳遞參數-需要判斷的參數. */
    public static String PARAM_KEY_JUDGENFC = "paramKeyJudgeNFC";
    /** 傳遞參數-需要Imei的參數. */
    public static String PARAM_KEY_IMEI = "paramKeyImei";
    /** 傳遞參數-需要網絡連線的參數. */
    public static String PARAM_KEY_NETCONNECT = "paramKeyNetConnect";
    /** 傳遞參數-需要定位的參數. */
    public static String PARAM_KEY_LOCATION = "paramKeyLocation";

    /** 傳遞參數-需要高德定位的參數. */
    public static String PARAM_KEY_GAODE_LOCATION = "paramKeyGaodeLocation";

    /** 傳遞參數-得到判斷NFC結果的參數. */
    public static String PARAM_KEY_RJUDGENFC = "paramKeyJudgeNFCResult";
    /** 傳遞參數-得到Imei訊息的參數. */
    public static String PARAM_KEY_RIMEI = "paramKeyImeiResult";
    /** 傳遞參數-顯示的訊息. */
    public static String PARAM_KEY_MSG = "Msg";

    /** 傳遞參數-得到判斷網絡連線結果的參數. */
    public static String PARAM_KEY_RNETCONNECT = "paramKeyNetConnectResult";
    /** 傳遞參數-得到定位訊息的參數. */
    public static String PARAM_KEY_RLOCATION = "paramKeyLocationResult";

    /** intent to 設定頁面. */
    public static String TARGETACTIVITY_SETTING = "com.galvalia.c2v.common.activity.SettingActivity";
    /** intent to 關於頁面. */
    public static String TARGETACTIVITY_ABOUT = "com.galvalia.c2v.common.activity.AboutActivity";
    /** 點擊更多進入首頁. */
    public static String TARGETACTIVITY_URL_HOMEPAGE = "com.galvalia.c2v.common.activity.MainActivity";
    /** 點擊更多進入版本 URL. */
    public static String TARGETACTIVITY_URL_VERSION = "com.galvalia.c2v.common.activity.VersionActivity";
    /** 點擊更多進入使用說明 URL. */
    public static String TARGETACTIVITY_URL_HELP = "com.galvalia.c2v.common.activity.HelpActivity";
    /** 點擊更多進入語言 URL. */
    public static String TARGETACTIVITY_URL_LANG = "com.galvalia.c2v.common.activity.LanguageActivity";
    /** 點擊更多進入意見反饋 URL. */
    public static String TARGETACTIVITY_URL_FEEDBACK = "com.galvalia.c2v.common.activity.FeedbackActivity";
    /** 點擊更多進入協定 URL. */
    public static String TARGETACTIVITY_URL_PROTOCOL = "com.galvalia.c2v.common.activity.ProtocolActivity";
    /** 點擊更多進入同意書 URL. */
    public static String TARGETACTIVITY_URL_AGREEMENT = "com.galvalia.c2v.common.activity.AgreementActivity";

    /** 點擊企業識別碼進入防偽 . */
    public static String TARGETACTIVITY_URL_NCODE = "com.galvalia.common.zxing.CaptureActivity";
    /** 企業識別碼防偽驗證. */
    public static String TARGETACTIVITY_URL_NCODEPROOF = "com.galvalia.c2v.common.activity.NCodeProofActivity";
    /** 企業識別碼防偽升位驗證. */
    public static String TARGETACTIVITY_URL_NCODEFAKE = "com.galvalia.c2v.common.activity.NCodeFakeActivity";
    /** 企業識別碼防偽升位dialog. */
    public static String TARGETACTIVITY_URL_NCODEREMIND = "com.galvalia.c2v.common.activity.NCodeRemindActivity";

    /** 掃碼結果進入防偽. */
    public static String TARGETACTIVITY_URL_FAKE = "com.galvalia.c2v.common.activity.FakeActivity";
    /** 掃碼結果進入結果顯示. */
    public static String TARGETACTIVITY_URL_RESULT = "com.galvalia.c2v.common.activity.ResultActivity";
    /** 掃碼結果進入驗證. */
    public static String TARGETACTIVITY_URL_PROOF = "com.galvalia.c2v.common.activity.ProofActivity";

}
