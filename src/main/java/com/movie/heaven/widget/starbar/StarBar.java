/*
 * A read-only small rating bar with exactly five stars, filled to a fractional mark.
 */
package com.movie.heaven.widget.starbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Five small stars, of which {@link #setStarMark} fills as many (fractions included). */
public class StarBar extends RatingBar {
    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        // A step of 0.01 keeps fractions: a mark of 3.46 fills three stars and part of the fourth
        // instead of being rounded. Because the bar is an indicator, the user cannot change the
        // value.
        setStepSize(0.01f);
        setIsIndicator(true);
    }

    public void setStarMark(float mark) {
        setRating(mark);
    }
}
