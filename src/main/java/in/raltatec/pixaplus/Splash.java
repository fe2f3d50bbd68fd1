/*
 * Startup screen that sets up shared helpers in static fields, resets MainActivity's name and path
 * lists, and decides where to go next. If the slideDone marker written at the end of setup is
 * missing, every row of five local tables is deleted. With a network and a saved album id it runs
 * SplashLoadTask. With a network but no album id it opens ScrollingActivity and finishes. Without
 * a network it offers to open the settings or to close.
 */
package in.raltatec.pixaplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Splash extends Activity
{
    static DatabaseHelper database;
    static AppUtils appUtils;
    static Context context;
    /**
     * The saved album setting; its first value is the album id checked below.
     */
    static StringPair albumSetting;
    static Activity activity;
    static ProgressBar progressBar;
    static TextView percentText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            context = getApplicationContext();
            appUtils = new AppUtils(context);
            appUtils.loadNativeLibs();
            database = new DatabaseHelper(context);
            MainActivity.targetNames = new ArrayList<>();
            MainActivity.imageNames = new ArrayList<>();
            MainActivity.imagePaths = new ArrayList<>();
            progressBar = findViewById(R.id.progressBarSplash);
            // Keeps the screen on while this window is showing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            percentText = findViewById(R.id.splashPercent);
            activity = this;
            // This is the same file NextClickListener creates when setup completes.
            File slideDone = new File(getApplicationContext().getFilesDir()+"/slideDone");
            if (!slideDone.exists())
            {
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                // The deletes remove rows but keep the tables, so the schema stays in place for a
                // fresh setup.
                db.execSQL("delete from pixaplusData");
                db.execSQL("delete from PixaplusSetting");
                db.execSQL("delete from albumList");
                db.execSQL("delete from PixaplusAds");
                db.execSQL("delete from views");
            }
            if (appUtils.isNetworkAvailable())
            {
                albumSetting = database.getSetting();
                // A null id and an empty id both count as no album chosen.
                if (albumSetting.first != null && !albumSetting.first.equals(""))
                {
                    SplashLoadTask splashLoadTask = new SplashLoadTask();
                    splashLoadTask.execute();
                }
                else
                {
                    Intent scrIntent = new Intent(Splash.this, ScrollingActivity.class);
                    startActivity(scrIntent);
                    // finish drops the splash, so pressing back in ScrollingActivity does not
                    // return here.
                    finish();
                }
            }
            else
            {
                try
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage("Internet Connection Not Available,\nGo To Settings?")
                            .setPositiveButton("Settings", new OpenSettingsClickListener(this))
                            .setNegativeButton("Close", new ExitClickListener(this));
                    alertDialogBuilder.create().show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
