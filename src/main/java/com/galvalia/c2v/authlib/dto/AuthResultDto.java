/*
 * Mutable carrier for one authentication outcome: the result, challenge data, the status code with
 * its derived name, display messages, counters and mail flags. Every field is a String except
 * times. Callers fill it through setters. setReturnInfo sets the four status fields together and
 * derives statusName and reason from the status code through AuthEnum.AUTH_DETAIL_INFO. The
 * setters do not validate or convert anything.
 */
package com.galvalia.c2v.authlib.dto;

import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.Utilities;

public class AuthResultDto {
    private String historyMsg;
    private String authResult;
    private String result;
    private String customerCode;
    private String challenge;
    private String challengeSignature;
    private String versionInfo;
    /**
     * Only numeric field; it reads 0 until set.
     */
    private long times;
    /**
     * Overwritten by setReturnInfo with the derived statusName, so an earlier setReason value does
     * not survive that call.
     */
    private String reason;
    private String errorMessage;
    private String statusCode;
    /**
     * Set either directly or by setReturnInfo from statusCode, e.g. "WRONG_PARAMETER" gives "api
     * return is WRONG_PARAMETER".
     */
    private String statusName;
    private String errorKey;
    private String tagType;
    private String queryHistoryTimes;
    private String maxTimes;
    private String authMsg;
    private String itemCode;

    private String ngMsg;
    private String maxtimesMsg;


    private String proofMsg;

    /**
     * These display fields and showHistory start as "0" rather than null, so reading one that was
     * never set gives "0".
     */
    private String showMaxAuthTimes = "0";
    private String authTimes = "0";


    private String snNo;

    private String showHistory = "0";

    /**
     * No default, so unlike the neighbouring show flags this reads null until it is set.
     */
    private String showOverMaxTimes;

    private String multiPhoneMailFlag;
    private String ngMailFlag;
    private String overMaxTimesMailFlag;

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

    public String getShowHistory() {
        return showHistory;
    }

    public void setShowHistory(String showHistory) {
        this.showHistory = showHistory;
    }

    public String getShowMaxAuthTimes() {
        return showMaxAuthTimes;
    }

    public void setShowMaxAuthTimes(String showMaxAuthTimes) {
        this.showMaxAuthTimes = showMaxAuthTimes;
    }

    public String getAuthTimes() {
        return authTimes;
    }

    public void setAuthTimes(String authTimes) {
        this.authTimes = authTimes;
    }

    public String getNgMsg() {
        return ngMsg;
    }

    public void setNgMsg(String ngMsg) {
        this.ngMsg = ngMsg;
    }

    public String getMaxtimesMsg() {
        return maxtimesMsg;
    }

    public void setMaxtimesMsg(String maxtimesMsg) {
        this.maxtimesMsg = maxtimesMsg;
    }

    public String getHistoryMsg() {
        return historyMsg;
    }

    public void setHistoryMsg(String historyMsg) {
        this.historyMsg = historyMsg;
    }


    public String getProofMsg() {
        return proofMsg;
    }

    public void setProofMsg(String proofMsg) {
        this.proofMsg = proofMsg;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getChallengeSignature() {
        return challengeSignature;
    }

    public void setChallengeSignature(String challengeSignature) {
        this.challengeSignature = challengeSignature;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getShowOverMaxTimes() {
        return showOverMaxTimes;
    }

    public void setShowOverMaxTimes(String showOverMaxTimes) {
        this.showOverMaxTimes = showOverMaxTimes;
    }

    public String getQueryHistoryTimes() {
        return queryHistoryTimes;
    }

    public void setQueryHistoryTimes(String queryHistoryTimes) {
        this.queryHistoryTimes = queryHistoryTimes;
    }

    public String getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(String maxTimes) {
        this.maxTimes = maxTimes;
    }

    public String getAuthMsg() {
        return authMsg;
    }

    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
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

    /**
     * Stores the four status values and derives statusName, then copies it into reason. Example:
     * ("x", k, "", m) replaces the empty code with "UNKNOW_ERROR", so statusName and reason both
     * become "unKnow error". A code missing from AUTH_DETAIL_INFO, e.g. "BAD", makes statusName
     * and reason null and clears any earlier name.
     */
    public void setReturnInfo(String result, String errorKey, String statusCode, String errorMessage) {
        if (Utilities.isEmpty(statusCode)) {
            // The parameter itself is replaced, so the stored statusCode and the label lookup
            // below both use "UNKNOW_ERROR".
            statusCode = AuthEnum.AUTH_DETAIL_INFO.UNKNOW.getCode();
        }
        this.result = result;
        this.errorKey = errorKey;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        if (!Utilities.isEmpty(statusCode)) {
            // getEnumLabel returns null for an unlisted code, and that null overwrites any earlier
            // statusName.
            statusName = AuthEnum.AUTH_DETAIL_INFO.getEnumLabel(statusCode);
        }
        // Runs outside the if, so reason always mirrors whatever statusName holds at this point,
        // even when the lookup was skipped.
        this.reason = statusName;
    }
}
