/*
 * Activity with no visible screen that asks the home launcher to install a shortcut opening
 * Setting. It broadcasts the launcher's install-shortcut action, carrying the target intent, the
 * label from R.string.shortcut and the app icon, then closes at once.
 */
package uistore.fieldsystem.floaty_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class Shortcut extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 設定画面を開くインテントを作成 */
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        /* 実行されるクラス名 */
        shortcutIntent.setClassName(
                this,
                Setting.class.getName());
        /* インテントを作成 */
        Intent intent = new Intent();
        /* インテントにショートカット用のデータを追加 */
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut));
        Parcelable iconResource =
                Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        /* ショートカット作成用の Broadcast アクション */
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        /* Androidのホーム画面にBroadcast */
        sendBroadcast(intent);

        // Finishing right after the broadcast leaves nothing on screen; the launcher handles the
        // request on its own.
        finish();
    }

}
