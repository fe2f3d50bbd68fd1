/*
 * Opens Settings from the AR screen, with album "1" saved as the choice, and checks its album
 * list, quality buttons, scanner, and home and back actions. Each test adds albums to the database
 * first and then works the list through the rows it draws. The list recycles those rows as it
 * scrolls, so the tests find rows by their place on screen and check the result against the
 * database. Tests that choose another album either capture the download it starts or wait on
 * Settings.busy until it ends.
 */
package in.raltatec.pixaplus;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {
    Settings settings;
    ListView list;

    /** Opens Settings from the AR screen's settings button, the garden album saved. */
    void openSettings() throws IOException {
        openArScreen();
        MainActivity.topBar.getChildAt(0).performClick();
        settings = startNext(Settings.class).get();
        // Drops the starts recorded so far, so a later startNext sees only what Settings itself
        // starts.
        shadowOf(app).clearNextStartedActivities();
        list = settings.findViewById(R.id.paper_list);
        // The rows fill in only after queued work runs, so the list can be empty right after the
        // screen starts.
        waitFor("the album rows", () -> list.getChildCount() > 0);
    }

    /** A row on screen by its place among the rows shown. */
    RadioButton row(int position) {
        // The position counts rows currently drawn, not adapter positions, so after a scroll
        // position 0 is the first visible album.
        return (RadioButton) list.getChildAt(position).findViewById(R.id.paper_radio);
    }

    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean snackbar(String text) {
        // Searches from the window's decor view, so text shown anywhere in the window, such as a
        // Snackbar's, is found.
        return shows(settings.getWindow().getDecorView(), text);
    }

    @Test
    public void listShowsSavedChoicesAndQualityIsSaved() throws Exception {
        addAlbum("1", "Garden Party");
        addAlbum("2", "Beach Trip");
        openSettings();

        assertEquals(2, list.getChildCount());
        // Album "1" is the saved choice, so only its row is checked, and each row has a visible
        // remove button.
        assertTrue(row(0).isChecked());
        assertFalse(row(1).isChecked());
        assertTrue(list.getChildAt(1).findViewById(R.id.remove).isShown());
        assertTrue(((RadioButton) settings.findViewById(R.id.high)).isChecked());
        click(settings.findViewById(R.id.low));
        // getSetting pairs the saved album id with the quality. Choosing Low changes the quality
        // and keeps the id.
        assertEquals("Low", new DatabaseHelper(app).getSetting().second);
        assertEquals("1", new DatabaseHelper(app).getSetting().first);
    }

    @Test
    public void choosingAnotherAlbumLoadsItAndCleansTheCache() throws Exception {
        addAlbum("1", "Garden Party");
        addAlbum("2", "Beach Trip");
        openSettings();
        // The saved album's photo is already cached from opening the AR screen.
        assertTrue(new File(CachePaths.imageDirectory, "garden1.png").exists());

        List<Runnable> background = new ArrayList<>();
        // Collects AsyncTask work instead of running it, so the test can check the screen between
        // the two steps of the download.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        row(1).performClick();
        assertEquals("2", new DatabaseHelper(app).getSetting().first);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.progress_setting).getVisibility());
        click(settings.findViewById(R.id.home));
        // Home is refused while the album loads, and a Snackbar shows instead of the screen
        // leaving.
        assertTrue(snackbar("Please Wait Data is Loading!"));
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the first step and idling queues exactly one more step.
        assertEquals(1, background.size());
        click(settings.findViewById(R.id.home));
        assertFalse(settings.isFinishing());

        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Settings.busy);
        // After the second step, the image list holds only the new album's photo and the old
        // album's photo is deleted, while the video stays.
        assertEquals(Arrays.asList(CachePaths.imageDirectory + "/beach1.png"), MainActivity.imageNames);
        assertTrue(new File(CachePaths.imageDirectory, "beach1.png").exists());
        assertFalse(new File(CachePaths.imageDirectory, "garden1.png").exists());
        assertTrue(new File(CachePaths.videoDirectory, "intro.mp4").exists());
        assertEquals(View.GONE, settings.findViewById(R.id.progress_setting).getVisibility());
    }

    @Test
    public void longListScrolledPastRecycledRowsRemovesAndChoosesTheRowShown() throws Exception {
        addAlbums(20);
        openSettings();
        // Twenty albums do not fit on screen, so the list draws fewer rows and recycles them while
        // scrolling.
        assertTrue(list.getChildCount() < 20);
        scrollDown(list);
        int last = list.getChildCount() - 1;
        String shown = row(last).getText().toString();
        // Removing the last drawn row must delete the album whose name that row shows, not
        // whichever album sat in that place before the scroll.
        click(list.getChildAt(last).findViewById(R.id.remove));
        assertEquals(19, list.getAdapter().getCount());
        for (Object album : new DatabaseHelper(app).getAlbums()) {
            assertFalse(shown.equals(((Album) album).name));
        }

        scrollDown(list);
        int first = list.getFirstVisiblePosition();
        row(1).performClick();
        // Screen position 1 is adapter position first + 1, and the saved id must be that album's.
        // This relies on the list showing albums in database order.
        assertEquals(((Album) new DatabaseHelper(app).getAlbums().get(first + 1)).id, new DatabaseHelper(app).getSetting().first);
        assertTrue(row(1).isChecked());
        assertFalse(row(0).isChecked() || row(2).isChecked());
        assertTrue(Settings.busy);
        // Scrolling back to the top reuses the checked row's view, and row 0 must not show as
        // checked.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(0).isChecked());
        // Lets the download started by the choice end before the test ends.
        waitFor("the album's download", () -> !Settings.busy);
    }

    @Test
    public void scannerReleasesTheCameraWhileSettingsIsInTheBackground() throws Exception {
        addAlbum("1", "Garden Party");
        openArScreen();
        // Robolectric reports no cameras unless one is added, so this gives the scanner in
        // Settings camera 0 to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity.topBar.getChildAt(0).performClick();
        ActivityController<Settings> controller = startNext(Settings.class);
        pauseReleasesTheCamera(controller, controller.get().scannerView);
    }

    @Test
    public void removingAlbumsAndTheSavedOneAsksForAnAlbum() throws Exception {
        addAlbum("1", "Garden Party");
        addAlbum("2", "Beach Trip");
        openSettings();

        click(list.getChildAt(1).findViewById(R.id.remove));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", new DatabaseHelper(app).getSetting().first);
        click(list.getChildAt(0).findViewById(R.id.remove));
        assertEquals(0, list.getAdapter().getCount());
        // Removing the saved album clears its id to an empty string, while the quality stays.
        assertEquals("", new DatabaseHelper(app).getSetting().first);
        assertEquals("High", new DatabaseHelper(app).getSetting().second);

        click(settings.findViewById(R.id.home));
        assertTrue(snackbar("Please select Album!"));
        // With no album left, back neither finishes Settings nor starts another screen.
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scannedCodeAddsAnAlbumOnce() throws Exception {
        addAlbum("1", "Garden Party");
        openSettings();
        scan(settings.scannerView, "BEACH-2025");
        // The scanned code is looked up on the service, and its album is added as a new row.
        waitFor("the new album row", () -> list.getChildCount() == 2);
        assertEquals("Beach Trip", row(1).getText().toString());

        scan(settings.scannerView, "NO-SUCH-CODE");
        // The unknown code is looked up but adds nothing, and "2", an id already listed, is not
        // looked up at all.
        scan(settings.scannerView, "2");
        waitFor("the unknown code's lookup", () -> service.requests.contains("/services/get_album.php?code=NO-SUCH-CODE"));
        assertEquals(2, new DatabaseHelper(app).getAlbums().size());
        assertFalse(service.requests.contains("/services/get_album.php?code=2"));
    }

    @Test
    public void homeAndBackReturnToArScreen() throws Exception {
        addAlbum("1", "Garden Party");
        openSettings();
        // The image list is empty while Settings is open and holds the album's two images once
        // back returns to the AR screen.
        assertEquals(0, MainActivity.imageNames.size());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        startNext(MainActivity.class);
        assertEquals(2, MainActivity.imageNames.size());
        // Home, pressed after back, still starts the AR screen.
        click(settings.findViewById(R.id.home));
        startNext(MainActivity.class);
    }
}
