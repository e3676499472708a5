/*
 * A LinearLayoutManager that adds no behaviour of its own; its one constructor passes the
 * orientation and reverse-layout flag unchanged to the superclass.
 */
package com.movie.heaven.base.page;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The vertical or horizontal list layout of the app's pages. */
public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
