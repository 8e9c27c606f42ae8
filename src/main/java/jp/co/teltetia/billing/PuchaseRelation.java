/*
 * Declares a purchase check over product ids, saving under a given name, and a call that ends it.
 */
package jp.co.teltetia.billing;

import android.content.Context;

import java.util.List;

public interface PuchaseRelation {

	public boolean checkPuchase(Context context, List<String> product_id_list, String save_package);

	public boolean endCheckPuchase();
}
