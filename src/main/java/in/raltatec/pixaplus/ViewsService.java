package in.raltatec.pixaplus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Uploads the queued view links. Each start runs one ViewsSyncRunnable on a background thread,
 * which reads the database and context from here.
 */
public class ViewsService extends Service {
    static DatabaseHelper database;
    static Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        // Each start runs a fresh thread. START_NOT_STICKY means a killed service is not restarted
        // to finish the upload.
        new Thread(new ViewsSyncRunnable(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
