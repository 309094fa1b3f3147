/*
 * Shows the outcome of a code authentication carried in as a serialized NCodeAuthResult, and
 * writes its proof, history and max-times messages into the layout. On a fresh start it also sends
 * the whole authentication record, plus device details, to a history web service through
 * newThread. doThread and handlePost switch on that same flag. onResume fills the extension rows
 * and the serial-number line from the same result object each time the screen comes to the front.
 * handlePost turns a traceability JSON reply into TraceList rows and shows either the list area or
 * the empty area. Link taps store a page code in nextPageCode, and doPostExcute branches on it to
 * open a viewer.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.dto.TraceList;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NCode認証証明画面
 */
public class NCodeProofActivity extends BaseActivity {

    /**
     * These text views and areas are bound in findViews, which onCreate calls before any message
     * text is written into them.
     */
    private TextView proofText;
    private TextView maxAuthTxt;
    private TextView authTimes;
    private TextView lastHistoryTimeTxt;
    private LinearLayout lastHistoryArea;
    private LinearLayout maxAuthArea;
    /**
     * Result read from the launching intent's "ncodeAuth" extra; while it stays null, onCreate
     * skips the history post and onResume skips all dynamic text.
     */
    private NCodeAuthResult authDto;
    /**
     * Page code set by the last link tap; while it is empty, doPostExcute does nothing.
     */
    private String nextPageCode = "";

    /** 表头 */
    private TextView tvTitle;
    /**
     * Empty-state area and trace list area; handlePost makes exactly one of the two visible for
     * each traceability reply it handles.
     */
    private LinearLayout ll_null;
    private LinearLayout ll_trace;

    /** 线程常量标识 */
    private final int THREAD_INSERT_HISTORY = 0;
    /**
     * doThread and handlePost both switch on these flag values, so the values must stay distinct.
     */
    private final int THREAD_TRACEABILITY = 1;
    /** 追溯列表 */
    private ListView traceList;
    private Map<String, Object> map1 = new HashMap<String, Object>();
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Replaced with a fresh list on every traceability reply, so rows never carry over from an
     * earlier reply.
     */
    private List<TraceList> list = new ArrayList<TraceList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate runs, and views are looked up only
        // after it returns.
        setLayoutId(R.layout.ncode_proof);
        super.onCreate(savedInstanceState);
        findViews();
        setTitleBarText(this.getString(R.string.proof_title));
        Intent proofIntent = getIntent();
        Bundle extras = proofIntent.getExtras();
        // A missing "ncodeAuth" entry yields null, so the method returns here: no message text is
        // set and no history record is sent.
        authDto = (NCodeAuthResult) extras.getSerializable("ncodeAuth");
        if (authDto == null) return;

        // Server messages mark line breaks with the token #n#, and each one is replaced by a
        // newline, e.g. "OK#n#Genuine" shows on two lines; a message that isNotEmpty rejects
        // leaves the layout's own text.
        if(StringUtil.isNotEmpty(authDto.getProofMsg())) {
            proofText.setText(authDto.getProofMsg().replaceAll("#n#","\n"));
        }

        if(StringUtil.isNotEmpty(authDto.getHistoryMsg())) {
            lastHistoryTimeTxt.setText(authDto.getHistoryMsg().replaceAll("#n#","\n"));
        }

        if(StringUtil.isNotEmpty(authDto.getMaxtimesMsg())) {
            maxAuthTxt.setText(authDto.getMaxtimesMsg().replaceAll("#n#","\n"));
        }
        // savedInstanceState is null only on a fresh start, so the history record is sent once per
        // screen instance and not again when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("customerCode", authDto.getCustomerCode());
            params.put("deviceId", authDto.getImeiCode());
            params.put("twoDBarCode", authDto.getQrCode());
            params.put("genuineCode", authDto.getGenuineCode());
            params.put("authResult", authDto.getAuthResult());
            params.put("authTime", authDto.getAuthTime());
            params.put("deviceType", authDto.getDeviceType());
            params.put("ngMailFlag", authDto.getNgMailFlag());
            params.put("overMaxTimesMailFlag", authDto.getOverMaxTimesMailFlag());
            params.put("multiPhoneMailFlag", authDto.getMultiPhoneMailFlag());
            params.put("longitude", authDto.getLongitude());
            params.put("latitude", authDto.getLatitude());
            //パラメーター追加
            params.put("productCode", authDto.getItemCode());
            params.put("serialNoCheckFlg", authDto.getSnNoCheckFlg());
            params.put("serialNo", authDto.getSnNo());
            params.put("authType", authDto.getAuthType());
            params.put("reasonType", authDto.getReasonType());
            // OS version, maker and model are read from Build at send time rather than taken from
            // the auth result.
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("makerName", Build.MANUFACTURER);
            params.put("modelName", Build.MODEL);
            // The app key comes from string resources, not from the auth result.
            params.put("appKey", getResources().getString(R.string.appKey_CID19019MTCN));
            params.put("extension1", authDto.getExtension1());
            params.put("extension2", authDto.getExtension2());
            params.put("extension3", authDto.getExtension3());
            params.put("extension4", authDto.getExtension4());
            params.put("extension5", authDto.getExtension5());
            params.put("extension6", authDto.getExtension6());
            params.put("extension7", authDto.getExtension7());
            params.put("extension8", authDto.getExtension8());
            params.put("extension9", authDto.getExtension9());
            params.put("extension10", authDto.getExtension10());
            // doThread returns an empty map for this flag and handlePost has no case for it, so
            // the service reply does not change the screen.
            newThread(THREAD_INSERT_HISTORY,params,true);
        }
    }
    /**
     * Maps a locale string to one of three codes by substring, testing "zh" before "en": "zh_CN"
     * gives zh, "en_US" gives en, and anything else, such as "fr_FR", gives ja; null is returned
     * unchanged.
     */
    private String getLanguageStr(String language){
        String str=language;
        if (language != null) {
            if (language.contains("zh"))
                str="zh";
            else if (language.contains("en"))
                str="en";
            else
                str="ja";
        }
        return str;
    }

    @Override
    protected void findViews() {
        lastHistoryTimeTxt = (TextView) findViewById(R.id.lastHistoryTimeTxt);
        lastHistoryArea = (LinearLayout) findViewById(R.id.lastHistoryArea);
        maxAuthArea = (LinearLayout) findViewById(R.id.maxAuthArea);
        proofText = (TextView) findViewById(R.id.proofText);
        maxAuthTxt = (TextView) findViewById(R.id.maxAuthTxt);
        tvTitle = (TextView) findViewById(R.id.authSearchCount_part1);
    }
    
    /**
     * Records the barcode page visit first, then moves to the code target with barcodeFlg set to
     * "1".
     */
    public void scanOnClick(View v) {
        recordPageVisit(CommonEnum.PAGE_INFO.BARCODE_PAGE.getCode());
        dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE, "barcodeFlg", "1");
    }

    @Override
    public Map<String, Object> doThread(Map<String, Object> param, int threadFlag) {
        Map<String, Object> result = new HashMap<>();
        switch (threadFlag) {
            case THREAD_INSERT_HISTORY:
                getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "insertNCodeAuthOpenResult", param);
                break;
            case THREAD_TRACEABILITY:
                String json = getWebServiceData("/C2V_WS/TraceabilityWebService/", "get",param);
                result.put("data", json);
                break;
        }

        return result;
    }

    @Override
    public void handlePost(int threadId, Map<String, Object> result) {
        switch (threadId){
            case THREAD_TRACEABILITY:
                String data = (String) result.get("data");
                /** 返回JSON字符串 */
                Map<String, Object> json = JSONUtils.getMap(data);
                list = new ArrayList<TraceList>();
                int resultFlg = 1;
                if(null != json){
                    resultFlg = StringUtil.formatInt(json.get("result"), 1);
                }
                if(0 != resultFlg){
                    /** 请求失败 */
                    ll_trace.setVisibility(View.GONE);
                    ll_null.setVisibility(View.VISIBLE);
                } else {
                    /** 请求成功 */
                    JSONArray traceablityList =(JSONArray) json.get("traceablityList");
                    if (traceablityList == null || traceablityList.length() <= 0) {
                        /** 追溯数据为空 */
                        ll_trace.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Each trace entry becomes at most one TraceList row; an entry with no
                            // stringList, or whose lines are all empty, is skipped with continue.
                            for (int i = 0; i < traceablityList.length(); i++) {
                                /** 追溯标题名及追溯明细列表 */
                                JSONObject obj = (JSONObject) traceablityList.get(i);
                                JSONArray stringList =(JSONArray) obj.get("stringList");
                                StringBuilder sb = new StringBuilder();
                                /** 事件发生日期 */
                                String date = (String) obj.get("date");
                                /** 编号 */
                                String traceNum = ((Integer) obj.get("number")) + "";
                                TraceList item = new TraceList();
                                if (stringList != null && stringList.length() > 0) {
                                    /** 追溯明细数据为空不显示 */
                                    for(int j=0;j<stringList.length();j++){
                                        /** 每条数据10行 */
                                        JSONObject strObj = (JSONObject)stringList.get(j);
                                        /** 语言字段 */
                                        if(!((String) strObj.get("langCode")).isEmpty()) {
                                            String langCode = (String) strObj.get("langCode");
                                        }
                                        // string1 to string10 are appended in order, and a newline
                                        // is added only when sb already holds text; e.g. string1
                                        // "A", string2 "", string3 "B" gives "A\nB". A missing key
                                        // makes get throw JSONException, which is handled below.
                                        if(!((String) strObj.get("string1")).isEmpty()) {
                                            sb.append((String) strObj.get("string1"));
                                        }

                                        if(!((String) strObj.get("string2")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string2"));
                                        }
                                        if(!((String) strObj.get("string3")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string3"));
                                        }
                                        if(!((String) strObj.get("string4")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string4"));
                                        }
                                        if(!((String) strObj.get("string5")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string5"));
                                        }
                                        if(!((String) strObj.get("string6")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string6"));
                                        }
                                        if(!((String) strObj.get("string7")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string7"));
                                        }
                                        if(!((String) strObj.get("string8")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string8"));
                                        }
                                        if(!((String) strObj.get("string9")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string9"));
                                        }
                                        if(!((String) strObj.get("string10")).isEmpty()) {
                                            if(!sb.toString().isEmpty())
                                                sb.append('\n');
                                            sb.append((String) strObj.get("string10"));
                                        }
                                    }
                                    // An entry whose lines are all empty is dropped, so rows
                                    // without text never reach the list.
                                    if(sb.toString().isEmpty()){
                                        continue;
                                    }
                                    item.setNum(traceNum);
                                    item.setTime(date);
                                    item.setData(sb.toString());
                                    list.add(item);
                                } else {
                                    continue;
                                }
                            }
                            // The list area is shown only when at least one row survived the
                            // filtering; otherwise the empty area is shown.
                            if(list.size() > 0) {
                                ll_null.setVisibility(View.GONE);
                                ll_trace.setVisibility(View.VISIBLE);
                            } else {
                                ll_trace.setVisibility(View.GONE);
                                ll_null.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A JSONException ends the loop before the visibility toggle above, so
                            // both areas keep the state they had before this reply.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each link handler only records which page was chosen; doPostExcute does the navigation.
     */
    public void urlOneOnClick(View v) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode();
        doPostExcute();
    }

    public void urlTwoOnClick(View v) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode();
        doPostExcute();
    }

    public void urlThreeOnClick(View v) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode();
        doPostExcute();
    }

    @Override
    protected void doPostExcute() {
        // Opens the link for the stored page code with ACTION_VIEW and plays the
        // slide-in-from-right transition; a code that matches none of the three branches leaves
        // the screen unchanged.
        if(StringUtil.isNotEmpty(nextPageCode)){
            if(StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())){
                Uri uri = Uri.parse("http://www.baidu.com");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }else if(StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())){
                Uri uri = Uri.parse("http://www.baidu.com");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }else if(StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode())){
                Uri uri = Uri.parse("http://www.baidu.com");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    @Override
    protected void onResume() {
        // The link underlines are rebuilt on every resume, before the auth result is checked, so
        // they appear even when authDto is null.
        addUnderLine();
//      日语时缩小标题字号
        if(PreferencesUtils.getString(this, "Language").equals(Locale.JAPAN.toString())){
            tvTitle.setTextSize(28);
        }
        // Without an auth result (see onCreate) the views keep their layout text.
        if (authDto == null) {
            super.onResume();
            return;
        }
        /*	追加的字段 动态添加扩展字段以及显示值 "extension" start */
        if(!("".equals(authDto.getExtensionName1())) && authDto.getExtensionName1() != null){
            TextView extension1=(TextView)findViewById(R.id.extensionName1);
            String extension1Str = "";
            if(!("".equals(authDto.getExtension1())) && authDto.getExtension1() != null){
                extension1Str = authDto.getExtension1();
            }
            extension1.setText(authDto.getExtensionName1() + getResources().getString(R.string.extension_colon) + extension1Str);
        }

        if(!("".equals(authDto.getExtensionName2())) && authDto.getExtensionName2() != null){
            TextView extension2=(TextView)findViewById(R.id.extensionName2);
            String extension2Str = "";
            if(!("".equals(authDto.getExtension2())) && authDto.getExtension2() != null){
                extension2Str = authDto.getExtension2();
            }
            extension2.setText(authDto.getExtensionName2() + getResources().getString(R.string.extension_colon) + extension2Str);
        }

        if(!("".equals(authDto.getExtensionName3())) && authDto.getExtensionName3() != null){
            TextView extension3=(TextView)findViewById(R.id.extensionName3);
            String extension3Str = "";
            if(!("".equals(authDto.getExtension3())) && authDto.getExtension3() != null){
                extension3Str = authDto.getExtension3();
            }
            extension3.setText(authDto.getExtensionName3() + getResources().getString(R.string.extension_colon) + extension3Str);
        }

        if(!("".equals(authDto.getExtensionName4())) && authDto.getExtensionName4() != null){
            TextView extension4=(TextView)findViewById(R.id.extensionName4);
            String extension4Str = "";
            if(!("".equals(authDto.getExtension4())) && authDto.getExtension4() != null){
                extension4Str = authDto.getExtension4();
            }
            extension4.setText(authDto.getExtensionName4() + getResources().getString(R.string.extension_colon) + extension4Str);
        }

        if(!("".equals(authDto.getExtensionName5())) && authDto.getExtensionName5() != null){
            TextView extension5=(TextView)findViewById(R.id.extensionName5);
            String extension5Str = "";
            if(!("".equals(authDto.getExtension5())) && authDto.getExtension5() != null){
                extension5Str = authDto.getExtension5();
            }
            extension5.setText(authDto.getExtensionName5() + getResources().getString(R.string.extension_colon) + extension5Str);
        }

        if(!("".equals(authDto.getExtensionName6())) && authDto.getExtensionName6() != null){
            TextView extension6=(TextView)findViewById(R.id.extensionName6);
            String extension6Str = "";
            if(!("".equals(authDto.getExtension6())) && authDto.getExtension6() != null){
                extension6Str = authDto.getExtension6();
            }
            extension6.setText(authDto.getExtensionName6() + getResources().getString(R.string.extension_colon) + extension6Str);
            }

        if(!("".equals(authDto.getExtensionName7())) && authDto.getExtensionName7() != null){
            TextView extension7=(TextView)findViewById(R.id.extensionName7);
            String extension7Str = "";
            if(!("".equals(authDto.getExtension7())) && authDto.getExtension7() != null){
                extension7Str = authDto.getExtension7();
                }
            extension7.setText(authDto.getExtensionName7() + getResources().getString(R.string.extension_colon) + extension7Str);
            }

        if(!("".equals(authDto.getExtensionName8())) && authDto.getExtensionName8() != null){
            TextView extension8=(TextView)findViewById(R.id.extensionName8);
            String extension8Str = "";
            if(!("".equals(authDto.getExtension8())) && authDto.getExtension8() != null){
                extension8Str = authDto.getExtension8();
                }
            extension8.setText(authDto.getExtensionName8() + getResources().getString(R.string.extension_colon) + extension8Str);
            }

        if(!("".equals(authDto.getExtensionName9())) && authDto.getExtensionName9() != null){
            TextView extension9=(TextView)findViewById(R.id.extensionName9);
            String extension9Str = "";
            if(!("".equals(authDto.getExtension9())) && authDto.getExtension9() != null){
                extension9Str = authDto.getExtension9();
                }
            extension9.setText(authDto.getExtensionName9() + getResources().getString(R.string.extension_colon) + extension9Str);
            }

        // The tenth row follows the same rule; a new extension slot would need its own view id and
        // block like these.
        if(!("".equals(authDto.getExtensionName10())) && authDto.getExtensionName10() != null){
            TextView extension10=(TextView)findViewById(R.id.extensionName10);
            String extension10Str = "";
            if(!("".equals(authDto.getExtension10())) && authDto.getExtension10() != null){
                extension10Str = authDto.getExtension10();
                }
            extension10.setText(authDto.getExtensionName10() + getResources().getString(R.string.extension_colon) + extension10Str);
            }
        /*	追加的字段 动态添加扩展字段以及显示值 "extension" end */

        /* ３T管理番号 start */
        // The snNoGamen_null text is the fallback shown when no serial number is available.
        String snNoGamenStr = getResources().getString(R.string.snNoGamen_null);
        TextView snNoGamen = (TextView)findViewById(R.id.snnoGamen);
        // A check flag of "0" shows the serial the user typed (snNoInput); any other flag,
        // including null, shows the server serial snNo. If the chosen value is empty or null, the
        // fallback text stays.
        if("0".equals(authDto.getSnNoCheckFlg())){
            if(!("".equals(authDto.getSnNoInput())) && authDto.getSnNoInput() != null){
                snNoGamenStr = authDto.getSnNoInput();
            }
        } else {
            if(!("".equals(authDto.getSnNo())) && authDto.getSnNo() != null){
                snNoGamenStr = authDto.getSnNo();
            }
        }
        // The shown line is the instruction text followed directly by the serial or the fallback,
        // with no separator added here.
        snNoGamen.setText(getResources().getString(R.string.snNoGamen_instructions) + snNoGamenStr);
        /* ３T管理番号 end */
        super.onResume();
    }

    /**
     * Wraps each link label in u tags and parses it with Html.fromHtml so the three link texts
     * show underlined; any markup inside a label string is parsed too.
     */
    private void addUnderLine() {
        TextView url1 = (TextView)findViewById(R.id.url1);
        TextView url2 = (TextView)findViewById(R.id.url2);
        TextView url3 = (TextView)findViewById(R.id.url3);
        url1.setText(Html.fromHtml("<u>"+getString(R.string.ncode_proof_link1)+"</u>"));
        url2.setText(Html.fromHtml("<u>"+getString(R.string.ncode_proof_link2)+"</u>"));
        url3.setText(Html.fromHtml("<u>"+getString(R.string.ncode_proof_link3)+"</u>"));

    }
}
