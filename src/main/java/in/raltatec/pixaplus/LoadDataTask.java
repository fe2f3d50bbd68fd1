/*
 * Background step that, for the album id saved in the settings, fetches that album's image and
 * video list and the ad list from the server and stores both in the paper store. onPreExecute
 * marks the app busy, shows the loading bar and makes sure both cache directories exist.
 * onPostExecute always starts PrepareDataTask to download the files, even when fetching failed, so
 * clearing busy is left to that task.
 */
package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadDataTask extends AsyncTask<Void, Void, String>
{
    /**
     * Returns null in every case. Its results go to the paper store and to currentSettings
     * instead.
     */
    private static String fetchData()
    {
        try
        {
            ScrollingActivity.currentSettings = ScrollingActivity.paperStore.getSetting();
            JSONObject jsonObject;
            VideoItem item;
            // Without a selected album id nothing is fetched and nothing is saved.
            if (!(null == ScrollingActivity.currentSettings.first))
            {
                String data = AppUtils.httpGet(AppUtils.baseUrl + "get_images.php?id=" + ScrollingActivity.currentSettings.first);
                // The server's empty-list reply is "[]" followed by a newline. In that case the
                // stored videos are not replaced here.
                if (!data.equals("[]\n"))
                {
                    ArrayList<VideoItem> videoItems = new ArrayList<>();
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        item = new VideoItem();
                        item.imageId = jsonObject.getString("imageId");
                        item.videoLink = jsonObject.getString("high_quality");
                        item.lowVideoLink = jsonObject.getString("low_quality");
                        item.imageLink = jsonObject.getString("image");
                        videoItems.add(item);
                    }
                    // This is reached only after every element parsed. A missing key throws into
                    // the outer catch, so nothing from this reply is saved and the ad fetch is
                    // skipped.
                    ScrollingActivity.paperStore.saveVideos(videoItems);
                }
                data = AppUtils.httpGet(AppUtils.baseUrl + "get_ads.php");
                if (!data.equals("[]\n"))
                {
                    ArrayList<AdItem> adItems = new ArrayList<>();
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++)
                    {
                        jsonObject = array.getJSONObject(i);
                        AdItem ad = new AdItem();
                        ad.id = jsonObject.getString("id");
                        ad.link = jsonObject.getString("link");
                        ad.type = jsonObject.getString("type");
                        adItems.add(ad);
                    }
                    ScrollingActivity.paperStore.saveAds(adItems);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final String doInBackground(Void... params)
    {
        return fetchData();
    }

    @Override
    protected final void onPostExecute(String data)
    {
        super.onPostExecute(data);
        // A new task is created because an AsyncTask instance can run only once. It is kept in a
        // static field so the back button can cancel it.
        ScrollingActivity.prepareDataTask = new PrepareDataTask();
        ScrollingActivity.prepareDataTask.execute();
        ScrollingActivity.statusText.setText("About to ready!");
    }

    @Override
    protected final void onPreExecute()
    {
        ScrollingActivity.statusText.setText("Please Wait!");
        ScrollingActivity.busy = true;
        ScrollingActivity.loadingBar.setVisibility(View.VISIBLE);
        try
        {
            // The directories are created on the UI thread before doInBackground starts, so the
            // later downloads find them.
            File targetDir = new File(CachePaths.imageDirectory);
            File targetVideoDir = new File(CachePaths.videoDirectory);
            if (!targetDir.exists())
            {
                targetDir.mkdirs();
            }
            if (!targetVideoDir.exists())
            {
                targetVideoDir.mkdirs();
            }
            super.onPreExecute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
