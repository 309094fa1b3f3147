package com.galvalia.c2v.common.application;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

/**
 * the MyApplication.
 *
 */
public class MyApplication extends Application {

	/** The m vibrator. */
	public Vibrator mVibrator;
	
	/** 定位權限是否被否認狀態 **/
	private boolean isDenied;

	@Override
	public void onCreate() {
		super.onCreate();

		// getSystemService can return null on a device with no vibrator, so callers should check
		// mVibrator before use.
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

	}

	/**
	 * @return isDenied.
	 */
	public boolean isDenied() {
		// Stays false until setDenied is called.
		return isDenied;
	}

	/**
	 * @param isDenied
	 *            to set.
	 */
	public void setDenied(boolean isDenied) {
		this.isDenied = isDenied;
	}

}
