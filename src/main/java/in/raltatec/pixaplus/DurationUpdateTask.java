package in.raltatec.pixaplus;

final class DurationUpdateTask
        implements Runnable {

    /**
     * Shows selectedPage as minutes:seconds; 125000 ms gives "2:5", with no zero padding.
     */
    public final void run() {
        MainActivity.statusText = String.valueOf(String.valueOf(MainActivity.selectedPage / 1000 / 60)) + ":" + String.valueOf(MainActivity.selectedPage / 1000 % 60);
        MainActivity.rightLabel.setText(String.valueOf(MainActivity.statusText));
    }
}
