/*
 * Groups lookup enums that each pair a display label with a string code and implement IEnum. Each
 * nested enum has static getEnumLabel/getEnumCode methods that scan its own values() and return
 * null when nothing matches. The outer class adds getCommonEnumLabel/getCommonEnumCode, which use
 * reflection to find a nested enum by its simple name and return "" when nothing matches. All
 * matching goes through Utilities.isEqual. The outer class is never instantiated and only serves
 * as a namespace.
 */
package com.galvalia.c2v.authlib.constant;

import com.galvalia.c2v.authlib.util.Utilities;

public final class AuthEnum
{
    /**
     * Private so the class cannot be instantiated; everything it offers is static or a nested
     * type.
     */
    private AuthEnum()
    {

    }

    /**
     * Finds the label for a code inside the nested enum named enumName, e.g. ("AUTH_RESULT", "2")
     * finds FAKE and returns "非正品". The first matching constant in declaration order wins. An
     * unknown enum name or code gives "".
     */
    public static String getCommonEnumLabel(String enumName, String itemValue)
    {
        // getClasses returns only public member classes, so a nested enum can be found here only
        // if it is declared public, as all of them are now.
        Class<?>[] enumClass = AuthEnum.class.getClasses();
        for (Class<?> clazz : enumClass) {
            String tempName = clazz.getName();
            // A nested class's binary name looks like
            // "com.galvalia.c2v.authlib.constant.AuthEnum$AUTH_RESULT", so the text after the last
            // '$' is the simple name "AUTH_RESULT". That is the same string each enum's
            // getEnumName returns.
            String tempEnumName = tempName.substring(tempName.lastIndexOf("$") + 1);
            if (clazz.isEnum() && Utilities.isEqual(tempEnumName, enumName)) {
                Object[] array = clazz.getEnumConstants();
                for (Object obj : array) {
                    // The cast requires every nested enum to implement IEnum; one that did not
                    // would throw ClassCastException here once its name matched.
                    IEnum item = (IEnum)obj;
                    if (Utilities.isEqual(itemValue, item.getCode())) {
                        return item.getLabel();
                    }
                }
            }
        }
        // Returns "" rather than null on a miss, unlike the per-enum getEnumLabel methods, so
        // callers must check for each convention separately.
        return "";
    }

    /**
     * Reverse of getCommonEnumLabel: matches on label and returns the code, e.g. ("DEVICE_TYPE",
     * "IOS") returns "2". An unknown enum name or label gives "".
     */
    public static String getCommonEnumCode(String enumName, String itemLabel)
    {
        Class<?>[] enumClass = AuthEnum.class.getClasses();
        for (Class<?> clazz : enumClass) {
            String tempName = clazz.getName();
            String tempEnumName = tempName.substring(tempName.lastIndexOf("$") + 1);
            if (clazz.isEnum() && Utilities.isEqual(tempEnumName, enumName)) {
                Object[] array = clazz.getEnumConstants();
                for (Object obj : array) {
                    IEnum item = (IEnum)obj;

                    if (Utilities.isEqual(itemLabel, item.getLabel())) {
                        return item.getCode();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Authentication verdict: "1" means genuine, "2" not genuine and "3" none. These codes differ
     * from WEBSERVICE_RESULT, where "0" means success.
     */
    public enum AUTH_RESULT implements IEnum
    {
        SUCCESS("正品", "1"),
        FAKE("非正品", "2"),
        NONE("无", "3");

        private String label;

        private String code;

        private AUTH_RESULT(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * Linear scan over values(); returns null when no constant has itemCode, e.g. "9".
         */
        public static String getEnumLabel(String itemCode)
        {
            for (AUTH_RESULT item : AUTH_RESULT.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        /**
         * Label-to-code scan, e.g. "非正品" gives "2"; returns null when no label matches.
         */
        public static String getEnumCode(String itemLabel)
        {
            for (AUTH_RESULT item : AUTH_RESULT.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        /**
         * Returns the label, so printing or concatenating a constant shows e.g. "正品" rather than
         * SUCCESS; use name() for the constant name and getCode() for the code.
         */
        @Override
        public String toString()
        {
            return label;
        }

        /**
         * The code is already a String set from a literal, so this returns the same text as
         * getCode().
         */
        public String toValueString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        /**
         * Returns the simple name that getCommonEnumLabel matches against, so
         * getCommonEnumLabel(x.getEnumName(), x.getCode()) returns x.getLabel() for any constant
         * x. Renaming the enum requires changing this literal as well.
         */
        @Override
        public String getEnumName()
        {
            return "AUTH_RESULT";
        }

    }

    /**
     * Client device kinds, with codes "0" (UNKNOW) through "4" (MOBIL_SCAN).
     */
    public enum DEVICE_TYPE implements IEnum
    {
        UNKNOW("未知", "0"),
        ANDROID("Android", "1"),
        IOS("IOS", "2"),
        PC("PC端浏览器查询", "3"),
        MOBIL_SCAN("手机通用扫描", "4");

        private String label;

        private String code;

        private DEVICE_TYPE(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * Same scan as the other enums; returns null for a code outside "0" to "4".
         */
        public static String getEnumLabel(String itemCode)
        {
            for (DEVICE_TYPE item : DEVICE_TYPE.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        /**
         * Matches the label exactly as stored, so "IOS" finds "2" when Utilities.isEqual compares
         * strings exactly.
         */
        public static String getEnumCode(String itemLabel)
        {
            for (DEVICE_TYPE item : DEVICE_TYPE.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return label;
        }

        public String toValueString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        @Override
        public String getEnumName()
        {
            return "DEVICE_TYPE";
        }
    }

    /**
     * Webservice outcome: "0" means success and "1" means failure.
     */
    public enum WEBSERVICE_RESULT implements IEnum
    {
        SUCCESS("处理成功", "0"),
        FAIL("处理失败", "1");

        private String label;

        private String code;

        private WEBSERVICE_RESULT(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns null for any code other than "0" or "1".
         */
        public static String getEnumLabel(String itemCode)
        {
            for (WEBSERVICE_RESULT item : WEBSERVICE_RESULT.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        public static String getEnumCode(String itemLabel)
        {
            for (WEBSERVICE_RESULT item : WEBSERVICE_RESULT.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return label;
        }

        public String toValueString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        @Override
        public String getEnumName()
        {
            return "WEBSERVICE_RESULT";
        }

    }

    /**
     * Kind of item being checked: "1" tag, "2" QR code, "3" genuine number.
     */
    public enum AUTH_TYPE implements IEnum {
        RFID("标签", "1"),
        QR_CODE("二维码", "2"),
        GENUINE_CODE("Genuine No", "3");

        private String label;

        private String code;

        private AUTH_TYPE(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns null for any code other than "1" to "3".
         */
        public static String getEnumLabel(String itemCode)
        {
            for (AUTH_TYPE item : AUTH_TYPE.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        public static String getEnumCode(String itemLabel)
        {
            for (AUTH_TYPE item : AUTH_TYPE.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return label;
        }

        public String toValueString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        @Override
        public String getEnumName()
        {
            return "AUTH_TYPE";
        }
    }

    /**
     * Detailed status keys. Most codes equal the constant name, but API_NONE uses "NONE",
     * API_NOT_AUTHENTICATEDE uses "NOT_AUTHENTICATED", API_UNKNOWN uses "UNKNOW" and UNKNOW uses
     * "UNKNOW_ERROR". A code therefore cannot be passed to valueOf; look it up with getEnumLabel
     * instead.
     */
    public enum AUTH_DETAIL_INFO implements IEnum {

        /**
         * customer is not exist
         */
        AUTH_CUSTOMER_ERROR("customer is not exist", "AUTH_CUSTOMER_ERROR"),

        /**
         * tagType is error。
         */
        TAG_TYPE_ERROR("tagType is error。", "TAG_TYPE_ERROR"),

        /**
         * webService response error
         */
        RESPONSE_ERROR("webService response error", "RESPONSE_ERROR"),

        /**
         * webService had error
         */
        WEBSERVICE_FAILD("webService had error", "WEBSERVICE_FAILD"),

        /**
         * ReadTagMemory Failed
         */
        READ_FAILED("ReadTagMemory Failed", "READ_FAILED"),

        /**
         * WriteTagMemory Failed
         */
        WRITE_FAILED("WriteTagMemory Failed", "WRITE_FAILED"),

        /**
         * no parameter
         */
        INVALID_PARAMETER("no parameter", "INVALID_PARAMETER"),

        INVALID_VERAYO_KEY("invalid verayo Key", "INVALID_VERAYO_KEY"),

        /**
         * reader AuthFaild
         */
        REDERAUTHFAILDED("reader AuthFaild", "REDERAUTHFAILDED"),

        /**
         * NFC connect error
         */
        NFC_CONNECT_ERROR("NFC connect error", "NFC_CONNECT_ERROR"),

        /**
         * api return is NONE
         */
        API_NONE("api return is NONE", "NONE"),

        /**
         * api return is Not_AUTHENTICATED
         */
        API_NOT_AUTHENTICATEDE("api return is Not_AUTHENTICATED", "NOT_AUTHENTICATED"),

        /**
         * api return is INVALID_TOKEN_UID
         */
        API_INVALID_TOKEN_UID("api return is INVALID_TOKEN_UID", "INVALID_TOKEN_UID"),

        /**
         * api return is INVALID_PUF_ID
         */
        API_INVALID_PUF_ID("api return is INVALID_PUF_ID", "INVALID_PUF_ID"),

        /**
         * api return is INVALID_TOKEN_UID_PUF_ID
         */
        API_INVALID_TOKEN_UID_PUF_ID("api return is INVALID_TOKEN_UID_PUF_ID", "INVALID_TOKEN_UID_PUF_ID"),

        /**
         * api return is WRONG_PARAMETER
         */
        API_WRONG_PARAMETER("api return is WRONG_PARAMETER", "WRONG_PARAMETER"),

        /**
         * api return is EXPIRED_CHALLENGE
         */
        API_EXPIRED_CHALLENGE("api return is EXPIRED_CHALLENGE", "EXPIRED_CHALLENGE"),

       /**
        * api return is WRONG_CHALLENGE_SIGNATURE
        */
        API_WRONG_CHALLENGE_SIGNATURE("api return is WRONG_CHALLENGE_SIGNATURE", "WRONG_CHALLENGE_SIGNATURE"),

        /**
         * api return is UNKNOW
         */
        API_UNKNOWN("api return is UNKNOW", "UNKNOW"),

        /**
         * unKnow error
         */
        UNKNOW("unKnow error", "UNKNOW_ERROR");

        private String label;

        private String code;

        private AUTH_DETAIL_INFO(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * AuthResultDto.setReturnInfo calls this to turn a statusCode into its label, e.g.
         * "EXPIRED_CHALLENGE" gives "api return is EXPIRED_CHALLENGE"; an unlisted code gives
         * null.
         */
        public static String getEnumLabel(String itemCode)
        {
            for (AUTH_DETAIL_INFO item : AUTH_DETAIL_INFO.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        /**
         * The labels are all distinct, so a label maps back to a single code, e.g. "unKnow error"
         * gives "UNKNOW_ERROR".
         */
        public static String getEnumCode(String itemLabel)
        {
            for (AUTH_DETAIL_INFO item : AUTH_DETAIL_INFO.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return label;
        }

        /**
         * This enum names it toCodeString where the others use toValueString; it returns the same
         * value as getCode().
         */
        public String toCodeString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        @Override
        public String getEnumName()
        {
            return "AUTH_DETAIL_INFO";
        }
    }
    /**
     * Physical tag kinds, with three-digit codes "100" (PUF) and "101" (MifareUltralight).
     */
    public enum TAG_TYPE implements IEnum {

        /**
         * PUF标签
         */
        PUF("PUF标签", "100"),

        /**
         * MifareUltralight标签。
         */
        MIFAREULTRALIGHT("MifareUltralight标签", "101");

        private String label;

        private String code;

        private TAG_TYPE(String label, String code)
        {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns null for any code other than "100" or "101".
         */
        public static String getEnumLabel(String itemCode)
        {
            for (TAG_TYPE item : TAG_TYPE.values()) {
                if (Utilities.isEqual(item.getCode(), itemCode)) {
                    return item.label;
                }
            }

            return null;
        }

        public static String getEnumCode(String itemLabel)
        {
            for (TAG_TYPE item : TAG_TYPE.values()) {
                if (Utilities.isEqual(item.getLabel(), itemLabel)) {
                    return item.code;
                }
            }

            return null;
        }

        @Override
        public String getLabel()
        {
            return label;
        }

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return label;
        }

        public String toValueString()
        {
            return String.valueOf(code);
        }

        public String toLabelString()
        {
            return String.valueOf(label);
        }


        @Override
        public String getEnumName()
        {
            return "TAG_TYPE";
        }
    }
}
