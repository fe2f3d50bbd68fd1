/*
 * Shared helpers for the app's network, cache and native-library work. A static database helper,
 * replaced each time an AppUtils is constructed, feeds refreshMainLists, so an instance must exist
 * before that method is called. httpGet fetches text from the service, and downloadFile stores
 * files in the cache folders under names from getFileName. refreshMainLists then rebuilds
 * MainActivity's static lists from database rows whose files are already on disk. The instance
 * methods use the Context given to the constructor.
 */
package in.raltatec.pixaplus;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

public final class AppUtils {
    /**
     * Static and overwritten by every constructor call; refreshMainLists reads it, so it is null
     * until the first AppUtils is built.
     */
    private static DatabaseHelper database;
    /**
     * Prefix that every service request is built on; callers append a script name and its query.
     */
    public static String baseUrl = "http://www.photoalbum.example/services/";
    private Context context;

    AppUtils(Context context) {
        this.context = context;
        Calendar.getInstance(TimeZone.getDefault());
        database = new DatabaseHelper(context);
    }

    /**
     * Derives a file name from a URL through URLUtil.guessFileName, passing the URL's extension as
     * the MIME hint; cache files are stored and looked up under this name.
     */
    static String getFileName(String link) {
        return URLUtil.guessFileName(link, null, MimeTypeMap.getFileExtensionFromUrl(link));
    }

    /**
     * Rebuilds the three static lists from the database. Example: three videos of which two have
     * their image cached, with quality "Low", give two image names, two low-quality links and mode
     * set to 2.
     */
    static void refreshMainLists() {
        // The second value of the stored setting is the quality string saved by the settings
        // listeners.
        String quality = database.getSetting().second;
        ArrayList videos = database.getVideos();
        // Cleared first so that repeated calls rebuild the lists rather than append to them.
        MainActivity.imageNames.clear();
        MainActivity.imagePaths.clear();
        MainActivity.targetNames.clear();
        Iterator it = videos.iterator();
        int i = 0;
        while (it.hasNext()) {
            VideoItem item = (VideoItem) it.next();
            // Only videos whose image file already exists in the image cache are listed, and i
            // counts them.
            if (new File(CachePaths.imageDirectory + "/" + getFileName(item.imageLink)).exists()) {
                MainActivity.imageNames.add(CachePaths.imageDirectory + "/" + getFileName(item.imageLink));
                // A link is added only for exactly "High" or "Low"; any other value adds an image
                // name with no matching entry in imagePaths.
                if (quality.equals("High")) {
                    MainActivity.imagePaths.add(item.videoLink);
                }
                if (quality.equals("Low")) {
                    MainActivity.imagePaths.add(item.lowVideoLink);
                }
                i++;
            }
        }
        ArrayList ads = database.getAds();
        for (int j = 0; j < ads.size(); j++) {
            // Only ads of type "pre" whose file is already in the video cache become targets.
            if (((AdItem) ads.get(j)).type.equals("pre")) {
                if (new File(CachePaths.videoDirectory + "/" + getFileName(((AdItem) ads.get(j)).link)).exists()) {
                    MainActivity.targetNames.add(CachePaths.videoDirectory + "/" + getFileName(((AdItem) ads.get(j)).link));
                }
            }
        }
        // mode receives the count of listed images, which equals the number of entries added to
        // imageNames.
        MainActivity.mode = i;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, because the
     * caller owns both.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int count = is.read(buffer);
            if (count != -1) {
                os.write(buffer, 0, count);
            } else {
                return;
            }
        }
    }

    /**
     * Downloads a link into folder unless a file of that name is already there; returns true when
     * the file existed or the download completed, and false on any exception.
     */
    static boolean downloadFile(String folder, String link) {
        try {
            // Spaces are encoded so that URL accepts the link, and the file name is derived from
            // this encoded form.
            link = link.replace(" ", "%20");
            File file = new File(folder + "/" + getFileName(link));
            if (!file.exists()) {
                URL url = new URL(link);
                URLConnection connection = url.openConnection();
                // Asks for an unencoded body so that the reported content length matches the bytes
                // actually read.
                connection.setRequestProperty("Accept-Encoding", "identity");
                int contentLength = connection.getContentLength();
                // Data goes to a ".part" file and is renamed only when complete, so an interrupted
                // download does not leave a file that the exists check above would accept.
                File partFile = new File(file.getPath() + ".part");
                try {
                    InputStream inputStream = connection.getInputStream();
                    OutputStream outputStream;
                    try {
                        outputStream = new FileOutputStream(partFile);
                    } catch (IOException e) {
                        inputStream.close();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[8192];
                        long total = 0;
                        // With a known length the loop reads at most the remaining bytes; with -1,
                        // meaning unknown, it reads to the end of the stream. Example: a length of
                        // 20000 reads 8192, then 8192, then min(8192, 3616) = 3616.
                        while (contentLength < 0 || total < contentLength) {
                            int max = contentLength < 0 ? buffer.length : (int) Math.min(buffer.length, contentLength - total);
                            int count = inputStream.read(buffer, 0, max);
                            if (count == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, count);
                            total += count;
                        }
                        // The stream ended before the advertised length, so this is treated as a
                        // failure and the part file is deleted.
                        if (contentLength >= 0 && total < contentLength) {
                            throw new EOFException();
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                        inputStream.close();
                    }
                    // renameTo reports failure by returning false, so it is turned into an
                    // IOException to reach the cleanup below.
                    if (!partFile.renameTo(file)) {
                        throw new IOException("Could not store " + file.getPath());
                    }
                } catch (IOException e) {
                    // Removes the partial file on any I/O failure, then rethrows to the outer
                    // handler, which returns false.
                    partFile.delete();
                    throw e;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a GET to a URL and returns the body with every newline removed, or null if the request
     * or read fails; spaces in the link become "+" first. Example: body lines "[" and "]" come
     * back as "[]".
     */
    static String httpGet(String link) {
        StringBuilder response = null;
        link = link.replace(" ", "+");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(link);
            Log.i("link", link);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String cur = "";
            response = new StringBuilder();
            while ((cur = reader.readLine()) != null) {
                // Each line gets its newline back here, but all newlines are stripped at the end,
                // so the returned text is the lines joined with nothing between them.
                response.append(cur).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (response != null) {
            link = response.toString().replace("\n", "");
        } else {
            link = null;
        }
        return link;
    }

    /**
     * True only when there is an active network that reports itself connected; any exception gives
     * false.
     */
    public final boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Makes sure the native library file exists in the app's data directory, copying it from a
     * bundled asset when it is missing, then loads it and a second library by name.
     */
    public final void loadNativeLibs() {
        if (!new File(this.context.getApplicationInfo().dataDir + "/libEasyAR.so").exists()) {
            try {
                AssetManager assets = this.context.getAssets();
                InputStream input = null;
                FileOutputStream fileOutputStream = null;
                try {
                    input = assets.open("conf_def.dat");
                    // The asset is written under its own name and then renamed to the library's
                    // file name, so a later call finds that file and skips the copy.
                    File file = new File(this.context.getApplicationInfo().dataDir, "conf_def.dat");
                    fileOutputStream = new FileOutputStream(file);
                    copyStream(input, fileOutputStream);
                    file.renameTo(new File(this.context.getApplicationInfo().dataDir + "/libEasyAR.so"));
                } catch (IOException e) {
                    // Copy errors are ignored here
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // System.load takes an absolute path, hence the data directory prefix; loadLibrary takes a
        // bare name and resolves it from the app's native library directory.
        System.load(this.context.getApplicationInfo().dataDir + "/libEasyAR.so");
        System.loadLibrary("OceanAR");
    }
}
