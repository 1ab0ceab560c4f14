/*
 * Loads the address from the launching intent's "url" extra into a WebView that has JavaScript,
 * DOM storage and a desktop user agent, and keeps navigation inside that view.
 */
package rd.whatsappwebscan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given as the "url" extra (AppUtils.openInBrowser).
 */
public class BrowserActivity extends AppCompatActivity {

    /**
     * The page serves its sign-in code only to desktop browsers.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Replaces WebView's default agent, which names Android; the PIN lock test checks that the
        // word is gone.
        settings.setUserAgentString(DESKTOP_USER_AGENT);
        // Links open here rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        // The extra is not checked here, so every caller must put an address under "url".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
