/*
 * Converts between JSON text and Java maps, lists and beans, using org.json for parsing and Gson
 * for serializing. getList parses an array and passes each element's text back through getMap.
 * getMapFromWebJson is a variant of getMap that turns every value into a string and flattens
 * arrays into the top-level map. The two getJson*Value readers pull typed values back out of such
 * maps, with defaults when a value is missing. Parse failures are printed and returned as null
 * rather than thrown.
 */
package com.galvalia.c2v.authlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * json解析公用Utils
 *
 */
@SuppressWarnings("unused")
public class JSONUtils {

    /**
     * <p>将JSON格式的字符串，转换成list对象</p>
     * @param json String
     * @return List
     */
    public static List<Map<String,Object>> getList(String json){
        // Every element must be a JSON object; one that is not makes getJSONObject throw, and the
        // whole call returns null rather than a partial list.
        try{
            JSONArray array = new JSONArray(json);
            List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
            for(int i=0; i < array.length(); i++){
                list.add(JSONUtils.getMap(array.getJSONObject(i).toString()));
            }
            return list;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>将json字符串转化为List对象</p>
     * @param jsonStr String
     * @return List List
     */
    public static List<Object> json2Array(String jsonStr){
        try {
            JSONArray array = new JSONArray(jsonStr);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Elements keep their org.json types, so nested objects and arrays come back as
                // JSONObject and JSONArray, not as maps or lists.
                list.add(array.get(i));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>将obj对象转换成json字符串。</p>
     * 先用gson.toJsonTree(obj)将obj对象转换成JsonElement对象，再用gson.toJson转换成字符串。
     *
     * @param obj Object
     * @return String Json格式的字符串
     */
    public static String bean2json(Object obj) {
        Gson gson = new Gson();
        JsonElement je = gson.toJsonTree(obj);
        return gson.toJson(je);
    }

    /**
     * json转map
     *
     * @param json String :Json格式的字符串
     * @return Map Map格式对象
     */
    public static Map<String,Object> getMap(String json){
        // isEmpty trims, so whitespace-only input also yields null, the same result as malformed
        // JSON.
        if (Utilities.isEmpty(json)) {
            return null;
        } try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            Map<String,Object> data =  new HashMap<String,Object>();
            String key = null;
            while(iterator.hasNext()){
                key = iterator.next();
                // Values are stored as org.json returns them: nested objects stay JSONObject, and
                // a JSON null is the library's JSONObject.NULL marker, not a Java null.
                data.put(key, obj.get(key));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <p>json转map</p>
     * @param json String Json格式的字符串
     * @return Map Map格式对象
     */
    public static Map<String, Object> getMapFromWebJson(String json) {
        if (Utilities.isEmpty(json)) {
            return null;
        } try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            Map<String,Object> data = new HashMap<String,Object>();
            String key = null;
            while(iterator.hasNext()){
                key = iterator.next();
                // Every value is read through optString; an array's objects are flattened into the
                // map, and other nested values are stored as their JSON text.
                String tmp = obj.optString(key);
                // 如果是Array
                if (obj.opt(key) instanceof JSONArray) {
                    //获取到整个JSONArray 然后遍历取值
                    JSONArray arry = new JSONArray(tmp.toString());
                    System.out.println(arry);
                    // Example: {"a":[{"x":1},{"x":2}],"b":[7,8]} gives x="2" and b="8". Object
                    // elements spill their keys into the top-level map and other elements
                    // overwrite the array's own key, so the last element wins. An empty array adds
                    // no entry at all.
                    for (int i = 0; i < arry.length(); i++) {
                        if (arry.get(i) instanceof JSONObject) {
                            JSONObject jsob = new JSONObject(arry.get(i).toString());
                            Iterator<String> subiterator = jsob.keys();
                            String subkey = null;
                            while (subiterator.hasNext()) {
                                subkey = subiterator.next();
                                data.put(subkey, jsob.optString(subkey));
                            }
                        } else {
                            data.put(key, arry.get(i) == null ? "" : arry.get(i)
                                    .toString());
                        }
                    }
                } else {
                    // Numbers and booleans become strings here, e.g. 5 becomes "5".
                    data.put(key, tmp);
                }
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * <p>从map中根据键值key获取String类型value</p>
     * @param map Map<String, Object>
     * @param key String
     * @return value String
     */
    public static String getJsonValue(Map<String, Object> map, String key){
        // nvl trims the value's toString, so " ab " comes back as "ab"; a missing key or a null
        // value gives "" rather than null.
        return map.containsKey(key) && map.get(key) != null ? Utilities.nvl(map.get(key)) : "";
    }

    /**
     * <p>从map中根据键值key获取int类型value,如果该value不是半角数字则返回-1</p>
     * @param map Map<String, Object>
     * @param key String
     * @return value int
     */
    public static int getJsonIntValue(Map<String, Object> map, String key){
        // Only unsigned digit strings pass isHalfNum: "42" gives 42, while "-5" or "4.2" give -1.
        // "99999999999" passes the check but overflows parseInt, and stringToInt with true then
        // returns 0.
        return map.containsKey(key) && map.get(key) != null && Utilities.isHalfNum(map.get(key).toString()) ?
                Utilities.stringToInt(map.get(key).toString().trim(), true) : -1;
    }
}
