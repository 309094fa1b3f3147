/*
 * Base activity that app screens extend. onCreate drops the title bar and runs onBeforeCreate,
 * onCreateContent and onAfterCreate in that order, then registers the activity with ApplicationEx
 * and wires the optional settings and back buttons. The dropToNextController overloads open
 * another screen by class name and pass data in the intent. getWebServiceData posts a JSON body to
 * the web service and turns caught network errors into a JSON reply. Background work runs on plain
 * threads and reports back through Handlers on the main thread, which share one progress dialog
 * field; checkVersion and newThread both follow this path. The class also fixes the saved language
 * before the context attaches and requests runtime permissions, handling refused location
 * permissions separately from the rest.
 */
package com.galvalia.c2v.common.core;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.application.MyApplication;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.constants.WSConstants;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.galvalia.c2v.common.util.AppLanguageUtils;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.galvalia.c2v.common.util.Check;
import com.galvalia.c2v.common.util.HttpURLConnectionPost;
import com.galvalia.c2v.common.util.PhoneInfoUtil;
import com.galvalia.c2v.common.util.StringUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.talnolor.c2v.CID19019MTCN.R;

public class BaseActivity extends Activity {
	/**
	 * Result codes from a failed web-service call that are sent to commonhandler instead of being
	 * turned into a generic error reply; the static block adds only the new-update code.
	 */
	private static List<String> exceptionList = new ArrayList<>();
	/**
	 * Saved state from the last onCreate, reused by updateLang.
	 */
	public Bundle bundle;
	/**
	 * Layout inflated by the default onCreateContent; a subclass must set it through setLayoutId
	 * before that runs, for example in onBeforeCreate.
	 */
	int layoutId = 0;
	/**
	 * Permissions a subclass wants; checkPemission copies the ungranted ones into needPermissions,
	 * which startRequestPermission then requests.
	 */
	protected List<String> permissions = new ArrayList<>();// 需要权限
	protected List<String> needPermissions = new ArrayList<>();// 需要权限
	/**
	 * Request code used by startRequestPermission and matched in onRequestPermissionsResult.
	 */
	public int REQUEST_CODE = 1234;
	/**
	 * Set by verifyPermissions when a refused non-location permission can no longer show a
	 * rationale.
	 */
	private boolean isAlwaysDenied;
	public boolean isBack;
	/**
	 * When true, a refused request that does not open the settings page exits the app through
	 * ApplicationEx.
	 */
	public boolean isClosed;
	/**
	 * A refusal opens the system settings page only when this and isAlwaysDenied are both true.
	 */
	public boolean isShowSetting;
	/**
	 * One shared progress dialog; while it is non-null, checkVersion returns early, and so does
	 * newThread when pdShow is true.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Created by checkVersion before its worker starts, so it exists when handler shows an update
	 * dialog for codes 0 or 1.
	 */
	UpdateManager mUpdateManager;
	private TextView titleBarText;
	/**
	 * Volatile because the worker thread writes it while the main thread reads it in checkVersion.
	 */
	private volatile boolean theadIsRunning;
	/**
	 * Locale strings that isChinese matches exactly; each one maps to Locale.CHINA in
	 * attachBaseContext and switchLanguage.
	 */
	public String[] chinaList = new String[] { Locale.CHINA.toString(), "zh_SG_Hans", "zh_MO_Hans", "zh_HK_Hans",
			"zh_CN_Hans", "zh_Hans", "zh_SG" };

	static {
		exceptionList.add(WSConstants.WEB_SERVICE_ERROR_NEW_UPDATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this comes before
		// onCreateContent calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before super.onCreate, so a subclass can set the layout id or theme here.
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		bundle = savedInstanceState;
		// Registers with ApplicationEx, whose exit() closes the app when a required permission is
		// refused and isClosed is set.
		ApplicationEx.getInstance().addActivity(this);
		((MyApplication) getApplication()).startLocation();

		onCreateContent(savedInstanceState);// 触发加载界面的方法
		onAfterCreate(savedInstanceState);// 触发加载控件的方法

		// Looked up after the content hooks so the views exist; it stays null on layouts without
		// this id.
		titleBarText = (TextView) findViewById(R.id.titleBarText);
		// Both buttons are optional, and the null checks let a layout leave them out.
		if (findViewById(R.id.settingBtn) !=null){
			findViewById(R.id.settingBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dropToNextController(COMMConstants.TARGETACTIVITY_SETTING);
				}
			});
		}
		if (findViewById(R.id.btnBack)!=null){
			findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Uses the system preferred language when no language has been saved yet.
		String Currentlangtype = PreferencesUtils.getString(newBase, "Language",
				AppLanguageUtils.getLanguageStr(AppLanguageUtils.getSystemPreferredLanguage()));
		// Only on first run, stores a normalized locale: English, zh_CN for any chinaList entry,
		// Japanese, or English for anything else. Example: a preference of zh_HK_Hans is saved as
		// zh_CN.
		if(PreferencesUtils.getString(newBase, "Language","").isEmpty()){
			Locale currentLocale= Locale.ENGLISH;
			if(Currentlangtype.equals(Locale.ENGLISH.toString())){
				currentLocale=Locale.ENGLISH;
			}else if (isChinese(Currentlangtype)){
				currentLocale=Locale.CHINA;
			}else if (Currentlangtype.equals(Locale.JAPAN.toString())){
				currentLocale=Locale.JAPAN;
			}
			PreferencesUtils.putString(newBase, "Language", currentLocale.toString());
		}
		// Wraps the base context before the activity uses it, so resources load in the chosen
		// language from the start.
		super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, Currentlangtype));
	}

	@Override
	protected void onDestroy() {
		// A dialog kept while finishing (see removeProgressDialog) goes with the window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 加载界面
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		// Inflates getLayoutId(); a subclass may override this hook to build its view another way.
		setContentView(getLayoutId());
	}

	/**
	 * 加载界面之前
	 */
	protected void onBeforeCreate(Bundle savedInstanceState) {

	}

	/**
	 * 加载界面之后
	 */
	protected void onAfterCreate(Bundle savedInstanceState) {

	}

	/**
	 * 初始化界面控件
	 */
	protected void findViews() {

	}

	/**
	 * 去监听器
	 */
	protected void setListensers() {

	}

	/**
	 * Needs a layout with titleBarText; the text is set as given, not looked up as a resource.
	 */
	protected void setTitleBarText(String titleResId) {
		titleBarText.setText(titleResId);
	}

	/**
	 * 多语言切换后更新
	 */
	protected void updateLang() {
		// Reruns the framework onCreate with the saved state and inflates layoutId again, so views
		// reload using the resources of the newly set language.
		super.onCreate(bundle);
		setContentView(layoutId);
	}

	// 页面跳转
	public void dropToNextController(String to) {
		// Delegates with finish set to true.
		dropToNextController(to, true);
	}

	public void dropToNextController(String to, String key, String value) {
		dropToNextController(to, key, value, true);
	}

	/**
	 * Adds one string extra under key, then uses the same class lookup and finish rule as
	 * dropToNextController(String, boolean).
	 */
	public void dropToNextController(String to, String key, String value, boolean finish) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivity(intent);
		// Slide-in-from-right transition; onBackPressed uses the mirrored pair.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		if (!finish) {
			finish();
		}
	}

	// 页面跳转
	public void dropToNextController(String to, String key, BaseDto dto) {
		// Delegates with finish set to true.
		dropToNextController(to, key, dto, true);
	}

	/**
	 * Passes dto as a Serializable extra, which the target reads back under the same key.
	 */
	public void dropToNextController(String to, String key, BaseDto dto, boolean finish) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, dto);
		intent.putExtras(bundle);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		if (!finish) {
			finish();
		}
	}

	/**
	 * Wraps params in a SerializableMap because a Bundle only takes a Serializable here; the
	 * target gets the map back with getMap().
	 */
	public void dropToNextController(String to, String key, Map<String, Object> params, boolean finish) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		SerializableMap extra = new SerializableMap();
		extra.setMap(params);
		bundle.putSerializable(key, extra);
		intent.putExtras(bundle);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		if (!finish) {
			finish();
		}
	}

	/**
	 * Resolves the class named by to by creating an instance and taking its class. The name must
	 * be fully qualified and the class needs a public no-argument constructor. This activity calls
	 * finish() only when finish is false.
	 */
	public void dropToNextController(String to, boolean finish) {
		Intent intent = new Intent();
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		if (!finish) {
			finish();
		}
	}

	/**
	 * Starts for a result, so the reply arrives in onActivityResult with requestCode; this
	 * activity is not finished here.
	 */
	public void dropToNextController(String to, int requestCode) {
		Intent intent = new Intent();
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Like the finish variant for maps, but started for a result under requestCode.
	 */
	public void dropToNextController(String to, String key, Map<String, Object> params, int requestCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		SerializableMap extra = new SerializableMap();
		extra.setMap(params);
		bundle.putSerializable(key, extra);
		intent.putExtras(bundle);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 页面跳转
	public void dropToNextController(String to, String key, BaseDto dto, int requestCode) {
		// Like the finish variant for a dto, but started for a result under requestCode.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, dto);
		intent.putExtras(bundle);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Copies every entry of the caller's bundle into the intent and starts for a result.
	 */
	public void dropToNextController(String to, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) Class.forName(to).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(this, activity.getClass());
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Asks PhoneInfoUtil for the connection state; only a missing result map or a NET_NOT_OPEN
	 * value counts as offline, and any other value counts as online.
	 */
	public boolean checkNet() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(COMMConstants.PARAM_KEY_NETCONNECT, getApplicationContext());
		Map<String, Object> resultMap = new PhoneInfoUtil(map).getResulMap();

		if (resultMap != null) {
			String str = (String) resultMap.get(COMMConstants.PARAM_KEY_RNETCONNECT);
			if (COMMConstants.NET_NOT_OPEN.equals(str)) {
				return false;
			}
		}else {
			return false;
		}
		return true;
	}

	/**
	 * Public entry to the version check; upDateType 2 makes the dialog cancelable and shows
	 * network errors, and 1 continues past them.
	 */
	public void checkAuthority(int upDateType) {
		checkVersion(upDateType);
	}

	/**
	 * Shows the progress dialog, queries the server on a worker thread and posts the outcome code
	 * to handler. A dialog still up from an earlier call makes it return at once.
	 */
	private void checkVersion(final int mUpdateType) {
		boolean cancelable = true;
		// Only type 2 lets the user dismiss the progress dialog.
		if (mUpdateType == 2) {
			cancelable = true;
		} else {
			cancelable = false;
		}
		if (mProgressDialog != null) {
			return;
		}
		if (mProgressDialog == null) {
			showProgressDialog(cancelable);
		}
		mUpdateManager = new UpdateManager(BaseActivity.this,
				PreferencesUtils.getString(BaseActivity.this, "imeiCode"));
		// If a worker is already running, the dialog shown above stays until that worker's message
		// reaches handler.
		if (theadIsRunning) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				theadIsRunning = true;
				int versionCheckType = 0;
				// 0: forced update, 1: optional update, 2: continue, negative: connection errors
				Message message = new Message();
				// Default 2 means the screen continues into doPostExcute.
				message.what = 2;
				versionCheckType = getVersionInfo();

				// Example: with type 1 a timeout gives 2 and the screen continues as if up to
				// date; with type 2 it gives the timeout code and handler shows a toast. A newer
				// server version gives 0 when forceUpdate equals FORCEUPDATE, else 1. Any other
				// type leaves errors at 2.
				switch (versionCheckType) {
				case WSConstants.WEB_SERVICE_ERROR_TIME_OUT_INT:
					if (mUpdateType == 1) {
						message.what = 2;
					} else if (mUpdateType == 2) {
						message.what = WSConstants.WEB_SERVICE_ERROR_TIME_OUT_INT;
					}
					break;
				case WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT:
					if (mUpdateType == 1) {
						message.what = 2;
					} else if (mUpdateType == 2) {
						message.what = WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT;
					}
					break;
				case 1:
					if (StringUtil.isEqual(Global.forceUpdate, COMMConstants.FORCEUPDATE)) {
						message.what = 0;
					} else {
						message.what = 1;
					}
					break;
				case 0:
					message.what = 2;
					break;
				default:
					message.what = 2;
					break;
				}
				// Cleared before the message, whose handling lets the next call start a thread.
				theadIsRunning = false;
				// Posts to the main thread, where handler removes the dialog and acts on what.
				BaseActivity.this.handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Makes a web-service call, so it runs on the worker thread. Returns 1 when the server version
	 * code is higher than the installed one, 0 when it is equal, lower or absent, and the
	 * exception code when the reply fails to parse, its result is not 0, or anything throws. It
	 * also fills the Global update fields.
	 */
	public int getVersionInfo() {
		boolean isNewVersion = false;
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("versionCode", StringUtil.parseInt(packageInfo.versionCode));
			map.put("testVersionFlg", 0);
			map.put("appFlg", 0);

			String retCode = this.getWebServiceData("/C2V_WS/CommOpenWebService/",
					"findLastVersion", map);

			Map<String, Object> resultMap = JSONUtils.getMap(retCode);

			if (resultMap == null) {
				return WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT;
			}
			// A missing result falls back to -1 and so counts as a failure.
			int result = StringUtil.formatInt(resultMap.get("result"), -1);
			// 成功,有数据
			if (result == 0) {
				Object rps = resultMap.get("versionInfo");
				// No versionInfo means no newer build, so the installed code is recorded as the
				// server code.
				if (rps == null) {
					Global.serverVersionCode = packageInfo.versionCode;
					return 0;
				}
				Map<String, Object> decodeMap = JSONUtils.getMap(rps.toString());
				Global.serverVersionCode = StringUtil.formatInt(decodeMap.get("versionCode"));
				Global.serverVersionName = StringUtil.toStringIfNull(decodeMap.get("versionName"));
				Global.downloadDir1 = StringUtil.toStringIfNull(decodeMap.get("url1"));
				Global.downloadDir2 = StringUtil.toStringIfNull(decodeMap.get("url2"));
				Global.fileName = StringUtil.toStringIfNull(decodeMap.get("fileName"));
				Global.fileSize = StringUtil.toStringIfNull(decodeMap.get("fileSize"));
				Global.forceUpdate = StringUtil.toStringIfNull(decodeMap.get("updateForce"));
				Global.storeFlg = StringUtil.formatInt(decodeMap.get("storeFlg"));
				// Example: installed 12 and server 13 gives 1; server 12 gives 0.
				if (Global.serverVersionCode > packageInfo.versionCode) {
					isNewVersion = true;
					return 1;
				} else {
					return 0;
				}
			} else {
				return WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT;
		} finally {
			PreferencesUtils.putBoolean(this, "isSave", true);
			PreferencesUtils.putBoolean(this, "isNewVersion", isNewVersion);
		}
	}

	/**
	 * Hook for the positive button of alertDialog and the hook-based confirmDialog; updateFlg and
	 * param are passed through unchanged.
	 */
	protected void positiveClick(DialogInterface dialog, int updateFlg, HashMap param) {
	}

	protected void negativeClick(DialogInterface dialog, int updateFlg) {
	}

	public void alertDialog(String title, String message, boolean isonTochCancel, final int updateFlg,
			final HashMap<String, Object> param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		// On API 11 and later the builder is rebuilt on this activity with DIALOG_THEME; below
		// that the application-context builder stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, COMMConstants.DIALOG_THEME);
		}
		builder.setMessage(title);
		builder.setCancelable(isonTochCancel);
		builder.setTitle(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				positiveClick(dialog, updateFlg, param);
			}
		});
		builder.create().show();
	}

	/**
	 * Single-button notice whose button only closes the dialog.
	 */
	public void confirmDialog(String message, String title, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, COMMConstants.DIALOG_THEME);
		}
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setTitle(title);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	/**
	 * Reports the choice to the caller's handler as what 1 for the positive button and 2 for the
	 * negative one. Dismissing the dialog, where allowed, sends nothing.
	 */
	public void confirmDialog(String message, String title, String postMessage, String negativeMessage,
			boolean isonTochCancel, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, COMMConstants.DIALOG_THEME);
		}
		builder.setMessage(message);
		builder.setCancelable(isonTochCancel);
		builder.setTitle(title);
		builder.setPositiveButton(postMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).setNegativeButton(negativeMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		});
		builder.create().show();
	}

	/**
	 * Forwards the choice to the positiveClick and negativeClick hooks with the same updateFlg.
	 */
	public void confirmDialog(String message, String title, String postMessage, String negativeMessage,
			boolean isonTochCancel, final int updateFlg, final HashMap<String, Object> param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, COMMConstants.DIALOG_THEME);
		}
		builder.setMessage(message);
		builder.setCancelable(isonTochCancel);
		builder.setTitle(title);
		builder.setPositiveButton(postMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				positiveClick(dialog, updateFlg, param);
			}
		}).setNegativeButton(negativeMessage, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				negativeClick(dialog, updateFlg);
			}
		});
		builder.create().show();
	}

	/**
	 * Returns true when Check.isNull does not flag the text; otherwise it toasts the string
	 * resource msg and returns false.
	 */
	public boolean mustCheck(EditText editText, int msg) {
		String checkWord = editText.getText().toString();
		if (!Check.isNull(checkWord)) {
			return true;
		} else {
			toastShow(getString(msg));
		}
		return false;
	}

	public boolean mustCheck(TextView textView, int msg) {
		String checkWord = textView.getText().toString();
		if (!Check.isNull(checkWord)) {
			return true;
		} else {
			toastShow(getString(msg));
		}
		return false;
	}

	/**
	 * nvl guards the text before Check.maxLength; a failure toasts msg and returns false.
	 */
	public boolean maxlengthCheck(EditText editText, int maxlength, int msg) {
		String checkWord = StringUtil.nvl(editText.getText().toString());
		if (Check.maxLength(checkWord, maxlength)) {
			return true;
		} else {
			toastShow(getString(msg));
		}
		return false;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Builds one JSON body from fixed client fields plus params and posts it to the host prefix
	 * followed by wsName and wsMethodName. Example: /C2V_WS/CommOpenWebService/ with
	 * findLastVersion is appended to that prefix. The reply is the return value, so callers run
	 * this off the main thread as getVersionInfo does. Caught failures return a string instead of
	 * throwing.
	 */
	public String getWebServiceData(String wsName, String wsMethodName, Map<String, Object> params) {
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();

		PackageManager manager = getApplicationContext().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			// When package info is missing, versionCode is left out of the body.
			map.put("versionCode", StringUtil.parseInt(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}

		map.put("methodName", wsMethodName);
		map.put("accessPwd", MD5.getMD5(WSConstants.WS_PASSWORD));
		map.put("customerCode", "CID19019MTCN");
		map.put("deviceId", PreferencesUtils.getString(this, "imeiCode"));
		map.put("authType", params != null ? params.get("authType") : null);
		map.put("deviceType","1");

 		map.put("appKey",getResources().getString(R.string.appKey_CID19019MTCN));
		// This changes the caller's map, which gains a language entry; a null params is replaced
		// by a new map holding only that entry.
		if(params!=null) {
			params.put("Language".toLowerCase(), PreferencesUtils.getString(getApplicationContext(), "Language", AppLanguageUtils.getLanguageStr(AppLanguageUtils.getSystemPreferredLanguage())));
		} else {
			params = new HashMap<String, Object>();
			params.put("Language".toLowerCase(), PreferencesUtils.getString(getApplicationContext(), "Language", AppLanguageUtils.getLanguageStr(AppLanguageUtils.getSystemPreferredLanguage())));
		}
		// putAll runs last, so a caller key with the same name overrides a fixed field.
		map.putAll(params);

		try {
			Map<String,String> mapJson = new HashMap<String,String>();
			mapJson.put("json", JSONUtils.bean2json(map));
			StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(WSConstants.WEBSERVICE_TYPE);
			urlBuffer.append(WSConstants.GPSAC_WEB_SERVICE_HOST_PREFIXTMP);
			urlBuffer.append(wsName);
			urlBuffer.append(wsMethodName);
			return HttpURLConnectionPost.readContentFromPost(urlBuffer.toString(), JSONUtils.bean2json(map));
		} catch (Exception e) {
			// These three mean the server was not reached; they are reported as
			// WEB_SERVICE_ERROR_TIME_OUT with the timeout message key.
			if(e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
				result.put("result", WSConstants.WEB_SERVICE_ERROR_TIME_OUT);
				result.put("errorKey", CommonEnum.MESSAGE_MAPPING.SERVER_CONNECT_TIMEOUT.getLabel());
				return JSONUtils.bean2json(result);
			} else {
				// Other failures try the exception message as a JSON reply; if it does not parse,
				// the generic exception result is returned.
				Map<String, Object> errorResultMap = JSONUtils.getMap(e.getMessage());
				if(errorResultMap == null) {
					result.put("result", WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION);
					result.put("errorKey", CommonEnum.MESSAGE_MAPPING.EXCEPTION.getLabel());
					return JSONUtils.bean2json(result);
				} else {
					String strErrorRet = (String) errorResultMap.get("result");
					// A listed code goes to commonhandler with the raw message under data, and the
					// bare code string is returned instead of a JSON object.
					if(exceptionList.contains(strErrorRet)) {
						Message clearChangeData = new Message();
						// what carries the code as a number; commonhandler turns it back into a
						// string to compare it.
						clearChangeData.what = StringUtil.formatInt(strErrorRet);
						Bundle clearbundle = new Bundle();
						clearbundle.putString("data", e.getMessage());
						clearChangeData.setData(clearbundle);
						commonhandler.sendMessage(clearChangeData);
						return strErrorRet;
					} else {
						result.put("result", WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION);
						result.put("errorKey", CommonEnum.MESSAGE_MAPPING.EXCEPTION.getLabel());
						return JSONUtils.bean2json(result);
					}
				}
			}
		}
	}

	/**
	 * Built on the main thread with the activity, so the version results from checkVersion's
	 * worker are handled here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 去除进度条
			removeProgressDialog();
			// 2 continues, 1 shows the optional update, 0 shows the forced update, both error
			// codes toast the connect-timeout text, and unknown values continue.
			int updateFlg = msg.what;
			switch (updateFlg) {
			case 2:
				doPostExcute();
				break;
			case 1:
				mUpdateManager.showNoticeDialog();
				break;
			case 0:
				mUpdateManager.showforceNoticeDialog();
				break;
			case WSConstants.WEB_SERVICE_ERROR_CODE_EXCEPTION_INT:
				toastShow(BaseActivity.this.getString(R.string.SERVER_CONNECT_TIMEOUT));
				break;
			case WSConstants.WEB_SERVICE_ERROR_TIME_OUT_INT:
				toastShow(BaseActivity.this.getString(R.string.SERVER_CONNECT_TIMEOUT));
				break;
			default:
				doPostExcute();
				break;
			}
		}
	};

	/**
	 * Hook run on the main thread when the version check lets the screen continue.
	 */
	protected void doPostExcute() {
	}

	/**
	 * Receives listed error codes from getWebServiceData, which may run on a worker thread, and
	 * reacts on the main thread only to the new-update code.
	 */
	private Handler commonhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (StringUtil.isEqual(WSConstants.WEB_SERVICE_ERROR_NEW_UPDATE, StringUtil.parseInt(msg.what))) {
				Bundle clearbundle = msg.getData();
				String errorText = clearbundle.getString("data");
				showshowforceNoticeDialog(errorText);
			}
		}
	};

	/**
	 * Parses the error reply carried in the message and copies its versionInfo into the Global
	 * update fields, as getVersionInfo does. It then builds a fresh UpdateManager so the forced
	 * dialog works even if checkVersion never ran. Without versionInfo nothing is shown.
	 */
	public void showshowforceNoticeDialog(String result) {
		Map<String, Object> resultMap = JSONUtils.getMap(result);
		if (resultMap != null) {
			Object rps = resultMap.get("versionInfo");
			if (rps != null) {
				Map<String, Object> decodeMap = JSONUtils.getMap(rps.toString());
				Global.serverVersionCode = StringUtil.formatInt(decodeMap
						.get("versionCode"));
				Global.serverVersionName = StringUtil.toStringIfNull(decodeMap
						.get("versionName"));
				Global.downloadDir1 = StringUtil.toStringIfNull(decodeMap
						.get("url1"));
				Global.downloadDir2 = StringUtil.toStringIfNull(decodeMap
						.get("url2"));
				Global.fileName = StringUtil.toStringIfNull(decodeMap
						.get("fileName"));
				Global.fileSize = StringUtil.toStringIfNull(decodeMap
						.get("fileSize"));
				Global.forceUpdate = StringUtil.toStringIfNull(decodeMap
						.get("updateForce"));
				Global.storeFlg = StringUtil.formatInt(decodeMap
						.get("storeFlg"));
				mUpdateManager = new UpdateManager(BaseActivity.this,
						PreferencesUtils.getString(BaseActivity.this, "imeiCode"));
				mUpdateManager.showforceNoticeDialog();
			}
		}
	}

	/**
	 * A string that StringUtil.isEmpty rejects shows nothing; otherwise a long toast is shown on
	 * the application context.
	 */
	public void toastShow(String str) {
		if (StringUtil.isEmpty(str)) {
			return;
		}
		Context context = getApplicationContext();
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	public String getStringByKey(int id) {
		return getString(id);
	}

	/**
	 * Hook run on the worker thread by newThread; its map reaches handlePost on the main thread
	 * with the same requestCode.
	 */
	public Map<String, Object> doThread(Map<String, Object> argData, int requestCode) {
		return null;
	}

	/**
	 * Main-thread hook that threadHandler feeds with the result of doThread.
	 */
	public void handlePost(int requestCode, Map<String, Object> data) {
	}

	/**
	 * With pdShow, a dialog still up from another call makes this return without running doThread,
	 * and the dialog it shows is not cancelable. Without pdShow the work always starts and the
	 * dialog is left alone.
	 */
	public void newThread(final int requestCode, final Map<String, Object> argData, final boolean pdShow) {
		if (pdShow) {
			if (mProgressDialog != null) {
				return;
			}
			if (mProgressDialog == null) {
				showProgressDialog(false);
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				Bundle clearbundle = new Bundle();
				Map<String, Object> returnData = doThread(argData, requestCode);
				SerializableMap returnMap = new SerializableMap();
				returnMap.setMap(returnData);
				// The result travels in a Bundle, so it is wrapped in a SerializableMap.
				clearbundle.putSerializable("data", returnMap);
				clearbundle.putInt("requestCode", requestCode);
				// pdShow goes with the result so the handler knows whether this call owns the
				// dialog.
				clearbundle.putBoolean("pdShow", pdShow);
				message.setData(clearbundle);
				threadHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Runs on the main thread: it unwraps the result, calls handlePost, then dismisses the dialog
	 * if this call showed it, so the dialog stays up while the result is applied.
	 */
	@SuppressWarnings("unchecked")
	private Handler threadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle clearbundle = msg.getData();
			int requestCode = clearbundle.getInt("requestCode");
			boolean pdShow = clearbundle.getBoolean("pdShow");
			SerializableMap returnMap = (SerializableMap) clearbundle.get("data");
			Map<String, Object> resultMap = returnMap.getMap();
			handlePost(requestCode, resultMap);			

			if (pdShow) {
				removeProgressDialog();
			}

		}
	};

	/**
	 * Compares className with the full class name of each running service that ActivityManager
	 * reports.
	 */
	protected boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Uses the COMM_LOADING string as the message.
	 */
	public void showProgressDialog(boolean cancelable) {
		showProgressDialog(getResources().getString(R.string.COMM_LOADING), cancelable);
	}

	private void showProgressDialog(String msg, boolean cancelable) {
		// Reuses an existing dialog rather than creating a second one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		if (!TextUtils.isEmpty(msg)) {
			mProgressDialog.setMessage(msg);
		}
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public void removeProgressDialog() {
		// Clearing the field is what lets the next checkVersion or newThread call show a dialog.
		if (mProgressDialog != null && !isFinishing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void recordPageVisit(final String pageName) {
  		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Mirror of the forward transition used by dropToNextController.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();
	}

	/**
	 * 切换语言
	 */
	public void switchLanguage(String language) {

		// Normalizes language the same way attachBaseContext does, saves it, and updates the live
		// resources. Views already inflated keep their text until they are recreated, for example
		// through updateLang.
		Locale currentLocale= Locale.ENGLISH;
		if(language.equals(Locale.ENGLISH.toString())){
			currentLocale=Locale.ENGLISH;
		}else if (isChinese(language)){
			currentLocale=Locale.CHINA;
		}else if (language.equals(Locale.JAPAN.toString())){
			currentLocale=Locale.JAPAN;
		}

		PreferencesUtils.putString(this, "Language", currentLocale.toString());

		//重新设置语言
		Configuration configuration = getResources().getConfiguration();
		Resources  resources = getResources();
		DisplayMetrics displayMetrics= resources.getDisplayMetrics();
		configuration.locale = currentLocale;
		resources.updateConfiguration(configuration,displayMetrics);
	}


	// 页面跳转
	public void dropToNextController(String to, String key, BaseDto dto,
									 Map<String, Object> params, boolean finish) {
		// Sends dto when it is non-null, otherwise params wrapped in a SerializableMap, under the
		// same key; the lookup and finish rule match the other overloads.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (dto != null) {
			bundle.putSerializable(key, dto);
			intent.putExtras(bundle);
			BaseActivity activity = null;
			try {
				activity = (BaseActivity) Class.forName(to).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClass(this, activity.getClass());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			if (!finish) {
				finish();
			}
		} else {
			SerializableMap extra = new SerializableMap();
			extra.setMap(params);
			bundle.putSerializable(key, extra);
			intent.putExtras(bundle);
			BaseActivity activity = null;
			try {
				activity = (BaseActivity) Class.forName(to).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClass(this, activity.getClass());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			if (!finish) {
				finish();
			}
		}
	}


	/**
	 * 检测权限
	 *
	 * @return 是否需要再次申请
	 */
	protected boolean checkPemission() {
		// needPermissions is rebuilt on each call, so startRequestPermission asks only for what is
		// still missing. Example: with the camera granted and storage not, only storage is listed
		// and true is returned.
		needPermissions.clear();
		boolean need = false;
		for (String permission : permissions) {
			int permissionCheck = ContextCompat.checkSelfPermission(this.getApplicationContext(),
					permission);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				// 没有权限
				needPermissions.add(permission);
				need = true;
			}
		}
		return need;
	}

	/**
	 * 申请，回调在onRequestPermissionsResult中实现
	 */
	protected void startRequestPermission() {
		// Must follow checkPemission, which fills needPermissions.
		ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions
				.size()]), REQUEST_CODE);
	}

	/**
	 * 权限申请回调
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Only results for REQUEST_CODE are handled here, but every code still reaches the
		// superclass.
		if (requestCode == REQUEST_CODE) {
			if (!verifyPermissions(grantResults, permissions)) {
				// Example: storage refused with the rationale no longer shown and isShowSetting
				// true opens the app details page; otherwise the app exits only if isClosed is
				// set.
				if (isAlwaysDenied && isShowSetting) {
					// 去设置界面
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.parse("package:" + getPackageName());
					intent.setData(uri);
					startActivity(intent);
				} else {
					if (isClosed) {
						ApplicationEx.getInstance().exit();
					}
				}
			} else {
				// Reached when every non-location permission is granted, even if location was
				// refused.
				doAgreeNext();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 检测所有权限是否都已授权
	 */
	private boolean verifyPermissions(int[] grantResults, String[] permissions) {
		// Reset on each call. A refused non-location permission makes the result false, and sets
		// this flag when Android no longer shows a rationale for it, as after the user picks not
		// to be asked again.
		isAlwaysDenied = false;
		MyApplication myapplication = (MyApplication) getApplication();
		boolean isAllGranted = true;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED
					&& !permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
					&& !permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
				isAllGranted = false;

				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					isAlwaysDenied = true;
				}
			}
			// Refused location permissions do not fail the check; they only set the application's
			// denied flag.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED && (
					permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
							permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
				myapplication.setDenied(true);
			}
		}
		return isAllGranted;
	}

	/**
	 * 同意协议，下一步
	 */
	public void doAgreeNext() {
	}

	public void doNextAction() {
	}

	/**
	 * Exact, case-sensitive match; a value such as zh_TW is not listed, so it falls back to
	 * English.
	 */
	public boolean isChinese(String  language){
		for (String lang : chinaList) {
			if (lang.equals(language)) {
				return true;
			}
		}
		return false;
	}

}
