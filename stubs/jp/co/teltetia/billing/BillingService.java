/*
 * Stand-in for the store's billing service, which is not part of this project and cannot be had here.
 * There is no store, so billing is never supported and nothing is ever restored as bought.
 */
package jp.co.teltetia.billing;

import android.content.Context;

public class BillingService {

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return false;
	}

	public boolean checkBillingSupported(String itemType) {
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}

	public void unbind() {
	}
}
