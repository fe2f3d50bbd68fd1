/*
 * Posted to the UI thread during ad downloads to show progress, turning "40" into "40% Complete".
 */
package in.raltatec.pixaplus;

final class FinalProgressUpdateRunnable implements Runnable
{
    private String text;

    FinalProgressUpdateRunnable(PrepareDataTask prepareDataTask, String percent)
    {
        this.text = percent;
    }

    @Override
    public final void run()
    {
        ScrollingActivity.statusText.setText(this.text + "% Complete");
    }
}
