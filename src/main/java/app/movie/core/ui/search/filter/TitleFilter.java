/*
 * Decides whether a search result is hidden, using plain case-sensitive substring tests of its
 * title and subtitle against a word list in the app's resources.
 */
package app.movie.core.ui.search.filter;

import com.movie.heaven.R;
import com.movie.heaven.app.App;

/** The search results the app does not show: those whose title or subtitle holds a blocked word. */
public class TitleFilter {
    /** True when subtitle or title holds a word of the block list (R.array.search_blocked_words). */
    public static boolean isBlocked(String subtitle, String title) {
        // The array is read on every call. Both texts must be non-null, and the first hit returns.
        for (String word : App.getContext().getResources().getStringArray(R.array.search_blocked_words)) {
            if (subtitle.contains(word) || title.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
