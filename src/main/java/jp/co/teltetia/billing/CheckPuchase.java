/*
 * Decides whether to ask the billing service to restore purchases, then whether to release it.
 * checkPuchase first compares the installed version code with a stored one. A newer version, or a
 * first run, leaves IS_FIRST_OR_PURCHASED true, which creates a BillingService, checks support,
 * requests restoreTransactions and clears the flag. It then scans the product IDs in the
 * save_package preferences and calls endCheckPuchase, which unbinds the service, only when every
 * one is true.
 */
package jp.co.teltetia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class CheckPuchase implements PuchaseRelation{

	private Context context = null;
	private List<String> productIdList = null;
	public BillingService mBillingService = null;

	private final String VERSION_FOR_CHECK_FILE = "version_for_check";
	private final String VERSION_CODE_KEY = "VersionCode";

	/** コンストラクタ */
	public CheckPuchase() {
	}

	/*
	 * 購入状態の確認
	 * (引数)	context			Context 
	 * 		product_id_list	プロダクトＩＤ一覧  
	 * 		save_package	保存先の名前
	 */
	@Override	
	public boolean checkPuchase(Context context,List<String> product_id_list,  String save_package) {

		try {
			// checkVerionUp reads this field, so it must be set before that call.
			this.context = context;
			productIdList = product_id_list;
			SharedPreferences prefs = context.getSharedPreferences(save_package, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			
			// A version increase sets the flag again, so purchases are restored after an update
			// even if they were restored before.
			if(checkVerionUp() == true){
				prefsEditor.putBoolean(ConstsCustom.IS_FIRST_OR_PURCHASED, true);
				prefsEditor.commit();
			}
			
			//１回目 または　購入直後の起動の場合
			if(prefs.getBoolean(ConstsCustom.IS_FIRST_OR_PURCHASED, true)){
				
				mBillingService = new BillingService();
				mBillingService.setContext(context);

				// Stores save_package in UpdateResult's static fields before any billing request
				// is made.
				UpdateResult.packageName = save_package;
				UpdateResult.itemKey = "dummy";
				
				// 課金のサポート状況を確認
				if(mBillingService.checkBillingSupported() == false){
					Log.d("value", "scp--UN SUPPORTED");
				}
				if(mBillingService.checkBillingSupported(ConstsCustom.CALL_TYPE_SUBSCRIPTION) == false){
					Log.d("value", "scp--UN SUBSCRIPTION SUPPORTED");
				}
				
				//購入品から復元する
				if(mBillingService.restoreTransactions() == false){
					Log.d("value", "scp--CANNOT CONNECT");
				}
				
				// The flag is cleared whether or not the requests above succeeded; only a later
				// version increase sets it again.
				prefsEditor.putBoolean(ConstsCustom.IS_FIRST_OR_PURCHASED, false);
				prefsEditor.commit();
			}

			//全項目が購入されたか否かを判定
			new BillingPreferencesEdit(context);
			// Any product ID without a stored true value keeps the service bound; an empty list
			// leaves end_flg true and unbinds at once.
			boolean end_flg = true;
			for (String product_id : productIdList) {
				if(prefs.getBoolean(product_id,false) == false){	//購入無しの場合（有料アプリの非購入状態）
					end_flg = false;	//終了しない
					break;
				}
			}

			//全項目が購入されていたら終了
			if(end_flg){
				endCheckPuchase();
			}
			
			// Returns true on every path, including after an exception, so callers cannot learn
			// success from the result.
			return true;
			
		}catch(Exception e){
			Log.d("value", "scp--Exception::" + e.toString());
		}

		return true;
	}

	/*
	 * 購入状態の確認を終了する（課金サービスの接続を解除）
	 */
	@Override	
	public boolean endCheckPuchase() {

		try {
			
			// mBillingService stays null unless a restore was started on this instance.
			if(mBillingService != null){
				mBillingService.unbind();
			}

		}catch(Exception e){
			Log.d("value", "ecp--Exception::" + e.toString());
		}

		return true;
	}

	/*
	 * アップデートがあったかチェックする
	 * (返値)　　true	：アップデートがあった  
	 * 			false	：アップデートはなかった
	 */
	private boolean checkVerionUp() {

		// Starts true, so a failure reading the package info or the preferences counts as an
		// update and forces a restore.
		boolean returnFlg = true;
		try {
			SharedPreferences prefs = context.getSharedPreferences(VERSION_FOR_CHECK_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();

			//バージョンコードを取得する
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			int version_now = pInfo.versionCode;
			// A missing stored code reads as 0, so any positive version counts as an update on
			// first launch; stored 3 and installed 4 saves 4 and returns true, while stored 4 and
			// installed 4 returns false.
			int version_old = prefs.getInt(VERSION_CODE_KEY, 0);
			if(version_now > version_old){
				prefsEditor.putInt(VERSION_CODE_KEY, version_now);
				prefsEditor.commit();

			}else{
				returnFlg = false;
			}

		}catch(Exception e){
		}

		return returnFlg;
	}

}
