/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if hashing throws.
 * The string is encoded with the platform default charset.
 */
package com.galvalia.c2v.authlib.util;

import java.security.MessageDigest;

public class MD5
{
    /**
     * 将参数str字符串md5加密后返回
     *
     * @param str String 需要加密的字符串
     * @return String 返回加密后的字符串
     */
    public static String getMD5(String str)
    {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try
        {
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            char strTemp2[] = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = md[i];
                // The & 0xf drops sign-extension bits, so byte -89 (0xA7) gives 'a' then '7'.
                strTemp2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strTemp2[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strTemp2);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
