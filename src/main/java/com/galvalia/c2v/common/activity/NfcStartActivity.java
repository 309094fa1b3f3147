/*
 * Checks NFC tags with the authentication service and opens a result screen. A tag reaches readTag
 * in one of two ways: in the intent that started the screen, or through foreground dispatch and
 * onNewIntent while the screen is in front. readTag stores the tag and starts newThread with
 * THREAD_TAG_AUTH. doThread authenticates the stored tag through OpenTagAuth and returns the
 * result as a map, and handlePost picks the next screen from a map's result, authResult and
 * serialNoCheckFlg entries.
 */
package com.galvalia.c2v.common.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.galvalia.c2v.authlib.OpenTagAuth;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.dto.HttpInDto;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.constants.WSConstants;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.util.PhoneInfoUtil;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * NFC認証画面：タグをかざすと認証し、結果画面へ遷移する
 */
public class NfcStartActivity extends BaseActivity {

    /** 認証スレッドの実行コード */
    private final int THREAD_TAG_AUTH = 0;
    /**
     * This is null when the device has no NFC hardware, which is why onResume and onPause test it
     * before use.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    /** 読み取ったタグ */
    private Tag tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.nfc_start);
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.nfc_start_title));

        // NFCが無い、またはオフの場合はメッセージを表示する
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(COMMConstants.PARAM_KEY_JUDGENFC, getApplicationContext());
        // The state string decides only the toast. The adapter and pending intent below are set up
        // in every case, and a state matching neither constant shows nothing.
        String nfcState = (String) new PhoneInfoUtil(map).getResulMap().get(COMMConstants.PARAM_KEY_RJUDGENFC);
        if (StringUtil.isEqual(COMMConstants.NFC_NOTEXIT, nfcState)) {
            toastShow(getString(R.string.NOT_SUPPORT_NFC));
        } else if (StringUtil.isEqual(COMMConstants.NFC_NOT_OPENED, nfcState)) {
            toastShow(getString(R.string.OPEN_NFC_FIRST));
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag dispatched while this screen is on top arrive in onNewIntent
        // instead of starting a new copy; FLAG_MUTABLE lets the system add the tag extra to the
        // intent.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        // タグで起動された場合
        readTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 表示中はこの画面がタグを受け取る
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // Null filters and tech lists send every discovered tag to this screen while it is in
            // front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This uses the same test as onResume, so dispatch is disabled under the condition it was
        // enabled.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    /**
     * An intent that holds a tag starts its check.
     */
    private void readTag(Intent intent) {
        Tag newTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (newTag != null) {
            // An intent with no tag extra, such as a plain launch, leaves the stored tag and the
            // screen as they are.
            tag = newTag;
            newThread(THREAD_TAG_AUTH, new HashMap<String, Object>(), true);
        }
    }

    @Override
    public Map<String, Object> doThread(Map<String, Object> argData, int requestCode) {
        HttpInDto httpIn = new HttpInDto();
        httpIn.setWebServiceType(WSConstants.WEBSERVICE_TYPE);
        httpIn.setHost(WSConstants.GPSAC_WEB_SERVICE_HOST_PREFIXTMP);
        OpenTagAuth openTagAuth = new OpenTagAuth(this, tag, httpIn);
        openTagAuth.setCustomerCode(WSConstants.CUSTOMER_CODE);
        openTagAuth.setAppKey(getString(R.string.appKey_CID19019MTCN));
        // 認証結果の全項目を画面間で渡すMAPにする
        return JSONUtils.getMap(JSONUtils.bean2json(openTagAuth.auth()));
    }

    /**
     * A failure shows its message; genuine and fake open their screens, the serial-number screen
     * first when the service holds no serial number (serialNoCheckFlg "0"); anything else opens
     * the remind screen.
     */
    @Override
    public void handlePost(int requestCode, Map<String, Object> data) {
        // nvl turns a missing entry into "" rather than null, so the comparisons below never see
        // null.
        String result = StringUtil.nvl(data.get("result"));
        String authResult = StringUtil.nvl(data.get("authResult"));
        if (StringUtil.isEqual(AuthEnum.WEBSERVICE_RESULT.FAIL.getCode(), result)) {
            // getEnumCode gives -1 when errorKey matches no message, and then the generic
            // EXCEPTION message is shown.
            int message = CommonEnum.MESSAGE_MAPPING.getEnumCode(StringUtil.nvl(data.get("errorKey")));
            if (message == -1) {
                message = CommonEnum.MESSAGE_MAPPING.EXCEPTION.getKey();
            }
            toastShow(getString(message));
        } else if (StringUtil.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), authResult)
                || StringUtil.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(), authResult)) {
            // For example, authResult FAKE with serialNoCheckFlg "0" opens TARGETACTIVITY_SNNO,
            // while FAKE with "1" falls through to TARGETACTIVITY_FAKE.
            if (StringUtil.isEqual("0", StringUtil.nvl(data.get("serialNoCheckFlg")))) {
                dropToNextController(COMMConstants.TARGETACTIVITY_SNNO, COMMConstants.PARAM_KEY_MSG, data, true);
            } else if (StringUtil.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), authResult)) {
                dropToNextController(COMMConstants.TARGETACTIVITY_PROOF, COMMConstants.PARAM_KEY_MSG, data, true);
            } else {
                dropToNextController(COMMConstants.TARGETACTIVITY_FAKE, COMMConstants.PARAM_KEY_MSG, data, true);
            }
        } else {
            // This branch is reached for any authResult other than the two above, including a
            // missing one, and the remind screen gets no data.
            dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODEREMIND, true);
        }
    }
}
