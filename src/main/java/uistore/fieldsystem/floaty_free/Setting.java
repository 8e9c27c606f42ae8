/*
 * Settings screen that picks which preference layouts to show based on subscription and trial
 * state. onCreate hands the preferences file name to the parent and starts a subscription status
 * check; onResume rebuilds the whole screen each time, so a change in purchase or trial state is
 * shown on return.
 */
package uistore.fieldsystem.floaty_free;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing.CheckSubscriptionsStatus;
import jp.co.teltetia.livewallpaper_lib.MySetting;

public class Setting extends MySetting {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, Action.SHARED_PREFS_NAME);
        new CheckSubscriptionsStatus(getApplicationContext()).checkHAStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        /* child screen を作成し、現在の screen として設定する */
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        // A fresh empty screen is installed before adding items, so repeated onResume calls do not
        // stack duplicate entries.
        setPreferenceScreen(ps);
        /* xml ファイルから設定画面の各項目を読み込む */
        {
            BillingPreferencesEdit billPref =
                    new BillingPreferencesEdit(getApplicationContext());
            // Subscribers get the full settings followed by links; other users get the trial links
            // first, then a settings set chosen by trial_key.
            boolean purchased_exist =
                    billPref.readProductIdStatus("subscriptions001");
            if(purchased_exist){
                // Items appear in the order the resources are added.
                addPreferencesFromResource(R.xml.settings);
                addPreferencesFromResource(R.xml.link);
            }else{
                boolean trial =
                        readBooleanData("trial_key");
                if(trial){
                    addPreferencesFromResource(R.xml.link_tr);
                    addPreferencesFromResource(R.xml.link);
                    addPreferencesFromResource(R.xml.settings_tr);
                }else{
                    addPreferencesFromResource(R.xml.link_tr);
                    addPreferencesFromResource(R.xml.link);
                    addPreferencesFromResource(R.xml.settings_2d);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
