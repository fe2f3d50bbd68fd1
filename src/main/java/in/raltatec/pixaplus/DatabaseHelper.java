/*
 * Keeps the app's local data in an SQLite database with five tables: videos (pixaplusData), one
 * settings row (PixaplusSetting), ads (PixaplusAds), albums (albumList) and queued view-count
 * links (views). Each method opens the database through the SQLiteOpenHelper getters, catches any
 * exception, prints it, and returns a fallback result instead of throwing. saveVideos and saveAds
 * replace a table's whole contents, addAlbum and saveSetting write single rows, and the get
 * methods rebuild objects from rows by column name. addViewRecord reads the stored selection
 * through getSetting to build each link it queues.
 */
package in.raltatec.pixaplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class DatabaseHelper
        extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper together with schema version 1; raising that
     * version makes the helper call onUpgrade on the next open.
     */
    private static String databaseName = "PixaplusDb";

    DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    /**
     * Gives an empty list when the table has no rows, but null when any step throws, even after
     * some albums were read, so callers must check for null.
     */
    public final ArrayList getAlbums() {
        ArrayList albums = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            Cursor cursor = readableDatabase.rawQuery("select * from albumList", null);
            albums = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    Album album = new Album();
                    album.id = cursor.getString(cursor.getColumnIndex("Id"));
                    album.name = cursor.getString(cursor.getColumnIndex("name"));
                    Log.i("return Album Name:", album.name);
                    Log.i("return Album Id:", album.id);
                    albums.add(album);
                } while (cursor.moveToNext());
                readableDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            readableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            albums = null;
        }
        return albums;
    }

    /**
     * A null album id is stored as "0" and a null resolution as "Low"; empty strings are stored as
     * given. Example: saveSetting(null, null) writes the row (setting, 0, Low), while
     * saveSetting("", "High") stores an empty selection.
     */
    public final void saveSetting(String albumId, String resolution) {
        try {
            String selectedAlbumId;
            if (albumId == null) {
                selectedAlbumId = "0";
            } else {
                selectedAlbumId = albumId;
            }
            if (resolution == null) {
                resolution = "Low";
            }
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // The fixed key "setting" keeps a single settings row. CONFLICT_REPLACE makes each save
            // overwrite that row.
            contentValues.put("Id", "setting");
            contentValues.put("selectedAlbumId", selectedAlbumId);
            contentValues.put("videoResolution", resolution);
            writableDatabase.insertWithOnConflict("PixaplusSetting", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored video, then inserts the given list. Rows are keyed by imageId, so a
     * repeated imageId keeps the later item. No transaction wraps this, so an exception partway
     * leaves only the items inserted before it.
     */
    public final void saveVideos(ArrayList videos) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("delete from pixaplusData");
            Iterator it = videos.iterator();
            while (it.hasNext()) {
                VideoItem item = (VideoItem) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("imageId", item.imageId);
                contentValues.put("imageLink", item.imageLink);
                contentValues.put("lowVideoLink", item.lowVideoLink);
                contentValues.put("videoLink", item.videoLink);
                writableDatabase.insertWithOnConflict("pixaplusData", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                contentValues.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Id primary key together with CONFLICT_REPLACE means adding an existing id overwrites
     * that album's name. Returns true unless an exception is thrown.
     */
    public final boolean addAlbum(Album album) {
        boolean success = true;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Id", album.id);
            contentValues.put("name", album.name);
            Log.i("add Album Name:", album.name);
            Log.i("add Album Id:", album.id);
            writableDatabase.insertWithOnConflict("albumList", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            contentValues.clear();
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public final boolean addViewRecord(String imageId) {
        boolean success = true;
        try {
            // The setting is read before the writable database is opened; its first value is the
            // selected album id placed in the link.
            StringPair setting = getSetting();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Example: with selected album 7 and imageId abc, the link is baseUrl followed by
            // update_views.php?id=7&imageId=abc.
            contentValues.put("link", AppUtils.baseUrl + "update_views.php?id=" + setting.first + "&imageId=" + imageId);
            // No _id is supplied, so SQLite assigns a new row id and each call adds a row.
            writableDatabase.insertWithOnConflict("views", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            contentValues.clear();
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns the queued links in query order; the list is empty when the table is empty and holds
     * only the links read so far if a step throws.
     */
    public final ArrayList getViews() {
        String link;
        ArrayList links = new ArrayList();
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            Cursor cursor = readableDatabase.rawQuery("select * from views", null);
            if (cursor.moveToFirst()) {
                do {
                    link = cursor.getString(cursor.getColumnIndex("link"));
                    links.add(link);
                } while (cursor.moveToNext());
                readableDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            readableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return links;
    }

    /**
     * Replaces all ads with the given list, keyed by id, in the same way saveVideos replaces
     * videos.
     */
    public final void saveAds(ArrayList ads) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("delete from PixaplusAds");
            Iterator it = ads.iterator();
            while (it.hasNext()) {
                AdItem ad = (AdItem) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", ad.id);
                contentValues.put("link", ad.link);
                contentValues.put("type", ad.type);
                writableDatabase.insertWithOnConflict("PixaplusAds", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                contentValues.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is bound as a query argument. Deleting an id that is not stored is not an error, so
     * the result is false only when an exception is thrown.
     */
    public final boolean deleteAlbum(String albumId) {
        boolean success = true;
        try {
            getWritableDatabase().delete("albumList", "Id=?", new String[]{albumId});
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Reads only the first row, and the table holds at most one because saveSetting always writes
     * the key setting. With an empty table or a failed query, the pair is returned without any
     * fields assigned here.
     */
    public final StringPair getSetting() {
        StringPair setting = new StringPair();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("select * from PixaplusSetting", null);
            if (cursor.moveToFirst()) {
                setting.first = cursor.getString(cursor.getColumnIndex("selectedAlbumId"));
                setting.second = cursor.getString(cursor.getColumnIndex("videoResolution"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setting;
    }

    /**
     * Returns the stored videos, or an empty list when the table is empty or the query throws.
     */
    public final ArrayList getVideos() {
        ArrayList list = new ArrayList();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("select * from pixaplusData", null);
            if (cursor.moveToFirst()) {
                do {
                    VideoItem item = new VideoItem();
                    item.imageId = cursor.getString(cursor.getColumnIndex("imageId"));
                    item.imageLink = cursor.getString(cursor.getColumnIndex("imageLink"));
                    item.lowVideoLink = cursor.getString(cursor.getColumnIndex("lowVideoLink"));
                    item.videoLink = cursor.getString(cursor.getColumnIndex("videoLink"));
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the stored ads; the list is empty when the table is empty and holds only what was
     * read if a step throws.
     */
    public final ArrayList getAds() {
        ArrayList ads = new ArrayList();
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            Cursor cursor = readableDatabase.rawQuery("select * from PixaplusAds", null);
            if (cursor.moveToFirst()) {
                do {
                    AdItem ad = new AdItem();
                    ad.id = cursor.getString(cursor.getColumnIndex("id"));
                    ad.link = cursor.getString(cursor.getColumnIndex("link"));
                    ad.type = cursor.getString(cursor.getColumnIndex("type"));
                    ads.add(ad);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            readableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * Creates all five tables. Because of if not exists, onUpgrade can run this again and only the
     * dropped tables are created. In views, _id INTEGER PRIMARY KEY is the row id, so SQLite
     * numbers the rows itself.
     */
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL("Create table if not exists pixaplusData(imageId TEXT primary key,videoLink TEXT, lowVideoLink TEXT,imageLink TEXT)");
            database.execSQL("Create table if not exists PixaplusSetting(Id TEXT primary key,selectedAlbumId TEXT ,videoResolution TEXT)");
            database.execSQL("Create table if not exists PixaplusAds(id TEXT primary key,link TEXT,type TEXT)");
            database.execSQL("Create table if not exists albumList(Id TEXT primary key,name TEXT )");
            database.execSQL("Create table if not exists views(_id INTEGER PRIMARY KEY,link TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops only pixaplusData and PixaplusSetting before recreating them; ads, albums and queued
     * views keep their rows across a version change.
     */
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("drop table if exists pixaplusData");
        database.execSQL("drop table if exists PixaplusSetting");
        onCreate(database);
    }
}
