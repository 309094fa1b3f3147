/*
 * Consent screen shown until the user agrees. On API 23 and later it fills the base class's
 * permission list with camera and both location permissions, and starts the request when
 * checkPemission returns true. Agreeing records isAgree in the "share" preferences that
 * FristActivity reads at launch, then moves to HelpFirstActivity. Declining only sends the user to
 * the home screen. Two back presses within two seconds exit the whole app through ApplicationEx.
 */
package com.galvalia.c2v.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.util.ApplicationEx;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 *
 * <p>同意页面</p>
 *
 */
public class AgreementActivity extends BaseActivity {

	/**
	 * Set by the first back press; a second press while it is true exits. It is volatile because
	 * the Timer thread clears it.
	 */
	private volatile boolean isExit;

	/**
	 * Keeps repeated presses from scheduling more than one reset task per two-second window.
	 */
	private volatile boolean hasTask;

	Timer tExit = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.agreement);
		super.onCreate(savedInstanceState);
		isShowSetting=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initalizePermissons();
            if (checkPemission()) {
                startRequestPermission();
            }
        }
	}

	@SuppressLint("InlinedApi")
    private void initalizePermissons() {

        permissions.clear();

        /**
         * 相机权限
         */
        permissions.add(Manifest.permission.CAMERA);
        /**
         * 位置权限（网络）
         */
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        /**
         * 位置权限（GPS）
         */
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

	/**
	 * 同意のボタンをクリック時
	 * @param view
	 */
	public void agreeClick(View view) {
		SharedPreferences shared = getSharedPreferences("share", MODE_PRIVATE);
		boolean isAgree = shared.getBoolean("isAgree", false);
		if (!isAgree) {
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("isAgree", true);
			// commit writes before returning, so the flag is stored before this screen finishes.
			editor.commit();
		}
		Intent intent = new Intent(this, HelpFirstActivity.class);
		// Clearing the task leaves HelpFirstActivity alone on the back stack, so back cannot
		// return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,
		R.anim.out_to_left);
		finish();
	}

	/**
	 * 不同意のボタンをクリック時
	 * @param view
	 */
	public void unAgreeClick(View view) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	@Override
	public void onResume() {
		Log.i("C2V=============", "onResume");
		super.onResume();
		isExit = false;
		hasTask = false;
	}

	/**
	 * 当ユーザー戻るキーを押下すると、２秒以内でもう一度押下する時、アプリがExitする
	 */
	@Override
	public void onBackPressed() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.exit_txt, Toast.LENGTH_LONG).show();
			if (!hasTask) {
				hasTask = true;
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						hasTask = false;
					}
				}, 2000);
			}
		} else {
			ApplicationEx.getInstance().exit();
		}
	}

	@Override
	protected void onDestroy() {
		tExit.cancel();
		super.onDestroy();
	}
}
