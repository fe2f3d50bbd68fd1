/*
 * Runs the AR camera screen. It passes three name, path and target lists to native code and
 * attaches a GL surface with a TextureRenderer. Over that surface it draws a dim overlay, a top
 * bar, a side panel, a seek bar and two labels, all built in code. The static methods
 * (startRendering, selectPage, updateProgress, resetUi) can be called without an instance: they
 * reach the screen through the stored activity and post UI work to the main thread. They need
 * onCreate to have set activity, appContext, pageList and the views first, and the three lists
 * must be non-null before onCreate runs.
 */
package in.raltatec.pixaplus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.easyar.engine.EasyAR;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Set to true by startRendering and never reset in this class.
     */
    public static boolean started = false;


    /**
     * Converted to String arrays for nativeInit in the order names, paths, targets; onDestroy
     * clears imageNames and imagePaths but leaves targetNames.
     */
    public static ArrayList targetNames,imageNames,imagePaths;
    /**
     * -1 means no selection; startRendering checks for it before indexing pageList.
     */
    static int selectedIndex=-1;
    public static int selectedPage;
    /**
     * The pageList entry at selectedIndex, whose imageId selectPage records as a view.
     */
    private static VideoItem selectedItem;
    private GestureSurfaceView cameraView;
    /**
     * Filled from DatabaseHelper.getVideos at the end of onCreate and indexed by the value native
     * selected() returns.
     */
    private static ArrayList pageList;
    /**
     * Created anew on the main looper on each startRendering call.
     */
    public static Handler uiHandler;
    static SeekBar seekBar;
    static TextView leftLabel;
    static TextView rightLabel;
    static String statusText;
    /**
     * Passed as the first argument of nativeInit, so it must be set before this activity is
     * created.
     */
    public static int mode;
    public static RelativeLayout topBar;
    public static LinearLayout sidePanel;
    /**
     * Assigned first in onCreate; the static methods post their UI work through it.
     */
    private static Activity activity;
    /**
     * Full-screen translucent black view; onResume hides it.
     */
    private static View dimOverlay;
    static Context appContext;



    /**
     * Passed to EasyAR.initialize in onCreate, which runs before nativeInit.
     */
    private  static  String easyArKey =
            "YOUR_EASYAR_LICENSE_KEY";
    /**
     * Its boolean result is not checked in onCreate.
     */
    private native boolean nativeInit(int mode,String[] name,String[] path,String[] target);

    /**
     * Receives true only when the display rotation is ROTATION_0; every other rotation sends
     * false.
     */
    private native void nativeRotationChange(boolean portrait);

    public static native void nativeInitGL();

    public static native void nativeResizeGL(int w, int h);

    public static native void nativeRender();

    private native void nativeDestory();

    public static native void closeAll();
    public static native void setFullScreen(boolean state);
    public static native boolean whatRunning();
    public static native int selected();
    public static native void textureLoad(int[] ids);
    private static native boolean nativePause();
    /**
     * Public wrapper around the private native pause that drops its boolean result.
     */
    public static void pauseNative(){
        nativePause();
    }


    public static void resetUi(){
        // Posts the reset to the UI thread, so callers on other threads can use it.
        activity.runOnUiThread(new ResetUiTask());
    }
    /**
     * Stores the page, posts the duration update, then asks native code which entry is selected
     * and records a view for it. If selected() returns -1, pageList.get throws and the catch logs
     * it: no view is recorded, but DurationUpdateTask has already been posted.
     */
    public static void selectPage(int page){

        try{
            selectedPage=page;
            activity.runOnUiThread(new DurationUpdateTask());
            // A new DatabaseHelper is built on every call.
            DatabaseHelper db = new DatabaseHelper(appContext);
            selectedIndex = selected();
            selectedItem=(VideoItem)pageList.get(selectedIndex);
            Log.i("selected",String.valueOf(selectedIndex));
            db.addViewRecord(selectedItem.imageId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void updateProgress(int pos){

        try{
        // The position is handed to ProgressUpdateTask and applied on the UI thread.
        activity.runOnUiThread(new ProgressUpdateTask(pos));
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Slides the top bar, seek bar and both labels into view, then reveals the side panel only
     * when native code reports a selection. It then starts SplashDelayTask on a new thread.
     */
    public static void startRendering(final boolean splash){


        try{
        uiHandler=new Handler(Looper.getMainLooper());
        // A false argument means show: each helper slides a GONE view in and makes it VISIBLE.
        animateSlideLeft(topBar,false);
        animateSlideBottom(seekBar,false);
        animateSlideBottom(leftLabel,false);
        animateSlideBottom(rightLabel,false);
        started = true;
            selectedIndex = selected();
            // With no selection the side panel stays as it was and selectedItem keeps its old
            // value.
            if (selectedIndex!=-1) {
                selectedItem = (VideoItem) pageList.get(selectedIndex);
                animateSlideRight(sidePanel,false);
            }
            // Runs off the UI thread, so any waiting it does does not block rendering.
            new Thread(new SplashDelayTask()).start();

        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * in=true slides a VISIBLE view out and sets it GONE, and in=false slides a GONE view in and
     * sets it VISIBLE. Repeating a call in the same direction does nothing, and an INVISIBLE view
     * matches neither branch, so it is left alone.
     */
    public static void animateSlideLeft(View view, boolean in){
        if(in)
        {
            if (view.getVisibility()==View.VISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,R.anim.slide_out_to_left));
                view.setVisibility(View.GONE);
            }
        }
        else {
            if (view.getVisibility()==View.GONE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,R.anim.slide_in_from_left));
                view.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same show and hide rules as animateSlideLeft; the exit animation is the platform
     * slide_out_right.
     */
    public static void animateSlideRight(View view, boolean in){
        if(in)
        {
            if (view.getVisibility()==View.VISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,android.R.anim.slide_out_right));
                view.setVisibility(View.GONE);
            }
        }
        else {
            if (view.getVisibility()==View.GONE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,R.anim.slide_in_from_right));
                view.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Same show and hide rules as animateSlideLeft, using bottom slide animations.
     */
    public static void animateSlideBottom(View view, boolean in){
        if(in)
        {
            if (view.getVisibility()==View.VISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,R.anim.slide_out_in_bottom));
                view.setVisibility(View.GONE);
            }
        }
        else {
            if (view.getVisibility()==View.GONE) {
                view.startAnimation(AnimationUtils.loadAnimation(appContext,R.anim.slide_in_from_bottom));
                view.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        try{
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage("Do you want to Exit?");
            builder.setPositiveButton("Yes", new FinishActivityListener(this));
            builder.setNegativeButton("No", new DismissListener(this));
            AlertDialog alert = builder.create();
            alert.show();}catch (Exception e){e.printStackTrace();}
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rotation is read again after every configuration change so native code sees the new
        // orientation.
        int orientation = getWindowManager().getDefaultDisplay().getRotation();
        nativeRotationChange(orientation == Surface.ROTATION_0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        try{
            setContentView(R.layout.activity_main);
            // The labels are created before anything else so the static methods and the later
            // layout steps can use them.
            leftLabel = new TextView(this);
            rightLabel = new TextView(this);
            appContext = getApplicationContext();
            // Missing permissions are requested with request code 1. The request is asynchronous,
            // so the rest of onCreate keeps running even while the dialog is open.
            int cameraPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
            int extStoragePermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocationPermission = ContextCompat.checkSelfPermission(appContext,Manifest.permission.ACCESS_FINE_LOCATION);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (extStoragePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!listPermissionsNeeded.isEmpty())
            {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1);
            }
            // Keeps the display on while this screen is showing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            EasyAR.initialize(this, easyArKey);
            // If any of the three lists is null, the cast or toArray throws. The outer catch then
            // skips all remaining setup, including loading pageList.
            nativeInit(mode,(String[]) imageNames.toArray(new String[imageNames.size()]),(String[]) imagePaths.toArray(new String[imagePaths.size()]),(String[]) targetNames.toArray(new String[targetNames.size()]));
            cameraView = new GestureSurfaceView(this);
            cameraView.setRenderer(new TextureRenderer());
            // Places the camera surface above the window's regular surface so it is visible inside
            // the preview container.
            cameraView.setZOrderMediaOverlay(true);
            try{
                // Full-size params for the dim overlay.
                RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dimOverlay=new View(this);
                dimOverlay.setBackgroundColor(Color.parseColor("#CC000000"));
                dimOverlay.setLayoutParams(viewParam);
                RelativeLayout.LayoutParams leftLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                leftLabelParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                leftLabelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Pixel margins: 10 px from the start edge and 15 px from the bottom; the right
                // label mirrors this.
                leftLabelParam.setMargins(10,0,0,15);
                leftLabel.setLayoutParams(leftLabelParam);
                leftLabel.setText("");
                RelativeLayout.LayoutParams rightLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightLabelParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                rightLabelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rightLabelParam.setMargins(0,0,10,15);
                rightLabel.setLayoutParams(rightLabelParam);
                rightLabel.setText("");
                topBar = new RelativeLayout(this);
                RelativeLayout.LayoutParams topBarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                topBar.setLayoutParams(topBarParam);
                RelativeLayout.LayoutParams settingsParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                settingsParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ImageView settingsButton = new ImageView(this);
                settingsButton.setLayoutParams(settingsParam);
                settingsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                settingsButton.setImageResource(R.mipmap.setting54);
                // The settings icon is the only child of the top bar.
                settingsButton.setOnClickListener(new OpenSettingsListener(this));
                topBar.addView(settingsButton);
                sidePanel=new LinearLayout(this);
                RelativeLayout.LayoutParams sideParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sideParam.addRule(RelativeLayout.CENTER_VERTICAL);
                sidePanel.setLayoutParams(sideParam);
                sidePanel.setPadding(5,5,0,5);
                sidePanel.setBackgroundResource(R.drawable.rounded_cell);
                sidePanel.setOrientation(LinearLayout.VERTICAL);
                sidePanel.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams sideThumbParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sideThumbParam.addRule(RelativeLayout.CENTER_VERTICAL);
                sideThumbParam.height = 150;
                sideThumbParam.width =150;
                AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha);
                // Uses the horizontal progress bar style so the bar draws as a thin strip (10 px
                // high, per its params).
                seekBar = new SeekBar(getApplicationContext(),null, android.R.attr.progressBarStyleHorizontal);
                RelativeLayout.LayoutParams seekBarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
                seekBar.setLayoutParams(seekBarParam);
                seekBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarParam.setMargins(10,10,10,10);
                seekBar.setLayoutParams(seekBarParam);
                // An opaque white color filter, applied to the progress drawable.
                seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                // Disabled so the user cannot drag it; only code sets its progress.
                seekBar.setEnabled(false);

                    // Without the slideDone marker file in the app files dir, ScrollingActivity is
                    // started. finish() does not return early, so the rest of onCreate still runs.
                    if (!(new File(getApplicationContext().getFilesDir() + "/slideDone").exists())) {
                        startActivity(new Intent(appContext, ScrollingActivity.class));
                        finish();
                    }

                // Views are added in order, and later views draw on top: the overlay sits at the
                // bottom and the side panel on top.
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainLyaout);
                layout.addView(dimOverlay);
                layout.addView(seekBar);
                layout.addView(leftLabel);
                layout.addView(rightLabel);
                layout.addView(topBar);
                layout.addView(sidePanel);
                ViewGroup preview = (ViewGroup) findViewById(R.id.preview);
                preview.addView(cameraView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Sends the initial orientation, because onConfigurationChanged only reports later
                // changes.
                int orientation = getWindowManager().getDefaultDisplay().getRotation();
                nativeRotationChange(orientation == Surface.ROTATION_0);
                // The controls start GONE so the slide helpers' GONE check lets startRendering
                // animate them in.
                seekBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                sidePanel.setVisibility(View.GONE);
            }catch (Exception e){e.printStackTrace();}
            // Outside the inner try, so pageList still loads if building the UI fails.
            DatabaseHelper db = new DatabaseHelper(appContext);
            pageList = db.getVideos();

        }catch(Exception e){e.printStackTrace();}




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Clears the shared lists before native teardown; an empty list reaches nativeInit the
            // next time this activity is created.
            imageNames.clear();
            imagePaths.clear();
            nativeDestory();
            finish();
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses EasyAR together with the activity.
        EasyAR.onPause();
    }

    @Override
    protected void onResume() {
        try{
        super.onResume();
        EasyAR.onResume();
            // Every resume hides the overlays, so they stay hidden until startRendering shows them
            // again.
            topBar.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            leftLabel.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Starts ViewsService each time the activity stops.
        startService(new Intent(this,ViewsService.class));

    }

}
