/*
 * Main menu screen: it shows a banner and a native ad, starts the web session from its main
 * button, and offers share, rate, feedback, terms, password, product and tutorial screens. When a
 * PIN is enabled in PasswordPrefs, the main button goes to MainPassActivity for the check;
 * otherwise it opens a fixed web address in the browser, and only when online. onCreate fills the
 * static packageName and the shared adRequest before the ad and store methods read them. The
 * lifecycle methods pause, resume and destroy both ad views.
 */
package rd.whatsappwebscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class GetStartActivity extends AppCompatActivity implements android.view.View.OnClickListener {


    /**
     * Static and set in each onCreate; rateApp and shareApp build the store link from it, so both
     * depend on onCreate having run.
     */
    public static String packageName;
    public static String appName;
    PasswordPrefs passStore;
    NativeExpressAdView mNativeExpressAdView;
    private AdView mAdView;
    /**
     * Built in onCreate before loadBannerAd, which reads this field; the native ad builds its own
     * request.
     */
    AdRequest adRequest;

    /**
     * Exceptions are dropped, so a missing view or an ad error leaves the screen without a banner.
     */
    public void loadBannerAd() {
        try {
            MobileAds.initialize(this);
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public void loadNativeAd() {
        try {
            mNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.nadView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mNativeExpressAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Opens this package's store page with ACTION_VIEW, using a link built from packageName.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Shares the same store link as plain text through a chooser titled with R.string.share_to.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_to)));
    }

    /**
     * Back never calls super. When online, it hands over to RateDialogHelper.checkLaunchCount;
     * when offline, System.exit(0) ends the whole process.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isNetworkAvailable(this)) {

            RateDialogHelper.checkLaunchCount(this);

        } else {
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btngetstart:
                /* Getting Pass Data */
                if (passStore.isPassEnabled()) {
                    // With a PIN enabled, the browser opens only from MainPassActivity after the
                    // PIN matches, and no network check is made at this point.
                    startActivity(new Intent(GetStartActivity.this, MainPassActivity.class));
                } else {
                    // Without a PIN, the web address opens directly, but only with a network
                    // connection; offline, the user only sees a toast.
                    if (AppUtils.isNetworkAvailable(this)) {
                        AppUtils.openInBrowser("https://web.whatsapp.com/", this);
                    } else {
                        Toast.makeText(this, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnourproduct:
                startActivity(new Intent(GetStartActivity.this, OurProducts.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
        // Every step sits in one try block with an empty catch, so a failure silently skips the
        // rest, for example leaving the buttons without listeners.
        try {
            passStore = new PasswordPrefs(this);
            packageName = getApplicationContext().getPackageName();
            adRequest = new AdRequest.Builder().build();
            appName = getString(R.string.app_name);
            loadBannerAd();
            loadNativeAd();
            findViewById(R.id.btngetstart).setOnClickListener(this);
            findViewById(R.id.btnourproduct).setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * Returning true makes the inflated menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * The null checks cover a setup that failed before the ad views were looked up.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handled items return true to consume the selection; any other item falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case R.id.tac: {
                i = new Intent(GetStartActivity.this, TermsAndConditions.class);
                startActivity(i);
                return true;
            }
            case R.id.pass: {
                i = new Intent(GetStartActivity.this, ControlPannel.class);
                startActivity(i);
                return true;
            }
            case R.id.action_share:
                shareApp();
                return true;
            case R.id.action_feedback: {
                // Opens a chooser for a mail composer with a subject that names the app and an
                // empty body.
                i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback For " + getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "Send email..."));
                return true;
            }
            case R.id.rateus: {
                /* Rate Us */
                rateApp();


                return true;
            }
            case R.id.ourprods: {
                i = new Intent(GetStartActivity.this, OurProducts.class);
                startActivity(i);
                return true;
            }
            case R.id.tutorials: {
                startActivity(new Intent(GetStartActivity.this, GuidanceActivity.class));

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ads pause before super.onPause, and onResume resumes them after super.onResume, so ad work
     * stops while the screen is hidden.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.resume();
        }
    }
}
