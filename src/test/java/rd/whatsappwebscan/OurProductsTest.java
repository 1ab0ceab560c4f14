/*
 * Robolectric tests of Our Products. Reached from Get Started, the screen fills its grid from the
 * catalog server and a tile opens its store page. When a refresh fails, the screen keeps its list.
 * It closes at once on Up, but on Back only after an interstitial.
 */
package rd.whatsappwebscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class OurProductsTest {

    @Before
    public void startCatalog() throws Exception {
        CatalogServer.start();
    }

    /** Opens it from Get Started's button; the menu entry starts the same screen. */
    private OurProducts openFromGetStarted() {
        GetStartActivity start = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        // The menu's intent is taken off the queue and checked but not used; the button's intent
        // is the one that builds the screen.
        shadowOf(start).clickMenuItem(R.id.ourprods);
        assertEquals(OurProducts.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btnourproduct).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(OurProducts.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(OurProducts.class, open).setup().get();
    }

    @Test
    public void opensFromGetStartedFillsFromItsCatalogAndATileOpensItsStorePage() throws Exception {
        OurProducts products = openFromGetStarted();
        // Tile 0 is the first catalog entry, and its store page is checked below.
        TestSupport.tap(TestSupport.loadedGrid(products, R.id.recycler_view_Our_Product), 0);
        Intent view = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.rednotes", view.getDataString());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndKeepsTheList() throws Exception {
        OurProducts products = openFromGetStarted();
        RecyclerView grid = TestSupport.loadedGrid(products, R.id.recycler_view_Our_Product);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) products.findViewById(R.id.swiperefresh);
        // Stopping the server makes the refresh fail; the finally block restarts it so the server
        // is running again when the test ends.
        CatalogServer.stop();
        try {
            swipe.setRefreshing(true);
            products.onRefresh();
            // The spinner must stop even though the request failed.
            TestSupport.waitFor(() -> !swipe.isRefreshing());
        } finally {
            CatalogServer.start();
        }
        // The earlier list survives because a failed load leaves the adapter's data as it was.
        assertEquals(TestSupport.CATALOG_SIZE, grid.getAdapter().getItemCount());
    }

    @Test
    public void upClosesItAndBackClosesItThroughTheInterstitial() throws Exception {
        // Built without an intent, since Up and Back do not depend on how the screen was opened.
        OurProducts up = Robolectric.buildActivity(OurProducts.class).setup().get();
        assertTrue((up.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());

        OurProducts back = Robolectric.buildActivity(OurProducts.class).setup().get();
        back.onBackPressed();
        // Back does not finish the screen immediately, so the test waits for it.
        assertFalse(back.isFinishing());
        TestSupport.waitFor(back::isFinishing);
    }
}
