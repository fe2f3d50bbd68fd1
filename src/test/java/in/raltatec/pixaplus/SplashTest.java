/*
 * Robolectric tests drive the splash screen through each start-up path against the local album
 * service. A first launch must empty the stored albums, setting and view records, then open the
 * setup wizard. A returning launch must download the saved album's photos and video into the cache
 * dirs and fill MainActivity's static lists from them. Without a network, a dialog must offer the
 * system settings or a plain close.
 */
package in.raltatec.pixaplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestCase {

    @Test
    public void firstLaunchEmptiesTablesAndOpensSetupWizard() {
        // One row goes into each table so that the zero counts after launch prove the launch
        // cleared them, not that they were never filled.
        DatabaseHelper database = new DatabaseHelper(app);
        addAlbum("1", "Garden Party");
        database.saveSetting("1", "High");
        database.addViewRecord("101");

        launch();

        assertEquals(0, database.getAlbums().size());
        // A cleared setting reads back with a null first field.
        assertEquals(null, database.getSetting().first);
        assertEquals(0, database.getViews().size());
        ScrollingActivity wizard = startNext(ScrollingActivity.class).get();
        assertTrue(wizard.findViewById(R.id.paper_list_first).isShown());
        assertTrue(wizard.findViewById(R.id.high_pre).isShown());
        assertTrue(wizard.findViewById(R.id.barcode_scanner).isShown());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void returningLaunchDownloadsTheSavedAlbumAndOpensArScreen() throws Exception {
        Splash splash = returningLaunch("High").get();

        // The label only reaches 100% once every download has been counted.
        assertEquals("100% Complete", ((TextView) splash.findViewById(R.id.splashPercent)).getText().toString());
        assertTrue(new File(CachePaths.imageDirectory, "garden2.png").exists());
        assertTrue(new File(CachePaths.videoDirectory, "intro.mp4").exists());
        // The three lists are filled from the cache and the service together: garden1.png pairs by
        // index with garden1_high.mp4, because the saved quality is "High".
        assertEquals(Arrays.asList(CachePaths.imageDirectory + "/garden1.png", CachePaths.imageDirectory + "/garden2.png"), MainActivity.imageNames);
        assertEquals(Arrays.asList(service.address() + "files/garden1_high.mp4", service.address() + "files/garden2_high.mp4"), MainActivity.imagePaths);
        assertEquals(Arrays.asList(CachePaths.videoDirectory + "/intro.mp4"), MainActivity.targetNames);
        assertTrue(splash.isFinishing());
        startNext(MainActivity.class);
    }

    @Test
    public void mainListsFollowSavedQualityAndCachedPhotos() throws Exception {
        // With "Low" saved, imagePaths takes the low-quality links instead.
        returningLaunch("Low");
        assertEquals(Arrays.asList(service.address() + "files/garden1_low.mp4", service.address() + "files/garden2_low.mp4"), MainActivity.imagePaths);

        // Deleting one cached photo and refreshing drops that photo from both imageNames and
        // imagePaths, so the two lists stay paired by index.
        assertTrue(new File(CachePaths.imageDirectory, "garden1.png").delete());
        AppUtils.refreshMainLists();

        assertEquals(Arrays.asList(CachePaths.imageDirectory + "/garden2.png"), MainActivity.imageNames);
        assertEquals(Arrays.asList(service.address() + "files/garden2_low.mp4"), MainActivity.imagePaths);
        assertEquals(1, MainActivity.mode);
    }

    @Test
    public void offlineLaunchOffersSettingsOrClose() {
        // A null active network is how the app is made to see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Splash splash = launch().get();
        assertEquals("Internet Connection Not Available,\nGo To Settings?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button opens the system settings and finishes the splash.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.SETTINGS", settings.getAction());
        assertTrue(splash.isFinishing());

        // A second launch shows the dialog again. The negative button finishes the splash without
        // starting any activity.
        splash = launch().get();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
