package com.galvalia.c2v.common.constants;

/**
 * The constants for webService.
 *
 */
public class WSConstants {

	/** 定位 請求間隔. */
	public static final int BAIDU_SCAN_SPAN = 1000 * 10;

	/** The gpsac web service namespace. */
	public static String GPSAC_WEB_SERVICE_NAMESPACE = "http://webservice.smartphone.common.c2v.galvalia.com/";
	
	/** LOG資料. */
	public static String LOGTEXT = "";

    /** The installation directory. */
    public static  String CITS_INSTALLATION = "/cits/CID19019MTCN/";

	/** The web service type. */
	public static String WEBSERVICE_TYPE = "https://";

	/** The gpsac web service https port. */
	public static final String GPSAC_WEB_SERVICE_HTTPS_PORT = "443";

	/**
	 * gpsac web serive host prefix.
	 */
	public static String GPSAC_WEB_SERVICE_HOST_PREFIXTMP = "www.auth-service.example";

	/** The WE b_ servic e_ root. */
    public static final String WS_ROOT_NAME = "C2V_WS";

	/** The WS_ PASSWOR d_ PREFIX. */
	public static  String WS_PASSWORD = "YOUR_WS_PASSWORD";

	/** The WEB_ SERVIC e_ COMMON. */
    public static final String WEB_SERVICE_COMMON = "/" + WS_ROOT_NAME + "/CommOpenWebService/";

	/** The WEB_ SERVICE_ COMMONSERVIC e_ LASTVERSION. */
	public static final String WEB_SERVICE_COMMONSERVICE_LASTVERSION = "findLastVersion";

	/** The WEB_ SERVICE_ BASE_ AUTH. */
	public static final String WEB_SERVICE_BASE_AUTH = "baseTagOpen";

	/** The WEB_ SERVIC e_ AUTH. */
    public static final String WEB_SERVICE_AUTH = "/" + WS_ROOT_NAME + "/TagAuthOpenWebService/";

	/** The WEB_ SERVICE_ NCODESERVICE. */
	public static final String WEB_SERVICE_NCODESERVICE = "authNCodeOpen";

	/** The WEB_ SERVICE_ AUTH RESULT. */
	public static final String WEB_SERVICE_AUTH_RESULT = "insertNCodeAuthOpenResult";
	
	/** The WEB_ SERVICE_ TAG AUTH RESULT. */
	public static final String WEB_SERVICE_TAG_AUTH_RESULT = "insertTagAuthOpenResult";

	/** 履歴用 WEB_ SERVIC e_ TRACE. */
    public static final String WEB_SERVICE_TRACE = "/" + WS_ROOT_NAME + "/TraceabilityWebService/";

	/** 履歴用 WEB_ SERVICE_ TRACE_ GET. */
	public static final String WEB_SERVICE_TRACE_GET = "get";
	/** 客戶専用. */
    public static final String CUSTOMER_CODE = "CID19019MTCN";
	/** 共通部品専用. */
	public static final String CUSTOMER_CODE_COMM = "common";

	/** The WEB_ SERVIC e_ ERRO r_ TIME. */
	public static final String WEB_SERVICE_ERROR_TIME_OUT = "-1000";

	/** The WEB_ SERVIC e_ ERRO r_ TIME. */
	public static final int WEB_SERVICE_ERROR_TIME_OUT_INT = -1000;

	/** The TIM e_ OUT. */
	public static final int TIME_OUT = 10000;

	/** The WEB_ SERVIC e_ ERRO r_ EXCEPTION. */
	public static final String WEB_SERVICE_ERROR_CODE_EXCEPTION = "-1001";

	/** The WEB_ SERVIC e_ ERRO r_ EXCEPTION _ INT. */
	public static final int WEB_SERVICE_ERROR_CODE_EXCEPTION_INT = -1001;

	/** The WEB_ SERVIC e_ ERRO r_ NOME r_ CODE. */
	public static final String WEB_SERVICE_ERROR_CODE_NOMER = "0";

	/** The WEB_ SERVIC e_ ERRO r_ TIMEOUT. */
	public static final String WEB_SERVICE_ERROR_TIMEOUT = "-1003";

	/** The WEB_ SERVIC e_ ERRO r_ PASSWORD. */
	public static final String WEB_SERVICE_ERROR_PASSWORD = "-1005";

	/** The WEB_ SERVIC e_ ERRO r_ NE w_ UPDATE. */
	public static final String WEB_SERVICE_ERROR_NEW_UPDATE = "-1004";

	/** The WEB_ SERVIC e_ SUCCESS. */
	public static final int WEB_SERVICE_SUCCESS = 0;

	/** The WEB_ SERVIC e_ FAIL. */
	public static final int WEB_SERVICE_FAIL = 1;

    /** The WEB_ SERVIC e_ EXCEPTION. */
    public static final int WEB_SERVICE_EXCEPTION = -1;

    /** ログ出力フラグ. */
    public static  boolean writeLog = true;

	/** QRコードから開く場合の本線URL. */
	public static final String QRCODE_MAIN_URL = "http://www.brand-shop.example/verification/?";
	
	/** NFCで開く場合の本線URL  */
	public static final String UID_URL = "https://www.auth-service.example/admin/staticresource/checksninit?language=";
	
	/**商品ページでのURL１  */
	public static final String URL_ONE = "http://www.brand-shop.example/verification/";
	
	/** NFCバーコードでのURL１(true)   */
	public static final String URL_ONE_NFC = "http:www.163.com";
	
	/** NFCバーコードでのURL１(false)   */
	public static final String URL_ONE_NFC__FALSE = "http:www.360.com";
	
	/** QRバーコードでのURL１(true)   */
	public static final String URL_ONE_QRCODE = "http:www.baidu.com";
	
	/** QRバーコードでのURL１(false)   */
	public static final String URL_ONE_QRCODE_FALSE = "http://www.brand-shop.example/verification/inquiry/";
	
	//-------------------------------------------------------//
	
	/** 商品ページでのURL２  */
	public static final String URL_TWO = "http://www.brand-shop.example/verification/inquiry/";
	
	/** NFCバーコードでのURL２(true)   */
	public static final String URL_TWO_NFC = "http:www.163.com";
	
	/** NFCバーコードでのURL２(false)   */
	public static final String URL_TWO_NFC_FALSE = "http:www.360.com";
	
	/** QRバーコードでのURL２(true)   */
	public static final String URL_TWO_QRCODE = "http:www.baidu.com";
	
	/** QRバーコードでのURL２(false)   */
	public static final String URL_TWO_QRCODE_FALSE = "http:www.360.com";
	
	//-------------------------------------------------------//
	
	/** 商品ページでのURL３  */
	public static final String URL_THREE = "http:www.baidu.com";
	
	/** NFCバーコードでのURL３(true)   */
	public static final String URL_THREE_NFC = "http:www.163.com";
	
	/** NFCバーコードでのURL３(false)   */
	public static final String URL_THREE_NFC_FALSE = "http:www.360.com";
	
	/** QRバーコードでのURL３(true)   */
	public static final String URL_THREE_QRCODE = "http:www.baidu.com";
	
	/** QRバーコードでのURL３(false)   */
	public static final String URL_THREE_QRCODE_FALSE = "http:www.360.com";
}
