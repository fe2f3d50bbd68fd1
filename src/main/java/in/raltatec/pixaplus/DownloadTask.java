/*
 * First-launch download from the splash screen. It fetches every stored video image and ad into
 * the cache folders, posting a percentage to the splash text after each item. It then rebuilds the
 * main lists, opens MainActivity and closes the splash. It runs after SplashLoadTask, which
 * creates the folders and sets the Splash.progressBar that this task shows and hides.
 */
package in.raltatec.pixaplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class DownloadTask extends AsyncTask<Void, Void, Void> {
    public final Void doInBackground(Void... voids) {
        int adIndex = 0;
        try {
            int fileIndex;
            ArrayList videos = Splash.database.getVideos();
            ArrayList ads = Splash.database.getAds();
            // The percentage base covers both lists. Example: 3 images and 1 ad give 25, 50, 75
            // and 100. With no items neither loop runs, so the division by a zero total is never
            // reached.
            int total = videos.size() + ads.size();
            int count = 0;
            File[] files = new File(CachePaths.imageDirectory).listFiles();
            ArrayList fileNames = new ArrayList();
            Iterator it = videos.iterator();
            while (it.hasNext()) {
                VideoItem videoItem = (VideoItem) it.next();
                try {
                    fileNames.add(AppUtils.getFileName(videoItem.imageLink));
                    AppUtils.downloadFile(CachePaths.imageDirectory, videoItem.imageLink);
                    // count rises after every attempt, because downloadFile returns false instead
                    // of throwing; the figure reflects items tried rather than items stored.
                    count++;
                    // View updates must happen on the UI thread, so the text is posted through the
                    // activity.
                    Splash.activity.runOnUiThread(new ProgressTextUpdater(this, String.valueOf((count * 100) / total)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The comparison results are not used
            for (fileIndex = 0; fileIndex < files.length; fileIndex++) {
                for (int nameIndex = 0; nameIndex < fileNames.size(); nameIndex++) {
                    if (files[fileIndex].getName().equals(fileNames.get(nameIndex))) {
                    }
                }
            }
            int downloadIndex = 0;
            while (downloadIndex < ads.size()) {
                try {
                    AppUtils.downloadFile(CachePaths.videoDirectory, ((AdItem) ads.get(downloadIndex)).link);
                    count++;
                    Splash.activity.runOnUiThread(new ProgressTextUpdaterAfterAd(this, String.valueOf((count * 100) / total)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadIndex++;
            }
            files = new File(CachePaths.videoDirectory).listFiles();
            // The comparison results are not used
            for (fileIndex = 0; fileIndex < files.length; fileIndex++) {
                while (adIndex < ads.size()) {
                    File file = new File(CachePaths.videoDirectory + "/" + AppUtils.getFileName(((AdItem) ads.get(adIndex)).link));
                    if (files[fileIndex].getName().equals(file.getName())) {
                    }
                    adIndex++;
                }
                adIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        super.onPreExecute();
        Splash.progressBar.setVisibility(View.VISIBLE);
    }

    public final void onPostExecute(Void aVoid) {
        try {
            super.onPostExecute(aVoid);
            Splash.progressBar.setVisibility(View.GONE);
            AppUtils.refreshMainLists();
            Intent intent = new Intent(Splash.context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Splash.context.startActivity(intent);
            // The splash is finished once MainActivity has been started, leaving MainActivity as
            // the screen in front.
            Splash.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
