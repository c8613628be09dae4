/*
 * Wraps one private preferences file for the SDK, holding the token setters and getters, the user
 * flags, and the raw preferences the step service counts into.
 */
package ly.warp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: the user's tokens and flags.
 */
public class WarpUtils {

    private static final String PREFERENCES_NAME = "ly.warp.sdk";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserNonTelco(Context context, boolean isNonTelco) {
        getPreferences(context).edit().putBoolean("user_non_telco", isNonTelco).apply();
    }

    public static void setUserTag(Context context, String tag) {
        getPreferences(context).edit().putString("user_tag", tag).apply();
    }

    public static void setTokens(Context context, String accessToken, String refreshToken) {
        // Both tokens go in a single edit, so they are stored together; apply writes to disk
        // later.
        getPreferences(context).edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).apply();
    }

    public static String getAccessToken(Context context) {
        // Null until tokens are saved; the client's interceptor then sends no Authorization
        // header.
        return getPreferences(context).getString("access_token", null);
    }

    public static String getRefreshToken(Context context) {
        return getPreferences(context).getString("refresh_token", null);
    }
}
