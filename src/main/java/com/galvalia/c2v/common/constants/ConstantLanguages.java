/*
 * Locale tag strings for simplified Chinese, Japanese and English; the English tag has no region
 * part.
 */
package com.galvalia.c2v.common.constants;

public class ConstantLanguages {
	/** 簡体中国語 */
	public final static String SIMPLIFIED_CHINESE = "zh_CN";
	/** 日本語 */
	public final static String JAPAN = "ja_JP";
	/** 英語 */
	public final static String ENGLISH = "en";
}
