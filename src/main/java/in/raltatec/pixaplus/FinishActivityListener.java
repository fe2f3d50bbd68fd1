/*
 * Dialog button handler that finishes the MainActivity it was given, closing that screen when the
 * button is pressed.
 */
package in.raltatec.pixaplus;

import android.content.DialogInterface;

final class FinishActivityListener
        implements DialogInterface.OnClickListener {

    private MainActivity activity;

    FinishActivityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
