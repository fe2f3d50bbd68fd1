package in.raltatec.pixaplus;

/**
 * UI-thread step that shows a download percentage on the splash screen as "N% Complete".
 */
final class ProgressTextUpdater implements Runnable {
    private String text;

    ProgressTextUpdater(DownloadTask downloadTask, String text) {
        this.text = text;
    }

    public final void run() {
        Splash.percentText.setText(this.text + "% Complete");
    }
}
