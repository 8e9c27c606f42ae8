/*
 * Holds the shared keys, preference file names, product IDs, call types and messages used by the
 * billing classes.
 */
package jp.co.teltetia.billing;

/**
 * Fields of an interface are implicitly final, so none of these values can be reassigned at run
 * time.
 */
public interface ConstsCustom {

	/** 定数 デバッグフラグ */
	public static boolean DEBUG_FLAG = false;
	
	/** 定数 購入情報保存先　プロダクトＩＤ */
	public static String PURCHASED_PREFS_NAME = "purchased_prefs_name";
	
	/** 定数 購入情報　プロダクトＩＤ */
	public static String CHECK_IN_APP_BILLING = "check_in_app_billing";

	/** 定数 アプリ内課金　プロダクトＩＤ */
	public static String SUBSCRIPTION_01 = "subscriptions001";
	/**
	 * Call types are plain strings; CheckPuchase passes CALL_TYPE_SUBSCRIPTION to
	 * checkBillingSupported.
	 */
	public static String CALL_TYPE_INAPP = "inapp";
	public static String CALL_TYPE_SUBSCRIPTION = "subs";
	public static String CALL_TYPE_EDIT_SUBSCRIPTION = "edit_subs";
	
	/** 定数 ホームアプリのパッケージ名 */
	public static String HOME_APP_PACKAGE_NAME = "uistore.fieldsystem.final_launcher";

	/**
	 * 定数 購入済み か初回 かを判断するキー
	 * 
	 * true:購入時か初回（これは初期値）
	 * false:購入、またはデバイス価値からの復元も含めて全ての商品が購入されている
	 */
	public static String IS_FIRST_OR_PURCHASED = "is_first_or_purchased";
	
	/** 定数 ローディングメッセージ　（デフォルト）*/
	public static String READING_MSG = "Now Loading...";
	
	/** 定数 購入済みメッセージ（日本語、英語、韓国語）*/
	public static String PURCHASED_MSG_JA = "購入済みです。";
	public static String PURCHASED_MSG_EN = "PURCHASED.";
	public static String PURCHASED_MSG_KO = "구입이 완료되었습니다.";
}
