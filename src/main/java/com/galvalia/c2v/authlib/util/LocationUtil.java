/*
 * Reads the last location saved in SharedPreferences, polling until a fresh one appears or a time
 * budget runs out. getLocal reports the stored fix only when its timestamp is within
 * AuthConstant.EFFECTIVE_TIME, and otherwise returns an empty map.
 */
package com.galvalia.c2v.authlib.util;

import android.content.Context;

import com.galvalia.c2v.authlib.constant.AuthConstant;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {
    // 上下文
    Context theContext;
    /**
     * コンストラクタ
     */
    public LocationUtil(Context con) {
        theContext = con;
    }

    /**
     * 获取位置信息
     *
     * @param currentTime long
     * @return Map 位置信息
     */
    public Map<String, Object> getLocationInfo(long currentTime){
        Map<String, Object> mapInfo = new HashMap<String, Object>();
        // Polls once a second until DELAY_TIME has passed since currentTime, so the calling thread
        // blocks that long when no fresh fix arrives. An interrupt is printed and the loop keeps
        // going.
        while (System.currentTimeMillis() - currentTime <= AuthConstant.DELAY_TIME) {
            mapInfo = getLocal();
            if(mapInfo != null && !Utilities.isEmpty(Utilities.nvl(mapInfo.get("latitude")))){
                return mapInfo;
            }

            try{
                Thread.sleep(1000);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // One last read after the deadline; the map it returns may be empty but is never null.
        return getLocal();
    }

    private Map<String, Object> getLocal(){
        Map<String, Object> mapInfo = new HashMap<String, Object>();

        String strLatitude = PreferencesUtils.getString(theContext, "lat", "");
        String strLongitude = PreferencesUtils.getString(theContext, "lon", "");
        // A missing timestamp reads as 0, so its age is the whole current epoch time.
        long locationTime = PreferencesUtils.getLong(theContext, "locationTime", 0);
        String localContryCode = PreferencesUtils.getString(theContext, "countryCode");
        String localContry = PreferencesUtils.getString(theContext, "country");
        if (System.currentTimeMillis() - locationTime <= AuthConstant.EFFECTIVE_TIME) {
            mapInfo.put("latitude", strLatitude);
            mapInfo.put("longitude", strLongitude);
            mapInfo.put("locationTime", locationTime);
            mapInfo.put("localContryCode", localContryCode);
            mapInfo.put("localContry", localContry);
        }

        return mapInfo;
    }
}
