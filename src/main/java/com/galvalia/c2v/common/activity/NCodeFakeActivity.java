/*
 * Shows the outcome of a check whose result could not be confirmed, using an NCodeAuthResult
 * passed in the "ncodeAuth" intent extra. onCreate shows the NG message and, when the
 * serial-number check flag is "0", the serial number the user entered. On a first creation it
 * builds a map of the result and device details and passes it to newThread with
 * THREAD_INSERT_HISTORY. doThread matches that code and sends the map to the web service. onResume
 * sets the inquiry button image from the stored language, and the link handlers open external
 * sites through doPostExcute.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.CommonEnum.PAGE_INFO;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * 真贋判定不明画面.
 */
public class NCodeFakeActivity extends BaseActivity {
    /** 説明文 */
    private TextView ncodeproofText;
    /**
     * Inquiry button whose image onResume chooses by language.
     */
    private ImageButton ibLink1;
    /** 次の画面.*/
    private String nextPageCode = "";
    /** 認証結果登録スレッドの実行コード */
    private final int THREAD_INSERT_HISTORY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout id must be set before super.onCreate. findViews runs after it, so the views
        // it looks up exist.
        setLayoutId(R.layout.ncode_fake);
        super.onCreate(savedInstanceState);
        findViews();
        setTitleBarText(getString(R.string.proof_title));
        // 真贋判定不明照会処理より
        NCodeAuthResult result = (NCodeAuthResult) getIntent().getExtras().getSerializable(
                "ncodeAuth");
        // 真贋判定不明メッセージ
        if (result != null) {
            if (StringUtil.isNotEmpty(result.getNgMsg())) {
                // "#n#" markers become line breaks, so "A#n#B" shows as two lines.
                ncodeproofText.setText(result.getNgMsg().replaceAll("#n#", "\n"));
            }
            // シリアルNOチェックフラグが"0"の場合、シリアルNOの入力値を表示する
            if ("0".equals(result.getSnNoCheckFlg())) {
                // When the flag is not "0", this view keeps whatever the layout gives it.
                TextView serialNumberGamen = (TextView) findViewById(R.id.ncodeSnNoGamen);
                // Null and empty input both hide the line. The "".equals form cannot throw on
                // null, and otherwise the text is the instruction string followed by the input.
                if (!"".equals(result.getSnNoInput()) && result.getSnNoInput() != null) {
                    serialNumberGamen.setText(getString(R.string.snNoGamen_instructions)
                            + result.getSnNoInput());
                } else {
                    // 入力値が無い場合は非表示にする
                    serialNumberGamen.setVisibility(View.INVISIBLE);
                }
            }
            // 真贋判定不明の実績を記録、非同期で実行
            if (savedInstanceState == null) {
                // This block runs only when savedInstanceState is null, so recreating the activity
                // from saved state does not record the same result a second time.
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("customerCode", "YOUR_CUSTOMER_CODE");
                dataMap.put("deviceId", result.getImeiCode());
                // An empty QR code is replaced with a fixed verification address before sending;
                // this also changes the result object itself.
                if (StringUtil.isEmpty(result.getQrCode())) {
                    result.setQrCode("http://cosmetics-shop.example/verification/?");
                }
                dataMap.put("twoDBarCode", result.getQrCode());
                dataMap.put("genuineCode", result.getGenuineCode());
                dataMap.put("authResult", result.getAuthResult());
                dataMap.put("authTime", result.getAuthTime());
                dataMap.put("deviceType", result.getDeviceType());
                dataMap.put("ngMailFlag", result.getNgMailFlag());
                dataMap.put("overMaxTimesMailFlag", result.getOverMaxTimesMailFlag());
                dataMap.put("multiPhoneMailFlag", result.getMultiPhoneMailFlag());
                dataMap.put("longitude", result.getLongitude());
                dataMap.put("latitude", result.getLatitude());
                dataMap.put("productCode", result.getItemCode());
                dataMap.put("serialNoCheckFlg", result.getSnNoCheckFlg());
                dataMap.put("serialNo", result.getSnNo());
                dataMap.put("serialNoInput", result.getSnNoInput());
                dataMap.put("authType", result.getAuthType());
                dataMap.put("reasonType", result.getReasonType());
                // OS version, maker and model come from android.os.Build.
                dataMap.put("osVersion", android.os.Build.VERSION.RELEASE);
                dataMap.put("makerName", android.os.Build.MANUFACTURER);
                dataMap.put("modelName", android.os.Build.MODEL);
                // The app key comes from string resources.
                dataMap.put("appKey", getResources().getString(R.string.appKey_CID19019MTCN));
                // 非同期で認証結果を登録する
                newThread(THREAD_INSERT_HISTORY, dataMap, true);

            }
        }
    }

    /**
     * 画面部品を設定するメソッド.
     */
    @Override
    protected void findViews() {
        // 説明文表示
        // TextViewを取得
        ncodeproofText = (TextView) findViewById(R.id.ncodeproofText);
        ibLink1 = (ImageButton) findViewById(R.id.ncode_link1);
    }

    @Override
    protected void onResume() {
        // 現在の言語設定を取得
        String lang = PreferencesUtils.getString(NCodeFakeActivity.this,
                "Language");
        // The stored code is compared as Locale.toString() output: "ja_JP" gets the Japanese
        // image, codes accepted by isChinese get the Chinese one, and anything else gets English.
        if (lang.equals(Locale.JAPAN.toString())) {
            ibLink1.setImageResource(R.drawable.mt_inquiry_jp);
        } else if (isChinese(lang)) {
            ibLink1.setImageResource(R.drawable.mt_inquiry_cn);
        } else {
            ibLink1.setImageResource(R.drawable.mt_inquiry_en);
        }
        // The image is set before the base onResume runs.
        super.onResume();
    }

    @Override
    public Map<String, Object> doThread(Map<String, Object> parmMap, int runCode) {
        // Only THREAD_INSERT_HISTORY triggers the service call. Any run code returns the same map
        // object it was given.
        if (runCode == THREAD_INSERT_HISTORY) {
            // 認証結果登録WebServiceメソッド名
            String methodName = "insertNCodeAuthOpenResult";
            // WebServiceのパス
            String ws = "/C2V_WS/TagAuthOpenWebService/";
            // The service path and method name together select the insert operation; parmMap
            // carries the fields built in onCreate.
            getWebServiceData(ws, methodName, parmMap);

        }
        return parmMap;
    }


    /**
     * 外部サイト（URL1）を開くボタンの押下処理メソッド.
     *
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlOneOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_ONE_PAGE.getCode();
        // Each link handler sets the page code and dispatches straight away.
        doPostExcute();
    }

    /**
     * 外部サイト（URL2）を開くボタンの押下処理メソッド.
     *
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlTwoOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_TWO_PAGE.getCode();
        doPostExcute();
    }

    /**
     * 外部サイト（URL3）を開くボタンの押下処理メソッド.
     *
     * @param view
     *            ナビゲーションに表示する画面のView
     */
    public void urlThreeOnClick(View view) {
        // 次の画面へ
        nextPageCode = PAGE_INFO.URL_THREE_PAGE.getCode();
        doPostExcute();
    }



    @Override
    protected void doPostExcute() {
        // 次の画面へ
        if (StringUtil.isNotEmpty(nextPageCode)) {
            // Each branch opens a fixed address with ACTION_VIEW and the slide animation used
            // elsewhere.
            if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_ONE_PAGE.getCode())) {
                Uri uri = Uri.parse("http://cosmetics-shop.example/verification/inquiry/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_TWO_PAGE.getCode())) {
                Uri uri = Uri.parse("http://www.360.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, PAGE_INFO.URL_THREE_PAGE.getCode())) {
                Uri uri = Uri.parse("http://www.360.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }

    }


    /**
     * htmlタグを追加
     */
    private void addUnderLine() {
        // 下線を引く
        TextView url1 = (TextView) findViewById(R.id.url1);
        TextView url2 = (TextView) findViewById(R.id.url2);
        TextView url3 = (TextView) findViewById(R.id.url3);
        // Wrapping each link text in <u> makes Html.fromHtml render it underlined.
        url1.setText(Html.fromHtml("<u>" + getString(R.string.ncode_fake_link1) + "</u>"));
        url2.setText(Html.fromHtml("<u>" + getString(R.string.ncode_fake_link2) + "</u>"));
        url3.setText(Html.fromHtml("<u>" + getString(R.string.ncode_fake_link3) + "</u>"));
    }

    /**
     * 言語を判断するメソッド.
     *
     * @param languageStr
     *            システム言語
     */
    private String getLanguageStr(String languageStr) {
        // 該当する言語により、言語コードを判断
        if (languageStr != null) {
            // "zh" is tested first, so a string containing both "zh" and "en" gives "zh".
            // Examples: "zh_CN" gives "zh", "en_US" gives "en", and "ja_JP" or any other string
            // gives "ja". Null is returned unchanged.
            if (languageStr.contains("zh")) {
                languageStr = "zh";
            } else if (languageStr.contains("en")) {
                languageStr = "en";
            } else {
                // 日本（上記以外）
                languageStr = "ja";
            }
        }
        return languageStr;

    }
}
