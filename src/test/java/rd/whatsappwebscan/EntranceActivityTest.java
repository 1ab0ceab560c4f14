/*
 * Robolectric tests of the entrance screen, with a catalog server started before each test. They
 * check that the grid fills with named tiles whose images load, and that a swipe refresh finishes
 * without growing the list. They also check that a tile opens its store page and that going
 * offline, pressing Enter or pressing Back all lead to GetStartActivity, the last two only after
 * the screen has finished on its own.
 */
package rd.whatsappwebscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    @Before
    public void startCatalog() throws Exception {
        // Runs before each test so that the screen's catalog request gets an answer.
        CatalogServer.start();
    }

    @Test
    public void gridShowsEachAppsNameAndImageAndRefreshesWithoutDuplicates() throws Exception {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // The tests rely on loadedGrid returning the grid only once its tiles are bound, so
        // children at positions 0 and 4 exist.
        final RecyclerView grid = TestSupport.loadedGrid(activity, R.id.recycler_view);
        assertEquals("Red Notes", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Purple Paint", ((TextView) grid.getChildAt(4).findViewById(R.id.title)).getText().toString());
        // Images arrive asynchronously, so the test polls until the fifth tile's thumbnail has a
        // drawable.
        TestSupport.waitFor(() -> ((ImageView) grid.getChildAt(4).findViewById(R.id.thumbnail)).getDrawable() != null);

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh);
        // The spinner is turned on by hand because calling onRefresh directly skips the gesture
        // that would set it; the screen must clear it once the reload ends.
        swipe.setRefreshing(true);
        activity.onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // The count is still CATALOG_SIZE after a reload, so refreshed items replace the list
        // rather than being appended.
        assertEquals(TestSupport.CATALOG_SIZE, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappingATileOpensItsStorePage() throws Exception {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // Position 1 is the second tile; the store address it opens is checked exactly.
        TestSupport.tap(TestSupport.loadedGrid(activity, R.id.recycler_view), 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.greentimer", view.getDataString());
    }

    @Test
    public void offlineItGoesStraightToGetStarted() {
        TestSupport.goOffline();
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // With no network there is no catalog load; the screen moves on at once and finishes
        // itself.
        assertEquals(GetStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterAndBackGoThroughTheInterstitialToGetStarted() throws Exception {
        EntranceActivity entered = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        entered.findViewById(R.id.btnEnter).performClick();
        // Two separate instances are built: one leaves by the Enter button and the other by Back,
        // and both must end the same way.
        EntranceActivity backed = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        backed.onBackPressed();
        for (EntranceActivity activity : new EntranceActivity[]{entered, backed}) {
            // Leaving goes through an interstitial step, so the test waits for finishing instead
            // of asserting it at once.
            TestSupport.waitFor(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(GetStartActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
