/*
 * Shared test helpers for a Robolectric-run activity. waitFor polls a condition while running the
 * main looper's queued work, and loadedGrid uses it to lay the screen out at 480x800 until the
 * catalog grid holds its five tiles. tap needs that layout first, since it aims at a tile's
 * laid-out bounds. goOffline and exits change process-wide state: the shadow connectivity
 * manager's active network, and the JVM's security manager, which exits restores afterwards.
 */
package rd.whatsappwebscan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers the tests share: waiting for the main looper, the network state, typing, System.exit. */
public class TestSupport {
    /** The apps in stubs/catalog-server/catalog.json. */
    public static final int CATALOG_SIZE = 5;

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop ends early once the condition holds; if it never does, the assert below fails
        // the test after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Queued main-thread work, such as posted callbacks, only runs here, so without this
            // the condition might never change.
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the activity's grid holds the catalog's apps, and lays the screen out. */
    public static RecyclerView loadedGrid(final Activity activity, int gridId) throws InterruptedException {
        final RecyclerView grid = (RecyclerView) activity.findViewById(gridId);
        waitFor(() -> {
            // Layout is redone on every poll because the grid only gains child views when it is
            // laid out.
            layout(activity.getWindow().getDecorView(), 480, 800);
            return grid.getChildCount() == CATALOG_SIZE;
        });
        return grid;
    }

    /** Measures and lays out the screen at the given size. */
    public static void layout(View decor, int w, int h) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    /** A finger's tap on the grid's tile. */
    public static void tap(RecyclerView grid, int position) {
        // position counts laid-out children rather than adapter items, so the two match only while
        // the grid is unscrolled.
        View tile = grid.getChildAt(position);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up comes 50 ms later, so the pair reads as a
        // tap rather than a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Types the digits one key at a time. */
    public static void type(EditText input, String digits) {
        for (char c : digits.toCharArray()) {
            // Appending one character at a time makes text-change listeners fire once per digit,
            // as with real typing.
            input.append(String.valueOf(c));
        }
    }

    /**
     * Being a SecurityException lets it leave checkExit, and its own type tells it apart from
     * other security errors.
     */
    static class ExitCalled extends SecurityException {
    }

    /** Runs the action with System.exit stopped; tells whether it called System.exit. */
    public static boolean exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            // This runs on every path, so later tests never keep the exit-blocking manager.
            System.setSecurityManager(old);
        }
    }
}
