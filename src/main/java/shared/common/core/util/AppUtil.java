/*
 * Static helpers for the app's own package info and a chooser that shares an invitation line.
 */
package shared.common.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.movie.heaven.R;

public class AppUtil {
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        // versionName is null when the manifest sets none.
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /** Invites a friend: shares a line about the app through the apps that send text. */
    public static void openInvite(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The app name comes from resources, so the line carries the localized name.
        intent.putExtra(Intent.EXTRA_TEXT, "我在用" + context.getString(R.string.app_name) + "看电影，一起来看吧");
        // A chooser always shows the picker instead of going straight to a remembered default app.
        context.startActivity(Intent.createChooser(intent, "邀请好友"));
    }
}
