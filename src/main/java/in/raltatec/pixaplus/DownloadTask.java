package in.raltatec.pixaplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class DownloadTask extends AsyncTask<Void, Void, Void> {
    public final Void doInBackground(Void... voids) {
        int i = 0;
        try {
            int i2;
            ArrayList videos = Splash.database.getVideos();
            ArrayList ads = Splash.database.getAds();
            int size = videos.size() + ads.size();
            int i3 = 0;
            File[] files = new File(CachePaths.imageDirectory).listFiles();
            ArrayList arrayList = new ArrayList();
            Iterator it = videos.iterator();
            while (it.hasNext()) {
                VideoItem videoItem = (VideoItem) it.next();
                try {
                    arrayList.add(AppUtils.getFileName(videoItem.imageLink));
                    AppUtils.downloadFile(CachePaths.imageDirectory, videoItem.imageLink);
                    i3++;
                    Splash.activity.runOnUiThread(new ProgressTextUpdater(this, String.valueOf((i3 * 100) / size)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The comparison results are not used
            for (i2 = 0; i2 < files.length; i2++) {
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    if (files[i2].getName().equals(arrayList.get(i4))) {
                    }
                }
            }
            int i5 = 0;
            while (i5 < ads.size()) {
                try {
                    AppUtils.downloadFile(CachePaths.videoDirectory, ((AdItem) ads.get(i5)).link);
                    i3++;
                    Splash.activity.runOnUiThread(new ProgressTextUpdaterAfterAd(this, String.valueOf((i3 * 100) / size)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i5++;
            }
            files = new File(CachePaths.videoDirectory).listFiles();
            // The comparison results are not used
            for (i2 = 0; i2 < files.length; i2++) {
                while (i < ads.size()) {
                    File file = new File(CachePaths.videoDirectory + "/" + AppUtils.getFileName(((AdItem) ads.get(i)).link));
                    if (files[i2].getName().equals(file.getName())) {
                    }
                    i++;
                }
                i = 0;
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
            Splash.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
