/*
 * Sends the share_app_text string as plain text through the system share picker.
 */
package app.movie.core.util;

import android.app.Activity;
import android.content.Intent;

import com.movie.heaven.R;

/** Sharing the app through the system's share sheet. */
public class ShareUtil {
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text));
        // createChooser shows the picker every time, even when the user has set a default app for
        // sending text.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_title)));
    }
}
