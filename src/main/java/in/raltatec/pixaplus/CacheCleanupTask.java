package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class CacheCleanupTask extends AsyncTask<Void, Void, Void> {
    public final Void doInBackground(Void... voids) {
        int i = 0;
        try {
            int i2;
            ArrayList<VideoItem> allVideos = Settings.paperStore.getVideos();
            File[] files = new File(CachePaths.imageDirectory).listFiles();
            ArrayList arrayList = new ArrayList();
            Iterator it = allVideos.iterator();
            while (it.hasNext()) {
                VideoItem videoItem = (VideoItem) it.next();
                try {
                    arrayList.add(AppUtils.getFileName(videoItem.imageLink));
                    AppUtils.downloadFile(CachePaths.imageDirectory, videoItem.imageLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (i2 = 0; i2 < files.length; i2++) {
                boolean flag = false;
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    if (files[i2].getName().equals(arrayList.get(i3))) {
                        flag = true;
                    }
                }
                if (!flag) {
                    files[i2].delete();
                }
            }
            ArrayList ads = Settings.paperStore.getAds();
            i2 = 0;
            while (i2 < ads.size()) {
                try {
                    AppUtils.downloadFile(CachePaths.videoDirectory, ((AdItem) ads.get(i2)).link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i2++;
            }
            files = new File(CachePaths.videoDirectory).listFiles();
            i2 = 0;
            while (i2 < files.length) {
                boolean flag = false;
                while (i < ads.size()) {
                    File file = new File(CachePaths.videoDirectory + "/" + AppUtils.getFileName(((AdItem) ads.get(i)).link));
                    if (files[i2].getName().equals(file.getName())) {
                        flag = true;
                    }
                    i++;
                }
                if (!flag) {
                    files[i2].delete();
                }
                i2++;
                i = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        super.onPreExecute();
        Settings.progressBar.setVisibility(View.VISIBLE);
        Settings.busy = true;
    }

    public final void onPostExecute(Void aVoid) {
        try {
            super.onPostExecute(aVoid);
            Settings.progressBar.setVisibility(View.GONE);
            Settings.busy = false;
            AppUtils.refreshMainLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
