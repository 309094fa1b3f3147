/*
 * Shows the help layout; any other behavior comes from BaseActivity.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;

import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 *
 * <p>「ヘルプ」のボタンをクリック後のページ</p>
 *
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setLayoutId(R.layout.help);
		super.onCreate(savedInstanceState);
	}
}
