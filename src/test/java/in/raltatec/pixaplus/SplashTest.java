package in.raltatec.pixaplus;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTestCase {

    @Test
    public void firstLaunchEmptiesTablesAndOpensSetupWizard() {
        DatabaseHelper database = new DatabaseHelper(app);
        Album album = new Album();
        album.id = "1";
        album.name = "Garden Party";
        database.addAlbum(album);
        database.saveSetting("1", "High");
        database.addViewRecord("101");

        launch();

        assertEquals(0, database.getAlbums().size());
        assertEquals(null, database.getSetting().first);
        assertEquals(0, database.getViews().size());
        ScrollingActivity wizard = startNext(ScrollingActivity.class).get();
        assertTrue(wizard.findViewById(R.id.paper_list_first).isShown());
        assertTrue(wizard.findViewById(R.id.high_pre).isShown());
        assertTrue(wizard.findViewById(R.id.barcode_scanner).isShown());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.right).getVisibility());
    }
}
