/*
 * Shows the terms screen with a banner ad and the shared options menu, and on back tries a
 * full-screen ad before closing. showInterstitialAndExit loads the ad behind a wait dialog that
 * cannot be cancelled, and the ad callbacks dismiss it and finish the screen; offline it finishes
 * at once. packageName is set in onCreate and used by rateUs and shareApp to build store links.
 * Menu choices open the other screens and finish this one.
 */
package rd.whatsappwebscan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class TermsAndConditions extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; onCreate sets it before the menu can use it.
     */
    public static String packageName ;
    ProgressDialog progressDialog;

    /**
     * Loading Interstitial Ads
     */
    public void showInterstitialAndExit() {
        try {
            // Offline, the ad is skipped and the screen closes at once.
            if (AppUtils.isNetworkAvailable(TermsAndConditions.this)) {
                progressDialog.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                final InterstitialAd interstitialAd = new InterstitialAd(TermsAndConditions.this);
                // The ad unit id comes from the interstitial_tac string resource.
                interstitialAd.setAdUnitId(getString(R.string.interstitial_tac));

                interstitialAd.loadAd(adRequest);
                // Closes the screen when the ad fails or on onAdClosed(). After onAdLoaded() the
                // dialog stays up unless the ad is loaded.
                interstitialAd.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int i) {
                        progressDialog.dismiss();
                        TermsAndConditions.this.finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        progressDialog.dismiss();
                        TermsAndConditions.this.finish();
                    }
                });
            } else {
                progressDialog.dismiss();
                finish();
            }
        }catch (Exception e){
            // Any exception while setting up the ad still closes the screen.
            finish();
        }
    }

    /**
     * Loading Banner Ad
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewenterno);
            // The banner is made visible only when online; offline it keeps the visibility set in
            // the layout, though loadAd is still called.
            if (AppUtils.isNetworkAvailable(this))
                mAdView.setVisibility(View.VISIBLE);

            mAdView.loadAd(adRequest);
        }catch (Exception e){}
    }

    public void rateUs(){
        // Opens this app's store page through the market: scheme; packageName must already have
        // been set by onCreate.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.marketUrl+packageName)));
    }

    public void shareApp(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the store web link for this app as plain text through a chooser.
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.storeUrl+packageName);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_to)));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the ad flow, and the screen is finished from its callbacks or its
        // offline branch.
        showInterstitialAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        try {
            // The wait dialog must exist before back is pressed, since showInterstitialAndExit
            // shows and dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            packageName = getApplicationContext().getPackageName();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            loadBannerAd();
        }catch (Exception e){
            // Shows the exception message; the screen stays open with whatever was set up before
            // the failure.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Hides the entry for this screen from the shared menu.
        menu.findItem(R.id.tac).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case R.id.action_share:
                shareApp();
                break;
            case R.id.action_feedback:
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@developer.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For "+getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.rateus:
                rateUs();
                break;
            case R.id.tutorials:
                startActivity(new Intent(this, GuidanceActivity.class));
                // Each navigation finishes this screen, so back from the next screen does not
                // return here.
                finish();
                break;
            case R.id.ourprods:
                startActivity(new Intent(this, OurProducts.class));
                finish();
                break;
            case R.id.pass:
                startActivity(new Intent(this, ControlPannel.class));
                finish();
                break;
            case android.R.id.home:
                // Up closes the screen without the interstitial shown on back.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
