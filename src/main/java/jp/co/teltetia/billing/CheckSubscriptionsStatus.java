/*
 * Copies the subscription status for SUBSCRIPTION_01 from another installed package into this
 * app's purchase preferences. checkHAStatus binds to ICheckSubscriptionService only when no binder
 * is held. On connection, the callback asks the service to check the subscription, opens the other
 * package's preferences through createPackageContext, and writes each flag it reads into this
 * app's copy. Any failure while binding or copying sets every listed flag to false and unbinds.
 */
package jp.co.teltetia.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.ICheckSubscriptionService;

import java.util.ArrayList;
import java.util.List;

//サブスクリプションのステータスを取得するためのクラス
public class CheckSubscriptionsStatus {

	private Context context = null;

	private List<String> productIdList = new ArrayList<String>();

	/** コンストラクタ */
	public CheckSubscriptionsStatus(Context context) {
		this.context = context;
		productIdList.add(ConstsCustom.SUBSCRIPTION_01);
	}

	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; checkHAStatus skips
	 * binding while it is set.
	 */
	ICheckSubscriptionService service = null;

	private ServiceConnection serviceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		public void onServiceConnected(ComponentName name, IBinder boundService) {
			service = ICheckSubscriptionService.Stub.asInterface(boundService);

			try {
				service.checkSubscription();

				Context my_context = context;
				Context ha_context = context.createPackageContext(
						ConstsCustom.HOME_APP_PACKAGE_NAME, 0);

				BillingPreferencesEdit ha_prefedit = new BillingPreferencesEdit(
						ha_context);
				BillingPreferencesEdit my_prefedit = new BillingPreferencesEdit(
						my_context);

				for (String product_id : productIdList) {
					// A product missing from the other package reads as false, so it is saved here
					// as not purchased.
					if (ha_prefedit.readProductIdStatus(product_id)) {
						my_prefedit.saveProductIdStatus(product_id, true);
					} else {
						my_prefedit.saveProductIdStatus(product_id, false);
					}
				}

			} catch (Exception e) {
				offStatusFlag();
			}
		}
	};

	public void checkHAStatus() {

		try {

			if (service == null) {
				Intent intent = new Intent(
						ICheckSubscriptionService.class.getName());
				context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
			}

		} catch (Exception e) {
			offStatusFlag();
		}
	}

	private void offStatusFlag() {
		BillingPreferencesEdit my_prefedit = new BillingPreferencesEdit(context);
		for (String product_id : productIdList) {
			my_prefedit.saveProductIdStatus(product_id, false);
		}

		try {
			context.unbindService(serviceConn);
		} catch (Exception e) {
		}
	}
}
