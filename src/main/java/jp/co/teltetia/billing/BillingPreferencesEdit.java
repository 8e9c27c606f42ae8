/*
 * Keeps one preferences file, named by ConstsCustom.PURCHASED_PREFS_NAME, that maps each product
 * ID to a purchased flag. The constructor opens it, and the save and read methods write and look
 * up that flag.
 */
package jp.co.teltetia.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class BillingPreferencesEdit {

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;

	/** コンストラクタ */
	public BillingPreferencesEdit(Context context) {

		prefs = context.getSharedPreferences( ConstsCustom.PURCHASED_PREFS_NAME, Context.MODE_WORLD_READABLE );

	}
	
	/*
	 * プロダクトＩＤ保存
	 * (引数)	product_id	プロダクトＩＤ  
	 * 		purchased  	購入の有無
	 */
	public void saveProductIdStatus( String product_id, boolean purchased ){
		
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(product_id, purchased);
		prefsEditor.commit();
		
	}

	/*
	 * プロダクトＩＤ読み出し
	 * (引数)	product_id	プロダクトＩＤ  
	 * (返値)				購入の有無
	 */
	public boolean readProductIdStatus( String product_id ){
		
		// A product ID that was never saved reads as false, so unknown products count as not
		// purchased.
		return prefs.getBoolean(product_id,false);

	}
}
