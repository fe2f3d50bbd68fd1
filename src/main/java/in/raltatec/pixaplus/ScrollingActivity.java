/*
 * Shown by MainActivity while the slideDone marker file is missing. It requests permissions, lists
 * albums from the database for the user to pick, with a High or Low quality, and runs a continuous
 * barcode scanner that sends results to BarcodeResultHandler. A ViewFlipper with back and next
 * buttons moves through the screen's views. The static fields let loader threads and listeners
 * share the album list, database helper, list view and saved setting. onCreate must run before
 * selectPaper, loadPaper or containsPaper are used.
 */
package in.raltatec.pixaplus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.ArrayList;
import java.util.List;

public class ScrollingActivity extends Activity {

    CompoundBarcodeView scannerView;
    ViewFlipper flipper;
    int pageIndex;
    int highlightColor;
    private BarcodeCallback scanCallback;
    static TextView statusText;
    /**
     * Replaced in onCreate by the albums stored in the database.
     */
    static ArrayList papers;
    static Context appContext;
    static Activity activity;
    View slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8;
    static DatabaseHelper paperStore;
    static ListView paperList;
    /**
     * Pair read from the database: first holds the selected album id and second the quality.
     */
    static StringPair currentSettings;
    static RadioButton highRadio;
    static RadioButton lowRadio;
    static LoadDataTask loadDataTask;
    static PrepareDataTask prepareDataTask;
    /**
     * Shared flag for other classes; this class never reads or writes it.
     */
    static boolean busy;
    static ProgressBar loadingBar;
    static AppUtils appUtils;
    static boolean downloadFailed = false;
    /**
     * Returns true only if all four checks pass. Otherwise it requests the permissions it added
     * under code 1 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        boolean result;
        int cameraPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
        int extStoragePermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int netStatePermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.ACCESS_NETWORK_STATE);
        int inetPermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.INTERNET);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (extStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (inetPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (netStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1);
            result=false;
        }
        else {
            result=true;
        }

        return result;
    }

    static void startLoading(){
        try{
            // AdapterLoader runs on its own thread, so this returns right away.
            new Thread(new AdapterLoader()).start();

    }catch (Exception e){e.printStackTrace();}}




    /**
     * Saves the album at pos and keeps the quality setting, then reloads settings and syncs the
     * radio buttons on screen; rows bound later follow the adapter's selectedId.
     */
    public static void selectPaper(int pos){
        try {

            // Keeps the stored quality and changes only the album id, then rereads the setting so
            // currentSettings matches the database.
            paperStore.saveSetting(((Album)papers.get(pos)).id, currentSettings.second);
            currentSettings = paperStore.getSetting();
            try{
                ((AlbumAdapter)paperList.getAdapter()).selectedId = currentSettings.first;
                // Only visible rows exist as children, so list position i maps to child i minus
                // first. For example, with first=3 and 4 children, positions 3 to 6 map to
                // children 0 to 3.
                int first = paperList.getFirstVisiblePosition();
                for (int i=first;i<first+paperList.getChildCount();i++){
                    RadioButton tempRadio = (RadioButton)paperList.getChildAt(i-first).findViewById(R.id.paper_radio_pre);
                    if (i==pos){
                        tempRadio.setChecked(true);
                    }
                    else {
                        tempRadio.setChecked(false);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}

    }

    static void loadPaper(String id){
        // The fetch runs on a new thread; callers get no completion signal from this method.
        new Thread(new AlbumLoader(id)).start();
    }


    /**
     * Scans the whole list without stopping at a match and returns false for an empty list. Each
     * check calls equals on an album's own id, so an album with a null id throws.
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
    protected void onCreate(final Bundle savedInstanceState) {


        try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        statusText = (TextView)findViewById(R.id.progress_status);
        appContext = getApplicationContext();
        activity = this;
        // The result is ignored, so setup goes on while the permission dialog is pending.
        checkPermissions();
        appUtils = new AppUtils(appContext);
        paperStore = new DatabaseHelper(getApplicationContext());
        pageIndex=0;
        papers = new ArrayList();
        // Opaque white paints slots a2 to a8, while a1 stays clear to mark the first page.
        highlightColor = Color.WHITE;
        loadDataTask = new LoadDataTask();
        prepareDataTask=new PrepareDataTask();
        currentSettings = paperStore.getSetting();
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        paperList = (ListView)findViewById(R.id.paper_list_first);
        loadingBar=(ProgressBar)findViewById(R.id.pre_loading);
        highRadio = (RadioButton)findViewById(R.id.high_pre);
        lowRadio = (RadioButton)findViewById(R.id.low_pre);
        // Loaded before the album list and scanner setup that follow.
        appUtils.loadNativeLibs();
        papers = paperStore.getAlbums();
        slot1=findViewById(R.id.a1);
        slot2=findViewById(R.id.a2);
        slot3=findViewById(R.id.a3);
        slot4=findViewById(R.id.a4);
        slot5=findViewById(R.id.a5);
        slot6=findViewById(R.id.a6);
        slot7=findViewById(R.id.a7);
        slot8=findViewById(R.id.a8);
        try{
        flipper = (ViewFlipper)findViewById(R.id.flipper);
        Button flipLeft = (Button)findViewById(R.id.left);
        Button flipRight = (Button)findViewById(R.id.right);
        // Hidden at start; both button listeners receive it so they can change its visibility.
        flipLeft.setVisibility(View.INVISIBLE);
        flipLeft.setOnClickListener(new BackClickListener(this,flipLeft));
        flipRight.setOnClickListener(new NextClickListener(this, flipLeft));
        }catch (Exception e){e.printStackTrace();}
        scannerView.setStatusText("Please Scan QR code or Barcode");
        highRadio.setOnCheckedChangeListener(new HighQualityListener(this));
        lowRadio.setOnCheckedChangeListener(new LowQualityListener(this));
        slot1.setBackgroundColor(Color.TRANSPARENT);
        slot2.setBackgroundColor(highlightColor);
        slot3.setBackgroundColor(highlightColor);
        slot4.setBackgroundColor(highlightColor);
        slot5.setBackgroundColor(highlightColor);
        slot6.setBackgroundColor(highlightColor);
        slot7.setBackgroundColor(highlightColor);
        slot8.setBackgroundColor(highlightColor);
        // MainActivity's lists are reset to empty so MainActivity.onCreate never sees null lists.
        MainActivity.imageNames = new ArrayList();
        MainActivity.targetNames = new ArrayList();
        MainActivity.imagePaths = new ArrayList();
        scanCallback = new BarcodeResultHandler(this);
        // Looks up the scanner again and restarts it with continuous decoding into scanCallback.
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        scannerView.pause();
        scannerView.decodeContinuous(scanCallback);
        scannerView.resume();
        // Called last, once every static field the loader thread might use has been assigned.
        startLoading();
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is done.
        if (permissions.length != 0) {
            boolean allGranted = true;
            // If grantResults is empty, allGranted stays true and no dialog or new request
            // follows.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (!allGranted) {
                boolean somePermissionsForeverDenied = false;
                boolean askAgain = false;
                for (String permission : permissions) {
                    // A rationale is still allowed, so the request is sent again, once after the
                    // loop. This can loop while the user keeps denying.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        //denied
                        askAgain = true;
                        Log.e("denied", permission);
                    } else {
                        // With no rationale allowed, a permission is either already granted or
                        // denied for good.
                        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                            Log.e("allowed", permission);
                        } else {
                            //set to never ask again
                            Log.e("set to never ask again", permission);
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                // Both branches can fire together: the request is sent again and the settings
                // dialog is shown.
                if (askAgain) {
                    checkPermissions();
                }
                if (somePermissionsForeverDenied) {
                    // Cannot be dismissed by tapping outside, so the user must choose Settings or
                    // Cancel.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Permissions Required")
                            .setMessage("You have forcefully denied some of the required permissions " +
                                    "for this action. Please open settings, go to permissions and allow them.")
                            .setPositiveButton("Settings", new AppSettingsListener(this))
                            .setNegativeButton("Cancel", new ScrollingDismissListener(this))
                            .setCancelable(false)
                            .create().show();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops camera decoding while the activity is not in the foreground.
        scannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses first, then rebinds the callback and resumes, so decoding restarts from a known
        // state.
        scannerView.pause();
        scannerView = (CompoundBarcodeView)findViewById(R.id.barcode_scanner);
        scannerView.decodeContinuous(scanCallback);
        scannerView.resume();
    }
}
