/*
 * Robolectric tests of the PIN lock. They cover Get Started opening the web page, the unlock
 * screen accepting or refusing a PIN, setting a PIN through the control panel with a confirmation
 * step, and removing it again. State goes through PasswordPrefs on the test application: lockWith
 * prepares a locked app, and the assertions read the stored PIN and flag back. Each test moves
 * from screen to screen by taking the next started intent and building the activity it names.
 */
package rd.whatsappwebscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Takes the next started intent, fails unless it targets the expected class, and returns it so
     * its extras can be checked or it can build that screen.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PasswordPrefs prefs() {
        // Each call makes a new PasswordPrefs; the tests rely on what one instance writes being
        // readable by another.
        return new PasswordPrefs(RuntimeEnvironment.getApplication());
    }

    private static void lockWith(String pin) {
        prefs().setPass(pin);
        prefs().setPassEnabled(true);
    }

    @Test
    public void getStartedOpensThePageOnlyOnlineAndAsksForThePinWhenLocked() {
        GetStartActivity start = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        start.findViewById(R.id.btngetstart).performClick();
        Intent page = next(start, BrowserActivity.class);
        // Online and unlocked, the button goes straight to the browser with an https address.
        assertTrue(page.getStringExtra("url").startsWith("https://"));
        WebView web = (WebView) Robolectric.buildActivity(BrowserActivity.class, page).setup().get().findViewById(R.id.webview);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // The desktop agent must replace WebView's default, which names Android.
        assertFalse(web.getSettings().getUserAgentString().contains("Android"));

        TestSupport.goOffline();
        start.findViewById(R.id.btngetstart).performClick();
        // Offline, nothing starts and only a toast explains why.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals("Internet Connection Required..!!", ShadowToast.getTextOfLatestToast());

        // The app is still offline here; once locked, the button opens MainPassActivity anyway, so
        // the PIN prompt does not wait for a connection.
        lockWith("1234");
        start.findViewById(R.id.btngetstart).performClick();
        next(start, MainPassActivity.class);
    }

    @Test
    public void theRightPinOpensThePageAndAWrongOneIsRefused() {
        lockWith("1234");
        MainPassActivity unlock = Robolectric.buildActivity(MainPassActivity.class).setup().get();
        EditText pin = (EditText) unlock.findViewById(R.id.txtmain);
        // Two digits put stars in boxes one and two and leave boxes three and four blank.
        TestSupport.type(pin, "99");
        assertEquals("*", ((TextView) unlock.findViewById(R.id.txttwo)).getText().toString());
        assertEquals("", ((TextView) unlock.findViewById(R.id.txtthree)).getText().toString());
        // The second "99" makes four digits, "9999", which is checked and refused, and nothing
        // starts.
        TestSupport.type(pin, "99");
        assertEquals("Password InCorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unlock).getNextStartedActivity());

        // The field is emptied before retyping so the next four digits are checked on their own.
        pin.setText("");
        TestSupport.type(pin, "1234");
        assertTrue(next(unlock, BrowserActivity.class).getStringExtra("url").startsWith("https://"));
        // A correct PIN opens the page and the unlock screen closes itself.
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aPinIsSetFromTheMenuWhenBothEntriesMatch() {
        GetStartActivity start = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        shadowOf(start).clickMenuItem(R.id.pass);
        // The pass menu item opens ControlPannel; with no lock, only the set button is shown.
        ControlPannel panel = Robolectric.buildActivity(ControlPannel.class, next(start, ControlPannel.class)).setup().get();
        assertEquals(View.GONE, panel.findViewById(R.id.btnremovepass).getVisibility());
        panel.findViewById(R.id.btnsetpass).performClick();
        MainPassActivity first = Robolectric.buildActivity(MainPassActivity.class, next(panel, MainPassActivity.class)).setup().get();
        TestSupport.type((EditText) first.findViewById(R.id.txtmain), "1234");
        // The first entry only moves on to confirmation, and nothing is saved yet.
        Intent confirmIntent = next(first, ConfirmPassActivity.class);

        ConfirmPassActivity mismatch = Robolectric.buildActivity(ConfirmPassActivity.class, confirmIntent).setup().get();
        // Example: "1243" against "1234" does not match, so the stored PIN stays empty, the lock
        // stays off and the field is cleared.
        TestSupport.type((EditText) mismatch.findViewById(R.id.txtmain), "1243");
        assertEquals("Password Not Matched", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getPass());
        assertFalse(prefs().isPassEnabled());
        assertEquals("", ((EditText) mismatch.findViewById(R.id.txtmain)).getText().toString());

        // A second screen built from the same intent carries the same first PIN.
        ConfirmPassActivity confirm = Robolectric.buildActivity(ConfirmPassActivity.class, confirmIntent).setup().get();
        TestSupport.type((EditText) confirm.findViewById(R.id.txtmain), "1234");
        assertEquals("1234", prefs().getPass());
        assertTrue(prefs().isPassEnabled());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void thePinIsRemovedOnlyWithTheRightDigits() {
        lockWith("1234");
        // The controller is kept so the panel can be paused and resumed later, which makes it read
        // the lock state again.
        ActivityController<ControlPannel> panelController = Robolectric.buildActivity(ControlPannel.class).setup();
        ControlPannel panel = panelController.get();
        assertEquals(View.GONE, panel.findViewById(R.id.btnsetpass).getVisibility());
        panel.findViewById(R.id.btnremovepass).performClick();
        MainPassActivity remove = Robolectric.buildActivity(MainPassActivity.class, next(panel, MainPassActivity.class)).setup().get();
        EditText pin = (EditText) remove.findViewById(R.id.txtmain);
        // A wrong PIN leaves the lock on.
        TestSupport.type(pin, "4321");
        assertEquals("Password Incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().isPassEnabled());

        pin.setText("");
        TestSupport.type(pin, "1234");
        assertEquals("Password Clear Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getPass());
        assertFalse(prefs().isPassEnabled());
        assertTrue(remove.isFinishing());
        // onResume refreshes the buttons, so after removal the set button is shown again.
        panelController.pause().resume();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btnsetpass).getVisibility());
    }
}
