package in.raltatec.pixaplus;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Start button on the settings screen. While a load is running it only shows a wait message, and
 * with no album chosen it asks for one. Otherwise it rebuilds the main lists, pauses the scanner
 * and replaces the settings screen with MainActivity.
 */
final class StartClickListener implements View.OnClickListener {
    private Settings settings;

    StartClickListener(Settings settings) {
        this.settings = settings;
    }

    public final void onClick(View v) {
        if (!Settings.busy) {
            // An empty album id means no album has been selected yet.
            if (Settings.settingsData.first.equals("")) {
                Snackbar.make(Settings.activity.findViewById(R.id.home), "Please select Album!", Snackbar.LENGTH_SHORT).show();
                return;
            }
            // Lists are rebuilt before MainActivity starts, so it opens on the files currently
            // cached.
            AppUtils.refreshMainLists();
            this.settings.scannerView.pause();
            this.settings.startActivity(new Intent(this.settings, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            this.settings.finish();
            return;
        }
        Snackbar.make(v, "Please Wait Data is Loading!", Snackbar.LENGTH_SHORT).show();
    }
}
