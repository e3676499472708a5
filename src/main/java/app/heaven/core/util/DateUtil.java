/*
 * Turns an end time in epoch seconds into the whole days left, as text.
 */
package app.heaven.core.util;

public class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days from now to end (seconds since 1970, as text), e.g. "3"; negative once past. */
    public static String getRemainDays(String end) {
        // Division truncates toward zero, so 30 hours left gives "1" and 10 hours past gives "0".
        // A non-numeric end throws NumberFormatException.
        return String.valueOf((Long.parseLong(end) * 1000 - System.currentTimeMillis()) / DAY);
    }
}
