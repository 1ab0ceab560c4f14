/*
 * Launches the manifest's launcher activity under Robolectric with native graphics and waits until
 * the grid has tiles and every visible thumbnail has loaded. The window is laid out again at 480
 * by 800 on each poll, since tiles exist only after layout. Once ready, the visible texts are
 * gathered depth-first by collectTexts and the drawn window is written to a PNG.
 */
package rd.whatsappwebscan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import catalog.CatalogServer;

/**
 * Starts the app as Android would: the manifest's application, then its launcher activity, with the
 * catalog stand-in serving. Prints the texts that the screen shows and saves it as a PNG. Not part
 * of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer.start();
        // The launcher is resolved through the package manager, so the test exercises the
        // manifest's declaration instead of naming a class here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup().get();
        final View decor = activity.getWindow().getDecorView();
        final int w = 480, h = 800;
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> {
            // Layout runs on every poll so that newly bound tiles are created and measured at the
            // chosen size.
            TestSupport.layout(decor, w, h);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty grid counts as not ready, so the wait does not end before the catalog has
            // answered.
            return grid.getChildCount() > 0;
        });
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole decor view is drawn, so the action bar appears in the picture as well.
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/entrance.png");
        // mkdirs creates target/screenshots when it is missing; its result is ignored.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 100 has no effect, since PNG is lossless and ignores the setting.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }

    static void collectTexts(View view, StringBuilder texts) {
        // isShown leaves out views hidden directly or through an ancestor, and empty texts are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        // Recurses into every child of a group, so texts come out in tree order, each parent
        // before its children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
