/*
 * Static helpers shared by the app's screens: store link prefixes that callers join with a package
 * name, opening BrowserActivity with a URL passed in the "url" extra, and a connectivity check run
 * before network and ad work.
 */
package rd.whatsappwebscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";
    public static String marketUrl = "market://details?id=";



    public static void openInBrowser(String url, Activity activity){
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo n = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection; a network that is still connecting counts as
        // available.
        if(n!=null && n.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
