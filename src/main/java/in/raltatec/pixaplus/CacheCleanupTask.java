/*
 * Background resync of the cache with the database, run after the album content is reloaded. It
 * downloads every listed video image and ad, then deletes image and video files that no database
 * row names. While it runs it keeps the shared busy flag set and the progress bar shown;
 * afterwards the main lists are rebuilt from what is on disk.
 */
package in.raltatec.pixaplus;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class CacheCleanupTask extends AsyncTask<Void, Void, Void> {
    public final Void doInBackground(Void... voids) {
        int adIndex = 0;
        try {
            int index;
            ArrayList<VideoItem> allVideos = Settings.paperStore.getVideos();
            // Listed before any downloads, so only files already present are candidates for
            // deletion; ContentLoadTask.onPreExecute creates the directories before this task is
            // launched.
            File[] files = new File(CachePaths.imageDirectory).listFiles();
            ArrayList fileNames = new ArrayList();
            Iterator it = allVideos.iterator();
            while (it.hasNext()) {
                VideoItem videoItem = (VideoItem) it.next();
                try {
                    fileNames.add(AppUtils.getFileName(videoItem.imageLink));
                    AppUtils.downloadFile(CachePaths.imageDirectory, videoItem.imageLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A file survives only if its name equals one of the derived image names. Example:
            // with names a.jpg and b.jpg and files a.jpg and old.jpg, old.jpg is deleted.
            for (index = 0; index < files.length; index++) {
                boolean listed = false;
                for (int nameIndex = 0; nameIndex < fileNames.size(); nameIndex++) {
                    if (files[index].getName().equals(fileNames.get(nameIndex))) {
                        listed = true;
                    }
                }
                if (!listed) {
                    files[index].delete();
                }
            }
            ArrayList ads = Settings.paperStore.getAds();
            index = 0;
            while (index < ads.size()) {
                try {
                    AppUtils.downloadFile(CachePaths.videoDirectory, ((AdItem) ads.get(index)).link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }
            // Listed again after the ad downloads, so freshly fetched ads are compared and kept.
            files = new File(CachePaths.videoDirectory).listFiles();
            index = 0;
            while (index < files.length) {
                boolean listed = false;
                while (adIndex < ads.size()) {
                    File file = new File(CachePaths.videoDirectory + "/" + AppUtils.getFileName(((AdItem) ads.get(adIndex)).link));
                    if (files[index].getName().equals(file.getName())) {
                        listed = true;
                    }
                    adIndex++;
                }
                if (!listed) {
                    files[index].delete();
                }
                index++;
                // adIndex restarts so that each file is compared against every ad.
                adIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void onPreExecute() {
        super.onPreExecute();
        Settings.progressBar.setVisibility(View.VISIBLE);
        // While busy is set, StartClickListener refuses to leave the settings screen.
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
