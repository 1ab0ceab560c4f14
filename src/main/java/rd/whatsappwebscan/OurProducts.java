/*
 * Shows a grid of other apps fetched as JSON from a remote list and opens each one's store page
 * when tapped. onCreate wires the grid, banner ad and swipe-to-refresh. loadProducts refills the
 * shared products list from a Volley callback and tells the adapter to redraw. A second instance
 * of this class, built with the two-argument constructor, serves as the grid's item-touch listener
 * and forwards single taps to an OnItemClickListener. Back goes through showInterstitialAndExit,
 * which may show a full-screen ad before finishing, and the options menu leads to the app's other
 * screens.
 */
package rd.whatsappwebscan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rd.whatsappwebscan.adapter.AppListAdapter;
import rd.whatsappwebscan.model.AppInfo;

/**
 * Acts both as the screen and, through a separate instance, as the grid's touch listener; each
 * role uses its own subset of fields.
 */
public class OurProducts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<AppInfo> products;
    private OnItemClickListener listener;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * No-argument constructor used when the system creates the screen.
     */
    public OurProducts() {}

    /**
     * Builds the instance used as the grid's touch listener; its touch methods use only listener
     * and gestureDetector.
     */
    public OurProducts(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true for a completed single tap makes the detector's onTouchEvent
                // return true on the tap's up event, which is what onInterceptTouchEvent checks.
                return true;
            }
        });
    }

    // to convert desity independent pixels to pixels
    private int dpToPx(int dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: on a screen with density 2.0, dpToPx(7) gives 14 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
    /**
     * Set from the application context in onCreate and appended to the store link prefixes by
     * rateUs and shareApp.
     */
    public static String packageName ;

    private void loadProducts() {
        // Without a connection the spinner is stopped and the current list stays as it is.
        if(!AppUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
        } else {
            String url = "http://catalog.example/ads/list.php";

            // GET request
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Stops the spinner started by a swipe or by the runnable posted in
                            // onCreate.
                            swipeRefresh.setRefreshing(false);
                            // Cleared before parsing so a reload replaces the entries instead of
                            // appending duplicates.
                            products.clear();
                            try {
                                // Expects an object with a "ddads" array whose items carry
                                // AppName, AppImgUrl and AppPlayUrl strings.
                                JSONArray ddads = response.getJSONArray("ddads");

                                for (int i = 0; i < ddads.length(); i++) {
                                    AppInfo app = new AppInfo();
                                    app.setAppName(ddads.getJSONObject(i).getString("AppName"));
                                    app.setAppImgUrl(ddads.getJSONObject(i).getString("AppImgUrl"));
                                    app.setAppPlayUrl(ddads.getJSONObject(i).getString("AppPlayUrl"));
                                    products.add(app);
                                }
                            } catch (Exception e) {
                                // A missing key or malformed item stops the loop; items added
                                // before it stay in the list and are still shown.
                                swipeRefresh.setRefreshing(false);
                            }
                            // Runs after both success and a parse failure, so the grid shows
                            // whatever was collected, including an empty list.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the spinner stops and the previous list is left
                    // unchanged.
                    swipeRefresh.setRefreshing(false);
                }
            });

            // The request runs asynchronously on the shared Volley queue, and its listeners are
            // called back on the main thread.
            AppController.getInstance().addToRequestQueue(jsonRequest);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Finds the grid cell under the touch; touches in the gaps between cells give null and are
        // ignored.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with the grid, so scrolling still works while taps are
        // reported.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    /**
     * Loading Banner Ad
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Initializes the ads library before the banner loads; any failure here is swallowed
            // so the screen still opens.
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewProduct);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {}
    }

    /**
     * Loading Interstitial Ads
     */
    public void showInterstitialAndExit(){
        try {
            if (AppUtils.isNetworkAvailable(OurProducts.this)) {
                // The dialog cannot be cancelled, so it blocks input until one of the ad callbacks
                // dismisses it.
                progressDialog.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                final InterstitialAd interstitialAd = new InterstitialAd(OurProducts.this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_product));

                interstitialAd.loadAd(adRequest);
                // Every path finishes the screen except after onAdLoaded(), where the dialog is
                // dismissed only if the ad is loaded.
                interstitialAd.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int i) {
                        progressDialog.dismiss();
                        OurProducts.this.finish();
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
                        OurProducts.this.finish();
                    }
                });
            } else {
                // Offline, the screen closes straight away without requesting an ad.
                progressDialog.dismiss();
                finish();
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onRefresh() {
        loadProducts();
    }

    public void rateUs(){
        // Opens this app's details page in the store app through the market: scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.marketUrl+packageName)));
    }

    public void shareApp(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the store web link followed by this app's package name as plain text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.storeUrl+packageName);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_to)));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen here; closing happens in showInterstitialAndExit.
        showInterstitialAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_products);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Must be set before rateUs or shareApp build their links.
            packageName = getApplicationContext().getPackageName();
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_Our_Product);
            products = new ArrayList<>();
            loadBannerAd();
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

            swipeRefresh.setOnRefreshListener(this);

            /**
             * Showing Swipe Refresh animation on activity create
             */
            swipeRefresh.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      swipeRefresh.setRefreshing(true);
                                      loadProducts();
                                  }
                              }
            );

            adapter = new AppListAdapter(this, products);
            // Four columns; the same count is passed to the spacing decoration so its column math
            // matches the layout.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(mLayoutManager);
            // Adds 7dp gaps between cells and along the outer edges.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(7), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // A separate instance of this class acts as the item-touch listener, and its callback
            // uses this screen's products list.
            recyclerView.addOnItemTouchListener(new OurProducts(this, new OurProducts.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from getChildAdapterPosition and indexes products,
                    // because the adapter was given this same list.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(position).getAppPlayUrl()));
                    startActivity(i);
                }
            }));
            loadProducts();
        } catch (Exception e) {
            Toast.makeText(this, "Somthing Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Hides the menu entry for this screen so it cannot be reopened from here.
        menu.findItem(R.id.ourprods).setVisible(false);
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
                // Finishing after starting the next screen keeps this one off the back stack.
                finish();
                break;
            case R.id.tac:
                startActivity(new Intent(this, TermsAndConditions.class));
                finish();
                break;
            case R.id.pass:
                startActivity(new Intent(this, ControlPannel.class));
                finish();
                break;
            case android.R.id.home:
                // The up arrow closes the screen without the interstitial that back shows.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Callback the touch-listener instance uses to report a tapped cell and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * Splits the spacing between neighbouring columns so every inner gap totals spacing;
         * includeEdge also adds spacing along the outer edges.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column index in the grid; each item is taken to fill a single column.
            int column = position % spanCount;

            if (includeEdge) {
                // With spacing 8 and 4 columns, columns 0 to 3 get left/right of 8/2, 6/4, 4/6 and
                // 2/8, so each inner gap is 2+6, 4+4 or 6+2 = 8 and both outer edges get 8.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top margin, while every row gets a bottom one, so the
                // vertical gaps also total spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, spacing 8 over 4 columns gives left/right of 0/6, 2/4, 4/2 and
                // 6/0: inner gaps of 8 and no outer margin.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first get a top margin to separate them from the row above, and
                // there is no bottom margin.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
