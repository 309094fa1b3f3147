/*
 * Authenticates an NFC tag against a web service in two stages. baseAuth posts a request and maps
 * the JSON reply into an AuthResultOpenDto; the request holds the tag's hex ID, the customer code,
 * the stored language and device ID, a hashed password, the time-zone offset and the app key. auth
 * runs baseAuth first. When that call succeeded but gave no settled verdict (neither SUCCESS nor
 * FAKE), auth hands PUF tags to an authenticator built by OpenTagFactory and returns a tag-type
 * failure for any other type. The context, tag and request DTO come from the constructor or init;
 * customerCode and appKey must be set before auth.
 */
package com.galvalia.c2v.authlib;

import android.content.Context;
import android.nfc.Tag;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.dto.AuthResultOpenDto;
import com.galvalia.c2v.authlib.dto.HttpInDto;
import com.galvalia.c2v.authlib.util.DataSyncUtil;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.authlib.util.Utilities;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 開放型標籤認證類別
 *
 */
public class OpenTagAuth {
	
	private Context theContext;//context
	private Tag theTag;//IC卡
	private HttpInDto theHttpIn;//WebService請求用DTO
	/**
	 * Required by baseAuth: when Utilities.isEmpty reports it empty, baseAuth returns
	 * AUTH_CUSTOMER_ERROR before building or sending any request.
	 */
	private String customerCode;//客戶編碼
	private String modelName;
	private String makerName;
	private String osVersion;
	/**
	 * Sent as the request's appKey and also handed to the PUF authenticator in auth.
	 */
	private String appKey;
	private int testVersionFlag;
	
	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public OpenTagAuth(Context context, Tag tag, HttpInDto httpIn) {
		init(context, tag, httpIn);
	}
	/**
	 * Replaces only the tag, context and request DTO, so one instance can be reused for a new tag
	 * while customerCode, appKey and the device fields keep their values.
	 */
	public void init(Context context, Tag tag, HttpInDto httpIn) 
	{
		this.theTag = tag;
		this.theContext = context;
		this.theHttpIn = httpIn;
	}
	
	/**
	 * Returns baseAuth's DTO unchanged when the call failed or already reached SUCCESS or FAKE;
	 * otherwise it runs the second stage with the stored device ID and the times count from the
	 * first reply.
	 */
	public AuthResultOpenDto auth() {
		AuthResultOpenDto result = null;
		
		// Same preference key that baseAuth sends as deviceId; here the value goes to the PUF
		// stage.
		String imeiCode = PreferencesUtils.getString(theContext, "imeiCode");
		
		//基本認證
		result = baseAuth();
		if (Utilities.isEqual(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(), result.getResult())) {
			//do nothing
		} else {
			// A result code that is neither FAIL nor SUCCESS also skips the second stage and is
			// returned as is.
			if (Utilities.isEqual(AuthEnum.WEBSERVICE_RESULT.SUCCESS.getCode(), result.getResult())) {
				//認證結果未定時，依標籤類型進行認證
				if(!(Utilities.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), result.getAuthResult()) 
					|| Utilities.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(), result.getAuthResult())))
				{
	    			String tagType = result.getTagType();
	    			// Usage count parsed from the first reply; it is carried into the PUF stage or
	    			// onto the error DTO.
	    			long times = result.getTimes();
	    			if(Utilities.isEqual(AuthEnum.TAG_TYPE.PUF.getCode(), tagType)) {
	    				OpenTagFactory factory = new OpenTagFactory();
	    				OpenPUFtag001 openPufTag001 = factory.createPUFtag001();
	    				openPufTag001.setAppKey(appKey);
	    				// result is not reassigned on this branch, so the object passed in here is
	    				// the one returned to the caller.
	    				openPufTag001.auth(theContext, theTag, imeiCode, this.theHttpIn, times, result);
	    			} else {
						//cardType非法
	    				result = new AuthResultOpenDto();
	    				// Element 0 of a new Throwable's stack trace is the current method, so
	    				// this statement's file name and line number become the last return-info
	    				// argument; every error path in this class uses the same pattern.
	    				StackTraceElement e = new Throwable().getStackTrace()[0];
						result.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
					                           "AUTH_TAG_ERROR",
					                           AuthEnum.AUTH_DETAIL_INFO.TAG_TYPE_ERROR.getCode(),
					                           e.getFileName()+":Line"+e.getLineNumber());
						result.setTimes(times);
	    			}
	    			// The result keeps the tag type the reply held, also on the tag-type error.
	    			result.setTagType(tagType);
				}
			}
		}

		//FOR TEST
		if (testVersionFlag == 1) {
			
		}
		
		return result;
	}

    /**
     * 開放認證API
     * 
     * @return 認證結果Dto
     */
	public AuthResultOpenDto baseAuth() {
		
		AuthResultOpenDto dto = new AuthResultOpenDto();
		
		//if no customerCode return error
		if (Utilities.isEmpty(customerCode)) {
			StackTraceElement e = new Throwable().getStackTrace()[0];
			dto.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
		        "AUTH_CUSTOMER_ERROR",
		        AuthEnum.AUTH_DETAIL_INFO.AUTH_CUSTOMER_ERROR.getCode(),
		        e.getFileName()+":Line"+e.getLineNumber());
			return dto;
		}
		
		//WEB服務請求參數
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Upper-cased hex form of the tag's ID bytes; the same string is stored as the DTO's suid
		// on success.
		paramMap.put("suid", Utilities.toHexString(theTag.getId()).toUpperCase());
		paramMap.put("customerCode", customerCode);
		paramMap.put("language", PreferencesUtils.getString(theContext, "Language"));
		// The service receives the MD5 digest of the constant, not the constant itself.
		paramMap.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));
		paramMap.put("deviceId", PreferencesUtils.getString(theContext, "imeiCode"));
        Map<String, String> strResult = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // Offset of the default time zone from UTC in milliseconds at the current instant,
        // daylight saving included; for example, 28800000 for UTC+8.
        int tzoffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
        paramMap.put("timeZoneRowOffset", tzoffset);
        paramMap.put("appKey", appKey);
        
        try {
        	//呼出身份認證API
    		String resultJson = DataSyncUtil.readContentFromPost(theHttpIn.getWebServiceType() + theHttpIn.getHost() + "/C2V_WS/TagAuthOpenWebService/baseTagAuthOpen", JSONUtils.bean2json(paramMap));
    		Map<String, Object> map = JSONUtils.getMap(resultJson);
    		
    		//WEB服務為null,錯誤處理
    		if (map == null) {
    			StackTraceElement e = new Throwable().getStackTrace()[0];
    			dto.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
			        "AUTH_EXCEPTION",
			        AuthEnum.AUTH_DETAIL_INFO.RESPONSE_ERROR.getCode(),
			        e.getFileName()+":Line"+e.getLineNumber());
    			return dto;
    		}
    		
    		strResult.put("result", Utilities.toStringIfNull(map.get("result")));
    		String times = Utilities.toStringIfNull(map.get("times"));
    		// Parsed once and copied onto the DTO on success and on server-reported failures, but
    		// not when the reply map is null or an exception is caught.
    		long lTimes = Utilities.formatLong(times);
    		
    		if (Utilities.isEqual(AuthEnum.WEBSERVICE_RESULT.SUCCESS.getCode(), strResult.get("result"))) {
    			
    			String tagType = Utilities.toStringIfNull(map.get("tagType"));
    			String authResult = Utilities.toStringIfNull(map.get("authResult"));
    			
    			dto.setResult(AuthEnum.WEBSERVICE_RESULT.SUCCESS.getCode());
    			dto.setAuthResult(authResult);
    			dto.setTagType(tagType);
    			dto.setTimes(lTimes);
    			
    			dto.setChallenge(JSONUtils.getJsonValue(map, "challenge"));
				dto.setChallengeSignature(JSONUtils.getJsonValue(map, "challengeSignature"));
				dto.setCustomerCode(JSONUtils.getJsonValue(map, "customerCode"));
				dto.setShowHistory(JSONUtils.getJsonValue(map, "showHistory"));
				dto.setShowMaxAuthTimes(JSONUtils.getJsonValue(map, "showMaxAuthTimes"));
				dto.setNgMailFlag(JSONUtils.getJsonValue(map, "ngMailFlag"));
				dto.setMultiPhoneMailFlag(JSONUtils.getJsonValue(map, "multiPhoneMailFlag"));
				dto.setOverMaxTimesMailFlag(JSONUtils.getJsonValue(map, "overMaxTimesMailFlag"));
				dto.setShowOverMaxTimes(JSONUtils.getJsonValue(map, "showOverMaxTimes"));
				dto.setQueryHistoryTimes(JSONUtils.getJsonValue(map, "queryHistoryTimes"));
				dto.setMaxTimes(JSONUtils.getJsonValue(map, "maxTimes"));
				dto.setAuthMsg(JSONUtils.getJsonValue(map, "authMsg"));
				dto.setProductCode(JSONUtils.getJsonValue(map, "productCode"));
				dto.setSerialNo(JSONUtils.getJsonValue(map, "serialNo"));
				dto.setReasonType(JSONUtils.getJsonValue(map, "reasonType"));
    			String serialNoCheckFlg = JSONUtils.getJsonValue(map, "serialNoCheckFlg");
    			String extension1	= JSONUtils.getJsonValue(map, "extension1");
    			String extension2	= JSONUtils.getJsonValue(map, "extension2");
    			String extension3	= JSONUtils.getJsonValue(map, "extension3");
    			String extension4	= JSONUtils.getJsonValue(map, "extension4");
    			String extension5	= JSONUtils.getJsonValue(map, "extension5");
    			String extension6	= JSONUtils.getJsonValue(map, "extension6");
    			String extension7	= JSONUtils.getJsonValue(map, "extension7");
    			String extension8	= JSONUtils.getJsonValue(map, "extension8");
    			String extension9	= JSONUtils.getJsonValue(map, "extension9");
    			String extension10	= JSONUtils.getJsonValue(map, "extension10");
    			String extensionName1	= JSONUtils.getJsonValue(map, "extensionName1");
    			String extensionName2	= JSONUtils.getJsonValue(map, "extensionName2");
    			String extensionName3	= JSONUtils.getJsonValue(map, "extensionName3");
    			String extensionName4	= JSONUtils.getJsonValue(map, "extensionName4");
    			String extensionName5	= JSONUtils.getJsonValue(map, "extensionName5");
    			String extensionName6	= JSONUtils.getJsonValue(map, "extensionName6");
    			String extensionName7	= JSONUtils.getJsonValue(map, "extensionName7");
    			String extensionName8	= JSONUtils.getJsonValue(map, "extensionName8");
    			String extensionName9	= JSONUtils.getJsonValue(map, "extensionName9");
    			String extensionName10	= JSONUtils.getJsonValue(map, "extensionName10");

	    		dto.setExtension1(extension1);
	        	dto.setExtension2(extension2);
	        	dto.setExtension3(extension3);
	        	dto.setExtension4(extension4);
	        	dto.setExtension5(extension5);
	        	dto.setExtension6(extension6);
	        	dto.setExtension7(extension7);
	        	dto.setExtension8(extension8);
	        	dto.setExtension9(extension9);
	        	dto.setExtension10(extension10);
	        	dto.setExtensionName1(extensionName1);
	        	dto.setExtensionName2(extensionName2);
	        	dto.setExtensionName3(extensionName3);
	        	dto.setExtensionName4(extensionName4);
	        	dto.setExtensionName5(extensionName5);
	        	dto.setExtensionName6(extensionName6);
	        	dto.setExtensionName7(extensionName7);
	        	dto.setExtensionName8(extensionName8);
	        	dto.setExtensionName9(extensionName9);
	        	dto.setExtensionName10(extensionName10);
        		
            	dto.setSuid(Utilities.toHexString(theTag.getId()).toUpperCase());
            	dto.setSerialNoCheckFlg(serialNoCheckFlg);
            	// authType is always "1" on this path.
            	dto.setAuthType("1");
	        	// authMsg was also stored as a string above; here the raw value is cast to
	        	// JSONArray, and a value of another type throws ClassCastException, which the
	        	// outer catch reports as AUTH_EXCEPTION.
	        	JSONArray jsonAuthMsg = (JSONArray) map.get("authMsg");
	        	if (jsonAuthMsg != null && jsonAuthMsg.length() >= 1) {
	            	try {
    	        		// Only the first element is read. JSONObject.get throws when a key is
    	        		// missing, and the inner catch then reports FAIL using the reply's
    	        		// errorKey and statusCode while keeping times.
    	        		JSONObject jsonRowObject = (JSONObject) jsonAuthMsg.get(0);
    	        		dto.setProofMsg(Utilities.nvl(jsonRowObject.get("proofMsg")));
    	        		dto.setMaxtimesMsg(Utilities.nvl(jsonRowObject.get("maxtimesMsg")));
    	        		dto.setNgMsg(Utilities.nvl(jsonRowObject.get("ngMsg")));
    	        		dto.setHistoryMsg(Utilities.nvl(jsonRowObject.get("historyMsg")));
	            	} catch (Exception e) {
	            		StackTraceElement e1 = new Throwable().getStackTrace()[0];
	            		dto.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
	                		JSONUtils.getJsonValue(map, "errorKey"),
	                		JSONUtils.getJsonValue(map, "statusCode"),
	                		e1.getFileName()+":Line"+e1.getLineNumber());
	            		dto.setTimes(lTimes);
	            		return dto;
	            	}
	        	}
            	
            	// authTimes is taken from the reply's queryTimes key.
            	dto.setAuthTimes(JSONUtils.getJsonValue(map, "queryTimes"));
				dto.setShowOverMaxTimes(JSONUtils.getJsonValue(map, "showOverMaxTimes"));
    		} else {
    			// The server reported a non-success result, so its errorKey and statusCode become
    			// the return info.
    			StackTraceElement e = new Throwable().getStackTrace()[0];
                dto.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
                    JSONUtils.getJsonValue(map, "errorKey"),
                    JSONUtils.getJsonValue(map, "statusCode"),
                    e.getFileName()+":Line"+e.getLineNumber());
                dto.setTimes(lTimes);
    		}
        } catch (Exception e) {
        	StackTraceElement e1 = new Throwable().getStackTrace()[0];
            dto.setReturnInfo(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(),
                "AUTH_EXCEPTION",
                AuthEnum.AUTH_DETAIL_INFO.UNKNOW.getCode(),
                e1.getFileName()+":Line"+e1.getLineNumber());
        }
		return dto;
	}


	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	
	public int getTestVersionFlag() {
		return testVersionFlag;
	}

	public void setTestVersionFlag(int testVersionFlag) {
		this.testVersionFlag = testVersionFlag;
	}

}
