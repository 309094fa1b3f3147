/*
 * Result screen for a failed tag authentication. onCreate reads the result map passed in the
 * launching intent and shows its ngMsg text. When serialNoCheckFlg is "0", it also shows the
 * manually entered serial number. On first creation it copies the result into a history record,
 * adds device details and hands it to newThread; doThread then adds the stored location and sends
 * the record to the insertTagAuthOpenResult web service. The three link handlers set nextPageCode
 * and call doPostExcute, which opens a browser for the chosen code.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.galvalia.c2v.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

/**
 * <p>認証NG時の画面</p>
 *
 */
public class FakeActivity extends BaseActivity {

	private TextView fakeText;
	private String nextPageCode = "";
	/**
	 * Thread type passed to newThread and matched in doThread to select the history insert.
	 */
	private final int THREAD_INSERT_HISTORY = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle bundle) {

		setLayoutId(R.layout.fake);
		super.onCreate(bundle);

		findViews();
		// 设置标题
		setTitleBarText(getString(R.string.proof_title));

		Bundle params = this.getIntent().getExtras();
		// extTxtのパラメーター
		Map<String, Object> extTxtMap = new HashMap<String, Object>();
		Map<String, Object> map = null;
		// The result may arrive as a SerializableMap or as a JSON object string. getMap returns
		// null for blank or malformed text, which the null checks below absorb.
		if (params.get(COMMConstants.PARAM_KEY_MSG) instanceof SerializableMap) {
			SerializableMap serMap = (SerializableMap) params.get(COMMConstants.PARAM_KEY_MSG);
			map = serMap.getMap();
		} else {
			map = JSONUtils.getMap(params.getString(COMMConstants.PARAM_KEY_MSG));
		}
		// NGメッセージを画面に表示する
		if (map != null && StringUtil.isNotEmpty(Utilities.nvl(map.get("ngMsg")))) {
			// #n# markers become real line breaks, e.g. "Error#n#Retry" shows on two lines.
			fakeText.setText(Utilities.nvl(map.get("ngMsg"))
					.replaceAll("#n#", "\n"));
		}
		//手入力機番無効の場合、手入力機番を表示する
		if(map != null && "0".equals(map.get("serialNoCheckFlg"))) {
			    TextView snNoView = (TextView)findViewById(R.id.suidSnNoGamen);
			    snNoView.setText( getString(R.string.snNoGamen_instructions)+map.get("serialNoInput"));

			    // INVISIBLE hides the text but keeps its space in the layout.
			    if("".equals(map.get("serialNoInput")) ||
			    		map.get("serialNoInput")==null) {
			    	snNoView.setVisibility(View.INVISIBLE);
			    } else {
			    	snNoView.setText( getString(R.string.snNoGamen_instructions)+map.get("serialNoInput"));
			    }
		}
		// 認証履歴挿入
		if (null == bundle && map != null) {
			// bundle is null only on a fresh start, so a screen recreated from saved state, such
			// as after rotation, does not post the history record again.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("suid", map.get("suid"));
			// 認証の結果
			if(Utilities.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), (String)map.get("authResult")) ||
					Utilities.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(), (String)map.get("authResult"))){
				// Only the SUCCESS and FAKE codes are passed through; any other value, including a
				// missing one, is recorded as NONE.
				paramMap.put("authResult", (String)map.get("authResult"));
			} else {
				paramMap.put("authResult", AuthEnum.AUTH_RESULT.NONE.getCode());
			}
			// 認証日時
			paramMap.put("authTime", map.get("times"));
			// タグの種類
			paramMap.put("tagType", map.get("tagType"));
			// 端末種類コード
			paramMap.put("deviceType", AuthEnum.DEVICE_TYPE.ANDROID.getCode());
			// 判定理由
			paramMap.put("reason", map.get("reason"));
			// ステータスコード
			paramMap.put("statusCode", map.get("statusCode"));
			// ステータス名
			paramMap.put("statusName", map.get("statusName"));
			// エラー情報
			paramMap.put("errorMessage", map.get("errorMessage"));
			// WebServiceのパスワード
			paramMap.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));

			// The three mail flags are copied from the result unchanged, and are null if absent.
			paramMap.put("ngMailFlag", map.get("ngMailFlag"));

			paramMap.put("overMaxTimesMailFlag", map.get("overMaxTimesMailFlag"));

			paramMap.put("multiPhoneMailFlag", map.get("multiPhoneMailFlag"));
		    //認証種別
		    paramMap.put("authType", AuthEnum.AUTH_TYPE.RFID.getCode());
		    // 商品種類コード
		    paramMap.put("productCode", map.get("productCode"));
		    // 手入力機番
		    paramMap.put("serialNoInput", map.get("serialNoInput"));
		    // 機番
			paramMap.put("serialNo", map.get("serialNo"));
			// 手入力機番有効性フラグ
		    paramMap.put("serialNoCheckFlg", map.get("serialNoCheckFlg"));
		    // 理由の種類
		    paramMap.put("reasonType", map.get("reasonType"));
		    // OSバージョン
		    paramMap.put("osVersion", Build.VERSION.RELEASE);
			// メーカ名
		    paramMap.put("makerName", Build.MANUFACTURER);
			// 機種
		    paramMap.put("modelName", Build.MODEL);
			// 予備
			paramMap.put("extension1", map.get("extension1"));
			// 予備
			paramMap.put("extension2", map.get("extension2"));
			// 予備
			paramMap.put("extension3", map.get("extension3"));
			// 予備
			paramMap.put("extension4", map.get("extension4"));
			// 予備
			paramMap.put("extension5", map.get("extension5"));
			// 予備
			paramMap.put("extension6", map.get("extension6"));
			// 予備
			paramMap.put("extension7", map.get("extension7"));
			// 予備
			paramMap.put("extension8", map.get("extension8"));
			// 予備
			paramMap.put("extension9", map.get("extension9"));
			// 予備
			paramMap.put("extension10", map.get("extension10"));

			// Handed to newThread under THREAD_INSERT_HISTORY, the type doThread checks for.
			newThread(THREAD_INSERT_HISTORY, paramMap, true);
		}
	}

	@Override
	public Map<String, Object> doThread(Map<String, Object> submitMap, int threadType) {
		if (threadType == THREAD_INSERT_HISTORY) {
			LocationUtil locationUtil = new LocationUtil(FakeActivity.this);
			// getLocationInfo can block this thread for up to AuthConstant.DELAY_TIME while it
			// waits for a fresh fix. With no fix it adds nothing; otherwise it adds latitude,
			// longitude, locationTime, localContryCode and localContry.
			submitMap.putAll(locationUtil.getLocationInfo(System.currentTimeMillis()));
			// 認証履歴の挿入
			getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "insertTagAuthOpenResult", submitMap);
		}

		// Returns the same map, which now holds the location fields as well.
		return submitMap;
	}

	@Override
	protected void findViews() {
		fakeText = (TextView) findViewById(R.id.fakeText);
	}

	public void urlOneOnClick(View view) {
		// Each link handler only picks a page code; doPostExcute does the navigation.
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

	@Override
	protected void doPostExcute() {
		// An empty code, the initial value, leaves the screen unchanged.
		if (StringUtil.isNotEmpty(nextPageCode)) {
			if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())) {
				// Each branch opens its address with ACTION_VIEW in whatever app handles web
				// links, and slides the new screen in from the right.
				Uri uri = Uri.parse("http://" + "www.360.com");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())) {
				Uri uri = Uri.parse("http://" + "www.360.com");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode())) {
				Uri uri = Uri.parse("http://" + "www.360.com");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the link texts are underlined from the string resources each
		// time the screen shows.
		addUnderLine();
	}

	private void addUnderLine() {
		TextView link1 = (TextView) findViewById(R.id.url1);
		TextView link2 = (TextView) findViewById(R.id.url2);
		TextView link3 = (TextView) findViewById(R.id.url3);
		// Wrapping the text in u tags and parsing it with Html.fromHtml gives an underlined span.
		link1.setText(Html.fromHtml("<u>"+ getString(R.string.proofTxt_fake_link1)+ "</u>"));
		link2.setText(Html.fromHtml("<u>"+ getString(R.string.proofTxt_fake_link2)+ "</u>"));
		link3.setText(Html.fromHtml("<u>"+ getString(R.string.proofTxt_fake_link3)+ "</u>"));
	}
}
