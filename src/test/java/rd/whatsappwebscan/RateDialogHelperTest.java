/*
 * Robolectric tests of Back on Get Started, which either exits or shows a rate prompt. The choice
 * depends on connectivity, the stored launch count and the time of first launch. A helper seeds
 * those preferences, and TestSupport.exits reports whether an action ended the app. Offline, Back
 * counts nothing and exits. A first launch, or any launch within 24 hours, also exits. After that
 * the prompt appears: rating opens the store and stops later prompts, and rating while offline
 * only shows a toast.
 */
package rd.whatsappwebscan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Back on Get Started: exit, or the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogHelperTest {

    private GetStartActivity start;
    private SharedPreferences prefs;

    @Before
    public void openGetStarted() {
        start = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        // This is the same preferences file PasswordPrefs uses, opened directly so the tests can
        // seed and read the launch counters.
        prefs = start.getSharedPreferences(PasswordPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean backExits() {
        return TestSupport.exits(start::onBackPressed);
    }

    /**
     * Example: 24 hours stores a count of 1 and a first launch 86,400,000 ms before now, which is
     * where the prompt starts.
     */
    private void firstLaunchedHoursAgo(int hours) {
        // commit writes synchronously, so the activity sees the new values on the very next Back.
        prefs.edit().putLong(PasswordPrefs.KEY_LAUNCH_COUNT, 1)
                .putLong(PasswordPrefs.KEY_FIRST_LAUNCH, System.currentTimeMillis() - hours * 3600000L).commit();
    }

    private AlertDialog backShowsThePrompt() {
        assertFalse(backExits());
        // getLatestDialog returns the dialog shown most recently, so the prompt opened by Back is
        // found without a reference to it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Web Scan", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static boolean clickExits(Dialog dialog, int button) {
        return TestSupport.exits(() -> {
            ((AlertDialog) dialog).getButton(button).performClick();
            // Idles the main looper so work posted by the click runs before exits makes its
            // decision.
            shadowOf(getMainLooper()).idle();
        });
    }

    @Test
    public void offlineBackExits() {
        TestSupport.goOffline();
        assertTrue(backExits());
        // Offline, Back leaves before the launch count is touched.
        assertEquals(0, prefs.getLong(PasswordPrefs.KEY_LAUNCH_COUNT, 0));
    }

    @Test
    public void theFirstLaunchAndLaterOnesWithinADayExit() {
        assertTrue(backExits());
        // Each Back counts one launch: 1 at first, then 2 after the count is seeded to 1.
        assertEquals(1, prefs.getLong(PasswordPrefs.KEY_LAUNCH_COUNT, 0));
        firstLaunchedHoursAgo(23);
        assertTrue(backExits());
        assertEquals(2, prefs.getLong(PasswordPrefs.KEY_LAUNCH_COUNT, 0));
        // Under 24 hours, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDayLaterItAsksAndExitLeaves() {
        firstLaunchedHoursAgo(24);
        assertTrue(clickExits(backShowsThePrompt(), DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void rateUsOpensTheStoreOnceAndThenBackExits() {
        firstLaunchedHoursAgo(48);
        // Rating does not exit; it starts the store intent instead.
        assertFalse(clickExits(backShowsThePrompt(), DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + start.getPackageName(), store.getDataString());
        // After rating, the next Back exits without a prompt.
        assertTrue(backExits());
    }

    @Test
    public void rateUsOfflineOnlyToastsAndSavesNothing() {
        firstLaunchedHoursAgo(48);
        AlertDialog dialog = backShowsThePrompt();
        // Going offline after the prompt is shown tests the button's own connection check, not the
        // one made before the dialog.
        TestSupport.goOffline();
        assertFalse(clickExits(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Internet Connection Required..!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Nothing is written: the don't-show flag stays false and the count stays at the seeded 1.
        assertFalse(prefs.getBoolean(PasswordPrefs.KEY_DONT_SHOW_AGAIN, false));
        assertEquals(1, prefs.getLong(PasswordPrefs.KEY_LAUNCH_COUNT, 0));
    }
}
