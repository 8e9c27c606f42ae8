/*
 * Robolectric tests of the billing side. The first test checks that the settings screen asks the
 * home app's subscription service and shows the bought entries once the answer is stored. The
 * second checks that, without a home app, the stored subscription is reset to not bought. The
 * third checks that CheckPuchase creates a billing service only on the first run for a version
 * code.
 */
package jp.co.teltetia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.ICheckSubscriptionService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import uistore.fieldsystem.floaty_free.Host;
import uistore.fieldsystem.floaty_free.Setting;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingTest.ShadowImplicitBind.class)
public class BillingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Android allows an implicit service intent below target SDK 21; Robolectric does not, unless this lifts it. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class ShadowImplicitBind extends ShadowContextImpl {
		/**
		 * The empty body skips Robolectric's check, so binding goes on to the service registered
		 * with setComponentNameAndServiceForBindService.
		 */
		@Implementation
		protected void validateServiceIntent(Intent service) {
		}
	}

	@Test
	public void homeAppSubscriptionShowsBoughtScreen() throws Exception {
		PackageInfo home = new PackageInfo();
		home.packageName = ConstsCustom.HOME_APP_PACKAGE_NAME;
		home.applicationInfo = new ApplicationInfo();
		home.applicationInfo.packageName = home.packageName;
		home.applicationInfo.targetSdkVersion = 15;
		// A data folder beside this app's own gives the package context its own preferences files,
		// apart from this app's.
		home.applicationInfo.dataDir = app.getDataDir().getParent() + "/" + home.packageName;
		shadowOf(app.getPackageManager()).installPackage(home);
		// This marks the subscription bought in the home app's preferences only; this app's own
		// preferences do not hold it yet.
		new BillingPreferencesEdit(app.createPackageContext(home.packageName, 0))
				.saveProductIdStatus(ConstsCustom.SUBSCRIPTION_01, true);
		// A one-element array lets the anonymous stub record the call; a local boolean could not
		// be assigned from inside it.
		boolean[] asked = {false};
		// Binding to this component name returns the stub, whose checkSubscription only records
		// that it was asked.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(home.packageName, "CheckSubscriptionService"),
				new ICheckSubscriptionService.Stub() {
					@Override
					public void checkSubscription() {
						asked[0] = true;
					}
				});

		// the answer comes after the screen is first shown; it shows the bought branch when it resumes again
		ActivityController<Setting> setting = Robolectric.buildActivity(Setting.class).setup();
		assertTrue(asked[0]);
		// This app's own preferences now hold bought, though only the home app's were set to it
		// above.
		assertTrue(new BillingPreferencesEdit(app).readProductIdStatus(ConstsCustom.SUBSCRIPTION_01));
		setting.pause().resume();
		// In the bought branch, compared with the free screen, the full version and home app links
		// are gone and Shortcut comes last.
		assertEquals(List.of("Background", "Parts", "Count, size and speed", "Text size", "Shortcut"), Host.titles(setting.get()));
	}

	@Test
	public void noHomeAppStoresNotBought() {
		// Bought is stored first, so the test passes only if the check actively writes not bought
		// when no home app is installed.
		new BillingPreferencesEdit(app).saveProductIdStatus(ConstsCustom.SUBSCRIPTION_01, true);
		new CheckSubscriptionsStatus(app).checkHAStatus();
		// Runs pending main-looper work so the check has finished writing before the read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new BillingPreferencesEdit(app).readProductIdStatus(ConstsCustom.SUBSCRIPTION_01));
	}

	@Test
	public void purchaseCheckAsksBillingOnlyOnFirstRunOfAVersion() {
		List<String> products = List.of(ConstsCustom.SUBSCRIPTION_01);
		CheckPuchase first = new CheckPuchase();
		// This is the first call for this version, so it creates the billing service and records
		// the version code.
		first.checkPuchase(app, products, "purchase_check");
		assertNotNull(first.mBillingService);
		// The default is true, so this passes only if the check stored false under
		// IS_FIRST_OR_PURCHASED.
		assertFalse(app.getSharedPreferences("purchase_check", Context.MODE_PRIVATE)
				.getBoolean(ConstsCustom.IS_FIRST_OR_PURCHASED, true));
		// Version code 1 is stored in the separate version_for_check file; the default 0 would
		// mean nothing was stored.
		assertEquals(1, app.getSharedPreferences("version_for_check", Context.MODE_PRIVATE).getInt("VersionCode", 0));

		CheckPuchase second = new CheckPuchase();
		// The version code is the same again, so the check skips billing and leaves
		// mBillingService null.
		second.checkPuchase(app, products, "purchase_check");
		assertNull(second.mBillingService);
	}
}
