/*
 * Dialog button handler that takes no action; it ignores the MainActivity passed to it.
 */
package in.raltatec.pixaplus;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(MainActivity mainActivity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
