package com.galvalia.c2v.common.core;

/**
 * 概要：このクラスは、共有パラメータが含まれているApplication用クラスです。
 */
public class Global {

    // バージョンの取る
    public static int serverVersionCode = 0; // サーバーバージョンコード
    // バージョンの取る
    public static String serverVersionName = ""; // サーバーバージョン名

    // バージョンを更新し推奨チェックす
    public static String forceUpdate = "1"; // バージョンの更新方式
    // バージョンチェック
    public static boolean versionCheckFlg = true; // バージョンチェックします

    public static String downloadDir1 = ""; //url 下载地址
    public static String downloadDir2 = ""; //url 下载地址
    /**
     * Set to 1 to show a store-update prompt instead of downloading in the app.
     */
    public static int storeFlg = 0;         //ストア更新するかどうかの判断フラグ
    public static String fileName = "";
    /**
     * Size in KB as a decimal string; dialogs and the progress display run it through
     * Integer.parseInt.
     */
    public static String fileSize = "";


}
