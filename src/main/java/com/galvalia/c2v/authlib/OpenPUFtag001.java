/*
 * Authenticates an NFC-A tag by challenge and response against a web service. auth connects to the
 * tag, checks the first UID byte, runs a best-effort fixup of configuration pages, then calls
 * authenticate. authenticate reads tag memory, sends the challenge found in the dto to the tag,
 * and posts the tag's 64-byte reply with the challenge signature to the server. readMemory and
 * writeMemory carry all tag traffic over the connection opened in auth; on failure they record a
 * status code and code location in statusCode and errorMessage, which the catch blocks up the
 * chain copy into the dto.
 */
package com.galvalia.c2v.authlib;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.util.Log;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum.AUTH_DETAIL_INFO;
import com.galvalia.c2v.authlib.constant.AuthEnum.WEBSERVICE_RESULT;
import com.galvalia.c2v.authlib.dto.AuthResultOpenDto;
import com.galvalia.c2v.authlib.dto.HttpInDto;
import com.galvalia.c2v.authlib.util.DataSyncUtil;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.authlib.util.Utilities;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OpenPUFtag001 implements ISpecialOpenAuth {
    private Context theContext;
    private Tag theTag;
    /**
     * Opened in auth, so readMemory and writeMemory only work between the connect and close done
     * there.
     */
    private NfcA theConnection;
    private byte TagType;
    private String theImeiCode;
    private String szeDatabase;
    static final int PAGE_SIZE = 16;
    /**
     * authenticate replaces this with 49, or with 0 when the first four eDatabase bytes are zero.
     */
    private Integer dbeSize = 128;
    private String sInternalByte;
    private String sTransactionType = "1";
    static final byte VERAYO_ISO_UID_COMPANY_CODE = 0x3C;
    /**
     * Written to page 0xD3 between the result reads in getChallengeResponse.
     */
    static final byte[] TX_CONTINUE_CMD_BUFFER = {0x00, 0x08, 0x00, 0x00};
    public byte[] eDatabase;
    /**
     * Set by readMemory, writeMemory and getChallengeResponse when they fail, together with
     * errorMessage holding the failing code location; the catch blocks copy both into the dto.
     */
    public String statusCode;
    public String reasonKey;
    public String errorMessage;
    /**
     * Sent as appKey in each server request; if setAppKey was not called before auth, the packet
     * holds null for it.
     */
    private String appKey;
    /**
     * Copied from auth's argument, increased by the server's reported times in authenticate, then
     * written to the dto at the end of auth.
     */
    private long times;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    @Override
    public void auth(Context context, Tag tag, String imeiCode, HttpInDto httpInDto, long times, AuthResultOpenDto dto) {
        Log.i("========", "PUFtag001.auth start");
        this.times = times;
        this.theContext = context;
        // NfcA.get returns null for a tag without NfcA, so connect then throws and the
        // NFC_CONNECT_ERROR branch handles it.
        this.theConnection = NfcA.get(tag);
        try {
            this.theConnection.connect();
        } catch (Exception e) {
            // Records the file name and line of this point as the failure detail; the same pattern
            // recurs below.
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_EXCEPTION", AUTH_DETAIL_INFO.NFC_CONNECT_ERROR.getCode(), ste.getFileName() + ":Line" + ste.getLineNumber());
            dto.setTimes(this.times);
            // Returns before the close below, since the connection never opened.
            return;
        }
        this.theTag = tag;
        this.theImeiCode = imeiCode;
        byte[] tagID = this.theTag.getId();
        // Only tags whose first UID byte equals VERAYO_ISO_UID_COMPANY_CODE are authenticated; all
        // others get TAG_TYPE_ERROR.
        if (tagID[0] == VERAYO_ISO_UID_COMPANY_CODE) {
            this.TagType = tagID[0];
            try {
                // The 16 bytes cover four 4-byte pages from 0x13; fixupRAAndNDEF only inspects and
                // writes back the first four bytes.
                byte[] configSector = this.readMemory((byte) 0x13, PAGE_SIZE);
                this.fixupRAAndNDEF(configSector);
                // authenticate catches its own exceptions and returns the same dto, so the catch
                // below is reached when the config read above fails, using the status and location
                // readMemory recorded.
                dto = this.authenticate(dto, httpInDto);
            } catch (Exception e) {
                dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_EXCEPTION", this.statusCode, this.errorMessage);
            }
        } else {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_TAG_ERROR", AUTH_DETAIL_INFO.TAG_TYPE_ERROR.getCode(), ste.getFileName() + ":Line" + ste.getLineNumber());
        }
        // Closed on every path where connect succeeded, whatever authenticate produced.
        try {
            this.theConnection.close();
        } catch (Exception ignored) {
            // The result is already set; a failed close changes nothing in it
        }
        Log.i("========", "PUFtag001.auth end");
        dto.setTimes(this.times);
    }

    /**
     * Fills dto from one challenge-response round: reads tag memory, requires a challenge and
     * signature already in dto, gets the tag's reply, posts it and maps the server's JSON onto
     * dto. Every outcome is written into the passed dto, which is returned.
     */
    public AuthResultOpenDto authenticate(AuthResultOpenDto dto, HttpInDto httpInDto) {
        // Failures recorded by an earlier call or by the ignored fixup are not this call's cause.
        this.statusCode = null;
        this.errorMessage = null;
        try {
            // eDatabase: three 16-byte reads from page 0x14 plus byte 3 of page 0x13
            this.eDatabase = this.readMemory((byte) 0x14, PAGE_SIZE * 3);
            byte[] cMems = readMemory((byte) 0x13, PAGE_SIZE);
            // Grows the 48-byte read to 49 so byte 3 of page 0x13 can sit at index 48.
            eDatabase = Arrays.copyOf(eDatabase, PAGE_SIZE * 3 + 1);
            eDatabase[48] = cMems[3];
            dbeSize = PAGE_SIZE * 3 + 1;
            // With the first four bytes from page 0x14 all zero, toHexString gets a length of 0
            // instead of 49.
            if (eDatabase[0] == (byte) 0 && eDatabase[1] == (byte) 0 && eDatabase[2] == (byte) 0 && eDatabase[3] == (byte) 0)
                dbeSize = 0;
            this.szeDatabase = Utilities.toHexString(this.eDatabase, dbeSize).toUpperCase();

            byte[][] aMessages = new byte[8][PAGE_SIZE];
            // The read covers pages 0 to 3; only byte 9 of it is kept.
            aMessages[0] = this.readMemory((byte) 0, PAGE_SIZE);

            // Unsigned decimal text of byte 9, so 0xA5 becomes "165" rather than "-91".
            this.sInternalByte = Integer.toString(aMessages[0][9] & 0xFF);

            // Without either value no challenge is sent to the tag and RESPONSE_ERROR is returned.
            if (Utilities.isEmpty(dto.getChallenge()) || Utilities.isEmpty(dto.getChallengeSignature())) {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_EXCEPTION", AUTH_DETAIL_INFO.RESPONSE_ERROR.getCode(), ste.getFileName() + ":Line" + ste.getLineNumber());
                return dto;
            }
            byte[] byteChallenge = Utilities.hexString2ByteArray(dto.getChallenge());
            // The challenge hex must decode to at least 8 bytes, since getChallengeResponse writes
            // 8 of them; the 64-byte reply becomes 128 uppercase hex characters.
            byte[] byteReadTagResponse = this.getChallengeResponse(byteChallenge);
            String strChallengeResponse = Utilities.toHexString(byteReadTagResponse).toUpperCase();
            String strChallengeSignature = dto.getChallengeSignature();
            String strRespFromServ = this.authenticateToken(dto.getCustomerCode(), httpInDto, strChallengeSignature, strChallengeResponse);
            Map<String, Object> result = JSONUtils.getMap(strRespFromServ);
            // A null map from getMap ends in RESPONSE_ERROR.
            if (result == null) {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_EXCEPTION", AUTH_DETAIL_INFO.RESPONSE_ERROR.getCode(), ste.getFileName() + ":Line" + ste.getLineNumber());
                return dto;
            }
            String webServiceResp = JSONUtils.getJsonValue(result, "result");
            // auth later writes the sum to dto, so 120 passed in and a reported 35 give 155.
            times += Utilities.formatLong(Utilities.toStringIfNull(result.get("times")));
            // Success is judged only by the "result" value; authResult is copied as the server
            // sent it.
            if (Utilities.isEqual(WEBSERVICE_RESULT.SUCCESS.getCode(), webServiceResp)) {
                dto.setResult(WEBSERVICE_RESULT.SUCCESS.getCode());
                dto.setAuthResult(JSONUtils.getJsonValue(result, "authResult"));
            } else {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                // On a non-success result, the error key and status code come from the server's
                // JSON, with this line's location as detail.
                dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), JSONUtils.getJsonValue(result, "errorKey"), JSONUtils.getJsonValue(result, "statusCode"), ste.getFileName() + ":Line" + ste.getLineNumber());
            }
            return dto;
        } catch (Exception e) {
            // Keeps the status and location recorded by a failing tag read or write; only sets them
            // here when none was recorded.
            if (Utilities.isEmpty(this.errorMessage)) {
                this.statusCode = AUTH_DETAIL_INFO.UNKNOW.getCode();
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
            }
            dto.setReturnInfo(WEBSERVICE_RESULT.FAIL.getCode(), "AUTH_EXCEPTION", this.statusCode, this.errorMessage);
            return dto;
        }

    }

    /**
     * Posts one JSON packet with IMEI, tag UID in uppercase hex, signature, tag reply, customer
     * code, stored language, MD5 of WS_PASSWORD and appKey to webServiceType + host + a fixed
     * path, returning what readContentFromPost yields. Its exceptions reach authenticate's catch,
     * which then reports UNKNOW.
     */
    private String authenticateToken(String customerCode, HttpInDto httpInDto, String strChallengeSignature, String strChallengeResponse) throws Exception {
        Map<String, Object> dataPacket = new HashMap<String, Object>();
        dataPacket.put("strImeiCode", this.theImeiCode);
        dataPacket.put("UID", Utilities.toHexString(this.theTag.getId()).toUpperCase());
        dataPacket.put("challengeSignature", strChallengeSignature);
        dataPacket.put("challengeResponse", strChallengeResponse);
        dataPacket.put("customerCode", customerCode);
        dataPacket.put("language", PreferencesUtils.getString(theContext, "Language"));
        dataPacket.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));
        dataPacket.put("appKey", this.appKey);
        return DataSyncUtil.readContentFromPost(httpInDto.getWebServiceType() + httpInDto.getHost() + "/C2V_WS/TagAuthOpenWebService/verayoPufAuth", JSONUtils.bean2json(dataPacket));
    }

    /**
     * Writes an 8-byte challenge to pages 0xD0 and 0xD1, then joins four 16-byte reads from 0xC0
     * into 64 bytes, writing the continue buffer to 0xD3 before each read after the first. A
     * failure is recorded as REDERAUTHFAILDED with this method's location, replacing what
     * readMemory or writeMemory set, and rethrown.
     */
    private byte[] getChallengeResponse(byte[] eByteChallenge) throws Exception {
        byte[] output = new byte[PAGE_SIZE * 4];
        try {
            //Send Challenge
            this.writeMemory((byte) 0xD0, 8, eByteChallenge);
            //PageRead
            byte[] result = this.readMemory((byte) 0xC0, PAGE_SIZE);
            System.arraycopy(result, 0, output, 0, result.length);
            //Continue reading the remaining three pages
            for (int i = 1; i < 4; i++) {
                //Continue command, then PageRead
                this.writeMemory((byte) 0xD3, 4, TX_CONTINUE_CMD_BUFFER);
                // The address stays 0xC0 on every pass; only the continue write separates the
                // reads.
                result = readMemory((byte) 0xC0, PAGE_SIZE);
                // Read i lands at offset 16 * i: 16, 32 and 48.
                System.arraycopy(result, 0, output, result.length * i, result.length);
            }
        } catch (Exception ex) {
            this.statusCode = AUTH_DETAIL_INFO.REDERAUTHFAILDED.getCode();
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
            throw ex;
        }
        return output;
    }

    //NDEF and RA double-checks
    private void fixupRAAndNDEF(byte[] confSector) {
        try {
            byte byteRA = confSector[3];
            byte[] result;
            if ((byteRA & 0xC0) != 0x80) { // Top two bits of byte 3 are not 10
                // For example 0x3F becomes 0xBC: 0x3C is kept, bits 0 and 1 are cleared, and 0x80
                // is added.
                confSector[3] = (byte) ((byteRA & 0x3C) | 0x80); // Keep bits 2-5, set the top two bits to 10
                // Writes only the first four bytes, page 0x13; pages 2 and 3 are not checked in
                // this call.
                writeMemory((byte) 0x13, 0x04, confSector);
            } else {
                result = readMemory((byte) 0x02, PAGE_SIZE); // Fetch page 2
                if ((result[1] & 0x07) != 0x07) {
                    // Only bits 0 to 2 change; bits 3 to 7 are written back as read.
                    result[1] = (byte) (result[1] | 0x07); // Set bits 0-2 of byte 1
                    // For example 0x48 becomes 0x4F; bytes 0 to 3 of the read go back to page 2.
                    writeMemory((byte) 0x02, 0x04, result);
                }
                byte[] result2 = readMemory((byte) 0x03, PAGE_SIZE); // Fetch page 3
                // Any other byte 0 resets bytes 0 to 7 to 0xE1 followed by seven zeros.
                if (result2[0] != (byte) 0xe1) {
                    result2[0] = (byte) 0xE1;
                    result2[1] = (byte) 0x00;
                    result2[2] = (byte) 0x00;
                    result2[3] = (byte) 0x00;
                    result2[4] = (byte) 0x00;
                    result2[5] = (byte) 0x00;
                    result2[6] = (byte) 0x00;
                    result2[7] = (byte) 0x00;
                    writeMemory((byte) 0x03, 0x08, result2); // Rewrite pages 3 and 4
                }
            }
        } catch (Exception ignored) {
            // Failures here are ignored
        }
    }

    /**
     * Reads byteNumToRead bytes, a multiple of 16, with one 16-byte request per step, moving the
     * address on by 4 each step. For example, 48 bytes from 0x14 come from 0x14, 0x18 and 0x1C. A
     * reply of any length other than 16 fails the read.
     */
    public byte[] readMemory(byte byteTagMemoryPos, int byteNumToRead) throws Exception {
        byte[] out = new byte[byteNumToRead];
        try {
            if (byteNumToRead % PAGE_SIZE != 0) {
                this.statusCode = AUTH_DETAIL_INFO.READ_FAILED.getCode();
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
                throw new Exception("ReadTagMemory Failed - Length not % 16");
            }
            // Sign-extends the byte, so 0xC0 gives -64; the cast in the request restores 0xC0.
            int currPageAddr = byteTagMemoryPos;
            for (int in = 0; in < byteNumToRead; in += PAGE_SIZE) {
                byte[] data = new byte[]{(byte) 0x30, (byte) currPageAddr};
                byte[] byteTagMemory = this.theConnection.transceive(data);
                if (byteTagMemory.length != PAGE_SIZE) {
                    this.statusCode = AUTH_DETAIL_INFO.READ_FAILED.getCode();
                    StackTraceElement ste = new Throwable().getStackTrace()[0];
                    this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
                    throw new Exception("failed to read a page (16 bytes) from tag");
                }
                System.arraycopy(byteTagMemory, 0, out, in, PAGE_SIZE);
                currPageAddr += 4;
                // Keeps the address in byte range, so 0xFC plus 4 wraps to 0x00.
                currPageAddr = (byte) currPageAddr;
            }
        } catch (Exception ex) {
            // Every failure, the length checks above included, ends here, so callers see
            // READ_FAILED with this catch's location.
            this.statusCode = AUTH_DETAIL_INFO.READ_FAILED.getCode();
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
            throw ex;
        }
        return out;
    }

    /**
     * Writes length bytes of in, a multiple of 4, as one 4-byte request per page, advancing one
     * page each time. For example, length 8 at 0xD0 sends in[0..3] to 0xD0 and in[4..7] to 0xD1.
     * in must hold at least length bytes, else the index error ends in WRITE_FAILED. Tag replies
     * are not checked.
     */
    public void writeMemory(byte byteTagMemoryPos, int length, byte[] in) throws Exception {
        try {
            if (length % 4 != 0) {
                this.statusCode = AUTH_DETAIL_INFO.WRITE_FAILED.getCode();
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
                throw new Exception("WriteTagMemory Failed - Length not % 4");
            }
            // Masked to 0..255 so addresses above 0x7F count up unsigned, unlike the sign-extended
            // start in readMemory.
            int currPageAddr = byteTagMemoryPos & 0xFF;
            for (int i = 0; i < length; i += 4) {
                byte[] data = new byte[6];
                data[0] = (byte) 0xA2;
                data[1] = (byte) currPageAddr;
                data[2] = in[i];
                data[3] = in[i + 1];
                data[4] = in[i + 2];
                data[5] = in[i + 3];
                this.theConnection.transceive(data);
                currPageAddr++;
            }
        } catch (Exception ex) {
            // As in readMemory, every failure ends here with WRITE_FAILED and this catch's
            // location.
            this.statusCode = AUTH_DETAIL_INFO.WRITE_FAILED.getCode();
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            this.errorMessage = ste.getFileName() + ":Line" + ste.getLineNumber();
            throw ex;
        }
    }
}
