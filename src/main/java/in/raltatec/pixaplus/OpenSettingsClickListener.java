package in.raltatec.pixaplus;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that opens the device's system Settings screen and then finishes the
 * Splash activity it holds; the button index is ignored.
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private Splash splash;

    OpenSettingsClickListener(Splash splash) {
        this.splash = splash;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.splash.startActivity(intent);
        this.splash.finish();
    }
}
