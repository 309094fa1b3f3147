/*
 * Groups code tables as nested enums, each pairing a label with a code or with a string resource
 * key. The two static lookups find a nested enum by its simple class name through reflection, then
 * scan its constants in declaration order. They return an empty string when nothing matches, while
 * each enum's own getters return null or -1 in that case.
 */
package com.galvalia.c2v.common.constants;

import com.galvalia.c2v.authlib.util.Utilities;
import com.galvalia.c2v.common.util.StringUtil;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * システム共通Enumクラス
 */
public final class CommonEnum {

    /**
     * private constructor.
     */
    private CommonEnum() {
    }

    /**
     * 通過enumCode及CodeValue取得label
     *
     * @param enumCode
     *            イナムCode
     * @param codeValue
     *            Value
     * @return CodeLabel
     */
    public static String getCommonEnumLabel(String enumCode, String codeValue) {
        // ① 内部のクラスを遍歷する
        Class<?>[] enumClasses = CommonEnum.class.getClasses();
        // getClasses lists public member classes, so a nested enum made non-public would no longer
        // be found.
        for (Class<?> clazz : enumClasses) {
            // The binary name has the form "com.galvalia.c2v.common.constants.CommonEnum$PAGE_INFO".
            // Cutting after the last "$" leaves "PAGE_INFO", which is then compared with enumCode.
            String className = clazz.getName();
            // ② クラス名の取得
            className = className.substring(className.lastIndexOf("$") + 1);
            // ③ Enumクラスの判定
            if (clazz.isEnum() && StringUtil.isEqual(className, enumCode)) {
                // ④ クラスNameの判定
                Object[] enumConstants = clazz.getEnumConstants();
                for (Object enumObj : enumConstants) {
                    // Code and label are read through the authlib IEnum interface, not through the
                    // IEnum in this package.
                    com.galvalia.c2v.authlib.constant.IEnum enumConstant = (com.galvalia.c2v.authlib.constant.IEnum) enumObj;
                    // ⑤ Value CodeValueの判定
                    if (StringUtil.isEqual(codeValue, enumConstant.getCode())) {
                        // The first match in declaration order wins. For example, ("PAGE_INFO",
                        // "uidPage") returns "UID".
                        return enumConstant.getLabel();
                    }
                }
            }
        }
        // An empty string means either the enum name or the value did not match, so callers cannot
        // tell those two cases apart.
        return "";
    }

    /**
     * 通過enumCode及label取得code
     *
     * @param enumCode
     *            イナムCode
     * @param codeValue
     *            Label
     * @return Code
     */
    public static String getCommonEnumCode(String enumCode, String codeValue) {
        // ① 内部のクラスを遍歷する
        Class<?>[] enumClasses = CommonEnum.class.getClasses();
        // This is the reverse of getCommonEnumLabel. For example, ("PAGE_INFO", "Setting") returns
        // "settingPage".
        for (Class<?> clazz : enumClasses) {
            String className = clazz.getName();
            // ② クラス名の取得
            className = className.substring(className.lastIndexOf("$") + 1);
            // ③ Enumクラスの判定
            if (clazz.isEnum() && StringUtil.isEqual(className, enumCode)) {
                // ④ クラスNameの判定
                Object[] enumConstants = clazz.getEnumConstants();
                for (Object enumObj : enumConstants) {
                    com.galvalia.c2v.authlib.constant.IEnum enumConstant = (com.galvalia.c2v.authlib.constant.IEnum) enumObj;
                    // ⑤ Labelの判定
                    if (StringUtil.isEqual(codeValue, enumConstant.getLabel())) {
                        return enumConstant.getCode();
                    }
                }
            }
        }
        // As above, an empty string covers both an unknown enum name and an unknown label.
        return "";
    }

    /**
     * ページ情報
     */
    public static enum PAGE_INFO implements com.galvalia.c2v.authlib.constant.IEnum {

        /**
         * Labels feed toString and getCommonEnumCode, and codes feed getCommonEnumLabel, so
         * editing either changes what lookups by those strings find.
         */
        NFC_PAGE("Nfc Scan", "nfcPage"),
        NCODE_PAGE("Ncode", "ncodePage"),
        UID_PAGE("UID", "uidPage"),
        SETTING_PAGE("Setting", "settingPage"),
        BARCODE_PAGE("BarCode Scan", "barCodePage"),
        URL_ONE_PAGE("URL One", "urlOne"),
        URL_TWO_PAGE("URL Two", "urlTwo"),
        URL_THREE_PAGE("URL Three", "urlThree");

        private String label;
        private String code;

        private PAGE_INFO(String label, String code) {
            this.label = label;
            this.code = code;
        }

        /**
         * @param code
         *            按照code穫取label
         * @return label
         */
        public static String getEnumLabel(String code) {
            // This compares with Utilities.isEqual, while WEBSERVICE_RESULT uses
            // StringUtil.isEqual.
            for (PAGE_INFO enumConstants : PAGE_INFO.values()) {
                if (Utilities.isEqual(enumConstants.getCode(),
                        code)) {
                    return enumConstants.label;
                }
            }
            // Returns null when no code matches, unlike the empty string returned by
            // getCommonEnumLabel.
            return null;
        }

        /**
         * @param label
         *            按照label穫取code
         * @return code
         */
        public static String getEnumCode(String label) {
            for (PAGE_INFO enumConstants : PAGE_INFO
                    .values()) {
                if (Utilities.isEqual(enumConstants.getLabel(),
                        label)) {
                    return enumConstants.code;
                }
            }
            return null;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getCode() {
            return code;
        }

        /**
         * toString returns the label, so NFC_PAGE prints as "Nfc Scan". Use name() when the
         * constant's own name is needed.
         */
        @Override
        public String toString() {
            return label;
        }

        /**
         * @return String code．
         */
        public String toValueString() {
            return String.valueOf(code);
        }

        /**
         * @return String label．
         */
        public String toLabelString() {
            return String.valueOf(label);
        }

        /**
         * This string matches the class's simple name, which is the same key the static lookups in
         * CommonEnum compare against.
         */
        @Override
        public String getEnumName() {
            return "PAGE_INFO";
        }

    }

    /**
     * WEBSERVIC執行結果
     */
    public static enum WEBSERVICE_RESULT implements com.galvalia.c2v.authlib.constant.IEnum {
        /**
         * These codes ("0" success, "1" fail) match WSConstants.WEB_SERVICE_SUCCESS and
         * WEB_SERVICE_FAIL as text, but not COMMConstants.SUCCESS or FAIL.
         */
        SUCCESS("处理成功", "0"), FAIL("处理失败", "1");

        private String label;
        private String code;

        private WEBSERVICE_RESULT(String label, String code) {
            this.label = label;
            this.code = code;
        }

        /**
         * @param code
         *            按照code穫取label
         * @return label
         */
        public static String getEnumLabel(String code) {
            for (WEBSERVICE_RESULT enumConstants : WEBSERVICE_RESULT
                    .values()) {
                if (StringUtil.isEqual(enumConstants.getCode(),
                        code)) {
                    return enumConstants.label;
                }
            }
            // Returns null when the code is neither "0" nor "1".
            return null;
        }

        /**
         * @param label
         *            按照label穫取code
         * @return code
         */
        public static String getEnumCode(String label) {
            for (WEBSERVICE_RESULT enumConstants : WEBSERVICE_RESULT
                    .values()) {
                if (StringUtil.isEqual(enumConstants.getLabel(),
                        label)) {
                    return enumConstants.code;
                }
            }
            return null;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * @return String code．
         */
        public String toValueString() {
            return String.valueOf(code);
        }

        /**
         * @return String label．
         */
        public String toLabelString() {
            return String.valueOf(label);
        }

        @Override
        public String getEnumName() {
            return "WEBSERVICE_RESULT";
        }

    }

    /**
     * message對照clss
     */
    public static enum MESSAGE_MAPPING implements IKeyEnum {
        /**
         * Each key is a generated string resource id. The label repeats the constant's name, so a
         * label from a server can be matched to its localized message.
         */
        AUTH_TAG_ERROR("AUTH_TAG_ERROR", R.string.AUTH_TAG_ERROR),
        AUTH_CUSTOMER_ERROR("AUTH_CUSTOMER_ERROR",
                R.string.AUTH_CUSTOMER_ERROR),
        AUTH_EXCEPTION("AUTH_EXCEPTION", R.string.AUTH_EXCEPTION),
        SERVER_CONNECT_TIMEOUT("SERVER_CONNECT_TIMEOUT",
                R.string.SERVER_CONNECT_TIMEOUT),
        EXCEPTION("EXCEPTION", R.string.EXCEPTION);

        private String label;
        private int key;

        private MESSAGE_MAPPING(String label, int key) {
            this.label = label;
            this.key = key;
        }

        /**
         * @param key
         *            按照key穫取label
         * @return label
         */
        public static String getEnumLabel(int key) {
            // Matching is by resource id, so the key must come from R.string, not from a resolved
            // message text.
            for (MESSAGE_MAPPING enumConstants : MESSAGE_MAPPING
                    .values()) {
                if (enumConstants.getKey() == key) {
                    return enumConstants.label;
                }
            }
            return null;
        }

        /**
         * @param label
         *            按照label穫取key
         * @return key
         */
        public static int getEnumCode(String label) {
            for (MESSAGE_MAPPING enumConstants : MESSAGE_MAPPING
                    .values()) {
                if (StringUtil.isEqual(enumConstants.getLabel(),
                        label)) {
                    return enumConstants.key;
                }
            }
            // Returns -1 when no label matches. Check for it before passing the value to
            // getString.
            return -1;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * @return String key．
         */
        public String toValueString() {
            // This gives the resource id in decimal, not the message text.
            return String.valueOf(key);
        }

        /**
         * @return String label．
         */
        public String toLabelString() {
            return String.valueOf(label);
        }

        @Override
        public String getEnumName() {
            return "MESSAGE_MAPPING";
        }

    }

}
