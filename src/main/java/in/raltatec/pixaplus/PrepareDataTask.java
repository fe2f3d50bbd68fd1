/*
 * Downloads every stored album image into the image cache and every stored ad file into the video
 * cache, posting the running percentage to the status text on the UI thread. A failed download or
 * an exception schedules a fresh PrepareDataTask on the UI thread and marks this run as retried.
 * Its onPostExecute then leaves busy and the loading bar to the new run. Each failing run starts
 * another, and no count of attempts is kept.
 */
package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class PrepareDataTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Set on the worker thread before a retry is posted, and read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private boolean retried;

    private Void prepareData()
    {
        // downloadFailed is set to true on any failed download; a true value at the end causes a
        // retry.
        ScrollingActivity.downloadFailed = false;
        try
        {
            ArrayList<VideoItem> videoItems = ScrollingActivity.paperStore.getVideos();
            // listFiles gives null when the directory is missing. The loop below then throws into
            // the outer catch, which also schedules a retry.
            File[] dirFileNames = new File(CachePaths.imageDirectory).listFiles();
            ArrayList<AdItem> ads = ScrollingActivity.paperStore.getAds();
            ArrayList<String> fileNames = new ArrayList<>();
            int count = 0;
            // The percent is count*100/total in integer division, so 3 files of 8 gives 37. The
            // image loop and the ad loop share count, so the figure carries on from images into
            // ads. If both lists are empty, neither loop runs and no division by zero occurs.
            int total = ads.size() + videoItems.size();
            Log.i("count", String.valueOf(total));
            String url;
            for (VideoItem item : videoItems)
            {
                try
                {
                    url = item.imageLink;
                    fileNames.add(AppUtils.getFileName(url));
                    if (AppUtils.downloadFile(CachePaths.imageDirectory, url))
                    {
                        count++;
                        String percent = String.valueOf((count * 100) / total);
                        Log.i("percent", String.valueOf(count));
                        ScrollingActivity.activity.runOnUiThread(new ProgressUpdateRunnable(this, percent));
                    }
                    else
                    {
                        // The loop carries on after a failure so the other images still download;
                        // the retry is decided only after both loops.
                        ScrollingActivity.downloadFailed = true;
                        Log.i("error", "occured : " + url);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < dirFileNames.length; i++)
            {
                for (int k = 0; k < fileNames.size(); k++)
                {
                    if (dirFileNames[i].getName().equals(fileNames.get(k)))
                    {
                        break;
                    }
                }
            }
            for (int i = 0; i < ads.size(); i++)
            {
                try
                {
                    if (AppUtils.downloadFile(CachePaths.videoDirectory, ads.get(i).link))
                    {
                        count++;
                        String percent = String.valueOf((count * 100) / total);
                        Log.i("percent", String.valueOf(count));
                        ScrollingActivity.activity.runOnUiThread(new FinalProgressUpdateRunnable(this, percent));
                    }
                    else
                    {
                        ScrollingActivity.downloadFailed = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            dirFileNames = new File(CachePaths.videoDirectory).listFiles();
            for (int i = 0; i < dirFileNames.length; i++)
            {
                for (int k = 0; k < ads.size(); k++)
                {
                    if (dirFileNames[i].getName().equals(new File(CachePaths.videoDirectory + "/" + AppUtils.getFileName(ads.get(k).link)).getName()))
                    {
                        break;
                    }
                }
            }
            if (ScrollingActivity.downloadFailed)
            {
                retried = true;
                // A new task is posted instead of running this one again, because an AsyncTask
                // instance runs once and execute is called from the UI thread.
                ScrollingActivity.activity.runOnUiThread(new RestartPrepareRunnable(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retried = true;
            ScrollingActivity.activity.runOnUiThread(new RetryPrepareRunnable(this));
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... params)
    {
        return prepareData();
    }

    @Override
    protected final void onPostExecute(Void result)
    {
        try
        {
            super.onPostExecute(result);
            // The main lists are refreshed even when a retry is pending.
            AppUtils.refreshMainLists();
            // After a failed run the retry task, already started, keeps busy and the loading bar.
            if (!retried)
            {
                ScrollingActivity.busy = false;
                ScrollingActivity.statusText.setText("Ready to Go!");
                ScrollingActivity.loadingBar.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        try
        {
            super.onPreExecute();
            ScrollingActivity.busy = true;
            ScrollingActivity.loadingBar.setVisibility(View.VISIBLE);
            ScrollingActivity.statusText.setText("Making ready!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
