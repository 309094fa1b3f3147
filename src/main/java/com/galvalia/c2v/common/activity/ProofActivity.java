/*
 * Shows the result of a genuineness check and records it with a web service. onCreate reads the
 * result message from the intent extras, which may be a SerializableMap or a JSON string, and
 * fills the proof, history and limit texts. On first creation it builds a parameter map and passes
 * it to newThread under THREAD_INSERT_HISTORY. doThread adds location data and posts the map to
 * the history service. handlePost turns a traceability reply into TraceList entries and switches
 * between the list view and the empty view. onResume fills the extension labels and the serial
 * number each time the screen resumes, and the three link handlers open a browser page through
 * nextPageCode and doPostExcute.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.LocationUtil;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.Utilities;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.galvalia.c2v.common.dto.TraceList;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProofActivity
 * @Description: 真贋
 */
public class ProofActivity extends BaseActivity {

    /**
     * Intent extras are kept from onCreate so that onResume can repeat the same test on the
     * PARAM_KEY_MSG value: a SerializableMap or a JSON string.
     */
    private Bundle extras;

    // 下一画面
    private String nextPageCode = "";

    private TextView proofText;

    private TextView lastHistoryTimeTxt;

    private TextView authTimes;

    private LinearLayout lastHistoryArea;

    private LinearLayout maxAuthArea;

    private TextView maxAuthTxt;

    private LinearLayout ll_url1;

    private LinearLayout ll_url2;

    private LinearLayout ll_url3;

    private ListView traceList;

    private LinearLayout ll_null;

    private LinearLayout ll_trace;

    /**
     * Request codes shared by newThread, doThread and handlePost; the two values must stay
     * distinct, or a reply would be handled by the wrong branch.
     */
    final private int THREAD_INSERT_HISTORY = 0;

    final private int THREAD_TRACEABILITY = 1;

    private Map<String, Object> map1 = new HashMap<String, Object>();

    /**
     * Rebuilt on each traceability reply and holds only entries whose joined text is not empty.
     */
    private List<TraceList> list = new ArrayList<TraceList>();

    /**
     * Replaced in onCreate by the parsed result message, which can be null after parsing, so every
     * later reader checks for null first.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.proof);
        // findViews runs after super.onCreate, so it looks up the views of the layout id set just
        // above.
        super.onCreate(savedInstanceState);
        // 设定各组件
        findViews();
        // 标题
        setTitleBarText(getString(R.string.proof_title));
        // The message under PARAM_KEY_MSG comes in one of two forms: a SerializableMap, whose map
        // is used directly, or a JSON string that JSONUtils.getMap parses into a map.
        extras = getIntent().getExtras();
        if (extras.get(COMMConstants.PARAM_KEY_MSG) instanceof SerializableMap) {
            map = ((SerializableMap) extras.get(COMMConstants.PARAM_KEY_MSG)).getMap();
        } else {
            map = JSONUtils.getMap(extras.getString(COMMConstants.PARAM_KEY_MSG));
        }

        // If parsing gave no map, the texts keep their layout defaults and the history insert
        // below is skipped as well.
        if (map != null) {
            // 设定真贋画面显示文字信息
            if (StringUtil.isNotEmpty(Utilities.nvl(map.get("proofMsg")))) {
                // "#n#" in server text marks a line break; for example "Genuine#n#Checked" shows
                // on two lines. Each text is set only when it is not empty after nvl.
                proofText.setText(Utilities.nvl(map.get("proofMsg")).replaceAll("#n#", "\n"));
            }

            // 设定认证历史信息(最后一次认证日时、上限次数相关信息)
            if (StringUtil.isNotEmpty(Utilities.nvl(map.get("historyMsg")))) {
                lastHistoryTimeTxt.setText(Utilities.nvl(map.get("historyMsg")).replaceAll("#n#",
                        "\n"));
            }

            // Same rule for the limit message: nothing is written when it is empty, and "#n#"
            // becomes a newline.
            if (StringUtil.isNotEmpty(Utilities.nvl(map.get("maxtimesMsg")))) {
                maxAuthTxt.setText(Utilities.nvl(map.get("maxtimesMsg")).replaceAll("#n#", "\n"));
            }

        }

        // 认证时插入标签认证信息
        if (savedInstanceState == null) {
            // This block runs only on first creation, because a recreated activity has a non-null
            // savedInstanceState; a configuration change therefore does not post the same result a
            // second time.
            if (map != null) {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("suid", map.get("suid"));

                // Only the SUCCESS or FAKE codes are sent as they are. Any other value, null
                // included, is sent as the NONE code; for example an unknown result "X" is
                // recorded as NONE.
                if (Utilities.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(),
                        (String) map.get("authResult"))
                        || Utilities.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(),
                                (String) map.get("authResult"))) {
                    paramMap.put("authResult", (String) map.get("authResult"));
                } else {
                    paramMap.put("authResult", AuthEnum.AUTH_RESULT.NONE.getCode());
                }
                // The count stored under "times" in the message is sent under the key "authTime".
                paramMap.put("authTime", map.get("times"));
                paramMap.put("tagType", map.get("tagType"));
                paramMap.put("deviceType", AuthEnum.DEVICE_TYPE.ANDROID.getCode());
                paramMap.put("reason", map.get("reason"));
                paramMap.put("statusCode", map.get("statusCode"));
                paramMap.put("statusName", map.get("statusName"));
                paramMap.put("errorMessage", map.get("errorMessage"));
                // accessPwd is the MD5 digest of the AuthConstant.WS_PASSWORD constant, so the
                // constant itself is not placed in the map.
                paramMap.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));

                paramMap.put("ngMailFlag", map.get("ngMailFlag"));
                paramMap.put("overMaxTimesMailFlag", map.get("overMaxTimesMailFlag"));
                paramMap.put("multiPhoneMailFlag", map.get("multiPhoneMailFlag"));

                // RFID认证
                paramMap.put("authType", AuthEnum.AUTH_TYPE.RFID.getCode());
                paramMap.put("productCode", map.get("productCode"));
                paramMap.put("serialNo", map.get("serialNo"));

                paramMap.put("reasonType", map.get("reasonType"));
                // 操作系统信息
                paramMap.put("osVersion", android.os.Build.VERSION.RELEASE);
                // Device facts come from android.os.Build: release string, manufacturer and model.
                paramMap.put("makerName", android.os.Build.MANUFACTURER);
                paramMap.put("modelName", android.os.Build.MODEL);
                // The ten extension values are copied unchanged from the message; a key that is
                // missing there becomes a null value here.
                paramMap.put("extension1", map.get("extension1"));
                paramMap.put("extension2", map.get("extension2"));
                paramMap.put("extension3", map.get("extension3"));
                paramMap.put("extension4", map.get("extension4"));
                paramMap.put("extension5", map.get("extension5"));
                paramMap.put("extension6", map.get("extension6"));
                paramMap.put("extension7", map.get("extension7"));
                paramMap.put("extension8", map.get("extension8"));
                paramMap.put("extension9", map.get("extension9"));
                paramMap.put("extension10", map.get("extension10"));
                // doThread later receives a map under this same request code; its
                // THREAD_INSERT_HISTORY branch posts it.
                newThread(THREAD_INSERT_HISTORY, paramMap, true);
            }
        }
    }

    /**
     * @Title: getLanguageStr
     * @Description: 将语言字符串归为 zh、en 或 ja
     */
    private String getLanguageStr(String lang) {
        // A null input is returned as null. Otherwise the order of the checks decides the code:
        // "zh-TW" gives "zh", "en_US" gives "en", and anything holding neither part, "fr" or ""
        // included, gives "ja". A string holding both gives "zh", since that check runs first.
        if (lang != null) {
            // 根据不同语言，返回相应语言代码
            if (lang.contains("zh")) {
                lang = "zh";
            } else if (lang.contains("en")) {
                lang = "en";
            } else {
                lang = "ja";
            }
        }
        return lang;
    }

    @Override
    public Map<String, Object> doThread(Map<String, Object> argData, int requestCode) {
        // The map returned here is what handlePost receives. For THREAD_INSERT_HISTORY it stays
        // empty because the service reply is not stored, and an unknown code also returns it
        // empty.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        switch (requestCode) {
        // Location data from LocationUtil for the current time is merged into argData before
        // posting; putAll replaces any key already in argData that the location map also holds.
        case THREAD_INSERT_HISTORY:
            // 获取位置情报信息
            argData.putAll(new LocationUtil(this).getLocationInfo(System.currentTimeMillis()));
            // 标签认证实行后，插入
            getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "insertTagAuthOpenResult", argData);
            break;

        // The raw service reply is stored under "data", the key that handlePost reads back and
        // parses.
        case THREAD_TRACEABILITY:
            // 商品追踪
            resultMap.put("data", getWebServiceData("/C2V_WS/TraceabilityWebService/", "get", argData));
            break;

        default:
            break;
        }

        return resultMap;
    }

    @Override
    public void handlePost(int flg, Map<String, Object> resultMap) {

        // Only THREAD_TRACEABILITY replies change the screen; the history insert result and any
        // other code fall to default and are ignored.
        switch (flg) {
        case THREAD_TRACEABILITY:

            // When the response is missing or cannot be parsed, result is null and resultFlg falls
            // back to 1. Only a "result" of 0 counts as success, and every other outcome shows the
            // empty-state view.
            Map<String, Object> result = JSONUtils.getMap((String) resultMap.get("data"));
            // A fresh list is made first, so entries from an earlier reply are dropped even when
            // this reply fails.
            list = new ArrayList<TraceList>();
            int resultFlg = (result != null) ? StringUtil.formatInt(result.get("result"), 1) : 1;
            if (resultFlg == 0) {
                String date = "";
                JSONArray array = null;
                JSONArray array2 = null;
                JSONObject jsonObject = null;
                JSONObject jsonObject2 = null;
                String num = "";
                String string = "";
                String langCode = "";
                StringBuilder showMsg = new StringBuilder();
                TraceList traceList = null;
                // The list key is looked up exactly as spelled here and must match the reply; a
                // missing key gives null, which leads to the empty view.
                array = (JSONArray) result.get("traceablityList");
                if (array != null && array.length() > 0) {
                    try {
                        // Each element must hold "date", "number" and "stringList". The number has
                        // to be an Integer for the cast; for example 3 becomes num "3".
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = (JSONObject) array.get(i);
                            array2 = (JSONArray) jsonObject.get("stringList");
                            showMsg = new StringBuilder();
                            date = (String) jsonObject.get("date");
                            num = "" + ((Integer) jsonObject.get("number")).intValue();

                            traceList = new TraceList();
                            // An element whose stringList is missing or empty is skipped by the
                            // continue below, so it adds no row.
                            if (array2 != null && array2.length() > 0) {
                                // All stringList entries of one element add to the same showMsg.
                                // Empty parts are left out, and strings 2 to 10 get a newline
                                // first only when showMsg already has text. For example string1
                                // "", string2 "A" and string3 "B" give "A\nB".
                                for (int j = 0; j < array2.length(); j++) {
                                    jsonObject2 = (JSONObject) array2.get(j);
                                    langCode = (String) jsonObject2.get("langCode");
                                    if (!"".equals(langCode) || langCode != null) {
                                        langCode = getLanguageStr(langCode);
                                    }
                                    // string1 is appended with no newline in front, even when an
                                    // earlier stringList entry already added text.
                                    string = (String) jsonObject2.get("string1");
                                    if (!"".equals(string)) {
                                        showMsg.append(string);
                                    }
                                    // string2 through string10 below follow one pattern: skip when
                                    // empty, otherwise add a newline if text exists, then the
                                    // string.
                                    string = (String) jsonObject2.get("string2");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }
                                    string = (String) jsonObject2.get("string3");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string4");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string5");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string6");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string7");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string8");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string9");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                    string = (String) jsonObject2.get("string10");
                                    if (!"".equals(string)) {
                                        if (!"".equals(showMsg.toString())) {
                                            showMsg.append('\n');
                                        }
                                        showMsg.append(string);
                                    }

                                }

                                // An element is kept only when its joined text is not empty; then
                                // num, date and text are set together before the add below.
                                if (!"".equals(showMsg.toString())) {
                                    traceList.setNum(num);
                                    traceList.setTime(date);
                                    traceList.setData(showMsg.toString());
                                } else {
                                    continue;
                                }
                            } else {
                                continue;

                            }
                            // Reached only when the element was not skipped by either continue.
                            list.add(traceList);

                        }

                        // The list view is shown when at least one element produced text, and the
                        // empty view otherwise.
                        if (list.size() > 0) {
                            ll_null.setVisibility(View.GONE);
                            ll_trace.setVisibility(View.VISIBLE);
                        } else {
                            ll_trace.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // org.json's get throws JSONException for a missing key, which ends the
                        // loop here. Entries added before it stay in list, and neither view
                        // changes visibility.
                        e.printStackTrace();
                    }

                } else {
                    // A reply marked as success whose list is missing or empty shows the empty
                    // view.
                    ll_trace.setVisibility(View.GONE);
                    ll_null.setVisibility(View.VISIBLE);
                }

            } else {
                // Any result other than 0, or a reply that could not be parsed, shows the empty
                // view.
                ll_trace.setVisibility(View.GONE);
                ll_null.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void findViews() {
        // Only these five views are looked up here; onResume and addUnderLine look up their views
        // on each call.
        proofText = (TextView) findViewById(R.id.proofText);
        lastHistoryTimeTxt = (TextView) findViewById(R.id.lastHistoryTimeTxt);
        lastHistoryArea = (LinearLayout) findViewById(R.id.lastHistoryArea);
        maxAuthArea = (LinearLayout) findViewById(R.id.maxAuthArea);
        maxAuthTxt = (TextView) findViewById(R.id.maxAuthTxt);
    }

    /**
     * @Title: scanOnClick
     * @Description: 继续扫描按钮事件
     * @param view
     */
    public void scanOnClick(View view) {
        /* 操作记录 */
        recordPageVisit(CommonEnum.PAGE_INFO.BARCODE_PAGE.getCode());

        /* 导航到其他画面 */
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE,
                "barcodeFlg", "1");
    }

    /**
     * Each link handler only stores its page code and lets doPostExcute choose the page, so
     * doPostExcute is the single place that maps codes to pages.
     */
    public void urlOneOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode();
        doPostExcute();
    }

    public void urlTwoOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode();
        doPostExcute();
    }

    public void urlThreeOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode();
        doPostExcute();
    }

    /**
     * An empty nextPageCode, or a code matching none of the three link codes, does nothing. A
     * match opens a fixed web page through an ACTION_VIEW intent, which the system hands to an app
     * able to show it.
     */
    @Override
    protected void doPostExcute() {
        /* 按下一画面代码在浏览器中打开链接 */
        if (StringUtil.isNotEmpty(nextPageCode)) {
            if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())) {
                Uri uri = Uri.parse("http://www.163.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // Called right after startActivity so that the slide animations apply to this
                // transition.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())) {
                Uri uri = Uri.parse("http://www.163.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE
                    .getCode())) {
                Uri uri = Uri.parse("http://www.163.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }

    }

    /**
     * Runs on every resume, not only after onCreate, so the underlined links, extension labels and
     * serial text are rebuilt each time the screen returns.
     */
    @Override
    protected void onResume() {
        addUnderLine();
        if (map != null && extras != null) {
            // These start as "" but become null when a key is missing from the first authMsg
            // entry, because Map.get returns null.
            String ExtensionName1 = "";
            String ExtensionName2 = "";
            String ExtensionName3 = "";
            String ExtensionName4 = "";
            String ExtensionName5 = "";
            String ExtensionName6 = "";
            String ExtensionName7 = "";
            String ExtensionName8 = "";
            String ExtensionName9 = "";
            String ExtensionName10 = "";
            String ExtensionValue1 = "";
            String ExtensionValue2 = "";
            String ExtensionValue3 = "";
            String ExtensionValue4 = "";
            String ExtensionValue5 = "";
            String ExtensionValue6 = "";
            String ExtensionValue7 = "";
            String ExtensionValue8 = "";
            String ExtensionValue9 = "";
            String ExtensionValue10 = "";
            // Same form test as in onCreate. In the SerializableMap form authMsg is still a JSON
            // string that getList parses; in the JSON form it already holds a JSONArray. Only the
            // first entry is read in both.
            if (extras.get(COMMConstants.PARAM_KEY_MSG) instanceof SerializableMap) {
                List<?> proofList = JSONUtils.getList((String) map
                        .get("authMsg"));
                // A missing, unparsable or empty list reads as a first element without keys, so
                // every name and value is null and no extension label is filled in.
                Map<String, Object> proofMap = proofList == null || proofList.isEmpty()
                        ? new HashMap<String, Object>() : (Map<String, Object>) proofList.get(0);
                ExtensionValue1 = (String) proofMap.get("extension1");
                ExtensionValue2 = (String) proofMap.get("extension2");
                ExtensionValue3 = (String) proofMap.get("extension3");
                ExtensionValue4 = (String) proofMap.get("extension4");
                ExtensionValue5 = (String) proofMap.get("extension5");
                ExtensionValue6 = (String) proofMap.get("extension6");
                ExtensionValue7 = (String) proofMap.get("extension7");
                ExtensionValue8 = (String) proofMap.get("extension8");
                ExtensionValue9 = (String) proofMap.get("extension9");
                ExtensionValue10 = (String) proofMap.get("extension10");
                ExtensionName1 = (String) proofMap.get("extensionName1");
                ExtensionName2 = (String) proofMap.get("extensionName2");
                ExtensionName3 = (String) proofMap.get("extensionName3");
                ExtensionName4 = (String) proofMap.get("extensionName4");
                ExtensionName5 = (String) proofMap.get("extensionName5");
                ExtensionName6 = (String) proofMap.get("extensionName6");
                ExtensionName7 = (String) proofMap.get("extensionName7");
                ExtensionName8 = (String) proofMap.get("extensionName8");
                ExtensionName9 = (String) proofMap.get("extensionName9");
                ExtensionName10 = (String) proofMap.get("extensionName10");
            } else {
                JSONArray authMsg = (JSONArray) map.get("authMsg");
                // When authMsg is null or empty, every name and value stays "", so no label below
                // is written.
                if (authMsg != null && authMsg.length() >= 1) {
                    try {
                        // JSONObject.get throws on the first missing key. Fields read before it
                        // keep their values, and later ones stay "".
                        JSONObject jsonObject = (JSONObject) authMsg.get(0);
                        ExtensionValue1 = (String) jsonObject.get("extension1");
                        ExtensionValue2 = (String) jsonObject.get("extension2");
                        ExtensionValue3 = (String) jsonObject.get("extension3");
                        ExtensionValue4 = (String) jsonObject.get("extension4");
                        ExtensionValue5 = (String) jsonObject.get("extension5");
                        ExtensionValue6 = (String) jsonObject.get("extension6");
                        ExtensionValue7 = (String) jsonObject.get("extension7");
                        ExtensionValue8 = (String) jsonObject.get("extension8");
                        ExtensionValue9 = (String) jsonObject.get("extension9");
                        ExtensionValue10 = (String) jsonObject.get("extension10");
                        ExtensionName1 = (String) jsonObject.get("extensionName1");
                        ExtensionName2 = (String) jsonObject.get("extensionName2");
                        ExtensionName3 = (String) jsonObject.get("extensionName3");
                        ExtensionName4 = (String) jsonObject.get("extensionName4");
                        ExtensionName5 = (String) jsonObject.get("extensionName5");
                        ExtensionName6 = (String) jsonObject.get("extensionName6");
                        ExtensionName7 = (String) jsonObject.get("extensionName7");
                        ExtensionName8 = (String) jsonObject.get("extensionName8");
                        ExtensionName9 = (String) jsonObject.get("extensionName9");
                        ExtensionName10 = (String) jsonObject.get("extensionName10");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A field is written only when its name is not null or "". The text is the name, then
            // the colon resource, then the value. For example, with name "Color" and value "Red" it
            // reads "Color" + colon + "Red".
            if (StringUtil.isNotEmpty(ExtensionName1))
                ((TextView) findViewById(R.id.extensionName1)).setText(ExtensionName1
                        + getResources().getString(R.string.extension_colon) + ExtensionValue1);
            // The remaining labels follow the same rule as the first: written only when the name
            // is not empty.
            if (StringUtil.isNotEmpty(ExtensionName2))
                ((TextView) findViewById(R.id.extensionName2)).setText(ExtensionName2
                        + getResources().getString(R.string.extension_colon) + ExtensionValue2);
            if (StringUtil.isNotEmpty(ExtensionName3))
                ((TextView) findViewById(R.id.extensionName3)).setText(ExtensionName3
                        + getResources().getString(R.string.extension_colon) + ExtensionValue3);
            if (StringUtil.isNotEmpty(ExtensionName4))
                ((TextView) findViewById(R.id.extensionName4)).setText(ExtensionName4
                        + getResources().getString(R.string.extension_colon) + ExtensionValue4);
            if (StringUtil.isNotEmpty(ExtensionName5))
                ((TextView) findViewById(R.id.extensionName5)).setText(ExtensionName5
                        + getResources().getString(R.string.extension_colon) + ExtensionValue5);
            if (StringUtil.isNotEmpty(ExtensionName6))
                ((TextView) findViewById(R.id.extensionName6)).setText(ExtensionName6
                        + getResources().getString(R.string.extension_colon) + ExtensionValue6);
            if (StringUtil.isNotEmpty(ExtensionName7))
                ((TextView) findViewById(R.id.extensionName7)).setText(ExtensionName7
                        + getResources().getString(R.string.extension_colon) + ExtensionValue7);
            if (StringUtil.isNotEmpty(ExtensionName8))
                ((TextView) findViewById(R.id.extensionName8)).setText(ExtensionName8
                        + getResources().getString(R.string.extension_colon) + ExtensionValue8);
            if (StringUtil.isNotEmpty(ExtensionName9))
                ((TextView) findViewById(R.id.extensionName9)).setText(ExtensionName9
                        + getResources().getString(R.string.extension_colon) + ExtensionValue9);

            if (StringUtil.isNotEmpty(ExtensionName10))
                ((TextView) findViewById(R.id.extensionName10)).setText(ExtensionName10
                        + getResources().getString(R.string.extension_colon) + ExtensionValue10);

            // The default text from snNoGamen_null is shown when no usable serial number is found
            // below.
            String snno = getResources().getString(R.string.snNoGamen_null);
            TextView snnoGamen = (TextView) findViewById(R.id.snnoGamen);

            // Any flag other than "0", null included, shows serialNo; "0" shows serialNoInput.
            // Either is used only when it is non-null and not "". For example flag "1" with
            // serialNo "A123" gives "A123", and flag "0" with an empty serialNoInput keeps the
            // default text.
            if (!"0".equals((String) map.get("serialNoCheckFlg"))) {
                if (!"".equals((String) map.get("serialNo")) && map.get("serialNo") != null)
                    snno = (String) map.get("serialNo");
            } else {
                if (!"".equals((String) map.get("serialNoInput")) && map.get("serialNoInput") != null)
                    snno = (String) map.get("serialNoInput");
            }

            // The shown text is the instruction string followed by the chosen serial number or the
            // default text.
            snnoGamen.setText(getResources().getString(R.string.snNoGamen_instructions) + snno);

        }
        // super.onResume is called last, after the views have been filled.
        super.onResume();
    }

    /*
     * Title: addUnderLine Description: 为三个链接文字加下划线
     */
    private void addUnderLine() {
        TextView url1 = (TextView) findViewById(R.id.url1);
        TextView url2 = (TextView) findViewById(R.id.url2);
        TextView url3 = (TextView) findViewById(R.id.url3);
        // Each link string is wrapped in <u> tags and parsed by Html.fromHtml so the TextView
        // draws it underlined; any HTML in the resource text is parsed the same way.
        url1.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_proof_link1) + "</u>"));
        url2.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_proof_link2) + "</u>"));
        url3.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_proof_link3) + "</u>"));
    }

}
