/*
 * Adds to AuthResultDto the fields of an open-tag result, each written through a plain setter that
 * stores its argument unchanged, with no trimming, defaulting or null check. The class declares no
 * getters of its own. NfcStartActivity turns the result of OpenTagAuth.auth into JSON and then
 * into a map, and looks up keys such as serialNoCheckFlg in that map.
 */
package com.galvalia.c2v.authlib.dto;

/**
 * The open-tag authentication result: the tag, its product and serial number, and the
 * extension fields the service gives for it.
 */
public class AuthResultOpenDto extends AuthResultDto {
    private String suid;
    /**
     * NfcStartActivity.handlePost compares the serialNoCheckFlg entry of its result map with "0":
     * a genuine or fake result with "0" opens the serial-number screen first, and any other value
     * opens the genuine or fake screen directly.
     */
    private String serialNoCheckFlg;
    private String authType;
    private String productCode;
    private String serialNo;
    private String reasonType;
    /**
     * extension1 to extension10 are numbered like extensionName1 to extensionName10 below; nothing
     * here links a value to its name, so either side of a pair may be set while the other stays
     * null.
     */
    private String extension1;
    private String extension2;
    private String extension3;
    private String extension4;
    private String extension5;
    private String extension6;
    private String extension7;
    private String extension8;
    private String extension9;
    private String extension10;
    private String extensionName1;
    private String extensionName2;
    private String extensionName3;
    private String extensionName4;
    private String extensionName5;
    private String extensionName6;
    private String extensionName7;
    private String extensionName8;
    private String extensionName9;
    private String extensionName10;

    /**
     * Like every setter below, stores the reference as given, so a null from the caller replaces
     * any earlier value.
     */
    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setSerialNoCheckFlg(String serialNoCheckFlg) {
        this.serialNoCheckFlg = serialNoCheckFlg;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    /**
     * The ten extension setters are independent: setting extension3 does not touch extensionName3
     * or any other field.
     */
    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public void setExtension3(String extension3) {
        this.extension3 = extension3;
    }

    public void setExtension4(String extension4) {
        this.extension4 = extension4;
    }

    public void setExtension5(String extension5) {
        this.extension5 = extension5;
    }

    public void setExtension6(String extension6) {
        this.extension6 = extension6;
    }

    public void setExtension7(String extension7) {
        this.extension7 = extension7;
    }

    public void setExtension8(String extension8) {
        this.extension8 = extension8;
    }

    public void setExtension9(String extension9) {
        this.extension9 = extension9;
    }

    public void setExtension10(String extension10) {
        this.extension10 = extension10;
    }

    public void setExtensionName1(String extensionName1) {
        this.extensionName1 = extensionName1;
    }

    public void setExtensionName2(String extensionName2) {
        this.extensionName2 = extensionName2;
    }

    public void setExtensionName3(String extensionName3) {
        this.extensionName3 = extensionName3;
    }

    public void setExtensionName4(String extensionName4) {
        this.extensionName4 = extensionName4;
    }

    public void setExtensionName5(String extensionName5) {
        this.extensionName5 = extensionName5;
    }

    public void setExtensionName6(String extensionName6) {
        this.extensionName6 = extensionName6;
    }

    public void setExtensionName7(String extensionName7) {
        this.extensionName7 = extensionName7;
    }

    public void setExtensionName8(String extensionName8) {
        this.extensionName8 = extensionName8;
    }

    public void setExtensionName9(String extensionName9) {
        this.extensionName9 = extensionName9;
    }

    public void setExtensionName10(String extensionName10) {
        this.extensionName10 = extensionName10;
    }
}
