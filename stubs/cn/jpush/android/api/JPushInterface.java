package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.api.JPushInterface}, which no
 * registry serves. A push service is not rebuilt: this class only keeps the alias the app gives
 * the device, in the shared preferences file {@value #PREFS} under the key {@value #KEY_ALIAS}.
 * Only the members the app calls are here. The app's receiver is driven by the broadcasts the
 * manifest gives it, not by this class.
 */
public class JPushInterface {

    /** Preferences file that holds the alias. */
    public static final String PREFS = "jpush_stand_in";
    /** Key of the alias; absent when no alias is set. */
    public static final String KEY_ALIAS = "alias";
    /** Key of the sequence number of the last alias operation. */
    public static final String KEY_SEQUENCE = "sequence";

    private JPushInterface() {
    }

    /**
     * Starts the push client. There is no push connection here, so nothing is started.
     */
    public static void init(Context context) {
    }

    /**
     * Binds the alias to this device, replacing any alias set before.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit()
                .putString(KEY_ALIAS, alias)
                .putInt(KEY_SEQUENCE, sequence)
                .commit();
    }

    /**
     * Unbinds the device's alias.
     */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit()
                .remove(KEY_ALIAS)
                .putInt(KEY_SEQUENCE, sequence)
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
