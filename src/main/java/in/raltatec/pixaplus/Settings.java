/*
 * Lets the user choose an album and a High or Low quality, and scan codes, while keeping its state
 * in static fields as ScrollingActivity does. loadPaperList reads the saved setting and album list
 * into an AlbumAdapter. selectPaper saves a new choice and starts ContentLoadTask. Leaving the
 * screen goes to MainActivity only once an album is set and busy is false.
 */
package in.raltatec.pixaplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.ArrayList;

public class Settings extends Activity {

    private BarcodeCallback scanCallback;
    static ProgressBar progressBar;

    private static ListView paperList;
    private static RadioButton highRadio;
    private static RadioButton lowRadio;
    private static ArrayList papers;
    static AppUtils appUtils;
    static DatabaseHelper paperStore;
    static StringPair settingsData;
    static Context appContext;
    static Activity activity;

    /**
     * While true, back navigation is blocked and a wait message is shown.
     */
    static boolean busy = false;
    CompoundBarcodeView scannerView;

    /**
     * Runs on the caller's thread and touches views, so it must be called on the UI thread. The
     * adapter gets the saved album id so it can mark that row.
     */
    public static void loadPaperList() {
        progressBar.setVisibility(View.VISIBLE);
        DatabaseHelper paperStore = new DatabaseHelper(appContext);
        Settings.settingsData = paperStore.getSetting();
        papers = paperStore.getAlbums();
        AlbumAdapter adapter = new AlbumAdapter(appContext, papers, Settings.settingsData.first, 0);
        paperList.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Saves the chosen album with the current quality, then reloads content in the background.
     * The rows on screen are synced here; rows bound later follow the adapter's selectedId.
     */
    public static void selectPaper(int pos){
        // Saves the new album with the quality already stored, then rereads the setting so
        // settingsData matches the database.
        paperStore.saveSetting(((Album)papers.get(pos)).id, Settings.settingsData.second);
        Settings.settingsData = paperStore.getSetting();
        ((AlbumAdapter)paperList.getAdapter()).selectedId = Settings.settingsData.first;
        int first = paperList.getFirstVisiblePosition();
        // Same visible-row mapping as in ScrollingActivity, using the paper_radio view in each
        // row.
        for (int i=first;i<first+paperList.getChildCount();i++){
            RadioButton tempRadio = (RadioButton)paperList.getChildAt(i-first).findViewById(R.id.paper_radio);
            if (i==pos){
                tempRadio.setChecked(true);
            }
            else {
                tempRadio.setChecked(false);
            }
        }
        // Starts only after the choice is saved, so the task runs with the new setting in place.
        new ContentLoadTask().execute();
    }

    static void loadPaper(String id){
        new Thread(new AlbumFetcher(id)).start();
    }


    /**
     * Same full scan as ScrollingActivity.containsPaper; an album with a null id throws.
     */
    static boolean containsPaper(String id){
        boolean ret = false;
        for (int i=0;i<papers.size();i++){
            if (((Album)papers.get(i)).id.equals(id)){
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {

       // An empty album id keeps the user here with a snackbar. A null id throws, and the catch
       // leaves the screen as it is.
       try{ if (!busy) {
            if (settingsData.first.equals("")){
                Snackbar.make(activity.findViewById(R.id.home), "Please select Album!", Snackbar.LENGTH_SHORT).show();
            }
            else {
                // Refreshes the shared lists before MainActivity is started, so it initialises
                // with the new content.
                AppUtils.refreshMainLists();
                scannerView.pause();
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }
        else {
            Snackbar.make(activity.findViewById(R.id.home), "Please Wait Data is Loading!", Snackbar.LENGTH_SHORT).show();
        }}catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

         try{ super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // The static fields are set before loadPaperList, which reads appContext, paperList and
        // progressBar.
        Settings.appContext = getApplicationContext();
        Settings.paperStore = new DatabaseHelper(Settings.appContext);
        Settings.settingsData = Settings.paperStore.getSetting();
        Settings.activity = this;
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        scannerView.setStatusText("Please Scan QR code or Barcode");
        highRadio = (RadioButton)findViewById(R.id.high);
        lowRadio = (RadioButton)findViewById(R.id.low);
        progressBar = (ProgressBar)findViewById(R.id.progress_setting);
        // Resets MainActivity's lists so they are never null when it is recreated.
        MainActivity.targetNames = new ArrayList();
        MainActivity.imageNames = new ArrayList();
        MainActivity.imagePaths = new ArrayList();
        appUtils = new AppUtils(getApplicationContext());
        FloatingActionButton backButton = (FloatingActionButton)findViewById(R.id.home);
        backButton.setOnClickListener(new StartClickListener(this));
        Settings.paperList = (ListView)findViewById(R.id.paper_list);
        Settings.loadPaperList();
        scanCallback = new ScanResultCallback(this);

        // Only the exact values High and Low set the radios; null or any other value leaves the
        // layout defaults.
        if (Settings.settingsData.second != null) {
            if (Settings.settingsData.second.equals("High")) {
                lowRadio.setChecked(false);
                highRadio.setChecked(true);
            } else if (Settings.settingsData.second.equals("Low")) {
                lowRadio.setChecked(true);
                highRadio.setChecked(false);
            }
        }
        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // quality does not trigger them.
        highRadio.setOnCheckedChangeListener(new SettingsHighQualityListener(this));
        lowRadio.setOnCheckedChangeListener(new SettingsLowQualityListener(this));
        // Restarts the scanner with continuous decoding into scanCallback.
        scannerView.pause();
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        scannerView.decodeContinuous(scanCallback);
        scannerView.resume();}catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.pause();
        // Rebinding on every resume restarts decoding after onPause stopped it.
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        scannerView.decodeContinuous(scanCallback);
        scannerView.resume();
    }

}
