/*
 * Shows image download progress on the UI thread, turning "25" into "25% Complete" in the status
 * text.
 */
package in.raltatec.pixaplus;

final class ProgressUpdateRunnable implements Runnable
{
    private String text;

    ProgressUpdateRunnable(PrepareDataTask prepareDataTask, String percent)
    {
        this.text = percent;
    }

    @Override
    public final void run()
    {
        ScrollingActivity.statusText.setText(this.text + "% Complete");
    }
}
