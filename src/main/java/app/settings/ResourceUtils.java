/*
 * Looks a string resource up by its name at run time. An unknown name makes getIdentifier return
 * 0, getString then throws, and the catch returns "", as it does for any other failure.
 */
package app.settings;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceUtils {
    public static String getStringByName(Context context, String str) {
        try {
            String string = context.getString(context.getResources().getIdentifier(str, "string", context.getPackageName()));
            Intrinsics.checkNotNull(string);
            return string;
        } catch (Throwable th) {
            return "";
        }
    }
}
