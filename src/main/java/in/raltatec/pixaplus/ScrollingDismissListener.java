/*
 * Dialog button handler that takes no action; it ignores the ScrollingActivity passed to it.
 */
package in.raltatec.pixaplus;

import android.content.DialogInterface;

final class ScrollingDismissListener
        implements DialogInterface.OnClickListener {

    ScrollingDismissListener(ScrollingActivity scrollingActivity) {

    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
