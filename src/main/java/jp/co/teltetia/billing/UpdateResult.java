/*
 * Static holders, shared app-wide, for the current purchase target; both stay null until set.
 */
package jp.co.teltetia.billing;

public class UpdateResult {

	/** 購入情報の保存先 */
	public static String packageName = null;

	/** 購入するアイテムのキー */
	public static String itemKey = null;
}
