package com.galvalia.c2v.common.activity;

import android.os.Bundle;

import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * 真贋判定できないコードのお知らせ画面
 */
public class NCodeRemindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The text and the title bar's back button come from the layout.
        setLayoutId(R.layout.ncode_remind);
        // setLayoutId comes before super.onCreate, the same order every screen here uses.
        super.onCreate(savedInstanceState);
    }
}
