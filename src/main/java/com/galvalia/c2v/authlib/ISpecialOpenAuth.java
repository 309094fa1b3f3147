/*
 * Declares one void auth call taking an Android Context, NFC Tag, IMEI code, HttpInDto, times
 * value and result dto; OpenPUFtag001 implements it.
 */
package com.galvalia.c2v.authlib;

import android.content.Context;
import android.nfc.Tag;

import com.galvalia.c2v.authlib.dto.AuthResultOpenDto;
import com.galvalia.c2v.authlib.dto.HttpInDto;

/**
 * 判断是否为造假
 */
public interface ISpecialOpenAuth {
    void auth(Context context, Tag tag, String imeiCode, HttpInDto httpInDto, long times, AuthResultOpenDto dto);
}
