/*
 * Shows a fixed layout of usage steps and does nothing beyond inflating it; the tutorials entry of
 * the other screens' menus opens it.
 */
package rd.whatsappwebscan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells in a few steps how to use the app.
 */
public class GuidanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
    }
}
