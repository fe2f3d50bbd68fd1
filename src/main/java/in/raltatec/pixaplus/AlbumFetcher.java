/*
 * Looks up one album by its code on a worker thread, saves it through the database helper, and
 * then posts a reload of the album list to the UI thread.
 */
package in.raltatec.pixaplus;

import org.json.JSONObject;

final class AlbumFetcher implements Runnable {
    private String albumCode;

    AlbumFetcher(String albumCode) {
        this.albumCode = albumCode;
    }

    public final void run() {
        try {
            String url = AppUtils.baseUrl + "get_album.php?code=" + this.albumCode;
            // Creating an AppUtils sets up its shared database helper
            new AppUtils(Settings.appContext);
            String result = AppUtils.httpGet(url);
            // A null reply, an empty JSON array, a lone newline or an empty string all mean no
            // album, so nothing is saved or refreshed.
            if (result != null && !result.equals("[]") && !result.equals("\n") && !result.equals("")) {
                JSONObject json = new JSONObject(result);
                Album album = new Album();
                album.id = json.getString("id");
                album.name = json.getString("name");
                new DatabaseHelper(Settings.appContext).addAlbum(album);
                // Reloading the list touches views, so it must run on the UI thread.
                Settings.activity.runOnUiThread(new AlbumUiRefresher(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
