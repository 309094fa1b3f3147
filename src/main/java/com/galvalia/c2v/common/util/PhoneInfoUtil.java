/*
 * Gathers device status values: NFC state, network connection type and the installation ID. Each
 * check returns a result constant and also records it in an instance map under its own result key.
 * The map constructor runs only the checks whose parameter key is present, in the order NFC,
 * network, then ID, and passes the Context stored under that key. Afterwards getResulMap holds
 * just the requested results. checkSDRW is static and does not touch the map.
 */
package com.galvalia.c2v.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;

import java.util.HashMap;

/**
 * 端末情報のチェックUtil
 * 
 *　１．getIMEICode();
 * 　　IMEICODEを取得
 *  ２．judgeNFC()
 *     NFCあるかチェック
 *  ３.checkConnected()
 *     ネットワークつながるかチェック
 *  ４．checkSDRW() 
 *    SDカードが使えるチェック
 *  
 *
 */
public class PhoneInfoUtil {

    /**
     * 返却用Map
     * 
     */
    private HashMap<String, Object> resulMap = new HashMap<String, Object>();

    /**
     * パラメータによって情報を収集し、返却用MAPに格納
     * @param hash HashMap
     */
    public PhoneInfoUtil(HashMap<String, Object> hash){
    	
       // The value under each key is cast to Context, so a value of another type throws
       // ClassCastException.
       if(hash.containsKey(COMMConstants.PARAM_KEY_JUDGENFC)){
    	   
    	   judgeNFC((Context) hash.get(COMMConstants.PARAM_KEY_JUDGENFC));
       }
       if(hash.containsKey(COMMConstants.PARAM_KEY_NETCONNECT)){
    	   
    	   checkConnected((Context) hash.get(COMMConstants.PARAM_KEY_NETCONNECT));
       }
       if(hash.containsKey(COMMConstants.PARAM_KEY_IMEI)){
    	   
    	   getIMEICode((Context) hash.get(COMMConstants.PARAM_KEY_IMEI));
       }

	}

    /**
     * Leaves the map empty; callers then run the checks they need one by one.
     */
    public PhoneInfoUtil() {}
    
	/**
	 * 端末固有ID（インストールID）を取得し、保存する
	 * @param context コンテキスト
	 * @return result　string 型
	 */
	public String getIMEICode(Context context) {

		String result = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Despite the method name, the value is the UUID from Installation.id, not a hardware
		// IMEI.
		result = Installation.id(context);
		result = StringUtil.nvl(result);
		// Persisted under the key "imeiCode" in addition to being returned and placed in the map.
		PreferencesUtils.putString(context,"imeiCode",result);
		
		resulMap.put(COMMConstants.PARAM_KEY_RIMEI, result);
		return result;

	}
    
    
    /**
     * NFC存在チェック
     * 	NFCがなければ、「NFC_NOTEXIT」を返します。
     * 	NFCがあるが使用してないのは「NFC_NOT_OPENED」を返します。
     *	NFCがあるしちゃんと使用中は「NFC_OPENED」を返します。
     *  @param context Context
     * @return result　String
     */
    public String judgeNFC(Context context){
		
    	// Every branch below overwrites this default.
    	String result = COMMConstants.NFC_NOTEXIT;
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
		
		// Android returns a null adapter when the device has no NFC hardware, which gives the
		// first of the three outcomes.
		if(nfcAdapter == null) {
			resulMap.put(COMMConstants.PARAM_KEY_RJUDGENFC, COMMConstants.NFC_NOTEXIT);
			result = COMMConstants.NFC_NOTEXIT;
		}else {
			if(nfcAdapter.isEnabled()) {
				resulMap.put(COMMConstants.PARAM_KEY_RJUDGENFC, COMMConstants.NFC_OPENED);
				result = COMMConstants.NFC_OPENED;
			}else {
				resulMap.put(COMMConstants.PARAM_KEY_RJUDGENFC, COMMConstants.NFC_NOT_OPENED);
				result = COMMConstants.NFC_NOT_OPENED;
			}
		}
		
        return result;
	}
	
	/**
	 * ネットワーク状態チェック
	 * @param context コンテキスト
	 * @return result String型
	 */
	public String checkConnected(Context context){

		String result = "";
		
		try{
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);       
	        if (conn != null) {
	            NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
	            // All three conditions must hold; a network that is present but not connected or
	            // not available is reported as NET_NOT_OPEN.
	            if(activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.isAvailable()) {
		            int i = activeNetInfo.getType();
		            // Only the Wi-Fi type maps to NET_WIFI; any other connected type, such as
		            // mobile or Ethernet, is reported as NET_MOBEL.
		            if(i == ConnectivityManager.TYPE_WIFI){//wifi
		            	result = COMMConstants.NET_WIFI;
		            	resulMap.put(COMMConstants.PARAM_KEY_RNETCONNECT, COMMConstants.NET_WIFI);
		            }else{//wifi以外
		            	result = COMMConstants.NET_MOBEL;
		            	resulMap.put(COMMConstants.PARAM_KEY_RNETCONNECT, COMMConstants.NET_MOBEL);
		            }
	            }else{
	            	result = COMMConstants.NET_NOT_OPEN;
	            	resulMap.put(COMMConstants.PARAM_KEY_RNETCONNECT, COMMConstants.NET_NOT_OPEN);
	            }
	        }else{
            	result = COMMConstants.NET_NOT_OPEN;
            	resulMap.put(COMMConstants.PARAM_KEY_RNETCONNECT, COMMConstants.NET_NOT_OPEN);
            }
		}catch (Exception e) {
			// Any exception, for example a SecurityException when the network-state permission is
			// missing, is treated as no connection rather than propagated.
			result = COMMConstants.NET_NOT_OPEN;
			resulMap.put(COMMConstants.PARAM_KEY_RNETCONNECT, COMMConstants.NET_NOT_OPEN);
		}
		
        return result;
	}
	
	/**
	 * SDカード読み込み可能チェック
	 * 	SDカードがマウントされるし、使用可能状態ならtrueを返す、
	 *  以外の場合はfalseを返す
	 * @return true/false Boolean型
	 */
	public static boolean checkSDRW(){
		
		// Only MEDIA_MOUNTED counts. MEDIA_MOUNTED_READ_ONLY and every other state give false, so
		// true means the storage is both readable and writable.
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * @return the resulMap
	 */
	public HashMap<String, Object> getResulMap() {
		// Returns the live map rather than a copy, so later checks on this instance change what
		// the caller holds.
		return resulMap;
	}

	/**
	 * @param resulMap the resulMap to set
	 */
	public void setResulMap(HashMap<String, Object> resulMap) {
		// After replacement, subsequent checks write their results into the supplied map.
		this.resulMap = resulMap;
	}
}
