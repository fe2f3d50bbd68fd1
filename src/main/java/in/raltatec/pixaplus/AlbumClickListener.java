/*
 * Deletes the album a row shows when its remove image is clicked, then reloads the album list in
 * Settings.
 */
package in.raltatec.pixaplus;

import android.view.View;

final class AlbumClickListener
        implements View.OnClickListener {

    private Album album;
    private AlbumAdapter adapter;

    AlbumClickListener(AlbumAdapter albumAdapter, Album album) {
        this.adapter = albumAdapter;
        this.album = album;
    }

    public final void onClick(View view) {
        DatabaseHelper databaseHelper = new DatabaseHelper(adapter.context);
        databaseHelper.deleteAlbum(album.id);
        // When the removed album was the selected one, the selection becomes an empty string, the
        // resolution is kept, and Settings.settingsData is refreshed.
        if (album.id.equals(adapter.selectedId)) {
            databaseHelper.saveSetting("", databaseHelper.getSetting().second);
            Settings.settingsData = databaseHelper.getSetting();
        }
        Settings.loadPaperList();
    }
}
