/*
 * Robolectric tests of the options menu shared by Get Started, Our Products and Terms. Helpers
 * open a screen, click a menu item and return the intent it started, or search the window for
 * text. The tests cover the terms text and its banner, which shows only online. They also cover
 * closing by Up at once and by Back only later, the tutorials entry on every screen, and the
 * share, feedback and rate entries. Each screen hides the entry that would reopen itself.
 */
package rd.whatsappwebscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Every screen in this array must offer the same menu; the loops below apply each check to all
     * three.
     */
    private static final Class<?>[] SCREENS = {GetStartActivity.class, OurProducts.class, TermsAndConditions.class};

    private static AppCompatActivity open(Class<?> screen) {
        // asSubclass throws ClassCastException at once if a listed class is not an
        // AppCompatActivity.
        return (AppCompatActivity) Robolectric.buildActivity(screen.asSubclass(AppCompatActivity.class)).setup().get();
    }

    private static Intent select(AppCompatActivity activity, int item) {
        // Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each
        // call sees only what this click started, and it returns null if nothing started.
        shadowOf(activity).clickMenuItem(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean shows(AppCompatActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so a fragment of the terms
        // text is enough.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void termsOpenFromTheMenuWithTheirTextAndABannerOnlyOnline() {
        Intent terms = select(open(GetStartActivity.class), R.id.tac);
        assertEquals(TermsAndConditions.class.getName(), terms.getComponent().getClassName());
        // The same intent builds two terms screens, one before and one after going offline, so
        // connectivity is the only difference between them.
        TermsAndConditions online = Robolectric.buildActivity(TermsAndConditions.class, terms).setup().get();
        assertTrue(shows(online, "provided as it is"));
        assertEquals(View.VISIBLE, online.findViewById(R.id.BannerAdsViewenterno).getVisibility());

        // The network is switched off before the second screen is built, and only that screen must
        // hide its banner.
        TestSupport.goOffline();
        TermsAndConditions offline = Robolectric.buildActivity(TermsAndConditions.class, terms).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.BannerAdsViewenterno).getVisibility());
    }

    @Test
    public void termsCloseOnUpAndOnBackThroughTheInterstitial() throws Exception {
        AppCompatActivity up = open(TermsAndConditions.class);
        // Checks that the action bar shows the Up arrow before it is pressed.
        assertTrue((up.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        select(up, android.R.id.home);
        assertTrue(up.isFinishing());

        AppCompatActivity back = open(TermsAndConditions.class);
        back.onBackPressed();
        // Back does not finish the screen at once; something runs first, so the test waits until
        // it finishes.
        assertFalse(back.isFinishing());
        TestSupport.waitFor(back::isFinishing);
    }

    @Test
    public void tutorialsOpenFromEachScreensMenu() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            Intent tutorials = select(activity, R.id.tutorials);
            assertEquals(GuidanceActivity.class.getName(), tutorials.getComponent().getClassName());
            // Our Products and Terms give way to the screen they open.
            assertEquals(screen != GetStartActivity.class, activity.isFinishing());
            assertTrue(shows(Robolectric.buildActivity(GuidanceActivity.class, tutorials).setup().get(), "Get Started"));
        }
    }

    @Test
    public void shareFeedbackAndRateUsOnEachScreenWhichHidesItsOwnEntry() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            String packageName = activity.getPackageName();

            // Share and feedback arrive wrapped in a chooser, so the real intent is read from its
            // EXTRA_INTENT.
            Intent share = select(activity, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            // The shared text is the store address built from the package name of the running
            // build.
            assertEquals("https://play.google.com/store/apps/details?id=" + packageName, share.getStringExtra(Intent.EXTRA_TEXT));

            Intent mail = select(activity, R.id.action_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals("Feedback For Web Scan", mail.getStringExtra(Intent.EXTRA_SUBJECT));

            Intent rate = select(activity, R.id.rateus);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            // Only the ending is checked, so the address may start with any store scheme.
            assertTrue(rate.getDataString().endsWith("details?id=" + packageName));

            // A fresh MenuBuilder is filled through onCreateOptionsMenu so the items' visibility
            // can be read directly.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            // Example: on OurProducts the Our Products item is hidden and Terms is shown; on
            // TermsAndConditions it is the other way round.
            assertEquals(screen != OurProducts.class, menu.findItem(R.id.ourprods).isVisible());
            assertEquals(screen != TermsAndConditions.class, menu.findItem(R.id.tac).isVisible());
        }
    }
}
