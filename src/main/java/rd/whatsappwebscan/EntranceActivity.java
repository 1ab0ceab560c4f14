/*
 * Shows an entry screen with a bouncing enter button, a banner ad and a four-column grid of
 * promoted apps, which is fetched as JSON through Volley and reloaded by pull-to-refresh. Leaving
 * the screen, by the button or by back, goes through showInterstitialThenEnter. That method tries
 * to show an interstitial ad and always ends by starting GetStartActivity and finishing this one.
 * Tapping a grid cell opens that entry's play URL with an ACTION_VIEW intent. onCreate must create
 * getStartIntent, progressDialog, appList and adapter before any network or ad callback runs,
 * because those callbacks use all of them.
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
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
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
 * Serves as the activity and as its own refresh and click listener. A second instance, made with
 * the two-argument constructor, serves as the grid's item-touch listener.
 */
public class EntranceActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, android.view.View.OnClickListener {

    Button btnEnter;
    ProgressDialog progressDialog;
    /**
     * Built once in onCreate; every exit path starts this same intent and then calls finish().
     */
    Intent getStartIntent;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Shared by the adapter and the click handler; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<AppInfo> appList;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Splits a fixed spacing between neighbouring cells so every inner gap, and the outer edges
     * when includeEdge is set, comes out the same width.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * column * spacing / spanCount is integer division, so each side is rounded down but
         * neighbouring sides still sum to spacing. With spanCount 4, spacing 7 and includeEdge
         * set, column 0 gets left 7 and right 1, column 1 gets 6 and 3, column 2 gets 4 and 5, and
         * column 3 gets 2 and 7. Each inner gap is then 1+6, 3+4 or 5+2, which is 7.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row takes top spacing; every later row gets its top gap from the
                // bottom spacing of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 while the inner gaps still sum to spacing.
                // With 4 and 7, column 0 gets 0 and 6 and column 1 gets 1 and 4, so their gap is
                // 7. Only rows after the first take top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) *
                // spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to device pixels and rounds; at a density of 2.0, 7 dp
     * becomes 14 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics()));
    }

    /**
     * Requests the app list asynchronously. Every path ends by stopping the refresh spinner:
     * offline, success, a parse failure or a network error.
     */
    private void loadAppList() {
        // When offline, the grid keeps its current entries and no request is queued.
        if (!AppUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        /*Get Applications Data From Server */
        JsonObjectRequest jsonReq = new JsonObjectRequest(
                Request.Method.GET,
                "http://www.ads-provider.example/ads/ads.php", null,
                new Response.Listener<JSONObject>() {

                    // Volley delivers this callback on the main thread, so the list and the
                    // adapter can be changed directly here.
                    @Override
                    public void onResponse(JSONObject response) {
                        swipeRefresh.setRefreshing(false);
                        // The list is emptied before parsing, so each response replaces the
                        // entries instead of adding to them; when several requests finish, the
                        // grid shows only the last one.
                        appList.clear();
                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONArray appObj = response.getJSONArray("ddads");
                            // Each array element needs all three string keys. getString throws
                            // when one is missing, which ends the loop but keeps the entries
                            // already added.
                            for (int i = 0; i < appObj.length(); i++) {
                                AppInfo app = new AppInfo();
                                app.setAppName(appObj.getJSONObject(i).getString("AppName"));
                                app.setAppImgUrl(appObj.getJSONObject(i).getString("AppImgUrl"));
                                app.setAppPlayUrl(appObj.getJSONObject(i).getString("AppPlayUrl"));
                                appList.add(app);
                            }
                        } catch (Exception e) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // Runs after both success and a parse failure, so a partly parsed list is
                        // still shown.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            // A failed request leaves appList untouched, so the grid keeps its previous entries.
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Callback for a tapped grid cell; position is the tapped child's adapter position, which is
     * used as an index into appList.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Android creates the activity through this public no-argument constructor. An instance made
     * this way keeps clickListener and gestureDetector null.
     */
    public EntranceActivity() {
    }

    private ItemClickListener clickListener;
    GestureDetector gestureDetector;

    /**
     * Builds an instance that is used only as a RecyclerView item-touch listener and is never
     * started as an activity. Because onSingleTapUp returns true, the detector reports a tap when
     * a single tap is lifted.
     */
    public EntranceActivity(Context context, ItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

    }

    /**
     * Fires the click callback only when a child lies under the touch and the detector reports a
     * single tap. Returning false leaves the gesture to the RecyclerView, so scrolling still
     * works.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }

        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never returns true, so RecyclerView never routes
     * the rest of a gesture here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Elastic easing that returns 1 - e^(-input/decay) * cos(frequency * input). The output starts
     * at 0 and swings around 1 with shrinking size. A higher frequency gives more swings, and a
     * smaller decay damps them sooner.
     */
    class ElasticInterpolator implements Interpolator {
        private double decay = 1;
        private double frequency = 10;

        ElasticInterpolator(double decay, double frequency) {

            this.decay = decay;
            this.frequency = frequency;
        }

        /**
         * With decay 0.30 and frequency 20, input 0 gives 1 - 1*1 = 0. Input 1 gives about 1 -
         * 0.036*0.41 ≈ 0.985, so the end value sits close to 1 but not exactly on it.
         */
        public float getInterpolation(float input) {

            double b =
                    (Math.pow(Math.E, -input / (decay)));

            double a = frequency * input;

            return (float) (-1 * b * Math.cos(a) + 1);
        }
    }

    /**
     * Any exception is caught and dropped, so a missing view or a failed ad leaves the screen
     * usable without a banner.
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            MobileAds.initialize(this);

            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewentrance);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * When online, it shows the non-cancelable wait dialog and loads an interstitial; the user
     * moves on when the ad closes or fails to load. When offline, it moves on at once. Any
     * exception is swallowed, and the screen then stays where it is.
     */
    public void showInterstitialThenEnter() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                progressDialog.show();
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_entrance));
                interstitialAd.loadAd(interstitialRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The wait dialog is dismissed only once the ad is actually showing;
                        // moving on waits for onAdClosed.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        progressDialog.dismiss();
                        startActivity(getStartIntent);
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorcode) {
                        // A load failure takes the same exit as closing the ad, so the user is not
                        // kept here when no ad arrives.
                        progressDialog.dismiss();
                        startActivity(getStartIntent);
                        finish();
                    }

                });
            } else {
                // The dialog was never shown on this path, and dismiss leaves it hidden; the exit
                // is the same as on the ad paths.
                progressDialog.dismiss();
                startActivity(getStartIntent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pull-to-refresh simply requests the list again; loadAppList stops the spinner itself.
     */
    @Override
    public void onRefresh() {
        loadAppList();
    }

    /**
     * Back does not call super, so it never just closes the screen; it takes the same interstitial
     * route as the enter button.
     */
    @Override
    public void onBackPressed() {
        showInterstitialThenEnter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnter:
                showInterstitialThenEnter();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        try {
            // Built first because both the offline exit below and showInterstitialThenEnter start
            // it.
            getStartIntent = new Intent(EntranceActivity.this, GetStartActivity.class);
            // When offline, the next screen starts at once, but finish() does not return, so the
            // rest of the setup still runs on this instance.
            if (!AppUtils.isNetworkAvailable(EntranceActivity.this)) {
                startActivity(getStartIntent);
                finish();
            }
            loadBannerAd();
            progressDialog = new ProgressDialog(EntranceActivity.this);
            // Not cancelable, so only the ad callbacks or the offline path in
            // showInterstitialThenEnter dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            appList = new ArrayList<>();
            btnEnter = (Button) findViewById(R.id.btnEnter);
            btnEnter.setOnClickListener(this);
            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // ElasticInterpolator with decay 0.30 and frequency 20 makes the bounce overshoot and
            // settle several times before it stops.
            bounce.setInterpolator(new ElasticInterpolator(0.30, 20));
            btnEnter.startAnimation(bounce);

            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(this);

            /*
             * Showing refresh animation before making http call
			 */
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the view's queue so it runs after layout, and therefore after
                    // onCreate has created the adapter that the response handler notifies.
                    swipeRefresh.setRefreshing(true);

                    //	 Loading recycler view data from server
                    loadAppList();
                }
            });

            adapter = new AppListAdapter(this, appList);
            // The four columns here must match the spanCount of 4 given to SpacingItemDecoration,
            // or the offset maths puts the gaps in the wrong places.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(4, dpToPx(7), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // The listener is a second EntranceActivity made with the two-argument constructor;
            // its callback opens the tapped entry's play URL with ACTION_VIEW.
            recyclerView.addOnItemTouchListener(new EntranceActivity(this, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppPlayUrl())));
                }

            }));
            // This request runs now, in addition to the one in the posted runnable. Each response
            // clears appList, so the grid ends with the data of whichever request finishes last.
            loadAppList();
        } catch (Exception e) {
            // Any exception during setup only shows this toast; the steps after the failing one
            // are skipped.
            Toast.makeText(EntranceActivity.this, "Somthing Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }
}
