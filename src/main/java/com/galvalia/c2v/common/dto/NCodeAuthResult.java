/*
 * Carries one QR code (NCode) check as a mutable bean handed between screens. CaptureActivity
 * fills in the decoded text, auth type, device id, customer code and device type, then passes the
 * object to the serial-number screen under the key ncodeAuth; the other fields are set afterwards.
 * Every property is a String apart from authResult, an int, and no accessor checks, trims or
 * converts its value.
 */
package com.galvalia.c2v.common.dto;

import com.galvalia.c2v.common.core.BaseDto;

/**
 * The result of a QR code (NCode) check, handed from screen to screen.
 */
@SuppressWarnings("serial")
public class NCodeAuthResult extends BaseDto {
    /**
     * As a primitive int this reads 0 until it is set, so a stored result of 0 cannot be told from
     * one that was never stored.
     */
    private int authResult;
    private String showHistory;
    private String customerCode;
    /**
     * CaptureActivity fills this with Installation.id(this).
     */
    private String imeiCode;
    /**
     * Holds the full decoded text; CaptureActivity stores it only after checking that it starts
     * with WSConstants.QRCODE_MAIN_URL.
     */
    private String qrCode;
    private String genuineCode;
    private String authTime;
    /**
     * CaptureActivity stores the literal "1" here for each scanned code.
     */
    private String deviceType;
    /**
     * These flags are kept as text, so whatever string is stored comes back unchanged, with no
     * parsing to true or false.
     */
    private String ngMailFlag;
    private String overMaxTimesMailFlag;
    private String multiPhoneMailFlag;
    /**
     * Latitude and longitude are kept as text, so no number format or range is checked when they
     * are set.
     */
    private String latitude;
    private String longitude;
    private String itemCode;
    /**
     * snNo and snNoInput are separate fields; nothing here copies one into the other or compares
     * them.
     */
    private String snNo;
    /**
     * CaptureActivity stores the code of AuthEnum.AUTH_TYPE.QR_CODE here.
     */
    private String authType;
    private String showMaxAuthTimes;
    private String authTimes;
    /**
     * The four message fields hold plain text alongside the result; nothing here ties a message to
     * the value of authResult.
     */
    private String proofMsg;
    private String maxtimesMsg;
    private String ngMsg;
    private String historyMsg;
    private String reasonType;
    private String snNoCheckFlg;
    private String snNoInput;
    /**
     * extension1 to extension10 share their numbers with extensionName1 to extensionName10. Each
     * field is set on its own, so one side of a pair may be null while the other holds text.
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

    public int getAuthResult() {
        return authResult;
    }

    /**
     * Accepts any int; no range of result codes is enforced here.
     */
    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public String getShowHistory() {
        return showHistory;
    }

    /**
     * Every setter stores the reference it is given; null and blank strings are kept as they are,
     * so readers should expect either.
     */
    public void setShowHistory(String showHistory) {
        this.showHistory = showHistory;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    /**
     * Returns the decoded QR text as stored, including the leading QRCODE_MAIN_URL when
     * CaptureActivity set it.
     */
    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getGenuineCode() {
        return genuineCode;
    }

    public void setGenuineCode(String genuineCode) {
        this.genuineCode = genuineCode;
    }

    public String getAuthTime() {
        return authTime;
    }

    /**
     * The time is stored as text in whatever format the caller uses; no date parsing happens here.
     */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNgMailFlag() {
        return ngMailFlag;
    }

    public void setNgMailFlag(String ngMailFlag) {
        this.ngMailFlag = ngMailFlag;
    }

    public String getOverMaxTimesMailFlag() {
        return overMaxTimesMailFlag;
    }

    public void setOverMaxTimesMailFlag(String overMaxTimesMailFlag) {
        this.overMaxTimesMailFlag = overMaxTimesMailFlag;
    }

    public String getMultiPhoneMailFlag() {
        return multiPhoneMailFlag;
    }

    public void setMultiPhoneMailFlag(String multiPhoneMailFlag) {
        this.multiPhoneMailFlag = multiPhoneMailFlag;
    }

    /**
     * Returns the text as stored, or null when no position was set.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getAuthType() {
        return authType;
    }

    /**
     * Takes the code string, not the AuthEnum constant itself, so any text is accepted.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getShowMaxAuthTimes() {
        return showMaxAuthTimes;
    }

    public void setShowMaxAuthTimes(String showMaxAuthTimes) {
        this.showMaxAuthTimes = showMaxAuthTimes;
    }

    public void setAuthTimes(String authTimes) {
        this.authTimes = authTimes;
    }

    public String getProofMsg() {
        return proofMsg;
    }

    public void setProofMsg(String proofMsg) {
        this.proofMsg = proofMsg;
    }

    public String getMaxtimesMsg() {
        return maxtimesMsg;
    }

    public void setMaxtimesMsg(String maxtimesMsg) {
        this.maxtimesMsg = maxtimesMsg;
    }

    public String getNgMsg() {
        return ngMsg;
    }

    public void setNgMsg(String ngMsg) {
        this.ngMsg = ngMsg;
    }

    public String getHistoryMsg() {
        return historyMsg;
    }

    public void setHistoryMsg(String historyMsg) {
        this.historyMsg = historyMsg;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    /**
     * Returns the flag as stored text, so a comparison must be made on the string.
     */
    public String getSnNoCheckFlg() {
        return snNoCheckFlg;
    }

    public void setSnNoCheckFlg(String snNoCheckFlg) {
        this.snNoCheckFlg = snNoCheckFlg;
    }

    /**
     * Returns whatever text setSnNoInput last stored, or null.
     */
    public String getSnNoInput() {
        return snNoInput;
    }

    public void setSnNoInput(String snNoInput) {
        this.snNoInput = snNoInput;
    }

    /**
     * The extension getters and setters below repeat one pattern for the numbers 1 to 10; a new
     * pair needs a field, a getter and a setter added in the same way.
     */
    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public String getExtension3() {
        return extension3;
    }

    public void setExtension3(String extension3) {
        this.extension3 = extension3;
    }

    public String getExtension4() {
        return extension4;
    }

    public void setExtension4(String extension4) {
        this.extension4 = extension4;
    }

    public String getExtension5() {
        return extension5;
    }

    public void setExtension5(String extension5) {
        this.extension5 = extension5;
    }

    public String getExtension6() {
        return extension6;
    }

    public void setExtension6(String extension6) {
        this.extension6 = extension6;
    }

    public String getExtension7() {
        return extension7;
    }

    public void setExtension7(String extension7) {
        this.extension7 = extension7;
    }

    public String getExtension8() {
        return extension8;
    }

    public void setExtension8(String extension8) {
        this.extension8 = extension8;
    }

    public String getExtension9() {
        return extension9;
    }

    public void setExtension9(String extension9) {
        this.extension9 = extension9;
    }

    public String getExtension10() {
        return extension10;
    }

    public void setExtension10(String extension10) {
        this.extension10 = extension10;
    }

    /**
     * Names are read through their own getters, separately from the values, so a caller that shows
     * a name with its value must match them by number.
     */
    public String getExtensionName1() {
        return extensionName1;
    }

    public void setExtensionName1(String extensionName1) {
        this.extensionName1 = extensionName1;
    }

    public String getExtensionName2() {
        return extensionName2;
    }

    public void setExtensionName2(String extensionName2) {
        this.extensionName2 = extensionName2;
    }

    public String getExtensionName3() {
        return extensionName3;
    }

    public void setExtensionName3(String extensionName3) {
        this.extensionName3 = extensionName3;
    }

    public String getExtensionName4() {
        return extensionName4;
    }

    public void setExtensionName4(String extensionName4) {
        this.extensionName4 = extensionName4;
    }

    public String getExtensionName5() {
        return extensionName5;
    }

    public void setExtensionName5(String extensionName5) {
        this.extensionName5 = extensionName5;
    }

    public String getExtensionName6() {
        return extensionName6;
    }

    public void setExtensionName6(String extensionName6) {
        this.extensionName6 = extensionName6;
    }

    public String getExtensionName7() {
        return extensionName7;
    }

    public void setExtensionName7(String extensionName7) {
        this.extensionName7 = extensionName7;
    }

    public String getExtensionName8() {
        return extensionName8;
    }

    public void setExtensionName8(String extensionName8) {
        this.extensionName8 = extensionName8;
    }

    public String getExtensionName9() {
        return extensionName9;
    }

    public void setExtensionName9(String extensionName9) {
        this.extensionName9 = extensionName9;
    }

    public String getExtensionName10() {
        return extensionName10;
    }

    /**
     * Like the rest of the setters, this one overwrites any earlier name with the new reference.
     */
    public void setExtensionName10(String extensionName10) {
        this.extensionName10 = extensionName10;
    }
}
