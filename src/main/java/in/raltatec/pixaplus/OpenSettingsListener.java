/*
 * Opens the Settings screen from MainActivity and then finishes MainActivity.
 */
package in.raltatec.pixaplus;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener
implements View.OnClickListener {

    private MainActivity activity;

    OpenSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        // setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // activities above an existing Settings instance.
        activity.startActivity(new Intent(activity.getApplicationContext(), Settings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
