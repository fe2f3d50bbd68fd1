package in.raltatec.pixaplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import albumservice.AlbumService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the album service stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    AlbumService service;
    Application app;

    @Before
    public void startService() throws IOException {
        // The app takes its server address from AppUtils.baseUrl, so every test points it at its
        // own service.
        service = new AlbumService(AlbumService.DATA, 0);
        AppUtils.baseUrl = service.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() throws IOException {
        service.stop();
        // Tests set oceanar.selected themselves; clearing it keeps one test's choice out of the
        // next.
        System.clearProperty("oceanar.selected");
        // CachePaths keeps the first test's cache folder: the next test starts with it empty.
        if (Splash.activity != null && new File(CachePaths.imageDirectory).getParentFile().exists()) {
            try (Stream<Path> files = Files.walk(new File(CachePaths.imageDirectory).getParentFile().toPath())) {
                // Reverse order deletes each folder's contents before the folder, since a folder
                // only deletes once empty.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, because background threads run in real time, not on
        // the paused looper.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle first, so results posted by background work land before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A short sleep lets background threads progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app last started, as Android would, and checks its class. */
    <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // This consumes the intent, so each started activity can be taken only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity, so the screen is live when returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    ActivityController<Splash> launch() {
        return Robolectric.buildActivity(Splash.class).setup();
    }

    ScrollingActivity openWizard() {
        launch();
        return startNext(ScrollingActivity.class).get();
    }

    /** Hands a decoded code to the callback that the activity registered, as the decoder does. */
    static void scan(CompoundBarcodeView scanner, String text) {
        // Reads the library's private callback field, so no real camera or decoder is needed to
        // deliver a code.
        BarcodeCallback callback = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** Waits until the scanner holds its camera open, and returns that camera. */
    static Camera openedCamera(CompoundBarcodeView scanner) {
        // A one-slot array lets the lambda hand the camera out.
        Camera[] camera = new Camera[1];
        waitFor("the camera", () -> {
            CameraInstance instance = scanner.getBarcodeView().getCameraInstance();
            // Null until a camera instance exists and its manager has opened the camera.
            camera[0] = instance == null ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(instance, "cameraManager"), "camera");
            return camera[0] != null;
        });
        return camera[0];
    }

    /** Pauses the screen and waits for its scanner's camera to be released; resuming opens it again. */
    static void pauseReleasesTheCamera(ActivityController<?> screen, CompoundBarcodeView scanner) {
        Camera camera = openedCamera(scanner);
        screen.pause();
        // Checks the camera held before the pause, not whatever resuming opens.
        waitFor("the camera's release", () -> shadowOf(camera).isReleased());
        screen.resume();
        openedCamera(scanner);
    }

    /** A launch after setup with the garden album saved, until Splash opens the AR screen. */
    ActivityController<Splash> returningLaunch(String quality) throws IOException {
        markSetupDone();
        // Album "1" is saved as the choice, with the given quality.
        new DatabaseHelper(app).saveSetting("1", quality);
        ActivityController<Splash> splash = launch();
        // Peek, not get, so startNext can still take the intent.
        waitFor("the AR screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return splash;
    }

    ActivityController<MainActivity> openArScreen() throws IOException {
        returningLaunch("High");
        return startNext(MainActivity.class);
    }

    void addAlbum(String id, String name) {
        Album album = new Album();
        album.id = id;
        album.name = name;
        new DatabaseHelper(app).addAlbum(album);
    }

    /** Albums "1" to "n", named "Album 1" to "Album n": more than a screen's list shows. */
    void addAlbums(int n) {
        for (int i = 1; i <= n; i++) {
            // Ids start at "1", so in insert order the album at list position p has id p + 1.
            addAlbum(String.valueOf(i), "Album " + i);
        }
    }

    /** Scrolls the list by most of its height, as a finger would, so its rows are recycled. */
    static void scrollDown(ListView list) {
        // For example, a 900 px list scrolls 600 px: enough to recycle rows while some stay on
        // screen.
        list.scrollListBy(list.getHeight() * 2 / 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void markSetupDone() throws IOException {
        // This marker file means setup is done; without it the AR screen sends the user to the
        // wizard.
        new File(app.getFilesDir(), "slideDone").createNewFile();
    }

    /** Presses a button of the dialog shown last, as a person would. */
    static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idle so the click's effects run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The text views under root that show the text, such as a Snackbar's. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // A match counts only if the view and all its parents are visible.
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
