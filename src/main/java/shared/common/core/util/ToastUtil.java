/*
 * Shows short toasts from anywhere without passing a context; init must run before the first show,
 * because show uses the context init stores.
 */
package shared.common.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    /** The app calls this once at start; toasts show on its context. */
    public static void init(Context context) {
        // The application context is kept, not the caller's, so a passed activity is never held
        // after it ends.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
