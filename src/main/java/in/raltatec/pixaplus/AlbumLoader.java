/*
 * Runs on a worker thread to look up an album by a scanned code on the server, store it in the
 * local database, reload ScrollingActivity's album list and call its startLoading. Whatever
 * happens, the loading bar is hidden afterwards on the UI thread.
 */
package in.raltatec.pixaplus;

import android.util.Log;

import org.json.JSONObject;

final class AlbumLoader implements Runnable
{
    private String code;

    AlbumLoader(String code)
    {
        this.code = code;
    }

    @Override
    public final void run()
    {
        try
        {
            String url = AppUtils.baseUrl + "get_album.php?code=" + this.code;
            new AppUtils(ScrollingActivity.appContext);
            String data = AppUtils.httpGet(url);
            // A failed request (null) or an empty reply ("", "\n" or "[]") means the code matched
            // no album, so nothing is stored.
            if (data != null && !data.equals("[]") && !data.equals("\n") && !data.equals(""))
            {
                JSONObject paper = new JSONObject(data);
                Album album = new Album();
                album.id = paper.getString("id");
                album.name = paper.getString("name");
                Log.i("Name", album.name);
                DatabaseHelper databaseHelper = new DatabaseHelper(ScrollingActivity.appContext);
                databaseHelper.addAlbum(album);
                // The whole album list is read back from the database, so the new album appears
                // next to ones stored earlier.
                ScrollingActivity.papers = databaseHelper.getAlbums();
                ScrollingActivity.startLoading();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This sits in finally so the bar is hidden on success, on an empty reply and on an
            // exception. It goes through runOnUiThread because run executes on a worker thread.
            ScrollingActivity.activity.runOnUiThread(new HideProgressRunnable(this));
        }
    }
}
