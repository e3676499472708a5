/*
 * A GridLayoutManager that adds no behaviour of its own; both constructors pass their arguments
 * unchanged to the matching superclass constructor.
 */
package com.movie.heaven.base.page;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The grid layout of the app's pages. */
public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
