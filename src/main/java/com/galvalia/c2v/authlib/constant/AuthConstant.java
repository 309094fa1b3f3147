/*
 * Holds mutable static settings: a two-minute effective time, a webservice password and a
 * five-second delay; both times are in milliseconds.
 */
package com.galvalia.c2v.authlib.constant;

public class AuthConstant
{
    /**
     * 有效时间(ms)
     */
    public static long EFFECTIVE_TIME = 1000 * 60 * 2;


    /**
     * webservice验证密码
     */
    public static String WS_PASSWORD = "YOUR_WS_PASSWORD";

    /**
     * 验证時間間隔(ms)
     */
    public static long DELAY_TIME = 1000 * 5;
}
