package com.galvalia.c2v.authlib.util;

/**
 *
 * 常用的工具辅助类
 *
 */
@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class Utilities {
	/**
	 * 将byte[]数组转化为16进制的字符串
	 * @param bytedata
	 */
	public static String toHexString(byte[] bytedata){
		byte[] datas = bytedata;
		String hexval = "";
		for (int i = 0; i < datas.length; i++) {
		    // Adding 0x100 forces three hex digits so substring(1) keeps the leading zero: 0x05 ->
		    // "105" -> "05".
		    hexval += Integer.toString((datas[i] & 0xff) + 0x100, 16).substring(1);
		}
		return hexval;
	}

	/**
	 * 将byte[]数组转化为16进制的字符串(指定个数)
	 * @param bytedata
	 * @param byteCnt
	 */
	public static String toHexString(byte[] bytedata,int byteCnt){
		byte[] datas = bytedata;
		String hexval = "";
		// byteCnt must not exceed the array length, or indexing throws.
		for (int i = 0; i < byteCnt; i++) {
		    hexval += Integer.toString((datas[i] & 0xff) + 0x100, 16).substring(1);
		}
		return hexval;
	}

	/**
	 * 判定String对象是否为半角数字
	 * @param text String
	 * @return boolean 当入参text为半角数字时返回true,反之返回false;
	 */
	public static boolean isHalfNum(String text){
		// One or more ASCII digits only; empty, whitespace-only and signed text all return false.
		String regexp="([0-9]+)";
		if(null!=text){
			if(matches(text,regexp))
				return true;
		}
		return false;
	}

	/**
	 *
	 * 匹配，测试字符串是否匹配给定的正则表达式。
	 *
	 * @param regex String 指定正则表达式的字符串
	 * @param str String 要匹配的字符串
	 * @return 如果字符串匹配给定的正则表达式，返回true
	 */
	public static boolean matches(String str,String regex){
		// String.matches must cover the whole string; an empty or whitespace-only str or regex
		// returns false.
		if(!isEmpty(str)&&!isEmpty(regex)){
			return str.matches(regex);
		}
		return false;
	}

	/**
	 * <p>将String类型的字符串转化为int类型</p>
	 * @param s String 待转化的数字字符串
	 * @param toReturnMinOrZero boolean
	 * @return i int 转化失败时,toReturnMinOrZero为true则返回0,否则返回Integer.MAX_VALUE
	 */
	public static int stringToInt(String s, boolean toReturnMinOrZero){
		int i = 0;
		try{
			i =  Integer.parseInt(s);
		} catch(Exception e){
			i = toReturnMinOrZero ? 0 : Integer.MAX_VALUE;
		}

		return i;
	}

	/**
	 * hex字符串转byte[]
	 * @param hexString String源字符串
	 * @return byte[]  结果byte[]
	 */
	public static byte[] hexString2ByteArray(String hexString){
		// Expects an even number of characters; an odd length throws, and non-hex characters are
		// not rejected since Character.digit returns -1 for them.
		int len = hexString.length();
		byte[] bytes = new byte[len >>> 1];
		for (int i = 0, j = 0; i < len; i += 2, j++) {
			bytes[j] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
					.digit(hexString.charAt(i + 1), 16));
	    }
		return bytes;
	}

	/**
	 * 验证一个对象是不是null，如果为""或为null，返回true.
	 * @param str String
	 * @return boolean
	 */
	public static boolean isEmpty(String str){
		// Whitespace-only text counts as empty because nvl trims.
		if("".equals(nvl(str))){
			return true;
		}
		return false;
	}

	/**
	 * <p>null->""</p>
	 * @param obj Object
	 * @return String
	 */
	public static String nvl(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString().trim();
	}

	/**
	 * 将对象转成Integer,如果对象为NULL，则给defaultValue值
	 *
	 * @param value
	 * @param defaultValue
	 */
	public static Integer formatInt(Object value, int defaultValue) {
		// Unparseable text falls back to defaultValue, but the text "null" yields null instead.
		if (value == null || "".equals(value)) {
			return defaultValue;
		}
		Integer intValue = defaultValue;
		try {
			intValue = formatInt(value);
		} catch (Exception e) {
			intValue = defaultValue;
		}
		return intValue;
	}

	/**
	 * 将对象转成Integer.
	 *
	 * @param value
	 */
	public static Integer formatInt(Object value) {
		Integer intValue = null;
		String stringValue = Utilities.toStringIfNull(value);
		if (stringValue == null || "".equals(stringValue)) {
			intValue = null;
		} else {
			// Text is not trimmed, so " 5" throws NumberFormatException.
			intValue = Integer.parseInt(stringValue);
		}
		return intValue;
	}

	/**
	 * <p>如果入参obj为null或为"null"则返回空字符串</p>
	 * @param obj
	 * @return String
	 */
	public static String toStringIfNull(Object obj) {
		if (obj == null || "null".equals(obj)) {
			return "";
		}
		return String.valueOf(obj);
	}

	/**
	 * <p>将字符串转换成Long格式</p>
	 * @param val String
	 * @return Long
	 */
	public static Long formatLong(String val) {
		Long longVal = 0L;
		if (isEmpty(val)) {
			return longVal;
		}
		try {
			// Whitespace-only input returns 0, but untrimmed text such as " 5" fails to parse and
			// also leaves 0.
			longVal = new Long(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longVal;
	}

	/**
	 * <p>进行null->""判断之后，判断str1是否等于str2</p>
	 * @param str1 String
	 * @param str2 String
	 * @return boolean
	 */
	public static boolean isEqual(String str1, String str2){
        // null and "" compare as equal.
        str1 = str1 == null ? "" : str1;
        str2 = str2 == null ? "" : str2;
        return str1.equals(str2);
    }
}
