/*
 * Hides ScrollingActivity's loading bar; it is posted to the UI thread when an album lookup ends.
 */
package in.raltatec.pixaplus;

import android.view.View;

final class HideProgressRunnable implements Runnable
{
    HideProgressRunnable(AlbumLoader albumLoader)
    {
    }

    @Override
    public final void run()
    {
        ScrollingActivity.loadingBar.setVisibility(View.GONE);
    }
}
