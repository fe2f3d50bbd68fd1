/*
 * Brings in the player controls after the splash. It slides in the top bar, seek bar and both
 * labels, and shows the side panel only when MainActivity.selected() returns something other than
 * -1.
 */
package in.raltatec.pixaplus;

final class UiInitTask
        implements Runnable {

    UiInitTask(SplashDelayTask task) {

    }

    public final void run() {
        MainActivity.started = false;
        MainActivity.animateSlideLeft(MainActivity.topBar, true);
        MainActivity.animateSlideBottom(MainActivity.seekBar, true);
        MainActivity.animateSlideBottom(MainActivity.leftLabel, true);
        MainActivity.animateSlideBottom(MainActivity.rightLabel, true);
        MainActivity.selectedIndex = MainActivity.selected();
        if (MainActivity.selectedIndex != -1) {
            MainActivity.animateSlideRight(MainActivity.sidePanel, true);
        }
    }
}
