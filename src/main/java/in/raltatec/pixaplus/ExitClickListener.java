package in.raltatec.pixaplus;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the Splash activity it was created with, whatever button index
 * is passed.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
    private Splash splash;

    ExitClickListener(Splash splash) {
        this.splash = splash;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.splash.finish();
    }
}
