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
        int i = 0;
        try {
            Splash.albumSetting = Splash.database.getSetting();
            if (Splash.albumSetting.first != null) {
                ArrayList videos;
                VideoItem videoItem;
                JSONObject jSONObject;
                String result = AppUtils.httpGet(AppUtils.baseUrl + "get_images.php?id=" + Splash.albumSetting.first);
                Log.i("resule", result);
                if (!result.equals("[]\n")) {
                    videos = new ArrayList();
                    JSONArray jSONArray = new JSONArray(result);
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        jSONObject = jSONArray.getJSONObject(i2);
                        videoItem = new VideoItem();
                        videoItem.imageId = jSONObject.getString("imageId");
                        videoItem.videoLink = jSONObject.getString("high_quality");
                        videoItem.lowVideoLink = jSONObject.getString("low_quality");
                        videoItem.imageLink = jSONObject.getString("image");
                        Log.i("imageId", videoItem.imageId);
                        Log.i("imageLink", videoItem.imageLink);
                        videos.add(videoItem);
                    }
                    Splash.database.saveVideos(videos);
                }
                result = AppUtils.httpGet(AppUtils.baseUrl + "get_ads.php?id=" + Splash.albumSetting.first);
                if (!result.equals("[]\n")) {
                    videos = new ArrayList();
                    JSONArray jSONArray = new JSONArray(result);
                    while (i < jSONArray.length()) {
                        jSONObject = jSONArray.getJSONObject(i);
                        AdItem adItem = new AdItem();
                        adItem.id = jSONObject.getString("id");
                        adItem.link = jSONObject.getString("link");
                        adItem.type = jSONObject.getString("type");
                        videos.add(adItem);
                        i++;
                    }
                    Splash.database.saveAds(videos);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        Splash.progressBar = (ProgressBar) Splash.activity.findViewById(R.id.progressBarSplash);
        Splash.progressBar.setVisibility(View.VISIBLE);
        try {
            File file = new File(CachePaths.imageDirectory);
            File file2 = new File(CachePaths.videoDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!file2.exists()) {
                file2.mkdirs();
            }
            super.onPreExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPostExecute(String str) {
        super.onPostExecute(str);
        new DownloadTask().execute();
    }
}
