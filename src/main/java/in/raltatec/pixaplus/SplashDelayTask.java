/*
 * Sleeps 3.5 seconds on the thread running it, then posts UiInitTask to MainActivity.uiHandler,
 * even if interrupted.
 */
package in.raltatec.pixaplus;

final class SplashDelayTask
        implements Runnable {

    public final void run() {
        try {
            Thread.sleep(3500L);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        MainActivity.uiHandler.post(new UiInitTask(this));
    }
}
