/*
 * Ends the app's process, first asking for a rating once the app has been launched at least twice
 * and a day has passed since the first launch. checkLaunchCount keeps a launch counter and a
 * first-launch time in the shared preferences file, then passes its uncommitted editor to
 * showRateDialog. The dialog's Rate Us button commits that editor together with a flag that skips
 * the dialog from then on.
 */
package rd.whatsappwebscan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class RateDialogHelper {
    private static String prefName = PasswordPrefs.PREFS_NAME;
    /**
     * Copied from GetStartActivity when this class is first loaded, so they hold whatever those
     * fields contain at that moment.
     */
    private static final String appName = GetStartActivity.appName;
    private static final String packageName = GetStartActivity.packageName;

    public static void checkLaunchCount(final Context context){
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Once the user has rated, the process ends at once and nothing is counted.
        if(preferences.getBoolean(PasswordPrefs.KEY_DONT_SHOW_AGAIN, false)) {
            System.exit(0);
        }else {
            SharedPreferences.Editor editor = preferences.edit();
            /**
             * Increment launch counter
             */
            long launch_count = preferences.getLong(PasswordPrefs.KEY_LAUNCH_COUNT, 0) + 1;
            // Counts this call, so the first call stores 1.
            editor.putLong(PasswordPrefs.KEY_LAUNCH_COUNT, launch_count);
            /**
             * Get date of first launch
             */
            long date_firstLaunch = preferences.getLong(PasswordPrefs.KEY_FIRST_LAUNCH, 0);
            // Zero means no first-launch time has been stored yet, so the current time is
            // recorded.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong(PasswordPrefs.KEY_FIRST_LAUNCH, date_firstLaunch);
            }

            if (launch_count >= 2) {
                // 24 * 3600000 ms is one day: with a first launch at noon, a call at noon the next
                // day or later shows the dialog, while an earlier call commits and exits.
                if (System.currentTimeMillis() >= date_firstLaunch + (24 * 3600000)) {
                    // The editor is not committed on this path: Rate Us commits it, while Exit
                    // ends the process without saving.
                    showRateDialog(context, editor);
                }else {
                    editor.commit();
                    System.exit(0);
                }
            }else {
                editor.commit();
                System.exit(0);
            }
        }
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you like " + appName + " then Please Rate Us...!!");

        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                try {
                    if(AppUtils.isNetworkAvailable(context)) {
                        try {
                            // Tries the store app first through the market: scheme.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            // No store app: the https link opens the store page in a browser.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.storeUrl + packageName)));
                        }
                        // Set only after a store page was opened; an offline tap shows a toast and
                        // leaves the flag unset.
                        editor.putBoolean(PasswordPrefs.KEY_DONT_SHOW_AGAIN, true);
                        editor.commit();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Ends the process without committing the editor.
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
