/*
 * Walks through the setup wizard that a launch opens without the setup marker: scanning codes to
 * add albums, checking a row and a quality, paging with Next and Back, the album download that
 * Next starts, and the camera permission flow. Albums come from the service, which records each
 * request path so the tests can check which lookups were made. Several tests route AsyncTask work
 * through ShadowPausedAsyncTask, either collecting the two download steps to run them one at a
 * time or dropping them so they stay pending. Finishing the wizard writes the slideDone marker and
 * starts the AR screen.
 */
package in.raltatec.pixaplus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import albumservice.AlbumService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetupWizardTest extends AppTestCase {

    RadioButton row(ListView list, int position) {
        // The wizard's rows use paper_radio_pre, not the id of a Settings row, and the position
        // counts rows drawn on screen.
        return (RadioButton) list.getChildAt(position).findViewById(R.id.paper_radio_pre);
    }

    /** Adds the garden album by a scan and checks its row, as a person would. */
    ScrollingActivity wizardWithGardenAlbum() {
        ScrollingActivity wizard = openWizard();
        // Scanning the garden code adds the first row once its lookup answers, and checking that
        // row saves album "1".
        scan(wizard.scannerView, "GARDEN-2024");
        ListView list = wizard.findViewById(R.id.paper_list_first);
        waitFor("the album row", () -> list.getChildCount() == 1);
        row(list, 0).performClick();
        return wizard;
    }

    static void click(ScrollingActivity wizard, int button) {
        wizard.findViewById(button).performClick();
        // Idles the main looper so the work the click posts runs before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int slotColor(ScrollingActivity wizard, View slot) {
        // Casts the slot's background, which must be a plain color drawable.
        return ((ColorDrawable) slot.getBackground()).getColor();
    }

    @Test
    public void scannedAlbumShowsAndChoicesAreSaved() {
        ScrollingActivity wizard = openWizard();
        ListView list = wizard.findViewById(R.id.paper_list_first);
        scan(wizard.scannerView, "GARDEN-2024");
        waitFor("the first album row", () -> list.getChildCount() == 1);
        scan(wizard.scannerView, "BEACH-2025");
        waitFor("two album rows", () -> list.getChildCount() == 2);
        assertEquals("Beach Trip", row(list, 1).getText().toString());

        row(list, 1).performClick();
        // Checking a row and choosing a quality are each saved at once, without pressing Next.
        ScrollingActivity.lowRadio.performClick();

        StringPair setting = new DatabaseHelper(app).getSetting();
        assertEquals("2", setting.first);
        assertEquals("Low", setting.second);
        assertTrue(row(list, 1).isChecked());
    }

    @Test
    public void longListScrolledPastRecycledRowsChoosesTheRowShown() throws Exception {
        markSetupDone();
        addAlbums(20);
        ScrollingActivity wizard = openWizard();
        ListView list = wizard.findViewById(R.id.paper_list_first);
        // With setup marked done but no album saved, launching still opens the wizard, and the
        // twenty albums fill its list.
        waitFor("the album rows", () -> list.getChildCount() > 0);
        scrollDown(list);
        int first = list.getFirstVisiblePosition();
        row(list, 1).performClick();

        // Ids start at "1", so adapter position first + 1 holds id first + 2. For example, with
        // first at 5, row 1 is album "7".
        assertEquals(String.valueOf(first + 2), new DatabaseHelper(app).getSetting().first);
        assertTrue(row(list, 1).isChecked());
        // The check follows the album and not the recycled row view, so the rows on either side
        // stay unchecked.
        assertFalse(row(list, 0).isChecked() || row(list, 2).isChecked());
    }

    @Test
    public void scannerReleasesTheCameraWhileTheWizardIsInTheBackground() {
        // Adds camera 0 before launch so the wizard's scanner can open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        launch();
        ActivityController<ScrollingActivity> controller = startNext(ScrollingActivity.class);
        pauseReleasesTheCamera(controller, controller.get().scannerView);
    }

    @Test
    public void scanOfUnknownCodeOrListedIdFetchesNothingNew() {
        ScrollingActivity wizard = wizardWithGardenAlbum();
        scan(wizard.scannerView, "NO-SUCH-CODE");
        waitFor("the unknown code's lookup", () -> service.requests.contains("/services/get_album.php?code=NO-SUCH-CODE"));
        // Id "1" is already listed, so this scan neither fetches anything nor adds a second album.
        scan(wizard.scannerView, "1");

        assertEquals(1, new DatabaseHelper(app).getAlbums().size());
        assertFalse(service.requests.contains("/services/get_album.php?code=1"));
    }

    @Test
    public void nextOnFirstPageDownloadsTheAlbum() {
        ScrollingActivity wizard = wizardWithGardenAlbum();
        ScrollingActivity.highRadio.performClick();
        List<Runnable> background = new ArrayList<>();
        // Collects AsyncTask work so the two download steps run only when the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(wizard, R.id.right);
        // Next moves to page 1 right away, before any download step has run.
        assertEquals(1, wizard.flipper.getDisplayedChild());
        background.remove(0).run();
        // Running the first step and idling the looper delivers its result and queues the second
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        background.remove(0).run();
        // Before the looper idles, the status shows the last progress, and once it idles it shows
        // the finished state.
        assertEquals("100% Complete", ScrollingActivity.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ready to Go!", ScrollingActivity.statusText.getText().toString());
        assertFalse(ScrollingActivity.busy);
        assertTrue(new File(CachePaths.imageDirectory, "garden1.png").exists());
        assertTrue(new File(CachePaths.imageDirectory, "garden2.png").exists());
        assertTrue(new File(CachePaths.videoDirectory, "intro.mp4").exists());
        assertTrue(new File(CachePaths.videoDirectory, "outro.mp4").exists());
        assertEquals(2, MainActivity.imageNames.size());
        // High quality was chosen, so the first path is the service's high-quality video URL.
        assertEquals(service.address() + "files/garden1_high.mp4", MainActivity.imagePaths.get(0));
        // The garden album yields two image names but one target name.
        assertEquals(1, MainActivity.targetNames.size());
    }

    @Test
    public void nextWithoutAlbumAsksForOne() {
        ScrollingActivity wizard = openWizard();
        ScrollingActivity.highRadio.performClick();
        click(wizard, R.id.right);

        // With no album checked, Next stays on page 0 and shows a Snackbar.
        assertEquals(0, wizard.flipper.getDisplayedChild());
        assertTrue(shows(wizard.getWindow().getDecorView(), "please select Album"));
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        // Replaces the service with one over a copy of the data that lacks garden2.png, so that
        // download fails. The field now holds the replacement, so it is the one stopped after the
        // test.
        service.stop();
        Path data = Files.createTempDirectory("albums");
        Files.copy(AlbumService.DATA.resolve("albums.txt"), data.resolve("albums.txt"));
        Files.createDirectory(data.resolve("files"));
        for (String name : new String[]{"garden1.png", "intro.mp4", "outro.mp4"}) {
            Files.copy(AlbumService.DATA.resolve("files").resolve(name), data.resolve("files").resolve(name));
        }
        service = new AlbumService(data, 0);
        AppUtils.baseUrl = service.baseUrl();
        ScrollingActivity wizard = wizardWithGardenAlbum();
        ScrollingActivity.lowRadio.performClick();
        click(wizard, R.id.right);

        // Two requests for the missing photo prove a retry. The file is then supplied, and a later
        // try must cache it.
        waitFor("a second try", () -> service.requests.stream().filter(r -> r.endsWith("/garden2.png")).count() >= 2);
        Files.copy(AlbumService.DATA.resolve("files/garden2.png"), data.resolve("files/garden2.png"));
        waitFor("the photo", () -> new File(CachePaths.imageDirectory, "garden2.png").exists());
    }

    @Test
    public void pagesMoveWithBackAndNextAndLastPageFinishesSetup() {
        ScrollingActivity wizard = wizardWithGardenAlbum();
        ScrollingActivity.highRadio.performClick();
        // The loop clicks without idling, so each page change is checked right after its click.
        View next = wizard.findViewById(R.id.right);
        for (int page = 1; page <= 7; page++) {
            next.performClick();
            assertEquals(page, wizard.flipper.getDisplayedChild());
        }
        // On page 7, slot8 is transparent, marking the page shown.
        assertEquals(Color.TRANSPARENT, slotColor(wizard, wizard.slot8));
        next.performClick();
        // Next on page 7 before the data is ready shows a wait message and does not finish the
        // wizard.
        assertEquals("Please Wait!", ScrollingActivity.statusText.getText().toString());
        assertFalse(wizard.isFinishing());
        click(wizard, R.id.left);
        assertEquals(6, wizard.flipper.getDisplayedChild());
        assertEquals(Color.TRANSPARENT, slotColor(wizard, wizard.slot7));
        // Going back to page 6 makes slot7 transparent and turns slot8 white again.
        assertEquals(Color.WHITE, slotColor(wizard, wizard.slot8));
        click(wizard, R.id.right);
        // Once the data is ready, the next press of Next finishes setup.
        waitFor("the data to be ready", () -> !ScrollingActivity.busy);

        click(wizard, R.id.right);
        // Finishing writes the slideDone marker and starts the AR screen.
        assertTrue(new File(app.getFilesDir(), "slideDone").exists());
        assertTrue(wizard.isFinishing());
        startNext(MainActivity.class);
    }

    @Test
    public void backOntoFirstPageCancelsTheDownload() {
        ScrollingActivity wizard = wizardWithGardenAlbum();
        ScrollingActivity.highRadio.performClick();
        // An executor that drops every task keeps both download tasks from running, so they are
        // still pending when Back is pressed.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        click(wizard, R.id.right);
        click(wizard, R.id.left);

        assertEquals(0, wizard.flipper.getDisplayedChild());
        // On page 0 the Back button is hidden but keeps its space in the layout.
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.left).getVisibility());
        // Going back to page 0 cancels both tasks, which ScrollingActivity holds in static fields.
        assertTrue(ScrollingActivity.loadDataTask.isCancelled());
        assertTrue(ScrollingActivity.prepareDataTask.isCancelled());
    }

    @Test
    public void permissionDeniedForGoodOffersAppSettings() {
        ScrollingActivity wizard = openWizard();
        // Clears earlier starts so the check after the dialog sees only the settings intent.
        shadowOf(app).clearNextStartedActivities();
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Request code 1 comes back with the camera denied. While the system would still show a
        // rationale, the wizard asks again and shows no dialog.
        wizard.onRequestPermissionsResult(1, camera, denied);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.CAMERA, shadowOf(wizard).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).clearNextStartedActivities();

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // With the rationale off, the denial stands, and a dialog offers the app's details page in
        // system settings.
        wizard.onRequestPermissionsResult(1, camera, denied);
        assertEquals("Permissions Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:in.raltatec.pixaplus", settings.getDataString());

        wizard.onRequestPermissionsResult(1, camera, denied);
        // The negative button closes the dialog and starts nothing.
        assertFalse(press(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
