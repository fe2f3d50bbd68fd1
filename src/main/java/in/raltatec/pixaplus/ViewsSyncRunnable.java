/*
 * Sends each stored view link to the service and removes its row from the views table once the
 * reply parses as a non-negative integer; rows whose request fails stay for a later run.
 */
package in.raltatec.pixaplus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class ViewsSyncRunnable implements Runnable {
    ViewsSyncRunnable(ViewsService viewsService) {
    }

    public final void run() {
        String result = null;
        // A new helper is stored in ViewsService.database, replacing whatever it held before.
        ViewsService.database = new DatabaseHelper(ViewsService.context);
        ArrayList views = ViewsService.database.getViews();
        if (views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                try {
                    result = AppUtils.httpGet((String) views.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                if (result != null && Integer.parseInt(result) >= 0) {
                    SQLiteDatabase writableDatabase = ViewsService.database.getWritableDatabase();
                    // Only the first row with this link is deleted; if the same link is stored
                    // twice, the list holds it twice and each pass removes one row.
                    Cursor cursor = writableDatabase.query("views", null, "link=?", new String[]{(String) views.get(i)}, null, null, null);
                    if (cursor.moveToFirst()) {
                        writableDatabase.delete("views", "_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
                    }
                    cursor.close();
                    writableDatabase.close();
                }
            }
        }
    }
}
