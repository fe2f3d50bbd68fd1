/*
 * Returns the player controls to idle: it empties the progress and labels, slides the seek bar,
 * leaves full screen and clears started and selectedIndex.
 */
package in.raltatec.pixaplus;

final class ResetUiTask
        implements Runnable {

    public final void run() {
        MainActivity.seekBar.setProgress(0);
        MainActivity.animateSlideBottom(MainActivity.seekBar, true);
        MainActivity.leftLabel.setText("");
        MainActivity.rightLabel.setText("");
        MainActivity.setFullScreen(false);
        MainActivity.started = false;
        // -1 marks no selection, which is the value UiInitTask also checks.
        MainActivity.selectedIndex = -1;
    }
}
