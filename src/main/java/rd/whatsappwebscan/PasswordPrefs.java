/*
 * Wraps the app's private shared preferences file: stores and reads a saved password string and an
 * on/off flag, and defines the keys RateDialogHelper uses for its launch counters.
 */
package rd.whatsappwebscan;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordPrefs {

    public static final String KEY_PASS = "pass";

    public static final String PREFS_NAME = "whatsappwebscan";

    public static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static final String IS_PASSWORD_ENABLED = "passenabled";
    public static final String KEY_FIRST_LAUNCH = "date_firstlaunch";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;
    Context context;


    /* Constructor */
    public PasswordPrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(PREFS_NAME, mode);
        // A single editor is made here and reused; each setter commits synchronously, so the value
        // is written before the setter returns.
        editor = prefs.edit();
    }

    public String getPass() {
        // Returns an empty string when no password has been stored.
        return prefs.getString(KEY_PASS ,"");
    }

    public void setPass(final String pass) {
        editor.putString(KEY_PASS, pass);
        editor.commit();
    }

    public void setPassEnabled(boolean b) {
        editor.putBoolean(IS_PASSWORD_ENABLED, b);
        editor.commit();
    }

    public boolean isPassEnabled() {
        return prefs.getBoolean(IS_PASSWORD_ENABLED,false);
    }
}
