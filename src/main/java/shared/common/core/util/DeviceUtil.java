/*
 * Static checks of the screen orientation, the device's UI mode and its screen size.
 */
package shared.common.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A television: the device's UI mode says so. */
    public static boolean isTv() {
        // Uses the system resources rather than an app context, so it reads the device
        // configuration, not any per-activity override.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A large or extra-large screen. */
    public static boolean isTablet() {
        // Size buckets are ordered, so >= LARGE is true for LARGE and XLARGE and false for SMALL
        // and NORMAL.
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
