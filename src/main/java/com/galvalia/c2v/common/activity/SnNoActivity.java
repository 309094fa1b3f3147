/*
 * Collects a serial number typed by the user and sends it, together with the pending scan data,
 * the location and the time-zone offset, to the tag authentication web service, then routes the
 * user by the reply. The shared map is filled in onCreate from either a serialized map extra or an
 * NCodeAuthResult extra. Pressing submit resets the base class's permission state, runs permission
 * handling on Android 6.0 and later, and reaches doAgreeNext, which validates the field and hands
 * the map to newThread; doThread makes the version and service calls, and handlePost parses the
 * reply and opens the proof, fake or reminder screen or reports an error.
 */
package com.galvalia.c2v.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.dto.AuthResultDto;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.LocationUtil;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.core.Global;
import com.galvalia.c2v.common.core.UpdateManager;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.galvalia.c2v.common.util.Installation;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jp.co.talnolor.c2v.CID19019MTCN.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnNoActivity extends BaseActivity {
    /**
     * Serial number input; checkEdit validates its text, both on submit and when the field loses
     * focus.
     */
    private EditText snNoGamen;
    private Button btnSubmit;
    private String resultString = "";
    /**
     * Title bar text view, shrunk in onResume when the title wraps.
     */
    private TextView tvtitleBarText;

    /**
     * Request payload shared by onCreate, snNoDetermine and doThread; onCreate may replace this
     * empty map with the one carried by the intent.
     */
    Map<String, Object> map = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.snno);
        super.onCreate(savedInstanceState);

        findViews();

        // The intent must carry extras, since getExtras() is dereferenced directly; when the msg
        // extra is absent the ncodeAuth extra must be present, because its getters are called
        // below.
        SerializableMap msg = (SerializableMap) getIntent().getExtras().get(COMMConstants.PARAM_KEY_MSG);
        NCodeAuthResult ncodeAuth = (NCodeAuthResult) getIntent().getExtras().getSerializable("ncodeAuth");

        if (msg != null) {
            // Uses the map held by the SerializableMap, so later puts such as serialNoInput go
            // into that map.
            map = msg.getMap();
        } else {
            // Rebuilds the request from NCodeAuthResult under the service's key names; several
            // keys differ from the getter names, for example getImeiCode to deviceId, getQrCode to
            // twoDBarCode, getItemCode to productCode and getSnNo to serialNo.
            map.put("authResult", ncodeAuth.getAuthResult());
            map.put("showHistory", ncodeAuth.getShowHistory());
            map.put("customerCode", ncodeAuth.getCustomerCode());
            map.put("deviceId", ncodeAuth.getImeiCode());
            map.put("twoDBarCode", ncodeAuth.getQrCode());
            map.put("genuineCode", ncodeAuth.getGenuineCode());
            map.put("authTime", ncodeAuth.getAuthTime());
            map.put("deviceType", ncodeAuth.getDeviceType());
            map.put("ngMailFlag", ncodeAuth.getNgMailFlag());
            map.put("overMaxTimesMailFlag", ncodeAuth.getOverMaxTimesMailFlag());
            map.put("multiPhoneMailFlag", ncodeAuth.getMultiPhoneMailFlag());
            map.put("latitude", ncodeAuth.getLatitude());
            map.put("longitude", ncodeAuth.getLongitude());
            map.put("productCode", ncodeAuth.getItemCode());
            map.put("serialNo", ncodeAuth.getSnNo());
            map.put("authType", ncodeAuth.getAuthType());
            map.put("showMaxAuthTimes", ncodeAuth.getShowMaxAuthTimes());
            map.put("proofMsg", ncodeAuth.getProofMsg());
            map.put("maxtimesMsg", ncodeAuth.getMaxtimesMsg());
            map.put("ngMsg", ncodeAuth.getNgMsg());
            map.put("historyMsg", ncodeAuth.getHistoryMsg());
            map.put("authTime", ncodeAuth.getAuthTime());
            // A request built here starts its times counter at zero, and showOverMaxTimes below
            // reuses the showMaxAuthTimes value.
            map.put("times", 0);
            map.put("showOverMaxTimes", ncodeAuth.getShowMaxAuthTimes());
            map.put("reasonType", ncodeAuth.getReasonType());
            map.put("serialNoCheckFlg", ncodeAuth.getSnNoCheckFlg());
            map.put("extension1", ncodeAuth.getExtension1());
            map.put("extension2", ncodeAuth.getExtension2());
            map.put("extension3", ncodeAuth.getExtension3());
            map.put("extension4", ncodeAuth.getExtension4());
            map.put("extension5", ncodeAuth.getExtension5());
            map.put("extension6", ncodeAuth.getExtension6());
            map.put("extension7", ncodeAuth.getExtension7());
            map.put("extension8", ncodeAuth.getExtension8());
            map.put("extension9", ncodeAuth.getExtension9());
            map.put("extension10", ncodeAuth.getExtension10());
            map.put("extensionName1", ncodeAuth.getExtensionName1());
            map.put("extensionName2", ncodeAuth.getExtensionName2());
            map.put("extensionName3", ncodeAuth.getExtensionName3());
            map.put("extensionName4", ncodeAuth.getExtensionName4());
            map.put("extensionName5", ncodeAuth.getExtensionName5());
            map.put("extensionName6", ncodeAuth.getExtensionName6());
            map.put("extensionName7", ncodeAuth.getExtensionName7());
            map.put("extensionName8", ncodeAuth.getExtensionName8());
            map.put("extensionName9", ncodeAuth.getExtensionName9());
            map.put("extensionName10", ncodeAuth.getExtensionName10());
        }

    }

    /**
     * Runs the checks in order and stops at the first failure, showing that check's toast and
     * returning false; only input that passes all four returns true. The emptiness test trims, but
     * the length test counts the raw text, so trailing spaces count toward the 20-character limit
     * even though snNoDetermine sends the trimmed value: 19 characters plus two trailing spaces
     * measure 21 here.
     */
    private boolean checkEdit(){
        if (snNoGamen.getText().toString().trim().equals("")) {
            Toast.makeText(this, getString(R.string.sn_no_null), Toast.LENGTH_SHORT).show();
        } else if (StringUtil.containsSpecialWordSnNo(snNoGamen.getText().toString())) {
            Toast.makeText(this, getString(R.string.snno_specialword), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isHalf(snNoGamen.getText().toString())) {
            Toast.makeText(this, getString(R.string.SNNO_FORMAT_ERROR), Toast.LENGTH_SHORT).show();
        } else if (snNoGamen.getText().toString().length() > 20) {
            Toast.makeText(this, getString(R.string.SNNO_LENGH_ERROR), Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Handler for taps on the screen background: moving focus to the root layout takes it away
     * from the serial field, which fires that field's focus listener and so runs checkEdit, and
     * then the soft keyboard is closed.
     */
    public void snNoAcitvityClick(View view) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.snno);
        // The layout has to be focusable, including in touch mode, or requestFocus could not pull
        // focus from the text field.
        rl.setFocusable(true);
        rl.setFocusableInTouchMode(true);
        rl.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Submit handler; it empties the shared permission list and resets the flags before any
     * permission handling, so each press starts afresh.
     */
    public void snNoClick(View view) {
        isShowSetting = true;
        isClosed = false;
        permissions.clear();
        isBack=false;
        // Below Android 6.0 (API 23) permissions are granted at install time, so validation and
        // sending proceed at once; otherwise a true result from checkPemission leads to
        // startRequestPermission and a false one proceeds directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            doAgreeNext();
        } else {
            if (!checkPemission()) {
                doAgreeNext();
            } else {
                startRequestPermission();
            }
        }
    }

    @Override
    public void doAgreeNext() {
        // Sends only when the field passes checkEdit; the base class's doAgreeNext runs either
        // way.
        if(checkEdit()){
            snNoDetermine();
        }
        super.doAgreeNext();
    }

    /**
     * 服务器通信
     */
    public void snNoDetermine() {
        // Looks the field up again by id, which gives the same view as snNoGamen; the trimmed text
        // is stored so the service receives no surrounding whitespace.
        EditText snNo = (EditText) findViewById(R.id.snNo);
        map.put("serialNoInput", snNo.getText().toString().trim());
        // 启动一个子线程
        newThread(0, map, true);
    }

    @Override
    protected void findViews() {
        // Binds the views used by validation, font scaling and title sizing; onCreate calls it
        // after super.onCreate has set the layout, and onResume relies on these fields being set.
        snNoGamen = (EditText) findViewById(R.id.snNo);
        tvtitleBarText = (TextView) findViewById(R.id.titleBarText);
        btnSubmit = (Button) findViewById(R.id.snNoSubmit);
        snNoGamen.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validates as soon as the user leaves the field; the boolean result is ignored
                // because the toast is the only feedback needed here.
                if (hasFocus == false) {
                    checkEdit();
                }
            }
        });
    }

    /**
     * Builds the result in the form handlePost reads. getVersionInfo decides first: -1 returns
     * null with no request, 0 continues, and 1 with Global.forceUpdate equal to FORCEUPDATE
     * returns only a JSON data entry carrying versionInfo, skipping authentication; 1 without a
     * forced update and any other value also continue to the service call.
     */
    @Override
    public Map<String, Object> doThread(Map<String, Object> msg, int what) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        AuthResultDto authResultDto = new AuthResultDto();
        int result = getVersionInfo();
        switch (result) {
            case -1:
                return null;
            case 0:
                break;
            case 1:
                if(StringUtil.isEqual(Global.forceUpdate,COMMConstants.FORCEUPDATE)){
                    authResultDto.setResult(CommonEnum.WEBSERVICE_RESULT.SUCCESS.getCode());
                    authResultDto.setVersionInfo(Global.forceUpdate);
                    resultMap.put("data", JSONUtils.bean2json(authResultDto));
                    return resultMap;
                }
                break;
            default:
                break;
        }
        // Merges the location fields for the current time into the request; any key they share
        // with the map replaces the value set in onCreate.
        LocationUtil locationUtil = new LocationUtil(getApplicationContext());
        Map<String, Object> locationMap = locationUtil.getLocationInfo(System.currentTimeMillis());
        msg.putAll(locationMap);
        // getOffset at the current instant includes daylight saving and is in milliseconds: a zone
        // at UTC+9 without daylight saving gives 32400000, and a UTC-5 zone during summer time
        // gives -14400000.
        TimeZone tz = TimeZone.getDefault();
        int tztime = tz.getOffset(Calendar.getInstance().getTimeInMillis());
        msg.put("timeZoneRowOffset", tztime);
        // Posts the request map to the baseTagOpen operation and keeps the raw reply string as the
        // data entry.
        String reqSuid = getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "baseTagOpen", msg);
        // Echoes request fields into the result because handlePost reads latitude, longitude and
        // authType from its msg argument rather than from the reply.
        resultMap.put("longitude", (String) msg.get("longitude"));
        resultMap.put("latitude", (String) msg.get("latitude"));
        resultMap.put("authType", (String) msg.get("authType"));
        resultMap.put("twoDBarCode", resultString);
        resultMap.put("data", reqSuid);
        return resultMap;
    }

    @Override
    public void handlePost(int what, Map<String, Object> msg) {
        // Parses the data entry as JSON; a null parse result only shows the AUTH_EXCEPTION toast.
        String data = StringUtil.nvl(msg.get("data"));
        Map<String, Object> map = JSONUtils.getMap(data);
        // JSONのデータ変換
        if (map != null) {
            // The force-update result from doThread carries no authType, so this early return has
            // to stay before the authType read below; after the forced notice dialog is shown, the
            // global flag is reset to FORCEUPDATE_NOT.
            if (!StringUtil.isEmpty(StringUtil.nvl(map.get("versionInfo")))) {
                // 文件升级
                UpdateManager updateManager = new UpdateManager(this, PreferencesUtils.getString(this,
                        "imeiCode"));
                updateManager.showforceNoticeDialog();
                Global.forceUpdate=COMMConstants.FORCEUPDATE_NOT;
                return;
            }

            // The result code is read as an int with 1 given as the fallback argument; it selects
            // the branch taken below.
            int result = StringUtil.formatInt(map.get("result"), 1);
            // authType comes from doThread's echo of the request and must be present, since
            // toString is called on it; the value "1" takes this branch and any other value the
            // NCodeAuthResult branch.
            if ("1".equals(msg.get("authType").toString())) {
                String authResult = StringUtil.nvl(map.get("authResult"));
                // Collects the reply fields, with the location taken from the request echo rather
                // than from the reply.
                Map<String, Object> bundleMap = new HashMap<String, Object>();
                bundleMap.put("authResult", authResult);
                bundleMap.put("showHistory", (String) map.get("showHistory"));
                bundleMap.put("customerCode", "CID19019MTCN");
                bundleMap.put("deviceId", Installation.id(this));
                bundleMap.put("suid", (String) map.get("suid"));
                bundleMap.put("authTime", (String) map.get("authTime"));
                bundleMap.put("deviceType", 1);
                bundleMap.put("ngMailFlag", (String) map.get("ngMailFlag"));
                bundleMap.put("overMaxTimesMailFlag", (String) map.get("overMaxTimesMailFlag"));
                bundleMap.put("multiPhoneMailFlag", (String) map.get("multiPhoneMailFlag"));
                bundleMap.put("latitude", (String) msg.get("latitude"));
                bundleMap.put("longitude", (String) msg.get("longitude"));
                bundleMap.put("productCode", (String) map.get("productCode"));
                bundleMap.put("serialNo", (String) map.get("serialNo"));
                bundleMap.put("authType", map.get("authType"));
                bundleMap.put("serialNoCheckFlg", map.get("serialNoCheckFlg"));
                bundleMap.put("serialNoInput", map.get("serialNoInput"));

                // A customerCode other than "common" is saved to preferences, while "common"
                // leaves the saved value unchanged; the map entry takes the reply's value either
                // way.
                String customerCode = (String) map.get("customerCode");
                if (!StringUtil.isEqual(customerCode, "common")) {
                    PreferencesUtils.putString(getApplicationContext(), "customerCode", customerCode);
                }
                bundleMap.put("customerCode", customerCode);
                bundleMap.put("showMaxAuthTimes", (String) map.get("showMaxAuthTimes"));

                JSONArray authMsg = (JSONArray) map.get("authMsg");

                JSONObject jsonObject = null;
                // Only the first element of authMsg is read, and only when the array has at least
                // one entry; a JSONException there is printed and the fields not yet set are left
                // out.
                if (authMsg != null && authMsg.length() >= 1) {
                    try {
                        jsonObject = (JSONObject) authMsg.get(0);
                        bundleMap.put("proofMsg", (String) map.get("proofMsg"));
                        bundleMap.put("maxtimesMsg", (String) map.get("maxtimesMsg"));
                        bundleMap.put("ngMsg", (String) map.get("ngMsg"));
                        bundleMap.put("historyMsg", (String) map.get("historyMsg"));
                        bundleMap.put("extension1", (String) jsonObject.get("extension1"));
                        bundleMap.put("extension2", (String) jsonObject.get("extension2"));
                        bundleMap.put("extension3", (String) jsonObject.get("extension3"));
                        bundleMap.put("extension4", (String) jsonObject.get("extension4"));
                        bundleMap.put("extension5", (String) jsonObject.get("extension5"));
                        bundleMap.put("extension6", (String) jsonObject.get("extension6"));
                        bundleMap.put("extension7", (String) jsonObject.get("extension7"));
                        bundleMap.put("extension8", (String) jsonObject.get("extension8"));
                        bundleMap.put("extension9", (String) jsonObject.get("extension9"));
                        bundleMap.put("extension10", (String) jsonObject.get("extension10"));
                        bundleMap.put("extensionName1", StringUtil.nvl((String) jsonObject.get("extensionName1")));
                        bundleMap.put("extensionName2", StringUtil.nvl((String) jsonObject.get("extensionName2")));
                        bundleMap.put("extensionName3", StringUtil.nvl((String) jsonObject.get("extensionName3")));
                        bundleMap.put("extensionName4", StringUtil.nvl((String) jsonObject.get("extensionName4")));
                        bundleMap.put("extensionName5", StringUtil.nvl((String) jsonObject.get("extensionName5")));
                        bundleMap.put("extensionName6", StringUtil.nvl((String) jsonObject.get("extensionName6")));
                        bundleMap.put("extensionName7", StringUtil.nvl((String) jsonObject.get("extensionName7")));
                        bundleMap.put("extensionName8", StringUtil.nvl((String) jsonObject.get("extensionName8")));
                        bundleMap.put("extensionName9", StringUtil.nvl((String) jsonObject.get("extensionName9")));
                        bundleMap.put("extensionName10", StringUtil.nvl((String) jsonObject.get("extensionName10")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // queryTimes from the reply becomes authTimes, and showMaxAuthTimes is overwritten
                // with the reply's showOverMaxTimes.
                bundleMap.put("authTimes", (String) map.get("queryTimes"));
                bundleMap.put("showMaxAuthTimes", (String) map.get("showOverMaxTimes"));
                bundleMap.put("reasonType", StringUtil.nvl(map.get("reasonType")));
                // The result is compared as a string with the success code. On success a genuine
                // result opens the proof screen and a fake one the fake screen, each given the raw
                // JSON reply under PARAM_KEY_MSG, and any other authResult opens nothing; a
                // failure code opens the reminder screen.
                if (StringUtil.isEqual(AuthEnum.WEBSERVICE_RESULT.SUCCESS.getCode(), String.valueOf(result))) {
                    // 鉴定本真
                    if (StringUtil.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), authResult)) {
                        dropToNextController(COMMConstants.TARGETACTIVITY_PROOF, COMMConstants.PARAM_KEY_MSG,
                                data, false);
                        // 识别假货
                    } else if (StringUtil.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(), authResult)) {
                        dropToNextController(COMMConstants.TARGETACTIVITY_FAKE, COMMConstants.PARAM_KEY_MSG, data, false);
                    }
                } else {
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEREMIND, false);
                }

            } else {
                // On this branch result 0 means success: the reply is copied into an
                // NCodeAuthResult, and authResult, read with 3 as the fallback argument, picks the
                // next screen.
                if (result == 0) {
                    int authResult = StringUtil.formatInt(map.get("authResult"), 3);
                    NCodeAuthResult ncodeAuth = new NCodeAuthResult();
                    ncodeAuth.setAuthResult(authResult);
                    ncodeAuth.setShowHistory((String) map.get("showHistory"));
                    // Starts from the built-in customer code and a device type of "1"; the reply's
                    // customerCode replaces the code further down.
                    ncodeAuth.setCustomerCode("CID19019MTCN");
                    ncodeAuth.setImeiCode(Installation.id(this));
                    ncodeAuth.setQrCode((String) map.get("twoDBarCode"));
                    ncodeAuth.setGenuineCode((String) map.get("genuineCode"));
                    ncodeAuth.setAuthTime((String) map.get("authTime"));
                    ncodeAuth.setDeviceType("1");
                    ncodeAuth.setNgMailFlag((String) map.get("ngMailFlag"));
                    ncodeAuth.setOverMaxTimesMailFlag((String) map.get("overMaxTimesMailFlag"));
                    ncodeAuth.setMultiPhoneMailFlag((String) map.get("multiPhoneMailFlag"));
                    // Location comes from the request echo in msg, not from the reply.
                    ncodeAuth.setLatitude((String) msg.get("latitude"));
                    ncodeAuth.setLongitude((String) msg.get("longitude"));
                    ncodeAuth.setItemCode((String) map.get("productCode"));
                    ncodeAuth.setSnNo((String) map.get("serialNo"));
                    ncodeAuth.setAuthType(msg.get("authType").toString());
                    ncodeAuth.setItemCode((String) map.get("productCode"));
                    // The reply must contain serialNoCheckFlg and serialNoInput, since toString is
                    // called on both.
                    ncodeAuth.setSnNoCheckFlg(map.get("serialNoCheckFlg").toString());
                    ncodeAuth.setSnNoInput(map.get("serialNoInput").toString());
                    String customerCode = (String) map.get("customerCode");
                    if (!StringUtil.isEqual(customerCode, "common")) {
                        PreferencesUtils.putString(getApplicationContext(), "customerCode", customerCode);
                    }
                    ncodeAuth.setCustomerCode(customerCode);
                    ncodeAuth.setShowMaxAuthTimes((String) map.get("showMaxAuthTimes"));
                    JSONArray authMsg = (JSONArray) map.get("authMsg");
                    JSONObject jsonObject = null;
                    if (authMsg != null && authMsg.length() >= 1) {
                        try {
                            // As in the other branch, only the first authMsg entry is used, but
                            // here the message texts come from that entry rather than from the top
                            // level of the reply.
                            jsonObject = (JSONObject) authMsg.get(0);
                            ncodeAuth.setProofMsg((String) jsonObject.get("proofMsg"));
                            ncodeAuth.setMaxtimesMsg((String) jsonObject.get("maxtimesMsg"));
                            ncodeAuth.setNgMsg((String) jsonObject.get("ngMsg"));
                            ncodeAuth.setHistoryMsg((String) jsonObject.get("historyMsg"));
                            ncodeAuth.setExtension1((String) jsonObject.get("extension1"));
                            ncodeAuth.setExtension2((String) jsonObject.get("extension2"));
                            ncodeAuth.setExtension3((String) jsonObject.get("extension3"));
                            ncodeAuth.setExtension4((String) jsonObject.get("extension4"));
                            ncodeAuth.setExtension5((String) jsonObject.get("extension5"));
                            ncodeAuth.setExtension6((String) jsonObject.get("extension6"));
                            ncodeAuth.setExtension7((String) jsonObject.get("extension7"));
                            ncodeAuth.setExtension8((String) jsonObject.get("extension8"));
                            ncodeAuth.setExtension9((String) jsonObject.get("extension9"));
                            ncodeAuth.setExtension10((String) jsonObject.get("extension10"));
                            ncodeAuth.setExtensionName1(StringUtil.nvl((String) jsonObject
                                    .get("extensionName1")));
                            ncodeAuth.setExtensionName2(StringUtil.nvl((String) jsonObject
                                    .get("extensionName2")));
                            ncodeAuth.setExtensionName3(StringUtil.nvl((String) jsonObject
                                    .get("extensionName3")));
                            ncodeAuth.setExtensionName4(StringUtil.nvl((String) jsonObject
                                    .get("extensionName4")));
                            ncodeAuth.setExtensionName5(StringUtil.nvl((String) jsonObject
                                    .get("extensionName5")));
                            ncodeAuth.setExtensionName6(StringUtil.nvl((String) jsonObject
                                    .get("extensionName6")));
                            ncodeAuth.setExtensionName7(StringUtil.nvl((String) jsonObject
                                    .get("extensionName7")));
                            ncodeAuth.setExtensionName8(StringUtil.nvl((String) jsonObject
                                    .get("extensionName8")));
                            ncodeAuth.setExtensionName9(StringUtil.nvl((String) jsonObject
                                    .get("extensionName9")));
                            ncodeAuth.setExtensionName10(StringUtil.nvl((String) jsonObject
                                    .get("extensionName10")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // queryTimes maps to authTimes, and showOverMaxTimes replaces the
                    // showMaxAuthTimes set earlier.
                    ncodeAuth.setAuthTimes((String) map.get("queryTimes"));
                    ncodeAuth.setShowMaxAuthTimes((String) map.get("showOverMaxTimes"));
                    StringUtil.nvl(map.get("serialNoCheckFlg"));
                    ncodeAuth.setReasonType(StringUtil.nvl(map.get("reasonType")));

                    // 1 opens the proof screen and 2 the fake screen, each receiving the
                    // NCodeAuthResult under the ncodeAuth key; 3, which is also the fallback value
                    // passed above, goes back with an error toast; other values do nothing.
                    switch (authResult) {
                        case 1:
                            // 鉴定本真
                            dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEPROOF, "ncodeAuth", ncodeAuth, false);
                            break;
                        case 2:
                            // 识别假货
                            dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEFAKE, "ncodeAuth", ncodeAuth, false);
                            break;
                        case 3:
                            // 错误
                            showErrorDialog(getString(R.string.EXCEPTION), getString(R.string.qrcode));
                            break;
                        default:
                            break;
                    }
                } else if (result == 2) {
                    // 存在公司不一致的二维码
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Result 2 shows a modal notice that the back key and outside taps cannot
                    // dismiss; its only button leaves the screen through onBackPressed.
                    builder.setTitle(getString(R.string.qrcode));
                    builder.setCancelable(false);
                    builder.setMessage(new StringBuffer().append(
                            getString(R.string.msg_qrcode_noverfiy)).toString());
                    builder.setNegativeButton(getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    onBackPressed();
                                }
                            });
                    builder.create().show();
                } else if (result == 3 || result == 4) {
                    // Results 3 and 4 open the reminder screen.
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEREMIND, false);
                } else {
                    // Any other result opens the reminder screen when the reply names an errorKey,
                    // and otherwise goes back with the exception toast.
                    String errorKey = StringUtil.nvl(map.get("errorKey"));
                    if (!StringUtil.isEmpty(errorKey)) {
                        dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEREMIND, false);
                    } else {
                        showErrorDialog(
                                getStringByKey(CommonEnum.MESSAGE_MAPPING.EXCEPTION.getKey()),
                                getString(R.string.qrcode));
                    }
                }
            }
        } else {
            toastShow(getString(R.string.AUTH_EXCEPTION));
        }
    }

    /**
     * 提示错误信息
     */
    public void showErrorDialog(String title, String error) {
        // Leaves this screen through onBackPressed and shows the title as a toast instead of
        // opening a dialog; the error argument is not displayed.
        onBackPressed();
        toastShow(title);
    }

    @Override
    protected void onResume() {

        // 文字の大小変更対応
        float fontScale = getResources().getConfiguration().fontScale;// 若用户未改变字体大小，则此值为1

        // Picks sizes in sp by font scale: above 1 and below 1.2 gives 14, above 1.2 gives 12,
        // anything else 17. The float is widened to double for the comparison, and 1.2f widens to
        // slightly more than the double 1.2, so a scale of 1.2f lands in the 12 band, while 1.15
        // gives 14 and 1.0 gives 17.
        if (fontScale > 1 && fontScale < 1.2) {
            snNoGamen.setTextSize(14);
            btnSubmit.setTextSize(14);
        } else if (fontScale > 1.2) {
            snNoGamen.setTextSize(12);
            btnSubmit.setTextSize(12);
        } else {
            snNoGamen.setTextSize(17);
            btnSubmit.setTextSize(17);
        }

        // Waits until the title has been laid out, because getLineCount is only meaningful after
        // layout.
        tvtitleBarText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removes itself first so the check runs once per registration; returning false
                // cancels this draw pass, so the resized title appears on the next one.
                tvtitleBarText.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = tvtitleBarText.getLineCount();
                // A title that wraps to two or more lines is shrunk to 14.
                if (lineCount > 1) {
                    tvtitleBarText.setTextSize(14);
                }
                return false;
            }

        });
        super.onResume();
    }
}
