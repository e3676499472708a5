/*
 * Debounces taps with one timestamp shared across the whole app, so a tap on one button within a
 * second of a tap on another also counts as a repeat.
 */
package app.lib.core.helper;

/** Tells a considered tap from a quick repeat. */
public class ClickUtil {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    /** True when no click came within the last second; every call counts as a click. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the very first call returns true.
        boolean first = now - lastClickTime >= INTERVAL;
        lastClickTime = now;
        return first;
    }
}
