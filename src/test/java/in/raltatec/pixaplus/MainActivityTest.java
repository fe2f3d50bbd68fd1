/*
 * Opens the AR screen through a returning launch and checks what a person sees there: the camera
 * view and hidden controls, the exit dialog, the move to Settings or back to the wizard, and how
 * taps, double taps, flings and long presses change the controls. It also calls the static
 * playback callbacks selectPage and updateProgress directly, reads the view links they queue in
 * the database, and then uploads them by running ViewsService. The tests read the static views
 * that MainActivity exposes. AppTestCase clears the oceanar.selected property, which some tests
 * set, after each test.
 */
package in.raltatec.pixaplus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The first child of the preview container, which the tests treat as the camera surface that
     * receives touches.
     */
    static View cameraView(MainActivity screen) {
        return ((ViewGroup) screen.findViewById(R.id.preview)).getChildAt(0);
    }

    /**
     * Sends a one-pointer event straight to the view. A press and its release that share a
     * downTime form one gesture, and the event time is the current uptime.
     */
    static void touch(View view, int action, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due, so tap timeouts and hide
     * timers fire without real waiting.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void arScreenShowsCameraViewAndHiddenControls() throws Exception {
        MainActivity screen = openArScreen().get();

        assertTrue(cameraView(screen) instanceof GestureSurfaceView);
        // The main layout has seven direct children, so adding or removing a view there changes
        // this count.
        assertEquals(7, ((ViewGroup) screen.findViewById(R.id.mainLyaout)).getChildCount());
        assertEquals(View.GONE, MainActivity.topBar.getVisibility());
        assertEquals(View.GONE, MainActivity.seekBar.getVisibility());
        assertEquals(View.GONE, MainActivity.sidePanel.getVisibility());
        // The screen must have asked for the camera permission while it was starting.
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions).contains("android.permission.CAMERA"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void arScreenWithoutFinishedSetupOpensWizard() throws Exception {
        // Lets Splash start the AR screen, then takes that intent and deletes the setup marker
        // before building the screen, so MainActivity sees setup as not done. The delete returning
        // true also proves the marker existed.
        returningLaunch("High");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(new File(app.getFilesDir(), "slideDone").delete());

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // Without the marker, the AR screen finishes itself and the wizard is the next activity
        // started.
        assertTrue(screen.isFinishing());
        startNext(ScrollingActivity.class);
    }

    @Test
    public void settingsButtonOpensSettings() throws Exception {
        MainActivity screen = openArScreen().get();
        // The first child of the top bar is the settings button, and pressing it finishes the AR
        // screen.
        MainActivity.topBar.getChildAt(0).performClick();

        assertTrue(screen.isFinishing());
        startNext(Settings.class);
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity screen = openArScreen().get();
        screen.onBackPressed();
        assertEquals("Do you want to Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button dismisses the dialog and leaves the screen running; only the
        // positive one finishes it.
        assertFalse(press(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapShowsControlsForAWhile() throws Exception {
        MainActivity screen = openArScreen().get();
        // Selects an entry through the system property before tapping.
        System.setProperty("oceanar.selected", "0");
        long down = SystemClock.uptimeMillis();
        touch(cameraView(screen), MotionEvent.ACTION_DOWN, down, 100, 100);
        touch(cameraView(screen), MotionEvent.ACTION_UP, down, 100, 100);
        // Idling past the double-tap timeout lets the single tap count as one tap rather than the
        // first of a pair, after which all four controls show.
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 10);

        assertEquals(View.VISIBLE, MainActivity.topBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.seekBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.rightLabel.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.sidePanel.getVisibility());
        // The controls hide themselves after a delay. waitFor keeps idling the looper until topBar
        // is gone, and then the other controls must be gone too.
        waitFor("the controls to hide", () -> MainActivity.topBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, MainActivity.seekBar.getVisibility());
        assertEquals(View.GONE, MainActivity.leftLabel.getVisibility());
        assertEquals(View.GONE, MainActivity.sidePanel.getVisibility());
    }

    @Test
    public void doubleTapFlingAndLongPressReachTheRenderer() throws Exception {
        MainActivity screen = openArScreen().get();
        View camera = cameraView(screen);
        long down = SystemClock.uptimeMillis();
        touch(camera, MotionEvent.ACTION_DOWN, down, 100, 100);
        touch(camera, MotionEvent.ACTION_UP, down, 100, 100);
        // The second tap comes 50 ms later, inside the double-tap timeout, so the pair counts as a
        // double tap and the controls stay hidden.
        idleFor(50);
        down = SystemClock.uptimeMillis();
        touch(camera, MotionEvent.ACTION_DOWN, down, 100, 100);
        touch(camera, MotionEvent.ACTION_UP, down, 100, 100);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(View.GONE, MainActivity.topBar.getVisibility());

        down = SystemClock.uptimeMillis();
        // An upward drag from y 400 to y 100 in about 40 ms makes a fast, short gesture.
        touch(camera, MotionEvent.ACTION_DOWN, down, 100, 400);
        idleFor(20);
        touch(camera, MotionEvent.ACTION_MOVE, down, 100, 250);
        idleFor(20);
        touch(camera, MotionEvent.ACTION_UP, down, 100, 100);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 10);

        // Sets a length and a position first so the long press has something to reset: afterwards
        // seekBar is 0 and both time labels are empty.
        MainActivity.selectPage(125000);
        MainActivity.updateProgress(65000);
        down = SystemClock.uptimeMillis();
        touch(camera, MotionEvent.ACTION_DOWN, down, 100, 100);
        // Holding past the long-press timeout before the release makes this a long press, not a
        // tap.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(camera, MotionEvent.ACTION_UP, down, 100, 100);
        idleFor(0);
        assertEquals(0, MainActivity.seekBar.getProgress());
        assertEquals("", MainActivity.leftLabel.getText().toString());
        assertEquals("", MainActivity.rightLabel.getText().toString());
    }

    @Test
    public void playbackCallbacksShowTimesAndQueueAView() throws Exception {
        openArScreen();
        // 125000 ms is 125 s, which shows as 2:05. With no entry selected through the property,
        // nothing is queued.
        MainActivity.selectPage(125000);
        assertEquals("2:05", MainActivity.rightLabel.getText().toString());
        assertEquals(0, new DatabaseHelper(app).getViews().size());

        System.setProperty("oceanar.selected", "1");
        MainActivity.selectPage(125000);
        // With entry "1" selected, one link is queued for album id 1 and image id 102. The
        // progress 65000 of 125000 shows as 1:05.
        MainActivity.updateProgress(65000);

        assertEquals(Arrays.asList(service.baseUrl() + "update_views.php?id=1&imageId=102"), new DatabaseHelper(app).getViews());
        assertEquals(65000, MainActivity.seekBar.getProgress());
        assertEquals(125000, MainActivity.seekBar.getMax());
        assertEquals("1:05", MainActivity.leftLabel.getText().toString());
    }

    @Test
    public void leavingUploadsQueuedViewsAndKeepsUnsentOnes() throws Exception {
        ActivityController<MainActivity> screen = openArScreen();
        // This first view is queued while the base URL points to an address the upload fails to
        // reach, so its link must stay queued at the end.
        AppUtils.baseUrl = "http://127.0.0.1:1/services/";
        System.setProperty("oceanar.selected", "0");
        MainActivity.selectPage(5000);
        AppUtils.baseUrl = service.baseUrl();
        System.setProperty("oceanar.selected", "1");
        // Two calls for the same entry queue two links, and the service later counts both.
        MainActivity.selectPage(5000);
        MainActivity.selectPage(5000);
        // Leaving the screen starts ViewsService. Robolectric only records that start, so the test
        // builds and runs the service itself.
        screen.pause().stop();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(ViewsService.class.getName(), upload.getComponent().getClassName());

        Robolectric.buildService(ViewsService.class, upload).create().startCommand(0, 1);
        // The upload runs on its own thread. Once one link is left, the two reachable links have
        // been sent and removed and the failed one is kept.
        waitFor("the upload", () -> new DatabaseHelper(app).getViews().size() == 1);
        assertEquals(2, service.views("1", "102"));
        assertEquals(Arrays.asList("http://127.0.0.1:1/services/update_views.php?id=1&imageId=101"), new DatabaseHelper(app).getViews());
    }
}
