package in.raltatec.pixaplus;

/**
 * UI-thread step, posted during ad downloads, that shows the percentage on the splash screen as
 * "N% Complete".
 */
final class ProgressTextUpdaterAfterAd implements Runnable {
    private String text;

    ProgressTextUpdaterAfterAd(DownloadTask downloadTask, String text) {
        this.text = text;
    }

    public final void run() {
        Splash.percentText.setText(this.text + "% Complete");
    }
}
