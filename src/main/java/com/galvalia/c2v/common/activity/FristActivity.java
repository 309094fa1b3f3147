/*
 * Launch router that decides from stored preferences whether the consent screen must be shown. It
 * compares the installed versionCode with lastVersionCode in the "share" preferences. A first run
 * records the version and date, an update clears isAgree so the user must agree again, and the
 * same version keeps the stored answer. It then opens AgreementActivity or MainActivity and
 * finishes itself.
 */
package com.galvalia.c2v.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvalia.c2v.common.util.ApplicationEx;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * <p>アプリ開始時の最初のページ（アップデートの再同意と同意かを判断する）</p>
 *
 */
public class FristActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApplicationEx.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		boolean isAgree = false;
		// 同意かどうかと前回使用履歴ファイルを取得する
		SharedPreferences shared = getSharedPreferences("share", MODE_PRIVATE);
		// ファイルの編集を行う
		SharedPreferences.Editor editor = shared.edit();
		// 前回使用アプリのバージョンNo．
		int lastVersionCode = -1;
		// 今回バージョンNo．
		int versionCode = 0;
		// PackageManager
		PackageManager packageManager;

		// 今回バージョンNo．の取得
		try {
			packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// If the package lookup fails, versionCode stays 0.
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// ユーザーの前回バージョンNo．の取得
		lastVersionCode = shared.getInt("lastVersionCode", -1);
		// システム時間の取得
		String time;
		if (lastVersionCode == -1) { // 初期状態
			editor.putInt("lastVersionCode", versionCode);
			editor.commit();
			isAgree = shared.getBoolean("isAgree", false);
			time = getSystemTime();
			editor.putString("time", time);
			editor.commit();
		} else if (lastVersionCode == versionCode) { // 同じバージョン
			isAgree = shared.getBoolean("isAgree", false);
		} else if(versionCode > lastVersionCode){ // アップデートバージョン
			// Example: a stored 3 and an installed 5 clear isAgree and store 5, so the consent
			// screen shows once more.
			editor.putBoolean("isAgree", false);
			editor.putInt("lastVersionCode", versionCode);
			editor.commit();
			time = getSystemTime();
			editor.putString("time", time);
			editor.commit();
		}
		// A stored version higher than the installed one matches no branch above, so isAgree stays
		// false and the consent screen shows without the stored version changing.
		if (!isAgree) {
			Intent _intent = new Intent();
			_intent.setClass(FristActivity.this, AgreementActivity.class);
			startActivity(_intent);
			finish();
		} else {
			Intent _intent = new Intent();
			_intent.setClass(FristActivity.this, MainActivity.class);
			startActivity(_intent);
			finish();
		}
	}

	/**
	 * システム時間の取得
	 * 
	 * @return 「yyyy/MM/dd」形式の日付
	 */
	public static String getSystemTime() {
		SimpleDateFormat df = null;
		String mDate = "";
		try {
			df = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date(System.currentTimeMillis());
			mDate = df.format(date);
		} catch (Exception e) {
			mDate = "";
		}
		return mDate;
	}
}
