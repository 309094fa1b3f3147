/*
 * Help screen shown once after the user first agrees; its close button opens MainActivity.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 *
 * <p>初回同意後のページ</p>
 *
 */
public class HelpFirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setLayoutId(R.layout.help_first);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 閉じるのボタンをクリック時
	 * @param view
	 */
	public void closeClick(View view) {
		// NEW_TASK with CLEAR_TASK drops this screen and anything under it, so MainActivity
		// becomes the bottom of a fresh task.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		finish();
	}

}
