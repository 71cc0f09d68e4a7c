/*
 * Reads and writes the SDK's values in one private SharedPreferences file, drarorex_sdk. Writes
 * use apply, so they take effect in memory at once and reach disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("drarorex_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key)
    {
        // Keys never written read as null.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value)
    {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setRememberAccount(Context context, boolean remember)
    {
        prefs(context).edit().putBoolean("remember_account", remember).apply();
    }
}
