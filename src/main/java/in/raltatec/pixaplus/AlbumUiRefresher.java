/*
 * UI-thread step that reloads the album list once AlbumFetcher has saved an album.
 */
package in.raltatec.pixaplus;

final class AlbumUiRefresher implements Runnable {
    AlbumUiRefresher(AlbumFetcher albumFetcher) {
    }

    public final void run() {
        Settings.loadPaperList();
    }
}
