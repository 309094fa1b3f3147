/*
 * Displays the terms-of-use screen: it only picks the protocol layout, setting its id ahead of the
 * base onCreate call as the other screens here do.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;

import com.galvalia.c2v.common.core.BaseActivity;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * 利用規約
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.protocol);
        super.onCreate(savedInstanceState);
    }
}
