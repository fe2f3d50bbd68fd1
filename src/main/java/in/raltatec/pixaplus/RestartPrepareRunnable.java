/*
 * Starts a fresh PrepareDataTask on the UI thread after a run with failed downloads.
 */
package in.raltatec.pixaplus;

final class RestartPrepareRunnable implements Runnable
{
    RestartPrepareRunnable(PrepareDataTask prepareDataTask)
    {
    }

    @Override
    public final void run()
    {
        new PrepareDataTask().execute();
    }
}
