/*
 * Returns the text as a SpannableString with every occurrence of each piece coloured COLOR;
 * matching is case-sensitive.
 */
package app.movie.core.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Colours, in a text, every occurrence of the given pieces (e.g. the characters of a keyword). */
public class TextHighlighter {
    public static final int COLOR = Color.parseColor("#FF5722");

    public static CharSequence highlight(String text, String... pieces) {
        SpannableString spannable = new SpannableString(text);
        for (String piece : pieces) {
            // indexOf of an empty piece always returns its start index, so the loop would never
            // advance.
            if (piece.isEmpty()) {
                continue;
            }
            // Scanning resumes after each match, so matches never overlap: "aa" in "aaa" colours
            // only 0 to 2. Each match needs a new span, because setting the same span object again
            // moves it.
            for (int at = text.indexOf(piece); at >= 0; at = text.indexOf(piece, at + piece.length())) {
                spannable.setSpan(new ForegroundColorSpan(COLOR), at, at + piece.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
