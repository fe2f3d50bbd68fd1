/*
 * Starts a fresh PrepareDataTask after a preparation run that threw an exception.
 */
package in.raltatec.pixaplus;

final class RetryPrepareRunnable implements Runnable
{
    RetryPrepareRunnable(PrepareDataTask prepareDataTask)
    {
    }

    @Override
    public final void run()
    {
        new PrepareDataTask().execute();
    }
}
