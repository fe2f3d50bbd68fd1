/*
 * Splash-screen version of the album reload. It reads the saved setting and, when an album id is
 * present, fetches that album's images and ads from the service, replaces the stored lists and
 * logs the reply and each image. onPreExecute looks up and shows the splash progress bar and
 * creates the cache folders. onPostExecute then starts DownloadTask, which relies on both.
 */
package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class SplashLoadTask extends AsyncTask<Void, Void, String> {
    public final String doInBackground(Void... voids) {
        int adIndex = 0;
        try {
            // The setting is kept in Splash.albumSetting; a null first value means no album is
            // chosen, and the task ends without any requests.
            Splash.albumSetting = Splash.database.getSetting();
            if (Splash.albumSetting.first != null) {
                ArrayList videos;
                VideoItem videoItem;
                JSONObject json;
                String result = AppUtils.httpGet(AppUtils.baseUrl + "get_images.php?id=" + Splash.albumSetting.first);
                Log.i("resule", result);
                if (!result.equals("[]\n")) {
                    videos = new ArrayList();
                    // Each object supplies imageId, image, high_quality (stored as videoLink) and
                    // low_quality (stored as lowVideoLink); a missing key throws, which skips the
                    // remaining items and the ads request.
                    JSONArray array = new JSONArray(result);
                    for (int imageIndex = 0; imageIndex < array.length(); imageIndex++) {
                        json = array.getJSONObject(imageIndex);
                        videoItem = new VideoItem();
                        videoItem.imageId = json.getString("imageId");
                        videoItem.videoLink = json.getString("high_quality");
                        videoItem.lowVideoLink = json.getString("low_quality");
                        videoItem.imageLink = json.getString("image");
                        Log.i("imageId", videoItem.imageId);
                        Log.i("imageLink", videoItem.imageLink);
                        videos.add(videoItem);
                    }
                    Splash.database.saveVideos(videos);
                }
                result = AppUtils.httpGet(AppUtils.baseUrl + "get_ads.php?id=" + Splash.albumSetting.first);
                if (!result.equals("[]\n")) {
                    ArrayList ads = new ArrayList();
                    JSONArray array = new JSONArray(result);
                    // Ad objects need id, link and type; refreshMainLists later uses only ads
                    // whose type is "pre".
                    while (adIndex < array.length()) {
                        json = array.getJSONObject(adIndex);
                        AdItem adItem = new AdItem();
                        adItem.id = json.getString("id");
                        adItem.link = json.getString("link");
                        adItem.type = json.getString("type");
                        ads.add(adItem);
                        adIndex++;
                    }
                    Splash.database.saveAds(ads);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        // Splash.progressBar is assigned here, so this task must run before DownloadTask, which
        // reads it.
        Splash.progressBar = (ProgressBar) Splash.activity.findViewById(R.id.progressBarSplash);
        Splash.progressBar.setVisibility(View.VISIBLE);
        try {
            // Both folders must exist before DownloadTask writes into them and lists their
            // contents.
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
        // Chained here so that downloads start only after the stored lists have been replaced.
        new DownloadTask().execute();
    }
}
