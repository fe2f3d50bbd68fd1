/*
 * Writes the total duration held in MainActivity.selectedPage, read as milliseconds, to rightLabel
 * through statusText. It sets view text, so it must run on the UI thread.
 */
package in.raltatec.pixaplus;

final class DurationUpdateTask
        implements Runnable {

    /**
     * Shows selectedPage as minutes:seconds; 125000 ms gives "2:05".
     */
    public final void run() {
        MainActivity.statusText = String.valueOf(MainActivity.selectedPage / 1000 / 60) + ":" + String.format("%02d", MainActivity.selectedPage / 1000 % 60);
        MainActivity.rightLabel.setText(MainActivity.statusText);
    }
}
