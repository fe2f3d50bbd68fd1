/*
 * Reloads the selected album's images and ads from the service and replaces the stored lists. The
 * album id comes from the saved setting, and nothing is fetched when it is null. onPreExecute
 * marks the app busy and creates the cache folders. onPostExecute hands over to CacheCleanupTask,
 * which downloads the files and prunes the cache.
 */
package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContentLoadTask extends AsyncTask<Void, Void, String> {
    public final String doInBackground(Void... voids) {
        int adIndex = 0;
        try {
            // The setting is reread here and published in Settings.settingsData, which the quality
            // listeners and StartClickListener read.
            Settings.settingsData = Settings.paperStore.getSetting();
            if (Settings.settingsData.first != null) {
                ArrayList videos;
                VideoItem videoItem;
                JSONObject json;
                String result = AppUtils.httpGet(AppUtils.baseUrl + "get_images.php?id=" + Settings.settingsData.first);
                if (!result.equals("[]\n")) {
                    videos = new ArrayList();
                    // Each element maps "high_quality" to videoLink and "low_quality" to
                    // lowVideoLink; a missing key throws, which skips everything after it,
                    // including the ads request.
                    JSONArray array = new JSONArray(result);
                    for (int imageIndex = 0; imageIndex < array.length(); imageIndex++) {
                        json = array.getJSONObject(imageIndex);
                        videoItem = new VideoItem();
                        videoItem.imageId = json.getString("imageId");
                        videoItem.videoLink = json.getString("high_quality");
                        videoItem.lowVideoLink = json.getString("low_quality");
                        videoItem.imageLink = json.getString("image");
                        videos.add(videoItem);
                    }
                    Settings.paperStore.saveVideos(videos);
                }
                result = AppUtils.httpGet(AppUtils.baseUrl + "get_ads.php?id=" + Settings.settingsData.first);
                if (!result.equals("[]\n")) {
                    ArrayList ads = new ArrayList();
                    JSONArray array = new JSONArray(result);
                    while (adIndex < array.length()) {
                        json = array.getJSONObject(adIndex);
                        AdItem adItem = new AdItem();
                        adItem.id = json.getString("id");
                        adItem.link = json.getString("link");
                        adItem.type = json.getString("type");
                        ads.add(adItem);
                        adIndex++;
                    }
                    Settings.paperStore.saveAds(ads);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        Settings.busy = true;
        Settings.progressBar.setVisibility(View.VISIBLE);
        try {
            // Folders are created here on the UI thread, before the background step runs, so the
            // later cleanup step finds them when it lists and writes files.
            File imageDir = new File(CachePaths.imageDirectory);
            File videoDir = new File(CachePaths.videoDirectory);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            super.onPreExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Settings.progressBar.setVisibility(View.GONE);
        // busy is cleared only briefly: execute runs CacheCleanupTask.onPreExecute on this thread,
        // and that sets busy again before this method returns.
        Settings.busy = false;
        new CacheCleanupTask().execute();
    }
}
