/*
 * Moves the seek bar and leftLabel to a playback position in milliseconds, formatted as
 * minutes:seconds.
 */
package in.raltatec.pixaplus;

final class ProgressUpdateTask
        implements Runnable {

    private int position;

    ProgressUpdateTask(int position) {
        this.position = position;
    }

    public final void run() {
        // A position of 0 leaves the bar and the label unchanged.
        if (position != 0) {
            MainActivity.statusText = String.valueOf(position / 1000 / 60) + ":" + String.format("%02d", position / 1000 % 60);
            // The max is set before the progress so that a position past the old max is not
            // clamped. Example: 65000 shows as 1:05.
            MainActivity.seekBar.setMax(MainActivity.selectedPage);
            MainActivity.seekBar.setProgress(position);
            MainActivity.leftLabel.setText(MainActivity.statusText);
        }
    }
}
